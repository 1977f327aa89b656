package com.melvilix;

/**
 * @description Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {
    /**
     * wheel开始滚动
     *
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * wheel停止滚动
     *
     * @param wheel the wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
