/*
 * Robolectric tests of how the app starts: with no stored login, with a login stored by an earlier
 * sign-in, from a tapped notification's intent, and from the home drawer. Each test starts the
 * backend first, then checks the resulting activity, appBean.userId and the backend's usage table.
 */
package com.synonex;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchWithoutStoredLoginShowsMainScreen() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        // With nothing signed in, launch must stop at the main screen that offers Sign in.
        app.launch();
        assertEquals(MainScreenActivity.class, app.current.getClass());
        assertTrue(app.screen(), app.screen().contains("Sign in"));
    }

    @Test
    public void storedLoginSignsInAtLaunchAndReachesHome() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("bob", "bob123");
        appBean.userId = "";   // the app's process starts anew
        // relaunch must find the stored login and sign in again with no typing.
        app.relaunch();
        assertEquals(PlaceholderFragment.class, app.current.getClass());
        assertEquals("2", appBean.userId);
        // The usage table gains one row per sign-in, so there are two rows and index 1 is the
        // relaunch's row.
        assertEquals(2, backend.Server.tables().get("usage").size());   // signed in again
        Map<String, String> usage = backend.Server.tables().get("usage").get(1);
        assertEquals("2", usage.get("userId"));
        assertEquals("Android", usage.get("deviceType"));
    }

    @Test
    public void tappedNotificationSignsInAndOpensTheScreenItPointsTo() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        // The credentials are stored directly so StartUpLogo finds a login without going through
        // the screens.
        userCredentialsDB.inserUserInfo("bob", "bob123", "2", RuntimeEnvironment.getApplication());
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), StartUpLogo.class).putExtra("toClass", "normal")
                .putExtra("notiProjectId", "1").putExtra("notiProjectName", "Launch Plan");
        // The activity is built from the tap intent and pushed onto the driver's stack and current
        // by hand so that settle and current follow it.
        app.stack.add(app.current = Robolectric.buildActivity(StartUpLogo.class, tap).setup().get());
        // This polls in 500 ms steps for up to 15 s and stops once Notification is current.
        for (long end = System.currentTimeMillis() + 15000; !(app.current instanceof Notification) && System.currentTimeMillis() < end; )
            app.settle(500);
        assertEquals(Notification.class, app.current.getClass());
        assertEquals("Launch Plan", app.current.getIntent().getStringExtra("notiProjectName"));
        assertEquals("2", appBean.userId);
    }

    @Test
    public void homeDrawerEntryOpensItsScreen() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("menu");
        // each entry's label shows, and a tap on it reaches its row's handler
        assertTrue(app.texts("navigation_drawer").contains("My Zone\n  Tasks"));
        assertTrue(app.texts("navigation_drawer").contains("My Profile\n  App Settings"));
        // The contacts label's parent must be contactslayout, the view the next click targets.
        assertEquals(R.id.contactslayout, ((android.view.View) app.view("navigation_drawer").findViewById(R.id.contacts).getParent()).getId());
        app.click("contactslayout");
        assertEquals(ContactDetails.class, app.current.getClass());
        assertTrue(app.screen(), app.screen().contains("Bob Builder"));
    }
}
