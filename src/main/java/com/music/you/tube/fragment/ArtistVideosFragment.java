/*
 * Shows the videos of one YouTube playlist, passed in through the arguments, and pages through
 * them. onCreate asks for the first page. fetchVideos runs VideoTask on the worker handler with a
 * playlist id and page token, then merges the result into the shared videos list on the main
 * handler. Pull-to-refresh and the retry text ask for the first page again, and scrolling to the
 * end asks for the next page using the token held by the last video. finishLoading resets the
 * spinner and footer after each result, and favorite and playing events are passed on to the
 * adapter.
 */
package com.music.you.tube.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.music.you.tube.adapter.ArtistVideosAdapter;
import com.music.you.tube.event.FavoriteChangedEvent;
import com.music.you.tube.event.radio.LikeChangedEvent;
import com.music.you.tube.event.player.PlayActionEvent;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.irecyclerview.IRecyclerView;
import com.music.you.tube.irecyclerview.LoadMoreFooterView;
import com.music.you.tube.irecyclerview.LoadMoreListener;
import com.music.you.tube.irecyclerview.OnRefreshListener;
import com.music.you.tube.task.VideoTask;
import com.music.you.tube.util.Logger;
import com.music.you.tube.util.MainHandler;
import com.you.tube.music.radio.R;

import java.util.ArrayList;
import java.util.List;

public class ArtistVideosFragment extends BaseFragment {

    @Bind(R.id.artist_recycler_playlist_content)
    IRecyclerView mRecyclerView;

    @Bind(R.id.artist_progress_bar_fragment_loading)
    ProgressBar pbLoading;

    @Bind(R.id.artist_tv_fragment_text_retry)
    TextView tvRetry;

    /**
     * Read in onCreate. Its id goes into every request, and its title goes to the adapter.
     */
    private YouTubePlaylist playlist;

    private ArtistVideosAdapter adapter;

    /**
     * Shared with the adapter by reference. Its last item also supplies the token for the next
     * page.
     */
    private List<YouTubeVideo> videos = new ArrayList<>();

    private LoadMoreFooterView footerView;

    /**
     * True while a load is running. A load that ends with no videos clears it, so an empty list
     * shows the retry text.
     */
    private boolean loadRequested = false;

    /**
     * While true, new videos go in at the top and further pulls are ignored. Unlike the playlist
     * fragment, the list is not cleared first.
     */
    private boolean refreshing = false;

