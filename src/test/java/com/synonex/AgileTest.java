package com.synonex;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.synonex.AgileExpand.Agile_ExpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.synonex.AppDriver.row;
import static com.synonex.AppDriver.rows;
import static com.synonex.AppDriver.withText;
import static com.synonex.IdeasTest.dialogSave;
import static com.synonex.IdeasTest.openProjectSection;
import static com.synonex.IdeasTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgileTest {
    /** Taps a sprint group's title (child -1) or one of its sprints in the sprint list. */
    static void tapSprintRow(AppDriver app, int group, int child) {
        // Packed positions become flat rows of the expandable list, counted over the rows it
        // shows: with group 0 expanded and holding one sprint, (0, -1) is flat row 0 and (0, 0) is
        // flat row 1. In a group title's row the text view textView1sprint is tapped; in a
        // sprint's row it is "#1", the first shown view there that takes clicks or long presses.
        ExpandableListView list = (ExpandableListView) app.view("agile_listView");
        app.item("agile_listView", list.getFlatListPosition(child < 0 ? ExpandableListView.getPackedPositionForGroup(group)
                : ExpandableListView.getPackedPositionForChild(group, child)), child < 0 ? "textView1sprint" : "#1");
    }

    /** The page the web view loaded. */
    static String page(WebView web) {
        // Only a page given to loadDataWithBaseURL is seen here, as Robolectric records that call;
        // data is the HTML string the assertions search.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Adds a second sprint group, then a sprint in it holding one picked story, and checks that
     * the sprint, its group and the story's link and status are stored.
     */
    @Test
    public void createSprintGroupThenSprintWithAStory() throws Exception {
        AppDriver app = openProjectSection("linearsprint");
        assertEquals(Agile_ExpActivity.class, app.current.getClass());
        app.waitFor(() -> shows(app, "Release 1"));
        // back with the menu's drawer open closes only the drawer
        app.click("menu");
        app.back();
        assertEquals(Agile_ExpActivity.class, app.current.getClass());
        // The screen must still be the live sprint list, not one that back ended.
        assertTrue(!app.current.isFinishing());
        app.click("floatingsprint");
        dialogSave(app, "Release 2");
        app.waitFor(() -> shows(app, "Release 2"));

        // Release 2 is the second group, index 1, after Release 1.
        tapSprintRow(app, 1, -1);
        app.tap("Create Sprint");
        assertEquals(AgileSprintCreateSprint.class, app.current.getClass());
        // The spinner lists one entry more than there are groups: 3 here with two groups, 2 in the
        // tests that have only Release 1. Entry 0 is refused with "Please select sprint group", as
        // the update test shows.
        app.waitFor(() -> ((Spinner) app.view("type")).getCount() == 3);
        app.type("sprintextview", "Sprint A");
        // Each date button opens a dialog that is dismissed with no date chosen, so the test
        // checks no dates.
        for (String button : new String[]{"StartDateButn", "endDateButn"}) {
            app.click(button);
            ShadowDialog.getLatestDialog().dismiss();
        }
        ((Spinner) app.view("type")).setSelection(2);
        // plusimage opens the story picker. Ticking row 0's check box and pressing share returns
        // the pick to the sprint form.
        app.click("plusimage");
        assertEquals(ListOfStories.class, app.current.getClass());
        app.waitFor(() -> ((ListView) app.view("list")).getAdapter() != null);
        assertEquals("Gift vouchers", ((TextView) app.view("list", 0, "name", false)).getText().toString());
        app.item("list", 0, "check");
        app.click("share");
        app.click("save");
        app.waitFor(() -> app.current instanceof Agile_ExpActivity && shows(app, "Sprint A"));
        assertEquals(Agile_ExpActivity.class, app.current.getClass());
        assertTrue(app.screen(), app.screen().contains("Sprint A"));
        // The picked story is expected to be the epics row with id 3: it gets a sprintStories row
        // pointing at the new sprint, and its status becomes Assigned.
        Map<String, String> sprint = row("sprints", "title", "Sprint A");
        assertEquals(row("sprintGroups", "name", "Release 2").get("id"), sprint.get("groupId"));
        assertEquals(sprint.get("id"), row("sprintStories", "storyId", "3").get("sprintId"));
        assertEquals("Assigned", row("epics", "id", "3").get("status"));
    }

    /**
     * Sprint 1 holds one story of 5 points, which the sprint chart, the velocity chart and the
     * dashboard each show as HTML table cells.
     */
    @Test
    public void sprintChartVelocityAndDashboardShowTheProjectsPoints() throws Exception {
        AppDriver app = openProjectSection("linearsprint");
        app.waitFor(() -> shows(app, "Sprint 1"));
        tapSprintRow(app, 0, 0);
        app.tap("chart");
        assertEquals(AgileSprintChart.class, app.current.getClass());
        String chart = page((WebView) app.view("webView"));
        assertTrue(chart, chart.contains("Sprint 1") && chart.contains("<td>5</td><td>0</td><td>5</td>"));

        // settle closes the finished screen and brings the sprint list back before the next tap.
        app.current.finish();
        app.settle(2000);
        tapSprintRow(app, 0, -1);
        app.tap("Velocity Charts");
        assertEquals(VelocityCharts.class, app.current.getClass());
        String velocity = page((WebView) app.view("webView"));
        assertTrue(velocity, velocity.contains("Release 1") && velocity.contains("<td>Sprint 1</td><td>5</td><td>0</td>"));
        assertEquals(null, app.dialog());   // its "Loading..." closed with the page

        app.current.finish();
        app.settle(2000);
        app.click("completeDash");
        assertEquals(DashBoard.class, app.current.getClass());
        String dashboard = page((WebView) app.view("DashDescTv"));
        assertTrue(dashboard, dashboard.contains("<td>Story</td><td>Assigned</td><td>1</td>"));
    }

    /**
     * A new epic is stored as type E with parentId 0; a story added from its menu is type S with 0
     * points and that epic's id as parent.
     */
    @Test
    public void addEpicAndStoryToTheBacklog() throws Exception {
        AppDriver app = openProjectSection("lineardefinition");
        assertEquals(AgileEpic.class, app.current.getClass());
        app.waitFor(() -> shows(app, "Checkout"));
        app.click("floatingagile");
        dialogSave(app, "Wishlist");
        app.waitFor(() -> shows(app, "Wishlist"));
        Map<String, String> epic = row("epics", "title", "Wishlist");
        assertEquals("E", epic.get("type"));
        assertEquals("0", epic.get("parentId"));

        // The new Wishlist epic is row 0 by now, as the parentId assertion below relies on.
        app.item("ideasList", 0, "epicoptionsmore");
        app.tap("Add Story");
        dialogSave(app, "Share a wishlist");
        // Both conditions are waited for: the row reaches the table before the list reloads and
        // grows past two rows.
        app.waitFor(() -> row("epics", "title", "Share a wishlist") != null && ((ListView) app.view("ideasList")).getAdapter().getCount() > 2);
        Map<String, String> story = row("epics", "title", "Share a wishlist");
        // Two columns are joined into one string so a single assertEquals checks them.
        assertEquals("S 0", story.get("type") + " " + story.get("points"));
        assertEquals(epic.get("id"), story.get("parentId"));
        // texts() puts "\n  " before each text it reads, so this matches a row whose text starts
        // with the title.
        assertTrue(app.texts("ideasList").contains("\n  Share a wishlist"));
    }

    @Test
    public void scrumBoardMovesAStoryToTheNextStage() throws Exception {
        AppDriver app = openProjectSection("linearsprint");
        app.waitFor(() -> shows(app, "Sprint 1"));
        tapSprintRow(app, 0, 0);
        app.tap("Scrumboard");
        assertEquals(ScrumBoardNew.class, app.current.getClass());
        app.waitFor(() -> shows(app, "Pay by card"));
        View card = withText(app.current.findViewById(R.id.innerLay), "Pay by card");
        while (!(card.getTag() instanceof Integer)) card = (View) card.getParent();
        card.performClick();
        // Tapping the card shows a dialog; tapping the story's title in it opens the story's
        // details.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Pay by card").performClick();
        app.settle(5000);
        assertEquals(SprintScrumBoardDetails.class, app.current.getClass());
        // the story's points and the people on its tasks
        assertTrue(app.screen(), app.screen().contains("S1\n  5\n  Bob Builder"));
        backTo(app, ScrumBoardNew.class);
        card.performClick();
        // nextImg in the card's dialog moves the story one stage on, here from stage 1 to stage 2,
        // and the story's status becomes In Progress.
        ShadowDialog.getLatestDialog().findViewById(R.id.nextImg).performClick();
        app.waitFor(() -> "2".equals(row("sprintStories", "storyId", "2").get("stageId")));
        assertEquals("In Progress", row("epics", "id", "2").get("status"));

        // a story whose tasks are not all done does not go to Completed
        backTo(app, Agile_ExpActivity.class);
        tapSprintRow(app, 0, 0);
        app.tap("Details");
        openStages(app, "Pay by card");
        // Row 2 is the third stage; the alert refuses the move, so the stage stays 2 and the
        // status In Progress.
        app.item("sprintList", 2);
        assertEquals("Please complete all the tasks to proceed.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("2", row("sprintStories", "storyId", "2").get("stageId"));
        assertEquals("In Progress", row("epics", "id", "2").get("status"));
    }

    @Test
    public void scrumBoardOfFiveDigitIdsMovesAStagesStoryToAnotherSprint() throws Exception {
        // This test builds its own driver because the tables must hold the extra rows before the
        // app loads them after sign-in.
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        // Copies are changed, so epic 3 and sprint 1 keep their own rows. The copies get
        // five-digit ids, and a sprintStories row links them at stage 2.
        Map<String, String> story = new java.util.LinkedHashMap<>(row("epics", "id", "3")), sprint = new java.util.LinkedHashMap<>(row("sprints", "id", "1"));
        story.put("id", "54321");
        story.put("title", "Wish list");
        sprint.put("id", "12345");
        sprint.put("title", "Sprint 2");
        rows("epics").add(story);
        rows("sprints").add(sprint);
        rows("sprintStories").add(new java.util.LinkedHashMap<>(Map.of("id", "2", "sprintId", "12345", "storyId", "54321", "stageId", "2", "fromSprintId", "")));
        app.signIn("erin", "erin123");
        IdeasTest.openProjectSection(app, "linearsprint");
        app.waitFor(() -> shows(app, "Sprint 2"));
        // Sprint 2 copies sprint 1's groupId, so it is child 1 of group 0.
        tapSprintRow(app, 0, 1);
        app.tap("Scrumboard");
        assertEquals(ScrumBoardNew.class, app.current.getClass());
        app.waitFor(() -> shows(app, "Wish list"));
        // the "In Progress" stage's tick box picks its story; Re-Assign moves it to Sprint 1
        ((ViewGroup) withText(app.current.findViewById(R.id.innerLay), "In Progress (").getParent()).getChildAt(0).performClick();
        app.click("assignButton123");
        app.tap("Sprint 1");
        // Re-Assign changes only the link's sprintId, from 12345 to 1.
        app.waitFor(() -> "1".equals(row("sprintStories", "id", "2").get("sprintId")));
    }

    /**
     * Covers a story's stages and tasks in the sprint details, adding a stage to the group, and
     * renaming a sprint from its update form.
     */
    @Test
    public void sprintDetailsListAStorysTasksAndTheirDetails() throws Exception {
        AppDriver app = openProjectSection("linearsprint");
        app.waitFor(() -> shows(app, "Sprint 1"));
        tapSprintRow(app, 0, 0);
        app.tap("Details");
        assertEquals(AgilesprintGroupClickSprintDetails.class, app.current.getClass());
        storyRow(app, "Pay by card").findViewById(R.id.more).performClick();   // the story's options icon
        app.tap("Stages");
        ListView stages = (ListView) app.view("sprintList");
        // The story's stage list shows three stages.
        assertEquals(3, stages.getAdapter().getCount());
        // a story still in the sprint backlog gets its stage from the scrum board
        app.item("sprintList", 1);
        assertEquals("Can't Assign", ShadowToast.getTextOfLatestToast());
        assertEquals("1", row("sprintStories", "storyId", "2").get("stageId"));

        backTo(app, AgilesprintGroupClickSprintDetails.class);
        storyRow(app, "Pay by card").performClick();
        // Up to 8 s are allowed because the task list loads in the background before the screen
        // settles.
        app.settle(8000);
        assertEquals(AgileSprintGroupDetailsStoryTask.class, app.current.getClass());
        assertEquals(1, ((ListView) app.view("a")).getAdapter().getCount());
        assertTrue(app.texts("a").contains("\n  Card form"));
        app.item("a", 0);
        assertEquals(HistoryTaskDetails.class, app.current.getClass());
        app.waitFor(() -> shows(app, "Bob Builder"));
        assertTrue(app.screen(), app.screen().contains("Card form") && app.screen().contains("Bob Builder"));

        // the group's stages and the sprint's update
        backTo(app, Agile_ExpActivity.class);
        tapSprintRow(app, 0, -1);
        app.tap("Stages");
        assertEquals(AgileStages.class, app.current.getClass());
        app.click("sprintStageGroup");
        dialogSave(app, "Review");
        // The new group stage is stored with type SG, owner 1 and position 3, joined into one
        // string for a single check.
        assertEquals("SG 1 3", row("stages", "name", "Review").get("type") + " " + row("stages", "name", "Review").get("owner") + " " + row("stages", "name", "Review").get("position"));
        app.waitFor(() -> shows(app, "Review"));
        backTo(app, Agile_ExpActivity.class);
        tapSprintRow(app, 0, 0);
        app.tap("Update");
        assertEquals(AgileSprintUpdateSprint.class, app.current.getClass());
        app.waitFor(() -> ((Spinner) app.view("type")).getCount() == 2);
        app.type("sprintextview", "Sprint One");
        // With entry 0 still selected the save is refused; entry 1 is Release 1, whose id 1
        // becomes the sprint's groupId.
        app.click("save");
        assertEquals("Please select sprint group", ShadowToast.getTextOfLatestToast());
        ((Spinner) app.view("type")).setSelection(1);
        app.click("save");
        app.waitFor(() -> app.current instanceof Agile_ExpActivity && shows(app, "Sprint One"));
        assertEquals("Sprint One 1", row("sprints", "id", "1").get("title") + " " + row("sprints", "id", "1").get("groupId"));
    }

    /** The story's row in the sprint details. */
    static View storyRow(AppDriver app, String title) {
        app.waitFor(() -> shows(app, title));
        // Only the screen's own window is searched, never a dialog's, and the first view whose
        // exact text is the title is taken.
        View row = withText(app.current.getWindow().getDecorView(), title);
        while (!(row.getTag() instanceof Integer)) row = (View) row.getParent();
        return row;
    }

    /** Long-presses a story in the sprint details and opens its stages. */
    static void openStages(AppDriver app, String title) {
        storyRow(app, title).performLongClick();
        // Entry 2 of the long press's list opens the story's stages on AgileAssignStage.
        app.dialogItem("select_dialog_listview", 2);
        assertEquals(AgileAssignStage.class, app.current.getClass());
    }

    /**
     * Covers sharing an epic with a collaborator, posting a comment on a story, and changing a
     * story's status, including saves that fail while the server cannot be reached.
     */
    @Test
    public void epicSharedStoryCommentedAndItsStatusShown() throws Exception {
        AppDriver app = openProjectSection("lineardefinition");
        app.waitFor(() -> shows(app, "Checkout"));
        app.item("ideasList", 0, "epicoptionsmore");
        app.tap("Collaborators");
        assertEquals(AgileEpiccollaborators.class, app.current.getClass());
        app.waitFor(() -> shows(app, "Bob Builder"));
        assertEquals("Checkout", ((TextView) app.view("docame")).getText().toString());
        app.click("projSetupDone");
        // Done with no change made is refused with this toast.
        assertEquals("Change status to save.", ShadowToast.getTextOfLatestToast());
        ((View) withText(app.current.getWindow().getDecorView(), "Bob Builder").getParent()).findViewById(2).performClick();
        String url = appBean.appURL;
        appBean.appURL = url.replaceAll(":\\d+/", ":1/");   // the server cannot be reached
        app.click("projSetupDone");
        assertEquals(AgileEpiccollaborators.class, app.current.getClass());
        assertEquals("Failed to save changes", ShadowToast.getTextOfLatestToast());
        appBean.appURL = url;
        app.click("projSetupDone");
        assertEquals(AgileEpic.class, app.current.getClass());
        Map<String, String> share = row("epicShares", "userId", "2");
        // The share is stored for user 2 on epic 1 with access W.
        assertEquals("1 W", share.get("epicId") + " " + share.get("access"));

        story(app, "Pay by card").findViewById(R.id.optionsmore).performClick();
        app.tap("Comments");
        assertEquals(AgileComments.class, app.current.getClass());
        app.click("fab2");
        app.type("convtxvw", "Card form needs the CVV");
        appBean.appURL = url.replaceAll(":\\d+/", ":1/");   // the server cannot be reached
        app.click("post");
        backTo(app, AgileComments.class);
        assertTrue(ShadowToast.showedToast("Comment could not be posted"));   // the list reloads after it, with its own toast
        appBean.appURL = url;
        app.click("fab2");
        app.type("convtxvw", "Card form needs the CVV");
        app.click("post");
        backTo(app, AgileComments.class);
        app.waitFor(() -> shows(app, "Card form needs the CVV"));
        Map<String, String> comment = row("comments", "text", "Card form needs the CVV");
        // The comment is stored with kind agile, the story's id 2 as target, and user 51 as
        // author.
        assertEquals("agile 2 51", comment.get("kind") + " " + comment.get("targetId") + " " + comment.get("userId"));

        backTo(app, AgileEpic.class);
        story(app, "Pay by card").findViewById(R.id.optionsmore).performClick();
        app.tap("Status");
        // Entry 2 of the status list is Hold, saved when dialogupdate is pressed.
        app.dialogItem("select_dialog_listview", 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogupdate).performClick();
        app.waitFor(() -> "Hold".equals(row("epics", "id", "2").get("status")));
        app.settle(3000);
        // the status icon is looked up by name, "agile" + the status
        ImageView status = (ImageView) story(app, "Pay by card").findViewById(R.id.statusstory);
        assertEquals(R.drawable.agilehold, shadowOf(status.getDrawable()).getCreatedFromResId());
    }

    /**
     * The ticket id must be non-empty and numeric: "" and "48a" are each refused with a toast,
     * while "4711" creates a defects row tied to story 2.
     */
    @Test
    public void defectTiedToAStoryByTicketNumber() throws Exception {
        AppDriver app = openProjectSection("lineardefinition");
        app.waitFor(() -> shows(app, "Checkout"));
        story(app, "Pay by card").findViewById(R.id.optionsmore).performClick();
        app.tap("Defect");
        app.tap("Associate");
        Dialog ticket = ShadowDialog.getLatestDialog();
        ticket.findViewById(R.id.dialogupdate).performClick();
        assertEquals("Please Enter the Ticeket Id", ShadowToast.getTextOfLatestToast());
        ((TextView) ticket.findViewById(R.id.dialogTextBox)).setText("48a");
        ticket.findViewById(R.id.dialogupdate).performClick();
        assertEquals("please enter the numeric values", ShadowToast.getTextOfLatestToast());
        ((TextView) ticket.findViewById(R.id.dialogTextBox)).setText("4711");
        ticket.findViewById(R.id.dialogupdate).performClick();
        app.waitFor(() -> row("defects", "ticketNo", "4711") != null);
        assertEquals("2", row("defects", "ticketNo", "4711").get("storyId"));
        // The story's defect icon is shown only once a defect is tied to it; tapping it opens the
        // defect list.
        app.waitFor(() -> story(app, "Pay by card").findViewById(R.id.defect).getVisibility() == View.VISIBLE);
        story(app, "Pay by card").findViewById(R.id.defect).performClick();
        app.settle(8000);
        assertEquals(DefectList.class, app.current.getClass());
        assertTrue(TasksTest.rows(app, "activityFeedList").get(0).contains("\n  4711"));
        app.item("activityFeedList", 0);
        assertEquals(DetailDefect.class, app.current.getClass());
        app.waitFor(() -> shows(app, "erin@example.com"));
        assertTrue(app.screen(), app.screen().contains("4711") && app.screen().contains("Erin Agile"));

        // creating a defect leaves the epic list as it was
        backTo(app, AgileEpic.class);
        story(app, "Pay by card").findViewById(R.id.optionsmore).performClick();
        app.tap("Defect");
        app.tap("Create");
        assertEquals(LogBug.class, app.current.getClass());
        backTo(app, AgileEpic.class);
        assertTrue(app.texts("ideasList"), app.texts("ideasList").contains("\n  Checkout") && app.texts("ideasList").contains("\n  Pay by card"));
    }

    /**
     * Covers adding an epic stage, which appears as a fourth row and on the epic scrum board, and
     * opening a story's task list.
     */
    @Test
    public void epicStagesBoardAndAStorysTasks() throws Exception {
        AppDriver app = openProjectSection("lineardefinition");
        app.waitFor(() -> shows(app, "Checkout"));
        app.click("addstage");
        app.tap("Epic");
        assertEquals(AgileSettings.class, app.current.getClass());
        ListView stages = (ListView) app.view("datatolist");
        app.waitFor(() -> stages.getAdapter() != null);
        assertEquals(3, stages.getAdapter().getCount());
        app.click("sprintStageGroup");
        // Saving the stage dialog empty is refused before dialogSave fills it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogupdate).performClick();
        assertEquals("Enter some text", ShadowToast.getTextOfLatestToast());
        dialogSave(app, "Review");
        // An epic stage is type E with owner 1; at position 3 it follows the three existing stages
        // and shows as row 3.
        assertEquals("E 1 3", row("stages", "name", "Review").get("type") + " " + row("stages", "name", "Review").get("owner") + " " + row("stages", "name", "Review").get("position"));
        app.waitFor(() -> stages.getAdapter().getCount() == 4);
        assertTrue(TasksTest.rows(app, "datatolist").get(3).contains("\n  Review"));

        backTo(app, AgileEpic.class);
        app.click("agilescrum");
        assertEquals(AgileEpicFeatureScrumboard.class, app.current.getClass());
        app.waitFor(() -> shows(app, "Checkout"));
        assertTrue(app.screen(), app.screen().contains("Review") && app.screen().contains("Checkout"));

        backTo(app, AgileEpic.class);
        story(app, "Pay by card").findViewById(R.id.taskIcon).performClick();
        app.settle(8000);
        assertEquals(AgileTaskList.class, app.current.getClass());
        assertEquals(1, ((ListView) app.view("listView1")).getAdapter().getCount());
        assertTrue(app.texts("listView1").contains("\n  Card form"));
    }

    /** The row of an epic, feature or story in the epic list; the first epic is expanded when the row is not shown. */
    static View story(AppDriver app, String title) {
        // The first epic is expanded through its "expand" view only when the title is not shown
        // yet, so a second call does not collapse it.
        if (!app.texts("ideasList").contains("\n  " + title)) app.item("ideasList", 0, "expand");
        // The row index comes from TasksTest.at, and the view returned is the whole row.
        return app.view("ideasList", TasksTest.at(app, "ideasList", "\n  " + title), null, false);
    }

    /** Goes back until the screen of that class is in front. */
    static void backTo(AppDriver app, Class<?> screen) {
        // A screen of that class must be in the stack below: each pass finishes the top screen,
        // and settle closes it only while more than one screen remains.
        while (!screen.isInstance(app.current)) {
            app.current.finish();
            app.settle(1000);
        }
    }

    /**
     * A story picked once stays in the new sprint when the picker is opened again and left with
     * back, without a new pick.
     */
    @Test
    public void sprintKeepsItsStoriesWhenThePickerIsOpenedAgain() throws Exception {
        appBean.listToManipulate.clear();   // the app's process starts anew
        AppDriver app = openProjectSection("linearsprint");
        app.waitFor(() -> shows(app, "Release 1"));
        tapSprintRow(app, 0, -1);
        app.tap("Create Sprint");
        app.waitFor(() -> ((Spinner) app.view("type")).getCount() == 2);
        app.type("sprintextview", "Sprint B");
        for (String button : new String[]{"StartDateButn", "endDateButn"}) {
            app.click(button);
            ShadowDialog.getLatestDialog().dismiss();
        }
        ((Spinner) app.view("type")).setSelection(1);
        app.click("plusimage");
        app.waitFor(() -> ((ListView) app.view("list")).getAdapter() != null);
        assertEquals("Gift vouchers", ((TextView) app.view("list", 0, "name", false)).getText().toString());
        app.item("list", 0, "check");
        app.click("share");
        // the picker is opened again and left without a pick
        app.click("plusimage");
        assertEquals(ListOfStories.class, app.current.getClass());
        app.back();
        assertEquals(AgileSprintCreateSprint.class, app.current.getClass());
        app.click("save");
        app.waitFor(() -> app.current instanceof Agile_ExpActivity && shows(app, "Sprint B"));
        // The first pick, story 3, is stored with Sprint B's id.
        assertEquals(row("sprints", "title", "Sprint B").get("id"), row("sprintStories", "storyId", "3").get("sprintId"));
    }

    /**
     * Story 3 is first added to Sprint 1; then both of its stories are removed, and the first save
     * after that is refused because no group is chosen.
     */
    @Test
    public void updateSprintRemovesBothStoriesAfterARefusedSave() throws Exception {
        appBean.listToManipulate.clear();   // the app's process starts anew
        AppDriver app = openProjectSection("linearsprint");
        app.waitFor(() -> shows(app, "Sprint 1"));
        tapSprintRow(app, 0, 0);
        app.tap("Update");
        app.waitFor(() -> ((Spinner) app.view("type")).getCount() == 2);
        app.click("plusimage");
        app.waitFor(() -> ((ListView) app.view("list")).getAdapter() != null);
        app.item("list", 0, "check");
        app.click("share");
        ((Spinner) app.view("type")).setSelection(1);
        app.click("save");
        // The first update only has to store story 3's link before the removal part starts.
        app.waitFor(() -> app.current instanceof Agile_ExpActivity && row("sprintStories", "storyId", "3") != null);

        // both stories are removed, the first save is refused for want of a group
        app.waitFor(() -> shows(app, "Sprint 1"));
        tapSprintRow(app, 0, 0);
        app.tap("Update");
        // The form must show both the spinner's entries and the added story before its rows are
        // cleared.
        app.waitFor(() -> ((Spinner) app.view("type")).getCount() == 2 && shows(app, "Gift vouchers"));
        for (String title : new String[]{"Pay by card", "Gift vouchers"}) {
            View story = withText(app.current.getWindow().getDecorView(), title);
            while (story.findViewById(R.id.clear) == null) story = (View) story.getParent();
            story.findViewById(R.id.clear).performClick();
        }
        app.click("save");
        assertEquals("Please select sprint group", ShadowToast.getTextOfLatestToast());
        ((Spinner) app.view("type")).setSelection(1);
        app.click("save");
        app.waitFor(() -> app.current instanceof Agile_ExpActivity);
        // After the save neither story has a sprintStories row.
        assertEquals(null, row("sprintStories", "storyId", "2"));
        assertEquals(null, row("sprintStories", "storyId", "3"));
    }
}
