// Stands in for the app's own server: serves /workhubApp/AppAuth and /workhubApp/ChatAuth acts
// and files under /workhubApp/ from in-memory tables seeded from seed.txt.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

public class Server {
    /** An act gets the request parameters and the files base URL ("http://host/workhubApp") and returns the body. */
    interface Act extends BiFunction<Map<String, String>, String, String> {}

    static final Map<String, List<Map<String, String>>> TABLES = new LinkedHashMap<>();
    static final Map<String, byte[]> FILES = new HashMap<>();
    static final Map<String, Act> APP = new HashMap<>(), CHAT = new HashMap<>();

    /** Puts an act that several areas answer: this one serves the requests mine picks, the others go to the act put before it. */
    static void shared(String act, java.util.function.Predicate<Map<String, String>> mine, Act a) {
        Act other = APP.get(act);
        APP.put(act, (p, base) -> mine.test(p) ? a.apply(p, base) : other == null ? null : other.apply(p, base));
    }

    /** The tables, for tests: table name to rows (column to value). */
    public static Map<String, List<Map<String, String>>> tables() {
        return TABLES;
    }

    public static HttpServer start(int port) throws Exception {
        synchronized (TABLES) {
            TABLES.clear();
            String seed = System.getProperty("backend.seed");
            Path p = seed != null ? Paths.get(seed) : file("seed.txt");
            for (String line : Files.readAllLines(p, StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\\|");
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 1; i < f.length; i++) row.put(f[i].substring(0, f[i].indexOf('=')), f[i].substring(f[i].indexOf('=') + 1));
                table(f[0]).add(row);
            }
            // the seeded rows name their files (file=uploads/seed/NAME) in uploads/seed beside seed.txt
            try (java.util.stream.Stream<Path> seeded = Files.list(file("uploads/seed"))) {
                for (Path f : (Iterable<Path>) seeded::iterator) FILES.put("uploads/seed/" + f.getFileName(), Files.readAllBytes(f));
            }
        }
        // each area file beside this one registers its acts
        try (java.util.stream.Stream<Path> areas = Files.list(file("Server.java").getParent())) {
            for (Path a : (Iterable<Path>) areas::iterator) {
                String n = a.getFileName().toString();
                if (n.endsWith(".java") && !n.equals("Server.java")) {
                    Class<?> c;
                    try {
                        c = Class.forName("backend." + n.replace(".java", ""));
                    } catch (ClassNotFoundException e) {
                        continue; // written after this build
                    }
                    java.lang.reflect.Method m = c.getDeclaredMethod("register");
                    m.setAccessible(true);
                    m.invoke(null);
                }
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/workhubApp/", Server::handle);
        server.start();
        startTls();
        startFiles();
        return server;
    }

    static HttpsServer tls;

    /** A file of stubs/backend, looked for from the working directory up. */
    static Path file(String name) {
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent())
            if (Files.exists(d.resolve("stubs/backend/" + name))) return d.resolve("stubs/backend/" + name);
        return null;
    }

    /** The service hosts that the code names (stubs/backend/hosts points them at 127.0.0.1) are served over TLS on port 443. */
    static synchronized void startTls() {
        if (tls != null) return;
        try (InputStream in = Files.newInputStream(file("tls.p12"))) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, "changeit".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            tls.setHttpsConfigurator(new HttpsConfigurator(ssl));
            tls.createContext("/", Server::handle);
            tls.start();
        } catch (Exception e) {
            System.err.println("backend: no TLS listener on 127.0.0.1:443: " + e);
        }
    }

    static HttpServer files;

