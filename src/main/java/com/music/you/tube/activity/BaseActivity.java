/*
 * Subclasses call setContentView from their own onCreate, after super.onCreate, so that context
 * and handler already exist when initialize and initListeners run.
 */
package com.music.you.tube.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.music.you.tube.event.player.ChangeEvent;
import com.music.you.tube.event.player.CompleteEvent;
import com.music.you.tube.event.player.ErrorEvent;
import com.music.you.tube.event.player.PausedEvent;
import com.music.you.tube.event.player.PlayActionEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for activities: binds the ButterKnife views once the content is set, then runs the
 * initialize and initListeners hooks. The activity stays registered with the default EventBus from
 * onCreate to onDestroy, so player events still arrive while it is stopped. Player-state events
 * reach the onPlayback* hooks on the main thread, chosen by event type.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Handler handler;
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Main-looper handler that subclasses can use to post UI work.
        handler = new Handler(Looper.getMainLooper());
        // EventBus accepts the registration because the dispatch methods below carry @Subscribe,
        // so subclasses need no subscriber methods of their own.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs on every setContentView call, so an activity that sets its content twice binds and
        // runs both hooks twice.
        ButterKnife.bind(this);
        initialize();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no event is delivered to an activity being torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs after the views are bound. Each hook does nothing by default.
     */
    protected void initialize() {
    }

    protected void initListeners() {
    }

    protected void onPlaybackStarted(PlayActionEvent event) {
    }

    protected void onPlaybackCompleted(CompleteEvent event) {
    }

    protected void onPlaybackPaused(PausedEvent event) {
    }

    protected void onPlaybackPlaying(ChangeEvent event) {
    }

    protected void onPlaybackError(ErrorEvent event) {
    }

    /**
     * onPlaybackStarted is driven by PlayActionEvent; the page's playing state arrives separately
     * as ChangeEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayActionDispatch(PlayActionEvent event) {
        onPlaybackStarted(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCompleteDispatch(CompleteEvent event) {
        onPlaybackCompleted(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPausedDispatch(PausedEvent event) {
        onPlaybackPaused(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeDispatch(ChangeEvent event) {
        onPlaybackPlaying(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorDispatch(ErrorEvent event) {
        onPlaybackError(event);
    }
}
