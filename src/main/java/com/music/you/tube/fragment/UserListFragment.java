/*
 * Shows the videos stored in one user playlist as a vertical list. The playlist travels in the
 * fragment arguments from newInstance and is read back in onCreate. After BaseFragment has bound
 * the views, setupViews sets up the toolbar and loads the playlist's videos from the local
 * database into the list the adapter uses. It then chooses between the list, the loading spinner
 * and the empty-text view. Favorite, like and playing events from the bus go to the adapter so
 * rows refresh in place.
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

import com.music.you.tube.adapter.UserPlaylistAdapter;
import com.music.you.tube.event.FavoriteChangedEvent;
import com.music.you.tube.event.player.PlayActionEvent;
import com.music.you.tube.event.radio.LikeChangedEvent;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.greendao.operator.PlayListVideoOperator;
import com.you.tube.music.radio.R;

import java.util.ArrayList;
import java.util.List;

public class UserListFragment extends BaseFragment {

    private YouTubePlaylist playlist;
    private UserPlaylistAdapter adapter;
    private List<YouTubeVideo> videos = new ArrayList<YouTubeVideo>();
    @Bind(R.id.tv_fragment_text_retry)
    TextView noData;
    @Bind(R.id.progress_bar_fragment_loading)
    ProgressBar pbLoading;
    @Bind(com.google.android.gms.R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recycler_playlist_content)
    RecyclerView mRecyclerView;

    /**
     * The playlist is stored as a Serializable under the key that onCreate reads, so the two
     * strings must stay equal; fragment arguments survive recreation, unlike a field set directly.
     */
    public static UserListFragment newInstance(YouTubePlaylist playlist) {
        UserListFragment fragment = new UserListFragment();
        Bundle args = new Bundle();
        args.putSerializable("YouTubePlaylist", playlist);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A non-empty list always wins, and any video hides both indicators. With no videos, isLoading
     * true shows the spinner and false shows the empty text; for example, 0 stored videos with
     * isLoading false ends with pbLoading GONE and noData VISIBLE.
     */
    private void updateEmptyState(boolean isLoading) {
        if (videos.size() > 0) {
            hideLoadingAndEmpty();
        } else if (isLoading) {
            pbLoading.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        } else {
            pbLoading.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the list's contents, so a recreated view does not add them twice. The adapter is
     * built over this same list field.
     */
    private void loadVideos() {
        List<YouTubeVideo> playListVideoList = PlayListVideoOperator.getInstance()
                .loadByPlaylistId(playlist.getId());
        videos.clear();
        videos.addAll(playListVideoList);
    }

    private void hideLoadingAndEmpty() {
        pbLoading.setVisibility(View.GONE);
        noData.setVisibility(View.GONE);
    }

    @Override
    protected void setupViews() {
        if (toolbar != null) {
            toolbar.setTitle(playlist.getTitle());
            toolbar.setNavigationIcon(R.mipmap.arrow_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Leaves through the activity's back handling, the same path as the system
                    // back key.
                    getActivity().onBackPressed();
                }
            });
        }
        // Videos must be loaded before the adapter is created and before the size check below
        // reads the list.
        loadVideos();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new UserPlaylistAdapter(videos);
        adapter.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // Both branches give the same result as updateEmptyState(false). Loading above is
        // synchronous, so the spinner is never shown here: with videos both indicators hide,
        // without them the empty text shows.
        if (videos.size() > 0) {
            hideLoadingAndEmpty();
        } else {
            updateEmptyState(false);
        }
    }


    @Override
    protected void handleFavoriteEvent(FavoriteChangedEvent event) {
        super.handleFavoriteEvent(event);
        // The adapter stays null until setupViews runs, but bus events can arrive from onCreate
        // on, so each handler checks it first.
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
    protected void handleRadioLikeEvent(LikeChangedEvent event) {
        super.handleRadioLikeEvent(event);
        if (adapter != null) {
            // A like refreshes the same favorite marker as a favorite change; this class reaches
            // it through handleRadioLikeEvent rather than the handleFavoriteEvent overload for
            // likes.
            adapter.updateFavorite(event.getVideo());
        }
    }

    @Override
    protected void setupData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, playlist stays null, and setupViews then reads its title and id,
            // so the fragment must be created through newInstance.
            playlist = (YouTubePlaylist) bundle.getSerializable("YouTubePlaylist");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain the four ids the view binder requires, or binding in
        // onViewCreated fails.
        return inflater.inflate(R.layout.fragment_user_playlist, container, false);
    }
}
