package com.music.you.tube.event.player;

/**
 * The player stopped.
 */
public class StoppedEvent {
}
