package com.music.you.tube.event.player;

/**
 * The player is ready.
 */
public class ReadyEvent {
}
