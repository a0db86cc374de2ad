/*
 * GETs the artists path for one video. The caller builds the vid parameter with buildParams and
 * hands it to setParams before execute.
 */
package com.music.you.tube.net.request;

import com.music.you.tube.net.result.ArtistResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the artists of a video.
 */
public class ArtistRequest extends ServerRequest<ArtistResult> {

    public ArtistRequest() {
        super("artists");
    }

    public static Map<String, String> buildParams(String videoId) {
        Map<String, String> params = new HashMap<>();
        params.put("vid", videoId);
        return params;
    }

    public void setParams(Map<String, String> params) {
        // putAll merges: a key already set is overwritten and the others are kept.
        this.params.putAll(params);
    }

    @Override
    protected ArtistResult parse(String json) {
        return GSON.fromJson(json, ArtistResult.class);
    }

    @Override
    protected boolean isEmpty(ArtistResult result) {
        // A null answer, a missing items list and an empty one all go to onEmpty instead of
        // onSuccess.
        return result == null || result.getItems() == null || result.getItems().isEmpty();
    }
}
