/*
 * Runs as a single Robolectric test, or through main, which hands it to JUnitCore and exits with
 * status 0 or 1. The test starts a StubServer and points the app at it. It launches
 * SplashActivity, builds and binds the service the splash asked for, and follows the splash into
 * MainActivity. It then polls until the Discovery and Radio lists are filled and prints the tab
 * titles, block lines and stations. The server is stopped in finally whatever happens.
 */
package com.music.you.tube;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.music.you.tube.activity.MainActivity;
import com.music.you.tube.activity.SplashActivity;
import com.music.you.tube.fragment.DiscoveryFragment;
import com.music.you.tube.fragment.RadioFragment;
import com.music.you.tube.player.PlayService;
import com.you.tube.music.radio.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The README's start example, the host's part only: the stand-in server, the settings pointed at
 * it, and Robolectric as the phone. The app itself starts from SplashActivity and loads its lists;
 * this prints what the main screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    public static void main(String[] args) {
        // Only failure traces are printed here; a passing run shows just the test's own output.
        Result result = JUnitCore.runClasses(StartExample.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            // Must follow start, since pointAppAt reads the running server's url.
            StandIn.pointAppAt(server);
            System.out.println("Stand-in server: " + server.url());

            Application app = RuntimeEnvironment.getApplication();
            Robolectric.buildActivity(SplashActivity.class).setup();
            // Robolectric runs no services by itself: the host builds the one the splash started
            // and lets it answer the splash's bind.
            Intent started = shadowOf(app).getNextStartedService();
            PlayService service = Robolectric.buildService(PlayService.class, started).create().get();
            // onBind(null) supplies the binder, and registering it under the started component
            // lets the splash's bindService connect to this instance.
            shadowOf(app).setComponentNameAndServiceForBindService(started.getComponent(), service.onBind(null));
            // Runs work queued up to one second ahead on the main looper, giving the splash time
            // to start its next activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(app).getNextStartedActivity();
            System.out.println("SplashActivity opened " + next.getComponent().getClassName());
            // Passing the splash's intent keeps any extras it put there.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

            List<String> blocks = new ArrayList<>();
            List<String> stations = new ArrayList<>();
            // Polls up to 100 rounds of 100 ms, about 10 s, until every discovery block has cards
            // and at least two stations are bound; on timeout it prints whatever was read last
            // rather than failing.
            for (int i = 0; i < 100 && (blocks.isEmpty() || stations.size() < 2); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                blocks = discoveryBlocks(fragment(main, DiscoveryFragment.class));
                stations = radioStations(fragment(main, RadioFragment.class));
            }

            TabLayout tabs = main.findViewById(R.id.tab_layout);
            StringBuilder titles = new StringBuilder();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                titles.append(i == 0 ? "" : " | ").append(tabs.getTabAt(i).getText());
            }
            System.out.println("Tabs: " + titles);
            System.out.println("Discovery:");
            for (String block : blocks) {
                System.out.println("  " + block);
            }
            System.out.println("Radio stations:");
            for (String station : stations) {
                System.out.println("  " + station);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Returns null when no fragment of that type is attached, and the list readers would then
     * throw on getView.
     */
    private static Fragment fragment(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /** Lays the list out large enough for every row to be bound, as a tall screen would. */
    private static RecyclerView laidOut(View root, int id, int width, int height) {
        RecyclerView rv = root.findViewById(id);
        // EXACTLY specs force the given size whatever the layout params say, so a height of 20000
        // binds far more rows than a phone screen would.
        rv.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, width, height);
        return rv;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Each block row: its title and the cards of its nested list; empty until all have cards. */
    private static List<String> discoveryBlocks(Fragment discovery) {
        List<String> lines = new ArrayList<>();
        RecyclerView rv = laidOut(discovery.getView(), R.id.recycler_view_main_content, 1080, 20000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            RecyclerView cards = laidOut(row, R.id.block_recyclerview, 20000, 600);
            if (cards.getVisibility() != View.VISIBLE || cards.getChildCount() == 0) {
                // An empty result makes the poll in start keep waiting, since a block row can be
                // bound before its nested cards arrive.
                return new ArrayList<>();
            }
            StringBuilder line = new StringBuilder(text(row, R.id.block_title)).append(":");
            for (int j = 0; j < cards.getChildCount(); j++) {
                View card = cards.getChildAt(j);
                // E.g. a block titled Top with two cards gives "Top: A (12), B (7)".
                line.append(j == 0 ? " " : ", ").append(text(card, R.id.playlist_title))
                        .append(" (").append(text(card, R.id.tv_discovery_playlist_num)).append(")");
            }
            lines.add(line.toString());
        }
        return lines;
    }

    private static List<String> radioStations(Fragment radio) {
        List<String> lines = new ArrayList<>();
        RecyclerView rv = laidOut(radio.getView(), R.id.recycler_view_main_content, 1080, 20000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            String count = text(row, R.id.item_playlist_count);
            // A blank count is left out, so the row reads just its title.
            lines.add(text(row, R.id.item_playlist_title) + (count.isEmpty() ? "" : " (" + count + ")"));
        }
        return lines;
    }
}
