/*
 * Reuses UserClauseActivity's page, replacing only the title and the text resource.
 */
package com.ixleto.recorder;

/**
 * The privacy policy page.
 */
public class PolicyActivity extends UserClauseActivity {

    @Override
    protected String getPageTitle() {
        return "隐私政策";
    }

    @Override
    protected int getPageText() {
        return R.string.privacy_policy;
    }
}
