// Stand-in for the CSJ (Pangle) ad SDK, which is not served by any registry: ad services are not
// rebuilt here; every ad request ends in its error callback, no ad is ever filled.
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;

/** Base of a custom dislike dialog that TTNativeExpressAd.setDislikeDialog takes. */
public abstract class DislikeDialogBase extends Dialog {
    public DislikeDialogBase(Context context) {
        super(context);
    }
}
