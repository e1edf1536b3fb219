package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkflowsTest {
    static Map<String, String> last(String table) {
        List<Map<String, String>> t = backend.Server.tables().get(table);
        return t.get(t.size() - 1);
    }

    @Before
    public void retrofitOnMainLooper() throws Exception {
        new CalendarTest().retrofitOnMainLooper();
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
        app.type("flowName", "Venue setup");
        app.click("plusimg");
        app.type("taskDesc", "Book the hall");
        app.click("endDateBtn");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        FlowWork.dialogDatePicker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        FlowWork.dialog.dismiss();

        // alice takes part in the step
        app.click("addUser");
        assertEquals(TaskListOfUsers.class, app.current.getClass());
        ListView users = ((TaskListOfUsers) app.current).getListView();
        for (int i = 0; i < users.getAdapter().getCount(); i++)
            if (((TextView) users.getAdapter().getView(i, null, users).findViewById(R.id.contactsCheckName)).getText().toString().equals("Alice Admin"))
                users.getAdapter().getView(i, null, users).findViewById(R.id.check).performClick();
        app.click("share");
        ShadowActivity.IntentForResult picked = shadowOf(flow).getNextStartedActivityForResult();
        shadowOf(flow).receiveResult(picked.intent, Activity.RESULT_OK, new Intent());
        app.settle(2000);

        // a link for the whole flow
        app.click("attach");
        assertEquals(WorkFlowDocumentListing.class, app.current.getClass());
        ListView options = (ListView) appBean.dialogpopupfeed.findViewById(R.id.listview);
        options.performItemClick(null, 2, 2);
        Dialog link = ShadowDialog.getLatestDialog();
        ((TextView) link.findViewById(R.id.linkName)).setText("Hall plan");
        ((TextView) link.findViewById(R.id.linkUrl)).setText("https://hall.example/plan");
        link.findViewById(R.id.saveLink).performClick();
        app.current.onBackPressed();
        app.settle(2000);
        assertEquals(flow, app.current);

        app.click("edittask");
        app.settle(4000);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Files Uploaded!", shadowOf(done).getMessage());
        done.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        app.settle(8000);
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
    }

    @Test
    public void projectWorkflowOpensFromTheTaskTabAndItsEditIsSaved() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        RecyclerView recent = (RecyclerView) app.view("recycler_view_recentpl");
        recent.measure(0, 0);
        recent.layout(0, 0, 1080, 1920);
        for (int i = 0; i < recent.getAdapter().getItemCount(); i++) {
            android.view.View item = recent.findViewHolderForAdapterPosition(i).itemView;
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
        assertEquals(activityFeedTaskTab.class, app.current.getClass());
        app.click("fab3");
        app.type("flowName", "Stage build");
        app.click("plusimg");
        app.click("endDateBtn");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        FlowWork.dialogDatePicker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        FlowWork.dialog.dismiss();
        app.click("edittask");
        System.out.println("EXPD " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.settle(8000);
        System.out.println("EXP0 " + app.screen() + backend.Server.tables().get("workflows"));
        ListView tasks = (ListView) app.view("activityFeedList");
        Map<String, String> w = last("workflows");
        for (int i = 0; i < tasks.getAdapter().getCount(); i++) {
            android.view.View row = tasks.getAdapter().getView(i, null, tasks);
            android.view.View icon = row.findViewById(Integer.parseInt(w.get("id")));
            if (icon != null) icon.performClick();
        }
        app.settle(8000);
        System.out.println("EXP1 " + app.screen());
        ListView steps = (ListView) app.view("activityFeedList");
        steps.performItemClick(null, 0, steps.getAdapter().getItemId(0));
        app.settle(8000);
        System.out.println("EXP2 " + app.screen());
        app.click("edittask");
        app.settle(8000);
        System.out.println("EXP3 " + app.screen());
    }
}
