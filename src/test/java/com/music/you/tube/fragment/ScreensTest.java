/*
 * Drives the app's list screens and adapters under Robolectric and checks what a tap does: which
 * listener gets called, which EventBus event is posted and what a row shows. show() hosts a
 * fragment in a bare AppCompatActivity, drains the main looper and lays out its first RecyclerView
 * so view holders exist for given positions. row() creates and binds a single holder straight from
 * an adapter, with no RecyclerView at all. Events posted while this instance is registered collect
 * in posted in posting order, and the tests index into it by that order.
 */
package com.music.you.tube.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.music.you.tube.adapter.UserMusicAdapter;
import com.music.you.tube.adapter.UserPlaylistAdapter;
import com.music.you.tube.adapter.VideosAdapter;
import com.music.you.tube.bean.ChannelBlock;
import com.music.you.tube.event.FavoriteChangedEvent;
import com.music.you.tube.event.PlayQueueEvent;
import com.music.you.tube.event.UserPlaylistEvent;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.greendao.operator.YoutubeVideoOperator;
import com.music.you.tube.listener.OnPlaylistClickListener;
import com.music.you.tube.listener.VideoActionListener;
import com.music.you.tube.repository.BlockRepository;
import com.music.you.tube.util.PlayQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * One list for all three event types, so an index such as posted.get(2) depends on the order
     * the taps happened in.
     */
    private final List<Object> posted = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();

    @Subscribe
    public void on(PlayQueueEvent e) { posted.add(e); }

    @Subscribe
    public void on(FavoriteChangedEvent e) { posted.add(e); }

    @Subscribe
    public void on(UserPlaylistEvent e) { posted.add(e); }

    @Before
    public void register() {
        // History rows must come only from the test, so the shared video table is emptied first.
        YoutubeVideoOperator.getInstance().getYoutubeVideoDao().deleteAll();
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() { EventBus.getDefault().unregister(this); }

    /**
     * Only id and title ("t" + id) are set; every other field keeps the entity's default.
     */
    private static YouTubeVideo video(String id) {
        YouTubeVideo v = new YouTubeVideo();
        v.setId(id);
        v.setTitle("t" + id);
        return v;
    }

    private static RecyclerView show(Fragment fragment) {
        // setup() takes the activity through create, start and resume, so the fragment can be
        // added to a live activity.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Work the fragment posted to the main looper runs here, before the list is searched for.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = findRecycler(fragment.getView());
        // A fixed 1080 by 4000 measure and layout creates view holders for the first rows; without
        // a layout pass findViewHolderForAdapterPosition would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /**
     * Depth-first, pre-order search that returns the first RecyclerView it meets, or null if the
     * tree has none, which would then fail in show().
     */
    private static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /**
     * createViewHolder and bindViewHolder call the adapter's own onCreate and onBind. The view
     * type is asked for that position, so a footer position gets a footer row.
     */
    private static View row(RecyclerView.Adapter adapter, int position) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void radioListsShuffleThenBlockPlaylistsAndTellsTheListener() {
        ChannelBlock block = new ChannelBlock();
        // The two identical Rock entries plus Jazz show as 3 rows: the shuffle row at position 0,
        // then PL1 once and PL2, which is why PL2 is at position 2.
        block.playlists.add(new YouTubePlaylist("Rock", "", "PL1", 10));
        block.playlists.add(new YouTubePlaylist("Rock", "", "PL1", 10));
        block.playlists.add(new YouTubePlaylist("Jazz", "", "PL2", 5));
        // BlockRepository is a singleton, so blocks cached by other tests are cleared first.
        BlockRepository.getInstance().getCachedBlocks().clear();
        BlockRepository.getInstance().getCachedBlocks().add(block);
        // One stale entry is queued so the final assertion can show the queue is empty by the end
        // of the test.
        PlayQueue.enqueue(video("old"));
        final List<YouTubePlaylist> chosen = new ArrayList<>();
        RadioFragment fragment = new RadioFragment();
        fragment.setListener(new RadioFragment.RadioListener() {
            @Override
            public void onStationSelected(YouTubePlaylist pl) { chosen.add(pl); }
        });
        RecyclerView rv = show(fragment);
        assertEquals(3, rv.getAdapter().getItemCount());
        // Clicks at positions 0 and 2 land in chosen at indexes 0 and 1, in click order.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("youtubeX#shuffleRandom", chosen.get(0).getKind());
        assertEquals("PL2", chosen.get(1).getId());
        assertEquals("youtube#playlist", chosen.get(1).getKind());
        assertEquals(0, PlayQueue.size());
    }

    @Test
    public void recentListShowsWholeHistoryAndPlaysTappedVideo() {
        for (String id : Arrays.asList("h1", "h2", "h3")) {
            YouTubeVideo v = video(id);
            v.setHistoryTime(String.valueOf(System.currentTimeMillis()));
            YoutubeVideoOperator.getInstance().insert(v);
        }
        RecyclerView rv = show(RecentPlaylistFragment.newInstance("HISTORY_LIST"));
        assertEquals(3, rv.getAdapter().getItemCount());
        // The tap goes to the ll_play_item view inside the row, not to the row itself, and posts
        // the first event of this test.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(com.you.tube.music.radio.R.id.ll_play_item).performClick();
        PlayQueueEvent e = (PlayQueueEvent) posted.get(0);
        // Every queued entry is tagged with the list key the fragment was created with.
        assertEquals("HISTORY_LIST", e.getList().get(0).getSourcePage());
        assertEquals(PlayQueueEvent.MODE_NORMAL, e.getMode());
    }

    @Test
    public void searchResultsRouteTapsAndShowLoadState() {
        final YouTubeVideo v = video("v1");
        final YouTubePlaylist pl = new YouTubePlaylist("P", "", "PL9", 3);
        // With one video and one playlist the adapter counts 3, the third being the footer row.
        VideosAdapter adapter = new VideosAdapter(RuntimeEnvironment.getApplication(), new ArrayList<Object>());
        adapter.setItems(new ArrayList<Object>(Arrays.asList(v, pl)));
        adapter.setVideoActionListener(new VideoActionListener<YouTubeVideo>() {
            public void onItemClick(YouTubeVideo item, int position) { calls.add("play " + item.getId() + " " + position); }
            public void onVideoStateChanged(YouTubeVideo item, boolean fav) { calls.add("fav " + fav); }
            public void onSearchQuery(String query) { }
        });
        adapter.setOnPlaylistClickListener(new OnPlaylistClickListener() {
            public void onPlaylistClicked(YouTubePlaylist p, int position) { calls.add("open " + p.getId() + " " + position); }
        });
        assertEquals(3, adapter.getItemCount());
        View videoRow = row(adapter, 0);
        // The row click reports position 0, and the favorite toggle reports true for a video that
        // was not yet a favorite.
        videoRow.performClick();
        videoRow.findViewById(com.you.tube.music.radio.R.id.item_video_favorite).performClick();
        row(adapter, 1).performClick();
        assertEquals(Arrays.asList("play v1 0", "fav true", "open PL9 1"), calls);
        // After setLoadState(2) the footer at position 2 shows its text.
        adapter.setLoadState(2);
        assertEquals(View.VISIBLE, row(adapter, 2).findViewById(com.you.tube.music.radio.R.id.item_footer_text).getVisibility());
    }

    @Test
    public void userListsPostTheirEvents() {
        // The "MM_PLAYLIST" key given here shows up below as the source page of the videos queued
        // from UserPlaylistAdapter, which never received it.
        UserMusicAdapter playlists = new UserMusicAdapter("MM_PLAYLIST");
        playlists.setPlaylists(Arrays.asList(new YouTubePlaylist("Mine", "", "U1", 2)));
        row(playlists, 0).performClick();
        assertEquals("U1", ((UserPlaylistEvent) posted.get(0)).getPlaylist().getId());

        // posted already holds the UserPlaylistEvent at index 0, so the play event is at 1 and the
        // favorite event at 2.
        UserPlaylistAdapter videos = new UserPlaylistAdapter(new ArrayList<>(Arrays.asList(video("a"), video("b"))));
        View second = row(videos, 1);
        second.performClick();
        second.findViewById(com.you.tube.music.radio.R.id.item_video_favorite).performClick();
        PlayQueueEvent play = (PlayQueueEvent) posted.get(1);
        assertEquals(1, play.getIndex());
        assertEquals("MM_PLAYLIST", play.getList().get(1).getSourcePage());
        assertTrue(((FavoriteChangedEvent) posted.get(2)).isFavorite());
    }
}
