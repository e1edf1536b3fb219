package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.util.Map;

import static com.synonex.AppDriver.row;
import static com.synonex.AppDriver.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IdeasTest {
    /** Signs erin in, opens the recent project from home and picks a section of the project menu. */
    static AppDriver openProjectSection(String rowId) throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("erin", "erin123");
        RecyclerView recent = (RecyclerView) app.view("recycler_view_recentpl");
        app.waitFor(() -> recent.getAdapter() != null && recent.getAdapter().getItemCount() > 0);
        recent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        recent.layout(0, 0, 1080, 400);
        recent.getChildAt(0).findViewById(R.id.proj_grid_item_image).performClick();
        app.waitFor(() -> app.current instanceof ActivityFeedActivity);
        app.click("imageLayout");
        ListView drawer = (ListView) app.view("feedDrawerList");
        drawer.getAdapter().getView(0, null, drawer).findViewById(id(app, rowId)).performClick();
        app.waitFor(() -> !(app.current instanceof ActivityFeedActivity));
        return app;
    }

    static boolean shows(AppDriver app, String text) {
        return app.screen().contains(text);
    }

    static int id(AppDriver app, String name) {
        return app.current.getResources().getIdentifier(name, "id", app.current.getPackageName());
    }

    /** Types into the latest dialog's text box and presses its save button. */
    static void dialogSave(AppDriver app, String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.dialogTextBox)).setText(text);
        d.findViewById(R.id.dialogupdate).performClick();
        app.settle(8000);
    }

    @Test
    public void addIdeaToProjectShowsInTheIdeaTree() throws Exception {
        AppDriver app = openProjectSection("linearideas");
        assertEquals(Ideas.class, app.current.getClass());
        app.waitFor(() -> shows(app, "Customer survey"));
        app.click("floatingidea");
        dialogSave(app, "Offer a loyalty card");
        app.waitFor(() -> shows(app, "Offer a loyalty card"));
        Map<String, String> idea = row("ideas", "title", "Offer a loyalty card");
        assertEquals("1", idea.get("projectId"));
        assertEquals("51", idea.get("createdBy"));
        assertEquals("0", idea.get("parentId"));
    }

    @Test
    public void commentLinkFileAndDashboardOfAnIdea() throws Exception {
        AppDriver app = openProjectSection("linearideas");
        app.waitFor(() -> shows(app, "Customer survey"));
        idea(app).findViewById(R.id.optionsmore).performClick();
        AgileTest.pick(app, "Comments");
        assertEquals(IdeaComments.class, app.current.getClass());
        app.click("fab2");
        app.type("convtxvw", "Ask ten customers");
        app.click("post");
        assertEquals(IdeaComments.class, app.current.getClass());
        ListView comments = (ListView) app.view("activityFeedList");
        app.waitFor(() -> comments.getAdapter() != null);
        assertTrue(withText(comments.getAdapter().getView(0, null, comments), "Ask ten customers") != null);
        Map<String, String> comment = row("comments", "text", "Ask ten customers");
        assertEquals("wsIdea 1 51", comment.get("kind") + " " + comment.get("targetId") + " " + comment.get("userId"));
        app.item("activityFeedList", 0, "subFeedItemImgView");   // the commenter's picture opens her profile
        assertEquals(UserInfo.class, app.current.getClass());

        AgileTest.backTo(app, Ideas.class);
        idea(app).findViewById(R.id.optionsmore).performClick();
        AgileTest.pick(app, "Documents");
        AgileTest.pick(app, "Attach link");
        Dialog link = ShadowDialog.getLatestDialog();
        ((TextView) link.findViewById(R.id.linkName)).setText("Survey tool");
        link.findViewById(R.id.saveLink).performClick();
        assertEquals("Enter Title and URL", ShadowToast.getTextOfLatestToast());
        assertEquals(null, row("ideaDocs", "title", "Survey tool"));
        ((TextView) link.findViewById(R.id.linkUrl)).setText("https://survey.example/");
        link.findViewById(R.id.saveLink).performClick();
        app.settle(8000);
        assertEquals("1 https://survey.example/", row("ideaDocs", "title", "Survey tool").get("ideaId") + " " + row("ideaDocs", "title", "Survey tool").get("link"));
        // the reloaded row keeps its idea, now with the document and comment icons the code names
        app.waitFor(() -> idea(app).findViewById(R.id.docIcon).getVisibility() == View.VISIBLE);
        assertEquals("Customer survey", ((TextView) idea(app).findViewById(R.id.ideaItem)).getText().toString());
        assertEquals(View.VISIBLE, idea(app).findViewById(R.id.commentIcon).getVisibility());

        Activity ideas = app.current;
        idea(app).findViewById(R.id.optionsmore).performClick();
        AgileTest.pick(app, "Documents");
        AgileTest.pick(app, "Upload from system");
        File file = new File(ideas.getCacheDir(), "questions.txt");
        Files.write(file.toPath(), "Would you come back?".getBytes(StandardCharsets.UTF_8));
        shadowOf(ideas).receiveResult(shadowOf(ideas).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        app.waitFor(() -> row("ideaDocs", "title", "questions.txt") != null);
        try (InputStream in = new URL(appBean.appURL + row("ideaDocs", "title", "questions.txt").get("docId")).openStream()) {
            assertEquals("Would you come back?", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        backend.Server.tables().computeIfAbsent("docShares", k -> new java.util.ArrayList<>())   // alice shared her plan.txt with erin earlier
                .add(new java.util.LinkedHashMap<>(Map.of("id", "1", "docId", "6", "userId", "51", "access", "R", "by", "1")));
        idea(app).findViewById(R.id.optionsmore).performClick();
        AgileTest.pick(app, "Documents");
        AgileTest.pick(app, "Upload from repository");
        app.item("activityFeedList", 0);

        idea(app).findViewById(R.id.docIconlayout).performClick();
        app.settle(8000);
        assertEquals(IdeaDocumentsView.class, app.current.getClass());
        ListView docs = (ListView) app.view("repoFilesList");
        assertEquals(3, docs.getAdapter().getCount());
        assertTrue(withText(docs.getAdapter().getView(0, null, docs), "questions.txt") != null);
        assertTrue(withText(docs.getAdapter().getView(1, null, docs), "plan.txt") != null);
        assertTrue(withText(docs.getAdapter().getView(2, null, docs), "https://survey.example/") != null);

        AgileTest.backTo(app, Ideas.class);
        app.click("completeDash");
        assertEquals(DashBoard.class, app.current.getClass());
        String dashboard = AgileTest.page((WebView) app.view("DashDescTv"));
        assertTrue(dashboard, dashboard.contains("<td>Launch Plan</td><td>1</td><td>0</td><td>0</td>"));
    }

    @Test
    public void taskMadeFromAnIdeaIsListedFromItsIcon() throws Exception {
        AppDriver app = openProjectSection("linearideas");
        app.waitFor(() -> shows(app, "Customer survey"));
        idea(app).findViewById(R.id.optionsmore).performClick();
        AgileTest.pick(app, "Task");
        assertEquals(CreateNewTask.class, app.current.getClass());
        Activity create = app.current;
        app.click("endDateTv");
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.dialogDatePicker)).updateDate(2099, 0, 15);
        ShadowDialog.getLatestDialog().dismiss();
        app.click("linearlayadduser");
        app.checkUsers("Bob Builder");
        app.click("share");
        ((TextView) create.findViewById(10002)).setText("2");
        app.type("estHrs", "2");
        app.click("myTasknrmlSave");
        assertEquals(Ideas.class, app.current.getClass());
        Map<String, String> task = row("tasks", "type", "Idea");
        assertEquals("1 Customer survey 01-15-2099", task.get("sourceId") + " " + task.get("title") + " " + task.get("end"));

        app.waitFor(() -> shows(app, "Customer survey") && idea(app).findViewById(R.id.taskIcon).getVisibility() == View.VISIBLE);
        idea(app).findViewById(R.id.taskIcon).performClick();
        app.settle(8000);
        assertEquals(MyTasks.class, app.current.getClass());
        String rows = TasksTest.rows(app);
        assertTrue(rows, rows.contains("Customer survey") && rows.contains("Erin Agile"));
    }

    @Test
    public void shareIdeaWithATeamMember() throws Exception {
        AppDriver app = openProjectSection("linearideas");
        app.waitFor(() -> shows(app, "Customer survey"));
        View first = ((ViewGroup) app.view("ideasLayout")).getChildAt(1);
        assertEquals("Customer survey", ((TextView) first.findViewById(R.id.ideaItem)).getText().toString());
        first.findViewById(R.id.optionsmore).performClick();
        AgileTest.pick(app, "Share");
        assertEquals(InviteUser.class, app.current.getClass());
        app.click("teamadd");
        assertEquals(IdeaListOfUsers.class, app.current.getClass());
        ListView users = (ListView) app.current.findViewById(android.R.id.list);
        app.waitFor(() -> users.getAdapter() != null);
        for (int i = 0; i < users.getAdapter().getCount(); i++) {
            View user = users.getAdapter().getView(i, null, users);
            if (withText(user, "Bob Builder") != null) ((CheckBox) user.findViewById(R.id.check)).setChecked(true);
        }
        app.click("shareFolderFile");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogupdate).performClick();
        app.waitFor(() -> app.current instanceof InviteUser);
        Map<String, String> share = row("ideaShares", "userId", "2");
        assertEquals("1", share.get("ideaId"));
        assertEquals(InviteUser.class, app.current.getClass());
        app.waitFor(() -> shows(app, "Bob Builder"));
        assertTrue(app.screen(), app.screen().contains("Bob Builder"));

        // a story tied to the idea; adding it opens the idea list afresh
        AgileTest.backTo(app, Ideas.class);
        addStory(app, "Gift vouchers");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.waitFor(() -> app.current instanceof Ideas && shows(app, "Customer survey"));
        assertEquals("1 3", row("ideaStories", "ideaId", "1").get("ideaId") + " " + row("ideaStories", "ideaId", "1").get("storyId"));
        idea(app).findViewById(R.id.colIconlayout).performClick();
        app.settle(8000);
        assertEquals(IdeaViewSharedUsers.class, app.current.getClass());
        app.waitFor(() -> shows(app, "Bob Builder"));
        assertTrue(app.screen(), app.screen().contains("Bob Builder"));

        AgileTest.backTo(app, Ideas.class);
        idea(app).findViewById(R.id.storyIconlayout).performClick();
        app.settle(8000);
        assertEquals(ListIdeaStory.class, app.current.getClass());
        ListView stories = (ListView) app.view("activityFeedList");
        assertEquals(1, stories.getAdapter().getCount());
        assertTrue(withText(stories.getAdapter().getView(0, null, stories), "Id    :S2") != null);
        stories.performItemClick(null, 0, 0);
        app.settle(8000);
        assertEquals(Ideadisplaystory.class, app.current.getClass());
        ListView story = (ListView) app.view("activityFeedList");
        assertTrue(withText(story.getAdapter().getView(0, null, story), "Gift vouchers") != null);

        // the same story is not tied twice
        AgileTest.backTo(app, Ideas.class);
        addStory(app, "Gift vouchers");
        assertTrue(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "You have already added this story!") != null);
        assertEquals(1, backend.Server.tables().get("ideaStories").size());
    }

    /** The idea's "Story" option: expands the epic in the story picker and taps the story (Gift vouchers, S2). */
    static void addStory(AppDriver app, String title) {
        idea(app).findViewById(R.id.optionsmore).performClick();
        AgileTest.pick(app, "Story");
        assertEquals(EpicStorydisplay.class, app.current.getClass());
        ListView list = (ListView) app.view("activityFeedList");
        app.waitFor(() -> list.getAdapter() != null);
        list.getAdapter().getView(0, null, list).findViewById(R.id.expand).performClick();
        app.settle(3000);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View r = list.getAdapter().getView(i, null, list);
            if (withText(r, title) != null) {
                assertTrue("the story row is bound to its end", withText(r, "S2") != null);
                r.findViewById(R.id.linearLayout3).performClick();
            }
        }
    }

    /** The first idea's row. */
    static View idea(AppDriver app) {
        return ((ViewGroup) app.view("ideasLayout")).getChildAt(1);
    }
}
