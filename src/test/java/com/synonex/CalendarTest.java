/*
 * Robolectric tests of the task calendars: the day list under the calendar and its start and end
 * filters, the history calendar and past-event details, event comments and status saving, the
 * month calendar reached from the task drawer with an offline pick, task links and repository
 * documents, and a screen rotation while the day's loads are still pending. Two static helpers
 * serve all tests: subjects reads the subject column of a task list, and pickDay calls a
 * calendar's own date listener by reflection. Each test starts its own backend and signs in before
 * opening any calendar. Because loads finish asynchronously, the tests wait on list adapters or
 * toasts before asserting.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.synonex.AppDriver.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    /** The subjects a task list shows, row by row. */
    static List<String> subjects(AppDriver app, String list) {
        List<String> out = new ArrayList<>();
        // The adapter check comes first, so a list with no adapter yet gives an empty result and
        // callers can poll it inside waitFor; the view is looked up again on each pass.
        for (int i = 0; ((ListView) app.view(list)).getAdapter() != null && i < ((ListView) app.view(list)).getCount(); i++)
            out.add(((TextView) app.view(list, i, "tasksubTv", false)).getText().toString());
        return out;
    }

    /** Picks a day on a calendar screen as a tap on it does. */
    static void pickDay(Activity a, int id, int year, int month, int day) throws Exception {
        CalendarView c = (CalendarView) a.findViewById(id);
        // The listener is held by the widget's private delegate, so the field named mDelegate is
        // opened with setAccessible.
        Field d = CalendarView.class.getDeclaredField("mDelegate");
        d.setAccessible(true);
        Object delegate = d.get(c);
        // Walks from the delegate's own class up through each superclass, because the listener
        // field may be declared on a parent; the first field of the listener type is the one used.
        for (Class<?> k = delegate.getClass(); k != null; k = k.getSuperclass())
            for (Field l : k.getDeclaredFields())
                if (l.getType() == CalendarView.OnDateChangeListener.class) {
                    // CalendarView months are zero-based, so the call passes month - 1: pickDay(a,
                    // id, 2024, 4, 1) delivers 2024, 3, 1, which is April 1.
                    l.setAccessible(true);
                    ((CalendarView.OnDateChangeListener) l.get(delegate)).onSelectedDayChange(c, year, month - 1, day);
                    return;
                }
        // Reached only when no class in the chain declares a listener field.
        throw new IllegalStateException("no date listener");
    }

    @Test
    public void calendarShowsTheDaysTasksAndFiltersByStartAndEnd() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        // a past event of bob's with alice, for the history calendar
        Map<String, String> visit = new java.util.LinkedHashMap<>(rows("tasks").stream().filter(t -> t.get("id").equals("31")).findFirst().get());
        visit.putAll(Map.of("id", "999", "title", "Supplier visit", "start", "05-02-2024", "end", "05-03-2024"));
        rows("tasks").add(visit);
        // Adds a participant row on task 999 for users 1 and 2, with ids 991 and 992 built as "99"
        // + user; Map.of is immutable, so each row is wrapped in a LinkedHashMap.
        for (String user : new String[]{"1", "2"})
            rows("taskUsers").add(new java.util.LinkedHashMap<>(Map.of("id", "99" + user, "taskId", "999", "userId", user, "status", "Created",
                    "complPerc", "0", "actHrs", "0", "actMins", "0", "estHrs", "1", "estMins", "0")));
        app.signIn("alice", "alice123");
        app.click("calendare");
        assertEquals(MyTaskCalendar.class, app.current.getClass());
        ListView list = (ListView) app.view("listView1");
        // The list fills asynchronously, and waiting for its adapter avoids reading it while it is
        // still empty.
        app.waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Draft launch checklist", "Launch review meeting"), subjects(app, "listView1"));
        assertTrue(list.getChildCount() > 0);   // the day's rows are drawn below the calendar

        // Picks April 1, 2024; waitFor polls until the list shows only that day's task.
        pickDay(app.current, R.id.calendarView1, 2024, 4, 1);
        app.waitFor(() -> subjects(app, "listView1").equals(Arrays.asList("Book venue")));
        // With the start-date filter the task is still listed, and with the end-date filter no row
        // is left.
        app.click("startdate");
        assertEquals(Arrays.asList("Book venue"), subjects(app, "listView1"));
        app.click("Enddate");
        assertEquals(0, subjects(app, "listView1").size());

        // the tasks alice gave out, and on the history calendar her unfinished one of that April
        app.click("asigntask");
        ListView given = (ListView) app.view("listView1");
        app.waitFor(() -> given.getAdapter() != null);
        // Only the first of the day's two tasks appears among the tasks the user assigned to
        // others.
        assertEquals(Arrays.asList("Draft launch checklist"), subjects(app, "listView1"));
        // its participants follow "Assigned To" as a strip of names, from the row's assImg
        android.support.v7.widget.RecyclerView who = (android.support.v7.widget.RecyclerView) app.view("listView1", 0, "userimagelist", false);
        // The row's strip of names holds two participants.
        assertEquals(2, who.getAdapter().getItemCount());
        app.click("historytask");
        assertEquals(MyHistoryTaskCalendare.class, app.current.getClass());
        // On the history calendar, April 3, 2024 is expected to list the same task again.
        pickDay(app.current, R.id.calendarView1, 2024, 4, 3);
        app.waitFor(() -> subjects(app, "listView1").equals(Arrays.asList("Book venue")));

        // the past event opens with its participants; alice's row leads to her comments on it
        pickDay(app.current, R.id.calendarView1, 2024, 5, 3);
        app.waitFor(() -> subjects(app, "listView1").equals(Arrays.asList("Supplier visit")));
        // Opens the only row, the added past event.
        app.item("listView1", 0);
        assertEquals(HistoryEventDetails.class, app.current.getClass());
        assertTrue(app.screen(), app.screen().contains("Supplier visit") && app.screen().contains("Bob Builder") && app.screen().contains("Alice Admin"));
        // The participant view tagged "1" belongs to user 1, the signed-in user; a long click on
        // it opens an options dialog whose item 0 leads to that user's comments.
        app.current.findViewById(R.id.usersLayout).findViewWithTag("1").performLongClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        app.settle(5000);
        assertEquals(EventComments.class, app.current.getClass());
        assertTrue(app.screen().contains("Supplier visit"));
    }

    @Test
    public void eventFromTheCalendarTakesACommentAndTheAnswer() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("calendare");
        ListView list = (ListView) app.view("listView1");
        app.waitFor(() -> list.getAdapter() != null);
        // The row is found by its subject rather than by a fixed position.
        int row = subjects(app, "listView1").indexOf("Launch review meeting");
        app.item("listView1", row);
        assertEquals(MyEventDetailsNormal.class, app.current.getClass());
        assertTrue(app.screen().contains("Launch review meeting"));
        assertTrue(app.screen().contains("Bob Builder"));

        // The same long click on user 1's participant view, followed by item 0, opens the comments
        // screen.
        app.current.findViewById(R.id.usersLayout).findViewWithTag("1").performLongClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(options).clickOnItem(0);
        app.settle(8000);
        assertEquals(EventComments.class, app.current.getClass());
        app.click("addTaskCommentsImgVw");
        Dialog add = ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.dialogTextBox)).setText("  ");
        add.findViewById(R.id.dialogupdate).performClick();   // blank: asked for a comment, nothing saved
        assertEquals("Please enter the comments!", ShadowToast.getTextOfLatestToast());
        // The dialog must still be showing so that the second text can be typed into it.
        assertTrue(add.isShowing());
        ((TextView) add.findViewById(R.id.dialogTextBox)).setText("I will bring the slides");
        add.findViewById(R.id.dialogupdate).performClick();
        // The save completes asynchronously, so the test waits for its toast.
        app.waitFor(() -> "Comment saved successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The newest taskProgress row holds the comment, tied to task 31 and user 1.
        Map<String, String> c = rows("taskProgress").get(rows("taskProgress").size() - 1);
        assertEquals("31", c.get("taskId"));
        assertEquals("1", c.get("userId"));
        assertEquals("I will bring the slides", c.get("comment"));

        // Closing the comments screen returns to the event details, where the save button updates
        // user 1's row on task 31.
        app.current.finish();
        app.settle(2000);
        app.click("myTasknrmlSave");
        app.waitFor(() -> "Task updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Only user 1's row on task 31 is checked; after the save its status is expected to read
        // Cancel.
        for (Map<String, String> m : rows("taskUsers"))
            if (m.get("taskId").equals("31") && m.get("userId").equals("1")) assertEquals("Cancel", m.get("status"));
    }

    @Test
    public void taskOfADayPickedInTheMonthCalendarGetsALink() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("Myzonetask");
        // no control leads to the month calendar; MyTasks' task drawer opens it as entry 16
        app.click("moreProject");
        ((NavigationDrawerFragment) ((android.support.v4.app.FragmentActivity) app.current).getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer_left)).selectItem(16);
        app.settle(8000);
        assertEquals(SimpleCalendarViewActivity.class, app.current.getClass());
        LocalDate today = LocalDate.now();
        // the day's list is opened offline; it loads once the network is back
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.current.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.shadows.ShadowConnectivityManager network = shadowOf(cm);
        // The active network is saved before it is cleared so it can be restored later; with no
        // active network, the pick lands on the Internet_Error screen.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        pickDay(app.current, R.id.simpleCalendar, today.getYear(), today.getMonthValue(), today.getDayOfMonth());
        app.settle(8000);
        assertEquals(com.synonex.checkinternet.Internet_Error.class, app.current.getClass());
        // The network is restored and a connectivity broadcast is sent, after which the task list
        // window is expected in front.
        network.setActiveNetworkInfo(online);
        app.current.sendBroadcast(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        app.settle(8000);
        assertEquals(TaskListWindow.class, app.current.getClass());
        assertEquals(Arrays.asList("Draft launch checklist", "Launch review meeting"), subjects(app, "taskListWindowList"));
        int row = subjects(app, "taskListWindowList").indexOf("Draft launch checklist");
        // Every assignee name is followed by a comma, so the text ends with one.
        assertEquals("Assigned To - Alice Admin,Bob Builder,", ((TextView) app.view("taskListWindowList", row, "taskassignTo", false)).getText().toString());
        app.item("taskListWindowList", row);
        assertEquals(MyTaskDetailsNormal.class, app.current.getClass());
        // Inside user 1's participant view, the uploaddoc button opens the task's documents
        // screen.
        app.current.findViewById(R.id.usersLayout).findViewWithTag("1").findViewById(R.id.uploaddoc).performClick();
        app.settle(8000);
        assertEquals(CalendarTaskDocuments.class, app.current.getClass());
        app.type("linkTitleEdtTxt", "Checklist sheet");
        app.type("linkUrlEdtTxt", "sheets.example/checklist");
        app.click("addLink");
        ViewGroup links = (ViewGroup) app.view("linkLayout");
        app.waitFor(() -> links.getChildCount() == 1);
        assertTrue(app.screen().contains("http://sheets.example/checklist"));
        // The newest taskDocs row is the link, stored on task 1 with kind Link and the full URL.
        Map<String, String> d = rows("taskDocs").get(rows("taskDocs").size() - 1);
        assertEquals("1", d.get("taskId"));
        assertEquals("Link", d.get("kind"));
        assertEquals("Checklist sheet", d.get("title"));
        assertEquals("http://sheets.example/checklist", d.get("link"));

        // a document from alice's repository: first a new file into her Minutes folder, then its seeded plan
        Activity docs = app.current;
        app.click("projSetupUploaddoc");
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);   // Upload From Repository
        app.settle(8000);
        assertEquals(CalendarTaskDocRepo.class, app.current.getClass());
        Activity repo = app.current;
        assertTrue(app.screen(), app.screen().contains("Reports") && app.screen().contains("Minutes"));
        // Opens the repository row that TasksTest.at finds for the Minutes folder.
        app.item("repoFilesList", TasksTest.at(app, "repoFilesList", "\n  Minutes"));
        // Writes agenda.txt at the top of external storage so the file explorer has it to offer.
        java.nio.file.Files.write(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "agenda.txt").toPath(), "ten o'clock".getBytes());
        app.click("repouploadlinearLayout");
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);   // Upload file
        app.settle(5000);
        assertEquals(FileExplorer.class, app.current.getClass());
        app.tap("agenda.txt");   // the storage's own files, from its top
        // "-1" is the value of DialogInterface.BUTTON_POSITIVE; confirming the file is expected to
        // return to the same repository screen.
        app.dialogButton("-1");
        assertEquals(repo, app.current);
        Map<String, String> up = rows("docs").get(rows("docs").size() - 1);
        // Title, parentId and ownerId are joined with spaces so one assertion checks all three:
        // parent 5 and owner 1.
        assertEquals("agenda.txt 5 1", up.get("title") + " " + up.get("parentId") + " " + up.get("ownerId"));
        // Row 0 is expected to be plan.txt, and tapping it returns to the documents screen with
        // the file attached.
        assertEquals("plan.txt", ((TextView) app.view("repoFilesList", 0, "repoFileName", false)).getText().toString());
        app.item("repoFilesList", 0);
        assertEquals(docs, app.current);
        Map<String, String> plan = rows("taskDocs").get(rows("taskDocs").size() - 1);
        // Uses the same joined form: task 1, kind Document, title plan.txt and docId 6.
        assertEquals("1 Document plan.txt 6", plan.get("taskId") + " " + plan.get("kind") + " " + plan.get("title") + " " + plan.get("docId"));
    }

    @Test
    public void turningTheScreenWhileTheDaysTasksLoad() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        LocalDate today = LocalDate.now();
        // The date is written without zero padding, so April 1, 2024 becomes 2024-4-1.
        appBean.selectedTaskDate = today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth();
        List<Runnable> loads = new ArrayList<>();
        // Each AsyncTask is added to loads instead of running, so no load has finished when the
        // screen is rebuilt.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);   // the loads are still running
        ActivityController<TaskListWindow> list = Robolectric.buildActivity(TaskListWindow.class).setup();
        Activity turned = list.get();
        // recreate destroys the first instance and builds a new one, as a rotation does; the first
        // instance is kept in turned.
        list.recreate();
        // as Android does, the turned screen's windows (its progress dialog) go with it
        ReflectionHelpers.callInstanceMethod(android.view.WindowManagerGlobal.getInstance(), "closeAll",
                ClassParameter.from(android.os.IBinder.class, ReflectionHelpers.callInstanceMethod(turned, "getActivityToken")),
                ClassParameter.from(String.class, TaskListWindow.class.getName()), ClassParameter.from(String.class, "Activity"));
        // The queued loads run only now, after both instances exist, and the main looper is then
        // drained so their results are delivered.
        for (Runnable r : loads) r.run();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The destroyed instance no longer finds the list view.
        assertEquals(null, turned.findViewById(R.id.taskListWindowList));
        // The driver is pointed at the new instance so subjects reads its list, which is expected
        // to show the day's two tasks.
        app.current = list.get();
        assertEquals(Arrays.asList("Draft launch checklist", "Launch review meeting"), subjects(app, "taskListWindowList"));
    }
}
