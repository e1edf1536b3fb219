/*
 * Robolectric tests of the project screens: creating, browsing, hiding, searching and subscribing
 * to projects, the settings screens (members, join approvals, completion codes, workflow
 * templates, description, logo, integrations, email, name and status), the conversation with its
 * team and email tabs, and task comment threads. A new instance per test holds one AppDriver, and
 * @Before starts a fresh backend and keeps its port. Assertions compare what the screens show with
 * the backend tables, read through count, role and row. Failure paths point appBean.appURL at port
 * 1, check the screen and toast, restore the URL and retry. Template tests build levels through
 * addLevel and renameFirstLevel, then compare the stored levels in order with savedLevels.
 */
package com.synonex;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.synonex.Copy_Move.Comment_Zone;
import com.synonex.Copy_Move.Recent_Projects;
import com.synonex.Copy_Move.Recent_Projects_Search;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static com.synonex.AppDriver.row;
import static com.synonex.AppDriver.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {
    /**
     * JUnit creates a new instance for each test method, so every test gets its own driver.
     */
    AppDriver app = new AppDriver();
    /**
     * Kept for rewriting the server URL to port 1 and for downloading uploaded files.
     */
    int port;

    @Before
    public void backend() throws Exception {
        port = AppDriver.startBackend();
    }

    /** Rows whose columns hold the given values (column, value, ...). */
    static int count(String table, String... kv) {
        // Each pair is a column name followed by the wanted value, and a row counts only when
        // every pair matches. The value comes first in equals, so a row without the column simply
        // fails to match. With no pairs every row counts. For example,
        // count("projectUsers","projectId","1","role","PO") gives the number of owners of project
        // 1.
        int n = 0;
        for (Map<String, String> r : rows(table)) {
            boolean all = true;
            for (int i = 0; i < kv.length; i += 2) all &= kv[i + 1].equals(r.get(kv[i]));
            if (all) n++;
        }
        return n;
    }

    /**
     * Returns the role of the first projectUsers row for this project and user, or null when the
     * user is not a member. For example, role("1","2") is "PO" once bob has been added as an
     * administrator.
     */
    static String role(String projectId, String userId) {
        for (Map<String, String> r : rows("projectUsers"))
            if (r.get("projectId").equals(projectId) && r.get("userId").equals(userId)) return r.get("role");
        return null;
    }

    /** The row the list id shows at pos. */
    View listRow(String id, int pos) {
        // Used where a list's rows may lie below the visible fold, as in the team and email tabs.
        return app.view(id, pos, null, false);
    }

    /** Leaves the screen; the one below comes back. */
    void back() {
        // Finishing the current activity and settling brings the screen below back as app.current.
        app.current.finish();
        app.settle(3000);
    }

    /** The latest shown dialog holding the view id, once it shows (background work may queue behind other tasks). */
    Dialog dialogWith(int id) {
        // Tries up to 20 times, settling 500 ms after each try, so it waits about ten seconds in
        // all. It checks the shown dialogs newest first, so the most recent dialog that holds the
        // view wins.
        for (int t = 0; t < 20; t++, app.settle(500)) {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        // Nothing showed the view within the waiting time.
        return null;
    }

    String text(String id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    /** Signs in and opens Launch Plan's settings from the project grid. */
    void openSettings(String user, String password) throws Exception {
        app.signIn(user, password);
        app.click("exisitingproject");
        app.item("rc", 0, "#3");   // the cell's settings
        // The settings screen must be current before any test uses its rows.
        assertEquals(projectSettings.class, app.current.getClass());
    }

    @Test
    public void emailSettingsKeepTheStoredAccountType() throws Exception {
        openSettings("alice", "alice123");
        // The stored account type is set before the screen opens, so the save can be seen to leave
        // it unchanged.
        row("projectEmail", "projectId", "1").put("type", "imap");
        app.click("emaillayout");
        app.type("dailogUn", "plan@example.com");
        app.click("dialogupdate");
        assertEquals("Email Connection Successful", ShadowToast.getTextOfLatestToast());
        // A save that only changes the address keeps "imap".
        assertEquals("imap", row("projectEmail", "projectId", "1").get("type"));
    }

    /** Signs in and opens Launch Plan's conversation from the project grid. */
    void openFeed() throws Exception {
        app.signIn("alice", "alice123");
        app.openFeed();
        assertEquals(ActivityFeedActivity.class, app.current.getClass());
    }

    /** Opens a project section from the conversation's left drawer. */
    void section(String id) {
        // Opens the conversation's left drawer, then clicks the given view of its first entry.
        app.click("imageLayout");
        app.item("feedDrawerList", 0, id);
    }

    /** Taps the named users in a user picker of the project setup and sends them with its share button. */
    void pickUsers(String... names) throws Exception {
        // Each name is tapped once to select it, and share then sends every selected user
        // together.
        for (String name : names) app.tap(name);
        app.click("share");
    }

    int children(String id) {
        // A settings list built as a LinearLayout shows one child per entry, so the child count is
        // the number of shown entries.
        return ((LinearLayout) app.view(id)).getChildCount();
    }

    int items(String id) {
        // The adapter count includes rows that are not on screen.
        return ((ListView) app.view(id)).getAdapter().getCount();
    }

    @Test
    public void createBrowseHideSearchAndSubscribe() throws Exception {
        // Baselines taken before anything is created, since the seed data decides both numbers.
        int mine = count("projectUsers", "userId", "1"), projects = rows("projects").size();
        app.signIn("alice", "alice123");
        app.click("createproject");
        assertEquals(CreateProjects.class, app.current.getClass());
        app.click("addbtn");
        // An empty name is refused on the screen itself, and no project is stored.
        assertTrue(app.screen().contains("Workspace name should not be empty"));
        assertEquals(projects, rows("projects").size());
        app.type("projectname", "Website");
        app.type("description", "The new site");
        app.click("addbtn");
        assertEquals(ExisitingProjects.class, app.current.getClass());
        Map<String, String> p = row("projects", "name", "Website");
        // The tag is the name in lower case: "Website" becomes "website".
        assertEquals("website", p.get("tag"));
        assertEquals("The new site", p.get("description"));
        // The creator is stored as the project's owner, role "PO".
        assertEquals("PO", role(p.get("id"), "1"));
        RecyclerView grid = (RecyclerView) app.view("rc");
        // The grid lists every project alice belongs to, now one more than before.
        assertEquals(mine + 1, grid.getAdapter().getItemCount());

        // nothing is hidden yet: the hidden list is empty; the toggle brings the projects back
        app.click("loadTypeChange");
        // The toggle switches the grid to hidden projects, and none are hidden yet.
        assertEquals(0, ((RecyclerView) app.view("rc")).getAdapter().getItemCount());
        app.click("loadTypeChange");
        assertEquals(mine + 1, ((RecyclerView) app.view("rc")).getAdapter().getItemCount());

        app.click("search");
        // The search ignores case, so "LAUN" matches Launch Plan and leaves a single cell.
        app.type("searchTextView", "LAUN");
        grid = (RecyclerView) app.view("rc");
        assertEquals(1, grid.getAdapter().getItemCount());
        assertTrue(app.screen().contains("Launch Pla"));

        // Launch Plan is hidden from its settings and shows in the hidden list only
        app.item("rc", 0, "#3");   // the cell's settings
        assertEquals(projectSettings.class, app.current.getClass());
        app.click("hide");
        // "-1" is DialogInterface.BUTTON_POSITIVE, so the hide is confirmed.
        app.dialogButton("-1");
        assertEquals(ExisitingProjects.class, app.current.getClass());
        // Row "1" of projectUsers is alice's membership of Launch Plan, now flagged as hidden.
        assertEquals("Y", row("projectUsers", "id", "1").get("hidden"));
        // The hidden project drops out of the normal grid and is the only cell of the hidden one.
        assertEquals(mine, ((RecyclerView) app.view("rc")).getAdapter().getItemCount());
        app.click("loadTypeChange");
        assertEquals(1, ((RecyclerView) app.view("rc")).getAdapter().getItemCount());
        assertTrue(app.screen().contains("Launch Pla"));

        // the left drawer leads to the public projects the user may subscribe to
        app.click("moreProject");
        app.item("navigation_drawer_left", 0, "subscribesub");
        assertEquals(projectsAvailable.class, app.current.getClass());
        assertTrue(app.screen().contains("Field Tria"));
        app.item("rc", 0, "#1");   // the cell's picture
        // The subscribe dialog may show only after background work, so it is waited for by its
        // save button.
        Dialog subscribe = dialogWith(R.id.projDescSaveBtn);
        // The dialog names the project and, on a second line, its owner.
        assertEquals("Field Trials\nOwner Bob Builder", ((TextView) subscribe.findViewById(R.id.projDescProjName)).getText().toString());
        app.dialogClick("projDescSaveBtn");
        assertEquals("Your request has been sent to the project owner", ShadowToast.getTextOfLatestToast());
        Map<String, String> request = row("subscribeRequests", "userId", "1");
        assertEquals("62", request.get("projectId"));
        // The request is stored for project "62" with status "P".
        assertEquals("P", request.get("status"));
    }

    @Test
    public void aSocialAccountWithoutBoughtProjectsIsAskedToBuy() {
        int before = rows("projects").size();
        // frank's account has no bought projects, so the create screen offers to buy instead.
        app.signIn("frank", "frank123");
        app.click("createproject");
        assertEquals(CreateProjects.class, app.current.getClass());
        android.support.v7.app.AlertDialog offer = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You have no new inZones, Buy it!", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        // Confirming the offer still creates no project.
        app.dialogButton("-1");
        assertEquals(before, rows("projects").size());
    }

    @Test
    public void aTemplatesOptionActsUnderTheCompanysOwnLabel() throws Exception {
        // Adds a company label that shows the key "Update" as "Edit", so the template options are
        // offered under that label.
        rows("labels").add(new java.util.LinkedHashMap<>(Map.of("id", "90", "companyId", "1", "key", "Update", "value", "Edit")));
        openSettings("alice", "alice123");
        app.click("workflowlayout");
        app.item("workflowlist", 0, "taskStatus");   // the row's options
        // Tapping the relabelled option still opens the update screen.
        app.tap("Edit");
        assertEquals(UpdateTemplate.class, app.current.getClass());
    }

    @Test
    public void projectSettingsMembersCodesTemplatesDescriptionLogoAndName() throws Exception {
        openSettings("alice", "alice123");
        app.click("inviteuserslayout");
        assertEquals(InviteUser.class, app.current.getClass());
        // Each role group shows one child per member holding that role in the table.
        assertEquals(count("projectUsers", "projectId", "1", "role", "PO"), children("linearadminstrator"));
        assertEquals(count("projectUsers", "projectId", "1", "role", "TM"), children("linearteammember"));
        assertEquals(0, children("linearobserver"));
        app.click("adminadd");
        assertEquals(projectSetupAddAdministrator.class, app.current.getClass());
        pickUsers("Bob Builder");
        assertEquals(InviteUser.class, app.current.getClass());
        app.click("teamadd");
        assertEquals(projectSetupAddTeamMember.class, app.current.getClass());
        pickUsers("Erin Agile");
        assertEquals(InviteUser.class, app.current.getClass());
        app.click("observeradd");
        assertEquals(projectSetupAddObserver.class, app.current.getClass());
        pickUsers("Frank Social");
        assertEquals(InviteUser.class, app.current.getClass());
        // The picker a user is sent from decides the role: administrator gives "PO", team member
        // "TM" and observer "SU". Users "2", "51" and "61" were picked from those three.
        assertEquals("PO TM SU", role("1", "2") + " " + role("1", "51") + " " + role("1", "61"));
        assertEquals(2, children("linearadminstrator"));
        assertEquals(1, children("linearteammember"));
        assertEquals(1, children("linearobserver"));
        while (app.current.getClass() != projectSettings.class) back();

        // carol asked to join; she is let in as an observer
        app.click("headerlayout");
        assertEquals(Approval.class, app.current.getClass());
        assertTrue(app.screen().contains("Carol Trial"));
        Spinner type = (Spinner) app.view("projSpinner");
        // The approval spinner's third entry makes carol an observer; settling lets its selection
        // register before posting.
        type.setSelection(2);
        app.settle(1000);
        app.click("post");
        assertEquals("SU", role("1", "3"));
        // Her request "61" is marked accepted, "A".
        assertEquals("A", row("subscribeRequests", "id", "61").get("status"));
        while (app.current.getClass() != projectSettings.class) back();

        app.click("tasklayout");
        assertEquals(TaskCompletionCode.class, app.current.getClass());
        int codes = count("projectCodes", "projectId", "1");
        // One row per stored code of the project.
        assertEquals(codes, children("codelayout"));
        app.type("codedetails", "Deployed");
        app.click("edittask");
        assertEquals(codes + 1, children("codelayout"));
        // A typed code is stored for project "1", and the list grows by one.
        assertEquals("1", row("projectCodes", "code", "Deployed").get("projectId"));
        // the second code moves up
        app.click("codelayout", "#5");   // its up button
        // The moved code comes before the one it passed in the screen text.
        assertTrue(app.screen().indexOf("Tested") < app.screen().indexOf("Design done"));
        app.click("addfromlib");
        assertEquals(AddLibrarycode.class, app.current.getClass());
        // Ticks the library code's row, and saving adds it to the project's codes.
        app.item("librarylist", TasksTest.at(app, "librarylist", "Signed off"), "check");
        app.click("edittask");
        assertEquals(TaskCompletionCode.class, app.current.getClass());
        assertEquals("1", row("projectCodes", "code", "Signed off").get("projectId"));
        assertEquals(codes + 2, children("codelayout"));
        while (app.current.getClass() != projectSettings.class) back();

        app.click("workflowlayout");
        assertEquals(WorkflowTemplateList.class, app.current.getClass());
        int templates = count("templates", "projectId", "1");
        // One list row per stored template of the project.
        assertEquals(templates, items("workflowlist"));
        app.click("floatingworkflow");
        assertEquals(CreateTemplate.class, app.current.getClass());
        app.type("createtxt", "Release flow");
        for (String level : new String[]{"Build", "Ship"})
            addLevel("createflow", level);
        // the levels go to the server as one <xml> holding a <wfLevel> each
        String levelXml = ((CreateTemplate) app.current).tData;
        // Needs exactly two wfLevel elements inside one xml element. The lazy .*? ends each
        // element at its own closing tag.
        assertTrue(levelXml, levelXml.matches("<xml>(<wfLevel>.*?</wfLevel>){2}</xml>"));
        app.click("templatesave");
        assertEquals(WorkflowTemplateList.class, app.current.getClass());
        assertEquals(templates + 1, items("workflowlist"));
        String created = row("templates", "name", "Release flow").get("id");
        // Both levels are stored under the new template's id.
        assertEquals(2, count("templateLevels", "templateId", created));

        app.item("workflowlist", 0);
        app.tap("Update");
        assertEquals(UpdateTemplate.class, app.current.getClass());
        // The first template has two levels, and each gets one row in the update layout.
        assertEquals(2, children("addworkflowlayout"));
        app.type("createtxt", "Review and approve");
        UpdateTemplate update = (UpdateTemplate) app.current;
        app.click("templatesave");
        // Renaming the template still sends both of its levels.
        assertTrue(update.tData, update.tData.matches("<xml>(<wfLevel>.*?</wfLevel>){2}</xml>"));
        assertEquals(WorkflowTemplateList.class, app.current.getClass());
        assertEquals("Review and approve", row("templates", "id", "61").get("name"));
        // The existing level "62" keeps its name "Approve".
        assertEquals("Approve", row("templateLevels", "id", "62").get("name"));
        while (app.current.getClass() != projectSettings.class) back();

        assertEquals("Launch Plan", text("projectname"));
        app.click("projdesclayout");
        assertEquals(ProjectDescription.class, app.current.getClass());
        app.click("edit");
        app.dialogType("projDescEditTxt", "Launch in June");
        app.dialogClick("projDescSaveBtn");
        assertEquals(projectSettings.class, app.current.getClass());
        // The edited description is stored on project "1", and the dialog's save returns to the
        // settings.
        assertEquals("Launch in June", row("projects", "id", "1").get("description"));

        // a new logo picked from the phone's pictures
        app.click("UploadImage");
        app.tap("Upload From System");
        // app.show reports what the app asked of the system; here it is a pick of a picture.
        assertTrue(app.show(), app.show().contains("asks the system (pick): " + Intent.ACTION_PICK));
        // The picked file must exist in external storage before app.pick hands it to the screen.
        Files.write(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "logo.png").toPath(), "the logo".getBytes());
        app.pick("logo.png");
        assertEquals("File uploaded Successfully", ShadowToast.getTextOfLatestToast());
        String image = row("projects", "id", "1").get("image");
        // The stored image path ends with the picked file name, and downloading it returns the
        // written bytes.
        assertTrue(image, image.endsWith("/logo.png"));
        assertEquals("the logo", DocumentsTest.download(port, image));

        app.click("integrationlayout");
        // Of the two integration rows, the one the seed data connects is visible and the other is
        // invisible.
        assertEquals(View.VISIBLE, app.view("slack").getVisibility());
        assertEquals(View.INVISIBLE, app.view("spark").getVisibility());
        back();
        // Empties the backend's integrations table, so the next open finds none.
        backend.Server.tables().get("integrations").clear();   // a project without integrations
        app.click("integrationlayout");
        assertTrue(app.screen(), app.screen().contains("No integration"));
        back();

        app.click("emaillayout");
        // The email screen is filled with the stored address.
        assertEquals("launch@example.com", text("dailogUn"));
        app.type("dailogUn", "plan@example.com");
        app.click("dialogupdate");
        assertEquals("Email Connection Successful", ShadowToast.getTextOfLatestToast());
        // The new address is stored for project "1".
        assertEquals("plan@example.com", row("projectEmail", "projectId", "1").get("email"));
        back();

        // a name is needed, of letters and digits only
        app.type("projectname", "");
        app.click("projSetupDone");
        // An empty name is refused with a toast.
        assertEquals("Please enter the project name", ShadowToast.getTextOfLatestToast());
        app.type("projectname", "Launch Plan!");
        app.click("projSetupDone");
        // The "!" makes the name refused as well, and the stored name stays as it was.
        assertEquals("Project Name contains Special character", ShadowToast.getTextOfLatestToast());
        assertEquals("Launch Plan", row("projects", "id", "1").get("name"));
        // renamed and archived
        assertEquals("Active", ((Spinner) app.view("inactive")).getSelectedItem());
        app.type("projectname", "LaunchPlan");
        ((Spinner) app.view("inactive")).setSelection(1);
        // Lets the spinner's selection register before saving.
        app.settle(500);
        app.click("projSetupDone");
        assertEquals("LaunchPlan", row("projects", "id", "1").get("name"));
        // The rename also updates the tag, "LaunchPlan" giving "launchplan", and the second status
        // entry is stored as "A".
        assertEquals("launchplan", row("projects", "id", "1").get("tag"));
        assertEquals("A", row("projects", "id", "1").get("status"));
    }


    @Test
    public void conversationCameraTeamEmailAndRecentProjects() throws Exception {
        openFeed();
        ListView feed = (ListView) app.view("activityFeedList");
        // The conversation lists the project's rows whose menuType is activityFeed.
        int entries = count("feeds", "projectId", "1", "menuType", "activityFeed");
        assertEquals(entries, feed.getAdapter().getCount());
        app.click("post");
        assertEquals("Enter some text", ShadowToast.getTextOfLatestToast());
        // An empty post adds no row.
        assertEquals(entries, count("feeds", "projectId", "1", "menuType", "activityFeed"));
        app.type("convtxvw", "Banners are ready");
        app.click("post");
        assertEquals(entries + 1, feed.getAdapter().getCount());
        // The row is kept as a map, and the edit below is checked by reading this same map.
        Map<String, String> mine = row("feeds", "comment", "Banners are ready");
        assertEquals("1", mine.get("userId"));

        // Position 0 must be the post just made, so the list shows the newest entry first.
        app.item("activityFeedList", 0);
        app.tap("Reply");
        assertEquals(Replyfeed.class, app.current.getClass());
        app.type("convtxvw", "Which sizes?");
        app.click("post");
        assertEquals(ActivityFeedActivity.class, app.current.getClass());
        Map<String, String> reply = row("feeds", "comment", "Which sizes?");
        // The reply points at the original post through parentId and is itself counted in the
        // list.
        assertEquals(mine.get("id"), reply.get("parentId"));
        assertEquals(entries + 2, items("activityFeedList"));

        app.item("activityFeedList", 0);
        app.tap("Edit");
        app.type("convtxvw", "Banners are printed");
        app.click("dialogupdate");
        // The edit is seen through the map that was kept from the earlier row lookup.
        assertEquals("Banners are printed", mine.get("comment"));

        app.item("activityFeedList", 0);
        app.tap("View");
        assertEquals(activityFeedFullMsg.class, app.current.getClass());
        assertEquals("Banners are printed", text("actFeedFullMsg"));
        app.click("moreimagelayout");
        app.tap("Delete");
        app.dialogButton("-1");
        assertNull(row("feeds", "comment", "Banners are printed"));
        // Deleting the post removes its reply too, and the list is back to its starting count.
        assertNull(row("feeds", "comment", "Which sizes?"));
        assertEquals(ActivityFeedActivity.class, app.current.getClass());
        assertEquals(entries, items("activityFeedList"));

        // a photo from the camera is posted and opens full size
        app.click("camera");
        assertEquals(Camera.class, app.current.getClass());
        app.click("cameraimgvw");
        // The camera screen reads the shot from external storage through app.pick.
        Files.write(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "shot.jpg").toPath(), "the picture".getBytes());
        app.pick("shot.jpg");
        assertEquals("File uploaded Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(ActivityFeedActivity.class, app.current.getClass());
        // The photo's post carries the photo file's name as its comment.
        Map<String, String> posted = row("feeds", "comment", Camera.photoFile.getName());
        // Posted at level "0" in project "1", and the stored file downloads with the written
        // bytes.
        assertEquals("0 1", posted.get("level") + " " + posted.get("projectId"));
        assertEquals("the picture", DocumentsTest.download(port, posted.get("file")));
        app.item("activityFeedList", 0);
        app.tap("View");
        assertEquals(ImageExpander.class, app.current.getClass());
        // The full-size viewer is given the posted file's path.
        assertTrue(appBean.ImageFilePath.endsWith(posted.get("file")));
        back();

        // the project's name opens its administrators
        app.click("projectname");
        assertEquals(ProjectUsers.class, app.current.getClass());
        // The administrators screen shows one child per owner of the project.
        assertEquals(count("projectUsers", "projectId", "1", "role", "PO"), children("adminsLayout"));
        assertTrue(app.screen().contains("Alice Admin") && app.screen().contains("Erin Agile"));
        back();

        // its settings, from the drawer, offer to hide the shown project
        section("linearworkspace");
        app.click("hide");
        // The hide option asks before acting; "No" leaves the project shown.
        assertTrue(app.show().contains("Do you want to Hide this project ?"));
        app.dialogButton("No");
        back();

        // the team: owners and members
        section("linearteam");
        assertEquals(activityFeedTeamTab.class, app.current.getClass());
        // One team row per member of the project.
        assertEquals(count("projectUsers", "projectId", "1"), items("listView1"));
        StringBuilder names = new StringBuilder(); // every row, also those below the screen's fold
        for (int i = 0; i < items("listView1"); i++) {
            // Builds each row's view through the list, so rows below the fold are read too.
            View r = listRow("listView1", i);
            names.append(((TextView) r.findViewById(R.id.teamcontactItemTv)).getText()).append(' ')
                    .append(((TextView) r.findViewById(R.id.activeUser)).getText()).append(',');
        }
        // Each entry is the name and the activity label; an owner's label is "Owner", and bob's
        // label is empty, which leaves a trailing space.
        assertEquals("Alice Owner,Bob ,Erin Owner,", names.toString());
        // Row 1 is bob; opening it stores his id "2" as the contact to show.
        app.item("listView1", 1);
        assertEquals(UserInfoDetails.class, app.current.getClass());
        assertEquals("2", appBean.contactDetail);
        assertTrue(app.screen().contains("Bob"));
        back();
        // The first back leaves the details and the second leaves the team tab.
        back();

        section("linearemail");
        assertEquals(activityFeedEmailTab.class, app.current.getClass());
        // One row per stored email of the project.
        assertEquals(count("emails", "projectId", "1"), items("list"));
        int quote = TasksTest.at(app, "list", "Subject : Quote for banners");
        View mail = listRow("list", quote);
        // The From field carries a trailing space after the name, the date field shows the
        // sender's address, and the last field shows the time.
        assertEquals("Vendor ", ((TextView) mail.findViewById(R.id.actFeedEmailFrom)).getText().toString());
        assertEquals("From :sales@vendor.example", ((TextView) mail.findViewById(R.id.actFeedEmailDate)).getText().toString());
        assertEquals("10:15", ((TextView) mail.findViewById(R.id.date)).getText().toString());
        app.item("list", quote);
        assertEquals(activityFeedEmailDetails.class, app.current.getClass());
        assertEquals("Subject :Quote for banners", text("actFeedEmailDetailsSub"));
        // Opening the mail marks row "61" as read, "Y".
        assertEquals("Y", row("emails", "id", "61").get("read"));
        // its attachment downloads into sdcard/Synonex
        app.tap("quote.txt");
        app.dialogButton("Yes");
        // Confirming the download writes the attachment under the Synonex folder of external
        // storage and shows where it went.
        assertEquals("File download in \"sdcard/Synonex\" ", ShadowToast.getTextOfLatestToast());
        assertEquals("Banners: 2 x 3 m, 240 EUR\n", new String(Files.readAllBytes(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Synonex/quote.txt").toPath())));
        // The saved file is then handed on to be viewed as plain text.
        assertEquals(Intent.ACTION_VIEW + " text/plain", app.handedOn.getAction() + " " + app.handedOn.getType());
        back();

        app.click("composeEmail");
        assertEquals(activityFeedEmailCompose.class, app.current.getClass());
        // The To field is filled with the project's email address.
        assertEquals("launch@example.com", text("actFeedEmailComposeTo"));
        int mailsBefore = rows("emails").size();
        app.type("actFeedEmailComposeSubject", "Banner sizes");
        app.click("actFeedEmailComposeSndBtn");
        // no body: the user is asked first, and says no
        app.dialogButton("-2");
        assertEquals(mailsBefore, rows("emails").size());
        app.type("actFeedEmailComposeBody", "Two sizes please");
        app.click("actFeedEmailComposeSndBtn");
        assertEquals("Email sent successfully", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = row("emails", "subject", "Banner sizes");
        // The mail is stored with its subject and body.
        assertEquals("Two sizes please", sent.get("body"));

        // the owner deletes the vendor's mail
        app.item("list", TasksTest.at(app, "list", "Subject : Quote for banners"), "checkBox1");
        app.click("delete");
        // The tick and delete are confirmed with the positive button, which removes row "61".
        app.dialogButton("-1");
        assertNull(row("emails", "id", "61"));
        back();

        // another of the user's projects, from the recent list of the team tab
        section("linearteam");
        app.click("projectspinner_image");
        assertEquals(Recent_Projects.class, app.current.getClass());
        // The recent list holds alice's other projects, one fewer than her memberships, since the
        // current project is left out.
        assertEquals(count("projectUsers", "userId", "1") - 1, items("projectspinner"));
        app.item("projectspinner", 0, "relativeLayout1");
        assertEquals(activityFeedTeamTab.class, app.current.getClass());
        // Choosing the first entry moves the team tab to project "61" and lists its members.
        assertEquals("61", appBean.feedProjectId);
        assertEquals(count("projectUsers", "projectId", "61"), items("listView1"));
    }


    @Test
    public void anEmailFromASenderWithNoAddressShowsAndOpens() throws Exception {
        // The sender's name is changed before sign-in, so the list and the details show the
        // changed row.
        row("emails", "id", "61").put("fromName", "Vendor");
        openFeed();
        section("linearemail");
        int quote = TasksTest.at(app, "list", "Subject : Quote for banners");
        // The From field shows the name exactly as stored.
        assertEquals("Vendor", ((TextView) listRow("list", quote).findViewById(R.id.actFeedEmailFrom)).getText().toString());
        app.item("list", quote);
        assertEquals(activityFeedEmailDetails.class, app.current.getClass());
    }


    @Test
    public void myTasksProjectSearchAndTaskCommentThread() throws Exception {
        app.signIn("alice", "alice123");
        app.click("Myzonetask");
        app.click("fab1");
        assertEquals(CreateNewTask.class, app.current.getClass());
        app.click("proj_image");
        assertEquals(Recent_Projects_Search.class, app.current.getClass());
        // Picks Market Study's row in the search list by its text, which fills the project of the
        // new task.
        app.item("projectspinner", TasksTest.at(app, "projectspinner", "Market Study"), "RelativeLayout1");
        assertEquals(CreateNewTask.class, app.current.getClass());
        assertEquals("Market Study", text("projecttitle"));
        // Leaves the new task unsaved and returns to the task list.
        back();

        // Opens the task's comment thread through its comment icon.
        app.item("listView1", TasksTest.at(app, "listView1", "Draft launch checklist"), "taskCommentIcon");
        assertEquals(Comment_Zone.class, app.current.getClass());
        // The thread shows the feeds rows for task "1" of type Tasks.
        int thread = count("feeds", "menuType", "Tasks", "menuTypeId", "1");
        assertEquals(thread, items("activityFeedList"));
        // a reply to the first comment, from its options
        app.item("activityFeedList", 0, "moreProject");
        app.tap("Reply with text");
        app.type("convtxvw", "Half of it is done");
        app.click("post");
        assertEquals(Comment_Zone.class, app.current.getClass());
        // The reply is stored under the first comment, "62", and counted in the thread.
        assertEquals("62", row("feeds", "comment", "Half of it is done").get("parentId"));
        assertEquals(thread + 1, items("activityFeedList"));
        // the first comment is edited from a long press
        app.longItem("activityFeedList", 0);
        // In the long-press dialog, item 1 edits and item 0 deletes.
        app.dialogItem("select_dialog_listview", 1);
        app.type("convtxvw", "Checklist drafted");
        app.click("dialogupdate");
        assertEquals(Comment_Zone.class, app.current.getClass());
        assertEquals("Checklist drafted", row("feeds", "id", "62").get("comment"));
        assertTrue(app.screen().contains("Checklist drafted"));
        // and deleted, with its reply
        app.longItem("activityFeedList", 0);
        app.dialogItem("select_dialog_listview", 0);
        // The delete is confirmed with the positive button.
        app.dialogButton("-1");
        assertNull(row("feeds", "id", "62"));
        assertNull(row("feeds", "comment", "Half of it is done"));
        // The comment and its reply are both removed, leaving one row fewer than at the start.
        assertEquals(thread - 1, items("activityFeedList"));
    }

    @Test
    public void anApprovalPostsTheUserOfItsOwnRow() throws Exception {
        // frank asked to join after carol
        Map<String, String> frank = new java.util.LinkedHashMap<>();
        // frank's request "62" is added after carol's "61", for project "1" and still pending.
        frank.put("id", "62"); frank.put("projectId", "1"); frank.put("userId", "61"); frank.put("status", "P");
        rows("subscribeRequests").add(frank);
        openSettings("alice", "alice123");
        app.click("headerlayout");
        assertEquals(Approval.class, app.current.getClass());
        ((Spinner) app.view("projSpinner")).setSelection(2); // carol's row, the first
        app.settle(1000);
        app.click("post");
        assertEquals("SU", role("1", "3"));
        assertEquals("A", row("subscribeRequests", "id", "61").get("status"));
        // Only carol's request is accepted; frank's stays pending and he does not join.
        assertEquals("P", frank.get("status"));
        assertNull(role("1", "61"));
    }

    @Test
    public void aClosedDescriptionLeavesTheNextProjectItsOwn() throws Exception {
        rows("projectUsers").remove(row("projectUsers", "id", "62"));   // alice no longer observes Market Study
        app.signIn("alice", "alice123");
        app.click("exisitingproject");
        app.click("moreProject");
        app.item("navigation_drawer_left", 0, "subscribesub");
        assertEquals(projectsAvailable.class, app.current.getClass());
        app.item("rc", 0, "#1");
        // The first available project's description opens in a dialog that names it and its owner.
        assertEquals("Market Study\nOwner Bob Builder", ((TextView) dialogWith(R.id.projDescSaveBtn).findViewById(R.id.projDescProjName)).getText().toString());
        app.back();   // closes the description without subscribing
        app.item("rc", 1, "#1");
        // The second project's description shows its own name, not the name of the one closed
        // before.
        assertEquals("Field Trials\nOwner Bob Builder", ((TextView) dialogWith(R.id.projDescSaveBtn).findViewById(R.id.projDescProjName)).getText().toString());
    }

    @Test
    public void theUserPickersShowANameWithoutAFirstName() throws Exception {
        openSettings("alice", "alice123");
        app.click("inviteuserslayout");
        row("users", "id", "3").put("firstName", "");   // carol's name is " Trial"
        // Each of the three pickers must still show the user by last name.
        for (String add : new String[]{"adminadd", "teamadd", "observeradd"}) {
            app.click(add);
            assertTrue(app.screen(), app.screen().contains("Trial"));
            back();
        }
    }

    @Test
    public void theUserPickersSearchWhenNobodyIsLeftToAdd() throws Exception {
        openSettings("alice", "alice123");
        app.click("inviteuserslayout");
        // Every user is set to status "N" before the pickers open.
        for (Map<String, String> u : rows("users")) u.put("status", "N");
        for (String add : new String[]{"adminadd", "teamadd", "observeradd"}) {
            // click returns the activity it opened, which a search typed into it must leave
            // current.
            Class<?> picker = app.click(add).getClass();
            app.type("searchTextView", "Bob");
            assertEquals(picker, app.current.getClass());
            back();
        }
    }

    @Test
    public void aFailedAddKeepsThePicker() throws Exception {
        openSettings("alice", "alice123");
        String url = appBean.appURL;
        app.click("inviteuserslayout");
        app.click("teamadd");
        // Selects carol before the server URL is broken, so the share itself fails.
        app.tap("Carol Trial");
        appBean.appURL = url.replace(":" + port + "/", ":1/");   // the server cannot be reached
        app.click("share");
        // The failed add keeps the picker open, and the retry with the restored URL stores carol
        // as "TM".
        assertEquals(projectSetupAddTeamMember.class, app.current.getClass());
        assertEquals("Could not add users", ShadowToast.getTextOfLatestToast());
        appBean.appURL = url;
        app.click("share");
        assertEquals("TM", role("1", "3"));
    }

    @Test
    public void aFailedSaveKeepsTheSettings() throws Exception {
        openSettings("alice", "alice123");
        String url = appBean.appURL;
        app.type("projectname", "LaunchPlan");
        appBean.appURL = url.replace(":" + port + "/", ":1/");   // the server cannot be reached
        app.click("projSetupDone");
        assertEquals(projectSettings.class, app.current.getClass());
        // The typed name stays in its field after the failed save, and the retry stores it.
        assertEquals("LaunchPlan", text("projectname"));
        appBean.appURL = url;
        app.click("projSetupDone");
        assertEquals("LaunchPlan", row("projects", "id", "1").get("name"));
    }

    @Test
    public void libraryCodesSaveOnlyTheTickedOnes() throws Exception {
        // Adds two company library codes, "Two" with id "2" and "Twelve" with id "12", for company
        // "1".
        for (String[] code : new String[][]{{"2", "Two"}, {"12", "Twelve"}})
            rows("companyCodes").add(new java.util.LinkedHashMap<>(Map.of("id", code[0], "companyId", "1", "code", code[1])));
        openSettings("alice", "alice123");
        app.click("tasklayout");
        app.click("addfromlib");
        assertEquals(AddLibrarycode.class, app.current.getClass());
        int two = TasksTest.at(app, "librarylist", "Two"), twelve = TasksTest.at(app, "librarylist", "Twelve");
        // Ticks Twelve, then ticks and unticks Two, so only Twelve should end up ticked.
        app.item("librarylist", twelve, "check");
        app.item("librarylist", two, "check");
        app.item("librarylist", two, "check");   // unticked again
        // the ticked row's view, reused for another code as a scroll does, shows that code's tick
        ListView list = (ListView) app.view("librarylist");
        // Binds Two's position into the view that showed Twelve, as a scroll reuses rows; the box
        // must show Two's state, unticked.
        View reused = list.getAdapter().getView(two, listRow("librarylist", twelve), list);
        assertFalse(((CheckBox) reused.findViewById(R.id.check)).isChecked());
        // Binding Twelve back into the same view must show it ticked again.
        assertTrue(((CheckBox) list.getAdapter().getView(twelve, reused, list).findViewById(R.id.check)).isChecked());
        app.click("edittask");
        assertEquals(TaskCompletionCode.class, app.current.getClass());
        // Saving stores only the ticked code.
        assertEquals(1, count("projectCodes", "projectId", "1", "code", "Twelve"));
        assertEquals(0, count("projectCodes", "projectId", "1", "code", "Two"));
    }

    void addLevel(String button, String name) {
        // The button opens the level dialog; the typed name is added when the dialog's create
        // button is clicked.
        app.click(button);
        app.dialogType("newFolderDialogEditText", name);
        app.dialogClick("newFolderDialodCreateBtn");
    }

    /** Renames the first level through its row's Edit option. */
    void renameFirstLevel(String name) {
        // "#1" picks the first level row, whose options hold Edit.
        app.click("addworkflowlayout", "#1");   // the first row
        app.tap("Edit");
        app.dialogType("newFolderDialogEditText", name);
        app.dialogClick("newFolderDialodCreateBtn");
    }

    /** The names of the template's saved levels, in their order. */
    static String savedLevels(String template) {
        // Keeps the template's levels, sorts them by position as numbers so "10" follows "9", and
        // joins their names with spaces. For example, positions 2 "Ship" and 1 "Build" give "Build
        // Ship".
        String id = row("templates", "name", template).get("id");
        return rows("templateLevels").stream().filter(l -> l.get("templateId").equals(id))
                .sorted(java.util.Comparator.comparingInt(l -> Integer.parseInt(l.get("position"))))
                .map(l -> l.get("name")).collect(java.util.stream.Collectors.joining(" "));
    }

    @Test
    public void aNewTemplateKeepsEveryLevelAddedAfterAnInsertARemovalOrAnEdit() throws Exception {
        openSettings("alice", "alice123");
        app.click("workflowlayout");
        app.click("floatingworkflow");
        assertEquals(CreateTemplate.class, app.current.getClass());
        app.type("createtxt", "Release flow");
        addLevel("createflow", "Build");
        addLevel("createflow", "Ship");
        // Traced: Build and Ship give "Build Ship". Plan goes before them, giving "Plan Build
        // Ship", and Release is appended. The rename turns Plan into Design, and Deploy is
        // appended, giving "Design Build Ship Release Deploy".
        addLevel("start", "Plan");   // before the first level
        addLevel("createflow", "Release");
        renameFirstLevel("Design");
        addLevel("createflow", "Deploy");
        // No level dialog is left open after the adds and the rename.
        assertNull(app.dialog());
        // Removing Design leaves "Build Ship Release Deploy", and appending Test gives the saved
        // order.
        app.click("addworkflowlayout", "#2");   // the first level's remove
        addLevel("createflow", "Test");
        app.click("templatesave");
        assertEquals("Build Ship Release Deploy Test", savedLevels("Release flow"));
    }

    @Test
    public void aNewTemplatesEditShowsTheClickedLevelsNameEachTime() throws Exception {
        openSettings("alice", "alice123");
        app.click("workflowlayout");
        app.click("floatingworkflow");
        app.type("createtxt", "Edit flow");
        addLevel("createflow", "Build");
        addLevel("createflow", "Ship");
        // After the rename the levels are Plan and Ship, and Ship's Edit must show "Ship", not the
        // name edited before.
        renameFirstLevel("Plan");
        app.tap("Ship");
        app.tap("Edit");
        assertEquals("Ship", ((TextView) app.dialog().findViewById(R.id.newFolderDialogEditText)).getText().toString());
        app.dialogClick("newFolderDialodCreateBtn");   // kept as it is
        app.click("templatesave");
        assertEquals("Plan Ship", savedLevels("Edit flow"));
    }

    @Test
    public void aFailedSaveKeepsTheNewTemplate() throws Exception {
        openSettings("alice", "alice123");
        String url = appBean.appURL;
        app.click("workflowlayout");
        app.click("floatingworkflow");
        app.type("createtxt", "Test flow");
        addLevel("createflow", "Build");
        appBean.appURL = url.replace(":" + port + "/", ":1/");   // the server cannot be reached
        app.click("templatesave");
        // The failed save keeps the create screen open with its levels, and the retry stores
        // Build.
        assertEquals(CreateTemplate.class, app.current.getClass());
        assertEquals("Failed to save template", ShadowToast.getTextOfLatestToast());
        appBean.appURL = url;
        app.click("templatesave");
        assertEquals("Build", savedLevels("Test flow"));
    }

    @Test
    public void anUpdatedTemplateTakesALevelAddedAfterAnEdit() throws Exception {
        openSettings("alice", "alice123");
        app.click("workflowlayout");
        app.item("workflowlist", 0);
        app.tap("Update");
        assertEquals(UpdateTemplate.class, app.current.getClass());
        // The template's levels start as Draft and Approve. Appending Check gives "Draft Approve
        // Check", renaming the first gives "Write Approve Check", and appending Ship gives the
        // saved order.
        addLevel("createflow", "Check");
        renameFirstLevel("Write");
        addLevel("createflow", "Ship");
        assertNull(app.dialog());
        app.tap("Approve");   // another row's edit shows that row's name
        app.tap("Edit");
        assertEquals("Approve", ((TextView) app.dialog().findViewById(R.id.newFolderDialogEditText)).getText().toString());
        app.dialogClick("newFolderDialodCreateBtn");
        app.click("templatesave");
        assertEquals("Write Approve Check Ship", savedLevels("Review flow"));
    }

    @Test
    public void anUpdatedTemplatesDocumentFlagMarksOnlyTheClickedNewLevel() throws Exception {
        openSettings("alice", "alice123");
        app.click("workflowlayout");
        app.item("workflowlist", 0);
        app.tap("Update");
        addLevel("createflow", "Check");
        addLevel("createflow", "Ship");
        // "#14" is Check's document icon, and confirming marks only that level.
        app.click("addworkflowlayout", "#14");   // Check's document icon
        app.dialogButton("-1");
        app.click("templatesave");
        assertEquals("Y", row("templateLevels", "name", "Check").get("docAttach"));
        // The other new level keeps "N".
        assertEquals("N", row("templateLevels", "name", "Ship").get("docAttach"));
    }

    @Test
    public void aFailedUpdateKeepsTheTemplatesChanges() throws Exception {
        openSettings("alice", "alice123");
        String url = appBean.appURL;
        app.click("workflowlayout");
        app.item("workflowlist", 0);
        app.tap("Update");
        app.click("addworkflowlayout", "#2");   // Draft's remove
        // After Draft is removed, Approve becomes the first row, so the same "#2" removes it too.
        app.click("addworkflowlayout", "#2");   // Approve's remove
        addLevel("createflow", "Check");
        UpdateTemplate update = (UpdateTemplate) app.current;
        appBean.appURL = url.replace(":" + port + "/", ":1/");   // the server cannot be reached
        app.click("templatesave");
        assertEquals(UpdateTemplate.class, app.current.getClass());
        assertEquals("Failed to save template", ShadowToast.getTextOfLatestToast());
        appBean.appURL = url;
        app.click("templatesave");
        assertEquals("Check", savedLevels("Review flow"));
        // The retried request carries only the one remaining level, Check.
        assertTrue(update.tData, update.tData.matches("<xml><wfLevel>.*?</wfLevel></xml>"));
    }

}
