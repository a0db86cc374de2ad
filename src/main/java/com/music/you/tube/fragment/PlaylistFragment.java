/*
 * Shows the videos of one playlist in a list that supports pull-to-refresh and pull-up paging
 * through loader 1001, in begin/end windows starting at 0 to 49. onCreate reads the playlist and
 * starts the first load before any view exists. setupViews builds the adapter over the shared
 * videos list and wires the gestures. Each result goes through onLoadFinished, which merges new
 * videos, updates the adapter and calls finishLoading to stop the refresh spinner and footer. The
 * loading and refreshing flags are shared by these steps and the retry view.
 */
package com.music.you.tube.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.music.you.tube.adapter.PlaylistAdapter;
import com.music.you.tube.event.FavoriteChangedEvent;
import com.music.you.tube.event.player.PlayActionEvent;
import com.music.you.tube.event.radio.LikeChangedEvent;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.irecyclerview.IRecyclerView;
import com.music.you.tube.irecyclerview.LoadMoreFooterView;
import com.music.you.tube.irecyclerview.LoadMoreListener;
import com.music.you.tube.irecyclerview.OnRefreshListener;
import com.music.you.tube.loader.PlaylistVideoLoader;
import com.music.you.tube.util.Logger;
import com.you.tube.music.radio.R;

import java.util.ArrayList;
import java.util.List;

public class PlaylistFragment extends BaseFragment{
    @Bind(R.id.tv_fragment_text_retry)
    TextView tvRetry;
    @Bind(R.id.progress_bar_fragment_loading)
    ProgressBar pbLoading;
    @Bind(R.id.recycler_playlist_content)
    IRecyclerView mRecyclerView;

    /**
     * True from the start of a loader until its result arrives; when the list is empty it decides
     * between the progress bar and the retry text.
     */
    private boolean loading;
    /**
     * Set by a pull-to-refresh and cleared in finishLoading; while set, onLoadFinished inserts new
     * videos at the top instead of appending them.
     */
    private boolean refreshing;
    private PlaylistAdapter adapter;
    /**
     * The same list object backs the adapter; being a field, it keeps its items if the fragment's
     * view is rebuilt, which setupViews checks.
     */
    private List<YouTubeVideo> videos = new ArrayList<>();
    private PlaylistVideosLoaderCallbacks loaderCallbacks;

    private LinearLayoutManager layoutManager;
    private LoadMoreFooterView footerView;

    private YouTubePlaylist playlist;
    @Bind(com.google.android.gms.R.id.toolbar)
    Toolbar toolbar;

