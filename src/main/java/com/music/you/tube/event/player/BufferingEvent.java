package com.music.you.tube.event.player;

/**
 * The player is buffering.
 */
public class BufferingEvent {
}
