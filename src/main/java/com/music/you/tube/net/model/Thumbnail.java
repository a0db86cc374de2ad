package com.music.you.tube.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Thumbnail of a radio video or an artist; the getter keeps the name its callers use.
 */
public class Thumbnail implements Serializable {
    @SerializedName("default")
    private String defaultThumbnail;

    public String getefaultThumnail() {
        return defaultThumbnail;
    }
}
