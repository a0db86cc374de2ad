/*
 * Drives playback by sending JavaScript strings through runJs to a page built from PAGE, and takes
 * every reply through JsBridge callbacks that write the shared fields the getters read. The page
 * is loaded once, in the constructor. Commands that need the player only work after the page's
 * onReady has set ready. loadVideo called earlier is held in the pending fields and replayed from
 * onReady. While the page reports playing, a page-side timer feeds onProgress every 500 ms, which
 * updates the times and notifies the single OnProgressListener.
 */
package com.music.you.tube;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.music.you.tube.event.player.BufferingEvent;
import com.music.you.tube.event.player.ChangeEvent;
import com.music.you.tube.event.player.CompleteEvent;
import com.music.you.tube.event.player.CuedEvent;
import com.music.you.tube.event.player.ErrorEvent;
import com.music.you.tube.event.player.PausedEvent;
import com.music.you.tube.event.player.ReadyEvent;
import com.music.you.tube.event.player.StoppedEvent;
import com.music.you.tube.util.Logger;
import com.you.tube.music.radio.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A WebView running the YouTube IFrame player from a page of its own. Commands go to the page as
 * JavaScript; the page answers through the JsBridge object, which keeps the state, times and
 * qualities and posts the event.player events on the main thread.
 */
public class YoutubePlayerView extends WebView {

    /**
     * STOPED is set only from Java (stop and onError), never from a page code; onStateChange keeps
     * it against later cued and unstarted reports.
     */
    public enum STATE {
        UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, CUED, STOPED
    }

    /**
     * Receives the playing position in seconds, on the main thread.
     */
    public interface OnProgressListener {
        void onProgress(double seconds);
    }

    /**
     * When the page reports any state other than 1 (playing), its script clears the 500 ms timer
     * and calls report once more, so the last position is stored. API_URL is replaced in the
     * constructor. runJs calls loadVideo and qualities by name, so renaming them here means
     * changing those calls too.
     */
    private static final String PAGE = "<!DOCTYPE html><html><head>"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
            + "<style>html,body{margin:0;padding:0;height:100%;background:#000;overflow:hidden}"
            + "#player{width:100%;height:100%}</style></head><body><div id=\"player\"></div>"
            + "<script>"
            + "var player;var timer=null;"
            + "function report(){Bridge.onProgress(player.getCurrentTime(),player.getDuration());}"
            + "function onYouTubeIframeAPIReady(){player=new YT.Player('player',{width:'100%',height:'100%',"
            + "playerVars:{autoplay:1,controls:0,playsinline:1,rel:0,showinfo:0,modestbranding:1,iv_load_policy:3},"
            + "events:{"
            + "onReady:function(e){Bridge.onReady();},"
            + "onStateChange:function(e){Bridge.onStateChange(e.data);"
            + "if(e.data==1){if(timer==null){timer=setInterval(report,500);}}"
            + "else if(timer!=null){clearInterval(timer);timer=null;report();}},"
            + "onPlaybackQualityChange:function(e){Bridge.onPlaybackQualityChange(e.data);},"
            + "onError:function(e){Bridge.onError(e.data);}}});}"
            + "function loadVideo(id,quality){player.loadVideoById({videoId:id,startSeconds:0,suggestedQuality:quality});}"
            + "function qualities(){Bridge.onQualityLevels(player.getAvailableQualityLevels().join(','));"
            + "Bridge.onPlaybackQualityChange(player.getPlaybackQuality());}"
            + "</script><script src=\"API_URL\"></script></body></html>";

    /**
     * Main-looper handler that moves bridge callbacks back onto the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final JsBridge bridge = new JsBridge();
    /**
     * This field and the ones below are written from bridge callbacks and read by the public
     * getters.
     */
    private STATE state = STATE.UNSTARTED;
    private double currentTime;
    private double duration;
    private String playbackQuality;
    private List<String> availableQualityLevels = new ArrayList<>();
    /**
     * Set by onReady and never cleared; it decides whether loadVideo runs at once or waits.
     */
    private boolean ready;
    /**
     * A video asked for before the page is ready waits here and loads on onReady.
     */
    private String pendingVideoId;
    private String pendingQuality;
    private OnProgressListener progressListener;

    public YoutubePlayerView(Context context) {
        super(context);
        // Needed both for the page's own script and for the Bridge interface calls.
        getSettings().setJavaScriptEnabled(true);
        // Lets the page's autoplay start sound without a user tap.
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        setWebChromeClient(new WebChromeClient());
        // Registered before the page loads, so the script can call Bridge from its first callback.
        addJavascriptInterface(bridge, "Bridge");
        String page = PAGE.replace("API_URL", context.getString(R.string.player_iframe_api_url));
        // The page's base URL comes from the player_base_url resource, so relative loads on the
        // page resolve against it.
        loadDataWithBaseURL(context.getString(R.string.player_base_url), page, "text/html", "utf-8", null);
    }

