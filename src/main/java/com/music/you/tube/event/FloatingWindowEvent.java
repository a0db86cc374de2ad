/*
 * Immutable: the video is fixed at construction and only read back through getVideo.
 */
package com.music.you.tube.event;

import com.music.you.tube.greendao.entity.YouTubeVideo;

/**
 * Asks for the floating window with a video.
 */
public class FloatingWindowEvent {

    private final YouTubeVideo video;

    public FloatingWindowEvent(YouTubeVideo video) {
        this.video = video;
    }

    public YouTubeVideo getVideo() {
        return video;
    }
}
