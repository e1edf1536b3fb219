package com.synonex;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.synonex.Copy_Move.Recent_Projects;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.toastProvider;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import org.json.JSONArray;

public class AgileEpic extends AppCompatActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks,ConnectivityReceiver.ConnectivityReceiverListener {

	public static String epicAccess = "";
	static File file;
	public static String finalDocumentId = "";
	public static String finalDocumentName = "";
	static Uri imageUri;
	public static DrawerLayout mDrawerLayout1;
	private static NavigationDrawerFragment mNavigationDrawerFragment1;
	static File photoFile;
	public static String selectedEpicStoryId = "";
	Button DialogOkBtn;
	RelativeLayout RelativeLayout1;
	JSONArray TopicProjectJSON;
	InteractiveArrayAdapter adapter;
	ImageView addstage;
	CustomImageView aglprojectViewepic;
	TextView aglprojectnameconversationepic;
	String appName;
	JSONArray aryJSONStrings;
	Button cleardialogupdate;
	private GoogleApiClient client;
	String companyName;
	FrameLayout containerLay;
	Button dialogButton;
	Button dialogCommentReplyButton;
	EditText dialogTextBox;
	String domain;
	EfficientAdapter ea;
	Dialog editDialog;
	String epicType;
	ImageView epicscrumboard;
	ImageView expandCollapse;
	FloatingActionButton floatingagile;
	SKLoader imageLoaderPrj;
	JSONArray jsonArray;
	ListView l1;
	String level;
	EditText linkNameEdtxt;
	EditText linkUrlEdtxt;
	List<Model> list;
	ListView lv;
	private NavigationDrawerFragment mNavigationDrawerFragment;
	private CharSequence mTitle;
	ImageView menu;
	ImageView morebtn;
	Button okBtn;
	ImageView optionsmore;
	JSONArray oriArray;
	EditText pointsTv;
	ImageView postidea;
	ProgressDialog progressDialog;
	ImageView projectspinner_image;
	RelativeLayout reorder;
	Spinner sortSpinner;
	String stageId;
	JSONArray tempJSONStrings;
	String type;
	public String updateresult;
	final int CAMERA_CAPTURE = 4;
	final int MUTIPLE_PHOTO = 100;
	final int addIdeaDialog = 1;
	final int loadTopicProject = 2;
	final int TopicProjectConfirmation = 3;
	final int addPoints = 5;
	final int editIdea = 4;
	final int addFeedDialogID = 6;
	final int attachLinkDialog = 7;
	final List<String> your_epic_list1 = new ArrayList<>();
	public boolean check = true;
	String epicAddType = "";
	String epicStorydeleteType = "";
	String createdid = "";
	String storyAddType = "";
	String storyList = "";
	String storySubId = "";
	String pnts = "";
	String StatusMsg = "";
	String custId = "";
	String prevText = "";
	String changeLockStatus = "";
	String addEpicId = "0";
	String linkName = "";
	String linkUrl = "";
	String ideaText = "";
	String statusVal = "";
	String finalLogoPath = "";
	String selectedmainEpicStoryId = "";
	String completeType = "N";
	String responseResult = "";
	String msgToSend = "";
	String execp = "";
	String customId = "";
	String idToSend = "";
	int i = 0;
	int SELECT_PHOTO = 2;
	int priorityVal = 0;
	int topicProjectSelPos = 0;
	List<String> list1 = new ArrayList<>();
	Boolean naviLayout = false;
	Dialog dialog = null;
	Item[] priorityItem = null;
	Item[] statusItem = null;
	boolean collapse = true;
	/**
	 * Hashtable rejects null keys and values with a NullPointerException, so both must be non-null
	 * when stored.
	 */
	Hashtable<String, String> expandCollapseStatus = new Hashtable<>();
	String chartUrl = "";
	String picId = "";
	String tit = "";
	private String jsonId = "";
	private String ideaNameToSend = "";
	private List<String> item = null;
	private ArrayList<String> itemEpicId = null;

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// The flag is cleared before the reload starts, so whichever of onResume and onPostResume
		// sees it first consumes it and the list loads once.
		if (appBean.agileEpicRefresh) {
			appBean.agileEpicRefresh = false;
			new LoadViewTask().execute();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before intialise, because every findViewById there depends on it.
		setContentView(R.layout.ideas_list);
		checkConnection();
		intialise();
	}

