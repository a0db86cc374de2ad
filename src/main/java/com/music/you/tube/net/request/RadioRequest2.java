/*
 * Sends the inherited radio parameters plus use_seed and seed to radio/tracks, and reads
 * RadioVideoResult through the parent's parse.
 */
package com.music.you.tube.net.request;

/**
 * Fetches the next radio tracks: by seed (a station playlist or a video) when useSeed is set,
 * otherwise by the radio parameters, or a shuffle when there are none.
 */
public class RadioRequest2 extends RadioRequest {

    public RadioRequest2() {
        super("radio/tracks");
    }

    public void setUseSeed(boolean useSeed) {
        // Sent as "true" or "false".
        params.put("use_seed", String.valueOf(useSeed));
    }

    public void setSeedId(String seedId) {
        params.put("seed", seedId);
    }
}
