package com.music.you.tube.event;

/**
 * Placeholder event for settings changes; nothing posts it.
 */
public class SettingsChangedEvent {
}
