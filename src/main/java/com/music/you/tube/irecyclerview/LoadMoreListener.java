package com.music.you.tube.irecyclerview;

public interface LoadMoreListener {
    void onLoadMore();
}
