/*
 * Immutable: carries the video about to play. Because the event is posted before the switch,
 * receivers can still read the previous current video.
 */
package com.music.you.tube.event.player;

import com.music.you.tube.greendao.entity.YouTubeVideo;

/**
 * A video starts playing. Posted on the main thread, before the current video switches.
 */
public class PlayActionEvent {

    private final YouTubeVideo video;

    public PlayActionEvent(YouTubeVideo video) {
        this.video = video;
    }

    public YouTubeVideo getVideo() {
        return video;
    }
}
