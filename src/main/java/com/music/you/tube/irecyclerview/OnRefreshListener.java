package com.music.you.tube.irecyclerview;

public interface OnRefreshListener {
    void onRefresh();
}
