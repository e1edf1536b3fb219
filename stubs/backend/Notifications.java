// Stands in for the app's server: the user's notifications (listed, checked off) and the
// conversation a feed notification points to, answered from the tables.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Server.*;

/**
 * Lists a user's unchecked notifications in reverse table order, because each one is added at
 * index 0. It marks one notification checked with "Y", and returns a feed's parent row followed by
 * its level-1 replies.
 */
class Notifications {
    static void register() {
        APP.put("fetchNotificationData", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> n : table("notifications")) {
                if (!n.get("userId").equals(p.get("userId")) || "Y".equals(n.get("checked"))) continue;
                Map<String, String> pr = find("projects", "id", n.get("projectId"));
                out.add(0, obj("notification_id", n.get("id"), "notification_header", n.get("header"), "notification_name", n.get("name"),
                        "notification_proj_img_path", pr == null ? "" : base + "/" + pr.get("image"),
                        "notification_created_timestamp", n.get("created"), "notification_created_userName", Chat.name(find("users", "id", n.get("fromUserId"))),
                        "notification_created_userImg", img(base, n.get("fromUserId")),
                        "imp_notification", n.get("imp"), "notification_history_status", n.get("history")));
            }
            return arr(out);
        });
        APP.put("updateNotificationCheckedStatus", (p, base) -> {
            Map<String, String> n = find("notifications", "id", p.get("checkednotificationId"));
            if (n == null) return "";
            n.put("checked", "Y");
            return "success";
        });
        APP.put("FetchConvTaskActivityFeed", (p, base) -> {
            Map<String, String> f = find("feeds", "id", p.get("srcFeedId"));
            if (f == null) return "[]";
            String root = f.get("parentId");
            List<String> out = new ArrayList<>();
            out.add(Feed.row(find("feeds", "id", root), base));
            for (Map<String, String> r : table("feeds")) if ("1".equals(r.get("level")) && root.equals(r.get("parentId"))) out.add(Feed.row(r, base));
            return arr(out);
        });
    }
}
