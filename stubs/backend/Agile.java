// Stands in for the app's server: the agile area (sprint groups, sprints, stages, scrum boards,
// sprint charts, epics, features, stories, defects and their comments) answered from the tables.
package backend;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Server.*;

class Agile {
    static final String SEP = "~##@@##~";

    static void register() {
        // sprint groups and sprints
        APP.put("loadSprintGroup", (p, base) -> {
            boolean hidden = "hidden".equals(p.get("groupLoadType"));
            List<String> out = new ArrayList<>();
            for (Map<String, String> g : rows("sprintGroups", "projectId", p.get("projId"))) {
                if ("N".equals(g.get("status"))) continue;
                List<String> sprints = new ArrayList<>();
                for (Map<String, String> s : rows("sprints", "groupId", g.get("id")))
                    if (!"N".equals(s.get("status")) && (hidden ? "Y".equals(g.get("hidden")) || "Y".equals(s.get("hidden")) : "N".equals(s.get("hidden"))))
                        sprints.add(obj("sprintTitle", s.get("title"), "sprint_group_id", g.get("id"), "sprintId", s.get("id"), "status", s.get("status")));
                if (hidden ? "Y".equals(g.get("hidden")) || !sprints.isEmpty() : "N".equals(g.get("hidden")))
                    out.add(obj("groupName", g.get("name"), "sprint_group_id", g.get("id"), "status", g.get("status"), "sprintName", raw(arr(sprints))));
            }
            return arr(out);
        });
        APP.put("createSprintGroup", (p, base) -> {
            if (!p.get("groupId").isEmpty()) {
                find("sprintGroups", "id", p.get("groupId")).put("name", p.get("groupName"));
                return "success";
            }
            Map<String, String> g = insert("sprintGroups", "projectId", p.get("projId"), "name", p.get("groupName"), "status", "Y", "hidden", "N",
                    "createdBy", p.get("userId"), "createdAt", now());
            for (String st : new String[]{"Sprint Backlog", "In Progress", "Completed"}) addStage("SG", g.get("id"), st);
            return "success";
        });
        APP.put("deleteSprintGroup", (p, base) -> setState(find("sprintGroups", "id", p.get("groupId")), p));
        APP.put("deleteSprint", (p, base) -> setState(find("sprints", "id", p.get("sprintId")), p));
        APP.put("SprintGroupList", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> g : rows("sprintGroups", "projectId", p.get("projId")))
                if (!"N".equals(g.get("status")) && g.get("hidden").equals("hidden".equals(p.get("groupLoadType")) ? "Y" : "N"))
                    out.add(obj("sprint_group_id", g.get("id"), "Sprint_group_name", g.get("name")));
            return arr(out);
        });
        APP.put("createSprintTask", (p, base) -> {
            Map<String, String> s = find("sprints", "id", p.get("sprintId"));
            if (s == null) s = insert("sprints", "groupId", p.get("taskSprintGroupId"), "status", "Y", "hidden", "N", "createdBy", p.get("userId"), "createdAt", now());
            s.put("title", p.get("taskName"));
            s.put("startDate", p.get("startDate"));
            s.put("endDate", p.get("endDate"));
            s.put("comment", p.get("comments"));
            if (!p.get("taskSprintGroupId").isEmpty()) s.put("groupId", p.get("taskSprintGroupId"));
            for (String id : ids(p.get("deletedStoryId"))) {
                Map<String, String> ss = sprintStory(id);
                if (ss != null && ss.get("sprintId").equals(s.get("id"))) unassign(ss);
            }
            String first = stagesOf("SG", s.get("groupId")).get(0).get("id");
            for (String id : ids(p.get("selectedStories")))
                if (sprintStory(id) == null) {
                    insert("sprintStories", "sprintId", s.get("id"), "storyId", id, "stageId", first, "fromSprintId", "");
                    find("epics", "id", id).put("status", "Assigned");
                }
            return "success";
        });
        APP.put("fetchSprintUpdateTaskUI", (p, base) -> {
            Map<String, String> s = find("sprints", "id", p.get("sprintId"));
            List<String> stories = new ArrayList<>();
            for (Map<String, String> ss : rows("sprintStories", "sprintId", s.get("id"))) {
                Map<String, String> e = find("epics", "id", ss.get("storyId"));
                stories.add(obj("storyId", e.get("id"), "title", e.get("title"), "point", e.get("points"), "status", e.get("status")));
            }
            return "[" + obj("sprintId", s.get("id"), "sprintTitle", s.get("title"), "comment", s.get("comment"), "startDate", s.get("startDate"),
                    "endDate", s.get("endDate"), "sprintGroupId", s.get("groupId")) + "]" + SEP + arr(stories);
        });
        APP.put("loadSprintStories", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> e : rows("epics", "projectId", p.get("projId")))
                if ("S".equals(e.get("type")) && sprintStory(e.get("id")) == null && !"Done".equals(e.get("status")))
                    out.add(obj("storyTitle", e.get("title"), "point", e.get("points"), "epicId", e.get("id"), "status", e.get("status")));
            return arr(out);
        });
        APP.put("fetchGroupDetails", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> s : rows("sprints", "groupId", p.get("groupId")))
                if (!"N".equals(s.get("status")))
                    out.add(obj("sprintId", s.get("id"), "sprintName", s.get("title"), "startDate", s.get("startDate"), "endDate", s.get("endDate"),
                            "createdBy", name(s.get("createdBy"))));
            return arr(out);
        });
        APP.put("fetchSprintDetails", (p, base) -> {
            Map<String, String> s = find("sprints", "id", p.get("sprintId"));
            Map<String, String> g = find("sprintGroups", "id", s.get("groupId"));
            List<String> stories = new ArrayList<>();
            for (Map<String, String> ss : table("sprintStories")) {
                boolean here = ss.get("sprintId").equals(s.get("id"));
                if (!here && !s.get("id").equals(ss.get("fromSprintId"))) continue;
                Map<String, String> e = find("epics", "id", ss.get("storyId"));
                Map<String, String> from = find("sprints", "id", ss.get("fromSprintId")), to = find("sprints", "id", ss.get("sprintId"));
                stories.add(obj("epicId", e.get("id"), "sprintStoryId", ss.get("id"), "epicName", e.get("title"), "checkStatus", here ? "Present" : "Moved",
                        "stageName", find("stages", "id", ss.get("stageId")).get("name"), "stageId", ss.get("stageId"), "customIdValue", e.get("customId"),
                        "point", e.get("points"), "estimated_hour", "0", "estimated_minute", "0", "actual_hour", "0", "actual_minute", "0",
                        "epicStatus", e.get("status"), "Priority", e.get("priority"), "undoStatus", "Done".equals(e.get("status")) ? "Y" : "N",
                        "assigned_from_sprint_title", here && from != null ? from.get("title") : "", "assigned_sprint_title", here ? "" : to.get("title"),
                        "sprintId", ss.get("sprintId")));
            }
            return "[" + obj("sprintId", s.get("id"), "sprintGroupId", g.get("id"), "sprintName", s.get("title"), "sprintGroupName", g.get("name"),
                    "sprintDesc", s.get("comment"), "startDate", s.get("startDate"), "endDate", s.get("endDate")) + "]" + SEP + arr(stories);
        });
        APP.put("fetchAssignSprints", (p, base) -> {
            Map<String, String> cur = find("sprints", "id", p.get("sprintId"));
            List<String> out = new ArrayList<>();
            for (Map<String, String> s : rows("sprints", "groupId", cur.get("groupId")))
                if (!s.get("id").equals(cur.get("id")) && "Y".equals(s.get("status")))
                    out.add(obj("sprintId", s.get("id"), "sprintName", s.get("title"), "startDate", s.get("startDate"), "endDate", s.get("endDate"),
                            "stageName", stagesOf("SG", s.get("groupId")).get(0).get("name")));
            return arr(out);
        });
        APP.put("updateAssignSprints", (p, base) -> {
            Map<String, String> to = find("sprints", "id", p.get("newSprintId"));
            for (String id : ids(p.get("storyCkdId"))) {
                Map<String, String> ss = find("sprintStories", "id", id);
                if (ss == null || !ss.get("sprintId").equals(p.get("oldSprintId"))) continue;
                ss.put("fromSprintId", ss.get("sprintId"));
                ss.put("sprintId", to.get("id"));
                ss.put("stageId", stagesOf("SG", to.get("groupId")).get(0).get("id"));
            }
            return "success";
        });
        APP.put("removeAssignedSprint", (p, base) -> {
            Map<String, String> ss = sprintStory(p.get("storyId"));
            if (ss == null || !ss.get("sprintId").equals(p.get("AssignedSprintId"))) return "";
            unassign(ss);
            return "success";
        });

        // stages: "SG" belong to a sprint group, the others (epic and feature boards) to a project
        APP.put("fetchGroupStages", (p, base) -> stageList(stagesOf("SG", p.get("groupId"))));
        APP.put("fetchSprintStageList", (p, base) -> stageList(stagesOf("SG", p.get("groupId"))));
        APP.put("fetchEpicFeatureStages", (p, base) -> stageList(stagesOf(p.get("type"), p.get("projId"))));
        APP.put("fetchProjValueFunctionality", (p, base) -> stageList(stagesOf(p.get("type"), p.get("projId"))));
        APP.put("insertStage", (p, base) -> {
            addStage(p.get("type"), "SG".equals(p.get("type")) ? p.get("groupId") : p.get("projId"), p.get("stageName"));
            return "success";
        });
        APP.put("updateStage", (p, base) -> {
            find("stages", "id", p.get("stageId")).put("name", p.get("stageName"));
            return "success";
        });
        APP.put("deleteStage", (p, base) -> {
            Map<String, String> st = find("stages", "id", p.get("stageId"));
            for (Map<String, String> ss : table("sprintStories")) if (ss.get("stageId").equals(st.get("id"))) return "exist";
            table("stages").remove(st);
            return "success";
        });
        APP.put("stageReOrder", (p, base) -> {
            Map<String, String> a = find("stages", "id", p.get("currentId")), b = find("stages", "id", p.get("targetId"));
            String pos = a.get("position");
            a.put("position", b.get("position"));
            b.put("position", pos);
            return "success";
        });
        APP.put("moveStoryToStage", (p, base) -> {
            Map<String, String> ss = sprintStory(p.get("storyId"));
            Map<String, String> e = find("epics", "id", p.get("storyId"));
            if (e == null) return "";
            boolean complete = "Completed".equals(p.get("stageAction"));
            // a story is completed only when everyone has completed its tasks; the boards read "Completed" as done
            for (Map<String, String> t : complete ? taskRows("Sprint", e.get("id")) : new ArrayList<Map<String, String>>())
                for (Map<String, String> m : rows("taskUsers", "taskId", t.get("id"))) if (!"Completed".equals(m.get("status"))) return "Incomplete";
            if (ss != null) ss.put("stageId", p.get("stageId"));
            else e.put("stageId", p.get("stageId"));
            e.put("status", complete ? "Done" : "In Progress");
            touch(e, p.get("userId"));
            return complete ? "Completed" : "success";
        });
        APP.put("updateStoryStage", (p, base) -> {
            sprintStory(p.get("storyId")).put("stageId", p.get("stageId"));
            return "[]";
        });
        APP.put("updateEpicStage", (p, base) -> {
            find("epics", "id", p.get("storyId")).put("stageId", p.get("stageId"));
            return "success";
        });

        // scrum boards
        APP.put("fetchSBdataForSprint", (p, base) -> {
            Map<String, String> s = find("sprints", "id", p.get("sprintId"));
            Map<String, String> g = find("sprintGroups", "id", s.get("groupId"));
            return "[" + obj("sprintGroupName", g.get("name"), "sprintName", s.get("title"), "startDate", s.get("startDate"), "endDate", s.get("endDate"),
                    "stageData", raw(stageList(stagesOf("SG", g.get("id")))), "sprintData", raw("[" + board(s, base) + "]")) + "]";
        });
        APP.put("fetchSBdataForGroup", (p, base) -> {
            Map<String, String> g = find("sprintGroups", "id", p.get("groupId"));
            List<String> sprints = new ArrayList<>();
            for (Map<String, String> s : rows("sprints", "groupId", g.get("id"))) if (!"N".equals(s.get("status"))) sprints.add(board(s, base));
            return "[" + obj("sprintgroupName", g.get("name"), "stageData", raw(stageList(stagesOf("SG", g.get("id")))), "sprintData", raw(arr(sprints))) + "]";
        });
        APP.put("fetchEpicScrumData", (p, base) -> {
            List<String> es = new ArrayList<>(), fs = new ArrayList<>();
            for (Map<String, String> e : rows("epics", "projectId", p.get("projId")))
                if (!"S".equals(e.get("type"))) {
                    String type = e.get("type");
                    List<Map<String, String>> st = stagesOf(type, p.get("projId"));
                    if (e.get("stageId").isEmpty()) e.put("stageId", st.get(0).get("id"));
                    ("E".equals(type) ? es : fs).add(obj("storyId", e.get("id"), "parentId", e.get("parentId"), "stageId", e.get("stageId"),
                            "storyName", e.get("title"), "epicStatus", e.get("status"), "points", e.get("points"), "uniqueCust_id", e.get("customId"),
                            "Priority", e.get("priority"), "docExits", has("epicDocs", "epicId", e.get("id")) ? "Y" : "N"));
                }
            List<Map<String, String>> est = stagesOf("E", p.get("projId")), fst = stagesOf("F", p.get("projId"));
            return "[" + obj("columnSize", String.valueOf(Math.max(est.size(), fst.size())), "epicStages", raw(stageList(est)), "epicStageData", raw(arr(es)),
                    "featureStages", raw(stageList(fst)), "featureStageData", raw(arr(fs))) + "]";
        });
        APP.put("updateStatusAndStage", (p, base) -> {
            Map<String, String> e = find("epics", "id", p.get("storyId"));
            e.put("stageId", p.get("stageId"));
            touch(e, p.get("userId"));
            return "success";
        });

        // charts, shown as pages in a WebView
        APP.put("fetchSprintChartDataMobile", (p, base) -> {
            Map<String, String> s = find("sprints", "id", p.get("sprintId"));
            int[] pts = points(s);
            String rows = "chart2".equals(p.get("chartType"))
                    ? "<tr><th>Stage</th><th>Stories</th></tr>" + stageCounts(s)
                    : "<tr><th>Planned points</th><th>Done points</th><th>Remaining points</th></tr><tr><td>" + pts[0] + "</td><td>" + pts[1] + "</td><td>" + (pts[0] - pts[1]) + "</td></tr>";
            return page(s.get("title") + " (" + s.get("startDate") + " - " + s.get("endDate") + ")", rows);
        });
        APP.put("fetchAgileVelocityChart", (p, base) -> {
            StringBuilder b = new StringBuilder("<tr><th>Sprint</th><th>Committed</th><th>Completed</th></tr>");
            for (Map<String, String> s : rows("sprints", "groupId", p.get("sprintGroupId"))) {
                if ("N".equals(s.get("status"))) continue;
                int[] pts = points(s);
                b.append("<tr><td>").append(esc(s.get("title"))).append("</td><td>").append(pts[0]).append("</td><td>").append(pts[1]).append("</td></tr>");
            }
            return page("Velocity: " + find("sprintGroups", "id", p.get("sprintGroupId")).get("name"), b.toString());
        });
        APP.put("fetchAgileDashboradData", (p, base) -> {
            StringBuilder b = new StringBuilder("<tr><th>Type</th><th>Status</th><th>Count</th></tr>");
            for (String type : new String[]{"E", "F", "S"})
                for (String st : new String[]{"Backlog", "Assigned", "In Progress", "Blocked", "Hold", "Done", "Cancel"}) {
                    int n = 0;
                    for (Map<String, String> e : rows("epics", "projectId", p.get("projectId"))) if (type.equals(e.get("type")) && st.equals(e.get("status"))) n++;
                    if (n > 0) b.append("<tr><td>").append(type.equals("E") ? "Epic" : type.equals("F") ? "Feature" : "Story").append("</td><td>").append(st).append("</td><td>").append(n).append("</td></tr>");
                }
            return page("Dashboard: " + find("projects", "id", p.get("projectId")).get("name"), b.toString());
        });

        // epics, features and stories
        APP.put("loadEpicStory", (p, base) -> epicList(p.get("projId"), p.get("userId"), base));
        APP.put("insertEpic", (p, base) -> {
            newEpic(p.get("projId"), "0", "E", p.get("epicName"), p.get("userId"));
            return "success";
        });
        APP.put("insertStory", (p, base) -> {
            newEpic(p.get("projId"), "0".equals(p.get("parentEpicId")) ? p.get("epicId") : p.get("parentEpicId"), p.get("epicType"), p.get("epicName"), p.get("userId"));
            return epicList(p.get("projId"), p.get("userId"), base);
        });
        APP.put("updateEpic", (p, base) -> {
            Map<String, String> e = find("epics", "id", p.get("epicId"));
            e.put("title", p.get("epicName"));
            touch(e, p.get("userId"));
            return "success";
        });
        APP.put("deleteEpic", (p, base) -> {
            deleteTree(p.get("epicID"));
            return "success";
        });
        APP.put("updateEpicStatus", (p, base) -> {
            Map<String, String> e = find("epics", "id", p.containsKey("epicID") ? p.get("epicID") : p.get("epicId"));
            e.put("prevStatus", e.get("status"));
            e.put("status", p.get("epicStatus"));
            touch(e, p.get("userId"));
            if (p.get("epicComment") != null && !p.get("epicComment").isEmpty()) comment("agile", e.get("id"), p.get("userId"), p.get("epicComment"), "0");
            return "[]";
        });
        APP.put("undoStoryStatus", (p, base) -> {
            Map<String, String> e = find("epics", "id", p.get("storyId"));
            e.put("status", e.getOrDefault("prevStatus", "Backlog"));
            return "success";
        });
        APP.put("updatePoint", (p, base) -> {
            find("epics", "id", p.get("epicID")).put("points", p.get("epicPoint"));
            return "success";
        });
        APP.put("insertEpicPriority", (p, base) -> {
            find("epics", "id", p.get("ideaID")).put("priority", p.get("priority"));
            return "success";
        });
        APP.put("updateCustomId", (p, base) -> {
            Map<String, String> e = find("epics", "id", p.get("epicID"));
            for (Map<String, String> o : rows("epics", "projectId", e.get("projectId")))
                if (o != e && o.get("customId").equals(p.get("customId"))) return "exist";
            e.put("customId", p.get("customId"));
            return "success";
        });
        APP.put("getStroyOrderXml", (p, base) -> p.get("storyList"));
        APP.put("updateReorder", (p, base) -> {
            Map<String, String> a = find("epics", "id", p.get("currentId")), b = find("epics", "id", p.get("targetId"));
            String pos = a.get("position");
            a.put("position", b.get("position"));
            b.put("position", pos);
            return epicList(a.get("projectId"), p.get("userId"), base);
        });
        APP.put("loadStories", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> e : children(p.get("epicId"))) out.add(epicRow(e, p.get("userId"), base));
            return arr(out);
        });
        APP.put("insertEpicComment", (p, base) -> {
            comment("agile", p.get("epicID"), p.get("userId"), p.get("epicComment"), "0");
            return "success";
        });
        APP.put("insertEpicDoc", (p, base) -> {
            insert("epicDocs", "epicId", p.get("ideaId") != null ? p.get("ideaId") : p.get("epicId"), "title", p.get("title"), "docId", p.get("docSplitId"), "link", "");
            return "success";
        });
        APP.put("insertEpicLink", (p, base) -> {
            insert("epicDocs", "epicId", p.get("ideaId") != null ? p.get("ideaId") : p.get("epicId"), "title", p.get("title"), "docId", "", "link", p.get("link"));
            return "success";
        });
        APP.put("fetchSharedUserList", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> m : rows("projectUsers", "projectId", p.get("projId"))) {
                if (m.get("userId").equals(p.get("userId"))) continue;
                Map<String, String> sh = share(p.get("ideaID"), m.get("userId"));
                out.add(obj("sharedUserId", m.get("userId"), "sharedWith", name(m.get("userId")), "userRole", m.get("role"), "permission", sh == null ? "R" : sh.get("access")));
            }
            return arr(out);
        });
        APP.put("shareAgile", (p, base) -> {
            for (String kv : ids(p.get("userShareType"))) {
                String[] f = kv.split(":");
                Map<String, String> sh = share(p.get("epicId"), f[0]);
                if (sh == null) sh = insert("epicShares", "epicId", p.get("epicId"), "userId", f[0]);
                sh.put("access", f[1]);
            }
            return "success";
        });
        APP.put("listEpicCollaborators", (p, base) -> collaborators("epicShares", "epicId", p.get("ideaID"), p.get("projId"), base));

        // tasks made from a story (CreateNewTask type "Sprint") or an idea (type "Idea"), in the task lists' shape
        APP.put("listEpicTask", (p, base) -> tasks("Sprint", p.get("ideaID"), p.get("userId"), base));
        APP.put("listIdeaTask", (p, base) -> tasks("Idea", p.get("ideaID"), p.get("userId"), base));

        // defects logged against stories in the company's bug tracker (table logBug) and tied to them by ticket number
        APP.put("fetchDomainData", (p, base) -> {
            Map<String, String> b = find("logBug", "companyId", p.get("companyId"));
            return b == null ? "[]" : "[" + obj("logbug_domain_name", b.get("domain"), "logbug_company_name", b.get("company"), "logbug_app_name", b.get("app")) + "]";
        });
        APP.put("associateDefect", (p, base) -> {
            Map<String, String> e = find("epics", "id", p.get("storyId"));
            insert("defects", "storyId", e.get("id"), "ticketNo", p.get("ticketNo"), "name", e.get("title"), "createdBy", p.get("userId"), "createdDate", now());
            return "success";
        });
        APP.put("fetchDefects", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> d : rows("defects", "storyId", p.get("storyId")))
                out.add(obj("defectId", d.get("id"), "bugTicketId", d.get("ticketNo"), "defectName", d.get("name"), "createdBy", name(d.get("createdBy")),
                        "createdDate", day(d.get("createdDate"))));
            return arr(out);
        });
        APP.put("deleteDefect", (p, base) -> {
            table("defects").remove(find("defects", "id", p.get("defectId")));
            return "success";
        });
        APP.put("fetchDefectDetails", (p, base) -> {
            Map<String, String> d = find("defects", "ticketNo", p.get("ticketNo"));
            Map<String, String> u = find("users", "id", d.get("createdBy"));
            return "[" + obj("BugTicketNumber", d.get("ticketNo"), "StartDate", day(d.get("createdDate")), "EndDate", "", "BugName", d.get("name"),
                    "BugDescription", d.get("name"), "ReportedByName", name(u.get("id")), "ReportedByEmail", u.get("email"), "CreatorComments", "",
                    "CrossReference", find("epics", "id", d.get("storyId")).get("customId"), "Priority", "", "Severity", "", "BugStatus", "Open", "IssueGroup", "") + "]";
        });

        // comments on stories (AgileComments) and ideas (IdeaComments)
        List<String> kinds = List.of("agile", "wsIdea");
        shared("sendComments", kinds, (p, base) -> {
            comment(p.get("menuType"), p.get("menuTypeId"), p.get("userId"), p.get("comments"), "0");
            return comments(p.get("menuType"), p.get("menuTypeId"), base);
        });
        shared("subCommentReply", kinds, (p, base) -> {
            Map<String, String> c = find("comments", "id", p.get("superParentId") != null ? p.get("superParentId") : p.get("feedId"));
            comment(c.get("kind"), c.get("targetId"), p.get("userId"), p.get("comment"), c.get("id"));
            return comments(c.get("kind"), c.get("targetId"), base);
        });
        shared("editConseration", kinds, (p, base) -> {
            Map<String, String> c = find("comments", "id", p.get("feedId"));
            c.put("text", p.get("comments"));
            return comments(c.get("kind"), c.get("targetId"), base);
        });
        APP.put("getEpicComments", (p, base) -> comments("agile", p.get("epicID"), base, Agile::epicComment));
        APP.put("deletecomment", (p, base) -> {
            table("comments").remove(find("comments", "id", p.get("feedId")));
            return "success";
        });
    }

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM-dd-yyyy"), TIME = DateTimeFormatter.ofPattern("hh:mm a");

    static String now() {
        return LocalDateTime.now().withNano(0).toString();
    }

    static String day(String t) {
        return t == null || t.isEmpty() ? "" : LocalDateTime.parse(t).format(DAY);
    }

    static String time(String t) {
        return t == null || t.isEmpty() ? "" : LocalDateTime.parse(t).format(TIME);
    }

    /** The users an epic or an idea is shared with (its shares table and key column), as the collaborator lists read them. */
    static String collaborators(String shares, String col, String id, String projId, String base) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> sh : rows(shares, col, id)) {
            Map<String, String> u = find("users", "id", sh.get("userId"));
            Map<String, String> m = member(projId, u.get("id"));
            out.add(obj("sharedUserId", sh.get("id"), "userId", u.get("id"), "sharedWith", name(u.get("id")), "user_email", u.get("email"),
                    "ImgUrl", img(base, u.get("id")), "sharedAccess", sh.get("access"), "projUserStatus", m == null ? "" : m.get("role")));
        }
        return arr(out);
    }

    static boolean has(String t, String col, String value) {
        return find(t, col, value) != null;
    }

    /** Comma separated ids, empty parts left out. */
    static List<String> ids(String s) {
        List<String> out = new ArrayList<>();
        if (s != null) for (String id : s.split(",")) if (!id.trim().isEmpty()) out.add(id.trim());
        return out;
    }

    static Map<String, String> member(String projectId, String userId) {
        for (Map<String, String> m : rows("projectUsers", "projectId", projectId)) if (m.get("userId").equals(userId)) return m;
        return null;
    }

    /** Hide/unhide (optionType *_hide: D hides, Y shows), active/inactive (Y/A) and delete (N). */
    static String setState(Map<String, String> r, Map<String, String> p) {
        if (p.get("optionType").endsWith("_hide")) r.put("hidden", "D".equals(p.get("status")) ? "Y" : "N");
        else r.put("status", p.get("status"));
        return "success";
    }

    static Map<String, String> sprintStory(String storyId) {
        return find("sprintStories", "storyId", storyId);
    }

    static void unassign(Map<String, String> ss) {
        table("sprintStories").remove(ss);
        find("epics", "id", ss.get("storyId")).put("status", "Backlog");
    }

    static void addStage(String type, String owner, String name) {
        int pos = 0;
        for (Map<String, String> s : table("stages")) if (s.get("type").equals(type) && s.get("owner").equals(owner)) pos = Math.max(pos, Integer.parseInt(s.get("position")) + 1);
        insert("stages", "type", type, "owner", owner, "name", name, "position", String.valueOf(pos));
    }

    /** A board's stages in order; the epic and feature boards get their first stages on first use. */
    static List<Map<String, String>> stagesOf(String type, String owner) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> s : table("stages")) if (s.get("type").equals(type) && s.get("owner").equals(owner)) out.add(s);
        if (out.isEmpty() && !"SG".equals(type)) {
            for (String st : new String[]{"Backlog", "In Progress", "Completed"}) addStage(type, owner, st);
            return stagesOf(type, owner);
        }
        out.sort(Comparator.comparingInt(s -> Integer.parseInt(s.get("position"))));
        return out;
    }

    static String stageList(List<Map<String, String>> stages) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> s : stages) out.add(obj("stageId", s.get("id"), "stageName", s.get("name")));
        return arr(out);
    }

    static String board(Map<String, String> s, String base) {
        List<String> stories = new ArrayList<>();
        for (Map<String, String> ss : rows("sprintStories", "sprintId", s.get("id"))) {
            Map<String, String> e = find("epics", "id", ss.get("storyId"));
            stories.add(obj("storyId", e.get("id"), "sprintStoryId", ss.get("id"), "stageId", ss.get("stageId"), "storyName", e.get("title"),
                    "storyType", e.get("type"), "storySprintStatus", "Y", "Priority", e.get("priority"), "PriorityImg", "", "epicStatus", e.get("status"),
                    "epicStatusImage", "", "stage_backlog", "N", "loadSBStoryUsers", raw(storyUsers(e.get("id"), base)), "uniqueCust_id", e.get("customId"),
                    "points", e.get("points"),
                    "undoStatus", "Done".equals(e.get("status")) ? "Y" : "N", "docExist", has("epicDocs", "epicId", e.get("id")) ? "Y" : "N",
                    "epicCmtsExist", commented("agile", e.get("id")) ? "Y" : "N"));
        }
        return obj("sprintName", s.get("title"), "sprintId", s.get("id"), "storyData", raw(arr(stories)));
    }

    /** The people working on a story's tasks. */
    static String storyUsers(String storyId, String base) {
        List<String> out = new ArrayList<>(), seen = new ArrayList<>();
        for (Map<String, String> t : taskRows("Sprint", storyId))
            for (Map<String, String> m : rows("taskUsers", "taskId", t.get("id")))
                if (!seen.contains(m.get("userId")) && seen.add(m.get("userId")))
                    out.add(obj("userId", m.get("userId"), "userName", name(m.get("userId")), "userImg", img(base, m.get("userId"))));
        return arr(out);
    }

    /** Planned and done story points of a sprint. */
    static int[] points(Map<String, String> s) {
        int[] pts = new int[2];
        for (Map<String, String> ss : rows("sprintStories", "sprintId", s.get("id"))) {
            Map<String, String> e = find("epics", "id", ss.get("storyId"));
            int n = e.get("points").isEmpty() ? 0 : Integer.parseInt(e.get("points"));
            pts[0] += n;
            if ("Done".equals(e.get("status"))) pts[1] += n;
        }
        return pts;
    }

    static String stageCounts(Map<String, String> s) {
        StringBuilder b = new StringBuilder();
        for (Map<String, String> st : stagesOf("SG", s.get("groupId"))) {
            int n = 0;
            for (Map<String, String> ss : rows("sprintStories", "sprintId", s.get("id"))) if (ss.get("stageId").equals(st.get("id"))) n++;
            b.append("<tr><td>").append(esc(st.get("name"))).append("</td><td>").append(n).append("</td></tr>");
        }
        return b.toString();
    }

    static String page(String title, String rows) {
        return "<html><body><h3>" + esc(title) + "</h3><table border=\"1\">" + rows + "</table></body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static Map<String, String> newEpic(String projId, String parentId, String type, String title, String userId) {
        int pos = 0;
        for (Map<String, String> e : rows("epics", "projectId", projId)) pos = Math.max(pos, Integer.parseInt(e.get("position")) + 1);
        return insert("epics", "projectId", projId, "parentId", parentId, "type", type, "title", title, "status", "Backlog", "stageId", "",
                "points", "S".equals(type) ? "0" : "", "priority", "", "customId", "", "position", String.valueOf(pos), "createdBy", userId, "createdAt", now(), "updatedBy", "", "updatedAt", "");
    }

    static void touch(Map<String, String> e, String userId) {
        e.put("updatedBy", userId);
        e.put("updatedAt", now());
    }

    static List<Map<String, String>> children(String parentId) {
        List<Map<String, String>> out = rows("epics", "parentId", parentId);
        out.sort(Comparator.comparingInt(e -> Integer.parseInt(e.get("position"))));
        return out;
    }

    static void deleteTree(String id) {
        for (Map<String, String> c : children(id)) deleteTree(c.get("id"));
        Map<String, String> ss = sprintStory(id);
        if (ss != null) table("sprintStories").remove(ss);
        table("epics").remove(find("epics", "id", id));
    }

    /** A project's epics, newest first, each followed by its features and stories. */
    static String epicList(String projId, String userId, String base) {
        List<Map<String, String>> mains = new ArrayList<>();
        for (Map<String, String> e : rows("epics", "projectId", projId)) if ("0".equals(e.get("parentId"))) mains.add(e);
        mains.sort(Comparator.comparingInt((Map<String, String> e) -> Integer.parseInt(e.get("position"))).reversed());
        List<String> out = new ArrayList<>();
        for (Map<String, String> m : mains) tree(m, userId, base, out);
        return arr(out);
    }

    static void tree(Map<String, String> e, String userId, String base, List<String> out) {
        out.add(epicRow(e, userId, base));
        for (Map<String, String> c : children(e.get("id"))) tree(c, userId, base, out);
    }

    static int level(Map<String, String> e) {
        return "0".equals(e.get("parentId")) ? 0 : 1 + level(find("epics", "id", e.get("parentId")));
    }

    static Map<String, String> share(String epicId, String userId) {
        for (Map<String, String> sh : rows("epicShares", "epicId", epicId)) if (sh.get("userId").equals(userId)) return sh;
        return null;
    }

    /** One row of the epic lists, in the shape AgileEpic and EpicStorydisplay read. */
    static String epicRow(Map<String, String> e, String userId, String base) {
        List<Map<String, String>> kids = children(e.get("id"));
        int total = 0;
        int[] counts = new int[6];
        List<String> st = List.of("Backlog", "Assigned", "Blocked", "Hold", "Done", "Cancel");
        for (Map<String, String> c : all(e.get("id"))) {
            if (!"S".equals(c.get("type"))) continue;
            total += c.get("points").isEmpty() ? 0 : Integer.parseInt(c.get("points"));
            if (st.contains(c.get("status"))) counts[st.indexOf(c.get("status"))]++;
        }
        Map<String, String> ss = sprintStory(e.get("id"));
        Map<String, String> stage = find("stages", "id", ss != null ? ss.get("stageId") : e.get("stageId"));
        Map<String, String> sh = share(e.get("id"), userId);
        Map<String, String> pr = find("projects", "id", e.get("projectId")), bug = find("logBug", "companyId", pr.get("companyId"));
        return obj("epicId", e.get("id"), "title", e.get("title"), "epicTitle", e.get("title"), "type", "0".equals(e.get("parentId")) ? "mainEpic" : "subEpic",
                "mainEpicId", e.get("parentId"), "epicType", e.get("type"), "level", String.valueOf(level(e)), "epicStoryStatus", e.get("status"),
                "epicStoryStage", stage == null ? "" : stage.get("name"), "stageId", e.get("stageId"), "stageName", stage == null ? "" : stage.get("name"),
                "epicPoint", e.get("points"), "totalPoint", String.valueOf(total), "priority", e.get("priority"), "customId", e.get("customId"),
                "uniqueCustomId", e.get("customId"), "createdBy", name(e.get("createdBy")), "createdUserId", e.get("createdBy"),
                "createdDate", day(e.get("createdAt")), "createdTime", time(e.get("createdAt")), "updatedBy", name(e.get("updatedBy")),
                "updatedDate", day(e.get("updatedAt")), "updatedTime", time(e.get("updatedAt")), "userAccess", sh != null ? sh.get("access") : e.get("createdBy").equals(userId) ? "W" : "",
                "Collaboratorsstatus", has("epicShares", "epicId", e.get("id")) ? "Exist" : "", "cmtstatus", commented("agile", e.get("id")) ? "Exist" : "",
                "docstatus", has("epicDocs", "epicId", e.get("id")) ? "Exist" : "", "taskStatus", taskRows("Sprint", e.get("id")).isEmpty() ? "" : "Exist", "storyExist", String.valueOf(kids.size()),
                "storyCount", String.valueOf(kids.size()), "expandTag", "0", "sprintName", ss == null ? "" : find("sprints", "id", ss.get("sprintId")).get("title"),
                "storySprintStatus", ss == null ? "N" : "Y", "storyDefectStatus", has("defects", "storyId", e.get("id")) ? "Exist" : "",
                "logBugIntegrationStatus", bug == null ? "N" : "Y", "logbug_domain_name", bug == null ? "" : bug.get("domain"),
                "logbug_company_name", bug == null ? "" : bug.get("company"), "logbug_app_name", bug == null ? "" : bug.get("app"),
                "currProjId", e.get("projectId"), "ProjectName", pr.get("name"), "imageUrl", base + "/" + pr.get("image"),
                "backlogCount", String.valueOf(counts[0]), "assignedCount", String.valueOf(counts[1]), "blockedCount", String.valueOf(counts[2]),
                "holdCount", String.valueOf(counts[3]), "doneCount", String.valueOf(counts[4]), "cancelCount", String.valueOf(counts[5]));
    }

    static List<Map<String, String>> all(String id) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> c : children(id)) {
            out.add(c);
            out.addAll(all(c.get("id")));
        }
        return out;
    }

    static List<Map<String, String>> taskRows(String type, String sourceId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> t : table("tasks")) if (type.equals(t.get("type")) && sourceId.equals(t.get("sourceId"))) out.add(t);
        return out;
    }

    static String tasks(String type, String sourceId, String userId, String base) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> t : taskRows(type, sourceId)) {
            String row = Tasks.row(t, userId, base);
            out.add(row.substring(0, row.length() - 1) + "," + obj("taskSubject", t.get("title"), "startTime", Tasks.time(t.get("startTime"), "hh:mm a"),
                    "endTime", Tasks.time(t.get("endTime"), "hh:mm a"), "AssignedUsersName", raw(Tasks.users(t, base))).substring(1));
        }
        return arr(out);
    }

    static Map<String, String> comment(String kind, String targetId, String userId, String text, String parentId) {
        return insert("comments", "kind", kind, "targetId", targetId, "userId", userId, "text", text, "parentId", parentId, "createdAt", now());
    }

    static boolean commented(String kind, String targetId) {
        for (Map<String, String> c : rows("comments", "targetId", targetId)) if (c.get("kind").equals(kind)) return true;
        return false;
    }

    /** Comments on an idea or a story, each top-level one (level 1) followed by its replies. */
    static String comments(String kind, String targetId, String base) {
        return comments(kind, targetId, base, Agile::commentRow);
    }

    static String comments(String kind, String targetId, String base, java.util.function.BiFunction<Map<String, String>, String, String> row) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> c : rows("comments", "targetId", targetId))
            if (c.get("kind").equals(kind) && "0".equals(c.get("parentId"))) {
                out.add(row.apply(c, base));
                for (Map<String, String> r : rows("comments", "parentId", c.get("id"))) out.add(row.apply(r, base));
            }
        return arr(out);
    }

    /** A story's comment in the shape AgileComments reads. */
    static String epicComment(Map<String, String> c, String base) {
        boolean main = "0".equals(c.get("parentId"));
        return obj("commentId", c.get("id"), "parent_comment_id", main ? c.get("id") : c.get("parentId"), "level", main ? "1" : "2",
                "commentType", main ? "mainComment" : "subComment", "activityfeed_type", "text", "comment", c.get("text"), "filePath", "",
                "commentedBy", name(c.get("userId")), "commentedById", c.get("userId"), "commentedTime", day(c.get("createdAt")) + " " + time(c.get("createdAt")),
                "imgurl", img(base, c.get("userId")), "epic_id", c.get("targetId"));
    }

    static String commentRow(Map<String, String> c, String base) {
        boolean main = "0".equals(c.get("parentId"));
        return obj("feedId", c.get("id"), "pId", c.get("parentId"), "level", main ? "1" : "2", "commentType", main ? "mainComment" : "subComment",
                "activityfeed_type", "text", "commentData", c.get("text"), "commentedUser", name(c.get("userId")), "UserId", c.get("userId"),
                "CreatedTime", time(c.get("createdAt")), "CreatedDate", day(c.get("createdAt")), "imgName", img(base, c.get("userId")),
                "menuTypeId", c.get("targetId"));
    }

    /** Registers an act that other areas also answer: this one takes the calls of these menu types and passes the rest on. */
    static void shared(String act, List<String> menuTypes, Act a) {
        Server.shared(act, p -> menuTypes.contains(p.get("menuType")), a);
    }
}
