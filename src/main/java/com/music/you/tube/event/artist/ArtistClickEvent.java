/*
 * Immutable: carries the chosen Artist, fixed at construction.
 */
package com.music.you.tube.event.artist;

import com.music.you.tube.net.model.Artist;

/**
 * An artist of the playing track was chosen.
 */
public class ArtistClickEvent {

    private final Artist artist;

    public ArtistClickEvent(Artist artist) {
        this.artist = artist;
    }

    public Artist getArtist() {
        return artist;
    }
}
