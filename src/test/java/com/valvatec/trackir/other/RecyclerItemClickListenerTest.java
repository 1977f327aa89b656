/*
 * Checks RecyclerItemClickListener on a RecyclerView of three 50px text rows. A short tap on a row
 * reports a click with that row's view and position. A press held past the long-press timeout
 * reports a long click and no click, and a tap below the rows reports nothing.
 */
package com.valvatec.trackir.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecyclerItemClickListenerTest {
    private RecyclerView list;

    private void touch(int action, int y) {
        long time = SystemClock.uptimeMillis();
        // Sent through dispatchTouchEvent so the list's item touch listeners see the events as
        // they would arrive from the window.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 10, y, 0));
    }

    @Test
    public void tapClicksItem_longPressLongClicksIt_tapOutsideNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                // Fixed 50px rows put item 0 at y 0 to 50, item 1 at 50 to 100 and item 2 at 100
                // to 150, so y 75 is on item 1 and y 125 on item 2.
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("item " + position);
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        List<String> calls = new ArrayList<>();
        list.addOnItemTouchListener(new RecyclerItemClickListener(activity, list,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        calls.add("click " + ((TextView) view).getText() + " at " + position);
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                        calls.add("long " + ((TextView) view).getText() + " at " + position);
                    }
                }));
        activity.setContentView(list);
        // Running the main looper lets the list measure and lay out its rows before any touch.
        shadowOf(Looper.getMainLooper()).idle();

        touch(MotionEvent.ACTION_DOWN, 75);
        touch(MotionEvent.ACTION_UP, 75);
        // y 300 is below the last row, so no child is under the touch.
        touch(MotionEvent.ACTION_DOWN, 300);
        touch(MotionEvent.ACTION_UP, 300);
        touch(MotionEvent.ACTION_DOWN, 125);
        // Holding 100 ms past the long-press timeout makes the press long; the UP that follows
        // must not add a click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        touch(MotionEvent.ACTION_UP, 125);

        assertEquals(List.of("click item 1 at 1", "long item 2 at 2"), calls);
    }
}
