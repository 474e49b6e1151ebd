/*
 * Runs ItemListActivity under Robolectric against three real recordings: before each test
 * storeRecords writes small files a.wav, b.wav and c.mp3 into the storage folder and saves
 * matching records through SPUtil. Each test then builds the activity with open(), reads rows
 * through list() and name(), acts by tapping rows or buttons, and checks what follows: started
 * intents, toasts, files on disk and the records read back with storedNames(). The menu() and
 * rename() helpers drive a row's popup menu and the dialog it opens, so they run only after
 * open().
 */
package com.ixleto.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixleto.recorder.models.DataHolder;
import com.ixleto.recorder.utils.SPUtil;
import com.ixleto.recorder.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The recordings list: order, taps, edit-mode delete and the row menu. */
@RunWith(RobolectricTestRunner.class)
public class ItemListActivityTest {

    /**
     * A fresh test instance is made for each test, so these fields and the files written below
     * start over every time.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The activity must read and write the same store under the name "recorder", since assertions
     * on storedNames() follow actions taken inside the activity.
     */
    private final SPUtil spUtil = new SPUtil(app, "recorder");
    /**
     * File paths are built as dir + name with no separator between them, so this folder path has
     * to end with one.
     */
    private String dir;

    /** Stored oldest first: a.wav, b.wav, c.mp3. */
    @Before
    public void storeRecords() throws Exception {
        // Utils keeps the time of the last allowed tap in a static field that outlives earlier
        // tests in the same JVM; clearing it stops the first tap here from being dropped as a
        // double click.
        TestState.allowNextTap();
        dir = Utils.getStorageDir(app);
        // The trash folder must exist before a delete tries to move files into it.
        new File(Utils.getTrashStorageDir(app)).mkdirs();
        List<DataHolder> list = new ArrayList<>();
        for (String name : new String[]{"a.wav", "b.wav", "c.mp3"}) {
            // Each file gets its own name as content, so it exists and is not empty.
            try (FileOutputStream out = new FileOutputStream(dir + name)) {
                out.write(name.getBytes());
            }
            // The last argument is the file type taken from the name, for example
            // "c.mp3".substring(2) gives "mp3".
            list.add(new DataHolder(name, dir + name, "1KB", "3", "2026-12-17 10:00:00", name.substring(2)));
        }
        // The list order here is the stored order, which storedNames() later reports unchanged.
        spUtil.setData(list);
    }

    /**
     * setup() takes the activity through create, start and resume, so the list is filled before
     * the activity is returned.
     */
    private ItemListActivity open(boolean settingChangeable) {
        Intent intent = new Intent(app, ItemListActivity.class).putExtra("setting_changeable", settingChangeable);
        return Robolectric.buildActivity(ItemListActivity.class, intent).setup().get();
    }

    private static ListView list(ItemListActivity activity) {
        return activity.findViewById(R.id.item_list);
    }

    private static String name(ItemListActivity activity, int position) {
        return ((DataHolder) list(activity).getAdapter().getItem(position)).getName();
    }

    private List<String> storedNames() {
        List<String> names = new ArrayList<>();
        for (DataHolder holder : spUtil.getData()) {
            names.add(holder.getName());
        }
        return names;
    }

