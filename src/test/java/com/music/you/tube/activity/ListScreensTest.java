/*
 * Drives MainActivity's list screens end to end under Robolectric against a StubServer, checking
 * results in the rendered RecyclerViews, in PlayService's queue and static current video, and in
 * the GreenDao tables. setUp resets static player and float-window fields, clears cached blocks
 * and stored videos, starts the server on a free port, creates a PlayService and registers its
 * binder for that component. Each test then calls startMain, so the activity binds to this service
 * instead of making a new one. The helpers find the last fragment of a class, rebuild a fragment's
 * view, and lay a list out so a row at a given position exists. tearDown closes the activity,
 * float window, service, tables and server.
 */
package com.music.you.tube.activity;

import static com.music.you.tube.StandIn.await;
import static com.music.you.tube.StandIn.idle;
import static com.music.you.tube.StandIn.loadedBitmap;
import static com.music.you.tube.StandIn.pointAppAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.SearchView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.music.you.tube.bean.SearchSuggestion;
import com.music.you.tube.event.PlayAllEvent;
import com.music.you.tube.event.playlist.AddToPlaylistEvent;
import com.music.you.tube.fragment.LikedFragment;
import com.music.you.tube.fragment.MyMusicFragment;
import com.music.you.tube.fragment.RecentPlaylistFragment;
import com.music.you.tube.fragment.UserListFragment;
import com.music.you.tube.greendao.operator.YoutubeVideoOperator;
import com.music.you.tube.event.artist.ArtistClickEvent;
import com.music.you.tube.floatview.FloatViewManager;
import com.music.you.tube.fragment.ArtistFragment;
import com.music.you.tube.fragment.ArtistPlaylistFragment;
import com.music.you.tube.fragment.BaseFragment;
import com.music.you.tube.fragment.PlaylistYTFragment;
import com.music.you.tube.fragment.SearchFragment;
import com.music.you.tube.greendao.operator.SearchHistoryOperator;
import com.music.you.tube.irecyclerview.IRecyclerView;
import com.music.you.tube.irecyclerview.LoadMoreFooterView;
import com.music.you.tube.net.callback.ResultCallback;
import com.music.you.tube.net.request.ArtistRequest;
import com.music.you.tube.net.result.ArtistResult;
import com.music.you.tube.fragment.ChannelFragment;
import com.music.you.tube.fragment.DiscoveryFragment;
import com.music.you.tube.fragment.PlaylistFragment;
import com.music.you.tube.greendao.GreenDaoManager;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.greendao.gen.DaoSession;
import com.music.you.tube.player.PlayModeEnum;
import com.music.you.tube.player.PlayService;
import com.music.you.tube.repository.BlockRepository;
import com.music.you.tube.util.ApiKeyManager;
import com.music.you.tube.util.AppPrefs;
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
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** The list screens, each driven from MainActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    /**
     * Reassigned when a test stops the server and starts it again on the same port, so tearDown
     * stops whichever instance is running.
     */
    private StubServer server;
    /**
     * Created in setUp. Its binder is the one the activity receives when it binds PlayService.
     */
    private PlayService service;
    /**
     * Stays null until startMain runs; tearDown checks it so a test that failed earlier can still
     * be torn down.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // currentVideo is static, so a video left over from an earlier test would otherwise still
        // count as the one playing.
        ReflectionHelpers.setStaticField(PlayService.class, "currentVideo", null);
        ReflectionHelpers.setStaticField(FloatViewManager.class, "windowManager", null);
        // With the cached blocks and stored videos gone, the screens have no stored data to show
        // and must fetch from the server.
        BlockRepository.getInstance().getCachedBlocks().clear();
        GreenDaoManager.getInstance().getSession().getYouTubeVideoDao().deleteAll();
        // Port 0 lets the system choose a free port; tests read it back with getPort when they
        // restart the server on the same address.
        server = StubServer.start(0);
        pointAppAt(server);
        ApiKeyManager.apiKey = "stub-api-key";
        // The service is created directly, and its player bridge's onReady is invoked by hand
        // before anything asks it to play.
        service = Robolectric.buildService(PlayService.class).create().get();
        service.getPlayerView().getBridge().onReady();
        Application app = RuntimeEnvironment.getApplication();
        // Maps the PlayService component to this service's binder, so a bindService call from the
        // activity is connected to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        // Pause, stop and destroy follow lifecycle order. The null check covers a test that failed
        // before startMain.
        if (controller != null) controller.pause().stop().destroy();
        FloatViewManager.dismiss(RuntimeEnvironment.getApplication());
        service.onDestroy();
        BlockRepository.getInstance().getCachedBlocks().clear();
        // All four tables are emptied so favourites, user playlists, their videos and search
        // history do not carry over into the next test.
        DaoSession db = GreenDaoManager.getInstance().getSession();
        db.getYouTubeVideoDao().deleteAll();
        db.getYouTubePlaylistDao().deleteAll();
        db.getPlaylistVideoDao().deleteAll();
        db.getSearchHistoryDao().deleteAll();
        server.stop();
    }

    private void startMain() {
        // setup runs create, start, post-create, resume and visible, so the activity's fragments
        // exist when get returns; idle then lets the first loads run.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }



    /** The fragment of that exact class shown last. */
    private <T extends Fragment> T shown(Class<T> type) {
        // Stays null when no fragment of the class is present, and callers then fail on getView.
        T found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The class is compared with ==, so subclasses never match. The loop does not stop at
            // the first match, so among several instances the last one in the manager's list is
            // returned.
            if (f.getClass() == type) found = type.cast(f);
        }
        return found;
    }

    /** Builds the fragment's view again, as when a detached tab or a back-stack entry returns. */
    private void rebuildView(Fragment fragment) {
        // Each step uses commitNow, so the detach has torn down the view before the attach builds
        // a new one. The Liked and user-playlist checks depend on that fresh build.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        idle();
    }

    /** Lays the list out so its rows exist, and returns the row at that adapter position. */
    private static View row(RecyclerView rv, int position) {
        // A RecyclerView that is not laid out binds no rows. Measuring and laying it out at
        // exactly 1080 by 6000 makes the adapter bind them, and the tall height keeps every
        // position used here on screen. A position that was not laid out gives a null holder, and
        // the call below then throws NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Throws NullPointerException when the id is not under v, and ClassCastException when the view
     * is not a TextView.
     */
    private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    /**
     * Keeps queue order; callers sort the result when order is not what they check.
     */
    private static List<String> ids(List<YouTubeVideo> videos) {
        List<String> ids = new ArrayList<>();
        for (YouTubeVideo v : videos) ids.add(v.getId());
        return ids;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void discoveryBlocksRetryChannelPlaylistPlayAndShuffle() throws Exception {
        // The port is saved before stopping, so the restarted server answers at the same address
        // the app was pointed at.
        int port = server.getPort();
        server.stop();
        // The activity starts while nothing listens on the port, so the Discovery tab's first load
        // fails and shows its retry text.
        startMain();
        View discovery = shown(DiscoveryFragment.class).getView();
        View retry = discovery.findViewById(R.id.tv_fragment_text_retry);
        await(() -> retry.getVisibility() == View.VISIBLE);

        server = StubServer.start(port);
        retry.performClick();
        RecyclerView blocks = (RecyclerView) discovery.findViewById(R.id.recycler_view_main_content);
        // Three blocks arrive after the retry, and from then on the retry text stays hidden.
        await(() -> blocks.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, retry.getVisibility());
        // Laying out the outer list binds the first block and creates its nested card list; that
        // nested list is laid out on its own to reach its second card.
        View top = row(blocks, 0);
        assertEquals("Top Charts", text(top, R.id.block_title));
        RecyclerView cards = (RecyclerView) top.findViewById(R.id.block_recyclerview);
        assertEquals("Rock Classics", text(row(cards, 1), R.id.playlist_title));

        // The block's more button opens a ChannelFragment that lists the same playlists, so row 1
        // there is the same playlist as card 1.
        top.findViewById(R.id.block_more).performClick();
        idle();
        RecyclerView channel = (RecyclerView) shown(ChannelFragment.class).getView().findViewById(R.id.recycler_channel_content);
        assertEquals("Rock Classics", text(row(channel, 1), R.id.item_playlist_title));
        // Back pops the channel screen, and the Discovery views captured above, including cards,
        // are used again.
        activity.onBackPressed();

        row(cards, 0).performClick();
        idle();
        PlaylistFragment playlist = shown(PlaylistFragment.class);
        RecyclerView videos = (RecyclerView) playlist.getView().findViewById(R.id.recycler_playlist_content);
        // Header and footer rows wrap the playlist's 4 videos.
        await(() -> videos.getAdapter().getItemCount() == 6);
        // Positions 1 to 4 hold the four videos in order (row 3 plays vid0000003c below), and
        // position 0 holds the pull-to-refresh spinner.
        assertEquals("Nova Lane - Summer Rain", text(row(videos, 2), R.id.tv_video_playlist_title));
        // Its cover comes from the stand-in, cut to a circle: clear corners, an opaque middle.
        ImageView cover = (ImageView) row(videos, 2).findViewById(R.id.iv_video_playlist_cover);
        await(() -> loadedBitmap(cover) != null);
        Bitmap circle = loadedBitmap(cover);
        // The circle inscribed in the square leaves corner (0,0) outside it, so alpha is 0 there.
        // The centre pixel at width/2, height/2 is inside, so alpha is 255.
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
        assertEquals(255, Color.alpha(circle.getPixel(circle.getWidth() / 2, circle.getHeight() / 2)));
        View spinner = ((ViewGroup) row(videos, 0)).getChildAt(0);
        // A finger pulls the list down from its top.
        long t = SystemClock.uptimeMillis();
        videos.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 100, 0));
        // DOWN at y 100, then MOVEs in 100-pixel steps to 900, then UP at 900, with event times
        // rising by 100 ms a step: an 800-pixel pull from the top.
        for (int y = 200; y <= 900; y += 100) {
            videos.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        videos.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 500, 900, 0));
        // Checked straight after the release, before any queued work runs; the spinner hides once
        // the refresh has finished.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        await(() -> spinner.getVisibility() == View.GONE);
        // The next page starts at the last loaded video; the overlap is dropped.
        LoadMoreFooterView footer = (LoadMoreFooterView) ((IRecyclerView) videos).getLoadMoreFooterView();
        // Invoking onScrollStateChanged with IDLE triggers the load-more check without a real
        // scroll. The footer switches to LOADING at once.
        videos.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(LoadMoreFooterView.Status.LOADING, footer.getStatus());
        await(() -> footer.getStatus() == LoadMoreFooterView.Status.GONE);
        // The count is unchanged at 6 after the second page, so no duplicate row was added.
        assertEquals(6, videos.getAdapter().getItemCount());

        // Playing row 3 makes vid0000003c current, tags it with the DISCOVERY_PLAYLIST source
        // page, and queues all four videos of the playlist.
        row(videos, 3).findViewById(R.id.ll_play_item).performClick();
        idle();
        assertEquals("vid0000003c", PlayService.getCurrentVideo().getId());
        assertEquals("DISCOVERY_PLAYLIST", PlayService.getCurrentVideo().getSourcePage());
        assertEquals(4, service.getPlayQueue().size());

        // Play-all with shuffle stores the SHUFFLE mode in AppPrefs and keeps all four videos in
        // the queue; on failure the message shows the queued ids.
        row(videos, 1).findViewById(R.id.rl_play_all).performClick();
        idle();
        assertEquals(PlayModeEnum.SHUFFLE.getValue(), AppPrefs.getPlayMode());
        assertEquals(ids(service.getPlayQueue()).toString(), 4, service.getPlayQueue().size());
        // An empty list has nothing to shuffle: the mode stays as it is.
        AppPrefs.setPlayMode(PlayModeEnum.LOOP.getValue());
        // The event is posted straight on the bus with no screen involved. The mode was set to
        // LOOP just before, so any change would show.
        EventBus.getDefault().post(new PlayAllEvent(new ArrayList<YouTubeVideo>(), null, true));
        assertEquals(PlayModeEnum.LOOP.getValue(), AppPrefs.getPlayMode());
    }

    @Test
    public void searchSuggestsSubmitsRemembersPlaysAndOpensPlaylists() throws Exception {
        // setUp does not empty search history, so it is cleared here before the activity starts;
        // the first stored entry is then the query submitted below.
        GreenDaoManager.getInstance().getSession().getSearchHistoryDao().deleteAll();
        startMain();
        shadowOf(activity).clickMenuItem(R.id.menu_action_search);
        idle();
        SearchFragment search = shown(SearchFragment.class);
        SearchView searchView = (SearchView) search.getView().findViewById(R.id.search_view);
        // The SearchView's text field has the framework id search_src_text, which is not in the
        // app's R, so it is looked up by name.
        AutoCompleteTextView input = (AutoCompleteTextView) searchView.findViewById(searchView.getResources().getIdentifier("android:id/search_src_text", null, null));
        ListAdapter suggestions = input.getAdapter();
        // Submit is false, so only suggestions are requested. The server returns two, and index 1
        // carries the full phrase.
        searchView.setQuery("nova", false);
        await(() -> suggestions.getCount() == 2);
        assertEquals("nova lane summer rain", ((SearchSuggestion) suggestions.getItem(1)).getText());

        // Submit is true: this runs the search and stores the query in search history.
        searchView.setQuery("nova lane", true);
        RecyclerView results = (RecyclerView) search.getView().findViewById(R.id.fragment_list_items);
        // Four videos and one playlist, then the footer.
        await(() -> results.getAdapter().getItemCount() == 6);
        // get(0) is the query just submitted, because the table was empty before it.
        assertEquals("nova lane", SearchHistoryOperator.getInstance().loadAll().get(0).getSearchContent());

        // Typing again puts the remembered query first and drops its online twin.
        searchView.setQuery("nova", false);
        await(() -> suggestions.getCount() > 0 && ((SearchSuggestion) suggestions.getItem(0)).isHistory());
        // The count is still two: the remembered query takes the place of the online suggestion
        // with the same text, and one online suggestion stays after it.
        assertEquals(2, suggestions.getCount());
        assertEquals("nova lane", ((SearchSuggestion) suggestions.getItem(0)).getText());
        assertEquals(false, ((SearchSuggestion) suggestions.getItem(1)).isHistory());

        // Row 1 is the first video result. Playing it marks the video's source page as SEARCH.
        row(results, 1).performClick();
        idle();
        assertEquals("vid0000002b", PlayService.getCurrentVideo().getId());
        assertEquals("SEARCH", PlayService.getCurrentVideo().getSourcePage());

        // Row 4 is the playlist result, after the four videos. It opens a PlaylistYTFragment whose
        // list grows to 5 items.
        row(results, 4).performClick();
        idle();
        RecyclerView album = (RecyclerView) shown(PlaylistYTFragment.class).getView().findViewById(R.id.recycler_playlist_content);
        await(() -> album.getAdapter().getItemCount() == 5);
    }

    @Test
    public void artistClickOpensTracksVideosAndAlbums() throws Exception {
        startMain();
        // A one-element array lets the anonymous callback hand its result back, since a captured
        // local must be effectively final.
        final ArtistResult[] answer = new ArtistResult[1];
        ArtistRequest request = new ArtistRequest();
        // The artist lookup is seeded with a video id; the first artist in the answer is the one
        // posted below.
        request.setParams(ArtistRequest.buildParams("vid0000003c"));
        request.execute(new ResultCallback<ArtistResult>() {
            @Override public void onSuccess(ArtistResult result) { answer[0] = result; }
        });
        await(() -> answer[0] != null);
        // Offline, each tab's first load fails to its retry text; online, the retry loads it.
        int port = server.getPort();
        // The server is stopped after the lookup, so every tab of the artist screen fails its
        // first load.
        server.stop();
        EventBus.getDefault().post(new ArtistClickEvent(answer[0].getItems().get(0)));
        idle();
        ArtistFragment artist = shown(ArtistFragment.class);
        assertEquals("Nova Lane", text(artist.getView(), R.id.artist_name));
        ((ViewPager) artist.getView().findViewById(R.id.viewpager_artist)).setCurrentItem(2);
        idle();
        server = StubServer.start(port);
        // Each tab in turn waits for its own retry text and is clicked, after the server is back.
        for (Fragment tab : artist.getChildFragmentManager().getFragments()) {
            View retry = tab.getView().findViewById(R.id.artist_tv_fragment_text_retry);
            await(() -> retry.getVisibility() == View.VISIBLE);
            retry.performClick();
        }
        List<String> lists = new ArrayList<>();
        RecyclerView albums = null;
        for (Fragment tab : artist.getChildFragmentManager().getFragments()) {
            RecyclerView rv = (RecyclerView) tab.getView().findViewById(R.id.artist_recycler_playlist_content);
            // Greater than 2 because two positions are not items; the count minus 2 is the number
            // of loaded entries, for example 5 - 2 = 3 top tracks.
            await(() -> rv.getAdapter().getItemCount() > 2);
            lists.add(((BaseFragment) tab).getSourcePage() + " " + (rv.getAdapter().getItemCount() - 2));
            if (tab instanceof ArtistPlaylistFragment) albums = rv;
        }
        // The order follows the child fragment manager's list: top tracks, popular videos, then
        // albums.
        assertEquals("[ARTIST_TOPTRACKS 3, ARTIST_POPULAR_VIDEOS 2, ARTIST_ALBUMS 2]", lists.toString());
        // Row 1 is the first album, and it keeps its ARTIST_ALBUMS source page when opened.
        View firstAlbum = row(albums, 1);
        assertEquals("Nova Lane - First Album", text(firstAlbum, R.id.item_playlist_title));
        firstAlbum.performClick();
        idle();
        PlaylistYTFragment album = shown(PlaylistYTFragment.class);
        assertEquals("ARTIST_ALBUMS", album.getSourcePage());
        RecyclerView tracks = (RecyclerView) album.getView().findViewById(R.id.recycler_playlist_content);
        await(() -> tracks.getAdapter().getItemCount() == 5);
    }

    /** The Discovery tab's first playlist, opened and loaded. */
    private RecyclerView openFirstDiscoveryPlaylist() throws Exception {
        // Waits for the three Discovery blocks, opens the first card of the first block, and
        // returns that playlist's list once it holds its 6 rows.
        RecyclerView blocks = (RecyclerView) shown(DiscoveryFragment.class).getView().findViewById(R.id.recycler_view_main_content);
        await(() -> blocks.getAdapter().getItemCount() == 3);
        row((RecyclerView) row(blocks, 0).findViewById(R.id.block_recyclerview), 0).performClick();
        idle();
        RecyclerView videos = (RecyclerView) shown(PlaylistFragment.class).getView().findViewById(R.id.recycler_playlist_content);
        await(() -> videos.getAdapter().getItemCount() == 6);
        return videos;
    }

    @Test
    public void heartAndPlayerLikeStoreFavouritesThatTheLikedTabPlays() throws Exception {
        startMain();
        RecyclerView videos = openFirstDiscoveryPlaylist();
        // The heart on row 1 (vid0000001a) stores the favourite right away; no idle is needed
        // before the check.
        row(videos, 1).findViewById(R.id.cb_video_playlist_favorite).performClick();
        assertTrue(YoutubeVideoOperator.getInstance().isFavorite("vid0000001a"));

        row(videos, 3).findViewById(R.id.ll_play_item).performClick();
        idle();
        // The player's like button toggles the current video: like, unlike, like. After the odd
        // third tap vid0000003c is stored as a favourite again.
        View like = activity.findViewById(R.id.iv_playing_bottom_like);
        like.performClick();
        assertTrue(YoutubeVideoOperator.getInstance().isFavorite("vid0000003c"));
        like.performClick();
        assertFalse(YoutubeVideoOperator.getInstance().isFavorite("vid0000003c"));
        like.performClick();
        idle();

        // The tab's view built again (detached and attached) lists them again.
        rebuildView(shown(LikedFragment.class));
        RecyclerView liked = (RecyclerView) shown(LikedFragment.class).getView().findViewById(R.id.recycler_playlist_content);
        assertEquals(2, liked.getAdapter().getItemCount());
        row(liked, 1).findViewById(R.id.ll_play_item).performClick();
        idle();
        // Playing from the Liked tab makes Liked the current playlist and FAVORITE the source
        // page. The queue is sorted because only its members are checked, not their order.
        assertEquals("Liked", PlayService.getCurrentPlaylist().getId());
        assertEquals("FAVORITE", PlayService.getCurrentVideo().getSourcePage());
        List<String> queued = ids(service.getPlayQueue());
        Collections.sort(queued);
        assertEquals("[vid0000001a, vid0000003c]", queued.toString());
    }

    @Test
    public void myMusicShowsHistoryCreatesFillsOpensAndImportsPlaylists() throws Exception {
        // setUp leaves user playlists in place, so they are cleared here; that way the first add
        // asks for a new playlist, and Road becomes row 0.
        GreenDaoManager.getInstance().getSession().getYouTubePlaylistDao().deleteAll();
        GreenDaoManager.getInstance().getSession().getPlaylistVideoDao().deleteAll();
        startMain();
        View myMusic = shown(MyMusicFragment.class).getView();
        // The history block and myMusic are read again after the playlist screen has been popped.
        RecyclerView history = (RecyclerView) myMusic.findViewById(R.id.block_recyclerview);
        RecyclerView videos = openFirstDiscoveryPlaylist();
        // Right after each play the block shows it first.
        row(videos, 2).findViewById(R.id.ll_play_item).performClick();
        idle();
        assertEquals(1, history.getAdapter().getItemCount());
        // One second of looper time passes between the plays, so the two history entries do not
        // share a timestamp.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(videos, 3).findViewById(R.id.ll_play_item).performClick();
        idle();
        assertEquals(2, history.getAdapter().getItemCount());
        // Newest first: the later play (row 3) is history row 0 and the earlier one (row 2) is row
        // 1.
        assertEquals(text(row(videos, 3), R.id.tv_video_playlist_title), text(row(history, 0), R.id.tv_video_playlist_title));
        assertEquals(text(row(videos, 2), R.id.tv_video_playlist_title), text(row(history, 1), R.id.tv_video_playlist_title));
        activity.onBackPressed();
        // The history block's more button opens RecentPlaylistFragment on top, and back removes
        // it.
        myMusic.findViewById(R.id.block_more).performClick();
        idle();
        assertTrue(shown(RecentPlaylistFragment.class).isVisible());
        activity.onBackPressed();

        // With no playlist yet, adding a video asks for a new one first.
        YouTubeVideo video = YoutubeVideoOperator.getInstance().loadById("vid0000002b");
        EventBus.getDefault().post(new AddToPlaylistEvent(activity, video));
        // The first dialog asks for a name. Confirming "Road" creates the playlist, and the second
        // event offers a list of playlists where row 0 is Road.
        MaterialDialog create = (MaterialDialog) ShadowDialog.getLatestDialog();
        create.getInputEditText().setText("Road");
        create.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        EventBus.getDefault().post(new AddToPlaylistEvent(activity, video));
        MaterialDialog choose = (MaterialDialog) ShadowDialog.getLatestDialog();
        row(choose.getRecyclerView(), 0).performClick();
        idle();
        RecyclerView playlists = (RecyclerView) myMusic.findViewById(R.id.block_recyclerview_playlist);
        View road = row(playlists, 0);
        assertEquals("Road", text(road, R.id.item_playlist_title));
        // getString with 1 formats the count text the way the screen does; one video stored shows
        // that the two steps did not store it twice.
        assertEquals(activity.getString(R.string.playlist_video_count, 1), text(road, R.id.item_playlist_count));
        road.performClick();
        idle();
        // The user playlist screen is rebuilt, so its list is read fresh from storage.
        rebuildView(shown(UserListFragment.class));
        RecyclerView stored = (RecyclerView) shown(UserListFragment.class).getView().findViewById(R.id.recycler_playlist_content);
        assertEquals(1, stored.getAdapter().getItemCount());
        activity.onBackPressed();

        myMusic.findViewById(R.id.import_playlist).performClick();
        // The import button starts an activity for a result; receiveResult answers it with an
        // account name, as a chooser would.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(chooser != null);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "user@example.com"));
        // The latest dialog is compared by identity with the two earlier ones, so the wait ends
        // only when a new dialog opens after the account answer.
        await(() -> ShadowDialog.getLatestDialog() != choose && ShadowDialog.getLatestDialog() != create);
        MaterialDialog mine = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Choosing index 0 and confirming imports My Mix, the second playlist row, with its four
        // videos.
        mine.setSelectedIndices(new Integer[]{0});
        mine.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> playlists.getAdapter().getItemCount() == 2);
        View mix = row(playlists, 1);
        assertEquals("My Mix", text(mix, R.id.item_playlist_title));
        assertEquals(activity.getString(R.string.playlist_video_count, 4), text(mix, R.id.item_playlist_count));
    }
}
