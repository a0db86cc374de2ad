/*
 * Immutable: carries the intent to start for the consent screen; PlaylistLoader posts one with the
 * account chooser.
 */
package com.music.you.tube.event.playlist;

import android.content.Intent;

/**
 * Account access needs the user's consent; the intent asks for it.
 */
public class AuthRecoverableEvent {

    private final Intent intent;

    public AuthRecoverableEvent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
