package com.music.you.tube.event.radio;

/**
 * The radio stations changed; the radio list refreshes.
 */
public class RadioPlaylistSelectedEvent {
}
