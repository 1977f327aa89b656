/*
 * Shows a centered, non-cancelable dialog with a single text from R.layout.dialog_with_text,
 * styled TextDialog unless a theme is passed.
 */
package com.valvatec.trackir.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.valvatec.trackir.R;

public class DialogWithText extends Dialog {
    public DialogWithText(Context context, String text) {
        this(context, R.style.TextDialog, text);
    }

    public DialogWithText(Context context, int theme, String text) {
        super(context, theme);
        setContentView(R.layout.dialog_with_text);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        TextView tv = findViewById(R.id.dialog_tv);
        // The text is set only when the layout has R.id.dialog_tv, so a missing view is skipped
        // rather than failing.
        if (tv != null) {
            tv.setText(text);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and dismisses, since setCancelable(false) blocks the default cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
