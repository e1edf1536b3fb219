/*
 * Handles a broadcast carrying the text typed into a notification's inline reply and posts it to
 * the multi-user chat room whose id MessageDelegate.groupIdSource holds. onReceive reads the reply
 * and clears the notification, and when HTTPService holds an XMPP connection it runs joinGroup on
 * a background task. joinGroup joins the room under a nickname built from the user's id, name and
 * a file extension, then calls sendMessage, which sends the text and starts saveUserMessage to
 * store it over HTTP and toast the result. The reply text, room and extension live in fields
 * shared by these steps, so sendMessage depends on joinGroup having set groupMuc and
 * extensionToSend first.
 */
package com.synonex.RemoteMessageReceiver;

import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.synonex.Delegate.MessageDelegate;
import com.synonex.appBean;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.UtilCollections;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatException;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * Sends the inline reply of a notification to the current group chat.
 */

public class RemoteMessageGroupIntent extends BroadcastReceiver {
    /**
     * Set in onReceive and read later by saveUserMessage for preferences and its toast.
     */
    Context mContext;
    CharSequence name;
    EntityBareJid jid= null;
    HTTPService hs=new HTTPService();
    MultiUserChat groupMuc;
    String temp_URL = "";
    /**
     * The extension taken from lighttpdPath; it appears in both the join nickname and the message
     * address, so the two must be built the same way.
     */
    String extensionToSend="";
    public static SharedPreferences appPrefs;
    String serverDomainGc="";
	String ResponseResult="";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = RemoteInput.getResultsFromIntent(intent);
        if (extras != null) {
            // The "text reply" key must match the RemoteInput key used when the notification was
            // built.
            name = extras.getCharSequence("text reply");
            NotificationManager mNotificationManager =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Removes the notification posted under id 101 once the reply has been taken from it.
            mNotificationManager.cancel(101);
            mContext=context;
            // As for one-to-one replies, nothing can be sent without the chat connection.
            if (HTTPService.connection == null) {
                Toast.makeText(context, "Could not send message", Toast.LENGTH_LONG).show();
                return;
            }
            // The join waits for the chat server, so it runs off the main thread.
            new AsyncTask<Void, Integer, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    joinGroup();
                    return null;
                }
            }.execute();
        }
    }

    private void joinGroup() {
	MultiUserChatManager manager = MultiUserChatManager.getInstanceFor(HTTPService.connection);
	
	try {
	    // Appends the first MUC domain when appURL contains newtest or beta and the second
	    // otherwise; sendMessage repeats this choice for its address, so both must change
	    // together.
	    EntityBareJid groupId = (appBean.appURL.contains("newtest") | appBean.appURL.contains("beta")) ?
			JidCreate.entityBareFrom(MessageDelegate.groupIdSource + "@mucr.devchat.example") : JidCreate.entityBareFrom(MessageDelegate.groupIdSource + "@mucr.chat.example");
		
		// Drops a query string and writes the result back to the shared appBean field: for example
		// dir/file.pdf?x=1 becomes dir/file.pdf.
		if (appBean.lighttpdPath.contains("?")) {
			appBean.lighttpdPath = (String) appBean.lighttpdPath.subSequence(0, appBean.lighttpdPath.lastIndexOf("?"));
		}
		
		// Takes the text after the last dot, giving pdf for dir/file.pdf; with no dot, lastIndexOf
		// returns -1 and the whole path becomes the extension.
		extensionToSend = (appBean.lighttpdPath.substring(appBean.lighttpdPath.lastIndexOf(".")+1, appBean.lighttpdPath.length()));
		// Builds a nickname of the form user_<userId>_<loggedInName>_<extension>, for example
		// user_7_<name>_pdf.
		Resourcepart resource = Resourcepart.from("user" + "_" + appBean.userId + "_" + appBean.loggedInName + "_" + extensionToSend);
		groupMuc = manager.getMultiUserChat(groupId);

		// sendMessage runs only after the join returns; an XMPP error from the join skips sending.
		try {
			groupMuc.join(resource);
				sendMessage();
		} catch (XMPPException.XMPPErrorException e) {
			e.printStackTrace();
		}
		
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
     * Requires groupMuc from joinGroup, and reads the reply text from the name field.
     */
    public void sendMessage() {
        Message message = groupMuc.createMessage();
        if(HTTPService.connection!=null) {
			Date curDate=new Date();
			String msgDate=UtilCollections.convertTo24HourFormat(curDate);

			if (appBean.appURL.contains("newtest") | appBean.appURL.contains("beta")) {
				serverDomainGc="@mucr.devchat.example";
			}else{
				serverDomainGc="@mucr.chat.example";
			}

			message.setBody(name.toString());
			message.setType(Message.Type.groupchat);
			// Addresses the message to room@domain/nickname, using the same nickname pattern as
			// the join.
			message.setTo(MessageDelegate.groupIdSource+serverDomainGc+"/"+("user" + "_" + appBean.userId + "_" + appBean.loggedInName + "_" + extensionToSend));
			try {
				groupMuc.sendMessage(message);
			} catch (SmackException.NotConnectedException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Starts after the send attempt whether or not it threw, with the time captured before
			// sending.
			new saveUserMessage(name.toString(), msgDate).execute();
		}
	}
    
	/**
	 * Takes the message text as its first argument and the time string as its second, despite the
	 * parameter names.
	 */
	public class saveUserMessage extends AsyncTask<Void, Integer, Void>{
		String msg="";
		String time="";
		public saveUserMessage(String string, String msg) {
			this.msg=string;
			this.time=msg;
		}

		@Override
		protected Void doInBackground(Void... params) {
			SimpleDateFormat dateF = new SimpleDateFormat("dd-MM-yyyy");
			String strDate = dateF.format(new java.util.Date());

			List<NameValuePair> insert_ChatData = new ArrayList<NameValuePair>();
			insert_ChatData.add(new BasicNameValuePair("act", "insertGChatMsg"));
			insert_ChatData.add(new BasicNameValuePair("groupId", MessageDelegate.groupIdSource));
			insert_ChatData.add(new BasicNameValuePair("sender", appBean.userId));
			insert_ChatData.add(new BasicNameValuePair("message", msg));
			// Joins time and date with ### into one field, time first and then the day in
			// dd-MM-yyyy.
			insert_ChatData.add(new BasicNameValuePair("time", time + "###" + strDate));
			insert_ChatData.add(new BasicNameValuePair("timeZone", ConnectionDetector.localOffsetTime()));

			if (appBean.appURL.contains("dev")) {
				temp_URL= "devchat.workspace.example";
			}else if(appBean.appURL.contains("newtest") | appBean.appURL.contains("beta")){
				temp_URL= "devchat.workspace.example";
			}else {
				temp_URL= "chat.workspace.example";
			}
			appPrefs= PreferenceManager.getDefaultSharedPreferences(mContext);

			try {
				 // The post goes to the ChatAuth path on the host saved under the appURL
				 // preference.
				 temp_URL = "https://" + appPrefs.getString("appURL", "").toString() + "/ChatAuth";
				// Any failure is only logged, and the response is kept in ResponseResult.
				ResponseResult=hs.executeHttpPost(temp_URL, insert_ChatData,mContext);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Toast.makeText(mContext, "Message Sent", Toast.LENGTH_LONG).show();
		}
	}
}
