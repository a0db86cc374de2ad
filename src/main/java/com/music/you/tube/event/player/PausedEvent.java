package com.music.you.tube.event.player;

/**
 * The player paused.
 */
public class PausedEvent {
}
