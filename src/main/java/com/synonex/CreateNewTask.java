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

public class CreateNewTask extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {

	final int startDialog = 0;
	final int endDialog = 1;

	final int startDialogTime = 5;
	final int endDialogTime = 6;

	final int attachLinkDialog = 2;
	public static String eHedt = "";
	public static String eMedt = "";
	final int attachLink = 4;
	int commonLoaderType = 3;

	//Progress Dialog
	private ProgressDialog progressDialog;

	public static String sdate = "";
	public static String edate = "";
	public static String stime = "", etime = "";
	public static String sDateApi = "";

	static EditText edittext;

	static TextView character_count;
	CoordinatorLayout snackBarView;

	private static final int MY_PERMISSION_REQUEST = 1;
	LinearLayout prioritylayout,assignTsktable;


	static Button dialogButton;
	public static DatePicker dialogDatePicker;
	public static TimePicker dialogTimePicker;
	Button DialogOkBtn;
	ProgressBar Project_ProgressBar;

	TextView sprintgroupTv,sprintTV;

	Spinner sprintSpinner;
	LinearLayout sprintgrouplayout,sprintgroupline, sprintlayout,sprintline;

	public static String taskTitle = "";
	public static String tdocId = "";
	public static String tdocName = "";
	public static String tempval = "";

	static MyLocationListener myLocationListener;
	LocationManager locationManager;

	static TextView StartDateTv;
	static TextView endDateTv;

	static TextView StartTimeTv;
	static TextView EndTimeTv, uname, alias;

	Dialog dialog = null;

	Spinner reminderSpinner, typeSpinner, projSpinner;

	TextView TempTVPer;

	RelativeLayout userlayout, eventlocation;
	LinearLayout locationline;

	SeekBar seekbar,Tempseekbar;

	TextView tag_header,projecttitle,commentheader;
	TextView percent;
	ImageView depedency;
	ImageView locationImage;
	EditText taskName, userHrs, userMin, taskDesc, actHrsEdtTxt, actmintxt,linkNameEdtxt,linkUrlEdtxt;
	String taskname, taskdec;
	StringBuilder userXml;
	JSONArray taskDetailArry, userDetailArry;
	int trackVariable = 0;
	int p = 0;
	int a = 0, b = 0, i = 0;
	String reminderspin, remindertype;
	ImageView post, proj_image, taskType, deletetask;
	public static String textpas;
	String match;
	ArrayList<String> comparatorList = new ArrayList<String>();
	ArrayList<String> comparatorListImage = new ArrayList<String>();

	public static String twitter_image;
	public static String twitter_username;
	public static String twitter_aliasname;

	public static String createType = "";

	boolean twitterAndConversation = false;

	LinearLayout linearlayadduser, linearlayupload;
	ImageView uploadimg;
	ListView l1;
	EditText locationtv, estmintxt;
	int x = 0, y = 0;
	LinearLayout projmainLayout;
	String eH, eM;
	String priorityValue = "";
	String projList, responseResult;
	JSONArray projJason;
	String[] featuredProjNames;
	public static String[] featuredProjIds ;
	private boolean searchstart_hash = false, Search_Start_at = false;



	LinearLayout projSpinnerline;
	//Up-Down
	EditText estHrs;
	int esthurvalue, estminvalue;
	String esthr;

	//Priority
	LinearLayout prioritySpinnerline;
	String[] priorityVal;
	Spinner prioritySpinner;

	//Reminder
	String reminder = "";
	String reminderType = "";

	List<String> list = new ArrayList<String>();
	private boolean twitter = false;
	String ownerName;
	JSONArray obJson, projectAcessjJsonArray,projectAcessjJsonArray1, tmJson, adminsJson;
	String estmin ="", displayuser = "";
	RelativeLayout viewerUserLayout;
	String selectedProjId = "", selectedSprintGroup = "", selectedSprint = "";

	String[] sprintGroupNames, sprintsName, sprintsId, sprintGroupIds;
	JSONArray sprintGroupJason;
	Spinner sprintGroup;

	String status = "", storyId = "", sprintGrpId = "";
	String name = "", locationName = "", taskDelConfiramtion = "";
	String linkName = "", linkUrl = "", linkAddrs = "";
	List selectedhole = new ArrayList();

