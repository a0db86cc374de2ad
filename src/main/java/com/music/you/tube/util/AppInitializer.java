/*
 * Startup step that asks ApiKeyManager to fetch the API key.
 */
package com.music.you.tube.util;

/**
 * Setup that may run any number of times: the API key is fetched only while it is still missing.
 */
public class AppInitializer {
    public static void init() {
        ApiKeyManager.fetchApiKey();
    }
}
