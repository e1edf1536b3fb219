// Stands in for the app's server: notebooks (pages of text, to-do pages, covers, sharing) answered
// from the notes, notePages, noteTodos and noteShares tables.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Server.*;
import static backend.Documents.*;

class Notes {
    /** Rows a to-do page always has. */
    static final int TODOS = 16;

    static void register() {
        APP.put("fetchNotes", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> n : table("notes")) {
                String access = access(n, p.get("userId"));
                if (access != null)
                    out.add(obj("noteId", n.get("id"), "noteName", n.get("name"), "layout", n.get("layout"), "imgUrl", base + "/" + n.get("cover"),
                            "imgExt", n.get("cover").substring(n.get("cover").lastIndexOf('/') + 1), "noteType", n.get("ownerId").equals(p.get("userId")) ? "mynote" : "sharednote",
                            "sharedType", access, "permission", access));
            }
            return arr(out);
        });
        APP.put("insertNote", (p, base) -> {
            Map<String, String> n = insert("notes", "companyId", p.get("companyId"), "ownerId", p.get("userId"), "name", "Untitled",
                    "layout", "layout_1", "cover", "notes/cover10.png", "createdAt", now());
            page(n.get("id"), 0);
            return "success@@@###@@@" + n.get("id");
        });
        APP.put("deleteNotebook", (p, base) -> {
            Map<String, String> n = find("notes", "id", p.get("noteId"));
            if (n == null) return "";
            table("notes").remove(n);
            for (Map<String, String> pg : rows("notePages", "noteId", n.get("id"))) {
                table("notePages").remove(pg);
                table("noteTodos").removeAll(rows("noteTodos", "pageId", pg.get("id")));
            }
            table("noteShares").removeAll(rows("noteShares", "noteId", n.get("id")));
            return "success";
        });
        APP.put("getSharedPopupData", (p, base) -> {
            Map<String, String> n = find("notes", "id", p.get("noteId"));
            return "[" + obj("sharedUserName", name(n.get("ownerId")), "imgUrl", img(base, n.get("ownerId"))) + "]";
        });
        for (String act : new String[]{"fetchPageData", "getNoteBookData"})
            APP.put(act, (p, base) -> {
                Map<String, String> n = find("notes", "id", p.get("noteId"));
                List<String> out = new ArrayList<>();
                for (Map<String, String> pg : pages(n.get("id")))
                    if (n.get("layout").equals("layout_3"))
                        for (Map<String, String> t : rows("noteTodos", "pageId", pg.get("id")))
                            out.add(obj("pageId", pg.get("id"), "pageIndex", pg.get("idx"), "noteName", n.get("name"), "layoutType", n.get("layout"),
                                    "todolistId", t.get("id"), "todoListName", t.get("name"), "todolistStatus", t.get("status")));
                    else
                        out.add(obj("pageId", pg.get("id"), "pageIndex", pg.get("idx"), "noteName", n.get("name"), "layoutType", n.get("layout"),
                                "pageDesc", pg.get("text")));
                return arr(out);
            });
        APP.put("updatePageData", (p, base) -> {
            Map<String, String> pg = find("notePages", "id", p.get("pSplitId"));
            if (pg == null) return "";
            pg.put("text", p.get("pVal"));
            return "success";
        });
        // a new page goes right after the page on screen
        for (String act : new String[]{"addBookletPage", "addTodoPage"})
            APP.put(act, (p, base) -> {
                Map<String, String> at = find("notePages", "id", p.get("pageId"));
                page(p.get("noteId"), at == null ? pages(p.get("noteId")).size() : Integer.parseInt(at.get("idx")) + 1);
                return "success";
            });
        APP.put("deletePage", (p, base) -> {
            Map<String, String> pg = find("notePages", "id", p.get("pSplitId"));
            if (pg == null) return "";
            table("notePages").remove(pg);
            table("noteTodos").removeAll(rows("noteTodos", "pageId", pg.get("id")));
            renumber(pg.get("noteId"));
            return "success";
        });
        APP.put("saveTodoList", (p, base) -> {
            String[] ids = p.get("selIds").split("~#@@#~", -1), done = p.get("cCls").split("~#@@#~", -1), names = p.get("tName").split("~#@@#~", -1);
            for (int i = 0; i < ids.length; i++) {
                Map<String, String> t = find("noteTodos", "id", ids[i]);
                if (t == null) continue;
                t.put("name", i < names.length ? names[i] : "");
                t.put("status", i < done.length && done[i].equals("true") ? "C" : "");
            }
            return "success";
        });

        // settings: name, layout, cover and the users the notebook is shared with
        APP.put("fetchSharedNoteUsersList", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> s : rows("noteShares", "noteId", p.get("noteId")))
                out.add(obj("shareduserId", s.get("userId"), "userId", s.get("userId"), "shareduserName", name(s.get("userId")),
                        "sharedUserEmail", find("users", "id", s.get("userId")).get("email"), "imageUrl", img(base, s.get("userId")),
                        "sharedType", s.get("access")));
            return arr(out);
        });
        APP.put("updateNotesData", (p, base) -> {
            Map<String, String> n = find("notes", "id", p.get("nId"));
            if (n == null) return "";
            n.put("name", p.get("noteName"));
            n.put("layout", p.get("ltType"));
            // an uploaded picture comes as its key (nImg), one of the server's covers (coverN.png) or an uploaded one by its file name
            String cover = p.get("noteImgExtesion");
            if (p.get("nImg") != null && !p.get("nImg").isEmpty()) n.put("cover", p.get("nImg"));
            else if (cover != null && (cover.matches("cover\\d+\\.png") || FILES.containsKey("notes/" + cover))) n.put("cover", "notes/" + cover);
            String[] users = p.get("selNotesMailId").split(","), access = p.get("selNotesshareId").split(",");
            for (int i = 0; i < users.length; i++) {
                if (users[i].isEmpty() || users[i].equals(n.get("ownerId"))) continue;
                Map<String, String> s = null;
                for (Map<String, String> x : rows("noteShares", "noteId", n.get("id"))) if (x.get("userId").equals(users[i])) s = x;
                if (s == null) insert("noteShares", "noteId", n.get("id"), "userId", users[i], "access", access[i]);
                else s.put("access", access[i]);
            }
            return "success";
        });
        APP.put("notesImgUpload", (p, base) -> {
            for (String v : p.values())
                if (v.startsWith("uploads/")) {
                    FILES.put("notes/" + v.substring(v.lastIndexOf('/') + 1), FILES.get(v));
                    return "success";
                }
            return "";
        });
        // a picture from the device for a notebook or journal cover: "result#@#name#@#extension#@#key"
        shared("CommonUpload", p -> "note".equals(p.get("type")) || "blog".equals(p.get("type")), (p, base) -> {
            for (String v : p.values())
                if (v.startsWith("uploads/")) {
                    Map<String, String> b = find("blogs", "id", p.get("blogId"));
                    if ("blog".equals(p.get("type")) && b != null) b.put("cover", v);
                    String file = v.substring(v.lastIndexOf('/') + 1);
                    return "success#@#" + file + "#@#" + file.substring(file.lastIndexOf('.') + 1) + "#@#" + v;
                }
            return "";
        });
        APP.put("DeleteSharedNotesUser", (p, base) -> {
            for (Map<String, String> s : rows("noteShares", "noteId", p.get("nId")))
                if (s.get("userId").equals(p.get("delNotesUserId"))) table("noteShares").remove(s);
            return "success";
        });
    }

    /** "W" for the owner, the shared access for a participant, null for anyone else. */
    static String access(Map<String, String> n, String userId) {
        if (n.get("ownerId").equals(userId)) return "W";
        for (Map<String, String> s : rows("noteShares", "noteId", n.get("id"))) if (s.get("userId").equals(userId)) return s.get("access");
        return null;
    }

    static List<Map<String, String>> pages(String noteId) {
        List<Map<String, String>> out = rows("notePages", "noteId", noteId);
        out.sort((a, b) -> Integer.parseInt(a.get("idx")) - Integer.parseInt(b.get("idx")));
        return out;
    }

    static void renumber(String noteId) {
        int i = 0;
        for (Map<String, String> pg : pages(noteId)) pg.put("idx", String.valueOf(i++));
    }

    /** Adds an empty page at index idx, with its to-do rows. */
    static void page(String noteId, int idx) {
        for (Map<String, String> pg : pages(noteId)) if (Integer.parseInt(pg.get("idx")) >= idx) pg.put("idx", String.valueOf(Integer.parseInt(pg.get("idx")) + 1));
        Map<String, String> pg = insert("notePages", "noteId", noteId, "idx", String.valueOf(idx), "text", "");
        for (int i = 0; i < TODOS; i++) insert("noteTodos", "pageId", pg.get("id"), "name", "", "status", "");
    }
}
