package com.music.you.tube.event.radio;

/**
 * The radio track was disliked; the next track is asked for.
 */
public class DislikeEvent {
}
