// Stand-in for the CSJ (Pangle) ad SDK, which is not served by any registry: ad services are not
// rebuilt here; every ad request ends in its error callback, no ad is ever filled.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {
    private static final int NO_AD = 20001;
    private static final String NO_AD_MSG = "no ad: ad SDK stand-in";

    TTAdManager() {
    }

    /** Every load is answered on the main looper, like a network answer, with an error. */
    public TTAdNative createAdNative(Context context) {
        final Handler handler = new Handler(Looper.getMainLooper());
        return new TTAdNative() {
            @Override
            public void loadBannerExpressAd(AdSlot adSlot, final NativeExpressAdListener listener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(NO_AD, NO_AD_MSG);
                    }
                });
            }

            @Override
            public void loadSplashAd(AdSlot adSlot, final CSJSplashAdListener listener, int timeout) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSplashLoadFail(new CSJAdError(NO_AD, NO_AD_MSG));
                    }
                });
            }
        };
    }
}
