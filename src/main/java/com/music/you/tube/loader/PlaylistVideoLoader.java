package com.music.you.tube.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.music.you.tube.data.YouTubeApi;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The playlist's videos at positions begin to end (inclusive, at most 50), reached by walking the
 * playlist's pages of 50 from the start. Each video carries the playlist id and title and the end
 * position. Returns null when a request fails.
 */
public class PlaylistVideoLoader extends AsyncTaskLoader<List<YouTubeVideo>> {
    private YouTubePlaylist playlist;
    private int begin;
    private int end;

    public PlaylistVideoLoader(Context context, YouTubePlaylist playlist, int begin, int end) {
        super(context);
        this.playlist = playlist;
        this.begin = begin;
        this.end = end;
    }

    @Override
    public List<YouTubeVideo> loadInBackground() {
        try {
            YouTube youTube = YouTubeApi.build(null);
            List<String> ids = new ArrayList<>();
            String token = null;
            int position = 0;
            do {
                PlaylistItemListResponse page = YouTubeApi.playlistItems(getContext(), youTube, playlist.getId(), token);
                for (String id : YouTubeApi.videoIds(page)) {
                    if (position >= begin && position <= end) ids.add(id);
                    position++;
                }
                token = page.getNextPageToken();
            } while (token != null && position <= end);
            List<YouTubeVideo> videos = YouTubeApi.videos(getContext(), youTube, ids);
            for (YouTubeVideo video : videos) {
                video.setPlaylistId(playlist.getId());
                video.setPlaylistTitle(playlist.getTitle());
                video.setPageEnd(end);
            }
            Logger.debug("playlist " + playlist.getId() + " " + begin + "-" + end + " videos:" + videos.size());
            return videos;
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
            return null;
        }
    }
}
