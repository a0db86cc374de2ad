/*
 * Shows a list of YouTube playlists built from the serialized artist playlists passed in through
 * the arguments. onCreate starts a load at once. fetchPlaylists runs PlaylistTask on the worker
 * handler, then posts the result to the main handler, where it is merged into the playlists list
 * that the adapter also holds. Pull-to-refresh and the retry text both rebuild a bundle from
 * albums and load again, and finishLoading resets the refresh spinner and footer after each
 * result. The progress bar and retry text depend on loadRequested and on whether playlists is
 * empty.
 */
package com.music.you.tube.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.music.you.tube.adapter.ArtistPlaylistAdapter;
import com.music.you.tube.event.FavoriteChangedEvent;
import com.music.you.tube.event.radio.LikeChangedEvent;
import com.music.you.tube.event.player.PlayActionEvent;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.irecyclerview.IRecyclerView;
import com.music.you.tube.irecyclerview.LoadMoreFooterView;
import com.music.you.tube.irecyclerview.LoadMoreListener;
import com.music.you.tube.irecyclerview.OnRefreshListener;
import com.music.you.tube.net.model.ArtistPlaylist;
import com.music.you.tube.task.PlaylistTask;
import com.music.you.tube.util.MainHandler;
import com.you.tube.music.radio.R;

import java.util.ArrayList;
import java.util.List;

public class ArtistPlaylistFragment extends BaseFragment {

    @Bind(R.id.artist_recycler_playlist_content)
    IRecyclerView mRecyclerView;

    @Bind(R.id.artist_progress_bar_fragment_loading)
    ProgressBar pbLoading;

    @Bind(R.id.artist_tv_fragment_text_retry)
    TextView tvRetry;

    /**
     * Read from the arguments in onCreate and kept, so refreshes and retries can rebuild the
     * request bundle.
     */
    private ArrayList<ArtistPlaylist> albums;

    private ArtistPlaylistAdapter adapter;

    /**
     * Owned by the fragment and handed to the adapter by reference, so it outlives the view.
     * setupViews checks its size to decide whether to show the loading views.
     */
    private List<YouTubePlaylist> playlists = new ArrayList<>();

    /**
     * Assigned in setupViews from the recycler view. refresh and finishLoading read it, so they
     * rely on the view having been set up.
     */
    private LoadMoreFooterView footerView;

    /**
     * True while a load is running, so updateEmptyState shows the progress bar rather than the
     * retry text. A load that ends with no playlists clears it.
     */
    private boolean loadRequested = false;

    /**
     * Set by refresh and cleared by finishLoading. While it is true, a loaded batch replaces the
     * list and another pull is ignored.
     */
    private boolean refreshing = false;

