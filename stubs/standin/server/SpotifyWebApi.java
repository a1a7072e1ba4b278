/*
 * Answers Spotify Web API GET requests from a JSON data file read once in the constructor, which
 * fills the token set, user, track map, playlist list and the features and analysis maps that
 * handle then reads. handle checks the bearer token, then the method, then tries fixed paths and
 * patterns in order, writing JSON or {"error":{status,message}} through StandinServers.send. List
 * answers pass through page, which clamps offset and limit and slices. Unlike the real service,
 * with no "tokens" list any non-empty bearer token is accepted.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in of the Spotify Web API (api.spotify.com) for the paths the app calls, answering
 * from a JSON data file a run supplies. Every path needs "Authorization: Bearer &lt;token&gt;", else 401.
 *
 * <pre>
 * GET /v1/me                                   -> the "me" object (caller reads "id")
 * GET /v1/users/{id}/playlists?offset&limit    -> {"items":[{"id","name","owner":{"id"},"tracks":{"total"}}],
 *                                                  "offset","limit","total"} (playlists owned by {id})
 * GET /v1/users/{id}/playlists/{pid}/tracks    -> {"items":[{"track":{track}}],"offset","limit","total"}
 * GET /v1/search?q=artist:"a" track:"t"&type=track -> {"tracks":{"items":[track],"offset","limit","total"}}
 * GET /v1/audio-features/{id}                  -> that track's features (caller reads "tempo")
 * GET /v1/audio-analysis/{id}                  -> that track's analysis as stored
 * </pre>
 * Unknown playlist, track or path: 404 with {"error":{"status":404,"message":...}}.
 *
 * <p>Data file (JSON, read leniently so // comments may head it; every key optional):
 * {"tokens":["t1"] (if given, only these are accepted; else any bearer token),
 *  "me":{"id":"user1","display_name":"..."},
 *  "tracks":[{"id","name","duration_ms","album":{"name"},"artists":[{"name"}],...}],
 *  "playlists":[{"id","name","owner":{"id"} (default: me's id),"tracks":["trackId",...]}],
 *  "audioFeatures":{"trackId":{"tempo":128.0,...}}, "audioAnalysis":{"trackId":{...}}}
 */
public final class SpotifyWebApi {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern PLAYLISTS = Pattern.compile("^/v1/users/([^/]+)/playlists/?$");
    private static final Pattern PLAYLIST_TRACKS = Pattern.compile("^/v1/users/([^/]+)/playlists/([^/]+)/tracks/?$");
    private static final Pattern FEATURES = Pattern.compile("^/v1/audio-features/([^/]+)/?$");
    private static final Pattern ANALYSIS = Pattern.compile("^/v1/audio-analysis/([^/]+)/?$");
    private static final Pattern FIELD = Pattern.compile("(\\w+):(\"([^\"]*)\"|(\\S+))");

    private final Set<String> tokens = new HashSet<>();
    private final JsonObject me;
    private final Map<String, JsonObject> tracks = new LinkedHashMap<>();
    private final List<JsonObject> playlists = new ArrayList<>();
    private final JsonObject features;
    private final JsonObject analysis;

    /** spotifyData may be null: no user data, every lookup is empty or 404. */
    SpotifyWebApi(File spotifyData) throws IOException {
        JsonObject root = new JsonObject();
        if (spotifyData != null) {
            try (Reader r = Files.newBufferedReader(spotifyData.toPath(), StandardCharsets.UTF_8)) {
                root = JsonParser.parseReader(r).getAsJsonObject();
            }
        }
        if (root.has("tokens")) {
            for (JsonElement t : root.getAsJsonArray("tokens")) tokens.add(t.getAsString());
        }
        me = root.has("me") ? root.getAsJsonObject("me") : new JsonObject();
        if (root.has("tracks")) {
            for (JsonElement t : root.getAsJsonArray("tracks")) {
                tracks.put(t.getAsJsonObject().get("id").getAsString(), t.getAsJsonObject());
            }
        }
        if (root.has("playlists")) {
            for (JsonElement p : root.getAsJsonArray("playlists")) playlists.add(p.getAsJsonObject());
        }
        features = root.has("audioFeatures") ? root.getAsJsonObject("audioFeatures") : new JsonObject();
        analysis = root.has("audioAnalysis") ? root.getAsJsonObject("audioAnalysis") : new JsonObject();
    }

