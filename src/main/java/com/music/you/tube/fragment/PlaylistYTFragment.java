package com.music.you.tube.fragment;

import android.os.Bundle;

import com.music.you.tube.greendao.entity.YouTubePlaylist;

/**
 * An online YouTube playlist opened from search ("SEARCH") or from an artist's albums
 * ("ARTIST_ALBUMS"). It pages the playlist through PlaylistVideoLoader exactly as
 * PlaylistFragment does, under the given source page.
 */
public class PlaylistYTFragment extends PlaylistFragment {

    public static PlaylistYTFragment newInstance(YouTubePlaylist playlist, String sourcePage) {
        PlaylistYTFragment fragment = new PlaylistYTFragment();
        fragment.setSourcePage(sourcePage);

        Bundle args = new Bundle();
        args.putSerializable("YouTubePlaylist", playlist);
        fragment.setArguments(args);
        return fragment;
    }
}
