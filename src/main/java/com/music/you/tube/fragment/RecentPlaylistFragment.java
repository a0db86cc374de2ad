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

import com.music.you.tube.adapter.RecentAdapter;
import com.music.you.tube.event.FavoriteChangedEvent;
import com.music.you.tube.event.player.PlayActionEvent;
import com.music.you.tube.event.radio.LikeChangedEvent;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.greendao.operator.YoutubeVideoOperator;
import com.you.tube.music.radio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The whole play history ("HISTORY_LIST", opened from My Music's "more"). Rows play through
 * RecentAdapter under that type as source page, with a shuffle-all header.
 */
public class RecentPlaylistFragment extends BaseFragment {
    ProgressBar pbLoading;
    TextView tvRetry;
    Toolbar toolbar;
    RecyclerView mRecyclerView;

    private String type;
    private RecentAdapter adapter;
    private List<YouTubeVideo> videos = new ArrayList<>();

    public static RecentPlaylistFragment newInstance(String type) {
        RecentPlaylistFragment fragment = new RecentPlaylistFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            type = args.getString("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist_recent, container, false);
        pbLoading = (ProgressBar) view.findViewById(R.id.progress_bar_fragment_loading);
        tvRetry = (TextView) view.findViewById(R.id.tv_fragment_text_retry);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_playlist_content);
        return view;
    }

    @Override
    protected void setupViews() {
        toolbar.setTitle(R.string.recent_playlist_title);
        toolbar.setNavigationIcon(R.mipmap.arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new RecentAdapter(videos, type);
        adapter.setLayoutManager(layoutManager);
        adapter.setFavoriteVisible(true);
        adapter.setPlayAllVisible(true);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void setupData() {
        loadHistory();
    }

    /**
     * Reads the history synchronously; with none, the retry label serves as the empty text.
     */
    private void loadHistory() {
        videos.clear();
        List<YouTubeVideo> history = YoutubeVideoOperator.getInstance().getAllHistoryRecords();
        if (history != null) {
            videos.addAll(history);
        }
        adapter.setVideos(videos);
        pbLoading.setVisibility(View.GONE);
        tvRetry.setVisibility(videos.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void handleFavoriteEvent(FavoriteChangedEvent event) {
        super.handleFavoriteEvent(event);
        if (adapter != null) {
            adapter.refreshVideo(event.getVideo());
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
    protected void handleRadioLikeEvent(LikeChangedEvent event) {
        super.handleRadioLikeEvent(event);
        if (adapter != null) {
            adapter.refreshVideo(event.getVideo());
        }
    }
}
