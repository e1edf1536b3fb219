/*
 * Shows the comment thread of one document as a list and lets the user add, reply to, edit, delete
 * and play back comments. onCreate reads the file id, name and type from the launching intent,
 * wires the floating menu and starts LoadViewTask, which posts to appBean.appURL and turns the
 * reply into aryJSONStrings for EfficientAdapter to render. Each row's more button fills
 * your_array_list and opens a popup whose choices store the target ids in the static afdcommentId
 * and in shared appBean fields, then launch other screens or a delete confirmation. The add,
 * reply, edit and delete tasks each post one request and then run LoadViewTask again, so the list
 * is rebuilt after every change. Voice rows open a player dialog driven by the single mp field and
 * a seek bar updater that reschedules itself once a second.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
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
import com.synonex.FacebookFirbase.CustomApplication;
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
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own MediaPlayer prepared, error and completion listener, seek bar touch listener,
 * click listener and connectivity listener, so the mp field and the player dialog views those
 * callbacks touch must be assigned before playback is prepared.
 */
public class activityFeedDocComments extends Activity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, View.OnTouchListener, View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {
	private ProgressDialog progressDialog;
    private FloatingActionMenu famMenu;
    private FloatingActionButton fabWrite, fabRecord, fabUpload;

	TextView projName;
	EditText dialogTextBox;
	Button dialogCommentReplyButton;
	ProgressBar Loding_ProgressBar;
	ListView feedListView;
	/**
	 * Comment rows from the last LoadViewTask reply, in server order; EfficientAdapter,
	 * checkForConversationBlock and the list click handler all index into it, and it stays null
	 * until a load parses successfully.
	 */
	JSONArray aryJSONStrings;
	TextView docameowner;
	Button cleardialogupdate;
	EfficientAdapter ea;
    /**
     * Static handler on which primarySeekBarProgressUpdater posts its ticks with this activity as
     * token, which lets onDestroy drop every pending tick with one call.
     */
    public static Handler handler = new Handler();
    SeekBar skbar;
	ImageView playin;
	TextView playTime;
	MediaPlayer mp;
	ProgressBar audioProgressBar;
	LinearLayout seekbarlayout;
	SKLoader imageLoader,imageLoaderPrj;
	CustomImageView projImg,dialogImg ;
    /**
     * Text of the comment being edited: the Edit popup choice fills it from commentData, the edit
     * dialog overwrites it with the typed text, and commentsEdit sends it.
     */
    public static String Commentsedit="";
    /**
     * Id of the comment the next reply, edit or delete targets; the popup choices and list taps
     * set it, and the first floating button resets it to "0".
     */
    public  static String afdcommentId="0";
    /**
     * Duration of the loaded audio in milliseconds, stored in onPrepared and used to turn seek bar
     * percentages into positions and back.
     */
    public int mediaFileLengthInMilliseconds;
	InputFilter alphaNumericFilter;
	/**
	 * Ids handed to the managed dialog callback onCreateDialog to pick which of its three dialogs
	 * to build.
	 */
	final int replyFeedDialogID = 0;
	final int addFeedDialogID = 1;
	final int editCommentsId= 2;
 	public int firstLoad = 0;
 	public int progressBarStatus=0;
	/**
	 * t carries the last computed row view type; value tracks the player: 0 means nothing loaded,
	 * 1 playing, 2 paused.
	 */
	public int t=0,value=0;

	String mFileName = null;
	/**
	 * Text copied out of a dialog before addFeed or replyFeed starts, then read on their
	 * background thread.
	 */
	String msgToSend = "";
	/**
	 * Raw reply of the latest request; all five tasks write it, and only LoadViewTask parses it.
	 */
	String responseResult = "";
	String fileName = "", fileId = "", fileType = "",parentCommentId="";
	String documentId="";
	Dialog dialog = null;
	Boolean flag=true;
	/**
	 * Popup menu entries, rebuilt by a row's more button just before openDialog shows them;
	 * openDialog maps a tapped position back into this same list.
	 */
	List<String>  your_array_list = new ArrayList<String>();
    private GoogleApiClient client;

