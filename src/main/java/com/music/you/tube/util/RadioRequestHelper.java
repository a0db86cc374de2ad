/*
 * Builds a RadioRequest from an optional playlist, a source label and the radio parameters a video
 * carries, then sends it.
 */
package com.music.you.tube.util;

import android.text.TextUtils;

import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.net.model.RadioVideo;
import com.music.you.tube.net.request.RadioRequest;

public class RadioRequestHelper {
    public static void sendRadioRequest(YouTubeVideo video, YouTubePlaylist playlist, String source) {
        RadioRequest request = new RadioRequest();
        // With a playlist the request is flagged and carries its id; without one only the flag is
        // set to false.
        if (playlist != null) {
            request.setHasPlaylist(true);
            request.setPlaylistId(playlist.getId());
        } else {
            request.setHasPlaylist(false);
        }
        // A null or empty source leaves the request's source unset.
        if (!TextUtils.isEmpty(source))
            request.setSource(source);

        // A null video, or one without radio parameters, sends only the playlist and source
        // fields. Each radio field is copied only when it is non-empty, so empty strings leave
        // that field unset.
        if (video != null && video.getRadioVideoParam() != null) {
            RadioVideo radioVideo = video.getRadioVideoParam();
            if (!TextUtils.isEmpty(radioVideo.getArtistNames())) {
                request.setArtistNames(radioVideo.getArtistNames());
            }
            if (!TextUtils.isEmpty(radioVideo.getCid())) {
                request.setCid(radioVideo.getCid());
            }
            if (!TextUtils.isEmpty(radioVideo.getGenre())) {
                request.setGenre(radioVideo.getGenre());
            }
            if (!TextUtils.isEmpty(radioVideo.getPid())) {
                request.setPid(radioVideo.getPid());
            }
            if (!TextUtils.isEmpty(radioVideo.getVid())) {
                request.setVid(radioVideo.getVid());
            }
        }

        // Sent in every case, even with no video, playlist or source.
        request.send();
    }
}
