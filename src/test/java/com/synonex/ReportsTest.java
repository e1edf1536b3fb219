/*
 * Runs the Analytics reports as a user would, under Robolectric. reports() starts the backend,
 * signs alice in through an AppDriver, opens the Analytics screen and a report group by its tile
 * tag, and returns the driver on the report list. Each test then taps one report after another,
 * checks the screen class and the names, hours and counts shown, and returns to the list with
 * finish() and a settle before the next tap. pick, date, bars and pie are the shared steps for
 * spinners, date dialogs and chart data, and each works on the driver's current screen.
 */
package com.synonex;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.synonex.AppDriver.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    /** Picks the spinner entry with this text, as a user does from its drop-down. */
    static void pick(AppDriver app, String spinner, String text) {
        // The view is looked up by its id name and cast, so a view that is not a Spinner fails
        // with a ClassCastException rather than a miss.
        android.widget.Spinner sp = (android.widget.Spinner) app.view(spinner);
        // Entries are compared by toString and every match calls setSelection, so with duplicate
        // labels the last one is chosen. With no match the selection stays as it was and nothing
        // fails here; the caller's later assertion has to catch it.
        for (int i = 0; i < sp.getCount(); i++) if (text.equals(sp.getItemAtPosition(i).toString())) sp.setSelection(i);
        // The settle after selecting lets whatever the selection starts, such as loading the
        // chosen project's report, run before the caller reads the screen.
        app.settle(3000);
    }

    static AppDriver reports(String which) throws Exception {
        // A single session, with no sign-out before the reports.
        return reports(which, false);
    }

    /** Signs alice in (after a first session she signed out of, when asked) and opens a report group from the Analytics tiles. */
    static AppDriver reports(String which, boolean earlierSession) throws Exception {
        AppDriver app = new AppDriver();
        // Every call starts the backend and signs in afresh, so each test builds its whole path
        // from a new driver.
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        // With earlierSession, alice signs out through the menu and logs in again, so the first
        // session is finished before the reports open.
        if (earlierSession) {
            app.click("menu");
            app.click("logoutlayout");
            app.login("alice", "alice123");
        }
        app.click("EntZonanalytics");
        // Checking the class after each navigation makes a wrong tile or a failed sign-in fail at
        // the step that went wrong.
        assertEquals(Analytics.class, app.current.getClass());
        // The tile is found by its tag inside the table layout; a tag with no tile gives null here
        // and a NullPointerException.
        app.view("analyticstableLayout").findViewWithTag(which).performClick();
        app.settle(5000);
        assertEquals(ReportListview.class, app.current.getClass());
        return app;
    }

    @Test
    public void standardReportsShowProgressLoginsAndStoryStatus() throws Exception {
        // The earlier session is needed because the productivity check below reads the logout time
        // of the first usage row.
        AppDriver app = reports("Standard Report", true);
        app.tap("TODAY'S REPORT");
        assertEquals(Analyticslistview.class, app.current.getClass());
        ((android.view.ViewGroup) app.view("analyticlayout")).getChildAt(0).performClick();
        app.settle(5000);
        String s = app.screen();
        // The screen text is the failure message, so a miss shows what was actually on screen.
        assertTrue(s, s.contains("Bob Builder") && s.contains("Venue shortlist done") && s.contains("1:30"));
        app.current.finish();
        app.settle(2000);

        app.tap("PRODUCTIVITY REPORT");
        assertEquals(ProductivityReport.class, app.current.getClass());
        ((android.view.ViewGroup) app.view("analyticlayout")).getChildAt(0).performClick();
        app.settle(5000);
        s = app.screen();
        // The expected text is built from the stored logoutTime. It is parsed as an ISO local
        // date-time, cut to its time and stripped of nanoseconds, so a time part of 09:15:30.123
        // becomes 09:15:30. LocalTime.toString leaves out zero seconds, which gives 09:15 for a
        // logout on the minute.
        String loggedOut = java.time.LocalDateTime.parse(backend.Server.tables().get("usage").get(0).get("logoutTime")).toLocalTime().withNano(0).toString();
        // The raw key name must not appear, so the report has to show the value rather than its
        // field name.
        assertTrue(s, s.contains("Alice Admin") && s.contains(loggedOut) && !s.contains("user_logout_time"));
        app.current.finish();
        app.settle(2000);

        app.tap("STORY STATUS REPORT");
        assertEquals(AnalyticStoryStatus.class, app.current.getClass());
        pick(app, "projectSpinner", "Launch Plan");
        app.click("analyticsgo");
        s = app.screen();
        assertTrue(s, s.contains("Launch Plan"));
        assertEquals("1", ((android.widget.TextView) app.view("storiestotal")).getText().toString());
        assertEquals("1", ((android.widget.TextView) app.view("tasktotal")).getText().toString());
        ((View) app.view("asst_heading").getParent()).performClick();
        app.settle(5000);
        assertEquals(AnalyticStoryStatusDetail.class, app.current.getClass());
        s = app.screen();
        assertTrue(s, s.contains("Card form") && s.contains("Pay by card") && s.contains("Bob Builder"));
        // The two finishes close the detail screen and then the story status screen, which brings
        // the report list back.
        app.current.finish();
        app.settle(1000);
        app.current.finish();
        app.settle(2000);

        app.tap("UTILIZATION REPORT");
        // Months are given from 1 here; date() turns them into the picker's 0-based month.
        date(app, "startdatelayout", 2024, 5, 1);
        date(app, "enddatelayout", 2024, 5, 7);
        app.click("analyticsgo");
        // The range shown is not the pair of days picked, so the report states a span it derives
        // from them rather than echoing the pickers.
        assertTrue(app.screen(), app.screen().contains("04/29/2024 to 05/05/2024"));
        ((android.view.ViewGroup) app.view("analyticstorystatuslayout")).getChildAt(0).performClick();
        app.settle(5000);
        s = app.screen();
        // The detail lists Bob's work alone, without Alice.
        assertTrue(s, s.contains("Bob Builder") && s.contains("Venue shortlist done") && !s.contains("Alice Admin"));
        app.current.finish();
        app.settle(2000);

        app.tap("PROJECT MANAGEMENT REPORT");
        assertEquals(Analyticprojectmanagement.class, app.current.getClass());
        // This screen's spinner id is projectsSpinner, not projectSpinner as on the other report
        // screens.
        pick(app, "projectsSpinner", "Launch Plan");
        s = app.screen();
        assertTrue(s, s.contains("Checkout") && s.contains("Sprint 1") && s.contains("Pay by card"));
    }

    /** Sets a date with the screen's own picker dialog (opened by the layout view), as a user does. */
    static void date(AppDriver app, String layout, int y, int m, int d) {
        app.click(layout);
        // The latest dialog Robolectric recorded is taken, so the click on layout must have opened
        // the picker for this to reach the right dialog.
        android.app.Dialog dlg = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.DatePicker) dlg.findViewById(R.id.dialogDatePicker)).updateDate(y, m - 1, d);
        dlg.dismiss();
        app.settle(1000);
    }

    @Test
    public void managementReportsShowHoursPerProjectUserAndSprint() throws Exception {
        // No earlier session is needed here.
        AppDriver app = reports("Management Report");
        app.tap("PRODUCTIVITY");
        String s = app.screen();
        assertTrue(s, s.contains("Launch Plan") && s.contains("4.00") && s.contains("1.50"));
        app.current.finish();
        app.settle(2000);

        app.tap("RESOURCE UTILIZATION PERCENTAGE");
        s = app.screen();
        // 58 is the share of actual in estimated hours: 3.50 of 6.00 is 58.33 percent, shown as
        // 58.
        assertTrue(s, s.contains("Bob Builder") && s.contains("6.00") && s.contains("3.50") && s.contains("58"));
        app.current.finish();
        app.settle(2000);

        app.tap("UTILIZATION");
        assertEquals(Utilization.class, app.current.getClass());
        s = app.screen();
        assertTrue(s, s.contains("Alice Admin") && s.contains("Bob Builder") && s.contains("1.50"));
        app.current.finish();
        app.settle(2000);

        app.tap("SPRINT STATUS");
        assertEquals(Sprintstatus.class, app.current.getClass());
        date(app, "startdatelayout", 2024, 5, 1);
        date(app, "enddatelayout", 2024, 5, 31);
        pick(app, "projectSpinner", "Launch Plan");
        s = app.screen();
        assertTrue(s, s.contains("Sprint 1") && s.contains("3.00") && s.contains("2.00"));
        // Going back to the placeholder entry Select makes the screen refuse with a toast.
        pick(app, "projectSpinner", "Select");
        assertEquals("Please Select Project", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The bars of a chart (the stand-in chart keeps its data). */
    static int bars(AppDriver app, String chart) {
        // The view is cast to the library's generic Chart to read its data, whatever chart type it
        // is.
        com.github.mikephil.charting.data.ChartData<?> d = ((com.github.mikephil.charting.charts.Chart<?>) app.view(chart)).getData();
        // Only the first data set is counted; a chart with no data throws here.
        return d.getDataSets().get(0).getEntryCount();
    }

    /** Switches a chart screen to its pie; gives the slices as label=value. */
    static String pie(AppDriver app) {
        // The pie button switches the screen to its pie chart before the slices are read.
        app.click("pie_chart_button");
        com.github.mikephil.charting.data.PieDataSet d = ((com.github.mikephil.charting.charts.PieChart) app.view("pie_chart")).getData().getDataSets().get(0);
        StringBuilder sb = new StringBuilder();
        // Each slice is written as label=value with the value cast to int, so any fraction is cut
        // off: 3.9 reads as 3. The trailing space is trimmed below.
        for (int i = 0; i < d.getEntryCount(); i++) sb.append(d.getEntryForIndex(i).getLabel()).append('=').append((int) d.getEntryForIndex(i).getY()).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void sentimentAndWorkspaceStatusCharts() throws Exception {
        AppDriver app = reports("Management Report");
        app.tap("SENTIMENT");
        assertEquals(com.synonex.AI.AI_ProjectList.class, app.current.getClass());
        android.view.ViewGroup grid = (android.view.ViewGroup) app.view("grid");
        // Every child showing Launch Plan has its mainlayout clicked, so the project's tile is
        // found by its text rather than its position.
        for (int i = 0; i < grid.getChildCount(); i++)
            if (withText(grid.getChildAt(i), "Launch Plan") != null) grid.getChildAt(i).findViewById(R.id.mainlayout).performClick();
        app.settle(5000);
        assertEquals(com.synonex.AI.AI_ProjectUserList.class, app.current.getClass());
        app.click("gridview_image_sent");
        // The project's sentiment chart has five entries in its first data set.
        assertEquals(5, bars(app, "bar_chart"));
        assertTrue(app.screen(), app.screen().contains("Average Score :  0.20"));
        assertEquals("Done=0 Not Done=4 Exceded=0", pie(app)); // the project's four task assignments, none done
        app.current.finish();
        app.settle(2000);
        // The second entry of the user grid opens that user's own chart.
        app.item("grid", 1);
        assertEquals(com.synonex.AI.AI_BarChart.class, app.current.getClass());
        assertEquals(3, bars(app, "bar_chart"));
        assertEquals("Done=0 Not Done=3", pie(app)); // bob's three
        assertTrue(app.screen(), app.screen().contains("Project Contribution Index  :75"));
        // Three finishes go back through the user chart, the user list and the project list to the
        // report list.
        for (int i = 0; i < 3; i++) {
            app.current.finish();
            app.settle(1000);
        }

        app.tap("WORKSPACE STATUS");
        assertEquals(com.synonex.AI.WorkSapceStatus.class, app.current.getClass());
        grid = (android.view.ViewGroup) app.view("grid");
        for (int i = 0; i < grid.getChildCount(); i++)
            if (withText(grid.getChildAt(i), "Launch Plan") != null) grid.getChildAt(i).findViewById(R.id.mainlayout).performClick();
        app.settle(5000);
        app.click("gridview_image_sent");
        assertEquals(com.synonex.AI.AIBarChartProjectWorkSpaceStatus.class, app.current.getClass());
        assertEquals(3, bars(app, "bar_chart")); // one pair of bars a team member
        assertEquals("Done=0 Not Done=4 Exceded=0", pie(app));
        app.current.finish();
        app.settle(2000);
        app.item("grid", 1);
        assertEquals(com.synonex.AI.AI_BarChartWorkSpaceStatus.class, app.current.getClass());
        assertEquals(3, bars(app, "bar_chart")); // bob's three tasks
        assertEquals("Done=0 Not Done=3", pie(app));
        assertTrue(app.screen(), app.screen().contains("Estimated Hours : 6.00") && app.screen().contains("Actual Hours :3.50"));
    }

    @Test
    public void aWorkspaceStatusPeriodWithoutTasksClosesItsLoadingDialog() throws Exception {
        AppDriver app = reports("Management Report");
        app.tap("WORKSPACE STATUS");
        android.view.ViewGroup grid = (android.view.ViewGroup) app.view("grid");
        for (int i = 0; i < grid.getChildCount(); i++)
            if (withText(grid.getChildAt(i), "Launch Plan") != null) grid.getChildAt(i).findViewById(R.id.mainlayout).performClick();
        app.settle(5000);
        app.item("grid", 1);
        assertEquals(com.synonex.AI.AI_BarChartWorkSpaceStatus.class, app.current.getClass());
        app.click("button_1d"); // bob's tasks were all made in 2024
        // The loading dialog has to be closed even though the chosen period brings no tasks.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, bars(app, "bar_chart")); // the chart is left as it was
    }

    @Test
    public void storyStatusClearDropsTheChosenDates() throws Exception {
        AppDriver app = reports("Standard Report");
        app.tap("STORY STATUS REPORT");
        assertEquals(AnalyticStoryStatus.class, app.current.getClass());
        // On the story status screen the date buttons are StarDatBtn and enDatBtn, not the layouts
        // the utilization report uses.
        date(app, "StarDatBtn", 2024, 1, 1);
        date(app, "enDatBtn", 2024, 1, 31);
        pick(app, "projectSpinner", "Launch Plan");
        app.click("analyticsgo");
        assertEquals("0", ((android.widget.TextView) app.view("storiestotal")).getText().toString()); // Sprint 1 runs in May
        // After Clear the project is picked again before Go, and the count rises back to 1, so the
        // cleared dates no longer limit the stories.
        app.click("analyticsclear");
        pick(app, "projectSpinner", "Launch Plan");
        app.click("analyticsgo");
        assertEquals("1", ((android.widget.TextView) app.view("storiestotal")).getText().toString());
    }
}
