/*
 * A row is highlighted when its id matches playingVideo, which comes from PlayService at
 * construction and is replaced by updatePlaying. updateFavorite applies favourite changes made
 * elsewhere. Subclasses change behaviour through the protected fields and by overriding play.
 */
package com.music.you.tube.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.music.you.tube.event.FavoriteChangedEvent;
import com.music.you.tube.event.PlayQueueEvent;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.player.PlayService;
import com.music.you.tube.util.Logger;
import com.you.tube.music.radio.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Videos of one of the user's playlists. It keeps the caller's list object, as UserListFragment
 * fills that list. A tap plays the whole list from the tapped row; the heart posts the favourite
 * change. ArtistVideosAdapter adds a source page and a playlist.
 */
public class UserPlaylistAdapter extends RecyclerView.Adapter<UserPlaylistAdapter.VideoViewHolder> {

    /**
     * PlayQueueEvent receives this same list object, not a copy.
     */
    protected List<YouTubeVideo> videos;
    protected YouTubePlaylist playlist;
    /**
     * Page tag written onto every video when the list is queued; subclasses overwrite it.
     */
    protected String sourcePage = "MM_PLAYLIST";
    private LinearLayoutManager layoutManager;
    /**
     * Compared by id when rows are bound, not by reference.
     */
    private YouTubeVideo playingVideo;

    public UserPlaylistAdapter(List<YouTubeVideo> videos) {
        this.videos = videos;
        // Read once, so a list opened during playback already highlights the playing row.
        playingVideo = PlayService.getCurrentVideo();
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Copies the event's flag onto the row with the same id, if any.
     */
    public void updateFavorite(YouTubeVideo video) {
        if (video == null) {
            return;
        }
        // Every row with a matching id is updated, so duplicates all change; rows with a null id
        // never match.
        for (YouTubeVideo item : videos) {
            if (item.getId() != null && item.getId().equals(video.getId())) {
                item.setFavorite(video.isFavorite());
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Highlights the playing video and scrolls it into view when it is in the list.
     */
    public void updatePlaying(YouTubeVideo video) {
        playingVideo = video;
        // indexOf relies on YouTubeVideo.equals, while the highlight compares ids.
        int index = videos.indexOf(video);
        // Scrolls only when a layout manager was set and the index is above 0, so a video missing
        // from the list (-1) or in the first row leaves the scroll position unchanged.
        if (index > 0 && layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(index, 60);
        }
        notifyDataSetChanged();
    }

    /**
     * Queues the whole list from the tapped row, each video tagged with this adapter's page.
     */
    protected void play(int position) {
        // Sets the tag on the video objects shared with the caller's list, so other code that
        // holds them also sees the new page.
        for (YouTubeVideo video : videos) {
            video.setSourcePage(sourcePage);
        }
        // Example: tapping row 2 of five posts all five videos with start index 2, this adapter's
        // playlist (possibly null) and MODE_NORMAL.
        EventBus.getDefault().post(new PlayQueueEvent(videos, position, playlist, PlayQueueEvent.MODE_NORMAL));
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_video, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, final int position) {
        final YouTubeVideo video = videos.get(position);
        // The highlight is worked out again on every bind, so notifyDataSetChanged after
        // updatePlaying moves it.
        holder.bind(video, isPlaying(playingVideo, video));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("UserPlaylistAdapter Video:" + video + " is Click.");
                // play may be overridden, so ArtistVideosAdapter's logging runs on the same tap.
                play(position);
            }
        });
        holder.ivFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new value comes from the view's selected state, not from the model; the
                // model is set to match before the event is posted.
                boolean checked = !holder.ivFavorite.isSelected();
                holder.ivFavorite.setSelected(checked);
                video.setFavorite(checked);
                EventBus.getDefault().post(new FavoriteChangedEvent(video, checked));
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Returns false if either video or the playing id is null; otherwise equal ids mean the row is
     * the playing one.
     */
    static boolean isPlaying(YouTubeVideo playingVideo, YouTubeVideo video) {
        return playingVideo != null && video != null && playingVideo.getId() != null && playingVideo.getId().equals(video.getId());
    }

    /**
     * Row of adapter_item_video, also used for VideosAdapter's video results.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvTitle;
        TextView tvDesc;
        TextView tvDuration;
        ImageView ivFavorite;

        VideoViewHolder(View itemView) {
            super(itemView);
            ivCover = (ImageView) itemView.findViewById(R.id.item_video_cover);
            tvTitle = (TextView) itemView.findViewById(R.id.item_video_title);
            tvDesc = (TextView) itemView.findViewById(R.id.item_video_desc);
            tvDuration = (TextView) itemView.findViewById(R.id.item_video_duration);
            ivFavorite = (ImageView) itemView.findViewById(R.id.item_video_favorite);
        }

        void bind(YouTubeVideo video, boolean playing) {
            Glide.with(ivCover.getContext())
                    .load(video.getThumbnailURL())
                    .placeholder(R.mipmap.default_cover_image)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivCover);
            tvTitle.setText(video.getTitle());
            tvDesc.setText(video.getViewCount());
            tvDuration.setText(video.getDuration());
            ivFavorite.setSelected(video.isFavorite());
            // Both branches set the background, both text colours and the icon, so a recycled row
            // never keeps the other state's look.
            if (playing) {
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.item_selected_color));
                tvTitle.setTextColor(itemView.getResources().getColor(R.color.item_selected_text_color));
                tvDesc.setTextColor(itemView.getResources().getColor(R.color.item_selected_text_color));
                ivFavorite.setImageResource(R.drawable.selector_button_like_playing);
            } else {
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.item_normal_color));
                tvTitle.setTextColor(itemView.getResources().getColor(R.color.item_normal_title_color));
                tvDesc.setTextColor(itemView.getResources().getColor(R.color.item_normal_desc_color));
                ivFavorite.setImageResource(R.drawable.selector_button_like);
            }
        }
    }
}
