/*
 * Immutable holder of the videos and the playlist they belong to, both stored by reference as
 * passed.
 */
package com.music.you.tube.event;

import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;

import java.util.List;

/**
 * Plays a whole list, shuffled. The flag is kept as given; no receiver reads it.
 */
public class PlayAllEvent {

    private final List<YouTubeVideo> videos;
    private final YouTubePlaylist playlist;
    /**
     * Has no getter, so only this class can read it.
     */
    private final boolean shuffle;

    public PlayAllEvent(List<YouTubeVideo> videos, YouTubePlaylist playlist, boolean shuffle) {
        this.videos = videos;
        this.playlist = playlist;
        this.shuffle = shuffle;
    }

    public List<YouTubeVideo> getVideos() {
        return videos;
    }

    public YouTubePlaylist getPlaylist() {
        return playlist;
    }
}
