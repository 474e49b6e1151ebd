package com.ixleto.recorder;

/**
 * The older privacy policy page, which SettingsActivity opens when Utils.isUseNewPolicy() is false.
 * It shows the same policy as PolicyActivity.
 */
public class PrivacyActivity extends PolicyActivity {
}