    /**
     * The object the page calls; tests call it the same way.
     */
    public JsBridge getBridge() {
        return bridge;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * Resets time, duration and state first, so the getters stop reporting the previous video
     * before the page answers. Before ready, each call overwrites the pending fields, so only the
     * last one loads: loadVideo("a", q1) then loadVideo("b", q2) loads only b with q2.
     */
    public void loadVideo(String videoId, String quality) {
        currentTime = 0;
        duration = 0;
        state = STATE.UNSTARTED;
        if (ready) {
            // videoId and quality are placed into the script between single quotes.
            runJs("loadVideo('" + videoId + "','" + quality + "')");
        } else {
            pendingVideoId = videoId;
            pendingQuality = quality;
        }
    }

    public void play() {
        runJs("player.playVideo()");
    }

    public void pause() {
        runJs("player.pauseVideo()");
    }

    /**
     * The page has no stopped state of its own, so the state is set and StoppedEvent posted here.
     */
    public void stop() {
        runJs("player.stopVideo()");
        // Set before the page's own state reports arrive, so the STOPED guards in onStateChange
        // keep it.
        state = STATE.STOPED;
        postEvent(new StoppedEvent());
    }

    public void seekTo(double seconds) {
        // seconds is written with Java's double formatting (12.5 becomes "12.5"). The true
        // argument lets the player request data it has not buffered yet.
        runJs("player.seekTo(" + seconds + ",true)");
    }

    public void setQuality(String quality) {
        runJs("player.setPlaybackQuality('" + quality + "')");
    }

    /**
     * Returns the levels last reported and asks the page to report them (and the quality) again.
     */
    public List<String> getAvailableQualityLevels() {
        // The reply arrives later through onQualityLevels, so this call still returns the previous
        // list, or an empty list before any report.
        runJs("qualities()");
        return availableQualityLevels;
    }

    public String getPlaybackQuality() {
        return playbackQuality;
    }

    public STATE getState() {
        return state;
    }

    public double getCurrentTime() {
        return currentTime;
    }

    public double getDuration() {
        return duration;
    }

    private void runJs(String script) {
        // evaluateJavascript exists from KitKat; older versions run the script as a javascript:
        // URL. The result is ignored in both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(script, null);
        } else {
            loadUrl("javascript:" + script);
        }
    }

    /**
     * Bridge calls arrive on the WebView's JavaBridge thread; events go out on the main thread.
     */
    private void postEvent(final Object event) {
        // On the main thread the event is posted right away; from other threads it is queued on
        // the main looper, which keeps the order of events posted from one thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            EventBus.getDefault().post(event);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(event);
                }
            });
        }
    }

    /**
     * Error codes of the IFrame API with their meaning.
     */
    static String errorMessage(int code) {
        // Codes 101 and 150 share a message; any code not listed maps to "unknown error".
        switch (code) {
            case 2:
                return "invalid parameter";
            case 5:
                return "html5 player error";
            case 100:
                return "video not found";
            case 101:
            case 150:
                return "playback not allowed in embedded players";
            default:
                return "unknown error";
        }
    }

    /**
     * An inner class, so each callback writes straight into the enclosing view's fields.
     */
    public class JsBridge {

        @JavascriptInterface
        public void onReady() {
            Logger.debug("YoutubePlayerView ready");
            // Set before the pending load is posted, so the loadVideo call in the runnable takes
            // the ready branch instead of deferring again.
            ready = true;
            postEvent(new ReadyEvent());
            // The replay runs on the main thread, where WebView calls are made. pendingVideoId is
            // cleared before loading, so the same video is not loaded twice.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (pendingVideoId != null) {
                        String id = pendingVideoId;
                        pendingVideoId = null;
                        loadVideo(id, pendingQuality);
                    }
                }
            });
        }

        /**
         * Takes the IFrame API's state codes: -1 unstarted, 0 ended, 1 playing, 2 paused,
         * 3 buffering, 5 cued.
         */
        @JavascriptInterface
        public void onStateChange(int code) {
            Logger.debug("YoutubePlayerView state " + code);
            switch (code) {
                case 0:
                    state = STATE.ENDED;
                    postEvent(new CompleteEvent());
                    break;
                // Playing posts ChangeEvent, which BaseActivity passes to onPlaybackPlaying.
                case 1:
                    state = STATE.PLAYING;
                    postEvent(new ChangeEvent());
                    break;
                case 2:
                    state = STATE.PAUSED;
                    postEvent(new PausedEvent());
                    break;
                case 3:
                    state = STATE.BUFFERING;
                    postEvent(new BufferingEvent());
                    break;
                case 5:
                    // stopVideo makes the page report cued or unstarted; a stopped player stays
                    // STOPED until something plays again.
                    if (state != STATE.STOPED) {
                        state = STATE.CUED;
                        postEvent(new CuedEvent());
                    }
                    break;
                // Covers -1 and any code not listed above; no event is posted.
                default:
                    if (state != STATE.STOPED) {
                        state = STATE.UNSTARTED;
                    }
                    break;
            }
        }

        @JavascriptInterface
        public void onError(int code) {
            // A failed video no longer plays (the panel shows it stopped; play restarts it).
            state = STATE.STOPED;
            // Example: code 150 posts ErrorEvent(150, "playback not allowed in embedded players").
            postEvent(new ErrorEvent(code, errorMessage(code)));
        }

        @JavascriptInterface
        public void onPlaybackQualityChange(String quality) {
            // Only stores the name; no event is posted when the quality changes.
            playbackQuality = quality;
        }

        /**
         * Comma-separated quality names, as getAvailableQualityLevels().join(',') gives them.
         */
        @JavascriptInterface
        public void onQualityLevels(String levels) {
            // A null or empty string gives an empty list; "hd720,medium,small" gives three
            // entries. A new list replaces the field, so lists returned earlier do not change.
            availableQualityLevels = TextUtils.isEmpty(levels) ? new ArrayList<String>()
                    : new ArrayList<>(Arrays.asList(levels.split(",")));
        }

        @JavascriptInterface
        public void onProgress(final double seconds, double total) {
            // total becomes duration, but only seconds reaches the listener. The listener field is
            // read when the runnable runs on the main thread, not at callback time.
            currentTime = seconds;
            duration = total;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressListener != null) {
                        progressListener.onProgress(seconds);
                    }
                }
            });
        }
    }
}
