/*
 * Checks the query rules of the greenDAO operators against the app's shared DaoSession: which
 * videos count as history and how that list is ordered and capped, how playlist-video links are
 * ordered and skip videos that no longer exist, how search history is capped and matched, and that
 * MySQLiteOpenHelper keeps existing rows. @Before wipes the three tables because the session
 * outlives each test.
 */
package com.music.you.tube.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.music.you.tube.greendao.entity.PlaylistVideo;
import com.music.you.tube.greendao.entity.SearchHistory;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.greendao.gen.DaoSession;
import com.music.you.tube.greendao.gen.YouTubeVideoDao;
import com.music.you.tube.greendao.gen.DaoMaster;
import com.music.you.tube.greendao.operator.PlayListVideoOperator;
import com.music.you.tube.greendao.operator.SearchHistoryOperator;
import com.music.you.tube.greendao.operator.YoutubeVideoOperator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GreenDaoOperatorTest {

    @Before
    public void clear() {
        DaoSession session = GreenDaoManager.getInstance().getSession();
        session.getYouTubeVideoDao().deleteAll();
        session.getPlaylistVideoDao().deleteAll();
        session.getSearchHistoryDao().deleteAll();
    }

    /**
     * Only id, title "t" + id, the favorite flag and the history time vary; the other constructor
     * arguments stay empty or null.
     */
    private static YouTubeVideo video(String id, boolean favorite, String historyTime) {
        return new YouTubeVideo(id, "t" + id, "", "", "", null, favorite, historyTime);
    }

    @Test
    public void historyKeepsTimedVideosNewestFirstAtMost100() {
        YoutubeVideoOperator op = YoutubeVideoOperator.getInstance();
        // 103 rows go in: one without a history time, one timed "0" and 101 timed "1" to "101".
        // The capped, newest-first history keeps v101 down to v2, so v1, "zero" and "none" are
        // left out.
        op.insert(video("none", true, null));
        op.insert(video("zero", false, "0"));
        for (int i = 1; i <= 101; i++) {
            op.insert(video("v" + i, false, "" + i));
        }
        List<YouTubeVideo> history = op.getAllHistoryRecords();
        assertEquals(100, history.size());
        assertEquals("v101", history.get(0).getId());
        assertEquals("v2", history.get(99).getId());

        // Only "none" is a favorite; being a favorite does not depend on having a history time.
        List<YouTubeVideo> favorites = op.getAllFavorite();
        assertEquals(1, favorites.size());
        assertTrue(op.isFavorite("none"));
        // One id is one video in a hash set too, as it is in a list.
        assertEquals(1, new HashSet<>(Arrays.asList(video("v1", false, null), video("v1", true, "1"))).size());
    }

    @Test
    public void playlistVideosNewestLinkFirstSkippingGoneVideos() {
        YoutubeVideoOperator.getInstance().insert(video("a", false, null));
        YoutubeVideoOperator.getInstance().insert(video("b", false, null));
        PlayListVideoOperator op = PlayListVideoOperator.getInstance();
        // In playlist "p" the newest link points at "gone", which has no video row, so only b
        // (2000) and a (1000) come back, newest link first. The link in "other" is never included.
        op.insert(new PlaylistVideo("p", "a", "1000"));
        op.insert(new PlaylistVideo("p", "gone", "3000"));
        op.insert(new PlaylistVideo("p", "b", "2000"));
        op.insert(new PlaylistVideo("other", "a", "5000"));

        List<YouTubeVideo> videos = op.loadByPlaylistId("p");
        assertEquals(2, videos.size());
        assertEquals("b", videos.get(0).getId());

        PlaylistVideo link = op.loadByPlaylistIdAndVideoId("p", "a");
        // Raising the link time to 9000 moves "a" ahead of "b".
        link.setUpdateTime("9000");
        op.update(link);
        assertEquals("a", op.loadByPlaylistId("p").get(0).getId());
        // Removing a link leaves the video and its links in other playlists in place, so "other"
        // still returns one.
        op.delete(link);
        assertEquals(1, op.loadByPlaylistId("p").size());
        assertEquals(1, op.loadByPlaylistId("other").size());
    }

    @Test
    public void searchHistoryNewestFiveAndLike() {
        SearchHistoryOperator op = SearchHistoryOperator.getInstance();
        String[] words = {"rock", "pop", "jazz", "rock live", "blues", "folk rock"};
        for (int i = 0; i < words.length; i++) {
            // Times 100 to 105 follow array order, so "folk rock" is newest and "rock" oldest.
            op.insert(new SearchHistory(words[i], "" + (100 + i)));
        }
        List<SearchHistory> all = op.loadAll();
        // loadAll returns only the newest five, dropping "rock", yet loadLike still finds "rock".
        // The cap therefore applies when reading, not when inserting.
        assertEquals(5, all.size());
        assertEquals("folk rock", all.get(0).getSearchContent());

        // Matching ignores case and the word's position: "ROCK" finds rock, rock live and folk
        // rock, newest first, so the oldest, "rock", is last.
        List<SearchHistory> like = op.loadLike("ROCK");
        assertEquals(3, like.size());
        assertEquals("rock", like.get(2).getSearchContent());
    }

    @Test
    public void upgradeKeepsRows() {
        Context context = RuntimeEnvironment.getApplication();
        // Version 1 of the file has its own YOU_TUBE_VIDEO table with an extra OLD_COLUMN and one
        // row.
        SQLiteOpenHelper old = new SQLiteOpenHelper(context, "upgrade.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE \"YOU_TUBE_VIDEO\" (\"ID\" TEXT PRIMARY KEY NOT NULL, \"TITLE\" TEXT, \"OLD_COLUMN\" TEXT)");
                db.execSQL("INSERT INTO \"YOU_TUBE_VIDEO\" VALUES (?, ?, ?)", new Object[]{"v1", "kept", "x"});
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Opening the database runs onCreate and writes the row; closing it lets
        // MySQLiteOpenHelper open the same file next.
        old.getWritableDatabase();
        old.close();

        SQLiteDatabase db = new MySQLiteOpenHelper(context, "upgrade.db", null).getWritableDatabase();
        YouTubeVideoDao dao = new DaoMaster(db).newSession().getYouTubeVideoDao();
        // The row written by the old schema is still there after MySQLiteOpenHelper opens the
        // file: the title is unchanged and there is still exactly one row.
        assertEquals("kept", dao.load("v1").getTitle());
        assertEquals(1, dao.count());
        db.close();
    }
}
