/*
 * Lets the user write a new comment or reply, or edit an existing one, for whichever screen
 * appBean.classfrom names, and sends it to appBean.appURL through HTTPService from an AsyncTask.
 * When appBean.commentsselection is "edit", the box is filled from the calling screen's static
 * field and Save runs commentsEdit. Otherwise the post button extracts hashtags and runs addFeed
 * for a new comment or replyFeed for a reply, as appBean.mainfeeds chooses. While the user types,
 * an '@' builds a pick list of users and the text after it filters that list, and a '#' shows the
 * project tag names that LoadHash_Tag_Url loaded at start. Picked user ids collect in
 * selectedUserNametoSend and become an '@name' string before sending; each send task then finishes
 * this activity and reopens the screen classfrom names. With the Twitter preference on, the user
 * list also shows followers fetched by getfriends, and picking one turns the post button into a
 * menu that can also tweet the text.
 */
package com.synonex.checkinternet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.AgileComments;
import com.synonex.BlogComments;
import com.synonex.Copy_Move.Comment_Zone;
import com.synonex.DocumentComments;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.GalleryComments;
import com.synonex.IdeaComments;
import com.synonex.MyAdapterCustom;
import com.synonex.PBAlbumPinchingImage;
import com.synonex.R;
import com.synonex.activityFeedDocComments;
import com.synonex.appBean;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;
import com.synonex.twitterconnect.TwitterActivity;
import com.synonex.twitterconnect.Twitter_Compose;
import com.google.gson.annotations.SerializedName;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.User;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * One activity serves both the edit and the compose screens; which one is decided once in onCreate
 * from appBean.commentsselection. As a ConnectivityReceiverListener it is told of network changes
 * and shows the server dialog through ConnectionDetector.
 */
public class TextView_Search_Myzone extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {

	/**
	 * projectAcessjJsonArray holds the current filtered '@' matches and is rebuilt by view and
	 * view1. projectAcessjJsonArray1 holds the last parsed server array, either tag names or
	 * users, whichever task finished last, and viewer searches it for a picked user's id.
	 */
	JSONArray projectAcessjJsonArray, adminsJson, tmJson, obJson,projectAcessjJsonArray1;


	TextView commentheader;
	EditText convtxvw;
	ProgressBar Project_ProgressBar;
	Button dialogupdate, cleardialogupdate;
	ListView userList;
	RelativeLayout userlayout, viewerUserLayout;
	/**
	 * msgToSend is the text the send tasks post. project_hashtag_name is the comma-joined list of
	 * '#' words that the post click builds; it stays "" until post is pressed.
	 */
	String msgToSend = "", responseResult, project_hashtag_name="";
	ImageView post;
	TextView tag_header;
	/**
	 * Becomes true after the first full '@' list is built, so later '@' presses redraw the list
	 * without adding the same names to comparatorList and comparatorListImage again.
	 */
	boolean afterUrlCall = false;
	String match = null;
	/**
	 * Parallel lists: index c of comparatorList is a user name and index c of comparatorListImage
	 * is that user's image. view reads both by the same index, so they must grow together.
	 */
	ArrayList<String> comparatorList = new ArrayList<String>();
	ArrayList<String> comparatorListImage = new ArrayList<String>();

	/**
	 * Static hand-off from the "Twitter and Conversation" menu choice to showdialogtwitter: the
	 * text to tweet and the chosen follower's screen name, image URL and display name.
	 */
	public static String textpas, twitter_username, twitter_image,
			twitter_aliasname;
	Dialog dialog = null;

	/**
	 * Set when the tweet button sends the comment together with the tweet.
	 */
	boolean twitterAndConversation = false;
	String image = "";

	/*spin*/
	ArrayList<String> projectname_hash = new ArrayList<String>();
	/**
	 * Created on each '#' over projectname_hash. The filter call later in the watcher only runs
	 * while searchstart_hash is true, and that flag is set only after this adapter exists, so it
	 * is never null there.
	 */
	ArrayAdapter<String> dataAdapter = null;
	/**
	 * Each hashtag match is stored with a trailing comma, so "#build" is kept as "#build," and the
	 * list can be joined by plain concatenation.
	 */
	ArrayList<String> tagname = new ArrayList<String>();
	// What type of action user did last
	private boolean twitter = false, searchstart_hash = false, Search_Start_at=false;

	/**
	 * Holds user ids, not names. A pick from the full list or from the filtered list adds an id,
	 * and addFeed or replyFeed turns each id into a display name with getCallerName.
	 */
	ArrayList<String> selectedUserNametoSend = new ArrayList<String>();
	StringBuilder sb = new StringBuilder();
	String sbstring="";

	// alerttag
	static Button dialogButton; // if click on submit
	/**
	 * These views belong to the tweet dialog and are reassigned each time showdialogtwitter builds
	 * it. They are static, so they point at the most recently built dialog.
	 */
	static EditText edittext;
	static TextView character_count;
	static TextView uname;
	static TextView alias;
	/**
	 * Character count of the tweet text. At 140 or fewer characters the tweet button is enabled,
	 * and above that it is disabled.
	 */
	int length;

	/**
	 * Picks one of two layouts from appBean.commentsselection and wires its buttons. It then
	 * starts the tag-name load and adds the shared text watcher that drives the '@' and '#' lists
	 * in both modes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Edit mode: the existing comment is shown for change, and Save sends it back through
		// commentsEdit.
		if (appBean.commentsselection.equals("edit")) {
			setContentView(R.layout.edit_conversation);
			// appBean.edit_tag set to true stops the watcher from opening the '#' tag list while a
			// comment is edited.
			appBean.edit_tag=true;
			userList = (ListView) findViewById(R.id.userconverlist);
			/* tag spin */
			tag_header = (TextView) findViewById(R.id.tag_header);
			tag_header.setVisibility(View.GONE);
			userList.setVisibility(View.GONE);
			/* tag spin */
			Project_ProgressBar = (ProgressBar) findViewById(R.id.Project_ProgressBar);
			Project_ProgressBar.setVisibility(View.INVISIBLE);
			userlayout = (RelativeLayout) findViewById(R.id.toadd);
			viewerUserLayout = (RelativeLayout) findViewById(R.id.toaddviewer);
			convtxvw = (EditText) findViewById(R.id.convtxvw);
			dialogupdate = (Button) findViewById(R.id.dialogupdate);
			dialogupdate.setText("Save");
			cleardialogupdate = (Button) findViewById(R.id.cleardialogupdate);
			// The text comes from a static field of the calling comments screen. For any other
			// classfrom value the box stays empty.
			if (appBean.classfrom.equals("DocumentComments")) {
				convtxvw.setText(HTTPService.EscapeHtmlSpecialCharsJSON(DocumentComments.gdCommentsedit));
			}else if (appBean.classfrom.equals("BlogComments")) {
				convtxvw.setText(HTTPService.EscapeHtmlSpecialCharsJSON(BlogComments.gbCommentsedit));
			}else if (appBean.classfrom.equals("GalleryComments")) {
				convtxvw.setText(HTTPService.EscapeHtmlSpecialCharsJSON(GalleryComments.ggCommentsedit));
			} else if (appBean.classfrom.equals("Comment_Zone")) {
				convtxvw.setText(HTTPService.EscapeHtmlSpecialCharsJSON(Comment_Zone.iCommentsedit));
			}
			// Puts the cursor after the loaded text so typing continues at its end.
			convtxvw.setSelection(convtxvw.getText().length());

