/*
 * Hosts the playing list screen and acts as its own VideoActionListener, turning item actions into
 * EventBus posts. An item click posts a FloatingWindowEvent carrying the video, a favorite toggle
 * posts a FavoriteChangedEvent, and search queries are ignored. setupViews hides the progress bar
 * and the retry text, and onCreateView disables the layout's swipe-to-refresh view so pull
 * gestures do nothing.
 */
package com.music.you.tube.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.music.you.tube.activity.MainActivity;
import com.music.you.tube.event.FavoriteChangedEvent;
import com.music.you.tube.event.FloatingWindowEvent;
import com.music.you.tube.listener.VideoActionListener;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.you.tube.music.radio.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlayingFragment extends BaseFragment implements VideoActionListener<YouTubeVideo> {

    @Bind(R.id.fragment_list_items)
    RecyclerView videosFoundListView;

    @Bind(R.id.fragment_progress_bar)
    ProgressBar loadingProgressBar;

    @Bind(R.id.search_retry)
    TextView search_retry;
    private List<YouTubeVideo> videos = new ArrayList<>();

    private Context hostContext;

    public PlayingFragment() {
    }

    @Override
    protected void setupViews() {
        loadingProgressBar.setVisibility(View.GONE);
        search_retry.setVisibility(View.GONE);

    }

    @Override
    public void onItemClick(YouTubeVideo item, int position) {
        EventBus.getDefault().post(new FloatingWindowEvent(item));
    }

    @Override
    public void onVideoStateChanged(YouTubeVideo item, boolean isFavorite) {
        EventBus.getDefault().post(new FavoriteChangedEvent(item, isFavorite));
    }

    @Override
    public void onSearchQuery(String query) {

    }

    @Override
    protected void setupData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_playing, container, false);

        v.findViewById(R.id.swipe_to_refresh).setEnabled(false);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // hostContext is kept only when the host is MainActivity, so any other host leaves it
        // null; onDetach clears it so the fragment stops holding the activity once detached.
        if (context instanceof MainActivity) {
            hostContext = context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostContext = null;
    }
}
