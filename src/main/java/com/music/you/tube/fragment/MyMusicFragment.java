/*
 * Builds the My Music screen from two local lists: up to two history videos in one RecyclerView
 * and every saved playlist, with its video count, in another. setupViews loads the history,
 * creates the playlist adapter and then loads playlists. Play events rebuild the history block and
 * playlist-change events reload the playlists; both are posted through the base class's handler
 * before they run. setupData points the more link at the host's history screen and makes the
 * import row post an ImportPlaylistEvent on the default EventBus.
 */
package com.music.you.tube.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.music.you.tube.activity.MainActivity;
import com.music.you.tube.adapter.RecentAdapter;
import com.music.you.tube.adapter.UserMusicAdapter;
import com.music.you.tube.analytics.Analytics;
import com.music.you.tube.event.FavoriteChangedEvent;
import com.music.you.tube.event.PlaylistChangedEvent;
import com.music.you.tube.event.playlist.ImportPlaylistEvent;
import com.music.you.tube.event.player.PlayActionEvent;
import com.music.you.tube.event.radio.LikeChangedEvent;
import com.music.you.tube.listener.VideoActionListener;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.greendao.operator.PlayListVideoOperator;
import com.music.you.tube.greendao.operator.YoutubePlayListOperator;
import com.music.you.tube.greendao.operator.YoutubeVideoOperator;
import com.music.you.tube.util.Logger;
import com.you.tube.music.radio.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyMusicFragment extends BaseFragment {
    @Bind(R.id.block_more)
    TextView block_more;
    @Bind(R.id.block_recyclerview)
    RecyclerView block_recyclerview;
    @Bind(R.id.block_nodata)
    LinearLayout block_nodata;
    @Bind(R.id.block_recyclerview_playlist)
    RecyclerView block_recyclerview_playlist;
    @Bind(R.id.import_playlist)
    RelativeLayout import_playlist;
    @Bind(R.id.divider)
    View divider;

    private RecentAdapter historyAdapter;
    private UserMusicAdapter playlistAdapter;
    /**
     * Replaced with a fresh database load on every loadPlaylists call.
     */
    private List<YouTubePlaylist> playlists;

    public MyMusicFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recent, container, false);
    }

    /**
     * The data argument is not read: playlists are reloaded in full from YoutubePlayListOperator,
     * and each count is the number of videos linked to the playlist's id, with a null result
     * counted as 0.
     */
    private void loadPlaylists(List<YouTubePlaylist> data) {
        playlists = YoutubePlayListOperator.getInstance().loadAll();
        for (YouTubePlaylist playlist : playlists) {
            List<YouTubeVideo> videos = PlayListVideoOperator.getInstance().loadByPlaylistId(playlist.getId());
            playlist.setNumberOfVideos(videos == null ? 0L : videos.size());
        }
        // The divider is shown only when at least one playlist exists.
        if (playlists.size() > 0) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
        playlistAdapter.setPlaylists(playlists);
    }

    @Override
    protected void setupViews() {
        // loadPlaylists must come after the adapter is created below, because it hands the list
        // straight to playlistAdapter.
        loadHistory();
        playlistAdapter = new UserMusicAdapter("MM_PLAYLIST");
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        block_recyclerview_playlist.setLayoutManager(layoutManager);
        block_recyclerview_playlist.setAdapter(playlistAdapter);
        loadPlaylists(null);
    }

    @Override
    protected void handleFavoriteEvent(FavoriteChangedEvent event) {
        super.handleFavoriteEvent(event);
        // historyAdapter is the one made by the latest loadHistory call; these handlers update it
        // in place without rebuilding the block.
        if (historyAdapter != null) {
            historyAdapter.refreshVideo(event.getVideo());
        }
    }

    @Override
    protected void handlePlayingEvent(PlayActionEvent event) {
        super.handlePlayingEvent(event);
        if (historyAdapter != null) {
            historyAdapter.setCurrentVideo(event.getVideo());
        }
    }

    @Override
    protected void handleVideoUpdateEvent(LikeChangedEvent event) {
        super.handleVideoUpdateEvent(event);
        if (historyAdapter != null) {
            historyAdapter.refreshVideo(event.getVideo());
        }
    }


    @Override
    protected void setupData() {
        block_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().logEvent("LJ_GENERAL_CLICKPL", "MM_HISTORY");
                // Navigation happens only when the host is MainActivity; under any other host the
                // click is just logged.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).showRecentPlaylists("HISTORY_LIST");
                }
            }
        });
        import_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("import");
                Analytics.getInstance().logEvent("LJ_MM_IMPORT");
                // The import is not done here; it is left to whichever subscriber handles
                // ImportPlaylistEvent.
                EventBus.getDefault().post(new ImportPlaylistEvent());
            }
        });
    }

    @Subscribe
    public void onEventMainThread(PlayActionEvent event) {
        Logger.debug("PlayActionPlayEvent");
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadHistory();
            }
        });
    }

    @Subscribe
    public void onPlayListChange(final PlaylistChangedEvent event) {
        // event is final only so the runnable can capture it, and loadPlaylists ignores its
        // contents anyway.
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadPlaylists(event.getPlaylists());
            }
        });
    }


    /**
     * Rebuilds the history block from scratch on each call, with a new layout manager, a new
     * result list and a new adapter, so no state from the previous adapter carries over.
     */
    public void loadHistory() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        block_recyclerview.setLayoutManager(layoutManager);
        List<YouTubeVideo> videos = YoutubeVideoOperator.getInstance().getAllHistoryRecords();
        List<YouTubeVideo> result = new ArrayList<>();
        // Show at most two history records
        if (videos != null && videos.size() > 0) {
            // With one record, subList(0, 1) keeps it; with two or more, subList(0, 2) keeps the
            // first two, so five records give two. The size check above keeps an empty list away
            // from subList(0, 1), which would throw.
            result.addAll(videos.subList(0, videos.size() < 2 ? 1 : 2));
        }
        if (result.size() == 0) {
            block_nodata.setVisibility(View.VISIBLE);
        } else {
            block_nodata.setVisibility(View.GONE);
        }
        // This replaces the adapter that the favorite, like and play event handlers update, so
        // those events act on the newest one.
        historyAdapter = new RecentAdapter(result, "MM_HISTORY");
        historyAdapter.setPlayAllVisible(false);
        historyAdapter.setItemListener(new VideoActionListener<YouTubeVideo>() {
            @Override
            public void onItemClick(YouTubeVideo item, int position) {
                Analytics.getInstance().logEvent("LJ_GENERAL_CLICKV", "MM_HISTORY");
            }

            @Override
            public void onVideoStateChanged(YouTubeVideo item, boolean isFavorite) {
            }

            @Override
            public void onSearchQuery(String query) {

            }
        });
        block_recyclerview.setAdapter(historyAdapter);
    }
}