	HashMap<String, String> projs = new HashMap<String, String>();
	Hashtable<String, String> assignedUserIds = new Hashtable<String, String>();
	Hashtable<String, String> removeUser = new Hashtable<String, String>();
	JSONArray presentJsonary = new JSONArray(), createAryJSONStrings = new JSONArray();
	String addUserIds = "", addDependencyTaskIds = "", existingaddDependencyTaskIds =  "", removeUserIds = "";
	List<String> userIdData = new ArrayList<String>();
	String priorityValToSend = "", toUserId = "";

	HashMap<String, String> sprints = new HashMap<String, String>();
	boolean listingmembers = appBean.projectTaskAspect;

	ArrayList<String> tagname = new ArrayList<String>();
	ArrayList<String> projectname_hash = new ArrayList<String>();
	String msgToSend = "";
	String project_hashtag_name = "";
	boolean afterUrlCall = false;
	String image = "";

	// Formats the picker's time as h:mm AM/PM
	public static String getTime(TimePicker picker) {
		String time = "";
		int hour = picker.getCurrentHour();
		int minute = picker.getCurrentMinute();
		String minutes;
		if (minute < 10) {
			minutes = "0" + minute;
		} else {
			minutes = "" + minute;
		}
		if (hour == 12) {
			time = hour + ":" + minutes + " PM";
		}
		if (hour < 12) {
			if (hour == 0) {
				hour = 12;
			}
			time = hour + ":" + minutes + " AM";
		}
		if (hour > 12) {
			int pmHour = hour - 12;
			time = pmHour == 0 ? "12:" + minutes + " AM" : pmHour + ":" + minutes + " PM";
		}
		return time;
	}

