/*
 * Binds the seven views of a discovery block row holder through ButterKnife's finder, and nulls
 * them all on unbind.
 */
package com.music.you.tube.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.you.tube.music.radio.R;

public class DiscoveryFragmentAdapter$DiscoveryViewHolder$$ViewBinder<T extends DiscoveryFragmentAdapter.DiscoveryViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T holder, Object source) {
        holder.tvTitle = finder.castView(finder.findRequiredView(source, R.id.block_title,
                "field 'tvTitle'"), R.id.block_title, "field 'tvTitle'");
        // castView casts to the field's declared type, here a ProgressBar, and uses the id and
        // field description in its error.
        holder.pbLoading = finder.castView(finder.findRequiredView(source,
                R.id.discovery_item_block_loading, "field 'pbLoading'"), R.id.discovery_item_block_loading, "field 'pbLoading'");
        holder.tvRetry = finder.castView(finder.findRequiredView(source,
                R.id.discovery_item_block_retry, "field 'tvRetry'"), R.id.discovery_item_block_retry, "field 'tvRetry'");
        holder.tvMore = finder.castView(finder.findRequiredView(source, R.id.block_more,
                "field 'tvMore'"), R.id.block_more, "field 'tvMore'");
        holder.rcvBlock = finder.castView(finder.findRequiredView(source,
                R.id.block_recyclerview, "field 'rcvBlock'"), R.id.block_recyclerview, "field 'rcvBlock'");
        // divider and bottom are plain View fields, so the found view is assigned without a cast.
        holder.divider = finder.findRequiredView(source, R.id.block_divider, "field 'divider'");
        holder.bottom = finder.findRequiredView(source, R.id.block_bottom, "field 'bottom'");
    }

    @Override
    public void unbind(T holder) {
        // Unbinding clears every field that bind set, so the holder keeps no views.
        holder.tvTitle = null;
        holder.pbLoading = null;
        holder.tvRetry = null;
        holder.tvMore = null;
        holder.rcvBlock = null;
        holder.divider = null;
        holder.bottom = null;
    }
}
