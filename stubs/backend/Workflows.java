// Stands in for the app's server: workflows (a flow of steps, each step a task of type Workflow with
// its participants), built from scratch or from a project's template, with their documents and
// links, answered from the workflows, tasks, taskUsers and taskDocs tables.
package backend;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Server.*;

class Workflows {
    static void register() {
        // the templates of the user's company
        APP.put("createWorkFlowTask", (p, base) -> {
            Map<String, String> u = find("users", "id", p.get("userId"));
            List<String> out = new ArrayList<>();
            for (Map<String, String> t : table("templates"))
                if (u != null && u.get("companyId").equals(t.get("companyId"))) out.add(obj("wf_template_id", t.get("id"), "template_name", t.get("name")));
            return arr(out);
        });
        APP.put("loadWFTemplateNew", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> l : Projects.sorted("templateLevels", "templateId", p.get("fileNameId"))) out.add(obj("id", l.get("id"), "name", l.get("name")));
            return arr(out);
        });
        APP.put("wfTaskInsert", (p, base) -> {
            Map<String, String> w = insert("workflows", "companyId", p.get("companyId"), "projectId", p.get("projectId"), "name", p.get("taskFlowName"),
                    "priority", p.get("priority"), "createdBy", p.get("createdBy"), "templateId", p.get("refModelId"), "createdAt", LocalDateTime.now().toString());
            return "success#@#@" + w.get("id") + "#@#@" + steps(w, p.get("taskXml"), "");
        });
        APP.put("updateWFTask", (p, base) -> {
            Map<String, String> w = find("workflows", "id", p.get("flowId"));
            if (w == null) return "";
            w.put("name", p.get("flowName"));
            w.put("priority", p.get("taskPriority"));
            for (String r : p.getOrDefault("removeEmailId", "").split(","))
                if (r.split("_").length == 3) table("taskUsers").remove(Tasks.member(r.split("_")[2], r.split("_")[1]));
            String made = steps(w, p.get("taskXml"), p.get("userId"));
            return "success#@#@" + (made.isEmpty() ? "0" : made);
        });
        APP.put("fetchWorkflowStepsJson", (p, base) -> {
            Map<String, String> w = find("workflows", "id", p.get("flowId"));
            List<String> out = new ArrayList<>();
            if (w == null) return arr(out);
            Map<String, String> pr = find("projects", "id", w.get("projectId"));
            for (Map<String, String> t : steps(w.get("id"))) {
                List<String> users = new ArrayList<>();
                for (Map<String, String> m : table("taskUsers"))
                    if (m.get("taskId").equals(t.get("id")))
                        users.add(obj("userId", m.get("userId"), "userName", name(m.get("userId")), "userStatus", "E",
                                "taskUserEmail", find("users", "id", m.get("userId")).get("email"), "taskEstHrs", m.get("estHrs"),
                                "taskEstMins", m.get("estMins"), "completionPer", m.get("complPerc")));
                out.add(obj("workflow_level_id", t.get("id"), "task_id", t.get("id"), "task_name", t.get("title"), "task_desc", t.get("description"),
                        "start_date", t.get("start"), "end_date", t.get("end"), "start_time", twelve(t.get("startTime")), "end_time", twelve(t.get("endTime")),
                        "estimated_hour", t.get("estHrs"), "estimated_minute", t.get("estMins"), "workflowstep_blur", t.get("blur"),
                        "workflow_task_reminder", t.get("reminder"), "workflow_task_reminder_type", t.get("reminderType"),
                        "level_document", t.get("docAttach"), "child_workflow_id", t.get("childWorkflowId"), "userList", raw(arr(users)),
                        "projectName", pr == null ? "" : pr.get("name"), "assign_proj", w.get("projectId"), "priority_id", w.get("priority")));
            }
            return arr(out);
        });
        APP.put("wfTaskLevelDelete", (p, base) -> {
            Map<String, String> t = find("tasks", "id", p.get("taskId"));
            if (t == null || !"Workflow".equals(t.get("type"))) return "";
            table("tasks").remove(t);
            table("taskUsers").removeIf(m -> m.get("taskId").equals(t.get("id")));
            return "success";
        });
        // the steps of a workflow as list rows
        APP.put("loadWfTasks", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> t : steps(p.get("taskId"))) {
                String r = Calendar.assigned(t, p.getOrDefault("userId", ""), base), child = t.getOrDefault("childWorkflowId", "");
                out.add(r.substring(0, r.length() - 1) + "," + obj("childWorkflowId", child.isEmpty() ? "0" : child, "taskStatusImage",
                        "images/" + Tasks.status(t) + ".png", "PriorityImage", "images/idea_priority_" + t.get("priority") + ".png").substring(1));
            }
            return arr(out);
        });
        // the other workflows of the project (or of the user, without one) a step can depend on
        APP.put("fetchWfDependecyTasks", (p, base) -> {
            Map<String, String> step = find("tasks", "id", p.get("workflowId"));
            List<String> out = new ArrayList<>();
            for (Map<String, String> w : table("workflows"))
                if ((step == null || !w.get("id").equals(step.get("workflowId"))) && (p.get("projectId").equals(w.get("projectId"))
                        || p.get("projectId").equals("0") && w.get("createdBy").equals(p.get("userId")))) {
                    List<Map<String, String>> s = steps(w.get("id"));
                    if (!s.isEmpty()) out.add(obj("workflow_id", w.get("id"), "workflow_name", w.get("name"), "task_created_by", name(w.get("createdBy")),
                            "taskStatusImage", "images/" + Tasks.status(s.get(s.size() - 1)) + ".png"));
                }
            return arr(out);
        });
        APP.put("FetchWorkflowTaskLevelDocuments", (p, base) -> Calendar.docs("workflowId", p.get("WorkflowId"), base));
        APP.put("insertWorkflowTaskLevelLink", (p, base) -> find("workflows", "id", p.get("workFlowId")) == null ? "" : Calendar.link("", p.get("workFlowId"), p));
    }

    static List<Map<String, String>> steps(String workflowId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> t : table("tasks")) if (workflowId != null && workflowId.equals(t.get("workflowId"))) out.add(t);
        out.sort((a, b) -> Tasks.num(a.get("level")) - Tasks.num(b.get("level")));
        return out;
    }

    /** Writes the steps of a taskXml (new ones "N", existing ones "E" by wftaskId) and returns the ids of the new step tasks. */
    static String steps(Map<String, String> w, String xml, String userId) {
        List<String> created = new ArrayList<>();
        Matcher set = Pattern.compile("<taskSet id=\"\\d+\">(.*?)</taskSet>").matcher(xml);
        while (set.find()) {
            String s = set.group(1);
            Map<String, String> t = "E".equals(tag(s, "levelStatus")) ? find("tasks", "id", tag(s, "wftaskId")) : null;
            if (t == null) {
                t = insert("tasks", "companyId", w.get("companyId"), "createdBy", w.get("createdBy"), "createdAt", LocalDateTime.now().toString(),
                        "sourceId", "", "type", "Workflow", "workflowId", w.get("id"), "place", "", "sprintId", "", "sprintGrpId", "");
                created.add(t.get("id"));
            }
            t.put("projectId", w.get("projectId"));
            t.put("priority", String.valueOf(Tasks.num(w.get("priority"))));
            t.put("title", tag(s, "tDefinition"));
            t.put("description", tag(s, "tInstructions"));
            t.put("start", tag(s, "tStartDate"));
            t.put("end", tag(s, "tEndDate"));
            t.put("startTime", Tasks.clock(tag(s, "tStartTime")));
            t.put("endTime", Tasks.clock(tag(s, "tEndTime")));
            t.put("estHrs", String.valueOf(Tasks.num(tag(s, "tEstmHour"))));
            t.put("estMins", String.valueOf(Tasks.num(tag(s, "tEstmMin"))));
            t.put("reminder", tag(s, "tReminder"));
            t.put("reminderType", tag(s, "tReminderType"));
            t.put("level", tag(s, "levelOrderForTemplate"));
            t.put("blur", tag(s, "tLevelClass").isEmpty() ? "N" : "Y");
            t.put("docAttach", tag(s, "tLevelDocAttach"));
            t.put("childWorkflowId", tag(s, "tLevelDepWfId"));
            // participants: "N:userId:hours:minutes:percent:status" or "E:..." for one already on the step
            for (String u : tag(s, "tUsersId").split(",")) {
                String[] f = u.trim().split(":");
                if (f.length < 6 || find("users", "id", f[1]) == null) continue;
                Map<String, String> m = Tasks.member(t.get("id"), f[1]);
                if (m == null) m = insert("taskUsers", "taskId", t.get("id"), "userId", f[1], "status", "Created", "complPerc", "0", "actHrs", "0", "actMins", "0");
                m.put("estHrs", String.valueOf(Tasks.num(f[2])));
                m.put("estMins", String.valueOf(Tasks.num(f[3])));
                if (f[1].equals(userId)) m.put("complPerc", String.valueOf(Tasks.num(f[4])));
            }
        }
        return String.join(",", created);
    }

    /** The text of an element, its entities read back as an XML reader does. */
    static String tag(String s, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(s);
        return m.find() ? m.group(1).trim().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&") : "";
    }

    static String twelve(String hhmm) {
        return LocalTime.parse(hhmm).format(DateTimeFormatter.ofPattern("hh:mm a", Locale.US));
    }
}
