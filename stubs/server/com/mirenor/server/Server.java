// Stands in for the app's backend server (ROOT_IP in Constants.kt): the JSON paths under /api/ that
// the app calls, the uploaded files under /images/, /documents/, /uploadedvideos/ and the resource
// paths, and (through PusherSocket) the Pusher events. What admins would enter comes from seed.json
// beside this file; everything else is computed from the state that the calls build up. Nothing is
// ever marked paid here: no payment completes, so paid content stays locked.
package com.mirenor.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * All data lives in db, one JSON array of row objects per table name, and changes stay in memory
 * because the seed file is only read. routes maps "METHOD path" to a lambda, and handle runs each
 * API lambda under the server's own lock.
 */
public class Server {
    /** One request: the path segments after the route, the query, form and multipart fields, the uploaded files. */
    static class Req {
        /**
         * Host header of the request, used at 1647 to build absolute media URLs, so a link points
         * back at whatever address the client used.
         */
        String host;
        /**
         * Path segments left over after the matched route, e.g. GET /api/api_get_lesson/7 gives
         * ["7"]; empty when the whole path was the route.
         */
        List<String> args = new ArrayList<>();
        /**
         * Query, URL-encoded body and multipart text fields in one map; the body is parsed after
         * the query, so a body field overwrites a query field of the same name.
         */
        Map<String, String> params = new HashMap<>();
        /**
         * Keyed by the multipart field name, like files; a later part with the same name replaces
         * an earlier one.
         */
        Map<String, String> fileNames = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();

        /**
         * Null when the field was not sent.
         */
        String p(String name) { return params.get(name); }
        /**
         * 0 when the field is missing or not a number; "3.7" gives 3 through toInt.
         */
        int i(String name) { return toInt(params.get(name)); }
        /**
         * Null past the last segment instead of throwing, so routes can read optional path
         * arguments.
         */
        String arg(int n) { return n < args.size() ? args.get(n) : null; }
    }

    /**
     * The result is sent as it is when it is a String, otherwise Gson turns it into JSON
     * (JsonObject, JsonArray or a List of them).
     */
    interface Route { Object run(Req r) throws IOException; }

    /**
     * Local time with a literal six-zero fraction and a literal Z; no zone conversion happens. The
     * yyyy-MM-dd start lets created_at be matched against LocalDate.toString() by prefix (see
     * 1545).
     */
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.000000'Z'");
    /**
     * Human-readable display_time: day without zero padding, short month name, 24-hour clock.
     */
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("d MMM yyyy, HH:mm");

    final Gson gson = new Gson();
    /**
     * Keys are the HTTP method, a space and the path after /api/ without its arguments, e.g. "GET
     * api_faq".
     */
    final Map<String, Route> routes = new HashMap<>();
    /**
     * Rows are changed in place by the routes; response shaping works on deep copies (copy) so
     * nested fields and removed passwords never reach these rows.
     */
    final JsonObject db;
    /**
     * Temporary folder holding placeholder files and uploads; every non-/api/ path is served from
     * here.
     */
    final Path files;
    HttpServer http;
    PusherSocket pusher;

    /**
     * Each top-level seed value must be an array of objects, or the casts below throw. Seed rows
     * lacking timestamps get them here so every row carries created_at, updated_at and
     * display_time.
     */
    Server(Path seed) throws IOException {
        db = JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
        files = Files.createTempDirectory("server-files");
        for (String t : db.keySet())
            for (JsonElement e : db.getAsJsonArray(t)) {
                JsonObject o = e.getAsJsonObject();
                if (!o.has("created_at")) o.addProperty("created_at", now());
                // updated_at starts equal to created_at, whether that came from the seed or was
                // just filled in.
                if (!o.has("updated_at")) o.addProperty("updated_at", o.get("created_at").getAsString());
                if (!o.has("display_time")) o.addProperty("display_time", LocalDateTime.now().format(SHOWN));
            }
        // Placeholders are written before routes are registered, and both finish before start()
        // opens the HTTP port.
        placeholders();
        routes();
    }

    /** Writes a plain picture or PDF for every file the seed names, so the app has something to load. */
    void placeholders() throws IOException {
        // For every row and each of the six file-name keys, a non-blank value that is not already
        // a URL gets a generated file, so GETs for seeded names find something.
        for (String t : db.keySet())
            for (JsonObject o : rows(t))
                for (String k : List.of("picture", "thumbnail", "question", "marking_guide", "file_name", "guide")) {
                    String v = s(o, k);
                    // blank also skips the literal text "null".
                    if (blank(v) || v.startsWith("http")) continue;
                    boolean pdf = v.endsWith(".pdf");
                    // Tables whose name starts with "resource" (other than
                    // resource_sub_categories) keep the value as a path relative to files; the
                    // rest go under documents/ for .pdf and images/ otherwise, e.g. picture
                    // "a.jpg" becomes images/a.jpg.
                    Path f = files.resolve(t.startsWith("resource") && !t.equals("resource_sub_categories") ? v : (pdf ? "documents/" : "images/") + v);
                    Files.createDirectories(f.getParent());
                    if (pdf) {
                        // One content stream that writes the file's own name in 14-point Helvetica
                        // at (20, 100) on the page.
                        String text = "BT /F1 14 Tf 20 100 Td (" + v + ") Tj ET";
                        // A one-page 300x200 PDF with five objects: catalog, page tree, page,
                        // content stream and font; the stream's Length is taken from text.
                        Files.writeString(f, "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 200]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>endobj\n"
                                + "4 0 obj<</Length " + text.length() + ">>stream\n" + text + "\nendstream endobj\n"
                                + "5 0 obj<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n");
                    } else {
                        // Any non-PDF name, whatever its extension, gets a 64x64 PNG.
                        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
                        java.awt.Graphics2D g = img.createGraphics();
                        // Each colour channel is the hash byte masked with 0xBF and then given bit
                        // 0x40, so no channel drops below 0x40 and the same name always gets the
                        // same colour; a hash of 0 gives grey 0x404040.
                        g.setColor(new java.awt.Color(0x404040 | (v.hashCode() & 0xBFBFBF)));
                        g.fillRect(0, 0, 64, 64);
                        g.dispose();
                        // The parent folder was created at 585, so the write needs no further
                        // setup.
                        javax.imageio.ImageIO.write(img, "png", f.toFile());
                    }
                }
    }

    /**
     * Reads the seed from the server.seed system property or the default path. Pusher is started
     * and awaited first so its port is known, and a port of 0 lets the system pick a free one.
     */
    public static Server start(int httpPort, int pusherPort) throws Exception {
        Server s = new Server(Path.of(System.getProperty("server.seed", "stubs/server/seed.json")));
        s.pusher = new PusherSocket(pusherPort);
        s.pusher.startAndWait();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        s.http.createContext("/", s::handle);
        // Exchanges run on a cached pool, so file downloads overlap, while API routes still run
        // one at a time through the lock in handle.
        s.http.setExecutor(Executors.newCachedThreadPool());
        s.http.start();
        return s;
    }

    /**
     * After start with port 0, this gives the port the system actually chose.
     */
    public int httpPort() { return http.getAddress().getPort(); }

    public int pusherPort() { return pusher.getPort(); }

    /**
     * stop(0) closes HTTP at once without waiting for exchanges in progress; the WebSocket server
     * is stopped after it.
     */
    public void stop() throws InterruptedException {
        http.stop(0);
        pusher.stop();
    }

    /**
     * Both ports are optional arguments, each defaulting to 0 (a free port); the chosen ports are
     * printed so a caller can read them.
     */
    public static void main(String[] args) throws Exception {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("http " + s.httpPort() + " pusher " + s.pusherPort());
    }

    /** The Pusher events the app listens to, sent when state changes. */
    public void publish(String channel, String event, Object data) { pusher.publish(channel, event, data); }

    // ---- HTTP ----

