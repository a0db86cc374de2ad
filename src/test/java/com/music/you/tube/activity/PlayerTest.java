/*
 * Drives the player under Robolectric through MainActivity and PlayService against a StubServer:
 * radio stations, the bottom panel controls, error handling, the floating window and the lock
 * screen. setUp resets static video, playlist, float-window and queue state, then starts the
 * server, creates the service, calls its bridge's onReady and registers its binder. Only after
 * that does it build MainActivity, so the activity binds to this service. Player state changes are
 * fed in through the bridge's callbacks. Commands are checked through the last JavaScript
 * evaluated on the player view, and the app's requests through the server's received list.
 */
package com.music.you.tube.activity;

import static com.music.you.tube.StandIn.await;
import static com.music.you.tube.StandIn.idle;
import static com.music.you.tube.StandIn.loadedBitmap;
import static com.music.you.tube.StandIn.pointAppAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.music.you.tube.event.PlayQueueEvent;
import com.music.you.tube.event.display.BrightnessEvent;
import com.music.you.tube.floatview.FloatingMode;
import com.music.you.tube.floatview.FloatViewManager;
import com.music.you.tube.fragment.PlaylistQueueFragment;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.player.PlayModeEnum;
import com.music.you.tube.player.PlayService;
import com.music.you.tube.repository.BlockRepository;
import com.music.you.tube.util.AppPrefs;
import com.music.you.tube.util.PlayQueue;
import com.music.you.tube.widget.swipelayout.SwipeLayout;
import com.you.tube.music.radio.R;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private StubServer server;
    private PlayService service;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        server = StubServer.start(0);
        pointAppAt(server);
        // Static current video, playlist, window manager and queue survive across tests in one
        // process, so each is reset before the service and activity start.
        ReflectionHelpers.setStaticField(PlayService.class, "currentVideo", null);
        ReflectionHelpers.setStaticField(PlayService.class, "currentPlaylist", null);
        ReflectionHelpers.setStaticField(FloatViewManager.class, "windowManager", null);
        PlayQueue.queue.clear();
        BlockRepository.getInstance().getCachedBlocks().clear();
        service = Robolectric.buildService(PlayService.class).create().get();
        service.getPlayerView().getBridge().onReady();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class), service.onBind(null));
        // The activity is built last, after the binder is registered, so every test begins with it
        // resumed and bound to service.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void tearDown() {
        // controller is always set by setUp, so no null check is needed here.
        controller.pause().stop().destroy();
        FloatViewManager.dismiss(RuntimeEnvironment.getApplication());
        service.onDestroy();
        PlayQueue.queue.clear();
        server.stop();
    }



    private void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Returns null while nothing plays, which lets a wait condition test for the first track.
     */
    private String current() { return PlayService.getCurrentVideo() == null ? null : PlayService.getCurrentVideo().getId(); }

    /**
     * The thumbnail comes from the server's own data, so cover loads go to the server. The title
     * is "t" plus the id, for example tvid0000001a on the lock screen.
     */
    private YouTubeVideo video(String id, String page) {
        YouTubeVideo v = new YouTubeVideo();
        v.setId(id);
        v.setThumbnailURL(server.getData().video(id).thumbnail);
        v.setTitle("t" + id);
        v.setSourcePage(page);
        return v;
    }

    /**
     * Posts a normal-mode PlayQueueEvent starting at index 0, so the first id plays and the rest
     * are queued.
     */
    private void play(String page, String... ids) {
        List<YouTubeVideo> list = new ArrayList<>();
        for (String id : ids) list.add(video(id, page));
        EventBus.getDefault().post(new PlayQueueEvent(list, 0, null, PlayQueueEvent.MODE_NORMAL));
        idle();
    }

    /**
     * Each command is checked right after the action that sends it, because only the most recent
     * script is kept.
     */
    private String js() { return shadowOf(service.getPlayerView()).getLastEvaluatedJavascript(); }

    /**
     * Throws IndexOutOfBoundsException while the server has received nothing.
     */
    private String lastReceived() { return server.received.get(server.received.size() - 1); }

    @Test
    public void radioStationPlaysItsTracksAndNextLikeDislikeGoOn() throws Exception {
        final RecyclerView stations = (RecyclerView) activity.findViewById(R.id.recycler_view_main_content);
        // Position 1 is the first station clicked; it plays from playlist PLstub001 as a
        // radio-type video with three tracks prefetched and the unlike button shown.
        await(() -> stations.getAdapter().getItemCount() > 1);
        stations.findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> current() != null);
        YouTubeVideo first = PlayService.getCurrentVideo();
        assertEquals("PLstub001", PlayService.getCurrentPlaylist().getId());
        assertTrue(server.getData().playlist("PLstub001").videos.contains(first.getId()));
        assertEquals(YouTubeVideo.VIDEO_TYPE_RADIO, first.getVideoType());
        assertEquals(3, PlayQueue.size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_playing_bottom_unlike).getVisibility());

        // peek reads the head without removing it, and next then plays exactly that track.
        YouTubeVideo queued = PlayQueue.queue.peek();
        tap(R.id.iv_playing_bottom_next);
        assertEquals(queued.getId(), current());
        // After next, the app sends a request with the station's playlist id and the skipped
        // track's id.
        await(() -> lastReceived().contains("\"playlist_id\":\"PLstub001\"") && lastReceived().contains(first.getId()));
        tap(R.id.iv_playing_bottom_like);
        // Like sends a request with source L that names the track now playing.
        await(() -> lastReceived().contains("\"source\":\"L\""));
        assertTrue(lastReceived().contains("\"vid\":\"" + queued.getId()));
        queued = PlayQueue.queue.peek();
        tap(R.id.iv_playing_bottom_unlike);
        assertEquals(queued.getId(), current());
        // The last prefetched track plays; the next one needs a new request seeded by the station.
        tap(R.id.iv_playing_bottom_next);
        // After the last prefetched track starts the queue is empty, so the following next waits
        // for a fresh batch from the same station and keeps 2 after one starts.
        assertEquals(0, PlayQueue.size());
        final String last = current();
        tap(R.id.iv_playing_bottom_next);
        await(() -> !last.equals(current()));
        assertEquals(2, PlayQueue.size());
        assertTrue(server.getData().playlist("PLstub001").videos.contains(current()));
    }

    @Test
    public void playerPanelControlsReachTheServiceAndScreens() throws Exception {
        // The mode starts at LOOP, so four taps walk through random, single, list and back to
        // loop.
        AppPrefs.setPlayMode(PlayModeEnum.LOOP.getValue());
        play("SEARCH", "vid0000001a", "vid0000005e");
        // State 1 (playing in the IFrame player API) makes the button send pauseVideo; state 2
        // (paused) makes it send playVideo.
        service.getPlayerView().getBridge().onStateChange(1);
        idle();
        tap(R.id.iv_playing_bottom_play);
        assertEquals("player.pauseVideo()", js());
        service.getPlayerView().getBridge().onStateChange(2);
        tap(R.id.iv_playing_bottom_play);
        assertEquals("player.playVideo()", js());

        SeekBar seek = (SeekBar) activity.findViewById(R.id.seekbar_control_seek_progress);
        // With max 200 and progress 30, the script is seekTo(30.0,true), so the progress value is
        // passed as seconds without scaling.
        seek.setMax(200);
        seek.setProgress(30);
        // The listener is called directly, as if a drag had just ended.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertEquals("player.seekTo(30.0,true)", js());

        ImageView mode = (ImageView) activity.findViewById(R.id.iv_playing_bottom_change_mode);
        int[] icons = {R.mipmap.ic_play_mode_random_white, R.mipmap.ic_play_mode_single_white, R.mipmap.ic_play_mode_list_white, R.mipmap.ic_play_mode_loop_white};
        for (int icon : icons) {
            tap(R.id.iv_playing_bottom_change_mode);
            assertEquals(icon, shadowOf(mode.getDrawable()).getCreatedFromResId());
        }

        TextView quality = (TextView) activity.findViewById(R.id.iv_player_control_quality);
        quality.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Menu item 3 selects hd720, and the label then reads 720p.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(3));
        idle();
        assertEquals("player.setPlaybackQuality('hd720')", js());
        assertEquals("720p", quality.getText().toString());

        SwipeLayout swipe = (SwipeLayout) activity.findViewById(R.id.swipe_layout_play);
        // The panel starts Open. A header tap closes the SwipeLayout, which expands the player,
        // and showing the queue opens it again.
        assertEquals(SwipeLayout.Status.Open, swipe.getOpenStatus());
        tap(R.id.ll_header_holder);
        assertEquals(SwipeLayout.Status.Close, swipe.getOpenStatus());
        // Expanded, the seek bar and both times stand on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View window = activity.getWindow().getDecorView();
        for (int id : new int[]{R.id.seekbar_control_seek_progress, R.id.tv_playing_bottom_control_current_duration, R.id.tv_playing_bottom_control_total_duration}) {
            Rect shown = new Rect();
            View view = activity.findViewById(id);
            // Each view must be shown and have a visible rectangle that lies inside the window's
            // bounds.
            assertTrue(view.isShown() && view.getGlobalVisibleRect(shown) && new Rect(0, 0, window.getWidth(), window.getHeight()).contains(shown));
        }

        // The click happens inside the wait, reopening the dialog on each try, until its list
        // holds two entries: the add action and the artist.
        await(() -> {
            activity.findViewById(R.id.iv_playing_header_more).performClick();
            RecyclerView items = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.share_bottom_appinfos);
            return items.getAdapter().getItemCount() == 2;
        });
        RecyclerView items = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.share_bottom_appinfos);
        assertEquals("Add to PlayList", name(items, 0));
        assertEquals("Nova Lane", name(items, 1));

        tap(R.id.iv_playing_bottom_next);
        assertEquals("vid0000005e", current());

        tap(R.id.iv_playing_bottom_show_list);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_layout) instanceof PlaylistQueueFragment);
        assertEquals(SwipeLayout.Status.Open, swipe.getOpenStatus());
    }

    @Test
    public void playErrorIsReportedAndPlaybackMovesOnWithPlayedTimeLogged() throws Exception {
        AppPrefs.setPlayMode(PlayModeEnum.LOOP.getValue());
        play("SEARCH", "vid0000001a", "vid0000005e");
        service.getPlayerView().getBridge().onStateChange(1);
        idle();
        // The app measures played time by the wall clock.
        Thread.sleep(1100);
        // The log is cleared just before the error, so the checks only see what the error
        // produced.
        ShadowLog.clear();
        // Error 150 makes playback move on to the next video, posts a report/error request and
        // logs two analytics lines; the trailing 1 follows from the 1100 ms slept.
        service.getPlayerView().getBridge().onError(150);
        idle();
        assertEquals("vid0000005e", current());
        await(() -> server.received.stream().anyMatch(r -> r.startsWith("report/error")));
        String report = server.received.stream().filter(r -> r.startsWith("report/error")).findFirst().get();
        assertTrue(report, report.contains("video_play_fail") && report.contains("150: playback not allowed in embedded players"));
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YTApp")) logged.add(item.msg);
        assertTrue(logged.toString(), logged.contains("Analytics LJ_PLAYER_FAILED playback not allowed in embedded players"));
        assertTrue(logged.toString(), logged.contains("Analytics LJ_PLAYER_OVER SEARCH 1"));
    }

    @Test
    public void floatingWindowShrinksWhenTheAppLeavesAndATapBringsItBack() {
        play("SEARCH", "vid0000001a");
        service.getPlayerView().getBridge().onStateChange(1);
        idle();
        assertEquals(FloatingMode.PLAYER, FloatViewManager.getFloatingMode());
        // Pausing and stopping the activity shrinks the float view to SMALLWIN.
        controller.pause().stop();
        assertEquals(FloatingMode.SMALLWIN, FloatViewManager.getFloatingMode());
        // A down and an up at the same point 50 ms apart count as a tap, and the service then
        // starts MainActivity.
        View window = ReflectionHelpers.getStaticField(FloatViewManager.class, "floatView");
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(new ComponentName(service, MainActivity.class), shadowOf(service).getNextStartedActivity().getComponent());
        controller.restart().resume();
        assertEquals(FloatingMode.PLAYER, FloatViewManager.getFloatingMode());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenOffShowsTheLockScreenWhichDimsUnlocksAndRestores() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        // Brightness 100 in automatic mode is stored first, so the restore after the lock screen
        // closes can be checked.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 100);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        String enabled = app.getString(R.string.preference_key_is_enable_lock_screen);
        play("SEARCH", "vid0000001a");
        service.getPlayerView().getBridge().onStateChange(1);
        idle();
        // The server's "0" hands the choice to the user's setting: off stops playback.
        AppPrefs.putString("clock_key", "0");
        prefs.edit().putBoolean(enabled, false).commit();
        // Started services are cleared, so the next one read is the one this broadcast caused.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertEquals(PlayService.ACTION_MEDIA_STOP, shadowOf(app).getNextStartedService().getAction());
        prefs.edit().putBoolean(enabled, true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // The service handles the intent started by the broadcast, and that starts
        // LockScreenActivity.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        Intent shown = shadowOf(service).getNextStartedActivity();
        assertEquals(new ComponentName(service, LockScreenActivity.class), shown.getComponent());

        // The setting is turned off again before the lock screen is built. Its dialog's positive
        // button turns it back on and marks the lock screen as shown.
        prefs.edit().putBoolean(enabled, false).commit();
        ActivityController<LockScreenActivity> lock = Robolectric.buildActivity(LockScreenActivity.class, shown).setup();
        idle();
        LockScreenActivity screen = lock.get();
        assertEquals("tvid0000001a", ((TextView) screen.findViewById(R.id.tv_ls_play_title)).getText().toString());
        assertEquals(DateFormat.format("H:mm", Calendar.getInstance()).toString(), ((TextView) screen.findViewById(R.id.ls_clock_timer)).getText().toString());
        assertEquals(FloatingMode.LOCKSCREEN, FloatViewManager.getFloatingMode());
        // The stand-in's cover is two solid halves; blurred, the rows beside the seam mix them.
        ImageView background = screen.findViewById(R.id.iv_ls_music_bg);
        await(() -> loadedBitmap(background) != null);
        Bitmap cover = loadedBitmap(background);
        // The cover is 64 rows high. The top and bottom rows differ, and rows 31 and 32, next to
        // the seam, each differ from the edge row of their own half.
        assertEquals(64, cover.getHeight());
        assertTrue(cover.getPixel(0, 0) != cover.getPixel(0, 63));
        assertTrue(cover.getPixel(0, 31) != cover.getPixel(0, 0) && cover.getPixel(0, 32) != cover.getPixel(0, 63));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(prefs.getBoolean(enabled, false));
        assertTrue(AppPrefs.isLockScreenShown(false));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // After 300 ms the lock screen has set brightness to 25 in manual mode; two
        // BrightnessEvents then raise it to 204.
        assertEquals(25, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        EventBus.getDefault().post(new BrightnessEvent());
        EventBus.getDefault().post(new BrightnessEvent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(204, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));

        ((SwipeLayout) screen.findViewById(R.id.swipe_layout_ls)).open(false, true, SwipeLayout.DragEdge.Left);
        // Swiping open from the left edge finishes the lock screen. Destroying it restores
        // brightness 100 and automatic mode and returns the float view to SMALLWIN.
        assertTrue(screen.isFinishing());
        lock.pause().stop().destroy();
        assertEquals(100, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        assertEquals(FloatingMode.SMALLWIN, FloatViewManager.getFloatingMode());
    }

    /**
     * A new holder is bound by hand for the position, because the dialog's list is never laid out;
     * view type 0 is used for every row.
     */
    private static String name(RecyclerView rv, int position) {
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.tv_app_name)).getText().toString();
    }
}
