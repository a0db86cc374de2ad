/*
 * Gson target for the keys answer; the field name akey must match the JSON key.
 */
package com.music.you.tube.net.result;

public class ApiKeyResult {
    private String akey;

    public String getAkey() {
        return akey;
    }
}
