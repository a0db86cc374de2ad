package com.music.you.tube.event.display;

/**
 * Asks the lock screen to toggle its brightness.
 */
public class BrightnessEvent {
}
