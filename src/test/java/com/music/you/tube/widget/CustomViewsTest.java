/*
 * Exercises three custom widgets inside a Robolectric activity: PlayingSwipeLayout opened and
 * closed in code, LockSwipeLayout opened by a synthetic horizontal drag, and IRecyclerView's
 * load-more at the end of the list. layout() attaches a view and runs pending main-looper work so
 * the view is measured and laid out. settle() advances the paused clock by two seconds so open and
 * close animations finish. Listeners from countOpen() count onOpen calls into opened.
 */
package com.music.you.tube.widget;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.music.you.tube.irecyclerview.IRecyclerView;
import com.music.you.tube.irecyclerview.LoadMoreFooterView;
import com.music.you.tube.irecyclerview.LoadMoreListener;
import com.music.you.tube.widget.swipelayout.SwipeLayout;
import com.music.you.tube.widget.swipelayout.custom.LockSwipeLayout;
import com.music.you.tube.widget.swipelayout.custom.PlayingSwipeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and its own
     * opened counter.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The parent check lets a view be laid out again, as the list test does after scrolling;
     * setContentView with a view that already has a parent would throw.
     */
    private void layout(View view) {
        if (view.getParent() == null) {
            activity.setContentView(view);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void settle() {
        // Two seconds of looper time; the asserts that follow expect the animation to have reached
        // Open or Close by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * An array so the anonymous listener can count into it.
     */
    private final int[] opened = new int[1];

    private SwipeLayout.SwipeListener countOpen() {
        return new SwipeLayout.SwipeListener() {
            public void onStartOpen(SwipeLayout layout) { }
            public void onOpen(SwipeLayout layout) { opened[0]++; }
            public void onStartClose(SwipeLayout layout) { }
            public void onClose(SwipeLayout layout) { }
            public void onUpdate(SwipeLayout layout, int left, int top) { }
            public void onHandRelease(SwipeLayout layout, float x, float y) { }
        };
    }

    @Test
    public void playingPanelOpenIsCollapsedAndCloseExpands() {
        PlayingSwipeLayout panel = new PlayingSwipeLayout(activity, null);
        FrameLayout bottom = new FrameLayout(activity);
        // Bottom view of 100 px first, surface second; the surface is the view whose top the
        // asserts follow.
        panel.addView(bottom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        View surface = new View(activity);
        panel.addView(surface, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        panel.setShowMode(SwipeLayout.ShowMode.LayDown);
        panel.setBottomView(bottom);
        panel.addSwipeListener(countOpen());
        layout(panel);
        assertEquals(SwipeLayout.Status.Close, panel.getOpenStatus());

        panel.open(true, true, SwipeLayout.DragEdge.Top);
        settle();
        assertEquals(SwipeLayout.Status.Open, panel.getOpenStatus());
        assertEquals(1, opened[0]);
        // Opening from the top edge in LayDown mode moves the surface down by the drag distance.
        assertEquals(panel.getDragDistance(), surface.getTop());

        panel.close();
        settle();
        assertEquals(SwipeLayout.Status.Close, panel.getOpenStatus());
        // Closing puts the surface back at top 0.
        assertEquals(0, surface.getTop());
    }

    @Test
    public void lockScreenSwipeReachesOnOpen() {
        LockSwipeLayout lock = new LockSwipeLayout(activity, null);
        View slide = new View(activity);
        lock.addView(new View(activity), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        lock.addView(slide, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        lock.setShowMode(SwipeLayout.ShowMode.PullOut);
        lock.setBottomSwipeView(slide);
        lock.addSwipeListener(countOpen());
        layout(lock);

        // A drag from x=5 to 70% of the width at y=100: ten moves 20 ms apart each add 7%, then
        // the up lands at the final x. With a width of 400, each move adds 28 px and the up lands
        // at x=285.
        long t = SystemClock.uptimeMillis();
        int w = lock.getWidth();
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 100, 0));
        for (int i = 1; i <= 10; i++) {
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 5 + w * 0.07f * i, 100, 0));
        }
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 5 + w * 0.7f, 100, 0));
        settle();
        assertEquals(SwipeLayout.Status.Open, lock.getOpenStatus());
        assertEquals(1, opened[0]);
    }

    @Test
    public void loadMoreFiresAtEndOnlyWhileFooterCanLoad() {
        IRecyclerView list = new IRecyclerView(activity, null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setIAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View v = new View(parent.getContext());
                // Ten rows of 300 px make 3000 px in all; the first idle check expects this not to
                // reach the end.
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                return new RecyclerView.ViewHolder(v) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            public int getItemCount() { return 10; }
        });
        final int[] loads = new int[1];
        list.setOnLoadMoreListener(new LoadMoreListener() {
            public void onLoadMore() { loads[0]++; }
        });
        layout(list);

        // Called directly to mimic a scroll coming to rest; at the top, no load is requested.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(0, loads[0]);

        // Position 11 is past the ten adapter rows; the second layout applies the scroll before
        // the idle check, which now loads once.
        list.scrollToPosition(11);
        layout(list);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, loads[0]);

        LoadMoreFooterView footer = (LoadMoreFooterView) list.getLoadMoreFooterView();
        // While the footer shows LOADING, reaching the end again requests nothing more.
        footer.setStatus(LoadMoreFooterView.Status.LOADING);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, loads[0]);
    }
}
