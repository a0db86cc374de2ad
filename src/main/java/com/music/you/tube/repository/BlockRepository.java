/*
 * Process-wide holder of the discovery blocks. loadBlocks replaces the whole cached list from one
 * GET, and reloadBlock refreshes a single block's playlists in place. Both run their callbacks on
 * the main thread, where ServerRequest delivers, and after each change every registered adapter is
 * told to redraw. Empty answers and failures both become BlockCallback.onFailure with no message.
 */
package com.music.you.tube.repository;

import android.support.v7.widget.RecyclerView;

import com.music.you.tube.bean.ChannelBlock;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.net.callback.ResultCallback;
import com.music.you.tube.net.request.ServerRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The discovery blocks from the server's discovery answer, kept in one list that the Discovery
 * fragment and its adapter share. Listeners are notified on the main thread when blocks change.
 */
public class BlockRepository {
    /**
     * Eager singleton, created when the class loads; the fragment and the adapter reach the same
     * lists through getInstance.
     */
    private static final BlockRepository INSTANCE = new BlockRepository();

    private final List<ChannelBlock> blocks = new ArrayList<>();
    /**
     * Only added to: nothing here removes an adapter, and the singleton keeps each one referenced.
     */
    private final List<RecyclerView.Adapter> listeners = new ArrayList<>();

    public static BlockRepository getInstance() {
        return INSTANCE;
    }

    public List<ChannelBlock> getCachedBlocks() {
        // The live list, not a copy: it is cleared and refilled in place, so an adapter holding it
        // sees new blocks after notifyDataSetChanged.
        return blocks;
    }

    public void addListener(RecyclerView.Adapter listener) {
        listeners.add(listener);
    }

    public void loadBlocks(final BlockCallback<ChannelBlock> callback) {
        new BlockRequest(null).execute(new ResultCallback<List<ChannelBlock>>() {
            @Override
            public void onSuccess(List<ChannelBlock> result) {
                // Cleared and refilled rather than replaced, so the list handed out by
                // getCachedBlocks stays the one in use.
                blocks.clear();
                blocks.addAll(result);
                notifyListeners();
                // The callback gets the cached list itself, not result.
                callback.onSuccess(blocks);
            }

            @Override
            public void onEmpty() {
                // An answer with no blocks counts as a failure and leaves the cache as it was.
                callback.onFailure();
            }

            @Override
            public void onFailure(String message) {
                callback.onFailure();
            }
        });
    }

    /**
     * Refills the block's playlists from the server, with block.loading set while it runs.
     */
    public void reloadBlock(final ChannelBlock block, final BlockCallback<YouTubePlaylist> callback) {
        // Both outcomes reset this flag and notify the adapters.
        block.loading = true;
        new BlockRequest(block.title).execute(new ResultCallback<List<ChannelBlock>>() {
            @Override
            public void onSuccess(List<ChannelBlock> result) {
                block.loading = false;
                block.playlists.clear();
                // isEmpty has already ruled out an empty list, so get(0) always has an element;
                // any further blocks in the answer are ignored.
                block.playlists.addAll(result.get(0).playlists);
                notifyListeners();
                callback.onSuccess(block.playlists);
            }

            @Override
            public void onEmpty() {
                // Empty answers reuse the failure path, so loading is reset in both cases.
                onFailure(null);
            }

            @Override
            public void onFailure(String message) {
                block.loading = false;
                notifyListeners();
                callback.onFailure();
            }
        });
    }

    private void notifyListeners() {
        for (RecyclerView.Adapter listener : listeners) {
            // Runs on the main thread, since only the callbacks above call it.
            listener.notifyDataSetChanged();
        }
    }

    /**
     * GET discovery, or discovery?block=title for one block; answers {"blocks": [...]}.
     */
    private static class BlockRequest extends ServerRequest<List<ChannelBlock>> {

        BlockRequest(String title) {
            super("discovery");
            if (title != null) {
                // A null title sends no block parameter, which asks for all blocks.
                params.put("block", title);
            }
        }

        @Override
        protected List<ChannelBlock> parse(String json) {
            // Gson fills Answer.blocks from the blocks key. A missing key gives null, which
            // isEmpty turns into onEmpty.
            return GSON.fromJson(json, Answer.class).blocks;
        }

        @Override
        protected boolean isEmpty(List<ChannelBlock> result) {
            return result == null || result.isEmpty();
        }
    }

    /**
     * Exists only to unwrap the top-level object; its field must stay named blocks to match the
     * JSON.
     */
    private static class Answer {
        List<ChannelBlock> blocks;
    }
}
