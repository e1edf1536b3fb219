/*
 * Robolectric tests of the people screens: the contact list and user details, the profile tabs,
 * the options screen, the user's own contact card and a team member's card. Each test signs alice
 * in through AppDriver against a fresh backend, acts on the screens, and then reads the backend's
 * tables through AppDriver.row and rows to see what was stored. Failure paths point appBean.ipurl
 * or appBean.appURL at port 1 so that requests cannot connect, check the toast, and then put the
 * saved URL back. Some tests change a backend row after a screen has loaded, to reach cases the
 * seed data lacks, and restore it afterwards.
 */
package com.synonex;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.synonex.AppDriver.row;
import static com.synonex.AppDriver.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PeopleTest {
    @Test
    public void contactsListOpenDetailsAndAddACompanyUser() throws Exception {
        AppDriver app = new AppDriver();
        // The port is kept so the server URL can be rewritten to an unreachable one below.
        int port = AppDriver.startBackend();
        AppDriver.chatServer(true);   // from its seed, as the tables: an earlier sign-up or run held gina's user id
        app.signIn("alice", "alice123");
        app.click("contacts");
        assertEquals(ContactDetails.class, app.current.getClass());
        // Finds the list view showing "Bob Builder" after the contact list has loaded; its parent
        // is the row that is clicked.
        View bob = withText(app.view("contsList"), "Bob Builder");
        row("users", "id", "2").put("firstName", "");   // his name now starts with a space: " Builder"
        ((View) bob.getParent()).performClick();
        // Waits for the details request, which reads the emptied first name, to finish.
        app.settle(5000);
        // Restores bob's first name once the details screen has loaded it.
        row("users", "id", "2").put("firstName", "Bob");
        assertEquals(UserInfo.class, app.current.getClass());
        assertTrue(app.screen(), app.screen().contains("bob@example.com"));
        app.current.showDialog(1);   // the send dialog
        // The dialog shown by showDialog(1); it is kept and used again for the second send.
        android.app.Dialog sd = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) sd.findViewById(R.id.dialogTextBox)).setText("Lunch at noon?");
        // Sends the typed text, and the wait below lasts until the backend stores it.
        sd.findViewById(R.id.dialogupdate).performClick();
        app.waitFor(() -> row("messages", "message", "Lunch at noon?") != null);
        // Both URLs are saved, and both are put back after the failed send.
        String ipurl = appBean.ipurl, url = appBean.appURL;
        // Only the port part changes. For example, with port 8080 the text ":8080/" becomes ":1/",
        // where nothing listens.
        appBean.ipurl = ipurl.replace(":" + port + "/", ":1/");   // the server cannot be reached
        // Activity.showDialog with the same id shows the dialog it created the first time again,
        // so sd still refers to the visible dialog.
        app.current.showDialog(1);
        sd.findViewById(R.id.dialogupdate).performClick();
        app.settle(3000);
        appBean.ipurl = ipurl;
        appBean.appURL = url;
        assertEquals("Message not sent", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Closing the details screen returns to the contact list, where the add button is.
        app.current.finish();
        app.settle(3000);

        app.click("floatinggallery");
        assertEquals(AddCompanyContact.class, app.current.getClass());
        app.type("firstNameEdtTxt", "Gina");
        app.type("lastNameEdtTxt", "Grant");
        app.type("emailNameEdtTxt", "gina@example.com");
        // Saving returns to the contact list.
        app.click("addCompContactSaveBtn");
        assertEquals(ContactDetails.class, app.current.getClass());
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) app.view("contsList");
        // A RecyclerView binds only the rows it shows, so it is scrolled to its last item before
        // the new contact is looked up.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        app.settle(2000);
        assertNotNull(withText(list, "Gina Grant"));
        Map<String, String> gina = row("users", "login", "gina@example.com");
        // The new user is stored with a chat account flag of "Y".
        assertEquals("Y", gina.get("xmpp"));
        ChatTest.client(gina.get("id"), gina.get("password")).disconnect(); // her chat account, with the mailed password
        // The new user belongs to alice's company, id "1".
        assertEquals("1", gina.get("companyId"));
    }

    @Test
    public void profileSavesDetailsDrivesNotificationsAndPassword() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("menu");
        app.click("myprofilelayout");
        assertEquals(Myprofile.class, app.current.getClass());
        // The failure message is the full screen text.
        assertTrue(app.screen(), app.screen().contains("My Profile") && app.screen().contains("Change Password"));   // the tabs are labelled
        assertEquals("Alice", ((TextView) app.view("fnme")).getText().toString());
        app.type("mobile", "555-0101");
        app.click("saveprofile");
        // Later checks read this same map again, so they see later saves only if row hands back
        // the stored row itself.
        Map<String, String> alice = row("users", "login", "alice");
        assertEquals("555-0101", alice.get("phone"));
        // Saving the phone number leaves the email as it was.
        assertEquals("alice@example.com", alice.get("email"));

        app.click("myprofilelayout");
        app.click("drives");
        app.click("googledrivecheck");
        app.click("savedrivesbutton");
        // Ticking the first drive and saving stores status "Check" for drive "22".
        assertEquals("Check", row("drives", "driveId", "22").get("status"));

        app.click("myprofilelayout");
        app.click("notifications");
        ((android.widget.RadioButton) app.view("impnotify")).setChecked(true);
        app.click("savenotificationbutton");
        // Saving the notification choice opens the per-type notification screen.
        assertEquals(MPNotifications.class, app.current.getClass());
        app.view("comments").performClick();
        app.view("tasks").performClick();
        app.click("addnotify");
        // The notification choice made with impnotify is stored as type "9".
        assertEquals("9", alice.get("notifType"));
        assertEquals("Comments", row("userNotifications", "notifId", "29").get("name"));
        // The two ticked types are stored as rows named Comments and Tasks, with ids "29" and
        // "34".
        assertEquals("Tasks", row("userNotifications", "notifId", "34").get("name"));

        app.click("myprofilelayout");
        app.click("changepassowrd");
        alice.put("password", "changed-elsewhere");   // the server no longer takes the old password
        app.type("oldpassword", "alice123");
        app.type("newpassword", "alice456");
        app.type("reenterpassword", "alice456");
        app.click("savepasswordbutton");
        // Gives the refused request time to answer before the screen and toast are checked.
        app.settle(3000);
        assertEquals(Myprofile.class, app.current.getClass());
        // The refusal keeps the user on the profile screen.
        assertEquals("Invalid password", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The old password is put back so the second attempt is accepted.
        alice.put("password", "alice123");
        app.type("oldpassword", "alice123");
        app.type("newpassword", "alice456");
        app.type("reenterpassword", "alice456");
        app.click("savepasswordbutton");
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle(5000);
        // The change returns the user to the login screen, and the new password is stored.
        assertEquals(Login.class, app.current.getClass());
        assertEquals("alice456", alice.get("password"));
        ChatTest.client("1", "alice456").disconnect();   // her chat account takes the new password too
    }

    @Test
    public void optionsScreenKeepsARefusedPasswordChange() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.current.startActivity(new android.content.Intent(app.current, MPOptions.class));   // no screen of the app opens it
        app.settle(5000);
        // Checks that the options screen actually opened before using its password tab.
        assertEquals(MPOptions.class, app.current.getClass());
        app.click("changepassowrd");
        row("users", "login", "alice").put("password", "changed-elsewhere");   // the server no longer takes the old password
        app.type("oldpassword", "alice123");
        app.type("newpassword", "alice456");
        app.type("reenterpassword", "alice456");
        app.click("savepasswordbutton");
        app.settle(3000);
        // A refused change leaves the options screen open with the toast shown.
        assertEquals(MPOptions.class, app.current.getClass());
        assertEquals("Invalid password", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The stored password keeps the value set on the server side.
        assertEquals("changed-elsewhere", row("users", "login", "alice").get("password"));
    }

    @Test
    public void ownContactCardEditsDetailsNotificationsAndDrives() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("contacts");
        ((View) withText(app.view("contsList"), "Alice Admin").getParent()).performClick();
        app.settle(5000);
        // Picks the details item of the current activity's options menu through Robolectric's
        // shadow.
        org.robolectric.Shadows.shadowOf(app.current).clickMenuItem(R.id.userDetailsMenu);
        app.settle(5000);
        assertEquals(UserInfoEdit.class, app.current.getClass());
        app.type("expertise", "Budgets");
        app.click("Save");
        Map<String, String> alice = row("users", "login", "alice");
        // Saving the edited expertise keeps the email and returns to the contact card, which shows
        // the new text.
        assertEquals("Budgets", alice.get("expertise"));
        assertEquals("alice@example.com", alice.get("email"));
        assertEquals(UserInfo.class, app.current.getClass());
        assertTrue(app.screen().contains("Budgets"));

        org.robolectric.Shadows.shadowOf(app.current).clickMenuItem(R.id.notificationMenu);
        app.settle(5000);
        ((android.widget.RadioButton) app.view("dailyDigestRadioBtn")).setChecked(true);
        app.click("saveNotificationBtn");
        // The daily digest choice is stored as notification type "1".
        assertEquals("1", alice.get("notifType"));

        org.robolectric.Shadows.shadowOf(app.current).clickMenuItem(R.id.driveMenu);
        app.settle(5000);
        app.view("boxChkBx").performClick();
        app.click("saveUserDrivesBtn");
        // Ticking the box drive stores status "check" for drive "24".
        assertEquals("check", row("drives", "driveId", "24").get("status"));
        org.robolectric.Shadows.shadowOf(app.current).clickMenuItem(R.id.driveMenu);
        app.settle(5000);
        // Reopening the drives screen shows the box ticked, so the screen reads back the stored
        // status.
        assertTrue(((android.widget.CheckBox) app.view("boxChkBx")).isChecked());
    }

    @Test
    public void teamMemberCardSendsAMessage() throws Exception {
        AppDriver app = new AppDriver();
        int port = AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.openFeed();
        app.click("imageLayout");
        // The first drawer entry's linearteam view opens the project team list.
        app.item("feedDrawerList", 0, "linearteam");
        // The team row is matched by its exact shown text, which includes the newline and spaces.
        app.item("listView1", TasksTest.at(app, "listView1", "\n  Bob\n"));
        assertEquals(UserInfoDetails.class, app.current.getClass());
        assertTrue(app.screen().contains("bob@example.com"));
        app.click("SendBtn");
        // The send button opens a dialog with the same text box and update button as the contact
        // card's send dialog.
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.dialogTextBox)).setText("Can you check the banners?");
        d.findViewById(R.id.dialogupdate).performClick();
        app.settle(5000);
        assertEquals("Message sent", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Map<String, String> m = row("messages", "message", "Can you check the banners?");
        // The message is stored from alice "1" to bob "2".
        assertEquals("1", m.get("fromUserId"));
        assertEquals("2", m.get("toUserId"));
        String url = appBean.appURL;
        // Only appURL is rewritten here, which is enough to make this send fail.
        appBean.appURL = url.replace(":" + port + "/", ":1/");   // the server cannot be reached
        app.click("SendBtn");
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialogupdate).performClick();
        app.settle(5000);
        appBean.appURL = url;
        assertEquals("Message not sent", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        app.current.finish();
        app.settle(3000);
        Map<String, String> bob = row("users", "id", "2");
        // The team list was loaded before the removal, so it still shows bob while the details
        // lookup finds nothing.
        AppDriver.rows("users").remove(bob);   // removed since the team list loaded: no details for him
        app.item("listView1", TasksTest.at(app, "listView1", "\n  Bob\n"));
        // The details screen still opens, and it reports the missing user with a toast.
        assertEquals(UserInfoDetails.class, app.current.getClass());
        assertEquals("No Details Found", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Puts bob's row back into the users table.
        AppDriver.rows("users").add(bob);
    }
}
