/*
 * Immutable: carries the station's playlist, fixed at construction and read through getPlaylist.
 */
package com.music.you.tube.event.radio;

import com.music.you.tube.greendao.entity.YouTubePlaylist;

/**
 * Asks for the next radio track of a station.
 */
public class PlaylistPlayEvent {

    private final YouTubePlaylist playlist;

    public PlaylistPlayEvent(YouTubePlaylist playlist) {
        this.playlist = playlist;
    }

    public YouTubePlaylist getPlaylist() {
        return playlist;
    }
}
