/*
 * Specialises SwipeLayout for a top-edge drag whose travel stops a fixed strip short of full
 * height, and keeps the bottom view pinned to the surface's lower edge. Touch handling takes two
 * passes. onInterceptTouchEvent claims every down inside the visible header after the base class
 * has seen it. onTouchEvent then passes each event to the base drag logic while tracking whether
 * the finger went past the touch slop. An up that stayed within the slop becomes a header click,
 * so setHeaderView must be called before that path can run.
 */
package com.music.you.tube.widget.swipelayout.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.music.you.tube.widget.swipelayout.SwipeLayout;
import com.you.tube.music.radio.R;

/**
 * The now-playing panel. Opening on the top edge moves the surface down until only its top strip
 * (play_swipe_layout_height) is left at the bottom, so Open is the collapsed panel and Close the
 * full player. The bottom view is the control row at the foot of the full player; it is drawn
 * above the surface and slides out with it. Drags start on the header; a tap on the header goes
 * to the header listener and then to the header's own click.
 */
public class PlayingSwipeLayout extends SwipeLayout {

    private final int mCollapsedHeight;
    private final int mTouchSlop;
    private View mHeaderView;
    private View.OnClickListener mHeaderClickListener;
    private boolean mHeaderTouch;
    private boolean mHeaderMoved;
    private float mHeaderDownY;
    private final Rect mRect = new Rect();

    public PlayingSwipeLayout(Context context) {
        this(context, null);
    }

    public PlayingSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCollapsedHeight = getResources().getDimensionPixelOffset(R.dimen.play_swipe_layout_height);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setDragEdge(DragEdge.Top);
    }

    public void setBottomView(View bottomView) {
        setBottomViewInternal(bottomView);
        bottomView.bringToFront();
    }

    public void setHeaderView(View headerView, View.OnClickListener listener) {
        mHeaderView = headerView;
        mHeaderClickListener = listener;
    }

    @Override
    public int getDragDistance() {
        // Travel is the content height minus the collapsed strip, clamped at zero; e.g. height
        // 1920, no padding and a 168 strip give 1752, while a layout shorter than the strip gives
        // 0.
        return Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom() - mCollapsedHeight);
    }

    @Override
    protected void layoutBottomView(View surface) {
        View bottom = getBottomView();
        if (bottom == null) {
            return;
        }
        // Lines up the bottom view's bottom with the surface's bottom, so it moves with the
        // surface; its left edge and measured size stay as they were.
        int top = surface.getBottom() - bottom.getMeasuredHeight();
        bottom.layout(bottom.getLeft(), top, bottom.getLeft() + bottom.getMeasuredWidth(), top + bottom.getMeasuredHeight());
    }

    @Override
    protected boolean canDragFrom(float x, float y) {
        return mHeaderView == null || isInHeader(x, y);
    }

    private boolean isInHeader(float x, float y) {
        if (mHeaderView == null || mHeaderView.getVisibility() != VISIBLE) {
            return false;
        }
        // The drawing rect is in the header's own coordinates; offsetting maps it into this
        // layout's coordinates so it can be compared with the event position.
        mHeaderView.getDrawingRect(mRect);
        offsetDescendantRectToMyCoords(mHeaderView, mRect);
        return mRect.contains((int) x, (int) y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isEnabled() && ev.getActionMasked() == MotionEvent.ACTION_DOWN && isInHeader(ev.getX(), ev.getY())) {
            // The base class still sees the down so its drag starts from this point; its return
            // value is dropped because a header down is always claimed.
            super.onInterceptTouchEvent(ev);
            mHeaderTouch = true;
            mHeaderMoved = false;
            mHeaderDownY = ev.getY();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (mHeaderTouch) {
            // Once the finger passes the slop the flag stays set until the next header down, so
            // coming back to the start point still counts as a drag.
            if (Math.abs(event.getY() - mHeaderDownY) > mTouchSlop) {
                mHeaderMoved = true;
            }
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mHeaderTouch = false;
                if (action == MotionEvent.ACTION_UP && !mHeaderMoved) {
                    if (mHeaderClickListener != null) {
                        mHeaderClickListener.onClick(mHeaderView);
                    }
                    mHeaderView.performClick();
                }
            }
        }
        return handled;
    }
}
