/*
 * Runs one YouTube search on the loader's background thread and turns the hits into full video and
 * playlist entities. The search call returns only ids and snippets, so the ids are split by kind
 * and fetched in two batch calls through YouTubeApi. A map keyed by id then puts the details back
 * into search order. Any exception anywhere in the chain ends the load with null.
 */
package com.music.you.tube.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.music.you.tube.data.YouTubeApi;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.util.ApiKeyManager;
import com.music.you.tube.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of YouTube search results for the query: YouTubeVideo and YouTubePlaylist items in the
 * order found. Every item carries the next page token, so SearchFragment pages on the last one;
 * on the last page it is null. Returns null when the search fails.
 */
public class SearchLoader extends AsyncTaskLoader<List<Object>> {
    /**
     * Passed to setMaxResults, so a page holds at most ten hits; fewer items come back when
     * details for some ids are missing.
     */
    private static final long PAGE_SIZE = 10;

    private String query;
    private String pageToken;

    public SearchLoader(Context context, String query, String pageToken) {
        super(context);
        this.query = query;
        this.pageToken = pageToken;
    }

    @Override
    public List<Object> loadInBackground() {
        try {
            YouTube youTube = YouTubeApi.build(null);
            // An empty pageToken is sent as null, so both null and an empty string ask for the
            // first page.
            SearchListResponse response = youTube.search().list(Arrays.asList("snippet"))
                    .setKey(ApiKeyManager.getApiKey(getContext()))
                    .setQ(query)
                    .setType(Arrays.asList("video", "playlist"))
                    .setPageToken(TextUtils.isEmpty(pageToken) ? null : pageToken)
                    .setMaxResults(PAGE_SIZE)
                    .execute();
            List<String> videoIds = new ArrayList<>();
            List<String> playlistIds = new ArrayList<>();
            for (SearchResult result : response.getItems()) {
                // A hit without a video id is taken as a playlist, since the search asks for only
                // those two types.
                if (result.getId().getVideoId() != null) {
                    videoIds.add(result.getId().getVideoId());
                } else {
                    playlistIds.add(result.getId().getPlaylistId());
                }
            }
            // Keyed by id so the two detail lists, whose order is not relied on, can be matched
            // back to the ranking of the search.
            Map<String, Object> found = new HashMap<>();
            for (YouTubeVideo video : YouTubeApi.videos(getContext(), youTube, videoIds)) {
                // Every item of the page gets the same token, which is null on the last page.
                video.setNextToken(response.getNextPageToken());
                found.put(video.getId(), video);
            }
            for (YouTubePlaylist playlist : YouTubeApi.playlists(getContext(), youTube, playlistIds)) {
                playlist.setNextToken(response.getNextPageToken());
                found.put(playlist.getId(), playlist);
            }
            List<Object> items = new ArrayList<>();
            // A second pass over the hits restores their ranking. Ids whose details did not come
            // back are dropped, and a hit listed twice appears twice as the same object.
            for (SearchResult result : response.getItems()) {
                String id = result.getId().getVideoId() != null ? result.getId().getVideoId() : result.getId().getPlaylistId();
                if (found.containsKey(id)) items.add(found.get(id));
            }
            Logger.debug("search " + query + " items:" + items.size());
            return items;
        } catch (Exception e) {
            // Any exception from the search or the detail calls gives null, which a caller can
            // tell apart from the empty list of a search with no hits.
            Logger.error(e.getMessage(), e);
            return null;
        }
    }
}
