/*
 * Holds the player control panel: initViews clears this FrameLayout, inflates the control layout
 * into it and caches each child view in a field, and the getters and setters then expose those
 * references to outside code. Every view field stays null until initViews has run, so initViews
 * must be called before any getter is used. The context passed to the constructor is kept only so
 * initViews can inflate with it. The setters replace the cached references only, so the views
 * actually shown inside the panel stay the same.
 */
package com.music.you.tube.floatview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.you.tube.music.radio.R;

/**
 * Desc：播放器的控制板
 */
public class FloatControlView extends FrameLayout {
    /**
     * Root returned by the inflate call; because the layout is attached to this view, it refers to
     * this FloatControlView itself, not to the layout's top element.
     */
    View layoutView;
    View controlLayout;
    FrameLayout controls;
    ImageView btnBack;
    TextView title;
    ImageView btnRandom;
    ImageView btnSkipPrevious;
    ImageView btnPlayPause;
    ImageView btnSkipNext;
    ImageView btnQueueMode;
    TextView currentDuration;
    SeekBar seekBar;
    TextView totalDuration;
    TextView quality;
    ImageView fullScreen;
    ProgressBar progressBar;
    TextView btnGoApp;
    /**
     * Context from the constructor, used only for the LayoutInflater in initViews.
     */
    private Context context;

    /**
     * Can be called more than once: removeAllViews drops the previous inflation first, so repeated
     * calls never stack duplicate panels, and every field is then pointed at the fresh child
     * views.
     */
    public void initViews() {
        this.removeAllViews();
        // attachToRoot is true, so the inflated children become children of this view and the
        // findViewById calls below can find them under it.
        layoutView = LayoutInflater.from(context).inflate(R.layout.layout_play_control, this, true);
        controlLayout = findViewById(R.id.control_layout);
        controls = (FrameLayout) findViewById(R.id.view_player_controls);
        btnBack = (ImageView) findViewById(R.id.view_player_control_btn_back);
        title = (TextView) findViewById(R.id.view_player_title);
        btnRandom = (ImageView) findViewById(R.id.view_player_control_btn_random);
        btnSkipPrevious = (ImageView) findViewById(R.id.view_player_control_btn_skip_previous);
        btnPlayPause = (ImageView) findViewById(R.id.view_player_control_btn_play_pause);
        btnSkipNext = (ImageView) findViewById(R.id.view_player_control_btn_skip_next);
        btnQueueMode = (ImageView) findViewById(R.id.view_player_control_btn_queue_mode);
        currentDuration = (TextView) findViewById(R.id.view_player_control_current_duration);
        seekBar = (SeekBar) findViewById(R.id.view_player_control_seek_bar);
        totalDuration = (TextView) findViewById(R.id.view_player_control_total_duration);
        quality = (TextView) findViewById(R.id.view_player_control_quality);
        fullScreen = (ImageView) findViewById(R.id.view_player_control_full_screen);
        progressBar = (ProgressBar) findViewById(R.id.view_player_control_progress);
        btnGoApp = (TextView) findViewById(R.id.view_player_control_btn_go_app);
        // The go-to-app label is a format string that has the app name filled in, so the button
        // text follows whatever app_name resolves to for the current locale.
        btnGoApp.setText(String.format(btnGoApp.getResources().getString(R.string.play_control_text_goto_app), btnGoApp.getResources().getString(R.string.app_name)));
    }

    public ImageView getControl_btn_back() {
        return btnBack;
    }

    public ImageView getControl_btn_play_pause() {
        return btnPlayPause;
    }

    public ImageView getControl_btn_queue_mode() {
        return btnQueueMode;
    }

    public ImageView getControl_btn_random() {
        return btnRandom;
    }

    public ImageView getControl_btn_skip_next() {
        return btnSkipNext;
    }

    public ImageView getControl_btn_skip_previous() {
        return btnSkipPrevious;
    }

    public TextView getControl_current_duration() {
        return currentDuration;
    }

    public ImageView getControl_full_screen() {
        return fullScreen;
    }

    public TextView getControl_go_app() {
        return btnGoApp;
    }

    public View getControl_layout() {
        return controlLayout;
    }

    public TextView getControl_quality() {
        return quality;
    }

    public SeekBar getControl_seek_bar() {
        return seekBar;
    }

    public TextView getControl_total_duration() {
        return totalDuration;
    }

    public FrameLayout getControls() {
        return controls;
    }

    public TextView getTitle() {
        return title;
    }

    public ProgressBar getView_player_control_progress() {
        return progressBar;
    }

    /**
     * Changes only the field; the old button stays in the layout, and anything that already holds
     * the previous reference keeps it.
     */
    public void setControl_btn_back(ImageView btnBack) {
        this.btnBack = btnBack;
    }

    public void setControl_btn_play_pause(ImageView btnPlayPause) {
        this.btnPlayPause = btnPlayPause;
    }

    public void setControl_btn_queue_mode(ImageView btnQueueMode) {
        this.btnQueueMode = btnQueueMode;
    }

    public void setControl_btn_random(ImageView btnRandom) {
        this.btnRandom = btnRandom;
    }

    public void setControl_btn_skip_next(ImageView btnSkipNext) {
        this.btnSkipNext = btnSkipNext;
    }

    public void setControl_btn_skip_previous(ImageView btnSkipPrevious) {
        this.btnSkipPrevious = btnSkipPrevious;
    }

    public void setControl_current_duration(TextView currentDuration) {
        this.currentDuration = currentDuration;
    }

    public void setControl_full_screen(ImageView fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setControl_go_app(TextView btnGoApp) {
        this.btnGoApp = btnGoApp;
    }

    public void setControl_layout(View controlLayout) {
        this.controlLayout = controlLayout;
    }

    public void setControl_quality(TextView quality) {
        this.quality = quality;
    }

    public void setControl_seek_bar(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public void setControl_total_duration(TextView totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setControls(FrameLayout controls) {
        this.controls = controls;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    public void setView_player_control_progress(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * Protected, so only same-package or subclass code can create the panel; the views do not
     * exist until initViews is called.
     */
    protected FloatControlView(Context context) {
        super(context);
        this.context = context;
    }
}
