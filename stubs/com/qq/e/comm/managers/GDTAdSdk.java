// Stand-in for the GDT (Tencent) ad SDK, which is not served by any registry: ad services are not
// rebuilt here; every ad request ends in its error callback, no ad is ever filled.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String appId) {
    }

    /** There is no ad service to start, so the start is reported as failed. */
    public static void start(OnStartListener listener) {
        listener.onStartFailed(new IllegalStateException("no ad service: ad SDK stand-in"));
    }
}
