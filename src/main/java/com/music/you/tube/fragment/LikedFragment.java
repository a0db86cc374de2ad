/*
 * Lists the user's favorite videos, read from YoutubeVideoOperator, in a vertical RecyclerView
 * driven by a RecentAdapter tagged "FAVORITE". loadFavorites rebuilds the whole screen: it refills
 * the videos list, installs a new layout manager and adapter, and shows the retry text in place of
 * an empty list. setupViews hides the toolbar and runs that load only when the list view has no
 * adapter yet. Favorite and like-change events refresh the changed video in the current adapter
 * and then reload everything, while play events only mark the current video.
 */
package com.music.you.tube.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.music.you.tube.adapter.RecentAdapter;
import com.music.you.tube.analytics.Analytics;
import com.music.you.tube.event.FavoriteChangedEvent;
import com.music.you.tube.event.player.PlayActionEvent;
import com.music.you.tube.event.radio.LikeChangedEvent;
import com.music.you.tube.listener.VideoActionListener;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.greendao.operator.YoutubeVideoOperator;
import com.you.tube.music.radio.R;

import java.util.ArrayList;
import java.util.List;

public class LikedFragment extends BaseFragment {
    @Bind(R.id.progress_bar_fragment_loading)
    ProgressBar pbLoading;
    @Bind(R.id.tv_fragment_text_retry)
    TextView tvRetry;
    @Bind(com.google.android.gms.R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recycler_playlist_content)
    RecyclerView mRecyclerView;
    String title = "";
    private RecentAdapter adapter;
    /**
     * One list object for the fragment's lifetime; loadFavorites clears and refills it instead of
     * replacing it, and hands it to each new adapter.
     */
    private List<YouTubeVideo> videos = new ArrayList<>();

    public static LikedFragment newInstance() {
        return new LikedFragment();
    }

    private void loadFavorites() {
        // The favorites are read synchronously between these two visibility calls.
        pbLoading.setVisibility(View.VISIBLE);
        videos.clear();
        videos.addAll(YoutubeVideoOperator.getInstance().getAllFavorite());
        pbLoading.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Each load replaces the previous adapter, so the layout manager, visibility flags and
        // item listener are all set again on the new one below.
        adapter = new RecentAdapter(videos, "FAVORITE");
        adapter.setLayoutManager(layoutManager);
        adapter.setFavoriteVisible(true);
        adapter.setPlayAllVisible(true);
        adapter.setItemListener(new VideoActionListener<YouTubeVideo>() {
            @Override
            public void onItemClick(YouTubeVideo item, int position) {
                // Only logs an analytics event; the click itself is not acted on here.
                Analytics.getInstance().logEvent("LJ_GENERAL_CLICKV", "FAVORITE");
            }

            @Override
            public void onVideoStateChanged(YouTubeVideo item, boolean isFavorite) {
            }

            @Override
            public void onSearchQuery(String query) {

            }
        });
        mRecyclerView.setAdapter(adapter);
        // An empty favorites list shows the retry text as its empty state; this fragment attaches
        // no click action to it.
        if (videos.size() == 0) {
            tvRetry.setVisibility(View.VISIBLE);
        } else {
            tvRetry.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setupViews() {
        // Each new view (the first, or one recreated later) has no adapter yet and loads.
        if (mRecyclerView.getAdapter() == null) {
            toolbar.setVisibility(View.GONE);
            loadFavorites();
        }
    }

    @Override
    protected void handleFavoriteEvent(FavoriteChangedEvent event) {
        super.handleFavoriteEvent(event);
        // adapter stays null until the first load, so events arriving earlier are ignored. The
        // refresh on the current adapter is followed by a full reload that replaces that adapter.
        if (adapter != null) {
            adapter.refreshVideo(event.getVideo());
            loadFavorites();
        }
    }

    @Override
    protected void handlePlayingEvent(PlayActionEvent event) {
        super.handlePlayingEvent(event);
        if (adapter != null) {
            adapter.setCurrentVideo(event.getVideo());
        }
    }

    @Override
    protected void handleVideoUpdateEvent(LikeChangedEvent event) {
        super.handleVideoUpdateEvent(event);
        if (adapter != null) {
            adapter.refreshVideo(event.getVideo());
            loadFavorites();
        }
    }

    /**
     * Nothing to wire here: the adapter, its listener and the empty state are all set up in
     * loadFavorites.
     */
    @Override
    protected void setupData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_playlist_recent, container, false);
    }
}
