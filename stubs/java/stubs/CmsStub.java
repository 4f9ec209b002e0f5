// Stand-in for the user's CMS server (a server that commands signage players; not rebuilt here).
// It answers the endpoints the app's Retrofit interfaces call (service/login, cms, smp, schedule)
// under /assistant/v2.0/, with the JSON names of the app's response classes. It checks the login
// against the user and password it was started with, hands out tokens, serves the servers,
// players, groups and resources of a data file (stubs/data/cms.json), counts and draws
// screenshots, records reboots and keeps the schedules the app adds, edits and deletes.
package stubs;

import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

public class CmsStub {
    static final String ROOT = "/assistant/v2.0/";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final String user;
    final String password;
    final Map<String, Object> data;
    final Set<String> tokens = ConcurrentHashMap.newKeySet();
    /** mac -> host names the reboot was asked with, in order */
    public final Map<String, List<String>> reboots = new ConcurrentHashMap<>();
    /** "group/area" -> {default, emergency, period[]} */
    final Map<String, Map<String, Object>> schedules = new ConcurrentHashMap<>();
    int nextId = 100;
    HttpServer server;

    @SuppressWarnings("unchecked")
    public CmsStub(String user, String password, Path dataFile) throws IOException {
        this.user = user;
        this.password = password;
        this.data = (Map<String, Object>) Json.parse(Files.readString(dataFile));
        Map<String, Object> given = (Map<String, Object>) data.getOrDefault("schedules", Map.of());
        given.forEach((k, v) -> schedules.put(k, (Map<String, Object>) Json.copy(v)));
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(ROOT, this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Ends every session, as when the server restarts: the next call with an old token is refused. */
    public void dropSessions() {
        tokens.clear();
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(ROOT.length());
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String method = ex.getRequestMethod();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String[] p = path.split("/");
            if (p[0].equals("login") && method.equals("PUT")) {
                reply(ex, login(q));
                return;
            }
            if (!tokens.contains(p[0])) {
                reply(ex, Map.of("code", 3));
                return;
            }
            String rest = path.substring(p[0].length() + 1);
            if (rest.matches("smp/[^/]+/screenshot/\\d+")) {
                png(ex, Integer.parseInt(p[4]));
                return;
            }
            reply(ex, route(method, rest, p, q, body));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, Map.of("code", -1));
        }
    }

    @SuppressWarnings("unchecked")
    Object route(String method, String rest, String[] p, Map<String, String> q, String body) {
        if (rest.equals("right")) return ok(Map.of("access_functions", data.get("access_functions")));
        if (rest.equals("cms/list")) return ok(data.get("cms"));
        if (rest.equals("cms/info")) return ok(data.get("info"));
        if (rest.equals("cms/info/hardware")) {
            Map<String, Object> info = (Map<String, Object>) data.get("info");
            return ok(Map.of("disk", info.get("disk"), "stHwMonitor1", info.get("stHwMonitor1")));
        }
        if (rest.equals("cms/network_traffic")) return ok(traffic(q.get("s_time"), q.get("e_time")));
        if (rest.equals("smp/list")) return ok(data.get("smp"));
        if (rest.matches("smp/[^/]+/reboot")) return reboot(p[2], q.get("hostname"));
        if (rest.matches("smp/[^/]+/screenshot")) {
            Map<String, Object> smp = player(p[2]);
            if (smp == null) return Map.of("code", 6);
            return ok(Map.of("display_total", smp.getOrDefault("screenshots", 0)));
        }
        if (rest.equals("cms/groups")) return ok(data.get("groups"));
        if (rest.matches("cms/group/[^/]+/resources/[a-z_]+")) {
            Map<String, Object> res = (Map<String, Object>) data.get("resources");
            Map<String, Object> group = (Map<String, Object>) res.get(p[3]);
            if (group == null || !group.containsKey(p[5])) return Map.of("code", 11);
            return ok(Map.of("group", p[3], "res_type", p[5], "items", group.get(p[5])));
        }
        if (rest.matches("cms/group/[^/]+/schedules/playback/\\d+(/\\d+)?")) {
            return schedule(method, p[3], Integer.parseInt(p[6]), p.length > 7 ? Integer.parseInt(p[7]) : null, body);
        }
        return Map.of("code", -2);
    }

