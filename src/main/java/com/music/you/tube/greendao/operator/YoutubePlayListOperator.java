/*
 * Singleton wrapper over greenDAO's YouTubePlaylistDao for saving, listing and looking up
 * playlists by their string key. The DAO is fetched lazily from the GreenDaoManager session and
 * cached. Every operation logs and swallows exceptions, so reads return null or an empty list on
 * failure.
 */
package com.music.you.tube.greendao.operator;

import com.music.you.tube.greendao.GreenDaoManager;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.gen.YouTubePlaylistDao;
import com.music.you.tube.util.Logger;

import java.util.ArrayList;
import java.util.List;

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

    public void delete(YouTubePlaylist playlist) {
        try {
            getYouTubePlaylistDao().delete(playlist);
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

    /**
     * Plain insert: a playlist whose key already exists makes the insert fail. That failure is
     * only logged, and the stored row is left unchanged.
     */
    public void insert(YouTubePlaylist playlist) {
        try {
            getYouTubePlaylistDao().insert(playlist);
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
    }

    /**
     * Unlike insert, this uses insertOrReplaceInTx, so a playlist whose key is already stored
     * overwrites the old row. The whole list is written within one transaction.
     */
    public void insertList(List<YouTubePlaylist> playlists) {
        try {
            getYouTubePlaylistDao().insertOrReplaceInTx(playlists);
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
    }

    /**
     * Logs each playlist at debug level before returning. A failure yields an empty list.
     */
    public List<YouTubePlaylist> loadAll() {
        List<YouTubePlaylist> playlists = null;
        try {
            playlists = getYouTubePlaylistDao().loadAll();
            Logger.debug("All YouTubeVideo:" + playlists.size());
            for (YouTubePlaylist playlist : playlists) {
                Logger.debug(playlist.toString());
            }
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
            playlists = new ArrayList<>();
        }
        return playlists;
    }

    /**
     * load looks up by primary key and gives null when no row has that id. A failure also returns
     * null.
     */
    public YouTubePlaylist loadById(String playlistId) {
        YouTubePlaylist playlist = null;
        try {
            playlist = getYouTubePlaylistDao().load(playlistId);
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
        return playlist;
    }

    public void update(YouTubePlaylist playlist) {
        try {
            getYouTubePlaylistDao().update(playlist);
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
    }
}
