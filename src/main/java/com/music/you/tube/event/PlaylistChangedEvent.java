/*
 * Immutable holder of a playlist list; the single-playlist constructor wraps its argument, so
 * receivers always get a list.
 */
package com.music.you.tube.event;

import com.music.you.tube.greendao.entity.YouTubePlaylist;

import java.util.Collections;
import java.util.List;

/**
 * The user's playlists changed: several were imported, or one was created.
 */
public class PlaylistChangedEvent {

    private final List<YouTubePlaylist> playlists;

    public PlaylistChangedEvent(List<YouTubePlaylist> playlists) {
        this.playlists = playlists;
    }

    public PlaylistChangedEvent(YouTubePlaylist playlist) {
        // Collections.singletonList is immutable, so receivers cannot add to or remove from this
        // list.
        this(Collections.singletonList(playlist));
    }

    public List<YouTubePlaylist> getPlaylists() {
        return playlists;
    }
}
