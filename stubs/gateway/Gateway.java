/*
 * A plain stand-in for the home gateway, not the real thing. The real gateway is a server that
 * commands other machines (Z-Wave switches and sensors, IR remotes, cameras); this class only
 * answers the app's HTTP requests and its LAN search, on 127.0.0.1, so that the app can run and
 * be tested on one machine. What the app sends is kept in memory and changes what it answers
 * next; nothing is written back to the data files, which a run names (default stubs/gateway/data/):
 *   settings.txt, devices.txt, newdevice.txt, cameras.txt, bundles.txt, schedules.txt,
 *   conditions.txt (key=value blocks), scenes.txt, recordings.txt, camera_brands.txt, cells.txt
 *   (lines; each file says its format at its top), db/<table> (getDB.cgi text as served),
 *   rmlist/<Type>List (brand,code,... lines), img/<name> (getByte.cgi), www/ (other static files).
 *
 * Run alone: java -cp target/classes gateway.Gateway [port] [dataDir]
 */
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Gateway {
    public static final int DEFAULT_PORT = 1188;
    public static final int DEFAULT_SEARCH_PORT = 1189;
    static final String HOST = "127.0.0.1";
    static final String[] CONDITION_FIELDS = {"TriggerID", "TriggerChannel", "Action", "Value", "ActionID",
            "ActionChannel", "reAction", "reActionValue", "email", "enable"};

    /** A device record as Get.cgi lists it, and its readings {ch, vtype, value, unit}. */
    static class Device {
        final Map<String, String> f = new LinkedHashMap<>();
        final List<String[]> status = new ArrayList<>();
    }

    /** Query parameters, names lower-cased; raw values as sent, get() URL-decodes. */
    static class Query {
        final Map<String, String> raw = new HashMap<>();

        Query(String query) {
            if (query != null) {
                for (String p : query.split("&")) {
                    int i = p.indexOf('=');
                    raw.put((i < 0 ? p : p.substring(0, i)).toLowerCase(), i < 0 ? "" : p.substring(i + 1));
                }
            }
        }

        boolean has(String name) { return raw.containsKey(name.toLowerCase()); }
        String raw(String name) { return raw.getOrDefault(name.toLowerCase(), ""); }
        String get(String name) { return decode(raw(name)); }
    }

    private final File dir;
    private int port;
    private int searchPort;
    private HttpServer server;
    private HttpServer nextServer;
    private DatagramSocket search;
    private ExecutorService pool;
    private volatile boolean running;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private final Map<String, String> settings = new LinkedHashMap<>();
    private final List<Device> devices = new ArrayList<>();
    private Device ready;
    private Device added;
    private String zwave = "";
    private final List<Map<String, String>> cameras;
    private final List<Map<String, String>> bundles;
    private final List<Map<String, String>> schedules;
    private final List<Map<String, String>> conditions;
    private final List<String> scenes;
    private final List<String> recordings;
    private final List<String> brands;
    private final List<String> cells;
    private final Map<String, String> tables = new TreeMap<>();
    private String nmDevices = "";
    private boolean passRequired;

    /** A gateway on the given HTTP port (0 = any free one) with the LAN search port of the settings. */
    public Gateway(int port, String dataDir) throws IOException {
        this(port, dataDir, -1);
    }

    /** As above, with the UDP port of the LAN search (0 = any free one, -1 = the settings'). */
    public Gateway(int port, String dataDir, int searchPort) throws IOException {
        dir = new File(dataDir == null ? "stubs/gateway/data" : dataDir);
        this.port = port;
        for (List<String[]> block : blocks("settings.txt")) {
            for (String[] kv : block) settings.put(kv[0], kv[1]);
        }
        this.searchPort = searchPort >= 0 ? searchPort
                : Integer.parseInt(settings.getOrDefault("searchport", "" + DEFAULT_SEARCH_PORT));
        for (List<String[]> block : blocks("devices.txt")) devices.add(device(block));
        List<List<String[]>> next = blocks("newdevice.txt");
        ready = next.isEmpty() ? null : device(next.get(0));
        cameras = maps("cameras.txt");
        bundles = maps("bundles.txt");
        schedules = maps("schedules.txt");
        conditions = maps("conditions.txt");
        scenes = lines(new File(dir, "scenes.txt"));
        recordings = lines(new File(dir, "recordings.txt"));
        brands = lines(new File(dir, "camera_brands.txt"));
        cells = lines(new File(dir, "cells.txt"));
        File[] db = new File(dir, "db").listFiles();
        if (db != null) {
            for (File f : db) tables.put(f.getName(), Files.readString(f.toPath()).replaceAll("\n$", ""));
        }
        // A camera that records has a recording that began when the gateway started.
        String start = format(new Date(), "yyyyMMddHHmmss");
        for (Map<String, String> c : cameras) {
            if ("1".equals(c.get("recording"))) recordings.add(c.get("zid") + "/" + start + ".avi");
        }
    }

    public synchronized void start() throws IOException {
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "gateway");
            t.setDaemon(true);
            return t;
        });
        server = bind(port);
        server.start();
        port = server.getAddress().getPort();
        search = new DatagramSocket(new InetSocketAddress(HOST, searchPort));
        searchPort = search.getLocalPort();
        running = true;
        Thread t = new Thread(this::answerSearches, "gateway-search");
        t.setDaemon(true);
        t.start();
    }

    public synchronized void stop() {
        running = false;
        if (server != null) server.stop(0);
        if (search != null) search.close();
        if (pool != null) pool.shutdownNow();
    }

    public synchronized int port() { return port; }

    public synchronized int searchPort() { return searchPort; }

    /** Every request received, as path?query, oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** A setting (user, pass, timezone, armdelay, arm, lat, lng, imei...), as last saved. */
    public synchronized String setting(String key) { return settings.get(key); }

    /** The live record of a camera, e.g. to point its port at a camera stand-in; null if none. */
    public synchronized Map<String, String> camera(String zid) {
        for (Map<String, String> c : cameras) {
            if (c.get("zid").equals(zid)) return c;
        }
        return null;
    }

    /** The value of a device's reading (vtype on channel ch), null if none. */
    public synchronized String status(String zid, String ch, String vtype) {
        String[] r = reading(zid, ch, vtype);
        return r == null ? null : r[2];
    }

    /** Sets a device's reading, e.g. ("4", "1", "binarysensor", "trigger") for an alarm. */
    public synchronized void setStatus(String zid, String ch, String vtype, String value) {
        String[] r = reading(zid, ch, vtype);
        if (r != null) r[2] = value;
    }

    public static void main(String[] args) throws Exception {
        Gateway g = new Gateway(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT,
                args.length > 1 ? args[1] : "stubs/gateway/data");
        g.start();
        System.out.println("Gateway stand-in on http://" + HOST + ":" + g.port() + "/, LAN search on UDP "
                + HOST + ":" + g.searchPort());
        Thread.currentThread().join();
    }

    // ---- HTTP

    private HttpServer bind(int p) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(HOST, p), 0);
        s.createContext("/", this::serve);
        s.setExecutor(pool);
        return s;
    }

    private void serve(HttpExchange ex) throws IOException {
        HttpServer next = null;
        try {
            URI uri = ex.getRequestURI();
            // "//cgi-bin/x" (a blank key before cgi-bin) is read by URI as an authority.
            String path = (uri.getAuthority() == null ? "" : "//" + uri.getAuthority()) + uri.getPath();
            String query = uri.getRawQuery();
            requests.add(path + (query == null ? "" : "?" + query));
            Query q = new Query(query);
            int cgi = path.indexOf("/cgi-bin/");
            if (path.endsWith("/gsmcell.html")) {
                cell(ex, q);
            } else if (!authorized(ex.getRequestHeaders().getFirst("Authorization"), cgi < 0 ? path : "")) {
                ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"gateway\"");
                send(ex, 401, "Unauthorized".getBytes(UTF_8), "text/plain");
            } else if (cgi >= 0) {
                String name = path.substring(cgi + 9);
                if (name.equals("GetCamImage.cgi") || name.equals("GetRecImage.cgi")) {
                    stream(ex, name.equals("GetRecImage.cgi"), q);
                } else if (name.equals("ptz.cgi")) {
                    text(ex, ptz(q));
                } else if (name.equals("getByte.cgi")) {
                    file(ex, new File(dir, "img"), q.get("img"));
                } else {
                    String body;
                    synchronized (this) {
                        body = cgi(name, q);
                        next = nextServer;
                        nextServer = null;
                    }
                    if (body == null) send(ex, 404, "Not found".getBytes(UTF_8), "text/plain");
                    else text(ex, body);
                }
            } else if (path.contains("/RMList/")) {
                File f = new File(dir, "rmlist/" + path.substring(path.lastIndexOf('/') + 1));
                if (f.isFile()) text(ex, String.join("\r\n", lines(f)));
                else send(ex, 404, "Not found".getBytes(UTF_8), "text/plain");
            } else {
                file(ex, new File(dir, "www"), path);
            }
        } catch (RuntimeException e) {
            send(ex, 500, String.valueOf(e).getBytes(UTF_8), "text/plain");
        } finally {
            ex.close();
        }
        if (next != null) moveTo(next);
    }

    /** Wrong credentials never pass; none pass until setPass.cgi, except for a page under authpath. */
    private synchronized boolean authorized(String header, String page) {
        if (header == null) return !passRequired && !page.startsWith(settings.getOrDefault("authpath", "\0"));
        try {
            return header.startsWith("Basic ") && (settings.get("user") + ":" + settings.get("pass"))
                    .equals(new String(Base64.getDecoder().decode(header.substring(6).trim()), UTF_8));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static void text(HttpExchange ex, String body) throws IOException {
        send(ex, 200, body.getBytes(UTF_8), "text/plain; charset=utf-8");
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static void file(HttpExchange ex, File base, String name) throws IOException {
        File f = new File(base, name);
        if (name.contains("..") || !f.isFile()) {
            send(ex, 404, "Not found".getBytes(UTF_8), "text/plain");
            return;
        }
        String n = f.getName();
        send(ex, 200, Files.readAllBytes(f.toPath()), n.endsWith(".png") ? "image/png"
                : n.endsWith(".xml") ? "text/xml; charset=utf-8"
                : n.endsWith(".html") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8");
    }

    /** MJPEG of a camera (GetCamImage.cgi, live) or of one of its recordings (GetRecImage.cgi, 25 frames). */
    private void stream(HttpExchange ex, boolean recording, Query q) throws IOException {
        Map<String, String> c = camera(q.get("id"));
        synchronized (this) {
            if (recording && !recordings.contains(q.get("id") + "/" + q.get("f"))) c = null;
        }
        if (c == null) {
            text(ex, "Fail:501");
            return;
        }
        int rgb = 0x204060 + (c.get("zid").hashCode() & 0x3F3F3F);
        Camera.mjpeg(ex, recording ? rgb & 0x7F7F7F : rgb, recording ? 25 : 0, new int[2], () -> running);
    }

    /** Pan/tilt: hands move on to the camera's ptz path (the camera stand-in's /ptz.cgi?move=). */
    private String ptz(Query q) {
        Map<String, String> c = camera(q.get("id"));
        if (c == null || !c.containsKey("ptz")) return "Fail:501";
        try {
            HttpURLConnection h = (HttpURLConnection) new URL("http://" + c.get("ip") + ":" + c.get("port")
                    + c.get("ptz") + URLEncoder.encode(q.get("move"), UTF_8)).openConnection();
            h.setConnectTimeout(2000);
            h.setReadTimeout(2000);
            h.setRequestProperty("Authorization", "Basic " + b64(c.get("account") + ":" + c.get("password")));
            return h.getResponseCode() == 200 ? "success" : "Fail:" + h.getResponseCode();
        } catch (IOException e) {
            return "Fail:503";
        }
    }

    /** The cell-position lookup that the map screen asks for a record without coordinates. */
    private void cell(HttpExchange ex, Query q) throws IOException {
        for (String line : cells) {
            String[] p = line.split(",");
            if (p.length >= 7 && p[0].equals(q.get("mcc")) && p[1].equals(q.get("mnc"))
                    && p[2].equals(q.get("lac")) && p[3].equals(q.get("cell_id"))) {
                text(ex, "{\"location\":{\"latitude\":" + p[4] + ",\"longitude\":" + p[5]
                        + ",\"horizontal_accuracy\":" + p[6] + "}}");
                return;
            }
        }
        send(ex, 404, "Not found".getBytes(UTF_8), "text/plain");
    }

    private void moveTo(HttpServer next) {
        HttpServer old;
        synchronized (this) {
            old = server;
            server = next;
            port = next.getAddress().getPort();
        }
        next.start();
        new Thread(() -> old.stop(0)).start();
    }

    // ---- LAN search: "[Self] Search Cocina" is answered with the ServerInfo record

    private void answerSearches() {
        byte[] buf = new byte[512];
        while (running) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                search.receive(p);
                if (new String(p.getData(), 0, p.getLength(), UTF_8).contains("Search Cocina")) {
                    byte[] reply = serverInfo().getBytes(UTF_8);
                    search.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
                }
            } catch (IOException e) {
                if (!running) return;
            }
        }
    }

    /** host\r\nport\r\nBase64(user:pass)\r\nMAC\r\nURL-encoded name */
    synchronized String serverInfo() {
        return HOST + "\r\n" + port + "\r\n" + b64(settings.get("user") + ":" + settings.get("pass")) + "\r\n"
                + settings.get("mac") + "\r\n" + URLEncoder.encode(settings.get("name"), UTF_8);
    }

    // ---- CGIs

    /** The reply to one CGI, or null for an unknown one (404). Runs under the lock. */
    private String cgi(String name, Query q) {
        switch (name) {
            // start-up, grid, settings
            case "getInstalledBundle.cgi": return join(bundles);
            case "getTimeZone.cgi": return settings.get("timezone");
            case "getAllTimeZone.cgi": return settings.get("timezones").replace(',', '\n');
            case "setTimeZone.cgi":
                return set("timezone", q.get("tz"), Arrays.asList(TimeZone.getAvailableIDs()).contains(q.get("tz")));
            case "getArmDelayTime.cgi": return settings.get("armdelay");
            case "setArmDelayTime.cgi": return set("armdelay", q.get("s"), q.get("s").matches("\\d{1,5}"));
            case "Arm.cgi":
                return set("arm", q.get("op").equals("arm") ? "Active" : "Inactive", q.get("op").matches("arm|unarm"));
            case "getArm.cgi": return settings.get("arm");
            case "getMAC.cgi": return settings.get("mac");
            case "setPass.cgi": return setPass(q.raw("c"));
            case "changePort.cgi": return changePort(q.get("p"));
            case "setLatLng.cgi":
                settings.put("lat", q.get("lat"));
                settings.put("lng", q.get("lng"));
                settings.put("imei", q.get("imei"));
                return "success";
            case "getRecordingTime.cgi": return settings.get("recordtime");
            case "setRecordingTime.cgi": return set("recordtime", q.get("sec"), q.get("sec").matches("\\d{1,6}"));
            case "getReservedStorage.cgi": return settings.get("storage");
            case "setReservedStorage.cgi": return set("storage", q.get("m"), q.get("m").matches("\\d{1,9}"));
            case "getRecordingPath.cgi": return URLEncoder.encode(settings.get("recordpath"), UTF_8);
            case "setRecordingPath.cgi": return set("recordpath", q.get("p"), q.get("p").startsWith("/"));
            case "Status.cgi": return zwaveStatus(q.get("mode"));
            case "isAllBundleStarted.cgi": return "true";
            case "backup.cgi": case "renewDDNS.cgi": case "sendVR.cgi": case "setVRReply.cgi": return "success";
            case "GetTTS.cgi": return "";
            // tables: kept as sent (D is stored still URL-encoded), listed back as kept
            case "getDB.cgi": return tables.getOrDefault(q.get("tn"), "Fail:404");
            case "setDB.cgi": return setDB(q.get("tn"), q.get("t"), q.raw("d"));
            case "rmDB.cgi": return tables.remove(q.get("tn")) == null ? "Fail:404" : "success";
            case "getDBList.cgi": {
                StringBuilder b = new StringBuilder();
                for (String t : tables.keySet()) {
                    if (t.startsWith(q.get("tn"))) b.append(t).append('\n');
                }
                return b.toString();
            }
            case "getFamilyData.cgi": return decode(tables.getOrDefault("Family", ""));
            // devices
            case "Get.cgi":
                if (q.has("camera")) return join(cameras);
                if (q.has("zid")) {
                    Device d = device(q.get("zid"));
                    return d == null ? "Fail:501" : text(d.f);
                }
                return devicesText();
            case "GetCamera.cgi": return join(cameras);
            case "GetDeviceStatus.cgi": {
                if (q.has("zid")) {
                    Device d = device(q.get("zid"));
                    return d == null ? "Fail:501" : status(d);
                }
                StringJoiner j = new StringJoiner("\r\n");
                for (Device d : devices) j.add(status(d));
                return j.toString();
            }
            case "Operation.cgi": return operate(q);
            case "ALLON.cgi": case "ALLOFF.cgi":
                for (Device d : devices) {
                    for (String[] r : d.status) {
                        if (!r[1].equals("thermostat")) apply(r, name.equals("ALLON.cgi") ? "1" : "0", 0);
                    }
                }
                return "success";
            case "exec.cgi": return exec(q);
            case "saveProfile.cgi": {
                Device d = device(q.get("zid"));
                String alias = q.get("alias").trim();
                if (d == null) return "Fail:501";
                if (alias.isEmpty()) return "Fail:502";
                d.f.put("alias", alias.replace(" ", "%20"));
                if (!q.get("type").isEmpty()) d.f.put("gkind", q.get("type"));
                return text(d.f);
            }
            case "getNMDevice.cgi": return "Success" + nmDevices;
            case "setNMDevice.cgi":
                nmDevices = q.get("zid");
                return "success";
            // Z-Wave: inclusion finds the device of newdevice.txt, exclusion takes the last Z-Wave device
            case "addDevice.cgi":
                zwave = "add";
                added = null;
                return "success";
            case "removeDevice.cgi":
                zwave = "remove";
                return "success";
            case "abort.cgi":
                zwave = "abort";
                return "success";
            case "getNewAdd.cgi":
                if (added == null) return "";
                return "ZID=" + added.f.get("zid") + "\nALIAS=" + added.f.getOrDefault("alias", "").replace("%20", " ")
                        + "\nKIND=" + added.f.getOrDefault("kind", "").toUpperCase()
                        + "\nCmdClass=" + added.f.getOrDefault("cmdclass", "").toUpperCase();
            case "researchZwavePort.cgi": return "1".equals(settings.get("dongle")) ? "success" : "Fail:501";
            case "ResetRoute.cgi": return "success";
            case "resetToFactoryDefault.cgi":
                devices.removeIf(d -> "zwave".equals(d.f.get("category")));
                return "success";
            case "configuration.cgi": case "configuration_set.cgi": case "SET_PORT.cgi": case "SET_CODE.cgi":
            case "AVSET.cgi":
                return device(q.get("zid")) == null ? "Fail:501" : "success";
            // scenes, schedules, conditions
            case "getScene.cgi": {
                StringBuilder b = new StringBuilder();
                for (String s : scenes) {
                    String[] p = s.split("/\\./", -1);
                    if (p.length >= 2) b.append(p[0]).append("/./").append(p[1]).append('\n');
                }
                return b.toString();
            }
            case "setScene.cgi": {
                String s = q.raw("s");
                String[] p = s.split("/\\./", -1);
                if (p.length < 3 || p[0].isEmpty() || decode(p[1]).isBlank() || !p[2].contains("=")) return "Fail:502";
                scenes.removeIf(x -> x.startsWith(p[0] + "/./"));
                scenes.add(s);
                return "success";
            }
            case "opScene.cgi":
                for (String s : scenes) {
                    if (s.startsWith(q.get("sid") + "/./")) {
                        String[] p = s.split("/\\./");
                        for (int i = 2; i < p.length && q.get("op").equals("on"); i++) runScenePart(p[i]);
                        return "success";
                    }
                }
                return "Fail:501";
            case "rmScene.cgi": return scenes.removeIf(x -> x.startsWith(q.get("sid") + "/./")) ? "success" : "Fail:501";
            case "GetSchedule.cgi": {
                List<Map<String, String>> l = new ArrayList<>();
                String zid = q.get("zid");
                for (Map<String, String> s : schedules) {
                    if (zid.isEmpty() || s.get("id").equals(zid) || s.get("id").startsWith(zid + "*")) l.add(s);
                }
                return join(l);
            }
            case "SetSchedule.cgi": return setSchedule(q);
            case "RemoveSchedule.cgi":
                return schedules.removeIf(s -> s.get("id").equals(q.get("id")) && s.get("s").equals(q.get("s")))
                        ? "success" : "Fail:501";
            case "GetCondition.cgi": return join(conditions);
            case "Set.cgi": {
                Map<String, String> c = new LinkedHashMap<>();
                for (String f : CONDITION_FIELDS) c.put(f, q.get(f));
                if (c.get("TriggerID").isEmpty() || c.get("Action").isEmpty() || c.get("ActionID").isEmpty()) {
                    return "Fail:502";
                }
                if (c.get("enable").isEmpty()) c.put("enable", "1");
                conditions.remove(condition(q));
                conditions.add(c);
                return "success";
            }
            case "setEnable.cgi": {
                Map<String, String> c = condition(q);
                if (c == null) return "Fail:501";
                c.put("enable", q.has("enable") ? q.get("enable") : c.get("enable").equals("1") ? "0" : "1");
                return "success";
            }
            case "Remove.cgi": return conditions.remove(condition(q)) ? "success" : "Fail:501";
            // cameras and recordings
            case "GetCamUrl.cgi": {
                Map<String, String> c = camera(q.get("id"));
                if (c == null) return "Fail:501";
                String user = c.getOrDefault("account", ""), pass = c.getOrDefault("password", "");
                String auth = user.isEmpty() && pass.isEmpty() ? "" : b64(user + ":" + pass);
                String path = c.getOrDefault("path", "/video.mjpg");
                if (!q.has("v")) return auth + "\n" + c.get("ip") + ":" + c.get("port") + path;
                StringBuilder ptz = new StringBuilder();
                for (String move : c.containsKey("ptz") ? new String[] {"left", "right", "up", "down"} : new String[0]) {
                    ptz.append(move).append("=/cgi-bin/ptz.cgi?id=").append(c.get("zid")).append("&move=").append(move).append("\r\n");
                }
                return "ip=" + c.get("ip") + "\r\nport=" + c.get("port") + "\r\nrtspport=554\r\nauth=" + auth + "\r\n"
                        + ptz + "protocol=MJPEG,url=" + path
                        + (c.containsKey("rtsp") ? "\nprotocol=H264,url=" + c.get("rtsp") : "");
            }
            case "isRecording.cgi": {
                Map<String, String> c = camera(q.get("id"));
                return c == null ? "Fail:501" : q.get("id") + "/" + "1".equals(c.get("recording"));
            }
            case "GetRecordList.cgi": {
                String id = q.get("id");
                if (camera(id) == null) return "Fail:501";
                StringJoiner j = new StringJoiner("\n");
                for (String r : recordings) {
                    if (r.startsWith(id + "/" + q.get("dt"))) j.add(r.substring(id.length() + 1));
                }
                return j.toString();
            }
            case "saveCamera.cgi": return saveCamera(q.raw("d"));
            case "removeCamera.cgi": {
                String id = q.get("id");
                recordings.removeIf(r -> r.startsWith(id + "/"));
                return cameras.removeIf(c -> c.get("zid").equals(id)) ? "success" : "Fail:501";
            }
            case "GetCamBrand.cgi": {
                StringJoiner j = new StringJoiner("\r\n");
                for (String b : brands) {
                    String[] p = b.split(",");
                    j.add(p[1] + "\n" + p[0]);
                }
                return j.toString();
            }
            case "GetCamBrandType.cgi":
                for (String b : brands) {
                    String[] p = b.split(",");
                    if (p[0].equals(q.get("bid"))) return String.join("\n", Arrays.asList(p).subList(2, p.length));
                }
                return "";
            default:
                return null;
        }
    }

    private String set(String key, String value, boolean valid) {
        if (!valid) return "Fail:502";
        settings.put(key, value);
        return "success";
    }

    /** c = Base64("user,pass,newuser,newpass,0"); the old pair must be the current one. */
    private String setPass(String c) {
        String[] p;
        try {
            p = new String(Base64.getMimeDecoder().decode(decode(c.replace("+", "%2B"))), UTF_8).split(",", -1);
        } catch (IllegalArgumentException e) {
            return "Fail:502";
        }
        if (p.length < 4 || !p[0].equals(settings.get("user")) || !p[1].equals(settings.get("pass"))
                || p[2].isEmpty() || p[3].isEmpty()) {
            return "Fail:501";
        }
        settings.put("user", p[2]);
        settings.put("pass", p[3]);
        passRequired = true;
        return "success";
    }

    /** Binds the new port now; serve() moves there once this reply is sent. */
    private String changePort(String p) {
        int n = number(p);
        if (n < 1 || n > 65535 || n == port) return "Fail:502";
        try {
            nextServer = bind(n);
        } catch (IOException e) {
            return "Fail:503";
        }
        return "success";
    }

    /** T=A appends D as a new line, any other T replaces the table. */
    private String setDB(String table, String t, String d) {
        if (table.isEmpty()) return "Fail:502";
        String old = tables.get(table);
        tables.put(table, t.equals("A") && old != null && !old.isEmpty() ? old + "\n" + d : d);
        return "success";
    }

    /** OP 0/1 switch off/on, 6 sets the level VALUE (0-9), 3 clears a triggered sensor, 4/5 send/learn a key. */
    private String operate(Query q) {
        Device d = device(q.get("zid"));
        if (d == null) return "Fail:501";
        String op = q.get("op"), ch = q.get("ch");
        switch (op) {
            case "0": case "1": case "6": {
                int level = number(q.get("value"));
                if (op.equals("6") && (level < 0 || level > 9)) return "Fail:502";
                boolean done = false;
                for (String[] r : d.status) {
                    if (ch.isEmpty() || ch.equals(r[0])) done |= apply(r, op, level);
                }
                return done ? "success" : "Fail:501";
            }
            case "3":
                for (String[] r : d.status) {
                    if (r[2].equals("trigger")) r[2] = "normal";
                }
                return "success";
            case "4": case "5":
                return "success";
            default:
                return "Fail:502";
        }
    }

    /** Applies OP 0, 1 or 6 to one reading; false for a reading that is no switch. */
    private static boolean apply(String[] r, String op, int level) {
        boolean on = op.equals("1") || op.equals("6") && level > 0;
        switch (r[1]) {
            case "binaryswitch": case "thermostat":
                r[2] = on ? "on" : "off";
                return true;
            case "multilevelswitch":
                r[2] = op.equals("6") ? "" + level : !on ? "0" : r[2].equals("0") ? "9" : r[2];
                return true;
            default:
                return false;
        }
    }

    /** One "key=value" of a scene: key zid or zid_ch, value "<n>*..." (a channel may end it: 1**2). */
    private void runScenePart(String part) {
        int i = part.indexOf('=');
        if (i < 0) return;
        String[] key = part.substring(0, i).split("[_*]");
        String[] v = part.substring(i + 1).split("\\*", -1);
        Device d = device(key[0]);
        int level = number(v[0]);
        String ch = key.length > 1 ? key[1] : v.length > 2 ? v[2] : "";
        if (d == null || level < 0) return;
        for (String[] r : d.status) {
            if (ch.isEmpty() || ch.equals(r[0])) apply(r, "6", Math.min(level, 9));
        }
    }

    /** Runs function fid of a software device; the function run is its "function" reading. */
    private String exec(Query q) {
        Device d = device(q.get("id"));
        if (d == null || !"software".equals(d.f.get("category"))) return "Fail:501";
        List<String> functions = new ArrayList<>();
        for (String f : d.f.getOrDefault("function", "").split(";")) {
            if (!f.isBlank()) functions.add(f.trim());
        }
        int fid = number(q.get("fid"));
        if (fid < 0 || fid >= functions.size()) return "Fail:501";
        String run = functions.get(fid).split("\\(")[0] + "(" + q.get("v") + ")";
        d.status.removeIf(r -> r[1].equals("function"));
        d.status.add(new String[] {"1", "function", run, ""});
        return "success";
    }

    /** Status.cgi: "DONE" without a mode, else the Z-Wave add/remove progress. */
    private String zwaveStatus(String mode) {
        if (mode.isEmpty()) return "DONE";
        if (zwave.equals("abort")) {
            zwave = "";
            return "MODE=ABORT";
        }
        if (mode.equals("add") && zwave.equals("add") && ready != null) {
            devices.add(ready);
            added = ready;
            ready = null;
            zwave = "found";
        }
        if (mode.equals("remove") && zwave.equals("remove")) {
            for (int i = devices.size() - 1; i >= 0; i--) {
                if ("zwave".equals(devices.get(i).f.get("category"))) {
                    Device d = devices.remove(i);
                    if (ready == null) ready = d;
                    zwave = "removed";
                    break;
                }
            }
        }
        if (mode.equals("add") && zwave.equals("found")) return "MODE=FOUND";
        if (mode.equals("remove") && zwave.equals("removed")) return "MODE=C";
        return "MODE=" + mode.toUpperCase();
    }

    /** S is yyMMddHHmm in the gateway's time zone; a past one is refused with fail:504. */
    private String setSchedule(Query q) {
        String id = q.get("id"), s = q.get("s");
        if (id.isEmpty() || !q.has("v") || device(id.split("\\*")[0]) == null) return "Fail:502";
        Date when;
        try {
            if (!s.matches("\\d{10}")) return "Fail:505";
            SimpleDateFormat f = new SimpleDateFormat("yyMMddHHmm");
            f.setLenient(false);
            f.setTimeZone(TimeZone.getTimeZone(settings.get("timezone")));
            when = f.parse(s);
        } catch (ParseException e) {
            return "Fail:505";
        }
        if (when.before(new Date())) return "Fail:504";
        for (Map<String, String> x : schedules) {
            if (x.get("id").equals(id) && x.get("s").equals(s)) return "Fail:503";
        }
        Map<String, String> r = new LinkedHashMap<>();
        r.put("id", id);
        r.put("s", s);
        r.put("r", q.get("r"));
        r.put("v", q.raw("v"));
        r.put("ch", q.get("ch"));
        schedules.add(r);
        return "success";
    }

    /** The condition whose fields up to reAction are the request's. */
    private Map<String, String> condition(Query q) {
        for (Map<String, String> c : conditions) {
            boolean same = true;
            for (int i = 0; i < 7; i++) same &= c.get(CONDITION_FIELDS[i]).equals(q.get(CONDITION_FIELDS[i]));
            if (same) return c;
        }
        return null;
    }

    /** D = /./alias/./ip/./port/./user/./pass/./brand/./type/./000/./ch/./ch/./0/./0 (only alias encoded). */
    private String saveCamera(String d) {
        String[] p = d.split("/\\./", -1);
        if (p.length < 8) return "Fail:502";
        String alias = decode(p[1]).trim();
        if (alias.isEmpty() || p[2].isBlank()) return "Fail:502";
        int n = 1;
        for (Map<String, String> c : cameras) n = Math.max(n, number(c.get("zid").substring(1)) + 1);
        Map<String, String> c = new LinkedHashMap<>();
        c.put("zid", "C" + n);
        c.put("alias", alias.replace(" ", "%20"));
        c.put("ip", p[2].trim());
        c.put("port", p[3].isBlank() ? "80" : p[3].trim());
        c.put("account", p[4]);
        c.put("password", p[5]);
        c.put("cambrandid", p[6]);
        c.put("camtype", p[7]);
        c.put("initchannel", p.length > 9 ? p[9] : "1");
        c.put("layer", "0");
        c.put("path", "/video.mjpg");
        c.put("recording", "0");
        cameras.add(c);
        return "success";
    }

    // ---- records

    private Device device(String zid) {
        for (Device d : devices) {
            if (d.f.get("zid").equals(zid)) return d;
        }
        return null;
    }

    private String[] reading(String zid, String ch, String vtype) {
        Device d = device(zid);
        if (d != null) {
            for (String[] r : d.status) {
                if (r[0].equals(ch) && r[1].equals(vtype)) return r;
            }
        }
        return null;
    }

    private String devicesText() {
        StringJoiner j = new StringJoiner("\r\n");
        for (Device d : devices) j.add(text(d.f));
        return j.toString();
    }

    /** zid, alias, then ch/vtype/value/unit for each reading. */
    private static String status(Device d) {
        StringBuilder b = new StringBuilder("zid=" + d.f.get("zid") + "\nalias="
                + d.f.getOrDefault("alias", "").replace("%20", " "));
        for (String[] r : d.status) {
            b.append("\nch=").append(r[0]).append("\nvtype=").append(r[1]).append("\nvalue=").append(r[2])
                    .append("\nunit=").append(r[3]);
        }
        return b.toString();
    }

    static String text(Map<String, String> record) {
        StringJoiner j = new StringJoiner("\n");
        record.forEach((k, v) -> j.add(k + "=" + v));
        return j.toString();
    }

    static String join(List<Map<String, String>> records) {
        StringJoiner j = new StringJoiner("\r\n");
        for (Map<String, String> r : records) j.add(text(r));
        return j.toString();
    }

    // ---- data files

    /** Blocks of key=value lines with a blank line between them; a line starting with # is a comment. */
    private List<List<String[]>> blocks(String name) throws IOException {
        List<List<String[]>> out = new ArrayList<>();
        File f = new File(dir, name);
        if (!f.isFile()) return out;
        List<String[]> block = null;
        for (String line : Files.readAllLines(f.toPath(), UTF_8)) {
            if (line.startsWith("#")) continue;
            if (line.isBlank()) {
                block = null;
                continue;
            }
            if (block == null) out.add(block = new ArrayList<>());
            int i = line.indexOf('=');
            block.add(i < 0 ? new String[] {line.trim(), ""}
                    : new String[] {line.substring(0, i).trim(), line.substring(i + 1).trim()});
        }
        return out;
    }

    private List<Map<String, String>> maps(String name) throws IOException {
        List<Map<String, String>> out = new ArrayList<>();
        for (List<String[]> block : blocks(name)) {
            Map<String, String> m = new LinkedHashMap<>();
            for (String[] kv : block) m.put(kv[0], kv[1]);
            out.add(m);
        }
        return out;
    }

    /** A device block; its "status=ch,vtype,value,unit" lines are readings. */
    private static Device device(List<String[]> block) {
        Device d = new Device();
        for (String[] kv : block) {
            if (kv[0].equals("status")) {
                String[] r = Arrays.copyOf(kv[1].split(",", -1), 4);
                for (int i = 0; i < 4; i++) r[i] = r[i] == null ? "" : r[i];
                d.status.add(r);
            } else {
                d.f.put(kv[0], kv[1]);
            }
        }
        return d;
    }

    private static List<String> lines(File f) throws IOException {
        List<String> out = new ArrayList<>();
        if (f.isFile()) {
            for (String line : Files.readAllLines(f.toPath(), UTF_8)) {
                if (!line.isBlank() && !line.startsWith("#")) out.add(line.trim());
            }
        }
        return out;
    }

    // ---- small helpers

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static String b64(String s) { return Base64.getEncoder().encodeToString(s.getBytes(UTF_8)); }

    static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private String format(Date d, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone(settings.getOrDefault("timezone", "UTC")));
        return f.format(d);
    }
}
