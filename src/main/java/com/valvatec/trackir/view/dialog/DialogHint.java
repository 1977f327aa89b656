/*
 * Builds a centered, non-cancelable dialog that shows an image resource and a text hint from
 * R.layout.dialog_with_hint, styled TextDialog unless a theme is passed; Back still dismisses it
 * through onKeyDown.
 */
package com.valvatec.trackir.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatec.trackir.R;

public class DialogHint extends Dialog {

    public DialogHint(Context context, int imgRes, String imgHint) {
        this(context, R.style.TextDialog, imgRes, imgHint);
    }

    public DialogHint(Context context, int theme, int imgRes, String imgHint) {
        super(context, theme);
        setContentView(R.layout.dialog_with_hint);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        ImageView ivHint = findViewById(R.id.dialog_hint_iv);
        TextView tvHint = findViewById(R.id.dialog_hint_tv);
        // Each view is filled only if the layout contains its id, so a layout lacking one of them
        // skips it instead of failing.
        if (ivHint != null) {
            ivHint.setImageResource(imgRes);
        }
        if (tvHint != null) {
            tvHint.setText(imgHint);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back and dismisses, because setCancelable(false) keeps the default Back path
        // from closing the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }
}