	// Keeps only the entries whose userId is in the given list
	public JSONArray RemoveJSONArrayTwo(JSONArray data, int index, final List<String> excludeElements) {
		JSONArray filteredData = new JSONArray();
		try {

			for (int i = 0; i < data.length(); i++) {
				try {
					if (excludeElements.contains(data.getJSONObject(i).getString("userId"))) {
						filteredData.put(data.getJSONObject(i));
					}
				} catch (JSONException ignored) {

					ignored.printStackTrace();
				}
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
		return filteredData;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assigned_task_details_new);
		// UI setup must run before listeners(), which uses proj_image and projSpinner as found
		// here.
		intialiseUIComponents();
		listeners();
		checkConnection();
	}

	private void intialiseUIComponents() {
		snackBarView  = (CoordinatorLayout) findViewById(R.id.snackbar);
		// These shared appBean fields are cleared each time the screen opens, so values left by an
		// earlier screen do not carry over.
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

		// Only a create loads data over the network. An edit builds the form from the JSON passed
		// in the intent instead.
		if(!appBean.task_present_status.equals("Edit")) {
			if(ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
				new LoadViewTask().execute(new Void[0]);
			}else{
				Snackbar.make(snackBarView, Html.fromHtml("<font color=\"#ffffff\">No Internet Connection</font>"), Snackbar.LENGTH_SHORT).show();
			}
		}else{
			try {
				if (getIntent().getExtras() != null) {
					Bundle bun = getIntent().getExtras();
					// Edit mode needs "taskresult" in the extras. Without it the form is not
					// filled and selectedProjId stays "".
					if (bun.getString("taskresult") != null) {
						String data = bun.getString("taskresult");
						String userData = bun.getString("userresult");
						taskDetailArry = new JSONArray(data);
						userDetailArry = new JSONArray(userData);
						System.out.println("task result " + data + " " + taskDetailArry.getJSONObject(0).getString("projectId"));
						// The task's project is read from the first element of the task array.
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

		// From MyTasks the team and observer lists start empty, and admins come from
		// appBean.contactsinfo.
		if (appBean.classfrom.equals("MyTasks")) {
			tmJson = new JSONArray();
			obJson = new JSONArray();
			adminsJson = appBean.contactsinfo;
		}
	}

	private void listeners() {
		linearlayadduser = (LinearLayout) findViewById(R.id.linearlayadduser);
		ImageView addUserImg = (ImageView) findViewById(R.id.addUserImg);
		linearlayadduser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Agile tasks always use the feed's project. Otherwise the project comes from the
				// spinner, and a placeholder entry means no project.
				if (appBean.type.equalsIgnoreCase("Agile")) {
					appBean.projectTaskAspect = true;
					selectedProjId = appBean.feedProjectId;
				}
				else {
					TaskListOfUsers.hideProject = false;
					if (appBean.task_present_status.equals("Edit")) {
						// In edit mode "-" is the spinner's no-project entry.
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
					} else{
						// In create mode "-Select project-" is the placeholder, sent on as project
						// id "0".
						if (projSpinner.getSelectedItem().toString().equals("-Select project-")) {
							appBean.projectTaskAspect = false;
							selectedProjId = "0";
						} else {
							appBean.projectTaskAspect = true;
							if(featuredProjIds!=null)
								selectedProjId = featuredProjIds[projSpinner.getSelectedItemPosition()];
							else {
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
				// The picker gets the users already chosen and the current JSON, so it can show
				// them. Its result comes back under request code 1.
				Intent refIntent = new Intent(getApplicationContext(), TaskListOfUsers.class);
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
				appBean.classtype = "upload";
				Intent ReferenceIntent = new Intent(CreateNewTask.this, Documentuploadlisting.class);
				CreateNewTask.this.startActivity(ReferenceIntent);
			}
		});

		if (appBean.classfrom.equals("MyTasks")) {
			// The project picker can be opened only when this screen is reached from MyTasks.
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
		users a = new users();
		a.execute();
	}

	/**
	 * Fills the suggestion list with users whose name contains match1 as typed, lowercased or
	 * uppercased. The space-prefixed copy lets a query that starts with a space match at the start
	 * of a name: " jo" matches "John".
	 */
	private void view(String match1) {
		projectAcessjJsonArray = new JSONArray();
		for (int i = 0; i < comparatorList.size(); i++) {
			JSONObject obj = new JSONObject();
			// comparatorListImage must run parallel to comparatorList. A shorter image list throws
			// an index error, and it is not caught here.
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
		viewer(projectAcessjJsonArray);
	}

	/**
	 * Same filter as view(), but the matches go to viewer1().
	 */
	private void view1(String match1) {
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

		// The suggestion panel is cleared and rebuilt on every call, so only the latest matches
		// show.
		viewerUserLayout = (RelativeLayout) findViewById(R.id.toaddviewer);
		viewerUserLayout.setVisibility(View.VISIBLE);
		viewerUserLayout.removeAllViews();

		LinearLayout viewLayout = new LinearLayout(this);
		// 1 is LinearLayout.VERTICAL.
		viewLayout.setOrientation(1);
		viewLayout.removeAllViews();

		for (int i = 0; i < jArr.length(); i++) {
			try {

				JSONObject obj = jArr.getJSONObject(i);
				LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View vi = mInflater.inflate(R.layout.task_user_item, null);
				TextView TempTV = (TextView) vi.findViewById(R.id.userItemName);
				CustomImageView chidIndicator = (CustomImageView) vi.findViewById(R.id.userItemImg);
				Glide.with(getApplicationContext()).load(obj.getString("userImg"))
						.thumbnail(0.5f)
						.crossFade()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(chidIndicator);
				ImageView ApprovedOption = (ImageView) vi.findViewById(R.id.userAccesSpinner);
				ApprovedOption.setVisibility(View.INVISIBLE);
				LinearLayout	removeUserlayout = (LinearLayout) vi.findViewById(R.id.linearlayminus);
				ImageView	removeUserLink = (ImageView) vi.findViewById(R.id.addUserremoveLink);
				LinearLayout estimatehours = (LinearLayout) vi.findViewById(R.id.userhours);
				estimatehours.setVisibility(View.GONE);
				removeUserLink.setVisibility(View.GONE);
				removeUserlayout.setVisibility(View.GONE);
				TempTV.setText(obj.getString("name"));
				match += obj.getString("name");
				viewLayout.addView(vi);

				viewLayout.setTag(obj.getString("name"));
				vi.setTag(obj.getString("name"));
				// The view id is the row's position in jArr.
				vi.setId(i);
				vi.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onItemClick(v.getTag().toString(), v.getId());

					}

					void onItemClick(String mItem, int postion) {
						// Replaces everything after the last "@" in the task name with the chosen
						// name. The text must contain "@", or substring(0, -1) throws.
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
}
