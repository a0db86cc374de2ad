/*
 * Shows a list of videos passed in by the caller, optionally tied to a playlist that lets the list
 * refresh and page further through loader 1001. onCreate copies the passed videos into the shared
 * list without starting a load. setupViews shows them at once and enables pull-to-refresh and
 * load-more only when a playlist is present. Later results run through QueueLoaderCallbacks, which
 * merges them into the list, updates the adapter and calls finishLoading. With no playlist every
 * load request does nothing, so the list stays as passed.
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

public class PlaylistQueueFragment extends BaseFragment {

    @Bind(R.id.tv_fragment_text_retry)
    TextView tvRetry;
    @Bind(R.id.progress_bar_fragment_loading)
    ProgressBar pbLoading;
    @Bind(R.id.recycler_playlist_content)
    IRecyclerView mRecyclerView;
    @Bind(com.google.android.gms.R.id.toolbar)
    Toolbar toolbar;
    private QueueLoaderCallbacks loaderCallbacks;
    /**
     * Shared with the adapter; it starts with the passed-in videos and grows with each load
     * result.
     */
    private List<YouTubeVideo> videos = new ArrayList<>();
    private YouTubePlaylist playlist;

    /**
     * Stays false until startLoader runs, so an empty queue first shows the retry text rather than
     * a spinner.
     */
    private boolean loading;
    private boolean refreshing;
    private PlaylistAdapter adapter;
    private LoadMoreFooterView footerView;

    public PlaylistQueueFragment() {
        loading = false;
        refreshing = false;
    }

    /**
     * Both values go into the arguments as Serializable; the videos are an ArrayList so they can
     * be stored that way, and either may be null.
     */
    public static PlaylistQueueFragment newInstance(YouTubePlaylist playlist,ArrayList<YouTubeVideo> videos) {
        PlaylistQueueFragment fragment = new PlaylistQueueFragment();
        Bundle args = new Bundle();
        args.putSerializable("YouTubePlaylist", playlist);
        args.putSerializable("YouTubeVideos",videos);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            playlist = (YouTubePlaylist) bundle.getSerializable("YouTubePlaylist");
            ArrayList<YouTubeVideo> initialVideos = (ArrayList<YouTubeVideo>) bundle.getSerializable("YouTubeVideos");
            if(null != initialVideos && initialVideos.size() > 0){
                // The list is still empty here, so inserting at 0 keeps the caller's order; a null
                // or empty list leaves it empty.
                videos.addAll(0,initialVideos);
            }
        }

        loaderCallbacks = new QueueLoaderCallbacks();
        loading = false;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_playlist, container, false);
    }

    @Override
    protected void setupViews() {
        if (toolbar != null) {
            if(playlist != null){
                toolbar.setTitle(playlist.getTitle());
            }
            toolbar.setNavigationIcon(R.mipmap.arrow_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }

        // Passed-in videos appear straight away; the gestures are enabled only when a playlist
        // exists to load from.
        if (videos.size() > 0) {
            hideProgress();

            if(playlist != null){
                mRecyclerView.setRefreshEnabled(true);
                mRecyclerView.setLoadMoreEnabled(true);
            }else{
                mRecyclerView.setRefreshEnabled(false);
                mRecyclerView.setLoadMoreEnabled(false);
            }
        }else{
            mRecyclerView.setRefreshEnabled(false);
            mRecyclerView.setLoadMoreEnabled(false);
            showLoadingOrRetry(loading);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter always receives the fixed source page "PLAYING_LIST" here.
        adapter = new PlaylistAdapter(videos,"PLAYING_LIST");

        if(playlist != null){
            adapter.setDiscoveryLabel(playlist.getTitle());
            adapter.setPlaylist(playlist);
        }
        mRecyclerView.setIAdapter(adapter);
        // Pushes the passed-in list into the adapter now, since a queue without a playlist never
        // gets a load result to do it.
        adapter.replaceVideos(videos);
        adapter.setLayoutManager(layoutManager);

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
        // Without a playlist loadFirstPage starts nothing, loading stays false and the retry text
        // remains.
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
        // Stops a running refresh spinner or loading footer; a later result is appended, because
        // refreshing is already false.
        finishLoading();
    }

    private void startLoader(Bundle args){
        // restartLoader replaces the current loader, so onCreateLoader receives the new begin and
        // end.
        getLoaderManager().restartLoader(1001, args, loaderCallbacks).forceLoad();
        loading = true;
    }

    /**
     * The parameter hides the field. Any listed videos hide both views; otherwise true shows the
     * progress bar and false the retry text.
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
        // Ignores a pull while a refresh is pending and hides the footer so both indicators never
        // show at once.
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
        // Sets LOADING before the load so finishLoading knows to hide the footer afterwards.
        if(footerView.canLoadMore()){
            footerView.setStatus(LoadMoreFooterView.Status.LOADING);
            loadNextPage();
        }
    }

    private void hideFooter(){
        footerView.setStatus(LoadMoreFooterView.Status.GONE);
    }

    private void loadFirstPage(){
        // With no playlist nothing is started and neither flag changes.
        if(playlist != null){
            Bundle args = new Bundle();
            args.putInt("begin", 0);
            args.putInt("end", 49);
            args.putSerializable("playlist",playlist);
            startLoader(args);
        }
    }

    private void loadNextPage(){
        if(playlist != null){
            Bundle args = new Bundle();
            args.putString("playlistID", playlist.getId());

            // The window begins at the last listed position, so one video repeats and is dropped
            // on arrival. With 20 videos it asks for 19 to 68; with none, 0 to 48.
            if(videos.size() > 0){
                args.putInt("begin", videos.size() -1);
                args.putInt("end", videos.size() - 1 + 49);
            }else{
                args.putInt("begin", 0);
                args.putInt("end", videos.size() - 1 + 49);
            }
            startLoader(args);
        }
    }

    private void hideProgress(){
        pbLoading.setVisibility(View.GONE);
        tvRetry.setVisibility(View.GONE);
    }


    private void finishLoading(){
        // Only undoes what a refresh or load-more turned on, so repeated calls from results,
        // resets and onStop change nothing once both are cleared.
        if(refreshing){
            refreshing = false;
            stopRefreshing();
        }

        if(footerView.getStatus() == LoadMoreFooterView.Status.LOADING){
            hideFooter();
        }
    }

    private class QueueLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<YouTubeVideo>> {
        @Override
        public Loader<List<YouTubeVideo>> onCreateLoader(int id, Bundle args) {
            Logger.debug("playList fragment :onCreateLoader");
            Loader<List<YouTubeVideo>> loader = null;
            // Begin and end come from the bundle while the playlist is the fragment's field; other
            // ids yield null.
            if(1001 == id){
                int begin = args.getInt("begin");
                int end = args.getInt("end");
                loader = new PlaylistVideoLoader(activity,playlist,begin,end);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<List<YouTubeVideo>> loader, List<YouTubeVideo> data) {
            // Cleared first, so an empty or null result shows the retry text when the list has
            // nothing.
            loading = false;
            Logger.debug("PlaylistFragment onLoadFinished");
            if(1001 == loader.getId()){
                if(data != null && data.size() > 0) {
                    int top = 0;
                    for (YouTubeVideo video : data) {
                        Logger.debug("PlaylistFragment Video item="+video);
                        // Skips nulls, videos without an id and videos already present by equals,
                        // which removes the paging overlap and refresh repeats.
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
                    // Turns the gestures on after the first non-empty result when the queue
                    // started empty; loads only run with a playlist, so one exists here.
                    if(!mRecyclerView.getRefreshEnabled()){
                        mRecyclerView.setRefreshEnabled(true);
                        mRecyclerView.setLoadMoreEnabled(true);
                    }
                    hideProgress();
                }else{
                    showLoadingOrRetry(loading);
                }
            }

            // Called for every result so the spinner and footer stop whether or not videos
            // arrived.
            finishLoading();
        }

        @Override
        public void onLoaderReset(Loader<List<YouTubeVideo>> loader) {
            Logger.debug("PlayList fragment :onLoaderReset");
            finishLoading();
        }
    }
}
