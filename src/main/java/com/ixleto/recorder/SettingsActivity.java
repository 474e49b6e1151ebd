/*
 * Runs the recorder's settings screen. onCreate attaches a click handler to each row and keeps
 * every preference in one SPUtil store named "recorder", held in spUtil. The cycle-play switch
 * changes at once. The format and quality rows save a chosen index and raise a refresh flag, but
 * only when the launching intent allows it. The send row copies the file at the app's "storage"
 * path to an apk on an IO thread, then shares it through a FileProvider URI on the main thread.
 * The permission callback sets a flag through setNeedQianyi when request 1026 comes back with
 * read-storage granted.
 */
package com.ixleto.recorder;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleto.recorder.utils.AlertDialog;
import com.ixleto.recorder.utils.FileUtilsForSend;
import com.ixleto.recorder.utils.IntentUtils;
import com.ixleto.recorder.utils.PackageUtils;
import com.ixleto.recorder.utils.SPUtil;
import com.ixleto.recorder.utils.StatusBarUtils;
import com.ixleto.recorder.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

public class SettingsActivity extends AppCompatActivity {

    private ImageView mBackIV;
    private RelativeLayout mVoiceQualityRL;
    private RelativeLayout mVoiceTypeRL;
    private TextView tvVoiceTypeDesc;
    private TextView tvVoiceQualityDesc;
    /**
     * Read once in onCreate from the intent extras; while false, the format and quality rows show
     * a notice instead of their chooser.
     */
    private boolean settingChangeable;
    private RelativeLayout mGeXingHuaRL;
    /**
     * Created in onCreate and used later by every click handler and by onRequestPermissionsResult,
     * so it is null until onCreate has run.
     */
    public SPUtil spUtil = null;
    private RelativeLayout mSendRL;
    private ImageView mToggleCyclePlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Keeps the display on for as long as this activity's window is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_settings);

        // 设置状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(this, R.color.my_blue);

