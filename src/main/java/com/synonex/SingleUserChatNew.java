/*
 * One-to-one chat screen that sends text over XMPP, stores a server copy of each sent message, and
 * shows history and live messages in one list. intialise reads the caller's extras, creates
 * thirteen parallel lists, and starts the first history load when an XMPP connection exists. Each
 * message, whether sent, received or loaded, occupies the same index in every list, and setAdapter
 * rebuilds the adapter from them after each change. Sending goes through ChatManager and then
 * saveUserMessage. History pages come from getChatMessages, with msgIndex advanced by 20 on each
 * pull to refresh.
 */
package com.synonex;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.Webrtc.ConferenceCallActivity;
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;

/**
 * One-to-one chat screen, the counterpart of GroupChat: messages go to the contact over the XMPP
 * chat2 ChatManager, history is loaded over ChatAuth in pages of 20, and received messages come
 * in through MessageDelegate, which calls setListAdapterFromDelegate while this screen is open.
 */
public class SingleUserChatNew extends Activity implements SwipeRefreshLayout.OnRefreshListener, ConnectivityReceiver.ConnectivityReceiverListener {

    /** Set in onCreate and cleared in onDestroy. */
    public static SingleUserChatNew singleChatContext;
    /**
     * This field is static, so the contact id outlives this screen. contactJid uses it to form the
     * XMPP address, and received messages are recorded with it as their sender.
     */
    public static String idofuser = "";
    String userName = "", imgUrl = "", convId = "", from = "";
    ListView chatList;
    EfficientAdapter ea;
    ImageView send;
    EditText msgText;
    TextView status_check;
    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefreshLayout;
    MediaPlayer mp;
    SKLoader toPass;
    /**
     * These are parallel per-message columns: index i of each list describes message i. Every
     * insert must touch all thirteen lists, or the adapter reads mismatched rows.
     */
    ArrayList<String> recordedData, callTypeList, duration, msgId, msgData, msgTimeStamp, msgDataFrom, ioType, msgType, senderName, filePath, hlightData, eventText;
    /**
     * fromuser records who sent the last added message, "me" or "other", and is read by each new
     * adapter. pos, packet1 and toPass are passed to the adapter unchanged.
     */
    String fromuser = "", pos = "onCreate", ResponseResult = "";
    /**
     * msgIndex is the offset of the history page to request. It starts at 0, and onRefresh adds 20
     * before each further load.
     */
    int packet1 = 0, msgIndex = 0;
    private Handler mHandler = new Handler();
    public static SharedPreferences appPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        singleChatContext = this;
        appBean.chat = "chat";
        setContentView(R.layout.chat_message);
        intialise();
        checkConnection();
    }

    private void intialise() {
        // PersonalBlogMessage passes idOfUser, username, imgUrl and convId; ChatUserList passes
        // userID, USER and userImage after storing the conversation id in appBean.
        Bundle extras = getIntent().getExtras();
        // Every read has a default, so either caller's key set works. "idOfUser" falls back to
        // "userID", and convId falls back to the id already held in appBean.
        from = extras.getString("from", "");
        idofuser = extras.getString("idOfUser", extras.getString("userID", ""));
        userName = extras.getString("username", extras.getString("USER", ""));
        imgUrl = extras.getString("imgUrl", extras.getString("userImage", ""));
        convId = extras.getString("convId", appBean.conversationId);
        // The id is written back so appBean holds the conversation this screen uses, whichever
        // extra supplied it. roomid is set to the contact here and reset to "0" on back.
        appBean.conversationId = convId;
        appBean.roomid = idofuser;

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

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        chatList = (ListView) findViewById(R.id.chatList);
        msgText = (EditText) findViewById(R.id.editInp);
        send = (ImageView) findViewById(R.id.sendmessage);
        progressBar = (ProgressBar) findViewById(R.id.ProgressBar);
        progressBar.setVisibility(View.GONE);
        status_check = (TextView) findViewById(R.id.status_check);
        status_check.setText(extras.getString("status", ""));
        ((TextView) findViewById(R.id.textView1)).setText(userName);
        Glide.with(getApplicationContext())
                .load(imgUrl)
                .placeholder(R.drawable.user1)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new CircleTransform(getApplicationContext()))
                .into((ImageView) findViewById(R.id.imageView2));

        // One player serves both the outgoing and the incoming tone.
        mp = MediaPlayer.create(this, R.raw.sendtone);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
                SharedPreferences settings = getSharedPreferences("your_prefs", MODE_PRIVATE);
                // Both tone settings default to true when they have never been stored.
                if (settings.getBoolean("needOutgoingMessageTone", true)) {
                    mp.start();
                }
            }
        });

        // The header's audio and video buttons call the contact.
        findViewById(R.id.audio).setOnClickListener(call("A"));
        findViewById(R.id.video).setOnClickListener(call("AV"));

        // History loads here only when an XMPP connection object exists.
        if (HTTPService.connection != null) {
            new getChatMessages().execute();
        }
    }

    /**
     * Builds a click listener for the given call type, "A" from the audio button or "AV" from the
     * video button. It forwards the same contact and conversation values this screen received.
     */
    private View.OnClickListener call(final String callType) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SingleUserChatNew.this, ConferenceCallActivity.class);
                intent.putExtra("userID", idofuser);
                intent.putExtra("USER", userName);
                intent.putExtra("userImage", imgUrl);
                intent.putExtra("calltype", callType);
                intent.putExtra("convId", convId);
                startActivity(intent);
            }
        };
    }

    /** The contact's address on the server the app is logged in to. */
    private EntityBareJid contactJid() throws Exception {
        // Joins the bare user id, "@" and the connected server's domain. It throws if the
        // connection is null or the result is not a valid JID.
        return JidCreate.entityBareFrom(idofuser + "@" + HTTPService.connection.getXMPPServiceDomain());
    }

    public void sendMessage() {
        String messages = msgText.getText().toString();
        // The box is cleared before the blank check, so whitespace-only input is simply discarded.
        msgText.setText("");
        if (messages.trim().length() == 0) {
            return;
        }
        if (HTTPService.connection == null) {
            toastProvider.showShortToast(this, "Could not send message");
            return;
        }
        Date currentDate = new Date();
        try {
            // A send failure is only logged. The message is still shown locally and saved to the
            // server below.
            ChatManager.getInstanceFor(HTTPService.connection).chatWith(contactJid()).send(messages);
        } catch (Exception e) {
            e.printStackTrace();
        }
        fromuser = "me";
        // The local copy shows the 12-hour form of the time, while the server copy gets the
        // 24-hour form of the same moment.
        addMessage(messages, appBean.userId, appBean.userName, UtilCollections.convertTo12HourFormat(currentDate));
        new saveUserMessage(messages, UtilCollections.convertTo24HourFormat(currentDate)).execute();
    }

    //For received messages
    public void setListAdapterFromDelegate(final Message msg) {
        // Messages without a body are dropped before any tone plays.
        if (msg.getBody() == null) {
            return;
        }
        SharedPreferences settings = getSharedPreferences("your_prefs", MODE_PRIVATE);
        if (settings.getBoolean("needIncomingMessageTone", true)) {
            mp.start();
        }
        // The handler belongs to the main thread, so the list changes there whichever thread
        // delivered the message.
        mHandler.post(new Runnable() {
            public void run() {
                fromuser = "other";
                // Received messages are credited to the open contact's id and name; the message's
                // own sender field is not read.
                addMessage(msg.getBody(), idofuser, userName, UtilCollections.convertTo12HourFormat(new Date()));
            }
        });
    }

    /** Appends one text message at the same index of every parallel list and rebuilds the adapter. */
    private void addMessage(String body, String sender, String name, String time) {
        // A text message fills the media, call and highlight columns with empty strings so that
        // all lists keep the same length.
        msgData.add(body);
        msgDataFrom.add(sender);
        senderName.add(name);
        msgTimeStamp.add(time);
        msgType.add("text");
        ioType.add("");
        duration.add("");
        msgId.add("");
        callTypeList.add("");
        hlightData.add("");
        recordedData.add("");
        eventText.add("");
        filePath.add("");
        setAdapter();
    }

    private void setAdapter() {
        // A new adapter is built on every change rather than updating the old one. Each build
        // reads fromuser and the list contents as they are at that moment.
        ea = new EfficientAdapter(SingleUserChatNew.this, R.layout.rounded_image_chat,
                msgData, msgDataFrom, msgTimeStamp, fromuser,
                pos, packet1, imgUrl, senderName,
                toPass, msgType, filePath, ioType, callTypeList,
                duration, msgId, hlightData, recordedData, eventText);
        chatList.setAdapter(ea);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers again each time the screen comes to the front, so network changes reach
        // onNetworkConnectionChanged here.
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    private void checkConnection() {
        // Shows or hides the server dialog based on the network state when the screen is created.
        ConnectionDetector.server_showDialog(ConnectivityReceiver.isConnected(), SingleUserChatNew.this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, SingleUserChatNew.this);
    }

    // Swipe to refresh: the next page of older messages.
    @Override
    public void onRefresh() {
        // The swipe spinner stops at once, and getChatMessages shows its own progress bar instead.
        swipeRefreshLayout.setRefreshing(false);
        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
            // The offset advances before the load, so the first pull asks for indexRg 20 and the
            // second for 40.
            msgIndex = msgIndex + 20;
            new getChatMessages().execute();
        } else {
            toastProvider.showShortToast(this, "No Internet Connection");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Undoes the chat and roomid values that onCreate and intialise set in appBean.
        appBean.chat = "";
        appBean.roomid = "0";
        if (from.equals("messagetab")) {
            // Asks the message tab to reload when this screen was opened from it.
            PersonalBlogMessage.referesh = true;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        singleChatContext = null;
    }

    /** Stores a sent message on the server, as the notification reply does. */
    public class saveUserMessage extends AsyncTask<Void, Integer, Void> {
        String msg, time;

        public saveUserMessage(String msg, String time) {
            this.msg = msg;
            this.time = time;
        }

        @Override
        protected Void doInBackground(Void... unused) {
            // The stored time becomes "<24-hour time>###<dd-MM-yyyy>", using today's date on the
            // device.
            Format formatter = new SimpleDateFormat("dd-MM-yyyy");
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("act", "insertChatMsg"));
            param.add(new BasicNameValuePair("convId", convId));
            param.add(new BasicNameValuePair("sender", appBean.userId));
            param.add(new BasicNameValuePair("message", msg));
            param.add(new BasicNameValuePair("time", time + "###" + formatter.format(new Date())));
            param.add(new BasicNameValuePair("timeZone", ConnectionDetector.localOffsetTime()));
            param.add(new BasicNameValuePair("msgStatus", "Y"));
            param.add(new BasicNameValuePair("msgType", "text"));
            param.add(new BasicNameValuePair("docExt", ""));
            param.add(new BasicNameValuePair("docPath", ""));
            param.add(new BasicNameValuePair("docId", "0"));
            appPrefs = PreferenceManager.getDefaultSharedPreferences(SingleUserChatNew.this);
            try {
                // The URL is rebuilt from the stored host on every call and also written to
                // appBean.chatUrl.
                appBean.chatUrl = "https://" + appPrefs.getString("appURL", "") + "/ChatAuth";
                HTTPService.executeHttpPost(appBean.chatUrl, param, getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Loads the page at msgIndex. The first page fills the list; older pages go above what is
     * shown, keeping the server's order.
     */
    public class getChatMessages extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // Touches are blocked while loading. onPostExecute clears the flag before any other
            // step, including its early return.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected Void doInBackground(Void... unused) {
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("act", "getHisMsg"));
            param.add(new BasicNameValuePair("convId", convId));
            // indexRg and noOfMsgReq select which page of 20 comes back, and both are sent as
            // strings.
            param.add(new BasicNameValuePair("indexRg", String.valueOf(msgIndex)));
            param.add(new BasicNameValuePair("noOfMsgReq", "20"));
            param.add(new BasicNameValuePair("localTZone", ConnectionDetector.localOffsetTime()));
            appPrefs = PreferenceManager.getDefaultSharedPreferences(SingleUserChatNew.this);
            try {
                appBean.chatUrl = "https://" + appPrefs.getString("appURL", "") + "/ChatAuth";
                // The response is kept in a field so that onPostExecute, on the main thread, can
                // read it.
                ResponseResult = HTTPService.executeHttpPost(appBean.chatUrl, param, getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            progressBar.setVisibility(View.GONE);
            try {
                // A null response and the literal "No latest msg" both show a toast and leave the
                // lists unchanged.
                if (ResponseResult == null || ResponseResult.equals("No latest msg")) {
                    toastProvider.showToast(SingleUserChatNew.this, "No Messages found");
                    return;
                }
                JSONArray jsonArray = new JSONArray(ResponseResult);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject msgObj = jsonArray.getJSONObject(i);
                    // The server sends the time as "<time>#@#<date>", and the list shows
                    // "<date> <time>".
                    String[] date = msgObj.getString("time").split("#@#");
                    // Inserting at i rather than at 0 keeps the page in server order ahead of
                    // earlier rows. A second page of 20 lands at indexes 0 to 19, and the first
                    // page moves to 20 to 39.
                    msgData.add(i, msgObj.getString("message"));
                    msgDataFrom.add(i, msgObj.getString("sender"));
                    senderName.add(i, msgObj.getString("senderName"));
                    msgType.add(i, msgObj.getString("messageType"));
                    msgId.add(i, msgObj.getString("messageId"));
                    filePath.add(i, msgObj.getString("filePath"));
                    msgTimeStamp.add(i, HTTPService.EscapeHtmlSpecialCharsJSON(date[1]) + " " + HTTPService.EscapeHtmlSpecialCharsJSON(date[0]));
                    // Columns the server does not send are appended, not inserted. They hold only
                    // empty strings, so lengths stay equal and their positions do not matter.
                    ioType.add("");
                    duration.add("");
                    callTypeList.add("");
                    hlightData.add("");
                    recordedData.add("");
                    eventText.add("");
                }
                // The adapter is rebuilt once after the whole page, not once per row.
                setAdapter();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
