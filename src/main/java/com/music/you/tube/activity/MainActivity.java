/*
 * Runs the app's main screen: a toolbar, a four-tab pager (radio, discovery, liked, my music) and
 * a content_layout area where detail fragments stack on top, each with its own back-stack entry.
 * It binds PlayService on create. Once the service connects, its player view is shown in a
 * floating window through FloatViewManager, and the window's transition follows PlayingSwipeHelper
 * swipes. Most work arrives as EventBus events: player-state events update the swipe helper and
 * add to playedSeconds for analytics, PlayQueueEvent hands a list to the service, and
 * PlaylistPlayEvent feeds radio playback from PlayQueue or a RadioRequest2. Favorite and like
 * events write the video's favorite flag to the local database, and account picking drives
 * playlist import through loaders.
 */
package com.music.you.tube.activity;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.youtube.YouTubeScopes;
import com.music.you.tube.YTApplication;
import com.music.you.tube.YoutubePlayerView;
import com.music.you.tube.ads.SplashAds;
import com.music.you.tube.adapter.MainPagerAdapter;
import com.music.you.tube.analytics.Analytics;
import com.music.you.tube.bean.ChannelBlock;
import com.music.you.tube.data.CredentialManager;
import com.music.you.tube.data.PlaylistLoader;
import com.music.you.tube.data.VideoImportLoader;
import com.music.you.tube.event.FavoriteChangedEvent;
import com.music.you.tube.event.FloatingVideoEvent;
import com.music.you.tube.event.FloatingWindowEvent;
import com.music.you.tube.event.PlayAllEvent;
import com.music.you.tube.event.PlayQueueEvent;
import com.music.you.tube.event.PlayerOpenEvent;
import com.music.you.tube.event.PlaylistChangedEvent;
import com.music.you.tube.event.ReviewPromptEvent;
import com.music.you.tube.event.UserPlaylistEvent;
import com.music.you.tube.event.artist.ArtistClickEvent;
import com.music.you.tube.event.artist.ShowArtistPlaylistEvent;
import com.music.you.tube.event.player.BufferingEvent;
import com.music.you.tube.event.player.ChangeEvent;
import com.music.you.tube.event.player.CompleteEvent;
import com.music.you.tube.event.player.CuedEvent;
import com.music.you.tube.event.player.ErrorEvent;
import com.music.you.tube.event.player.PausedEvent;
import com.music.you.tube.event.player.PlayActionEvent;
import com.music.you.tube.event.player.ReadyEvent;
import com.music.you.tube.event.player.StoppedEvent;
import com.music.you.tube.event.player.TrackChangeEvent;
import com.music.you.tube.event.playlist.AddToPlaylistEvent;
import com.music.you.tube.event.playlist.AuthRecoverableEvent;
import com.music.you.tube.event.playlist.ImportPlaylistEvent;
import com.music.you.tube.event.playlist.PlaylistsLoadedEvent;
import com.music.you.tube.event.playmode.PlayerRefreshEvent;
import com.music.you.tube.event.radio.DislikeEvent;
import com.music.you.tube.event.radio.LikeChangedEvent;
import com.music.you.tube.event.radio.PlaylistPlayEvent;
import com.music.you.tube.event.radio.RadioPlaylistSelectedEvent;
import com.music.you.tube.event.review.MaxStateEvent;
import com.music.you.tube.listener.OnPlaylistClickListener;
import com.music.you.tube.floatview.FloatViewManager;
import com.music.you.tube.floatview.FloatingMode;
import com.music.you.tube.fragment.ArtistFragment;
import com.music.you.tube.fragment.ChannelFragment;
import com.music.you.tube.fragment.DiscoveryFragment;
import com.music.you.tube.fragment.LikedFragment;
import com.music.you.tube.fragment.MyMusicFragment;
import com.music.you.tube.fragment.PlaylistFragment;
import com.music.you.tube.fragment.PlaylistQueueFragment;
import com.music.you.tube.fragment.PlaylistYTFragment;
import com.music.you.tube.fragment.RadioFragment;
import com.music.you.tube.fragment.RecentPlaylistFragment;
import com.music.you.tube.fragment.SearchFragment;
import com.music.you.tube.fragment.UserListFragment;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.greendao.operator.YoutubePlayListOperator;
import com.music.you.tube.greendao.operator.YoutubeVideoOperator;
import com.music.you.tube.net.callback.ResultCallback;
import com.music.you.tube.net.request.ErrorReporter;
import com.music.you.tube.net.request.RadioRequest2;
import com.music.you.tube.net.model.Artist;
import com.music.you.tube.net.model.RadioVideo;
import com.music.you.tube.net.result.RadioVideoResult;
import com.music.you.tube.player.PlayModeEnum;
import com.music.you.tube.player.PlayService;
import com.music.you.tube.ui.PlayingSwipeHelper;
import com.music.you.tube.util.AppConfig;
import com.music.you.tube.util.AppInitializer;
import com.music.you.tube.util.AppPrefs;
import com.music.you.tube.util.AppTheme;
import com.music.you.tube.util.CountUtils;
import com.music.you.tube.util.DeviceIds;
import com.music.you.tube.util.Logger;
import com.music.you.tube.util.MainHandler;
import com.music.you.tube.util.NetworkHelper;
import com.music.you.tube.util.PlayQueue;
import com.music.you.tube.util.PlaybackPrefs;
import com.music.you.tube.util.PlaylistIdsHelper;
import com.music.you.tube.util.PopupMenuHelper;
import com.music.you.tube.util.RadioRequestHelper;
import com.music.you.tube.util.ToastHelper;
import com.you.tube.music.radio.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main activity
 *
 */
public class MainActivity extends BaseActivity {

    /**
     * Handed to PlayingSwipeHelper.bindView in setupViews. This field and the other bound views
     * are filled by the generated view binder and set to null on unbind.
     */
    @Bind(R.id.layout_playing_music_content)
    View mPlayingLayout;
    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    /**
     * The id comes from com.google.android.gms.R rather than the app's R, matching the view
     * binder.
     */
    @Bind(com.google.android.gms.R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.app_name_first)
    TextView app_name_first;
    @Bind(R.id.app_name_second)
    TextView app_name_second;

