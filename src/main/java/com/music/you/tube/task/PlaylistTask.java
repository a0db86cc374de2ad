/*
 * Turns an artist's album references into YouTube playlist entities with a single request. The ids
 * are collected in album order and passed to YouTubeApi.playlists along with a newly built client.
 * The call blocks while the network request runs, and any exception is logged and turned into
 * null.
 */
package com.music.you.tube.task;

import android.content.Context;

import com.music.you.tube.data.YouTubeApi;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.net.model.ArtistPlaylist;
import com.music.you.tube.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The artist's albums as YouTube playlists with titles, covers and video counts, run
 * synchronously on the caller's thread. Returns null when the request fails.
 */
public class PlaylistTask {
    private Context context;
    private List<ArtistPlaylist> albums;

    public PlaylistTask(Context context, List<ArtistPlaylist> albums) {
        this.context = context;
        this.albums = albums;
    }

    public List<YouTubePlaylist> load() {
        List<String> ids = new ArrayList<>();
        for (ArtistPlaylist album : albums) {
            ids.add(album.getId());
        }
        try {
            return YouTubeApi.playlists(context, YouTubeApi.build(null), ids);
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
            return null;
        }
    }
}
