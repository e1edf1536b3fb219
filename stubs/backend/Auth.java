// Stands in for the app's server: the sign-in area (sign in and out, companies, social sign-in,
// password reset, activation, registration) answered from the users, companies and usage tables.
package backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jxmpp.jid.parts.Localpart;

import static backend.Server.*;

class Auth {
    static void register() {
        APP.put("loginVal", Auth::login);
        APP.put("LoginDeviceDetails", (p, base) -> {
            Map<String, String> u = find("usage", "id", p.get("usageId"));
            if (u == null) return "";
            for (Map.Entry<String, String> e : p.entrySet())
                if (e.getKey().startsWith("user_")) u.put(e.getKey(), e.getValue());
            return "success";
        });
        APP.put("logout", (p, base) -> {
            Map<String, String> u = find("usage", "id", p.get("usageId"));
            if (u == null || !u.get("userId").equals(p.get("userId"))) return "";
            u.put("logoutTime", LocalDateTime.now().toString());
            return "success";
        });
        APP.put("getCompanyDetails", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> c : table("companies")) out.add(obj("company", c.get("name"), "companyId", c.get("id")));
            return arr(out);
        });
        APP.put("checkForOpenId", (p, base) -> {
            if (find("users", "login", p.get("id")) != null) return "present";
            Map<String, String> same = find("users", "email", p.get("email"));
            // the client sends first_name and last_name swapped
            insert("users", "companyId", same != null ? same.get("companyId") : table("companies").get(0).get("id"),
                    "login", p.get("id"), "password", "welcome", "email", p.get("email"), "firstName", p.get("last_name"),
                    "lastName", p.get("first_name"), "status", "Y", "role", "User", "contactPermission", "all",
                    "createdDate", LocalDate.now().toString(), "trialEnd", "", "regType", "Social", "openIdType", p.get("type"));
            return "created";
        });
        APP.put("resetPassword", (p, base) -> {
            List<Map<String, String>> users = users(p.get("emailId"), p.get("userCompany"), null);
            if (users.isEmpty()) return "Rejected";
            if (users.size() > 1) return obj("Company", raw(companies(users, false)));
            Map<String, String> u = users.get(0);
            if (!u.get("email").equalsIgnoreCase(p.get("userEmail"))) return "InvalidEmail";
            // the mailed link opens ForgetPassword, which reads the user id from its first query parameter
            insert("mails", "to", u.get("email"), "kind", "resetPassword", "userId", u.get("id"), "time", LocalDateTime.now().toString(),
                    "link", base + "/resetPassword?userId=" + u.get("id"));
            return "Accepted";
        });
        APP.put("passwordChange", (p, base) -> {
            Map<String, String> u = find("users", "id", p.get("emailId"));
            if (u == null) return "";
            chatAccount(u.get("id"), u.get("password"), p.get("newPwd"));
            u.put("password", p.get("newPwd"));
            return "[" + obj("userLoginName", u.get("login")) + "]";
        });
        APP.put("registerUser", (p, base) -> {
            for (Map<String, String> u : table("users"))
                if (p.get("emailId").equalsIgnoreCase(u.get("login")) || p.get("emailId").equalsIgnoreCase(u.get("email"))) return "This email is already registered";
            Map<String, String> c = insert("companies", "name", p.get("companyName"), "plan", "0", "image", "");
            // a new sign-up is a trial account of its own new company
            Map<String, String> u = insert("users", "companyId", c.get("id"), "login", p.get("emailId"), "password", p.get("password"), "email", p.get("emailId"),
                    "firstName", p.get("firstName"), "lastName", p.get("lastName"), "status", "Y", "role", "System Administrator",
                    "contactPermission", "all", "department", "", "regType", "Business", "createdDate", LocalDate.now().toString(),
                    "trialEnd", LocalDate.now().plusDays(30).toString());
            chatAccount(u.get("id"), null, p.get("password"));
            return "success";
        });
        APP.put("sendlinkToInactiveUser", (p, base) -> {
            Map<String, String> u = find("users", "login", p.get("email"));
            if (u == null || !"I".equals(u.get("status"))) return "Invalid LoginName";
            u.put("password", p.get("password"));
            insert("mails", "to", u.get("email"), "kind", "activation", "userId", u.get("id"), "time", LocalDateTime.now().toString());
            return "Activation link has been sent to your email";
        });
        APP.put("updateMobileToken", (p, base) -> {
            Map<String, String> u = find("users", "id", p.get("userId"));
            if (u == null) return "";
            u.put("token", p.get("token"));
            u.put("deviceType", p.get("deviceType"));
            u.put("deviceTimezone", p.get("deviceTimezone"));
            return "success";
        });
    }

    /** Gives a user the chat account <id>@<chat domain> with this password, by in-band registration on the chat server;
     *  with the old password, changes the account's password as that user. */
    static void chatAccount(String id, String old, String password) {
        for (String domain : new String[]{"chat.workspace.example", "devchat.workspace.example"})
            try {
                XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setXmppDomain(domain).setHost("127.0.0.1")
                        .setPort(5222).setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
                c.connect();
                if (old != null) c.login(id, old);
                AccountManager accounts = AccountManager.getInstance(c);
                accounts.sensitiveOperationOverInsecureConnection(true);
                if (old == null) accounts.createAccount(Localpart.from(id), password);
                else accounts.changePassword(password);
                c.disconnect();
            } catch (Exception e) {
                System.err.println("no chat account for " + id + "@" + domain + ": " + e);
            }
    }

    /** Users with this login name (any case), narrowed to a company id and an email when given. */
    static List<Map<String, String>> users(String login, String companyId, String email) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> u : table("users"))
            if (u.get("login").equalsIgnoreCase(login) && (companyId == null || companyId.isEmpty() || companyId.equals(u.get("companyId")))
                    && (email == null || email.isEmpty() || email.equalsIgnoreCase(u.get("email")))) out.add(u);
        return out;
    }

    static String companies(List<Map<String, String>> users, boolean withUser) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> u : users) {
            String name = find("companies", "id", u.get("companyId")).get("name");
            out.add(withUser ? obj("user_id", u.get("id"), "user_email1", u.get("email"), "company", name, "companyId", u.get("companyId"))
                    : obj("company", name, "companyId", u.get("companyId")));
        }
        return arr(out);
    }

    static String login(Map<String, String> p, String base) {
        List<Map<String, String>> users = users(p.get("loginName"), p.get("hiddenCompanyName"), p.get("email"));
        if (users.size() > 1) return "[" + obj("loginStatus", "multiple", "Company", raw(companies(users, true))) + "]";
        Map<String, String> u = users.isEmpty() ? null : users.get(0);
        if (u == null || !u.get("password").equals(p.get("password"))) return "[" + obj("uservalid", "invalid") + "]";
        String trialEnd = u.get("trialEnd");
        if (!trialEnd.isEmpty() && LocalDate.parse(trialEnd).isBefore(LocalDate.now()))
            return "[" + obj("errorMsg", "Your trial account has expired") + "]";
        String usage = "";
        if ("Y".equals(u.get("status")))
            usage = insert("usage", "userId", u.get("id"), "loginTime", LocalDateTime.now().toString(), "deviceType", p.get("deviceType"),
                    "loginType", p.get("openId"), "timezone", p.get("timezone")).get("id");
        Map<String, String> c = find("companies", "id", u.get("companyId"));
        return "[" + obj("uservalid", "valid", "status", u.get("status"), "userId", u.get("id"), "imgUrl", base,
                "companyId", c.get("id"), "contactPermission", u.get("contactPermission"), "usage_id", usage,
                "trailLogin", trialEnd.isEmpty() ? "N" : "Y", "createdDate", u.get("createdDate"), "userRoleVal", u.get("role"),
                "firstName", u.get("firstName"), "lastName", u.get("lastName"), "email", u.get("email"),
                "companyImagePath", base + "/" + c.get("image"), "lighttpdPath", base + "/", "jsonlogintype", "N",
                "version", table("app").get(0).get("version"), "regType", u.get("regType"), "companyPlan", c.get("plan")) + "]";
    }
}
