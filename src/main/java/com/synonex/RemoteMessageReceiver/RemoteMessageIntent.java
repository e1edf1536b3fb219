/*
 * Handles a broadcast carrying an inline notification reply meant for one user and delivers it as
 * a direct XMPP chat message. onReceive stores the reply text and starts KnowConversationId, which
 * asks the ChatAuth endpoint for the conversation id between the logged-in user and
 * MessageDelegate.idOfUser; only a non-empty id leads on to building the recipient's JID and
 * calling sendMessage. sendMessage sends over the connection held in HTTPService, then
 * showOnline_Offline finds the recipient in the roster, records their presence type and starts
 * saveUserMessage, which stores the message with that status over HTTP. The reply text, JID and
 * presence status live in fields that the later steps read.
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
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * Manages a direct message to a single user.
 */

public class RemoteMessageIntent extends BroadcastReceiver {

	CharSequence name;
    EntityBareJid jid = null;
	HTTPService hs = new HTTPService();
	String temp_URL = "";
	/**
	 * Written by showOnline_Offline just before saveUserMessage starts, and read in that task to
	 * choose the message status.
	 */
	String onlineStatus = "";
	public static SharedPreferences appPrefs;
	
	@Override
	public void onReceive(Context context, Intent intent) {
        Bundle extras = RemoteInput.getResultsFromIntent(intent);
        if (extras != null) {
            name = extras.getCharSequence("text reply");
			String userId = extras.getString("senderId");
            NotificationManager mNotificationManager =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Removes the notification posted under id 101 once the reply has been read.
			mNotificationManager.cancel(101);
			// The conversation id lookup is an HTTP call, so it runs as a background task.
			new KnowConversationId(context, userId).execute();
		}
	}
	