    /**
     * Created lazily by chooseAccount and also stored in CredentialManager, which onActivityResult
     * reads back.
     */
    GoogleAccountCredential credential;
    /**
     * One request code serves both the account picker and the auth-recovery intent, so both
     * results go through the account branch of onActivityResult.
     */
    private int accountPickerRequestCode = 123;
    private PlayingSwipeHelper playingSwipeHelper;
    /**
     * Wall-clock milliseconds of the most recent ChangeEvent (playing). Each pause, stop, cue,
     * error or rebuffer adds the time since this to playedSeconds.
     */
    private long playStartTime = 0;
    /**
     * Set when buffering starts. ChangeEvent subtracts it from the play time to log the begin or
     * rebuffering duration.
     */
    private long bufferStartTime = 0;
    /**
     * Whole seconds the current track has played, summed segment by segment. PlayActionEvent logs
     * it for the track being replaced and then resets it to 0.
     */
    private long playedSeconds = 0;
    /**
     * True from a PlayActionEvent until the first ChangeEvent after it. This separates the first
     * load of a track from a later rebuffer.
     */
    private boolean playRequested = false;
    /**
     * Counts PlayActionEvents for the life of the activity and is never reset. Once it reaches
     * AppConfig.reviewPlayThreshold, every later play posts another ReviewPromptEvent.
     */
    private int playCount = 0;
    private NetworkHelper networkChecker;
    /**
     * Number of PlaylistPlayEvents for the station in radioPlaylist. PlayQueueEvent logs it and
     * resets it to 0 when playback moves to another playlist.
     */
    private int radioStationCount = 0;
    /**
     * The station now playing in radio mode. It is set by a MODE_RADIO PlayQueueEvent and cleared
     * by a MODE_NORMAL one.
     */
    private YouTubePlaylist radioPlaylist;
    /**
     * Null until onServiceConnected runs.
     */
    private PlayService playService;
    /**
     * Set by PausedEvent and cleared by the next ChangeEvent that finds playerView. It tells
     * BufferingEvent and ChangeEvent that a resume follows a pause.
     */
    private boolean paused = false;
    /**
     * The service's player view, taken on connect. showFloatingPlayer puts it into the floating
     * window.
     */
    private YoutubePlayerView playerView;
    /**
     * Kept so RadioPlaylistSelectedEvent can refresh the radio tab.
     */
    private RadioFragment radioFragment;
    /**
     * On connect, this stores the service, hands it to the swipe helper and takes its player view,
     * in that order. syncFloatingWindow then runs, because showFloatingPlayer does nothing until
     * both playService and playerView are set. A disconnect only logs, so playService keeps its
     * last reference.
     */
    private ServiceConnection playServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Logger.debug("mPlayServiceConnection onServiceConnected");
            PlayService.PlayBinder binder = (PlayService.PlayBinder) service;
            playService = binder.getService();
            playingSwipeHelper.setPlayService(playService);
            playerView = playService.getPlayerView();
            syncFloatingWindow();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Logger.debug("mPlayServiceConnection Disconnected");
        }
    };

    @Override
    protected void initialize() {

    }

    /**
     * The current fragment is hidden rather than replaced, so it keeps its state and reappears
     * when the entry is popped. Each entry is named after the new fragment's class, which
     * onBackPressed uses to pop. Plain commit throws if the activity's state has already been
     * saved.
     */
    public void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment current = fragmentManager.findFragmentById(R.id.content_layout);
        if (current != null) {
            transaction.hide(current);
        }
        transaction.add(R.id.content_layout, fragment);
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commit();
    }

    /**
     * Channel playlists opened from "see more" go through ChannelSeeMoreListener, tagged
     * DISCOVERY_PLAYLIST_SEE_MORE.
     */
    public void showChannel(ChannelBlock block) {
        ChannelFragment fragment = ChannelFragment.newInstance(block);
        fragment.setOnPlaylistSelectedListener(new ChannelSeeMoreListener());
        showFragment(fragment);
    }

    public void showUserPlaylist(YouTubePlaylist pl) {
        showFragment(UserListFragment.newInstance(pl));
    }

    public void showPlaylist(YouTubePlaylist pl, String type) {
        showFragment(PlaylistFragment.newInstance(pl, type));
    }

    public void showPlaylistQueue(YouTubePlaylist pl, ArrayList<YouTubeVideo> videos) {
        showFragment(PlaylistQueueFragment.newInstance(pl, videos));
    }

    /**
     * Same steps as showFragment, but commitAllowingStateLoss does not throw after the state is
     * saved. The transaction may then be lost if the activity is restored.
     */
    public void showArtist(Artist artist) {
        ArtistFragment fragment = ArtistFragment.newInstance(artist);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment current = fragmentManager.findFragmentById(R.id.content_layout);
        if (current != null) {
            transaction.hide(current);
        }
        transaction.add(R.id.content_layout, fragment);
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commitAllowingStateLoss();
    }

    public void showRecentPlaylists(String playlistType) {
        showFragment(RecentPlaylistFragment.newInstance(playlistType));
    }

    /**
     * Same hide-and-add pattern as showFragment. Playlists clicked in search open through
     * SearchPlaylistListener with type SEARCH.
     */
    public void showSearch() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        SearchFragment fragment = SearchFragment.newInstance();
        fragment.setListener(new SearchPlaylistListener());
        if (fragmentManager.findFragmentById(R.id.content_layout) != null) {
            transaction.hide(fragmentManager.findFragmentById(R.id.content_layout));
        }
        transaction.add(R.id.content_layout, fragment);
        transaction.addToBackStack(SearchFragment.class.getName()).commit();
    }

    public void showYtPlaylist(YouTubePlaylist pl, String type) {
        showFragment(PlaylistYTFragment.newInstance(pl, type));
    }

    /**
     * The PlayerOpenEvent posted here is handled later in this class, which opens the play-queue
     * fragment.
     */
    public void openPlayer() {
        Analytics.getInstance().logEvent("LJ_GENERAL_CLICKPL", "PLAYER");

        EventBus.getDefault().post(new PlayerOpenEvent());
    }

    private class SearchPlaylistListener implements OnPlaylistClickListener {

        @Override
        public void onPlaylistClicked(YouTubePlaylist pl, int position) {
            showYtPlaylist(pl, "SEARCH");

            Analytics.getInstance().logEvent("LJ_SEARCH_CLICKPL", pl.getTitle());
        }
    }

    /**
     * Discovery channels open as ChannelFragment. Discovery playlists open as PlaylistFragment
     * with type DISCOVERY_PLAYLIST and log two analytics events.
     */
    private class DiscoveryClickListener implements DiscoveryFragment.OnChannelSelectListener {

        @Override
        public void onChannelSelected(ChannelBlock block) {
            showChannel(block);
        }

        @Override
        public void onPlaylistSelected(YouTubePlaylist pl) {
            showPlaylist(pl, "DISCOVERY_PLAYLIST");

            Analytics.getInstance().logEvent("LJ_DISCOVERY_CLICKPL", pl.getTitle());
            Analytics.getInstance().logEvent("LJ_GENERAL_CLICKPL", "DISCOVERY");
        }

    }

    private class ChannelSeeMoreListener implements ChannelFragment.OnPlaylistSelectedListener {

        @Override
        public void onPlaylistSelected(YouTubePlaylist pl) {
            showPlaylist(pl, "DISCOVERY_PLAYLIST_SEE_MORE");

            Analytics.getInstance().logEvent("LJ_DISCOVERY_CLICKPL", pl.getTitle());
            Analytics.getInstance().logEvent("LJ_GENERAL_CLICKPL", "DISCOVERY");
        }
    }


    /**
     * Prepares the swipe panel for a new station before any track exists. It shows the station
     * title with an empty video title, switches to mode 1 (radio) and opens the panel. Controls
     * stay disabled until the PlaylistPlayEvent handler re-enables them, either when the queue
     * already has a track or when its radio request returns.
     */
    private class RadioStationListener implements RadioFragment.RadioListener {

        @Override
        public void onStationSelected(YouTubePlaylist pl) {

            Analytics.getInstance().logEvent("LJ_DISCOVERY_CLICKPL", pl.getTitle());
            Analytics.getInstance().logEvent("LJ_RADIO_START_STATION", pl.getTitle());


            if (playingSwipeHelper != null) {
                playingSwipeHelper.setPlaylistTitle(pl.getTitle());
                playingSwipeHelper.setVideoTitle("");

                // Mode 1 is radio, mode 0 normal. CompleteEvent and ErrorEvent choose between
                // playNext and a new radio request by this mode.
                playingSwipeHelper.setMode(1);
                playingSwipeHelper.updateModeButtons();
                playingSwipeHelper.setControlsEnabled(false);
                playingSwipeHelper.openSwipe();

            }

            EventBus.getDefault().post(new PlaylistPlayEvent(pl));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated views use it.
        AppTheme.apply(this);

        setContentView(R.layout.activity_main);
        networkChecker = new NetworkHelper(this);
        // setupViews must create playingSwipeHelper before the service binds, because
        // onServiceConnected calls it without a null check.
        setupViews();
        bindPlayService();

    }

    private void onPlayingSwipe(int x, int y, float rate) {
        // While the window is in player mode, its transition follows the swipe rate.
        if (FloatViewManager.isShowing() && FloatViewManager.getFloatingMode() == FloatingMode.PLAYER) {
            FloatViewManager.setTransitionProgress(rate);
        }
    }

    /**
     * Mode 0 means normal and 1 means radio, passed on to the swipe helper. The floating player is
     * created only when a real video arrives and no window is showing yet. With a null video, only
     * the helper is updated.
     */
    private void startPlayback(final YouTubeVideo video, int mode) {

        playingSwipeHelper.updateVideo(video, mode);

        if (video != null && !FloatViewManager.isShowing()) {
            showFloatingPlayer();
        }
    }

    /**
     * Saves the chosen playlists to the local database, then imports their videos through a
     * VideoImportLoader on loader id 1. forceLoad starts it at once. restartLoader replaces any
     * earlier loader with id 1, including the PlaylistLoader used after account picking. A
     * non-empty result posts PlaylistChangedEvent with the same playlists the user chose.
     */
    private void importPlaylists(final List<YouTubePlaylist> playlists) {
        for (YouTubePlaylist pl : playlists) {
            Logger.debug("add item pl :" + pl.toString());
        }

        YoutubePlayListOperator.getInstance().insertList(playlists);
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                getSupportLoaderManager().restartLoader(1, null, new LoaderManager.LoaderCallbacks() {
                    public void handleImportResult(Loader loader, List<String> data) {
                        // A null or empty result still logs LJ_MM_IMPORT_SUCCESS, but with the
                        // label "no data", and posts no change event.
                        if (data != null && data.size() != 0) {
                            Analytics.getInstance().logEvent("LJ_MM_IMPORT_SUCCESS");
                            Logger.debug(data.toString());
                            EventBus.getDefault().post(new PlaylistChangedEvent(playlists));
                        } else {
                            Analytics.getInstance().logEvent("LJ_MM_IMPORT_SUCCESS", "no data");
                        }

                    }

                    @Override
                    public Loader onCreateLoader(int id, Bundle args) {
                        // The loader gets only the playlists' ids, pulled out by
                        // PlaylistIdsHelper.
                        return new VideoImportLoader(MainActivity.this, PlaylistIdsHelper.extractIds(playlists));
                    }

                    @Override
                    public void onLoadFinished(Loader loader, Object data) {
                        // The raw LoaderCallbacks hand back an Object, which is cast to the list
                        // of strings VideoImportLoader yields.
                        handleImportResult(loader, (List<String>) data);

                    }

                    @Override
                    public void onLoaderReset(Loader loader) {

                    }
                }).forceLoad();
            }
        });
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. The binding lasts until onDestroy
     * unbinds it.
     */
    private void bindPlayService() {
        Intent i = new Intent();
        i.setClass(this, PlayService.class);
        bindService(i, playServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.music_activity_menu, menu);

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(playServiceConnection);
    }

    /**
     * Starts the recovery intent with the account-picker code, so its result is handled like an
     * account choice.
     */
    @Subscribe
    public void handleUserRecoverableAuthException(AuthRecoverableEvent event) {
        startActivityForResult(event.getIntent(), accountPickerRequestCode);
    }

    /**
     * PopupMenuHelper sees every result first. For the account code, an OK result with a non-empty
     * account name sets that account on the shared credential and loads the user's playlists with
     * a PlaylistLoader on loader id 1. A non-null list is posted as PlaylistsLoadedEvent, whose
     * handler offers the selection dialog. Any result other than OK is logged as an import
     * failure.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PopupMenuHelper.handleResult(requestCode, resultCode, data);
        if (requestCode == accountPickerRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getExtras();
                // A result with no extras ends here without logging anything.
                if (extras == null)
                    return;
                final String accountName = extras.getString(AccountManager.KEY_ACCOUNT_NAME);
                if (!TextUtils.isEmpty(accountName)) {
                    Logger.info(accountName);
                    MainHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            CredentialManager.getCredential().setSelectedAccountName(accountName);
                            getSupportLoaderManager().restartLoader(1, null, new LoaderManager.LoaderCallbacks() {
                                public void handlePlaylistsResult(Loader loader, List<YouTubePlaylist> data) {
                                    if (data != null) {
                                        // An empty list is still posted. The PlaylistsLoadedEvent
                                        // handler then shows the no-data toast.
                                        EventBus.getDefault().post(new PlaylistsLoadedEvent(data));
                                        Logger.debug(data.toString());
                                    }
                                }

                                @Override
                                public Loader onCreateLoader(int id, Bundle args) {
                                    return new PlaylistLoader(MainActivity.this);
                                }

                                @Override
                                public void onLoadFinished(Loader loader, Object data) {
                                    handlePlaylistsResult(loader, (List<YouTubePlaylist>) data);
                                }

                                @Override
                                public void onLoaderReset(Loader loader) {

                                }
                            }).forceLoad();
                        }
                    });
                }

            } else {
                Analytics.getInstance().logEvent("LJ_MM_IMPORT_FAILED", "no accountName maybe canceled by user");
            }

        }

    }

    /**
     * Pops the top entry by its name with POP_BACK_STACK_INCLUSIVE. In the support FragmentManager
     * this also pops any consecutive entries of the same name directly beneath it. For example,
     * two PlaylistFragments opened one after the other both close on one press. With an empty
     * stack, the task goes to the background instead of finishing, so the activity and its service
     * binding stay alive.
     */
    @Override
    public void onBackPressed() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            FragmentManager.BackStackEntry bse = getSupportFragmentManager().getBackStackEntryAt(count - 1);
            getSupportFragmentManager().popBackStackImmediate(bse.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            moveTaskToBack(false);
        }
    }

    /**
     * Search also logs a click event. Invite shows its popup but returns false, so normal menu
     * processing continues. Other items fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {

            case R.id.menu_action_settings:
                openSettings();
                break;
            case R.id.menu_action_search:
                showSearch();
                Analytics.getInstance().logEvent("LJ_SEARCH_CLICKBUTTON");
                break;
            case R.id.menu_action_invite:
                PopupMenuHelper.showInvite(this);
                handled = false;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * The toolbar title is blanked because the app name is drawn by the two TextViews, one bold
     * and one light. titleList must line up index by index with fragmentList for the tab labels to
     * match their pages.
     */
    private void setupViews() {

        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);

        }
        app_name_first.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf"));
        app_name_second.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));

        // This is the only place the swipe helper is created. Event handlers that may run before
        // or after this check it for null.
        playingSwipeHelper = new PlayingSwipeHelper(this, null, 0);
        playingSwipeHelper.bindView(mPlayingLayout);
        playingSwipeHelper.setVideoLayoutListener(new PlayingSwipeHelper.VideoLayoutListener() {
            @Override
            public void onLayoutChanged(int x, int y, float rate) {
                onPlayingSwipe(x, y, rate);
            }
        });

        List<Fragment> fragmentList = new ArrayList<>();
        DiscoveryFragment discoveryFragment = new DiscoveryFragment();
        discoveryFragment.setOnChannelSelectListener(new DiscoveryClickListener());
        radioFragment = new RadioFragment();
        radioFragment.setListener(new RadioStationListener());
        LikedFragment likedFragment = LikedFragment.newInstance();

        // Tab order is radio, discovery, liked, my music.
        fragmentList.add(radioFragment);
        fragmentList.add(discoveryFragment);
        fragmentList.add(likedFragment);
        fragmentList.add(new MyMusicFragment());

        List<String> titleList = new ArrayList<>();
        titleList.add(getResources().getString(R.string.tab_text_radio));
        titleList.add(getResources().getString(R.string.tab_text_discovery));
        titleList.add(getResources().getString(R.string.tab_text_liked));
        titleList.add(getResources().getString(R.string.tab_text_my_music));

        MainPagerAdapter pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        mViewPager.setAdapter(pagerAdapter);
        // With four pages, a limit of 4 keeps every tab's fragment alive when it is off screen.
        mViewPager.setOffscreenPageLimit(4);
        mTabLayout.setupWithViewPager(mViewPager);

        // The splash ad and popup helper start only after the views are set up.
        SplashAds.showSplashAd(this);
        PopupMenuHelper.init(this);
    }

    private void openSettings() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    @Subscribe
    public void onEventMainThread(ArtistClickEvent event) {
        showArtist(event.getArtist());
    }

    @Subscribe
    public void onEventMainThread(ShowArtistPlaylistEvent event) {
        showYtPlaylist(event.getPlaylist(), "ARTIST_ALBUMS");
    }

    /**
     * Writes the favorite flag to the database either way. Only favoriting also sends a radio
     * feedback request with source FA, passing a playlist that carries only the video's playlist
     * id, or null when it has none. The swipe helper refreshes its favorite state afterward.
     */
    @Subscribe
    public void onEventMainThread(FavoriteChangedEvent event) {
        if (event.isFavorite()) {
            if (event.getVideo() != null) {
                YouTubeVideo favorite = YoutubeVideoOperator.getInstance().loadById(event.getVideo().getId());
                // When the video is not stored yet, the event's own object is flagged and
                // inserted. Otherwise the stored copy is updated, and the event's object stays
                // unchanged.
                if (favorite == null) {
                    YouTubeVideo v = event.getVideo();
                    v.setIsFavorite(true);
                    YoutubeVideoOperator.getInstance().insert(v);

                } else {
                    favorite.setIsFavorite(true);
                    YoutubeVideoOperator.getInstance().update(favorite);
                }
                YouTubeVideo video = event.getVideo();
                YouTubePlaylist playlist = null;
                if (!TextUtils.isEmpty(video.getPlaylistId())) {
                    playlist = new YouTubePlaylist();
                    playlist.setId(video.getPlaylistId());
                }
                RadioRequestHelper.sendRadioRequest(video, playlist, "FA");


            }

        } else {
            if (event.getVideo() != null) {
                YouTubeVideo favorite = YoutubeVideoOperator.getInstance().loadById(event.getVideo().getId());
                if (favorite == null) {
                    YouTubeVideo v = event.getVideo();
                    v.setIsFavorite(false);
                    YoutubeVideoOperator.getInstance().insert(v);
                } else {
                    favorite.setIsFavorite(false);
                    YoutubeVideoOperator.getInstance().update(favorite);
                }
            }

        }

        if (playingSwipeHelper != null) {
            playingSwipeHelper.onFavoriteChanged();
        }
    }

    /**
     * Posted through handler so the play-mode icon updates on the handler's thread, whichever
     * thread posted the event.
     */
    @Subscribe
    public void onEventMainThread(PlayerRefreshEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playingSwipeHelper != null) {
                    playingSwipeHelper.updatePlayModeIcon();
                }
            }
        });
    }

    /**
     * Import starts by picking an account. The playlists follow through onActivityResult and
     * PlaylistsLoadedEvent.
     */
    @Subscribe
    public void onEventMainThread(ImportPlaylistEvent event) {
        chooseAccount();
    }

    /**
     * An empty list shows a toast. Otherwise a multi-choice dialog lists the titles, and the
     * chosen ones are imported.
     */
    @Subscribe
    public void onEventMainThread(PlaylistsLoadedEvent event) {
        if (event.getPlaylists() != null) {
            Logger.info(event.getPlaylists().toString());
            if (event.getPlaylists().size() == 0) {
                ToastHelper.showToast(R.string.playlilst_no_data);

            } else {
                Logger.debug("Load Playlist from yt");
                // The copy fixes the order, so the indices the dialog returns map onto the same
                // positions as titles.
                final List<YouTubePlaylist> playlists = new ArrayList<>();
                playlists.addAll(event.getPlaylists());

                List<String> titles = new ArrayList<>();
                for (YouTubePlaylist pl : playlists) {
                    Logger.debug("Name " + pl.getTitle());
                    titles.add(pl.getTitle());
                }
                new MaterialDialog.Builder(context)
                        .title(R.string.choose_playlist)
                        .items(titles)
                        .backgroundColor(getResources().getColor(R.color.dialog_primary_color))
                        .titleColor(getResources().getColor(R.color.dialog_content_color))
                        .itemsColor(getResources().getColor(R.color.dialog_content_color))
                        .itemsCallbackMultiChoice(null, new MaterialDialog.ListCallbackMultiChoice() {

                            @Override
                            public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                                List<YouTubePlaylist> selectedList = new ArrayList<>();
                                for (Integer i : which) {
                                    // For example, which = [0, 2] selects the first and third
                                    // playlists.
                                    selectedList.add(playlists.get(i));
                                }
                                // Choosing nothing imports nothing.
                                if (selectedList.size() > 0) {
                                    importPlaylists(selectedList);
                                }
                                return true; // allow selection
                            }
                        })
                        .positiveText(R.string.choose_ok_text)
                        .show();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(AddToPlaylistEvent event) {
        DeviceIds.addToPlaylist(event.getContext(), event.getVideo(), event.getPlaylist());
    }

    /**
     * Marks a load in progress, counts the play and may post a review prompt. The rest runs on
     * handler. It first logs how long the outgoing track played, labelled by its source page, and
     * then starts the new one. now is captured here, so the last segment of the old track ends
     * when the play was requested, not when the runnable runs.
     */
    @Subscribe
    public void onEventMainThread(PlayActionEvent event) {
        Logger.info("PlayActionPlayEvent");
        playRequested = true;
        playingSwipeHelper.setLoading(true);
        final long now = System.currentTimeMillis();
        playCount++;
        // With a threshold of 5, for example, the fifth play and every one after it post a prompt.
        if (playCount >= AppConfig.reviewPlayThreshold) {
            EventBus.getDefault().post(new ReviewPromptEvent());
        }
        AppInitializer.init();

        handler.post(new Runnable() {

            @Override
            public void run() {
                if (playingSwipeHelper != null) {
                    // Read before startPlayback, so it is still the track being replaced (none
                    // on the first play). Its played time is logged under its own source page.
                    YouTubeVideo previousVideo = PlayService.getCurrentVideo();
                    if (previousVideo != null && !TextUtils.isEmpty(previousVideo.getSourcePage())) {


                        Logger.info("LJ_ " + previousVideo.getSourcePage());

                        // Only a track still playing has an open segment. For example,
                        // playStartTime 10000 ms and now 75500 ms add 65 seconds, since integer
                        // division drops the fraction. Paused or stopped tracks already had their
                        // segment added by those handlers.
                        if (playService.getState() == YoutubePlayerView.STATE.PLAYING) {
                            playedSeconds += ((now - playStartTime) / 1000);
                        }
                        if (playedSeconds > 0) {
                            if (previousVideo.getSourcePage().equals("DISCOVERY_PLAYLIST")) {
                                Analytics.getInstance().logEvent("LJ_PLAYER_OVER", "DISCOVERY_PL", playedSeconds);

                            } else if (previousVideo.getSourcePage().equals("DISCOVERY_PLAYLIST_SEE_MORE")) {


                            } else if (previousVideo.getSourcePage().equals("RADIO")) {

                                Analytics.getInstance().logEvent("LJ_PLAYER_OVER", "RADIO", playedSeconds);

                            } else if (previousVideo.getSourcePage().equals("MM_HISTORY")) {

                                Analytics.getInstance().logEvent("LJ_PLAYER_OVER", "MM_HISTORY", playedSeconds);

                            } else if (previousVideo.getSourcePage().equals("MM_PLAYLIST")) {

                                Analytics.getInstance().logEvent("LJ_PLAYER_OVER", "MM_PL", playedSeconds);

                            } else if (previousVideo.getSourcePage().equals("HISTORY_LIST")) {

                                Analytics.getInstance().logEvent("LJ_PLAYER_OVER", "HISTORY_LIST", playedSeconds);
                            } else if (previousVideo.getSourcePage().equals("FAVORITE")) {

                                Analytics.getInstance().logEvent("LJ_PLAYER_OVER", "MM_FAVORITE", playedSeconds);

                            } else if (previousVideo.getSourcePage().equals("SEARCH")) {

                                Analytics.getInstance().logEvent("LJ_PLAYER_OVER", "SEARCH", playedSeconds);

                            } else if (previousVideo.getSourcePage().equals("ARTIST_TOPTRACKS")) {

                                Analytics.getInstance().logEvent("LJ_PLAYER_OVER", "ARTIST_TOPTRACKS", playedSeconds);
                            } else if (previousVideo.getSourcePage().equals("ARTIST_POPULAR_VIDEOS")) {

                                Analytics.getInstance().logEvent("LJ_PLAYER_OVER", "ARTIST_POPULAR_VIDEOS", playedSeconds);
                            } else if (previousVideo.getSourcePage().equals("ARTIST_ALBUMS")) {

                                Analytics.getInstance().logEvent("LJ_PLAYER_OVER", "ARTIST_ALBUMS", playedSeconds);
                            } else if (previousVideo.getSourcePage().equals("PLAYING_LIST")) {

                                Analytics.getInstance().logEvent("LJ_PLAYER_OVER", "PLAYER", playedSeconds);
                            }


                        }
                    }

                }

                // VIDEO_TYPE_RADIO starts in mode 1. Music and any other type start in mode 0.
                YouTubeVideo video = event.getVideo();

                if (video != null) {
                    if (video.getVideoType() == YouTubeVideo.VIDEO_TYPE_MUSIC) {
                        startPlayback(video, 0);
                    } else if (video.getVideoType() == YouTubeVideo.VIDEO_TYPE_RADIO) {
                        startPlayback(video, 1);
                    } else {
                        startPlayback(video, 0);
                    }

                    playingSwipeHelper.onPlaying();


                }
                // Reset after every play action, logged or not, so the new track starts counting
                // from zero.
                playedSeconds = 0;
            }
        });
    }

    @Subscribe
    public void onEventMainThread(BufferingEvent event) {
        Logger.info("buffering");
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Buffering with no pending request interrupts playback, so the stretch played so
                // far is added. At start-up nothing has played yet, and after a pause the pause
                // handler has already added it.
                if (!playRequested && !paused) {
                    playedSeconds += ((System.currentTimeMillis() - playStartTime) / 1000);

                }
                if (playingSwipeHelper != null) {
                    playingSwipeHelper.onBuffering();
                }

                Analytics.getInstance().logEvent("LJ_PLAYER_BUFFERING");
                // Marks when buffering began. The next ChangeEvent logs the time from here as
                // either the begin time or the rebuffering time.
                bufferStartTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Records completion in PlaybackPrefs, then chooses what plays next. Mode 0 advances the
     * service's queue, and mode 1 asks for another radio track on the current playlist. If the
     * service or helper is missing, it falls back to playNext.
     */
    @Subscribe
    public void onEventMainThread(CompleteEvent event) {
        Logger.info("complete");
        handler.post(new Runnable() {

            @Override
            public void run() {
                PlaybackPrefs.setCompleted(true);

                if (playService != null && playingSwipeHelper != null && playingSwipeHelper.getMode() == 0) {
                    playService.playNext();
                } else if (playService != null && playingSwipeHelper != null && playingSwipeHelper.getMode() == 1) {
                    EventBus.getDefault().post(new PlaylistPlayEvent(PlayService.getCurrentPlaylist()));
                } else {
                    Logger.info("default next");
                    playService.playNext();

                }
            }
        });
    }

    /**
     * A cue ends the current segment, so the time since playStartTime is added.
     */
    @Subscribe
    public void onEventMainThread(CuedEvent event) {
        Logger.info("cued");
        handler.post(new Runnable() {

            @Override
            public void run() {
                playedSeconds += ((System.currentTimeMillis() - playStartTime) / 1000);

                if (playingSwipeHelper != null) {
                    playingSwipeHelper.onPlayIdle();
                }
            }
        });
    }

    /**
     * The swipe helper loads the artist info for the video that is now current.
     */
    @Subscribe
    public void onEventMainThread(TrackChangeEvent event) {
        handler.post(new Runnable() {

            @Override
            public void run() {

                if (playingSwipeHelper != null) {
                    playingSwipeHelper.loadArtists(event.getVideo());
                }
            }
        });
    }

    /**
     * The played segment is added right away on the posting thread. The error is then logged and
     * reported. On handler, a radio feedback request with source ERR is sent, carrying the current
     * video only when it has radio parameters. Then the next step is chosen.
     */
    @Subscribe
    public void onEventMainThread(ErrorEvent event) {

        Logger.info("error");
        // update played seconds
        playedSeconds += ((System.currentTimeMillis() - playStartTime) / 1000);
        Analytics.getInstance().logEvent("LJ_PLAYER_FAILED", event.getMessage());

        ErrorReporter errorReporter = new ErrorReporter();
        errorReporter.setType("video_play_fail");
        errorReporter.setDetail(ErrorReporter.buildDetail(event.getCode(), event.getMessage()));
        errorReporter.report();


        handler.post(new Runnable() {

            @Override
            public void run() {

                YouTubePlaylist playlist = null;
                YouTubeVideo video = null;
                if (PlayService.getCurrentVideo() != null && PlayService.getCurrentVideo().getRadioVideoParam() != null) {
                    video = PlayService.getCurrentVideo();
                    if (!TextUtils.isEmpty(video.getPlaylistId())) {
                        playlist = new YouTubePlaylist();
                        playlist.setId(video.getPlaylistId());

                    }
                }

                RadioRequestHelper.sendRadioRequest(video, playlist, "ERR");

                // Radio playback queues one video at a time, so a radio error usually lands here
                // and fetches another radio track. In normal mode a one-item queue has nothing
                // left, so it shows a toast and puts the panel into the stopped state.
                if (playService.getPlayQueue().size() == 1) {
                    if (playService != null && playingSwipeHelper != null && playingSwipeHelper.getMode() == 1) {
                        EventBus.getDefault().post(new PlaylistPlayEvent(PlayService.getCurrentPlaylist()));
                    } else {

                        Toast.makeText(MainActivity.this, "Load Video Error", Toast.LENGTH_LONG).show();
                        // Posted again, so the stopped-state update runs in a later turn of the
                        // handler, after the toast is queued.
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (playingSwipeHelper != null) {
                                    playingSwipeHelper.onStopped();
                                }
                            }
                        });

                    }
                } else {
                    if (playService != null && playingSwipeHelper != null && playingSwipeHelper.getMode() == 0) {
                        playService.playNext();

                    } else if (playService != null && playingSwipeHelper != null && playingSwipeHelper.getMode() == 1) {

                        EventBus.getDefault().post(new PlaylistPlayEvent(PlayService.getCurrentPlaylist()));

                    } else {
                        Logger.info("default next");
                        playService.playNext();
                    }

                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(PausedEvent event) {
        Logger.info("paused");
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Set before the segment is added so the following BufferingEvent does not count
                // the same stretch twice.
                paused = true;
                // update played seconds
                playedSeconds += ((System.currentTimeMillis() - playStartTime) / 1000);

                if (playingSwipeHelper != null) {
                    playingSwipeHelper.onPlayEnded();
                }
            }
        });
    }

    /**
     * Each start of play resets playStartTime, so every segment is measured from here. If
     * playRequested is set, this is the first play after a PlayActionEvent: loading is cleared and
     * the begin time is logged. Otherwise, unless this resumes from a pause, the time is logged as
     * rebuffering. For example, buffering at 1000 ms and playing at 3500 ms logs 2500.
     */
    @Subscribe
    public void onEventMainThread(ChangeEvent event) {
        Logger.info("playing");
        handler.post(new Runnable() {

            @Override
            public void run() {

                playStartTime = System.currentTimeMillis();
                // Before the service connects, nothing below runs. That leaves playRequested, the
                // loading state and paused unchanged.
                if (playerView != null) {
                    playingSwipeHelper.onPlayStart();
                    playerView.getAvailableQualityLevels();
                    playerView.getPlaybackQuality();
                    long playingStartTime = System.currentTimeMillis();
                    if (playRequested) {
                        playRequested = false;
                        playingSwipeHelper.setLoading(false);
                        Analytics.getInstance().logDuration("LJ_PLAYER_BEGIN_TIME", "LJ_PLAYER_BEGIN_TIME", (playingStartTime - bufferStartTime));


                    } else {
                        if (!paused) {
                            Analytics.getInstance().logDuration("LJ_PLAYER_BUFFERING_TIME", "LJ_PLAYER_BUFFERING_TIME", (playingStartTime - bufferStartTime));
                        }
                    }
                    paused = false;
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(ReadyEvent event) {

        Logger.info("ready");
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (playingSwipeHelper != null) {
                    playingSwipeHelper.onPrepareLoading();
                }
            }
        });
    }


    /**
     * The stopped segment is added only when the swipe helper exists.
     */
    @Subscribe
    public void onEventMainThread(StoppedEvent event) {
        Logger.info("stopped");
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (playingSwipeHelper != null) {
                    playingSwipeHelper.onPaused();
                    playedSeconds += ((System.currentTimeMillis() - playStartTime) / 1000);

                }
            }
        });
    }

    /**
     * Without a network it shows the error dialog and changes nothing. Otherwise it sets the
     * service's current playlist, closes the radio station analytics when the playlist changes,
     * and records the new radioPlaylist by mode. It then tags each video with the playlist title
     * and starts the list at the given index.
     */
    @Subscribe
    public void onEventMainThread(PlayQueueEvent event) {
        if (!networkChecker.isNetworkAvailable()) {
            networkChecker.showNetworkErrorDialog();
            return;
        }

        List<YouTubeVideo> list = event.getList();

        if (playService != null)

        {
            playService.setCurrentPlaylist(event.getPlaylist());
        }

        // Compared against the previous station before radioPlaylist is overwritten. For example,
        // if station A has played 3 times and a normal queue arrives, the end of A is logged with
        // 3, the count returns to 0 and radioPlaylist becomes null.
        if (radioPlaylist != null && (event.getPlaylist() == null || !radioPlaylist.getId().equals(event.getPlaylist().getId()))) {
            Analytics.getInstance().logEvent("LJ_RADIO_END_STATION", radioPlaylist.getTitle(), radioStationCount);
            radioStationCount = 0;
        }
        if (event.getMode() == PlayQueueEvent.MODE_NORMAL) {
            radioPlaylist = null;

        } else if (event.getMode() == PlayQueueEvent.MODE_RADIO) {
            radioPlaylist = event.getPlaylist();

        }

        // A null or empty list sets the playlist and radio state but plays nothing.
        if (list != null && list.size() > 0) {
            if (event.getPlaylist() != null) {
                YouTubePlaylist pl = event.getPlaylist();
                for (YouTubeVideo yt : list) {
                    yt.setPlaylistTitle(pl.getTitle());

                }

            }
            int index = event.getIndex();

            if (playService != null) {
                playService.playList(list, index);
            }
        }

        // If the service's current video carries radio parameters after a normal queue starts, a
        // feedback request is sent with the source stored in PlaybackPrefs.
        if (event.getMode() == PlayQueueEvent.MODE_NORMAL && playService != null && playService.getCurrentVideo() != null && playService.getCurrentVideo().getRadioVideoParam() != null) {
            String source = PlaybackPrefs.getSource();

            YouTubeVideo currentVideo = playService.getCurrentVideo();
            YouTubePlaylist playlist = event.getPlaylist();
            if (currentVideo != null) {

                RadioRequestHelper.sendRadioRequest(currentVideo, playlist, source);
            }


        }
    }


    /**
     * Without a network it shows the error dialog. When a floating window is showing, the video is
     * passed on as a FloatingVideoEvent. Otherwise nothing happens.
     */
    @Subscribe
    public void onEventMainThread(FloatingWindowEvent event) {
        if (!networkChecker.isNetworkAvailable()) {
            networkChecker.showNetworkErrorDialog();
            return;
        }
        if (FloatViewManager.isShowing()) {
            FloatingVideoEvent floatingVideoEvent = new FloatingVideoEvent();
            floatingVideoEvent.setVideo(event.getVideo());
            EventBus.getDefault().post(floatingVideoEvent);
        }

    }


    /**
     * Same database update as FavoriteChangedEvent. Liking sends the radio feedback request with
     * source L instead of FA.
     */
    @Subscribe
    public void onEventMainThread(LikeChangedEvent event) {

        if (event.isFavorite()) {
            if (event.getVideo() != null) {
                YouTubeVideo favorite = YoutubeVideoOperator.getInstance().loadById(event.getVideo().getId());
                if (favorite == null) {
                    YouTubeVideo v = event.getVideo();
                    v.setIsFavorite(true);
                    YoutubeVideoOperator.getInstance().insert(v);

                } else {
                    favorite.setIsFavorite(true);
                    YoutubeVideoOperator.getInstance().update(favorite);
                }
                YouTubeVideo video = event.getVideo();
                YouTubePlaylist playlist = null;
                if (!TextUtils.isEmpty(video.getPlaylistId())) {
                    playlist = new YouTubePlaylist();
                    playlist.setId(video.getPlaylistId());
                }
                RadioRequestHelper.sendRadioRequest(video, playlist, "L");


            }

        } else {
            if (event.getVideo() != null) {
                YouTubeVideo favorite = YoutubeVideoOperator.getInstance().loadById(event.getVideo().getId());
                if (favorite == null) {
                    YouTubeVideo v = event.getVideo();
                    v.setIsFavorite(false);
                    YoutubeVideoOperator.getInstance().insert(v);
                } else {
                    favorite.setIsFavorite(false);
                    YoutubeVideoOperator.getInstance().update(favorite);
                }
            }

        }

        if (playingSwipeHelper != null) {
            playingSwipeHelper.onFavoriteChanged();
        }

    }

    /**
     * A dislike skips to a fresh radio track on the current playlist.
     */
    @Subscribe
    public void onEventMainThread(DislikeEvent event) {
        Logger.info("radio unlike");

        EventBus.getDefault().post(new PlaylistPlayEvent(PlayService.getCurrentPlaylist()));
    }


    /**
     * Moves radio playback on by one track. With the service connected, it sets the current
     * playlist, counts repeat requests for the station, sends feedback about the current radio
     * video, and pauses if playing or plays if buffering. If tracks remain in the shared
     * PlayQueue, the next one is played at once. Otherwise RadioRequest2 fetches a new batch,
     * which is queued and then played from its first item.
     */
    @Subscribe
    public void onEventMainThread(PlaylistPlayEvent event) {
        YouTubePlaylist playlist;
        Logger.info("request Radio ");
        // F is the feedback source when the current video is not a radio video. In that case both
        // the video and the playlist sent are null.
        String source = "F";
        YouTubeVideo currentVideo = null;
        if (playService != null) {
            if (event.getPlaylist() != null) {
                playService.setCurrentPlaylist(event.getPlaylist());
                // radioPlaylist is updated only by the MODE_RADIO PlayQueueEvent this handler
                // posts later. The comparison here therefore is against the station that was
                // playing before this request.
                if (radioPlaylist == null) {
                    radioStationCount = 1;
                } else if (radioPlaylist.getId().equals(event.getPlaylist().getId())) {
                    radioStationCount++;
                } else if (!radioPlaylist.getId().equals(event.getPlaylist().getId())) {
                    radioStationCount = 1;
                }
            }
            if (playService.getCurrentVideo() != null && playService.getCurrentVideo().getRadioVideoParam() != null) {
                source = PlaybackPrefs.getSource();
                currentVideo = playService.getCurrentVideo();
                playlist = event.getPlaylist();
            } else {
                playlist = null;
            }
            RadioRequestHelper.sendRadioRequest(currentVideo, playlist, source);
            if (playService.getState() == YoutubePlayerView.STATE.PLAYING) {
                playService.pause();
            } else if (playService.getState() == YoutubePlayerView.STATE.BUFFERING) {
                playService.play();
            }
        }
        // Videos left over from an earlier batch are played one at a time, each as a one-item
        // MODE_RADIO queue, before any new request is made.
        if (PlayQueue.size() > 0) {
            YouTubeVideo v = PlayQueue.pollNext();

            List<YouTubeVideo> list = new ArrayList<>();
            list.add(v);

            EventBus.getDefault().post(new PlayQueueEvent(list, 0, event.getPlaylist(), PlayQueueEvent.MODE_RADIO));
            playingSwipeHelper.setControlsEnabled(true);

        } else {
            // Controls stay disabled while the request runs. Every callback below enables them
            // again.
            playingSwipeHelper.setControlsEnabled(false);
            RadioRequest2 req = new RadioRequest2();

            if (event.getPlaylist() != null) {
                // A playlist of this kind requests without a seed. Any other playlist seeds the
                // request with its own id, and with no playlist the seed stays unset.
                if (event.getPlaylist().getKind().equals("youtubeX#shuffleRandom")) {
                    req.setUseSeed(false);

                } else {
                    req.setUseSeed(true);
                    req.setSeedId(event.getPlaylist().getId());
                }

            }
            // Context from the current radio video is passed on, but only for fields that are
            // non-empty.
            if (playService != null && playService.getCurrentVideo() != null && playService.getCurrentVideo().getRadioVideoParam() != null) {
                RadioVideo param = playService.getCurrentVideo().getRadioVideoParam();

                if (!TextUtils.isEmpty(param.getArtistNames())) {
                    req.setArtistNames(param.getArtistNames());
                }
                if (!TextUtils.isEmpty(param.getCid())) {
                    req.setCid(param.getCid());
                }
                if (!TextUtils.isEmpty(param.getGenre())) {
                    req.setGenre(param.getGenre());
                }
                if (!TextUtils.isEmpty(param.getPid())) {
                    req.setPid(param.getPid());
                }
                if (!TextUtils.isEmpty(param.getVid())) {
                    req.setVid(param.getVid());
                }
            }

            req.execute(new ResultCallback<RadioVideoResult>() {
                @Override
                public void onEmpty() {
                    playingSwipeHelper.setControlsEnabled(true);

                    Toast.makeText(MainActivity.this, "no data ", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(final RadioVideoResult result) {
                    playingSwipeHelper.setControlsEnabled(true);
                    // Building the videos reads the database once per item, so it runs on
                    // MainHandler rather than in the callback itself.
                    MainHandler.getHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            List<String> idList = new ArrayList<>();

                            for (RadioVideo r : result.getItems()) {
                                YouTubeVideo v = new YouTubeVideo();
                                v.setId(r.getVid());
                                idList.add(r.getVid());
                                if (!TextUtils.isEmpty(r.getTitle())) {
                                    v.setTitle(r.getTitle());
                                }
                                v.setVideoType(YouTubeVideo.VIDEO_TYPE_RADIO);
                                YouTubeVideo favorite = YoutubeVideoOperator.getInstance().loadById(v.getId());
                                // Favorite flags already stored locally carry over to the fresh
                                // radio videos.
                                if (favorite != null) {
                                    v.setFavorite(favorite.getIsFavorite());
                                }
                                v.setRadioVideoParam(r);
                                if (event.getPlaylist() != null && !TextUtils.isEmpty(event.getPlaylist().getTitle())) {
                                    v.setPlaylistTitle(event.getPlaylist().getTitle());
                                } else {
                                    v.setPlaylistTitle("");
                                }
                                if (r.getThumbnail() != null) {
                                    v.setThumbnailURL(r.getThumbnail().getDefaultThumbnail());
                                }
                                if (r.getStatisticInfo() != null) {
                                    v.setViewCount(CountUtils.formatCount(r.getStatisticInfo().getView_ct()) + " views");
                                }
                                v.setSourcePage("RADIO");
                                PlayQueue.enqueue(v);

                            }

                            // Once the batch is queued, the first item is taken off and played. An
                            // empty batch leaves the queue empty, and the no-radio toast is shown.
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    YouTubeVideo target = PlayQueue.pollNext();
                                    if (target != null) {

                                        List<YouTubeVideo> queue = new ArrayList<>();
                                        queue.add(target);
                                        EventBus.getDefault().post(new PlayQueueEvent(queue, 0, event.getPlaylist(), PlayQueueEvent.MODE_RADIO));
                                    } else {
                                        Toast.makeText(MainActivity.this, "no radio avaliable ", Toast.LENGTH_SHORT).show();

                                    }
                                }
                            });

                        }
                    });

                }

                @Override
                public void onFailure(String msg) {
                    playingSwipeHelper.setControlsEnabled(true);

                    Toast.makeText(MainActivity.this, "request failed " + msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Both this event and ReviewPromptEvent open the same review dialog.
     */
    @Subscribe
    public void onEventMainThread(MaxStateEvent event) {
        DeviceIds.showReviewDialog(this);
    }

    @Subscribe
    public void onEventMainThread(ReviewPromptEvent event) {
        DeviceIds.showReviewDialog(this);
    }


    /**
     * Opens the queue fragment for the service's current playlist and queue. The cast requires
     * getPlayQueue to return an ArrayList. Any other list type throws ClassCastException.
     */
    @Subscribe
    public void onEventMainThread(PlayerOpenEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showPlaylistQueue(playService.getCurrentPlaylist(),
                        (ArrayList<YouTubeVideo>) playService.getPlayQueue());

            }

        });
    }

    /**
     * Runs on the main thread. The first video's source page picks the shuffle-all label that is
     * logged. Any non-empty list then switches to shuffle and starts at a random index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaybackAllSelected(PlayAllEvent event) {
        if (event.getVideos() != null && event.getVideos().size() > 0) {
            YouTubeVideo video = event.getVideos().get(0);
            if (!TextUtils.isEmpty(video.getSourcePage())) {

                Logger.info("LJ_GENERAL_SHUFFLEALL " + video.getSourcePage());
                if (video.getSourcePage().equals("DISCOVERY_PLAYLIST")) {
                    Analytics.getInstance().logEvent("LJ_GENERAL_SHUFFLEALL", "DISCOVERY_PLAYLIST");

                } else if (video.getSourcePage().equals("HISTORY_LIST")) {

                    Analytics.getInstance().logEvent("LJ_GENERAL_SHUFFLEALL", "HISTORY_LIST");
                } else if (video.getSourcePage().equals("FAVORITE")) {

                    Analytics.getInstance().logEvent("LJ_GENERAL_SHUFFLEALL", "FAVORITE");

                } else if (video.getSourcePage().equals("ARTIST_TOPTRACKS")) {

                    Analytics.getInstance().logEvent("LJ_GENERAL_SHUFFLEALL", "ARTIST_TOPTRACKS");
                } else if (video.getSourcePage().equals("ARTIST_POPULAR_VIDEOS")) {

                    Analytics.getInstance().logEvent("LJ_GENERAL_SHUFFLEALL", "ARTIST_POPULAR_VIDEOS");
                } else if (video.getSourcePage().equals("ARTIST_ALBUMS")) {

                    Analytics.getInstance().logEvent("LJ_GENERAL_SHUFFLEALL", "ARTIST_ALBUMS");
                }


            }

        }


        // An empty or missing list has nothing to shuffle.
        if (event.getVideos() == null || event.getVideos().isEmpty()) {
            return;
        }
        // The mode is saved before PlayerRefreshEvent, so the refreshed icon reads the new shuffle
        // mode.
        AppPrefs.setPlayMode(PlayModeEnum.SHUFFLE.getValue());
        EventBus.getDefault().post(new PlayerRefreshEvent());

        // With 5 videos the start index is 0 to 4.
        EventBus.getDefault().post(new PlayQueueEvent(event.getVideos(), new Random().nextInt(event.getVideos().size()), event.getPlaylist(), PlayQueueEvent.MODE_NORMAL));

    }

    /**
     * Selecting a radio playlist elsewhere reloads the radio tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRadioPlayListSelectedEvent(RadioPlaylistSelectedEvent event) {
        if (radioFragment != null) {
            radioFragment.refresh();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The floating view is paused while the activity is not in the foreground.
        FloatViewManager.pauseFloatView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming puts the floating window back into player mode, or shows it again if something
        // is current.
        syncFloatingWindow();
    }

    @Subscribe
    public void onShowUserPlaylist(UserPlaylistEvent event) {
        showUserPlaylist(event.getPlaylist());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        // When the service is active and not stopped, the window shrinks to a small window so
        // playback stays visible while the activity is hidden.
        if (shouldShrinkToSmallWindow()) {
            shrinkToSmallWindow();
        }

    }

    /**
     * Called on service connect and on every resume. A showing window is switched to the player
     * and forced into PLAYER mode. Otherwise the player is shown if the service has a current
     * video or playlist. Before the service connects, showFloatingPlayer returns without doing
     * anything.
     */
    private void syncFloatingWindow() {
        if (FloatViewManager.isShowing()) {
            FloatViewManager.switchToPlayer();
            if (FloatViewManager.getFloatingMode() != FloatingMode.PLAYER) {
                FloatViewManager.switchMode(getApplicationContext(), FloatingMode.PLAYER);
            }
        } else {
            if (PlayService.getCurrentVideo() != null || PlayService.getCurrentPlaylist() != null) {
                showFloatingPlayer();
            }
        }
    }

    private void shrinkToSmallWindow() {
        // Switches only when a window is showing and not already small. It uses the application
        // context rather than the activity.
        if (playService != null && FloatViewManager.isShowing() && FloatViewManager.getFloatingMode() != FloatingMode.SMALLWIN) {
            FloatViewManager.switchMode(YTApplication.getInstance().getApplicationContext(), FloatingMode.SMALLWIN);
        }
    }

    private void showFloatingPlayer() {
        // Needs both the service and its player view, which exist only once the service has
        // connected. The window transition starts at the swipe helper's current rate.
        if (playService != null && playerView != null) {

            FloatViewManager.show(getApplicationContext(), playerView);
            FloatViewManager.setTransitionProgress(playingSwipeHelper.getRate());
            FloatViewManager.setWindowListener(playService.windowListener);

            playingSwipeHelper.setVisible(true);
            playingSwipeHelper.setLoading(playRequested);
        }

    }

    /**
     * Both checks are needed: the service must not be stopped, and it must report itself active.
     */
    private boolean shouldShrinkToSmallWindow() {
        return playService != null && !playService.isStopped() && isServiceActive();

    }

    private boolean isServiceActive() {
        return playService != null && playService.isActive();
    }

    /**
     * The credential is built once, with profile and YouTube scopes and exponential back-off, and
     * is stored in CredentialManager. The picker intent comes from that shared credential, and its
     * result returns to onActivityResult under accountPickerRequestCode.
     */
    private void chooseAccount() {
        if (credential == null) {
            credential = GoogleAccountCredential
                    .usingOAuth2(YTApplication.getInstance(), Arrays.asList("profile", YouTubeScopes.YOUTUBE));
            credential.setBackOff(new ExponentialBackOff());
            CredentialManager.setCredential(credential);
        }

        Intent chooseAccountIntent = CredentialManager.getCredential()
                .newChooseAccountIntent();


        startActivityForResult(chooseAccountIntent,
                accountPickerRequestCode);
    }

}
