/*
 * Runs the JDK HttpServer on loopback with a cached thread pool and shares one StubData with
 * YouTubeHandlers. Image fields in that data are pointed at this server's /img/ route before any
 * route is registered, so no real thumbnail host is ever reached.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's own server, on loopback, answering from stub-data.json:
 * GET keys, GET radio/tracks, POST radio/feedback, GET artists?vid=, GET discovery[?block=],
 * POST report/error. YouTube endpoints come from YouTubeHandlers. What it cannot parse gets 400.
 * It also stands for the thumbnail host: GET img/<name> is a PNG made from the name.
 */
public class StubServer {
    private static final Gson GSON = new Gson();
    private static final int RADIO_TRACKS = 5;

    private final HttpServer server;
    private final ExecutorService executor;
    private final StubData data;
    /** Accepted POSTs as "path body", in order of arrival. */
    public final List<String> received = new CopyOnWriteArrayList<>();

    private StubServer(HttpServer server, ExecutorService executor, StubData data) {
        this.server = server;
        this.executor = executor;
        this.data = data;
    }

    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService executor = Executors.newCachedThreadPool();
            http.setExecutor(executor);
            StubServer stub = new StubServer(http, executor, StubData.load());
            stub.data.serveImagesFrom(stub.url() + "img/");
            stub.register();
            YouTubeHandlers.register(http, stub.data);
            http.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public StubData getData() {
        return data;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8095);
        System.out.println("Stand-in server at " + stub.url());
    }

    interface Answer {
        Object answer(Map<String, String> query, String body);
    }

    private void register() {
        handle(server, "/keys", (q, body) -> {
            Map<String, String> keys = new LinkedHashMap<>();
            keys.put("akey", data.keys.get("api_key"));
            keys.put("clock_key", data.keys.get("clock_key"));
            return keys;
        });
        handle(server, "/radio/tracks", (q, body) -> items(radioTracks(q)));
        handle(server, "/radio/feedback", (q, body) -> accept("radio/feedback", body, null));
        handle(server, "/report/error", (q, body) -> accept("report/error", body, "type"));
        handle(server, "/artists", (q, body) -> {
            StubData.Video video = data.video(require(q, "vid"));
            List<Object> artists = new ArrayList<>();
            if (video != null) {
                for (String id : video.artists) artists.add(artist(data.artist(id)));
            }
            return items(artists);
        });
        handle(server, "/discovery", (q, body) -> {
            List<Object> blocks = new ArrayList<>();
            for (StubData.Block b : data.blocks) {
                if (q.get("block") == null || q.get("block").equals(b.title)) blocks.add(block(b));
            }
            return Collections.singletonMap("blocks", blocks);
        });
        server.createContext("/img/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/img/".length());
            // Unlike a real image host, any non-empty name gets 200 with a generated two-colour
            // PNG, even one that no data entry uses; only an empty name gets 404.
            byte[] png = name.isEmpty() ? new byte[0] : image(name);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(png.length == 0 ? 404 : 200, png.length == 0 ? -1 : png.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(png);
            }
        });
    }

    /** A 64x64 PNG: the top half one solid colour from the name's hash, the bottom half its complement. */
    static byte[] image(String name) throws IOException {
        int hash = name.hashCode();
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) img.setRGB(x, y, y < 32 ? hash : ~hash);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Radio tracks: by seed (a playlist or a video) when use_seed allows it, else by the radio parameters, else all; the current vid left out; shuffled. */
    private List<Object> radioTracks(Map<String, String> q) {
        String seed = q.get("seed");
        boolean useSeed = seed != null && !"false".equals(q.get("use_seed"));
        if ("true".equals(q.get("use_seed")) && seed == null) throw new IllegalArgumentException("use_seed without seed");
        String pid = q.get("pid");
        String names = q.get("artist_names");
        String genre = q.get("genre");
        List<StubData.Video> found = new ArrayList<>();
        if (useSeed && data.playlist(seed) != null) {
            pid = seed;
            found.addAll(data.videos(data.playlist(seed).videos));
        } else if (useSeed) {
            StubData.Video s = data.video(seed);
            for (StubData.Video v : data.videos) {
                if (s != null && v != s && (v.genre.equals(s.genre) || !Collections.disjoint(v.artists, s.artists))) found.add(v);
            }
        } else if (pid != null || names != null || genre != null) {
            List<String> inPlaylist = data.playlistVideoIds(pid == null ? "" : pid);
            for (StubData.Video v : data.videos) {
                boolean byArtist = false;
                for (String id : v.artists) byArtist |= names != null && names.contains(data.artist(id).name);
                if (byArtist || v.genre.equals(genre) || inPlaylist.contains(v.id)) found.add(v);
            }
        } else {
            found.addAll(data.videos);
        }
        found.removeIf(v -> v.id.equals(q.get("vid")));
        Collections.shuffle(found);
        List<Object> items = new ArrayList<>();
        for (StubData.Video v : found.subList(0, Math.min(RADIO_TRACKS, found.size()))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("vid", v.id);
            item.put("title", v.title);
            item.put("artistNames", artistNames(v));
            item.put("cid", v.channel);
            item.put("genre", v.genre);
            item.put("pid", pid == null ? "" : pid);
            item.put("thumbnail", Collections.singletonMap("default", v.thumbnail));
            item.put("statisticInfo", Collections.singletonMap("view_ct", v.views));
            items.add(item);
        }
        return items;
    }

    private String artistNames(StubData.Video v) {
        List<String> names = new ArrayList<>();
        for (String id : v.artists) names.add(data.artist(id).name);
        return String.join(", ", names);
    }

    private Object artist(StubData.Artist a) {
        int tracks = 0;
        for (StubData.Video v : data.videos) if (v.artists.contains(a.id)) tracks++;
        List<Object> albums = new ArrayList<>();
        for (String id : a.albums) albums.add(ref(id, data.playlist(id).title));
        Map<String, Object> refs = new LinkedHashMap<>();
        refs.put("tracksNum", tracks);
        refs.put("thumbnails", Collections.singletonMap("default", a.thumbnail));
        refs.put("topTracks", ref(StubData.topTracksId(a), a.name + " - Top tracks"));
        refs.put("popularVideos", ref(StubData.popularId(a), a.name + " - Popular videos"));
        refs.put("albums", albums);
        Map<String, Object> artist = new LinkedHashMap<>();
        artist.put("id", a.id);
        artist.put("name", a.name);
        artist.put("refs", refs);
        return artist;
    }

    private static Map<String, Object> ref(String id, String title) {
        Map<String, Object> ref = new LinkedHashMap<>();
        ref.put("id", id);
        ref.put("title", title);
        return ref;
    }

    private Object block(StubData.Block b) {
        List<Object> playlists = new ArrayList<>();
        for (String id : b.playlists) {
            StubData.Playlist p = data.playlist(id);
            Map<String, Object> pl = new LinkedHashMap<>();
            pl.put("id", p.id);
            pl.put("title", p.title);
            pl.put("thumbnailURL", p.thumbnail);
            pl.put("numberOfVideos", p.videos.size());
            pl.put("kind", "youtube#playlist");
            playlists.add(pl);
        }
        Map<String, Object> block = new LinkedHashMap<>();
        block.put("title", b.title);
        block.put("playlists", playlists);
        return block;
    }

    /** Accepts a POSTed JSON object (with the required field, if any) and records it. */
    private Object accept(String path, String body, String required) {
        JsonObject json;
        try {
            json = GSON.fromJson(body, JsonObject.class);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("body is not JSON");
        }
        if (json == null || (required != null && !json.has(required))) throw new IllegalArgumentException("missing " + (required == null ? "body" : required));
        received.add(path + " " + body);
        return Collections.singletonMap("ok", true);
    }

    private static Map<String, Object> items(List<Object> items) {
        return Collections.singletonMap("items", items);
    }

    private static String require(Map<String, String> q, String name) {
        if (q.get(name) == null || q.get(name).isEmpty()) throw new IllegalArgumentException("missing " + name);
        return q.get(name);
    }

    /** Serves an answer as JSON (gzip when accepted); IllegalArgumentException becomes 400. */
    static void handle(HttpServer server, String path, Answer answer) {
        server.createContext(path, ex -> {
            try {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                boolean post = "POST".equals(ex.getRequestMethod());
                if (post == body.isEmpty()) throw new IllegalArgumentException("POST needs a body, GET none");
                send(ex, 200, GSON.toJson(answer.answer(query(ex), body)));
            } catch (IllegalArgumentException e) {
                send(ex, 400, GSON.toJson(Collections.singletonMap("error", e.getMessage())));
            } catch (RuntimeException e) {
                send(ex, 500, GSON.toJson(Collections.singletonMap("error", e.toString())));
            }
        });
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) throw new IllegalArgumentException("bad query: " + pair);
            q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(bytes);
            }
            bytes = zipped.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
