// Stand-in for the GDT (Tencent) ad SDK, which is not served by any registry: ad services are not
// rebuilt here; every ad request ends in its error callback, no ad is ever filled.
package com.qq.e.comm.managers.setting;

import java.util.Map;

public class GlobalSetting {
    /** Nothing is read by this stand-in, so there is nothing to restrict. */
    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
    }
}
