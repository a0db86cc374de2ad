/*
 * Immutable pair of a video and the flag it was set to, both fixed at construction; the flag is
 * kept apart from the video's own state.
 */
package com.music.you.tube.event;

import com.music.you.tube.greendao.entity.YouTubeVideo;

/**
 * A list heart was toggled for a video.
 */
public class FavoriteChangedEvent {

    private final YouTubeVideo video;
    private final boolean favorite;

    public FavoriteChangedEvent(YouTubeVideo video, boolean favorite) {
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
