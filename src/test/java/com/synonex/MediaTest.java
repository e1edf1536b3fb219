package com.synonex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    @Test
    public void twitterAndWorkplaceShowTheSignedOutState() throws Exception {
        PeopleTest.retrofitOnMainThread();
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("menu");
        app.click("appsettinglayout");
        android.app.Activity twitter = app.current;
        assertEquals(com.synonex.twitterconnect.TwitterActivity.class, twitter.getClass());
        assertEquals("Ver 4.0.30", ((android.widget.TextView) app.view("version")).getText().toString());
        assertTrue(app.view("twitter_login_button").isShown());
        assertFalse(app.view("twitter_logout_button").isShown());
        app.click("twitter_login_button");
        assertEquals("Failed to authenticate. Please try again.", ShadowToast.getTextOfLatestToast());
        app.click("switchButton");
        assertTrue(app.current.getSharedPreferences("your_prefs", 0).getBoolean("needIncomingMessageTone", false));
        // WorkPlace: the Facebook SDK opens its sign-in screen; nobody signs in there
        java.util.List<String> opened = new java.util.ArrayList<>();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((android.app.Application.ActivityLifecycleCallbacks) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{android.app.Application.ActivityLifecycleCallbacks.class}, (o, m, a) -> {
                    if (m.getName().equals("onActivityCreated")) opened.add(a[0].getClass().getName());
                    return null;
                }));
        app.click("button2");
        assertTrue(opened.toString(), opened.contains("com.facebook.FacebookActivity"));
        assertFalse(com.synonex.twitterconnect.TwitterActivity.workplaceLoggedIN);
        assertEquals("Log in with WorkPlace", ((android.widget.Button) app.stack.get(app.stack.indexOf(twitter)).findViewById(R.id.button2)).getText().toString());
    }

    @Test
    public void voiceReplyIsRecordedAndPostedOnTheFeed() throws Exception {
        PeopleTest.retrofitOnMainThread();
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        PeopleTest.openFeed(app);
        ((android.widget.ListView) app.view("activityFeedList")).performItemClick(null, 0, 0);
        android.widget.ListView options = (android.widget.ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        for (int i = 0; i < options.getAdapter().getCount(); i++)
            if ("Reply".equals(String.valueOf(options.getAdapter().getItem(i)))) options.performItemClick(null, i, i);
        app.settle(8000);
        String feedId = appBean.feedIdToreply;
        app.click("record");
        assertEquals(audioRecord.class, app.current.getClass());
        app.click("record");
        app.click("record");
        // the microphone's recording, as the recorder leaves it
        java.nio.file.Files.write(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "newaudioSample.mp3").toPath(), new byte[]{1, 2, 3});
        app.click("post");
        assertEquals("File uploaded Successfully", ShadowToast.getTextOfLatestToast());
        java.util.Map<String, String> reply = null;
        for (java.util.Map<String, String> r : backend.Server.tables().get("feeds"))
            if (r.getOrDefault("file", "").endsWith("newaudioSample.mp3")) reply = r;
        assertEquals("1", reply.get("level"));
        assertEquals(feedId, reply.get("parentId"));
    }
}
