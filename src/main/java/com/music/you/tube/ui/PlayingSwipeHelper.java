/*
 * Drives a draggable playback panel. It maps the vertical offset of a PlayingSwipeLayout to a
 * progress value between 0 and 1, and uses it to resize the title, center and play/pause blocks,
 * fade or hide the header bar and report the video container's screen position to a listener.
 * bindView must run first: it binds views, builds resizers and listeners, and defers measuring
 * until the first global layout. Commands go to the PlayService from setPlayService, whose
 * progress callback feeds updateProgress, while state callbacks such as onPaused update buttons
 * and time labels. Like, dislike and menu choices post EventBus events, as does next in mode 1;
 * next and like also log analytics labeled by the track's source page.
 */
package com.music.you.tube.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.music.you.tube.YoutubePlayerView;
import com.music.you.tube.activity.MainActivity;
import com.music.you.tube.analytics.Analytics;
import com.music.you.tube.bean.SimpleMenuItem;
import com.music.you.tube.event.artist.ArtistClickEvent;
import com.music.you.tube.event.radio.DislikeEvent;
import com.music.you.tube.event.radio.LikeChangedEvent;
import com.music.you.tube.event.radio.PlaylistPlayEvent;
import com.music.you.tube.event.playlist.AddToPlaylistEvent;
import com.music.you.tube.floatview.FloatViewManager;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.net.callback.ResultCallback;
import com.music.you.tube.net.model.Artist;
import com.music.you.tube.net.request.ArtistRequest;
import com.music.you.tube.net.result.ArtistResult;
import com.music.you.tube.player.PlayModeEnum;
import com.music.you.tube.player.PlayService;
import com.music.you.tube.util.AppPrefs;
import com.music.you.tube.util.BottomChooserDialog;
import com.music.you.tube.util.DeviceIds;
import com.music.you.tube.util.Logger;
import com.music.you.tube.util.MainHandler;
import com.music.you.tube.util.PlaybackPrefs;
import com.music.you.tube.util.QualityHelper;
import com.music.you.tube.widget.seekbar.BufferSeekBar;
import com.music.you.tube.widget.swipelayout.SwipeLayout;
import com.music.you.tube.widget.swipelayout.custom.PlayingSwipeLayout;
import com.you.tube.music.radio.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the single click listener for the panel's buttons and two containers; onClick routes
 * each click by view id.
 */
public class PlayingSwipeHelper implements View.OnClickListener {

    /**
     * Fields marked with Bind stay null until ButterKnife.bind runs in bindView; every method that
     * touches a view assumes that has happened.
     */
    @Bind(R.id.iv_playing_header_back)
    ImageView ivBack;

    @Bind(R.id.tv_playing_container_header_title)
    TextView tvPlayListTitle;

    @Bind(R.id.iv_playing_header_more)
    ImageView ivMoreMenu;

    @Bind(R.id.layout_playing_content)
    ViewGroup flRoot;

    /**
     * Shows the current quality name; updateVideo makes it unclickable and black for each new
     * track, and onPlayStart makes it clickable and white again.
     */
    @Bind(R.id.iv_player_control_quality)
    TextView quality;

    /**
     * The top offset this layout reports during drags feeds onSwipeUpdate, which drives all
     * resizing and header fading.
     */
    @Bind(R.id.swipe_layout_play)
    PlayingSwipeLayout mPlayingSwipeLayout;
    /**
     * Also set as the swipe layout's header view in bindView; clicks on it reach onClick and
     * toggleSwipe.
     */
    @Bind(R.id.ll_header_holder)
    ViewGroup         vpHeader;
    @Bind(R.id.rl_playing_center)
    ViewGroup         vpPlayingCenter;
    /**
     * Handed to the swipe layout as its bottom view in bindView.
     */
    @Bind(R.id.rl_playing_bottom)
    ViewGroup         vpBottomControl;
    @Bind(R.id.ll_playing_music_text)
    ViewGroup         vpText;

    /**
     * Kept INVISIBLE rather than GONE when hidden, and shown only once the progress passes 0.95 in
     * applyRate.
     */
    @Bind(R.id.ll_playing_seek_progress)
    ViewGroup vpSeekProgress;
    @Bind(R.id.fl_playing_play_pause)
    ViewGroup vpPlayPause;


    /**
     * getLocationOnScreen on this container supplies the x and y sent to VideoLayoutListener on
     * every progress change.
     */
    @Bind(R.id.fl_center_playing_container)
    ViewGroup    videoViewGroup;
    @Bind(R.id.iv_playing_bottom_show_list)
    ImageView    ivShowList;
    @Bind(R.id.iv_playing_bottom_change_mode)
    ImageView    ivPlayMode;
    @Bind(R.id.iv_playing_bottom_unlike)
    ImageView    ivUnlike;
    @Bind(R.id.iv_playing_bottom_like)
    ImageView    ivLike;
    @Bind(R.id.iv_playing_bottom_next)
    ImageView    ivPlayNext;
    @Bind(R.id.iv_playing_bottom_play)
    ImageView    ivPlayOrPause;
    @Bind(R.id.ll_playing_header_bar)
    ViewGroup    viewHeaderBar;
    @Bind(R.id.tv_playing_music_title)
    TextView     tvVideoTitle;
    /**
     * Its progress is set from the player's position in updateProgress, and releasing a drag on it
     * seeks to that same value.
     */
    @Bind(R.id.seekbar_control_seek_progress)
    BufferSeekBar seekProgress;
    @Bind(R.id.pb_playing_control_duration_progress)
    ProgressBar  pbDuration;
    @Bind(R.id.tv_playing_bottom_control_current_duration)
    TextView tvCurrentDuration;
    @Bind(R.id.tv_playing_bottom_control_total_duration)
    TextView tvTotalDuration;
    /**
     * Set by setPlayService; togglePlayPause, the seek listener and updateProgress call it
     * directly, so it must be set before any of them runs.
     */
    private PlayService   playService;
    /**
     * All three resizers are created in initLayout, capture their start state in onLayoutReady and
     * get an end state from applyFinalDimens; applyProgress then receives the drag progress.
     */
    private ViewResizer   textAnimator;
    private ViewResizer   centerAnimator;
    private ViewResizer   playPauseAnimator;
    /**
     * Drag distance reported by the swipe layout; 0 means not yet measured, which onSwipeUpdate
     * checks before computing a rate.
     */
    private int           maxDragDistance;
    /**
     * Measured header bar height; top offsets up to this value fade the header, and larger ones
     * resize the panel blocks.
     */
    private int           headerHeight;
    private Activity      activity;
    private WindowManager windowManager;
    private int           screenWidth;
    private int           screenHeight;
    /**
     * Written by setLoading and read by showHeader to decide whether the float view's progress bar
     * returns.
     */
    private boolean       loading = false;
    private YouTubeVideo video;
    private int          mode  = 0;// 0 or 1; selects the bottom buttons and what "next" does
    private VideoLayoutListener videoLayoutListener;
    /**
     * new Handler() binds to the looper of the thread that builds the helper; the quality choice,
     * the artist result and the buffering pause post view updates through it.
     */
    private Handler             handler      = new Handler();
    /**
     * Reused buffer for getLocationOnScreen, so drag updates do not allocate a new array each
     * frame.
     */
    private int[]               location     = new int[2];
    /**
     * Last progress passed to notifyVideoLayoutChanged; setLoading treats 0 as the starting
     * layout.
     */
    private float               rate         = 0;
    /**
     * Artists found for the current track by loadArtists; while null or empty, the more menu lists
     * only the add-to-playlist item.
     */
    private List<Artist>        artists      = null;
    /**
     * The view passed to bindView; setVisible changes its visibility, so it must be assigned
     * before anything calls setVisible.
     */
    ViewGroup rootView;

