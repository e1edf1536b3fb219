/*
 * Hosts a comment editor that, depending on appBean.commentsselection, either edits an existing
 * comment or composes a new comment or reply, with @-member and #-hashtag suggestions. onCreate
 * picks the layout, starts users() for the member arrays and LoadHash_Tag_Url for hashtag names,
 * and attaches a TextWatcher to convtxvw that drives viewer(admin, tm, ob), view() and the hashtag
 * ArrayAdapter. Submitting runs commentsEdit, addFeed or replyFeed, which post form pairs chosen
 * by appBean.classfrom to appBean.appURL and then reopen the calling comment screen. Picked
 * members build up as ids in selectedUserNametoSend, and an optional Twitter section can also
 * tweet the text.
 */
package com.synonex.checkinternet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.synonex.Delegate.Api;
import com.synonex.Delegate.App_url;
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
import com.twitter.sdk.android.core.services.StatusesService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Implements the connectivity listener interface so that, once onResume registers this activity
 * with CustomApplication, network changes reach onNetworkConnectionChanged and can raise the
 * server dialog.
 */
public class TextView_Search extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
	/**
	 * In the edit layout this list stays hidden; in the compose layout it shows hashtag
	 * suggestions through dataAdapter once a '#' has been typed.
	 */
	ListView userConversationList;
	/**
	 * userlayout holds the full member panel built by viewer(admin, tm, ob) after an '@';
	 * viewerUserLayout holds the filtered rows built by view() from the text after the last '@'.
	 */
	RelativeLayout userlayout, viewerUserLayout;
	Button dialogupdate, cleardialogupdate;
	/**
	 * msgToSend is the text each posting task sends. project_hashtag_name is the comma-joined list
	 * of hashtags found in the message when post is tapped, and stays "" in edit mode because only
	 * the compose listener fills it.
	 */
	String msgToSend = "", project_hashtag_name = "";
	ImageView post;
	/**
	 * Pieces of the users() response after splitting on its separator; indexes 0, 1 and 2 are
	 * parsed as admins, teammates and observers.
	 */
	String[] user;
	/**
	 * The three member arrays stay null until the users() callback assigns them.
	 * projectAcessjJsonArray is rebuilt by view() on each filtering keystroke, and
	 * projectAcessjJsonArray1 holds the parsed hashtag response.
	 */
	JSONArray adminsJson, tmJson, obJson, projectAcessjJsonArray, projectAcessjJsonArray1;
	EditText convtxvw;
	ProgressBar Project_ProgressBar;
	String responseResult;
	TextView tag_header, commentheader;
	private Activity current_activity;
	/**
	 * Stays false until the first full member panel has been built. While false, viewer(admin, tm,
	 * ob) appends each listed name to the comparator lists, so later '@' presses do not add the
	 * same names again.
	 */
	boolean afterUrlCall = false;
	Api api;
	String match = null;
	/**
	 * Names searched by view(); filled only by the first viewer(admin, tm, ob) call, so filtered
	 * suggestions have nothing to match until the full member panel has been shown once.
	 */
	ArrayList<String> comparatorList = new ArrayList<String>();

	static EditText edittext;
	static TextView character_count, uname, alias;
	/**
	 * Kept index-aligned with comparatorList because both are appended together in the same
	 * branches, and view() reads the same index i from each.
	 */
	ArrayList<String> comparatorListImage = new ArrayList<String>();
	static Button dialogButton;
	Dialog dialog = null;
	/**
	 * Set from the Twitter friend lists at the chosen row's index just before showdialogtwitter,
	 * which reads them to fill the compose dialog; textpas carries the conversation text into the
	 * dialog's edit field.
	 */
	public static String twitter_username, twitter_aliasname, twitter_image, textpas;
	boolean twitterAndConversation = false;
	/**
	 * Character count of the tweet dialog text, compared against 140 to enable or disable the
	 * tweet button.
	 */
	int length;
	String image = "";
	/**
	 * Created afresh each time the text ends with '#'; the filter branch runs only while
	 * searchstart_hash is true, and that flag is set in the same step that creates the adapter.
	 */
	ArrayAdapter<String> dataAdapter = null;
	ArrayList<String> tagname = new ArrayList<String>();
	/**
	 * Hashtag names collected by LoadHash_Tag_Url; the loader appends to this list, and it runs
	 * both in onCreate and from each posting task's onPostExecute.
	 */
	ArrayList<String> projectname_hash = new ArrayList<String>();
	private boolean twitter = false;
	/**
	 * searchstart_hash marks that the hashtag list is active and is cleared when an '@' is typed;
	 * Search_Start_at marks that a member search began with '@'.
	 */
	private boolean searchstart_hash = false, Search_Start_at = false;
	ArrayList<String> selectedUserNametoSend = new ArrayList<String>();
	StringBuilder sb = new StringBuilder();
	String sbstring = "";

	/**
	 * Raw body of the members response; it stays "" when the body is null, so the split below then
	 * yields a single empty piece.
	 */
	String result = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Retrofit-style service used by users() to request the project member lists.
		api = App_url.getAPIService();

		// "edit" opens the edit layout with a Save button and the existing comment text; any other
		// value opens the compose layout with the post icon.
		if (appBean.commentsselection.equals("edit")) {
			// With edit_tag true, the text watcher skips its whole hashtag branch, so only member
			// suggestions work while editing.
			appBean.edit_tag = true;
			setContentView(R.layout.edit_conversation);
			userConversationList = (ListView) findViewById(R.id.userconverlist);
			tag_header = (TextView) findViewById(R.id.tag_header);
			tag_header.setVisibility(View.GONE);
			userConversationList.setVisibility(View.GONE);
			Project_ProgressBar = (ProgressBar) findViewById(R.id.Project_ProgressBar);
			Project_ProgressBar.setVisibility(View.INVISIBLE);
			userlayout = (RelativeLayout) findViewById(R.id.toadd);
			viewerUserLayout = (RelativeLayout) findViewById(R.id.toaddviewer);
			userlayout.setBackgroundColor(getResources().getColor(R.color.box_white_text));
			convtxvw = (EditText) findViewById(R.id.convtxvw);
			dialogupdate = (Button) findViewById(R.id.dialogupdate);
			dialogupdate.setText("Save");
			cleardialogupdate = (Button) findViewById(R.id.cleardialogupdate);
			// Prefills the editor from the static edited-comment field of whichever screen
			// appBean.classfrom names, passed through HTTPService.EscapeHtmlSpecialCharsJSON; any
			// other classfrom leaves the field empty.
			if (appBean.classfrom.equals("activityFeedDocComments")) {
				convtxvw.setText(HTTPService.EscapeHtmlSpecialCharsJSON(activityFeedDocComments.Commentsedit));
			} else if (appBean.classfrom.equals("AgileComments")) {
				convtxvw.setText(HTTPService.EscapeHtmlSpecialCharsJSON(AgileComments.aCommentsedit));
			} else if (appBean.classfrom.equals("IdeaComments")) {
				convtxvw.setText(HTTPService.EscapeHtmlSpecialCharsJSON(IdeaComments.iCommentsedit));
			}

			// Puts the cursor after the prefilled text so typing continues at the end.
			convtxvw.setSelection(convtxvw.getText().length());

			dialogupdate.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if (!convtxvw.getText().toString().equals("") && convtxvw.getText().toString() != null) {
						msgToSend = convtxvw.getText().toString();
						// Checks connectivity before starting the task; the button is made
						// non-clickable so a second tap cannot start another commentsEdit while
						// the first runs.
						if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
							dialogupdate.setClickable(false);
							new commentsEdit().execute();
							hideKeyboard();
						} else {
							toastProvider.showShortToast(TextView_Search.this, "No Internet Connection");
						}
					} else {
						toastProvider.showToast(TextView_Search.this, "Enter some text");
					}
				}
			});
			cleardialogupdate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Empties the editor; the text watcher then sees blank text and hides every
					// suggestion panel.
					convtxvw.getText().clear();
				}
			});
		} else {
			// Clearing edit_tag turns the watcher's hashtag branch back on for composing.
			appBean.edit_tag = false;
			setContentView(R.layout.project_users_layout);
			userConversationList = (ListView) findViewById(R.id.userconverlist);
			tag_header = (TextView) findViewById(R.id.tag_header);
			Project_ProgressBar = (ProgressBar) findViewById(R.id.Project_ProgressBar);
			Project_ProgressBar.setVisibility(ImageView.INVISIBLE);
			userlayout = (RelativeLayout) findViewById(R.id.toadd);
			viewerUserLayout = (RelativeLayout) findViewById(R.id.toaddviewer);
			// Both suggestion panels start hidden and are shown only by the text watcher.
			userlayout.setVisibility(View.INVISIBLE);
			viewerUserLayout.setVisibility(View.INVISIBLE);
			convtxvw = (EditText) findViewById(R.id.convtxvw);
			convtxvw.setText("");
			convtxvw.getResources().getColor(R.color.Black);
			post = (ImageView) findViewById(R.id.post);
			post.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if (!convtxvw.getText().toString().equals("") && convtxvw.getText().toString() != null) {
						msgToSend = convtxvw.getText().toString();
						// Collects each "#word" in the message with a trailing comma into tagname,
						// so the joined string can be trimmed at its last comma.
						Matcher mat = Pattern.compile("#\\w+").matcher(msgToSend);
						while (mat.find()) {
							tagname.add(mat.group() + ",");
						}
						// When at least one tag was collected, the tags are concatenated and cut
						// before the final comma; otherwise no hashtag name is sent.
						String projecttagname = "";
						if ("".contains(",") || tagname.size() != 0) {
							for (String item : tagname) {
								projecttagname = projecttagname + item;
							}
							// Example: "fix #ui and #api" gives tagname ["#ui,", "#api,"],
							// projecttagname "#ui,#api," and project_hashtag_name "#ui,#api".
							project_hashtag_name = projecttagname.substring(0, Integer.parseInt(projecttagname.lastIndexOf(",") + ""));
						} else {
							project_hashtag_name = "";
						}
						if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
							post.setClickable(false);
							// appBean.mainfeeds chooses a new top-level comment (addFeed) over a
							// reply (replyFeed); addFeed sets it back to false once it finishes.
							if (appBean.mainfeeds) {
								new addFeed().execute();
							} else {
								new replyFeed().execute();
							}

						} else {
							toastProvider.showShortToast(TextView_Search.this, "No Internet Connection");
						}
					} else {
						toastProvider.showToast(TextView_Search.this, "Enter some text");
					}
				}
			});
		}

		// Both layouts load the member arrays and hashtag names, so member suggestions also work
		// in edit mode.
		callUrl();
		new LoadHash_Tag_Url().execute();
		TextWatcher mTextWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(final CharSequence sequence, final int start, int before, final int count) {
				String searchString = sequence.toString();
				// Blank or all-space text hides every suggestion panel.
				if (sequence.toString().trim().length() < 1) {
					userlayout.setVisibility(View.GONE);
					viewerUserLayout.setVisibility(View.GONE);
					tag_header.setVisibility(View.GONE);
					userConversationList.setVisibility(View.GONE);

				} else if (!searchString.contains("@") && !searchString.contains("#")) {
					userlayout.setVisibility(View.GONE);
					viewerUserLayout.setVisibility(View.GONE);
					tag_header.setVisibility(View.GONE);
					userConversationList.setVisibility(View.GONE);
				} else {
					//hide the suggestion lists when the text is empty or ends with a separator
					if (!searchString.equals("") && !searchString.endsWith(" ") && !searchString.endsWith("@#") && !searchString.endsWith("#@")) {
					} else {
						viewerUserLayout.setVisibility(View.GONE);
						userlayout.setVisibility(View.GONE);
						viewerUserLayout.removeAllViews();
						userConversationList.setVisibility(View.GONE);
						tag_header.setVisibility(View.GONE);
					}


					//if the last char entered is a @, then show all project members.
					if (searchString.endsWith(" @") || searchString.endsWith("@") && searchString.length() == 1 || searchString.endsWith("@")) {
						Search_Start_at = true;
						searchstart_hash = false;
						tag_header.setVisibility(View.GONE);
						userConversationList.setTextFilterEnabled(false);
						viewerUserLayout.setVisibility(View.GONE);
						viewer(adminsJson, tmJson, obJson);
					} else {
						if (Search_Start_at) {
							searchString.substring(searchString.lastIndexOf("@") + 1, searchString.length());
						}
						userlayout.setVisibility(View.GONE);
						viewerUserLayout.setVisibility(View.GONE);
						//filter the members by the text after the last @
						searchString = searchString.substring(searchString.lastIndexOf("@") + 1, searchString.length());
						// Example: "ping @ab" filters by "ab". With no '@' in the text,
						// lastIndexOf gives -1, so the whole text is the filter: "see #ui" filters
						// by "see #ui".
						view(searchString);
						userlayout.setVisibility(View.GONE);
						tag_header.setVisibility(View.GONE);
					}
					// The hashtag branch runs only in compose mode; searchString here is the tail
					// after the last '@', not the whole text.
					if (!appBean.edit_tag) {
						// This condition is true whenever the tail does not end with '#', so the
						// else branch runs exactly when it does.
						if (!searchString.endsWith(" #") && (!searchString.endsWith("#") || searchString.length() != 1) && !searchString.endsWith("#")) {
							if (searchstart_hash) {
								// Filters the hashtag list by the text after the last '#': "#de"
								// filters by "de". ArrayAdapter's default filter keeps items whose
								// text, or a space-separated word in it, starts with the query,
								// ignoring case.
								String search = searchString.substring(searchString.lastIndexOf("#") + 1, searchString.length());
								dataAdapter.getFilter().filter(search);
							} else {
							}
						} else {
							tag_header.setVisibility(View.VISIBLE);
							userConversationList.setVisibility(View.VISIBLE);
							// The adapter wraps projectname_hash, so it offers whatever hashtag
							// names LoadHash_Tag_Url has added so far.
							dataAdapter = new ArrayAdapter<String>(TextView_Search.this, R.layout.hash_name_listrow, R.id.text, projectname_hash);
							userConversationList.setAdapter(dataAdapter);
							searchstart_hash = true;
							userConversationList.setTextFilterEnabled(true);
							userConversationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									String selectedHash_tag_name = String.valueOf(parent.getAdapter().getItem(position));
									// Replaces everything after the last '#' with the chosen tag.
									// Example: "ship #re" with "release" picked becomes "ship
									// #release".
									convtxvw.setText(convtxvw.getText().toString().substring(0, convtxvw.getText().toString().lastIndexOf("#")) + "#" + selectedHash_tag_name);
									convtxvw.setSelection(convtxvw.getText().length());
									userConversationList.setVisibility(View.GONE);
								}
							});
						}
					}
					// The hashtag list stays visible on later keystrokes until an '@' clears
					// searchstart_hash.
					if (searchstart_hash) {
						userConversationList.setVisibility(View.VISIBLE);
					} else {
						userConversationList.setVisibility(View.GONE);
					}

				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		// The watcher is attached after both layouts are set up, so it serves both the edit and
		// the compose editor.
		convtxvw.addTextChangedListener(mTextWatcher);
		// Shows the server dialog at once for the current connectivity state, before any change is
		// reported.
		checkConnection();
	}

	/**
	 * Builds JSON rows for every comparatorList name that matches the typed text, then renders
	 * them with viewer(JSONArray).
	 */
	private void view(String sequence) {
		projectAcessjJsonArray = new JSONArray();
		for (int i = 0; i < comparatorList.size(); i++) {
			JSONObject object = new JSONObject();
			String subString = " " + comparatorList.get(i);
			// A name matches if it contains the text as typed, in lower case or in upper case.
			// Example: for "Abc Def", "def", "DEF" and "Def" match but "dEf" does not. An empty
			// sequence is contained in every name, so all names are listed.
			if (comparatorList.get(i).contains(sequence) || comparatorList.get(i).toLowerCase().contains(sequence) || comparatorList.get(i).toUpperCase().contains(sequence) || subString.toLowerCase().contains(sequence) || subString.toUpperCase().contains(sequence)) {
				try {
					object.put("name", comparatorList.get(i));
					// Relies on comparatorListImage having an entry at the same index as
					// comparatorList.
					object.put("userImg", comparatorListImage.get(i));
					projectAcessjJsonArray.put(object);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
		viewer(projectAcessjJsonArray);
	}

	/**
	 * Renders filtered member rows into viewerUserLayout, clearing it first so each keystroke
	 * replaces the previous suggestions; each row's id is its index in the filtered array.
	 */
	private void viewer(JSONArray projectAcessjJsonArray) {
		viewerUserLayout = (RelativeLayout) findViewById(R.id.toaddviewer);
		viewerUserLayout.setVisibility(View.VISIBLE);
		viewerUserLayout.removeAllViews();
		LinearLayout v = new LinearLayout(TextView_Search.this);
		v.setOrientation(LinearLayout.VERTICAL);
		v.removeAllViews();
		for (int i = 0; i < projectAcessjJsonArray.length(); i++) {
			try {
				JSONObject object = projectAcessjJsonArray.getJSONObject(i);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View addView = inflater.inflate(R.layout.task_user_item, null);
				TextView name = (TextView) addView.findViewById(R.id.userItemName);
				CustomImageView userImg = (CustomImageView) addView.findViewById(R.id.userItemImg);
				Glide.with(getApplicationContext()).load(object.getString("userImg")).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(userImg);
				ImageView userAccesSpin = (ImageView) addView.findViewById(R.id.userAccesSpinner);
				userAccesSpin.setVisibility(ImageView.INVISIBLE);
				ImageView remove = (ImageView) addView.findViewById(R.id.addUserremoveLink);
				LinearLayout hours = (LinearLayout) addView.findViewById(R.id.userhours);
				hours.setVisibility(View.GONE);
				remove.setVisibility(View.GONE);
				name.setText(object.getString("name"));
				match = match + object.getString("name");
				v.addView(addView);
				v.setTag(object.getString("name"));
				addView.setTag(object.getString("name"));
				addView.setId(i);
				addView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onItemClick(v.getTag().toString(), v.getId());
					}

					void onItemClick(String name, int mPosition) {
						// Replaces everything after the last '@' with "@" plus the picked name.
						// Example: "ping @ab" with "Abc Def" picked becomes "ping @Abc Def".
						convtxvw.setText(convtxvw.getText().toString().substring(0, convtxvw.getText().toString().lastIndexOf("@")) + "@" + name);
						// Names with no project user id (such as Twitter friends) or the current
						// user's own entry yield null, so nothing is added to the recipients.
						String userId = findUserId(name);
						if (userId != null) {
							selectedUserNametoSend.add(userId);
						}
						convtxvw.setSelection(convtxvw.getText().length());
						viewerUserLayout.setVisibility(View.GONE);
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		viewerUserLayout.addView(v);
	}

	/**
	 * Returns the userId of the project member with the given name, or null if none matches.
	 */
	private String findUserId(String name) {
		// Searches admins, then teammates, then observers, and returns the first match; with
		// duplicate names the earliest list wins, and arrays still null before users() completes
		// are skipped.
		JSONArray[] lists = {adminsJson, tmJson, obJson};
		for (JSONArray list : lists) {
			if (list == null) {
				continue;
			}
			for (int i = 0; i < list.length(); i++) {
				JSONObject object = list.optJSONObject(i);
				// Skips the signed-in user's own entry, matching the full member panel, which
				// never lists the current user.
				if (object != null && object.has("userId") && name.equals(object.optString("name")) && !appBean.userId.equals(object.optString("userId"))) {
					return object.optString("userId");
				}
			}
		}
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers on every resume so connectivity callbacks reach this activity while it is in
		// the foreground.
		CustomApplication.getInstance().setConnectivityListener(this);
	}

	// Method to manually check connection status
	private void checkConnection() {
		// Reads the current connectivity state and passes it to the same dialog helper that
		// onNetworkConnectionChanged uses.
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, this);
	}

	/**
	 * Callback will be triggered when there is change in
	 * network connection
	 */
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		// Re-runs the server dialog check each time the reported connectivity changes.
		ConnectionDetector.server_showDialog(isConnected, this);
	}

	/**
	 * Builds the full member panel: a "Project Members" header, rows for admins, teammates and
	 * observers other than the current user, then an optional Twitter section. All three arrays
	 * must be non-null, since their length() is read directly.
	 */
	private void viewer(JSONArray admin, JSONArray tm, JSONArray ob) {
		userlayout = (RelativeLayout) findViewById(R.id.toadd);
		userlayout.setVisibility(View.VISIBLE);
		LinearLayout v = new LinearLayout(TextView_Search.this);
		v.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View addView = inflate.inflate(R.layout.background_for_twitter, null);
		commentheader = (TextView) addView.findViewById(R.id.twitterhead);
		commentheader.setText("Project Members");
		v.addView(addView);
		/************************* Admins *************************/
		for (int i = 0; i < admin.length(); i++) {
			try {
				JSONObject object = admin.getJSONObject(i);
				// The current user is left out of every section, so they cannot mention
				// themselves.
				if (!appBean.userId.equals(object.getString("userId"))) {
					LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View addView2 = inflater2.inflate(R.layout.task_user_item, null);
					TextView name2 = (TextView) addView2.findViewById(R.id.userItemName);
					CustomImageView userImg = (CustomImageView) addView2.findViewById(R.id.userItemImg);
					Glide.with(getApplicationContext()).load(object.getString("userImg")).thumbnail(0.5f).crossFade().placeholder(R.drawable.defaultuserimage).diskCacheStrategy(DiskCacheStrategy.ALL).into(userImg);
					ImageView userAccesSpin2 = (ImageView) addView2.findViewById(R.id.userAccesSpinner);
					userAccesSpin2.setVisibility(ImageView.INVISIBLE);
					ImageView remove = (ImageView) addView2.findViewById(R.id.addUserremoveLink);
					LinearLayout hours = (LinearLayout) addView2.findViewById(R.id.userhours);
					hours.setVisibility(View.GONE);
					remove.setVisibility(View.GONE);
					name2.setText(object.getString("name"));
					match = match + object.getString("name");
					if (afterUrlCall == false) {
						comparatorList.add(object.getString("name"));
						comparatorListImage.add(object.getString("userImg"));
					}
					v.addView(addView2);
					v.setTag(object.getString("name"));
					// The tag carries "name;userId" so the click handler can recover both.
					// Example: "Abc Def;42" splits into ["Abc Def", "42"].
					addView2.setTag(object.getString("name") + ";" + object.getString("userId"));
					addView2.setId(i);
					addView2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onItemClick(v.getTag().toString(), v.getId());
						}

						void onItemClick(String name, int mPosition) {
							String[] dataholder = name.split(";");
							// Appends the name right after the '@' already typed and records the
							// user id. Example: "hi @" becomes "hi @Abc Def"; picking the same
							// person twice adds the id twice.
							convtxvw.setText(convtxvw.getText().toString() + dataholder[0]);
							selectedUserNametoSend.add(dataholder[1]);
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
		/************************* TeamMates *************************/
		for (int i = 0; i < tm.length(); i++) {
			try {
				JSONObject object = tm.getJSONObject(i);
				// Teammate rows follow the same rules as admin rows: self skipped, tag
				// "name;userId", name appended after the typed '@'.
				if (!appBean.userId.equals(object.getString("userId"))) {
					LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View addView2 = inflater2.inflate(R.layout.task_user_item, null);
					TextView name2 = (TextView) addView2.findViewById(R.id.userItemName);
					CustomImageView userImg = (CustomImageView) addView2.findViewById(R.id.userItemImg);
					Glide.with(getApplicationContext()).load(object.getString("userImg")).thumbnail(0.5f).crossFade().placeholder(R.drawable.defaultuserimage).diskCacheStrategy(DiskCacheStrategy.ALL).into(userImg);
					ImageView userAccesSpin2 = (ImageView) addView2.findViewById(R.id.userAccesSpinner);
					userAccesSpin2.setVisibility(ImageView.INVISIBLE);
					ImageView remove = (ImageView) addView2.findViewById(R.id.addUserremoveLink);
					LinearLayout hours = (LinearLayout) addView2.findViewById(R.id.userhours);
					hours.setVisibility(View.GONE);
					remove.setVisibility(View.GONE);
					name2.setText(object.getString("name"));
					match = match + object.getString("name");
					if (afterUrlCall == false) {
						comparatorList.add(object.getString("name"));
						comparatorListImage.add(object.getString("userImg"));
					}
					v.addView(addView2);
					v.setTag(object.getString("name"));
					addView2.setTag(object.getString("name") + ";" + object.getString("userId"));
					addView2.setId(i);
					addView2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onItemClick(v.getTag().toString(), v.getId());
						}

						void onItemClick(String name, int mPosition) {
							String[] dataholder = name.split(";");
							convtxvw.setText(convtxvw.getText().toString() + dataholder[0]);
							selectedUserNametoSend.add(dataholder[1]);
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
		/************************* Observers *************************/
		for (int i = 0; i < ob.length(); i++) {
			try {
				JSONObject object = ob.getJSONObject(i);
				// Observer rows are built the same way as admin and teammate rows.
				if (!appBean.userId.equals(object.getString("userId"))) {
					LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View addView2 = inflater2.inflate(R.layout.task_user_item, null);
					TextView name2 = (TextView) addView2.findViewById(R.id.userItemName);
					CustomImageView userImg = (CustomImageView) addView2.findViewById(R.id.userItemImg);
					Glide.with(getApplicationContext()).load(object.getString("userImg")).thumbnail(0.5f).crossFade().placeholder(R.drawable.defaultuserimage).diskCacheStrategy(DiskCacheStrategy.ALL).into(userImg);
					ImageView userAccesSpin2 = (ImageView) addView2.findViewById(R.id.userAccesSpinner);
					userAccesSpin2.setVisibility(ImageView.INVISIBLE);
					ImageView remove = (ImageView) addView2.findViewById(R.id.addUserremoveLink);
					LinearLayout hours = (LinearLayout) addView2.findViewById(R.id.userhours);
					hours.setVisibility(View.GONE);
					remove.setVisibility(View.GONE);
					v.addView(addView2);
					v.setTag(object.getString("name"));
					if (afterUrlCall == false) {
						comparatorList.add(object.getString("name"));
						comparatorListImage.add(object.getString("userImg"));
					}
					name2.setText(object.getString("name"));
					addView2.setTag(object.getString("name") + ";" + object.getString("userId"));
					addView2.setId(i);
					addView2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onItemClick(v.getTag().toString(), v.getId());
						}

						void onItemClick(String name, int mPosition) {
							String[] dataholder = name.split(";");
							convtxvw.setText(convtxvw.getText().toString() + dataholder[0]);
							selectedUserNametoSend.add(dataholder[1]);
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


		// The Twitter section appears only when a friend list has been loaded and the
		// "needComments_SwitchCompat" preference in "your_prefs" is on.
		if (TwitterActivity.friendArrayList != null) {
			SharedPreferences pref = getSharedPreferences("your_prefs", Context.MODE_PRIVATE);
			Boolean swval = pref.getBoolean("needComments_SwitchCompat", false);
			if (swval) {
				twitterHeader(v);
				for (int i = 0; i < TwitterActivity.friendArrayList.size(); i++) {
					// Friend rows reuse the member row layout, showing the screen name from
					// friendArrayList and the image from friendArrayList1 at the same index.
					userlayout.setVisibility(View.VISIBLE);
					LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View addView2 = inflater2.inflate(R.layout.task_user_item, null);
					TextView name2 = (TextView) addView2.findViewById(R.id.userItemName);
					CustomImageView userImg = (CustomImageView) addView2.findViewById(R.id.userItemImg);
					if (TwitterActivity.friendArrayList1 != null || TwitterActivity.friendArrayList1.equals("")) {
						Glide.with(getApplicationContext()).load(TwitterActivity.friendArrayList1.get(i)).thumbnail(0.5f).crossFade().placeholder(R.drawable.defaultuserimage).diskCacheStrategy(DiskCacheStrategy.ALL).into(userImg);

					} else {
						userImg.setBackgroundResource(R.drawable.defaultuserimage);
					}
					ImageView userAccesSpin2 = (ImageView) addView2.findViewById(R.id.userAccesSpinner);
					userAccesSpin2.setVisibility(ImageView.INVISIBLE);
					ImageView remove = (ImageView) addView2.findViewById(R.id.addUserremoveLink);
					LinearLayout hours = (LinearLayout) addView2.findViewById(R.id.userhours);
					hours.setVisibility(View.GONE);
					remove.setVisibility(View.GONE);
					name2.setText(TwitterActivity.friendArrayList.get(i));
					match = match + TwitterActivity.friendArrayList.get(i);
					// Friend names join the comparator lists on the first build, so view() filters
					// them together with project members.
					if (afterUrlCall == false) {
						comparatorList.add(TwitterActivity.friendArrayList.get(i));
						comparatorListImage.add(TwitterActivity.friendArrayList.get(i));
					}
					v.addView(addView2);
					v.setTag(TwitterActivity.friendArrayList.get(i));
					addView2.setTag(TwitterActivity.friendArrayList.get(i));
					addView2.setId(i);
					// The loop index is captured so the dialog can later read the friend's alias,
					// image and screen name from the three parallel friend lists.
					final int finalI = i;
					addView2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onItemClick(v.getTag().toString(), v.getId());
						}

						void onItemClick(String name, final int mPosition) {

							// Appends the friend's screen name after the typed text, then swaps
							// the post button's handler for the Twitter option dialog.
							convtxvw.setText(convtxvw.getText().toString() + name);
							convtxvw.setSelection(convtxvw.getText().length());
							userlayout.setVisibility(View.GONE);
							viewerUserLayout.removeAllViews();
							// The edit layout never assigns post, so in edit mode picking a friend
							// only inserts the name.
							if (post == null) return;
							// This handler replaces the compose listener, so posting from here
							// sends the current project_hashtag_name without collecting hashtags
							// again.
							post.setOnClickListener(new View.OnClickListener() {
								public void onClick(View view) {
									final List<String> your_array_list = new ArrayList<String>();
									your_array_list.add("Discard");
									your_array_list.add("Conversation Only");
									your_array_list.add("Twitter and Conversation");
									your_array_list.add("Cancel");
									appBean.dialogpopupfeed = new Dialog(TextView_Search.this);
									appBean.dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
									appBean.dialogpopupfeed.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
									appBean.dialogpopupfeed.setContentView(R.layout.repo_multi_option);
									appBean.dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
									final ListView list = (ListView) appBean.dialogpopupfeed.getWindow().findViewById(R.id.listview);
									list.setBackgroundResource(R.drawable.rounded_edges_login);
									list.setAdapter(new MyAdapterCustom(TextView_Search.this, (ArrayList<String>) your_array_list));
									appBean.dialogpopupfeed.show();

									list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
											// Options are matched by their display text, so the
											// strings here must match those added to
											// your_array_list.
											String listText = your_array_list.get(i);
											if (listText.equals("Cancel")) {
												appBean.dialogpopupfeed.dismiss();
											}
											if (listText.equals("Discard")) {
												appBean.dialogpopupfeed.dismiss();
												convtxvw.setText("");
											}
											// Posts only to the conversation, through addFeed or
											// replyFeed as chosen by appBean.mainfeeds.
											if (listText.equals("Conversation Only")) {
												appBean.dialogpopupfeed.dismiss();
												twitter = false;
												msgToSend = convtxvw.getText().toString();
												if (appBean.mainfeeds) {
													new addFeed().execute();
												} else {
													new replyFeed().execute();
												}

											}
											// Stores the text and the chosen friend's alias, image
											// and screen name in the static fields, then opens the
											// tweet dialog if the text is non-empty and the device
											// is connected.
											if (listText.equals("Twitter and Conversation")) {
												appBean.dialogpopupfeed.dismiss();
												textpas = convtxvw.getText().toString();
												twitter_aliasname = TwitterActivity.friendArrayList2.get(finalI);
												twitter_image = TwitterActivity.friendArrayList1.get(finalI);
												twitter_username = TwitterActivity.friendArrayList.get(finalI);
												if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
													twitter = true;
													if (twitter) {
														if (!convtxvw.getText().toString().equals("") && convtxvw.getText().toString() != null) {
															showdialogtwitter();
														} else {
															toastProvider.showToast(TextView_Search.this, "Enter some text");
														}

													}
												} else {
													toastProvider.showShortToast(TextView_Search.this, "No Internet Connection");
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
			SharedPreferences pref = getSharedPreferences("your_prefs", Context.MODE_PRIVATE);
			Boolean swval = pref.getBoolean("needComments_SwitchCompat", false);
			if (swval) {
				// With no loaded friend list but an active Twitter session, only the Twitter
				// section header is added to the panel.
				if (TwitterCore.getInstance().getSessionManager().getActiveSession() != null) {
					twitterHeader(v);
					userlayout.setVisibility(View.VISIBLE);
					LayoutInflater inflater3 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View addView3 = inflater3.inflate(R.layout.task_user_item, null);
					LinearLayout time2 = (LinearLayout) addView3.findViewById(R.id.timelayout);
					time2.setVisibility(View.GONE);
					CustomImageView userImg = (CustomImageView) addView3.findViewById(R.id.userItemImg);
					userImg.setVisibility(View.GONE);
				}
			}
		}

		// Replaces any earlier panel content, so each '@' rebuilds the full list from the current
		// arrays.
		userlayout.removeAllViews();
		userlayout.addView(v);
		// After this first build, the comparator lists are frozen; if the member arrays were still
		// empty at that point, filtered suggestions have only Twitter names, if any.
		afterUrlCall = true;
	}

	/**
	 * Builds the tweet dialog prefilled with textpas, showing the chosen friend's image, alias and
	 * screen name, with a live character counter against a limit of 140.
	 */
	private void showdialogtwitter() {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.twitter_custom_compose);
		edittext = (EditText) dialog.findViewById(R.id.twitteredittext);
		character_count = (TextView) dialog.findViewById(R.id.character_count);
		uname = (TextView) dialog.findViewById(R.id.uname);
		alias = (TextView) dialog.findViewById(R.id.alias);
		ImageView imgbtn = (ImageView) dialog.findViewById(R.id.imageView6);
		if (twitter_image != null || twitter_image.equals("")) {
			Glide.with(this).load(twitter_image).thumbnail(0.5f).crossFade().placeholder(R.drawable.defaultuserimage).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgbtn);
		} else {
			imgbtn.setImageResource(R.drawable.defaultuserimage);
		}
		if (twitter_aliasname != null || twitter_aliasname.equals("")) {
			alias.setText(twitter_aliasname);
		}
		if (twitter_username != null || twitter_username.equals("")) {
			uname.setText(twitter_username);
		}


		ImageView dialogButtoncross = (ImageView) dialog.findViewById(R.id.button2);

		dialogButtoncross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialogButton = (Button) dialog.findViewById(R.id.tweet_button);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog text becomes msgToSend, so the conversation post and the tweet carry
				// the same edited text.
				Twitter_Compose.msgToSend1 = edittext.getText().toString();
				hideKeyboard();
				twitterAndConversation = true;
				msgToSend = Twitter_Compose.msgToSend1;
				// Starts the conversation post and the tweet together; neither waits for the
				// other, and the dialog closes straight away.
				if (appBean.mainfeeds) {
					new addFeed().execute();
				} else {
					new replyFeed().execute();
				}
				composetweets();
				dialog.dismiss();
			}
		});

		// Set before the watcher is attached, so the initial count is computed by the block below
		// rather than by the watcher.
		edittext.setText(textpas);

		length = edittext.length();
		String mCharacterCount = String.valueOf(length);
		// At 140 characters or fewer the counter is gray and the tweet button is enabled; at 141
		// the counter turns red and the button is disabled and grayed.
		if (length <= 140) {
			character_count.setText(mCharacterCount);

			character_count.setTextColor(Color.parseColor("#808080"));

			dialogButton.setEnabled(true);
			dialogButton.setBackgroundColor(dialogButton.getContext().getResources().getColor(R.color.image_border_start));

		} else {
			character_count.setText(mCharacterCount);
			character_count.setTextColor(Color.parseColor("#ffe81c4f"));
			dialogButton.setEnabled(false);
			dialogButton.setBackgroundColor(dialogButton.getContext().getResources().getColor(R.color.tw__light_gray));
		}

		// Recomputes the counter and button state after every edit, using the same 140-character
		// rule as the initial check.
		edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				length = edittext.length();
				String mCharacterCount = String.valueOf(length);
				if (length <= 140) {
					character_count.setText(mCharacterCount);

					character_count.setTextColor(Color.parseColor("#808080"));

					dialogButton.setEnabled(true);
					dialogButton.setBackgroundColor(dialogButton.getContext().getResources().getColor(R.color.image_border_start));

				} else {
					character_count.setText(mCharacterCount);
					character_count.setTextColor(Color.parseColor("#ffe81c4f"));
					dialogButton.setEnabled(false);
					dialogButton.setBackgroundColor(dialogButton.getContext().getResources().getColor(R.color.tw__light_gray));
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		dialog.show();

	}

	protected void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state: it hides the keyboard if shown and shows it if
		// hidden.
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
	}

	/**
	 * Posts the dialog text as a status update through the active session's StatusesService;
	 * success shows a toast and failure shows an alert with the error's localized message.
	 */
	private void composetweets() {
		TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
		StatusesService statusesService = TwitterCore.getInstance().getApiClient(session).getStatusesService();
		statusesService.update(edittext.getText().toString(), 111L, true, 37.7821120598956, -122.400612831116, "", true, true, "").enqueue(new Callback<Tweet>() {
			@Override
			public void success(Result<Tweet> result) {
				Toast.makeText(TextView_Search.this, "Tweet succes", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void failure(TwitterException e) {
				new AlertDialog.Builder(TextView_Search.this).setTitle("ERROR").setMessage(e.getLocalizedMessage()).setNeutralButton("OK", null).show();
			}
		});

	}

	private void twitterHeader(LinearLayout v) {
		LayoutInflater inflate3 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Adds the same header layout used for "Project Members" without changing its text,
		// marking where the Twitter rows begin.
		final View addView3 = inflate3.inflate(R.layout.background_for_twitter, null);
		v.addView(addView3);
	}

	/**
	 * Requests the signed-in account's followers list and, on success, rebuilds the three static
	 * friend lists index-aligned: screen names, profile image URLs and display names.
	 */
	private void getfriends() {
		TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
		CustomService service = new MyTwitterApiClient(session).getCustomService();
		service.show(-1, session.getUserName(), true, false).enqueue(new Callback<Friends>() {
			@Override
			public void success(Result<Friends> result) {
				int count = result.data.users.size();
				TwitterActivity.friendArrayList = new ArrayList<String>();
				TwitterActivity.friendArrayList1 = new ArrayList<String>();
				TwitterActivity.friendArrayList2 = new ArrayList<String>();
				for (int i = 0; i < count; i++) {
					String name = String.valueOf(result.data.users.get(i).screenName);
					String img = String.valueOf(result.data.users.get(i).profileImageUrl);
					String alias = String.valueOf(result.data.users.get(i).name);
					TwitterActivity.friendArrayList.add(name);
					TwitterActivity.friendArrayList1.add(img);
					TwitterActivity.friendArrayList2.add(alias);
					// callUrl runs inside the loop, so one members request starts per follower
					// received.
					callUrl();
				}
			}

			@Override
			public void failure(TwitterException e) {
			}
		});

	}

	interface CustomService {
		@GET("/1.1/followers/list.json")
		Call<Friends> show(@Query("cursor") int cursor, @Query("screen_name") String screenname, @Query("skip_status") Boolean skipStatus, @Query("include_user_entities") Boolean includeUserEntities);
	}

	/**
	 * Binds CustomService to the session's authenticated client through
	 * TwitterApiClient.getService.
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
	 * Gson maps the response's "users" array into this list of User models.
	 */
	public class Friends {
		@SerializedName("users")
		public final List<User> users;

		public Friends(List<User> users) {
			this.users = users;
		}
	}

	/**
	 * Indirection kept so every place that needs the member lists reloaded calls the same entry
	 * point.
	 */
	private void callUrl() {
		users();
	}


	private void users() {
		Project_ProgressBar.setVisibility(ImageView.VISIBLE);
		// Touches are blocked until the member lists arrive. viewer(adminsJson, tmJson, obJson)
		// reads these arrays, and they stay null until onResponse or onFailure assigns them.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		// Requests the project's member lists with the action "inviteUsersToProject", the contact
		// detail, the project id and the company id.
		Call<ResponseBody> call = api.callUsersToProjectData("inviteUsersToProject", appBean.contactDetail.toString().trim(), appBean.feedProjectId, appBean.userCompanyId);

		call.enqueue(new retrofit2.Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				// Touches are re-enabled before parsing, so the screen unlocks even if parsing
				// fails.
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				Project_ProgressBar.setVisibility(ProgressBar.GONE);
				App_url.App_url(appBean.appURL);
				try {
					if (response.body() != null) {
						result = response.body().string();
					}
					projectAcessjJsonArray = new JSONArray("[]");
				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
				// Example: "A~##@@##~T~##@@##~O" splits into ["A", "T", "O"] for admins, teammates
				// and observers.
				user = result.split("~##@@##~");

				try {
					// Each array is set empty before parsing, so bad JSON or a missing piece
					// leaves it empty instead of null. Example: an empty body gives [""]; "" fails
					// to parse and user[1] is out of range, so all three stay empty.
					adminsJson = new JSONArray("[]");
					adminsJson = new JSONArray(user[0]);
				} catch (Exception e) {

				}
				try {
					tmJson = new JSONArray("[]");
					tmJson = new JSONArray(user[1]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					obJson = new JSONArray("[]");
					obJson = new JSONArray(user[2]);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				Project_ProgressBar.setVisibility(ProgressBar.GONE);
				// Arrays from an earlier successful load are kept; any still null become empty so
				// viewer(admin, tm, ob) can iterate them.
				if (adminsJson == null) {
					adminsJson = new JSONArray();
				}
				if (tmJson == null) {
					tmJson = new JSONArray();
				}
				if (obJson == null) {
					obJson = new JSONArray();
				}

			}
		});
	}

	private String getCallerName(String id) {
		System.out.println(" so this is videofrom " + id + appBean.contactsinfo.length());
		String name2 = id;
		for (int j = 0; j < appBean.contactsinfo.length(); j++) {
			try {
				if (id.equals(appBean.contactsinfo.getJSONObject(j).getString("userId"))) {
					name2 = appBean.contactsinfo.getJSONObject(j).getString("firstName");
					System.out.println(" so this is name user" + name2);
					return name2;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return name2;
	}

	/**
	 * Posts a new top-level comment. onPreExecute locks the screen and builds the mention list,
	 * doInBackground posts the pairs for the source screen, and onPostExecute unlocks and reopens
	 * that screen.
	 */
	class addFeed extends AsyncTask<Void, Integer, Void> {
		private boolean failed;

		@Override
		protected void onPreExecute() {
			hideKeyboard();
			Project_ProgressBar.setVisibility(ImageView.VISIBLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			// Each picked id becomes "@firstName," in sb, in pick order.
			if (selectedUserNametoSend.size() > 0) {
				for (String aSelectedUserNametoSend : selectedUserNametoSend) {
					sb.append("@" + getCallerName(aSelectedUserNametoSend)).append(",");
				}
			}
			if (sb.toString() != null && sb.toString().length() > 0) {
				// Drops the trailing comma. Example: ids resolving to X and Y give sb "@X,@Y," and
				// sbstring "@X,@Y".
				sbstring = sb.substring(0, sb.length() - 1);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			// Pairs differ by source screen: the menuTypeId source and menuType label vary,
			// GalleryComments uses "postActivityFeed" with the album id as projectId, and
			// Comment_Zone adds localOffsetTime and subMenuType.
			if (appBean.classfrom.equals("activityFeedDocComments")) {
				nameValuePairs.add(new BasicNameValuePair("act", "sendComments"));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
				nameValuePairs.add(new BasicNameValuePair("menuTypeId", appBean.selectedFileId));
				nameValuePairs.add(new BasicNameValuePair("comments", msgToSend.toString()));
				nameValuePairs.add(new BasicNameValuePair("feedId", "0"));
				nameValuePairs.add(new BasicNameValuePair("sortType", ""));
				nameValuePairs.add(new BasicNameValuePair("limit", null));
				nameValuePairs.add(new BasicNameValuePair("index", null));
				nameValuePairs.add(new BasicNameValuePair("menuType", "wsDocument"));
				nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId.toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("projHashTagName", project_hashtag_name));
				nameValuePairs.add(new BasicNameValuePair("selectedUserName", sbstring));
			} else if (appBean.classfrom.equals("IdeaComments")) {
				nameValuePairs.add(new BasicNameValuePair("act", "sendComments"));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
				nameValuePairs.add(new BasicNameValuePair("menuTypeId", IdeaComments.ideaId));
				nameValuePairs.add(new BasicNameValuePair("comments", msgToSend.toString()));
				nameValuePairs.add(new BasicNameValuePair("feedId", "0"));
				nameValuePairs.add(new BasicNameValuePair("sortType", " "));
				nameValuePairs.add(new BasicNameValuePair("limit", null));
				nameValuePairs.add(new BasicNameValuePair("index", null));
				nameValuePairs.add(new BasicNameValuePair("menuType", "wsIdea"));
				nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId.toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("projHashTagName", project_hashtag_name));
				nameValuePairs.add(new BasicNameValuePair("selectedUserName", sbstring));
			} else if (appBean.classfrom.equals("AgileComments")) {
				nameValuePairs.add(new BasicNameValuePair("act", "sendComments"));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
				nameValuePairs.add(new BasicNameValuePair("menuTypeId", AgileComments.epicStoryId));
				nameValuePairs.add(new BasicNameValuePair("comments", msgToSend.toString()));
				nameValuePairs.add(new BasicNameValuePair("feedId", "0"));
				nameValuePairs.add(new BasicNameValuePair("sortType", ""));
				nameValuePairs.add(new BasicNameValuePair("limit", null));
				nameValuePairs.add(new BasicNameValuePair("index", null));
				nameValuePairs.add(new BasicNameValuePair("menuType", "agile"));
				nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId.toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("projHashTagName", project_hashtag_name));
				nameValuePairs.add(new BasicNameValuePair("selectedUserName", sbstring));
			} else if (appBean.classfrom.equals("GalleryComments")) {
				nameValuePairs.add(new BasicNameValuePair("act", "postActivityFeed"));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("projectId", appBean.selectedAlbumId));
				nameValuePairs.add(new BasicNameValuePair("menuTypeId", PBAlbumPinchingImage.ImageId));
				nameValuePairs.add(new BasicNameValuePair("comments", msgToSend.toString()));
				nameValuePairs.add(new BasicNameValuePair("feedId", "0"));
				nameValuePairs.add(new BasicNameValuePair("sortType", " "));
				nameValuePairs.add(new BasicNameValuePair("limit", null));
				nameValuePairs.add(new BasicNameValuePair("index", null));
				nameValuePairs.add(new BasicNameValuePair("menuType", "galleryComment"));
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
			} else if (appBean.classfrom.equals("Comment_Zone")) {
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
			// A failed post is reported in onPostExecute, which runs either way.
			try {
				responseResult = HTTPService.executeHttpPostNew(appBean.appURL, nameValuePairs, getApplicationContext());
				// A null response is counted as a failure, the same as an exception.
				failed = responseResult == null;
			} catch (Exception e) {
				failed = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Touches are restored first, because onPreExecute blocked them for the whole request.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			Project_ProgressBar.setVisibility(ProgressBar.GONE);
			if (failed) {
				toastProvider.showToast(TextView_Search.this, "Comment could not be posted");
			}
			// Later posts from this screen, including the Twitter dialog paths, then go through
			// replyFeed.
			appBean.mainfeeds = false;
			new LoadHash_Tag_Url().execute();
			if (appBean.classfrom.equals("GalleryComments")) {
				// Each target screen is reopened with extras read from its own static fields. If
				// it is already in the task, FLAG_ACTIVITY_CLEAR_TOP finishes the activities above
				// it, this one included.
				Intent intent = new Intent(getApplicationContext(), GalleryComments.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("photoId", PBAlbumPinchingImage.ImageId);
				intent.putExtra("photoUrl", PBAlbumPinchingImage.photoUrl);
				intent.putExtra("albumId", PBAlbumPinchingImage.albId);
				intent.putExtra("albumDesc", PBAlbumPinchingImage.albumDesc);
				startActivity(intent);
			} else if (appBean.classfrom.equals("DocumentComments")) {
				Intent intent = new Intent(getApplicationContext(), DocumentComments.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("fileId", appBean.selectedFileId);
				intent.putExtra("fileName", appBean.selectedFileName);
				intent.putExtra("fileType", "document");
				startActivity(intent);
			} else if (appBean.classfrom.equals("BlogComments")) {
				Intent intent = new Intent(getApplicationContext(), BlogComments.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("new", "");
				startActivity(intent);
			} else if (appBean.classfrom.equals("activityFeedDocComments")) {
				Intent intent = new Intent(getApplicationContext(), activityFeedDocComments.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("fileId", appBean.selectedFileId);
				intent.putExtra("fileName", appBean.selectedFileName);
				intent.putExtra("fileType", "document");
				startActivity(intent);
			} else if (appBean.classfrom.equals("AgileComments")) {
				Intent intent = new Intent(getApplicationContext(), AgileComments.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("epicStoryId", AgileComments.epicId);
				intent.putExtra("title", AgileComments.epicfrom);
				intent.putExtra("id", AgileComments.epicmid);
				startActivity(intent);
			} else if (appBean.classfrom.equals("IdeaComments")) {
				Intent intent = new Intent(getApplicationContext(), IdeaComments.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("selectedIdeaId", IdeaComments.ideaId);
				intent.putExtra("ideaTitle", IdeaComments.ideaTitle);
				startActivity(intent);
			} else if (appBean.classfrom.equals("Comment_Zone")) {
				Intent intent = new Intent(getApplicationContext(), Comment_Zone.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("taskId", appBean.menuTypeId);
				intent.putExtra("projId", "0");
				startActivity(intent);
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
	}

	/**
	 * Posts a reply to an existing comment, with the same lock, mention and reopen steps as
	 * addFeed, under different actions and keys.
	 */
	class replyFeed extends AsyncTask<Void, Integer, Void> {
		private boolean failed;

		@Override
		protected void onPreExecute() {
			hideKeyboard();
			Project_ProgressBar.setVisibility(ImageView.VISIBLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			if (selectedUserNametoSend.size() > 0) {
				for (String aSelectedUserNametoSend : selectedUserNametoSend) {
					sb.append("@" + getCallerName(aSelectedUserNametoSend)).append(",");
				}
			}
			if (sb.toString() != null && sb.toString().length() > 0) {
				sbstring = sb.substring(0, sb.length() - 1);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			if (appBean.classfrom.equals("activityFeedDocComments")) {
				// Replies send the text under "comment" rather than "comments" and name the thread
				// root through superParentId from appBean.parentfeedIdToreply; Comment_Zone uses
				// "replyOnUserComment" instead of "subCommentReply".
				nameValuePairs.add(new BasicNameValuePair("act", "subCommentReply"));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("feedId", activityFeedDocComments.afdcommentId));
				nameValuePairs.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
				nameValuePairs.add(new BasicNameValuePair("comment", msgToSend.toString()));
				nameValuePairs.add(new BasicNameValuePair("sortType", ""));
				nameValuePairs.add(new BasicNameValuePair("limit", null));
				nameValuePairs.add(new BasicNameValuePair("index", null));
				nameValuePairs.add(new BasicNameValuePair("menuType", "wsDocument"));
				nameValuePairs.add(new BasicNameValuePair("menuTypeId", appBean.selectedFileId));
				nameValuePairs.add(new BasicNameValuePair("superParentId", appBean.parentfeedIdToreply));
				nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId.toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("projHashTagName", project_hashtag_name));
				nameValuePairs.add(new BasicNameValuePair("selectedUserName", sbstring));
			} else if (appBean.classfrom.equals("IdeaComments")) {
				nameValuePairs.add(new BasicNameValuePair("act", "subCommentReply"));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("feedId", IdeaComments.iCommentId));
				nameValuePairs.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
				nameValuePairs.add(new BasicNameValuePair("comment", msgToSend.toString()));
				nameValuePairs.add(new BasicNameValuePair("sortType", ""));
				nameValuePairs.add(new BasicNameValuePair("limit", null));
				nameValuePairs.add(new BasicNameValuePair("index", null));
				nameValuePairs.add(new BasicNameValuePair("menuType", "wsIdea"));
				nameValuePairs.add(new BasicNameValuePair("menuTypeId", IdeaComments.ideaId));
				nameValuePairs.add(new BasicNameValuePair("superParentId", appBean.parentfeedIdToreply));
				nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId.toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("projHashTagName", project_hashtag_name));
				nameValuePairs.add(new BasicNameValuePair("selectedUserName", sbstring));
			} else if (appBean.classfrom.equals("AgileComments")) {
				nameValuePairs.add(new BasicNameValuePair("act", "subCommentReply"));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("feedId", AgileComments.acommentId));
				nameValuePairs.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
				nameValuePairs.add(new BasicNameValuePair("comment", msgToSend.toString()));
				nameValuePairs.add(new BasicNameValuePair("sortType", ""));
				nameValuePairs.add(new BasicNameValuePair("limit", null));
				nameValuePairs.add(new BasicNameValuePair("index", null));
				nameValuePairs.add(new BasicNameValuePair("menuType", "agile"));
				nameValuePairs.add(new BasicNameValuePair("menuTypeId", appBean.menuTypeId));
				nameValuePairs.add(new BasicNameValuePair("superParentId", appBean.parentfeedIdToreply));
				nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId.toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("projHashTagName", project_hashtag_name));
				nameValuePairs.add(new BasicNameValuePair("selectedUserName", sbstring));
			} else if (appBean.classfrom.equals("Comment_Zone")) {
				nameValuePairs.add(new BasicNameValuePair("act", "replyOnUserComment"));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
				nameValuePairs.add(new BasicNameValuePair("comment", msgToSend.toString()));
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
				// A failed reply is reported as in addFeed; the screen closes either way.
				responseResult = HTTPService.executeHttpPostNew(appBean.appURL, nameValuePairs, getApplicationContext());
				failed = responseResult == null;
			} catch (Exception e) {
				failed = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			Project_ProgressBar.setVisibility(ProgressBar.GONE);
			if (failed) {
				toastProvider.showToast(TextView_Search.this, "Reply could not be saved");
			}
			// finish() only schedules the close, so the intent below is still started from this
			// activity.
			finish();
			new LoadHash_Tag_Url().execute();

			if (appBean.classfrom.equals("GalleryComments")) {
				Intent intent = new Intent(getApplicationContext(), GalleryComments.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("photoId", PBAlbumPinchingImage.ImageId);
				intent.putExtra("photoUrl", PBAlbumPinchingImage.photoUrl);
				intent.putExtra("albumId", PBAlbumPinchingImage.albId);
				intent.putExtra("albumDesc", PBAlbumPinchingImage.albumDesc);
				startActivity(intent);
			} else if (appBean.classfrom.equals("DocumentComments")) {
				Intent intent = new Intent(getApplicationContext(), DocumentComments.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("fileId", appBean.selectedFileId);
				intent.putExtra("fileName", appBean.selectedFileName);
				intent.putExtra("fileType", "document");
				startActivity(intent);
			} else if (appBean.classfrom.equals("BlogComments")) {
				Intent intent = new Intent(getApplicationContext(), BlogComments.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("new", "");
				startActivity(intent);
			} else if (appBean.classfrom.equals("activityFeedDocComments")) {
				Intent intent = new Intent(getApplicationContext(), activityFeedDocComments.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("fileId", appBean.selectedFileId);
				intent.putExtra("fileName", appBean.selectedFileName);
				intent.putExtra("fileType", "document");
				startActivity(intent);
			} else if (appBean.classfrom.equals("AgileComments")) {
				Intent intent = new Intent(getApplicationContext(), AgileComments.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("epicStoryId", AgileComments.epicId);
				intent.putExtra("title", AgileComments.epicfrom);
				intent.putExtra("id", AgileComments.epicmid);
				startActivity(intent);
			} else if (appBean.classfrom.equals("IdeaComments")) {
				Intent intent = new Intent(getApplicationContext(), IdeaComments.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("selectedIdeaId", IdeaComments.ideaId);
				intent.putExtra("ideaTitle", IdeaComments.ideaTitle);
				startActivity(intent);
			} else if (appBean.classfrom.equals("Comment_Zone")) {
				Intent intent = new Intent(getApplicationContext(), Comment_Zone.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("taskId", appBean.menuTypeId);
				intent.putExtra("projId", "0");
				startActivity(intent);
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
	}

	/**
	 * Saves an edited comment. It sends no mention list, since its onPreExecute does not build
	 * one, and the edit layout leaves project_hashtag_name as "".
	 */
	class commentsEdit extends AsyncTask<Void, Integer, Void> {
		private boolean failed;

		@Override
		protected void onPreExecute() {
			hideKeyboard();
			Project_ProgressBar.setVisibility(ImageView.VISIBLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			if (appBean.classfrom.equals("activityFeedDocComments")) {
				// The action value is sent exactly as written; it must match what the server
				// expects.
				nameValuePairs.add(new BasicNameValuePair("act", "editConseration"));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("comments", msgToSend));
				nameValuePairs.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
				nameValuePairs.add(new BasicNameValuePair("feedId", activityFeedDocComments.afdcommentId));
				nameValuePairs.add(new BasicNameValuePair("sortType", ""));
				nameValuePairs.add(new BasicNameValuePair("limit", null));
				nameValuePairs.add(new BasicNameValuePair("index", null));
				nameValuePairs.add(new BasicNameValuePair("menuType", "wsDocument"));
				nameValuePairs.add(new BasicNameValuePair("menuTypeId", appBean.selectedFileId));
			} else if (appBean.classfrom.equals("AgileComments")) {
				nameValuePairs.add(new BasicNameValuePair("act", "editConseration"));
				nameValuePairs.add(new BasicNameValuePair("comments", msgToSend));
				nameValuePairs.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
				nameValuePairs.add(new BasicNameValuePair("feedId", AgileComments.acommentId));
				nameValuePairs.add(new BasicNameValuePair("sortType", ""));
				nameValuePairs.add(new BasicNameValuePair("limit", ""));
				nameValuePairs.add(new BasicNameValuePair("index", " "));
				nameValuePairs.add(new BasicNameValuePair("menuType", "agile"));
				nameValuePairs.add(new BasicNameValuePair("menuTypeId", appBean.feedProjectId));
			} else if (appBean.classfrom.equals("IdeaComments")) {
				nameValuePairs.add(new BasicNameValuePair("act", "editConseration"));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("comments", msgToSend));
				nameValuePairs.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
				nameValuePairs.add(new BasicNameValuePair("feedId", IdeaComments.iCommentId));
				nameValuePairs.add(new BasicNameValuePair("sortType", ""));
				nameValuePairs.add(new BasicNameValuePair("limit", null));
				nameValuePairs.add(new BasicNameValuePair("index", null));
				nameValuePairs.add(new BasicNameValuePair("menuType", "wsIdea"));
				nameValuePairs.add(new BasicNameValuePair("menuTypeId", IdeaComments.ideaId));
			} else if (appBean.classfrom.equals("Comment_Zone")) {
				// Comment_Zone edits use "postEditedComment" and also send localOffsetTime,
				// hashtag and mention fields.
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
				nameValuePairs.add(new BasicNameValuePair("projHashTagName", project_hashtag_name));
				nameValuePairs.add(new BasicNameValuePair("selectedUserName", sbstring));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
				nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			}
			try {
				// onPostExecute closes the screen whether or not the edit reached the server, and
				// reports a failed one.
				responseResult = HTTPService.executeHttpPostNew(appBean.appURL, nameValuePairs, getApplicationContext());
				failed = responseResult == null;
			} catch (Exception e) {
				failed = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			Project_ProgressBar.setVisibility(ProgressBar.GONE);
			if (failed) {
				toastProvider.showToast(TextView_Search.this, "Comment could not be updated");
			}
			// Closes the editor whatever the outcome; the failure toast has already been shown.
			finish();
			// Resetting commentsselection and edit_tag makes the next launch of this screen open
			// the compose layout.
			appBean.commentsselection = "";
			new LoadHash_Tag_Url().execute();
			appBean.edit_tag = false;
			if (appBean.classfrom.equals("activityFeedDocComments")) {
				Intent intent = new Intent(getApplicationContext(), activityFeedDocComments.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("fileId", appBean.selectedFileId);
				intent.putExtra("fileName", appBean.selectedFileName);
				intent.putExtra("fileType", "document");
				startActivity(intent);
			} else if (appBean.classfrom.equals("AgileComments")) {
				Intent intent = new Intent(getApplicationContext(), AgileComments.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("epicStoryId", AgileComments.epicId);
				intent.putExtra("title", AgileComments.epicfrom);
				intent.putExtra("id", AgileComments.epicmid);
				startActivity(intent);
			} else if (appBean.classfrom.equals("IdeaComments")) {
				Intent intent = new Intent(getApplicationContext(), IdeaComments.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("selectedIdeaId", IdeaComments.ideaId);
				intent.putExtra("ideaTitle", IdeaComments.ideaTitle);
				startActivity(intent);
			} else if (appBean.classfrom.equals("Comment_Zone")) {
				Intent intent = new Intent(getApplicationContext(), Comment_Zone.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("taskId", appBean.menuTypeId);
				intent.putExtra("projId", "0");
				startActivity(intent);
			}
		}
	}

	/**
	 * Loads the project's hashtag names in the background and appends them to projectname_hash for
	 * the '#' suggestions.
	 */
	class LoadHash_Tag_Url extends AsyncTask<String, Integer, String> {
		String result = "";

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... args) {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			// The action value is sent exactly as written, with the project, user and company ids.
			nameValuePairs.add(new BasicNameValuePair("act", "featchProjectTagName"));
			nameValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
			nameValuePairs.add(new BasicNameValuePair("type", ""));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
			nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			nameValuePairs.add(new BasicNameValuePair("feedId", ""));
			nameValuePairs.add(new BasicNameValuePair("menuType", ""));
			try {
				// On an exception the result stays "", which onPostExecute then fails to parse.
				result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}


		/**
		 * Collects the project hashtag names from the response
		 */
		protected void onPostExecute(String result) {
			try {
				// Expects a JSON array of objects with "projectTagName"; an empty or invalid
				// result throws JSONException, leaving projectname_hash unchanged, while a bad
				// element stops the loop after the names already added.
				projectAcessjJsonArray1 = new JSONArray(result);
				for (int i = 0; i < projectAcessjJsonArray1.length(); i++) {
					projectname_hash.add(projectAcessjJsonArray1.getJSONObject(i).getString("projectTagName"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
