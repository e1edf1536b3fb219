/*
 * Checks the account flows through the app's own screens: setting the server address in settings,
 * signing in and being refused, signing out, registering, and resetting a forgotten password. Each
 * test makes its own AppDriver, starts the backend and acts as the user. It then checks the screen
 * class, the static session state in appBean and HTTPService.connection, and the rows the
 * backend's tables hold. Tests that touch the chat session reset that static state first, so a
 * connection or login flag left by another test does not decide the result.
 */
package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.synonex.services.HTTPService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Returns true when any row of the usage table has this userId. It returns false when the
     * table does not exist yet, for example before anyone has signed in.
     */
    private static boolean usageOf(String userId) {
        boolean found = false;
        if (backend.Server.tables().containsKey("usage"))
            for (Map<String, String> row : backend.Server.tables().get("usage")) found |= userId.equals(row.get("userId"));
        return found;
    }

    @Test
    public void serverSetInSettingsThenSeededUserReachesHome() throws Exception {
        AppDriver app = new AppDriver();
        int port = AppDriver.startBackend();
        // With appURL removed the app starts with no server address, so the test has to enter one
        // in the settings screen.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("appURL").commit();
        app.launch();
        app.click("btnSignInPopup");
        app.click("newcolabuslogo");
        ((EditTextPreference) ((PreferencesFromXml) app.current).findPreference("appURL")).setText("127.0.0.1:" + port + "/workhubApp");
        // Finishing the settings screen returns to the login form.
        app.current.finish();
        app.settle(1000);
        app.login("alice", "alice123");
        assertEquals(PlaceholderFragment.class, app.current.getClass());
        // alice is stored as userId 1, and her sign-in left a usage row for that id.
        assertEquals("1", appBean.userId);
        assertTrue(usageOf("1"));
    }

    @Test
    public void wrongPasswordStaysOnLogin() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("alice", "wrong");
        // A wrong password leaves the login screen in front.
        assertEquals(Login.class, app.current.getClass());
    }

    @Test
    public void expiredTrialIsRefused() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("carol", "carol123");
        assertEquals(Login.class, app.current.getClass());
        assertTrue(app.screen(), app.screen().contains("Your trial account has expired"));
        // A refused sign-in writes no usage row for carol, userId 3.
        assertFalse(usageOf("3"));
    }

    @Test
    public void signOutFromTheDrawerEndsTheSession() throws Exception {
        AppDriver.chatServer(true);   // the seeded chat accounts, as the backend's tables: an earlier test may have changed a password
        AppDriver.startBackend();
        AppDriver app = ChatTest.signInToChat("alice", "alice123");
        app.click("menu");
        // The home screen is kept so the test can check below that signing out finishes it.
        Activity home = app.current;
        app.click("logoutlayout");
        assertTrue(home.isFinishing());
        assertEquals(java.util.Arrays.asList(app.current), app.stack);   // Login alone: Back leads to no signed-in screen
        assertEquals(Login.class, app.current.getClass());
        // Signing out clears userId to the empty string.
        assertEquals("", appBean.userId);
        // The sign-out stamped a logout time on the session's usage row.
        assertNotNull(backend.Server.tables().get("usage").get(0).get("logoutTime"));
        // Auto-login is set to invalid, so the next launch shows the login form instead of signing
        // in.
        assertEquals("invalid", userCredentialsDB.getAutoLogin(app.current));
        assertFalse(appBean.xmppaloginStatus || HTTPService.connection.isConnected());   // the chat session ended too
    }

    @Test
    public void newUserRegistersIsSignedInToAppAndChatAndStaysSignedIn() throws Exception {
        // a new run of the app: not on the chat server yet, which holds no account that an earlier run added
        AppDriver.chatServer(true);
        // The connection is closed and dropped and the login flag is cleared, so any chat sign-in
        // seen later has to come from this registration.
        if (HTTPService.connection != null) HTTPService.connection.disconnect();
        HTTPService.connection = null;
        appBean.xmppaloginStatus = false;
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.launch();
        app.click("btnNewUserPopup");
        app.click("regSubmit");
        // An empty form is refused with this toast.
        assertEquals("Enter your name, email and password", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        app.type("regFirstName", "Ivy");
        app.type("regLastName", "New");
        app.type("regEmail", "Bob@Example.com"); // bob's e-mail
        app.type("regPassword", "ivy123");
        app.type("regCompany", "Ivy Labs");
        app.click("regSubmit");
        assertEquals(RegisterTab.class, app.current.getClass());
        assertEquals("This email is already registered", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        app.type("regEmail", "Ivy@Example.com");
        app.click("regSubmit");
        // Polls in 500 ms steps for up to 15 seconds of wall-clock time until home shows; the
        // assertion after the loop fails if it never did.
        for (long end = System.currentTimeMillis() + 15000; !(app.current instanceof PlaceholderFragment) && System.currentTimeMillis() < end; )
            app.settle(500);
        assertEquals(PlaceholderFragment.class, app.current.getClass());
        List<Map<String, String>> users = backend.Server.tables().get("users");
        // The new user is the last row of the users table.
        Map<String, String> ivy = users.get(users.size() - 1);
        assertEquals("ivy@example.com", ivy.get("login"));
        assertEquals(ivy.get("id"), appBean.userId);
        // The new company is the second row of the companies table.
        assertEquals("Ivy Labs", backend.Server.tables().get("companies").get(1).get("name"));
        // The password is also kept in the app's local credentials, at index 1.
        assertEquals("ivy123", userCredentialsDB.getUserInfo(app.current)[1]);
        // the new user is on the chat server under their own account
        for (long end = System.currentTimeMillis() + 10000; HTTPService.connection == null && System.currentTimeMillis() < end; ) app.settle(200);
        assertTrue(HTTPService.connection.isAuthenticated());
        // The chat account's bare JID is the new user's id at the chat domain.
        assertEquals(ivy.get("id") + "@chat.workspace.example", HTTPService.connection.getUser().asBareJid().toString());

        // the next launch signs in by itself
        HTTPService.connection.disconnect();
        appBean.userId = "";
        app.relaunch();
        assertEquals(PlaceholderFragment.class, app.current.getClass());
        assertEquals(ivy.get("id"), appBean.userId);
    }

    @Test
    public void forgottenPasswordIsResetThroughTheMailedLink() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.launch();
        app.click("btnSignInPopup");
        app.type("loginUserNameTextBox", "bob");
        app.click("forgotPassword");
        // The forgot-password dialog is the latest dialog opened.
        Dialog forgot = ShadowDialog.getLatestDialog();
        ((TextView) forgot.findViewById(R.id.useremail)).setText("bob@example.com");
        forgot.findViewById(R.id.sumbit).performClick();
        app.settle(8000);
        // The confirmation is read from the message view of the dialog that is now the latest.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("Check Your Registered Email"));

        // the user opens the link of the mail the server sent
        String link = backend.Server.tables().get("mails").get(0).get("link");
        app.openLink(link);
        assertEquals(ForgetPassword.class, app.current.getClass());
        app.type("newpassword", "bob456");
        app.type("conformpassword", "bob456");
        app.click("save");
        // Bob is the second row of users, userId 2, as checked at the end.
        assertEquals("bob456", backend.Server.tables().get("users").get(1).get("password"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the app starts again and, after its splash, signs in with the new password
        for (long end = System.currentTimeMillis() + 15000; !(app.current instanceof PlaceholderFragment) && System.currentTimeMillis() < end; )
            app.settle(500);
        assertEquals(PlaceholderFragment.class, app.current.getClass());
        assertEquals("2", appBean.userId);
    }
}
