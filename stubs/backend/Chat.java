// Stands in for the app's server: the chat area (conversations, one-to-one and group messages,
// chat groups, call history) answered from the tables; the messages themselves travel over XMPP.
package backend;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Server.*;

class Chat {
    static void register() {
        calls();
        CHAT.put("checkConvId", (p, base) -> conversation(p.get("fromUser"), p.get("toUser")).get("id"));
        CHAT.put("insertChatMsg", (p, base) -> {
            Map<String, String> c = find("conversations", "id", p.get("convId"));
            if (c == null) return "";
            String to = c.get("user1").equals(p.get("sender")) ? c.get("user2") : c.get("user1");
            insert("messages", "fromUserId", p.get("sender"), "toUserId", to, "message", p.get("message"), "read", "N", "status", p.get("msgStatus"),
                    "time", LocalDateTime.now().toString(), "msgType", p.get("msgType"), "filePath", p.get("docPath"));
            return "success";
        });
        CHAT.put("getHisMsg", (p, base) -> {
            Map<String, String> c = find("conversations", "id", p.get("convId"));
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> m : table("messages")) if (c != null && in(c, m)) rows.add(m);
            return page(rows, p, "fromUserId");
        });
        CHAT.put("updateMsgStatusOfConv", (p, base) -> {
            Map<String, String> c = find("conversations", "id", p.get("convId"));
            for (Map<String, String> m : table("messages"))
                if (c != null && in(c, m) && m.get("toUserId").equals(p.get("userId"))) m.put("read", "Y");
            return "success";
        });
        CHAT.put("getMsgTabData", (p, base) -> {
            List<String[]> rows = new ArrayList<>();
            String me = p.get("userId");
            for (Map<String, String> c : table("conversations")) {
                if (!c.get("user1").equals(me) && !c.get("user2").equals(me)) continue;
                Map<String, String> last = null;
                int unread = 0;
                for (Map<String, String> m : table("messages"))
                    if (in(c, m)) {
                        last = m;
                        if (m.get("toUserId").equals(me) && "N".equals(m.get("read"))) unread++;
                    }
                if (last == null) continue;
                Map<String, String> o = find("users", "id", c.get("user1").equals(me) ? c.get("user2") : c.get("user1"));
                rows.add(new String[]{last.get("time"), obj("messageType", "chat", "messageId", last.get("id"), "groupName", name(o),
                        "senderId", o.get("id"), "senderImageType", "png", "senderImage", img(base, o.get("id")),
                        "senderMsg", last.get("message"), "msgFromUser", last.get("fromUserId"), "convORgroupId", c.get("id"),
                        "msgTime", time(last.get("time")), "msgTimeZone", p.get("localTZ"), "unreadMsgCount", String.valueOf(unread),
                        "timeStamp", last.get("time"))});
            }
            for (Map<String, String> g : groups(me)) {
                Map<String, String> last = null;
                for (Map<String, String> m : table("groupMessages")) if (m.get("groupId").equals(g.get("id"))) last = m;
                if (last == null) continue;
                rows.add(new String[]{last.get("time"), obj("messageType", "groupchat", "messageId", "g" + last.get("id"),
                        "groupName", g.get("name"), "senderId", last.get("sender"), "senderImageType", g.get("imageType"),
                        "senderImage", base + "/GroupChatImages/" + g.get("id") + "." + g.get("imageType"), "senderMsg", last.get("message"),
                        "msgFromUser", last.get("sender"), "convORgroupId", g.get("id"), "msgTime", time(last.get("time")),
                        "msgTimeZone", p.get("localTZ"), "unreadMsgCount", "0", "timeStamp", last.get("time"))});
            }
            rows.sort((a, b) -> b[0].compareTo(a[0]));
            List<String> out = new ArrayList<>();
            for (String[] r : rows) out.add(r[1]);
            return arr(out);
        });
        APP.put("createMUCRoom", (p, base) -> {
            if (p.get("groupName") == null || p.get("groupName").trim().isEmpty()) return "";
            String id = insert("chatGroups", "name", p.get("groupName"), "ownerId", p.get("ownerId"), "imageType", "png").get("id");
            for (String u : p.get("groupUsers").split(","))
                if (find("users", "id", u) != null) insert("groupUsers", "groupId", id, "userId", u);
            return id;
        });
        CHAT.put("getMUCRoomList", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> g : groups(p.get("userId")))
                out.add(obj("groupId", g.get("id"), "groupName", g.get("name"), "groupImageType", g.get("imageType")));
            return out.isEmpty() ? "" : arr(out);
        });
        CHAT.put("getMUCRoomDetails", (p, base) -> {
            Map<String, String> g = find("chatGroups", "id", p.get("mucId"));
            if (g == null) return "[]";
            List<String> users = new ArrayList<>();
            for (Map<String, String> m : table("groupUsers"))
                if (m.get("groupId").equals(g.get("id"))) users.add(obj("userId", m.get("userId"), "userName", name(find("users", "id", m.get("userId")))));
            return "[" + obj("groupId", g.get("id"), "groupName", g.get("name"), "ownerId", g.get("ownerId"), "groupUsers", raw(arr(users))) + "]";
        });
        CHAT.put("deleteMUCRoom", (p, base) -> {
            Map<String, String> g = find("chatGroups", "id", p.get("mucId"));
            if (g == null || !g.get("ownerId").equals(p.get("userId"))) return "";
            table("chatGroups").remove(g);
            table("groupUsers").removeIf(m -> m.get("groupId").equals(g.get("id")));
            return "success";
        });
        CHAT.put("insertGChatMsg", (p, base) -> {
            if (find("chatGroups", "id", p.get("groupId")) == null) return "";
            insert("groupMessages", "groupId", p.get("groupId"), "sender", p.get("sender"), "message", p.get("message"),
                    "time", LocalDateTime.now().toString());
            return "success";
        });
        CHAT.put("getGHisMsg", (p, base) -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> m : table("groupMessages")) if (m.get("groupId").equals(p.get("groupId"))) rows.add(m);
            return page(rows, p, "sender");
        });
    }

    static void calls() {
        CHAT.put("getCallHistory", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> c : table("calls")) {
                List<String> others = new ArrayList<>(java.util.Arrays.asList((c.get("fromUserId") + "," + c.get("toUserIds")).split(",")));
                if (!others.remove(p.get("userid"))) continue;
                List<String> u = new ArrayList<>();
                for (String id : others) u.add("[" + id + "," + name(find("users", "id", id)) + ",png]");
                out.add(0, obj("messageId", c.get("id"), "messageType", c.get("status"), "uList", String.join(",", u), "callType", c.get("callType"),
                        "ioType", c.get("fromUserId").equals(p.get("userid")) ? "Outgoing" : "Incoming", "duration", c.get("duration"),
                        "created_time", time(c.get("time")).replace("#@#", " ")));
            }
            return arr(out);
        });
        CHAT.put("getCallHistoryBox", (p, base) -> {
            Map<String, String> c = find("calls", "id", p.get("callId"));
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> m : table("callItems"))
                if (c != null && ("," + c.get("fromUserId") + "," + c.get("toUserIds") + ",").contains("," + p.get("userId") + ",")
                        && m.get("callId").equals(c.get("id"))) rows.add(m);
            List<String> out = new ArrayList<>();
            for (Map<String, String> m : rows)
                out.add(obj("messageId", m.get("id"), "message", m.get("message"), "time", time(m.get("time")).replace("#@#", " "),
                        "filePath", m.get("filePath").isEmpty() ? "" : base + "/" + m.get("filePath"), "messageType", m.get("messageType")));
            return out.isEmpty() ? "No latest msg" : arr(out);
        });
        CHAT.put("getHighlightList", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> h : table("highlights"))
                if (h.get("itemId").equals(p.get("msgId"))) out.add(obj("time", time(h.get("time")).replace("#@#", " "), "message", h.get("message")));
            return arr(out);
        });
    }

    /** The conversation of two users, made on first use. */
    static Map<String, String> conversation(String a, String b) {
        for (Map<String, String> c : table("conversations"))
            if (c.get("user1").equals(a) && c.get("user2").equals(b) || c.get("user1").equals(b) && c.get("user2").equals(a)) return c;
        return insert("conversations", "user1", a, "user2", b);
    }

    /** Whether a message passed between the two users of a conversation. */
    static boolean in(Map<String, String> c, Map<String, String> m) {
        String f = m.get("fromUserId"), t = m.get("toUserId");
        return f.equals(c.get("user1")) && t.equals(c.get("user2")) || f.equals(c.get("user2")) && t.equals(c.get("user1"));
    }

    static List<Map<String, String>> groups(String userId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : table("groupUsers"))
            if (m.get("userId").equals(userId)) out.add(find("chatGroups", "id", m.get("groupId")));
        return out;
    }

    static String name(Map<String, String> u) {
        return u == null ? "" : u.get("firstName") + " " + u.get("lastName");
    }

    /** "HH:mm#@#dd-MM-yyyy" from a stored time. */
    static String time(String t) {
        return LocalDateTime.parse(t).format(DateTimeFormatter.ofPattern("HH:mm'#@#'dd-MM-yyyy"));
    }

    /** Page indexRg (counted back from the newest) of noOfMsgReq messages, oldest first; "No latest msg" when empty. */
    static String page(List<Map<String, String>> rows, Map<String, String> p, String senderCol) {
        int end = rows.size() - Integer.parseInt(p.get("indexRg")), start = Math.max(0, end - Integer.parseInt(p.get("noOfMsgReq")));
        List<String> out = new ArrayList<>();
        for (int i = start; i < end; i++) {
            Map<String, String> m = rows.get(i);
            out.add(obj("messageId", m.get("id"), "sender", m.get(senderCol), "senderName", name(find("users", "id", m.get(senderCol))),
                    "message", m.get("message"), "messageType", m.get("msgType") == null ? "text" : m.get("msgType"),
                    "filePath", m.get("filePath") == null ? "" : m.get("filePath"), "time", time(m.get("time"))));
        }
        return out.isEmpty() ? "No latest msg" : arr(out);
    }
}
