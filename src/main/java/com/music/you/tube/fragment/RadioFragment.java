package com.music.you.tube.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.music.you.tube.adapter.ChannelAdapter;
import com.music.you.tube.bean.ChannelBlock;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.repository.BlockCallback;
import com.music.you.tube.repository.BlockRepository;
import com.music.you.tube.util.PlayQueue;
import com.you.tube.music.radio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Radio tab. The stations are the shuffle station (kind "youtubeX#shuffleRandom": the radio
 * request goes out without a seed) followed by every playlist of the discovery blocks in
 * BlockRepository (seeded by the playlist id). Choosing one tells the RadioListener, which starts
 * the station.
 */
public class RadioFragment extends BaseFragment {
    RecyclerView mRecyclerView;
    ProgressBar pbLoading;
    TextView tvRetry;

    private RadioListener listener;
    private ChannelAdapter adapter;
    private List<YouTubePlaylist> stations = new ArrayList<>();
    private boolean loading = false;

    public void setListener(RadioListener listener) {
        this.listener = listener;
    }

    /**
     * Reloads the stations. Before the view exists there is nothing to refresh; setupViews loads
     * them anyway.
     */
    public void refresh() {
        if (adapter == null) {
            return;
        }
        pbLoading.setVisibility(View.VISIBLE);
        tvRetry.setVisibility(View.GONE);
        loadStations();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discovery, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_main_content);
        pbLoading = (ProgressBar) view.findViewById(R.id.progress_bar_fragment_loading);
        tvRetry = (TextView) view.findViewById(R.id.tv_fragment_text_retry);
        return view;
    }

    @Override
    protected void setupViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new ChannelAdapter(stations);
        adapter.setOnPlaylistSelectedListener(new ChannelFragment.OnPlaylistSelectedListener() {
            @Override
            public void onPlaylistSelected(YouTubePlaylist playlist) {
                // Tracks prefetched for the previous station must not play under this one, so
                // the new station starts with a fresh radio request.
                PlayQueue.queue.clear();
                if (listener != null) {
                    listener.onStationSelected(playlist);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        // The shuffle station needs no seed, so it shows before (and without) the blocks.
        showStations(BlockRepository.getInstance().getCachedBlocks());
        if (stations.size() == 1) {
            refresh();
        }
    }

    @Override
    protected void setupData() {
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    private void loadStations() {
        if (!loading) {
            loading = true;
            BlockRepository.getInstance().loadBlocks(new BlockCallback<ChannelBlock>() {
                @Override
                public void onSuccess(List<ChannelBlock> data) {
                    loading = false;
                    showStations(data);
                    pbLoading.setVisibility(View.GONE);
                    tvRetry.setVisibility(View.GONE);
                }

                @Override
                public void onFailure() {
                    loading = false;
                    pbLoading.setVisibility(View.GONE);
                    tvRetry.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * The shuffle station first, then each block playlist once (by id), copied so the blocks keep
     * their own objects. A station always has a kind, which the radio request reads.
     */
    private void showStations(List<ChannelBlock> blocks) {
        stations.clear();
        YouTubePlaylist shuffle = new YouTubePlaylist();
        shuffle.setId("shuffleRandom");
        shuffle.setTitle(getString(R.string.radio_station_shuffle));
        shuffle.setKind("youtubeX#shuffleRandom");
        stations.add(shuffle);
        List<String> ids = new ArrayList<>();
        if (blocks != null) {
            for (ChannelBlock block : blocks) {
                if (block.playlists == null) {
                    continue;
                }
                for (YouTubePlaylist playlist : block.playlists) {
                    if (playlist != null && playlist.getId() != null && !ids.contains(playlist.getId())) {
                        ids.add(playlist.getId());
                        YouTubePlaylist station = new YouTubePlaylist(playlist.getTitle(), playlist.getThumbnailURL(), playlist.getId(), playlist.getNumberOfVideos());
                        station.setKind("youtube#playlist");
                        stations.add(station);
                    }
                }
            }
        }
        adapter.setPlaylists(stations);
    }

    public interface RadioListener {
        void onStationSelected(YouTubePlaylist pl);
    }
}
