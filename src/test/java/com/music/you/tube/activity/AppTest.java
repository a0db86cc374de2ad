/*
 * Robolectric tests that drive whole screens against a StubServer. setUp starts the server, points
 * the app at it, and clears static state and stored videos that earlier tests can leave behind.
 * tearDown destroys the screen and service, stops the server and restores the defaults. openMain
 * builds and binds PlayService itself before building MainActivity, because no service runs unless
 * the test creates it. Assertions read the app's effects through shadows: log lines under the
 * YTApp tag, started intents, shown dialogs and popup menus, plus shared preferences, EventBus
 * posts and the video table.
 */
package com.music.you.tube.activity;

import static com.music.you.tube.StandIn.await;
import static com.music.you.tube.StandIn.idle;
import static com.music.you.tube.StandIn.online;
import static com.music.you.tube.StandIn.pointAppAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.music.you.tube.event.PlayQueueEvent;
import com.music.you.tube.event.ReviewPromptEvent;
import com.music.you.tube.event.radio.DislikeEvent;
import com.music.you.tube.event.radio.LikeChangedEvent;
import com.music.you.tube.event.review.MaxStateEvent;
import com.music.you.tube.floatview.FloatViewManager;
import com.music.you.tube.fragment.LikedFragment;
import com.music.you.tube.fragment.MyMusicFragment;
import com.music.you.tube.greendao.GreenDaoManager;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.greendao.operator.YoutubeVideoOperator;
import com.music.you.tube.player.PlayService;
import com.music.you.tube.receiver.ScreenStatusReceiver;
import com.music.you.tube.repository.BlockRepository;
import com.music.you.tube.util.ApiKeyManager;
import com.music.you.tube.util.AppConfig;
import com.music.you.tube.util.AppPrefs;
import com.music.you.tube.util.PlayQueue;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private PlayService service;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        server = StubServer.start(0);
        pointAppAt(server);
        // PlayService keeps the current video and playlist in static fields, so without this reset
        // a video played in one test would still be current in the next.
        ReflectionHelpers.setStaticField(PlayService.class, "currentVideo", null);
        ReflectionHelpers.setStaticField(PlayService.class, "currentPlaylist", null);
        // FloatViewManager holds its window manager in a static field; nulling it keeps one test's
        // reference out of the next.
        ReflectionHelpers.setStaticField(FloatViewManager.class, "windowManager", null);
        ApiKeyManager.apiKey = "";
        // Screens other test classes left undestroyed stay subscribed; this test's events are its own.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // The database outlives each test; favourites that other test classes stored are cleared.
        GreenDaoManager.getInstance().getSession().getYouTubeVideoDao().deleteAll();
    }

    @After
    public void tearDown() {
        // Both stay null when a test never builds them, as in the install-referrer test.
        if (main != null) main.destroy();
        if (service != null) {
            FloatViewManager.dismiss(app);
            // The service came from buildService, so nothing else destroys it; its float view is
            // dismissed first.
            service.onDestroy();
        }
        server.stop();
        // Puts back the defaults that pointAppAt and individual tests overwrote, so later test
        // classes see the usual values.
        AppConfig.serverUrl = AppConfig.youtubeRootUrl = "http://127.0.0.1:8095/";
        AppConfig.suggestUrl = "http://127.0.0.1:8095/complete/search?output=toolbar&ds=yt&hl=en&q=";
        AppConfig.reviewPlayThreshold = 10;
        ApiKeyManager.apiKey = "";
        // The play queue, the block cache and the video table are process-wide, so each test must
        // start with them empty.
        PlayQueue.queue.clear();
        BlockRepository.getInstance().getCachedBlocks().clear();
        YoutubeVideoOperator.getInstance().getYoutubeVideoDao().deleteAll();
    }



    /**
     * Compares whole messages, so an expected string must match the logged line exactly, spaces
     * included.
     */
    private static boolean logged(String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YTApp")) {
            if (item.msg.equals(msg)) return true;
        }
        return false;
    }

    /** The host's part: the service Robolectric does not start on its own answers the bind. */
    private MainActivity openMain(Intent intent) {
        service = Robolectric.buildService(PlayService.class).create().get();
        // Registered under PlayService's component, so any bindService for that component connects
        // to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class), service.onBind(null));
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Runs what the activity's startup posted to the main looper before the test inspects the
        // screen.
        idle();
        return main.get();
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        // Failing with the type name points straight at the missing fragment instead of a later
        // NullPointerException.
        throw new AssertionError(type.getName());
    }

    private static View child(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2000);
        // Measuring and laying out at 1080 by 2000 makes the list bind rows;
        // findViewHolderForAdapterPosition returns null for an unbound position, so this throws
        // for rows outside that area.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static YouTubeVideo video(String id) {
        YouTubeVideo v = new YouTubeVideo();
        v.setId(id);
        // Titles are "t" plus the id, which the share test relies on when it expects "th1" for
        // video h1.
        v.setTitle("t" + id);
        return v;
    }

    @Test
    public void splashStartsServiceOpensMainWithFourTabsAndFetchesKeys() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, PlayService.class), started.getComponent());
        service = Robolectric.buildService(PlayService.class, started).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(started.getComponent(), service.onBind(null));
        // Advancing one second lets the splash start MainActivity and finish itself, both asserted
        // below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, MainActivity.class), next.getComponent());
        assertTrue(splash.get().isFinishing());
        // The clock_key setting and the API key come back from the StubServer asynchronously, so
        // the test polls until both hold the expected values.
        await(() -> "1".equals(AppPrefs.getString("clock_key", null)) && "stub-api-key".equals(ApiKeyManager.apiKey));
        splash.destroy();

        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        TabLayout tabs = main.get().findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        assertEquals(Arrays.asList("Radio", "Discovery", "Liked", "My Music"), titles);
    }

    @Test
    public void splashAdIsAskedForAndNoFillLetsTheAppGoOn() {
        MainActivity activity = openMain(null);
        // The two lines show that a splash ad was requested and that its no-fill failure was
        // handled; the activity must then keep running with all four tabs.
        assertTrue(logged("splash ad "));
        assertTrue(logged("AD splash failed No Fill"));
        assertFalse(activity.isFinishing());
        assertEquals(4, ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());
    }

    @Test
    public void settingsSwitchesChangeWhatTheAppReadsAndEntriesSendIntents() {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = settings.get();
        idle();
        ListView list = activity.getFragmentManager().findFragmentById(R.id.fl_settings).getView().findViewById(android.R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        // Clicks the first four entries in list order; the asserts below show the first is the
        // mobile data switch, and the clicks also fire each entry's analytics and intents.
        for (int i = 0; i < 4; i++) list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));

        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("is_use_mobile_data", false));
        assertTrue(logged("Analytics LJ_SETTING_MOBILEDATA TURN_ON"));
        assertTrue(logged("Analytics LJ_SETTING_VEDIOLOCKER DISABLE"));
        // The screen-off receiver reads the switch: with it off, a server "0" stops the player.
        AppPrefs.putString("clock_key", "0");
        // Calls the receiver directly with a screen-off intent instead of broadcasting one.
        new ScreenStatusReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals(PlayService.ACTION_MEDIA_STOP, shadowOf(app).getNextStartedService().getAction());

        // Started intents come back last first: rate us, then feedback.
        assertEquals("market://details?id=com.you.tube.music.radio", shadowOf(app).getNextStartedActivity().getDataString());
        Intent feedback = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, feedback.getAction());
        Intent mail = feedback.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps the mail intent in EXTRA_INTENT, so the address is read from the inner
        // intent.
        assertEquals("mailto:" + activity.getString(R.string.feedback_email), mail.getDataString());

        // Over mobile data a tapped track plays only while "Play over mobile data" is on.
        online(ConnectivityManager.TYPE_MOBILE);
        // Clicking the switch again turns it off, as the TURN_OFF line confirms.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        assertTrue(logged("Analytics LJ_SETTING_MOBILEDATA TURN_OFF"));
        YouTubeVideo v = video("m1");
        // A non-empty history time puts the video into the My Music list read below.
        v.setHistoryTime("1");
        YoutubeVideoOperator.getInstance().insert(v);
        MainActivity main = openMain(null);
        View track = child(fragment(MyMusicFragment.class).getView().findViewById(R.id.block_recyclerview), 0).findViewById(R.id.ll_play_item);
        track.performClick();
        idle();
        // No video became current, and the dialog shows the network error text instead.
        assertEquals(null, PlayService.getCurrentVideo());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.net_error_msg), message.getText().toString());
        // With the switch back on, tapping the same row now plays the video.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        track.performClick();
        idle();
        assertEquals("m1", PlayService.getCurrentVideo().getId());
        settings.destroy();
    }

    @Test
    public void shareSendsTheVideoToTheChosenAppAndInviteStartsTheChooser() {
        ResolveInfo chat = new ResolveInfo();
        chat.nonLocalizedLabel = "Chat";
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "com.chat";
        chat.activityInfo.name = "com.chat.Share";
        chat.activityInfo.applicationInfo = new ApplicationInfo();
        chat.activityInfo.applicationInfo.packageName = "com.chat";
        // Registers a plain-text ACTION_SEND target so the share sheet has a row labelled Chat to
        // show.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);
        YouTubeVideo v = video("h1");
        v.setHistoryTime(String.valueOf(System.currentTimeMillis()));
        YoutubeVideoOperator.getInstance().insert(v);
        MainActivity activity = openMain(null);

        RecyclerView history = fragment(MyMusicFragment.class).getView().findViewById(R.id.block_recyclerview);
        child(history, 0).findViewById(R.id.iv_video_playlist_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's listener directly with item 1, which opens the share sheet checked
        // below.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView apps = sheet.findViewById(R.id.share_bottom_appinfos);
        View row = child(apps, 0);
        assertEquals("Chat", ((TextView) row.findViewById(R.id.tv_app_name)).getText().toString());
        row.performClick();
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.chat", "com.chat.Share"), sent.getComponent());
        // The share text is the format string filled with the title and then the id.
        assertEquals(activity.getString(R.string.share_video_text, "th1", "h1"), sent.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(sheet.isShowing());

        shadowOf(activity).clickMenuItem(R.id.menu_action_invite);
        ShadowActivity.IntentForResult invite = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, invite.intent.getAction());
        Intent text = invite.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("com.you.tube.music.radio"));
        // Feeding RESULT_OK back through the shadow reaches onActivityResult, which logs the
        // invite result.
        shadowOf(activity).receiveResult(invite.intent, Activity.RESULT_OK, null);
        assertTrue(logged("Analytics LJ_INVITE_RESULT OK"));
    }

    @Test
    public void reviewIsAskedOnceAfterThePlayThreshold() {
        // Posting the queue plays a (count 1, no dialog), playNext plays b (count 2, review
        // dialog), and the third play must not add a second dialog.
        AppConfig.reviewPlayThreshold = 2;
        openMain(null);
        EventBus.getDefault().post(new PlayQueueEvent(new ArrayList<>(Arrays.asList(video("a"), video("b"))), 0, null, PlayQueueEvent.MODE_NORMAL));
        idle();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        service.playNext();
        idle();
        Dialog review = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.review_dialog_msg), ((TextView) review.findViewById(android.R.id.message)).getText().toString());
        service.playNext();
        idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void installReferrerLogsTheExtras() {
        // The first broadcast carries a referrer extra and the second none; the last two asserts
        // cover each, the bare one logging "unknown".
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=stub"));
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER"));
        idle();
        assertTrue(logged("Analytics LJ_INSTALL_START"));
        assertTrue(logged("InstallReceiver referrer -> utm_source=stub"));
        assertTrue(logged("Analytics LJ_INSTALL_EXTRAS  referrer->utm_source=stub"));
        assertTrue(logged("Analytics LJ_INSTALL_EXTRAS unknown"));
    }

    @Test
    public void joinedEventsReachTheirReceivers() throws Exception {
        MainActivity activity = openMain(null);
        EventBus.getDefault().post(new LikeChangedEvent(video("l1"), true));
        // Checked straight after post with no idle, so the subscriber has to store the video
        // synchronously.
        assertTrue(YoutubeVideoOperator.getInstance().loadById("l1").getIsFavorite());
        RecyclerView liked = fragment(LikedFragment.class).getView().findViewById(R.id.recycler_playlist_content);
        assertEquals(1, liked.getAdapter().getItemCount());

        EventBus.getDefault().post(new DislikeEvent());
        // The next radio track arrives asynchronously, so the test waits for a current video and
        // then checks that it came from the radio page.
        await(() -> PlayService.getCurrentVideo() != null);
        assertEquals("RADIO", PlayService.getCurrentVideo().getSourcePage());

        fragment(MyMusicFragment.class).getView().findViewById(R.id.import_playlist).performClick();
        // Checks the request code the import button starts its picker with.
        assertEquals(123, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // The max-state event must end with a dialog on screen.
        EventBus.getDefault().post(new MaxStateEvent());
        idle();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
