/*
 * A RecyclerView whose width is measured without the parent's limit, so it can grow as wide as its
 * content.
 */
package com.zensatra.tiktokwallpaper.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class NoScrollRecyclerView extends RecyclerView {

    public NoScrollRecyclerView(Context context) {
        super(context);
    }


    public NoScrollRecyclerView(Context context, AttributeSet attrs){
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits the MeasureSpec size bits; AT_MOST
        // with it removes the width bound, and the height spec passes through unchanged.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
        super.onMeasure(expandSpec, heightSpec);
    }
}
