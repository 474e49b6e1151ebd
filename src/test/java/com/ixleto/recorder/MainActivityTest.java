/*
 * Runs MainActivity under Robolectric with a microphone fed with known samples. start() stores the
 * format and quality choices and grants the record permission before the activity is built.
 * recordSamples() installs a ShadowAudioRecord source that hands out sample(0..total-1), clicks
 * record and waits until the recorder has read them all; stop() then clicks again, lets the main
 * looper finish and checks that exactly one record was saved. The recording tests finish by
 * reading the output file byte by byte: a WAV header and its samples, or a chain of MP3 frame
 * headers.
 */
package com.ixleto.recorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.ixleto.recorder.models.DataHolder;
import com.ixleto.recorder.utils.SPUtil;
import com.ixleto.recorder.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SPUtil sp = new SPUtil(app, "recorder");
    /**
     * Counts the samples handed out so far. The source is read off the test thread while the test
     * polls this value, which is why an atomic is used.
     */
    private final AtomicInteger fed = new AtomicInteger();

    /**
     * Gives a known value for each index that wraps at 16 bits, for example 1000 * 37 = 37000
     * becomes -28536. This lets the WAV body be checked sample by sample.
     */
    private static short sample(int i) {
        return (short) (i * 37);
    }

    /**
     * In these tests type 1 gives wav and type 0 gives mp3; quality 2 gives an 8000 Hz WAV, and
     * quality 0 shows a 48 kHz label.
     */
    private MainActivity start(int type, int quality) {
        sp.setRecordTypeCount(type);
        sp.setRecordQualityCount(quality);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // Feeds sample(0 .. total-1) through the microphone, clicks record and waits until all are read.
    private void recordSamples(MainActivity activity, final int total) throws InterruptedException {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buf, int off, int size, boolean blocking) {
                // Each read returns at most the requested count and returns 0 once total is
                // reached; with 20000 samples and reads of 1024 that is 19 full reads and then
                // 544.
                int n = Math.min(size, total - fed.get());
                for (int i = 0; i < n; i++) buf[off + i] = sample(fed.get() + i);
                fed.addAndGet(n);
                return n;
            }
        });
        activity.findViewById(R.id.record_btn).performClick();
        // Polls for up to 1000 × 10 ms, so the recorder has 10 s to drain the source.
        for (int i = 0; i < 1000 && fed.get() < total; i++) Thread.sleep(10);
        assertEquals(total, fed.get());
    }

    private DataHolder stop(MainActivity activity) {
        activity.findViewById(R.id.record_btn).performClick();
        // Saving the record and showing the toast happen through the main looper, so it is idled
        // before the store is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<DataHolder> data = sp.getData();
        assertEquals(1, data.size());
        assertTrue(sp.isNeedRefresh());
        DataHolder d = data.get(0);
        assertEquals(new File(d.getAbs_path()).getName(), d.getName());
        assertEquals(Utils.getStorageDir(app) + d.getName(), d.getAbs_path());
        assertEquals("录音已保存：" + d.getName(), ShadowToast.getTextOfLatestToast());
        return d;
    }

    @Test
    public void wavRecordingWritesSamplesAndTrueSizes() throws Exception {
        MainActivity activity = start(1, 2);
        assertTrue(new File(Utils.getTrashStorageDir(app)).isDirectory());
        recordSamples(activity, 20000);
        DataHolder d = stop(activity);

        assertTrue(d.getName().endsWith(".wav"));
        assertEquals("wav", d.getFile_type());
        // 20000 samples at 8000 Hz last 2.5 s, and the stored duration truncates that to "2".
        assertEquals("2", d.getTime_span());
        // The file is 44 + 40000 = 40044 bytes, and 40044 / 1024 = 39.1 in KB.
        assertEquals("39.1KB", d.getFile_size());
        byte[] b = Files.readAllBytes(new File(d.getAbs_path()).toPath());
        ByteBuffer bb = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(44 + 40000, b.length);
        assertEquals("RIFFWAVEfmt data", new String(b, 0, 4) + new String(b, 8, 8) + new String(b, 36, 4));
        assertEquals(36 + 40000, bb.getInt(4));
        // Offset 22 is the channel count (mono). Offset 28 is the byte rate, 8000 Hz × 2 bytes =
        // 16000, and offset 40 is the data size, 20000 samples × 2 bytes.
        assertEquals(1, bb.getShort(22));
        assertEquals(8000, bb.getInt(24));
        assertEquals(16000, bb.getInt(28));
        assertEquals(16, bb.getShort(34));
        assertEquals(40000, bb.getInt(40));
        // Samples must come out little-endian, in the same order they were read.
        for (int i = 0; i < 20000; i++) assertEquals(sample(i), bb.getShort(44 + 2 * i));
    }

    @Test
    public void mp3RecordingWritesMonoFramesAndLocksSettings() throws Exception {
        MainActivity activity = start(0, 1);
        recordSamples(activity, 36000);
        // Advancing the main looper by one second lets the timer label tick once, to "00:01".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:01", ((TextView) activity.findViewById(R.id.record_time_tv)).getText().toString());

        activity.findViewById(R.id.settings_btn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // A recording is running, so settings open with setting_changeable false.
        assertFalse(intent.getExtras().getBoolean("setting_changeable", true));

        DataHolder d = stop(activity);
        assertTrue(d.getName().endsWith(".mp3"));
        assertEquals("mp3", d.getFile_type());
        assertEquals("1", d.getTime_span());
        // Walk the frames: MPEG-2 layer III, 24 kHz, mono, back to back to the end of the file.
        byte[] b = Files.readAllBytes(new File(d.getAbs_path()).toPath());
        // The MPEG-2/2.5 layer III bitrates in kbps, by header bitrate index; index 0 (free
        // format) is given 0.
        int[] kbps = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
        int pos = 0, frames = 0;
        while (pos < b.length) {
            assertEquals(0xFF, b[pos] & 0xFF);
            // 0xF3 completes the sync bits and marks MPEG-2, layer III, without CRC. The
            // sample-rate bits equal to 1 mean 24 kHz, and top bits 11 in byte 3 mean mono.
            assertEquals(0xF3, b[pos + 1] & 0xFF);
            assertEquals(1, (b[pos + 2] >> 2) & 3);
            assertEquals(0xC0, b[pos + 3] & 0xC0);
            // The frame length is 72 × bitrate / sample rate plus the padding bit, which equals 3
            // × kbps here; at 32 kbps that is 96 bytes, or 97 when padded.
            pos += 72000 * kbps[(b[pos + 2] >> 4) & 15] / 24000 + ((b[pos + 2] >> 1) & 1);
            frames++;
        }
        // The frames must end exactly at the end of the file, with nothing after the last frame.
        assertEquals(b.length, pos);
        // An MPEG-2 layer III frame holds 576 samples, so 36000 samples need at least 63 frames
        // (36000 / 576 = 62.5).
        assertTrue(frames * 576 >= 36000);
    }

    @Test
    public void refusedPermissionStartsNothingAndListStaysChangeable() {
        // Built without start(), so the record permission is never granted here.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.record_btn).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("未获得录音权限，无法录音", ShadowToast.getTextOfLatestToast());
        assertEquals("开始录音", ((TextView) activity.findViewById(R.id.record_btn)).getText().toString());
        // After the refusal, the storage folder holds only the trash folder, so no recording file
        // was created.
        assertArrayEquals(new String[]{"Trash"}, new File(Utils.getStorageDir(app)).list());

        activity.findViewById(R.id.list_btn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemListActivity.class.getName(), intent.getComponent().getClassName());
        // No recording is running, so the list opens with setting_changeable true.
        assertTrue(intent.getExtras().getBoolean("setting_changeable"));
    }

    @Test
    public void resumeRefreshesConfigLabelWhenFlagged() {
        // The controller is kept so the same activity instance can be paused and resumed below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TextView config = (TextView) controller.get().findViewById(R.id.record_config_tv);
        assertTrue(config.getText().toString().contains("mp3"));
        sp.setRecordTypeCount(1);
        sp.setRecordQualityCount(0);
        sp.setNeedFreshConfig(true);
        // The flag is read on resume: the label switches to wav and the 48 kHz quality, and the
        // flag is cleared.
        controller.pause().resume();
        assertTrue(config.getText().toString().contains("wav"));
        assertTrue(config.getText().toString().contains("高清（采样率48kHz）"));
        assertFalse(sp.needFreshConfig());
    }
}