    void handle(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || auth.substring(7).trim().isEmpty()) {
            error(ex, 401, "No token provided");
            return;
        }
        if (!tokens.isEmpty() && !tokens.contains(auth.substring(7).trim())) {
            error(ex, 401, "Invalid access token");
            return;
        }
        if (!"GET".equals(ex.getRequestMethod())) {
            error(ex, 405, "Method not allowed");
            return;
        }
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = AppServer.parseForm(ex.getRequestURI().getRawQuery());
        Matcher m;
        if (path.equals("/v1/me") || path.equals("/v1/me/")) {
            json(ex, me);
        } else if ((m = PLAYLISTS.matcher(path)).matches()) {
            List<JsonElement> own = new ArrayList<>();
            for (JsonObject p : playlists) {
                if (ownerOf(p).equals(m.group(1))) own.add(playlistJson(p));
            }
            json(ex, page(own, q, 20, 50));
        } else if ((m = PLAYLIST_TRACKS.matcher(path)).matches()) {
            JsonObject p = null;
            for (JsonObject candidate : playlists) {
                if (candidate.get("id").getAsString().equals(m.group(2))) p = candidate;
            }
            if (p == null) {
                error(ex, 404, "Not found.");
                return;
            }
            List<JsonElement> items = new ArrayList<>();
            for (JsonElement id : p.has("tracks") ? p.getAsJsonArray("tracks") : new JsonArray()) {
                JsonObject t = tracks.get(id.getAsString());
                if (t == null) continue;
                JsonObject item = new JsonObject();
                item.add("track", t.deepCopy());
                items.add(item);
            }
            json(ex, page(items, q, 100, 100));
        } else if (path.equals("/v1/search") || path.equals("/v1/search/")) {
            search(ex, q);
        } else if ((m = FEATURES.matcher(path)).matches()) {
            byId(ex, features, m.group(1), "audio features not found");
        } else if ((m = ANALYSIS.matcher(path)).matches()) {
            byId(ex, analysis, m.group(1), "analysis not found");
        } else {
            error(ex, 404, "Service not found");
        }
    }

    private String ownerOf(JsonObject p) {
        if (p.has("owner") && p.getAsJsonObject("owner").has("id")) {
            return p.getAsJsonObject("owner").get("id").getAsString();
        }
        return me.has("id") ? me.get("id").getAsString() : "";
    }

    /**
     * Builds only id, name, owner id, uri and a track total, while the real simplified playlist
     * object also carries fields such as href, images and snapshot_id.
     */
    private JsonObject playlistJson(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.get("id").getAsString());
        o.addProperty("name", p.has("name") ? p.get("name").getAsString() : "");
        JsonObject owner = new JsonObject();
        owner.addProperty("id", ownerOf(p));
        o.add("owner", owner);
        o.addProperty("uri", "spotify:playlist:" + p.get("id").getAsString());
        JsonObject t = new JsonObject();
        t.addProperty("total", p.has("tracks") ? p.getAsJsonArray("tracks").size() : 0);
        o.add("tracks", t);
        return o;
    }

    /**
     * Paging objects here hold only items, offset, limit and total, without the href, next and
     * previous fields the real service returns.
     */
    private static JsonObject page(List<JsonElement> all, Map<String, String> q, int defLimit, int maxLimit) {
        int offset = Math.max(0, number(q.get("offset"), 0));
        int limit = Math.min(maxLimit, Math.max(1, number(q.get("limit"), defLimit)));
        JsonArray items = new JsonArray();
        for (int i = offset; i < all.size() && i < offset + limit; i++) items.add(all.get(i));
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.addProperty("offset", offset);
        o.addProperty("limit", limit);
        o.addProperty("total", all.size());
        return o;
    }

    private static int number(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** q: field filters artist:, track:, album: (quoted or one word) and free words; all must match. */
    private void search(HttpExchange ex, Map<String, String> q) throws IOException {
        String query = q.get("q");
        String type = q.get("type");
        if (query == null || query.trim().isEmpty() || type == null || type.trim().isEmpty()) {
            error(ex, 400, query == null || query.trim().isEmpty() ? "No search query" : "Missing parameter type");
            return;
        }
        Map<String, List<String>> fields = new LinkedHashMap<>();
        Matcher m = FIELD.matcher(query);
        StringBuilder rest = new StringBuilder();
        int last = 0;
        while (m.find()) {
            rest.append(query, last, m.start()).append(' ');
            last = m.end();
            String value = m.group(3) != null ? m.group(3) : m.group(4);
            fields.computeIfAbsent(m.group(1).toLowerCase(Locale.ROOT), k -> new ArrayList<>()).add(value);
        }
        rest.append(query.substring(last));
        List<JsonElement> found = new ArrayList<>();
        // Only tracks are searched, and the reply always has just a "tracks" key whatever other
        // types are asked for, where the real service adds albums, artists or playlists objects
        // for those types.
        if (type.contains("track")) {
            for (JsonObject t : tracks.values()) {
                // Hits are case-insensitive substring matches kept in data-file order, not the
                // real service's relevance-ranked results.
                if (matches(t, fields, rest.toString().trim())) found.add(t.deepCopy());
            }
        }
        JsonObject root = new JsonObject();
        root.add("tracks", page(found, q, 20, 50));
        json(ex, root);
    }

    private static boolean matches(JsonObject t, Map<String, List<String>> fields, String words) {
        String name = t.has("name") ? t.get("name").getAsString() : "";
        String album = t.has("album") && t.getAsJsonObject("album").has("name")
                ? t.getAsJsonObject("album").get("name").getAsString() : "";
        StringBuilder artists = new StringBuilder();
        if (t.has("artists")) {
            for (JsonElement a : t.getAsJsonArray("artists")) {
                artists.append(a.getAsJsonObject().get("name").getAsString()).append('\n');
            }
        }
        for (Map.Entry<String, List<String>> f : fields.entrySet()) {
            String hay;
            switch (f.getKey()) {
                case "track": hay = name; break;
                case "artist": hay = artists.toString(); break;
                case "album": hay = album; break;
                default: continue;
            }
            for (String v : f.getValue()) {
                if (!has(hay, v)) return false;
            }
        }
        for (String w : words.split("\\s+")) {
            if (!w.isEmpty() && !has(name, w) && !has(artists.toString(), w) && !has(album, w)) return false;
        }
        return true;
    }

    private static boolean has(String hay, String needle) {
        return hay.toLowerCase(Locale.ROOT).contains(needle.trim().toLowerCase(Locale.ROOT));
    }

    private static void byId(HttpExchange ex, JsonObject map, String id, String missing) throws IOException {
        if (!map.has(id)) {
            error(ex, 404, missing);
            return;
        }
        json(ex, map.getAsJsonObject(id).deepCopy());
    }

    private static void json(HttpExchange ex, JsonObject o) throws IOException {
        StandinServers.send(ex, 200, "application/json; charset=utf-8", GSON.toJson(o));
    }

    private static void error(HttpExchange ex, int status, String message) throws IOException {
        JsonObject e = new JsonObject();
        e.addProperty("status", status);
        e.addProperty("message", message);
        JsonObject root = new JsonObject();
        root.add("error", e);
        if (status == 401) ex.getResponseHeaders().set("WWW-Authenticate", "Bearer realm=\"spotify\"");
        StandinServers.send(ex, status, "application/json; charset=utf-8", GSON.toJson(root));
    }
}
