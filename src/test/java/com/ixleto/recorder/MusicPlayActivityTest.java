/*
 * Robolectric tests for the playback screen, run against a real MusicService bound through
 * Robolectric. setUp stores two records under the "recorder" preferences and gives the newer
 * record's path a 3000 ms length in the shadow player. open() writes the loop preference, builds
 * the activity for position 0 and drains the main looper. Each test then taps controls and
 * advances the looper clock, which also drives the shadow player's position, and checks the seek
 * bar, the time labels and the speed.
 */
package com.ixleto.recorder;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixleto.recorder.models.DataHolder;
import com.ixleto.recorder.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shadow replaces Robolectric's MediaPlayer shadow for every test in this class, so the
 * service's player is a SpeedShadow as well.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MusicPlayActivityTest.SpeedShadow.class)
public class MusicPlayActivityTest {

    // Robolectric's player keeps no playback params; this records the speed it is given.
    @Implements(MediaPlayer.class)
    public static class SpeedShadow extends ShadowMediaPlayer {
        /**
         * Static, so the test can read it without reaching the service's player object. Only the
         * speed test checks it, and only after a pick has set it.
         */
        static float speed;

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            // Only the speed is kept; the other fields of the params are dropped.
            speed = params.getSpeed();
        }
    }

    private static final String PATH = "/sdcard/com.ixleto.recorder/new.wav";
    private ActivityController<MusicPlayActivity> controller;
    private MusicPlayActivity activity;

    @Before
    public void setUp() {
        // bindService then creates the real MusicService and hands its binder to the activity.
        System.setProperty("robolectric.bindRealServices", "true");
        // MediaInfo(duration, preparationDelay) means a 3000 ms clip that prepares at once, which
        // gives the seek-bar maximum of 3000 and the "00:03" label.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PATH), new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<DataHolder> list = new ArrayList<>();
        list.add(new DataHolder("old.wav", "/sdcard/old.wav", "1.0KB", "9", "2024-01-01 10:00:00", "wav"));
        // The fourth argument is the length shown as "录音时长：3 s"; the older record above has no
        // media info registered.
        list.add(new DataHolder("new.wav", PATH, "93.8KB", "3", "2024-01-02 10:00:00", "wav"));
        new SPUtil(RuntimeEnvironment.getApplication(), "recorder").setData(list);
    }

    @After
    public void tearDown() {
        // The property is JVM-wide, so it is cleared to keep it from reaching later tests.
        System.clearProperty("robolectric.bindRealServices");
    }

    // Position 0 is the newest record, stored last.
    private void open(boolean loop) {
        Context ctx = RuntimeEnvironment.getApplication();
        // Written before the activity is built, so the loop choice is already stored when playback
        // runs.
        new SPUtil(ctx, "recorder").setCyclePlay(loop);
        Intent intent = new Intent(ctx, MusicPlayActivity.class).putExtra("musicPosition", 0);
        controller = Robolectric.buildActivity(MusicPlayActivity.class, intent).setup();
        activity = controller.get();
        // Runs the work posted during setup, such as the service connection, without moving the
        // clock.
        idle(0);
    }

    private void idle(int ms) {
        // Advances the paused main looper by ms and runs every task due by then. The shadow
        // player's position follows the same clock, so idle(1000) is one second of playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    private SeekBar bar() {
        return (SeekBar) activity.findViewById(R.id.MusicProgress);
    }

    /**
     * Depth-first, pre-order search that returns the first view of the type, or null when none
     * exists.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void showsTheStoredRecord() {
        open(false);
        assertEquals("录音名称：new.wav", text(R.id.music_name));
        assertEquals("文件大小：93.8KB", text(R.id.file_size));
        assertEquals("文件路径：" + PATH, text(R.id.file_abs_path));
        assertEquals("创建时间：2024-01-02 10:00:00", text(R.id.create_time));
        assertEquals("录音时长：3 s", text(R.id.music_length));
    }

    @Test
    public void playPauseAndResumeFollowTheBroadcasts() {
        open(false);
        click(R.id.musicplay);
        idle(1000);
        assertEquals(3000, bar().getMax());
        // After 1000 ms of clock time the position is 1000, shown as "00:01".
        assertEquals(1000, bar().getProgress());
        assertEquals("00:01", text(R.id.playcurrenttime));
        assertEquals("00:03", text(R.id.playtime));
        click(R.id.musicplay);
        // Lets any update already posted after the pause land before the reference position is
        // read.
        idle(500);
        int paused = bar().getProgress();
        idle(1000);
        assertEquals(paused, bar().getProgress());
        click(R.id.musicplay);
        idle(1000);
        // Allows 500 ms either way, so the check does not depend on exactly when the progress is
        // refreshed after resuming.
        assertEquals(paused + 1000, bar().getProgress(), 500);
    }

    @Test
    public void completionResetsTheScreen() {
        open(false);
        click(R.id.musicplay);
        // 3000 ms reaches the clip's end, so completion fires and the bar and label reset.
        idle(3000);
        assertEquals(0, bar().getProgress());
        assertEquals("00:00", text(R.id.playcurrenttime));
        // Another second with no change shows that nothing keeps advancing the bar after
        // completion.
        idle(1000);
        assertEquals(0, bar().getProgress());
        // Leaving stops the service's player again although nothing plays.
        controller.pause().stop().destroy();
    }

    @Test
    public void loopPlayStartsAgainAfterCompletion() {
        open(true);
        click(R.id.musicplay);
        idle(3000);
        idle(1000);
        // With looping on, playback restarts from 0 at 3000 ms, so one more second gives 1000
        // rather than a reset.
        assertEquals(1000, bar().getProgress());
    }

    @Test
    public void pickedSpeedReachesThePlayerAndTheLabel() {
        open(false);
        // Playback is started first, so the service's player exists when the speed is applied.
        click(R.id.musicplay);
        click(R.id.iv_speed);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Picker index 10 yields the "2.0x" label and a player speed of 2.0.
        find(picker, NumberPicker.class).setValue(10);
        find(picker, Button.class).performClick();
        assertEquals("2.0x", text(R.id.tv_speed));
        assertEquals(2.0f, SpeedShadow.speed, 0f);
    }

    @Test
    public void tapsBeforeTheServiceConnectsAndLeavingAreSafe() {
        // Without real services the binder never arrives, so control stays null.
        System.clearProperty("robolectric.bindRealServices");
        // The activity is still built and set up, but control stays null for every tap below.
        open(false);
        click(R.id.musicplay);
        // Calls the listener's stop-tracking callback directly, the path a finished drag takes,
        // with no touch events involved.
        shadowOf(bar()).getOnSeekBarChangeListener().onStopTrackingTouch(bar());
        click(R.id.iv_speed);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Confirming without moving the picker leaves the label at "1.0x".
        find(picker, Button.class).performClick();
        assertEquals("1.0x", text(R.id.tv_speed));
        assertEquals(R.drawable.bofang_btn_bai, shadowOf(((ImageView) activity.findViewById(R.id.musicplay)).getDrawable()).getCreatedFromResId());

        controller.pause().stop().destroy();
        // After destroy, the activity must have unregistered every receiver and unbound its
        // service, even though no connection ever arrived.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }
}
