// Small working replacement for the pickerview library's dismiss listener (not served by any registry).
package com.airsaid.pickerviewlibrary.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
