/*
 * Shows one group chat room: it picks the group id and name from the launching intent's extras or
 * from MessageDelegate, joins the matching XMPP multi-user chat room through Smack, and loads the
 * participant names and the message history by HTTP POST to the ChatAuth endpoint. Thirteen
 * parallel ArrayLists hold the messages, and one index across all of them describes one message.
 * Sending, receiving, loading the first page and loading older pages all append or insert into
 * every list before the list is redrawn. Sent text goes to the room through groupMuc and is then
 * saved to the server by saveUserMessage. Received room messages enter through the public
 * setListAdapterFromDelegate and are redrawn on the main thread, while pull-to-refresh fetches
 * older pages in steps of 20.
 */
package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.Delegate.MessageDelegate;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.CircleTransform;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.UtilCollections;
import com.synonex.services.toastProvider;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatException;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.EntityJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * An activity that also acts as its own pull-to-refresh listener and its own connectivity
 * listener. Its static fields are shared by every instance, so a second opening overwrites the
 * group that a first one was showing.
 */
public class GroupChat extends Activity implements SwipeRefreshLayout.OnRefreshListener, ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Attached to the Create button of the dialog built in onCreateDialog.
     */
    private View.OnClickListener dialogAddGroupButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Set at the start of onCreate and cleared in onDestroy, so anything reading it statically
     * gets null once the screen is destroyed.
     */
    public static GroupChat groupChatContext;
    /**
     * The room id. It forms the MUC JID and is sent as the groupId or mucId parameter of every
     * server request made here.
     */
    public static String groupId = "";
    public static String groupName = "";
    /**
     * Compared with appBean.roomid in setListAdapterFromDelegate to decide whether the incoming
     * tone plays. Every branch that sets it, except chatGrp, uses the group id.
     */
    public static String idofuser = "";
    /**
     * Parsed from appBean.contactsinfo only when the screen is opened with naviFrom "chatGrp".
     */
    public static JSONArray userJSONStrings;
    private ListView chatList;
    public EfficientAdapter ea;
    /**
     * Maps a numeric user id to "firstName last_name". It is static and never cleared here, so
     * entries pile up across openings, and a repeated id keeps the last name seen.
     */
    public static HashMap<Integer, String> hmap = new HashMap<Integer, String>();
    public ImageView cancel;
    ImageView audio;
    public ImageView camera_new;
    public ImageView send;
    String sender;
    String value;
    MediaPlayer mp;
    EditText msgText;
    TextView replyfeed;
    TextView text1, time;
    ImageView groupHeader;
    TextView gName;
    RelativeLayout reply, rl;
    ImageView imgView, video;
    TextView status_check;
    SKLoader toPass;
    SKLoader imageLoader;
    ProgressBar progressBar;
    /**
     * Parallel per-message lists: element i of each list belongs to the same message, so every add
     * must touch all thirteen lists or later rows pair the wrong data. onResume clears them all
     * together.
     */
    ArrayList<String> recordedData, callTypeList, duration, msgId, msgData, msgTimeStamp, msgDataFrom, ioType, msgType, senderName, filePath, hlightData, eventText;
    private Bundle extras;
    /**
     * Passed to the adapter and never changed from 0 here.
     */
    int packet1 = 0;
    public static SharedPreferences appPrefs;
    /**
     * Assigned only when a connection exists while the screen is set up, or again in onNewIntent.
     * sendMessage calls createMessage on it before any check.
     */
    MultiUserChat groupMuc;
    String owner_name = "";
    String fromuser = "";
    /**
     * extensionToSend is the file extension of appBean.lighttpdPath, appended to the room
     * nickname. serverDomainGc is picked per send in sendMessage.
     */
    String extensionToSend = "", serverDomainGc = "", userArray = "", messages = null;
    /**
     * Shared reply slot written by getChatMessages, saveUserMessage and getChatMessagesOnScroll. A
     * failed request leaves the previous reply in place.
     */
    String ResponseResult = "";
    String fromName = null;
    Dialog dialog = null;
    EditText dialogTextBox = null;
    Button dialogCreateGroupButton = null;
    ProgressDialog progressDialog = null;
    /**
     * Created while the activity is constructed on the main thread, so the Runnables posted to it
     * run on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Registered with the MUC manager after each join attempt and removed in onDestroy.
     */
    private final InvitationListener invitationListener = new InvitationListener() {

        @Override
        public void invitationReceived(XMPPConnection paramXMPPConnection, MultiUserChat paramMultiUserChat, EntityJid paramString1,
                                       String paramString2, String paramString3, Message paramMessage, MUCUser.Invite paramInvitation) {

            Html.fromHtml(paramMessage.getBody());
        }
    };
    /**
     * Paging offset sent as indexRg. fetchData raises it by 20 per pull, and onPause resets it to
     * 0 so the next reload starts from the first page.
     */
    int msgIndex = 0;
    /**
     * Starts at 2, so the refresh() call in intialise only logs. fetchData sets it to 0 and
     * getChatMessagesOnScroll sets it to 1, which are the two values refresh() acts on.
     */
    int update = 2;

    // Create Group as a pop up
    final int createGroupDialogID = 1;

    // Swipe to refresh
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Handed to the adapter; each naviFrom branch and onNewIntent set it to "onCreate".
     */
    String pos = "";

    /**
     * groupChatContext is published before anything else. setContentView must come before
     * intialise, because intialise looks up every view by id.
     */
    protected void onCreate(Bundle savedInstanceState) {

        groupChatContext = this;
        appBean.chat = "chat";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_message);
        intialise();
        checkConnection();
    }

    /**
     * Rebinds this instance to the group held in MessageDelegate when a new intent arrives. The
     * new intent's extras are not read, and the extras field keeps the first launch's bundle.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        groupId = MessageDelegate.groupIdSource;
        groupName = MessageDelegate.groupName;

        idofuser = MessageDelegate.groupIdSource;
        appBean.roomid =idofuser;

        pos = "onCreate";

        System.out.println("groupId groupName onNewIntent one" + MessageDelegate.groupIdSource + " " + MessageDelegate.groupName + " " + idofuser + "      " + msgData.size());
        System.out.println("groupId groupName onNewIntent two" + groupId + " " + groupName + " " + idofuser + "      " + msgData.size());
        // runOnUiThread runs at once when already on the main thread. Clearing owner_name first
        // stops the new group's names being appended to the old group's names, since
        // getRoomDetails only appends to it.
        runOnUiThread(new Runnable() {
            public void run() {

                owner_name = "";
                System.out.println(" lets run on UI thread ");
                getParticipants();
            }

        });

        // Unlike the loads in intialise, this one keeps the image in Glide's disk cache and shows
        // a half-size thumbnail while loading.
        groupHeader = (ImageView) findViewById(R.id.imageView2);

        Glide.with(getApplicationContext())
                .load(MessageDelegate.groupImage)
                .placeholder(R.drawable.userimggroup)
                .thumbnail(0.5f)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransform(this))
                .into(groupHeader);

        gName.setText(groupName);

        // Replaces the header click listener so the details screen gets MessageDelegate.groupImage
        // instead of the original launch's groupIcon extra.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent j = new Intent(GroupChat.this, GroupDetails.class);
                j.putExtra("image", MessageDelegate.groupImage);
                j.putExtra("name", groupName);
                j.putExtra("groupId", groupId);
                startActivity(j);
            }
        });

        // Rejoins the room for the new group. Unlike intialise, this does not check
        // HTTPService.connection for null first.
        MultiUserChatManager manager = MultiUserChatManager.getInstanceFor(HTTPService.connection);

        try {

            EntityBareJid jid;
            // Chooses one of two room domains according to whether the configured app URL contains
            // "newtest" or "beta". sendMessage makes the same choice, so both must stay in step.
            if (appBean.appURL.contains("newtest")
                    || appBean.appURL.contains("beta")) {
                jid = JidCreate.entityBareFrom(groupId + "@mucr.devchat.example");
            } else {
                jid = JidCreate.entityBareFrom(groupId + "@mucr.chat.example");
            }
            // The nickname has the form user_<userId>_<loggedInName>_<extension>.
            // setListAdapterFromDelegate reads the id and name back by splitting on "_", so a name
            // containing "_" yields only its first piece there.
            Resourcepart nick = Resourcepart.from("user_" + appBean.userId + "_" + appBean.loggedInName
                    + "_" + extensionToSend); // nickname used in the room
            groupMuc = manager.getMultiUserChat(jid);

            // A join error from the server is only logged, and the invitation listener is still
            // added afterwards.
            try {
                groupMuc.join(nick);
            } catch (XMPPException.XMPPErrorException wasStatusCode407RegistrationRequired) {
                wasStatusCode407RegistrationRequired.printStackTrace();
            }

            manager.addInvitationListener(invitationListener);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (MultiUserChatException.NotAMucServiceException e) {
            e.printStackTrace();
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: the lists must exist before refresh() and onResume touch them, status_check
     * must be found before getParticipants, whose reply writes to it, and extensionToSend must be
     * computed before the room nickname is built. A naviFrom extra is required; trim() on a
     * missing one throws NullPointerException.
     */
    private void intialise() {

        // Swipe to refresh
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        // Pull-to-refresh stays disabled until getChatMessages starts and enables it.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(this);


        msgData = new ArrayList<String>();
        msgDataFrom = new ArrayList<String>();
        senderName = new ArrayList<String>();
        msgType = new ArrayList<String>();
        filePath = new ArrayList<String>();
        msgTimeStamp = new ArrayList<String>();
        ioType = new ArrayList<String>();
        duration = new ArrayList<String>();
        msgId = new ArrayList<String>();
        callTypeList = new ArrayList<String>();
        hlightData = new ArrayList<String>();
        recordedData = new ArrayList<String>();
        eventText = new ArrayList<String>();

        // At this point update is 2, so this only logs and loads nothing.
        refresh();

        extras = getIntent().getExtras();
        send = (ImageView) findViewById(R.id.sendmessage);
        video = (ImageView) findViewById(R.id.video);
        video.setVisibility(View.GONE);
        time = (TextView) findViewById(R.id.time);
        replyfeed = (TextView) findViewById(R.id.replyfeed);
        text1 = (TextView) findViewById(R.id.text1);
        reply = (RelativeLayout) findViewById(R.id.reply);
        cancel = (ImageView) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                reply.setVisibility(View.GONE);
            }
        });


        audio = (ImageView) findViewById(R.id.audio);
        audio.setVisibility(View.GONE);

        groupHeader = (ImageView) findViewById(R.id.imageView2);
        ImageView galleryNew = (ImageView) findViewById(R.id.uploadwhilechat);
        ((ImageView) findViewById(R.id.camera_new)).setVisibility(View.GONE);
        galleryNew.setVisibility(View.GONE);

        progressBar = (ProgressBar) findViewById(R.id.ProgressBar);
        progressBar.setVisibility(View.GONE);

        // reloadAftercall is true here so the onResume that follows creation does not start a
        // second history load; the load at the end of this method already covers it.
        appBean.chatFrom = "group";
        reloadAftercall = true;

        status_check = (TextView) findViewById(R.id.status_check);

        // chatGrp: ids come from the extras and are copied into appBean, and the user-id-to-name
        // map is rebuilt from appBean.contactsinfo.
        if (extras.getString("naviFrom").trim().equals("chatGrp")) {

            groupId = extras.getString("groupId");
            groupName = extras.getString("groupName");
            appBean.groupName = groupName;
            appBean.groupId = groupId;

            appBean.roomid =groupId;

            pos = "onCreate";

            try {
                userArray = appBean.contactsinfo.toString();
                userJSONStrings = new JSONArray(userArray);
                for (int i = 0; i < userJSONStrings.length(); i++) {
                    String userid = userJSONStrings.getJSONObject(i).getString("userId");
                    String name = userJSONStrings.getJSONObject(i).getString("firstName") + " " + userJSONStrings.getJSONObject(i).getString("last_name");
                    // userId must be numeric: parseInt throws NumberFormatException, which the
                    // JSONException handler here does not catch.
                    hmap.put(Integer.parseInt(userid), name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Glide.with(getApplicationContext())
                    .load(extras.getString("groupIcon"))
                    .placeholder(R.drawable.userimggroup)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new CircleTransform(getApplicationContext()))
                    .into(groupHeader);

            System.out.println("groupId groupName through chatGrp " + groupId + " " + groupName);

        } else if (extras.getString("naviFrom").trim().equals("msggrp")) {

            groupId = extras.getString("msggrpId");
            groupName = extras.getString("username");
            idofuser = extras.getString("msggrpId");

            appBean.roomid =idofuser;

            pos = "onCreate";

            System.out.println("groupId groupName through msgGrp " + groupId + " " + groupName);

            Glide.with(getApplicationContext())
                    .load(extras.getString("groupIcon"))
                    .placeholder(R.drawable.userimggroup)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new CircleTransform(getApplicationContext()))
                    .into(groupHeader);

        } else if (extras.getString("naviFrom").trim().equals("notification")) {

            groupId = MessageDelegate.groupIdSource;
            groupName = MessageDelegate.groupName;
            idofuser = groupId;

            appBean.roomid =idofuser;

            pos = "onCreate";

            Glide.with(getApplicationContext())
                    .load(MessageDelegate.groupImage)
                    .placeholder(R.drawable.userimggroup)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new CircleTransform(getApplicationContext()))
                    .into(groupHeader);
            System.out.println("groupId groupName through notification " + groupId + " " + groupName + idofuser);

        } else if (extras.getString("naviFrom").trim().equals("groupmsg")) {

            groupId = extras.getString("msgGrpId");
            groupName = extras.getString("groupName");
            idofuser = extras.getString("msgFromUserId");


            // These three assignments replace the extras just read, so this branch ends with the
            // same ids as the notification branch.
            groupId = MessageDelegate.groupIdSource;
            groupName = MessageDelegate.groupName;
            idofuser = groupId;

            appBean.roomid =idofuser;

            pos = "onCreate";

            Glide.with(getApplicationContext())
                    .load(MessageDelegate.groupImage)
                    .placeholder(R.drawable.userimggroup)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new CircleTransform(getApplicationContext()))
                    .into(groupHeader);

            System.out.println("groupId groupName through notification " + groupId + " " + groupName + idofuser);
        } else {

            System.out.println("groupId groupName through nothing " + groupId + " " + groupName);
        }

        // Starts the participant request, which fills status_check with the member names when it
        // finishes.
        getParticipants();

        gName = (TextView) findViewById(R.id.textView1);
        gName.setText(groupName);

        imgView = (ImageView) findViewById(R.id.imageView1);
        msgText = (EditText) findViewById(R.id.editInp);
        // The send button shows only while there is text, and the text watcher below keeps it that
        // way.
        if (msgText.getText().length() > 0) {

            send.setVisibility(View.VISIBLE);
        } else {

            send.setVisibility(View.GONE);
        }

        msgText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only key-down is handled, so one Enter press sends once rather than also on
                // key-up. Returning true consumes it so no newline is typed. Unlike the send
                // button, this path plays no tone.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:

                            sendMessage();

                            return true;
                    }
                }
                return false;
            }
        });
        msgText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Empty text hides the send button and any text shows it again.
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() == 0) {

                    send.setVisibility(View.GONE);
                } else {

                    send.setVisibility(View.VISIBLE);
                }

            }
        });

        // The header opens the group details screen with the groupIcon extra of the launch.
        rl = (RelativeLayout) findViewById(R.id.userImageLayout);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent j = new Intent(GroupChat.this, GroupDetails.class);
                j.putExtra("image", extras.getString("groupIcon"));
                j.putExtra("name", groupName);
                j.putExtra("groupId", groupId);
                startActivity(j);


            }
        });


        chatList = (ListView) findViewById(R.id.chatList);


        // Sideways flings on the list open the reply bar. The two overrides below fill in the
        // hooks of OnSwipeTouchListener.
        chatList.setOnTouchListener(new OnSwipeTouchListener(GroupChat.this) {
            public void onSwipeRight() {
                // The sender shown here is still the one from the previous swipe. onFling sets the
                // sender of the swiped row just after this runs.
                reply.setVisibility(View.VISIBLE);
                replyfeed.setVisibility(View.VISIBLE);
                time.setVisibility(View.VISIBLE);
                time.setText(sender);

                msgText.setVisibility(View.VISIBLE);
                send.setVisibility(View.VISIBLE);

            }

            public void onSwipeLeft() {
                reply.setVisibility(View.VISIBLE);
                replyfeed.setVisibility(View.VISIBLE);
                time.setVisibility(View.VISIBLE);
                // A left swipe labels the quoted message as the user's own.
                time.setText("You");


                msgText.setVisibility(View.VISIBLE);
                send.setVisibility(View.VISIBLE);

            }
        });

        // Drops any query string, then keeps the text after the last dot. For example
        // "files/up.php?x=1" becomes "files/up.php" and then "php". With no dot, lastIndexOf gives
        // -1 and the whole path is kept.
        if (appBean.lighttpdPath.contains("?")) {
            appBean.lighttpdPath = appBean.lighttpdPath.substring(0, appBean.lighttpdPath.lastIndexOf("?"));
        }
        extensionToSend = appBean.lighttpdPath.substring(appBean.lighttpdPath.lastIndexOf(".") + 1, appBean.lighttpdPath.length());
        // Created once here and restarted for each send, and for each incoming message when
        // allowed.
        mp = MediaPlayer.create(this, R.raw.sendtone);

        msgText = (EditText) findViewById(R.id.editInp);
        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // sendMessage already clears the box, and the second clear is harmless. The tone
                // preference defaults to true, so the tone plays unless it is stored as false.
                sendMessage();
                msgText.setText("");
                SharedPreferences settings = getSharedPreferences("your_prefs", MODE_PRIVATE);
                boolean playTone = settings.getBoolean("needOutgoingMessageTone", true);
                if (Boolean.valueOf(playTone)) {
                    mp.start();
                }
            }
        });


        // Without a connection nothing is joined and groupMuc stays unset.
        if (HTTPService.connection != null) {
        MultiUserChatManager manager = MultiUserChatManager.getInstanceFor(HTTPService.connection);
        try {

            EntityBareJid jid;
            if (appBean.appURL.contains("newtest")
                    || appBean.appURL.contains("beta")) {
                jid = JidCreate.entityBareFrom(groupId + "@mucr.devchat.example");
            } else {
                jid = JidCreate.entityBareFrom(groupId + "@mucr.chat.example");
            }
            Resourcepart nick = Resourcepart.from("user_" + appBean.userId + "_" + appBean.loggedInName
                    + "_" + extensionToSend); // nickname used in the room
            groupMuc = manager.getMultiUserChat(jid);

            try {
                groupMuc.join(nick);
            } catch (XMPPException.XMPPErrorException wasStatusCode407RegistrationRequired) {
                wasStatusCode407RegistrationRequired.printStackTrace();
            }

            manager.addInvitationListener(invitationListener);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (MultiUserChatException.NotAMucServiceException e) {
            e.printStackTrace();
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }
        }

        // call get chat messages api
        try {
            // The first page of history is requested only when a connection object exists, with
            // msgIndex at its current value.
            if (HTTPService.connection != null) {
                new getChatMessages().execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Starts the participant request. Its reply appends names to owner_name, so callers that
     * switch groups clear owner_name first.
     */
    private void getParticipants() {
        new getRoomDetails().execute();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return to this screen, a set refreshCreateOrDelete flag closes it.
        if (CreateGroupClass.refreshCreateOrDelete) {
            finish();
        }
    }

    /**
     * Builds the member line from the cached appBean.groupinfo instead of the server. It uses the
     * first entry whose groupId matches, then stops.
     */
    private void participants() {
        JSONArray grpUsersToAdd;
        for (int i = 0; i < appBean.groupinfo.length(); i++) {


            try {

                if (appBean.groupinfo.getJSONObject(i).getString("groupId").equals(groupId)) {
                    grpUsersToAdd = new JSONArray();
                    grpUsersToAdd = appBean.groupinfo.getJSONObject(i).getJSONArray("groupUsers");
                    for (int g = 0; g < grpUsersToAdd.length(); g++) {
                        JSONObject userJsonObject = grpUsersToAdd.getJSONObject(g);
                        // owner_name is not reset here, so names are appended to whatever it
                        // already holds.
                        owner_name = owner_name + userJsonObject.getString("userName") + ", ";
                    }

                    // Cuts the trailing ", ": "Ann, Bob, " becomes "Ann, Bob".
                    status_check.setText(owner_name.substring(0, owner_name.length() - 2));
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        System.out.println("  lets run on UI thread groupId groupName onNewIntent two" + groupId + " " + groupName + " " + idofuser + "      " + msgData.size());

    }

    /**
     * Loads older messages only once update is 0 or 1. Posting to the layout runs setRefreshing
     * after the view is attached, where calling it directly during setup may not show the spinner.
     */
    private void refresh() {
        if (update == 1 || update == 0) {

            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    fetchData();

                }
            });
        } else {
            Log.d("swipeRefreshLayout", "===>swipeRefreshLayout" + update);
        }
    }

    /**
     * Registers for connectivity changes and clears all message lists together. Only after onPause
     * has set reloadAftercall to false does it reload; msgIndex was reset to 0 at the same time,
     * so the reload starts from the first page.
     */
    @Override
    public void onResume() {
        super.onResume();

        CustomApplication.getInstance().setConnectivityListener(this);
        System.out.println("groupId groupName onResume " + groupId + " " + groupName + " " + idofuser + " " + msgData.size());

        msgData.clear();
        msgDataFrom.clear();
        msgType.clear();
        ioType.clear();
        duration.clear();
        msgId.clear();
        callTypeList.clear();
        filePath.clear();
        msgTimeStamp.clear();
        hlightData.clear();
        recordedData.clear();
        senderName.clear();
        eventText.clear();


        System.out.print("ActualURL -->" + reloadAftercall);
        // On the first resume after creation the flag is already true, so this skips the load that
        // intialise started.
        if (reloadAftercall == false) {
            reloadAftercall = true;
            new getChatMessages().execute();

        }

    }

    private void checkConnection() {

        // Shows or hides the server-connection dialog for the current state once at startup;
        // onNetworkConnectionChanged repeats this on each change.
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, GroupChat.this);

    }


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, GroupChat.this);
    }

    /**
     * Sends the typed text to the room, shows it locally and saves it to the server, in that
     * order. Blank or whitespace-only text, or a null connection, does nothing beyond clearing the
     * box.
     */
    public void sendMessage() {
        Message msg = groupMuc.createMessage();

        messages = msgText.getText().toString();
        msgText.setText("");
        fromuser = "me";

        if (messages != null && messages.trim().length() > 0) {
            if (HTTPService.connection != null) {

                // The 12-hour string is what the list shows; the 24-hour string goes to the server
                // through saveUserMessage. The timestamp is appended here, and setListAdapter
                // appends the other twelve lists, which keeps all thirteen the same length.
                Date currentDate = new Date();
                String timeStampFormat24hrs = UtilCollections.convertTo24HourFormat(currentDate);
                String timeStampFormat12hrs = UtilCollections.convertTo12HourFormat(currentDate);
                msgTimeStamp.add(timeStampFormat12hrs);

                if (appBean.appURL.contains("newtest")
                        || appBean.appURL.contains("beta")) {
                    serverDomainGc = "@mucr.devchat.example";
                } else {
                    serverDomainGc = "@mucr.chat.example";
                }

                msg.setBody(messages);
                msg.setType(Message.Type.groupchat);
                // Addressed to the room JID with the user's own nickname as the resource, built
                // the same way as at join time.
                msg.setTo(groupId + serverDomainGc + "/user_" + appBean.userId + "_" + appBean.loggedInName
                        + "_" + extensionToSend);

                // A send failure is only logged, so the message is still shown locally and still
                // saved to the server.
                try {
                    groupMuc.sendMessage(msg);
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Local entries record the sender as the user id, while received entries record
                // the name parsed from the nickname.
                fromName = appBean.userId;
                setListAdapter();
                new saveUserMessage(messages, timeStampFormat24hrs).execute();
            }
        }
    }

    /**
     * Appends one text message to every list except msgTimeStamp, which the caller has already
     * appended. It uses the messages, fromName and appBean.userName values current at the time of
     * the call.
     */
    private void setListAdapter() {
        msgType.add("text");
        ioType.add("");
        duration.add("");
        msgId.add("");
        hlightData.add("");
        recordedData.add("");
        eventText.add("");
        callTypeList.add("");
        filePath.add("");
        msgData.add(messages);
        msgDataFrom.add(fromName);
        senderName.add(appBean.userName);
        showMessages();
    }

    /** Builds the list's adapter over the message lists and attaches it. */
    private void showMessages() {
        // A new adapter is built on every call. fromuser and pos are single values for the whole
        // list, taken at call time: "me" after a send and "other" after a receive.
        ea = new EfficientAdapter(GroupChat.this, R.layout.rounded_image_chat,
                msgData, msgDataFrom, msgTimeStamp, fromuser,
                pos, packet1, extras.getString("imgUrl"), senderName,
                toPass, msgType, filePath, ioType, callTypeList,
                duration, msgId, hlightData, recordedData, eventText);
        chatList.setAdapter(ea);
    }

    //For recieved messages
    public void setListAdapterFromDelegate(Message msg) {

        // sender resource has the form user_<id>_<name>_<extension>
        if (msg.getFrom() == null) {
            return;
        }
        // The resource is the sender's nickname. For "room@host/user_12_Ann_php" the split gives
        // ["user", "12", "Ann", "php"], so the id is "12" and the name "Ann". A sender with no
        // resource, or with fewer than three parts, is ignored.
        String[] fromParts = msg.getFrom().toString().split("/", 2);
        if (fromParts.length < 2) {
            return;
        }
        String[] split = fromParts[1].split("_");
        if (split.length < 3) {
            return;
        }
        String senderId = split[1];
        String username = split[2];

        // Messages from the user's own id are skipped because sendMessage already added them to
        // the lists.
        if (!senderId.equals(appBean.userId)) {
            SharedPreferences settings = getSharedPreferences("your_prefs", MODE_PRIVATE);
            boolean playTone = settings.getBoolean("needIncomingMessageTone", true);
            // The tone plays only while appBean.roomid still equals idofuser. onBackPressed sets
            // roomid to "0", which stops it after leaving.
            if (Boolean.valueOf(playTone) && appBean.roomid.equals(idofuser)) {
                mp.start();
            }

            Date currentDate = new Date();
            String timeStampFormat12Hrs = UtilCollections.convertTo12HourFormat(currentDate);

            // The lists are appended on the calling thread, and only the redraw is posted to the
            // main thread through mHandler.
            msgData.add(msg.getBody());
            msgDataFrom.add(username);
            senderName.add(username);
            msgType.add("text");
            ioType.add("");
            duration.add("");
            msgId.add("");
            callTypeList.add("");
            hlightData.add("");
            recordedData.add("");
            eventText.add("");
            filePath.add(username);

            msgTimeStamp.add(timeStampFormat12Hrs);

            messages = msg.getBody();
            mHandler.post(new Runnable() {
                public void run() {
                    fromuser = "other";
                    showMessages();

                }
            });

        }
    }

    /**
     * Only createGroupDialogID builds a dialog. Any other id returns whatever the dialog field
     * last held, which is null if none was built.
     */
    protected Dialog onCreateDialog(int id) {

        switch (id) {
            case createGroupDialogID:
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.create_group);
                dialog.setTitle("Group");

                dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
                dialogTextBox.setText("");
                dialogCreateGroupButton = (Button) dialog.findViewById(R.id.dialogupdate);
                dialogCreateGroupButton.setOnClickListener(dialogAddGroupButtonListener);
                dialogCreateGroupButton.setText("Create");
                break;
        }

        return dialog;
    }

    public void onBackPressed() {
        // Resetting appBean.roomid to "0" makes later incoming messages skip the tone check in
        // setListAdapterFromDelegate. naviFrom is compared without trim here, so a value with
        // spaces that matched in intialise falls to the last branch.
        super.onBackPressed();
        appBean.chat = "";
        appBean.roomid = "0";
        if (extras.getString("naviFrom").equals("chatGrp")) {
            finish();
            appBean.chat = "chat";
        } else if (extras.getString("naviFrom").equals("messagetab")
                || extras.getString("naviFrom").equals("msggrp")) {
            // Returning from a message-list entry point sets a flag so that screen reloads.
            PersonalBlogMessage.referesh = true;
            finish();
        } else {
            finish();
        }
    }

    // Swipe to refresh
    @Override
    public void onRefresh() {

        // A pull fetches the next older page.
        fetchData();
    }

    /**
     * msgIndex is raised before the task starts, because doInBackground reads it. Successive pulls
     * send indexRg 20, then 40, and so on until onPause resets it. The spinner is stopped at once,
     * and the progress bar shown by the task takes its place.
     */
    private void fetchData() {
        // check internet connection
        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
            // load the next page of older messages
            swipeRefreshLayout.setRefreshing(false);
            msgIndex = msgIndex + 20;
            new getChatMessagesOnScroll().execute();
            // Set after the task starts; the task's onPostExecute then sets update to 1.
            update = 0;
        } else {
            toastProvider.showShortToast(this, "No Internet Connection");
        }
    }

    @Override
    protected void onDestroy() {
        // The static reference is cleared and the invitation listener removed, provided a
        // connection still exists.
        super.onDestroy();

        groupChatContext = null;
        if (HTTPService.connection != null) {
            MultiUserChatManager.getInstanceFor(HTTPService.connection).removeInvitationListener(invitationListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks that the next onResume must reload the history, starting again from the first
        // page.
        reloadAftercall = false;
        msgIndex = 0;
    }

    private boolean reloadAftercall = false;

    /**
     * Loads one page of 20 messages at the current msgIndex and appends it after any messages
     * already listed. Touches are blocked during the load, and its start enables pull-to-refresh.
     */
    public class getChatMessages extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {

            progressBar.setVisibility(View.VISIBLE);
            // FLAG_NOT_TOUCHABLE stops the window taking touches until onPostExecute clears it.
            // Each run sets and clears the flag, so it is always cleared once the task ends.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            swipeRefreshLayout.setEnabled(true);

        }

        @Override
        protected Void doInBackground(Void... unused) {

            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("act", "getGHisMsg"));
            param.add(new BasicNameValuePair("groupId", groupId));

            param.add(new BasicNameValuePair("indexRg", String.valueOf(msgIndex)));
            param.add(new BasicNameValuePair("noOfMsgReq", "20"));
            param.add(new BasicNameValuePair("localTZone", ConnectionDetector.localOffsetTime()));

            appPrefs = PreferenceManager
                    .getDefaultSharedPreferences(GroupChat.this);
            try {

                appBean.chatUrl = "https://"
                        + appPrefs.getString("appURL", "").toString()
                        + "/ChatAuth";
                ResponseResult = HTTPService.executeHttpPost(
                        appBean.chatUrl, param, getApplicationContext());

            } catch (Exception e) {
                if (progressDialog != null) progressDialog.dismiss();
                e.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Void unused) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            progressBar.setVisibility(View.GONE);

            try {
                // "No latest msg" is the server's plain-text reply for an empty page. Any other
                // reply must be a JSON array; an empty or non-JSON reply throws JSONException,
                // which is logged, and nothing is added.
                if (ResponseResult.equals("No latest msg")) {

                    toastProvider.showToast(GroupChat.this, "No Messages found");
                } else {
                    JSONArray jsonArray = new JSONArray(ResponseResult);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject msgObj = jsonArray.getJSONObject(i);

                        msgData.add(msgObj.getString("message"));
                        msgDataFrom.add(msgObj.getString("sender"));
                        senderName.add(msgObj.getString("senderName"));
                        msgType.add(msgObj.getString("messageType"));
                        ioType.add("");
                        duration.add("");
                        msgId.add(msgObj.getString("messageId"));
                        hlightData.add("");
                        recordedData.add("");
                        eventText.add("");
                        callTypeList.add("");
                        filePath.add(msgObj.getString("filePath"));
                        String displayTime = msgObj.getString("time");
                        // time arrives as "<time>#@#<date>" and is shown as "<date> <time>". A
                        // value without "#@#" leaves date[1] out of range, which the JSONException
                        // handler does not catch.
                        String[] date = displayTime.split("#@#");
                        String timePart = HTTPService.EscapeHtmlSpecialCharsJSON(date[0]);
                        String datePart = HTTPService.EscapeHtmlSpecialCharsJSON(date[1]);

                        msgTimeStamp.add(datePart + " " + timePart);


                    }

                    showMessages();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Stores one sent message on the server after it has gone to the room. The reply lands in the
     * shared ResponseResult and is not read by this task.
     */
    public class saveUserMessage extends AsyncTask<Void, Integer, Void> {
        String msg = "";
        String time = "";

        public saveUserMessage(String msg, String time) {
            this.msg = msg;
            this.time = time;
        }

        @Override
        protected Void doInBackground(Void... unused) {

            // The server's time field is "<24-hour time>###<dd-MM-yyyy>". This separator differs
            // from the "#@#" used in the history replies.
            Format formatter = new SimpleDateFormat("dd-MM-yyyy");
            Date date = new Date();
            String curDate = formatter.format(date);

            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("act", "insertGChatMsg"));
            param.add(new BasicNameValuePair("groupId", groupId));
            param.add(new BasicNameValuePair("sender", appBean.userId));
            param.add(new BasicNameValuePair("message", msg));
            param.add(new BasicNameValuePair("time", time + "###" + curDate));
            param.add(new BasicNameValuePair("timeZone",
                    ConnectionDetector.localOffsetTime()));

            appPrefs = PreferenceManager
                    .getDefaultSharedPreferences(GroupChat.this);
            try {
                appBean.chatUrl = "https://"
                        + appPrefs.getString("appURL", "").toString()
                        + "/ChatAuth";
                ResponseResult = HTTPService.executeHttpPost(
                        appBean.chatUrl, param, getApplicationContext());

            } catch (Exception e) {

                if (progressDialog != null) progressDialog.dismiss();
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Fetches an older page at the already raised msgIndex and places it above the messages shown.
     * This is the only path that inserts at the front of the lists rather than appending.
     */
    public class getChatMessagesOnScroll extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {

            progressBar.setVisibility(View.VISIBLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        }

        @Override
        protected Void doInBackground(Void... unused) {

            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("act", "getGHisMsg"));
            param.add(new BasicNameValuePair("groupId", groupId));

            param.add(new BasicNameValuePair("indexRg", String.valueOf(msgIndex)));
            param.add(new BasicNameValuePair("noOfMsgReq", "20"));
            param.add(new BasicNameValuePair("localTZone", ConnectionDetector.localOffsetTime()));

            appPrefs = PreferenceManager
                    .getDefaultSharedPreferences(GroupChat.this);
            try {
                appBean.chatUrl = "https://"
                        + appPrefs.getString("appURL", "").toString()
                        + "/ChatAuth";
                ResponseResult = HTTPService.executeHttpPost(
                        appBean.chatUrl, param, getApplicationContext());

            } catch (Exception e) {
                if (progressDialog != null) progressDialog.dismiss();
                e.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Void unused) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            progressBar.setVisibility(View.GONE);

            // Set before parsing, so it is 1 even when the reply is empty or cannot be parsed.
            update = 1;

            try {
                if (ResponseResult.equals("No latest msg")) {
                    toastProvider.showToast(GroupChat.this, "No Messages found");
                } else {
                    JSONArray jsonArray = new JSONArray(ResponseResult);

                    // older messages are inserted at the top of the list
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject msgObj = jsonArray.getJSONObject(i);

                        // Inserting at index i rather than 0 keeps the page in the server's order
                        // while placing it above what is already shown. With [a, b] shown and a
                        // page [x, y], i=0 gives [x, a, b] and i=1 gives [x, y, a, b]. ioType,
                        // duration, hlightData, recordedData, eventText and callTypeList hold only empty
                        // strings here, so they are appended at the end, where position makes no
                        // difference.
                        msgData.add(0 + i, msgObj.getString("message"));
                        msgDataFrom.add(0 + i, msgObj.getString("sender"));
                        senderName.add(0 + i, msgObj.getString("senderName"));
                        msgType.add(0 + i, msgObj.getString("messageType"));
                        ioType.add("");
                        duration.add("");
                        msgId.add(0 + i, msgObj.getString("messageId"));
                        hlightData.add("");
                        recordedData.add("");
                        eventText.add("");
                        callTypeList.add("");
                        filePath.add(0 + i, msgObj.getString("filePath"));
                        String displayTime = msgObj.getString("time");
                        String[] date = displayTime.split("#@#");
                        String timePart = HTTPService.EscapeHtmlSpecialCharsJSON(date[0]);
                        String datePart = HTTPService.EscapeHtmlSpecialCharsJSON(date[1]);

                        msgTimeStamp.add(0 + i, datePart + " " + timePart);


                    }

                }

                // If no adapter exists yet, one is built over the lists. Otherwise the existing
                // adapter is told the lists changed.
                if (ea == null) {
                    showMessages();
                }
                ea.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This also runs after a JSONException, so rows inserted before the failure still
            // appear.
            if (ea != null) {
                ea.notifyDataSetChanged();
            }

        }
    }


    // Swipe left or right
    public class OnSwipeTouchListener implements View.OnTouchListener {

        /**
         * Turns raw touch events on the list into fling callbacks.
         */
        private final GestureDetector gestureDetector;


        public OnSwipeTouchListener(Context ctx) {

            gestureDetector = new GestureDetector(ctx, new GestureListener());
        }

        /**
         * Hands every touch to the detector and returns whether it handled the touch.
         */
        public boolean onTouch(View v, MotionEvent event) {

            return gestureDetector.onTouchEvent(event);
        }

        private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

            /**
             * Distance in pixels and speed in pixels per second that a fling must exceed along its
             * main axis to count as a swipe.
             */
            private static final int SWIPE_THRESHOLD = 100;
            private static final int SWIPE_VELOCITY_THRESHOLD = 100;

            /**
             * Returning true on down is what lets the GestureDetector follow the rest of the
             * gesture and report flings at all.
             */
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                // The main axis is the larger of the two offsets. For dx=150, dy=40 and vx=300,
                // the gesture is horizontal, 150 > 100 and 300 > 100, and dx > 0, so it is a right
                // swipe. For dx=80, dy=30 it is horizontal but below the threshold, so the method
                // returns false.
                boolean result = false;
                try {
                    float diffY = e2.getY() - e1.getY();
                    float diffX = e2.getX() - e1.getX();
                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                            if (diffX > 0) {
                                onSwipeRight();

                                // Reply to a message
                                float x = e1.getX();
                                float y = e1.getY();
                                // The row is found from the fling's start point. Off any row
                                // pointToPosition gives -1 and get throws, the catch below logs
                                // it, and the method returns false after the reply bar has already
                                // been shown.
                                int position = chatList.pointToPosition((int) x, (int) y);
                                Toast.makeText(GroupChat.this, msgData.get(position), Toast.LENGTH_SHORT).show();
                                value = null;
                                value = msgData.get(position);
                                replyfeed.setText(value);

                                sender = null;
                                // Stores the sender name shown in the reply bar, overwriting the
                                // previous swipe's sender that onSwipeRight showed.
                                sender = senderName.get(position);
                                time.setText(sender);


                            } else {
                                // A left swipe quotes the row's text but keeps the "You" label set
                                // by the override.
                                onSwipeLeft();

                                // Reply to a message
                                float x = e1.getX();
                                float y = e1.getY();
                                int position = chatList.pointToPosition((int) x, (int) y);
                                Toast.makeText(GroupChat.this, msgData.get(position), Toast.LENGTH_SHORT).show();
                                value = null;
                                value = msgData.get(position);
                                replyfeed.setText(value);


                            }
                            result = true;
                        }
                    } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            onSwipeBottom();
                        } else {
                            onSwipeTop();
                        }
                        result = true;
                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return result;
            }

        }

        /**
         * Empty hooks; the anonymous subclass in intialise overrides the left and right ones.
         */
        public void onSwipeRight() {
        }

        public void onSwipeLeft() {
        }

        public void onSwipeTop() {
        }

        public void onSwipeBottom() {
        }
    }


    //LIST PARTICIPANT
    private class getRoomDetails extends AsyncTask<Void, Integer, Void> {
        /**
         * A dialog owned by this task; the activity's progressDialog field is separate.
         */
        ProgressDialog progressDialog;
        /** Its own reply: getChatMessages, which runs next, writes the activity's field. */
        String ResponseResult = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // The user can cancel this dialog; the request keeps running and onPostExecute still
            // dismisses it.
            progressDialog = new ProgressDialog(GroupChat.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Loading... Please wait");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();


        }

        @Override
        protected Void doInBackground(Void... unused) {

            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("act", "getMUCRoomDetails"));
            param.add(new BasicNameValuePair("mucId", groupId));


            try {
                appPrefs = PreferenceManager
                        .getDefaultSharedPreferences(GroupChat.this);
                // With no internet the request is skipped and ResponseResult stays "". Parsing ""
                // then throws JSONException, which is logged, and the member line is left as it
                // was.
                if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                    appBean.chatUrl = "https://"
                            + appPrefs.getString("appURL", "").toString()
                            + "/ChatAuth";
                    ResponseResult = HTTPService.executeHttpPost(
                            appBean.chatUrl, param, getApplicationContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            System.out.println(" Response " + ResponseResult);
            progressDialog.dismiss();

            JSONArray grpUsersToAdd = new JSONArray();
            try {

                JSONArray jsonArray = new JSONArray(ResponseResult);
                // Only the first room entry in the reply is read for its groupUsers.
                grpUsersToAdd = jsonArray.getJSONObject(0).getJSONArray("groupUsers");
                for (int g = 0; g < grpUsersToAdd.length(); g++) {
                    JSONObject userJsonObject = grpUsersToAdd.getJSONObject(g);
                    // Names are appended to owner_name without clearing it here; onNewIntent
                    // clears it before asking again.
                    owner_name = owner_name + userJsonObject.getString("userName") + ", ";
                }

                // Drops the final ", ", so "Ann, Bob, " becomes "Ann, Bob". An empty owner_name
                // makes substring throw StringIndexOutOfBoundsException, which the JSONException
                // handler does not catch.
                status_check.setText(owner_name.substring(0, owner_name.length() - 2));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

}
