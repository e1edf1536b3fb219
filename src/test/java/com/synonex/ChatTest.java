/*
 * Robolectric tests of chat and calls: one-to-one messages, the contact search, group chat rooms,
 * the call history with its highlights and transcript, and an audio call that becomes a
 * conference, then a video call put on hold. A chat server is started once for the class, and
 * other users take part through their own Smack XMPP clients, whose incoming messages collect in
 * blocking queues that await reads with a timeout. signInToChat clears the app's static chat
 * fields, then signs in and waits until the app's connection is authenticated. Assertions read
 * both the screens and the rows the backend stored.
 */
package com.synonex;

import android.content.Context;
import android.media.AudioManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.synonex.Google_Drive_custom.Chat_Webview;
import com.synonex.Webrtc.ConferenceCallActivity;
import com.synonex.Webrtc.FloatingWidgetService;
import com.synonex.Webrtc.HighlightList;
import com.synonex.services.HTTPService;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static com.synonex.AppDriver.rows;
import static com.synonex.AppDriver.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @BeforeClass
    public static void chatServer() throws Exception {
        // Runs once, before any test in the class, so every test shares one chat server.
        AppDriver.chatServer(true);
    }

    /** Another user's own chat client, signed in to the chat server. */
    static XMPPTCPConnection client(String userId, String password) throws Exception {
        // Connects to the chat server on localhost port 5222 with security disabled; the username
        // is the numeric user id, so client("2", ...) signs in as user 2.
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setUsernameAndPassword(userId, password)
                .setXmppDomain("chat.workspace.example").setHost("127.0.0.1").setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
        c.connect();
        c.login();
        return c;
    }

    /** Messages of type chat that reach a client. */
    static LinkedBlockingQueue<Message> inbox(XMPPTCPConnection c) {
        LinkedBlockingQueue<Message> q = new LinkedBlockingQueue<>();
        // Only Message stanzas with a body pass the filter, so presence stanzas and body-less
        // messages never reach the queue; the listener runs on Smack's threads, which is why a
        // thread-safe queue is used.
        c.addAsyncStanzaListener(s -> q.add((Message) s), s -> s instanceof Message && ((Message) s).getBody() != null);
        return q;
    }

    /** The message with this body (the shared chat server may hold others, e.g. stored while offline). */
    static Message await(LinkedBlockingQueue<Message> q, String body) throws InterruptedException {
        // Messages with other bodies are skipped; the 10-second timeout restarts with each message
        // taken, and the first poll that times out ends the search with an AssertionError.
        for (Message m; (m = q.poll(10, TimeUnit.SECONDS)) != null; ) if (body.equals(m.getBody())) return m;
        throw new AssertionError("no message " + body);
    }

    /** Signs in and waits until the app is on the chat server. */
    static AppDriver signInToChat(String user, String password) {
        AppDriver app = new AppDriver();
        // a new run of the app: no chat connection and no chat screen yet
        if (HTTPService.connection != null) HTTPService.connection.disconnect();
        HTTPService.connection = null;
        // Null contexts mean that no single or group chat screen is open.
        SingleUserChatNew.singleChatContext = null;
        GroupChat.groupChatContext = null;
        app.signIn(user, password);
        // Polls in 200 ms settle steps, for at most 10 seconds of wall-clock time, until the app
        // has set its connection.
        for (long end = System.currentTimeMillis() + 10000; HTTPService.connection == null && System.currentTimeMillis() < end; ) app.settle(200);
        assertTrue("app is on the chat server", HTTPService.connection != null && HTTPService.connection.isAuthenticated());
        return app;
    }

    @Test
    public void aliceChatsWithBob() throws Exception {
        AppDriver.startBackend();
        // The other client signs in and its inbox is attached before the app sends, so the message
        // cannot arrive before anyone is listening.
        XMPPTCPConnection bob = client("2", "bob123");
        LinkedBlockingQueue<Message> bobInbox = inbox(bob);
        AppDriver app = signInToChat("alice", "alice123");
        app.click("chat");
        assertEquals(PersonalBlogMessage.class, app.current.getClass());
        app.click("fab1");
        assertEquals(ChatUserList.class, app.current.getClass());
        app.tap("Bob Builder");
        assertEquals(SingleUserChatNew.class, app.current.getClass());
        // A message of spaces only: after the click, the messages table must still be empty.
        app.type("editInp", "   ");   // blank: nothing is sent
        app.click("sendmessage");
        assertTrue(rows("messages").isEmpty());
        app.type("editInp", "Hello Bob");
        app.click("sendmessage");
        assertTrue(app.texts("chatList").contains("Hello Bob")); // the open chat shows the sent message

        Message got = await(bobInbox, "Hello Bob");
        // The sender's local part is 1, the signed-in user's id.
        assertEquals("1", got.getFrom().getLocalpartOrNull().toString());
        Map<String, String> saved = rows("messages").get(rows("messages").size() - 1);
        assertEquals("1", saved.get("fromUserId"));
        assertEquals("2", saved.get("toUserId"));
        assertEquals("Hello Bob", saved.get("message"));

        // bob answers from his own client; the open chat shows it
        Message answer = new Message(JidCreate.entityBareFrom("1@chat.workspace.example"), "Hi Alice");
        answer.setType(Message.Type.chat);
        bob.sendStanza(answer);
        // Polls for up to 5 seconds until the reply appears in the open chat.
        for (long end = System.currentTimeMillis() + 5000; !app.texts("chatList").contains("Hi Alice") && System.currentTimeMillis() < end; ) app.settle(200);
        String shown = app.texts("chatList");
        assertTrue(shown, shown.contains("Hello Bob") && shown.contains("Hi Alice"));
        bob.disconnect();

        // later the messages tab lists the conversation and opens its history
        app.current.onBackPressed();
        app.settle(1000);
        app.click("colabuslogo_small_home");
        app.click("chat");
        app.tap("Bob Builder");
        assertEquals(SingleUserChatNew.class, app.current.getClass());
        assertTrue(app.texts("chatList").contains("Hello Bob"));
    }

    @Test
    public void clearingTheContactSearchListsEveryContactAgain() throws Exception {
        AppDriver.startBackend();
        AppDriver app = signInToChat("alice", "alice123");
        app.click("chat");
        app.click("fab1");
        // The full contact list is captured first, so the list after the search is cleared can be
        // compared with it exactly.
        String all = app.texts("recyclercontactlist");
        app.type("siglsearchTextView", "Bob");
        assertTrue(!app.texts("recyclercontactlist").contains("Carol Trial"));
        app.type("siglsearchTextView", "");
        assertEquals(all, app.texts("recyclercontactlist"));
    }

    @Test
    public void aliceMakesAGroupWithBobAndTheyWriteToIt() throws Exception {
        AppDriver.startBackend();
        XMPPTCPConnection bob = client("2", "bob123");
        AppDriver app = signInToChat("alice", "alice123");
        app.click("chat");
        app.click("fab2");
        assertEquals(ChatGroupsList.class, app.current.getClass());
        // With no group yet, opening the list raises this toast.
        assertEquals("No Groups found", ShadowToast.getTextOfLatestToast());
        app.click("create_group");
        app.tap("Bob Builder");
        app.click("createGroupButton");   // no name
        assertEquals("Enter Group Name", ShadowToast.getTextOfLatestToast());
        // The refused create stored nothing: the lookup is expected to give null, not an empty
        // list.
        assertEquals(null, rows("chatGroups"));
        app.type("createGroupName", "Launch crew");
        app.click("createGroupButton");
        assertEquals(ChatGroupsList.class, app.current.getClass());
        Map<String, String> group = rows("chatGroups").get(0);
        assertEquals("Launch crew", group.get("name"));
        // The group has two members, the creator and user 2.
        assertEquals(2, rows("groupUsers").size());

        // bob's client is in the room
        MultiUserChat bobRoom = MultiUserChatManager.getInstanceFor(bob).getMultiUserChat(JidCreate.entityBareFrom(group.get("id") + "@mucr.chat.example"));
        bobRoom.join(Resourcepart.from("user_2_Bob_png"));
        LinkedBlockingQueue<Message> roomMessages = new LinkedBlockingQueue<>();
        // The listener collects room messages from this point on, including the app's message sent
        // below.
        bobRoom.addMessageListener(roomMessages::add);

        app.tap("Launch crew");
        assertEquals(GroupChat.class, app.current.getClass());
        // The header lists the members' names separated by a comma and a space.
        assertEquals("Alice Admin, Bob Builder", ((TextView) app.view("status_check")).getText().toString());
        app.type("editInp", "Kick-off at nine");
        app.click("sendmessage");
        await(roomMessages, "Kick-off at nine");
        Map<String, String> saved = rows("groupMessages").get(0);
        assertEquals("1", saved.get("sender"));
        assertEquals("Kick-off at nine", saved.get("message"));

        bobRoom.sendMessage("On my way");
        // Polls for up to 5 seconds until the room message from the other client shows in the app.
        for (long end = System.currentTimeMillis() + 5000; !app.texts("chatList").contains("On my way") && System.currentTimeMillis() < end; ) app.settle(200);
        assertTrue(app.texts("chatList").contains("On my way"));

        app.click("userImageLayout");
        assertEquals(GroupDetails.class, app.current.getClass());
        assertTrue(app.texts("groupDetailsUsers").contains("Bob Builder"));
        app.click("groupDetailsDelete");
        // Confirms the delete with the positive button, "-1", after which no chatGroups row is
        // left.
        app.dialogButton("-1");
        assertTrue(rows("chatGroups").isEmpty());
        bob.disconnect();
    }

    @Test
    public void callHistoryShowsTheCallAndItsHighlights() throws Exception {
        AppDriver.startBackend();
        AppDriver app = signInToChat("alice", "alice123");
        app.click("chat");
        app.click("fab3");
        assertEquals(ChatCallList.class, app.current.getClass());
        String row = app.texts("recycler_view_callhistroy");
        // The history row shows the other party, the call state Connected and the duration
        // 00:12:40.
        assertTrue(row, row.contains("Bob Builder") && row.contains("Connected") && row.contains("00:12:40"));
        app.tap("Bob Builder");
        assertEquals(ChatCallListDetails.class, app.current.getClass());
        app.tap("Budget talk");
        assertEquals(HighlightList.class, app.current.getClass());
        ListView highlights = ((HighlightList) app.current).getListView();
        // endsWith leaves room for any prefix that the item's text carries before the highlight.
        assertTrue(highlights.getAdapter().getItem(0).toString().endsWith("Budget agreed at 20k"));
        // Returns from the highlights to the call details to open the transcript.
        app.current.finish();
        app.settle(1000);
        app.tap("Call transcript");
        assertEquals(Chat_Webview.class, app.current.getClass());
        // Only the path's end is checked, so the assertion does not depend on the host in appURL.
        assertTrue(shadowOf((WebView) app.view("chatWebview")).getLastLoadedUrl().endsWith("/workhubApp/chatfiles/1.html"));
    }

    @Test
    public void aliceCallsBobAndAddsCarolToTheCall() throws Exception {
        AppDriver.startBackend();
        AppDriver app = signInToChat("alice", "alice123");
        app.click("chat");
        app.click("fab1");
        app.tap("Bob Builder");
        app.click("audio");
        assertEquals(ConferenceCallActivity.class, app.current.getClass());
        assertEquals("Calling Bob Builder...", ((TextView) app.view("callState")).getText().toString());
        AudioManager audio = (AudioManager) app.current.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audio.isSpeakerphoneOn()); // an audio call starts on the loudspeaker
        app.click("button_call_speaker_mode");
        app.click("button_call_toggle_mic");
        // One click each turns the loudspeaker off and mutes the microphone.
        assertTrue(!audio.isSpeakerphoneOn() && audio.isMicrophoneMute());

        // conference: the contact list in call mode adds carol to the running call
        app.click("button_call_conference");
        assertEquals(ChatUserList.class, app.current.getClass());
        app.tap("Bob Builder");   // already in the call
        assertEquals("User is Busy!", ShadowToast.getTextOfLatestToast());
        app.tap("Carol Trial");
        assertEquals(ConferenceCallActivity.class, app.current.getClass());
        assertEquals("Calling Bob Builder, Carol Trial...", ((TextView) app.view("callState")).getText().toString());
        boolean carol = false;
        // Uses |= over every conversation row, so the check passes when any row links user 1 to
        // user 3.
        for (Map<String, String> c : rows("conversations")) carol |= c.get("user1").equals("1") && c.get("user2").equals("3");
        assertTrue(carol);
        assertTrue(withText(app.view("callTiles", 0, null, false), "Bob Builder") != null);   // one tile a participant
        assertTrue(withText(app.view("callTiles", 1, null, false), "Carol Trial") != null);
        // The app's static participant list holds both people in the call.
        assertEquals(2, appBean.conferencecalluserList.size());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));   // the tiles take their video a moment later
        android.support.v7.widget.RecyclerView tiles = (android.support.v7.widget.RecyclerView) app.view("callTiles");
        org.junit.Assert.assertNull(org.robolectric.util.ReflectionHelpers.getField(tiles.findViewHolderForAdapterPosition(1), "videoTrack"));   // the stream's one video track is bob's tile's alone

        // the call's chat goes to bob's conversation, not to carol's (the last one looked up)
        app.click("chat");
        // The call screen's chat button opens the one-to-one chat.
        assertEquals(SingleUserChatNew.class, app.current.getClass());
        app.type("editInp", "Joining in a minute");
        app.click("sendmessage");
        Map<String, String> saved = rows("messages").get(rows("messages").size() - 1);
        assertEquals("Joining in a minute", saved.get("message"));
        // The message goes to user 2, the first person called.
        assertEquals("2", saved.get("toUserId"));
        app.current.onBackPressed();
        app.settle(1000);
        // Back from that chat returns to the running call.
        assertEquals(ConferenceCallActivity.class, app.current.getClass());

        // leaving the call screen puts up the call bubble; coming back takes it away
        ShadowSettings.setCanDrawOverlays(true);
        app.home();
        // Reads every view the window manager holds, where the bubble is expected as an ImageView.
        java.util.List<android.view.View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.current.getSystemService(Context.WINDOW_SERVICE))).getViews();
        assertTrue(windows.stream().anyMatch(w -> w instanceof android.widget.ImageView));   // the bubble, a window of its own
        app.front();
        app.settle(2000);
        // The service stopped last is FloatingWidgetService, the one stopped when the call screen
        // returned to the front.
        assertEquals(FloatingWidgetService.class.getName(), app.stopped.get(app.stopped.size() - 1).getComponent().getClassName());

        app.click("button_call_disconnect");
        assertEquals(SingleUserChatNew.class, app.current.getClass());
        // Hanging up empties the participant list and returns to the chat.
        assertTrue(appBean.conferencecalluserList.isEmpty());

        // a video call is put on hold and back
        app.click("video");
        // The scaling-mode button puts the call on hold, and a second click restores the calling
        // state.
        app.click("button_call_scaling_mode");
        assertEquals("On hold", ((TextView) app.view("callState")).getText().toString());
        app.click("button_call_scaling_mode");
        assertEquals("Calling Bob Builder...", ((TextView) app.view("callState")).getText().toString());
        app.click("button_call_disconnect");
        assertEquals(SingleUserChatNew.class, app.current.getClass());
    }
}
