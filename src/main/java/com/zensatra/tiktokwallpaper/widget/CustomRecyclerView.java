/*
 * A RecyclerView that decides, on each move, whether its parent may take over the gesture, so that
 * mostly horizontal swipes go to the parent while other drags stay in the list. The start point is
 * recorded on ACTION_DOWN and compared on every ACTION_MOVE.
 */
package com.zensatra.tiktokwallpaper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {

    float startX;

    float startY;

    boolean isHorizotalScroll = false;
    boolean isFirstTouch = true;


    public CustomRecyclerView(@NonNull Context context) {
        super(context);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch ( e . getAction ( ) ) {

            case MotionEvent . ACTION_DOWN : {

                // Halts any running fling so the new touch starts on a still list.
                stopScroll();
                isFirstTouch = true;

                startX = e. getX( ) ;

                startY = e. getY( ) ;

                break ;

            }

            case MotionEvent . ACTION_MOVE : {

                float dx = e. getX ( ) - startX ;

                float dy = e. getY ( ) - startY ;

                //横向滑动时允许父控件拦截事件

                isHorizotalScroll = Math . abs ( dx ) >= Math . abs ( dy ) * 2 ;

                if(isHorizotalScroll) {

                    this.getParent ( ). requestDisallowInterceptTouchEvent ( false ) ;

                } else {

                    this.getParent ( ). requestDisallowInterceptTouchEvent ( true ) ;

                }

                break ;

            }

            case MotionEvent . ACTION_UP : {

                isFirstTouch = true;

                //离开时，禁止父控件拦截事件

                this.getParent ( ). requestDisallowInterceptTouchEvent ( true ) ;



                break ;

            }

        }

        // The event is always passed on, so normal RecyclerView scrolling still runs after the
        // parent flag is set.
        return super. dispatchTouchEvent(e);

    }

}