    void handle(HttpExchange ex) throws IOException {
        // Repeated slashes collapse, so //api//x is routed like /api/x; the raw path keeps percent
        // escapes so each segment is decoded separately below.
        String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
        int status = 200;
        byte[] body;
        // JSON by default; only a served file gets its own content type.
        String type = "application/json";
        try {
            if (path.startsWith("/api/")) {
                // The request is parsed before routing, so the body is read even for a route that
                // does not exist.
                Req r = request(ex);
                // Decoding after the split keeps an encoded %2F inside one segment instead of
                // making a new one.
                List<String> segs = Arrays.stream(path.substring(5).split("/")).filter(x -> !x.isEmpty())
                        .map(x -> URLDecoder.decode(x, StandardCharsets.UTF_8)).collect(Collectors.toList());
                Route route = null;
                // Longest match first: GET /api/api_get_exercise/objectives/12 tries
                // "api_get_exercise/objectives/12", then "api_get_exercise/objectives", which
                // matches and leaves args ["12"]. An empty path after /api/ matches nothing.
                for (int k = segs.size(); k > 0 && route == null; k--) {
                    route = routes.get(ex.getRequestMethod() + " " + String.join("/", segs.subList(0, k)));
                    if (route != null) r.args = segs.subList(k, segs.size());
                }
                Object out;
                if (route == null) {
                    status = 404;
                    out = msg(404, "Not found: " + ex.getRequestMethod() + " " + path);
                } else synchronized (this) {
                    out = route.run(r);
                }
                // String results go out as they are; anything else is serialised by Gson.
                body = (out instanceof String s ? s : gson.toJson(out)).getBytes(StandardCharsets.UTF_8);
            } else {
                // The decoded path is resolved under files and normalised, so /images/x.png maps
                // to the file written by placeholders or save.
                Path f = files.resolve(URLDecoder.decode(path.substring(1), StandardCharsets.UTF_8)).normalize();
                // A normalised path that climbs out of files, such as /../x, fails startsWith and
                // gets a 404, as do folders and missing files.
                if (f.startsWith(files) && Files.isRegularFile(f)) {
                    body = Files.readAllBytes(f);
                    // probeContentType may give null, in which case the bytes go out as
                    // application/octet-stream.
                    type = Files.probeContentType(f) == null ? "application/octet-stream" : Files.probeContentType(f);
                } else {
                    status = 404;
                    body = gson.toJson(msg(404, "No file " + path)).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            // Any exception from parsing, a route or file reading ends here: the client gets
            // status 500 with the exception text as message and status_message.
            e.printStackTrace();
            status = 500;
            body = gson.toJson(msg(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        // HttpServer reads -1 as "no body", so an empty result such as a zero-byte file is sent
        // with no body at all.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        // Closing the response stream completes the exchange.
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    Req request(HttpExchange ex) throws IOException {
        Req r = new Req();
        // Kept for building absolute file URLs in forum messages.
        r.host = ex.getRequestHeaders().getFirst("Host");
        String query = ex.getRequestURI().getRawQuery();
        // The query is parsed first so that body fields of the same name override it.
        if (query != null) form(query, r.params);
        byte[] in = ex.getRequestBody().readAllBytes();
        // A missing header becomes the text "null", which falls through to the form branch.
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        // The boundary is everything after "boundary=", with quotes removed.
        if (ct.startsWith("multipart/")) multipart(in, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""), r);
        else if (in.length > 0) form(new String(in, StandardCharsets.UTF_8), r.params);
        return r;
    }

    /**
     * Splits on &, decodes keys and values ('+' becomes a space), gives "" to a key without '=',
     * and lets the last duplicate win: "a=1&b&a=2" yields a=2, b="".
     */
    static void form(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart/form-data body into fields and files (bytes kept as they are through ISO-8859-1). */
    static void multipart(byte[] in, String boundary, Req r) {
        // ISO-8859-1 maps each byte to one char and back, so binary file bytes survive the string
        // split unchanged.
        String all = new String(in, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        // The preamble and the closing "--" after the last delimiter contain no blank line, so the
        // check below skips them.
        for (String part : all.split(java.util.regex.Pattern.quote(delim))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            // Drops the CRLF that comes before the next delimiter, so the stored file ends exactly
            // where the sent one did.
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(headers, "name");
            String fileName = attr(headers, "filename");
            if (name == null) continue;
            // Text fields are turned back into raw bytes and decoded as UTF-8, so non-ASCII values
            // come out right.
            if (fileName == null) r.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            else {
                r.fileNames.put(name, fileName);
                r.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
    }

    /**
     * The key must follow ';' or a space, so looking up name does not match inside filename: for
     * `form-data; name="image"; filename="a.png"`, name gives image and filename gives a.png.
     */
    static String attr(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    /** Stores the uploaded file of field under folder (images, documents, uploadedvideos, …); returns its name there, or null. */
    String save(Req r, String field, String folder) throws IOException {
        // Null when the field carried no file; fileNames and files are filled together, so orig is
        // present whenever the bytes are.
        if (!r.files.containsKey(field)) return null;
        String orig = r.fileNames.get(field);
        // The stored name is the nanosecond clock plus the original extension, e.g. "photo.JPG"
        // becomes "<nanos>.JPG"; a name without a dot gets no extension, and the original name is
        // not kept.
        String name = System.nanoTime() + (orig.contains(".") ? orig.substring(orig.lastIndexOf('.')) : "");
        // Saved under files/folder, so it is served back at /folder/name.
        Path f = files.resolve(folder).resolve(name);
        Files.createDirectories(f.getParent());
        Files.write(f, r.files.get(field));
        return name;
    }

    // ---- state ----

    static String now() { return LocalDateTime.now().format(STAMP); }

    /**
     * Parses as a double and truncates, so "12", " 12 " and "12.9" all give 12; null (seen as
     * "null") or any unparsable text gives 0, and values past the int range saturate at
     * Integer.MIN_VALUE or MAX_VALUE.
     */
    static int toInt(Object v) {
        try { return (int) Double.parseDouble(String.valueOf(v).trim()); } catch (Exception e) { return 0; }
    }

    /**
     * Treats the literal text "null" the same as a missing or whitespace-only value.
     */
    static boolean blank(String s) { return s == null || s.isBlank() || s.equals("null"); }

    /**
     * Creates and registers an empty table on first use, so reads of a table the seed lacks give
     * an empty list and later inserts land in db.
     */
    JsonArray tab(String t) {
        if (!db.has(t)) db.add(t, new JsonArray());
        return db.getAsJsonArray(t);
    }

    /**
     * A fresh list holding the live row objects: edits to a row show in db, and callers may delete
     * rows from the table while looping over this list (e.g. at 1307).
     */
    List<JsonObject> rows(String t) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : tab(t)) l.add(e.getAsJsonObject());
        return l;
    }

    /** Rows of t whose fields equal the given values (compared as text), in kv pairs. */
    List<JsonObject> where(String t, Object... kv) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : rows(t)) {
            boolean ok = true;
            for (int i = 0; i < kv.length; i += 2) ok &= String.valueOf(kv[i + 1]).equals(s(o, (String) kv[i]));
            if (ok) l.add(o);
        }
        return l;
    }

    /**
     * The first match in table order, which is insertion order.
     */
    JsonObject first(String t, Object... kv) {
        List<JsonObject> l = where(t, kv);
        return l.isEmpty() ? null : l.get(0);
    }

    /**
     * Blank ids (null, "", "null") find nothing; anything else is matched as an int, so "7", 7 and
     * "7.0" all find row 7.
     */
    JsonObject find(String t, Object id) { return blank(String.valueOf(id)) ? null : first(t, "id", toInt(id)); }

    /**
     * The new id is the largest existing id plus one (ids 1, 2 and 5 give 6; an empty table gives
     * 1). kv is applied after the timestamps, so a caller may override them. The live row is
     * returned.
     */
    JsonObject insert(String t, Object... kv) {
        int id = rows(t).stream().mapToInt(o -> n(o, "id")).max().orElse(0) + 1;
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("created_at", now());
        o.addProperty("updated_at", now());
        o.addProperty("display_time", LocalDateTime.now().format(SHOWN));
        set(o, kv);
        tab(t).add(o);
        return o;
    }

    JsonObject set(JsonObject o, Object... kv) {
        // null becomes JSON null; other values go through Gson, so an Integer is stored as a
        // number, a String as a string and a JSON tree as JSON.
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] == null ? JsonNull.INSTANCE : gson.toJsonTree(kv[i + 1]));
        // updated_at is refreshed only on objects that already have it, so response objects built
        // by res never gain one.
        if (o.has("updated_at")) o.addProperty("updated_at", now());
        return o;
    }

    void delete(String t, JsonObject o) { tab(t).remove(o); }

    /**
     * A null row or a missing or JSON-null field gives null; primitives give their text (booleans
     * as "true"/"false"), and objects and arrays give their JSON text.
     */
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /**
     * 0 for a missing or non-numeric field.
     */
    static int n(JsonObject o, String k) { return toInt(s(o, k)); }

    /**
     * A deep copy, so shaping a response never changes the stored row.
     */
    static JsonObject copy(JsonObject o) { return o == null ? null : o.deepCopy(); }

    /**
     * Maps each row through f into a JSON array, in the list's order.
     */
    JsonArray list(List<JsonObject> l, Function<JsonObject, JsonObject> f) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(f.apply(o));
        return a;
    }

    /**
     * Plain deep copies of the rows.
     */
    JsonArray list(List<JsonObject> l) { return list(l, Server::copy); }

    /**
     * Sorts the list in place by id, highest first, which is newest first because insert gives
     * growing ids; it returns the same list.
     */
    static List<JsonObject> newestFirst(List<JsonObject> l) {
        l.sort(Comparator.comparing((JsonObject o) -> n(o, "id")).reversed());
        return l;
    }

    /**
     * The text is also put under "message", besides status_message.
     */
    JsonObject msg(int code, String message) { return res(code, message, "message", message); }

    /** A response with status_code, status_message and the given fields. */
    JsonObject res(int code, String message, Object... kv) {
        JsonObject o = new JsonObject();
        o.addProperty("status_code", code);
        o.addProperty("status_message", message);
        return set(o, kv);
    }

    void notify(int personId, String title, String description, String type) {
        // Each notification starts unseen, with no picture and no extra.
        insert("notifications", "person_id", personId, "title", title, "description", description, "type", type, "seen", 0, "picture", null, "extra", null);
    }

    // ---- shapes the app reads ----

    JsonObject levelClass(Object id) { return copy(find("level_classes", id)); }

    /**
     * A person's full profile: the copy loses password and gains the class, main wallet, affiliate
     * row, teacher request and active permanent coupon, each null when absent.
     */
    JsonObject person(JsonObject p) {
        if (p == null) return null;
        JsonObject o = copy(p);
        o.remove("password");
        o.add("level_class", levelClass(s(p, "class_id")));
        o.add("wallet", copy(first("wallets", "person_id", n(p, "id"))));
        o.add("affiliate", copy(first("affiliates", "person_id", n(p, "id"))));
        o.add("teacher", copy(first("teacher_requests", "person_id", n(p, "id"))));
        o.add("permanent_coupon", copy(first("permanent_coupons", "person_id", n(p, "id"), "status", "active")));
        return o;
    }

    JsonObject person(Object id) { return person(find("people", id)); }

    /** A person with only the plain fields (for nesting inside posts, messages and such). */
    JsonObject personBrief(Object id) {
        // The password is removed from the copy only; the stored row keeps it.
        JsonObject o = copy(find("people", id));
        if (o != null) o.remove("password");
        return o;
    }

    JsonObject byPhone(String phone) {
        if (blank(phone)) return null;
        // Spaces and hyphens are removed on both sides, so "12 34-5" matches a stored "12345"; the
        // first person in table order wins.
        String want = phone.replaceAll("[\\s-]", "");
        return rows("people").stream().filter(p -> want.equals(String.valueOf(s(p, "phone")).replaceAll("[\\s-]", ""))).findFirst().orElse(null);
    }

    JsonObject subjectDivision(JsonObject d, Object classId) {
        JsonObject o = copy(d);
        // topic_count is added only when a class is given; 1574 passes null and gets divisions
        // without counts.
        if (classId != null) o.addProperty("topic_count", where("topics", "subject_division_id", n(d, "id"), "class_id", classId).size());
        return o;
    }

    /** Subjects with their divisions (and, given a class, each division's topic count in that class). */
    JsonArray subjects(List<JsonObject> subjects, Object classId) {
        // Each subject gets its divisions nested, each shaped by subjectDivision.
        return list(subjects, sj -> {
            JsonObject o = copy(sj);
            o.add("subject_divisions", list(where("subject_divisions", "subject_id", n(sj, "id")), d -> subjectDivision(d, classId)));
            return o;
        });
    }

    /**
     * A feed post with its author, category, like count, and the viewer's own like or null; a
     * missing viewer becomes 0 through toInt and matches no like.
     */
    JsonObject post(JsonObject p, Object viewer) {
        JsonObject o = copy(p);
        o.add("person", personBrief(s(p, "person_id")));
        o.add("post_category", copy(find("post_categories", s(p, "post_category_id"))));
        o.addProperty("likes", where("post_likes", "post_id", n(p, "id")).size());
        JsonObject like = first("post_likes", "post_id", n(p, "id"), "person_id", toInt(viewer));
        o.add("person_like", like == null ? null : copy(like));
        return o;
    }


    /** The person's unexpired payment for an item ("Lesson", "Topic", "Revision Test", "Instructor Resource"), or null. */
    JsonObject payment(Object personId, String item, Object itemId) {
        // Item names are matched exactly, so "Topic" never matches a "Lesson" payment; the first
        // unexpired match in table order is returned as a copy.
        return where("payments", "person_id", toInt(personId), "payment_item", item, "item_id", toInt(itemId)).stream()
                .filter(Server::unexpired).findFirst().map(Server::copy).orElse(null);
    }

    /** True while a row's expiry_date (none: never) is today or later. */
    static boolean unexpired(JsonObject o) {
        // ISO yyyy-MM-dd dates sort as text in date order, so a string comparison is enough; a row
        // expiring today still counts, and FOREVER always does.
        return s(o, "expiry_date") == null || s(o, "expiry_date").compareTo(java.time.LocalDate.now().toString()) >= 0;
    }

    JsonObject subjectOfDivision(Object divisionId) {
        // Null when the division is unknown.
        JsonObject d = find("subject_divisions", divisionId);
        return d == null ? null : copy(find("subjects", s(d, "subject_id")));
    }

    /**
     * A lesson with its topic, subject, class, teacher, the viewer's payment, play count and
     * average rating; ratings 4 and 5 give rated_by 2 and rating 4.5, and no ratings give 0.
     */
    JsonObject lesson(JsonObject l, Object viewer) {
        JsonObject o = copy(l);
        JsonObject t = find("topics", s(l, "topic_id"));
        o.add("topic", copy(t));
        o.add("subject", t == null ? null : subjectOfDivision(s(t, "subject_division_id")));
        o.add("level_class", t == null ? null : levelClass(s(t, "class_id")));
        o.add("teacher", personBrief(s(l, "teacher_id")));
        o.add("payment", payment(viewer, "Lesson", n(l, "id")));
        List<JsonObject> ratings = where("lesson_ratings", "lesson_id", n(l, "id"));
        o.addProperty("plays", where("lesson_plays", "lesson_id", n(l, "id")).size());
        o.addProperty("rated_by", ratings.size());
        // Each rating's stored text is parsed back to a number; 1254 stores it as a Double.
        o.addProperty("rating", ratings.stream().mapToDouble(x -> Double.parseDouble(s(x, "rating"))).average().orElse(0));
        return o;
    }

    /** A topic with its lessons (only those given, or all approved ones), its payment and what it belongs to. */
    JsonObject topic(JsonObject t, Object viewer, List<JsonObject> lessons) {
        JsonObject o = copy(t);
        // Without a list, only approved lessons show, so pending uploads from 1547 stay hidden.
        if (lessons == null) lessons = where("lessons", "topic_id", n(t, "id"), "status", "approved");
        lessons.sort(Comparator.comparing((JsonObject x) -> n(x, "position")));
        o.add("lessons", list(lessons, l -> lesson(l, viewer)));
        // Counts only the lessons shown, e.g. 1 for the single-lesson route.
        o.addProperty("lesson_number", lessons.size());
        o.add("payment", payment(viewer, "Topic", n(t, "id")));
        o.add("subject_division", copy(find("subject_divisions", s(t, "subject_division_id"))));
        o.add("subject", subjectOfDivision(s(t, "subject_division_id")));
        o.add("level_class", levelClass(s(t, "class_id")));
        o.add("term", copy(find("terms", s(t, "term_id"))));
        return o;
    }

    /**
     * A revision test with the viewer's payment for it, or null.
     */
    JsonObject revisionTest(JsonObject t, Object viewer) {
        JsonObject o = copy(t);
        o.add("payment", payment(viewer, "Revision Test", n(t, "id")));
        return o;
    }

    /**
     * Replies nest recursively: each level looks up the comments whose parent_id is this comment's
     * id.
     */
    JsonObject comment(JsonObject c) {
        JsonObject o = copy(c);
        o.add("person", personBrief(s(c, "person_id")));
        o.add("replies", list(where("post_comments", "parent_id", n(c, "id")), this::comment));
        return o;
    }

    /** Fields and files of a post form (new or edited). */
    Object savePost(Req r, JsonObject post) throws IOException {
        if (find("people", r.p("person_id")) == null) return res(201, "Sign in first");
        if (find("post_categories", r.p("post_category_id")) == null) return res(201, "Choose a category");
        if (blank(r.p("title")) && blank(r.p("content"))) return res(201, "Write a title or some content");
        // The video is also stored in the images folder.
        String image = save(r, "image", "images"), video = save(r, "video", "images");
        // A new post starts as approved text with no media.
        if (post == null) post = insert("posts", "person_id", r.i("person_id"), "picture", null, "video", null, "type", "text", "status", "approved");
        set(post, "post_category_id", r.i("post_category_id"), "title", r.p("title"), "content", r.p("content"));
        // An image switches type to "image"; a video set after it overrides that to "video" when
        // both are sent.
        if (image != null) set(post, "picture", image, "type", "image");
        if (video != null) set(post, "video", video, "type", "video");
        return res(200, "Post saved");
    }

    /** The row that holds the balance of a person's wallet of a type: main (general), affiliate, teacher, expert, resource. */
    JsonObject wallet(Object personId, String type) {
        // The balance lives in a different table for each type; "teacher" counts only an approved
        // request, and an unknown or null type gives null.
        int id = toInt(personId);
        return switch (String.valueOf(type)) {
            case "main", "general" -> first("wallets", "person_id", id);
            case "affiliate" -> first("affiliates", "person_id", id);
            case "teacher" -> first("teacher_requests", "person_id", id, "status", "approved");
            case "expert" -> first("expert_users", "person_id", id);
            case "resource" -> first("resource_wallets", "person_id", id);
            default -> null;
        };
    }

    /** Adds amount (negative to take) to a wallet's balance and records the transaction. */
    void move(JsonObject w, String type, int personId, int amount, String what, String item, Object other) {
        // Balances are read as ints, so a fractional stored balance is truncated. This does not
        // check sufficiency; every caller compares the balance first.
        w.addProperty("balance", n(w, "balance") + amount);
        JsonObject o = find("people", other);
        // The other party's name is copied into the transaction when other names a known person,
        // e.g. a transfer receiver.
        insert("wallet_transactions", "wallet_id", n(w, "id"), "wallet_type", type, "person_id", personId, "amount", amount,
                "transaction_type", what, "payment_item", item, "reciever_id", other == null ? null : toInt(other),
                "first_name", s(o, "first_name"), "last_name", s(o, "last_name"), "payment_id", null);
    }

    JsonArray transactions(Object personId, String type) {
        // Only transactions of one wallet type for the person, newest first.
        return list(newestFirst(where("wallet_transactions", "person_id", toInt(personId), "wallet_type", type)));
    }

    /** Completes a payment recorded by transactions/save/initial, paid from the main wallet. */
    void completeFromWallet(JsonObject tx, JsonObject w) {
        // data_params is the JSON text the app sent with transactions/save/initial, read for id,
        // coupon and expert_forum_id; text that is not a JSON object throws, ending in a 500.
        JsonObject data = blank(s(tx, "data_params")) ? new JsonObject() : JsonParser.parseString(s(tx, "data_params")).getAsJsonObject();
        int person = n(tx, "person_id"), amount = n(tx, "amount");
        String item = s(tx, "item");
        move(w, "main", person, -amount, item + " Payment", item, null);
        JsonObject pack = find("expert_forum_packages", s(data, "id"));
        // An Expert Forum payment lasts the package's days (e.g. 30 days from today); every other
        // item, or a forum package that is not found, lasts 365 days.
        int days = item.equals("Expert Forum") && pack != null ? n(pack, "days") : 365;
        String expiry = java.time.LocalDate.now().plusDays(days).toString();
        insert("payments", "person_id", person, "payment_item", item, "item_id", toInt(s(data, "id")), "amount_paid", amount,
                "coupon", s(data, "coupon"), "payment_source", "wallet", "expiry_date", expiry, "extras", s(tx, "data_params"), "transaction_type", "debit");
        // The forum subscription gets the same expiry as the payment.
        if (item.equals("Expert Forum")) subscribe(s(data, "expert_forum_id"), person, expiry);
        set(tx, "status", "successful");
    }

    /** Makes (or renews) a person's subscription to a forum. */
    JsonObject subscribe(Object forumId, int personId, String expiry) {
        // An existing member row of any type is kept, so an admin stays an admin, and only its
        // expiry is reset; a new row is a subscriber.
        JsonObject u = first("expert_forum_users", "expert_forum_id", toInt(forumId), "person_id", personId);
        if (u == null) u = insert("expert_forum_users", "expert_forum_id", toInt(forumId), "person_id", personId, "type", "subscriber",
                "color", "3F51B5", "allow_notifications", 1, "status", "active");
        return set(u, "expiry_date", expiry);
    }

    String coupon() {
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789", c;
        java.util.Random rnd = new java.util.Random();
        do {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 5; i++) b.append(abc.charAt(rnd.nextInt(abc.length())));
            c = b.toString();
        } while (first("affiliates", "coupon", c) != null);
        return c;
    }

    /** An affiliate with its person and, for the viewer whose main wallet is walletId, the commission it brought. */
    JsonObject affiliate(JsonObject a, Object walletId) {
        JsonObject o = copy(a);
        o.add("person", personBrief(s(a, "person_id")));
        o.add("parent", personBrief(s(a, "parent_id")));
        o.addProperty("people_count", where("affiliates", "parent_id", n(a, "person_id")).size());
        JsonObject viewer = find("wallets", walletId);
        o.addProperty("commission_sum", viewer == null ? 0 : where("wallet_transactions", "wallet_type", "affiliate", "person_id", n(viewer, "person_id"),
                "reciever_id", n(a, "person_id")).stream().mapToInt(t -> n(t, "amount")).sum());
        return o;
    }

    JsonObject resource(JsonObject x, Object viewer) {
        // The sub-category's name is also flattened onto the resource for direct reading.
        JsonObject o = copy(x);
        JsonObject sub = find("resource_sub_categories", s(x, "resource_sub_category_id"));
        o.add("person", personBrief(s(x, "person_id")));
        o.add("payment", payment(viewer, "Instructor Resource", n(x, "id")));
        o.add("resource_category", copy(find("resource_categories", s(x, "resource_category_id"))));
        o.add("resource_sub_category", copy(sub));
        o.addProperty("resource_sub_category_name", s(sub, "name"));
        return o;
    }

    /** Resources matching the fields given, optionally only those the viewer owns or paid for. */
    JsonArray resources(Object viewer, boolean forMe, Object... kv) {
        // kv filters as in where; with forMe only the viewer's own resources and those they paid
        // for remain.
        return list(where("resources", kv).stream().filter(x -> !forMe || n(x, "person_id") == toInt(viewer)
                || payment(viewer, "Instructor Resource", n(x, "id")) != null).collect(Collectors.toList()), x -> resource(x, viewer));
    }

    JsonObject subCategory(JsonObject c) {
        JsonObject o = copy(c);
        // Counts direct children only.
        o.addProperty("children_count", where("resource_sub_categories", "parent_id", n(c, "id")).size());
        return o;
    }

    /**
     * Expiry given to members who should never lapse: forum creators and both sides of a private
     * conversation.
     */
    static final String FOREVER = "2099-12-31";

    /** A forum member with the person's fields merged in, as ExpertForumUser reads them. */
    JsonObject member(JsonObject u) {
        // The person's fields are copied onto the member row's top level as well as nested; a
        // missing person gives nulls there and class_id 0.
        if (u == null) return null;
        JsonObject o = copy(u);
        JsonObject p = personBrief(s(u, "person_id"));
        o.add("person", p);
        for (String k : List.of("first_name", "last_name", "picture", "about", "phone", "email", "gender", "person_type"))
            o.add(k, p == null || !p.has(k) ? JsonNull.INSTANCE : p.get(k));
        o.addProperty("class_id", n(p, "class_id"));
        return o;
    }

    /** The viewer's unexpired membership of a forum, or null. */
    JsonObject membership(Object forumId, Object viewer) {
        // Returns the stored row, not a copy; expired or missing memberships give null.
        return where("expert_forum_users", "expert_forum_id", toInt(forumId), "person_id", toInt(viewer)).stream()
                .filter(Server::unexpired).findFirst().orElse(null);
    }

    JsonObject forum(JsonObject f, Object viewer) {
        JsonObject o = copy(f);
        // All members regardless of expiry.
        List<JsonObject> members = where("expert_forum_users", "expert_forum_id", n(f, "id"));
        boolean priv = "private".equals(s(f, "kind"));
        // In a private forum every member is listed as an administrator; otherwise only members
        // whose type is not subscriber.
        o.add("administrators", list(members.stream().filter(u -> priv || !"subscriber".equals(s(u, "type"))).collect(Collectors.toList()), this::member));
        o.add("expert_forum_user", member(membership(n(f, "id"), viewer)));
        // The first schedule, in table order, whose start_date is today.
        o.add("expert_forum_schedule", copy(first("expert_forum_schedules", "expert_forum_id", n(f, "id"), "start_date", java.time.LocalDate.now().toString())));
        o.add("level_class", levelClass(s(f, "level_class_id")));
        o.add("subject_division", copy(find("subject_divisions", s(f, "subject_division_id"))));
        // The member count is sent as a string.
        o.addProperty("expert_forum_users_count", String.valueOf(members.size()));
        // Newest first, so element 0 is the latest message; with no messages the forum's own
        // display_time is kept.
        List<JsonObject> msgs = newestFirst(where("expert_forum_messages", "expert_forum_id", n(f, "id")));
        JsonObject last = msgs.isEmpty() ? null : msgs.get(0);
        o.addProperty("last_message", s(last, "message"));
        o.addProperty("display_time", last == null ? s(f, "display_time") : s(last, "display_time"));
        JsonObject author = last == null ? null : find("expert_forum_users", s(last, "expert_forum_user_id"));
        // The author's person id, taken from the member row that sent the last message.
        o.add("last_message_person_id", author == null ? null : author.get("person_id"));
        return o;
    }

    JsonObject forumMessage(JsonObject m) {
        JsonObject o = copy(m);
        o.add("expert_forum_user", member(find("expert_forum_users", s(m, "expert_forum_user_id"))));
        // Reactions store message ids as text (see 1685); both sides are compared as text, so the
        // string argument matches them.
        o.add("expert_forum_reactions", list(where("expert_forum_reactions", "expert_forum_message_id", String.valueOf(n(m, "id")))));
        // Media is always an empty list; file messages carry their URL in media_file instead.
        o.add("media", new JsonArray());
        return o;
    }

    /**
     * The app reads single messages as one-element arrays, both in responses and in Pusher events.
     */
    JsonArray one(JsonObject m) {
        JsonArray a = new JsonArray();
        a.add(forumMessage(m));
        return a;
    }

    /** Pusher event of a forum: the message as a one-element JSON array, in a string under "message". */
    void forumEvent(JsonObject m, String event) {
        // The array is put in as JSON text under "message", and PusherSocket sends the whole data
        // object as a string, so the receiver decodes twice.
        JsonObject data = new JsonObject();
        data.addProperty("message", one(m).toString());
        publish("expert-forum-" + n(m, "expert_forum_id") + "-channel", event, data);
    }

    JsonObject forumUserResponse(JsonObject u, String message) {
        // 201 with a null member when the row was not found.
        return u == null ? res(201, "No such member", "expert_forum_user", null) : res(200, message, "expert_forum_user", member(u));
    }

    /** The fields of a class forum form (new or edited). */
    Object saveClassForum(Req r, JsonObject f) {
        // The edit screen sends "null" for the level, class and subject that were not picked again: they stay.
        if (f != null) for (String k : List.of("type", "level_class_id", "subject_division_id")) if (blank(r.p(k))) r.params.put(k, s(f, k));
        // Checks the creator, then name, class and subject, then a password for private forums;
        // each failure answers 201 and nothing is stored.
        if (find("people", r.p("conversation_person_id")) == null) return res(201, "Sign in first");
        if (blank(r.p("name")) || find("level_classes", r.p("level_class_id")) == null || find("subject_divisions", r.p("subject_division_id")) == null)
            return res(201, "Give the forum a name, a class and a subject");
        // forum_status is compared case-insensitively here but stored as sent.
        boolean priv = "private".equalsIgnoreCase(r.p("forum_status"));
        if (priv && blank(r.p("forum_password"))) return res(201, "A private forum needs a password");
        // A new forum gets its creator as an admin member that never expires, so they can read and
        // post at once.
        if (f == null) {
            f = insert("expert_forums", "kind", "class", "status", "active", "picture", null, "conversation_person_id", r.i("conversation_person_id"));
            insert("expert_forum_users", "expert_forum_id", n(f, "id"), "person_id", r.i("conversation_person_id"), "type", "admin",
                    "color", "009688", "allow_notifications", 1, "status", "active", "expiry_date", FOREVER);
        }
        set(f, "type", String.valueOf(r.p("type")).toLowerCase(), "level_class_id", r.i("level_class_id"), "subject_division_id", r.i("subject_division_id"),
                "name", r.p("name"), "subtitle", r.p("subtitle"), "forum_status", r.p("forum_status"), "forum_password", priv ? r.p("forum_password") : "");
        // The type is stored lowercased, and a public forum's password is cleared to "".
        return res(200, "Class forum saved");
    }

    /**
     * Only participants shaped with withLesson embed the lesson, and the lesson's own participants
     * are shaped without it, so the nesting stops after one level.
     */
    JsonObject participant(JsonObject x, boolean withLesson) {
        JsonObject o = copy(x);
        o.add("person", personBrief(s(x, "person_id")));
        if (withLesson) o.add("live_lesson", liveLesson(find("live_lessons", s(x, "live_lesson_id"))));
        return o;
    }

    /**
     * Null stays null, so a participant whose lesson was removed shows no lesson.
     */
    JsonObject liveLesson(JsonObject l) {
        if (l == null) return null;
        JsonObject o = copy(l);
        o.add("participants", list(where("live_lesson_participants", "live_lesson_id", n(l, "id")), x -> participant(x, false)));
        return o;
    }

    /** Takes a price from the person's main wallet (nothing when it is 0); false when the balance is short. */
    boolean charge(Object personId, int price, String what) {
        // Free items (price 0 or below) pass with no transaction or payment recorded.
        if (price <= 0) return true;
        JsonObject w = wallet(personId, "main");
        // A missing main wallet or a short balance changes nothing: balance 3000 and price 5000
        // give false with both left as they were.
        if (w == null || n(w, "balance") < price) return false;
        // what becomes the transaction's transaction_type; the payment below has no item id and no
        // expiry.
        move(w, "main", toInt(personId), -price, what, "Live Lesson", null);
        insert("payments", "person_id", toInt(personId), "payment_item", "Live Lesson", "item_id", null, "amount_paid", price,
                "coupon", null, "payment_source", "wallet", "expiry_date", null, "extras", null, "transaction_type", "debit");
        return true;
    }

    JsonObject joinLiveLesson(JsonObject l, int personId, String type) {
        // Each participant gets a fresh random UUID as access key, separate from the lesson's own
        // key.
        return insert("live_lesson_participants", "live_lesson_id", n(l, "id"), "person_id", personId, "type", type, "access_key", java.util.UUID.randomUUID().toString());
    }

    // ---- routes ----

    void get(String path, Route r) { routes.put("GET " + path, r); }

    /**
     * The same key scheme as get: "POST " plus the path after /api/.
     */
    void post(String path, Route r) { routes.put("POST " + path, r); }

    /**
     * Registration only; handle chooses among these by method and longest path prefix, so the
     * order of the calls below does not matter.
     */
    void routes() {
        // Auth / start
        post("api_sign_in", r -> {
            // Sign-in by phone and password: 201 when no account has the phone, 202 when the
            // password is wrong or the account has none stored.
            JsonObject p = byPhone(r.p("phone"));
            if (p == null) return res(201, "No account has this phone number", "app_user", null);
            if (blank(s(p, "password")) || !s(p, "password").equals(r.p("password"))) return res(202, "The password you entered is wrong", "app_user", null);
            return res(200, "Signed in", "app_user", person(p));
        });
        // Signs in with the phone number alone; no password is asked.
        post("api_sign_in_phone", r -> {
            JsonObject p = byPhone(r.p("phone"));
            return p == null ? res(202, "No account has this phone number", "app_user", null) : res(200, "Signed in", "app_user", person(p));
        });
        get("api_classes", r -> list(rows("level_classes")));
        post("api_sign_up", r -> {
            // Phone and first name are required, and the phone must not already belong to an
            // account after spaces and hyphens are removed.
            if (blank(r.p("phone")) || blank(r.p("first_name"))) return res(202, "Phone number and first name are required", "app_user", null);
            if (byPhone(r.p("phone")) != null) return res(201, "An account with this phone number already exists, please sign in", "app_user", null);
            // A missing person type means learner; only teachers must give a password.
            String type = blank(r.p("person_type")) ? "learner" : r.p("person_type");
            if (type.equals("teacher") && blank(r.p("password"))) return res(201, "A password is required", "app_user", null);
            // Blank parent_id and class_id are stored as null rather than 0.
            JsonObject p = insert("people", "parent_id", blank(r.p("parent_id")) ? null : toInt(r.p("parent_id")),
                    "first_name", r.p("first_name"), "last_name", r.p("last_name"), "email", r.p("email"), "gender", r.p("gender"),
                    "person_type", type, "person_group", null, "class_id", blank(r.p("class_id")) ? null : toInt(r.p("class_id")),
                    "date_of_birth", r.p("date_of_birth"), "phone", r.p("phone"), "password", r.p("password"),
                    "about", null, "picture", null, "player_id", null);
            // person_id is stored here as the id's text; where compares as text, so wallet(id,
            // "main") still finds this row.
            insert("wallets", "person_id", s(p, "id"), "balance", 0, "pin", null);
            // Every new account starts with one welcome notification.
            notify(n(p, "id"), "Welcome", "Welcome, " + r.p("first_name") + "! Your account is ready.", "welcome");
            return res(200, "Account created", "app_user", person(p));
        });
        // Sets the password of the given person id; a blank new password is refused.
        post("api_change_password", r -> {
            JsonObject p = find("people", r.p("person_id"));
            if (p == null) return res(201, "No such account", "app_user", null);
            if (blank(r.p("password"))) return res(201, "Enter a new password", "app_user", null);
            set(p, "password", r.p("password"));
            // The response is shaped by person, so it carries no password.
            return res(200, "Password changed", "app_user", person(p));
        });
        get("api_get_app_settings", r -> list(rows("app_settings")));

        // Home tabs
        get("api_levels_with_classes", r -> list(rows("levels"), l -> {
            // Each level with its classes nested.
            JsonObject o = copy(l);
            o.add("classes", list(where("level_classes", "level_id", n(l, "id"))));
            return o;
        }));
        get("api_terms", r -> list(rows("terms")));
        get("api_class_subjects_with_subject_divisions_n_topic_count", r -> {
            // arg(0) is a class id: the subjects of that class's level are listed, with topic
            // counts limited to this class; an unknown class gives an empty array.
            JsonObject c = find("level_classes", r.arg(0));
            return c == null ? new JsonArray() : subjects(where("subjects", "level_id", n(c, "level_id")), n(c, "id"));
        });
        get("api_get_platform_banners", r -> list(where("banners", "platform", r.arg(0))));
        get("api_all_get_forum_posts", r -> list(newestFirst(where("posts", "status", "approved")), p -> post(p, r.p("person_id"))));
        get("api_get_my_notifications", r -> list(newestFirst(where("notifications", "person_id", toInt(r.arg(0))))));

        // Subjects / topics / lessons
        post("api_topics_of_subject_division_by_term", r -> list(where("topics", "subject_division_id", r.i("subject_division_id"),
                "term_id", r.i("term_id"), "class_id", r.i("class_id")), t -> topic(t, r.p("person_id"), null)));
        // Raw topic rows; all three ids must match, and a missing one becomes 0.
        post("api_topics_of_subject_division_by_term_without_lessons", r -> list(where("topics", "subject_division_id", r.i("subject_division_id"),
                "term_id", r.i("term_id"), "class_id", r.i("class_id"))));
        // The lesson's topic with only this lesson in it, as a one-element array; an unknown
        // lesson gives an empty array.
        post("api_single_topic_single_lesson", r -> {
            JsonObject l = find("lessons", r.p("lesson_id"));
            JsonArray a = new JsonArray();
            // Wrapped in an ArrayList because topic sorts the list in place.
            if (l != null) a.add(topic(find("topics", s(l, "topic_id")), r.p("person_id"), new ArrayList<>(List.of(l))));
            return a;
        });
        // One topic (with its approved lessons) plus its subject division; an unknown topic gives
        // an empty list and null.
        post("api_single_topic_with_subject_division", r -> {
            JsonObject t = find("topics", r.p("topic_id"));
            JsonObject o = new JsonObject();
            o.add("topics", t == null ? new JsonArray() : list(List.of(t), x -> topic(x, r.p("person_id"), null)));
            o.add("subject_division", t == null ? null : copy(find("subject_divisions", s(t, "subject_division_id"))));
            return o;
        });
        // Case-insensitive substring search over title and description of approved lessons; a
        // blank query finds nothing, and results carry no viewer payment.
        post("api_lesson_search", r -> {
            String q = String.valueOf(r.p("search")).toLowerCase();
            return list(rows("lessons").stream().filter(l -> "approved".equals(s(l, "status")) && !q.isBlank()
                    && (s(l, "title") + " " + s(l, "description")).toLowerCase().contains(q)).collect(Collectors.toList()), l -> lesson(l, null));
        });
        // Every call adds a play, so the same person watching twice counts twice.
        post("api_add_lesson_play_duplicate", r -> {
            if (find("lessons", r.p("lesson_id")) == null) return res(201, "No such lesson");
            insert("lesson_plays", "lesson_id", r.i("lesson_id"), "person_id", r.i("person_id"), "is_paid", r.i("is_paid"), "watched_time", r.i("watched_time"));
            return res(200, "Play counted");
        });
        // A person keeps one rating per lesson: the old row is removed and a new one, with a new
        // id, is inserted.
        post("api_rate_lesson", r -> {
            if (find("lessons", r.p("lesson_id")) == null) return res(201, "No such lesson");
            JsonObject old = first("lesson_ratings", "lesson_id", r.i("lesson_id"), "person_id", r.i("person_id"));
            if (old != null) delete("lesson_ratings", old);
            insert("lesson_ratings", "lesson_id", r.i("lesson_id"), "person_id", r.i("person_id"), "comment", r.p("comment"),
                    "rating", Double.parseDouble(blank(r.p("rating")) ? "0" : r.p("rating")));
            return res(200, "Thank you for rating this lesson");
        });
        get("api_get_paid_topic", r -> list(rows("topics").stream().filter(t -> payment(r.arg(0), "Topic", n(t, "id")) != null)
                .collect(Collectors.toList()), t -> topic(t, r.arg(0), null)));
        get("api_get_paid_lessons", r -> list(rows("lessons").stream().filter(l -> payment(r.arg(0), "Lesson", n(l, "id")) != null)
                .collect(Collectors.toList()), l -> lesson(l, r.arg(0))));
        get("api_get_paid_revision_assignment", r -> {
            // Paid revision tests grouped by class and subject division, in the order the first
            // test of each group appears; the key is "class/division", e.g. "3/7".
            Map<String, JsonObject> groups = new java.util.LinkedHashMap<>();
            for (JsonObject t : rows("revision_tests")) {
                if (payment(r.arg(0), "Revision Test", n(t, "id")) == null) continue;
                JsonObject g = groups.computeIfAbsent(s(t, "class_id") + "/" + s(t, "subject_division_id"), k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("class_id", n(t, "class_id"));
                    o.add("level_class", levelClass(s(t, "class_id")));
                    o.addProperty("subject_division_id", n(t, "subject_division_id"));
                    o.add("subject_division", copy(find("subject_divisions", s(t, "subject_division_id"))));
                    o.add("revision_assignments", new JsonArray());
                    return o;
                });
                g.getAsJsonArray("revision_assignments").add(revisionTest(t, r.arg(0)));
            }
            // A List of groups, which Gson writes as a JSON array.
            return new ArrayList<>(groups.values());
        });

        // Forum
        get("api_get_post_categories", r -> list(rows("post_categories")));
        get("api_get_forum_posts", r -> list(newestFirst(where("posts", "post_category_id", toInt(r.arg(0)), "status", "approved")), p -> post(p, r.p("person_id"))));
        get("api_get_my_forum_posts", r -> list(newestFirst(where("posts", "person_id", toInt(r.arg(0)))), p -> post(p, r.arg(0))));
        // Toggles: an existing like is removed (201), otherwise one is added (200); the post's
        // author is notified only of likes by other people.
        post("add_post_like", r -> {
            JsonObject p = find("posts", r.p("post_id"));
            if (p == null || find("people", r.p("person_id")) == null) return res(202, "No such post");
            JsonObject like = first("post_likes", "post_id", r.i("post_id"), "person_id", r.i("person_id"));
            if (like != null) {
                delete("post_likes", like);
                return res(201, "Like removed");
            }
            insert("post_likes", "post_id", r.i("post_id"), "person_id", r.i("person_id"));
            JsonObject who = find("people", r.p("person_id"));
            if (n(p, "person_id") != r.i("person_id")) notify(n(p, "person_id"), "New like", s(who, "first_name") + " liked your post " + s(p, "title"), "post_like");
            return res(200, "Like added");
        });
        // Creates a post through savePost.
        post("v2/api_save_forum_post", r -> savePost(r, null));
        // Only the author (matching person_id) may edit; the same checks as a new post then apply.
        post("v2/api_edit_forum_post", r -> {
            JsonObject p = find("posts", r.p("id"));
            if (p == null || n(p, "person_id") != r.i("person_id")) return res(201, "You can only edit your own posts");
            return savePost(r, p);
        });
        get("api_delete_forum_post", r -> {
            // Removing a post also removes its likes and all its comments, replies included.
            JsonObject p = find("posts", r.arg(0));
            if (p == null) return res(201, "No such post");
            delete("posts", p);
            where("post_likes", "post_id", n(p, "id")).forEach(x -> delete("post_likes", x));
            where("post_comments", "post_id", n(p, "id")).forEach(x -> delete("post_comments", x));
            return res(200, "Post deleted");
        });
        // A parent_id that finds no comment makes the comment top-level.
        post("v1/api_save_forum_post_comment", r -> {
            JsonObject p = find("posts", r.p("post_id"));
            if (p == null || find("people", r.p("person_id")) == null) return res(201, "No such post");
            if (blank(r.p("body"))) return res(201, "Body is needed");
            JsonObject parent = find("post_comments", r.p("parent_id"));
            insert("post_comments", "post_id", r.i("post_id"), "parent_id", parent == null ? null : n(parent, "id"), "person_id", r.i("person_id"), "body", r.p("body"));
            JsonObject who = find("people", r.p("person_id"));
            // As with likes, authors are not notified of their own comments.
            if (n(p, "person_id") != r.i("person_id")) notify(n(p, "person_id"), "New comment", s(who, "first_name") + " commented on your post " + s(p, "title"), "post_comment");
            return res(200, "Comment saved");
        });
        get("api_get_forum_post_comments", r -> list(rows("post_comments").stream()
                .filter(c -> n(c, "post_id") == toInt(r.arg(0)) && s(c, "parent_id") == null).collect(Collectors.toList()), this::comment));
        // Only the reason is required; the item is recorded as sent.
        post("api_save_content_report", r -> {
            if (blank(r.p("reason"))) return res(201, "Choose a reason");
            insert("content_reports", "item_id", r.i("item_id"), "item_type", r.p("item_type"), "reason", r.p("reason"), "description", r.p("description"), "person_id", r.i("person_id"));
            return res(200, "Thank you, we will review this report");
        });

        // Account / profile / FAQ
        post("api_update_user_group", r -> {
            // Needs a known person and a non-blank group.
            JsonObject p = find("people", r.p("id"));
            if (p == null || blank(r.p("person_group"))) return res(201, "Failed", "app_user", null);
            set(p, "person_group", r.p("person_group"));
            return res(200, "User category updated", "app_user", person(p));
        });
        // The address must contain '@'; it is trimmed before storing.
        post("api_update_email", r -> {
            JsonObject p = find("people", r.p("id"));
            if (p == null || blank(r.p("email")) || !r.p("email").contains("@")) return res(201, "Enter a valid email address", "app_user", null);
            set(p, "email", r.p("email").trim());
            return res(200, "Email updated", "app_user", person(p));
        });
        // The class must exist; it is stored as an int.
        post("api_update_class_id", r -> {
            JsonObject p = find("people", r.p("id"));
            if (p == null || find("level_classes", r.p("class_id")) == null) return res(201, "Choose a class");
            set(p, "class_id", r.i("class_id"));
            return res(200, "Class updated");
        });
        // byPhone returns stored rows, so the identity test tells whether the phone belongs to
        // this same person or another one.
        post("api_edit_person", r -> {
            JsonObject p = find("people", r.p("person_id"));
            if (p == null) return res(201, "No such account", "app_user", null);
            JsonObject other = byPhone(r.p("phone"));
            if (other != null && other != p) return res(201, "Another account has this phone number", "app_user", null);
            if (blank(r.p("first_name"))) return res(201, "Enter your first name", "app_user", null);
            set(p, "first_name", r.p("first_name"), "last_name", r.p("last_name"), "email", r.p("email"), "about", r.p("about"));
            if (!blank(r.p("phone"))) set(p, "phone", r.p("phone"));
            return res(200, "Profile updated", "app_user", person(p));
        });
        // The upload field is "image"; the file is stored before the person check, and a missing
        // person or file answers 201.
        post("api_update_profile_picture", r -> {
            JsonObject p = find("people", r.p("id"));
            String pic = save(r, "image", "images");
            if (p == null || pic == null) return res(201, "Choose a picture", "app_user", null);
            set(p, "picture", pic);
            return res(200, "Picture updated", "app_user", person(p));
        });
        get("api_faq", r -> list(rows("faqs")));
        get("api_get_join_teacher_request", r -> {
            // The person's first request in table order, whatever its status.
            JsonObject t = first("teacher_requests", "person_id", toInt(r.arg(0)));
            return t == null ? res(201, "You have not asked to join as a teacher", "teacher", null) : res(200, "Teacher request", "teacher", copy(t));
        });
        // One request per person, which starts pending; the request's email fills the person's
        // email only when they had none.
        post("api_join_teacher_request", r -> {
            JsonObject p = find("people", r.p("person_id"));
            if (p == null || blank(r.p("email"))) return res(201, "An email address is needed", "app_user", null);
            if (first("teacher_requests", "person_id", n(p, "id")) != null) return res(201, "You have already asked to join", "app_user", null);
            insert("teacher_requests", "person_id", n(p, "id"), "email", r.p("email"), "status", "pending", "balance", 0, "pin", null, "comment", null);
            if (blank(s(p, "email"))) set(p, "email", r.p("email"));
            return res(200, "Request submitted", "app_user", person(p));
        });

        // Wallets
        get("api_get_wallet_with_transactions", r -> {
            // The main wallet with its transactions, newest first.
            JsonObject w = wallet(r.arg(0), "main");
            return w == null ? res(201, "No wallet", "wallet", null) : res(200, "Wallet", "wallet", copy(w), "wallet_transactions", transactions(r.arg(0), "main"));
        });
        get("api_get_person_payments", r -> list(newestFirst(where("payments", "person_id", toInt(r.arg(0))))));
        // Up to five wallets in a fixed order; missing ones are skipped. account_number is the
        // first three letters of the type and the person id, e.g. "AFF-12" or "GEN-12", and id is
        // the row id in that wallet's own table.
        post("api_get_custom_wallets_for_person", r -> {
            JsonArray a = new JsonArray();
            for (String type : List.of("general", "affiliate", "teacher", "expert", "resource")) {
                JsonObject w = wallet(r.p("person_id"), type);
                if (w == null) continue;
                JsonObject o = new JsonObject();
                set(o, "id", n(w, "id"), "person_id", r.i("person_id"), "balance", n(w, "balance"), "type", type, "display_time", s(w, "display_time"),
                        "picture", null, "created_at", s(w, "created_at"), "updated_at", s(w, "updated_at"), "account_number", type.substring(0, 3).toUpperCase() + "-" + r.p("person_id"));
                a.add(o);
            }
            return a;
        });
        get("api_get_expert", r -> {
            // A person counts as an expert when they are a non-subscriber member of any forum;
            // such a person gets an expert wallet on the first call.
            boolean expert = rows("expert_forum_users").stream().anyMatch(u -> n(u, "person_id") == toInt(r.arg(0)) && !"subscriber".equals(s(u, "type")));
            JsonObject e = wallet(r.arg(0), "expert");
            if (e == null && expert) e = insert("expert_users", "person_id", toInt(r.arg(0)), "balance", 0, "pin", null);
            return e == null ? res(201, "You are not an expert", "expert_user", null)
                    : res(200, "Expert wallet", "expert_user", copy(e), "transactions", transactions(r.arg(0), "expert"));
        });
        get("api_get_resource_wallet", r -> {
            // A resource wallet is created with zero totals the first time any known person asks.
            if (find("people", r.arg(0)) == null) return res(201, "No such account", "resource_wallet", null);
            JsonObject w = wallet(r.arg(0), "resource");
            if (w == null) w = insert("resource_wallets", "person_id", toInt(r.arg(0)), "balance", 0, "pin", "", "status", "active", "total", 0, "own_total", 0, "total_earned_today", 0);
            return res(200, "Resource wallet", "resource_wallet", copy(w), "transactions", transactions(r.arg(0), "resource"));
        });
        // Answers 201 to every request, so a top-up never changes a balance.
        post("v2/api_top_up_wallet", r -> res(201, "The payment could not be verified"));
        // wallet_id is the sender's main wallet row id, not a person id; receiver_id is a person
        // id.
        post("v2/api_transfer_from_wallet_to_wallet", r -> {
            JsonObject from = find("wallets", r.p("wallet_id"));
            JsonObject to = find("people", r.p("receiver_id"));
            int amount = r.i("amount");
            if (from == null || to == null) return res(202, "No account has that ID");
            // Compares owners, so sending to your own person id is refused.
            if (n(from, "person_id") == n(to, "id")) return res(201, "You cannot send money to yourself");
            // Amounts of 0 or below, or more than the balance, are refused before anything moves.
            if (amount <= 0 || n(from, "balance") < amount) return res(201, "Your wallet balance is not enough");
            // The debit and the credit each get their own transaction, naming the other person.
            move(from, "main", n(from, "person_id"), -amount, "Transfer to " + s(to, "first_name"), "Transfer", n(to, "id"));
            move(wallet(n(to, "id"), "main"), "main", n(to, "id"), amount, "Received from " + s(find("people", s(from, "person_id")), "first_name"), "Transfer", n(from, "person_id"));
            notify(n(to, "id"), "Money received", "You received UGX " + amount + " in your wallet", "wallet");
            return res(200, "Transfer done");
        });
        // Moves money from one of the person's other wallets into the main one, e.g. affiliate
        // balance 800 and amount 500 leave 300 there and add 500 to main.
        post("api_transfer_to_main_wallet", r -> {
            JsonObject from = wallet(r.p("person_id"), r.p("type")), to = wallet(r.p("person_id"), "main");
            int amount = r.i("amount");
            // Moving main into main is refused.
            if (from == null || to == null || "main".equals(r.p("type"))) return res(202, "No such wallet");
            if (amount <= 0 || n(from, "balance") < amount) return res(201, "Your " + r.p("type") + " balance is not enough");
            move(from, r.p("type"), r.i("person_id"), -amount, "Transfer to main wallet", "Transfer", null);
            move(to, "main", r.i("person_id"), amount, "Transfer from " + r.p("type") + " wallet", "Transfer", null);
            return res(200, "Transfer done");
        });
        // The balance is taken at once and the request is stored as pending with the payout
        // details.
        post("v1/api_withdraw_from_wallet", r -> {
            JsonObject w = wallet(r.p("person_id"), r.p("type"));
            int amount = r.i("amount");
            if (w == null) return res(202, "No such wallet");
            if (amount <= 0 || n(w, "balance") < amount) return res(201, "Your balance is not enough");
            move(w, r.p("type"), r.i("person_id"), -amount, "Withdrawal", "Withdrawal", null);
            insert("withdrawals", "person_id", r.i("person_id"), "type", r.p("type"), "amount", amount, "method", r.p("method"), "reason", r.p("reason"),
                    "mobile_number", r.p("mobile_number"), "mobile_names", r.p("mobile_names"), "bank_name", r.p("bank_name"),
                    "bank_account_name", r.p("bank_account_name"), "bank_account_number", r.p("bank_account_number"), "status", "pending");
            return res(200, "Withdrawal request received");
        });

        // Payments: only a payment from the wallet can complete here; a card or mobile-money payment is never verified.
        post("transactions/save/initial", r -> {
            // Records the app's transaction as initiated; tx_ref is not checked for uniqueness,
            // and later lookups by first() find the earliest row with that ref.
            if (find("people", r.p("person_id")) == null) return res(201, "Sign in first");
            insert("transactions", "tx_ref", r.p("tx_ref"), "person_id", r.i("person_id"), "amount", r.i("amount"), "payment_type", r.p("payment_type"),
                    "currency", r.p("currency"), "item", r.p("item"), "data_params", r.p("data_params"), "status", "initiated");
            return res(200, "Transaction initiated");
        });
        // The status can be set to anything, null included, until it is successful; then it stays.
        post("transactions/save/update", r -> {
            JsonObject tx = first("transactions", "tx_ref", r.p("tx_ref"));
            if (tx == null) return res(201, "No such transaction");
            if (!"successful".equals(s(tx, "status"))) set(tx, "status", r.p("status"));
            return res(200, "Transaction updated");
        });
        // Coupons are generated in upper case, so input is trimmed and upper-cased before lookup.
        post("api_check_coupon", r -> {
            JsonObject a = blank(r.p("coupon")) ? null : first("affiliates", "coupon", r.p("coupon").trim().toUpperCase());
            return a == null ? res(201, "This coupon is not valid", "app_user", null) : res(200, "Coupon accepted", "app_user", personBrief(s(a, "person_id")));
        });
        // The field is txRef here, unlike tx_ref elsewhere; the transaction must belong to the
        // caller and still be initiated.
        post("api_pay_with_wallet/v2", r -> {
            JsonObject tx = first("transactions", "tx_ref", r.p("txRef"));
            if (tx == null || n(tx, "person_id") != r.i("person_id") || !"initiated".equals(s(tx, "status"))) return res(202, "No such transaction");
            // A top-up paid from the same wallet is refused.
            if ("Wallet Top-up".equals(s(tx, "item"))) return res(201, "A wallet cannot top itself up");
            JsonObject w = wallet(r.p("person_id"), "main");
            if (w == null || n(w, "balance") < n(tx, "amount")) return res(201, "Your wallet balance is not enough");
            completeFromWallet(tx, w);
            return res(200, "Paid from your wallet", "status", "success", "tx_ref", s(tx, "tx_ref"));
        });
        // Finds a successful transaction of this person whose tx_ref appears in quotes in the
        // extras text, e.g. extras {"tx_ref":"abc"} contains "\"abc\"".
        post("v2/api_make_payment", r -> {
            String extras = String.valueOf(r.p("extras"));
            JsonObject tx = rows("transactions").stream().filter(t -> "successful".equals(s(t, "status")) && n(t, "person_id") == r.i("person_id")
                    && extras.contains("\"" + s(t, "tx_ref") + "\"")).findFirst().orElse(null);
            if (tx == null) return res(201, "The payment could not be verified");
            // The app waits for the payment event once this answer has come: it is sent a moment after, as the server's confirmation.
            JsonObject event = new JsonObject();
            event.addProperty("item", s(tx, "item"));
            // item_id is the id from the transaction's data_params, or null when there are none.
            event.addProperty("item_id", blank(s(tx, "data_params")) ? null : s(JsonParser.parseString(s(tx, "data_params")).getAsJsonObject(), "id"));
            // Runs on a shared async pool thread after 300 ms, outside the route lock, publishing
            // on the person's "user-<id>-channel".
            java.util.concurrent.CompletableFuture.delayedExecutor(300, java.util.concurrent.TimeUnit.MILLISECONDS)
                    .execute(() -> publish("user-" + n(tx, "person_id") + "-channel", "payment", event));
            return res(200, "Payment recorded");
        });
        // Answers 201 to every request.
        post("api_make_payment", r -> res(201, "The payment could not be verified"));
        // Only the holder's coupon can be deactivated; once inactive, person() no longer embeds it
        // because it looks for status "active".
        post("api_deactivate_permanent_coupon", r -> {
            JsonObject c = first("permanent_coupons", "id", r.i("permanent_coupon_id"), "person_id", r.i("person_id"));
            if (c == null) return res(201, "No such coupon", "app_user", null);
            set(c, "status", "inactive");
            return res(200, "Coupon removed", "app_user", person(r.p("person_id")));
        });
        // Each call adds a new cart row; the name and picture are copied from the lesson's title
        // and thumbnail.
        post("add_to_cart", r -> {
            if (find("people", r.p("person_id")) == null || find("lessons", r.p("lesson_id")) == null) return res(201, "No such lesson");
            JsonObject l = find("lessons", r.p("lesson_id"));
            insert("carts", "person_id", r.i("person_id"), "lesson_id", r.i("lesson_id"), "topic_id", blank(r.p("topic_id")) ? null : r.i("topic_id"),
                    "amount", r.i("amount"), "name", s(l, "title"), "picture", s(l, "thumbnail"), "status", "pending");
            return res(200, "Added to cart");
        });
        get("get_cart", r -> list(where("carts", "person_id", toInt(r.arg(0)))));
        get("remove_from_cart", r -> {
            // The path argument is the cart row id.
            JsonObject c = find("carts", r.arg(0));
            if (c == null) return res(201, "No such cart item");
            delete("carts", c);
            return res(200, "Removed from cart");
        });

        // Affiliate
        post("api_create_affiliate", r -> {
            // One affiliate row per person; an optional sponsor must be a known person other than
            // the caller, and a fresh unique coupon is generated.
            JsonObject p = find("people", r.p("person_id"));
            if (p == null) return res(201, "Sign in first", "app_user", null);
            if (wallet(n(p, "id"), "affiliate") != null) return res(201, "You are already an affiliate", "app_user", null);
            if (!blank(r.p("parent_id")) && (find("people", r.p("parent_id")) == null || r.i("parent_id") == n(p, "id")))
                return res(201, "No sponsor has that ID", "app_user", null);
            insert("affiliates", "person_id", n(p, "id"), "parent_id", blank(r.p("parent_id")) ? null : r.i("parent_id"), "total", 0, "balance", 0,
                    "pin", null, "own_total", 0, "total_earned_today", 0, "coupon", coupon());
            return res(200, "You are now an affiliate", "app_user", person(p));
        });
        get("api_get_affiliate", r -> {
            // Commission sums are 0 here because no wallet id is given.
            JsonObject a = wallet(r.arg(0), "affiliate");
            return a == null ? res(201, "You are not an affiliate", "affiliate", null)
                    : res(200, "Affiliate", "affiliate", affiliate(a, null), "transactions", transactions(r.arg(0), "affiliate"));
        });
        // Direct recruits of parent_id, with commission counted for the owner of wallet_id.
        post("api_get_my_l1_version2", r -> list(where("affiliates", "parent_id", r.i("parent_id")), a -> affiliate(a, r.p("wallet_id"))));
        get("api_get_permanent_coupon_for_affiliate", r -> list(where("permanent_coupons", "affiliate_id", toInt(r.arg(0))), c -> {
            // Each coupon with its holder nested.
            JsonObject o = copy(c);
            o.add("person", personBrief(s(c, "person_id")));
            return o;
        }));
        get("api_remove_affiliate", r -> {
            // The affiliate row stays; only its link to the sponsor is cleared.
            JsonObject a = find("affiliates", r.arg(0));
            if (a == null) return res(201, "No such affiliate", "app_user", null);
            set(a, "parent_id", null);
            return res(200, "Removed from your affiliates", "app_user", null);
        });

        // Teacher home / uploads
        get("api_get_teacher_home", r -> {
            // Any teacher request counts here, pending ones included.
            JsonObject t = first("teacher_requests", "person_id", toInt(r.arg(0)));
            if (t == null) return res(201, "You are not a teacher");
            List<JsonObject> lessons = newestFirst(where("lessons", "teacher_id", toInt(r.arg(0))));
            List<JsonObject> earned = where("wallet_transactions", "person_id", toInt(r.arg(0)), "wallet_type", "teacher");
            // created_at starts with the ISO date (see STAMP), so a prefix test picks out today's
            // transactions.
            String today = java.time.LocalDate.now().toString();
            return res(200, "Teacher home", "transaction", transactions(r.arg(0), "teacher"), "lessons", list(lessons, l -> lesson(l, r.arg(0))),
                    "join_teacher_request", copy(t), "lessons_count", lessons.size(),
                    "lesson_plays_count", lessons.stream().mapToInt(l -> where("lesson_plays", "lesson_id", n(l, "id")).size()).sum(),
                    "total_earned", earned.stream().filter(x -> n(x, "amount") > 0).mapToInt(x -> n(x, "amount")).sum(),
                    "total_earned_today", earned.stream().filter(x -> n(x, "amount") > 0 && s(x, "created_at").startsWith(today)).mapToInt(x -> n(x, "amount")).sum());
        });
        // Checks run in order: approved teacher, then topic, title and uploaded "file"; the video
        // goes to uploadedvideos and an optional "image" to images (null when absent).
        post("api_save_teacher_video", r -> {
            JsonObject t = find("topics", r.p("topic_id"));
            if (first("teacher_requests", "person_id", r.i("teacher_id"), "status", "approved") == null) return res(201, "Only approved teachers can upload lessons");
            if (t == null || blank(r.p("title")) || !r.files.containsKey("file")) return res(201, "Choose a topic, a title and a video");
            // The new lesson is placed after the topic's highest position, e.g. positions 1 to 3
            // give 4, and 1 for an empty topic.
            int position = where("lessons", "topic_id", n(t, "id")).stream().mapToInt(l -> n(l, "position")).max().orElse(0) + 1;
            insert("lessons", "topic_id", n(t, "id"), "position", position, "teacher_id", r.i("teacher_id"), "title", r.p("title"), "description", r.p("description"),
                    "thumbnail", save(r, "image", "images"), "video", save(r, "file", "uploadedvideos"), "resolution", null, "status", "pending", "marking_guide", null);
            // Lessons start pending, so topic listings (approved only) skip them.
            return res(200, "Lesson uploaded, it shows once approved");
        });

        // Teacher resources
        post("api_get_resource_categories", r -> list(rows("resource_categories")));
        // Each category with its resources, filtered by for_me when it is the text "true".
        post("api_get_resource_categories_with_resources", r -> list(rows("resource_categories"), c -> {
            JsonObject o = copy(c);
            o.add("resources", resources(r.p("person_id"), "true".equals(r.p("for_me")), "resource_category_id", n(c, "id")));
            return o;
        }));
        // Case-insensitive substring search over title, summary and description; an empty query
        // finds nothing.
        post("api_resources_search", r -> {
            String q = String.valueOf(r.p("search_text")).toLowerCase().trim();
            return list(rows("resources").stream().filter(x -> !q.isEmpty()
                    && (s(x, "title") + " " + s(x, "summary") + " " + s(x, "description")).toLowerCase().contains(q)).collect(Collectors.toList()),
                    x -> resource(x, r.p("person_id")));
        });
        // for_me counts only when it is the text "true".
        post("api_resources_of_category", r -> resources(r.p("person_id"), "true".equals(r.p("for_me")), "resource_category_id", r.i("resource_category_id")));
        get("api_get_level_classes", r -> list(where("level_classes", "level_id", toInt(r.arg(0)))));
        // Category, class and subject division must all match.
        post("api_resources_of_category_levelclass_subjectdivision", r -> resources(r.p("person_id"), false, "resource_category_id", r.i("resource_category_id"),
                "level_class_id", r.i("level_class_id"), "subject_division_id", r.i("subject_division_id")));
        get("api_subjects_with_subject_divisions_for_level", r -> subjects(where("subjects", "level_id", toInt(r.arg(0))), null));
        get("v2/api_get_resource_sub_categories", r -> {
            // Top-level sub-categories of the category in arg(0); a restricted one shows only when
            // its visibility_level equals the name of the level of the given class, so an unknown
            // class sees only unrestricted ones.
            JsonObject c = find("level_classes", r.p("level_class_id"));
            JsonObject level = c == null ? null : find("levels", s(c, "level_id"));
            return list(rows("resource_sub_categories").stream().filter(x -> n(x, "resource_category_id") == toInt(r.arg(0)) && s(x, "parent_id") == null
                    && (s(x, "visibility_level") == null || level != null && s(x, "visibility_level").equals(s(level, "name")))).collect(Collectors.toList()), this::subCategory);
        });
        get("api_get_resource_sub_categories_children", r -> list(where("resource_sub_categories", "parent_id", toInt(r.arg(0))), this::subCategory));
        // All resources of the category, with the viewer's payments.
        post("api_resources_of_a_resource_category", r -> resources(r.p("person_id"), false, "resource_category_id", r.i("resource_category_id")));
        // The class filter applies only when level_class_id is sent.
        post("api_resources_of_a_resource_sub_category", r -> blank(r.p("level_class_id"))
                ? resources(r.p("person_id"), false, "resource_sub_category_id", r.i("resource_sub_category_id"))
                : resources(r.p("person_id"), false, "resource_sub_category_id", r.i("resource_sub_category_id"), "level_class_id", r.i("level_class_id")));
        // One entry per term, each with that term's resources for the sub-category and class.
        post("api_resources_of_a_resource_sub_category_in_terms", r -> list(rows("terms"), t -> {
            JsonObject o = copy(t);
            o.add("resources", resources(r.p("person_id"), false, "resource_sub_category_id", r.i("resource_sub_category_id"),
                    "level_class_id", r.i("level_class_id"), "term_id", n(t, "id")));
            return o;
        }));
        // magic_exam is matched as the text "true", so a stored boolean true matches.
        post("api_resources_of_magic_exams", r -> resources(r.p("person_id"), false, "magic_exam", true, "level_class_id", r.i("level_class_id")));
        get("api_get_paid_resources", r -> list(rows("resources").stream().filter(x -> payment(r.arg(0), "Instructor Resource", n(x, "id")) != null)
                .collect(Collectors.toList()), x -> resource(x, r.arg(0))));
        // Everything the person owns, whoever views it.
        post("api_resources_of_person", r -> resources(r.p("person_id"), false, "person_id", r.i("person_id")));

        // Class forums
        get("api_get_class_forums_of_teacher", r -> list(where("expert_forums", "kind", "class", "conversation_person_id", toInt(r.arg(0))), f -> forum(f, r.arg(0))));
        get("api_get_class_forums_subscribed", r -> list(where("expert_forums", "kind", "class").stream()
                .filter(f -> membership(n(f, "id"), r.arg(0)) != null).collect(Collectors.toList()), f -> forum(f, r.arg(0))));
        get("api_get_all_class_forums", r -> list(where("expert_forums", "kind", "class"), f -> forum(f, r.arg(0))));
        // Creates a forum through saveClassForum.
        post("api_create_class_forum", r -> saveClassForum(r, null));
        // Only the creator (matching conversation_person_id) may edit.
        post("api_edit_class_forum", r -> {
            JsonObject f = find("expert_forums", r.p("expert_forum_id"));
            if (f == null || n(f, "conversation_person_id") != r.i("conversation_person_id")) return res(201, "Only its creator can edit this forum");
            return saveClassForum(r, f);
        });

        // Expert forums
        post("api_get_one_on_one_expert_forum", r -> {
            // Comparing the stored rows by identity refuses a conversation with yourself.
            JsonObject me = find("people", r.p("person_id")), expert = find("people", r.p("expert_id"));
            if (me == null || expert == null || me == expert) return res(201, "No such expert", "expert_forum", null);
            // Reuses a private forum where both people hold unexpired memberships.
            JsonObject f = where("expert_forums", "kind", "private").stream().filter(x -> membership(n(x, "id"), n(me, "id")) != null
                    && membership(n(x, "id"), n(expert, "id")) != null).findFirst().orElse(null);
            if (f == null) {
                // Otherwise a new private forum gets the expert as a teacher member and the caller
                // as a subscriber, both never expiring.
                f = insert("expert_forums", "kind", "private", "status", "active", "type", "private", "name", "Private Message", "subtitle", "",
                        "conversation_person_id", n(expert, "id"));
                insert("expert_forum_users", "expert_forum_id", n(f, "id"), "person_id", n(expert, "id"), "type", "teacher", "color", "009688",
                        "allow_notifications", 1, "status", "active", "expiry_date", FOREVER);
                insert("expert_forum_users", "expert_forum_id", n(f, "id"), "person_id", n(me, "id"), "type", "subscriber", "color", "3F51B5",
                        "allow_notifications", 1, "status", "active", "expiry_date", FOREVER);
            }
            return res(200, "Forum", "expert_forum", forum(f, n(me, "id")));
        });
        get("api_get_expert_forums", r -> {
            // Three modes chosen by arg(0): a type name lists active public forums of that type
            // (case-insensitive); "ignore" with expert_id lists that person's private forums,
            // newest first; "ignore" alone gives the one forum expert_forum_id.
            if (!"ignore".equals(r.arg(0)))
                return list(rows("expert_forums").stream().filter(f -> "public".equals(s(f, "kind")) && "active".equals(s(f, "status"))
                        && String.valueOf(r.arg(0)).equalsIgnoreCase(s(f, "type"))).collect(Collectors.toList()), f -> forum(f, r.p("user_id")));
            if (r.p("expert_id") != null)
                return list(newestFirst(where("expert_forums", "kind", "private").stream().filter(f -> membership(n(f, "id"), r.p("expert_id")) != null)
                        .collect(Collectors.toList())), f -> forum(f, r.p("expert_id")));
            return list(where("expert_forums", "id", toInt(r.p("expert_forum_id"))), f -> forum(f, r.p("user_id")));
        });
        // Messages in insertion order; non-members and lapsed members get an empty array.
        post("api_get_expert_forum_messages_v2", r -> {
            JsonObject f = find("expert_forums", r.p("expert_forum_id"));
            if (f == null || membership(n(f, "id"), r.p("person_id")) == null) return new JsonArray();
            return list(where("expert_forum_messages", "expert_forum_id", n(f, "id")), this::forumMessage);
        });
        post("v3/api_save_expert_forum_message", r -> {
            JsonObject u = find("expert_forum_users", r.p("expert_forum_user_id"));
            // The sender's member row must belong to the stated forum and still be unexpired.
            if (u == null || n(u, "expert_forum_id") != r.i("expert_forum_id") || membership(n(u, "expert_forum_id"), s(u, "person_id")) == null)
                return res(201, "Join this forum to send messages", "message", new JsonArray());
            // A message needs text or an uploaded "file".
            if (blank(r.p("message")) && !r.files.containsKey("file")) return res(201, "Write a message", "message", new JsonArray());
            String orig = r.fileNames.getOrDefault("file", "");
            // Names ending in .pdf (any case) go to documents, all others to images, e.g.
            // "Notes.PDF" to documents.
            String folder = orig.toLowerCase().endsWith(".pdf") ? "documents" : "images";
            String file = save(r, "file", folder);
            String url = file == null ? null : "http://" + r.host + "/" + folder + "/" + file;
            // Only image extensions get a thumbnail, which is the file's own URL.
            boolean picture = file != null && orig.toLowerCase().matches(".*\\.(png|jpe?g|gif|webp|bmp)");
            JsonObject m = insert("expert_forum_messages", "expert_forum_id", r.i("expert_forum_id"), "expert_forum_user_id", n(u, "id"), "message", r.p("message"),
                    "media_file", url, "media_thumb", picture ? url : null, "media_id", null, "message_type", "message", "message_status", "default",
                    "replied_message_id", null, "status", "active");
            // Members listening on the forum channel receive the new message as an "added" event.
            forumEvent(m, "added");
            return res(200, "Message sent", "message", one(m));
        });
        // The message must belong to the given forum.
        post("api_delete_expert_forum_message", r -> {
            JsonObject m = first("expert_forum_messages", "id", r.i("expert_forum_message_id"), "expert_forum_id", r.i("expert_forum_id"));
            if (m == null) return res(201, "No such message");
            // Shaped before removal so the event still carries its member and reactions.
            JsonObject gone = forumMessage(m);
            delete("expert_forum_messages", m);
            where("expert_forum_reactions", "expert_forum_message_id", String.valueOf(n(m, "id"))).forEach(x -> delete("expert_forum_reactions", x));
            JsonObject data = new JsonObject();
            JsonArray a = new JsonArray();
            a.add(gone);
            data.addProperty("message", a.toString());
            // Listeners receive the removed message as a "deleted" event.
            publish("expert-forum-" + n(m, "expert_forum_id") + "-channel", "deleted", data);
            return res(200, "Message deleted");
        });
        get("api_set_remove_message_type_to_section", r -> {
            // Toggles between section and message; sections mark where a topic starts for the
            // section routes below.
            JsonObject m = find("expert_forum_messages", r.arg(0));
            if (m == null) return new JsonArray();
            set(m, "message_type", "section".equals(s(m, "message_type")) ? "message" : "section");
            return one(m);
        });
        post("api_change_expert_forum_message_status", r -> {
            // The message id comes from the path argument; only correct, wrong and default are
            // accepted, and anything else gives an empty array.
            JsonObject m = find("expert_forum_messages", r.arg(0));
            if (m == null || !List.of("correct", "wrong", "default").contains(String.valueOf(r.p("message_status")))) return new JsonArray();
            set(m, "message_status", r.p("message_status"));
            return one(m);
        });
        // Member and message must belong to the same forum, and the reaction must not be blank.
        post("api_post_expert_forum_reaction", r -> {
            JsonObject u = find("expert_forum_users", r.p("expert_forum_user_id"));
            JsonObject m = find("expert_forum_messages", r.p("expert_forum_message_id"));
            if (u == null || m == null || n(u, "expert_forum_id") != n(m, "expert_forum_id") || blank(r.p("reaction")))
                return res(201, "You cannot react here", "expert_forum_reaction", null);
            // Ids are stored as text, which forumMessage and message deletion look up as text.
            JsonObject x = insert("expert_forum_reactions", "expert_forum_message_id", String.valueOf(n(m, "id")), "expert_forum_user_id", String.valueOf(n(u, "id")),
                    "reaction", r.p("reaction"));
            return res(200, "Reaction added", "expert_forum_reaction", copy(x));
        });
        // Needs a known forum and person; blank media fields are stored as null.
        post("api_save_forum_note", r -> {
            if (find("expert_forums", r.p("expert_forum_id")) == null || find("people", r.p("person_id")) == null) return res(201, "No such forum");
            insert("forum_notes", "expert_forum_id", r.i("expert_forum_id"), "person_id", r.i("person_id"), "title", r.p("title"), "message", r.p("message"),
                    "media_thumb", blank(r.p("media_thumb")) ? null : r.p("media_thumb"), "media_file", blank(r.p("media_file")) ? null : r.p("media_file"));
            return res(200, "Saved to your notes");
        });
        // Only this person's notes in this forum, newest first.
        post("api_get_forum_notes", r -> list(newestFirst(where("forum_notes", "expert_forum_id", r.i("expert_forum_id"), "person_id", r.i("person_id")))));
        get("api_delete_forum_note", r -> {
            // The path argument is the note id.
            JsonObject x = find("forum_notes", r.arg(0));
            if (x == null) return res(201, "No such note");
            delete("forum_notes", x);
            return res(200, "Note deleted");
        });
        get("api_change_expert_forum_user_allow_notifications", r -> {
            JsonObject u = find("expert_forum_users", r.arg(0));
            // 1 becomes 0, and any other value becomes 1.
            if (u != null) set(u, "allow_notifications", n(u, "allow_notifications") == 1 ? 0 : 1);
            return forumUserResponse(u, "Notifications changed");
        });
        get("api_change_expert_forum_user_color", r -> {
            // Cycles through six colours: "009688" becomes "E91E63", the last wraps to the first,
            // and an unknown colour (indexOf -1) also becomes the first.
            JsonObject u = find("expert_forum_users", r.arg(0));
            List<String> colors = List.of("3F51B5", "009688", "E91E63", "FF9800", "795548", "607D8B");
            if (u != null) set(u, "color", colors.get((colors.indexOf(s(u, "color")) + 1) % colors.size()));
            return forumUserResponse(u, "Colour changed");
        });
        get("api_get_users_in_an_expert_forum", r -> list(where("expert_forum_users", "expert_forum_id", toInt(r.arg(0))), this::member));
        // The member row whatever its expiry, or 201 when the person never joined.
        post("api_get_expert_forum_user_subscription", r -> forumUserResponse(first("expert_forum_users", "expert_forum_id", r.i("expert_forum_id"),
                "person_id", r.i("person_id")), "Subscription"));
        // Type is matched trimmed and case-insensitively; a free package (amount 0 or below) is
        // hidden once this person has used it.
        post("api_get_expert_forum_subscription_packages_allowed", r -> list(rows("expert_forum_packages").stream()
                .filter(k -> String.valueOf(r.p("type")).trim().equalsIgnoreCase(s(k, "type"))
                        && (n(k, "amount") > 0 || first("free_plans", "person_id", r.i("person_id"), "package_id", n(k, "id")) == null))
                .collect(Collectors.toList())));
        // Only free packages are taken here, once per person and package; the subscription lasts
        // the package's days from today.
        post("api_save_expert_forum_user_subscription", r -> {
            JsonObject k = find("expert_forum_packages", r.p("package_id"));
            if (k == null || find("expert_forums", r.p("expert_forum_id")) == null || find("people", r.p("person_id")) == null) return res(202, "No such package");
            if (n(k, "amount") > 0) return res(201, "This package has to be paid for");
            if (first("free_plans", "person_id", r.i("person_id"), "package_id", n(k, "id")) != null) return res(201, "You have used this free plan");
            insert("free_plans", "person_id", r.i("person_id"), "package_id", n(k, "id"), "tx_ref", r.p("tx_ref"));
            subscribe(r.p("expert_forum_id"), r.i("person_id"), java.time.LocalDate.now().plusDays(n(k, "days")).toString());
            return res(200, "Subscribed");
        });
        // Only unexpired members who are not subscribers may add schedules; title, date and both
        // times are required.
        post("api_add_expert_forum_schedule", r -> {
            JsonObject u = membership(r.p("expert_forum_id"), r.p("person_id"));
            if (u == null || "subscriber".equals(s(u, "type"))) return res(201, "Only the forum's experts can add schedules");
            if (blank(r.p("title")) || blank(r.p("start_date")) || blank(r.p("start_time")) || blank(r.p("end_time"))) return res(201, "Fill in the title, the date and the times");
            insert("expert_forum_schedules", "expert_forum_id", r.i("expert_forum_id"), "person_id", r.i("person_id"), "title", r.p("title"), "message", r.p("message"),
                    "picture", null, "start_date", r.p("start_date"), "start_time", r.p("start_time"), "end_time", r.p("end_time"));
            return res(200, "Schedule added");
        });
        // Sorted by start_time as text, so "09:00" comes before "10:00" when times share one
        // zero-padded format.
        post("api_get_expert_forum_schedule", r -> {
            List<JsonObject> l = where("expert_forum_schedules", "expert_forum_id", r.i("expert_forum_id"), "start_date", r.p("start_date"));
            l.sort(Comparator.comparing((JsonObject x) -> s(x, "start_time")));
            return list(l);
        });
        get("api_get_expert_forum_messages_sections", r -> list(where("expert_forum_messages", "expert_forum_id", toInt(r.arg(0)), "message_type", "section"), this::forumMessage));
        // Walks the forum's messages in insertion order: a section message turns collecting on
        // when it is the requested one and off otherwise. With S1 (id 3), m4, m5, S2 (id 6) and
        // m7, asking for 3 gives 3, 4 and 5.
        post("api_get_expert_forum_messages_for_section", r -> {
            List<JsonObject> out = new ArrayList<>();
            boolean in = false;
            for (JsonObject m : where("expert_forum_messages", "expert_forum_id", r.i("expert_forum_id"))) {
                if ("section".equals(s(m, "message_type"))) in = n(m, "id") == r.i("expert_forum_message_id");
                if (in) out.add(m);
            }
            return list(out, this::forumMessage);
        });

        // Live lessons
        post("api_get_live_lessons", r -> {
            // Lessons the person takes part in, plus public lessons whose level matches their
            // class's level; a person with no class, or a lesson with no level, sees every public
            // one.
            JsonObject p = find("people", r.p("person_id"));
            JsonObject c = p == null ? null : find("level_classes", s(p, "class_id"));
            return list(rows("live_lessons").stream().filter(l -> first("live_lesson_participants", "live_lesson_id", n(l, "id"), "person_id", r.i("person_id")) != null
                    || "public".equals(s(l, "type")) && (c == null || s(l, "level_id") == null || n(l, "level_id") == n(c, "level_id"))).collect(Collectors.toList()), this::liveLesson);
        });
        get("api_get_teacher_live_lessons", r -> list(where("live_lesson_participants", "person_id", toInt(r.arg(0)), "type", "teacher"), x -> participant(x, true)));
        get("api_get_live_lesson_teachers_for_class", r -> {
            // Teachers of the class's level with their person and subject; an unknown class gives
            // an empty list.
            JsonObject c = find("level_classes", r.arg(0));
            return list(c == null ? List.of() : where("live_lesson_teachers", "level_id", n(c, "level_id")), t -> {
                JsonObject o = copy(t);
                o.add("person", personBrief(s(t, "person_id")));
                o.add("subject", copy(find("subjects", s(t, "subject_id"))));
                return o;
            });
        });
        post("api_get_slot_allocation_for_live_lesson_teacher", r -> {
            // The slots of the teacher's level by start time, each with the teacher's allocation
            // on that date, or null when the slot is free.
            JsonObject t = find("live_lesson_teachers", r.p("live_lesson_teacher_id"));
            if (t == null) return new JsonArray();
            List<JsonObject> slots = where("live_lesson_slots", "level_id", n(t, "level_id"));
            slots.sort(Comparator.comparing((JsonObject x) -> s(x, "start_time")));
            return list(slots, x -> {
                JsonObject o = copy(x);
                o.add("allocation", copy(first("live_lesson_slot_allocations", "live_lesson_slot_id", n(x, "id"),
                        "live_lesson_teacher_id", n(t, "id"), "allocation_date", r.p("allocation_date"))));
                return o;
            });
        });
        // Checks run in order: teacher, slot, person and date (202), heading (201), then a free
        // slot for that teacher on that date.
        post("api_save_live_lesson", r -> {
            JsonObject t = find("live_lesson_teachers", r.p("live_lesson_teacher_id"));
            JsonObject slot = find("live_lesson_slots", r.p("live_lesson_slot_id"));
            JsonObject p = find("people", r.p("person_id"));
            if (t == null || slot == null || p == null || blank(r.p("lesson_date"))) return res(202, "Choose a teacher, a date and a slot");
            if (blank(r.p("title"))) return res(201, "Give the lesson a heading");
            if (first("live_lesson_slot_allocations", "live_lesson_slot_id", n(slot, "id"), "live_lesson_teacher_id", n(t, "id"), "allocation_date", r.p("lesson_date")) != null)
                return res(201, "That slot is taken, choose another");
            // Charged before anything is created, e.g. slot price 5000 and balance 6000 leave
            // 1000; a short balance stops the booking with nothing stored.
            if (!charge(n(p, "id"), n(slot, "price"), "Live lesson booking")) return res(201, "Your wallet balance is not enough: UGX " + n(slot, "price") + " is needed");
            // Bookings are private and start waiting; the price is stored as text.
            JsonObject l = insert("live_lessons", "access_key", java.util.UUID.randomUUID().toString(), "lesson_date", r.p("lesson_date"),
                    "start_time", s(slot, "start_time"), "end_time", s(slot, "end_time"), "title", r.p("title"), "description", r.p("description"),
                    "price", String.valueOf(n(slot, "price")), "status", "waiting", "type", "private", "lesson_scope", "private", "level_id", n(t, "level_id"),
                    "level_class_id", s(p, "class_id"), "subject_id", n(t, "subject_id"), "picture", null);
            joinLiveLesson(l, n(t, "person_id"), "teacher");
            joinLiveLesson(l, n(p, "id"), "student");
            // The allocation marks the slot taken for this teacher and date, which the check at
            // 1788 reads.
            insert("live_lesson_slot_allocations", "allocation_date", r.p("lesson_date"), "live_lesson_id", n(l, "id"), "live_lesson_slot_id", n(slot, "id"),
                    "live_lesson_teacher_id", n(t, "id"), "type", "private");
            notify(n(t, "person_id"), "New live lesson booking", s(p, "first_name") + " booked " + r.p("title") + " on " + r.p("lesson_date"), "live_lesson");
            return res(200, "Live lesson booked");
        });
        // Refuses unknown lessons or people, people already in the lesson, and lessons that ended,
        // were cancelled or bounced; then charges the lesson price.
        post("api_save_live_lesson_participant", r -> {
            JsonObject l = find("live_lessons", r.p("live_lesson_id"));
            if (l == null || find("people", r.p("person_id")) == null) return res(202, "No such live lesson", "lesson_participant", null);
            if (first("live_lesson_participants", "live_lesson_id", n(l, "id"), "person_id", r.i("person_id")) != null)
                return res(201, "You are already in this lesson", "lesson_participant", null);
            if (List.of("ended", "cancelled", "bounced").contains(s(l, "status"))) return res(201, "This lesson is over", "lesson_participant", null);
            // The price is stored as text and read back through toInt.
            if (!charge(r.p("person_id"), toInt(s(l, "price")), "Live lesson: " + s(l, "title")))
                return res(201, "Your wallet balance is not enough: UGX " + s(l, "price") + " is needed", "lesson_participant", null);
            return res(200, "You are enrolled", "lesson_participant", participant(joinLiveLesson(l, r.i("person_id"), "student"), false));
        });
        // Shared by two paths: a missing status means confirmed, only four values are accepted,
        // and the whole lesson goes out as JSON text in an "updated" event on its channel.
        Route status = r -> {
            JsonObject l = find("live_lessons", r.arg(0));
            String to = r.p("status") == null ? "confirmed" : r.p("status");
            if (l == null || !List.of("confirmed", "running", "ended", "cancelled").contains(String.valueOf(to))) return res(201, "Cannot change this lesson");
            set(l, "status", to);
            JsonObject data = new JsonObject();
            data.addProperty("live_lesson", liveLesson(l).toString());
            publish("live-lesson-" + n(l, "id") + "-channel", "updated", data);
            return res(200, "Lesson " + to);
        };
        get("api_change_live_lesson_status", status);
        get("api_approve_live_lesson", status);

        // Lesson tests / scores
        get("api_get_exercise/objectives", r -> list(where("lesson_tests", "lesson_id", toInt(r.arg(0)), "exercise_type", "objectives")));
        get("api_get_exercise/structured", r -> list(where("lesson_tests", "lesson_id", toInt(r.arg(0)), "exercise_type", "structured")));
        get("api_get_exercise/trial_tests", r -> list(where("trial_tests", "subject_division_id", toInt(r.arg(0)), "class_id", r.i("class_id"))));
        get("api_get_exercise/trial", r -> {
            // Concatenates the questions arrays of every matching trial test into one array.
            JsonArray a = new JsonArray();
            for (JsonObject t : where("trial_tests", "subject_division_id", toInt(r.arg(0)), "class_id", r.i("class_id"))) a.addAll(t.getAsJsonArray("questions"));
            return a;
        });
        get("api_get_lesson", r -> {
            // The lesson is shaped without a viewer, so its payment is null.
            JsonObject l = find("lessons", r.arg(0));
            return l == null ? res(201, "No such lesson", "lesson", null) : res(200, "Lesson", "lesson", lesson(l, null));
        });
        // Lesson and subject division are optional and stored as null when blank.
        post("api_save_objective_score", r -> {
            insert("objective_scores", "person_id", r.i("person_id"), "lesson_id", blank(r.p("lesson_id")) ? null : r.i("lesson_id"),
                    "subject_division_id", blank(r.p("subject_division_id")) ? null : r.i("subject_division_id"), "type", r.p("type"), "score", r.i("score"));
            return res(200, "Score saved");
        });
        get("api_get_objectives_scores", r -> list(newestFirst(where("objective_scores", "person_id", toInt(r.arg(0)))), sc -> {
            // Each score with its lesson and subject division, when those still exist.
            JsonObject o = copy(sc);
            JsonObject l = find("lessons", s(sc, "lesson_id"));
            o.add("lesson", l == null ? null : lesson(l, null));
            o.add("subject_division", copy(find("subject_divisions", s(sc, "subject_division_id"))));
            return o;
        }));

        // Revision tests (the app sends the selected Subject's id as subject_division_id)
        post("api_get_revision_assignment", r -> list(where("revision_tests", "subject_id", r.i("subject_division_id"), "class_id", r.i("class_id")),
                t -> revisionTest(t, r.p("person_id"))));
        // Looks the test up by its id, with the viewer's payment.
        post("api_get_revision_assignment_by_id", r -> list(where("revision_tests", "id", r.i("id")), t -> revisionTest(t, r.p("person_id"))));
    }
}
