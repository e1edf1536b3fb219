// Stands in for the app's server: tasks and events (the personal, assigned, history and project
// lists, create, edit, delete, status and progress of each participant, dependencies, the
// participants' progress comments and own documents, a task's comment thread) answered from the tasks,
// taskUsers, taskDeps, taskProgress, taskUserDocs and feeds tables.
package backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Server.*;

class Tasks {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM-dd-yyyy");
    static final String[] PRIORITIES = {"", "Very important", "Important", "Medium", "Low", "Very low", "None"};

    static void register() {
        APP.put("fetchMyZoneTasks", (p, base) -> list(p, base, "my"));
        APP.put("fetchAssignedTaskData", (p, base) -> list(p, base, "assigned"));
        APP.put("fetchMyzoneHistoryTasks", (p, base) -> list(p, base, "history"));
        APP.put("FetchHistoryListViewData", (p, base) -> {
            p.put("sortTType", p.get("optionval"));
            p.put("searchWord", p.get("searchText"));
            return list(p, base, "history");
        });
        APP.put("fetchTeamZoneTasks", (p, base) -> {
            p.put("sortTType", p.get("sortTaskType"));
            p.put("searchWord", p.get("text"));
            List<String> rows = new ArrayList<>();
            List<Map<String, String>> all = select(p, "project");
            int from = Integer.parseInt(p.get("index")), n = Integer.parseInt(p.get("limit"));
            for (int i = from; i < Math.min(all.size(), from + n); i++) rows.add(row(all.get(i), p.get("userId"), base));
            return Calendar.dates(p, arr(rows) + "~##@@##~" + all.size());
        });
        APP.put("ChangeTaskStatus", (p, base) -> {
            Map<String, String> m = member(p.get("taskId"), p.get("userId"));
            if (m == null) return "";
            m.put("status", "Reopen".equals(p.get("userTaskStatus")) ? "Inprogress" : p.get("userTaskStatus"));
            if ("Reopen".equals(p.get("userTaskStatus"))) m.put("complPerc", "0");
            return "success";
        });
        APP.put("taskProject", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> m : table("projectUsers"))
                if (m.get("userId").equals(p.get("userId"))) {
                    Map<String, String> pr = find("projects", "id", m.get("projectId"));
                    out.add(obj("projectId", pr.get("id"), "projectName", pr.get("name"), "projImage", base + "/" + pr.get("image")));
                }
            return arr(out);
        });
        APP.put("fetchTopicProjectList", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> m : table("projectUsers"))
                if (m.get("userId").equals(p.get("userId")))
                    out.add(obj("projId", m.get("projectId"), "projName", find("projects", "id", m.get("projectId")).get("name")));
            return arr(out) + "~##@@##~" + out.size();
        });
        APP.put("loadTaskUsers", (p, base) -> {
            List<String> out = new ArrayList<>();
            String proj = p.get("projectId");
            for (Map<String, String> u : table("users"))
                if (u.get("companyId").equals(p.get("companyId")) && !"I".equals(u.get("status"))
                        && (proj == null || proj.isEmpty() || proj.equals("0") || projectMember(proj, u.get("id"))))
                    out.add(obj("userId", u.get("id"), "userName", name(u.get("id")), "userEmail", u.get("email"),
                            "imgurl", img(base, u.get("id"))));
            return arr(out);
        });
        APP.put("createTaskNewUI", (p, base) -> {
            Map<String, String> t = insert("tasks", "companyId", p.get("companyId"), "createdBy", p.get("userId"),
                    "createdAt", LocalDateTime.now().toString(), "sourceId", p.get("sourceId"));
            save(t, p);
            return "success-@@##$$-" + t.get("id");
        });
        APP.put("taskUpdate", (p, base) -> {
            Map<String, String> t = find("tasks", "id", p.get("eId"));
            if (t == null) return "";
            save(t, p);
            return "success";
        });
        APP.put("deleteTask", (p, base) -> {
            String done = "Task not found";
            for (String id : p.get("taskId").split(",")) { // a workflow sends the ids of all its steps
                Map<String, String> t = find("tasks", "id", id.trim());
                if (t == null) continue;
                table("tasks").remove(t);
                if ("yes".equals(p.get("confirmation"))) // one mail to each of the task's users, before they are removed
                    for (Map<String, String> m : rows("taskUsers", "taskId", t.get("id")))
                        insert("mails", "to", find("users", "id", m.get("userId")).get("email"), "kind", "taskDeleted", "taskId", t.get("id"), "userId", m.get("userId"), "time", LocalDateTime.now().toString());
                for (String tb : new String[]{"taskUsers", "taskDeps", "taskProgress"}) table(tb).removeIf(r -> t.get("id").equals(r.get("taskId")));
                done = "Task deleted successfully";
            }
            return done;
        });
        Server.Act details = (p, base) -> {
            Map<String, String> t = find("tasks", "id", p.get("taskId"));
            return t == null ? "[]" : "[" + detail(t, base) + "]" + (p.containsKey("taskStatus") ? "~##@@##~" + Calendar.participants(t) : "");
        };
        APP.put("getMyHisrotyTaskDetails", details);
        APP.put("getHistoryMyTaskDetails", details);
        APP.put("saveUserCommentsForTask", (p, base) -> {
            Map<String, String> m = member(p.get("taskId"), p.get("userId"));
            if (m == null) return "";
            int mins = num(m.get("actHrs")) * 60 + num(m.get("actMins")) + num(p.get("workingHours")) * 60 + num(p.get("workingMinutes"));
            m.put("actHrs", String.valueOf(mins / 60));
            m.put("actMins", String.valueOf(mins % 60));
            if (!p.get("taskCompAmount").isEmpty()) m.put("complPerc", p.get("taskCompAmount"));
            if ("100".equals(m.get("complPerc"))) m.put("status", "Completed");
            insert("taskProgress", "taskId", m.get("taskId"), "userId", m.get("userId"), "comment", p.get("taskCompComm"),
                    "percent", m.get("complPerc"), "hrs", String.valueOf(num(p.get("workingHours"))),
                    "mins", String.valueOf(num(p.get("workingMinutes"))), "time", LocalDateTime.now().toString());
            return "success";
        });
        APP.put("getUserCommentsForTask", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> c : table("taskProgress"))
                if (c.get("taskId").equals(p.get("taskId")) && c.get("userId").equals(p.get("user_id")))
                    out.add(obj("commentId", c.get("id"), "type", "mainComment", "taskComment", c.get("comment"),
                            "commentedDate", c.get("time").substring(0, 16).replace('T', ' '), "taskPercentage", c.get("percent"),
                            "workingHour", c.get("hrs"), "workingMinute", c.get("mins")));
            return arr(out);
        });
        APP.put("fetchTasksListForDep", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> t : table("tasks"))
                if ("Tasks".equals(t.get("type")) && (p.get("projectId").equals(t.get("projectId")) || involved(t, p.get("userId"))))
                    out.add(obj("id", t.get("id"), "taskName", t.get("title"), "task_created_by", name(t.get("createdBy")),
                            "taskStatusImage", base + "/images/" + status(t) + ".png", "startDate", t.get("start"), "endDate", t.get("end")));
            return arr(out);
        });
        APP.put("fetchAlreadyExistingDepTasks", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> d : table("taskDeps"))
                if (d.get("taskId").equals(p.get("taskId"))) {
                    Map<String, String> t = find("tasks", "id", d.get("depTaskId"));
                    if (t != null) out.add(obj("id", t.get("id"), "taskName", t.get("title"), "fromDate", t.get("start"), "toDate", t.get("end"), "type", "E"));
                }
            return arr(out);
        });
        APP.put("deleteExtDepTask", (p, base) -> {
            boolean gone = table("taskDeps").removeIf(d -> d.get("taskId").equals(p.get("taskId")) && d.get("depTaskId").equals(p.get("depTaskId")));
            return gone ? "success" : "";
        });
        APP.put("getUserLevelTaskDocumentsLinks", (p, base) -> userDocs(p.get("taskId"), p.get("userId"), base));
        APP.put("insertTaskLinkOfUser", (p, base) -> {
            if (member(p.get("taskId"), p.get("userId")) == null) return "";
            Map<String, String> d = find("docs", "id", p.get("docId"));   // a repository document comes by its id
            insert("taskUserDocs", "taskId", p.get("taskId"), "userId", p.get("userId"), "kind", d == null ? "Link" : "Document", "title", p.get("title"),
                    "link", p.get("link"), "file", d == null ? "" : d.get("file"), "createdAt", LocalDate.now().format(DAY));
            return "success";
        });
        shared("CommonUpload", p -> "workspaceTaskUserUpload".equals(p.get("type")), (p, base) -> {
            String file = p.get("uploadfile");
            if (file == null || member(p.get("sourceId"), p.get("userId")) == null) return "";
            insert("taskUserDocs", "taskId", p.get("sourceId"), "userId", p.get("userId"), "kind", "Document",
                    "title", file.substring(file.lastIndexOf('/') + 1), "link", "", "file", file, "createdAt", LocalDate.now().format(DAY));
            return "success";
        });
        APP.put("deleteUserLevelTaskDocuments", (p, base) -> table("taskUserDocs").remove(find("taskUserDocs", "id", p.get("taskDocId"))) ? "Deleted successfully" : "");
        // a task's comment thread (Comment_Zone) is kept with the project conversation
        shared("postActivityFeed", p -> "Tasks".equals(p.get("menuType")), (p, base) -> {
            Feed.post(p, p.get("comments"), null);
            return "success";
        });
        shared("replyOnUserComment", p -> "Tasks".equals(p.get("menuType")), (p, base) -> {
            Feed.post(p, p.get("comment"), p.get("feedId"));
            return "success";
        });
        shared("postEditedComment", p -> "Tasks".equals(p.get("menuType")), (p, base) -> {
            Map<String, String> f = find("feeds", "id", p.get("feedId"));
            if (f == null) return "";
            f.put("comment", p.get("comments"));
            return "success";
        });
        shared("CommonVoiceRecording", p -> "Tasks".equals(p.get("postMenuType")), (p, base) -> {
            if (p.get("uploadfile") == null) return "";
            p.put("menuType", "Tasks");
            p.put("menuTypeId", p.get("menutypeId"));
            String file = p.get("uploadfile");
            Feed.post(p, file.substring(file.lastIndexOf('/') + 1), "0".equals(p.get("feedId")) ? null : p.get("feedId")).putAll(Map.of("file", file, "kind", "voice"));
            return "success";
        });
        APP.put("fetchParticipants", (p, base) -> {
            Map<String, String> t = find("tasks", "id", p.get("projId"));
            return t == null ? "[]" : users(t, base);
        });
        // the users a comment may mention outside a task: the company's active users
        APP.put("fetchAllUsersListForSpecChar", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> u : table("users"))
                if (u.get("companyId").equals(p.get("companyId")) && !"I".equals(u.get("status"))) out.add(obj("userId", u.get("id"), "userName", name(u.get("id"))));
            return arr(out);
        });
        APP.put("FetchSubTaskInListView", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> d : table("taskDeps"))
                if (d.get("taskId").equals(p.get("taskId"))) {
                    Map<String, String> t = find("tasks", "id", d.get("depTaskId"));
                    if (t != null) out.add(obj("taskId", t.get("id"), "taskName", t.get("title"), "createdBy", name(t.get("createdBy")),
                            "startDate", t.get("start"), "endDate", t.get("end"), "taskStatusImage", "images/" + status(t) + ".png",
                            "PriorityImage", "images/idea_priority_" + t.get("priority") + ".png", "assImg", raw(users(t, base)),
                            "depId", deps(t.get("id")).isEmpty() ? "No" : "Y"));
                }
            return arr(out);
        });
    }

    /** A participant's own documents and links of a task. */
    static String userDocs(String taskId, String userId, String base) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> d : table("taskUserDocs"))
            if (d.get("taskId").equals(taskId) && d.get("userId").equals(userId)) {
                boolean link = d.get("kind").equals("Link");
                String url = link ? d.get("link") : base + "/" + d.get("file");
                out.add(obj("task_document_id", d.get("id"), "id", d.get("id"), "document_title", d.get("title"), "title", d.get("title"),
                        "Name", d.get("title"), "document_physical_name", link ? d.get("link") : d.get("title"), "document_type", d.get("kind"),
                        "documentType", d.get("kind"), "url", url, "downloadUrl", url, "fullName", name(userId), "createdBy", name(userId),
                        "createdDate", d.get("createdAt"), "task_type", "Tasks", "tasknameval", "", "FFdocument_id", d.get("id")));
            }
        return arr(out);
    }

    /** The tasks a list shows: "my" those the user takes part in or created, "assigned" those the user created, "history" finished ones of either, "project" those of a project. */
    static List<Map<String, String>> select(Map<String, String> p, String kind) {
        String user = p.get("userId"), filter = p.getOrDefault("sortTType", ""), word = p.getOrDefault("searchWord", "");
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> t : table("tasks")) {
            String st = status(t);
            boolean in = kind.equals("my") ? involved(t, user)
                    : kind.equals("assigned") ? user.equals(t.get("createdBy"))
                    : kind.equals("history") ? involved(t, user) && (st.equals("Completed") || st.equals("NotCompleted"))
                    : t.get("projectId").equals(p.get("projId"));
            if (in && Calendar.onDay(t, p.get("presentDate")) && matches(t, st, filter == null ? "" : filter) && (word == null || t.get("title").toLowerCase().contains(word.toLowerCase())))
                out.add(t);
        }
        String sort = p.getOrDefault("sortVal", "");
        Comparator<Map<String, String>> c = sort.equals("name") ? Comparator.comparing(t -> t.get("title").toLowerCase())
                : sort.equals("createdby") ? Comparator.comparing(t -> name(t.get("createdBy")))
                : sort.equals("assignedto") ? Comparator.comparing(t -> names(t))
                : sort.equals("priority") ? Comparator.comparing(t -> t.get("priority").equals("0") ? 9 : num(t.get("priority")))
                : sort.equals("type") ? Comparator.comparing(t -> t.get("type"))
                : sort.equals("created_timestamp") ? Comparator.comparing((Map<String, String> t) -> t.get("createdAt")).reversed()
                : Comparator.comparing(t -> num(t.get("id")));
        out.sort(c);
        return out;
    }

    static boolean matches(Map<String, String> t, String st, String f) {
        String type = t.get("type");
        switch (f) {
            case "": return true;
            case "Tasks": case "task": return type.equals("Tasks");
            case "ConversationTasks": return type.equals("Tasks") && num(t.get("sourceId")) > 0;
            case "workflow": return type.equals("Workflow");
            case "document": return type.equals("Document") || type.equals("WorkspaceDocument");
            case "EmailTasks": return type.equals("Email");
            case "idea": return type.equals("Idea");
            case "sprint": return type.equals("Sprint");
            case "HighlightTasks": return type.equals("Highlight");
            case "Event": return type.equals("Event");
            default: return st.equals(f);
        }
    }

    static String list(Map<String, String> p, String base, String kind) {
        List<String> rows = new ArrayList<>();
        for (Map<String, String> t : select(p, kind)) rows.add(row(t, p.get("userId"), base));
        return Calendar.dates(p, arr(rows));
    }

    /** One list row; the lists read different names for the same fields, so each is given under each name. */
    static String row(Map<String, String> t, String userId, String base) {
        Map<String, String> me = member(t.get("id"), userId);
        Map<String, String> pr = find("projects", "id", t.get("projectId"));
        int[] act = actual(t);
        String st = status(t), mine = me == null ? "" : me.get("status"), dep = deps(t.get("id")).isEmpty() ? "" : "Y";
        return obj("id", t.get("id"), "taskId", t.get("id"), "task_id", t.get("id"), "title", t.get("title"), "taskSub", t.get("title"),
                "taskType", t.get("type"), "task_type", t.get("type"), "source_id", num(t.get("sourceId")) + "",
                "tskUserStatus", st, "taskStatusImageTitle", st, "userCompletedStatus", st, "userTaskStatus", mine,
                "createdBy", name(t.get("createdBy")), "taskStartDate", t.get("start"), "taskEndDate", t.get("end"),
                "startDate", t.get("start"), "endDate", t.get("end"), "start", t.get("start"), "end", t.get("end"),
                "taskstarttime", time(t.get("startTime"), "hh:mm:ss a"), "taskendtime", time(t.get("endTime"), "hh:mm:ss a"),
                "tEstHrs", t.get("estHrs"), "tEstMins", t.get("estMins"), "estimatedHour", t.get("estHrs"), "estimatedMinute", t.get("estMins"),
                "act_hour", String.valueOf(me == null ? act[0] : num(me.get("actHrs"))), "act_minute", String.valueOf(me == null ? act[1] : num(me.get("actMins"))),
                "actualHour", String.valueOf(act[0]), "actualMinute", String.valueOf(act[1]),
                "projName", pr == null ? "" : pr.get("name"), "projimagePathUrl", pr == null ? "" : base + "/" + pr.get("image"),
                "Priority", t.get("priority"), "priority", t.get("priority"), "dep_task_id", dep, "tempId", "", "workflow_id", t.getOrDefault("workflowId", "0"),
                "trending", "-", "cmnts", String.valueOf(comments(t.get("id"))), "assImg", raw(users(t, base)));
    }

    static String detail(Map<String, String> t, String base) {
        Map<String, String> pr = find("projects", "id", t.get("projectId"));
        int[] act = actual(t);
        List<String> parts = new ArrayList<>();
        for (Map<String, String> m : table("taskUsers"))
            if (m.get("taskId").equals(t.get("id"))) {
                Map<String, String> u = find("users", "id", m.get("userId"));
                boolean progress = false;
                for (Map<String, String> c : table("taskProgress")) progress |= c.get("taskId").equals(t.get("id")) && c.get("userId").equals(u.get("id"));
                parts.add(obj("user_id", u.get("id"), "userId", u.get("id"), "taskId", t.get("id"), "userName", name(u.get("id")),
                        "fname", u.get("firstName"), "userEmail", u.get("email"), "imageUrl", img(base, u.get("id")),
                        "usertaskstatus", m.get("status"), "status", m.get("status"), "complPerc", m.get("complPerc"),
                        "userTotalActualhour", m.get("actHrs"), "userTotalActualminute", m.get("actMins"),
                        "userEsthour", m.get("estHrs"), "userEstminute", m.get("estMins"),
                        "userLevelCommentIcon", progress ? "Y" : "N", "userLevelDocumentIcon", userDocs(t.get("id"), u.get("id"), base).equals("[]") ? "N" : "Y",
                        "historyData", "[]")); // sprint tasks: the stand-in keeps no earlier sprints of a task
            }
        List<String> codes = new ArrayList<>();
        for (Map<String, String> c : table("projectCodes"))
            if (c.get("projectId").equals(t.get("projectId"))) codes.add(obj("codeId", c.get("id"), "quote", c.get("code")));
        return obj("taskId", t.get("id"), "taskType", t.get("type"), "taskfullname", t.get("title"), "taskDescription", t.get("description"),
                "start", t.get("start"), "startTime", time(t.get("startTime"), "hh:mm a"), "end", t.get("end"),
                "compTime", time(t.get("endTime"), "hh:mm a"), "createdBy", name(t.get("createdBy")),
                "createdByimageUrl", img(base, t.get("createdBy")), "owner_id", t.get("createdBy"),
                "projectId", t.get("projectId"), "projName", pr == null ? "" : pr.get("name"),
                "projimagePathUrl", pr == null ? "" : base + "/" + pr.get("image"), "trending", "-", "eventPlace", t.get("place"),
                "Priority", t.get("priority"), "priorityName", PRIORITIES[Math.min(num(t.get("priority")), 6)],
                "task_remainder", t.get("reminder"), "task_remainder_type", t.get("reminderType"),
                "estimatedHour", t.get("estHrs"), "estimatedMinute", t.get("estMins"),
                "actualHour", String.valueOf(act[0]), "actualMinute", String.valueOf(act[1]), "docIconStatus", find("taskDocs", "taskId", t.get("id")) == null ? "N" : "Y",
                "sprintId", t.get("sprintId"), "sprintGrpId", t.get("sprintGrpId"), "sprintName", "", "sprintGroupName", "",
                "srcId", t.get("sourceId"), "workflowId", t.getOrDefault("workflowId", "0"), "taskParticipant", arr(parts), "taskCodes", arr(codes));
    }

    /** Writes the task's fields and its participants from a create or update request. */
    static void save(Map<String, String> t, Map<String, String> p) {
        String proj = p.get("taskProject");
        t.put("projectId", proj == null || proj.trim().isEmpty() ? "0" : proj.trim());
        t.put("type", p.get("taskType"));
        t.put("title", p.get("title"));
        t.put("description", p.get("description"));
        t.put("start", p.get("start"));
        t.put("end", p.get("end"));
        t.put("startTime", clock(p.get("startTime")));
        t.put("endTime", clock(p.get("endTime")));
        t.put("estHrs", String.valueOf(num(p.get("estimatedHour"))));
        t.put("estMins", String.valueOf(num(p.get("estimatedMinute"))));
        t.put("priority", String.valueOf(num(p.get("priorityId"))));
        t.put("reminder", p.get("reminder").startsWith("-") ? "" : p.get("reminder"));
        t.put("reminderType", p.get("reminderType"));
        t.put("place", p.get("place"));
        t.put("sprintId", p.get("sprintId"));
        t.put("sprintGrpId", p.get("sprintGrpId"));
        for (String d : p.get("saveDocTaskIds").split(",")) {   // repository documents picked for the task, by their ids
            Map<String, String> doc = find("docs", "id", d);
            if (doc != null) Calendar.doc(t.get("id"), "", p.get("userId"), doc.get("title"), doc.get("file"), d);
        }
        for (String d : p.get("dependencyTaskId").split(","))
            if (!d.isEmpty() && find("tasks", "id", d.split(":")[0]) != null) insert("taskDeps", "taskId", t.get("id"), "depTaskId", d.split(":")[0]);
        if (p.containsKey("removeEmailId"))
            for (String r : p.get("removeEmailId").split(","))
                if (!r.isEmpty()) table("taskUsers").remove(member(t.get("id"), r.substring(r.lastIndexOf('_') + 1)));
        Matcher m = Pattern.compile("<user><id>(\\d+)</id>.*?<estHr>(\\d*)</estHr><estMin>(\\d*)</estMin></user>").matcher(p.get("userXml"));
        while (m.find()) {
            Map<String, String> u = member(t.get("id"), m.group(1));
            if (u == null) u = insert("taskUsers", "taskId", t.get("id"), "userId", m.group(1), "status", "Created", "complPerc", "0", "actHrs", "0", "actMins", "0");
            u.put("estHrs", String.valueOf(num(m.group(2))));
            u.put("estMins", String.valueOf(num(m.group(3))));
        }
    }

    /** The task's status from its participants: none is InComplete, all done is Completed, past its end NotCompleted, else InProgress. */
    static String status(Map<String, String> t) {
        int n = 0, done = 0;
        for (Map<String, String> m : table("taskUsers"))
            if (m.get("taskId").equals(t.get("id"))) {
                n++;
                if ("Completed".equals(m.get("status"))) done++;
            }
        if (n == 0) return "InComplete";
        if (done == n) return "Completed";
        try {
            if (LocalDate.parse(t.get("end"), DAY).atTime(LocalTime.parse(t.get("endTime"))).isBefore(LocalDateTime.now())) return "NotCompleted";
        } catch (Exception e) {
            // a task without a readable end is still in progress
        }
        return "InProgress";
    }

    static Map<String, String> member(String taskId, String userId) {
        for (Map<String, String> m : table("taskUsers"))
            if (m.get("taskId").equals(taskId) && m.get("userId").equals(userId)) return m;
        return null;
    }

    static boolean involved(Map<String, String> t, String userId) {
        return userId.equals(t.get("createdBy")) || member(t.get("id"), userId) != null;
    }

    static boolean projectMember(String projectId, String userId) {
        for (Map<String, String> m : table("projectUsers"))
            if (m.get("projectId").equals(projectId) && m.get("userId").equals(userId)) return true;
        return false;
    }

    static List<String> deps(String taskId) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> d : table("taskDeps")) if (d.get("taskId").equals(taskId)) out.add(d.get("depTaskId"));
        return out;
    }

    static int comments(String taskId) {
        int n = 0;
        for (Map<String, String> c : table("feeds")) if ("Tasks".equals(c.get("menuType")) && taskId.equals(c.get("menuTypeId"))) n++;
        return n;
    }

    static int[] actual(Map<String, String> t) {
        int mins = 0;
        for (Map<String, String> m : table("taskUsers"))
            if (m.get("taskId").equals(t.get("id"))) mins += num(m.get("actHrs")) * 60 + num(m.get("actMins"));
        return new int[]{mins / 60, mins % 60};
    }

    static String users(Map<String, String> t, String base) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> m : table("taskUsers"))
            if (m.get("taskId").equals(t.get("id")))
                out.add(obj("userId", m.get("userId"), "userName", name(m.get("userId")), "username", name(m.get("userId")), "userImgExtn", "png"));
        return arr(out);
    }

    static String names(Map<String, String> t) {
        StringBuilder b = new StringBuilder();
        for (Map<String, String> m : table("taskUsers")) if (m.get("taskId").equals(t.get("id"))) b.append(name(m.get("userId"))).append(',');
        return b.toString();
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** A time as the app sends it ("14:30", "02:30 PM", "014:30 AM") in 24-hour "HH:mm". */
    static String clock(String s) {
        Matcher m = Pattern.compile("(\\d{1,3}):(\\d{2})\\s*([AaPp][Mm])?").matcher(s == null ? "" : s);
        if (!m.find()) return "00:00";
        int h = Integer.parseInt(m.group(1)) % 100;
        if (m.group(3) != null && h <= 12) h = h % 12 + (m.group(3).equalsIgnoreCase("pm") ? 12 : 0);
        return String.format("%02d:%s", h, m.group(2));
    }

    static String time(String hhmm, String pattern) {
        return LocalTime.parse(hhmm).format(DateTimeFormatter.ofPattern(pattern, java.util.Locale.US));
    }
}
