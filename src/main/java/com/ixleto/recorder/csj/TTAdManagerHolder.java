package com.ixleto.recorder.csj;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ixleto.recorder.R;
import com.ixleto.recorder.utils.SPUtil;

/**
 * Starts the CSJ ad SDK once per launch and hands out its manager.
 */
public class TTAdManagerHolder {

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        SPUtil spUtil = new SPUtil(context, "recorder");
        // MySplashActivity clears the flag at every launch, so this starts the SDK once per launch.
        if (spUtil.getCsjInit()) {
            return;
        }
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId("YOUR_CSJ_APP_ID")
                .appName(context.getString(R.string.app_name))
                .build());
        spUtil.setCsjInit(true);
    }
}
