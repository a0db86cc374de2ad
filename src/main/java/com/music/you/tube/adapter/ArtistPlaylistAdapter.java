/*
 * Keeps ChannelAdapter's rows and replaces only the tap. The tap tags the playlist with the source
 * page, logs an analytics event under that page and posts ShowArtistPlaylistEvent on the default
 * EventBus; the fragment listener is not called.
 */
package com.music.you.tube.adapter;

import com.music.you.tube.analytics.Analytics;
import com.music.you.tube.event.artist.ShowArtistPlaylistEvent;
import com.music.you.tube.greendao.entity.YouTubePlaylist;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * An artist's albums. A tap posts ShowArtistPlaylistEvent, which opens the album as a YouTube
 * playlist.
 */
public class ArtistPlaylistAdapter extends ChannelAdapter {

    private String sourcePage;

    public ArtistPlaylistAdapter(List<YouTubePlaylist> playlists, String sourcePage) {
        super(playlists);
        this.sourcePage = sourcePage;
    }

    @Override
    protected void onPlaylistClick(YouTubePlaylist playlist, int position) {
        playlist.setSourcePage(sourcePage);
        Analytics.getInstance().logEvent("LJ_GENERAL_CLICKPL", sourcePage);
        EventBus.getDefault().post(new ShowArtistPlaylistEvent(playlist));
    }
}
