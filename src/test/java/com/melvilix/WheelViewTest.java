/*
 * Drives a four-item WheelView directly and records every listener callback in calls. It checks
 * their order for a code scroll, clamping at the last item, a drag that settles on the next item,
 * and taps.
 */
package com.melvilix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
    private WheelView wheel;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void createWheel() {
        wheel = new WheelView(RuntimeEnvironment.getApplication(), null);
        wheel.setItems(new String[]{"a", "b", "c", "d"});
        // UNSPECIFIED specs let the wheel take its own size of three rows, so getHeight divided by
        // 3 is about one row height.
        wheel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        wheel.layout(0, 0, wheel.getMeasuredWidth(), wheel.getMeasuredHeight());
        wheel.setOnWheelScrollListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView w) {
                calls.add("started");
            }

            @Override
            public void onScrollingFinished(WheelView w) {
                calls.add("finished");
            }
        });
        wheel.setOnWheelChangedListener((w, oldVal, newVal) -> calls.add("changed " + oldVal + "->" + newVal));
        wheel.setOnWheelClickedListener((w, position) -> calls.add("clicked " + position));
    }

    private void settle() {
        // Advancing the paused main looper by one second runs the 200 and 300 ms animations to
        // their end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void touch(int action, float y) {
        long time = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(time, time, action, wheel.getWidth() / 2f, y, 0));
    }

    @Test
    public void scrollInCode_reportsStartChangeFinishOnce() {
        // One two-item run gives one start, one change straight from 0 to 2 and one finish, with
        // no changes in between.
        wheel.scroll(2, 300);
        settle();

        assertEquals(List.of("started", "changed 0->2", "finished"), calls);
        assertEquals(2, wheel.getCurrentItem());
    }

    @Test
    public void scrollPastLastItem_stopsOnIt() {
        wheel.scroll(10, 300);
        settle();
        assertEquals(3, wheel.getCurrentItem());
    }

    @Test
    public void dragUpByAnItem_settlesOnNext_andTapOnCurrentItemClicksIt() {
        float middle = wheel.getHeight() / 2f;
        float itemHeight = wheel.getHeight() / 3f;
        // The finger rises 1.2 rows in two moves, so the offset reaches about 1.2 rows and the
        // release settles on item 1.
        touch(MotionEvent.ACTION_DOWN, middle + itemHeight);
        touch(MotionEvent.ACTION_MOVE, middle + itemHeight / 2);
        touch(MotionEvent.ACTION_MOVE, middle - itemHeight / 5);
        touch(MotionEvent.ACTION_UP, middle - itemHeight / 5);
        settle();

        // A tap on the centre clicks the now current item 1; a tap one row below is outside the
        // half-row band and adds nothing.
        touch(MotionEvent.ACTION_DOWN, middle);
        touch(MotionEvent.ACTION_UP, middle);
        touch(MotionEvent.ACTION_DOWN, middle + itemHeight);
        touch(MotionEvent.ACTION_UP, middle + itemHeight);

        assertEquals(List.of("started", "changed 0->1", "finished", "clicked 1"), calls);
    }
}
