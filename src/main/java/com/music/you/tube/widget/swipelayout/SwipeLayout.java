/*
 * Tracks one integer, mOffset, as the surface's distance from its resting place and derives
 * positions, status and callbacks from it. Drags go through ViewDragHelper: the callback clamps
 * the surface to 0..getDragDistance(), writes mOffset back on every move and settles fully open or
 * closed on release. open and close take the same route through moveTo, either animating with
 * mSettleRunnable or jumping and laying out at once. Each position change ends in
 * dispatchSwipeEvent, which compares the status with mLastStatus to send start, update and end
 * callbacks unless mNotify has been turned off for a silent move.
 */
package com.music.you.tube.widget.swipelayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout whose last child, the surface, is dragged along one edge to uncover the bottom view
 * (the first child unless a subclass names another). Open means the surface has moved the full
 * drag distance away from its place; Close means it is back in place.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Close at offset 0, Open at the full drag distance, Middle anywhere between.
     */
    public enum Status {
        Open, Close, Middle
    }

    /**
     * LayDown keeps the bottom view in place under the surface; PullOut moves it along with the
     * surface's edge.
     */
    public enum ShowMode {
        LayDown, PullOut
    }

    /**
     * Side from which the bottom view is uncovered; with Right the surface moves left to open.
     */
    public enum DragEdge {
        Left, Top, Right, Bottom
    }

    /**
     * Per move, listeners get a start event when leaving Close or Open, then onUpdate, then onOpen
     * or onClose when an end is reached; onHandRelease comes when the finger lifts, before the
     * settle.
     */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    /**
     * Every event is sent to the listeners in registration order.
     */
    private final List<SwipeListener> mSwipeListeners = new ArrayList<>();
    private final ViewDragHelper mDragHelper;
    /**
     * PullOut and Right hold until the setters change them; both setters request a layout so the
     * children move at once.
     */
    private ShowMode mShowMode = ShowMode.PullOut;
    private DragEdge mDragEdge = DragEdge.Right;
    /**
     * Set only through setBottomViewInternal; while null, the first child serves as bottom view
     * when there are at least two children.
     */
    private View mBottomView;
    /** How far the surface is from its place, 0 to getDragDistance(). */
    private int mOffset;
    /**
     * Status reported by the last dispatch, used to detect transitions and by onLayout to keep an
     * open surface open.
     */
    private Status mLastStatus = Status.Close;
    /**
     * False during a silent move, so dispatchSwipeEvent only records the status; set back to true
     * when a settle ends or a drag is captured.
     */
    private boolean mNotify = true;
    /**
     * Touch-down point kept for canDragFrom, since tryCaptureView receives no coordinates.
     */
    private float mDownX;
    private float mDownY;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // mDragCallback is a field initialiser, which runs before this constructor body, so it is
        // already set here.
        mDragHelper = ViewDragHelper.create(this, mDragCallback);
    }

    public void addSwipeListener(SwipeListener listener) {
        mSwipeListeners.add(listener);
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
        requestLayout();
    }

    public void setDragEdge(DragEdge dragEdge) {
        mDragEdge = dragEdge;
        requestLayout();
    }

    public View getSurfaceView() {
        // Scans from the last child down and skips the bottom view, so when mBottomView names the
        // last child the one before it becomes the surface.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != mBottomView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public View getBottomView() {
        if (mBottomView != null) {
            return mBottomView;
        }
        // A single child has no bottom view, which makes the drag distance 0 and blocks capture.
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    protected void setBottomViewInternal(View bottomView) {
        mBottomView = bottomView;
        requestLayout();
    }

    /**
     * The bottom view's size across the drag edge.
     */
    public int getDragDistance() {
        View bottom = getBottomView();
        if (bottom == null) {
            return 0;
        }
        // Measured size, so it is 0 before the first measure; a bottom view 120 px wide with a
        // Right edge allows a 120 px drag.
        return isHorizontal() ? bottom.getMeasuredWidth() : bottom.getMeasuredHeight();
    }

    public Status getOpenStatus() {
        int distance = getDragDistance();
        // Checked first, so with a distance of 0 an offset of 0 reads Close rather than Open.
        if (mOffset == 0) {
            return Status.Close;
        }
        return mOffset >= distance ? Status.Open : Status.Middle;
    }

    public void open(boolean smooth, boolean notify, DragEdge edge) {
        // The new edge holds for this move and for later drags.
        mDragEdge = edge;
        moveTo(getDragDistance(), smooth, notify);
    }

    public void open() {
        open(true, true, mDragEdge);
    }

    public void close() {
        moveTo(0, true, true);
    }

    private void moveTo(int offset, boolean smooth, boolean notify) {
        View surface = getSurfaceView();
        // With no children there is nothing to move, and mNotify is left as it was.
        if (surface == null) {
            return;
        }
        mNotify = notify;
        // During the animation mOffset follows onViewPositionChanged; smoothSlideViewTo returns
        // false when the surface is already at the target, which falls to the direct branch so
        // mOffset and the status are still refreshed.
        if (smooth && mDragHelper.smoothSlideViewTo(surface, surfaceLeft(offset), surfaceTop(offset))) {
            ViewCompat.postOnAnimation(this, mSettleRunnable);
        } else {
            // abort stops a running settle, so a pending animation step cannot move the surface
            // away from the jump.
            mDragHelper.abort();
            mOffset = offset;
            layoutChildren();
            // With notify false this only records the new status.
            dispatchSwipeEvent(surface.getLeft(), surface.getTop());
        }
    }

    private final Runnable mSettleRunnable = new Runnable() {
        @Override
        public void run() {
            // Each frame advances the settle; when it ends, mNotify returns to true so later moves
            // report again.
            if (mDragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(SwipeLayout.this, this);
            } else {
                mNotify = true;
            }
        }
    };

    private boolean isHorizontal() {
        return mDragEdge == DragEdge.Left || mDragEdge == DragEdge.Right;
    }

    /** +1 when the surface moves right/down to open, -1 when it moves left/up. */
    private int direction() {
        return mDragEdge == DragEdge.Left || mDragEdge == DragEdge.Top ? 1 : -1;
    }

    private int surfaceLeft(int offset) {
        // With a Right edge, offset 60 and left padding 8, the surface's left is 8 + (-1 × 60) =
        // -52.
        return getPaddingLeft() + (isHorizontal() ? direction() * offset : 0);
    }

    private int surfaceTop(int offset) {
        // With a Top edge, offset 40 and top padding 0, the surface's top is 40.
        return getPaddingTop() + (isHorizontal() ? 0 : direction() * offset);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only an open surface is re-pinned; a Middle one keeps its raw offset.
        if (mOffset > 0 && mLastStatus == Status.Open) {
            // A changed size moves an open surface to the new full distance.
            mOffset = getDragDistance();
        }
        // Runs after FrameLayout has placed every child by gravity, moving the surface and bottom
        // view back to the swipe position.
        layoutChildren();
    }

    /**
     * Puts the surface at the current offset and the bottom view according to the show mode.
     */
    protected void layoutChildren() {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        // Shifts by the difference from the current place instead of calling layout, so the
        // surface keeps its size.
        surface.offsetLeftAndRight(surfaceLeft(mOffset) - surface.getLeft());
        surface.offsetTopAndBottom(surfaceTop(mOffset) - surface.getTop());
        layoutBottomView(surface);
    }

    /**
     * Places the bottom view at its edge; with PullOut it sits against the surface's moving edge.
     */
    protected void layoutBottomView(View surface) {
        View bottom = getBottomView();
        if (bottom == null || bottom == surface) {
            return;
        }
        // The bottom view keeps its measured size; only one coordinate changes per edge.
        int w = bottom.getMeasuredWidth();
        int h = bottom.getMeasuredHeight();
        int l = getPaddingLeft();
        int t = getPaddingTop();
        switch (mDragEdge) {
            case Left:
                // With PullOut, a surface at left 50 and a 120 px bottom view puts the bottom view
                // at -70, its right edge touching the surface.
                l = mShowMode == ShowMode.PullOut ? surface.getLeft() - w : getPaddingLeft();
                break;
            case Right:
                // With PullOut the bottom view's left touches the surface's right edge; with
                // LayDown it is pinned inside the right padding.
                l = mShowMode == ShowMode.PullOut ? surface.getRight() : getWidth() - getPaddingRight() - w;
                break;
            case Top:
                t = mShowMode == ShowMode.PullOut ? surface.getTop() - h : getPaddingTop();
                break;
            case Bottom:
                t = mShowMode == ShowMode.PullOut ? surface.getBottom() : getHeight() - getPaddingBottom() - h;
                break;
        }
        bottom.layout(l, t, l + w, t + h);
    }

    private void dispatchSwipeEvent(int surfaceLeft, int surfaceTop) {
        Status status = getOpenStatus();
        // A silent move still records the status, so the next reported move does not replay start
        // events for it.
        if (!mNotify) {
            mLastStatus = status;
            return;
        }
        // Leaving Close sends onStartOpen and leaving Open sends onStartClose; moving from Middle
        // to an end sends no start event.
        if (status != mLastStatus) {
            for (SwipeListener listener : mSwipeListeners) {
                if (mLastStatus == Status.Close) {
                    listener.onStartOpen(this);
                } else if (mLastStatus == Status.Open) {
                    listener.onStartClose(this);
                }
            }
        }
        for (SwipeListener listener : mSwipeListeners) {
            // Offsets are relative to the padding, so a resting surface reports (0, 0).
            listener.onUpdate(this, surfaceLeft - getPaddingLeft(), surfaceTop - getPaddingTop());
        }
        // A jump straight from Close to Open sends onStartOpen, onUpdate and onOpen in one
        // dispatch.
        if (status != mLastStatus) {
            mLastStatus = status;
            for (SwipeListener listener : mSwipeListeners) {
                if (status == Status.Open) {
                    listener.onOpen(this);
                } else if (status == Status.Close) {
                    listener.onClose(this);
                }
            }
        }
    }

    /**
     * Whether a drag may start on the surface at this point (x, y in this layout's coordinates).
     */
    protected boolean canDragFrom(float x, float y) {
        // Accepts any point; a subclass overrides it to limit where a drag may begin.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            // A disabled layout never intercepts, leaving touches to its children.
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Recorded before the helper sees the event, since capture may be tried inside
            // shouldInterceptTouchEvent.
            mDownX = ev.getX();
            mDownY = ev.getY();
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // While disabled, FrameLayout handles the touch and no drag starts.
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        }
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here even when no drag has started.
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances any running settle on each draw and asks for another frame while it lasts.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private final ViewDragHelper.Callback mDragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the surface is draggable, only when there is a bottom view to uncover, and only
            // if canDragFrom accepts the down point.
            return child == getSurfaceView() && getDragDistance() > 0
                    && canDragFrom(mDownX, mDownY);
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // A user drag always reports, even right after a silent move left mNotify false.
            mNotify = true;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range only on the drag axis tells the helper which axis counts as a drag.
            return isHorizontal() ? getDragDistance() : 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return isHorizontal() ? 0 : getDragDistance();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (!isHorizontal()) {
                // Off-axis moves keep the current position, so a horizontal layout never moves
                // vertically.
                return child.getLeft();
            }
            // Converts left to an offset, clamps it and converts back: with Right, padding 0 and a
            // 120 px distance, a proposed left of -150 gives offset 150, clamped to 120, so -120;
            // a left of 20 gives -20, clamped to 0.
            return surfaceLeft(clampOffset((left - getPaddingLeft()) * direction()));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (isHorizontal()) {
                return child.getTop();
            }
            return surfaceTop(clampOffset((top - getPaddingTop()) * direction()));
        }

        private int clampOffset(int offset) {
            return Math.max(0, Math.min(offset, getDragDistance()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // The inverse of surfaceLeft and surfaceTop; the clamps keep the result in
            // 0..getDragDistance().
            mOffset = isHorizontal() ? (left - getPaddingLeft()) * direction() : (top - getPaddingTop()) * direction();
            // The helper has already moved the surface, so only the bottom view is placed here.
            layoutBottomView(changedView);
            dispatchSwipeEvent(left, top);
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            for (SwipeListener listener : mSwipeListeners) {
                // Listeners hear the raw release velocity before the settle is decided.
                listener.onHandRelease(SwipeLayout.this, xvel, yvel);
            }
            // Signed so a positive value always means moving toward open, whatever the edge.
            float velocity = (isHorizontal() ? xvel : yvel) * direction();
            int distance = getDragDistance();
            boolean open;
            // A fling faster than the helper's minimum velocity decides the direction; a slow
            // release opens only past half, so with distance 120 an offset of 61 opens and 60
            // closes.
            if (velocity > mDragHelper.getMinVelocity()) {
                open = true;
            } else if (velocity < -mDragHelper.getMinVelocity()) {
                open = false;
            } else {
                open = mOffset > distance / 2;
            }
            int target = open ? distance : 0;
            // settleCapturedViewAt returns false when the surface is already at the target, and
            // then no runnable is posted.
            if (mDragHelper.settleCapturedViewAt(surfaceLeft(target), surfaceTop(target))) {
                ViewCompat.postOnAnimation(SwipeLayout.this, mSettleRunnable);
            }
        }
    };
}
