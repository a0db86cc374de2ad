/*
 * Immutable: carries the album as a YouTubePlaylist, fixed at construction and read through
 * getPlaylist.
 */
package com.music.you.tube.event.artist;

import com.music.you.tube.greendao.entity.YouTubePlaylist;

/**
 * Opens one of an artist's albums.
 */
public class ShowArtistPlaylistEvent {

    private final YouTubePlaylist playlist;

    public ShowArtistPlaylistEvent(YouTubePlaylist playlist) {
        this.playlist = playlist;
    }

    public YouTubePlaylist getPlaylist() {
        return playlist;
    }
}
