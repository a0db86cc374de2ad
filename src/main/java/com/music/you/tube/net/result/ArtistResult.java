/*
 * Gson target for the artists answer; items stays null when the key is absent.
 */
package com.music.you.tube.net.result;

import com.music.you.tube.net.model.Artist;

import java.util.List;

public class ArtistResult {
    private List<Artist> items;

    public List<Artist> getItems() {
        return items;
    }
}