	private void intialise() {
		projectspinner_image = (ImageView) findViewById(R.id.projectspinner_image);
		projectspinner_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Set before startActivity so the value is already in place when Recent_Projects
				// starts.
				appBean.classfrom="AgileEpic";
				Intent inte = new Intent(AgileEpic.this,
						Recent_Projects.class);
				startActivity(inte);

			}
		});

		epicscrumboard = (ImageView) findViewById(R.id.agilescrum);
		RelativeLayout b = (RelativeLayout) findViewById(R.id.coversationagileepic);
		imageLoaderPrj = new SKLoader(
				getApplicationContext(),
				R.drawable.dummylogo);

		RelativeLayout1 = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		RelativeLayout1.setVisibility(View.GONE);

		addstage = (ImageView) findViewById(R.id.addstage);
		floatingagile = (FloatingActionButton) findViewById(R.id.floatingagile);
		menu = (ImageView) findViewById(R.id.menu);
		menu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Marks the right drawer as the navigation menu. onSectionAttached reads
				// clickFrom, but both of its branches make the same call.
				naviLayout = true;
				MainActivity.clickFrom = "navi";

				AgileEpic.mDrawerLayout1.openDrawer(Gravity.RIGHT);
			}
		});

		 b.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
		 // The activity is finished before ExisitingProjects starts, so Back from there does not
		 // return here.
		 finish();
		 Intent in = new Intent(AgileEpic.this, ExisitingProjects.class);
		 startActivity(in);
		 }
		 });



		if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
			new LoadViewTask().execute();
		} else {
			toastProvider.showShortToast(this,"No Internet Connection");
		}

		containerLay = (FrameLayout) findViewById(R.id.container);

		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		mNavigationDrawerFragment1 = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer_left);

		mDrawerLayout1 = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Locking stops swipe gestures only. The drawers still open through the explicit
		// openDrawer calls on the menu and project buttons.
		mDrawerLayout1.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		mTitle = getTitle();

		// Set up the drawer.
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout), containerLay);
		mNavigationDrawerFragment1.setUp(R.id.navigation_drawer_left,
				(DrawerLayout) findViewById(R.id.drawer_layout), containerLay);

		morebtn = (ImageView) findViewById(R.id.moreProject);
		morebtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {

					 // clickFrom and the drawer list adapter are set before the left drawer opens.
					 // A failure while swapping the adapter is caught, so the drawer still opens
					 // with its previous list.
					 MainActivity.clickFrom = "project";
					EfficentAdapterFrag projadapter = new EfficentAdapterFrag(
							AgileEpic.this);
					NavigationDrawerFragment.mDrawerListView
							.setAdapter(projadapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
				AgileEpic.mDrawerLayout1.openDrawer(Gravity.LEFT);

			}
		});
		aglprojectnameconversationepic = (TextView) findViewById(R.id.aglprojectnameconversationepic);
		aglprojectnameconversationepic.setText(appBean.slectedProjectNameActFeed);

		aglprojectViewepic = (CustomImageView) findViewById(R.id.aglprojectViewepic);
		imageLoaderPrj.DisplayImage(appBean.projUrl,
				aglprojectViewepic);
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

	}

	@Override
	public void onResume() {
		super.onResume();
		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);
		// Same guard as onPostResume. Clearing first keeps the two callbacks from both starting a
		// load for one refresh request.
		if (appBean.agileEpicRefresh) {
			appBean.agileEpicRefresh = false;
			new LoadViewTask().execute();
		}

	}

	// Method to manually check connection status
	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected,AgileEpic.this);
	}

	/**
	 * Callback method from Network Connection Status Changed; shows the
	 * server dialog for the new network status.
	 **/
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected,AgileEpic.this);
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		onSectionAttached(position);
	}

	/**
	 * Delegates to Reusability with the application context. Either value of clickFrom leads to
	 * the same call.
	 */
	public void onSectionAttached(int number) {
		Reusability re = new Reusability(getApplicationContext());
		if (MainActivity.clickFrom.equals("navi")) {
			re.onSectionAttached(number);
		} else {
			re.onSectionAttached(number);

		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// The client connects before indexing starts. onStop builds an identical Action, so end
		// matches this start.
		client.connect();
		Action viewAction = Action.newAction(
				Action.TYPE_VIEW,
				"AgileEpic Page",
				Uri.parse("http://host/path"),
				Uri.parse("android-app://com.synonex/http/host/path")
		);
		AppIndex.AppIndexApi.start(client, viewAction);
	}

	@Override
	public void onStop() {
		super.onStop();

		Action viewAction = Action.newAction(
				Action.TYPE_VIEW,
				"AgileEpic Page",
				Uri.parse("http://host/path"),
				Uri.parse("android-app://com.synonex/http/host/path")
		);
		// Indexing ends before the client disconnects, mirroring the order in onStart.
		AppIndex.AppIndexApi.end(client, viewAction);
		client.disconnect();
	}

	/**
	 * A label and icon pair. toString returns the text, so adapters that call toString show only
	 * the label.
	 */
	public static class Item {
		public final String text;
		public final int icon;

		/**
		 * The icon is unboxed into an int, so passing a null Integer throws NullPointerException.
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
	 * Builds and shows the ticket-number dialog. Save starts the editStage task only for numeric
	 * input, and Clear stores the current text before emptying the box.
	 */
	void editStage() {
		toastProvider.showShortToast(getApplicationContext(),
				"Enter the Ticket Number");
		dialog = new Dialog(AgileEpic.this);
		dialog.setContentView(R.layout.sprint_new_group);
		dialog.setTitle("Assosiate");

		dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
		dialogButton = (Button) dialog.findViewById(R.id.dialogupdate);
		cleardialogupdate = (Button) dialog
				.findViewById(R.id.cleardialogupdate);

		dialogButton.setText(HTTPService.getLabel("Save", "Save"));
		dialogButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (dialogTextBox.getText().toString().trim().length() <= 0) {
					toastProvider.showToast(getApplicationContext(),
							"Please Enter the Ticeket Id");
				} else {
					// The raw, untrimmed text is kept for sending, not the trimmed form used in
					// the empty check.
					ideaNameToSend = dialogTextBox.getText().toString();
					if (dialogTextBox.getText() != null
							&& !dialogTextBox.getText().toString().equals("")) {
						try {
							execp = "inside";
							// Input must be a whole number in int range. "1.5", "99999999999" and
							// text with surrounding spaces (such as " 12") all throw and are
							// rejected, even though the empty check above trims.
							int val = Integer.parseInt(dialogTextBox.getText()
									.toString());
							double val1 = Double.parseDouble(dialogTextBox
									.getText().toString());
						} catch (Exception execp1) {
							execp = "exeception";
							toastProvider.showShortToast(
									getApplicationContext(),
									"please enter the numeric values");
							execp1.printStackTrace();
						}

					}
					// The flag is set to "inside" just before parsing and replaced on any parse
					// failure, so the task starts only for input that parsed cleanly.
					if (execp.equals("inside")) {
						new editStage().execute();
					}
				}
			}
		});

		cleardialogupdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is captured before clearing, so ideaNameToSend keeps the last entry
				// rather than an empty string.
				ideaNameToSend = dialogTextBox.getText().toString();
				dialogTextBox.getText().clear();
			}
		});

		dialog.show();
	}


	/**
	 * A non-static inner class, so every instance holds a reference to the enclosing activity and
	 * must be created from one.
	 */
	public class Model {
		private String ProjectName;
		private String type;
		private String id;
		private String imageUrl;

		public Model(String type, String id, String projectName,
				String imageUrl) {

			this.type = type;
			this.id = id;
			ProjectName = projectName;
			this.imageUrl = imageUrl;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getProjectName() {
			return ProjectName;
		}

		public void setProjectName(String projectName) {
			ProjectName = projectName;
		}

	}

}
