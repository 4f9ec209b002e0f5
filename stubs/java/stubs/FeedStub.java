// Stand-in for the maker's announcement hosts (news, patch, critical patch, skin, clock and ad
// feeds, their preview images and the patch release notes). It serves the feed files it holds in
// stubs/data/feeds/: `DIR/index.php?appjson=NAME` answers stubs/data/feeds/DIR/NAME; an image
// (`?appimage=`, skin/csk/...) is a solid picture drawn here; a release note (`patch/?rlfile=F`)
// answers a small text naming F. Dates in the files are written against this stand-in's clock:
// `@DATE-N@` is N days ago as "MMM dd, yyyy", `@EPOCH-N@` the same day in epoch seconds.
// `@HOST@` is the host and port the request came to, so an address in a feed reaches this stand-in.
// The maker's host name may lead the path (see the app's announceUrl); every request is kept.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedStub {
    final Path dir;
    public final List<String> requests = new CopyOnWriteArrayList<>();
    HttpServer server;

    public FeedStub(Path dir) {
        this.dir = dir;
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = CmsStub.query(ex.getRequestURI().getRawQuery());
        requests.add(ex.getRequestURI().toString());
        if (q.containsKey("appjson")) {
            Path f = dir.resolve(path.replaceFirst("^/([^/]*\\.[^/]*/)?", "").replaceFirst("/[^/]*$", "")).resolve(q.get("appjson"));
            if (Files.isRegularFile(f)) {
                CmsStub.send(ex, "application/json", dated(Files.readString(f)).replace("@HOST@", ex.getRequestHeaders().getFirst("Host")).getBytes(StandardCharsets.UTF_8));
            } else {
                ex.sendResponseHeaders(404, -1);
                ex.close();
            }
        } else if (q.containsKey("rlfile")) {
            CmsStub.send(ex, "text/plain", ("Release note " + q.get("rlfile")).getBytes(StandardCharsets.UTF_8));
        } else {
            CmsStub.png(ex, path.length());
        }
    }

    static String dated(String text) {
        Matcher m = Pattern.compile("@(DATE|EPOCH)-(\\d+)@").matcher(text);
        StringBuilder b = new StringBuilder();
        while (m.find()) {
            LocalDate d = LocalDate.now().minusDays(Long.parseLong(m.group(2)));
            m.appendReplacement(b, m.group(1).equals("DATE")
                    ? d.format(DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.ENGLISH))
                    : String.valueOf(d.atStartOfDay(ZoneId.systemDefault()).toEpochSecond()));
        }
        return m.appendTail(b).toString();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        FeedStub stub = new FeedStub(Path.of(args.length > 1 ? args[1] : "stubs/data/feeds"));
        System.out.println("Announcement stand-in on http://127.0.0.1:" + stub.start(port) + "/");
    }
}
