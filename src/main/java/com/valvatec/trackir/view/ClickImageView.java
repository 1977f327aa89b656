/*
 * An ImageView that shows it is pressed by changing its alpha.
 */
package com.valvatec.trackir.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView used as a button: dimmed while it is pressed.
 */
public class ClickImageView extends ImageView {

    public ClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Any alpha set elsewhere is overwritten on every press and release.
        setAlpha(pressed ? 0.5f : 1f);
    }
}
