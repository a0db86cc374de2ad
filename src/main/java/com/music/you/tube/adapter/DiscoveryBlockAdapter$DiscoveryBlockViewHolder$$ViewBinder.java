/*
 * Binds the three views of a playlist cell holder from a view source through ButterKnife's finder,
 * and clears them again on unbind.
 */
package com.music.you.tube.adapter;

import butterknife.ButterKnife;

import com.you.tube.music.radio.R;

public class DiscoveryBlockAdapter$DiscoveryBlockViewHolder$$ViewBinder<T extends DiscoveryBlockAdapter.DiscoveryBlockViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T holder, Object source) {
        // findRequiredView throws if the id is absent from the source, and castView fails if the
        // view is not the field's type; in both cases the description string names the field in
        // the error.
        holder.ivCover = finder.castView(finder.findRequiredView(source,
                R.id.playlist_cover, "field 'ivCover'"), R.id.playlist_cover, "field 'ivCover'");
        holder.tvTitle = finder.castView(finder.findRequiredView(source,
                R.id.playlist_title, "field 'tvTitle'"), R.id.playlist_title, "field 'tvTitle'");
        holder.tvNum = finder.castView(finder.findRequiredView(source,
                R.id.tv_discovery_playlist_num, "field 'tvNum'"), R.id.tv_discovery_playlist_num, "field 'tvNum'");
    }

    @Override
    public void unbind(T holder) {
        // Nulling the fields drops the holder's references to the views it was bound to.
        holder.ivCover = null;
        holder.tvTitle = null;
        holder.tvNum = null;
    }
}
