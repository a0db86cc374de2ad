/*
 * Static helpers that build the YouTube client and wrap single list requests. playlistItems gives
 * one page of a playlist and videoIds pulls the video ids out of it. videos and playlists fetch
 * details for a page of ids and map them to the app's entities. formatDuration and toPlaylist turn
 * API fields into display strings and YouTubePlaylist objects. No helper catches errors, so
 * IOException and runtime failures reach the caller.
 */
package com.music.you.tube.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.Video;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.util.ApiKeyManager;
import com.music.you.tube.util.AppConfig;
import com.music.you.tube.util.CountUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The YouTube Data API calls shared by the loaders and tasks. Every request carries the key from
 * ApiKeyManager and goes to AppConfig.youtubeRootUrl.
 */
public final class YouTubeApi {
    /**
     * Also the largest page the Data API serves, so one page of ids from playlistItems fits a
     * single videos call.
     */
    public static final long PAGE_SIZE = 50;

    private YouTubeApi() {
    }

    /**
     * The initializer is null for keyed calls, or the account credential for the user's own data.
     */
    public static YouTube build(HttpRequestInitializer initializer) {
        // Creates a new transport and client on every call; the loaders build one client and reuse
        // it across their requests.
        return new YouTube.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), initializer)
                .setRootUrl(AppConfig.youtubeRootUrl)
                .setApplicationName("music")
                .build();
    }

    /**
     * One page of up to 50 playlist items; an empty token asks for the first page.
     */
    public static PlaylistItemListResponse playlistItems(Context context, YouTube youTube, String playlistId,
                                                         String pageToken) throws IOException {
        return youTube.playlistItems().list(Arrays.asList("contentDetails"))
                .setKey(ApiKeyManager.getApiKey(context))
                .setPlaylistId(playlistId)
                .setPageToken(TextUtils.isEmpty(pageToken) ? null : pageToken)
                .setMaxResults(PAGE_SIZE)
                .execute();
    }

    public static List<String> videoIds(PlaylistItemListResponse page) {
        List<String> ids = new ArrayList<>();
        for (PlaylistItem item : page.getItems()) {
            // Only contentDetails was requested, which is where the video id is; the order follows
            // the page.
            ids.add(item.getContentDetails().getVideoId());
        }
        return ids;
    }

    /**
     * Videos by id (at most 50), in the order the server answers, with title, thumbnail, duration
     * and view count as the lists show them. Ids the server does not know are left out.
     */
    public static List<YouTubeVideo> videos(Context context, YouTube youTube, List<String> ids) throws IOException {
        List<YouTubeVideo> videos = new ArrayList<>();
        // No request is made for an empty id list.
        if (ids.isEmpty()) return videos;
        List<Video> items = youTube.videos().list(Arrays.asList("snippet", "contentDetails", "statistics"))
                .setKey(ApiKeyManager.getApiKey(context))
                .setId(ids)
                .execute().getItems();
        for (Video item : items) {
            YouTubeVideo video = new YouTubeVideo();
            video.setId(item.getId());
            video.setTitle(item.getSnippet().getTitle());
            // Only the medium thumbnail URL is kept.
            video.setThumbnailURL(item.getSnippet().getThumbnails().getMedium().getUrl());
            video.setDesc(item.getSnippet().getDescription());
            video.setDuration(formatDuration(item.getContentDetails().getDuration()));
            // The view count goes through CountUtils.formatCount and gets " views" appended.
            video.setViewCount(CountUtils.formatCount(item.getStatistics().getViewCount().longValue()) + " views");
            videos.add(video);
        }
        return videos;
    }

    /**
     * Playlists by id (at most 50), with their video counts.
     */
    public static List<YouTubePlaylist> playlists(Context context, YouTube youTube, List<String> ids) throws IOException {
        List<YouTubePlaylist> playlists = new ArrayList<>();
        if (ids.isEmpty()) return playlists;
        // The same single-request pattern as videos, with the page size set explicitly.
        List<Playlist> items = youTube.playlists().list(Arrays.asList("snippet", "contentDetails"))
                .setKey(ApiKeyManager.getApiKey(context))
                .setId(ids)
                .setMaxResults(PAGE_SIZE)
                .execute().getItems();
        for (Playlist item : items) {
            playlists.add(toPlaylist(item));
        }
        return playlists;
    }

    public static YouTubePlaylist toPlaylist(Playlist item) {
        // Title, thumbnail and description come from the snippet and the item count from
        // contentDetails; kind is copied as the API reports it.
        YouTubePlaylist playlist = new YouTubePlaylist(item.getSnippet().getTitle(),
                item.getSnippet().getThumbnails().getMedium().getUrl(), item.getId(),
                item.getContentDetails().getItemCount());
        playlist.setKind(item.getKind());
        playlist.setDesc(item.getSnippet().getDescription());
        return playlist;
    }

    /**
     * ISO 8601 duration ("PT1H2M3S") as the lists show it: "1:02:03", "4:05".
     */
    public static String formatDuration(String iso) {
        // Reads the digits before each unit letter. Any other letter, such as P, T or D, only
        // resets the running number, so days are dropped: "P1DT2H" gives "2:00:00".
        int hours = 0, minutes = 0, seconds = 0, number = 0;
        for (char c : iso.toCharArray()) {
            if (Character.isDigit(c)) {
                // Multi-digit numbers build up here, e.g. "45" becomes 4, then 45.
                number = number * 10 + (c - '0');
                continue;
            }
            if (c == 'H') hours = number;
            else if (c == 'M') minutes = number;
            else if (c == 'S') seconds = number;
            number = 0;
        }
        // Without hours, minutes are not padded: "PT45S" gives "0:45" and "PT12M" gives "12:00".
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%d:%02d", minutes, seconds);
    }
}
