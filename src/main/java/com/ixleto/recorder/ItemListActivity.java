/*
 * Shows the saved recordings newest first and lets the user play, cut, share, rename, locate or
 * delete them, one at a time through a popup menu or in bulk through an edit mode with checkboxes.
 * Records are loaded from SPUtil and reversed for display. Every write reverses the list back,
 * saves it and reverses it again, so the stored order never changes. showPop records the tapped
 * row in dianPosition and opens the menu through showMore, and AttachmentOnClickListener then acts
 * on that row. Deleted files are moved into a trash directory, and onResume reloads the list only
 * when SPUtil reports that a refresh is needed.
 */
package com.ixleto.recorder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleto.recorder.models.DataHolder;
import com.ixleto.recorder.utils.AlertDialog;
import com.ixleto.recorder.utils.IntentUtils;
import com.ixleto.recorder.utils.SPUtil;
import com.ixleto.recorder.utils.StatusBarUtils;
import com.ixleto.recorder.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ItemListActivity extends AppCompatActivity implements View.OnClickListener {

    private Button allSelectBtn;//全选按钮
    private Button delBtn;//删除按钮
    private Button editBtn;//编辑按钮
    /**
     * Chooses what a row tap does: toggle its check in edit mode, or open playback otherwise. The
     * edit button flips it, and onBackPressed reads the edit button's label rather than this flag.
     */
    private boolean inEditStatus = false;//是否处于编辑状态，默认不处于
    /**
     * Read from the "setting_changeable" extra. When it is false, taps that open playback are
     * throttled by TIME_INTERVAL.
     */
    private boolean canExit = false;//是否允许退出
    private ListView itemListView;//列表全文件
    /**
     * Holds entries in display order, which is the reverse of the stored order. The positions sent
     * to MusicPlayActivity and CutActivity are indexes into this display order.
     */
    private List<DataHolder> dataList;//获取list中的每项数据
    private SPUtil spUtil;
    private ListitemAdapter adapter;
    private ConstraintLayout linearLayoutBottom;
    private TextView titleTextView;
    /**
     * Recreated at the start of every onClick. The bulk delete confirmation walks the iterator
     * made when the delete button was pressed; that case never advances it, so it still starts at
     * the first entry.
     */
    private Iterator<DataHolder> it;
    private ImageView mBackIV;

    private long lastItemClickTime;
    /**
     * Example: the last accepted tap was at 10000 ms and a new tap comes at 10800 ms. Since 10000
     * + 1200 = 11200 is greater than 10800, the tap is refused, and lastItemClickTime stays 10000.
     */
    private static final int TIME_INTERVAL = 1200; // # milliseconds, desired time passed between two item clicks.

    private PopupWindow attachmentDialog;
    /**
     * Holds the full old name with its suffix, taken when the rename dialog opens, so the confirm
     * handler can tell whether the name really changed.
     */
    String fileName;//记录重命名前的文件名
    /**
     * Frozen when the rename dialog opens, so a later popup on another row, which moves
     * dianPosition, cannot redirect a rename that is still pending.
     */
    int selectPosition;//记录重命名操作列表中的嗯选项位置

    /**
     * Written by showPop and read by every popup action. All menu actions therefore apply to the
     * row whose menu was opened last.
     */
    int dianPosition = 0;//触发点点点的列表中item项位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 保持屏幕打开状态
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_item_list);

        // 设置状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(this, R.color.my_blue);

        allSelectBtn = findViewById(R.id.all_select_btn);
        delBtn = findViewById(R.id.del_btn);
        editBtn = findViewById(R.id.edit_btn);
        itemListView = findViewById(R.id.item_list);
        titleTextView = findViewById(R.id.title);
        linearLayoutBottom = findViewById(R.id.bottom_linearLayout);

        titleTextView.setText("管理");

        mBackIV = findViewById(R.id.back);
        mBackIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // inEditStatus is always false at this point, so the bottom bar always starts hidden.
        if (!inEditStatus)
            linearLayoutBottom.setVisibility(View.GONE);

        allSelectBtn.setOnClickListener(this);
        delBtn.setOnClickListener(this);
        editBtn.setOnClickListener(this);

        // Select-all only becomes usable in edit mode, and delete only once at least one row is
        // checked.
        allSelectBtn.setEnabled(false);
        delBtn.setEnabled(false);

        canExit = getIntent().getExtras().getBoolean("setting_changeable");

        spUtil = new SPUtil(this, "recorder");
        // Every loaded entry gets setCheckShow(false), so no checkboxes show until edit mode
        // starts. Reversing puts the last stored entry at the top.
        dataList = spUtil.getData();//实例化list集合
        if (dataList != null && !dataList.isEmpty()) {
            for (DataHolder dataHolder : dataList) {
                dataHolder.setCheckShow(false);
            }
            //反转整个list数据顺序
            Collections.reverse(dataList);
        } else {
            // On a null or empty store, a new empty list still backs the adapter, and edit is
            // disabled because there is nothing to select.
            Utils.popShortShow(ItemListActivity.this, "暂无录音记录~");
            editBtn.setEnabled(false);
            dataList = new ArrayList<>();
        }
        adapter = new ListitemAdapter(this, R.layout.check_list, dataList);

        itemListView.setAdapter(adapter);

        itemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Flips the tapped row's check. The loop below then stops at the first checked
                // entry it finds, so delete is enabled exactly when one or more rows are checked.
                if (inEditStatus) {//编辑状态
                    if (!dataList.get(position).isChecked()) {//无chech，转换为check
                        dataList.get(position).setChecked(true);
                    } else {
                        dataList.get(position).setChecked(false);
                    }
                    adapter.notifyDataSetChanged();

                    boolean hasChecked = false;
                    for (DataHolder dataHolder : dataList) {
                        if (dataHolder.isChecked()) {//判断是否存在已选择项
                            hasChecked = true;
                            break;
                        }
                    }

                    if (hasChecked) {
                        delBtn.setEnabled(true);
                    } else {
                        delBtn.setEnabled(false);
                    }
                } else {//非编辑状态
                    // Repeated taps caught by Utils.isFastDoubleClick are dropped before any file
                    // check.
                    if (Utils.isFastDoubleClick()) {
                        return;
                    }

                    File originFile = new File(dataList.get(position).getAbs_path());

                    // A missing file is removed from the list instead of being opened. Example:
                    // stored [A,B,C] shows as [C,B,A]; removing display index 0 leaves [B,A],
                    // which is saved as [A,B] and then turned back to [B,A] for display.
                    if (!originFile.exists()) {
                        Utils.popLongShow(ItemListActivity.this, "请注意：该文件已不存在，已从列表移除");
                        dataList.remove(position);
                        adapter.notifyDataSetChanged();
                        Collections.reverse(dataList);
                        spUtil.setData(dataList);
                        Collections.reverse(dataList);
                        return;
                    }

                    // The TIME_INTERVAL throttle applies only when canExit is false, and the time
                    // is recorded only when a tap passes.
                    if (!canExit) {
                        if (lastItemClickTime + TIME_INTERVAL > System.currentTimeMillis()) {
                            Utils.popShortShow(ItemListActivity.this, "操作不要过快哦，请再试一次~");
                            return;
                        } else {
                            lastItemClickTime = System.currentTimeMillis();
                        }
                    }

                    Intent intent = new Intent(ItemListActivity.this, MusicPlayActivity.class);
                    Bundle bundle = new Bundle();
                    // Sends the display index, not a stored index.
                    bundle.putInt("musicPosition", position);//传递所点击的列表位置
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        it = dataList.iterator();
        switch (view.getId()) {
            case R.id.all_select_btn:
                boolean isCheck = false;
                // Uses the button's label as the select-all state. "全选" checks every entry and
                // relabels the button; any other label clears every entry.
                if (allSelectBtn.getText().toString().equals("全选")) {
                    isCheck = true;
                    allSelectBtn.setText("取消全选");
                } else {
                    isCheck = false;
                    allSelectBtn.setText("全选");
                }
                while (it.hasNext()) {
                    DataHolder dataHolder = it.next();
                    dataHolder.setChecked(isCheck);
                }
                // Delete follows select-all: every row checked enables it, none checked disables
                // it.
                delBtn.setEnabled(isCheck);
                adapter.notifyDataSetChanged();
                break;

            case R.id.del_btn:
                new AlertDialog(ItemListActivity.this).builder()
                        .setPrivacyAndUserClauseShow(false)
                        .setNewFormat()
                        .setTitle("删除提示")
                        .setMsg("您确定要删除所选项吗？\n" +
                                "（温馨提示：重要文件删除前，请务必记得备份哦！）")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // it.remove drops checked entries from dataList itself while
                                // walking it, so no index shifts have to be handled.
                                while (it.hasNext()) {
                                    DataHolder dataHolder = it.next();
                                    if (dataHolder.isChecked()) {
                                        it.remove();

                                        File originFile = new File(dataHolder.getAbs_path());
                                        // Checked files are not deleted. They are moved into the
                                        // trash directory with the current time prepended to the
                                        // name, so repeated deletions of the same name do not
                                        // collide. An entry whose path is not a regular file is
                                        // still removed from the list.
                                        if (originFile.isFile()) {
                                            //移动到垃圾桶
                                            Utils.moveFile(originFile, Utils.getTrashStorageDir(ItemListActivity.this),
                                                    Utils.getCurTimeForFileName() + originFile.getName());
                                        }
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                Collections.reverse(dataList);
                                spUtil.setData(dataList);
                                Collections.reverse(dataList);

                                allSelectBtn.setText("全选");

                                // The saved store is read back to pick the message. An empty store
                                // also resets and disables the edit controls.
                                if (spUtil.getData() != null && !spUtil.getData().isEmpty()) {
                                    Utils.popShortShow(ItemListActivity.this, "删除成功！");
                                } else {
                                    editBtn.setText("编辑");
                                    editBtn.setEnabled(false);
                                    allSelectBtn.setEnabled(false);
                                    Utils.popShortShow(ItemListActivity.this, "历史记录已清空~");
                                }
                                delBtn.setEnabled(false);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .show();
                break;

            case R.id.edit_btn:
                if (!inEditStatus) {
                    linearLayoutBottom.setVisibility(View.VISIBLE);
                    // This local list shadows the field and checks the stored records, not the
                    // displayed ones. When there are none, the method returns before entering edit
                    // mode.
                    List<DataHolder> dataList = spUtil.getData();
                    if (dataList == null || dataList.isEmpty()) {
                        Utils.popShortShow(ItemListActivity.this, "暂无历史记录~");
                        return;
                    }
                    inEditStatus = true;
                    editBtn.setText("取消编辑");
                    allSelectBtn.setText("全选");
                } else {
                    linearLayoutBottom.setVisibility(View.GONE);
                    inEditStatus = false;
                    editBtn.setText("编辑");
                }

                // Entering or leaving edit mode clears every check and shows or hides every row's
                // checkbox to match inEditStatus.
                while (it.hasNext()) {
                    DataHolder dataHolder = it.next();
                    dataHolder.setChecked(false);
                    dataHolder.setCheckShow(inEditStatus);
                }

                // Select-all is usable only in edit mode, and delete always restarts disabled
                // until a row is checked again.
                allSelectBtn.setEnabled(inEditStatus);
                delBtn.setEnabled(false);

                adapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the edit button reads "取消编辑", Back leaves edit mode through the same click path
        // instead of closing the screen.
        if (editBtn.getText().equals("取消编辑")) {
            editBtn.callOnClick();
            return;
        }
        super.onBackPressed();
    }

    //在指定列表项的点点点按钮处弹出更多菜单
    public void showPop(int position) {
        dianPosition = position;//获取点击行
        // ListView children exist only for visible rows, so the adapter position is turned into a
        // child index. Example: with rows 5 to 12 visible, position 7 is child 2.
        int visibleIndex = position - itemListView.getFirstVisiblePosition();//点击行数的偏移量，用来定位按钮的位置
        View itemView = itemListView.getChildAt(visibleIndex);//在你定义的ListView里通过偏移量得到当前对应的item的View
        View view = itemView.findViewById(R.id.diandian_btn);//获取此条目的控件
        showMore(view);
    }

    //展示菜单项的子控件
    private void showMore(View param) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        //获取窗口高度使用
        float height = getResources().getDisplayMetrics().heightPixels;
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.attachment_dialog, null);
        attachmentDialog = new PopupWindow(ItemListActivity.this);
        attachmentDialog.setContentView(contentView);
        attachmentDialog.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        attachmentDialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        attachmentDialog.setFocusable(true);

        attachmentDialog.setBackgroundDrawable(new BitmapDrawable());//点击外面的控件也可以使得PopUpWindow dimiss

        TextView more_play = contentView.findViewById(R.id.more_play);
        more_play.setOnClickListener(new AttachmentOnClickListener());

        TextView more_rename = contentView.findViewById(R.id.more_rename);
        more_rename.setOnClickListener(new AttachmentOnClickListener());

        TextView more_cut = contentView.findViewById(R.id.more_cut);
        more_cut.setOnClickListener(new AttachmentOnClickListener());

        TextView more_share = contentView.findViewById(R.id.more_share);
        more_share.setOnClickListener(new AttachmentOnClickListener());
        // The share entry is hidden whenever Utils.isDuringSpecificTime returns true for the
        // "share_button" key.
        if (Utils.isDuringSpecificTime(spUtil, "share_button"))
            more_share.setVisibility(View.GONE);

        TextView more_delete = contentView.findViewById(R.id.more_delete);
        more_delete.setOnClickListener(new AttachmentOnClickListener());

        TextView more_storage = contentView.findViewById(R.id.more_storage);
        more_storage.setOnClickListener(new AttachmentOnClickListener());

        int[] location = new int[2];
        param.getLocationOnScreen(location);
        // Measuring with (0, 0), which is MeasureSpec.UNSPECIFIED, gives the popup's natural
        // height before it is shown.
        attachmentDialog.getContentView().measure(0, 0);//测量指定视图X和Y的尺寸
        int measuredHeight = attachmentDialog.getContentView().getMeasuredHeight();

        try {
            //判断点击坐标y的下方是否够用显示控件，不够的话向上显示
            if (location[1] <= height - measuredHeight) {
                attachmentDialog.showAsDropDown(param);
            } else {
                attachmentDialog.showAsDropDown(param, 0, -measuredHeight);
            }
        } catch (Exception e) {
        }
    }

    //创建对象后对应的点击事件
    private class AttachmentOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 列表补充回放处理
                case R.id.more_play:
                    attachmentDialog.dismiss();

                    if (Utils.isFastDoubleClick()) {
                        return;
                    }

                    // Applies the same missing-file handling as a plain row tap before opening
                    // playback for this row.
                    String musicPlayStoragePath = dataList.get(dianPosition).getAbs_path();

                    File musicPlayFile = new File(musicPlayStoragePath);
                    if (!musicPlayFile.exists()) {
                        Utils.popLongShow(ItemListActivity.this, "请注意：该文件已不存在，已从列表移除");
                        dataList.remove(dianPosition);
                        adapter.notifyDataSetChanged();
                        Collections.reverse(dataList);
                        spUtil.setData(dataList);
                        Collections.reverse(dataList);
                        return;
                    }

                    Intent intent = new Intent(ItemListActivity.this, MusicPlayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("musicPosition", dianPosition);//传递所点击的列表位置
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;

                // 列表分享到别的app处理
                case R.id.more_share:
                    attachmentDialog.dismiss();

                    String packageName = ItemListActivity.this.getApplication().getPackageName();
                    // The path is passed through Utils.restorePath before it is shared. The
                    // content URI comes from the FileProvider whose authority is the package name
                    // plus ".myprovider".
                    final String sharePath = Utils.restorePath(dataList.get(dianPosition).getAbs_path());

                    Uri contentUri = FileProvider.getUriForFile(ItemListActivity.this, packageName + ".myprovider", new File(sharePath));
                    // A false result from IntentUtils.shareApkFile for this file type shows a
                    // toast saying no app can handle the share.
                    if (!IntentUtils.shareApkFile(ItemListActivity.this, contentUri, dataList.get(dianPosition).getFile_type())) {
                        Toast.makeText(ItemListActivity.this, "无可提供分享功能的应用", Toast.LENGTH_SHORT).show();
                    }

                    break;

                //列表文件切割
                case R.id.more_cut:
                    attachmentDialog.dismiss();

                    if (Utils.isFastDoubleClick()) {
                        return;
                    }

                    // Checks the file the same way as playback, then opens CutActivity with the
                    // display index of the row.
                    String cutSavePath = dataList.get(dianPosition).getAbs_path();

                    File cutFile = new File(cutSavePath);
                    if (!cutFile.exists()) {
                        Utils.popLongShow(ItemListActivity.this, "请注意：该文件已不存在，已从列表移除");
                        dataList.remove(dianPosition);
                        adapter.notifyDataSetChanged();
                        Collections.reverse(dataList);
                        spUtil.setData(dataList);
                        Collections.reverse(dataList);
                        return;
                    }

                    Intent intent_cut = new Intent(ItemListActivity.this, CutActivity.class);
                    Bundle bundle_cut = new Bundle();
                    bundle_cut.putInt("musicPosition", dianPosition);// 传递所点击的列表位置
                    intent_cut.putExtras(bundle_cut);
                    startActivity(intent_cut);
                    break;

                //列表删除当前行
                case R.id.more_delete:
                    attachmentDialog.dismiss();
                    new AlertDialog(ItemListActivity.this).builder()
                            .setPrivacyAndUserClauseShow(false)
                            .setNewFormat()
                            .setTitle("删除提示")
                            .setMsg("您确定要删除此项吗？\n" +
                                    "（温馨提示：重要文件删除前，请务必记得备份哦！）")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Moves the row's file to trash with a time-prefixed name,
                                    // then removes the row and saves in stored order.
                                    File originFile = new File(dataList.get(dianPosition).getAbs_path());
                                    if (originFile.isFile()) {
                                        //移动到垃圾桶
                                        Utils.moveFile(originFile, Utils.getTrashStorageDir(ItemListActivity.this),
                                                Utils.getCurTimeForFileName() + originFile.getName());
                                    }
                                    dataList.remove(dianPosition);
                                    adapter.notifyDataSetChanged();
                                    Collections.reverse(dataList);
                                    spUtil.setData(dataList);
                                    Collections.reverse(dataList);
                                    Utils.popShortShow(ItemListActivity.this, "删除成功！");
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .show();
                    break;

                //列表重命名当前行
                case R.id.more_rename:
                    attachmentDialog.dismiss();

                    // The dialog is prefilled with the current name minus its suffix. The suffix
                    // cannot be edited and is taken from the entry's file type.
                    fileName = dataList.get(dianPosition).getName();
                    selectPosition = dianPosition;
                    String title = "重命名（文件类型：" + dataList.get(dianPosition).getFile_type() + "）";
                    AlertDialog renameDialog = new AlertDialog(ItemListActivity.this);
                    renameDialog
                            .builder()
                            .setPrivacyAndUserClauseShow(false)
                            .setNewFormat()
                            .setTitle(title)
                            .setRenameEtShow(true, Utils.getFileNameWithNoSuffix(dataList.get(dianPosition).getAbs_path()))
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Example: the input "rec" with file type "mp3" gives
                                    // "rec.mp3". This name is built before the empty check, so the
                                    // empty-name message also shows the suffix.
                                    String fileNameWithSuffix =
                                            renameDialog.renameEt.getText().toString() + "." + dataList.get(selectPosition).getFile_type();
                                    if (renameDialog.renameEt.getText().toString().isEmpty()) {
                                        Utils.popShortShow(ItemListActivity.this, fileNameWithSuffix + "文件名称不可为空哦，请重试。");
                                        return;
                                    } else if (!fileName.equals(fileNameWithSuffix)) {
                                        // fileName is the full old name, with its suffix, so an
                                        // unchanged name does nothing.
                                        // A name already taken in the storage directory is refused
                                        // instead of overwritten.
                                        File newFile = new File(Utils.getStorageDir(ItemListActivity.this) + fileNameWithSuffix);
                                        if (newFile.exists()) {
                                            Utils.popShortShow(ItemListActivity.this, fileNameWithSuffix + "已存在，请换名重试。");
                                            return;
                                        } else {
                                            // The entry's name and path are updated and the list
                                            // is refreshed before Utils.renameFile renames the
                                            // file on disk in the storage directory.
                                            dataList.get(selectPosition).setName(fileNameWithSuffix);
                                            dataList.get(selectPosition).setAbs_path(Utils.getStorageDir(ItemListActivity.this) + fileNameWithSuffix);
                                            adapter.notifyDataSetChanged();
                                            Utils.renameFile(Utils.getStorageDir(ItemListActivity.this), fileName, fileNameWithSuffix);
                                            Collections.reverse(dataList);
                                            spUtil.setData(dataList);
                                            Collections.reverse(dataList);
                                            Utils.popShortShow(ItemListActivity.this, "重命名成功！");
                                        }
                                    }
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .show();
                    break;

                //列表存储路径显示
                case R.id.more_storage:
                    attachmentDialog.dismiss();
                    new AlertDialog(ItemListActivity.this).builder()
                            .setPrivacyAndUserClauseShow(false)
                            .setNewFormat()
                            .setTitle("文件位置")
                            .setMsg("该文件的存储路径为：\n" +
                                    dataList.get(dianPosition).getAbs_path())
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .show();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only reloads when the store is marked for refresh, then clears that mark, so plain
        // returns to this screen keep the current list and its checks.
        if (spUtil.isNeedRefresh()) {
            dataList = spUtil.getData();              //实例化list集合
            if (dataList != null && !dataList.isEmpty()) {
                for (DataHolder dataHolder : dataList) {
                    dataHolder.setCheckShow(false);
                }
                //反转整个list数据顺序
                Collections.reverse(dataList);
            } else {
                Utils.popShortShow(ItemListActivity.this, "暂无录音记录~");
                editBtn.setEnabled(false);
                dataList = new ArrayList<>();
            }
            // A new adapter is built because dataList now points to a new list, which the old
            // adapter would not see.
            adapter = new ListitemAdapter(this, R.layout.check_list, dataList);

            itemListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            spUtil.setNeedRefresh(false);
        }
    }

    /** * 删除单个文件 * @param fileName 要删除的文件的文件名 * @return 单个文件删除成功返回true，否则返回false */
    private boolean deleteSingleFile(String fileName) {
        File file = new File(fileName);
        // Short-circuits: returns false without deleting when the path is missing or is not a
        // regular file, and otherwise returns the result of File.delete.
        return file.exists() && file.isFile() && file.delete();
    }
}
