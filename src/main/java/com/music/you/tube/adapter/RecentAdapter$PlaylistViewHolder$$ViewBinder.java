/*
 * Fills the widget fields of a recent-list row holder from its inflated row view, then clears them
 * again when the row is released. bind() runs once per holder, when the holder's constructor calls
 * ButterKnife.bind. For each field it finds the view by resource id in source and assigns it to
 * the matching field of target. unbind() is the reverse: it drops every view reference that bind()
 * set. The quoted field name in each call is only used to describe a failed lookup or cast.
 */
package com.music.you.tube.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.you.tube.music.radio.R;

public class RecentAdapter$PlaylistViewHolder$$ViewBinder<T extends RecentAdapter.PlaylistViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each widget takes two steps: findRequiredView looks up the id and fails if the row layout
    // lacks it, then castView converts the result to the field's declared type. A layout that
    // renames an id or changes a widget's class breaks here at bind time, not later at use.
    view = finder.findRequiredView(source, R.id.rl_play_all, "field 'vgPlayAllLayout'");
    target.vgPlayAllLayout = finder.castView(view, R.id.rl_play_all, "field 'vgPlayAllLayout'");
    view = finder.findRequiredView(source, R.id.tv_shuffle_play_all, "field 'tvShufflePlay'");
    target.tvShufflePlay = finder.castView(view, R.id.tv_shuffle_play_all, "field 'tvShufflePlay'");
    view = finder.findRequiredView(source, R.id.iv_item_play_all, "field 'ivPlayAll'");
    target.ivPlayAll = finder.castView(view, R.id.iv_item_play_all, "field 'ivPlayAll'");
    view = finder.findRequiredView(source, R.id.ll_play_item, "field 'vgItem'");
    target.vgItem = finder.castView(view, R.id.ll_play_item, "field 'vgItem'");
    view = finder.findRequiredView(source, R.id.iv_video_playlist_cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.iv_video_playlist_cover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.tv_video_playlist_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_video_playlist_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_video_playlist_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_video_playlist_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.tv_video_playlist_sum, "field 'tvSum'");
    target.tvSum = finder.castView(view, R.id.tv_video_playlist_sum, "field 'tvSum'");
    view = finder.findRequiredView(source, R.id.cb_video_playlist_favorite, "field 'cbFavorite'");
    target.cbFavorite = finder.castView(view, R.id.cb_video_playlist_favorite, "field 'cbFavorite'");
    view = finder.findRequiredView(source, R.id.iv_video_playlist_more, "field 'ivMore'");
    target.ivMore = finder.castView(view, R.id.iv_video_playlist_more, "field 'ivMore'");
    view = finder.findRequiredView(source, R.id.video_thumbnail_indicator, "field 'ivIndicator'");
    target.ivIndicator = finder.castView(view, R.id.video_thumbnail_indicator, "field 'ivIndicator'");
    view = finder.findRequiredView(source, R.id.video_thumbnail_selected, "field 'ivSelectedBorder'");
    target.ivSelectedBorder = finder.castView(view, R.id.video_thumbnail_selected, "field 'ivSelectedBorder'");
    view = finder.findRequiredView(source, R.id.viewgroup_thumbnail_selected_bg, "field 'vgSelectedBg'");
    target.vgSelectedBg = finder.castView(view, R.id.viewgroup_thumbnail_selected_bg, "field 'vgSelectedBg'");
    // divider and bottom are declared as plain View, so they are assigned directly with no cast.
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
    // This id comes from the com.facebook R class, not the app's own R. The holder field is
    // annotated with the same id, so the two must stay in step.
    view = finder.findRequiredView(source, com.facebook.R.id.bottom, "field 'bottom'");
    target.bottom = view;
  }

  @Override
  public void unbind(T target) {
    // Sets to null each field that bind() assigned, so the holder no longer refers to the detached
    // row views.
    target.vgPlayAllLayout = null;
    target.tvShufflePlay = null;
    target.ivPlayAll = null;
    target.vgItem = null;
    target.ivCover = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvSum = null;
    target.cbFavorite = null;
    target.ivMore = null;
    target.ivIndicator = null;
    target.ivSelectedBorder = null;
    target.vgSelectedBg = null;
    target.divider = null;
    target.bottom = null;
  }
}
