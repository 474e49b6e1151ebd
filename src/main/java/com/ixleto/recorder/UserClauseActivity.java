/*
 * Builds one title-and-text page; subclasses change only the two hooks that supply the title and
 * the text resource.
 */
package com.ixleto.recorder;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.ixleto.recorder.utils.StatusBarUtils;

/**
 * The user agreement: a plain text page under the title bar. PolicyActivity shows the privacy
 * policy the same way.
 */
public class UserClauseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.my_blue);

        ((TextView) findViewById(R.id.title)).setText(getPageTitle());
        ((TextView) findViewById(R.id.page_text)).setText(getPageText());
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Called from onCreate; subclasses override it to give their own title.
     */
    protected String getPageTitle() {
        return "用户协议";
    }

    /**
     * Returns a string resource id, so setText loads the text from resources rather than a
     * literal.
     */
    protected int getPageText() {
        return R.string.user_clause;
    }
}