    /** The file host that an idea document's address names, http://files.example:1935/test_app/projectDocuments/<docid>.<ext>, serves FILES as the app's server does. */
    static synchronized void startFiles() {
        if (files != null) return;
        try {
            files = HttpServer.create(new InetSocketAddress("127.0.0.1", 1935), 0);
            files.createContext("/", Server::handle);
            files.start();
        } catch (Exception e) {
            System.err.println("backend: no listener on 127.0.0.1:1935: " + e);
        }
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).getAddress().getPort());
    }

    static void handle(HttpExchange ex) {
        try {
            String path = java.net.URI.create("http://h" + ex.getRequestURI()).getPath();   // a path that starts "//" (the file host's) is no authority
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded"))
                parse(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
            else if (type.startsWith("multipart/form-data")) multipart(body.toByteArray(), type.replaceAll(".*boundary=\"?([^;\"]*).*", "$1"), p);
            String act = p.containsKey("act") ? p.get("act") : p.get("action");
            byte[] out;
            int status = 200;
            if (act != null) {
                Act a = (path.endsWith("/ChatAuth") ? CHAT : APP).get(act);
                String r = null;
                if (a != null) synchronized (TABLES) {
                    r = a.apply(p, "http://" + ex.getRequestHeaders().getFirst("Host") + "/workhubApp");
                }
                else System.err.println("backend: no act " + act + " at " + path);
                out = (r == null ? "" : r).getBytes(StandardCharsets.UTF_8);
                if (a == null) status = 404;
            } else {
                out = FILES.get(path.replaceAll("/+", "/").replaceFirst("^/(workhubApp/)?", ""));
                if (out == null) {
                    out = new byte[0];
                    status = 404;
                }
            }
            reply(ex, status, out);
        } catch (Exception e) {
            e.printStackTrace();
            ex.close();
        }
    }

    /** Sends the status and the body (none when it is empty). */
    static void reply(HttpExchange ex, int status, byte[] out) throws java.io.IOException {
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    static void parse(String s, Map<String, String> p) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** Form fields of a multipart body go into p; a file part is kept in FILES under "uploads/N/name" and p maps the part to that key. */
    static void multipart(byte[] body, String boundary, Map<String, String> p) {
        String s = new String(body, StandardCharsets.ISO_8859_1), d = "--" + boundary;
        for (int i = s.indexOf(d), next; i >= 0 && (next = s.indexOf(d, i + d.length())) > 0; i = next) {
            int start = s.indexOf("\r\n\r\n", i);
            if (start < 0 || start > next) continue;
            String head = s.substring(i, start);
            byte[] value = s.substring(start + 4, Math.max(start + 4, next - 2)).getBytes(StandardCharsets.ISO_8859_1);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head),
                    file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            if (file.find()) {
                String key = "uploads/" + FILES.size() + "/" + file.group(1);
                FILES.put(key, value);
                p.put(name.group(1), key);
            } else p.put(name.group(1), new String(value, StandardCharsets.UTF_8));
        }
    }

    static String name(String userId) {
        Map<String, String> u = find("users", "id", userId);
        return u == null ? "" : u.get("firstName") + " " + u.get("lastName");
    }

    static String img(String base, String userId) {
        return "https://www.service.example/workhubApp/userimages/" + userId + ".png";   // the comment screens take the id from "<host with two dots>/.../userimages/<id>.png"
    }

    static List<Map<String, String>> table(String name) {
        List<Map<String, String>> t = TABLES.get(name);
        if (t == null) TABLES.put(name, t = new ArrayList<>());
        return t;
    }

    static Map<String, String> find(String table, String col, String value) {
        for (Map<String, String> r : table(table)) if (value != null && value.equals(r.get(col))) return r;
        return null;
    }

    static List<Map<String, String>> rows(String t, String col, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : table(t)) if (value != null && value.equals(r.get(col))) out.add(r);
        return out;
    }

    /** Adds a row with the next free numeric id. */
    static Map<String, String> insert(String table, String... kv) {
        int max = 0;
        for (Map<String, String> r : table(table)) max = Math.max(max, Integer.parseInt(r.get("id")));
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", String.valueOf(max + 1));
        for (int i = 0; i < kv.length; i += 2) row.put(kv[i], kv[i + 1]);
        table(table).add(row);
        if (table.equals("mails")) System.out.println("backend: mail to " + row.get("to") + ", subject: " + row.getOrDefault("subject", row.get("kind"))
                + ", body: " + row.getOrDefault("body", row.getOrDefault("link", "")));
        return row;
    }

    /** A JSON object from key, value pairs; values are strings unless made by raw(). */
    static String obj(String... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            if (i > 0) b.append(',');
            b.append(q(kv[i])).append(':');
            b.append(kv[i + 1] != null && kv[i + 1].startsWith("\u0001") ? kv[i + 1].substring(1) : q(kv[i + 1]));
        }
        return b.append('}').toString();
    }

    static String raw(String json) {
        return "\u0001" + json;
    }

    static String arr(List<String> items) {
        return "[" + String.join(",", items) + "]";
    }

    static String q(String s) {
        if (s == null) return "\"\"";
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }
}
