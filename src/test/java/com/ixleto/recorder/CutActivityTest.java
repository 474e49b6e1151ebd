package com.ixleto.recorder;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ixleto.recorder.models.DataHolder;
import com.ixleto.recorder.models.WavHeader;
import com.ixleto.recorder.utils.SPUtil;
import com.ixleto.recorder.utils.Utils;
import com.ixleto.recorder.utils.WavWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CutActivityTest {

    private SPUtil spUtil;
    private String src;

    // 2 s of 16-bit mono at 8000 Hz (16000 bytes a second); sample i holds the value i.
    @Before
    public void setUp() throws IOException {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        Context ctx = RuntimeEnvironment.getApplication();
        src = Utils.getStorageDir(ctx) + "rec.wav";
        writeWav(16000);
        spUtil = new SPUtil(ctx, "recorder");
        List<DataHolder> list = new ArrayList<>();
        list.add(new DataHolder("rec.wav", src, "31.3KB", "2", "2024-01-01 10:00:00", "wav"));
        list.add(new DataHolder("new.mp3", "/x/new.mp3", "1.0KB", "1", "2024-01-02 10:00:00", "mp3"));
        spUtil.setData(list);
    }

    private void writeWav(int samples) throws IOException {
        WavWriter writer = new WavWriter();
        writer.openFile(src, new WavHeader(8000, 1, 16));
        ByteBuffer pcm = ByteBuffer.allocate(2 * samples).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < samples; i++) pcm.putShort((short) i);
        writer.writeData(pcm.array(), 0, 2 * samples);
        writer.closeFile();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    // Position 1 of the newest-first list is the older record, rec.wav.
    private CutActivity cut(int position, String start, String end, int button) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutActivity.class).putExtra("musicPosition", position);
        CutActivity activity = Robolectric.buildActivity(CutActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.cut_start)).setText(start);
        ((EditText) activity.findViewById(R.id.cut_end)).setText(end);
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // Checks the new record and its header, and returns its data from the first sample on.
    private ByteBuffer result(int dataSize, String seconds) throws IOException {
        List<DataHolder> list = spUtil.getData();
        assertEquals(3, list.size());
        DataHolder record = list.get(2);
        assertTrue(record.getName().startsWith("rec_") && record.getName().endsWith(".wav"));
        assertEquals(Utils.getStorageDir(RuntimeEnvironment.getApplication()) + record.getName(), record.getAbs_path());
        assertEquals(seconds, record.getTime_span());
        assertTrue(spUtil.isNeedRefresh());
        assertEquals("剪切完成：" + record.getName(), ShadowToast.getTextOfLatestToast());
        byte[] bytes = Files.readAllBytes(Paths.get(record.getAbs_path()));
        assertEquals(44 + dataSize, bytes.length);
        ByteBuffer wav = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(36 + dataSize, wav.getInt(4));
        assertEquals(8000, wav.getInt(24));
        assertEquals(dataSize, wav.getInt(40));
        wav.position(44);
        return wav.slice().order(ByteOrder.LITTLE_ENDIAN);
    }

    @Test
    public void keepWritesJustTheSelection() throws IOException {
        CutActivity activity = cut(1, "250", "750", R.id.cut_keep_btn);
        assertEquals("录音名称：rec.wav", ((TextView) activity.findViewById(R.id.cut_name)).getText().toString());
        assertEquals("录音时长：2000 毫秒", ((TextView) activity.findViewById(R.id.cut_length)).getText().toString());
        // 250 ms to 750 ms is samples 2000 to 5999.
        ByteBuffer data = result(8000, "0");
        for (int k = 0; k < 4000; k++) assertEquals(2000 + k, data.getShort(2 * k));
    }

    @Test
    public void deleteKeepsWhatIsOutsideTheSelection() throws IOException {
        // 16004 samples are 2000.5 ms: the rest is kept to the last sample, not to 2000 ms.
        writeWav(16004);
        cut(1, "250", "750", R.id.cut_delete_btn);
        // Samples 0 to 1999, then 6000 to the end (16003).
        ByteBuffer data = result(4000 + 20008, "1");
        for (int k = 0; k < 2000; k++) assertEquals(k, data.getShort(2 * k));
        for (int k = 0; k < 10004; k++) assertEquals(6000 + k, data.getShort(4000 + 2 * k));
    }

    @Test
    public void badRangesAndMp3AreRefused() {
        cut(1, "750", "750", R.id.cut_keep_btn);
        assertEquals("开始时间须早于结束时间", ShadowToast.getTextOfLatestToast());
        cut(1, "0", "2001", R.id.cut_delete_btn);
        assertEquals("时间须在0到2000毫秒之间", ShadowToast.getTextOfLatestToast());
        cut(0, "0", "500", R.id.cut_keep_btn);
        assertEquals("仅支持剪切wav格式的录音", ShadowToast.getTextOfLatestToast());
        assertEquals(2, spUtil.getData().size());
    }
}
