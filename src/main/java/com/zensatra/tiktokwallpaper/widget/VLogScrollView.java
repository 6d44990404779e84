/*
 * Holds one wide child view and pages its content horizontally in fixed-width items. setDataSize
 * measures the child and splits its width, less equal side paddings, into item widths. A
 * GestureDetector drags the child's scroll position under the finger, and a mostly horizontal move
 * past touch slop stops ancestors from intercepting. On finger lift or a fling, a Scroller
 * animation stepped by a posted Runnable snaps the scroll to the start of the current or next
 * item, or to the right end. childView is found in onFinishInflate and must exist before
 * setDataSize is called.
 */
package com.zensatra.tiktokwallpaper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.zensatra.tiktokwallpaper.R;

public class VLogScrollView extends FrameLayout {
    public VLogScrollView(Context context) {
        super(context);
    }

    private int mLastMotionX;
    private boolean mIsBeingDragged = false;

    private int mActivePointerId = -1;

    private Scroller mScroller;
    private int mChildCount;
    private int mChildViewWidth;
    public View childView;
    /**
     * Padding on each side of the item strip, read from a dimension resource in the two-argument
     * constructor; item edges are counted from leftPaddingWidth.
     */
    private int leftPaddingWidth = 0;
    private int rightPaddingWidth = 0;
    private int mChildItemViewWidth;
    private int mTouchSlop;
    private GestureDetector mGestureDetector;
    private PanelOnGestureListener mGestureListener;

