package com.melvilix;

/**
 * @description Wheel Changed listener interface.
 */
public interface OnWheelChangedListener {
    /**
     * 滚动改变事件
     *
     * @param picker 不同滚轮
     * @param oldVal 旧滚动结束值position
     * @param newVal 新滚动结束值position
     */
    void onChanged(WheelView picker, int oldVal, int newVal);
}
