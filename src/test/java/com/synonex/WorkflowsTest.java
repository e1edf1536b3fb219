/*
 * Robolectric tests that drive the app's workflow screens through AppDriver and then check the
 * rows written to the in-memory backend tables. Every test builds a fresh AppDriver, starts the
 * backend and signs in as alice before it clicks through the screens. The helper last reads the
 * newest row of a table. The helper endsTomorrow fills in a step's end date. The helper
 * addHallBookingFlow seeds a flow and its step straight into the tables, before sign-in, for the
 * tests that need another flow to depend on.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkflowsTest {
    /**
     * Rows are appended, so the final element is the newest; the named table must already exist
     * and hold at least one row.
     */
    static Map<String, String> last(String table) {
        List<Map<String, String>> t = backend.Server.tables().get(table);
        return t.get(t.size() - 1);
    }

    /** Sets the shown step's end date to tomorrow in its date dialog. */
    static void endsTomorrow(AppDriver app) {
        // The click must first build the date dialog, because FlowWork holds the dialog and its
        // picker in static fields that are only valid while a FlowWork screen is shown.
        app.click("endDateBtn");
        Calendar tomorrow = Calendar.getInstance();
        // Calendar rolls over month and year ends, so adding one day to 31 January gives 1
        // February.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar.MONTH and DatePicker.updateDate both count months from zero, so the value
        // passes through unchanged.
        FlowWork.dialogDatePicker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        FlowWork.dialog.dismiss();
        app.settle(500);
    }

    @Test
    public void workflowWithAStepAParticipantAndALinkIsSaved() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("calendare");
        app.click("fab3");
        Activity flow = app.current;
        assertEquals(FlowWork.class, flow.getClass());
        // computeIfAbsent makes the count work on a backend with no workflows table yet; the count
        // proves the nameless save below adds no row.
        int flows = backend.Server.tables().computeIfAbsent("workflows", k -> new java.util.ArrayList<>()).size();
        app.click("edittask");   // no name: it stays, saving nothing
        assertEquals(flow, app.current);
        assertEquals(flows, backend.Server.tables().get("workflows").size());
        app.type("flowName", "Venue setup");
        // Adds the first step row, whose description and date fields the next calls fill.
        app.click("plusimg");
        app.type("taskDesc", "Book the hall");
        endsTomorrow(app);

        // alice takes part in the step
        app.click("addUser");
        assertEquals(TaskListOfUsers.class, app.current.getClass());
        // alice's display name is chosen here; her user id is "1", as checked on the saved rows
        // below.
        app.checkUsers("Alice Admin");
        app.click("share");

        // a link for the whole flow
        app.click("attach");
        assertEquals(WorkFlowDocumentListing.class, app.current.getClass());
        // The third entry of the attach list (index 2) opens the link dialog, whose name, URL and
        // save views are used next.
        app.dialogItem("listview", 2);
        Dialog link = ShadowDialog.getLatestDialog();
        ((TextView) link.findViewById(R.id.linkName)).setText("Hall plan");
        ((TextView) link.findViewById(R.id.linkUrl)).setText("https://hall.example/plan");
        link.findViewById(R.id.saveLink).performClick();
        // Back leaves the document listing and returns to the same FlowWork instance, which keeps
        // the step and link entered so far.
        app.current.onBackPressed();
        app.settle(2000);
        assertEquals(flow, app.current);

        // With a name, a step, a participant and a link, the save goes through and ends in a
        // "Files Uploaded!" alert; its negative button closes it and leads on to MyTasks.
        app.click("edittask");
        app.settle(4000);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Files Uploaded!", shadowOf(done).getMessage());
        done.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        app.settle(8000);
        // The flow, its step, the step's participant row and the link row are tied together by the
        // workflow id and the step id.
        Map<String, String> w = last("workflows");
        assertEquals("Venue setup", w.get("name"));
        assertEquals("1", w.get("createdBy"));
        Map<String, String> step = last("tasks");
        assertEquals("Workflow", step.get("type"));
        assertEquals(w.get("id"), step.get("workflowId"));
        assertEquals("Book the hall", step.get("description"));
        assertNotNull(backend.Server.tables().get("taskUsers").stream()
                .filter(m -> m.get("taskId").equals(step.get("id")) && m.get("userId").equals("1")).findFirst().orElse(null));
        Map<String, String> doc = last("taskDocs");
        assertEquals(w.get("id"), doc.get("workflowId"));
        assertEquals("https://hall.example/plan", doc.get("link"));
        assertEquals(MyTasks.class, app.current.getClass());

        // the tasks alice gave out list the step; its arrow lists the flow's steps with their participants
        TasksTest.drawer(app, "assignedtext");
        // titles returns the listed titles joined by commas, so the step's position among them
        // selects its row and that row's dependency arrow.
        app.item("listView1", java.util.Arrays.asList(TasksTest.titles(app).split(",")).indexOf(step.get("title")), "dependtaskicon");
        assertEquals(ListWorkFlow.class, app.current.getClass());
        // The flow has one step, so the step list shows exactly one row.
        assertEquals(1, ((ListView) app.view("listView1")).getAdapter().getCount());
        View row = app.view("listView1", 0, null, false);
        assertEquals(step.get("title"), ((TextView) row.findViewById(R.id.tasksubTv)).getText().toString());
        assertEquals("Assigned To - Alice Admin", ((TextView) row.findViewById(R.id.taskassignTo)).getText().toString());
    }

    @Test
    public void aStepOfANewFlowPicksAmongTheFlowsOfTheProjectChosenOnTheScreen() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        addHallBookingFlow();
        app.signIn("alice", "alice123");
        app.click("calendare");
        app.click("fab3");
        // If no entry reads "Launch Plan", launchPlan stays 0 and the first project is picked.
        Spinner projects = (Spinner) app.view("wrkflwProjSpinner");
        int launchPlan = 0;
        for (int i = 0; i < projects.getCount(); i++)
            if (projects.getItemAtPosition(i).toString().equals("Launch Plan")) launchPlan = i;
        app.item("wrkflwProjSpinner", launchPlan);
        app.type("flowName", "Stage build");
        app.click("plusimg");
        ((ViewGroup) ((ViewGroup) app.view("sub")).getChildAt(0)).getChildAt(4).performClick();   // its dependency icon
        app.settle(5000);
        assertEquals(WorkFlowDependentTaskList.class, app.current.getClass());
        // The only flow offered is the seeded hall booking flow; the flow being built is not saved
        // yet, so it does not list itself.
        assertEquals(1, ((RecyclerView) app.view("recycler_view")).getAdapter().getItemCount());
        assertEquals("Hall booking", ((TextView) app.view("recycler_view", 0, null, false).findViewById(R.id.taskname)).getText().toString());
    }

    @Test
    public void projectWorkflowOpensFromTheTaskTabAndItsEditIsSaved() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        addHallBookingFlow();
        app.signIn("alice", "alice123");
        TasksTest.openLaunchPlanTasks(app);
        assertEquals(activityFeedTaskTab.class, app.current.getClass());
        app.click("fab3");
        app.type("flowName", "Stage build");
        // the steps come from the project's template, each ending tomorrow
        app.click("show_dialog");
        // Each template is a child row of the dialog's layout; only the row whose name reads
        // "Review flow" is clicked.
        ViewGroup templates = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.userlayout);
        for (int i = 0; i < templates.getChildCount(); i++)
            if (((TextView) templates.getChildAt(i).findViewById(R.id.userItemName)).getText().toString().equals("Review flow"))
                templates.getChildAt(i).performClick();
        app.settle(3000);
        // the steps are laid out 400 ms after they load, on the main looper's clock, which only idleFor moves
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The template yields two steps, Draft and Approve; each row is clicked open before its
        // end date is set.
        for (int step = 0; step < 2; step++) {
            ((ViewGroup) app.view("sub")).getChildAt(step).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            endsTomorrow(app);
        }
        // the first step waits for the hall booking flow, picked among the project's other flows
        Activity flow = app.current;
        ((ViewGroup) ((ViewGroup) app.view("sub")).getChildAt(0)).getChildAt(4).performClick();   // its dependency icon
        app.settle(5000);
        assertEquals(WorkFlowDependentTaskList.class, app.current.getClass());
        assertEquals(1, ((RecyclerView) app.view("recycler_view")).getAdapter().getItemCount());
        View hallRow = app.view("recycler_view", 0, null, false);
        assertEquals("Hall booking", ((TextView) hallRow.findViewById(R.id.taskname)).getText().toString());
        hallRow.findViewById(0).performClick();   // its check box carries the row's position as id
        app.click("save");
        assertEquals(flow, app.current);
        app.click("edittask");
        // No step has participants, so saving first asks whether to create the task as incomplete;
        // the positive button accepts.
        AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("There are no participants, you want to Create Task as Incomplete?", shadowOf(none).getMessage());
        none.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.settle(8000);
        assertEquals(activityFeedTaskTab.class, app.current.getClass());
        Map<String, String> w = last("workflows");
        assertEquals("1", w.get("projectId"));
        // The template picked as "Review flow" is stored on the flow as template 61.
        assertEquals("61", w.get("templateId"));
        // The dependency chosen for Draft is stored on that step as the seeded flow's id, 500.
        assertEquals("500", backend.Server.tables().get("tasks").stream()
                .filter(t -> w.get("id").equals(t.get("workflowId")) && t.get("title").equals("Draft")).findFirst().get().get("childWorkflowId"));

        // the step opens from the flow's icon in the task list
        for (int i = 0; i < ((ListView) app.view("activityFeedList")).getAdapter().getCount(); i++) {
            // The flow's icon uses the workflow id as its view id, so findViewById returns null on
            // rows without this flow and only matching rows are clicked.
            View icon = app.view("activityFeedList", i, null, false).findViewById(Integer.parseInt(w.get("id")));
            if (icon != null) icon.performClick();
        }
        app.settle(8000);
        assertEquals(WorkflowListTask.class, app.current.getClass());
        // Both template steps, Draft and Approve, are listed for the flow.
        assertEquals(2, ((ListView) app.view("activityFeedList")).getAdapter().getCount());
        app.item("activityFeedList", 0);
        assertEquals(HistoryTaskDetails.class, app.current.getClass());

        // edited: the flow is renamed and the step gets instructions
        app.click("edittask");
        // As in step creation, the edit screen lays out its steps on a delay that only idleFor
        // moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        app.type("flowName", "Stage build and rigging");
        app.type("taskDesc", "Rig the lights");
        app.click("edittask");
        // Still no participants, so the incomplete-task prompt appears again and is accepted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.settle(8000);
        // w was read before the edit, so this passes only if the save updates that same row map
        // instead of adding a new one.
        assertEquals("Stage build and rigging", w.get("name"));
        List<String> made = new java.util.ArrayList<>();
        for (Map<String, String> t : backend.Server.tables().get("tasks"))
            if (w.get("id").equals(t.get("workflowId"))) made.add(t.get("title") + ":" + t.get("description"));
        // Rows keep insertion order; "Approve:" shows the untouched step stores an empty
        // description, not a missing one, which would concatenate as "null".
        assertEquals(java.util.Arrays.asList("Draft:Rig the lights", "Approve:"), made);
    }

    @Test
    public void aStepsTitleAndInstructionsAreSavedAsTyped() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("calendare");
        app.click("fab3");
        app.type("flowName", "Menu fixes");
        app.click("plusimg");
        // The title and description carry ampersands, angle brackets and a literal "&amp;", to
        // check they are stored exactly as typed, not escaped or unescaped.
        app.type("templatetxt", "Q&A <menu>");
        app.type("taskDesc", "Write & as &amp; in <title>");
        endsTomorrow(app);
        app.click("edittask");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();   // no participants: saved as incomplete
        app.settle(8000);
        Map<String, String> step = last("tasks");
        assertEquals(last("workflows").get("id"), step.get("workflowId"));
        assertEquals("Q&A <menu>", step.get("title"));
        assertEquals("Write & as &amp; in <title>", step.get("description"));
    }

    /** Bob's hall booking flow in Launch Plan, with one step, for a step to wait for. */
    private static void addHallBookingFlow() {
        // Map.of builds an immutable map, so it is copied into a LinkedHashMap that the backend
        // can change; the flow sits in project 1 and is created by user 2.
        backend.Server.tables().computeIfAbsent("workflows", k -> new java.util.ArrayList<>()).add(new java.util.LinkedHashMap<>(Map.of("id", "500",
                "companyId", "1", "projectId", "1", "name", "Hall booking", "priority", "3", "createdBy", "2", "templateId", "", "createdAt", "2024-05-01T09:00")));
        // Copying the first task row gives the seeded step every column a real task has, and
        // leaves the original row unchanged; only the listed fields are overridden.
        Map<String, String> hall = new java.util.LinkedHashMap<>(backend.Server.tables().get("tasks").get(0));
        // The step's id and workflowId both reuse 500, the seeded flow's id.
        hall.putAll(Map.of("id", "500", "type", "Workflow", "title", "Book the hall", "workflowId", "500", "level", "1", "createdBy", "2"));
        backend.Server.tables().get("tasks").add(hall);
    }
}
