/*
 * Shows the discovery list of channel blocks in a vertical RecyclerView, with a progress bar while
 * blocks load and a retry text when loading fails. setupViews installs the adapter, then shows
 * content at once when the shared BlockRepository already holds cached blocks, or starts a load
 * through refresh when it does not. loadChannels asks the repository for blocks, and its callback
 * switches the screen to content or to retry. setupData relies on the adapter made in setupViews:
 * it passes the channel-select listener to that adapter and makes the retry text start a new load.
 */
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

import butterknife.Bind;

import com.music.you.tube.adapter.DiscoveryFragmentAdapter;
import com.music.you.tube.bean.ChannelBlock;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.repository.BlockCallback;
import com.music.you.tube.repository.BlockRepository;
import com.you.tube.music.radio.R;

import java.util.List;

public class DiscoveryFragment extends BaseFragment {
    @Bind(R.id.recycler_view_main_content)
    RecyclerView mRecyclerViewContent;
    @Bind(R.id.progress_bar_fragment_loading)
    ProgressBar pbLoading;
    @Bind(R.id.tv_fragment_text_retry)
    TextView tvRetry;
    private DiscoveryFragmentAdapter adapter;
    private OnChannelSelectListener listener;

    /**
     * Set when a block request is issued and cleared by either callback; while it is true,
     * loadChannels does nothing, so repeated retry taps don't start overlapping requests.
     */
    private boolean loading = false;

    private void refresh() {
        pbLoading.setVisibility(View.VISIBLE);
        tvRetry.setVisibility(View.GONE);
        loadChannels();
    }

    private void showRetry() {
        pbLoading.setVisibility(View.GONE);
        tvRetry.setVisibility(View.VISIBLE);
    }

    /**
     * The list handed to the success callback is not passed in here; the adapter only receives a
     * change notification.
     */
    private void showContent() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        pbLoading.setVisibility(View.GONE);
        tvRetry.setVisibility(View.GONE);
    }

    private void loadChannels() {
        if (!loading) {
            loading = true;
            BlockRepository.getInstance().loadBlocks(new BlockCallback<ChannelBlock>() {
                @Override
                public void onSuccess(List<ChannelBlock> data) {
                    loading = false;
                    showContent();
                }

                @Override
                public void onFailure() {
                    loading = false;
                    showRetry();
                }
            });
        }
    }

    @Override
    protected void setupViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewContent.setLayoutManager(layoutManager);

        adapter = new DiscoveryFragmentAdapter();
        mRecyclerViewContent.setAdapter(adapter);

        // Blocks cached by an earlier load let the screen skip the spinner and the request
        // entirely; an empty cache starts a load.
        if (BlockRepository.getInstance().getCachedBlocks().size() > 0) {
            showContent();
        } else {
            refresh();
        }
    }

    public void setOnChannelSelectListener(OnChannelSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void setupData() {
        // A listener set after this call never reaches the adapter, and with none set, block
        // clicks have no receiver.
        if (listener != null) {
            adapter.setBlockClickListener(listener);
        }

        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discovery, container, false);
    }

    public interface OnChannelSelectListener {
        void onChannelSelected(ChannelBlock channel);

        void onPlaylistSelected(YouTubePlaylist playlist);
    }
}
