/*
 * Tests the settings screen and the pages it opens, sharing the "recorder" preferences with the
 * activity. open() passes setting_changeable: with true, the type and quality rows show pickers
 * whose choices are stored as counts and set needFreshConfig; with false, they only show an
 * explanation dialog. Taps that pass through Utils.isFastDoubleClick are preceded by
 * TestState.allowNextTap. Sharing the app copies the package file on another thread, and
 * waitForTheCopy polls the main looper until the chooser starts or the progress dialog closes. The
 * feedback page and the personalisation toggles are checked as well.
 */
package com.ixleto.recorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ixleto.recorder.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** The settings screen and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SPUtil spUtil = new SPUtil(app, "recorder");

    private SettingsActivity open(boolean settingChangeable) {
        // With false, the type and quality rows show only the explanation, as the recording-time
        // test expects.
        Intent intent = new Intent(app, SettingsActivity.class).putExtra("setting_changeable", settingChangeable);
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The package copy runs on an io thread; its result reaches the main looper within 2 s. */
    private static void waitForTheCopy(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 10 ms of real time, about 2 s in all. Each round idles the main
        // looper so a posted result can run. On timeout it returns quietly, and the assertions
        // that follow report the failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void typeAndQualityPicksAreStoredAndShown() throws Exception {
        SettingsActivity activity = open(true);
        // The stored type count starts at 0, as the other test asserts, so item 0 is "mp3".
        assertEquals("mp3", text(activity, R.id.setting_voice_type_tv_2));
        assertEquals("v 6.0.0", text(activity, R.id.version_tv));
        // The guard compares against real time, so a tap within 800 ms of the previous one would
        // be dropped without this reset.
        TestState.allowNextTap();

        activity.findViewById(R.id.setting_voice_type_rl).performClick();
        // Item 1 is stored as count 1 and shown as "wav".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(1, spUtil.getRecordTypeCount());
        assertEquals("wav", text(activity, R.id.setting_voice_type_tv_2));
        assertTrue(spUtil.needFreshConfig());

        // The flag is reset first, so the assertion below proves the quality pick sets it on its
        // own.
        spUtil.setNeedFreshConfig(false);
        TestState.allowNextTap();
        activity.findViewById(R.id.setting_voice_quality_rl).performClick();
        // Item 2 is stored as count 2 and shown as "普通（采样率8kHz）".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(2, spUtil.getRecordQualityCount());
        assertEquals("普通（采样率8kHz）", text(activity, R.id.tv_setting_quality_tv_2));
        assertTrue(spUtil.needFreshConfig());
    }

    @Test
    public void whileRecordingTypeAndQualityOnlyExplain() throws Exception {
        SettingsActivity activity = open(false);
        TestState.allowNextTap();
        activity.findViewById(R.id.setting_voice_type_rl).performClick();
        TestState.allowNextTap();
        activity.findViewById(R.id.setting_voice_quality_rl).performClick();

        // No AlertDialog was built. The only dialog is the custom one titled "温馨提示", and nothing
        // was stored.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("温馨提示", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_title)).getText().toString());
        assertEquals(0, spUtil.getRecordTypeCount());
        assertFalse(spUtil.needFreshConfig());
    }

    @Test
    public void loopToggleFlipsIconAndPreference() {
        SettingsActivity activity = open(true);
        activity.findViewById(R.id.toggle_cycle_play).performClick();
        assertTrue(spUtil.isCyclePlay());
        // The first click stores true and shows toggle_on; the second click stores false again.
        assertEquals(R.drawable.toggle_on, shadowOf(activity.findViewById(R.id.toggle_cycle_play).getBackground()).getCreatedFromResId());
        activity.findViewById(R.id.toggle_cycle_play).performClick();
        assertFalse(spUtil.isCyclePlay());
    }

    @Test
    public void sendAppSharesACopyOfThePackageFile() throws Exception {
        File packageFile = new File(app.getCacheDir(), "base.apk");
        // Four arbitrary bytes stand in as package content; the copy is later compared byte for
        // byte.
        Files.write(packageFile.toPath(), new byte[]{'P', 'K', 3, 4});
        // Points the app's sourceDir at this file, so it is the file the send action copies.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.sourceDir = packageFile.getPath();
        ComponentName receiver = new ComponentName("com.example.share", "com.example.share.Receive");
        // Registers an activity for ACTION_SEND with the package-archive type, so a send intent of
        // that type resolves.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(receiver);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("application/vnd.android.package-archive");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(receiver, filter);

        // FileProvider's static cache would still hold roots built for an earlier test's external
        // files folder.
        TestState.forgetFileProviderRoots();
        SettingsActivity activity = open(true);
        activity.findViewById(R.id.setting_send).performClick();
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        waitForTheCopy(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(app).getNextStartedActivity();

        // The chooser carries the real share intent in EXTRA_INTENT, and that intent carries the
        // file's content URI.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ixleto.recorder.myprovider", uri.getAuthority());
        // The copy lands at apk/录音机.apk under the external files folder.
        File copy = new File(app.getExternalFilesDir(null), "apk/录音机.apk");
        assertArrayEquals(Files.readAllBytes(packageFile.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void sendAppWithoutThePackageFileClosesTheProgress() throws Exception {
        // The sourceDir names a file that is never created, so the copy fails.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.sourceDir = new File(app.getCacheDir(), "gone.apk").getPath();
        SettingsActivity activity = open(true);
        activity.findViewById(R.id.setting_send).performClick();
        // Taken right after the click, while the copy is still running, so this is the progress
        // dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitForTheCopy(() -> !progress.isShowing());

        assertFalse(progress.isShowing());
        assertEquals("文件准备失败", ShadowToast.getTextOfLatestToast());
        // After the failure, only a toast is shown and no activity is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pagesOpenWithTheirTexts() throws Exception {
        SettingsActivity activity = open(true);
        TestState.allowNextTap();
        activity.findViewById(R.id.clause_btn).performClick();
        Intent clause = shadowOf(app).getNextStartedActivity();
        // The clause page is built from the intent the button queued, then its text is compared
        // with the string resource.
        Activity page = Robolectric.buildActivity(UserClauseActivity.class, clause).setup().get();
        assertEquals(app.getString(R.string.user_clause), text(page, R.id.page_text));

        TestState.allowNextTap();
        activity.findViewById(R.id.privacy_btn).performClick();
        Intent policy = shadowOf(app).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), policy.getComponent().getClassName());
        // The privacy page is built without an intent and checked for its own string resource.
        page = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertEquals(app.getString(R.string.privacy_policy), text(page, R.id.page_text));

        activity.findViewById(R.id.setting_gexinghua).performClick();
        page = Robolectric.buildActivity(GeXingHuaActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // One tap on the second toggle leaves btn1 true and btn2 false, and shows toggle_off.
        page.findViewById(R.id.toggle_btn2).performClick();
        assertTrue(spUtil.getBtn1());
        assertFalse(spUtil.getBtn2());
        assertEquals(R.drawable.toggle_off, shadowOf(page.findViewById(R.id.toggle_btn2).getBackground()).getCreatedFromResId());
    }

    @Test
    public void feedbackRefusesEmptyTextAndSharesTheRest() {
        Activity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // An empty field gives the toast, and the page stays open.
        page.findViewById(R.id.feedback_send_btn).performClick();
        assertEquals("反馈内容不能为空哦~", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        ((EditText) page.findViewById(R.id.feedback_et)).setText("好用");
        page.findViewById(R.id.feedback_send_btn).performClick();
        // The share intent is wrapped in a chooser; the typed text travels as EXTRA_TEXT, and the
        // page then finishes.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("好用", share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(page.isFinishing());
    }
}
