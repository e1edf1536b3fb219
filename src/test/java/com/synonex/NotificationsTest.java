/*
 * Robolectric tests that sign in through AppDriver against a backend started for each test, then
 * check that chat messages and push data each post a notification with the expected title and
 * text. They also check that tapping or answering a notification reaches the right screen, chat
 * room or stored table row. The chat cases use a second XMPP connection from ChatTest to play the
 * other user, and they read the app's own connection from the static HTTPService.connection. The
 * helpers posted and tap find a notification by a title prefix and turn it into the index that
 * AppDriver's notification and answer calls take. The helper push merges shared sender pairs with
 * per-case pairs into the data map that app.push delivers.
 */
package com.synonex;

import android.app.Notification;
import android.widget.ListView;

import com.synonex.services.HTTPService;

import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    @BeforeClass
    public static void chatServer() throws Exception {
        // Reuses ChatTest's class setup, so the chat server is running before any test in this
        // class connects to it.
        ChatTest.chatServer();
    }

    /** The posted notification whose title starts with title. */
    static Notification posted(AppDriver app, String title) {
        // Scans the posted notifications in list order and returns the first whose title starts
        // with the prefix, so a longer title still matches. String.valueOf turns a missing title
        // into the text "null" rather than throwing.
        for (Notification n : app.notifications())
            if (String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)).startsWith(title)) return n;
        // No title matched: the test fails and the message names the prefix it looked for.
        throw new AssertionError("no notification " + title);
    }

    @Test
    public void groupMessageNotificationIsAnsweredInTheGroupsRoom() throws Exception {
        // Each test starts its own backend, so rows written by one test are not read by another.
        AppDriver.startBackend();
        // A second connection, for user "2", plays the group member who writes to alice and
        // receives her reply.
        XMPPTCPConnection bob = ChatTest.client("2", "bob123");
        AppDriver app = ChatTest.signInToChat("alice", "alice123");
        // alice makes a group with bob and opens it, then leaves the screen
        app.click("chat");
        app.click("fab2");
        app.click("create_group");
        app.type("createGroupName", "Launch crew");
        app.tap("Bob Builder");
        app.click("createGroupButton");
        app.tap("Launch crew");
        // The group screen is left with a back press, so the next room message arrives while the
        // screen is closed and must come in as a notification.
        GroupChat screen = (GroupChat) app.current;
        screen.onBackPressed();
        // Lets the back navigation and any work it queued finish before the room is joined.
        app.settle(1000);

        // The room address uses the group id "1", which is the id the newly created group is
        // expected to get.
        MultiUserChat room = MultiUserChatManager.getInstanceFor(bob).getMultiUserChat(JidCreate.entityBareFrom("1@mucr.chat.example"));
        room.join(Resourcepart.from("user_2_Bob_png"));
        LinkedBlockingQueue<Message> roomMessages = new LinkedBlockingQueue<>();
        // The listener is registered before the reply is sent, so the reply cannot arrive
        // unrecorded.
        room.addMessageListener(roomMessages::add);
        room.sendMessage("Standup moved to ten");
        // Polls until at least one notification is posted; posted then picks the one for this
        // group by its title.
        app.waitFor(() -> !app.notifications().isEmpty());
        Notification n = posted(app, "Message From Launch crew");
        // The group notification text is the sender's name, a spaced colon, then the message.
        assertEquals("Bob : Standup moved to ten", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // A copy-on-write list, because the interceptor adds from whichever thread sends the
        // presence while the test thread reads it afterwards.
        List<Thread> joinedFrom = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Records the thread of each outgoing Presence on the app's own connection; joining a room
        // sends a presence, so this list shows where the join ran.
        HTTPService.connection.addStanzaInterceptor(s -> joinedFrom.add(Thread.currentThread()), new StanzaTypeFilter(Presence.class));
        // The reply goes through the notification's inline answer, addressed by the notification's
        // index in the posted list.
        app.answer(app.notifications().indexOf(n), "Fine by me");
        ChatTest.await(roomMessages, "Fine by me");
        // Needs at least one presence to have been sent, and none of them from the test thread.
        assertTrue(!joinedFrom.isEmpty() && !joinedFrom.contains(Thread.currentThread()));   // the room is joined off the main thread
        // The first groupMessages row is the saved reply; sender "1" is alice's user id.
        Map<String, String> saved = AppDriver.rows("groupMessages").get(0);
        assertEquals("1", saved.get("sender"));
        assertEquals("Fine by me", saved.get("message"));

        // a reply while the app has no chat connection (as after a restart) is not sent, and the user is told
        room.sendMessage("Anyone else?");
        // Waits for the second room message to be posted before the connection is taken away.
        app.waitFor(() -> !app.notifications().isEmpty());
        XMPPTCPConnection connection = HTTPService.connection;
        // Clearing the static connection makes the answer run as if no chat connection exists. It
        // is put back before the assertion, so a failed toast check still leaves it restored.
        HTTPService.connection = null;
        app.answer(app.notifications().indexOf(posted(app, "Message From Launch crew")), "Later");
        HTTPService.connection = connection;
        assertEquals("Could not send message", ShadowToast.getTextOfLatestToast());
        // Closes the second user's connection so it does not stay open after the test.
        bob.disconnect();
    }

    @Test
    public void notificationsAreListedAndCheckedOff() throws Exception {
        AppDriver.startBackend();
        AppDriver app = new AppDriver();
        app.signIn("alice", "alice123");
        // Opens the in-app notification list, which reads from the backend's notifications table.
        app.click("notification");
        // Written with its full name because android.app.Notification is imported under the same
        // simple name.
        assertEquals(com.synonex.Notification.class, app.current.getClass());
        String shown = app.texts("workflowlist");
        // The whole list text is passed as the failure message, so a failing check shows what was
        // listed.
        assertTrue(shown, shown.contains("Bob gave you the task Draft launch checklist") && shown.contains("Bob posted in Launch Plan"));

        // TasksTest.at gives the row index of the task's entry, and its "check" view ticks it.
        app.item("workflowlist", TasksTest.at(app, "workflowlist", "Draft launch checklist"), "check");
        // After the tick one entry is left, so a checked notification drops out of the list.
        assertEquals(1, ((ListView) app.view("workflowlist")).getAdapter().getCount());
        // The tick is stored as "Y" in the checked column of the first notifications row.
        assertEquals("Y", AppDriver.rows("notifications").get(0).get("checked"));
    }

    @Test
    public void feedPushOpensTheConversationWhereTheUserReplies() throws Exception {
        AppDriver.startBackend();
        AppDriver app = new AppDriver();
        app.signIn("alice", "alice123");

        // bob's post in Launch Plan arrives as a push message
        Map<String, String> data = new HashMap<>();
        // The apstype value chooses which kind of notification the push becomes; here it is a
        // workspace feed post.
        data.put("apstype", "workspace_act_feed");
        data.put("notiFromUserId", "2");
        data.put("notiFromUserName", "Bob Builder");
        data.put("notiDescription", "Kick-off on Monday");
        data.put("notiActionType", "Posted by");
        data.put("notiProjectId", "1");
        data.put("notiProjectName", "Launch Plan");
        data.put("notiSourceId", "61");
        data.put("notiMainSourceId", "0");
        data.put("notiId", "7");
        // Delivers the data map as an incoming push message, as the platform's messaging service
        // would.
        app.push(data);
        Notification n = posted(app, "Posted by Bob Builder");
        // The text names the workspace after the literal "Workspace : ", which leaves two spaces
        // before the name.
        assertEquals("Workspace :  Launch Plan", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Taps the notification, using its index in the posted list.
        app.notification(app.notifications().indexOf(n));
        // Settles in 500 ms steps for up to 20 seconds until the conversation screen is current,
        // since the tap may open it only after background work.
        for (long end = System.currentTimeMillis() + 20000; !(app.current instanceof NotificationConversationActivity) && System.currentTimeMillis() < end; )
            app.settle(500);
        assertEquals(NotificationConversationActivity.class, app.current.getClass());
        app.tap("Kick-off on Monday");
        // The first entry of the item's option dialog opens the reply screen.
        app.dialogItem("listview", 0);
        assertEquals(NotificationReplyfeed.class, app.current.getClass());
        // The owner line joins the poster's name and the post's time with a hyphen.
        assertEquals("Bob Builder-2024-05-06 09:00", ((android.widget.TextView) app.view("ownertxt")).getText().toString());
        assertEquals("Kick-off on Monday", ((android.widget.TextView) app.view("mainFeedItemWebView")).getText().toString());
        app.click("post");   // nothing typed
        // An empty post is refused with a toast and leaves the user on the reply screen.
        assertEquals("Enter some text", ShadowToast.getTextOfLatestToast());
        app.type("convtxvw", "Count me in");
        app.click("post");
        // A successful post returns to the conversation.
        assertEquals(NotificationConversationActivity.class, app.current.getClass());
        List<Map<String, String>> feeds = AppDriver.rows("feeds");
        // The newest feeds row is the reply. Its parentId "61" is the notiSourceId of the push,
        // and userId "1" is alice.
        Map<String, String> reply = feeds.get(feeds.size() - 1);
        assertEquals("Count me in", reply.get("comment"));
        assertEquals("61", reply.get("parentId"));
        assertEquals("1", reply.get("userId"));
        // The conversation list shows the reply after it returns.
        assertTrue(app.texts("activityFeedList").contains("Count me in"));
    }

    /**
     * Copies the pairs of from first, then those of kv, so a key in kv replaces the same key from
     * from. For example, push({"a","1"}, "a","2") yields a=2. An odd number of strings throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    static Map<String, String> push(String[] from, String... kv) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < from.length; i += 2) data.put(from[i], from[i + 1]);
        for (int i = 0; i < kv.length; i += 2) data.put(kv[i], kv[i + 1]);
        return data;
    }

    /** Taps the notification with this title: the tap shows the screen it leads to, also through a later splash that finishes itself at once. */
    static void tap(AppDriver app, String title, Class<?> screen) throws Exception {
        // Finds the notification by title, taps it by index, then requires the named screen to be
        // current.
        app.notification(app.notifications().indexOf(posted(app, title)));
        assertEquals(screen, app.current.getClass());
    }

    @Test
    public void eachPushOpensItsScreen() throws Exception {
        AppDriver.startBackend();
        AppDriver app = new AppDriver();
        app.signIn("alice", "alice123");
        // Sender and project pairs shared by every task and comment push below.
        String bob[] = {"notiFromUserId", "2", "notiFromUserName", "Bob Builder", "notiProjectId", "1", "notiProjectName", "Launch Plan"};

        // A new-task push carries the task id and type in notiSourcePayload as JSON; its tap must
        // open the task's details.
        app.push(push(bob, "apstype", "new_task", "notiModuleName", "Task", "notiDescription", "Draft launch checklist",
                "notiSourceId", "1", "notiId", "1", "notiSourcePayload", "{\"task_id\":\"1\",\"task_type\":\"Tasks\"}"));
        tap(app, "Task Created by Bob Builder", HistoryTaskDetails.class);
        assertTrue(app.screen(), app.screen().contains("Draft launch checklist"));

        // A task comment push names the commented task and its status, and the payload gives the
        // comment's source ids.
        app.push(push(bob, "apstype", "new_comment", "notiModuleName", "Task", "notiDescription", "Checklist started", "notiId", "62",
                "notiCommentTaskType", "Tasks", "notiCommentTaskName", "Draft launch checklist", "notiCommentTaskStatus", "Created",
                "notiSourcePayload", "{\"comment_type\":\"task_comment\",\"comment_source_id\":\"1\",\"comment_main_source_id\":\"1\"}"));
        tap(app, "Task Comment from Bob Builder", com.synonex.Copy_Move.Comment_Zone.class);
        assertTrue(app.screen(), app.screen().contains("Checklist started"));

        // An apstype of "normal" opens the in-app notification list rather than a detail screen.
        app.push(push(bob, "apstype", "normal", "notiModuleName", "Task", "notiDescription", "Bob gave you the task Draft launch checklist", "notiId", "1"));
        tap(app, "Task Created by Bob Builder", com.synonex.Notification.class);
        assertTrue(app.texts("workflowlist").contains("Bob gave you the task Draft launch checklist"));

        // Idea, epic and photo comments are told apart by comment_type in the payload, and each
        // opens its own comments screen.
        app.push(push(bob, "apstype", "new_comment", "notiModuleName", "Idea", "notiDescription", "Ask ten customers", "notiId", "63",
                "notiSourcePayload", "{\"comment_type\":\"idea_comment\",\"comment_source_id\":\"1\",\"comment_project_id\":\"1\"}"));
        tap(app, "Idea Comment by Bob Builder", IdeaComments.class);
        app.push(push(bob, "apstype", "new_comment", "notiModuleName", "Epic", "notiDescription", "Card first", "notiId", "64",
                "notiSourcePayload", "{\"comment_type\":\"epic_comment\",\"comment_source_id\":\"2\",\"comment_project_id\":\"1\"}"));
        tap(app, "Epic Comment by Bob Builder", AgileComments.class);
        app.push(push(bob, "apstype", "new_comment", "notiModuleName", "Photo", "notiDescription", "Nice one", "notiId", "65",
                "notiSourcePayload", "{\"comment_type\":\"photo_comment\",\"comment_source_id\":\"1\",\"comment_main_source_id\":\"1\",\"comment_desc\":\"Team photo\"}"));
        tap(app, "Photo Comment by Bob Builder", GalleryComments.class);

        // chat messages and missed calls are posted while the app is in the background; a tap opens the app
        app.home();
        // Chat pushes pass an empty array because they carry none of the project sender fields.
        app.push(push(new String[0], "apstype", "personalmsg", "msgFromUserId", "2", "msgFromUserName", "Bob Builder", "msg", "Lunch?", "msgType", "text"));
        app.push(push(new String[0], "apstype", "groupmsg", "msgFromUserId", "2", "msgFromUserName", "Bob Builder", "msg", "Standup at ten",
                "msgType", "text", "groupName", "Launch crew", "groupId", "1"));
        app.push(push(new String[0], "apstype", "missedcall", "callFromUserId", "2", "callFromUserName", "Bob Builder"));
        // The personal chat text is prefixed with "Message : ", while the group text below starts
        // with the sender's name.
        assertEquals("Message : Lunch?", posted(app, "Message from Bob Builder").extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Bob Builder : Standup at ten", posted(app, "Message From Launch crew").extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A missed-call tap opens the app at PlaceholderFragment.
        tap(app, "Missed Call from Bob Builder", PlaceholderFragment.class);
        // every push shares one notification channel, not one for each notification id
        android.app.NotificationManager nm = (android.app.NotificationManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Counts the channels named "channel_name"; exactly one must exist after all the pushes
        // above.
        assertEquals(1, nm.getNotificationChannels().stream().filter(c -> "channel_name".contentEquals(c.getName())).count());
    }

    @Test
    public void aCommentPushOfAnotherModuleOpensTheApp() throws Exception {
        AppDriver.startBackend();
        AppDriver app = new AppDriver();
        app.signIn("alice", "alice123");
        // A comment whose module has no comments screen of its own, here a document.
        app.push(push(new String[]{"notiFromUserId", "2", "notiFromUserName", "Bob Builder", "notiProjectId", "1", "notiProjectName", "Launch Plan"},
                "apstype", "new_comment", "notiModuleName", "Document", "notiDescription", "Looks good", "notiId", "66",
                "notiSourcePayload", "{\"comment_type\":\"document_comment\",\"comment_source_id\":\"1\",\"comment_project_id\":\"1\"}"));
        // The tap lands on PlaceholderFragment, as for a missed call.
        tap(app, "Document Comment by Bob Builder", PlaceholderFragment.class);
    }

    @Test
    public void aConversationTaskOpensTheConversationItCameFrom() throws Exception {
        AppDriver.startBackend();
        AppDriver app = new AppDriver();
        app.signIn("alice", "alice123");
        TasksTest.openLaunchPlanTasks(app);
        // Splits the comma-separated titles of the feed list and uses the task's position there as
        // the row index, then clicks that row's taskitem view.
        app.item("activityFeedList", java.util.Arrays.asList(TasksTest.titles(app, "activityFeedList").split(",")).indexOf("Book the kick-off room"), "taskitem");
        assertEquals(HistoryTaskDetails.class, app.current.getClass());
        // The task-type icon of a task created from a conversation opens that conversation.
        app.click("taskTypeImg");
        assertEquals(ConversationDetails.class, app.current.getClass());
        assertTrue(app.screen(), app.screen().contains("Kick-off on Monday"));
    }

    @Test
    public void chatMessageNotificationIsAnsweredInline() throws Exception {
        AppDriver.startBackend();
        XMPPTCPConnection bob = ChatTest.client("2", "bob123");
        // Collects every message bob's connection receives, so the inline reply can be awaited.
        LinkedBlockingQueue<Message> bobInbox = ChatTest.inbox(bob);
        AppDriver app = ChatTest.signInToChat("alice", "alice123");

        // bob writes while alice is on the home screen
        Message hello = new Message(JidCreate.entityBareFrom("1@chat.workspace.example"), "Lunch at one?");
        // The chat type makes it a one-to-one message rather than a group one.
        hello.setType(Message.Type.chat);
        bob.sendStanza(hello);
        // Alice stayed on the home screen, so the message has to arrive as a notification.
        app.waitFor(() -> !app.notifications().isEmpty());
        Notification n = posted(app, "Message from Bob Builder");
        assertEquals("Lunch at one?", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // the user answers in the notification
        app.answer(app.notifications().indexOf(n), "Sure");

        // Blocks until bob's inbox holds the reply text.
        ChatTest.await(bobInbox, "Sure");
        List<Map<String, String>> messages = AppDriver.rows("messages");
        // The newest messages row is the reply just sent, stored from alice "1" to bob "2".
        Map<String, String> saved = messages.get(messages.size() - 1);
        assertEquals("1", saved.get("fromUserId"));
        assertEquals("2", saved.get("toUserId"));
        assertEquals("Sure", saved.get("message"));
        // The inline reply confirms itself with a toast.
        assertEquals("Message Sent", ShadowToast.getTextOfLatestToast());
        bob.disconnect();
    }
}