	private View.OnClickListener dialogAddFeedButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (!dialogTextBox.getText().toString()
					.equals("")
					&& dialogTextBox.getText().toString() != null) {
				msgToSend = dialogTextBox.getText().toString();
				if (ConnectionDetector
						.isConnectingToInternet(getApplicationContext())) {
					new addFeed().execute();
				} else {
					toastProvider.showShortToast(activityFeedDocComments.this, "No Internet Connection");
				}
			} else {
				toastProvider.showToast(activityFeedDocComments.this, "Enter some text");
			}
		}
	};

	/**
	 * Order matters: previousAcivityData must set fileId before apiData starts LoadViewTask, which
	 * sends it, and intialise must find the progress bar and list before that task's onPreExecute
	 * uses them. apiData also builds the client that onStart connects.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activityfeed);
		previousAcivityData();

		//initializing...
		intialise();
		//checking connection..
		checkConnection();
		apiData();

	}

	/**
	 * Looks up the list, progress bar and floating menu views, then hands the buttons to
	 * settingsForFAB.
	 */
	private void intialise(){
        Loding_ProgressBar = (ProgressBar) findViewById(R.id.actFeedProgressBar);
        feedListView = (ListView) findViewById(R.id.activityFeedList);
        fabWrite = (FloatingActionButton)findViewById(R.id.fab1);
        fabRecord = (FloatingActionButton) findViewById(R.id.fab2);
        fabUpload = (FloatingActionButton) findViewById(R.id.fab3);
        famMenu = (FloatingActionMenu) findViewById(R.id.fab_menu);
        settingsForFAB();
    }

    /**
     * Builds a new listener on each call; the switch on view id lets both buttons share one
     * listener body.
     */
    private View.OnClickListener onButtonClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // fab1 opens the recorder; appBean.classfrom tells that screen which activity
                    // launched it, and afdcommentId is cleared to "0" so no comment id left by an
                    // earlier popup choice stays in place.
                    case R.id.fab1:
                        appBean.classfrom="activityFeedDocComments";
                        afdcommentId="0";
                        Intent intent = new Intent(activityFeedDocComments.this, audioRecord.class);
                        activityFeedDocComments.this.startActivity(intent);
                        break;
                    // fab2 opens the text entry screen with appBean.mainfeeds set, leaving
                    // afdcommentId as it is.
                    case R.id.fab2:
                        appBean.mainfeeds = true;
                        Intent intent1 = new Intent(getApplicationContext(), TextView_Search.class);
                        appBean.classfrom="activityFeedDocComments";
                        activityFeedDocComments.this.startActivity(intent1);
                        break;
                }
                // Runs after either case, so the menu collapses after each choice.
                famMenu.close(true);
            }
        };
    }

    /**
     * Only fabWrite and fabRecord get click handlers; fabUpload is hidden in both menu states.
     */
    private void settingsForFAB() {
        fabWrite.setOnClickListener(onButtonClick());
        fabRecord.setOnClickListener(onButtonClick());

        // Captured once and changed in place by the toggle listener; the cast requires the menu's
        // parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) famMenu.getLayoutParams();

        famMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                // When open, the menu stretches to fill its parent so its empty area can catch
                // taps outside the buttons; when closed it shrinks back to wrap them.
                if (opened) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    famMenu.setLayoutParams(layoutParams);
                    fabWrite.setVisibility(View.VISIBLE);
                    fabRecord.setVisibility(View.VISIBLE);
                    fabUpload.setVisibility(View.GONE);


                } else {
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    famMenu.setLayoutParams(layoutParams);
                    fabWrite.setVisibility(View.GONE);
                    fabRecord.setVisibility(View.GONE);
                    fabUpload.setVisibility(View.GONE);
                }
            }
        });

        // With the open menu filling its parent, a tap on its empty area lands here and closes it.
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
	 * Starts the comment load only when a connection is present; the image loaders, header image
	 * and indexing client are set up either way, so onStart always has a client to connect.
	 */
	private void apiData(){
		//checking for internet connection and calling api if available.
		if(ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
			new LoadViewTask().execute();
		} else{
            toastProvider.showShortToast(activityFeedDocComments.this, "No Internet Connection");
        }

		//user image function calling..
		imageLoader = new SKLoader(getApplicationContext(),R.drawable.defaultuserimage);
		imageLoaderPrj = new SKLoader(getApplicationContext(),R.drawable.dummylogo);
		ImageView trailImage = (ImageView)findViewById(R.id.docTrailImg);
		// Loads appBean.projUrl into the header image, with the dummy logo drawable given to
		// imageLoaderPrj as its fallback.
		imageLoaderPrj.DisplayImage(appBean.projUrl, trailImage);

         client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

	}

	/**
	 * Copies each extra only when it is present and not the literal text "null", so absent values
	 * keep their empty-string defaults.
	 */
	private void previousAcivityData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (!(extras.getString("fileId") == null || extras.getString(
					"fileId").equals("null"))) {
				// The file id also goes to appBean.selectedFileId, which the add, reply and edit
				// tasks send as menuTypeId.
				appBean.selectedFileId = fileId = extras.getString("fileId");
				 System.out.println(" so feedId appBean.selectedFileId previous "+appBean.selectedFileId +" "+ fileId);
			}

            if (!(extras.getString("fileName") == null || extras.getString(
                    "fileName").equals("null"))) {
                fileName = extras.getString("fileName");
            }

            if (!(extras.getString("fileType") == null || extras.getString(
                    "fileType").equals("null"))) {
                fileType = extras.getString("fileType");
            }
		}
	}
    /**
     * Reads the connection state once at startup and lets ConnectionDetector show its dialog for
     * it; later changes arrive through onNetworkConnectionChanged.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, this);

    }
    /**
     * Registers this activity with the application on each resume, which is how
     * onNetworkConnectionChanged receives connectivity changes.
     */
    @Override
    public void onResume() {
        super.onResume();
        CustomApplication.getInstance().setConnectivityListener(this);

    }

    /**
     * Starts an App Indexing view session; onStop ends an action with the same values and
     * disconnects, so the two must stay paired.
     */
    @Override
    public void onStart() {
        super.onStart();

        client.connect();
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "activityFeedDocComments Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.synonex/http/host/path")
        );
        AppIndex.AppIndexApi.start(client, viewAction);
    }

    /**
     * Removes every pending seek bar tick posted with this activity as token before releasing the
     * player those ticks read.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(this);
        if (mp != null) {
            mp.release();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();

        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "activityFeedDocComments Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.synonex/http/host/path")
        );
        AppIndex.AppIndexApi.end(client, viewAction);
        client.disconnect();
    }
    /*----------------------------------  Dialogs for Add / Reply / Edit comments ------ START -----------*/
	@Override
	protected Dialog onCreateDialog(int id) {
		// Resetting the field first makes an unknown id return null. Each case rebinds
		// dialogTextBox, dialogCommentReplyButton and cleardialogupdate to the new dialog's views,
		// so those fields always point at the dialog built last.
		dialog = null;
		switch (id) {
		// Reply dialog: on save the text goes to msgToSend and replyFeed posts it under the
		// comment held in afdcommentId.
		case replyFeedDialogID:
			dialog = new Dialog(this);
			dialog.setContentView(R.layout.commentreplyfeed);
			dialog.setTitle(HTTPService.getLabel("Comments","Comments"));
			dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
			dialogTextBox.setText("");
			dialogCommentReplyButton = (Button) dialog.findViewById(R.id.dialogupdate);
			dialogCommentReplyButton.setText(HTTPService.getLabel("Save","Save"));
			dialogCommentReplyButton
			.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// Empty input only shows a toast and leaves the dialog open for another try.
					if (!dialogTextBox.getText().toString()
							.equals("")
							&& dialogTextBox.getText().toString() != null) {
						// dismissDialog hides the managed dialog and removeDialog drops it, so the
						// next request for this id builds a new one with an empty text box.
						dismissDialog(replyFeedDialogID);
						removeDialog(replyFeedDialogID);

						msgToSend = dialogTextBox.getText().toString();
						if (ConnectionDetector
								.isConnectingToInternet(getApplicationContext())) {
							new replyFeed().execute();
						} else {
                            toastProvider.showShortToast(activityFeedDocComments.this, "No Internet Connection");
                        }

					} else {
                        toastProvider.showToast(activityFeedDocComments.this, "Enter some text");
					}
				}
			});
			cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
			cleardialogupdate.setText(HTTPService.getLabel("Clear","Clear"));
			cleardialogupdate
			.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialogTextBox.getText().clear();
				}
			});

			break;
		// Add dialog: same layout and checks as the reply dialog, but saving runs addFeed, which
		// posts a new top-level comment.
		case addFeedDialogID:
			dialog = new Dialog(this);
			dialog.setContentView(R.layout.commentreplyfeed);
			dialog.setTitle(HTTPService.getLabel("Comments","Comments"));
			dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
			dialogTextBox.setText("");
			dialogCommentReplyButton = (Button) dialog.findViewById(R.id.dialogupdate);
			dialogCommentReplyButton.setText(HTTPService.getLabel("Save","Save"));

			dialogCommentReplyButton
			.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (!dialogTextBox.getText().toString()
							.equals("")
							&& dialogTextBox.getText().toString() != null) {
						dismissDialog(addFeedDialogID);
						removeDialog(addFeedDialogID);

						msgToSend = dialogTextBox.getText().toString();
						if (ConnectionDetector
								.isConnectingToInternet(getApplicationContext())) {
							new addFeed().execute();
						} else {
                            toastProvider.showShortToast(activityFeedDocComments.this, "No Internet Connection");
                        }

					} else {
                        toastProvider.showToast(activityFeedDocComments.this, "Enter some text");
                    }
				}
			});

			cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
			cleardialogupdate.setText(HTTPService.getLabel("Clear","Clear"));
			cleardialogupdate
			.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialogTextBox.getText().clear();
				}
			});

			break;
		// Edit dialog: prefilled with the escaped Commentsedit, with the cursor placed after its
		// last character.
		case editCommentsId:
			dialog = new Dialog(this);
			dialog.setContentView(R.layout.renamecommentfeed);
			dialog.setTitle(HTTPService.getLabel("Edit","Edit"));
			dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
			dialogTextBox.setText(HTTPService.EscapeHtmlSpecialCharsJSON(Commentsedit));
            dialogTextBox.setSelection(HTTPService.EscapeHtmlSpecialCharsJSON(Commentsedit).length());

			cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
			cleardialogupdate.setText(HTTPService.getLabel("Clear","Clear"));
			cleardialogupdate
			.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialogTextBox.getText().clear();
				}
			});

			alphaNumericFilter = new InputFilter() {
				@Override
				public CharSequence filter(CharSequence source, int start,
										   int end, Spanned dest, int dstart, int dend) {
					for (int i = start; i < end; i++) {
						if ((!Character.isLetterOrDigit(source.charAt(i)))
								&& ("!#@$`~:?<>\"/^&*(){}[]<>?|-"
								.contains("" + source.charAt(i)))) {
							return "";
						}
					}
					return null;
				}
			};
			dialogCommentReplyButton = (Button) dialog.findViewById(R.id.dialogupdate);
			dialogCommentReplyButton.setText(HTTPService.getLabel("Save","Save"));
			dialogCommentReplyButton
			.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (!dialogTextBox.getText().toString()
							.equals("")
							&& dialogTextBox.getText().toString() != null) {
						// The typed text replaces Commentsedit before the dialog is removed;
						// commentsEdit reads that field on its background thread.
						Commentsedit= dialogTextBox.getText().toString();
						dismissDialog(editCommentsId);
						removeDialog(editCommentsId);
						if (ConnectionDetector
								.isConnectingToInternet(getApplicationContext())) {
							new commentsEdit().execute();
						} else {
                            toastProvider.showShortToast(activityFeedDocComments.this, "No Internet Connection");
                        }

					} else {
                        toastProvider.showToast(activityFeedDocComments.this, "Enter some text");
					}
				}
			});

			cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);

			cleardialogupdate
			.setOnClickListener(new View.OnClickListener() {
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

	/*----------------------------------  Dialogs for Add / Reply / Edit comments ------ END -----------*/
	/*----------------------------------  Pop - 0ptions :- Reply with text,Reply with Voice,Edit and Delete ------ START -----------*/
	private void openDialog(final JSONArray jsonArray) {

        // Shows the entries of your_array_list in an untitled dialog with a transparent window;
        // jsonArray holds the single comment whose more button was tapped, always read at index 0.
        final Dialog dialogpopupfeed = new Dialog(this);
		dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogpopupfeed.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogpopupfeed.setContentView(R.layout.repo_multi_option);
		dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		ListView listView = (ListView) dialogpopupfeed.getWindow().findViewById(R.id.listview);
		listView.setBackgroundResource(R.drawable.rounded_edges_login);
		MyAdapterCustom adapter = new MyAdapterCustom(this, (ArrayList<String>) your_array_list);
		listView.setAdapter(adapter);
		dialogpopupfeed.show();
		adapter.getCount();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
									int position, long arg3) {
				String value;
				// Choices are matched by their exact text, so entries added to your_array_list
				// must use these same strings.
				value = your_array_list.get(position);

				if (value.equals("Cancel")) {
					dialogpopupfeed.dismiss();

				}

				if (value.equals("Reply with text")) {

					try {
                        dialogpopupfeed.dismiss();
                        // A level "1" comment is itself the thread head, so it is both target and
                        // parent; a deeper comment names its thread head in pId, which becomes
                        // appBean.parentfeedIdToreply and is sent by replyFeed as superParentId.
                        if(jsonArray.getJSONObject(0).getString("level").equals("1")){
                            afdcommentId = jsonArray.getJSONObject(0).getString("feedId");
                            appBean.parentfeedIdToreply=jsonArray.getJSONObject(0).getString("feedId");
                        }
                        else{
                            afdcommentId = jsonArray.getJSONObject(0).getString("feedId");
                            appBean.parentfeedIdToreply=jsonArray.getJSONObject(0).getString("pId");
                        }

                        // The reply text is typed on the TextView_Search screen; the comment
                        // author's image URL travels as the "image" extra.
                        Intent intent = new Intent(activityFeedDocComments.this, TextView_Search.class);
                        appBean.classfrom = "activityFeedDocComments";
                        System.out.println(" so feedId appBean.selectedFileId reply"+appBean.selectedFileId +" "+ fileId);
                        intent.putExtra("image", jsonArray.getJSONObject(0).getString("imgName"));
                        activityFeedDocComments.this.startActivity(intent);
					} catch (Exception e) {
					}

				}
				// Same target choice as the text reply, but the reply is recorded on the
				// audioRecord screen.
				if (value.equals("Reply with voice")) {

					try {
						dialogpopupfeed.dismiss();
                        if(jsonArray.getJSONObject(0).getString("level").equals("1")){
                            afdcommentId = jsonArray.getJSONObject(0).getString("feedId");
                            appBean.parentfeedIdToreply=jsonArray.getJSONObject(0).getString("feedId");
                        }
                        else{
                            afdcommentId = jsonArray.getJSONObject(0).getString("feedId");
                            appBean.parentfeedIdToreply=jsonArray.getJSONObject(0).getString("pId");
                        }

                        appBean.classfrom="activityFeedDocComments";
                        Intent intent = new Intent(activityFeedDocComments.this, audioRecord.class);
                        activityFeedDocComments.this.startActivity(intent);
					} catch (Exception e) {
					}

				}

				// Loads the comment's text and id into the static fields, then opens the text
				// screen in edit mode through appBean.commentsselection; the screen is started
				// even if reading the JSON threw.
				if (value.equals("Edit")) {

					try {
						dialogpopupfeed.dismiss();

						Commentsedit = jsonArray.getJSONObject(0).getString("commentData");

						afdcommentId = jsonArray.getJSONObject(0).getString("feedId");
					} catch (Exception e) {
						e.printStackTrace();
					}
                    Intent intent = new Intent(activityFeedDocComments.this, TextView_Search.class);
                    appBean.classfrom = "activityFeedDocComments";
                    appBean.commentsselection = "edit";
                    activityFeedDocComments.this.startActivity(intent);
				}

				// Delete asks for confirmation first; only Yes sets the target id and starts
				// deleteFeed, while No just cancels the alert.
				if (value.equals("Delete")) {

					try {
						dialogpopupfeed.dismiss();

						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activityFeedDocComments.this);
						alertDialogBuilder
								.setMessage("Are you sure you want to Delete?").setCancelable(false)
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {

												try {
                                                    // Both branches point afdcommentId at the tapped
                                                    // comment itself, which deleteFeed sends as feedId.
                                                    if(jsonArray.getJSONObject(0).getString("level").equals("1")){
                                                        afdcommentId = jsonArray.getJSONObject(0).getString("feedId");
                                                    }
                                                    else{
                                                        afdcommentId = jsonArray.getJSONObject(0).getString("feedId");
                                                        parentCommentId=jsonArray.getJSONObject(0).getString("pId");
                                                    }

                                                    if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                                        new deleteFeed().execute();
                                                    } else {
                                                        toastProvider.showShortToast(activityFeedDocComments.this, "No Internet Connection");
                                                    }

												} catch (JSONException e) {
													e.printStackTrace();
												}

											}
										})
								.setNegativeButton("No",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {

												dialog.cancel();

												return;

											}
										});

						AlertDialog alertDialog = alertDialogBuilder.create();

						// show it
						alertDialog.show();

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}

		});
	}
	/*----------------------------------  Pop - 0ptions :- Reply with text,Reply with Voice,Edit and Delete ------ End -----------*/

	private void hideKeyboard() {
		// Toggles the soft keyboard
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Called by addFeed, replyFeed and commentsEdit in onPreExecute, after the dialog holding
		// the text box has been removed.
		imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
	}

	// True when the item at p is the last one or is followed by a main comment.
	private Boolean checkForConversationBlock(Integer p){
		// With three rows, p = 2 gives length 3 == p + 1 and returns true; p = 0 returns true only
		// if row 1 has commentType "mainComment". A JSON error counts as an end, so the splitter
		// still shows.
		Boolean result = false;
		try{
			if(aryJSONStrings.length()==p+1){
				result = true;
			} else {
				JSONObject localJSONItem = aryJSONStrings.getJSONObject(p+1);
				if(localJSONItem.getString("commentType").equals("mainComment")){
					result = true;
				} else {
					result = false;
				}
			}
		} catch (JSONException e){
			result=true;
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Runs once prepareAsync finishes: hides the spinner, reveals the controls and stores the
	 * duration, then starts playback with value 1 when the player is not already playing, and
	 * starts the seek bar ticks.
	 */
	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {

		audioProgressBar.setVisibility(View.GONE);
		seekbarlayout.setVisibility(View.VISIBLE);
		playin.setVisibility(View.VISIBLE);
		mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // length in milliseconds
		if (!mediaPlayer.isPlaying()) {
			mediaPlayer.start();
			value=1;
			playin.setImageResource(R.drawable.pause_button);
		} else {
			mediaPlayer.pause();
			playin.setImageResource(R.drawable.play);
		}

		primarySeekBarProgressUpdater();
	}

	/**
	 * Returning false tells MediaPlayer the error was not handled, which leads it to call
	 * onCompletion as well, resetting the play icon and value.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		audioProgressBar.setVisibility(View.GONE);

		return false;
	}

	/**
	 * Playback ended: shows the play icon and sets value to 0, the state a new player dialog
	 * checks before preparing the file.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {

		audioProgressBar.setVisibility(View.GONE);

		playin.setImageResource(R.drawable.play);
		value=0;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		if (view.getId() == R.id.seek_bar) {
			/** Seekbar onTouch event handler. Method which seeks MediaPlayer to seekBar primary progress position */
			if (mp.isPlaying()) {
				SeekBar sb = (SeekBar) view;
				// Integer division comes first: for a 180000 ms file at progress 50, 180000 / 100
				// = 1800 and 1800 * 50 = 90000 ms; files under 100 ms give 0. Seeking happens only
				// while playing, and returning false lets the seek bar handle the touch too.
				int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
				mp.seekTo(playPositionInMillisecconds);
			}
		}
		return false;
	}

	@Override
	public void onClick(View view) {

		// Reacts only to a view with id record: it sets appBean.type and opens the recorder.
		if (view.getId() == R.id.record) {
			appBean.type = "activityFeed";
			Intent iReg = new Intent(this, audioRecord.class);
			startActivity(iReg);
		}
	}

	/**
	 * stop throws IllegalStateException in some player states; catching it lets the dialog close
	 * paths go on to reset the player.
	 */
	private void stopPlaying() {
		try {
			mp.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/** Method which updates the SeekBar primary progress by current song playing position*/
	private void primarySeekBarProgressUpdater() {
		// Percent of playback done: 45000 ms into a 180000 ms file gives 0.25 * 100 = 25, inside
		// the seek bar's 0 to 99 range.
		skbar.setProgress((int) (((float) mp.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100)); // This math construction give a percentage of "was playing"/"song length"

		// While playing, posts one tick a second that calls this method again and refreshes the
		// time label; once the player is paused or stopped no new tick is posted and the chain
		// ends.
		if (mp.isPlaying()) {
			Runnable notification = new Runnable() {
				public void run() {
					primarySeekBarProgressUpdater();
					time(mp);
				}
			};
			handler.postAtTime(notification, activityFeedDocComments.this, SystemClock.uptimeMillis() + 1000);
		}
	}
	/**
	 * Both values are formatted by Utilities.milliSecondsToTimer; the label ends up showing the
	 * current position followed by "s".
	 */
	private void time(MediaPlayer mp){
		long totalDuration = mp.getDuration();
		long currentDuration = mp.getCurrentPosition();

		playTime.setText(""+Utilities.milliSecondsToTimer(totalDuration));
		playTime.setText(Utilities.milliSecondsToTimer(currentDuration)+"s");
	}
	/**
	 * Renders aryJSONStrings rows in four layouts; every call reads the outer field, so replacing
	 * that array changes what an attached adapter shows.
	 */
	private class EfficientAdapter  extends BaseAdapter {
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return aryJSONStrings.length();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Must match the distinct values getItemViewType returns, 0 to 3, because ListView
			// keeps one recycling pool per type.
			return 4;
		}

		@Override
		public int getItemViewType(int position) {
			// text and file rows map to 1 at level "1" and 0 otherwise; voice rows map to 2 at
			// level "1" and 3 otherwise. Since t is a field, a row of another type or with bad
			// JSON gets the type computed for the row before it.
			try{
				JSONObject localJSON = aryJSONStrings.getJSONObject(position);
				if (localJSON.getString("activityfeed_type").equals("text")){
					if (localJSON.getString("level").equals("1")){
						t= 1;
					} else {
						t= 0;
					}
				} else if (localJSON.getString("activityfeed_type").equals("voice")){
					if (localJSON.getString("level").equals("1")){
						t= 2;
					} else {
						t= 3;
					}
				} else if(localJSON.getString("activityfeed_type").equals("file")){
					if (localJSON.getString("level").equals("1")){
						t= 1;
					} else {
						t= 0;
					}
				}
			} catch (JSONException e) {}

			return t;

		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;
			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to re-inflate it. We only inflate a new View when the view
			// supplied by ListView is null.
			if (convertView == null) {
				holder = new ViewHolder();
				// Layouts by type: 0 comment_sub_layout, 1 comment_layout, 2 audio_comment_layout,
				// 3 audio_sub_comment_layout. A recycled view always comes back for a row of the
				// same type, so its holder has the fields this row needs.
				switch (getItemViewType(position)) {
					case 0:
						convertView = mInflater.inflate(R.layout.comment_sub_layout, null);
						holder.imgVw = (ImageView) convertView.findViewById(R.id.mainFeedItemImgView);
						holder.feedMsg = (TextView) convertView.findViewById(R.id.mainFeedItemWebView);

						holder.ownertxt = (TextView) convertView.findViewById(R.id.time);
						holder.more = (ImageView) convertView.findViewById(R.id.moreProject);
						holder.endLayout = (LinearLayout) convertView.findViewById(R.id.splitter);
						if (checkForConversationBlock(position)){
							// this is end of group of REPLIES for a POST
							holder.endLayout.setVisibility(View.VISIBLE);
						} else {
							holder.endLayout.setVisibility(View.GONE);
						}

						break;
					case 1:
						convertView = mInflater.inflate(R.layout.comment_layout, null);
						holder.imgVw = (ImageView) convertView.findViewById(R.id.subFeedItemImgView);
						holder.feedMsg = (TextView) convertView.findViewById(R.id.subFeedItemWebView);

						holder.ownertxt = (TextView) convertView.findViewById(R.id.subtime);

						holder.subhastask = (ImageView) convertView.findViewById(R.id.subhastask);
						holder.subhastask.setVisibility(View.GONE);
						holder.more = (ImageView) convertView.findViewById(R.id.moreProject);

						holder.endLayout = (LinearLayout) convertView
								.findViewById(R.id.splitter);
						if (checkForConversationBlock(position)){
							// this is end of group of REPLIES for a POST
							holder.endLayout.setVisibility(View.VISIBLE);
						} else {
							holder.endLayout.setVisibility(View.GONE);
						}

						break;
					case 2:
						convertView = mInflater.inflate(R.layout.audio_comment_layout, null);
						holder.feedMsg = (TextView) convertView.findViewById(R.id.commentedby);
						holder.date = (TextView) convertView.findViewById(R.id.audiotime);
						holder.imgVw = (ImageView) convertView.findViewById(R.id.usrimg);

						holder.play = (ImageView) convertView.findViewById(R.id.play);
						holder.seek_bar = (SeekBar) convertView.findViewById(R.id.seek_bar);
						holder.more = (ImageView) convertView.findViewById(R.id.moreProject);
						holder.moreimagelayout = (LinearLayout) convertView.findViewById(R.id.moreimagelayout);
						holder.endLayout = (LinearLayout) convertView.findViewById(R.id.splitter);
						holder.RelativeLayout1= (RelativeLayout) convertView.findViewById(R.id.RelativeLayout13);
						if (checkForConversationBlock(position)){
							// this is end of group of REPLIES for a POST
							holder.endLayout.setVisibility(View.VISIBLE);
						} else {
							holder.endLayout.setVisibility(View.GONE);
						}
						break;
					case 3:
						convertView = mInflater.inflate(R.layout.audio_sub_comment_layout, null);
						holder.feedMsg = (TextView) convertView.findViewById(R.id.commentedby);
						holder.date = (TextView) convertView.findViewById(R.id.audiotime);
						holder.imgVw = (ImageView) convertView.findViewById(R.id.usrimg);

						holder.play = (ImageView) convertView.findViewById(R.id.play);
						holder.seek_bar = (SeekBar) convertView.findViewById(R.id.seek_bar);
						holder.more = (ImageView) convertView.findViewById(R.id.moreProject);
						holder.moreimagelayout = (LinearLayout) convertView
								.findViewById(R.id.moreimagelayout);

						holder.endLayout = (LinearLayout) convertView
								.findViewById(R.id.splitter);
						holder.RelativeLayout1= (RelativeLayout) convertView.findViewById(R.id.RelativeLayout14);
						if (checkForConversationBlock(position)){
							// this is end of group of REPLIES for a POST
							holder.endLayout.setVisibility(View.VISIBLE);
						} else {
							holder.endLayout.setVisibility(View.GONE);
						}
						break;
					default:
						break;
				}

				// The holder rides on the view, so later reuse skips every findViewById lookup.
				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextView
				// and the ImageView.
				holder = (ViewHolder) convertView.getTag();
			}
			// Bind the data efficiently with the holder.
			try {
				JSONObject json_data = aryJSONStrings.getJSONObject(position);

				// Recomputed on every bind, because a recycled row may have ended a block at its
				// old position but not at this one.
				if (checkForConversationBlock(position)){
					// this is end of group of REPLIES for a POST
					holder.endLayout.setVisibility(View.VISIBLE);
				} else {
					// this is none-end of group of REPLIES for a POST
					holder.endLayout.setVisibility(View.GONE);
				}

				// Voice rows show user and time in feedMsg, a round user image through
				// CircleTransform, and use feedId as the view id; a non-numeric feedId throws and
				// the outer catch skips the rest of this bind.
				if((json_data.getString("activityfeed_type").equals("voice"))){

					flag=false;
					holder.feedMsg.setId(Integer.valueOf(json_data.getString("feedId")));
					holder.feedMsg.setText(json_data.getString("commentedUser")+"  "+json_data.getString("CreatedTime"));

					String s = json_data.getString("imgName");
					Glide.with(getApplicationContext()).load(s).thumbnail(0.5f).crossFade().placeholder(R.drawable.defaultuserimage).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new CircleTransform(activityFeedDocComments.this)).into(holder.imgVw);

					// The row's JSON rides on the button as its tag; the click rebuilds it from
					// toString into a one-element array for openDialog.
					holder.more.setTag(json_data);
					holder.more.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String jsonstring= v.getTag().toString();

							JSONObject json;
							JSONArray jObjects=null;
							try {
								json = new JSONObject(jsonstring);
								jObjects = new JSONArray();
								jObjects.put(json);
								your_array_list.clear();
								try {
									// The comment's author also gets Delete, four entries in all;
									// voice comments never offer Edit, and others get the two
									// reply kinds and Cancel.
									if(appBean.userId.equals(jObjects.getJSONObject(0).getString("UserId"))){
										your_array_list.add("Reply with text");
										your_array_list.add("Reply with voice");
										your_array_list.add("Delete");
										your_array_list.add("Cancel");
									}
									else{
										your_array_list.add("Reply with text");
										your_array_list.add("Reply with voice");
										your_array_list.add("Cancel");
									}
								}
								catch (JSONException e) {
									e.printStackTrace();
								}

								openDialog(jObjects);
							}

							catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
					// holder1 is a final copy so the click handler can reach this row's image
					// view.
					holder.play.setTag(json_data);

					final ViewHolder holder1 = holder;
					holder.play.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View playbtnv) {
							JSONObject json;
							String jsonstring= playbtnv.getTag().toString();
							try {
								progressBarStatus=0;
								json = new JSONObject(jsonstring);
								JSONArray jObjects = new JSONArray();
								jObjects.put(json);
								// The trimmed filePath becomes the data source handed to the
								// player below.
								mFileName = jObjects.getJSONObject(0).getString("filePath").toString().trim();
								appBean.d = new Dialog(activityFeedDocComments.this);
								appBean.d.requestWindowFeature(Window.FEATURE_NO_TITLE);
								appBean.d.setContentView(R.layout.audiodialognew);

								playin = (ImageView) appBean.d.findViewById(R.id.play);
								audioProgressBar = (ProgressBar) appBean.d.findViewById(R.id.ProgressBar);
								seekbarlayout = (LinearLayout) appBean.d.findViewById(R.id.seekbarlayout);
								audioProgressBar.setVisibility(View.GONE);
								skbar = (SeekBar) appBean.d.findViewById(R.id.seek_bar);
								dialogImg = (CustomImageView) appBean.d.findViewById(R.id.usrimgaudio);
								// Only one player lives at a time: the old one is released before
								// a new one is made with this activity as its prepared, error and
								// completion listener.
								if (mp != null) {
									mp.release();
								}
								mp = new MediaPlayer();
								mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
								mp.setOnPreparedListener(activityFeedDocComments.this);
								mp.setOnErrorListener(activityFeedDocComments.this);
								mp.setOnCompletionListener(activityFeedDocComments.this);
								// Max 99 gives the positions 0 to 99, matching the percentage
								// primarySeekBarProgressUpdater writes.
								skbar.setMax(99); // Set the Maximum range of the
								// seekbar value
								skbar.setOnTouchListener(activityFeedDocComments.this);
								playin.setOnClickListener(activityFeedDocComments.this);

								TextView userNameView = (TextView) appBean.d.findViewById(R.id.username);

								String s1 = json_data.getString("imgName");

								Glide.with(getApplicationContext()).load(s1).thumbnail(0.5f).crossFade().placeholder(R.drawable.defaultuserimage).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new CircleTransform(activityFeedDocComments.this)).into(holder1.imgVw);

								playTime = (TextView) appBean.d.findViewById(R.id.audiotime);

								userNameView.setText(jObjects.getJSONObject(0).getString("commentedUser")+"  "+jObjects.getJSONObject(0).getString("CreatedTime"));
								appBean.d.setCanceledOnTouchOutside(false);
								// Display the dialog
								appBean.d.show();
								// value 0 means nothing is loaded: the spinner shows, the controls
								// hide and the file is prepared in the background, after which
								// onPrepared starts playback.
								if(value==0) {
									try {
										audioProgressBar.setVisibility(View.VISIBLE);
										seekbarlayout.setVisibility(View.GONE);
										playin.setVisibility(View.GONE);
										mp.setDataSource(mFileName);
										mp.prepareAsync();
									} catch (Exception e) {}
								}
								// Replaces the activity listener set above: from paused (2) it
								// resumes and restarts the ticks; otherwise it pauses, and the
								// tick chain stops.
								playin.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {

										if(value==2){
											mp.start();

											playin.setImageResource(R.drawable.pause_button);

											value=1;
											primarySeekBarProgressUpdater();
										} else {
											mp.pause();
											playin.setImageResource(R.drawable.play);
											value=2;
											primarySeekBarProgressUpdater();
										}
									}
								});
								// Closing sets value to 0, stops and then resets the player, so
								// the next play tap prepares the file from scratch.
								ImageView cancel = (ImageView) appBean.d.findViewById(R.id.moreProject);
								cancel.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										appBean.d.dismiss();
										value =0;

										stopPlaying();
										mp.reset();
									}
								});
								appBean.d.show();

								// Back also resets, stops and closes; the listener returns true
								// for every key, so the dialog consumes all key events.
								appBean.d.setOnKeyListener(new Dialog.OnKeyListener() {

									@Override
									public boolean onKey(DialogInterface arg0,
														 int keyCode, KeyEvent event) {
										if(keyCode == KeyEvent.KEYCODE_BACK)
										{
											mp.reset();
											stopPlaying();
											appBean.d.dismiss();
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
				}//end voice
				// Comment text is escaped with EscapeHtmlSpecialCharsJSON and then rendered as
				// HTML; ownertxt shows the user and CreatedDate.
				if((json_data.getString("activityfeed_type").equals("text"))){

					String outputJSON = HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("commentData").trim().toString().toString());
					holder.feedMsg.setText(Html.fromHtml(outputJSON));
					holder.ownertxt.setText(json_data.getString("commentedUser")+" "+ json_data.getString("CreatedDate"));
					holder.feedMsg.setPadding(5, 0, 5, 0);

					String s1 = json_data.getString("imgName");
					Glide.with(getApplicationContext()).load(s1).thumbnail(0.5f).crossFade().placeholder(R.drawable.defaultuserimage).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new CircleTransform(activityFeedDocComments.this)).into(holder.imgVw);

					holder.more.setTag(json_data);
					holder.more.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String jsonstring= v.getTag().toString();

							JSONObject json;
							JSONArray jObjects=null;
							try {
								json = new JSONObject(jsonstring);
								jObjects = new JSONArray();
								jObjects.put(json);
								your_array_list.clear();
								try {
									// For text comments the author also gets Edit and Delete, five
									// entries in all; others get three.
									if(appBean.userId.equals(jObjects.getJSONObject(0).getString("UserId"))){
										your_array_list.add("Reply with text");
										your_array_list.add("Reply with voice");
										your_array_list.add("Edit");
										your_array_list.add("Delete");
										your_array_list.add("Cancel");
									}
									else{
										your_array_list.add("Reply with text");
										your_array_list.add("Reply with voice");
										your_array_list.add("Cancel");
									}
								}
								catch (JSONException e) {
									e.printStackTrace();
								}

								openDialog(jObjects);
							}

							catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}

				// The user key is cut out of imgName: the third dot-separated piece, then the text
				// after "userimages/". A name with fewer pieces throws, the outer catch ends the
				// bind, and the image gets no click handler for this bind.
				String groupName12 = json_data.getString("imgName");
				System.out.println("groupName----------->"+groupName12);
				String[] separated = groupName12.split("\\.");

				String useridnew1 = separated[0];
				System.out.println("useridnew1----------->"+useridnew1);
				String useridnew2 = separated[1];
				System.out.println("useridnew2----------->"+useridnew2);
				String useridnew3 = separated[2];
				System.out.println("useridnew3----------->"+useridnew3);
				String useridnew = useridnew3;
				String[] separated6 = useridnew.split("userimages/");

				final String useridnewupdated1 = separated6[0];
				System.out.println("useridnewupdated1----------->"+useridnewupdated1);
				final String useridnewupdated2 = separated6[1];
				System.out.println("useridnewupdated2----------->"+useridnewupdated2);
				holder.imgVw.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Maps the key to a user id through getuserId and opens the profile
						// screen.
						appBean.contactDetail = getuserId(useridnewupdated2);
						Intent myIntent = new Intent(getApplicationContext(), UserInfo.class);
						activityFeedDocComments.this.startActivity(myIntent);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

	}
	/**
	 * Linear search of appBean.contactsinfo for a matching firstName; returns that contact's
	 * userId, or the input unchanged when none matches. An unreadable entry is logged and the
	 * search goes on.
	 */
	private String getuserId(String name) {
		for (int i = 0; i < appBean.contactsinfo.length(); i++) {
			try {
				if (!(name).equals(appBean.contactsinfo.getJSONObject(i).getString("firstName"))) {
					continue;
				} else {
					name = appBean.contactsinfo.getJSONObject(i).getString("userId");
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return name;
	}
	/**
	 * Holds the child views of one row; which fields get set depends on the row's view type, and
	 * the others stay null.
	 */
	static class ViewHolder {
		ImageView imgVw;
		TextView feedMsg, date,ownertxt;
		ImageView more;
		LinearLayout endLayout, moreimagelayout;
		SeekBar seek_bar;
		ImageView subhastask;
		RelativeLayout RelativeLayout1;
		ImageView play;

	}

	/*----------------------------------  Add Feed ----------- START -----------*/
	class addFeed extends AsyncTask<Void, Integer, Void> {

		/**
		 * ProgressDialog.show creates and displays the dialog kept in progressDialog;
		 * setCancelable(true) afterwards lets the user dismiss it.
		 */
		@Override
		protected void onPreExecute() {
			hideKeyboard();
			progressDialog = new ProgressDialog(activityFeedDocComments.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(activityFeedDocComments.this,
					"Loading...", "Loading comments ..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Posts a new top-level comment: feedId "0", the typed msgToSend, and the document's
			// id as menuTypeId with menuType wsDocument; limit and index go as null values.
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "sendComments"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId
					.toString().trim()));
			nameValuePairs
					.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
			nameValuePairs
					.add(new BasicNameValuePair("menuTypeId", appBean.selectedFileId));
			nameValuePairs.add(new BasicNameValuePair("comments", msgToSend
					.toString()));
			nameValuePairs.add(new BasicNameValuePair("feedId", "0"));
			nameValuePairs.add(new BasicNameValuePair("sortType", ""));
			nameValuePairs.add(new BasicNameValuePair("limit", null));
			nameValuePairs.add(new BasicNameValuePair("index", null));
            nameValuePairs.add(new BasicNameValuePair("menuType", "wsDocument"));
			nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId
					.toString().trim()));

			// A failure leaves responseResult as it was; onPostExecute does not read it either
			// way.
			try {
				responseResult = HTTPService.executeHttpPost(appBean.appURL,
						nameValuePairs, getApplicationContext());
			} catch (Exception e) {
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			// Reloads the whole thread after the post, whatever the server answered.
			progressDialog.dismiss();
			if (ConnectionDetector
					.isConnectingToInternet(getApplicationContext())) {
				new LoadViewTask().execute();
			} else {
                toastProvider.showShortToast(activityFeedDocComments.this, "No Internet Connection");
            }
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}
	}
	/*----------------------------------  Add Feed ----------- END  -----------*/

	/*----------------------------------  Reply Feed ----------- START -----------*/
	class replyFeed extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			hideKeyboard();
			progressDialog = new ProgressDialog(activityFeedDocComments.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(activityFeedDocComments.this,
					"Loading...", "Loading Comments reply..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Reply request: feedId is the tapped comment from afdcommentId and superParentId its
			// thread head from appBean.parentfeedIdToreply; the popup must set both before this
			// runs.
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "subCommentReply"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId
					.toString().trim()));
			nameValuePairs.add(new BasicNameValuePair("feedId", afdcommentId));
			nameValuePairs.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
			nameValuePairs.add(new BasicNameValuePair("comment", msgToSend
					.toString()));
			nameValuePairs.add(new BasicNameValuePair("sortType", ""));
			nameValuePairs.add(new BasicNameValuePair("limit", null));
			nameValuePairs.add(new BasicNameValuePair("index", null));
            nameValuePairs.add(new BasicNameValuePair("menuType", "wsDocument"));
            nameValuePairs.add(new BasicNameValuePair("menuTypeId", appBean
                    .selectedFileId));
            nameValuePairs.add(new BasicNameValuePair("superParentId", appBean.parentfeedIdToreply));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId
                    .toString().trim()));
			try {
				responseResult = HTTPService.executeHttpPost(appBean.appURL,
						nameValuePairs, getApplicationContext());
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			progressDialog.dismiss();
			if (ConnectionDetector
					.isConnectingToInternet(getApplicationContext())) {
				new LoadViewTask().execute();
			} else {
                toastProvider.showShortToast(activityFeedDocComments.this, "No Internet Connection");
            }
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}
	}

	/*----------------------------------  Reply Feed ----------- END -----------*/

	/*----------------------------------  Edits conversation ----------- START -----------*/
	class commentsEdit extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {

			hideKeyboard();
			progressDialog = new ProgressDialog(activityFeedDocComments.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(activityFeedDocComments.this,
					"Loading editing...", "Loading ..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Sends Commentsedit as the new text of the comment in afdcommentId.
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "editConseration"));
			nameValuePairs.add(new BasicNameValuePair("userId",
					appBean.userId.toString().trim()));
			nameValuePairs.add(new BasicNameValuePair("comments",
					Commentsedit.toString()));
			nameValuePairs.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
			nameValuePairs.add(new BasicNameValuePair("feedId", afdcommentId));
			nameValuePairs.add(new BasicNameValuePair("sortType", ""));
			nameValuePairs.add(new BasicNameValuePair("limit", null));
			nameValuePairs.add(new BasicNameValuePair("index", null));
            nameValuePairs.add(new BasicNameValuePair("menuType", "wsDocument"));
            nameValuePairs.add(new BasicNameValuePair("menuTypeId", appBean
                    .selectedFileId));

			try {
				responseResult = HTTPService.executeHttpPost(appBean.appURL,
						nameValuePairs, getApplicationContext());
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			if (ConnectionDetector
					.isConnectingToInternet(getApplicationContext())) {
				new LoadViewTask().execute();
			} else{
                toastProvider.showShortToast(activityFeedDocComments.this, "No Internet Connection");
            }
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

	}
	/*----------------------------------  Edits conversation ----------- END -----------*/


	/*----------------------------------  delete Feed ----------- START -----------*/
	class deleteFeed extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {

			progressDialog = new ProgressDialog(activityFeedDocComments.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(activityFeedDocComments.this,
					"Loading...", "Loading deleting Comments..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// Delete request keyed by afdcommentId; here the project id goes as projId and the
			// menu type as dMenuType.
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "deletecomment"));
			nameValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));

			nameValuePairs.add(new BasicNameValuePair("userId",
					appBean.userId.toString().trim()));
			nameValuePairs.add(new BasicNameValuePair("feedId", afdcommentId));
            nameValuePairs.add(new BasicNameValuePair("dMenuType", "wsDocument"));

			try {
				responseResult = HTTPService.executeHttpPost(appBean.appURL,
						nameValuePairs, getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// The reload follows whether or not the delete request succeeded, so the list shows
			// what the server now returns.
			progressDialog.dismiss();
			if (ConnectionDetector
					.isConnectingToInternet(getApplicationContext())) {
				new LoadViewTask().execute();
			} else {
                toastProvider.showShortToast(activityFeedDocComments.this, "No Internet Connection");
            }

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
	}

	/*----------------------------------  delete Feed ----------- END -----------*/


    /*----------------------------------  Load Initial ----------- START -----------*/
	private class LoadViewTask extends AsyncTask<Void, Integer, Void> {

		/**
		 * Shows the list's progress bar while the load runs.
		 */
		@Override
		protected void onPreExecute() {
			Loding_ProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Fetches the comments of fileId for the user's company and project; the reply is kept
			// as raw text in responseResult.
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act",
					"getProjectDocumentsComments"));
			nameValuePairs.add(new BasicNameValuePair("fileId", fileId));
			nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
			nameValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
			try {
				responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			Loding_ProgressBar.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Void result) {

			try {

				Loding_ProgressBar.setVisibility(View.GONE);

				// Parsing runs on the UI thread; a reply that is not a JSON array throws, and the
				// catch below closes any progress dialog and finishes the activity.
				aryJSONStrings = new JSONArray(responseResult);
				// Header views are looked up here, after each load, and filled with the file name
				// and appBean.selectedFileOwnerName.
				projName = (TextView) findViewById(R.id.docame);
				projImg = (CustomImageView) findViewById(R.id.docTrailImg);
				docameowner = (TextView) findViewById(R.id.docameowner);
				projName.setText(fileName);
				docameowner.setText(appBean.selectedFileOwnerName);
				dialogTextBox = (EditText) findViewById(R.id.dialogTextBox);
				String prefix = null;
				if (fileType.equals("document")) {
					try {
						//gets  the extension by using substring
						prefix = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
					} catch (Exception e) {
						// default  extension
						prefix = "default";
					}
					String varName = "repo_" + prefix;
				}
				// With no comments a toast appears, and an adapter already attached is told that
				// its data changed, so the list shows no rows.
				if ((aryJSONStrings.length() == 0)) {
                    toastProvider.showToast(activityFeedDocComments.this, "No Comments");
					if (ea != null) {
						ea.notifyDataSetChanged();
					}
				} else {

					// A new adapter is made on each non-empty load, so every reload rebuilds the
					// list from the top.
					ea = new EfficientAdapter(activityFeedDocComments.this);
					feedListView.setAdapter(ea);

				}
				// Tapping a row copies its text, date, author and image URL into appBean for the
				// full message screen, then sets afdcommentId to the row itself for a level "1"
				// comment or to its thread head from pId for a reply.
				feedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v,
											int position, long id) {
						try {
							JSONObject json_data = aryJSONStrings.getJSONObject(position);
							appBean.activityTaskCreationTitle = HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("commentData"));
							appBean.activityFeedViewFeedDate = json_data.getString("CreatedTime");
							appBean.activityFeedViewFeedPostedBy = HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("commentedUser"));
							appBean.activityFeedImgUrl = json_data.getString("imgName");

							Intent intent = new Intent(activityFeedDocComments.this, activityFeedFullMsg.class);
							activityFeedDocComments.this.startActivity(intent);

							if(json_data.getString("level").equals("1")){
                                afdcommentId=json_data.getString("feedId");
                            }
                            else{
                                afdcommentId=json_data.getString("pId");
                            }

						} catch (Exception e) {
						}
					}
				});

			} catch (JSONException e) {
				e.printStackTrace();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				finish();
			}
		}
	}
	/*----------------------------------  Load Initial ----------- End -----------*/
}
