/*
 * Shows the playlists of one ChannelBlock, passed in through the arguments, under a toolbar titled
 * from the block whose back arrow runs the activity's back handling. onCreate reads the block,
 * setupViews builds the adapter from the block's playlists, and setupData hands the adapter a
 * listener if one was set earlier.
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

import butterknife.Bind;

import com.music.you.tube.adapter.ChannelAdapter;
import com.music.you.tube.bean.ChannelBlock;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.you.tube.music.radio.R;

public class ChannelFragment extends BaseFragment {

    @Bind(R.id.recycler_channel_content)
    RecyclerView mRecyclerView;

    @Bind(com.google.android.gms.R.id.toolbar)
    Toolbar toolbar;

    /**
     * Read in onCreate. setupViews reads its title and playlists, so it has to be set by then.
     */
    private ChannelBlock block;

    /**
     * Reaches the adapter only if it is set before setupData runs. A later call only stores it.
     */
    private OnPlaylistSelectedListener listener;

    private ChannelAdapter adapter;

    public static ChannelFragment newInstance(ChannelBlock block) {
        ChannelFragment fragment = new ChannelFragment();

        Bundle args = new Bundle();
        args.putSerializable("ChannelBlock", block);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void setupViews() {
        // Skips the title, icon and back handling when no toolbar was bound.
        if (toolbar != null) {
            toolbar.setTitle(block.title);
            toolbar.setNavigationIcon(R.mipmap.arrow_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new ChannelAdapter(block.playlists);
        mRecyclerView.setAdapter(adapter);
    }

    public void setOnPlaylistSelectedListener(OnPlaylistSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void setupData() {
        if (listener != null) {
            adapter.setOnPlaylistSelectedListener(listener);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            block = (ChannelBlock) args.getSerializable("ChannelBlock");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_channel, container, false);
    }

    /**
     * Receives the playlist picked in the list. The fragment only passes this listener on to
     * ChannelAdapter.
     */
    public interface OnPlaylistSelectedListener {
        void onPlaylistSelected(YouTubePlaylist playlist);
    }

}
