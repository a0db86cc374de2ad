package com.music.you.tube.event.radio;

/**
 * A radio station was clicked.
 */
public class RadioClickEvent {
}
