/*
 * Runs a form for creating a new task, sprint, event, idea or document item, or for editing an
 * existing one, and sends it to the server through HTTPService. In create mode onCreate starts
 * LoadViewTask, which fetches the project or sprint-group lists and then wires the form. In edit
 * mode the intent extras taskresult and userresult are parsed, and EditTeamTask fills the form and
 * turns the save button into Update. Participants come back from TaskListOfUsers into
 * createAryJSONStrings and are drawn by prepareUsersUI; Create and the Update handler read their
 * fields back by computed view ids to build userXml, then start saveTask or saveUpdateTask. After
 * a save, attachments queued in appBean.uploadedDocumentArry are sent by taskLink and
 * BackgroundUploader, and the screen chosen from appBean.type is opened. Much state is shared
 * through static fields here and in appBean, so order matters: the save tasks read fields that the
 * validation step writes just before starting them.
 */
package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.Copy_Move.Recent_Projects_Search;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.AdapterView;
import com.synonex.services.toastProvider;
import com.synonex.twitterconnect.TwitterActivity;
import com.twitter.sdk.android.core.TwitterCore;
import android.content.SharedPreferences;
import com.twitter.sdk.android.core.TwitterSession;
import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.twitterconnect.Twitter_Compose;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.services.StatusesService;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import android.net.Uri;
import com.google.android.gms.appindexing.Action;
import java.text.ParseException;
import java.util.Locale;
import android.view.inputmethod.InputMethodManager;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import java.io.IOException;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import android.Manifest;
import android.view.WindowManager;

/**
 * Screen where a task text is written in taskName. A member picker can insert names into that
 * text, and posting can go to the conversation or to Twitter.
 *
 * Activity for writing a new task; it can show a panel of users and Twitter friends whose names
 * are appended to the task text when tapped.
 *
 * Screen for writing a new task. Tapping an entry in the member or Twitter-friend list inserts
 * that name into the description or the task name.
 *
 * Screen for creating a task, with an optional compose dialog that also posts the text as a tweet.
 * It reports network changes through the connection dialog.
 *
 * Screen for editing a task, sprint, event or document. EditTeamTask fills and wires the form, and
 * Update validates it before starting saveUpdateTask.
 *
 * Screen for creating or updating a task. Static fields hold values shared with other screens.
 *
 * One screen creates several kinds of item. Which rows show depends on the static createType,
 * which is read here and never written in this class.
 *
 * Screen for a single task; its background jobs read and write shared state in appBean and in the
 * fields below.
 */
@SuppressWarnings("static-access")
public class CreateNewTask extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {

	/**
	 * Dialog id passed to showDialog for the start-date picker; onCreateDialog switches on these
	 * ids, so each constant must stay distinct from the others in the switch.
	 */
	final int startDialog = 0;
	/**
	 * Dialog id for the end-date picker; onCreateDialog builds it with a minimum date and calls
	 * setEndDate when it is dismissed.
	 */
	final int endDialog = 1;

	/**
	 * Dialog id for the start-time picker; the picker's value becomes stime through getTime when
	 * the dialog is dismissed.
	 */
	final int startDialogTime = 5;
	/**
	 * Dialog id for the end-time picker; on dismissal setEndTime formats the picker into etime.
	 */
	final int endDialogTime = 6;

	/**
	 * Dialog id for the attach-link dialog, which collects a title and URL and rejects URLs
	 * already held in list.
	 */
	final int attachLinkDialog = 2;
	/**
	 * Task-level estimated hours as the Update handler read them, "0" when the field is empty;
	 * compared with the participants' sum a to decide whether to ask about a mismatch.
	 */
	public static String eHedt = "";
	/**
	 * Task-level estimated minutes as the Update handler read them, "0" when empty; compared with
	 * the participants' minute sum b.
	 */
	public static String eMedt = "";
	final int attachLink = 4;
	/**
	 * Starts at 3; the attach-link dialog sets it to 4 once a new link URL has been accepted.
	 */
	int commonLoaderType = 3;

	//Progress Dialog
	private ProgressDialog progressDialog;

	/**
	 * Start date as MM-dd-yyyy text. Static, so other screens can read it; an empty value stops
	 * both Create and Update with a "Select start date" message.
	 */
	public static String sdate = "";
	/**
	 * End date as MM-dd-yyyy text, written by setEndDate, LoadViewTask and EditTeamTask; empty
	 * means no end date was chosen and blocks saving.
	 */
	public static String edate = "";
	/**
	 * Start and end times in 12-hour text such as "2:30 PM"; saveTask and saveUpdateTask convert
	 * them to 24-hour "HH:mm" before posting.
	 */
	public static String stime = "", etime = "";
	/**
	 * Holds the task's original start date in edit mode; the Update handler passes it to
	 * HTTPService.checkDateTime, while Create passes an empty string there.
	 */
	public static String sDateApi = "";

	/**
	 * Text box of the tweet compose dialog; static so composetweets can read the final text after
	 * the dialog's button was pressed.
	 */
	static EditText edittext;

	/**
	 * Live character count shown in the tweet compose dialog, grey up to 140 characters and red
	 * above.
	 */
	static TextView character_count;
	/**
	 * Anchor view for every Snackbar message on this screen, such as the no-connection and
	 * validation notices.
	 */
	CoordinatorLayout snackBarView;

	/**
	 * Request code for the location permission; onRequestPermissionsResult only acts on this
	 * value.
	 */
	private static final int MY_PERMISSION_REQUEST = 1;
	LinearLayout prioritylayout,assignTsktable;


	/**
	 * Tweet button of the compose dialog; it is enabled only while the text length is at most 140.
	 */
	static Button dialogButton;
	/**
	 * Date picker of the dialog built last by onCreateDialog; setStartDate and setEndDate read
	 * whichever picker is held here, so it is replaced each time a date dialog is built.
	 */
	public static DatePicker dialogDatePicker;
	/**
	 * Time picker of the dialog built last; setStartTime and setEndTime pass it to getTime.
	 */
	public static TimePicker dialogTimePicker;
	/**
	 * Save button of the attach-link dialog; its click checks both fields and the duplicate list
	 * before accepting a link.
	 */
	Button DialogOkBtn;
	ProgressBar Project_ProgressBar;

	/**
	 * Sprint group and sprint names shown in edit mode; for a Sprint edit the Update handler sends
	 * their text as the selected group and sprint.
	 */
	TextView sprintgroupTv,sprintTV;

	/**
	 * Sprint spinner whose adapter is rebuilt whenever the sprint group spinner changes; positions
	 * match sprintsId.
	 */
	Spinner sprintSpinner;
	LinearLayout sprintgrouplayout,sprintgroupline, sprintlayout,sprintline;

	/**
	 * Initial title written into taskName for Tasks and Idea items, unless appBean.type is Mytask
	 * or TaskTab, where the title starts empty.
	 */
	public static String taskTitle = "";
	/**
	 * Source document id sent as sourceId by saveTask for Document and WorkspaceDocument items.
	 */
	public static String tdocId = "";
	/**
	 * Document name used as the initial title for Document and WorkspaceDocument items.
	 */
	public static String tdocName = "";
	/**
	 * Marker set after attachments are queued: "Link" or "Document" after the type of the last
	 * queued entry. taskLink finishes the screen on "Link" and BackgroundUploader on "Document".
	 */
	public static String tempval = "";

	/**
	 * Static GPS listener; non-null while a location request is pending, which makes a second tap
	 * show a "please wait" toast instead of registering again. onLocationChanged sets it back to
	 * null.
	 */
	static MyLocationListener myLocationListener;
// Location
	LocationManager locationManager;

	/**
	 * Start date view; static so validation can turn it red when HTTPService.checkDateTime reports
	 * a start problem.
	 */
	static TextView StartDateTv;
	/**
	 * End date view, recoloured red on an end-date error and reset to grey by setEndDate.
	 */
	static TextView endDateTv;

	/**
	 * Start time view; the time pickers reset both time views to grey when a new time is chosen.
	 */
	static TextView StartTimeTv;
	/**
	 * End time view plus the name and alias labels of the tweet compose dialog.
	 */
	static TextView EndTimeTv, uname, alias;

	/**
	 * Shared dialog field: onCreateDialog and showdialogtwitter both store the dialog they build
	 * here, and the date/time setters cancel whatever it holds.
	 */
	Dialog dialog = null;

	/**
	 * Reminder, reminder-type and project spinners; reminderspin and remindertype are read from
	 * the first two just before saving.
	 */
	Spinner reminderSpinner, typeSpinner, projSpinner;

	/**
	 * Percent label of the logged-in user's row, updated by that row's seek bar listener.
	 */
	TextView TempTVPer;

	/**
	 * Container for the member picker list (userlayout) and the event location row, which is shown
	 * only for Event items.
	 */
	RelativeLayout userlayout, eventlocation;
	LinearLayout locationline;

	/**
	 * seekbar is the progress bar of the row being built in prepareUsersUI; Tempseekbar keeps the
	 * logged-in user's bar for the listener.
	 */
	SeekBar seekbar,Tempseekbar;

	TextView tag_header,projecttitle,commentheader;
	TextView percent;
	ImageView depedency;
	ImageView locationImage;
	/**
	 * Form fields; taskName and taskDesc also receive names tapped in the member pickers.
	 */
	EditText taskName, userHrs, userMin, taskDesc, actHrsEdtTxt, actmintxt,linkNameEdtxt,linkUrlEdtxt;
	/**
	 * Title and description copied from the form just before a save task starts; the save tasks
	 * post these copies.
	 */
	String taskname, taskdec;
	/**
	 * XML list of participants built by Create or the Update handler, one user element per
	 * participant, and posted as userXml.
	 */
	StringBuilder userXml;
	/**
	 * taskDetailArry holds the task parsed from the taskresult extra, index 0 being the task;
	 * userDetailArry holds its participants from the userresult extra.
	 */
	JSONArray taskDetailArry, userDetailArry;
	/**
	 * Completion percent stored for the logged-in user; the seek bar snaps back to this value when
	 * released at or below it.
	 */
	int trackVariable = 0;
    /**
     * This holds the last progress value reported by any seekbar listener.
     */
	// p is the progress value sent for every participant
	int p = 0;
	/**
	 * a and b sum the participants' estimated hours and minutes during Update; i counts
	 * sprint-group selections.
	 */
	int a = 0, b = 0, i = 0;
	/**
	 * Reminder text and reminder type taken from the spinners right before saving.
	 */
	String reminderspin, remindertype;
	/**
	 * post is the button whose click listener is replaced when a Twitter friend is picked;
	 * deletetask is shown only in edit mode.
	 */
	ImageView post, proj_image, taskType, deletetask;
	/**
	 * Text preloaded into the tweet compose dialog, taken from taskName or taskDesc when "Twitter
	 * and Conversation" is chosen.
	 */
	public static String textpas;
	String match;
	/**
	 * Names of every picker entry, kept index-aligned with comparatorListImage; both are filled
	 * only on the first picker build (afterUrlCall false), and view and view1 filter them.
	 */
	ArrayList<String> comparatorList = new ArrayList<String>();
	/**
	 * Image URL for the name at the same index in comparatorList; for Twitter friends the friend's
	 * name is stored here as well.
	 */
	ArrayList<String> comparatorListImage = new ArrayList<String>();

	/**
	 * Image, user name and alias of the Twitter friend chosen for the compose dialog, copied from
	 * TwitterActivity's lists at the friend's index.
	 */
	public static String twitter_image;
	public static String twitter_username;
	public static String twitter_aliasname;

	/**
	 * Kind of item being created or edited: "Tasks", "Idea", "Document", "Sprint", "Event" and
	 * "WorkspaceDocument" each get their own row layout, and any other value falls into the
	 * default layout.
	 */
	public static String createType = "";

	/**
	 * Set when the tweet button is pressed, before Create runs.
	 */
	boolean twitterAndConversation = false;

	/**
	 * Rows that open the participant picker and the attachment upload screen.
	 */
	LinearLayout linearlayadduser, linearlayupload;
	ImageView uploadimg;
	ListView l1;
	/**
	 * Event location text, filled by the location lookup or typed; Event items cannot be saved
	 * while it is empty.
	 */
	EditText locationtv, estmintxt;
	/**
	 * x and y sum the participants' estimated hours and minutes during Create.
	 */
	int x = 0, y = 0;
	LinearLayout projmainLayout;
	/**
	 * Task-level estimate text read by Create, "0" when the field is empty, compared with x and y.
	 */
	String eH, eM;
	/**
	 * Priority name of the loaded task; it picks the switch branch that builds the priority list
	 * in edit mode.
	 */
	String priorityValue = "";
	String projList, responseResult;
	/**
	 * Project list parsed from the server response in LoadViewTask.
	 */
	JSONArray projJason;
	/**
	 * Project names for the spinner; in create mode index 0 is "-Select project-".
	 */
	String[] featuredProjNames;
	/**
	 * Project ids aligned with the project spinner: index 0 is the placeholder's id and index i+1
	 * is the i-th project from the server.
	 */
	public static String[] featuredProjIds ;
	/**
	 * Flags for hashtag and mention searches.
	 */
	private boolean searchstart_hash = false, Search_Start_at = false;



	LinearLayout projSpinnerline;
	//Up-Down
	EditText estHrs;
	int esthurvalue, estminvalue;
	/**
	 * Hours text sent as estimatedHour; overwritten by the participants' sum when a mismatch
	 * dialog is confirmed.
	 */
	String esthr;

	//Priority
	LinearLayout prioritySpinnerline;
	/**
	 * Priority id for each priority spinner position, built by LoadViewTask: positions 1 to 5 give
	 * "1" to "5", position 6 ("None") gives "0" and the placeholder gives " ".
	 */
	String[] priorityVal;
	Spinner prioritySpinner;

	//Reminder
	String reminder = "";
	/**
	 * Reminder type of the loaded task; an empty value becomes "No Priority".
	 */
	String reminderType = "";

	/**
	 * URLs of links already added in the attach-link dialog; a URL found here is rejected as a
	 * duplicate.
	 */
	List<String> list = new ArrayList<String>();
	private boolean twitter = false;
	String ownerName;
	/**
	 * Member lists parsed by users.onPostExecute: obJson, tmJson and adminsJson;
	 * projectAcessjJsonArray holds the filtered suggestions shown by viewer and viewer1.
	 */
	JSONArray obJson, projectAcessjJsonArray,projectAcessjJsonArray1, tmJson, adminsJson;
	/**
	 * "oldUser" makes prepareUsersUI read the server keys userEsthour and userEstminute, "newUser"
	 * makes it read userEstHr and userEstMin.
	 */
	String estmin ="", displayuser = "";
	RelativeLayout viewerUserLayout;
	/**
	 * Project and sprint ids sent with the save; selectedProjId is worked out again by each save
	 * path.
	 */
	String selectedProjId = "", selectedSprintGroup = "", selectedSprint = "";

	/**
	 * Sprint group and sprint names and ids aligned with their spinner positions; index 0 is
	 * "Select" with an empty id.
	 */
	String[] sprintGroupNames, sprintsName, sprintsId, sprintGroupIds;
	JSONArray sprintGroupJason;
	Spinner sprintGroup;

	/**
	 * storyId and sprintGrpId come from a loaded Sprint and are sent by both saveUpdateTask and
	 * deleteTask.
	 */
	String status = "", storyId = "", sprintGrpId = "";
	/**
	 * taskDelConfiramtion is "yes" or "no", from the second delete dialog, and is posted as
	 * confirmation.
	 */
	String name = "", locationName = "", taskDelConfiramtion = "";
	/**
	 * Link details of the attachment being sent; linkAddrs and name are passed to taskLink.
	 */
	String linkName = "", linkUrl = "", linkAddrs = "";
	/**
	 * Project names for the spinner in create mode, in the same order as featuredProjIds.
	 */
	List selectedProjName = new ArrayList();

	/**
	 * Project id to name, filled by LoadViewTask.
	 */
	HashMap<String, String> projs = new HashMap<String, String>();
	/**
	 * Assigned participants as userId to userId; iterating it builds addUserIds and toUserId.
	 */
	Hashtable<String, String> assignedUserIds = new Hashtable<String, String>();
	/**
	 * userId to email for the users present when the task was loaded; removing one of them adds
	 * "email_userId," to removeUserIds.
	 */
	Hashtable<String, String> removeUser = new Hashtable<String, String>();
	/**
	 * createAryJSONStrings is the working list of participant objects (userId, userName,
	 * userStatus, userAction, complPerc and estimates); presentJsonary is reset by prepareUsersUI
	 * and sent to TaskListOfUsers.
	 */
	JSONArray presentJsonary = new JSONArray(), createAryJSONStrings = new JSONArray();
	/**
	 * Comma-terminated lists built before saving: addUserIds as "email_userId,", dependency lists
	 * as "id:status,", removeUserIds as "email_userId,".
	 */
	String addUserIds = "", addDependencyTaskIds = "", existingaddDependencyTaskIds =  "", removeUserIds = "";
	/**
	 * userIds of the listed participants; removal keeps createAryJSONStrings to the ids still
	 * here.
	 */
	List<String> userIdData = new ArrayList<String>();
	/**
	 * Priority id sent as priorityId; toUserId is the comma-terminated list of assigned userIds.
	 */
	String priorityValToSend = "", toUserId = "";

	/**
	 * Sprint group id to the JSON text of its sprints; the group spinner parses it to rebuild the
	 * sprint spinner.
	 */
	HashMap<String, String> sprints = new HashMap<String, String>();
	/**
	 * Copied from appBean.projectTaskAspect when the activity object is constructed.
	 */
	boolean listingmembers = appBean.projectTaskAspect;

	ArrayList<String> tagname = new ArrayList<String>();
	ArrayList<String> projectname_hash = new ArrayList<String>();
	String msgToSend = "";
	String project_hashtag_name = "";
	/**
	 * False until the first picker list has been built; later builds skip adding names to
	 * comparatorList and comparatorListImage.
	 */
	boolean afterUrlCall = false;
	String image = "";

	// Formats the picker's time as h:mm AM/PM
	public static String getTime(TimePicker picker) {
		// Builds the text step by step; each of the three hour ranges below sets it once.
		String time = "";
		int hour = picker.getCurrentHour();
		int minute = picker.getCurrentMinute();
		String minutes;
		// Minutes under ten get a leading zero, so 5 minutes becomes "05".
		if (minute < 10) {
			minutes = "0" + minute;
		} else {
			minutes = "" + minute;
		}
		// Hour 12 is noon, so 12:05 gives "12:05 PM".
		if (hour == 12) {
			time = hour + ":" + minutes + " PM";
		}
		if (hour < 12) {
			// Hour 0 is midnight and is shown as 12, so 0:07 gives "12:07 AM"; the hour then
			// equals 12 and the later hour > 12 test does not fire.
			if (hour == 0) {
				hour = 12;
			}
			time = hour + ":" + minutes + " AM";
		}
		if (hour > 12) {
			// Afternoon hours subtract 12, so 14:05 gives "2:05 PM".
			int pmHour = hour - 12;
			time = pmHour == 0 ? "12:" + minutes + " AM" : pmHour + ":" + minutes + " PM";
		}
		return time;
	}

