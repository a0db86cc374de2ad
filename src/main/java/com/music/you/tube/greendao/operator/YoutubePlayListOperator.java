package com.music.you.tube.greendao.operator;

import com.music.you.tube.greendao.GreenDaoManager;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.gen.YouTubePlaylistDao;
import com.music.you.tube.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the greenDAO YouTubePlaylistDao. Exceptions are logged and not rethrown. loadAll falls
 * back to an empty list and loadById to null.
 */
public class YoutubePlayListOperator {
    private static YoutubePlayListOperator mInstance;

    private YouTubePlaylistDao youTubePlaylistDao;

    public static YoutubePlayListOperator getInstance() {
        if (mInstance == null) {
            mInstance = new YoutubePlayListOperator();
        }
        return mInstance;
    }

    private YoutubePlayListOperator() {

    }

    public void delete(YouTubePlaylist youTubeVideo) {
        try {
            getYouTubePlaylistDao().delete(youTubeVideo);
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
    }

    public YouTubePlaylistDao getYouTubePlaylistDao() {
        if (youTubePlaylistDao == null) {
            youTubePlaylistDao = GreenDaoManager.getInstance().getSession().getYouTubePlaylistDao();
        }
        return youTubePlaylistDao;
    }

    public void insert(YouTubePlaylist youTubeVideo) {
        try {
            getYouTubePlaylistDao().insert(youTubeVideo);
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
    }

    /**
     * Uses insert-or-replace in one transaction, so rows whose key already exists are overwritten
     * instead of failing the batch, unlike insert().
     */
    public void insertList(List<YouTubePlaylist> youTubeVideoList) {
        try {
            getYouTubePlaylistDao().insertOrReplaceInTx(youTubeVideoList);
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
    }

    /**
     * Logs every row at debug level, so cost grows with table size.
     */
    public List<YouTubePlaylist> loadAll() {
        List<YouTubePlaylist> youTubeVideoList = null;
        try {
            youTubeVideoList = getYouTubePlaylistDao().loadAll();
            Logger.debug("All YouTubeVideo:" + youTubeVideoList.size());
            for (YouTubePlaylist youTubeVideo : youTubeVideoList) {
                Logger.debug(youTubeVideo.toString());
            }
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
            youTubeVideoList = new ArrayList<>();
        }
        return youTubeVideoList;
    }

    /**
     * Primary-key lookup. Returns null both when no row exists and when the load throws.
     */
    public YouTubePlaylist loadById(String videoId) {
        YouTubePlaylist youTubeVideo = null;
        try {
            youTubeVideo = getYouTubePlaylistDao().load(videoId);
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
        return youTubeVideo;
    }

    public void update(YouTubePlaylist youTubeVideo) {
        try {
            getYouTubePlaylistDao().update(youTubeVideo);
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
    }
}
