/*
 * Answers YouTube Data API v3 list calls and toolbar suggestions from StubData. serve checks
 * credentials and page slices the results, but unlike the real API nothing is ranked and the
 * data's order is kept.
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the YouTube Data API v3 (under /youtube/v3/) and the search suggestion service
 * (/complete/search), answering from StubData: search (videos and playlists whose title or channel
 * holds every word of q), playlistItems (also of an artist's "ar1-top"/"ar1-popular" lists), playlists by id / channelId (the channel name) / mine
 * (playlists marked mine; needs an "Authorization: Bearer" header, else 401), videos by id. Lists
 * page by maxResults (default 5, at most 50) with pageToken = "P" + offset. Every data call needs
 * a key or an Authorization header (else 403); unknown playlists give 404; errors have the
 * API's {"error":{"code","message"}} shape.
 */
public class YouTubeHandlers {
    private static final Gson GSON = new Gson();

    private final StubData data;

    private YouTubeHandlers(StubData data) {
        this.data = data;
    }

    static void register(HttpServer server, StubData data) {
        YouTubeHandlers yt = new YouTubeHandlers(data);
        serve(server, "/youtube/v3/search", yt::search);
        serve(server, "/youtube/v3/playlistItems", yt::playlistItems);
        serve(server, "/youtube/v3/playlists", yt::playlists);
        serve(server, "/youtube/v3/videos", yt::videos);
        server.createContext("/complete/search", ex -> {
            byte[] bytes = yt.suggest(StubServer.query(ex).getOrDefault("q", "")).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Call {
        Object answer(Map<String, String> q, String authorization);
    }

    private static void serve(HttpServer server, String path, Call call) {
        server.createContext(path, ex -> {
            try {
                Map<String, String> q = query(ex);
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                // Any non-empty key and any Authorization value pass this check, whereas the real
                // API rejects keys and tokens it does not know.
                if (isEmpty(q.get("key")) && auth == null) throw new ApiError(403, "The request is missing a valid API key.");
                send(ex, 200, call.answer(q, auth));
            } catch (ApiError e) {
                send(ex, e.code, error(e.code, e.getMessage()));
            } catch (IllegalArgumentException e) {
                send(ex, 400, error(400, e.getMessage()));
            }
        });
    }

    /** Query parameters; a repeated one (the client sends list values so) joined with commas. */
    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) throw new IllegalArgumentException("bad query: " + pair);
            String name = URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            q.merge(name, value, (a, b) -> a + "," + b);
        }
        return q;
    }

    private static void send(HttpExchange ex, int code, Object answer) throws IOException {
        StubServer.send(ex, code, GSON.toJson(answer));
    }

    /**
     * Real error bodies also carry an errors list; this one has only code and message.
     */
    private static Object error(int code, String message) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", code);
        error.put("message", message);
        return Collections.singletonMap("error", error);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static List<String> csv(String s) {
        return isEmpty(s) ? Collections.emptyList() : Arrays.asList(s.split(","));
    }

    /** One page of items as a list response: offset from pageToken, nextPageToken while more remain. */
    private static Map<String, Object> page(String kind, List<?> all, Map<String, String> q) {
        int max = isEmpty(q.get("maxResults")) ? 5 : Math.min(50, Integer.parseInt(q.get("maxResults")));
        String token = q.get("pageToken");
        int from = 0;
        if (!isEmpty(token)) {
            // Real page tokens are opaque; here a token is "P" followed by a numeric offset.
            if (!token.startsWith("P")) throw new IllegalArgumentException("bad pageToken");
            from = Integer.parseInt(token.substring(1));
        }
        int to = Math.min(all.size(), from + max);
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("kind", kind);
        if (to < all.size()) response.put("nextPageToken", "P" + to);
        if (from > 0) response.put("prevPageToken", "P" + Math.max(0, from - max));
        Map<String, Object> pageInfo = new LinkedHashMap<>();
        pageInfo.put("totalResults", all.size());
        pageInfo.put("resultsPerPage", max);
        response.put("pageInfo", pageInfo);
        response.put("items", from < to ? new ArrayList<>(all.subList(from, to)) : Collections.emptyList());
        return response;
    }

    private static Map<String, Object> thumbnails(String url) {
        Map<String, Object> thumbnails = new LinkedHashMap<>();
        for (String size : new String[]{"default", "medium", "high"}) {
            thumbnails.put(size, Collections.singletonMap("url", url));
        }
        return thumbnails;
    }

    private static Map<String, Object> snippet(String title, String channel, String thumbnail) {
        Map<String, Object> snippet = new LinkedHashMap<>();
        snippet.put("title", title);
        snippet.put("description", "");
        // Unlike the real API, channelId here is the channel name, the description is always empty
        // and all three thumbnail sizes share one URL.
        snippet.put("channelId", channel);
        snippet.put("channelTitle", channel);
        snippet.put("thumbnails", thumbnails(thumbnail));
        return snippet;
    }

    private static Map<String, Object> resource(String kind, String id) {
        Map<String, Object> resource = new LinkedHashMap<>();
        resource.put("kind", kind);
        resource.put("id", id);
        return resource;
    }

