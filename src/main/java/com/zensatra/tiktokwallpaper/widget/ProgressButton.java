/*
 * A button-like layout that swaps a "next" icon for a loading indicator. Both views come from an
 * inflated layout, and setLoading toggles which one is visible.
 */
package com.zensatra.tiktokwallpaper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zensatra.tiktokwallpaper.R;

public class ProgressButton extends RelativeLayout {

    private ImageView ivNext;
    private RelativeLayout loadingLayout;

    public ProgressButton(Context context) {
        super(context);
        initView(context);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        // Passing this as the root attaches the layout to the button, so the returned view is the
        // button itself.
        View view = View.inflate(context, R.layout.widget_progressbutton,this);
        ivNext = view.findViewById(R.id.progressbutton_next);
        loadingLayout = view.findViewById(R.id.progressbutton_loading);
    }

    public void setLoading(boolean isLoading) {
        if (isLoading) {
            // INVISIBLE rather than GONE keeps each child's space, so the button does not change
            // size when it switches state.
            ivNext.setVisibility(INVISIBLE);
            loadingLayout.setVisibility(VISIBLE);
        } else {
            ivNext.setVisibility(VISIBLE);
            loadingLayout.setVisibility(INVISIBLE);
        }
    }
}
