// Stands in for the app's server: the project conversation (posts, replies, edits, deletes, photo
// uploads, task comment threads) and the project email box, answered from the tables.
package backend;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Server.*;
import static backend.Projects.v;
import static backend.Projects.SEP;

class Feed {
    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    static String row(Map<String, String> f, String base) {
        String u = f.get("userId"), file = v(f, "file");
        return obj("feedId", f.get("id"), "pId", f.get("parentId"), "level", f.get("level"), "UserId", u, "userId", u,
                "commentedUser", name(u), "imgName", img(base, u), "commentData", f.get("comment"),
                "CreatedTime", f.get("created"), "CreatedDate", f.get("created"), "activityfeed_type", file.isEmpty() ? "text" : f.getOrDefault("kind", "file"),
                "ImageExt", file.substring(file.lastIndexOf('.') + 1), "filePath", file.isEmpty() ? "" : base + "/" + file,
                "menuTypeId", f.get("menuTypeId"), "projId", f.get("projectId"), "commentType", f.get("menuType"), "type", f.get("menuType"));
    }

    /** Top-level entries newest first, each followed by its replies. */
    static String thread(String col, String value, String base) {
        List<Map<String, String>> rows = table("feeds");
        List<String> out = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            Map<String, String> f = rows.get(i);
            if (!value.equals(f.get(col)) || !"0".equals(f.get("level")) || "activityFeed".equals(f.get("menuType")) != col.equals("projectId")) continue;
            out.add(row(f, base));
            for (Map<String, String> r : rows) if ("1".equals(r.get("level")) && f.get("id").equals(r.get("parentId"))) out.add(row(r, base));
        }
        return arr(out);
    }

    /** A reply hangs under the top-level entry of the one it answers. */
    static Map<String, String> post(Map<String, String> p, String comment, String replyTo) {
        Map<String, String> parent = find("feeds", "id", replyTo);
        String root = parent == null ? null : "0".equals(parent.get("level")) ? parent.get("id") : parent.get("parentId");
        Map<String, String> f = insert("feeds", "projectId", v(p, "projectId").isEmpty() ? p.get("projId") : p.get("projectId"),
                "userId", p.get("userId"), "comment", comment, "menuType", v(p, "menuType").isEmpty() ? "activityFeed" : p.get("menuType"),
                "menuTypeId", v(p, "menuTypeId"), "level", root == null ? "0" : "1", "created", now());
        if (parent != null) f.put("menuTypeId", parent.get("menuTypeId"));
        f.put("parentId", root == null ? f.get("id") : root);
        return f;
    }

    static void delete(String feedId) {
        table("feeds").removeIf(f -> f.get("id").equals(feedId) || feedId.equals(f.get("parentId")) && "1".equals(f.get("level")));
    }

    static String emails(String projectId) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> e : table("emails"))
            if (e.get("projectId").equals(projectId))
                out.add(0, obj("email_id", e.get("id"), "email_msg_id", "m" + e.get("id"), "user_read_status", e.get("read"),
                        "attachmentPresence", v(e, "attachments").isEmpty() ? "N" : "Y", "email_from_name", e.get("fromName"), "email_subject", e.get("subject"),
                        "created_date", e.get("date"), "created_timestamp", e.get("time")));
        return arr(out);
    }

    static void register() {
        APP.put("fetchActivityFeed", (p, base) -> thread("projectId", p.get("projectId"), base));
        APP.put("fetchTaskComments", (p, base) -> thread("menuTypeId", p.get("taskId"), base));
        APP.put("sendComments", (p, base) -> {
            post(p, p.get("comments"), null);
            return "success";
        });
        APP.put("subCommentReply", (p, base) -> {
            post(p, p.get("comment"), p.get("feedId"));
            return "success";
        });
        APP.put("editConseration", (p, base) -> {
            find("feeds", "id", p.get("feedId")).put("comment", p.get("comments"));
            return "success";
        });
        APP.put("deleteFeed", (p, base) -> {
            delete(p.get("feedId"));
            return "success";
        });
        APP.put("deleteActivityFeed", (p, base) -> {
            delete(p.get("feedId"));
            return "success";
        });
        APP.put("featchProjectTagName", (p, base) -> "[" + obj("projectTagName", v(find("projects", "id", p.get("projId")), "tag")) + "]");
        APP.put("uploadFromSystem", (p, base) -> {
            String name = p.get("fileName"), path = p.get("uploadfile");
            post(p, name, "0".equals(p.get("feedId")) ? null : p.get("feedId")).put("file", path);
            return "success#@#" + name + "#@#" + name.substring(name.lastIndexOf('.') + 1) + "#@#" + base + "/" + path;
        });
        APP.put("actFeedEmailTab", (p, base) -> emails(p.get("projId")) + SEP + "project" + SEP
                + (find("projectEmail", "projectId", p.get("projId")) == null ? "N" : "Y"));
        APP.put("actFeedEmailDetails", (p, base) -> {
            Map<String, String> e = find("emails", "id", p.get("emailId"));
            e.put("read", "Y");
            List<String> files = new ArrayList<>();
            for (String a : v(e, "attachments").split(",")) {
                String name = a.substring(a.lastIndexOf('/') + 1);
                if (!a.isEmpty()) files.add(obj("AttachmentName", name, "emailOrgName", name, "hrefLink", base + "/" + a));
            }
            return e.get("body") + SEP + arr(files);
        });
        APP.put("deleteEmails", (p, base) -> {
            for (String id : v(p, "CheckedVal").split(","))
                table("emails").removeIf(e -> e.get("id").equals(id) || ("m" + e.get("id")).equals(id));
            return "success";
        });
        APP.put("getProjectDetails", (p, base) -> {
            Map<String, String> pr = find("projects", "id", p.get("projId")), e = find("projectEmail", "projectId", p.get("projId"));
            return "[" + obj("projName", pr.get("name"), "prjEmail", v(e, "email")) + "]";
        });
        APP.put("sendComposedEmail", (p, base) -> {
            Map<String, String> u = find("users", "id", p.get("userId"));
            insert("emails", "projectId", p.get("projectId"), "fromName", name(u.get("id")) + " <" + u.get("email") + ">",
                    "subject", v(p, "emailSubject"), "body", v(p, "emailBody"), "date", now().substring(0, 10), "time", now().substring(11), "read", "N");
            return "success";
        });
    }
}
