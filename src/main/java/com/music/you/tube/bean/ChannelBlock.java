/*
 * Serializable holder of a block title and its playlists; the list starts as an empty list rather
 * than null.
 */
package com.music.you.tube.bean;

import com.music.you.tube.greendao.entity.YouTubePlaylist;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One discovery block; the repository fills the fields.
 */
public class ChannelBlock implements Serializable {
    public String title;
    public List<YouTubePlaylist> playlists = new ArrayList<>();
    /**
     * True while the block's playlists are being reloaded.
     */
    public boolean loading;
}
