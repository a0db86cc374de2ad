/*
 * Runs off the main thread as a support AsyncTaskLoader and pages through the account's playlists,
 * with the credential as request initializer. Each playlist is converted with
 * YouTubeApi.toPlaylist. A null result covers both the missing-account case, which also posts the
 * event, and any failed request.
 */
package com.music.you.tube.data;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.PlaylistListResponse;
import com.music.you.tube.event.playlist.AuthRecoverableEvent;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.util.ApiKeyManager;
import com.music.you.tube.util.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The signed-in account's YouTube playlists, all pages, read with CredentialManager's credential.
 * Without a selected account it posts AuthRecoverableEvent with the account chooser and returns
 * null; a failed request also returns null.
 */
public class PlaylistLoader extends AsyncTaskLoader<List<YouTubePlaylist>> {

    public PlaylistLoader(Context context) {
        super(context);
    }

    @Override
    public List<YouTubePlaylist> loadInBackground() {
        GoogleAccountCredential credential = CredentialManager.getCredential();
        // No account is chosen yet, so the chooser intent goes out on the default EventBus and no
        // request is sent.
        if (credential.getSelectedAccountName() == null) {
            EventBus.getDefault().post(new AuthRecoverableEvent(credential.newChooseAccountIntent()));
            return null;
        }
        try {
            YouTube youTube = YouTubeApi.build(credential);
            List<YouTubePlaylist> playlists = new ArrayList<>();
            String token = null;
            // Follows nextPageToken until the server stops sending one, and the null token on the
            // first pass asks for page one; e.g. 120 playlists take three requests of 50.
            do {
                PlaylistListResponse page = youTube.playlists().list(Arrays.asList("snippet", "contentDetails"))
                        .setKey(ApiKeyManager.getApiKey(getContext()))
                        .setMine(true)
                        .setPageToken(token)
                        .setMaxResults(YouTubeApi.PAGE_SIZE)
                        .execute();
                for (Playlist item : page.getItems()) {
                    playlists.add(YouTubeApi.toPlaylist(item));
                }
                token = page.getNextPageToken();
            } while (token != null);
            return playlists;
        } catch (Exception e) {
            // Any failure, even on a later page, drops the playlists already read.
            Logger.error(e.getMessage(), e);
            return null;
        }
    }
}
