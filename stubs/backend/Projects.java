// Stands in for the app's server: projects (lists, subscribe and approval, create, settings, members,
// task codes, workflow templates, integrations, project email settings) answered from the tables.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Server.*;

class Projects {
    static final String SEP = "~##@@##~";

    static String v(Map<String, String> r, String k) {
        String s = r == null ? null : r.get(k);
        return s == null ? "" : s;
    }

    static Map<String, String> member(String projectId, String userId) {
        for (Map<String, String> m : table("projectUsers"))
            if (m.get("projectId").equals(projectId) && m.get("userId").equals(userId)) return m;
        return null;
    }

    static List<Map<String, String>> members(String projectId, String role) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : table("projectUsers"))
            if (m.get("projectId").equals(projectId) && (role == null || role.equals(m.get("role")))) out.add(m);
        return out;
    }

    static String owners(String projectId, boolean names) {
        List<String> ids = new ArrayList<>();
        for (Map<String, String> m : members(projectId, "PO")) ids.add(names ? name(m.get("userId")) : m.get("userId"));
        return String.join(names ? ", " : ",", ids);
    }

    /** A project row as the project grids read it; role is the user's part in it. */
    static String gridRow(Map<String, String> pr, Map<String, String> m, String base) {
        String image = base + "/" + v(pr, "image");
        return obj("projId", pr.get("id"), "projName", pr.get("name"), "projImg", image, "proj_img_url", image,
                "status", v(m, "role"), "PROJ_OWNER", owners(pr.get("id"), false), "proj_owner", owners(pr.get("id"), true),
                "archive_status", pr.get("status"), "project_hidden_status", "Y".equals(v(m, "hidden")) ? "hide" : "unhide");
    }

    /** The user's projects of the company, hidden ones or visible ones. */
    static String grid(Map<String, String> p, String userId, boolean hidden, String base) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> m : table("projectUsers")) {
            Map<String, String> pr = find("projects", "id", m.get("projectId"));
            if (m.get("userId").equals(userId) && pr.get("companyId").equals(p.get("companyId")) && hidden == "Y".equals(m.get("hidden")))
                out.add(gridRow(pr, m, base));
        }
        return arr(out) + SEP + out.size();
    }

    static String userRow(Map<String, String> u, String base, String type) {
        return obj("userId", u.get("id"), "name", u.get("firstName") + " " + u.get("lastName"), "email", u.get("email"),
                "userImg", img(base, u.get("id")), "type", type);
    }

    /** Active users of the company who do not hold the role in the project, for the add screens. */
    static String candidates(Map<String, String> p, String role, String base) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> u : table("users")) {
            Map<String, String> m = member(p.get("projectId"), u.get("id"));
            if (u.get("companyId").equals(p.get("companyId")) && "Y".equals(u.get("status")) && !role.equals(v(m, "role")))
                out.add(userRow(u, base, v(m, "role")));
        }
        return arr(out) + "##@##";
    }

    static void join(String projectId, String userId, String role) {
        Map<String, String> m = member(projectId, userId);
        if (m == null) insert("projectUsers", "projectId", projectId, "userId", userId, "role", role, "hidden", "N");
        else m.put("role", role);
    }

    static List<String> tags(String xml, String tag) {
        List<String> out = new ArrayList<>();
        Matcher mt = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml);
        while (mt.find()) out.add(mt.group(1));
        return out;
    }

    static List<Map<String, String>> sorted(String table, String col, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : table(table)) if (r.get(col).equals(value)) out.add(r);
        out.sort((a, b) -> Integer.parseInt(a.get("position")) - Integer.parseInt(b.get("position")));
        return out;
    }

    static String codes(String projectId) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> c : sorted("projectCodes", "projectId", projectId)) out.add(obj("codeId", c.get("id"), "Codes", c.get("code")));
        return arr(out);
    }

    static String templates(String projectId) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> t : table("templates"))
            if (t.get("projectId").equals(projectId)) out.add(obj("templateId", t.get("id"), "templateName", t.get("name")));
        return arr(out);
    }

    static void register() {
        APP.put("userProjectsNew", (p, base) -> {
            if (!"publicproject".equals(p.get("projectType"))) return grid(p, p.get("userid"), false, base);
            List<String> out = new ArrayList<>();
            for (Map<String, String> pr : table("projects"))
                if (pr.get("companyId").equals(p.get("companyId")) && "public".equals(pr.get("access")) && member(pr.get("id"), p.get("userid")) == null)
                    out.add(gridRow(pr, null, base));
            return arr(out) + SEP + out.size();
        });
        APP.put("loadHiddenProjects", (p, base) -> grid(p, p.get("userId"), true, base));
        APP.put("getProjectAdministrators", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> m : members(p.get("projectId"), "PO"))
                out.add(obj("UserName", name(m.get("userId")), "imageUrl", img(base, m.get("userId"))));
            return arr(out);
        });
        APP.put("getProjectDescription", (p, base) -> v(find("projects", "id", p.get("projId")), "description"));
        APP.put("updateProjectDescription", (p, base) -> {
            Map<String, String> pr = find("projects", "id", p.get("projId"));
            pr.put("name", p.get("projName"));
            pr.put("description", p.get("projDesc"));
            return "success";
        });
        APP.put("loadSubscribeProjDetail", (p, base) -> {
            for (Map<String, String> r : table("subscribeRequests"))
                if (r.get("projectId").equals(p.get("projId")) && r.get("userId").equals(p.get("userId")) && "P".equals(r.get("status")))
                    return "Your request is already pending approval";
            insert("subscribeRequests", "projectId", p.get("projId"), "userId", p.get("userId"), "status", "P");
            return "Your request has been sent to the project owner";
        });
        APP.put("getApprovalUsers", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> r : table("subscribeRequests"))
                if (r.get("projectId").equals(p.get("projId")) && "P".equals(r.get("status"))) {
                    Map<String, String> u = find("users", "id", r.get("userId"));
                    out.add(obj("notsuserId", r.get("id"), "userName", name(u.get("id")), "userEmail", u.get("email"),
                            "userImageUrl", img(base, u.get("id"))));
                }
            return arr(out);
        });
        APP.put("approvalRequest", (p, base) -> {
            Map<String, String> r = find("subscribeRequests", "id", p.get("id"));
            String type = p.get("type");
            r.put("status", "DU".equals(type) ? "D" : "A");
            r.put("message", p.get("message"));
            if (!"DU".equals(type)) join(r.get("projectId"), r.get("userId"), type);
            return "success";
        });
        APP.put("inviteUsersToProject", (p, base) -> {
            List<String> parts = new ArrayList<>();
            for (String role : new String[]{"PO", "TM", "SU"}) {
                List<String> out = new ArrayList<>();
                for (Map<String, String> m : members(p.get("projId"), role)) out.add(userRow(find("users", "id", m.get("userId")), base, role));
                parts.add(arr(out));
            }
            return String.join(SEP, parts);
        });
        APP.put("addAdminUsersTolist", (p, base) -> candidates(p, "PO", base));
        APP.put("addTeamMembersToList", (p, base) -> candidates(p, "TM", base));
        APP.put("addSubscribeMembersToList", (p, base) -> candidates(p, "SU", base));
        APP.put("addUsersToProject", (p, base) -> {
            for (String u : tags(v(p, "saveInviteData"), "user"))
                join(p.get("projId"), tags(u, "userid").get(0), tags(u, "userType").get(0));
            return "success";
        });
        APP.put("projectTeamList", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> m : members(p.get("projId"), null)) {
                Map<String, String> u = find("users", "id", m.get("userId"));
                out.add(obj("userId", u.get("id"), "status", m.get("role"), "firstName", u.get("firstName"), "middle_name", "",
                        "last_name", u.get("lastName"), "department", u.get("department"), "userImg", img(base, u.get("id"))));
            }
            return arr(out);
        });
        APP.put("getUsersProjectList", (p, base) -> {
            List<String> recent = new ArrayList<>(), rest = new ArrayList<>();
            for (Map<String, String> m : table("projectUsers")) {
                Map<String, String> pr = find("projects", "id", m.get("projectId"));
                if (m.get("userId").equals(p.get("userId")) && pr.get("companyId").equals(p.get("companyId")))
                    recent.add(0, obj("projectID", pr.get("id"), "ProjTitle", pr.get("name"), "projName", pr.get("name"), "projectUsersStatus", m.get("role"),
                            "imageUrl", base + "/" + v(pr, "image")));
            }
            // the latest five joined are the recent ones, the others follow
            while (recent.size() > 5) rest.add(0, recent.remove(5));
            return arr(recent) + "#@#" + arr(rest);
        });
        CHAT.put("associateToProject", (p, base) -> {
            insert("highlights", "messageId", p.get("msgId"), "projectId", p.get("projId"), "userId", p.get("userId"));
            return "success";
        });
        APP.put("checkNoOfProjects", (p, base) -> {
            // projects bought and not yet used; nothing is bought while billing answers unpaid
            int owned = 0;
            for (Map<String, String> m : table("projectUsers")) if (m.get("userId").equals(p.get("userId")) && "PO".equals(m.get("role"))) owned++;
            int bought = 0;
            for (Map<String, String> b : table("purchases")) if (b.get("userId").equals(p.get("userId"))) bought += Integer.parseInt(b.get("count"));
            return "[" + obj("remProjs", String.valueOf(Math.max(0, bought - owned))) + "]";
        });
        APP.put("projectCreation", (p, base) -> {
            for (Map<String, String> pr : table("projects"))
                if (pr.get("companyId").equals(p.get("companyId")) && pr.get("name").equalsIgnoreCase(p.get("projectName")))
                    return "projectNameExists#@@#" + pr.get("id") + "#@@#hashTagExists";
            Map<String, String> pr = insert("projects", "companyId", p.get("companyId"), "name", p.get("projectName"), "status", "Y",
                    "image", "projectimages/default.png", "tag", v(p, "projectHashTag").replace("#", ""),
                    "description", v(p, "projectDescription"), "access", p.get("projectType"));
            join(pr.get("id"), p.get("userId"), "PO");
            for (String u : v(p, "userIds").split(",")) if (!u.isEmpty() && !u.equals(p.get("userId"))) join(pr.get("id"), u, "TM");
            return "projectCreated#@@#" + pr.get("id") + "#@@#hashTagCreated";
        });
        APP.put("showProjectDetails", (p, base) -> {
            Map<String, String> pr = find("projects", "id", p.get("projectId"));
            return "[" + obj("projectName", pr.get("name"), "projectTagName", v(pr, "tag"), "project_status", v(pr, "access"),
                    "poStatus", pr.get("status")) + "]";
        });
        APP.put("projectUpdate", (p, base) -> {
            Map<String, String> pr = find("projects", "id", p.get("projectId"));
            pr.put("name", p.get("projectName"));
            pr.put("tag", p.get("projectCode"));
            if (!v(p, "status").isEmpty()) pr.put("status", p.get("status"));
            if (!v(p, "privacy").isEmpty()) pr.put("access", p.get("privacy"));
            return "success";
        });
        APP.put("updateArchiveStatus", (p, base) -> {
            find("projects", "id", p.get("projId")).put("status", "A");
            return "success";
        });
        APP.put("updateUnArchiveStatus", (p, base) -> {
            find("projects", "id", p.get("projId")).put("status", "Y");
            return "success";
        });
        // the project's logo, from its settings or right after it is created
        shared("CommonUpload", p -> "project".equals(p.get("type")), (p, base) -> {
            Map<String, String> pr = find("projects", "id", p.get("projectId"));
            String file = p.get("uploadfile");
            if (pr == null || file == null) return "";
            pr.put("image", file);
            String name = file.substring(file.lastIndexOf('/') + 1);
            return "success#@#" + name + "#@#" + name.substring(name.lastIndexOf('.') + 1) + "#@#" + base + "/" + file;
        });
        APP.put("hideWorkSpaceProject", (p, base) -> {
            member(p.get("projId"), p.get("userId")).put("hidden", "hide".equals(p.get("status")) ? "Y" : "N");
            return "success";
        });
        APP.put("getIntegrationDetails", (p, base) -> {
            Map<String, String> i = find("integrations", "projectId", p.get("projectId"));
            return "[" + obj("slackStaus", i == null ? "N" : i.get("slack"), "sparkStaus", i == null ? "N" : i.get("spark")) + "]";
        });
        APP.put("loadEmailConfigDetails", (p, base) -> {
            Map<String, String> e = find("projectEmail", "projectId", p.get("projId"));
            if (e == null) return "[]";
            return "[" + obj("projEmailHost", e.get("host"), "projEmail", e.get("email"), "projEmailPwd", e.get("password"),
                    "projEmailActType", e.get("type"), "projEmailAttch", "", "projEmailPortNum", "", "projEmailSecNum", "",
                    "projEmailFetchType", "") + "]";
        });
        APP.put("saveProjTitleFrmPopup", (p, base) -> {
            Map<String, String> e = find("projectEmail", "projectId", p.get("projId"));
            if (e == null) e = insert("projectEmail", "projectId", p.get("projId"));
            e.put("email", p.get("projEmail"));
            e.put("host", p.get("hostName"));
            e.put("type", p.get("projAccType"));
            e.put("password", p.get("projConfPwd"));
            return "success";
        });
        APP.put("loadProjectCodes", (p, base) -> codes(p.get("projectId")));
        APP.put("insertQuotesToDb", (p, base) -> {
            insert("projectCodes", "projectId", p.get("projectId"), "code", p.get("quotes"),
                    "position", String.valueOf(table("projectCodes").size() + 1));
            return "success";
        });
        APP.put("insertUpdateQuotesToDb", (p, base) -> {
            find("projectCodes", "id", p.get("quoteId")).put("code", p.get("quotes"));
            return "success";
        });
        APP.put("deleteProjQuotes", (p, base) -> {
            table("projectCodes").remove(find("projectCodes", "id", p.get("deleteId")));
            return "success";
        });
        APP.put("updateQuoteOrder", (p, base) -> {
            Map<String, String> a = find("projectCodes", "id", p.get("currentId")), b = find("projectCodes", "id", p.get("targetId"));
            String pos = a.get("position");
            a.put("position", b.get("position"));
            b.put("position", pos);
            return "success";
        });
        APP.put("loadCompanyQuotes", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> c : table("companyCodes"))
                if (c.get("companyId").equals(p.get("companyId"))) out.add(obj("codeId", c.get("id"), "Codes", c.get("code")));
            return arr(out);
        });
        APP.put("insertQuotes4mCompany", (p, base) -> {
            for (String id : v(p, "checkedCompIds").split(","))
                if (!id.isEmpty()) insert("projectCodes", "projectId", p.get("projectId"), "code", find("companyCodes", "id", id).get("code"),
                        "position", String.valueOf(table("projectCodes").size() + 1));
            return "success";
        });
        APP.put("loadAllWorkflowTemplate", (p, base) -> templates(p.get("projId")));
        APP.put("deleteTemplateFromlist", (p, base) -> {
            table("templates").remove(find("templates", "id", p.get("templateId")));
            table("templateLevels").removeIf(l -> l.get("templateId").equals(p.get("templateId")));
            return templates(p.get("projId"));
        });
        APP.put("loadProjectsToCopyTemplate", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> m : table("projectUsers")) {
                Map<String, String> pr = find("projects", "id", m.get("projectId"));
                if (m.get("userId").equals(p.get("userId")) && "PO".equals(m.get("role")) && pr.get("companyId").equals(p.get("companyId")))
                    out.add(obj("type", m.get("role"), "currProjId", pr.get("id"), "ProjectName", pr.get("name"), "imageUrl", base + "/" + v(pr, "image")));
            }
            return arr(out);
        });
        APP.put("copyTemplateToProject", (p, base) -> {
            Map<String, String> t = find("templates", "id", p.get("tempId"));
            Map<String, String> c = insert("templates", "projectId", p.get("selProjId"), "companyId", p.get("companyId"), "name", t.get("name"));
            for (Map<String, String> l : sorted("templateLevels", "templateId", t.get("id")))
                insert("templateLevels", "templateId", c.get("id"), "name", l.get("name"), "position", l.get("position"), "docAttach", l.get("docAttach"));
            return "success";
        });
        APP.put("saveWorkflowTemplate", (p, base) -> {
            Map<String, String> t = find("templates", "id", p.get("tempId"));
            if (t == null) t = insert("templates", "projectId", p.get("projId"), "companyId", p.get("companyId"));
            t.put("name", p.get("templateName"));
            for (String id : v(p, "levelCkdId").split(",")) table("templateLevels").remove(find("templateLevels", "id", id));
            for (String l : tags(v(p, "levelXml"), "wfLevel")) {
                Map<String, String> row = find("templateLevels", "id", tags(l, "id").get(0));
                if (row == null) row = insert("templateLevels", "templateId", t.get("id"));
                row.put("name", tags(l, "name").get(0));
                row.put("position", tags(l, "order").get(0));
                row.put("docAttach", tags(l, "doc_attach").get(0));
            }
            return "success";
        });
        APP.put("fetchTemplateSteps", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> l : sorted("templateLevels", "templateId", p.get("tempId")))
                out.add(obj("id", l.get("id"), "name", l.get("name"), "order", l.get("position"), "doc_attach", l.get("docAttach")));
            return arr(out);
        });
    }
}
