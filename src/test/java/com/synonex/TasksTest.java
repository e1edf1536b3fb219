/*
 * Drives the task screens as alice or bob through an AppDriver. It covers the My Tasks list with
 * its filter, sort, search and drawers; creating and editing tasks and events with links,
 * repository documents, dependencies and participants; progress reports; and text, voice and photo
 * comments. Every test starts the backend and signs in afresh, acts on the screen, and checks both
 * what the screen lists and the rows the backend's tables now hold, such as tasks, taskUsers,
 * taskDeps, taskDocs, mails and feeds. The helpers at the end turn AppDriver.texts output into
 * per-row strings and task titles, find a row's position by its text, find a participant row by
 * its tag and look up a taskUsers row. The tests chain these helpers to reach a task by its title
 * rather than by a fixed position.
 */
package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synonex.Copy_Move.Comment_Zone;
import com.synonex.checkinternet.TextView_Search_Myzone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    @Test
    public void myTasksFilterSortSearchAndTheOtherLists() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("Myzonetask");
        assertEquals(MyTasks.class, app.current.getClass());
        // The list keeps the order the screen gives it, which is not sorted by name.
        assertEquals("Draft launch checklist,Book venue,Launch review meeting,Card form,Review the plan,Print the plan,Check the brief", titles(app));
        assertTrue(((ListView) app.view("listView1")).getChildCount() > 0);   // its rows are drawn, not squeezed out of the screen

        // Filtering by Event leaves its one event. All is chosen again before sorting, so the sort
        // covers every task.
        app.click("filterby");
        app.tap("Event");
        assertEquals("Launch review meeting", titles(app));
        app.click("filterby");
        app.tap("All");
        app.click("sortby");
        app.tap("Task Name");
        // Sorting by Task Name orders the titles alphabetically.
        String byName = "Book venue,Card form,Check the brief,Draft launch checklist,Launch review meeting,Print the plan,Review the plan";
        assertEquals(byName, titles(app));

        // The search ignores case: VENUE finds Book venue.
        app.type("searchTextView", "VENUE");
        assertEquals("Book venue", titles(app));
        app.type("searchTextView", "");
        assertEquals(byName, titles(app));   // the rows shown are the full list again

        // the left drawer leads to the tasks alice gave out and to her history
        app.click("moreProject");
        // texts puts each row under a "[list N]" header and each of its texts on a new line
        // indented by two spaces.
        assertEquals("\n  [navigation_drawer_left 0]\n  My Tasks\n  Assigned Tasks\n  History", app.texts("navigation_drawer_left"));
        // The assignedtext view inside the drawer's row 0 opens the tasks alice assigned.
        app.item("navigation_drawer_left", 0, "assignedtext");
        assertEquals(AssignedTasks.class, app.current.getClass());
        assertEquals("Draft launch checklist,Card form,Review the plan,Print the plan,Check the brief", titles(app));
        assertTrue(((ListView) app.view("listView1")).getChildCount() > 0);
        // a long press deletes one, after two questions
        app.longItem("listView1", Arrays.asList(titles(app).split(",")).indexOf("Draft launch checklist"));
        app.dialogItem("select_dialog_listview", 0);   // Delete
        app.dialogButton("-1");   // sure
        app.dialogButton("-1");   // mail to all task users
        app.settle(5000);
        assertFalse(titles(app).contains("Draft launch checklist"));
        // Task id 1, the deleted checklist, is gone from the backend.
        for (Map<String, String> t : backend.Server.tables().get("tasks")) assertFalse(t.get("id").equals("1"));
        String mailedTo = "";   // its two users, alice and bob, each get the mail
        // Only mails of kind taskDeleted count, and the order of the rows decides the order in the
        // string.
        for (Map<String, String> m : backend.Server.tables().get("mails")) if ("taskDeleted".equals(m.get("kind"))) mailedTo += m.get("to") + ",";
        assertEquals("alice@example.com,bob@example.com,", mailedTo);
        // the menu of its right drawer creates one more
        app.click("menu");
        app.show();   // the drawer slides open
        app.menu("createTask");
        app.type("taskName", "Order chairs");
        app.click("endDateTv");
        // The picker takes its date through the driver as year-month-day text.
        app.dialogType("dialogDatePicker", "2099-01-15");
        app.back();
        app.click("myTasknrmlSave");
        app.dialogButton("OK");   // with no one else on it
        assertTrue(titles(app).contains("Order chairs"));
        app.back();   // the drawer closes first
        // Back is sent to the activity directly to leave My Tasks for home.
        app.current.onBackPressed();
        app.settle(2000);
        app.click("Myzonetask");
        // Opens the left drawer and then its history link.
        drawer(app, "historytext");
        assertEquals(History.class, app.current.getClass());
        assertTrue(titles(app).contains("Book venue"));
        // History lists Book venue but not the meeting event.
        assertFalse(titles(app).contains("Launch review meeting"));
    }

    @Test
    public void createATaskForBobInAProject() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("Myzonetask");
        app.click("fab1");
        assertEquals(CreateNewTask.class, app.current.getClass());
        Activity create = app.current;
        // The table size before the save shows whether a refused attempt stored anything.
        int before = backend.Server.tables().get("tasks").size();
        app.click("myTasknrmlSave");   // no name: it stays, saving nothing
        assertEquals(create, app.current);
        assertEquals(before, backend.Server.tables().get("tasks").size());
        app.type("taskName", "Print banners");
        app.type("taskDesc", "Two of them");
        app.click("proj_image");   // the project comes from the project search
        // The project's row is found by its text in the spinner list, and its RelativeLayout1 is
        // the part tapped.
        app.item("projectspinner", at(app, "projectspinner", "Launch Plan"), "RelativeLayout1");
        app.type("estHrs", "3");
        app.click("endDateTv");
        DatePicker picker = (DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.dialogDatePicker);
        // Month 0 is January; the dialog is then only dismissed.
        picker.updateDate(2099, 0, 15);
        ShadowDialog.getLatestDialog().dismiss();
        app.settle(1000);

        // a link goes with it
        app.click("linearlayupload");
        assertEquals(Documentuploadlisting.class, app.current.getClass());
        app.tap("Attach link");
        Dialog link = ShadowDialog.getLatestDialog();
        ((EditText) link.findViewById(R.id.linkName)).setText("Banner sizes");
        ((EditText) link.findViewById(R.id.linkUrl)).setText("https://print.example/sizes");
        // Saving the link dialog queues the link for the new task.
        link.findViewById(R.id.saveLink).performClick();
        // uploadimg brings the upload choices back for the repository step.
        app.click("uploadimg");
        attachPlan(app);   // and a document of the repository

        // it waits for the checklist
        app.click("depedency");
        assertEquals(DependencyTask.class, app.current.getClass());
        app.click("adddependent");
        app.view("list", at(app, "list", "Draft launch checklist"), null, false).findViewById(1).performClick();   // the box takes the task's id
        app.click("shareFolderFile");
        assertTrue(app.screen().contains("Draft launch checklist"));
        // Saving the dependency screen returns to the task form.
        app.click("myTasknrmlSave");
        assertEquals(CreateNewTask.class, app.current.getClass());

        app.click("linearlayadduser");
        assertEquals(TaskListOfUsers.class, app.current.getClass());
        assertFalse(app.screen().contains("Carol Trial"));   // only the project's members are offered
        app.checkUsers("Bob Builder");
        app.click("share");
        ((EditText) create.findViewById(10002)).setText("3");
        app.type("taskName", "");
        app.click("myTasknrmlSave");   // no name: refused
        app.type("taskName", "Print banners");
        app.click("myTasknrmlSave");   // bob's 3 h are counted once, so it matches the task's 3 h and saves unasked

        assertEquals(MyTasks.class, app.current.getClass());
        assertTrue(titles(app).contains("Print banners"));
        Map<String, String> t = null;
        // If several rows are titled Print banners, the last one is taken.
        for (Map<String, String> r : backend.Server.tables().get("tasks")) if (r.get("title").equals("Print banners")) t = r;
        // Launch Plan, picked above, is stored as project 1.
        assertEquals("1", t.get("projectId"));
        // The end date is stored month-day-year, so the picker's 2099, 0, 15 becomes 01-15-2099.
        assertEquals("01-15-2099", t.get("end"));
        // Bob is userId 2 in taskUsers.
        Map<String, String> bob = member(t.get("id"), "2");
        assertEquals("3", bob.get("estHrs"));
        assertEquals("Created", bob.get("status"));
        Map<String, String> doc = null;
        for (Map<String, String> d : backend.Server.tables().get("taskDocs")) if (d.get("taskId").equals(t.get("id"))) doc = d;
        // Title and link are joined, so one failure message shows both.
        assertEquals("Banner sizes https://print.example/sizes", doc.get("title") + " " + doc.get("link"));
        boolean waits = false;
        // The new task must wait for task 1, the checklist ticked on the dependency screen.
        for (Map<String, String> d : backend.Server.tables().get("taskDeps")) waits |= d.get("taskId").equals(t.get("id")) && d.get("depTaskId").equals("1");
        assertTrue(waits);

        // the new row's dependency icon lists the task it waits for
        int pos = Arrays.asList(titles(app).split(",")).indexOf("Print banners");
        // In the new row, the icon tagged with the task's id opens the list of tasks it waits for.
        app.view("listView1", pos, null, false).findViewWithTag(t.get("id")).performClick();
        app.settle(5000);
        assertEquals(ListData.class, app.current.getClass());
        // The waited-for list holds the checklist alone.
        assertEquals("Draft launch checklist", titles(app));

        // alice made it, so its details let her edit it
        app.current.onBackPressed();
        app.settle(1000);
        // Opening row pos again shows the new task's details.
        app.item("listView1", pos);
        assertEquals(HistoryTaskDetails.class, app.current.getClass());
        app.click("taskdoc");
        assertEquals(TaskUserDocument.class, app.current.getClass());
        String docs = app.texts("repoFilesList");
        // The document list holds both the link and the repository file.
        assertTrue(docs, docs.contains("Banner sizes") && docs.contains("plan.txt"));
        app.tap("plan.txt");   // the repository's plan.txt opens at an address that gives its file
        assertEquals(FileTestActivity.class, app.current.getClass());
        // DocumentsTest.download fetches the address in the intent's location extra, and its body
        // must be the file's text.
        assertEquals("Launch plan\n", DocumentsTest.download(app.current.getIntent().getStringExtra("location")));
        app.current.onBackPressed();
        app.settle(1000);
        app.current.onBackPressed();
        app.settle(1000);
        // edittask is offered on the details of a task alice made.
        app.click("edittask");
        assertEquals(CreateNewTask.class, app.current.getClass());
        app.type("taskName", "");
        app.click("myTasknrmlSave");   // no name: refused
        app.type("taskName", "Print two banners");
        app.click("myTasknrmlSave");   // bob's 3 h are counted once, so it matches the task's 3 h and saves unasked
        // t was fetched before the edit, so this expects the backend to update that same row map
        // in place.
        assertEquals("Print two banners", t.get("title"));
        assertEquals("3", member(t.get("id"), "2").get("estHrs"));
    }

    @Test
    public void anEditKeepsTheChosenPriorityTheSprintAndOneCopyOfANewDependency() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.item("recycler_view_recentpl", 1, "proj_grid_item_image");   // a visit to Launch Plan, whose tasks the dependency list offers
        app.back();
        app.click("Myzonetask");
        // The chosen task is task id 1, which is checked below.
        app.item("listView1", at(app, "listView1", "Draft launch checklist"));
        app.click("edittask");
        assertEquals("Important", ((Spinner) app.view("prioritySpinner")).getSelectedItem());   // its own priority shows
        ((Spinner) app.view("prioritySpinner")).setSelection(2);   // Medium
        app.click("depedency");
        app.click("adddependent");
        // The checkbox id is the task's id, so 2 is Book venue.
        app.view("list", at(app, "list", "Book venue"), null, false).findViewById(2).performClick();
        app.click("shareFolderFile");
        // Saving the dependency screen returns to the form before the task itself is saved.
        app.click("myTasknrmlSave");
        app.type("taskName", "");
        app.click("myTasknrmlSave");   // no name: refused
        app.type("taskName", "Draft launch checklist");
        app.click("myTasknrmlSave");
        // Spinner position 2, Medium, is stored as priority 3.
        assertEquals("3", AppDriver.row("tasks", "id", "1").get("priority"));
        int deps = 0;
        // Exactly one row must exist, because adding the dependency and then saving the task must
        // not store it twice.
        for (Map<String, String> d : backend.Server.tables().get("taskDeps")) if (d.get("taskId").equals("1") && d.get("depTaskId").equals("2")) deps++;
        assertEquals(1, deps);

        // the sprint task keeps its sprint
        app.relaunch();
        app.click("Myzonetask");
        app.item("listView1", at(app, "listView1", "Card form"));
        app.click("edittask");
        // The task is saved with no change.
        app.click("myTasknrmlSave");
        // Card form is task 91.
        Map<String, String> card = AppDriver.row("tasks", "id", "91");
        // Both sprint ids must still be 1 after the save.
        assertEquals("1 1", card.get("sprintGrpId") + " " + card.get("sprintId"));
    }

    @Test
    public void anEditMovesAnEventToAnotherRoom() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("bob", "bob123");
        app.click("Myzonetask");
        app.item("listView1", at(app, "listView1", "Launch review meeting"));
        app.click("edittask");
        app.type("locationtv", "Room 5");
        app.click("myTasknrmlSave");
        app.dialogButton("-2");   // the participants' 2 h do not match its 1 h: kept as typed
        app.settle(5000);
        // Task 31 is the meeting, and its room is stored under place.
        assertEquals("Room 5", AppDriver.row("tasks", "id", "31").get("place"));
    }

    @Test
    public void aDependencyLeftWithBackIsNotKept() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("Myzonetask");
        app.click("fab1");
        app.click("depedency");
        app.click("adddependent");
        app.view("list", at(app, "list", "Draft launch checklist"), null, false).findViewById(1).performClick();
        app.click("shareFolderFile");
        assertTrue(app.screen().contains("Draft launch checklist"));
        app.back();   // not saved
        assertEquals(CreateNewTask.class, app.current.getClass());
        app.click("depedency");
        assertEquals(DependencyTask.class, app.current.getClass());
        assertFalse(app.screen().contains("Draft launch checklist"));
    }

    @Test
    public void anEventNeedsAPlaceAndMaySaveWithoutParticipants() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("Myzonetask");
        // fab2 opens the event form.
        app.click("fab2");
        assertTrue(app.screen().contains("New Event"));
        app.type("taskName", "Supplier call");
        app.click("endDateTv");
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.dialogDatePicker)).updateDate(2099, 1, 2);
        ShadowDialog.getLatestDialog().dismiss();
        int before = backend.Server.tables().get("tasks").size();
        app.click("myTasknrmlSave");   // no place: it stays, saving nothing
        assertEquals(CreateNewTask.class, app.current.getClass());
        assertEquals(before, backend.Server.tables().get("tasks").size());
        app.type("locationtv", "Room 2");
        app.click("myTasknrmlSave");
        app.dialogButton("-1");   // save as Incomplete
        app.settle(5000);
        assertEquals(MyTasks.class, app.current.getClass());
        // The new event is the last row of tasks.
        Map<String, String> t = backend.Server.tables().get("tasks").get(backend.Server.tables().get("tasks").size() - 1);
        assertEquals("Supplier call Event Room 2 02-02-2099", t.get("title") + " " + t.get("type") + " " + t.get("place") + " " + t.get("end"));
        // There is no taskUsers row for alice, userId 1, so the event saved without participants.
        assertEquals(null, member(t.get("id"), "1"));
    }

    @Test
    public void startATaskThenReportItsProgressAndReadTheComments() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("Myzonetask");
        // The row is chosen by its title's position in the list.
        app.item("listView1", Arrays.asList(titles(app).split(",")).indexOf("Draft launch checklist"));
        assertEquals(HistoryTaskDetails.class, app.current.getClass());
        assertTrue(app.screen(), app.screen().contains("Draft launch checklist") && app.screen().contains("Bob Builder"));
        // its edit (Bob's id is the count of its participants' rows) takes a repository document and saves
        app.click("edittask");
        app.click("linearlayupload");
        attachPlan(app);
        // Saving the edit returns to the task details.
        app.click("myTasknrmlSave");
        assertEquals(HistoryTaskDetails.class, app.current.getClass());

        View row = userRow(app, "1");   // the row's status button carries the row's tag
        ((ViewGroup) row).getChildAt(0).findViewWithTag(row.getTag()).performClick();
        app.settle(5000);
        // Starting the task moves alice's taskUsers row to Inprogress.
        assertEquals("Inprogress", member("1", "1").get("status"));

        // Tapping her row opens the progress report form.
        userRow(app, "1").performClick();
        app.settle(5000);
        assertEquals(userTaskUpdate.class, app.current.getClass());
        // a link of her own goes with the report
        app.click("uploaddoc");
        assertEquals(Documentuploadlisting.class, app.current.getClass());
        app.tap("Attach link");
        Dialog link = ShadowDialog.getLatestDialog();
        ((EditText) link.findViewById(R.id.linkName)).setText("Checklist template");
        ((EditText) link.findViewById(R.id.linkUrl)).setText("https://sheets.example/template");
        link.findViewById(R.id.saveLink).performClick();
        app.current.onBackPressed();
        app.settle(1000);
        // Together, 2 hours, 15 minutes, 100 percent and a comment make up the report.
        app.type("actualdetail", "2");
        app.type("actminTxtVw", "15");
        app.type("aTaskItemnamePeret", "100");
        app.type("commenttv", "Checklist done");
        app.click("addbtn");
        assertEquals(HistoryTaskDetails.class, app.current.getClass());
        Map<String, String> me = member("1", "1");
        // A report at 100 percent stores status Completed, with the hours and minutes as typed.
        assertEquals("Completed 100 2 15", me.get("status") + " " + me.get("complPerc") + " " + me.get("actHrs") + " " + me.get("actMins"));

        // Her row's userComment opens the task's comments.
        userRow(app, "1").findViewById(R.id.userComment).performClick();
        app.settle(5000);
        assertEquals(TaskComments.class, app.current.getClass());
        // The first row holds this report's comment, its percent and its actual time.
        String comment = rows(app, "commentsList").get(0);
        assertTrue(comment, comment.startsWith("\n  Checklist done\n") && comment.contains("100% |  Actual: 2 h 15 m"));

        // her row's document icon lists the link she gave
        assertTrue(backend.Server.tables().get("taskUserDocs").stream().anyMatch(d -> d.get("taskId").equals("1") && d.get("userId").equals("1")
                && d.get("title").equals("Checklist template") && d.get("link").equals("https://sheets.example/template")));
        app.current.onBackPressed();
        app.settle(1000);
        // Her row's uploaddoc icon lists the documents she gave.
        userRow(app, "1").findViewById(R.id.uploaddoc).performClick();
        app.settle(5000);
        assertEquals(TaskUserDocument.class, app.current.getClass());
        assertTrue(app.texts("repoFilesList"), app.texts("repoFilesList").contains("Checklist template"));
    }

    @Test
    public void twoLinksQueuedForAProgressReportAreBothSaved() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("Myzonetask");
        app.item("listView1", Arrays.asList(titles(app).split(",")).indexOf("Draft launch checklist"));
        userRow(app, "1").performClick();
        app.settle(5000);
        assertEquals(userTaskUpdate.class, app.current.getClass());
        app.click("uploaddoc");
        // Two links are saved one after the other before the report is sent.
        for (String n : new String[]{"Budget", "Agenda"}) {
            if (n.equals("Agenda")) app.click("uploadimg");   // the upload choices again
            app.tap("Attach link");
            Dialog link = ShadowDialog.getLatestDialog();
            ((EditText) link.findViewById(R.id.linkName)).setText(n + " sheet");
            ((EditText) link.findViewById(R.id.linkUrl)).setText("https://sheets.example/" + n);
            link.findViewById(R.id.saveLink).performClick();
        }
        app.current.onBackPressed();
        app.settle(1000);
        app.type("actualdetail", "1");
        // Only the actual hours are typed before the report is sent with both queued links.
        app.click("addbtn");
        app.settle(3000);
        String saved = "";
        for (Map<String, String> d : backend.Server.tables().get("taskUserDocs"))
            if (d.get("taskId").equals("1") && d.get("userId").equals("1")) saved += d.get("title") + " " + d.get("link") + ";";
        assertTrue(saved, saved.contains("Budget sheet https://sheets.example/Budget;") && saved.contains("Agenda sheet https://sheets.example/Agenda;"));
    }

    @Test
    public void aProjectsTaskTabListsAndFiltersItsTasks() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        openLaunchPlanTasks(app);
        assertEquals(activityFeedTaskTab.class, app.current.getClass());
        // Launch Plan's task tab lists these four tasks, in this order.
        assertEquals("Draft launch checklist,Launch review meeting,Card form,Book the kick-off room", titles(app, "activityFeedList"));
        // a comment on a task leads back to the project's tasks
        app.item("activityFeedList", 0, "taskCommentIcon");
        app.click("fab2");
        app.type("convtxvw", "Venue booked");
        app.click("post");
        app.back();
        // Back from the comments, the tab lists the same four tasks.
        assertEquals("Draft launch checklist,Launch review meeting,Card form,Book the kick-off room", titles(app, "activityFeedList"));
        app.click("filterby");
        app.tap("Event");
        assertEquals("Launch review meeting", titles(app, "activityFeedList"));
    }

    @Test
    public void aFilterWithNoTasksEmptiesTheProjectsTaskTab() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        openLaunchPlanTasks(app);
        app.click("filterby");
        app.tap("Idea Task");
        // A filter with no tasks leaves no rows, so titles returns an empty string.
        assertEquals("", titles(app, "activityFeedList"));
    }

    @Test
    public void commentOnATaskInTextAndByVoice() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("Myzonetask");
        app.item("listView1", Arrays.asList(titles(app).split(",")).indexOf("Draft launch checklist"), "taskCommentIcon");
        assertEquals(Comment_Zone.class, app.current.getClass());

        app.click("fab2");
        assertEquals(TextView_Search_Myzone.class, app.current.getClass());
        // The feed count before the post shows whether the empty post stored anything.
        int feeds = backend.Server.tables().get("feeds").size();
        app.click("post");   // nothing written: it stays, posting nothing
        assertEquals(TextView_Search_Myzone.class, app.current.getClass());
        assertEquals(feeds, backend.Server.tables().get("feeds").size());
        // "@" offers the task's other participants
        app.type("convtxvw", "@");
        app.settle(3000);
        // Each person offered carries a "name;userId" tag, and Bob is 2.
        View bob = app.view("toadd").findViewWithTag("Bob Builder;2");
        assertTrue(app.screen(), bob != null && !app.screen().contains("Alice Admin"));
        bob.performClick();
        // The field's text after the mention is read back and extended, because type sets the
        // whole field.
        app.type("convtxvw", ((TextView) app.view("convtxvw")).getText() + " printer booked");
        app.click("post");
        assertEquals(Comment_Zone.class, app.current.getClass());
        assertTrue(app.screen(), app.screen().contains("@Bob Builder printer booked"));

        app.click("fab1");
        assertEquals(audioRecord.class, app.current.getClass());
        app.click("record");
        app.click("record");
        app.click("post");
        int text = 0, voice = 0;
        for (Map<String, String> f : backend.Server.tables().get("feeds"))
            if ("Tasks".equals(f.get("menuType")) && "1".equals(f.get("menuTypeId"))) {
                if (f.get("comment").equals("@Bob Builder printer booked")) text++;
                // getOrDefault is used because a text comment has no file key; the voice file's
                // name ends in newaudioSample.mp3.
                if (f.getOrDefault("file", "").endsWith("/newaudioSample.mp3")) voice++;
            }
        assertEquals("1 1", text + " " + voice);
        // The first feed row has a play control.
        assertTrue(app.view("activityFeedList", 0, null, false).findViewById(R.id.play) != null);   // drawn as a voice comment
    }

    @Test
    public void aPhotoCommentMentionsAColleague() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("MyzoneGallery");
        // The first album is opened, then its first photo, then that photo's comment icon.
        app.item("perBlogGalleryGridView", 0);
        app.item("grid_view", 0);
        app.click("cmtImg");
        app.click("fab2");
        app.type("convtxvw", "@");
        app.settle(3000);
        // the company's active users but alice herself: Bob, Carol, Erin, Frank; not Dave, who left
        String offered = app.screen();
        assertTrue(offered, offered.contains("Bob Builder") && offered.contains("Frank Social") && !offered.contains("Dave Inactive") && !offered.contains("Alice Admin"));
        // Carol's tag carries userId 3.
        app.view("toadd").findViewWithTag("Carol Trial;3").performClick();
        app.type("convtxvw", ((TextView) app.view("convtxvw")).getText() + " nice one");
        app.click("post");
        assertTrue(app.screen(), app.screen().contains("@Carol Trial nice one"));
        // The backend stored the comment as kind galleryComment.
        assertTrue(backend.Server.tables().get("comments").stream().anyMatch(c -> c.get("text").equals("@Carol Trial nice one") && c.get("kind").equals("galleryComment")));
    }

    /** The participant row of a task's details for a user, found by the "userId@@index" tag the screen gives it. */
    static View userRow(AppDriver app, String userId) {
        ViewGroup users = (ViewGroup) app.view("usersLayout");
        // The index part of the tag is not known, so indexes 0, 1, 2 and onward are tried until a
        // ScrollView carries the tag; a tagged view of another class is passed over.
        for (int i = 0; ; i++) {
            View v = users.findViewWithTag(userId + "@@" + i);
            if (v instanceof ScrollView) return v;
            // Past index 50, a missing view ends the search with an exception.
            if (v == null && i > 50) throw new IllegalArgumentException("no row for user " + userId);
        }
    }

    static Map<String, String> member(String taskId, String userId) {
        // Scans taskUsers in order and returns null when the user is not on the task.
        for (Map<String, String> m : backend.Server.tables().get("taskUsers"))
            if (m.get("taskId").equals(taskId) && m.get("userId").equals(userId)) return m;
        return null;
    }

    /** From the upload choices, attaches Minutes/plan.txt of the repository and comes back to the task. */
    static void attachPlan(AppDriver app) {
        app.tap("Upload from Repository");
        app.tap("Minutes");
        app.tap("plan.txt");
        // Back returns from the repository to the screen that asked for the file.
        app.current.onBackPressed();
        app.settle(1000);
    }

    static void drawer(AppDriver app, String link) {
        app.click("moreProject");
        // The link is a view inside the drawer's row 0.
        app.item("navigation_drawer_left", 0, link);
    }

    /** From home, opens Launch Plan's task tab as a user does: its recent-project tile, then Tasks in the project drawer. */
    static void openLaunchPlanTasks(AppDriver app) {
        app.item("recycler_view_recentpl", 1, "proj_grid_item_image");
        app.click("imageLayout");
        app.item("feedDrawerList", 0, "lineartasks");
    }

    static String titles(AppDriver app) {
        return titles(app, "listView1");
    }

    /** The task titles of the screen's list (each row's first text), joined by commas. */
    static String titles(AppDriver app, String list) {
        StringBuilder sb = new StringBuilder();
        // Each row starts with "\n  ", so part 0 of its split is empty and part 1 is its first
        // text: "\n  Book venue\n  Event" gives Book venue. With no rows the result is "".
        for (String row : rows(app, list)) sb.append(sb.length() > 0 ? "," : "").append(row.split("\n  ")[1]);
        return sb.toString();
    }

    /** The texts of each row of the screen's list, as the start command shows them. */
    static java.util.List<String> rows(AppDriver app, String list) {
        // The dump is cut at each "[list N]" row header, and part 0 is whatever comes before the
        // first row. For "\n  [navigation_drawer_left 0]\n  My Tasks" this gives "" and "\n  My
        // Tasks".
        java.util.List<String> rows = new java.util.ArrayList<>(Arrays.asList(app.texts(list).split("\n  \\[" + list + " \\d+]")));
        // Dropping part 0 leaves one string per row, and an empty list when the dump has no
        // header.
        rows.remove(0);
        return rows;
    }

    /** The position of the first row of the list that shows text. */
    static int at(AppDriver app, String list, String text) {
        java.util.List<String> rows = rows(app, list);
        // The match is on a substring, so the first row that contains the text wins.
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains(text)) return i;
        // A missing row fails the test instead of returning -1.
        throw new AssertionError("no row " + text + " in " + list);
    }
}
