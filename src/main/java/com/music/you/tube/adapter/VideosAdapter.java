/*
 * Shows a mixed list of videos and playlists with one extra footer row. Every position below
 * items.size() maps to an item, and position items.size() maps to the footer. Callers replace the
 * list with setItems, append pages with addItems and move the footer between its states with
 * setLoadState. updateFavorite and updatePlaying change how existing rows look and rebind
 * everything. Each bind installs new click listeners that capture the item and its position at
 * that moment.
 */
package com.music.you.tube.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.listener.OnPlaylistClickListener;
import com.music.you.tube.listener.VideoActionListener;
import com.music.you.tube.player.PlayService;
import com.you.tube.music.radio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results: YouTubeVideo and YouTubePlaylist items, then one footer row showing the load
 * state (0 idle, 1 loading, 2 no more). A video tap and the heart go to the VideoActionListener, a
 * playlist tap to the OnPlaylistClickListener.
 */
public class VideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and read back in onCreateViewHolder; any item that
     * is not a YouTubePlaylist gets TYPE_VIDEO.
     */
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_PLAYLIST = 1;
    private static final int TYPE_FOOTER = 2;

    /**
     * The adapter's own copy: SearchFragment passes its results list to setItems and then adds
     * the same page to both.
     */
    private List<Object> items = new ArrayList<>();
    private OnPlaylistClickListener playlistClickListener;
    private VideoActionListener<YouTubeVideo> videoActionListener;
    /**
     * Compared against each bound video to mark the playing row; it starts as whatever PlayService
     * reports when the adapter is built.
     */
    private YouTubeVideo playingVideo;
    /**
     * Footer state: 1 shows the progress view, 2 shows the end text, and any other value hides
     * both.
     */
    private int loadState = 0;

    /**
     * Rows are inflated with the parent's context, so context is not kept.
     */
    public VideosAdapter(Context context, List<Object> items) {
        this.items.addAll(items);
        playingVideo = PlayService.getCurrentVideo();
    }

    public void setOnPlaylistClickListener(OnPlaylistClickListener listener) {
        this.playlistClickListener = listener;
    }

    public void setVideoActionListener(VideoActionListener<YouTubeVideo> listener) {
        this.videoActionListener = listener;
    }

    public void setItems(List<Object> items) {
        // The argument's elements are read out before the clear, and only the elements are kept,
        // so the caller's list and this one never become the same object.
        List<Object> copy = new ArrayList<>(items);
        this.items.clear();
        this.items.addAll(copy);
        notifyDataSetChanged();
    }

    public void addItems(List<Object> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // The footer sits at position items.size(), e.g. 20 after a page of 20 items, so only that
        // row rebinds.
        notifyItemChanged(items.size());
    }

    /**
     * Copies the event's flag onto the video results with the same id.
     */
    public void updateFavorite(YouTubeVideo video) {
        if (video == null) {
            return;
        }
        for (Object item : items) {
            // An event video without an id matches nothing; every matching row is updated, so
            // repeated copies of the same video all change.
            if (item instanceof YouTubeVideo && video.getId() != null && video.getId().equals(((YouTubeVideo) item).getId())) {
                ((YouTubeVideo) item).setFavorite(video.isFavorite());
            }
        }
        notifyDataSetChanged();
    }

    public void updatePlaying(YouTubeVideo video) {
        playingVideo = video;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The one position past the last item is the footer, which getItemCount counts in.
        if (position == items.size()) {
            return TYPE_FOOTER;
        }
        return items.get(position) instanceof YouTubePlaylist ? TYPE_PLAYLIST : TYPE_VIDEO;
    }

    @Override
    public int getItemCount() {
        // Always at least 1: an empty list still has the footer row, and that row then hides both
        // its views.
        return items.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_PLAYLIST) {
            // Playlist and video rows use the holder classes of ChannelAdapter and
            // UserPlaylistAdapter, inflated with this adapter's layouts.
            return new ChannelAdapter.PlaylistViewHolder(inflater.inflate(R.layout.adapter_item_playlist, parent, false));
        } else if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.adapter_item_load_footer, parent, false));
        }
        return new UserPlaylistAdapter.VideoViewHolder(inflater.inflate(R.layout.adapter_item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FooterViewHolder) {
            // Nothing shows under an empty list or while idle.
            FooterViewHolder footer = (FooterViewHolder) holder;
            footer.progress.setVisibility(items.size() > 0 && loadState == 1 ? View.VISIBLE : View.GONE);
            footer.text.setVisibility(items.size() > 0 && loadState == 2 ? View.VISIBLE : View.GONE);
        } else if (holder instanceof ChannelAdapter.PlaylistViewHolder) {
            final YouTubePlaylist playlist = (YouTubePlaylist) items.get(position);
            ((ChannelAdapter.PlaylistViewHolder) holder).bind(playlist);
            // The listener is replaced on every bind, and position is the one at bind time. It
            // stays current because every list change here except the footer update calls
            // notifyDataSetChanged.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playlistClickListener != null) {
                        playlistClickListener.onPlaylistClicked(playlist, position);
                    }
                }
            });
        } else {
            final UserPlaylistAdapter.VideoViewHolder videoHolder = (UserPlaylistAdapter.VideoViewHolder) holder;
            final YouTubeVideo video = (YouTubeVideo) items.get(position);
            // The playing flag comes from UserPlaylistAdapter.isPlaying with the video this
            // adapter last got from updatePlaying or PlayService.
            videoHolder.bind(video, UserPlaylistAdapter.isPlaying(playingVideo, video));
            videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoActionListener != null) {
                        videoActionListener.onItemClick(video, position);
                    }
                }
            });
            videoHolder.ivFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is read from the icon's selected flag rather than the model,
                    // then written to both, so a rebind keeps the heart as tapped; the listener
                    // gets the same value.
                    boolean checked = !videoHolder.ivFavorite.isSelected();
                    videoHolder.ivFavorite.setSelected(checked);
                    video.setFavorite(checked);
                    if (videoActionListener != null) {
                        videoActionListener.onVideoStateChanged(video, checked);
                    }
                }
            });
        }
    }

    /**
     * Holds the footer's two views; onBindViewHolder shows at most one of them.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        View progress;
        View text;

        FooterViewHolder(View itemView) {
            super(itemView);
            progress = itemView.findViewById(R.id.item_footer_progress);
            text = itemView.findViewById(R.id.item_footer_text);
        }
    }
}
