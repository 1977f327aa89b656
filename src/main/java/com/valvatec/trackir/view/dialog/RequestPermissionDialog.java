/*
 * Shows a permission-request prompt from R.layout.dialog_button_require_permission with a cancel
 * and an ok button, reusing DialogNormal's click listener type. Each show() call builds and keeps
 * a new AlertDialog; the buttons only forward clicks to the listener and do not close the dialog
 * themselves, so the caller closes it with dismiss().
 */
package com.valvatec.trackir.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valvatec.trackir.R;

/**
 * @description 请求权限的Dialog
 */
public class RequestPermissionDialog {

    private Context mContext;
    private Dialog alertDialog;

    public RequestPermissionDialog(Context context) {
        this.mContext = context;
    }

    public void show(final DialogNormal.DialogNormalClickListener dialogNormalClickListener) {
        alertDialog = new AlertDialog.Builder(mContext).create();
        // Shown first so the alert's own layout is in place before the window content replaces it.
        alertDialog.show();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        Window window = alertDialog.getWindow();
        window.setWindowAnimations(R.style.dialog_animation_style);
        window.setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_button_require_permission, null));
        // Clearing this flag lets the input method appear for views in this custom content.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager.LayoutParams p = window.getAttributes();
        window.setAttributes(p);
        View cancelBtn = window.findViewById(R.id.dialog_cancle_button);
        View requestBtn = window.findViewById(R.id.dialog_ok_button);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNormalClickListener.onDialogNormalCancelBtnClick();
            }
        });
        requestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNormalClickListener.onDialogNormalOkBtnClick();
            }
        });
    }

    /**
     * Only the most recently shown dialog is tracked; calling this before show() or after it is
     * closed does nothing.
     */
    public void dismiss() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
}
