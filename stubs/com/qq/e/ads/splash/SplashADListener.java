// Stand-in for the GDT (Tencent) ad SDK, which is not served by any registry: ad services are not
// rebuilt here; every ad request ends in its error callback, no ad is ever filled.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADExposure();

    void onADPresent();

    void onADClicked();

    void onADDismissed();

    void onADLoaded(long expireTimestamp);

    void onNoAD(AdError error);

    void onADTick(long millisUntilFinished);
}