	private class KnowConversationId extends AsyncTask<Void, Integer, Void>{
		String userId = "";
		Context context;
		String responseResultForConversationId = "";
		public KnowConversationId(Context context, String userId){
			this.userId = userId;
			this.context = context;
		}
		@Override
		protected Void doInBackground(Void... params) {
			
			List<NameValuePair> localChatStatus = new ArrayList<NameValuePair>();
			// Asks the server to check the conversation between the logged-in user and
			// MessageDelegate.idOfUser.
			localChatStatus.add(new BasicNameValuePair("act", "checkConvId"));
			localChatStatus.add(new BasicNameValuePair("fromUser", appBean.userId));
			localChatStatus.add(new BasicNameValuePair("toUser", MessageDelegate.idOfUser));
					
			appPrefs= PreferenceManager.getDefaultSharedPreferences(context); 
			
			if (appBean.appURL.contains("dev")) {
				temp_URL= "devchat.workspace.example";
			}else if(appBean.appURL.contains("newtest") | appBean.appURL.contains("beta")){
				temp_URL= "devchat.workspace.example";
			}else{
				temp_URL= "chat.workspace.example";
			}

			try {
				 temp_URL = "https://" + appPrefs.getString("appURL", "").toString() + "/ChatAuth";
				// On failure the exception is only logged and the result stays an empty string,
				// which onPostExecute treats as having no conversation.
				responseResultForConversationId=hs.executeHttpPost(temp_URL, localChatStatus,context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// Stores the id in the shared appBean field, which saveUserMessage later sends as
			// convId.
			appBean.conversationId=responseResultForConversationId; 
			System.out.println(" so conversationId " + appBean.conversationId+" "+responseResultForConversationId);
			
			// Both a failed request and an empty response end in the error toast, and nothing is
			// sent.
			if (appBean.conversationId!=null && !appBean.conversationId.equals("")){
				String ServerDomain_1 = "";
				
				// Picks the first chat domain when appURL contains newtest or beta, otherwise the
				// second; the JID becomes idOfUser followed by that domain.
				if (appBean.appURL.contains("newtest")|appBean.appURL.contains("beta")) {
					ServerDomain_1 = "@devchat.workspace.example";
				}else{
					ServerDomain_1 = "@chat.workspace.example";
				}
						try {
							jid = JidCreate.entityBareFrom(MessageDelegate.idOfUser+ServerDomain_1);
							// Runs only once jid is set on the line above, because sendMessage
							// addresses the message to it.
							sendMessage(context);
						} catch (XmppStringprepException e) {
							e.printStackTrace();
						}
			}
			else{
				Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Builds a chat message from the stored reply text to jid; hs.connection is the same static
	 * connection that showOnline_Offline reads through HTTPService.
	 */
	public void sendMessage(Context context) {
		Message message = new Message();
		message.setTo(jid);
		message.setType(Message.Type.chat);
		message.setBody(name);

		if(hs.connection != null){
			ChatManager chatmanager = ChatManager.getInstanceFor(hs.connection);
			Chat newChat = chatmanager.chatWith(jid);
			try {
				newChat.send(message);
			} catch (SmackException.NotConnectedException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The time is taken after the send attempt, which continues even when the send threw.
			Date curDate=new Date();
			String msgDate=UtilCollections.convertTo24HourFormat(curDate);
			// Any exception from the roster lookup is logged, and then no record is saved and no
			// toast appears.
			try{
				showOnline_Offline(msgDate,context);	
			}catch(Exception e){
				e.printStackTrace();
			}		

		}else{
			Toast.makeText(context, "Could not send message", Toast.LENGTH_LONG).show();
		}	
	}
	
	/**
	 * Scans roster entries for the first one whose JID local part equals MessageDelegate.idOfUser,
	 * records its presence type as text, saves the message and stops; when no entry matches,
	 * nothing is saved.
	 */
	private void showOnline_Offline(String msgDate,Context context) {
		org.jivesoftware.smack.roster.Roster roster =org.jivesoftware.smack.roster.Roster.getInstanceFor(HTTPService.connection);
		for (RosterEntry entry : roster.getEntries()) {
			Presence entryPresence = roster.getPresence(entry.getJid());
			Presence.Type userType = entryPresence.getType();

			String from = MessageDelegate.idOfUser;
			if (from.equals(entry.getJid().getLocalpartOrNull().toString())) {
				// A recipient present as available gives the text available, which saveUserMessage
				// checks for.
				onlineStatus = userType.toString();	
				new saveUserMessage(name, msgDate, context).execute();
				break;
			}
		}	
	}
	
	/**
	 * Stores a sent direct message through ChatAuth, using the conversation id in appBean and the
	 * presence status recorded in onlineStatus.
	 */
	public class saveUserMessage extends AsyncTask<Void, Integer, Void>{
		
		CharSequence msg = "";
		String time = "";
		String localResponseresultOnSave = "";
		Context context;
		public saveUserMessage(CharSequence msg, String time, Context context) {
			this.msg=msg;
			this.time=time;
			this.context = context;
		}

		@Override
		protected Void doInBackground(Void... params) {
				SimpleDateFormat dateF = new SimpleDateFormat("dd-MM-yyyy");
				String strDate = dateF.format(new java.util.Date());
				List<NameValuePair> insert_ChatData = new ArrayList<NameValuePair>();
				insert_ChatData.add(new BasicNameValuePair("act", "insertChatMsg"));
				insert_ChatData.add(new BasicNameValuePair("convId", appBean.conversationId));
				insert_ChatData.add(new BasicNameValuePair("sender", appBean.userId));
				insert_ChatData.add(new BasicNameValuePair("message", msg.toString()));
				// Joins time and date with ### into one field, time first and then the day in
				// dd-MM-yyyy.
				insert_ChatData.add(new BasicNameValuePair("time", time+"###"+strDate));
				insert_ChatData.add(new BasicNameValuePair("timeZone", ConnectionDetector.localOffsetTime()));
				insert_ChatData.add(new BasicNameValuePair("msgStatus", "Y"));
				
				// Any presence type other than available, such as unavailable, is recorded with
				// status N.
				if (onlineStatus.equals("available")) {
					insert_ChatData.add(new BasicNameValuePair("msgStatus", "Y"));
				}else{
					insert_ChatData.add(new BasicNameValuePair("msgStatus", "N"));
				}
				
				// Marks the entry as plain text, with empty document fields and a docId of 0.
				insert_ChatData.add(new BasicNameValuePair("msgType", "text"));
				insert_ChatData.add(new BasicNameValuePair("docExt", ""));
				insert_ChatData.add(new BasicNameValuePair("docPath", ""));
				insert_ChatData.add(new BasicNameValuePair("docId", "0"));
				appPrefs= PreferenceManager.getDefaultSharedPreferences(context); 
				
				try {
				 temp_URL = "https://" + appPrefs.getString("appURL", "").toString() + "/ChatAuth";
					localResponseresultOnSave=hs.executeHttpPost(temp_URL, insert_ChatData,context);
				} catch (Exception e) {
					e.printStackTrace();
				}					
				return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Toast.makeText(context, "Message Sent", Toast.LENGTH_LONG).show();
		}	
	}
}
