/*
 * Lists the discovery screen's channel blocks, and each row shows a title, a horizontal playlist
 * strip, a loading spinner or a retry link. Rows are read directly from BlockRepository's cached
 * blocks on every call, not from a local copy, and the adapter registers itself with that
 * singleton when it is built. bindBlock works out the row state from the block alone: with
 * playlists it shows a nested DiscoveryBlockAdapter, while an empty block shows the spinner if it
 * is loading or the retry link if not. Retry asks the repository to reload the block and then
 * redraws the whole list. Clicks on "more" and on playlists are passed to the
 * OnChannelSelectListener.
 */
package com.music.you.tube.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.music.you.tube.bean.ChannelBlock;
import com.music.you.tube.repository.BlockCallback;
import com.music.you.tube.repository.BlockRepository;
import com.music.you.tube.fragment.DiscoveryFragment;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.you.tube.music.radio.R;

import java.util.List;

public class DiscoveryFragmentAdapter extends RecyclerView.Adapter {

    private DiscoveryFragment.OnChannelSelectListener blockClickListener;

    /**
     * Every call goes back to the repository, so item count and positions match its latest cache.
     */
    private List<ChannelBlock> getBlocks() {
        return BlockRepository.getInstance().getCachedBlocks();
    }

    public DiscoveryFragmentAdapter() {
        // The adapter registers itself with the shared repository as soon as it is constructed.
        BlockRepository.getInstance().addListener(this);
    }

    public DiscoveryViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_discovery_block, parent, false);
        return new DiscoveryViewHolder(view);
    }

    public void bindHolder(DiscoveryViewHolder holder, int position) {
        // The position indexes the repository's cached list directly.
        holder.bindBlock(getBlocks().get(position), position);
    }

    public void setBlockClickListener(DiscoveryFragment.OnChannelSelectListener blockClickListener) {
        this.blockClickListener = blockClickListener;
    }

    @Override
    public int getItemCount() {
        return getBlocks().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((DiscoveryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The class is not static, so holders reach the outer listener and can call
     * notifyDataSetChanged.
     */
    class DiscoveryViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.block_title)
        TextView tvTitle;
        @Bind(R.id.discovery_item_block_loading)
        ProgressBar pbLoading;
        @Bind(R.id.discovery_item_block_retry)
        TextView tvRetry;
        @Bind(R.id.block_more)
        TextView tvMore;
        @Bind(R.id.block_recyclerview)
        RecyclerView rcvBlock;
        @Bind(R.id.block_divider)
        View divider;
        @Bind(R.id.block_bottom)
        View bottom;

        View rootView;

        public DiscoveryViewHolder(View view) {
            super(view);
            rootView = view;
            ButterKnife.bind(this, view);
        }

        public void bindBlock(final ChannelBlock block, int position) {
            tvTitle.setText(block.title);
            tvTitle.setTypeface(Typeface.createFromAsset(rootView.getContext().getAssets(), "fonts/Roboto-Bold.ttf"));

            // Take a block with 0 playlists and loading true: its row hides the strip and shows
            // only the spinner.
            if (block.playlists.size() > 0) {
                pbLoading.setVisibility(View.GONE);
                tvRetry.setVisibility(View.GONE);
                rcvBlock.setVisibility(View.VISIBLE);

                // The "more" handler is wired only when playlists exist; the else branch clears it
                // so a recycled row cannot open a previous block.
                tvMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (blockClickListener != null) {
                            blockClickListener.onChannelSelected(block);
                        }
                    }
                });

                // A new layout manager and nested adapter are built on each bind, so the strip
                // always reflects this block's playlists.
                LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.HORIZONTAL, false);
                rcvBlock.setLayoutManager(layoutManager);
                DiscoveryBlockAdapter adapter = new DiscoveryBlockAdapter(block.playlists);
                // Playlist taps in the nested strip are passed up as onPlaylistSelected.
                adapter.setOnPlaylistClickListener(new DiscoveryBlockAdapter.OnPlaylistClickListener() {
                    @Override
                    public void onPlaylistClick(YouTubePlaylist playlist) {
                        if (blockClickListener != null) {
                            blockClickListener.onPlaylistSelected(playlist);
                        }
                    }
                });
                rcvBlock.setAdapter(adapter);
            } else {
                // INVISIBLE, unlike GONE, keeps the strip's space, so the row's height stays the
                // same while loading or failed.
                rcvBlock.setVisibility(View.INVISIBLE);
                tvMore.setOnClickListener(null);

                if (block.loading) {
                    pbLoading.setVisibility(View.VISIBLE);
                    tvRetry.setVisibility(View.GONE);
                } else {
                    pbLoading.setVisibility(View.GONE);
                    tvRetry.setVisibility(View.VISIBLE);
                }
            }

            // Only the last row shows the bottom spacer; with 5 blocks, that is position 4.
            if (position == getBlocks().size() - 1) {
                bottom.setVisibility(View.VISIBLE);
            } else {
                // This has to be reset explicitly because rows are recycled between positions.
                bottom.setVisibility(View.GONE);
            }

            // The retry handler is attached on every bind, though the link is visible only in the
            // failed state.
            tvRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The spinner appears right away, before the repository calls back.
                    pbLoading.setVisibility(View.VISIBLE);
                    tvRetry.setVisibility(View.GONE);
                    BlockRepository.getInstance().reloadBlock(block, new BlockCallback<YouTubePlaylist>() {
                        @Override
                        public void onSuccess(List<YouTubePlaylist> newPlaylists) {
                            // Success and failure both redraw everything, because bindBlock
                            // derives each row's state from the block's playlists and loading
                            // flag.
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure() {
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }
}
