/*
 * Reuses UserPlaylistAdapter's rows and queueing. It adds a title that only appears in the debug
 * log, and logs an analytics event under its source page after each tap queues the list.
 */
package com.music.you.tube.adapter;

import com.music.you.tube.analytics.Analytics;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * An artist's top tracks or popular videos. A tap plays the list from the tapped row under the
 * fragment's source page and playlist.
 */
public class ArtistVideosAdapter extends UserPlaylistAdapter {

    private String title;

    /**
     * Works on its own copy, so setVideos may be given the list the fragment keeps.
     */
    public ArtistVideosAdapter(List<YouTubeVideo> videos, String sourcePage) {
        // The superclass keeps this copy as videos, so later changes the caller makes to its own
        // list do not reach the adapter.
        super(new ArrayList<>(videos));
        this.sourcePage = sourcePage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPlaylist(YouTubePlaylist playlist) {
        this.playlist = playlist;
    }

    public void setVideos(List<YouTubeVideo> videos) {
        // The copy is taken before clear, so passing the adapter's own list does not empty it. A
        // null argument throws.
        List<YouTubeVideo> copy = new ArrayList<>(videos);
        this.videos.clear();
        this.videos.addAll(copy);
        notifyDataSetChanged();
    }

    @Override
    protected void play(int position) {
        super.play(position);
        Logger.debug("ArtistVideosAdapter play " + title + " at " + position);
        Analytics.getInstance().logEvent("LJ_GENERAL_CLICKV", sourcePage);
    }
}
