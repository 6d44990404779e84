/*
 * Vertical scroll view that, at each touch-down, lets ancestors intercept only when it is already
 * at the top and asks them not to otherwise, so scrolled content keeps the touch while a drag from
 * the top can go to a parent.
 */
package com.zensatra.tiktokwallpaper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VideoScrollView extends ScrollView {
    public VideoScrollView(Context context) {
        super(context);
    }

    public VideoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (!canScrollVertically(-1)) {
                requestDisallowInterceptTouchEvent(false);
            } else {
                requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
