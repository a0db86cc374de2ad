/*
 * Gson target for the radio answer; items stays null when the key is absent.
 */
package com.music.you.tube.net.result;

import com.music.you.tube.net.model.RadioVideo;

import java.util.List;

public class RadioVideoResult {
    private List<RadioVideo> items;

    public List<RadioVideo> getItems() {
        return items;
    }
}
