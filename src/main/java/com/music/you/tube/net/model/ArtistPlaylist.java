/*
 * Gson model whose id and title come straight from the JSON keys of the same names; PlaylistTask
 * turns the ids into playlists.
 */
package com.music.you.tube.net.model;

import java.io.Serializable;

/**
 * An artist's album: a reference to a YouTube playlist.
 */
public class ArtistPlaylist implements Serializable {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
