/*
 * Runs the data layer's loaders and tasks against a StubServer under Robolectric and checks what
 * they return: page sizes, next-page tokens, ordering and formatted fields. Each test gets a new
 * server, points the app at it and sets the API key before any loader runs. This object is
 * registered on the default EventBus so that AuthRecoverableEvent posts collect in auth. @After
 * unregisters it and stops the server, so nothing carries over between tests.
 */
package com.music.you.tube.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.gson.Gson;
import com.music.you.tube.event.playlist.AuthRecoverableEvent;
import com.music.you.tube.greendao.GreenDaoManager;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.greendao.operator.PlayListVideoOperator;
import com.music.you.tube.loader.PlaylistVideoLoader;
import com.music.you.tube.loader.SearchLoader;
import com.music.you.tube.net.model.ArtistPlaylist;
import com.music.you.tube.task.PlaylistTask;
import com.music.you.tube.task.VideoTask;
import com.music.you.tube.util.ApiKeyManager;
import com.music.you.tube.StandIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class YouTubeDataTest {
    private StubServer server;
    private Context context;
    /**
     * JUnit 4 makes a new instance for each test method, so this list starts empty in every test
     * and only holds events posted while this instance is registered.
     */
    private final List<AuthRecoverableEvent> auth = new ArrayList<>();

    /**
     * EventBus's default thread mode delivers on the posting thread, so an event posted from
     * inside loadInBackground on the test thread is already in auth when the call returns.
     */
    @Subscribe
    public void on(AuthRecoverableEvent e) { auth.add(e); }

    @Before
    public void start() {
        server = StubServer.start(0);
        StandIn.pointAppAt(server);
        ApiKeyManager.apiKey = "stub-api-key";
        context = RuntimeEnvironment.getApplication();
        // Registration comes last and needs at least one @Subscribe method on this class, or
        // EventBus refuses it.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        // The default EventBus is process-wide; without unregistering, earlier test instances
        // would keep receiving events.
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /**
     * Search results mix videos and playlists; anything else that reaches here fails the cast.
     */
    private static String token(Object item) {
        return item instanceof YouTubeVideo ? ((YouTubeVideo) item).getNextToken() : ((YouTubePlaylist) item).getNextToken();
    }

    @Test
    public void searchPagesOnTheLastItemsToken() {
        // An empty token asks for the first page; the next page is requested with the token
        // carried by the last item of the previous one.
        List<Object> first = new SearchLoader(context, "e", "").loadInBackground();
        assertEquals(10, first.size());
        String next = token(first.get(9));
        assertNotNull(next);
        List<Object> second = new SearchLoader(context, "e", next).loadInBackground();
        // 10 results and then 5: the last item of the final page has a null token, which marks the
        // end, and here it is a playlist.
        assertEquals(5, second.size());
        assertNull(token(second.get(4)));
        assertTrue(second.get(4) instanceof YouTubePlaylist);
        // contains uses equals, so this proves the two pages share no item.
        for (Object o : second) assertFalse(first.contains(o));
        YouTubeVideo v = (YouTubeVideo) first.get(0);
        assertEquals("Nova Lane - Bright Lights", v.getTitle());
        assertEquals("3:20", v.getDuration());
        assertEquals("1.5M views", v.getViewCount());
    }

    @Test
    public void playlistLoaderReturnsTheAskedWindow() {
        YouTubePlaylist pl = new YouTubePlaylist("Pop Hits", "", "PLstub001", 4);
        // Arguments 1 and 2 ask for a window of two videos starting at index 1 of the 4-video
        // playlist, so the second and third videos come back.
        List<YouTubeVideo> page = new PlaylistVideoLoader(context, pl, 1, 2).loadInBackground();
        assertEquals(Arrays.asList("vid0000002b", "vid0000003c"), Arrays.asList(page.get(0).getId(), page.get(1).getId()));
        // A window of 49 from index 0 yields only the 4 videos that exist, so a count past the end
        // is cut short rather than failing.
        assertEquals(4, new PlaylistVideoLoader(context, pl, 0, 49).loadInBackground().size());
        assertEquals("PLstub001", page.get(0).getPlaylistId());
    }

    @Test
    public void artistVideosAndAlbums() {
        List<YouTubeVideo> top = new VideoTask(context, "ar1-top", "").load();
        assertEquals(3, top.size());
        assertNull(top.get(2).getNextToken());
        // Hours stay unpadded while minutes and seconds get two digits: PT1H2M5S gives 1, 02, 05,
        // so "1:02:05".
        assertEquals("1:02:05", YouTubeApi.formatDuration("PT1H2M5S"));
        Gson gson = new Gson();
        // Gson's fromJson(String) reads leniently, which is why the single quotes and unquoted
        // keys parse.
        List<ArtistPlaylist> albums = Arrays.asList(gson.fromJson("{id:'PLstub004'}", ArtistPlaylist.class),
                gson.fromJson("{id:'PLstub001'}", ArtistPlaylist.class));
        // The playlists come back in the order the albums were given: PLstub004 first, then
        // PLstub001 with its 4 videos.
        List<YouTubePlaylist> pls = new PlaylistTask(context, albums).load();
        assertEquals(2, pls.size());
        assertEquals("Nova Lane - First Album", pls.get(0).getTitle());
        assertEquals(4, pls.get(1).getNumberOfVideos());
        // An unknown id yields null, not an empty list.
        assertNull(new VideoTask(context, "nope", "").load());
    }

    @Test
    public void accountImportStoresLinksInPlaylistOrder() {
        // Links from earlier runs would add to the four counted below, because the DaoSession is
        // shared across tests.
        GreenDaoManager.getInstance().getSession().getPlaylistVideoDao().deleteAll();
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(context, Arrays.asList("profile"));
        CredentialManager.setCredential(credential);
        // With no account selected, the loader returns null and posts exactly one
        // AuthRecoverableEvent whose intent the UI can launch.
        assertNull(new PlaylistLoader(context).loadInBackground());
        assertEquals(1, auth.size());
        assertNotNull(auth.get(0).getIntent());

        credential.setSelectedAccountName("user@example.com");
        List<YouTubePlaylist> mine = new PlaylistLoader(context).loadInBackground();
        assertEquals(1, mine.size());
        assertEquals("My Mix", mine.get(0).getTitle());

        List<String> ids = Arrays.asList("PLstub005");
        List<String> stored = new VideoImportLoader(context, ids).loadInBackground();
        assertEquals(Arrays.asList("vid0000001a", "vid0000005e", "vid0000009i", "vid0000012l"), stored);
        // Importing the same playlist a second time must not add links, so four remain below.
        new VideoImportLoader(context, ids).loadInBackground();
        // The links read back in the playlist's own order, and the last one keeps its formatted
        // duration.
        List<YouTubeVideo> linked = PlayListVideoOperator.getInstance().loadByPlaylistId("PLstub005");
        assertEquals(4, linked.size());
        assertEquals("vid0000001a", linked.get(0).getId());
        assertEquals("1:02:05", linked.get(3).getDuration());
    }
}
