/*
 * Shows the comment thread for one project item and lets the user add, reply to, edit, delete and
 * play comments. LoadViewTask fetches the thread through Retrofit into aryJSONStrings, and
 * EfficientAdapter renders each row with one of four layouts, chosen by comment type and nesting
 * level. Row menus and dialogs copy ids from the tapped row into static appBean fields. Those
 * fields are then read by the posting AsyncTasks, by deleteFeed, or by other screens, and each
 * finished request runs LoadViewTask again. Voice rows share a single MediaPlayer, with playback
 * state kept in value and a handler that refreshes the seek bar once a second.
 */
package com.synonex.Copy_Move;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.Delegate.Api;
import com.synonex.Delegate.App_url;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.Fcm.service.SynonexFirebaseMessagingService;
import com.synonex.Ideas;
import com.synonex.MyAdapterCustom;
import com.synonex.PlaceholderFragment;
import com.synonex.R;
import com.synonex.activityFeedFullMsg;
import com.synonex.appBean;
import com.synonex.audioRecord;
import com.synonex.checkinternet.CircleTransform;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.checkinternet.TextView_Search;
import com.synonex.checkinternet.TextView_Search_Myzone;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.synonex.services.Utilities;
import com.synonex.services.toastProvider;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("SdCardPath")
public class Comment_Zone extends Activity implements
		MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnCompletionListener, View.OnTouchListener,
		View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Static so that it can be set without an instance; LoadViewTask shows it as the header,
     * cutting a title longer than 60 characters to its first 50 plus "...".
     */
    public static String ideaTitle = "";
    /**
     * Holds the text of the comment being edited. openDialog and the long-click menu fill it from
     * the row, the edit dialog prefills its box from it, and Save overwrites it with the typed
     * text that commentsEdit then sends.
     */
    public static String iCommentsedit = "";
	/**
	 * Runs on every resume, so connectivity changes reach onNetworkConnectionChanged whenever this
	 * screen is in front.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);
	}

	@Override
	protected void onDestroy() {
		// Pending seek-bar updates are removed before the player is released, because a queued
		// runnable would otherwise call getCurrentPosition on a released player.
		handler.removeCallbacksAndMessages(null);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Takes one snapshot of connectivity at startup and lets ConnectionDetector decide whether to
	 * show its server dialog; later changes arrive through onNetworkConnectionChanged.
	 */
	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, this);
	}

	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, this);
	}
	TextView docameowner;
	/**
	 * Dialog ids handled by onCreateDialog and passed again to dismissDialog and removeDialog: 0
	 * replies to a comment, 1 adds a top-level comment, 2 edits a comment.
	 */
	final int replyFeedDialogID = 0;
	final int addFeedDialogID = 1;
	final int editCommentsId = 2;
	EditText dialogTextBox;
	String type = "";
	CustomImageView dialogImg;
	SeekBar skbar;
	Button dialogCommentReplyButton, cleardialogupdate;
	ProgressBar ProgressBar;
	TextView projName;
	LinearLayout seekbarlayout;
	ImageView back_img;
	TextView playTime;
	ImageView playin;
	/**
	 * Text typed in the add or reply dialog, read later by addFeed or replyFeed on their
	 * background thread.
	 */
	String msgToSend = "";
	CustomImageView projImg;
	InputFilter alphaNumericFilter;

	Api api;

	private ProgressDialog progressDialog;
	EfficientAdapter adapter;
	/**
	 * The list model, replaced as a whole on each successful load. The adapter,
	 * checkForConversationBlock and every click listener index into it by list position, so it
	 * stays null until the first load succeeds.
	 */
	JSONArray aryJSONStrings;
	int notification_id;
	/**
	 * Raw result of the last AsyncTask post; the tasks treat a null result as a failed request.
	 */
	String responseResult = "", mFileName = null;
	ListView listView;
	Dialog dialog = null;
	Boolean flag = true ;
	/**
	 * One player shared by every voice row; opening a voice comment releases the previous player
	 * and creates a new one.
	 */
	MediaPlayer mediaPlayer ;
	/**
	 * Main-thread handler that runs the one-second seek-bar loop; all of its callbacks are cleared
	 * before a new player is created and in onDestroy.
	 */
	Handler handler = new Handler();
	/**
	 * Duration taken in onPrepared; it is the divisor for the progress percentage and the base for
	 * the seek position in onTouch.
	 */
	int mediaFileLengthInMilliseconds;
	int progressBarStatus = 0;
	/**
	 * Labels for the option popup, rebuilt on each tap of a row's more button. openDialog compares
	 * the clicked label as a string, so labels added here must match its branches exactly.
	 */
	List<String> your_array_list ;
	private FloatingActionButton fabRecord, fabWrite;
	ImageView gallary_record;
	private FloatingActionMenu famMenu;
	ImageView commentButton;
	LinearLayout linearLayout2;

	/**
	 * Kept as a field, so getItemViewType returns the previous result when a row's type is not
	 * matched or its JSON throws; it starts at 0.
	 */
	int viewType=0;
    /**
     * Playback state of the audio dialog: 0 means nothing is prepared, 1 playing, 2 paused.
     * onPrepared sets 1, the play button switches between 1 and 2, and completion, cancel and back
     * reset it to 0.
     */
    int value =0;

	/**
	 * Builds one of three dialogs on the same text-box pattern. Each case reassigns the shared
	 * dialogTextBox and button fields, so those fields always point at the most recently created
	 * dialog. An unknown id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case replyFeedDialogID:
			dialog = new Dialog(this);
			dialog.setContentView(R.layout.commentreplyfeed);
			dialog.setTitle(HTTPService.getLabel("Comments", "Comments"));
			dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
			dialogTextBox.setText("");
			dialogCommentReplyButton = (Button) dialog
					.findViewById(R.id.dialogupdate);
			dialogCommentReplyButton.setText(HTTPService.getLabel("Save", "Save"));
			dialogCommentReplyButton
					.setOnClickListener(new View.OnClickListener() {
						@SuppressLint("DefaultLocale")
						public void onClick(View v) {
							// Only an empty box is rejected before closing. Whitespace-only text
							// passes here, closes the dialog and then fails the trim check below,
							// so it is dropped with a toast and never sent.
							if (dialogTextBox.getText().toString().equals("")
									|| dialogTextBox.getText().toString() == null) {
								toastProvider.showToast(Comment_Zone.this,
										"Enter some text");
							} else {
								dismissDialog(replyFeedDialogID);
								// removeDialog discards the cached instance, so the next
								// showDialog for this id calls onCreateDialog again and starts
								// with an empty box.
								removeDialog(replyFeedDialogID);
								msgToSend = dialogTextBox.getText()
										.toString();
								if (msgToSend.trim().equals("")) {
									toastProvider.showToast(
											Comment_Zone.this,
											"Enter some Text");
								} else {
									// Connectivity is checked just before the request starts; when
									// offline, the typed text is discarded after the toast.
									if (ConnectionDetector
											.isConnectingToInternet(getApplicationContext())) {
										new replyFeed().execute();
									} else {
										toastProvider.showShortToast(
												Comment_Zone.this,
												"No Internet Connection");
									}
								}
							}
						}
					});

			cleardialogupdate = (Button) dialog
					.findViewById(R.id.cleardialogupdate);
			cleardialogupdate.setText(HTTPService.getLabel("Clear", "Clear"));
			cleardialogupdate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogTextBox.getText().clear();

				}
			});
			break;

		// Same flow as the reply case, but it runs addFeed, which posts a top-level comment, and
		// the empty-text message comes from HTTPService.getCustomAlert.
		case addFeedDialogID:
			dialog = new Dialog(this);
			dialog.setContentView(R.layout.commentreplyfeed);
			dialog.setTitle(HTTPService.getLabel("Comments", "Comments"));
			dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
			dialogTextBox.setText("");
			dialogCommentReplyButton = (Button) dialog
					.findViewById(R.id.dialogupdate);
			dialogCommentReplyButton.setText(HTTPService.getLabel("Save", "Save"));

			cleardialogupdate = (Button) dialog
					.findViewById(R.id.cleardialogupdate);
			cleardialogupdate.setText(HTTPService.getLabel("Clear", "Clear"));
			cleardialogupdate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogTextBox.getText().clear();

				}
			});
			dialogCommentReplyButton
					.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							if (dialogTextBox.getText().toString().equals("")
									|| dialogTextBox.getText().toString() == null) {
								toastProvider.showToast(
										Comment_Zone.this,
										HTTPService.getCustomAlert("Alert_comment",
												"Please enter the comments!"));
							} else {
								dismissDialog(addFeedDialogID);
								removeDialog(addFeedDialogID);
								msgToSend = dialogTextBox.getText()
										.toString();
								if (msgToSend.trim().equals("")) {
									toastProvider.showToast(
											Comment_Zone.this,
											HTTPService.getCustomAlert("Alert_comment",
													"Please enter the comments!"));
								} else {
									if (ConnectionDetector
											.isConnectingToInternet(getApplicationContext())) {
										new addFeed().execute();
									} else {
										toastProvider.showShortToast(
												Comment_Zone.this,
												"No Internet Connection");
									}
								}
							}
						}
					});
			break;

		case editCommentsId:
			dialog = new Dialog(this);
			dialog.setContentView(R.layout.renamecommentfeed);
			dialog.setTitle("Edit Comment");
			dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
			// Prefills the box with the stored comment and, below, puts the cursor after its last
			// character by using the length of the same escaped string.
			dialogTextBox
					.setText(HTTPService.EscapeHtmlSpecialCharsJSON(iCommentsedit));
			dialogTextBox.setSelection(HTTPService.EscapeHtmlSpecialCharsJSON(
					iCommentsedit).length());

			cleardialogupdate = (Button) dialog
					.findViewById(R.id.cleardialogupdate);
			cleardialogupdate.setText(HTTPService.getLabel("Clear", "Clear"));
			cleardialogupdate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogTextBox.getText().clear();

				}
			});
			// A filter that returns "" drops the whole inserted chunk, and null keeps it. Pasting
			// "ab#c" is therefore refused entirely because '#' is in the list, while "abc" is
			// accepted unchanged.
			alphaNumericFilter = new InputFilter() {       // rejects input containing the listed special characters
				@Override
				public CharSequence filter(CharSequence source, int start,
										   int end, Spanned dest, int dstart, int dend) {
					for (int i = start; i < end; i++) {
						if (!Character.isLetterOrDigit(source.charAt(i))
								&& "!#@$`~:?<>\"/^&*(){}[]<>?|-"
								.contains(""
										+ source.charAt(i)))
						{

							return "";
						}
					}
					return null;
				}
			};

			dialogCommentReplyButton = (Button) dialog
					.findViewById(R.id.dialogupdate);
			dialogCommentReplyButton.setText(HTTPService.getLabel("Save", "Save"));
			dialogCommentReplyButton
					.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							if (dialogTextBox.getText().toString().equals("")
									|| dialogTextBox.getText().toString() == null) {
								toastProvider.showToast(Comment_Zone.this,
										"Enter some text");
							} else {
								// The edited text goes into the static iCommentsedit before the
								// dialog closes, because commentsEdit reads it from there. Unlike
								// the add and reply dialogs, whitespace-only text is not trimmed
								// away here.
								iCommentsedit = dialogTextBox.getText()
										.toString();
								dismissDialog(editCommentsId);
								removeDialog(editCommentsId);
								new commentsEdit().execute();
							}
						}
					});
			cleardialogupdate = (Button) dialog
					.findViewById(R.id.cleardialogupdate);
			cleardialogupdate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogTextBox.getText().clear();

				}
			});
			break;
		default:
			dialog = null;
		}

		return dialog;
	}

	/**
	 * The call order matters. initViews must find the FAB views before settingsForFAB uses them,
	 * and knowBundle must set appBean.menuTypeId and feedProjectId before the first load reads
	 * them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activityfeed);
		initViews();
		knowBundle();
		settingsForFAB();
		checkConnection();

		// api is assigned before anAPiCall because LoadViewTask builds its request from it.
		api = App_url.getAPIService();

		anAPiCall();
		back_img = (ImageView) findViewById(R.id.back_img);
		back_img.setVisibility(View.GONE);
		back_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Marks the comment zone as needing a refresh for whatever reads
				// appBean.commentzoneRefresh.
				appBean.commentzoneRefresh = true;
				
				// When the screen was reached from a push notification, it opens
				// PlaceholderFragment instead of finishing, and clears the flag first so later
				// back presses simply finish.
				if(appBean.pudhnotificationback==true){
					appBean.pudhnotificationback=false;
					Intent intent=new Intent(getApplicationContext(), PlaceholderFragment.class );
					startActivity(intent);
				}else{
					finish();
				}
			}
		});
	}

	/**
	 * Both FAB buttons share one listener that switches on view id. Toggling the menu makes its
	 * layout fill the parent while open and wrap content when closed, showing or hiding the two
	 * buttons with it.
	 */
	private void settingsForFAB() {
		fabWrite.setOnClickListener(onButtonClick());
		fabRecord.setOnClickListener(onButtonClick());

		// The cast needs famMenu to sit in a RelativeLayout; the same params object is then
		// changed on each toggle and set again.
		final ViewGroup.LayoutParams layoutparams = (RelativeLayout.LayoutParams) famMenu.getLayoutParams();
		famMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
			@Override
			public void onMenuToggle(boolean opened) {
				if (opened) {
					layoutparams.width = FrameLayout.LayoutParams.FILL_PARENT;
					layoutparams.height = FrameLayout.LayoutParams.FILL_PARENT;
					famMenu.setLayoutParams(layoutparams);
					fabWrite.setVisibility(View.VISIBLE);
					fabRecord.setVisibility(View.VISIBLE);

				} else {
					layoutparams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
					layoutparams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
					famMenu.setLayoutParams(layoutparams);
					fabWrite.setVisibility(View.GONE);
					fabRecord.setVisibility(View.GONE);
				}

			}
		});

		// A tap on the expanded menu's own area closes it.
		famMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (famMenu.isOpened()) {
					famMenu.close(true);
				}
			}
		});
	}

	/**
	 * Dispatches on view id. The view with id fab1, held in fabWrite, opens audio recording, and
	 * fab2 opens the text entry screen.
	 */
	private View.OnClickListener onButtonClick() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.fab1:
						appBean.classfrom = "Comment_Zone";
						// feedId "0" is the same value addFeed sends for a top-level comment, so
						// the recording is not tied to an existing comment.
						appBean.feedId = "0";
						Intent intent = new Intent(Comment_Zone.this,
								audioRecord.class);
						startActivity(intent);
						break;

					case R.id.fab2:
						fabWrite.setVisibility(View.VISIBLE);
						appBean.mainfeeds = true;
						Intent i = new Intent(getApplicationContext(),
								TextView_Search_Myzone.class);
						appBean.classfrom = "Comment_Zone";
						startActivity(i);
						break;

					default:
						break;
				}
				// The menu closes after any button press, including ids that match no case.
				famMenu.close(true);
			}
		};
	}

	private void initViews() {
		gallary_record = (ImageView) findViewById(R.id.gallary_record);
		gallary_record.setVisibility(View.GONE);
		back_img = (ImageView) findViewById(R.id.back_img);
		back_img.setVisibility(View.GONE);

		fabWrite = (FloatingActionButton) findViewById(R.id.fab1);
		fabRecord = (FloatingActionButton) findViewById(R.id.fab2);
		famMenu = (FloatingActionMenu) findViewById(R.id.fab_menu);

		linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
		linearLayout2.setVisibility(View.GONE);
		
		projName = (TextView) findViewById(R.id.docame);
		projImg = (CustomImageView) findViewById(R.id.docTrailImg);
		docameowner = (TextView) findViewById(R.id.docameowner);

		listView = (ListView) findViewById(R.id.activityFeedList);

		// Created once and reused for every option popup; each more-button tap clears and refills
		// it.
		your_array_list = new ArrayList<String>();

	}
		/**
		 * Loads only when a connection is present; otherwise it shows a toast and leaves the list
		 * empty.
		 */
		private void anAPiCall() {
		if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
			LoadViewTask();
		} else {
			toastProvider.showShortToast(Comment_Zone.this,
					"No Internet Connection");

		}
	}
	
	/**
	 * Intent extras supply the task and project ids. A "toClass" extra marks a launch from a
	 * notification: the ids are then taken from appBean.tasks_id and notiProjectId, and that
	 * notification is cancelled. Without extras, appBean keeps whatever ids it already had.
	 */
	private void knowBundle() {
		Bundle b = getIntent().getExtras();
		if (b != null) {
			appBean.menuTypeId = b.getString("taskId");
			appBean.feedProjectId =  b.getString("projId");

			String ss = b.getString("toClass");
			if(ss!=null)
			{
				// getInt returns 0 when the extra is absent, so cancel would target notification
				// id 0.
				notification_id = b.getInt("notification_id");
				appBean.menuTypeId = appBean.tasks_id;
				appBean.feedProjectId = appBean.notiProjectId;
				if (SynonexFirebaseMessagingService.notificationManager != null) {
					SynonexFirebaseMessagingService.notificationManager.cancel(notification_id);
				}
			}
		}
	}


	@Override
	protected void onNewIntent(Intent data) {
		super.onNewIntent(data);
		appBean.feedProjectId = appBean.notiProjectId; 
		appBean.menuTypeId = appBean.tasks_id;
		
		Bundle b = data.getExtras();
		notification_id = b.getInt("notification_id");
		if (SynonexFirebaseMessagingService.notificationManager != null) {
			SynonexFirebaseMessagingService.notificationManager.cancel(notification_id);
		}

			LoadViewTask();
	}

	/**
	 * jsonArray always holds one element, the tapped row wrapped by getView, so every branch reads
	 * element 0. The popup is stored in the static appBean.dialogpopup, and each branch dismisses
	 * it itself.
	 */
	private void openDialog(final JSONArray jsonArray) {
		appBean.dialogpopup = new Dialog(this);
		appBean.dialogpopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
		appBean.dialogpopup.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		appBean.dialogpopup.setContentView(R.layout.repo_multi_option);
		appBean.dialogpopup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

		ListView lv = (ListView) appBean.dialogpopup.getWindow().findViewById(
				R.id.listview);
		lv.setBackgroundResource(R.drawable.rounded_edges_login);
		MyAdapterCustom mAdapter = new MyAdapterCustom(this,(ArrayList<String>) your_array_list);
		lv.setAdapter(mAdapter);
		appBean.dialogpopup.show();
		mAdapter.getCount();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v,
					final int position, long id) {
				String selection = your_array_list.get(position);
				if (selection.equals("Cancel")) {
					appBean.dialogpopup.dismiss();
				} else if (selection.equals("Reply with text")) {
					// Reply ids depend on level. A level "1" row is its own thread parent; any
					// other level replies under its pId. For example, a level 2 row with feedId 42
					// and pId 7 gives feedId 42 and parentfeedIdToreply 7. Any JSON error is
					// ignored, so earlier appBean values stay in place.
					try {
						appBean.menuTypeId = jsonArray.getJSONObject(0)
								.getString("menuTypeId");
						appBean.feedProjectId = jsonArray.getJSONObject(0)
								.getString("projId");
						if (jsonArray.getJSONObject(0).getString("level")
								.equals("1")) {
							appBean.feedId = jsonArray.getJSONObject(0)
									.getString("feedId");
							appBean.parentfeedIdToreply = jsonArray
									.getJSONObject(0).getString("feedId");
						} else {
							appBean.feedId = jsonArray.getJSONObject(0)
									.getString("feedId");
							appBean.parentfeedIdToreply = jsonArray
									.getJSONObject(0).getString("pId");

						}
					} catch (Exception e) {

					}
					Intent intent = new Intent(Comment_Zone.this,
							TextView_Search_Myzone.class);
					appBean.classfrom = "Comment_Zone";
					try {
						intent.putExtra("image", jsonArray.getJSONObject(0)
								.getString("imgName"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					startActivity(intent);
					appBean.dialogpopup.dismiss();

				} else if (selection.equals("Reply with voice")) {
					// Same parent choice as the text reply, but feedProjectId is left as it was,
					// and JSON errors are only logged.
					appBean.classfrom = "Comment_Zone"; 
					try {
						appBean.menuTypeId = jsonArray.getJSONObject(0)
								.getString("menuTypeId");
						if (jsonArray.getJSONObject(0).getString("level")
								.equals("1")) {
							appBean.feedId = jsonArray.getJSONObject(0)
									.getString("feedId");
							appBean.parentfeedIdToreply = jsonArray
									.getJSONObject(0).getString("feedId");

						} else {
							appBean.feedId = jsonArray.getJSONObject(0)
									.getString("feedId");
							appBean.parentfeedIdToreply = jsonArray
									.getJSONObject(0).getString("pId");

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Intent intent = new Intent(Comment_Zone.this,
							audioRecord.class);
					startActivity(intent);
					appBean.dialogpopup.dismiss();
				} else if (selection.equals("Delete")) {
					// The option popup closes before confirmation. The row's ids are copied into
					// appBean only when Yes is pressed, so No leaves them unchanged.
					appBean.dialogpopup.dismiss();
					try {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								Comment_Zone.this);
						builder.setMessage("Are you sure you want to Delete?")
								.setCancelable(false)
								.setPositiveButton(
										"Yes",
										new DialogInterface.OnClickListener() {
											public void onClick(
													@SuppressWarnings("unused") DialogInterface dialog,
													@SuppressWarnings("unused") int id) {
												try {
													appBean.feedId = jsonArray
															.getJSONObject(0)
															.getString("feedId");
													appBean.menuTypeId = jsonArray
															.getJSONObject(0)
															.getString(
																	"menuTypeId");
													appBean.feedProjectId = jsonArray
															.getJSONObject(0)
															.getString(
																	"projId");
													if (ConnectionDetector
															.isConnectingToInternet(getApplicationContext())) {
														deleteFeed();
													} else {
														toastProvider
																.showShortToast(
																		Comment_Zone.this,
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
													@SuppressWarnings("unused") int id) {
												dialog.cancel();
											}
										});
						AlertDialog alert = builder.create();
						alert.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				else if (selection.equals("Edit")) {
					// Whatever its level, the row's own feedId is used. The comment text goes into
					// iCommentsedit and commentsselection becomes "edit" before
					// TextView_Search_Myzone starts.
					appBean.dialogpopup.dismiss();
					try {
						appBean.feedProjectId = jsonArray.getJSONObject(0)
								.getString("projId");
						iCommentsedit = jsonArray.getJSONObject(0).getString(
								"commentData");
						appBean.menuTypeId = jsonArray.getJSONObject(0)
								.getString("menuTypeId");

						if (jsonArray.getJSONObject(0).getString("level")
								.trim().equals("1")) {
							appBean.feedId = jsonArray.getJSONObject(0)
									.getString("feedId");

						} else {

							appBean.feedId = jsonArray.getJSONObject(0)
									.getString("feedId");
						}
						Intent intent = new Intent(Comment_Zone.this,
								TextView_Search_Myzone.class);
						appBean.classfrom = "Comment_Zone";
						appBean.commentsselection = "edit";
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		});
	}

	/**
	 * Returns true when the row at currentPos ends a block, meaning it is the last row or the next
	 * row is a "mainComment". For types main, sub, sub, main, positions 0 and 1 give false and
	 * positions 2 and 3 give true. The length check runs first, so the last row never reads past
	 * the end. A JSON error also yields true, which shows the splitter.
	 */
	private Boolean checkForConversationBlock(Integer currentPos) {
		Boolean val = false;
		try {
			if (aryJSONStrings.length() == (currentPos + 1) || aryJSONStrings
					.getJSONObject(currentPos + 1).getString("commentType")
					.equals("mainComment")) {
				val = true;
			} else {
				val = false;
			}
		} catch (JSONException e) {
			val = true;
			e.printStackTrace();
		}
		return val;
	}

	/**
	 * A stateless view over aryJSONStrings; LoadViewTask creates a new instance after each load
	 * instead of notifying an old one.
	 */
	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * Requires aryJSONStrings to be set, which happens only after a successful load.
		 */
		public int getCount() {
			return aryJSONStrings.length();
		}

		/**
		 * Returns the position rather than the row, so click handlers read the row from
		 * aryJSONStrings themselves.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Four layouts, matching the values 0 to 3 that getItemViewType can return.
			return 4;
		}

		@Override
		public int getItemViewType(int position) {
			// Maps a row to its layout: text or file at level "1" gives 1, at any other level 0;
			// voice at level "1" gives 2, otherwise 3. Any other feed type or a JSON error falls
			// through to the previous viewType.
			try {
				JSONObject json_data = aryJSONStrings.getJSONObject(position);
				if (json_data.getString("activityfeed_type").equals("text")) {

					if (json_data.getString("level").equals("1")) {
						viewType = 1;
					} else {
						viewType = 0;
					}
				} else if (json_data.getString("activityfeed_type").equals("voice")) {
					if (json_data.getString("level").equals("1")) {
						viewType = 2;
					} else {
						viewType = 3;
					}
				}
				else if (json_data.getString("activityfeed_type").equals("file")) {
					if (json_data.getString("level").equals("1")) {
						viewType = 1;
					} else {
						viewType = 0;
					}
				}
			} catch (JSONException e) {

			}
			return viewType;
		}

		/**
		 * A new view is inflated for its type and its child views are cached in a ViewHolder tag.
		 * A recycled view already has the right layout, because ListView only passes back a view
		 * of the same type. The binding after the if-else runs for both new and recycled views.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				System.out.println("getItemViewTyp--<"+(getItemViewType(position)));
				switch (getItemViewType(position)) {

				case 0:
					convertView = mInflater.inflate(R.layout.comment_sub_layout, null);
					holder.imgVw = (ImageView) convertView.findViewById(R.id.mainFeedItemImgView);
					holder.feedMsg = (TextView) convertView.findViewById(R.id.mainFeedItemWebView);
					holder.ownertxt = (TextView) convertView.findViewById(R.id.time);
					holder.more = (ImageView) convertView.findViewById(R.id.moreProject);
					holder.borderLayout = (LinearLayout) convertView.findViewById(R.id.borderLayoutlinearmain);
					holder.subFeedborderLayoutmain = (LinearLayout) convertView.findViewById(R.id.splitter);
					if (checkForConversationBlock(position)) {
						holder.subFeedborderLayoutmain.setVisibility(View.VISIBLE);
					} else {
						holder.subFeedborderLayoutmain.setVisibility(View.GONE);
					}
					break;

				case 1:

					convertView = mInflater.inflate(R.layout.comment_layout,null);
					holder.imgVw = (ImageView) convertView.findViewById(R.id.subFeedItemImgView);
					holder.feedMsg = (TextView) convertView.findViewById(R.id.subFeedItemWebView);
					holder.ownertxt = (TextView) convertView.findViewById(R.id.subtime);
					holder.more = (ImageView) convertView.findViewById(R.id.moreProject);
					holder.borderLayout = (LinearLayout) convertView.findViewById(R.id.borderLayoutlinearsub);
					holder.subFeedborderLayoutmain = (LinearLayout) convertView.findViewById(R.id.splitter);
					if (checkForConversationBlock(position)) {
						holder.subFeedborderLayoutmain.setVisibility(View.VISIBLE);
					} else {
						holder.subFeedborderLayoutmain.setVisibility(View.GONE);
					}

					break;

				case 2:
					convertView = mInflater.inflate(R.layout.audio_comment_layout, null);
					holder.feedMsg = (TextView) convertView.findViewById(R.id.commentedby);
					holder.date = (TextView) convertView.findViewById(R.id.audiotime);
					holder.imgVw = (ImageView) convertView.findViewById(R.id.usrimg);
					holder.play = (ImageView) convertView.findViewById(R.id.play);
					holder.seek_bar = (SeekBar) convertView.findViewById(R.id.seek_bar);
					holder.ownertxt = (TextView) convertView.findViewById(R.id.subownertxt);
					holder.more = (ImageView) convertView.findViewById(R.id.moreProject);
					holder.moreimagelayout = (LinearLayout) convertView.findViewById(R.id.moreimagelayout);
					holder.subFeedborderLayoutmain = (LinearLayout) convertView.findViewById(R.id.splitter);
					holder.RelativeLayout1 = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout13);
                    
					if (checkForConversationBlock(position)) {
						holder.subFeedborderLayoutmain.setVisibility(View.VISIBLE);
					} else {
						holder.subFeedborderLayoutmain.setVisibility(View.GONE);

					}
					break;

				case 3:
					convertView = mInflater.inflate(R.layout.audio_sub_comment_layout, null);
					holder.feedMsg = (TextView) convertView.findViewById(R.id.commentedby);
					holder.date = (TextView) convertView.findViewById(R.id.audiotime);
					holder.imgVw = (ImageView) convertView.findViewById(R.id.usrimg);
					holder.play = (ImageView) convertView.findViewById(R.id.play);
					holder.seek_bar = (SeekBar) convertView.findViewById(R.id.seek_bar);
					holder.ownertxt = (TextView) convertView.findViewById(R.id.subownertxt);
					holder.more = (ImageView) convertView.findViewById(R.id.moreProject);
					holder.moreimagelayout = (LinearLayout) convertView.findViewById(R.id.moreimagelayout);
					holder.subFeedborderLayoutmain = (LinearLayout) convertView.findViewById(R.id.splitter);
					holder.RelativeLayout1 = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout14);
					// For this type the splitter is not set during inflation; the binding step
					// below sets it for every type.
					checkForConversationBlock(position);
					break;
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				JSONObject json_data = aryJSONStrings.getJSONObject(position);

				// Applied on every bind, because a recycled view may come from a row in a
				// different place within its block.
				if (checkForConversationBlock(position)) {
					holder.subFeedborderLayoutmain.setVisibility(View.VISIBLE);
				} else {
						holder.subFeedborderLayoutmain.setVisibility(View.GONE);
				}
				if (json_data.getString("activityfeed_type").equals("voice")) {

					flag = false ;
					// The message view's id becomes the numeric feedId. A non-numeric feedId
					// throws NumberFormatException, which the outer catch logs, leaving the rest
					// of the row unbound.
					holder.feedMsg.setId(Integer.valueOf(json_data
							.getString("feedId")));
					holder.feedMsg.setText(json_data
							.getString("commentedUser")
							+ "  "
							+ json_data.getString("CreatedTime"));
					Glide.with(getApplicationContext())
							.load(json_data.getString("imgName"))
							.thumbnail(0.5f)
							.crossFade()
							.placeholder(R.drawable.defaultuserimage)
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.transform(new CircleTransform(Comment_Zone.this))
							.into(holder. imgVw);
					// The row's JSON is kept as the tag. The click handler parses its string form
					// into a new object and wraps it in a one-element array for openDialog.
					holder.more.setTag(json_data);
					holder.more.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String des1 = v.getTag().toString();
							JSONObject jsonObj;
							try {
								jsonObj = new JSONObject(des1);
								JSONArray jsonArray = new JSONArray();
								jsonArray.put(jsonObj);
								System.out.println("jsonarray--"+ jsonArray);
								// Voice rows offer Delete only to the owner and never offer Edit.
								// Ownership is checked against "UserId", and when that key is
								// missing the check falls back to "CreatedById".
								your_array_list.clear();
								try {

									if (appBean.userId.equals(jsonArray
											.getJSONObject(0).getString(
													"UserId"))) {
										your_array_list.add("Reply with text");
										your_array_list.add("Reply with voice");
										your_array_list.add("Delete");
										your_array_list.add("Cancel");
									} else {
										your_array_list.add("Reply with text");
										your_array_list.add("Reply with voice");
										your_array_list.add("Cancel");
									}

								} catch (JSONException e) {
									e.printStackTrace();
									your_array_list.clear();
									try {
										if (appBean.userId
												.equals(jsonArray
														.getJSONObject(0)
														.getString(
																"CreatedById"))) {
											your_array_list
													.add("Reply with text");
											your_array_list
													.add("Reply with voice");
											your_array_list.add("Delete");
											your_array_list.add("Cancel");
										} else {
											your_array_list
													.add("Reply with text");
											your_array_list
													.add("Reply with voice");
											your_array_list.add("Cancel");
										}
									} catch (JSONException e1) {
										e1.printStackTrace();
									}

								}
								openDialog(jsonArray);

							} catch (JSONException e) {

								e.printStackTrace();
							}

						}
					});

					// Each tap builds a new audio dialog and a new MediaPlayer. The previous
					// player is released and its handler callbacks removed first, so the old
					// update loop cannot reach the released player.
					holder.play.setTag(json_data);
					holder.play.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String des1 = v.getTag().toString();
							JSONObject jsonObj;
							try {
								progressBarStatus = 0;
								jsonObj = new JSONObject(des1);
								JSONArray jsonArray = new JSONArray();
								jsonArray.put(jsonObj);

								mFileName = jsonArray.getJSONObject(0)
										.getString("filePath").toString().trim();
								appBean.d = new Dialog(Comment_Zone.this);
								appBean.d.requestWindowFeature(Window.FEATURE_NO_TITLE);
								appBean.d.setContentView(R.layout.audiodialognew);
								playin 					= (ImageView) appBean.d.findViewById(R.id.play);
								ProgressBar 			= (ProgressBar) appBean.d.findViewById(R.id.ProgressBar);
								seekbarlayout 			= (LinearLayout) appBean.d.findViewById(R.id.seekbarlayout);
								ProgressBar.setVisibility(View.GONE);
								skbar 					= (SeekBar) appBean.d.findViewById(R.id.seek_bar);
								dialogImg 				= (CustomImageView) appBean.d.findViewById(R.id.usrimgaudio);
								if (mediaPlayer != null) {
									handler.removeCallbacksAndMessages(null);
									mediaPlayer.release();
								}
								mediaPlayer 			= new MediaPlayer( );

								mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
								mediaPlayer.setOnPreparedListener(Comment_Zone.this);
								mediaPlayer.setOnErrorListener(Comment_Zone.this);
								mediaPlayer.setOnCompletionListener(Comment_Zone.this);
								// The updater computes a percentage from 0 to 100; a value of 100
								// at the end shows as 99 because SeekBar clamps progress to its
								// max.
								skbar.setMax(99);
								skbar.setOnTouchListener(Comment_Zone.this);
								// This listener is replaced further down by the play and pause
								// toggle.
								playin.setOnClickListener(Comment_Zone.this);
								TextView usernameView 	= (TextView) appBean.d.findViewById(R.id.username);
								Glide.with(getApplicationContext())
										.load(jsonArray.getJSONObject(0)
												.getString("imgName"))
										.thumbnail(0.5f)
										.crossFade()
										.placeholder(
												R.drawable.defaultuserimage)
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.into(dialogImg);

								playTime 		= (TextView) appBean.d.findViewById(R.id.audiotime);
								usernameView.setText(jsonArray.getJSONObject(0).getString("commentedUser")+ "  "+ jsonArray.getJSONObject(0).getString("CreatedTime"));
								appBean.d.setCanceledOnTouchOutside(false);
								appBean.d.show();
								// With value 0 nothing is prepared yet. The spinner is shown and
								// the controls hidden while prepareAsync loads filePath, and
								// onPrepared swaps them back. If setDataSource fails, the error is
								// only logged and the spinner stays visible.
								if(value==0)
								{
									try {
                                    	System.out.println("coming ---> 0");
										ProgressBar.setVisibility(View.VISIBLE);
										seekbarlayout.setVisibility(View.GONE);
								    	playin.setVisibility(View.GONE);
										mediaPlayer.setDataSource(mFileName);
										mediaPlayer.prepareAsync();
										}
									catch (Exception e) 
									{

										Log.e("StreamAudioDemo", e.getMessage());
									}
								}
								// Toggle: from paused (2) it resumes, sets 1 and restarts the
								// update loop; otherwise it pauses and sets 2. After a pause the
								// updater sets progress once and stops rescheduling, because the
								// player is no longer playing.
								playin.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										System.out.println("coming onclik button");
										if(value==2)
										{
                                         System.out.println("coming ---> 2");
                                         mediaPlayer.start();
    									 playin.setImageResource( R.drawable.pause_button);
    									 value = 1;
    									 primarySeekBarProgressUpdater(); 
										}
										 else
									{
                                     System.out.println("coming ---> else");
									 mediaPlayer.pause();
									 playin.setImageResource(R.drawable.play);
									 value  = 2;
									 primarySeekBarProgressUpdater();
									}
									}
								});
								ImageView cancel 		= (ImageView) appBean.d.findViewById(R.id.moreProject);
								// Closing resets value to 0 and returns the player to the idle
								// state, so the next voice comment opened prepares from scratch.
								cancel.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										appBean.d.dismiss();
										value=0;
										stopPlaying();
										mediaPlayer.reset();
									}
								});
								appBean.d.show();

								// Back closes the dialog the same way as the cancel icon. The
								// listener returns true for every key, so all key events are
								// consumed while the dialog is shown.
								appBean.d.setOnKeyListener(new DialogInterface.OnKeyListener() {
									@SuppressLint("NewApi")
									@Override
									public boolean onKey(@SuppressWarnings("unused") DialogInterface dialogInterface,
											int keyCode,
											@SuppressWarnings("unused") KeyEvent event) {
										if (keyCode == KeyEvent.KEYCODE_BACK) {
											value=0;
											mediaPlayer.reset();
											stopPlaying();
											appBean. d.dismiss();
										}
										return true;
									}
								});

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

				}
				// Only "voice" and "text" have binding branches, so rows of type "file" get only
				// the splitter update above.
				if (json_data.getString("activityfeed_type").equals("text")) {

					if (HTTPService.getString(json_data, "commentData").length() > 60) {
						holder.feedMsg.setText(HTTPService.EscapeHtmlSpecialCharsJSON(HTTPService.getString(json_data, "commentData").substring(0, 50) + "..."));

					} else {
						holder.feedMsg.setText(HTTPService.EscapeHtmlSpecialCharsJSON(HTTPService.getString(json_data, "commentData")));
					}

					String commentData = json_data.getString("commentData")
							.trim().toString().toString();
					// The escaped comment is parsed by Html.fromHtml, so the row shows it as
					// formatted text.
					holder.feedMsg.setText(Html.fromHtml(HTTPService.EscapeHtmlSpecialCharsJSON(commentData)));
					// Text rows show the user followed by "CreatedDate", while voice rows use
					// "CreatedTime".
					holder.ownertxt.setText((HTTPService.getLabel("", "")) + " " + json_data.getString("commentedUser")+ "  " + json_data.getString("CreatedDate"));
					Glide.with(getApplicationContext())
							.load(json_data.getString("imgName"))
							.thumbnail(0.5f)
							.crossFade()
							.placeholder(R.drawable.defaultuserimage)
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.transform(new CircleTransform(Comment_Zone.this))
							.into(holder. imgVw);
					holder. borderLayout.setBackgroundResource(R.drawable.rounded_edges_login);
					holder. borderLayout.setMinimumHeight(50);
					holder. feedMsg.setPadding(0, 0, 38, 0);
					holder. feedMsg.setPadding(5, 0, 5, 0);
					holder. more.setTag(json_data);
					holder. more.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String des = v.getTag().toString();
							JSONObject jsonObj;
							try {
								jsonObj = new JSONObject(des);
								JSONArray jsonArray = new JSONArray();

								jsonArray.put(jsonObj);
								your_array_list.clear();
								try {

									// Same option rules as voice rows, except that the owner also
									// gets Edit, placed before Delete.
									if (appBean.userId.equals(jsonArray.getJSONObject(0).getString("UserId"))) {

										your_array_list.add("Reply with text");
										your_array_list.add("Reply with voice");
										your_array_list.add("Edit");
										your_array_list.add("Delete");
										your_array_list.add("Cancel");
									} else {
										your_array_list.add("Reply with text");
										your_array_list.add("Reply with voice");
										your_array_list.add("Cancel");
									}

								} catch (JSONException e) {
									e.printStackTrace();
									your_array_list.clear();
									try {
										if (appBean.userId.equals(jsonArray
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
									} catch (JSONException e1) {
										e1.printStackTrace();
									}

								}
								openDialog(jsonArray);

							} catch (JSONException e) {

								e.printStackTrace();
							}

						}
					});

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;

		}
	}
	
	/**
	 * Each layout fills only some fields. The voice types fill play, seek_bar, date and
	 * moreimagelayout, while the text types fill borderLayout. Fields a type does not fill stay
	 * null, so binding code must only touch the fields of its own type.
	 */
	static class ViewHolder {
		ImageView more, subhastask, documentimgtype;
		@SuppressWarnings("unused")
		ImageView imgVw;
		LinearLayout borderLayout, moreimagelayout, subFeedborderLayoutmain;
		TextView feedMsg, ownertxt, date;
		SeekBar seek_bar;
		ImageView play;
		RelativeLayout RelativeLayout1 ,userdetailwithuploadedname;

	}

	/**
	 * Called once the async prepare finishes. It shows the controls, records the duration and,
	 * since a newly prepared player is not playing, starts playback with value 1 before starting
	 * the update loop.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		ProgressBar.setVisibility(View.GONE);
		seekbarlayout.setVisibility(View.VISIBLE);
		playin.setVisibility(View.VISIBLE);
		  mediaFileLengthInMilliseconds = mp.getDuration();
		     if(!mp.isPlaying()){
		    	    mp.start();  
		    	    value = 1;
		    	    playin.setImageResource(R.drawable.pause_button);
		     }else{
		    	    mp.pause();
		    	    playin.setImageResource(R.drawable.play);
		     } 

		  primarySeekBarProgressUpdater();
	}
	/**
	 * Returning false lets MediaPlayer go on to call onCompletion, which resets value to 0 and
	 * shows the play icon.
	 */
	@Override
	public boolean onError(@SuppressWarnings("unused") MediaPlayer mp,
			@SuppressWarnings("unused") int what,
			@SuppressWarnings("unused") int extra) {
		ProgressBar.setVisibility(View.GONE);
		return false;
	}

	@SuppressWarnings("unused")
	private void primarySeekBarProgressUpdater() { 
		skbar.setProgress((int)(((float)mediaPlayer.getCurrentPosition()/mediaFileLengthInMilliseconds)*100)); // This math construction give a percentage of "was playing"/"song length"
		if (mediaPlayer.isPlaying()) {
			Runnable notification = new Runnable() {
				@Override
				@SuppressLint("SimpleDateFormat")
				public void run() {
					primarySeekBarProgressUpdater();
					time(mediaPlayer);
				}
			};
			handler.postDelayed(notification,1000);
		}
	}
	@SuppressLint("SimpleDateFormat")
	private void time(MediaPlayer mp) {
		long totalDuration = mp.getDuration();
		long currentDuration = mp.getCurrentPosition();
		playTime.setText(""+ Utilities.milliSecondsToTimer(totalDuration));
		playTime.setText(Utilities.milliSecondsToTimer(currentDuration)+ "s");

	}
	@Override
	public void onCompletion(@SuppressWarnings("unused") MediaPlayer mediaPlayer) {
		// Playback ended: the play icon is restored and value goes back to 0.
		ProgressBar.setVisibility(View.GONE);
		playin.setImageResource(R.drawable.play);
		value = 0;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.seek_bar) {
			if (mediaPlayer.isPlaying()) {
				SeekBar sb = (SeekBar) v;

				int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
				mediaPlayer.seekTo(playPositionInMillisecconds);
			}
		}
		return false;
	}
	/**
	 * Only a view with id record does anything here; it sets appBean.type and opens the recorder.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.record) {
			appBean.type = "activityFeed";
			startActivity(new Intent(Comment_Zone.this,
					audioRecord.class)); // audio
		}
	}

	/**
	 * stop throws when the player is in a state that does not allow it; that exception is caught
	 * and logged, so the cancel and back paths go on.
	 */
	private void stopPlaying() {
		try {
			mediaPlayer.stop();
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Posts msgToSend as a comment with feedId "0". The list is reloaded whether or not the post
	 * succeeded; a failed post is reported with a message.
	 */
	class addFeed extends AsyncTask<Void, Integer, Void> {
		private boolean failed;
		
		@Override
		protected void onPreExecute()
		{
			progressDialog = new ProgressDialog(Comment_Zone.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// Each task and load overwrites the shared progressDialog field; onPostExecute
			// dismisses this one before LoadViewTask replaces the field with its own.
			progressDialog = ProgressDialog.show(Comment_Zone.this,
					"Loading...", "Loading ..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		/**
		 * Runs off the main thread and reads msgToSend and the appBean ids as they are when the
		 * task runs. feedId "0" marks a top-level comment.
		 */
		protected Void doInBackground(Void... param) {
			
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "sendComments"));
			nameValuePairs.add(new BasicNameValuePair("userId",
					appBean.userId.toString().trim()));

			nameValuePairs.add(new BasicNameValuePair("projectId",
					appBean.feedProjectId));
			nameValuePairs.add(new BasicNameValuePair("menuTypeId",
					appBean.menuTypeId));
			nameValuePairs.add(new BasicNameValuePair("comments",
					msgToSend.toString()));

			nameValuePairs.add(new BasicNameValuePair("feedId", "0"));
			nameValuePairs
					.add(new BasicNameValuePair("sortType", " "));
			nameValuePairs.add(new BasicNameValuePair("limit", null));
			nameValuePairs.add(new BasicNameValuePair("index", null));
			nameValuePairs.add(new BasicNameValuePair("menuType", "wsIdea"));

			try {
				
				responseResult = HTTPService.executeHttpPostNew(
						appBean.appURL, nameValuePairs,
						getApplicationContext());
				// A null response or any exception counts as failure; AsyncTask makes the flag
				// visible to onPostExecute on the main thread.
				failed = responseResult == null;
			
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			return null;
		}

		protected void onPostExecute(@SuppressWarnings("unused") Void unused) {

			progressDialog.dismiss();
			if (failed) {
				toastProvider.showToast(Comment_Zone.this, "Comment could not be posted");
			}
			// The list reloads whether or not the post succeeded, then the static Ideas.flag is
			// set.
			LoadViewTask();
			Ideas.flag = true;
		}

		protected void onProgressUpdate(@SuppressWarnings("unused") Integer... a) {

		}
	}

	/**
	 * Posts msgToSend as a reply. feedId is the tapped row and superParentId is the thread parent
	 * chosen in openDialog, so both must be set before this task runs.
	 */
	class replyFeed extends AsyncTask<Void, Integer, Void> {
		private boolean failed;
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(Comment_Zone.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(Comment_Zone.this,
					"Loading...", "Loading Comments..Please Wait", false,false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);

		}

		protected Void doInBackground(Void... param) {
			
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "subCommentReply"));
			nameValuePairs.add(new BasicNameValuePair("userId",
					appBean.userId.toString().trim()));
			nameValuePairs.add(new BasicNameValuePair("feedId", appBean.feedId));
			nameValuePairs.add(new BasicNameValuePair("projectId",
					appBean.feedProjectId));
			nameValuePairs
					.add(new BasicNameValuePair("comment", msgToSend.toString()));

			nameValuePairs.add(new BasicNameValuePair("sortType", ""));
			nameValuePairs.add(new BasicNameValuePair("limit", null));
			nameValuePairs.add(new BasicNameValuePair("index", null));
			nameValuePairs.add(new BasicNameValuePair("menuType", "wsIdea"));
			nameValuePairs
					.add(new BasicNameValuePair("menuTypeId", appBean.menuTypeId));
			nameValuePairs.add(new BasicNameValuePair("superParentId",appBean.parentfeedIdToreply));
			try {
				
				responseResult = HTTPService.executeHttpPostNew(
						appBean.appURL, nameValuePairs,
						getApplicationContext());
				failed = responseResult == null;
			
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			return null;
		}

		protected void onPostExecute(@SuppressWarnings("unused") Void unused) {

			progressDialog.dismiss();
			if (failed) {
				toastProvider.showToast(Comment_Zone.this, "Reply could not be saved");
			}
			// After a reply, the soft keyboard is toggled, then the list reloads whether or not
			// the save succeeded.
			hideKeyboard();
			LoadViewTask();
		}

		protected void onProgressUpdate(@SuppressWarnings("unused") Integer... a) {

		}
	}

	// Comments EDIT //
	class commentsEdit extends AsyncTask<Void, Integer, Void> {
		private boolean failed;
		@Override
		protected void onPreExecute()
		{
			progressDialog = new ProgressDialog(Comment_Zone.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(Comment_Zone.this,
					"Loading...", "Loading ..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);

		}

		protected Void doInBackground(Void... param) {
			
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "editConseration"));
			nameValuePairs.add(new BasicNameValuePair("userId",
					appBean.userId.toString().trim()));

			nameValuePairs.add(new BasicNameValuePair("comments",
					iCommentsedit.toString()));
			nameValuePairs.add(new BasicNameValuePair("projectId",
					appBean.feedProjectId));
			nameValuePairs.add(new BasicNameValuePair("feedId",
					appBean.feedId));
			nameValuePairs
					.add(new BasicNameValuePair("sortType", ""));
			nameValuePairs.add(new BasicNameValuePair("limit", null));
			nameValuePairs.add(new BasicNameValuePair("index", null));
			nameValuePairs.add(new BasicNameValuePair("menuType", "wsIdea"));
			nameValuePairs
					.add(new BasicNameValuePair("menuTypeId", appBean.menuTypeId));

			try {
				
				responseResult = HTTPService
						.executeHttpPostNew(appBean.appURL, nameValuePairs,
								getApplicationContext());
				failed = responseResult == null;
			
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			return null;
		}

		protected void onPostExecute(@SuppressWarnings("unused") Void unused) {
			progressDialog.dismiss();
			if (failed) {
				toastProvider.showToast(Comment_Zone.this, "Comment could not be updated");
			}
			dialogTextBox.setText("");
			LoadViewTask();

		}

		protected void onProgressUpdate(@SuppressWarnings("unused") Integer... a) {

		}
	}

	/**
	 * Shows a progress dialog and fetches the thread for the current appBean.menuTypeId and
	 * feedProjectId with the local time offset. Retrofit runs the callback on the main thread,
	 * where the callback replaces aryJSONStrings, installs a fresh adapter, sets the header and
	 * attaches new click and long-click handlers.
	 */
	private void LoadViewTask() {

		progressDialog = new ProgressDialog(Comment_Zone.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog = ProgressDialog.show(Comment_Zone.this,
				"Loading...", "Loading Comments..Please Wait", false,false);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		Call<ResponseBody> call = api.callfetchTaskComments("fetchTaskComments", appBean.menuTypeId, appBean.feedProjectId, ConnectionDetector.localOffsetTime(), appBean.userId);
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				try {
					progressDialog.dismiss();
					// The body is null for error responses; in that case only the progress dialog
					// is dismissed and the old list stays. string() consumes the body, so it is
					// read once.
					String ActualURL = response.body() != null ? response.body().string() : null;

					if (ActualURL != null) {
						System.out.println("url  ActualURL == " + " " + ActualURL);
						// The body must be a JSON array; a JSONException lands in the catch below,
						// which logs it and leaves the previous list in place.
						aryJSONStrings = new JSONArray(ActualURL);
						if (ideaTitle.length()>60) {
							projName.setText(HTTPService.EscapeHtmlSpecialCharsJSON(ideaTitle.substring(0, 50) + "..."));
						} else {
							projName.setText(HTTPService.EscapeHtmlSpecialCharsJSON(ideaTitle));
						}
						docameowner.setText(appBean.selectedFileOwnerName);
						
						// An empty thread gives a toast and an empty list with the FAB menu shown;
						// a thread with comments hides the menu.
						if (aryJSONStrings.length() == 0) {
							toastProvider.showToast(Comment_Zone.this, "No Comments");
						    adapter = new EfficientAdapter(Comment_Zone.this);
						    listView.setAdapter(adapter);
						    adapter.notifyDataSetChanged();
							famMenu.setVisibility(View.VISIBLE);
						}else {
							adapter = new EfficientAdapter(Comment_Zone.this);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							famMenu.setVisibility(View.GONE);
						}
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(@SuppressWarnings("unused") AdapterView<?> adapter,
											@SuppressWarnings("unused") View view, int i,
											@SuppressWarnings("unused") long lng) {
								JSONObject json_data;
								try {
									// Copies the row's text, date, author and image into appBean
									// for activityFeedFullMsg, then stores the row's feedId. Any
									// error is ignored.
									json_data = aryJSONStrings.getJSONObject(i);
									appBean.activityTaskCreationTitle = HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("commentData"));
									appBean.activityFeedViewFeedDate = json_data.getString("CreatedTime");
									appBean.activityFeedViewFeedPostedBy = HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("commentedUser"));
									appBean.activityFeedImgUrl = json_data.getString("imgName");
									appBean.classfrom = "fromnotification";
									Intent intent = new Intent(Comment_Zone.this,activityFeedFullMsg.class);
									startActivity(intent);
									if (json_data.getString("level").trim()
											.equals("1")) {
										appBean.feedId = json_data.getString("feedId");

									} else {
										appBean.feedId = json_data.getString("feedId");
									}

								} catch (Exception e) {
								}

							}
						});
						listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
									@Override
									public boolean onItemLongClick(
											@SuppressWarnings("unused") AdapterView<?> adapter,
											@SuppressWarnings("unused") View view, int i,
											@SuppressWarnings("unused") long lng) {
										try {
											final JSONObject json_data = aryJSONStrings.getJSONObject(i);
											// Options appear only when the lowercase "userId" key
											// matches the user. A missing key throws, the error is
											// ignored, and true is still returned, so a long press
											// never also fires the item click.
											if (appBean.userId.equals(json_data.getString("userId"))) {

												CharSequence[] items = {"Delete", "Edit"};
												AlertDialog.Builder builder = new AlertDialog.Builder(Comment_Zone.this);
												builder.setTitle("Options");
												builder.setItems(items,
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(@SuppressWarnings("unused") DialogInterface dialog,
																			int which) {
																switch (which) {
																case 0:
																	try {
																		AlertDialog.Builder builder = new AlertDialog.Builder(Comment_Zone.this);
																		builder.setMessage("Are you sure you want to Delete?")
																		.setCancelable(false)
																		.setPositiveButton("Yes",
																			new DialogInterface.OnClickListener() {
																				public void onClick(
																						@SuppressWarnings("unused") DialogInterface dialog,
																						@SuppressWarnings("unused") int id) {
																					try {
																						appBean.feedId = json_data.getString("feedId");
																						appBean.menuTypeId = json_data.getString("menuTypeId");
																						appBean.feedProjectId = json_data.getString("projId");
																						if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
																							deleteFeed();
																						} else {
																							toastProvider.showShortToast(Comment_Zone.this,"No Internet Connection");}

																					} catch (JSONException e) {
																						e.printStackTrace();
																					}
																				}
																			})
																		.setNegativeButton("No",
																			new DialogInterface.OnClickListener() {
																				public void onClick(DialogInterface dialog,
																						@SuppressWarnings("unused") int id) {
																					dialog.cancel();
																				}
																		});
																		AlertDialog alert = builder.create();
																		alert.show();
																	} catch (Exception e) {
																			e.printStackTrace();
																	}
																	break;
																case 1:
																	try {
																		// The text for editing comes from the row, and the
																		// edit screen started here is TextView_Search, not
																		// the one used by openDialog. The classfrom and
																		// selection flags are set just after startActivity
																		// returns.
																		iCommentsedit = json_data.getString("commentData");
		  
																		if (json_data.getString("level").trim().equals("1")) {
																			appBean.feedId = json_data.getString("feedId");

																		} else {
																			appBean.feedId = json_data.getString("feedId");
																		}
																		System.out.println("commentId---->" + appBean.feedId);
																		System.out.println("ggCommentsedit-------->"+ iCommentsedit);

																		type = json_data.getString("type");
																		startActivity(new Intent(Comment_Zone.this, TextView_Search.class));
																		appBean.classfrom = "Comment_Zone";
																		appBean.commentsselection = "edit";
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
									}
								});
						// The add-comment image is hidden after every successful load.
						commentButton=(ImageView)findViewById(R.id.actFeedAddComment);
						commentButton.setVisibility(View.GONE);

					}
				} catch (JSONException e) {
					e.printStackTrace();
					progressDialog.dismiss();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				progressDialog.dismiss();
				toastProvider.showShortToast(Comment_Zone.this, "Could not load comments");
			}
		});

	}
	/**
	 * toggleSoftInput switches the keyboard's current state, so it hides a shown keyboard and may
	 * show a hidden one.
	 */
	private void hideKeyboard() {
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

	}
	
	/**
	 * Deletes appBean.feedId in the current project and menu item, with "Tasks" and an empty
	 * string as fixed arguments. Any HTTP response, even an error status, calls App_url.App_url
	 * with appBean.appURL and reloads the list.
	 */
	private void deleteFeed() {

		progressDialog = new ProgressDialog(Comment_Zone.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog = ProgressDialog.show(Comment_Zone.this,
				"Loading...", "Loading Comments..Please Wait", false, false);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		Call<ResponseBody> callbackk = api.callmaintaskcommentDelete("deleteActivityFeed", appBean.feedId, appBean.feedProjectId, "Tasks", "", appBean.menuTypeId, appBean.userId);
		callbackk.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(@SuppressWarnings("unused") Call<ResponseBody> call,
								   @SuppressWarnings("unused") Response<ResponseBody> response) {
				progressDialog.dismiss();
				App_url.App_url(appBean.appURL);
				LoadViewTask();
				progressDialog.dismiss();
			}

			@Override
			public void onFailure(@SuppressWarnings("unused") Call<ResponseBody> call, @SuppressWarnings("unused") Throwable t) {
			}
		});

	}
	
}
