/*
 * Shows the comment thread of one idea as a list of text and voice comments, and lets the user
 * add, reply to, edit, delete and play them. knowBundle or onNewIntent take the idea id from the
 * launching intent or a notification. LoadViewTask then fetches the thread through the Retrofit
 * Api, stores it in aryJSONStrings and binds EfficientAdapter, which picks one of four row layouts
 * per comment. Row menus fill your_array_list, and openDialog acts on the chosen label by writing
 * target ids into static fields and appBean before starting another screen or deleteFeed. The
 * AsyncTasks post edits, new comments and replies through HTTPService, and each reloads the list.
 * Voice rows play their file in a dialog through the shared mp field, whose callbacks, the value
 * state and a Handler keep the seek bar and time label updated.
 */
package com.synonex;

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
import com.synonex.checkinternet.CircleTransform;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.checkinternet.TextView_Search;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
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

/**
 * Acts as its own listener for MediaPlayer prepare, error and completion events, seek-bar touches,
 * clicks and connectivity changes, so all these callbacks work on the same activity fields such as
 * mp, playin, skbar and value.
 */
public class IdeaComments extends Activity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, View.OnTouchListener, View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener
{
	/**
	 * Ids passed to onCreateDialog and to dismissDialog/removeDialog: 0 is the reply dialog, 1 the
	 * new-comment dialog and 2 the edit dialog.
	 */
	final int replyFeedDialogID = 0, addFeedDialogID = 1, editCommentsId = 2;
	LinearLayout linearLayout2;
	/**
	 * msgToSend carries the text typed in the reply or add dialog into the background task,
	 * responseResult receives the raw server reply of the three posting tasks, and type is taken
	 * from a comment's "type" field when editing by long press.
	 */
	String type = "", msgToSend = "", responseResult = "";
	TextView projName, docameowner;
	CustomImageView projImg, dialogImg;
	ListView feedList;
	EfficientAdapter ea;
	EditText dialogTextBox;
	Button dialogCommentReplyButton, cleardialogupdate;
	/**
	 * The comment thread last loaded by LoadViewTask, one JSONObject per row. The adapter,
	 * checkForConversationBlock and the list listeners all index into it by list position, and it
	 * is replaced as a whole on every reload.
	 */
	JSONArray aryJSONStrings;
	/**
	 * Static, so the values outlive a single instance of this activity. knowBundle and onNewIntent
	 * set ideaId, and every fetch and post sends it as the idea the comments belong to.
	 */
	public static String ideaId = "", ideaTitle = "";
	/**
	 * iCommentId is the feedId of the comment being replied to, edited or deleted, set from a row
	 * just before the action; it is "0" when a new top-level recording is started. iCommentsedit
	 * holds the text of the comment being edited.
	 */
	public static String iCommentId = "0", iCommentsedit = "";
	ImageView back_img, playin, commentButton;
	ImageView gallary_record;
	SKLoader imageLoader, imageLoaderPrj;
	String mFileName = null;
	/**
	 * Each tap on a voice row's play button builds a new MediaPlayer into this field, and the
	 * prepare, completion, seek and progress code all read it from here.
	 */
	MediaPlayer mp;
	int mediaFileLengthInMilliseconds;
	Dialog dialog = null;
	Boolean flag = true;
	private FloatingActionMenu famMenu;
	private FloatingActionButton fabWrite, fabRecord;
	private ProgressDialog progressDialog;
	/**
	 * Id of the status-bar notification that opened this screen, used to cancel that notification
	 * once the screen shows it.
	 */
	int notification_id;

