/*
 * Carries the caller's Context with the video; both are final and fixed at construction.
 */
package com.music.you.tube.event.playlist;

import android.content.Context;

import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;

/**
 * Asks to add a video to a user playlist. No poster names the playlist, so getPlaylist() is null
 * and the receiver lets the user choose one.
 */
public class AddToPlaylistEvent {

    private final Context context;
    private final YouTubeVideo video;
    /**
     * Not final, yet nothing in this class assigns it.
     */
    private YouTubePlaylist playlist;

    public AddToPlaylistEvent(Context context, YouTubeVideo video) {
        this.context = context;
        this.video = video;
    }

    public Context getContext() {
        return context;
    }

    public YouTubeVideo getVideo() {
        return video;
    }

    public YouTubePlaylist getPlaylist() {
        return playlist;
    }
}
