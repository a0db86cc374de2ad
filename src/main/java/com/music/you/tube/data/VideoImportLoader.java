/*
 * Walks each playlist id in turn: it fetches a page of item ids, then those videos' details
 * through YouTubeApi, and writes rows through YoutubeVideoOperator and PlayListVideoOperator. The
 * returned list holds every video id seen, including ones already stored or linked. It can repeat
 * an id that occurs in more than one playlist.
 */
package com.music.you.tube.data;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.music.you.tube.greendao.entity.PlaylistVideo;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.greendao.operator.PlayListVideoOperator;
import com.music.you.tube.greendao.operator.YoutubeVideoOperator;
import com.music.you.tube.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Imports the videos of the given playlists (all pages, read with CredentialManager's
 * credential): each video becomes a YouTubeVideo row unless one is stored already, and gets a
 * PlaylistVideo link unless the link exists. Link times count down from now in playlist order, so
 * loadByPlaylistId returns the playlist's own order. Returns the ids of the videos linked; a
 * playlist whose request fails is skipped.
 */
public class VideoImportLoader extends AsyncTaskLoader<List<String>> {
    private List<String> playlistIds;

    public VideoImportLoader(Context context, List<String> playlistIds) {
        super(context);
        this.playlistIds = playlistIds;
    }

    @Override
    public List<String> loadInBackground() {
        List<String> stored = new ArrayList<>();
        // One client, built with the account credential, serves every playlist.
        YouTube youTube = YouTubeApi.build(CredentialManager.getCredential());
        for (String playlistId : playlistIds) {
            try {
                // Reset for each playlist, so each playlist's link times count down from the
                // moment that playlist starts.
                long time = System.currentTimeMillis();
                String token = null;
                do {
                    PlaylistItemListResponse page = YouTubeApi.playlistItems(getContext(), youTube, playlistId, token);
                    for (YouTubeVideo video : YouTubeApi.videos(getContext(), youTube, YouTubeApi.videoIds(page))) {
                        if (YoutubeVideoOperator.getInstance().loadById(video.getId()) == null) {
                            YoutubeVideoOperator.getInstance().insert(video);
                        }
                        if (PlayListVideoOperator.getInstance().loadByPlaylistIdAndVideoId(playlistId, video.getId()) == null) {
                            // Post-decrement: with a start of 1000 the first new link gets "1000"
                            // and the next gets "999"; a link that already exists does not use up
                            // a value.
                            PlayListVideoOperator.getInstance().insert(new PlaylistVideo(playlistId, video.getId(), "" + time--));
                        }
                        stored.add(video.getId());
                    }
                    token = page.getNextPageToken();
                } while (token != null);
            } catch (Exception e) {
                // A failure ends only the current playlist; the rows and ids from its earlier
                // pages stay.
                Logger.error(e.getMessage(), e);
            }
        }
        return stored;
    }
}
