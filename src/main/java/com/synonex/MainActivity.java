/*
 * Runs the app's main screen: a drawer layout whose container frame is swapped between a
 * placeholder section, a project grid and a conversation section as drawer items are chosen. The
 * project grid fetches its list by HTTP POST in an AsyncTask, parses the reply into static JSON
 * arrays and parallel string arrays on MainActivity, and then builds rows of tiles on the UI
 * thread. Taps and long presses decode a tile's tag back into an array index and copy the chosen
 * project's fields into appBean statics. Long presses open an options dialog whose hide, unhide,
 * archive and activate actions each post a change and then rerun the list load. The parallel
 * arrays and tile tags must come from the same completed load, because handlers index one with the
 * other.
 */
package com.synonex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hosts both navigation drawers and the content container, and receives drawer selections through
 * the NavigationDrawerCallbacks interface. Data that the static nested fragments and tasks need is
 * kept in static fields, because static nested classes cannot reach instance fields.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks  {

    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Static copies of the left drawer fragment and the drawer layout let the static Conversation1
     * fragment open the drawer without an activity reference. Both are null until
     * intialiseUIComponents has run.
     */
    private static NavigationDrawerFragment mNavigationDrawerFragment1;
    private static DrawerLayout mDrawerLayout1;

	 /**
	  * Frame that every section fragment replaces; both drawers also receive it in setUp.
	  */
	 FrameLayout containerLay;
    /**
     * Used to store the last screen title.
     */
    private CharSequence mTitle;
	/**
	 * Parsed project lists from the most recent LoadViewTask run. Click handlers read them after
	 * the load has finished, and because they are static they outlive a single fragment instance.
	 */
	public static JSONArray myprjaryJSONStrings,sharedprjaryJSONStrings,opnprjaryJSONStrings;
	public static ImageView loadTypeChange;
	public static int[] newFeedCount;
	/**
	 * loadType is "unhide" for the normal list and "hide" for the hidden list. It picks the
	 * request in LoadViewTask and the long-press menu entries, and being static it keeps its mode
	 * when the Projects fragment is recreated.
	 */
	public static String openproject,loadType="unhide";
	public static int[] mp_newFeedCount;
	public static int[] op_newFeedCount;
	/**
	 * Section number given to PlaceholderFragment; no shown code changes it from 1.
	 */
	public int section = 1;
	 FragmentManager fragmentManager = getSupportFragmentManager();
	/**
	 * Project id that a "newone" load moves to the front of the grid and marks in red.
	 */
	public static String newprojid ="";
	/**
	 * Tiles per grid row. onPostExecute replaces the default 3 with the number of 75dp columns
	 * that fit the screen width.
	 */
	public static int noOfItem=3;
	/**
	 * Body of the last getProjectDescription reply, or "" when that reply was null.
	 */
	public static String projDescription;
    public static String clickFrom="navi";
	/**
	 * Tile image loader, rebuilt each time the Projects view is created.
	 */
	public static SKLoader imageLoader;
	/**
	 * Three groups of parallel arrays: unprefixed, mp_ and op_. Within a group, index i of every
	 * array describes the same project, and each tile's tag carries that index so handlers can
	 * find the project again.
	 */
	public static String[] bitmap, text, projName, id, projImg, status, projOwner, initView,mp_bitmap,mp_text,mp_projName,
			mp_id,mp_projImg,mp_status,mp_projOwner,mp_initView,op_bitmap,op_text,op_projName,op_id,op_projImg,op_status,
			op_projOwner;
	/**
	 * Item count from part 1 of the load reply; it is reassigned for each group before that
	 * group's arrays are allocated.
	 */
	public static int NumberOfItem;
	private static TextView loadingText;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
	  // Must follow setContentView, because the setup looks up views and fragments by id in that
	  // layout.
	  intialiseUIComponents();

    }

	/**
	 * Wires both drawer fragments to the single DrawerLayout and container. It also stores the
	 * static references that Conversation1 depends on.
	 */
	private void intialiseUIComponents()
	{
		containerLay = (FrameLayout) findViewById(R.id.container);
		mNavigationDrawerFragment = (NavigationDrawerFragment)
				getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		mNavigationDrawerFragment1 = (NavigationDrawerFragment)
				getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_left);
		mDrawerLayout1 = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Locking the layout closed stops the user from swiping either drawer open. Code can still
		// open it, as Conversation1 does when its convOption view is tapped.
		mDrawerLayout1.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
       //  Set up the drawer.
		mTitle = getTitle();
  		// Each drawer is given its own fragment id but the same layout and container, so both act
  		// on one DrawerLayout.
  		mNavigationDrawerFragment.setUp(
				R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout),containerLay );
		mNavigationDrawerFragment1.setUp(
				R.id.navigation_drawer_left,
				(DrawerLayout) findViewById(R.id.drawer_layout),containerLay );
	}
    /**
     * First commits a placeholder section, then lets onSectionAttached commit a replacement for
     * the chosen position. Transactions run in commit order, so for positions 1 to 3 the second
     * replace decides what is shown; any other position leaves the placeholder.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position)
	{
            fragmentManager.beginTransaction().replace(R.id.container,PlaceholderFragment.newInstance(section)).commit();
		    onSectionAttached(position);
        }

    public void onSectionAttached(int number)
		{
        // Maps drawer positions to sections: 1 shows the placeholder, 2 shows the project grid,
        // and 3 shows a conversation fragment created with number 3.
        switch (number) {
			case 1:
				fragmentManager.beginTransaction().replace(R.id.container,PlaceholderFragment.newInstance(section)).commit();
			break;
			case 2:
				fragmentManager.beginTransaction().replace(R.id.container,Projects.newHomeInstance()).commit();
				break;
			case 3:
				fragmentManager.beginTransaction().replace(R.id.container, Conversation1.newInstance1(number)).commit();
				break;
			}
       }


    @Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The main menu is inflated only while the drawer is closed; returning true makes the
		// framework display it.
		if (!mNavigationDrawerFragment.isDrawerOpen())
		{
				getMenuInflater().inflate(R.menu.main, menu);
				return true;
		}
		return super.onCreateOptionsMenu(menu);
	}

    @Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings)
		{
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected Dialog onCreateDialog(int id) 
	{
		return super.onCreateDialog(id);
	}

	/**
	 * Grid table of the Projects fragment; onPostExecute reassigns it on every load before
	 * clearing and refilling it.
	 */
	public static TableLayout project_table_layout;


    /**
     * Simple section fragment that inflates the myzonenew layout. newInstance stores the section
     * number in the arguments bundle, which Android keeps when it recreates the fragment.
     */
    public static class PlaceholderFragment extends Fragment
	{
        /**
         * The fragment argument representing the section number for a fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Returns a new instance of this fragment for the given section number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) 
		  {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        	}


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) 
		{
       
			View rootView = inflater.inflate(R.layout.myzonenew, container, false);
			TextView contactsText=(TextView) rootView.findViewById(R.id.contacts);
			TextView recentText=(TextView) rootView.findViewById(R.id.Teamrecent);


            return rootView;
        }
    }

	/**
	 * Label and drawable id for one entry of the long-press options dialog. The dialog click
	 * handler identifies the chosen action by comparing this label text.
	 */
	public static class Item
	{
		public final String text;
		public final int icon;
		/**
		 * The icon parameter is an Integer that is unboxed into the int field, so passing null
		 * throws a NullPointerException.
		 */
		public Item(String text, Integer icon) {
			this.text = text;
			this.icon = icon;
		}
		@Override
		public String toString() {
			return text;
		}
	}

	/**
	 * Project grid fragment. Creating its view starts a LoadViewTask; every action chosen in the
	 * options dialog runs its own task, which dismisses the shared progress dialog and then starts
	 * a fresh LoadViewTask.
	 */
	public static class Projects extends Fragment implements View.OnClickListener,View.OnLongClickListener,Runnable
	{
		/**
		 * One dialog field shared by LoadViewTask and the four action tasks. Each onPreExecute
		 * overwrites it, and each onPostExecute dismisses whatever dialog it currently holds.
		 */
		ProgressDialog progressDialog;
		View rootView2;
		ImageView moreProject;
		JSONObject obj;
		/**
		 * Entries of the currently open options dialog; both the adapter and the dialog click
		 * listener index into this array.
		 */
		Item[]  items = null;
		/**
		 * Set to "hide" or "unhide" just before hideProj runs, and sent by that task as its status
		 * field.
		 */
		String projHideType="";
		public static Projects newHomeInstance()
		{
			return new Projects();
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState)
		{
			rootView2 = inflater.inflate(R.layout.projects_my_projects, container, false);
			// A new loader is built each time this view is created and stored in the static field
			// that onPostExecute uses for tile images.
			imageLoader=new SKLoader(getActivity(),R.drawable.dummylogo);
			loadTypeChange=(ImageView) rootView2.findViewById(R.id.loadTypeChange);
			loadTypeChange.setImageResource(R.drawable.hide);
			// The toggle's tag holds the current mode, so the click handler can read it from the
			// view itself.
			loadTypeChange.setTag(loadType);
			loadTypeChange.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Flips the mode and reloads. For example, tag "unhide" becomes loadType
					// "hide" with the unhide icon, and the reload then requests hidden projects.
					if (loadTypeChange.getTag().toString().equals("unhide")) {
						loadType = "hide";
						loadTypeChange.setImageResource(R.drawable.unhide);
					} else {
						loadType = "unhide";
						loadTypeChange.setImageResource(R.drawable.hide);
					}
					loadTypeChange.setTag(loadType);
					new LoadViewTask("oncreate").execute();
				}
			});
            ConnectivityManager cm = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Loads only when an active network exists and is both available and connected.
            // Otherwise the user sees a toast and the grid stays empty until the toggle is tapped.
            if ((info != null) && (info.isAvailable()) && (info.isConnected())) {
				new LoadViewTask("oncreate").execute();
            } else {
                toastProvider.showShortToast(getActivity(),"No Internet Connection");
            }
			return rootView2;
		}


		@Override
		public void onClick(View v) {
			appBean.feedLoadNewFeed="all";
			String[] sptArr = v.getTag().toString().split("~##@@##~");
			// A failed JSON read of archive_status is only printed, so the project fields below
			// are still copied.
			try{
				obj = myprjaryJSONStrings.getJSONObject(Integer.parseInt(sptArr[1]));
				appBean.projStatus=obj.getString("archive_status");
			}catch (Exception e) {
				e.printStackTrace();
			}
			if(sptArr[3].toString().trim().equalsIgnoreCase("myProj")) {
				appBean.feedProjectId=sptArr[0];
				appBean.slectedProjectNameActFeed = mp_projName[Integer.parseInt(sptArr[1])];
				appBean.projUrl = mp_bitmap[Integer.parseInt(sptArr[1])];
				appBean.projOwner = mp_projOwner[Integer.parseInt(sptArr[1])].trim().toString();
			}else if(sptArr[3].toString().trim().equalsIgnoreCase("sharedProj")) {
				appBean.feedProjectId=sptArr[0];
				appBean.slectedProjectNameActFeed = projName[Integer.parseInt(sptArr[1])];
				appBean.projUrl = bitmap[Integer.parseInt(sptArr[1])];
				appBean.projOwner = projOwner[Integer.parseInt(sptArr[1])].trim().toString();

			}else if(sptArr[3].toString().trim().equalsIgnoreCase("opProj")) {
				appBean.feedProjectId=sptArr[0];
				appBean.slectedProjectNameActFeed = op_projName[Integer.parseInt(sptArr[1])];
				appBean.projUrl = op_bitmap[Integer.parseInt(sptArr[1])];
				// Only open projects also fetch a description in the background into
				// projDescription.
				new getProjDesc().execute();
			}else{
				toastProvider.showShortToast(getActivity(),"Inavlid Project");
			}
		}

		@Override
		public boolean onLongClick(View v) {
			return false;
		}

		@Override
		public void run() {

		}

		/**
		 * Fetches the project list and rebuilds the grid. A naviFrom of "newone" moves the project
		 * with id newprojid to the front and marks it red; any other value, such as "oncreate",
		 * keeps the server's order.
		 */
		public class LoadViewTask extends AsyncTask<Void, Integer, Void>
		{
			String naviFrom = "";
			public LoadViewTask(String naviFrom) {
				this.naviFrom = naviFrom;
			}

			//Before running code in separate thread
			@Override
			protected void onPreExecute()
			{
				// Shows a modal progress dialog that onPostExecute dismisses once the grid has
				// been rebuilt.
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog = ProgressDialog.show(getActivity(), "Loading...","Loading Projects..Please Wait", false, false);
				progressDialog.setIndeterminate(false);
				progressDialog.setCancelable(true);
			}

			//The code to be executed in a background thread.
			@Override
			protected Void doInBackground(Void... params)
			{
				// Form fields for the POST; the field names differ between the two modes.
				List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

				// Hidden mode asks for hidden projects with the userId key, while the normal
				// branch uses the lowercase userid key and a fixed sortType of unhide.
				if(loadType.equals("hide")) {
					nameValuePairs.add(new BasicNameValuePair("act", "loadHiddenProjects"));
					nameValuePairs.add(new BasicNameValuePair("sortHideProjValue", ""));
					nameValuePairs.add(new BasicNameValuePair("projHiddenStatus", "myprojects"));
					SharedPreferences userDetails = getActivity().getSharedPreferences("synonex_enterprise_user_pref", Context.MODE_PRIVATE);
					// The request uses the stored preference userId, falling back to
					// appBean.userId. The next line then overwrites appBean.userId from the same
					// preference, using "" as the fallback.
					nameValuePairs.add(new BasicNameValuePair("userId", userDetails.getString("userId", appBean.userId).toString().trim()));
					appBean.userId = userDetails.getString("userId", "").toString().trim();
					nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
					nameValuePairs.add(new BasicNameValuePair("sortValue", loadType));
					nameValuePairs.add(new BasicNameValuePair("ipadVal", ""));
				}else {
					nameValuePairs.add(new BasicNameValuePair("act", "userProjectsNew"));
					nameValuePairs.add(new BasicNameValuePair("hiddenProjSortVal", ""));
					nameValuePairs.add(new BasicNameValuePair("projectType", "myproject"));
					SharedPreferences userDetails = getActivity().getSharedPreferences("synonex_enterprise_user_pref", Context.MODE_PRIVATE);
					nameValuePairs.add(new BasicNameValuePair("userid", userDetails.getString("userId", appBean.userId).toString().trim()));
					appBean.userId = userDetails.getString("userId", "").toString().trim();
					nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
					nameValuePairs.add(new BasicNameValuePair("sortType", "unhide"));
				}
				try{
					// The reply is split on the ~##@@##~ separator: part 0 is parsed as a JSON
					// array of projects, and part 1 is the count used to size each group of
					// arrays.
					String serviceResponse = HTTPService.executeHttpPost(appBean.appURL,nameValuePairs,getActivity());
					String[] sptBars = serviceResponse.split("~##@@##~");
					// A non-numeric or missing count throws here; the catch below then ends the
					// parse, and later groups keep their earlier contents.
					NumberOfItem = Integer.valueOf(sptBars[1].trim().toString());
					bitmap = new String[NumberOfItem];
					text = new String[NumberOfItem];
					projName = new String[NumberOfItem];
					id = new String[NumberOfItem];
					projImg= new String[NumberOfItem];
					newFeedCount=new int[NumberOfItem];
					status = new String[NumberOfItem];
					projOwner = new String[NumberOfItem];
					initView = new String[NumberOfItem];
					sharedprjaryJSONStrings=new JSONArray(sptBars[0].toString());

					String[] myProject = serviceResponse.split("~##@@##~");
					NumberOfItem = Integer.valueOf(myProject[1].trim().toString());
					mp_bitmap = new String[NumberOfItem];
					mp_text = new String[NumberOfItem];
					mp_projName = new String[NumberOfItem];
					mp_id = new String[NumberOfItem];
					mp_projImg= new String[NumberOfItem];
					mp_newFeedCount=new int[NumberOfItem];
					mp_status = new String[NumberOfItem];
					mp_projOwner = new String[NumberOfItem];
					mp_initView = new String[NumberOfItem];
					// Outside a "newone" load, the server's order is used as it is.
					if(!naviFrom.equals("newone"))
					myprjaryJSONStrings=new JSONArray(myProject[0].toString());
					// Separate parsed copy that serves as the source when the "newone" reordering
					// rebuilds myprjaryJSONStrings.
					JSONArray myprjaryJSONStrings1=new JSONArray(myProject[0].toString());
					// For "newone", the project whose projId equals newprojid is inserted at slot 0
					// (the ones before it move down one) and every other project is appended. This
					// lists it first, and later it is highlighted in red.
					if(naviFrom.equals("newone")) {
						myprjaryJSONStrings = new JSONArray();
						for(int i=0;i<myprjaryJSONStrings1.length();i++) {
							JSONObject jsonObject = myprjaryJSONStrings1.getJSONObject(i);
							String projId = jsonObject.getString("projId").trim();
							if(projId.equals(newprojid.toString().trim())) {
								// Shifts entries up by one from the end. With three entries A, B,
								// C, j runs 3, 2, 1 to give A, A, B, C, and the next line then
								// overwrites slot 0 with the matched project.
								for(int j=myprjaryJSONStrings.length();j>0;j--) myprjaryJSONStrings.put(j, myprjaryJSONStrings.get(j-1));
								myprjaryJSONStrings.put(0, myprjaryJSONStrings1.getJSONObject(i));
							}else {
								myprjaryJSONStrings.put(myprjaryJSONStrings1.getJSONObject(i));
							}
						}
					}

					// Fills the mp_ arrays from the possibly reordered array, so index i matches
					// the tile built at index i in onPostExecute.
					for(int i=0;i<myprjaryJSONStrings.length();i++) {
						JSONObject jsonObject = myprjaryJSONStrings.getJSONObject(i);
						mp_projName[i] = HTTPService.getString(jsonObject, "projName");
						// Names longer than 9 characters keep their first 8 plus "..". For
						// example, "Warehouse01" (11 characters) becomes "Warehous..", while a
						// 9-character name is kept whole.
						if(HTTPService.getString(jsonObject, "projName").length()>9) {
							mp_text[i]=HTTPService.getString(jsonObject, "projName").substring(0,8)+"..";
						}else {
							mp_text[i]=HTTPService.getString(jsonObject, "projName");
						}
						mp_projImg[i]=jsonObject.getString("projImg");
						mp_status[i]=jsonObject.getString("status");
						// getString throws when a key is missing, which stops the whole parse at
						// that project and leaves the rest of the arrays unfilled.
						mp_projOwner[i]=jsonObject.getString("PROJ_OWNER");
						mp_bitmap[i] = jsonObject.getString("proj_img_url");
						mp_id[i] = jsonObject.getString("projId");
					}
					String[] Openproject = serviceResponse.split("~##@@##~");
					NumberOfItem = Integer.valueOf(Openproject[1].trim().toString());
					op_bitmap = new String[NumberOfItem];
					op_text = new String[NumberOfItem];
					op_projName = new String[NumberOfItem];
					op_id = new String[NumberOfItem];
					op_projImg= new String[NumberOfItem];
					op_newFeedCount=new int[NumberOfItem];
					op_status = new String[NumberOfItem];
					op_projOwner = new String[NumberOfItem];
					openproject=Openproject[0].toString();
					opnprjaryJSONStrings=new JSONArray(openproject.toString());
					// Open projects fill their op_ arrays in server order; this group has no
					// reordering or status field.
					for(int i=0;i<opnprjaryJSONStrings.length();i++) {
						JSONObject jsonObject = opnprjaryJSONStrings.getJSONObject(i);
						op_projName[i] = jsonObject.getString("projName");
						if(jsonObject.getString("projName").length()>9) {
							op_text[i]=jsonObject.getString("projName").substring(0,8)+"..";
						}else {
							op_text[i]=jsonObject.getString("projName");
						}
						op_projImg[i]=jsonObject.getString("projImg");
						op_bitmap[i] = jsonObject.getString("proj_img_url");
						op_id[i] = jsonObject.getString("projId");
					}
				}catch (Exception e) {
					// Any failure is only printed, and onPostExecute still runs with whatever was
					// parsed.
					e.printStackTrace();
				}
				return null;
			}

			//Update the progress
			@Override
			protected void onProgressUpdate(Integer... values)
			{
				//set the current progress to the progress dialog
				progressDialog.setProgress(values[0]);
			}

			//after executing the code in the thread
			@SuppressWarnings("deprecation")
			@Override
			protected void onPostExecute(Void result)
			{
				// Runs on the UI thread. It clears the grid and builds one tile per entry of
				// myprjaryJSONStrings, placing noOfItem tiles in each horizontal row.
				project_table_layout=(TableLayout) rootView2.findViewById(R.id.projectstableLayout);
				loadingText=(TextView) rootView2.findViewById(R.id.loadingText);
				project_table_layout.removeAllViews();
				// The try starts here, as the fragment may have left its activity (another section
				// chosen) while the load ran; getActivity() is then null.
				try {
				Display display = getActivity().getWindowManager().getDefaultDisplay();
				DisplayMetrics metrics = new DisplayMetrics();
				display.getMetrics(metrics);
				float scale = getResources().getDisplayMetrics().density;
				int dpWidth = metrics.heightPixels;
				// Counts the 75dp columns that fit the width. For example, 1080 px at density 3.0
				// gives 360 dp, and 360 / 75 = 4.8 truncates to 4.
				noOfItem = (int) ((metrics.widthPixels / scale) / 75);
				project_table_layout.removeAllViews();
				loadingText.setVisibility(View.VISIBLE);
				TableRow row = new TableRow(getActivity());
				LinearLayout items_table_row = new LinearLayout(getActivity());
				LinearLayout items_table = new LinearLayout(getActivity());
				items_table.setOrientation(LinearLayout.VERTICAL);
				Boolean childViewExist = false;
				// Counts tiles in the current row starting from 1. When it reaches noOfItem, the
				// row is closed and the count resets to 0, and the increment below makes it 1
				// again.
				int imageClickCount = 1;
				// An empty project list shows a toast instead of a grid.
				if(myprjaryJSONStrings.length()>0) {
					for (int imageclick = 0; imageclick < myprjaryJSONStrings.length(); imageclick++) {
						try {
							LayoutInflater factory = (LayoutInflater) getActivity() .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							final View myView = factory.inflate(R.layout.project_grid_item, null);
							CustomImageView imgIcon = (CustomImageView) myView.findViewById(R.id.proj_grid_item_image);
							ImageView settings = (ImageView) myView.findViewById(R.id.settingsIcon);
							settings.setImageResource(R.drawable.settings_icon);
							ImageView shareTypeImg = (ImageView) myView.findViewById(R.id.shareType);
							// Status "PO" gets the my-projects badge; any other status gets the
							// shared badge.
							if(mp_status[imageclick].equals("PO")){
								shareTypeImg.setImageResource(R.drawable.myprojects);
							}else{
								shareTypeImg.setImageResource(R.drawable.shared_icon);
							}
							imageLoader.DisplayImage(mp_bitmap[imageclick], imgIcon);
							TextView textView =(TextView) myView.findViewById(R.id.proj_grid_item_text);
							// Tile captions keep 10 characters plus "..". For example, "Quarterly
							// Report" becomes "Quarterly ..".
							if(mp_projName[imageclick].length()>10) {
								textView.setText(mp_projName[imageclick].substring(0,10)+"..");
							}else {
								textView.setText(mp_projName[imageclick]);
							}
							if (naviFrom.equals("newone")) {
								// Marks the project named by newprojid with red text and a 2 px
								// red frame around its image.
								if (mp_id[imageclick].toString().trim().equals(newprojid.toString().trim())) {
									textView.setTextColor(Color.RED);
									imgIcon.setPadding(2, 2, 2, 2);
									imgIcon.setBackgroundColor(Color.RED);
								}
							}

							// Tap handler with the same logic as Projects.onClick: it copies the
							// tapped project's fields into appBean.
							myView.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v) {
									appBean.feedLoadNewFeed="all";
									String[] sptArr = v.getTag().toString().split("~##@@##~");
									try{
										obj = myprjaryJSONStrings.getJSONObject(Integer.parseInt(sptArr[1]));
										appBean.projStatus=obj.getString("archive_status");
									}catch (Exception e) {
										e.printStackTrace();
									}
									// Tags built in this loop all end in myProj, so tiles from
									// this grid take this branch.
									if(sptArr[3].toString().trim().equalsIgnoreCase("myProj")) {
										appBean.feedProjectId=sptArr[0];
										appBean.slectedProjectNameActFeed = mp_projName[Integer.parseInt(sptArr[1])];
										appBean.projUrl = mp_bitmap[Integer.parseInt(sptArr[1])];
										appBean.projOwner = mp_projOwner[Integer.parseInt(sptArr[1])].trim().toString();
									}else if(sptArr[3].toString().trim().equalsIgnoreCase("sharedProj")) {
										appBean.feedProjectId=sptArr[0];
										appBean.slectedProjectNameActFeed = projName[Integer.parseInt(sptArr[1])];
										appBean.projUrl = bitmap[Integer.parseInt(sptArr[1])];
										appBean.projOwner = projOwner[Integer.parseInt(sptArr[1])].trim().toString();

									}else if(sptArr[3].toString().trim().equalsIgnoreCase("opProj")) {
										appBean.feedProjectId=sptArr[0];
										appBean.slectedProjectNameActFeed = op_projName[Integer.parseInt(sptArr[1])];
										appBean.projUrl = op_bitmap[Integer.parseInt(sptArr[1])];
										new getProjDesc().execute();
									}else{
										toastProvider.showShortToast(getActivity(),"Inavlid Project");
									}

								}
							});

							// The long press first records the project in appBean, just as a tap
							// does. For my-project tiles it then opens the options dialog.
							myView.setOnLongClickListener(new View.OnLongClickListener() {
								@Override
								public boolean onLongClick(View v) {
									appBean.feedLoadNewFeed="all";
									String[] sptArr = v.getTag().toString().split("~##@@##~");
									try{
										obj = myprjaryJSONStrings.getJSONObject(Integer.parseInt(sptArr[1]));
										appBean.projStatus=obj.getString("archive_status");
									}catch (Exception e) {
										e.printStackTrace();
									}
									if(sptArr[3].toString().trim().equalsIgnoreCase("myProj")) {
										appBean.feedProjectId=sptArr[0];
										appBean.slectedProjectNameActFeed = mp_projName[Integer.parseInt(sptArr[1])];
										appBean.projUrl = mp_bitmap[Integer.parseInt(sptArr[1])];
										appBean.projOwner = mp_projOwner[Integer.parseInt(sptArr[1])].trim().toString();
										try{
											obj = myprjaryJSONStrings.getJSONObject(Integer.parseInt(sptArr[1]));
											// The project's own status field decides the menu.
											// "PO" projects get only the settings entry; others
											// get Hide or Unhide, depending on loadType, plus
											// description and owners, and a workflow entry when
											// not in hidden mode.
											String projectOwner = obj.getString("status");
											String PROJECT_SETTINGS = HTTPService.getLabel("PROJECT_SETTINGS","Settings");
											String description = HTTPService.getLabel("PROJECT_DESCRIPTION","Description");
											String Inactive = HTTPService.getLabel("INACTIVE","Inactive");
											String Active = HTTPService.getLabel("ACTIVE","Active");
											String Hide = HTTPService.getLabel("HIDE","Hide");
											String Unhide = HTTPService.getLabel("UNHIDE","Unhide");
											String TaskCompletionCodes = HTTPService.getLabel("TaskCompletionCodes","TaskCompletionCodes");
											String projectOwners = HTTPService.getLabel("PROJECT_OWNERS","Project Owners");
											String workFlowTemp = HTTPService.getLabel("WORKFLOW_TEMPLATE","Workflow Template");
											if(projectOwner.equals("PO")) {
												if(loadType.equals("hide")) {
													if(appBean.projStatus.equals("A")){
														items = new Item[]{new Item(PROJECT_SETTINGS, 0)};
													}else{
														items = new Item[]{new Item(PROJECT_SETTINGS, 0)};
													}
												}else {
													if(appBean.projStatus.equals("A")){
														items = new Item[]{new Item(PROJECT_SETTINGS, 0)};
													}else{
														items = new Item[]{new Item(PROJECT_SETTINGS, 0)};
													}
												}
											}else{
												if(loadType.equals("hide")) {
													items = new Item[]{new Item(Unhide, 0), new Item(description, 0), new Item(projectOwners, 0)};
												}else {
													items = new Item[]{new Item(Hide, 0), new Item(description, 0), new Item(projectOwners, 0),new Item(workFlowTemp, 0)};
												}
											}


											// Adapter that shows each Item label with its drawable
											// on the left. With icon 0, no drawable is set.
											ArrayAdapter<Item> adapter = new ArrayAdapter<Item>(getActivity(),
													android.R.layout.select_dialog_item, android.R.id.text1, items){
												@Override
												public View getView(int position, View convertView, ViewGroup parent) {
													//Use super class to create the View
													View v = super.getView(position, convertView, parent);
													TextView tv = (TextView)v.findViewById(android.R.id.text1);

													//Put the image on the TextView
													tv.setCompoundDrawablesWithIntrinsicBounds(items[position].icon, 0, 0, 0);

													//Add margin between image and text (support various screen densities)
													int dp5 = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
													tv.setCompoundDrawablePadding(dp5);
													return v;
												}};
											new AlertDialog.Builder(getActivity())
													.setTitle("Options")
													.setAdapter(adapter, new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int item) {
															// The chosen action is matched by label string
															// against the same values used to fill the menu, so
															// a label change must keep both sides in step.
															String selectedString = items[item].toString();

															if(selectedString.equals(description)) {
																// Opens the description screen; it reads the project
																// from appBean, which the long press has just
																// filled.
																Intent intent = new Intent(getActivity(), ProjectDescription.class);
																startActivity(intent);
															}
															if(selectedString.equals(Hide)) {
																AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
																String AlertHideProj = HTTPService.getCustomAlert("Alert_HideProj", "Do you want to hide this project ?");
																alert.setMessage(AlertHideProj).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(DialogInterface dialog, int which) {
																		// The mode is set before execute because hideProj
																		// reads the field when it builds its request.
																		projHideType="hide";
																		new hideProj().execute();
																	}
																}).setNegativeButton("No", new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(DialogInterface dialog, int which){
																		dialog.cancel();
																	}
																});
																AlertDialog alerts = alert.create();
																alerts.show();
															}
															// Unhide runs the same hideProj request as Hide,
															// with status "unhide".
															if(selectedString.equals(Unhide)) {
																AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
																String AlertActivateProj = HTTPService.getCustomAlert("Alert_ActivateProj", "Do you want to activitate this project ?");
																alert.setMessage(AlertActivateProj).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(DialogInterface dialog, int which) {
																		projHideType="unhide";
																		new hideProj().execute();
																	}
																}).setNegativeButton("No", new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(DialogInterface dialog, int which){
																		dialog.cancel();
																	}
																});
																AlertDialog alerts = alert.create();
																alerts.show();
															}
															// The Inactive action posts an archive request; the
															// Active action below posts an unarchive request.
															if(selectedString.equals(Inactive)) {
																AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
																String AlertIChangeProjStatus = HTTPService.getCustomAlert("Alert_InActiveProj", "Do you want to Inactive this project ?");
																alert.setMessage(AlertIChangeProjStatus).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(DialogInterface dialog, int which) {
																		new archiveProj().execute();
																	}
																}).setNegativeButton("No", new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(DialogInterface dialog, int which){
																		dialog.cancel();
																	}
																});
																AlertDialog alerts = alert.create();
																alerts.show();
															}
															if(selectedString.equals(Active)) {
																AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
																String AlertAChangeProjStatus = HTTPService.getCustomAlert("Alert_ActiveProj", "Do you want to Active this project ?");
																alert.setMessage(AlertAChangeProjStatus).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(DialogInterface dialog, int which) {
																		new Active().execute();
																	}
																}).setNegativeButton("No", new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(DialogInterface dialog, int which){
																		dialog.cancel();
																	}
																});
																AlertDialog alerts = alert.create();
																alerts.show();
															}
														}
													}).show();
										}catch (Exception e) {
											e.printStackTrace();
										}
									}else if(sptArr[3].toString().trim().equalsIgnoreCase("sharedProj")) {
										appBean.feedProjectId=sptArr[0];
										appBean.slectedProjectNameActFeed = projName[Integer.parseInt(sptArr[1])];
										appBean.projUrl = bitmap[Integer.parseInt(sptArr[1])];
										appBean.projOwner = projOwner[Integer.parseInt(sptArr[1])].trim().toString();
									}else if(sptArr[3].toString().trim().equalsIgnoreCase("opProj")) {
										appBean.feedProjectId=sptArr[0];
										appBean.slectedProjectNameActFeed = op_projName[Integer.parseInt(sptArr[1])];
										appBean.projUrl = op_bitmap[Integer.parseInt(sptArr[1])];
									}
									// Returning true consumes the long press, so no tap click
									// follows it.
									return true;
								}
							});

							// The tag encodes id, grid index, "mainFeed" and "myProj" joined by
							// ~##@@##~; the click handlers split it back into those parts.
							myView.setTag(mp_id[imageclick] + "~##@@##~" + imageclick+ "~##@@##~"+"mainFeed"+"~##@@##~myProj");
							items_table_row.addView(myView);
							childViewExist = true;
							// Closes a full row. For example, with noOfItem 4 and 10 projects the
							// rows hold 4, 4 and 2 tiles. A noOfItem of 0 puts every tile in its
							// own row, because 1 >= 0.
							if (imageClickCount >= noOfItem) {
								items_table.addView(items_table_row);
								items_table_row = new LinearLayout(getActivity());
								childViewExist = false;
								imageClickCount = 0;
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Marks the open row as non-empty even when a tile failed, so the
							// partial row is still added.
							childViewExist = true;
						}
						imageClickCount++;
					}

					// Adds the last, partly filled row, which the in-loop check never closes.
					if (childViewExist)
					{
						items_table.addView(items_table_row);
						LinearLayout mLinearLayout = new LinearLayout(getActivity());
					}
					// The whole vertical stack of rows goes into one table row with 20 px of
					// bottom padding.
					row = new TableRow(getActivity());
					row.addView(items_table);
					row.setPadding(0, 0, 0, 20);
					project_table_layout.addView(row);
				}else{
					toastProvider.showToast(getActivity(),"No projects available");
				}
				// Hides the loading text on success; the catch below hides it after a failure.
				loadingText.setVisibility(View.GONE);
				}catch (Exception e) {
					loadingText.setVisibility(View.GONE);
					e.printStackTrace();
				}
				// The add-project button is shown only after a load has finished.
				ImageView addProj=(ImageView) rootView2.findViewById(R.id.addProj);
				addProj.setVisibility(View.VISIBLE);
				addProj.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				// Dismisses the shared dialog whether or not the grid was built.
				progressDialog.dismiss();
			}

		}

		/**
		 * Posts updateUnArchiveStatus for appBean.feedProjectId, then reloads the grid in normal
		 * order.
		 */
		private class Active extends AsyncTask<Void, Integer, Void>
{
	String response;
	//Before running code in separate thread
	@Override
	protected void onPreExecute()
	{
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog = ProgressDialog.show(getActivity(), "Loading...","Loading..Please Wait", false, false);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
	}

