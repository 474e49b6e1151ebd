/*
 * Shows two on/off switches drawn from SPUtil's btn1 and btn2 values. Each tap inverts the stored
 * value, then reads it back to redraw, so the picture always matches what SPUtil holds.
 */
package com.ixleto.recorder;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleto.recorder.utils.SPUtil;
import com.ixleto.recorder.utils.StatusBarUtils;

/**
 * Personalisation: two toggles kept in SPUtil's btn1 (content) and btn2 (ads).
 */
public class GeXingHuaActivity extends AppCompatActivity {

    /**
     * Opened with the same "recorder" name as the other screens, so these switches live beside the
     * recording list and settings.
     */
    private SPUtil spUtil;
    private ImageView toggleBtn1;
    private ImageView toggleBtn2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gexinghua);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.my_blue);

        ((TextView) findViewById(R.id.title)).setText("个性化设置");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        spUtil = new SPUtil(this, "recorder");
        toggleBtn1 = findViewById(R.id.toggle_btn1);
        toggleBtn2 = findViewById(R.id.toggle_btn2);
        // The switches start from the stored values, not from any default in the layout.
        showToggle(toggleBtn1, spUtil.getBtn1());
        showToggle(toggleBtn2, spUtil.getBtn2());

        toggleBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new value is written first and read back after, so the drawn state follows
                // what SPUtil holds and not a local copy.
                spUtil.setBtn1(!spUtil.getBtn1());
                showToggle(toggleBtn1, spUtil.getBtn1());
            }
        });
        toggleBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spUtil.setBtn2(!spUtil.getBtn2());
                showToggle(toggleBtn2, spUtil.getBtn2());
            }
        });
    }

    /**
     * Only the background drawable is swapped; the two drawables stand for the on and off states.
     */
    private void showToggle(ImageView toggle, boolean on) {
        toggle.setBackgroundResource(on ? R.drawable.toggle_on : R.drawable.toggle_off);
    }
}
