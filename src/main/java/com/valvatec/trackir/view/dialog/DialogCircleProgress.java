/*
 * Shows a non-cancelable loading dialog holding only a circular indicator from
 * R.layout.dialog_circle_progress, styled TextDialog unless a theme is passed.
 */
package com.valvatec.trackir.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.valvatec.trackir.R;

/**
 *  再次封装Dialog类
 *  只有圆环形式的Loading
 */
public class DialogCircleProgress extends Dialog {
    public DialogCircleProgress(Context context) {
        this(context,R.style.TextDialog);
    }

    public DialogCircleProgress(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_circle_progress);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and closes the dialog here, since setCancelable(false) stops the
        // default Back handling from cancelling it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
