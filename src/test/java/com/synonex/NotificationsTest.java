package com.synonex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;
import android.widget.ListView;


import com.google.firebase.messaging.RemoteMessage;
import com.synonex.Fcm.service.SynonexFirebaseMessagingService;
import com.synonex.RemoteMessageReceiver.RemoteMessageGroupIntent;
import com.synonex.RemoteMessageReceiver.RemoteMessageIntent;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    @BeforeClass
    public static void chatServer() throws Exception {
        ChatTest.chatServer();
    }

    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The posted notification whose title starts with title. */
    static Notification posted(String title) {
        for (Notification n : shadowOf(notifications()).getAllNotifications())
            if (String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)).startsWith(title)) return n;
        throw new AssertionError("no notification " + title);
    }

    /** The intent the notification's reply action delivers when the user answers text in it. */
    static Intent answer(Notification n, String text) {
        NotificationCompat.Action reply = NotificationCompat.getAction(n, 0);
        Intent answer = new Intent();
        Bundle results = new Bundle();
        results.putCharSequence("text reply", text);
        RemoteInput.addResultsToIntent(reply.getRemoteInputs(), answer, results);
        Intent delivered = shadowOf(reply.getActionIntent()).getSavedIntent();
        delivered.setClipData(answer.getClipData());
        return delivered;
    }

    @Test
    public void groupMessageNotificationIsAnsweredInTheGroupsRoom() throws Exception {
        AppDriver.startBackend();
        XMPPTCPConnection bob = ChatTest.client("2", "bob123");
        AppDriver app = ChatTest.signInToChat("alice", "alice123");
        // alice makes a group with bob and opens it, then leaves the screen
        app.click("chat");
        app.click("fab2");
        app.click("create_group");
        app.type("createGroupName", "Launch crew");
        ChatTest.tapRow(app, "createGroupUsers", "Bob Builder");
        app.click("createGroupButton");
        ChatTest.tapRow(app, "recyclergrouplist", "Launch crew");
        GroupChat screen = (GroupChat) app.current;
        screen.onBackPressed();
        app.settle(1000);

        MultiUserChat room = MultiUserChatManager.getInstanceFor(bob).getMultiUserChat(JidCreate.entityBareFrom("1@mucr.chat.example"));
        room.join(Resourcepart.from("user_2_Bob_png"));
        LinkedBlockingQueue<Message> roomMessages = new LinkedBlockingQueue<>();
        room.addMessageListener(roomMessages::add);
        room.sendMessage("Standup moved to ten");
        Notification n = null;
        for (long end = System.currentTimeMillis() + 10000; n == null && System.currentTimeMillis() < end; app.settle(200))
            n = shadowOf(notifications()).getNotification(101);
        assertNotNull(n);
        assertEquals("Bob : Standup moved to ten", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        new RemoteMessageGroupIntent().onReceive(app.current, answer(n, "Fine by me"));
        app.settle(5000);
        ChatTest.await(roomMessages, "Fine by me");
        Map<String, String> saved = ChatTest.table("groupMessages").get(0);
        assertEquals("1", saved.get("sender"));
        assertEquals("Fine by me", saved.get("message"));
        bob.disconnect();
    }

    @Test
    public void notificationsAreListedAndCheckedOff() throws Exception {
        AppDriver.startBackend();
        AppDriver app = new AppDriver();
        app.signIn("alice", "alice123");
        app.click("notification");
        assertEquals(com.synonex.Notification.class, app.current.getClass());
        ChatTest.tapless(app, "workflowlist");
        String shown = ChatTest.texts(app.view("workflowlist"));
        assertTrue(shown, shown.contains("Bob gave you the task Draft launch checklist") && shown.contains("Bob posted in Launch Plan"));

        ListView list = (ListView) app.view("workflowlist");
        for (int i = 0; i < list.getChildCount(); i++)
            if (ChatTest.texts(list.getChildAt(i)).contains("Draft launch checklist")) list.getChildAt(i).findViewById(R.id.check).performClick();
        app.settle(3000);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Y", ChatTest.table("notifications").get(0).get("checked"));
    }

    @Test
    public void feedPushOpensTheConversationWhereTheUserReplies() throws Exception {
        AppDriver.startBackend();
        AppDriver app = new AppDriver();
        app.signIn("alice", "alice123");

        // bob's post in Launch Plan arrives as a push message
        Map<String, String> data = new HashMap<>();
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
        Robolectric.buildService(SynonexFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        Notification n = posted("Posted by Bob Builder");
        assertEquals("Workspace :  Launch Plan", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        n.contentIntent.send();
        for (long end = System.currentTimeMillis() + 20000; !(app.current instanceof NotificationConversationActivity) && System.currentTimeMillis() < end; )
            app.settle(500);
        assertEquals(NotificationConversationActivity.class, app.current.getClass());
        ChatTest.tapRow(app, "activityFeedList", "Kick-off on Monday");
        ListView options = (ListView) appBean.dialogpopupfeed.findViewById(R.id.listview);
        options.performItemClick(null, 0, 0);
        app.settle(8000);
        assertEquals(NotificationReplyfeed.class, app.current.getClass());
        assertEquals("Bob Builder-2024-05-06 09:00", ((android.widget.TextView) app.view("ownertxt")).getText().toString());
        assertEquals("Kick-off on Monday", ((android.widget.TextView) app.view("mainFeedItemWebView")).getText().toString());
        app.type("convtxvw", "Count me in");
        app.click("post");
        assertEquals(NotificationConversationActivity.class, app.current.getClass());
        List<Map<String, String>> feeds = ChatTest.table("feeds");
        Map<String, String> reply = feeds.get(feeds.size() - 1);
        assertEquals("Count me in", reply.get("comment"));
        assertEquals("61", reply.get("parentId"));
        assertEquals("1", reply.get("userId"));
        ChatTest.tapless(app, "activityFeedList");
        assertTrue(ChatTest.texts(app.view("activityFeedList")).contains("Count me in"));
    }

    @Test
    public void aConversationTaskOpensTheConversationItCameFrom() throws Exception {
        AppDriver.startBackend();
        AppDriver app = new AppDriver();
        app.signIn("alice", "alice123");
        android.support.v7.widget.RecyclerView recent = (android.support.v7.widget.RecyclerView) app.view("recycler_view_recentpl");
        for (int i = 0; i < recent.getAdapter().getItemCount(); i++) {
            android.support.v7.widget.RecyclerView.ViewHolder h = recent.getAdapter().createViewHolder(recent, 0);
            recent.getAdapter().bindViewHolder(h, i);
            if (((android.widget.TextView) h.itemView.findViewById(R.id.recprojectname)).getText().toString().equals("Launch Plan")) {
                h.itemView.findViewById(R.id.proj_grid_item_image).performClick();
                break;
            }
        }
        app.settle(8000);
        app.click("imageLayout");
        ListView drawer = (ListView) app.view("feedDrawerList");
        drawer.getAdapter().getView(0, null, drawer).findViewById(R.id.lineartasks).performClick();
        app.settle(8000);
        ListView tasks = (ListView) app.view("activityFeedList");
        int row = java.util.Arrays.asList(TasksTest.titles(app, "activityFeedList").split(",")).indexOf("Book the kick-off room");
        tasks.getAdapter().getView(row, null, tasks).findViewById(R.id.taskitem).performClick();
        app.settle(8000);
        assertEquals(HistoryTaskDetails.class, app.current.getClass());
        app.click("taskTypeImg");
        assertEquals(ConversationDetails.class, app.current.getClass());
        assertTrue(app.screen(), app.screen().contains("Kick-off on Monday"));
    }

    @Test
    public void chatMessageNotificationIsAnsweredInline() throws Exception {
        AppDriver.startBackend();
        XMPPTCPConnection bob = ChatTest.client("2", "bob123");
        LinkedBlockingQueue<Message> bobInbox = ChatTest.inbox(bob);
        AppDriver app = ChatTest.signInToChat("alice", "alice123");

        // bob writes while alice is on the home screen
        Message hello = new Message(JidCreate.entityBareFrom("1@chat.workspace.example"), "Lunch at one?");
        hello.setType(Message.Type.chat);
        bob.sendStanza(hello);
        Notification n = null;
        for (long end = System.currentTimeMillis() + 10000; n == null && System.currentTimeMillis() < end; app.settle(200))
            n = shadowOf(notifications()).getNotification(101);
        assertNotNull(n);
        assertEquals("Lunch at one?", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // the user answers in the notification
        new RemoteMessageIntent().onReceive(app.current, answer(n, "Sure"));
        app.settle(5000);

        ChatTest.await(bobInbox, "Sure");
        List<Map<String, String>> messages = ChatTest.table("messages");
        Map<String, String> saved = messages.get(messages.size() - 1);
        assertEquals("1", saved.get("fromUserId"));
        assertEquals("2", saved.get("toUserId"));
        assertEquals("Sure", saved.get("message"));
        assertEquals("Message Sent", ShadowToast.getTextOfLatestToast());
        bob.disconnect();
    }
}
