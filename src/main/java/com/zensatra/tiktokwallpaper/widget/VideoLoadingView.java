/*
 * Shows a loading indicator by inflating a layout into itself and pulsing one of its views with
 * two parallel 500 ms animations, horizontal scale from 0 to 1 and alpha from 1 to 0.4, each
 * repeated 1000 times. Both start during construction, restart when the view is made visible and
 * are ended when it is hidden.
 */
package com.zensatra.tiktokwallpaper.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zensatra.tiktokwallpaper.R;

public class VideoLoadingView extends LinearLayout {
    private View viewAnimationLoad;
    private ObjectAnimator xAnimator;
    private ObjectAnimator alphaAnimator;

    public VideoLoadingView(Context context) {
        super(context);
        setupView(context);
    }

    public VideoLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    private void setupView(Context context) {
        View root = inflate(context, R.layout.layout_loading, this);
        viewAnimationLoad = root.findViewById(R.id.widget_animate_loading);
        animationView();
    }

    private void animationView() {
        xAnimator = ObjectAnimator.ofFloat(viewAnimationLoad, "scaleX", 0f, 1f);
        xAnimator.setStartDelay(0);
        xAnimator.setDuration(500);
        xAnimator.setRepeatCount(1000);
        xAnimator.start();


        alphaAnimator = ObjectAnimator.ofFloat(viewAnimationLoad, "alpha", 1f, 0.4f);
        alphaAnimator.setStartDelay(0);
        alphaAnimator.setDuration(500);
        alphaAnimator.setRepeatCount(1000);
        alphaAnimator.start();


    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            xAnimator.start();
            alphaAnimator.start();
        } else {
            // end() jumps each animator to its end value instead of leaving it mid-cycle.
            xAnimator.end();
            alphaAnimator.end();
        }
    }
}
