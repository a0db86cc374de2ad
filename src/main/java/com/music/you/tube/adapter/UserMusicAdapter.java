/*
 * A ChannelAdapter that starts empty and is filled through setPlaylists. A tap tags the playlist
 * with the source page, logs an analytics event under it and posts UserPlaylistEvent on the
 * default EventBus; the fragment listener is not called.
 */
package com.music.you.tube.adapter;

import com.music.you.tube.analytics.Analytics;
import com.music.you.tube.event.UserPlaylistEvent;
import com.music.you.tube.greendao.entity.YouTubePlaylist;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * The user's playlists with their video counts. A tap posts UserPlaylistEvent, which opens the
 * playlist in UserListFragment.
 */
public class UserMusicAdapter extends ChannelAdapter {

    private String sourcePage;

    public UserMusicAdapter(String sourcePage) {
        // The list passed here starts empty; setPlaylists fills it later.
        super(new ArrayList<YouTubePlaylist>());
        this.sourcePage = sourcePage;
    }

    @Override
    protected void onPlaylistClick(YouTubePlaylist playlist, int position) {
        playlist.setSourcePage(sourcePage);
        Analytics.getInstance().logEvent("LJ_GENERAL_CLICKPL", sourcePage);
        EventBus.getDefault().post(new UserPlaylistEvent(playlist));
    }
}
