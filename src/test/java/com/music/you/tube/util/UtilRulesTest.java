/*
 * Checks utility rules: count and duration text, and the source tag built from PlaybackPrefs
 * flags. It also checks that DeviceIds.addToPlaylist writes videos and playlist links through the
 * greenDAO operators, including its playlist choice dialog.
 */
package com.music.you.tube.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.greendao.operator.PlayListVideoOperator;
import com.music.you.tube.greendao.operator.YoutubePlayListOperator;
import com.music.you.tube.greendao.operator.YoutubeVideoOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void countsAndDurations() {
        assertEquals("999", CountUtils.formatCount(999));
        // Values are cut to one decimal, not rounded: 1250 gives 1.2K, and 1299999 gives 1.2M
        // where rounding would give 1.3M; 3000000000 shows no ".0".
        assertEquals("1.2K", CountUtils.formatCount(1250));
        assertEquals("1.2M", CountUtils.formatCount(1299999));
        assertEquals("3B", CountUtils.formatCount(3000000000L));
        // Fractions of a second are dropped (75.9 gives 75 s, so 01:15), and minutes never roll
        // into hours, so 3600 s reads 60:00.
        assertEquals("01:15", DeviceIds.formatDuration(75.9));
        assertEquals("60:00", DeviceIds.formatDuration(3600));
    }

    @Test
    public void radioSourceTagFollowsTrackFlags() {
        PlaybackPrefs.reset();
        assertEquals("F", PlaybackPrefs.getSource());
        PlaybackPrefs.setCompleted(true);
        PlaybackPrefs.setSeeked(true);
        PlaybackPrefs.setPlayStarted(true);
        // The flags were set as completed, seeked, started, yet the tag reads P, S, C, so the
        // letters follow a fixed order rather than the call order.
        assertEquals("PSC", PlaybackPrefs.getSource());
        PlaybackPrefs.reset();
        PlaybackPrefs.setDisliked(true);
        assertEquals("D", PlaybackPrefs.getSource());
    }

    private static YouTubeVideo video(String id) {
        YouTubeVideo video = new YouTubeVideo();
        video.setId(id);
        video.setTitle("title " + id);
        return video;
    }

    /**
     * One test, since the operators keep their DAO across Robolectric's per-test databases.
     */
    @Test
    public void addToPlaylistStoresVideoAndOneLink() {
        YouTubePlaylist playlist = new YouTubePlaylist("p1", "First", "", true);
        YoutubePlayListOperator.getInstance().insert(playlist);
        YoutubePlayListOperator.getInstance().insert(new YouTubePlaylist("p2", "Second", "", true));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceIds.addToPlaylist(activity, video("v1"), playlist);
        // Adding the same video to the same playlist twice leaves one link.
        DeviceIds.addToPlaylist(activity, video("v1"), playlist);
        assertNotNull(YoutubeVideoOperator.getInstance().loadById("v1"));
        assertEquals(1, PlayListVideoOperator.getInstance().loadByPlaylistId("p1").size());

        // Without a playlist the user's playlists are offered and the chosen one gets the video.
        DeviceIds.addToPlaylist(activity, video("v2"), null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, dialog.getItems().size());
        // The index is looked up by title, so the test does not rely on the order in which
        // playlists are offered.
        int second = dialog.getItems().indexOf("Second");
        // Selects the item by calling the dialog's selection callback directly, with a throwaway
        // view.
        dialog.onItemSelected(dialog, new android.view.View(activity), second, "Second", false);
        assertNotNull(PlayListVideoOperator.getInstance().loadByPlaylistIdAndVideoId("p2", "v2"));
    }
}
