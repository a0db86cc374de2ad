/*
 * Immutable: carries the new track, fixed at construction.
 */
package com.music.you.tube.event.player;

import com.music.you.tube.greendao.entity.YouTubeVideo;

/**
 * The current track changed.
 */
public class TrackChangeEvent {

    private final YouTubeVideo video;

    public TrackChangeEvent(YouTubeVideo video) {
        this.video = video;
    }

    public YouTubeVideo getVideo() {
        return video;
    }
}
