/*
 * Immutable holder of the loaded playlists, stored by reference as passed and returned the same
 * way.
 */
package com.music.you.tube.event.playlist;

import com.music.you.tube.greendao.entity.YouTubePlaylist;

import java.util.List;

/**
 * The account's playlists were loaded.
 */
public class PlaylistsLoadedEvent {

    private final List<YouTubePlaylist> playlists;

    public PlaylistsLoadedEvent(List<YouTubePlaylist> playlists) {
        this.playlists = playlists;
    }

    public List<YouTubePlaylist> getPlaylists() {
        return playlists;
    }
}
