/*
 * Gson model of one artist from the artists answer: a name plus Refs pointing to thumbnails, a
 * track count, two video lists and albums. Gson fills the private fields by name, so field names
 * must match the JSON keys. Every nested type is Serializable, so the whole tree can be
 * serialized.
 */
package com.music.you.tube.net.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Artist implements Serializable {
    private String name;
    private Refs refs;

    public String getName() {
        return name;
    }

    public Refs getRefs() {
        return refs;
    }

    /**
     * Fields the answer lacks stay null, and tracksNum then stays 0.
     */
    public static class Refs implements Serializable {
        private int tracksNum;
        private Thumbnail thumbnails;
        private Ref topTracks;
        private Ref popularVideos;
        private ArrayList<ArtistPlaylist> albums;

        public int getTracksNum() {
            return tracksNum;
        }

        public Thumbnail getThumbnails() {
            return thumbnails;
        }

        public Ref getTopTracks() {
            return topTracks;
        }

        public Ref getPopularVideos() {
            return popularVideos;
        }

        public ArrayList<ArtistPlaylist> getAlbums() {
            return albums;
        }
    }

    /**
     * A video list of the artist, loaded as a YouTube playlist by its id.
     */
    public static class Ref implements Serializable {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
