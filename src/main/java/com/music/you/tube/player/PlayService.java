/*
 * Keeps playback running apart from any activity: the service holds the single YoutubePlayerView,
 * the play queue and the index into it, and switches tracks on the main thread. Playback starts
 * through playList, playAt or a FloatingVideoEvent. Each start records a history row and posts
 * PlayActionEvent, then one main-thread turn later loads the video and posts TrackChangeEvent.
 * playNext picks the following index from the play mode kept in AppPrefs, and screen on/off
 * broadcasts come back as actions in onStartCommand.
 */
package com.music.you.tube.player;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.music.you.tube.YoutubePlayerView;
import com.music.you.tube.activity.LockScreenActivity;
import com.music.you.tube.activity.MainActivity;
import com.music.you.tube.event.FloatingVideoEvent;
import com.music.you.tube.event.player.PlayActionEvent;
import com.music.you.tube.event.player.TrackChangeEvent;
import com.music.you.tube.event.playmode.PlayerRefreshEvent;
import com.music.you.tube.floatview.FloatViewManager;
import com.music.you.tube.floatview.FloatWindowListener;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.greendao.operator.YoutubeVideoOperator;
import com.music.you.tube.receiver.ScreenStatusReceiver;
import com.music.you.tube.util.AppPrefs;
import com.music.you.tube.util.Logger;
import com.music.you.tube.util.MainHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Started by SplashActivity and bound by the activities. Owns the one player view and the play
 * queue; the current video and playlist are static, null until something plays.
 */
public class PlayService extends Service {

    /**
     * Compared as plain strings in onStartCommand, so senders must use exactly these values.
     */
    public static final String ACTION_START_LOCK_SCREEN = "podcast.music.ACTION_START_LOCK_SCREEN";
    public static final String ACTION_MEDIA_STOP = "android.media.ACTION_MEDIA_STOP";

    /**
     * Static so other components can read the current track and playlist through the static
     * getters without binding. currentVideo is only ever assigned a queued video here, never reset
     * to null.
     */
    private static YouTubeVideo currentVideo;
    private static YouTubePlaylist currentPlaylist;

    private final PlayBinder binder = new PlayBinder();
    private final Random random = new Random();
    /**
     * playList replaces this list rather than changing it. getPlayQueue hands out the live list,
     * which onFloatingVideo may grow.
     */
    private ArrayList<YouTubeVideo> playQueue = new ArrayList<>();
    /**
     * Set inside the posted task in playAt, not when playAt is called, so it lags a pending switch
     * by one main-thread turn.
     */
    private int currentIndex = 0;
    private YoutubePlayerView playerView;
    private ScreenStatusReceiver screenStatusReceiver;
    /**
     * The main-thread handler. playAt posts through it, so the queue index and current video
     * change only on that thread.
     */
    private Handler handler;

