package com.music.you.tube.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.music.you.tube.widget.seekbar.BufferSeekBar;
import com.music.you.tube.widget.swipelayout.custom.PlayingSwipeLayout;
import com.you.tube.music.radio.R;

public class PlayingSwipeHelper$$ViewBinder<T extends PlayingSwipeHelper> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView fails when the id is absent from the source view.
   * castView fails when the view found is not of the declared type. The quoted field name appears
   * in either error, so a layout lacking any of these ids cannot be bound at all.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ll_playing_header_bar, "field 'viewHeaderBar'");
    target.viewHeaderBar = (ViewGroup) finder.castView(view, R.id.ll_playing_header_bar, "field 'viewHeaderBar'");
    view = (View) finder.findRequiredView(source, R.id.iv_playing_header_back, "field 'ivBack'");
    target.ivBack = (ImageView) finder.castView(view, R.id.iv_playing_header_back, "field 'ivBack'");
    view = (View) finder.findRequiredView(source, R.id.tv_playing_container_header_title, "field 'tvPlayListTitle'");
    target.tvPlayListTitle = (TextView) finder.castView(view, R.id.tv_playing_container_header_title, "field 'tvPlayListTitle'");
    view = (View) finder.findRequiredView(source, R.id.iv_playing_header_more, "field 'ivMoreMenu'");
    target.ivMoreMenu = (ImageView) finder.castView(view, R.id.iv_playing_header_more, "field 'ivMoreMenu'");
    view = (View) finder.findRequiredView(source, R.id.layout_playing_content, "field 'flRoot'");
    target.flRoot = (ViewGroup) finder.castView(view, R.id.layout_playing_content, "field 'flRoot'");
    view = (View) finder.findRequiredView(source, R.id.iv_player_control_quality, "field 'quality'");
    target.quality = (TextView) finder.castView(view, R.id.iv_player_control_quality, "field 'quality'");
    view = (View) finder.findRequiredView(source, R.id.swipe_layout_play, "field 'mPlayingSwipeLayout'");
    target.mPlayingSwipeLayout = (PlayingSwipeLayout) finder.castView(view, R.id.swipe_layout_play, "field 'mPlayingSwipeLayout'");
    view = (View) finder.findRequiredView(source, R.id.ll_header_holder, "field 'vpHeader'");
    target.vpHeader = (ViewGroup) finder.castView(view, R.id.ll_header_holder, "field 'vpHeader'");
    view = (View) finder.findRequiredView(source, R.id.rl_playing_center, "field 'vpPlayingCenter'");
    target.vpPlayingCenter = (ViewGroup) finder.castView(view, R.id.rl_playing_center, "field 'vpPlayingCenter'");
    view = (View) finder.findRequiredView(source, R.id.rl_playing_bottom, "field 'vpBottomControl'");
    target.vpBottomControl = (ViewGroup) finder.castView(view, R.id.rl_playing_bottom, "field 'vpBottomControl'");
    view = (View) finder.findRequiredView(source, R.id.ll_playing_music_text, "field 'vpText'");
    target.vpText = (ViewGroup) finder.castView(view, R.id.ll_playing_music_text, "field 'vpText'");
    view = (View) finder.findRequiredView(source, R.id.ll_playing_seek_progress, "field 'vpSeekProgress'");
    target.vpSeekProgress = (ViewGroup) finder.castView(view, R.id.ll_playing_seek_progress, "field 'vpSeekProgress'");
    view = (View) finder.findRequiredView(source, R.id.fl_playing_play_pause, "field 'vpPlayPause'");
    target.vpPlayPause = (ViewGroup) finder.castView(view, R.id.fl_playing_play_pause, "field 'vpPlayPause'");
    view = (View) finder.findRequiredView(source, R.id.fl_center_playing_container, "field 'videoViewGroup'");
    target.videoViewGroup = (ViewGroup) finder.castView(view, R.id.fl_center_playing_container, "field 'videoViewGroup'");
    view = (View) finder.findRequiredView(source, R.id.iv_playing_bottom_show_list, "field 'ivShowList'");
    target.ivShowList = (ImageView) finder.castView(view, R.id.iv_playing_bottom_show_list, "field 'ivShowList'");
    view = (View) finder.findRequiredView(source, R.id.iv_playing_bottom_change_mode, "field 'ivPlayMode'");
    target.ivPlayMode = (ImageView) finder.castView(view, R.id.iv_playing_bottom_change_mode, "field 'ivPlayMode'");
    view = (View) finder.findRequiredView(source, R.id.iv_playing_bottom_unlike, "field 'ivUnlike'");
    target.ivUnlike = (ImageView) finder.castView(view, R.id.iv_playing_bottom_unlike, "field 'ivUnlike'");
    view = (View) finder.findRequiredView(source, R.id.iv_playing_bottom_like, "field 'ivLike'");
    target.ivLike = (ImageView) finder.castView(view, R.id.iv_playing_bottom_like, "field 'ivLike'");
    view = (View) finder.findRequiredView(source, R.id.iv_playing_bottom_next, "field 'ivPlayNext'");
    target.ivPlayNext = (ImageView) finder.castView(view, R.id.iv_playing_bottom_next, "field 'ivPlayNext'");
    view = (View) finder.findRequiredView(source, R.id.iv_playing_bottom_play, "field 'ivPlayOrPause'");
    target.ivPlayOrPause = (ImageView) finder.castView(view, R.id.iv_playing_bottom_play, "field 'ivPlayOrPause'");
    view = (View) finder.findRequiredView(source, R.id.tv_playing_bottom_control_current_duration, "field 'tvCurrentDuration'");
    target.tvCurrentDuration = (TextView) finder.castView(view, R.id.tv_playing_bottom_control_current_duration, "field 'tvCurrentDuration'");
    view = (View) finder.findRequiredView(source, R.id.tv_playing_bottom_control_total_duration, "field 'tvTotalDuration'");
    target.tvTotalDuration = (TextView) finder.castView(view, R.id.tv_playing_bottom_control_total_duration, "field 'tvTotalDuration'");
    view = (View) finder.findRequiredView(source, R.id.tv_playing_music_title, "field 'tvVideoTitle'");
    target.tvVideoTitle = (TextView) finder.castView(view, R.id.tv_playing_music_title, "field 'tvVideoTitle'");
    view = (View) finder.findRequiredView(source, R.id.seekbar_control_seek_progress, "field 'seekProgress'");
    target.seekProgress = (BufferSeekBar) finder.castView(view, R.id.seekbar_control_seek_progress, "field 'seekProgress'");
    view = (View) finder.findRequiredView(source, R.id.pb_playing_control_duration_progress, "field 'pbDuration'");
    target.pbDuration = (ProgressBar) finder.castView(view, R.id.pb_playing_control_duration_progress, "field 'pbDuration'");
  }

  /**
   * Clears every bound reference so the helper no longer holds the views after unbinding. After
   * this, any helper method that reaches a view will meet null, because the helper reads its view
   * fields without checks. Call it only once the panel is no longer driven by playback or swipe
   * callbacks.
   */
  @Override
  public void unbind(T target) {
    target.viewHeaderBar = null;
    target.ivBack = null;
    target.tvPlayListTitle = null;
    target.ivMoreMenu = null;
    target.flRoot = null;
    target.quality = null;
    target.mPlayingSwipeLayout = null;
    target.vpHeader = null;
    target.vpPlayingCenter = null;
    target.vpBottomControl = null;
    target.vpText = null;
    target.vpSeekProgress = null;
    target.vpPlayPause = null;
    target.videoViewGroup = null;
    target.ivShowList = null;
    target.ivPlayMode = null;
    target.ivUnlike = null;
    target.ivLike = null;
    target.ivPlayNext = null;
    target.ivPlayOrPause = null;
    target.tvCurrentDuration = null;
    target.tvTotalDuration = null;
    target.tvVideoTitle = null;
    target.seekProgress = null;
    target.pbDuration = null;
  }
}
