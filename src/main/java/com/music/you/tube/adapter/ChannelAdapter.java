/*
 * Shows playlists in adapter_item_playlist rows and sends each tap through onPlaylistClick, which
 * subclasses may override. The adapter owns its list: the constructor fills it and setPlaylists
 * replaces its contents and calls notifyDataSetChanged. Subclasses read the protected field
 * directly.
 */
package com.music.you.tube.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.music.you.tube.fragment.ChannelFragment;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.you.tube.music.radio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list of playlists: cover, title and video count. A tap goes to onPlaylistClick, which
 * here hands the playlist to the ChannelFragment listener. UserMusicAdapter and
 * ArtistPlaylistAdapter change only what a tap does.
 */
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.PlaylistViewHolder> {

    /**
     * The adapter's own copy, so setPlaylists may be given the list it already shows.
     */
    protected List<YouTubePlaylist> playlists = new ArrayList<>();
    /**
     * Used only by the default onPlaylistClick; subclasses that override the tap never call it.
     */
    private ChannelFragment.OnPlaylistSelectedListener listener;

    public ChannelAdapter(List<YouTubePlaylist> playlists) {
        // A null list leaves the adapter empty.
        if (playlists != null) {
            this.playlists.addAll(playlists);
        }
    }

    public void setOnPlaylistSelectedListener(ChannelFragment.OnPlaylistSelectedListener listener) {
        this.listener = listener;
    }

    public void setPlaylists(List<YouTubePlaylist> playlists) {
        // The copy is taken before clear because the argument may be this.playlists itself, which
        // clear would empty first. A null argument throws NullPointerException.
        List<YouTubePlaylist> copy = new ArrayList<>(playlists);
        this.playlists.clear();
        this.playlists.addAll(copy);
        notifyDataSetChanged();
    }

    /**
     * Without a listener a tap does nothing.
     */
    protected void onPlaylistClick(YouTubePlaylist playlist, int position) {
        if (listener != null) {
            listener.onPlaylistSelected(playlist);
        }
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_playlist, parent, false);
        return new PlaylistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlaylistViewHolder holder, final int position) {
        final YouTubePlaylist playlist = playlists.get(position);
        holder.bind(playlist);
        // A new click listener is attached on every bind. playlist and position are the values
        // from this row's last bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlaylistClick(playlist, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    /**
     * Row of adapter_item_playlist, also used for VideosAdapter's playlist results.
     */
    static class PlaylistViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvTitle;
        TextView tvCount;

        PlaylistViewHolder(View itemView) {
            super(itemView);
            ivCover = (ImageView) itemView.findViewById(R.id.item_playlist_cover);
            tvTitle = (TextView) itemView.findViewById(R.id.item_playlist_title);
            tvCount = (TextView) itemView.findViewById(R.id.item_playlist_count);
        }

        /**
         * A count of 0 (unknown, as for the shuffle station) is left blank.
         */
        void bind(YouTubePlaylist playlist) {
            // A new Glide load into the same ImageView replaces the earlier request for a recycled
            // row.
            Glide.with(ivCover.getContext())
                    .load(playlist.getThumbnailURL())
                    .placeholder(R.mipmap.default_cover_image)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivCover);
            tvTitle.setText(playlist.getTitle());
            // Example: a count of 12 shows the playlist_video_count string formatted with 12; the
            // value is cast to int for the format argument.
            if (playlist.getNumberOfVideos() > 0) {
                tvCount.setText(tvCount.getResources().getString(R.string.playlist_video_count, (int) playlist.getNumberOfVideos()));
            } else {
                tvCount.setText("");
            }
        }
    }
}