    /**
     * Set on the floating window: a tap brings MainActivity back, the close target stops playback
     * and removes the window.
     */
    public FloatWindowListener windowListener = new FloatWindowListener() {
        @Override
        public void onClick() {
            Intent intent = new Intent(PlayService.this, MainActivity.class);
            // NEW_TASK is required to start an activity from a service context. REORDER_TO_FRONT
            // brings an existing MainActivity forward instead of creating another.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }

        @Override
        public void onClose() {
            stop();
            FloatViewManager.dismiss(getApplicationContext());
        }
    };

    public class PlayBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    public static YouTubeVideo getCurrentVideo() {
        return currentVideo;
    }

    public static YouTubePlaylist getCurrentPlaylist() {
        return currentPlaylist;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug("PlayService onCreate");
        handler = MainHandler.getHandler();
        // Created once per service instance and destroyed in onDestroy.
        playerView = new YoutubePlayerView(this);
        screenStatusReceiver = new ScreenStatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen on/off broadcasts reach only receivers registered in code, so this registration
        // lasts as long as the service and is undone in onDestroy.
        registerReceiver(screenStatusReceiver, filter);
        // Needed for onFloatingVideo to receive events; undone first in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Handles the actions ScreenStatusReceiver sends. The lock screen opens only while a track is
     * playing or buffering.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system recreates this sticky service, and there is
        // nothing to do then.
        if (intent != null) {
            if (ACTION_START_LOCK_SCREEN.equals(intent.getAction())) {
                if (getState() == YoutubePlayerView.STATE.PLAYING || getState() == YoutubePlayerView.STATE.BUFFERING) {
                    Intent lockScreen = new Intent(this, LockScreenActivity.class);
                    lockScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(lockScreen);
                }
            } else if (ACTION_MEDIA_STOP.equals(intent.getAction())) {
                stop();
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, delivering a
        // null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same binder, which hands back this instance directly, so binding
        // works only within the same process.
        return binder;
    }

    @Override
    public void onDestroy() {
        Logger.debug("PlayService onDestroy");
        // Unregistered before the player is destroyed, so no event reaches a destroyed player.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(screenStatusReceiver);
        playerView.destroy();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFloatingVideo(FloatingVideoEvent event) {
        // A video already queued plays at its place; any other joins the end of the queue.
        int index = playQueue.indexOf(event.getVideo());
        // For example, a three-item queue that lacks the video grows to four items and plays index
        // 3.
        if (index < 0) {
            playQueue.add(event.getVideo());
            index = playQueue.size() - 1;
        }
        playAt(index);
    }

    /**
     * The queue becomes a copy of the list, so callers may keep or change theirs.
     */
    public void playList(List<YouTubeVideo> list, int index) {
        playQueue = new ArrayList<>(list);
        // index must be within 0 to list.size() - 1; it is read only when the posted task runs.
        playAt(index);
    }

    /**
     * Runs on the main thread. PlayActionEvent goes out while the current video is still the one
     * being replaced (receivers read it as the previous track, null on the first play). The index
     * already points into the (possibly new) queue, so receivers can read the new entry at it. The
     * history row is stored before the post, so receivers that reload the history see this play.
     * The switch, the load and TrackChangeEvent follow in a later main-thread task.
     */
    public void playAt(final int index) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The queue and index are read when the task runs, not when playAt was called. A
                // playList call made before the task runs therefore changes which video this index
                // picks.
                final YouTubeVideo video = playQueue.get(index);
                currentIndex = index;
                recordHistory(video);
                EventBus.getDefault().post(new PlayActionEvent(video));
                // Because it is posted from inside the first task, it runs after every task
                // already queued on the main handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        currentVideo = video;
                        // The quality preference is read again for each track as it loads.
                        playerView.loadVideo(video.getId(), AppPrefs.getQuality());
                        EventBus.getDefault().post(new TrackChangeEvent(video));
                    }
                });
            }
        });
    }

    /**
     * LOOP wraps to the start, SHUFFLE picks another track at random, SINGLE repeats the current
     * one and LIST stops after the last. An empty queue does nothing.
     */
    public void playNext() {
        int size = playQueue.size();
        if (size == 0) {
            return;
        }
        int mode = AppPrefs.getPlayMode();
        if (mode == PlayModeEnum.SHUFFLE.getValue()) {
            // Adding 1 plus a random 0 to size - 2, then wrapping, never lands on currentIndex.
            // For example, with size 5 and currentIndex 3, offsets 1 to 4 give 4, 0, 1 or 2. A
            // one-track queue replays that track.
            playAt(size > 1 ? (currentIndex + 1 + random.nextInt(size - 1)) % size : currentIndex);
        } else if (mode == PlayModeEnum.SINGLE.getValue()) {
            playAt(currentIndex);
        } else if (mode == PlayModeEnum.LIST.getValue() && currentIndex >= size - 1) {
            stop();
        } else {
            // LOOP, and any other stored value, steps forward and wraps: index 4 of 5 goes to 0.
            playAt((currentIndex + 1) % size);
        }
    }

    /**
     * The played time goes into the stored row (a new row for a video not stored yet), which puts
     * it at the top of the history.
     */
    private void recordHistory(YouTubeVideo video) {
        // Milliseconds since the epoch, stored as a decimal string.
        String time = System.currentTimeMillis() + "";
        // Set on the queued object too, so the copy in memory carries the same time as the stored
        // row.
        video.setHistoryTime(time);
        // Looked up by id, so a replayed video updates its row instead of adding a second one.
        YouTubeVideo stored = YoutubeVideoOperator.getInstance().loadById(video.getId());
        if (stored == null) {
            YoutubeVideoOperator.getInstance().insert(video);
        } else {
            stored.setHistoryTime(time);
            YoutubeVideoOperator.getInstance().update(stored);
        }
    }

    /**
     * Cycles LOOP, SHUFFLE, SINGLE, LIST and back, then tells the panel to redraw its icon.
     */
    public void switchPlayMode() {
        // With four modes, LIST (3) goes to (3 + 1) % 4 = 0, which is LOOP.
        AppPrefs.setPlayMode((AppPrefs.getPlayMode() + 1) % PlayModeEnum.values().length);
        EventBus.getDefault().post(new PlayerRefreshEvent());
    }

    public void setCurrentPlaylist(YouTubePlaylist playlist) {
        currentPlaylist = playlist;
    }

    /**
     * play and resume both call the player's play and differ only in name.
     */
    public void play() {
        playerView.play();
    }

    public void resume() {
        playerView.play();
    }

    public void pause() {
        playerView.pause();
    }

    /**
     * Stops the player only; the queue, the index and currentVideo are kept.
     */
    public void stop() {
        playerView.stop();
    }

    public void seekTo(double seconds) {
        playerView.seekTo(seconds);
    }

    public void setQuality(String quality) {
        playerView.setQuality(quality);
    }

    public YoutubePlayerView.STATE getState() {
        return playerView.getState();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public double getCurrentPosition() {
        return playerView.getCurrentTime();
    }

    public double getDuration() {
        return playerView.getDuration();
    }

    public List<YouTubeVideo> getPlayQueue() {
        // The live list, not a copy, so changes made by a caller change the queue.
        return playQueue;
    }

    public YoutubePlayerView getPlayerView() {
        return playerView;
    }

    public boolean isStopped() {
        return getState() == YoutubePlayerView.STATE.STOPED;
    }

    /**
     * True once a track has been started.
     */
    public boolean isActive() {
        // Stays true after stop, since nothing here resets currentVideo.
        return currentVideo != null;
    }
}
