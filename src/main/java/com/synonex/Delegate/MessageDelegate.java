/*
 * Attaches a one-to-one listener through Smack's ChatManager and a group chat stanza listener on
 * HTTPService.connection in onStartCommand, and removes both in onDestroy. Each message goes to
 * its open chat screen through that screen's static context; otherwise the sender is written to
 * the static fields and a notification is posted. The reply PendingIntents carry no extras, so
 * those statics are how a reply finds its target. Every notification uses id 101, so a newer
 * message replaces the one on screen.
 */
package com.synonex.Delegate;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;

import com.synonex.GroupChat;
import com.synonex.PersonalBlogMessage;
import com.synonex.R;
import com.synonex.RemoteMessageReceiver.RemoteMessageGroupIntent;
import com.synonex.RemoteMessageReceiver.RemoteMessageIntent;
import com.synonex.SingleUserChatNew;
import com.synonex.appBean;
import com.synonex.services.HTTPService;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.chat2.IncomingChatMessageListener;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.json.JSONObject;
import org.jxmpp.jid.EntityBareJid;

/**
 * Receives chat and group chat messages on HTTPService.connection while the user is signed in.
 * A message for the chat screen that is open goes to that screen; any other one is posted as a
 * notification (id 101) whose reply action goes to RemoteMessageIntent or
 * RemoteMessageGroupIntent, which read the sender from the fields below.
 */
public class MessageDelegate extends Service {

    /**
     * Each notified message overwrites these, so a reply always answers the latest notified
     * sender.
     */
    public static String groupIdSource = "";
    public static String groupName = "";
    public static String groupImage = "";
    public static String idOfUser = "";

    /**
     * Non-null only while both listeners are attached; it also marks that attaching is done.
     */
    private ChatManager chatManager;

    private final IncomingChatMessageListener chatListener = new IncomingChatMessageListener() {
        @Override
        public void newIncomingMessage(EntityBareJid from, Message message, Chat chat) {
            String userId = from.getLocalpart().toString();
            SingleUserChatNew screen = SingleUserChatNew.singleChatContext;
            // A message from the user shown on the open chat screen goes to that screen; a message
            // with no body from anyone else is dropped without a notification.
            if (screen != null && userId.equals(SingleUserChatNew.idofuser)) {
                screen.setListAdapterFromDelegate(message);
            } else if (message.getBody() != null) {
                idOfUser = userId;
                postNotification("Message from " + contactName(userId), message.getBody(),
                        new Intent(MessageDelegate.this, PersonalBlogMessage.class), RemoteMessageIntent.class);
            }
        }
    };

    private final StanzaListener groupListener = new StanzaListener() {
        @Override
        public void processStanza(Stanza stanza) {
            // The listener is added with the GROUPCHAT filter, so every stanza here is a Message.
            Message msg = (Message) stanza;
            if (msg.getFrom() == null || msg.getBody() == null) {
                return;
            }
            String roomId = msg.getFrom().getLocalpartOrNull().toString();
            GroupChat screen = GroupChat.groupChatContext;
            if (screen != null && roomId.equals(GroupChat.groupId)) {
                screen.setListAdapterFromDelegate(msg);
                return;
            }
            // The nickname is user_<id>_<name>_<extension>; the room reflects our own messages.
            String[] nick = msg.getFrom().getResourceOrEmpty().toString().split("_");
            // For nick "user_42_Ann", nick[1] is "42" and nick[2] is "Ann"; when "42" is the
            // signed-in user, the message is our own echo and is skipped. A name with "_" keeps
            // only its first piece in nick[2].
            if (nick.length < 3 || nick[1].equals(appBean.userId)) {
                return;
            }
            groupIdSource = roomId;
            // Only the group held in appBean.groupId has a known name; any other room shows its
            // id.
            groupName = roomId.equals(appBean.groupId) ? appBean.groupName : roomId;
            groupImage = "";
            Intent open = new Intent(MessageDelegate.this, GroupChat.class);
            open.putExtra("naviFrom", "notification");
            postNotification("Message From " + groupName, nick[2] + " : " + msg.getBody(), open, RemoteMessageGroupIntent.class);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The guard stops repeated starts from adding the listeners twice; with no connection yet
        // nothing is attached, and a later start can attach them.
        if (HTTPService.connection != null && chatManager == null) {
            chatManager = ChatManager.getInstanceFor(HTTPService.connection);
            chatManager.addIncomingListener(chatListener);
            HTTPService.connection.addAsyncStanzaListener(groupListener, MessageTypeFilter.GROUPCHAT);
        }
        // The system restarts the service after a kill, and the guard then attaches the listeners
        // again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chatManager != null) {
            chatManager.removeListener(chatListener);
            HTTPService.connection.removeAsyncStanzaListener(groupListener);
            chatManager = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Name of a company contact from appBean.contactsinfo, or the id when it is not listed. */
    private String contactName(String userId) {
        try {
            // Linear scan of the contacts; any failure, such as no contacts loaded, falls back to
            // returning the id.
            for (int i = 0; i < appBean.contactsinfo.length(); i++) {
                JSONObject user = appBean.contactsinfo.getJSONObject(i);
                if (user.getString("userId").equals(userId)) {
                    return user.getString("firstName") + " " + user.getString("last_name");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userId;
    }

    private void postNotification(String title, String text, Intent open, Class<?> replyReceiver) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating the channel again with the same id does not duplicate it, so this runs on
            // each notification.
            manager.createNotificationChannel(new NotificationChannel("chat", "Chat", NotificationManager.IMPORTANCE_DEFAULT));
        }
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The reply text is read back under "text reply" by the receiver.
        PendingIntent reply = PendingIntent.getBroadcast(this, 0, new Intent(this, replyReceiver),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        NotificationCompat.Action action = new NotificationCompat.Action.Builder(R.mipmap.logo36, "Reply", reply)
                .addRemoteInput(new RemoteInput.Builder("text reply").setLabel("Reply").build()).build();
        manager.notify(101, new NotificationCompat.Builder(this, "chat")
                .setSmallIcon(R.mipmap.logo36)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .addAction(action)
                .build());
    }
}
