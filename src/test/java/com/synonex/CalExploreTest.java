package com.synonex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalExploreTest {
    @Test
    public void explore() throws Exception {
        new CalendarTest().retrofitOnMainLooper();
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        // a past event of alice for the history calendar
        java.util.Map<String, String> ev = new java.util.LinkedHashMap<>(backend.Server.tables().get("tasks").stream().filter(t -> t.get("id").equals("31")).findFirst().get());
        ev.put("end", "05-03-2024");
        ev.put("id", "999");
        backend.Server.tables().get("tasks").add(ev);
        java.util.Map<String, String> m = new java.util.LinkedHashMap<>(backend.Server.tables().get("taskUsers").get(0));
        m.put("id", "999"); m.put("taskId", "999"); m.put("userId", "1"); m.put("status", "Created");
        backend.Server.tables().get("taskUsers").add(m);
        app.signIn("alice", "alice123");
        app.click("calendare");
        app.click("historytask");
        CalendarTest.pickDay(app.current, R.id.calendarView1, 2024, 5, 3);
        app.settle(3000);
        android.widget.ListView l = (android.widget.ListView) app.view("listView1");
        System.out.println("EXP1 rows " + CalendarTest.subjects(l));
        int pos = CalendarTest.subjects(l).indexOf("Launch review meeting");
        l.performItemClick(null, pos, 0);
        app.settle(5000);
        System.out.println("EXP2 " + app.screen());
        app.current.findViewById(R.id.usersLayout).findViewWithTag("1").performLongClick();
        org.robolectric.Shadows.shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOnItem(0);
        app.settle(5000);
        System.out.println("EXP3 " + app.screen());
    }
}
