/*
 * Shows one feed item opened from a notification and lets the user reply to it, edit it, or post
 * it, depending on the "type" extra. onCreate reads the intent extras into taskDetail and the id
 * fields, then starts two background tasks. One loads project members into three JSON arrays, and
 * the other loads project hashtags into projectname_hash. It then builds one of three layouts and
 * attaches a text watcher that offers @-member and #-tag suggestions from those lists and from
 * Twitter followers held in TwitterActivity's static lists. Sending goes through replyFeed or
 * Editconversation, optionally with a tweet, and attachments go through BackgroundUploader. All
 * three set NotificationConversationActivity.refresh and finish the activity when done.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.Delegate.App_url;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.CircleTransform;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.checkinternet.androidRunTimePermissionCheck;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.synonex.services.Utilities;
import com.synonex.services.toastProvider;
import com.synonex.twitterconnect.TwitterActivity;
import com.synonex.twitterconnect.Twitter_Compose;
import com.google.gson.annotations.SerializedName;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.User;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
 * Implements the connectivity listener so that onNetworkConnectionChanged can show
 * ConnectionDetector's server dialog when the app-wide receiver reports a change. The listener is
 * registered in onResume.
 */
public class NotificationReplyfeed extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener{
	ListView userConverList;
	Button save;
	/**
	 * Request code sent with the file chooser and matched in onActivityResult. The switch there
	 * picks its path by request code alone, so this must stay distinct from CAMERA_CAPTURE and
	 * from the 0 used by CAPTURE_IMAGE_ACTIVITY_REQ.
	 */
	final int CHOOSE_FILE_REQUESTCODE = 1;
	final int CAMERA_CAPTURE = 20;
	/**
	 * Parsed from the "taskresult" extra in knowBundle. Only its first object is read, for
	 * activityfeed_type, ImageExt, filePath, imgName, commentedUser and CreatedTime. It stays null
	 * if the extra does not parse as a JSON array.
	 */
	JSONArray taskDetail;
	ImageView camera,record,attach,post,replydocimg;
	ImageView mainFeedItemImgView,subuserimg;
	TextView mainFeedItemWebView,commentheader,ownertxt,alias,uname;
	TextView character_count;
	String feedtype;
	String projId;
	ProgressBar feedScrollProgres,replyProgressBar;
	String responseResult,result1;
	/**
	 * filepath, filename and fileext are filled from the "#@#"-separated reply that
	 * BackgroundUploader reads after an upload.
	 */
	String filepath;
	File photoFile = null;
	private MediaPlayer mPlayer = null;
	LinearLayout audiolayout;
	public SeekBar skbar;
	String sbstring = "";
	ProgressDialog progressDialog;
	/**
	 * projectAcessjJsonArray1 holds the parsed hashtag response. projectAcessjJsonArray is rebuilt
	 * by view() on each search as the filtered member list handed to the one-array viewer.
	 */
	JSONArray projectAcessjJsonArray1,projectAcessjJsonArray;
	ImageView dialogImg;
	/**
	 * Member sections for the @ picker, set by users.onPostExecute from the three parts of the
	 * member response. Each is first set to an empty array, so a missing part leaves it empty.
	 */
	JSONArray adminsJson ,tmJson,obJson;
	RelativeLayout viewerUserLayout,userlayout;
	String filename;
	String fileext;
	String projectId = "";
	String feedId = "";
	String superParentId = "";
	EditText edittext,convtxvw;
	String msgFromUserName = "", msgType = "";
	ImageView play;
	TextView playTime;
	Button cleardialogupdate,dialogupdate,dialogButton;
	String mFileName = null;
	String msgToSend = "", groupName = "";
	String project_hashtag_name = "";
	int length;
	/**
	 * Request code checked inside the case 0 branch of onActivityResult; because it is 0, that
	 * inner test holds whenever the branch is reached.
	 */
	int CAPTURE_IMAGE_ACTIVITY_REQ = 0;
	/**
	 * Path resolved from a chosen content URI. BackgroundUploader.onPreExecute decodes this path
	 * to recompress the upload, so it must point at the file being sent for that step to take
	 * effect.
	 */
	String finalLogoPath = "";
	TextView tag_header;
	String match=null;
	String jsonforCode="";
	/**
	 * Last seek-bar percentage, 0 to 100, written by startPlaying's once-a-second update. It is
	 * reset to 0 when playback starts and after an upload finishes.
	 */
	int progressBarStatus =0;
	/**
	 * Parallel lists: comparatorListImage at index i belongs to the name at index i of
	 * comparatorList. They are filled during the first run of the three-array viewer and searched
	 * by view() as the user types after "@".
	 */
	ArrayList<String> comparatorList = new ArrayList<String>();
	ArrayList<String> comparatorListImage = new ArrayList<String>();
	Dialog dialog=null;
	/**
	 * When true, replyFeed and Editconversation send Twitter_Compose.msgToSend1 as the comment
	 * instead of msgToSend. It is set only by the tweet button in showdialogtwitter.
	 */
	boolean twitterAndConversation=false;
	/**
	 * searchstart_hash turns true once a "#" opens the tag list. From then on it decides whether
	 * later keystrokes filter that list and whether the list stays visible.
	 */
	boolean searchstart_hash=false;
	boolean twitter=false;
	/**
	 * Becomes true at the end of the first three-array viewer call. While false, that viewer
	 * copies each listed name and image into the comparator lists, so later openings of the picker
	 * add no duplicates.
	 */
	boolean afterUrlCall=false;
	boolean Search_Start_at=false;

	ArrayAdapter<String> dataAdapter = null;
	/**
	 * Hashtags found in the message, each stored with a trailing comma. Because it is a field,
	 * tags from earlier post presses in this activity remain in it.
	 */
	ArrayList<String> tagname = new ArrayList<String>();
	ArrayList<String> projectname_hash = new ArrayList<String>();
	ArrayList<String> selectedUserNametoSend=new ArrayList<>();

