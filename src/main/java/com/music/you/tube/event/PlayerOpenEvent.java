package com.music.you.tube.event;

/**
 * Asks for the player panel to open.
 */
public class PlayerOpenEvent {
}
