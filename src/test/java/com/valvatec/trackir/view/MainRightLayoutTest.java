/*
 * Checks that vertical swipes on the main screen's right panel, starting below the mode wheel,
 * move the wheel. Each gesture moves it one step, forward when swiping up and back when swiping
 * down. Moves within the touch slop change nothing, and the slop is scaled with screen density.
 */
package com.valvatec.trackir.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.valvatec.trackir.MainActivity;
import com.valvatec.trackir.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainRightLayoutTest {
    private MainRightLayout panel;
    private ModeSwitchView wheel;

    @Before
    public void showMainScreen() {
        // Granted up front so MainActivity goes straight to the main layout.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        panel = activity.findViewById(R.id.main_right_layout);
        wheel = activity.findViewById(R.id.slide_view);
        // The swipes below start under the wheel, on the panel itself.
        assertTrue(panel.getHeight() > wheel.getBottom() + 200);
    }

    /** Sends a gesture through the panel's y positions, then lets the wheel's animation end. */
    private void swipe(int... ys) {
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            // The first point is DOWN, the last is UP and the rest are MOVE, 10 ms apart at x 10.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            panel.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, action, 10, ys[i], 0));
        }
        // One second lets any wheel animation finish before the item is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void swipeUpMovesToNextModeOncePerGesture_andSwipeDownBack() {
        int bottom = panel.getHeight() - 10;
        // A 120px rise over several moves still advances only one mode.
        swipe(bottom, bottom - 20, bottom - 60, bottom - 120, bottom - 120);
        assertEquals(1, wheel.getCurrentItem());

        // A 90px move back down returns to the first mode.
        swipe(bottom - 120, bottom - 90, bottom - 30, bottom - 30);
        assertEquals(0, wheel.getCurrentItem());
    }

    @Test
    public void moveWithinTouchSlop_changesNothing() {
        int bottom = panel.getHeight() - 10;
        // An 8px move counts as no swipe.
        swipe(bottom, bottom - 5, bottom - 8, bottom - 8);
        assertEquals(0, wheel.getCurrentItem());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void moveWithinScaledTouchSlop_changesNothingOnDenseScreen() {
        int bottom = panel.getHeight() - 10;
        // A 20px move, more than the 8px above, must still count as no swipe at xxhdpi density.
        swipe(bottom, bottom - 10, bottom - 20, bottom - 20);
        assertEquals(0, wheel.getCurrentItem());
    }
}
