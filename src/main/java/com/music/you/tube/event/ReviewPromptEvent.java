package com.music.you.tube.event;

/**
 * Asks for the review dialog.
 */
public class ReviewPromptEvent {
}