    /**
     * The albums go into the arguments under "albums", the key onCreate reads back. The source
     * page is set directly on the fragment.
     */
    public static ArtistPlaylistFragment newInstance(ArrayList<ArtistPlaylist> albums,String sourcePage) {
        ArtistPlaylistFragment fragment = new ArtistPlaylistFragment();
        fragment.setSourcePage(sourcePage);

        Bundle args = new Bundle();
        args.putSerializable("albums", albums);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Called from UI listeners on the main thread, so the flag is set before the result posted
     * back to that thread can run.
     */
    private void requestLoad(final Bundle bundle) {
        fetchPlaylists(bundle);
        loadRequested = true;
    }

    /**
     * For example, an empty list with requested true shows only the progress bar. Once any
     * playlist exists, both views are hidden whatever the flag says.
     */
    private void updateEmptyState(boolean requested) {
        if (playlists.size() > 0) {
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
     * All list and view changes happen inside the main-handler runnable. The worker thread only
     * reads the bundle and runs PlaylistTask.
     */
    private void fetchPlaylists(final Bundle bundle) {
        MainHandler.getWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                // The bundle carries the whole album list, so the same call serves the first load,
                // refreshes and retries.
                List<ArtistPlaylist> albumList = (List<ArtistPlaylist> ) bundle.getSerializable("albums");
                final List<YouTubePlaylist> loadedPlaylists = new PlaylistTask(activity, albumList).load();
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadedPlaylists != null && loadedPlaylists.size() > 0) {


                            // A refresh empties the list before merging, so only the newly loaded
                            // playlists remain.
                            if(refreshing){
                                playlists.clear();
                            }
                            // Next insert position for a refresh. It grows by one with each
                            // playlist added.
                            int top = 0;
                            for (YouTubePlaylist playlist : loadedPlaylists) {

                                // Null entries, entries without an id, and entries that contains
                                // already finds in the list are skipped.
                                if (playlist != null && playlist.getId() != null
                                        && !(playlists.contains(playlist))) {

                                    // Refreshed items go in from the top in their own order, so
                                    // [a, b, c] is shown as [a, b, c].
                                    if(refreshing){
                                        playlists.add(top++,playlist);
                                    }else{
                                        playlists.add(playlist);
                                    }

                                }
                            }


                            // Hands the same list, now changed in place, back to the adapter.
                            adapter.setPlaylists(playlists);

                            // The first non-empty result turns on both gestures, which setupViews
                            // left off while the list was empty.
                            if (!mRecyclerView.getRefreshEnabled()) {
                                mRecyclerView.setRefreshEnabled(true);
                                mRecyclerView.setLoadMoreEnabled(true);
                            }
                            hideLoading();
                        } else {
                            // An empty or null result leaves the list as it was and ends the
                            // request, so an empty list shows the retry text.
                            loadRequested = false;
                            updateEmptyState(loadRequested);
                        }
                        // Runs after either outcome, so the refresh spinner and a loading footer
                        // stop even when nothing came back.
                        finishLoading();
                    }
                });
            }
        });
    }



    /**
     * Hides the footer and loads all albums again. A pull while a refresh is running does nothing.
     */
    private void refresh() {
        if (!refreshing) {
            footerView.setStatus(LoadMoreFooterView.Status.GONE);

            refreshing = true;
            reloadAlbums();
        }
    }

    private void stopRefreshing() {
        mRecyclerView.setRefreshing(false);
    }



    private void hideFooter() {
        footerView.setStatus(LoadMoreFooterView.Status.GONE);
    }

    /**
     * Builds a fresh bundle from the stored albums on every call, because PlaylistTask reads them
     * from the bundle.
     */
    private void reloadAlbums() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("albums", albums);
        requestLoad(bundle);
    }



    private void hideLoading() {
        pbLoading.setVisibility(View.GONE);
        tvRetry.setVisibility(View.GONE);
    }

    /**
     * Stops the spinner only when a refresh was running, and hides the footer only when it shows
     * LOADING. onStop also calls it, so neither stays in its loading state after the fragment
     * stops.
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

    @Override
    protected void setupViews() {
        // Both gestures start disabled here, and fetchPlaylists turns them on after a non-empty
        // result. A view recreated after such a result has them on at once.
        if (playlists.size() > 0) {

            hideLoading();
            mRecyclerView.setRefreshEnabled(true);
            mRecyclerView.setLoadMoreEnabled(true);
        } else {
            mRecyclerView.setRefreshEnabled(false);
            mRecyclerView.setLoadMoreEnabled(false);
            updateEmptyState(loadRequested);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter wraps the fragment's own playlists list, so later results are shown through
        // setPlaylists on that same list.
        adapter = new ArtistPlaylistAdapter(playlists,getSourcePage());
        mRecyclerView.setIAdapter(adapter);
        // footerView is only set from here on, and refresh and finishLoading depend on it.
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
            }
        });
    }

    @Override
    protected void handleFavoriteEvent(FavoriteChangedEvent event) {
        super.handleFavoriteEvent(event);

    }

    @Override
    protected void handlePlayingEvent(PlayActionEvent event) {
        super.handlePlayingEvent(event);

    }

    @Override
    protected void handleFavoriteStateEvent(LikeChangedEvent event) {
        super.handleFavoriteStateEvent(event);

    }

    @Override
    protected void setupData() {
        // The click starts a new load, then shows the progress bar, because requestLoad has
        // already set loadRequested.
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadAlbums();
                updateEmptyState(loadRequested);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads back the albums stored by newInstance.
        Bundle args = getArguments();
        if (args != null) {
            albums = (ArrayList<ArtistPlaylist>) args.getSerializable("albums");
        }

        // The first load starts here, before the view exists. Setting loadRequested makes
        // setupViews show the progress bar while that load runs.
        Bundle bundle = new Bundle();
        bundle.putSerializable("albums", albums );
        fetchPlaylists(bundle);
        loadRequested = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_artist_playlist, container, false);
    }

    @Override
    public void onStop() {
        super.onStop();

        finishLoading();
    }

}
