/*
 * Draws a list of strings as a vertical wheel centred on one row. It turns drags, taps and scroll
 * calls into a pixel offset, mScrollY. During a drag, GestureDetector's onScroll moves mScrollY
 * directly. On release, and in scroll(), animateTo runs a ValueAnimator towards a whole row, and
 * its end calls finishScrolling, which snaps the offset, updates mCurrentItem and notifies
 * listeners. mScrolling brackets each run so the scroll listener hears one start and one finish,
 * and a running animator is ended before any new gesture or scroll.
 */
package com.melvilix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * @description A vertical wheel of text items: the current item in the middle, its neighbours
 * above and below. It scrolls by dragging or from code and always settles on an item.
 */
public class WheelView extends View {
    /**
     * Rows the measured height makes room for: the centred item and one neighbour on each side.
     */
    private static final int VISIBLE_ITEMS = 3;
    /**
     * Milliseconds for the snap to a whole row after a drag is released.
     */
    private static final int SETTLE_DURATION = 200;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mItemHeight;
    private final GestureDetector mGestureDetector;
    private String[] mItems = new String[0];
    /**
     * Index of the settled item; it changes only in finishScrolling and setItems, never in the
     * middle of a drag or animation.
     */
    private int mCurrentItem;
    /**
     * Scroll position in pixels: item i is in the middle at i * mItemHeight.
     */
    private float mScrollY;
    /**
     * True from the first drag move or scroll() call until finishScrolling; it keeps start and
     * finish reports paired and stops taps from clicking during a run.
     */
    private boolean mScrolling;
    /**
     * Kept so a running animation can be ended early; ending it runs its end listener, so the
     * wheel settles before the next move.
     */
    private ValueAnimator mAnimator;

    private OnWheelChangedListener mChangedListener;
    private OnWheelScrollListener mScrollListener;
    private OnWheelClickedListener mClickedListener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        // Two text heights per row: with 18sp text at density 1, that is 18px text in 36px rows.
        mItemHeight = mPaint.getTextSize() * 2;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Called before the offset changes, so the start report comes ahead of any
                // movement.
                startScrolling();
                // distanceY is positive when the finger moves up, which scrolls towards later
                // items; setScrollPosition clamps the result.
                setScrollPosition(mScrollY + distanceY);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Counts only taps within half a row of the vertical centre, that is on the
                // centred item, and only while no run is in progress.
                if (!mScrolling && mClickedListener != null
                        && Math.abs(e.getY() - getHeight() / 2f) < mItemHeight / 2) {
                    mClickedListener.onItemClicked(WheelView.this, mCurrentItem);
                }
                return true;
            }
        });
    }

    public void setItems(String[] items) {
        // Resets to the first item without notifying listeners; requestLayout is needed because
        // the measured width follows the widest string.
        mItems = items;
        mCurrentItem = 0;
        mScrollY = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        mChangedListener = listener;
    }

    public void setOnWheelScrollListener(OnWheelScrollListener listener) {
        mScrollListener = listener;
    }

    public void setOnWheelClickedListener(OnWheelClickedListener listener) {
        mClickedListener = listener;
    }

    /**
     * Scrolls by a number of items with an animation, stopping at the first or the last item.
     *
     * @param itemsToScroll items to move, positive towards the last one
     * @param time          duration of the animation in milliseconds
     */
    public void scroll(int itemsToScroll, int time) {
        // Ending the previous animation first settles the wheel on its target, so two quick
        // scroll(1) calls from item 0 end on item 2.
        if (mAnimator != null && mAnimator.isStarted()) {
            mAnimator.end();
        }
        startScrolling();
        animateTo(mCurrentItem + itemsToScroll, time);
    }

    private void startScrolling() {
        if (!mScrolling) {
            mScrolling = true;
            if (mScrollListener != null) {
                mScrollListener.onScrollingStarted(this);
            }
        }
    }

    private void setScrollPosition(float scrollY) {
        // Clamps to the offsets of the first and last item: with 4 items in 36px rows, 0 to 108.
        // With no items the upper bound is negative, so the result is 0.
        mScrollY = Math.max(0, Math.min(scrollY, (mItems.length - 1) * mItemHeight));
        invalidate();
    }

    private void animateTo(int item, int time) {
        // Out-of-range targets stop at the ends, so scroll(10) on 4 items goes to item 3; the
        // animation starts from the current offset, which may lie between rows.
        item = Math.max(0, Math.min(item, mItems.length - 1));
        mAnimator = ValueAnimator.ofFloat(mScrollY, item * mItemHeight);
        mAnimator.setDuration(time);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setScrollPosition((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finishScrolling();
            }
        });
        mAnimator.start();
    }

    private void finishScrolling() {
        int oldItem = mCurrentItem;
        // Rounds to the nearest row, so an offset of 43.2 with 36px rows gives item 1, and the
        // next line snaps the offset exactly onto it.
        mCurrentItem = Math.round(mScrollY / mItemHeight);
        mScrollY = mCurrentItem * mItemHeight;
        invalidate();
        // The change is reported before the finish and only when the item differs; mScrolling is
        // still true while onChanged runs.
        if (mCurrentItem != oldItem && mChangedListener != null) {
            mChangedListener.onChanged(this, oldItem, mCurrentItem);
        }
        mScrolling = false;
        if (mScrollListener != null) {
            mScrollListener.onScrollingFinished(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A new touch ends a running animation, so the drag starts from a settled item and reports
        // its own start.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mAnimator != null && mAnimator.isStarted()) {
            mAnimator.end();
        }
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A tap without movement never set mScrolling, so nothing animates for it.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScrolling) {
            // A drag settles on the item nearest to the middle.
            animateTo(Math.round(mScrollY / mItemHeight), SETTLE_DURATION);
        }
        // Consuming every event, including ACTION_DOWN, keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (String item : mItems) {
            width = Math.max(width, mPaint.measureText(item));
        }
        // Width is the widest string plus one row height of margin, and height is three rows;
        // resolveSize lets the parent's spec override both.
        setMeasuredDimension(resolveSize((int) (width + mItemHeight), widthMeasureSpec),
                resolveSize((int) (mItemHeight * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        // Uses the same rounding as the settle step, so the white highlight moves to the next item
        // once a drag passes halfway.
        int nearest = Math.round(mScrollY / mItemHeight);
        for (int i = 0; i < mItems.length; i++) {
            // Item i is drawn at the centre exactly when mScrollY equals i row heights; items more
            // than a row outside the view are skipped.
            float y = middle + i * mItemHeight - mScrollY;
            if (y < -mItemHeight || y > getHeight() + mItemHeight) {
                continue;
            }
            mPaint.setColor(i == nearest ? Color.WHITE : Color.GRAY);
            // ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down and centres the glyphs on y.
            canvas.drawText(mItems[i], getWidth() / 2f, y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }
}
