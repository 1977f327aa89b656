package com.melvilix;

/**
 * @description Interface of WheelClickEvent for main menu item .
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current main menu  item clicked
     * <p>
     *
     * @param picker   the current WheelPicker view
     * @param position the main menu item's position in current wheel
     */
    void onItemClicked(WheelView picker, int position);
}