	// Keeps only the entries whose userId is in the given list
	public JSONArray RemoveJSONArrayTwo(JSONArray data, int index, final List<String> excludeElements) {
		// The index argument is not read; the result keeps, in their original order, the objects
		// whose userId is in the given list. Example: userIds 5, 7 and 9 with list [5, 9] return
		// the objects for 5 and 9.
		JSONArray filteredData = new JSONArray();
		try {

			for (int i = 0; i < data.length(); i++) {
				try {
					if (excludeElements.contains(data.getJSONObject(i).getString("userId"))) {
						filteredData.put(data.getJSONObject(i));
					}
				} catch (JSONException ignored) {

					// An entry without a userId is left out of the result after its exception is
					// printed.
					ignored.printStackTrace();
				}
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
		return filteredData;
	}

	/**
	 * Order matters: the layout must be set before intialiseUIComponents looks up views, and
	 * listeners uses proj_image and projSpinner found there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assigned_task_details_new);
		intialiseUIComponents();
		listeners();
		// Shows or hides the connection dialog from the current network state.
		checkConnection();
	}

	private void intialiseUIComponents() {
		// Clearing appBean.classtype here makes the save tasks navigate straight back unless the
		// upload row sets it to "upload"; the dependency list also starts empty for this screen.
		snackBarView  = (CoordinatorLayout) findViewById(R.id.snackbar);
		appBean.clickedFrom = "";
		appBean.classtype = "";
		appBean.dependencyTaskJson = new JSONArray();
		sprintgroupTv = (TextView) findViewById(R.id.sprintgroupTv);
		 sprintTV = (TextView) findViewById(R.id.sprintTV);
		projSpinner = (Spinner) findViewById(R.id.projSpinner);
		proj_image = (ImageView) findViewById(R.id.proj_image);
		projecttitle = (TextView) findViewById(R.id.projecttitle);
		projecttitle.setVisibility(View.GONE);
		depedency = (ImageView) findViewById(R.id.depedency);

		// Create mode fetches the lists in the background; edit mode fills the form from the
		// intent extras instead.
		if(!appBean.task_present_status.equals("Edit")) {
			if(ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
				new LoadViewTask().execute(new Void[0]);
			}else{
				Snackbar.make(snackBarView, Html.fromHtml("<font color=\"#ffffff\">No Internet Connection</font>"), Snackbar.LENGTH_SHORT).show();
			}
		}else{
			try {
				// Edit mode expects the extras taskresult and userresult as JSON array text; a
				// parse failure is printed and the form stays unfilled.
				if (getIntent().getExtras() != null) {
					Bundle bun = getIntent().getExtras();
					if (bun.getString("taskresult") != null) {
						String data = bun.getString("taskresult");
						String userData = bun.getString("userresult");
						taskDetailArry = new JSONArray(data);
						userDetailArry = new JSONArray(userData);
						System.out.println("task result " + data + " " + taskDetailArry.getJSONObject(0).getString("projectId"));
						// The project id is taken from the first task entry before EditTeamTask,
						// which needs both arrays already parsed.
						selectedProjId = taskDetailArry.getJSONObject(0).getString("projectId");
						EditTeamTask();
					}
				}
			} catch (JSONException ignored) {

				ignored.printStackTrace();
			}
		}
		((TextView)findViewById(R.id.projectTv)).setText(HTTPService.getLabel("Task_Project","Project"));
		((TextView)findViewById(R.id.usersTv)).setText(HTTPService.getLabel("Users", "Participants"));

		// Coming from MyTasks, the picker lists start empty except for the admin list, which is
		// taken from appBean.contactsinfo.
		if (appBean.classfrom.equals("MyTasks")) {
			tmJson = new JSONArray();
			obJson = new JSONArray();
			adminsJson = appBean.contactsinfo;
		}
	}

	private void listeners() {
		// The add-participant row works out selectedProjId for the picker and then opens
		// TaskListOfUsers with request code 1, which onActivityResult handles.
		linearlayadduser = (LinearLayout) findViewById(R.id.linearlayadduser);
		ImageView addUserImg = (ImageView) findViewById(R.id.addUserImg);
		linearlayadduser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Agile items always use the feed project and turn on project-scoped listing.
				if (appBean.type.equalsIgnoreCase("Agile")) {
					appBean.projectTaskAspect = true;
					selectedProjId = appBean.feedProjectId;
				}
				else {
					TaskListOfUsers.hideProject = false;
					if (appBean.task_present_status.equals("Edit")) {
						// In edit mode "-" in the spinner means no project; otherwise the loaded
						// task's project id is used.
						if (projSpinner.getSelectedItem().toString().equals("-")) {
							appBean.projectTaskAspect = false;
						} else {
							try {
								selectedProjId = taskDetailArry.getJSONObject(0).getString("projectId");
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							appBean.projectTaskAspect = true;
						}
					} else if (appBean.classfrom.equals("MyTasks")) {
						// From MyTasks the project comes from Recent_Projects_Search, as in onResume.
						selectedProjId = Recent_Projects_Search.selectedProjectID;
					} else{
						// The placeholder entry means no project: id "0" and project-scoped
						// listing off.
						if (projSpinner.getSelectedItem().toString().equals("-Select project-")) {
							appBean.projectTaskAspect = false;
							selectedProjId = "0";
						} else {
							appBean.projectTaskAspect = true;
							// featuredProjIds lines up with the spinner positions, so the selected
							// position gives the id directly.
							if(featuredProjIds!=null)
								selectedProjId = featuredProjIds[projSpinner.getSelectedItemPosition()];
							else {
								// When the id array has not been built yet, the project list is
								// requested with a blocking HTTPService call on this click before
								// reading the id.
								List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
								parameters.add(new BasicNameValuePair("act", "taskProject"));
								parameters.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
								projList = HTTPService.executeHttpPost(appBean.appURL, parameters, getApplicationContext());
								try {
									projJason = new JSONArray(projList);
									featuredProjIds = new String[projJason.length() + 1];
									selectedProjId = featuredProjIds[projSpinner.getSelectedItemPosition()];
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
							}
						}
					}
				}
				Intent refIntent = new Intent(getApplicationContext(), TaskListOfUsers.class);
				// Passes the userIds already listed, the current participant JSON and the project
				// id; the picker's choice comes back through appBean tables.
				refIntent.putStringArrayListExtra("existingIds", (ArrayList<String>)userIdData);
				refIntent.putExtra("previousjsondata", presentJsonary.toString());
				refIntent.putExtra("selectedProjId", selectedProjId);
				startActivityForResult(refIntent, 1);
			}
		});


		linearlayupload = (LinearLayout) findViewById(R.id.linearlayupload);
		uploadimg = (ImageView) findViewById(R.id.uploadimg);
		linearlayupload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting classtype to "upload" makes saveTask and saveUpdateTask take the
				// attachment-upload branch after saving.
				appBean.classtype = "upload";
				Intent ReferenceIntent = new Intent(CreateNewTask.this, Documentuploadlisting.class);
				CreateNewTask.this.startActivity(ReferenceIntent);
			}
		});

		if (appBean.classfrom.equals("MyTasks")) {
			// Only from MyTasks can the project image be tapped; it opens Recent_Projects_Search,
			// and onResume reads the selection when this screen returns.
			proj_image.setClickable(true);
			proj_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent in = new Intent(getApplicationContext(), Recent_Projects_Search.class);
					startActivity(in);


				}
			});
		}
		else {
			proj_image.setClickable(false);
		}
	}

	private void callUrl() {
		// Starts the users task, which loads the admin, team and other member lists.
		users a = new users();
		a.execute();
	}

	private void view(String match1) {
		// Rebuilds the suggestion array for each query and shows it through viewer, which
		// completes a mention in taskName.
		projectAcessjJsonArray = new JSONArray();
		for (int i = 0; i < comparatorList.size(); i++) {
			JSONObject obj = new JSONObject();
			String temp = " " + comparatorList.get(i);
			// Matches the name as is, in lower case or in upper case, or with a leading space so a
			// query such as " an" finds names starting with "An". Example: "an" matches "Anna"
			// through its lower-case form "anna".
			if (comparatorList.get(i).contains(match1)
					|| comparatorList.get(i).toLowerCase().contains(match1)
					|| comparatorList.get(i).toUpperCase().contains(match1)
					|| temp.toLowerCase().contains(match1)
					|| temp.toUpperCase().contains(match1)) {
				try {
					obj.put("name", comparatorList.get(i));
					obj.put("userImg", comparatorListImage.get(i));
					projectAcessjJsonArray.put(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		viewer(projectAcessjJsonArray);
	}

	private void view1(String match1) {
		// Same filter as view, but the results go to viewer1, which completes the mention in
		// taskDesc instead of taskName.
		projectAcessjJsonArray = new JSONArray();
		for (int i = 0; i < comparatorList.size(); i++) {
			JSONObject obj = new JSONObject();
			String temp = " " + comparatorList.get(i);
			if (comparatorList.get(i).contains(match1)
					|| comparatorList.get(i).toLowerCase().contains(match1)
					|| comparatorList.get(i).toUpperCase().contains(match1)
					|| temp.toLowerCase().contains(match1)
					|| temp.toUpperCase().contains(match1)) {
				try {
					obj.put("name", comparatorList.get(i));
					obj.put("userImg", comparatorListImage.get(i));
					projectAcessjJsonArray.put(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		viewer1(projectAcessjJsonArray);
	}

	private void viewer(JSONArray jArr) {

		// Suggestions go into the toaddviewer container, cleared first so each query replaces the
		// previous list.
		viewerUserLayout = (RelativeLayout) findViewById(R.id.toaddviewer);
		viewerUserLayout.setVisibility(View.VISIBLE);
		viewerUserLayout.removeAllViews();

		LinearLayout viewLayout = new LinearLayout(this);
		viewLayout.setOrientation(LinearLayout.VERTICAL);
		viewLayout.removeAllViews();

		for (int i = 0; i < jArr.length(); i++) {
			try {

				JSONObject obj = jArr.getJSONObject(i);
				LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View vi = mInflater.inflate(R.layout.task_user_item, null);
				TextView TempTV = (TextView) vi.findViewById(R.id.userItemName);
				CustomImageView userItemImg = (CustomImageView) vi.findViewById(R.id.userItemImg);
				Glide.with(getApplicationContext()).load(obj.getString("userImg"))
						.thumbnail(0.5f)
						.crossFade()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(userItemImg);
				ImageView ApprovedOption = (ImageView) vi.findViewById(R.id.userAccesSpinner);
				ApprovedOption.setVisibility(View.INVISIBLE);
				LinearLayout	removeUserlayout = (LinearLayout) vi.findViewById(R.id.linearlayminus);
				ImageView	removeUserLink = (ImageView) vi.findViewById(R.id.addUserremoveLink);
				LinearLayout estimatehours = (LinearLayout) vi.findViewById(R.id.userhours);
				estimatehours.setVisibility(View.GONE);
				removeUserLink.setVisibility(View.GONE);
				removeUserlayout.setVisibility(View.GONE);
				TempTV.setText(obj.getString("name"));
				// match collects every name shown.
				match += obj.getString("name");
				viewLayout.addView(vi);

				// The container tag is overwritten for every row and ends as the last name; each
				// row keeps its own name as its tag, which the click reads.
				viewLayout.setTag(obj.getString("name"));
				vi.setTag(obj.getString("name"));
				vi.setId(i);
				vi.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onItemClick(v.getTag().toString(), v.getId());

					}

					void onItemClick(String mItem, int postion) {
						// Replaces everything after the last "@" in taskName with "@" and the
						// tapped name, so "Call @jo" and "John" give "Call @John". taskName must
						// contain "@" here, since the substring runs to that index.
						taskName.setText(taskName.getText().toString().substring(0, taskName.getText().toString().lastIndexOf("@")) + "@" + mItem);
						taskName.setSelection(taskName.getText().length());
						viewerUserLayout.setVisibility(View.GONE);
					}
				});

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		viewerUserLayout.addView(viewLayout);
	}
    /**
     * Current length of the tweet text, recomputed on each change in the compose dialog.
     */
    int length;

    private void viewer(JSONArray friendArr, JSONArray teamMArr, JSONArray socialArr) {
        // Lists project members from the three arrays and, when enabled, Twitter friends under a
        // "Project Members" header; tapping a row appends its name to taskName.
        userlayout = (RelativeLayout) findViewById(R.id.toadd);
        userlayout.setVisibility(View.VISIBLE);
        LinearLayout containerlayout = new LinearLayout(CreateNewTask.this);
        containerlayout.setOrientation(LinearLayout.VERTICAL);

        LayoutInflater layoutInflaterAndroid = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View image = layoutInflaterAndroid.inflate(R.layout.background_for_twitter, null);
        commentheader = (TextView) image.findViewById(R.id.twitterhead);
        commentheader.setText("Project Members");
        containerlayout.addView(image);

        // Each array uses the keys name and userImg; a row whose object lacks them is skipped
        // after the exception is printed.
        for (int l = 0; l < friendArr.length(); l++) {
            try {
                JSONObject jO = friendArr.getJSONObject(l);


                // Inflated with no parent, so the root layout parameters of task_user_item are not
                // applied until the row is added to containerlayout.
                View prioarts = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.task_user_item, null);
                TextView userItemName = (TextView) prioarts.findViewById(R.id.userItemName);
                CustomImageView userItemImg = (CustomImageView) prioarts.findViewById(R.id.userItemImg);
                Glide.with(getApplicationContext())
                        .load( jO.getString("userImg"))
                        .thumbnail(0.5f)
                        .crossFade()
                        .placeholder(R.drawable.defaultuserimage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(userItemImg);

                ImageView userAccesSpinner = (ImageView) prioarts.findViewById(R.id.userAccesSpinner);
                userAccesSpinner.setVisibility(View.INVISIBLE);
                LinearLayout linearminus = (LinearLayout) prioarts.findViewById(R.id.linearlayminus);
                ImageView addremoveLink = (ImageView) prioarts.findViewById(R.id.addUserremoveLink);
                LinearLayout times = (LinearLayout) prioarts.findViewById(R.id.userhours);
                times.setVisibility(View.GONE);
                addremoveLink.setVisibility(View.GONE);
                linearminus.setVisibility(View.GONE);

                userItemName.setText(jO.getString("name"));
                match = match + jO.getString("name");
                // Names go into the comparator lists only on the first build, so reopening the
                // picker does not duplicate them.
                if (afterUrlCall == false) {
                    comparatorList.add(jO.getString("name"));
                    comparatorListImage.add(jO.getString("userImg"));
                }
                containerlayout.addView(prioarts);
                // The container tag ends as the last name added.
                containerlayout.setTag( jO.getString("name"));
                prioarts.setTag(jO.getString("name"));
                prioarts.setId(l);

                prioarts.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onItemClick(v.getTag().toString(), v.getId());
                    }

                    void onItemClick(String s, int id) {
                        // Appends the tapped name to the end of taskName and hides the list.
                        taskName.setText(taskName.getText().toString()+s);
                        taskName.setSelection(taskName.getText().length());
                        userlayout.setVisibility(View.GONE);
                        viewerUserLayout.removeAllViews();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Team member rows are built the same way as the friend rows above.
        for (int t = 0; t < teamMArr.length(); t++) {
            try {
                JSONObject jO = teamMArr.getJSONObject(t);

                View prioarts = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.task_user_item, null);
                TextView userItemName = (TextView) prioarts.findViewById(R.id.userItemName);
                CustomImageView userItemImg = (CustomImageView) prioarts.findViewById(R.id.userItemImg);
                Glide.with(getApplicationContext())
                        .load( jO.getString("userImg"))
                        .thumbnail(0.5f)
                        .crossFade()
                        .placeholder(R.drawable.defaultuserimage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(userItemImg);

                ImageView userAccesSpinner = (ImageView) prioarts.findViewById(R.id.userAccesSpinner);
                userAccesSpinner.setVisibility(View.INVISIBLE);
                LinearLayout linearminus = (LinearLayout) prioarts.findViewById(R.id.linearlayminus);
                ImageView addremoveLink = (ImageView) prioarts.findViewById(R.id.addUserremoveLink);
                LinearLayout times = (LinearLayout) prioarts.findViewById(R.id.userhours);
                times.setVisibility(View.GONE);
                addremoveLink.setVisibility(View.GONE);
                linearminus.setVisibility(View.GONE);
                userItemName.setText(jO.getString("name"));
                match = match + jO.getString("name");
                if (afterUrlCall == false) {
                    comparatorList.add(jO.getString("name"));
                    comparatorListImage.add(jO.getString("userImg"));
                }
                containerlayout.addView(prioarts);
                containerlayout.setTag( jO.getString("name"));
                prioarts.setTag(jO.getString("name"));
                prioarts.setId(t);

                prioarts.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onItemClick(v.getTag().toString(), v.getId());
                    }

                    void onItemClick(String s, int id) {
                        taskName.setText(taskName.getText().toString()+s);
                        taskName.setSelection(taskName.getText().length());
                        userlayout.setVisibility(View.GONE);
                        viewerUserLayout.removeAllViews();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The third array adds its rows after the first two, in the same format.
        for (int s = 0; s < socialArr.length(); s++) {
            try {
                JSONObject jO = socialArr.getJSONObject(s);

                View prioarts = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.task_user_item, null);
                TextView userItemName = (TextView) prioarts.findViewById(R.id.userItemName);
                CustomImageView userItemImg = (CustomImageView) prioarts.findViewById(R.id.userItemImg);
                Glide.with(getApplicationContext())
                        .load( jO.getString("userImg"))
                        .thumbnail(0.5f)
                        .crossFade()
                        .placeholder(R.drawable.defaultuserimage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(userItemImg);

                ImageView userAccesSpinner = (ImageView) prioarts.findViewById(R.id.userAccesSpinner);
                userAccesSpinner.setVisibility(View.INVISIBLE);
                LinearLayout linearminus = (LinearLayout) prioarts.findViewById(R.id.linearlayminus);
                ImageView addremoveLink = (ImageView) prioarts.findViewById(R.id.addUserremoveLink);
                LinearLayout times = (LinearLayout) prioarts.findViewById(R.id.userhours);
                times.setVisibility(View.GONE);
                addremoveLink.setVisibility(View.GONE);
                linearminus.setVisibility(View.GONE);

                containerlayout.addView(prioarts);
                containerlayout.setTag(jO.getString("name"));
                if (afterUrlCall == false) {
                    comparatorList.add(jO.getString("name"));
                    comparatorListImage.add(jO.getString("userImg"));
                }
                userItemName.setText(jO.getString("name"));
                prioarts.setTag(jO.getString("name"));
                prioarts.setId(s);

                prioarts.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onItemClick(v.getTag().toString(), v.getId());
                    }

                    void onItemClick(String s, int id) {
                        taskName.setText(taskName.getText().toString()+s);
                        taskName.setSelection(taskName.getText().length());
                        userlayout.setVisibility(View.GONE);
                        viewerUserLayout.removeAllViews();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Twitter friends are listed only when TwitterActivity has loaded them and the
        // "needComments_SwitchCompat" preference is on.
        if (TwitterActivity.friendArrayList != null) {
            Boolean twitterAccount = getSharedPreferences("your_prefs", MODE_PRIVATE).getBoolean("needComments_SwitchCompat", false);
            if (twitterAccount) {
                twitterHeader(containerlayout);
                for (int k = 0; k < TwitterActivity.friendArrayList.size(); k++) {
                    userlayout.setVisibility(View.VISIBLE);
                    View prioart = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.task_user_item, null);
                    TextView userItemName = (TextView) prioart.findViewById(R.id.userItemName);
                    CustomImageView userItemImg = (CustomImageView) prioart.findViewById(R.id.userItemImg);
                    // Friend images come from friendArrayList1 at the same index as the name;
                    // without that list the default image is used.
                    if (TwitterActivity.friendArrayList1 == null) {
                        userItemImg.setBackgroundResource(R.drawable.defaultuserimage);
                    } else {
                        Glide.with(getApplicationContext())
                                .load(TwitterActivity.friendArrayList1.get(k))
                                .thumbnail(0.5f)
                                .crossFade()
                                .placeholder(R.drawable.defaultuserimage)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(userItemImg);

                    }
                    ImageView userAccesSpinner = (ImageView) prioart.findViewById(R.id.userAccesSpinner);
                    userAccesSpinner.setVisibility(View.INVISIBLE);
                    LinearLayout linearminus = (LinearLayout) prioart.findViewById(R.id.linearlayminus);
                    ImageView addremoveLink = (ImageView) prioart.findViewById(R.id.addUserremoveLink);
                    LinearLayout times = (LinearLayout) prioart.findViewById(R.id.userhours);
                    times.setVisibility(View.GONE);
                    addremoveLink.setVisibility(View.GONE);
                    linearminus.setVisibility(View.GONE);
                    userItemName.setText(TwitterActivity.friendArrayList.get(k));
                    match = match + TwitterActivity.friendArrayList.get(k);
                    if (afterUrlCall == false) {
                        comparatorList.add(TwitterActivity.friendArrayList.get(k));
                        // For Twitter friends the name is stored in the image list too.
                        comparatorListImage.add(TwitterActivity.friendArrayList.get(k));
                    }
                    containerlayout.addView(prioart);
                    containerlayout.setTag(TwitterActivity.friendArrayList.get(k));
                    prioart.setTag(TwitterActivity.friendArrayList.get(k));
                    prioart.setId(k);

                    // The index is kept final so the post dialog can pick this friend's alias,
                    // image and name later.
                    final int finalK = k;
                    prioart.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            onItemClick(v.getTag().toString(), v.getId());
                        }

                        void onItemClick(String s, int id) {
                            taskName.setText(taskName.getText().toString()+s);
                            taskName.setSelection(taskName.getText().length());
                            userlayout.setVisibility(View.GONE);
                            viewerUserLayout.removeAllViews();
                            // Picking a Twitter friend replaces post's click listener, so later
                            // posts ask where the message goes.
                            post.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    final ArrayList<String> your_array_list = new ArrayList<String>();
                                    your_array_list.add("Discard");
                                    your_array_list.add("Conversation Only");
                                    your_array_list.add("Twitter and Conversation");
                                    your_array_list.add("Cancel");

                                    appBean.dialogpopupfeed = new Dialog(CreateNewTask.this);
                                    appBean.dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    appBean.dialogpopupfeed.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    appBean.dialogpopupfeed.setContentView(R.layout.repo_multi_option);
                                    appBean.dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                                    final ListView list = (ListView) appBean.dialogpopupfeed.getWindow()
                                            .findViewById(R.id.listview);
                                    list.setBackgroundResource(R.drawable.rounded_edges_login);
                                    list.setAdapter(new MyAdapterCustom(CreateNewTask.this, your_array_list));
                                    appBean.dialogpopupfeed.show();
                                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        public void onItemClick(AdapterView<?> myAdapter, View myView,
                                                                int position, long mylng) {

                                            // The four options are matched by their text, so the
                                            // labels added above must match these comparisons
                                            // exactly.
                                            String selectedFromList = (your_array_list
                                                    .get(position));
                                            if (selectedFromList.equals("Cancel")) {
                                                appBean.dialogpopupfeed.dismiss();
                                            }
                                            if (selectedFromList.equals("Discard")) {
                                                appBean.dialogpopupfeed.dismiss();
                                                // Discard clears taskName and closes the dialog.
                                                taskName.setText("");
                                            }
                                            if (selectedFromList.equals("Conversation Only")) {
                                                appBean.dialogpopupfeed.dismiss();
                                                // "Conversation Only" turns the tweet flag off,
                                                // keeps the text in msgToSend and saves through
                                                // Create.
                                                twitter = false;
                                                msgToSend = taskName.getText().toString();
                                                Create();
                                            }
                                            if (selectedFromList.equals("Twitter and Conversation")) {
                                                appBean.dialogpopupfeed.dismiss();
                                                textpas = taskName.getText().toString();
                                                // Copies the friend's alias, image and name from
                                                // TwitterActivity's three lists at the same index
                                                // for the compose dialog.
                                                twitter_aliasname = TwitterActivity.friendArrayList2.get(finalK);
                                                twitter_image = TwitterActivity.friendArrayList1.get(finalK);
                                                twitter_username = TwitterActivity.friendArrayList.get(finalK);
                                                boolean isInternetPresent = ConnectionDetector.isConnectingToInternet(getApplicationContext());
                                                if (isInternetPresent) {
                                                    twitter = true;
                                                    if (twitter) {
                                                        // The compose dialog opens only with a connection
                                                        // and non-empty text; otherwise a toast or Snackbar
                                                        // explains why.
                                                        if (!taskName.getText().toString().equals("") && taskName.getText().toString() != null) {
                                                            showdialogtwitter();
                                                        } else {
                                                            toastProvider.showToast(CreateNewTask.this, "Enter some text");
                                                        }
                                                    }
                                                } else {
                                                    Snackbar.make(snackBarView, Html.fromHtml("<font color=\"#ffffff\">No Internet Connection</font>"), Snackbar.LENGTH_SHORT).show();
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
            Boolean twitterAccount = getSharedPreferences("your_prefs", MODE_PRIVATE).getBoolean("needComments_SwitchCompat", false);
            // Without a loaded friend list, the Twitter header is still added when the preference
            // is on and a Twitter session is active.
            if (twitterAccount && TwitterCore.getInstance().getSessionManager().getActiveSession() != null) {
                twitterHeader(containerlayout);
                userlayout.setVisibility(View.VISIBLE);
                View prioart = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.task_user_item, null);
                LinearLayout timelayout = (LinearLayout) prioart.findViewById(R.id.timelayout);
                timelayout.setVisibility(View.GONE);
                CustomImageView userItemImg = (CustomImageView) prioart.findViewById(R.id.userItemImg);
                userItemImg.setVisibility(View.GONE);

            }
        }
        userlayout.addView(containerlayout);
        // Marks that the comparator lists are filled, so later builds only redraw rows.
        afterUrlCall = true;
    }

	private void viewerJson(JSONArray viewerResponse) {

		// Same layout as the member picker but under a "Users" header, reading the keys userName
		// and imageUrl; tapping a row appends the name to taskName.
		userlayout=(RelativeLayout) findViewById(R.id.toadd);
		userlayout.setVisibility(View.VISIBLE);
		LinearLayout containerlayout=new LinearLayout(CreateNewTask.this);
		containerlayout.setOrientation(LinearLayout.VERTICAL);

		//Add the "Users" header
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View colabFriendHeading = li.inflate(R.layout.background_for_twitter, null);
		commentheader = (TextView) colabFriendHeading.findViewById(R.id.twitterhead);

		commentheader.setText("Users");

		containerlayout.addView(colabFriendHeading);
		for(int i=0;i<viewerResponse.length();i++) {
			try {
				JSONObject singleRow = viewerResponse.getJSONObject(i);
				LayoutInflater viewerListView = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View addViewerList = viewerListView.inflate(R.layout.task_user_item, null);

				TextView userNameTextView = (TextView) addViewerList.findViewById(R.id.userItemName);

				CustomImageView userImage = (CustomImageView) addViewerList.findViewById(R.id.userItemImg);

				Glide.with(getApplicationContext()).load(singleRow.getString("imageUrl"))
						.thumbnail(0.5f)
						.crossFade()
						.placeholder(R.drawable.defaultuserimage)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into( userImage );

				ImageView accesSpinner = (ImageView) addViewerList.findViewById(R.id.userAccesSpinner);
				accesSpinner.setVisibility(View.INVISIBLE);
				final LinearLayout linearLayout_MInus=(LinearLayout) addViewerList.findViewById(R.id.linearlayminus);
				final ImageView removeLink=(ImageView) addViewerList.findViewById(R.id.addUserremoveLink);
				LinearLayout linearLayout_hours=(LinearLayout) addViewerList.findViewById(R.id.userhours);
				linearLayout_hours.setVisibility(View.GONE);
				removeLink.setVisibility(View.GONE);
				linearLayout_MInus.setVisibility(View.GONE);


				userNameTextView.setText(singleRow.getString("userName"));
				match=match+singleRow.getString("userName");
				// Comparator lists grow only on the first build, as in the other pickers.
				if(!afterUrlCall){
					comparatorList.add(singleRow.getString("userName"));
					comparatorListImage.add(singleRow.getString("imageUrl"));
				}
				containerlayout.addView(addViewerList);
				containerlayout.setTag(singleRow.getString("userName"));
				addViewerList.setTag(singleRow.getString("userName"));
				addViewerList.setId(i);
				addViewerList.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {

						String tag=v.getTag().toString();
						int id=v.getId();
						onItemClick(tag,id);

					}
					void onItemClick(String tag, int id) {
						taskName.setText(taskName.getText().toString() + tag);
						taskName.setSelection(taskName.getText().length());
						userlayout.setVisibility(View.GONE);
						viewerUserLayout.removeAllViews();
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Twitter friends follow when the friend list exists and the preference is on.
		if(TwitterActivity.friendArrayList!=null) {
			SharedPreferences sharedPreferences = getSharedPreferences("your_prefs", Activity.MODE_PRIVATE);
			Boolean needTwitter = Boolean.valueOf(sharedPreferences.getBoolean("needComments_SwitchCompat", false));
			if(needTwitter) {
				twitterHeader(containerlayout);
				for (int i = 0; i < TwitterActivity.friendArrayList.size(); i++) {
					userlayout.setVisibility(View.VISIBLE);
					LayoutInflater viewerListView = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View addViewerList = viewerListView.inflate(R.layout.task_user_item, null);

					TextView userNameTextView = (TextView) addViewerList.findViewById(R.id.userItemName);
					CustomImageView userImage = (CustomImageView) addViewerList.findViewById(R.id.userItemImg);

					if (TwitterActivity.friendArrayList1 != null && !TwitterActivity.friendArrayList1.equals(""))
					{

						Glide.with(getApplicationContext()).load(TwitterActivity.friendArrayList1.get(i))
								.thumbnail(0.5f)
								.crossFade()
								.placeholder(R.drawable.defaultuserimage)
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.into( userImage );
					}
					else
					{
						userImage.setBackgroundResource(R.drawable.defaultuserimage);
					}
					ImageView accesSpinner = (ImageView) addViewerList.findViewById(R.id.userAccesSpinner);
					accesSpinner.setVisibility(View.INVISIBLE);
					final LinearLayout linearLayout_MInus=(LinearLayout) addViewerList.findViewById(R.id.linearlayminus);
					final ImageView removeLink=(ImageView) addViewerList.findViewById(R.id.addUserremoveLink);
					LinearLayout linearLayout_hours=(LinearLayout) addViewerList.findViewById(R.id.userhours);
					linearLayout_hours.setVisibility(View.GONE);
					removeLink.setVisibility(View.GONE);
					linearLayout_MInus.setVisibility(View.GONE);


					userNameTextView.setText(TwitterActivity.friendArrayList.get(i));
					match = match + TwitterActivity.friendArrayList.get(i);
					if (!afterUrlCall) {
						comparatorList.add(TwitterActivity.friendArrayList.get(i));
						comparatorListImage.add(TwitterActivity.friendArrayList.get(i));
					}
					containerlayout.addView(addViewerList);
					containerlayout.setTag(TwitterActivity.friendArrayList.get(i));
					addViewerList.setTag(TwitterActivity.friendArrayList.get(i));
					addViewerList.setId(i);
					// The friend index is kept final for the post dialog's alias, image and name
					// lookups.
					final int finalI = i;
					addViewerList.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							String tag = v.getTag().toString();
							int id = v.getId();
							onItemClick(tag, id);

						}

						void onItemClick(String tag, int id) {
							taskName.setText(taskName.getText().toString() + tag);
							taskName.setSelection(taskName.getText().length());
							userlayout.setVisibility(View.GONE);
							viewerUserLayout.removeAllViews();

							// As in the member picker, tapping a friend replaces post's click
							// listener with the four-option dialog.
							post.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									final  List your_array_list = new ArrayList();
									your_array_list.add("Discard");
									your_array_list.add("Conversation Only");
									your_array_list.add("Twitter and Conversation");
									your_array_list.add("Cancel");
									appBean.dialogpopupfeed = new Dialog(CreateNewTask.this);
									appBean.dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
									appBean.dialogpopupfeed.getWindow().setBackgroundDrawable(
											new ColorDrawable(android.graphics.Color.TRANSPARENT));
									appBean.dialogpopupfeed.setContentView(R.layout.repo_multi_option);
									appBean.dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
									ListView listView = (ListView) appBean.dialogpopupfeed.getWindow().findViewById(R.id.listview);
									listView.setBackgroundResource(R.drawable.rounded_edges_login);
									MyAdapterCustom adapter = new MyAdapterCustom(CreateNewTask.this, (ArrayList<String>) your_array_list);
									listView.setAdapter(adapter);
									appBean.dialogpopupfeed.show();
									listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> parent,View v, int position, long id) {
											String curSelected = (String) your_array_list.get(position);
											if(curSelected.equals("Cancel"))
											{
												appBean.dialogpopupfeed.dismiss();
											}
											//////////////////////////////////////if discard
											if(curSelected.equals("Discard"))
											{
												appBean.dialogpopupfeed.dismiss();
												taskName.setText("");
											}
											/////////////////////// if conversation only
											if(curSelected.equals("Conversation Only"))
											{
												appBean.dialogpopupfeed.dismiss();
												// Here "Conversation Only" keeps the text in
												// msgToSend and closes the dialog; it does not start
												// Create.
												twitter=false;
												msgToSend = taskName.getText().toString();
											}
											//////////////////////////if both twitter and conversation
											if(curSelected.equals("Twitter and Conversation"))
											{
												appBean.dialogpopupfeed.dismiss();
												textpas = taskName.getText().toString();
												// Copies the chosen friend's details into the static
												// fields read by showdialogtwitter.
												twitter_aliasname = TwitterActivity.friendArrayList2.get(finalI);
												twitter_image = TwitterActivity.friendArrayList1.get(finalI);
												twitter_username = TwitterActivity.friendArrayList.get(finalI);

												if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
													twitter=true;
													if(twitter)
													{
														if(!taskName.getText().toString().equals("")&&taskName.getText().toString()!= null) {
															showdialogtwitter();
														}
														else
														{
															toastProvider.showToast(CreateNewTask.this, "Enter some text");

														}
													}
												}
												else
												{
													Snackbar snackbar = Snackbar
															.make(snackBarView, Html.fromHtml("<font color=\"#ffffff\">No Internet Connection</font>"), Snackbar.LENGTH_SHORT);
													snackbar.show();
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
		}
		else
		{
			SharedPreferences sharedPreferences = getSharedPreferences("your_prefs", Activity.MODE_PRIVATE);
			Boolean needTwitter=Boolean.valueOf(sharedPreferences.getBoolean("needComments_SwitchCompat", false));
			if(needTwitter) {
				// Without a friend list, the Twitter header is added only for an active session.
				TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
				if (session != null) {
					twitterHeader(containerlayout);
					userlayout.setVisibility(View.VISIBLE);
					LayoutInflater viewerListView = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View addViewerList = viewerListView.inflate(R.layout.task_user_item, null);
					LinearLayout timelayout = (LinearLayout) addViewerList.findViewById(R.id.timelayout);
					timelayout.setVisibility(View.GONE);
					CustomImageView userImage = (CustomImageView) addViewerList.findViewById(R.id.userItemImg);
					userImage.setVisibility(View.GONE);
					containerlayout.addView(addViewerList);
				}
			}
		}
		userlayout.addView(containerlayout);
		afterUrlCall=true;
	}
	private void viewerJson1(JSONArray viewerResponse) {

		// Same list as viewerJson, but every tap and the post options work on taskDesc instead of
		// taskName.
		userlayout=(RelativeLayout) findViewById(R.id.toadd);
		userlayout.setVisibility(View.VISIBLE);
		LinearLayout containerlayout=new LinearLayout(CreateNewTask.this);
		containerlayout.setOrientation(LinearLayout.VERTICAL);

		//Add the "Users" header
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View colabFriendHeading = li.inflate(R.layout.background_for_twitter, null);
		commentheader = (TextView) colabFriendHeading.findViewById(R.id.twitterhead);

		commentheader.setText("Users");

		containerlayout.addView(colabFriendHeading);
		for(int i=0;i<viewerResponse.length();i++) {
			try {
				JSONObject singleRow = viewerResponse.getJSONObject(i);
				LayoutInflater viewerListView = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View addViewerList = viewerListView.inflate(R.layout.task_user_item, null);

				TextView userNameTextView = (TextView) addViewerList.findViewById(R.id.userItemName);

				CustomImageView userImage = (CustomImageView) addViewerList.findViewById(R.id.userItemImg);

				Glide.with(getApplicationContext()).load(singleRow.getString("imageUrl"))
						.thumbnail(0.5f)
						.crossFade()
						.placeholder(R.drawable.defaultuserimage)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into( userImage );

				ImageView accesSpinner = (ImageView) addViewerList.findViewById(R.id.userAccesSpinner);
				accesSpinner.setVisibility(View.INVISIBLE);
				final LinearLayout linearLayout_MInus=(LinearLayout) addViewerList.findViewById(R.id.linearlayminus);
				final ImageView removeLink=(ImageView) addViewerList.findViewById(R.id.addUserremoveLink);
				LinearLayout linearLayout_hours=(LinearLayout) addViewerList.findViewById(R.id.userhours);
				linearLayout_hours.setVisibility(View.GONE);
				removeLink.setVisibility(View.GONE);
				linearLayout_MInus.setVisibility(View.GONE);


				userNameTextView.setText(singleRow.getString("userName"));
				match=match+singleRow.getString("userName");
				if(!afterUrlCall){
					comparatorList.add(singleRow.getString("userName"));
					comparatorListImage.add(singleRow.getString("imageUrl"));
				}
				containerlayout.addView(addViewerList);
				containerlayout.setTag(singleRow.getString("userName"));
				addViewerList.setTag(singleRow.getString("userName"));
				addViewerList.setId(i);
				addViewerList.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {

						String tag=v.getTag().toString();
						int id=v.getId();
						onItemClick(tag,id);

					}
					void onItemClick(String tag, int id) {
						// Appends the tapped name to taskDesc.
						taskDesc.setText(taskDesc.getText().toString() + tag);
						taskDesc.setSelection(taskDesc.getText().length());
						userlayout.setVisibility(View.GONE);
						viewerUserLayout.removeAllViews();
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(TwitterActivity.friendArrayList!=null) {
			SharedPreferences sharedPreferences = getSharedPreferences("your_prefs", Activity.MODE_PRIVATE);
			Boolean needTwitter = Boolean.valueOf(sharedPreferences.getBoolean("needComments_SwitchCompat", false));
			if(needTwitter) {
				twitterHeader(containerlayout);
				for (int i = 0; i < TwitterActivity.friendArrayList.size(); i++) {
					userlayout.setVisibility(View.VISIBLE);
					LayoutInflater viewerListView = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View addViewerList = viewerListView.inflate(R.layout.task_user_item, null);

					TextView userNameTextView = (TextView) addViewerList.findViewById(R.id.userItemName);
					CustomImageView userImage = (CustomImageView) addViewerList.findViewById(R.id.userItemImg);

					if (TwitterActivity.friendArrayList1 != null && !TwitterActivity.friendArrayList1.equals(""))
					{

						Glide.with(getApplicationContext()).load(TwitterActivity.friendArrayList1.get(i))
								.thumbnail(0.5f)
								.crossFade()
								.placeholder(R.drawable.defaultuserimage)
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.into( userImage );
					}
					else
					{
						userImage.setBackgroundResource(R.drawable.defaultuserimage);
					}
					ImageView accesSpinner = (ImageView) addViewerList.findViewById(R.id.userAccesSpinner);
					accesSpinner.setVisibility(View.INVISIBLE);
					final LinearLayout linearLayout_MInus=(LinearLayout) addViewerList.findViewById(R.id.linearlayminus);
					final ImageView removeLink=(ImageView) addViewerList.findViewById(R.id.addUserremoveLink);
					LinearLayout linearLayout_hours=(LinearLayout) addViewerList.findViewById(R.id.userhours);
					linearLayout_hours.setVisibility(View.GONE);
					removeLink.setVisibility(View.GONE);
					linearLayout_MInus.setVisibility(View.GONE);


					userNameTextView.setText(TwitterActivity.friendArrayList.get(i));
					match = match + TwitterActivity.friendArrayList.get(i);
					if (!afterUrlCall) {
						comparatorList.add(TwitterActivity.friendArrayList.get(i));
						comparatorListImage.add(TwitterActivity.friendArrayList.get(i));
					}
					containerlayout.addView(addViewerList);
					containerlayout.setTag(TwitterActivity.friendArrayList.get(i));
					addViewerList.setTag(TwitterActivity.friendArrayList.get(i));
					addViewerList.setId(i);
					final int finalI = i;
					addViewerList.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							String tag = v.getTag().toString();
							int id = v.getId();
							onItemClick(tag, id);

						}

						void onItemClick(String tag, int id) {
							// Twitter friend rows also append to taskDesc here.
							taskDesc.setText(taskDesc.getText().toString() + tag);
							taskDesc.setSelection(taskDesc.getText().length());
							userlayout.setVisibility(View.GONE);
							viewerUserLayout.removeAllViews();

							post.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									final  List your_array_list = new ArrayList();
									your_array_list.add("Discard");
									your_array_list.add("Conversation Only");
									your_array_list.add("Twitter and Conversation");
									your_array_list.add("Cancel");
									appBean.dialogpopupfeed = new Dialog(CreateNewTask.this);
									appBean.dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
									appBean.dialogpopupfeed.getWindow().setBackgroundDrawable(
											new ColorDrawable(android.graphics.Color.TRANSPARENT));
									appBean.dialogpopupfeed.setContentView(R.layout.repo_multi_option);
									appBean.dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
									ListView listView = (ListView) appBean.dialogpopupfeed.getWindow().findViewById(R.id.listview);
									listView.setBackgroundResource(R.drawable.rounded_edges_login);
									MyAdapterCustom adapter = new MyAdapterCustom(CreateNewTask.this, (ArrayList<String>) your_array_list);
									listView.setAdapter(adapter);
									appBean.dialogpopupfeed.show();
									listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> parent,View v, int position, long id) {
											String curSelected = (String) your_array_list.get(position);
											if(curSelected.equals("Cancel"))
											{
												appBean.dialogpopupfeed.dismiss();
											}
											//////////////////////////////////////if discard
											if(curSelected.equals("Discard"))
											{
												appBean.dialogpopupfeed.dismiss();
												// Discard clears taskDesc.
												taskDesc.setText("");
											}
											/////////////////////// if conversation only
											if(curSelected.equals("Conversation Only"))
											{
												appBean.dialogpopupfeed.dismiss();
												twitter=false;
												// Keeps the description text in msgToSend without
												// starting Create.
												msgToSend = taskDesc.getText().toString();
											}
											//////////////////////////if both twitter and conversation
											if(curSelected.equals("Twitter and Conversation"))
											{
												appBean.dialogpopupfeed.dismiss();
												// The compose dialog is preloaded with the
												// description text.
												textpas = taskDesc.getText().toString();
												twitter_aliasname = TwitterActivity.friendArrayList2.get(finalI);
												twitter_image = TwitterActivity.friendArrayList1.get(finalI);
												twitter_username = TwitterActivity.friendArrayList.get(finalI);

												if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
													twitter=true;
													if(twitter)
													{
														if(!taskDesc.getText().toString().equals("")&&taskDesc.getText().toString()!= null) {
															showdialogtwitter();
														}
														else
														{
															toastProvider.showToast(CreateNewTask.this, "Enter some text");

														}
													}
												}
												else
												{
													Snackbar snackbar = Snackbar
															.make(snackBarView, Html.fromHtml("<font color=\"#ffffff\">No Internet Connection</font>"), Snackbar.LENGTH_SHORT);
													snackbar.show();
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
		}
		else
		{
			SharedPreferences sharedPreferences = getSharedPreferences("your_prefs", Activity.MODE_PRIVATE);
			Boolean needTwitter=Boolean.valueOf(sharedPreferences.getBoolean("needComments_SwitchCompat", false));
			if(needTwitter) {
				TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
				if (session != null) {
					twitterHeader(containerlayout);
					userlayout.setVisibility(View.VISIBLE);
					LayoutInflater viewerListView = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View addViewerList = viewerListView.inflate(R.layout.task_user_item, null);
					LinearLayout timelayout = (LinearLayout) addViewerList.findViewById(R.id.timelayout);
					timelayout.setVisibility(View.GONE);
					CustomImageView userImage = (CustomImageView) addViewerList.findViewById(R.id.userItemImg);
					userImage.setVisibility(View.GONE);
					containerlayout.addView(addViewerList);
				}
			}
		}
		userlayout.addView(containerlayout);
		afterUrlCall=true;
	}

    // Shows the users matching a mention in the description; a click completes the mention
    private void viewer1(JSONArray contacts) {
        // Suggestions replace the previous content of toaddviewer each time.
        viewerUserLayout = (RelativeLayout) findViewById(R.id.toaddviewer);
        viewerUserLayout.setVisibility(View.VISIBLE);
        viewerUserLayout.removeAllViews();
        LinearLayout tempLay = new LinearLayout(CreateNewTask.this);
        tempLay.setOrientation(LinearLayout.VERTICAL);
        tempLay.removeAllViews();
        for (int i = 0; i < contacts.length(); i++) {

            try {

                JSONObject c = contacts.getJSONObject(i);

                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View inflatedLayout = inflater.inflate(R.layout.task_user_item, null);

                final TextView userItemName = (TextView) inflatedLayout.findViewById(R.id.userItemName);
                CustomImageView userItemImg = (CustomImageView) inflatedLayout.findViewById(R.id.userItemImg);

                // load string image to circular image
                Glide.with(getApplicationContext())
                        .load(c.getString("userImg"))
                        .thumbnail(0.5f)
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(userItemImg);

                ImageView userAccesSpinner = (ImageView) inflatedLayout.findViewById(R.id.userAccesSpinner);
                userAccesSpinner.setVisibility(View.INVISIBLE);

                LinearLayout linearlayminus = (LinearLayout) inflatedLayout.findViewById(R.id.linearlayminus);
                ImageView addUserremoveLink = (ImageView) inflatedLayout.findViewById(R.id.addUserremoveLink);
                LinearLayout hour = (LinearLayout) inflatedLayout.findViewById(R.id.userhours);
                hour.setVisibility(View.GONE);
                addUserremoveLink.setVisibility(View.GONE);
                linearlayminus.setVisibility(View.GONE);
                userItemName.setText(c.getString("name"));
                match = match + c.getString("name");


                tempLay.addView(inflatedLayout);
                tempLay.setTag(c.getString("name"));

                inflatedLayout.setTag(c.getString("name"));
                inflatedLayout.setId(i);
                inflatedLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onItemClick(v.getTag().toString(), v.getId());
                    }

                    void onItemClick(String pos, int id) {
                        // Same "@" completion as viewer, on taskDesc: "see @ma" with "Maria" gives
                        // "see @Maria". taskDesc must contain "@" when a row is tapped.
                        taskDesc.setText(taskDesc.getText().toString().substring(0, taskDesc.getText().toString().lastIndexOf("@")) + "@" + pos);
                        taskDesc.setSelection(taskDesc.getText().length());
                        viewerUserLayout.setVisibility(View.GONE);
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        viewerUserLayout.addView(tempLay);
    }

    // Builds the list of project members and, when enabled, Twitter friends to pick from
    private void viewer1(JSONArray item, JSONArray postArray, JSONArray reply) {

        // Member rows from the three arrays append to taskDesc, while Twitter friend rows append
        // to taskName but their post dialog reads taskDesc.
        userlayout = (RelativeLayout) findViewById(R.id.toadd);
        userlayout.setVisibility(View.VISIBLE);
        LinearLayout templayout = new LinearLayout(CreateNewTask.this);
        templayout.setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedLayou = inflater1.inflate(R.layout.background_for_twitter, null);
        commentheader = (TextView) inflatedLayou.findViewById(R.id.twitterhead);
        commentheader.setText("Project Members");

        templayout.addView(inflatedLayou);

        for (int i = 0; i < item.length(); i++) {

            try {

                JSONObject c = item.getJSONObject(i);

                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View inflatedLayout = inflater.inflate(R.layout.task_user_item, null);
                final TextView userItemName = (TextView) inflatedLayout.findViewById(R.id.userItemName);
                CustomImageView userItemImg = (CustomImageView) inflatedLayout.findViewById(R.id.userItemImg);

                // load string image to circular image
                Glide.with(getApplicationContext())
                        .load(c.getString("userImg"))
                        .thumbnail(0.5f)
                        .crossFade()
                        .placeholder(R.drawable.defaultuserimage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(userItemImg);

                ImageView userAccesSpinner = (ImageView) inflatedLayout.findViewById(R.id.userAccesSpinner);
                userAccesSpinner.setVisibility(View.INVISIBLE);

                LinearLayout linearlayminus = (LinearLayout) inflatedLayout.findViewById(R.id.linearlayminus);
                ImageView addUserremoveLink = (ImageView) inflatedLayout.findViewById(R.id.addUserremoveLink);
                LinearLayout hour = (LinearLayout) inflatedLayout.findViewById(R.id.userhours);
                hour.setVisibility(View.GONE);
                addUserremoveLink.setVisibility(View.GONE);
                linearlayminus.setVisibility(View.GONE);
                userItemName.setText(c.getString("name"));
                match = match + c.getString("name");

                // Comparator lists grow only on the first build.
                if (!afterUrlCall) {
                    comparatorList.add(c.getString("name"));
                    comparatorListImage.add(c.getString("userImg"));
                }

                templayout.addView(inflatedLayout);
                templayout.setTag(c.getString("name"));

                inflatedLayout.setTag(c.getString("name"));
                inflatedLayout.setId(i);
                inflatedLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onItemClick(v.getTag().toString(), v.getId());
                    }

                    void onItemClick(String pos, int id) {
                        // Appends the tapped name to taskDesc and hides the list.
                        taskDesc.setText(taskDesc.getText().toString() + pos);
                        taskDesc.setSelection(taskDesc.getText().length());
                        userlayout.setVisibility(View.GONE);
                        viewerUserLayout.removeAllViews();
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Second array, built the same way as the first.
        for (int i = 0; i < postArray.length(); i++) {

            try {

                JSONObject c = postArray.getJSONObject(i);

                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View inflatedLayout = inflater.inflate(R.layout.task_user_item, null);
                final TextView userItemName = (TextView) inflatedLayout.findViewById(R.id.userItemName);
                CustomImageView userItemImg = (CustomImageView) inflatedLayout.findViewById(R.id.userItemImg);

                // load string image to circular image
                Glide.with(getApplicationContext())
                        .load(c.getString("userImg"))
                        .thumbnail(0.5f)
                        .crossFade()
                        .placeholder(R.drawable.defaultuserimage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(userItemImg);

                ImageView userAccesSpinner = (ImageView) inflatedLayout.findViewById(R.id.userAccesSpinner);
                userAccesSpinner.setVisibility(View.INVISIBLE);

                LinearLayout linearlayminus = (LinearLayout) inflatedLayout.findViewById(R.id.linearlayminus);
                ImageView addUserremoveLink = (ImageView) inflatedLayout.findViewById(R.id.addUserremoveLink);
                LinearLayout hour = (LinearLayout) inflatedLayout.findViewById(R.id.userhours);
                hour.setVisibility(View.GONE);
                addUserremoveLink.setVisibility(View.GONE);
                linearlayminus.setVisibility(View.GONE);
                userItemName.setText(c.getString("name"));
                match = match + c.getString("name");

                if (!afterUrlCall) {
                    comparatorList.add(c.getString("name"));
                    comparatorListImage.add(c.getString("userImg"));
                }

                templayout.addView(inflatedLayout);
                templayout.setTag(c.getString("name"));

                inflatedLayout.setTag(c.getString("name"));
                inflatedLayout.setId(i);
                inflatedLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onItemClick(v.getTag().toString(), v.getId());
                    }

                    void onItemClick(String pos, int id) {
                        taskDesc.setText(taskDesc.getText().toString() + pos);
                        taskDesc.setSelection(taskDesc.getText().length());
                        userlayout.setVisibility(View.GONE);
                        viewerUserLayout.removeAllViews();
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Third array; the name is set after the comparator step, with the same result.
        for (int i = 0; i < reply.length(); i++) {

            try {

                JSONObject c = reply.getJSONObject(i);

                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View inflatedLayout = inflater.inflate(R.layout.task_user_item, null);
                final TextView userItemName = (TextView) inflatedLayout.findViewById(R.id.userItemName);
                CustomImageView userItemImg = (CustomImageView) inflatedLayout.findViewById(R.id.userItemImg);

                // load string image to circular image
                Glide.with(getApplicationContext())
                        .load(c.getString("userImg"))
                        .thumbnail(0.5f)
                        .crossFade()
                        .placeholder(R.drawable.defaultuserimage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(userItemImg);

                ImageView userAccesSpinner = (ImageView) inflatedLayout.findViewById(R.id.userAccesSpinner);
                userAccesSpinner.setVisibility(View.INVISIBLE);

                LinearLayout linearlayminus = (LinearLayout) inflatedLayout.findViewById(R.id.linearlayminus);
                ImageView addUserremoveLink = (ImageView) inflatedLayout.findViewById(R.id.addUserremoveLink);
                LinearLayout hour = (LinearLayout) inflatedLayout.findViewById(R.id.userhours);
                hour.setVisibility(View.GONE);
                addUserremoveLink.setVisibility(View.GONE);
                linearlayminus.setVisibility(View.GONE);


                templayout.addView(inflatedLayout);
                templayout.setTag(c.getString("name"));

                if (!afterUrlCall) {
                    comparatorList.add(c.getString("name"));
                    comparatorListImage.add(c.getString("userImg"));
                }
                userItemName.setText(c.getString("name"));

                inflatedLayout.setTag(c.getString("name"));
                inflatedLayout.setId(i);
                inflatedLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onItemClick(v.getTag().toString(), v.getId());
                    }

                    void onItemClick(String pos, int id) {
                        taskDesc.setText(taskDesc.getText().toString() + pos);
                        taskDesc.setSelection(taskDesc.getText().length());
                        userlayout.setVisibility(View.GONE);
                        viewerUserLayout.removeAllViews();
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Twitter friends are listed only with a loaded friend list and the preference switched
        // on.
        if (TwitterActivity.friendArrayList != null) {
            SharedPreferences prefs = getSharedPreferences("your_prefs", Activity.MODE_PRIVATE);
            if (prefs.getBoolean("needComments_SwitchCompat", false)) {

                twitterHeader(templayout);

                for (int i = 0; i < TwitterActivity.friendArrayList.size(); i++) {

                    userlayout.setVisibility(View.VISIBLE);

                    LayoutInflater inflater3 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View inflatedLayou4 = inflater3.inflate(R.layout.task_user_item, null);

                    final TextView textcomponent4 = (TextView) inflatedLayou4.findViewById(R.id.userItemName);
                    CustomImageView userImg = (CustomImageView) inflatedLayou4.findViewById(R.id.userItemImg);

                    if (TwitterActivity.friendArrayList1 != null && !TwitterActivity.friendArrayList1.equals(""))
                    // load string image to circular image
                    {
                        Glide.with(getApplicationContext())
                                .load(TwitterActivity.friendArrayList1.get(i))
                                .thumbnail(0.5f)
                                .crossFade()
                                .placeholder(R.drawable.defaultuserimage)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(userImg);
                    }
                    else
                        userImg.setBackgroundResource((R.drawable.defaultuserimage));


                    ImageView userAccesSpinner = (ImageView) inflatedLayou4.findViewById(R.id.userAccesSpinner);
                    userAccesSpinner.setVisibility(View.INVISIBLE);

                    LinearLayout linearlayminus = (LinearLayout) inflatedLayou4.findViewById(R.id.linearlayminus);
                    ImageView addUserremoveLink = (ImageView) inflatedLayou4.findViewById(R.id.addUserremoveLink);
                    LinearLayout hour = (LinearLayout) inflatedLayou4.findViewById(R.id.userhours);

                    hour.setVisibility(View.GONE);
                    addUserremoveLink.setVisibility(View.GONE);
                    linearlayminus.setVisibility(View.GONE);

                    textcomponent4.setText(TwitterActivity.friendArrayList.get(i));
                    match = match + TwitterActivity.friendArrayList.get(i);

                    if (!afterUrlCall) {
                        comparatorList.add(TwitterActivity.friendArrayList.get(i));
                        comparatorListImage.add(TwitterActivity.friendArrayList.get(i));
                    }

                    templayout.addView(inflatedLayou4);
                    templayout.setTag(TwitterActivity.friendArrayList.get(i));


                    inflatedLayou4.setTag(TwitterActivity.friendArrayList.get(i));
                    inflatedLayou4.setId(i);
                    // Keeps the friend index for the alias, image and name lookups in the dialog.
                    final int finalI = i;
                    inflatedLayou4.setOnClickListener((new View.OnClickListener() {


                        @Override
                        public void onClick(View v) {

                            onItemClick(v.getTag().toString(), v.getId());
                        }

                        void onItemClick(String pos, int id) {
                            // Friend rows in this list append to taskName, not taskDesc.
                            taskName.setText(taskName.getText().toString() + pos);
                            taskName.setSelection(taskName.getText().length());
                            userlayout.setVisibility(View.GONE);
                            viewerUserLayout.removeAllViews();

                            // Posting now asks where the message should go
                            post.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final List<String> your_array_list = new ArrayList<String>();
                                    your_array_list.add("Discard");
                                    your_array_list.add("Conversation Only");
                                    your_array_list.add("Twitter and Conversation");
                                    your_array_list.add("Cancel");
                                    appBean.dialogpopupfeed = new Dialog(CreateNewTask.this);
                                    appBean.dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    appBean.dialogpopupfeed.getWindow().setBackgroundDrawable(new ColorDrawable(
                                            android.graphics.Color.TRANSPARENT));
                                    appBean.dialogpopupfeed.setContentView(R.layout.repo_multi_option);
                                    appBean.dialogpopupfeed.getWindow().getAttributes().windowAnimations =
                                            R.style.DialogAnimation;
                                    ListView list = (ListView) appBean.dialogpopupfeed.getWindow()
                                            .findViewById(R.id.listview);
                                    list.setBackgroundResource(R.drawable.rounded_edges_login);
                                    list.setAdapter(new MyAdapterCustom(CreateNewTask.this,
                                            (ArrayList<String>) your_array_list));
                                    appBean.dialogpopupfeed.show();
                                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view,
                                                                int position, long rowId) {

                                            String selectedFromList = (your_array_list.get(position));
                                            if (selectedFromList.equals("Cancel")) {
                                                appBean.dialogpopupfeed.dismiss();
                                            }
                                            if (selectedFromList.equals("Discard")) {
                                                appBean.dialogpopupfeed.dismiss();
                                                // Discard clears taskDesc rather than taskName.
                                                taskDesc.setText("");

                                            }
                                            if (selectedFromList.equals("Conversation Only")) {
                                                appBean.dialogpopupfeed.dismiss();
                                                twitter = false;
                                                msgToSend = taskDesc.getText().toString();
                                                // Conversation Only saves the description text
                                                // through Create.
                                                Create();

                                            }

                                            if (selectedFromList.equals("Twitter and Conversation")) {
                                                appBean.dialogpopupfeed.dismiss();
                                                textpas = taskDesc.getText().toString();
                                                // The friend's details are copied for the compose
                                                // dialog before the connection check.
                                                twitter_aliasname = TwitterActivity.friendArrayList2.get(finalI);
                                                twitter_image = TwitterActivity.friendArrayList1.get(finalI);
                                                twitter_username = TwitterActivity.friendArrayList.get(finalI);

                                                // check for Internet status
                                                if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {

                                                    twitter = true;

                                                    if (twitter)
                                                        if (!taskDesc.getText().toString().equals("")
                                                                && taskDesc.getText().toString() != null) {
                                                            showdialogtwitter();
                                                        } else {
                                                            toastProvider.showToast(CreateNewTask.this,
                                                                    "Enter some text");
                                                        }
                                                } else {
                                                    Snackbar snackbar = Snackbar.make(snackBarView,
                                                            Html.fromHtml("<font color=\"#ffffff\">No Internet " +
                                                                    "Connection</font>"), Snackbar.LENGTH_SHORT);
                                                    snackbar.show();

                                                }
                                            }
                                        }

                                    });
                                    userlayout.setVisibility(View.GONE);
                                    viewerUserLayout.removeAllViews();
                                }
                            });
                        }
                    }));

                }

            }
        } else {
            SharedPreferences prefs = getSharedPreferences("your_prefs", Activity.MODE_PRIVATE);
            if (prefs.getBoolean("needComments_SwitchCompat", false)) {
                // Without a friend list, only an active Twitter session makes a header and row
                // appear.
                if (TwitterCore.getInstance().getSessionManager().getActiveSession() != null) {
                    twitterHeader(templayout);
                    userlayout.setVisibility(View.VISIBLE);

                    LayoutInflater inflater3 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View inflatedLayou4 = inflater3.inflate(R.layout.task_user_item, null);
                    LinearLayout templay = (LinearLayout) inflatedLayou4.findViewById(R.id.timelayout);
                    templay.setVisibility(View.GONE);
                    CustomImageView userImg = (CustomImageView) inflatedLayou4.findViewById(R.id.userItemImg);
                    userImg.setVisibility(View.GONE);
                }
            }
        }
        userlayout.addView(templayout);
        // Later builds skip adding names to the comparator lists.
        afterUrlCall = true;


    }

    private void twitterHeader(LinearLayout templayout) {
        // Inflates the header layout and adds it without changing its text, so it keeps the text
        // from the layout file.
        LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedLayou3 = inflater2.inflate(R.layout.background_for_twitter, null);

        templayout.addView(inflatedLayou3);
    }

    private void showdialogtwitter() {
        // Builds the tweet compose dialog each time and stores it in the shared dialog field; its
        // views are kept in static fields for composetweets and the text watcher.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.twitter_custom_compose);
        edittext = dialog.findViewById(R.id.twitteredittext);
        character_count = dialog.findViewById(R.id.character_count);
        uname = dialog.findViewById(R.id.uname);
        alias = dialog.findViewById(R.id.alias);
        ImageView image = dialog.findViewById(R.id.imageView6);
        // Shows the chosen friend's image, or the default image when none was copied.
        if (twitter_image != null && !twitter_image.equals("")) {
            Glide.with(this).load(twitter_image).thumbnail(0.5f).crossFade().placeholder(R.drawable.defaultuserimage).diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
        } else {
            image.setImageResource(R.drawable.defaultuserimage);
        }
        // Alias and user name are shown only when non-empty.
        if (twitter_aliasname != null && !twitter_aliasname.equals("")) {
            alias.setText(twitter_aliasname);
        }

        if (twitter_username != null && !twitter_username.equals("")) {
            uname.setText(twitter_username);
        }
        ImageView imageClose = dialog.findViewById(R.id.button2);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The tweet button is stored so both the initial check and the text watcher can enable or
        // disable it.
        dialogButton = dialog.findViewById(R.id.tweet_button);
        // Tweet button creates the task, posts the tweet and closes the dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order: the text is copied first, Create saves the conversation item,
                // composetweets posts the same text, then the dialog closes.
                Twitter_Compose.msgToSend1 = edittext.getText().toString();
                hideKeyboard();
                twitterAndConversation = true;
                msgToSend = Twitter_Compose.msgToSend1;
                Create();
                composetweets();
                dialog.dismiss();
            }
        });

        // Preloads the text and applies the 140-character rule once before any typing: 141
        // characters turn the count red and disable the button.
        edittext.setText(textpas);
        length = edittext.length();
        String count = String.valueOf(length);
        if (length <= 140) {
            character_count.setText(count);
            character_count.setTextColor(Color.parseColor("#808080"));
            dialogButton.setEnabled(true);
            dialogButton.setBackgroundColor(dialogButton.getContext().getResources().getColor(R.color.image_border_start));
        } else {
            character_count.setText(count);
            character_count.setTextColor(Color.parseColor("#ffe81c4f"));
            dialogButton.setEnabled(false);
            dialogButton.setBackgroundColor(dialogButton.getContext().getResources().getColor(R.color.tw__light_gray));
        }

        // Re-applies the same length rule on every change, so the button turns back on once the
        // text is cut to 140.
        edittext.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                length = edittext.length();
                String count1 = String.valueOf(length);
                if (length <= 140) {
                    character_count.setText(count1);
                    character_count.setTextColor(Color.parseColor("#808080"));
                    dialogButton.setEnabled(true);
                    dialogButton.setBackgroundColor(dialogButton.getContext().getResources().getColor(R.color.image_border_start));
                } else {
                    character_count.setText(count1);
                    character_count.setTextColor(Color.parseColor("#ffe81c4f"));
                    dialogButton.setEnabled(false);
                    dialogButton.setBackgroundColor(dialogButton.getContext().getResources().getColor(R.color.tw__light_gray));
                }
            }
        });
        dialog.show();
    }

    private void composetweets() {
        // Posts the compose dialog's text through the Twitter StatusesService using the active
        // session and the fixed extra arguments shown.
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        TwitterApiClient twitterApiClient = TwitterCore.getInstance().getApiClient(session);
        StatusesService statusesService = twitterApiClient.getStatusesService();
        statusesService.update(edittext.getText().toString(), (long) 111, true, 37.782112059895600000, -122.400612831116000000, "", true, true, "").enqueue(new Callback<Tweet>() {
            @Override
            public void success(Result<Tweet> result) {
                // Success shows a short toast; failure shows the error message in an alert.
                Toast.makeText(CreateNewTask.this, "Tweet succes", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void failure(TwitterException e) {
                new AlertDialog.Builder(CreateNewTask.this).setTitle("ERROR").setMessage(e.getLocalizedMessage()).setNeutralButton("OK", null).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        CustomApplication.getInstance().setConnectivityListener(this);
        // From MyTasks the project is shown as a title instead of the spinner, and a project
        // chosen on Recent_Projects_Search replaces selectedProjId here.
        if (appBean.classfrom.equals("MyTasks")) {
            projecttitle.setVisibility(View.VISIBLE);
            projSpinner.setVisibility(View.GONE);
            if (Recent_Projects_Search.selectedProjTitle.equals("")) {
                projecttitle.setText("-Select project-");
            } else {
                selectedProjId = Recent_Projects_Search.selectedProjectID;
                projecttitle.setText(Recent_Projects_Search.selectedProjTitle);
            }
        } else {
            projecttitle.setVisibility(View.GONE);
            projSpinner.setVisibility(View.VISIBLE);
        }
    }

    private void checkConnection() {
        // Reads the current connection state and lets ConnectionDetector show or hide its dialog.
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    /**
     * Called on each connectivity change; shows or hides the same connection dialog.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, CreateNewTask.this);
    }


    public void EditTeamTask() {
        try {
            // Starts with no queued attachments, so only items added while editing are uploaded
            // after Update.
            appBean.uploadedDocumentArry = new JSONArray();
            final JSONObject json_task = taskDetailArry.getJSONObject(0);

            taskName    = (EditText) findViewById(R.id.taskName);
            taskDesc    = (EditText) findViewById(R.id.taskDesc);


            StartDateTv = (TextView) findViewById(R.id.StartDateTv);
            endDateTv   = (TextView) findViewById(R.id.endDateTv);

            StartTimeTv = (TextView) findViewById(R.id.StarttimeTv);
            EndTimeTv = (TextView) findViewById(R.id.endtimeTv);


            reminderSpinner = (Spinner) findViewById(R.id.reminderSpinner);
            typeSpinner = (Spinner) findViewById(R.id.typeSpinner);
            prioritySpinner = (Spinner) findViewById(R.id.prioritySpinner);
            locationtv = (EditText) findViewById(R.id.locationtv);

            projmainLayout = (LinearLayout) findViewById(R.id.projmainLayout);
            prioritylayout = (LinearLayout) findViewById(R.id.prioritylayout);


            sprintgrouplayout = (LinearLayout) findViewById(R.id.sprintgrouplayout);
            sprintlayout = (LinearLayout) findViewById(R.id.sprintlayout);
            sprintGroup = (Spinner) findViewById(R.id.sprintGroup);
            sprintSpinner = (Spinner) findViewById(R.id.sprintSpinner);

            projSpinnerline = (LinearLayout) findViewById(R.id.projSpinnerline);
            prioritySpinnerline = (LinearLayout) findViewById(R.id.prioritySpinnerline);

            eventlocation = (RelativeLayout) findViewById(R.id.eventlocation);
            locationline = (LinearLayout) findViewById(R.id.locationline);


            sprintline    = (LinearLayout) findViewById(R.id.sprintline);
            sprintgroupline   = (LinearLayout) findViewById(R.id.sprintgroupline);

            estHrs        = (EditText) findViewById(R.id.estHrs);
            estmintxt        = (EditText) findViewById(R.id.estmintxt);
              deletetask        = (ImageView) findViewById(R.id.deletetask);
            deletetask.setVisibility(View.VISIBLE);
            actmintxt     = (EditText) findViewById(R.id.actmintxt);
            actHrsEdtTxt       = (EditText) findViewById(R.id.actHrsEdtTxt);

            // Cleared here; the Update handler and saveUpdateTask.onPreExecute fill it again
            // before posting.
            selectedProjId = "";

            TextView createtv = (TextView) findViewById(R.id.newtask);
            if(appBean.task_present_status.equals("Edit")){
                createtv.setText("Edit Task");
            }else if(appBean.task_present_status.equals("create"))
            {
                createtv.setText("New Task");
            }
            else {
                createtv.setText("New Task");
            }


            Calendar c = Calendar.getInstance();

            SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");

            SimpleDateFormat df1 = new SimpleDateFormat("hh:mm:ss a");

            Date date = new Date();


            // Defaults to now: "hh:mm:ss a" gives text such as "02:30:15 PM"; the first five
            // characters "02:30" plus "PM" become "02:30 PM". The task's own values overwrite
            // these below.
            String formateedate = df1.format(date);
            String[] date_part = formateedate.split(" ");

                sdate   =  df.format(c.getTime());
                edate   =  df.format(c.getTime());
                stime   =  formateedate.substring(0,5);
                etime   =  formateedate.substring(0,5);
            StartDateTv.setText(sdate);
            endDateTv.setText(edate);
            StartTimeTv.setText(formateedate.substring(0,5)+" "+date_part[1]);
            EndTimeTv.setText(formateedate.substring(0,5)+" "+date_part[1]);


            // The title is read from taskfullname as HTML.
            taskName.setText(Html.fromHtml(json_task.getString("taskfullname")));


            // The dependency button is shown only when coming from MyTasks; some item kinds hide
            // it again below.
            if(appBean.classfrom.equals("MyTasks")) {
                depedency.setVisibility(View.VISIBLE);

            }else {
                depedency.setVisibility(View.GONE);
            }


            // Each item kind shows its own rows: Tasks and Idea hide the sprint and location rows,
            // Document also shows the project block, Sprint shows the sprint rows and hides
            // priority and project, and Event shows the location rows.
            if (createType.equals("Tasks")|| createType.equals("Idea")) {
                taskName.setText(Html.fromHtml(HTTPService.EscapeHtmlSpecialCharsJSON(json_task.getString("taskfullname"))));

                selectedProjId = appBean.feedProjectId;
                sprintgrouplayout.setVisibility(View.GONE);
                sprintlayout.setVisibility(View.GONE);

                sprintline.setVisibility(View.GONE);
                sprintgroupline.setVisibility(View.GONE);

                eventlocation.setVisibility(View.GONE);
                locationline.setVisibility(View.GONE);

                if(createType.equals("Idea"))
                {
                    depedency.setVisibility(View.GONE);
                }

            } else if (createType.equals("Document")) {

                LinearLayout projLayout = (LinearLayout) findViewById(R.id.projLayout);
                projLayout.setVisibility(View.VISIBLE);

                taskName.setText(Html.fromHtml(HTTPService.EscapeHtmlSpecialCharsJSON(json_task.getString("taskfullname"))));

                sprintline.setVisibility(View.GONE);
                sprintgroupline.setVisibility(View.GONE);
                sprintgrouplayout.setVisibility(View.GONE);
                sprintlayout.setVisibility(View.GONE);

                eventlocation.setVisibility(View.GONE);
                locationline.setVisibility(View.GONE);

            } else if (createType.equals("Sprint")) {
                taskName.setText(Html.fromHtml(HTTPService.EscapeHtmlSpecialCharsJSON(json_task.getString("taskfullname"))));

                prioritylayout.setVisibility(View.GONE);
                projmainLayout.setVisibility(View.GONE);
                prioritySpinnerline.setVisibility(View.GONE);
                projSpinnerline.setVisibility(View.GONE);

                sprintgrouplayout.setVisibility(View.VISIBLE);
                sprintlayout.setVisibility(View.VISIBLE);

                eventlocation.setVisibility(View.GONE);
                locationline.setVisibility(View.GONE);

            }else if (createType.equals("Event")) {
                createtv.setText("New Event");
                taskName.setText(Html.fromHtml(HTTPService.EscapeHtmlSpecialCharsJSON(json_task.getString("taskfullname"))));

                prioritylayout.setVisibility(View.VISIBLE);
                projmainLayout.setVisibility(View.VISIBLE);
                prioritySpinnerline.setVisibility(View.VISIBLE);
                projSpinnerline.setVisibility(View.VISIBLE);

                sprintgrouplayout.setVisibility(View.GONE);
                sprintlayout.setVisibility(View.GONE);

                sprintline.setVisibility(View.GONE);
                sprintgroupline.setVisibility(View.GONE);

                eventlocation.setVisibility(View.VISIBLE);
                locationline.setVisibility(View.VISIBLE);

                depedency.setVisibility(View.GONE);

            } else if (createType.equals("WorkspaceDocument")){

                taskName.setText(Html.fromHtml(HTTPService.EscapeHtmlSpecialCharsJSON(json_task.getString("taskfullname"))));

                prioritylayout.setVisibility(View.VISIBLE);
                projmainLayout.setVisibility(View.VISIBLE);
                prioritySpinnerline.setVisibility(View.VISIBLE);
                projSpinnerline.setVisibility(View.VISIBLE);

                sprintgrouplayout.setVisibility(View.GONE);
                sprintlayout.setVisibility(View.GONE);

                sprintline.setVisibility(View.GONE);
                sprintgroupline.setVisibility(View.GONE);

                eventlocation.setVisibility(View.GONE);
                locationline.setVisibility(View.GONE);


            }else {
                taskName.setText(Html.fromHtml(HTTPService.EscapeHtmlSpecialCharsJSON(json_task.getString("taskfullname"))));
                prioritylayout.setVisibility(View.VISIBLE);
                projmainLayout.setVisibility(View.VISIBLE);
                prioritySpinnerline.setVisibility(View.VISIBLE);
                projSpinnerline.setVisibility(View.VISIBLE);

                sprintgrouplayout.setVisibility(View.GONE);
                sprintline.setVisibility(View.GONE);
                sprintlayout.setVisibility(View.GONE);
                sprintgroupline.setVisibility(View.GONE);

                eventlocation.setVisibility(View.GONE);
                locationline.setVisibility(View.GONE);

            }

            // Fills the form from the loaded task; the date and time strings are kept as the
            // server sent them.
            taskDesc.setText(json_task.getString("taskDescription"));

            StartDateTv.setText(json_task.getString("start"));
            endDateTv.setText(json_task.getString("end"));

            StartTimeTv.setText(json_task.getString("startTime"));
            EndTimeTv.setText(json_task.getString("compTime"));

            estHrs.setText(json_task.getString("estimatedHour"));
            estmintxt.setText(json_task.getString("estimatedMinute"));

            actmintxt.setText(json_task.getString("actualMinute"));
            actHrsEdtTxt.setText(json_task.getString("actualHour"));

            locationtv.setText(json_task.getString("eventPlace"));
            sprintTV.setText(json_task.getString("sprintName"));
            sprintgroupTv.setText(json_task.getString("sprintGroupName"));

            // The project spinner gets one entry, the task's own project name.
            featuredProjNames = new String[1];
            System.out.println("json_task.getString"+json_task.getString("projectId"));
            featuredProjNames[0] = json_task.getString("projName") ;
            // Stores the loaded dates and times so validation and the save read the task's values
            // until a picker changes them.
            sdate = json_task.getString("start");
            edate = json_task.getString("end");
            stime = json_task.getString("startTime");
            etime = json_task.getString("compTime");

            // Keeps the original start date for the date check in Update.
            sDateApi = sdate;

            assignTsktable = (LinearLayout) findViewById(R.id.usersLayout);
            assignTsktable.removeAllViews();


            if (createType.equals("Sprint")) {
                // Sprint ids are needed by both saveUpdateTask and deleteTask.
                storyId = json_task.getString("sprintId");
                sprintGrpId =json_task.getString("sprintGrpId");
            }

            // An empty priority, reminder or reminder type becomes "No Priority".
            priorityValue = json_task.getString("priorityName");
            if(priorityValue.equals("")||priorityValue.equals(null)){
                priorityValue = "No Priority";
            }
            reminder = json_task.getString("task_remainder");
            if(reminder.equals("")||reminder.equals(null)){
                reminder = "No Priority";
            }
            reminderType = json_task.getString("task_remainder_type");
            if(reminderType.equals("")||reminderType.equals(null)){
                reminderType = "No Priority";
            }
            // Adds the minutes-to-hours carry to the task estimate fields.
            checkAdaptive();


            deletetask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Deleting asks twice: first to confirm, then whether to send confirmation
                    // mail; both answers of the second dialog start deleteTask, with
                    // taskDelConfiramtion "yes" or "no".
                    AlertDialog.Builder builder = new AlertDialog.Builder(CreateNewTask.this);

                    builder.setMessage(HTTPService.getCustomAlert("Alert_Task_Delete", "Are you sure want to delete this Task!"))
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface di, int id) {

                                    di.dismiss();
                                    di.cancel();

                                    AlertDialog.Builder  builders = new AlertDialog.Builder(CreateNewTask.this);

                                    builders.setMessage(HTTPService.getCustomAlert("Alert_ConfirmationMail", "Do you want to send confirmation mail to all task users?"))
                                            .setCancelable(false)
                                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dis, int id) {
                                                    taskDelConfiramtion = "yes";
                                                    dis.dismiss();
                                                    dis.cancel();
                                                    if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                                        new deleteTask().execute();
                                                    }else
                                                    {
                                                        Snackbar.make(snackBarView,Html.fromHtml("<font color=\"#ffffff\">No Internet Connection</font>"), Snackbar.LENGTH_SHORT).show();
                                                    }
                                                }

                                            })

                                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dis, int id) {
                                                    taskDelConfiramtion = "no";
                                                    dis.dismiss();
                                                    dis.cancel();
                                                    if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                                        new deleteTask().execute();
                                                    }else
                                                    {
                                                        Snackbar.make(snackBarView,Html.fromHtml("<font color=\"#ffffff\">No Internet Connection</font>"), Snackbar.LENGTH_SHORT).show();
                                                    }

                                                }
                                            });
                                    AlertDialog alerts = builders.create();
                                    alerts.show();

                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }



            });

            depedency.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Passes the title and the "date time" strings to DependencyTask through
                        // appBean before opening it.
                        appBean.task_present_status = "Edit";
                        appBean.title = json_task.getString("taskfullname");
                        appBean.startDate = sdate+" "+stime;
                        appBean.endDate = edate+" "+etime;
                        Intent intent = new Intent(getApplicationContext(), DependencyTask.class);
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Copies each loaded participant into createAryJSONStrings, renaming keys: user_id to
            // userId, imageUrl to userImg and usertaskstatus to userAction, with userStatus "E"
            // and selecteduser "0".
            if(!userDetailArry.equals("")) {

                for (int i = 0; i < userDetailArry.length(); i++) {
                    JSONObject userObj = new JSONObject();
                    try {
                        userObj.put("userId", userDetailArry.getJSONObject(i).getString("user_id"));
                        userObj.put("userName", userDetailArry.getJSONObject(i).getString("userName"));
                        userObj.put("userImg", userDetailArry.getJSONObject(i).getString("imageUrl"));
                        // userEmail is set empty first and then overwritten by the loaded value on
                        // the next call.
                        userObj.put("userEmail", "");
                        userObj.put("userStatus", "E");
                        userObj.put("userEmail", userDetailArry.getJSONObject(i).getString("userEmail"));
                        userObj.put("userAction", userDetailArry.getJSONObject(i).getString("usertaskstatus"));
                        userObj.put("selecteduser", "0");

                        userObj.put("userTotalActualhour", userDetailArry.getJSONObject(i).getString("userTotalActualhour"));
                        userObj.put("userTotalActualminute", userDetailArry.getJSONObject(i).getString("userTotalActualminute"));
                        userObj.put("userEsthour", userDetailArry.getJSONObject(i).getString("userEsthour"));
                        userObj.put("userEstminute", userDetailArry.getJSONObject(i).getString("userEstminute"));
                        userObj.put("complPerc", userDetailArry.getJSONObject(i).getString("complPerc"));

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                    // The object is added even when a key was missing, holding whatever was copied
                    // before the exception.
                    createAryJSONStrings.put(userObj);
                }

            }

            if(!createAryJSONStrings.equals("")) {

                for (int i = 0; i < createAryJSONStrings.length(); i++) {
                    try {
                        JSONObject json_task_users = createAryJSONStrings.getJSONObject(i);
                        String userId = json_task_users.getString("userId");
                        // Records every loaded participant in the shared appBean tables that the
                        // picker and the save read.
                        appBean.selectedToUserIdsTable.put(userId, userId);

                        String userEmail = json_task_users.getString("userEmail");
                        appBean.selectedToEmailIdsTable.put(userId, userEmail);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                for (Map.Entry entry : appBean.selectedToUserIdsTable.entrySet()) {

                    // assignedUserIds holds userId to userId; its keys build addUserIds and
                    // toUserId during Update.
                    if (!assignedUserIds.contains(entry.getKey().toString())) {
                        assignedUserIds.put(entry.getKey().toString(), entry.getKey().toString());
                    }
                }

                for (Map.Entry entry : appBean.selectedToEmailIdsTable.entrySet()) {

                    // removeUser keeps userId to email for everyone present at load, so a later
                    // removal can report "email_userId,".
                    if (!removeUser.contains(entry.getKey().toString())) {
                        removeUser.put(entry.getKey().toString(), entry.getValue().toString());
                    }
                }

                // "oldUser" makes prepareUsersUI read the server's estimate keys.
                displayuser="oldUser";
                prepareUsersUI();
            }



            // Reminder choices; the selected text is sent as reminder.
            List<String> list = new ArrayList<String>();
            list.add("-Select Reminder-");
            list.add("30 minutes");
            list.add("1 hour");
            list.add("daily");
            list.add("weekly");
            list.add("monthly");
            list.add("yearly");

            List<String> list2 = new ArrayList<String>();
            list2.add("by email");
            List<String> list3 = new ArrayList<String>();

            // the current priority keeps its own spelling at its place in the list
            switch (priorityValue.toLowerCase().toString()) {
                case "very important":
                    list3.add(priorityValue);
                    list3.add("Important");
                    list3.add("Medium");
                    list3.add("Low");
                    list3.add("Very low");
                    list3.add("None");
                    // The list keeps the current priority in its fixed slot, so the slot number
                    // plus one gives the same code the Update handler computes: "Medium" sits at
                    // position 2 and gives "3".
                    priorityValToSend = "1";
                    break;

                case "important":
                    list3.add("Very important");
                    list3.add(priorityValue);
                    list3.add("Medium");
                    list3.add("Low");
                    list3.add("Very low");
                    list3.add("None");
                    priorityValToSend = "2";
                    break;

                case "medium":
                    list3.add("Very important");
                    list3.add("Important");
                    list3.add(priorityValue);
                    list3.add("Low");
                    list3.add("Very low");
                    list3.add("None");
                    priorityValToSend = "3";
                    break;

                case "low":
                    list3.add("Very important");
                    list3.add("Important");
                    list3.add("Medium");
                    list3.add(priorityValue);
                    list3.add("Very low");
                    list3.add("None");
                    priorityValToSend = "4";
                    break;

                case "very low":
                    list3.add("Very important");
                    list3.add("Important");
                    list3.add("Medium");
                    list3.add("Low");
                    list3.add(priorityValue);
                    list3.add("None");
                    priorityValToSend = "5";
                    break;

                case "none":
                    list3.add("Very important");
                    list3.add("Important");
                    list3.add("Medium");
                    list3.add("Low");
                    list3.add("Very low");
                    list3.add(priorityValue);
                    priorityValToSend = "6";
                    break;

                case "":
                    list3.add("Very important");
                    list3.add("Important");
                    list3.add("Medium");
                    list3.add("Low");
                    list3.add("Very low");
                    list3.add("None");
                    // An empty priority gives code "0".
                    priorityValToSend = "0";
                    break;
            }

            // These locals refer to the same views as the static fields, so the listeners below
            // act on the same text views.
            TextView StartDateTv   = (TextView) findViewById(R.id.StartDateTv);
            TextView endDateTv     = (TextView) findViewById(R.id.endDateTv);

            TextView  StartTimeTv   = (TextView) findViewById(R.id.StarttimeTv);
            TextView  EndTimeTv   = (TextView) findViewById(R.id.endtimeTv);

            StartDateTv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Opens the start-date dialog built by onCreateDialog.
                    showDialog(startDialog);
                }
            });

            StartTimeTv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showDialog(startDialogTime);
                }
            });



            endDateTv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showDialog(endDialog);
                }
            });


            EndTimeTv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showDialog(endDialogTime);

                }
            });


            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.cust_spinner, list);
            adapter.setDropDownViewResource(R.layout.cust_spinner);
            reminderSpinner.setAdapter(adapter);

            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, R.layout.cust_spinner, list2);
            adapter1.setDropDownViewResource(R.layout.cust_spinner);
            typeSpinner.setAdapter(adapter1);

            ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, R.layout.cust_spinner, list3);
            adapter2.setDropDownViewResource(R.layout.cust_spinner);
            prioritySpinner.setAdapter(adapter2);
            // Selects the loaded priority; a value missing from the list gives index -1.
            prioritySpinner.setSelection(list3.indexOf(priorityValue));
            // For activity-feed items the project spinner shows only the feed project's name.
            if(createType.equals("actFeed") || appBean.type.equals("activityFeed"))
            {
                List<String> list1 = new ArrayList<String>();
                list1.add(appBean.slectedProjectNameActFeed);
                ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this, R.layout.cust_spinner, list1);
                adapter3.setDropDownViewResource(R.layout.cust_spinner);
                projSpinner.setAdapter(adapter3);
            }else {
                ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this, R.layout.cust_spinner, featuredProjNames);
                adapter3.setDropDownViewResource(R.layout.cust_spinner);
                projSpinner.setAdapter(adapter3);
            }

            Button nrmlSave = (Button) findViewById(R.id.myTasknrmlSave);
            // In edit mode the save button becomes Update and runs its own validation, not Create.
            nrmlSave.setText("Update");
            nrmlSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideKeyboard();
                    HTTPService.timeout = "http";
                    // This dialog covers the checks on the UI thread and is dismissed at the end
                    // of the handler; saveUpdateTask shows its own.
                    progressDialog = new ProgressDialog(CreateNewTask.this);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog = ProgressDialog.show(CreateNewTask.this, "Loading...", "Loading ..Please Wait", false, false);
                    progressDialog.setIndeterminate(false);
                    progressDialog.setCancelable(true);


                    if (createType.equals("Sprint")) {
                        if (appBean.task_present_status.equals("Edit")) {
                            // A Sprint edit sends the group and sprint names from the text views;
                            // otherwise the ids at the spinner positions are used.
                            selectedSprintGroup = sprintgroupTv.getText().toString();
                            selectedSprint  =  sprintTV.getText().toString();
                        } else {
                            selectedSprintGroup = sprintGroupIds[sprintGroup.getSelectedItemPosition()];
                            selectedSprint = sprintsId[sprintSpinner.getSelectedItemPosition()];
                        }
                    }else if(createType.equals("Event")){
                           // Event items need a location, checked further down.
                           locationName = locationtv.getText().toString();
                    }else if(createType.equals("WorkspaceDocument")){

                        if(prioritySpinner.getSelectedItem().equals("")||prioritySpinner.getSelectedItem().equals(null)){
                            priorityValToSend = "";
                        }else {
                            // Priority is sent as the spinner position plus one (the codes 1 to 6
                            // of the list), here and in the else branch below.
                            priorityValToSend = String.valueOf(prioritySpinner.getSelectedItemPosition() + 1);
                        }

                    } else {
                        priorityValToSend = String.valueOf(prioritySpinner.getSelectedItemPosition() + 1);
                    }

                    // For these types the task's project id is used; with no project id, Mytask
                    // and repo send "0" and the feed types send appBean.feedProjectId.
                    if (appBean.type.equalsIgnoreCase("Mytask")|| appBean.type.equals("repo")) {
                        try {
                            if(!json_task.getString("projectId").equals(""))
                                selectedProjId = json_task.getString("projectId");
                            else
                                selectedProjId = "0";
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else if (appBean.type.equalsIgnoreCase("activityfeedtad") || appBean.type.equalsIgnoreCase("tasktab") || appBean.type.equalsIgnoreCase("workspacedocument")||appBean.type.equalsIgnoreCase("idea") ||appBean.type.equalsIgnoreCase("agile") ) {
                        try {
                            if(!json_task.getString("projectId").equals(""))
                                selectedProjId = json_task.getString("projectId");
                            else
                                selectedProjId =  appBean.feedProjectId;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Lists are rebuilt from scratch on every tap, so repeated taps do not stack
                    // entries.
                    addUserIds = "";
                    toUserId = "";
                    addDependencyTaskIds = "";
                    existingaddDependencyTaskIds = "";
                    Iterator<Map.Entry<String, String>> it = assignedUserIds.entrySet().iterator();
                    userXml = new StringBuilder();
                    userXml.append("<userXml>");
                    a = 0; b = 0; // each Update sums the participants' estimates afresh

                    for (int i = 0; i < createAryJSONStrings.length(); i++) {
                        try {
                            JSONObject json_task_users = createAryJSONStrings.getJSONObject(i);

                            // per-user views carry the ids "1000"+userId (hours), "2000"+userId (minutes) and userId (progress);
                            // rows and their container carry small numbers as ids too, so the bar is taken from its own row's views
                            EditText estHr = (EditText) findViewById(Integer.parseInt("1000" + createAryJSONStrings.getJSONObject(i).getString("userId")));
                            EditText estMin = (EditText) findViewById(Integer.parseInt("2000" + createAryJSONStrings.getJSONObject(i).getString("userId")));
                            ViewGroup userRow = (ViewGroup) estHr.getParent();
                            SeekBar seekBar1 = null;
                            // Keeps the last SeekBar among the direct children of the hours
                            // field's parent; each user's progress comes from their own row's bar.
                            for (int k = 0; k < userRow.getChildCount(); k++) {
                                if (userRow.getChildAt(k) instanceof SeekBar) {
                                    seekBar1 = (SeekBar) userRow.getChildAt(k);
                                }
                            }

                            // One user element per participant, for example
                            // <user><id>7</id><progress>40</progress><status>E</status><userAction>Inprogress</userAction><estHr>2</estHr><estMin>30</estMin></user>.
                            userXml.append("<user>");

                            userXml.append("<id>" + json_task_users.getString("userId").toString().trim() + "</id>");

                            userXml.append("<progress>" + seekBar1.getProgress() + "</progress>");

                            userXml.append("<status>" + json_task_users.getString("userStatus").toString().trim() + "</status>");

                            userXml.append("<userAction>" + json_task_users.getString("userAction").toString().trim() + "</userAction>");

                            // Filled hour fields are added to a; empty ones send 0 and add
                            // nothing.
                            if (!estHr.getText().toString().equals("") && !estHr.getText().toString().equals(null)) {

                                userXml.append("<estHr>" + estHr.getText().toString() + "</estHr>");
                                String estValue = estHr.getText().toString().equals("") ? "0" : estHr.getText().toString();

                                a = a + Integer.parseInt(estValue);
                            } else {
                                userXml.append("<estHr>0</estHr>");
                            }

                            // Filled minute fields are added to b, so two users with 30 and 45
                            // minutes give b = 75.
                            if (!estMin.getText().toString().equals("") && !estMin.getText().toString().equals(null)) {

                                userXml.append("<estMin>" + estMin.getText().toString() + "</estMin>");
                                String estValue = estMin.getText().toString().equals("") ? "0" : estMin.getText().toString();

                                b = b + Integer.parseInt(estValue);
                            } else {
                                userXml.append("<estMin>0</estMin>");
                            }

                            userXml.append("</user>");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    userXml.append("</userXml>");

                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();

                        // Each assigned user adds "email_userId,", the email looked up in
                        // appBean.selectedToEmailIdsTable; userId 7 with email E gives "E_7,".
                        addUserIds = addUserIds + appBean.selectedToEmailIdsTable.get(entry.getKey().toString()) + "_" + entry.getKey().toString() + ",";


                        toUserId = toUserId + entry.getKey().toString() + ",";
                    }

                    //dependency
                    if (!appBean.dependencyTaskJson.equals("") || !appBean.dependencyTaskJson.equals(null)) {
                        for (int k = 0; k < appBean.dependencyTaskJson.length(); k++) {
                            try {

                                // Dependencies marked "N" are new and go to addDependencyTaskIds;
                                // others go to existingaddDependencyTaskIds, each as "id:status,"
                                // such as "12:N,".
                                if (appBean.dependencyTaskJson.getJSONObject(k).getString("userStatus").toString().equals("N")) {
                                    addDependencyTaskIds += appBean.dependencyTaskJson.getJSONObject(k).getString("id").toString() + ":" + appBean.dependencyTaskJson.getJSONObject(k).getString("userStatus").toString() + ",";
                                } else {
                                    existingaddDependencyTaskIds += appBean.dependencyTaskJson.getJSONObject(k).getString("id").toString() + ":" + appBean.dependencyTaskJson.getJSONObject(k).getString("userStatus").toString() + ",";
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    taskname = taskName.getText().toString();
                    taskdec = taskDesc.getText().toString();

                    // An empty task estimate counts as 0 for both the value sent and the
                    // comparison.
                    if (estHrs.getText().toString().equals("")) {
                        esthr = "0";
                        eHedt = "0";
                    } else {
                        esthr = estHrs.getText().toString();
                        eHedt = esthr;
                    }

                    if (estmintxt.getText().toString().equals("")) {
                        estmin = "0";
                        eMedt = "0";
                    } else {
                        estmin = estmintxt.getText().toString();
                        eMedt = estmin;
                    }
                    // Reminder and type are read by position from the spinners just before saving.
                    reminderspin = reminderSpinner.getItemAtPosition(reminderSpinner.getSelectedItemPosition()).toString();
                    remindertype = typeSpinner.getItemAtPosition(typeSpinner.getSelectedItemPosition()).toString();


                    // Checks in order: title, both dates, minute range, date and time order,
                    // location for events, then participants and estimates.
                    if (!taskName.getText().toString().equals("")) {               // check if task name is not empty
                        if (!sdate.equals("")&&!edate.equals("")) {

                            if(estminvalue<=59) {

                                // checkDateTime returns "valid" or a message; messages starting
                                // "Start " or "End " mark which date view turns red below.
                                String tymresult = HTTPService.checkDateTime(sdate, edate, stime, etime,sDateApi);
                                if(createType.equals("Event") && locationName.equals(""))
                                {
                                    toastProvider.showToast(CreateNewTask.this, "Enter the Location");

                                }else {
                                if(tymresult.equals("valid")) {

                                    // With participants, the task estimate must equal the
                                    // participants' sums or the user is asked whether to replace
                                    // it.
                                    if(!addUserIds.equals(""))
                                    {

                                        System.out.println("task esthr " + eHedt+" task estmin "+eMedt+" total "+a+" "+b);
                                        // Example: task 3 h 30 min against users with 2 h and 1 h
                                        // 30 min gives a = 3 and b = 30, so it matches and saves
                                        // at once.
                                        if ((Integer.parseInt(eHedt)) == a  && (Integer.parseInt(eMedt)) == b)
                                        {

                                            if(appBean.task_present_status.equals("Edit")) {
                                                // Carries any minutes above 59 into hours before the
                                                // post reads esthr and estmin.
                                                checkMinuteIsGreaterThanOrEqualSixty();

                                                new saveUpdateTask().execute();
                                            }
                                        }

                                       else{
                                            AlertDialog.Builder builder = new AlertDialog.Builder(CreateNewTask.this);

                                            builder.setMessage("Estimated time for task does not match the estimated time for participants. Do you want the estimated time for task to be updated?");

                                            builder.setPositiveButton(HTTPService.getLabel("OK", "OK"), new DialogInterface.OnClickListener() {

                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    dialog.dismiss();
                                                    // OK replaces the task estimate with the
                                                    // participants' sums; Cancel saves the typed values.
                                                    esthr = ""+a;
                                                    estmin = ""+b;

                                                    if(appBean.task_present_status.equals("Edit")) {
                                                        checkMinuteIsGreaterThanOrEqualSixty();
                                                        new saveUpdateTask().execute();
                                                    }
                                                }
                                            });
                                            builder.setNegativeButton(HTTPService.getLabel("Cancel", "Cancel"), new DialogInterface.OnClickListener() {

                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();

                                                    if(appBean.task_present_status.equals("Edit")) {
                                                        checkMinuteIsGreaterThanOrEqualSixty();

                                                        new saveUpdateTask().execute();
                                                    }
                                                }

                                            });
                                            builder.create().show();
                                        }

                                    }
                                    else {

                                        // Without participants the user confirms saving the task
                                        // as incomplete, then the same estimate comparison runs
                                        // with a and b at 0.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(CreateNewTask.this);
                                        builder.setMessage("You want to save the task as Incomplete?");


                                        builder.setPositiveButton(HTTPService.getLabel("OK", "OK"), new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                dialog.dismiss();

                                                if ((Integer.parseInt(eHedt)) == a && (Integer.parseInt(eMedt)) == b) {

                                                    if(appBean.task_present_status.equals("Edit")) {

                                                        checkMinuteIsGreaterThanOrEqualSixty();
                                                        new saveUpdateTask().execute();
                                                    }
                                                }
                                                else {

                                                    AlertDialog.Builder builder = new AlertDialog.Builder(CreateNewTask.this);
                                                    builder.setMessage("Estimated time for task does not match the estimated time for participants. Do you want the estimated time for task to be updated?");


                                                    builder.setPositiveButton(HTTPService.getLabel("OK", "OK"), new DialogInterface.OnClickListener() {

                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            dialog.dismiss();
                                                            esthr = ""+a;
                                                            estmin = ""+b;
                                                            if(appBean.task_present_status.equals("Edit")) {
                                                                checkMinuteIsGreaterThanOrEqualSixty();
                                                                new saveUpdateTask().execute();
                                                            }
                                                        }
                                                    });
                                                    builder.setNegativeButton(HTTPService.getLabel("Cancel", "Cancel"), new DialogInterface.OnClickListener() {

                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            if(appBean.task_present_status.equals("Edit")) {
                                                                checkMinuteIsGreaterThanOrEqualSixty();
                                                                new saveUpdateTask().execute();
                                                            }
                                                        }

                                                    });
                                                    builder.create().show();


                                                }

                                            }
                                        });

                                        builder.setNegativeButton(HTTPService.getLabel("Cancel", "Cancel"), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                            }
                                        });
                                        builder.create().show();

                                    }


                                }else if (tymresult.startsWith("Start ")) {
                                    // The red colour is cleared again when a new date or time is
                                    // picked.
                                    StartDateTv.setTextColor(Color.parseColor("#ff0000"));
                                } else if (tymresult.startsWith("End ")) {
                                    endDateTv.setTextColor(Color.parseColor("#ff0000"));
                                }else {

                                    CreateNewTask.StartTimeTv.setTextColor(Color.parseColor("#FF0000"));
                                    CreateNewTask.EndTimeTv.setTextColor(Color.parseColor("#FF0000"));

                                }
                                    toastProvider.showToast(CreateNewTask.this,tymresult);
                                }

                            }else {
                                Snackbar.make(snackBarView,Html.fromHtml("<font color=\"#ffffff\">Minute value should be between 0 to 59</font>"), Snackbar.LENGTH_SHORT).show();
                            }

                        }else {
                            if(sdate.equals("")){
                                Snackbar.make(snackBarView,Html.fromHtml("<font color=\"#ffffff\">Select start date</font>"), Snackbar.LENGTH_SHORT).show();
                            }else {
                                Snackbar.make(snackBarView, Html.fromHtml("<font color=\"#ffffff\">Select end date</font>"), Snackbar.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        Snackbar.make(snackBarView,Html.fromHtml("<font color=\"#ffffff\">Please enter task name</font>"), Snackbar.LENGTH_SHORT).show();
                    }
                    progressDialog.dismiss();
                }
            });

            // Clear removes every assigned user and every row; createAryJSONStrings itself is left
            // as it was.
            ImageView clear = (ImageView) findViewById(R.id.clear);

            clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addUserIds = "";
                    toUserId = "";

                    assignedUserIds.clear();
                    assignTsktable.removeAllViews();
                }
            });


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



 /*Carries whole hours out of the estimated minutes*/
 private void checkMinuteIsGreaterThanOrEqualSixty() {

	 // An empty value counts as 0; only a minute value above 59 rewrites either string.
	 int intEtimeHr=esthr.equals("")? 0 : Integer.parseInt(esthr);
	 int	intEtimeMin=estmin.equals("")? 0 : Integer.parseInt(estmin);


			 if(intEtimeMin > 59){
				 int minremainder;
				 // Example: esthr "1" and estmin "135" give 135 / 60 = 2 extra hours and 135 % 60
				 // = 15, so "3" and "15".
				 minremainder = intEtimeMin % 60;
				  intEtimeHr = intEtimeHr + (intEtimeMin / 60);

				 esthr=String.valueOf(intEtimeHr);
				 estmin = String.valueOf(minremainder);

				 System.out.println(" time "+intEtimeHr +" "+ minremainder);

			 }


			 }



 @Override
 public void onStart() {
     super.onStart();
 }
 @Override
     public void onStop() {
         super.onStop();

         Action viewAction = Action.newAction(
                 "http://schema.org/ViewAction",
                 "CreateNewTask Page",
                 Uri.parse("http://host/path"),
                 Uri.parse("android-app://com.synonex/http/host/path")
         );
     }
	/*To set the start Date*/
	public void setStartDate()
	{
		// Builds the date as MM-dd-yyyy; DatePicker months start at 0, so 1 is added, and month
		// and day under ten get a leading zero: month index 2, day 5 gives "03-05-" and the year.
		sdate="";
		if((dialogDatePicker.getMonth()+1)<10){
			sdate=sdate+"0"+(dialogDatePicker.getMonth()+1);
		}
		else{
			sdate=sdate+(dialogDatePicker.getMonth()+1)+"";
		}
		sdate=sdate+"-";
		if(dialogDatePicker.getDayOfMonth()<10){
			sdate=sdate+"0"+dialogDatePicker.getDayOfMonth();
		}
		else{
			sdate=sdate+dialogDatePicker.getDayOfMonth();
		}
		sdate=sdate+"-";
		sdate=sdate+dialogDatePicker.getYear();

		// Resets the colour that validation may have set to red.
		StartDateTv.setText(sdate);
		StartDateTv.setTextColor(Color.parseColor("#6C6F78"));

		dialog.cancel();
		dialog.dismiss();
		// Removing the dialog makes the next showDialog rebuild it, with a fresh minimum date.
		removeDialog(startDialog);
	}


	/*To set the start Time*/
		public void setStartTime()
	{
		// Stores the picked time in 12-hour text and resets both time views from red, since a time
		// error marks both.
		stime=getTime(dialogTimePicker);
		StartTimeTv.setText(stime);
		StartTimeTv.setTextColor(Color.parseColor("#6C6F78"));
		EndTimeTv.setTextColor(Color.parseColor("#6C6F78"));
		dialog.cancel();
		dialog.dismiss();
		removeDialog(startDialogTime);
	}

	/*To set the End Date*/
	public void setEndDate()
	{
		// Same MM-dd-yyyy padding as setStartDate, written to edate.
		edate="";
		if((dialogDatePicker.getMonth()+1)<10){
			edate=edate+"0"+(dialogDatePicker.getMonth()+1);
		}
		else{
			edate=edate+(dialogDatePicker.getMonth()+1)+"";
		}
		edate=edate+"-";
		if(dialogDatePicker.getDayOfMonth()<10){
			edate=edate+"0"+dialogDatePicker.getDayOfMonth();
		}
		else{
			edate=edate+dialogDatePicker.getDayOfMonth();
		}
		edate=edate+"-";
		edate=edate+dialogDatePicker.getYear();

		endDateTv.setText(edate);
		endDateTv.setTextColor(Color.parseColor("#6C6F78"));

		dialog.cancel();
		dialog.dismiss();
		removeDialog(endDialog);
	}

	/*To set the End Time*/
		public void setEndTime()
	{
		// Stores the end time and clears the red mark from both time views.
		etime=getTime(dialogTimePicker);
		EndTimeTv.setText(etime);
		EndTimeTv.setTextColor(Color.parseColor("#6C6F78"));
		StartTimeTv.setTextColor(Color.parseColor("#6C6F78"));
		dialog.cancel();
		dialog.dismiss();
		removeDialog(endDialogTime);
	}

	/**
	 * Every case stores its new dialog in the shared dialog field, which is returned at the end;
	 * the setters are run from the dismiss listeners, so any dismissal stores the picker's value.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch(id)
		{
			case startDialog:
				dialog = new Dialog(this);
				dialog.setContentView(R.layout.date_time_picker);
				dialog.setTitle("Set Start Date");
				dialogDatePicker=(DatePicker)dialog.findViewById(R.id.dialogDatePicker);
				dialogDatePicker.setVisibility(View.VISIBLE);
				dialogTimePicker=(TimePicker)dialog.findViewById(R.id.dialogTimePicker);
				dialogTimePicker.setVisibility(View.GONE);
				// In edit mode the start picker cannot go before the task's saved start date; in
				// create mode it cannot go before one second ago.
				if(appBean.task_present_status.equals("Edit")) {
				String string_date = "";
				try {
					string_date = taskDetailArry.getJSONObject(0).getString("start");
					System.out.println(" string_date " + string_date);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				SimpleDateFormat f = new SimpleDateFormat("MM-dd-yyyy");
				Date d = null;
				try {
					// A parse failure is printed and leaves the picker without a minimum.
					d = f.parse(string_date);
					long milliseconds = d.getTime();
					dialogDatePicker.setMinDate(milliseconds);
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}else{
					dialogDatePicker.setMinDate(System.currentTimeMillis() - 1000);
				}

				dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					@Override
				    public void onDismiss(DialogInterface dialog)
				    {
				    	setStartDate();
				    }
				});
				break;
			case endDialog:
				dialog = new Dialog(this);
				dialog.setContentView(R.layout.date_time_picker);
				dialog.setTitle("Set End Date");
				dialogDatePicker=(DatePicker)dialog.findViewById(R.id.dialogDatePicker);
				dialogDatePicker.setVisibility(View.VISIBLE);
				dialogTimePicker=(TimePicker)dialog.findViewById(R.id.dialogTimePicker);
				dialogTimePicker.setVisibility(View.GONE);
				// In edit mode the end picker's minimum is today at midnight, from formatting
				// today as MM-dd-yyyy and parsing it back, so today stays selectable.
				if(appBean.task_present_status.equals("Edit")) {
					String string_date ="";

					try {

						SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
						Date date = new Date();
						string_date = sdf.format(date);

					} catch (Exception e) {
						e.printStackTrace();
					}

					SimpleDateFormat f = new SimpleDateFormat("MM-dd-yyyy");
					Date d = null;
					try {
						d = f.parse(string_date);
						long milliseconds = d.getTime();
						dialogDatePicker.setMinDate(milliseconds);

					} catch (ParseException e) {
						e.printStackTrace();

					}

				}else{
					dialogDatePicker.setMinDate(System.currentTimeMillis() - 1000);
				}
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					@Override
				    public void onDismiss(DialogInterface dialog)
				    {
				    	setEndDate();
				    }
				});
				break;

			case attachLinkDialog:
				dialog = new Dialog(this);
				dialog.setContentView(R.layout.attach_link);
				dialog.setTitle(HTTPService.getLabel("Attach_Link","Attach Link"));

				linkNameEdtxt=(EditText)dialog.findViewById(R.id.linkName);
				linkUrlEdtxt=(EditText)dialog.findViewById(R.id.linkUrl);
				DialogOkBtn=(Button)dialog.findViewById(R.id.saveLink);
				DialogOkBtn.setText(HTTPService.getLabel("Save","Save"));
				DialogOkBtn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Both title and URL must be non-blank; a URL already in list is refused.
						if(linkNameEdtxt.getText().toString().trim().equals("")||linkUrlEdtxt.getText().toString().trim().equals(""))
						{
							toastProvider.showToast(getApplicationContext(), "Enter Title and URL");
						}
						else
						{
							linkName=linkNameEdtxt.getText().toString();
							linkUrl=linkUrlEdtxt.getText().toString();
							if(list.contains(linkUrl)){
								toastProvider.showToast(getApplicationContext(),"link already present");
							}else {
								// Accepted URLs are recorded so the same URL cannot be added
								// twice.
								list.add(linkUrl);
								dismissDialog(attachLinkDialog);
								removeDialog(attachLinkDialog);
								commonLoaderType=4;
							}
						}
					}
				});

				break;

			// for selecting the start time
			case startDialogTime:
				System.out.println(" select time ");
				dialog = new Dialog(this);
				dialog.setContentView(R.layout.date_time_picker);
				dialog.setTitle("Set Start Time ");

				// Only the time picker is shown for the time dialogs.
				dialogTimePicker=(TimePicker)dialog.findViewById(R.id.dialogTimePicker);
				dialogTimePicker.setVisibility(View.VISIBLE);

				dialogDatePicker=(DatePicker)dialog.findViewById(R.id.dialogDatePicker);
				dialogDatePicker.setVisibility(View.GONE);

				dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					@Override
				    public void onDismiss(DialogInterface dialog)
				    {
						setStartTime();
				    }
				});

				break;


			// for selecting the End time

			case endDialogTime:
				System.out.println(" select time ");
				dialog = new Dialog(this);
				dialog.setContentView(R.layout.date_time_picker);
				dialog.setTitle("Set End Time");
				dialogTimePicker=(TimePicker)dialog.findViewById(R.id.dialogTimePicker);
				dialogTimePicker.setVisibility(View.VISIBLE);
				dialogDatePicker=(DatePicker)dialog.findViewById(R.id.dialogDatePicker);
				dialogDatePicker.setVisibility(View.GONE);

				dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					@Override
				    public void onDismiss(DialogInterface dialog)
				    {
						setEndTime();
				    }
				});
				break;


		}

		// An id with no case returns whatever dialog was built last.
		return dialog;
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 1 is the participant picker opened from the add-participant row.
		switch(requestCode){
			case 1:
				if (resultCode == Activity.RESULT_OK) {

                    try {
                        // Adds the picker's userIds to assignedUserIds without dropping earlier
                        // ones.
                        for (Map.Entry e : appBean.selectedToUserIdsTable.entrySet()) {


                            if (!assignedUserIds.contains(e.getKey().toString())) {
                                assignedUserIds.put(e.getKey().toString(), e.getKey().toString());
                            }
                        }
                        System.out.println(" users -- " + createAryJSONStrings);
                        // Rebuilds the participant list so each existing user keeps the estimate
                        // typed in their row, read back by the computed view ids.
                        JSONArray ary=new JSONArray();

                        for (int i = 0; i < createAryJSONStrings.length(); i++) {
                            JSONObject object = new JSONObject();
                            object = createAryJSONStrings.getJSONObject(i);

                            System.out.println( " id is : j onAct" + Integer.parseInt("1000" + createAryJSONStrings.getJSONObject(i).getString("userId")));
                            System.out.println( " id is : k onAct" + Integer.parseInt("2000" + createAryJSONStrings.getJSONObject(i).getString("userId")));

                            // per-user estimate fields carry view ids built from the user id
                            EditText et = (EditText) findViewById(Integer.parseInt("1000" + createAryJSONStrings.getJSONObject(i).getString("userId")));
                            EditText et1 = (EditText) findViewById(Integer.parseInt("2000" + createAryJSONStrings.getJSONObject(i).getString("userId")));

                            object.put("userEstHr", et.getText().toString());
                            object.put("userEstMin", et1.getText().toString());
                            // The logged-in user's completion percent is taken from the seek bar
                            // value p.
                            if(appBean.userId.equals(createAryJSONStrings.getJSONObject(i).getString("userId"))){

                                object.put("complPerc", String.valueOf(p));

                            }
							ary.put(object);

                        }
                        createAryJSONStrings=ary;

                        System.out.println(" users -- between " + createAryJSONStrings);

                        // Newly picked users are appended with complPerc "0"; any new user
                        // switches displayuser to "newUser".
                        for (int i = 0; i < appBean.selectedUserJsonStrng.length(); i++) {
                            displayuser = "newUser";

                            JSONObject object = appBean.selectedUserJsonStrng.getJSONObject(i);

                            object.put("complPerc", "0");
                            createAryJSONStrings.put(object);
                        }
                        System.out.println(" users -- " + createAryJSONStrings);
                        // Redraws every row from the merged list.
                        prepareUsersUI();

				}catch(Exception e){
					e.printStackTrace();
				}
			}
				break;
		}
	}




    //To add multiple users to list.
    @SuppressWarnings("unused")
    private void prepareUsersUI(){

        //remove and add existing user, while add new user
        final LinearLayout ll = new LinearLayout(CreateNewTask.this);
        // Rows are gathered in a new container and added to usersLayout once after the loop.
        ll.removeAllViews();
        ll.setOrientation(LinearLayout.VERTICAL);
        // The id list and presentJsonary are rebuilt from the participants drawn here.
        userIdData = new ArrayList<String>();
        presentJsonary = new JSONArray();
        try{

            //Add multiuser to list
            int j=0;
            for(int i=0;i<createAryJSONStrings.length();i++)
            {

                assignTsktable= (LinearLayout)findViewById(R.id.usersLayout);
                // usersLayout is emptied on each pass, so only the container added after the loop
                // remains.
                assignTsktable.removeAllViews();
                LayoutInflater myInflater = (LayoutInflater) CreateNewTask.this.getSystemService(LAYOUT_INFLATER_SERVICE);
                final View myLayout;
                TextView userName, action;
                EditText userEstHr;
                ImageView userAccess1;
                EditText userEstMin;
                com.synonex.services.CustomImageView userImage;
                LinearLayout linearlayminus;
                final ImageView addUserremoveLink;

                if(appBean.task_present_status.equals("Edit")){
                    // Edit mode uses the row layout with status icon, progress bar and percent;
                    // create mode uses the simpler item layout.
                    myLayout = myInflater.inflate(R.layout.edit_user_list, null);
                    userName = (TextView)myLayout.findViewById(R.id.userItemName);
                    userEstHr =(EditText)myLayout.findViewById(R.id.userHrs);
                    userAccess1=(ImageView)myLayout.findViewById(R.id.stschangebuttn);
                    userEstMin=(EditText)myLayout.findViewById(R.id.userMin);
                    action=(TextView)myLayout.findViewById(R.id.actionval);
                    linearlayminus=(LinearLayout)myLayout.findViewById(R.id.linearlayminus);
                    addUserremoveLink=(ImageView)myLayout.findViewById(R.id.addUserremoveLink);
                    seekbar=(SeekBar)myLayout.findViewById(R.id.seekbar);
                    TextView actionTV		=(TextView)myLayout.findViewById(R.id.action);
                    percent	=(TextView)myLayout.findViewById(R.id.percent);

                    //status icon for the user's current task action
                    if(createAryJSONStrings.getJSONObject(i).getString("userAction").equals("Created")){
                        userAccess1.setImageResource(R.drawable.playfortask);
                    }
                    else if(createAryJSONStrings.getJSONObject(i).getString("userAction").equals("Inprogress"))
                        userAccess1.setImageResource(R.drawable.inprogressfortask);
                    else if(createAryJSONStrings.getJSONObject(i).getString("userAction").equals("Paused"))
                        userAccess1.setImageResource(R.drawable.pausefortask);
                    else if(createAryJSONStrings.getJSONObject(i).getString("userAction").equals("Completed"))
                        userAccess1.setImageResource(R.drawable.completedfortask);
                    else if(createAryJSONStrings.getJSONObject(i).getString("userAction").equals(""))
                        userAccess1.setImageResource(R.drawable.task_nostatus);

                    //Check login user and assign user to seekbar changelistener
                    if(appBean.userId.equals(createAryJSONStrings.getJSONObject(i).getString("userId"))){
                        // Only the logged-in user's bar is enabled; it and its label are kept in
                        // Tempseekbar and TempTVPer, and their stored percent becomes the lower
                        // limit.
                        seekbar.setEnabled(true);
                        // Bars and labels take the userId as their view id.
                        seekbar.setId(Integer.valueOf(createAryJSONStrings.getJSONObject(i).getString("userId")));
                        percent	.setId(Integer.valueOf(createAryJSONStrings.getJSONObject(i).getString("userId")));
                        percent.setEnabled(true);
                        TempTVPer=percent;
                        Tempseekbar=seekbar;
                        trackVariable=Integer.valueOf(createAryJSONStrings.getJSONObject(i).getString("complPerc"));
                    }else{
                        seekbar.setEnabled(false);
                        seekbar.setId(Integer.valueOf(createAryJSONStrings.getJSONObject(i).getString("userId")));
                        percent.setId(Integer.valueOf(createAryJSONStrings.getJSONObject(i).getString("userId")));
                        percent	.setEnabled(false);
                    }

                    //to display the array of users
                    if(displayuser.equals("oldUser")){
                        userEstHr.setText(createAryJSONStrings.getJSONObject(i).getString("userEsthour"));
                        userEstMin.setText(createAryJSONStrings.getJSONObject(i).getString("userEstminute"));
                        seekbar.setProgress(Integer.valueOf(createAryJSONStrings.getJSONObject(i).getString("complPerc")));
                        percent.setText(Integer.valueOf(createAryJSONStrings.getJSONObject(i).getString("complPerc"))+" %");
                    }else{
                        userEstHr.setText(createAryJSONStrings.getJSONObject(i).getString("userEstHr"));
                        userEstMin.setText(createAryJSONStrings.getJSONObject(i).getString("userEstMin"));
                        seekbar.setProgress(Integer.valueOf(createAryJSONStrings.getJSONObject(i).getString("complPerc")));
                        percent.setText(Integer.valueOf(createAryJSONStrings.getJSONObject(i).getString("complPerc"))+" %");
                    }
                    seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                            //progress may not go below the stored completion percentage
                            if(p<=trackVariable){
                                // Example: stored 40, released at 25, so the bar snaps back to 40.
                                p=trackVariable;
                                Tempseekbar.setProgress(p);
                                TempTVPer.setText(p + " %");
                            }


                        }
                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress,
                                                      boolean fromUser) {
                            // Updates p and the kept bar and label; p feeds Create's progress and
                            // onActivityResult's complPerc.
                            p = progress;
                            TempTVPer.setText(p + " %");
                            Tempseekbar.setProgress(p);
                            Tempseekbar.setEnabled(true);
                        }
                    });
                    action.setText(createAryJSONStrings.getJSONObject(i).getString("userAction"));
                }else{

                    //to display the array of users
                    myLayout = myInflater.inflate(R.layout.task_user_item, null);
                    userName = (TextView)myLayout.findViewById(R.id.userItemName);
                    userImage=(com.synonex.services.CustomImageView)myLayout.findViewById(R.id.userItemImg);
                    userEstHr =(EditText)myLayout.findViewById(R.id.userHrs);
                    userEstMin=(EditText)myLayout.findViewById(R.id.userMin);
                    action=(TextView)myLayout.findViewById(R.id.actionval);
                    linearlayminus=(LinearLayout)myLayout.findViewById(R.id.linearlayminus);
                    addUserremoveLink=(ImageView)myLayout.findViewById(R.id.addUserremoveLink);
                    userAccess1 =(ImageView)myLayout.findViewById(R.id.userAccesSpinner);
                    userAccess1.setVisibility(View.GONE);
                    Glide.with(getApplicationContext())
                            .load(createAryJSONStrings.getJSONObject(i).getString("userImg"))
                            .thumbnail(0.5f)
                            .crossFade()
                            .placeholder(R.drawable.defaultuserimage)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(userImage);
                    userEstHr.setText(createAryJSONStrings.getJSONObject(i).getString("userEstHr"));
                    userEstMin.setText(createAryJSONStrings.getJSONObject(i).getString("userEstMin"));
                }

                // Both branches record the userId, which the remove action and the picker's
                // existingIds read.
                userName.setText(createAryJSONStrings.getJSONObject(i).getString("userName"));
                if(appBean.task_present_status.equals("Edit")){
                    userIdData.add(createAryJSONStrings.getJSONObject(i).getString("userId"));
                    appBean.presentJsonary.put(createAryJSONStrings);
                }else
                    userIdData.add(createAryJSONStrings.getJSONObject(i).getString("userId"));

                appBean.presentJsonary.put(createAryJSONStrings);
                // Rows take their list index as id, and the container takes the running count j.
                myLayout.setId(i);
                j++;  ll.setId(j);
                System.out.println(" id is : j prepare "+Integer.parseInt("1000"+createAryJSONStrings.getJSONObject(i).getString("userId")));
                System.out.println(" id is : k prepare "+Integer.parseInt("2000"+createAryJSONStrings.getJSONObject(i).getString("userId")));

                // Hours and minutes fields get ids "1000"+userId and "2000"+userId, so user 57
                // gets 100057 and 200057; Create, Update and onActivityResult find them by the
                // same rule. A userId of up to six digits keeps both within int range.
                userEstHr.setId(Integer.parseInt("1000"+createAryJSONStrings.getJSONObject(i).getString("userId")));
                userEstMin.setId(Integer.parseInt("2000"+createAryJSONStrings.getJSONObject(i).getString("userId")));

                final EditText userEstimatedHrs	=userEstHr;
                final EditText userEstimatedMin		=userEstMin;
                userEstMin.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence minuteMarq, int start, int before, int count) {
                        final int hr;int min;
                        int temphr=0;
                        hr=userEstimatedHrs.getText().toString().equals("")?0:Integer.parseInt(userEstimatedHrs.getText().toString());
                        min=minuteMarq.toString().equals("")?0:Integer.parseInt(minuteMarq.toString());
                        //carry whole hours from the minutes field into the hours field
                        if(min > 59){
                            // Example: hours 1 with minutes typed as 75 become 2 and 15; setting
                            // 15 fires the watcher again, and as 15 is under 60 nothing else
                            // changes.
                            temphr=min/60;
                            min=min%60;
                            userEstimatedHrs.setText(String.valueOf(hr+temphr));
                            userEstimatedMin.setText(String.valueOf(min));
                            System.out.println(" time "+(hr+temphr)+" "+min);
                        }
                    }
                    @Override
                    public void beforeTextChanged(CharSequence minuteMarq, int start,int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable minuteMarq) {}
                });

                ll.addView(myLayout);
                if(appBean.task_present_status.equals("Edit")){
                    addUserremoveLink.setId(Integer.parseInt((createAryJSONStrings.getJSONObject(i).getString("userId"))));
                }else
                    addUserremoveLink.setId(Integer.parseInt((createAryJSONStrings.getJSONObject(i).getString("userId"))));

                // The remove icon's id is the userId, which the dialog reads as the user to drop.
                addUserremoveLink.setTag(Integer.toString(i));
                final View finalUser = myLayout;
                addUserremoveLink.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {

                        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(CreateNewTask.this);
                        builder.setMessage("You want to delete participant?")
                                .setCancelable(false)
                                .setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,			    	   int id)
                                            {
                                                //remove the user from the assigned lists


                                                final Integer v2 = v.getId();
                                                Integer tagValue =Integer.valueOf(v.getTag().toString());

                                                if(appBean.task_present_status.equals("Edit")){
                                                    // In edit mode a user present at load adds
                                                    // "email_userId," to removeUserIds, which
                                                    // saveUpdateTask posts as removeEmailId.
                                                    userIdData.remove(String.valueOf(v2));
                                                    assignedUserIds.remove(v2.toString());
                                                    if(removeUser.containsKey(v2.toString())){
                                                        removeUserIds=removeUserIds+removeUser.get(v2.toString())+"_"+v2+",";
                                                    }
                                                }else{
                                                    assignedUserIds.remove(v2.toString());
                                                    userIdData.remove(String.valueOf(v2));
                                                }
                                                // Keeps only participants whose userId is still in
                                                // userIdData, then hides the row without removing it
                                                // from the layout.
                                                createAryJSONStrings	=RemoveJSONArrayTwo(createAryJSONStrings, tagValue,userIdData );
                                                System.out.println("json Array -- "+createAryJSONStrings);
                                                finalUser.setVisibility(View.GONE);
                                            }
                                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                            }
                        });

                        android.support.v7.app.AlertDialog alert2 = builder.create();
                        alert2.show();

                    }
                });
            }
            assignTsktable.addView(ll);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }



    @Override
    public void onBackPressed() {
        // Closes the screen on back.
        super.onBackPressed();
        finish();
    }

    private void hideKeyboard() {
        // toggleSoftInput switches the keyboard state, so it hides the keyboard only when it is
        // showing.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }
	
	/**
	 * Validate the input and start saving the task
	 */
	private void Create()
	{
		hideKeyboard();
		
		HTTPService.timeout="http";
		
		// Sprint items read the ids at the spinner positions and always use the feed project.
		if(createType.equals("Sprint"))  // type Sprint
		{
			
			selectedSprintGroup = sprintGroupIds[sprintGroup.getSelectedItemPosition()];
			selectedSprint = sprintsId[sprintSpinner.getSelectedItemPosition()];  // selecetd sprint id
			selectedProjId= appBean.feedProjectId;
		}
		else if(createType.equals("Event")){
			locationName= locationtv.getText().toString();
			// From MyTasks the project comes from Recent_Projects_Search; otherwise from
			// featuredProjIds at the spinner position.
			selectedProjId = appBean.classfrom.equals("MyTasks") ? Recent_Projects_Search.selectedProjectID : featuredProjIds[projSpinner.getSelectedItemPosition()];
			
		}else
		{		
			selectedProjId = appBean.classfrom.equals("MyTasks") ? Recent_Projects_Search.selectedProjectID : featuredProjIds[projSpinner.getSelectedItemPosition()];
			// The priority id comes from priorityVal at the spinner position: "None" at position 6
			// sends "0".
			priorityValToSend = priorityVal[prioritySpinner.getSelectedItemPosition()];
		}  // projId
		
		// Lists are rebuilt on every call, so repeated saves do not stack entries.
		addDependencyTaskIds="";
		addUserIds="";
		toUserId="";
		
		Iterator iterator = assignedUserIds.entrySet().iterator(); 
		userXml  = new StringBuilder();
		userXml.append("<userXml>");
		x = 0; y = 0; // each Create sums the participants' estimates afresh
		JSONObject obj;
		for(int j=0;j< createAryJSONStrings.length();j++)
		{
			try {
				 obj = createAryJSONStrings.getJSONObject(j);
				 
				 EditText estHrTv = (EditText)this.findViewById(Integer.parseInt("1000"+createAryJSONStrings.getJSONObject(j).getString("userId")));
				 EditText estMinTv = (EditText)this.findViewById(Integer.parseInt("2000"+createAryJSONStrings.getJSONObject(j).getString("userId")));
				 userXml.append("<user>");
				 userXml.append("<id>"+obj.getString("userId").toString().trim()+"</id>");
				 // Every participant is sent with the same progress value p.
				 userXml.append("<progress>"+p+"</progress>");
				 userXml.append("<status>"+obj.getString("userStatus").toString().trim()+"</status>");
				 userXml.append("<userAction>"+obj.getString("userAction").toString().trim()+"</userAction>");
				 if(!estHrTv.getText().toString().equals("")&& !estHrTv.getText().toString().equals(null))
				 {				 
					 userXml.append("<estHr>"+estHrTv.getText().toString()+"</estHr>"); 
					 String s= estHrTv.getText().toString().equals("")?"0": estHrTv.getText().toString() ;
					 // Filled hour fields add to x and empty ones send 0, so users with 2 and
					 // empty hours give x = 2.
					 x=x+Integer.parseInt(s);
				 }
				 else
				 {
					 userXml.append("<estHr>0</estHr>");
				 }
				 if(!estMinTv.getText().toString().equals("")&& !estMinTv.getText().toString().equals(null))
				 {				 
					 userXml.append("<estMin>"+estMinTv.getText().toString()+"</estMin>");	
					 String s1= estMinTv.getText().toString().equals("")?"0": estMinTv.getText().toString();
					 y=y+Integer.parseInt(s1);
				 }
				 else
				 {
					 userXml.append("<estMin>0</estMin>");
				 }
				 userXml.append("</user>");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}		
		userXml.append("</userXml>");
		// Append each assigned user as email_userId
		
		while (iterator.hasNext()) {
			Map.Entry mapElement = (Map.Entry)iterator.next(); 
			// Each assigned user adds "email_userId,", for example "E_7," for userId 7 with email
			// E.
			addUserIds = addUserIds+appBean.selectedToEmailIdsTable.get(mapElement.getKey().toString())+"_"+mapElement.getKey().toString()+","; 
			toUserId = toUserId+mapElement.getKey().toString()+",";
		}
		
		if(!appBean.dependencyTaskJson.equals("") || !appBean.dependencyTaskJson.equals(null))
		{
			for(int i = 0;i<appBean.dependencyTaskJson.length();i++)
			{
				try {
					// Every dependency is sent as "id:status,", for example "12:N,".
					addDependencyTaskIds = addDependencyTaskIds+appBean.dependencyTaskJson.getJSONObject(i).getString("id").toString()+":"+appBean.dependencyTaskJson.getJSONObject(i).getString("userStatus").toString()+",";
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}					
		
		taskname=taskName.getText().toString();
		taskdec=taskDesc.getText().toString();					
		
		// An empty task estimate counts as "0" for both the comparison and the post.
		if(estHrs.getText().toString().equals("")){
			esthr="0";
			eH="0";
			}
		else
			eH = esthr=estHrs.getText().toString();
		
		if(estmintxt.getText().toString().equals("")){
			estmin="0";
			eM="0";
			}
		else
			eM = estmin=estmintxt.getText().toString();	
		
		String validateTm="true";
		
		// Reminder and type are read by position right before saving.
		reminderspin=	reminderSpinner.getItemAtPosition(reminderSpinner.getSelectedItemPosition()).toString();
		remindertype=	typeSpinner.getItemAtPosition(typeSpinner.getSelectedItemPosition()).toString();

		// Same checks as Update, except the date check gets an empty original start date.
		if(taskName.getText().toString().equals("")){
			Snackbar.make(snackBarView, Html.fromHtml("<font color=\"#ffffff\">Please enter task name</font>"), Snackbar.LENGTH_SHORT).show();
			
		}
		else if(!sdate.equals("") && !edate.equals(""))
		{		
			if(estminvalue>59){

				Snackbar.make(snackBarView, Html.fromHtml("<font color=\"#ffffff\">Minute value should be between 0 to 59</font>"), Snackbar.LENGTH_SHORT).show();
			
			}
			else{//Validation with end date					
			validateTm=HTTPService.checkDateTime(sdate, edate, stime, etime, "");
			
			
			if(createType.equals("Event") && locationName.equals(""))
			{
				Snackbar.make(snackBarView, Html.fromHtml("<font color=\"#ffffff\">Enter the Location</font>"), Snackbar.LENGTH_SHORT).show();
			}				
			else
			{
			if(validateTm.equals("valid"))
			{				
				System.out.println("task esthr "+eH+" task estmin "+eM +" total "+x+" "+y);
				if(!addUserIds.equals("")){				
				// A task estimate equal to the participants' sums saves at once; otherwise the
				// user chooses whether to replace it with x and y.
				if(Integer.parseInt(eH)== x && Integer.parseInt(eM)==y )
				{					
					// Create only starts saveTask outside edit mode.
					if(!appBean.task_present_status.equals("Edit")) 
					{
						checkMinuteIsGreaterThanOrEqualSixty();
						new saveTask().execute();
					}
				}
				else 
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(CreateNewTask.this);
				   
					builder.setMessage("Estimated time for task does not match the estimated time for participants. "
							             + "Do you want the estimated time for task to be updated?");
										
	                 builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
	                	 public void onClick(DialogInterface dialog, int id) { 
	                	 	dialog.dismiss(); 
	                	 	// "yes" sends the participants' sums as the task estimate; "No" keeps
	                	 	// the typed values.
	                	 	esthr=""+x;	                	 	
	                	 	estmin = ""+y;
	                	 	
	                	 	if(!appBean.task_present_status.equals("Edit")) 
	    					{
	    						checkMinuteIsGreaterThanOrEqualSixty();
	    						new saveTask().execute();
	    					}}  
	                 	});

	                 builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
	                	 public void onClick(DialogInterface dialog, int id) {  
	                	 dialog.dismiss(); 
	                		 if(!appBean.task_present_status.equals("Edit")) 
		                	 	{
	                			checkMinuteIsGreaterThanOrEqualSixty();
	    						new saveTask().execute();
		                	 	}
	                	 }
	                 });	                 
	                 final AlertDialog alertReminder = builder.create();
	                 alertReminder.show();
				}
				}
				else
				{
					// Without participants the user confirms an incomplete task first, then the
					// same estimate comparison runs.
					AlertDialog.Builder builder = new AlertDialog.Builder(CreateNewTask.this);
					builder.setMessage("You want to save the task as Incomplete?");
					// Set up the buttons
								builder.setPositiveButton(HTTPService.getLabel("OK","OK"), new DialogInterface.OnClickListener() {
								

						@Override
						public void onClick(DialogInterface dialog, int which) {
							

							dialog.dismiss(); 
							 if(Integer.parseInt(eH)== x && Integer.parseInt(eM)==y )
							{					
								if(!appBean.task_present_status.equals("Edit")) 
								{
									checkMinuteIsGreaterThanOrEqualSixty();
									new saveTask().execute();
								}
							}
							else 
							{
								AlertDialog.Builder builder = new AlertDialog.Builder(CreateNewTask.this);
							   
								builder.setMessage("Estimated time for task does not match the estimated time for participants. "
										             + "Do you want the estimated time for task to be updated?");
													
				                 builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
				                	 public void onClick(DialogInterface dialog, int id) { 
				                	 	dialog.dismiss(); 
				                	 	esthr=""+x;	                	 	
				                	 	estmin = ""+y;
				                	 	
				                	 	if(!appBean.task_present_status.equals("Edit")) 
				    					{
				    						checkMinuteIsGreaterThanOrEqualSixty();
				    						new saveTask().execute();
				    					}}  
				                 	});

				                 builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				                	 public void onClick(DialogInterface dialog, int id) {  
				                	 dialog.dismiss(); 
				                		 if(!appBean.task_present_status.equals("Edit")) 
					                	 	{
				                			 checkMinuteIsGreaterThanOrEqualSixty();
				    						new saveTask().execute();
					                	 	}
				                	 }
				                 });	                 
				                 final AlertDialog alertReminder = builder.create();
				                 alertReminder.show();
							}
						}});
	   
					builder.setNegativeButton(HTTPService.getLabel("Cancel", "Cancel"), new DialogInterface.OnClickListener() {
				    	  
					    

					    @Override
					    public void onClick(DialogInterface dialog, int which) {
					        dialog.dismiss();
					    }
					});	                 
				  final AlertDialog alertReminder = builder.create();
				  alertReminder.show();					
				}			
			}
			else if(validateTm.startsWith("Start ")){
				// A start error marks the start date red, an end error the end date, and any other
				// message both time views.
				StartDateTv.setTextColor(Color.parseColor("#ff0000"));
			}else if(validateTm.startsWith("End ")){
				endDateTv.setTextColor(Color.parseColor("#ff0000"));
			}else{
				StartTimeTv.setTextColor(Color.parseColor("#FF0000"));
				EndTimeTv.setTextColor(Color.parseColor("#FF0000"));
			}
			toastProvider.showToast(CreateNewTask.this, validateTm); } } }					

		else if(sdate.equals("")){
			Snackbar.make(snackBarView, Html.fromHtml("<font color=\"#ffffff\">Select start date</font>"), Snackbar.LENGTH_SHORT).show();
			
		}
		else{
			Snackbar.make(snackBarView, Html.fromHtml("<font color=\"#ffffff\">Select end date</font>"), Snackbar.LENGTH_SHORT).show();
			
		}				
	}
	
	/**
	 * on Adaptive Hour and Minutes
	 */
	private void checkAdaptive()
	{
		estmintxt.addTextChangedListener(new TextWatcher(){
		    public void afterTextChanged(Editable s) {}
		    public void beforeTextChanged(CharSequence s, int start,
		        int count, int after){}
		    public void onTextChanged(CharSequence s, int start,
		        int before, int count)
		    {
		    	System.out.println(" time for s "+s.toString());
		    	System.out.println(" time for  "+estHrs.getText().toString());	    
		    	
		    	// Example: hours "2" and minutes typed as "90" become "3" and "30"; setting "30"
		    	// fires the watcher again with a value under 60, so it stops there.
		    	int time_a = estHrs.getText().toString().equals("")?0:Integer.parseInt(estHrs.getText().toString());
		    	int time_b = s.toString().equals("")?0:Integer.parseInt(s.toString());
		    	
		    	System.out.println(" time for a&b "+time_a+" "+time_b);
		    	int temp_time =0;
		    	
		    	// carry whole hours from the minutes field into the hours field
		    	if(time_b>59)
		    	{
		    		temp_time = (time_b%60);
		    		time_a  = time_a + time_b/60;
		    		time_b = temp_time;

		    		estHrs.setText(String.valueOf(time_a));
		    		estmintxt.setText(String.valueOf(time_b));
		    		System.out.println(" time greater "+time_a+" "+time_b);
		    		System.out.println(" time greater s "+ String.valueOf(time_a)+" "+String.valueOf(time_b));
		    	}	    	

		    }
		});
	}
	
	
	/**
	 * Select Location
	 */
	private void myLocationNew()
	{
		 // The location manager is looked up again on each call, since onLocationChanged clears
		 // it.
		 locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
		    
		    if ( locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER ) ) {
		        // Without coarse location permission the lookup returns without a message.
		        if (ActivityCompat.   checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
		            return;
		        }
		        // Scans enabled providers for their last known fix and keeps the most accurate
		        // one.
		        List<String> providers = locationManager.getProviders(true);
		        Location l = null;

		        // pick the most accurate last known location
		        for (String provider : providers) {
		            Location lastKnownLocation = locationManager.getLastKnownLocation(provider);
		            if (lastKnownLocation == null) {
		                continue;
		            }
		            // getAccuracy is a radius, so a smaller value wins: a 20 m fix replaces a 150
		            // m one.
		            if (l == null || lastKnownLocation.getAccuracy() < l.getAccuracy()) {
		                l = lastKnownLocation;
		            }
		        }
		        if(l!=null)
		        {
		        	try
		        	{
			        	double latitude = l.getLatitude();
			        	double longitude = l.getLongitude();
			        	
			        	// Writes the geocoded place into the location field; any failure shows
			        	// "Not Found".
			        	String myAddress = myLocation( latitude, longitude );
			        	locationtv.setText(myAddress.toString());
			        	Toast.makeText(this, myAddress, Toast.LENGTH_SHORT).show();
		        	}
		        	catch (Exception e)
		        	{
						 e.printStackTrace();
						 Toast.makeText(this, "Not Found", Toast.LENGTH_SHORT).show();
					}
		        }
		        else if(locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER )) 
		        {

		            // With no cached fix but GPS on, a listener is started, or a wait message
		            // shows if one is already pending.
		            if (myLocationListener == null) 
		            {
		                
		                myLocationListener = new MyLocationListener();
		            }
		            else
		            {
		            	 Toast.makeText(this, "We are getting your location, please wait. Make sure your location is turned on.", Toast.LENGTH_LONG).show();
		            }
		            
		            
		        }
		        else
		        {
		        	Toast.makeText(this, "Please turn on your location!", Toast.LENGTH_LONG).show();
		            
		        }
		        
		    }
		    else
		    {
		    	// With the network provider off, GPS alone is tried the same way.
		    	if(locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ))
		    	{
		    		 if (myLocationListener == null) 
			            {
			                
			                myLocationListener = new MyLocationListener();
			            }
		    		 else
			            {
			            	 Toast.makeText(this, "We are getting your location, please wait. Make sure your location is turned on.", Toast.LENGTH_LONG).show();
			            }
			            
		    	}
		    	else
		    	{
		    		Toast.makeText(this, "Please turn on your location!", Toast.LENGTH_LONG).show();
		    	}
		    	
		    	
		       
		    }
	}
	/**
	 * Handles the result of the location permission request.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
	                                       String permissions[], int[] grantResults) {
	    // Only the location request code is handled; after a grant the permission is checked again
	    // before the lookup.
	    switch (requestCode) {
	        // Permission is checked again before the lookup is retried.
	        case MY_PERMISSION_REQUEST: {
	            // If request is cancelled, the result arrays are empty.
	            if (grantResults.length > 0
	                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

	                    if(ContextCompat.checkSelfPermission(this,
	                    		android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) 
	                    {
	                    	myLocationNew();
	                    }
	            }
	            else
	            {
	            	 Toast.makeText(this, "No permission granted",  Toast.LENGTH_SHORT).show();
	            }
	            return;
	        }
	    }
	}
	
	
	
	/**
	 * Location listener for GPS updates
	 *
	 */
	private class MyLocationListener implements LocationListener
    {
		/**
		 * Registers for GPS updates with no minimum time or distance; without the permission it
		 * returns after the toast.
		 */
		MyLocationListener()
		{		
            Toast.makeText(CreateNewTask.this, " We are fetching your location, please wait", Toast.LENGTH_LONG).show();
         

            if ( ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
                return;
            }
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0,0 , this);
		}
    	
		@Override
		public void onLocationChanged(Location location)
		{
			try
        	{
	        	// The first fix is geocoded into the location field.
	        	double latitude = location.getLatitude(),longitude= location.getLongitude();
	        	String myAddress = myLocation( latitude, longitude );
	        	locationtv.setText(myAddress);
	        	Toast.makeText(CreateNewTask.this, myAddress, Toast.LENGTH_SHORT).show();
        	}
        	catch (Exception e)
        	{
				 e.printStackTrace();
				 Toast.makeText(CreateNewTask.this, " Not Found", Toast.LENGTH_SHORT).show();
			}

			// Stops updates after one fix and clears both the manager and the static listener, so
			// the next tap starts a fresh request.
			locationManager.removeUpdates(myLocationListener);
	        locationManager = null;
	        myLocationListener = null;
		}
		
		public void onProviderDisabled(String provider)
		{
			// Asks the user to turn location on when GPS is disabled.
			Toast.makeText(CreateNewTask.this, "Please turn on location", Toast.LENGTH_LONG).show();
		}
	
		public void onProviderEnabled(String provider)
		{
			Toast.makeText(CreateNewTask.this, "Please wait, getting your location", Toast.LENGTH_LONG).show();
		}
	
		public void onStatusChanged(String provider, int status, Bundle extras) {}
    }
	
	
	private String myLocation(double  latitude,double longitude)
	{
		// Returns "subLocality, locality" from the first geocoder result, or an empty string when
		// there is no result or the lookup throws; a missing part appears as the text null.
		String Address="";
    	Geocoder geocoder;
    	List<Address> addresses;
    	geocoder = new Geocoder(this, Locale.getDefault());
 
    	try 
    	{
    	    addresses = geocoder.getFromLocation(latitude, longitude, 1);
    	    System.out.println(" so address is : "+addresses);
    	    if (addresses.size()>0) 
    	    {
    	         Address += addresses.get(0).getSubLocality();
    	         Address +=", " + addresses.get(0).getLocality();
    	    }	    
    	} 
    	catch (IOException e) 
    	{
    	            e.printStackTrace();
    	 }
		return Address;
	}
	
	/**
	 * Saves a link for the task on the server
	 */
	class taskLink extends AsyncTask<Void, Integer, Void>
	{
		/**
		 * Posts one link for the saved task; appBean.taskId must already hold the new or edited
		 * task's id.
		 */
		ProgressDialog progressDialog;
		String result = "";
		String linkAddress = "";
		String name;

		private taskLink(String name, String linkAddress)
		{
			this.name = name;
			this.linkAddress = linkAddress;
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
			list.add(new BasicNameValuePair("act", "insertTaskLevelLink"));
			list.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
			list.add(new BasicNameValuePair("title", name));
			list.add(new BasicNameValuePair("projId", appBean.feedProjectId));
			list.add(new BasicNameValuePair("taskType", createType));
			list.add(new BasicNameValuePair("taskId", appBean.taskId));
			list.add(new BasicNameValuePair("link", linkAddress));
			try
			{
				// A failed post is printed and the navigation below still runs.
				result = HTTPService.executeHttpPost(appBean.appURL, list, getApplicationContext());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused)
		{
			// "Link" means the last queued attachment was a link, so this screen closes.
			if(tempval.equals("Link"))
			{
				finish();
			}
			// Then the feed or task list screen is opened after appBean.type.
			if(appBean.type.equals("activityFeed"))
			{
				ActivityFeedActivity.flag = true;
				Intent intent = new Intent(getApplicationContext(), ActivityFeedActivity.class);
				startActivity(intent);
			}
			else if(appBean.type.equals("myTasks"))
			{
				if(AssignedTasks.from)
				{
					AssignedTasks.from = false;
					Intent intent = new Intent(getApplicationContext(), AssignedTasks.class);
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(getApplicationContext(), MyTasks.class);
					startActivity(intent);
				}
			}
		}

		@Override
		protected void onPreExecute() {}

		@Override
		protected void onProgressUpdate(Integer... values) {}
	}
	
	/**
	 * Takes the repository documents (entries with a docId) out of the queued attachments and gives
	 * their ids, comma separated: the task's save attaches them, the rest are sent after it.
	 */
	static String repositoryDocIds() throws JSONException {
		String ids = "";
		// Goes backwards so removing an entry does not shift the ones not yet visited. Example:
		// [doc with docId 4, file, doc with docId 9] returns "9,4," and leaves only the file
		// queued.
		for (int i = appBean.uploadedDocumentArry.length() - 1; i >= 0; i--) {
			if (appBean.uploadedDocumentArry.getJSONObject(i).has("docId")) {
				ids += ((JSONObject) appBean.uploadedDocumentArry.remove(i)).getString("docId") + ",";
			}
		}
		return ids;
	}

	public class saveTask extends AsyncTask<Void, Integer, Void> {
		/**
		 * Creates the item on the server, then either returns to the calling screen or uploads the
		 * queued attachments.
		 */
		ProgressDialog progressDialog;
		String saveresult = "";
		SimpleDateFormat date12Format = new SimpleDateFormat("hh:mm a");
		SimpleDateFormat date24Format = new SimpleDateFormat("HH:mm");
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(CreateNewTask.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(CreateNewTask.this,"Creating task...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			// The priority id is re-read from the spinner here, except for Agile items.
			if (prioritySpinner != null && !appBean.type.equalsIgnoreCase("Agile")) {
				priorityValToSend = priorityVal[prioritySpinner.getSelectedItemPosition()];
			}
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Converts the 12-hour times in the static fields to 24-hour text, for example
				// "2:30 PM" to "14:30"; a parse failure leaves the text as it was.
				stime = date24Format.format(date12Format.parse(stime));
				etime = date24Format.format(date12Format.parse(etime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
				
			try {
				// Only these item kinds are posted; any other createType skips the request.
				if (createType.equals("Tasks") || createType.equals("Event") || createType.equals("Sprint") 
						|| createType.equals("Idea") || createType.equals("Document") || createType.equals("WorkspaceDocument")){
					List<BasicNameValuePair> paramUrl = new ArrayList<BasicNameValuePair>();
					paramUrl.add(new BasicNameValuePair("act", "createTaskNewUI"));
					paramUrl.add(new BasicNameValuePair("userId",appBean.userId.toString().trim()));
					paramUrl.add(new BasicNameValuePair("taskType",createType));
					paramUrl.add(new BasicNameValuePair("start",sdate));
					paramUrl.add(new BasicNameValuePair("end", edate));
					paramUrl.add(new BasicNameValuePair("startTime",stime));
					paramUrl.add(new BasicNameValuePair("endTime",etime));
					paramUrl.add(new BasicNameValuePair("reminder", reminderspin));
					paramUrl.add(new BasicNameValuePair("reminderType",remindertype));
					paramUrl.add(new BasicNameValuePair("selectedTaskemailId", ""));
					paramUrl.add(new BasicNameValuePair("taskDateXml", ""));
		            paramUrl.add(new BasicNameValuePair("recPatternValue", ""));
					paramUrl.add(new BasicNameValuePair("recEnd", ""));
					paramUrl.add(new BasicNameValuePair("taskProject",selectedProjId));
					paramUrl.add(new BasicNameValuePair("description", taskdec));
					paramUrl.add(new BasicNameValuePair("priorityId",priorityValToSend));
					paramUrl.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
					paramUrl.add(new BasicNameValuePair("recType", ""));
					paramUrl.add(new BasicNameValuePair("recEnd",""));
					paramUrl.add(new BasicNameValuePair("estimatedHour",esthr));
					paramUrl.add(new BasicNameValuePair("estimatedMinute",estmin));
					paramUrl.add(new BasicNameValuePair("place", locationName));
					paramUrl.add(new BasicNameValuePair("sprintGrpId", selectedSprintGroup));
					paramUrl.add(new BasicNameValuePair("sprintId",selectedSprint));
					// Repository documents are attached through the save itself and taken out of
					// the upload queue.
					paramUrl.add(new BasicNameValuePair("saveDocTaskIds", repositoryDocIds()));
					paramUrl.add(new BasicNameValuePair("linkSavedIds",""));
					paramUrl.add(new BasicNameValuePair("dependencyTaskId",addDependencyTaskIds));
					paramUrl.add(new BasicNameValuePair("existingDepTaskId",""));
					paramUrl.add(new BasicNameValuePair("userXml",userXml.toString()));
					paramUrl.add(new BasicNameValuePair("title", taskname));
					// sourceId comes from the document id for document items, the idea id for
					// ideas and sprints, the file id for the feed, and is empty for Mytask and
					// TaskTab.
					if (createType.equals("Document") || createType.equals("WorkspaceDocument")){
						paramUrl.add(new BasicNameValuePair("sourceId",tdocId));
					}
					else if (createType.equals("Idea") || createType.equals("Sprint")){
						paramUrl.add(new BasicNameValuePair("sourceId",appBean.selectedIdeaId.toString().trim()));
					}
					else if (appBean.type.equals("activityFeed")){
						paramUrl.add(new BasicNameValuePair("sourceId",appBean.selectedFileId.toString().trim()));
					}
					else if (appBean.type.equals("Mytask") || appBean.type.equals("TaskTab")){
						paramUrl.add(new BasicNameValuePair("sourceId",""));
					}
					else{
						paramUrl.add(new BasicNameValuePair("sourceId",appBean.selectedFileId.toString().trim()));
					}

					saveresult = HTTPService.executeHttpPost(appBean.appURL,paramUrl,getApplicationContext());
					// The response is split on the literal "-@@##$$-" marker (escaped, as split
					// takes a regex) and part 1 becomes appBean.taskId; a response without it
					// throws and is printed, leaving the id unchanged.
					appBean.taskId = saveresult.split("-@@##\\$\\$-")[1].toString().trim();
				}
			} catch (Exception e) {
				e.printStackTrace();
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
			ActivityFeedActivity.flag = true;
			TaskListOfUsers.hideProject = false;
			// An empty classtype means the upload row was not used, so the screen closes and the
			// caller is reopened after appBean.type.
			if (appBean.classtype.equals("")) {
				if (appBean.type.equals("activityFeed")){
					if (appBean.notiClass.equals("NotificationConversationActivity")){
						finish();
						hideKeyboard();
						NotificationConversationActivity.refresh = true;
					}
					else {
						finish();
						ActivityFeedActivity.flag = true;
						Intent i = new Intent(getApplicationContext(),ActivityFeedActivity.class);
						startActivity(i);
					}
				}
				else if (appBean.type.equals("Mytask") || appBean.type.equals("myTasks")){
					finish();
					if (AssignedTasks.from){
						AssignedTasks.from = false;
						Intent i = new Intent(getApplicationContext(),AssignedTasks.class);
						startActivity(i);
					}
					else{
						 Intent i = new Intent(getApplicationContext(),MyTasks.class);
						 startActivity(i);
					 }
				}
				else if (appBean.type.equals("myTasks")){
					finish();
					 Intent i = new Intent(getApplicationContext(),MyTasks.class);
					 startActivity(i);
					}
				else if(appBean.type.equals("Agile")){
					finish();
					Intent i = new Intent(getApplicationContext(),AgileEpic.class);
					startActivity(i);
				}
				else if (appBean.type.equals("WorkspaceDocument")){
					finish();
				}
				else if (appBean.type.equals("TaskTab")){
					finish();
					 Intent i = new Intent(getApplicationContext(),activityFeedTaskTab.class);
					 startActivity(i);
				 }
				else if (appBean.type.equals("Idea")){
					finish();
			         Ideas.flag = true;
					 Intent i = new Intent(getApplicationContext(),Ideas.class);
					 startActivity(i);
				}
				else if (appBean.type.equals("repo")){
					finish();
				}
				else {
					finish();
				}
			}
			else {
				// Uploads need the new task id; each queued link goes to taskLink and each file to
				// BackgroundUploader.
				if (!appBean.taskId.equals("")){
					if (!appBean.uploadedDocumentArry.equals("")){
						for (int i=0; i < appBean.uploadedDocumentArry.length() ; i++){
							try {
								toastProvider.showToast(getApplicationContext(),"Uploading Attachments...");
								tempval = "";							
								JSONObject jObject = appBean.uploadedDocumentArry.getJSONObject(i);
								if (jObject.getString("type").equals("Link")){
									ownerName = jObject.getString("ownerName");
									linkAddrs = jObject.getString("linkAddrs");
									name = jObject.getString("name");
									new taskLink(name,linkAddrs).execute();
								}
								else{
									String uploadFilePath = jObject.getString("path");
									File uploadFile = new File(uploadFilePath);
									// The upload URL carries the user, project, new task id,
									// company and type as query parameters.
									String urlString = appBean.appURL + "?act=CommonUpload&userId="+appBean.userId+"&projectId=" +appBean.feedProjectId
											+"&type=workspaceTaskDocuments&sourceId="+appBean.taskId+"&companyId="+appBean.userCompanyId +"&taskType="+appBean.type;
									new BackgroundUploader(urlString, uploadFile).execute();
						         }
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// tempval is set after the loop but before any upload's onPostExecute runs
						// on this thread, so they see the last entry's type.
						if (!appBean.uploadedDocumentArry.equals("") && appBean.uploadedDocumentArry.length() > 0){
							try {
								if (appBean.uploadedDocumentArry.getJSONObject(appBean.uploadedDocumentArry.length() - 1).getString("type").equals("Link")){
									tempval = "Link";
								}
								else{
									tempval = "Document";
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						else {
							finish();
							if (appBean.type.equals("activityFeed")){
								ActivityFeedActivity.flag = true;
								Intent i = new Intent(getApplicationContext(),ActivityFeedActivity.class);
								startActivity(i);
							}
							else if (appBean.type.equals("myTasks")){
								if (AssignedTasks.from){
									AssignedTasks.from = false;
									Intent i = new Intent(getApplicationContext(),AssignedTasks.class);
									startActivity(i);
								}
								else{
									 Intent i = new Intent(getApplicationContext(),MyTasks.class);
									 startActivity(i);
								 }
							}
						}
					}
					else{
						finish();
					}
				}
			}
		}
	}
	
	/**
	 * Sends one file to the given URL as a multipart POST and reports the result with a toast.
	 */
	class BackgroundUploader extends AsyncTask<Void, Integer, Void> implements DialogInterface.OnCancelListener
	{
		private ProgressDialog progressDialog;
		private String url;
		private File file;
		boolean uploadStatus = false;
		public BackgroundUploader(String url, File file)
		{
			this.url = url;
			this.file = file;
		}

		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			// Redirects are turned off for all HttpURLConnections in the process.
			HttpURLConnection.setFollowRedirects(false);
			 String fileName = file.getName();
	         HttpURLConnection connection = null;
	         DataOutputStream outputStream = null;
	 
	         String twoHyphens = "--";
	         String boundary =  "---------------------------boundary";
	         String lineEnd = "\r\n";
	 
	         byte[] buffer;
	 
	         try
	         {
	                 URL url = new URL(this.url);
	                 connection = (HttpURLConnection) url.openConnection();
	                 connection.setRequestMethod("POST");
	 
	                 // Set some headers
	                 String lineEndStr = lineEnd + twoHyphens + boundary + twoHyphens + lineEnd;
	                 connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
	                 connection.setDoOutput(true);
	                 StringBuilder sb = new StringBuilder();
	                 sb.append(twoHyphens + boundary + lineEnd);
	                 sb.append("Content-Disposition: form-data; name=\"metadata\"" + lineEnd);
	                 sb.append(lineEnd);
	                 sb.append(lineEnd);
	                 String metadata = sb.toString();
	                               
	                 // Part header for the file, naming it with the local file name.
	                 String str1 = "-----------------------------boundary" + lineEnd
	                                 + "Content-Disposition: form-data; name=\"uploadfile\";"
	                                 + " filename=\"" + fileName + "\"" + lineEnd
	                                 + "Content-Type: audio/mpeg3/image/jpeg/png/pdf" + lineEnd
	                                 + "Content-Transfer-Encoding: binary" + lineEnd;
	                 // Fixed-length streaming needs the exact byte count: header text plus file
	                 // plus trailer. writeBytes writes one byte per char, so the String lengths
	                 // match the bytes sent.
	                 long bodyLength = file.length() + lineEndStr.length();
	                 String filecontent = "Content-length: " + bodyLength + lineEnd;
	                 String fileHeader = str1 + filecontent + lineEnd;
	                 String contenttype = metadata + fileHeader;
	 
	                 // Example: a 1000-byte file gives contenttype.length() + 1000 +
	                 // lineEndStr.length().
	                 long contentlength = contenttype.length() + bodyLength;
	                 connection.setRequestProperty("Content-length", contentlength + "");
	                 connection.setFixedLengthStreamingMode((int) contentlength);
	                 connection.connect();
	                 outputStream = new DataOutputStream(connection.getOutputStream());
	                 outputStream.writeBytes(contenttype);
	                 outputStream.flush();
	                 buffer = new byte[1024];
	                 BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
	 
	                 // Upload file
	                 int n=0; int j = 0;
	                 // Copies the file in 1 KB chunks and publishes the running byte count.
	                 while (( n= in.read(buffer)) != -1)
	                 {
	                         outputStream.write(buffer, 0, n);
	                         outputStream.flush();
	                         j=j+n;
	                         publishProgress(j);
	                 }
	            	 outputStream.writeBytes(lineEndStr);
	                 outputStream.flush();
	                
	                 outputStream.close();
	                 
	                 // Read response
	                 StringBuilder response = new StringBuilder();
	                 // The response is read fully before success is recorded; any exception marks
	                 // the upload as failed.
	                 BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
	                 String line;
	                 while ((line = reader.readLine()) != null)
	                         response.append(line);
	                 uploadStatus = true;
	         }
	         catch(Exception ex)
	         {
	                 uploadStatus = false;
	         }
	         finally
	         {
	                 // The connection is released whether or not the upload worked.
	                 if (connection != null)
	                         connection.disconnect();
	         }
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{
		}

		@Override
		protected void onPostExecute(Void result)
		{
			if (uploadStatus) {
				toastProvider.showToast(CreateNewTask.this, "File uploaded Successfully");
				// "Document" means the last queued item was a file, so this screen closes either
				// way.
				if (tempval.equals("Document")){
					finish();
				}
			}
			else {
				toastProvider.showToast(CreateNewTask.this, "Failed to upload file here");
				if (tempval.equals("Document")){
					finish();
				}
			}
			// Then the feed or task list is reopened after appBean.type.
			if (appBean.type.equals("activityFeed")){
				ActivityFeedActivity.flag = true;
				Intent i = new Intent(getApplicationContext(),ActivityFeedActivity.class);
				startActivity(i);
			}
			else if (appBean.type.equals("myTasks")){
				 if (AssignedTasks.from){
					AssignedTasks.from = false;
					 Intent i = new Intent(getApplicationContext(),AssignedTasks.class);
					 startActivity(i);
				 }
				 else{
					 Intent i = new Intent(getApplicationContext(),MyTasks.class);
					 startActivity(i);
					 }
				 }
			 // Cleared after the result is shown.
			 uploadStatus = false;
		}
		
		public void onCancel(DialogInterface dialog)
		{
			// Cancels the transfer and closes the dialog that reported the cancel.
			this.cancel(true);
			dialog.dismiss();
		}
	}

    public class saveUpdateTask extends AsyncTask<Void, Integer, Void> {
        /**
         * Posts the edited item and then navigates back or uploads the new attachments.
         */
        ProgressDialog progressDialog;
        public String saveresult;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(CreateNewTask.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(CreateNewTask.this,
                    "Updating task..", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            try {
                // This runs on the UI thread before the post, so the request uses the project from
                // the first task detail entry. If the key is missing, the value already held is
                // sent.
                selectedProjId = taskDetailArry.getJSONObject(0).getString(
                        "projectId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The request repeats the create fields plus the task id as sourceId and eId and
                // the removed users as removeEmailId.
                List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("act", "taskUpdate"));
                nameValuePairs.add(new BasicNameValuePair("title", taskname));
                nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
                nameValuePairs.add(new BasicNameValuePair("taskType", createType));
                nameValuePairs.add(new BasicNameValuePair("start", sdate));
                nameValuePairs.add(new BasicNameValuePair("end", edate));
                // Sent in 24-hour form, as saveTask does. For example, stime "2:30 PM" is sent as
                // "14:30".
                nameValuePairs.add(new BasicNameValuePair("startTime", new SimpleDateFormat("HH:mm").format(new SimpleDateFormat("hh:mm a").parse(stime))));
                // If either time fails to parse, the exception skips the whole post and saveresult
                // stays null.
                nameValuePairs.add(new BasicNameValuePair("endTime", new SimpleDateFormat("HH:mm").format(new SimpleDateFormat("hh:mm a").parse(etime))));
                nameValuePairs.add(new BasicNameValuePair("reminder", reminderspin));
                nameValuePairs.add(new BasicNameValuePair("reminderType", remindertype));
                nameValuePairs.add(new BasicNameValuePair("taskDateXml", ""));
                nameValuePairs.add(new BasicNameValuePair("recPatternValue", ""));
                nameValuePairs.add(new BasicNameValuePair("recEnd", ""));
                nameValuePairs.add(new BasicNameValuePair("taskProject", selectedProjId));
                nameValuePairs.add(new BasicNameValuePair("description", taskdec));
                nameValuePairs.add(new BasicNameValuePair("priorityId", priorityValToSend));
                nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
                nameValuePairs.add(new BasicNameValuePair("recPatterValue", ""));
                nameValuePairs.add(new BasicNameValuePair("recType", ""));
                nameValuePairs.add(new BasicNameValuePair("recEnd", ""));
                nameValuePairs.add(new BasicNameValuePair("estimatedHour", esthr));
                nameValuePairs.add(new BasicNameValuePair("estimatedMinute", estmin));
                nameValuePairs.add(new BasicNameValuePair("place", locationName));
                // Sprint ids come from the loaded task, not from the spinners.
                nameValuePairs.add(new BasicNameValuePair("sprintGrpId", sprintGrpId));
                nameValuePairs.add(new BasicNameValuePair("sprintId", storyId));
                nameValuePairs.add(new BasicNameValuePair("saveDocTaskIds", repositoryDocIds()));
                nameValuePairs.add(new BasicNameValuePair("linkSavedIds", ""));
                nameValuePairs.add(new BasicNameValuePair("dependencyTaskId", addDependencyTaskIds));
                nameValuePairs.add(new BasicNameValuePair("existingDepTaskId", existingaddDependencyTaskIds));
                nameValuePairs.add(new BasicNameValuePair("userXml", userXml.toString()));
                nameValuePairs.add(new BasicNameValuePair("sourceId", appBean.taskId));
                nameValuePairs.add(new BasicNameValuePair("eId", appBean.taskId));
                nameValuePairs.add(new BasicNameValuePair("removeEmailId", removeUserIds));

                saveresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress((int) (values[0]));
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            ActivityFeedActivity.flag = true;
            System.out.println("appBean.type--"+appBean.type);
            System.out.println("from -- coming inside Assigned Task outside "+ AssignedTasks.from);
            // An empty classtype means no upload was started, so the screen closes and the caller
            // reopens after appBean.type.
            if (appBean.classtype.equals("")) {
                if (appBean.type.equals("activityFeed")) {
                    finish();
                    ActivityFeedActivity.flag = true;
                    Intent objCreate = new Intent(getApplicationContext(), ActivityFeedActivity.class);
                    startActivity(objCreate);
                }
                else if (appBean.type.equals("Mytask")||appBean.type.equals("myTasks")) {
                    finish();
                    System.out.println("from -- before "+AssignedTasks.from);
                    if(AssignedTasks.from){
                        AssignedTasks.from=false;
                        System.out.println("from -- coming inside Assigned Task");
                        Intent objCreate = new Intent(getApplicationContext(), AssignedTasks.class);
                        startActivity(objCreate);
                    }else {
                        System.out.println("from -- coming inside My Task");
                        Intent objCreate = new Intent(getApplicationContext(), MyTasks.class);
                        startActivity(objCreate);
                    }
                    System.out.println("from -- after "+AssignedTasks.from);
                } else if (appBean.type.equals("myTasks")) {
                    finish();
                    Intent objCreate = new Intent(getApplicationContext(), MyTasks.class);
                    startActivity(objCreate);
                } else if (appBean.type.equals("Agile")) {
                    finish();
                    Intent objCreate = new Intent(getApplicationContext(), AgileEpic.class);
                    startActivity(objCreate);
                } else if (appBean.type.equals("WorkspaceDocument")) {
                    finish();
                    Intent objCreate = new Intent(getApplicationContext(), activityFeedDocRepo.class);
                    startActivity(objCreate);
                } else if (appBean.type.equals("TaskTab")) {
                    finish();
                    Intent objCreate = new Intent(getApplicationContext(), activityFeedTaskTab.class);
                    startActivity(objCreate);
                } else if (appBean.type.equals("Idea")) {
                    finish();
                    Ideas.flag = true;
                    Intent objCreate = new Intent(getApplicationContext(), Ideas.class);
                    startActivity(objCreate);
                } else {
                    finish();
                }
            } else {
                // With no task id nothing happens and the screen stays open.
                if (appBean.taskId.equals("")) {
                } else {
                    if (!appBean.uploadedDocumentArry.equals("")) {

                        for (int i = 0; i < appBean.uploadedDocumentArry.length(); i++) {


                            try {
                                //Showing Message
                                toastProvider.showToast(getApplicationContext(), "Uploading Attachments...");
                                tempval = "";
                                JSONObject jo = appBean.uploadedDocumentArry.getJSONObject(i);
                                status = jo.getString("status");

                                // Only entries with status "new" are uploaded; entries already on
                                // the server are skipped.
                                if (status.equals("new")) {
                                    if (jo.getString("type").equals("Link")) {
                                        ownerName = jo.getString("ownerName");
                                        linkAddrs = jo.getString("linkAddrs");
                                        name = jo.getString("name");
                                        //Call Upload Link
                                        taskLink projectUpLink = new taskLink(name, linkAddrs);
                                        projectUpLink.execute();
                                    } else {
                                        //Path
                                        String uploadedDocumentName = jo.getString("path");
                                        //New Background Upload Path Creation
                                        File sourceFile = new File(uploadedDocumentName);
                                        //Url
                                        String saveFilePath = appBean.appURL + "?act=CommonUpload" + "&userId=" + appBean.userId + "&projectId=" + appBean.feedProjectId + "&type=" + "workspaceTaskDocuments" + "&sourceId=" + appBean.taskId + "&companyId=" + appBean.userCompanyId + "&taskType=" + appBean.type;
                                        //Call Background Upload
                                        BackgroundUploader upLoader = new BackgroundUploader(saveFilePath, sourceFile);
                                        upLoader.execute();
                                    }
                                }// If End --- status.equals("new")
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }

                        }// End for

                        // tempval is set from the last entry's type before any upload finishes.
                        if (!appBean.uploadedDocumentArry.equals("")) {
                            if (appBean.uploadedDocumentArry.length() > 0) {
                                try {
                                    if (appBean.uploadedDocumentArry.getJSONObject(appBean.uploadedDocumentArry.length() - 1).getString("type").equals("Link")) {
                                        tempval = "Link";
                                    } else {
                                        tempval = "Document";
                                    }
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                // With nothing left in the queue, the task history screen opens
                                // instead.
                                finish();
                                ActivityFeedActivity.flag = true;
                                Intent objCreate = new Intent(getApplicationContext(), HistoryTaskDetails.class);
                                objCreate.putExtra("taskfrom", "mytask");
                                startActivity(objCreate);
                            }
                        }

                    } else {
                        finish();
                        Intent objCreate = new Intent(getApplicationContext(), HistoryTaskDetails.class);
                        objCreate.putExtra("taskfrom", "mytask");
                        startActivity(objCreate);
                    }
                }
            }
        }
    }

    /**
     * Loads the lists the create form needs, then wires the whole form in onPostExecute.
     */
    public class LoadViewTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(CreateNewTask.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(CreateNewTask.this,
                    "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            int cnt = 1;
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            List<BasicNameValuePair> nameValuePairsProj = new ArrayList<BasicNameValuePair>();

            // Sprint items fetch their sprint groups for the feed project and idea; every other
            // kind fetches the user's projects.
            if (createType.equals("Sprint")) {
                nameValuePairs.add(new BasicNameValuePair("act",
                        "fetchAgileCreateTaskUI"));
                nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId
                        .toString().trim()));
                nameValuePairs.add(new BasicNameValuePair("ideaID",
                        appBean.selectedIdeaId));
                nameValuePairs.add(new BasicNameValuePair("projId",
                        appBean.feedProjectId));
                nameValuePairs
                        .add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            } else {
                nameValuePairsProj.add(new BasicNameValuePair("act", "taskProject"));
                nameValuePairsProj.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            }

            try {
                if (createType.equals("Sprint")) {
                    String result = HTTPService.executeHttpPost(appBean.appURL,
                            nameValuePairs,
                            getApplicationContext());
                    sprintGroupJason = new JSONArray(result);
                    // Arrays get one extra slot for the "Select" placeholder at index 0 with an
                    // empty id.
                    sprintGroupIds = new String[sprintGroupJason.length() + 1];
                    sprintGroupNames = new String[sprintGroupJason.length() + 1];
                    sprintsId = new String[1];
                    sprintsName = new String[1];
                    sprintsId[0] = "";
                    sprintsName[0] = "Select";
                    sprintGroupIds[0] = "";
                    sprintGroupNames[0] = "Select";
                    for (int i = 0; i < sprintGroupJason.length(); i++) {
                        final JSONObject json2 = sprintGroupJason
                                .getJSONObject(i);
                        sprintGroupIds[cnt] = json2.getString("sprintgroupId");
                        sprintGroupNames[cnt] = HTTPService.EscapeHtmlSpecialCharsJSON(json2
                                .getString("sprintgroupName"));
                        cnt++;
                        // Each group's sprints are kept as JSON text for the group spinner to
                        // parse later.
                        sprints.put(json2.getString("sprintgroupId"),
                                json2.getString("sprintName"));
                    }
                } else {
                    String result = HTTPService.executeHttpPost(appBean.appURL,
                            nameValuePairsProj,
                            getApplicationContext());

                    projJason = new JSONArray(result);
                    // Project arrays also get a placeholder slot at index 0.
                    featuredProjIds = new String[projJason.length() + 1];
                    featuredProjNames = new String[projJason.length() + 1];
                    //Assign ProjectIds
                    if (appBean.type.equalsIgnoreCase("MyTask") || appBean.type.equalsIgnoreCase("repoDocuments")) {
                        // MyTask and repoDocuments use "0" for the placeholder; other types use
                        // the feed project id.
                        featuredProjIds[0] = "0";
                    } else {
                        featuredProjIds[0] = appBean.feedProjectId;
                    }

                    featuredProjNames[0] = "-Select project-";
                    //Adding Selected Elements In A list
                    selectedProjName.add(featuredProjNames[0]);

                    for (int i = 0; i < projJason.length(); i++) {
                        final JSONObject json2 = projJason.getJSONObject(i);
                        // cnt starts at 1, so project i lands at index i+1, in line with the
                        // spinner.
                        featuredProjIds[cnt] = json2.getString("projectId");
                        featuredProjNames[cnt] = HTTPService.EscapeHtmlSpecialCharsJSON(json2.getString("projectName"));

                        //Adding Selected Element In list
                        selectedProjName.add(featuredProjNames[cnt]);
                        cnt++;

                        projs.put(json2.getString("projectId"),
                                json2.getString("projectName"));
                    }

                    // Seven slots matching the priority list built in onPostExecute, placeholder
                    // first.
                    priorityVal = new String[7];
                    priorityVal[0] = " ";
                    priorityVal[1] = "1";
                    priorityVal[2] = "2";
                    priorityVal[3] = "3";
                    priorityVal[4] = "4";
                    priorityVal[5] = "5";
                    priorityVal[6] = "0";
                }
            } catch (Exception e) {
                // A failed request or parse leaves the arrays as they were and closes the progress
                // dialog.
                e.printStackTrace();
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress((int) (values[0]));
        }

        @Override
        protected void onPostExecute(Void unused) {
            // Close the progress dialog
            progressDialog.dismiss();
            try {

                sdate = "";
                edate = "";

                taskName = (EditText) findViewById(R.id.taskName);
                taskDesc = (EditText) findViewById(R.id.taskDesc);
                StartDateTv = (TextView) findViewById(R.id.StartDateTv);
                endDateTv = (TextView) findViewById(R.id.endDateTv);

                StartTimeTv = (TextView) findViewById(R.id.StarttimeTv);
                EndTimeTv = (TextView) findViewById(R.id.endtimeTv);

                Calendar cal = Calendar.getInstance();
                // Defaults to now: "MM-dd-yyyy hh:mm aa" splits on spaces into the date, the time
                // such as "02:30" and "PM".
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy hh:mm aa");
                String startDateTime = sdf.format(cal.getTime());
                String[] datetime = startDateTime.split(" ");

                sdate = datetime[0];
                edate = datetime[0];
                // Times join the last two parts as "02:30 PM", which the "hh:mm a" parse in
                // saveTask reads.
                stime = datetime[1] + " " + datetime[2];
                etime = datetime[1] + " " + datetime[2];

                StartDateTv.setText(datetime[0]);
                endDateTv.setText(datetime[0]);
                StartTimeTv.setText(datetime[1] + " " + datetime[2]);
                EndTimeTv.setText(datetime[1] + " " + datetime[2]);
                reminderSpinner = (Spinner) findViewById(R.id.reminderSpinner);
                typeSpinner = (Spinner) findViewById(R.id.typeSpinner);
                prioritySpinner = (Spinner) findViewById(R.id.prioritySpinner);
                projmainLayout = (LinearLayout) findViewById(R.id.projmainLayout);
                prioritylayout = (LinearLayout) findViewById(R.id.prioritylayout);

                projSpinnerline = (LinearLayout) findViewById(R.id.projSpinnerline);
                prioritySpinnerline = (LinearLayout) findViewById(R.id.prioritySpinnerline);

                eventlocation = (RelativeLayout) findViewById(R.id.eventlocation);
                locationline = (LinearLayout) findViewById(R.id.locationline);
                locationtv = (EditText) findViewById(R.id.locationtv);
                locationImage = (ImageView) findViewById(R.id.locmap);

                sprintgrouplayout = (LinearLayout) findViewById(R.id.sprintgrouplayout);
                sprintlayout = (LinearLayout) findViewById(R.id.sprintlayout);
                sprintline = (LinearLayout) findViewById(R.id.sprintline);
                sprintgroupline = (LinearLayout) findViewById(R.id.sprintgroupline);

                depedency = (ImageView) findViewById(R.id.depedency);

                sprintGroup = (Spinner) findViewById(R.id.sprintGroup);
                sprintSpinner = (Spinner) findViewById(R.id.sprintSpinner);

                estHrs = (EditText) findViewById(R.id.estHrs);
                estmintxt = (EditText) findViewById(R.id.estmintxt);
                actmintxt = (EditText) findViewById(R.id.actmintxt);
                TextView newTask = (TextView) findViewById(R.id.newtask);

                locationImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without the permission it is requested; the lookup then runs from
                        // onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(CreateNewTask.this,
                                Manifest.permission.ACCESS_COARSE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {

                            // The permission is requested whether or not a rationale should be shown
                            if (ActivityCompat.shouldShowRequestPermissionRationale(CreateNewTask.this,
                                    Manifest.permission.ACCESS_COARSE_LOCATION)) {

                                ActivityCompat.requestPermissions(CreateNewTask.this,
                                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                        MY_PERMISSION_REQUEST);

                            } else {

                                ActivityCompat.requestPermissions(CreateNewTask.this,
                                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                        MY_PERMISSION_REQUEST);
                            }
                        } else {
                            // Permission has already been granted
                            System.out.println(" clicked on Location ");
                            myLocationNew();
                        }


                    }
                });

                // Adds the minutes-to-hours carry to the task estimate fields.
                checkAdaptive();

                depedency.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // Passes the current title and "date time" strings to DependencyTask
                        // through appBean.
                        if (taskName.getText().toString().equals("") && !taskName.getText().toString().equals(null)) {
                            appBean.title = "";
                        } else {
                            appBean.title = taskName.getText().toString();
                        }
                        if (StartDateTv.getText().toString().equals("") && !StartDateTv.getText().toString().equals(null)) {
                            appBean.startDate = "";
                        } else {
                            appBean.startDate = sdate + " " + stime;
                        }

                        if (endDateTv.getText().toString().equals("") && !endDateTv.getText().toString().equals(null)) {
                            appBean.endDate = "";
                        } else {
                            appBean.endDate = edate + " " + etime;
                        }
                        Intent intent = new Intent(getApplicationContext(), DependencyTask.class);
                        startActivity(intent);
                    }
                });


                // Cleared here; Create picks the project again when saving.
                selectedProjId = "";
                System.out.println("appBean.type---" + appBean.type);
                // Tasks and Idea items use the feed project and hide the sprint and location rows;
                // Mytask and TaskTab start with an empty title.
                if (createType.equals("Tasks") || createType.equals("Idea")) {
                    if (appBean.type.equals("Mytask") || appBean.type.equals("TaskTab")) {
                        taskName.setText("");
                        newTask.setText("New Task");
                    } else
                        taskName.setText(Html.fromHtml(taskTitle));

                    selectedProjId = appBean.feedProjectId;
                    sprintgrouplayout.setVisibility(View.GONE);
                    sprintlayout.setVisibility(View.GONE);
                    sprintline.setVisibility(View.GONE);
                    sprintgroupline.setVisibility(View.GONE);
                    eventlocation.setVisibility(View.GONE);
                    locationline.setVisibility(View.GONE);


                    if (createType.equals("Idea")) {
                        depedency.setVisibility(View.GONE);
                    }

                } else {
                    if (createType.equals("Document")) {
                        LinearLayout projLayout = (LinearLayout) findViewById(R.id.projLayout);
                        projLayout.setVisibility(View.VISIBLE);
                        taskName.setText(Html.fromHtml(tdocName));

                        sprintgrouplayout.setVisibility(View.GONE);
                        sprintlayout.setVisibility(View.GONE);
                        eventlocation.setVisibility(View.GONE);
                        locationline.setVisibility(View.GONE);
                        sprintline.setVisibility(View.GONE);
                        sprintgroupline.setVisibility(View.GONE);

                    } else if (createType.equals("Sprint")) {
                        // Sprint items take their title from the story and show only the sprint
                        // rows.
                        taskName.setText(Html.fromHtml(appBean.storyTitle));

                        prioritylayout.setVisibility(View.GONE);
                        projmainLayout.setVisibility(View.GONE);
                        prioritySpinnerline.setVisibility(View.GONE);
                        projSpinnerline.setVisibility(View.GONE);
                        sprintgrouplayout.setVisibility(View.VISIBLE);
                        sprintlayout.setVisibility(View.VISIBLE);
                        eventlocation.setVisibility(View.GONE);
                        locationline.setVisibility(View.GONE);


                    } else if (createType.equals("Event")) {
                        // Events start with an empty title and show the location row.
                        newTask.setText("New Event");
                        taskName.setText("");

                        prioritylayout.setVisibility(View.VISIBLE);
                        projmainLayout.setVisibility(View.VISIBLE);
                        prioritySpinnerline.setVisibility(View.VISIBLE);
                        projSpinnerline.setVisibility(View.VISIBLE);
                        sprintgrouplayout.setVisibility(View.GONE);
                        sprintlayout.setVisibility(View.GONE);
                        sprintline.setVisibility(View.GONE);
                        sprintgroupline.setVisibility(View.GONE);
                        eventlocation.setVisibility(View.VISIBLE);
                        locationline.setVisibility(View.VISIBLE);

                        depedency.setVisibility(View.GONE);


                    } else if (createType.equals("WorkspaceDocument")) {
                        taskName.setText(Html.fromHtml(tdocName));

                        prioritylayout.setVisibility(View.VISIBLE);
                        projmainLayout.setVisibility(View.VISIBLE);
                        prioritySpinnerline.setVisibility(View.VISIBLE);
                        projSpinnerline.setVisibility(View.VISIBLE);
                        sprintgrouplayout.setVisibility(View.GONE);
                        sprintlayout.setVisibility(View.GONE);
                        sprintline.setVisibility(View.GONE);
                        sprintgroupline.setVisibility(View.GONE);
                        eventlocation.setVisibility(View.GONE);
                        locationline.setVisibility(View.GONE);

                    } else {
                        prioritylayout.setVisibility(View.VISIBLE);
                        projmainLayout.setVisibility(View.VISIBLE);
                        prioritySpinnerline.setVisibility(View.VISIBLE);
                        projSpinnerline.setVisibility(View.VISIBLE);

                        sprintgrouplayout.setVisibility(View.GONE);
                        sprintline.setVisibility(View.GONE);
                        sprintlayout.setVisibility(View.GONE);
                        sprintgroupline.setVisibility(View.GONE);
                        eventlocation.setVisibility(View.GONE);
                        locationline.setVisibility(View.GONE);

                    }


                }

                List<String> reminderList = new ArrayList<String>();
                reminderList.add("-Select Reminder-");
                reminderList.add("30 minutes");
                reminderList.add("1 hour");
                reminderList.add("daily");
                reminderList.add("weekly");
                reminderList.add("monthly");
                reminderList.add("yearly");


                List<String> typeList = new ArrayList<String>();
                typeList.add("by email");


                List<String> priiList = new ArrayList<String>();

                // Positions match priorityVal: "Medium" at 3 sends "3", "None" at 6 sends "0".
                priiList.add("-Select Priority-");
                priiList.add("Very important");
                priiList.add("Important");
                priiList.add("Medium");
                priiList.add("Low");
                priiList.add("Very low");
                priiList.add("None");


                TextView startdate = (TextView) findViewById(R.id.StartDateTv);
                TextView enddate = (TextView) findViewById(R.id.endDateTv);

                TextView startTime = (TextView) findViewById(R.id.StarttimeTv);
                TextView endTime = (TextView) findViewById(R.id.endtimeTv);

                startdate.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        showDialog(startDialog);

                    }
                });

                startTime.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        showDialog(startDialogTime);

                    }
                });

                enddate.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        showDialog(endDialog);

                    }
                });
                endTime.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        showDialog(endDialogTime);

                    }
                });


                ArrayAdapter<String> adapter = new ArrayAdapter<String>(CreateNewTask.this, R.layout.cust_spinner, reminderList);
                adapter.setDropDownViewResource(R.layout.cust_spinner);
                reminderSpinner.setAdapter(adapter);


                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(CreateNewTask.this, R.layout.cust_spinner, typeList);
                adapter1.setDropDownViewResource(R.layout.cust_spinner);
                typeSpinner.setAdapter(adapter1);
                if (createType.equals("Sprint")) {
                    ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(CreateNewTask.this, R.layout.cust_spinner, sprintGroupNames);
                    adapter2.setDropDownViewResource(R.layout.cust_spinner);
                    sprintGroup.setAdapter(adapter2);


                    ArrayAdapter<String> adapter11 = new ArrayAdapter<String>(CreateNewTask.this, R.layout.cust_spinner, sprintsName);
                    adapter11.setDropDownViewResource(R.layout.cust_spinner);
                    sprintSpinner.setAdapter(adapter11);

                    // Choosing a group rebuilds the sprint spinner from that group's JSON,
                    // placeholder first.
                    sprintGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {

                            i++;

                            // Rebuild the sprint list for the selected sprint group
                            String groupId = sprintGroupIds[sprintGroup.getSelectedItemPosition()];
                            if (sprints.containsKey(groupId)) {
                                try {
                                    // Example: a group with two sprints gives arrays of length 3,
                                    // "Select" then the two titles.
                                    JSONArray tempArr = new JSONArray(sprints.get(groupId));
                                    sprintsId = new String[tempArr.length() + 1];
                                    sprintsName = new String[tempArr.length() + 1];

                                    sprintsId[0] = "";
                                    sprintsName[0] = "Select";

                                    int count = 1;
                                    for (int s = 0; s < tempArr.length(); s++) {
                                        JSONObject fi = tempArr.getJSONObject(s);
                                        sprintsId[count] = fi.getString("sprintId");
                                        sprintsName[count] = HTTPService.EscapeHtmlSpecialCharsJSON(fi.getString("sprintTitle"));
                                        count++;
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // A group with no stored sprints leaves only the placeholder.
                                sprintsId = new String[1];
                                sprintsName = new String[1];

                                sprintsId[0] = "";
                                sprintsName[0] = "Select";
                            }
                            ArrayAdapter<String> sprintAdp = new ArrayAdapter<String>(CreateNewTask.this, R.layout.cust_spinner, sprintsName);
                            sprintAdp.setDropDownViewResource(R.layout.cust_spinner);
                            sprintSpinner.setAdapter(sprintAdp);


                        }

                        public void onNothingSelected(AdapterView<?> arg0) {

                            //Do nothing
                        }


                    });

                } else {
                    ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(CreateNewTask.this, R.layout.cust_spinner, priiList);
                    adapter2.setDropDownViewResource(R.layout.cust_spinner);
                    prioritySpinner.setAdapter(adapter2);


                    // Feed types show only the feed project's name in the project spinner.
                    if (appBean.type.equals("activityFeed") || appBean.type.equals("WorkspaceDocument") || appBean.type.equals("TaskTab") ||
                            appBean.type.equals("Idea") || appBean.type.equals("Agile")) {
                        List<String> projectList = new ArrayList<String>();
                        projectList.add(appBean.slectedProjectNameActFeed);
                        ArrayAdapter<String> adapter21 = new ArrayAdapter<String>(CreateNewTask.this, R.layout.cust_spinner, projectList);
                        adapter21.setDropDownViewResource(R.layout.cust_spinner);
                        projSpinner.setAdapter(adapter21);

                    } else {
                        // For any other type the project id in appBean is reset to "0" before the
                        // project list from selectedProjName is shown.
                        appBean.feedProjectId = "0";
                        ArrayAdapter addptr = new ArrayAdapter(CreateNewTask.this, R.layout.cust_spinner, selectedProjName);
                        addptr.setDropDownViewResource(R.layout.cust_spinner);
                        projSpinner.setAdapter(addptr);
                    }

                }


                Button createBut = (Button) findViewById(R.id.myTasknrmlSave);
                // In create mode the save button runs Create.
                createBut.setText("Create");
                createBut.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        Create();

                    }
                });

                // The participant area starts empty.
                assignTsktable = (LinearLayout) findViewById(R.id.usersLayout);
                assignTsktable.removeAllViews();

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


    /**
     * Deletes the loaded item on the server and returns to the screen matching appBean.type.
     */
    public class deleteTask extends AsyncTask<Void, Integer, Void> {
        String ResponseResult = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(CreateNewTask.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Loading... Please wait");
            progressDialog.setProgressStyle(progressDialog.STYLE_SPINNER);
            progressDialog.show();

        }
        @Override
        protected Void doInBackground(Void... arg0) {
            List<BasicNameValuePair> para=new ArrayList<BasicNameValuePair>();
            para.add(new BasicNameValuePair("act", "deleteTask"));
            para.add(new BasicNameValuePair("taskType", appBean.tasks_type));
            // The task id is sent comma-terminated, as a one-entry list.
            para.add(new BasicNameValuePair("taskId", appBean.tasks_id + ","));
            para.add(new BasicNameValuePair("confirmation", taskDelConfiramtion));
            para.add(new BasicNameValuePair("levelId", ""));
            // storyId and sprintGrpId are filled only for Sprint items; other kinds send empty
            // values.
            para.add(new BasicNameValuePair("storyId", storyId));
            para.add(new BasicNameValuePair("sprintGrpId", sprintGrpId));
            para.add(new BasicNameValuePair("userId",appBean.userId.toString()));
            try {
                ResponseResult = HTTPService.executeHttpPost(appBean.appURL , para, getApplicationContext());

            } catch (Exception e) {
                progressDialog.dismiss();

            }
            return null;
        }
        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }
        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();

            System.out.println("appBean.type--"+appBean.type);

            // Return to the screen the task was opened from
            if (appBean.type.equals("activityFeed")) {


                // From a notification the conversation screen is reopened with the ids and names
                // it stored.
                if(appBean.notiClass.equals("NotificationConversationActivity")){
                    finish();

                    NotificationConversationActivity.refresh = false;

                    Intent in = new Intent(getApplication(),NotificationConversationActivity.class);
                    String msgFromUserId =NotificationConversationActivity.msgFromUserId;
                    String msgFromUserName = NotificationConversationActivity.msgFromUserName;
                    String notiProjectId = NotificationConversationActivity.notiProjectId;
                    String notiSourceId = NotificationConversationActivity.notiSourceId;
                    String notiProjectName = NotificationConversationActivity.notiProjectName;


                    in.putExtra("msgFromUserId",msgFromUserId);
                    in.putExtra("msgFromUserName",msgFromUserName);
                    in.putExtra("notiProjectId",notiProjectId);
                    in.putExtra("notiSourceId",notiSourceId);
                    in.putExtra("notiProjectName",notiProjectName);

                    startActivity(in);



                }else{

                    finish();
                    Intent intent = new Intent(getApplicationContext(), ActivityFeedActivity.class);
                    startActivity(intent);

                }


            }


            else if (appBean.type.equals("myTasks")) {
                finish();
                Intent intent = new Intent(getApplicationContext(), MyTasks.class);
                startActivity(intent);
            }
            else if (appBean.type.equals("Agile")) {
                finish();
                Intent intent = new Intent(getApplicationContext(), AgileEpic.class);
                startActivity(intent);
            }
            else if (appBean.type.equals("WorkspaceDocument")) {
                finish();
                Intent intent = new Intent(getApplicationContext(), activityFeedDocRepo.class);
                startActivity(intent);
            }
            else if (appBean.type.equals("TaskTab")) {
                finish();
                Intent intent = new Intent(getApplicationContext(), activityFeedTaskTab.class);
                startActivity(intent);
            }
            else if(appBean.type.equals("Idea")){
                finish();
                Ideas.flag = true;
                Intent intent = new Intent(getApplicationContext(), Ideas.class);
                startActivity(intent);
            }
            else if (appBean.type.equals("Mytask")) {

                finish();

                Intent intent = new Intent(getApplicationContext(), MyTasks.class);
                startActivity(intent);
            }
            else if (appBean.type.equals("repo")) {
                finish();
                // Returning to the repository also clears the edit status.
                appBean.task_present_status = "";
                Intent intent = new Intent(getApplicationContext(), Repository.class);
                startActivity(intent);
            }

            else {

                finish();
            }


        }}
    /**
     * Loads the member lists for the feed project while the window ignores touches.
     */
    private class users extends AsyncTask<Void, Integer, Void>{
        ProgressDialog progressDialog;
        String result = "",user[];
        @Override
        protected void onPreExecute() {
            Project_ProgressBar.setVisibility(View.VISIBLE);
            // Block touches while loading
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            List<BasicNameValuePair> para = new ArrayList<BasicNameValuePair>();
            para.add(new BasicNameValuePair("act", "inviteUsersToProject"));
            // The request passes appBean.contactDetail as the userId.
            para.add(new BasicNameValuePair("userId", appBean.contactDetail.toString().trim()));
            para.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            para.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
            try {
                result = HTTPService.executeHttpPost(appBean.appURL, para, getApplicationContext());
            } catch (Exception e) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result1) {
            // Touches are enabled again before the response is parsed.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            Project_ProgressBar.setVisibility(View.GONE);
            try {
                projectAcessjJsonArray = new JSONArray("[]");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The response holds three JSON arrays joined by "~##@@##~"; "A~##@@##~B" gives two
            // parts, so user[2] throws and obJson stays "[]".
            user = result.split("~##@@##~");
            try {
                // Each list is reset to empty first, so a bad part leaves that list empty.
                adminsJson = new JSONArray("[]");
                adminsJson = new JSONArray(user[0]);
            } catch (Exception e) { }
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
    }
    /**
     * Loads the project's tag names for hashtag suggestions.
     */
    class LoadHash_Tag_Url extends AsyncTask<String, Integer, String> {

        String result = "";

        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {

            List<BasicNameValuePair> para = new ArrayList<BasicNameValuePair>();
            // Requests the tag names for the feed project, user and company.
            para.add(new BasicNameValuePair("act", "featchProjectTagName"));
            para.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            para.add(new BasicNameValuePair("type", ""));
            para.add(new BasicNameValuePair("userId", appBean.userId));
            para.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
            para.add(new BasicNameValuePair("feedId", ""));
            para.add(new BasicNameValuePair("menuType", ""));
            try {
                result = HTTPService.executeHttpPost(appBean.appURL, para, getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }


            return result;
        }

        @Override
        protected void onPostExecute(String ProjectName) {

            try {

                // Collects each projectTagName into projectname_hash; a parse failure stops
                // collecting, keeping names already added.
                projectAcessjJsonArray1 = new JSONArray(ProjectName);

                for (int i = 0; i < projectAcessjJsonArray1.length(); i++) {
                    projectname_hash.add(projectAcessjJsonArray1.getJSONObject(i).getString("projectTagName"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
