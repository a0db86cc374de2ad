package com.music.you.tube.event.review;

/**
 * The floating window left its full-size state.
 */
public class MaxStateEvent {
}
