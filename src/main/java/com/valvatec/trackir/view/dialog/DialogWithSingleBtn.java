/*
 * Shows a one-button alert whose title, message and button label come from the constructor. Each
 * showDialog call creates and shows a new AlertDialog and puts R.layout.dialog_with_single_button
 * in its window at the width from R.dimen.dialog_width. A button click runs the optional callback
 * and then dismisses the dialog.
 */
package com.valvatec.trackir.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valvatec.trackir.R;

public class DialogWithSingleBtn {

    private Context context;
    private String title;
    private String content;
    private String btnStr;

    public DialogWithSingleBtn(Context context, String title, String content, String btnStr) {
        this.context = context;
        this.title = title;
        this.content = content;
        this.btnStr = btnStr;
    }

    public void showDialog(final DialogWithSingleBtnInterface dialogWithSingleBtnInterface) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // show() comes before setContentView because the alert installs its own layout when first
        // shown; replacing the window content afterward is what puts the custom layout in place.
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        final Window window = alertDialog.getWindow();
        window.setWindowAnimations(R.style.dialog_animation_style);
        window.setContentView(R.layout.dialog_with_single_button);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = context.getResources().getDimensionPixelOffset(R.dimen.dialog_width);
        window.setAttributes(p);

        TextView title_tv = window.findViewById(R.id.dialog_title);
        title_tv.setText(title);
        TextView content_tv = window.findViewById(R.id.dialog_message);
        content_tv.setText(content);

        TextView ok = window.findViewById(R.id.dialog_ok);
        ok.setText(btnStr);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback is allowed: the click then only dismisses.
                if (dialogWithSingleBtnInterface != null) {
                    dialogWithSingleBtnInterface.dialogWithSingleBtnOnClick();
                }
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
    }

    public interface DialogWithSingleBtnInterface {
        void dialogWithSingleBtnOnClick();
    }
}
