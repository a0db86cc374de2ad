/*
 * Gives each screen fragment a shared lifecycle. It keeps the attaching activity and creates a
 * main-thread Handler, and it joins the default EventBus from onCreate to onDestroy. Once the view
 * exists, it binds annotated views with ButterKnife and then calls the subclass's setupViews and
 * setupData, in that order. Bus events arrive on the main thread and go to empty hook methods that
 * subclasses override, and one like event fans out to five hooks. Registration spans onCreate to
 * onDestroy, so hooks can fire while no view exists, and overrides must check their own view
 * state.
 */
package com.music.you.tube.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;

import com.music.you.tube.event.EventBusPost;
import com.music.you.tube.event.FavoriteChangedEvent;
import com.music.you.tube.event.player.PlayActionEvent;
import com.music.you.tube.event.radio.RadioClickEvent;
import com.music.you.tube.event.radio.LikeChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {

    public Activity activity;
    protected Handler handler;
    /**
     * Called from onViewCreated after the views are bound, and always before setupData.
     */
    protected abstract void setupViews();
    protected abstract void setupData();

    private boolean viewCreated;
    /**
     * Kept only for callers through the setter and getter; nothing in this class reads it.
     */
    private String sourcePage;

    protected void handleRadioClickEvent(RadioClickEvent event) {
    }

    protected void handleFavoriteEvent(FavoriteChangedEvent event) {
    }

    protected void handlePlayingEvent(PlayActionEvent event) {

    }

    protected void handleRadioLikeEvent(LikeChangedEvent event) {

    }

    /**
     * The player's like also refreshes the favorite marker of lists, under each list's hook name.
     */
    protected void handleFavoriteEvent(LikeChangedEvent event) {
    }

    protected void handleFavoriteStateEvent(LikeChangedEvent event) {
    }

    protected void handleVideoUpdateEvent(LikeChangedEvent event) {
    }

    protected void handleVideoChangedEvent(LikeChangedEvent event) {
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
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, which runs on the main thread, so posts go to the main Looper;
        // subclasses can't use it before this point.
        handler = new Handler();
        // Registering here rather than with the view means events keep arriving after
        // onDestroyView and before a view is created again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super stops the bus from holding and calling into a fragment that
        // is being destroyed.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostFavoriteEvent(FavoriteChangedEvent event) {
        handleFavoriteEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostPlayingEvent(PlayActionEvent event) {
        handlePlayingEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostRadioClickEvent(RadioClickEvent event) {
        handleRadioClickEvent(event);
    }

    /**
     * One like event drives all five hooks in this fixed order, so a subclass that overrides
     * several of them gets each call in turn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostRadioLikeEvent(LikeChangedEvent event) {
        handleRadioLikeEvent(event);
        handleFavoriteEvent(event);
        handleFavoriteStateEvent(event);
        handleVideoUpdateEvent(event);
        handleVideoChangedEvent(event);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding must come first, because setupViews and setupData read the bound fields, which
        // are still null before this call.
        ButterKnife.bind(this, view);
        setupViews();
        setupData();
        viewCreated = true;
        super.onViewCreated(view, savedInstanceState);
    }
}
