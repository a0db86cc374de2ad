/*
 * Reads clock_key from the keys answer as text. A missing key parses to null, which the default
 * isEmpty turns into onEmpty.
 */
package com.music.you.tube.net.request;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Fetches the clock key ("0" = stop playback on screen-off) from the server's keys answer and
 * delivers it as a String; an answer without it is empty.
 */
public class KeyRequest extends ServerRequest<String> {

    public KeyRequest() {
        super("keys");
    }

    @Override
    protected String parse(String json) {
        // getAsString also turns a numeric 0 into "0". A key present with a JSON null value throws
        // here, and ServerRequest reports that as a failure.
        JsonElement key = GSON.fromJson(json, JsonObject.class).get("clock_key");
        return key == null ? null : key.getAsString();
    }
}
