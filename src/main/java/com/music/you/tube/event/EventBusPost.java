package com.music.you.tube.event;

/**
 * Placeholder event; nothing posts it.
 */
public class EventBusPost {
}
