/*
 * Holds the radio parameters as named string params. The public constructor targets
 * radio/feedback, which send() posts as JSON without a callback. The protected constructor lets
 * RadioRequest2 reuse the same setters against another path. parse and isEmpty serve any request
 * executed with a callback.
 */
package com.music.you.tube.net.request;

import com.music.you.tube.net.result.RadioVideoResult;

/**
 * Radio feedback (send) with its source tag; RadioRequest2 shares the radio parameters and reads
 * the tracks answer.
 */
public class RadioRequest extends ServerRequest<RadioVideoResult> {

    public RadioRequest() {
        super("radio/feedback");
    }

    /**
     * Lets a subclass aim the same parameters at another path.
     */
    protected RadioRequest(String path) {
        super(path);
    }

    public void setHasPlaylist(boolean hasPlaylist) {
        // Stored as the text "true" or "false", since params hold only strings.
        params.put("has_playlist", String.valueOf(hasPlaylist));
    }

    public void setPlaylistId(String playlistId) {
        params.put("playlist_id", playlistId);
    }

    public void setSource(String source) {
        params.put("source", source);
    }

    public void setArtistNames(String artistNames) {
        params.put("artist_names", artistNames);
    }

    public void setCid(String cid) {
        params.put("cid", cid);
    }

    public void setGenre(String genre) {
        params.put("genre", genre);
    }

    public void setPid(String pid) {
        params.put("pid", pid);
    }

    public void setVid(String vid) {
        params.put("vid", vid);
    }

    public void send() {
        post();
    }

    @Override
    protected RadioVideoResult parse(String json) {
        return GSON.fromJson(json, RadioVideoResult.class);
    }

    @Override
    protected boolean isEmpty(RadioVideoResult result) {
        // An answer with no tracks goes to onEmpty, not to onSuccess.
        return result == null || result.getItems() == null || result.getItems().isEmpty();
    }
}
