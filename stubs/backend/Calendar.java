// Stands in for the app's server: the task calendars (a day's tasks), a participant's task and event
// details, completion and comments, and the documents and links of tasks and workflows, answered
// from the tasks, taskUsers, taskProgress and taskDocs tables; uploaded files are kept in FILES.
package backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.Server.*;

class Calendar {
    static final DateTimeFormatter PICKED = DateTimeFormatter.ofPattern("yyyy-M-d"),
            SHOWN = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US);

    static void register() {
        APP.put("getMyTaskDetails", (p, base) -> {
            Map<String, String> t = find("tasks", "id", p.get("taskId"));
            if (t == null) return "";
            Map<String, String> me = Tasks.member(t.get("id"), p.get("userId")), pr = find("projects", "id", t.get("projectId"));
            String status = me == null ? "" : me.get("status").equals("Inprogress") ? "InProgress" : me.get("status");
            String detail = obj("taskId", t.get("id"), "taskType", t.get("type"), "taskSubj", t.get("title"), "taskDescription", t.get("description"),
                    "createdBy", name(t.get("createdBy")), "ownerId", t.get("createdBy"), "start", t.get("start") + " " + t.get("startTime"),
                    "end", t.get("end") + " " + t.get("endTime"), "PriorityValue", Tasks.PRIORITIES[Math.min(Tasks.num(t.get("priority")), 6)],
                    "projectId", t.get("projectId"), "projName", pr == null ? "" : pr.get("name"), "userStatus", status, "location", t.get("place"),
                    "estimatedHour", t.get("estHrs"), "estimatedMinute", t.get("estMins"), "DocId", "", "DocumentName", "", "DocumentType", "");
            if (p.getOrDefault("parId", "").startsWith("myEvent"))
                return "[" + detail + "]~##@@##~" + participants(t) + "~##@@##~" + arr(comments(t.get("id"), p.get("userId")));
            List<String> users = new ArrayList<>(), codes = new ArrayList<>();
            for (Map<String, String> m : table("taskUsers"))
                if (m.get("taskId").equals(t.get("id")))
                    users.add(obj("userId", m.get("userId"), "NAME", name(m.get("userId")), "display_status", m.get("status"),
                            "estHr", m.get("estHrs") + ":" + m.get("estMins"), "task_user_percentage", m.get("complPerc"),
                            "working_hours", m.get("actHrs"), "workingh_hours", m.get("actMins"), "userData", ""));
            for (Map<String, String> c : table("taskCodes"))
                if (c.get("projectId").equals(t.get("projectId"))) codes.add(obj("codeId", c.get("id"), "quote", c.get("quote")));
            return "[" + detail + "]~##@@##~" + arr(codes) + "~##@@##~" + arr(users);
        });
        // the user's tasks on a day picked in the month calendar
        APP.put("fetchMyTaskData", (p, base) -> {
            Map<String, String> q = new java.util.HashMap<>();
            q.put("userId", p.get("userId"));
            q.put("presentDate", p.get("date"));
            List<String> out = new ArrayList<>();
            for (Map<String, String> t : Tasks.select(q, "my")) out.add(assigned(t, p.get("userId"), base));
            return arr(out);
        });
        APP.put("updateUserCompletion", (p, base) -> {
            Map<String, String> m = Tasks.member(p.get("taskId"), p.get("userId"));
            if (m == null) return "You are not a participant of this task";
            String amount = p.getOrDefault("taskCompAmount", ""), action = p.getOrDefault("tAction", "");
            if (!amount.isEmpty()) m.put("complPerc", amount);
            int mins = Tasks.num(m.get("actHrs")) * 60 + Tasks.num(m.get("actMins")) + Tasks.num(p.get("workingHours")) * 60 + Tasks.num(p.get("workingMinutes"));
            m.put("actHrs", String.valueOf(mins / 60));
            m.put("actMins", String.valueOf(mins % 60));
            m.put("status", !action.isEmpty() ? action.replace("In Progress", "Inprogress") : "100".equals(m.get("complPerc")) ? "Completed" : "Inprogress");
            if (!p.getOrDefault("taskCompComm", "").isEmpty()) progress(p.get("taskId"), p.get("userId"), p.get("taskCompComm"), m.get("complPerc"));
            return "Task updated successfully";
        });
        // an event participant's comments share taskProgress with the task progress comments
        APP.put("getUserComments", (p, base) -> arr(comments(p.get("taskId"), p.get("user_id"))));
        APP.put("saveComment", (p, base) -> {
            if (find("tasks", "id", p.get("taskId")) == null) return "";
            Map<String, String> m = Tasks.member(p.get("taskId"), p.get("user_id"));
            progress(p.get("taskId"), p.get("user_id"), p.get("taskCompComm"), m == null ? "0" : m.get("complPerc"));
            return "Comment saved successfully";
        });
        APP.put("editMyTaskCalendarComment", (p, base) -> {
            Map<String, String> c = find("taskProgress", "id", p.get("commId"));
            if (c == null || !c.get("userId").equals(p.get("userId"))) return "";
            c.put("comment", p.get("value"));
            return "success";
        });

        // a task's documents and links
        // a document uploaded to the task is fetched by its own id (Wsdownloadfile), one taken from the repository by the repository's (fileDownload)
        APP.put("fetchTaskDocuments", (p, base) -> {
            List<String> docs = new ArrayList<>(), links = new ArrayList<>();
            for (Map<String, String> d : table("taskDocs"))
                if (d.get("taskId").equals(p.get("taskId"))) {
                    boolean own = d.get("docId").isEmpty();
                    (d.get("kind").equals("Link") ? links : docs).add(listed(d.get("id"), d.get("title"), d.get("kind").equals("Link") ? d.get("link") : null,
                            d.get("createdAt"), name(d.get("userId")), "docid", own ? d.get("id") : d.get("docId"),
                            "doclocation", own ? "Workspace" : "repository", "downloadUrl", base + "/" + d.get("file")));
                }
            return arr(docs) + "#@@#" + arr(links);
        });
        // an epic's or story's documents and links (the agile area's epicDocs)
        APP.put("listAgileDocs", (p, base) -> {
            List<String> docs = new ArrayList<>(), links = new ArrayList<>();
            for (Map<String, String> d : table("epicDocs"))
                if (d.get("epicId").equals(p.get("ideaId")))
                    (d.get("link").isEmpty() ? docs : links).add(listed(d.get("id"), d.get("title"), d.get("link").isEmpty() ? null : d.get("link"), "", ""));
            return arr(docs) + "~##@@##~" + arr(links);
        });
        APP.put("deleteEpicDoc", (p, base) -> table("epicDocs").remove(find("epicDocs", "id", p.get("epicDocId"))) ? "Document deleted successfully" : "");
        APP.put("deleteEpicLink", (p, base) -> table("epicDocs").remove(find("epicDocs", "id", p.get("linkId"))) ? "Link deleted successfully" : "");
        APP.put("updateEpicDoc", (p, base) -> {
            Map<String, String> d = find("epicDocs", "id", p.get("epicDocId"));
            if (d == null) return "";
            d.put("title", p.get("title"));
            return "success";
        });
        APP.put("updateEpicLink", (p, base) -> {
            Map<String, String> d = find("epicDocs", "id", p.get("epicLinkId"));
            if (d == null) return "";
            d.put("title", p.get("title"));
            d.put("link", p.get("link"));
            return "Link updated successfully";
        });
        APP.put("downloadfile", (p, base) -> {
            Map<String, String> e = find("epicDocs", "id", p.get("docId")), d = e == null ? null : find("docs", "id", e.get("docId"));
            return d == null ? "" : base + "/" + d.get("file") + "~##@@##~" + d.get("title");
        });
        APP.put("getTaskDocuments", (p, base) -> docs("taskId", p.get("docTaskId"), base));
        APP.put("insertTaskLink", (p, base) -> link(p.get("taskId"), "", p));
        APP.put("insertTaskLevelLink", (p, base) -> link(p.get("taskId"), "", p));
        APP.put("deleteTaskLink", (p, base) -> drop(p.get("taskLinkId")));
        APP.put("deleteTaskDocuments", (p, base) -> drop(p.get("taskDocId")));
        APP.put("deleteTaskLevelDocumentsLinks", (p, base) -> drop(p.get("docId")));
        APP.put("insertTaskDoc", (p, base) -> {
            Map<String, String> r = find("docs", "id", p.get("docSplitId"));
            if (r == null || find("tasks", "id", p.get("taskId")) == null) return "";
            doc(p.get("taskId"), "", p.get("userId"), r.get("title"), r.get("file"), r.get("id"));
            return "Document added successfully";
        });
        // the explorer sends the file as a part named after the file
        APP.put("taskFileUploadFromSystem", (p, base) -> {
            if (find("tasks", "id", p.get("taskId")) == null) return "";
            for (String v : p.values())
                if (v.startsWith("uploads/")) doc(p.get("taskId"), "", p.get("userId"), v.substring(v.lastIndexOf('/') + 1), v, "");
            return "success";
        });
        shared("CommonUpload", p -> "workspaceTaskDocuments".equals(p.get("type")) || "workflowTaskFlowlevelDoc".equals(p.get("type")), (p, base) -> {
            String file = p.get("uploadfile");
            if (file == null) return "";
            doc(p.getOrDefault("sourceId", ""), p.getOrDefault("WrkflowId", ""), p.get("userId"), file.substring(file.lastIndexOf('/') + 1), file, "");
            return "success";
        });
        // the file viewer records that the user opened a repository document
        APP.put("viewDocumentTrail", (p, base) -> {
            if (find("docs", "id", p.get("docId")) == null) return "";
            Documents.trail(p.get("docId"), p.get("userId"), "Viewed");
            return "success";
        });
        APP.put("Wsdownloadfile", (p, base) -> {
            Map<String, String> d = find("taskDocs", "id", p.get("docId"));
            return d == null ? "" : base + "/" + d.get("file") + "~##@@##~" + d.get("title");
        });
    }

    /** Whether a task runs on the day a calendar picked ("yyyy-M-d"); without a day every task does. */
    static boolean onDay(Map<String, String> t, String picked) {
        if (picked == null || picked.isEmpty()) return true;
        LocalDate day = LocalDate.parse(picked, PICKED);
        return !LocalDate.parse(t.get("start"), Tasks.DAY).isAfter(day) && !LocalDate.parse(t.get("end"), Tasks.DAY).isBefore(day);
    }

    /** A calendar compares the day with a task's dates as "dd-MMM-yyyy", so a list for a picked day gives them so. */
    static String dates(Map<String, String> p, String json) {
        if (p.getOrDefault("presentDate", "").isEmpty()) return json;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\"(?:taskStartDate|startDate|taskEndDate|endDate)\":\")(\\d\\d-\\d\\d-\\d{4})\"").matcher(json);
        StringBuffer b = new StringBuffer();
        while (m.find()) m.appendReplacement(b, m.group(1) + LocalDate.parse(m.group(2), Tasks.DAY).format(SHOWN) + "\"");
        return m.appendTail(b).toString();
    }

    /** A task's list row with the names of its participants as AssignedTo. */
    static String assigned(Map<String, String> t, String userId, String base) {
        String r = Tasks.row(t, userId, base);
        return r.substring(0, r.length() - 1) + "," + q("AssignedTo") + ":" + q(Tasks.names(t)) + "}";
    }

    /** A document (link null) or link row of the task and epic document screens, with extra key, value pairs. */
    static String listed(String id, String title, String link, String created, String by, String... more) {
        List<String> kv = new ArrayList<>(java.util.Arrays.asList("id", id, "linkid", id, "type", link == null ? "Document" : "link", "title", title,
                "Name", link == null ? title : link, "createdDate", created, "createdBy", by));
        kv.addAll(java.util.Arrays.asList(more));
        return obj(kv.toArray(new String[0]));
    }

    /** An event's participants as its detail screens read them. */
    static String participants(Map<String, String> t) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> m : table("taskUsers"))
            if (m.get("taskId").equals(t.get("id"))) out.add(obj("participantId", m.get("userId"), "participantName", name(m.get("userId"))));
        return arr(out);
    }

    static List<String> comments(String taskId, String userId) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> c : table("taskProgress"))
            if (c.get("taskId").equals(taskId) && c.get("userId").equals(userId))
                out.add(obj("commentId", c.get("id"), "comment", c.get("comment"), "type", "mainComment",
                        "commentedDate", c.get("time").substring(0, 16).replace('T', ' ')));
        return out;
    }

    static void progress(String taskId, String userId, String comment, String percent) {
        insert("taskProgress", "taskId", taskId, "userId", userId, "comment", comment, "percent", percent, "hrs", "0", "mins", "0",
                "time", LocalDateTime.now().toString());
    }

    /** A task's (column taskId) or a workflow's (column workflowId) documents and links. */
    static String docs(String col, String id, String base) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> d : table("taskDocs"))
            if (d.get(col).equals(id)) {
                boolean link = d.get("kind").equals("Link");
                String title = d.get("title");
                out.add(obj("task_document_id", d.get("id"), "id", d.get("id"), "document_title", title, "title", title, "Name", title,
                        "document_physical_name", link ? d.get("link") : title, "document_type", d.get("kind"), "documentType", d.get("kind"),
                        "taskDocType", link || !title.contains(".") ? "" : title.substring(title.lastIndexOf('.') + 1),
                        "url", link ? d.get("link") : base + "/" + d.get("file"), "downloadUrl", link ? d.get("link") : base + "/" + d.get("file"),
                        "fullName", name(d.get("userId")), "createdBy", name(d.get("userId")), "createdDate", d.get("createdAt"),
                        "task_type", "Tasks", "tasknameval", "", "FFdocument_id", d.get("docId").isEmpty() ? d.get("id") : d.get("docId")));
            }
        return arr(out);
    }

    static String link(String taskId, String workflowId, Map<String, String> p) {
        insert("taskDocs", "taskId", taskId, "workflowId", workflowId, "userId", p.get("userId"), "kind", "Link", "title", p.get("title"),
                "link", p.get("link"), "file", "", "docId", "", "createdAt", LocalDate.now().format(Tasks.DAY));
        return "success";
    }

    static void doc(String taskId, String workflowId, String userId, String title, String file, String docId) {
        insert("taskDocs", "taskId", taskId, "workflowId", workflowId, "userId", userId, "kind", "Document", "title", title,
                "link", "", "file", file, "docId", docId, "createdAt", LocalDate.now().format(Tasks.DAY));
    }

    static String drop(String id) {
        return table("taskDocs").remove(find("taskDocs", "id", id)) ? "Deleted successfully" : "";
    }
}
