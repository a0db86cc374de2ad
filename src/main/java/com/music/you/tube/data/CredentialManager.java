/*
 * Process-wide static slot: getCredential returns null until setCredential has run, and each set
 * replaces the value for every reader.
 */
package com.music.you.tube.data;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

/**
 * Holds the account credential MainActivity builds, for the loaders that read the user's own
 * YouTube data.
 */
public class CredentialManager {
    private static GoogleAccountCredential credential;

    public static GoogleAccountCredential getCredential() {
        return credential;
    }

    public static void setCredential(GoogleAccountCredential credential) {
        CredentialManager.credential = credential;
    }
}