			dialogupdate.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Empty text only shows a toast, and nothing is sent.
					if(!convtxvw.getText().toString().equals("") && convtxvw.getText().toString()!=null)
					{
						msgToSend = convtxvw.getText().toString();
						if (ConnectionDetector.isConnectingToInternet(getApplicationContext()))
						{
							// Save is disabled once the edit starts so it cannot be sent twice. It
							// is not enabled again here, because commentsEdit finishes the
							// activity when done.
							dialogupdate.setClickable(false);
							new commentsEdit().execute();
							hideKeyboard();
						}
						else
						{
							toastProvider.showShortToast(TextView_Search_Myzone.this, "No Internet Connection");
						}
					}
					else
					{
						toastProvider.showToast(TextView_Search_Myzone.this,"Enter some text");
					}
						}
			});

			// Clears the box but keeps the activity open.
			cleardialogupdate.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					convtxvw.getText().clear();

				}
			});

		} else {
			// Compose mode: a new comment or a reply, chosen when post is pressed.
			appBean.edit_tag=false;
			setContentView(R.layout.project_users_layout);
			ImageView subuserimg = (ImageView) findViewById(R.id.subuserimg);
			// Shows the connection dialog right away when ConnectivityReceiver reports no
			// connection.
			checkConnection();
			userList = (ListView) findViewById(R.id.userconverlist);
			/* tag spin */
			tag_header = (TextView) findViewById(R.id.tag_header);
			/* tag spinner */

			Project_ProgressBar = (ProgressBar) findViewById(R.id.Project_ProgressBar);
			Project_ProgressBar.setVisibility(View.INVISIBLE);
			userlayout = (RelativeLayout) findViewById(R.id.toadd);
			viewerUserLayout = (RelativeLayout) findViewById(R.id.toaddviewer);
			// Both user lists stay hidden until an '@' is typed.
			userlayout.setVisibility(View.INVISIBLE);
			viewerUserLayout.setVisibility(View.INVISIBLE);
			convtxvw = (EditText) findViewById(R.id.convtxvw);
			convtxvw.setText("");
			int color = convtxvw.getResources().getColor(R.color.Black);

			post = (ImageView) findViewById(R.id.post);
			post.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The post press collects the hashtags, then sends through addFeed or
					// replyFeed. Empty text only shows a toast.
					if (!convtxvw.getText().toString().equals("")
							&& convtxvw.getText().toString() != null) {
						msgToSend = convtxvw.getText().toString();
						// Each '#' followed by word characters becomes one tag. "see #build and
						// #qa2" yields "#build," and "#qa2,".
						Pattern pattern = Pattern.compile("#\\w+");// hash tags in the message
						Matcher matcher = pattern.matcher(msgToSend);
						while (matcher.find())
						{
							tagname.add(matcher.group() + ",");
						}
						String testhash ="";
						// With at least one tag found, the entries are joined and cut at the last
						// comma: "#build," plus "#qa2," gives "#build,#qa2,", which is sent as
						// "#build,#qa2".
						if("".contains(",") || tagname.size()!=0)
						{
							for (String test  : tagname)
							{
								testhash = testhash  + test;
							}
							project_hashtag_name = testhash.substring(0, Integer.parseInt(testhash.lastIndexOf(",")+""));
						}
						else {
							// With no tags, projHashTagName is sent as an empty string.
							project_hashtag_name = "";
						}
						if (ConnectionDetector.isConnectingToInternet(getApplicationContext()))
						{
							// Post is disabled while sending, and the send task finishes the
							// activity afterwards.
							post.setClickable(false);
							// appBean.mainfeeds true sends a new top-level comment through
							// addFeed. false sends a reply through replyFeed, which carries
							// appBean.parentfeedIdToreply.
							if(appBean.mainfeeds)
							{
								new addFeed().execute();
							}else {
								new replyFeed().execute();
							}
						}
						else
						{
							toastProvider.showShortToast(TextView_Search_Myzone.this, "No Internet Connection");
						}
					}
					else
					{
						toastProvider.showToast(TextView_Search_Myzone.this,"Enter some text");
					}
				}
			});
		}
		// Runs in both modes and fills projectname_hash for the '#' list. Until it returns, a '#'
		// shows an empty list.
		new LoadHash_Tag_Url().execute();
		// Runs on every change to the box. The whole text decides which list shows: '@' lists
		// users and '#' lists project tags.
		TextWatcher watch1 = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)//load user name here...
			{
				String conversationmsg = s.toString();
				// Blank or whitespace-only text hides every list.
				if (s.toString().trim().length() < 1)
				{
					userlayout.setVisibility(View.GONE);
					viewerUserLayout.setVisibility(View.GONE);
					tag_header.setVisibility(View.GONE);
					userList.setVisibility(View.GONE);
				}else
					if(conversationmsg.contains("@") || conversationmsg.contains("#"))
					{
						// A trailing space, or an '@' and '#' typed together, closes the user
						// lists. This is how typing a space after a name ends the pick.
						if (conversationmsg.equals("") || conversationmsg.endsWith(" ") || conversationmsg.endsWith("@#") || conversationmsg.endsWith("#@")) {
							viewerUserLayout.setVisibility(View.GONE);
							userlayout.setVisibility(View.GONE);
							viewerUserLayout.removeAllViews();
							userList.setVisibility(View.GONE);
							tag_header.setVisibility(View.GONE);
						}
						// Each alternative here also ends with "@", so the branch runs whenever
						// the text ends with '@'. It opens the full user list and cancels any '#'
						// search.
						if(conversationmsg.endsWith(" @") || conversationmsg.endsWith("@") && conversationmsg.length()==1 || conversationmsg.endsWith("@"))
						{
							Search_Start_at=true;
							searchstart_hash=false;
							tag_header.setVisibility(View.GONE);
							userList.setTextFilterEnabled(false);
							viewerUserLayout.setVisibility(View.GONE);
							// Document comments use the contacts already in appBean.contactsinfo.
							// Comment_Zone fetches participants, and every other screen fetches
							// the full user list. All three paths end in building userlayout.
							if(appBean.classfrom.equals("DocumentComments"))
							{
								viewerJson(appBean.contactsinfo);
							}else  if (appBean.classfrom.equals("Comment_Zone"))
							{
								new fetchParticipants().execute();
							}
							else
							{
								new fetchAllUsersList().execute();
							}
						}else
						{
							// Here the text does not end with '@', so it is filtered. If the text
							// has no '@', lastIndexOf gives -1 and the +1 below makes the whole
							// text the filter, for example "#ab".
							if(Search_Start_at)
							{
								userlayout.setVisibility(View.GONE);
							}
							viewerUserLayout.setVisibility(View.GONE);
							// from here on only the text after the last '@' is looked at
							conversationmsg = conversationmsg.substring(conversationmsg.lastIndexOf("@") + 1, conversationmsg.length());
							// view keeps each match's image because document contacts carry image
							// URLs. view1 shows names only, matching the lists built by
							// viewerJsonBlog.
							if(appBean.classfrom.equals("DocumentComments"))
							{
								view(conversationmsg);
							}else {
								view1(conversationmsg);
							}
							userList.setTextFilterEnabled(false);
							userlayout.setVisibility(View.GONE);
							tag_header.setVisibility(View.GONE);
						}
						// From here conversationmsg may already be only the text after the last
						// '@', so the '#' checks look at that part.
						if(!appBean.edit_tag) {
							if (conversationmsg.endsWith(" #") || conversationmsg.endsWith("#") && conversationmsg.length() == 1 || conversationmsg.endsWith("#"))//load all project tag names when search starts with #
							{
								tag_header.setVisibility(View.VISIBLE);
								userList.setVisibility(View.VISIBLE);
								// A fresh adapter over projectname_hash is built on each '#', so
								// tags that loaded since the last '#' are included.
								dataAdapter = new ArrayAdapter<String>(TextView_Search_Myzone.this, R.layout.hash_name_listrow, R.id.text, projectname_hash);
								userList.setAdapter(dataAdapter);
								searchstart_hash = true;
								userList.setTextFilterEnabled(true);
								userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position,
			 long id) {
										final String item = String.valueOf(parent.getAdapter().getItem(position));
										// Picking a tag replaces everything after the last '#'
										// with it: "fix #bu" and "build" give "fix #build".
										convtxvw.setText(convtxvw.getText().toString().substring(0, convtxvw.getText().toString().lastIndexOf("#")) + "#" + item);
										convtxvw.setSelection(convtxvw.getText().length());
										userList.setVisibility(View.GONE);
									}
								});
							} else {
								// ArrayAdapter's filter keeps tag names in which the start of the
								// name, or of one of its words, matches the text after the last
								// '#', ignoring case.
								if (searchstart_hash) {
									String value = conversationmsg.substring(conversationmsg.lastIndexOf("#") + 1, conversationmsg.length());
									dataAdapter.getFilter().filter(value);//filters the hash tag names
								}
							}
						}

						// searchstart_hash stays true after the first '#' until an '@' resets it,
						// so the tag list remains visible while later words are typed.
						if(searchstart_hash)
						{
							userList.setVisibility(View.VISIBLE);
						}else
						{
							userList.setVisibility(View.GONE);
						}
					}
					else
					{
						// Text with neither '@' nor '#' hides every list.
						userlayout.setVisibility(View.GONE);
						viewerUserLayout.setVisibility(View.GONE);
						tag_header.setVisibility(View.GONE);
						userList.setVisibility(View.GONE);
					}


			}

			@Override
			public void afterTextChanged(Editable s) {}
		};

		// The watcher is attached only after both layouts are set up, because it touches
		// userlayout, tag_header and userList on the first keystroke.
		convtxvw.addTextChangedListener(watch1);

	}//End of OnCreate methods

	/**
	 * Filters comparatorList by the text typed after '@' and passes the matches, with names and
	 * image URLs, to viewer. An entry matches if it contains the text as typed, or if its lower-
	 * or upper-case form does. So "jo" matches "John" through "john", while "Jo" does not match
	 * "JOHN".
	 */
	private void view(String name) {
		projectAcessjJsonArray = new JSONArray();
		for (int c = 0; c < comparatorList.size(); c++) {
			JSONObject developer = new JSONObject();
			// Adding a leading space lets a filter that starts with a space match too: " jo"
			// matches " john".
			String Space = " " + comparatorList.get(c);
			if (comparatorList.get(c).contains(name)
					|| comparatorList.get(c).toLowerCase().contains(name)
					|| comparatorList.get(c).toUpperCase().contains(name)
					|| Space.toLowerCase().contains(name)
					|| Space.toUpperCase().contains(name)) {
				try {
					developer.put("userName", comparatorList.get(c));
					// Reads the image by the same index c, which relies on comparatorListImage
					// staying aligned with comparatorList.
					developer.put("imageUrl", comparatorListImage.get(c));
					projectAcessjJsonArray.put(developer);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		viewer(projectAcessjJsonArray);

	}

	/**
	 * Same matching as view, for lists that carry no images, so each match gets only a userName.
	 */
	private void view1(String name1) {
		projectAcessjJsonArray = new JSONArray();
		for (int c = 0; c < comparatorList.size(); c++) {
			JSONObject developer = new JSONObject();
			String Space = " " + comparatorList.get(c);
			if (comparatorList.get(c).contains(name1)
					|| comparatorList.get(c).toLowerCase().contains(name1)
					|| comparatorList.get(c).toUpperCase().contains(name1)
					|| Space.toLowerCase().contains(name1)
					|| Space.toUpperCase().contains(name1)) {
				try {
					developer.put("userName", comparatorList.get(c));
					projectAcessjJsonArray.put(developer);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		viewer(projectAcessjJsonArray);

	}

	/**
	 * Replaces the contents of viewerUserLayout with one row per entry of un, using the userName
	 * of each. A tap on a row completes the '@' mention with that name.
	 */
	private void viewer(JSONArray un) //shows the filtered user names
	{
		viewerUserLayout = (RelativeLayout) findViewById(R.id.toaddviewer);
		viewerUserLayout.setVisibility(View.VISIBLE);
		// Rows from the previous keystroke are removed before the new matches are added.
		viewerUserLayout.removeAllViews();
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.removeAllViews();

		for (int i = 0; i < un.length(); i++) {
			JSONObject object = null;
			try {
				object = un.getJSONObject(i);
				LayoutInflater inflater = (LayoutInflater) this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View rl = inflater.inflate(R.layout.task_user_item, null);
				TextView userItemName = (TextView) rl
						.findViewById(R.id.userItemName);
				CustomImageView imageView = (CustomImageView) rl.
						findViewById(R.id.userItemImg);
				ImageView spinner = (ImageView) rl
						.findViewById(R.id.userAccesSpinner);
				// Only the name is shown. The row's spinner, remove link and hours area are
				// hidden, and no image is loaded here.
				spinner.setVisibility(View.INVISIBLE);
				ImageView delete = (ImageView) rl
						.findViewById(R.id.addUserremoveLink);
				LinearLayout userhours = (LinearLayout) rl
						.findViewById(R.id.userhours);
				userhours.setVisibility(View.GONE);
				delete.setVisibility(View.GONE);

				userItemName.setText(object.getString("userName"));
				match = match + object.getString("userName");

				ll.addView(rl);
				// ll's tag is overwritten by each row and ends as the last name. Clicks read the
				// row's own tag.
				ll.setTag(object.getString("userName"));
				rl.setTag(object.getString("userName"));
				// The row id is the index in un, and it is passed on to onItemClick as position.
				rl.setId(i);
				rl.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						String tag = view.getTag().toString();
						int clickedId = view.getId();
						onItemClick(tag, clickedId);
					}

					void onItemClick(String name, int position) {
						// Replaces everything after the last '@' with the picked name. "hi @jo"
						// plus "John" gives "hi @John". The user's id, looked up by name in the
						// list the '@' loaded, goes to selectedUserNametoSend as a full-list pick's
						// does.
						convtxvw.setText(convtxvw.getText().toString().substring(0, convtxvw.getText().toString().lastIndexOf("@"))+ "@" + name);
						// Document comments look up ids in appBean.contactsinfo. Other screens
						// look them up in projectAcessjJsonArray1, which holds whatever server
						// list was parsed last. If that was the tag list, no userName matches and
						// no id is added.
						JSONArray users = appBean.classfrom.equals("DocumentComments") ? appBean.contactsinfo : projectAcessjJsonArray1;
						for (int u = 0; users != null && u < users.length(); u++) {
							JSONObject user = users.optJSONObject(u);
							// The first entry with that name wins, and the signed-in user's own id
							// is never added.
							if (user != null && name.equals(user.optString("userName")) && !appBean.userId.equals(user.optString("userId"))) {
								selectedUserNametoSend.add(user.optString("userId"));
								break;
							}
						}
						convtxvw.setSelection(convtxvw.getText().length());
						viewerUserLayout.setVisibility(View.GONE);
					}
				});

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// The new rows appear only after the loop, as one vertical child of viewerUserLayout.
		viewerUserLayout.addView(ll);

	}

	// Method to manually check connection status
	private void checkConnection() {
		// Reads the current state once. Later changes arrive through onNetworkConnectionChanged
		// after onResume registers this activity.
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, this);
	}

	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		// Called by the application's connectivity receiver with the new state; it shows the same
		// dialog as checkConnection.
		ConnectionDetector.server_showDialog(isConnected, this);
	}
	@Override
	public void onResume() {
		// The listener is set on each resume, so this activity gets connectivity changes while it
		// is in front.
		super.onResume();
		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);
	}

	/**
	 * Builds the full '@' list from object: a "Users" header and one row per user except the
	 * signed-in one. On the first build it also fills the comparator lists that view filters. When
	 * the Twitter preference is on, it then adds followers already in TwitterActivity, or starts
	 * fetching them. It replaces userlayout's contents and sets afterUrlCall.
	 */
	private void viewerJson(JSONArray object) {
		userlayout = (RelativeLayout) findViewById(R.id.toadd);
		userlayout.setVisibility(View.VISIBLE);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View roww = inflater.inflate(R.layout.background_for_twitter, null);
		commentheader = (TextView) roww.findViewById(R.id.twitterhead);
		commentheader.setText("Users");
		ll.addView(roww);

		for (int i = 0; i < object.length(); i++) {
			JSONObject obj = null;
			try {

				obj = object.getJSONObject(i);
				// If an entry lacks userId or userName, getString throws, the catch logs it, and
				// that entry gets no row.
				if (!appBean.userId.equals(obj.getString("userId"))) //remove self id
				{

					LayoutInflater inflater3 = (LayoutInflater) this
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View rl = inflater3.inflate(R.layout.task_user_item, null);
					TextView userItemName = (TextView) rl
							.findViewById(R.id.userItemName);
					CustomImageView imageView = (CustomImageView) rl.
							findViewById(R.id.userItemImg);
					// Glide loads a half-size thumbnail first, shows the default image until the
					// load completes, and caches the image on disk.
					Glide.with(getApplicationContext()).load(obj.getString("imageUrl")).thumbnail(0.5f).crossFade().placeholder(R.drawable.defaultuserimage)
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.into(imageView);
					ImageView spinner = (ImageView) rl
							.findViewById(R.id.userAccesSpinner);
					spinner.setVisibility(View.INVISIBLE);
					ImageView delete = (ImageView) rl
							.findViewById(R.id.addUserremoveLink);
					LinearLayout userhours = (LinearLayout) rl
							.findViewById(R.id.userhours);
					userhours.setVisibility(View.GONE);
					delete.setVisibility(View.GONE);

					userItemName.setText(obj.getString("userName"));
					match = match + obj.getString("userName");
					// Only the first build records names and images, so pressing '@' several times
					// does not duplicate entries in the filter lists.
					if (!afterUrlCall) {
						comparatorList.add(obj.getString("userName"));
						comparatorListImage.add(obj.getString("imageUrl"));
					}
					ll.addView(rl);
					ll.setTag(obj.getString("userName"));
					rl.setTag(obj.getString("userName"));
					// This tag overwrites the one set just above. The final tag "name;id" is what
					// onItemClick splits.
					rl.setTag(obj.getString("userName") + ";" + obj.getString("userId"));
					rl.setId(i);
					rl.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							String tag = view.getTag().toString();
							int clickedId = view.getId();
							onItemClick(tag, clickedId);
						}

						// Appends the name after the '@' already typed, so "hi @" becomes "hi
						// @John". parts[1], the id, goes to selectedUserNametoSend for the mention
						// string.
						void onItemClick(String name, int position) {
							String[] parts = name.split(";");
							convtxvw.setText(convtxvw.getText().toString()
									+ parts[0]);
							selectedUserNametoSend.add(parts[1]);
							convtxvw.setSelection(convtxvw.getText().length());
							userlayout.setVisibility(View.GONE);
							// Also empties the filtered list so that no stale matches stay on
							// screen.
							viewerUserLayout.removeAllViews();
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Followers are already loaded from an earlier getfriends. They are shown only when the
		// "needComments_SwitchCompat" preference is true, and it defaults to false.
		if (TwitterActivity.friendArrayList != null) {

			SharedPreferences prefs = getSharedPreferences("your_prefs",
					Activity.MODE_PRIVATE);
			boolean needsToSync = Boolean.valueOf(prefs.getBoolean(
					"needComments_SwitchCompat", false));

			if (needsToSync) {

				twitterHeader(ll);
				// The three TwitterActivity lists are parallel, filled together in getfriends:
				// screen names, image URLs and display names, all at index i.
				for (int i = 0; i < TwitterActivity.friendArrayList.size(); i++) {
					userlayout.setVisibility(View.VISIBLE);
					LayoutInflater inflater3 = (LayoutInflater) this
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View rl = inflater3.inflate(R.layout.task_user_item, null);
					TextView userItemName = (TextView) rl
							.findViewById(R.id.userItemName);
					CustomImageView imageView = (CustomImageView) rl.
							findViewById(R.id.userItemImg);
					if (TwitterActivity.friendArrayList1 == null
							&& !TwitterActivity.friendArrayList1.equals("")) {
						imageView.setBackgroundResource(R.drawable.defaultuserimage);
					} else {
						// The follower's image URL comes from friendArrayList1 at the same index
						// as the name.
						Glide.with(getApplicationContext()).load(TwitterActivity.friendArrayList1
								.get(i)).thumbnail(0.5f).crossFade().placeholder(R.drawable.defaultuserimage)
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.into(imageView);
					}

					ImageView spinner = (ImageView) rl
							.findViewById(R.id.userAccesSpinner);
					spinner.setVisibility(View.INVISIBLE);
					ImageView delete = (ImageView) rl
							.findViewById(R.id.addUserremoveLink);
					LinearLayout userhours = (LinearLayout) rl
							.findViewById(R.id.userhours);

					userhours.setVisibility(View.GONE);
					delete.setVisibility(View.GONE);

					userItemName.setText(TwitterActivity.friendArrayList.get(i));
					match = match + TwitterActivity.friendArrayList.get(i);

					// Follower screen names join comparatorList. comparatorListImage gets the
					// screen name in the image slot, so both lists keep the same length.
					if (!afterUrlCall) {
						comparatorList.add(TwitterActivity.friendArrayList
								.get(i));
						comparatorListImage.add(TwitterActivity.friendArrayList
								.get(i));
					}
					ll.addView(rl);
					ll.setTag(TwitterActivity.friendArrayList.get(i));
					rl.setTag(TwitterActivity.friendArrayList.get(i));
					rl.setId(i);
					// finalI is captured so the menu can later read the same follower's entries
					// from all three lists.
					final int finalI = i;
					rl.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							String tag = view.getTag().toString();
							int clickedId = view.getId();
							onItemClick(tag, clickedId);
						}

						// Picking a follower appends the screen name and then replaces post's
						// click listener. From then on post opens the four-choice menu instead of
						// sending directly.
						void onItemClick(String name, int position) {

							convtxvw.setText(convtxvw.getText().toString() + name);
							convtxvw.setSelection(convtxvw.getText().length());
							userlayout.setVisibility(View.GONE);
							viewerUserLayout.removeAllViews();
							// post exists only in compose mode, so in edit mode the pick only
							// inserts the name.
							if (post == null) return;
							post.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// The list order gives the row positions: 0 Discard, 1
									// Conversation Only, 2 Twitter and Conversation, 3 Cancel. The
									// click handler reads the action back by position.
									List<String> your_array_list = new ArrayList<String>();
									your_array_list.add("Discard");
									your_array_list.add("Conversation Only");
									your_array_list
											.add("Twitter and Conversation");
									your_array_list.add("Cancel");
									// The dialog is kept in appBean.dialogpopupfeed, and each
									// branch below dismisses it through that field.
									appBean.dialogpopupfeed = new Dialog(
											TextView_Search_Myzone.this);
									appBean.dialogpopupfeed
											.requestWindowFeature(Window.FEATURE_NO_TITLE);
									appBean.dialogpopupfeed.getWindow()
											.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

									// popup layout
									appBean.dialogpopupfeed.setContentView(R.layout.repo_multi_option);
									appBean.dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
									ListView listview = (ListView) appBean.dialogpopupfeed
											.getWindow().findViewById(
													R.id.listview);
									listview.setBackgroundResource(R.drawable.rounded_edges_login);
									ListAdapter adapter = new MyAdapterCustom(
											TextView_Search_Myzone.this,
											(ArrayList<String>) your_array_list);
									listview.setAdapter(adapter);
									appBean.dialogpopupfeed.show();
									listview.setOnItemClickListener(new ListView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position,
												long id) {
											String action = your_array_list
													.get(position);
											if (action.equals("Cancel")) {
												appBean.dialogpopupfeed
														.dismiss();
											}
											if (action.equals("Discard")) {
												appBean.dialogpopupfeed
														.dismiss();
												convtxvw.setText("");
											}
											// Sends only the comment. This path skips the hashtag
											// step of the normal post click, so
											// project_hashtag_name keeps its last value, which is
											// "" if post was never pressed.
											if (action
													.equals("Conversation Only")) {
												appBean.dialogpopupfeed
														.dismiss();
												twitter = false;

												msgToSend = convtxvw
														.getText()
														.toString();
												if (appBean.mainfeeds) {
													new addFeed().execute();
												} else {
													new replyFeed().execute();
												}

												Toast.makeText(TextView_Search_Myzone.this, "Conversation only",
														Toast.LENGTH_SHORT).show();
											}
											// Stores the text and the chosen follower in the
											// static fields, then opens the tweet dialog if the
											// device is online and the text is not empty.
											if (action
													.equals("Twitter and Conversation")) {
												appBean.dialogpopupfeed
														.dismiss();
												TextView_Search_Myzone.textpas = convtxvw
														.getText()
														.toString();
												TextView_Search_Myzone.twitter_aliasname = TwitterActivity.friendArrayList2
														.get(finalI);
												TextView_Search_Myzone.twitter_image = TwitterActivity.friendArrayList1
														.get(finalI);
												TextView_Search_Myzone.twitter_username = TwitterActivity.friendArrayList
														.get(finalI);
												if (ConnectionDetector
														.isConnectingToInternet(getApplicationContext()))
												{
													twitter = true;
													if (twitter) {
														if (!convtxvw.getText().toString()
																.equals("")
																&& convtxvw.getText().toString() != null) {
															showdialogtwitter();
														} else {
															toastProvider.showToast(TextView_Search_Myzone.this,"Enter some text");
														}


													}
												} else {
													toastProvider
															.showShortToast(TextView_Search_Myzone.this,"No Internet Connection");
												}
											}
										}
									});
									// The user list is closed as soon as the menu opens, whatever
									// is picked.
									userlayout.setVisibility(View.GONE);
									viewerUserLayout.removeAllViews();
								}
							});
						}
					});

				}
			}
		} else {

			// Followers have not been loaded yet. With the preference on and an active Twitter
			// session, a header and an empty row are added and getfriends starts the fetch. The
			// followers fill TwitterActivity's lists later and appear on the next '@'.
			SharedPreferences prefs = getSharedPreferences("your_prefs",
					Activity.MODE_PRIVATE);
			boolean needsToSync = Boolean.valueOf(prefs.getBoolean(
					"needComments_SwitchCompat", false));
			if (needsToSync) {

				TwitterSession session = TwitterCore.getInstance()
						.getSessionManager().getActiveSession();

				if (session != null) {

					twitterHeader(ll);
					userlayout.setVisibility(View.VISIBLE);
					LayoutInflater inflater3 = (LayoutInflater) this
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View rl = inflater3.inflate(R.layout.task_user_item, null);

					LinearLayout userListItemArea = (LinearLayout) rl
							.findViewById(R.id.timelayout);
					// The placeholder row hides its time area and image, so only an empty slot
					// under the Twitter header shows.
					userListItemArea.setVisibility(View.GONE);
					CustomImageView imageView = (CustomImageView) rl
							.findViewById(R.id.userItemImg);
					imageView.setVisibility(View.GONE);

					ll.addView(rl);

					getfriends();
				}
			}

		}

		// The whole list is added in one step, replacing the one an earlier '@' built.
		userlayout.removeAllViews();
		userlayout.addView(ll);
		// From now on, later builds of the list do not append to the filter lists.
		afterUrlCall = true;

	}


	/* twitter more functionality */
	private void showdialogtwitter() {
		// Builds the tweet dialog from the static twitter_* fields and textpas. It shows the
		// follower, pre-fills the text and keeps a live count with a 140-character limit. The
		// tweet button posts the comment and the tweet together.
		dialog = new Dialog(TextView_Search_Myzone.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.twitter_custom_compose);

		edittext = (EditText) dialog
				.findViewById(R.id.twitteredittext);
		character_count = (TextView) dialog
				.findViewById(R.id.character_count);

		uname = (TextView) dialog.findViewById(R.id.uname);
		alias = (TextView) dialog.findViewById(R.id.alias);

		ImageView twitterim = (ImageView) dialog.findViewById(R.id.imageView6);
		if (twitter_image == null && !twitter_image.equals("")) {
			twitterim.setImageResource(R.drawable.defaultuserimage);
		} else {
			Glide.with(TextView_Search_Myzone.this)
				.load(twitter_image)
				.thumbnail(0.5f)
				.crossFade()
				.placeholder(R.drawable.defaultuserimage)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(twitterim);
		}

		if (twitter_aliasname != null || twitter_aliasname.equals("")) {
			alias.setText(twitter_aliasname);
		}
		if (twitter_username != null || twitter_username.equals("")) {
			uname.setText(twitter_username);
		}

		ImageView cancel = ((ImageView) dialog.findViewById(R.id.button2));
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialogButton = (Button) dialog.findViewById(R.id.tweet_button);
		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new OnClickListener() {
			// The text in the dialog, which may have been edited, is what both the comment and the
			// tweet send.
			@Override
			public void onClick(View v) {
				Twitter_Compose.msgToSend1 = edittext.getText().toString();
				msgToSend = Twitter_Compose.msgToSend1;
				hideKeyboard();
				twitterAndConversation = true;
				// The feed task runs in the background and finishes the activity. composetweets
				// reads edittext while building its request, before the dialog is dismissed, so
				// the tweet text is taken first.
				if(appBean.mainfeeds)
				{
					new addFeed().execute();
				}else {
					new replyFeed().execute();
				}
				composetweets();
				dialog.dismiss();

			}
		});
		// The count check runs once here for the pre-filled text, and again in the watcher on each
		// change: 141 characters disables the button and recolors the count.
		edittext.setText(textpas);
		length = edittext.length();
		String c = String.valueOf(length);
		if (length <= 140) {
			character_count.setText(c);
			character_count.setTextColor(Color.parseColor("#808080"));
			dialogButton.setEnabled(true); // return true, button is enable
			dialogButton.setBackgroundColor(dialogButton.getContext().getResources()
					.getColor(R.color.image_border_start));
		} else {
			character_count.setText(c);
			character_count.setTextColor(Color.parseColor("#ffe81c4f"));
			dialogButton.setEnabled(false); // return false, button is disable
			dialogButton.setBackgroundColor(dialogButton.getContext().getResources().getColor(R.color.tw__light_gray));
		}

		edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				length = edittext.length();
				String c = String.valueOf(length);
				if (length <= 140) {
					character_count.setText(c);
					character_count.setTextColor(Color.parseColor("#808080"));
					dialogButton.setEnabled(true); // return true, button is enable
					dialogButton.setBackgroundColor(dialogButton.getContext().getResources()
							.getColor(R.color.image_border_start));
				} else {
					character_count.setText(c);
					character_count.setTextColor(Color.parseColor("#ffe81c4f"));
					dialogButton.setEnabled(false); // return false, button is disable
					dialogButton.setBackgroundColor(dialogButton.getContext().getResources().getColor(R.color.tw__light_gray));
				}
			}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		dialog.show();
	}

	// toggles the soft keyboard
	protected void hideKeyboard()
	{
		// toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
	}

	// posts the composed tweet
	private void composetweets() {
		// Uses the active Twitter session to post the dialog text as a status. The result arrives
		// through the Callback: success shows a toast, and failure shows an alert with the
		// exception's localized message.
		TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();

		TwitterCore.getInstance().getApiClient(session).getStatusesService().update(edittext.getText().toString(), 111L, true, 37.7821120598956, -122.400612831116, "", true, true, "").enqueue(new Callback<Tweet>()
		{

			@Override
			public void success(Result<Tweet> result)
			{
				Toast.makeText(TextView_Search_Myzone.this, "Tweet succes", Toast.LENGTH_SHORT).show();

			}

			@Override
			public void failure(TwitterException e)
			{
				new AlertDialog.Builder(TextView_Search_Myzone.this)
						.setTitle("ERROR")
						.setMessage(e.getLocalizedMessage())
						.setNeutralButton("OK", null)
						.show();
			}
		});

	}

	/**
	 * Adds the layout's header view to ll above the Twitter rows. Unlike the "Users" header, its
	 * text is not set here.
	 */
	private void twitterHeader(LinearLayout ll) {
		// inflate and create the header view
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View roww = inflater.inflate(R.layout.background_for_twitter, null);
		ll.addView(roww);

	}

	/**
	 * Loads the project's tag names for the '#' list by posting act "featchProjectTagName" with
	 * appBean.feedProjectId. onCreate runs it, and commentsEdit runs it again when it finishes.
	 */
	class LoadHash_Tag_Url extends AsyncTask<String, Integer, String> {

		String result = "";
		@Override
		protected void onPreExecute() {
		}

		protected String doInBackground(String... params) {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "featchProjectTagName"));
			nameValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
			nameValuePairs.add(new BasicNameValuePair("type", ""));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
			nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			nameValuePairs.add(new BasicNameValuePair("feedId", ""));
			nameValuePairs.add(new BasicNameValuePair("menuType", ""));


			try {
				result = HTTPService.executeHttpPostNew(appBean.appURL, nameValuePairs, getApplicationContext());

			} catch (Exception e) {
				e.printStackTrace();
			}
			// On a failed request result stays "", and then new JSONArray("") throws in
			// onPostExecute, so projectname_hash is left unchanged.
			return result;
		}
		protected void onPostExecute(String result) {
			try {
				// This shared field is overwritten here and by the two user fetches. Whichever
				// task finishes last is what viewer searches for user ids.
				projectAcessjJsonArray1 = new JSONArray(result);
				for (int i = 0; i < projectAcessjJsonArray1.length(); i++) {
					JSONObject developer = projectAcessjJsonArray1.getJSONObject(i);
					// Names are appended to projectname_hash, and the next '#' builds its adapter
					// over this same list.
					projectname_hash.add(developer.getString("projectTagName"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}


	/**
	 * Fetches every user for the '@' list on screens other than DocumentComments and Comment_Zone,
	 * then shows them through viewerJsonBlog.
	 */
	private class fetchAllUsersList extends AsyncTask<String, Integer, String> {
		String result="",menuType="",projectId ="";

		@Override
		protected void onPreExecute() {
			// GalleryComments and BlogComments send their own menuType and id. For any other
			// classfrom both fields stay "".
			if (appBean.classfrom.equals("GalleryComments")) {
				menuType = "galleryComment";
				projectId = appBean.selectedAlbumId;
			} else if (appBean.classfrom.equals("BlogComments")){
				menuType ="blog";
				projectId = appBean.selectedBlogId;
			}
		}

		@Override
		protected String doInBackground(String... p1) {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "fetchAllUsersListForSpecChar"));
			nameValuePairs.add(new BasicNameValuePair("projectId", projectId));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
			nameValuePairs.add(new BasicNameValuePair("menuType", menuType));
			nameValuePairs.add(new BasicNameValuePair("taskId", ""));
			nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

			try {
				result = HTTPService.executeHttpPostNew(appBean.appURL, nameValuePairs, getApplicationContext());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		/**
		 * Text that is not a JSON array throws, and the catch leaves the previous '@' list in
		 * place.
		 */
		protected void onPostExecute(String result) {
			try {

				projectAcessjJsonArray1 = new JSONArray(result);
				viewerJsonBlog(projectAcessjJsonArray1);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}


	}

	/**
	 * Fetches Comment_Zone participants for the '@' list, with appBean.menuTypeId sent as projId.
	 * A non-cancelable progress dialog blocks the screen until onPostExecute.
	 */
	private class fetchParticipants extends AsyncTask<String, Integer, String> {
		String result = "", projectId = "";
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(TextView_Search_Myzone.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// ProgressDialog.show creates and shows a new dialog and returns it. progressDialog
			// now holds that shown dialog, and onPostExecute dismisses this one.
			progressDialog = ProgressDialog.show(TextView_Search_Myzone.this,
					"Loading ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			projectId = appBean.menuTypeId;
		}

		@Override
		protected String doInBackground(String... params) {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "fetchParticipants"));
			nameValuePairs.add(new BasicNameValuePair("projId", projectId));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
			nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			nameValuePairs.add(new BasicNameValuePair("contactPermission", appBean.contactPermission));
			try {
				result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		protected void onPostExecute(String result) {
			// The dialog is dismissed before parsing, so it closes even when the response is not
			// JSON.
			progressDialog.dismiss();
			try {
				projectAcessjJsonArray1 = new JSONArray(result);
				viewerJsonBlog(projectAcessjJsonArray1);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}


	/**
	 * Same list as viewerJson but without user images. Only names go to comparatorList, because
	 * view1, which filters these screens' lists, reads no images. The Twitter section and the
	 * replace-and-mark step follow the same rules as in viewerJson.
	 */
	private void viewerJsonBlog(JSONArray object) {
		userlayout = (RelativeLayout) findViewById(R.id.toadd);
		userlayout.setVisibility(View.VISIBLE);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View roww = inflater.inflate(R.layout.background_for_twitter, null);
		commentheader = (TextView) roww.findViewById(R.id.twitterhead);
		commentheader.setText("Users");
		ll.addView(roww);

		for (int i = 0; i < object.length(); i++) {
			JSONObject obj = null;
			try {

				obj = object.getJSONObject(i);
				// Rows whose userId equals the signed-in user's are left out, so the user cannot
				// mention themselves.
				if (!appBean.userId.equals(obj.getString("userId"))) //remove self id
				{

					LayoutInflater inflater3 = (LayoutInflater) this
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View rl = inflater3.inflate(R.layout.task_user_item, null);
					TextView userItemName = (TextView) rl
							.findViewById(R.id.userItemName);
					CustomImageView imageView = (CustomImageView) rl.
							findViewById(R.id.userItemImg);
					ImageView spinner = (ImageView) rl
							.findViewById(R.id.userAccesSpinner);
					spinner.setVisibility(View.INVISIBLE);
					ImageView delete = (ImageView) rl
							.findViewById(R.id.addUserremoveLink);
					LinearLayout userhours = (LinearLayout) rl
							.findViewById(R.id.userhours);
					userhours.setVisibility(View.GONE);
					delete.setVisibility(View.GONE);

					userItemName.setText(obj.getString("userName"));
					match = match + obj.getString("userName");
					// The first build fills comparatorList, which view1 filters.
					// comparatorListImage gets no entries here.
					if (!afterUrlCall) {
						comparatorList.add(obj.getString("userName"));
					}
					ll.addView(rl);
					ll.setTag(obj.getString("userName"));
					// The tag "name;id" carries the id to onItemClick, which adds it to
					// selectedUserNametoSend.
					rl.setTag(obj.getString("userName") + ";"
							+ obj.getString("userId"));
					rl.setId(i);
					rl.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							String tag = view.getTag().toString();
							int clickedId = view.getId();
							onItemClick(tag, clickedId);
						}

						// Appends the name after the typed '@' and records the id: "ok @" and
						// "Ann;17" give "ok @Ann" and add "17".
						void onItemClick(String name, int position) {
							String[] parts = name.split(";");
							convtxvw.setText(convtxvw.getText().toString()
									+ parts[0]);
							selectedUserNametoSend.add(parts[1]);
							convtxvw.setSelection(convtxvw.getText().length());
							userlayout.setVisibility(View.GONE);
							viewerUserLayout.removeAllViews();
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (TwitterActivity.friendArrayList != null) {

			SharedPreferences prefs = getSharedPreferences("your_prefs",
					Activity.MODE_PRIVATE);
			boolean needsToSync = Boolean.valueOf(prefs.getBoolean(
					"needComments_SwitchCompat", false));

			// Follower rows appear only when the "needComments_SwitchCompat" preference is true.
			// The rows and menu below follow the same steps as in viewerJson.
			if (needsToSync) {

				twitterHeader(ll);
				for (int i = 0; i < TwitterActivity.friendArrayList.size(); i++) {
					userlayout.setVisibility(View.VISIBLE);
					LayoutInflater inflater3 = (LayoutInflater) this
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View rl = inflater3.inflate(R.layout.task_user_item, null);
					TextView userItemName = (TextView) rl
							.findViewById(R.id.userItemName);
					CustomImageView imageView = (CustomImageView) rl.
							findViewById(R.id.userItemImg);
					if (TwitterActivity.friendArrayList1 == null
							&& !TwitterActivity.friendArrayList1.equals("")) {
						imageView.setBackgroundResource(R.drawable.defaultuserimage);
					} else {
						Glide.with(getApplicationContext()).load(TwitterActivity.friendArrayList1
								.get(i)).thumbnail(0.5f).crossFade().placeholder(R.drawable.defaultuserimage)
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.into(imageView);
					}

					ImageView spinner = (ImageView) rl
							.findViewById(R.id.userAccesSpinner);
					spinner.setVisibility(View.INVISIBLE);
					ImageView delete = (ImageView) rl
							.findViewById(R.id.addUserremoveLink);
					LinearLayout userhours = (LinearLayout) rl
							.findViewById(R.id.userhours);

					userhours.setVisibility(View.GONE);
					delete.setVisibility(View.GONE);

					userItemName.setText(TwitterActivity.friendArrayList.get(i));
					match = match + TwitterActivity.friendArrayList.get(i);

					if (!afterUrlCall) {
						comparatorList.add(TwitterActivity.friendArrayList
								.get(i));
						comparatorListImage.add(TwitterActivity.friendArrayList
								.get(i));
					}
					ll.addView(rl);
					ll.setTag(TwitterActivity.friendArrayList.get(i));
					rl.setTag(TwitterActivity.friendArrayList.get(i));
					rl.setId(i);
					// Holds this follower's index for the menu's "Twitter and Conversation"
					// branch.
					final int finalI = i;
					rl.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							String tag = view.getTag().toString();
							int clickedId = view.getId();
							onItemClick(tag, clickedId);
						}

						void onItemClick(String name, int position) {

							convtxvw.setText(convtxvw.getText().toString() + name);
							convtxvw.setSelection(convtxvw.getText().length());
							userlayout.setVisibility(View.GONE);
							viewerUserLayout.removeAllViews();
							// In edit mode post is null, so only the name is inserted.
							if (post == null) return;
							post.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									List<String> your_array_list = new ArrayList<String>();
									your_array_list.add("Discard");
									your_array_list.add("Conversation Only");
									your_array_list
											.add("Twitter and Conversation");
									your_array_list.add("Cancel");
									appBean.dialogpopupfeed = new Dialog(
											TextView_Search_Myzone.this);
									appBean.dialogpopupfeed
											.requestWindowFeature(Window.FEATURE_NO_TITLE);
									appBean.dialogpopupfeed.getWindow()
											.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

									// popup layout
									appBean.dialogpopupfeed.setContentView(R.layout.repo_multi_option);
									appBean.dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
									ListView listview = (ListView) appBean.dialogpopupfeed
											.getWindow().findViewById(R.id.listview);
									listview.setBackgroundResource(R.drawable.rounded_edges_login);
									ListAdapter adapter = new MyAdapterCustom(TextView_Search_Myzone.this,(ArrayList<String>) your_array_list);
									listview.setAdapter(adapter);
									appBean.dialogpopupfeed.show();
									listview.setOnItemClickListener(new ListView.OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> parent,View view, int position,long id) {
											String action = your_array_list.get(position);
											if (action.equals("Cancel")) {
												appBean.dialogpopupfeed.dismiss();
											}
											if (action.equals("Discard")) {
												appBean.dialogpopupfeed.dismiss();
												convtxvw.setText("");
											}
											// Sends the comment without a tweet, using the current
											// project_hashtag_name and the ids collected so far.
											if (action.equals("Conversation Only")) {
												appBean.dialogpopupfeed.dismiss();
												twitter = false;
												msgToSend = convtxvw.getText().toString();
												if (appBean.mainfeeds) new addFeed().execute();
                                                else new replyFeed().execute();
												Toast.makeText(TextView_Search_Myzone.this, "Conversation only", Toast.LENGTH_SHORT).show();
											}
											// Copies the text and the follower's name, image and
											// display name into the statics that showdialogtwitter
											// reads.
											if (action.equals("Twitter and Conversation")) {
												appBean.dialogpopupfeed.dismiss();
												TextView_Search_Myzone.textpas = convtxvw.getText().toString();
												TextView_Search_Myzone.twitter_aliasname = TwitterActivity.friendArrayList2.get(finalI);
												TextView_Search_Myzone.twitter_image = TwitterActivity.friendArrayList1.get(finalI);
												TextView_Search_Myzone.twitter_username = TwitterActivity.friendArrayList.get(finalI);
												if (ConnectionDetector.isConnectingToInternet(getApplicationContext()))
												{
													twitter = true;
													if (twitter) {
														if (!convtxvw.getText().toString().equals("") && convtxvw.getText().toString() != null) {
															showdialogtwitter();
														} else {
															toastProvider.showToast(TextView_Search_Myzone.this,"Enter some text");
														}


													}
												} else {
													toastProvider.showShortToast(TextView_Search_Myzone.this,"No Internet Connection");
												}
											}
										}
									});
									userlayout.setVisibility(View.GONE);
									viewerUserLayout.removeAllViews();
								}
							});
						}
					});

				}
			}
		} else {

			SharedPreferences prefs = getSharedPreferences("your_prefs",
					Activity.MODE_PRIVATE);
			boolean needsToSync = Boolean.valueOf(prefs.getBoolean(
					"needComments_SwitchCompat", false));
			// With no followers loaded, an active session starts getfriends. The fetched followers
			// show on a later '@'.
			if (needsToSync) {

				TwitterSession session = TwitterCore.getInstance()
						.getSessionManager().getActiveSession();

				if (session != null) {

					twitterHeader(ll);
					userlayout.setVisibility(View.VISIBLE);
					LayoutInflater inflater3 = (LayoutInflater) this
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View rl = inflater3.inflate(R.layout.task_user_item, null);

					LinearLayout userListItemArea = (LinearLayout) rl
							.findViewById(R.id.timelayout);
					userListItemArea.setVisibility(View.GONE);
					CustomImageView imageView = (CustomImageView) rl
							.findViewById(R.id.userItemImg);
					imageView.setVisibility(View.GONE);

					ll.addView(rl);

					getfriends();
				}
			}

		}

		userlayout.removeAllViews();
		userlayout.addView(ll);
		// Later list builds skip adding to comparatorList.
		afterUrlCall = true;

	}

	private String getCallerName(String videofrom) {

		System.out.println(" so this is videofrom " + videofrom+ appBean.contactsinfo.length());
		for (int g = 0; g < appBean.contactsinfo.length(); g++) {
			try {

				// Entries without a userId throw, the catch logs them, and the search goes on to
				// the next contact.
				if (videofrom.equals(appBean.contactsinfo.getJSONObject(g).getString("userId"))) {
					videofrom = appBean.contactsinfo.getJSONObject(g).getString("firstName");
					System.out.println(" so this is name user" + videofrom);
					return videofrom;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return videofrom;

	}


	/**
	 * Sends the edited comment for the screen named by appBean.classfrom. The window is blocked
	 * while it runs; afterwards the activity finishes and the comments screen opens again.
	 */
	class commentsEdit extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			Project_ProgressBar.setVisibility(View.VISIBLE);
			// FLAG_NOT_TOUCHABLE makes the window ignore touches. It is not cleared afterwards,
			// because onPostExecute finishes the activity.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

			// Each screen has its own action and ids. For a classfrom without a branch, the
			// request is sent with no parameters.
			if (appBean.classfrom.equals("DocumentComments")) {

				nameValuePairs.add(new BasicNameValuePair("act", "updateRepoComment"));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
				nameValuePairs.add(new BasicNameValuePair("documentId", DocumentComments.documentId));
				nameValuePairs.add(new BasicNameValuePair("comments", msgToSend));
				nameValuePairs.add(new BasicNameValuePair("commentId", DocumentComments.dcommentId));
				nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
				nameValuePairs.add(new BasicNameValuePair("projHashTagName", ""));
			} else if (appBean.classfrom.equals("BlogComments")) {
				nameValuePairs.add(new BasicNameValuePair("act", "updateBlogComment"));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
				nameValuePairs.add(new BasicNameValuePair("articleId",appBean.selectedBlogArticleId));
				nameValuePairs.add(new BasicNameValuePair("comment", msgToSend));
				if (BlogComments.btype == "mainComment") {
					nameValuePairs.add(new BasicNameValuePair("commentId",BlogComments.bcommentId));
				} else {
					nameValuePairs.add(new BasicNameValuePair("commentId",BlogComments.bcommentId));
				}
			} else if (appBean.classfrom.equals("GalleryComments")) {
				nameValuePairs.add(new BasicNameValuePair("act", "postActivityFeed"));
				nameValuePairs.add(new BasicNameValuePair("comments", msgToSend));
				nameValuePairs.add(new BasicNameValuePair("projectId",appBean.selectedAlbumId));
				nameValuePairs.add(new BasicNameValuePair("feedId", GalleryComments.commentId));
				nameValuePairs.add(new BasicNameValuePair("menuType","galleryComment"));
				nameValuePairs.add(new BasicNameValuePair("menuTypeId", PBAlbumPinchingImage.ImageId));
				nameValuePairs.add(new BasicNameValuePair("sortType", ""));
				nameValuePairs.add(new BasicNameValuePair("limit", null));
				nameValuePairs.add(new BasicNameValuePair("index", null));
			} else if (appBean.classfrom.equals("Comment_Zone")) {
				nameValuePairs.add(new BasicNameValuePair("act", "postEditedComment"));
				nameValuePairs.add(new BasicNameValuePair("comments", msgToSend));
				nameValuePairs.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
				nameValuePairs.add(new BasicNameValuePair("feedId", appBean.feedId));
				nameValuePairs.add(new BasicNameValuePair("sortType", ""));
				nameValuePairs.add(new BasicNameValuePair("localOffsetTime", ConnectionDetector.localOffsetTime()));
				nameValuePairs.add(new BasicNameValuePair("limit", null));
				nameValuePairs.add(new BasicNameValuePair("index", null));
				nameValuePairs.add(new BasicNameValuePair("menuType", "Tasks"));
				nameValuePairs.add(new BasicNameValuePair("subMenuType", ""));
				nameValuePairs.add(new BasicNameValuePair("menuTypeId", appBean.menuTypeId));
				// In edit mode project_hashtag_name and sbstring are only filled by compose-mode
				// code, so this edit sends both as "".
				nameValuePairs.add(new BasicNameValuePair("projHashTagName", project_hashtag_name));
				nameValuePairs.add(new BasicNameValuePair("selectedUserName", sbstring));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
				nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			}
			try {

				// Any failure is caught and ignored. onPostExecute still runs, so the activity
				// closes whether or not the edit was saved.
				responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			finish();
			// Clearing commentsselection makes the next launch of this activity open in compose
			// mode unless the caller sets "edit" again.
			appBean.commentsselection = "";

			new LoadHash_Tag_Url().execute();
			if (appBean.classfrom.equals("GalleryComments")) {
				Intent it = new Intent(getApplicationContext(),
						GalleryComments.class);
				// FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target to the top and
				// removes the activities above it, instead of stacking a second copy.
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.putExtra("photoId", PBAlbumPinchingImage.ImageId);
				it.putExtra("photoUrl", PBAlbumPinchingImage.photoUrl);
				it.putExtra("albumId", PBAlbumPinchingImage.albId);
				it.putExtra("albumDesc", PBAlbumPinchingImage.albumDesc);
				startActivity(it);

			} else if (appBean.classfrom.equals("DocumentComments")) {
				Intent it = new Intent(getApplicationContext(),
						DocumentComments.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.putExtra("fileId", DocumentComments.documentId);
				it.putExtra("fileName", appBean.selectedFileName);
				it.putExtra("fileType", "document");
				startActivity(it);

			} else if (appBean.classfrom.equals("BlogComments")) {
				Intent it = new Intent(getApplicationContext(),
						BlogComments.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.putExtra("new", "");
				startActivity(it);

			} else if (appBean.classfrom.equals("Comment_Zone")) {
				Intent it = new Intent(getApplicationContext(),
						Comment_Zone.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.putExtra("taskId", appBean.menuTypeId);
				it.putExtra("projId", appBean.feedProjectId);
				startActivity(it);

			}

		}
	}

	/**
	 * Posts a new top-level comment. Before sending, it hides the keyboard, blocks touches and
	 * builds the mention string. It then picks the action and ids for appBean.classfrom, and
	 * afterwards unblocks the window, finishes and reopens the calling screen.
	 */
	class addFeed extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			hideKeyboard();
			Project_ProgressBar.setVisibility(View.VISIBLE);
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

			// Each collected id becomes "@" plus its firstName and a comma, so ids for X and Y
			// give "@X,@Y,".
			if(selectedUserNametoSend.size() > 0)
			{
				for (String getseletedname : selectedUserNametoSend)
				{
					sb.append("@"+ getCallerName(getseletedname)).append(",");
				}

			}
			// The length check prevents cutting from an empty builder, where length()-1 would be
			// -1 and substring would throw.
			if(sb.toString() != null && sb.toString().length()>0)
			{
				sbstring = sb.substring(0, sb.length() - 1);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

			// Most screens use "sendComments"; GalleryComments and Comment_Zone use
			// "postActivityFeed". Each branch sends the comment, hashtags and mention string, with
			// its own menuType and id. For a classfrom without a branch the request has no
			// parameters.
			if (appBean.classfrom.equals("activityFeedDocComments")) {
				nameValuePairs.add(new BasicNameValuePair("act", "sendComments"));
				nameValuePairs.add(new BasicNameValuePair("userId",
						appBean.userId.toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
				nameValuePairs.add(new BasicNameValuePair("menuTypeId", appBean.selectedFileId));
				nameValuePairs.add(new BasicNameValuePair("comments", msgToSend.toString()));
				nameValuePairs.add(new BasicNameValuePair("feedId", "0"));
				nameValuePairs.add(new BasicNameValuePair("sortType", ""));
				nameValuePairs.add(new BasicNameValuePair("limit", null));
				nameValuePairs.add(new BasicNameValuePair("index", null));
				nameValuePairs.add(new BasicNameValuePair("menuType", "wsDocument"));
				nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
				nameValuePairs.add(new BasicNameValuePair("projHashTagName", project_hashtag_name));
				nameValuePairs.add(new BasicNameValuePair("selectedUserName", sbstring));

			} else if (appBean.classfrom.equals("DocumentComments")) {
				nameValuePairs.add(new BasicNameValuePair("act", "sendComments"));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
				nameValuePairs.add(new BasicNameValuePair("projectId", ""));
				nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
				nameValuePairs.add(new BasicNameValuePair("menuTypeId", DocumentComments.fileId));
				nameValuePairs.add(new BasicNameValuePair("feedId", "0"));
				nameValuePairs.add(new BasicNameValuePair("sortType", ""));
				nameValuePairs.add(new BasicNameValuePair("limit", null));
				nameValuePairs.add(new BasicNameValuePair("index", null));
				nameValuePairs.add(new BasicNameValuePair("menuType", "document"));
				nameValuePairs.add(new BasicNameValuePair("comments", msgToSend.toString()));
				nameValuePairs.add(new BasicNameValuePair("projHashTagName", project_hashtag_name));
				nameValuePairs.add(new BasicNameValuePair("selectedUserName", sbstring));
			} else if (appBean.classfrom.equals("IdeaComments")) {
				nameValuePairs.add(new BasicNameValuePair("act", "sendComments"));
				nameValuePairs.add(new BasicNameValuePair("userId",appBean.userId.toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
				nameValuePairs.add(new BasicNameValuePair("menuTypeId", IdeaComments.ideaId));
				nameValuePairs.add(new BasicNameValuePair("comments", msgToSend.toString()));
				nameValuePairs.add(new BasicNameValuePair("feedId", "0"));
				nameValuePairs.add(new BasicNameValuePair("sortType", " "));
				nameValuePairs.add(new BasicNameValuePair("limit", null));
				nameValuePairs.add(new BasicNameValuePair("index", null));
				nameValuePairs.add(new BasicNameValuePair("menuType", "wsIdea"));
				nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
				nameValuePairs.add(new BasicNameValuePair("projHashTagName", project_hashtag_name));
				nameValuePairs.add(new BasicNameValuePair("selectedUserName", sbstring));
			} else if (appBean.classfrom.equals("AgileComments")) {
				nameValuePairs.add(new BasicNameValuePair("act", "sendComments"));
				nameValuePairs.add(new BasicNameValuePair("userId",
						appBean.userId.toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
				nameValuePairs.add(new BasicNameValuePair("menuTypeId", AgileComments.epicStoryId));
				nameValuePairs.add(new BasicNameValuePair("comments", msgToSend.toString()));
				nameValuePairs.add(new BasicNameValuePair("feedId", "0"));
				nameValuePairs.add(new BasicNameValuePair("sortType", ""));
				nameValuePairs.add(new BasicNameValuePair("limit", null));
				nameValuePairs.add(new BasicNameValuePair("index", null));
				nameValuePairs.add(new BasicNameValuePair("menuType", "agile"));
				nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
				nameValuePairs.add(new BasicNameValuePair("projHashTagName", project_hashtag_name));
				nameValuePairs.add(new BasicNameValuePair("selectedUserName", sbstring));
			} else if (appBean.classfrom.equals("GalleryComments")) {
				nameValuePairs.add(new BasicNameValuePair("act", "postActivityFeed"));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("projectId", appBean.selectedAlbumId));
				nameValuePairs.add(new BasicNameValuePair("menuTypeId", PBAlbumPinchingImage.ImageId));
				nameValuePairs.add(new BasicNameValuePair("comments", msgToSend.toString()));
				nameValuePairs.add(new BasicNameValuePair("feedId","0"));
				nameValuePairs.add(new BasicNameValuePair("sortType", " "));
				nameValuePairs.add(new BasicNameValuePair("limit", null));
				nameValuePairs.add(new BasicNameValuePair("index", null));
				nameValuePairs.add(new BasicNameValuePair("menuType", "" + "galleryComment"));
				nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
				nameValuePairs.add(new BasicNameValuePair("projHashTagName", project_hashtag_name));
				nameValuePairs.add(new BasicNameValuePair("selectedUserName", sbstring));

			} else if (appBean.classfrom.equals("BlogComments")) {
				nameValuePairs.add(new BasicNameValuePair("act", "sendComments"));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
				nameValuePairs.add(new BasicNameValuePair("projectId", appBean.selectedBlogId));
				nameValuePairs.add(new BasicNameValuePair("menuTypeId", appBean.selectedBlogArticleId));
				nameValuePairs.add(new BasicNameValuePair("comments", msgToSend.toString()));
				nameValuePairs.add(new BasicNameValuePair("feedId", "0"));
				nameValuePairs.add(new BasicNameValuePair("sortType", ""));
				nameValuePairs.add(new BasicNameValuePair("limit", ""));
				nameValuePairs.add(new BasicNameValuePair("index", ""));
				nameValuePairs.add(new BasicNameValuePair("menuType", "blog"));
				nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
				nameValuePairs.add(new BasicNameValuePair("projHashTagName", project_hashtag_name));
				nameValuePairs.add(new BasicNameValuePair("selectedUserName", sbstring));
			}else if (appBean.classfrom.equals("Comment_Zone")) {
				nameValuePairs.add(new BasicNameValuePair("act", "postActivityFeed"));
				nameValuePairs.add(new BasicNameValuePair("comments", msgToSend.toString()));
				nameValuePairs.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
				nameValuePairs.add(new BasicNameValuePair("feedId", "0"));
				nameValuePairs.add(new BasicNameValuePair("localOffsetTime", ConnectionDetector.localOffsetTime()));
				nameValuePairs.add(new BasicNameValuePair("menuType", "Tasks"));
				nameValuePairs.add(new BasicNameValuePair("subMenuType", ""));
				nameValuePairs.add(new BasicNameValuePair("menuTypeId", appBean.menuTypeId));
				nameValuePairs.add(new BasicNameValuePair("sortType", ""));
				nameValuePairs.add(new BasicNameValuePair("limit", null));
				nameValuePairs.add(new BasicNameValuePair("index", null));
				nameValuePairs.add(new BasicNameValuePair("projHashTagName", project_hashtag_name));
				nameValuePairs.add(new BasicNameValuePair("selectedUserName", sbstring));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
				nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			}

			try {

				// responseResult is set here but not checked. Exceptions are swallowed, and
				// onPostExecute runs either way.
				responseResult = HTTPService.executeHttpPost(appBean.appURL,
						nameValuePairs, getApplicationContext());
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			Project_ProgressBar.setVisibility(View.GONE);
			finish();
			// mainfeeds is reset so the next open sends a reply unless the caller sets it again.
			appBean.mainfeeds = false;

			// Each branch reopens the screen the comment came from, passing the ids that screen
			// reads from its extras.
			if (appBean.classfrom.equals("GalleryComments")) {
				Intent it = new Intent(getApplicationContext(),
						GalleryComments.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.putExtra("photoId", PBAlbumPinchingImage.ImageId);
				it.putExtra("photoUrl", PBAlbumPinchingImage.photoUrl);
				it.putExtra("albumId", PBAlbumPinchingImage.albId);
				it.putExtra("albumDesc", PBAlbumPinchingImage.albumDesc);
				startActivity(it);

			} else if (appBean.classfrom.equals("DocumentComments")) {
				Intent it = new Intent(getApplicationContext(),
						DocumentComments.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.putExtra("fileId", DocumentComments.fileId);
				it.putExtra("fileName", appBean.selectedFileName);
				it.putExtra("fileType", "document");
				startActivity(it);

			} else if (appBean.classfrom.equals("BlogComments")) {
				Intent it = new Intent(getApplicationContext(),
						BlogComments.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.putExtra("new", "");
				startActivity(it);

			} else if (appBean.classfrom.equals("activityFeedDocComments")) {
				Intent it = new Intent(getApplicationContext(),
						activityFeedDocComments.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.putExtra("fileId", appBean.selectedFileId);
				it.putExtra("fileName", appBean.selectedFileName);
				it.putExtra("fileType", "document");
				startActivity(it);
			} else if (appBean.classfrom.equals("AgileComments")) {
				Intent it = new Intent(getApplicationContext(),
						AgileComments.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.putExtra("epicStoryId", AgileComments.epicId);
				it.putExtra("title", AgileComments.epicfrom);
				it.putExtra("id", AgileComments.epicmid);
				startActivity(it);

			} else if (appBean.classfrom.equals("IdeaComments")) {
				Intent it = new Intent(getApplicationContext(),
						IdeaComments.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.putExtra("selectedIdeaId", IdeaComments.ideaId);
				it.putExtra("ideaTitle", IdeaComments.ideaTitle);
				startActivity(it);

			} else if (appBean.classfrom.equals("Comment_Zone")) {
				Intent it = new Intent(getApplicationContext(),
						Comment_Zone.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.putExtra("taskId", appBean.menuTypeId);
				it.putExtra("projId", appBean.feedProjectId);
				startActivity(it);

			}
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}
	}

	/**
	 * Sends a reply to an existing comment. Its pre-send steps and finish are the same as in
	 * addFeed. Each request carries appBean.parentfeedIdToreply as superParentId.
	 */
	class replyFeed extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			hideKeyboard();
			Project_ProgressBar.setVisibility(View.VISIBLE);
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

			if(selectedUserNametoSend.size() > 0)
			{
				for (String getseletedname : selectedUserNametoSend)
				{
					sb.append("@"+ getCallerName(getseletedname)).append(",");
				}

			}
			// Skipped when no user was mentioned, leaving sbstring as its last value, which is ""
			// if no send built it.
			if(sb.toString() != null && sb.toString().length()>0)
			{
				sbstring = sb.substring(0, sb.length() - 1);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

			// Only GalleryComments, BlogComments, DocumentComments and Comment_Zone build reply
			// parameters; for other classfrom values the list stays empty.
			if (appBean.classfrom.equals("GalleryComments")) {
				nameValuePairs.add(new BasicNameValuePair("act", "replyOnUserComment"));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("feedId", GalleryComments.commentId));
				nameValuePairs.add(new BasicNameValuePair("projectId",appBean.selectedAlbumId));
				nameValuePairs.add(new BasicNameValuePair("comment",msgToSend.toString()));
				nameValuePairs.add(new BasicNameValuePair("menuType", "galleryComment"));
				nameValuePairs.add(new BasicNameValuePair("menuTypeId", PBAlbumPinchingImage.ImageId));
				nameValuePairs.add(new BasicNameValuePair("superParentId", appBean.parentfeedIdToreply));
				nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
				nameValuePairs.add(new BasicNameValuePair("projHashTagName", project_hashtag_name));
				nameValuePairs.add(new BasicNameValuePair("selectedUserName", sbstring));

			} else if (appBean.classfrom.equals("BlogComments")) {

				nameValuePairs.add(new BasicNameValuePair("act", "subCommentReply"));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
				nameValuePairs.add(new BasicNameValuePair("projectId",appBean.selectedBlogId));
				nameValuePairs.add(new BasicNameValuePair("feedId", BlogComments.bcommentId));
				nameValuePairs.add(new BasicNameValuePair("comment",	msgToSend.toString()));
				nameValuePairs.add(new BasicNameValuePair("sortType", ""));
				nameValuePairs.add(new BasicNameValuePair("limit", null));
				nameValuePairs.add(new BasicNameValuePair("index", null));
				nameValuePairs.add(new BasicNameValuePair("menuType", "blog"));
				nameValuePairs.add(new BasicNameValuePair("menuTypeId", appBean.selectedBlogArticleId));
				nameValuePairs.add(new BasicNameValuePair("superParentId", appBean.parentfeedIdToreply));
				nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId.toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("projHashTagName", project_hashtag_name));
				nameValuePairs.add(new BasicNameValuePair("selectedUserName", sbstring));
			} else if (appBean.classfrom.equals("DocumentComments")) {
				nameValuePairs.add(new BasicNameValuePair("act", "subCommentReply"));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("feedId", DocumentComments.dcommentId));
				nameValuePairs.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
				nameValuePairs.add(new BasicNameValuePair("comment",msgToSend.toString()));
				nameValuePairs.add(new BasicNameValuePair("sortType", ""));
				nameValuePairs.add(new BasicNameValuePair("limit", null));
				nameValuePairs.add(new BasicNameValuePair("index", null));
				nameValuePairs.add(new BasicNameValuePair("menuType", "document"));
				nameValuePairs.add(new BasicNameValuePair("menuTypeId", DocumentComments.documentId));
				nameValuePairs.add(new BasicNameValuePair("superParentId", appBean.parentfeedIdToreply));
				nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId.toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("projHashTagName", project_hashtag_name));
				nameValuePairs.add(new BasicNameValuePair("selectedUserName", sbstring));
			}else if (appBean.classfrom.equals("Comment_Zone")) {
				nameValuePairs.add(new BasicNameValuePair("act", "replyOnUserComment"));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
				nameValuePairs.add(new BasicNameValuePair("comment",	msgToSend.toString()));
				nameValuePairs.add(new BasicNameValuePair("localOffsetTime", ConnectionDetector.localOffsetTime()));
				nameValuePairs.add(new BasicNameValuePair("feedId", appBean.feedId));
				nameValuePairs.add(new BasicNameValuePair("menuType", "Tasks"));
				nameValuePairs.add(new BasicNameValuePair("subMenuType", ""));
				nameValuePairs.add(new BasicNameValuePair("menuTypeId", appBean.menuTypeId));
				nameValuePairs.add(new BasicNameValuePair("superParentId", appBean.parentfeedIdToreply));
				nameValuePairs.add(new BasicNameValuePair("projHashTagName", project_hashtag_name));
				nameValuePairs.add(new BasicNameValuePair("selectedUserName", sbstring));
				nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			}
			try {

				responseResult = HTTPService.executeHttpPost(appBean.appURL,
						nameValuePairs, getApplicationContext());
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(Void result) {

			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			Project_ProgressBar.setVisibility(View.GONE);
			finish();
			// Returns to the calling screen the same way addFeed does.
			if (appBean.classfrom.equals("GalleryComments")) {
				Intent it = new Intent(getApplicationContext(),
						GalleryComments.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.putExtra("photoId", PBAlbumPinchingImage.ImageId);
				it.putExtra("photoUrl", PBAlbumPinchingImage.photoUrl);
				it.putExtra("albumId", PBAlbumPinchingImage.albId);
				it.putExtra("albumDesc", PBAlbumPinchingImage.albumDesc);
				startActivity(it);

			} else if (appBean.classfrom.equals("DocumentComments")) {
				Intent it = new Intent(getApplicationContext(),
						DocumentComments.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.putExtra("fileId", DocumentComments.documentId);
				it.putExtra("fileName", appBean.selectedFileName);
				it.putExtra("fileType", "document");
				startActivity(it);

			} else if (appBean.classfrom.equals("BlogComments")) {
				Intent it = new Intent(getApplicationContext(),
						BlogComments.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.putExtra("new", "");
				startActivity(it);

			} else if (appBean.classfrom.equals("activityFeedDocComments")) {
				Intent it = new Intent(getApplicationContext(),
						activityFeedDocComments.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.putExtra("fileId", appBean.selectedFileId);
				it.putExtra("fileName", appBean.selectedFileName);
				it.putExtra("fileType", "document");
				startActivity(it);
			} else if (appBean.classfrom.equals("AgileComments")) {
				Intent it = new Intent(getApplicationContext(),
						AgileComments.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.putExtra("epicStoryId", AgileComments.epicId);
				it.putExtra("title", AgileComments.epicfrom);
				it.putExtra("id", AgileComments.epicmid);
				startActivity(it);

			} else if (appBean.classfrom.equals("IdeaComments")) {
				Intent it = new Intent(getApplicationContext(),
						IdeaComments.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.putExtra("selectedIdeaId", IdeaComments.ideaId);
				it.putExtra("ideaTitle", IdeaComments.ideaTitle);
				startActivity(it);

			} else if (appBean.classfrom.equals("Comment_Zone")) {
				Intent it = new Intent(getApplicationContext(),
						Comment_Zone.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.putExtra("taskId", appBean.menuTypeId);
				it.putExtra("projId", appBean.feedProjectId);
				startActivity(it);

			}
		}
	}




	/**
	 * Retrofit interface for the followers list endpoint. Calls go through the session's
	 * TwitterApiClient, and the response is parsed into Friends.
	 */
	interface CustomService {
		@GET("/1.1/followers/list.json")
		Call<Friends> show(@Query("cursor") int cursor,
				@Query("screen_name") String screenName,
				@Query("skip_status") Boolean skipStatus,
				@Query("include_user_entities") Boolean includeUserEntities);

	}

	/**
	 * TwitterApiClient bound to the given session. getCustomService builds a CustomService on the
	 * client's Retrofit setup, so requests carry that session's auth.
	 */
	class MyTwitterApiClient extends TwitterApiClient {
		public MyTwitterApiClient(TwitterSession session) {
			super(session);
		}

		public CustomService getCustomService() {
			return getService(CustomService.class);
		}

	}

	/**
	 * Requests the first page (cursor -1) of the signed-in user's followers, without their latest
	 * status or user entities. Callers check that a session is active before calling. On success
	 * the three TwitterActivity lists are replaced with new parallel ones; on failure they are
	 * left unchanged.
	 */
	private void getfriends()
	{
		TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
		MyTwitterApiClient twitterApiClient = new MyTwitterApiClient(session);
		CustomService customService = twitterApiClient.getCustomService();

		customService.show(-1, session.getUserName(), true, false).enqueue(
				new Callback<Friends>() {
					@Override
					public void success(Result<Friends> result) {

						// Only this first page is read, and no next cursor is requested.
						int Userdata_size = result.data.users.size();
						TwitterActivity.friendArrayList = new ArrayList<String>();
						TwitterActivity.friendArrayList1 = new ArrayList<String>();
						TwitterActivity.friendArrayList2 = new ArrayList<String>();
						for (int i = 0; i < Userdata_size; i++) {
							String name = String
									.valueOf(result.data.users.get(i).screenName);
							String screen_image = String
									.valueOf(result.data.users.get(i).profileImageUrl);
							String alias = String
									.valueOf(result.data.users.get(i).name);

							TwitterActivity.friendArrayList.add(name);
							TwitterActivity.friendArrayList1.add(screen_image);
							TwitterActivity.friendArrayList2.add(alias);

						}

					}

					@Override
					public void failure(TwitterException e) {
					}
				});

	}

	/**
	 * Gson model for the followers response. The JSON "users" array maps to the users list.
	 */
	public class Friends {
		@SerializedName("users")
		public final List<User> users;

		public Friends(List<User> users) {
			this.users = users;
		}
	}
}