    private Object search(Map<String, String> q, String auth) {
        // Each lowercased word must be a substring of title plus channel, unlike the real API's
        // looser relevance search. A requested channel type yields no channel results.
        String[] words = q.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<String> types = csv(q.getOrDefault("type", "video,channel,playlist"));
        List<Object> found = new ArrayList<>();
        if (types.contains("video")) {
            for (StubData.Video v : data.videos) {
                if (matches(words, v.title, v.channel)) found.add(searchResult("youtube#video", "videoId", v.id, v.title, v.channel, v.thumbnail));
            }
        }
        if (types.contains("playlist")) {
            for (StubData.Playlist p : data.playlists) {
                if (matches(words, p.title, p.channel)) found.add(searchResult("youtube#playlist", "playlistId", p.id, p.title, p.channel, p.thumbnail));
            }
        }
        return page("youtube#searchListResponse", found, q);
    }

    private static boolean matches(String[] words, String title, String channel) {
        String text = (title + " " + channel).toLowerCase(Locale.ROOT);
        for (String word : words) {
            if (!text.contains(word)) return false;
        }
        return true;
    }

    private static Object searchResult(String kind, String idField, String id, String title, String channel, String thumbnail) {
        Map<String, Object> resourceId = new LinkedHashMap<>();
        resourceId.put("kind", kind);
        resourceId.put(idField, id);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("kind", "youtube#searchResult");
        result.put("id", resourceId);
        result.put("snippet", snippet(title, channel, thumbnail));
        return result;
    }

    private Object playlistItems(Map<String, String> q, String auth) {
        String playlistId = q.get("playlistId");
        if (isEmpty(playlistId)) throw new IllegalArgumentException("No filter selected. Expected one of: playlistId, id");
        List<String> ids = data.playlistVideoIds(playlistId);
        // A known but empty playlist also gives 404 here, where the real API answers with an empty
        // list.
        if (ids.isEmpty()) throw new ApiError(404, "The playlist identified with the request's playlistId parameter cannot be found.");
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            StubData.Video v = data.video(ids.get(i));
            Map<String, Object> item = resource("youtube#playlistItem", playlistId + "_" + i);
            Map<String, Object> snippet = snippet(v.title, v.channel, v.thumbnail);
            snippet.put("playlistId", playlistId);
            snippet.put("position", i);
            Map<String, Object> resourceId = new LinkedHashMap<>();
            resourceId.put("kind", "youtube#video");
            resourceId.put("videoId", v.id);
            snippet.put("resourceId", resourceId);
            item.put("snippet", snippet);
            item.put("contentDetails", Collections.singletonMap("videoId", v.id));
            items.add(item);
        }
        return page("youtube#playlistItemListResponse", items, q);
    }

    private Object playlists(Map<String, String> q, String auth) {
        boolean mine = "true".equals(q.get("mine"));
        if (mine && (auth == null || !auth.startsWith("Bearer "))) throw new ApiError(401, "Login Required.");
        List<String> ids = csv(q.get("id"));
        // channelId is matched against the channel name rather than a real channel id, and mine
        // accepts any Bearer token.
        String channelId = q.get("channelId");
        if (!mine && ids.isEmpty() && isEmpty(channelId)) throw new IllegalArgumentException("No filter selected. Expected one of: id, channelId, mine");
        List<StubData.Playlist> chosen = new ArrayList<>();
        if (!mine && !ids.isEmpty()) {
            for (String id : ids) if (data.playlist(id) != null) chosen.add(data.playlist(id));
        } else {
            for (StubData.Playlist p : data.playlists) if (mine ? p.mine : p.channel.equals(channelId)) chosen.add(p);
        }
        List<Object> items = new ArrayList<>();
        for (StubData.Playlist p : chosen) {
            Map<String, Object> item = resource("youtube#playlist", p.id);
            item.put("snippet", snippet(p.title, p.channel, p.thumbnail));
            item.put("contentDetails", Collections.singletonMap("itemCount", p.videos.size()));
            items.add(item);
        }
        return page("youtube#playlistListResponse", items, q);
    }

    private Object videos(Map<String, String> q, String auth) {
        List<String> ids = csv(q.get("id"));
        // Only id is supported, so the real API's chart and myRating filters get 400 here.
        if (ids.isEmpty()) throw new IllegalArgumentException("No filter selected. Expected one of: id, chart, myRating");
        List<Object> items = new ArrayList<>();
        for (StubData.Video v : data.videos(ids)) {
            Map<String, Object> item = resource("youtube#video", v.id);
            item.put("snippet", snippet(v.title, v.channel, v.thumbnail));
            item.put("contentDetails", Collections.singletonMap("duration", v.duration));
            item.put("statistics", Collections.singletonMap("viewCount", String.valueOf(v.views)));
            items.add(item);
        }
        Map<String, String> all = new LinkedHashMap<>(q);
        all.put("maxResults", "50");
        return page("youtube#videoListResponse", items, all);
    }

    /** Google's toolbar XML: the data's suggestions that start with the typed text, at most 10. */
    String suggest(String typed) {
        String prefix = typed.toLowerCase(Locale.ROOT);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><toplevel>");
        int n = 0;
        for (String s : data.suggestions) {
            if (n < 10 && s.toLowerCase(Locale.ROOT).startsWith(prefix)) {
                xml.append("<CompleteSuggestion><suggestion data=\"").append(escape(s)).append("\"/></CompleteSuggestion>");
                n++;
            }
        }
        return xml.append("</toplevel>").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