    /**
     * Stores the playlist under "YouTubePlaylist", the key onCreate reads.
     */
    public static ArtistVideosFragment newInstance(YouTubePlaylist youTubePlaylist,String sourcePage) {
        ArtistVideosFragment fragment = new ArtistVideosFragment();
        fragment.setSourcePage(sourcePage);

        Bundle args = new Bundle();
        args.putSerializable("YouTubePlaylist", youTubePlaylist);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * A request refused by the check below leaves loadRequested unchanged, posts nothing and
     * hides the loading footer.
     */
    private void requestLoad(final Bundle bundle) {
        // Requests that carry a videoId are not sent
        if (TextUtils.isEmpty(bundle.getString("videoId"))) {
            // Passing the check posts the fetch, then marks a load as running.
            fetchVideos(bundle);
            loadRequested = true;
        } else {
            // The request is dropped, so no result will arrive to call finishLoading. Hiding the
            // footer here keeps it from staying in LOADING after loadMore.
            hideFooter();
        }
    }

    /**
     * Shows nothing once videos exist, the progress bar while a load is requested, and otherwise
     * the retry text.
     */
    private void updateEmptyState(boolean requested) {
        if (videos.size() > 0) {
            hideLoading();
        } else if (requested) {
            pbLoading.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.GONE);
        } else {
            pbLoading.setVisibility(View.GONE);
            tvRetry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The worker thread only reads the bundle and runs VideoTask. The merge and every view change
     * happen in the main-handler runnable.
     */
    private void fetchVideos(final Bundle bundle) {
        MainHandler.getWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                String playlistID = bundle.getString("playlistID");
                String nextToken = bundle.getString("nextToken");
                final List<YouTubeVideo> youTubeVideoList = new VideoTask(activity, playlistID, nextToken).load();
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (youTubeVideoList != null && youTubeVideoList.size() > 0) {

                            // Next insert position during a refresh. With existing [x, y] and a
                            // batch [a, b], the list becomes [a, b, x, y].
                            int top = 0;
                            for (YouTubeVideo video : youTubeVideoList) {
                                Logger.debug("PlaylistFragment Video item=" + video);
                                // Null videos, videos without an id, and videos contains already
                                // finds are dropped, so an overlapping page adds only the new
                                // items.
                                if (video != null && video.getId() != null
                                        && !(videos.contains(video))) {
                                    // While refreshing, new videos go in from the top in their
                                    // own order, so a batch [a, b] ends up ahead of the existing
                                    // videos as [a, b].
                                    if(refreshing){
                                        videos.add(top++,video);
                                    }else{
                                        videos.add(video);
                                    }
                                }
                            }


                            adapter.setVideos(videos);

                            // Turns on both gestures when refresh is off, which is how setupViews
                            // leaves it in both of its branches.
                            if (!mRecyclerView.getRefreshEnabled()) {
                                mRecyclerView.setRefreshEnabled(true);
                                mRecyclerView.setLoadMoreEnabled(true);
                            }
                            hideLoading();
                        } else {
                            // If videos already exist, updateEmptyState just hides the loading
                            // views, so an empty next page leaves the list on screen.
                            loadRequested = false;
                            updateEmptyState(loadRequested);
                        }
                        // Runs after either outcome, so the spinner and a loading footer always
                        // stop.
                        finishLoading();
                    }
                });
            }
        });
    }



    /**
     * Hides the footer and asks for the first page again. A pull while a refresh is running does
     * nothing.
     */
    private void refresh() {
        if (!refreshing) {
            footerView.setStatus(LoadMoreFooterView.Status.GONE);

            refreshing = true;
            requestFirstPage();
        }
    }

    private void stopRefreshing() {
        mRecyclerView.setRefreshing(false);
    }

    /**
     * Asks for a page only when the footer allows it, and sets LOADING so finishLoading can hide
     * the footer when the result arrives.
     */
    private void loadMore() {
        if (footerView.canLoadMore()) {
            footerView.setStatus(LoadMoreFooterView.Status.LOADING);
            requestNextPage();
        }
    }

    private void hideFooter() {
        footerView.setStatus(LoadMoreFooterView.Status.GONE);
    }

    /**
     * First page of the playlist, used by refresh and retry. An empty token is put in the bundle.
     */
    private void requestFirstPage() {
        Bundle bundle = new Bundle();
        bundle.putString("playlistID", playlist.getId());
        bundle.putString("nextToken", "");
        requestLoad(bundle);
    }

    /**
     * Takes the token from the last video, and a null token becomes an empty one. With no videos,
     * an empty token is sent as well.
     */
    private void requestNextPage() {
        Bundle bundle = new Bundle();
        bundle.putString("playlistID", playlist.getId());
        String nextToken = "";
        if (videos.size() > 0) {
            YouTubeVideo video = videos.get(videos.size() - 1);
            nextToken = video.getNextToken();
            if (TextUtils.isEmpty(nextToken)) {
                nextToken = "";
            }
        }
        bundle.putString("nextToken", nextToken);
        // For playlist ids containing "RD", the bundle also gets the last video's id, so
        // requestLoad does not send it and only hides the footer.
        if (videos.size() > 0 && playlist.getId().contains("RD")) {
            YouTubeVideo video = videos.get(videos.size() - 1);
            bundle.putString("videoId", video.getId());
        }
        requestLoad(bundle);
    }

    private void hideLoading() {
        pbLoading.setVisibility(View.GONE);
        tvRetry.setVisibility(View.GONE);
    }

    /**
     * onStop also calls it, so the spinner and footer do not stay in their loading state after the
     * fragment stops.
     */
    private void finishLoading() {
        if (refreshing) {
            refreshing = false;
            stopRefreshing();
        }

        if (footerView.getStatus() == LoadMoreFooterView.Status.LOADING) {
            hideFooter();
        }
    }

    /**
     * With videos already present, only load-more is enabled. With none, both gestures stay off
     * until fetchVideos gets a non-empty result.
     */
    @Override
    protected void setupViews() {
        if (videos.size() > 0) {

            hideLoading();
            mRecyclerView.setRefreshEnabled(false);
            mRecyclerView.setLoadMoreEnabled(true);
        } else {
            mRecyclerView.setRefreshEnabled(false);
            mRecyclerView.setLoadMoreEnabled(false);
            updateEmptyState(loadRequested);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter holds the videos list by reference and also gets the playlist, its title and
        // the layout manager.
        adapter = new ArtistVideosAdapter(videos,getSourcePage());
        adapter.setTitle(playlist.getTitle());
        adapter.setPlaylist(playlist);
        adapter.setLayoutManager(layoutManager);
        mRecyclerView.setIAdapter(adapter);
        // footerView is only set from here on, and refresh, loadMore and finishLoading depend on
        // it.
        footerView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
    }

    /**
     * adapter is null until setupViews runs, so events that come earlier only reach BaseFragment.
     */
    @Override
    protected void handleFavoriteEvent(FavoriteChangedEvent event) {
        super.handleFavoriteEvent(event);
        if (adapter != null) {
            adapter.updateFavorite(event.getVideo());
        }
    }

    @Override
    protected void handlePlayingEvent(PlayActionEvent event) {
        super.handlePlayingEvent(event);
        if (adapter != null) {
            adapter.updatePlaying(event.getVideo());
        }
    }

    @Override
    protected void handleFavoriteStateEvent(LikeChangedEvent event) {
        super.handleFavoriteStateEvent(event);
        if (adapter != null) {
            adapter.updateFavorite(event.getVideo());
        }
    }

    @Override
    protected void setupData() {
        // The click asks for the first page, then shows the progress bar, because requestLoad has
        // just set loadRequested.
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFirstPage();
                updateEmptyState(loadRequested);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            playlist = (YouTubePlaylist) args.getSerializable("YouTubePlaylist");
        }

        // The first page goes straight to fetchVideos. The bundle has no videoId, so requestLoad's
        // check would let it through anyway.
        Bundle bundle = new Bundle();
        bundle.putString("playlistID", playlist.getId());
        bundle.putString("nextToken", "");
        fetchVideos(bundle);
        loadRequested = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the same layout as ArtistPlaylistFragment, which is why both binders use the
        // same view ids.
        return inflater.inflate(R.layout.fragment_artist_playlist, container, false);
    }

    @Override
    public void onStop() {
        super.onStop();

        finishLoading();
    }

}
