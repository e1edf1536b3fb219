package com.synonex;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.synonex.AgileExpand.Agile_ExpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import static com.synonex.IdeasTest.dialogSave;
import static com.synonex.IdeasTest.openProjectSection;
import static com.synonex.IdeasTest.row;
import static com.synonex.IdeasTest.shows;
import static com.synonex.IdeasTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgileTest {
    /** Taps a sprint group's title (child -1) or one of its sprints in the sprint list. */
    static void tapSprintRow(AppDriver app, int group, int child) {
        ExpandableListView list = (ExpandableListView) app.view("agile_listView");
        if (child < 0) Agile_ExpActivity.adapter.getGroupView(group, true, null, list).findViewById(R.id.textView1sprint).performClick();
        else Agile_ExpActivity.adapter.getChildView(group, child, false, null, list).performClick();
    }

    /** Picks an entry of the option list the latest dialog shows. */
    static void pick(AppDriver app, String label) {
        ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (label.equalsIgnoreCase((String) lv.getAdapter().getItem(i))) {
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                app.settle(8000);
                return;
            }
        throw new AssertionError("no option " + label);
    }

    static String page(WebView web) throws Exception {
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void createSprintGroupThenSprintWithAStory() throws Exception {
        AppDriver app = openProjectSection("linearsprint");
        assertEquals(Agile_ExpActivity.class, app.current.getClass());
        waitFor(app, () -> shows(app, "Release 1"));
        app.click("floatingsprint");
        dialogSave(app, "Release 2");
        waitFor(app, () -> shows(app, "Release 2"));
        assertTrue(app.screen(), app.screen().contains("Release 2"));

        tapSprintRow(app, 1, -1);
        pick(app, "Create Sprint");
        assertEquals(AgileSprintCreateSprint.class, app.current.getClass());
        Activity create = app.current;
        waitFor(app, () -> ((Spinner) app.view("type")).getCount() == 3);
        app.type("sprintextview", "Sprint A");
        for (String button : new String[]{"StartDateButn", "endDateButn"}) {
            app.click(button);
            ShadowDialog.getLatestDialog().dismiss();
        }
        ((Spinner) app.view("type")).setSelection(2);
        app.click("plusimage");
        assertEquals(ListOfStories.class, app.current.getClass());
        ListView stories = (ListView) app.current.findViewById(android.R.id.list);
        waitFor(app, () -> stories.getAdapter() != null);
        View story = stories.getAdapter().getView(0, null, stories);
        assertEquals("Gift vouchers", ((TextView) story.findViewById(R.id.name)).getText().toString());
        ((CheckBox) story.findViewById(R.id.check)).setChecked(true);
        Activity list = app.current;
        app.click("share");
        shadowOf(create).receiveResult(new Intent(create, ListOfStories.class), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        app.click("save");
        waitFor(app, () -> app.current instanceof Agile_ExpActivity && shows(app, "Sprint A"));
        assertEquals(Agile_ExpActivity.class, app.current.getClass());
        assertTrue(app.screen(), app.screen().contains("Sprint A"));
        Map<String, String> sprint = row("sprints", "title", "Sprint A");
        assertEquals(row("sprintGroups", "name", "Release 2").get("id"), sprint.get("groupId"));
        assertEquals(sprint.get("id"), row("sprintStories", "storyId", "3").get("sprintId"));
        assertEquals("Assigned", row("epics", "id", "3").get("status"));
    }

    @Test
    public void sprintChartVelocityAndDashboardShowTheProjectsPoints() throws Exception {
        AppDriver app = openProjectSection("linearsprint");
        waitFor(app, () -> shows(app, "Sprint 1"));
        tapSprintRow(app, 0, 0);
        pick(app, "chart");
        assertEquals(AgileSprintChart.class, app.current.getClass());
        String chart = page((WebView) app.view("webView"));
        assertTrue(chart, chart.contains("Sprint 1") && chart.contains("<td>5</td><td>0</td><td>5</td>"));

        app.current.finish();
        app.settle(2000);
        tapSprintRow(app, 0, -1);
        pick(app, "Velocity Charts");
        assertEquals(VelocityCharts.class, app.current.getClass());
        String velocity = page((WebView) app.view("webView"));
        assertTrue(velocity, velocity.contains("Release 1") && velocity.contains("<td>Sprint 1</td><td>5</td><td>0</td>"));

        app.current.finish();
        app.settle(2000);
        app.click("completeDash");
        assertEquals(DashBoard.class, app.current.getClass());
        String dashboard = page((WebView) app.view("DashDescTv"));
        assertTrue(dashboard, dashboard.contains("<td>Story</td><td>Assigned</td><td>1</td>"));
    }

    @Test
    public void addEpicAndStoryToTheBacklog() throws Exception {
        AppDriver app = openProjectSection("lineardefinition");
        assertEquals(AgileEpic.class, app.current.getClass());
        waitFor(app, () -> shows(app, "Checkout"));
        assertTrue(app.screen(), app.screen().contains("Checkout"));
        app.click("floatingagile");
        dialogSave(app, "Wishlist");
        waitFor(app, () -> shows(app, "Wishlist"));
        assertTrue(app.screen(), app.screen().contains("Wishlist"));
        Map<String, String> epic = row("epics", "title", "Wishlist");
        assertEquals("E", epic.get("type"));
        assertEquals("0", epic.get("parentId"));

        ListView epics = (ListView) app.view("ideasList");
        epics.getAdapter().getView(0, null, epics).findViewById(R.id.epicoptionsmore).performClick();
        pick(app, "Add Story");
        dialogSave(app, "Share a wishlist");
        waitFor(app, () -> row("epics", "title", "Share a wishlist") != null && epics.getAdapter().getCount() > 2);
        Map<String, String> story = row("epics", "title", "Share a wishlist");
        assertEquals("S", story.get("type"));
        assertEquals(epic.get("id"), story.get("parentId"));
        boolean shown = false;
        for (int i = 0; i < epics.getAdapter().getCount(); i++)
            shown |= find(epics.getAdapter().getView(i, null, epics), "Share a wishlist") != null;
        assertTrue(shown);
    }

    @Test
    public void scrumBoardMovesAStoryToTheNextStage() throws Exception {
        AppDriver app = openProjectSection("linearsprint");
        waitFor(app, () -> shows(app, "Sprint 1"));
        tapSprintRow(app, 0, 0);
        pick(app, "Scrumboard");
        assertEquals(ScrumBoardNew.class, app.current.getClass());
        waitFor(app, () -> shows(app, "Pay by card"));
        assertTrue(app.screen(), app.screen().contains("Pay by card"));
        View card = find(app.current.findViewById(R.id.innerLay), "Pay by card");
        while (!(card.getTag() instanceof Integer)) card = (View) card.getParent();
        card.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.nextImg).performClick();
        waitFor(app, () -> "2".equals(row("sprintStories", "storyId", "2").get("stageId")));
        assertEquals("2", row("sprintStories", "storyId", "2").get("stageId"));
        assertEquals("In Progress", row("epics", "id", "2").get("status"));
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }
}