	//The code to be executed in a background thread.
	@Override
	protected Void doInBackground(Void... params)
	{
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("act", "updateUnArchiveStatus"));
		// The user id must already be in appBean; a null value throws here before the request is
		// sent.
		nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
		nameValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
		try{
			response = HTTPService.executeHttpPost(appBean.appURL,nameValuePairs, getActivity());
		}catch (Exception e) {
			progressDialog.dismiss();
			e.printStackTrace();
		}
		return null;
	}

	//Update the progress
	@Override
	protected void onProgressUpdate(Integer... values)
	{
		//set the current progress to the progress dialog
		progressDialog.setProgress(values[0]);
	}

	//after executing the code in the thread
	@Override
	protected void onPostExecute(Void result)
	{
		progressDialog.dismiss();
			// Reloads with "oncreate", so the list comes back in server order in the current
			// loadType.
			new LoadViewTask("oncreate").execute();
	}

}
	/**
	 * Fetches the description of appBean.feedProjectId into the static projDescription. It is
	 * started when an open project is tapped, and unlike the other tasks it does not reload the
	 * grid.
	 */
	private class getProjDesc extends AsyncTask<Void, Integer, Void>
	{
		@Override
		protected void onPreExecute()
		{
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(getActivity(), "Loading...", "Loading..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		//The code to be executed in a background thread.
		@Override
		protected Void doInBackground(Void... params)
		{
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "getProjectDescription"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
			nameValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
			try{
				projDescription = HTTPService.executeHttpPost(appBean.appURL,nameValuePairs, getActivity());
				// A null reply is stored as "", so readers of projDescription never see null from
				// this path.
				if(projDescription==null){
					projDescription="";
				}
			}catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();
			}
			return null;
		}

		//Update the progress
		@Override
		protected void onProgressUpdate(Integer... values)
		{
			//set the current progress to the progress dialog
			progressDialog.setProgress(values[0]);
		}

		//after executing the code in the thread
		@Override
		protected void onPostExecute(Void result)
		{
			progressDialog.dismiss();
		}

	}

		/**
		 * Posts hideWorkSpaceProject with projHideType as the status, then reloads the grid so the
		 * project leaves the current list.
		 */
		private class hideProj extends AsyncTask<Void, Integer, Void>
		{
			String response;
			//Before running code in separate thread
			@Override
			protected void onPreExecute()
			{
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog = ProgressDialog.show(getActivity(), "Loading...","Loading..Please Wait", false, false);
				progressDialog.setIndeterminate(false);
				progressDialog.setCancelable(true);
			}


			//The code to be executed in a background thread.
			@Override
			protected Void doInBackground(Void... params)
			{

				List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("act", "hideWorkSpaceProject"));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
				nameValuePairs.add(new BasicNameValuePair("projType", "MyProjects"));
				// projHideType must be set before execute; the option dialog sets it to "hide" or
				// "unhide" just before starting this task.
				nameValuePairs.add(new BasicNameValuePair("status", projHideType));
				try{
					response = HTTPService.executeHttpPost(appBean.appURL,nameValuePairs, getActivity());
				}catch (Exception e) {
					progressDialog.dismiss();
					e.printStackTrace();
				}
				return null;
			}

			//Update the progress
			@Override
			protected void onProgressUpdate(Integer... values)
			{
				//set the current progress to the progress dialog
				progressDialog.setProgress(values[0]);
			}

			//after executing the code in the thread
			@Override
			protected void onPostExecute(Void result)
			{
				progressDialog.dismiss();
				new LoadViewTask("oncreate").execute();
			}

		}

	/**
	 * Posts updateArchiveStatus for appBean.feedProjectId, then reloads the grid.
	 */
	private class archiveProj extends AsyncTask<Void, Integer, Void> {
		String response;
		//Before running code in separate thread
		@Override
		protected void onPreExecute()
		{
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(getActivity(), "Loading...","Loading..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		//The code to be executed in a background thread.
		@Override
		protected Void doInBackground(Void... params)
		{
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "updateArchiveStatus"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
			nameValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
			try{
				response = HTTPService.executeHttpPost(appBean.appURL,nameValuePairs, getActivity());
			}catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();
			}
			return null;
		}

		//Update the progress
		@Override
		protected void onProgressUpdate(Integer... values)
		{
			//set the current progress to the progress dialog
			progressDialog.setProgress(values[0]);
		}

		//after executing the code in the thread
		@Override
		protected void onPostExecute(Void result)
		{
			progressDialog.dismiss();
			// Starts a new load in server order after the archive request, whether or not it
			// succeeded.
			new LoadViewTask("oncreate").execute();
		}

	}



}

		/**
		 * Conversation section fragment; it routes clicks by the clicked view's tag.
		 */
		public static class Conversation1 extends Fragment implements View.OnClickListener {


			private static final String ARG_SECTION_NUMBER1 = "section_number";
			View rootView1;
			/**
			 * Stores the section number in the arguments bundle so it survives recreation;
			 * onSectionAttached passes 3.
			 */
			public static Conversation1 newInstance1(int sectionNumber)
			{
				Conversation1 fragment1 = new Conversation1();
				Bundle args1 = new Bundle();
				args1.putInt(ARG_SECTION_NUMBER1, sectionNumber);
				fragment1.setArguments(args1);
				return fragment1;
			}

			@Override
			public void onOptionsMenuClosed(Menu menu) {
				super.onOptionsMenuClosed(menu);
			}

			@Override
			public void onClick(View v) {
				// A tag of "convOption" opens the left drawer through the static mDrawerLayout1,
				// which requires MainActivity to have finished intialiseUIComponents.
				if(v.getTag().toString().equals("convOption")) {
					mDrawerLayout1.openDrawer(Gravity.LEFT);
				}else if(v.getTag().toString().equals("addFolder")){
					Toast.makeText(getActivity(),"addddddfolder",Toast.LENGTH_SHORT);

				}
			}
		}

	}
