/*
 * Robolectric tests drive the idea screens of a project end to end through AppDriver, then check
 * both what the screens show and the rows in the backend's tables. Every test starts the backend
 * at its top, either directly or through openProjectSection. Most tests then take the same route:
 * sign a test user in, open the recent project from home, and pick the ideas entry of the project
 * menu. The static helpers here are shared steps, and helpers from other test classes (backTo,
 * rows, at, page, download) are reused. State passes between steps through the driver's current
 * activity, the latest dialog and toast, appBean.appURL, and the tables read with row.
 */
package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.util.Map;

import static com.synonex.AppDriver.row;
import static com.synonex.AppDriver.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Robolectric simulates activities, dialogs and toasts on the JVM, so their shadows can be read
 * back after each click.
 */
@RunWith(RobolectricTestRunner.class)
public class IdeasTest {
    /** Signs erin in, opens the recent project from home and picks a section of the project menu. */
    static AppDriver openProjectSection(String rowId) throws Exception {
        AppDriver app = new AppDriver();
        // The backend is started before signIn so the sign-in request has a server to answer it.
        AppDriver.startBackend();
        app.signIn("erin", "erin123");
        // The overload holds the navigation, so a test that has already signed in some other way
        // can reuse it.
        return openProjectSection(app, rowId);
    }

    /** From the signed-in user's home, opens the recent project and picks a section of the project menu. */
    static AppDriver openProjectSection(AppDriver app, String rowId) {
        // The recent-projects list fills asynchronously; tapping item 0 before it has at least one
        // row would find nothing to tap.
        RecyclerView recent = (RecyclerView) app.view("recycler_view_recentpl");
        app.waitFor(() -> recent.getAdapter() != null && recent.getAdapter().getItemCount() > 0);
        // Tapping the first recent project's image opens that project's feed, which the next line
        // waits for.
        app.item("recycler_view_recentpl", 0, "proj_grid_item_image");
        app.waitFor(() -> app.current instanceof ActivityFeedActivity);
        // imageLayout opens the project menu; row 0 of feedDrawerList is clicked on its child with
        // the given id, for example "linearideas" for Ideas.
        app.click("imageLayout");
        app.item("feedDrawerList", 0, rowId);
        // This only waits until the feed is gone; callers assert which activity took its place.
        app.waitFor(() -> !(app.current instanceof ActivityFeedActivity));
        return app;
    }

    static boolean shows(AppDriver app, String text) {
        // This is a substring search over the whole screen text, so a longer label that contains
        // the text also counts.
        return app.screen().contains(text);
    }