    public PlaylistFragment() {
        loading = false;
        refreshing = false;
    }
    /**
     * The playlist travels in the arguments under "YouTubePlaylist" as a Serializable; sourcePage
     * is set on the fragment and later handed to the adapter.
     */
    public static PlaylistFragment newInstance(YouTubePlaylist playlist, String sourcePage) {
        PlaylistFragment playlistFragment = new PlaylistFragment();
        playlistFragment.setSourcePage(sourcePage);

        Bundle args = new Bundle();
        args.putSerializable("YouTubePlaylist", playlist);
        playlistFragment.setArguments(args);
        return playlistFragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(null != bundle){
            playlist = (YouTubePlaylist) bundle.getSerializable("YouTubePlaylist");
        }
        loaderCallbacks = new PlaylistVideosLoaderCallbacks();
        Bundle args = new Bundle();
        args.putInt("begin",0);
        args.putInt("end",49);
        args.putSerializable("playlist",playlist);

        // initLoader reuses an existing loader with id 1001 if there is one, and forceLoad starts
        // the fetch now; loading is set so the first view shows the progress bar, not retry.
        getLoaderManager().initLoader(1001, args, loaderCallbacks).forceLoad();
        loading = true;
    }




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_playlist, container, false);
    }

    @Override
    protected void setupViews() {
        if (toolbar != null) {
            toolbar.setTitle(playlist.getTitle());
            toolbar.setNavigationIcon(R.mipmap.arrow_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }

        // Videos already listed mean no spinner; otherwise the gestures stay off until the first
        // non-empty result turns them on.
        if (videos.size() > 0) {
            hideProgress();
            mRecyclerView.setRefreshEnabled(true);
            mRecyclerView.setLoadMoreEnabled(true);
        }else{
            mRecyclerView.setRefreshEnabled(false);
            mRecyclerView.setLoadMoreEnabled(false);
            showLoadingOrRetry(loading);
        }

        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new PlaylistAdapter(videos,getSourcePage());
        adapter.setDiscoveryLabel(playlist.getTitle());
        adapter.setPlaylist(playlist);
        adapter.setLayoutManager(layoutManager);
        mRecyclerView.setIAdapter(adapter);

        footerView = (LoadMoreFooterView)mRecyclerView.getLoadMoreFooterView();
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

    @Override
    protected void handleFavoriteEvent(FavoriteChangedEvent event) {
        super.handleFavoriteEvent(event);
        if(adapter != null){
            adapter.refreshVideo(event.getVideo());
        }
    }

    @Override
    protected void handlePlayingEvent(PlayActionEvent event) {
        super.handlePlayingEvent(event);
        if(adapter != null){
            adapter.setPlayingVideo(event.getVideo());
        }
    }

    @Override
    protected void handleVideoChangedEvent(LikeChangedEvent event) {
        super.handleVideoChangedEvent(event);

        if(adapter != null){
            adapter.refreshVideo(event.getVideo());
        }
    }

    @Override
    protected void setupData() {
        // loadFirstPage sets loading to true via startLoader before showLoadingOrRetry runs, so
        // the retry text is swapped for the progress bar.
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
                showLoadingOrRetry(loading);
            }
        });
    }


    @Override
    public void onStop() {
        super.onStop();

        // Stops a running refresh spinner or loading footer; a result arriving later is appended,
        // since refreshing is already false.
        finishLoading();
    }

    private void startLoader(Bundle args){
        // restartLoader, unlike initLoader, replaces the current loader, so onCreateLoader sees
        // the new begin and end.
        getLoaderManager().restartLoader(1001, args, loaderCallbacks).forceLoad();
        loading = true;
    }

    /**
     * The parameter hides the field of the same name. Listed videos hide both views; otherwise
     * true shows the progress bar and false the retry text.
     */
    private void showLoadingOrRetry(boolean loading) {
        if(videos.size() > 0){
            hideProgress();
        }else if(loading){
            pbLoading.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.GONE);
        }else{
            pbLoading.setVisibility(View.GONE);
            tvRetry.setVisibility(View.VISIBLE);
        }
    }

    //下拉刷新
    private void refresh(){
        // A second pull while a refresh is pending is ignored; the footer is hidden so both
        // indicators never show together.
        if(!refreshing){
            footerView.setStatus(LoadMoreFooterView.Status.GONE);
            refreshing = true;
            loadFirstPage();
        }
    }

    private void stopRefreshing(){
        mRecyclerView.setRefreshing(false);
    }

    //上拉加载
    private void loadMore(){
        // The LOADING status set here is what finishLoading later checks before hiding the footer.
        if(footerView.canLoadMore()){
            footerView.setStatus(LoadMoreFooterView.Status.LOADING);
            loadNextPage();
        }
    }

    private void hideFooter(){
        footerView.setStatus(LoadMoreFooterView.Status.GONE);
    }

    private void loadFirstPage(){
        Bundle args = new Bundle();
        args.putInt("begin", 0);
        args.putInt("end", 49);
        args.putSerializable("playlist",playlist);
        startLoader(args);
    }

    private void loadNextPage(){
        Bundle args = new Bundle();
        args.putString("playlistID", playlist.getId());

        // The window starts at the last listed position, overlapping one video that onLoadFinished
        // drops. With 50 videos it asks for 49 to 98; with none, 0 to 48.
        if(videos.size() > 0){
            args.putInt("begin", videos.size() -1);
            args.putInt("end", videos.size() - 1 + 49);
        }else{
            args.putInt("begin", 0);
            args.putInt("end", videos.size() - 1 + 49);
        }
        startLoader(args);
    }

    private void hideProgress(){
        pbLoading.setVisibility(View.GONE);
        tvRetry.setVisibility(View.GONE);
    }


    private void finishLoading(){
        if(refreshing){
            refreshing = false;
            stopRefreshing();
        }

        if(footerView.getStatus() == LoadMoreFooterView.Status.LOADING){
            hideFooter();
        }
    }

    private class PlaylistVideosLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<YouTubeVideo>> {
        @Override
        public Loader<List<YouTubeVideo>> onCreateLoader(int id, Bundle args) {
            Logger.debug("playList fragment :onCreateLoader");
            Loader<List<YouTubeVideo>> loader = null;
            // Begin and end come from the bundle, the playlist from the fragment's field; any
            // other id yields null.
            if(1001 == id){
                int begin = args.getInt("begin");
                int end = args.getInt("end");
                loader = new PlaylistVideoLoader(activity,playlist,begin,end);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<List<YouTubeVideo>> loader, List<YouTubeVideo> data) {
            // Cleared first, so an empty or null result falls through to the retry text when
            // nothing is listed.
            loading = false;
            Logger.debug("PlaylistFragment onLoadFinished");
            if(1001 == loader.getId()){
                if(data != null && data.size() > 0) {
                    int top = 0;
                    for (YouTubeVideo video : data) {
                        Logger.debug("PlaylistFragment Video item="+video);
                        // Skips null items, items without an id and videos already listed by
                        // equals, which drops the paging overlap and refresh repeats.
                        if(video != null && video.getId() != null
                                && !videos.contains(video)) {
                            // Refreshed videos go in from the top in their own order: a, b, c
                            // stay a, b, c ahead of the videos already listed.
                            if(refreshing){
                                videos.add(top++,video);
                            }else{
                                videos.add(video);
                            }
                        }
                    }
                    adapter.replaceVideos(videos);
                    // The first non-empty result enables the gestures that setupViews left off for
                    // an empty list.
                    if(!mRecyclerView.getRefreshEnabled()){
                        mRecyclerView.setRefreshEnabled(true);
                        mRecyclerView.setLoadMoreEnabled(true);
                    }
                    hideProgress();
                }else{
                    showLoadingOrRetry(loading);
                }
            }

            // Runs for every result, empty or not, so the spinner and footer stop either way.
            finishLoading();
        }

        @Override
        public void onLoaderReset(Loader<List<YouTubeVideo>> loader) {
            Logger.debug("PlayList fragment :onLoaderReset");
            finishLoading();
        }
    }

}
