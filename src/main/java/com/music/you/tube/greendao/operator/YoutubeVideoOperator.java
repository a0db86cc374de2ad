/*
 * Singleton wrapper over greenDAO's YouTubeVideoDao, the store of video rows that also carry a
 * HistoryTime and a favourite flag. The DAO is taken lazily from the GreenDaoManager session and
 * cached. Methods log and swallow exceptions, and reads return null or an empty list on failure.
 * PlayListVideoOperator calls loadById here to turn playlist links into videos, and isFavorite
 * builds on loadById too.
 */
package com.music.you.tube.greendao.operator;

import com.music.you.tube.greendao.GreenDaoManager;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.greendao.gen.YouTubeVideoDao;
import com.music.you.tube.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class YoutubeVideoOperator {
    private static YoutubeVideoOperator mInstance;

    private YouTubeVideoDao youTubeVideoDao;

    public static YoutubeVideoOperator getInstance() {
        if (mInstance == null) {
            mInstance = new YoutubeVideoOperator();
        }
        return mInstance;
    }

    private YoutubeVideoOperator() {

    }

    public void delete(YouTubeVideo youTubeVideo) {
        try {
            getYoutubeVideoDao().delete(youTubeVideo);
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
    }

    /**
     * Counts a HistoryTime above zero as a history entry and returns at most 100 such videos,
     * largest HistoryTime first. A row with HistoryTime 0 is left out.
     */
    public List<YouTubeVideo> getAllHistoryRecords() {
        List<YouTubeVideo> youTubeVideoList = null;
        try {
            QueryBuilder queryBuilder = getYoutubeVideoDao().queryBuilder();
            queryBuilder.where(YouTubeVideoDao.Properties.HistoryTime.gt(0L)).orderDesc(YouTubeVideoDao.Properties.HistoryTime);
            youTubeVideoList = queryBuilder.limit(100).list();
            if (youTubeVideoList != null) {
                Logger.debug("HistoryList size:" + youTubeVideoList.size());
            }
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
            youTubeVideoList = new ArrayList<>();
        }
        return youTubeVideoList;
    }

    /**
     * Selects rows whose IsFavorite is true and orders them by HistoryTime descending, so the
     * favourite with the largest HistoryTime comes first. A failure gives an empty list.
     */
    public List<YouTubeVideo> getAllFavorite() {
        List<YouTubeVideo> youTubeVideoList = null;
        try {
            QueryBuilder queryBuilder = getYoutubeVideoDao().queryBuilder();
            queryBuilder.where(YouTubeVideoDao.Properties.IsFavorite.eq(true)).orderDesc(YouTubeVideoDao.Properties.HistoryTime);
            youTubeVideoList = queryBuilder.list();
            Logger.debug("DB favorite:");
            if (youTubeVideoList != null) {
                Logger.debug("favorite size:" + youTubeVideoList.size());
                Logger.debug(youTubeVideoList.toString());
            }
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
            youTubeVideoList = new ArrayList<>();
        }
        return youTubeVideoList;
    }

    /**
     * Cached after the first lookup from the GreenDaoManager session.
     */
    public YouTubeVideoDao getYoutubeVideoDao() {
        if (youTubeVideoDao == null) {
            youTubeVideoDao = GreenDaoManager.getInstance().getSession().getYouTubeVideoDao();
        }
        return youTubeVideoDao;
    }

    public void insert(YouTubeVideo youTubeVideo) {
        try {
            getYoutubeVideoDao().insert(youTubeVideo);
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
    }

    /**
     * insertInTx stores the list in one transaction, so one failing row, such as an existing id,
     * leaves none of them saved.
     */
    public void insertList(List<YouTubeVideo> youTubeVideoList) {
        try {
            getYoutubeVideoDao().insertInTx(youTubeVideoList);
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
    }

    /**
     * Returns false both when no row has this id and when loadById failed and logged an error.
     * Callers therefore cannot tell a missing video from one that is not a favourite.
     */
    public boolean isFavorite(String videoId) {
        YouTubeVideo video = loadById(videoId);
        if (video == null) return false;
        return video.getIsFavorite();
    }

    public List<YouTubeVideo> loadAll() {
        List<YouTubeVideo> youTubeVideoList = null;
        try {
            youTubeVideoList = getYoutubeVideoDao().loadAll();
            Logger.debug("All YouTubeVideo:" + youTubeVideoList.size());
            for (YouTubeVideo youTubeVideo : youTubeVideoList) {
                Logger.debug(youTubeVideo.toString());
            }
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
            youTubeVideoList = new ArrayList<>();
        }
        return youTubeVideoList;
    }

    /**
     * Primary-key lookup. A null result means either no row or a logged failure.
     */
    public YouTubeVideo loadById(String videoId) {
        YouTubeVideo youTubeVideo = null;
        try {
            youTubeVideo = getYoutubeVideoDao().load(videoId);
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
        return youTubeVideo;
    }

    public void update(YouTubeVideo youTubeVideo) {
        try {
            getYoutubeVideoDao().update(youTubeVideo);
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
    }
}
