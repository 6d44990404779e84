/*
 * An ImageView that clips its image content to a rounded rectangle on every draw.
 */
package com.zensatra.tiktokwallpaper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class RoundCornerImageView extends ImageView {

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        //设置圆角大小
        final int width = getWidth();
        final int height = getHeight();
        // Radius is in pixels, so the rounding looks smaller on denser screens.
        int r = 10;
        RectF rect = new RectF(0f, 0f, width,height);
        path.addRoundRect(rect,r,r, Path.Direction.CW);
        // Clipping happens before super.onDraw, so it shapes the image; the background is drawn
        // before onDraw and stays square.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
