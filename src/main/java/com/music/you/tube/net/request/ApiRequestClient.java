/*
 * GETs the keys path and lets Gson read the answer into ApiKeyResult, whose akey holds the key.
 * KeyRequest hits the same path but reads a different field.
 */
package com.music.you.tube.net.request;

import com.music.you.tube.net.callback.ResultCallback;
import com.music.you.tube.net.result.ApiKeyResult;

/**
 * Fetches the YouTube API key from the server's keys answer.
 */
public class ApiRequestClient extends ServerRequest<ApiKeyResult> {

    public ApiRequestClient() {
        super("keys");
    }

    public void request(ResultCallback<ApiKeyResult> callback) {
        execute(callback);
    }

    @Override
    protected ApiKeyResult parse(String json) {
        return GSON.fromJson(json, ApiKeyResult.class);
    }
}
