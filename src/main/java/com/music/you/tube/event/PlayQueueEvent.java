/*
 * Immutable command whose list, start index, source playlist and mode are fixed at construction
 * and read through getters. Nothing here checks them against each other.
 */
package com.music.you.tube.event;

import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;

import java.util.List;

/**
 * Replaces the play queue and starts playing at index. The mode tells a normal list from radio.
 */
public class PlayQueueEvent {

    public static final int MODE_NORMAL = 0;
    public static final int MODE_RADIO = 1;

    private final List<YouTubeVideo> list;
    /**
     * Position in the list where playback begins; e.g. 2 in a five-video list starts at the third
     * video. No range check is made here.
     */
    private final int index;
    private final YouTubePlaylist playlist;
    private final int mode;

    public PlayQueueEvent(List<YouTubeVideo> list, int index, YouTubePlaylist playlist, int mode) {
        this.list = list;
        this.index = index;
        this.playlist = playlist;
        this.mode = mode;
    }

    public List<YouTubeVideo> getList() {
        return list;
    }

    public int getIndex() {
        return index;
    }

    public YouTubePlaylist getPlaylist() {
        return playlist;
    }

    public int getMode() {
        return mode;
    }
}
