/*
 * Shows the comments on one gallery photo and lets the user add, reply to, edit, delete and play
 * them. The photo and album ids come from the launching intent's extras, or from appBean when a
 * new intent arrives. LoadViewTask fetches the list with Retrofit into aryJSONStrings, and
 * EfficientAdapter draws it with four row layouts. Menus set the shared commentId, ggCommentsedit
 * and appBean fields before they start another activity or a write. Each write (commentsEdit,
 * addFeed, replyFeed, deleteFeed) ends by calling LoadViewTask again. Voice comments stream
 * through one MediaPlayer in a dialog, and a static Handler updates its seek bar once a second.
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

/**
 * The MediaPlayer, touch and click interfaces let this activity listen to the player made on each
 * play tap and to the seek bar in its dialog. The ConnectivityReceiver interface routes network
 * changes into the same dialog helper that onCreate uses.
 */
public class GalleryComments extends Activity implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener, View.OnTouchListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnBufferingUpdateListener, View.OnClickListener,ConnectivityReceiver.ConnectivityReceiverListener {

	private FloatingActionButton fabWrite, fabRecord, fabUpload;
	private FloatingActionMenu famMenu;
	
	ProgressBar ProgressBar;
	private SeekBar skbar;

	/**
	 * Duration taken in onPrepared. It is the divisor for seek-bar progress and the base for touch
	 * seeking, so it is only meaningful after a player has been prepared.
	 */
	int mediaFileLengthInMilliseconds;
	/**
	 * These three ids select the case built in onCreateDialog and are passed back to dismissDialog
	 * and removeDialog.
	 */
	final int replyFeedDialogID = 0;
	final int addFeedDialogID = 1;
	final int editCommentsId = 2;
	ImageView back_img, playin;
	ListView commentList;
	/**
	 * Photo id, sent as menuTypeId with every fetch and post. It comes from the "photoId" extra or
	 * from appBean.notiSourceId in onNewIntent.
	 */
	String ImageId;
	String albumDesc;
	String photoUrl;
	String coverpath;
	String albId;
	/**
	 * Text typed in the add or reply dialog, set on the UI thread before addFeed or replyFeed
	 * reads it on their background thread.
	 */
	String msgToSend = "";
	/**
	 * Raw body of the last fetch or post; each request overwrites it.
	 */
	String responseResult = "";
	String type = "";
	String title = "";
	LinearLayout seekbarlayout;
	TextView playTime;
	EditText dialogTextBox;
	Button dialogCommentReplyButton, cleardialogupdate;
	Api api;
	CustomImageView dialogImg;
	TextView projName, docameowner;
	String mFileName = null;
	/**
	 * The flat comment list from the server. The adapter, the click listeners and
	 * checkForConversationBlock all read it by position, so it must be replaced together with a
	 * new adapter, which LoadViewTask does.
	 */
	JSONArray aryJSONStrings;
	ImageView projImg;
	int firstLoad = 0;
	EfficientAdapter ea;
	/**
	 * Playback state for the audio dialog: 0 means nothing prepared or playback ended, 1 playing,
	 * 2 paused. The play tap prepares a new stream only while it is 0.
	 */
	int value = 0;
	int progressBarStatus = 0;
	/**
	 * Static, so it is created once per process on the thread that loads the class. It posts the
	 * one-second seek-bar refresh runnables.
	 */
	public static Handler handler = new Handler();
	Dialog dialog = null;
	/**
	 * Labels for the popup built in openDialog. Its click handler matches on these exact strings,
	 * so a label must be spelled the same in both places.
	 */
	List<String> your_array_list = new ArrayList<String>();
	private ProgressDialog progressDialog;
	/**
	 * Id of the comment that the next reply, edit or delete targets. It is "0" when fab1 starts a
	 * new top-level recording. It is public static, so its value outlives this instance.
	 */
	public static String commentId = "0";
	int notification_id;
	/**
	 * Replaced with a fresh player on every play tap. The listener callbacks and the seek-bar code
	 * always act on the latest one.
	 */
	MediaPlayer mp;
	/**
	 * Assigned when the edit dialog is built; see the filter logic there.
	 */
	InputFilter alphaNumericFilter;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before intialise, because intialise looks up views in it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activityfeed);
		intialise();
		// Shows or hides the server/connection dialog for the current state before any user
		// action.
		checkConnection();
		// The back image is hidden but still gets a listener, which mirrors onBackPressed's branch
		// without setting agileEpicRefresh.
		back_img = (ImageView) findViewById(R.id.back_img);
		back_img.setVisibility(View.GONE);
		back_img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// When this flag is set, it is cleared and PlaceholderFragment is started instead
				// of simply finishing.
				if (appBean.pudhnotificationback) {
					appBean.pudhnotificationback = false;
					Intent intent = new Intent(getApplicationContext(),
							PlaceholderFragment.class);
					startActivity(intent);
				} else {
					finish();
				}

			}
		});

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Runs when the activity is already running and receives another intent. Only
		// notification_id comes from the intent; the photo and album ids are copied from appBean.
		super.onNewIntent(intent);

		System.out.println(" ActualURL onNewIntent its comming to onnewintent singe top "
				+ appBean.notiSourceId + appBean.notiProjectId);
		// getExtras() must be non-null here, or this line throws before anything is reloaded.
		notification_id = intent.getExtras().getInt("notification_id");
		if (SynonexFirebaseMessagingService.notificationManager != null)
			SynonexFirebaseMessagingService.notificationManager.cancel(notification_id);

		// These ids are mirrored into PBAlbumPinchingImage's static fields so that class sees the
		// same photo and album before the list is reloaded.
		ImageId = appBean.notiSourceId;
		appBean.selectedAlbumId = appBean.notiProjectId;
		PBAlbumPinchingImage.ImageId = ImageId;
		PBAlbumPinchingImage.albId = appBean.selectedAlbumId;
		LoadViewTask();

	}

	private void intialise() {
		// Hides two input layouts; comments are entered through other screens and dialogs.
		LinearLayout et_lay = (LinearLayout) findViewById(R.id.linearLayout3);
		LinearLayout et_lay2 = (LinearLayout) findViewById(R.id.linearLayout2);

		et_lay.setVisibility(View.GONE);
		et_lay2.setVisibility(View.GONE);
		Bundle bundle = getIntent().getExtras();
		// Without extras, ImageId and the other fields stay null, and the fetch below sends null
		// for the photo.
		if (bundle != null) {
			ImageId = bundle.getString("photoId");
			photoUrl = bundle.getString("photoUrl");
			albumDesc = bundle.getString("albumDesc");
			coverpath = bundle.getString("coverpath");
			albId = bundle.getString("albumId");
			// Only when a "toClass" extra is present is appBean.selectedAlbumId overwritten from
			// "albumId" and the notification cancelled. Otherwise the album id already in appBean
			// is used for the fetch.
			if (bundle.getString("toClass") != null) {

				appBean.selectedAlbumId = albId;
				PBAlbumPinchingImage.ImageId = ImageId;
				PBAlbumPinchingImage.albId = appBean.selectedAlbumId;
				notification_id = bundle.getInt("notification_id");
				if (SynonexFirebaseMessagingService.notificationManager != null)
					SynonexFirebaseMessagingService.notificationManager.cancel(notification_id);
			}

		}
		fabWrite = (FloatingActionButton) findViewById(R.id.fab1);
		fabRecord = (FloatingActionButton) findViewById(R.id.fab2);
		fabUpload = (FloatingActionButton) findViewById(R.id.fab3);
		famMenu = (FloatingActionMenu) findViewById(R.id.fab_menu);
		// FAB listeners are wired before the first load so the menu works while the progress
		// dialog is up.
		settingsForFAB();

		// The first fetch is skipped when offline; the list stays empty until another path calls
		// LoadViewTask.
		if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
			LoadViewTask();
		} else {
			toastProvider.showShortToast(GalleryComments.this,"No Internet Connection");
		}

	}

	/**
	 * Each call returns a new listener instance. Both FABs share the logic and branch on view id.
	 * Any click closes the menu afterwards.
	 */
	private View.OnClickListener onButtonClick() {
		return new View.OnClickListener() { 
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.fab1:
					// fab1 sets commentId to "0" before opening audioRecord, so the recording is
					// posted as a new top-level comment rather than a reply.
					appBean.classfrom = "GalleryComments";
					commentId = "0";
					Intent audioRocord = new Intent(GalleryComments.this,
							audioRecord.class);
					startActivity(audioRocord);
					break;

				case R.id.fab2:
					// fab2 sets mainfeeds true and opens TextView_Search_Myzone without touching
					// commentId.
					appBean.mainfeeds = true;
					Intent texeReply = new Intent(getApplicationContext(),
							TextView_Search_Myzone.class);
					appBean.classfrom = "GalleryComments";
					startActivity(texeReply);
					break;
				default:
					break;
				}
				famMenu.close(true);
			}
		};
	}

	private void settingsForFAB() {
		fabWrite.setOnClickListener(onButtonClick());
		fabRecord.setOnClickListener(onButtonClick());
		// The cast requires famMenu's parent to be a RelativeLayout, or a ClassCastException is
		// thrown here. The listener below keeps mutating this same params object.
		final ViewGroup.LayoutParams layoutparams = (RelativeLayout.LayoutParams) famMenu
				.getLayoutParams();

		famMenu.setOnMenuToggleListener(new com.github.clans.fab.FloatingActionMenu.OnMenuToggleListener() {

			@Override
			public void onMenuToggle(boolean isOpen) {
				// When open, the menu fills the parent, so a tap anywhere outside the buttons
				// reaches famMenu's own click listener below and closes it. fabUpload stays GONE
				// in both states.
				if (isOpen) {
					layoutparams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
					layoutparams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
					famMenu.setLayoutParams(layoutparams);
					fabWrite.setVisibility(View.VISIBLE);
					fabRecord.setVisibility(View.VISIBLE);
					fabUpload.setVisibility(View.GONE);
				} else {
					layoutparams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
					layoutparams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
					famMenu.setLayoutParams(layoutparams);
					fabWrite.setVisibility(View.GONE);
					fabRecord.setVisibility(View.GONE);
					fabUpload.setVisibility(View.GONE);
				}
			}
		});

		// Closes the expanded menu when the user taps its full-screen area.
		famMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (famMenu.isOpened())
					famMenu.close(true);
			}
		});

	}

	public void onResume() {
		super.onResume();

		// Re-registers on every resume so onNetworkConnectionChanged is routed to this instance.
		CustomApplication.getInstance().setConnectivityListener(this);
	}

	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, this);
	}

	public void onNetworkConnectionChanged(boolean isConnected) {
		// Called from ConnectivityReceiver through CustomApplication whenever the connection state
		// changes.
		ConnectionDetector.server_showDialog(isConnected, this);
	}

	/**
	 * jsonArray always holds exactly one object, the tapped row, built by the row's "more"
	 * listener. Every branch reads element 0. Each label is tested with its own if, and Cancel
	 * only dismisses.
	 */
	private void openDialog(final JSONArray jsonArray) {
		final Dialog dialogpopupfeed = new Dialog(this);
		dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogpopupfeed.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialogpopupfeed.setContentView(R.layout.repo_multi_option);
		dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		ListView list = (ListView) dialogpopupfeed.getWindow().findViewById(
				R.id.listview);
		list.setBackgroundResource(R.drawable.rounded_edges_login);
		// The cast works because your_array_list is created as an ArrayList.
		MyAdapterCustom adapter = new MyAdapterCustom(GalleryComments.this,(ArrayList<String>) your_array_list);
		list.setAdapter(adapter);
		dialogpopupfeed.show();
		adapter.getCount();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String value = your_array_list.get(position);

				if (value.equals("Cancel")) {
					dialogpopupfeed.dismiss();
				}
				// For a reply, commentId is the comment being answered: the main id for a main
				// comment, otherwise the sub id. parentfeedIdToreply is always the main comment
				// id. If a key is missing, the exception is swallowed and the previous commentId
				// is kept.
				if (value.equals("Reply with text")) {
					try {
						if (jsonArray.getJSONObject(0).getString("type")

								.equals("mainComment")) {

							commentId = jsonArray.getJSONObject(0).getString(
									"photoMainCommentId");

							appBean.parentfeedIdToreply = jsonArray
									.getJSONObject(0).getString(
											"photoMainCommentId");
						}

						else {

							commentId = jsonArray.getJSONObject(0).getString(
									"photosubCommentId");

							appBean.parentfeedIdToreply = jsonArray
									.getJSONObject(0).getString(
											"photoMainCommentId");
						}
					} catch (Exception e) {

					}

					Intent texeReply = new Intent(getApplicationContext(),
							TextView_Search_Myzone.class);
					appBean.classfrom = "GalleryComments";
					try {
						// The "image" extra is read from the key "imgurl". If it is missing, the
						// stack trace is printed and the activity still starts without it.
						texeReply.putExtra("image", jsonArray.getJSONObject(0)
								.getString("imgurl"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					startActivity(texeReply);
					dialogpopupfeed.dismiss();
				}
				if (value.equals("Reply with voice")) {
					try {
						if (jsonArray.getJSONObject(0).getString("type")
								.equals("mainComment")) {
							commentId = jsonArray.getJSONObject(0).getString(
									"photoMainCommentId");
							appBean.parentfeedIdToreply = jsonArray
									.getJSONObject(0).getString(
											"photoMainCommentId");
						} else {
							commentId = jsonArray.getJSONObject(0).getString(
									"photosubCommentId");
							appBean.parentfeedIdToreply = jsonArray
									.getJSONObject(0).getString(
											"photoMainCommentId");
						}

					} catch (Exception e) {
					}

					appBean.classfrom = "GalleryComments";
					Intent audioRocord = new Intent(GalleryComments.this,audioRecord.class);
					startActivity(audioRocord);
					dialogpopupfeed.dismiss();
				}
				// Edit stores the current text in the static ggCommentsedit and sets
				// commentsselection to "edit" before opening the editor, which is how the text and
				// target id reach it.
				if (value.equals("Edit")) {
					dialogpopupfeed.dismiss();
					try {
						ggCommentsedit = jsonArray.getJSONObject(0).getString("comment");
						if (jsonArray.getJSONObject(0).getString("type").trim().equals("mainComment")) {
							commentId = jsonArray.getJSONObject(0).getString("photoMainCommentId");
						} else {
							commentId = jsonArray.getJSONObject(0).getString("photosubCommentId");
						}
						Intent mE = new Intent(GalleryComments.this,TextView_Search_Myzone.class);
						appBean.classfrom = "GalleryComments";
						appBean.commentsselection = "edit";
						startActivity(mE);
						dialogpopupfeed.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The popup is dismissed right away while the confirm dialog stays. commentId is
				// only resolved when Yes is pressed.
				if (value.equals("Delete")) {
					try {
						AlertDialog.Builder builder = new AlertDialog.Builder(GalleryComments.this);
						builder.setMessage("Are you sure you want to Delete?")
								.setCancelable(false)
								.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										try {
											// check type
											if (jsonArray.getJSONObject(0).getString("type").trim().equals("mainComment")) {
												commentId = jsonArray.getJSONObject(0).getString("photoMainCommentId");

											} else {
												commentId = jsonArray.getJSONObject(0).getString("photosubCommentId");
											}
											if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
												// deleteFeed uses the api field, which LoadViewTask
												// sets before any row exists to tap.
												deleteFeed();
											} else {
												toastProvider.showShortToast(GalleryComments.this,"No Internet Connection");
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								})
								.setNegativeButton("No", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();
									}
								});
						AlertDialog alert = builder.create();
						alert.show();
					} catch (Exception e) {
						e.printStackTrace();
					}

					dialogpopupfeed.dismiss();
				}
			}
		});
	}

	// dialog
	@Override
	protected Dialog onCreateDialog(int id) {
		// Builds managed dialogs for showDialog. Each case creates a fresh Dialog, and
		// dialogTextBox and the button fields are re-pointed at it, so only one of these dialogs
		// can be live at a time.
		dialog = null;
		switch (id) {
		case replyFeedDialogID:
			dialog = new Dialog(this);
			dialog.setContentView(R.layout.commentreplyfeed);
			dialog.setTitle("Reply Feed");
			dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
			dialogTextBox.setText("");
			dialogCommentReplyButton = (Button) dialog.findViewById(R.id.dialogupdate);
			dialogCommentReplyButton.setText(HTTPService.getLabel("Save","Save"));
			dialogCommentReplyButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Checks for empty input before dismissing, so an empty Save leaves the dialog
					// open with a toast.
					if (dialogTextBox.getText().toString().equals("")|| dialogTextBox.getText().toString() == null) {
						toastProvider.showToast(GalleryComments.this, "Enter some text");
					} else {
						// The dialog is dismissed and removed so a later showDialog builds it
						// again with an empty box. The trimmed check that follows then catches
						// whitespace-only text after the dialog is gone.
						dismissDialog(replyFeedDialogID);
						removeDialog(replyFeedDialogID);
						msgToSend = dialogTextBox.getText().toString();
						if (msgToSend.trim().equals("")) {
							toastProvider.showToast(GalleryComments.this, "Enter some Text");
						} else {
							if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
								// Posted only when online; replyFeed uses commentId and
								// appBean.parentfeedIdToreply set earlier by openDialog.
								new replyFeed().execute();
							} else {
								toastProvider.showShortToast(GalleryComments.this,"No Internet Connection");
							}
						}

					}
				}
			});
			cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
			cleardialogupdate.setText(HTTPService.getLabel("Clear","Clear"));
			cleardialogupdate.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialogTextBox.getText().clear();
				}
			});

			break;
		// add dialog
		case addFeedDialogID:
			dialog = new Dialog(this);
			dialog.setContentView(R.layout.commentreplyfeed);
			dialog.setTitle("Comment"); 
			dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
			dialogTextBox.setText("");
			dialogCommentReplyButton = (Button) dialog.findViewById(R.id.dialogupdate);
			dialogCommentReplyButton.setText(HTTPService.getLabel("Save","Save"));
			dialogCommentReplyButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (dialogTextBox.getText().toString().equals("")|| dialogTextBox.getText().toString() == null) {
						toastProvider.showToast(GalleryComments.this,HTTPService.getCustomAlert("Alert_comment","Please enter the comments!"));
					} else {
						dismissDialog(addFeedDialogID);
						removeDialog(addFeedDialogID);
						msgToSend = dialogTextBox.getText().toString();
						if (msgToSend.trim().equals("")) {
							toastProvider.showToast(GalleryComments.this,HTTPService.getCustomAlert("Alert_comment","Please enter the comments!"));
						} else {
							if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
								// A new top-level comment; addFeed sends feedId "0" instead of
								// commentId.
								new addFeed().execute();
							} else {
								toastProvider.showShortToast(GalleryComments.this,"No Internet Connection");
							}
						}

					}
				}
			});
			cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
			cleardialogupdate.setText(HTTPService.getLabel("Clear","Clear"));
			cleardialogupdate.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialogTextBox.getText().clear();
				}
			});
			break;
		case editCommentsId:
			dialog = new Dialog(this);
			dialog.setContentView(R.layout.renamecommentfeed);
			dialog.setTitle("Edit Comment");
			dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
			// Prefilled from the static ggCommentsedit set by a menu's Edit path. The cursor is
			// placed at the end of the processed text.
			dialogTextBox.setText(HTTPService.EscapeHtmlSpecialCharsJSON(ggCommentsedit));
			dialogTextBox.setSelection(HTTPService.EscapeHtmlSpecialCharsJSON(ggCommentsedit).length());
			cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
			cleardialogupdate.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialogTextBox.getText().clear();
				}
			});
			dialog.setOnKeyListener(new Dialog.OnKeyListener() { 
			    @Override
			    public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent event) {
			        // Handles only a back press that was released and not cancelled. It removes
			        // the dialog so the next edit rebuilds it with fresh text rather than reusing
			        // this one.
			        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
			            removeDialog(editCommentsId);
			            arg0.cancel();
			            arg0.dismiss();
			            return true;
			        }
			        return false;
			    }
			});
			alphaNumericFilter = new InputFilter() {
			    @Override
			    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			         for (int i = start; i < end; i++) {
			             if (!Character.isLetterOrDigit(source.charAt(i)) && (("!#@$`~:?<>\"/^&*(){}[]<>?|-").contains(""+source.charAt(i)))) {
			                return "";
			             }
			         }
			         return null;
			    }
			};
			dialogCommentReplyButton = (Button) dialog.findViewById(R.id.dialogupdate);
			dialogCommentReplyButton.setText(HTTPService.getLabel("Save","Save"));
			dialogCommentReplyButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (dialogTextBox.getText().toString().equals("")|| dialogTextBox.getText().toString() == null) {
						toastProvider.showToast(GalleryComments.this, "Enter some text");
					} else {
						// The edited text goes back into ggCommentsedit, which commentsEdit posts
						// together with the current commentId.
						ggCommentsedit = dialogTextBox.getText().toString();
						if (ggCommentsedit.trim().equals("")) {
							toastProvider.showToast(GalleryComments.this,HTTPService.getCustomAlert("Alert_comment","Please enter the comments!"));
						}
						dismissDialog(editCommentsId);
						removeDialog(editCommentsId);
						new commentsEdit().execute();
					}
				}
			});
			cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
			cleardialogupdate.setText(HTTPService.getLabel("Clear","Clear"));
			cleardialogupdate.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialogTextBox.getText().clear();
				}
			});

			break;
		}
		return dialog;
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity; agileEpicRefresh is set so other
		// screens can see that a refresh is wanted.
		super.onBackPressed();
		appBean.agileEpicRefresh = true;

		if (appBean.pudhnotificationback) {
			appBean.pudhnotificationback = false;
			Intent intent = new Intent(getApplicationContext(),PlaceholderFragment.class);
			startActivity(intent);
		} else {
			finish();
		}
	}

	// a conversation block ends at the last item or before the next main comment
	private Boolean checkForConversationBlock(Integer position) {

		// Decides whether the row closes a thread, which assumes replies are listed directly after
		// their main comment. For types [main, sub, sub, main]: position 0 gives false, because
		// the next is a sub; position 2 gives true, because the next is a main; position 3 gives
		// true, because it is the last. A JSON error also gives true, so the divider is shown.
		Boolean endOfConversation = false;
		try {
			if (aryJSONStrings.length() == (position + 1)) {
				return endOfConversation = true;
			} else {
				if (aryJSONStrings.getJSONObject(position + 1).getString("type")
						.equals("mainComment")) {
					return endOfConversation = true;
				} else {
					return endOfConversation = false;
				}
			}
		} catch (JSONException e) {
			endOfConversation = true;
			e.printStackTrace();
		}
		return endOfConversation;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// percent is the buffered share from 0 to 100, drawn as secondary progress on the seek
		// bar, whose max is 99.
		skbar.setSecondaryProgress(percent);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

		// Hides the spinner, shows the play icon and sets value to 0, marking playback as ended.
		ProgressBar.setVisibility(View.GONE);
		playin.setImageResource(R.drawable.play);
		value = 0;

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false makes MediaPlayer call onCompletion next, which resets the icon and
		// value.
		ProgressBar.setVisibility(View.GONE);
		return false;

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Called after prepareAsync in the play tap. The controls hidden during buffering are
		// shown again here.
		Log.i("StreamAudioDemo", "prepare finished");

		ProgressBar.setVisibility(View.GONE);
		seekbarlayout.setVisibility(View.VISIBLE);
		playin.setVisibility(View.VISIBLE);

		mediaFileLengthInMilliseconds = mp.getDuration(); // gets the song length
															// in milliseconds from
															// URL

		if (!mp.isPlaying()) {
			mp.start();
			value = 1;
			playin.setImageResource(R.drawable.pause_button);
		} else {
			mp.pause();
			playin.setImageResource(R.drawable.play);
		}

		// Starts the once-a-second progress loop now that playback is running.
		primarySeekBarProgressUpdater();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.seek_bar) {
			if (mp.isPlaying()) {
				SeekBar sb = (SeekBar) v;
				// Maps the 0–99 progress to a position with integer math. For a 125000 ms clip,
				// 125000/100 = 1250, and progress 40 seeks to 50000 ms. Touches while paused do
				// not seek.
				int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100)* sb.getProgress();
				mp.seekTo(playPositionInMillisecconds);
			}
		}
		// Returning false lets the SeekBar process the touch itself so its thumb still moves.
		return false;
	}

	private void primarySeekBarProgressUpdater() {
		// This math construction gives a percentage of "was playing"/"song length"
		skbar.setProgress((int) (((float) mp.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100));
		// The update reschedules itself every 1000 ms only while playing. After a pause or stop,
		// the next run sets the progress once and the chain ends.
		if (mp.isPlaying()) {
			Runnable notification = new Runnable() {
				public void run() {
					primarySeekBarProgressUpdater();
					time(mp);
				}
			};
			handler.postDelayed(notification, 1000);
		}

	}

	/**
	 * Formats positions with Utilities.milliSecondsToTimer; it runs once per second from the
	 * updater's runnable.
	 */
	private void time(MediaPlayer mp) {
		long totalDuration = mp.getDuration();
		long currentDuration = mp.getCurrentPosition();
		playTime.setText(new StringBuilder().append(Utilities.milliSecondsToTimer(totalDuration)));
		playTime.setText(new StringBuilder().append(Utilities.milliSecondsToTimer(currentDuration)).append("s"));
	}

	private void stopPlaying() {
		// MediaPlayer.stop throws IllegalStateException in some states, such as right after reset;
		// catching it lets the close and back paths continue.
		try {
			mp.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void LoadViewTask() { 
		// The base URL is set before getAPIService so the service targets appBean.appURL.
		App_url.App_url(appBean.appURL);

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// ProgressDialog.show replaces the instance created just above; the shared progressDialog
		// field now points at the shown one.
		progressDialog = ProgressDialog.show(this, "Loading...",
				"Loading Comments..Please Wait", false, false);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		api = App_url.getAPIService();
		Call<ResponseBody> call; 
		// Fetches with action "photofetchComments" for the selected album, this photo, the user
		// and the company.
		call = api.callGalleryCommentsData("photofetchComments",
				appBean.selectedAlbumId, ImageId, appBean.userId,
				appBean.userCompanyId);
		call.enqueue(new Callback<ResponseBody>() { 
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				progressDialog.dismiss();
				// Retrofit leaves the body null for non-success status codes, so those end with a
				// toast and the old list stays.
				if (response.body() == null) {
					toastProvider.showShortToast(GalleryComments.this, "Unable to load comments");
					return;
				}
				try {
					responseResult = response.body().string();
					// A body that is not a JSON array throws JSONException, which is only logged,
					// so the previous adapter stays in place.
					aryJSONStrings = new JSONArray(responseResult);
					projName = (TextView) findViewById(R.id.docame);
					projImg = (ImageView) findViewById(R.id.docTrailImg);
					docameowner = (TextView) findViewById(R.id.docameowner);
					projName.setText(appBean.projName);
					projName.setVisibility(View.GONE);
					docameowner.setText(title);
					docameowner.setVisibility(View.GONE);
					projImg.setVisibility(View.GONE);

					commentList = (ListView) findViewById(R.id.activityFeedList);
					// An empty array still gets an adapter, so the list clears and shows no rows.
					if (aryJSONStrings.length() == 0) {
						toastProvider.showToast(GalleryComments.this, "No Comments");
					}
					// A new adapter on each load ensures the ListView reads the newly parsed
					// array.
					ea = new EfficientAdapter(GalleryComments.this); 
					commentList.setAdapter(ea);
					commentList.setOnItemClickListener(null);

					// on click
					commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> a, View v,
								int position, long id) {
							try {
								// Copies the tapped row into appBean fields for
								// activityFeedFullMsg, then sets the reply target. A level "1" row
								// replies to itself, and any other row replies to its
								// parent_comment_id. Any missing key ends the block silently.
								final JSONObject json_data = aryJSONStrings.getJSONObject(position);
								appBean.activityTaskCreationTitle = HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("comment"));
								appBean.activityFeedViewFeedDate = json_data.getString("TimeZone");
								appBean.activityFeedViewFeedPostedBy = HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("postedBy"));
								appBean.activityFeedImgUrl = json_data.getString("imgUrl");
								appBean.classfrom = "fromnotification";
								Intent view = new Intent(GalleryComments.this,
										activityFeedFullMsg.class);
								startActivity(view);
								appBean.parentfeedIdToreply = json_data
										.getString("parent_comment_id");

								if (json_data.getString("level").trim()
										.equals("1")) {
									commentId = json_data.getString("commentId");
								} else {
									commentId = json_data.getString("parent_comment_id");
								}

							} catch (Exception e) {
								
							}
						}
					});

					// Long Click
					commentList
							.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

								public boolean onItemLongClick(
										AdapterView<?> arg0, View arg1,
										int pos, long id) {
									try {
										// Only the comment's author, where commentedById equals
										// the current user, gets the Delete/Edit menu. The
										// listener always returns true, which consumes the long
										// press so no item click follows.
										final JSONObject json_data = aryJSONStrings.getJSONObject(pos);
										
										if (appBean.userId.equals(json_data.getString("commentedById"))) {
											final CharSequence[] items = { "Delete","Edit" };
											AlertDialog.Builder builder = new AlertDialog.Builder(GalleryComments.this);
											builder.setTitle("Options");
											builder.setItems(items,new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int item) {
													switch (item) {
													case 0:
														try {
															AlertDialog.Builder builder = new AlertDialog.Builder(
																	GalleryComments.this);
															builder.setMessage(
																	"Are you sure you want to Delete?")
																	.setCancelable(
																			false)
																	.setPositiveButton(
																			"Yes",
																			new DialogInterface.OnClickListener() {
																				public void onClick(
																						DialogInterface dialog,
																						int id) {
																					try {
																						// Delete from this menu always uses the row's own
																						// "commentId", whatever the comment type.
																						commentId = json_data.getString("commentId");
																						if (ConnectionDetector
																								.isConnectingToInternet(getApplicationContext())) {
																							deleteFeed();
																						} else {
																							toastProvider.showShortToast(GalleryComments.this,"No Internet Connection");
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
															AlertDialog alert = builder.create();
															alert.show();
														} catch (Exception e) {
															e.printStackTrace();
														}
														break;
													case 1:
														// Edit Button
														try {
															// Edit stores the text, id and commentType, then
															// opens the editor in "edit" mode like openDialog's
															// Edit path.
															ggCommentsedit = json_data.getString("comment");
															if (json_data.getString("type").trim().equals("mainComment")) {
																commentId = json_data.getString("commentId");
															} else {
																commentId = json_data.getString("commentId");
															}
															type = json_data.getString("commentType");
															Intent mE = new Intent(GalleryComments.this,TextView_Search_Myzone.class);
															appBean.classfrom = "GalleryComments";
															appBean.commentsselection = "edit";
															startActivity(mE);
														} catch (Exception e) {
															e.printStackTrace();
														}
														break;
													default:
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
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				// Runs on network or parsing failures of the call itself; the list keeps its
				// previous content.
				progressDialog.dismiss();
				toastProvider.showShortToast(GalleryComments.this, "Unable to load comments");
			}
		});
	}

	/**
	 * Reads aryJSONStrings directly instead of copying it, so a getCount call reflects whatever
	 * array is current.
	 */
	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			
		}

		@Override
		public int getCount() {
			return aryJSONStrings.length();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the JSON object; callers use aryJSONStrings for the
			// data.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Must match the four values getItemViewType returns, so a recycled convertView always
			// has the layout its position needs.
			return 4;
		}

		// 0 - text reply, 1 - text main comment, 2 - voice main comment, 3 - voice reply
		@Override
		public int getItemViewType(int position) {
			// Examples: text with level "1" gives 1, text with level "2" gives 0, voice with level
			// "1" gives 2, and voice with any other level gives 3. Any other activityfeed_type, or
			// a JSON error, falls back to 0.
			JSONObject json_data;
			int viewType = 0;
			try {
				json_data = aryJSONStrings.getJSONObject(position);
				if (json_data.getString("activityfeed_type").equals("text")) {
					if (json_data.getString("level").equals("1")) {
						viewType = 1;
					}
				} else if (json_data.getString("activityfeed_type").equals("voice")) {
					if (json_data.getString("level").equals("1")) {
						viewType = 2;
					} else {
						viewType = 3;
					}

				}
			} catch (Exception e) {

			}

			return viewType;

		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A layout is inflated and its views cached in a ViewHolder only for new rows.
			// Recycled rows reuse the tagged holder, which is safe because the view type is the
			// same.
			if (convertView == null) {
				holder = new ViewHolder();
				switch (getItemViewType(position)) {
				case 0:
					convertView = mInflater.inflate(R.layout.comment_sub_layout,
							null);
					holder.imgVw = (ImageView) convertView
							.findViewById(R.id.mainFeedItemImgView);
					holder.feedMsg = (TextView) convertView
							.findViewById(R.id.mainFeedItemWebView);
					// Only the two text layouts fill holder.time; voice rows leave it null and
					// never use it.
					holder.time = (TextView) convertView.findViewById(R.id.time);
					holder.more = (ImageView) convertView.findViewById(R.id.moreProject);

					holder.endLayout = (LinearLayout) convertView.findViewById(R.id.splitter);
					holder.borderLayout = (LinearLayout) convertView
							.findViewById(R.id.borderLayoutlinearmain);

					holder.endLayout = (LinearLayout) convertView.findViewById(R.id.splitter);
					if (checkForConversationBlock(position)) {
						holder.endLayout.setVisibility(View.VISIBLE);
					} else {
						holder.endLayout.setVisibility(View.GONE);
					}

					break;
				case 1:
					convertView = mInflater.inflate(R.layout.comment_layout, null);
					holder.imgVw = (ImageView) convertView.findViewById(R.id.subFeedItemImgView);
					holder.feedMsg = (TextView) convertView.findViewById(R.id.subFeedItemWebView);
					holder.time = (TextView) convertView.findViewById(R.id.subtime);
					holder.more = (ImageView) convertView.findViewById(R.id.moreProject);

					holder.endLayout = (LinearLayout) convertView
							.findViewById(R.id.splitter);
					holder.borderLayout = (LinearLayout) convertView
							.findViewById(R.id.borderLayoutlinearsub);

					holder.endLayout = (LinearLayout) convertView
							.findViewById(R.id.splitter);
					if (checkForConversationBlock(position)) {
						holder.endLayout.setVisibility(View.VISIBLE);
					} else {
						holder.endLayout.setVisibility(View.GONE);
					}

					break;
				case 2:
					convertView = mInflater.inflate(
							R.layout.audio_comment_layout, null);
					holder.feedMsg = (TextView) convertView
							.findViewById(R.id.commentedby);
					holder.date = (TextView) convertView.findViewById(R.id.audiotime);
					holder.imgVw = (ImageView) convertView.findViewById(R.id.usrimg);
					holder.play = (ImageView) convertView.findViewById(R.id.play);
					holder.seek_bar = (SeekBar) convertView.findViewById(R.id.seek_bar);
					holder.more = (ImageView) convertView.findViewById(R.id.moreProject);

					holder.endLayout = (LinearLayout) convertView
							.findViewById(R.id.splitter);
					holder.RelativeLayout1 = (RelativeLayout) convertView
							.findViewById(R.id.RelativeLayout13);
					if (checkForConversationBlock(position)) {
						holder.endLayout.setVisibility(View.VISIBLE);
					} else {
						holder.endLayout.setVisibility(View.GONE);
					}

					break;
				case 3:
					convertView = mInflater.inflate(R.layout.audio_sub_comment_layout, null);
					holder.feedMsg = (TextView) convertView
							.findViewById(R.id.commentedby);

					holder.date = (TextView) convertView.findViewById(R.id.audiotime);
					holder.imgVw = (ImageView) convertView.findViewById(R.id.usrimg);
					holder.play = (ImageView) convertView.findViewById(R.id.play);
					holder.seek_bar = (SeekBar) convertView.findViewById(R.id.seek_bar);
					holder.more = (ImageView) convertView.findViewById(R.id.moreProject);
					holder.endLayout = (LinearLayout) convertView.findViewById(R.id.splitter);

					holder.RelativeLayout1 = (RelativeLayout) convertView
							.findViewById(R.id.RelativeLayout14);

					if (checkForConversationBlock(position)) {
						holder.endLayout.setVisibility(View.VISIBLE);
					} else {
						holder.endLayout.setVisibility(View.GONE);
					}

					break;

				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			try {
				final JSONObject json_data = aryJSONStrings.getJSONObject(position);
				// The divider is recomputed on every bind, because a recycled row may have been
				// last used for a different position.
				if (checkForConversationBlock(position)) {
					holder.endLayout.setVisibility(View.VISIBLE);
				} else {
					holder.endLayout.setVisibility(View.GONE);
				}

				if (json_data.getString("activityfeed_type").equals("text")) {
					if (HTTPService.getString(json_data, "comment").length() > 60) {
						holder.feedMsg.setText(HTTPService.EscapeHtmlSpecialCharsJSON(HTTPService.getString(json_data,
										"comment").substring(0, 50)
										+ "..."));
					} else {
						holder.feedMsg.setText(HTTPService.EscapeHtmlSpecialCharsJSON(HTTPService.getString(
										json_data, "comment")));
					}

					// The trimmed comment goes through HTTPService.EscapeHtmlSpecialCharsJSON and
					// Html.fromHtml, and this result replaces the text set just above.
					String msg = json_data.getString("comment").trim()
							.toString().toString();
					String temp = HTTPService.EscapeHtmlSpecialCharsJSON(msg);
					holder.feedMsg.setText(Html.fromHtml(temp));
					// The line reads as the getLabel result, the poster and the TimeZone field,
					// separated by spaces.
					holder.time.setText(HTTPService.getLabel("","") + " " + json_data.getString("postedBy")
							+ "  " + json_data.getString("TimeZone"));
					// imageloader
					Glide.with(getApplicationContext())
							.load(json_data.getString("imgUrl"))
							.thumbnail(0.5f).crossFade()
							.placeholder(R.drawable.defaultuserimage)
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.transform(new CircleTransform(GalleryComments.this))
							.into(holder.imgVw);

					// The row's JSON is stored as the tag so the click handler gets the object for
					// this binding, not a stale one from recycling.
					holder.more.setTag(json_data);
					holder.more.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							String value = v.getTag().toString();
							JSONObject object;
							try {
								// The tag is rebuilt from its string form into a new object and
								// wrapped in a one-element array for openDialog.
								object = new JSONObject(value);
								JSONArray jsonArray = new JSONArray();
								jsonArray.put(object);
								your_array_list.clear();
								// When currUserId matches the user, the popup offers five options
								// including Edit and Delete; otherwise it offers three.
								if (appBean.userId.equals(jsonArray.getJSONObject(0).getString("currUserId"))) {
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
								
								openDialog(jsonArray);
							} catch (JSONException e) {

								e.printStackTrace();
							}

						}
					});
				}
				if (json_data.getString("activityfeed_type").equals("voice")) {
					// Voice rows show the poster and the TimeZone field in feedMsg instead of
					// comment text.
					holder.feedMsg.setText(json_data.getString("postedBy") + "  "
							+ json_data.getString("TimeZone"));

					Glide.with(getApplicationContext())
							.load(json_data.getString("imgUrl"))
							.thumbnail(0.5f).crossFade()
							.placeholder(R.drawable.defaultuserimage)
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.transform(new CircleTransform(GalleryComments.this))
							.into(holder.imgVw);

					holder.more.setTag(json_data);
					holder.more.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							String value = v.getTag().toString();
							JSONObject object;
							try {
								object = new JSONObject(value);
								JSONArray jsonArray = new JSONArray();
								jsonArray.put(object);
								your_array_list.clear();
								if (appBean.userId.equals(jsonArray.getJSONObject(0).getString("currUserId"))) {
									your_array_list.add("Reply with text");
									your_array_list.add("Reply with voice");
									// The list was just cleared, so removing "Edit" does nothing;
									// an owner of a voice comment gets four options without Edit.
									your_array_list.remove("Edit");
									your_array_list.add("Delete");
									your_array_list.add("Cancel");
								} else {
									your_array_list.add("Reply with text");
									your_array_list.add("Reply with voice");
									your_array_list.add("Cancel");
								}

								openDialog(jsonArray);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
					holder.play.setTag(json_data);
					holder.play.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							String tagJson = v.getTag().toString();
							JSONObject object;
							try {
								// Each tap builds a new dialog, stored in appBean.d, and a new
								// MediaPlayer wired to this activity's callbacks. The views it
								// finds are written into the fields that onPrepared and
								// onCompletion use.
								progressBarStatus = 0;

								object = new JSONObject(tagJson);
								JSONArray jsonArray = new JSONArray();
								jsonArray.put(object);
								mFileName = jsonArray.getJSONObject(0)
										.getString("filePath").toString().trim();
								appBean.d = new Dialog(GalleryComments.this);
								appBean.d.requestWindowFeature(Window.FEATURE_NO_TITLE);
								appBean.d.setContentView(R.layout.audiodialognew);
								playin = (ImageView) appBean.d.findViewById(R.id.play);
								ProgressBar = (ProgressBar) appBean.d.findViewById(R.id.ProgressBar);
								seekbarlayout = (LinearLayout) appBean.d
										.findViewById(R.id.seekbarlayout);
								ProgressBar.setVisibility(View.GONE);

								skbar = (SeekBar) appBean.d.findViewById(R.id.seek_bar);
								dialogImg = (CustomImageView) appBean.d.findViewById(R.id.usrimgaudio);

								mp = new MediaPlayer();
								mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
								mp.setOnPreparedListener(GalleryComments.this);
								mp.setOnErrorListener(GalleryComments.this);
								mp.setOnCompletionListener(GalleryComments.this);
								// A max of 99 matches the percentage values the updater and
								// onTouch work with.
								skbar.setMax(99);
								skbar.setOnTouchListener(GalleryComments.this);

								playin.setOnClickListener(GalleryComments.this);

								final TextView userName = (TextView) appBean.d.findViewById(R.id.username);

								Glide.with(getApplicationContext())
										.load(jsonArray.getJSONObject(0).getString("imgUrl"))
										.thumbnail(0.5f)
										.crossFade()
										.placeholder(R.drawable.defaultuserimage)
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.into(dialogImg);

								playTime = (TextView) appBean.d.findViewById(R.id.audiotime);
								userName.setText(jsonArray.getJSONObject(0)
										.getString("postedBy")
										+ "  "
										+ jsonArray.getJSONObject(0).getString(
												"TimeZone"));

								appBean.d.setCanceledOnTouchOutside(false);
								appBean.d.show();

								// The stream is prepared only when value is 0. Buffering shows the
								// spinner and hides the controls until onPrepared. A failure to
								// set the source is only logged.
								if (value == 0) {
									try {
										ProgressBar.setVisibility(View.VISIBLE);
										seekbarlayout.setVisibility(View.GONE);
										playin.setVisibility(View.GONE);
										mp.setDataSource(mFileName);
										mp.prepareAsync();
									} catch (Exception e) {
										Log.e("StreamAudioDemo", e.getMessage());

									}
								}

								// Replaces the activity-level click listener set above. Tapping
								// while paused (value 2) resumes; in any other state it pauses and
								// sets value to 2.
								playin.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if (value == 2) {
											mp.start();
											playin.setImageResource(R.drawable.pause_button);
											value = 1;
											primarySeekBarProgressUpdater(); 
										} else {
											mp.pause();
											playin.setImageResource(R.drawable.play);
											value = 2;
											primarySeekBarProgressUpdater();
										}
									}
								});
								ImageView st = (ImageView) appBean.d.findViewById(R.id.moreProject);
								st
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// Closing the dialog resets value to 0, so the next
												// play tap prepares a fresh stream.
												appBean.d.dismiss();// DIMISS DIALOG
												value = 0;
												stopPlaying();

											}
										});



								appBean.d.show(); 
								appBean.d.setOnKeyListener(new Dialog.OnKeyListener() { 

									@Override
									public boolean onKey(DialogInterface arg0,int keyCode, KeyEvent event) {
										// Back resets the player before stopPlaying, so stop fails
										// and is caught there. The listener returns true for every
										// key, so the dialog never handles any key itself.
										if (keyCode == KeyEvent.KEYCODE_BACK) {
											mp.reset();
											stopPlaying();
											value = 0;
											appBean.d.dismiss();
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

				// The avatar URL is parsed into the text used to look up a contact id for the
				// profile screen.
				String x = json_data.getString("imgUrl");
				System.out.println("groupName----------->" + x);

				// The split is on literal dots and takes the third segment, then the part after
				// "userimages/". For example, "p.q.r/userimages/s.t" gives the segment
				// "r/userimages/s" and then "s". With fewer segments or no marker, an
				// ArrayIndexOutOfBoundsException reaches the outer catch and the avatar gets no
				// click listener.
				String[] useridnew1 = x.split("\\.");

				String useridnew2 = useridnew1[0];
				System.out.println("useridnew1----------->" + useridnew2);

				String useridnew3 = useridnew1[1];
				System.out.println("useridnew2----------->" + useridnew3);

				String useridnew4 = useridnew1[2];
				System.out.println("useridnew3----------->" + useridnew4);

				String[] userdi = useridnew4.split("userimages/");

				String useridnewupdated1 = userdi[0];
				System.out.println("useridnewupdated1----------->"
						+ useridnewupdated1);

				final String useridnewupdated2 = userdi[1];
				System.out.println("useridnewupdated2----------->"
						+ useridnewupdated2);

				holder.imgVw.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						// The parsed name is mapped through getuserId into appBean.contactDetail
						// before UserInfo starts.
						appBean.contactDetail = getuserId(useridnewupdated2);
						Intent userinfo = new Intent(
								getApplicationContext(),
								UserInfo.class);
						startActivity(userinfo);

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}
	}

	/**
	 * Caches row views for every layout; each view type fills only its own subset, so unused
	 * fields stay null.
	 */
	static class ViewHolder {
		RelativeLayout RelativeLayout;
		ImageView imgVw;
		TextView feedMsg;
		TextView time;
		TextView date;
		ImageView more, play, documentimgtype, subhastask;
		LinearLayout LinearLayout;
		LinearLayout endLayout;
		RelativeLayout RelativeLayout1;
		SeekBar seek_bar;
		LinearLayout borderLayout;
	}

	/**
	 * Edited text shared between the Edit menu paths, the edit dialog and commentsEdit. It is
	 * public static, so it survives recreation of this activity.
	 */
	public static String ggCommentsedit = "";

	/**
	 * Posts an edit of an existing comment, then reloads the list on the UI thread.
	 */
	class commentsEdit extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(GalleryComments.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(GalleryComments.this,"Loading...", "Loading ..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();
			nameValuePair.add(new BasicNameValuePair("act", "postActivityFeed"));
			nameValuePair.add(new BasicNameValuePair("comments",
					ggCommentsedit.toString()));
			nameValuePair.add(new BasicNameValuePair("projectId",
					appBean.selectedAlbumId));
			// feedId is the existing comment's id, which marks this postActivityFeed call as an
			// edit; addFeed sends "0" instead.
			nameValuePair.add(new BasicNameValuePair("feedId", commentId));
			nameValuePair.add(new BasicNameValuePair("menuType", "galleryComment"));
			nameValuePair.add(new BasicNameValuePair("menuTypeId", ImageId));
			nameValuePair.add(new BasicNameValuePair("sortType", ""));
			nameValuePair.add(new BasicNameValuePair("limit", null));
			nameValuePair.add(new BasicNameValuePair("index", null));

			// Any exception is swallowed. responseResult keeps its old value and the list still
			// reloads in onPostExecute.
			try {
				responseResult = HTTPService.executeHttpPost(appBean.appURL,nameValuePair,getApplicationContext());
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			LoadViewTask();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}
	}

	/**
	 * Posts a new top-level comment from msgToSend, reloads and sets agileEpicRefresh.
	 */
	class addFeed extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(GalleryComments.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(GalleryComments.this,"Loading...", "Loading ..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();
			nameValuePair.add(new BasicNameValuePair("act", "postActivityFeed"));
			nameValuePair.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
			nameValuePair.add(new BasicNameValuePair("projectId", appBean.selectedAlbumId));
			nameValuePair.add(new BasicNameValuePair("menuTypeId", ImageId));
			nameValuePair.add(new BasicNameValuePair("comments", msgToSend.toString()));
			nameValuePair.add(new BasicNameValuePair("feedId", "0"));
			nameValuePair.add(new BasicNameValuePair("menuType", "galleryComment"));

			try {
				responseResult = HTTPService.executeHttpPost(appBean.appURL,	nameValuePair, getApplicationContext());
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			LoadViewTask();
			appBean.agileEpicRefresh = true;

		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}
	}

	/**
	 * Posts a reply with action "replyOnUserComment". It sends the text under the key "comment",
	 * not "comments" as the other posts do.
	 */
	class replyFeed extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(GalleryComments.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(GalleryComments.this,"Loading...", "Loading Comments..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();
			nameValuePair.add(new BasicNameValuePair("act", "replyOnUserComment"));
			nameValuePair.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
			nameValuePair.add(new BasicNameValuePair("feedId", commentId));
			nameValuePair.add(new BasicNameValuePair("projectId", appBean.selectedAlbumId));
			nameValuePair.add(new BasicNameValuePair("comment", msgToSend.toString()));
			nameValuePair.add(new BasicNameValuePair("menuType", "galleryComment"));
			nameValuePair.add(new BasicNameValuePair("menuTypeId", ImageId));
			// superParentId is the thread's main comment id, set by openDialog or the item click.
			nameValuePair.add(new BasicNameValuePair("superParentId", appBean.parentfeedIdToreply));
			nameValuePair.add(new BasicNameValuePair("companyId",appBean.userCompanyId));

			try {
				responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePair, getApplicationContext());
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			LoadViewTask();

		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}
	}

	/**
	 * Requires the api field to be set by an earlier LoadViewTask.
	 */
	private void deleteFeed() {

		progressDialog = new ProgressDialog(GalleryComments.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog = ProgressDialog.show(GalleryComments.this,"Loading...", "Loading Comments..Please Wait", false, false);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		Call<ResponseBody> call;
		call = api.callgallerycommentDelete("deleteActivityFeed",
				appBean.selectedAlbumId, appBean.userId, commentId,
				"galleryComment", ImageId);
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				// Any server response, including an error status, dismisses the dialog and reloads
				// the list. A transport failure only dismisses the dialog.
				App_url.App_url(appBean.appURL);
				progressDialog.dismiss();
				LoadViewTask();
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				progressDialog.dismiss();
			}
		});
	}

	/**
	 * Linear search of appBean.contactsinfo for a firstName equal to the argument. It returns that
	 * contact's userId, or the argument unchanged when none match. Rows that fail to parse are
	 * skipped.
	 */
	private String getuserId(String username) {
		for (int i = 0; i < appBean.contactsinfo.length(); i++) {
			try {
				if (username.equals(appBean.contactsinfo.getJSONObject(i)
						.getString("firstName"))) {
					username = appBean.contactsinfo.getJSONObject(i).getString(
							"userId");
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return username;

	}

	/**
	 * Left empty; the play button's listener set to this activity is replaced inside the play
	 * handler.
	 */
	@Override
	public void onClick(View v) {

	}

}
