/*
 * Shows a numbered list of videos in a RecyclerView and turns row taps into EventBus events for
 * the player. The adapter keeps its own copy of the list, along with the video marked as playing
 * and flags for the favorite toggle and the play-all header. PlaylistViewHolder.bind reads that
 * shared state on every bind, so each setter that changes it must be followed by a rebind. Tapping
 * a row posts a PlayQueueEvent whose queue depends on the source page string: the whole list on
 * "FAVORITE", otherwise just the tapped video. setCurrentVideo scrolls to the playing row and
 * repaints every row, so its highlight and animated border stay correct.
 */
package com.music.you.tube.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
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
import com.music.you.tube.analytics.Analytics;
import com.music.you.tube.event.FavoriteChangedEvent;
import com.music.you.tube.event.PlayAllEvent;
import com.music.you.tube.event.PlayQueueEvent;
import com.music.you.tube.event.playlist.AddToPlaylistEvent;
import com.music.you.tube.listener.VideoActionListener;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.player.PlayService;
import com.music.you.tube.util.Logger;
import com.music.you.tube.util.PopupMenuHelper;
import com.music.you.tube.util.ViewUtils;
import com.you.tube.music.radio.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Every row uses the same holder type, so onCreateViewHolder ignores viewType and onBindViewHolder
 * casts without checking.
 */
public class RecentAdapter extends RecyclerView.Adapter {

    /**
     * The adapter's own list. setVideos clears it and refills it, so later changes to the caller's
     * list don't show here.
     */
    private ArrayList<YouTubeVideo> videos = new ArrayList<>();
    /**
     * Read only inside bind(). Changing it has no effect until the rows are bound again.
     */
    private boolean showFavorite = false;
    /**
     * Sent with the play events and compared with "FAVORITE", "MM_HISTORY" and "HISTORY_LIST" to
     * pick the analytics events and the queue to build.
     */
    private String sourcePage;
    private VideoActionListener itemListener;
    /**
     * The row whose id matches this one gets the highlight colours and the animated border. It
     * starts as whatever PlayService reports at construction time.
     */
    private YouTubeVideo currentVideo;

    /**
     * Optional. If it is never set, setCurrentVideo still repaints the rows but does not scroll.
     */
    private LinearLayoutManager layoutManager;

    /**
     * When true, only row 0 shows the play-all header.
     */
    private boolean showPlayAll = false;

    /**
     * The current video is read after setVideos, so the first layout pass already highlights the
     * playing row.
     */
    public RecentAdapter(List<YouTubeVideo> videos, String sourcePage) {
        this.sourcePage = sourcePage;
        Logger.info("youtube source" + sourcePage);
        setVideos(videos);
        currentVideo = PlayService.getCurrentVideo();
    }

    /**
     * Matches by id, not by object identity, so a separate object for the same video is still
     * recognised. If either side is null, no row counts as current.
     */
    private boolean isCurrentVideo(YouTubeVideo video) {
        if (currentVideo == null || video == null) {
            return false;
        }
        if (currentVideo.getId().equals(video.getId())) {
            return true;
        }
        return false;
    }

