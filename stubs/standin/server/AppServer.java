/*
 * Serves the app's API from in-memory state that is loaded once from the JSON data file. handle
 * sends paths outside /app_api/ to serveStatic, parses the raw query into a map, and runs each API
 * call while holding this object's monitor, so the users, teleprompter and foreign-id maps change
 * one request at a time. Every teleprompter call first checks the username and password hash
 * through authorized, which with autoRegister also records an unknown user. Uploads and deletes
 * stamp dateModified as a "yyyy-MM-dd HH:mm:ss" string, and each upload recomputes the entry's
 * hashvalue as an MD5 over its fields. Downloads keep an entry when that string sorts at or after
 * lastSyncDate, and fetching another user's teleprompter by id records it in foreignByUser, which
 * the foreign download and delete then read. A reply goes out as JSON when its text begins with a
 * brace or bracket, otherwise as plain text.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in for the app's own server (every /app_api/*.php on the *.example hosts the code names).
 * It does the work for real, in memory: users known by username and the password hash they send,
 * teleprompters stored on upload and returned on the downloads, searches, deletes; news and tips
 * come from the data file a run supplies. player_updateAbo_android.php stands for the licence
 * server and always refuses. Reached through StandinServers (TLS, dispatch by Host header).
 *
 * <pre>
 * Endpoint (all GET with a query, except the uploads)      | what the caller parses
 * ---------------------------------------------------------+-------------------------------------------
 * player_uploadTeleprompter.php?username&password           | body exactly "OK"; else the text is shown
 *   POST form json={"arr":[tp,...]}  (TelepromptExportActivity; tp: artist,bpm(num|str),duration,title,
 *   version,teleprompterID,technique,message,comment,marker[{message,number,pid,time,farbzone}])
 * player_uploadTeleprompter_spotify.php?username&password   | body exactly "OK" (TIA.6 menuTp upload)
 *   POST form json={"arr":[tp,...]}  (tp as above plus album, isPrivate (boolean), spotifyId)
 * player_downloadTeleprompterByUser.php                     | {"data":[tp,...],"lastSyncDate":"y-M-d H:m:s"}
 *   ?username&password&lastSyncDate ("0" = all)  own ones changed since then, deleted ones with deleted=1
 * player_downloadTeleprompterByUserAll.php ?...lastSyncDate=0 | same form: all own ones
 * player_downloadTeleprompterByUserFremd_spotify.php        | same form: those this user downloaded from
 *   ?username&password&lastSyncDate                           others, changed since then
 * player_downloadTeleprompter2_spotify.php                  | same form: the ids asked for (public ones or
 *   ?teleprompterID=1,2,3&username&password                   own); others' become this user's foreign ones
 *   answer tp (TelepromptFiles.getUserTpFromServer): album,title,artist (str), bpm,duration (int),
 *   dateCreate, technique, message, username, hashvalue (str), teleprompterID (int), isPrivate (int,opt),
 *   deleted (int,opt), spotifyId (str,opt), marker[{time (long), message (str), farbzone (int,opt)}]
 * player_getTeleprompter.php (TIA.2 startesuche, TpSuche)   | {"data":[tp,...]}: title,artist,album,bpm,
 *   ?dateFrom(yyyy-MM-dd|"0000")&dateTo("9999")&durationFrom&durationTo(ms)&bpmFrom&bpmTo&title&artist
 *   &album&technique&anzMarker(min markers)&user(owner)&username&password     dateCreate,duration,
 *                                                               technique,message,username,teleprompterID,hashvalue
 * player_deleteTeleprompter.php ?username&password&teleprompterID=1,2  | body exactly "OK" (marks own deleted)
 * player_deleteTeleprompterFremd.php ?same                  | body exactly "OK" (drops them from the foreign ones)
 * player_getTipps.php ?offset&limit[&startDate]             | {"data":[{title,artist,album (str),bpm,duration
 *                                                               (int)}],"fromdate":str,"todate":str}
 * player_getnews.php ?knownNews&offset&limit&triggerpopup&land&mobile_os | "nix" when none, else a JSON
 *                                                               array [{id (int),caption,text,url,imageUrl,
 *                                                               datum ("yyyy-MM-dd HH:mm:ss")}]
 * player_updateAbo_android.php ?username&password&androidPurchaseToken | "&lt;unix seconds&gt; OK" would grant;
 *                                                               this answers "0 REFUSED" (always refused)
 * </pre>
 * A wrong user or password hash gets a plain text answer (not "OK", not JSON), which each caller
 * shows as its error. GET of any other path is served from the folder "static" beside the app data
 * file (for news images).
 *
 * <p>App data file (JSON, read leniently so // comments may head it; every key optional):
 * {"users":[{"username":"u","password":"&lt;hash the app sends&gt;"}], "autoRegister":false,
 *  "news":[{"id":1,"caption":"","text":"","url":"","imageUrl":"","datum":"yyyy-MM-dd HH:mm:ss",
 *           "land":"de" (optional locale prefix)}],
 *  "tips":[{"title":"","artist":"","album":"","bpm":0,"duration":0,"date":"yyyy-MM-dd"}],
 *  "teleprompters":[tp as uploaded, plus "username" and optional "dateCreate"]}
 * With autoRegister true, an unknown username is registered with the first hash it sends.
 */
