// Stands in for the cloud drives the app reaches over HTTP: a small Box-like file API (the Box hosts are
// pointed here by stubs/backend/hosts) whose files are a folder on this machine, "box" under java.io.tmpdir.
// Only the endpoints the app calls: sign-in (authorize, token), folder listing, new folder, rename,
// delete, shared link and upload. Also the app server's acts around drives and media: sharing a drive
// link with contacts, voice recordings posted to a project feed.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Server.*;

class Drives {
    static final File BOX = new File(System.getProperty("java.io.tmpdir"), "box");
    static boolean served;

    static void register() {
        // the drive share screens (dropBox_Share, Box_Share) ask for the company's users without the sender
        shared("loadListOfUser", p -> "hideSelf".equals(p.get("hideSelf")), (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> u : table("users"))
                if (u.get("companyId").equals(p.get("companyId")) && !(p.containsKey("hideSelf") && u.get("id").equals(p.get("userId"))))
                    out.add(obj("user_id", u.get("id"), "first_name", u.get("firstName"), "last_name", u.get("lastName"),
                            "email_address", u.get("email"), "status", u.get("status")));
            return arr(out);
        });
        // the user's projects and their count, then the task priorities and their count (box_CreateNewTask reads all four)
        shared("newtaskParams", p -> p.containsKey("companyId"), (p, base) -> {
            List<String> out = new ArrayList<>(), prio = new ArrayList<>();
            for (Map<String, String> m : table("projectUsers"))
                if (m.get("userId").equals(p.get("userId"))) out.add(obj("projId", m.get("projectId"), "projName", find("projects", "id", m.get("projectId")).get("name")));
            for (int i = 1; i < Tasks.PRIORITIES.length; i++) prio.add(obj("lov_name", "" + i, "lov_value", Tasks.PRIORITIES[i]));
            return arr(out) + "~##@@##~" + out.size() + "~##@@##~" + arr(prio) + "~##@@##~" + prio.size();
        });
        APP.put("dropBoxFileShare", (p, base) -> {
            for (String to : p.get("userEmails").split(","))
                insert("mails", "to", to.trim(), "kind", "driveShare", "userId", p.get("userid"), "subject", p.get("senderName") + " shared " + p.get("fileName"),
                        "body", p.get("msg") + "\n" + p.get("link"), "time", java.time.LocalDateTime.now().toString());
            return "File shared successfully";
        });
        // a voice recording posted on a project's feed, or as a reply to a post
        APP.put("voiceRecordSaving", (p, base) -> {
            String key = p.get("uploadfile");
            if (key == null || find("projects", "id", p.get("projId")) == null) return "";
            Feed.post(p, key.substring(key.lastIndexOf('/') + 1), p.get("feedId")).putAll(Map.of("file", key, "kind", "voice"));
            return "success";
        });
        BOX.mkdirs();
        startTls();
        if (served || tls == null) return;
        served = true;
        for (String path : new String[]{"/2.0/", "/oauth2/", "/api/", "/shared/"}) tls.createContext(path, Drives::box);
    }

    static void box(HttpExchange ex) {
        try {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            InputStream is = ex.getRequestBody();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) in.write(buf, 0, n);
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod(), body = new String(in.toByteArray(), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(body, p);
            if (type != null && type.startsWith("multipart/form-data")) multipart(in.toByteArray(), type.replaceAll(".*boundary=\"?([^;\"]*).*", "$1"), p);
            int status = 200;
            byte[] out;
            synchronized (TABLES) {
                String[] seg = path.split("/");
                if (path.equals("/api/oauth2/authorize")) {
                    // the account owner of this machine's drive is signed in and allows the app at once
                    String code = UUID.randomUUID().toString();
                    insert("boxTokens", "clientId", p.get("client_id"), "code", code, "access", "", "refresh", "");
                    ex.getResponseHeaders().set("Location", "https://account.box.com/api/oauth2/callback?code=" + code);
                    status = 302;
                    out = new byte[0];
                } else if (path.equals("/oauth2/token")) {
                    Map<String, String> t = "refresh_token".equals(p.get("grant_type")) ? find("boxTokens", "refresh", p.get("refresh_token"))
                            : find("boxTokens", "code", p.get("code"));
                    if (t == null || t.get(t.get("refresh").isEmpty() ? "code" : "refresh").isEmpty()) {
                        status = 400;
                        out = obj("error", "invalid_grant").getBytes(StandardCharsets.UTF_8);
                    } else {
                        t.put("code", "");
                        t.put("access", UUID.randomUUID().toString());
                        t.put("refresh", UUID.randomUUID().toString());
                        out = obj("access_token", t.get("access"), "refresh_token", t.get("refresh"), "expires_in", raw("3600"),
                                "token_type", "bearer").getBytes(StandardCharsets.UTF_8);
                    }
                } else if (path.startsWith("/shared/static/")) {
                    File f = file(seg[3]);
                    if (f == null || !f.isFile()) status = 404;
                    out = status == 404 ? new byte[0] : Files.readAllBytes(f.toPath());
                } else if (!signedIn(ex.getRequestHeaders().getFirst("Authorization"))) {
                    status = 401;
                    out = new byte[0];
                } else {
                    String r = api(method, seg, body, p);
                    if (r == null) status = 404;
                    else if (method.equals("DELETE")) status = 204;
                    else if (method.equals("POST")) status = 201;
                    out = r == null || status == 204 ? new byte[0] : r.getBytes(StandardCharsets.UTF_8);
                }
            }
            ex.getResponseHeaders().set("Content-Type", "application/json");
            reply(ex, status, out);
        } catch (Exception e) {
            e.printStackTrace();
            ex.close();
        }
    }

    /** The calls on folders and files (/2.0/...) and uploads (/api/2.0/files/content); null when the item is not there. */
    static String api(String method, String[] seg, String body, Map<String, String> p) throws IOException {
        if (seg[1].equals("api")) {
            File dir = file(p.get("parent_id"));
            if (dir == null || !dir.isDirectory()) return null;
            File f = new File(dir, p.get("filename"));
            if (p.containsKey("file")) Files.write(f.toPath(), FILES.get(p.get("file")));
            else f.createNewFile();
            return obj("total_count", raw("1"), "entries", raw("[" + item(f) + "]"));
        }
        boolean folders = seg[2].equals("folders");
        if (method.equals("POST")) {
            File dir = file(field(body, "id"));
            if (dir == null || !dir.isDirectory()) return null;
            File f = new File(dir, field(body, "name"));
            return f.mkdir() ? item(f) : null;
        }
        File f = file(seg[3]);
        if (f == null || f.isDirectory() != folders) return null;
        if (method.equals("GET")) {
            List<String> entries = new ArrayList<>();
            File[] files = f.listFiles();
            if (files != null) for (File c : files) entries.add(item(c));
            String items = obj("total_count", raw("" + entries.size()), "entries", raw(arr(entries)));
            return seg.length > 4 ? items : item(f).replaceFirst("}$", ",\"item_collection\":" + items + "}");
        }
        if (method.equals("DELETE")) return delete(f) ? "" : null;
        if (body.contains("\"shared_link\""))
            return item(f).replaceFirst("}$", ",\"shared_link\":" + obj("url", "https://api.box.com/shared/static/" + id(f), "access", "open") + "}");
        File to = new File(f.getParentFile(), field(body, "name"));
        return BOX_ITEMS.rename(f, to) ? item(to) : null;
    }

    static boolean signedIn(String authorization) {
        return authorization != null && authorization.startsWith("Bearer ") && find("boxTokens", "access", authorization.substring(7)) != null
                && !authorization.substring(7).isEmpty();
    }

    static String item(File f) {
        return obj("type", f.isDirectory() ? "folder" : "file", "id", id(f), "etag", "0", "name", f.equals(BOX) ? "All Files" : f.getName(),
                "size", raw("" + f.length()));
    }

    static final Folder BOX_ITEMS = new Folder(BOX, "boxItems", "0");

    static String id(File f) {
        return BOX_ITEMS.id(f);
    }

    static File file(String id) {
        return BOX_ITEMS.file(id);
    }

    /** A drive that is a folder on this machine: each item's path has an id in a table, the root its own id. */
    record Folder(File root, String table, String rootId) {
        /** An item's id: other paths than the root get the next free id when first seen. */
        String id(File f) {
            if (f.equals(root)) return rootId;
            Map<String, String> r = find(table, "path", rel(f));
            return (r == null ? insert(table, "path", rel(f)) : r).get("id");
        }

        File file(String id) {
            if (rootId.equals(id)) return root;
            Map<String, String> r = find(table, "id", id);
            return r == null ? null : new File(root, r.get("path"));
        }

        String rel(File f) {
            return root.toURI().relativize(f.toURI()).getPath();
        }

        /** Renames f to to: the item and, for a folder, what it holds keep their ids. */
        boolean rename(File f, File to) {
            String from = rel(f);
            if (!f.renameTo(to)) return false;
            for (Map<String, String> row : Server.table(table))
                if (row.get("path").equals(from) || from.endsWith("/") && row.get("path").startsWith(from))
                    row.put("path", rel(to) + row.get("path").substring(from.length()));
            return true;
        }
    }

    static boolean delete(File f) {
        File[] files = f.listFiles();
        if (files != null) for (File c : files) delete(c);
        return f.delete();
    }

    /** A string field of a small JSON body (the last one with this name). */
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        String v = null;
        while (m.find()) v = m.group(1);
        if (v == null) return null;
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < v.length(); i++) {
            char c = v.charAt(i);
            if (c != '\\') b.append(c);
            else if (v.charAt(++i) == 'u') {
                b.append((char) Integer.parseInt(v.substring(i + 1, i + 5), 16));
                i += 4;
            } else b.append(v.charAt(i) == 'n' ? '\n' : v.charAt(i) == 't' ? '\t' : v.charAt(i));
        }
        return b.toString();
    }
}
