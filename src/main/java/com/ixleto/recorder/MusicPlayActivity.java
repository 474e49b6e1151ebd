/*
 * Plays one saved recording through MusicService, which it both starts and binds, and sends play,
 * pause, speed and seek requests through the MusicInterface the binder returns. The service
 * reports progress and completion by broadcasts, and PlaybackReceiver turns these into seek bar
 * and time updates and, when cycle play is on, restarts playback. The screen also offers share,
 * cut and a speed picker, and loads a banner express ad that is retried on error and reloaded 30 s
 * after a dislike. onDestroy stops playback and the service, unregisters the receiver, destroys
 * the ad and cancels any pending reload.
 */
package com.ixleto.recorder;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.airsaid.pickerviewlibrary.OptionsPickerView;
import com.airsaid.pickerviewlibrary.listener.OnDismissListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixleto.recorder.csj.DislikeDialog;
import com.ixleto.recorder.csj.TTAdManagerHolder;
import com.ixleto.recorder.models.DataHolder;
import com.ixleto.recorder.models.MusicInterface;
import com.ixleto.recorder.utils.IntentUtils;
import com.ixleto.recorder.utils.MyImageView;
import com.ixleto.recorder.utils.SPUtil;
import com.ixleto.recorder.utils.StatusBarUtils;
import com.ixleto.recorder.utils.Utils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicPlayActivity extends AppCompatActivity {

    PlaybackReceiver playbackReceiver;
    private MyConnection connection;
    private Intent intent;
    private MusicInterface control;
    private SeekBar bar;
    private TextView currentTimeTv, totalTimeTv, musicNameTv, fileSizeTv, fileAbsPathTv, createTimeTv, musicLengthTv;
    private ImageView playOrStopOrContinueBtn, previousBtn;
    /**
     * The two flags form three states: stopped (false, false), playing (true, false) and paused
     * (true, true). The play button's click handler moves between them, and the completion
     * broadcast sets both back to false.
     */
    boolean isPlaying = false;
    boolean isPlayingAndPause = false;
    private SPUtil spUtil;
    private List<DataHolder> listData;
    private MyImageView my_iv_speed;
    TextView tv_speed;
    Boolean isPopShow = false;
    /**
     * Filled in onCreate with the same 16 labels, in the same order, as speedOptions, so an index
     * the picker returns into this list is also an index into speedOptions.
     */
    final ArrayList<String> list = new ArrayList<>();
    final String[] speedOptions = {"0.5x", "0.6x", "0.7x", "0.8x", "0.9x", "1.0x", "1.2x", "1.4x", "1.6x", "1.8x", "2.0x", "2.2x", "2.4x", "2.6x", "2.8x", "3.0x"};
    OptionsPickerView<String> mOptionsPickerView;
    /**
     * Index into speedOptions of the current speed. It starts at 5, which is "1.0x" and matches
     * the starting tv_speed text, and is given to each new picker as its default selection.
     */
    int popCurPosition = 5;
    /**
     * Position as received in the "musicPosition" extra. It counts from the end of listData and is
     * passed unchanged to CutActivity.
     */
    int musicListPosition;
    static final int TIME = 0;

    //穿山甲相关
    private RelativeLayout mContainer;
    int screenWidth;
    float density;
    /**
     * Screen width in dp, used as the requested ad width on every load.
     */
    int screenWidthDp;
    private TTNativeExpressAd mTTAd;
    TTAdNative mTTAdNative;

    /**
     * Failure counter shared by loadExpressAd and showBannerAd, set back to 0 when an ad arrives.
     */
    private int noAdCount = 0;
    private long startTime = 0;

    private boolean mHasShowDownloadActive = false;

    private UnifiedBannerView banner=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //不让手机熄屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_music_play);
        StatusBarUtils.setWindowStatusBarColor(MusicPlayActivity.this, R.color.music_play_background);

        mContainer = findViewById(R.id.music_bottom_ad_container);
        // Reads the screen metrics into screenWidthDp and creates mTTAdNative, which loadExpressAd
        // needs.
        initTTSDKConfig();

        //接收服务广播
        playbackReceiver = new PlaybackReceiver();
        // Both actions reach the same receiver, and onReceive tells them apart by the action
        // string. The receiver is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixleto.recorder.msg");//只有持有相同的action的接受者才能接收此广播
        filter.addAction("com.ixleto.recorder.music_completed");//只有持有相同的action的接受者才能接收此广播
        registerReceiver(playbackReceiver, filter);

        ImageView back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });

        connection = new MyConnection();
        intent = new Intent(this, MusicService.class);
        // The service is both started and bound. onDestroy stops it and unbinds it. control stays
        // null until onServiceConnected runs, and the taps that need it do nothing until then.
        startService(intent);
        //服务里面有play方法，使用需要绑定服务
        bindService(intent, connection, Context.BIND_AUTO_CREATE);//绑定服务

        // This preference store supplies the recording list and the cycle-play flag that the
        // completion branch reads.
        spUtil = new SPUtil(this, "recorder");
        listData = spUtil.getData();

        list.add("0.5x");
        list.add("0.6x");
        list.add("0.7x");
        list.add("0.8x");
        list.add("0.9x");
        list.add("1.0x");
        list.add("1.2x");
        list.add("1.4x");
        list.add("1.6x");
        list.add("1.8x");
        list.add("2.0x");
        list.add("2.2x");
        list.add("2.4x");
        list.add("2.6x");
        list.add("2.8x");
        list.add("3.0x");
        musicListPosition = getIntent().getIntExtra("musicPosition", 0);
        // Converts the end-counted position to a list index. With 5 recordings, position 0 gives
        // index 4, the last entry, and position 4 gives index 0. A missing extra defaults to 0,
        // which is the last entry.
        final int musicPosition = listData.size() - 1 - musicListPosition;
        musicNameTv = findViewById(R.id.music_name);
        fileSizeTv = findViewById(R.id.file_size);
        fileAbsPathTv = findViewById(R.id.file_abs_path);
        createTimeTv = findViewById(R.id.create_time);
        musicLengthTv = findViewById(R.id.music_length);
        currentTimeTv = findViewById(R.id.playcurrenttime);
        totalTimeTv = findViewById(R.id.playtime);
        playOrStopOrContinueBtn = findViewById(R.id.musicplay);
        previousBtn = findViewById(R.id.musicprevious);
        my_iv_speed = findViewById(R.id.iv_speed);
        tv_speed = findViewById(R.id.tv_speed);
        tv_speed.setText("1.0x");

        // The previous button stays hidden, and its handler only shows a short message.
        previousBtn.setVisibility(View.INVISIBLE);

        // Starts with the stored duration. Once progress broadcasts arrive, PlaybackReceiver
        // replaces it with the duration the service reports.
        totalTimeTv.setText(listData.get(musicPosition).getTime_span());
        musicNameTv.setText("录音名称：" +listData.get(musicPosition).getName());
        fileSizeTv.setText("文件大小：" + listData.get(musicPosition).getFile_size());
        fileAbsPathTv.setText("文件路径：" +listData.get(musicPosition).getAbs_path());
        createTimeTv.setText("创建时间：" +listData.get(musicPosition).getCreate_time_str());
        musicLengthTv.setText("录音时长：" +listData.get(musicPosition).getTime_span() + " s");

        playOrStopOrContinueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before onServiceConnected are ignored. From stopped, a tap plays the file
                // from its path; from playing it pauses; from paused it continues. Each step also
                // sets the icon to match.
                if (control == null) {
                    return;
                }
                if (isPlaying == false) {
                    control.play(listData.get(musicPosition).getAbs_path());
                    isPlaying = true;
                    isPlayingAndPause = false;
                    playOrStopOrContinueBtn.setImageResource(R.drawable.pause_btn_bai);
                } else {
                    if (isPlayingAndPause == false) {
                        control.pause();
                        isPlayingAndPause = true;
                        playOrStopOrContinueBtn.setImageResource(R.drawable.bofang_btn_bai);
                    } else {
                        control.continuePlay();
                        isPlayingAndPause = false;
                        playOrStopOrContinueBtn.setImageResource(R.drawable.pause_btn_bai);
                    }
                }
            }
        });

        ImageView share_iv = findViewById(R.id.music_share_iv);
        share_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Utils.isFastDoubleClick drops a second tap that comes too soon, so repeated taps
                // do not open several share choosers.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // The content URI uses the authority package name + ".myprovider", which must
                // match the app's provider declaration. The item's stored file type is passed
                // along, and a false result means no app could take the share.
                Uri uri = FileProvider.getUriForFile(MusicPlayActivity.this, getApplication().getPackageName() + ".myprovider", new File(listData.get(musicPosition).getAbs_path()));
                boolean shareresult = IntentUtils.shareApkFile(MusicPlayActivity.this, uri, listData.get(musicPosition).getFile_type());
                if (!shareresult) {
                    Toast.makeText(MusicPlayActivity.this, "无可提供分享功能的应用", Toast.LENGTH_SHORT).show();
                }

            }
        });

        ImageView cut_iv = findViewById(R.id.music_cut_iv);
        cut_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(MusicPlayActivity.this, CutActivity.class);
                Bundle bundle = new Bundle();
                // CutActivity gets the end-counted position from the extra, not the converted list
                // index.
                bundle.putInt("musicPosition", musicListPosition);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        previousBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.popShortShow(MusicPlayActivity.this, "previous");
            }
        });

        my_iv_speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // onBackPressed reads this flag to dismiss the picker instead of leaving the
                // screen, and the dismiss listener clears it.
                isPopShow = true;
                // A new picker is built on each tap and opens on popCurPosition, so it shows the
                // speed chosen last.
                mOptionsPickerView = new OptionsPickerView<String>(MusicPlayActivity.this);
                // 设置数据
                mOptionsPickerView.setPicker(list);
                mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        if (control == null) {
                            return;
                        }
                        //返回的分别是各级别的选中位置
                        String tx = list.get(options1);
                        control.setSpeed(Utils.getSpeedFromString(tx));
                        tv_speed.setText(tx);
                        //用于再次定位当前选取
                        popCurPosition=Utils.indexOf(speedOptions,tx);
                    }
                });

                mOptionsPickerView.setTitle("播放速率");
                mOptionsPickerView.setCyclic(true);
                mOptionsPickerView.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {
                        isPopShow = false;
                    }
                });
                //设置默认选择的位置
                mOptionsPickerView.setSelectOptions(popCurPosition);
                mOptionsPickerView.show();
            }
        });
        bar = findViewById(R.id.MusicProgress);
        //为进度条添加进度更改事件
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // A seek is sent only when the user releases the thumb, not on each step of a drag.
            // The bar's max is the duration from the service's broadcast, so the progress value
            // goes to seekTo unchanged.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //当进度条停止修改的时候触发
                if (control == null) {
                    return;
                }
                //取得当前进度条的刻度
                int progress = seekBar.getProgress();
                control.seekTo(progress);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //当进度条的值改变时触发
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //刚触碰SeekBar时触发
            }
        });

        // Ads load only when Utils.isDuringSpecificTime returns false for the
        // "music_bottom_banner" key.
        if (!Utils.isDuringSpecificTime(spUtil, "music_bottom_banner")) {  //时间段防御
            //初始化穿山甲相关
            TTAdManagerHolder.init(this);
            initTTSDKConfig();
            // Asks for a banner 60 dp tall at the full screen width in dp.
            loadExpressAd(getCsjBannerId(), screenWidthDp, 60);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops playback and the service's timer before stopping and unbinding the service. The ad
        // is destroyed after super.onDestroy, and removing runnable keeps a pending reload from
        // loading an ad into a destroyed activity.
        if (isPlaying == true) {
            control.stop();
        }
        if (control != null) {
            control.stop();
            control.stopTimer();
        }
        stopService(intent);
        unbindService(connection);
        unregisterReceiver(playbackReceiver);
        super.onDestroy();
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        if(handler!=null){
            handler.removeCallbacks(runnable);
            handler=null;
        }
    }

    @Override
    public void onBackPressed() {
        // While the speed picker is open, back only closes it.
        if (isPopShow) {
            mOptionsPickerView.dismiss();
        } else {
            if (isPlaying == true) {
                // performClick moves the play button's state forward by one step, so a playing
                // recording is paused before the activity finishes.
                playOrStopOrContinueBtn.performClick();

            }
            super.onBackPressed();
        }
    }

    class MyConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //这个service就是我们在“服务”中onBind中return的那个对象
            control = ((MusicService.MusicControl)service);
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    public class PlaybackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.ixleto.recorder.msg")) {
                // The duration defaults to 1, so setMax never gets 0 when the extra is missing.
                int total = intent.getIntExtra("duration", 1);
                int progress = intent.getIntExtra("currentPosition", 0);
                bar.setMax(total);
                bar.setProgress(progress);
                int tempProgress;
                // Rounds milliseconds up to whole seconds: 2500 ms becomes 3 and 3000 ms stays 3.
                // The same rounding is applied to the total below, so the two times are equal when
                // playback reaches the end.
                if (progress % 1000 == 0) {
                    tempProgress = progress / 1000;
                } else {
                    tempProgress = progress / 1000 + 1;
                }
                currentTimeTv.setText(Utils.formatTime(tempProgress, true));
                int tempTotal;
                if (total % 1000 == 0) {
                    tempTotal = total / 1000;
                } else {
                    tempTotal = total / 1000 + 1;
                }
                totalTimeTv.setText(Utils.formatTime(tempTotal, true));
            } else if (action.equals("com.ixleto.recorder.music_completed")) {
                //播放完成
                bar.setProgress(0);
                playOrStopOrContinueBtn.setImageResource(R.drawable.bofang_btn_bai);
                isPlaying = false;
                isPlayingAndPause = false;
                currentTimeTv.setText("00:00");
                control.stop();
                control.stopTimer();
                if (spUtil.isCyclePlay()) {
                    playOrStopOrContinueBtn.callOnClick();
                }
            }

        }
    }


    //----------------------------穿山甲相关-------------------------------------
     private void initTTSDKConfig() {
        //step2:获取广告屏幕宽度
        DisplayMetrics display = this.getResources().getDisplayMetrics();
        // Pixels divided by density give dp. For example, 1080 px at density 3.0 is 360 dp, the
        // width the ad request asks for.
        screenWidth = display.widthPixels;
        density = display.density;
        //将像素转换成dp
        screenWidthDp = (int) (screenWidth / density);

        //step3:创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
    }
    /**
     * Empties the container and requests one banner express ad of the given dp size. On a
     * successful load the previous ad is destroyed and the new one is rendered, and its view is
     * added to the container only in onRenderSuccess.
     */
    private void loadExpressAd(String codeId, int expressViewWidth, int expressViewHeight) {
        mContainer.removeAllViews();
        //step4:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)//请求广告数量为1条
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)//期望模板广告view的size,单位dp
                .build();
        //step5:请求banner模板广告，加载到广告后开始渲染
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                mContainer.removeAllViews();
                // Starting from 0, a first error sets the counter to 1 and retries, and a second
                // error sets it to 2 and retries. A third error stops, so a run of errors makes
                // three requests in all.
                if (noAdCount <= 1) {
                    noAdCount++;
                    loadExpressAd(getCsjBannerId(), screenWidthDp, 60);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                noAdCount = 0;
                // A white background and alpha 1 undo the transparency set after a dislike, so a
                // reloaded ad shows again.
                mContainer.setBackgroundColor(getResources().getColor(R.color.white));
                mContainer.setAlpha(1);

                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                // Passes a 30000 ms slide interval to the SDK for this ad.
                mTTAd.setSlideIntervalTime(30000);
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                //调用render开始渲染广告
                if(mTTAd != null){
                    mTTAd.render();
                }
            }
        });
    }
    /**
     * The rendered view replaces whatever the container holds. The default dislike style is bound,
     * and a download listener is added only for download-type ads; it only records the first
     * active-download report.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //返回view的宽高 单位 dp
                mContainer.removeAllViews();
                mContainer.addView(view);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }
        });
        //dislike设置
        bindDislike(ad, false);
        // 仅下载类广告需要监听下载状态
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // With the custom style, an ad with no filter words gets no dialog. Choosing a reason in
        // the dialog empties the ad container.
        if (customStyle) {
            //使用自定义样式
            final DislikeInfo dislikeInfo = ad.getDislikeInfo();
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(this, dislikeInfo);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    mContainer.removeAllViews();
                }
            });
            dislikeDialog.setOnPersonalizationPromptClick(new DislikeDialog.OnPersonalizationPromptClick() {
                @Override
                public void onClick(PersonalizationPrompt personalizationPrompt) {
                    //点击了为什么看到此广告
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(MusicPlayActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }
            // Empties the container, makes it transparent and posts runnable to reload the ad
            // after 30000 ms. The handler field is kept so onDestroy can cancel the pending
            // reload.
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                //用户选择不喜欢原因后，移除广告展示，30秒后重新加载
                MusicPlayActivity.this.mContainer.removeAllViews();
                mContainer.setAlpha(0);
                handler = new Handler();
                handler.postDelayed(runnable, 30000);
            }
            @Override
            public void onCancel() {

            }
        });
    }
    /**
     * Stays null until a dislike. onDestroy removes the pending runnable from it and sets it back
     * to null.
     */
    Handler handler = null;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loadExpressAd(getCsjBannerId(), screenWidthDp, 60);
        }
    };
    /**
     * Loads a UnifiedBannerView into mContainer. Each no-ad report raises noAdCount and loads
     * again while it is at most 3, so three more attempts, after which the counter returns to 0. A
     * received ad also resets it.
     */
    private void showBannerAd() {
        banner = new UnifiedBannerView(this, "YOUR_GDT_BANNER_POS_ID", new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                noAdCount++;
                if (noAdCount <= 3) {
                    banner.loadAD();
                } else {
                    noAdCount = 0;
                }

            }

            @Override
            public void onADReceive() {
                noAdCount = 0;
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClosed() {
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClicked() {
            }

        });
        banner.loadAD();
        // 将广告条加入到视图中
        mContainer.addView(banner, getUnifiedBannerLayoutParams());
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {

        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // The height is the width divided by 6.4, so a 1080 px wide screen gives 1080 / 6.4 =
        // 168.75, which rounds to 169 px.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }
    private String getCsjBannerId() {
        // The code id used for the first load, for the error retries and for the reload 30 s after
        // a dislike.
        return "YOUR_CSJ_BANNER_CODE_ID";
    }

}
