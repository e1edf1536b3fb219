package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.synonex.Copy_Move.Comment_Zone;
import com.synonex.Copy_Move.Recent_Projects;
import com.synonex.Copy_Move.Recent_Projects_Search;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {
    AppDriver app = new AppDriver();
    int port;

    @Before
    public void backend() throws Exception {
        port = AppDriver.startBackend();
        // On a device Retrofit calls back on the main thread; under Robolectric it takes its JVM
        // platform (OkHttp's thread) unless given the Android one.
        java.lang.reflect.Constructor<?> c = Class.forName("retrofit2.Platform$Android").getDeclaredConstructor();
        c.setAccessible(true);
        java.lang.reflect.Field f = Class.forName("retrofit2.Platform").getDeclaredField("PLATFORM"), uf = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        uf.setAccessible(true);
        sun.misc.Unsafe u = (sun.misc.Unsafe) uf.get(null);
        u.putObject(u.staticFieldBase(f), u.staticFieldOffset(f), c.newInstance());
    }

    static List<Map<String, String>> rows(String table) {
        return backend.Server.tables().get(table);
    }

    static Map<String, String> row(String table, String col, String value) {
        for (Map<String, String> r : rows(table)) if (value.equals(r.get(col))) return r;
        return null;
    }

    /** Rows whose columns hold the given values (column, value, ...). */
    static int count(String table, String... kv) {
        int n = 0;
        for (Map<String, String> r : rows(table)) {
            boolean all = true;
            for (int i = 0; i < kv.length; i += 2) all &= kv[i + 1].equals(r.get(kv[i]));
            if (all) n++;
        }
        return n;
    }

    static String role(String projectId, String userId) {
        for (Map<String, String> r : rows("projectUsers"))
            if (r.get("projectId").equals(projectId) && r.get("userId").equals(userId)) return r.get("role");
        return null;
    }

    /** A view of the grid cell the user sees at pos (the cells renumber their views' ids, so by holder field). */
    View cell(int pos, String field) throws Exception {
        RecyclerView rc = (RecyclerView) app.view("rc");
        rc.measure(0, 0);
        rc.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = rc.findViewHolderForAdapterPosition(pos);
        java.lang.reflect.Field f = holder.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (View) f.get(holder);
    }

    /** The row a list shows at pos, as its adapter builds it for the user. */
    static View listRow(ListView list, int pos) {
        return list.getAdapter().getView(pos, null, list);
    }

    /** The position of the list row whose view textId shows text. */
    static int position(ListView list, int textId, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((TextView) listRow(list, i).findViewById(textId)).getText().toString().equals(text)) return i;
        return -1;
    }

    /** Taps the entry labelled label in the options popup that is showing. */
    void choose(String label) {
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) list.performItemClick(null, i, i);
        app.settle(8000);
    }

    Activity tap(View v) {
        v.performClick();
        return app.settle(8000);
    }

    void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle(8000);
    }

    /** Leaves the screen. */
    void back() {
        app.current.finish();
        app.settle(3000);
        resumed();
    }

    /** The screen below a finished one is resumed as the system does. */
    void resumed() {
        android.app.Instrumentation i = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        i.callActivityOnPause(app.current);
        i.callActivityOnResume(app.current);
        app.settle(5000);
    }

    /** The latest shown dialog holding the view id, once it shows (background work may queue behind other tasks). */
    Dialog dialogWith(int id) {
        for (int t = 0; t < 20; t++, app.settle(500)) {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        return null;
    }

    String text(String id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    /** Signs in and opens Launch Plan's settings from the project grid. */
    void openSettings(String user, String password) throws Exception {
        app.signIn(user, password);
        app.click("exisitingproject");
        tap(cell(0, "settingsLayoutHolder"));
        assertEquals(projectSettings.class, app.current.getClass());
    }

    /** Signs in and opens Launch Plan's conversation from the project grid. */
    void openFeed() throws Exception {
        app.signIn("alice", "alice123");
        app.click("exisitingproject");
        tap(cell(0, "imageView"));
        assertEquals(ActivityFeedActivity.class, app.current.getClass());
    }

    /** Opens a project section from the conversation's left drawer. */
    void section(int id) {
        app.click("imageLayout");
        ListView drawer = (ListView) app.view("feedDrawerList");
        tap(listRow(drawer, 0).findViewById(id));
    }

    @Test
    public void browseSearchAndSubscribe() throws Exception {
        app.signIn("alice", "alice123");
        app.click("exisitingproject");
        assertEquals(ExisitingProjects.class, app.current.getClass());
        RecyclerView grid = (RecyclerView) app.view("rc");
        assertEquals(count("projectUsers", "userId", "1"), grid.getAdapter().getItemCount());
        app.click("search");
        app.type("searchTextView", "LAUN");
        assertEquals(1, grid.getAdapter().getItemCount());
        assertTrue(app.screen().contains("Launch Pla"));

        // the left drawer leads to the public projects the user may subscribe to
        app.click("moreProject");
        ListView links = NavigationDrawerFragment.mDrawerListView;
        tap(listRow(links, 0).findViewById(R.id.subscribesub));
        assertEquals(projectsAvailable.class, app.current.getClass());
        assertTrue(app.screen().contains("Field Tria"));
        tap(cell(0, "imageView"));
        tap(dialogWith(R.id.projDescSaveBtn).findViewById(R.id.projDescSaveBtn));
        assertEquals("Your request has been sent to the project owner", ShadowToast.getTextOfLatestToast());
        Map<String, String> request = row("subscribeRequests", "userId", "1");
        assertEquals("62", request.get("projectId"));
        assertEquals("P", request.get("status"));
    }

    @Test
    public void hiddenProjectsMoveToTheHiddenList() throws Exception {
        int mine = count("projectUsers", "userId", "1");
        openSettings("alice", "alice123");
        tap(app.view("hide"));
        yes();
        assertEquals(ExisitingProjects.class, app.current.getClass());
        assertEquals("Y", row("projectUsers", "id", "1").get("hidden"));
        assertEquals(mine - 1, ((RecyclerView) app.view("rc")).getAdapter().getItemCount());
        app.click("loadTypeChange");
        assertEquals(1, ((RecyclerView) app.view("rc")).getAdapter().getItemCount());
        assertTrue(app.screen().contains("Launch Pla"));
    }

    @Test
    public void recentProjectsSwitchTheTeamTab() throws Exception {
        openFeed();
        section(R.id.linearteam);
        assertEquals(activityFeedTeamTab.class, app.current.getClass());
        app.click("projectspinner_image");
        assertEquals(Recent_Projects.class, app.current.getClass());
        ListView list = (ListView) app.view("projectspinner");
        assertEquals(count("projectUsers", "userId", "1") - 1, list.getAdapter().getCount());
        tap(listRow(list, 0).findViewById(R.id.relativeLayout1));
        assertEquals(activityFeedTeamTab.class, app.current.getClass());
        assertEquals("61", appBean.feedProjectId);
        assertEquals(count("projectUsers", "projectId", "61"), ((ListView) app.view("listView1")).getAdapter().getCount());
    }

    @Test
    public void aNewTaskPicksItsProjectFromTheSearchList() throws Exception {
        app.signIn("alice", "alice123");
        app.click("Myzonetask");
        app.click("fab1");
        assertEquals(CreateNewTask.class, app.current.getClass());
        app.click("proj_image");
        assertEquals(Recent_Projects_Search.class, app.current.getClass());
        ListView list = (ListView) app.view("projectspinner");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View r = listRow(list, i);
            if (((TextView) r.findViewById(R.id.teamcontactItemTv)).getText().toString().equals("Market Study"))
                tap(r.findViewById(R.id.RelativeLayout1));
        }
        resumed();
        assertEquals(CreateNewTask.class, app.current.getClass());
        assertEquals("Market Study", text("projecttitle"));
    }

    @Test
    public void createAProject() throws Exception {
        int mine = count("projectUsers", "userId", "1");
        app.signIn("alice", "alice123");
        app.click("createproject");
        assertEquals(CreateProjects.class, app.current.getClass());
        app.type("projectname", "Website");
        app.type("description", "The new site");
        app.click("addbtn");
        assertEquals(ExisitingProjects.class, app.current.getClass());
        Map<String, String> p = row("projects", "name", "Website");
        assertEquals("website", p.get("tag"));
        assertEquals("The new site", p.get("description"));
        assertEquals("PO", role(p.get("id"), "1"));
        assertEquals(mine + 1, ((RecyclerView) app.view("rc")).getAdapter().getItemCount());
    }

    @Test
    public void aSocialAccountWithoutBoughtProjectsIsAskedToBuy() {
        int before = rows("projects").size();
        app.signIn("frank", "frank123");
        app.click("createproject");
        assertEquals(CreateProjects.class, app.current.getClass());
        android.support.v7.app.AlertDialog offer = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You have no new inZones, Buy it!", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        tap(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(before, rows("projects").size());
        assertTrue(rows("purchases").isEmpty());
    }

    @Test
    public void projectSettingsDescriptionIntegrationAndEmail() throws Exception {
        openSettings("alice", "alice123");
        assertEquals("Launch Plan", text("projectname"));
        app.click("projdesclayout");
        assertEquals(ProjectDescription.class, app.current.getClass());
        app.click("edit");
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.projDescEditTxt)).setText("Launch in June");
        tap(edit.findViewById(R.id.projDescSaveBtn));
        assertEquals(projectSettings.class, app.current.getClass());
        assertEquals("Launch in June", row("projects", "id", "1").get("description"));

        app.click("integrationlayout");
        assertEquals(View.VISIBLE, app.view("slack").getVisibility());
        assertEquals(View.INVISIBLE, app.view("spark").getVisibility());
        back();

        app.click("emaillayout");
        assertEquals("launch@example.com", text("dailogUn"));
        app.type("dailogUn", "plan@example.com");
        app.click("dialogupdate");
        assertEquals("Email Connection Successful", ShadowToast.getTextOfLatestToast());
        assertEquals("plan@example.com", row("projectEmail", "projectId", "1").get("email"));
        back();

        app.type("projectname", "LaunchPlan");
        app.click("projSetupDone");
        assertEquals("LaunchPlan", row("projects", "id", "1").get("name"));
        assertEquals("launchplan", row("projects", "id", "1").get("tag"));
    }

    @Test
    public void membersAndApprovals() throws Exception {
        openSettings("alice", "alice123");
        app.click("inviteuserslayout");
        assertEquals(InviteUser.class, app.current.getClass());
        int team = count("projectUsers", "projectId", "1", "role", "TM");
        assertEquals(team, ((LinearLayout) app.view("linearteammember")).getChildCount());
        app.click("adminadd");
        ListView users = ((android.app.ListActivity) app.current).getListView();
        for (int i = 0; i < users.getAdapter().getCount(); i++) {
            View r = listRow(users, i);
            if (((TextView) r.findViewById(R.id.contactsCheckName)).getText().toString().equals("Bob Builder")) {
                java.lang.reflect.Field relative = r.getTag().getClass().getDeclaredField("relative");
                relative.setAccessible(true);
                ((View) relative.get(r.getTag())).performClick();
            }
        }
        app.click("share");
        assertEquals(InviteUser.class, app.current.getClass());
        assertEquals("PO", role("1", "2"));
        assertEquals(team - 1, ((LinearLayout) app.view("linearteammember")).getChildCount());
        while (app.current.getClass() != projectSettings.class) back();

        // carol asked to join; she is let in as an observer
        app.click("headerlayout");
        assertEquals(Approval.class, app.current.getClass());
        assertTrue(app.screen().contains("Carol Trial"));
        Spinner type = (Spinner) app.view("projSpinner");
        type.setSelection(2);
        app.settle(1000);
        app.click("post");
        assertEquals("SU", role("1", "3"));
        assertEquals("A", row("subscribeRequests", "id", "61").get("status"));
    }

    @Test
    public void taskCompletionCodes() throws Exception {
        openSettings("alice", "alice123");
        app.click("tasklayout");
        assertEquals(TaskCompletionCode.class, app.current.getClass());
        int codes = count("projectCodes", "projectId", "1");
        assertEquals(codes, ((LinearLayout) app.view("codelayout")).getChildCount());
        app.type("codedetails", "Deployed");
        app.click("edittask");
        assertEquals(codes + 1, ((LinearLayout) app.view("codelayout")).getChildCount());
        assertEquals("1", row("projectCodes", "code", "Deployed").get("projectId"));
        // the second code moves up
        tap(((LinearLayout) app.view("codelayout")).getChildAt(1).findViewById(R.id.u));
        assertTrue(app.screen().indexOf("Tested") < app.screen().indexOf("Design done"));

        app.click("addfromlib");
        assertEquals(AddLibrarycode.class, app.current.getClass());
        ListView library = (ListView) app.view("librarylist");
        ((android.widget.CheckBox) listRow(library, position(library, R.id.contactsCheckName, "Signed off")).findViewById(R.id.check)).setChecked(true);
        app.click("edittask");
        assertEquals(TaskCompletionCode.class, app.current.getClass());
        assertEquals("1", row("projectCodes", "code", "Signed off").get("projectId"));
        assertEquals(codes + 2, ((LinearLayout) app.view("codelayout")).getChildCount());
    }

    @Test
    public void workflowTemplates() throws Exception {
        openSettings("alice", "alice123");
        app.click("workflowlayout");
        assertEquals(WorkflowTemplateList.class, app.current.getClass());
        int templates = count("templates", "projectId", "1");
        assertEquals(templates, ((ListView) app.view("workflowlist")).getAdapter().getCount());
        app.click("floatingworkflow");
        assertEquals(CreateTemplate.class, app.current.getClass());
        app.type("createtxt", "Release flow");
        for (String level : new String[]{"Build", "Ship"}) {
            app.click("createflow");
            Dialog d = ShadowDialog.getLatestDialog();
            ((EditText) d.findViewById(R.id.newFolderDialogEditText)).setText(level);
            tap(d.findViewById(R.id.newFolderDialodCreateBtn));
        }
        app.click("templatesave");
        assertEquals(WorkflowTemplateList.class, app.current.getClass());
        ListView list = (ListView) app.view("workflowlist");
        assertEquals(templates + 1, list.getAdapter().getCount());
        String created = row("templates", "name", "Release flow").get("id");
        int levels = 0;
        for (Map<String, String> l : rows("templateLevels")) if (l.get("templateId").equals(created)) levels++;
        assertEquals(2, levels);

        list.performItemClick(null, 0, 0);
        choose("Update");
        assertEquals(UpdateTemplate.class, app.current.getClass());
        assertEquals(2, ((LinearLayout) app.view("addworkflowlayout")).getChildCount());
        app.type("createtxt", "Review and approve");
        app.click("templatesave");
        assertEquals(WorkflowTemplateList.class, app.current.getClass());
        assertEquals("Review and approve", row("templates", "id", "61").get("name"));
        assertEquals("Approve", row("templateLevels", "id", "62").get("name"));
    }

    @Test
    public void conversationPostReplyEditDelete() throws Exception {
        openFeed();
        ListView feed = (ListView) app.view("activityFeedList");
        int entries = count("feeds", "projectId", "1", "menuType", "activityFeed");
        assertEquals(entries, feed.getAdapter().getCount());
        app.type("convtxvw", "Banners are ready");
        app.click("post");
        assertEquals(entries + 1, feed.getAdapter().getCount());
        Map<String, String> mine = row("feeds", "comment", "Banners are ready");
        assertEquals("1", mine.get("userId"));

        feed.performItemClick(null, 0, 0);
        choose("Reply");
        assertEquals(Replyfeed.class, app.current.getClass());
        app.type("convtxvw", "Which sizes?");
        app.click("post");
        assertEquals(ActivityFeedActivity.class, app.current.getClass());
        Map<String, String> reply = row("feeds", "comment", "Which sizes?");
        assertEquals(mine.get("id"), reply.get("parentId"));
        feed = (ListView) app.view("activityFeedList");
        assertEquals(entries + 2, feed.getAdapter().getCount());

        feed.performItemClick(null, 0, 0);
        choose("Edit");
        app.type("convtxvw", "Banners are printed");
        app.click("dialogupdate");
        assertEquals("Banners are printed", mine.get("comment"));

        feed = (ListView) app.view("activityFeedList");
        feed.performItemClick(null, 0, 0);
        choose("View");
        assertEquals(activityFeedFullMsg.class, app.current.getClass());
        assertEquals("Banners are printed", text("actFeedFullMsg"));
        app.click("moreimagelayout");
        choose("Delete");
        yes();
        resumed();
        assertNull(row("feeds", "comment", "Banners are printed"));
        assertNull(row("feeds", "comment", "Which sizes?"));
        assertEquals(ActivityFeedActivity.class, app.current.getClass());
        assertEquals(entries, ((ListView) app.view("activityFeedList")).getAdapter().getCount());
    }

    @Test
    public void teamAndMemberDetails() throws Exception {
        openFeed();
        app.click("projectname");
        assertEquals(ProjectUsers.class, app.current.getClass());
        assertEquals(count("projectUsers", "projectId", "1", "role", "PO"), ((LinearLayout) app.view("adminsLayout")).getChildCount());
        back();
        section(R.id.linearteam);
        ListView team = (ListView) app.view("listView1");
        assertEquals(count("projectUsers", "projectId", "1"), team.getAdapter().getCount());
        assertTrue(app.screen().contains("Bob"));
        team.performItemClick(null, 1, team.getAdapter().getItemId(1));
        app.settle(8000);
        assertEquals(UserInfoDetails.class, app.current.getClass());
        assertEquals("2", appBean.contactDetail);
        assertTrue(app.screen().contains("Bob"));
    }

    @Test
    public void projectEmailReadComposeDelete() throws Exception {
        openFeed();
        section(R.id.linearemail);
        assertEquals(activityFeedEmailTab.class, app.current.getClass());
        ListView mails = (ListView) app.view("list");
        assertEquals(count("emails", "projectId", "1"), mails.getAdapter().getCount());
        int quote = position(mails, R.id.actFeedEmailSub, "Subject : Quote for banners");
        mails.performItemClick(null, quote, quote);
        app.settle(8000);
        assertEquals(activityFeedEmailDetails.class, app.current.getClass());
        assertEquals("Subject :Quote for banners", text("actFeedEmailDetailsSub"));
        assertEquals("Y", row("emails", "id", "61").get("read"));
        back();

        app.click("composeEmail");
        assertEquals(activityFeedEmailCompose.class, app.current.getClass());
        assertEquals("launch@example.com", text("actFeedEmailComposeTo"));
        app.type("actFeedEmailComposeSubject", "Banner sizes");
        app.type("actFeedEmailComposeBody", "Two sizes please");
        app.click("actFeedEmailComposeSndBtn");
        assertEquals("Email sent successfully", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = row("emails", "subject", "Banner sizes");
        assertEquals("Two sizes please", sent.get("body"));

        // the owner deletes the vendor's mail
        resumed();
        mails = (ListView) app.view("list");
        quote = position(mails, R.id.actFeedEmailSub, "Subject : Quote for banners");
        ((android.widget.CheckBox) listRow(mails, quote).findViewById(R.id.checkBox1)).setChecked(true);
        app.click("delete");
        yes();
        assertNull(row("emails", "id", "61"));
    }

    @Test
    public void photoFromTheCameraIsPostedAndShownFullSize() throws Exception {
        openFeed();
        app.click("camera");
        assertEquals(Camera.class, app.current.getClass());
        // a camera app is installed
        ResolveInfo camApp = new ResolveInfo();
        camApp.activityInfo = new ActivityInfo();
        camApp.activityInfo.packageName = "example.camera";
        camApp.activityInfo.name = "example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent("android.media.action.IMAGE_CAPTURE"), camApp);
        org.robolectric.Robolectric.setupContentProvider(Media.class, "media");
        Activity camera = app.current;
        app.click("cameraimgvw");
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        Files.write(Camera.photoFile.toPath(), photo);
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent());
        app.settle(8000);
        assertEquals("File uploaded Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(ActivityFeedActivity.class, app.current.getClass());
        Map<String, String> posted = row("feeds", "comment", Camera.photoFile.getName());
        try (InputStream in = new URL("http://127.0.0.1:" + port + "/workhubApp/" + posted.get("file")).openStream()) {
            java.io.ByteArrayOutputStream got = new java.io.ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) got.write(b);
            assertArrayEquals(photo, got.toByteArray());
        }
        ListView feed = (ListView) app.view("activityFeedList");
        feed.performItemClick(null, 0, 0);
        choose("View");
        assertEquals(ImageExpander.class, app.current.getClass());
        assertTrue(appBean.ImageFilePath.endsWith(posted.get("file")));
    }

    @Test
    public void taskCommentThreadIsListedAndDeleted() {
        app.signIn("alice", "alice123");
        app.click("Myzonetask");
        ListView tasks = (ListView) app.view("listView1");
        for (int i = 0; i < tasks.getAdapter().getCount(); i++) {
            View r = listRow(tasks, i);
            if (String.valueOf(r.findViewById(R.id.taskCommentIcon).getTag()).equals("1"))
                tap(r.findViewById(R.id.taskCommentIcon));
        }
        assertEquals(Comment_Zone.class, app.current.getClass());
        ListView comments = (ListView) app.view("activityFeedList");
        int thread = count("feeds", "menuType", "Tasks", "menuTypeId", "1");
        assertEquals(thread, comments.getAdapter().getCount());
        comments.getOnItemLongClickListener().onItemLongClick(comments, null, 0, 0);
        ListView options = ShadowAlertDialog.getLatestAlertDialog().getListView();
        options.performItemClick(null, 0, 0);
        app.settle(2000);
        yes();
        assertNull(row("feeds", "id", "62"));
        assertEquals(thread - 1, ((ListView) app.view("activityFeedList")).getAdapter().getCount());
    }

    /** The system's media provider, which scans a file:// capture target when the camera is started. */
    public static class Media extends android.content.ContentProvider {
        public boolean onCreate() { return true; }
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) { return new android.os.Bundle(); }
        public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(android.net.Uri u) { return null; }
        public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }
}
