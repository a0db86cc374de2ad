/*
 * Connects each view field of a playlist row holder to its view in the row layout on bind, and
 * clears those fields on unbind. Each lookup searches the given source view by resource id; the
 * string passed with it names the field, so a failed lookup can report which field it was.
 */
package com.music.you.tube.adapter;

import butterknife.ButterKnife;

import com.you.tube.music.radio.R;

/**
 * The type bound lets this binder serve PlaylistViewHolder or any subclass, and it writes the
 * holder's package-visible fields directly.
 */
public class PlaylistAdapter$PlaylistViewHolder$$ViewBinder<T extends PlaylistAdapter.PlaylistViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView makes every id mandatory, so a layout without one of these ids fails
        // here instead of leaving a null field. castView then converts the found view to the
        // field's declared type.
        target.vgPlayAllLayout = finder.castView(finder.findRequiredView(source, R.id.rl_play_all, "field 'vgPlayAllLayout'"), R.id.rl_play_all, "field 'vgPlayAllLayout'");
        target.tvShufflePlay = finder.castView(finder.findRequiredView(source, R.id.tv_shuffle_play_all, "field 'tvShufflePlay'"), R.id.tv_shuffle_play_all, "field 'tvShufflePlay'");
        target.ivPlayAll = finder.castView(finder.findRequiredView(source, R.id.iv_item_play_all, "field 'ivPlayAll'"), R.id.iv_item_play_all, "field 'ivPlayAll'");
        target.vgItem = finder.castView(finder.findRequiredView(source, R.id.ll_play_item, "field 'vgItem'"), R.id.ll_play_item, "field 'vgItem'");
        target.ivCover = finder.castView(finder.findRequiredView(source, R.id.iv_video_playlist_cover, "field 'ivCover'"), R.id.iv_video_playlist_cover, "field 'ivCover'");
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_video_playlist_title, "field 'tvTitle'"), R.id.tv_video_playlist_title, "field 'tvTitle'");
        target.tvDesc = finder.castView(finder.findRequiredView(source, R.id.tv_video_playlist_desc, "field 'tvDesc'"), R.id.tv_video_playlist_desc, "field 'tvDesc'");
        target.tvSum = finder.castView(finder.findRequiredView(source, R.id.tv_video_playlist_sum, "field 'tvSum'"), R.id.tv_video_playlist_sum, "field 'tvSum'");
        target.cbFavorite = finder.castView(finder.findRequiredView(source, R.id.cb_video_playlist_favorite, "field 'cbFavorite'"), R.id.cb_video_playlist_favorite, "field 'cbFavorite'");
        target.ivMore = finder.castView(finder.findRequiredView(source, R.id.iv_video_playlist_more, "field 'ivMore'"), R.id.iv_video_playlist_more, "field 'ivMore'");
        target.ivIndicator = finder.castView(finder.findRequiredView(source, R.id.video_thumbnail_indicator, "field 'ivIndicator'"), R.id.video_thumbnail_indicator, "field 'ivIndicator'");
        target.ivSelectedBorder = finder.castView(finder.findRequiredView(source, R.id.video_thumbnail_selected, "field 'ivSelectedBorder'"), R.id.video_thumbnail_selected, "field 'ivSelectedBorder'");
        target.vgSelectedBg = finder.castView(finder.findRequiredView(source, R.id.viewgroup_thumbnail_selected_bg, "field 'vgSelectedBg'"), R.id.viewgroup_thumbnail_selected_bg, "field 'vgSelectedBg'");
        // The field is declared as a plain View, so no cast step is needed.
        target.bottom = finder.findRequiredView(source, R.id.bottom, "field 'bottom'");
    }

    @Override
    public void unbind(T target) {
        // Each field set in bind is nulled here, so an unbound holder no longer keeps its row's
        // views reachable.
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
        target.bottom = null;
    }
}
