package com.music.you.tube.event.playlist;

/**
 * Asks to import playlists from a YouTube account.
 */
public class ImportPlaylistEvent {
}
