/*
 * Runs PlayService under Robolectric and checks its queue, play modes, reported states,
 * lock-screen start and floating window. setUp builds a fresh service and calls onReady on its
 * player view's bridge. Each test then calls service methods or bridge callbacks and drains the
 * main looper with idle() before asserting. The test is itself an EventBus subscriber, so
 * PlayActionEvent and TrackChangeEvent posts land in seen in arrival order. Static fields of
 * PlayService and FloatViewManager outlive one test, so setUp clears them, and tearDown dismisses
 * the window and destroys the service.
 */
package com.music.you.tube.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.music.you.tube.StandIn;
import com.music.you.tube.YoutubePlayerView;
import com.music.you.tube.activity.LockScreenActivity;
import com.music.you.tube.activity.MainActivity;
import com.music.you.tube.event.FloatingVideoEvent;
import com.music.you.tube.event.PlayQueueEvent;
import com.music.you.tube.event.player.PlayActionEvent;
import com.music.you.tube.event.player.TrackChangeEvent;
import com.music.you.tube.floatview.FloatViewManager;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.greendao.operator.YoutubeVideoOperator;
import com.music.you.tube.util.AppPrefs;
import com.you.tube.music.radio.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayServiceTest {
    /**
     * Event log as strings such as "track a"; the queue test compares it whole, so an extra or
     * reordered post fails it.
     */
    private final List<String> seen = new ArrayList<>();
    private PlayService service;

    /**
     * Called because setUp registers this object; reading the current video here gives the "after"
     * part, e.g. "action a after c" when the loop wraps from c.
     */
    @Subscribe
    public void on(PlayActionEvent e) {
        // The current video is still the previous one (none for the first track).
        YouTubeVideo previous = PlayService.getCurrentVideo();
        seen.add("action " + e.getVideo().getId() + " after " + (previous == null ? null : previous.getId()));
    }

    /**
     * In the expected log each track entry follows the action entry for the same video.
     */
    @Subscribe
    public void on(TrackChangeEvent e) { seen.add("track " + e.getVideo().getId()); }

    @Before
    public void setUp() {
        // Static state outlives one test: no current video, and the window manager of this test.
        ReflectionHelpers.setStaticField(PlayService.class, "currentVideo", null);
        ReflectionHelpers.setStaticField(FloatViewManager.class, "windowManager", null);
        // Registered before the service exists, and unregistered in tearDown so a later test's
        // events never land in this instance's list.
        EventBus.getDefault().register(this);
        // create() runs only onCreate; onStartCommand and onBind are called by hand in the tests
        // that need them.
        service = Robolectric.buildService(PlayService.class).create().get();
        service.getPlayerView().getBridge().onReady();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        FloatViewManager.dismiss(RuntimeEnvironment.getApplication());
        // Called directly because setUp keeps only the service, not its controller.
        service.onDestroy();
    }

    /**
     * Builds new objects on every call, so equal ids never mean the same instance.
     */
    private static List<YouTubeVideo> videos(String... ids) {
        List<YouTubeVideo> list = new ArrayList<>();
        for (String id : ids) {
            YouTubeVideo v = new YouTubeVideo();
            v.setId(id);
            v.setTitle("t" + id);
            list.add(v);
        }
        return list;
    }

    /**
     * Runs everything queued on the paused main looper, so posted work has happened before the
     * asserts.
     */
    private void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    @Test
    public void queuePlaysInOrderAndNextFollowsPlayMode() {
        assertNull(PlayService.getCurrentVideo());
        // Starts at index 2 of three, so the first log entries concern c with no previous video.
        service.playList(videos("a", "b", "c"), 2);
        idle();
        assertEquals(2, service.getCurrentIndex());
        assertEquals("c", PlayService.getCurrentVideo().getId());
        // videos("c") makes a new object, so this check goes through YouTubeVideo's equals, not
        // identity.
        assertTrue(YoutubeVideoOperator.getInstance().getAllHistoryRecords().contains(videos("c").get(0)));

        AppPrefs.setPlayMode(PlayModeEnum.LOOP.getValue());
        // LOOP from the last index, 2, wraps to 0, which gives "action a after c".
        service.playNext();
        idle();
        assertEquals(Arrays.asList("action c after null", "track c", "action a after c", "track a"), seen);

        AppPrefs.setPlayMode(PlayModeEnum.SINGLE.getValue());
        // SINGLE keeps the index at 0, the track already playing.
        service.playNext();
        idle();
        assertEquals(0, service.getCurrentIndex());
        AppPrefs.setPlayMode(PlayModeEnum.SHUFFLE.getValue());
        // From index 0 of three, shuffle must land on 1 or 2 for this check to hold.
        service.playNext();
        idle();
        assertNotEquals(0, service.getCurrentIndex());

        AppPrefs.setPlayMode(PlayModeEnum.LIST.getValue());
        service.playAt(2);
        idle();
        // LIST at the last index has no next track: the service stops and keeps index 2, checked
        // here without idling.
        service.playNext();
        assertTrue(service.isStopped());
        assertEquals(2, service.getCurrentIndex());
    }

    @Test
    public void bridgeSetsStateAndLockScreenOpensOnlyWhilePlaying() {
        service.playList(videos("a"), 0);
        idle();
        Intent lock = new Intent(RuntimeEnvironment.getApplication(), PlayService.class).setAction("podcast.music.ACTION_START_LOCK_SCREEN");
        service.onStartCommand(lock, 0, 1);
        // The track is queued but no playing state has been reported yet, so no activity starts.
        assertNull(shadowOf(service).getNextStartedActivity());

        // As the next assert shows, bridge state 1 becomes PLAYING.
        service.getPlayerView().getBridge().onStateChange(1);
        // The levels arrive as one comma-separated string and are split in order.
        service.getPlayerView().getBridge().onQualityLevels("hd720,medium");
        assertEquals(YoutubePlayerView.STATE.PLAYING, service.getState());
        assertEquals(Arrays.asList("hd720", "medium"), service.getPlayerView().getAvailableQualityLevels());
        // The same intent once the state is PLAYING now starts LockScreenActivity.
        service.onStartCommand(lock, 0, 2);
        assertEquals(new ComponentName(service, LockScreenActivity.class), shadowOf(service).getNextStartedActivity().getComponent());

        service.onStartCommand(new Intent("android.media.ACTION_MEDIA_STOP"), 0, 3);
        assertTrue(service.isStopped());
        // The page reports the stop as cued; the player stays stopped.
        service.getPlayerView().getBridge().onStateChange(5);
        assertTrue(service.isStopped());
    }

    @Test
    public void playerEventsAndProgressReachTheMainScreenPanel() {
        StandIn.online(ConnectivityManager.TYPE_WIFI);
        Application app = RuntimeEnvironment.getApplication();
        // Binding to PlayService from the application now yields this service's binder, so the
        // activity works with the same instance as the test.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class), service.onBind(null));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle();
        EventBus.getDefault().post(new PlayQueueEvent(videos("a", "b"), 1, null, PlayQueueEvent.MODE_NORMAL));
        idle();
        assertEquals("b", PlayService.getCurrentVideo().getId());

        service.getPlayerView().getBridge().onStateChange(1);
        // 75 s of 200 s: 75 = 1×60+15 gives "01:15" and 200 = 3×60+20 gives "03:20" in the bottom
        // panel.
        service.getPlayerView().getBridge().onProgress(75, 200);
        idle();
        assertTrue(activity.findViewById(R.id.iv_playing_bottom_play).isSelected());
        assertEquals("01:15", ((TextView) activity.findViewById(R.id.tv_playing_bottom_control_current_duration)).getText().toString());
        assertEquals("03:20", ((TextView) activity.findViewById(R.id.tv_playing_bottom_control_total_duration)).getText().toString());

        // The track ends: the activity asks the service for the next one (loop mode wraps).
        AppPrefs.setPlayMode(PlayModeEnum.LOOP.getValue());
        // State 0 from the bridge ends the track; with LOOP and index 1 of two, the next video is
        // a.
        service.getPlayerView().getBridge().onStateChange(0);
        idle();
        assertEquals("a", PlayService.getCurrentVideo().getId());
        controller.destroy();
    }

    @Test
    public void floatingWindowPlaysItsVideoAndCloses() {
        service.playList(videos("a"), 0);
        FloatingVideoEvent event = new FloatingVideoEvent();
        event.setVideo(videos("f").get(0));
        EventBus.getDefault().post(event);
        idle();
        assertEquals("f", PlayService.getCurrentVideo().getId());
        // Two entries: a from playList and the floating video f.
        assertEquals(2, service.getPlayQueue().size());

        Application app = RuntimeEnvironment.getApplication();
        FloatViewManager.show(app, service.getPlayerView());
        // The listener is the service's own field, so the close below runs the same code the
        // window would call.
        FloatViewManager.setWindowListener(service.windowListener);
        service.windowListener.onClose();
        assertTrue(service.isStopped());
        assertFalse(FloatViewManager.isShowing());
    }
}
