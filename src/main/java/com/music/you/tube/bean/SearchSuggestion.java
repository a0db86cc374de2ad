/*
 * Immutable text with a flag that tells a history entry from an online suggestion; equals and
 * hashCode look only at the text, null included.
 */
package com.music.you.tube.bean;

/**
 * A history entry or an online suggestion. Two suggestions with the same text are equal, whatever
 * their origin.
 */
public class SearchSuggestion {
    private boolean history;
    private String text;

    public SearchSuggestion(boolean isHistory, String text) {
        this.history = isHistory;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public boolean isHistory() {
        return history;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SearchSuggestion)) {
            return false;
        }
        String other = ((SearchSuggestion) o).text;
        return text == null ? other == null : text.equals(other);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a history "jazz" and an online "jazz" share a hash, so a set
        // keeps whichever was added first.
        return text == null ? 0 : text.hashCode();
    }

    @Override
    public String toString() {
        return text;
    }
}
