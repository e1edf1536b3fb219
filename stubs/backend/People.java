// Stands in for the app's server: contacts and profiles (user details, adding a company user,
// messages to a contact, profile edits, password, drive and notification choices).
package backend;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Server.*;

/**
 * Registers handlers that read and edit the users table and its side tables: drives,
 * userNotifications, messages and mails. saveProfile maps request keys to user columns through the
 * paired cols array and writes only the keys that are present, which is why saveMyProfileSettings
 * removes three keys first. profileUserChangePwd picks a branch in this order: a password change
 * when type is "changepwd", then drive choices when type is "selecteddrives" or driveUserData is
 * non-empty, and otherwise notification settings, whose rows are replaced only when xmlData is
 * non-empty. Drive rows are found through drive() and created on first use, and empty ids and id
 * 21 are skipped.
 */
class People {
    static final String[][] DRIVES = {{"22", "Google Drive"}, {"23", "OneDrive"}, {"24", "Box"}, {"75", "Drop Box"}};

    static void register() {
        APP.put("userDetails", (p, base) -> {
            Map<String, String> u = find("users", "id", p.get("contUserId"));
            if (u == null) return "[]";
            Map<String, String> c = find("companies", "id", u.get("companyId"));
            String img = u.getOrDefault("image", "userimages/" + u.get("id") + ".png");
            return "[" + obj("userId", u.get("id"), "NAME", u.get("firstName") + " " + u.get("lastName"), "firstName", u.get("firstName"),
                    "lastName", u.get("lastName"), "loginName", u.get("login"), "department", u.get("department"),
                    "email_address", u.get("email"), "email_address1", u.get("email2"), "contact_number", u.get("phone"),
                    "work_number1", u.get("workPhone1"), "work_number2", u.get("workPhone2"), "home_number1", u.get("homePhone1"),
                    "home_number2", u.get("homePhone2"), "office_address", u.get("officeAddress"), "home_address", u.get("homeAddress"),
                    "experitise", u.get("expertise"), "biography", u.get("biography"), "jobTitle", u.get("jobTitle"),
                    "userRole", u.get("role"), "reg_type", u.get("regType"), "company_name", c.get("name"),
                    "userImg", base + "/" + img, "user_image_type", img) + "]";
        });
        APP.put("addNewContact", (p, base) -> {
            String[] roles = {"2", "System Administrator", "4", "Project Administrator", "5", "User"};
            String role = "User";
            for (int i = 0; i < roles.length; i += 2) if (roles[i].equals(p.get("roleid"))) role = roles[i + 1];
            String password = Long.toString(System.nanoTime() % 1000000000L, 36);
            Map<String, String> u = insert("users", "companyId", p.get("companyId"), "login", p.get("userId"), "password", password,
                    "email", p.get("email"), "firstName", p.get("fname"), "lastName", p.get("lname"), "status", "Y", "role", role,
                    "contactPermission", p.get("contactPermission"), "department", "", "regType", "Enterprise",
                    "createdDate", LocalDateTime.now().toLocalDate().toString(), "trialEnd", "", "createdBy", p.get("loginUser"),
                    "canCreateUsers", String.valueOf("check".equals(p.get("className"))));
            insert("mails", "to", u.get("email"), "kind", "newUser", "userId", u.get("id"), "time", LocalDateTime.now().toString());
            return "success@@" + u.get("id");
        });
        APP.put("xmppNewCompanyUser", (p, base) -> {
            Map<String, String> u = find("users", "id", p.get("newUserId"));
            if (u == null) return "";
            Auth.chatAccount(u.get("id"), null, u.get("password"));
            u.put("xmpp", "Y");
            return "success";
        });
        APP.put("sendmsg", (p, base) -> {
            if (find("users", "id", p.get("divMsgId")) == null) return "Message not sent";
            insert("messages", "fromUserId", p.get("userId"), "toUserId", p.get("divMsgId"), "message", p.get("message"),
                    "read", "N", "time", LocalDateTime.now().toString());
            return "Message sent";
        });
        APP.put("saveMyProfileSettings", (p, base) -> {
            // the profile settings screen has no fields for these and sends them empty
            p.remove("userBiography");
            p.remove("userWorkNumber2");
            p.remove("userHomeNumber2");
            return saveProfile(p, base);
        });
        APP.put("saveUserProfileData", People::saveProfile);
        APP.put("loadOptionsDetails", (p, base) -> {
            Map<String, String> u = find("users", "id", p.get("userId"));
            if (u == null) return "[]";
            List<String> kv = new ArrayList<>();
            kv.add("Synonex");
            kv.add("Y");
            for (String[] d : DRIVES) {
                Map<String, String> r = drive(u.get("id"), d[0]);
                kv.add(d[1]);
                kv.add(r != null && r.get("status").equalsIgnoreCase("check") ? "Y" : "N");
            }
            kv.add("userNotificaitonType");
            kv.add(u.getOrDefault("notifType", ""));
            return "[" + obj(kv.toArray(new String[0])) + "]";
        });
        APP.put("profileUserChangePwd", (p, base) -> {
            Map<String, String> u = find("users", "id", p.get("userId"));
            if (u == null) return "";
            String type = p.getOrDefault("type", "");
            if (type.equals("changepwd")) {
                if (!u.get("password").equals(p.get("oldPassword"))) return "Invalid password";
                Auth.chatAccount(u.get("id"), u.get("password"), p.get("newPassword"));
                u.put("password", p.get("newPassword"));
                return "success";
            }
            String drives = p.getOrDefault("driveUserData", "");
            if (type.equals("selecteddrives") || !drives.isEmpty()) {
                Matcher m = Pattern.compile("<id>(\\d*)</id><userCheckStatus>(\\w*)</userCheckStatus>").matcher(drives);
                while (m.find()) {
                    if (m.group(1).isEmpty() || m.group(1).equals("21")) continue;
                    Map<String, String> r = drive(u.get("id"), m.group(1));
                    if (r == null) r = insert("drives", "userId", u.get("id"), "driveId", m.group(1), "status", "");
                    r.put("status", m.group(2));
                }
                return "drivesUpdate";
            }
            u.put("notifType", p.get("selectedvalue"));
            String xml = p.getOrDefault("xmlData", "");
            if (!xml.isEmpty()) {
                table("userNotifications").removeIf(r -> r.get("userId").equals(u.get("id")));
                Matcher m = Pattern.compile("<notifi_id>(\\d+)</notifi_id><notifi_value>([^<]*)</notifi_value>").matcher(xml);
                while (m.find()) insert("userNotifications", "userId", u.get("id"), "notifId", m.group(1), "name", m.group(2));
            }
            return "notificationUpdate";
        });
        APP.put("loadUserNotification", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> r : table("userNotifications"))
                if (r.get("userId").equals(p.get("userId"))) out.add(obj("id", r.get("notifId"), "checkStatus", "checked", "name", r.get("name")));
            return arr(out);
        });
    }

    static Map<String, String> drive(String userId, String driveId) {
        for (Map<String, String> r : table("drives"))
            if (r.get("userId").equals(userId) && r.get("driveId").equals(driveId)) return r;
        return null;
    }

    static String saveProfile(Map<String, String> p, String base) {
        Map<String, String> u = find("users", "id", p.get("userId"));
        if (u == null) return "";
        String[] cols = {"firstName", "userFirstName", "lastName", "userLastName", "jobTitle", "userJobTitle", "department", "userDepartment",
                "expertise", "userExpertise", "biography", "userBiography", "phone", "userUserPhone", "workPhone1", "userWorkNumber1",
                "workPhone2", "userWorkNumber2", "homePhone1", "userHomeNumber1", "homePhone2", "userHomeNumber2",
                "officeAddress", "userOfficeAddress", "homeAddress", "userHomeAddress", "email", "userUserEmailId", "email2", "userUserEmailId1"};
        for (int i = 0; i < cols.length; i += 2) if (p.containsKey(cols[i + 1])) u.put(cols[i], p.get(cols[i + 1]));
        return "Profile updated successfully";
    }
}
