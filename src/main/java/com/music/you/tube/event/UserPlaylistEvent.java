/*
 * Immutable: carries the chosen playlist, fixed at construction and read through getPlaylist.
 */
package com.music.you.tube.event;

import com.music.you.tube.greendao.entity.YouTubePlaylist;

/**
 * Opens one of the user's playlists.
 */
public class UserPlaylistEvent {

    private final YouTubePlaylist playlist;

    public UserPlaylistEvent(YouTubePlaylist playlist) {
        this.playlist = playlist;
    }

    public YouTubePlaylist getPlaylist() {
        return playlist;
    }
}