    Object login(Map<String, String> q) {
        String account = Aes.decrypt(q.getOrDefault("account", ""));
        String pass = Aes.decrypt(q.getOrDefault("password", ""));
        if (!user.equals(account)) return Map.of("code", 1);
        if (!password.equals(pass)) return Map.of("code", 2);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("token", token);
        d.put("version", data.get("version"));
        d.put("access_functions", data.get("access_functions"));
        return ok(d);
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> player(String mac) {
        Map<String, Object> smp = (Map<String, Object>) data.get("smp");
        for (Object o : (List<Object>) smp.get("smp")) {
            Map<String, Object> m = (Map<String, Object>) o;
            if (mac.equals(m.get("mac"))) return m;
        }
        return null;
    }

    Object reboot(String mac, String hostname) {
        Map<String, Object> smp = player(mac);
        if (smp == null) return Map.of("code", 6);
        if (hostname == null || !hostname.equals(smp.get("name"))) return Map.of("code", 7);
        reboots.computeIfAbsent(mac, k -> new ArrayList<>()).add(hostname);
        return Map.of("code", 0);
    }

    /**
     * Five-minute samples between the two times (empty times: the last 24 hours), their byte
     * counts taken from the sample's time.
     */
    Object traffic(String from, String to) {
        LocalDateTime now = LocalDateTime.now().withNano(0);
        boolean latest = from == null || from.isEmpty();
        LocalDateTime s = latest ? now.minusHours(24) : LocalDateTime.parse(from, TIME);
        LocalDateTime e = latest ? now : LocalDateTime.parse(to, TIME);
        List<Object> net = new ArrayList<>();
        long rx = 0, tx = 0;
        for (LocalDateTime t = s; !t.isAfter(e) && !t.isAfter(now); t = t.plusMinutes(5)) {
            long r = 1000L * (t.getHour() * 60 + t.getMinute()), w = r / 2;
            rx += r;
            tx += w;
            net.add(Map.of("RX_BYTES", String.valueOf(r), "TIME", t.format(TIME), "TX_BYTES", String.valueOf(w)));
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("Kbps", "1000");
        d.put("Mbps", "1");
        d.put("net", net);
        d.put("rx", String.valueOf(rx));
        d.put("tx", String.valueOf(tx));
        d.put("systemTime", now.format(TIME));
        return d;
    }

    @SuppressWarnings("unchecked")
    synchronized Object schedule(String method, String group, int area, Integer id, String body) {
        Map<String, Object> s = schedules.computeIfAbsent(group + "/" + area, k -> {
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("default", new LinkedHashMap<>(Map.of("id", 1, "name", "Default", "status", 1, "raise", 0, "level", 1, "item_src", List.of())));
            n.put("emergency", new LinkedHashMap<>(Map.of("id", 2, "name", "Emergency", "status", 0, "raise", 0, "level", 1, "item_src", List.of())));
            n.put("period", new ArrayList<>());
            return n;
        });
        List<Object> periods = (List<Object>) s.get("period");
        Map<String, Object> head = new LinkedHashMap<>();
        head.put("group", group);
        head.put("sch_type", "playback");
        head.put("sch_type_area", area);
        switch (method) {
            case "GET" -> {
                head.put("schedule", s);
                return ok(head);
            }
            case "DELETE" -> {
                boolean removed = periods.removeIf(o -> id.equals(num(((Map<String, Object>) o).get("id"))));
                return removed ? ok(head) : Map.of("code", 15);
            }
            default -> {
                Map<String, Object> item = (Map<String, Object>) Json.parse(body);
                if (!item.containsKey("time_loc_type")) {
                    s.put(num(item.get("id")) == 2 ? "emergency" : "default", item);
                    return ok(head);
                }
                Integer own = method.equals("POST") ? null : num(item.get("id"));
                for (Object o : periods) {
                    Map<String, Object> other = (Map<String, Object>) o;
                    if (other.get("name").equals(item.get("name")) && !num(other.get("id")).equals(own)) {
                        return Map.of("code", 18, "conflict", item.get("name"));
                    }
                }
                if (own == null) {
                    item.put("id", nextId++);
                    periods.add(item);
                } else {
                    int i = 0;
                    while (i < periods.size() && !own.equals(num(((Map<String, Object>) periods.get(i)).get("id")))) i++;
                    if (i == periods.size()) return Map.of("code", 20);
                    periods.set(i, item);
                }
                return ok(head);
            }
        }
    }

    static Integer num(Object o) {
        return o == null ? null : ((Number) o).intValue();
    }

    static Map<String, Object> ok(Object d) {
        Map<String, Object> m = new HashMap<>();
        m.put("code", 0);
        m.put("data", d);
        return m;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    static void reply(HttpExchange ex, Object o) throws IOException {
        send(ex, "application/json", Json.write(o).getBytes(StandardCharsets.UTF_8));
    }

    /** A screenshot: a solid picture whose colour follows its index. */
    static void png(HttpExchange ex, int index) throws IOException {
        BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor(index * 0.17f, 0.6f, 0.9f);
        for (int x = 0; x < 160; x++) for (int y = 0; y < 90; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, "image/png", out.toByteArray());
    }

    static void send(HttpExchange ex, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    /** Minimal JSON through Moshi's reader; the writer keeps whole numbers whole. */
    static final class Json {
        static Object parse(String s) {
            try {
                return new Moshi.Builder().build().adapter(Object.class).fromJson(s);
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }

        static Object copy(Object o) {
            return parse(write(o));
        }

        @SuppressWarnings("unchecked")
        static String write(Object o) {
            if (o == null) return "null";
            if (o instanceof String s) return quote(s);
            if (o instanceof Double d && d == Math.rint(d) && !d.isInfinite()) return String.valueOf(d.longValue());
            if (o instanceof Number || o instanceof Boolean) return o.toString();
            StringBuilder b = new StringBuilder();
            if (o instanceof Map<?, ?> m) {
                b.append('{');
                for (Map.Entry<?, ?> e : m.entrySet()) {
                    if (b.length() > 1) b.append(',');
                    b.append(quote(e.getKey().toString())).append(':').append(write(e.getValue()));
                }
                return b.append('}').toString();
            }
            b.append('[');
            for (Object e : (List<Object>) o) {
                if (b.length() > 1) b.append(',');
                b.append(write(e));
            }
            return b.append(']').toString();
        }

        static String quote(String s) {
            return new Moshi.Builder().build().adapter(String.class).toJson(s);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String user = args.length > 1 ? args[1] : "admin";
        String pass = args.length > 2 ? args[2] : "admin";
        CmsStub stub = new CmsStub(user, pass, Path.of(args.length > 3 ? args[3] : "stubs/data/cms.json"));
        System.out.println("CMS stand-in on http://127.0.0.1:" + stub.start(port) + ROOT + " user " + user);
    }
}
