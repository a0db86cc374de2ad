/*
 * Maps each playlist to its id, keeping order and duplicates, into a new list the caller may
 * change; an empty input gives an empty list.
 */
package com.music.you.tube.util;

import com.music.you.tube.greendao.entity.YouTubePlaylist;

import java.util.ArrayList;
import java.util.List;

public class PlaylistIdsHelper {
    public static List<String> extractIds(List<YouTubePlaylist> playlists) {
        List<String> ids = new ArrayList<>();
        for (YouTubePlaylist playlist : playlists) {
            ids.add(playlist.getId());
        }
        return ids;
    }
}
