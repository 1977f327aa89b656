/*
 * A WheelView preloaded with the camera_modes string array; it starts on the first entry and moves
 * one item per playAnimation call.
 */
package com.valvatec.trackir.view;

import android.content.Context;
import android.util.AttributeSet;

import com.melvilix.WheelView;
import com.valvatec.trackir.R;

/**
 * The wheel of the camera's modes on the main screen's right panel.
 */
public class ModeSwitchView extends WheelView {
    private static final int ANIMATION_DURATION = 300;

    public ModeSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setItems(getResources().getStringArray(R.array.camera_modes));
    }

    /**
     * Moves the wheel by one mode.
     *
     * @param up true for the next mode, false for the previous one
     */
    public void playAnimation(boolean up) {
        // At the first or last mode, scroll clamps the target, so the wheel stays where it is.
        scroll(up ? 1 : -1, ANIMATION_DURATION);
    }
}
