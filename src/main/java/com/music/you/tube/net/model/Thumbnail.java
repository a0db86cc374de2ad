/*
 * Holds one thumbnail string. Its JSON key is the Java keyword default, so @SerializedName maps it
 * onto defaultThumbnail.
 */
package com.music.you.tube.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Thumbnail of a radio video or an artist.
 */
public class Thumbnail implements Serializable {
    @SerializedName("default")
    private String defaultThumbnail;

    public String getDefaultThumbnail() {
        return defaultThumbnail;
    }
}
