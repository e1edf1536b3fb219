// Stands in for the app's server: the document repository (MyZone and project documents: folders,
// uploads, copy and move, participants, comments, trail) answered from the docs, docShares,
// comments and docTrail tables. Uploaded files are kept in FILES.
package backend;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static backend.Server.*;

/**
 * register fills APP with handlers keyed by act name, with several names sharing one lambda; each
 * handler takes the request parameters and a base URL and returns a JSON string built with obj and
 * arr, a plain message, or "" when a looked-up row is missing. Rows are string maps that find,
 * rows and insert read and change in place in the docs, docShares, comments and docTrail tables.
 * Uploads, copies, moves, new shares and removals also append a docTrail row stamped by now().
 * row() turns a document into a listing entry, walking parentId links for its path and calling
 * access() for its rights.
 */
class Documents {
    static void register() {
        APP.put("repoLoadFoalders", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> d : table("docs"))
                if (d.get("projectId").isEmpty() && (d.get("parentId").isEmpty() && d.get("ownerId").equals(p.get("userId"))
                        || !d.get("ownerId").equals(p.get("userId")) && share(d.get("id"), p.get("userId")) != null))
                    out.add(row(d, p.get("userId"), base));
            return arr(out);
        });
        APP.put("repoFiles", (p, base) -> children(p.get("fId"), p.get("userId"), base));
        APP.put("WsLoadFoalders", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> d : table("docs"))
                if (d.get("projectId").equals(p.get("projId")) && d.get("parentId").isEmpty()) out.add(row(d, p.get("userId"), base));
            return arr(out);
        });
        APP.put("WsFetchFolderDocs", (p, base) -> children(p.get("fId"), p.get("userId"), base));
        // multipart uploads: the file part's key in FILES arrives as the part's value
        APP.put("FileUpload", (p, base) -> upload(p.get("file"), "", p.get("folderId"), p.get("userId"), p.get("companyId")));
        APP.put("WsFileUpload", (p, base) -> upload(p.get("uploadfile"), p.get("projId"), p.get("folderId"), p.get("userId"), p.get("companyId")));
        for (String act : new String[]{"copyTofolder", "WsCopyTofolder", "moveTofolder", "WsMoveTofolder"})
            APP.put(act, (p, base) -> {
                Map<String, String> d = find("docs", "id", p.get("docId"));
                if (d == null) return "";
                boolean copy = act.toLowerCase().contains("copy");
                Map<String, String> to = find("docs", "id", p.get("folderId"));
                if (copy) {
                    d = insert("docs", "companyId", d.get("companyId"), "projectId", "", "parentId", "", "kind", d.get("kind"), "title", d.get("title"),
                            "ownerId", p.get("userId"), "createdAt", now(), "size", d.get("size"), "file", d.get("file"), "link", d.get("link"), "sys", "N");
                }
                d.put("projectId", to != null ? to.get("projectId") : "0".equals(p.get("projId")) ? "" : p.get("projId"));
                d.put("parentId", to != null ? to.get("id") : "");
                trail(d.get("id"), p.get("userId"), copy ? "Copied" : "Moved");
                return copy ? "Document copied successfully" : "Document moved successfully";
            });

        // tasks made about a document, and the users they are assigned to
        APP.put("loadAllTasks", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> t : docTasks(p.get("docId"))) {
                List<String> names = new ArrayList<>(), users = new ArrayList<>();
                Map<String, String> mine = null;
                for (Map<String, String> u : rows("taskUsers", "taskId", t.get("id"))) {
                    names.add(name(u.get("userId")));
                    users.add(obj("userId", u.get("userId"), "userName", name(u.get("userId")), "userImgExtn", "png"));
                    if (u.get("userId").equals(p.get("userId"))) mine = u;
                }
                Map<String, String> pr = find("projects", "id", t.get("projectId"));
                out.add(obj("taskId", t.get("id"), "docId", p.get("docId"), "createdById", t.get("createdBy"), "createdBy", name(t.get("createdBy")),
                        "taskSubject", t.get("title"), "userTaskStatus", mine == null ? "" : mine.get("status"), "userCompletedStatus", "",
                        "AssignedUsersName", String.join(", ", names), "startDate", t.get("start"), "endDate", t.get("end"),
                        "startTime", t.get("startTime"), "endTime", t.get("endTime"),
                        "tEstHrs", t.get("estHrs"), "tEstMins", t.get("estMins"), "act_hour", mine == null ? "0" : mine.get("actHrs"),
                        "act_minute", mine == null ? "0" : mine.get("actMins"), "projName", pr == null ? "" : pr.get("name"),
                        "projimagePathUrl", pr == null ? "" : base + "/" + pr.get("image"), "Priority", t.get("priority"), "trending", "",
                        "assImg", raw(arr(users))));
            }
            return arr(out);
        });
        // a project document's tasks (LoadTask, MyTasks' WorkspaceDocument list): the same rows
        APP.put("wsloadAllTasks", APP.get("loadAllTasks"));
        APP.put("loadrTaskUsers", (p, base) -> {
            List<String> out = new ArrayList<>(), seen = new ArrayList<>();
            for (Map<String, String> t : docTasks(p.get("docId")))
                for (Map<String, String> u : rows("taskUsers", "taskId", t.get("id")))
                    if (!seen.contains(u.get("userId"))) {
                        seen.add(u.get("userId"));
                        out.add(obj("User_id", u.get("userId"), "User_name", name(u.get("userId"))));
                    }
            return arr(out);
        });

        // users to pick from: the company's, or a project's members
        APP.putIfAbsent("getUsers", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> u : table("users"))
                if (u.get("companyId").equals(p.get("companyId")) && !u.get("id").equals(p.get("userId")) && !"I".equals(u.get("status"))
                        && (p.get("projId") == null || p.get("projId").isEmpty() || member(p.get("projId"), u.get("id")) != null))
                    out.add(obj("userId", u.get("id"), "FirstName", u.get("firstName"), "LastName", u.get("lastName"), "userEmailId", u.get("email"),
                            "userImg", img(base, u.get("id"))));
            return arr(out);
        });
        APP.putIfAbsent("fetchSharedIdeaProjList", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> m : rows("projectUsers", "userId", p.get("userId")))
                out.add(obj("projId", m.get("projectId"), "projName", find("projects", "id", m.get("projectId")).get("name")));
            return arr(out);
        });

        // participants of a MyZone folder or document, and of a project folder or document
        for (String act : new String[]{"loadFolderCollabrators", "loadDocCollabrators", "WsloadDocCollabrators"})
            APP.put(act, (p, base) -> {
                List<String> out = new ArrayList<>();
                for (Map<String, String> s : rows("docShares", "docId", p.containsKey("fId") ? p.get("fId") : p.get("documntId")))
                    out.add(collaborator(s.get("userId"), s, "", base));
                return arr(out);
            });
        // the project's members the folder was shared with and their access, then the access the whole team was given
        APP.put("WsLoadFolderCollabrators", (p, base) -> {
            Map<String, String> d = find("docs", "id", p.get("fId"));
            List<String> out = new ArrayList<>();
            for (Map<String, String> m : rows("projectUsers", "projectId", p.get("projId"))) {
                Map<String, String> s = share(p.get("fId"), m.get("userId"));
                if (s != null) out.add(collaborator(m.get("userId"), s, m.get("role"), base));
            }
            return arr(out) + "~##@@##~[" + obj("Share_type", d.getOrDefault("teamAccess", "R")) + "]";
        });
        for (String act : new String[]{"shareFolder", "sharefile", "WsShareFolder", "WsShareDocument"})
            APP.put(act, (p, base) -> {
                Map<String, String> d = find("docs", "id", p.containsKey("fId") ? p.get("fId") : p.get("docId"));
                if (p.containsKey("newShareType")) d.put("shareType", p.get("newShareType"));
                share(d.get("id"), p.get("userId"), p.get("shareAccess"));
                share(d.get("id"), p.get("userId"), p.get("updateAccess"));
                return "success";
            });
        APP.put("shareToAllUsers", (p, base) -> {
            Map<String, String> d = find("docs", "id", p.get("fId"));
            d.put("shareType", p.get("newShareType"));
            d.put("teamAccess", p.get("radioValue"));
            for (Map<String, String> m : rows("projectUsers", "projectId", p.get("projectId")))
                if (!m.get("userId").equals(p.get("userId"))) share(d.get("id"), p.get("userId"), p.get("radioValue") + "_" + m.get("userId"));
            share(d.get("id"), p.get("userId"), p.get("updateAccess"));
            return "success";
        });
        for (String act : new String[]{"removeFolderCollabrator", "WsRemoveFolderCollabrator"})
            APP.put(act, (p, base) -> {
                Map<String, String> s = find("docShares", "id", p.get("shareId"));
                if (s == null) return "";
                table("docShares").remove(s);
                trail(s.get("docId"), s.get("userId"), "Unshared");
                return "User removed successfully";
            });

        // comments on documents share the comments table with the other areas
        Predicate<Map<String, String>> doc = p -> "document".equals(p.get("menuType")) || "wsDocument".equals(p.get("menuType"));
        shared("sendComments", doc, (p, base) -> {
            comment("document", p.get("menuTypeId"), p.get("userId"), p.get("comments"), "0");
            return "success";
        });
        shared("subCommentReply", doc, (p, base) -> {
            String parent = p.get("superParentId") == null || p.get("superParentId").isEmpty() ? p.get("feedId") : p.get("superParentId");
            comment("document", p.get("menuTypeId"), p.get("userId"), p.get("comment"), parent);
            return "success";
        });
        shared("editConseration", doc, (p, base) -> edit(p.get("feedId"), p.get("comments")));
        // a voice comment, or a voice reply (under the top-level comment of the one it answers)
        shared("CommonVoiceRecording", p -> "document".equals(p.get("postMenuType")) || "wsDocument".equals(p.get("postMenuType")), (p, base) -> {
            if (p.get("uploadfile") == null) return "";
            Map<String, String> to = find("comments", "id", p.get("feedId"));
            comment("document", p.get("menutypeId"), p.get("userId"), "", to == null ? "0" : "0".equals(to.get("parentId")) ? to.get("id") : to.get("parentId"))
                    .put("file", p.get("uploadfile"));
            return "success";
        });
        APP.put("updateRepoComment", (p, base) -> edit(p.get("commentId"), p.get("comments")));
        APP.put("fetchMyZoneComments", (p, base) -> comments("document", p.get("fileId"), base));
        APP.put("getProjectDocumentsComments", (p, base) -> comments("document", p.get("fileId"), base));

        // trail: every action on a document, and per user the downloads and changes
        for (String act : new String[]{"documentTrail", "WsShowDetail"})
            APP.put(act, (p, base) -> {
                List<String> out = new ArrayList<>();
                for (Map<String, String> t : rows("docTrail", "docId", p.get("dcmntId")))
                    out.add(0, trailRow(t, base));
                return arr(out);
            });
        for (String act : new String[]{"documentTrailSummary", "WsShowSummary"})
            APP.put(act, (p, base) -> {
                List<String> out = new ArrayList<>(), seen = new ArrayList<>();
                for (Map<String, String> t : rows("docTrail", "docId", p.get("dcmntId"))) {
                    if (seen.contains(t.get("userId"))) continue;
                    seen.add(t.get("userId"));
                    Map<String, String> down = null, mod = null;
                    int downs = 0, mods = 0;
                    for (Map<String, String> o : rows("docTrail", "docId", p.get("dcmntId")))
                        if (o.get("userId").equals(t.get("userId"))) {
                            if (o.get("action").equals("Downloaded")) { downs++; down = o; } else { mods++; mod = o; }
                        }
                    out.add(obj("UserId", t.get("userId"), "UserName", name(t.get("userId")), "UserImage", img(base, t.get("userId")),
                            "Download_count", String.valueOf(downs), "DownloadDate", down == null ? "" : day(down.get("createdAt")),
                            "DownloadTime", down == null ? "" : time(down.get("createdAt")), "Modified_count", String.valueOf(mods),
                            "ModifiedDate", mod == null ? "" : day(mod.get("createdAt")), "ModifiedTime", mod == null ? "" : time(mod.get("createdAt"))));
                }
                return arr(out);
            });
        for (String act : new String[]{"showSummaryDetail", "WsSummaryDetail"})
            APP.put(act, (p, base) -> {
                List<String> out = new ArrayList<>();
                for (Map<String, String> t : rows("docTrail", "docId", p.get("dcmntId")))
                    if (p.get("userId") == null || p.get("userId").isEmpty() || t.get("userId").equals(p.get("userId"))) out.add(0, trailRow(t, base));
                return arr(out);
            });
        APP.put("fileDownload", (p, base) -> {
            Map<String, String> d = find("docs", "id", p.containsKey("docId") ? p.get("docId") : p.get("docSplitId"));
            if (d == null) return "";
            trail(d.get("id"), p.containsKey("userId") ? p.get("userId") : p.get("userid"), "Downloaded");
            return base + "/" + d.get("file") + "~##@@##~" + d.get("title");
        });
    }

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM-dd-yyyy"), TIME = DateTimeFormatter.ofPattern("hh:mm a");

    static String now() {
        return LocalDateTime.now().withNano(0).toString();
    }

    static String day(String t) {
        return LocalDateTime.parse(t).format(DAY);
    }

    static String time(String t) {
        return LocalDateTime.parse(t).format(TIME);
    }

    static Map<String, String> member(String projectId, String userId) {
        for (Map<String, String> m : rows("projectUsers", "projectId", projectId)) if (m.get("userId").equals(userId)) return m;
        return null;
    }

    static String collaborator(String userId, Map<String, String> s, String role, String base) {
        return obj("User_id", userId, "User_name", name(userId), "ImgUrl", img(base, userId), "userEmail", find("users", "id", userId).get("email"),
                "Share_id", s == null ? "" : s.get("id"), "Share_type", s == null ? "" : s.get("access"), "Share_user_id", s == null ? "" : s.get("id"),
                "user_role", role);
    }

    static Map<String, String> share(String docId, String userId) {
        for (Map<String, String> s : rows("docShares", "docId", docId)) if (s.get("userId").equals(userId)) return s;
        return null;
    }

    /** Shares a document with the users of "access_userId,..." (R or W), or changes the access they have. */
    static void share(String docId, String by, String list) {
        if (list == null || list.isEmpty()) return;
        for (String e : list.split(",")) {
            if (e.indexOf('_') < 1 || e.endsWith("_" + by)) continue;
            String access = e.substring(0, e.indexOf('_')), userId = e.substring(e.lastIndexOf('_') + 1);
            Map<String, String> s = share(docId, userId);
            if (s == null) {
                insert("docShares", "docId", docId, "userId", userId, "access", access, "by", by);
                trail(docId, by, "Shared");
            } else s.put("access", access);
        }
    }

    /** The access the user has to a document: "" for its owner, W for a project's owner, R for its other members, else that of the nearest share. */
    static String access(Map<String, String> d, String userId) {
        if (!d.get("projectId").isEmpty()) {
            Map<String, String> s = share(d.get("id"), userId), m = member(d.get("projectId"), userId);
            return s != null ? s.get("access") : d.get("ownerId").equals(userId) ? "" : m != null && "PO".equals(m.get("role")) ? "W" : "R";
        }
        for (Map<String, String> x = d; x != null; x = find("docs", "id", x.get("parentId"))) {
            if (x.get("ownerId").equals(userId)) return "";
            Map<String, String> s = share(x.get("id"), userId);
            if (s != null) return s.get("access");
        }
        return "";
    }

    static List<Map<String, String>> docTasks(String docId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> t : rows("tasks", "sourceId", docId))
            if ("Document".equals(t.get("type")) || "WorkspaceDocument".equals(t.get("type"))) out.add(t);
        return out;
    }

    static String children(String folderId, String userId, String base) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> d : rows("docs", "parentId", folderId)) out.add(row(d, userId, base));
        return arr(out);
    }

    static String row(Map<String, String> d, String userId, String base) {
        boolean mine = d.get("ownerId").equals(userId), folder = d.get("kind").equals("folder");
        String path = "";
        for (Map<String, String> x = d; x != null; x = find("docs", "id", x.get("parentId"))) path = "/" + x.get("title") + path;
        String type = !d.get("projectId").isEmpty() ? "default" : mine ? (rows("docShares", "docId", d.get("id")).isEmpty() ? "default" : "shared_by")
                : folder ? "parshared_to" : "docshared";
        String title = d.get("title"), access = access(d, userId);
        boolean files = false, folders = false;
        for (Map<String, String> c : rows("docs", "parentId", d.get("id"))) if (c.get("kind").equals("folder")) folders = true; else files = true;
        return obj("FFdocument_id", d.get("id"), "FFdocument_title", title, "FFfolderRfileType", d.get("kind"), "FFtype_of_file", type,
                "readOrWrite", access, "UserShareType", d.get("projectId").isEmpty() ? access : d.getOrDefault("shareType", ""), "FFPath", path, "FFOwner", name(d.get("ownerId")), "FFcreated_by", d.get("ownerId"),
                "createdById", d.get("ownerId"), "FFcreated_date", day(d.get("createdAt")), "created_timestmp", time(d.get("createdAt")),
                "FFLastUpdate", day(d.get("createdAt")), "FFdocument_size", d.get("size"),
                "FFdocument_type", folder || !title.contains(".") ? "default" : title.substring(title.lastIndexOf('.') + 1).toLowerCase(),
                "hasFiles", files ? "Y" : "N", "hasFolders", folders ? "Y" : "N", "sysFolders", d.get("sys"),
                "taskStatus", docTasks(d.get("id")).isEmpty() ? "" : "Exist", "cmtstatus", comments("document", d.get("id"), base).equals("[]") ? "" : "Exist",
                "link", d.get("kind").equals("link") ? d.get("link") : base + "/" + d.get("file"));
    }

    static String upload(String file, String projectId, String folderId, String userId, String companyId) {
        if (file == null) return "";
        Map<String, String> d = insert("docs", "companyId", companyId, "projectId", projectId, "parentId", folderId == null || folderId.equals("null") ? "" : folderId,
                "kind", "document", "title", file.substring(file.lastIndexOf('/') + 1), "ownerId", userId, "createdAt", now(),
                "size", String.valueOf(FILES.get(file).length), "file", file, "link", "", "sys", "N");
        trail(d.get("id"), userId, "Uploaded");
        return "File uploaded Successfully";
    }

    static void trail(String docId, String userId, String action) {
        insert("docTrail", "docId", docId, "userId", userId, "action", action, "createdAt", now());
    }

    static String trailRow(Map<String, String> t, String base) {
        return obj("doc_history_id", t.get("id"), "UserId", t.get("userId"), "UserName", name(t.get("userId")), "Trail_action", t.get("action"),
                "Document_title", find("docs", "id", t.get("docId")).get("title"), "Date", day(t.get("createdAt")), "Time", time(t.get("createdAt")),
                "ImageUrl", img(base, t.get("userId")), "DownloadUrl", base + "/" + find("docs", "id", t.get("docId")).get("file"));
    }

    static Map<String, String> comment(String kind, String targetId, String userId, String text, String parentId) {
        return insert("comments", "kind", kind, "targetId", targetId, "userId", userId, "text", text, "parentId", parentId, "createdAt", now());
    }

    static String edit(String commentId, String text) {
        Map<String, String> c = find("comments", "id", commentId);
        if (c == null) return "";
        c.put("text", text);
        return "success";
    }

    /** A document's comments, each top-level one followed by its replies. */
    static String comments(String kind, String targetId, String base) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> c : rows("comments", "targetId", targetId))
            if (c.get("kind").equals(kind) && "0".equals(c.get("parentId"))) {
                out.add(commentRow(c, base));
                for (Map<String, String> r : rows("comments", "parentId", c.get("id"))) out.add(commentRow(r, base));
            }
        return arr(out);
    }

    static String commentRow(Map<String, String> c, String base) {
        boolean main = "0".equals(c.get("parentId"));
        return obj("feedId", c.get("id"), "commentId", c.get("id"), "pId", c.get("parentId"), "ParentcommentId", c.get("parentId"),
                "level", main ? "1" : "2", "commentType", main ? "mainComment" : "subComment", "activityfeed_type", c.containsKey("file") ? "voice" : "text",
                "commentData", c.get("text"), "comments", c.get("text"), "commentedUser", name(c.get("userId")), "userName", name(c.get("userId")),
                "UserId", c.get("userId"), "CreatedById", c.get("userId"), "CreatedTime", time(c.get("createdAt")), "CreatedDate", day(c.get("createdAt")),
                "imgName", img(base, c.get("userId")), "menuTypeId", c.get("targetId"), "filePath", c.containsKey("file") ? base + "/" + c.get("file") : "");
    }
}