    public VLogScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGestureListener = new PanelOnGestureListener();
        mGestureDetector = new GestureDetector(mGestureListener);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        leftPaddingWidth = getResources().getDimensionPixelSize(R.dimen.dimen_15);
        rightPaddingWidth = leftPaddingWidth;
    }

    /**
     * Measures childView with no size limit and divides its width, less both paddings, by the item
     * count. For example, a 1230 px child with 15 px paddings and 4 items gives (1230 - 30) / 4 =
     * 300 px per item. Counts of zero or less are ignored and leave earlier values; until a
     * positive count arrives the item width is 0, so every item lookup returns index 0.
     */
    public void setDataSize(int mChildCount) {
        if (mChildCount > 0) {
            this.mChildCount = mChildCount;
            int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            childView.measure(w, h);
            mChildViewWidth = childView.getMeasuredWidth();
            mChildItemViewWidth = (mChildViewWidth - leftPaddingWidth - rightPaddingWidth) / mChildCount;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        childView = getChildAt(0);
    }

    /**
     * Places each child at the top-left with its full measured size, not limited to this view's
     * width, so a wide child keeps its width and is paged by scrolling its own content rather than
     * by being moved.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = this.getChildAt(i);
            if (child != null) {
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }

    /**
     * Returns the i for which scrollX lies strictly between item i's left edge, i * itemWidth +
     * leftPaddingWidth, and the next edge. With 300 px items and 15 px padding, scrollX 500 falls
     * in (315, 615) and gives 1. A scrollX exactly on an edge, at or below the left padding, or
     * past the last item falls back to 0.
     */
    private int getCurrentScrollItemViewIndex(int scrollX) {
        int index = 0;
        for (int i = 0; i < mChildCount; i++) {
            if (scrollX > ((mChildItemViewWidth) * i + leftPaddingWidth) && scrollX < ((mChildItemViewWidth) * (i + 1) + leftPaddingWidth)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * True once scrollX passes the point where the current item's right edge, (index + 1) *
     * itemWidth + leftPaddingWidth, would sit at this view's horizontal centre.
     */
    private boolean isSrollLeft(int scrollX) {
        int index = (getCurrentScrollItemViewIndex(scrollX) + 1) * mChildItemViewWidth + leftPaddingWidth - getWidth() / 2;
        return (scrollX > index);
    }

    /**
     * True when scrollX is past the middle of the current item. For index 1 with 300 px items and
     * 15 px padding, the threshold is 300 + 150 + 15 = 465, so scrollX 500 counts as past it.
     */
    private boolean isPastItemMidpoint(int scrollX) {
        int index = getCurrentScrollItemViewIndex(scrollX) * mChildItemViewWidth + mChildItemViewWidth / 2 + leftPaddingWidth;
        return (scrollX > index);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the active pointer id is recorded here; every event still reaches the FrameLayout
        // handling below.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mActivePointerId = event.getPointerId(0);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            mActivePointerId = -1;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            final int activePointerIndex = event.findPointerIndex(mActivePointerId);
            if (activePointerIndex == -1) {
                return super.onTouchEvent(event);
            }

            final int x = (int) event.getX(activePointerIndex);
            if (mIsBeingDragged) {
                mLastMotionX = x;
            }
        }
        return super.onTouchEvent(event);
    }

    float startX;
    float startY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Past the midpoint, the snap goes to the next item's start, (index + 1) * itemWidth,
            // or to the right end from the second-to-last item; otherwise it returns to index *
            // itemWidth. For example, scrollX 500 in item 1 gives offsetX = -(600 - 500) = -100,
            // and scrollChildView's inverted sign carries the child to 600.
            if (isPastItemMidpoint(getChildScrollX())) {
                if (getCurrentScrollItemViewIndex(getChildScrollX()) == mChildCount - 2) {
                    // The right end is scrollX = mChildViewWidth - getWidth(), the largest value
                    // onScroll allows.
                    int offsetX = -(mChildViewWidth - getChildScrollX() - getWidth());
                    scrollChildView(offsetX);
                } else {
                    int offsetX = -((getCurrentScrollItemViewIndex(getChildScrollX()) + 1) * mChildItemViewWidth - getChildScrollX());
                    scrollChildView(offsetX);
                }
            } else {
                int offsetX = getChildScrollX() - getCurrentScrollItemViewIndex(getChildScrollX()) * mChildItemViewWidth;
                scrollChildView(offsetX);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float endX = event.getX();
            float endY = event.getY();
            // Counts as horizontal only when x travel since ACTION_DOWN is at least twice the y
            // travel; the flag also gates dragging in onScroll.
            isHorizotalScroll = Math.abs(endX - startX) >= Math.abs(endY - startY) * 2;
            int dx = (int) Math.abs(endX - startX);
            // Once a horizontal move exceeds touch slop, ancestors are told not to intercept so a
            // parent scroller cannot take the gesture; otherwise they may.
            if (isHorizotalScroll && dx > mTouchSlop) {
                getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                getParent().requestDisallowInterceptTouchEvent(false);
            }

        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = event.getX();
            startY = event.getY();

        }
        // The detector is fed after the snap code, so an onFling call here restarts the Scroller
        // and replaces the target chosen above.
        mGestureDetector.onTouchEvent(event);

        return super.dispatchTouchEvent(event);
    }

    boolean isHorizotalScroll = false;

    private int getChildScrollX() {
        return childView.getScrollX();
    }

    /**
     * Takes the gesture from children once the finger has moved more than touch slop horizontally
     * from the last recorded x. From then on ACTION_MOVE is intercepted at once, until ACTION_UP
     * or ACTION_CANCEL clears the flag.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        if ((action == MotionEvent.ACTION_MOVE) && (mIsBeingDragged)) {
            return true;
        }

        if (super.onInterceptTouchEvent(ev)) {
            return true;
        }

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                final int activePointerId = mActivePointerId;
                if (activePointerId == -1) {
                    break;
                }

                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    break;
                }
                final int x = (int) ev.getX(pointerIndex);
                final int xDiff = Math.abs(x - mLastMotionX);
                if (xDiff > mTouchSlop) {
                    mIsBeingDragged = true;
                    mLastMotionX = x;
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                final int x = (int) ev.getX();
                mLastMotionX = x;
                mIsBeingDragged = false;
                mActivePointerId = ev.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                mActivePointerId = -1;
                break;
            case MotionEvent.ACTION_UP:
                mIsBeingDragged = false;
                mActivePointerId = -1;
                break;
        }

        return mIsBeingDragged;
    }

    /**
     * Steps the Scroller one frame at a time by reposting itself on childView until
     * computeScrollOffset reports the end. The child moves by mChildLastFlingy - currX, the
     * opposite of the Scroller's own progress, so scrollChildView(-100) raises the child's scrollX
     * by 100.
     */
    private final Runnable mScrollChildRun = new Runnable() {
        @Override
        public void run() {
            if (mScroller.isFinished()) {
                return;
            }
            boolean more = mScroller.computeScrollOffset();
            int x = mScroller.getCurrX();
            int delta = mChildLastFlingy - x;
            if (delta != 0) {
                childView.scrollBy(delta, 0);
                mChildLastFlingy = x;
            }

            if (more) {
                childView.post(mScrollChildRun);
            }
        }
    };

    /**
     * onDown returns true so the detector keeps delivering the rest of the gesture to onScroll and
     * onFling.
     */
    public class PanelOnGestureListener implements GestureDetector.OnGestureListener {
        float disdx = 0;

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (isHorizotalScroll) {
                // distanceX is the movement since the previous scroll event, positive when the
                // finger moves left; its fractional part is kept in disdx and added to the next
                // step. The step is clamped so scrollX stays within 0..mChildViewWidth -
                // getWidth(), for example 0..830 for a 1230 px child in a 400 px view.
                int dx = (int) (disdx + distanceX);
                disdx = distanceX - (int) distanceX;
                if (childView.getScrollX() + distanceX <= 0) {
                    dx = -childView.getScrollX();
                } else if (childView.getScrollX() + distanceX >= (mChildViewWidth - getWidth())) {
                    dx = mChildViewWidth - getWidth() - childView.getScrollX();
                }
                childView.scrollBy(dx, 0);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean isSrollLeft;
            // Only a leftward fling that is faster horizontally than vertically advances to the
            // next item or the right end; any other fling, including a rightward one, returns to
            // the current item's start.
            if (velocityX < 0 && Math.abs(velocityX) > Math.abs(velocityY)) {
                isSrollLeft = true;
            } else {
                isSrollLeft = false;
            }
            if (isSrollLeft) {
                if (getCurrentScrollItemViewIndex(getChildScrollX()) == mChildCount - 2) {
                    int offsetX = mChildViewWidth - getChildScrollX() - getWidth();
                    scrollChildView(-offsetX);
                } else {
                    int offsetX = (getCurrentScrollItemViewIndex(getChildScrollX()) + 1) * mChildItemViewWidth - getChildScrollX();
                    scrollChildView(-offsetX);
                }
            } else {
                int offsetX = getChildScrollX() - getCurrentScrollItemViewIndex(getChildScrollX()) * mChildItemViewWidth;
                scrollChildView(offsetX);
            }
            return true;
        }
    }

    /**
     * Animates the child's scrollX by -x over 400 ms, because the Runnable applies the Scroller's
     * progress inverted. mChildLastFlingy is reset to the start value so the first step is
     * measured from here.
     */
    private void scrollChildView(int x) {
        mScroller.startScroll(getChildScrollX(), 0, x, 0, 400);
        mChildLastFlingy = getChildScrollX();
        childView.post(mScrollChildRun);
    }

    /**
     * Last Scroller x already applied to the child, so each Runnable step scrolls only the new
     * difference.
     */
    private int mChildLastFlingy = 0;
}