        //设置反馈
        RelativeLayout mfeedback = findViewById(R.id.setting_feedback);
        mfeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingsActivity.this, FeedbackActivity.class));
            }
        });
        // The listener is attached, but the row is then hidden, so it cannot be tapped while it
        // stays GONE.
        mfeedback.setVisibility(View.GONE);

        spUtil = new SPUtil(this, "recorder");

        mBackIV = findViewById(R.id.back);
        mBackIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Fetched here only for the version label; the send handler looks up the same map again on
        // its worker thread to read the "storage" entry.
        HashMap<String, Object> appInfoMap = PackageUtils.getAppInfo(this, getApplication().getPackageName(), false);

        //设置v
        TextView tv_version = findViewById(R.id.version_tv);
        // String concatenation turns a missing "version_name" entry into the text "v null" rather
        // than throwing.
        tv_version.setText("v " + appInfoMap.get("version_name"));

        //存储路径
        RelativeLayout mRLSetting = findViewById(R.id.setting_storage_rl);
        mRLSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps for which Utils.isFastDoubleClick returns true are dropped before any
                // dialog is built; the other rows use the same guard.
                if (Utils.isFastDoubleClick())
                    return;

                // Shows two paths: one from Utils.getStorageDir with this context and one from the
                // no-argument overload, each labelled by app version; the confirm listener adds no
                // behaviour of its own.
                new AlertDialog(SettingsActivity.this).builder().setPrivacyAndUserClauseShow(false).setNewFormat()
                        .setTitle("存储路径")
                        .setMsg("v6.0.0版本及更高："+ Utils.getStorageDir(SettingsActivity.this )
                                +"\n低于v6.0.0或无版本号："+ Utils.getStorageDir()
                                +"\n温馨提示，本APP的录音文件会随着APP的卸载而删除。因此，如需卸载本APP，请提前做好重要文件的备份！"
                        )
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).show();
            }
        });
        TextView tv_storage_2 = findViewById(R.id.tv_storage_2);
        tv_storage_2.setText("点击查看");

        //设置标题
        TextView tv_settings_title = findViewById(R.id.title);
        tv_settings_title.setText("设置");

        //《用户协议》+《隐私政策》
        TextView clause = findViewById(R.id.clause_btn);
        clause.setLinksClickable(true);
        clause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.isFastDoubleClick())
                    return;

                Intent intent1 = new Intent(SettingsActivity.this, UserClauseActivity.class);
                startActivity(intent1);
            }
        });
        TextView privacy = findViewById(R.id.privacy_btn);
        privacy.setLinksClickable(true);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.isFastDoubleClick())
                    return;

                Intent intent;
                // Utils.isUseNewPolicy decides which of the two privacy screens is opened.
                if (Utils.isUseNewPolicy()) {
                    intent = new Intent(SettingsActivity.this, PolicyActivity.class);
                } else {
                    intent = new Intent(SettingsActivity.this, PrivacyActivity.class);
                }

                startActivity(intent);
            }
        });

        //循环播放
        mToggleCyclePlay = findViewById(R.id.toggle_cycle_play);
        // Draws the switch from the stored value when the screen opens.
        if (!spUtil.isCyclePlay()) {
            mToggleCyclePlay.setBackgroundResource(R.drawable.toggle_off);
        } else {
            mToggleCyclePlay.setBackgroundResource(R.drawable.toggle_on);
        }
        mToggleCyclePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the preference again rather than a cached field, then writes its opposite,
                // so the drawn switch and the stored value flip together on each tap.
                if (!spUtil.isCyclePlay()) {
                    mToggleCyclePlay.setBackgroundResource(R.drawable.toggle_on);
                    spUtil.setCyclePlay(true);
                } else {
                    mToggleCyclePlay.setBackgroundResource(R.drawable.toggle_off);
                    spUtil.setCyclePlay(false);
                }
            }
        });

        //音频相关设置可否改变，录音状态不能改变
        Bundle bundle = getIntent().getExtras();
        // Bundle.getBoolean returns false for a missing key, so the audio settings stay locked
        // unless the caller passes true.
        settingChangeable = bundle.getBoolean("setting_changeable");

        //录音模式
        tvVoiceTypeDesc = findViewById(R.id.setting_voice_type_tv_2);
        // The stored record-type count is an index into this array: 0 shows "mp3" and 1 shows
        // "wav". The dialog's which is a position in the same array, so saving it keeps the stored
        // index and the label aligned.
        final String[] items_type = {"mp3", "wav"};
        tvVoiceTypeDesc.setText(items_type[spUtil.getRecordTypeCount()]);

        mVoiceTypeRL = findViewById(R.id.setting_voice_type_rl);
        mVoiceTypeRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.isFastDoubleClick())
                    return;

                // Checked on every tap, but settingChangeable never changes after onCreate, so the
                // answer holds for the life of this screen.
                if (!settingChangeable){
                    new AlertDialog(SettingsActivity.this).builder().setPrivacyAndUserClauseShow(false).setNewFormat()
                            .setTitle("温馨提示")
                            .setMsg("录音类型设置需要在非录音状态才能更改。\n如需更改，请先结束录音。")
                            .setPositiveButton("我知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            }).show();
                    return;
                }

                new android.app.AlertDialog.Builder(SettingsActivity.this)
                        .setTitle("录音类型")
                        .setNegativeButton("取消", null)
                        .setSingleChoiceItems(items_type, spUtil.getRecordTypeCount(), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // The index is saved before the label changes, and the refresh
                                // flag is raised, so code reading the preferences can tell the
                                // stored format is new.
                                spUtil.setRecordTypeCount(which);

                                spUtil.setNeedFreshConfig(true);

                                tvVoiceTypeDesc.setText(items_type[which]);

                                dialog.dismiss();
                            }
                        })
                        .create().show();
            }
        });


        //录音音质
        tvVoiceQualityDesc = findViewById(R.id.tv_setting_quality_tv_2);
        // Quality indices map to sample rates by position: 0 is 48 kHz, 1 is 24 kHz and 2 is 8
        // kHz, with the same index used for the dialog's preselection.
        final String[] items_quality = {"高清（采样率48kHz）", "标准（采样率24kHz）", "普通（采样率8kHz）"};
        tvVoiceQualityDesc.setText(items_quality[spUtil.getRecordQualityCount()]);

        mVoiceQualityRL = findViewById(R.id.setting_voice_quality_rl);
        mVoiceQualityRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.isFastDoubleClick())
                    return;

                if (!settingChangeable){
                    new AlertDialog(SettingsActivity.this).builder().setPrivacyAndUserClauseShow(false).setNewFormat()
                            .setTitle("温馨提示")
                            .setMsg("录音质量设置需要在非录音状态才能更改。\n如需更改，请先结束录音。")
                            .setPositiveButton("我知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            }).show();
                    return;
                }

                new android.app.AlertDialog.Builder(SettingsActivity.this)
                        .setTitle("录音质量")
                        .setNegativeButton("取消", null)
                        .setSingleChoiceItems(items_quality, spUtil.getRecordQualityCount(), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                // Same order as the format chooser: save the index, raise the
                                // refresh flag, update the label, then close.
                                spUtil.setRecordQualityCount(which);

                                spUtil.setNeedFreshConfig(true);

                                tvVoiceQualityDesc.setText(items_quality[which]);

                                dialog.dismiss();
                            }
                        })
                        .create().show();
            }
        });

        //个性化设置
        mGeXingHuaRL = findViewById(R.id.setting_gexinghua);
        mGeXingHuaRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SettingsActivity.this, GeXingHuaActivity.class);
                startActivity(intent);
            }
        });


        //发送app
        mSendRL = findViewById(R.id.setting_send);
        mSendRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shown before the copy starts and dismissed on the main thread when the copy
                // arrives or fails.
                final ProgressDialog progressDialog = new ProgressDialog(SettingsActivity.this);
                progressDialog.setMessage("正在准备文件...");
                progressDialog.show();

                // Builds a new Observable on each tap. It emits one File and completes; an
                // exception thrown inside subscribe goes to the error consumer instead.
                Observable.create(new ObservableOnSubscribe<File>() {
                    @Override
                    public void subscribe(ObservableEmitter<File> emitter) throws Exception {

                        HashMap<String, Object> appInfoMap = PackageUtils.getAppInfo(SettingsActivity.this, SettingsActivity.this.getApplication().getPackageName(), false);
                        // The "storage" entry is cast to String and used as the source path of the
                        // copy.
                        File toCopyFile = new File((String) appInfoMap.get("storage"));

                        // The target sits under the app's external files directory; an app name of
                        // X gives apk/X.apk there.
                        File apkFile = new File(getExternalFilesDir(null), "apk/" + getResources().getString(R.string.app_name) + ".apk");
                        // An earlier copy is removed first and the apk folder created if absent,
                        // so the copy writes into an existing directory.
                        if (apkFile.exists())
                            apkFile.delete();

                        if (!apkFile.getParentFile().exists())
                            apkFile.getParentFile().mkdirs();

                        FileUtilsForSend.copyFileUsingStream(toCopyFile, apkFile);
                        emitter.onNext(apkFile);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File apkFile) throws Exception {
                        progressDialog.dismiss();
                        // A URI is built only when the copied file is present, so nothing is
                        // shared if it does not exist.
                        if (apkFile != null && apkFile.exists()) {

                            // FileProvider requires this authority, package name plus
                            // ".myprovider", to match a provider declared for the app, or it
                            // throws.
                            Uri uri = FileProvider.getUriForFile(SettingsActivity.this, SettingsActivity.this.getApplication().getPackageName() + ".myprovider", apkFile);
                            // A false return from IntentUtils.shareApkFile leads to a toast saying
                            // no app can share the file.
                            if (!IntentUtils.shareApkFile(SettingsActivity.this, uri))
                                Toast.makeText(SettingsActivity.this, "无可提供分享功能的应用", Toast.LENGTH_SHORT).show();

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure in the lookup, deletion or copy closes the progress dialog
                        // and shows one generic toast.
                        progressDialog.dismiss();
                        Toast.makeText(SettingsActivity.this, "文件准备失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    /**
     * Activity.checkSelfPermission exists only from API 23, which the annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkStoragePermission() {

        int permissionCheck = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 1026 must match the code used where the permission was requested. Permission is
        // checked again instead of reading grantResults, and the flag is only ever set to true
        // here, never cleared.
        if(requestCode == 1026 && checkStoragePermission()){

            spUtil.setNeedQianyi(true);
        }
    }

}
