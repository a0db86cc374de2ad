package com.music.you.tube.event.player;

/**
 * The player started playing.
 */
public class ChangeEvent {
}
