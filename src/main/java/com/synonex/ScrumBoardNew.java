/*
 * Builds a scrum board screen from server data. scrumBoard posts a fetch for either a sprint group
 * or a single sprint, then draws, for each sprint, a row of stage checkboxes with story counts,
 * the sprint name, and one column of story cards per stage. Tapping a card opens an enlarged
 * dialog from which the story's status can be changed (setStatus), the story can be moved to the
 * next or previous stage (MoveStageAsyncTask), or its comments, documents and tasks can be opened.
 * Stage and story checkboxes collect sprintStoryId values in LiTick, coordinated through the
 * static sprintIdChk, stageId2, globalchk and indiChk; a tap in another sprint clears the earlier
 * selection, and Re-Assign then chains loadSprints, showSprintList and assignStoryToSprint. Every
 * write task ends by running scrumBoard again, which clears and rebuilds the whole board, and
 * knowBundle must run before the first fetch because the fetch reads level, groupId and loadType.
 */
package com.synonex;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.ViewCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.synonex.AgileExpand.Agile_ExpActivity;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.activity.Browse;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScrumBoardNew extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {

	/**
	 * Overwritten for every story parsed while the board is built, so right after a load it holds
	 * the storyId of the last story of the last sprint. The status icon's click handler resets it
	 * from the icon's tag before setStatus posts it, and addFeed posts it as epicID.
	 */
	String selectedStoryId = "" ;
		
	/**
	 * Multiplies by the system display density and rounds, e.g. 25 dp at density 2.0 gives 50 px
	 * and at density 1.5 gives 37.5, which rounds to 38. The density comes from
	 * Resources.getSystem(); the result of the first call is discarded.
	 */
	public int dpToPx(int dp) {
		getApplicationContext().getResources().getDisplayMetrics();
		int px = Math.round(dp*(Resources.getSystem().getDisplayMetrics().density));
		return px;
	}

	/** The checkbox view id for that key, generated on first use and the same after. */
	int boxId(String key) {
		// The id is generated only on a miss, so a key such as "12@4" maps to the same view id on
		// every reload, and distinct keys get distinct generated ids for the life of the process.
		// Ids from ViewCompat.generateViewId do not clash with the ids assigned to layout
		// resources.
		if(!boxIds.containsKey(key)) boxIds.put(key, ViewCompat.generateViewId());
		return boxIds.get(key);
	}
	
	/**
	 * Inverse of dpToPx: 50 px at density 2.0 gives 25 dp, and at density 1.5 gives 33.3, which
	 * rounds to 33.
	 */
	public int pxToDp(int px) {
		getApplicationContext().getResources().getDisplayMetrics();
		int dp = Math.round(px/(Resources.getSystem().getDisplayMetrics().density));
		return dp;
	}

	Button cleardialogupdate;
	EditText dialogTextBox;
	/**
	 * Created anew on every card tap. setStatus.onPostExecute and MoveStageAsyncTask.onPreExecute
	 * close it, so both tasks expect a card dialog to have been opened first.
	 */
	Dialog enlargedViewDialog = null;
	Button commentButton,dialogCommentReplyButton;
	/**
	 * Shared by onCreateDialog, StatusMsg and showSprintList; each assigns a new Dialog here, so
	 * the field and its listeners refer to the dialog built most recently.
	 */
	Dialog dialog = null;
	/**
	 * Set from the row tapped in the sprint list and read by assignStoryToSprint as the target
	 * sprint.
	 */
	String newSprintId = "";
	/**
	 * Stages from the latest load, in server order; a card's column index is a position in this
	 * array, which the next and previous arrows step through.
	 */
	JSONArray stageArray;
	private Bundle extras;
	/**
	 * level selects the fetch in scrumBoard ("group" or "sprint"); loadType and groupId are posted
	 * with it, all three taken from the intent in knowBundle.
	 */
	String loadType;
	LinearLayout storyLay;
	String level;
	String groupId;
	/**
	 * Written by the MoveStageAsyncTask constructor, then rewritten in doInBackground to
	 * "Backlog", "Completed" or "other"; dialogCommentButtonListener later posts it as
	 * stageAction.
	 */
	String targetStageName;
	/**
	 * Used by loadSprints, MoveStageAsyncTask and the comment button listener. scrumBoard,
	 * assignStoryToSprint, addFeed and setStatus declare their own progressDialog field, which
	 * hides this one inside those tasks.
	 */
	ProgressDialog progressDialog;
	ListView lv;
	/**
	 * Text typed into a comment dialog, read after the dialog has been dismissed.
	 */
	String msgToSend = "";
	/**
	 * chkFromXml is reassigned to each story card's checkbox as cards are built, so after a load
	 * it points at the last card's checkbox; the checkbox handlers read and rewrite its tag.
	 * chkBox likewise ends on the last stage box built.
	 */
	ImageView chkFromXml,chkBox,comment,document;
	/**
	 * Maps stageId to stageName in insertion order; replaced by a new map at the start of each
	 * scrumBoard.onPostExecute.
	 */
	LinkedHashMap<Integer, String> stages = null;
	EfficientAdapter adapter;
	/**
	 * Overwritten for each sprint while the board is built, so after a load it holds the last
	 * sprint's id; assignStoryToSprint sends it as oldSprintId.
	 */
	String sprintId = "";
	/**
	 * Ids passed to showDialog and matched in onCreateDialog; the Activity keeps one managed
	 * dialog per id until removeDialog.
	 */
	final int replyFeedDialogID = 0;
	final int addFeedDialogID = 1;
	/**
	 * Static: the sprint whose stage boxes currently hold the selection, or "" for none. Being
	 * static, it outlives this activity instance, which is why knowBundle clears it.
	 */
	public static String sprintIdChk = "";
	private GoogleApiClient client;
	/**
	 * Set by a stage-box tap; the next story-box tap then adopts sprintIdChk as its sprint and
	 * clears this flag.
	 */
	public static boolean globalchk = false;
	Button reAssign;
	/**
	 * stageId2 is the sprint of individually ticked story boxes, "" when none. idToSend is used by
	 * the Re-Assign button to build a comma list before it is copied to
	 * appBean.selectedEpicStoryId.
	 */
	public static String stageId2 = "", idToSend = "";
	/**
	 * Sprints returned by fetchAssignSprints; it backs EfficientAdapter and the row click in
	 * showSprintList, so it must be loaded before that list is shown.
	 */
	JSONArray assignSprintsJSON;
	ImageView homeBottomBtn;
	RelativeLayout relativeLayout1;

	/**
	 * statusVal is the option picked in the Select Status dialog and StatusMsg the comment typed
	 * afterwards; setStatus posts both.
	 */
	String statusVal = "";
	String StatusMsg = "";
	String epicStoryId = "";
	/**
	 * trgtStage and storyId are set by the MoveStageAsyncTask constructor and posted by
	 * dialogCommentButtonListener when a move to Completed is confirmed.
	 */
	String trgtStage;
	String storyId;
	/**
	 * Set to 1 whenever a moveStoryToStage request is sent; MoveStageAsyncTask.onPostExecute
	 * dismisses its progress dialog and reloads only when it is 1.
	 */
	int flag = 0;
	View inflatedLayout;
	String epicStatus;
	String storyStatus;
	/**
	 * Set by a story-box tap; the next stage-box tap then adopts stageId2 as its sprint and clears
	 * this flag.
	 */
	public static boolean indiChk = false;
	HashMap<Integer, Integer> Hm = new HashMap<Integer, Integer>();
	/**
	 * Story checkbox view id to "sprintStoryId@sprintId" for ticked stories, used to untick them
	 * when the selection moves to another sprint.
	 */
	HashMap<Integer, String> HmTick = new HashMap<Integer, String>();
	/**
	 * sprintStoryId values of the selected stories. It can hold duplicates; the Re-Assign button
	 * removes them before sending.
	 */
	List<String> LiTick = new ArrayList<String>();
	/**
	 * Story checkbox view id to the tag of the stage box that ticked it.
	 */
	HashMap<Integer, String> HmTickSprint = new HashMap<Integer, String>();
	/**
	 * Stage checkbox view id to the sprint id of that box, for stage boxes currently ticked.
	 */
	HashMap<Integer, Integer> HmTickGlobal = new HashMap<Integer, Integer>();
	/** Checkbox view ids by "storyId@sprintId" (story box) or "sprintId@stage stageId" (stage box), kept over reloads. */
	HashMap<String, Integer> boxIds = new HashMap<String, Integer>();
	/**
	 * The options shown in the Select Status dialog; its adapter reads each row's icon from here
	 * by position.
	 */
	Browse.Item[] statusItem = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before intialiseUIComponents, which looks up views in this
		// layout. knowBundle must come before anApiCall because scrumBoard reads level, groupId,
		// loadType and appBean.selectedSprintId. client is built here so that onStart can connect
		// it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sprint_scrumboard);

		checkConnection();

		intialiseUIComponents();
		knowBundle();

		anApiCall();

		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

	}

	private void intialiseUIComponents() {

		// The layout is hidden, and the company image from appBean.compImage is loaded with Glide
		// at half-size thumbnail first, with the launch icon as placeholder and both source and
		// result cached on disk.
		relativeLayout1 = (RelativeLayout)findViewById(R.id.relativeLayout1);
		relativeLayout1.setVisibility(View.GONE);
		ImageView synonex = (ImageView)findViewById(R.id.synonex);
		Glide.with(getApplicationContext())
				.load(appBean.compImage)
				.thumbnail(0.5f)
				.crossFade()
				.placeholder(R.drawable.launchicon)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(synonex);

	}

	private void knowBundle(){
		
		// The launching intent must carry extras: getExtras() is dereferenced directly, and
		// scrumBoard calls level.equals on the value read here.
		extras = getIntent().getExtras();
		groupId = extras.getString("groupId");
		loadType = extras.getString("loadType");
		level = extras.getString("level");
		
		// The selection statics are static, so values from an earlier visit would otherwise carry
		// into this board.
		sprintIdChk = "";
		// Read later by the sprint-level fetch in scrumBoard and by loadSprints as the current
		// sprint.
		appBean.selectedSprintId = extras.getString("sprintid");

		stageId2 = "";
	}

	private void anApiCall(){
		// The first board load; scrumBoard shows its own progress dialog and builds the board in
		// onPostExecute.
		new scrumBoard().execute();
	}

	@Override
	public void onResume() {
		super.onResume();

		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);
	}

	private void checkConnection() {
		// Checked once at creation; later changes arrive through onNetworkConnectionChanged, which
		// shows the same dialog.
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, this);
	}

	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, this);
	}

	@Override 
	protected Dialog onCreateDialog(int id) 
	{
		// Both cases inflate the same commentreplyfeed layout and rebind the dialogTextBox field
		// to the new dialog's text box. An id other than the two known ones returns whatever
		// dialog the field already holds.
		switch(id){
		// Shown by MoveStageAsyncTask when the user confirms a move to Completed; its Comment
		// button sends the move through dialogCommentButtonListener.
		case replyFeedDialogID:

			dialog = new Dialog(this);
			dialog.setContentView(R.layout.commentreplyfeed);
			dialog.setTitle("Comment");
			dialogTextBox = (EditText)dialog.findViewById(R.id.dialogTextBox);
			dialogTextBox.setText("");
			commentButton = (Button)dialog.findViewById(R.id.dialogupdate);
			commentButton.setText("Comment");
			commentButton.setOnClickListener(dialogCommentButtonListener);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

					// Acting only on ACTION_UP of an uncancelled event handles each back press
					// once, not once for the down and again for the up event.
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {

						// removeDialog drops the managed instance, so the next showDialog calls
						// onCreateDialog again and gets an empty text box.
						removeDialog(replyFeedDialogID);
						dialog.cancel();
						dialog.dismiss();

						return true; // Indicates the event has been consumed.
					}
					return false;
				}
			});
			break;

		// A dialog for adding a comment to the story held in selectedStoryId; Save runs addFeed.
		case addFeedDialogID:

			dialog = new Dialog(this);
			dialog.setContentView(R.layout.commentreplyfeed);
			dialog.setTitle("Comment");
			dialogTextBox = (EditText)dialog.findViewById(R.id.dialogTextBox);
			dialogTextBox.setText("");
			dialogCommentReplyButton = (Button)dialog.findViewById(R.id.dialogupdate);
			dialogCommentReplyButton.setText(HTTPService.getLabel("Save", "Save"));
			dialogCommentReplyButton.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) {

					// An empty box shows a toast and leaves the dialog open with nothing sent.
					if(dialogTextBox.getText().toString().equals("") || dialogTextBox.getText().toString()==null){
						toastProvider.showToast(ScrumBoardNew.this, HTTPService.getCustomAlert("Alert_comment", "Please enter the comments!"));
					}
					else{


						// The dialog is dismissed and removed before the trim check, so a
						// whitespace-only entry closes it and only shows a toast. The next
						// showDialog builds a fresh one.
						dismissDialog(addFeedDialogID);
						removeDialog(addFeedDialogID);

						msgToSend = dialogTextBox.getText().toString();
						if(msgToSend.trim().equals(""))
						{
							toastProvider.showToast(ScrumBoardNew.this, HTTPService.getCustomAlert("Alert_comment", "Please enter the comments!"));
						}
						else
						{
							// The network check comes after the dialog is gone, so with no
							// connection the typed text is lost and only a toast is shown.
							if(com.synonex.services.ConnectionDetector.isConnectingToInternet(getApplicationContext())){
								new addFeed().execute();
							}else{
								toastProvider.showShortToast(ScrumBoardNew.this, "No Internet Connection");
							}
						}
					}
				}
			});

			// Clear empties the box but keeps the dialog open.
			cleardialogupdate = (Button)dialog.findViewById(R.id.cleardialogupdate);
			cleardialogupdate.setText(HTTPService.getLabel("Clear", "Clear"));
			cleardialogupdate.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) {
					dialogTextBox.getText().clear();
				}
			});

			break;

		}
		// The Activity stores this dialog under the id and reuses it for later showDialog calls
		// until removeDialog is called.
		return dialog;
	}

	/**
	 * Second step of a move to Completed: MoveStageAsyncTask has already stored storyId, trgtStage
	 * and targetStageName, and this button posts moveStoryToStage with them once the comment box
	 * is not empty.
	 */
	private View.OnClickListener dialogCommentButtonListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {

			if(dialogTextBox.getText().toString().equals("") || dialogTextBox.getText().toString()==null){
				toastProvider.showToast(ScrumBoardNew.this,"Enter some text");
			}
			else{

				// Only dismissed, not removed, so a later showDialog reuses this dialog
				// together with its typed text.
				dismissDialog(replyFeedDialogID);
				msgToSend = dialogTextBox.getText().toString();

				if(com.synonex.services.ConnectionDetector.isConnectingToInternet(getApplicationContext())){
					// Marks that a move was sent, matching what MoveStageAsyncTask.doInBackground
					// does for a direct move.
					flag = 1;
					progressDialog = new ProgressDialog(ScrumBoardNew.this);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					// The dialog on screen is the one returned by ProgressDialog.show; the first
					// instance built above is replaced before being shown.
					progressDialog = ProgressDialog.show(ScrumBoardNew.this, "Loading....", "please wait", false,false);
					progressDialog.setIndeterminate(false);
					progressDialog.setCancelable(true);
					dialogTextBox.getText().toString();


					final List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("act", "moveStoryToStage"));
					nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
					nameValuePairs.add(new BasicNameValuePair("storyId", storyId));
					nameValuePairs.add(new BasicNameValuePair("stageAction", targetStageName));
					nameValuePairs.add(new BasicNameValuePair("stageId", trgtStage));
					// A final local copy, so the worker thread dismisses the dialog it showed even
					// if another task reassigns the progressDialog field meanwhile.
					final ProgressDialog movingDialog = progressDialog;
					// The post runs on a plain thread because network calls may not run on the
					// main thread; both outcomes return to the UI thread through runOnUiThread.
					new Thread(new Runnable() {
						public void run() {
							try {
								final String moreClickResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());
								runOnUiThread(new Runnable() {
									public void run() {
										movingDialog.dismiss();
										// Compared after lowercasing and trimming, so "
										// Completed\n" also counts. Any other reply shows a toast
										// and the board is not reloaded.
										if(moreClickResult.toLowerCase().trim().equals("completed")){
											new scrumBoard().execute();
										}
										else
										{
											toastProvider.showShortToast(getApplication(),"Complete All the Task");
										}
									}
								});
							}
							catch (Exception e1) {
								// On failure the progress dialog is closed and nothing else
								// changes.
								e1.printStackTrace();
								runOnUiThread(new Runnable() {
									public void run() {
										movingDialog.dismiss();
									}
								});
							}
						}
					}).start();
				}
				else{
					toastProvider.showShortToast(ScrumBoardNew.this, "No Internet Connection");
				}
			}
		}
	};

	/**
	 * A plain, unmanaged dialog built anew each call. Unlike the feed dialogs, its Comment button
	 * sends the text even when it is empty, then setStatus posts statusVal chosen in the Select
	 * Status dialog.
	 */
	void StatusMsg() {

		dialog = new Dialog(this);
		dialog.setContentView(R.layout.commentreplyfeed);
		dialog.setTitle(" comment ");
		dialogTextBox = (EditText)dialog.findViewById(R.id.dialogTextBox);
		dialogTextBox.setText("");

		Button dialogupdate1 = (Button)dialog.findViewById(R.id.dialogupdate);
		dialogupdate1.setText("Comment");
		dialogupdate1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// The text must be read into StatusMsg before setStatus runs, since doInBackground
				// reads the field on a worker thread.
				StatusMsg = dialogTextBox.getText().toString();
				dialog.dismiss();
				dialog.cancel();
				new setStatus().execute();
			}
		});

		cleardialogupdate = (Button)dialog.findViewById(R.id.cleardialogupdate);
		cleardialogupdate.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				dialogTextBox.getText().clear();
			}
		});
		dialog.show();
	}

	/**
	 * Lists the sprints in assignSprintsJSON; tapping row n reads element n's sprintId into
	 * newSprintId, closes the dialog and runs assignStoryToSprint. The dialog layout's getList
	 * button is hidden because the list tap does the work.
	 */
	public void showSprintList(){

		dialog = new Dialog(this);
		dialog.setContentView(R.layout.idea_add_participants_dialog);
		dialog.setTitle("Assign To Sprint");
		Button getList = (Button)dialog.findViewById(R.id.getList);
		getList.setVisibility(View.GONE);
		lv = (ListView)dialog.findViewById(R.id.participantsListView);

		try {
			// The adapter sizes itself from assignSprintsJSON, so loadSprints must have filled it,
			// which is why only loadSprints.onPostExecute calls this method.
			adapter = new EfficientAdapter(this);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View item, final int position,
						long id) {
					try {
						JSONObject sprintObj = assignSprintsJSON.getJSONObject(position);
						newSprintId = sprintObj.getString("sprintId");
						dialog.cancel();
						dialog.dismiss();
						new assignStoryToSprint().execute();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
		} catch (Exception e) {

			e.printStackTrace();
		}

		dialog.show();
	}

	public Action getIndexApiAction() {
		// Describes this screen as a view action for App Indexing; onStart starts it and onStop
		// ends it with the same description.
		Thing object = new Thing.Builder()
				.setName("ScrumBoardNew Page")
				.setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
				.build();
		return new Action.Builder("http://schema.org/ViewAction")
				.setObject(object)
				.setActionStatus("http://schema.org/CompletedActionStatus")
				.build();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The client must be connected before AppIndex.AppIndexApi.start; onStop ends the action
		// before disconnecting, in the reverse order.
		client.connect();
		AppIndex.AppIndexApi.start(client, getIndexApiAction());
	}

	@Override
	public void onStop() {
		super.onStop();
		AppIndex.AppIndexApi.end(client, getIndexApiAction());
		client.disconnect();
	}

	@Override
	public void onBackPressed() {
		// appBean.from must be non-null here. When it is "Sprint", this screen finishes and
		// Agile_ExpActivity is started; otherwise it simply finishes.
		if(appBean.from.equals("Sprint")){
			finish();
			startActivity(new Intent(this, Agile_ExpActivity.class));
		}else{
			finish();
		}
	}

	/**
	 * Rows are sprints from assignSprintsJSON; each shows the sprint's name and its "start - end"
	 * date range.
	 */
	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		// The number of items in the list is the number of sprints in assignSprintsJSON.
		public int getCount() {
			// assignSprintsJSON must be non-null when the list asks for its size.
			return assignSprintsJSON.length();
		}

		// Since the data comes from an array, just returning the index is
		// sufficent to get at the data. If we were using a more complex data
		// structure, we would return whatever object represents one row in the
		// list.
		public Object getItem(int position) {
			return position;
		}

		// Use the array index as a unique id.
		public long getItemId(int position) {
			return position;
		}

		// Make a view to hold each row.
		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid unneccessary calls
			// to findViewById() on each row.

			AgilesprintGroupClickSprintDetails.ViewHolder holder;
			View currentView = convertView;
			// When convertView is not null, we can reuse it directly, there is no need
			// to re-inflate it. We only inflate a new View when the convertView supplied
			// by ListView is null.
			if (convertView == null) {
				// The holder class comes from AgilesprintGroupClickSprintDetails; only its txt and
				// txt1 fields are used.
				holder = new AgilesprintGroupClickSprintDetails.ViewHolder();

				// Inflate a new view and setup the view holder for future use.
				currentView = mInflater.inflate(R.layout.assign_story_to_sprint, null);

				holder.txt = (TextView) currentView.findViewById(R.id.sprintname);
				holder.txt1 = (TextView) currentView.findViewById(R.id.sprintsedate);
				currentView.setTag(holder);
			} else {
				// View is being recycled, retrieve the viewHolder object from tag.
				holder = (AgilesprintGroupClickSprintDetails.ViewHolder) currentView.getTag();
			}	

			// If a key such as endDate is missing, the exception is only logged and a recycled row
			// keeps the text of the sprint it showed before.
			try{
				// Bind the data efficiently with the holder.
				JSONObject sprintObj =  assignSprintsJSON.getJSONObject(position);
				String sprintName = sprintObj.getString("sprintName");
				// Names pass through HTTPService.EscapeHtmlSpecialCharsJSON before display, as
				// elsewhere on this board.
				sprintName = HTTPService.EscapeHtmlSpecialCharsJSON(sprintName);
				String sprintDate = sprintObj.getString("startDate")+" - "+sprintObj.getString("endDate");
				holder.txt.setText(sprintName);
				holder.txt1.setText(sprintDate);

			}catch (Exception e) {
				e.printStackTrace();
			}


			return currentView;
		}


		public int getViewTypeCount() {

			return 2;
		}

	}

	/**
	 * Fetches the sprints a story can be moved to. storyCkdId is appBean.selectedEpicStoryId,
	 * either the comma list built by the Re-Assign button or one sprintStoryId set by a card's
	 * Assign button.
	 */
	public class loadSprints extends AsyncTask<Void, Integer, Void>{

		String result="";
		@Override
		protected void onPreExecute() {

			progressDialog = new ProgressDialog(ScrumBoardNew.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(ScrumBoardNew.this, "Loading sprints...", "please wait", false,false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {

			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "fetchAssignSprints"));
			nameValuePairs.add(new BasicNameValuePair("sprintId", appBean.selectedSprintId));
			nameValuePairs.add(new BasicNameValuePair("projId", appBean.selectedAgileProjId));
			nameValuePairs.add(new BasicNameValuePair("storyCkdId", appBean.selectedEpicStoryId));

			try {
				result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());
				// If the post or the parse fails, assignSprintsJSON keeps its earlier value; when
				// none was ever loaded, the length check in onPostExecute throws and is caught.
				assignSprintsJSON = new JSONArray(result);

			} catch (Exception e) {
				e.printStackTrace();
				progressDialog.dismiss();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			progressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Void result) {

			progressDialog.dismiss();
			try {
				// An empty list shows a toast instead of an empty dialog.
				if(assignSprintsJSON.length() == 0){
					toastProvider.showToast(ScrumBoardNew.this, "No sprints are available");
				}else{
					showSprintList();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


		}

	}

	/**
	 * Moves the selected stories from sprintId, the last sprint parsed by the latest load, to
	 * newSprintId picked in showSprintList.
	 */
	public class assignStoryToSprint extends AsyncTask<Void, Integer, Void>{

		public String updateresult;
		/**
		 * Its own progress dialog, separate from the activity field, so this task dismisses only
		 * what it showed.
		 */
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(ScrumBoardNew.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(ScrumBoardNew.this, "Saving ...", "please wait", false,false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {

			String newSprint_id = "";
			String oldSprint_id = "";

			newSprint_id = newSprintId;
			oldSprint_id = sprintId;

			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "updateAssignSprints"));
			nameValuePairs.add(new BasicNameValuePair("newSprintId", newSprint_id)); 
			nameValuePairs.add(new BasicNameValuePair("oldSprintId", oldSprint_id));
			nameValuePairs.add(new BasicNameValuePair("storyCkdId", appBean.selectedEpicStoryId));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));

			try {
				updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());

			} catch (Exception e) {
				progressDialog.dismiss();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			progressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs whatever updateresult holds: the selection id lists are cleared and the board
			// is reloaded, so the result appears only through the refreshed board.
			idToSend = "";
			appBean.selectedEpicStoryId = "";
			progressDialog.dismiss();
			new scrumBoard().execute();

		}
	}


	/**
	 * Posts msgToSend as a comment on selectedStoryId; a failed post is ignored and the board is
	 * reloaded anyway.
	 */
	class addFeed extends AsyncTask<Void, Integer, Void>{
		public String responseResult;
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(ScrumBoardNew.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(ScrumBoardNew.this, "Loading...", "Loading ..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);			
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "insertEpicComment"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
			nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			nameValuePairs.add(new BasicNameValuePair("epicID", selectedStoryId));
			nameValuePairs.add(new BasicNameValuePair("epicComment", msgToSend.toString()));
			try {
				responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			new scrumBoard().execute();
			// Set after the reload starts, so other screens reading appBean.agileEpicRefresh know
			// comments changed.
			appBean.agileEpicRefresh = true;

		}
	}

	/**
	 * Sends the status chosen in the Select Status dialog for selectedStoryId, together with the
	 * comment typed in StatusMsg.
	 */
	public class setStatus extends AsyncTask<Void, Integer, Void>{

		public String updateresult;
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(ScrumBoardNew.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(ScrumBoardNew.this, "Loading ...", "please wait", false,false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {

			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			// "Undo" uses a different action with only storyId; every other status sends epicID,
			// epicStatus, userId and the comment.
			if(statusVal.equals("Undo")){
				nameValuePairs.add(new BasicNameValuePair("act", "undoStoryStatus"));
				nameValuePairs.add(new BasicNameValuePair("storyId", selectedStoryId)); 
			}
			else{
				nameValuePairs.add(new BasicNameValuePair("act", "updateEpicStatus"));
				nameValuePairs.add(new BasicNameValuePair("epicID", selectedStoryId)); 
				nameValuePairs.add(new BasicNameValuePair("epicStatus", statusVal));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
				nameValuePairs.add(new BasicNameValuePair("epicComment", StatusMsg));
			}

			try {
				updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());

			} catch (Exception e) {
				progressDialog.dismiss();

			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			progressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			// The status icon lives in the enlarged card dialog, so that dialog is closed together
			// with the progress dialog before the board is rebuilt.
			enlargedViewDialog.dismiss();
			new scrumBoard().execute();	
		}


	}

	public class MoveStageAsyncTask extends AsyncTask<Void, Integer, Void>{

		String ResponseResult = "";
		/**
		 * The target is written to activity fields, not task fields, because after a Completed
		 * confirmation dialogCommentButtonListener posts the move using those same fields.
		 */
		public MoveStageAsyncTask(String storyStatus, int targetStageId,int storyId,String epicStatus, String targetStageName) {
			ScrumBoardNew.this.storyStatus = storyStatus;
			ScrumBoardNew.this.trgtStage = String.valueOf(targetStageId);
			ScrumBoardNew.this.storyId = String.valueOf(storyId);
			ScrumBoardNew.this.epicStatus = epicStatus;
			ScrumBoardNew.this.targetStageName = targetStageName;
		}

		@Override
		protected void onPreExecute() {
			// The card dialog that started the move is closed before the progress dialog appears.
			enlargedViewDialog.cancel();
			progressDialog = new ProgressDialog(ScrumBoardNew.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(ScrumBoardNew.this, "Loading...", "please wait", false,false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Maps the target stage's name: "Sprint Backlog" becomes "Backlog", "Completed" stays,
			// and any other name becomes "other", which is what the server receives as stageAction
			// for a direct move.
			if(targetStageName.equals("Sprint Backlog")){
				targetStageName = "Backlog";
			}
				else if(targetStageName.equals("Completed")){
				targetStageName = "Completed";
			}
				else{
				targetStageName = "other";
			}

			// A move to Completed is only asked about here: Yes opens the replyFeedDialogID
			// comment dialog, whose button sends it. If the story's epicStatus is already "Done",
			// neither branch sends a request from this task.
			if(targetStageName.equals("Completed")){
				if(!epicStatus.equals("Done")){
					// Dialogs must be built on the UI thread, and doInBackground runs on a worker
					// thread, hence runOnUiThread.
					runOnUiThread(new Runnable(){
						public void run() {
							AlertDialog.Builder builder = new AlertDialog.Builder(ScrumBoardNew.this);
							builder.setMessage(HTTPService.getCustomAlert("Alert_StageCompleteUpdate", "Moving story to Completed stage will update story status to 'Done'. Do you want to continue?"))
							.setCancelable(false)
							.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									showDialog(replyFeedDialogID);
									progressDialog.dismiss();
								}
							})
							.setNegativeButton("No",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									progressDialog.dismiss();
								}
							});
							AlertDialog alert = builder.create();
							alert.show();
						}
					});
				}
			}
			else if(targetStageName.equals("Backlog")){
				// A move to the backlog stage shows an explanatory alert with only "ok" and sends
				// nothing.
				runOnUiThread(new Runnable(){
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(ScrumBoardNew.this);
						builder.setMessage(HTTPService.getCustomAlert("Alert StageBacklogMsg", "Cannot Perform this operation as task(s) are already associated with this story.Delete the tasks through 'Defenition' menu."))
						.setCancelable(false)
						.setNegativeButton("ok",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								progressDialog.dismiss();
							}
						});
						AlertDialog alert = builder.create();
						alert.show();
					}
				});
			}
			else{
				// Any other stage is sent straight away; setting flag makes onPostExecute reload
				// the board.
				flag = 1;
				List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("act", "moveStoryToStage"));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
				nameValuePairs.add(new BasicNameValuePair("storyId", storyId));
				nameValuePairs.add(new BasicNameValuePair("stageAction", targetStageName));
				nameValuePairs.add(new BasicNameValuePair("stageId", trgtStage));

				try {
					ResponseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());
				} catch (Exception e) {
					e.printStackTrace();
					progressDialog.dismiss();
				}

			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			progressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			// Only a sent move reloads here; on the alert paths the progress dialog is dismissed
			// by the alert's buttons.
			if(flag == 1){
				progressDialog.dismiss();
				new scrumBoard().execute();
			}
		}
	}

	/**
	 * Fetches and draws the whole board. onPostExecute discards everything under innerLay and
	 * rebuilds it, so any view state not kept in the maps above is lost on each reload.
	 */
	public class scrumBoard extends AsyncTask<Void, Integer, Void>{

		String response = "";
		ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(ScrumBoardNew.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(ScrumBoardNew.this, "Loading ...", "please wait", false,false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {

			// With no active, available, connected network nothing is posted and response stays
			// "", which makes the parse in onPostExecute fail.
			ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
				List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
				// "group" fetches all sprints of the group with loadType; "sprint" fetches the one
				// sprint in appBean.selectedSprintId. Any other level posts an empty parameter
				// list.
				if(level.equals("group")){
					nameValuePairs.add(new BasicNameValuePair("act", "fetchSBdataForGroup"));
					nameValuePairs.add(new BasicNameValuePair("groupId", groupId));
					nameValuePairs.add(new BasicNameValuePair("stageId", ""));
					nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
					nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
					nameValuePairs.add(new BasicNameValuePair("groupLoadType", loadType));
				}
				else if(level.equals("sprint")){
					nameValuePairs.add(new BasicNameValuePair("act", "fetchSBdataForSprint"));
					nameValuePairs.add(new BasicNameValuePair("groupId", groupId));
					nameValuePairs.add(new BasicNameValuePair("sprintId", appBean.selectedSprintId));
					nameValuePairs.add(new BasicNameValuePair("stageId", ""));
					nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
				}

				try {
					response = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());
				} catch (Exception e) {
					// On failure response stays "", so new JSONArray("") throws in onPostExecute
					// and the board is left unchanged apart from the dismissed progress dialog.
					progressDialog.dismiss();
				}

			} else {
				toastProvider.showShortToast(ScrumBoardNew.this, "No Internet Connection");
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			progressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			stages = new LinkedHashMap<Integer, String>();
			JSONArray sprintArray;
			try {
				// Expected shape: a root array whose element 0 carries the group name (key
				// "sprintgroupName" at group level, "sprintGroupName" at sprint level), sprintName
				// and dates at sprint level, and stageData and sprintData as JSON strings that are
				// parsed again below.
				JSONArray rootArray = new JSONArray(response);

				String sprintgroupName = "", sprintName = "";
				if(level.equals("group")){
					sprintgroupName = rootArray.getJSONObject(0).getString("sprintgroupName");
				}else{
					sprintgroupName = rootArray.getJSONObject(0).getString("sprintGroupName");
					sprintName = rootArray.getJSONObject(0).getString("sprintName");
					String sprintStartDate = rootArray.getJSONObject(0).getString("startDate");
					String sprintEndDate = rootArray.getJSONObject(0).getString("endDate");
					TextView sprintStartDateTxtView = (TextView)findViewById(R.id.sprintStartDate);
					sprintStartDateTxtView.setText("Start Date :" + sprintStartDate);
					sprintStartDateTxtView.setTextColor(getResources().getColor(R.color.Gray));
					sprintStartDateTxtView.setVisibility(View.VISIBLE);

					TextView sprintEndDateTxtView = (TextView)findViewById(R.id.sprintEndDate);
					sprintEndDateTxtView.setText("End Date :" + sprintEndDate);
					sprintEndDateTxtView.setTextColor(getResources().getColor(R.color.Gray));
					sprintEndDateTxtView.setVisibility(View.VISIBLE);
				}

				TextView sprintGroupNameTxtView = (TextView)findViewById(R.id.sprintGroupName);
				TextView sprintGroupNamelbl = (TextView)findViewById(R.id.sprintGroupNamelbl);

				// The listener is set again on every load; it reads LiTick at click time, not at
				// load time.
				reAssign = (Button)findViewById(R.id.assignButton123);

				reAssign.setText("Re-Assign");
				reAssign.setTextColor(getResources().getColor(R.color.White));
				reAssign.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Removes duplicate sprintStoryIds through a HashSet, which also leaves
						// LiTick in hash order rather than tick order.
						HashSet<String> hs = new HashSet<String>();
						hs.addAll(LiTick);
						LiTick.clear();
						LiTick.addAll(hs);


						// Each id is prefixed with a comma, e.g. LiTick ["7","9","7"] becomes
						// ["7","9"] (in some order) and then ",7,9". idToSend is cleared again
						// right after the copy to appBean.
						for(int i=0;i<LiTick.size();i++){
							idToSend = idToSend+","+LiTick.get(i).toString();
						}
						appBean.selectedEpicStoryId = idToSend;
						idToSend = "";
						new loadSprints().execute();
					}
				});

				String stageArraystring = rootArray.getJSONObject(0).getString("stageData");
				String sprintArraystring = rootArray.getJSONObject(0).getString("sprintData");
				sprintArray = new JSONArray(sprintArraystring);

				stageArray = new JSONArray(stageArraystring);
				int stageArrayLength = stageArray.length();

				if(sprintgroupName.length() > 10){

					sprintGroupNameTxtView.setText("Group Name: "+HTTPService.EscapeHtmlSpecialCharsJSON(sprintgroupName));
				}else{

					sprintGroupNameTxtView.setText("Group Name: "+HTTPService.EscapeHtmlSpecialCharsJSON(sprintgroupName));
				}
				sprintGroupNamelbl.setVisibility(View.GONE);
				if(!level.equals("group")){
					sprintGroupNamelbl.setVisibility(View.VISIBLE);

					if(sprintName.length() > 10){

						sprintGroupNamelbl.setText("Sprint Name: "+HTTPService.EscapeHtmlSpecialCharsJSON(sprintName));
					}else{

						sprintGroupNamelbl.setText("Sprint Name: "+HTTPService.EscapeHtmlSpecialCharsJSON(sprintName));
					}
				}
				LinearLayout innerLayout = (LinearLayout)findViewById(R.id.innerLay);
				// Clears the previous board, so a reload replaces it instead of adding to it.
				innerLayout.removeAllViews();
				LinearLayout.LayoutParams lpView1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

				// Each sprint becomes sprintLayout holding a vertical sprintsLayout of three rows:
				// the stage checkbox header, the sprint name, and the story columns.
				for(int sprintCount = 0;sprintCount<sprintArray.length();sprintCount++){
					LinearLayout sprintLayout = new LinearLayout(ScrumBoardNew.this);
					sprintLayout.setId(sprintCount+1000);


					sprintName = HTTPService.EscapeHtmlSpecialCharsJSON(sprintArray.getJSONObject(sprintCount).getString("sprintName"));
					// sprintId is an activity field overwritten on every pass; sprintId_1 keeps
					// this sprint's id for the listeners created in this pass.
					sprintId = sprintArray.getJSONObject(sprintCount).getString("sprintId");
					String storyData = sprintArray.getJSONObject(sprintCount).getString("storyData");
					String sprintId_1 = sprintArray.getJSONObject(sprintCount).getString("sprintId");
					JSONArray storyArray = new JSONArray(storyData);

					LinearLayout sprintsLayout = new LinearLayout(ScrumBoardNew.this);
					LinearLayout sprintTextLay = new LinearLayout(ScrumBoardNew.this);
					LinearLayout storyLayout = new LinearLayout(ScrumBoardNew.this);
					storyLayout.removeAllViews();
					LinearLayout.LayoutParams lp_storyLay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
					storyLayout.setLayoutParams(lp_storyLay);

					sprintsLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					sprintsLayout.setOrientation(LinearLayout.VERTICAL);
					sprintsLayout.setId(sprintCount+222);

					// The name row is 25 dp high and each stage cell 210 x 80 dp, e.g. 50 x 420 x
					// 160 px at density 2.0.
					LinearLayout.LayoutParams lp_sprintTextLay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dpToPx(25));
					LinearLayout.LayoutParams lp_stageLay = new LinearLayout.LayoutParams(dpToPx(210), dpToPx(80));
					lp_sprintTextLay.setMargins(0, dpToPx(5), 0, dpToPx(5));
					sprintTextLay.setLayoutParams(lp_sprintTextLay);
					sprintTextLay.setGravity(Gravity.CENTER_VERTICAL);

					LinearLayout stageLayout = new LinearLayout(ScrumBoardNew.this);
					stageLayout.setId(sprintCount+999);
					LinearLayout.LayoutParams lp_stageLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dpToPx(40));
					stageLayout.setLayoutParams(lp_stageLayout);
					stageLayout.setOrientation(LinearLayout.HORIZONTAL);
					stageLayout.setBackgroundResource(R.drawable.linear_border);
					stageLayout.setGravity(Gravity.CENTER_VERTICAL);

					TextView sprintName1View = new TextView(ScrumBoardNew.this);
					new TextView(ScrumBoardNew.this);

					sprintName1View.setGravity(Gravity.CENTER_VERTICAL);
					sprintName1View.setText(sprintName);
					sprintName1View.setTextColor(Color.BLACK);
					sprintTextLay.addView(sprintName1View);
					sprintTextLay.setId(sprintCount+333);

					// One header cell per stage: checkbox, "  name ( ", the bold blue story count,
					// and " )".
					for(int i = 0;i<stageArrayLength;i++){

						String stageName = stageArray.getJSONObject(i).getString("stageName");
						int stageId = Integer.parseInt(stageArray.getJSONObject(i).getString("stageId"));

						// stages is filled here, before the count loop below looks names up in it.
						stages.put(stageId, stageName);

						LinearLayout ll = new LinearLayout(ScrumBoardNew.this);
						ll.setLayoutParams(lpView1);
						ll.setOrientation(LinearLayout.HORIZONTAL);
						ll.setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
						TextView dt = new TextView(ScrumBoardNew.this);
						TextView cn = new TextView(ScrumBoardNew.this);
						cn.setId(i+9999);
						TextView cc = new TextView(ScrumBoardNew.this);
						cc.setId(i+9999);
						chkBox= new ImageView(ScrumBoardNew.this);
						chkBox.setVisibility(View.VISIBLE);
						chkBox.setImageResource(R.drawable.un_check_new);
						// The id is the box's own view id from boxIds, the same on every load.
						// Click handlers find the view again with findViewById on the first tag
						// field, so the id and the tag must come from the same string.
						chkBox.setId(boxId(sprintId_1+"@stage "+stageId));
						String sprintText = ""+chkBox.getId();
						chkBox.setTag(sprintText+",invisible"+"@"+sprintId_1);
						ArrayList<String> nameList = new ArrayList<String>();

						// Counts this sprint's stories whose stageId matches this stage, e.g.
						// three matching stories show "( 3 )".
						for(int j=0;j<storyArray.length();j++){
							int storyStageId =Integer.parseInt(storyArray.getJSONObject(j).getString("stageId"));

							if(storyStageId == Integer.parseInt(stageArray.getJSONObject(i).getString("stageId"))){
								nameList.add(stages.get(storyStageId));
							}
						}


						// The span covers the whole number, e.g. indexes 0 to 2 for "12", so every
						// digit is blue.
						Spannable WordtoSpan = new SpannableString(""+nameList.size());
						WordtoSpan.setSpan(new ForegroundColorSpan(Color.BLUE), 0, (""+nameList.size()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						cn.setText("  "+stageName+" ( ");
						dt.setText(WordtoSpan);
						dt.setTypeface(Typeface.DEFAULT_BOLD);
						cc.setText(" )");
						dt.setTag(stageName);
						dt.setGravity(Gravity.CENTER_VERTICAL);
						cc.setGravity(Gravity.CENTER_VERTICAL);
						cn.setTextColor(Color.BLACK);
						cc.setTextColor(Color.BLACK);
						ll.setLayoutParams(lp_stageLay);
						ll.addView(chkBox);
						ll.addView(cn);
						ll.addView(dt);
						ll.addView(cc);
						ll.setGravity(Gravity.CENTER_VERTICAL);

						stageLayout.addView(ll);

						// Final copies, because the loop variables change before the listener
						// runs.
						final JSONArray storyArrayCopy = storyArray;
						final int stageIdCopy = stageId;
						final String sprintIdCopy = sprintId_1;
						chkBox.setOnClickListener(new View.OnClickListener() {


							public void onClick(final View v) {
								reAssign.setVisibility(View.VISIBLE);

								globalchk = true;

								// text[0] is the box's view id and text[1] "state@sprintId";
								// sprintId_globalchk then holds the state and the sprint id.
								String[] text = v.getTag().toString().split(",");
								String[] sprintId_globalchk = text[1].split("@");

								// With no stage selection yet, this sprint is adopted when no
								// stories are ticked either; after a story-box tap (indiChk), the
								// sprint of the ticked stories is adopted instead.
								if(sprintIdChk.equals("") || sprintIdChk.equals(null))
								{
									if(stageId2.equals("") || stageId2.equals(null))
									{
										sprintIdChk = sprintId_globalchk[1];
									}
									else if(indiChk){
										sprintIdChk = stageId2;
										indiChk = false;
									}
								}

								// Same sprint as the current selection: the box toggles, and all
								// this stage's stories in this sprint follow it.
								if(sprintIdChk.equals(sprintId_globalchk[1]))
								{
									if(sprintId_globalchk[0].equals("invisible"))
									{
										ImageView chkBoxLocal = (ImageView)findViewById(Integer.parseInt(text[0]));
										chkBoxLocal.setBackgroundResource(R.drawable.check_new);
										chkBox.setTag(text[0]+",visible"+"@"+sprintId_globalchk[1]);
										v.setTag(text[0]+",visible"+"@"+sprintId_globalchk[1]);
										// Records the ticked box with its sprint, so a later tap
										// elsewhere can untick it.
										HmTickGlobal.put(Integer.parseInt(text[0]),Integer.parseInt(sprintId_globalchk[1]));


										for(int j=0;j<storyArrayCopy.length();j++){
											try {
												int storyStageId =Integer.parseInt(storyArrayCopy.getJSONObject(j).getString("stageId"));
												if(storyStageId == stageIdCopy){
													try {
														// Builds the key as storyId@sprintIdCopy, matching
														// the key used when the card's checkbox id was
														// assigned, so findViewById below reaches that
														// card's box.
														String storyId = ""+boxId(storyArrayCopy.getJSONObject(j).getString("storyId")+"@"+sprintIdCopy);
														int storyId_p = Integer.parseInt(storyId);
														// chkFromXml's tag reads
														// "<id>,<state>_<sprintStoryId>@<sprintId>"; the
														// three splits leave test3[1] as the sprint id in
														// that tag.
														String tag = chkFromXml.getTag().toString();
														String[] text1 = tag.split(",");
														String[] test2 = text1[1].toString().split("_");
														String[] test3 = test2[1].toString().split("@");
														String sprintId_ind = sprintIdCopy+"@"+test3[1];
														String sprintIdInd_ind = storyArrayCopy.getJSONObject(j).getString("sprintStoryId");
														// HmTickSprint and HmTick are keyed by the story
														// checkbox id (boxIds of storyId@sprintId). LiTick
														// collects the sprintStoryId values that Re-Assign
														// sends.
														HmTickSprint.put(Integer.parseInt(storyId),v.getTag().toString());
														HmTick.put(Integer.parseInt(storyId),sprintIdInd_ind+"@"+sprintId);
														ImageView img  = (ImageView)findViewById(storyId_p);
														img.setBackgroundResource(R.drawable.check_new);
														img.setTag(storyId_p+",visible"+"_"+sprintId_ind);

														// Each ticked story adds its sprintStoryId, so
														// ticking a stage twice in a row after an untick can
														// add an id again; the Re-Assign button drops
														// duplicates.
														LiTick.add(sprintIdInd_ind);

													}catch (Exception e) {
														e.printStackTrace();
													}
												}
											} catch (NumberFormatException e) {
												e.printStackTrace();
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}
									else
									{
										ImageView chkBoxLocal = (ImageView)findViewById(Integer.parseInt(text[0]));
										chkBoxLocal.setBackgroundResource(R.drawable.un_check_new);
										v.setTag(text[0]+",invisible"+"@"+sprintId_globalchk[1]);
										for(int j=0;j<storyArrayCopy.length();j++){
											try {
												int storyStageId =Integer.parseInt(storyArrayCopy.getJSONObject(j).getString("stageId"));
												if(storyStageId == stageIdCopy){
													try {
														String storyId = ""+boxId(storyArrayCopy.getJSONObject(j).getString("storyId")+"@"+sprintIdCopy);
														int storyId_p = Integer.parseInt(storyId);
														ImageView img  = (ImageView)findViewById(storyId_p);
														img.setBackgroundResource(R.drawable.un_check_new);

														String sprintIdInd_ind = storyArrayCopy.getJSONObject(j).getString("sprintStoryId");

														img.setTag(storyId_p+",visible"+"_"+chkFromXml.getTag().toString().split(",")[1].toString().split("_")[1]);

														// List.remove(Object) drops one occurrence, so a
														// sprintStoryId added twice stays once.
														LiTick.remove(sprintIdInd_ind);

														HmTick.remove(Integer.parseInt(storyId));
													}catch (Exception e) {
														e.printStackTrace();
													}
												}
											} catch (NumberFormatException e) {
												e.printStackTrace();
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}
								}
								else{
									LiTick.removeAll(LiTick);
									ImageView chkBoxLocal = (ImageView)findViewById(Integer.parseInt(text[0]));
									chkBoxLocal.setBackgroundResource(R.drawable.check_new);
									chkBoxLocal.setTag(text[0]+",invisible"+"@"+sprintId_globalchk[1]);
									sprintIdChk =sprintId_globalchk[1];

									for (Map.Entry<Integer, String> entry : HmTickSprint.entrySet())
									{
										ImageView chkBoxLocal2 = (ImageView)findViewById(Integer.parseInt(entry.getKey().toString()));
										chkBoxLocal2.setBackgroundResource(R.drawable.un_check_new);
										chkBoxLocal2.setTag(Integer.parseInt(entry.getKey().toString())+",invisible"+"_"+chkFromXml.getTag().toString().split(",")[1].toString().split("_")[1]);

										HmTick.remove(Integer.parseInt(entry.getKey().toString()));
									}

									for (Map.Entry<Integer, Integer> entry : HmTickGlobal.entrySet())
									{
										ImageView chkBoxLocal2 = (ImageView)findViewById(Integer.parseInt(entry.getKey().toString()));
										chkBoxLocal2.setBackgroundResource(R.drawable.un_check_new);
										chkBoxLocal2.setTag(entry.getKey().toString()+",invisible"+"@"+entry.getValue().toString());
									}

									for (Map.Entry<Integer, String> entry : HmTick.entrySet())
									{
										ImageView img2 = (ImageView)findViewById(Integer.parseInt(entry.getKey().toString()));
										chkFromXml.setTag(entry.getKey().toString().split(",")[0]+",invisible"+"_"+entry.getValue().toString());
										String sprintId_compare = v.getTag().toString();
										String chkFromXmlTag = chkFromXml.getTag().toString();
										if(sprintId_compare.equals(chkFromXmlTag)){
											img2.setBackgroundResource(R.drawable.un_check_new);
											img2.setTag(entry.getKey().toString().split(",")[0]+",invisible"+"_"+entry.getValue().toString());
											entry.getValue().toString().split("@");

										}else{
											img2.setBackgroundResource(R.drawable.un_check_new);
											img2.setTag(entry.getKey().toString().split(",")[0]+",invisible"+"_"+entry.getValue().toString());
											entry.getValue().toString().split("@");

										}
									}


									// The final tag is "visible", replacing the "invisible" set
									// above on the same view, so the next tap on this box takes
									// the untick branch.
									v.setTag(text[0]+",visible"+"@"+sprintId_globalchk[1]);
									// After the move, HmTickGlobal holds only this box.
									HmTickGlobal.clear();
									HmTickGlobal.put(Integer.parseInt(text[0]),Integer.parseInt(sprintId_globalchk[1]));

									// Records this stage's stories in HmTickSprint, HmTick and
									// LiTick for the new selection.
									for(int j=0;j<storyArrayCopy.length();j++){
										try {
											int storyStageId =Integer.parseInt(storyArrayCopy.getJSONObject(j).getString("stageId"));
											if(storyStageId == stageIdCopy){
												try {
													String storyId = ""+boxId(storyArrayCopy.getJSONObject(j).getString("storyId")+"@"+sprintIdCopy);
													int storyId_p = Integer.parseInt(storyId);
													String sprintIdInd_ind = storyArrayCopy.getJSONObject(j).getString("sprintStoryId");
													HmTickSprint.put(Integer.parseInt(storyId),v.getTag().toString());
													HmTick.put(Integer.parseInt(storyId),sprintIdInd_ind+"@"+sprintId);
													ImageView img  = (ImageView)findViewById(storyId_p);
													img.setBackgroundResource(R.drawable.un_check_new);
													img.setTag(storyId_p+",visible"+"_"+chkFromXml.getTag().toString().split(",")[1].toString().split("_")[1]);
													LiTick.add(sprintIdInd_ind);
												}catch (Exception e) {
													e.printStackTrace();
												}
											}
										} catch (NumberFormatException e) {
											e.printStackTrace();
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}


								}


								// Cleared after every stage-box tap, so the next story-box tap
								// adopts sprintIdChk instead of a stale sprint.
								stageId2 ="";
							}
						});
					}	//for(int i = 0;i<stageArrayLength;i++) ends 

					sprintsLayout.addView(stageLayout);
					sprintsLayout.addView(sprintTextLay);
					storyLayout.setId(sprintCount+444);
					sprintsLayout.addView(storyLayout);

					int maxStoryCount =0;
					// Second pass over stages builds one column per stage, filled by scanning all
					// of this sprint's stories.
					for(int i = 0;i<stageArray.length();i++){

						final LinearLayout stageStoryLayout = new LinearLayout(ScrumBoardNew.this);
						stageStoryLayout.removeAllViews();
						stageStoryLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT));
						stageStoryLayout.setOrientation(LinearLayout.VERTICAL );
						stageStoryLayout.setId(i+555);
						stageStoryLayout.setBackgroundResource(R.drawable.linear_border);
						int currStageCount = 0;

						// Every story adds a view to every column: a card where the story's
						// stageId matches this stage, otherwise a zero-height spacer.
						for(int j=0;j<storyArray.length();j++){

							LinearLayout linear_View = new LinearLayout(ScrumBoardNew.this);

							linear_View.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(200),dpToPx(210)));
							linear_View.removeAllViews();
							String currStoryArray = storyArray.getJSONObject(j).toString();
							String storySprintStatus = storyArray.getJSONObject(j).getString("storySprintStatus");
							int storyStageId =Integer.parseInt(storyArray.getJSONObject(j).getString("stageId"));
							int storyId = Integer.parseInt(storyArray.getJSONObject(j).getString("storyId"));
							String sprintIdInd = storyArray.getJSONObject(j).getString("sprintStoryId");
							String storyName = storyArray.getJSONObject(j).getString("storyName");
							String storyType = storyArray.getJSONObject(j).getString("storyType");
							String priority = storyArray.getJSONObject(j).getString("Priority");
							String priorityImg = storyArray.getJSONObject(j).getString("PriorityImg");
							String epicStatus = storyArray.getJSONObject(j).getString("epicStatus");
							String epicStatusImage = storyArray.getJSONObject(j).getString("epicStatusImage");
							String stageBackLog = storyArray.getJSONObject(j).getString("stage_backlog");
							String loadSBStoryUsers = storyArray.getJSONObject(j).getString("loadSBStoryUsers");
							String custId = storyArray.getJSONObject(j).getString("uniqueCust_id");
							String undostatus = storyArray.getJSONObject(j).getString("undoStatus");
							String docstatus = storyArray.getJSONObject(j).getString("docExist");
							String commentstatus = storyArray.getJSONObject(j).getString("epicCmtsExist");

							JSONArray loadSBStoryUsersArray = new JSONArray(loadSBStoryUsers);
							// Set for every story scanned, including stories of other columns.
							selectedStoryId = storyArray.getJSONObject(j).getString("storyId");

							if(storyStageId == Integer.parseInt(stageArray.getJSONObject(i).getString("stageId"))){

								currStageCount++;
								final String storyName1 = storyName, sprintName_1=sprintName;
								// The name of the stage this card sits in; it decides the backlog
								// layout and the user list below.
								String storyStatus = stages.get(storyStageId);
								LayoutInflater inflater = LayoutInflater.from(ScrumBoardNew.this);
								inflatedLayout = inflater.inflate(R.layout.scrumboard_view,null,false);
								// The view id boxIds keeps for storyId@sprintId. The stage-box
								// handler looks it up by storyId and sprintIdCopy to reach each
								// story's checkbox, so both places must build the key alike.
								String storyId_sprintId = ""+boxId(storyId+"@"+sprintId);
								chkFromXml =(ImageView)inflatedLayout.findViewById(R.id.chkboxxml);
								chkFromXml.setId(Integer.parseInt(storyId_sprintId));
								// Tag format "<id>,<state>_<sprintStoryId>@<sprintId>", e.g.
								// "5,invisible_88@15": splitting on "," then "_" then "@" yields
								// the state, "88" and "15".
								chkFromXml.setTag(Integer.parseInt(storyId_sprintId)+",invisible"+"_"+sprintIdInd+"@"+sprintId_1);

								comment = (ImageView)inflatedLayout.findViewById(R.id.comment);
								if(commentstatus.equals("N"))
								{
									comment.setBackgroundResource(R.drawable.nocomment);
								}
								else if(commentstatus.equals("Y"))
								{
									comment.setBackgroundResource(R.drawable.withcomment);
								}
								document = (ImageView)inflatedLayout.findViewById(R.id.document);
								if(docstatus.equals("N"))
								{
									document.setVisibility(View.GONE);
								}
								else if(docstatus.equals("Y"))
								{
									document.setVisibility(View.VISIBLE);
								}
								LinearLayout commentslayout = (LinearLayout)inflatedLayout.findViewById(R.id.commentslayout);

								// Mirrors the stage-box handler, with stageId2 as the sprint of
								// individually ticked stories and indiChk telling the stage
								// handler that stories were ticked.
								chkFromXml.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										reAssign.setVisibility(View.VISIBLE);
										indiChk = true;

										String[] text = v.getTag().toString().split(",");
										// From "invisible_88@15" this takes "15", the card's
										// sprint.
										String sprintId_indchk = text[1].split("@")[1];

										// With no story sprint yet, this card's sprint is adopted
										// when no stage is ticked; after a stage-box tap
										// (globalchk), the stage selection's sprint is adopted.
										if(stageId2.equals("") || stageId2.equals(null))
										{
											if(sprintIdChk.equals("") || sprintIdChk.equals(null))
											{
												stageId2 = sprintId_indchk;
											}
											else if(globalchk){
												stageId2 = sprintIdChk;
												globalchk = false;
											}
										}

										if(stageId2.equals(sprintId_indchk))
										{
											if(text[1].split("_")[0].equals("invisible"))
											{
												ImageView chkBoxLocal = (ImageView)findViewById(Integer.parseInt(text[0]));
												chkBoxLocal.setBackgroundResource(R.drawable.check_new);
												chkBoxLocal.setTag(text[0]+",visible"+"_"+sprintIdInd+"@"+sprintId_1);
												chkFromXml.setTag(text[0]+",visible"+"_"+sprintIdInd+"@"+sprintId_1);
												String[] storyParts = text[1].split("_")[1].split("@");
												// LiTick gets the sprintStoryId and HmTick
												// "sprintStoryId@sprintId", e.g. "88" and "88@15".
												LiTick.add(storyParts[0]);
												v.setTag(text[0]+",visible"+"_"+sprintIdInd+"@"+sprintId_1);
												HmTick.put(Integer.parseInt(text[0]),storyParts[0]+"@"+storyParts[1]);
											}
											else
											{
												((ImageView)v).setBackgroundResource(R.drawable.un_check_new);
												LiTick.remove(text[1].split("_")[1].split("@")[0]);
												chkFromXml.setTag(text[0]+",invisible"+"_"+sprintIdInd+"@"+sprintId_1);
												v.setTag(text[0]+",invisible"+"_"+sprintIdInd+"@"+sprintId_1);

												if(HmTickGlobal.size() != 0)
												{
													for (Map.Entry<Integer, Integer> entry : HmTickGlobal.entrySet())
													{
														ImageView chkBoxLocal2 = (ImageView)findViewById(Integer.parseInt(entry.getKey().toString()));
														chkBoxLocal2.setBackgroundResource(R.drawable.un_check_new);
														chkBoxLocal2.setTag(entry.getKey().toString()+",invisible"+"@"+entry.getValue().toString());
													}
													HmTickGlobal.clear();
												}

												Hm.remove(Integer.parseInt(text[1].split("_")[1].split("@")[0]));
												if(Hm.size() == 0){
													reAssign.setVisibility(View.GONE);
												}
											}
										}
										else
										{
											if(text[1].split("_")[0].equals("invisible"))
											{
												if(HmTickSprint.size() != 0)
												{
													for (Map.Entry<Integer, String> entry : HmTickSprint.entrySet())
													{
														ImageView chkBoxLocal2 = (ImageView)findViewById(Integer.parseInt(entry.getKey().toString()));
														chkBoxLocal2.setBackgroundResource(R.drawable.un_check_new);
														chkBoxLocal2.setTag(Integer.parseInt(entry.getKey().toString())+",invisible"+"_"+chkFromXml.getTag().toString().split(",")[1].toString().split("_")[1]);
													}
													HmTickSprint.clear();
												}

												if(HmTickGlobal.size() != 0)
												{
													for (Map.Entry<Integer, Integer> entry : HmTickGlobal.entrySet())
													{
														ImageView chkBoxLocal2 = (ImageView)findViewById(Integer.parseInt(entry.getKey().toString()));
														chkBoxLocal2.setBackgroundResource(R.drawable.un_check_new);
														chkBoxLocal2.setTag(entry.getKey().toString()+",invisible"+"@"+entry.getValue().toString());
													}
													HmTickGlobal.clear();
												}

												for (Map.Entry<Integer, String> entry : HmTick.entrySet())
												{
													ImageView img2 = (ImageView)findViewById(Integer.parseInt(entry.getKey().toString()));
													chkFromXml.setTag(entry.getKey().toString().split(",")[0]+",invisible"+"_"+entry.getValue().toString());
													if(v.getTag().toString().equals(chkFromXml.getTag().toString())){
														img2.setBackgroundResource(R.drawable.un_check_new);
														img2.setTag(entry.getKey().toString().split(",")[0]+",visible"+"_"+entry.getValue().toString());
													}else{
														img2.setBackgroundResource(R.drawable.un_check_new);
														img2.setTag(entry.getKey().toString().split(",")[0]+",invisible"+"_"+entry.getValue().toString());
													}
												}

												// the tag may have been changed by the loop above, so it is read again
												String[] currentTag = v.getTag().toString().split(",");
												String[] currentParts = currentTag[1].split("_")[1].split("@");
												ImageView chkBoxLocal = (ImageView)findViewById(Integer.parseInt(currentTag[0]));
												chkBoxLocal.setBackgroundResource(R.drawable.check_new);
												chkBoxLocal.setTag(currentTag[0]+",invisible"+"_"+currentParts[0]+"@"+currentParts[1]);
												// stageId2 moves to this card's sprint and LiTick
												// restarts with only this story.
												stageId2 = sprintId_indchk;
												LiTick.removeAll(LiTick);
												LiTick.add(currentParts[0]);
												String[] storyParts = text[1].split("_")[1].split("@");
												v.setTag(text[0]+",visible"+"_"+storyParts[0]+"@"+storyParts[1]);
												HmTick.put(Integer.parseInt(text[0]),storyParts[0]+"@"+storyParts[1]);
											}
											else
											{
												((ImageView)v).setBackgroundResource(R.drawable.un_check_new);
												chkFromXml.setTag(text[0]+",invisible"+"_"+sprintIdInd+"@"+sprintId_1);
												v.setTag(text[0]+",invisible"+"_"+sprintIdInd+"@"+sprintId_1);
											}
											// The stage selection is dropped after a cross-sprint
											// story tap, so the next stage-box tap adopts afresh.
											sprintIdChk = "";
										}
									}
								});

								TextView storyText = (TextView)inflatedLayout.findViewById(R.id.storyText);
								LinearLayout userLayout = (LinearLayout)inflatedLayout.findViewById(R.id.userLayout);
								LinearLayout userImageLayout = (LinearLayout)inflatedLayout.findViewById(R.id.userImageLayout);
								LinearLayout storyStatusLayout = (LinearLayout)inflatedLayout.findViewById(R.id.storyStatusLayout);
								Button assignButton = (Button)inflatedLayout.findViewById(R.id.assignButton);


								LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

								layoutParams.setMargins(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
								inflatedLayout.setLayoutParams(layoutParams);
								// The column index; the enlarged dialog's arrows read it to find
								// the neighbouring stage.
								inflatedLayout.setTag(i);

								ImageView NextImageView = (ImageView)inflatedLayout.findViewById(R.id.nextImg);
								NextImageView.setTag(i);

								ImageView PrevImageView = (ImageView)inflatedLayout.findViewById(R.id.prevImg);
								PrevImageView.setTag(i);

								// uniqueCust_id is shown as the story points text unless it is "0"
								// or empty.
								if(!(custId.equals("0") || custId.equals(""))){
									TextView textV = (TextView)inflatedLayout.findViewById(R.id.StoryPoints);
									textV.setText(custId);
								}

								// History cards have no previous arrow and no checkbox, show the
								// re-assigned icon on the next arrow and a khaki background.
								if(storyType.equals("History")){
									PrevImageView.setVisibility(View.GONE);
									chkFromXml.setVisibility(View.GONE);
									NextImageView.setBackgroundResource(R.drawable.re_assigned);
									inflatedLayout.setBackgroundResource(R.color.LightKhaki);
								}else{

									// Backlog cards hide the user list. "Expired" makes Assign run
									// loadSprints for this sprintStoryId; "Progress" makes it open
									// CreateNewTask with this storyId in appBean.selectedIdeaId;
									// any other status leaves the button as inflated.
									if(storyStatus.equals("Sprint Backlog")){
										userImageLayout.setVisibility(View.GONE);

										if(storySprintStatus.equals("Expired")){
											assignButton.setText("Assign");

											assignButton.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													appBean.selectedEpicStoryId = sprintIdInd;
													new loadSprints().execute();
												}
											});
										}else if(storySprintStatus.equals("Progress")){
											assignButton.setText("Assign");

											assignButton.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													appBean.selectedIdeaId = Integer.toString(storyId);
													Intent intent = new Intent(ScrumBoardNew.this,CreateNewTask.class);
													startActivity(intent);
												}
											});
										}
									}
									else{


										NextImageView.setBackgroundResource(R.drawable.arrow_right);
										PrevImageView.setBackgroundResource(R.drawable.arrow_left);


										// The last column hides the next arrow and the first the
										// previous arrow; the last-column test comes first.
										if(i == stageArray.length()-1){
											NextImageView.setVisibility(View.GONE);
										}
										else if(i == 0){
											PrevImageView.setVisibility(View.GONE);
										}	
									}

								}

								TextView txt = (TextView)inflatedLayout.findViewById(R.id.storyText);
								int w = txt.getWidth();
								int h = txt.getHeight();
								float lh = txt.getLineHeight();
								storyText.setText(HTTPService.EscapeHtmlSpecialCharsJSON(storyName));

								ImageView sta =(ImageView)inflatedLayout.findViewById(R.id.storyStatusImg);

								// Any epicStatus other than the three listed, including "", shows
								// the agile_delete icon.
								if(epicStatus.equals("In Progress"))
								{
									sta.setBackgroundResource(R.drawable.agile_assigned);
								}
								else if(epicStatus.equals("Done"))
								{
									sta.setBackgroundResource(R.drawable.agile_done);
								}
								else if(epicStatus.equals("Hold"))
								{
									sta.setBackgroundResource(R.drawable.agile_hold);
								}
								else
								{
									sta.setBackgroundResource(R.drawable.agile_delete);
								}
								if(!storyStatus.equals("Sprint Backlog")){

									// At most five avatars on the card (k = 0 to 4); the enlarged
									// dialog shows up to seven.
									for(int k=0;k<loadSBStoryUsersArray.length();k++){


										if(!(k<5))
										{

											break;
										}
										else{


										

											String userImg_1 = loadSBStoryUsersArray.getJSONObject(k).getString("userImg");
											String userId_1 = loadSBStoryUsersArray.getJSONObject(k).getString("userId"); 
											String userName_1 = loadSBStoryUsersArray.getJSONObject(k).getString("userName"); 

											final View inflatedLayout_1 = inflater.inflate(R.layout.glide_rounded_image_view,null,false);
											inflatedLayout_1.setMinimumHeight(dpToPx(30));

											LinearLayout LL = new LinearLayout(ScrumBoardNew.this);
											LL.setMinimumHeight(dpToPx(30));

											LL.removeAllViews();
											LL.setId((k+1));
											final ImageView roundedimg = (ImageView)inflatedLayout_1.findViewById(R.id.roundimg);

											LinearLayout LL1 = new LinearLayout(ScrumBoardNew.this);
											LL1.removeAllViews();
											LL1.setTag((k+2));
										
											// Glide decodes the user image as a bitmap, and the
											// target wraps it in a circular RoundedBitmapDrawable
											// before showing it.
											Glide.with(getApplicationContext())
													.load(userImg_1)
													.asBitmap()
													.centerCrop()
													.placeholder(R.drawable.round_user_img)
													.into(new BitmapImageViewTarget(roundedimg) {
														@Override
														protected void setResource(Bitmap resource) {
															RoundedBitmapDrawable circularBitmapDrawable =
																	RoundedBitmapDrawableFactory.create(getApplicationContext().getResources(), resource);
															circularBitmapDrawable.setCircular(true);
															roundedimg.setImageDrawable(circularBitmapDrawable);
														}
													});

											ScrumBoardNew.this.getWindowManager().getDefaultDisplay();

											inflatedLayout_1.setTag(k);
											LL.addView(inflatedLayout_1);
											LL1.addView(LL);
											userImageLayout.addView(LL1);
											// In the "Assigned" stage, a user entry with userId
											// "0" gets the incomplete background.
											if(storyStatus.equals("Assigned")){
												if(userId_1.equals("0")){

													roundedimg.setBackgroundResource(R.drawable.incomplete);

												}
											}
										}
									}
								}

								ImageView pr = (ImageView)inflatedLayout.findViewById(R.id.priorityImg);
								pr.setVisibility(View.VISIBLE);
								pr.setPadding(dpToPx(5), 0, 0, 0);


								// Values "1" to "5" pick a priority drawable; "", "0", "6" or any
								// other value set none.
								if((!(priority.equals(""))) && ((!(priority.equals("0"))) && (!(priority.equals("6"))))){

									if(priority.equals("1")){

										pr.setBackgroundResource(R.drawable.idea_priority_1);
									}else if(priority.equals("2")){

										pr.setBackgroundResource(R.drawable.idea_priority_2);
									}else if(priority.equals("3")){

										pr.setBackgroundResource(R.drawable.idea_priority_3);
									}else if(priority.equals("4")){

										pr.setBackgroundResource(R.drawable.idea_priority_4);
									}else if(priority.equals("5")){

										pr.setBackgroundResource(R.drawable.idea_priority_5);
									}

								}

								linear_View.addView(inflatedLayout);
								linear_View.setId(i+55555);
								// Final copies for the arrow listeners created when the card is
								// tapped.
								final int stageIdCopy1 = storyStageId ,storyIdcopy = storyId;

								inflatedLayout.setOnClickListener(new View.OnClickListener() {

									@SuppressWarnings("deprecation")
									@Override
									@TargetApi(23)
									public void onClick(View v) {
										// The column index set on the card, used for arrow
										// visibility and for the stage to move to.
										final int tag  =(Integer)v.getTag();

										enlargedViewDialog = new Dialog(ScrumBoardNew.this);
										LayoutInflater inflater_1 = LayoutInflater.from(ScrumBoardNew.this);
										View inflatedLayout_2 = inflater_1.inflate(R.layout.scrumboard_enlarged_view,null,false);

										// The dialog content is 300 x 300 dp, e.g. 600 x 600 px at
										// density 2.0.
										int cardsize = dpToPx(300);
										int cardsize_1 = dpToPx(300);
										LinearLayout.LayoutParams layoutParams_1 = new LinearLayout.LayoutParams(cardsize,cardsize_1);
										int cardsize_2 = dpToPx(250);
										LinearLayout.LayoutParams layoutParams_2 = new LinearLayout.LayoutParams(cardsize_2,LinearLayout.LayoutParams.WRAP_CONTENT);

										storyLay = (LinearLayout)inflatedLayout_2.findViewById(R.id.StoryLayout);
										// appBean.selectedIdeaId is set to this story on every
										// open, before any button is pressed.
										appBean.selectedIdeaId = Integer.toString(storyId);

										
										LinearLayout statusLayout = (LinearLayout)inflatedLayout_2.findViewById(R.id.storyStatusLayout);
										LinearLayout userLayout = (LinearLayout)inflatedLayout_2.findViewById(R.id.userLayout);

										comment = (ImageView)inflatedLayout_2.findViewById(R.id.comment);
										if(commentstatus.equals("N"))
										{
											comment.setBackgroundResource(R.drawable.nocomment);
										}
										else if(commentstatus.equals("Y"))
										{
											comment.setBackgroundResource(R.drawable.withcomment);
										}
										document = (ImageView)inflatedLayout_2.findViewById(R.id.document);
										if(docstatus.equals("N"))
										{
											document.setVisibility(View.GONE);
										}
										else if(docstatus.equals("Y"))
										{
											document.setVisibility(View.VISIBLE);
										}
										comment.setVisibility(View.VISIBLE);
										comment.setTag(storyName1);
										comment.setId(Integer.parseInt(selectedStoryId));
										LinearLayout commentslayout_1 = (LinearLayout)inflatedLayout_2.findViewById(R.id.commentslayout);
										LinearLayout userImageLayout_1 = (LinearLayout)inflatedLayout_2.findViewById(R.id.userImageLayout);
										ImageView imageView = (ImageView)inflatedLayout_2.findViewById(R.id.imageVIew);
										ImageView NextImageView_enlarged = (ImageView)inflatedLayout_2.findViewById(R.id.nextImg);
										NextImageView_enlarged.setTag(tag);

										ImageView PrevImageView_enlarged = (ImageView)inflatedLayout_2.findViewById(R.id.prevImg);
										PrevImageView_enlarged.setTag(tag);

										if(!(custId.equals("0") || custId.equals(""))){
											TextView textV = (TextView)inflatedLayout.findViewById(R.id.StoryPoints);
											textV.setText(custId);
										}

										if(storyType.equals("History")){

											PrevImageView_enlarged.setVisibility(View.GONE);
											NextImageView_enlarged.setBackgroundResource(R.drawable.re_assigned);
											inflatedLayout_2.setBackgroundResource(R.color.LightKhaki);
										}else{
											if(!(custId.equals("0") || custId.equals(""))){

												TextView text_View = (TextView)inflatedLayout_2.findViewById(R.id.StoryPoints);
												text_View.setText(custId);
											}
											if(storyStatus.equals("Sprint Backlog")){
												Button assignButton_1 = (Button)inflatedLayout_2.findViewById(R.id.assignButton);				
												userImageLayout_1.setVisibility(View.GONE);


												if(storySprintStatus.equals("Expired")){

													// An expired backlog story shows Re-Assign, which
													// runs loadSprints with whatever
													// appBean.selectedEpicStoryId holds at that moment.
													assignButton_1.setText("Re-Assign");
													assignButton_1.setOnClickListener(new View.OnClickListener() {

														@Override
														public void onClick(View v) {
															new loadSprints().execute();
														}
													});

												}else if(storySprintStatus.equals("Progress")){

													assignButton_1.setText("Assign");

													assignButton_1.setOnClickListener(new View.OnClickListener() {

														@Override
														public void onClick(View v) {
															appBean.selectedIdeaId = Integer.toString(storyId);
														}
													});

												}
											}
											else{
												// Same arrow rule as on the card: the last column
												// hides next, the first hides previous.
												if(tag == stageArray.length()-1){

													NextImageView_enlarged.setVisibility(View.GONE);
												}
												else if(tag == 0){

													PrevImageView_enlarged.setVisibility(View.GONE);
												}
												NextImageView_enlarged.setBackgroundResource(R.drawable.arrow_right);
												PrevImageView_enlarged.setBackgroundResource(R.drawable.arrow_left);

											}
										}

										TextView storyText_1 = (TextView)inflatedLayout_2.findViewById(R.id.storyText);
										storyText_1.setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
										storyText_1.setText(HTTPService.EscapeHtmlSpecialCharsJSON(storyName1));

										storyText_1.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// Opens the detail screen with the story's raw JSON,
												// the sprint name and the story type.
												Intent intent = new Intent(ScrumBoardNew.this,SprintScrumBoardDetails.class);

												intent.putExtra("currStoryArray", currStoryArray);
												intent.putExtra("sprintName", sprintName_1);
												intent.putExtra("storyType", storyType);
												startActivity(intent);
											}
										});

										comment.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// Opens AgileComments for this story, with the story
												// name from the icon's tag as title.
												epicStoryId = Integer.toString(storyId);
												String title = v.getTag() + "";
												Intent intent = new Intent(getApplicationContext(),AgileComments.class);
												intent.putExtra("epicStoryId", epicStoryId);
												intent.putExtra("id", "fromscrumboard");
												intent.putExtra("title", title);
												startActivity(intent);
											}
										});

										document.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												epicStoryId = Integer.toString(storyId); 
												String title = v.getTag() + "";
												Intent intent = new Intent(getApplicationContext(),CalendarTaskViewDocuments.class);
												// The documents screen reads the story id from
												// appBean.selectedIdeaId, not from the intent.
												appBean.selectedIdeaId = epicStoryId;
												intent.putExtra("IdeaDocFrom", "agileonlyView");
												startActivity(intent);
											}
										});

										ImageView sta =(ImageView)inflatedLayout_2.findViewById(R.id.storyStatusImg);

										if(epicStatus.equals("In Progress"))
										{
											sta.setBackgroundResource(R.drawable.agile_assigned);
										}
										else if(epicStatus.equals("Done"))
										{
											sta.setBackgroundResource(R.drawable.agile_done);
										}
										else if(epicStatus.equals("Hold"))
										{
											sta.setBackgroundResource(R.drawable.agile_hold);
										}
										else
										{
											sta.setBackgroundResource(R.drawable.agile_delete);
										}
										if(!storyStatus.equals("Sprint Backlog")){

											userImageLayout_1.setVisibility(View.VISIBLE);
											for(int k=0;k<loadSBStoryUsersArray.length();k++){



												// At most seven avatars here (k = 0 to 6), each 39 x
												// 44 dp with a 5 dp left margin.
												if(!(k<7))
												{
													break;
												}
												else{



													try {
														String userImg_1 = loadSBStoryUsersArray.getJSONObject(k).getString("userImg");
														String userId_1 = loadSBStoryUsersArray.getJSONObject(k).getString("userId"); 
														String userName_1 = loadSBStoryUsersArray.getJSONObject(k).getString("userName"); 

														final View inflatedLayout_3 = inflater_1.inflate(R.layout.glide_rounded_image_view,null,false);

														LinearLayout LL = new LinearLayout(ScrumBoardNew.this);

														LL.removeAllViews();
														LL.setId((k+1));
														final ImageView circularImageView = (ImageView)inflatedLayout_3.findViewById(R.id.roundimg);

														LinearLayout LL1 = new LinearLayout(ScrumBoardNew.this);
														LL1.removeAllViews();

														LL1.setTag((k+2));

														int deviceRatio = dpToPx(39);
														int deviceRatio_1 = dpToPx(44);
														LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(deviceRatio,deviceRatio_1);
														circularImageView.setLayoutParams(layoutParams);
														(layoutParams).setMargins(dpToPx(5),0,0,0);

												
														Glide.with(getApplicationContext())
																.load(userImg_1)
																.asBitmap()
																.centerCrop()
																.placeholder(R.drawable.round_user_img)
																.into(new BitmapImageViewTarget(circularImageView) {
																	@Override
																	protected void setResource(Bitmap resource) {
																		RoundedBitmapDrawable circularBitmapDrawable =
																				RoundedBitmapDrawableFactory.create(getApplicationContext().getResources(), resource);
																		circularBitmapDrawable.setCircular(true);
																		circularImageView.setImageDrawable(circularBitmapDrawable);
																	}
																});
														inflatedLayout_3.setTag(k);

														LL.addView(inflatedLayout_3);
														LL1.addView(LL);
														userImageLayout_1.addView(LL1);

														final int storyId_1 = storyId;
														// Tapping an avatar opens AgileTaskList for this
														// story through appBean.selectedIdeaId.
														circularImageView.setOnClickListener(new View.OnClickListener() {

															@Override
															public void onClick(View v) {
																appBean.selectedIdeaId = Integer.toString(storyId_1);
																Intent intent = new Intent(ScrumBoardNew.this,AgileTaskList.class);
																startActivity(intent);
															}
														});
													} catch (JSONException e) {
														e.printStackTrace();
													}



												}
											}
										}

										// The tag carries the story id to the click handler, which
										// copies it back into selectedStoryId for setStatus.
										sta.setId(Integer.parseInt(selectedStoryId));
										sta.setTag(selectedStoryId);
										sta.setOnClickListener(new View.OnClickListener() 
										{
											@Override
											public void onClick(View v) {
												selectedStoryId = v.getTag().toString();

												// A "Done" story gets seven options including Undo
												// and In Progress; otherwise Undo appears only when
												// undoStatus is "Yes" (six options), else five
												// options.
												if(epicStatus.equals("Done")){
													statusItem = new Browse.Item[]{
															new Browse.Item("Undo",R.drawable.undo),
															new Browse.Item("Backlog",R.drawable.agile_backlog),
															new Browse.Item("In Progress",R.drawable.agile_assigned),
															new Browse.Item("Blocked",R.drawable.agile_blocked),
															new Browse.Item("Hold",R.drawable.agile_hold),
															new Browse.Item("Done",R.drawable.agile_done),
															new Browse.Item("Cancel",R.drawable.agile_cancel)};
												}

												else{
													if(undostatus.equals("Yes")){
														statusItem = new Browse.Item[]{
																new Browse.Item("Undo",R.drawable.undo),
																new Browse.Item("Backlog",R.drawable.agile_backlog),
																new Browse.Item("Blocked",R.drawable.agile_blocked),
																new Browse.Item("Hold",R.drawable.agile_hold),
																new Browse.Item("Done",R.drawable.agile_done),
																new Browse.Item("Cancel",R.drawable.agile_cancel)};

													}
													else{
														statusItem = new Browse.Item[]{
																new Browse.Item("Backlog",R.drawable.agile_backlog),
																new Browse.Item("Blocked",R.drawable.agile_blocked),
																new Browse.Item("Hold",R.drawable.agile_hold),
																new Browse.Item("Done",R.drawable.agile_done),
																new Browse.Item("Cancel",R.drawable.agile_cancel)};
													}
												}

												ArrayAdapter<Browse.Item> adapter = new ArrayAdapter<Browse.Item>(
														ScrumBoardNew.this,
														android.R.layout.select_dialog_item,
														android.R.id.text1,
														statusItem){
													public View getView(int position, View convertView, ViewGroup parent) {
														View v = super.getView(position, convertView, parent);
														TextView tv = (TextView)v.findViewById(android.R.id.text1);
														tv.setCompoundDrawablesWithIntrinsicBounds(statusItem[position].icon, 0, 0, 0);
														int dps = 5;
														final float scale = getResources().getDisplayMetrics().density;
														// 5 dp in pixels, rounded by adding 0.5 and
														// truncating: density 2.0 gives 10, density 1.5
														// gives 7.5 + 0.5 = 8.
														int pixels = (int) (dps * scale + 0.5f);
														tv.setCompoundDrawablePadding(pixels);
														
														return v;
														
													}
												};


												new AlertDialog.Builder(ScrumBoardNew.this)
												.setTitle("Select Status")
												.setAdapter(adapter, new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int item){
														// The chosen text becomes statusVal, then StatusMsg
														// asks for the comment and runs setStatus.
														statusVal = statusItem[item].text;
														StatusMsg();
													}
												}).show();
											}
										});
										ImageView pr = (ImageView)inflatedLayout_2.findViewById(R.id.priorityImg);
										pr.setVisibility(View.VISIBLE);
										pr.setPadding(dpToPx(5), 0, 0, 0);


										if((!(priority.equals(""))) && ((!(priority.equals("0"))) && (!(priority.equals("6"))))){

											if(priority.equals("1")){

												pr.setBackgroundResource(R.drawable.idea_priority_1);
											}else if(priority.equals("2")){

												pr.setBackgroundResource(R.drawable.idea_priority_2);
											}else if(priority.equals("3")){

												pr.setBackgroundResource(R.drawable.idea_priority_3);
											}else if(priority.equals("4")){

												pr.setBackgroundResource(R.drawable.idea_priority_4);
											}else if(priority.equals("5")){

												pr.setBackgroundResource(R.drawable.idea_priority_5);
											}

										}

										NextImageView_enlarged.setOnClickListener(new View.OnClickListener() {

											int ptr = stageIdCopy1;

											@Override
											public void onClick(View v) {

												int tag = Integer.parseInt(v.getTag().toString());
												try {
													// Moves to the stage one column to the right, e.g.
													// from column 1 of stages with ids 3, 4, 7 it sends
													// stageId 7 with that stage's name. A column past
													// the end throws JSONException, which is only
													// logged.
													ptr = Integer.parseInt(stageArray.getJSONObject(tag+1).getString("stageId"));
													String stageName = stages.get(ptr);
													new MoveStageAsyncTask(storyStatus, ptr, storyIdcopy, epicStatus, stageName).execute();
												} catch (JSONException e) {

													e.printStackTrace();
												}



											}
										});

										PrevImageView_enlarged.setOnClickListener(new View.OnClickListener() {
											int ptr = stageIdCopy1;

											@Override
											public void onClick(View v) {

												int tag = Integer.parseInt(v.getTag().toString());
												try {


													// Moves to the stage one column to the left; column
													// 0 throws JSONException, which is only logged.
													ptr = Integer.parseInt(stageArray.getJSONObject(tag-1).getString("stageId"));
													String stageName = stages.get(ptr);
													new MoveStageAsyncTask(storyStatus, ptr, storyIdcopy, epicStatus, stageName).execute();

												} catch (JSONException e) {

													e.printStackTrace();
												}



											}
										});

										enlargedViewDialog.addContentView(inflatedLayout_2, layoutParams_1);
										// A transparent window background, so only the inflated
										// card is visible.
										enlargedViewDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
										enlargedViewDialog.show();

									}
								});


								// Inserting at currStageCount - 1 keeps cards above the spacers in
								// story order: after a card, a spacer and a card, the column holds
								// card, card, spacer.
								stageStoryLayout.addView(linear_View,currStageCount-1);
					
								
							}//if(storyStageId == Integer.parseInt(stageArray.getJSONObject(i).getString("stageId"))) ends
							else{

								LinearLayout linear_View1 = new LinearLayout(ScrumBoardNew.this);
								// A zero-height spacer 200 dp wide, inserted after the cards
								// placed so far in this column.
								LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx(200),dpToPx(0) );
								layoutParams.setMargins(0, dpToPx(5), dpToPx(5), dpToPx(5));
								linear_View1.setLayoutParams(layoutParams);
								linear_View1.removeAllViews();
								linear_View1.setOrientation(LinearLayout.VERTICAL);
								linear_View1.setBackgroundColor(Color.parseColor("#FFFFFF"));
								stageStoryLayout.addView(linear_View1,currStageCount);
							}
						}	//for(int j=0;j<storyArray.length();j++) ends

						if(currStageCount>maxStoryCount){

							maxStoryCount = currStageCount;
						}

						// Columns are appended left to right in stageArray order, matching the
						// column index used by the arrows.
						storyLayout.addView(stageStoryLayout);
						storyLayout.setId(sprintCount+1111);

					}//for(int i = 0;i<stageArray.length();i++) each stage in sprint ends

					sprintLayout.addView(sprintsLayout);
					sprintLayout.setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));

					innerLayout.addView(sprintLayout);

				}

			} catch (Exception e) {
				// A missing key or bad number stops the build at that point; views added before it
				// stay on screen.
				e.printStackTrace();
			}



		}

	}

}
