package com.music.you.tube.event.player;

/**
 * The current track ended.
 */
public class CompleteEvent {
}
