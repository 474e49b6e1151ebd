package com.ixleto.recorder.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixleto.recorder.PolicyActivity;
import com.ixleto.recorder.R;
import com.ixleto.recorder.UserClauseActivity;

/**
 * The app's own dialog: new AlertDialog(context).builder() then the setters, then show(). A button
 * runs its listener and closes the dialog. The row of links to the user agreement and the privacy
 * policy shows unless setPrivacyAndUserClauseShow(false) turns it off.
 */
public class AlertDialog {

    private Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtMsg;
    private View linksLayout;
    private Button btnNeg;
    private Button btnPos;
    public EditText renameEt;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_alert_dialog, null);
        txtTitle = view.findViewById(R.id.txt_title);
        txtMsg = view.findViewById(R.id.txt_msg);
        renameEt = view.findViewById(R.id.rename_et);
        linksLayout = view.findViewById(R.id.links_ll);
        btnNeg = view.findViewById(R.id.btn_neg);
        btnPos = view.findViewById(R.id.btn_pos);

        view.findViewById(R.id.link_user_clause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, UserClauseActivity.class));
            }
        });
        view.findViewById(R.id.link_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, PolicyActivity.class));
            }
        });

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return this;
    }

    public AlertDialog setTitle(String title) {
        txtTitle.setText(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        txtMsg.setText(msg);
        return this;
    }

    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setPrivacyAndUserClauseShow(boolean show) {
        linksLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * The short prompts of the list and settings screens: the message is centred, where the
     * consent dialog's long text stays left-aligned.
     */
    public AlertDialog setNewFormat() {
        txtMsg.setGravity(Gravity.CENTER);
        return this;
    }

    /**
     * Shows the rename box filled with name, in place of the message.
     */
    public AlertDialog setRenameEtShow(boolean show, String name) {
        renameEt.setVisibility(show ? View.VISIBLE : View.GONE);
        txtMsg.setVisibility(show ? View.GONE : View.VISIBLE);
        renameEt.setText(name);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        return setButton(btnPos, text, listener);
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        return setButton(btnNeg, text, listener);
    }

    private AlertDialog setButton(Button button, String text, final View.OnClickListener listener) {
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
