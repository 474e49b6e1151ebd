/*
 * Sends the typed feedback through the system share chooser as plain text; nothing is stored or
 * sent by the app itself.
 */
package com.ixleto.recorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixleto.recorder.utils.StatusBarUtils;
import com.ixleto.recorder.utils.Utils;

/**
 * Feedback: the text goes out through a plain-text share, then the page closes.
 */
public class FeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.my_blue);

        ((TextView) findViewById(R.id.title)).setText("意见反馈");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        final EditText feedbackEt = findViewById(R.id.feedback_et);
        findViewById(R.id.feedback_send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input made only of spaces or line breaks counts as empty and
                // is rejected below.
                String text = feedbackEt.getText().toString().trim();
                if (text.isEmpty()) {
                    Utils.popShortShow(FeedbackActivity.this, "反馈内容不能为空哦~");
                    return;
                }
                // ACTION_SEND with the text/plain type and the text in EXTRA_TEXT lets any app
                // that accepts shared text take the feedback.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, text);
                // The chooser lists each app that accepts the intent; the title is shown above
                // that list.
                startActivity(Intent.createChooser(intent, "意见反馈"));
                // The page closes as soon as the chooser opens, so the typed text is not kept if
                // the share is cancelled.
                finish();
            }
        });
    }
}
