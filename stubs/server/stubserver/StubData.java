package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's data, read from stub-data.json on the class path. Fields are named as in
 * the file; {@link #json} holds the whole file for fields added later.
 */
public class StubData {
    public Map<String, String> keys;
    public List<Video> videos;
    public List<Playlist> playlists;
    public List<Artist> artists;
    public List<Block> blocks;
    public List<String> suggestions;
    public transient JsonObject json;

    public static class Video {
        public String id, title, channel, thumbnail, duration, genre;
        public long views;
        public List<String> artists = new ArrayList<>();
    }

    public static class Playlist {
        public String id, title, channel, thumbnail;
        public List<String> videos = new ArrayList<>();
        public boolean mine;
    }

    public static class Artist {
        public String id, name, thumbnail;
        public List<String> tracks = new ArrayList<>();
        public List<String> popular = new ArrayList<>();
        public List<String> albums = new ArrayList<>();
    }

    public static class Block {
        public String title;
        public List<String> playlists = new ArrayList<>();
    }

    public static StubData load() {
        try (Reader reader = new InputStreamReader(StubData.class.getResourceAsStream("/stub-data.json"), StandardCharsets.UTF_8)) {
            Gson gson = new Gson();
            JsonObject json = gson.fromJson(reader, JsonObject.class);
            StubData data = gson.fromJson(json, StubData.class);
            data.json = json;
            return data;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read stub-data.json", e);
        }
    }

    /** The file names each image; its address is that name under root, which the server answers. */
    void serveImagesFrom(String root) {
        for (Video v : videos) v.thumbnail = root + v.thumbnail;
        for (Playlist p : playlists) p.thumbnail = root + p.thumbnail;
        for (Artist a : artists) a.thumbnail = root + a.thumbnail;
    }

    public Video video(String id) {
        for (Video v : videos) if (v.id.equals(id)) return v;
        return null;
    }

    public Playlist playlist(String id) {
        for (Playlist p : playlists) if (p.id.equals(id)) return p;
        return null;
    }

    public Artist artist(String id) {
        for (Artist a : artists) if (a.id.equals(id)) return a;
        return null;
    }

    /** Id of the playlist holding an artist's top tracks: "ar1-top"; popular videos: "ar1-popular". */
    public static String topTracksId(Artist a) {
        return a.id + "-top";
    }

    public static String popularId(Artist a) {
        return a.id + "-popular";
    }

    /**
     * Video ids of a playlist, or of an artist's top tracks / popular videos by the ids above;
     * empty when unknown.
     */
    public List<String> playlistVideoIds(String id) {
        Playlist p = playlist(id);
        if (p != null) return p.videos;
        for (Artist a : artists) {
            if (topTracksId(a).equals(id)) return a.tracks;
            if (popularId(a).equals(id)) return a.popular;
        }
        return Collections.emptyList();
    }

    public List<Video> videos(List<String> ids) {
        List<Video> list = new ArrayList<>();
        for (String id : ids) {
            Video v = video(id);
            if (v != null) list.add(v);
        }
        return list;
    }
}
