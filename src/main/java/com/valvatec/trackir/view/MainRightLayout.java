package com.valvatec.trackir.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.valvatec.trackir.R;

/**
 * 继承自LinearLayout
 * 主要用于处理上下滑动手势，进而控制模式切换View的动画
 */
public class MainRightLayout extends LinearLayout {
    private final static String TAG = "MainRightLayout";
    /**
     * 模式切换View
     */
    private ModeSwitchView mModeSwitchView;
    /**
     * Set to the touch slop scaled for the screen's density, so movement shorter than that counts
     * as a tap and starts no mode switch.
     */
    private int mMinDistance;//上下滑动距离
    private int mLastY;
    private boolean isSlide;

    public MainRightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.switchView);
        a.recycle();
        init();
    }

    /**
     * 一些初始化操作
     */
    private void init() {
        // A clickable view gets true back from the base onTouchEvent on ACTION_DOWN, so the MOVE
        // events of the same gesture keep arriving here.
        setClickable(true);
        mMinDistance = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * 布局加载完成后获取模式切换View
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up after inflation so the child exists; onTouchEvent calls it on the first long
        // enough move.
        mModeSwitchView = findViewById(R.id.slide_view);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            //按下初始化
            case MotionEvent.ACTION_DOWN:
                isSlide = false;
                mLastY = y;
                break;
            //滑动手势
            case MotionEvent.ACTION_MOVE:
                int deltaY = y - mLastY;
                //滑动距离超过阈值且本次按下后尚未触发
                if (Math.abs(deltaY) > mMinDistance && !isSlide) {
                    // Upward moves pass true. With a slop of 8 (mdpi), going from y=300 to y=290
                    // gives -10, which exceeds 8 and passes true.
                    mModeSwitchView.playAnimation(deltaY < 0);
                    isSlide = true;
                    mLastY = y;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

}
