package com.music.you.tube.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;

import com.music.you.tube.event.EventBusPost;
import com.music.you.tube.event.FavoriteEvent;
import com.music.you.tube.event.playing.PlayingEvent;
import com.music.you.tube.event.radio.RadioClickEvent;
import com.music.you.tube.event.radio.RadioLikeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base for fragments that bind views with ButterKnife and receive app events from the default
 * EventBus. Subclasses override only the handle* hooks they need.
 */
public abstract class BaseFragment extends Fragment {

    public Activity activity;
    protected Handler handler;
    protected abstract void setupViews();
    protected abstract void setupData();

    private boolean viewCreated;
    private String sourcePage;

    /**
     * Each hook does nothing by default, so an event with no override is simply ignored.
     */
    protected void handleRadioClickEvent(RadioClickEvent event) {
    }

    protected void handleFavoriteEvent(FavoriteEvent event) {
    }

    protected void handlePlayingEvent(PlayingEvent event) {

    }

    protected void handleRadioLikeEvent(RadioLikeEvent event) {

    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    public String getSourcePage() {
        return sourcePage;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the host activity for subclasses, for example as the Context for layout managers.
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        // The fragment stays registered from onCreate to onDestroy, so events can arrive while it
        // has no view. Handlers must check that their views or adapters exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = true;
    }

    @Subscribe
    public void onEventMainThread(EventBusPost eventBusPost) {

    }

    @Subscribe
    public void onPostFavoriteEvent(FavoriteEvent event) {
        handleFavoriteEvent(event);
    }

    @Subscribe
    public void onPostPlayingEvent(PlayingEvent event) {
        handlePlayingEvent(event);
    }

    @Subscribe
    public void onPostRadioClickEvent(RadioClickEvent event) {
        handleRadioClickEvent(event);
    }

    @Subscribe
    public void onPostRadioLikeEvent(RadioLikeEvent event) {
        handleRadioLikeEvent(event);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Views must be bound before setupViews touches them. setupData runs afterwards, so it can
        // rely on the views being set up.
        ButterKnife.bind(this, view);
        setupViews();
        setupData();
        viewCreated = true;
        super.onViewCreated(view, savedInstanceState);
    }
}
