// Stands in for the app's server: the analytics reports (task progress by day, hours per project,
// per user and per sprint, logins, weekly attendance, story status, the project management board),
// worked out from the tasks, progress, usage and agile tables.
package backend;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static backend.Server.*;

class Reports {
    static final DateTimeFormatter MDY = DateTimeFormatter.ofPattern("MM-dd-yyyy"), SLASH = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    static void register() {
        charts();
        APP.put("loadDatesForReport", (p, base) -> {
            TreeSet<String> days = new TreeSet<>();
            for (Map<String, String> r : progress(p.get("companyId"))) days.add(r.get("time").substring(0, 10));
            List<String> out = new ArrayList<>();
            for (String d : days.descendingSet()) out.add(obj("commented_date", LocalDate.parse(d).format(MDY), "task_comment_date", d));
            return arr(out);
        });
        APP.put("loadDetailsForParticularDate", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> r : progress(p.get("companyId")))
                if (r.get("time").startsWith(p.get("taskCommentDate")))
                    out.add(obj("userName", name(r.get("userId")), "prevTaskName", find("tasks", "id", r.get("taskId")).get("title"),
                            "prevPercentage", before(r).get("percent"), "currentPercentage", r.get("percent"),
                            "totalHours", clock(minutes(r)), "taskComment", r.get("comment")));
            return arr(out);
        });
        APP.put("getProductivityReportData", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> pr : projects(p.get("companyId"), null)) {
                double[] h = hours(pr.get("id"), null, null, day(p.get("sdate")), day(p.get("edate")));
                if (h[2] > 0) out.add(obj("projectname", pr.get("name"), "esthr", fmt(h[0]), "acthr", fmt(h[1])));
            }
            return report(out);
        });
        APP.put("getfetchResourceUtilizationReportData", (p, base) -> report(perUser(p, day(p.get("sdate")), day(p.get("edate")), false)));
        APP.put("getResourceUtilizationPercentageList", (p, base) -> report(perUser(p, null, null, true)));
        APP.put("fetchProjectStatus", (p, base) -> {
            List<String> out = new ArrayList<>();
            LocalDate from = day(p.get("sdate")), to = day(p.get("edate"));
            for (Map<String, String> pr : projects(p.get("companyId"), p.get("projId")))
                for (Map<String, String> s : sprints(pr.get("id"), null, null))
                    if (overlaps(s.get("startDate"), s.get("endDate"), from, to)) {
                        double[] h = hours(pr.get("id"), null, s.get("id"), null, null);
                        out.add(obj("sprintname", s.get("title"), "startdate", s.get("startDate"), "enddate", s.get("endDate"),
                                "esthr", fmt(h[0]), "acthr", fmt(h[1])));
                    }
            return report(out);
        });
        APP.put("fetchBadgeReport", (p, base) -> {
            TreeSet<String> days = new TreeSet<>();
            for (Map<String, String> u : table("usage")) if (inCompany(u.get("userId"), p.get("companyId"))) days.add(u.get("loginTime").substring(0, 10));
            List<String> out = new ArrayList<>();
            for (String d : days.descendingSet()) out.add(obj("user_log_date", LocalDate.parse(d).format(MDY)));
            return arr(out);
        });
        APP.put("fetchUserBadgeDetail", (p, base) -> {
            String d = LocalDate.parse(p.get("commentDate"), MDY).toString();
            List<String> out = new ArrayList<>();
            for (Map<String, String> u : table("usage"))
                if (u.get("loginTime").startsWith(d) && inCompany(u.get("userId"), p.get("companyId"))) {
                    LocalDateTime in = LocalDateTime.parse(u.get("loginTime"));
                    String outTime = u.get("logoutTime");
                    int worked = 0;
                    for (Map<String, String> r : table("taskProgress"))
                        if (r.get("userId").equals(u.get("userId")) && r.get("time").startsWith(d)) worked += minutes(r);
                    out.add(obj("userName", name(u.get("userId")), "user_login_time", in.toLocalTime().withNano(0).toString(),
                            "user_logout_time", outTime == null ? "-" : LocalDateTime.parse(outTime).toLocalTime().withNano(0).toString(),
                            "totalHrs", outTime == null ? "-" : clock((int) java.time.Duration.between(in, LocalDateTime.parse(outTime)).toMinutes()),
                            "user_worked_hours", clock(worked)));
                }
            return arr(out);
        });
        APP.put("fetchAttendanceReport", (p, base) -> {
            LocalDate from = day(p.get("startDate")), to = day(p.get("endDate"));
            List<String> out = new ArrayList<>();
            if (from == null || to == null) return arr(out);
            for (LocalDate w = from.with(DayOfWeek.MONDAY); !w.isAfter(to); w = w.plusWeeks(1))
                out.add(obj("weekStartDate", w.format(SLASH), "weekEndDate", w.plusDays(6).format(SLASH)));
            return arr(out);
        });
        APP.put("fetchAttendanceReportDetail", (p, base) -> {
            LocalDate from = day(p.get("startDate")), to = day(p.get("endDate"));
            List<String> out = new ArrayList<>();
            for (Map<String, String> u : table("users")) {
                if (!u.get("companyId").equals(p.get("companyId")) || "I".equals(u.get("status"))) continue;
                List<String> dates = new ArrayList<>();
                int total = 0;
                for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                    List<String> rows = new ArrayList<>();
                    int mins = 0;
                    for (Map<String, String> r : table("taskProgress"))
                        if (r.get("userId").equals(u.get("id")) && r.get("time").startsWith(d.toString())) {
                            Map<String, String> t = find("tasks", "id", r.get("taskId"));
                            Map<String, String> pr = find("projects", "id", t.get("projectId"));
                            Map<String, String> m = member(t.get("id"), u.get("id"));
                            mins += minutes(r);
                            rows.add(obj("projName", pr == null ? "" : pr.get("name"), "task_id", t.get("id"), "prevTaskName", t.get("title"),
                                    "taskCommentTitle", r.get("comment"), "comment_time", r.get("time").replace('T', ' '), "prevPerc", before(r).get("percent"),
                                    "task_user_percentage", r.get("percent"), "total", clock(minutes(r)), "task_status", m == null ? "" : m.get("status")));
                        }
                    total += mins;
                    dates.add(obj("date", d.format(SLASH), "hasValues", rows.isEmpty() ? "N" : "Y", "totalHrs", clock(mins), "projectDetails", raw(arr(rows))));
                }
                if (total > 0 || "true".equals(p.get("absenteeChecked")))
                    out.add(obj("userName", name(u.get("id")), "totAttendanceForWeek", clock(total), "userNameDates", raw(arr(dates))));
            }
            return arr(out);
        });
        APP.put("loadDetails", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> m : table("projectUsers")) {
                if (!m.get("userId").equals(p.get("userId"))) continue;
                Map<String, String> pr = find("projects", "id", m.get("projectId"));
                for (Map<String, String> g : table("sprintGroups"))
                    if (g.get("projectId").equals(pr.get("id")))
                        for (Map<String, String> s : table("sprints"))
                            if (s.get("groupId").equals(g.get("id")))
                                out.add(obj("projectName", pr.get("name"), "projId", pr.get("id"), "sprintGroupName", g.get("name"),
                                        "sprintGroupId", g.get("id"), "sprintName", s.get("title"), "sprintId", s.get("id")));
            }
            return arr(out);
        });
        APP.put("loadSummaryDetails", (p, base) -> {
            Map<String, String> pr = find("projects", "id", p.get("projId"));
            if (pr == null) return "[]";
            int[] n = new int[6];
            for (Map<String, String> s : sprints(pr.get("id"), p.get("sprintgroupid"), p.get("sprintid"))) {
                if (!overlaps(s.get("startDate"), s.get("endDate"), day(p.get("startDate")), day(p.get("endDate")))) continue;
                for (Map<String, String> ss : table("sprintStories"))
                    if (ss.get("sprintId").equals(s.get("id"))) {
                        n[0]++;
                        n["Done".equals(find("epics", "id", ss.get("storyId")).get("status")) ? 1 : 2]++;
                    }
                for (Map<String, String> t : table("tasks"))
                    if (s.get("id").equals(t.get("sprintId"))) {
                        n[3]++;
                        n[done(t) ? 4 : 5]++;
                    }
            }
            return "[" + obj("projId", pr.get("id"), "projName", pr.get("name"), "totalStroy", "" + n[0], "completedStory", "" + n[1],
                    "remainingStory", "" + n[2], "taskCount", "" + n[3], "taskCompleted", "" + n[4], "taskRemmaining", "" + n[5]) + "]";
        });
        APP.put("loadProjectDetails", (p, base) -> {
            Map<String, String> pr = find("projects", "id", p.get("projId"));
            List<String> out = new ArrayList<>();
            if (pr == null) return arr(out);
            for (Map<String, String> s : sprints(pr.get("id"), p.get("sprintgroupid"), p.get("sprintid"))) {
                if (!overlaps(s.get("startDate"), s.get("endDate"), day(p.get("startDate")), day(p.get("endDate")))) continue;
                Map<String, String> g = find("sprintGroups", "id", s.get("groupId"));
                for (Map<String, String> ss : table("sprintStories")) {
                    if (!ss.get("sprintId").equals(s.get("id"))) continue;
                    Map<String, String> e = find("epics", "id", ss.get("storyId"));
                    List<Map<String, String>> tasks = new ArrayList<>();
                    for (Map<String, String> t : table("tasks"))
                        if (s.get("id").equals(t.get("sprintId")) && e.get("id").equals(t.getOrDefault("storyId", t.get("sourceId")))) tasks.add(t);
                    if (tasks.isEmpty()) tasks.add(null);
                    for (Map<String, String> t : tasks) {
                        List<String> who = new ArrayList<>();
                        if (t != null) for (Map<String, String> m : table("taskUsers")) if (m.get("taskId").equals(t.get("id"))) who.add(name(m.get("userId")));
                        out.add(obj("projectId", pr.get("id"), "projName", pr.get("name"), "sprintGroupName", g.get("name"), "sprintName", s.get("title"),
                                "storyName", e.get("title"), "taskName", t == null ? "-" : t.get("title"), "assignedTo", who.isEmpty() ? "-" : String.join(", ", who),
                                "status", e.get("status")));
                    }
                }
            }
            int from = p.get("limit") == null ? 0 : Integer.parseInt(p.get("limit"));
            return arr(out.subList(Math.min(from, out.size()), Math.min(from + 10, out.size())));
        });
        APP.put("productManagement", (p, base) -> {
            List<String> boards = new ArrayList<>();
            for (Map<String, String> g : table("sprintGroups"))
                if (g.get("projectId").equals(p.get("projId"))) {
                    Map<String, String> q = new java.util.HashMap<>(p);
                    q.put("groupId", g.get("id"));
                    String b = APP.get("fetchSBdataForGroup").apply(q, base);
                    // each story also names its epic (eId)
                    java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"storyId\":\"(\\d+)\",").matcher(b);
                    StringBuffer sb = new StringBuffer();
                    while (m.find()) {
                        Map<String, String> e = find("epics", "id", m.group(1));
                        while (e != null && !"E".equals(e.get("type"))) e = find("epics", "id", e.get("parentId"));
                        m.appendReplacement(sb, m.group() + "\"eId\":\"" + (e == null ? "0" : e.get("id")) + "\",");
                    }
                    m.appendTail(sb);
                    boards.add(sb.substring(1, sb.length() - 1));
                }
            return APP.get("fetchEpicScrumData").apply(p, base) + "&^&%$%^" + arr(boards);
        });
    }

    /** Sentiment and workspace status: the projects with their team, sentiment of the posts, task status and hours. */
    static void charts() {
        APP.put("loadMyProjDetailsUsingJson", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> pr : projects(p.get("companyId"), null)) {
                if (member(pr.get("id"), p.get("userId"), "projectUsers") == null && "std".equals(p.get("senderType"))) continue;
                List<String> team = new ArrayList<>();
                for (Map<String, String> m : table("projectUsers"))
                    if (m.get("projectId").equals(pr.get("id")))
                        team.add(obj("userId", m.get("userId"), "userName", name(m.get("userId")), "imgName", img(base, m.get("userId"))));
                double[] h = hours(pr.get("id"), null, null, null, null);
                Map<String, String> me = member(pr.get("id"), p.get("userId"), "projectUsers");
                // overall status codes: 100 on track, 102 over the estimate, 103 on hold
                out.add(obj("projectID", pr.get("id"), "ProjTitle", pr.get("name"), "projStatus", me == null ? "" : me.get("role"),
                        "sentimentScore", score(posts(pr.get("id"), null, "MAX")), "imageUrl", base + "/" + pr.get("image"),
                        "projOverallStatus", !"Y".equals(pr.get("status")) ? "103" : h[1] > h[0] ? "102" : "100", "teamMembers", raw(arr(team))));
            }
            return arr(out);
        });
        APP.put("fetchSentimentAnalysis", (p, base) -> {
            boolean user = "user".equals(p.get("reportType"));
            List<Map<String, String>> posts = posts(p.get("projectId"), user ? p.get("user") : null, p.get("fType"));
            List<String> bars = new ArrayList<>();
            for (Map<String, String> f : posts)
                bars.add(0, obj("notifyId", f.get("id"), "createdTime", f.get("created"), "sentiment_score", String.format("%.2f", sentiment(f.get("comment")))));
            if (bars.isEmpty()) return "[]";
            return "[" + obj("avgSentimentScore", score(posts), user ? "userData" : "projData", raw(arr(bars))) + "]";
        });
        APP.put("getDetails", (p, base) -> {
            Map<String, String> f = find("feeds", "id", p.get("notId"));
            if (f == null) return "[]";
            Map<String, String> pr = find("projects", "id", f.get("projectId"));
            return "[" + obj("notification_header", pr.get("name"), "notification_name", f.get("comment"),
                    "notification_created_userName", name(f.get("userId")), "notification_created_userImg", img(base, f.get("userId")),
                    "notification_created_timestamp", LocalDateTime.parse(f.get("created").replace(' ', 'T'))
                            .format(DateTimeFormatter.ofPattern("yyyy-MMM-dd hh:mm:ss a", java.util.Locale.US)),
                    "notification_proj_img_path", base + "/" + pr.get("image")) + "]";
        });
        APP.put("sentimentPerformance", (p, base) -> {
            String uid = "user".equals(p.get("reportType")) ? p.get("userid") : null;
            int[] n = new int[4];
            for (Map<String, String> t : table("tasks"))
                if (t.get("projectId").equals(p.get("projectId")) && !"Event".equals(t.get("type")))
                    for (Map<String, String> m : table("taskUsers"))
                        if (m.get("taskId").equals(t.get("id"))) {
                            n[3]++;
                            if (uid != null && !uid.equals(m.get("userId"))) continue;
                            n["Completed".equals(m.get("status")) ? 0 : 1]++;
                            if (num(m.get("actHrs")) + num(m.get("actMins")) / 60 > num(m.get("estHrs")) + num(m.get("estMins")) / 60) n[2]++;
                        }
            int mine = n[0] + n[1];
            return "[" + obj("doneTask", "" + n[0], "notDoneTask", "" + n[1], "excededTask", "" + n[2], "totalTask", "" + mine,
                    "taskScore", mine == 0 ? "0" : "" + n[0] * 100 / mine, "projectContribution", n[3] == 0 ? "0" : "" + mine * 100 / n[3]) + "]";
        });
        APP.put("fetchStatusAnalysis", (p, base) -> {
            List<String> bars = new ArrayList<>();
            if ("user".equals(p.get("reportType"))) {
                for (Map<String, String> t : table("tasks")) {
                    Map<String, String> m = member(t.get("id"), p.get("userid"));
                    if (m != null && t.get("projectId").equals(p.get("projectId")) && !"Event".equals(t.get("type")) && within(t.get("createdAt"), p.get("fType")))
                        bars.add(obj("task", t.get("title"), "estHours", fmt(num(m.get("estHrs")) + num(m.get("estMins")) / 60),
                                "actHours", fmt(num(m.get("actHrs")) + num(m.get("actMins")) / 60)));
                }
            } else
                for (Map<String, String> m : table("projectUsers"))
                    if (m.get("projectId").equals(p.get("projectId"))) {
                        double[] h = hours(m.get("projectId"), m.get("userId"), null, null, null);
                        bars.add(obj("userName", name(m.get("userId")), "estHours", fmt(h[0]), "actHours", fmt(h[1])));
                    }
            return bars.isEmpty() ? "[]" : "[" + obj("projData", raw(arr(bars))) + "]";
        });
        APP.put("details", (p, base) -> {
            double[] h = hours(p.get("projectId"), "user".equals(p.get("reportType")) ? p.get("userid") : null, null, null, null);
            return "[" + obj("estHours", fmt(h[0]), "actHours", fmt(h[1])) + "]";
        });
    }

    static Map<String, String> member(String projectId, String userId, String table) {
        for (Map<String, String> m : table(table)) if (m.get("projectId").equals(projectId) && m.get("userId").equals(userId)) return m;
        return null;
    }

    /** A project's posts (of one user) in the chosen range (1D, 1W, 1M, 2M, 3M, 6M, YTD, MAX), oldest first. */
    static List<Map<String, String>> posts(String projectId, String userId, String range) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> f : table("feeds"))
            if (f.get("projectId").equals(projectId) && (userId == null || userId.equals(f.get("userId"))) && within(f.get("created"), range)) out.add(f);
        out.sort((a, b) -> a.get("created").compareTo(b.get("created")));
        return out;
    }

    static boolean within(String when, String range) {
        if (when == null || when.isEmpty()) return false;
        LocalDate d = LocalDate.parse(when.substring(0, 10)), now = LocalDate.now();
        switch (range == null ? "MAX" : range.toUpperCase()) {
            case "1D": return !d.isBefore(now.minusDays(1));
            case "1W": return !d.isBefore(now.minusWeeks(1));
            case "1M": case "2M": case "3M": case "6M": return !d.isBefore(now.minusMonths(Integer.parseInt(range.substring(0, 1))));
            case "YTD": return d.getYear() == now.getYear();
            default: return true;
        }
    }

    static final List<String> GOOD = java.util.Arrays.asList("good", "great", "done", "thanks", "happy", "excellent", "well", "ready", "success",
            "love", "nice", "complete", "completed", "agreed", "on track"),
            BAD = java.util.Arrays.asList("bad", "late", "delay", "delayed", "problem", "issue", "blocked", "fail", "failed", "wrong", "sorry",
                    "poor", "angry", "risk", "broken");

    /** A word-list sentiment of a text, from -1 (negative) to 1 (positive). */
    static double sentiment(String text) {
        int good = 0, bad = 0;
        String t = " " + text.toLowerCase().replaceAll("[^a-z ]", " ") + " ";
        for (String w : GOOD) if (t.contains(" " + w + " ")) good++;
        for (String w : BAD) if (t.contains(" " + w + " ")) bad++;
        return good + bad == 0 ? 0 : (good - bad) / (double) (good + bad);
    }

    static String score(List<Map<String, String>> posts) {
        double sum = 0;
        for (Map<String, String> f : posts) sum += sentiment(f.get("comment"));
        return String.format("%.2f", posts.isEmpty() ? 0 : sum / posts.size());
    }

    static String report(List<String> rows) {
        return "[" + obj("reportdata", raw(arr(rows))) + "]";
    }

    /** Estimated and actual hours (and the number of assignments) per user over the chosen projects. */
    static List<String> perUser(Map<String, String> p, LocalDate from, LocalDate to, boolean percent) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> u : table("users")) {
            if (!u.get("companyId").equals(p.get("companyId"))) continue;
            double[] h = new double[3];
            for (Map<String, String> pr : projects(p.get("companyId"), p.get("projId"))) {
                double[] x = hours(pr.get("id"), u.get("id"), null, from, to);
                for (int i = 0; i < 3; i++) h[i] += x[i];
            }
            if (h[2] == 0) continue;
            String pct = h[0] == 0 ? "0" : String.valueOf(Math.round(h[1] * 100 / h[0]));
            out.add(percent ? obj("username", name(u.get("id")), "esthr", fmt(h[0]), "acthr", fmt(h[1]), "percentage", pct)
                    : obj("username", name(u.get("id")), "esthr", fmt(h[0]), "acthr", fmt(h[1])));
        }
        return out;
    }

    /** Sums a project's assignments (of one user, of one sprint, within dates when given): estimated, actual, count. */
    static double[] hours(String projectId, String userId, String sprintId, LocalDate from, LocalDate to) {
        double[] h = new double[3];
        for (Map<String, String> t : table("tasks")) {
            if (!projectId.equals(t.get("projectId")) || "Event".equals(t.get("type")) || !overlaps(t.get("start"), t.get("end"), from, to)
                    || sprintId != null && !sprintId.equals(t.get("sprintId"))) continue;
            for (Map<String, String> m : table("taskUsers"))
                if (m.get("taskId").equals(t.get("id")) && (userId == null || userId.equals(m.get("userId")))) {
                    h[0] += num(m.get("estHrs")) + num(m.get("estMins")) / 60;
                    h[1] += num(m.get("actHrs")) + num(m.get("actMins")) / 60;
                    h[2]++;
                }
        }
        return h;
    }

    static List<Map<String, String>> projects(String companyId, String projId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> pr : table("projects"))
            if (pr.get("companyId").equals(companyId) && (projId == null || projId.equals("0") || projId.equals(pr.get("id")))) out.add(pr);
        return out;
    }

    static List<Map<String, String>> sprints(String projectId, String groupId, String sprintId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> g : table("sprintGroups"))
            if (g.get("projectId").equals(projectId) && (groupId == null || groupId.equals(g.get("id"))))
                for (Map<String, String> s : table("sprints"))
                    if (s.get("groupId").equals(g.get("id")) && (sprintId == null || sprintId.equals(s.get("id")))) out.add(s);
        return out;
    }

    /** The progress entries on the tasks of a company, oldest first. */
    static List<Map<String, String>> progress(String companyId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : table("taskProgress")) {
            Map<String, String> t = find("tasks", "id", r.get("taskId"));
            if (t != null && companyId.equals(t.get("companyId"))) out.add(r);
        }
        out.sort((a, b) -> a.get("time").compareTo(b.get("time")));
        return out;
    }

    /** The same user's entry on the same task just before this one (percent 0 when none). */
    static Map<String, String> before(Map<String, String> r) {
        Map<String, String> prev = java.util.Collections.singletonMap("percent", "0");
        for (Map<String, String> o : table("taskProgress"))
            if (o != r && o.get("taskId").equals(r.get("taskId")) && o.get("userId").equals(r.get("userId")) && o.get("time").compareTo(r.get("time")) < 0
                    && (prev.get("time") == null || o.get("time").compareTo(prev.get("time")) > 0)) prev = o;
        return prev;
    }

    static Map<String, String> member(String taskId, String userId) {
        for (Map<String, String> m : table("taskUsers")) if (m.get("taskId").equals(taskId) && m.get("userId").equals(userId)) return m;
        return null;
    }

    static boolean done(Map<String, String> t) {
        boolean any = false;
        for (Map<String, String> m : table("taskUsers"))
            if (m.get("taskId").equals(t.get("id"))) {
                if (!"Completed".equals(m.get("status"))) return false;
                any = true;
            }
        return any;
    }

    static boolean overlaps(String start, String end, LocalDate from, LocalDate to) {
        LocalDate s = day(start), e = day(end);
        return (to == null || s == null || !s.isAfter(to)) && (from == null || e == null || !e.isBefore(from));
    }

    /** A date written MM-dd-yyyy or MM/dd/yyyy; null when missing. */
    static LocalDate day(String s) {
        if (s == null || s.trim().isEmpty()) return null;
        return LocalDate.parse(s.trim().replace('/', '-'), MDY);
    }

    static boolean inCompany(String userId, String companyId) {
        Map<String, String> u = find("users", "id", userId);
        return u != null && u.get("companyId").equals(companyId);
    }

    static int minutes(Map<String, String> r) {
        return (int) (num(r.get("hrs")) * 60 + num(r.get("mins")));
    }

    static double num(String s) {
        return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    static String clock(int mins) {
        return mins / 60 + ":" + String.format("%02d", mins % 60);
    }

    static String fmt(double h) {
        return String.format("%.2f", h);
    }
}
