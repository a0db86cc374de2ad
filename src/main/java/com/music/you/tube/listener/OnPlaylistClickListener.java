package com.music.you.tube.listener;

import com.music.you.tube.greendao.entity.YouTubePlaylist;

public interface OnPlaylistClickListener {
    void onPlaylistClicked(YouTubePlaylist playlist, int position);
}
