/*
 * Two calls through YouTubeApi fill one page, sharing a single client. playlistItems lists the
 * page's entries and its token, and videos fetches full details for the ids that videoIds pulls
 * from that page. Each returned video is then stamped with the playlist id and the page's next
 * token, so a caller can request the following page from any item.
 */
package com.music.you.tube.task;

import android.content.Context;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.music.you.tube.data.YouTubeApi;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.util.Logger;

import java.util.List;

/**
 * One page of a playlist's videos, run synchronously on the caller's thread. An empty token asks
 * for the first page; each video carries the token of the page after it (null on the last page).
 * Returns null when a request fails.
 */
public class VideoTask {
    private Context context;
    private String playlistId;
    private String nextToken;

    public VideoTask(Context context, String playlistId, String nextToken) {
        this.context = context;
        this.playlistId = playlistId;
        this.nextToken = nextToken;
    }

    public List<YouTubeVideo> load() {
        try {
            YouTube youTube = YouTubeApi.build(null);
            PlaylistItemListResponse page = YouTubeApi.playlistItems(context, youTube, playlistId, nextToken);
            List<YouTubeVideo> videos = YouTubeApi.videos(context, youTube, YouTubeApi.videoIds(page));
            for (YouTubeVideo video : videos) {
                video.setPlaylistId(playlistId);
                // All videos share one token, which a caller passes back as nextToken to a new
                // VideoTask.
                video.setNextToken(page.getNextPageToken());
            }
            return videos;
        } catch (Exception e) {
            // Either call failing gives null, never a partial list.
            Logger.error(e.getMessage(), e);
            return null;
        }
    }
}
