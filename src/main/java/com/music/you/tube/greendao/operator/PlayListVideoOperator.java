/*
 * Wraps the greenDAO PlaylistVideoDao in a lazily created singleton that links playlists to videos
 * through their ids. Every method reaches the DAO through getPlaylistVideoDao, which takes it from
 * the GreenDaoManager session on first use and caches it, so that session must be ready before the
 * first call. Exceptions are caught and logged. Writes then simply stop, and reads fall back to
 * null or an empty list instead of throwing. loadByPlaylistId turns each link into a full
 * YouTubeVideo through YoutubeVideoOperator, so it also depends on the video table.
 */
package com.music.you.tube.greendao.operator;

import com.music.you.tube.greendao.GreenDaoManager;
import com.music.you.tube.greendao.entity.PlaylistVideo;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.greendao.gen.PlaylistVideoDao;
import com.music.you.tube.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class PlayListVideoOperator {
    private static PlayListVideoOperator mInstance;

    private PlaylistVideoDao playlistVideoDao;

    public static PlayListVideoOperator getInstance() {
        if (mInstance == null) {
            mInstance = new PlayListVideoOperator();
        }
        return mInstance;
    }

    private PlayListVideoOperator() {

    }

    public void delete(PlaylistVideo playlistVideo) {
        try {
            getPlaylistVideoDao().delete(playlistVideo);
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
    }

    /**
     * Loads the matching rows first and then deletes them one at a time. Each delete is a separate
     * call, so an exception partway through leaves the rows already deleted gone and the rest
     * still in place.
     */
    public void deleteByPlaylistId(String playlistId) {
        try {
            QueryBuilder queryBuilder = getPlaylistVideoDao().queryBuilder();
            queryBuilder.where(PlaylistVideoDao.Properties.PlayListId.eq(playlistId));
            List<PlaylistVideo> list = queryBuilder.list();
            if (list != null && list.size() > 0) {
                for (PlaylistVideo playlistVideo : list) {
                    getPlaylistVideoDao().delete(playlistVideo);
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
    }

    /**
     * Looks the DAO up only on the first call and returns the same object afterwards, so a later
     * change of the session behind GreenDaoManager is not picked up.
     */
    public PlaylistVideoDao getPlaylistVideoDao() {
        if (playlistVideoDao == null) {
            playlistVideoDao = GreenDaoManager.getInstance().getSession().getPlaylistVideoDao();
        }
        return playlistVideoDao;
    }

    public void insert(PlaylistVideo playlistVideo) {
        try {
            getPlaylistVideoDao().insert(playlistVideo);
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
    }

    /**
     * insertInTx writes the whole list in one transaction, so a failing row, such as a duplicate
     * key, means none of the list is stored, and the error is only logged.
     */
    public void insertList(List<PlaylistVideo> playlistVideoList) {
        try {
            getPlaylistVideoDao().insertInTx(playlistVideoList);
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
    }

    public List<PlaylistVideo> loadAll() {
        List<PlaylistVideo> playlistVideoList = null;
        try {
            playlistVideoList = getPlaylistVideoDao().loadAll();
            Logger.debug("All PlaylistVideo:" + playlistVideoList.size());
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
            playlistVideoList = new ArrayList<>();
        }
        return playlistVideoList;
    }

    /**
     * Returns the videos of a playlist, newest UpdateTime first, by looking up each link's video
     * id in the video table. Links whose video row is missing are skipped, so three links with one
     * missing video give a two-item list. Any exception throws away partial results and returns an
     * empty list.
     */
    public List<YouTubeVideo> loadByPlaylistId(String playlistId) {
        List<YouTubeVideo> youTubeVideoList = null;
        try {
            youTubeVideoList = new ArrayList<>();
            QueryBuilder queryBuilder = getPlaylistVideoDao().queryBuilder();
            queryBuilder.where(PlaylistVideoDao.Properties.PlayListId.eq(playlistId)).orderDesc(PlaylistVideoDao.Properties.UpdateTime);
            List<PlaylistVideo> playlistVideoList = queryBuilder.list();
            Logger.debug("DB PlaylistVideo:");
            if (playlistVideoList != null) {
                Logger.debug("PlaylistVideo size:" + playlistVideoList.size());
                Logger.debug(playlistVideoList.toString());
                for (PlaylistVideo playlistVideo : playlistVideoList) {
                    YouTubeVideo youTubeVideo = YoutubeVideoOperator.getInstance().loadById(playlistVideo.getVideoId());
                    if (youTubeVideo != null) youTubeVideoList.add(youTubeVideo);
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
            youTubeVideoList = new ArrayList<>();
        }
        return youTubeVideoList;
    }

    /**
     * Narrows by playlist in the query and by video id in Java. If there are duplicate links, the
     * first match in UpdateTime-descending order, the most recently updated one, is returned.
     * Returns null when nothing matches or the query fails.
     */
    public PlaylistVideo loadByPlaylistIdAndVideoId(String playlistId, String videoId) {
        PlaylistVideo playlistVideo = null;
        try {
            QueryBuilder queryBuilder = getPlaylistVideoDao().queryBuilder();
            queryBuilder.where(PlaylistVideoDao.Properties.PlayListId.eq(playlistId));
            queryBuilder.orderDesc(PlaylistVideoDao.Properties.UpdateTime);
            List<PlaylistVideo> playlistVideoList = queryBuilder.list();
            for (PlaylistVideo candidate : playlistVideoList) {
                if (candidate.getVideoId().equals(videoId)) {
                    playlistVideo = candidate;
                    break;
                }
            }
            if (playlistVideo == null) return playlistVideo;
            Logger.debug("PlaylistVideo :" + playlistVideo.toString());
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }

        return playlistVideo;
    }

    public void update(PlaylistVideo playlistVideo) {
        try {
            getPlaylistVideoDao().update(playlistVideo);
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }

    }
}
