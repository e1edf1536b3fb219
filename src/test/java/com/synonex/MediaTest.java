/*
 * Robolectric tests of the app's media paths: the settings screen with its social sign-in buttons
 * and tone switch, a recorded voice reply on a project feed, a chat partner's picture preview, and
 * cancelling a recording. Tests seed or read backend tables directly and check shadows, toasts and
 * statics that the app sets.
 */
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
        app.click("switchButton");
        // The flag is read with a default of false, so the assertion holds only if the click wrote
        // true.
        assertTrue(app.current.getSharedPreferences("your_prefs", android.content.Context.MODE_PRIVATE).getBoolean("needIncomingMessageTone", false));
        // WorkPlace: the Facebook SDK opens its sign-in screen; nobody signs in there
        java.util.List<String> opened = new java.util.ArrayList<>();
        // A dynamic proxy implements every lifecycle callback; only onActivityCreated records
        // anything, and returning null suits the others since they are all void.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((android.app.Application.ActivityLifecycleCallbacks) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{android.app.Application.ActivityLifecycleCallbacks.class}, (o, m, a) -> {
                    if (m.getName().equals("onActivityCreated")) opened.add(a[0].getClass().getName());
                    return null;
                }));
        app.click("button2");
        // The recorded class names show that the click opened com.facebook.FacebookActivity.
        assertTrue(opened.toString(), opened.contains("com.facebook.FacebookActivity"));
        // The static flag stays false because no sign-in was completed.
        assertFalse(com.synonex.twitterconnect.TwitterActivity.workplaceLoggedIN);
        assertEquals(twitter, app.current); // the sign-in was left, so the WorkPlace screen closed
        assertEquals("Log in with WorkPlace", ((android.widget.Button) twitter.findViewById(R.id.button2)).getText().toString());
    }

    @Test
    public void aVoiceReplyIsPostedOnTheFeed() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.openFeed();
        app.click("imageLayout");
        // The project menu must list its labelled entries in this order.
        assertTrue(app.texts("feedDrawerList").contains("Conversation\n  Tasks\n  Documents"));   // the project menu's entries are labelled
        app.item("activityFeedList", 0);
        app.tap("Reply");
        // The feed id being replied to is captured now, to compare with the saved reply's
        // parentId.
        String feedId = appBean.feedIdToreply;
        app.click("record");
        assertEquals(audioRecord.class, app.current.getClass());
        app.click("record");
        app.click("record");
        app.click("post");
        assertEquals("File uploaded Successfully", ShadowToast.getTextOfLatestToast());
        java.util.Map<String, String> reply = null;
        // All feed rows are scanned, keeping the last whose file ends with the recorder's file
        // name; getOrDefault covers rows with no file.
        for (java.util.Map<String, String> r : backend.Server.tables().get("feeds"))
            if (r.getOrDefault("file", "").endsWith("newaudioSample.mp3")) reply = r;
        // The reply is stored at level 1 under the feed item it answers.
        assertEquals("1", reply.get("level"));
        assertEquals(feedId, reply.get("parentId"));
    }

    @Test
    public void aChatPartnersPictureOpensItsPreview() throws Exception {
        // The chat server is started before the backend, and both are started before any data is
        // seeded.
        ChatTest.chatServer();
        AppDriver.startBackend();
        // bob wrote to alice earlier
        java.util.Map<String, String> c = new java.util.LinkedHashMap<>(), m = new java.util.LinkedHashMap<>();
        // Conversation 1 joins users 2 and 1, and message 1 goes from user 2 to user 1 unread, so
        // it is the partner's message that the chat lists.
        c.put("id", "1"); c.put("user1", "2"); c.put("user2", "1");
        m.put("id", "1"); m.put("fromUserId", "2"); m.put("toUserId", "1"); m.put("message", "Photos from the site"); m.put("read", "N");
        m.put("status", ""); m.put("time", "2026-12-01T09:00"); m.put("msgType", "text"); m.put("filePath", "");
        backend.Server.tables().computeIfAbsent("conversations", t -> new java.util.ArrayList<>()).add(c);
        backend.Server.tables().computeIfAbsent("messages", t -> new java.util.ArrayList<>()).add(m);
        AppDriver app = ChatTest.signInToChat("alice", "alice123");
        app.click("chat");
        assertEquals(PersonalBlogMessage.class, app.current.getClass());
        assertTrue(app.show().contains("Photos from the site"));
        // Tapping pbuserImg on the first message row opens the preview dialog.
        app.item("pblistView1", 0, "pbuserImg");
        android.app.Dialog preview = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        assertTrue(preview.findViewById(R.id.prevImg) instanceof android.widget.ImageView);
        // The preview's static image type must be set by the tap.
        assertEquals("s", com.synonex.Delegate.Image_Preview.Image_Type);
    }

    @Test
    public void cancellingARecordingReleasesTheMicrophone() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.openFeed();
        app.item("activityFeedList", 0);
        app.tap("Reply");
        app.click("record");
        assertEquals(audioRecord.class, app.current.getClass());
        app.click("record");
        // The recorder is read by reflection while recording, so the same instance can be checked
        // after cancel.
        android.media.MediaRecorder mic = org.robolectric.util.ReflectionHelpers.getField(app.current, "mRecorder");
        app.click("cancelaudio");
        // Shadow.extract gives Robolectric's shadow, whose state shows the cancel released the
        // recorder.
        org.robolectric.shadows.ShadowMediaRecorder shadow = org.robolectric.shadow.api.Shadow.extract(mic);
        assertEquals(org.robolectric.shadows.ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
    }
}
