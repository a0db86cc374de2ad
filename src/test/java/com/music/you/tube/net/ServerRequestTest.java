/*
 * Runs the app's network requests against a StubServer whose URL goes into AppConfig.serverUrl
 * before each test, and checks which ResultCallback methods fire and with what. Requests finish
 * asynchronously, so each test blocks in await on a condition over what Recorder has logged, then
 * compares the exact order, for example start and then success, or start, failure and error for a
 * refused call. It also covers reports that return nothing, seen through server.received, and
 * BlockRepository's shared block cache and per-block reload.
 */
package com.music.you.tube.net;

import static com.music.you.tube.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;


import com.music.you.tube.bean.ChannelBlock;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.net.callback.ResultCallback;
import com.music.you.tube.net.model.Artist;
import com.music.you.tube.net.model.RadioVideo;
import com.music.you.tube.net.request.ArtistRequest;
import com.music.you.tube.net.request.ErrorReporter;
import com.music.you.tube.net.request.KeyRequest;
import com.music.you.tube.net.request.RadioRequest;
import com.music.you.tube.net.request.RadioRequest2;
import com.music.you.tube.net.result.ArtistResult;
import com.music.you.tube.net.result.RadioVideoResult;
import com.music.you.tube.repository.BlockCallback;
import com.music.you.tube.repository.BlockRepository;
import com.music.you.tube.util.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ServerRequestTest {
    private StubServer server;

    /** Records the calls a request makes, in order. */
    static class Recorder<T> extends ResultCallback<T> {
        final List<String> calls = new ArrayList<>();
        /**
         * Holds the value from the last onSuccess and stays null until one arrives, which is why
         * some tests wait for it to be set.
         */
        T result;

        @Override public void onStart() { calls.add("start"); }
        @Override public void onSuccess(T r) { result = r; calls.add("success"); }
        @Override public void onEmpty() { calls.add("empty"); }
        @Override public void onFailure(String m) { calls.add("failure " + m); }
        @Override public void onError(String m) { calls.add("error " + m); }
    }

    @Before
    public void setUp() {
        server = StubServer.start(0);
        // Requests read the base URL from this field, so it must be set before any of them runs.
        AppConfig.serverUrl = server.url();
    }

    @After
    public void tearDown() {
        server.stop();
    }


    @Test
    public void seededRadioAnswerGivesQueueableTracks() throws Exception {
        RadioRequest2 request = new RadioRequest2();
        // In seed mode the request uses the seed playlist and the current video. All 3 tracks come
        // from PLstub001, none repeats the current video, each carries the playlist id, and
        // thumbnails point at the local server.
        request.setUseSeed(true);
        request.setSeedId("PLstub001");
        request.setVid("vid0000001a");
        Recorder<RadioVideoResult> cb = new Recorder<>();
        request.execute(cb);
        // Two calls means start plus exactly one terminal callback.
        await(() -> cb.calls.size() == 2);
        assertEquals("[start, success]", cb.calls.toString());
        assertEquals(3, cb.result.getItems().size());
        for (RadioVideo v : cb.result.getItems()) {
            assertTrue(server.getData().playlist("PLstub001").videos.contains(v.getVid()));
            assertNotEquals("vid0000001a", v.getVid());
            assertEquals("PLstub001", v.getPid());
            assertFalse(v.getTitle().isEmpty());
            assertTrue(v.getThumbnail().getDefaultThumbnail().startsWith("http://127.0.0.1"));
            assertTrue(v.getStatisticInfo().getView_ct() > 0);
        }
    }

    @Test
    public void radioByParamsFollowsGenreAndEmptyAnswerReachesOnEmpty() throws Exception {
        RadioRequest2 request = new RadioRequest2();
        // Both requests run at once, and the await waits until each has logged two calls.
        request.setGenre("jazz");
        Recorder<RadioVideoResult> cb = new Recorder<>();
        request.execute(cb);
        RadioRequest2 none = new RadioRequest2();
        none.setGenre("polka");
        Recorder<RadioVideoResult> empty = new Recorder<>();
        // A genre with no tracks reaches onEmpty, not onSuccess with an empty list.
        none.execute(empty);
        await(() -> cb.calls.size() == 2 && empty.calls.size() == 2);
        for (RadioVideo v : cb.result.getItems()) {
            assertEquals("jazz", v.getGenre());
        }
        assertEquals("[start, empty]", empty.calls.toString());
    }

    @Test
    public void refusedRequestReachesOnFailureAndOnError() throws Exception {
        ArtistRequest request = new ArtistRequest();
        // Empty params make the server answer 400. The same "HTTP 400" message goes to onFailure
        // first and then to onError, so three calls are expected.
        request.setParams(ArtistRequest.buildParams(""));
        Recorder<ArtistResult> cb = new Recorder<>();
        request.execute(cb);
        await(() -> cb.calls.size() == 3);
        assertEquals("[start, failure HTTP 400, error HTTP 400]", cb.calls.toString());
    }

    @Test
    public void artistsOfAVideoCarryTheirRefs() throws Exception {
        ArtistRequest request = new ArtistRequest();
        request.setTag("artist");
        request.setParams(ArtistRequest.buildParams("vid0000003c"));
        Recorder<ArtistResult> cb = new Recorder<>();
        request.execute(cb);
        // Waiting on result rather than on the call count, since only the parsed items are
        // checked.
        await(() -> cb.result != null);
        Artist artist = cb.result.getItems().get(0);
        assertEquals("Nova Lane", artist.getName());
        // The first artist's refs hold 4 tracks, the top-tracks id that VideoTask loads in the
        // data tests, and PLstub004 as the first album.
        assertEquals(4, artist.getRefs().getTracksNum());
        assertEquals("ar1-top", artist.getRefs().getTopTracks().getId());
        assertEquals("PLstub004", artist.getRefs().getAlbums().get(0).getId());
        assertEquals(2, cb.result.getItems().size());
    }

    @Test
    public void keyRequestDeliversTheClockKeyString() throws Exception {
        Recorder<Object> cb = new Recorder<>();
        // The raw cast lets an Object recorder receive the request's callback, and the result
        // compares equal to the String "1".
        new KeyRequest().execute((ResultCallback) cb);
        await(() -> cb.result != null);
        assertEquals("1", cb.result);
    }

    @Test
    public void feedbackAndErrorReportReachTheServer() throws Exception {
        RadioRequest feedback = new RadioRequest();
        feedback.setHasPlaylist(false);
        feedback.setSource("L");
        feedback.setVid("vid0000005e");
        // send() and report() take no callback, so arrival is checked through server.received,
        // which logs each call as its path followed by its JSON body.
        feedback.send();
        ErrorReporter reporter = new ErrorReporter();
        reporter.setType("video_play_fail");
        // buildDetail joins code and message with a colon, so 150 and "not embeddable" become
        // "150: not embeddable"; has_playlist also travels as the string "false".
        reporter.setDetail(ErrorReporter.buildDetail(150, "not embeddable"));
        reporter.report();
        await(() -> server.received.size() == 2);
        String all = server.received.toString();
        // The whole received log is the assertion message, so a failure shows what did arrive.
        assertTrue(all, all.contains("radio/feedback {\"has_playlist\":\"false\",\"source\":\"L\",\"vid\":\"vid0000005e\"}"));
        assertTrue(all, all.contains("report/error {\"type\":\"video_play_fail\",\"detail\":\"150: not embeddable\"}"));
    }

    @Test
    public void blocksLoadIntoOneSharedListAndReloadRefillsABlock() throws Exception {
        BlockRepository repository = BlockRepository.getInstance();
        final List<String> calls = new ArrayList<>();
        // loadBlocks fills the repository's shared cache and reports 3 blocks, the first titled
        // "Top Charts".
        repository.loadBlocks(new BlockCallback<ChannelBlock>() {
            @Override public void onSuccess(List<ChannelBlock> data) { calls.add("loaded " + data.size()); }
            @Override public void onFailure() { calls.add("failed"); }
        });
        await(() -> calls.size() == 1);
        assertEquals("[loaded 3]", calls.toString());
        ChannelBlock block = repository.getCachedBlocks().get(0);
        assertEquals("Top Charts", block.title);
        // Emptying the cached block's playlists shows that the reload delivers fresh data, with
        // "Pop Hits" first.
        block.playlists.clear();
        BlockCallback<YouTubePlaylist> reload = new BlockCallback<YouTubePlaylist>() {
            @Override public void onSuccess(List<YouTubePlaylist> data) { calls.add("reloaded " + data.get(0).getTitle()); }
            @Override public void onFailure() { calls.add("failed"); }
        };
        repository.reloadBlock(block, reload);
        // loading is already true right after reloadBlock returns and is false again once the
        // callback has run.
        assertTrue(block.loading);
        await(() -> calls.size() == 2);
        assertEquals("reloaded Pop Hits", calls.get(1));
        assertFalse(block.loading);
        ChannelBlock unknown = new ChannelBlock();
        unknown.title = "No such block";
        // A block the server does not know reaches onFailure and still ends with loading false.
        repository.reloadBlock(unknown, reload);
        await(() -> calls.size() == 3);
        assertEquals("failed", calls.get(2));
        assertFalse(unknown.loading);
    }
}