public final class AppServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String AUTH_FAILED = "ERROR: unknown user or wrong password";

    private final Map<String, String> users = new HashMap<>();
    private final boolean autoRegister;
    private final List<JsonObject> news = new ArrayList<>();
    private final List<JsonObject> tips = new ArrayList<>();
    private final Map<Integer, Tp> teleprompters = new TreeMap<>();
    private final Map<String, Set<Integer>> foreignByUser = new HashMap<>();
    private final File staticDir;

    /** One stored teleprompter. */
    static final class Tp {
        int teleprompterID;
        String username;
        String title = "";
        String artist = "";
        String album = "";
        int bpm;
        int duration;
        String technique = "";
        String message = "";
        String comment = "";
        String spotifyId;
        int version = 1;
        int isPrivate;
        int deleted;
        String dateCreate;
        String dateModified;
        String hashvalue;
        JsonArray marker = new JsonArray();
    }

    /** appData may be null: no users, news, tips or teleprompters. */
    AppServer(File appData) throws IOException {
        JsonObject root = new JsonObject();
        if (appData != null) {
            try (Reader r = Files.newBufferedReader(appData.toPath(), StandardCharsets.UTF_8)) {
                root = JsonParser.parseReader(r).getAsJsonObject();
            }
            staticDir = new File(appData.getAbsoluteFile().getParentFile(), "static");
        } else {
            staticDir = null;
        }
        autoRegister = root.has("autoRegister") && root.get("autoRegister").getAsBoolean();
        for (JsonElement e : array(root, "users")) {
            JsonObject u = e.getAsJsonObject();
            users.put(u.get("username").getAsString(), u.get("password").getAsString());
        }
        for (JsonElement e : array(root, "news")) news.add(e.getAsJsonObject());
        for (JsonElement e : array(root, "tips")) tips.add(e.getAsJsonObject());
        String now = now();
        for (JsonElement e : array(root, "teleprompters")) {
            JsonObject o = e.getAsJsonObject();
            Tp tp = new Tp();
            tp.username = o.get("username").getAsString();
            tp.teleprompterID = o.get("teleprompterID").getAsInt();
            fill(tp, o);
            tp.dateCreate = o.has("dateCreate") ? o.get("dateCreate").getAsString() : now;
            tp.dateModified = tp.dateCreate;
            tp.hashvalue = hash(tp);
            teleprompters.put(tp.teleprompterID, tp);
        }
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
        if (!path.startsWith("/app_api/")) {
            serveStatic(ex, path);
            return;
        }
        String name = path.substring("/app_api/".length());
        String answer;
        synchronized (this) {
            switch (name) {
                case "player_uploadTeleprompter.php":
                case "player_uploadTeleprompter_spotify.php":
                    answer = upload(q, readBody(ex));
                    break;
                case "player_downloadTeleprompterByUser.php":
                    answer = downloadOwn(q, q.getOrDefault("lastSyncDate", "0"));
                    break;
                case "player_downloadTeleprompterByUserAll.php":
                    answer = downloadOwn(q, "0");
                    break;
                case "player_downloadTeleprompterByUserFremd_spotify.php":
                    answer = downloadForeign(q);
                    break;
                case "player_downloadTeleprompter2_spotify.php":
                    answer = downloadByIds(q);
                    break;
                case "player_getTeleprompter.php":
                    answer = search(q);
                    break;
                case "player_deleteTeleprompter.php":
                    answer = delete(q);
                    break;
                case "player_deleteTeleprompterFremd.php":
                    answer = deleteForeign(q);
                    break;
                case "player_getTipps.php":
                    answer = tips(q);
                    break;
                case "player_getnews.php":
                    answer = news(q);
                    break;
                case "player_updateAbo_android.php":
                    answer = "0 REFUSED";
                    break;
                default:
                    StandinServers.send(ex, 404, "text/plain", "not found");
                    return;
            }
        }
        StandinServers.send(ex, 200, answer.startsWith("{") || answer.startsWith("[")
                ? "application/json; charset=utf-8" : "text/plain; charset=utf-8", answer);
    }

    // ---- users ----

    private boolean authorized(Map<String, String> q) {
        String user = q.get("username");
        String hash = q.get("password");
        if (user == null || user.isEmpty() || hash == null || hash.isEmpty()) return false;
        String known = users.get(user);
        if (known == null && autoRegister) {
            users.put(user, hash);
            return true;
        }
        return hash.equals(known);
    }

    // ---- teleprompters ----

    private String upload(Map<String, String> q, String body) {
        if (!authorized(q)) return AUTH_FAILED;
        String user = q.get("username");
        String json = parseForm(body).get("json");
        if (json == null) return "ERROR: no json sent";
        JsonArray arr;
        try {
            arr = JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("arr");
        } catch (RuntimeException e) {
            return "ERROR: json not readable: " + e.getMessage();
        }
        if (arr == null) return "ERROR: json has no arr";
        for (JsonElement e : arr) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("teleprompterID")) return "ERROR: teleprompter without teleprompterID";
            Tp old = teleprompters.get(o.get("teleprompterID").getAsInt());
            if (old != null && !old.username.equals(user)) {
                return "ERROR: teleprompterID " + old.teleprompterID + " belongs to another user";
            }
        }
        String now = now();
        for (JsonElement e : arr) {
            JsonObject o = e.getAsJsonObject();
            int id = o.get("teleprompterID").getAsInt();
            Tp tp = teleprompters.get(id);
            if (tp == null) {
                tp = new Tp();
                tp.teleprompterID = id;
                tp.username = user;
                tp.dateCreate = now;
                teleprompters.put(id, tp);
            }
            fill(tp, o);
            tp.deleted = 0;
            tp.dateModified = now;
            tp.hashvalue = hash(tp);
        }
        return "OK";
    }

    /** Takes the fields an upload sends; fields it leaves out keep their stored value. */
    private static void fill(Tp tp, JsonObject o) {
        tp.title = str(o, "title", tp.title);
        tp.artist = str(o, "artist", tp.artist);
        tp.album = str(o, "album", tp.album);
        tp.technique = str(o, "technique", tp.technique);
        tp.message = str(o, "message", tp.message);
        tp.comment = str(o, "comment", tp.comment);
        if (o.has("bpm")) tp.bpm = toInt(o.get("bpm"));
        if (o.has("duration")) tp.duration = toInt(o.get("duration"));
        if (o.has("version")) tp.version = toInt(o.get("version"));
        if (o.has("isPrivate")) tp.isPrivate = toInt(o.get("isPrivate"));
        if (o.has("spotifyId")) {
            String s = o.get("spotifyId").isJsonNull() ? "" : o.get("spotifyId").getAsString();
            tp.spotifyId = s.isEmpty() || s.equals("null") ? null : s;
        }
        if (o.has("marker")) {
            JsonArray marker = new JsonArray();
            for (JsonElement me : o.getAsJsonArray("marker")) {
                JsonObject m = me.getAsJsonObject();
                JsonObject s = new JsonObject();
                s.addProperty("number", m.has("number") ? toInt(m.get("number")) : marker.size() + 1);
                s.addProperty("time", m.has("time") ? (long) toDouble(m.get("time")) : 0L);
                s.addProperty("message", str(m, "message", ""));
                s.addProperty("farbzone", m.has("farbzone") ? toInt(m.get("farbzone")) : 0);
                marker.add(s);
            }
            tp.marker = marker;
        }
    }

    private static String str(JsonObject o, String key, String def) {
        if (!o.has(key) || o.get(key).isJsonNull()) return def;
        return o.get(key).getAsString();
    }

    /** Numbers, numeric strings ("128", "127.6") and booleans; anything else is 0. */
    private static double toDouble(JsonElement e) {
        if (e == null || !e.isJsonPrimitive()) return 0;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean() ? 1 : 0;
        if (p.isNumber()) return p.getAsDouble();
        try {
            return Double.parseDouble(p.getAsString().trim());
        } catch (NumberFormatException nfe) {
            return 0;
        }
    }

    private static int toInt(JsonElement e) {
        return (int) Math.round(toDouble(e));
    }

    private static String hash(Tp tp) {
        String content = tp.username + "\n" + tp.teleprompterID + "\n" + tp.title + "\n" + tp.artist + "\n"
                + tp.album + "\n" + tp.bpm + "\n" + tp.duration + "\n" + tp.technique + "\n" + tp.message
                + "\n" + tp.spotifyId + "\n" + GSON.toJson(tp.marker);
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject toJson(Tp tp, boolean withMarkers) {
        JsonObject o = new JsonObject();
        o.addProperty("teleprompterID", tp.teleprompterID);
        o.addProperty("username", tp.username);
        o.addProperty("title", tp.title);
        o.addProperty("artist", tp.artist);
        o.addProperty("album", tp.album);
        o.addProperty("bpm", tp.bpm);
        o.addProperty("duration", tp.duration);
        o.addProperty("technique", tp.technique);
        o.addProperty("message", tp.message);
        o.addProperty("comment", tp.comment);
        if (tp.spotifyId != null) o.addProperty("spotifyId", tp.spotifyId);
        o.addProperty("version", tp.version);
        o.addProperty("isPrivate", tp.isPrivate);
        o.addProperty("deleted", tp.deleted);
        o.addProperty("dateCreate", tp.dateCreate);
        o.addProperty("hashvalue", tp.hashvalue);
        o.addProperty("anzMarker", tp.marker.size());
        if (withMarkers) o.add("marker", tp.marker.deepCopy());
        return o;
    }

    private static String dataAnswer(List<Tp> list, String syncDate) {
        JsonObject root = new JsonObject();
        JsonArray data = new JsonArray();
        for (Tp tp : list) data.add(toJson(tp, true));
        root.add("data", data);
        root.addProperty("lastSyncDate", syncDate);
        return GSON.toJson(root);
    }

    /** lastSyncDate "0" (or anything before every date) gives all; later ones give what changed since. */
    private static boolean changedSince(Tp tp, String since) {
        return since == null || since.isEmpty() || tp.dateModified.compareTo(since) >= 0;
    }

    private String downloadOwn(Map<String, String> q, String since) {
        if (!authorized(q)) return AUTH_FAILED;
        String syncDate = now();
        List<Tp> list = new ArrayList<>();
        for (Tp tp : teleprompters.values()) {
            if (tp.username.equals(q.get("username")) && changedSince(tp, since)) list.add(tp);
        }
        return dataAnswer(list, syncDate);
    }

    private String downloadForeign(Map<String, String> q) {
        if (!authorized(q)) return AUTH_FAILED;
        String syncDate = now();
        String since = q.getOrDefault("lastSyncDate", "0");
        List<Tp> list = new ArrayList<>();
        for (int id : foreignByUser.getOrDefault(q.get("username"), new HashSet<>())) {
            Tp tp = teleprompters.get(id);
            // a deleted one is passed on (deleted=1) so the client learns of it; a private one no more
            if (tp != null && (tp.isPrivate == 0 || tp.deleted == 1) && changedSince(tp, since)) list.add(tp);
        }
        return dataAnswer(list, syncDate);
    }

    private boolean visibleTo(Tp tp, String user) {
        return tp.deleted == 0 && (tp.isPrivate == 0 || tp.username.equals(user));
    }

    private String downloadByIds(Map<String, String> q) {
        if (!authorized(q)) return AUTH_FAILED;
        String user = q.get("username");
        String syncDate = now();
        List<Tp> list = new ArrayList<>();
        for (int id : ids(q.get("teleprompterID"))) {
            Tp tp = teleprompters.get(id);
            if (tp == null || !visibleTo(tp, user)) continue;
            list.add(tp);
            if (!tp.username.equals(user)) {
                foreignByUser.computeIfAbsent(user, k -> new HashSet<>()).add(id);
            }
        }
        return dataAnswer(list, syncDate);
    }

    private static List<Integer> ids(String s) {
        List<Integer> ids = new ArrayList<>();
        if (s == null) return ids;
        for (String part : s.split(",")) {
            part = part.trim();
            if (part.isEmpty()) continue;
            try {
                ids.add(Integer.parseInt(part));
            } catch (NumberFormatException e) {
                // not an id: left out
            }
        }
        return ids;
    }

    private String search(Map<String, String> q) {
        if (!authorized(q)) return AUTH_FAILED;
        String user = q.get("username");
        String dateFrom = q.getOrDefault("dateFrom", "");
        String dateTo = q.getOrDefault("dateTo", "");
        Integer durationFrom = intOrNull(q.get("durationFrom"));
        Integer durationTo = intOrNull(q.get("durationTo"));
        Integer bpmFrom = intOrNull(q.get("bpmFrom"));
        Integer bpmTo = intOrNull(q.get("bpmTo"));
        Integer anzMarker = intOrNull(q.get("anzMarker"));
        String technique = q.getOrDefault("technique", "");
        JsonArray data = new JsonArray();
        for (Tp tp : teleprompters.values()) {
            if (!visibleTo(tp, user)) continue;
            String day = tp.dateCreate;
            if (!dateFrom.isEmpty() && day.compareTo(dateFrom) < 0) continue;
            if (!dateTo.isEmpty() && day.substring(0, Math.min(day.length(), dateTo.length())).compareTo(dateTo) > 0) continue;
            if (durationFrom != null && tp.duration < durationFrom) continue;
            if (durationTo != null && tp.duration > durationTo) continue;
            if (bpmFrom != null && tp.bpm < bpmFrom) continue;
            if (bpmTo != null && tp.bpm > bpmTo) continue;
            if (anzMarker != null && tp.marker.size() < anzMarker) continue;
            if (!technique.isEmpty() && !technique.equalsIgnoreCase(tp.technique)) continue;
            if (!contains(tp.title, q.get("title")) || !contains(tp.artist, q.get("artist"))
                    || !contains(tp.album, q.get("album")) || !contains(tp.username, q.get("user"))) continue;
            data.add(toJson(tp, false));
        }
        JsonObject root = new JsonObject();
        root.add("data", data);
        return GSON.toJson(root);
    }

    private static boolean contains(String value, String wanted) {
        if (wanted == null || wanted.trim().isEmpty()) return true;
        return value != null && value.toLowerCase(Locale.ROOT).contains(wanted.trim().toLowerCase(Locale.ROOT));
    }

    private static Integer intOrNull(String s) {
        if (s == null || s.trim().isEmpty()) return null;
        try {
            return (int) Math.round(Double.parseDouble(s.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private String delete(Map<String, String> q) {
        if (!authorized(q)) return AUTH_FAILED;
        String now = now();
        for (int id : ids(q.get("teleprompterID"))) {
            Tp tp = teleprompters.get(id);
            if (tp != null && tp.username.equals(q.get("username")) && tp.deleted == 0) {
                tp.deleted = 1;
                tp.dateModified = now;
            }
        }
        return "OK";
    }

    private String deleteForeign(Map<String, String> q) {
        if (!authorized(q)) return AUTH_FAILED;
        Set<Integer> mine = foreignByUser.get(q.get("username"));
        if (mine != null) mine.removeAll(ids(q.get("teleprompterID")));
        return "OK";
    }

    // ---- tips and news ----

    /**
     * Without startDate: every tip; with it: the tips of the 7 days up to that day. Newest first.
     * Only the day of startDate counts: the caller sends "yyyy-MM-dd HH:mm:ss" unencoded, and the
     * JVM's HttpURLConnection (unlike Android's) sends the space as is, so the time is cut off here.
     */
    private String tips(Map<String, String> q) {
        int offset = Math.max(0, intOr(q.get("offset"), 0));
        int limit = Math.max(0, intOr(q.get("limit"), 30));
        String start = q.get("startDate");
        String to = null;
        String from = null;
        if (start != null && start.trim().length() >= 10) {
            to = start.trim().substring(0, 10);
            try {
                Calendar c = Calendar.getInstance();
                c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(to));
                c.add(Calendar.DAY_OF_MONTH, -6);
                from = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
            } catch (java.text.ParseException e) {
                to = null;
            }
        }
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject t : tips) {
            String d = str(t, "date", "");
            if (to != null && (d.compareTo(from) < 0 || d.compareTo(to) > 0)) continue;
            chosen.add(t);
        }
        chosen.sort((a, b) -> str(b, "date", "").compareTo(str(a, "date", "")));
        if (to == null && !chosen.isEmpty()) {
            to = str(chosen.get(0), "date", "");
            from = str(chosen.get(chosen.size() - 1), "date", "");
        }
        JsonArray data = new JsonArray();
        for (int i = offset; i < chosen.size() && i < offset + limit; i++) {
            JsonObject t = chosen.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("title", str(t, "title", ""));
            o.addProperty("artist", str(t, "artist", ""));
            o.addProperty("album", str(t, "album", ""));
            o.addProperty("bpm", t.has("bpm") ? toInt(t.get("bpm")) : 0);
            o.addProperty("duration", t.has("duration") ? toInt(t.get("duration")) : 0);
            data.add(o);
        }
        JsonObject root = new JsonObject();
        root.add("data", data);
        root.addProperty("fromdate", displayDate(from));
        root.addProperty("todate", displayDate(to));
        return GSON.toJson(root);
    }

    private static String displayDate(String ymd) {
        if (ymd == null || ymd.length() < 10) return "";
        return ymd.substring(8, 10) + "." + ymd.substring(5, 7) + "." + ymd.substring(0, 4);
    }

    /** knownNews: only ids above it; land: items with a "land" only for locales starting with it. */
    private String news(Map<String, String> q) {
        int known = intOr(q.get("knownNews"), 0);
        int offset = Math.max(0, intOr(q.get("offset"), 0));
        int limit = Math.max(0, intOr(q.get("limit"), 10));
        String land = q.getOrDefault("land", "").toLowerCase(Locale.ROOT);
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject n : news) {
            if (n.has("id") && toInt(n.get("id")) <= known) continue;
            String only = str(n, "land", "").toLowerCase(Locale.ROOT);
            if (!only.isEmpty() && !land.startsWith(only)) continue;
            chosen.add(n);
        }
        chosen.sort((a, b) -> {
            int c = str(b, "datum", "").compareTo(str(a, "datum", ""));
            return c != 0 ? c : Integer.compare(toInt(b.get("id")), toInt(a.get("id")));
        });
        JsonArray out = new JsonArray();
        for (int i = offset; i < chosen.size() && i < offset + limit; i++) {
            JsonObject n = chosen.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", toInt(n.get("id")));
            o.addProperty("caption", str(n, "caption", ""));
            o.addProperty("text", str(n, "text", ""));
            o.addProperty("url", str(n, "url", ""));
            o.addProperty("imageUrl", str(n, "imageUrl", ""));
            o.addProperty("datum", str(n, "datum", ""));
            out.add(o);
        }
        return out.size() == 0 ? "nix" : GSON.toJson(out);
    }

    private static int intOr(String s, int def) {
        Integer i = intOrNull(s);
        return i == null ? def : i;
    }

    // ---- plumbing ----

    private void serveStatic(HttpExchange ex, String path) throws IOException {
        if (staticDir == null || !"GET".equals(ex.getRequestMethod())) {
            StandinServers.send(ex, 404, "text/plain", "not found");
            return;
        }
        Path base = staticDir.toPath().toAbsolutePath().normalize();
        Path file = base.resolve(path.replaceFirst("^/+", "")).normalize();
        if (!file.startsWith(base) || !Files.isRegularFile(file)) {
            StandinServers.send(ex, 404, "text/plain", "not found");
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        String type = Files.probeContentType(file);
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(k), decode(v));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
