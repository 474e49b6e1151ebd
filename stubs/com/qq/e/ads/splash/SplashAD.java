// Stand-in for the GDT (Tencent) ad SDK, which is not served by any registry: ad services are not
// rebuilt here; every ad request ends in its error callback, no ad is ever filled.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void setDeveloperLogo(int logoRes) {
    }

    /** Answered on the main looper, like a network answer, with no ad. */
    public void fetchAdOnly() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(AdError.noAd());
            }
        });
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void showAd(ViewGroup container) {
    }

    public void showFullScreenAd(ViewGroup container) {
    }
}