	/**
	 * Shared by addFeed, replyFeed and Editconversation to build the selectedUserName value.
	 * Nothing resets it, so each task appends after whatever an earlier task in this activity
	 * left.
	 */
	StringBuilder sb = new StringBuilder();
	String twitter_aliasname,twitter_image,twitter_username;
	String textpas;
	String notiProjectId="", notiSourceId="", notiProjectName="";
	/**
	 * Static so the camera output location is still available in onActivityResult, which rebuilds
	 * the File from the Uri's path.
	 */
	static Uri imageUri;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order of these calls matters. knowBundle must fill feedtype, the ids and taskDetail
		// before intialiseUIComponents chooses a layout. listeners needs the convtxvw that the
		// layout provides. The two network tasks are started first, and their onPostExecute runs
		// later on the main thread, after the views exist.
		knowBundle();
		callUrl();
		anApiCall();
		intialiseUIComponents();
		listeners();
	}

	private void listeners() {
		// Runs on every edit of the message box and drives both suggestion lists. "@" opens the
		// member picker and narrows it, "#" opens the project tag list and filters it, and other
		// text hides both.
		final TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int spart, int before, int count) {
				String searchString = s.toString();
				// Blank or whitespace-only text hides the member pickers, the tag header and the
				// tag list.
				if ((s.toString().trim().length() < 1)) {
					userlayout.setVisibility(View.GONE);
					viewerUserLayout.setVisibility(View.GONE);
					tag_header.setVisibility(View.GONE);
					userConverList.setVisibility(View.GONE);
				} else if (s.toString().contains("@") || s.toString().contains("#")) {
					if (s.toString().equals("") || s.toString().equals("@#") || s.toString().equals("#@")) {
						viewerUserLayout.setVisibility(View.GONE);
						userlayout.setVisibility(View.GONE);
						viewerUserLayout.removeAllViews();
						userConverList.setVisibility(View.GONE);
						tag_header.setVisibility(View.GONE);

					}
					// Any text ending in "@" matches here, since the last test covers the first
					// two. It opens the full member picker built from the three arrays that the
					// users task loaded.
					if (s.toString().endsWith(" @") || (s.toString().endsWith("@") && s.length() == 1) || s.toString().endsWith("@")) {
						Search_Start_at=true;
						searchstart_hash=false;
						tag_header.setVisibility(View.GONE);
						userConverList.setTextFilterEnabled(false);
						viewerUserLayout.setVisibility(View.GONE);
						viewer(adminsJson,tmJson,obJson);
					} else {

						if (Search_Start_at) {
							String searchStringtab = searchString.substring(searchString.lastIndexOf("@") + 1, s.length());
						}
						userlayout.setVisibility(View.GONE);
						viewerUserLayout.setVisibility(View.GONE);
						// the text after the last "@" is used for the rest of this call
						searchString = searchString.substring(searchString.lastIndexOf("@") + 1, searchString.length());
						// view() filters the comparator lists by the text after the last "@". With
						// no "@" in the text, lastIndexOf returns -1 and the whole text is kept.
						// For example, "hi @jo" narrows to "jo".
						view(searchString);
						userlayout.setVisibility(View.GONE);
						tag_header.setVisibility(View.GONE);
					}
					// Tag suggestions run only while appBean.edit_tag is false, and the edit
					// layout sets it to true. searchString at this point is already the text after
					// the last "@", so the "#" tests apply to that tail.
					if (!appBean.edit_tag) {
						if (searchString.endsWith(" #") || (searchString.endsWith("#") && searchString.length() == 1) || searchString.endsWith("#")) {
							tag_header.setVisibility(View.VISIBLE);
							userConverList.setVisibility(View.VISIBLE);
							// A new adapter over projectname_hash is built each time a "#" ends
							// the text, so tags loaded since the last "#" are included.
							dataAdapter = new ArrayAdapter<String>(NotificationReplyfeed.this, R.layout.hash_name_listrow, R.id.text, projectname_hash);
							userConverList.setAdapter(dataAdapter);
							searchstart_hash=true;
							userConverList.setTextFilterEnabled(true);
							userConverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
									String item = String.valueOf(listView.getAdapter().getItem(position));
									// Everything from the last "#" is replaced by "#" plus the
									// chosen tag. For example, "see #pr" with "proj1" picked
									// becomes "see #proj1", and the cursor moves to the end.
									convtxvw.setText(convtxvw.getText().toString().substring(0, convtxvw.getText().toString().lastIndexOf("#")) + "#" + item);
									convtxvw.setSelection(convtxvw.getText().length());
									userConverList.setVisibility(View.GONE);
								}
							});

						} else {

							if (searchstart_hash) {
								// The text after the last "#" filters the open list, so "#pro"
								// filters by "pro". dataAdapter is not null here because
								// searchstart_hash is set only right after the adapter is created.
								String searchStringtag = searchString.substring(searchString.lastIndexOf("#") + 1, searchString.length());
								dataAdapter.getFilter().filter(searchStringtag);
							}
						}
					}
					// The list's visibility follows searchstart_hash. Once a "#" has opened it,
					// the list stays shown on later keystrokes, including ones that open the
					// member picker.
					if(searchstart_hash){
						userConverList.setVisibility(View.VISIBLE);
					}else{
						userConverList.setVisibility(View.GONE);
					}
				}else {
					// Text with neither "@" nor "#" hides every suggestion view.
					userlayout.setVisibility(View.GONE);
					viewerUserLayout.setVisibility(View.GONE);
					tag_header.setVisibility(View.GONE);
					userConverList.setVisibility(View.GONE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int pos, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		convtxvw.addTextChangedListener(textWatcher);
	}
	private void intialiseUIComponents() {
		// feedtype picks one of three layouts. "reply" shows the original item with media, attach
		// and record controls. "edit" shows the stored text with Save and Clear. Any other value
		// shows the title with a post button. Views that exist only in another layout stay null.
		if(feedtype.equals("reply")){
			setContentView(R.layout.conversation_reply);
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
			userConverList = ((ListView)findViewById(R.id.userconverlist));
			checkConnection();
			tag_header = (TextView)findViewById(R.id.tag_header);
			tag_header.setVisibility(View.GONE);
			ownertxt = ((TextView)findViewById(R.id.ownertxt));
			mainFeedItemWebView = ((TextView)findViewById(R.id.mainFeedItemWebView));
			mainFeedItemWebView.setTextIsSelectable(true);
			feedScrollProgres = ((ProgressBar)findViewById(R.id.actFeedProgressBar));
			convtxvw = ((EditText)findViewById(R.id.convtxvw));
			post = ((ImageView)findViewById(R.id.post));
			record = ((ImageView)findViewById(R.id.record));
			attach = ((ImageView)findViewById(R.id.attach));
			camera = ((ImageView)findViewById(R.id.camera));
			replydocimg = (ImageView) findViewById(R.id.replydocimg);
			audiolayout = (LinearLayout)findViewById(R.id.audiolayout);
			audiolayout.setVisibility(View.GONE);
			mainFeedItemImgView = ((ImageView)findViewById(R.id.mainFeedItemImgView));
			userlayout = ((RelativeLayout)findViewById(R.id.toadd));
			viewerUserLayout = ((RelativeLayout)findViewById(R.id.toaddviewer));
			replyProgressBar = (ProgressBar)findViewById(R.id.replyProgressBar);
			replyProgressBar.setVisibility(View.GONE);
			userlayout.setVisibility(View.GONE);
			viewerUserLayout.setVisibility(View.GONE);
			try {
				// File items get an icon chosen from the trimmed ImageExt. Extensions other than
				// the nine listed fall back to the default icon.
				if (taskDetail.getJSONObject(0).getString("activityfeed_type").equals("file")) {
					replydocimg.setVisibility(View.VISIBLE);
					if(taskDetail.getJSONObject(0).getString("ImageExt").trim().equals("txt"))
					{
						replydocimg.setImageResource(R.drawable.repo_txt);
					}
					else if(taskDetail.getJSONObject(0).getString("ImageExt").trim().equals("jpg"))
					{
						replydocimg.setImageResource(R.drawable.jpeg);
					}
					else if(taskDetail.getJSONObject(0).getString("ImageExt").trim().equals("pptx"))
					{
						replydocimg.setImageResource(R.drawable.repo_pptx);
					}
					else if(taskDetail.getJSONObject(0).getString("ImageExt").trim().equals("png"))
					{
						replydocimg.setImageResource(R.drawable.png);
					}
					else if(taskDetail.getJSONObject(0).getString("ImageExt").trim().equals("csv"))
					{
						replydocimg.setImageResource(R.drawable.csv);
					}
					else if(taskDetail.getJSONObject(0).getString("ImageExt").trim().equals("docx"))
					{
						replydocimg.setImageResource(R.drawable.repo_docx);
					}
					else if(taskDetail.getJSONObject(0).getString("ImageExt").trim().equals("doc"))
					{
						replydocimg.setImageResource(R.drawable.repo_doc);
					}
					else if(taskDetail.getJSONObject(0).getString("ImageExt").trim().equals("xlsx"))
					{
						replydocimg.setImageResource(R.drawable.repo_xls);
					}
					else if(taskDetail.getJSONObject(0).getString("ImageExt").trim().equals("pdf"))
					{
						replydocimg.setImageResource(R.drawable.repo_pdf);
					}else{
						replydocimg.setImageResource(R.drawable.repo_default);
					}
				}
				// Voice items hide the text and show the audio row. Tapping play opens a dialog
				// that starts playback at once from taskDetail's filePath.
				if (taskDetail.getJSONObject(0).getString("activityfeed_type").equals("voice")) {
					audiolayout.setVisibility(View.VISIBLE);
					mainFeedItemWebView.setVisibility(View.GONE);
					play = (ImageView)findViewById(R.id.play);
					play.setOnClickListener(new View.OnClickListener() {
						public void onClick(final View v) {
							try {
								mFileName=taskDetail.getJSONObject(0).getString("filePath").toString().trim();
								appBean.d = new Dialog(NotificationReplyfeed.this);
								appBean.d.requestWindowFeature(Window.FEATURE_NO_TITLE);
								appBean.d.setContentView(R.layout.audio1);
								// From here on, the play field refers to the dialog's button
								// rather than the one in the activity layout.
								play = (ImageView) appBean.d.findViewById(R.id.play);
								play.setTag("play");
								skbar = (SeekBar) appBean.d.findViewById(R.id.seek_bar);
								dialogImg = (ImageView) appBean.d.findViewById(R.id.usrimgaudio);
								Glide.with(getApplicationContext()).load(taskDetail.getJSONObject(0).getString("imgName")).thumbnail(0.5f).crossFade().placeholder(R.drawable.user2).transform(new CircleTransform(NotificationReplyfeed.this)).diskCacheStrategy(DiskCacheStrategy.ALL).into(dialogImg);
								(appBean.d.findViewById(R.id.moreProject)).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(final View v) {
										// Closing the dialog also releases the player, so audio
										// does not continue after the dialog is gone.
										appBean.d.dismiss();
										stopPlaying();
									}
								});
								playTime = (TextView) appBean.d.findViewById(R.id.audiotime);
								// This caption is only shown until the first timer tick in
								// startPlaying, which overwrites it with the elapsed time.
								playTime.setText(taskDetail.getJSONObject(0).getString("commentedUser")+"  "+taskDetail.getJSONObject(0).getString("CreatedTime"));
								// The tag "pause" marks that audio is playing. The handler below
								// flips the tag and either creates a fresh MediaPlayer or releases
								// the current one.
								play.setTag("pause");
								play.setBackgroundResource(R.drawable.pause_button);
								startPlaying();
								play.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										if (v.getTag().toString().equals("play")) {
											v.setTag("pause");
											play.setBackgroundResource(R.drawable.pause_button);
											startPlaying();
										} else {
											v.setTag("play");
											play.setBackgroundResource(R.drawable.play_new);
											stopPlaying();
										}
									}
								});

								appBean.d.show();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
					Glide.with(getApplicationContext()).load(taskDetail.getJSONObject(0).getString("imgName")).thumbnail(0.5f).crossFade().placeholder(R.drawable.user2).transform(new CircleTransform(this)).diskCacheStrategy(DiskCacheStrategy.ALL).into(mainFeedItemImgView);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			subuserimg = ((ImageView)findViewById(R.id.subuserimg));
			// subuserimg shows the image found at appBean.lighttpdPath, cropped to a circle like
			// the item's author image above it.
			Glide.with(getApplicationContext()).load(appBean.lighttpdPath).thumbnail(0.5f).crossFade().placeholder(R.drawable.user2).transform(new CircleTransform(this)).diskCacheStrategy(DiskCacheStrategy.ALL).into(subuserimg);
			final String text = appBean.activityFeedViewFeedPostedBy+"-"+appBean.activityFeedViewFeedDate;
			ownertxt.setText(text);
			mainFeedItemWebView.setText(appBean.activityTaskCreationTitle);
			mainFeedItemWebView.getResources().getColor(R.color.Black);
			camera.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// appBean.type is not "activityFeed" here, so onActivityResult builds the
					// upload URL with this item's feedId.
					appBean.type = "ReplyFeed";
					startCapture();
				}
			});
			record.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The recording screen gets its context through appBean: the type, the calling
					// class name, the feed id and the project id.
					appBean.type = "ReplyFeed";
					appBean.classfrom = "NotificationReplyfeed";
					appBean.feedId=feedId;
					appBean.feedProjectId = projectId;
					Intent voiceIntent = new Intent(NotificationReplyfeed.this, audioRecord.class);
					startActivity(voiceIntent);
				}
			});
			attach.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					attachlayoutopenDialog();
				}
			});
			post.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!convtxvw.getText().toString().equals("") && convtxvw.getText().toString() != null) {
						msgToSend = ""+convtxvw.getText().toString();
						// Collects every "#word" token with a comma appended. For example, "hi
						// #alpha and #beta" adds "#alpha," and "#beta," to tagname.
						Pattern MY_PATTERN = Pattern.compile("#\\w+");
						Matcher mat = MY_PATTERN.matcher(msgToSend);
						while (mat.find()) {
							tagname.add(mat.group() + ",");
						}
						String test = "";
						if (!"".contains(",") && tagname.size() == 0)
							project_hashtag_name = "";
						else {
							for (String s : tagname)
								test = test + s;
							// Joins the tags and keeps everything before the last comma:
							// "#alpha,#beta," becomes "#alpha,#beta". With no tags, the test above
							// sets an empty value, because "".contains(",") is false.
							project_hashtag_name = test.substring(0, (Integer.parseInt(test.lastIndexOf(",") + "")));
						}
						if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
							// A project status of "A", in any letter case, blocks the post with a
							// toast instead of sending.
							if (appBean.projStatus.equalsIgnoreCase("A")) {
								toastProvider.showToast(NotificationReplyfeed.this, "Project is inactive");
							} else {
								// Disabling the button keeps a second tap from starting another
								// replyFeed. replyFeed finishes the activity when it completes.
								post.setClickable(false);
								new replyFeed().execute();
								hideKeyboard();
							}
						} else {
							toastProvider.showShortToast(NotificationReplyfeed.this,"No Internet Connection");
						}
					} else {
						toastProvider.showToast(NotificationReplyfeed.this, "Enter some text");
					}
				}
			});
		}else if(feedtype.equals("edit")){
			// Setting edit_tag to true here turns off the "#" suggestions in the text watcher for
			// this layout.
			appBean.edit_tag = true;
			setContentView(R.layout.edit_conversation);
			userConverList = ((ListView)findViewById(R.id.userconverlist));
			tag_header = (TextView)findViewById(R.id.tag_header);
			tag_header.setVisibility(View.GONE);
			userConverList.setVisibility(View.GONE);
			userlayout = ((RelativeLayout)findViewById(R.id.toadd));
			viewerUserLayout = ((RelativeLayout)findViewById(R.id.toaddviewer));
			convtxvw = ((EditText)findViewById(R.id.convtxvw));
			dialogupdate= (Button)findViewById(R.id.dialogupdate);
			dialogupdate.setText("Save");
			cleardialogupdate= (Button)findViewById(R.id.cleardialogupdate);
			// The text to edit comes from the static NotificationConversationActivity.nData, and
			// the cursor is placed after it.
			convtxvw.setText(NotificationConversationActivity.nData);
			convtxvw.setSelection(convtxvw.getText().length());
			dialogupdate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!convtxvw.getText().toString().equals("") && convtxvw.getText().toString() != null) {
						// No hashtag extraction happens in this path, so project_hashtag_name is
						// sent with whatever value it already holds, empty by default.
						msgToSend =  convtxvw.getText().toString();
						if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
							dialogupdate.setClickable(false);
							new Editconversation().execute();
							hideKeyboard();
						} else {
							toastProvider.showShortToast(NotificationReplyfeed.this,"No Internet Connection");
						}
					} else {
						toastProvider.showToast(NotificationReplyfeed.this, "Enter some text");
					}
				}
			});
			cleardialogupdate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					convtxvw.getText().clear();
				}
			});
		}else{
			// This layout has no suggestion views, and edit_tag is reset to false for the shared
			// appBean state.
			appBean.edit_tag = false;
			setContentView(R.layout.conversation_view);
			convtxvw = ((EditText)findViewById(R.id.convtxvw));
			convtxvw.setText(appBean.activityTaskCreationTitle);
			convtxvw.getResources().getColor(R.color.Black);
			post = ((ImageView)findViewById(R.id.post));
			// Same flow as the reply post button, including hashtag extraction, but without the
			// project status check.
			post.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!convtxvw.getText().toString().equals("") && convtxvw.getText().toString() != null) {
						msgToSend = "" + convtxvw.getText().toString();
						Pattern MY_PATTERN = Pattern.compile("#\\w+");
						Matcher mat = MY_PATTERN.matcher(msgToSend);
						while (mat.find()) {
							tagname.add(mat.group() + ",");
						}
						String test = "";
						if (!"".contains(",") && tagname.size() == 0)
							project_hashtag_name = "";
						else {
							for (String s : tagname)
								test = test + s;
							project_hashtag_name = test .substring(0, (Integer.parseInt(test.lastIndexOf(",") + "")));
						}
						if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
							post.setClickable(false);
							new replyFeed().execute();
							hideKeyboard();
						} else {
							toastProvider.showShortToast(NotificationReplyfeed.this, "No Internet Connection");
						}
					} else {
						toastProvider.showToast(NotificationReplyfeed.this, "Enter some text");
					}
				}
			});
		}
	}
	/**
	 * The launching intent must carry extras with a "type", since intialiseUIComponents calls
	 * equals on feedtype. A malformed "taskresult" is only logged, which leaves taskDetail null.
	 */
	private void knowBundle() {
		Bundle extras = getIntent().getExtras();
		feedtype = extras.getString("type");
		feedId = extras.getString("feedId");
		projectId = extras.getString("projectId");
		superParentId = extras.getString("superParentId");
		try {
			jsonforCode = extras.getString("taskresult");
			taskDetail = new JSONArray(jsonforCode);
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void anApiCall()
	{
		// Fills projectname_hash in the background for the "#" suggestion list.
		final LoadHash_Tag_Url  feedScrollerWorker = new LoadHash_Tag_Url();
		feedScrollerWorker.execute();

	}
	@Override
	public void onResume() {
		super.onResume();
		// Registers this activity with the application's connectivity receiver each time it comes
		// to the front, so onNetworkConnectionChanged receives changes.
		CustomApplication.getInstance().setConnectivityListener(this);
	}
	private void checkConnection() {
		// Used once, from the reply layout, to show the server dialog for the connection state at
		// that moment.
		ConnectionDetector.server_showDialog(ConnectivityReceiver.isConnected(), this);
	}

	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, this);
	}
	/**
	 * Builds a filtered member array from the comparator lists and shows it with the one-array
	 * viewer. An empty search string matches every name.
	 */
	private void view(String searchstring){
		projectAcessjJsonArray = new JSONArray();
		for(int j=0;j<comparatorList.size();j++){
			JSONObject jsonobject = new JSONObject();
			String userName = comparatorList.get(j);
			// A name matches if it contains the search text as typed, in lowercase or in
			// uppercase. For "Anna", "an" matches via "anna" and "AN" via "ANNA", while mixed case
			// such as "aN" matches none of the forms. The leading-space variants add nothing for
			// non-empty text.
			if (comparatorList.get(j).contains(searchstring) || comparatorList.get(j).toLowerCase().contains(searchstring) || comparatorList.get(j).toUpperCase().contains(searchstring) ||(" "+userName).toLowerCase().contains(searchstring) || (" "+userName).toUpperCase().contains(searchstring)){
				try {
					jsonobject.put("name",comparatorList.get(j));
					jsonobject.put("userImg",comparatorListImage.get(j));
					projectAcessjJsonArray.put(jsonobject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		viewer(projectAcessjJsonArray);

	}
	private void callUrl(){
		// Starts the users task, which reloads the three member arrays. getfriends also calls
		// this.
		final users users1 = new users();
		users1.execute();

	}
	/**
	 * Rebuilds the filtered picker on each keystroke. The container is cleared, one row is
	 * inflated per entry, and the old rows are discarded.
	 */
	private void viewer(JSONArray projArray) {
		viewerUserLayout = (RelativeLayout) findViewById(R.id.toaddviewer);
		viewerUserLayout.setVisibility(View.VISIBLE);
		viewerUserLayout.removeAllViews();
		LinearLayout main_ll = new LinearLayout(this);
		main_ll.setOrientation(LinearLayout.VERTICAL);
		main_ll.removeAllViews();
		for (int k = 0; k < projArray.length(); k++) {
			try {
				JSONObject json_data1 = projArray.getJSONObject(k);
				LayoutInflater inflater1 = (LayoutInflater) this.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
				View view1 = inflater1.inflate(R.layout.task_user_item, null);
				TextView textLabel1 = (TextView) view1.findViewById(R.id.userItemName);
				CustomImageView imageLogo = (CustomImageView) view1.findViewById(R.id.userItemImg);
				Glide.with(getApplicationContext()).load(json_data1.getString("userImg")).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageLogo);
				ImageView spinner = (ImageView) view1.findViewById(R.id.userAccesSpinner);
				spinner.setVisibility(View.INVISIBLE);
				ImageView remove1 = (ImageView) view1.findViewById(R.id.addUserremoveLink);
				LinearLayout userhours = (LinearLayout)view1.findViewById(R.id.userhours);
				userhours.setVisibility(View.GONE);
				remove1.setVisibility(View.GONE);
				textLabel1.setText(json_data1.getString("name"));
				match = match + json_data1.getString("name");
				main_ll.addView(view1);
				main_ll.setTag(json_data1.getString("name"));
				view1.setTag(json_data1.getString("name"));
				view1.setId(k);
				view1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String name = v.getTag().toString();
						int i = v.getId();
						onItemClick(name,i);
					}
					void onItemClick(String name, int i) {
						// A pick replaces everything after the last "@" with "@" and the name. For
						// example, "hi @an" with "Anna" picked becomes "hi @Anna".
						convtxvw.setText(convtxvw.getText().toString().substring(0, convtxvw.getText().toString().lastIndexOf("@")) + "@" + name);
						convtxvw.setSelection(convtxvw.getText().length());
						viewerUserLayout.setVisibility(View.GONE);
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		viewerUserLayout.addView(main_ll);
	}
	private void getfriends(){
		// Requires an active Twitter session; the three-array viewer checks for one before calling
		// this.
		TwitterSession activeSession = TwitterCore.getInstance().getSessionManager().getActiveSession();
		MyTwitterApiClient twitterApiClient=new MyTwitterApiClient(activeSession);
		//Execute the service call
		Call<Friends> call = twitterApiClient.getCustomService().show(-1,activeSession.getUserName(),true,false);
		// Runs asynchronously. Rows built from these lists only appear the next time the member
		// picker is opened.
		call.enqueue(new Callback<Friends>() {
			@Override
			public void success(com.twitter.sdk.android.core.Result<Friends> result) {
				//retrieve the count of friends
				int counter=result.data.users.size();
				// The three static lists are parallel: index i holds follower i's screen name,
				// profile image URL and display name. Each success replaces the lists instead of
				// appending to them.
				TwitterActivity.friendArrayList=new ArrayList<String>();
				TwitterActivity.friendArrayList1=new ArrayList<String>();
				TwitterActivity.friendArrayList2=new ArrayList<String>();
				for(int i=0;i<counter;i++) {
					String name=String.valueOf(result.data.users.get(i).screenName);
					String photo=String.valueOf(result.data.users.get(i).profileImageUrl);
					String Allias=String.valueOf(result.data.users.get(i).name);
					TwitterActivity.friendArrayList.add(name);
					TwitterActivity.friendArrayList1.add(photo);
					TwitterActivity.friendArrayList2.add(Allias);
					// callUrl sits inside the loop. The users task, with its progress dialog,
					// therefore starts once per follower, and not at all when the list is empty.
					callUrl();
				}
			}
			// Errors are ignored. If the lists were still null, they stay null, and the next
			// opening of the picker calls getfriends again.
			@Override
			public void failure(TwitterException exception) {
			}
		});
	}
	private void twitterHeader(LinearLayout entryLayout ){
	/*Twitter Header*/
		LayoutInflater inflate = (LayoutInflater) this.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Inflates the shared section-header layout. Its title text is left as the layout defines
		// it.
		View add = inflate.inflate(R.layout.background_for_twitter, null);
		entryLayout.addView(add);
	}
	/**
	 * Builds the full @ picker. A "Project Members" header comes first, then rows for the three
	 * member sections, then, if enabled, Twitter followers. Picking a member appends the name
	 * after the typed "@" and records that user's id for sending.
	 */
	private void viewer(JSONArray projArray,JSONArray projArray1,JSONArray projArray2) {
		userlayout = (RelativeLayout) findViewById(R.id.toadd);
		userlayout.setVisibility(View.VISIBLE);
		LinearLayout main_ll = new LinearLayout(this);
		main_ll.setOrientation(LinearLayout.VERTICAL);
		/*Conversation Header*/
		LayoutInflater inflate = (LayoutInflater) this.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View add = inflate.inflate(R.layout.background_for_twitter, null);
		commentheader = (TextView) add.findViewById(R.id.twitterhead);
		commentheader.setText("Project Members");
		main_ll.addView(add);
		for (int k = 0; k < projArray.length(); k++) {
			try {
				JSONObject json_data1 = projArray.getJSONObject(k);
				// The signed-in user, appBean.userId, is left out of the list.
				if(!appBean.userId.equals(json_data1.getString("userId"))){
					LayoutInflater inflater1 = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View view1 = inflater1.inflate(R.layout.task_user_item, null);
					TextView textLabel1 = (TextView) view1.findViewById(R.id.userItemName);
					CustomImageView imageLogo = (CustomImageView) view1.findViewById(R.id.userItemImg);
					imageLogo.setBackgroundResource(R.drawable.defaultuserimage);
					Glide.with(getApplicationContext()).load(json_data1.getString("userImg")).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageLogo);
					ImageView spinner = (ImageView) view1.findViewById(R.id.userAccesSpinner);
					spinner.setVisibility(View.INVISIBLE);
					ImageView remove1 = (ImageView) view1.findViewById(R.id.addUserremoveLink);
					LinearLayout userhours = (LinearLayout) view1.findViewById(R.id.userhours);
					userhours.setVisibility(View.GONE);
					remove1.setVisibility(View.GONE);
					textLabel1.setText(json_data1.getString("name"));
					match = match + json_data1.getString("name");

					if(afterUrlCall==false){
					comparatorList.add(json_data1.getString("name"));
					comparatorListImage.add(json_data1.getString("userImg"));}
					main_ll.addView(view1);
					main_ll.setTag(json_data1.getString("name"));
					// The tag packs the name and the id together, for example "Ann;42". On click
					// it is split so "Ann" goes into the text and "42" into
					// selectedUserNametoSend. This works only if the name contains no ";".
					view1.setTag(json_data1.getString("name") + ";" + json_data1.getString("userId"));
					view1.setId(k);
					view1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String name = v.getTag().toString();
							int i = v.getId();
							onItemClick(name, i);
						}

						void onItemClick(String name, int i) {
							String[] separated = name.split(";");
							String username = separated[0];
							convtxvw.setText(convtxvw.getText().toString() + username);
							selectedUserNametoSend.add(separated[1]);
							convtxvw.setSelection(convtxvw.getText().length());
							userlayout.setVisibility(View.GONE);
							// Clearing the filtered picker as well keeps its stale rows from
							// reappearing beside the full list.
							viewerUserLayout.removeAllViews();
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The second section is listed the same way under the same header. k restarts at 0, so
		// view ids repeat between sections, and the click handlers do not use the id.
		for (int k = 0; k < projArray1.length(); k++) {
			try {
				JSONObject json_data1 = projArray1.getJSONObject(k);
				if(!appBean.userId.equals(json_data1.getString("userId"))){
					LayoutInflater inflater1 = (LayoutInflater) this.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
					View view1 = inflater1.inflate(R.layout.task_user_item, null);
					TextView textLabel1 = (TextView) view1.findViewById(R.id.userItemName);
					CustomImageView imageLogo = (CustomImageView) view1.findViewById(R.id.userItemImg);
					Glide.with(getApplicationContext()).load(json_data1.getString("userImg")).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageLogo);
					ImageView spinner = (ImageView) view1.findViewById(R.id.userAccesSpinner);
					spinner.setVisibility(View.INVISIBLE);
					ImageView remove1 = (ImageView) view1.findViewById(R.id.addUserremoveLink);
					LinearLayout userhours = (LinearLayout)view1.findViewById(R.id.userhours);
					userhours.setVisibility(View.GONE);
					remove1.setVisibility(View.GONE);
					textLabel1.setText(json_data1.getString("name"));
					match = match + json_data1.getString("name");
					if(afterUrlCall==false){
					comparatorList.add(json_data1.getString("name"));
					comparatorListImage.add(json_data1.getString("userImg"));
					}
					main_ll.addView(view1);
					main_ll.setTag(json_data1.getString("name"));
					view1.setTag(json_data1.getString("name") + ";" + json_data1.getString("userId"));
					view1.setId(k);
					view1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String name = v.getTag().toString();
							int i = v.getId();
							onItemClick(name,i);
						}
						void onItemClick(String name, int i) {
							String[] separated = name.split(";");
							String username = separated[0];
							convtxvw.setText(convtxvw.getText().toString() + username);
							selectedUserNametoSend.add(separated[1]);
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
		// The third section is handled like the first two.
		for (int k = 0; k < projArray2.length(); k++) {
			try {
				JSONObject json_data1 = projArray2.getJSONObject(k);
				if(!appBean.userId.equals(json_data1.getString("userId"))){
					LayoutInflater inflater1 = (LayoutInflater) this.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
					View view1 = inflater1.inflate(R.layout.task_user_item, null);
					TextView textLabel1 = (TextView) view1.findViewById(R.id.userItemName);
					CustomImageView imageLogo = (CustomImageView) view1.findViewById(R.id.userItemImg);
					Glide.with(getApplicationContext()).load(json_data1.getString("userImg")).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageLogo);
					ImageView spinner = (ImageView) view1.findViewById(R.id.userAccesSpinner);
					spinner.setVisibility(View.INVISIBLE);
					ImageView remove1 = (ImageView) view1.findViewById(R.id.addUserremoveLink);
					LinearLayout userhours = (LinearLayout)view1.findViewById(R.id.userhours);
					userhours.setVisibility(View.GONE);
					remove1.setVisibility(View.GONE);
					main_ll.addView(view1);
					main_ll.setTag(json_data1.getString("name"));
					if(afterUrlCall==false){
					comparatorList.add(json_data1.getString("name"));
					comparatorListImage.add(json_data1.getString("userImg"));
					}
					textLabel1.setText(json_data1.getString("name"));
					view1.setTag(json_data1.getString("name") + ";" + json_data1.getString("userId"));
					view1.setId(k);
					view1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String name = v.getTag().toString();
							int i = v.getId();
							onItemClick(name, i);
						}
						void onItemClick(String name, int i) {
					  String[] separated = name.split(";");
					  String username = separated[0]; 
					  convtxvw.setText(convtxvw.getText().toString()+username); 
					  selectedUserNametoSend.add(separated[1]);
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
		// Follower rows are added only when the "needValueConversation_SwitchCompat" preference is
		// on; it defaults to true.
		if(TwitterActivity.friendArrayList!=null){
			SharedPreferences sharedPrefs = getSharedPreferences("your_prefs", Activity.MODE_PRIVATE);
			Boolean needValue = sharedPrefs.getBoolean("needValueConversation_SwitchCompat", true);
			if(needValue){
				// The Twitter header is appended to main_ll after the member rows. userlayout is
				// cleared so the rows from an earlier opening do not stack under the new ones.
				twitterHeader(main_ll);
				//to clear the earlier view
				userlayout.removeAllViews();
				for(int i=0;i<TwitterActivity.friendArrayList.size();i++){
					userlayout.setVisibility(View.VISIBLE);
					LayoutInflater inflater1 = (LayoutInflater) this.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
					View view1 = inflater1.inflate(R.layout.task_user_item, null);
					TextView textLabel1 = (TextView) view1.findViewById(R.id.userItemName);
					CustomImageView imageLogo = (CustomImageView) view1.findViewById(R.id.userItemImg);
					if(TwitterActivity.friendArrayList1==null && !TwitterActivity.friendArrayList1.equals(""))
					{
						imageLogo.setBackgroundResource(R.drawable.defaultuserimage);
					}else{
						Glide.with(getApplicationContext()).load(TwitterActivity.friendArrayList1.get(i)).thumbnail(0.5f).crossFade().placeholder(R.drawable.defaultuserimage).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageLogo);
					}
					ImageView spinner = (ImageView) view1.findViewById(R.id.userAccesSpinner);
					spinner.setVisibility(View.INVISIBLE);
					ImageView remove1 = (ImageView) view1.findViewById(R.id.addUserremoveLink);
					LinearLayout userhours = (LinearLayout)view1.findViewById(R.id.userhours);
					userhours.setVisibility(View.GONE);
					remove1.setVisibility(View.GONE);
					textLabel1.setText(TwitterActivity.friendArrayList.get(i));
					match = match + TwitterActivity.friendArrayList.get(i);
					if(afterUrlCall==false){
					comparatorList.add(TwitterActivity.friendArrayList.get(i));
					comparatorListImage.add(TwitterActivity.friendArrayList.get(i));
					}
					main_ll.addView(view1);
					main_ll.setTag(TwitterActivity.friendArrayList.get(i));
					view1.setTag(TwitterActivity.friendArrayList.get(i));
					view1.setId(i);
					// A copy of i for the click handlers below, so a later choice of "Twitter and
					// Conversation" reads this follower's name, image and alias.
					final int finalI = i;
					view1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String name = v.getTag().toString();
							int i = v.getId();
							onItemClick(name, i);
						}

						void onItemClick(String name, int i) {
					  		// Appends the screen name as it stands. In reply and edit modes, the
					  		// click then replaces the post or Save handler, so the next send first
					  		// asks how to send.
					  		convtxvw.setText(convtxvw.getText().toString()+name);
							convtxvw.setSelection(convtxvw.getText().length());
					  		userlayout.setVisibility(View.GONE);
					  		viewerUserLayout.removeAllViews();
					  		// In reply mode, a tap on post now opens a four-option dialog. The
					  		// choices are Discard to clear the text, Conversation Only to run
					  		// replyFeed, Twitter and Conversation to open the tweet composer, and
					  		// Cancel.
					  		if(feedtype.equals("reply")){
									post.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											List<String> your_array_list = new ArrayList<String>();
											your_array_list.add("Discard");
											your_array_list.add("Conversation Only");
											your_array_list.add("Twitter and Conversation");
											your_array_list.add("Cancel");
											appBean.dialogpopupfeed= new Dialog(NotificationReplyfeed.this);
											appBean.dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
											appBean.dialogpopupfeed.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
											appBean.dialogpopupfeed.setContentView(R.layout.repo_multi_option);
											appBean.dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
											final ListView listView = (ListView) appBean.dialogpopupfeed.getWindow().findViewById(R.id.listview);
											listView.setBackgroundResource(R.drawable.rounded_edges_login);
											listView.setAdapter(new MyAdapterCustom(NotificationReplyfeed.this, (ArrayList) your_array_list));
											appBean.dialogpopupfeed.show();
											listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
												@Override
												public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
													String selectedValue =your_array_list.get(position);
													if(selectedValue.equals("Cancel")){
														appBean.dialogpopupfeed.dismiss();
														}
												 	if(selectedValue.equals("Discard")){
													appBean.dialogpopupfeed.dismiss();
														convtxvw.setText("");
													 }  
												 	if(selectedValue.equals("Conversation Only")){
													appBean.dialogpopupfeed.dismiss();
														twitter=false;
														// Sends the current text with the
														// project_hashtag_name computed by the last normal
														// post, if there was one, since no extraction runs
														// here.
														msgToSend=""+convtxvw.getText().toString();
													
														new replyFeed().execute();
														
													}  if(selectedValue.equals("Twitter and Conversation")){ 
														appBean.dialogpopupfeed.dismiss();
													// Copies the text into textpas for the composer,
													// then clears the box. The tweet and the
													// conversation send both start from the composer's
													// Tweet button.
													textpas=convtxvw.getText().toString();
													twitter_aliasname=TwitterActivity.friendArrayList2.get(finalI);
													twitter_image=TwitterActivity.friendArrayList1.get(finalI);
													twitter_username=TwitterActivity.friendArrayList.get(finalI);
													if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
														twitter=true;
														if(twitter){
															if (!convtxvw.getText().toString().equals("") && convtxvw.getText().toString() != null) {
																showdialogtwitter();
																convtxvw.setText("");
															}else{
																toastProvider.showToast(NotificationReplyfeed.this, "Enter some text");
															}
														}
															
														} else {
														
													toastProvider.showShortToast(NotificationReplyfeed.this,"No Internet Connection");}
														
													}
													
												 }
											});

											userlayout.setVisibility(View.GONE);
											viewerUserLayout.removeAllViews();
										}
									});
							} else if(feedtype.equals("edit")){
								// In edit mode the Save button gets the same four options.
								// Conversation Only runs Editconversation instead of replyFeed.
								dialogupdate.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										List<String> your_array_list = new ArrayList<String>();
										your_array_list.add("Discard");
										your_array_list.add("Conversation Only");
										your_array_list.add("Twitter and Conversation");
										your_array_list.add("Cancel");
										appBean.dialogpopupfeed= new Dialog(NotificationReplyfeed.this);
										appBean.dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
										appBean.dialogpopupfeed.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
										appBean.dialogpopupfeed.setContentView(R.layout.repo_multi_option);
										appBean.dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
										final ListView listView = (ListView) appBean.dialogpopupfeed.getWindow().findViewById(R.id.listview);
										listView.setBackgroundResource(R.drawable.rounded_edges_login);
										listView.setAdapter(new MyAdapterCustom(NotificationReplyfeed.this, (ArrayList) your_array_list));
										appBean.dialogpopupfeed.show();
										listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
											@Override
											public void onItemClick(AdapterView<?> adapter,final View v, int position, long id) {
												String selectedValue =your_array_list.get(position);
												if(selectedValue.equals("Cancel")){
													appBean.dialogpopupfeed.dismiss();
												}
												if(selectedValue.equals("Discard")){
													appBean.dialogpopupfeed.dismiss();
													convtxvw.setText("");
												}
												if(selectedValue.equals("Conversation Only")){
													appBean.dialogpopupfeed.dismiss();
													twitter=false;
													msgToSend=""+convtxvw.getText().toString();
													new Editconversation().execute();
												}
												if(selectedValue.equals("Twitter and Conversation")){
													appBean.dialogpopupfeed.dismiss();
													textpas=convtxvw.getText().toString();
													twitter_aliasname=TwitterActivity.friendArrayList2.get(finalI);
													twitter_image=TwitterActivity.friendArrayList1.get(finalI);
													twitter_username=TwitterActivity.friendArrayList.get(finalI);
													if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
														twitter=true;
														if(twitter){
															if (!convtxvw.getText().toString().equals("") && convtxvw.getText().toString() != null) {
																showdialogtwitter();
																convtxvw.setText("");
															}else{
																toastProvider.showToast(NotificationReplyfeed.this, "Enter some text");
															}
														}
													} else {
														toastProvider.showShortToast(NotificationReplyfeed.this,"No Internet Connection");
													}
												}
												}
										});

										userlayout.setVisibility(View.GONE);
										viewerUserLayout.removeAllViews();
									}

								});
							}
					  }
					});
				}

			}
		}else {
			/* If friendArrayList is not available */
			SharedPreferences sharedPrefs = getSharedPreferences("your_prefs", Activity.MODE_PRIVATE);
			// Without loaded followers, the same preference decides whether to fetch them, and
			// fetching needs an active Twitter session.
			Boolean needValue = sharedPrefs.getBoolean("needValueConversation_SwitchCompat",true);
			if(needValue){
				TwitterSession activeSession = TwitterCore.getInstance().getSessionManager().getActiveSession();
				if(activeSession!=null){
					twitterHeader(main_ll);
					userlayout.setVisibility(View.VISIBLE);
					LayoutInflater inflater1 = (LayoutInflater) this.getSystemService
							(Context.LAYOUT_INFLATER_SERVICE);
					// A placeholder row with its time area and image hidden sits under the Twitter
					// header while getfriends loads. The followers show as rows only on a later
					// opening.
					View view1 = inflater1.inflate(R.layout.task_user_item, null);
					LinearLayout useritem = (LinearLayout)view1.findViewById(R.id.timelayout);
					useritem.setVisibility(View.GONE);
					CustomImageView customImageView= (CustomImageView)view1.findViewById(R.id.userItemImg);
					customImageView.setVisibility(View.GONE);

					main_ll.addView(view1);
					getfriends();

				}
			}
		}
		// The picker content is attached only once every section has been added.
		userlayout.addView(main_ll);
		// From now on, openings of this picker no longer add to the comparator lists.
		afterUrlCall=true;

	}
	/**
	 * A custom {@link TwitterApiClient} class using {@link CustomService}
	 */
	class MyTwitterApiClient extends TwitterApiClient {
		/**
		 * Wraps the session so that calls made through getCustomService carry that user's
		 * authorization.
		 */
		public MyTwitterApiClient(TwitterSession session) {
			super(session);
		}

		/**
		 * Provide CustomService with defined endpoints
		 */
		public CustomService getCustomService() {
			// Retrofit builds the CustomService implementation from its annotations on top of the
			// client's configured connection.
			return getService(CustomService.class);
		}
	}
	public class Friends {
		/**
		 * Gson fills this from the "users" array of the followers response. Each entry becomes a
		 * Twitter User model.
		 */
		@SerializedName("users")
		public final List<User> users;
		public Friends(List<User> users) {
			this.users = users;
		}
	}
	interface CustomService {
		/**
		 * A GET on the followers list with four query parameters. getfriends passes cursor -1 for
		 * the first page, the session's screen name, skip_status true and include_user_entities
		 * false.
		 */
		@GET("/1.1/followers/list.json")
		public Call<Friends> show(@Query("cursor") int identifier,
								  @Query("screen_name") String screen_name,
								  @Query("skip_status") Boolean skip_status,
								  @Query("include_user_entities") Boolean include_user_entities);
	}
	/**
	 * Opens the tweet composer prefilled with textpas and showing the chosen follower's image,
	 * display name and screen name. A live counter keeps the Tweet button enabled only up to 140
	 * characters.
	 */
	private void showdialogtwitter() {
		dialog = new Dialog(NotificationReplyfeed.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.twitter_custom_compose);
		edittext = (EditText) dialog.findViewById(R.id.twitteredittext);
		character_count = ((TextView) dialog.findViewById(R.id.character_count));
		uname = ((TextView) dialog.findViewById(R.id.uname));
		alias = ((TextView) dialog.findViewById(R.id.alias));
		ImageView imageView6 = (ImageView) dialog.findViewById(R.id.imageView6);
		if (twitter_image == null && !twitter_image.equals("")) {
			imageView6.setImageResource(R.drawable.defaultuserimage);
		} else {
			Glide.with(NotificationReplyfeed.this).load(twitter_image).thumbnail(0.5f).crossFade().placeholder(R.drawable.defaultuserimage).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView6);
		}
		if (twitter_aliasname != null || twitter_aliasname.equals("")) {
			alias.setText(twitter_aliasname);
		}
		if (twitter_username != null || twitter_username.equals("")) {
			uname.setText(twitter_username);
		}
		ImageView imageview2 = (ImageView) dialog.findViewById(R.id.button2);
		imageview2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialogButton = (Button) dialog.findViewById(R.id.tweet_button);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text as edited here goes into the static Twitter_Compose.msgToSend1.
				// twitterAndConversation makes the send task post this text instead of msgToSend.
				Twitter_Compose.msgToSend1 = "" + edittext.getText().toString();
				hideKeyboard();
				twitterAndConversation = true;
				if (feedtype.equals("reply")) {
					new replyFeed().execute();
					hideKeyboard();
				}else if (feedtype.equals("edit")) {
					new Editconversation().execute();
					hideKeyboard();
				}
				// composetweets reads edittext before the dialog is dismissed, so the tweet
				// carries the same text as the conversation post.
				composetweets();
				dialog.dismiss();
			}
		});
		edittext.setText(textpas);
		// Sets the counter once for the prefilled text. The watcher below only runs on later
		// edits.
		length = edittext.length();
		String final_string = String.valueOf(length);

		// At or below 140 characters the count is gray and Tweet is enabled. At 141 the count
		// turns red and the button is disabled and greyed.
		if (length <= 140) {
			character_count.setText(final_string);
			character_count.setTextColor(Color.parseColor("#808080"));
			dialogButton.setEnabled(true);
			dialogButton.setBackgroundColor(dialogButton.getContext().getResources().getColor(R.color.image_border_start));
		} else {
			character_count.setText(final_string);
			character_count.setTextColor(Color.parseColor("#ffe81c4f"));
			dialogButton.setEnabled(false);
			dialogButton.setBackgroundColor(dialogButton.getContext().getResources().getColor(R.color.tw__light_gray));
		}
		edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Repeats the 140-character check on every edit, so the button state follows the
				// current length.
				length = edittext.length();
				String final_string = String.valueOf(length);
				if (length <= 140) {
					character_count.setText(final_string);
					character_count.setTextColor(Color.parseColor("#808080"));
					dialogButton.setEnabled(true);
					dialogButton.setBackgroundColor(dialogButton.getContext().getResources().getColor(R.color.image_border_start));
				} else {
					character_count.setText(final_string);
					character_count.setTextColor(Color.parseColor("#ffe81c4f"));
					dialogButton.setEnabled(false);
					dialogButton.setBackgroundColor(dialogButton.getContext().getResources().getColor(R.color.tw__light_gray));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		dialog.show();
	}
	private void composetweets(){
		TwitterSession activeSession = TwitterCore.getInstance().getSessionManager().getActiveSession();
		// Posts the composer text as a status update on the active session. The remaining
		// arguments are fixed values that this method always sends.
		TwitterCore.getInstance().getApiClient(activeSession).getStatusesService().update(edittext.getText().toString(),111L ,true,37.7821120598956,-122.400612831116,"",true,true,"").enqueue(new Callback<Tweet>() {
		@Override
		public void success(com.twitter.sdk.android.core.Result<Tweet> result) {
			// The result is only reported to the user. The conversation send already started
			// separately in the Tweet button handler.
			Toast.makeText(NotificationReplyfeed.this, "Tweet succes", Toast.LENGTH_SHORT).show();
		}

			@Override
			public void failure(final TwitterException e) {
			// A failure shows the library's localized message in an alert with one OK button.
			new AlertDialog.Builder(NotificationReplyfeed.this).setTitle("ERROR")
					.setMessage(e.getLocalizedMessage())
					.setNeutralButton("OK", null).show();
		}
	});
	}
	private void startPlaying() {
		// A new player is created on each start. The file is prepared synchronously from
		// mFileName, which the play handler sets from taskDetail's filePath.
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(mFileName);
			mPlayer.prepare();
			mPlayer.start();
			progressBarStatus = 0;
			final Handler mHandler = new Handler();
			// This runnable updates the timer and seek bar, then reposts itself every 1000 ms
			// through mHandler. After stopPlaying sets mPlayer to null, the null check only skips
			// the update, and the reposting goes on.
			NotificationReplyfeed.this.runOnUiThread(new Runnable() {
				public void run() {
					if ((mPlayer != null)) {
						int currentPosition = mPlayer.getCurrentPosition() / 1000;
						if (progressBarStatus < 100) {
							long totalDuration = mPlayer.getDuration();
							long currentDuration = mPlayer.getCurrentPosition();
							playTime.setText("" + Utilities.milliSecondsToTimer(totalDuration));
							// The second setText overwrites the first, so the caption shows the
							// elapsed time followed by "s".
							playTime.setText("" + Utilities.milliSecondsToTimer(currentDuration) + "s");
							// Utilities converts the position into a percentage of the duration.
							// Once it reaches 100, the updates stop changing the bar.
							int progress = Utilities.getProgressPercentage(currentDuration, totalDuration);
							skbar.setProgress(progress);
							progressBarStatus = progress;
						} else {
							progressBarStatus = progressBarStatus;
						}
					}
					mHandler.postDelayed(this, 1000);
				}
			});
		} catch (IOException e) {
		}
	}
	private void stopPlaying() {
		try {
			// Releasing frees the player's native resources. Setting the field to null stops the
			// update loop's work. If no player exists, the exception is only logged.
			mPlayer.release();
			mPlayer = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void startCapture() {
		// Without camera permission, the settings dialog is shown instead of the camera.
		if(androidRunTimePermissionCheck.checkAndroidVersionCamera(this)) {
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if (cameraIntent.resolveActivity(getPackageManager()) != null) {
				try {
					photoFile = CreateImageFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (photoFile != null) {
					imageUri = Uri.fromFile(photoFile);
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(cameraIntent, CAMERA_CAPTURE);
				}
			}
		}else{
			androidRunTimePermissionCheck.showSettingsDialog(this);
		}
	}
	private File CreateImageFile() throws IOException{
		// The name is "Image_" plus a yyyyMMdd_HHmmss time stamp and "_". createTempFile then adds
		// a unique number before ".jpg". The file goes in the app's own external Pictures
		// directory.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "Image_" + timeStamp + "_";
		File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		File image = File.createTempFile(imageFileName, ".jpg", storageDir);
		System.out.println("inside not camera capture " + image);
		return image;
	}
	private void attachlayoutopenDialog() {
		if (androidRunTimePermissionCheck.checkAndroidVersionExternalStorage(this)) {
			// Any MIME type may be picked, and CATEGORY_OPENABLE limits the choice to items that
			// can be opened as a stream. If no picker app exists, the exception is swallowed and
			// nothing happens.
			Intent target = new Intent(Intent.ACTION_GET_CONTENT);
			target.setType("*/*");
			target.addCategory(Intent.CATEGORY_OPENABLE);
			try {
				{
					startActivityForResult(Intent.createChooser(target, "File"),
							CHOOSE_FILE_REQUESTCODE);
				}
			} catch (ActivityNotFoundException ex) {
			}
		}else{
			androidRunTimePermissionCheck.showSettingsDialog(this);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode){
			// For a camera result, the upload URL carries the user, project, company and file
			// name. feedId is 0 when appBean.type is "activityFeed" and this item's feedId
			// otherwise.
			case CAMERA_CAPTURE:
				if (resultCode == RESULT_OK) {
					try {
						File imgFile = new  File(imageUri.getPath());
						App_url.App_url(appBean.appURL);
						String Url;
						if(appBean.type.equals("activityFeed"))
						{
							Url = appBean.appURL + "?act=uploadFromSystem&userId=" + appBean.userId + "&projId=" + projectId + "&feedId=0" + "&companyId=" + appBean.userCompanyId + "&fileName=" + imgFile.getName();
						}
						else
						{
							Url = appBean.appURL + "?act=uploadFromSystem&userId=" + appBean.userId + "&projId=" +projectId+ "&feedId=" + feedId + "&companyId=" + appBean.userCompanyId + "&fileName=" + imgFile.getName();
						}

						// Without a connection the photo is not uploaded, and no message is shown
						// in this path.
						if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
							new BackgroundUploader(Url,imgFile).execute();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 0:
				// Shows a toast for the outcome of request code 0: saved, saved with the returned
				// location, cancelled, or failed.
				if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQ) {
					if (resultCode == Activity.RESULT_OK) {
						if (intent == null) {
							Toast.makeText(this, "Image saved successfully",
									Toast.LENGTH_LONG).show();
						} else {
							Uri selectedImageUri = intent.getData();
							Toast.makeText(
									this,
									"Image saved successfully in: "
											+ intent.getData(), Toast.LENGTH_LONG)
									.show();
						}
					} else if (resultCode == Activity.RESULT_CANCELED) {
						Toast.makeText(this, "Cancelled", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(this, "Callout for image capture failed!",
								Toast.LENGTH_LONG).show();
					}
				}
				break;
			case CHOOSE_FILE_REQUESTCODE:
				if (resultCode == RESULT_OK) {
					try {
						Uri uri = intent.getData();
						File file;
						String fileNameWithoutExt;
						if (uri.toString().toLowerCase().startsWith("file://"))
						{
							String path = new File(URI.create(uri.toString())).getAbsolutePath();
							file = new File(path.toString());
							// Spaces in the name are replaced before it goes into the URL query:
							// "my doc.pdf" becomes "my--sP@cE--doc.pdf".
							fileNameWithoutExt = file.getName().replaceAll(" ", "--sP@cE--").trim();
						}
				    else {
							finalLogoPath = ImageFilePath.getPath(getApplicationContext(), uri);
							file = new File(finalLogoPath);
							fileNameWithoutExt = file.getName().replaceAll(" ", "--sP@cE--").trim();
						}
						Bitmap imgg = decodeUri(uri);
						// The chooser upload URL adds an empty name parameter and sends the
						// space-replaced file name.
						String Url = appBean.appURL + "?act=uploadFromSystem&userId=" + appBean.userId + "&projId=" +projectId+ "&companyId=" + appBean.userCompanyId + "&feedId=" + feedId + "&name=" + "" + "&fileName=" + fileNameWithoutExt;
						if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
							new BackgroundUploader(Url,file).execute();
						}else {
							toastProvider.showShortToast(NotificationReplyfeed.this,"No Internet Connection");}
					} catch (Exception localException) {
					}
				}
				break;
		}
}
	/**
	 * Reads the image size first, then decodes at the largest power-of-two reduction that keeps
	 * both sides at or above 140 pixels.
	 */
	private Bitmap decodeUri(Uri selectedImage) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o);
		} catch (Exception e) {
		}

		// The new size we want to scale to
		final int REQUIRED_SIZE = 140;

		// Find the correct scale value. It should be the power of 2.
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		// For 1000x800: 500x400 passes the check, so scale becomes 2. 250x200 passes, so scale
		// becomes 4. Halving 250 gives 125, which is under 140, so the loop stops. The image
		// decodes at scale 4, about 250x200. If the size cannot be read, the loop stops at once
		// with scale 1.
		int scale = 1;
		while (true) {
			if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		// Decode with inSampleSize
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		try {
			return BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o2);
		} catch (Exception e) {
			return null;
		}
	}
	public String getRealPathFromURI(Uri contentUri) {
		// Looks up the file path in the DATA column of the first row for the content URI. The
		// cursor is managed by the activity.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Also dismisses the shared option dialog in appBean, then finishes the activity.
		appBean.dialogpopupfeed.dismiss();

		finish();
	}
	protected void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput switches the soft keyboard's current state rather than setting a fixed
		// one.
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
				0);
	}
	/**
	 * Finds the contact whose userId matches and returns their firstName. If none matches, the id
	 * itself is returned: "42" with no matching contact gives "42".
	 */
	private String getCallerName(String msgFromUserId) {
		System.out.println(" so this is videofrom " + msgFromUserId + appBean.contactsinfo.length());
		String callerName = msgFromUserId;
		for (int i = 0; i < appBean.contactsinfo.length(); i++) {
			try {
				if (msgFromUserId.equals(appBean.contactsinfo.getJSONObject(i).getString("userId"))) {
					callerName = appBean.contactsinfo.getJSONObject(i).getString("firstName");
					System.out.println(" so this is name user" + callerName);
					return callerName;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return callerName;
	}

	/**
	 * Uploads one file as a multipart POST while a horizontal progress dialog counts the bytes
	 * sent. The activity finishes afterwards, whether or not the upload succeeded.
	 */
	class BackgroundUploader extends AsyncTask<Void, Integer, Void> implements DialogInterface.OnCancelListener {
		private File file;
		private ProgressDialog progressDialog;
		boolean uploadStatus = false;
		private String url;
		public BackgroundUploader(String serverUrl,File file) {
			this.url = serverUrl;
			this.file = file;
		}
		@Override
		protected void onPreExecute() {

			// Tries to shrink the upload first. The image at finalLogoPath is decoded at half size
			// and saved as quality-75 JPEG in app-private storage under the upload's name, and
			// file then points at that copy. If nothing decodes, the exception is swallowed and
			// file still points at the original.
			try {
				BitmapFactory.Options options = null;
				options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				Bitmap bitmap = BitmapFactory.decodeFile(finalLogoPath,
						options);
				FileOutputStream fos = openFileOutput(file.getName(), Context.MODE_PRIVATE);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
				fos.close();
				file = NotificationReplyfeed.this.getFileStreamPath(file.getName());

			} catch (Exception e)
			{
			}
			progressDialog = new ProgressDialog(NotificationReplyfeed.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage("Uploading...");
			progressDialog.setCancelable(false);
			// The dialog's maximum is the file size in bytes, matching the running byte total that
			// doInBackground publishes.
			progressDialog.setMax((int) file.length());
			progressDialog.show();
		}
		protected Void doInBackground(Void... params) {
			// This setting is static, so it turns off redirect following for every later
			// HttpURLConnection in the process.
			HttpURLConnection.setFollowRedirects(false);
			int bytesRead;
			HttpURLConnection httpConn = null;
			String attachmentFileName = file.getName();
			String crlf = "\r\n";

			String twoHyphens = "--";
			String boundary = "---------------------------boundary";
			try {
				URL url = new URL(this.url);
				httpConn = (HttpURLConnection) url.openConnection();
			} catch (Exception e) {
				progressDialog.dismiss();
				uploadStatus = false;
				return null;
			}
			try {
				httpConn.setRequestMethod("POST");
				// The closing delimiter written after the file bytes: CRLF, two hyphens, the
				// boundary, two hyphens, CRLF.
				String endString = crlf
						+ twoHyphens
						+ boundary
						+ twoHyphens + crlf;

				httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

				httpConn.setDoOutput(true);

				// An empty "metadata" form part that comes before the file part.
				String headString = twoHyphens
						+ boundary
						+ crlf
						+ "Content-Disposition: form-data; name=\"metadata\""
						+ crlf + crlf + crlf;

				// The file part's headers: the form field "uploadfile", the file name, a fixed
				// content type and binary transfer encoding.
				String str2 = "-----------------------------boundary"
						+ crlf
						+ "Content-Disposition: form-data; name=\"uploadfile\"; filename=\""
						+ attachmentFileName
						+ "\""
						+ crlf
						+ "Content-Type: audio/mpeg3/image/jpeg/pdf/png/application/octet-stream"
						+ crlf
						+ "Content-Transfer-Encoding: binary"
						+ crlf;
				// The body length is the file bytes plus endString plus the whole header block ct.
				// The partial sum before ct is also written into the body as a "Content-length"
				// part header.
				Long length = file.length() + endString.length();
				String str3 = "Content-length: " + length + crlf;

				String str4 = str2 + str3 + crlf;

				String ct = headString + str4;
				length += ct.length();

				String s = Long.toString(length);
				// Lengths above Integer.MAX_VALUE make parseInt throw. That lands in the catch
				// below and marks the upload as failed.
				int g = Integer.parseInt(s);
				httpConn.setRequestProperty("Content-length", s);

				// Fixed-length streaming requires exactly g bytes to be written. writeBytes writes
				// one byte per char, so the header and closing strings count one byte per
				// character.
				httpConn.setFixedLengthStreamingMode(g);

				httpConn.connect();
				DataOutputStream outputStream = new DataOutputStream(
						httpConn.getOutputStream());

				// Header block first, then the file in 1 KB chunks, then endString. This matches
				// the order the length was computed in.
				outputStream.writeBytes(ct);

				outputStream.flush();

				int bufferSize = 1024;
				byte[] buffer = new byte[bufferSize];

				// read file and write it into form...

				int total = 0;
				BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
				while ((bytesRead = bis.read(buffer)) != -1) {
					outputStream.write(buffer, 0, bytesRead);
					outputStream.flush();
					total += bytesRead;
					// Publishes the running byte total after each chunk, and onProgressUpdate
					// moves the dialog bar to it.
					publishProgress(total);
				}
				outputStream.writeBytes(endString);

				outputStream.flush();
				outputStream.close();

				//Get Response
				BufferedReader rd = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
				String line;
				StringBuilder response = new StringBuilder();
				while ((line = rd.readLine()) != null) {
					// Each line is added to the accumulated response, which is then split on
					// "#@#". "ok#@#a.jpg#@#jpg#@#/x/a.jpg" gives the result "ok", the name
					// "a.jpg", the extension "jpg" and the path "/x/a.jpg". Fewer than four parts
					// throws, and the upload counts as failed.
					response.append(line);
					result1 = response.toString();
					String[] result2 = result1.split("#@#");
					result1 = result2[0];
					filename = result2[1];
					fileext=result2[2];
					filepath=result2[3];
				}
				uploadStatus = true;
			}catch (Exception e) {
				progressDialog.dismiss();
				uploadStatus = false;
			}
			finally {
				if (httpConn != null) {
					// The connection is always disconnected here, on both success and failure.
					httpConn.disconnect();
				}
			}
			return null;
		}
		protected void onProgressUpdate(Integer... values) {
			progressDialog.setProgress(values[0]);
		}
		protected void onPostExecute(Void result) {
			// Both outcomes mark the conversation list for refresh and close this screen. Only
			// success shows a toast.
			this.progressDialog.dismiss();
			if (uploadStatus) {
				toastProvider.showToast(NotificationReplyfeed.this, "File uploaded Successfully");
				progressBarStatus = 0;
				NotificationConversationActivity.refresh = true;
				NotificationReplyfeed.this.finish();
			}else{
				progressBarStatus = 0;
				NotificationConversationActivity.refresh = true;
				NotificationReplyfeed.this.finish();
			}
		}
		@Override
		public void onCancel(DialogInterface dialog) {
			cancel(true);
			dialog.dismiss();
		}
	}
	/**
	 * Posts the text as a new comment through act "sendComments" with feedId "0". The project
	 * comes from appBean.feedProjectId. When done, it clears the box and reloads the tags.
	 */
	class addFeed extends AsyncTask<Void, Integer, Void> {
		protected void onPreExecute() {
			super.onPreExecute();
			App_url.App_url(appBean.appURL);
			projId = appBean.feedProjectId;
			feedScrollProgres.setVisibility(View.VISIBLE);
			// Each chosen id becomes "@firstName,". The last comma is then removed, so ids for Ann
			// and Bo give "@Ann,@Bo". sb is a shared field, so a second run appends to the first
			// one's names.
			if (selectedUserNametoSend.size() > 0) {
				for (String s : selectedUserNametoSend) {
					sb.append("@" + getCallerName(s)).append(",");
				}
			}
			if(!(sb.toString()==null||sb.toString().length()==0)){
				sbstring=sb.substring(0, sb.length()-1);}
		}
		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> conversation = new ArrayList<BasicNameValuePair>();
			conversation.add(new BasicNameValuePair("act", "sendComments"));
			conversation.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
			conversation.add(new BasicNameValuePair("projectId", projId.toString().trim()));
			conversation.add(new BasicNameValuePair("menuTypeId", projId.toString().trim()));
			conversation.add(new BasicNameValuePair("comments", msgToSend.toString()));
			conversation.add(new BasicNameValuePair("feedId", "0"));
			conversation.add(new BasicNameValuePair("sortType", " "));
			conversation.add(new BasicNameValuePair("limit", null));
			conversation.add(new BasicNameValuePair("index", null));
			conversation.add(new BasicNameValuePair("menuType", NotificationConversationActivity.nMenuType));
			conversation.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			conversation.add(new BasicNameValuePair("projHashTagName", project_hashtag_name));
			conversation.add(new BasicNameValuePair("selectedUserName", sbstring));
			try {
				// Any exception from the POST is swallowed. responseResult then keeps its earlier
				// value.
				responseResult = HTTPService.executeHttpPost(appBean.appURL,conversation, NotificationReplyfeed.this.getApplicationContext());
			} catch (Exception e) {
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			feedScrollProgres.setVisibility(View.GONE);
			// Runs LoadHash_Tag_Url again, which appends the tag names to projectname_hash a
			// second time.
			final LoadHash_Tag_Url feedScrollerWorker = new LoadHash_Tag_Url();
			feedScrollerWorker.execute();
			try {
				convtxvw.clearComposingText();
				convtxvw.setText("");

				if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
				} else {
					toastProvider.showShortToast(NotificationReplyfeed.this,"No Internet Connection");
				}
			}catch(Exception e){
				e.printStackTrace();
			}

		}
	}
	/**
	 * Posts the reply through act "subCommentReply", then marks the conversation list for refresh
	 * and finishes. The finish happens whether or not the POST succeeded.
	 */
	class replyFeed extends AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;
		/**
		 * This field shadows the activity's responseResult, so the server's answer stays on the
		 * task object.
		 */
		String responseResult = "";
		@Override
		protected void onPreExecute() {
			hideKeyboard();
			App_url.App_url(appBean.appURL);
			feedScrollProgres.setVisibility(View.VISIBLE);
			if (selectedUserNametoSend.size() > 0) {
				for (String s : selectedUserNametoSend) {
					sb.append("@" + getCallerName(s)).append(",");
				}
			}
			if(!(sb.toString()==null||sb.toString().length()==0)){
				sbstring=sb.substring(0, sb.length()-1);}
		}
		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> usr_reply = new ArrayList<BasicNameValuePair>();
			usr_reply.add(new BasicNameValuePair("act", "subCommentReply"));
			usr_reply.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
			usr_reply.add(new BasicNameValuePair("feedId", feedId));
			usr_reply.add(new BasicNameValuePair("projectId", projectId));
			// Uses the tweet composer's text when the send came from showdialogtwitter, and the
			// message box text otherwise.
			if (twitterAndConversation)
			{
				usr_reply.add(new BasicNameValuePair("comment", Twitter_Compose.msgToSend1.toString()));
			}else
			{
				usr_reply.add(new BasicNameValuePair("comment", msgToSend.toString()));
			}
			usr_reply.add(new BasicNameValuePair("sortType", ""));
			usr_reply.add(new BasicNameValuePair("limit", null));
			usr_reply.add(new BasicNameValuePair("index", null));
			usr_reply.add(new BasicNameValuePair("menuType", NotificationConversationActivity.nMenuType));
			usr_reply.add(new BasicNameValuePair("menuTypeId", projectId));
			// The feedId value fills both feedId and superParentId in the request.
			usr_reply.add(new BasicNameValuePair("superParentId", feedId));
			usr_reply.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			usr_reply.add(new BasicNameValuePair("projHashTagName", project_hashtag_name));
			usr_reply.add(new BasicNameValuePair("selectedUserName", sbstring));
			try {
				responseResult=HTTPService.executeHttpPost(appBean.appURL,usr_reply, NotificationReplyfeed.this.getApplicationContext());
			} catch (Exception e) {
			}
			return null;
		}
		protected void onPostExecute(Void result) {
			feedScrollProgres.setVisibility(View.GONE);
			NotificationConversationActivity.refresh = true;
			NotificationReplyfeed.this.finish();
			hideKeyboard();
		}
		@Override
		protected void onProgressUpdate(Integer... values) {}
	}
	/**
	 * Saves the edited text through act "editConseration". Like replyFeed, it can send the tweet
	 * text instead. When done, it resets edit_tag and finishes the activity.
	 */
	class Editconversation extends AsyncTask<Void, Integer, Void> {
		protected void onPreExecute() {
			App_url.App_url(appBean.appURL);
			if (selectedUserNametoSend.size() > 0) {
				for (String s : selectedUserNametoSend) {
					sb.append("@" + getCallerName(s)).append(",");
				}
			}
			if(!(sb.toString()==null||sb.toString().length()==0))
			{
				sbstring=sb.substring(0, sb.length()-1);}
		}
		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> editComment = new ArrayList<BasicNameValuePair>();
			editComment.add(new BasicNameValuePair("act", "editConseration"));
			editComment.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
			if (twitterAndConversation) {
				editComment.add(new BasicNameValuePair("comments", Twitter_Compose.msgToSend1.toString()));
			} else {
				editComment.add(new BasicNameValuePair("comments", msgToSend.toString()));
			}
			editComment.add(new BasicNameValuePair("projectId", projectId));
			editComment.add(new BasicNameValuePair("feedId", feedId));
			editComment.add(new BasicNameValuePair("sortType", ""));
			editComment.add(new BasicNameValuePair("limit", null));
			editComment.add(new BasicNameValuePair("index", null));
			editComment.add(new BasicNameValuePair("menuType", NotificationConversationActivity.nMenuType));

			editComment.add(new BasicNameValuePair("menuTypeId", projectId));
			editComment.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			editComment.add(new BasicNameValuePair("projHashTagName", project_hashtag_name));
			editComment.add(new BasicNameValuePair("selectedUserName", sbstring));
			try {
			responseResult=HTTPService.executeHttpPost(appBean.appURL, editComment, NotificationReplyfeed.this.getApplicationContext());
			} catch (Exception e) { }
			return null;
		}

		protected void onPostExecute(Void result) {
			// Resetting edit_tag lets later screens that share appBean show "#" suggestions again.
			appBean.edit_tag = false;
			NotificationConversationActivity.refresh = true;
			NotificationReplyfeed.this.finish();
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
		}

	}
	/**
	 * Fetches the project's tag names for this project, feed and menu type, and returns the raw
	 * response string to onPostExecute.
	 */
	class LoadHash_Tag_Url extends AsyncTask<String, Integer, String> {
		String result = "";
		protected void onPreExecute() {

			App_url.App_url(appBean.appURL);
		}
		@Override
		protected String doInBackground(String... arg0) {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "featchProjectTagName"));
			nameValuePairs.add(new BasicNameValuePair("projId", projectId));
			nameValuePairs.add(new BasicNameValuePair("type", ""));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
			nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			nameValuePairs.add(new BasicNameValuePair("feedId", feedId));
			nameValuePairs.add(new BasicNameValuePair("menuType",NotificationConversationActivity.nMenuType));

			try {
				 result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, NotificationReplyfeed.this.getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
/**
 * Parses an array of objects and appends each projectTagName to projectname_hash. A response that
 * is not a JSON array is only logged, and the list is left unchanged.
 */
protected void onPostExecute(String result) {
	try {
		projectAcessjJsonArray1 = new JSONArray(result);
		for (int b  = 0; b < projectAcessjJsonArray1.length(); b++) {
			projectname_hash.add(projectAcessjJsonArray1.getJSONObject(b).getString("projectTagName"));
		}
	} catch (JSONException e) {
		e.printStackTrace();
	}
}
	}
	/**
	 * Loads the project members for the @ picker and splits the answer into the admins, tm and ob
	 * arrays. A progress dialog is shown while the request runs.
	 */
	private class users extends AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;
		String result = "";
		String[] user;

		@Override
		protected void onPreExecute() {
			App_url.App_url(appBean.appURL);
			progressDialog = new ProgressDialog(NotificationReplyfeed.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// ProgressDialog.show returns a new, already shown dialog that replaces the one
			// created two lines earlier. Only this one is dismissed in onPostExecute.
			progressDialog = ProgressDialog.show(NotificationReplyfeed.this,
					"Loading project members ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act",
					"inviteUsersToProject"));
			// The userId sent is the static NotificationConversationActivity.ncontactDetails,
			// trimmed, not appBean.userId.
			nameValuePairs.add(new BasicNameValuePair("userId",
					NotificationConversationActivity.ncontactDetails.trim()));
			nameValuePairs
					.add(new BasicNameValuePair("projId", projectId));

			nameValuePairs.add(new BasicNameValuePair("companyId",
					appBean.userCompanyId));
			try {
				result = HTTPService.executeHttpPost(appBean.appURL,
						nameValuePairs, NotificationReplyfeed.this.getApplicationContext());
			} catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result2) {
			progressDialog.dismiss();

			try {
				projectAcessjJsonArray = new JSONArray("[]");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// The response is split on "~##@@##~" into up to three JSON arrays. With only two
			// parts, user[2] throws, and obJson stays the empty array set just before.
			user = result.split("~##@@##~");
			try {
				adminsJson = new JSONArray("[]");
				adminsJson = new JSONArray(user[0]);
			}catch (Exception e1) {
			}
			try {
				tmJson = new JSONArray("[]");
				tmJson = new JSONArray(user[1]);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				obJson = new JSONArray("[]");
				obJson = new JSONArray(user[2]);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}
	}

}