    @Test
    public void listShowsNewestFirstAndATapOpensPlayback() {
        // Records stored as a, b, c are shown reversed, so row 0 is c.mp3 and row 2 is a.wav.
        ItemListActivity activity = open(true);
        assertEquals("c.mp3", name(activity, 0));
        assertEquals("a.wav", name(activity, 2));
        TextView size = list(activity).getChildAt(0).findViewById(R.id.timeTv);
        // The row text combines the stored size "1KB" and the duration "3" with a trailing "s".
        assertEquals("文件大小：1KB 时长：3s", size.getText().toString());

        // b.wav sits at index 1 both on screen and in storage, so this check cannot tell the two
        // orders apart.
        shadowOf(list(activity)).performItemClick(1);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MusicPlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getExtras().getInt("musicPosition"));
    }

    @Test
    public void whileRecordingASecondQuickTapIsRefused() throws Exception {
        // Opening with setting_changeable false means a recording is still running in the main
        // screen.
        ItemListActivity activity = open(false);
        shadowOf(list(activity)).performItemClick(0);
        // With the Utils throttle cleared, the refusal of the second tap below has to come from
        // the activity's own check for this mode.
        TestState.allowNextTap();
        shadowOf(list(activity)).performItemClick(0);
        // Exactly one start: the first tap opened playback and the second one started nothing.
        assertTrue(shadowOf(app).getNextStartedActivity() != null);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("操作不要过快哦，请再试一次~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVanishedFileIsDroppedFromListAndStorage() {
        // The record for b.wav stays in storage while its file is removed before the activity
        // opens.
        new File(dir + "b.wav").delete();
        ItemListActivity activity = open(true);
        // Row 1 is b.wav; tapping it starts nothing, and the row and its stored record are both
        // removed, while a and c keep their order.
        shadowOf(list(activity)).performItemClick(1);

        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(2, list(activity).getAdapter().getCount());
        assertEquals("[a.wav, c.mp3]", storedNames().toString());
    }

    @Test
    public void emptyListSaysSoAndDisablesEdit() {
        spUtil.setData(new ArrayList<DataHolder>());
        ItemListActivity activity = open(true);
        assertEquals("暂无录音记录~", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.edit_btn).isEnabled());
    }

    @Test
    public void editModeDeleteMovesCheckedFilesToTrash() {
        // Entering edit mode changes a row tap into checking that row; row 0 is c.mp3 because the
        // newest row is shown first.
        ItemListActivity activity = open(true);
        activity.findViewById(R.id.edit_btn).performClick();
        shadowOf(list(activity)).performItemClick(0);
        activity.findViewById(R.id.del_btn).performClick();
        // btn_pos confirms the delete dialog; nothing is removed before this click.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();

        assertFalse(new File(dir + "c.mp3").exists());
        String[] trash = new File(Utils.getTrashStorageDir(app)).list();
        assertEquals(1, trash.length);
        // The file name in the trash may have more in front of it, so only its ending is checked.
        assertTrue(trash[0].endsWith("c.mp3"));
        assertEquals("[a.wav, b.wav]", storedNames().toString());

        // Select all now covers the two remaining rows; once they are deleted the list is empty,
        // the edit button is disabled and a "cleared" toast is shown.
        activity.findViewById(R.id.all_select_btn).performClick();
        activity.findViewById(R.id.del_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertTrue(spUtil.getData().isEmpty());
        assertFalse(activity.findViewById(R.id.edit_btn).isEnabled());
        assertEquals("历史记录已清空~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backInEditModeLeavesEditMode() {
        ItemListActivity activity = open(true);
        activity.findViewById(R.id.edit_btn).performClick();
        // Back in edit mode only leaves edit mode, and the button label returns to "编辑".
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("编辑", ((TextView) activity.findViewById(R.id.edit_btn)).getText().toString());
    }

    /**
     * Opens the row's popup from its "more" button and clicks one item. The dialog returned is
     * whichever dialog was shown last, and callers that open no dialog ignore it.
     */
    private Dialog menu(ItemListActivity activity, int position, int item) {
        list(activity).getChildAt(position).findViewById(R.id.diandian_btn).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(item).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private void rename(ItemListActivity activity, String newName) {
        // Row 2 is a.wav, the oldest record. The extension is kept by the activity, so typing
        // "memo" gives memo.wav.
        Dialog dialog = menu(activity, 2, R.id.more_rename);
        ((EditText) dialog.findViewById(R.id.rename_et)).setText(newName);
        dialog.findViewById(R.id.btn_pos).performClick();
    }

    @Test
    public void renameRenamesFileAndRecordButRefusesEmptyAndTakenNames() {
        ItemListActivity activity = open(true);
        // An empty name is refused, and the toast still shows ".wav" in front of the message.
        rename(activity, "");
        assertEquals(".wav文件名称不可为空哦，请重试。", ShadowToast.getTextOfLatestToast());
        // "b" becomes b.wav, which already exists, so this rename is refused too and all three
        // records stay unchanged.
        rename(activity, "b");
        assertEquals("b.wav已存在，请换名重试。", ShadowToast.getTextOfLatestToast());
        assertEquals("[a.wav, b.wav, c.mp3]", storedNames().toString());

        rename(activity, "memo");
        assertEquals("重命名成功！", ShadowToast.getTextOfLatestToast());
        // The record is renamed in place, keeping stored index 0, and its file is moved to the new
        // path.
        assertEquals("[memo.wav, b.wav, c.mp3]", storedNames().toString());
        assertEquals(dir + "memo.wav", spUtil.getData().get(0).getAbs_path());
        assertTrue(new File(dir + "memo.wav").exists());
        assertFalse(new File(dir + "a.wav").exists());
    }

    @Test
    public void shareGoesThroughTheFileProviderOrSaysNoAppTakesIt() throws Exception {
        // The root cache is static in FileProvider, so roots from an earlier test's folder would
        // map this test's file wrongly.
        TestState.forgetFileProviderRoots();
        ItemListActivity activity = open(true);
        // When no app accepts the share intent, a toast is shown and no activity is started.
        menu(activity, 0, R.id.more_share);
        assertEquals("无可提供分享功能的应用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        ComponentName receiver = new ComponentName("com.example.share", "com.example.share.Receive");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(receiver);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("audio/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(receiver, filter);
        menu(activity, 0, R.id.more_share);

        // The started intent wraps the actual share in EXTRA_INTENT, as a chooser intent does.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // c.mp3 is shared as audio/mpeg, and its content URI comes from the app's FileProvider.
        assertEquals("audio/mpeg", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ixleto.recorder.myprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/c.mp3"));
    }

    @Test
    public void resumeReloadsWhenAnotherScreenChangedStorage() {
        ItemListActivity activity = open(true);
        List<DataHolder> stored = spUtil.getData();
        // d.wav is added last, so it is the newest record and must show first after the reload.
        stored.add(new DataHolder("d.wav", dir + "d.wav", "1KB", "1", "2026-12-17 11:00:00", "wav"));
        spUtil.setData(stored);
        spUtil.setNeedRefresh(true);
        // Runs any work still posted to the main thread before onResume is called by hand.
        shadowOf(Looper.getMainLooper()).idle();
        activity.onResume();

        assertEquals("d.wav", name(activity, 0));
        // Reloading also clears the refresh flag, so a later resume does not reload again.
        assertFalse(spUtil.isNeedRefresh());
    }
}
