package com.music.you.tube.listener;

/**
 * Actions on one item of a video list.
 */
public interface VideoActionListener<T> {
    void onItemClick(T item, int position);

    void onVideoStateChanged(T item, boolean isFavorite);

    void onSearchQuery(String query);
}