    /** Types into the latest dialog's text box and presses its save button. */
    static void dialogSave(AppDriver app, String text) {
        // The latest dialog must be the one the caller's last click opened, so this is called
        // right after that click.
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.dialogTextBox)).setText(text);
        d.findViewById(R.id.dialogupdate).performClick();
        app.settle(8000);
    }

    @Test
    public void addIdeaToProjectShowsInTheIdeaTree() throws Exception {
        AppDriver app = openProjectSection("linearideas");
        assertEquals(Ideas.class, app.current.getClass());
        // The seeded idea is waited for first, so the tree is loaded before anything is added to
        // it.
        app.waitFor(() -> shows(app, "Customer survey"));
        app.click("floatingidea");
        dialogSave(app, "Offer a loyalty card");
        app.waitFor(() -> shows(app, "Offer a loyalty card"));
        // The new idea is found by its title; projectId 1 is the opened project and createdBy 51
        // is the signed-in user, matching the ids asserted elsewhere in this class.
        Map<String, String> idea = row("ideas", "title", "Offer a loyalty card");
        assertEquals("1", idea.get("projectId"));
        assertEquals("51", idea.get("createdBy"));
        assertEquals("0", idea.get("parentId"));
    }

    @Test
    public void commentLinkFileAndDashboardOfAnIdea() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("alice", "alice123");   // alice shares her plan.txt with erin first, and signs out
        // The path is the documents area of My Zone, then the Minutes folder, then plan.txt, whose
        // options dialog the next line opens.
        app.click("MyzoneDocuments");
        app.tap("Minutes");
        app.tap("plan.txt");
        app.dialogItem("listview", 2);   // its participants
        app.click("addParticipant");
        app.checkUsers("Erin Agile");
        app.click("shareFolderFile");
        app.click("edittask");
        // backTo returns to home so the menu and its logout entry can be reached.
        AgileTest.backTo(app, PlaceholderFragment.class);
        app.click("menu");
        app.click("logoutlayout");
        app.login("erin", "erin123");
        openProjectSection(app, "linearideas");
        app.waitFor(() -> shows(app, "Customer survey"));
        // optionsmore on the first idea row opens its options, which tap then picks by label.
        idea(app).findViewById(R.id.optionsmore).performClick();
        app.tap("Comments");
        assertEquals(IdeaComments.class, app.current.getClass());
        app.click("fab2");
        app.type("convtxvw", "Ask ten customers");
        app.click("post");
        assertEquals(IdeaComments.class, app.current.getClass());
        app.waitFor(() -> app.texts("activityFeedList").contains("Ask ten customers"));
        Map<String, String> comment = row("comments", "text", "Ask ten customers");
        // The three fields are joined into one string so a single assertion reports them all on
        // failure: the comment kind, idea 1 as its target, and user 51.
        assertEquals("wsIdea 1 51", comment.get("kind") + " " + comment.get("targetId") + " " + comment.get("userId"));
        app.item("activityFeedList", 0, "subFeedItemImgView");   // the commenter's picture opens her profile
        assertEquals(UserInfo.class, app.current.getClass());

        AgileTest.backTo(app, Ideas.class);
        idea(app).findViewById(R.id.optionsmore).performClick();
        app.tap("Documents");
        app.tap("Attach link");
        Dialog link = ShadowDialog.getLatestDialog();
        ((TextView) link.findViewById(R.id.linkName)).setText("Survey tool");
        link.findViewById(R.id.saveLink).performClick();
        assertEquals("Enter Title and URL", ShadowToast.getTextOfLatestToast());
        assertEquals(null, row("ideaDocs", "title", "Survey tool"));
        ((TextView) link.findViewById(R.id.linkUrl)).setText("https://survey.example/");
        link.findViewById(R.id.saveLink).performClick();
        app.settle(8000);
        // The stored link belongs to idea 1 and keeps the URL as typed.
        assertEquals("1 https://survey.example/", row("ideaDocs", "title", "Survey tool").get("ideaId") + " " + row("ideaDocs", "title", "Survey tool").get("link"));
        // the reloaded row keeps its idea, now with the document and comment icons the code names
        app.waitFor(() -> idea(app).findViewById(R.id.docIcon).getVisibility() == View.VISIBLE);
        assertEquals("Customer survey", ((TextView) idea(app).findViewById(R.id.ideaItem)).getText().toString());
        assertEquals(View.VISIBLE, idea(app).findViewById(R.id.commentIcon).getVisibility());

        idea(app).findViewById(R.id.optionsmore).performClick();
        app.tap("Documents");
        app.tap("Upload from system");
        // The file is written into Robolectric's external storage directory so that pick can find
        // it in the file chooser.
        Files.write(new File(android.os.Environment.getExternalStorageDirectory(), "questions.txt").toPath(), "Would you come back?".getBytes(StandardCharsets.UTF_8));
        app.pick("questions.txt");
        app.waitFor(() -> row("ideaDocs", "title", "questions.txt") != null);
        // The uploaded file is fetched through the backend's base URL plus the stored file path,
        // and its contents must match what was written.
        assertEquals("Would you come back?", DocumentsTest.download(appBean.appURL + row("ideaDocs", "title", "questions.txt").get("file")));
        idea(app).findViewById(R.id.optionsmore).performClick();
        app.tap("Documents");
        // Picking row 0 of the repository list attaches the plan.txt that was shared with this
        // user at the start of the test.
        app.tap("Upload from repository");
        app.item("activityFeedList", 0);

        // docIconlayout opens the idea's documents view, which lists the three attachments made
        // above.
        idea(app).findViewById(R.id.docIconlayout).performClick();
        app.settle(8000);
        assertEquals(IdeaDocumentsView.class, app.current.getClass());
        java.util.List<String> docs = TasksTest.rows(app, "repoFilesList");
        assertEquals(3, docs.size());
        // The list order checked is the upload, then the repository file, then the link;
        // docs.toString() is the failure message.
        assertTrue(docs.toString(), docs.get(0).contains("questions.txt") && docs.get(1).contains("plan.txt") && docs.get(2).contains("https://survey.example/"));
        app.item("repoFilesList", 0);   // the upload opens at the file host's address, which gives its file
        assertEquals(FileTestActivity.class, app.current.getClass());
        assertEquals("Would you come back?", DocumentsTest.download(app.current.getIntent().getStringExtra("location")));
        app.back();
        app.item("repoFilesList", 1);   // the repository's plan.txt goes by the repository's id
        // Unlike the upload, the repository file's location is built from the repository
        // document's id, with .txt appended.
        assertEquals("http://files.example:1935//test_app//projectDocuments//6.txt", app.current.getIntent().getStringExtra("location"));
        assertEquals("Launch plan\n", DocumentsTest.download(app.current.getIntent().getStringExtra("location")));

        AgileTest.backTo(app, Ideas.class);
        // completeDash opens the project dashboard, whose table page reads out of its WebView.
        app.click("completeDash");
        assertEquals(DashBoard.class, app.current.getClass());
        String dashboard = AgileTest.page((WebView) app.view("DashDescTv"));
        // The table row for the project must show its name followed by the three number cells
        // given.
        assertTrue(dashboard, dashboard.contains("<td>Launch Plan</td><td>1</td><td>0</td><td>0</td>"));
    }

    @Test
    public void twoLinksOfAnIdeaAreEditedOneAfterTheOther() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        // Two link rows for idea 1 are seeded before sign-in so the documents view lists both;
        // computeIfAbsent creates the ideaDocs table if it is missing.
        for (String[] l : new String[][]{{"900", "Survey tool", "https://survey.example/"}, {"901", "Results sheet", "https://sheet.example/"}})
            backend.Server.tables().computeIfAbsent("ideaDocs", k -> new java.util.ArrayList<>()).add(new java.util.LinkedHashMap<>(Map.of("id", l[0],
                    "ideaId", "1", "type", "link", "title", l[1], "docId", "", "link", l[2], "createdBy", "51", "createdAt", "2024-05-02T09:00")));
        app.signIn("erin", "erin123");
        openProjectSection(app, "linearideas");
        // The doc icon shows only once the idea row has been bound to its documents, so the test
        // waits for both conditions.
        app.waitFor(() -> shows(app, "Customer survey") && idea(app).findViewById(R.id.docIcon).getVisibility() == View.VISIBLE);
        idea(app).findViewById(R.id.docIconlayout).performClick();
        app.settle(8000);
        assertEquals(IdeaDocumentsView.class, app.current.getClass());
        // morelayout on row 0 opens that link's options; option 0 is Edit.
        app.item("repoFilesList", 0, "morelayout");
        app.dialogItem("listview", 0);   // Edit
        Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.linkTitleEdtTxt)).setText("Survey form");
        edit.findViewById(R.id.linkDialodUpdateBtn).performClick();
        app.settle(8000);
        // Only the title changes; the link is still the seeded one.
        assertEquals("Survey form https://survey.example/", row("ideaDocs", "id", "900").get("title") + " " + row("ideaDocs", "id", "900").get("link"));
        // the second link's edit shows its own title, and saving it unchanged keeps it
        app.item("repoFilesList", 1, "morelayout");
        app.dialogItem("listview", 0);
        edit = ShadowDialog.getLatestDialog();
        // The second edit dialog must show row 1's own title, not the title just saved for row 0.
        assertEquals("Results sheet", ((TextView) edit.findViewById(R.id.linkTitleEdtTxt)).getText().toString());
        edit.findViewById(R.id.linkDialodUpdateBtn).performClick();
        app.settle(8000);
        assertEquals("Results sheet https://sheet.example/", row("ideaDocs", "id", "901").get("title") + " " + row("ideaDocs", "id", "901").get("link"));
    }

    @Test
    public void taskMadeFromAnIdeaIsListedFromItsIcon() throws Exception {
        AppDriver app = openProjectSection("linearideas");
        app.waitFor(() -> shows(app, "Customer survey"));
        idea(app).findViewById(R.id.optionsmore).performClick();
        // The Task option opens CreateNewTask for the idea.
        app.tap("Task");
        assertEquals(CreateNewTask.class, app.current.getClass());
        // A reference to the form is kept because the view found by id below is looked up on it
        // after dialogs and pickers have been shown.
        Activity create = app.current;
        app.click("endDateTv");
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.dialogDatePicker)).updateDate(2099, 0, 15);
        ShadowDialog.getLatestDialog().dismiss();
        app.click("linearlayadduser");
        app.checkUsers("Bob Builder");
        app.click("share");
        ((TextView) create.findViewById(10002)).setText("2");
        app.type("estHrs", "2");
        // Saving returns to Ideas, which the next line asserts.
        app.click("myTasknrmlSave");
        assertEquals(Ideas.class, app.current.getClass());
        Map<String, String> task = row("tasks", "type", "Idea");
        // sourceId 1 is the idea; the title is copied from the idea.
        assertEquals("1 Customer survey 01-15-2099", task.get("sourceId") + " " + task.get("title") + " " + task.get("end"));

        // The task icon appears on the idea row only once the row is reloaded with its task.
        app.waitFor(() -> shows(app, "Customer survey") && idea(app).findViewById(R.id.taskIcon).getVisibility() == View.VISIBLE);
        idea(app).findViewById(R.id.taskIcon).performClick();
        app.settle(8000);
        assertEquals(MyTasks.class, app.current.getClass());
        String rows = app.texts("listView1");
        assertTrue(rows, rows.contains("Customer survey") && rows.contains("Erin Agile"));
    }

    @Test
    public void shareIdeaWithATeamMember() throws Exception {
        AppDriver app = openProjectSection("linearideas");
        app.waitFor(() -> shows(app, "Customer survey"));
        // Child 1 holds the first idea row, as idea() also assumes.
        View first = ((ViewGroup) app.view("ideasLayout")).getChildAt(1);
        assertEquals("Customer survey", ((TextView) first.findViewById(R.id.ideaItem)).getText().toString());
        first.findViewById(R.id.optionsmore).performClick();
        app.tap("Share");
        assertEquals(InviteUser.class, app.current.getClass());
        app.click("teamadd");
        assertEquals(IdeaListOfUsers.class, app.current.getClass());
        // The user list's adapter is set asynchronously, and checkUsers needs its rows.
        app.waitFor(() -> ((ListView) app.view("list")).getAdapter() != null);
        app.checkUsers("Bob Builder");
        app.click("shareFolderFile");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogupdate).performClick();
        app.waitFor(() -> app.current instanceof InviteUser);
        // User 2 is the one checked; the share row must point at idea 1.
        Map<String, String> share = row("ideaShares", "userId", "2");
        assertEquals("1", share.get("ideaId"));
        assertEquals(InviteUser.class, app.current.getClass());
        app.waitFor(() -> shows(app, "Bob Builder"));
        assertTrue(app.screen(), app.screen().contains("Bob Builder"));

        // a story tied to the idea; a failed add stays on the picker, adding it opens the idea list afresh
        AgileTest.backTo(app, Ideas.class);
        // addStory leaves the story picker's confirm dialog open for the positive-button click
        // below.
        addStory(app, "Gift vouchers");
        String url = appBean.appURL;
        // replaceAll turns every port segment such as :8080/ into :1/, so the save request cannot
        // connect.
        appBean.appURL = url.replaceAll(":\\d+/", ":1/");   // the server cannot be reached
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle(8000);
        assertEquals(EpicStorydisplay.class, app.current.getClass());
        assertEquals("Failed to save changes", ShadowToast.getTextOfLatestToast());
        // The URL is restored before the retry so the second save reaches the backend.
        appBean.appURL = url;
        AgileTest.backTo(app, Ideas.class);
        addStory(app, "Gift vouchers");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.waitFor(() -> app.current instanceof Ideas && shows(app, "Customer survey"));
        // The tie row links idea 1 to story id 3.
        assertEquals("1 3", row("ideaStories", "ideaId", "1").get("ideaId") + " " + row("ideaStories", "ideaId", "1").get("storyId"));
        // colIconlayout opens the list of users the idea is shared with.
        idea(app).findViewById(R.id.colIconlayout).performClick();
        app.settle(8000);
        assertEquals(IdeaViewSharedUsers.class, app.current.getClass());
        app.waitFor(() -> shows(app, "Bob Builder"));
        assertTrue(app.screen(), app.screen().contains("Bob Builder"));

        AgileTest.backTo(app, Ideas.class);
        // storyIconlayout lists the idea's stories; exactly one row is expected after the single
        // successful add.
        idea(app).findViewById(R.id.storyIconlayout).performClick();
        app.settle(8000);
        assertEquals(ListIdeaStory.class, app.current.getClass());
        assertEquals(1, ((ListView) app.view("activityFeedList")).getAdapter().getCount());
        assertTrue(app.texts("activityFeedList").contains("\n  Id    :S2"));
        app.item("activityFeedList", 0);
        assertEquals(Ideadisplaystory.class, app.current.getClass());
        assertTrue(app.texts("activityFeedList").contains("\n  Gift vouchers"));

        // the same story is not tied twice
        AgileTest.backTo(app, Ideas.class);
        addStory(app, "Gift vouchers");
        // A second add of the same story must show the warning in the dialog, and the table must
        // still hold one row.
        assertTrue(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "You have already added this story!") != null);
        assertEquals(1, backend.Server.tables().get("ideaStories").size());
    }

    /** The idea's "Story" option: expands the epic in the story picker and taps the story (Gift vouchers, S2). */
    static void addStory(AppDriver app, String title) {
        idea(app).findViewById(R.id.optionsmore).performClick();
        app.tap("Story");
        assertEquals(EpicStorydisplay.class, app.current.getClass());
        app.waitFor(() -> ((ListView) app.view("activityFeedList")).getAdapter() != null);
        // The epic row is expanded first so that its story rows exist.
        app.item("activityFeedList", 0, "expand");
        // TasksTest.at gives the position of the row with the title, and view returns that row's
        // view.
        View r = app.view("activityFeedList", TasksTest.at(app, "activityFeedList", title), null, false);
        // Checking for S2 on the fetched view shows that the row at that position is bound to the
        // story with that title.
        assertTrue("the story row is bound to its end", withText(r, "S2") != null);
        // Clicking linearLayout3 on that row picks the story.
        r.findViewById(R.id.linearLayout3).performClick();
    }

    /** The first idea's row. */
    static View idea(AppDriver app) {
        // Index 1 rather than 0 is used, as in shareIdeaWithATeamMember.
        return ((ViewGroup) app.view("ideasLayout")).getChildAt(1);
    }
}
