// Stands in for Google's Drive server: the Drive v2 calls that the app's served Drive client makes on
// www.googleapis.com (stubs/backend/hosts points it here), on a drive whose files are a folder on this machine,
// "gdrive" under java.io.tmpdir. Only what the app calls: a folder's children ('ID' in parents), insert of a folder
// and of an uploaded file (resumable media upload), update (rename), delete, and a file's download link.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import static backend.Server.*;

class GoogleDrive {
    static final File ROOT = new File(System.getProperty("java.io.tmpdir"), "gdrive");
    static final Drives.Folder ITEMS = new Drives.Folder(ROOT, "gdriveItems", "root");
    static final String FOLDER = "application/vnd.google-apps.folder", URL = "https://www.googleapis.com";
    static boolean served;

    static void register() {
        ROOT.mkdirs();
        startTls();
        if (served || tls == null) return;
        served = true;
        tls.createContext("/drive/v2/", GoogleDrive::serve);
        tls.createContext("/upload/drive/v2/", GoogleDrive::serve);
    }

    static void serve(HttpExchange ex) {
        try {
            InputStream is = ex.getRequestBody();
            if ("gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))) is = new GZIPInputStream(is);
            byte[] in = is.readAllBytes(), out = null;
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath(), body = new String(in, StandardCharsets.UTF_8);
            String auth = ex.getRequestHeaders().getFirst("Authorization"), type = "application/json; charset=UTF-8";
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            int status = 200;
            synchronized (TABLES) {
                File f = path.startsWith("/drive/v2/files/") ? file(path.substring(16)) : null;
                String r;
                // Real Drive needs authorization for alt=media downloads too; here this branch
                // comes before the token check, so a download works with no token.
                if ("media".equals(p.get("alt")) && f != null && f.isFile()) { // the download link, as a browser follows it
                    out = Files.readAllBytes(f.toPath());
                    type = mime(f);
                    r = null;
                } else if (auth == null || !auth.startsWith("Bearer ") || auth.length() == 7) {
                    status = 401;
                    r = error(401, "Login Required");
                } else if (p.containsKey("upload_id")) { // the file's bytes, in one or more ranges
                    Map<String, String> u = find("gdriveUploads", "id", p.get("upload_id"));
                    Matcher m = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Range")));
                    File to = u == null ? null : new File(ROOT, u.get("title"));
                    if (to == null) r = error(status = 404, "Upload not found");
                    else {
                        boolean more = m.matches() && Long.parseLong(m.group(2)) + 1 < Long.parseLong(m.group(3));
                        try (OutputStream os = new FileOutputStream(to, m.matches() && !m.group(1).equals("0"))) {
                            os.write(in);
                        }
                        if (more) {
                            ex.getResponseHeaders().set("Range", "bytes=0-" + m.group(2));
                            status = 308;
                            r = "";
                        } else {
                            table("gdriveUploads").remove(u);
                            r = item(to);
                        }
                    }
                } else if (path.startsWith("/upload/")) { // a resumable upload starts with the file's metadata
                    String id = insert("gdriveUploads", "title", new File(Drives.field(body, "title")).getName()).get("id");
                    ex.getResponseHeaders().set("Location", URL + "/upload/drive/v2/files?uploadType=resumable&upload_id=" + id);
                    r = "";
                } else if (path.equals("/drive/v2/files") && method.equals("GET")) {
                    // Only the first 'ID' in parents clause of q is read; any other query terms
                    // are ignored, and every child comes back in one reply with no page token.
                    Matcher m = Pattern.compile("'([^']*)' in parents").matcher(String.valueOf(p.get("q")));
                    File dir = m.find() ? file(m.group(1)) : null;
                    File[] files = dir == null ? null : dir.listFiles();
                    List<String> items = new ArrayList<>();
                    if (files != null) {
                        Arrays.sort(files);
                        for (File c : files) items.add(item(c));
                    }
                    r = files == null ? error(status = 404, "File not found") : obj("items", raw(arr(items)));
                } else if (path.equals("/drive/v2/files")) { // a new folder; with no parents given, in the root
                    // Real Drive puts a new folder under the parents named in the body and allows
                    // a duplicate title; here the folder always goes in the root, and a taken
                    // title gives 400.
                    File dir = new File(ROOT, new File(Drives.field(body, "title")).getName());
                    r = FOLDER.equals(Drives.field(body, "mimeType")) && dir.mkdir() ? item(dir) : error(status = 400, "Invalid folder");
                } else if (f == null || !f.exists() || f.equals(ROOT)) {
                    r = error(status = 404, "File not found");
                } else if (method.equals("DELETE")) {
                    Drives.delete(f);
                    status = 204;
                    r = "";
                } else { // update: a new title
                    File to = new File(f.getParentFile(), new File(Drives.field(body, "title")).getName());
                    r = ITEMS.rename(f, to) ? item(to) : error(status = 400, "Invalid title");
                }
                if (r != null) out = r.getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            reply(ex, status, out);
        } catch (Exception e) {
            e.printStackTrace();
            ex.close();
        }
    }

    static String error(int code, String message) {
        return obj("error", raw(obj("code", raw("" + code), "message", message)));
    }

    /** A file or folder as the client's File model reads it. */
    static String item(File f) {
        if (f.isDirectory()) return obj("id", id(f), "title", f.getName(), "mimeType", FOLDER);
        String name = f.getName();
        return obj("id", id(f), "title", name, "mimeType", mime(f),
                "fileExtension", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "",
                "webContentLink", URL + "/drive/v2/files/" + id(f) + "?alt=media");
    }

    static String mime(File f) {
        String t = URLConnection.guessContentTypeFromName(f.getName());
        return t == null ? "application/octet-stream" : t;
    }

    static String id(File f) {
        return ITEMS.id(f);
    }

    static File file(String id) {
        return ITEMS.file(id);
    }
}