	@Override
	public void onResume()
	{
		// Registering here means network changes while this screen is in front reach
		// onNetworkConnectionChanged.
		super.onResume();
		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);
	}

	/**
	 * Passes the current connectivity to ConnectionDetector.server_showDialog once at startup;
	 * later changes arrive through onNetworkConnectionChanged.
	 */
	private void checkConnection()
	{
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, IdeaComments.this);
	}

	/**
	 * Callback will be triggered when there is change in
	 * network connection
	 */
	@Override
	public void onNetworkConnectionChanged(boolean isConnected)
	{
		ConnectionDetector.server_showDialog(isConnected, IdeaComments.this);
	}

	Api api;

	/**
	 * This method is called when the activity is first created
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activityfeed);
		back_img = (ImageView) findViewById(R.id.back_img);
		// The back arrow starts hidden; its click handler below uses the same notification-aware
		// back logic as onBackPressed.
		back_img.setVisibility(View.GONE);
		fabWrite = (FloatingActionButton) findViewById(R.id.fab1);
		fabRecord = (FloatingActionButton) findViewById(R.id.fab2);
		famMenu = (FloatingActionMenu) findViewById(R.id.fab_menu);
		linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
		projName = (TextView) findViewById(R.id.docame);
		projImg = (CustomImageView) findViewById(R.id.docTrailImg);
		docameowner = (TextView) findViewById(R.id.docameowner);
		feedList = (ListView) findViewById(R.id.activityFeedList);
		// Order matters: the views must be found before settingsForFAB and knowBundle use them,
		// knowBundle must set ideaId before the first fetch, and api must be assigned before
		// anAPiCall sends that fetch through it.
		settingsForFAB();
		checkConnection();
		your_array_list = new ArrayList<>();
		listeners();
		knowBundle();
		api = App_url.getAPIService();
		anAPiCall();
		back_img.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// When appBean.pudhnotificationback is set, it is cleared and PlaceholderFragment
				// is started; otherwise the activity just finishes.
				if(appBean.pudhnotificationback)
				{
					appBean.pudhnotificationback = false;
					Intent homeActIntent = new Intent(getApplicationContext(), PlaceholderFragment.class);
					startActivity(homeActIntent);
				}
				else
				{
					finish();
				}
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		System.out.println(" ActualURL its comming to onnewintent singe top " + notification_id);
		// A new notification delivered to a running instance updates the ids, clears its
		// status-bar entry and reloads the list.
		notification_id = intent.getExtras().getInt("notification_id");
		if(SynonexFirebaseMessagingService.notificationManager !=null)
		{
			SynonexFirebaseMessagingService.notificationManager.cancel(notification_id);
		}
		// The header block is hidden for notification-opened comments, matching the notification
		// branch of knowBundle.
		linearLayout2.setVisibility(View.GONE);
		// The ids come from appBean.notiSourceId and appBean.notiProjectId, not from the new
		// intent's extras; only notification_id is read from the intent.
		ideaId = appBean.notiSourceId;
		appBean.feedProjectId = appBean.notiProjectId;
		anAPiCall();
	}

	/**
	 * Wires both action buttons and makes the floating menu fill the screen while open, so a tap
	 * outside the buttons reaches famMenu's own click listener and closes it; when closed, the
	 * menu shrinks back to wrap its content.
	 */
	private void settingsForFAB()
	{
		fabWrite.setOnClickListener(onButtonClick());
		fabRecord.setOnClickListener(onButtonClick());
		// The same LayoutParams object is changed and reapplied on each toggle; the cast expects
		// famMenu to sit in a RelativeLayout.
		final ViewGroup.LayoutParams layoutparams = (RelativeLayout.LayoutParams) famMenu
				.getLayoutParams();

		famMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener()
		{
			@Override
			public void onMenuToggle(boolean isOpened)
			{
				if(isOpened)
				{
					layoutparams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
					layoutparams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
					famMenu.setLayoutParams(layoutparams);
					fabWrite.setVisibility(View.VISIBLE);
					fabRecord.setVisibility(View.VISIBLE);
				}
				else
				{
					layoutparams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
					layoutparams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
					famMenu.setLayoutParams(layoutparams);
					fabWrite.setVisibility(View.GONE);
					fabRecord.setVisibility(View.GONE);
				}
			}
		});
		famMenu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(famMenu.isOpened())
				{
					famMenu.close(true);
				}
			}
		});
	}

	/**
	 * Both action buttons share one listener that dispatches on view id and closes the menu after
	 * either action.
	 */
	private View.OnClickListener onButtonClick()
	{
		return new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switch(v.getId())
				{
					// fab1 (held in fabWrite) starts audioRecord; iCommentId is reset to "0" so no
					// comment id left from an earlier reply stays in it.
					case R.id.fab1:
						appBean.classfrom = "IdeaComments";
						iCommentId = "0";
						Intent audio_intent = new Intent(IdeaComments.this, audioRecord.class);
						startActivity(audio_intent);
						break;
					// fab2 opens TextView_Search with appBean.mainfeeds set and classfrom naming
					// this screen.
					case R.id.fab2:
						fabWrite.setVisibility(View.VISIBLE);
						appBean.mainfeeds = true;
						Intent in = new Intent(
								getApplicationContext(),
								TextView_Search.class);
						appBean.classfrom = "IdeaComments";
						startActivity(in);
						break;
				}
				famMenu.close(true);
			}
		};
	}

	/**
	 * Only hides the gallery-record icon; no listener is attached to it here.
	 */
	private void listeners()
	{
		gallary_record = (ImageView) findViewById(R.id.gallary_record);
		gallary_record.setVisibility(View.GONE);
	}

	/**
	 * Every fetch goes through this check. With no connection, only a short toast is shown and the
	 * list keeps its current contents.
	 */
	private void anAPiCall()
	{
		if(ConnectionDetector.isConnectingToInternet(getApplicationContext()))
		{
			LoadViewTask();
		}
		else
		{
			toastProvider.showShortToast(IdeaComments.this, "No Internet Connection");
		}
	}

	/**
	 * Reads which idea to show from the launching intent. A "toClass" extra marks a notification
	 * launch: ids come from comment_source_id and comment_project_id, the notification is
	 * cancelled, the header is hidden and appBean.classto becomes "notification". Otherwise
	 * selectedIdeaId and ideaTitle are taken unless absent or the literal text "null", and the
	 * header is shown unless classto already reads "notification".
	 */
	private void knowBundle()
	{
		Bundle extras = getIntent().getExtras();
		if(getIntent().getExtras().getString("toClass") != null)
		{
			ideaId = getIntent().getExtras().getString("comment_source_id"); 
			appBean.feedProjectId = getIntent().getExtras().getString("comment_project_id");

			notification_id = getIntent().getExtras().getInt("notification_id");
			if(SynonexFirebaseMessagingService.notificationManager !=null)
			{
				SynonexFirebaseMessagingService.notificationManager.cancel(notification_id);
			}
			linearLayout2.setVisibility(View.GONE);
			appBean.classto = "notification";
		}
		else
		{
			if(extras != null)
			{
				if(extras.getString("selectedIdeaId") != null
						&& !extras.getString("selectedIdeaId").equals("null"))
				{
					ideaId = extras.getString("selectedIdeaId");
				}
				System.out.println("ideaId----------->" + ideaId);
				if(extras.getString("ideaTitle") != null
						&& !extras.getString("ideaTitle").equals("null"))
				{
					ideaTitle = extras.getString("ideaTitle");
				}
			}
			if(!appBean.classto.equals("notification"))
			{
				linearLayout2.setVisibility(View.VISIBLE);
			}
			else
			{
				linearLayout2.setVisibility(View.GONE);
			}
		}
		// Image loaders with different placeholders; imageLoaderPrj fills the header logo in
		// LoadViewTask.
		imageLoader = new SKLoader(getApplicationContext(),
				R.drawable.defaultuserimage);
		imageLoaderPrj = new SKLoader(getApplicationContext(),
				R.drawable.dummylogo);
	}

	/**
	 * Builds the dialog for an id the first time it is shown. Activity caches the result, which is
	 * why each Save handler calls removeDialog after dismissDialog: the next showing then rebuilds
	 * it with an empty or freshly filled box. dialogTextBox, dialogCommentReplyButton and
	 * cleardialogupdate are shared fields, so they point at the views of the dialog built most
	 * recently.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id)
	{
		dialog = null;
		switch(id)
		{
			case replyFeedDialogID:
				dialog = new Dialog(this);
				dialog.setContentView(R.layout.commentreplyfeed);
				dialog.setTitle(HTTPService.getLabel("Comments", "Comments"));
				dialogTextBox = (EditText) dialog
						.findViewById(R.id.dialogTextBox);
				dialogTextBox.setText("");
				dialogCommentReplyButton = (Button) dialog
						.findViewById(R.id.dialogupdate);
				dialogCommentReplyButton.setText(HTTPService.getLabel("Save",
						"Save"));
				dialogCommentReplyButton
						.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// An empty box only toasts and leaves the dialog open. Text made
								// only of spaces, such as "   ", passes this check and is caught
								// by the trim test below.
								if(dialogTextBox.getText().toString().equals("")
										|| dialogTextBox.getText().toString() == null)
								{
									toastProvider.showToast(IdeaComments.this,
											"Enter some text");
								}
								else
								{
									dismissDialog(replyFeedDialogID);
									removeDialog(replyFeedDialogID);
									msgToSend = dialogTextBox.getText()
											.toString();
									if(msgToSend.trim().equals(""))
									{
										toastProvider.showToast(
												IdeaComments.this,
												"Enter some Text");
									}
									else
									{
										if(ConnectionDetector
												.isConnectingToInternet(getApplicationContext()))
										{
											// replyFeed posts msgToSend as a reply to iCommentId
											// and reloads the list when done.
											new replyFeed().execute();
										}
										else
										{
											toastProvider.showShortToast(IdeaComments.this, "No Internet Connection");
										}
									}
								}
							}
						});

				cleardialogupdate = (Button) dialog
						.findViewById(R.id.cleardialogupdate);
				cleardialogupdate.setText(HTTPService.getLabel("Clear", "Clear"));
				cleardialogupdate.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialogTextBox.getText().clear();
					}
				});
				break;
			// Same layout as the reply dialog, but Save posts a new top-level comment through
			// addFeed, and the alerts come from HTTPService.getCustomAlert.
			case addFeedDialogID:
				dialog = new Dialog(this);
				dialog.setContentView(R.layout.commentreplyfeed);
				dialog.setTitle(HTTPService.getLabel("Comments", "Comments"));
				dialogTextBox = (EditText) dialog
						.findViewById(R.id.dialogTextBox);
				dialogTextBox.setText("");
				dialogCommentReplyButton = (Button) dialog
						.findViewById(R.id.dialogupdate);
				dialogCommentReplyButton.setText(HTTPService.getLabel("Save",
						"Save"));

				cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
				cleardialogupdate.setText(HTTPService.getLabel("Clear", "Clear"));
				cleardialogupdate.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialogTextBox.getText().clear();
					}
				});

				dialogCommentReplyButton
						.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								if(dialogTextBox.getText().toString().equals("")
										|| dialogTextBox.getText().toString() == null)
								{
									toastProvider.showToast(IdeaComments.this,
											HTTPService.getCustomAlert("Alert_comment", "Please enter the comments!"));
								}
								else
								{
									dismissDialog(addFeedDialogID);
									removeDialog(addFeedDialogID);
									msgToSend = dialogTextBox.getText()
											.toString();
									if(msgToSend.trim().equals(""))
									{
										toastProvider.showToast(
												IdeaComments.this,
												HTTPService.getCustomAlert("Alert_comment", "Please enter the comments!"));
									}
									else
									{
										if(ConnectionDetector
												.isConnectingToInternet(getApplicationContext()))
										{
											new addFeed().execute();
										}
										else
										{
											toastProvider.showShortToast(IdeaComments.this, "No Internet Connection");
										}
									}
								}
							}
						});
				break;
			// Prefills the escaped text of the comment being edited and puts the cursor after its
			// last character. Save stores the new text in iCommentsedit and posts it through
			// commentsEdit.
			case editCommentsId:
				dialog = new Dialog(this);
				dialog.setContentView(R.layout.renamecommentfeed);
				dialog.setTitle("Edit Comment");
				dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
				dialogTextBox.setText(HTTPService.EscapeHtmlSpecialCharsJSON(iCommentsedit));
				dialogTextBox.setSelection(HTTPService.EscapeHtmlSpecialCharsJSON(iCommentsedit).length());
				cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
				cleardialogupdate.setText(HTTPService.getLabel("Clear", "Clear"));
				cleardialogupdate.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialogTextBox.getText().clear();
					}
				});
				// Filter rule: if any character of an inserted chunk is in the listed punctuation
				// set, returning "" drops the whole chunk, while returning null keeps it as typed.
				// For example, pasting "ab#c" is dropped entirely, but "abc" passes.
				alphaNumericFilter = new InputFilter()
				{
					@Override
					public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
					{
						for(int i = start; i < end; i++)
						{
							if(!(Character.isLetterOrDigit(source.charAt(i)))
									&& ("!#@$`~:?<>\"/^&*(){}[]<>?|-").contains("" + source.charAt(i)))
							{
								return "";
							}
						}
						return null;
					}
				};
				dialogCommentReplyButton = (Button) dialog.findViewById(R.id.dialogupdate);
				dialogCommentReplyButton.setText(HTTPService.getLabel("Save", "Save"));
				dialogCommentReplyButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if(dialogTextBox.getText().toString().equals("")
								|| dialogTextBox.getText().toString() == null)
						{
							toastProvider.showToast(IdeaComments.this,
									"Enter some text");
						}
						else
						{
							iCommentsedit = dialogTextBox.getText().toString();
							dismissDialog(editCommentsId);
							removeDialog(editCommentsId);
							// commentsEdit sends iCommentId with the new iCommentsedit, then
							// clears the box and reloads the list.
							new commentsEdit().execute();
						}
					}
				});
				cleardialogupdate = (Button) dialog
						.findViewById(R.id.cleardialogupdate);
				cleardialogupdate.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialogTextBox.getText().clear();
					}
				});
				break;
		}
		return dialog;
	}

	/**
	 * Built anew each time the edit dialog is created.
	 */
	InputFilter alphaNumericFilter;
	/**
	 * Labels of the option menu for the row tapped last. It is cleared and refilled before each
	 * openDialog call and read back by position in openDialog's item listener.
	 */
	List< String > your_array_list;

	/**
	 * Shows the labels from your_array_list in a borderless popup held in appBean.dialogpopup and
	 * acts on the one chosen. jsonArray holds the tapped row's object at index 0. Actions match on
	 * the label text, so they must stay identical to the strings added in getView.
	 */
	private void openDialog(final JSONArray jsonArray)
	{
		appBean.dialogpopup = new Dialog(IdeaComments.this);
		appBean.dialogpopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
		appBean.dialogpopup.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		appBean.dialogpopup.setContentView(R.layout.repo_multi_option);
		appBean.dialogpopup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		ListView v = (ListView) appBean.dialogpopup.getWindow()
				.findViewById(R.id.listview);
		v.setBackgroundResource(R.drawable.rounded_edges_login);
		MyAdapterCustom adapter = new MyAdapterCustom(this,
				(ArrayList< String >) your_array_list);
		v.setAdapter(adapter);
		appBean.dialogpopup.show();
		int count = adapter.getCount();
		v.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView< ? > parentAdapter, View view,
									int position, long id)
			{
				String repoDocOptions = your_array_list.get(position);
				if(repoDocOptions.equals("Cancel"))
				{
					appBean.dialogpopup.dismiss();
				}
				else if(repoDocOptions.equals("Reply with text"))
				{
					Intent intent;
					try
					{
						appBean.menuTypeId = jsonArray.getJSONObject(0)
								.getString("menuTypeId");
						if(jsonArray.getJSONObject(0).getString("level")
								.equals("1"))
						{
							iCommentId = jsonArray.getJSONObject(0).getString(
									"feedId");
							appBean.parentfeedIdToreply = jsonArray
									.getJSONObject(0).getString("feedId");
						}
						else
						{
							iCommentId = jsonArray.getJSONObject(0).getString(
									"feedId");
							appBean.parentfeedIdToreply = jsonArray
									.getJSONObject(0).getString("pId");
						}
					}
					catch(Exception e)
					{
					}
					intent = new Intent(IdeaComments.this,
							TextView_Search.class);
					appBean.classfrom = "IdeaComments";
					try
					{
						intent.putExtra("image", jsonArray.getJSONObject(0)
								.getString("imgName"));
					}
					catch(JSONException e)
					{
						e.printStackTrace();
					}
					startActivity(intent);
					appBean.dialogpopup.dismiss();
				}
				else if(repoDocOptions.equals("Reply with voice"))
				{
					Intent intent;
					appBean.classfrom = "IdeaComments";
					try
					{
						appBean.menuTypeId = jsonArray.getJSONObject(0)
								.getString("menuTypeId");
						if(jsonArray.getJSONObject(0).getString("level")
								.equals("1"))
						{
							iCommentId = jsonArray.getJSONObject(0).getString(
									"feedId");
							appBean.parentfeedIdToreply = jsonArray
									.getJSONObject(0).getString("feedId");
						}
						else
						{
							iCommentId = jsonArray.getJSONObject(0).getString(
									"feedId");
							appBean.parentfeedIdToreply = jsonArray
									.getJSONObject(0).getString("pId");
						}
					}
					catch(JSONException e)
					{
						e.printStackTrace();
					}
					intent = new Intent(IdeaComments.this, audioRecord.class);
					startActivity(intent);
					appBean.dialogpopup.dismiss();
				}
				else if(repoDocOptions.equals("Delete"))
				{
					appBean.dialogpopup.dismiss();

					try
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(
								IdeaComments.this);
						builder.setMessage("Are you sure you want to Delete?")
								.setCancelable(false)
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener()
										{
											public void onClick(
													DialogInterface dialog,
													int id)
											{
												try
												{
													iCommentId = jsonArray
															.getJSONObject(0)
															.getString("feedId");
													if(ConnectionDetector
															.isConnectingToInternet(getApplicationContext()))
													{
														deleteFeed();
													}
													else
													{
														toastProvider.showShortToast(IdeaComments.this, "No Internet Connection");
													}
												}
												catch(JSONException e)
												{
													e.printStackTrace();
												}
											}
										})
								.setNegativeButton("No",
										new DialogInterface.OnClickListener()
										{
											public void onClick(
													DialogInterface dialog,
													int id)
											{
												dialog.cancel();
											}
										});
						AlertDialog alert = builder.create();
						alert.show();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				else if(repoDocOptions.equals("Edit"))
				{
					appBean.dialogpopup.dismiss();
					try
					{
						iCommentsedit = jsonArray.getJSONObject(0).getString("commentData");
						appBean.selectedFileId = jsonArray.getJSONObject(0).getString("menuTypeId");
						if(jsonArray.getJSONObject(0).getString("level")
								.trim().equals("1"))
						{
							iCommentId = jsonArray.getJSONObject(0).getString(
									"feedId");
						}
						else
						{
							iCommentId = jsonArray.getJSONObject(0).getString(
									"feedId");
						}
						Intent in = new Intent(IdeaComments.this,
								TextView_Search.class);
						appBean.classfrom = "IdeaComments";
						appBean.commentsselection = "edit";
						startActivity(in);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		});
	}

	// Check if next comment is child comment, return true if to show splitter
	private Boolean checkForConversationBlock(Integer position)
	{
		Boolean isMainComment = false;
		try
		{
			// Worked case: with three rows, position 2 is last (3 == 2 + 1), so the splitter
			// shows. Position 0 shows it only when row 1 has commentType "mainComment".
			if(aryJSONStrings.length() ==
					(position + 1))
				isMainComment = true;
			else if(aryJSONStrings.getJSONObject((position + 1)).getString("commentType").equals("mainComment"))
				isMainComment = true;
			else
				isMainComment = false;
		}
		catch(JSONException e)
		{
			// A row or field that cannot be read counts as the end of a block, so the splitter is
			// shown.
			isMainComment = true;
			e.printStackTrace();
		}
		return isMainComment;

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onPrepared(MediaPlayer mp)
	{
		// Runs once prepareAsync finishes. The spinner is swapped for the seek bar and play
		// button, playback starts if the player is idle, value becomes 1 and the progress loop
		// begins.
		ProgressBar.setVisibility(View.GONE);
		seekbarlayout.setVisibility(View.VISIBLE);
		playin.setVisibility(View.VISIBLE);
		mediaFileLengthInMilliseconds = mp.getDuration(); // gets the song
															// length in
															// milliseconds from
															// URL
		if(!mp.isPlaying())
		{
			mp.start();
			value = 1;
			playin.setImageResource(R.drawable.pause_button);
		}
		else
		{
			mp.pause();
			playin.setImageResource(R.drawable.play);
		}
		primarySeekBarProgressUpdater();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		// Hides the spinner. Returning false makes MediaPlayer go on to call onCompletion, which
		// resets the button and value.
		ProgressBar.setVisibility(View.GONE);
		return false;
	}

	SeekBar skbar;
	/**
	 * Playback state shared by the play dialog and the callbacks: 0 means no prepared source, so
	 * the next play tap prepares one; 1 means playing and 2 means paused.
	 */
	int value = 0;

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		// Resets the button to play and value to 0, so the next tap on a row's play button
		// prepares the file again.
		ProgressBar.setVisibility(View.GONE);
		playin.setImageResource(R.drawable.play);
		value = 0;
	}

	int progressBarStatus = 0;

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		/** Seekbar onTouch event handler. Method which seeks MediaPlayer to seekBar primary progress position */
		if(v.getId() == R.id.seek_bar)
		{
			// Touches while the player is paused or stopped do not seek.
			if(mp.isPlaying())
			{
				final SeekBar sb = (SeekBar) v;
				// Progress is a percentage with max 99, so the position is duration/100 times
				// progress: a 123456 ms clip at progress 50 seeks to 1234 × 50 = 61700 ms.
				int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
				mp.seekTo(playPositionInMillisecconds);
			}
		}
		// Returning false leaves the touch to the SeekBar, so its thumb still moves.
		return false;
	}

	@Override
	public void onClick(View v)
	{
		// Activity-level click handler. Only the R.id.record view is handled: it opens audioRecord
		// with appBean.type set to "activityFeed".
		switch(v.getId())
		{
			case R.id.record:
				appBean.type = "activityFeed";
				Intent audio_intent = new Intent(IdeaComments.this, audioRecord.class);
				startActivity(audio_intent);
				break;
		}
	}

	private void stopPlaying()
	{
		// MediaPlayer.stop throws IllegalStateException in some states, such as right after
		// reset(). Catching it here lets the callers go on to dismiss the dialog.
		try
		{
			mp.stop();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void primarySeekBarProgressUpdater()
	{
		// Worked case: 30000 ms played of a 120000 ms clip gives 0.25 × 100 = 25.
		skbar.setProgress((int) (((float) mp.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100)); // This math construction gives a percentage of "was playing"/"song length"
		// While playing, it reposts itself every 1000 ms through handler and refreshes the time
		// label. After a pause or the end of playback, the next tick updates the bar once and
		// posts nothing more.
		if(mp.isPlaying())
		{
			Runnable notification = new Runnable()
			{
				public void run()
				{
					primarySeekBarProgressUpdater();
					time(mp);
				}
			};
			handler.postDelayed(notification, 1000);
		}
	}

	/**
	 * Created with the activity on the main thread, so the posted progress updates run on the UI
	 * thread, where the views can be changed.
	 */
	Handler handler = new Handler();

	private void time(MediaPlayer mp)
	{
		// The label ends up showing the current position followed by "s"; both values are
		// formatted by Utilities.milliSecondsToTimer.
		long totalDuration = mp.getDuration();
		long currentDuration = mp.getCurrentPosition();
		playTime.setText("" + Utilities.milliSecondsToTimer(totalDuration));
		playTime.setText(Utilities.milliSecondsToTimer(currentDuration) + "s");
	}

	TextView playTime;
	ProgressBar ProgressBar;
	LinearLayout seekbarlayout;
	int t = 0;

	/**
	 * List adapter over aryJSONStrings. Positions map straight to array indexes, and getItem
	 * returns the position itself rather than the JSON. Four layouts, one per view type, keep
	 * recycled views within their own kind of row.
	 */
	private class EfficientAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context)
		{
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		public int getCount()
		{
			return aryJSONStrings.length();
		}

		public Object getItem(int position)
		{
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * getItemViewType returns 0 to 3, and ListView requires every type to be below this count.
		 */
		public int getViewTypeCount()
		{
			return 4;
		}

		/**
		 * Maps a row to its layout. Text and file rows give 1 at level "1" and 0 otherwise; voice
		 * rows give 2 at level "1" and 3 otherwise. For example, a voice comment at level "2" gets
		 * type 3, the audio_sub_comment_layout.
		 */
		public int getItemViewType(int position)
		{
			try
			{
				JSONObject json_data = aryJSONStrings
						.getJSONObject(position);
				if(json_data.getString("activityfeed_type").equals("text"))
				{
					if(json_data.getString("level").equals("1"))
					{//toplevel
						t = 1;
					}
					else
					{
						t = 0;
					}
				}
				else if(json_data.getString("activityfeed_type")
						.equals("voice"))
				{
					if(json_data.getString("level").equals("1"))
					{//toplevel
						t = 2;
					}
					else
					{
						t = 3;
					}
				}
				else if((json_data.getString("activityfeed_type")
						.equals("file")))
				{
					if(json_data.getString("level").equals("1"))
					{//toplevel
						t = 1;
					}
					else
					{
						t = 0;
					}
				}
			}
			catch(JSONException e)
			{
			}
			return t;
		}

		public View getView(final int position, View convertView,
							ViewGroup parent)
		{
			// A holder is created and inflated only for new views. Recycled views bring their
			// holder in the tag, and since ListView recycles only within a view type, that holder
			// has the fields its layout filled. The binding below runs for every row.
			ViewHolder holder = null;
			if(convertView == null)
			{
				holder = new ViewHolder();
				System.out.println("getItemViewTyp--<" + getItemViewType(position));
				switch(getItemViewType(position))
				{
					case 0: // text or file, sub level
						convertView = mInflater.inflate(R.layout.comment_sub_layout, null);
						holder.imgVw = (ImageView) convertView.findViewById(R.id.mainFeedItemImgView);
						holder.feedMsg = (TextView) convertView.findViewById(R.id.mainFeedItemWebView);
						holder.ownertxt = (TextView) convertView.findViewById(R.id.time);
						holder.more = (ImageView) convertView.findViewById(R.id.moreProject);
						holder.borderLayout = (LinearLayout) convertView.findViewById(R.id.borderLayoutlinearmain);
						holder.subFeedborderLayoutmain = (LinearLayout) convertView.findViewById(R.id.splitter);
						Boolean isMainComment = checkForConversationBlock(position);
						if(isMainComment)
							holder.subFeedborderLayoutmain.setVisibility(View.VISIBLE);
						else
							holder.subFeedborderLayoutmain.setVisibility(View.GONE);
						break;
					case 1: // text or file, level 1
						convertView = mInflater.inflate(R.layout.comment_layout, null);
						holder.imgVw = (ImageView) convertView.findViewById(R.id.subFeedItemImgView);
						holder.feedMsg = (TextView) convertView.findViewById(R.id.subFeedItemWebView);
						holder.ownertxt = (TextView) convertView.findViewById(R.id.subtime);
						holder.more = (ImageView) convertView.findViewById(R.id.moreProject);
						holder.borderLayout = (LinearLayout) convertView.findViewById(R.id.borderLayoutlinearsub);
						holder.subFeedborderLayoutmain = (LinearLayout) convertView.findViewById(R.id.splitter);
						Boolean isMainComment1 = checkForConversationBlock(position);
						if(isMainComment1)
							holder.subFeedborderLayoutmain.setVisibility(View.VISIBLE);
						else
							holder.subFeedborderLayoutmain.setVisibility(View.GONE);
						break;
					case 2: // voice, level 1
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
						Boolean isMainComment2 = checkForConversationBlock(position);
						if(isMainComment2)
							holder.subFeedborderLayoutmain.setVisibility(View.VISIBLE);
						else
							holder.subFeedborderLayoutmain.setVisibility(View.GONE);
						break;
					case 3: // voice, sub level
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
						checkForConversationBlock(position).booleanValue();
						break;
				}
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			try
			{
				JSONObject json_data = aryJSONStrings
						.getJSONObject(position);
				// The splitter is recomputed on every bind because a recycled view still carries
				// the state of its previous row.
				Boolean isMainConversition = checkForConversationBlock(position);
				if(isMainConversition)
				{
					holder.subFeedborderLayoutmain.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.subFeedborderLayoutmain.setVisibility(View.GONE);
				}
				// Voice rows: the message view's id becomes the numeric feedId, the header shows
				// the user and time, and Glide loads the user picture cropped round by
				// CircleTransform.
				if(json_data.getString("activityfeed_type").equals("voice"))
				{
					flag = false;
					// Integer.valueOf throws NumberFormatException for a non-numeric feedId; the
					// outer catch then skips the rest of this row's binding.
					holder.feedMsg.setId(Integer.valueOf(json_data
							.getString("feedId")));
					holder.feedMsg.setText(json_data.getString("commentedUser")
							+ "  " + json_data.getString("CreatedTime"));
					Glide.with(
							getApplicationContext())
							.load(json_data
									.getString("imgName"))
							.thumbnail(0.5f)
							.crossFade()
							.placeholder(
									R.drawable.defaultuserimage)
							.diskCacheStrategy(
									DiskCacheStrategy.ALL)
							.transform(
									new CircleTransform(
											IdeaComments.this))
							.into(holder.imgVw);
					// The row's JSON is stored on the button on every bind, so the handler works
					// on the row shown now and not on the row the recycled view showed earlier.
					// The handler parses the tag's text back into a one-element JSONArray for
					// openDialog.
					holder.more.setTag(json_data);
					holder.more.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							String jsonObject = v.getTag().toString();
							try
							{
								JSONObject obj = new JSONObject(jsonObject);
								JSONArray jsonArray = new JSONArray();
								jsonArray.put(obj);
								System.out.println("jsonarray--" + jsonArray);
								your_array_list.clear();
								try
								{
									// The owner also gets Delete besides the two replies.
									// Ownership compares appBean.userId with the row's UserId;
									// when that field is missing, the JSONException branch
									// compares with CreatedById instead. Voice rows never offer
									// Edit.
									if(appBean.userId.equals(jsonArray
											.getJSONObject(0).getString(
													"UserId")))
									{
										your_array_list.add("Reply with text");
										your_array_list.add("Reply with voice");
										your_array_list.add("Delete");
										your_array_list.add("Cancel");
									}
									else
									{
										your_array_list.add("Reply with text");
										your_array_list.add("Reply with voice");
										your_array_list.add("Cancel");
									}
								}
								catch(JSONException e)
								{
									e.printStackTrace();
									your_array_list.clear();
									try
									{
										if(appBean.userId
												.equals(jsonArray
														.getJSONObject(0)
														.getString(
																"CreatedById")))
										{
											your_array_list
													.add("Reply with text");
											your_array_list
													.add("Reply with voice");
											your_array_list.add("Delete");
											your_array_list.add("Cancel");
										}
										else
										{
											your_array_list
													.add("Reply with text");
											your_array_list
													.add("Reply with voice");
											your_array_list.add("Cancel");
										}
									}
									catch(JSONException e1)
									{
										e1.printStackTrace();
									}
								}
								openDialog(jsonArray);
							}
							catch(JSONException e)
							{
								e.printStackTrace();
							}
						}
					});

					// Play file
					holder.play.setTag(json_data);
					holder.play.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							String jsonObject = v.getTag().toString();
							try
							{
								// Each tap builds a new playback dialog in appBean.d and a new
								// MediaPlayer in mp, and wires this activity's callbacks to them.
								// A seek bar max of 99 makes its progress a percentage.
								progressBarStatus = 0;
								JSONObject obj = new JSONObject(jsonObject);
								JSONArray jsonArray = new JSONArray();
								jsonArray.put(obj);
								mFileName = jsonArray.getJSONObject(0)
										.getString("filePath").toString()
										.trim();
								appBean.d = new Dialog(IdeaComments.this);
								appBean.d.requestWindowFeature(Window.FEATURE_NO_TITLE);
								appBean.d.setContentView(R.layout.audiodialognew);
								playin = (ImageView) appBean.d
										.findViewById(R.id.play);
								ProgressBar = (ProgressBar) appBean.d
										.findViewById(R.id.ProgressBar);
								seekbarlayout = (LinearLayout) appBean.d.findViewById(R.id.seekbarlayout);
								ProgressBar
										.setVisibility(View.GONE);
								skbar = (SeekBar) appBean.d
										.findViewById(R.id.seek_bar);
								dialogImg = (CustomImageView) appBean.d
										.findViewById(R.id.usrimgaudio);
								mp = new MediaPlayer();
								mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
								mp.setOnPreparedListener(IdeaComments.this);
								mp.setOnErrorListener(IdeaComments.this);
								mp.setOnCompletionListener(IdeaComments.this);
								skbar.setMax(99);
								skbar.setOnTouchListener(IdeaComments.this);
								playin.setOnClickListener(IdeaComments.this);
								TextView ownernametxt = (TextView) appBean.d.findViewById(R.id.username);
								Glide.with(
										getApplicationContext())
										.load(jsonArray.getJSONObject(0)
												.getString("imgName"))
										.thumbnail(0.5f)
										.crossFade()
										.placeholder(
												R.drawable.defaultuserimage)
										.diskCacheStrategy(
												DiskCacheStrategy.ALL)
										.into(dialogImg);
								playTime = (TextView) appBean.d.findViewById(R.id.audiotime);
								ownernametxt.setText(jsonArray
										.getJSONObject(0).getString(
												"commentedUser")
										+ "  "
										+ jsonArray.getJSONObject(0)
												.getString("CreatedTime"));
								appBean.d.setCanceledOnTouchOutside(false);
								appBean.d.show();
								// Only the idle state (value 0) prepares the file, streaming the
								// row's trimmed filePath. The spinner stays visible until
								// onPrepared swaps it out, and a failure to set the source is only
								// logged.
								if(value == 0)
								{
									try
									{
										System.out.println("coming ---> 0");
										ProgressBar.setVisibility(View.VISIBLE);
										seekbarlayout.setVisibility(View.GONE);
										playin.setVisibility(View.GONE);
										mp.setDataSource(mFileName);
										mp.prepareAsync(); // prepare the
															// song for player
															// (Async style,
															// does not lock up
															// GUI)
									}
									catch(Exception e)
									{
										Log.e("StreamAudioDemo", e.getMessage());
									}
								}
								// Replaces the activity listener set just above. When paused (2),
								// a tap resumes playback and restarts the progress loop; otherwise
								// it pauses and sets value to 2.
								playin.setOnClickListener(new View.OnClickListener()
								{
									@Override
									public void onClick(View v) {
										System.out
												.println("coming onclik button");
										if (value == 2)
										{
											System.out.println("coming ---> 2");
											mp.start();
											playin.setImageResource(R.drawable.pause_button);
											value = 1;
											primarySeekBarProgressUpdater();
										} else {
											System.out.println("coming ---> else");
											mp.pause();
											playin.setImageResource(R.drawable.play);
											value = 2;
											primarySeekBarProgressUpdater();
										}
									}
								});
								// The close icon dismisses the dialog, marks the player idle and
								// stops it.
								ImageView moreimglayout = (ImageView) appBean.d.findViewById(R.id.moreProject);
								moreimglayout.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										appBean.d.dismiss();
										value = 0;
										stopPlaying();
									}
								});
								appBean.d.show();
								// The key listener returns true for every key, so other keys are
								// consumed without action. Back resets and stops the player, sets
								// value to 0 and dismisses the dialog.
								appBean.d.setOnKeyListener(new  DialogInterface.OnKeyListener()
								{
									@Override
									public boolean onKey(DialogInterface arg0, int keyCode,
														 KeyEvent event) {
										if (keyCode == KeyEvent.KEYCODE_BACK) {
											value = 0;
											mp.reset();
											stopPlaying();
											appBean.d.dismiss();
										}
										return true;
									}
								});
							}
							catch(JSONException e1)
							{
								e1.printStackTrace();
							}
						}
					});
				}
				if(json_data.getString("activityfeed_type").equals("text")
						)
				{
					if(HTTPService.getString(json_data,"commentData").length() > 60)
					{
						holder.feedMsg.setText(HTTPService.EscapeHtmlSpecialCharsJSON(HTTPService.getString(json_data,"commentData").substring(0, 50) + "..."));
					}
					else
					{
						holder.feedMsg.setText(HTTPService.EscapeHtmlSpecialCharsJSON(HTTPService.getString(json_data,"commentData")));
					}
					String str = HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("commentData").trim().toString().toString());
					// The escaped comment is rendered with Html.fromHtml, so markup inside it
					// shows as formatting.
					holder.feedMsg.setText(Html.fromHtml(str));
					holder.ownertxt.setText(HTTPService.getLabel("","") + " " + json_data.getString("commentedUser") + "  " + json_data.getString("CreatedDate"));
					Glide.with(IdeaComments.this.getApplicationContext())
							.load(json_data.getString("imgName"))
							.thumbnail(0.5f).crossFade()
							.placeholder(R.drawable.defaultuserimage)
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.transform(new CircleTransform(IdeaComments.this))
							.into(holder.imgVw);
					holder.borderLayout
							.setBackgroundResource(R.drawable.rounded_edges_login);
					holder.borderLayout.setMinimumHeight(50);
					holder.feedMsg.setPadding(0, 0, 38, 0);
					holder.feedMsg.setPadding(5, 0, 5, 0);
					holder.more.setTag(json_data);

					// Same ownership rule as voice rows, with Edit added for the owner's text
					// comments.
					holder.more.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							String jsonObject = v.getTag().toString();
							try
							{
								JSONObject obj = new JSONObject(jsonObject);
								JSONArray jsonArray = new JSONArray();
								jsonArray.put(obj);
								your_array_list.clear();
								try
								{
									if(appBean.userId.equals(jsonArray
											.getJSONObject(0).getString(
													"UserId")))
									{
										your_array_list.add("Reply with text");
										your_array_list.add("Reply with voice");
										your_array_list.add("Edit");
										your_array_list.add("Delete");
										your_array_list.add("Cancel");
									}
									else
									{
										your_array_list.add("Reply with text");
										your_array_list.add("Reply with voice");
										your_array_list.add("Cancel");
									}
								}
								catch(JSONException e)
								{
									e.printStackTrace();
									your_array_list.clear();
									try
									{
										if(appBean.userId
												.equals(jsonArray
														.getJSONObject(0)
														.getString(
																"CreatedById")))
										{
											your_array_list
													.add("Reply with text");
											your_array_list
													.add("Reply with voice");
											your_array_list.add("Edit");
											your_array_list.add("Delete");
											your_array_list.add("Cancel");
										}
										else
										{
											your_array_list
													.add("Reply with text");
											your_array_list
													.add("Reply with voice");
											your_array_list.add("Cancel");
										}
									}
									catch(JSONException e1)
									{
										e1.printStackTrace();
									}
								}
								openDialog(jsonArray);
							}
							catch(JSONException e)
							{
								e.printStackTrace();
							}
						}
					});
				}
				// The profile tap target comes from the image path. The path is split on dots, the
				// third piece is split on "userimages/", and the text after that marker is looked
				// up by getuserId. For "a.b.c/userimages/x1" the pieces are "a", "b" and
				// "c/userimages/x1", giving "x1". A path with fewer pieces throws, and no new
				// click handler is set.
				String groupName = json_data.getString("imgName");
				System.out.println("groupName----------->" + groupName);
				String userid = groupName;
				String[] useridnew = userid.split("\\.");
				String useridnew1 = useridnew[0];
				System.out.println("useridnew1----------->" + useridnew1);
				String useridnew2 = useridnew[1];
				System.out.println("useridnew2----------->" + useridnew2);
				String useridnew3 = useridnew[2];
				System.out.println("useridnew3----------->" + useridnew3);
				String[] useridnewupdated = useridnew3.split("userimages/");
				String useridnewupdated1 = useridnewupdated[0];
				System.out.println("useridnewupdated1----------->" + useridnewupdated1);
				final String useridnewupdated2 = useridnewupdated[1];
				System.out.println("useridnewupdated2----------->" + useridnewupdated2);
				holder.imgVw.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The looked-up id goes into appBean.contactDetail before UserInfo is
						// started.
						appBean.contactDetail = (getuserId(useridnewupdated2));
						Intent homeActIntent = new Intent(
								getApplicationContext(), UserInfo.class);
						startActivity(homeActIntent);
					}
				});
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return convertView;
		}
	}

	/**
	 * Views found once per inflated row. Text layouts fill borderLayout; voice layouts fill play,
	 * seek_bar, date, moreimagelayout and RelativeLayout1. Both fill imgVw, feedMsg, ownertxt,
	 * more and subFeedborderLayoutmain.
	 */
	static class ViewHolder
	{
		TextView date, feedMsg, ownertxt;
		ImageView more, play, subhastask, documentimgtype;
		ImageView imgVw;
		SeekBar seek_bar;
		RelativeLayout RelativeLayout1, userdetailwithuploadedname;
		LinearLayout moreimagelayout, borderLayout, subFeedborderLayoutmain;
	}

	/**
	 * Deletes the comment whose id is in iCommentId through the Retrofit api while a progress
	 * dialog shows. Any response dismisses it, sets Ideas.flag and reloads the thread.
	 * ProgressDialog.show returns a new dialog that replaces the one built first, and that
	 * returned dialog is the one displayed and dismissed.
	 */
	private void deleteFeed()
	{
		progressDialog = new ProgressDialog(IdeaComments.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog = ProgressDialog.show(this, "Loading...","Loading Comments..Please Wait", false, false);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		api.callideacommentdelete("deleteIdeaComment",iCommentId).enqueue(new Callback<ResponseBody>()
		{
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
			{
				progressDialog.dismiss();
				App_url.App_url(appBean.appURL);
				Ideas.flag = true;
				LoadViewTask();
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t)
			{
			}
		});
	}

	/**
	 * Linear search of appBean.contactsinfo for a contact whose firstName equals the given text.
	 * It returns that contact's userId, or the input itself when none matches or the list is
	 * empty. Entries that cannot be read are skipped.
	 */
	private String getuserId(String Username)
	{
		String Userid = Username;
		for(int i = 0; i < appBean.contactsinfo.length(); i++)
		{
			try
			{
				if(Username.equals(appBean.contactsinfo.getJSONObject(i).getString("firstName")))
				{
					Userid = appBean.contactsinfo.getJSONObject(i).getString(
							"userId");
					break;
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
		return Userid;
	}

	/**
	 * Posts the edited text as form fields with act "editConseration" to appBean.appURL off the UI
	 * thread, sending limit and index as null values. Any exception is swallowed, and
	 * onPostExecute always dismisses the progress dialog, clears the edit box and reloads, whether
	 * or not the post succeeded.
	 */
	class commentsEdit extends AsyncTask< Void, Integer, Void >
	{
		@Override
		protected void onPreExecute()
		{
			progressDialog = new ProgressDialog(IdeaComments.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(IdeaComments.this,"Loading...", "Loading ..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}
		@Override
		protected Void doInBackground(Void... params)
		{
			List< BasicNameValuePair > nameValuePairs = new ArrayList< BasicNameValuePair >();
			nameValuePairs.add(new BasicNameValuePair("act", "editConseration"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
			nameValuePairs.add(new BasicNameValuePair("comments", iCommentsedit.toString()));
			nameValuePairs.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
			nameValuePairs.add(new BasicNameValuePair("feedId", iCommentId));
			nameValuePairs.add(new BasicNameValuePair("sortType", ""));
			nameValuePairs.add(new BasicNameValuePair("limit", null));
			nameValuePairs.add(new BasicNameValuePair("index", null));
			nameValuePairs.add(new BasicNameValuePair("menuType", "wsIdea"));
			nameValuePairs.add(new BasicNameValuePair("menuTypeId", ideaId));
			try
			{
				responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());
			}
			catch(Exception ex)
			{
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progressValue)
		{
		}

		@Override
		protected void onPostExecute(Void params)
		{
			progressDialog.dismiss();
			dialogTextBox.setText("");
			LoadViewTask();
		}
	}
	/**
	 * Posts msgToSend as a new comment on ideaId with act "sendComments" and feedId "0". When
	 * done, it reloads the list and sets Ideas.flag.
	 */
	class addFeed extends AsyncTask< Void, Integer, Void >
	{
		@Override
		protected void onPreExecute()
		{
			progressDialog = new ProgressDialog(IdeaComments.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(IdeaComments.this, "Loading...", "Loading ..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}
		@Override
		protected Void doInBackground(Void... params)
		{
			List< BasicNameValuePair > nameValuePairs = new ArrayList< BasicNameValuePair >();
			nameValuePairs.add(new BasicNameValuePair("act", "sendComments"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
			nameValuePairs.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
			nameValuePairs.add(new BasicNameValuePair("menuTypeId", ideaId));
			nameValuePairs.add(new BasicNameValuePair("comments", msgToSend.toString()));
			nameValuePairs.add(new BasicNameValuePair("feedId", "0"));
			nameValuePairs.add(new BasicNameValuePair("sortType", " "));
			nameValuePairs.add(new BasicNameValuePair("limit", null));
			nameValuePairs.add(new BasicNameValuePair("index", null));
			nameValuePairs.add(new BasicNameValuePair("menuType", "wsIdea"));
			try
			{
				responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());
			}
			catch(Exception ex)
			{
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progressValue)
		{
		}

		@Override
		protected void onPostExecute(Void params)
		{
			progressDialog.dismiss();
			LoadViewTask();
			Ideas.flag = true;
		}

	}
	/**
	 * Posts msgToSend as a reply: feedId is the comment replied to and superParentId the parent
	 * chosen in openDialog. The text goes in a field named "comment", not "comments" as in the
	 * other two tasks.
	 */
	class replyFeed extends AsyncTask< Void, Integer, Void >
	{
		@Override
		protected void onPreExecute()
		{
			progressDialog = new ProgressDialog(IdeaComments.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(IdeaComments.this, "Loading...","Loading Comments..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}
		@Override
		protected Void doInBackground(Void... params)
		{
			List< BasicNameValuePair > nameValuePairs = new ArrayList< BasicNameValuePair >();
			nameValuePairs.add(new BasicNameValuePair("act", "subCommentReply"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
			nameValuePairs.add(new BasicNameValuePair("feedId", iCommentId));
			nameValuePairs.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
			nameValuePairs.add(new BasicNameValuePair("comment", msgToSend.toString()));
			nameValuePairs.add(new BasicNameValuePair("sortType", ""));
			nameValuePairs.add(new BasicNameValuePair("limit", null));
			nameValuePairs.add(new BasicNameValuePair("index", null));
			nameValuePairs.add(new BasicNameValuePair("menuType", "wsIdea"));
			nameValuePairs.add(new BasicNameValuePair("menuTypeId", ideaId));
			nameValuePairs.add(new BasicNameValuePair("superParentId", appBean.parentfeedIdToreply));
			try
			{
				responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());
			}
			catch(Exception ex)
			{
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progressValue)
		{
		}

		@Override
		protected void onPostExecute(Void params)
		{
			progressDialog.dismiss();
			hideKeyboard();
			LoadViewTask();
		}
	}
	private void hideKeyboard()
	{
		// toggleSoftInput switches the soft keyboard between shown and hidden.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
	}

	/**
	 * Fetches the thread for ideaId, appBean.userId and appBean.feedProjectId with action
	 * "fetchCommentsForIdea". From the result it rebuilds the header title, owner and logo, a
	 * fresh adapter, and new tap and long-press listeners. It runs at startup and after every
	 * post, edit and delete.
	 */
	private void LoadViewTask()
	{
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog = ProgressDialog.show(this, "Loading...",
				"Loading Comments..Please Wait", false, false);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		Call<ResponseBody> commentsCall =api.callIdeaCommentsData("fetchCommentsForIdea",ideaId,appBean.userId,appBean.feedProjectId);
		commentsCall.enqueue(new Callback<ResponseBody>()
		{
			@Override
			public void onResponse(Call< ResponseBody > call, Response< ResponseBody > response)
			{
				try
				{
					progressDialog.dismiss();
					// Retrofit gives a null body for a non-success HTTP status; only the progress
					// dialog is dismissed then. A body that is not a JSON array hits the
					// JSONException catch and also leaves the old list.
					if(response.body() == null)
					{
						return;
					}
					String responseData = response.body().string();
					if(responseData != null)
					{
						System.out.println("url  ActualURL ==  "+responseData);
						aryJSONStrings = new JSONArray(responseData);
						// Titles over 60 characters are cut to 50 plus "...": a 70-character title
						// shows its first 50 characters, then "...", 53 in all.
						if(ideaTitle.length() > 60)
						{
							projName.setText(HTTPService
									.EscapeHtmlSpecialCharsJSON(ideaTitle
											.substring(0, 50) + "..."));
						}
						else
						{
							projName.setText(HTTPService
									.EscapeHtmlSpecialCharsJSON(ideaTitle));
						}
						docameowner.setText(appBean.selectedFileOwnerName);
						imageLoaderPrj.DisplayImage(appBean.projUrl, projImg);
						// With no comments, a toast appears and any adapter from an earlier load
						// is detached, so the list is empty.
						if(aryJSONStrings.length() == 0)
						{
							feedList.setAdapter(null);
							toastProvider.showToast(
									IdeaComments.this,
									"No Comments");
						}
						else
						{
							// A new adapter on each load makes the list re-query getCount and
							// rebuild its views against the new array.
							ea = new EfficientAdapter(IdeaComments.this);
							feedList.setAdapter(ea);
						}
						// A tap copies the comment's text, time, author and picture into appBean
						// and opens activityFeedFullMsg. iCommentId is set after startActivity,
						// both level branches take the same feedId, and errors are ignored.
						feedList.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{
							@Override
							public void onItemClick(AdapterView< ? > parent,
													final View view, final int position, long id)
							{
								try
								{
									JSONObject json_data = aryJSONStrings.getJSONObject(position);
									appBean.activityTaskCreationTitle = HTTPService
											.EscapeHtmlSpecialCharsJSON(json_data
													.getString("commentData"));
									appBean.activityFeedViewFeedDate = json_data
											.getString("CreatedTime");
									appBean.activityFeedViewFeedPostedBy = HTTPService
											.EscapeHtmlSpecialCharsJSON(json_data
													.getString("commentedUser"));
									appBean.activityFeedImgUrl = json_data
											.getString("imgName");
									appBean.classfrom = "fromnotification";
									Intent in = new Intent(IdeaComments.this,
											activityFeedFullMsg.class);
									startActivity(in);
									if(json_data.getString("level").trim()
											.equals("1"))
									{
										iCommentId = json_data
												.getString("feedId");
									}
									else
									{
										iCommentId = json_data
												.getString("feedId");
									}
								}
								catch(Exception e)
								{
								}
							}
						});

						// A long press offers Delete and Edit only when appBean.userId equals the
						// row's lowercase "userId" field; other rows get no menu. True is returned
						// in every case, so the long press is always treated as consumed.
						feedList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
						{
							@Override
							public boolean onItemLongClick(final AdapterView< ? > parent, final View view, final int position, final long id)
							{
								try
								{
									final JSONObject json_data= aryJSONStrings.getJSONObject(position);
									if(appBean.userId.equals(json_data.getString("userId")))
									{
											final CharSequence[] items =
											{"Delete", "Edit"};

										AlertDialog.Builder builder = new AlertDialog.Builder(IdeaComments.this);
										builder.setTitle("Options");
										builder.setItems(items, new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(DialogInterface dialog, final int item)
											{
												switch(item)
												{
													// Delete asks for confirmation, then reuses
													// deleteFeed with the row's feedId.
													case 0:
														try
														{
															AlertDialog.Builder builder = new AlertDialog.Builder(IdeaComments.this);
															builder.setMessage("Are you sure you want to Delete?")
																	.setCancelable(false)
																	.setPositiveButton("Yes", new DialogInterface.OnClickListener()
																	{
																		public void onClick(DialogInterface dialog, int id)
																		{
																			try
																			{
																				iCommentId = json_data.getString("feedId");
																				if(ConnectionDetector.isConnectingToInternet(getApplicationContext()))
																				{
																					deleteFeed();
																				}
																				else
																				{
																					toastProvider.showShortToast(IdeaComments.this, "No Internet Connection");
																				}
																			}
																			catch(JSONException e)
																			{
																				e.printStackTrace();
																			}
																		}
																	})
																	.setNegativeButton("No", new DialogInterface.OnClickListener()
																	{
																		public void onClick(DialogInterface dialog, int id)
																		{
																			dialog.cancel();
																		}
																	});

															AlertDialog alert = builder.create();
															alert.show();
														}
														catch(Exception e)
														{
															e.printStackTrace();
														}
														break;
													// Edit stores the text, feedId and the row's "type",
													// then opens TextView_Search in edit mode. A missing
													// "type" field throws and is logged, and
													// TextView_Search is not opened.
													case 1:
														try
														{
															iCommentsedit = json_data.getString("commentData");
															if(json_data.getString("level").trim().equals("1"))
															{
																iCommentId = json_data.getString("feedId");
															}
															else
															{
																iCommentId = json_data.getString("feedId");
															}
															System.out.println("commentId---->"+iCommentId);
															System.out.println("ggCommentsedit-------->"+iCommentsedit);
															type = json_data.getString("type");
															Intent in = new Intent(IdeaComments.this, TextView_Search.class);
															appBean.classfrom = "IdeaComments";
															appBean.commentsselection = "edit";
															startActivity(in);
														}
														catch(Exception e)
														{
															e.printStackTrace();
														}
														break;
												}
											}
										});
										AlertDialog alert = builder.create();
										alert.show();
									}
								}
								catch(Exception e)
								{
								}
								return true;
							}
						});
						// The add-comment icon is hidden after each load that parses.
						commentButton = (ImageView) findViewById(R.id.actFeedAddComment);
						commentButton.setVisibility(View.GONE);
					}
				}
				catch(JSONException e)
				{
					e.printStackTrace();
					progressDialog.dismiss();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call< ResponseBody > call, Throwable t)
			{
			}
		});
	}
	@Override
	public void onBackPressed()
	{
		// Same branching as the back arrow in onCreate.
		if(appBean.pudhnotificationback)
		{
			appBean.pudhnotificationback = false;
			Intent homeActIntent = new Intent(getApplicationContext(), PlaceholderFragment.class);
			startActivity(homeActIntent);
		}
		else
		{
			finish();
		}
	}
}
