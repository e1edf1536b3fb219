/*
 * Shows one project's task feed as a paged, searchable list. Each resume starts LoadViewTask,
 * which posts a fetch request carrying a paging index, a filter key, a sort key, search text and
 * the user id, parses the JSON array reply into aryJSONStrings and binds it to a ListView through
 * EfficientAdapter. Scrolling to the end runs LoadMoreFeeds, which appends the next page to temp,
 * and the search box filters temp into aryJSONStrings in memory. Row controls change a task's
 * status through a Retrofit call that reloads the list, or open detail, comment, dependency,
 * workflow and user screens. State is handed to those screens through static fields on appBean and
 * other classes, set just before each startActivity.
 */
package com.synonex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synonex.AI.Json;
import com.synonex.Copy_Move.Comment_Zone;
import com.synonex.Copy_Move.Recent_Projects;
import com.synonex.Delegate.Api;
import com.synonex.Delegate.App_url;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.CircleTransform;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.toastProvider;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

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

/**
 * Besides being the screen itself, the activity receives drawer item selections, connectivity
 * changes, and clicks from the filter, sort and search controls, which are routed through its own
 * onClick.
 */
public class activityFeedTaskTab extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, ConnectivityReceiver.ConnectivityReceiverListener,
		View.OnClickListener {
	/**
	 * Drawer fragment bound to navigation_drawer; its mDrawerListView receives a fresh
	 * EfficentAdapterFrag each time morebtn is tapped.
	 */
	private NavigationDrawerFragment mNavigationDrawerFragment;
	/**
	 * Drawer fragment bound to navigation_drawer_left; the EfficentAdapterFrag rows call its
	 * selectItem with fixed positions 1 to 9.
	 */
	NavigationDrawerFragment mNavigationDrawerFragment1;
	private CharSequence mTitle;
	ListView taskList;
	EditText searchTextView ;
	/**
	 * Counts onScroll callbacks that did not reach the end of the list; paging is allowed only
	 * once it exceeds 2, so the callbacks fired while the list first lays out do not start a load.
	 * It is never reset.
	 */
	public int firstLoad = 0;
	/**
	 * Paging offset sent as "index". LoadViewTask sends 0 and then leaves it at 10; each
	 * LoadMoreFeeds sends the current value and adds 10, so successive pages request 0, 10, 20 and
	 * so on.
	 */
	public int index = 0;
	/**
	 * Number of rows in the most recently received page; a value of 0 stops onScroll from
	 * requesting further pages.
	 */
	public int totalNoOfFeeds = 0;
	/**
	 * Page size sent as "limit" with every fetch; the index steps by a literal 10, which matches
	 * this default.
	 */
	public int limit = 10;
	/**
	 * Cleared when a load-more starts and set again in LoadMoreFeeds.onPostExecute, so at most one
	 * page request runs at a time.
	 */
	boolean scrollFlag = true;
	/**
	 * Shared by LoadViewTask, which creates and shows it, and by the status-change callback, which
	 * dismisses it.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Rows the adapter currently displays; while search text is present it is a filtered copy,
	 * otherwise the same array as temp.
	 */
	JSONArray aryJSONStrings;
	/**
	 * Every row loaded so far, unfiltered; the search watcher always filters from this array, and
	 * LoadMoreFeeds appends new pages to it.
	 */
	JSONArray temp;
	/**
	 * taskId of the row whose status button was last pressed, passed on to statustaskview.
	 */
	String task_Id_status ;
	EfficientAdapter adapter;
	RelativeLayout calendartab;
	ImageView addtask,calendarimageview;
	ProgressBar repoProgressBar;
	SKLoader imageLoaderPrj;
	RelativeLayout relativeinclude,relaLayout;
	Button filterby,sortby;
	/**
	 * Retrofit service used only for task status changes.
	 */
	Api api;

	DrawerLayout mDrawerLayout1;
	FrameLayout containerLay;
	LinearLayout morebtn;
	private FloatingActionMenu famMenu;
	private FloatingActionButton fabTask,fabEvent,fabWorkflow;

	/**
	 * True while the right drawer is open after the arrowmore tap; onBackPressed then closes that
	 * drawer instead of leaving the screen.
	 */
	Boolean naviLayout = false;
	ImageView search,projectspinner_image;

	/**
	 * Rebuilt from scratch on every filter tap, so repeated taps never duplicate entries.
	 */
	List<String> your_array_list_filter = new ArrayList<String>();

	List<String> your_array_list_sort = new ArrayList<String>();

	/**
	 * sortTaskType is the filter key and sortVal the sort key sent with every fetch; an empty
	 * string means no filter or no sort. They are set independently, so both apply together.
	 */
	String sortTaskType = "",sortVal = "";

	/**
	 * Sent as the "text" parameter with every fetch; within this class it stays the empty string,
	 * and search is done locally instead.
	 */
	String text ="" ;

	/**
	 * Current search text; getView reads it to highlight matches, and LoadMoreFeeds reads it to
	 * decide whether appended rows also join the filtered list.
	 */
	String name = "";

	/**
	 * Status sent by statustaskview, for example "Inprogress" or "Reopen".
	 */
	String task_statusval="";

	/**
	 * Raw body of the last status-change response.
	 */
	String result = "";

	ImageView searchnewimg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout, drawers and listeners are built here, but no data is loaded; the first
		// LoadViewTask starts in onResume, which always follows onCreate.
		intialise();

		checkConnection();
	}

	/**
	 * Builds the screen once per creation: sets the layout, finds views, sets up both drawers, the
	 * floating action menu and the header buttons, and hides the search and filter bar.
	 */
	private void intialise()
	{
		api = App_url.getAPIService();
			// Marks for other screens that tasks are being reached from the project view.
			appBean.taskFrom = "projects";



			// Every findViewById below depends on this layout being set first, otherwise they
			// return null.
			setContentView(R.layout.activityfeed_task_tab);
			projectspinner_image=(ImageView)findViewById(R.id.projectspinner_image);


		projectspinner_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The Recent_Projects screen can read this marker to know which screen opened it.
				appBean.classfrom = "activityFeedTaskTab";

				Intent intent = new Intent(activityFeedTaskTab.this, Recent_Projects.class);
				startActivity(intent);
			}
		});

		RelativeLayout  taskrelative = (RelativeLayout) findViewById(R.id.taskrelative);
		taskrelative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Finishing before starting ExisitingProjects keeps this screen out of the back
				// stack, so Back from there does not return here.
				activityFeedTaskTab.this.finish();
				Intent intent = new Intent(activityFeedTaskTab.this, ExisitingProjects.class);
				startActivity(intent);


			}
		});
				imageLoaderPrj=new SKLoader(getApplicationContext(), R.drawable.dummylogo);
				containerLay = (FrameLayout) findViewById(R.id.container);

				mNavigationDrawerFragment = (NavigationDrawerFragment)  getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
				mNavigationDrawerFragment1 = (NavigationDrawerFragment)  getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_left);

				mDrawerLayout1 = (DrawerLayout) findViewById(R.id.drawer_layout);
				// Locked closed means the user cannot swipe either drawer open; the code still
				// opens them with openDrawer from the header buttons.
				mDrawerLayout1.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

				mTitle = getTitle();

				// Set up the drawer.

				mNavigationDrawerFragment.setUp(
						R.id.navigation_drawer,
						(DrawerLayout) findViewById(R.id.drawer_layout),containerLay);

				// Both fragments share the same DrawerLayout and content container, so the two
				// drawers slide over the same screen area.
				mNavigationDrawerFragment1.setUp(
						R.id.navigation_drawer_left,
						(DrawerLayout) findViewById(R.id.drawer_layout),containerLay);

				calendartab = (RelativeLayout) findViewById(R.id.relativetask);
				searchTextView = (EditText) findViewById(R.id.searchTextView);
				searchnewimg = (ImageView) findViewById(R.id.searchnewimg);
				calendarimageview = (ImageView) findViewById(R.id.calendarimageview);

				// The calendar icon is always shown on this screen and opens the calendar view of
				// the same tasks.
				calendarimageview.setVisibility(View.VISIBLE);

		fabTask = (FloatingActionButton) findViewById(R.id.fab1);
		fabEvent = (FloatingActionButton) findViewById(R.id.fab2);
		fabWorkflow = (FloatingActionButton) findViewById(R.id.fab3);
		famMenu = (FloatingActionMenu) findViewById(R.id.fab_menu);

        // Must run after the four FAB fields above are assigned, because it attaches listeners to
        // them.
        settingsForFAB();
				ImageView arrowmore = (ImageView) findViewById(R.id.moreProject);
				arrowmore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				naviLayout = true;
				// Sets the shared marker that onSectionAttached checks before the right drawer
				// opens.
				MainActivity.clickFrom = "navi";
				mDrawerLayout1.openDrawer(Gravity.RIGHT);
			}
		});

				morebtn = (LinearLayout) findViewById(R.id.imageLayout);
				morebtn.setOnClickListener(new View.OnClickListener()
				{
			@Override
			public void onClick(View v)
			{
				try
				{
					// The menu adapter is recreated on every tap, so its plan-based visibility
					// reflects the current appBean values. If building it fails, the exception is
					// logged and the left drawer still opens.
					MainActivity.clickFrom = "project";

					EfficentAdapterFrag efficientadpterfrg = new EfficentAdapterFrag(activityFeedTaskTab.this);
					mNavigationDrawerFragment.mDrawerListView.setAdapter(efficientadpterfrg);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				mDrawerLayout1.openDrawer(Gravity.LEFT);

			}
		});

				calendarimageview.setOnClickListener(new View.OnClickListener()
				{
			@Override
			public void onClick(View v)
			{
								Intent myTaskActivity = new Intent(getApplicationContext(), MyTaskActivityfeedTaskTabCalendare.class);
								startActivity(myTaskActivity);


			}
		});

				((TextView) findViewById(R.id.projectname)).setText(appBean.slectedProjectNameActFeed);
				ImageView loadProjectImage = (ImageView) findViewById(R.id.projectimagelayout);
				// Loads the project image from appBean.projUrl into the header, using the loader
				// created above with dummylogo.
				imageLoaderPrj.DisplayImage(appBean.projUrl, loadProjectImage);
				addtask=(ImageView) findViewById(R.id.plusbtn);
		// Adding a task from the header is hidden; creation goes through the floating action menu
		// instead.
		addtask.setVisibility(View.GONE);
		search = (ImageView) findViewById(R.id.search);
		relativeinclude = (RelativeLayout) findViewById(R.id.relativeinclude);
		relaLayout = (RelativeLayout) findViewById(R.id.relaLayoutsearch);
		filterby = (Button) findViewById(R.id.filterby);
		sortby = (Button) findViewById(R.id.sortby);

		// The tag records whether the search bar is shown ("visible") or hidden ("invisible");
		// onClick chooses the slide-in or slide-out branch from it.
		search.setTag("invisible");
		filterby.setOnClickListener(this);
		sortby.setOnClickListener(this);
		search.setOnClickListener(this);
		relativeinclude.setVisibility(View.GONE);
				relaLayout.setVisibility(View.GONE);

	}



	/**
	 * Gives all three action buttons one click handler. It also makes the menu fill its parent
	 * while open, so the whole screen acts as an overlay, and shrinks it back to wrap_content,
	 * hiding the buttons, when closed.
	 */
	private void settingsForFAB() {
		fabTask.setOnClickListener(onButtonClick());
		fabEvent.setOnClickListener(onButtonClick());
		fabWorkflow.setOnClickListener(onButtonClick());

		// The same LayoutParams object is captured once and mutated on each toggle. The cast
		// requires the menu's parent to be a RelativeLayout.
		final RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) famMenu.getLayoutParams();
		famMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
			@Override
			public void onMenuToggle(boolean opened) {
				if (opened) {
					// FAB is open
					layoutparams.width = RelativeLayout.LayoutParams.FILL_PARENT;
					layoutparams.height = RelativeLayout.LayoutParams.FILL_PARENT;
					famMenu.setLayoutParams(layoutparams); // resize to full screen
					fabTask.setVisibility(View.VISIBLE);
					fabEvent.setVisibility(View.VISIBLE);
					fabWorkflow.setVisibility(View.VISIBLE);
				} else {
					// FAB is close
					layoutparams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
					layoutparams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
					famMenu.setLayoutParams(layoutparams); // re-wrap the size
					fabTask.setVisibility(View.GONE);
					fabEvent.setVisibility(View.GONE);
					fabWorkflow.setVisibility(View.GONE);
				}
			}
		});

		// While the menu is full size, a tap anywhere outside the three buttons lands on the menu
		// itself, and this closes it.
		famMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (famMenu.isOpened())
				{
					famMenu.close(true);
				}
			}
		});

	}

	/**
	 * Each case sets the static flags its target screen reads, then starts it. fab1 and fab2 both
	 * open CreateNewTask, differing by createType "Tasks" or "Event"; fab3 opens FlowWork. The
	 * menu closes after any button.
	 */
	private View.OnClickListener onButtonClick() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{

				switch (v.getId())
				{
					case R.id.fab1:
						// Replaced with a new empty array so the create screen starts with no
						// previously uploaded documents.
						appBean.uploadedDocumentArry = new JSONArray();
						appBean.projectTaskAspect = true;
						appBean.type = "TaskTab";
						appBean.task_present_status = "create";
						CreateNewTask.createType = "Tasks";
						TaskListOfUsers.hideProject = false;
						appBean.classfrom = "";
						appBean.from = "";

						Intent createTask = new Intent(activityFeedTaskTab.this, CreateNewTask.class);
						startActivity(createTask);

						break;
					case R.id.fab2:
						appBean.uploadedDocumentArry = new JSONArray();
						appBean.task_present_status = "create";
						appBean.type = "TaskTab";
						CreateNewTask.createType = "Event";
						TaskListOfUsers.hideProject = false;

						Intent createEvent = new Intent(activityFeedTaskTab.this, CreateNewTask.class);
						startActivity(createEvent);

						break;
					case R.id.fab3:

						appBean.type = "TaskTab";
						appBean.projectTaskAspect = true;
						appBean.task_present_status = "create";

						Intent flowwork = new Intent(activityFeedTaskTab.this, FlowWork.class);
						startActivity(flowwork);

						break;
				}
				famMenu.close(true);

			}
		};
	}



	/**
	 * Runs on every return to this screen. It re-registers for connectivity changes, clears the
	 * search box and reloads the whole list, so changes made on a detail or status screen show up.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		CustomApplication.getInstance().setConnectivityListener(this);

		searchTextView = (EditText) findViewById(R.id.searchTextView);
		searchTextView.setText("");

		// Without a connection nothing is fetched, and the list keeps whatever it last showed.
		if (ConnectionDetector.isConnectingToInternet(getApplicationContext()))
		{
			urlCallMethod();

		} else
		{
			toastProvider.showShortToast(activityFeedTaskTab.this, "No Internet Connection");
		}

	}

	/**
	 * Passes the current connectivity state to ConnectionDetector.server_showDialog;
	 * onNetworkConnectionChanged does the same with each new state.
	 */
	private void checkConnection()
	{
			ConnectionDetector.server_showDialog(ConnectivityReceiver.isConnected(), activityFeedTaskTab.this);
	}

	@Override
	public void onNetworkConnectionChanged(boolean isConnected)
	{
		ConnectionDetector.server_showDialog(isConnected, activityFeedTaskTab.this);
	}


	@Override
	public void onNavigationDrawerItemSelected(int position)
	{
		onSectionAttached(position);
	}

	/**
	 * Both branches make the same call with the same number, so MainActivity.clickFrom does not
	 * change the outcome here.
	 */
	public void onSectionAttached(int number)
	{
		Reusability reusab = new Reusability(getApplicationContext());
		if(MainActivity.clickFrom.equals("navi"))
		{
			reusab.onSectionAttached(number);
		}
		else
		{
			reusab.onSectionAttached(number);
		}
	}

	/**
	 * When the right drawer was opened from arrowmore, Back only closes it. Otherwise this screen
	 * finishes and opens PlaceholderFragment when appBean.feedLoadNewFeed is "all", else
	 * ExisitingProjects; feedLoadNewFeed must be non-null here.
	 */
	@Override
	public void onBackPressed() {
		if(naviLayout)
		{
			naviLayout = false;
			mDrawerLayout1.closeDrawer(Gravity.RIGHT);
		}
		else
		{
			finish();
			if (appBean.feedLoadNewFeed.equals("all"))
			{
				Intent a = new Intent(getApplicationContext(),
						PlaceholderFragment.class);

				startActivity(a);
			}
			else
			{
				Intent a = new Intent(getApplicationContext(),
						ExisitingProjects.class);

				startActivity(a);
			}
		}
	}

	/**
	 * Single-row adapter that inflates the project menu (myzone_sub), hides entries according to
	 * the user's registration type and plan, and routes each entry to a fixed position on the left
	 * drawer fragment.
	 */
	public class EfficentAdapterFrag extends BaseAdapter
	{

		LayoutInflater mInflater1;
		ViewHolder1 holder1;

		public EfficentAdapterFrag(Context context) {
			mInflater1 = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Exactly one row: the whole menu is a single inflated layout.
			return 1;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			// Views are looked up only when the row is first inflated. The tag "1" is just a
			// marker, and holder1 is kept as a field; with a single row it always belongs to that
			// one view.
			if (convertView == null)
			{
				holder1 = new ViewHolder1();


					convertView = mInflater1.inflate(R.layout.myzone_sub, null);

					holder1.linearconversation = (LinearLayout) convertView.findViewById(R.id.linearconversation);
					holder1.lineartasks = (LinearLayout)convertView.findViewById(R.id.lineartasks);
					holder1.lineardocuments = (LinearLayout)convertView.findViewById(R.id.lineardocuments);
					holder1.linearteam = (LinearLayout)convertView.findViewById(R.id.linearteam);

					holder1.linearemail = (LinearLayout)convertView.findViewById(R.id.linearemail);
					holder1.linearideas = (LinearLayout)convertView.findViewById(R.id.linearideas);
					holder1.lineardefinition = (LinearLayout) convertView.findViewById(R.id.lineardefinition);
					holder1.linearsprint = (LinearLayout) convertView.findViewById(R.id.linearsprint);
					holder1.linearworkspace = (LinearLayout)convertView.findViewById(R.id.linearworkspace);

					holder1.conversation = (TextView) convertView.findViewById(R.id.conversation);
					holder1.task = (TextView) convertView.findViewById(R.id.task);
					holder1.documents = (TextView) convertView.findViewById(R.id.documents);
					holder1.team = (TextView) convertView.findViewById(R.id.team);
					holder1.agile = (TextView) convertView.findViewById(R.id.agile);
					holder1.email = (TextView) convertView.findViewById(R.id.email);
					holder1.ideas = (TextView) convertView.findViewById(R.id.ideas);
					holder1.sprint = (TextView) convertView.findViewById(R.id.sprintforconv);
					holder1.definition = (TextView) convertView.findViewById(R.id.definitionforcnv);
					holder1.workspace = (TextView) convertView.findViewById(R.id.workspaceforconv);


					holder1.documentsline = (LinearLayout) convertView.findViewById(R.id.documentsline);
					holder1.emailline = (LinearLayout)convertView.findViewById(R.id.emailline);
					holder1.ideasline = (LinearLayout)convertView.findViewById(R.id.ideasline);
					holder1.agileline = (LinearLayout)convertView.findViewById(R.id.agileline);
					holder1.sprintline = (LinearLayout)convertView.findViewById(R.id.sprintline);
					holder1.workspaceline = (LinearLayout)convertView.findViewById(R.id.workspaceline);



					convertView.setTag("1");

			}else {
				String tag = (String) convertView.getTag();


			}

			// Branches match by substring and the first match wins. For example, "Enterprise_plus"
			// with plan "0" fails both Social and all Business branches and then reaches the
			// Enterprise_plus branch before the plain Enterprise one, which "Enterprise_plus"
			// would also match. Unmatched combinations keep the layout's defaults.
			if(appBean.userRegType.contains("Social") && appBean.compPlan.contains("0"))
			{
				holder1.lineardocuments.setVisibility(View.GONE);
				holder1.documentsline.setVisibility(View.GONE);

				holder1.linearemail.setVisibility(View.GONE);
				holder1.emailline.setVisibility(View.GONE);

				holder1.linearideas.setVisibility(View.GONE);
				holder1.ideasline.setVisibility(View.GONE);

				holder1.agile.setVisibility(View.GONE);
				holder1.lineardefinition.setVisibility(View.GONE);
				holder1.agileline.setVisibility(View.GONE);

				holder1.linearsprint.setVisibility(View.GONE);
				holder1.sprintline.setVisibility(View.GONE);

				holder1.linearworkspace.setVisibility(View.GONE);
				holder1.workspaceline.setVisibility(View.GONE);


			}
			else if(appBean.userRegType.contains("Social") && appBean.compPlan.contains("92"))
			{
				holder1.lineardocuments.setVisibility(View.GONE);
				holder1.documentsline.setVisibility(View.GONE);

				holder1.linearemail.setVisibility(View.GONE);
				holder1.emailline.setVisibility(View.GONE);

				holder1.linearideas.setVisibility(View.GONE);
				holder1.ideasline.setVisibility(View.GONE);

				holder1.agile.setVisibility(View.GONE);
				holder1.lineardefinition.setVisibility(View.GONE);
				holder1.agileline.setVisibility(View.GONE);

				holder1.linearsprint.setVisibility(View.GONE);
				holder1.sprintline.setVisibility(View.GONE);

				holder1.linearworkspace.setVisibility(View.GONE);
				holder1.workspaceline.setVisibility(View.GONE);


			}
			else if(appBean.userRegType.contains("Business") && appBean.compPlan.contains("0"))
			{
				holder1.lineardocuments.setVisibility(View.GONE);
				holder1.documentsline.setVisibility(View.GONE);

				holder1.linearemail.setVisibility(View.GONE);
				holder1.emailline.setVisibility(View.GONE);

				holder1.linearideas.setVisibility(View.GONE);
				holder1.ideasline.setVisibility(View.GONE);

				holder1.agile.setVisibility(View.GONE);
				holder1.lineardefinition.setVisibility(View.GONE);
				holder1.agileline.setVisibility(View.GONE);

				holder1.linearsprint.setVisibility(View.GONE);
				holder1.sprintline.setVisibility(View.GONE);

				holder1.linearworkspace.setVisibility(View.GONE);
				holder1.workspaceline.setVisibility(View.GONE);

			}
			else if(appBean.userRegType.contains("Business") && appBean.compPlan.contains("92"))
			{
				// Business with plan "92" keeps documents, email, ideas and workspace visible and
				// hides only the agile, definition and sprint entries.
				holder1.agile.setVisibility(View.GONE);
				holder1.lineardefinition.setVisibility(View.GONE);
				holder1.agileline.setVisibility(View.GONE);

				holder1.linearsprint.setVisibility(View.GONE);
				holder1.sprintline.setVisibility(View.GONE);

			}

			else  if(appBean.userRegType.contains("Business") && appBean.compPlan.contains("93"))
			{
				// this plan keeps the layout's default visibility
			}
			else if((appBean.userRegType.contains("Enterprise_plus") && appBean.compPlan.contains("0")))
			{
				// Enterprise_plus on plan "0" explicitly shows the agile, definition and sprint
				// entries.
				holder1.agile.setVisibility(View.VISIBLE);
				holder1.lineardefinition.setVisibility(View.VISIBLE);
				holder1.agileline.setVisibility(View.VISIBLE);

				holder1.linearsprint.setVisibility(View.VISIBLE);
				holder1.sprintline.setVisibility(View.VISIBLE);
			}

			else if((appBean.userRegType.contains("Enterprise") && appBean.compPlan.contains("0")))
			{
				holder1.agile.setVisibility(View.GONE);
				holder1.lineardefinition.setVisibility(View.GONE);
				holder1.agileline.setVisibility(View.GONE);

				holder1.linearsprint.setVisibility(View.GONE);
				holder1.sprintline.setVisibility(View.GONE);
			}

			else if((appBean.userRegType.contains("Enterprise") && appBean.compPlan.contains("96")))
			{

				holder1.agile.setVisibility(View.VISIBLE);
				holder1.lineardefinition.setVisibility(View.VISIBLE);
				holder1.agileline.setVisibility(View.VISIBLE);

				holder1.linearsprint.setVisibility(View.VISIBLE);
				holder1.sprintline.setVisibility(View.VISIBLE);

			}


			// Each entry selects a fixed position on the left drawer fragment: tasks 1,
			// conversation 2, documents 3, team 4, email 5, ideas 6, sprint 7, definition 8,
			// workspace 9.
			holder1.lineartasks.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mNavigationDrawerFragment1.selectItem(1);

				}
			});

			holder1.linearconversation.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mNavigationDrawerFragment1.selectItem(2);

				}
			});

			holder1.lineardocuments.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					mNavigationDrawerFragment1.selectItem(3);

				}
			});

			holder1.linearteam.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mNavigationDrawerFragment1.selectItem(4);
				}
			});

			holder1.linearemail.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mNavigationDrawerFragment1.selectItem(5);

				}
			});

			holder1.linearideas.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mNavigationDrawerFragment1.selectItem(6);

				}
			});

			holder1.linearsprint.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mNavigationDrawerFragment1.selectItem(7);

				}
			});

			holder1.lineardefinition.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mNavigationDrawerFragment1.selectItem(8);
				}
			});

			holder1.linearworkspace.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
						// Workspace selects position 9 and then also opens projectSettings on top.
						mNavigationDrawerFragment1.selectItem(9);
						Intent intent = new Intent(activityFeedTaskTab.this,projectSettings.class);
						startActivity(intent);

				}
			});

			return convertView;
		}

	}

	/**
	 * References to the menu's entries, their divider lines and labels, filled once when the menu
	 * row is inflated.
	 */
	private class ViewHolder1
	{
		LinearLayout linearconversation,lineartasks,lineardocuments,linearteam,
				lineardefinition,linearsprint,linearworkspace,linearideas,linearemail;
		LinearLayout documentsline, emailline,ideasline,agileline,sprintline,workspaceline;
		TextView conversation,task,documents,team,definition,sprint,workspace,agile,ideas,email;


	}

	/**
	 * Binds task rows from the activity's aryJSONStrings, read fresh on every call. Reassigning
	 * that field, as the search watcher does, changes what the list shows without a new adapter.
	 * It must not be created while aryJSONStrings is null, since getCount reads its length.
	 */
	public class EfficientAdapter extends BaseAdapter
	{
		RecyclerViewHorizontalListAdapter userimagelistAdapter;
		private LayoutInflater mInflater;
		String nameEmpty = "";

		public EfficientAdapter(activityFeedTaskTab context) {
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

		/**
		 * Parses the row's "task_id" as the item id. A missing key returns 0, while a non-numeric
		 * value throws NumberFormatException, which this catch does not cover.
		 */
		@Override
		public long getItemId(int position)
		{
			int itemId;
			try {
				itemId = Integer.valueOf(aryJSONStrings.getJSONObject(position)
						.getString("task_id"));
			} catch (JSONException e) {
				return 0;
			}
			return itemId;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;

			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.newtaskuploadedlayout,
						null);
				holder.userimagelist = (RecyclerView) convertView
						.findViewById(R.id.userimagelist);
				holder.taskitem = (RelativeLayout) convertView
						.findViewById(R.id.taskitem);
				holder.projectimglayout = (RelativeLayout) convertView
						.findViewById(R.id.projectimglayout);

				// These fixed visibilities and labels are set only at inflation because they never
				// vary by row.
				holder.projectimglayout.setVisibility(View.INVISIBLE);

				holder.idUserImage = (ImageView) convertView
						.findViewById(R.id.idUserImage);
				holder.iconText = (TextView)convertView.findViewById(R.id.icon_text);
				holder.idUserName = (TextView) convertView
						.findViewById(R.id.idUserName);
				holder.tasksub = (TextView) convertView
						.findViewById(R.id.tasksubTv);
				holder.id = (TextView) convertView.findViewById(R.id.id);
				holder.taskstartdate = (TextView) convertView
						.findViewById(R.id.taskstartDate);
				holder.taskenddate = (TextView) convertView
						.findViewById(R.id.taskendDate);
				holder.estimated = (TextView) convertView
						.findViewById(R.id.estimated);
				holder.actualhur = (TextView) convertView
						.findViewById(R.id.actualhur);
				holder.taskstsbutton = (ImageView) convertView
						.findViewById(R.id.taskstsbutton);
				holder.taskstsbutton.setVisibility(View.VISIBLE);
				holder.taskassignTo = (TextView) convertView
						.findViewById(R.id.taskassignTo);
				holder.taskcreatedBy = (TextView) convertView
						.findViewById(R.id.taskcreatedBy);
				holder.status = (ImageView) convertView
						.findViewById(R.id.taskStatus);
				holder.taskType = (ImageView) convertView
						.findViewById(R.id.tasktypeImg);
				holder.priority = (ImageView) convertView
						.findViewById(R.id.priority);
				holder.dependtaskicon = (ImageView) convertView
						.findViewById(R.id.dependtaskicon);
				holder.trending = (ImageView) convertView
						.findViewById(R.id.trending);
				holder.taskCommentIcon = (ImageView) convertView.findViewById(R.id.taskCommentIcon);
				holder.trending.setVisibility(View.VISIBLE);
				holder.taskCommentIcon.setVisibility(View.VISIBLE);
				holder.taskstartDatelabel = (TextView) convertView
						.findViewById(R.id.taskstartDatelabel);
				holder.taskstartDatelabel.setText(HTTPService.getLabel("Start", "Start"));
				holder.taskendDatelabel = (TextView) convertView.findViewById(R.id.taskendDatelabel);
				holder.taskendDatelabel.setText(HTTPService.getLabel("Due", "Due"));
				holder.estimatedlabel = (TextView) convertView.findViewById(R.id.estimatedlabel);
				holder.estimatedlabel.setText(HTTPService.getLabel("Estimated", "Estimated"));
				holder.actualhurlabel = (TextView) convertView.findViewById(R.id.actualhurlabel);
				holder.actualhurlabel.setText(HTTPService.getLabel("Actual", "Actual"));
				holder.taskcreatedBytxt = (TextView) convertView
						.findViewById(R.id.taskcreatedBytxt);
				holder.taskcreatedBytxt.setText(HTTPService.getLabel("Task_Created_By", "Created By"));
				// The view id is taken from the row it was first inflated for; a recycled view
				// keeps that id when it later shows a different row.
				convertView.setId(Integer.parseInt("" + getItemId(position)));
				convertView.setTag(holder);
			}
			else
			{

				holder = (ViewHolder) convertView.getTag();
			}


			JSONObject data = null;
			// Any exception in this block is swallowed, so the row fields not yet set keep
			// whatever a recycled view showed before.
			try {
				// The button image follows userTaskStatus; a value outside these five leaves the
				// image from the view's previous row.
				if (aryJSONStrings.getJSONObject(position)
						.getString("userTaskStatus").equals("Created")) {

					holder.taskstsbutton
							.setImageResource(R.drawable.playfortask);
				} else if (aryJSONStrings.getJSONObject(position)
						.getString("userTaskStatus").equals("Inprogress")) {

					holder.taskstsbutton
							.setImageResource(R.drawable.inprogressfortask);
				} else if (aryJSONStrings.getJSONObject(position)
						.getString("userTaskStatus").equals("Paused")) {

					holder.taskstsbutton
							.setImageResource(R.drawable.pausefortask);
				} else if (aryJSONStrings.getJSONObject(position)
						.getString("userTaskStatus").equals("Completed")) {

					holder.taskstsbutton
							.setImageResource(R.drawable.completedfortask);
				} else if (aryJSONStrings.getJSONObject(position)
						.getString("userTaskStatus").equals("")) {

					holder.taskstsbutton
							.setImageResource(R.drawable.task_nostatus);
				}

				// The handler reads the row at click time using the captured position. Created or
				// Paused sends "Inprogress"; Inprogress or an empty status opens the task details;
				// Completed asks whether to reopen it; any other status only sets task_statusval
				// to "Created" and sends nothing.
				holder.taskstsbutton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									if (aryJSONStrings.getJSONObject(position)
											.getString("userTaskStatus")
											.equals("Created")) {

										task_Id_status = aryJSONStrings
												.getJSONObject(position).getString(
														"taskId");

										task_statusval = "Inprogress";

										statustaskview(task_Id_status);

									} else if (aryJSONStrings.getJSONObject(position)
											.getString("userTaskStatus")
											.equals("Inprogress")) {

										// Stores the list position as text, not the task id.
										appBean.selectedTaskId = "" + position;

										try {
											JSONObject jObj = aryJSONStrings
													.getJSONObject(Integer
															.parseInt("" + position));
											appBean.tasks_id = jObj
													.getString("taskId");

											appBean.tasks_type = jObj
													.getString("task_type");
											appBean.temp_id = jObj
													.getString("tempId");
											appBean.wfID = jObj
													.getString("workflow_id");
											appBean.taskName = HTTPService.EscapeHtmlSpecialCharsJSON(jObj
													.getString("taskSub"));
											appBean.type = "TaskTab";
											appBean.statuscheck = "status";

											Intent intent = new Intent(
													activityFeedTaskTab.this,
													HistoryTaskDetails.class);
											intent.putExtra("taskfrom", "afa");

											// A positive source_id sends convTask "yes", otherwise
											// "no". A non-numeric source_id throws, the catch logs
											// it, and the detail screen is not started.
											if (Integer.parseInt(jObj
													.getString("source_id")) > 0) {
												intent.putExtra("convTask","yes");
											}
											else {
												intent.putExtra("convTask","no");
											}
											intent.putExtra("statusimg", jObj.getString("taskStatusImageTitle"));

											startActivity(intent);
										} catch (Exception e) {
											e.printStackTrace();
										}

									} else if (aryJSONStrings.getJSONObject(position)
											.getString("userTaskStatus")
											.equals("Paused")) {

										task_Id_status = aryJSONStrings

												.getJSONObject(position).getString(
														"taskId");

										task_statusval = "Inprogress";

										statustaskview(task_Id_status);

									} else if (aryJSONStrings.getJSONObject(position)
											.getString("userTaskStatus").equals("")) {
										appBean.selectedTaskId = "" + position;

										try {
											JSONObject jObj = aryJSONStrings
													.getJSONObject(Integer
															.parseInt("" + position));
											appBean.tasks_id = jObj
													.getString("taskId");

											appBean.tasks_type = jObj
													.getString("task_type");
											appBean.temp_id = jObj
													.getString("tempId");
											appBean.wfID = jObj
													.getString("workflow_id");
											appBean.taskName = HTTPService.EscapeHtmlSpecialCharsJSON(jObj
													.getString("taskSub"));
											appBean.type = "TaskTab";
											appBean.statuscheck = "status";

											Intent intent = new Intent(
													activityFeedTaskTab.this,
													HistoryTaskDetails.class);
											intent.putExtra("taskfrom", "afa");

											if (Integer.parseInt(jObj
													.getString("source_id")) > 0) {
												intent.putExtra("convTask","yes");
											}
											else {
												intent.putExtra("convTask","no");
											}
											intent.putExtra("statusimg", jObj.getString("taskStatusImageTitle"));

											startActivity(intent);
										} catch (Exception e) {
											e.printStackTrace();
										}

									} else if (aryJSONStrings.getJSONObject(position)
											.getString("userTaskStatus")
											.equals("Completed")) {

										// The dialog cannot be dismissed by tapping outside. Yes
										// checks connectivity again before sending "Reopen";
										// Cancel just closes it.
										AlertDialog.Builder builder = new AlertDialog.Builder(
												activityFeedTaskTab.this);
										builder.setMessage(
														"Do you want to re-open the task?")
												.setCancelable(false)
												.setPositiveButton(
														"Yes",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int id) {
																if (ConnectionDetector
																		.isConnectingToInternet(getApplicationContext())) {

																	try {

																		task_Id_status = aryJSONStrings
																				.getJSONObject(
																						position)
																				.getString(
																						"taskId");

																		task_statusval = "Reopen";

																		statustaskview(task_Id_status);

																	} catch (JSONException e) {
																		e.printStackTrace();
																	}


																}
																else {
																	toastProvider.showShortToast(
																			activityFeedTaskTab.this,
																			"No Internet Connection");
																}
															}
														})
												.setNegativeButton(
														"Cancel",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int id) {

																dialog.cancel();
															}
														});
										AlertDialog alert = builder.create();

										alert.show();

									} else {

										// Only the field changes; no request is sent for an
										// unrecognised status.
										task_statusval = "Created";


									}
								} catch (JSONException e1) {
									e1.printStackTrace();
								}

							}
						});

				data = aryJSONStrings.getJSONObject(position);
				// Hidden by default here and shown again below only for dependent tasks or
				// workflows, so a recycled view never keeps an icon from another row.
				holder.dependtaskicon.setVisibility(View.GONE);
				holder.id.setText(data.getString("taskId") + "  ");
				String completesubject = HTTPService.EscapeHtmlSpecialCharsJSON(data.getString("taskSub"));
				// Subjects of 50 characters or more are cut to their first 46 plus "...", for 49
				// in total. For example, a 60-character subject shows characters 0 to 45 followed
				// by "...".
				if(completesubject.length()<50)
				{
					holder.tasksub.setText(completesubject);
				}
				else
				{
					completesubject = completesubject.substring(0,46 ) +"...";
					holder.tasksub.setText(completesubject);
				}

				// highlight the searched text in the subject
				if(name.length()>0)
				{
					// The search text is quoted, so regex symbols in it match literally, and
					// matched case-insensitively against the possibly truncated subject; every
					// occurrence is coloured red. For example, name "bug" in "Fix Bug in bug list"
					// colours 4 to 7 and 11 to 14. A match cut off by truncation is not
					// highlighted.
					String subj = completesubject;
					Pattern pattern = Pattern.compile(Pattern.quote(name.toLowerCase()), Pattern.CASE_INSENSITIVE);
					Matcher matcher = pattern.matcher(subj.toLowerCase());
					SpannableStringBuilder  sb = new SpannableStringBuilder(subj);

					while (matcher.find())
					{
						ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
						sb.setSpan(fcs, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					holder.tasksub.setText(sb, TextView.BufferType.SPANNABLE);
				}
				else
				{
					holder.tasksub.setText(completesubject);
				}

				// For a plain task, dep_task_id "Y" shows an arrow that opens ListData for this
				// task's id, taken from the tag. A workflow task, matched case-insensitively,
				// shows the icon with workflow_id stored as the view id, which the click copies
				// into appBean.clickedtaskid before opening WorkflowListTask.
				if(data.getString("task_type").equals("Tasks"))
				{
					if(data.getString("dep_task_id").equals("Y")){
						holder.dependtaskicon.setVisibility(View.VISIBLE);
						holder.dependtaskicon.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
						holder.dependtaskicon.setTag(data.getString("taskId"));

						holder.dependtaskicon.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v)
							{

								String task_id = v.getTag().toString();
								Intent intent = new Intent(activityFeedTaskTab.this, ListData.class);
								intent.putExtra("taskId",task_id);
								startActivity(intent);

							}
						});

					}
					else{
						holder.dependtaskicon.setVisibility(View.GONE);
					}
				}
				else if(data.getString("task_type").equalsIgnoreCase("workflow"))
				{
					holder.dependtaskicon.setVisibility(View.VISIBLE);
					holder.dependtaskicon.setTag(data.getString("task_type"));
					// Integer.valueOf throws on a non-numeric workflow_id; the outer catch then
					// skips the rest of this row's binding.
					holder.dependtaskicon.setId(Integer.valueOf(data.getString("workflow_id")));
					holder.dependtaskicon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v)
						{
							appBean.clickedtaskid=Integer.toString(v.getId());

							String task_type = v.getTag().toString();
							Intent intent = new Intent(getApplicationContext(), WorkflowListTask.class);
							intent.putExtra("title", task_type);
							startActivity(intent);
						}
					});
				}
				else
				{
					holder.dependtaskicon.setVisibility(View.GONE);
				}



				holder.taskassignTo.setText(HTTPService.getLabel("Assigned_to","Assigned To") + " :");
				holder.taskcreatedBy.setText(data.getString("createdBy"));

				holder.taskstartdate.setText(data.getString("taskStartDate")
						+ "  " +data.getString("taskstarttime"));
				holder.taskenddate.setText(data.getString("taskEndDate")
						+ "  " +data.getString("taskendtime"));

				holder.estimated.setText(data.getString("estimatedHour")
						+ " h "
						+ data.getString("estimatedMinute") + " m ");

				holder.actualhur.setText(data.getString("actualHour") + " h "
						+ data.getString("actualMinute") + " m ");

				// The status icon starts as in_progress here and is replaced later from
				// taskStatusImageTitle.
				Bitmap statusImageIcon = BitmapFactory.decodeResource(
						getResources(), R.drawable.in_progress);
				holder.status.setImageBitmap(statusImageIcon);
				String taskTypeToImage = data.getString("task_type");
				// Both the long "xxxTask" and the short type names are accepted for each icon. A
				// plain task with a positive source_id gets the convtask icon, and any unknown
				// type falls back to task_normal.
				if (taskTypeToImage.equals("Tasks"))
				{
					if(Integer.parseInt(data.getString("source_id"))>0)
					{
						statusImageIcon = BitmapFactory.decodeResource(
								getResources(), R.drawable.convtask);

						holder.taskType.setImageBitmap(statusImageIcon);

					}
					else
					{
						statusImageIcon = BitmapFactory.decodeResource(
								getResources(), R.drawable.task_normal);
						holder.taskType.setImageBitmap(statusImageIcon);
					}

				} else if (taskTypeToImage.equals("workflowTask")
						|| taskTypeToImage.equals("Workflow")) {
					statusImageIcon = BitmapFactory.decodeResource(
							getResources(), R.drawable.workflowblack_new);

					holder.taskType.setImageBitmap(statusImageIcon);
					holder.hidde.setVisibility(View.VISIBLE);
				} else if (taskTypeToImage.equals("eventTask")
						|| taskTypeToImage.equals("Event")) {

					statusImageIcon = BitmapFactory.decodeResource(
							getResources(), R.drawable.task_event);

					holder.taskType.setImageBitmap(statusImageIcon);
				} else if (taskTypeToImage.equals("ideaTask")
						|| taskTypeToImage.equals("idea")
						|| taskTypeToImage.equals("Idea")) {

					statusImageIcon = BitmapFactory.decodeResource(
							getResources(), R.drawable.task_idea);

					holder.taskType.setImageBitmap(statusImageIcon);
				} else if (taskTypeToImage.equals("sprintTask")
						|| taskTypeToImage.equals("Sprint")) {

					statusImageIcon = BitmapFactory.decodeResource(
							getResources(), R.drawable.task_sprint);

					holder.taskType.setImageBitmap(statusImageIcon);
				} else if (taskTypeToImage.equals("workspaceDocumentTask")
						|| taskTypeToImage.equals("WorkspaceDocument")) {

					statusImageIcon = BitmapFactory.decodeResource(
							getResources(), R.drawable.task_document);

					holder.taskType.setImageBitmap(statusImageIcon);
				}else {
					statusImageIcon = BitmapFactory.decodeResource(
							getResources(), R.drawable.task_normal);
					holder.taskType.setImageBitmap(statusImageIcon);
				}

			} catch (Exception e) {

			}

			try
			{
				// The drawable is found by name, so a Priority of "2" looks up idea_priority_2.
				// When no such drawable exists, getIdentifier returns 0, getDrawable throws, and
				// the catch logs it, leaving the image from the view's previous row. An empty
				// priority clears the image.
				if (!data.getString("Priority").trim().equals("") && !data.getString("Priority").trim().equals(""))
				{
					holder.priority.setImageDrawable(getResources().getDrawable(
							getResources().getIdentifier("idea_priority_"
											+ data.getString("Priority").trim(), "drawable",
									getPackageName())));
				}
				else
				{
					holder.priority.setImageDrawable(null);
				}
			}catch (Exception e)
			{
				e.printStackTrace();
			}





			try {

				// Maps taskStatusImageTitle to the status icon; an unlisted title clears the
				// image.
				if (data.getString("taskStatusImageTitle").equals( "Completed"))
				{
					Bitmap statusImageIcon = BitmapFactory
							.decodeResource(getResources(),
									R.drawable.task_completed);
					holder.status.setImageBitmap(statusImageIcon);
				} else if (data.getString("taskStatusImageTitle").equals( "Cancel"))
				{
					Bitmap statusImageIcon = BitmapFactory
							.decodeResource(getResources(),
									R.drawable.task_cancel);
					holder.status.setImageBitmap(statusImageIcon);
				} else if (data.getString("taskStatusImageTitle").equals( "NotCompleted"))
				{
					Bitmap statusImageIcon = BitmapFactory
							.decodeResource(getResources(),
									R.drawable.task_notcompleted);
					holder.status.setImageBitmap(statusImageIcon);
				} else if (data.getString("taskStatusImageTitle").equals( "InComplete"))
				{
					Bitmap statusImageIcon = BitmapFactory
							.decodeResource(getResources(),
									R.drawable.incomp);
					holder.status.setImageBitmap(statusImageIcon);
				}else if (data.getString("taskStatusImageTitle").equals( "In Progress")
						|| data.getString("taskStatusImageTitle").equals( "Created"))
				{
					Bitmap statusImageIcon = BitmapFactory
							.decodeResource(getResources(),
									R.drawable.in_progress);
					holder.status.setImageBitmap(statusImageIcon);
				}
				else {

					Bitmap statusImageIcon = BitmapFactory
							.decodeResource(getResources(),
									R.drawable.in_progress);
					holder.status.setImageBitmap(null);
				}

				// Trending maps to a meter with the first matching range winning. "-" or empty
				// gives the default; -1 to -0.49 gives red; above -0.49 to below 0 gives yellow;
				// exactly 0 gives centre; above 0 to 0.49 gives light green; 0.5 to 1 gives full
				// green; anything else, such as 0.495 or 2, gives the default. For example, "-0.7"
				// is red and "0.3" light green.
				if (data.getString("trending").trim().toString().equals("-") || data.getString("trending").trim().toString().equals(""))
				{
					holder.trending.setImageResource(R.drawable.meterdefault);
				}
				else if(Double.valueOf(data.getString("trending")) >= -1.00 && Double.valueOf(data.getString("trending")) <= -0.49)
				{
					holder.trending.setImageResource(R.drawable.meterred);
				}
				else if(Double.valueOf(data.getString("trending")) >= -0.5 && Double.valueOf(data.getString("trending")) < 0.00)
				{
					holder.trending.setImageResource(R.drawable.meteryellow);
				}
				else if(Double.valueOf(data.getString("trending")) == 0.00 || Double.valueOf(data.getString("trending")) == 0.00)
				{
					holder.trending.setImageResource(R.drawable.meteryellow_center);
				}
				else if((Double.valueOf(data.getString("trending")) > 0.00 && Double.valueOf(data.getString("trending")) <= 0.49) ||
						(Double.valueOf(data.getString("trending")) > 0.00 && Double.valueOf(data.getString("trending")) <= 0.49))
				{
					holder.trending.setImageResource(R.drawable.meteryellow_lightgreen);
				}
				else if(Double.valueOf(data.getString("trending")) >= 0.5 && Double.valueOf(data.getString("trending")) <= 1.00)
				{
					holder.trending.setImageResource(R.drawable.meter_fullgreen);
				}
				else
				{
					holder.trending.setImageResource(R.drawable.meterdefault);
				}

				// A "0" comment count gets the white icon and any other value the black one.
				if (data.getString("cmnts").trim().equals("0"))
				{
					holder.taskCommentIcon.setImageResource(R.drawable.commentwhite);
				}
				else {
					holder.taskCommentIcon.setImageResource(R.drawable.commentblack);
				}

				// The task id travels in the tag, so the click reads the id of whatever row the
				// recycled view currently shows.
				holder.taskCommentIcon.setTag(data.getString("taskId"));

				holder.taskCommentIcon.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						String Taskid = v.getTag().toString();

						Intent cmmnt = new Intent(getApplicationContext(), Comment_Zone.class);
						cmmnt.putExtra("taskId",Taskid);
						cmmnt.putExtra("projId",appBean.feedProjectId);
						startActivity(cmmnt);
					}
				});

				// Tapping the row saves the task's fields into appBean, the same way as the status
				// button's detail path, then opens HistoryTaskDetails.
				holder.taskitem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						appBean.selectedTaskId = "" + position;

						try {
							JSONObject jObj = aryJSONStrings
									.getJSONObject(Integer
											.parseInt("" + position));
							appBean.tasks_id = jObj.getString("taskId");

							appBean.tasks_type = jObj.getString("task_type");
							appBean.temp_id = jObj.getString("tempId");
							appBean.wfID = jObj.getString("workflow_id");
							appBean.taskName = HTTPService.EscapeHtmlSpecialCharsJSON(jObj.getString("taskSub"));
							appBean.type = "TaskTab";
							appBean.statuscheck = "status";

							Intent intent = new Intent(activityFeedTaskTab.this, HistoryTaskDetails.class);
							intent.putExtra("taskfrom", "afa");

							if (Integer.parseInt(jObj.getString("source_id")) > 0)
							{
								intent.putExtra("convTask","yes");
							}
							else
							{
								intent.putExtra("convTask","no");
							}

							intent.putExtra("statusimg", jObj.getString("taskStatusImageTitle"));

							startActivity(intent);
						} catch (Exception e)
						{
							e.printStackTrace();
						}

					}
				});




				final String groupName=data.getString("createdBy");
				// Initials come from whitespace-separated words: one word gives its first letter,
				// more give the first letters of the first two. For example, "alpha beta gamma"
				// gives "AB". Leading whitespace is trimmed first; an empty name yields an empty first
				// word; substring then throws and the rest of the block is skipped.
				String[] username = groupName.trim().split("\\s+");
				if (username.length == 1)
				{
					nameEmpty = username[0].substring(0, 1);
				}
				else
				{
					nameEmpty = username[0].substring(0, 1)+username[1].substring(0, 1);
				}

				holder.iconText.setVisibility(View.VISIBLE);
				holder.idUserName.setText(groupName);
				holder.idUserImage.setVisibility(View.VISIBLE);
				holder.idUserImage.setBackground(getResources().getDrawable(R.drawable.bg_circle));
				// A random colour from the mdcolor_500 array tints the placeholder circle, chosen
				// anew on every bind, so a user's circle can change colour as rows scroll.
				holder.idUserImage.setColorFilter(getRandomMaterialColortab2("500"));
				holder.iconText.setText(nameEmpty.toUpperCase());

				final ViewHolder holder1 = holder;

				// Two loads of the same address: this bitmap load only switches the placeholder,
				// removing the tint and hiding the initials on success or re-tinting on failure.
				// The second load draws the circle-cropped image into the view. When getImageUrl
				// finds no contact, it returns the name itself, the load fails, and the initials
				// stay.
				Glide.with(activityFeedTaskTab.this)
						.load(getImageUrl(groupName))
						.asBitmap().into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
						holder1.idUserImage.setColorFilter(null);
						holder1.iconText.setVisibility(View.INVISIBLE);
						holder1.idUserImage.setVisibility(View.INVISIBLE);
						holder1.idUserImage.setVisibility(View.VISIBLE);
					}
					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						super.onLoadFailed(e, errorDrawable);
						holder1.idUserImage.setColorFilter(getRandomMaterialColortab2("500"));
					}
				});


				Glide.with(activityFeedTaskTab.this)
						.load(Uri.parse(getImageUrl(groupName)))
						.transform(new CircleTransform(activityFeedTaskTab.this))                           // applying the image transformer
						.into(holder.idUserImage);

				holder.idUserImage.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// getuserId maps the creator's display name to a user id, or leaves the
						// name unchanged if no contact matches.
						appBean.contactDetail = getuserId(groupName);
						Intent userInfo = new Intent(getApplicationContext(), UserInfo.class);
						startActivity(userInfo);
					}
				});


					// Each assigned user becomes a Json entry whose image path is reallighttdpath
					// + "userimages/" + userId + "." + extension; for example, user 42 with "png"
					// ends in "userimages/42.png". A new adapter and layout manager are built on
					// every bind. A row without "assImg" throws and is logged.
					JSONArray assignedImgs=data.getJSONArray("assImg");

					ArrayList<Json> horizontalUserList = new ArrayList<Json>();
					for (int i = 0; i < assignedImgs.length(); i++)
					{
						JSONObject temp=assignedImgs.getJSONObject(i);


						Json obj = new Json();
						obj.setID(temp.getString("userId"));
						obj.setName(temp.getString("userName"));
						obj.setImage(appBean.reallighttdpath+"userimages/"+temp.getString("userId")+"."+temp.getString("userImgExtn"));
						horizontalUserList.add(obj);
					}
					userimagelistAdapter = new RecyclerViewHorizontalListAdapter(
							horizontalUserList, getApplicationContext());
					LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(
							getApplicationContext(),
							LinearLayoutManager.HORIZONTAL, false);
					holder.userimagelist.setLayoutManager(horizontalLayoutManager);
					holder.userimagelist.setAdapter(userimagelistAdapter);

			} catch (Exception e)
			{
				e.printStackTrace();
			}

			return convertView;
		}



	}

	/**
	 * Horizontal strip of assigned users for one task row. Each avatar uses the same initials,
	 * random tint and two-step Glide pattern as the creator image, and tapping it opens UserInfo
	 * for that user's id.
	 */
	private class RecyclerViewHorizontalListAdapter extends
			RecyclerView.Adapter<RecyclerViewHorizontalListAdapter.UserViewHolder>
	{

		private List<Json> horizontalUserList;

		public class UserViewHolder extends RecyclerView.ViewHolder
		{

			ImageView imageView;
			TextView txtview,iconText;

			public UserViewHolder(View view)
			{
				super(view);
				imageView = (ImageView) view.findViewById(R.id.idUserImage);
				txtview = (TextView) view.findViewById(R.id.idUserName);
				iconText = (TextView) view.findViewById(R.id.icon_text);
			}

		}
		/**
		 * Scratch value for the initials currently being bound; no state carries between
		 * positions.
		 */
		String nameEmpty = "";

		Context context;

		public RecyclerViewHorizontalListAdapter(
				List<Json> horizontalUserList, Context context) {
			this.horizontalUserList = horizontalUserList;
			this.context = context;
		}

		@Override
		public UserViewHolder onCreateViewHolder(ViewGroup parent,
												 int viewType) {

			View itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.user_image, parent, false);

			return new UserViewHolder(itemView);
		}

		@SuppressLint("RecyclerView")
		@Override
		public void onBindViewHolder(UserViewHolder holder, final int position)
		{
			// Unlike the creator's initials, a blank name is handled: "  " trims to "", split
			// gives [""], and the first branch leaves the initials empty instead of throwing.
			String[] username = horizontalUserList.get(position).getName().trim().split("\\s+");

			if (username[0].isEmpty())
			{
				nameEmpty = "";
			}
			else if (username.length == 1)
			{
				nameEmpty = username[0].substring(0, 1);
			}
			else
			{
				nameEmpty = username[0].substring(0, 1)+username[1].substring(0, 1);
			}

			holder.iconText.setVisibility(View.VISIBLE);
			holder.txtview.setText(horizontalUserList.get(position).getName());
			holder.imageView.setVisibility(View.VISIBLE);
			holder.imageView.setBackground(getResources().getDrawable(R.drawable.bg_circle));
			holder.imageView.setColorFilter(getRandomMaterialColortab2("500"));
			holder.iconText.setText(nameEmpty.toUpperCase());

			final UserViewHolder holder1 = holder;

			Glide.with(context)
					.load(horizontalUserList.get(position).getImage())
					.asBitmap().into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
					holder1.imageView.setColorFilter(null);
					holder1.iconText.setVisibility(View.INVISIBLE);
					holder1.imageView.setVisibility(View.INVISIBLE);
					holder1.imageView.setVisibility(View.VISIBLE);
				}
				@Override
				public void onLoadFailed(Exception e, Drawable errorDrawable) {
					super.onLoadFailed(e, errorDrawable);
					holder1.imageView
							.setColorFilter(getRandomMaterialColortab2("500"));
				}
			});


			Glide.with(context)
					.load(Uri.parse(horizontalUserList.get(position).getImage()))
					.transform(new CircleTransform(context))                           // applying the image transformer
					.into(holder.imageView);


			holder.imageView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{

					// The user's id is stored in appBean before UserInfo starts, since that screen
					// takes it from there rather than from the intent.
					appBean.contactDetail = horizontalUserList.get(
							position).getID().toString();

					Intent userInfo = new Intent(getApplicationContext(),UserInfo.class);
					startActivity(userInfo);

				}
			});
		}

		@Override
		public int getItemCount() {
			return horizontalUserList.size();
		}

	}

	/**
	 * Fetches the next page at the current index and appends it. The request uses the same
	 * parameters as LoadViewTask but parses the reply as a plain JSON array, with no separator
	 * split.
	 */
	class LoadMoreFeeds extends AsyncTask<Void, Integer, Void> {

		String responseResult = "";

		@Override
		protected void onPreExecute() {
			// repoProgressBar is assigned in LoadViewTask.onPostExecute, before the scroll
			// listener that starts this task exists.
			repoProgressBar.setVisibility(View.VISIBLE);
			repoProgressBar.setIndeterminate(false);
		}

		@Override
		protected Void doInBackground(Void... params) {

			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act",
					"fetchTeamZoneTasks"));
			nameValuePairs.add(new BasicNameValuePair("limit", String
					.valueOf(limit)));
			nameValuePairs.add(new BasicNameValuePair("index", String
					.valueOf(index)));
			nameValuePairs.add(new BasicNameValuePair("projId",
					appBean.feedProjectId));
			nameValuePairs.add(new BasicNameValuePair("sortTaskType", sortTaskType));
			nameValuePairs.add(new BasicNameValuePair("sortVal", sortVal));
			nameValuePairs.add(new BasicNameValuePair("text", text));
			nameValuePairs.add(new BasicNameValuePair("userId",appBean.userId));

			// The index advances before the reply arrives, so a failed page is skipped by the next
			// scroll rather than requested again.
			index = index + 10;

			try {
				responseResult = HTTPService.executeHttpPost(appBean.appURL,
						nameValuePairs, getApplicationContext());

			} catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				JSONArray obj1 = new JSONArray(responseResult.toString());
				// The new page's size; an empty page sets it to 0, which stops further scroll
				// loading.
				totalNoOfFeeds = obj1.length();
				for (int i = 0; i < obj1.length(); i++) {
					// While no search text is active, temp and aryJSONStrings are the same
					// JSONArray. Rows go into the base list that the search filters, and into the
					// filtered list only when they match the search text.
					temp.put(obj1.getJSONObject(i));
					// For example, with name "api", a new row "API docs" goes into both temp and
					// the filtered list, while "Login" goes only into temp.
					if (aryJSONStrings != temp && obj1.getJSONObject(i).optString("taskSub").toLowerCase().contains(name.toLowerCase())) {
						aryJSONStrings.put(obj1.getJSONObject(i));
					}
				}
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The bar is hidden and scrollFlag restored even when the reply fails to parse, so
			// scrolling can try again.
			repoProgressBar.setVisibility(View.INVISIBLE);
			repoProgressBar.setVisibility(View.GONE);
			scrollFlag = true;

		}
	}

	/**
	 * Sends ChangeTaskStatus with the user id, the task id and task_statusval. When a body
	 * arrives, it dismisses the progress dialog, stores the body in result and reloads the whole
	 * list through urlCallMethod. A null body returns without reloading, and a failure does
	 * nothing.
	 */
	private void statustaskview(final String task)
	{
		api.statustaskview("ChangeTaskStatus",appBean.userId,task,task_statusval)
				.enqueue(new retrofit2.Callback<ResponseBody>() {
					@Override
					public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

						// Retrofit delivers these callbacks on the Android main thread, so
						// dismissing the dialog and starting LoadViewTask here is permitted.
						progressDialog.dismiss();

						if (response.body() == null) {
							return;
						}

						try {
							result = response.body().string();

							urlCallMethod();

						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Call<ResponseBody> call, Throwable t) {

					}
				});
	}

	/**
	 * Linear search of appBean.contactsinfo by exact userName; returns the first match's userId,
	 * or the input name unchanged if none matches. Entries that throw JSONException are logged and
	 * skipped.
	 */
	private String getuserId(String username)
	{


		for (int j = 0; j < appBean.contactsinfo.length(); j++)
		{
			try {
				if (username.equals(appBean.contactsinfo.getJSONObject(j).getString("userName")))
				{
					username = appBean.contactsinfo.getJSONObject(j).getString("userId");
					break;
				} else {
					continue;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return username;
	}

	/**
	 * Same search as getuserId but returns the matching contact's imageUrl, so an unmatched name
	 * is handed back and later used as an image address.
	 */
	private String getImageUrl(String username)
	{

		for (int j = 0; j < appBean.contactsinfo.length(); j++)
		{
			try {
				if (username.equals(appBean.contactsinfo.getJSONObject(j).getString("userName")))
				{
					username = appBean.contactsinfo.getJSONObject(j).getString("imageUrl");

					break;
				} else {
					continue;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return username;
	}

	/**
	 * The option labels added here must match the case labels in openDialog's switch exactly,
	 * since the selection is dispatched by its text.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.filterby:
				your_array_list_filter.clear();

				your_array_list_filter.add("All");
				your_array_list_filter.add("Active Tasks");
				your_array_list_filter.add("Completed");
				your_array_list_filter.add("InComplete");
				your_array_list_filter.add("Task Exceeded");
				your_array_list_filter.add("Tasks");
				your_array_list_filter.add("Conversation Task");
				your_array_list_filter.add("Workflow Task");
				your_array_list_filter.add("Document Task");
				your_array_list_filter.add("Email Task");
				your_array_list_filter.add("Idea Task");
				your_array_list_filter.add("Sprint Task");
				your_array_list_filter.add("Highlight Task");
				your_array_list_filter.add("Event");
				your_array_list_filter.add("Cancel");
				openDialog(your_array_list_filter);

				break;

			case R.id.search:

				// Showing sets the bar visible immediately so the slide-in is seen. Hiding waits
				// for the slide-out to end before setting it gone and flipping the tag, so a
				// second tap during the slide-out takes the hide branch again.
				if(search.getTag().equals("invisible"))
				{
					Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_right);
					relaLayout.startAnimation(animation);
					relativeinclude.startAnimation(animation);
					search.setTag("visible");
					relativeinclude.setVisibility(View.VISIBLE);
					relaLayout.setVisibility(View.VISIBLE);
						animation.setAnimationListener(new Animation.AnimationListener()
						{
						@Override
						public void onAnimationStart(Animation animation)
						{

						}
						@Override
						public void onAnimationEnd(Animation animation)
						{

						}
						@Override
						public void onAnimationRepeat(Animation animation)
						{

						}
					});

				}
				else
				{
					Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_from_right);
					relaLayout.startAnimation(animation);
					relativeinclude.startAnimation(animation);
					animation.setAnimationListener(new Animation.AnimationListener()
					{
						@Override
						public void onAnimationStart(Animation animation) {

						}
						@Override
						public void onAnimationEnd(Animation animation) {

							search.setTag("invisible");
							relativeinclude.setVisibility(View.GONE);
							relaLayout.setVisibility(View.GONE);
						}
						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});
				}

				break;

			case R.id.sortby:

				your_array_list_sort.clear();

				your_array_list_sort.add("Sort");
				your_array_list_sort.add("Task Name");
				your_array_list_sort.add("Assigned To");
				your_array_list_sort.add("Created by");
				your_array_list_sort.add("Priority");
				your_array_list_sort.add("Most recently created");
				your_array_list_sort.add("Cancel");
				openDialog(your_array_list_sort);
				break;
		}
	}

	/**
	 * Shows the given options in a borderless dialog with a custom list. Choosing a filter sets
	 * sortTaskType and the filter button's text, choosing a sort sets sortVal and the sort
	 * button's text, and each choice reloads the list from the first page.
	 */
	private void openDialog(List<String> your_array_list)
	{
		Dialog dialogpopupfeed = new Dialog(this);
		dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogpopupfeed.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		dialogpopupfeed.setContentView(R.layout.repo_multi_option);

		Window window = dialogpopupfeed.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.windowAnimations = R.style.DialogAnimation;

		ListView lv = (ListView) dialogpopupfeed.getWindow().findViewById(R.id.listview);
		lv.setBackgroundResource(R.drawable.rounded_edges_login);

		// The cast relies on callers passing ArrayList instances, as both option lists are.
		MyAdapterCustom adapter = new MyAdapterCustom(activityFeedTaskTab.this, (ArrayList) your_array_list);

		lv.setAdapter(adapter);

		dialogpopupfeed.show();

		int height = adapter.getCount();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				String sel = your_array_list.get(position);

				// Filter and sort persist independently. For example, choosing "Active Tasks" sets
				// sortTaskType "InProgress", and a later "Priority" sends both InProgress and
				// priority together. "Cancel" only closes the dialog.
				switch (sel)
				{
					case "All":
						dialogpopupfeed.dismiss();
						filterby.setText("All");
						sortTaskType = "";
						urlCallMethod();
						break;

					case "Tasks":
						dialogpopupfeed.dismiss();
						filterby.setText("Tasks");
						sortTaskType = "task";
						urlCallMethod();
						break;

					case "Conversation Task":
						dialogpopupfeed.dismiss();
						sortTaskType = "ConversationTasks";
						filterby.setText("Conversation Task");
						urlCallMethod();
						break;

					case "Workflow Task":
						dialogpopupfeed.dismiss();
						filterby.setText("Workflow Task");
						sortTaskType = "workflow";
						urlCallMethod();
						break;

					case "Document Task":
						filterby.setText("Document Task");
						dialogpopupfeed.dismiss();
						sortTaskType = "document";
						urlCallMethod();
						break;

					case "Email Task":
						dialogpopupfeed.dismiss();
						filterby.setText("Email Task");
						sortTaskType = "EmailTasks";
						urlCallMethod();
						break;

					case "Idea Task":
						dialogpopupfeed.dismiss();
						filterby.setText("Idea Task");
						sortTaskType = "idea";
						urlCallMethod();
						break;

					case "Sprint Task":
						filterby.setText("Sprint Task");
						dialogpopupfeed.dismiss();
						sortTaskType = "sprint";
						urlCallMethod();
						break;

					case "Highlight Task":
						dialogpopupfeed.dismiss();
						filterby.setText("Highlight Task");
						sortTaskType = "HighlightTasks";
						urlCallMethod();
						break;

					case "Event":
						dialogpopupfeed.dismiss();
						filterby.setText("Event");
						sortTaskType = "Event";
						urlCallMethod();
						break;

					case "Completed":

						dialogpopupfeed.dismiss();
						filterby.setText("Completed");
						sortTaskType = "Completed";
						urlCallMethod();
						break;

					case "Task Exceeded":

						dialogpopupfeed.dismiss();
						filterby.setText("Task Exceeded");
						sortTaskType = "NotCompleted";
						urlCallMethod();
						break;

					case "Active Tasks":

						dialogpopupfeed.dismiss();
						filterby.setText("Active Tasks");
						sortTaskType = "InProgress";
						urlCallMethod();
						break;

					case "InComplete":

						dialogpopupfeed.dismiss();
						filterby.setText("InComplete");
						sortTaskType = "InComplete";
						urlCallMethod();

						break;

					case "Sort":

						dialogpopupfeed.dismiss();
						sortby.setText("Sort");
						sortVal = "";
						urlCallMethod();
						break;

					case "Task Name":

						dialogpopupfeed.dismiss();
						sortby.setText("Task Name");
						sortVal = "name";
						urlCallMethod();

						break;

					case "Assigned To":
						dialogpopupfeed.dismiss();

						sortby.setText("Assigned To");
						sortVal = "assignedto";
						urlCallMethod();


						break;

					case "Created by":
						dialogpopupfeed.dismiss();

						sortby.setText("Created by");
						sortVal = "createdby";
						urlCallMethod();
						break;

					case "Priority":
						dialogpopupfeed.dismiss();

						sortby.setText("Priority");
						sortVal = "priority";
						urlCallMethod();
						break;

					case "Type":
						dialogpopupfeed.dismiss();

						sortby.setText("Type");
						sortVal = "type";
						urlCallMethod();
						break;

					case "Most recently created":
						dialogpopupfeed.dismiss();

						sortby.setText("Most recently created");
						sortVal = "created_timestamp";
						urlCallMethod();
						break;

					case "Cancel":

						dialogpopupfeed.dismiss();
						break;
				}
			}
		});
	}

	/**
	 * Each call starts a new LoadViewTask, which reloads from the first page with the current
	 * filter, sort and text.
	 */
	private void urlCallMethod()
	{
		new LoadViewTask().execute();
	}

	/**
	 * Full reload from index 0. After the fetch it rebuilds the adapter and attaches the
	 * item-click, scroll and search listeners, so these exist only once a load has returned rows.
	 */
	public class LoadViewTask extends AsyncTask<Void, Integer, Void> {

		String result = "";

		@Override
		protected void onPreExecute()
		{
			progressDialog = new ProgressDialog(activityFeedTaskTab.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);


			// Set Message
			progressDialog = ProgressDialog.show(activityFeedTaskTab.this,
					"Loading tasks...", "please wait", false, false);

			// Cancelable, so Back can dismiss the dialog while the fetch keeps running.
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try {
				// Reset so the request always asks for the first page, whatever offset paging had
				// reached.
				index = 0;

				List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("act",
						"fetchTeamZoneTasks"));
				nameValuePairs.add(new BasicNameValuePair("limit", String
						.valueOf(limit)));
				nameValuePairs.add(new BasicNameValuePair("index", String
						.valueOf(index)));
				nameValuePairs.add(new BasicNameValuePair("projId",
						appBean.feedProjectId));
				nameValuePairs.add(new BasicNameValuePair("sortTaskType", sortTaskType));
				nameValuePairs.add(new BasicNameValuePair("sortVal", sortVal));
				nameValuePairs.add(new BasicNameValuePair("text", text));
				nameValuePairs.add(new BasicNameValuePair("userId",appBean.userId));

				result = HTTPService.executeHttpPost(appBean.appURL,
						nameValuePairs, getApplicationContext());
				// Only the part before the first "~##@@##~" is parsed; a reply without the
				// separator is parsed whole. On any network or parse error, aryJSONStrings keeps
				// its earlier value, or null on the first load, which onPostExecute turns into an
				// empty array.
				String results[] = result.split("~##@@##~");

				aryJSONStrings = new JSONArray(results[0].toString());

				totalNoOfFeeds = Integer.valueOf(aryJSONStrings.length());
				index = index + 10;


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

			// taskList and repoProgressBar are assigned only here, so paging and the search
			// watcher depend on a load having finished first.
			repoProgressBar = (ProgressBar) findViewById(R.id.actFeedProgressBar);
			taskList = (ListView) findViewById(R.id.activityFeedList);

			if (aryJSONStrings == null) {
				aryJSONStrings = new JSONArray();
			}
			// temp is the same array object as aryJSONStrings after a load; LoadMoreFeeds uses
			// this identity to tell whether a search filter is active.
			temp = aryJSONStrings;

			// With no rows, the existing adapter, if any, is refreshed and now reads the empty
			// array; no new listeners are attached in this case.
			if (aryJSONStrings.length() == 0)
			{
				toastProvider.showToast(activityFeedTaskTab.this, "No tasks found");
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}

			} else {
				adapter = new EfficientAdapter(activityFeedTaskTab.this);
				taskList.setAdapter(adapter);
		taskList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

				// Here the id comes from the adapter's getItemId, the parsed task_id, while the
				// row and button handlers store the position instead.
				appBean.selectedTaskId = "" + id;

				try {
					JSONObject jObj = aryJSONStrings
							.getJSONObject(Integer.parseInt("" + position));
					appBean.tasks_id = jObj.getString("taskId");

					appBean.tasks_type = jObj.getString("task_type");
					appBean.temp_id = jObj.getString("tempId");
					appBean.wfID = jObj.getString("workflow_id");
					appBean.taskName = HTTPService.EscapeHtmlSpecialCharsJSON(jObj.getString("taskSub"));
					appBean.type = "TaskTab";
					appBean.statuscheck = "status";

					Intent intent = new Intent(activityFeedTaskTab.this,
							HistoryTaskDetails.class);
					intent.putExtra("taskfrom", "afa");

					if (Integer.parseInt(jObj.getString("source_id")) > 0) {
						intent.putExtra("convTask", "yes");
					} else {
						intent.putExtra("convTask", "no");
					}
					intent.putExtra("statusimg", jObj.getString("taskStatusImageTitle"));

					startActivity(intent);

				} catch (Exception e)
				{
					e.printStackTrace();
				}
		}
	});

				taskList.setOnScrollListener(new AbsListView.OnScrollListener()
				{
					@Override
					public void onScrollStateChanged(AbsListView view,
													 int scrollState) {

					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
										 int visibleItemCount, int totalItemCount)
					{

						// Loads when the last visible row is the last row, the last page was
						// non-empty, more than two non-end callbacks have passed, and no load is
						// running. For example, with 10 rows, first visible 4 and 6 visible gives
						// 4 + 6 = 10, which starts a load.
						if (((firstVisibleItem + visibleItemCount) == totalItemCount)
								&& totalNoOfFeeds != 0 && firstLoad > 2 && scrollFlag)
						{
							if (index != 0)
							{

								// Cleared before the connectivity check, so the flag is down even
								// when no request is started.
								scrollFlag = false;
								if (ConnectionDetector
										.isConnectingToInternet(getApplicationContext()))
								{
									new LoadMoreFeeds().execute();
								}
								else {
									toastProvider.showShortToast(activityFeedTaskTab.this, "No Internet Connection");
								}

							}

						} else {
							firstLoad++;
						}

					}

				});

				searchTextView.addTextChangedListener(new TextWatcher() {


					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count)
					{
						// Empty text restores the full list from temp; otherwise the filtered list
						// is rebuilt from temp by case-insensitive substring match on taskSub, so
						// "rev" matches "Code Review". Rows without taskSub are logged and
						// skipped.
						name = searchTextView.getText().toString();

						if (searchTextView.getText().toString().equals(""))
						{
							searchnewimg.setVisibility(View.VISIBLE);

							aryJSONStrings = temp;
						}
						else {

							searchnewimg.setVisibility(View.GONE);

							aryJSONStrings = new JSONArray();
							for (int i = 0; i < temp.length(); i++)
							{
								try
								{
									JSONObject obj = temp.getJSONObject(i);
									// filtering
									if (obj.getString("taskSub").toLowerCase().contains(searchTextView.getText().toString().toLowerCase()))
									{
										aryJSONStrings.put(obj);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						}

						if(aryJSONStrings.length() == 0)
						{
							toastProvider.showShortToast(activityFeedTaskTab.this, "No Task found");
						}

						// The same adapter is set again so the ListView rebuilds its rows from the
						// reassigned aryJSONStrings.
						taskList.setAdapter(adapter);
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s)
					{
					}
				});


			}
		}
	}

	/**
	 * Looks up the array resource "mdcolor_" + typeColor by name, so "500" reads mdcolor_500.
	 * Math.random() times the length, truncated, gives an index from 0 to length - 1. A missing
	 * array or entry gives gray.
	 */
	private int getRandomMaterialColortab2(String typeColor)
	{
		int returnColor = Color.GRAY;
		int arrayId = getResources().getIdentifier("mdcolor_" + typeColor, "array", getPackageName());

		if (arrayId != 0)
		{
			TypedArray colors = getResources().obtainTypedArray(arrayId);
			int index = (int) (Math.random() * colors.length());
			returnColor = colors.getColor(index, Color.GRAY);
			// A TypedArray must be recycled after use so the shared instance can be reused.
			colors.recycle();
		}
		return returnColor;
	}

	/**
	 * Row view references stored as each task row's tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		LinearLayout linetask;
		TextView taskstartdate, taskenddate, estimated,iconText, actualhur, taskassignTo, taskcreatedBy, id, tasksub, taskdate, idUserName,taskstartDatelabel,taskendDatelabel;
		ImageView idUserImage, status, taskType,
				taskstsbutton, dependtaskicon,priority,hidde,trending,taskCommentIcon;
		TextView estimatedlabel,actualhurlabel,taskcreatedBytxt;

		RecyclerView userimagelist;

		RelativeLayout taskitem,projectimglayout;
	}


}
