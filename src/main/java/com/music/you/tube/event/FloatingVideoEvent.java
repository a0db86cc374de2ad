/*
 * Has no constructor argument, so getVideo returns null until setVideo has been called.
 */
package com.music.you.tube.event;

import com.music.you.tube.greendao.entity.YouTubeVideo;

/**
 * Asks the floating player to show a video; the video is set after construction.
 */
public class FloatingVideoEvent {

    private YouTubeVideo video;

    public YouTubeVideo getVideo() {
        return video;
    }

    public void setVideo(YouTubeVideo video) {
        this.video = video;
    }
}
