/*
 * Displays a horizontal strip of playlists for one discovery block. The caller passes the playlist
 * list in, and each cell shows a circular cover, a title and a video count. The outer block
 * adapter attaches a click listener that is passed each tapped playlist. RecyclerView callbacks
 * are routed through createHolder and bindHolder, and each holder reads the listener only when a
 * tap happens.
 */
package com.music.you.tube.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.util.CountUtils;
import com.you.tube.music.radio.R;

import java.util.List;

/**
 * Because the adapter extends the raw RecyclerView.Adapter type, onBindViewHolder has to cast the
 * holder itself.
 */
public class DiscoveryBlockAdapter extends RecyclerView.Adapter {

    private List<YouTubePlaylist> playlists;
    private OnPlaylistClickListener playlistClickListener;

    public DiscoveryBlockAdapter(List<YouTubePlaylist> playlists) {
        // The list is kept by reference rather than copied, so changes the caller makes show up on
        // the next bind; a null list makes getItemCount throw.
        this.playlists = playlists;
    }

    public DiscoveryBlockViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_discovery_playlists, parent, false);
        return new DiscoveryBlockViewHolder(view);
    }

    public void bindHolder(DiscoveryBlockViewHolder holder, int position) {
        holder.bindPlaylist(playlists.get(position));
    }

    public void setOnPlaylistClickListener(OnPlaylistClickListener playlistClickListener) {
        this.playlistClickListener = playlistClickListener;
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only DiscoveryBlockViewHolder instances are ever created here, so the cast holds.
        bindHolder((DiscoveryBlockViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The class is not static, so each holder reaches the adapter's current playlistClickListener
     * field.
     */
    class DiscoveryBlockViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.playlist_cover)
        ImageView ivCover;
        @Bind(R.id.playlist_title)
        TextView tvTitle;
        @Bind(R.id.tv_discovery_playlist_num)
        TextView tvNum;

        View rootView;

        public DiscoveryBlockViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            // This fills the @Bind fields from itemView, so it must run before bindPlaylist
            // touches any of them.
            ButterKnife.bind(this, itemView);
        }

        public void bindPlaylist(final YouTubePlaylist playlist) {
            // Glide shows the placeholder until the thumbnail loads, then crops the image to a
            // circle, and caches both the source and the transformed result on disk.
            Glide.with(rootView.getContext())
                    .load(playlist.getThumbnailURL())
                    .placeholder(R.mipmap.default_cover_image)
                    .crossFade()
                    .bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(rootView.getContext()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivCover);
            tvTitle.setText(playlist.getTitle());
            // The typeface is created from assets again on every bind.
            tvTitle.setTypeface(Typeface.createFromAsset(rootView.getContext().getAssets(), "fonts/Roboto-Regular.ttf"));
            // The listener is set again on each bind, so a recycled cell always reports the
            // playlist it currently shows.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read at tap time, so a listener set after binding still
                    // receives taps; taps made while it is null are dropped.
                    if (playlistClickListener != null) {
                        playlistClickListener.onPlaylistClick(playlist);
                    }
                }
            });
            // Counts of ten or more are shown with a trailing "+"
            String num = CountUtils.getCount(playlist.getNumberOfVideos()) >= 10 ? CountUtils.getCount(playlist.getNumberOfVideos()) + "+" : "" + CountUtils.getCount(playlist.getNumberOfVideos());
            // For example, a getCount result of 12 shows "12+", and 7 shows "7".
            tvNum.setText(num);
            tvNum.setTypeface(Typeface.createFromAsset(rootView.getContext().getAssets(), "fonts/Roboto-Regular.ttf"));
        }
    }

    public interface OnPlaylistClickListener {
        void onPlaylistClick(YouTubePlaylist playlist);
    }
}
