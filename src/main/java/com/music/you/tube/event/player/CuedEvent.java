package com.music.you.tube.event.player;

/**
 * A video is cued in the player.
 */
public class CuedEvent {
}
