/*
 * Immutable pair of a video and its new like state, fixed at construction; the flag is carried
 * apart from the video's own fields.
 */
package com.music.you.tube.event.radio;

import com.music.you.tube.greendao.entity.YouTubeVideo;

/**
 * The player's like was toggled for a video.
 */
public class LikeChangedEvent {

    private final YouTubeVideo video;
    private final boolean favorite;

    public LikeChangedEvent(YouTubeVideo video, boolean favorite) {
        this.video = video;
        this.favorite = favorite;
    }

    public YouTubeVideo getVideo() {
        return video;
    }

    public boolean isFavorite() {
        return favorite;
    }
}
