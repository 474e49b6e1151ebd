// Stand-in for the CSJ (Pangle) ad SDK, which is not served by any registry: ad services are not
// rebuilt here; every ad request ends in its error callback, no ad is ever filled.
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
