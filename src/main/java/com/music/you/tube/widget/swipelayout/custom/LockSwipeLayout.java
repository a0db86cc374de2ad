/*
 * Fixes the inherited SwipeLayout to open from the left edge as soon as it is built, and makes the
 * protected bottom-view setter public so callers only pass the view that slides out.
 */
package com.music.you.tube.widget.swipelayout.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.music.you.tube.widget.swipelayout.SwipeLayout;

/**
 * Lock-screen swipe: the surface is dragged to the right to pull the bottom swipe view out from
 * the left edge. A swipe that opens it fully reports onOpen, which unlocks the screen.
 */
public class LockSwipeLayout extends SwipeLayout {

    public LockSwipeLayout(Context context) {
        this(context, null);
    }

    public LockSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDragEdge(DragEdge.Left);
    }

    public void setBottomSwipeView(View bottomSwipeView) {
        setBottomViewInternal(bottomSwipeView);
    }
}
