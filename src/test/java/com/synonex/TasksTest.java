package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synonex.Copy_Move.Comment_Zone;
import com.synonex.checkinternet.TextView_Search_Myzone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    @Test
    public void myTasksFilterSortSearchAndTheOtherLists() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("Myzonetask");
        assertEquals(MyTasks.class, app.current.getClass());
        String all = rows(app);
        int mine = 0;
        for (Map<String, String> t : backend.Server.tables().get("tasks")) if (t.get("createdBy").equals("1") || member(t.get("id"), "1") != null) mine++;
        assertEquals(mine, all.split("\n").length);
        assertTrue(all, all.contains("Draft launch checklist") && all.contains("Book venue") && all.contains("Launch review meeting"));
        assertTrue(((ListView) app.view("listView1")).getChildCount() > 0);   // its rows are drawn, not squeezed out of the screen

        app.click("filterby");
        pick(app, "Event");
        assertEquals("Launch review meeting", titles(app));
        pick(app, "filterby", "All");
        String[] sorted = titles(app).split(",");
        Arrays.sort(sorted, String.CASE_INSENSITIVE_ORDER);
        pick(app, "sortby", "Task Name");
        assertEquals(String.join(",", sorted), titles(app));

        app.type("searchTextView", "VENUE");
        assertEquals("Book venue", titles(app));
        app.type("searchTextView", "");
        assertEquals(mine, ((ListView) app.view("listView1")).getCount());   // the rows shown are the full list again

        // the left drawer leads to the tasks alice gave out and to her history
        StringBuilder menu = new StringBuilder();
        texts(((MyTasks) app.current).new EfficentAdapterHistoryTask(app.current).getView(0, null, null), menu);
        assertEquals("My Tasks | Assigned Tasks | History | ", menu.toString());
        drawer(app, R.id.assignedtext);
        assertEquals(AssignedTasks.class, app.current.getClass());
        StringBuilder given = new StringBuilder();
        for (Map<String, String> t : backend.Server.tables().get("tasks"))
            if (t.get("createdBy").equals("1")) given.append(given.length() > 0 ? "," : "").append(t.get("title"));
        assertEquals(given.toString(), titles(app));
        assertTrue(((ListView) app.view("listView1")).getChildCount() > 0);
        // a long press deletes one, after two questions
        ListView given1 = (ListView) app.view("listView1");
        int at = Arrays.asList(titles(app).split(",")).indexOf("Draft launch checklist");
        given1.getOnItemLongClickListener().onItemLongClick(given1, null, at, 0);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);   // Delete
        answer(app, DialogInterface.BUTTON_POSITIVE);   // sure
        answer(app, DialogInterface.BUTTON_NEGATIVE);   // no mail
        app.settle(5000);
        assertFalse(titles(app).contains("Draft launch checklist"));
        for (Map<String, String> t : backend.Server.tables().get("tasks")) assertFalse(t.get("id").equals("1"));
        // the menu of its right drawer creates one more
        app.click("menu");
        app.show();   // the drawer slides open
        app.menu("createTask");
        app.type("taskName", "Order chairs");
        app.click("endDateTv");
        app.dialogType("dialogDatePicker", "2099-01-15");
        app.back();
        app.click("myTasknrmlSave");
        app.dialogButton("OK");   // with no one else on it
        assertTrue(titles(app).contains("Order chairs"));
        app.back();   // the drawer closes first
        app.current.onBackPressed();
        app.settle(2000);
        app.click("Myzonetask");
        drawer(app, R.id.historytext);
        assertEquals(History.class, app.current.getClass());
        assertTrue(titles(app).contains("Book venue"));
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
        int before = backend.Server.tables().get("tasks").size();
        app.click("myTasknrmlSave");   // no name: it stays, saving nothing
        assertEquals(create, app.current);
        assertEquals(before, backend.Server.tables().get("tasks").size());
        app.type("taskName", "Print banners");
        app.type("taskDesc", "Two of them");
        ((Spinner) app.view("projSpinner")).setSelection(1);
        app.type("estHrs", "3");
        app.click("endDateTv");
        DatePicker picker = (DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.dialogDatePicker);
        picker.updateDate(2099, 0, 15);
        ShadowDialog.getLatestDialog().dismiss();
        app.settle(1000);

        // a link goes with it
        app.click("linearlayupload");
        assertEquals(Documentuploadlisting.class, app.current.getClass());
        pick(app, "Attach link");
        Dialog link = ShadowDialog.getLatestDialog();
        ((EditText) link.findViewById(R.id.linkName)).setText("Banner sizes");
        ((EditText) link.findViewById(R.id.linkUrl)).setText("https://print.example/sizes");
        link.findViewById(R.id.saveLink).performClick();
        pick(app, "uploadimg", "Upload from Repository");   // and a document of the repository
        app.tap("Minutes");
        app.tap("plan.txt");
        app.current.onBackPressed();
        app.settle(1000);

        // it waits for the checklist
        app.click("depedency");
        assertEquals(DependencyTask.class, app.current.getClass());
        app.click("adddependent");
        ListView tasks = (ListView) app.current.findViewById(android.R.id.list);
        for (int i = 0; i < tasks.getAdapter().getCount(); i++) {
            View row = tasks.getAdapter().getView(i, null, tasks);
            if (((TextView) row.findViewById(R.id.comment)).getText().toString().equals("Draft launch checklist"))
                row.findViewById(1).performClick();   // the box takes the task's id
        }
        app.click("shareFolderFile");
        assertTrue(app.screen().contains("Draft launch checklist"));
        app.click("myTasknrmlSave");
        assertEquals(CreateNewTask.class, app.current.getClass());

        app.click("linearlayadduser");
        assertEquals(TaskListOfUsers.class, app.current.getClass());
        app.checkUsers("Bob Builder");
        app.click("share");
        ((EditText) create.findViewById(10002)).setText("3");
        app.click("myTasknrmlSave");

        assertEquals(MyTasks.class, app.current.getClass());
        assertTrue(rows(app).contains("Print banners"));
        Map<String, String> t = null;
        for (Map<String, String> r : backend.Server.tables().get("tasks")) if (r.get("title").equals("Print banners")) t = r;
        assertEquals("1", t.get("projectId"));
        assertEquals("01-15-2099", t.get("end"));
        Map<String, String> bob = member(t.get("id"), "2");
        assertEquals("3", bob.get("estHrs"));
        assertEquals("Created", bob.get("status"));
        Map<String, String> doc = null;
        for (Map<String, String> d : backend.Server.tables().get("taskDocs")) if (d.get("taskId").equals(t.get("id"))) doc = d;
        assertEquals("Banner sizes https://print.example/sizes", doc.get("title") + " " + doc.get("link"));
        boolean waits = false;
        for (Map<String, String> d : backend.Server.tables().get("taskDeps")) waits |= d.get("taskId").equals(t.get("id")) && d.get("depTaskId").equals("1");
        assertTrue(waits);

        // the new row's dependency icon lists the task it waits for
        ListView list = (ListView) app.view("listView1");
        int pos = Arrays.asList(titles(app).split(",")).indexOf("Print banners");
        list.getAdapter().getView(pos, null, list).findViewWithTag(t.get("id")).performClick();
        app.settle(5000);
        assertEquals(ListData.class, app.current.getClass());
        assertEquals("Draft launch checklist", titles(app));

        // alice made it, so its details let her edit it
        app.current.onBackPressed();
        app.settle(1000);
        list.performItemClick(null, pos, 0);
        app.settle(8000);
        assertEquals(HistoryTaskDetails.class, app.current.getClass());
        app.click("taskdoc");
        assertEquals(TaskUserDocument.class, app.current.getClass());
        ListView docs = (ListView) app.view("repoFilesList");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < docs.getAdapter().getCount(); i++) texts(docs.getAdapter().getView(i, null, docs), sb);
        assertTrue(sb.toString(), sb.toString().contains("Banner sizes") && sb.toString().contains("plan.txt"));
        app.current.onBackPressed();
        app.settle(1000);
        app.click("edittask");
        assertEquals(CreateNewTask.class, app.current.getClass());
        app.type("taskName", "Print two banners");
        app.click("myTasknrmlSave");
        assertEquals("Print two banners", t.get("title"));
        assertEquals("3", member(t.get("id"), "2").get("estHrs"));
    }

    @Test
    public void anEventNeedsAPlaceAndMaySaveWithoutParticipants() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("Myzonetask");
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
        answer(app, DialogInterface.BUTTON_POSITIVE);   // save as Incomplete
        app.settle(5000);
        assertEquals(MyTasks.class, app.current.getClass());
        Map<String, String> t = backend.Server.tables().get("tasks").get(backend.Server.tables().get("tasks").size() - 1);
        assertEquals("Supplier call Event Room 2 02-02-2099", t.get("title") + " " + t.get("type") + " " + t.get("place") + " " + t.get("end"));
        assertEquals(null, member(t.get("id"), "1"));
    }

    @Test
    public void startATaskThenReportItsProgressAndReadTheComments() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("Myzonetask");
        ListView list = (ListView) app.view("listView1");
        list.performItemClick(null, Arrays.asList(titles(app).split(",")).indexOf("Draft launch checklist"), 0);
        app.settle(8000);
        assertEquals(HistoryTaskDetails.class, app.current.getClass());
        assertTrue(app.screen(), app.screen().contains("Draft launch checklist") && app.screen().contains("Bob Builder"));
        // its edit (Bob's id is the count of its participants' rows) takes a repository document and saves
        app.click("edittask");
        app.click("linearlayupload");
        pick(app, "Upload from Repository");
        app.tap("Minutes");
        app.tap("plan.txt");
        app.current.onBackPressed();
        app.settle(1000);
        app.click("myTasknrmlSave");
        assertEquals(HistoryTaskDetails.class, app.current.getClass());

        View row = userRow(app, "1");   // the row's status button carries the row's tag
        ((ViewGroup) row).getChildAt(0).findViewWithTag(row.getTag()).performClick();
        app.settle(5000);
        assertEquals("Inprogress", member("1", "1").get("status"));

        userRow(app, "1").performClick();
        app.settle(5000);
        assertEquals(userTaskUpdate.class, app.current.getClass());
        // a link of her own goes with the report
        app.click("uploaddoc");
        assertEquals(Documentuploadlisting.class, app.current.getClass());
        pick(app, "Attach link");
        Dialog link = ShadowDialog.getLatestDialog();
        ((EditText) link.findViewById(R.id.linkName)).setText("Checklist template");
        ((EditText) link.findViewById(R.id.linkUrl)).setText("https://sheets.example/template");
        link.findViewById(R.id.saveLink).performClick();
        app.current.onBackPressed();
        app.settle(1000);
        app.type("actualdetail", "2");
        app.type("actminTxtVw", "15");
        app.type("aTaskItemnamePeret", "100");
        app.type("commenttv", "Checklist done");
        app.click("addbtn");
        assertEquals(HistoryTaskDetails.class, app.current.getClass());
        Map<String, String> me = member("1", "1");
        assertEquals("Completed 100 2 15", me.get("status") + " " + me.get("complPerc") + " " + me.get("actHrs") + " " + me.get("actMins"));

        userRow(app, "1").findViewById(R.id.userComment).performClick();
        app.settle(5000);
        assertEquals(TaskComments.class, app.current.getClass());
        ListView comments = (ListView) app.view("commentsList");
        StringBuilder sb = new StringBuilder();
        texts(comments.getAdapter().getView(0, null, comments), sb);
        assertTrue(sb.toString(), sb.toString().startsWith("Checklist done | ") && sb.toString().contains("100% |  Actual: 2 h 15 m"));

        // her row's document icon lists the link she gave
        assertTrue(backend.Server.tables().get("taskUserDocs").stream().anyMatch(d -> d.get("taskId").equals("1") && d.get("userId").equals("1")
                && d.get("title").equals("Checklist template") && d.get("link").equals("https://sheets.example/template")));
        app.current.onBackPressed();
        app.settle(1000);
        userRow(app, "1").findViewById(R.id.uploaddoc).performClick();
        app.settle(5000);
        assertEquals(TaskUserDocument.class, app.current.getClass());
        ListView docs = (ListView) app.view("repoFilesList");
        StringBuilder listed = new StringBuilder();
        for (int i = 0; i < docs.getAdapter().getCount(); i++) texts(docs.getAdapter().getView(i, null, docs), listed);
        assertTrue(listed.toString(), listed.toString().contains("Checklist template"));
    }

    @Test
    public void aProjectsTaskTabListsAndFiltersItsTasks() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        openLaunchPlanTasks(app);
        assertEquals(activityFeedTaskTab.class, app.current.getClass());
        StringBuilder project = new StringBuilder();
        for (Map<String, String> t : backend.Server.tables().get("tasks"))
            if (t.get("projectId").equals("1")) project.append(project.length() > 0 ? "," : "").append(t.get("title"));
        assertEquals(project.toString(), titles(app, "activityFeedList"));
        // a comment on a task leads back to the project's tasks
        app.item("activityFeedList", 0, "taskCommentIcon");
        app.click("fab2");
        app.type("convtxvw", "Venue booked");
        app.click("post");
        app.back();
        assertEquals(project.toString(), titles(app, "activityFeedList"));
        pick(app, "filterby", "Event");
        assertEquals("Launch review meeting", titles(app, "activityFeedList"));
    }

    @Test
    public void commentOnATaskInTextAndByVoice() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("Myzonetask");
        ListView list = (ListView) app.view("listView1");
        int pos = Arrays.asList(titles(app).split(",")).indexOf("Draft launch checklist");
        list.getAdapter().getView(pos, null, list).findViewById(R.id.taskCommentIcon).performClick();
        app.settle(5000);
        assertEquals(Comment_Zone.class, app.current.getClass());

        app.click("fab2");
        assertEquals(TextView_Search_Myzone.class, app.current.getClass());
        int feeds = backend.Server.tables().get("feeds").size();
        app.click("post");   // nothing written: it stays, posting nothing
        assertEquals(TextView_Search_Myzone.class, app.current.getClass());
        assertEquals(feeds, backend.Server.tables().get("feeds").size());
        // "@" offers the task's other participants
        app.type("convtxvw", "@");
        app.settle(3000);
        View bob = app.view("toadd").findViewWithTag("Bob Builder;2");
        assertTrue(app.screen(), bob != null && !app.screen().contains("Alice Admin"));
        bob.performClick();
        app.type("convtxvw", ((TextView) app.view("convtxvw")).getText() + " printer booked");
        app.click("post");
        assertEquals(Comment_Zone.class, app.current.getClass());
        assertTrue(app.screen(), app.screen().contains("@Bob Builder printer booked"));

        // her own comment is edited from its long-press options
        ListView thread = (ListView) app.view("activityFeedList");
        int mine = 0;
        while (!texts(thread, mine).contains("@Bob Builder printer booked")) mine++;
        thread.getOnItemLongClickListener().onItemLongClick(thread, null, mine, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);   // Edit
        app.settle(3000);
        assertEquals(com.synonex.checkinternet.TextView_Search.class, app.current.getClass());
        app.type("convtxvw", "Printer booked for Monday");
        app.click("dialogupdate");
        assertEquals(Comment_Zone.class, app.current.getClass());
        assertTrue(app.screen(), app.screen().contains("Printer booked for Monday") && !app.screen().contains("printer booked"));

        app.click("fab1");
        assertEquals(audioRecord.class, app.current.getClass());
        app.click("record");
        app.click("record");
        // the recorder writes nothing under Robolectric: the recording's file is put where it writes it
        java.nio.file.Files.write(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "newaudioSample.mp3").toPath(), new byte[]{1, 2, 3});
        app.click("post");
        int text = 0, voice = 0;
        for (Map<String, String> f : backend.Server.tables().get("feeds"))
            if ("Tasks".equals(f.get("menuType")) && "1".equals(f.get("menuTypeId"))) {
                if (f.get("comment").equals("Printer booked for Monday")) text++;
                if (f.getOrDefault("file", "").endsWith("/newaudioSample.mp3")) voice++;
            }
        assertEquals("1 1", text + " " + voice);
        thread = (ListView) app.view("activityFeedList");
        assertTrue(thread.getAdapter().getView(0, null, thread).findViewById(R.id.play) != null);   // drawn as a voice comment
    }

    @Test
    public void aPhotoCommentMentionsAColleague() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("MyzoneGallery");
        ((android.widget.AbsListView) app.view("perBlogGalleryGridView")).performItemClick(null, 0, 0);
        app.settle(8000);
        ((android.widget.AbsListView) app.view("grid_view")).performItemClick(null, 0, 0);
        app.settle(8000);
        app.click("cmtImg");
        app.click("fab2");
        app.type("convtxvw", "@");
        app.settle(3000);
        // the company's active users but alice herself: Bob, Carol, Erin, Frank; not Dave, who left
        String offered = app.screen();
        assertTrue(offered, offered.contains("Bob Builder") && offered.contains("Frank Social") && !offered.contains("Dave Inactive") && !offered.contains("Alice Admin"));
        app.view("toadd").findViewWithTag("Carol Trial;3").performClick();
        app.type("convtxvw", ((TextView) app.view("convtxvw")).getText() + " nice one");
        app.click("post");
        assertTrue(app.screen(), app.screen().contains("@Carol Trial nice one"));
        assertTrue(backend.Server.tables().get("comments").stream().anyMatch(c -> c.get("text").equals("@Carol Trial nice one") && c.get("kind").equals("galleryComment")));
    }

    /** The participant row of a task's details for a user, found by the "userId@@index" tag the screen gives it. */
    static View userRow(AppDriver app, String userId) {
        ViewGroup users = (ViewGroup) app.view("usersLayout");
        for (int i = 0; ; i++) {
            View v = users.findViewWithTag(userId + "@@" + i);
            if (v instanceof ScrollView) return v;
            if (v == null && i > 50) throw new IllegalArgumentException("no row for user " + userId);
        }
    }

    static Map<String, String> member(String taskId, String userId) {
        for (Map<String, String> m : backend.Server.tables().get("taskUsers"))
            if (m.get("taskId").equals(taskId) && m.get("userId").equals(userId)) return m;
        return null;
    }

    /** Presses a button of the alert shown last; its answer arrives through the main looper. */
    static void answer(AppDriver app, int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        app.settle(500);
    }

    static void pick(AppDriver app, String button, String label) {
        app.click(button);
        pick(app, label);
    }

    /** Taps the entry of the list dialog shown last. */
    static void pick(AppDriver app, String label) {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView lv = (ListView) d.findViewById(R.id.listview);
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (label.equals(lv.getAdapter().getItem(i))) lv.performItemClick(null, i, i);
        app.settle(3000);
    }

    static void drawer(AppDriver app, int id) {
        app.click("moreProject");
        ListView lv = NavigationDrawerFragment.mDrawerListView;
        lv.getAdapter().getView(0, null, lv).findViewById(id).performClick();
        app.settle(8000);
    }

    /** From home, opens Launch Plan's task tab as a user does: its recent-project tile, then Tasks in the project drawer. */
    static void openLaunchPlanTasks(AppDriver app) {
        RecyclerView.Adapter recent = ((RecyclerView) app.view("recycler_view_recentpl")).getAdapter();
        for (int i = 0; i < recent.getItemCount(); i++) {
            RecyclerView.ViewHolder h = recent.createViewHolder((RecyclerView) app.view("recycler_view_recentpl"), 0);
            recent.bindViewHolder(h, i);
            View item = h.itemView;
            if (((TextView) item.findViewById(R.id.recprojectname)).getText().toString().equals("Launch Plan")) {
                item.findViewById(R.id.proj_grid_item_image).performClick();
                break;
            }
        }
        app.settle(8000);
        app.click("imageLayout");
        ListView drawer = (ListView) app.view("feedDrawerList");
        drawer.getAdapter().getView(0, null, drawer).findViewById(R.id.lineartasks).performClick();
        app.settle(8000);
    }

    static String titles(AppDriver app) {
        return titles(app, "listView1");
    }

    /** The task titles of the screen's list, joined by commas. */
    static String titles(AppDriver app, String list) {
        StringBuilder sb = new StringBuilder();
        for (String row : rows(app, list).split("\n"))
            if (!row.isEmpty()) sb.append(sb.length() > 0 ? "," : "").append(row.substring(0, row.indexOf(" | ")));
        return sb.toString();
    }

    /** The texts of each row of the screen's task list, one line a row. */
    static String rows(AppDriver app) {
        return rows(app, "listView1");
    }

    static String rows(AppDriver app, String id) {
        ListView list = (ListView) app.view(id);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts(list.getAdapter().getView(i, null, list), sb);
            sb.append('\n');
        }
        return sb.toString();
    }

    /** The texts of one row of a list. */
    static String texts(ListView list, int row) {
        StringBuilder sb = new StringBuilder();
        texts(list.getAdapter().getView(row, null, list), sb);
        return sb.toString();
    }

    static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }
}