    /**
     * Stores state only; no view exists until bindView, which leaves the panel invisible when
     * video is null.
     */
    public PlayingSwipeHelper(Activity activity, YouTubeVideo video, int mode) {
        this.activity = activity;
        this.video = video;
        this.mode = mode;
    }

    /**
     * Greys the quality label out by making it unclickable with black text; updateVideo calls this
     * for every new track.
     */
    private void disableView(TextView view) {
        view.setClickable(false);
        view.setTextColor(view.getResources().getColor(R.color.black));
    }

    /**
     * Reverses disableView; onPlayStart calls it once a service is present and playback has begun.
     */
    private void enableView(TextView view) {
        view.setClickable(true);
        view.setTextColor(view.getResources().getColor(R.color.white));
        if (getPlayService() != null && getPlayService().getPlayerView() != null) {
            getPlayService().getPlayerView()
                            .getAvailableQualityLevels();
            getPlayService().getPlayerView()
                            .getPlaybackQuality();
        }
    }

    /**
     * Acts on the layout's status: Open leads to openSwipe, which shows the root and calls close()
     * on the layout, while any other status leads to closeSwipe, which calls open toward the top
     * edge.
     */
    private void toggleSwipe() {
        Logger.debug("Click Playing  Header Layout " + mPlayingSwipeLayout.getOpenStatus());
        if (mPlayingSwipeLayout.getOpenStatus() == SwipeLayout.Status.Open) {
            openSwipe();
        } else {
            closeSwipe();
        }
    }

    /**
     * Mode 0 asks the service for the next queue item; mode 1 posts a PlaylistPlayEvent with the
     * current playlist and leaves the choice to its handler. With no service neither branch runs,
     * but the analytics below still do.
     */
    private void playNext() {
        if (getPlayService() != null && mode == 0) {
            getPlayService().playNext();
        } else if (getPlayService() != null && mode == 1) {
            EventBus.getDefault()
                    .post(new PlaylistPlayEvent(PlayService.getCurrentPlaylist()));
        }
        // This local shadows the field and is read from PlayService.getCurrentVideo after the
        // request above. Its source page picks the label: FAVORITE logs as MM_FAVORITE and
        // PLAYING_LIST as PLAYER, while DISCOVERY_PLAYLIST_SEE_MORE and any unlisted page log
        // nothing.
        YouTubeVideo video = PlayService.getCurrentVideo();
        if (video != null && !TextUtils.isEmpty(video.getSourcePage())) {
            Logger.info("LJ_ " + video.getSourcePage());
            if (video.getSourcePage()
                     .equals("DISCOVERY_PLAYLIST")) {
                Analytics.getInstance()
                         .logEvent("LJ_PLAYER_NEXT", "DISCOVERY_PL");
            } else if (video.getSourcePage()
                            .equals("DISCOVERY_PLAYLIST_SEE_MORE")) {
                //do nothing
            } else if (video.getSourcePage()
                            .equals("RADIO")) {
                Analytics.getInstance()
                         .logEvent("LJ_PLAYER_NEXT", "RADIO");
            } else if (video.getSourcePage()
                            .equals("MM_HISTORY")) {
                Analytics.getInstance()
                         .logEvent("LJ_PLAYER_NEXT", "MM_HISTORY");
            } else if (video.getSourcePage()
                            .equals("MM_PLAYLIST")) {
                Analytics.getInstance()
                         .logEvent("LJ_PLAYER_NEXT", "MM_PL");
            } else if (video.getSourcePage()
                            .equals("HISTORY_LIST")) {
                Analytics.getInstance()
                         .logEvent("LJ_PLAYER_NEXT", "HISTORY_LIST");
            } else if (video.getSourcePage()
                            .equals("FAVORITE")) {
                Analytics.getInstance()
                         .logEvent("LJ_PLAYER_NEXT", "MM_FAVORITE");
            } else if (video.getSourcePage()
                            .equals("SEARCH")) {
                Analytics.getInstance()
                         .logEvent("LJ_PLAYER_NEXT", "SEARCH");
            } else if (video.getSourcePage()
                            .equals("ARTIST_TOPTRACKS")) {
                Analytics.getInstance()
                         .logEvent("LJ_PLAYER_NEXT", "ARTIST_TOPTRACKS");
            } else if (video.getSourcePage()
                            .equals("ARTIST_POPULAR_VIDEOS")) {
                Analytics.getInstance()
                         .logEvent("LJ_PLAYER_NEXT", "ARTIST_POPULAR_VIDEOS");
            } else if (video.getSourcePage()
                            .equals("ARTIST_ALBUMS")) {
                Analytics.getInstance()
                         .logEvent("LJ_PLAYER_NEXT", "ARTIST_ALBUMS");
            } else if (video.getSourcePage()
                            .equals("PLAYING_LIST")) {
                Analytics.getInstance()
                         .logEvent("LJ_PLAYER_NEXT", "PLAYER");
            }
        }
    }

