/*
 * Mutable title holder whose toString returns the title, which is null until setTitle runs.
 */
package com.music.you.tube.bean;

/**
 * A menu entry with only a title.
 */
public class SimpleMenuItem {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return title;
    }
}
