// Stands in for the app's server: the ideas area (idea trees, votes, locks, comments, documents
// and links, sharing, stories tied to ideas) answered from the tables.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Agile.*;
import static backend.Server.*;

class Ideas {
    static void register() {
        APP.put("loadAllIdeas", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> i : kids(p.get("projId"), "0")) tree(i, 0, i, p.get("userId"), base, out);
            return arr(out);
        });
        APP.put("insertMainIdea", (p, base) -> {
            idea(p.get("projId"), "0", p.get("ideaName"), p.get("userId"), kids(p.get("projId"), "0").size());
            return "success";
        });
        APP.put("getIdeaOrderXml", (p, base) -> {
            StringBuilder b = new StringBuilder("<ideas>");
            for (String kv : ids(p.get("ideaList"))) {
                String[] f = kv.split(":");
                b.append("<idea id=\"").append(f[0]).append("\" order=\"").append(f[1]).append("\"/>");
            }
            return b.append("</ideas>").toString();
        });
        APP.put("insertSubIdea", (p, base) -> {
            Map<String, String> i = idea(p.get("projId"), p.get("parentIdeaId"), p.get("ideaName"), p.get("userId"), kids(p.get("projId"), p.get("parentIdeaId")).size());
            order(p.get("orderXml"), i.get("id"));
            return "success";
        });
        APP.put("updateIdea", (p, base) -> {
            Map<String, String> i = find("ideas", "id", p.get("ideaID"));
            i.put("title", p.get("ideaName"));
            touch(i, p.get("userId"));
            return "success";
        });
        APP.put("deleteIdea", (p, base) -> {
            delete(find("ideas", "id", p.get("ideaID")));
            return "success";
        });
        APP.put("updateCompletionIdea", (p, base) -> set(p.get("ideaId"), "completed", p.get("ideaStatus"), p.get("userId")));
        APP.put("updateIdeaLock", (p, base) -> set(p.get("ideaId"), "locked", p.get("status"), p.get("userId")));
        APP.put("insertIdeaPriority", (p, base) -> set(p.get("ideaID"), "priority", p.get("priority"), p.get("userId")));
        APP.put("insertIdeaVote", (p, base) -> {
            // AgileEpic sends a companyId with the epic's id, Ideas does not
            String kind = p.containsKey("companyId") ? "epic" : "idea";
            Map<String, String> v = null;
            for (Map<String, String> r : votes(kind, p.get("ideaId"))) if (r.get("userId").equals(p.get("userId"))) v = r;
            if ("unlike".equals(p.get("voteAction"))) table("votes").remove(v);
            else if (v == null) insert("votes", "kind", kind, "targetId", p.get("ideaId"), "userId", p.get("userId"));
            return "success";
        });
        APP.put("updateTopBottomOrder", (p, base) -> {
            Map<String, String> a = find("ideas", "id", p.get("currentId")), b = find("ideas", "id", p.get("targetId"));
            String pos = a.get("position");
            a.put("position", b.get("position"));
            b.put("position", pos);
            return "success";
        });
        APP.put("updateRightLeftOrder", (p, base) -> {
            find("ideas", "id", p.get("ideaId")).put("parentId", p.get("parentIdeaId"));
            order(p.get("orderXml"), p.get("ideaId"));
            return "success";
        });
        APP.put("updateIdeaCustomId", (p, base) -> {
            Map<String, String> i = find("ideas", "id", p.get("ideaId"));
            for (Map<String, String> o : rows("ideas", "projectId", i.get("projectId")))
                if (o != i && o.get("customId").equals(p.get("customId"))) return "exist";
            i.put("customId", p.get("customId"));
            return "success";
        });
        APP.put("loadProjects", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> m : rows("projectUsers", "userId", p.get("userId"))) {
                Map<String, String> pr = find("projects", "id", m.get("projectId"));
                if (pr.get("companyId").equals(p.get("companyId")))
                    out.add(obj("type", "project", "currProjId", pr.get("id"), "ProjectName", pr.get("name"), "imageUrl", base + "/" + pr.get("image")));
            }
            return arr(out);
        });
        APP.put("addToProject", (p, base) -> {
            if (p.containsKey("selectId")) {
                Map<String, String> i = find("ideas", "id", p.get("ideaId"));
                if ("move".equals(p.get("actType"))) moveIdea(i, p.get("selectId"));
                else copyIdea(i, p.get("selectId"), "0", p.get("userId"));
            } else {
                Map<String, String> e = find("epics", "id", p.get("ideaId"));
                if ("move".equals(p.get("actType"))) for (Map<String, String> c : epicTree(e)) c.put("projectId", p.get("projectId"));
                else copyEpic(e, p.get("projectId"), "0", p.get("userId"));
            }
            return "success";
        });

        APP.put("fetchIdeaDashboardData", (p, base) -> {
            StringBuilder b = new StringBuilder("<tr><th>Project</th><th>Ideas</th><th>Completed</th><th>Likes</th></tr>");
            for (Map<String, String> pr : table("projects")) {
                int n = 0, done = 0, likes = 0;
                for (Map<String, String> i : rows("ideas", "projectId", pr.get("id"))) {
                    n++;
                    if ("Y".equals(i.get("completed"))) done++;
                    likes += votes("idea", i.get("id")).size();
                }
                if (n > 0) b.append("<tr><td>").append(esc(pr.get("name"))).append("</td><td>").append(n).append("</td><td>").append(done).append("</td><td>").append(likes).append("</td></tr>");
            }
            return page("Ideas", b.toString());
        });

        // comments: posted through sendComments (menuType wsIdea, in Agile) or from the idea list
        APP.put("insertIdeaComment", (p, base) -> {
            comment("wsIdea", p.get("ideaID"), p.get("userId"), p.get("ideaComment"), "0");
            return "success";
        });
        APP.put("fetchCommentsForIdea", (p, base) -> comments("wsIdea", p.get("ideaID"), base));
        APP.put("deleteIdeaComment", (p, base) -> {
            Map<String, String> c = find("comments", "id", p.get("ideaID"));
            table("comments").removeAll(rows("comments", "parentId", c.get("id")));
            table("comments").remove(c);
            return "success";
        });

        // documents and links
        APP.put("insertIdeaDoc", (p, base) -> {
            Map<String, String> d = find("docs", "id", p.get("docSplitId"));   // a repository document comes by its id
            insert("ideaDocs", "ideaId", p.get("ideaId"), "type", "Document", "title", d.get("title"), "docId", d.get("id"), "file", d.get("file"),
                    "link", "", "createdBy", p.get("userId"), "createdAt", now());
            return "success";
        });
        APP.put("insertIdeaLink", (p, base) -> {
            insert("ideaDocs", "ideaId", p.get("ideaId"), "type", "link", "title", p.get("title"), "docId", "", "link", p.get("link"),
                    "createdBy", p.get("userId"), "createdAt", now());
            return "success";
        });
        APP.put("agileFileUploadFromSystem", (p, base) -> {
            for (Map.Entry<String, String> f : p.entrySet())
                if (f.getValue().startsWith("uploads/") && FILES.containsKey(f.getValue())) {
                    String title = f.getValue().substring(f.getValue().lastIndexOf('/') + 1);
                    if ("Idea".equals(p.get("viewPlace")))
                        insert("ideaDocs", "ideaId", p.get("epicId"), "type", "Document", "title", title, "docId", "", "file", f.getValue(), "link", "",
                                "createdBy", p.get("userId"), "createdAt", now());
                    else insert("epicDocs", "epicId", p.get("epicId"), "title", title, "docId", f.getValue(), "link", "");
                }
            return "success";
        });
        APP.put("listIdeaDocsLinks", (p, base) -> {
            List<String> docs = new ArrayList<>(), links = new ArrayList<>();
            for (Map<String, String> d : rows("ideaDocs", "ideaId", p.get("ideaId"))) {
                if ("link".equals(d.get("type")))
                    links.add(obj("id", d.get("id"), "type", "link", "title", d.get("title"), "Name", d.get("link"), "createdDate", day(d.get("createdAt"))));
                else {
                    String ext = d.get("title").contains(".") ? d.get("title").substring(d.get("title").lastIndexOf('.') + 1) : "",
                            docid = d.get("docId").isEmpty() ? d.get("id") : d.get("docId");   // an upload goes by its own id, a repository document by the repository's
                    FILES.put("test_app/projectDocuments/" + docid + "." + ext, FILES.get(d.get("file")));   // the file host's address the app builds from them
                    docs.add(obj("id", d.get("id"), "type", "Document", "docid", docid, "title", d.get("title"), "Name", d.get("title"),
                            "docLocation", base + "/" + d.get("file"), "documentType", ext, "createdDate", day(d.get("createdAt"))));
                }
            }
            return arr(docs) + SEP + arr(links);
        });
        APP.put("deleteIdeaDoc", (p, base) -> {
            table("ideaDocs").remove(find("ideaDocs", "id", p.get("ideaDocId")));
            return "success";
        });
        APP.put("deleteIdeaLink", (p, base) -> {
            table("ideaDocs").remove(find("ideaDocs", "id", p.get("linkId")));
            return "success";
        });
        APP.put("updateIdeaDoc", (p, base) -> {
            find("ideaDocs", "id", p.get("ideaDocId")).put("title", p.get("title"));
            return "success";
        });
        APP.put("updateIdeaLink", (p, base) -> {
            Map<String, String> d = find("ideaDocs", "id", p.get("ideaLinkId"));
            if (d == null) return null;
            d.put("link", p.get("link"));
            d.put("title", p.get("title"));
            return "success";
        });

        // sharing
        APP.put("listIdeaCollaborators", (p, base) -> collaborators("ideaShares", "ideaId", p.get("ideaId"), p.get("projId"), base));
        APP.put("loadShareIdeaUsers", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> u : table("users"))
                if (u.get("companyId").equals(p.get("companyId")) && "Y".equals(u.get("status")) && !u.get("id").equals(p.get("userId")) && shared(p.get("ideaID"), u.get("id")) == null)
                    out.add(obj("userName", name(u.get("id")), "userId", u.get("id"), "userEmail", u.get("email"), "imgurl", img(base, u.get("id"))));
            return arr(out);
        });
        APP.put("shareIdea", (p, base) -> {
            for (String id : ids(p.get("selectedEmailId")))
                if (shared(p.get("ideaId"), id) == null) {
                    insert("ideaShares", "ideaId", p.get("ideaId"), "userId", id, "access", "W", "sharedBy", p.get("userId"), "message", p.get("messageValue"));
                    insert("mails", "to", find("users", "id", id).get("email"), "kind", "shareIdea", "userId", id, "time", now());
                }
            return "success";
        });

        // stories tied to ideas
        APP.put("getIdeasEpicStoryList", (p, base) -> epicList(p.get("projectId"), p.get("userId"), base));
        APP.put("addStoryToIdea", (p, base) -> {
            for (String id : ids(p.get("storyId")))
                if (find("ideaStories", "key", p.get("ideaID") + ":" + id) == null)
                    insert("ideaStories", "key", p.get("ideaID") + ":" + id, "ideaId", p.get("ideaID"), "storyId", id);
            return "success";
        });
        APP.put("listIdeaStory", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> is : rows("ideaStories", "ideaId", p.get("ideaID"))) {
                Map<String, String> e = find("epics", "id", is.get("storyId"));
                out.add(obj("storyId", e.get("id"), "ideaId", is.get("ideaId"), "storyName", e.get("title"), "story_cust_id", e.get("customId"),
                        "Priority", e.get("priority"), "story_statu", e.get("status")));
            }
            return arr(out);
        });
        APP.put("deletingStoryFromIdea", (p, base) -> {
            table("ideaStories").remove(find("ideaStories", "key", p.get("ideaID") + ":" + p.get("storyId")));
            return "success";
        });
        APP.put("getIndividualStoryDetail", (p, base) -> {
            Map<String, String> e = find("epics", "id", p.get("story_id"));
            return "[" + epicRow(e, p.get("userId"), base) + "]";
        });
    }

    static List<Map<String, String>> kids(String projectId, String parentId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> i : rows("ideas", "parentId", parentId)) if (i.get("projectId").equals(projectId)) out.add(i);
        out.sort(Comparator.comparingInt(i -> Integer.parseInt(i.get("position"))));
        return out;
    }

    static Map<String, String> idea(String projectId, String parentId, String title, String userId, int position) {
        return insert("ideas", "projectId", projectId, "parentId", parentId, "title", title, "completed", "N", "locked", "", "priority", "",
                "customId", "", "position", String.valueOf(position), "createdBy", userId, "createdAt", now(), "updatedBy", "", "updatedAt", "");
    }

    static String set(String id, String col, String value, String userId) {
        Map<String, String> i = find("ideas", "id", id);
        i.put(col, value);
        touch(i, userId);
        return "success";
    }

    /** Positions from an order made by getIdeaOrderXml, where id 0 stands for the idea just added. */
    static void order(String xml, String newId) {
        Matcher m = Pattern.compile("id=\"(\\d+)\" order=\"(\\d+)\"").matcher(xml == null ? "" : xml);
        while (m.find()) {
            Map<String, String> i = find("ideas", "id", "0".equals(m.group(1)) ? newId : m.group(1));
            if (i != null) i.put("position", m.group(2));
        }
    }

    static void delete(Map<String, String> i) {
        for (Map<String, String> c : rows("ideas", "parentId", i.get("id"))) delete(c);
        table("ideas").remove(i);
    }

    static void moveIdea(Map<String, String> i, String projectId) {
        i.put("projectId", projectId);
        for (Map<String, String> c : rows("ideas", "parentId", i.get("id"))) moveIdea(c, projectId);
    }

    static void copyIdea(Map<String, String> i, String projectId, String parentId, String userId) {
        Map<String, String> c = idea(projectId, parentId, i.get("title"), userId, kids(projectId, parentId).size());
        for (Map<String, String> k : kids(i.get("projectId"), i.get("id"))) copyIdea(k, projectId, c.get("id"), userId);
    }

    static List<Map<String, String>> epicTree(Map<String, String> e) {
        List<Map<String, String>> out = new ArrayList<>(List.of(e));
        out.addAll(all(e.get("id")));
        return out;
    }

    static void copyEpic(Map<String, String> e, String projectId, String parentId, String userId) {
        Map<String, String> c = newEpic(projectId, parentId, e.get("type"), e.get("title"), userId);
        c.put("points", e.get("points"));
        for (Map<String, String> k : children(e.get("id"))) copyEpic(k, projectId, c.get("id"), userId);
    }

    static List<Map<String, String>> votes(String kind, String targetId) {
        List<Map<String, String>> out = rows("votes", "targetId", targetId);
        out.removeIf(v -> !kind.equals(v.get("kind")));
        return out;
    }

    static Map<String, String> shared(String ideaId, String userId) {
        for (Map<String, String> sh : rows("ideaShares", "ideaId", ideaId)) if (sh.get("userId").equals(userId)) return sh;
        return null;
    }

    /** One idea and, below it, its sub-ideas, in the shape Ideas reads. */
    static void tree(Map<String, String> i, int level, Map<String, String> top, String userId, String base, List<String> out) {
        List<Map<String, String>> subs = kids(i.get("projectId"), i.get("id"));
        int likes = votes("idea", i.get("id")).size();
        Map<String, String> sh = shared(top.get("id"), userId), m = member(i.get("projectId"), userId);
        Map<String, String> pr = find("projects", "id", i.get("projectId"));
        out.add(obj("ideaId", i.get("id"), "title", i.get("title"), "type", level == 0 ? "mainIdea" : "subIdea", "level", String.valueOf(level),
                "parentIdeaId", i.get("parentId"), "mainideaId", i.get("parentId"), "topIdeaId", top.get("id"), "json_id", top.get("id"),
                "unique_cust_id", i.get("customId"), "completedStatus", i.get("completed"), "shareAccess", sh == null ? "" : sh.get("access"),
                "projUserStatus", m == null ? "" : m.get("role"), "likeCount", likes == 0 ? "" : String.valueOf(likes),
                "createdBy", name(i.get("createdBy")), "createdById", i.get("createdBy"), "createdDate", day(i.get("createdAt")),
                "createdTime", time(i.get("createdAt")), "updatedBy", name(i.get("updatedBy")), "updatedDate", day(i.get("updatedAt")),
                "updatedTime", time(i.get("updatedAt")), "hasSub", subs.isEmpty() ? "N" : "Y", "lockStatus", i.get("locked"), "ideaLocked", i.get("locked"),
                "priority", i.get("priority"), "shareStatus", has("ideaShares", "ideaId", i.get("id")) ? "Exist" : "",
                "docstatus", has("ideaDocs", "ideaId", i.get("id")) ? "Exist" : "", "taskstatus", taskRows("Idea", i.get("id")).isEmpty() ? "" : "Exist", "cmtstatus", commented("wsIdea", i.get("id")) ? "Exist" : "",
                "storystatus", has("ideaStories", "ideaId", i.get("id")) ? "Exist" : "", "currProjId", i.get("projectId"), "ProjectName", pr.get("name"),
                "imageUrl", base + "/" + pr.get("image")));
        for (Map<String, String> s : subs) tree(s, level + 1, top, userId, base, out);
    }
}