    public PlaylistViewHolder createPlaylistViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_video_playlist, parent, false);
        return new PlaylistViewHolder(rowView);
    }

    public String getSourcePage() {
        return sourcePage;
    }

    public void setLayoutManager(LinearLayoutManager mLayoutManager) {
        layoutManager = mLayoutManager;
    }

    /**
     * Rows whose list entry is null are not bound at all, so a recycled holder keeps whatever it
     * last showed.
     */
    public void bindPlaylistViewHolder(PlaylistViewHolder holder, int position) {
        YouTubeVideo item = videos.get(position);
        if (item != null) {
            holder.bind(item, position);
        }
    }

    public void setItemListener(VideoActionListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * indexOf relies on YouTubeVideo.equals. Scrolling is skipped when the video is missing (-1)
     * or is already the first row (0). Near the end of a list longer than 6, the target moves to
     * the last row. For example, with 10 videos and position 7, 7 > 5, so the list scrolls to 9
     * with a 60-pixel offset. Any exception from scrolling is logged and ignored.
     * notifyDataSetChanged runs in every case, so the old highlight clears and the new one appears
     * even when there is no scroll.
     */
    public void setCurrentVideo(YouTubeVideo video) {
        currentVideo = video;
        int position = videos.indexOf(video);
        if (position > 0) {
            try {
                if (position > videos.size() - 5 && videos.size() > 6) {
                    position = videos.size() - 1;
                }
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(position, 60);
                }
            } catch (Exception e) {
                Logger.error(e.getMessage(), e);
            }

        }
        notifyDataSetChanged();
    }

    /**
     * Copies the caller's elements and redraws every row. A null list would fail at addAll.
     */
    public void setVideos(List<YouTubeVideo> videos) {
        this.videos.clear();
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    public void setFavoriteVisible(boolean showFavorite) {
        this.showFavorite = showFavorite;
    }

    public VideoActionListener getItemListener() {
        return itemListener;
    }

    /**
     * Redraws the whole list, not one row, and only when an equal video is already in the list.
     */
    public void refreshVideo(YouTubeVideo video) {
        if (videos.contains(video)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Like setFavoriteVisible, it only stores the flag; call it before the list is next bound.
     */
    public void setPlayAllVisible(boolean showPlayAll) {
        this.showPlayAll = showPlayAll;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPlaylistViewHolder((PlaylistViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlaylistViewHolder(parent, viewType);
    }

    class PlaylistViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_video_playlist_cover)
        ImageView ivCover;

        @Bind(R.id.tv_video_playlist_title)
        TextView tvTitle;
        @Bind(R.id.tv_video_playlist_desc)
        TextView tvDesc;
        @Bind(R.id.tv_video_playlist_sum)
        TextView tvSum;

        @Bind(R.id.rl_play_all)
        ViewGroup vgPlayAllLayout;
        @Bind(R.id.tv_shuffle_play_all)
        TextView tvShufflePlay;
        @Bind(R.id.iv_item_play_all)
        ImageView ivPlayAll;
        @Bind(R.id.ll_play_item)
        ViewGroup vgItem;

        @Bind(R.id.viewgroup_thumbnail_selected_bg)
        ViewGroup vgSelectedBg;

        @Bind(R.id.cb_video_playlist_favorite)
        ImageView cbFavorite;
        @Bind(R.id.iv_video_playlist_more)
        ImageView ivMore;
        @Bind(R.id.video_thumbnail_indicator)
        TextView ivIndicator;
        @Bind(R.id.video_thumbnail_selected)
        ImageView ivSelectedBorder;

        @Bind(R.id.divider)
        View divider;

        @Bind(com.facebook.R.id.bottom)
        View bottom;


        /**
         * ButterKnife.bind fills the annotated fields through the generated binder, so each
         * annotated id must exist in adapter_item_video_playlist.
         */
        public PlaylistViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        /**
         * position is captured by every listener below. The click handlers use the index from the
         * last bind, which stays correct because every list change here calls
         * notifyDataSetChanged.
         */
        public void bind(final YouTubeVideo video, final int position) {
            ViewUtils.styleTextView(tvShufflePlay);
            // The border background is reset on every bind. The AnimationDrawable casts further
            // down rely on this drawable being an animation list.
            ivSelectedBorder.setBackgroundResource(R.drawable.animation_list_yellow_bar);
            if (position == 0 && showPlayAll) {
                vgPlayAllLayout.setVisibility(View.VISIBLE);
            } else {
                vgPlayAllLayout.setVisibility(View.GONE);
            }
            // Before posting, it tags every video in the adapter's list with the source page. The
            // PlayAllEvent carries that same list object, not a copy.
            vgPlayAllLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (YouTubeVideo video : videos) {
                        video.setSourcePage(getSourcePage());
                    }
                    EventBus.getDefault().post(new PlayAllEvent(videos, null, true));
                }
            });
            // Loads the thumbnail with a placeholder, crops it to a circle and caches it on disk.
            // Because the load targets ivCover, a recycled row gets the new image instead of the
            // old one.
            Glide.with(ivCover.getContext()).load(video.getThumbnailURL()).placeholder(R.mipmap.default_cover_image).crossFade().bitmapTransform(new CropCircleTransformation(itemView.getContext())).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivCover);
            tvTitle.setText(video.getTitle());
            // The description line shows the view count, and the sum line shows the duration.
            tvDesc.setText(video.getViewCount());
            tvSum.setText(video.getDuration());
            if (showFavorite) {
                cbFavorite.setVisibility(View.VISIBLE);
            } else {
                cbFavorite.setVisibility(View.GONE);
            }
            // The selected state carries the favorite flag. The image set later by the
            // current-video branch is a selector that draws this state.
            cbFavorite.setSelected(video.isFavorite());
            cbFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Order matters: the UI flips first, then the listener hears the change, then
                    // the model is updated and FavoriteChangedEvent is posted. Analytics are
                    // logged only when the source page is "FAVORITE".
                    boolean checked = !cbFavorite.isSelected();
                    cbFavorite.setSelected(checked);
                    if (getItemListener() != null) {
                        getItemListener().onVideoStateChanged(video, checked);
                    }
                    Logger.debug("PlaylistAdapter Video:" + video + " checked=" + checked);
                    video.setFavorite(checked);
                    EventBus.getDefault().post(new FavoriteChangedEvent(video, checked));
                    if (checked) {
                        if (getSourcePage().equals("FAVORITE")) {
                            Analytics.getInstance().logEvent("LJ_GENERAL_FAVORITE", "FAVORITE");
                        }
                    } else {
                        if (getSourcePage().equals("FAVORITE")) {
                            Analytics.getInstance().logEvent("LJ_GENERAL_UNFAVORITE", "FAVORITE");
                        }
                    }
                }
            });
            vgItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getItemListener() != null) {
                        getItemListener().onItemClick(video, position);
                    }
                    Logger.debug("PlaylistAdapter Video:" + video + " is Click.");
                    // Only the "FAVORITE" page sends a playlist, a synthetic one with id and title
                    // "Liked". Every other page sends null.
                    YouTubePlaylist youTubePlaylist = null;
                    if (getSourcePage().equals("FAVORITE")) {
                        youTubePlaylist = new YouTubePlaylist();
                        youTubePlaylist.setId("Liked");
                        youTubePlaylist.setTitle("Liked");
                    }
                    if (getSourcePage().equals("FAVORITE")) {
                        // This is the adapter's own list, not a copy, so the fields set in the
                        // loop below change the adapter's items. Playback starts at the tapped
                        // position.
                        ArrayList<YouTubeVideo> queue = videos;
                        for (YouTubeVideo video : queue) {
                            video.setSourcePage(getSourcePage());
                            video.setVideoType(YouTubeVideo.VIDEO_TYPE_MUSIC);
                            video.setPlaylistTitle("");
                        }
                        EventBus.getDefault().post(new PlayQueueEvent(queue, position, youTubePlaylist, PlayQueueEvent.MODE_NORMAL));
                    } else {
                        // On every other page, only the tapped video is queued, at index 0, with
                        // no playlist.
                        ArrayList<YouTubeVideo> queue = new ArrayList<YouTubeVideo>();
                        queue.add(video);
                        for (YouTubeVideo video : queue) {
                            video.setSourcePage(getSourcePage());
                            video.setVideoType(YouTubeVideo.VIDEO_TYPE_MUSIC);
                            video.setPlaylistTitle("");
                        }
                        EventBus.getDefault().post(new PlayQueueEvent(queue, 0, youTubePlaylist, PlayQueueEvent.MODE_NORMAL));
                    }
                }
            });
            // The more menu offers two actions. Add-to-playlist logs analytics only on the three
            // named pages, then always posts AddToPlaylistEvent. Share passes the cover view along
            // with the video.
            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    PopupMenuHelper.showMoreMenu(ivMore.getContext(), ivMore, new PopupMenuHelper.PopupMenuCallback() {
                        @Override
                        public void onAddToPlaylist() {
                            if (getSourcePage().equals("FAVORITE")) {
                                Analytics.getInstance().logEvent("LJ_GENERAL_ADDTOPL", "FAVORITE");
                            } else if (getSourcePage().equals("MM_HISTORY")) {
                                Analytics.getInstance().logEvent("LJ_GENERAL_ADDTOPL", "MM_HISTORY");
                            } else if (getSourcePage().equals("HISTORY_LIST")) {
                                Analytics.getInstance().logEvent("LJ_GENERAL_ADDTOPL", "HISTORY_LIST");
                            }
                            EventBus.getDefault().post(new AddToPlaylistEvent(view.getContext(), video));
                        }

                        @Override
                        public void onShare() {
                            PopupMenuHelper.shareVideo(view.getContext(), video, ivCover);
                        }
                    });
                }
            });

            // The numbers shown start at 1, so position 0 is shown as "1".
            ivIndicator.setText((position + 1) + "");
            if (isCurrentVideo(video)) {
                ivIndicator.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_selected_text_color));
                tvTitle.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_selected_text_color));
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.item_selected_color));
                tvDesc.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_selected_text_color));
                ivMore.setImageResource(R.mipmap.ic_item_more_white);
                cbFavorite.setImageResource(R.drawable.selector_button_like_playing);
                ivSelectedBorder.setVisibility(View.VISIBLE);
                // The animation starts only when the selected background was hidden, so rebinding
                // a row that is already highlighted does not restart it. stop() before start()
                // makes it begin from the first frame.
                if (vgSelectedBg.getVisibility() != View.VISIBLE) {
                    vgSelectedBg.setVisibility(View.VISIBLE);
                    AnimationDrawable drawable = (AnimationDrawable) ivSelectedBorder.getBackground();
                    if (drawable.isRunning()) {
                        drawable.stop();
                    }
                    drawable.start();
                }
            } else {
                ivIndicator.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.video_indicator_color));
                tvTitle.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_normal_title_color));
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.item_normal_color));
                tvDesc.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_normal_desc_color));
                ivMore.setImageResource(R.mipmap.ic_item_more);
                cbFavorite.setImageResource(R.drawable.selector_button_like);
                ivSelectedBorder.setVisibility(View.INVISIBLE);
                // A non-current row always stops the animation, so a recycled holder that last
                // showed the playing video does not keep animating.
                AnimationDrawable drawable = (AnimationDrawable) ivSelectedBorder.getBackground();
                if (drawable.isRunning()) {
                    drawable.stop();
                }
                vgSelectedBg.setVisibility(View.INVISIBLE);
            }
            // The last row has no divider. Its bottom view appears only when the last position is
            // above 3, which means 5 or more videos. With 4 videos the last position is 3, so it
            // stays hidden.
            if (position == (getItemCount() - 1)) {
                divider.setVisibility(View.GONE);
                if (position > 3) {
                    bottom.setVisibility(View.VISIBLE);
                } else {
                    bottom.setVisibility(View.GONE);
                }
            } else {
                divider.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.GONE);
            }
        }
    }
}
