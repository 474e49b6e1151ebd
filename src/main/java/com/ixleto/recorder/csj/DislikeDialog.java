/*
 * Builds its rows in code in the constructor: one tappable row per filter word, and one extra row
 * when a personalization prompt is present. The click handlers look the listeners up at tap time,
 * so setting them after construction still works. A filter-word tap reports the word and closes
 * the dialog; the prompt row only reports and leaves the dialog open.
 */
package com.ixleto.recorder.csj;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeDialogBase;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;

/**
 * Custom dislike dialog: one row per filter word, plus a "why this ad" row when the ad offers a
 * personalization prompt.
 */
public class DislikeDialog extends DislikeDialogBase {

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }

    public interface OnPersonalizationPromptClick {
        void onClick(PersonalizationPrompt personalizationPrompt);
    }

    /**
     * Both may stay null; each click checks for null before calling.
     */
    private OnDislikeItemClick onDislikeItemClick;
    private OnPersonalizationPromptClick onPersonalizationPromptClick;

    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        // Must come before setContentView, since a window feature cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // With no filter words and no prompt the layout is empty and the dialog shows no rows.
        for (final FilterWord filterWord : dislikeInfo.getFilterWords()) {
            addRow(layout, filterWord.getName()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDislikeItemClick != null) {
                        onDislikeItemClick.onItemClick(filterWord);
                    }
                    // Dismisses even when no listener is set, so a word tap always closes the
                    // dialog.
                    dismiss();
                }
            });
        }
        final PersonalizationPrompt prompt = dislikeInfo.getPersonalizationPrompt();
        if (prompt != null) {
            // Unlike the word rows, this row does not dismiss the dialog.
            addRow(layout, "为什么看到此广告").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPersonalizationPromptClick != null) {
                        onPersonalizationPromptClick.onClick(prompt);
                    }
                }
            });
        }
        setContentView(layout);
    }

    /**
     * Padding is in raw pixels, not dp. The row is returned so the caller can attach its click
     * listener.
     */
    private TextView addRow(LinearLayout layout, String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setPadding(40, 30, 40, 30);
        layout.addView(tv);
        return tv;
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        this.onDislikeItemClick = onDislikeItemClick;
    }

    public void setOnPersonalizationPromptClick(OnPersonalizationPromptClick onPersonalizationPromptClick) {
        this.onPersonalizationPromptClick = onPersonalizationPromptClick;
    }
}
