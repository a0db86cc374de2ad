/*
 * Immutable pair of the player's numeric code and message, both fixed at construction and read
 * through getters.
 */
package com.music.you.tube.event.player;

/**
 * The player reported an error code with its message.
 */
public class ErrorEvent {

    private final int code;
    private final String message;

    public ErrorEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
