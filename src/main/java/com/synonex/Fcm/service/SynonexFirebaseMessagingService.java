/*
 * Turns Firebase data messages into Android notifications. onMessageReceived reads the apstype key
 * and copies the keys that type uses into local strings. It hands them to
 * handlingBigTextStyleNotificationData, which picks the activity a tap opens, composes the title,
 * short text and expanded text, and posts one notification under a running id. Chat and
 * missed-call messages are shown only when Foreground says the app is not in the foreground. The
 * static notificationManager must be set by onMessageReceived before either builder method runs.
 * The static ids and the static fields of appBean are state that each message reads or overwrites.
 */
package com.synonex.Fcm.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.synonex.AgileComments;
import com.synonex.BlogComments;
import com.synonex.Constants;
import com.synonex.Copy_Move.Comment_Zone;
import com.synonex.Delegate.Foreground;
import com.synonex.GalleryComments;
import com.synonex.HistoryTaskDetails;
import com.synonex.IdeaComments;
import com.synonex.Notification;
import com.synonex.NotificationConversationActivity;
import com.synonex.R;
import com.synonex.StartUpLogo;
import com.synonex.TaskComments;
import com.synonex.appBean;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service that receives the data payload messages from Firebase and shows them as notifications.
 */
public class SynonexFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = SynonexFirebaseMessagingService.class.getSimpleName();
    Intent notificationIntent;

    /**
     * Rebuilt on every call of the builder methods, so it holds the builder of the latest message;
     * its content intent is the TaskStackBuilder PendingIntent.
     */
    NotificationCompat.Builder summaryNotificationBuilder;
    /**
     * Serves as the suffix of the notification group key, as the channel id (in decimal text), as
     * the request code of the TaskStackBuilder PendingIntent and as the first notification_id
     * extra. As an int static it starts at 0, and this class reads it but does not assign it.
     */
    public static int bundleNotificationId; //bundle id
    /**
     * Advanced once per posted message and used as that notification's id and as the request code
     * of its PendingIntent; the step rule is in the builder methods.
     */
    public static int singleNotificationId; //single notification id
    /**
     * Assigned at the start of onMessageReceived. The builder methods use it for the channel
     * lookup and for notify, so they depend on a message having been received first in this
     * process.
     */
    public static NotificationManager notificationManager;

    /**
     * Runs once per incoming data message and makes at most one call to the handler. No call
     * happens when apstype is absent or unknown, or when a chat or missed-call message arrives
     * while the app is in the foreground.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Log.e(TAG, "Message data payload: " + remoteMessage.getData());
        Log.e(TAG, "Message Notification payload: " + remoteMessage.getNotification());
        // Every field starts as an empty string, so a key the payload omits reaches the handler as
        // "" instead of null. For workspace_act_feed an omitted notiMainSourceId then fails the
        // integer parse, and no notification is posted.
        String apsType = "", notiType = "", description = "", notiId = "";
        String notiActionType = "", notiTimeStamp = "", notiProjectName = "";
        String msgFromUserId = "", notiToUserId = "", notiModuleName = "", notiFromUserName = "", notiSourceId = "";
        String notiProjectId = "", commentTaskStatus = "", commentTaskType = "", commentTaskName = "", notiMainSourceId = "",
                notiMainDescription = "", notiFromMainUserName = "", notiSourcePayload = "";

        if (remoteMessage.getData() != null) {
            try {
                Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());

                Map<String, String> params = new HashMap<String, String>();

                params = remoteMessage.getData();

                apsType = params.get("apstype");
                Log.e(TAG, "Message data Value mapped to Key apstype is:" + apsType);
                // A payload without apstype, or with a value not matched below, ends here without
                // a notification.
                if (apsType != null) {
                    switch (apsType) {
                        case "new_task":

                            // Walks every entry and copies each recognised key into its local;
                            // unrecognised keys are ignored. Entry order does not matter, because
                            // each key sets a different local, and the apstype entry only
                            // reassigns the value already read.
                            Iterator notificationIterator = params.entrySet().iterator();

                            while (notificationIterator.hasNext()) {
                                Map.Entry pair = (Map.Entry) notificationIterator.next();
                                if (pair.getKey().equals("notiProjectId")) {
                                    notiProjectId = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiId")) {
                                    notiId = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiDescription")) {
                                    description = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiSourceId")) {
                                    notiSourceId = pair.getValue().toString();
                                } else if (pair.getKey().equals("apstype")) {
                                    apsType = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiSourcePayload")) {
                                    notiSourcePayload = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiActionType")) {
                                    notiActionType = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiProjectName")) {
                                    notiProjectName = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiTimeStamp")) {
                                    notiTimeStamp = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiToUserId")) {
                                    notiToUserId = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiFromUserId")) {
                                    msgFromUserId = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiModuleName")) {
                                    notiModuleName = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiType")) {
                                    notiType = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiFromUserName")) {
                                    notiFromUserName = pair.getValue().toString();
                                }
                            }

                            // new_task forwards notiSourceId and the JSON notiSourcePayload, from
                            // which the handler reads task_id and task_type; the four trailing
                            // slots are left empty.
                            handlingBigTextStyleNotificationData(apsType, msgFromUserId, description, notiFromUserName, notiType,
                                    notiModuleName, notiProjectName, notiSourceId, notiProjectId, notiSourcePayload,
                                    notiId, "", "", "", "");
                            break;
                        case "new_comment":

                            // Same key set as new_task plus the three notiCommentTask keys, which
                            // the handler shows in the expanded text of Task comments.
                            Iterator notificationIterator1 = params.entrySet().iterator();

                            while (notificationIterator1.hasNext()) {
                                Map.Entry pair = (Map.Entry) notificationIterator1.next();
                                if (pair.getKey().equals("notiProjectId")) {
                                    notiProjectId = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiId")) {
                                    notiId = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiDescription")) {
                                    description = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiSourceId")) {
                                    notiSourceId = pair.getValue().toString();
                                } else if (pair.getKey().equals("apstype")) {
                                    apsType = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiSourcePayload")) {
                                    notiSourcePayload = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiActionType")) {
                                    notiActionType = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiProjectName")) {
                                    notiProjectName = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiTimeStamp")) {
                                    notiTimeStamp = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiToUserId")) {
                                    notiToUserId = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiFromUserId")) {
                                    msgFromUserId = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiModuleName")) {
                                    notiModuleName = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiType")) {
                                    notiType = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiFromUserName")) {
                                    notiFromUserName = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiCommentTaskStatus")) {
                                    commentTaskStatus = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiCommentTaskType")) {
                                    commentTaskType = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiCommentTaskName")) {
                                    commentTaskName = pair.getValue().toString();
                                }
                            }
                            Log.e(TAG, "comment_type----------->" + "");
                            // commentTaskStatus, commentTaskType and commentTaskName land in the
                            // parameters named notiMainSourceId, notiMainDescription and
                            // notiActionType, and the handler reads them under those names; for
                            // example, a status of "Open" appears after "Task Status : ".
                            handlingBigTextStyleNotificationData(apsType, msgFromUserId, description, notiFromUserName, notiType,
                                    notiModuleName, notiProjectName, notiSourceId, notiProjectId, notiSourcePayload,
                                    notiId, commentTaskStatus, commentTaskType, commentTaskName, "");
                            break;
                        case "normal":

                            // normal reads no notiSourcePayload key, so that argument stays "".
                            Iterator notificationIterator2 = params.entrySet().iterator();

                            while (notificationIterator2.hasNext()) {
                                Map.Entry pair = (Map.Entry) notificationIterator2.next();
                                if (pair.getKey().equals("notiProjectId")) {
                                    notiProjectId = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiId")) {
                                    notiId = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiDescription")) {
                                    description = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiSourceId")) {
                                    notiSourceId = pair.getValue().toString();
                                } else if (pair.getKey().equals("apstype")) {
                                    apsType = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiActionType")) {
                                    notiActionType = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiProjectName")) {
                                    notiProjectName = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiTimeStamp")) {
                                    notiTimeStamp = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiToUserId")) {
                                    notiToUserId = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiFromUserId")) {
                                    msgFromUserId = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiModuleName")) {
                                    notiModuleName = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiType")) {
                                    notiType = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiFromUserName")) {
                                    notiFromUserName = pair.getValue().toString();
                                }
                            }

                            // The notiSourceId slot receives notiId, so the notiSourceId extra and
                            // appBean.notiSourceId set for normal messages hold the notification
                            // id. The groupId slot, which feeds the intent's data Uri, holds the
                            // same value.
                            handlingBigTextStyleNotificationData(apsType, msgFromUserId, description, notiFromUserName, notiType,
                                    notiModuleName, notiProjectName, notiId, notiProjectId, notiSourcePayload,
                                    notiId, "", "", "", "");

                            break;
                        case "groupmsg":

                            // Group chat uses its own key names: msg becomes the description and
                            // msgFromUserName the sender, groupName goes to notiModuleName, and
                            // groupId goes to notiId, which the handler places in the data Uri.
                            Iterator groupchatIterator = params.entrySet().iterator();

                            while (groupchatIterator.hasNext()) {
                                Map.Entry pair = (Map.Entry) groupchatIterator.next();
                                if (pair.getKey().equals("apstype")) {
                                    apsType = pair.getValue().toString();
                                } else if (pair.getKey().equals("msgFromUserId")) {
                                    msgFromUserId = pair.getValue().toString();
                                } else if (pair.getKey().equals("msg")) {
                                    description = pair.getValue().toString();
                                } else if (pair.getKey().equals("msgFromUserName")) {
                                    notiFromUserName = pair.getValue().toString();
                                } else if (pair.getKey().equals("msgType")) {
                                    notiType = pair.getValue().toString();
                                } else if (pair.getKey().equals("groupName")) {
                                    notiModuleName = pair.getValue().toString();
                                } else if (pair.getKey().equals("groupId")) {
                                    notiId = pair.getValue().toString();
                                }
                            }

                            Log.e(TAG, "Foreground: " + Foreground.get().isBackground());
                            // The notification is built only when the app is not in the
                            // foreground; in the foreground this message produces nothing here.
                            // The project, source and payload slots are passed empty.
                            if (!Foreground.get().isForeground()) {
                                handlingBigTextStyleNotificationData(apsType, msgFromUserId, description, notiFromUserName, notiType,
                                        notiModuleName, "", "", "", "",
                                        notiId, "", "", "", "");
                            }
                            break;
                        case "personalmsg":

                            // Personal messages have no groupId key. The handler gets
                            // bundleNotificationId as text for the Uri.
                            Iterator singleChatIterator = params.entrySet().iterator();

                            while (singleChatIterator.hasNext()) {
                                Map.Entry pair = (Map.Entry) singleChatIterator.next();
                                if (pair.getKey().equals("apstype")) {
                                    apsType = pair.getValue().toString();
                                } else if (pair.getKey().equals("msgFromUserId")) {
                                    msgFromUserId = pair.getValue().toString();
                                } else if (pair.getKey().equals("msg")) {
                                    description = pair.getValue().toString();
                                } else if (pair.getKey().equals("msgFromUserName")) {
                                    notiFromUserName = pair.getValue().toString();
                                } else if (pair.getKey().equals("msgType")) {
                                    notiType = pair.getValue().toString();
                                } else if (pair.getKey().equals("groupName")) {
                                    notiModuleName = pair.getValue().toString();
                                }
                            }

                            Log.e(TAG, "Foreground: " + Foreground.get().isBackground());
                            // Same foreground rule as group chat. With bundleNotificationId at 0,
                            // the groupId slot receives "0".
                            if (!Foreground.get().isForeground()) {
                                handlingBigTextStyleNotificationData(apsType, msgFromUserId, description, notiFromUserName, notiType,
                                        notiModuleName, "", "", "", "",
                                        String.valueOf(bundleNotificationId), "", "", "", "");
                            }
                            break;
                        case "workspace_act_feed":

                            // Reads the notiMain keys and notiFromMainUserName, which describe the
                            // post being replied to. notiType and notiSourcePayload are not read,
                            // so both reach the handler as "".
                            Iterator wsActionFeedIterator = params.entrySet().iterator();

                            while (wsActionFeedIterator.hasNext()) {
                                Map.Entry pair = (Map.Entry) wsActionFeedIterator.next();
                                if (pair.getKey().equals("notiProjectId")) {
                                    notiProjectId = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiId")) {
                                    notiId = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiDescription")) {
                                    description = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiSourceId")) {
                                    notiSourceId = pair.getValue().toString();
                                } else if (pair.getKey().equals("apstype")) {
                                    apsType = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiActionType")) {
                                    notiActionType = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiProjectName")) {
                                    notiProjectName = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiTimeStamp")) {
                                    notiTimeStamp = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiToUserId")) {
                                    notiToUserId = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiFromUserId")) {
                                    msgFromUserId = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiModuleName")) {
                                    notiModuleName = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiMainSourceId")) {
                                    notiMainSourceId = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiMainDescription")) {
                                    notiMainDescription = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiFromUserName")) {
                                    notiFromUserName = pair.getValue().toString();
                                } else if (pair.getKey().equals("notiFromMainUserName")) {
                                    notiFromMainUserName = pair.getValue().toString();
                                }
                            }

                            // All four trailing slots are passed in declared order.
                            // notiMainSourceId must be numeric text, because the handler parses it
                            // to choose between the reply and new-post layouts.
                            handlingBigTextStyleNotificationData(apsType, msgFromUserId, description, notiFromUserName, notiType,
                                    notiModuleName, notiProjectName, notiSourceId, notiProjectId, notiSourcePayload,
                                    notiId, notiMainSourceId, notiMainDescription, notiActionType, notiFromMainUserName);
                            break;
                        case "missedcall":

                            // Only the caller's id and name are read; the caller id travels in the
                            // msgFromUserId slot.
                            Iterator missedCallIterator = params.entrySet().iterator();

                            while (missedCallIterator.hasNext()) {
                                Map.Entry pair = (Map.Entry) missedCallIterator.next();
                                if (pair.getKey().equals("apstype")) {
                                    apsType = pair.getValue().toString();
                                } else if (pair.getKey().equals("callFromUserId")) {
                                    msgFromUserId = pair.getValue().toString();
                                } else if (pair.getKey().equals("callFromUserName")) {
                                    notiFromUserName = pair.getValue().toString();
                                }
                            }

                            Log.e(TAG, "Foreground: " + Foreground.get().isBackground());
                            // Same foreground rule as chat messages. The handler clears the body,
                            // so the notification shows just "Missed Call from" and the caller's
                            // name.
                            if (!Foreground.get().isForeground()) {
                                handlingBigTextStyleNotificationData(apsType, msgFromUserId, "", notiFromUserName, "",
                                        "", "", "", "", "",
                                        String.valueOf(bundleNotificationId), "", "", "", "");

                            }
                            break;
                        default:
                            break;
                    }

                }
            } catch (JSONException e) {
                // This catch exists because the handler declares JSONException; an exception
                // caught here is printed and the message posts nothing.
                e.printStackTrace();
            }

        }

    }

    /**
     * Builds and posts one notification for every apstype. Several parameter names do not match
     * what callers pass. groupName receives notiModuleName (or groupName for group chat). groupId
     * receives notiId, groupId, or bundleNotificationId as text. For comments, the last three
     * slots hold comment task fields.
     */
    private void handlingBigTextStyleNotificationData(String apstype,
                                                      String msgFromUserId, String msg, String msgFromUserName,
                                                      String msgType, String groupName, String notiProjectName, String notiSourceId,
                                                      String notiProjectId, String notiSourcePayload, String groupId, String notiMainSourceId,
                                                      String notiMainDescription, String notiActionType, String notiFromMainUserName) throws JSONException {
        // This try covers the whole build. A NumberFormatException from the workspace_act_feed
        // parse or a JSONException from the new_comment payload ends the method before notify, so
        // no notification appears for that message.
        try {
            // All messages share one group key, for example "bundle_notification_0" when
            // bundleNotificationId is 0.
            String groupKey = "bundle_notification_" + bundleNotificationId;
            // Stays "" for cases that set no short text, such as missedcall, or normal without a
            // project name.
            String contentText = "";
            String contentTitle;
            Intent intent;

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            PendingIntent resultPendingIntent;
            // When the key autoLoginSynonexEnterprise is absent, it counts as true. Together with
            // the foreground check, it decides whether a tap opens the target screen directly or
            // goes through StartUpLogo.
            SharedPreferences imguserpref = this.getSharedPreferences(Constants.synonex_user_pref, Context.MODE_PRIVATE);

            Log.e(TAG, "apstype: " + apstype);

            // Each case must assign intent, contentTitle and resultPendingIntent, because the code
            // after the switch reads all three. The shape of msg, which becomes the expanded text,
            // also differs per case.
            switch (apstype) {
                case "personalmsg":
                    intent = new Intent(this, StartUpLogo.class);

                    contentTitle = "Message from " + msgFromUserName;
                    // Short text and expanded text differ only in spacing: for msg "hi",
                    // contentText is "Message : hi" and msg becomes "Message :  hi".
                    contentText = "Message : " + msg;

                    msg = "Message :  " + msg;

                    intent.putExtra("toClass", apstype);
                    intent.putExtra("msgFromUserId", msgFromUserId);
                    intent.putExtra("msgFromUserName", msgFromUserName);
                    // appBean.firebaseNotificationIntent is set while the notification is built,
                    // not when it is tapped, so it holds the target of the latest message of any
                    // type.
                    appBean.firebaseNotificationIntent = "SynonexFirebaseMessagingServiceToSingleChat";

                    // For chat, the composed msg is also passed as the notification extra; the
                    // comment, task and workspace cases pass "".
                    intent.putExtra("notification", msg);
                    intent.putExtra("notification_id", bundleNotificationId);
                    // The data Uri carries groupId and the current time in milliseconds. The
                    // changing time makes each intent's data differ, so PendingIntent matching,
                    // which compares data, does not treat two messages as one intent, and
                    // FLAG_UPDATE_CURRENT does not overwrite an earlier notification's extras.
                    intent.setData((new Uri.Builder())
                            .scheme("data")
                            .appendQueryParameter("text", groupId)
                            .appendQueryParameter("time", String.valueOf(System.currentTimeMillis()))
                            .build());

                    // addParentStack puts the manifest-declared parents of StartUpLogo ahead of
                    // intent, which gives the back stack that the TaskStackBuilder PendingIntent
                    // launches; its request code is bundleNotificationId.
                    stackBuilder.addParentStack(StartUpLogo.class);
                    stackBuilder.addNextIntent(intent);
                    resultPendingIntent = stackBuilder.getPendingIntent(bundleNotificationId, PendingIntent.FLAG_UPDATE_CURRENT);
                    break;
                case "groupmsg":
                    intent = new Intent(this, StartUpLogo.class);

                    // The title names the group, for example "Message From Design", and msg is
                    // prefixed with the sender as in "Ann : hi", which is also the short text.
                    contentTitle = "Message From " + groupName;
                    msg = msgFromUserName + " : " + msg;
                    contentText = msg;

                    intent.putExtra("toClass", apstype);
                    intent.putExtra("msgFromUserId", msgFromUserId);
                    intent.putExtra("msgFromUserName", msgFromUserName);
                    // Only group chat puts groupName into the extras; the personal and missed-call
                    // intents carry just the sender fields.
                    intent.putExtra("groupName", groupName);

                    appBean.firebaseNotificationIntent = "SynonexFirebaseMessagingServiceToGroupChat";

                    intent.putExtra("notification", msg);
                    intent.putExtra("notification_id", bundleNotificationId);
                    intent.setData((new Uri.Builder())
                            .scheme("data")
                            .appendQueryParameter("text", groupId)
                            .appendQueryParameter("time", String.valueOf(System.currentTimeMillis()))
                            .build());

                    stackBuilder.addParentStack(StartUpLogo.class);
                    stackBuilder.addNextIntent(intent);
                    resultPendingIntent = stackBuilder.getPendingIntent(bundleNotificationId, PendingIntent.FLAG_UPDATE_CURRENT);
                    break;
                case "missedcall":
                    intent = new Intent(this, StartUpLogo.class);

                    contentTitle = "Missed Call from " + msgFromUserName;
                    // msg is cleared and contentText stays "", so only the title shows.
                    msg = "";

                    intent.putExtra("toClass", apstype);
                    intent.putExtra("msgFromUserId", msgFromUserId);
                    intent.putExtra("msgFromUserName", msgFromUserName);
                    appBean.firebaseNotificationIntent = "SynonexFirebaseMessagingServiceToSingleChat";

                    intent.putExtra("notification", msg);
                    intent.putExtra("notification_id", bundleNotificationId);
                    intent.setData((new Uri.Builder())
                            .scheme("data")
                            .appendQueryParameter("text", groupId)
                            .appendQueryParameter("time", String.valueOf(System.currentTimeMillis()))
                            .build());

                    stackBuilder.addParentStack(StartUpLogo.class);
                    stackBuilder.addNextIntent(intent);
                    resultPendingIntent = stackBuilder.getPendingIntent(bundleNotificationId, PendingIntent.FLAG_UPDATE_CURRENT);
                    break;
                case "normal":
                    // With the app in the foreground and autoLoginSynonexEnterprise true or
                    // absent, a tap opens Notification directly, and FLAG_ACTIVITY_CLEAR_TOP
                    // clears activities above an existing instance. Otherwise the tap goes through
                    // StartUpLogo.
                    if (Foreground.get().isForeground() && imguserpref.getBoolean("autoLoginSynonexEnterprise", true)) {
                        intent = new Intent(this, Notification.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        stackBuilder.addParentStack(Notification.class);
                    } else {
                        intent = new Intent(this, StartUpLogo.class);
                        stackBuilder.addParentStack(StartUpLogo.class);
                    }
                    intent.putExtra("notification", "");
                    intent.putExtra("notification_id", bundleNotificationId);
                    intent.setData((new Uri.Builder())
                            .scheme("data")
                            .appendQueryParameter("text", groupId)
                            .appendQueryParameter("time", String.valueOf(System.currentTimeMillis()))
                            .build());

                    stackBuilder.addNextIntent(intent);
                    resultPendingIntent = stackBuilder.getPendingIntent(bundleNotificationId, PendingIntent.FLAG_UPDATE_CURRENT);

                    // For normal messages groupName is the payload's notiModuleName, for example
                    // "Task Created by Ann". The expanded text stays the raw description, with no
                    // workspace line added.
                    contentTitle = groupName + " Created by " + msgFromUserName;

                    if (notiProjectName != null && !notiProjectName.equals("")) {
                        contentText = "Workspace :  " + notiProjectName;

                    }

                    // These extras are added after the stack PendingIntent is created, so they are
                    // set in time for the PendingIntent built from intent after the switch.
                    intent.putExtra("toClass", apstype);
                    intent.putExtra("msgFromUserId", msgFromUserId);
                    intent.putExtra("msgFromUserName", msgFromUserName);
                    intent.putExtra("notiProjectId", notiProjectId);
                    intent.putExtra("notiSourceId", notiSourceId);
                    intent.putExtra("notiProjectName", notiProjectName);

                    // appBean holds the latest normal message's fields; each later message of this
                    // type overwrites them.
                    appBean.msgFromUserId = msgFromUserId;
                    appBean.msgFromUserName = msgFromUserName;
                    appBean.notiProjectId = notiProjectId;
                    appBean.notiSourceId = notiSourceId;
                    appBean.notiProjectName = notiProjectName;
                    appBean.firebaseNotificationIntent = "SynonexFirebaseMessagingServiceToNotification";
                    break;
                case "new_comment":
                    // Parsed before any routing. An empty or non-JSON notiSourcePayload throws
                    // here, the outer catch ends the method, and no comment notification is
                    // posted.
                    JSONObject commentNotificationPayload = new JSONObject(notiSourcePayload);
                    if (Foreground.get().isForeground() && imguserpref.getBoolean("autoLoginSynonexEnterprise", true)) {

                        Log.e(TAG, "groupName isForeground --> " + groupName);

                        // groupName is the payload's notiModuleName. Values other than Task, Blog,
                        // Photo, Epic and Idea, including "", fall to the default case, a
                        // StartUpLogo intent with no extras.
                        switch (groupName) {
                            case "Task":
                                // This getString sits outside the inner try, so a payload without
                                // comment_type ends the whole method through the outer catch.
                                Log.e(TAG, "comment_type in is Foreground  --> " + commentNotificationPayload.getString("comment_type"));
                                // A comment_type of "task_comment" opens Comment_Zone; any other
                                // value opens TaskComments.
                                if (commentNotificationPayload.getString("comment_type").equals("task_comment")) {
                                    Log.e(TAG, "comment_type inside commentzone  --> " + commentNotificationPayload.getString("comment_type"));
                                    intent = new Intent(this, Comment_Zone.class);
                                    stackBuilder.addParentStack(Comment_Zone.class);
                                } else {
                                    Log.e(TAG, "comment_type inside taskzone  --> " + commentNotificationPayload.getString("comment_type"));
                                    intent = new Intent(this, TaskComments.class);
                                    stackBuilder.addParentStack(TaskComments.class);
                                }
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                intent.putExtra("notification", "");
                                intent.putExtra("notification_id", bundleNotificationId);
                                intent.putExtra("toClass", apstype);
                                // The crossed names match the caller's slots: notiMainDescription
                                // carries commentTaskType and notiMainSourceId carries
                                // commentTaskStatus, so each extra receives the value its key
                                // names.
                                intent.putExtra("notiCommentTaskType", notiMainDescription);
                                intent.putExtra("notiCommentTaskStatus", notiMainSourceId);
                                try {
                                    if (commentNotificationPayload.getString("comment_type").equals("task_comment")) {
                                        appBean.firebaseNotificationIntent = "SynonexFirebaseMessagingServiceToComment_Zone";
                                    } else {
                                        appBean.firebaseNotificationIntent = "SynonexFirebaseMessagingServiceToTask";
                                    }
                                    // Parses the payload again and copies comment_source_id to
                                    // appBean.tasks_id and comment_main_source_id to
                                    // appBean.notiProjectId. A missing key stops the copying, but
                                    // the notification is still posted.
                                    JSONObject jsonObj = new JSONObject(notiSourcePayload);
                                    appBean.tasks_id = (jsonObj.getString("comment_source_id"));
                                    appBean.notiProjectId = (jsonObj.getString("comment_main_source_id"));
                                    appBean.taskCommentUserId = msgFromUserId;

                                    appBean.commentuser = msgFromUserName;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                break;
                            case "Blog":
                                intent = new Intent(this, BlogComments.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                stackBuilder.addParentStack(BlogComments.class);

                                intent.putExtra("notification", "");
                                intent.putExtra("notification_id", bundleNotificationId);
                                intent.putExtra("toClass", apstype);
                                try {

                                    appBean.firebaseNotificationIntent = "SynonexFirebaseMessagingServiceToBlogComments";

                                    JSONObject jsonObj = new JSONObject(notiSourcePayload);

                                    // comment_main_source_id is stored as the blog id and
                                    // comment_source_id as the article id.
                                    appBean.selectedBlogId = (jsonObj.getString("comment_main_source_id"));
                                    appBean.selectedBlogArticleId = (jsonObj.getString("comment_source_id"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "Photo":
                                intent = new Intent(this, GalleryComments.class);
                                stackBuilder.addParentStack(GalleryComments.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                intent.putExtra("notification", "");
                                intent.putExtra("notification_id", bundleNotificationId);
                                try {
                                    appBean.firebaseNotificationIntent = "SynonexFirebaseMessagingServiceToGalleryComments";
                                    JSONObject jsonObj = new JSONObject(notiSourcePayload);
                                    // A missing key stops at its getString, so later extras,
                                    // including toClass, and the appBean fields are left unset
                                    // while the notification is still built; photoUrl is set to
                                    // "".
                                    intent.putExtra("photoId", jsonObj.getString("comment_source_id"));
                                    intent.putExtra("photoUrl", "");
                                    intent.putExtra("albumId", jsonObj.getString("comment_main_source_id"));
                                    intent.putExtra("albumDesc", jsonObj.getString("comment_desc"));
                                    intent.putExtra("toClass", apstype);

                                    appBean.notiProjectId = (jsonObj.getString("comment_main_source_id"));
                                    appBean.notiSourceId = (jsonObj.getString("comment_source_id"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "Epic":
                                intent = new Intent(this, AgileComments.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                stackBuilder.addParentStack(AgileComments.class);

                                // appBean.firebaseNotificationIntent is set before parsing here,
                                // so it changes even when the payload lacks the keys below.
                                appBean.firebaseNotificationIntent = "SynonexFirebaseMessagingServiceToAgileComments";
                                intent.putExtra("notification", "");
                                intent.putExtra("notification_id", bundleNotificationId);
                                try {
                                    JSONObject jsonObj = new JSONObject(notiSourcePayload);

                                    intent.putExtra("epicStoryId", jsonObj.getString("comment_source_id"));
                                    intent.putExtra("id", "");
                                    // The title extra carries comment_project_id, and the id extra
                                    // is "".
                                    intent.putExtra("title", jsonObj.getString("comment_project_id"));
                                    intent.putExtra("toClass", apstype);

                                    intent.putExtra("comment_source_id", jsonObj.getString("comment_source_id"));
                                    intent.putExtra("comment_project_id", jsonObj.getString("comment_project_id"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "Idea":
                                intent = new Intent(this, IdeaComments.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                stackBuilder.addParentStack(IdeaComments.class);

                                intent.putExtra("notification", "");
                                intent.putExtra("notification_id", bundleNotificationId);
                                intent.putExtra("toClass", apstype);

                                appBean.firebaseNotificationIntent = "SynonexFirebaseMessagingServiceToIdeaComments";
                                try {
                                    JSONObject jsonObj = new JSONObject(notiSourcePayload);

                                    // The same two payload keys go both to appBean and to the
                                    // extras; Idea uses comment_project_id, whereas Task and Blog
                                    // use comment_main_source_id.
                                    appBean.notiSourceId = (jsonObj.getString("comment_source_id"));
                                    appBean.notiProjectId = (jsonObj.getString("comment_project_id"));


                                    intent.putExtra("comment_source_id", jsonObj.getString("comment_source_id"));
                                    intent.putExtra("comment_project_id", jsonObj.getString("comment_project_id"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                intent = new Intent(this, StartUpLogo.class);
                                stackBuilder.addParentStack(StartUpLogo.class);
                                break;
                        }

                        // The Uri and PendingIntent steps below are shared by all foreground
                        // comment branches and run after the inner switch has picked the activity.
                        intent.setData((new Uri.Builder())
                                .scheme("data")
                                .appendQueryParameter("text", groupId)
                                .appendQueryParameter("time", String.valueOf(System.currentTimeMillis()))
                                .build());
                        stackBuilder.addNextIntent(intent);
                        resultPendingIntent = stackBuilder.getPendingIntent(bundleNotificationId, PendingIntent.FLAG_UPDATE_CURRENT);

                    } else {
                        System.out.println("groupName isBackground --> " + groupName);
                        // When the app is in the background or auto-login is off, StartUpLogo
                        // receives the raw payload, groupName and comment_type as extras, so this
                        // data reaches the started activity through the intent rather than through
                        // appBean.
                        intent = new Intent(this, StartUpLogo.class);
                        intent.putExtra("notification", "");
                        intent.putExtra("notification_id", bundleNotificationId);
                        intent.putExtra("toClass", apstype);
                        intent.putExtra("msgFromUserId", msgFromUserId);
                        intent.putExtra("msgFromUserName", msgFromUserName);

                        intent.putExtra("notiProjectId", notiProjectId);
                        intent.putExtra("notiSourceId", notiSourceId);
                        intent.putExtra("notiProjectName", notiProjectName);

                        intent.putExtra("notiSourcePayload", notiSourcePayload);
                        intent.putExtra("groupName", groupName);

                        // Another getString outside the inner try: without comment_type the method
                        // ends here with nothing posted.
                        intent.putExtra("comment_type", commentNotificationPayload.getString("comment_type"));

                        intent.setData((new Uri.Builder())
                                .scheme("data")
                                .appendQueryParameter("text", groupId)
                                .appendQueryParameter("time", String.valueOf(System.currentTimeMillis()))
                                .build());

                        stackBuilder.addParentStack(StartUpLogo.class);
                        stackBuilder.addNextIntent(intent);
                        resultPendingIntent = stackBuilder.getPendingIntent(bundleNotificationId, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    // Task comments get a layered body. With type "Bug", name "Login", status
                    // "Open" and comment "done", the short text is "Bug : Login". The expanded
                    // text is "Bug : Login", then "Task Status : Open", then "Comment : done" on
                    // separate lines. Other modules show the raw comment under a title such as
                    // "Blog Comment by Ann".
                    if (groupName.equals("Task")) {
                        contentTitle = groupName + " Comment from " + msgFromUserName;
                        String taskStatus = notiMainDescription + " : " + notiActionType;
                        msg = taskStatus + "\nTask Status : " + notiMainSourceId + "\nComment : " + msg;

                        contentText = taskStatus;
                    } else {
                        contentTitle = groupName + " Comment by " + msgFromUserName;
                        contentText = msg;

                    }

                    break;
                case "workspace_act_feed":
                    // Foreground with auto-login opens NotificationConversationActivity directly;
                    // otherwise the tap goes through StartUpLogo.
                    if (Foreground.get().isForeground() && imguserpref.getBoolean("autoLoginSynonexEnterprise", true)) {
                        intent = new Intent(this, NotificationConversationActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        stackBuilder.addParentStack(NotificationConversationActivity.class);
                    } else {
                        intent = new Intent(this, StartUpLogo.class);
                        stackBuilder.addParentStack(StartUpLogo.class);
                    }
                    intent.putExtra("notification", "");
                    intent.putExtra("notification_id", bundleNotificationId);
                    intent.setData((new Uri.Builder())
                            .scheme("data")
                            .appendQueryParameter("text", groupId)
                            .appendQueryParameter("time", String.valueOf(System.currentTimeMillis()))
                            .build());

                    stackBuilder.addNextIntent(intent);
                    resultPendingIntent = stackBuilder.getPendingIntent(bundleNotificationId, PendingIntent.FLAG_UPDATE_CURRENT);

                    // A positive notiMainSourceId marks a reply. Take "12" with project "Alpha",
                    // main author "Ann", main text "Kickoff" and reply "Agreed": the expanded text
                    // is "Workspace :  Alpha", then "Main(Ann) : Kickoff", a blank line, and
                    // "Reply : Agreed". "0" or a negative value keeps the plain layout.
                    // Non-numeric text throws NumberFormatException, and nothing is posted.
                    if (Integer.valueOf(notiMainSourceId.trim()) > 0) {
                        contentTitle = notiActionType + " " + msgFromUserName;
                        if (notiProjectName != null && !notiProjectName.equals("")) {
                            contentText = "Workspace :  " + notiProjectName;
                            msg = "Workspace :  " + notiProjectName + "\n" + "Main(" + notiFromMainUserName + ") : " + notiMainDescription + "\n\nReply : " + msg;
                        } else {
                            // Without a project name the reply layout drops the workspace line and
                            // writes "Main (Ann) : Kickoff", with a space before the parenthesis.
                            msg = "Main (" + notiFromMainUserName + ") : " + notiMainDescription + "\n\nReply : " + msg;
                        }
                    } else {
                        contentTitle = notiActionType + " " + msgFromUserName;
                        if (notiProjectName != null && !notiProjectName.equals("")) {
                            contentText = "Workspace :  " + notiProjectName;
                            msg = "Workspace :  " + notiProjectName + "\n" + msg;
                        }
                    }

                    intent.putExtra("toClass", apstype);
                    intent.putExtra("msgFromUserId", msgFromUserId);
                    intent.putExtra("msgFromUserName", msgFromUserName);
                    intent.putExtra("notiProjectId", notiProjectId);
                    intent.putExtra("notiSourceId", notiSourceId);
                    intent.putExtra("notiProjectName", notiProjectName);

                    // As with normal messages, appBean keeps only the latest workspace_act_feed
                    // values.
                    appBean.msgFromUserId = msgFromUserId;
                    appBean.msgFromUserName = msgFromUserName;
                    appBean.notiProjectId = notiProjectId;
                    appBean.notiSourceId = notiSourceId;
                    appBean.notiProjectName = notiProjectName;
                    appBean.firebaseNotificationIntent = "SynonexFirebaseMessagingServiceToNotificationConversationActivity";
                    break;
                case "new_task":

                    if (Foreground.get().isForeground() && imguserpref.getBoolean("autoLoginSynonexEnterprise", true)) {
                        intent = new Intent(this, HistoryTaskDetails.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        stackBuilder.addParentStack(HistoryTaskDetails.class);
                    } else {
                        intent = new Intent(this, StartUpLogo.class);
                        stackBuilder.addParentStack(StartUpLogo.class);

                    }
                    intent.putExtra("notification", "");
                    intent.putExtra("notification_id", bundleNotificationId);
                    intent.setData((new Uri.Builder())
                            .scheme("data")
                            .appendQueryParameter("text", groupId)
                            .appendQueryParameter("time", String.valueOf(System.currentTimeMillis()))
                            .build());

                    stackBuilder.addNextIntent(intent);
                    resultPendingIntent = stackBuilder.getPendingIntent(bundleNotificationId, PendingIntent.FLAG_UPDATE_CURRENT);
                    try {
                        // from and tasks_type are cleared before parsing, so a payload that fails
                        // to parse leaves them empty. Unlike new_comment, a bad payload here does
                        // not stop the notification from posting.
                        appBean.from = "";
                        appBean.tasks_type = "";
                        JSONObject jsonObj = new JSONObject(notiSourcePayload);
                        appBean.tasks_id = (jsonObj.getString("task_id"));
                        appBean.tasks_type = (jsonObj.getString("task_type"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // For example, module "Task" and sender "Ann" give "Task Created by Ann". With
                    // project "Alpha", the short text is "Workspace :  Alpha" and that line is put
                    // in front of the description.
                    contentTitle = groupName + " Created by " + msgFromUserName;
                    if (notiProjectName != null && !notiProjectName.equals("")) {
                        contentText = "Workspace :  " + notiProjectName;
                        msg = "Workspace :  " + notiProjectName + "\n" + msg;
                    }

                    intent.putExtra("toClass", apstype);
                    intent.putExtra("msgFromUserId", msgFromUserId);
                    intent.putExtra("msgFromUserName", msgFromUserName);
                    intent.putExtra("notiProjectId", notiProjectId);
                    intent.putExtra("notiSourceId", notiSourceId);
                    intent.putExtra("notiProjectName", notiProjectName);
                    // The raw JSON payload also travels in the extras alongside the appBean task
                    // fields.
                    intent.putExtra("notiSourcePayload", notiSourcePayload);

                    break;
                default:
                    // Any other apstype opens StartUpLogo with an empty title and body.
                    intent = new Intent(this, StartUpLogo.class);
                    intent.putExtra("notification", "");
                    intent.putExtra("notification_id", bundleNotificationId);
                    intent.setData((new Uri.Builder())
                            .scheme("data")
                            .appendQueryParameter("text", groupId)
                            .appendQueryParameter("time", String.valueOf(System.currentTimeMillis()))
                            .build());

                    stackBuilder.addParentStack(StartUpLogo.class);
                    stackBuilder.addNextIntent(intent);
                    resultPendingIntent = stackBuilder.getPendingIntent(bundleNotificationId, PendingIntent.FLAG_UPDATE_CURRENT);
                    msg = "";
                    contentTitle = "";
                    break;
            }

            // The launcher icon is decoded here and used as the large icon on the notification.
            Bitmap notificationBitMapLogo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_menu);
            // On Android O and later a notification shows only if its channel exists. The channel
            // id is the decimal text of bundleNotificationId, "0" when it is 0, and the builders
            // below use the same id.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // Every message uses the one channel bundleNotificationId names, created the first
                // time it is needed. Both calls use the same id.
                NotificationChannel notificationChannel = notificationManager.getNotificationChannel(String.valueOf(bundleNotificationId));
                if (notificationChannel == null) {
                    NotificationChannel noticChannel = new NotificationChannel(String.valueOf(bundleNotificationId), "bundle_channel_name", NotificationManager.IMPORTANCE_LOW);
                    notificationManager.createNotificationChannel(noticChannel);
                    NotificationChannel singalChanel = new NotificationChannel(String.valueOf(bundleNotificationId), "channel_name", NotificationManager.IMPORTANCE_DEFAULT);
                    notificationManager.createNotificationChannel(singalChanel);

                }
            }
            // Built with the TaskStackBuilder PendingIntent and kept in the field; the
            // notification posted below is notBuilders. On O and later the channel's settings, not
            // setSound, setDefaults or setPriority, decide sound and importance.
            summaryNotificationBuilder = (new NotificationCompat.Builder(this, String.valueOf(bundleNotificationId))).

                    setGroup(groupKey)
                    .

                            setContentTitle
                                    (contentTitle)
                    .

                            setContentText
                                    (contentText).

                    setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(contentTitle).bigText(msg))
                    .

                            setLargeIcon(notificationBitMapLogo)
                    .

                            setSmallIcon(R.mipmap.logo36)
                    .setDefaults(NotificationCompat.DEFAULT_SOUND)
                    .

                            setSound(Uri.parse("android.resource://" + getBaseContext().getPackageName() + "/" + R.raw.facebook_message))
                    .

                            setPriority(NotificationCompat.PRIORITY_HIGH).

                    setGroupSummary(true)
                    .
                            setContentIntent(resultPendingIntent);

            // Moves to the next per-message id and skips the group's id. With both fields at 0,
            // the first message gets 1, then 2, 3 and so on, so each message posts under a new id
            // instead of replacing the previous one.
            if (singleNotificationId == bundleNotificationId) {
                singleNotificationId = (bundleNotificationId + 1);
            } else {
                singleNotificationId = singleNotificationId + 1;
            }

            // The intent now carries the per-message id, so the activity opened from the posted
            // notification receives, for example, 1 for the first message instead of
            // bundleNotificationId.
            intent.putExtra("notification_id", singleNotificationId);


            // This PendingIntent launches intent alone, without the parent stack, and uses
            // singleNotificationId as its request code; a tap on the posted notification fires it.
            PendingIntent resultPendingIntents = PendingIntent.getActivity(this, singleNotificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Same content as the summary builder except for the content intent; it too is marked
            // as the group summary for groupKey.
            NotificationCompat.Builder notBuilders = (new NotificationCompat.Builder(this, String.valueOf(bundleNotificationId))).

                    setGroup(groupKey)
                    .

                            setContentTitle
                                    (contentTitle)
                    .

                            setContentText
                                    (contentText).

                    setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(contentTitle).bigText(msg))
                    .

                            setLargeIcon(notificationBitMapLogo)
                    .

                            setSmallIcon(R.mipmap.logo36)
                    .setDefaults(NotificationCompat.DEFAULT_SOUND)
                    .

                            setSound(Uri.parse("android.resource://" + getBaseContext().getPackageName() + "/" + R.raw.facebook_message))
                    .

                            setPriority(NotificationCompat.PRIORITY_HIGH).

                    setGroupSummary(true)
                    .
                            setContentIntent(resultPendingIntents);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The per-message notification is posted under singleNotificationId.
                notificationManager.notify(singleNotificationId, notBuilders.build());
            } else {
                notificationManager.notify(singleNotificationId, notBuilders.build());
            }
        } catch (NumberFormatException e) {
            // A NumberFormatException or JSONException is printed, and the message posts nothing.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a workspace-style notification for whatever apstype it is given. It opens
     * NotificationConversationActivity or StartUpLogo, and it lays out reply or new-post text
     * according to notiMainSourceId. On Android O and later it posts the summary builder under
     * bundleNotificationId, so each new notification replaces the last; before O it posts
     * notBuilders under the advancing singleNotificationId.
     */
    private void handlingBigTextStyleNotificationData1(String apstype,
                                                       String msgFromUserId, String msg, String msgFromUserName,
                                                       String msgType, String groupName, String notiProjectName, String notiSourceId,
                                                       String notiProjectId, String notiSourcePayload, String groupId, String notiMainSourceId,
                                                       String notiMainDescription, String notiActionType) {
        String groupKey = "bundle_notification_" + bundleNotificationId;
        String contentText;
        String contentTitle;
        Intent intent;

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        PendingIntent resultPendingIntent;
        SharedPreferences imguserpref = this.getSharedPreferences(Constants.synonex_user_pref, Context.MODE_PRIVATE);

        // Same foreground and auto-login rule as the main handler's workspace case.
        if (Foreground.get().isForeground() && imguserpref.getBoolean("autoLoginSynonexEnterprise", true)) {
            intent = new Intent(this, NotificationConversationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            stackBuilder.addParentStack(NotificationConversationActivity.class);
        } else {
            intent = new Intent(this, StartUpLogo.class);
            stackBuilder.addParentStack(StartUpLogo.class);

        }
        // Unlike the main handler's workspace case, every extra is put before the stack
        // PendingIntent is created.
        intent.putExtra("notification", "");
        intent.putExtra("notification_id", bundleNotificationId);
        intent.putExtra("toClass", apstype);
        intent.putExtra("msgFromUserId", msgFromUserId);
        intent.putExtra("msgFromUserName", msgFromUserName);
        intent.putExtra("notiProjectId", notiProjectId);
        intent.putExtra("notiSourceId", notiSourceId);
        intent.putExtra("notiProjectName", notiProjectName);
        intent.setData((new Uri.Builder())
                .scheme("data")
                .appendQueryParameter("text", groupId)
                .appendQueryParameter("time", String.valueOf(System.currentTimeMillis()))
                .build());

        stackBuilder.addNextIntent(intent);
        resultPendingIntent = stackBuilder.getPendingIntent(bundleNotificationId, PendingIntent.FLAG_UPDATE_CURRENT);


        // Parsed without a local catch, so non-numeric notiMainSourceId, including "", propagates
        // NumberFormatException to the caller. A positive value gives a title like "Reply Idea
        // from Ann" for groupName "Idea"; otherwise the title is "Ann Created Idea".
        if (Integer.valueOf(notiMainSourceId.trim()) > 0) {
            contentTitle = "Reply " + groupName + " from " + msgFromUserName;
            if (notiProjectName != null && !notiProjectName.equals("")) {
                // Here the main line omits the author, as in "Main : Kickoff". contentText is set
                // on every path and is "" without a project name.
                msg = "Workspace :  " + notiProjectName + "\nMain : " + notiMainDescription + "\n\nReply : " + msg;
                contentText = "Workspace :  " + notiProjectName;
            } else {
                msg = "Main : " + notiMainDescription + "\n\nReply : " + msg;
                contentText = "";
            }
        } else {
            contentTitle = msgFromUserName + " Created " + groupName;
            if (notiProjectName != null && !notiProjectName.equals("")) {
                msg = "Workspace :  " + notiProjectName + "\n" + msg;
                contentText = "Workspace :  " + notiProjectName;
            } else {
                contentText = "";
            }
        }

        appBean.msgFromUserId = msgFromUserId;
        appBean.msgFromUserName = msgFromUserName;
        appBean.notiProjectId = notiProjectId;
        appBean.notiSourceId = notiSourceId;
        appBean.notiProjectName = notiProjectName;
        appBean.firebaseNotificationIntent = "SynonexFirebaseMessagingServiceToNotificationConversationActivity";

        Bitmap notificationBitMapLogo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_menu);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Same channel setup as the main handler, keyed by the decimal text of
            // bundleNotificationId.
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(String.valueOf(bundleNotificationId));
            if (notificationChannel == null) {
                NotificationChannel noticChannel = new NotificationChannel(String.valueOf(bundleNotificationId), "bundle_channel_name", NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(noticChannel);
                NotificationChannel singalChanel = new NotificationChannel(String.valueOf(bundleNotificationId), "channel_name", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(singalChanel);

            }
        }
        // Posted by this method on O and later, with the TaskStackBuilder intent that launches the
        // parent stack.
        summaryNotificationBuilder = (new NotificationCompat.Builder(this, String.valueOf(bundleNotificationId))).

                setGroup(groupKey)
                .

                        setContentTitle
                                (contentTitle)
                .

                        setContentText
                                (contentText).

                setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(contentTitle).bigText(msg))
                .

                        setLargeIcon(notificationBitMapLogo)
                .

                        setSmallIcon(R.mipmap.logo36)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .

                        setSound(Uri.parse("android.resource://" + getBaseContext().getPackageName() + "/" + R.raw.facebook_message))
                .

                        setPriority(NotificationCompat.PRIORITY_HIGH).

                setGroupSummary(true)
                .
                        setContentIntent(resultPendingIntent);

        // Same id step as the main handler: 0 and 0 give 1, and later calls give 2, 3 and so on.
        if (singleNotificationId == bundleNotificationId) {
            singleNotificationId = (bundleNotificationId + 1);
        } else {
            singleNotificationId = singleNotificationId + 1;
        }


        PendingIntent resultPendingIntents;
        // On O and later the intent carries bundleNotificationId, matching the id posted below;
        // before O it carries the per-message id. appBean.notificationId records the same value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appBean.notificationId = bundleNotificationId;
            intent.putExtra("notification_id", bundleNotificationId);

        } else {
            intent.putExtra("notification_id", singleNotificationId);
            appBean.notificationId = singleNotificationId;
        }
        // The request code is singleNotificationId on all versions; this PendingIntent belongs to
        // notBuilders, which is the notification posted before O.
        resultPendingIntents = PendingIntent.getActivity(this, singleNotificationId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notBuilders = (new NotificationCompat.Builder(this, String.valueOf(bundleNotificationId))).

                setGroup(groupKey)
                .

                        setContentTitle
                                (contentTitle)
                .

                        setContentText
                                (contentText).

                setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(contentTitle).bigText(msg))
                .

                        setLargeIcon(notificationBitMapLogo)
                .

                        setSmallIcon(R.mipmap.logo36)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .

                        setSound(Uri.parse("android.resource://" + getBaseContext().getPackageName() + "/" + R.raw.facebook_message))
                .

                        setPriority(NotificationCompat.PRIORITY_HIGH).

                setGroupSummary(true)
                .
                        setContentIntent(resultPendingIntents);

        // On O and later every call posts under the same bundleNotificationId, so the latest
        // replaces the previous one. Before O each call adds a new notification under a fresh
        // singleNotificationId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appBean.notificationId = bundleNotificationId;
            notificationManager.notify(bundleNotificationId, summaryNotificationBuilder.build());
        } else {
            appBean.notificationId = singleNotificationId;
            notificationManager.notify(singleNotificationId, notBuilders.build());
        }

    }

    /**
     * Returns "" when notiMainSourceId parses to a positive number; otherwise it returns mainTitle
     * unchanged. "5" gives "" and "0" gives mainTitle. Non-numeric text, including "", throws
     * NumberFormatException to the caller.
     */
    private CharSequence addTitle(String notiMainSourceId, String mainTitle) {
        if (Integer.valueOf(notiMainSourceId.trim()) > 0) {
            mainTitle = "";
            return mainTitle;
        } else {
            return mainTitle;
        }
    }

    /**
     * Builds a reply label when notiMainSourceId is positive: "7" with module "Idea" and sender
     * "Ann" gives "Reply Idea from Ann". Otherwise it returns onlyFrom. Reassigning the onlyFrom
     * parameter changes nothing outside this method, so callers see only the return value.
     * Non-numeric input throws NumberFormatException.
     */
    private CharSequence addFrom(String notiMainSourceId, String onlyFrom, String notiModuleName, String msgFromUserName) {
        String moduleFrom = "";
        if (Integer.valueOf(notiMainSourceId.trim()) > 0) {
            moduleFrom = "Reply " + notiModuleName + " from " + msgFromUserName;
            onlyFrom = moduleFrom;
            return onlyFrom;
        } else {
            return onlyFrom;
        }
    }

}
