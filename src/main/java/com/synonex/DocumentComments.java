/*
 * Shows the comments on one document file and lets the user add, reply to, edit, delete and play
 * them. On start it reads the file's id, name and type from the intent extras and runs
 * LoadViewTask, which posts a fetch request and binds the parsed JSON array to EfficientAdapter,
 * which draws four kinds of row. Row menus store the target ids in static fields such as
 * dcommentId and appBean.parentfeedIdToreply. They then either open another screen to write text
 * or record voice, or run deleteFeed. Each writing task reloads the list when it finishes. Voice
 * rows open a playback dialog driven by one MediaPlayer, the int value as its state and a seek bar
 * refreshed once per second.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.CircleTransform;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.checkinternet.ConnectivityReceiver.ConnectivityReceiverListener;
import com.synonex.checkinternet.TextView_Search_Myzone;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.Utilities;
import com.synonex.services.toastProvider;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.github.clans.fab.FloatingActionMenu.OnMenuToggleListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the MediaPlayer's prepared, error and completion listener and the seek
 * bar's touch listener, so those callbacks all act on the shared fields mp, skbar, playin,
 * ProgressBar and seekbarlayout of the dialog opened most recently.
 */
public class DocumentComments extends Activity implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener, OnTouchListener, OnCompletionListener,
		OnBufferingUpdateListener,OnClickListener,ConnectivityReceiverListener {
	/**
	 * Toggling this menu swaps which of its three buttons are visible; see settingsForFAB.
	 */
	private FloatingActionMenu famMenu;
	private FloatingActionButton fabWrite, fabRecord,fabUpload;
	
	/**
	 * Holds the raw body of the last POST made by any task here; only LoadViewTask parses it,
	 * right after its own request fills it.
	 */
	String responseResult = "";
	ListView l1;
	/**
	 * The adapter's count, the row click handlers and checkForConversationBlock all index this
	 * array by list position, so LoadViewTask replaces it and the adapter together.
	 */
	JSONArray aryJSONStrings;
	ProgressBar Loding_ProgressBar;
	private int progressBarStatus = 0;
	/**
	 * Option labels for the menu being shown. It is cleared and refilled before each openDialog
	 * call, and the dialog's click handler reads the label back from this same list by position.
	 */
	List<String> your_array_list = new ArrayList<String>();
	Dialog dialog = null;

	ProgressBar ProgressBar;
	CustomImageView dialogImg;
	TextView playTime;
	ImageView playin;
	LinearLayout seekbarlayout;
	private SeekBar skbar;
	MediaPlayer mp;
	/**
	 * Set in onPrepared from the prepared player. onTouch and primarySeekBarProgressUpdater divide
	 * by it, which they only do on paths that run after preparation.
	 */
	int mediaFileLengthInMilliseconds;
	/**
	 * Every runnable posted here uses the activity as its token, which lets onDestroy remove all
	 * of them with one call.
	 */
	public static Handler handler = new Handler();

	/**
	 * Id of the comment that the next reply, edit or delete acts on. Menus set it before the task
	 * or screen that uses it starts. fab1 resets it to "0" before a new voice comment is recorded.
	 */
	public static String dcommentId = "0";

	EditText dialogTextBox;

	// Dialog IDs
	final int replyFeedDialogID = 0;
	final int addFeedDialogID = 1;
	final int editCommentsId = 2;

	// Dialog buttons
	Button dialogCommentReplyButton;
	Button cleardialogupdate;

	// Internal variables
	String mFileName = null;
	String parentCommentId = "";
	String msgToSend = "";
	/**
	 * Playback state of the voice dialog: 0 means nothing is prepared and opening a dialog
	 * prepares a source; 1 means playing; 2 means paused. The close button, the back key and
	 * onCompletion all reset it to 0.
	 */
	int value = 0;
	public static String type = "";
	InputFilter alphaNumericFilter;
	ImageView back_img;
	JSONObject json_data;
	/**
	 * Starts as the fileId extra. Opening the menu of a main text comment replaces it with that
	 * comment's menuTypeId, and commentsEdit sends whatever it holds at that moment.
	 */
	public static String documentId = "";
	public static String fileId = "";
	String fileName = "";
	String fileType = "";
	ImageView projImg;
	TextView projName, docameowner;
	EfficientAdapter ea;
	SKLoader imageLoader;
	SKLoader imageLoaderPrj;
	/**
	 * Text of the comment being edited: filled from the row before the edit starts, then replaced
	 * with the dialog's text when the edit is saved, before commentsEdit sends it.
	 */
	public static String gdCommentsedit = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before intialise, because intialise looks up the list, progress
		// bar and menu views in it.
		setContentView(R.layout.activityfeed);
		intialise();
		back_img = (ImageView) findViewById(R.id.back_img);
		back_img.setVisibility(View.GONE);
		back_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the flag is set, the back arrow clears it and opens PlaceholderFragment
				// instead of closing this screen; otherwise it just finishes.
				if (appBean.pudhnotificationback) {
					appBean.pudhnotificationback = false;
					Intent intent = new Intent(getApplicationContext(),PlaceholderFragment.class);
					startActivity(intent);
				} else {
					finish();
				}
			}
		});
	}

	/**
	 * Extras are read before the menu is set up and before LoadViewTask starts, because that task
	 * sends fileId and later shows fileName. An extra that is missing or holds the literal text
	 * "null" leaves the field at its previous value; the static fileId can therefore keep the
	 * value from an earlier screen.
	 */
	private void intialise() {
		Loding_ProgressBar = (ProgressBar) findViewById(R.id.actFeedProgressBar);
		l1 = (ListView) findViewById(R.id.activityFeedList);
		checkConnection();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.getString("fileId") != null
					&& !extras.getString("fileId").equals("null")) {
				fileId = extras.getString("fileId");
			}
			// Runs whenever extras exist, even if fileId was skipped above, so documentId then
			// copies the older static value.
			documentId = fileId;
			if (extras.getString("fileName") != null
					&& !extras.getString("fileName").equals("null")) {
				fileName = extras.getString("fileName");
			}
			if (extras.getString("fileType") != null
					&& !extras.getString("fileType").equals("null")) {
				fileType = extras.getString("fileType");
			}

		}
		
		fabWrite = (FloatingActionButton) findViewById(R.id.fab1);
		fabRecord = (FloatingActionButton) findViewById(R.id.fab2);
		fabUpload=(FloatingActionButton) findViewById(R.id.fab3);
		famMenu = (FloatingActionMenu) findViewById(R.id.fab_menu);
		settingsForFAB();
		
		// Without a connection the list is never loaded and only a toast appears.
		if (ConnectionDetector
				.isConnectingToInternet(getApplicationContext())) {
			new LoadViewTask().execute();
		} else {
			toastProvider.showShortToast(DocumentComments.this,
					"No Internet Connection");
		}
		// Created after the task starts; this is fine because onPostExecute, which builds the
		// adapter, runs later on the main thread.
		imageLoader = new SKLoader(getApplicationContext(),
				R.drawable.defaultuserimage);
		imageLoaderPrj = new SKLoader(getApplicationContext(),
				R.drawable.dummylogo);
	}
	
	/**
	 * Returns a fresh listener on each call; both buttons get their own instance but share the
	 * same switch on view id.
	 */
	private OnClickListener onButtonClick() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// fab1 (fabWrite) clears dcommentId to "0" and opens the voice recorder, marking
				// this screen as the caller through appBean.classfrom.
				case R.id.fab1:
					appBean.classfrom = "DocumentComments";
					dcommentId = "0";
					Intent intent=new Intent(DocumentComments.this,audioRecord.class);
					startActivity(intent);
					break;
				// fab2 (fabRecord) sets appBean.mainfeeds and opens the text entry screen.
				case R.id.fab2:
					appBean.mainfeeds = true;
					Intent openWriteMsgWindow = new Intent(
							getApplicationContext(), TextView_Search_Myzone.class);
					appBean.classfrom = "DocumentComments";
					startActivity(openWriteMsgWindow);
					break;
				default:
					break;
				}
				// Closes the menu after every click, including ids that match no case.
				famMenu.close(true);
			}
		};
	}
	private void settingsForFAB() {
		fabWrite.setOnClickListener(onButtonClick());
		fabRecord.setOnClickListener(onButtonClick());
		// One layout-params object is kept and changed in place on every toggle, so sizes set by
		// the last toggle persist.
		final ViewGroup.LayoutParams layoutparams = (RelativeLayout.LayoutParams) famMenu
				.getLayoutParams();
		famMenu.setOnMenuToggleListener(new OnMenuToggleListener() {
			@Override
			public void onMenuToggle(boolean opened) {
				// When opened, the menu grows to fill the parent so a tap anywhere outside the
				// buttons reaches famMenu's own click listener below, which closes it. The upload
				// button is shown only while the menu is closed.
				if (opened) {
					layoutparams.width = ViewGroup.LayoutParams.MATCH_PARENT;
					layoutparams.height = ViewGroup.LayoutParams.MATCH_PARENT;
					famMenu.setLayoutParams(layoutparams);
					fabWrite.setVisibility(View.VISIBLE);
					fabRecord.setVisibility(View.VISIBLE);
					fabUpload.setVisibility(View.GONE);
		            
				} else {
					layoutparams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					layoutparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					famMenu.setLayoutParams(layoutparams);
					fabWrite.setVisibility(View.GONE);
					fabRecord.setVisibility(View.GONE);
					fabUpload.setVisibility(View.VISIBLE);
				}
			}
		});
		// Catches taps on the enlarged open menu's empty area and closes it.
		famMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (famMenu.isOpened()) {
					famMenu.close(true);
				}
			}
		});
	}
	@Override
	public void onResume() {
	    super.onResume();
	    // Registers on each resume so that network changes call onNetworkConnectionChanged on this
	    // instance.
	    CustomApplication.getInstance().setConnectivityListener(this);
	}
	@Override
	protected void onDestroy() {
		// Removes the pending seek bar refreshes posted with this activity as token before the
		// player is released; otherwise a queued refresh could run against a released player.
		handler.removeCallbacksAndMessages(this);
		if (mp != null) {
			mp.release();
		}
		super.onDestroy();
	}

	// Method to manually check connection status
	private void checkConnection() {
		// Reads the connection state once at start and passes it to the same dialog helper that
		// the change callback uses.
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected,DocumentComments.this);
	}

	// Callback will be triggered when there is change in
	// network connection
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected,DocumentComments.this);
	}
	
	// Main adapter.
	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * The count follows aryJSONStrings directly, so the adapter may only be attached after
		 * that array has been set.
		 */
		public int getCount() {
			return aryJSONStrings.length();
		}

		/**
		 * Returns the position, not the JSON object; handlers read the row data from
		 * aryJSONStrings or from view tags instead.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			JSONObject jsonObject;
			int activityFeedItemType = 0;
			try {
				jsonObject = aryJSONStrings.getJSONObject(position);
				if (jsonObject.getString("activityfeed_type").equals("text")) {
					if (jsonObject.getString("level").equals("1"))
						activityFeedItemType = 1;
					else
						activityFeedItemType = 0;
				} else if (jsonObject.getString("activityfeed_type").equals(
						"voice")) {
					if (jsonObject.getString("level").equals("1"))
						activityFeedItemType = 2;
					else
						activityFeedItemType = 3;
				}
			} catch (Exception e) {
			}

			return activityFeedItemType;
		}

		public int getViewTypeCount() {
			// Must match the four values 0 to 3 that getItemViewType can return, because ListView
			// recycles views per type.
			return 4;
		}

		/**
		 * Inflates and wires up a layout only when no recycled view is offered. The binding step
		 * below runs for every row, because a recycled view may have shown a different row before.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls to findViewById() on each row.
			ViewHolder holder;
			// When convertView is not null, we can reuse it directly, there is
			// no need to reinflate it. We only inflate a new View when the
			// convertView supplied by ListView is null.
			if (convertView == null) {
				holder = new ViewHolder();
				// Creates a ViewHolder and store references to the children
				// views
				// We need to call findViewById() on resources only the first
				// time,
				// or when convertView is null.
				// Here we use a switch statement to inflate a different xml
				// layout depending on the Type of feed item to show.
				switch (getItemViewType(position)) {
				// Type 0: a text reply row. Its text and time ids differ from the main-comment
				// layout in case 1.
				case 0:
					convertView = mInflater.inflate(
							R.layout.comment_sub_layout, null);
					holder.imgVw = (ImageView) convertView
							.findViewById(R.id.mainFeedItemImgView);
					holder.feedMsg = (TextView) convertView
							.findViewById(R.id.mainFeedItemWebView);
					holder.ownertxt = (TextView) convertView
							.findViewById(R.id.time);
					holder.endLayout = (LinearLayout) convertView
							.findViewById(R.id.splitter);
					holder.more = (ImageView) convertView
							.findViewById(R.id.moreProject);
					holder.moreimagelayout = (LinearLayout) convertView
							.findViewById(R.id.moreimagelayout);
					holder.borderLayout = (LinearLayout) convertView
							.findViewById(R.id.borderLayoutlinearmain);

					if (checkForConversationBlock(position)) {
						holder.endLayout.setVisibility(View.VISIBLE);
					} else {
						holder.endLayout.setVisibility(View.GONE);
					}
					convertView.setTag(holder);
					break;

				// Type 1: a top-level text comment.
				case 1:
					convertView = mInflater.inflate(R.layout.comment_layout,
							null);
					holder.imgVw = (ImageView) convertView
							.findViewById(R.id.subFeedItemImgView);
					holder.feedMsg = (TextView) convertView
							.findViewById(R.id.subFeedItemWebView);
					holder.endLayout = (LinearLayout) convertView
							.findViewById(R.id.splitter);
					holder.ownertxt = (TextView) convertView
							.findViewById(R.id.subtime);
					holder.moreimagelayout = (LinearLayout) convertView
							.findViewById(R.id.moreimagelayout);
					holder.more = (ImageView) convertView
							.findViewById(R.id.moreProject);
					holder.borderLayout = (LinearLayout) convertView
							.findViewById(R.id.borderLayoutlinearsub);
					if (checkForConversationBlock(position)) {
						holder.endLayout.setVisibility(View.VISIBLE);
					} else {
						holder.endLayout.setVisibility(View.GONE);
					}
					convertView.setTag(holder);
					break;

				// Type 2: a top-level voice comment. Voice layouts fill play and seek_bar and
				// leave borderLayout empty.
				case 2:
					convertView = mInflater.inflate(
							R.layout.audio_comment_layout, null);
					holder.feedMsg = (TextView) convertView
							.findViewById(R.id.commentedby);
					holder.ownertxt = (TextView) convertView
							.findViewById(R.id.audiotime);
					holder.imgVw = (ImageView) convertView
							.findViewById(R.id.usrimg);
					holder.play = (ImageView) convertView
							.findViewById(R.id.play);
					holder.seek_bar = (SeekBar) convertView
							.findViewById(R.id.seek_bar);
					holder.moreimagelayout = (LinearLayout) convertView
							.findViewById(R.id.moreimagelayout);
					holder.more = (ImageView) convertView
							.findViewById(R.id.moreProject);
					holder.endLayout = (LinearLayout) convertView
							.findViewById(R.id.splitter);

					if (checkForConversationBlock(position)) {
						holder.endLayout.setVisibility(View.VISIBLE);
					} else {
						holder.endLayout.setVisibility(View.GONE);
					}
					convertView.setTag(holder);

					break;

				// Type 3: a voice reply, wired the same way as case 2 but using the reply layout.
				case 3:
					convertView = mInflater.inflate(
							R.layout.audio_sub_comment_layout, null);
					holder.feedMsg = (TextView) convertView
							.findViewById(R.id.commentedby);
					holder.ownertxt = (TextView) convertView
							.findViewById(R.id.audiotime);
					holder.imgVw = (ImageView) convertView
							.findViewById(R.id.usrimg);
					holder.play = (ImageView) convertView
							.findViewById(R.id.play);
					holder.seek_bar = (SeekBar) convertView
							.findViewById(R.id.seek_bar);
					holder.moreimagelayout = (LinearLayout) convertView
							.findViewById(R.id.moreimagelayout);
					holder.more = (ImageView) convertView
							.findViewById(R.id.moreProject);
					holder.endLayout = (LinearLayout) convertView
							.findViewById(R.id.splitter);

					if (checkForConversationBlock(position)) {
						holder.endLayout.setVisibility(View.VISIBLE);
					} else {
						holder.endLayout.setVisibility(View.GONE);
					}
					convertView.setTag(holder);

					break;
				}

			} else {
				// A recycled view of the same type already carries its holder in its tag.
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				final JSONObject jsonObject = aryJSONStrings.getJSONObject(position);

				// The separator is set again on every bind because a recycled row may have been
				// built for a position with a different neighbour.
				if (checkForConversationBlock(position)) {
					holder.endLayout.setVisibility(View.VISIBLE);
				} else {
					holder.endLayout.setVisibility(View.GONE);
				}

				// For every text row that is bound, the header owner label is set to that row's
				// commenter, so it ends up showing the last text row drawn.
				if (jsonObject.getString("activityfeed_type").equals("text")) {
					docameowner.setText(jsonObject.getString("commentedUser"));
					if (HTTPService.getString(jsonObject, "commentData")
							.length() >60) {
						holder.feedMsg.setText(HTTPService.EscapeHtmlSpecialCharsJSON(HTTPService.getString(jsonObject, "commentData").substring(0,50) + "..."));
					} else {
						holder.feedMsg.setText(HTTPService.EscapeHtmlSpecialCharsJSON(HTTPService.getString(jsonObject, "commentData")));
					}
					String escapedTextWebview = HTTPService.EscapeHtmlSpecialCharsJSON(jsonObject.getString("commentData").trim().toString().toString());
					holder.feedMsg.setText(Html.fromHtml(escapedTextWebview));
					// Rows carrying pId take the name from userName; other rows take it from
					// commentedUser.
					if (jsonObject.has("pId")) {
						holder.ownertxt.setText(HTTPService.getLabel("","")+" "+jsonObject.getString("userName")+"  "+jsonObject.getString("CreatedTime"));
					} else {
						holder.ownertxt.setText(HTTPService.getLabel("","")+" "+jsonObject.getString("commentedUser")+"  "+jsonObject.getString("CreatedTime"));
					}

					// Loads the avatar as a circle, with a half-size thumbnail first and the
					// default user image while it loads.
					Glide.with(DocumentComments.this.getApplicationContext()).load(jsonObject.getString("imgName")).thumbnail(0.5f)
							.crossFade().placeholder(R.drawable.defaultuserimage).diskCacheStrategy(DiskCacheStrategy.ALL).
							transform(new CircleTransform(DocumentComments.this)).into(holder.imgVw);

					// The row's JSON goes on the tag; the click handler parses the tag's string
					// form back into a new object, so the menu sees the data as it was at bind
					// time.
					holder.moreimagelayout.setTag(jsonObject);
					holder.moreimagelayout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							String itemValue = arg0.getTag()
									.toString();
							try {
								JSONObject jsonObject = new JSONObject(
										itemValue);
								final JSONArray aryS = new JSONArray();
								aryS.put(jsonObject);

								your_array_list.clear();
								try {
									// A mainComment checks ownership against UserId and a
									// subComment against CreatedById. Owners also get Edit and
									// Delete. Any other commentType leaves the list empty, and the
									// dialog opens with no options.
									if (aryS.getJSONObject(0).getString(
											"commentType").equals("mainComment")) {
										if (appBean.userId.equals(aryS
												.getJSONObject(0).getString(
														"UserId"))) {
											your_array_list
													.add("Reply with text");
											your_array_list
													.add("Reply with voice");
											your_array_list.add("Edit");
											your_array_list.add("Delete");
											your_array_list.add("Cancel");
										} else {
											your_array_list
													.add("Reply with text");
											your_array_list
													.add("Reply with voice");
											your_array_list.add("Cancel");
										}
										// Only for main comments, documentId becomes the comment's
										// menuTypeId, which commentsEdit later sends.
										documentId = aryS.getJSONObject(0)
										.getString("menuTypeId");
									} else if (aryS.getJSONObject(0).getString(
											"commentType").equals("subComment")) {
										if (appBean.userId.equals(aryS
												.getJSONObject(0).getString(
														"CreatedById"))) {
											your_array_list
													.add("Reply with text");
											your_array_list
													.add("Reply with voice");
											your_array_list.add("Edit");
											your_array_list.add("Delete");
											your_array_list.add("Cancel");
										} else {
											your_array_list
													.add("Reply with text");
											your_array_list
													.add("Reply with voice");
											your_array_list.add("Cancel");
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								openDialog(aryS);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}
				// The voice branch puts the name and time in feedMsg, because voice layouts map
				// that field to their "commented by" label.
				if (jsonObject.getString("activityfeed_type").equals("voice")) {
					if (jsonObject.has("pId"))
					{
						holder.feedMsg.setText(HTTPService.getLabel("","")+" "+jsonObject.getString("userName")+"  "+jsonObject.getString("CreatedTime"));
					}
					else
					{
						holder.feedMsg.setText(HTTPService.getLabel("","")+" "+jsonObject.getString("commentedUser")+"  "+jsonObject.getString("CreatedTime"));
					}
					
					Glide.with(
							DocumentComments.this
									.getApplicationContext())
							.load(jsonObject.getString("imgName"))
							.thumbnail(0.5f)
							.crossFade()
							.placeholder(R.drawable.defaultuserimage)
							.diskCacheStrategy(
									DiskCacheStrategy.ALL)
							.transform(
									new CircleTransform(
											DocumentComments.this))
							.into(holder.imgVw);

					holder.play.setTag(jsonObject);
					holder.play
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									String itemValue = v.getTag()
											.toString();
									JSONObject jsonObject;
									JSONArray aryS;
									try {
										// The player is set up for the tapped row's filePath each
										// time play is tapped.
										progressBarStatus = 0;
										jsonObject = new JSONObject(
												itemValue);
										aryS = new JSONArray();
										aryS.put(jsonObject);
										mFileName = aryS.getJSONObject(0).getString("filePath").toString().trim();
										// The dialog is stored in appBean.d so that onPrepared can
										// check whether it is still showing before it starts
										// playback.
										appBean.d = new Dialog(
												DocumentComments.this);
										appBean.d.requestWindowFeature(
												Window.FEATURE_NO_TITLE);
										appBean.d
												.setContentView(R.layout.audiodialognew);
										playin = (ImageView) appBean.d
												.findViewById(R.id.play);
										ProgressBar = (ProgressBar) appBean.d.findViewById(R.id.ProgressBar);
										seekbarlayout = (LinearLayout) appBean.d.findViewById(R.id.seekbarlayout);
										ProgressBar.setVisibility(View.GONE);
										skbar = (SeekBar) appBean.d.findViewById(R.id.seek_bar);
										dialogImg = (CustomImageView) appBean.d.findViewById(R.id.usrimgaudio);
										// Releases any earlier player before creating a new one,
										// so at most one MediaPlayer is held at a time.
										if (mp != null) {
											mp.release();
										}
										mp = new MediaPlayer();
										mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
										mp.setOnPreparedListener(DocumentComments.this);
										mp.setOnErrorListener(DocumentComments.this);
										mp.setOnCompletionListener(DocumentComments.this);
										// The updater computes a percentage from 0 to 100.
										// ProgressBar clamps to its max, so a value of 100 is
										// shown as full at 99.
										skbar.setMax(99);
										skbar.setOnTouchListener(DocumentComments.this);
										// This listener is replaced a few lines below by the
										// play/pause toggle.
										playin.setOnClickListener(DocumentComments.this);
										TextView username = (TextView) appBean.d.findViewById(R.id.username);
										Glide.with(DocumentComments.this.getApplicationContext())
												.load(aryS.getJSONObject(0).getString("imgName"))
												.thumbnail(0.5f)
												.crossFade()
												.placeholder(R.drawable.defaultuserimage)
												.diskCacheStrategy(DiskCacheStrategy.ALL)
												.into(dialogImg);
										playTime = (TextView) appBean.d.findViewById(R.id.audiotime);
										username.setText(aryS.getJSONObject(0).getString("commentedUser")+"  "+aryS.getJSONObject(0).getString("CreatedTime"));
										appBean.d.setCanceledOnTouchOutside(false);
										appBean.d.show();
										// A source is prepared only when value is 0. The close
										// button, back key and onCompletion reset it, so a freshly
										// opened dialog normally prepares.
										if (value == 0) {
											try {
												// The spinner replaces the controls until onPrepared
												// shows them. If setting the source fails, the
												// exception is ignored and the spinner stays up.
												ProgressBar.setVisibility(View.VISIBLE);
												seekbarlayout.setVisibility(View.GONE);
												playin.setVisibility(View.GONE);
												mp.setDataSource(mFileName);
												// Returns at once; onPrepared continues on the
												// callback, starts playback and sets value to 1.
												mp.prepareAsync();
											} catch (Exception e) {
											}
										}
										playin.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												// A paused player (value 2) resumes and the refresh
												// loop restarts. In any other state it pauses and
												// the single progress update does not reschedule,
												// because the player is no longer playing.
												if (value == 2) {
													mp.start();
													playin.setImageResource(R.drawable.pause_button);
													value = 1;
													primarySeekBarProgressUpdater();
												}

												else {

													mp.pause();

													playin.setImageResource(R.drawable.play);
													value = 2;
													primarySeekBarProgressUpdater();
												}

											}
										});
										ImageView close = (ImageView) appBean.d
												.findViewById(R.id.moreProject);
										// Closing resets value to 0 so the next dialog prepares a
										// new source, then stops the player.
										close.setOnClickListener(new OnClickListener() {
															@Override
															public void onClick(
																	View v) {
																appBean.d
																		.dismiss();
																value = 0;
																stopPlaying();
															}
														});
										appBean.d.show();
										appBean.d
												.setOnKeyListener(new OnKeyListener() {
													@Override
													public boolean onKey(
															DialogInterface arg0,
															int keyCode,
															KeyEvent event) {
														// The back key resets the player, then stops it and
														// closes the dialog. The listener returns true for
														// every key, so the dialog consumes all key events,
														// not just back.
														if (keyCode == KeyEvent.KEYCODE_BACK) {
															mp.reset();
															stopPlaying();
															appBean.d
																	.dismiss();
															value = 0;
														}
														return true;
													}
												});
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
					// The options menu for voice rows offers no Edit.
					holder.more.setTag(jsonObject);
					holder.more
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									String itemValue = v.getTag()
											.toString();
									try {
										JSONObject jsonObject = new JSONObject(
												itemValue);
										final JSONArray aryS = new JSONArray();
										aryS.put(jsonObject);
										your_array_list.clear();
										// Ownership is first checked against UserId. If that key
										// is missing, the JSONException branch rebuilds the list
										// by checking CreatedById instead.
										try {
											if (appBean.userId
													.equals(aryS
															.getJSONObject(
																	0)
															.getString(
																	"UserId"))) {
												your_array_list
														.add("Reply with text");
												your_array_list
														.add("Reply with voice");
												
												your_array_list
														.add("Delete");
												your_array_list
														.add("Cancel");
											} else {
												your_array_list
														.add("Reply with text");
												your_array_list
														.add("Reply with voice");
												
												your_array_list
														.add("Cancel");
											}
										} catch (JSONException e) {
											e.printStackTrace();
											your_array_list.clear();
											try {
												if (appBean.userId
														.equals(aryS
																.getJSONObject(
																		0)
																.getString(
																		"CreatedById"))) {
													your_array_list
															.add("Reply with text");
													your_array_list
															.add("Reply with voice");
												
													your_array_list
															.add("Delete");
													your_array_list
															.add("Cancel");
												} else {
													your_array_list
															.add("Reply with text");
													your_array_list
															.add("Reply with voice");
													
													your_array_list
															.add("Cancel");
												}
											} catch (JSONException e1) {
												e1.printStackTrace();
											}

										}
										openDialog(aryS);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});

				}
				// Takes the user name from the avatar URL: the third piece after splitting on
				// dots, then the text after "userimages/". A URL with fewer pieces throws here;
				// the outer catch logs it and the avatar gets no new click listener.
				String groupName = jsonObject.getString("imgName");
				System.out.println("groupName----------->" + groupName);
				String[] separated = groupName.split("\\.");
				String useridnew1 = separated[0];
				System.out.println("useridnew1----------->" + useridnew1);
				String useridnew2 = separated[1];
				System.out.println("useridnew2----------->" + useridnew2);
				String useridnew3 = separated[2];
				System.out.println("useridnew3----------->" + useridnew3);
				String[] separated1 = useridnew3.split("userimages/");
				String useridnewupdated1 = separated1[0];
				System.out.println("useridnewupdated1----------->"
						+ useridnewupdated1);
				final String useridnewupdated2 = separated1[1];
				System.out.println("useridnewupdated2----------->"
						+ useridnewupdated2);
				holder.imgVw.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Maps the name to a user id through the contacts list before opening
						// UserInfo.
						appBean.contactDetail = getuserId(useridnewupdated2);
						Intent intent = new Intent(
								getApplicationContext(), UserInfo.class);
						startActivity(intent);
					}
				});

			} catch (Exception e) {
				// Any failure while binding is logged and the view is returned with whatever had
				// been set so far.
				e.printStackTrace();
			}

			return convertView;
		}

		/**
		 * Holds each row's child views so they are looked up only once. Which fields are filled
		 * depends on the layout: play and seek_bar only for voice rows, borderLayout only for text
		 * rows.
		 */
		class ViewHolder {
			TextView feedMsg;
			TextView ownertxt;
			ImageView imgVw;
			TextView date;
			ImageView play;
			SeekBar seek_bar;
			ImageView more;
			LinearLayout endLayout;

			LinearLayout moreimagelayout;
			LinearLayout borderLayout;
		}

	}

	/**
	 * Shows the current your_array_list as a popup menu and acts on the chosen label for the
	 * single comment in aryS.
	 */
	private void openDialog(final JSONArray aryS) {

		final Dialog dialogpopupfeed = new Dialog(DocumentComments.this);
		dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogpopupfeed.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialogpopupfeed.setContentView(R.layout.repo_multi_option);
		WindowManager.LayoutParams wmlp = dialogpopupfeed.getWindow()
				.getAttributes();
		// Slide style for the popup window.
		wmlp.windowAnimations = R.style.DialogAnimation;

		ListView menuListView = (ListView) dialogpopupfeed.getWindow()
				.findViewById(R.id.listview);
		menuListView.setBackgroundResource(R.drawable.rounded_edges_login);
		// Wraps the shared option list; the click handler below reads from the same list, so its
		// contents must not change while the popup is open.
		MyAdapterCustom adapter = new MyAdapterCustom(
				DocumentComments.this, (ArrayList) your_array_list);
		menuListView.setAdapter(adapter);
		dialogpopupfeed.show();
		adapter.getCount();
		menuListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {

						// Each branch compares the chosen label to an exact string, so the labels
						// must match those added in the row handlers.
						final String selectedFromList = (your_array_list
								.get(position));
						if (selectedFromList.equals("Cancel")) {
							dialogpopupfeed.dismiss();
						}
						if (selectedFromList.equals("Reply with text")) {
							try {
								dialogpopupfeed.dismiss();
								// For a top-level comment (level "1") the reply's parent is the
								// comment itself; for a reply it is the comment's pId. Example:
								// replying to a reply with feedId 7 and pId 3 gives dcommentId 7
								// and parent 3.
								if (aryS
										.getJSONObject(0)
										.getString("level")
										.equals("1")) {
									dcommentId = aryS
											.getJSONObject(0)
											.getString("feedId");
									appBean.parentfeedIdToreply = aryS
											.getJSONObject(0)
											.getString("feedId");
								} else {
									dcommentId = aryS
											.getJSONObject(0)
											.getString("feedId");
									appBean.parentfeedIdToreply = aryS
											.getJSONObject(0)
											.getString("pId");
								}
								Intent openWriteMsgWindow = new Intent(
										getApplicationContext(),
										TextView_Search_Myzone.class);
								appBean.classfrom = "DocumentComments";
								// Passes the commenter's avatar URL to the writing screen as the
								// "image" extra.
								openWriteMsgWindow.putExtra("image", aryS.getJSONObject(0).getString("imgName"));
								startActivity(openWriteMsgWindow);

							} catch (Exception e) {
							}
						}
						if (selectedFromList.equals("Reply with voice")) {
							try {
								dialogpopupfeed.dismiss();
								if (aryS
										.getJSONObject(0)
										.getString("level")
										.equals("1")) {
									dcommentId = aryS
											.getJSONObject(0)
											.getString("feedId");
									appBean.parentfeedIdToreply = aryS
											.getJSONObject(0)
											.getString("feedId");
								} else {
									dcommentId = aryS
											.getJSONObject(0)
											.getString("feedId");
									appBean.parentfeedIdToreply = aryS
											.getJSONObject(0)
											.getString("pId");
								}
								appBean.classfrom = "DocumentComments";
								Intent intent=new Intent(DocumentComments.this,audioRecord.class);
						        startActivity(intent);

							} catch (Exception e) {
							}
						}
						
						// Edit stores the current text and the comment's feedId (the same key on
						// both branches), then opens the writing screen in edit mode through
						// appBean.commentsselection.
						if (selectedFromList.equals("Edit")) {
							try {
								JSONObject jsonObject;
								jsonObject = aryS.getJSONObject(0);
								gdCommentsedit = jsonObject
										.getString("commentData");
								if (jsonObject.getString("level")
										.equals("1")) {
									dcommentId = jsonObject
											.getString("feedId");
								} else {
									dcommentId = jsonObject
											.getString("feedId");
								}
								dialogpopupfeed.dismiss();
								Intent openWriteMsgWindow = new Intent(
										DocumentComments.this,
										TextView_Search_Myzone.class);
								appBean.classfrom = "DocumentComments";
								appBean.commentsselection = "edit";
								startActivity(openWriteMsgWindow);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						if (selectedFromList.equals("Delete")) {
							try {
								dialogpopupfeed.dismiss();
								// Not cancellable, so the only way out is Yes or No.
								AlertDialog.Builder builder = new AlertDialog.Builder(
										DocumentComments.this);
								builder.setMessage(
										"Are you sure you want to Delete?")
										.setCancelable(false)
										.setPositiveButton("Yes",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {
														try {
															if (aryS
																	.getJSONObject(
																			0)
																	.getString(
																			"level")
																	.equals("1")) {
																// The ids are written to fields before deleteFeed
																// starts, because the task reads dcommentId when it
																// runs.
																dcommentId = aryS
																		.getJSONObject(
																				0)
																		.getString(
																				"feedId");
															} else {
																dcommentId = aryS
																		.getJSONObject(
																				0)
																		.getString(
																				"feedId");
																parentCommentId = aryS
																		.getJSONObject(
																				0)
																		.getString(
																				"pId");
															}
															if (ConnectionDetector
																	.isConnectingToInternet(getApplicationContext())) {
																new deleteFeed()
																		.execute();
															} else {
																toastProvider
																		.showShortToast(
																				DocumentComments.this,
																				"No Internet Connection");
															}
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}
												})
										.setNegativeButton(
												"No",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {
														dialog.cancel();
													}
												});
								AlertDialog alert11 = builder.create();
								alert11.show();

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}
				});

	}

	/**
	 * Builds one of three legacy managed dialogs by id and returns null for any other id.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		dialog = null;
		switch (id) {

		case replyFeedDialogID:
			dialog = new Dialog(DocumentComments.this);
			dialog.setContentView(R.layout.commentreplyfeed);
			dialog.setTitle(HTTPService.getLabel("Comments","Comments"));
			dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
			dialogTextBox.setText("");
			dialogCommentReplyButton = (Button) dialog.findViewById(R.id.dialogupdate);
			dialogCommentReplyButton.setText(HTTPService.getLabel("Save","Save"));
			dialogCommentReplyButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!dialogTextBox.getText().toString().equals("")&& dialogTextBox.getText().toString() != null) {
						// Dismissing and then removing makes the next request rebuild the dialog
						// with an empty box.
						dismissDialog(replyFeedDialogID);
						removeDialog(replyFeedDialogID);
						// replyFeed reads this field in the background, so it must be set before
						// the task starts.
						msgToSend = dialogTextBox.getText().toString();
						if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
							new replyFeed().execute();
						} else {
							toastProvider.showShortToast(DocumentComments.this,"No Internet Connection");
						}
					} else {
						toastProvider.showToast(DocumentComments.this, "Enter some text");
					}
				}
			});
			cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
			cleardialogupdate.setText(HTTPService.getLabel("Clear","Clear"));
			cleardialogupdate.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogTextBox.getText().clear();
				}
			});
			break;

		case addFeedDialogID:
			dialog = new Dialog(DocumentComments.this);
			dialog.setContentView(R.layout.commentreplyfeed);
			dialog.setTitle(HTTPService.getLabel("Comments","Comments"));
			dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
			dialogTextBox.setText("");
			dialogCommentReplyButton = (Button) dialog.findViewById(R.id.dialogupdate);
			dialogCommentReplyButton.setText(HTTPService.getLabel("Save","Save"));
			dialogCommentReplyButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!dialogTextBox.getText().toString().equals("") && dialogTextBox.getText().toString() != null) {
						dismissDialog(addFeedDialogID);
						removeDialog(addFeedDialogID);
						msgToSend = dialogTextBox.getText().toString();
						if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
							new addFeed().execute();
						} else {
							toastProvider.showShortToast(DocumentComments.this,	"No Internet Connection");
						}
					} else {
						toastProvider.showToast(DocumentComments.this, "Enter some text");
					}
				}
			});
			cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
			cleardialogupdate.setText(HTTPService.getLabel("Clear","Clear"));
			cleardialogupdate.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogTextBox.getText().clear();
				}
			});
			break;

		case editCommentsId:
			dialog = new Dialog(DocumentComments.this);
			dialog.setContentView(R.layout.renamecommentfeed);
			dialog.setTitle(HTTPService.getLabel("Edit","Edit"));
			dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
			// The edit box starts with the escaped comment text and the cursor at its end.
			dialogTextBox.setText(HTTPService.EscapeHtmlSpecialCharsJSON(gdCommentsedit));
			dialogTextBox.setSelection(HTTPService.EscapeHtmlSpecialCharsJSON(gdCommentsedit).length());
			cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
			cleardialogupdate.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogTextBox.getText().clear();
				}
			});
			// Rejects the whole inserted chunk by returning an empty string if any of its
			// characters is in the list and is not a letter or digit; returning null keeps the
			// input. Example: pasting "a#b" is dropped, while "a,b" is kept because a comma is not
			// in the list.
			alphaNumericFilter = new InputFilter() {
				@Override
				public CharSequence filter(CharSequence charsequence,
						int start, int end, Spanned spanned, int dstart,
						int dend) {
					String charExceptionsList = "!#@$`~:?<>\"/^&*(){}[]<>?|-";
					for (int i = start; i < end; i++) {
						if (!Character.isLetterOrDigit(charsequence.charAt(i))
								&& charExceptionsList.contains("" + charsequence.charAt(i))) {
							return "";
						}
					}
					return null;
				}
			};
			dialogCommentReplyButton = (Button) dialog.findViewById(R.id.dialogupdate);
			dialogCommentReplyButton.setText(HTTPService.getLabel("Save","Save"));
			dialogCommentReplyButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!dialogTextBox.getText().toString().equals("")
							&& dialogTextBox.getText().toString() != null) {
						// The new text replaces gdCommentsedit before commentsEdit starts, because
						// that task sends this field.
						gdCommentsedit = dialogTextBox.getText().toString();
						dismissDialog(editCommentsId);
						removeDialog(editCommentsId);
						new commentsEdit().execute();
					} else {
						toastProvider.showToast(DocumentComments.this,"Enter some text");
					}
				}
			});
			cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
			cleardialogupdate.setText(HTTPService.getLabel("Clear","Clear"));
			cleardialogupdate.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogTextBox.getText().clear();
				}
			});
			break;

		default:
			break;
		}

		return dialog;
	}

	private void hideKeyboard() {
		// Toggles the soft keyboard with SHOW_IMPLICIT instead of hiding it directly.
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
	}

	/**
	 * Posts a new top-level document comment for appBean.selectedFileId with feedId "0", then
	 * reloads the list.
	 */
	class addFeed extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() 
		{
			hideKeyboard();
			Loding_ProgressBar.setVisibility(View.VISIBLE);
			// Blocks touches on the whole window until onPostExecute clears the flag, so no second
			// action can start while the request runs.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		}
		@Override
		protected Void doInBackground(Void... params) 
		{
			final List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
			nvps.add(new BasicNameValuePair("act", "sendComments"));
			nvps.add(new BasicNameValuePair("userId", appBean.userId));
			nvps.add(new BasicNameValuePair("projectId", ""));
			nvps.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
			nvps.add(new BasicNameValuePair("menuTypeId",appBean.selectedFileId));
			nvps.add(new BasicNameValuePair("feedId", "0"));
			nvps.add(new BasicNameValuePair("sortType", ""));
			nvps.add(new BasicNameValuePair("limit", null));
			nvps.add(new BasicNameValuePair("index", null));
			nvps.add(new BasicNameValuePair("menuType",	"document"));
			nvps.add(new BasicNameValuePair("comments", msgToSend.toString()));
			try 
			{
				// A failed request leaves responseResult as it was; the reload that follows
				// overwrites it.
				responseResult = HTTPService.executeHttpPost(appBean.appURL, nvps,getApplicationContext());
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			Loding_ProgressBar.setVisibility(View.GONE);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			new LoadViewTask().execute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) 
		{
		}
	}

	/**
	 * Posts a reply to dcommentId, with appBean.parentfeedIdToreply as its top-level parent, then
	 * reloads the list.
	 */
	class replyFeed extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			hideKeyboard();
			Loding_ProgressBar.setVisibility(View.VISIBLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		}
		@Override
		protected Void doInBackground(Void... params) 
		{
			final List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
			nvps.add(new BasicNameValuePair("act", "subCommentReply"));
			nvps.add(new BasicNameValuePair("userId",appBean.userId.toString().trim()));
			nvps.add(new BasicNameValuePair("feedId", dcommentId));
			nvps.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
			nvps.add(new BasicNameValuePair("comment",msgToSend.toString()));
			nvps.add(new BasicNameValuePair("sortType", ""));
			nvps.add(new BasicNameValuePair("limit", null));
			nvps.add(new BasicNameValuePair("index", null));
			nvps.add(new BasicNameValuePair("menuType",	"document"));
			nvps.add(new BasicNameValuePair("menuTypeId",appBean.selectedFileId));
			nvps.add(new BasicNameValuePair("superParentId",appBean.parentfeedIdToreply));
			nvps.add(new BasicNameValuePair("companyId",appBean.userCompanyId.toString().trim()));
			try {
				responseResult = HTTPService.executeHttpPost(appBean.appURL, nvps,getApplicationContext());
			} catch (Exception e) 
			{
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			Loding_ProgressBar.setVisibility(View.GONE);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			new LoadViewTask().execute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
	}

	/**
	 * Posts the edited text for dcommentId on documentId, then reloads the list.
	 */
	class commentsEdit extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			hideKeyboard();
			Loding_ProgressBar.setVisibility(View.VISIBLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		}
		@Override
		protected Void doInBackground(Void... params) 
		{
			final List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
			nvps.add(new BasicNameValuePair("act", "updateRepoComment"));
			nvps.add(new BasicNameValuePair("userId", appBean.userId));
			nvps.add(new BasicNameValuePair("documentId", documentId));
			nvps.add(new BasicNameValuePair("comments", gdCommentsedit	.toString()));
			nvps.add(new BasicNameValuePair("commentId", dcommentId));
			nvps.add(new BasicNameValuePair("companyId",	appBean.userCompanyId));
			nvps.add(new BasicNameValuePair("projHashTagName", ""));
			try {
				responseResult = HTTPService.executeHttpPost(appBean.appURL, nvps,getApplicationContext());
			} catch (Exception e) 
			{
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			Loding_ProgressBar.setVisibility(View.GONE);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			new LoadViewTask().execute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) 
		{
		}
	
	}

	/**
	 * Posts a delete for dcommentId, then reloads the list. Unlike the other tasks, it does not
	 * toggle the keyboard.
	 */
	class deleteFeed extends AsyncTask<Void, Integer, Void> 
	{
		@Override
		protected void onPreExecute() 
		{
			Loding_ProgressBar.setVisibility(View.VISIBLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			final List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
			nvps.add(new BasicNameValuePair("act", "deletecomment"));
			nvps.add(new BasicNameValuePair("projId", appBean.feedProjectId));
			nvps.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
			nvps.add(new BasicNameValuePair("feedId", dcommentId));
			nvps.add(new BasicNameValuePair("dMenuType", "document"));
			try 
			{
				responseResult = HTTPService.executeHttpPost(appBean.appURL, nvps,getApplicationContext());
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			Loding_ProgressBar.setVisibility(View.GONE);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			new LoadViewTask().execute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) 
		{
		}
	}

	/**
	 * Fetches all comments for fileId, parses them into aryJSONStrings, attaches a new adapter and
	 * sets the list's click and long-click actions.
	 */
	private class LoadViewTask extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			Loding_ProgressBar.setVisibility(View.VISIBLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			final List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
			nvps.add(new BasicNameValuePair("act", "fetchMyZoneComments"));
			nvps.add(new BasicNameValuePair("fileId", fileId));
			nvps.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			nvps.add(new BasicNameValuePair("userId", appBean.userId));
			try {
				responseResult = HTTPService.executeHttpPost(appBean.appURL, nvps,getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Loding_ProgressBar.setVisibility(View.GONE);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			try {
				// A response that is not a JSON array ends the activity through the catch below.
				// An empty array also shows a toast.
				aryJSONStrings = new JSONArray(responseResult);
				// The header views are looked up again on every reload; the text adapter's binding
				// writes to docameowner.
				projName = (TextView) findViewById(R.id.docame);
				docameowner = (TextView) findViewById(R.id.docameowner);
				projImg = (ImageView) findViewById(R.id.docTrailImg);
				projName.setText(fileName);
				String fileExt = "";

				// The extension is whatever follows the last dot, for example "pdf" for
				// "plan.pdf". A name without a dot gives lastIndexOf -1, so the whole name is
				// used.
				if (fileType.equals("document")) {

					try {
						fileExt = fileName.substring(
								fileName.lastIndexOf(".") + 1,
								fileName.length());
						
					} catch (Exception exp) {
						fileExt = "default";
					}

					String imgName = "repo_" + fileExt;
				}
				// The header image is set to the default document icon on every reload.
				projImg.setImageResource(R.drawable.repo_default);

				try {

					// A new adapter is attached in both branches, so an empty result also clears
					// the rows shown before.
					if (aryJSONStrings.length() == 0) {
						toastProvider.showToast(DocumentComments.this,"No Comments");
						ea = new EfficientAdapter(DocumentComments.this);
						l1.setAdapter(ea);

					} else {
						ea = new EfficientAdapter(DocumentComments.this);
						l1.setAdapter(ea);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// The listener is replaced on each reload so it reads the current array.
				l1.setOnItemClickListener(null);
				l1.setOnItemClickListener(new OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						try {
							// Copies the row's text, date, author and avatar into appBean before
							// opening the full-message screen. A missing key stops the handler
							// before startActivity, and the exception is silently ignored.
							json_data = aryJSONStrings.getJSONObject(position);
							Log.e("re-comments-->", "Documents" + json_data);
							appBean.activityTaskCreationTitle = json_data.getString("commentData");
							appBean.activityFeedViewFeedDate = json_data.getString("CreatedTime");
							appBean.activityFeedViewFeedPostedBy = json_data.getString("commentedUser");
							appBean.activityFeedImgUrl = json_data.getString("imgName");
							appBean.classfrom = "fromnotification";
							Intent intent = new Intent(DocumentComments.this,activityFeedFullMsg.class);
							startActivity(intent);
							// A row whose commentType is "main" targets its own commentId; any
							// other row targets ParentcommentId.
							if (json_data.getString("commentType").equals("main")) {
								dcommentId = json_data.getString("commentId");
							} else {
								dcommentId = json_data.getString("ParentcommentId");
							}
						 } catch (Exception e) {

						}
					}
				});
				// Only the comment's owner, matched on UserId, gets the Delete/Edit choice. The
				// handler returns true in every case, so a long press never also fires the item
				// click.
				l1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> a, View v,
							int position, long id) {
						try {
							final JSONObject json_data = aryJSONStrings.getJSONObject(position);
							if (appBean.userId.equals(json_data.getString("UserId"))) {
								final CharSequence[] items = { "Delete", "Edit" };
								AlertDialog.Builder builder = new AlertDialog.Builder(DocumentComments.this);
								builder.setTitle("Options");
								builder.setItems(items,new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,	int item) 
											{
												switch (item) {
												case 0:
													try {
														AlertDialog.Builder builder = new AlertDialog.Builder( DocumentComments.this);
														builder.setMessage("Are you sure you want to Delete?").setCancelable(false)	.setPositiveButton("Yes",	new DialogInterface.OnClickListener() {
																					public void onClick(DialogInterface dialog,	int id) {
																						try {
																							// Both branches take the row's own commentId; a
																							// reply also records its ParentcommentId before
																							// deleteFeed runs.
																							if (json_data.getString("commentType").equals("main")) {
																								dcommentId = json_data.getString("commentId");
																							} else {
																								dcommentId = json_data.getString("commentId");
																								parentCommentId = json_data.getString("ParentcommentId");
																							}
																							if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
																								new deleteFeed().execute();
																							} else {
																								toastProvider.showShortToast(DocumentComments.this,"No Internet Connection");
																							}
																						} catch (JSONException e) {
																							e.printStackTrace();
																						}
																					}})
																					.setNegativeButton("No",new DialogInterface.OnClickListener() {
																								public void onClick(DialogInterface dialog,int id) {
																									dialog.cancel();
																								}});
														AlertDialog alert = builder.create();
														alert.show();

													} catch (Exception e) {
														e.printStackTrace();
													}
													break;
												case 1:
													try {
														// Edit reads the text from the "comments" key and
														// stores commentType in the static type before
														// opening the writing screen in edit mode.
														gdCommentsedit = json_data.getString("comments");
														 if (json_data.getString("commentType").equals("main")) {
															 dcommentId = json_data.getString("commentId");
														 } else {
															 dcommentId = json_data.getString("commentId");
															 parentCommentId = json_data.getString("ParentcommentId");
														}
														type = json_data.getString("commentType");
														Intent openWriteMsgWindow = new Intent(
																DocumentComments.this,
																TextView_Search_Myzone.class);
														appBean.classfrom = "DocumentComments";
														appBean.commentsselection = "edit";
														startActivity(openWriteMsgWindow);
													} catch (Exception e) {
														e.printStackTrace();
													}
													break;
													}

											}

										});
								AlertDialog alert = builder.create();
								alert.show();

							}

						} catch (Exception e) {

						}
						return true;
					};
				});

			} catch (JSONException e) {
				e.printStackTrace();
				finish();
			}

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

	}

	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int percent) {
		// Shows the buffered percentage as the seek bar's secondary progress.
		skbar.setSecondaryProgress(percent);
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		// Resets value to 0 so that the next dialog prepares a fresh source, and shows the play
		// icon again.
		this.ProgressBar.setVisibility(View.GONE);
		playin.setImageResource(R.drawable.play);
		value = 0;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		this.ProgressBar.setVisibility(View.GONE);
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.i("StreamAudioDemo", "prepare finished");
		this.ProgressBar.setVisibility(View.GONE);
		seekbarlayout.setVisibility(View.VISIBLE);
		playin.setVisibility(View.VISIBLE);
		mediaFileLengthInMilliseconds = mp.getDuration(); 
		// Playback starts as soon as preparation ends while the dialog is open, and value becomes
		// 1, which the play button's toggle relies on.
		if (!appBean.d.isShowing()) {
			return;
		}
		// A player that has just been prepared is not playing, so this branch starts it and sets
		// value to 1.
		if (!mp.isPlaying()) {
			mp.start();
			value = 1;
			playin.setImageResource(R.drawable.pause_button);
		} else {
			mp.pause();
			playin.setImageResource(R.drawable.play);
		}
		primarySeekBarProgressUpdater();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Seeking happens only while playing. Returning false lets the seek bar still handle the
		// touch and move its thumb.
		if (v.getId() == R.id.seek_bar) {
			if (mp.isPlaying()) {
				SeekBar sb = (SeekBar) v;
				// Converts the bar's 0 to 99 position into milliseconds in integer steps of one
				// hundredth of the length. Example: length 125000 and progress 40 gives 1250 times
				// 40, which is 50000 ms.
				int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100)
						* sb.getProgress();
				mp.seekTo(playPositionInMillisecconds);
			}
		}
		return false;
	}

	/**
	 * Method which updates the SeekBar primary progress by current song playing
	 * position
	 */
	private void primarySeekBarProgressUpdater() {
		// This math construction gives a percentage of "was playing"/"song length"
		skbar.setProgress((int) (((float) mp.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100));
		// Sets the bar to position divided by length, times 100; for example 30000 of 120000 ms
		// gives 25. While playing, it reposts itself one second later with the activity as token,
		// so the loop ends by itself on pause or completion.
		if (mp.isPlaying()) {
			Runnable notification = new Runnable() {
				public void run() {
					primarySeekBarProgressUpdater();
					// Refreshes the time label on each one-second tick.
					time(mp);
				}
			};
			handler.postAtTime(notification, DocumentComments.this, SystemClock.uptimeMillis() + 1000);
		}
	}

	private void time(MediaPlayer mp) {
		// The label is set twice, and the second call wins, so it shows the current position
		// followed by "s".
		long total = mp.getDuration();
		long current = mp.getCurrentPosition();
		playTime.setText("" + Utilities.milliSecondsToTimer(total));
		playTime.setText(Utilities.milliSecondsToTimer(current) + "s");
	}

	private void stopPlaying() {
		// stop throws IllegalStateException in some player states, for example on a player that
		// was never prepared; the catch only logs it.
		try {
			mp.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true, so the separator shows, when the row is the last one or the next row is a
	 * mainComment; in other words, when the row ends a conversation thread. Example: with 3 rows,
	 * position 2 is last and gives true. A JSON error also gives true.
	 */
	private boolean checkForConversationBlock(Integer position) {
		JSONObject CommentTypeJsonObject;
		Boolean checkForConversationBlock = false;
		try {
			if (aryJSONStrings.length() == position + 1) {
				checkForConversationBlock = true;
			} else {
				CommentTypeJsonObject = aryJSONStrings.getJSONObject(position + 1);
				if (CommentTypeJsonObject.getString("commentType").equals("mainComment")) {
					checkForConversationBlock = true;
				} else {
					checkForConversationBlock = false;
				}
			}
		} catch (JSONException e) {
			checkForConversationBlock = true;
			e.printStackTrace();
		}

		return checkForConversationBlock;
	}

	private String getuserId(String name) {
		// Scans the contacts for the first entry whose firstName equals the name and returns its
		// userId. With no match, or if contactsinfo is empty, the name itself is returned
		// unchanged.
		for (int i = 0; i < appBean.contactsinfo.length(); i++) {
			try {
				if (name.equals(appBean.contactsinfo.getJSONObject(i)
						.getString("firstName"))) {
					name = appBean.contactsinfo.getJSONObject(i).getString(
							"userId");
					break;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return name;
	}

	/**
	 * Required by OnClickListener; it only receives play-button clicks until the dialog replaces
	 * that listener with its own toggle.
	 */
	@Override
	public void onClick(View arg0) 
	{
	}


}