    /**
     * Picks the action from the player state: BUFFERING at a nonzero position pauses, BUFFERING at
     * position 0 stops, PLAYING pauses, PAUSED resumes, STOPED and CUED play the current index
     * again, and any other state stops.
     */
    private void togglePlayPause() {

        Logger.info(playService.getState() + " click");
        if (playService.getState() == YoutubePlayerView.STATE.BUFFERING) {
            // A nonzero position means playback had begun, so pausing keeps the spot; the time
            // labels are then reset to placeholders through handler.
            if (playService.getCurrentPosition() != 0) {
                playService.pause();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        tvCurrentDuration.setText("--:--");
                        tvTotalDuration.setText("--:--");
                    }
                });
            } else {
                playService.stop();
            }
        } else if (playService.getState() == YoutubePlayerView.STATE.PLAYING) {
            playService.pause();
        } else if (playService.getState() == YoutubePlayerView.STATE.PAUSED) {
            playService.resume();
        } else if (playService.getState() == YoutubePlayerView.STATE.STOPED) {
            playService.playAt(playService.getCurrentIndex());
        } else if (playService.getState() == YoutubePlayerView.STATE.CUED) {
            playService.playAt(playService.getCurrentIndex());
        } else {
            playService.stop();
        }
    }

    /**
     * Flips the like icon against the track's stored favorite flag rather than the icon's own
     * state, then posts LikeChangedEvent with the new selection. The track comes from the queue at
     * the current index, so that index must be in range and a service must be set.
     */
    private void toggleFavorite() {
        YouTubeVideo video = getPlayService().getPlayQueue()
                                                            .get(getPlayService().getCurrentIndex());
        if (video != null) {
            Analytics.getInstance()
                     .logEvent("LJ_PLAYER_FAVORITE");
            if (video.isFavorite()) {
                ivLike.setSelected(false);
            } else {
                ivLike.setSelected(true);
            }
            EventBus.getDefault()
                    .post(new LikeChangedEvent(video, ivLike.isSelected()));
            // A like logs LJ_PLAYER_THUMBSUP and LJ_GENERAL_FAVORITE with the same source-page
            // labels as playNext; an unlike, in the else branch, logs the matching cancel and
            // unfavorite pair.
            if (ivLike.isSelected()) {
                if (!TextUtils.isEmpty(video.getSourcePage())) {
                    Logger.info("LJ_ " + video.getSourcePage());
                    if (video.getSourcePage()
                             .equals("DISCOVERY_PLAYLIST")) {
                        Analytics.getInstance()
                                 .logEvent("LJ_PLAYER_THUMBSUP", "DISCOVERY_PL");
                        Analytics.getInstance()
                                 .logEvent("LJ_GENERAL_FAVORITE", "DISCOVERY_PL");
                    } else if (video.getSourcePage()
                                    .equals("DISCOVERY_PLAYLIST_SEE_MORE")) {
                        //do nothing
                    } else if (video.getSourcePage()
                                    .equals("RADIO")) {
                        Analytics.getInstance()
                                 .logEvent("LJ_PLAYER_THUMBSUP", "RADIO");
                        Analytics.getInstance()
                                 .logEvent("LJ_GENERAL_FAVORITE", "RADIO");
                    } else if (video.getSourcePage()
                                    .equals("MM_HISTORY")) {
                        Analytics.getInstance()
                                 .logEvent("LJ_PLAYER_THUMBSUP", "MM_HISTORY");
                        Analytics.getInstance()
                                 .logEvent("LJ_GENERAL_FAVORITE", "MM_HISTORY");
                    } else if (video.getSourcePage()
                                    .equals("MM_PLAYLIST")) {
                        Analytics.getInstance()
                                 .logEvent("LJ_PLAYER_THUMBSUP", "MM_PL");
                        Analytics.getInstance()
                                 .logEvent("LJ_GENERAL_FAVORITE", "MM_PL");
                    } else if (video.getSourcePage()
                                    .equals("HISTORY_LIST")) {
                        Analytics.getInstance()
                                 .logEvent("LJ_PLAYER_THUMBSUP", "HISTORY_LIST");
                        Analytics.getInstance()
                                 .logEvent("LJ_GENERAL_FAVORITE", "HISTORY_LIST");
                    } else if (video.getSourcePage()
                                    .equals("FAVORITE")) {
                        Analytics.getInstance()
                                 .logEvent("LJ_PLAYER_THUMBSUP", "MM_FAVORITE");
                        Analytics.getInstance()
                                 .logEvent("LJ_GENERAL_FAVORITE", "MM_FAVORITE");
                    } else if (video.getSourcePage()
                                    .equals("SEARCH")) {
                        Analytics.getInstance()
                                 .logEvent("LJ_PLAYER_THUMBSUP", "SEARCH");
                        Analytics.getInstance()
                                 .logEvent("LJ_GENERAL_FAVORITE", "SEARCH");
                    } else if (video.getSourcePage()
                                    .equals("ARTIST_TOPTRACKS")) {
                        Analytics.getInstance()
                                 .logEvent("LJ_PLAYER_THUMBSUP", "ARTIST_TOPTRACKS");
                        Analytics.getInstance()
                                 .logEvent("LJ_GENERAL_FAVORITE", "ARTIST_TOPTRACKS");
                    } else if (video.getSourcePage()
                                    .equals("ARTIST_POPULAR_VIDEOS")) {
                        Analytics.getInstance()
                                 .logEvent("LJ_PLAYER_THUMBSUP", "ARTIST_POPULAR_VIDEOS");
                        Analytics.getInstance()
                                 .logEvent("LJ_GENERAL_FAVORITE", "ARTIST_POPULAR_VIDEOS");
                    } else if (video.getSourcePage()
                                    .equals("ARTIST_ALBUMS")) {
                        Analytics.getInstance()
                                 .logEvent("LJ_PLAYER_THUMBSUP", "ARTIST_ALBUMS");
                        Analytics.getInstance()
                                 .logEvent("LJ_GENERAL_FAVORITE", "ARTIST_ALBUMS");
                    } else if (video.getSourcePage()
                                    .equals("PLAYING_LIST")) {
                        Analytics.getInstance()
                                 .logEvent("LJ_PLAYER_THUMBSUP", "PLAYER");
                        Analytics.getInstance()
                                 .logEvent("LJ_GENERAL_FAVORITE", "PLAYER");
                    }
                }
            } else {
                if (!TextUtils.isEmpty(video.getSourcePage())) {
                    Logger.info("LJ_ " + video.getSourcePage());
                    if (video.getSourcePage()
                             .equals("DISCOVERY_PLAYLIST")) {
                        Analytics.getInstance()
                                 .logEvent("LJ_PLAYER_THUMBSUP_CANCEL", "DISCOVERY_PL");
                        Analytics.getInstance()
                                 .logEvent("LJ_GENERAL_UNFAVORITE", "DISCOVERY_PL");
                    } else if (video.getSourcePage()
                                    .equals("DISCOVERY_PLAYLIST_SEE_MORE")) {
                        //do nothing
                    } else if (video.getSourcePage()
                                    .equals("RADIO")) {
                        Analytics.getInstance()
                                 .logEvent("LJ_PLAYER_THUMBSUP_CANCEL", "RADIO");
                        Analytics.getInstance()
                                 .logEvent("LJ_GENERAL_UNFAVORITE", "RADIO");
                    } else if (video.getSourcePage()
                                    .equals("MM_HISTORY")) {
                        Analytics.getInstance()
                                 .logEvent("LJ_PLAYER_THUMBSUP_CANCEL", "MM_HISTORY");
                        Analytics.getInstance()
                                 .logEvent("LJ_GENERAL_UNFAVORITE", "MM_HISTORY");
                    } else if (video.getSourcePage()
                                    .equals("MM_PLAYLIST")) {
                        Analytics.getInstance()
                                 .logEvent("LJ_PLAYER_THUMBSUP_CANCEL", "MM_PL");
                        Analytics.getInstance()
                                 .logEvent("LJ_GENERAL_UNFAVORITE", "MM_PL");
                    } else if (video.getSourcePage()
                                    .equals("HISTORY_LIST")) {
                        Analytics.getInstance()
                                 .logEvent("LJ_PLAYER_THUMBSUP_CANCEL", "HISTORY_LIST");
                        Analytics.getInstance()
                                 .logEvent("LJ_GENERAL_UNFAVORITE", "HISTORY_LIST");
                    } else if (video.getSourcePage()
                                    .equals("FAVORITE")) {
                        Analytics.getInstance()
                                 .logEvent("LJ_PLAYER_THUMBSUP_CANCEL", "MM_FAVORITE");
                        Analytics.getInstance()
                                 .logEvent("LJ_GENERAL_UNFAVORITE", "MM_FAVORITE");
                    } else if (video.getSourcePage()
                                    .equals("SEARCH")) {
                        Analytics.getInstance()
                                 .logEvent("LJ_PLAYER_THUMBSUP_CANCEL", "SEARCH");
                        Analytics.getInstance()
                                 .logEvent("LJ_GENERAL_UNFAVORITE", "SEARCH");
                    } else if (video.getSourcePage()
                                    .equals("ARTIST_TOPTRACKS")) {
                        Analytics.getInstance()
                                 .logEvent("LJ_PLAYER_THUMBSUP_CANCEL", "ARTIST_TOPTRACKS");
                        Analytics.getInstance()
                                 .logEvent("LJ_GENERAL_UNFAVORITE", "ARTIST_TOPTRACKS");
                    } else if (video.getSourcePage()
                                    .equals("ARTIST_POPULAR_VIDEOS")) {
                        Analytics.getInstance()
                                 .logEvent("LJ_PLAYER_THUMBSUP_CANCEL", "ARTIST_POPULAR_VIDEOS");
                        Analytics.getInstance()
                                 .logEvent("LJ_GENERAL_UNFAVORITE", "ARTIST_POPULAR_VIDEOS");
                    } else if (video.getSourcePage()
                                    .equals("ARTIST_ALBUMS")) {
                        Analytics.getInstance()
                                 .logEvent("LJ_PLAYER_THUMBSUP_CANCEL", "ARTIST_ALBUMS");
                        Analytics.getInstance()
                                 .logEvent("LJ_GENERAL_UNFAVORITE", "ARTIST_ALBUMS");
                    } else if (video.getSourcePage()
                                    .equals("PLAYING_LIST")) {
                        Analytics.getInstance()
                                 .logEvent("LJ_PLAYER_THUMBSUP_CANCEL", "PLAYER");
                        Analytics.getInstance()
                                 .logEvent("LJ_GENERAL_UNFAVORITE", "PLAYER");
                    }
                }
            }
        }

    }

    /**
     * Only selecting the dislike icon records the dislike in PlaybackPrefs and posts DislikeEvent;
     * deselecting just clears the icon. The thumbs-down event is logged on both paths.
     */
    private void toggleDislike() {
        if (ivUnlike.isSelected()) {
            ivUnlike.setSelected(false);
        } else {
            ivUnlike.setSelected(true);
            PlaybackPrefs.setDisliked(true);
            EventBus.getDefault()
                    .post(new DislikeEvent());
        }
        Analytics.getInstance()
                 .logEvent("LJ_PLAYER_THUMBSDOWN");
    }

    /**
     * The service switches its own mode; this method leaves the icon alone, and updatePlayModeIcon
     * redraws it from AppPrefs when called.
     */
    private void switchPlayMode() {
        if (getPlayService() != null) {
            playService.switchPlayMode();
        }
    }

    /**
     * Casts the activity to MainActivity, so the helper must be constructed with one; closeSwipe
     * follows the openPlayer call.
     */
    private void openPlaylist() {
        ((MainActivity) activity).openPlayer();
        closeSwipe();
        Analytics.getInstance()
                 .logEvent("LJ_PLAYER_PLAYLIST");
    }

    /**
     * Back calls closeSwipe, the same move used after choosing a playlist or an artist.
     */
    private void onBackClick() {
        closeSwipe();
    }

    /**
     * The list always begins with one add-to-playlist item, followed by any artists known for the
     * track; the dialog title is the text now shown as the video title.
     */
    private void showMoreMenu() {
        Analytics.getInstance()
                 .logEvent("LJ_PLAYER_MENU");
        List<Object> list = new ArrayList<>();
        SimpleMenuItem addToPlayList = new SimpleMenuItem();
        addToPlayList.setTitle("Add to PlayList");
        list.add(addToPlayList);
        if (artists != null && artists.size() > 0) {
            list.addAll(artists);
        }
        BottomChooserDialog.show(activity, tvVideoTitle.getText()
                                                       .toString(), list, new BottomChooserDialog.ChooserResultListener() {
            @Override
            public void onResult(Object result) {
                Logger.debug("choose " + result.toString());
                // An Artist choice calls closeSwipe before posting ArtistClickEvent; any other
                // choice, which here can only be the add-to-playlist item, posts
                // AddToPlaylistEvent for the video field.
                if (result instanceof Artist) {
                    Analytics.getInstance()
                             .logEvent("LJ_GENERAL_CLICKARTIST", "PLAYER");
                    closeSwipe();
                    EventBus.getDefault()
                            .post(new ArtistClickEvent((Artist) result));
                } else {
                    Analytics.getInstance()
                             .logEvent("LJ_GENERAL_ADDTOPL", "PLAYER");
                    EventBus.getDefault()
                            .post(new AddToPlaylistEvent(activity, video));
                }
            }
        });
    }

    /**
     * Used once the top offset passes the header height. Its first call after showHeader hides the
     * header bar and the float view's progress bar; every call passes the same progress to all
     * three resizers and the layout listener.
     */
    private void applyRate(float rate) {
        if (viewHeaderBar.getVisibility() != View.GONE) {
            viewHeaderBar.setVisibility(View.GONE);
            setFloatEnabled(false);
        }

        textAnimator.applyProgress(rate);
        centerAnimator.applyProgress(rate);
        notifyVideoLayoutChanged(rate);

        playPauseAnimator.applyProgress(rate);


        // Above 0.95 the seek row appears and the background takes the mix bar color; at or below
        // it the row is hidden and the header color returns. The visibility checks keep both from
        // being reapplied on every drag frame.
        if (rate > 0.95f) {
            if (vpSeekProgress.getVisibility() != View.VISIBLE) {
                vpSeekProgress.setVisibility(View.VISIBLE);
                flRoot.setBackgroundColor(flRoot.getResources()
                                                .getColor(R.color.playing_container_mix_bar_bg));
            }
        } else {
            if (vpSeekProgress.getVisibility() != View.INVISIBLE) {
                vpSeekProgress.setVisibility(View.INVISIBLE);
                flRoot.setBackgroundColor(flRoot.getResources()
                                                .getColor(R.color.playing_container_header_bg));
            }
        }
    }

    /**
     * The label starts as the display name of the quality saved in AppPrefs; a click logs the
     * event and opens the quality chooser.
     */
    private void setupQualityView(final TextView qualityView) {
        qualityView.setText(QualityHelper.getQualityName(AppPrefs.getQuality()));
        qualityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance()
                         .logEvent("LJ_PLAYER_CLICKQUALITY");
                QualityHelper.showQualityDialog(activity, qualityView, QualityHelper.getQualities(), new QualityHelper.OnQualityChosenListener() {
                    @Override
                    public void onQualityChosen(final String quality, final String text) {
                        // The choice is applied through handler: the service, if present, gets the
                        // quality value first, and then the label shows the chosen text, even when
                        // no service is set.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getPlayService() != null) {
                                    getPlayService().setQuality(quality);
                                }
                                qualityView.setText(text);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * targetVideo must not be null, since its id builds the request parameters. Empty and failed
     * replies set artists to null, so showMoreMenu then offers only the add-to-playlist item.
     */
    public void loadArtists(final YouTubeVideo targetVideo) {
        MainHandler.getHandler()
                   .post(new Runnable() {
                       @Override
                       public void run() {
                           final ArtistRequest request = new ArtistRequest();
                           request.setTag("artist");
                           request.setParams(ArtistRequest.buildParams(targetVideo.getId()));
                           request.execute(new ResultCallback<ArtistResult>() {
                               @Override
                               public void onEmpty() {
                                   artists = null;
                                   Logger.info("artist no data");
                               }

                               @Override
                               public void onSuccess(final ArtistResult result) {
                                   Logger.debug(result.getItems()
                                                  .toString());
                                   handler.post(new Runnable() {
                                       @Override
                                       public void run() {
                                           // The show-artist-icon event is logged for every
                                           // successful reply, including replies then dropped by
                                           // the check below.
                                           Analytics.getInstance()
                                                    .logEvent("LJ_PLAYER_SHOWARTISTICON");
                                           // A late answer for a track already left is dropped.
                                           if (targetVideo.equals(video)) {
                                               artists = result.getItems();
                                           }
                                       }
                                   });
                               }

                               @Override
                               public void onFailure(String message) {
                                   artists = null;
                                   Logger.info("artist failed " + message);
                               }
                           });
                       }
                   });
    }

    /**
     * Used while the top offset is within the header height. The inner block runs only on the
     * first call after applyRate hid the header: it hides the seek row, restores the header color,
     * shows the float progress bar only while loading, and returns the resizers and listener to
     * progress 0.
     */
    private void showHeader(float rate) {
        if (viewHeaderBar.getVisibility() != View.VISIBLE) {
            viewHeaderBar.setVisibility(View.VISIBLE);
            if (vpSeekProgress.getVisibility() != View.INVISIBLE) {
                vpSeekProgress.setVisibility(View.INVISIBLE);
                flRoot.setBackgroundColor(flRoot.getResources()
                                                .getColor(R.color.playing_container_header_bg));
            }

            setFloatEnabled(isLoading());
            //Reset the animation
            textAnimator.applyProgress(0);
            centerAnimator.applyProgress(0);
            notifyVideoLayoutChanged(0);
            playPauseAnimator.applyProgress(0);
        }

        //Config header alpha
        viewHeaderBar.setAlpha(1 - rate);
    }

    /**
     * Splits on headerHeight: larger offsets go through computeRate to applyRate, smaller or equal
     * ones through rateFromTop to showHeader. maxDragDistance is measured here while still 0, in
     * case a drag arrives before onLayoutReady.
     */
    private void onSwipeUpdate(int top) {
        if (this.maxDragDistance == 0) {
            measureMaxDrag();
        }

        if (top > headerHeight) {
            float rate = computeRate(top);
            applyRate(rate);
        } else {
            float rate = rateFromTop(top);
            showHeader(rate);
        }
    }

    /**
     * Maps offsets between headerHeight and maxDragDistance onto 0..1; with headerHeight 100 and
     * maxDragDistance 1100, top 600 gives 500 / 1000 = 0.5, and anything past 1100 clamps to 1.
     */
    private float computeRate(int top) {
        return clampRate((1.0f * (top - headerHeight)) / (maxDragDistance - headerHeight));
    }

    /**
     * Stores the progress in rate, then reports the video container's current screen position with
     * it; the listener is optional.
     */
    private void notifyVideoLayoutChanged(float rate) {
        this.rate = rate;

        videoViewGroup.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        Logger.debug("Video layout change: X=" + x + " y=" + y + " rate=" + rate);

        if (videoLayoutListener != null) {
            videoLayoutListener.onLayoutChanged(x, y, rate);
        }
    }

    /**
     * Keeps progress within 0..1, so offsets beyond either end of a range cannot overscale views
     * or push alpha outside its bounds.
     */
    private float clampRate(float rate) {
        if (rate < 0) {
            rate = 0;
        } else if (rate > 1) {
            rate = 1;
        }
        return rate;
    }

    /**
     * Scales 2.5 times faster than the header height: with headerHeight 100, top 20 gives 20 / 100
     * * 2.5 = 0.5, and any top of 40 or more clamps to 1. showHeader sets the header alpha to 1 -
     * rate, so the bar is fully transparent from 40% of its height on.
     */
    private float rateFromTop(int top) {
        return clampRate((1.0f * top) / (headerHeight) * 2.5f);
    }

    /**
     * Shows or hides the progress bar of the float view.
     */
    private void setFloatEnabled(boolean enabled) {
        FloatViewManager.setProgressBarVisible(enabled);
    }

    private void setBuffering(boolean buffering) {
        seekProgress.setBuffer(buffering);
    }

    /**
     * Disabling also swaps in an unclickable drawable; setUnlikeEnabled and setLikeEnabled follow
     * the same pattern, while setNextEnabled changes only the enabled flag.
     */
    private void setPlayPauseEnabled(boolean enabled) {
        ivPlayOrPause.setEnabled(enabled);
        if (enabled) {
            ivPlayOrPause.setImageResource(R.drawable.selector_playing_bottom_play);
        } else {
            ivPlayOrPause.setImageResource(R.drawable.selector_playing_bottom_play_unclickable);
        }
    }

    private void setUnlikeEnabled(boolean enabled) {
        ivUnlike.setEnabled(enabled);
        if (enabled) {
            ivUnlike.setImageResource(R.drawable.selector_playing_bottom_unlike);
        } else {
            ivUnlike.setImageResource(R.drawable.selector_playing_bottom_unlike_unclickable);
        }
    }

    private void setLikeEnabled(boolean enabled) {
        ivLike.setEnabled(enabled);
        if (enabled) {
            ivLike.setImageResource(R.drawable.selector_playing_bottom_like);
        } else {
            ivLike.setImageResource(R.drawable.selector_playing_bottom_like_unclickable);
        }
    }

    private void setNextEnabled(boolean enabled) {
        ivPlayNext.setEnabled(enabled);
    }

    /**
     * Reads bound views, so it runs after ButterKnife.bind; bindView calls it before
     * bindListeners, so the resizers exist before any swipe update reaches applyRate.
     */
    private void initLayout() {
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay()
                                   .getWidth();
        screenHeight = windowManager.getDefaultDisplay()
                                    .getHeight();
        int margin = activity.getResources()
                             .getDimensionPixelOffset(R.dimen.playing_container_play_pause_margin_right);
        // The cast requires a FrameLayout parent. The left margin sets the block a fixed distance
        // from the right edge: a 1080-pixel-wide screen and a 200-pixel margin give leftMargin
        // 880.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) vpPlayPause.getLayoutParams();
        params.leftMargin = screenWidth - margin;
        vpPlayPause.setLayoutParams(params);

        textAnimator = new ViewResizer(vpText);
        centerAnimator = new ViewResizer(vpPlayingCenter);
        playPauseAnimator = new ViewResizer(vpPlayPause);

        // Only releasing the thumb seeks, using the bar's progress in the same units that
        // updateProgress writes; the seeked flag goes to PlaybackPrefs after the seek call.
        seekProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                playService.seekTo(seekBar.getProgress());
                PlaybackPrefs.setSeeked(true);
            }
        });

        // Fills titles and buttons from the constructor's video; it calls setVisible, which relies
        // on rootView having been set by bindView.
        refreshVideo();
    }

    /**
     * Sends every button plus the content and header containers to onClick, and forwards each
     * swipe update's top offset to onSwipeUpdate; the other swipe callbacks only log.
     */
    private void bindListeners() {
        ivBack.setOnClickListener(this);
        ivMoreMenu.setOnClickListener(this);
        ivShowList.setOnClickListener(this);
        ivPlayMode.setOnClickListener(this);
        ivPlayOrPause.setOnClickListener(this);
        ivPlayNext.setOnClickListener(this);
        ivUnlike.setOnClickListener(this);
        ivLike.setOnClickListener(this);

        flRoot.setOnClickListener(this);
        vpHeader.setOnClickListener(this);

        mPlayingSwipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        mPlayingSwipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                Logger.debug("PlayingSwipeHelper onStartOpen:");
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xVelocity, float yVelocity) {
                Logger.debug("PlayingSwipeHelper onHandRelease: x=" + xVelocity + "  y=" + yVelocity);
            }

            @Override
            public void onUpdate(SwipeLayout layout, int left, int top) {
                Logger.debug("PlayingSwipeHelper onUpdate top:" + top);
                onSwipeUpdate(top);
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                Logger.debug("PlayingSwipeHelper onOpen:");
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
                Logger.debug("PlayingSwipeHelper onStartClose:");
            }

            @Override
            public void onClose(SwipeLayout layout) {
                Logger.debug("PlayingSwipeHelper onClose:");
            }
        });
    }

    /**
     * Runs once after the first global layout, when measured sizes are real. Start states are
     * captured before the end states are set, and closeSwipe then moves the layout to its starting
     * position.
     */
    private void onLayoutReady() {
        measureMaxDrag();
        measureHeaderHeight();

        textAnimator.captureInitialState();
        centerAnimator.captureInitialState();
        playPauseAnimator.captureInitialState();

        setupQualityView(quality);

        applyFinalDimens();
        closeSwipe();
    }

    /**
     * Reads end sizes and margins from dimension resources, with the center block square. The
     * play/pause entry passes screenWidth minus its right-margin dimension in the slot where the
     * other two calls pass a left margin, matching how initLayout places that block.
     */
    private void applyFinalDimens() {
        int textFinalWidth = activity.getResources()
                                     .getDimensionPixelOffset(R.dimen.playing_container_music_text_final_width);
        int textFinalHeight = activity.getResources()
                                      .getDimensionPixelOffset(R.dimen.playing_container_music_text_final_height);
        int textFinalMarginLeft = activity.getResources()
                                          .getDimensionPixelOffset(R.dimen.playing_container_music_text_final_margin_left);
        int textFinalMarginTop = activity.getResources()
                                         .getDimensionPixelOffset(R.dimen.playing_container_music_text_final_margin_top);


        int finalCenterSize = activity.getResources()
                                      .getDimensionPixelOffset(R.dimen.playing_container_center_final_size);
        int finalCenterMarginLeft = activity.getResources()
                                            .getDimensionPixelOffset(R.dimen.playing_container_center_final_margin_left);

        int finalCenterMarginTop = activity.getResources()
                                           .getDimensionPixelOffset(R.dimen.playing_container_center_final_margin_top);

        int finalFLSize = activity.getResources()
                                  .getDimensionPixelOffset(R.dimen.fl_playing_play_pause_final_view_size);
        int finalFLMarginRight = screenWidth - activity.getResources()
                                                       .getDimensionPixelOffset(R.dimen.fl_playing_play_pause_final_view_margin_right);
        int finalFLMarginTop = activity.getResources()
                                       .getDimensionPixelOffset(R.dimen.fl_playing_play_pause_final_view_margin_top);


        textAnimator.setFinalState(textFinalWidth, textFinalHeight, textFinalMarginLeft, textFinalMarginTop);
        centerAnimator.setFinalState(finalCenterSize, finalCenterSize, finalCenterMarginLeft, finalCenterMarginTop);
        playPauseAnimator.setFinalState(finalFLSize, finalFLSize, finalFLMarginRight, finalFLMarginTop);
    }

    /**
     * Meaningful only after layout; until onLayoutReady runs, headerHeight stays 0.
     */
    private void measureHeaderHeight() {
        headerHeight = viewHeaderBar.getMeasuredHeight();
    }

    private void measureMaxDrag() {
        maxDragDistance = mPlayingSwipeLayout.getDragDistance();
        Logger.debug("Current Max DragDistance=" + maxDragDistance);
    }

    private boolean isLoading() {
        return loading;
    }

    /**
     * Mirrors the queued track's favorite flag on the like icon; with no service the icon is left
     * unchanged.
     */
    private void updateLikeSelected() {
        if (getPlayService() != null) {
            // Precondition: the current index is valid for the playlist.
            ivLike.setSelected(playService.getPlayQueue()
                                                             .get(playService.getCurrentIndex()).isFavorite());
        }
    }

    /**
     * Resets PlaybackPrefs on every call; with a video it shows the panel, fills both titles,
     * syncs the like icon, clears dislike and picks the mode buttons. A null video only logs, so
     * earlier titles remain.
     */
    private void refreshVideo() {
        PlaybackPrefs.reset();
        if (video == null) {
            Logger.info("Current YoutubeVideo is null");
        } else {
            setVisible(true);

            setPlaylistTitle(video.getPlaylistTitle());
            setVideoTitle(video.getTitle());
            updateLikeSelected();
            ivUnlike.setSelected(false);
            updateModeButtons();
        }
    }

    /**
     * Reacts only when the layout reports Open, and then calls openSwipe; taps in any other status
     * do nothing.
     */
    private void onContentClick() {
        Logger.debug("Click Playing Content Layout " + mPlayingSwipeLayout.getOpenStatus());
        if (mPlayingSwipeLayout.getOpenStatus() == SwipeLayout.Status.Open) {
            openSwipe();
        }
    }

    public int getMode() {
        return mode;
    }

    /**
     * Registered as the player view's progress listener in setPlayService. Both bars use the
     * duration as max and pos as progress, each cast to int, while the labels format the uncast
     * values.
     */
    public void updateProgress(double pos) {
        seekProgress.setMax((int) playService.getDuration());
        seekProgress.setProgress((int) pos);
        pbDuration.setMax((int) playService.getDuration());
        pbDuration.setProgress((int) pos);
        tvTotalDuration.setText(DeviceIds.formatDuration(playService.getDuration()));
        tvCurrentDuration.setText(DeviceIds.formatDuration(pos));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * rootView is set first because initLayout's refreshVideo calls setVisible, and views are
     * bound before initLayout reads them. The global layout listener removes itself, so
     * onLayoutReady runs once.
     */
    public void bindView(View targetView) {
        rootView = (ViewGroup) targetView;
        ButterKnife.bind(this, targetView);
        initLayout();
        bindListeners();
        setVisible(video != null);
        mPlayingSwipeLayout.setBottomView(vpBottomControl);
        mPlayingSwipeLayout.setHeaderView(vpHeader, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("Click Playing HeaderBar Click");
                // A header tap calls closeSwipe unless the layout already reports Open.
                if (mPlayingSwipeLayout.getOpenStatus() != SwipeLayout.Status.Open) {
                    closeSwipe();
                }
            }
        });
        mPlayingSwipeLayout.getViewTreeObserver()
                           .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                               @Override
                               public void onGlobalLayout() {
                                   mPlayingSwipeLayout.getViewTreeObserver()
                                              .removeOnGlobalLayoutListener(this);
                                   onLayoutReady();
                               }
                           });
    }

    /**
     * Switches tracks: the quality label stays disabled until onPlayStart, the controls are
     * enabled again, and a new artist request starts; loadArtists drops replies for earlier
     * tracks.
     */
    public void updateVideo(YouTubeVideo video, int mode) {
        this.video = video;
        this.mode = mode;
        refreshVideo();
        disableView(quality);
        setControlsEnabled(true);
        loadArtists(video);
    }

    /**
     * The service's player view must already exist, since the progress listener is attached to it
     * at once.
     */
    public void setPlayService(PlayService playService) {
        this.playService = playService;
        playService.getPlayerView().setOnProgressListener(this::updateProgress);
    }

    public void setVideoLayoutListener(VideoLayoutListener videoLayoutListener) {
        this.videoLayoutListener = videoLayoutListener;
    }

    /**
     * Null and empty titles both clear the label; setVideoTitle handles the video title the same
     * way.
     */
    public void setPlaylistTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            tvPlayListTitle.setText("");
        } else {
            tvPlayListTitle.setText(title);
        }
    }

    /**
     * Stores the flag for showHeader; while loading, the float progress bar appears only when rate
     * is exactly 0, and when loading ends it is always hidden.
     */
    public void setLoading(boolean isLoading) {
        this.loading = isLoading;
        Logger.debug("onLoadingStatusChange:isloading = " + isLoading + " Rate=" + rate);
        //while loading in the initial layout state, show the progress bar
        if (isLoading) {
            if (rate == 0) setFloatEnabled(true);
        } else {
            setFloatEnabled(false);
        }
    }

    public PlayService getPlayService() {
        return playService;
    }

    public void setVideoTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            tvVideoTitle.setText("");
        } else {
            tvVideoTitle.setText(title);
        }
    }

    /**
     * Hides with INVISIBLE, so the root keeps its layout space; the checks skip visibility changes
     * that are already in effect.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            if (rootView.getVisibility() != View.VISIBLE) {
                rootView.setVisibility(View.VISIBLE);
            }
        } else {
            if (rootView.getVisibility() != View.INVISIBLE) {
                rootView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Mode 0 shows the playlist and play-mode buttons and hides dislike; mode 1 does the reverse.
     * Any other value leaves all three as they were.
     */
    public void updateModeButtons() {
        if (mode == 0) {
            ivShowList.setVisibility(View.VISIBLE);
            ivPlayMode.setVisibility(View.VISIBLE);
            ivUnlike.setVisibility(View.GONE);
        } else if (mode == 1) {
            ivShowList.setVisibility(View.GONE);
            ivPlayMode.setVisibility(View.GONE);
            ivUnlike.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies one flag to play/pause, dislike, like and next.
     */
    public void setControlsEnabled(boolean enabled) {
        setPlayPauseEnabled(enabled);
        setUnlikeEnabled(enabled);
        setLikeEnabled(enabled);
        setLikeEnabled(enabled);
        setNextEnabled(enabled);
    }

    /**
     * Calls the layout's open toward the top edge with both flags true; onLayoutReady, back,
     * playlist, artist and header clicks all use it.
     */
    public void closeSwipe() {
        mPlayingSwipeLayout.open(true, true, SwipeLayout.DragEdge.Top);
    }

    /**
     * Shows the root before calling close() on the layout, so the panel is visible while it moves.
     */
    public void openSwipe() {
        setVisible(true);
        mPlayingSwipeLayout.close();
    }

    /**
     * Last progress stored by notifyVideoLayoutChanged, 0 before any drag.
     */
    public float getRate() {
        return rate;
    }

    /**
     * Does nothing without a service; otherwise it clears buffering, selects the play icon,
     * records the start in PlaybackPrefs and re-enables the quality label that updateVideo
     * disabled.
     */
    public void onPlayStart() {
        if (getPlayService() != null) {
            setBuffering(false);
            ivPlayOrPause.setSelected(true);
            PlaybackPrefs.setPlayStarted(true);
            //enable
            enableView(quality);
        }
    }

    public void onBuffering() {
        setBuffering(true);
    }

    /**
     * Resets the time labels to placeholders; updateProgress writes real times on its next
     * callback.
     */
    public void onPlaying() {
        setBuffering(true);
        ivPlayOrPause.setSelected(true);
        tvCurrentDuration.setText("--:--");
        tvTotalDuration.setText("--:--");
    }

    public void onPaused() {
        setBuffering(false);
        ivPlayOrPause.setSelected(false);
        tvCurrentDuration.setText("--:--");
        tvTotalDuration.setText("--:--");
    }

    /**
     * Same reset as onPaused; both also clear buffering and deselect the play icon.
     */
    public void onStopped() {
        setBuffering(false);
        ivPlayOrPause.setSelected(false);
        tvTotalDuration.setText("--:--");
        tvCurrentDuration.setText("--:--");
    }

    /**
     * Unlike onStopped, leaves the time labels showing their last values.
     */
    public void onPlayEnded() {
        setBuffering(false);
        ivPlayOrPause.setSelected(false);
    }

    public void onPlayIdle() {
        setBuffering(false);
        ivPlayOrPause.setSelected(false);
    }

    /**
     * A max of Integer.MAX_VALUE with progress 0 keeps both bars empty until updateProgress sets
     * the real duration as max.
     */
    public void onPrepareLoading() {
        seekProgress.setMax(Integer.MAX_VALUE);
        seekProgress.setProgress(0);
        pbDuration.setMax(Integer.MAX_VALUE);
        pbDuration.setProgress(0);
        ivPlayOrPause.setSelected(true);
    }

    public void onFavoriteChanged() {
        updateLikeSelected();
    }

    /**
     * This local shadows the mode field; the icon follows the mode saved in AppPrefs, and any
     * value other than loop, shuffle or single shows the list icon.
     */
    public void updatePlayModeIcon() {
        final int mode = AppPrefs.getPlayMode();
        if (mode == PlayModeEnum.LOOP.getValue()) {
            ivPlayMode.setImageResource(R.mipmap.ic_play_mode_loop_white);
        } else if (mode == PlayModeEnum.SHUFFLE.getValue()) {
            ivPlayMode.setImageResource(R.mipmap.ic_play_mode_random_white);
        } else if (mode == PlayModeEnum.SINGLE.getValue()) {
            ivPlayMode.setImageResource(R.mipmap.ic_play_mode_single_white);
        } else {
            ivPlayMode.setImageResource(R.mipmap.ic_play_mode_list_white);
        }
    }

    /**
     * Dispatches on view id; ids without a case are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_playing_header_back:
                onBackClick();
                break;
            case R.id.iv_playing_header_more:
                showMoreMenu();
                break;
            case R.id.iv_playing_bottom_show_list:
                openPlaylist();
                break;
            case R.id.iv_playing_bottom_change_mode:
                switchPlayMode();
                break;
            case R.id.iv_playing_bottom_unlike:
                toggleDislike();
                break;
            case R.id.iv_playing_bottom_like:
                toggleFavorite();
                break;
            case R.id.iv_playing_bottom_next:
                playNext();
                break;
            case R.id.iv_playing_bottom_play:
                togglePlayPause();
                break;
            case R.id.layout_playing_content:
                onContentClick();
                break;
            case R.id.ll_header_holder:
                toggleSwipe();
                break;
        }
    }

    /**
     * x and y are the video container's screen coordinates; rate is the clamped progress, and
     * showHeader reports 0 when the header returns.
     */
    public interface VideoLayoutListener {
        public void onLayoutChanged(int x, int y, float rate);
    }

}
