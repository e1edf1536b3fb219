// Stands in for the app's server: the home screen's loads (custom labels, recent projects,
// company contacts, unread message count) answered from the tables.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Server.*;

class Home {
    static void register() {
        APP.put("fetchCustomLabels", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> l : table("labels"))
                if (l.get("companyId").equals(p.get("companyId"))) out.add(obj("labelId", l.get("id"), "labelKey", l.get("key"), "labelValue", l.get("value")));
            return arr(out);
        });
        APP.put("fetchRecentProjectData", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> m : table("projectUsers")) {
                Map<String, String> pr = find("projects", "id", m.get("projectId"));
                if (m.get("userId").equals(p.get("userId")) && pr.get("companyId").equals(p.get("companyId")))
                    out.add(0, obj("projectId", pr.get("id"), "projectName", pr.get("name"), "projArchStatus", pr.get("status"),
                            "prjImagePath", base + "/" + pr.get("image"), "projUserStatus", m.get("role")));
            }
            return arr(out);
        });
        APP.put("userContacts", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> u : table("users"))
                if (u.get("companyId").equals(p.get("companyId")) && !"I".equals(u.get("status")))
                    out.add(obj("userId", u.get("id"), "userName", u.get("firstName") + " " + u.get("lastName"), "firstName", u.get("firstName"),
                            "lastName", u.get("lastName"), "last_name", u.get("lastName"), "email", u.get("email"), "department", u.get("department"),
                            "imageUrl", img(base, u.get("id")), "userImgExtn", "png"));
            return arr(out);
        });
        CHAT.put("getUnReadMsgCount", (p, base) -> {
            int n = 0;
            for (Map<String, String> m : table("messages"))
                if (m.get("toUserId").equals(p.get("userId")) && "N".equals(m.get("read"))) n++;
            return String.valueOf(n);
        });
    }
}
