/*
 * Shows a launch screen that first asks for privacy consent, initialises GDTAdSdk, then shows one
 * splash ad before opening MainActivity and finishing. showAdvertise picks either the SplashAD
 * path, whose callbacks arrive on this activity as SplashADListener, or the TTAdNative/CSJSplashAd
 * path, and skips ads when Utils.isDuringSpecificTime reports true. If SplashAD fails three times,
 * a delayed runnable and the TTAdNative path are both started as fallbacks. The flags hasAd,
 * jumpedByTimer, isPaused and canJump are shared by the callbacks, the runnable and the lifecycle
 * methods to decide when leaving is allowed, including while the activity is paused by an ad
 * click.
 */
package com.ixleto.recorder;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.ixleto.recorder.csj.TTAdManagerHolder;
import com.ixleto.recorder.utils.AlertDialog;
import com.ixleto.recorder.utils.SPUtil;
import com.ixleto.recorder.utils.Utils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySplashActivity extends Activity implements SplashADListener {

    /**
     * Load timeout in milliseconds passed to TTAdNative.loadSplashAd; the SplashAD path uses the
     * SDK default instead, because every fetchSplashAD call passes 0.
     */
    private static final int AD_TIME_OUT = 3000;
    private static final String TAG = "CSJ_SplashActivity";
    private static final String SKIP_TEXT = "点击跳过 %d";

    /**
     * Cleared by onPause and set by onResume and next; when it is false, a call to next only arms
     * it, so the jump waits for the next call to next or onResume.
     */
    public boolean canJump = false;
    private SplashAD splashAD;
    private ViewGroup container;
    private TextView skipView;
    private ImageView splashHolder;
    private int minSplashTimeWhenNoAD = 2000;
    private long fetchSplashADTime = 0;
    /**
     * Runs the no-ad fallback runnable; it is nulled once an ad shows, so later code skips
     * cancelling, and onNoAD creates a new one.
     */
    Handler handler = null;
    /**
     * 是否全屏显示, 默认使用底部带Logo的展示方式
     */
    boolean isFullScreen = false;

    /**
     * Count of consecutive SplashAD failures; values 0 and 1 cause a retry and 2 switches to the
     * fallback, so there are at most three fetches.
     */
    private int noAdCount = 0;
    private boolean hasAd = false;
    /**
     * Set when the runnable has already left the screen, so a later onADDismissed does not call
     * next a second time.
     */
    private boolean jumpedByTimer = false;
    private boolean isPaused = false;
    private boolean isADDismissed = false;
    SPUtil spUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        container = findViewById(R.id.splash_container);
        splashHolder = findViewById(R.id.splash_holder);

        if (!getIntent().getBooleanExtra("need_logo", true)) {
            findViewById(R.id.app_logo).setVisibility(View.GONE);
        }

        handler = new Handler();

        // Preferences named "recorder"; the csjInit flag is reset to false on every launch.
        spUtil = new SPUtil(this, "recorder");
        spUtil.setCsjInit(false);
        // These privacy settings are applied before any GDTAdSdk init call in either branch below,
        // so the SDK starts with mac address, android id and device id collection switched off.
        Map<String, Boolean> map = new HashMap<>();
        map.put("mac_address", false);
        map.put("android_id", false);
        map.put("device_id", false);
        GlobalSetting.setAgreeReadPrivacyInfo(map);

        // The dialog cannot be cancelled, so only its two buttons decide the outcome; agreeing
        // saves the flag, and later launches take the else branch without asking again.
        if (!spUtil.isAgreePrivacy()){
            new AlertDialog(this).builder()
                    .setCancelable(false)
                    .setTitle("服务条款和隐私政策提示")
                    .setMsg("欢迎使用本软件！\n" +
                            "在您使用本软件前，请您认真阅读并了解相应的隐私政策和服务协议，以了解我们的服务内容和对您相关个人信息的处理规则。我们将严格的按照隐私政策和服务协议为您提供服务，保护您的个人信息。\n" +
                            "另外为了更好地使用产品功能，需征求您的允许，获得以下权限：\n" +
                            "手机信息权限。获取手机IMEI、OAID、AndroidID、SSID、BSSID等，便于数据统计。\n" +
                            "用户搜索、浏览记录、使用习惯等，匿名的数据行为，便于优化产品体验。\n" +
                            "存储。用户数据存储比如设置的存储等。\n")
                    .setPositiveButton("同意", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The start callbacks are empty, so the ad flow below goes on without
                            // waiting for the SDK start result.
                            GDTAdSdk.initWithoutStart(MySplashActivity.this, "YOUR_GDT_APP_ID");
                            GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                                @Override
                                public void onStartSuccess() {
                                }

                                @Override
                                public void onStartFailed(Exception e) {
                                }
                            });

                            spUtil.setIsAgreePrivacy(true);
                            // Runtime permission requests only exist from API 23 (M); older
                            // devices go straight to the ad.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                checkAndRequestPermission();
                            } else {
                                showAdvertise();
                            }
                        }
                    })
                    .setNegativeButton("不同意并退出>>", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    })
                    .show();
        } else {
            GDTAdSdk.initWithoutStart(this, "YOUR_GDT_APP_ID");
            GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                @Override
                public void onStartSuccess() {
                }

                @Override
                public void onStartFailed(Exception e) {
                }
            });

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkAndRequestPermission();
            } else {
                showAdvertise();
            }
        }

    }

    TTAdNative mTTAdNative;
    /**
     * Must run before loadSplashAd, which dereferences mTTAdNative; both callers call the two
     * methods in this order.
     */
    private void initCsj(){
        //step2:创建TTAdNative对象，用于调用广告请求接口
        TTAdManagerHolder.init(this);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
    }

    /**
     * Requests the ad sized to the screen minus the bottom logo; e.g. on a 1080×2340 px screen
     * with a 300 px logo, the image size asked for is 1080×2040 px.
     */
    private void loadSplashAd(){
        //step3:创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder().setCodeId("YOUR_CSJ_SPLASH_CODE_ID")
                //图片尺寸单位px，模板广告期望大小单位dp，均扣除底部Logo高度
                .setImageAcceptedSize(Utils.getScreenWidthPx(this), Utils.getScreenHeightPx(this) - Utils.getSplashLogoPx(this))
                .setExpressViewAcceptedSize(Utils.getScreenWidthDp(this), Utils.getScreenHeightDp(this) - Utils.getSplashLogoDp(this))
                .build();

        // Looks up the same view id as container, so both fields refer to one view.
        mSplashContainer = findViewById(R.id.splash_container);

        //step4:请求广告
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
            }

            // Load and render failures leave straight for MainActivity, without waiting for the
            // fallback runnable.
            @Override
            public void onSplashLoadFail(CSJAdError adError) {
                goToMainActivity();
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError adError) {
                goToMainActivity();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                if (ad == null) {
                    return;
                }

                //获取SplashView
                View view = ad.getSplashView();
                // If the container is missing or the activity is already finishing, the ad view is
                // not attached and the screen is left at once.
                if (mSplashContainer != null && !isFinishing()){
                    mSplashContainer.setVisibility(View.VISIBLE);
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.removeAllViews();
                    mSplashContainer.addView(view);
                }else {
                    goToMainActivity();
                }

                //设置SplashView的交互监听器
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        // Setting hasAd turns a pending runnable into a no-op; the callback is
                        // also removed so the timer cannot leave while the ad is showing.
                        hasAd = true;
                        if (handler != null) {
                            handler.removeCallbacks(runnable);
                            handler = null;
                        }
                        // Hides the placeholder image now that the ad view covers the screen.
                        splashHolder.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {

                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                        goToMainActivity();
                    }
                });
                // The download listener is attached only for ads whose interaction type is an app
                // download.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;
                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow){
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName,String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName,String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }

    /**
     * Finishing removes the splash from the back stack, so Back in MainActivity does not return
     * here.
     */
    private void goToMainActivity(){
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void showToast(String msg) {
        Utils.popShortShow(getApplicationContext(), msg);
    }

    /**
     * 开屏页拦截返回键和Home键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so Back cannot close the splash while an ad loads or
        // plays.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing canJump here makes an ad dismissal during the pause only re-arm the flag, not
        // navigate; onResume then completes the jump.
        isPaused = true;
        this.canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        // Trace: on the first resume canJump is false, so next is not called and the flag becomes
        // true. After an ad click, onPause clears it, dismissal sets it back through next, and
        // this resume calls next, which starts MainActivity.
        if (this.canJump) {
            next();
        }
        this.canJump = true;
    }

    // 2025年6月18日及之前走广点通，其余时间走穿山甲
    private void showAdvertise() {
        // Calendar.MONTH is zero-based, so the month test below compares indices; in any year
        // other than 2025 the else branch always runs.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);

        if (2025 == year && (month <= 4 || (month == 5 && day <= 18))) {//广点通未关
            // When isDuringSpecificTime is true for "splash", no ad is requested and MainActivity
            // opens directly.
            if (!Utils.isDuringSpecificTime(spUtil, "splash")) {
                fetchSplashAD(this, container, getPosId(), this, 0);
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        } else {//关广点通
            if (!Utils.isDuringSpecificTime(spUtil, "splash")) {
                initCsj();
                loadSplashAd();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
    }

    //---------------------------------------------以下为权限配置代码
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();

        // 没有缺少的权限，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            showAdvertise();
        } else {
            // 请求所缺少的权限，结果在onRequestPermissionsResult中处理
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // The outcome arrives in onRequestPermissionsResult, which goes on to showAdvertise
            // whatever was granted.
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * Returns false only when WRITE_EXTERNAL_STORAGE or RECORD_AUDIO is denied; denials of other
     * permissions are ignored. permissions must be at least as long as grantResults, because both
     * arrays are read with the same index.
     */
    private boolean hasAllPermissionsGranted(String[] permissions, int[] grantResults) {
        int index = 0;
        for (int grantResult : grantResults) {
            if (permissions[index].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permissions[index].equals(Manifest.permission.RECORD_AUDIO)) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    return false;
                }
            }
            index++;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        showAdvertise();
    }

    //-------------------------------------以下为广点通逻辑代码

    /**
     * 拉取开屏广告
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    拉取广告的超时时长，设为0表示使用默认的超时时长。
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, String posId, SplashADListener adListener,
                               int fetchDelay) {
        // Records when the fetch started, in wall-clock milliseconds.
        fetchSplashADTime = System.currentTimeMillis();
        splashAD = getSplashAd(activity, posId, adListener, fetchDelay);
        // Only loads the ad; showing it happens in onADLoaded, so a fetch that ends in onNoAD
        // never puts anything in the container.
        splashAD.fetchAdOnly();
    }

    /**
     * 创建开屏广告，并设置Intent中传入的开发者logo
     *
     * @param activity      展示广告的activity
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    拉取广告的超时时长，为null时按0处理。
     */
    protected SplashAD getSplashAd(Activity activity, String posId, SplashADListener adListener, Integer fetchDelay) {
        // A null fetchDelay is treated as 0, which the SDK reads as its default timeout.
        SplashAD splashAD = new SplashAD(activity, posId, adListener, fetchDelay == null ? 0 : fetchDelay);
        // The logo resource comes from the "developer_logo" intent extra; 0 is used when the extra
        // is absent.
        splashAD.setDeveloperLogo(getIntent().getIntExtra("developer_logo", 0));
        return splashAD;
    }

    /**
     * 广告展示时曝光回调
     */
    @Override
    public void onADExposure() {

    }
    /**
     * 广告展示时调用，此时广告已经曝光。
     */
    @Override
    public void onADPresent() {
        // Resetting noAdCount gives a later failure the full two retries again.
        noAdCount = 0;
        hasAd = true;
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler = null;
        }
        splashHolder.setVisibility(View.INVISIBLE);
    }

    /**
     * 广告点击时调用
     */
    @Override
    public void onADClicked() {
    }

    /**
     * 广告展示结束时调用
     */
    @Override
    public void onADDismissed() {
        // If the timer has already navigated away, the dismissal is ignored; otherwise next
        // decides, based on canJump and isPaused, whether to leave now or on resume.
        if (!jumpedByTimer) {
            isADDismissed = true;
            next();
        }
    }

    /**
     * 广告拉取成功时调用，随后展示广告
     *
     * @param expireTimestamp 广告的实际过期时间，是一个时间戳
     */
    @Override
    public void onADLoaded(long expireTimestamp) {
        // isFullScreen is false unless changed elsewhere, so the default path shows the ad with
        // the bottom logo layout.
        if (isFullScreen) {//判断是否是全屏开屏广告
            splashAD.showFullScreenAd(container);
        } else {
            splashAD.showAd(container);
        }
    }

    /**
     * 错误回调函数，拉取或展示广告失败时调用。重试两次后延时跳转并改用穿山甲
     *
     * @param error
     */
    @Override
    public void onNoAD(AdError error) {
        // Trace: first failure (count 0 becomes 1) retries, second (1 becomes 2) retries, third
        // (count 2) falls through to the TTAdNative fallback.
        if (noAdCount <= 1) {
            noAdCount++;
            fetchSplashAD(this, container, getPosId(), this, 0);
        } else {
            if (handler != null) {
                handler.removeCallbacks(runnable);
                handler = null;
            }

            // The 3000 ms runnable guarantees an exit if the TTAdNative ad has not shown by then,
            // because its onSplashAdShow is what cancels the runnable.
            handler = new Handler();
            handler.postDelayed(runnable, 3000);
            initCsj();
            loadSplashAd();
        }
    }

    private String getPosId() {
        return "YOUR_GDT_SPLASH_POS_ID";
    }

    /**
     * 倒计时回调
     *
     * @param millisUntilFinished
     */
    @Override
    public void onADTick(long millisUntilFinished) {

    }

    /**
     * 可跳转且未暂停时进入主页，否则记录可跳转状态
     */
    private void next() {
        // Leaves only when canJump is already set and the activity is in the foreground; if it is
        // paused, canJump stays true, so onResume finishes the jump.
        if (this.canJump) {
            if (!this.isPaused) {
                this.startActivity(new Intent(this, MainActivity.class));
                this.finish();
            }
        } else {
            this.canJump = true;
        }
    }

    // 无广告时延时跳转
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing once any ad has shown; otherwise it marks jumpedByTimer and leaves at
            // once, or, if paused, sets canJump so onResume completes the jump.
            if (!hasAd) {
                if (handler != null) {
                    handler.removeCallbacks(runnable);
                    handler = null;
                }
                jumpedByTimer = true;
                if (!isPaused) {
                    startActivity(new Intent(MySplashActivity.this, MainActivity.class));
                    finish();
                }
                else canJump = true;
            }
        }
    };

    /**
     * Host view for the TTAdNative splash view; it is assigned in loadSplashAd before the load
     * callbacks read it.
     */
    private FrameLayout mSplashContainer;
}
