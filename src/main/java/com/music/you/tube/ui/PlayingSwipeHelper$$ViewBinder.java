/*
 * Connects each view field of PlayingSwipeHelper to its view in an inflated layout, and later
 * releases those references. bind looks up every view by resource id in the given source, casts it
 * to the field's declared type and assigns it. unbind sets the same fields back to null.
 * PlayingSwipeHelper.bindView starts the binding through ButterKnife.bind, so every field is
 * filled before that helper's initLayout and bindListeners read them.
 */
package com.music.you.tube.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.you.tube.music.radio.R;

/**
 * The type bound T lets one binder fill a PlayingSwipeHelper or any subclass, since every field is
 * written through target.
 */
public class PlayingSwipeHelper$$ViewBinder<T extends PlayingSwipeHelper> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused: each lookup result is cast and stored in its field before the next
    // lookup overwrites it.
    View view;
    // findRequiredView fails with an error naming the quoted field if the id is absent from
    // source, so a layout missing any of these views stops binding at that view. castView fails
    // the same way when the found view does not match the field's type.
    view = finder.findRequiredView(source, R.id.ll_playing_header_bar, "field 'viewHeaderBar'");
    target.viewHeaderBar = finder.castView(view, R.id.ll_playing_header_bar, "field 'viewHeaderBar'");
    view = finder.findRequiredView(source, R.id.iv_playing_header_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_playing_header_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_playing_container_header_title, "field 'tvPlayListTitle'");
    target.tvPlayListTitle = finder.castView(view, R.id.tv_playing_container_header_title, "field 'tvPlayListTitle'");
    view = finder.findRequiredView(source, R.id.iv_playing_header_more, "field 'ivMoreMenu'");
    target.ivMoreMenu = finder.castView(view, R.id.iv_playing_header_more, "field 'ivMoreMenu'");
    view = finder.findRequiredView(source, R.id.layout_playing_content, "field 'flRoot'");
    target.flRoot = finder.castView(view, R.id.layout_playing_content, "field 'flRoot'");
    view = finder.findRequiredView(source, R.id.iv_player_control_quality, "field 'quality'");
    target.quality = finder.castView(view, R.id.iv_player_control_quality, "field 'quality'");
    // The swipe layout is bound together with vpHeader and vpBottomControl, which
    // PlayingSwipeHelper later hands to it as header and bottom views, so all three ids must
    // resolve in the same source.
    view = finder.findRequiredView(source, R.id.swipe_layout_play, "field 'mPlayingSwipeLayout'");
    target.mPlayingSwipeLayout = finder.castView(view, R.id.swipe_layout_play, "field 'mPlayingSwipeLayout'");
    view = finder.findRequiredView(source, R.id.ll_header_holder, "field 'vpHeader'");
    target.vpHeader = finder.castView(view, R.id.ll_header_holder, "field 'vpHeader'");
    view = finder.findRequiredView(source, R.id.rl_playing_center, "field 'vpPlayingCenter'");
    target.vpPlayingCenter = finder.castView(view, R.id.rl_playing_center, "field 'vpPlayingCenter'");
    view = finder.findRequiredView(source, R.id.rl_playing_bottom, "field 'vpBottomControl'");
    target.vpBottomControl = finder.castView(view, R.id.rl_playing_bottom, "field 'vpBottomControl'");
    view = finder.findRequiredView(source, R.id.ll_playing_music_text, "field 'vpText'");
    target.vpText = finder.castView(view, R.id.ll_playing_music_text, "field 'vpText'");
    view = finder.findRequiredView(source, R.id.ll_playing_seek_progress, "field 'vpSeekProgress'");
    target.vpSeekProgress = finder.castView(view, R.id.ll_playing_seek_progress, "field 'vpSeekProgress'");
    view = finder.findRequiredView(source, R.id.fl_playing_play_pause, "field 'vpPlayPause'");
    target.vpPlayPause = finder.castView(view, R.id.fl_playing_play_pause, "field 'vpPlayPause'");
    // This container is the view whose on-screen position PlayingSwipeHelper reports to its layout
    // listener while the panel is dragged.
    view = finder.findRequiredView(source, R.id.fl_center_playing_container, "field 'videoViewGroup'");
    target.videoViewGroup = finder.castView(view, R.id.fl_center_playing_container, "field 'videoViewGroup'");
    view = finder.findRequiredView(source, R.id.iv_playing_bottom_show_list, "field 'ivShowList'");
    target.ivShowList = finder.castView(view, R.id.iv_playing_bottom_show_list, "field 'ivShowList'");
    view = finder.findRequiredView(source, R.id.iv_playing_bottom_change_mode, "field 'ivPlayMode'");
    target.ivPlayMode = finder.castView(view, R.id.iv_playing_bottom_change_mode, "field 'ivPlayMode'");
    view = finder.findRequiredView(source, R.id.iv_playing_bottom_unlike, "field 'ivUnlike'");
    target.ivUnlike = finder.castView(view, R.id.iv_playing_bottom_unlike, "field 'ivUnlike'");
    view = finder.findRequiredView(source, R.id.iv_playing_bottom_like, "field 'ivLike'");
    target.ivLike = finder.castView(view, R.id.iv_playing_bottom_like, "field 'ivLike'");
    view = finder.findRequiredView(source, R.id.iv_playing_bottom_next, "field 'ivPlayNext'");
    target.ivPlayNext = finder.castView(view, R.id.iv_playing_bottom_next, "field 'ivPlayNext'");
    view = finder.findRequiredView(source, R.id.iv_playing_bottom_play, "field 'ivPlayOrPause'");
    target.ivPlayOrPause = finder.castView(view, R.id.iv_playing_bottom_play, "field 'ivPlayOrPause'");
    view = finder.findRequiredView(source, R.id.tv_playing_bottom_control_current_duration, "field 'tvCurrentDuration'");
    target.tvCurrentDuration = finder.castView(view, R.id.tv_playing_bottom_control_current_duration, "field 'tvCurrentDuration'");
    view = finder.findRequiredView(source, R.id.tv_playing_bottom_control_total_duration, "field 'tvTotalDuration'");
    target.tvTotalDuration = finder.castView(view, R.id.tv_playing_bottom_control_total_duration, "field 'tvTotalDuration'");
    view = finder.findRequiredView(source, R.id.tv_playing_music_title, "field 'tvVideoTitle'");
    target.tvVideoTitle = finder.castView(view, R.id.tv_playing_music_title, "field 'tvVideoTitle'");
    view = finder.findRequiredView(source, R.id.seekbar_control_seek_progress, "field 'seekProgress'");
    target.seekProgress = finder.castView(view, R.id.seekbar_control_seek_progress, "field 'seekProgress'");
    view = finder.findRequiredView(source, R.id.pb_playing_control_duration_progress, "field 'pbDuration'");
    target.pbDuration = finder.castView(view, R.id.pb_playing_control_duration_progress, "field 'pbDuration'");
  }

  /**
   * Clears every field that bind set, so the target no longer holds any view; helper methods that
   * read these fields must not run again until bind is repeated.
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
