/*
 * Turns touches on a RecyclerView into item click and long-press callbacks. onInterceptTouchEvent
 * feeds each event to a GestureDetector. When the detector reports a completed tap, the child
 * under the finger and its layout position go to onItemClick and the event is consumed. Long
 * presses are reported from the detector's own callback instead. Touches outside any child, or
 * with no listener set, pass on to the list.
 */
package com.valvatec.trackir.other

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class RecyclerItemClickListener
    (context: Context, recyclerView: RecyclerView, private val mListener: OnItemClickListener?) : RecyclerView.OnItemTouchListener {
    internal var mGestureDetector: GestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
    override fun onLongPress(e: MotionEvent) {
        val child = recyclerView.findChildViewUnder(e.getX(), e.getY())
        if (child != null && mListener != null) {
            mListener.onLongItemClick(child, recyclerView.getChildLayoutPosition(child))
        }
    }

    // Returning true here is what makes mGestureDetector.onTouchEvent report the tap, which
    // triggers onItemClick in onInterceptTouchEvent.
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return true
    }
})
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun onLongItemClick(view: View, position: Int)
    }

    override fun onInterceptTouchEvent(view: RecyclerView, e: MotionEvent): Boolean {
        val childView: View? = view.findChildViewUnder(e.getX(), e.getY())
        // The && order means the detector sees an event only while a child lies under it and a
        // listener exists, so a gesture that starts in empty space never reaches it.
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            mListener.onItemClick(childView, view.getChildLayoutPosition(childView))
            return true
        }
        return false
    }

    override fun onTouchEvent(view: RecyclerView, motionEvent: MotionEvent) {}
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

}
