/*
 * Shows a list of videos as rows and turns taps on them into EventBus events and Analytics calls.
 * RecyclerView calls onCreateViewHolder to inflate a row and onBindViewHolder to pass the video at
 * that position to the holder's bindItem. bindItem styles the row and sets its click listeners.
 * Those listeners read shared adapter state: the video list, the playlist, the source-page string
 * and the discovery label. They post play-all, play-queue, favorite and add-to-playlist events.
 * setPlayingVideo records which video to highlight, can scroll the list toward it, and redraws
 * every row.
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

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.music.you.tube.analytics.Analytics;
import com.music.you.tube.event.FavoriteChangedEvent;
import com.music.you.tube.event.PlayAllEvent;
import com.music.you.tube.event.PlayQueueEvent;
import com.music.you.tube.event.playlist.AddToPlaylistEvent;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.irecyclerview.IRecyclerViewHolder;
import com.music.you.tube.player.PlayService;
import com.music.you.tube.util.Logger;
import com.music.you.tube.util.PopupMenuHelper;
import com.music.you.tube.util.ViewUtils;
import com.you.tube.music.radio.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder> {


    /**
     * This field is optional. It is used only to scroll in setPlayingVideo, and while it is null
     * no scrolling happens.
     */
    private LinearLayoutManager layoutManager;
    /**
     * The adapter owns this list. replaceVideos clears it and copies entries into it, so later
     * changes to a caller's list don't reach it.
     */
    private ArrayList<YouTubeVideo> videos = new ArrayList<>();
    /**
     * Passed through unchanged into PlayAllEvent and PlayQueueEvent. It stays null unless
     * setPlaylist is called.
     */
    private YouTubePlaylist playlist;

    private YouTubeVideo playingVideo;

    /**
     * Sent as the label of LJ_DISCOVERY_CLICKV on every row click. It is empty until
     * setDiscoveryLabel is called.
     */
    private String discoveryLabel = "";


    /**
     * Must be non-null, because every listener calls equals on it. Only the four listed page names
     * produce per-page analytics.
     */
    private String sourcePage;

    public String getSourcePage() {
        return sourcePage;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }


    public void setPlaylist(YouTubePlaylist playlist) {
        this.playlist = playlist;
    }

    /**
     * replaceVideos runs first so the list is filled before the current video is read from
     * PlayService for highlighting.
     */
    public PlaylistAdapter(List<YouTubeVideo> videos, String source) {
        Logger.info("youtube source" + source);
        this.sourcePage = source;
        replaceVideos(videos);
        playingVideo = PlayService.getCurrentVideo();

    }

    /**
     * indexOf finds the row with equals, while the highlight compares ids. A result of 0 (first
     * row) or -1 (absent) skips scrolling, but notifyDataSetChanged still runs, so the highlight
     * is always redrawn.
     */
    public void setPlayingVideo(YouTubeVideo playingVideo) {
        this.playingVideo = playingVideo;

        int index = videos.indexOf(playingVideo);

        if (index > 0) {
            try {
                // Near the end of a list longer than 6, scrolling jumps to the last row. With 10
                // videos and index 7, 7 > 5 holds, so the scroll goes to 9. With index 5 the
                // scroll stays at 5. With 6 videos and index 4, the size check fails, so the
                // scroll goes to 4.
                if (index > videos.size() - 5 && videos.size() > 6) {
                    index = videos.size() - 1;
                }

                // The offset of 60 is in pixels from the top edge.
                if (layoutManager != null)
                    layoutManager.scrollToPositionWithOffset(index, 60);
            } catch (Exception e) {
                Logger.error(e.getMessage(), e);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Safe with either argument null, and matches by id, so two different objects with the same id
     * count as playing.
     */
    private boolean isPlayingVideo(YouTubeVideo video) {
        return playingVideo != null && video != null && (playingVideo.getId().equals(video.getId()));
    }

    public void setDiscoveryLabel(String label) {
        this.discoveryLabel = label;
    }

    class PlaylistViewHolder extends IRecyclerViewHolder {

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields below through PlaylistAdapter$PlaylistViewHolder$$ViewBinder.
            ButterKnife.bind(this, itemView);
        }

        @Bind(R.id.iv_video_playlist_cover)
        ImageView ivCover;
        @Bind(R.id.tv_video_playlist_title)
        TextView tvTitle;
        @Bind(R.id.tv_video_playlist_desc)
        TextView tvDesc;
        @Bind(R.id.tv_video_playlist_sum)
        TextView tvSum;
        @Bind(R.id.cb_video_playlist_favorite)
        ImageView cbFavorite;
        @Bind(R.id.iv_video_playlist_more)
        ImageView ivMore;

        @Bind(R.id.video_thumbnail_indicator)
        TextView ivIndicator;
        @Bind(R.id.video_thumbnail_selected)
        ImageView ivSelectedBorder;

        @Bind(R.id.viewgroup_thumbnail_selected_bg)
        ViewGroup vgSelectedBg;

        @Bind(R.id.ll_play_item)
        ViewGroup vgItem;

        @Bind(R.id.tv_shuffle_play_all)
        TextView tvShufflePlay;

        @Bind(R.id.rl_play_all)
        ViewGroup vgPlayAllLayout;

        @Bind(R.id.iv_item_play_all)
        ImageView ivPlayAll;

        @Bind(R.id.bottom)
        View bottom;


        /**
         * Holders are recycled, so every bind resets visibility, text, colors, icons and
         * listeners. Both highlight branches set each property, which keeps a previous row's state
         * from leaking into this one.
         */
        public void bindItem(final YouTubeVideo video, final int position) {
            ViewUtils.styleTextView(tvShufflePlay);
            // Set on every bind because the AnimationDrawable casts further down need this
            // background.
            ivSelectedBorder.setBackgroundResource(R.drawable.animation_list_yellow_bar);

            // The play-all header belongs to row 0 only, not to a separate row.
            if (position == 0) {
                vgPlayAllLayout.setVisibility(View.VISIBLE);
            } else {
                vgPlayAllLayout.setVisibility(View.GONE);
            }

            // Stamps the current source page onto every video before posting the whole list.
            vgPlayAllLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    for (YouTubeVideo video : videos) {
                        video.setSourcePage(getSourcePage());
                    }
                    EventBus.getDefault().post(new PlayAllEvent(videos, playlist, true));
                }
            });


            // The spacer shows only on the last row of a list with at least 7 rows. With 7 rows,
            // position 6 shows it; with 6 rows, position 5 fails position > 5.
            if (position == getItemCount() - 1 && position > 5) {
                bottom.setVisibility(View.VISIBLE);
            } else {
                bottom.setVisibility(View.GONE);
            }

            // Loads the thumbnail cropped to a circle, shows the default cover while loading, and
            // caches the image on disk.
            Glide.with(ivCover.getContext())
                    .load(video.getThumbnailURL())
                    .placeholder(R.mipmap.default_cover_image)
                    .crossFade()
                    .bitmapTransform(new CropCircleTransformation(itemView.getContext()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivCover);

            // The view count goes into the description line and the duration into the sum line.
            tvTitle.setText(video.getTitle());
            tvDesc.setText(video.getViewCount());
            tvSum.setText(video.getDuration());
            cbFavorite.setSelected(video.isFavorite());

            // Toggles the favorite flag, writes it to the video object, posts the change, and logs
            // favorite or unfavorite under the source page. The see-more page and any other page
            // name log nothing.
            cbFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state comes from the view's selected flag, not from the video model.
                    boolean checked = !cbFavorite.isSelected();

                    Logger.debug("PlaylistAdapter Video:" + video + " checked=" + checked);
                    cbFavorite.setSelected(checked);

                    video.setFavorite(checked);
                    EventBus.getDefault().post(new FavoriteChangedEvent(video, checked));

                    if (checked) {

                        if (getSourcePage().equals("DISCOVERY_PLAYLIST")) {
                            Analytics.getInstance().logEvent("LJ_GENERAL_FAVORITE", "DISCOVERY_PLAYLIST");
                        } else if (getSourcePage().equals("DISCOVERY_PLAYLIST_SEE_MORE")) {
                            // the see-more page is not tracked
                        } else if (getSourcePage().equals("PLAYING_LIST")) {
                            Analytics.getInstance().logEvent("LJ_GENERAL_FAVORITE", "PLAYING_LIST");
                        } else if (getSourcePage().equals("SEARCH")) {
                            Analytics.getInstance().logEvent("LJ_GENERAL_FAVORITE", "SEARCH");
                        } else if (getSourcePage().equals("ARTIST_ALBUMS")) {
                            Analytics.getInstance().logEvent("LJ_GENERAL_FAVORITE", "ARTIST_ALBUMS");
                        }


                    } else {

                        if (getSourcePage().equals("DISCOVERY_PLAYLIST")) {
                            Analytics.getInstance().logEvent("LJ_GENERAL_UNFAVORITE", "DISCOVERY_PLAYLIST");
                        } else if (getSourcePage().equals("DISCOVERY_PLAYLIST_SEE_MORE")) {
                            // the see-more page is not tracked
                        } else if (getSourcePage().equals("PLAYING_LIST")) {
                            Analytics.getInstance().logEvent("LJ_GENERAL_UNFAVORITE", "PLAYING_LIST");
                        } else if (getSourcePage().equals("SEARCH")) {
                            Analytics.getInstance().logEvent("LJ_GENERAL_UNFAVORITE", "SEARCH");
                        } else if (getSourcePage().equals("ARTIST_ALBUMS")) {
                            Analytics.getInstance().logEvent("LJ_GENERAL_UNFAVORITE", "ARTIST_ALBUMS");
                        }


                    }

                }
            });

            // Starts playback of the whole list from this row. The position is the one captured at
            // this bind.
            vgItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.debug("PlaylistAdapter Video:" + video + " is Click.");

                    for (YouTubeVideo video : videos) {
                        video.setSourcePage(getSourcePage());
                    }
                    EventBus.getDefault().post(new PlayQueueEvent(videos, position, playlist, PlayQueueEvent.MODE_NORMAL));
                    // Logged for every source page, separately from the per-page event below.
                    Analytics.getInstance().logEvent("LJ_DISCOVERY_CLICKV", discoveryLabel);

                    if (getSourcePage().equals("DISCOVERY_PLAYLIST")) {
                        Analytics.getInstance().logEvent("LJ_GENERAL_CLICKV", "DISCOVERY_PLAYLIST");
                    } else if (getSourcePage().equals("DISCOVERY_PLAYLIST_SEE_MORE")) {
                        // the see-more page is not tracked
                    } else if (getSourcePage().equals("PLAYING_LIST")) {
                        Analytics.getInstance().logEvent("LJ_GENERAL_CLICKV", "PLAYING_LIST");
                    } else if (getSourcePage().equals("SEARCH")) {
                        Analytics.getInstance().logEvent("LJ_GENERAL_CLICKV", "SEARCH");
                    } else if (getSourcePage().equals("ARTIST_ALBUMS")) {
                        Analytics.getInstance().logEvent("LJ_GENERAL_CLICKV", "ARTIST_ALBUMS");
                    }
                }
            });

            // Opens the overflow menu anchored on the more icon. Its callbacks act on the video
            // bound to this row.
            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    PopupMenuHelper.showMoreMenu(PlaylistViewHolder.this.ivMore.getContext(), PlaylistViewHolder.this.ivMore, new PopupMenuHelper.PopupMenuCallback() {
                        @Override
                        public void onAddToPlaylist() {
                            // Uses the context of the view that was clicked.
                            EventBus.getDefault().post(new AddToPlaylistEvent(view.getContext(), video));


                            if (getSourcePage().equals("DISCOVERY_PLAYLIST")) {
                                Analytics.getInstance().logEvent("LJ_GENERAL_ADDTOPL", "DISCOVERY_PLAYLIST");
                            } else if (getSourcePage().equals("DISCOVERY_PLAYLIST_SEE_MORE")) {
                                // the see-more page is not tracked
                            } else if (getSourcePage().equals("PLAYING_LIST")) {
                                Analytics.getInstance().logEvent("LJ_GENERAL_ADDTOPL", "PLAYING_LIST");
                            } else if (getSourcePage().equals("SEARCH")) {
                                Analytics.getInstance().logEvent("LJ_GENERAL_ADDTOPL", "SEARCH");
                            } else if (getSourcePage().equals("ARTIST_ALBUMS")) {
                                Analytics.getInstance().logEvent("LJ_GENERAL_ADDTOPL", "ARTIST_ALBUMS");
                            }

                        }

                        @Override
                        public void onShare() {
                            // The cover view is passed along with the video.
                            PopupMenuHelper.shareVideo(PlaylistViewHolder.this.ivMore.getContext(), video, PlaylistViewHolder.this.ivCover);
                        }
                    });
                }
            });

            // Shows a 1-based rank: position 0 displays "1".
            ivIndicator.setText("" + (position + 1));


            if (isPlayingVideo(video)) {

                ivIndicator.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_selected_text_color));
                tvTitle.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_selected_text_color));
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.item_selected_color));
                tvDesc.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_selected_text_color));

                ivMore.setImageResource(R.mipmap.ic_item_more_white);
                cbFavorite.setImageResource(R.drawable.selector_button_like_playing);

                ivSelectedBorder.setVisibility(View.VISIBLE);

                // The animation restarts only when the highlight background was hidden. Rebinding
                // a row that is already highlighted leaves its running animation alone.
                if (vgSelectedBg.getVisibility() != View.VISIBLE) {
                    vgSelectedBg.setVisibility(View.VISIBLE);
                    AnimationDrawable frameAnimation = (AnimationDrawable) ivSelectedBorder.getBackground();
                    if (frameAnimation.isRunning()) {
                        frameAnimation.stop();
                    }
                    frameAnimation.start();
                }
            } else {

                ivIndicator.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.video_indicator_color));
                tvTitle.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_normal_title_color));
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.item_normal_color));
                tvDesc.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_normal_desc_color));

                ivMore.setImageResource(R.mipmap.ic_item_more);
                cbFavorite.setImageResource(R.drawable.selector_button_like);

                ivSelectedBorder.setVisibility(View.INVISIBLE);
                // A recycled holder from the playing row stops animating here. Because the
                // background is hidden, the next highlight starts the animation again.
                AnimationDrawable frameAnimation = (AnimationDrawable) ivSelectedBorder.getBackground();
                if (frameAnimation.isRunning()) {
                    frameAnimation.stop();
                }
                vgSelectedBg.setVisibility(View.INVISIBLE);
            }

        }
    }


    /**
     * Clears first and then copies, so the adapter ends up with exactly the new entries. A null
     * list throws at addAll.
     */
    public void replaceVideos(List<YouTubeVideo> newVideos) {
        videos.clear();
        videos.addAll(newVideos);
        notifyDataSetChanged();
    }

    /**
     * contains uses equals, and any match redraws the whole list instead of one row.
     */
    public void refreshVideo(YouTubeVideo video) {
        if (videos.contains(video)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(PlaylistAdapter.PlaylistViewHolder holder, int position) {
        bindVideoHolder(holder, position);
    }

    @Override
    public PlaylistAdapter.PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * viewType is ignored because every row uses one layout. attachToRoot is false because
     * RecyclerView attaches the row itself.
     */
    public PlaylistAdapter.PlaylistViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_item_video_playlist, viewGroup, false);
        return new PlaylistViewHolder(view);
    }

    /**
     * A null entry is skipped, leaving the holder showing whatever it last bound.
     */
    public void bindVideoHolder(PlaylistAdapter.PlaylistViewHolder holder, int position) {
        YouTubeVideo video = videos.get(position);
        if (video != null) {
            holder.bindItem(video, position);
        }
    }


    /**
     * The count equals the list size, because the play-all header lives inside row 0.
     */
    @Override
    public int getItemCount() {
        return videos.size();
    }
}
