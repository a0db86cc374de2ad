package com.music.you.tube.event.playmode;

/**
 * The play mode changed; the player panel refreshes its icon.
 */
public class PlayerRefreshEvent {
}
