/*
 * Loads every idea of appBean.feedProjectId with one loadAllIdeas post. The full reply is kept in
 * tempJSONStrings and the rows on screen in aryJSONStrings. fill_view turns the visible rows into
 * indented views whose buttons carry their row index as a tag, and listeners use that index to
 * read the row's JSON. Expand and collapse rewrite aryJSONStrings from tempJSONStrings and redraw,
 * with expandCollapseStatus holding each idea's state until the next load clears it. The options
 * popup builds its menu from the idea's type, creator, share access, lock and completion flags,
 * and file uploads stream one multipart body per file through BackgroundUploader. Every change
 * ends in a full reload, so indices and view references from before a reload must not be reused
 * after it.
 */
package com.synonex;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synonex.Copy_Move.Recent_Projects;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.SKLoader;
import com.synonex.services.toastProvider;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import com.synonex.services.HTTPService;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import android.content.ActivityNotFoundException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import com.synonex.checkinternet.androidRunTimePermissionCheck;
import android.app.Activity;
import android.content.ClipData;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows ideas as an indented tree built from aryJSONStrings, with expand, collapse, reorder, lock
 * and like actions per row. Values such as selectedIdeaId, likeType, changeLockStatus and custId
 * are stored in fields before the matching task is started.
 *
 * Handles idea actions through managed dialogs chosen by id (0 add, 1 pick destination, 2 copy or
 * move, 4 comment, 5 attach link) and through activity results chosen by request code (1 and 2
 * documents, 3 single file, 100 multiple files, 4 camera).
 *
 * Screen that lists ideas and runs each server change as its own AsyncTask. Each task posts to
 * appBean.appURL and then starts LoadViewTask so the view is rebuilt from the server.
 *
 * Shows a project's ideas with expand and collapse of sub-ideas, and runs the file upload and
 * custom-ID edit tasks against appBean.appURL.
 */
@SuppressWarnings({"deprecation", "unused"})
public class Ideas extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,
											ConnectivityReceiver.ConnectivityReceiverListener {
	// Header button for expand-all and collapse-all. Its tag, "inCollapseMode" or "inExpandMode",
	// is what the listener set in LoadViewTask.onPostExecute checks to choose the next action, so
	// the tag and the collapse field must always change together.
	ImageView expandCollapse;
	// Full idea list from the last load, including rows hidden by collapsing. checkHsChildren, the
	// expand branch in fill_view and the Add Idea ordering read children from here, so a parent
	// whose children are hidden still counts as having children.
	JSONArray tempJSONStrings;
	// Project list parsed from the loadProjects reply in loadTopicProject. Dialog 1 builds one
	// Model per entry in the same order, and dialog 2 reads this array at topicProjectSelPos, so
	// the two line up only while the array is not replaced between them.
	JSONArray TopicProjectJSON;
	// Adapter for the project picker in dialog 1; a new one is created each time that dialog is
	// built.
	InteractiveArrayAdapter adapter;
	// Bound to R.id.relativeemail. Its click puts ActivityFeedActivity's adapter into the shared
	// drawer list before opening the left drawer.
	LinearLayout calendartab ;
	// Container that fill_view looks up, empties and refills on every redraw.
	LinearLayout ideasLayout ;
	LinearLayout textlayout ;
	ImageView menu ;
	FrameLayout containerLay;
	RelativeLayout morebtn;
	// Created in intialiseUIComponents with the application context and the launchicon drawable.
	// It loads the project image in LoadViewTask and the pictures in InteractiveArrayAdapter rows,
	// so it must exist before the first load finishes.
	SKLoader imageLoader;

    // Looked up only in LoadViewTask.onPostExecute, where it is made visible and given the
    // add-main-idea listener, so the button has no action until the first load completes.
    FloatingActionButton floatingidea;
    // Static so the capture target outlives this activity instance within the process;
    // onActivityResult case CAMERA_CAPTURE reads it back after the camera returns.
    static File photoFile;
    // FileProvider URI for photoFile, handed to the camera app as EXTRA_OUTPUT so the full image
    // is written into that file. The CAMERA_CAPTURE branch of onActivityResult then reads
    // photoFile directly and uses this URI only for logging.
    Uri imageUri;
    // Request code checked by the switch in onActivityResult next to the literal codes 1, 2 and 3.
    // Cases are matched by value alone, so any new code must differ from all five codes used
    // there.
    final int CAMERA_CAPTURE = 4;
    final int MUTIPLE_PHOTO = 100;
    // Rows for the project picker. Dialog 1 replaces this list with a fresh ArrayList each time it
    // is built from TopicProjectJSON.
    List<Model> list;
    // Reply of the last addFeed post. LoadViewTask declares its own field with the same name,
    // which hides this one inside that task.
    String responseResult = "";
    /**
     * Inner, non-static class, so every Model needs an enclosing Ideas instance.
     */
    // One row of the project picker. type, id and name have newlines stripped when built from
    // TopicProjectJSON; imageUrl is kept as it comes.
    public class Model{
       private String type;
         private String id;
	    private String ProjectName;
         public Model(String type ,String id , String ProjectName ,String imageUrl){
             this.type=type;
             this.id=id;
             this.ProjectName=ProjectName;
	         this.imageUrl=imageUrl;
         }
	    private String imageUrl;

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

	// Label and drawable pair for the priority picker. toString returns the label, which
	// ArrayAdapter puts into android.R.id.text1 before the overriding getView adds the icon at the
	// left.
	public static class Item {
		public final String text;
		public final int icon;

		/**
		 * The Integer icon is unboxed into the int field, so passing null would throw
		 * NullPointerException here.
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

	// Drawer fragments are kept in static fields so that the listeners inside EfficentAdapterFrag
	// can reach the left one. Each onCreate overwrites them with the fragments of the current
	// activity.
	private static NavigationDrawerFragment mNavigationDrawerFragment;
	// Locked closed in intialiseUIComponents; after that it opens only through the openDrawer
	// calls in the menu, morebtn and calendartab listeners, and onBackPressed may close the right
	// side.
	public static DrawerLayout mDrawerLayout1;
	private static NavigationDrawerFragment mNavigationDrawerFragment1;
	private CharSequence mTitle;

	// Shared ListView reference. The options popup and dialog 1 each assign their own list to it,
	// so it points at whichever of them was built last.
	ListView lv;
	// Comment text taken from dialog 4 and posted by addFeed as ideaComment.
	String msgToSend = "";

	// Document title and id returned by the repository picker (request code 1) or the story screen
	// (code 2), both sent by saveDoc. The name is replaced only when the result extra is true, so
	// otherwise it keeps its earlier value.
	String finalDocumentName = "";

	String finalDocumentId = "";
	// Idea that the next server task acts on. Row listeners and optionsOnclick write it just
	// before starting a task, and each task reads it in its background step, so it must still hold
	// the intended id when that step runs.
	String selectedIdeaId = "";
    // Completion flag of the selected idea, taken from completedStatus. completeUnComplete sends
    // the opposite value, and onItemClick shows a warning when it is not "N".
    String completeType = "N";

	// flag is static and is set by addIdea, addFeed and saveDoc after they start their own reload.
	// When the screen next comes back to the foreground this starts one more load and clears flag,
	// so the extra reload happens once per change.
	protected void onPostResume() {
		super.onPostResume();
		if (flag) {
			flag = false;
			new LoadViewTask().execute();
		}
	}
	@Override
	public void onResume() {
		super.onResume();

		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);

	}

	// Reads the current connectivity once during setup and lets
	// ConnectionDetector.server_showDialog decide whether to show its dialog.
	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected,this);
	}
	/**
	 * Callback will be triggered when there is change in
	 * network connection
	 */
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		// Called when connectivity changes after onResume registers this activity with
		// CustomApplication; it uses the same dialog helper as checkConnection.
		ConnectionDetector.server_showDialog(isConnected, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.idea_new);
		intialiseUIComponents();
		anApiCall();
		listeners();

	}



	// Starts the first load only when ConnectionDetector reports a connection. Otherwise a short
	// toast is shown, and the ideas layout stays empty until some later action starts a load.
	private void anApiCall() {
		if (ConnectionDetector.isConnectingToInternet(getApplicationContext()) == true) {
			new LoadViewTask().execute();
		} else {
			toastProvider.showShortToast(this,"No Internet Connection");
		}
	}
	/**
	 * initialise components and other needed variables for global use.
	 */
	private void intialiseUIComponents() {
		// Sets appBean.classfrom to "Ideas" before starting Recent_Projects, so the value is in
		// place when that screen starts.
		projectspinner_image =(ImageView)findViewById(R.id.projectspinner_image);
		projectspinner_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				appBean.classfrom="Ideas";
				Intent intent =new Intent(Ideas.this,Recent_Projects.class);
				startActivity(intent);
			}
		});
		checkConnection();

		// Tapping the header area finishes this screen first and then starts ExisitingProjects, so
		// this activity does not stay on the back stack under it.
		RelativeLayout idearelative = (RelativeLayout) findViewById(R.id.idearelative);
		idearelative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Ideas.this.finish();
				Intent mainAct = new Intent(Ideas.this, ExisitingProjects.class);
				startActivity(mainAct);
			}
		});


		TextView aProjName = (TextView) findViewById(R.id.aglprojectnameconversationepic);
		// Shows the project name held in appBean.slectedProjectNameActFeed, which has to be set
		// before this screen starts.
		aProjName.setText(appBean.slectedProjectNameActFeed);

		imageLoader = new SKLoader(getApplicationContext(),R.drawable.launchicon);
		containerLay = (FrameLayout) findViewById(R.id.container);
		// Two NavigationDrawerFragment instances share the one DrawerLayout and are both set up
		// against the same content frame, one for each side.
		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		mNavigationDrawerFragment1 = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_left);		
		mDrawerLayout1 = (DrawerLayout) findViewById(R.id.drawer_layout);
		// LOCK_MODE_LOCKED_CLOSED stops the user from swiping either drawer open. The openDrawer
		// calls in the menu, morebtn and calendartab listeners still open them.
		mDrawerLayout1.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		mTitle = getTitle();	
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,(DrawerLayout) findViewById(R.id.drawer_layout),containerLay);
		mNavigationDrawerFragment1.setUp(R.id.navigation_drawer_left,(DrawerLayout) findViewById(R.id.drawer_layout),containerLay);
		expandCollapse = (ImageView) findViewById(R.id.expandCollapse);
		// Starts in collapse mode to match collapse = true, so the first tap on the header button
		// expands the whole tree.
		expandCollapse.setTag("inCollapseMode");
		calendartab =(LinearLayout) findViewById(R.id.relativeemail);
		menu =(ImageView) findViewById(R.id.menu);

		// Created here, before any load can finish, because LoadViewTask.onPostExecute clears and
		// refills it and setExpandCollapseForView writes to it.
		expandCollapseStatus = new Hashtable<String,String>(); 
	}

	// Wires the three header controls that open drawers. morebtn is looked up here rather than in
	// intialiseUIComponents.
	private void listeners() {
		menu.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// naviLayout tells onBackPressed to close the right drawer. MainActivity.clickFrom
				// is read by onSectionAttached when a drawer item is chosen.
				naviLayout = true;
				MainActivity.clickFrom="navi";
				mDrawerLayout1.openDrawer(Gravity.RIGHT);
			}
		});

		morebtn = (RelativeLayout) findViewById(R.id.imageLayout);
		morebtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Puts the module shortcuts adapter into the static list shared through
				// NavigationDrawerFragment before opening the left drawer. A failure is printed,
				// and the drawer still opens.
				try {
					MainActivity.clickFrom="project";
					EfficentAdapterFrag adpter = new EfficentAdapterFrag(Ideas.this);
					NavigationDrawerFragment.mDrawerListView.setAdapter(adpter);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mDrawerLayout1.openDrawer(Gravity.LEFT);
			}

		});


		calendartab.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Creates an ActivityFeedActivity object only to build its inner adapter with the
				// application context, then shows that adapter in the same static drawer list.
				try {
					MainActivity.clickFrom="project";
					ActivityFeedActivity	acty =new ActivityFeedActivity();
					ActivityFeedActivity.EfficentAdapter1 adpter1 = acty.new EfficentAdapter1(Ideas.this.getApplicationContext());
					NavigationDrawerFragment.mDrawerListView.setAdapter(adpter1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mDrawerLayout1.openDrawer(Gravity.LEFT);
			}

		});
	}	    

		// Callback from NavigationDrawerFragment with the tapped position; the work is done in
		// onSectionAttached.
		public void onNavigationDrawerItemSelected(int position) {
		onSectionAttached(position);
	}
	// Both branches call the same Reusability method with the position, so the value of
	// MainActivity.clickFrom does not change what happens here.
	public void onSectionAttached(int number) {		
		Reusability reusability = new Reusability(getApplicationContext());
		if(MainActivity.clickFrom.equals("navi"))
		{
			reusability.onSectionAttached(number);}
		else{
		reusability.onSectionAttached(number);}

	}
	// Rows currently on screen, in display order. fill_view tags many views with an index into
	// this array, so after any reassignment fill_view must run before those tags are used again,
	// or a tap reads the wrong row.
	JSONArray aryJSONStrings;
	// When true, LoadViewTask keeps only mainIdea rows after each load. The header expand-all
	// action sets it to false so that later loads keep every row.
	boolean collapse = true;
	// Maps ideaId to "collapse" or "expand". setExpandCollapseForView reads it to give each parent
	// row its icon and tag. LoadViewTask clears it, so per-idea expansion does not survive a
	// reload.
	Hashtable<String,String> expandCollapseStatus;

	// Sets a parent row's expand icon and tag to "collapse@@<ideaId>" or "expand@@<ideaId>", which
	// the expand listener in fill_view splits on "@@". A missing entry counts as collapse and is
	// written back. Example: for ideaId 42 with no entry, the tag becomes "collapse@@42" and the
	// map then holds 42 mapped to collapse.
	void setExpandCollapseForView( View v,int position)
	{
		try {
			JSONObject c = aryJSONStrings.getJSONObject(position);
			String  collapse = expandCollapseStatus.get(c.getString("ideaId")) ;
			if(collapse == null)
				collapse = "collapse";

			if(collapse.equals("collapse"))
			{
				try {
					v.setTag("collapse@@"+c.getString("ideaId"));
					((ImageView)v).setImageResource(R.drawable.collabse_web);
					expandCollapseStatus.put(c.getString("ideaId"), "collapse");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else
			{

				try {
					v.setTag("expand@@"+c.getString("ideaId"));
					((ImageView)v).setImageResource(R.drawable.expand_web);
					expandCollapseStatus.put(c.getString("ideaId"), "expand");
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	// Linear scan of the visible rows. It returns the level text of the last row whose ideaId
	// matches, or "" when none does; a row with ideaId "5" at level "1" gives "1". The collapse
	// branch in fill_view compares later rows' levels against this value.
	String getLevelForId( String preArrId) {
		String levelVal = "";
		try{
			for(int i=0 ;i<  aryJSONStrings.length();i++)
			{
				JSONObject c = aryJSONStrings.getJSONObject(i);
				if(c.getString("ideaId").equals(preArrId))
				{
					levelVal= c.getString("level");
				}
			}}  catch (JSONException e) {
			e.printStackTrace();
		}
		return levelVal;
	}

	// Takes the ideaId of visible row i and scans the full list for any row that names it as
	// parentIdeaId. The scan does not stop at the first match, and because it reads
	// tempJSONStrings, a parent whose children are currently hidden still returns true.
	boolean checkHsChildren(int i) {

		boolean hsChildVal = false;

		try {
			String checkId = aryJSONStrings.getJSONObject(i).getString("ideaId");

			for(int j=0; j < tempJSONStrings.length(); j++)
			{
				JSONObject infoInner = tempJSONStrings.getJSONObject(j);
				String parentId =  infoInner.getString("parentIdeaId");
				if(checkId.equals(parentId))
				{
					hsChildVal =true;
				}			
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return hsChildVal;
	}
	

	// Returns the display width in pixels. It starts from getMetrics, then on API 14 to 16 asks
	// Display.getRawWidth and on API 17 and later Display.getRealSize, both by reflection. If a
	// reflective call throws, the value found before it is kept.
	int getWidth() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics ();
		display.getMetrics(outMetrics);
		int realWidth = outMetrics.widthPixels;     
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				realWidth = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
			} catch (Exception e) {
			}
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				Point outPoint = new Point();
				Display.class.getMethod("getRealSize", Point.class).invoke(display, outPoint);
				realWidth = outPoint.x;
			} catch (Exception e) {
			}
		}
		return realWidth;
	}

	
	// Static, so a value set by a task of any instance is seen by onPostResume of whichever
	// instance resumes next.
	public static boolean flag;

	// Ids of the managed dialogs built in onCreateDialog. The showDialog and removeDialog calls in
	// this class pass the same numbers as literals, so a change here has to be repeated there.
	final int addIdeaDialog = 0;
	final int loadTopicProject = 1;
	final int TopicProjectConfirmation = 2;
	final int addFeedDialogID = 4;
	

	final int attachLinkDialog = 5;
	// Last dialog built. onCreateDialog returns it, and the editIdea method reuses this field for
	// its own unmanaged dialog.
	Dialog dialog = null;
	Button dialogButton;
	Button dialogCommentReplyButton;
	EditText linkNameEdtxt;
	EditText dialogTextBox;
	EditText linkUrlEdtxt;
	EditText addideatxt;
	ImageView postidea;
	ImageView projectspinner_image ;
    Button cleardialogupdate;
	// Parent for new main ideas. addIdea type 1 sends it as both parentIdeaId and rootIdeaId, and
	// both the floating button and Add Idea on a main idea reset it to "0".
	String addIdeaId = "0" ;
	String ideaText = "";
	// Lock flag of the selected idea. optionsOnclick fills it from ideaLocked, while onItemClick
	// fills it from lockStatus; optionsOnclick compares it with "Y".
	String lockStatus = "";
	// Value sent as status by the changeLockStatus task: "Y" when the row's ideaLocked is "N",
	// otherwise "N".
	String changeLockStatus = "";
	// shareAccess of the selected idea. The values "W", "R" and "" choose different option sets in
	// optionsOnclick.
	String shareAccess = "";
	String projUserStatus = "";
	Button DialogOkBtn;
	ImageView optionsmore;
	String linkName = "";
	String linkUrl = "";
	String finalLogoPath = "";
	// voteAction sent by voteIdea, either "like" or "unlike". The like icon sets it from the row's
	// likeCount tag.
	String likeType;
	// likeCount text of the selected idea. An empty value means the idea is treated as not yet
	// liked.
	String likeStatus = "";
	// Custom id typed in editValue and sent by the editId task as customId.
	String custId = "";
	// json_id of the first visible row, read when the floating button is tapped and passed to
	// InviteUser by the Share option.
	String jsonId = "";
	// Idea text read by addIdea and editIdea in their background step. The add and edit dialogs
	// set it right before starting the task.
	String ideaNameToSend = "";
	// After fill_view runs, this holds the pixel width from getWidth; the dp value computed first
	// is overwritten.
	float dpWidth;
	// True after the menu button opens the right drawer. onBackPressed then closes that drawer and
	// resets the flag.
	Boolean naviLayout = false;
	// Request code for the single-file picker used below API 18; handled by case 3 in
	// onActivityResult.
	int SELECT_PHOTO = 3;
	// Priority sent by setPriority, 1 to 5, taken from the chosen picker index plus one.
	int priorityVal = 0;
	// Index picked in dialog 1. Dialog 2 reads TopicProjectJSON at the same index, which works
	// because dialog 1 adds one Model per entry in order.
	int topicProjectSelPos = 0;
	// Prefix digit for reorder panel ids: the panel of idea 245 gets id Integer.parseInt("1" +
	// "245") = 1245. An ideaId of ten or more digits gives eleven digits, which is past int range,
	// so parseInt throws and the row's catch in fill_view leaves that row out.
	int reorderId = 1;
	// View id of the reorder panel now shown. fill_view, the reorder tasks and onBackPressed look
	// the panel up again by this id, because each redraw replaces the row views.
	int reorderCurId = 0;
	// Link URLs added through dialog 5 in this activity instance. A URL already in the list is
	// refused with a toast.
	List<String> list1 = new ArrayList<String>();
	// Filled with five entries when the Priority option is chosen. The adapter's getView reads
	// their icons by position.
	Item[] priorityItem = null;
	// Panel shown by the previous Reorder choice, hidden before a new one is shown.
	RelativeLayout reorderPrev = null;
	// Non-null while a reorder panel is open. fill_view, the reorder tasks and onBackPressed treat
	// that as the sign to look the panel up by reorderCurId and show or hide it.
	RelativeLayout reorderCur = null;

    // Redraws every row from aryJSONStrings. A first pass finds the deepest level and the width is
    // measured. Then each row is inflated, indented, bound to listeners that find their data
    // through index tags, and added, with a 20 px spacer above each main idea. An exception inside
    // one row is printed, and only that row is skipped.
    void fill_view() {
        ideasLayout = (LinearLayout) findViewById(R.id.ideasLayout);
        // Rows are rebuilt from scratch on every call, so old views and their tags are dropped
        // first.
        ideasLayout.removeAllViews();

        // Deepest level among the visible rows. Top-level rows are widened by max_level * 50 so
        // their width covers the deepest indent: with a width of 1080 and a deepest level of 3
        // they get 1080 + 150 = 1230 px.
        int max_level = 0;
        for (int i = 0; i < aryJSONStrings.length(); i++) {
            JSONObject jsonData;
            try {
                jsonData = aryJSONStrings.getJSONObject(i);
                if (Integer.parseInt(jsonData.getString("level")) > max_level) {
                    max_level = Integer.parseInt(jsonData.getString("level"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = getResources().getDisplayMetrics().density;
        dpWidth = outMetrics.widthPixels / density;

        // Only this pixel width from getWidth is used below; the dp value computed on the lines
        // above is replaced.
        dpWidth = getWidth();

        // s becomes the integer part of dpWidth as text, so 1080.0 gives "1080", because the
        // Integer.parseInt call for top-level rows cannot read a decimal point.
        String s = "";
        try {
            s = "" + dpWidth;
            if (("" + dpWidth).trim().contains(".")) {
                s = ("" + dpWidth).trim().split("\\.")[0];
            } else {
                s = ("" + dpWidth);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < aryJSONStrings.length(); i++) {

            try {
                final JSONObject jsonData = aryJSONStrings.getJSONObject(i);
                // Left indent of 50 px per level, so level 2 gives 100 px. A level that is not a
                // number throws here, and the catch at the end of the loop body skips the row.
                int spacing = Integer.parseInt(jsonData.getString("level").trim()) * 50;

                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                final View ideaItem = inflater.inflate(R.layout.idea_item, null);
                ideaItem.setPadding(spacing, 0, 0, 0);

                final RelativeLayout main = (RelativeLayout) ideaItem.findViewById(R.id.main);

                // Nested rows take the parent's width. Level 0 rows get the fixed widened width
                // computed above.
                if (Integer.parseInt(jsonData.getString("level")) > 0) {
                    main.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

                } else {
                    main.setLayoutParams(new RelativeLayout.LayoutParams(Integer.parseInt(s) + (max_level * 50), RelativeLayout.LayoutParams.WRAP_CONTENT));
                }

                final TextView title = (TextView) ideaItem.findViewById(R.id.ideaItem);
                final TextView createdBy = (TextView) ideaItem.findViewById(R.id.createdBy);
                final ImageView priority = (ImageView) ideaItem.findViewById(R.id.priority);
                final ImageView lock = (ImageView) ideaItem.findViewById(R.id.lock);
                final TextView ideaCount = (TextView) ideaItem.findViewById(R.id.ideaCount);
                final ImageView docIcon = (ImageView) ideaItem.findViewById(R.id.docIcon);
                final ImageView taskIcon = (ImageView) ideaItem.findViewById(R.id.taskIcon);
                final ImageView commentIcon = (ImageView) ideaItem.findViewById(R.id.commentIcon);
                final RelativeLayout reorder = (RelativeLayout) ideaItem.findViewById(R.id.reorder);
                final ImageView storyIcon = (ImageView) ideaItem.findViewById(R.id.storyIcon);
                final ImageView expandImg = (ImageView) ideaItem.findViewById(R.id.expand);
                final ImageView likeImg = (ImageView) ideaItem.findViewById(R.id.likeImg);
                ImageView colIcon = (ImageView) ideaItem.findViewById(R.id.colIcon);
                // These four are fields, so after the loop they point at the last row's views. The
                // listeners bound below use final locals or tags instead, so each one keeps its
                // own row.
                textlayout = (LinearLayout) ideaItem.findViewById(R.id.textlayout);
                optionsmore = (ImageView) ideaItem.findViewById(R.id.optionsmore);
                addideatxt = (EditText) ideaItem.findViewById(R.id.addidea);
                postidea = (ImageView) ideaItem.findViewById(R.id.postidea);

                LinearLayout ideaCountlayout = (LinearLayout) ideaItem.findViewById(R.id.ideaCountlayout);
                LinearLayout docIconlayout = (LinearLayout) ideaItem.findViewById(R.id.docIconlayout);
                LinearLayout taskIconlayout = (LinearLayout) ideaItem.findViewById(R.id.taskIconlayout);
                LinearLayout commentIconlayout = (LinearLayout) ideaItem.findViewById(R.id.commentIconlayout);
                LinearLayout storyIconlayout = (LinearLayout) ideaItem.findViewById(R.id.storyIconlayout);
                LinearLayout colIconlayout = (LinearLayout) ideaItem.findViewById(R.id.colIconlayout);
                final TextView customId = (TextView) ideaItem.findViewById(R.id.customId);


                // The custom id label keeps its row index as tag. Tapping it opens editValue for
                // that row.
                customId.setText(jsonData.getString("unique_cust_id"));
                customId.setTag(i);
                customId.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = Integer.parseInt(v.getTag().toString());
                        editValue(position);
                    }
                });


                // The tag holds the row's JSONObject. optionsOnclick receives it as JSON text
                // through toString and parses a fresh copy, so the popup works on the row as it
                // was when drawn.
                optionsmore.setTag(jsonData);

                optionsmore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            optionsOnclick(v.getTag().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


                textlayout.setId(i + 1);
                // Gives the reorder panel the id "1" followed by the ideaId, so the Reorder option
                // can find it with findViewById. See reorderId for the case where the result is
                // out of int range.
                reorder.setId(Integer.parseInt(reorderId + "" + jsonData.getString("ideaId")));
                // The buttons with ids l, r, u and d are held as upButton, bottomButton, topButton
                // and downButton. Their listeners below, in that order, move an idea up one level,
                // make it a child of the sibling before it, and send updateTopBottomOrder with the
                // previous or the next sibling as target.
                Button upButton = (Button) ideaItem.findViewById(R.id.l);
                Button bottomButton = (Button) ideaItem.findViewById(R.id.r);
                Button topButton = (Button) ideaItem.findViewById(R.id.u);
                Button downButton = (Button) ideaItem.findViewById(R.id.d);


                // Each of the four buttons stores the row index as text, so its listener reads
                // aryJSONStrings at that position.
                upButton.setTag(i + "");
                bottomButton.setTag(i + "");
                topButton.setTag(i + "");
                downButton.setTag(i + "");


                // Only rows with at least one child in the full list get a visible expand icon
                // with a state tag. Other rows keep the layout's default visibility for that icon
                // and no tag.
                if (checkHsChildren(i)) {
                    expandImg.setVisibility(View.VISIBLE);
                    setExpandCollapseForView(expandImg, i);
                }

                // The tag split on "@@" gives the state and the ideaId, so "collapse@@42" yields
                // collapse and 42. The state decides whether children are inserted after the row
                // or later rows are removed.
                expandImg.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String[] res = v.getTag().toString().split("@@");
                        String expstatus = res[0];
                        String mainIdeaID = res[1];
                        // Expanding rebuilds aryJSONStrings as the rows up to and including the
                        // clicked one, then its direct children from the full list, then the
                        // remaining rows. Example: visible [A, B], where A has children a1 and a2,
                        // becomes [A, a1, a2, B].
                        if (expstatus.equals("collapse")) {
                            Log.e("", "res(0)-->" + res[0]);
                            try {
                                // The tag and icon set here do not last, because fill_view at the
                                // end rebuilds every row from expandCollapseStatus.
                                v.setTag("expand" + "@@" + mainIdeaID);
                                ((ImageView) v).setImageResource(R.drawable.collabse_web);
                                expandCollapseStatus.put(mainIdeaID, "expand");
                                JSONArray original_array = aryJSONStrings;
                                aryJSONStrings = new JSONArray();
                                try {
                                    boolean isSubMatch = false;
                                    // without a match the remaining copy starts at the second item
                                    int itr = 1;
                                    for (int i = 0; i < original_array.length(); i++) {
                                        JSONObject jsonObject = original_array.getJSONObject(i);
                                        aryJSONStrings.put(jsonObject);
                                        if (mainIdeaID.equals(jsonObject.getString("ideaId"))) {
                                            isSubMatch = true;
                                            itr = i + 1;
                                            break;
                                        }
                                    }
                                    if (isSubMatch) {
                                        for (int i = 0; i < tempJSONStrings.length(); i++) {
                                            JSONObject jsonObject = tempJSONStrings.getJSONObject(i);
                                            // A row whose parentIdeaId equals its own ideaId is
                                            // not copied, so the clicked idea is not added a
                                            // second time.
                                            if (jsonObject.getString("parentIdeaId").equals(mainIdeaID) && !jsonObject.getString("ideaId").equals(mainIdeaID)) {
                                                // Newly shown children start as collapse in the map.
                                                expandCollapseStatus.put(jsonObject.getString("ideaId"), "collapse");
                                                aryJSONStrings.put(jsonObject);
                                            }
                                        }
                                    }
                                    // Rows after the clicked one are copied in their old order,
                                    // and each is marked collapse in the map.
                                    for (int i = itr; i < original_array.length(); i++) {
                                        JSONObject jsonObject = original_array.getJSONObject(i);
                                        expandCollapseStatus.put(jsonObject.getString("ideaId"), "collapse");
                                        aryJSONStrings.put(jsonObject);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                fill_view();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.e("", "res(0)-->" + res[0]);
                            v.setTag("collapse" + "@@" + mainIdeaID);
                            ((ImageView) v).setImageResource(R.drawable.expand_web);
                            expandCollapseStatus.put(mainIdeaID, "collapse");
                            String currentLevel = getLevelForId(mainIdeaID);
                            JSONArray original_array = aryJSONStrings;
                            aryJSONStrings = new JSONArray();
                            try {
                                JSONObject jsonObject;
                                boolean isId = false;
                                boolean nextLevel = false;
                                // index where copying resumes after the collapsed children
                                int nextIndex = 0;
                                for (int i = 0; i < original_array.length(); i++) {

                                    jsonObject = original_array.getJSONObject(i);

                                    if (mainIdeaID.equals(jsonObject.getString("ideaId"))) {
                                        isId = true;
                                        aryJSONStrings.put(jsonObject);
                                        // Scans forward from the next row for the first row at the
                                        // clicked row's level. nextIndex ends at that row, or at
                                        // the last index when none is found. Example: levels [0,
                                        // 1, 1, 0] with the click on index 0 stop at j = 3 with
                                        // nextLevel true.
                                        for (int j = i + 1; j < original_array.length(); j++) {
                                            jsonObject = original_array.getJSONObject(j);
                                            nextIndex = j;

                                            Log.e("level", "-->" + currentLevel + "" + jsonObject.getString("level"));
                                            if (currentLevel.equals(jsonObject.getString("level"))) {
                                                nextLevel = true;
                                                break;
                                            }
                                        }
                                    } else {
                                        aryJSONStrings.put(jsonObject);
                                    }
                                    Log.e("id not eqobj", "-->" + currentLevel + "" + aryJSONStrings.put(jsonObject));
                                    if (isId) {
                                        break;
                                    }
                                }
                                // When a same-level row was found, copying resumes at it, so the
                                // rows between it and the clicked row are left out. Otherwise
                                // copying starts one past nextIndex.
                                if (nextLevel) {
                                    for (int j = nextIndex; j < original_array.length(); j++) {
                                        jsonObject = original_array.getJSONObject(j);
                                        aryJSONStrings.put(jsonObject);
                                        Log.e("nextLeveltrue", "-->" + nextLevel + "" + aryJSONStrings.put(jsonObject));
                                    }
                                } else {
                                    for (int j = nextIndex + 1; j < original_array.length(); j++) {
                                        jsonObject = original_array.getJSONObject(j);
                                        aryJSONStrings.put(jsonObject);
                                        Log.e("nextLevelfalse", "-->" + nextLevel + "" + aryJSONStrings.put(jsonObject));
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            fill_view();
                        }
                    }
                });

                // Moves the idea one level up. It becomes a sibling of its current parent under
                // the grandparent, or a main idea when it is at level 1. The new sibling order is
                // sent as "id:pos" pairs to reorderLeftRight, together with the new parent's id.
                upButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            int position = Integer.parseInt(v.getTag().toString());
                            JSONObject jsonData = aryJSONStrings.getJSONObject(position);
                            String type = jsonData.getString("type");
                            selectedIdeaId = jsonData.getString("ideaId") + "";
                            String currentIdeaId = jsonData.getString("ideaId");
                            selectedIdeaId = currentIdeaId;
                            // Main ideas are already at the top level, so the alert is shown and
                            // nothing is sent.
                            if (type.equals("mainIdea")) {
                                toastProvider.showToast(Ideas.this, HTTPService.getCustomAlert("Alert_reorderNotPermissible", "Operation not permissible"));
                            } else {
                                JSONObject topItem;
                                String curentIdeaLevel = jsonData.getString("level");
                                String topId = "0";
                                // Level 2 or deeper: the target level becomes level - 1, and the
                                // new parent is the nearest earlier row at level - 2.
                                if (Integer.parseInt(curentIdeaLevel) - 1 != 0) {
                                    curentIdeaLevel = (Integer.parseInt(curentIdeaLevel) - 1) + "";
                                    // Walking back from the row, the first row at level - 2 is the
                                    // grandparent. For an idea at level 2 under main idea M, topId
                                    // becomes M's id. topId stays "0" when no such row is found.
                                    for (int i = position - 1; i >= 0; i--) {
                                        topItem = aryJSONStrings.getJSONObject(i);
                                        if (topItem.getString("level").equals((Integer.parseInt(curentIdeaLevel) - 1) + "")) {
                                            topId = topItem.getString("ideaId");
                                            topItem.getString("title");
                                            break;
                                        }
                                    }
                                    String parents = "";
                                    // The nearest earlier row at the target level is normally the
                                    // current parent. Its parentIdeaId identifies the sibling
                                    // group that the idea is joining.
                                    for (int i = position - 1; i >= 0; i--) {
                                        topItem = aryJSONStrings.getJSONObject(i);
                                        if (topItem.getString("level").equals(curentIdeaLevel + "")) {
                                            parents = topItem.getString("parentIdeaId");
                                            break;
                                        }
                                    }
                                    String newPostion = "";
                                    int orderpos = 0;
                                    // Lists every visible row of that group plus the idea itself
                                    // in screen order, numbered from 0. For parent P at level 1,
                                    // the idea C at level 2 under P, and Q at level 1 as P's
                                    // sibling, the result is "P:0,C:1,Q:2", so C lands right after
                                    // its old parent.
                                    for (int i = 0; i < aryJSONStrings.length(); i++) {
                                        topItem = aryJSONStrings.getJSONObject(i);
                                        if ((topItem.getString("level").equals(curentIdeaLevel + "") && topItem.getString("parentIdeaId").equals(parents)) || topItem.getString("ideaId").equals(currentIdeaId)) {
                                            newPostion = newPostion + topItem.getString("ideaId") + ":" + orderpos + ",";
                                            orderpos++;
                                        }
                                    }
                                    // Drops the trailing comma; an empty list stays empty.
                                    if (newPostion.length() > 0) {
                                        newPostion = newPostion.substring(0, newPostion.length() - 1);
                                    }
                                    new reorderLeftRight(newPostion, topId).execute();

                                } else {
                                    // A level 1 idea joins the main ideas. The list is every main
                                    // idea plus this one in screen order, and topId stays "0".
                                    String newPostion = "";
                                    int orderpos = 0;
                                    for (int i = 0; i < aryJSONStrings.length(); i++) {
                                        topItem = aryJSONStrings.getJSONObject(i);
                                        if (topItem.getString("type").equals("mainIdea") || topItem.getString("ideaId").equals(currentIdeaId)) {
                                            newPostion = newPostion + topItem.getString("ideaId") + ":" + orderpos + ",";
                                            orderpos++;
                                        }
                                    }

                                    if (newPostion.length() > 0) {
                                        newPostion = newPostion.substring(0, newPostion.length() - 1);
                                    }
                                    new reorderLeftRight(newPostion, topId).execute();
                                }
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Makes the idea a child of the sibling just before it: for a main idea that is
                // the previous main idea, for a sub idea the nearest earlier row with the same
                // level and parent. The new parent's visible children plus the idea are sent as
                // "id:pos" pairs to reorderLeftRight.
                bottomButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            int position = Integer.parseInt(v.getTag().toString());
                            JSONObject jsonData = aryJSONStrings.getJSONObject(position);
                            selectedIdeaId = jsonData.getString("ideaId") + "";
                            String type = jsonData.getString("type");

                            // Collects the main ideas in screen order to find the one just before
                            // this idea.
                            JSONArray selected_mainarray = new JSONArray();
                            if (type.equals("mainIdea")) {
                                String currentIdeaId = jsonData.getString("ideaId");
                                for (int i = 0; i < aryJSONStrings.length(); i++) {
                                    JSONObject temp = aryJSONStrings.getJSONObject(i);
                                    if (temp.getString("type").equals("mainIdea")) {
                                        selected_mainarray.put(temp);
                                    }
                                }
                                // Index of this idea among the main ideas. It is 0 both for the
                                // first main idea and when the idea is not found, and either case
                                // ends in the Cant move toast.
                                int selected_pos = 0;
                                for (int i = 0; i < selected_mainarray.length(); i++) {
                                    JSONObject obj1 = selected_mainarray.getJSONObject(i);
                                    if (currentIdeaId.equals(obj1.getString("ideaId"))) {
                                        selected_pos = i;
                                        i = selected_mainarray.length();
                                        break;
                                    }
                                }

                                if (selected_pos == 0) {
                                    toastProvider.showToast(Ideas.this, "Cant move");
                                } else {
                                    final JSONObject currentObj = selected_mainarray.getJSONObject(selected_pos);
                                    final JSONObject topObj = selected_mainarray.getJSONObject(selected_pos - 1);
                                    String topId = topObj.getString("ideaId");
                                    // The previous main idea must be at the same level as this
                                    // one. Then its visible children and this idea are listed.
                                    // Example: previous main idea M with children m1 and m2 on
                                    // screen, and this idea C, give "m1:0,m2:1,C:2".
                                    if (currentObj.getString("level").equals(topObj.getString("level"))) {
                                        String newPostion = "";
                                        int orderpos = 0;
                                        // Children hidden by collapsing are not in aryJSONStrings,
                                        // so they are not part of the list sent.
                                        for (int i = 0; i < aryJSONStrings.length(); i++) {
                                            JSONObject temp = aryJSONStrings.getJSONObject(i);
                                            if (temp.getString("parentIdeaId").trim().equals(topObj.getString("ideaId")) || temp.getString("ideaId").equals(currentObj.getString("ideaId"))) {
                                                newPostion = newPostion + temp.getString("ideaId") + ":" + orderpos + ",";
                                                orderpos++;
                                            }
                                        }
                                        if (newPostion.length() > 0) {
                                            newPostion = newPostion.substring(0, newPostion.length() - 1);
                                        }
                                        new reorderLeftRight(newPostion, topId).execute();
                                    } else {
                                        toastProvider.showToast(Ideas.this, "Cant move");
                                    }
                                }
                            } else {
                                // For a sub idea, the nearest earlier row with the same level and
                                // the same trimmed parent, other than itself, becomes the new
                                // parent. Without one, a toast is shown and nothing is sent.
                                JSONObject topItem = null;
                                String currentIdeaId = jsonData.getString("ideaId");
                                String curentIdeaParentId = jsonData.getString("parentIdeaId").trim();
                                int curentIdeaLevel = Integer.parseInt(jsonData.getString("level"));
                                Boolean hasTop = false;
                                String topId = "";
                                for (int i = position - 1; i >= 0; i--) {
                                    topItem = aryJSONStrings.getJSONObject(i);
                                    if (topItem.getString("level").equals(curentIdeaLevel + "") && topItem.getString("parentIdeaId").equals(curentIdeaParentId) && !topItem.getString("ideaId").equals(currentIdeaId)) {
                                        hasTop = true;
                                        topId = topItem.getString("ideaId");
                                        break;
                                    }
                                }
                                if (hasTop) {
                                    int orderpos = 0;
                                    String newPostion = "";
                                    for (int i = 0; i < aryJSONStrings.length(); i++) {
                                        topItem = aryJSONStrings.getJSONObject(i);
                                        // Lists the new parent's visible children plus this idea
                                        // in screen order, in the same way as for main ideas
                                        // above.
                                        if (topItem.getString("parentIdeaId").equals(topId) || topItem.getString("ideaId").equals(currentIdeaId)) {
                                            newPostion = newPostion + topItem.getString("ideaId") + ":" + orderpos + ",";
                                            orderpos++;
                                        }

                                    }
                                    if (newPostion.length() > 0) {
                                        newPostion = newPostion.substring(0, newPostion.length() - 1);
                                    }

                                    new reorderLeftRight(newPostion, topId).execute();
                                } else {
                                    toastProvider.showToast(Ideas.this, "Cant move");
                                }
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Sends updateTopBottomOrder through reorderUpDown with this idea as currentId and
                // the sibling before it as targetId. For a main idea that sibling is the previous
                // main idea; the first main idea gets a toast instead.
                topButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            int position = Integer.parseInt(v.getTag().toString());
                            JSONObject jsonData = aryJSONStrings.getJSONObject(position);
                            String type = jsonData.getString("type");

                            JSONArray selected_mainarray = new JSONArray();
                            if (type.equals("mainIdea")) {
                                String currentIdeaId = jsonData.getString("ideaId");
                                for (int i = 0; i < aryJSONStrings.length(); i++) {
                                    JSONObject temp = aryJSONStrings.getJSONObject(i);
                                    if (temp.getString("type").equals("mainIdea")) {
                                        selected_mainarray.put(temp);
                                    }
                                }
                                int selected_pos = 0;
                                for (int i = 0; i < selected_mainarray.length(); i++) {
                                    JSONObject obj1 = selected_mainarray.getJSONObject(i);
                                    if (currentIdeaId.equals(obj1.getString("ideaId"))) {
                                        selected_pos = i;
                                        i = selected_mainarray.length();
                                        break;
                                    }
                                }
                                if (selected_pos == 0) {
                                    toastProvider.showToast(Ideas.this, "Cant move");
                                } else {
                                    selected_pos = selected_pos - 1;
                                    final JSONObject tempObj = selected_mainarray.getJSONObject(selected_pos);
                                    List<NameValuePair> parameters = new ArrayList<NameValuePair>();
                                    parameters.add(new BasicNameValuePair("act", "updateTopBottomOrder"));
                                    parameters.add(new BasicNameValuePair("currentId", currentIdeaId));
                                    parameters.add(new BasicNameValuePair("targetId", tempObj.getString("ideaId")));
                                    parameters.add(new BasicNameValuePair("userId", appBean.userId));
                                    new reorderUpDown(parameters).execute();
                                }

                            } else {
                                // For a sub idea the group is every visible row with the same
                                // trimmed parentIdeaId. The first row of that group gets the
                                // not-permissible alert.
                                String currentIdeaId = jsonData.getString("ideaId");
                                String parentIdeaId = jsonData.getString("parentIdeaId").trim();
                                JSONArray mainArray = new JSONArray();
                                for (int i = 0; i < aryJSONStrings.length(); i++) {
                                    JSONObject temp = aryJSONStrings.getJSONObject(i);
                                    if (temp.getString("parentIdeaId").trim().equals(parentIdeaId)) {
                                        mainArray.put(temp);
                                    }

                                }
                                int selected_pos = 0;
                                for (int i = 0; i < mainArray.length(); i++) {
                                    JSONObject obj1 = mainArray.getJSONObject(i);
                                    if (currentIdeaId.equals(obj1.getString("ideaId"))) {
                                        selected_pos = i;
                                        i = mainArray.length();
                                        break;
                                    }
                                }
                                if (selected_pos == 0) {
                                    toastProvider.showToast(Ideas.this, HTTPService.getCustomAlert("Alert_reorderNotPermissible", "Operation not permissible"));
                                } else {
                                    // tempObj is this idea's own entry, so curLevel is its own
                                    // level. The target is the nearest earlier row with that level
                                    // and parent; when none exists, a toast is shown instead.
                                    final JSONObject tempObj = mainArray.getJSONObject(selected_pos);
                                    JSONObject sublevel = null;
                                    String curLevel = tempObj.getString("level");
                                    for (int i = position - 1; i >= 0; i--) {
                                        JSONObject temp = aryJSONStrings.getJSONObject(i);
                                        if (temp.getString("level").equals(curLevel + "") && temp.getString("parentIdeaId").equals(parentIdeaId) && !temp.getString("ideaId").equals(currentIdeaId)) {
                                            sublevel = temp;
                                            break;
                                        }
                                    }
                                    if (sublevel != null) {
                                        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
                                        parameters.add(new BasicNameValuePair("act", "updateTopBottomOrder"));
                                        parameters.add(new BasicNameValuePair("currentId", currentIdeaId));
                                        parameters.add(new BasicNameValuePair("targetId", sublevel.getString("ideaId")));
                                        parameters.add(new BasicNameValuePair("userId", appBean.userId));
                                        new reorderUpDown(parameters).execute();
                                    } else {
                                        toastProvider.showToast(Ideas.this, "sub Cant move 3");
                                    }
                                }
                            }

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Counterpart of topButton with the next sibling as targetId. For main ideas the
                // next main idea in screen order is the target.
                downButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            int position = Integer.parseInt(v.getTag().toString());
                            JSONObject jsonData = aryJSONStrings.getJSONObject(position);
                            String type = jsonData.getString("type");

                            JSONArray selected_mainarray = new JSONArray();
                            if (type.equals("mainIdea")) {
                                String currentIdeaId = jsonData.getString("ideaId");
                                for (int i = 0; i < aryJSONStrings.length(); i++) {
                                    JSONObject temp = aryJSONStrings.getJSONObject(i);
                                    if (temp.getString("type").equals("mainIdea")) {
                                        selected_mainarray.put(temp);
                                    }
                                }
                                int selected_pos = 0;

                                for (int i = 0; i < selected_mainarray.length(); i++) {
                                    JSONObject obj1 = selected_mainarray.getJSONObject(i);
                                    if (currentIdeaId.equals(obj1.getString("ideaId"))) {
                                        selected_pos = i;
                                        i = selected_mainarray.length();
                                        break;
                                    }
                                }
                                // The last main idea has no next sibling, so it gets a toast and
                                // nothing is sent.
                                if (selected_pos == (selected_mainarray.length() - 1)) {
                                    toastProvider.showToast(Ideas.this, "Cant move");
                                } else {
                                    selected_pos = selected_pos + 1;
                                    final JSONObject tempObj = selected_mainarray.getJSONObject(selected_pos);
                                    List<NameValuePair> parameters = new ArrayList<NameValuePair>();
                                    parameters.add(new BasicNameValuePair("act", "updateTopBottomOrder"));
                                    parameters.add(new BasicNameValuePair("currentId", currentIdeaId));
                                    parameters.add(new BasicNameValuePair("targetId", tempObj.getString("ideaId")));
                                    parameters.add(new BasicNameValuePair("userId", appBean.userId));
                                    new reorderUpDown(parameters).execute();
                                }
                            } else {
                                String currentIdeaId = jsonData.getString("ideaId");
                                // Sub ideas are grouped here by the trimmed topIdeaId rather than
                                // by parentIdeaId. The last row of that group gets a toast, and
                                // nothing is sent.
                                String parentIdeaId = jsonData.getString("topIdeaId").trim();

                                JSONArray mainArray = new JSONArray();
                                for (int i = 0; i < aryJSONStrings.length(); i++) {
                                    JSONObject temp = aryJSONStrings.getJSONObject(i);
                                    if (temp.getString("topIdeaId").trim().equals(parentIdeaId)) {
                                        mainArray.put(temp);
                                    }

                                }
                                int selected_pos = 0;
                                for (int i = 0; i < mainArray.length(); i++) {
                                    JSONObject obj1 = mainArray.getJSONObject(i);
                                    if (currentIdeaId.equals(obj1.getString("ideaId"))) {
                                        selected_pos = i;
                                        i = mainArray.length();
                                        break;
                                    }
                                }
                                if (selected_pos == (mainArray.length() - 1)) {
                                    toastProvider.showToast(Ideas.this, "sub Cant move 1");
                                } else {

                                    // tempObj is again this idea's own entry. Scanning forward,
                                    // the first row with its level and parentIdeaId becomes the
                                    // target.
                                    final JSONObject tempObj = mainArray.getJSONObject(selected_pos);
                                    JSONObject sublevel = null;
                                    String curParentIdeaId = tempObj.getString("parentIdeaId");
                                    String currentlevel = tempObj.getString("level");
                                    for (int i = position + 1; i < aryJSONStrings.length(); i++) {
                                        JSONObject temp = aryJSONStrings.getJSONObject(i);
                                        if (temp.getString("level").equals(currentlevel + "") && temp.getString("parentIdeaId").equals(curParentIdeaId) && !temp.getString("ideaId").equals(currentIdeaId)) {
                                            sublevel = temp;
                                            break;
                                        }
                                    }
                                    if (sublevel != null) {
                                        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
                                        parameters.add(new BasicNameValuePair("act", "updateTopBottomOrder"));
                                        parameters.add(new BasicNameValuePair("currentId", currentIdeaId));
                                        parameters.add(new BasicNameValuePair("targetId", sublevel.getString("ideaId")));
                                        parameters.add(new BasicNameValuePair("userId", appBean.userId));
                                        new reorderUpDown(parameters).execute();
                                    } else {
                                        toastProvider.showToast(Ideas.this, "sub Cant move 3");
                                    }
                                }

                            }

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // storystatus "Exist" shows the story icon; any other value hides it.
                if (jsonData.getString("storystatus").trim().equals("Exist")) {
                    storyIcon.setVisibility(View.VISIBLE);
                } else {
                    storyIcon.setVisibility(View.GONE);
                }
                if (!jsonData.getString("priority").trim().equals("")) {
                    // The drawable is found by name, so priority "3" shows idea_priority_3. A
                    // value with no matching drawable makes getIdentifier return 0, getDrawable
                    // then throws, and the row is skipped by the catch.
                    priority.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("idea_priority_" + jsonData.getString("priority").trim(), "drawable", getPackageName())));
                } else {
                    priority.setImageDrawable(null);
                }
                // Titles longer than 60 characters show their first 50 plus "...", so a
                // 70-character title shows 53 characters. Titles of 51 to 60 characters are shown
                // in full.
                if ((HTTPService.getString(jsonData, "title").length()) > 60) {
                    title.setText(HTTPService.EscapeHtmlSpecialCharsJSON((HTTPService.getString(jsonData, "title")).substring(0, 50) + "..."));
                } else {
                    title.setText(HTTPService.EscapeHtmlSpecialCharsJSON(HTTPService.getString(jsonData, "title")));
                }

                // Completed ideas and read-only shares are drawn in italic dark gray. Rows are
                // inflated fresh on every redraw, so the normal branch needs no color reset.
                if (jsonData.getString("completedStatus").equals("Y") || jsonData.getString("shareAccess").equals("R")) {
                    title.setTypeface(null, Typeface.ITALIC);
                    title.setTextColor(getResources().getColor(R.color.DarkGray));
                } else {
                    title.setTypeface(null, Typeface.NORMAL);
                }
                // The one-line creator text is replaced by a two-line text with creation and
                // modification details when updatedBy is not empty.
                createdBy.setText(HTTPService.getLabel("Created_by", "Created By") + ": " + jsonData.getString("createdBy") + " |  " + jsonData.getString("createdTime"));
                if (!jsonData.getString("updatedBy").equals("")) {
                    createdBy.setText(HTTPService.getLabel("Created_by", "Created By") + ": " + jsonData.getString("createdBy") + " | " + jsonData.getString("createdDate") + " " + jsonData.getString("createdTime") + "\n" + HTTPService.getLabel("Modified_by", "Modified") + ": " + jsonData.getString("updatedBy") + " | " + jsonData.getString("updatedDate") + " " + jsonData.getString("updatedTime"));
                }
                ideaCount.setText(jsonData.getString("likeCount"));
                // First pass at the lock image for main ideas that have sub ideas. The block after
                // the story listeners sets visibility and may replace this image.
                if (jsonData.getString("type").trim().equals("mainIdea")) {
                    if (jsonData.getString("hasSub").trim().equals("Y")) {
                        if (jsonData.getString("lockStatus").trim().equals("N")) {
                            lock.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("idea_lock_close", "drawable", getPackageName())));
                        } else if (jsonData.getString("lockStatus").trim().equals("Y")) {
                            lock.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("idea_lock_open", "drawable", getPackageName())));
                        } else {
                            lock.setImageDrawable(null);
                        }
                    } else {
                        lock.setImageDrawable(null);
                    }
                }

                storyIcon.setTag(jsonData.getString("ideaId"));
                storyIcon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        appBean.selectedIdeaId = v.getTag().toString();
                        appBean.ideaText = HTTPService.EscapeHtmlSpecialCharsJSON(HTTPService.getString(jsonData, "title"));
                        Intent list_Story = new Intent(getApplicationContext(), ListIdeaStory.class);
                        startActivity(list_Story);
                    }
                });

                storyIconlayout.setTag(jsonData.getString("ideaId"));
                storyIconlayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        appBean.selectedIdeaId = v.getTag().toString();
                        appBean.ideaText = HTTPService.EscapeHtmlSpecialCharsJSON(HTTPService.getString(jsonData, "title"));
                        Intent list_Story = new Intent(getApplicationContext(), ListIdeaStory.class);
                        startActivity(list_Story);
                    }
                });

                if (jsonData.getString("type").equals("mainIdea")) {

                    if (jsonData.getString("hasSub").trim().equals("Y")) {
                        // Final lock state: ideaLocked "N" with lockStatus "Y" shows the open
                        // lock, both empty shows the closed lock, and any other ideaLocked "N"
                        // hides it. Other combinations keep the image set earlier and the layout's
                        // visibility. Sub ideas, and main ideas without sub ideas, have the lock
                        // hidden.
                        if (jsonData.getString("ideaLocked").trim().toString().equals("N") && jsonData.getString("lockStatus").trim().toString().equals("Y")) {
                            lock.setVisibility(View.VISIBLE);
                            lock.setImageResource(R.drawable.idea_lock_open);
                        } else if (jsonData.getString("ideaLocked").trim().toString().equals("") && jsonData.getString("lockStatus").trim().toString().equals("")) {
                            lock.setVisibility(View.VISIBLE);
                            lock.setImageResource(R.drawable.idea_lock_close);
                        } else if (jsonData.getString("ideaLocked").trim().toString().equals("N")) {
                            lock.setVisibility(View.GONE);
                        }
                    } else {
                        lock.setVisibility(View.GONE);
                    }
                } else {
                    lock.setVisibility(View.GONE);
                }

                lock.setTag(i + "");
                // Tapping the lock toggles it for main ideas only; shareAccess "W" or "R" gets
                // Access Denied. The request asks for "Y" when ideaLocked is "N" and for "N"
                // otherwise, and the task then reloads.
                lock.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            int position = Integer.parseInt(v.getTag().toString());
                            JSONObject jsonData = aryJSONStrings.getJSONObject(position);
                            String fromType = jsonData.getString("type");
                            if (fromType.equals("mainIdea")) {
                                if (jsonData.getString("shareAccess").equals("W") || jsonData.getString("shareAccess").equals("R")) {
                                    toastProvider.showToast(Ideas.this, "Access Denied");
                                } else {
                                    if (jsonData.getString("lockStatus").equals("N") || jsonData.getString("lockStatus").equals("Y") || jsonData.getString("lockStatus").equals("")) {
                                        selectedIdeaId = jsonData.getString("ideaId");
                                        if (jsonData.getString("ideaLocked").trim().toString().equals("N")) {

                                            changeLockStatus = "Y";
                                        } else {
                                            changeLockStatus = "N";
                                        }

                                        new changeLockStatus().execute();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Any non-empty likeCount, even "0", shows the filled thumb tumbsup2; an empty one
                // shows tumbsup.
                if (!jsonData.getString("likeCount").trim().equals("")) {
                    likeImg.setVisibility(View.VISIBLE);
                    likeImg.setImageResource(R.drawable.tumbsup2);
                } else {
                    likeImg.setVisibility(View.VISIBLE);
                    likeImg.setImageResource(R.drawable.tumbsup);
                }

                // The view id carries the ideaId, so the listener can read it back with getId. An
                // ideaId outside int range makes parseInt throw, and the row is skipped.
                likeImg.setId(Integer.parseInt(jsonData.getString("ideaId")));
                likeImg.setTag(jsonData.getString("likeCount"));
                // Changes the icon on screen at once, sets likeType from the tag, shows a toast
                // and starts voteIdea, whose reload redraws the row from the server's counts.
                likeImg.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            String count = v.getTag().toString();

                            selectedIdeaId = String.valueOf(v.getId());
                            if (!count.trim().equals("")) {
                                likeImg.setImageResource(R.drawable.tumbsup);
                                likeType = "unlike";
                                toastProvider.showToast(getApplicationContext(), "You've Unliked");
                                new voteIdea().execute();
                            } else {
                                likeType = "like";
                                likeImg.setImageResource(R.drawable.tumbsup2);
                                toastProvider.showToast(getApplicationContext(), "You've Liked");
                                new voteIdea().execute();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                // Only main ideas with shareStatus "Exist" get the collaborator icon. Both the
                // icon and its layout store the idea in appBean and open IdeaViewSharedUsers with
                // the colFromIdea extra.
                if (jsonData.getString("type").trim().equals("mainIdea")) {
                    if (jsonData.getString("shareStatus").trim().equals("Exist")) {
                        colIcon.setVisibility(View.VISIBLE);
                        colIcon.setTag(i + "");
                        colIcon.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                try {
                                    int position = Integer.parseInt(v.getTag().toString());
                                    JSONObject jsonData = aryJSONStrings.getJSONObject(position);
                                    appBean.selectedIdeaId = jsonData.getString("ideaId") + "";
                                    appBean.selectedIdeaName = jsonData.getString("title") + "";
                                    Intent viewSharedUser = new Intent(Ideas.this,
                                            IdeaViewSharedUsers.class);
                                    viewSharedUser.putExtra("collaboratorFrom","colFromIdea");
                                    startActivity(viewSharedUser);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                        colIconlayout.setTag(i + "");
                        colIconlayout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                try {
                                    int position = Integer.parseInt(v.getTag().toString());
                                    JSONObject jsonData = aryJSONStrings.getJSONObject(position);
                                    appBean.selectedIdeaId = jsonData.getString("ideaId") + "";
                                    appBean.selectedIdeaName = jsonData.getString("title") + "";
                                    Intent viewSharedUser = new Intent(Ideas.this,
                                            IdeaViewSharedUsers.class);
                                    viewSharedUser.putExtra("collaboratorFrom","colFromIdea");
                                    startActivity(viewSharedUser);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    } else {
                        colIcon.setVisibility(View.GONE);
                    }
                } else {
                    colIcon.setVisibility(View.GONE);
                }

                // With docstatus "Exist", the document icon and its layout both store the row's id
                // and title in appBean and open IdeaDocumentsView in view-only mode.
                if (jsonData.getString("docstatus").trim().equals("Exist")) {
                    docIcon.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("doc_new", "drawable", getPackageName())));
                    docIcon.setVisibility(View.VISIBLE);
                    docIcon.setTag(i + "");

                    docIconlayout.setTag(i + "");
                    docIconlayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                int position;
                                JSONObject jobj;
                                position = Integer.parseInt(v.getTag().toString());
                                jobj = aryJSONStrings.getJSONObject(position);


                                selectedIdeaId = jobj.getString("ideaId") + "";
                                appBean.selectedIdeaName = jobj.getString("title") + "";
                                appBean.selectedIdeaId = selectedIdeaId;
                                Intent viewIdeaDocument = new Intent(Ideas.this, IdeaDocumentsView.class);
                                viewIdeaDocument.putExtra("IdeaDocFrom", "ideaonlyView");
                                startActivity(viewIdeaDocument);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }


                    });
                    docIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                int position;
                                JSONObject jobj;
                                position = Integer.parseInt(v.getTag().toString());
                                jobj = aryJSONStrings.getJSONObject(position);


                                selectedIdeaId = jobj.getString("ideaId") + "";
                                appBean.selectedIdeaName = jobj.getString("title") + "";
                                appBean.selectedIdeaId = selectedIdeaId;
                                Intent viewIdeaDocument = new Intent(Ideas.this, IdeaDocumentsView.class);
                                viewIdeaDocument.putExtra("IdeaDocFrom", "ideaonlyView");
                                startActivity(viewIdeaDocument);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    });
                } else {
                    docIcon.setImageDrawable(null);
                }


                if (jsonData.getString("taskstatus").trim().equals("Exist")) {
                    taskIcon.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("agile_task", "drawable", getPackageName())));
                    taskIcon.setVisibility(View.VISIBLE);
                    taskIcon.setTag(i + "");

                    taskIconlayout.setTag(i + "");
                    // The layout finishes this screen before opening MyTasks and also sets
                    // appBean.type to "Idea". The icon listener below keeps this screen on the
                    // back stack and leaves appBean.type unchanged. The tag can still be read
                    // after finish(), which only schedules the close.
                    taskIconlayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                finish();
                                int position = Integer.parseInt(v.getTag().toString());
                                JSONObject jobj = aryJSONStrings.getJSONObject(position);

                                selectedIdeaId = jobj.getString("ideaId") + "";
                                appBean.from = "Idea";
                                appBean.type = "Idea";
                                appBean.selectedIdeaId = selectedIdeaId;
                                CreateNewTask.createType = "Idea";
                                Intent myTask = new Intent(Ideas.this,
                                        MyTasks.class);
                                startActivity(myTask);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }


                    });
                    taskIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                int position = Integer.parseInt(v.getTag().toString());
                                JSONObject jobj = aryJSONStrings.getJSONObject(position);

                                selectedIdeaId = jobj.getString("ideaId") + "";
                                appBean.from = "Idea";
                                appBean.selectedIdeaId = selectedIdeaId;
                                CreateNewTask.createType = "Idea";
                                Intent myTask = new Intent(Ideas.this,
                                        MyTasks.class);
                                startActivity(myTask);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    });

                } else {
                    taskIcon.setImageDrawable(null);
                    taskIcon.setVisibility(View.GONE);
                }

                // The comment icon and its layout both open IdeaComments with the idea id and
                // title as extras, after clearing appBean.classto.
                if (jsonData.getString("cmtstatus").trim().equals("Exist")) {
                    commentIcon.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("comment_new", "drawable", getPackageName())));
                    commentIcon.setVisibility(View.VISIBLE);
                    commentIcon.setTag(i + "");

                    commentIconlayout.setTag(i + "");
                    commentIconlayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                int position = Integer.parseInt(v.getTag().toString());
                                JSONObject jobj = aryJSONStrings.getJSONObject(position);

                                selectedIdeaId = jobj.getString("ideaId") + "";
                                String ideaTitle = jobj.getString("title");


                                Intent ideaCmt = new Intent(Ideas.this, IdeaComments.class);
                                appBean.classto = "";
                                ideaCmt.putExtra("selectedIdeaId", selectedIdeaId);
                                ideaCmt.putExtra("ideaTitle", ideaTitle);
                                startActivity(ideaCmt);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }


                    });
                    commentIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                int position = Integer.parseInt(v.getTag().toString());
                                JSONObject jobj = aryJSONStrings.getJSONObject(position);

                                selectedIdeaId = jobj.getString("ideaId") + "";
                                String ideaTitle = jobj.getString("title");


                                Intent ideaCmt = new Intent(Ideas.this, IdeaComments.class);
                                appBean.classto = "";
                                ideaCmt.putExtra("selectedIdeaId", selectedIdeaId);
                                ideaCmt.putExtra("ideaTitle", ideaTitle);
                                startActivity(ideaCmt);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    });
                } else {
                    commentIcon.setImageDrawable(null);
                    commentIcon.setVisibility(View.GONE);
                }

                // A tap on the row itself goes to onItemClick with the row index.
                ideaItem.setTag(i + "");
                ideaItem.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        int position = Integer.parseInt(v.getTag().toString());
                        onItemClick(position);
                    }
                });

                // A 20 px empty strip above each main idea separates the groups.
                if (jsonData.getString("type").trim().equals("mainIdea")) {
                    LinearLayout ll = new LinearLayout(this);
                    ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 20));
                    ideasLayout.addView(ll);
                }

                ideasLayout.addView(ideaItem);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A reorder panel that was open before the redraw is found again by its id among the new
        // views and shown. If its idea is no longer on screen, findViewById returns null and the
        // exception is printed.
        try {
            if(reorderCur!=null){
                reorderCur =(RelativeLayout) ideasLayout.findViewById(reorderCurId);
                reorderCur.setVisibility(View.VISIBLE);}
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Shows an input for a custom id of at most 10 letters or digits, prefilled with the row's
    // unique_cust_id. Save starts editId for the row's ideaId.
    private void editValue(int val) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setMessage("Add Id to Idea" + "\n" + "Enter ID here");
        System.out.println("alert.setMessage------->");


        final EditText input = new EditText(this);
        // The custom filter installed further down replaces these length filters, since setFilters
        // replaces the whole array; that filter does its own length check.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        InputFilter filter = new InputFilter() {


            // Refuses any insertion while the field already holds 10 or more characters, and any
            // inserted text that contains a character other than a letter or digit, so typing "-"
            // is dropped; returning null keeps the input. The check uses the length before the
            // insertion, so pasting can go past 10, which Save checks again.
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (input.getText().toString().length() >= 10) {
                    return "";
                }
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };

        try {
            // The prefill runs before the filter is installed, so an existing id is shown
            // unchanged even when the filter would refuse it.
            input.setText(aryJSONStrings.getJSONObject(val).getString("unique_cust_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        input.setFilters(new InputFilter[]{filter});

        alert.setView(input);

        alert.setPositiveButton(HTTPService.getLabel("Save", "Save"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                custId = input.getText().toString();

                // More than 10 characters only shows a toast; the dialog still closes, as a
                // standard positive button does.
                if (custId.length() > 10) {
                    toastProvider.showToast(getApplicationContext(), "Only 10 digit allowed");
                } else {
                    String id = null;
                    try {
                        // If the row cannot be read, id stays null and editId sends it as it is.
                        id = aryJSONStrings.getJSONObject(val).getString("ideaId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    new editId(id).execute();
                }
            }
        });

        alert.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

        alert.show();

    }

  // Builds the option list for the selected idea from its type, ownership, share access and lock/complete state,
  // then shows it in a popup and handles the chosen option.
  private void optionsOnclick(final String jsonData) {
    final List<String> your_array_list = new ArrayList<String>();
    try {

      // Parses the row's JSON text from the options tag and copies the values that the menu and
      // the later tasks need into the activity's fields.
      final JSONObject explrObject = new JSONObject(jsonData);
      selectedIdeaId = "" + explrObject.getString("ideaId");
      completeType = explrObject.getString("completedStatus");
      lockStatus = explrObject.getString("ideaLocked");
      appBean.ideaText = "" + HTTPService.EscapeHtmlSpecialCharsJSON(explrObject.getString("title"));
      String ideaCreator = explrObject.getString("createdById");
      shareAccess = explrObject.getString("shareAccess");
      projUserStatus = explrObject.getString("projUserStatus");
      likeStatus = explrObject.getString("likeCount");
      ideaText = explrObject.getString("title");

      // The list starts empty, so every remove call in the branches below leaves it unchanged. The
      // menu shown is exactly the add calls of the branch taken, in that order. Main ideas split
      // first by project type, then by creator, share access, lock and completion.
      if (explrObject.getString("type").equals("mainIdea")) {
        if (appBean.topicSubType.equals("My Projects")) {
          if (ideaCreator.equals(appBean.userId)) {
            // Locked main idea in the user's own project, created by the user: the menu is
            // Comments and Cancel.
            if (lockStatus.equals("Y")) //Main idea is locked
            {
              your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
              your_array_list.remove(HTTPService.getLabel("Idea_Reorder", "Reorder"));
              your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
              your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
              your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
              your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
              your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
              your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
              your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
              your_array_list.remove("Stroy");
              your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
              your_array_list.remove(HTTPService.getLabel("Like", "Like"));
              your_array_list.remove(HTTPService.getLabel("Delete", "Delete"));
              your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
              your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
            } else {
              // Completed: Edit, Uncomplete, Priority, Comments, Delete and Cancel.
              if (completeType.equals("Y")) {
                your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.remove(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.add(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.remove("Story");
                your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.add(HTTPService.getLabel("Delete", "Delete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              } else {
                // Open and not completed: Add Idea, Edit, Reorder, Complete, Priority, Projects,
                // Comments, Task, Documents, Share, Story, Delete and Cancel.
                your_array_list.add(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.add(HTTPService.getLabel("Reorder", "Reorder"));
                your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.add(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.add(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.add(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.add(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.add(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.add("Story");
                your_array_list.add(HTTPService.getLabel("Idea_Delete", "Delete"));
                your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              }
            }
          } else {
            // Created by someone else with shareAccess "W" or "": a locked idea offers Comments
            // and Cancel.
            if (shareAccess.equals("W") || shareAccess.equals("")) {
              if (lockStatus.equals("Y")) {
                your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.remove("Story");
                your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              } else {
                // Completed: Uncomplete, Priority, Comments and Cancel.
                if (completeType.equals("Y")) {
                  your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                  your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                  your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                  your_array_list.add(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                  your_array_list.add(HTTPService.getLabel("Idea_Priority", "Priority"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                  your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                  your_array_list.remove("Story");
                  your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                  your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                } else {
                  // Otherwise every option of the creator's full menu except Edit and Delete.
                  your_array_list.add(HTTPService.getLabel("Add_Idea", "Add Idea"));
                  your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                  your_array_list.add(HTTPService.getLabel("Reorder", "Reorder"));
                  your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                  your_array_list.add(HTTPService.getLabel("Idea_Priority", "Priority"));
                  your_array_list.add(HTTPService.getLabel("Idea_Projects", "Projects"));
                  your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                  your_array_list.add(HTTPService.getLabel("Idea_Task", "Task"));
                  your_array_list.add(HTTPService.getLabel("Idea_Documents", "Documents"));
                  your_array_list.add(HTTPService.getLabel("Idea_Share", "Share"));
                  your_array_list.add("Story");
                  your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                  your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                }
              }
            } else {
              if (completeType.equals("Y")) {
                if (ideaCreator.equals(appBean.userId)) {
                  your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                  your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                  your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                  your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                  your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                  your_array_list.remove("Story");
                  your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                  your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                  your_array_list.add(HTTPService.getLabel("Idea_Delete", "Delete"));
                  your_array_list.add(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                  your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                } else {
                  // Other share access, completed: Uncomplete, Priority, Comments and Cancel.
                  your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                  your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                  your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                  your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                  your_array_list.add(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                  your_array_list.add(HTTPService.getLabel("Idea_Priority", "Priority"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                  your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                  your_array_list.remove("Story");
                  your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                  your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                }
              } else {
                // Other share access, not completed: Complete, Comments and Cancel.
                your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.remove("Story");
                your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              }
            }
          }
        } else if (appBean.topicSubType.equals("Shared Projects")) {
          // Shared-project main ideas are handled only for proj_share_type "TM", "PO" or "SU"; any
          // other type leaves the list empty and the popup shows no options.
          if (appBean.proj_share_type.equals("TM") || appBean.proj_share_type.equals("PO") || appBean.proj_share_type.equals("SU")) {
            if (shareAccess.equals("W") || shareAccess.equals("")) {
              // Completed with write or empty access: Comments, Uncomplete and Cancel.
              if (completeType.equals("Y")) {
                your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.remove("Story");
                your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                your_array_list.add(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              } else if (ideaCreator.equals(appBean.userId)) {
                // Creator of an open idea: Add Idea, Edit, Reorder, Complete, Priority, Projects,
                // Comments, Task, Documents, Story, Share, Delete and Cancel.
                your_array_list.add(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.add(HTTPService.getLabel("Reorder", "Reorder"));
                your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.add(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.add(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.add(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.add(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.add("Story");
                your_array_list.add(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                your_array_list.add(HTTPService.getLabel("Idea_Delete", "Delete"));
                your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              } else {
                // Other users of an open idea: Add Idea, Complete, Comments, Task, Documents and
                // Cancel.
                your_array_list.add(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.add(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.add(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.remove("Story");
                your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              }
            } else if (shareAccess.equals("R")) {
              // Read access, completed: Comments, Uncomplete and Cancel.
              if (completeType.equals("Y")) {
                your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.remove("Story");
                your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                your_array_list.add(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              } else {
                // Read access, open: Complete, Comments and Cancel.
                your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.remove("Story");
                your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              }
            } else if (shareAccess.equals("")) {
              if (lockStatus.equals("Y")) {
                your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.remove("Story");
                your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              } else {
                if (completeType.equals("Y")) {
                  your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                  your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                  your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                  your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                  your_array_list.add(HTTPService.getLabel("Idea_Priority", "Priority"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                  your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                  your_array_list.remove("Story");
                  your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                  your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                  your_array_list.add(HTTPService.getLabel("Idea_Delete", "Delete"));
                  your_array_list.add(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                  your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                } else {
                  your_array_list.add(HTTPService.getLabel("Add_Idea", "Add Idea"));
                  your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                  your_array_list.add(HTTPService.getLabel("Reorder", "Reorder"));
                  your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                  your_array_list.add(HTTPService.getLabel("Idea_Priority", "Priority"));
                  your_array_list.add(HTTPService.getLabel("Idea_Projects", "Projects"));
                  your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                  your_array_list.add(HTTPService.getLabel("Idea_Task", "Task"));
                  your_array_list.add(HTTPService.getLabel("Idea_Documents", "Documents"));
                  your_array_list.add("Story");
                  your_array_list.add(HTTPService.getLabel("Idea_Share", "Share"));
                  your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                  your_array_list.add(HTTPService.getLabel("Idea_Delete", "Delete"));
                  your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                  your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                }
              }
            }
          }
        }
      } else {
        // Sub ideas follow the same split. Their lock comes from the main idea found by topIdeaId
        // through getParentLockStatus.
        if (appBean.topicSubType.equals("My Projects")) {
          if (ideaCreator.equals(appBean.userId)) {
            String parLock = getParentLockStatus(explrObject.getString("topIdeaId"));
            // Under a locked main idea the creator gets only Comments and Cancel.
            if (parLock.equals("Y")) {
              your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
              your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
              your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
              your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
              your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
              your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
              your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
              your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
              your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
              your_array_list.remove("Story");
              your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
              your_array_list.remove(HTTPService.getLabel("Like", "Like"));
              your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
              your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
              your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
            } else {
              if (completeType.equals("Y")) {
                // Completed: Edit, Comments, Delete, Uncomplete and Cancel.
                your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.remove("Story");
                your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                your_array_list.add(HTTPService.getLabel("Idea_Delete", "Delete"));
                your_array_list.add(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              } else {
                // Completed status of the main idea this sub idea belongs to
                String mainIdeaId = explrObject.getString("mainideaId");
                String parStr = "";
                // Takes completedStatus from the main row whose topIdeaId equals this sub idea's
                // mainideaId. The last match wins, and no match leaves "", which takes the else
                // branch.
                for (int i = 0; i < aryJSONStrings.length(); i++) {
                  JSONObject RepResponseObject = aryJSONStrings.getJSONObject(i);
                  if (RepResponseObject.getString("topIdeaId").equals(mainIdeaId) && RepResponseObject.getString("type").equals("mainIdea")) {
                    parStr = RepResponseObject.getString("completedStatus");
                  }
                }
                if (parStr.equals("Y")) {
                  // Main idea completed: Add Idea, Edit, Complete, Comments, Task, Documents,
                  // Delete and Cancel.
                  your_array_list.add(HTTPService.getLabel("Add_Idea", "Add Idea"));
                  your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                  your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                  your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                  your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                  your_array_list.add(HTTPService.getLabel("Idea_Task", "Task"));
                  your_array_list.add(HTTPService.getLabel("Idea_Documents", "Documents"));
                  your_array_list.remove("Story");
                  your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                  your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                  your_array_list.add(HTTPService.getLabel("Idea_Delete", "Delete"));
                  your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                  your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                } else {
                  // Main idea open: the same options plus Reorder and Story.
                  your_array_list.add(HTTPService.getLabel("Add_Idea", "Add Idea"));
                  your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                  your_array_list.add(HTTPService.getLabel("Reorder", "Reorder"));
                  your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                  your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                  your_array_list.add(HTTPService.getLabel("Idea_Task", "Task"));
                  your_array_list.add(HTTPService.getLabel("Idea_Documents", "Documents"));
                  your_array_list.add("Story");
                  your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                  your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                  your_array_list.add(HTTPService.getLabel("Idea_Delete", "Delete"));
                  your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                  your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                }
              }
            }
          } else {
            // Sub idea created by someone else with write or empty access.
            if (shareAccess.equals("W") || shareAccess.equals("")) {
              if (getParentLockStatus(explrObject.getString("topIdeaId")).equals("Y")) {
                // Under a locked main idea: Edit, Comments and Cancel.
                your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.remove("Story");
                your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              } else {
                if (completeType.equals("Y")) {
                  if (ideaCreator.equals(appBean.userId)) {
                    your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                    your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                    your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                    your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                    your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                    your_array_list.remove("Story");
                    your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                    your_array_list.add(HTTPService.getLabel("Idea_Delete", "Delete"));
                    your_array_list.add(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                    your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                  } else {
                    // Completed: Comments, Uncomplete and Cancel.
                    your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                    your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                    your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                    your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                    your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                    your_array_list.remove("Story");
                    your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                    your_array_list.add(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                    your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                  }
                } else {
                  // Completed status of the main idea this sub idea belongs to
                  String mainIdeaId = explrObject.getString("mainideaId");
                  String parStr = "";
                  for (int i = 0; i < aryJSONStrings.length(); i++) {
                    JSONObject RepResponseObject = aryJSONStrings.getJSONObject(i);
                    if (RepResponseObject.getString("topIdeaId").equals(mainIdeaId) && RepResponseObject.getString("type").equals("mainIdea")) {
                      parStr = RepResponseObject.getString("completedStatus");
                    }
                  }
                  if (parStr.equals("Y")) {
                    // Main idea completed: Add Idea, Complete, Comments, Task, Documents and
                    // Cancel.
                    your_array_list.add(HTTPService.getLabel("Add_Idea", "Add Idea"));
                    your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                    your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                    your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                    your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                    your_array_list.add(HTTPService.getLabel("Idea_Task", "Task"));
                    your_array_list.add(HTTPService.getLabel("Idea_Documents", "Documents"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                    your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                    your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                  } else {
                    // Main idea open: Add Idea, Reorder, Complete, Comments, Task, Documents,
                    // Story and Cancel.
                    your_array_list.add(HTTPService.getLabel("Add_Idea", "Add Idea"));
                    your_array_list.add(HTTPService.getLabel("Reorder", "Reorder"));
                    your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                    your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                    your_array_list.add(HTTPService.getLabel("Idea_Task", "Task"));
                    your_array_list.add(HTTPService.getLabel("Idea_Documents", "Documents"));
                    your_array_list.add("Story");
                    your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                    your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                    your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                  }
                }
              }
            } else {
              if (completeType.equals("Y")) {
                if (ideaCreator.equals(appBean.userId)) {
                  your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                  your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                  your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                  your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                  your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                  your_array_list.remove("Story");
                  your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                  your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                  your_array_list.add(HTTPService.getLabel("Idea_Delete", "Delete"));
                  your_array_list.add(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                  your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                } else {
                  // Other access, completed: Comments, Uncomplete and Cancel.
                  your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                  your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                  your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                  your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                  your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                  your_array_list.remove("Story");
                  your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                  your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                  your_array_list.add(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                  your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                }
              } else {
                // Other access, open: Add Idea, Complete, Comments, Task, Documents, Story and
                // Cancel.
                your_array_list.add(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.add(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.add(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.add("Story");
                your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              }
            }
          }
        } else if (appBean.topicSubType.equals("Shared Projects")) {
          // Shared-project sub ideas are handled for proj_share_type "TM", "OB" or "SU"; any other
          // type leaves the list empty.
          if (appBean.proj_share_type.equals("TM") || appBean.proj_share_type.equals("OB") || appBean.proj_share_type.equals("SU")) {
            if (shareAccess.equals("W") || shareAccess.equals("")) {
              if (completeType.equals("Y")) {
                if (ideaCreator.equals(appBean.userId)) {
                  // Creator of a completed sub idea: Edit, Comments, Delete, Uncomplete and
                  // Cancel.
                  your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                  your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                  your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                  your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                  your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                  your_array_list.remove("Story");
                  your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                  your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                  your_array_list.add(HTTPService.getLabel("Idea_Delete", "Delete"));
                  your_array_list.add(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                  your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                } else {
                  // Others, completed: Comments, Uncomplete and Cancel.
                  your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                  your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                  your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                  your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                  your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                  your_array_list.remove("Story");
                  your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                  your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                  your_array_list.add(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                  your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                }
              } else if (ideaCreator.equals(appBean.userId)) {
                // Creator, open: Add Idea, Edit, Complete, Comments, Task, Documents, Delete and
                // Cancel.
                your_array_list.add(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.add(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.add(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.remove("Story");
                your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                your_array_list.add(HTTPService.getLabel("Idea_Delete", "Delete"));
                your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              } else {
                // Others, open: Add Idea, Complete, Comments, Task, Documents, Story and Cancel.
                your_array_list.add(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.add(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.add(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.add("Story");
                your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              }
            } else if (shareAccess.equals("R")) {
              if (completeType.equals("Y")) {
                if (ideaCreator.equals(appBean.userId)) {
                  // Read access, completed, creator: Edit, Comments, Delete, Uncomplete and
                  // Cancel.
                  your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                  your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                  your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                  your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                  your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                  your_array_list.remove("Story");
                  your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                  your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                  your_array_list.add(HTTPService.getLabel("Idea_Delete", "Delete"));
                  your_array_list.add(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                  your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                } else {
                  // Read access, completed, others: Comments, Uncomplete and Cancel.
                  your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                  your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                  your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                  your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                  your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                  your_array_list.remove("Story");
                  your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                  your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                  your_array_list.add(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                  your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                }
              } else if (projUserStatus.equals("TM")) {
                // Read access, open, with projUserStatus "TM": Add Idea, Complete, Comments and
                // Cancel.
                your_array_list.add(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.remove("Story");
                your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              } else {
                // Read access, open, any other projUserStatus: Complete, Comments and Cancel.
                your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.remove("Story");
                your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              }
            } else if (shareAccess.equals("")) {
              String parLock = getParentLockStatus(explrObject.getString("topIdeaId"));
              if (parLock.equals("Y")) {
                your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.remove("Story");
                your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              } else {
                if (completeType.equals("Y")) {
                  your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                  your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                  your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                  your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                  your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                  your_array_list.remove("Story");
                  your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                  your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                  your_array_list.add(HTTPService.getLabel("Idea_Delete", "Delete"));
                  your_array_list.add(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                  your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                } else {
                  // Completed status of the main idea this sub idea belongs to
                  String mainIdeaId = explrObject.getString("mainideaId");
                  String parStr = "";
                  for (int i = 0; i < aryJSONStrings.length(); i++) {
                    JSONObject RepResponseObject = aryJSONStrings.getJSONObject(i);
                    if (RepResponseObject.getString("topIdeaId").equals(mainIdeaId) && RepResponseObject.getString("type").equals("mainIdea")) {
                      parStr = RepResponseObject.getString("completedStatus");
                    }
                  }
                  if (parStr.equals("Y")) {
                    your_array_list.add(HTTPService.getLabel("Add_Idea", "Add Idea"));
                    your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                    your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                    your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                    your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                    your_array_list.add(HTTPService.getLabel("Idea_Task", "Task"));
                    your_array_list.add(HTTPService.getLabel("Idea_Documents", "Documents"));
                    your_array_list.remove("Story");
                    your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                    your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                    your_array_list.add(HTTPService.getLabel("Idea_Delete", "Delete"));
                    your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                    your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                  } else {
                    your_array_list.add(HTTPService.getLabel("Add_Idea", "Add Idea"));
                    your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                    your_array_list.add(HTTPService.getLabel("Reorder", "Reorder"));
                    your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                    your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                    your_array_list.add(HTTPService.getLabel("Idea_Task", "Task"));
                    your_array_list.add(HTTPService.getLabel("Idea_Documents", "Documents"));
                    your_array_list.remove("Story");
                    your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                    your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                    your_array_list.add(HTTPService.getLabel("Idea_Delete", "Delete"));
                    your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                    your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                  }
                }
              }
            }
          }
        }
      }

      // The popup is kept in appBean.dialogpopup so that completeUnComplete, deleteIdea,
      // setPriority and loadTopicProject can dismiss it from their onPostExecute.
      appBean.dialogpopup = new Dialog(Ideas.this);
      appBean.dialogpopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
      appBean.dialogpopup.setContentView(R.layout.repo_multi_option);
      appBean.dialogpopup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
      lv = (ListView) appBean.dialogpopup.getWindow().findViewById(R.id.listview);
      lv.setBackgroundResource(R.drawable.rounded_edges_login);
      // The cast holds because the list was created as an ArrayList.
      MyAdapterCustom adapterCustom = new MyAdapterCustom(Ideas.this, (ArrayList<String>) your_array_list);
      lv.setAdapter(adapterCustom);
      appBean.dialogpopup.show();
      adapterCustom.getCount();
      // Each check compares the tapped text with HTTPService.getLabel for one key. The checks are
      // separate ifs, not else-ifs, so the tapped text runs every check whose label resolves to
      // that same text. Any exception inside the handler is swallowed.
      lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          try {
            String dialog_items = your_array_list.get(position);
            if (dialog_items.equals(HTTPService.getLabel("db_Cancel", "Cancel"))) {
              appBean.dialogpopup.dismiss();
            }
            // Delete asks for confirmation. Yes runs deleteIdea for selectedIdeaId, and No only
            // closes the question.
            if (dialog_items.equals(HTTPService.getLabel("Idea_Delete", "Delete"))) {
              appBean.dialogpopup.dismiss();
              AlertDialog.Builder builder = new AlertDialog.Builder(Ideas.this);
              builder.setMessage("Are you sure you want to delete ?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                  new deleteIdea().execute();
                }
              }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                  dialog.cancel();
                }
              });
              final AlertDialog alert = builder.create();
              alert.show();
            }
            // Reorder hides any open panel, looked up again by id, and the previous one. It then
            // shows the panel of selectedIdeaId found by the id "1" + ideaId, such as 137 for idea
            // 37, and records it for later redraws.
            if (dialog_items.equals(HTTPService.getLabel("Reorder", "Reorder"))) {
              appBean.dialogpopup.dismiss();
              if (reorderCur != null) {
                reorderCur = (RelativeLayout) ideasLayout.findViewById(reorderCurId);
                reorderCur.setVisibility(View.GONE);
                reorderCur = null;
              }
              if (null != reorderPrev) {
                reorderPrev.setVisibility(View.GONE);
              }
              reorderCur = (RelativeLayout) ideasLayout.findViewById(Integer.parseInt(reorderId + selectedIdeaId));
              reorderCur.setVisibility(View.VISIBLE);
              reorderCurId = Integer.parseInt(reorderId + selectedIdeaId);
              reorderPrev = reorderCur;
            }
            // Complete and Uncomplete start the same task; completeType, set from the row above,
            // decides which way it goes.
            if (dialog_items.equals(HTTPService.getLabel("Complete", "Complete")) || dialog_items.equals(HTTPService.getLabel("Uncomplete", "Uncomplete"))) {
              appBean.dialogpopup.dismiss();
              new completeUnComplete().execute();
            }
            if (dialog_items.equals(HTTPService.getLabel("Idea_Comments", "Comments"))) {
              appBean.dialogpopup.dismiss();
              try {
                appBean.dialogpopup.dismiss();
                Intent in = new Intent(Ideas.this, IdeaComments.class);
                in.putExtra("selectedIdeaId", selectedIdeaId);
                in.putExtra("ideaTitle", explrObject.getString("title"));
                appBean.classto = "";
                startActivity(in);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
            if (dialog_items.equals(HTTPService.getLabel("Like", "Like"))) {
              appBean.dialogpopup.dismiss();
              if (likeStatus.equals("")) {
                likeType = "like";
              } else {
                likeType = "unlike";
              }
              new voteIdea().execute();
            }
            // Share opens InviteUser with the idea, project id, jsonId and topic type, after
            // setting appBean.shareclass to "idea".
            if (dialog_items.equals(HTTPService.getLabel("Idea_Share", "Share"))) {
              appBean.shareclass = "idea";
              appBean.dialogpopup.dismiss();
              Intent in_share = new Intent(Ideas.this, InviteUser.class);
              in_share.putExtra("selectedIdeaId", selectedIdeaId);
              in_share.putExtra("topicId", appBean.selectedTopicId);
              in_share.putExtra("jsonId", jsonId);
              in_share.putExtra("type", appBean.topicType);
              appBean.selectedIdeaId = selectedIdeaId;
              startActivity(in_share);
            }

            // Projects loads the project list; that task's onPostExecute then shows dialog 1.
            if (dialog_items.equals(HTTPService.getLabel("Idea_Projects", "Projects"))) {
              appBean.dialogpopup.dismiss();
              new loadTopicProject().execute();
            }
            // Priority offers five choices. The chosen index plus one is sent, so Medium at index
            // 2 sends 3, which matches the idea_priority_3 drawable used when drawing rows.
            if (dialog_items.equals(HTTPService.getLabel("Idea_Priority", "Priority"))) {
              appBean.dialogpopup.dismiss();
              priorityItem = new Item[5];
              priorityItem[0] = new Item("Very Important", R.drawable.idea_priority_1);
              priorityItem[1] = new Item("Important", R.drawable.idea_priority_2);
              priorityItem[2] = new Item("Medium", R.drawable.idea_priority_3);
              priorityItem[3] = new Item("Low", R.drawable.idea_priority_4);
              priorityItem[4] = new Item("Very Low", R.drawable.idea_priority_5);

              ListAdapter adapter = new ArrayAdapter<Item>(Ideas.this, android.R.layout.select_dialog_item, android.R.id.text1, priorityItem) {
                public View getView(int position, View convertView, ViewGroup parent) {
                  View v = super.getView(position, convertView, parent);
                  TextView tv = (TextView) v.findViewById(android.R.id.text1);
                  tv.setCompoundDrawablesWithIntrinsicBounds(priorityItem[position].icon, 0, 0, 0);
                  // Icon padding of 5 dp in pixels, rounded down after adding 0.5: at density 3.0
                  // that is (int) 15.5 = 15.
                  tv.setCompoundDrawablePadding((int) (5 * getResources().getDisplayMetrics().density + 0.5f));
                  return v;
                }
              };

              new AlertDialog.Builder(Ideas.this).setTitle("Select Priority").setAdapter(adapter, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                  priorityVal = item + 1;
                  new setPriority().execute();
                }
              }).show();
            }
            // Story opens EpicStorydisplay for request code 2; its RESULT_OK case records the
            // returned document and reloads the list.
            if (dialog_items.equals("Story")) {
              appBean.dialogpopup.dismiss();
              Intent it = new Intent(getApplicationContext(), EpicStorydisplay.class);
              it.putExtra("selectedIdeaId", selectedIdeaId);
              startActivityForResult(it, 2);
            }
            // Add Idea builds an order list with a "0" entry right after the clicked idea and
            // opens the add dialog in type 2 mode with that list.
            if (dialog_items.equals(HTTPService.getLabel("Add_Idea", "Add Idea"))) {
              appBean.dialogpopup.dismiss();
              try {
                String ideaId = explrObject.getString("ideaId");
                int level = Integer.parseInt(explrObject.getString("level"));
                if (explrObject.getString("type").equals("mainIdea")) {
                  addIdeaId = "0";
                  String ideaToSort = "";
                  String ideaToSortId = "";
                  int insertPostion = 0;
                  // For a main idea, every row of the full list at the same level is listed.
                  // Example: level-0 ideas A, B and C with B clicked give "A:0,B:1,0:2,C:3", and
                  // the parent passed on is "0".
                  for (int j = 0; j < tempJSONStrings.length(); j++) {
                    JSONObject RepResponseObject = tempJSONStrings.getJSONObject(j);
                    String mainId = RepResponseObject.getString("ideaId");
                    if (RepResponseObject.getString("level").equals("" + level) && RepResponseObject.getString("ideaId").equals(mainId)) {
                      if (RepResponseObject.getString("ideaId").equals(ideaId)) {
                        ideaToSortId += RepResponseObject.getString("ideaId") + ":" + insertPostion + ",";
                        insertPostion++;
                        ideaToSortId += 0 + ":" + insertPostion + ",";
                        insertPostion++;
                        ideaToSort += RepResponseObject.getString("title") + " , 0 ,";
                      } else {
                        ideaToSortId += RepResponseObject.getString("ideaId") + ":" + insertPostion + ",";
                        ideaToSort += RepResponseObject.getString("title") + " ,";
                        insertPostion++;
                      }
                    }
                  }
                  if (ideaToSortId.contains(",")) {
                    ideaToSortId = ideaToSortId.substring(0, ideaToSortId.length() - 1);
                  }

                  addNewIdea(2, ideaToSortId, addIdeaId);
                } else {
                  String ideaToSort = "";
                  String ideaToSortId = "";
                  int insertPostion = 0;
                  String mainIdeaId = explrObject.getString("mainideaId");
                  // For a sub idea, only rows at its level with the same mainideaId are listed,
                  // and the main idea's id is passed as parent.
                  for (int j = 0; j < tempJSONStrings.length(); j++) {
                    JSONObject RepResponseObject = tempJSONStrings.getJSONObject(j);
                    if (RepResponseObject.getString("level").equals("" + level)) {
                      if (RepResponseObject.getString("mainideaId").equals(mainIdeaId)) {
                        if (RepResponseObject.getString("ideaId").equals(ideaId)) {
                          ideaToSortId += RepResponseObject.getString("ideaId") + ":" + insertPostion + ",";
                          insertPostion++;
                          ideaToSortId += 0 + ":" + insertPostion + ",";
                          insertPostion++;
                          ideaToSort += RepResponseObject.getString("title") + " , 0 ,";
                        } else {
                          ideaToSortId += RepResponseObject.getString("ideaId") + ":" + insertPostion + ",";
                          ideaToSort += RepResponseObject.getString("title") + " ,";
                          insertPostion++;
                        }
                      }
                    }
                  }
                  if (ideaToSortId.contains(",")) {
                    ideaToSortId = ideaToSortId.substring(0, ideaToSortId.length() - 1);
                  }
                  addNewIdea(2, ideaToSortId, mainIdeaId);
                }
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
            // Edit opens the edit dialog prefilled with ideaText.
            if (dialog_items.equals(HTTPService.getLabel("Edit", "Edit"))) {
              appBean.dialogpopup.dismiss();
              editIdea();
            }
            // Documents stores the idea in appBean.selectedIdeaId, which saveDoc, saveLink and the
            // upload URLs read. It then offers repository, system file, camera and link as
            // sources.
            if (dialog_items.equals(HTTPService.getLabel("Idea_Documents", "Documents"))) {
              appBean.selectedIdeaId = selectedIdeaId;
              appBean.dialogpopup.dismiss();
              final List<String> comp_main_menu = new ArrayList<String>();
              comp_main_menu.add("Upload from repository");
              comp_main_menu.add("Upload from system");
              comp_main_menu.add("Upload from Camera");
              comp_main_menu.add("Attach link");
              comp_main_menu.add("Cancel");

              appBean.dialogpopupfeed = new Dialog(Ideas.this);
              appBean.dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
              appBean.dialogpopupfeed.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
              appBean.dialogpopupfeed.setContentView(R.layout.repo_multi_option);
              appBean.dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationLeftAndRight;
              ListView lv = (ListView) appBean.dialogpopupfeed.getWindow().findViewById(R.id.listview);
              lv.setBackgroundResource(R.drawable.rounded_edges_login);
              MyAdapterCustom adapterCustom = new MyAdapterCustom(Ideas.this, (ArrayList<String>) comp_main_menu);
              lv.setAdapter(adapterCustom);
              appBean.dialogpopupfeed.show();
              adapterCustom.getCount();
              lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  String dialog_items = comp_main_menu.get(position);
                  if (dialog_items.equals("Cancel")) {
                    appBean.dialogpopupfeed.dismiss();
                  } else if (dialog_items.equals("Upload from repository")) {
                    appBean.dialogpopupfeed.dismiss();
                    Intent it = new Intent(Ideas.this, IdeaRepository.class);
                    // Repository picks return under request code 1 and are saved by saveDoc.
                    startActivityForResult(it, 1);
                  } else if (dialog_items.equals("Upload from system")) {
                    appBean.dialogpopupfeed.dismiss();
                    // The storage permission check must pass; otherwise the settings dialog is
                    // shown.
                    if (androidRunTimePermissionCheck.checkAndroidVersionExternalStorage(Ideas.this)) {
                      // topicType and viewType go into the upload URL as type_upload and
                      // viewPlace.
                      appBean.topicType = "Project";
                      appBean.viewType = "Idea";
                      Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                      // EXTRA_ALLOW_MULTIPLE exists from API 18. Older devices get a single-pick
                      // chooser. Results come back under MUTIPLE_PHOTO for multi-pick and
                      // SELECT_PHOTO for single pick.
                      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        intent.setType("*/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);

                        try {
                          startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), MUTIPLE_PHOTO);
                        } catch (ActivityNotFoundException ex) {
                          // no file picker available; ignored
                        }
                      } else {
                        intent.setType("*/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);

                        try {
                          startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), SELECT_PHOTO);
                        } catch (ActivityNotFoundException ex) {
                          // no file picker available; ignored
                        }
                      }
                    } else {
                      androidRunTimePermissionCheck.showSettingsDialog(Ideas.this);
                    }
                  } else if (dialog_items.equals("Upload from Camera")) {
                    appBean.dialogpopupfeed.dismiss();
                    appBean.topicType = "Project";
                    appBean.viewType = "Idea";
                    startCapture();
                  } else if (dialog_items.equals("Attach link")) {
                    appBean.dialogpopupfeed.dismiss();
                    // Attach link opens managed dialog 5.
                    showDialog(5);
                  }
                }
              });
            }

            // Task sets the appBean and CreateNewTask statics for idea mode. Values set after
            // startActivity are still in place when CreateNewTask starts, because it cannot start
            // until this handler returns on the main thread.
            if (dialog_items.equals(HTTPService.getLabel("Idea_Task", "Task"))) {
              appBean.projectTaskAspect = true;
              appBean.type = "Idea";
              appBean.uploadedDocumentArry = new JSONArray();
              appBean.task_present_status = "create";
              TaskListOfUsers.hideProject = true;
              appBean.selectedIdeaId = selectedIdeaId;
              Intent it = new Intent(Ideas.this, CreateNewTask.class);
              it.putExtra("selectedIdeaId", selectedIdeaId);
              startActivity(it);
              CreateNewTask.createType = "Idea";
              CreateNewTask.tdocName = appBean.ideaText;
              CreateNewTask.taskTitle = appBean.ideaText;
              appBean.dialogpopup.dismiss();
              appBean.dialogpopupfeed.dismiss();
            }
          } catch (Exception e) {

          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

    // Needs the camera permission and an app that handles ACTION_IMAGE_CAPTURE. It creates the
    // target file first and skips the launch when that fails.
    private void startCapture() {
        if (androidRunTimePermissionCheck.checkAndroidVersionCamera(Ideas.this)) {
            Intent cInt = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (cInt.resolveActivity(getPackageManager()) != null) {
                try {
                    photoFile = CreateImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (photoFile != null) {
                    // The authority is the package name followed directly by that text. It has to
                    // equal the provider authority declared for the app, or getUriForFile throws.
                    imageUri = FileProvider.getUriForFile(Ideas.this, getApplicationContext().getPackageName() + "com.synonex.Delegate.GenericFileProvider", photoFile);
                    System.out.println("inside not camera capture photoFile cannot be null " + imageUri);
                    cInt.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // CAMERA_CAPTURE must match its case in onActivityResult, which compresses and
                    // uploads photoFile.
                    startActivityForResult(cInt, CAMERA_CAPTURE);
                }
            }
        } else {
            androidRunTimePermissionCheck.showSettingsDialog(Ideas.this);
        }
    }

    // Creates an empty file in the app's external Pictures directory, named Image_ plus a
    // yyyyMMdd_HHmmss stamp, an underscore and the random part that createTempFile adds, ending in
    // .jpg.
    private File CreateImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "Image_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        System.out.println("inside not camera capture " + image);
        return image;
    }

    // Acts only on ideas the user created: it copies the idea into the selection fields and warns
    // when the idea is completed. Any failure is ignored.
    void onItemClick(int mPosition){
        try {
            JSONObject jsonObject = aryJSONStrings.getJSONObject(mPosition);
            String ideasuggestedby = jsonObject.getString("createdById").trim();
            if(ideasuggestedby.equals(appBean.userId)){
                selectedIdeaId = "" + jsonObject.getString("ideaId");
                completeType = jsonObject.getString("completedStatus");
                lockStatus = jsonObject.getString("lockStatus");
                ideaText = "" + HTTPService.EscapeHtmlSpecialCharsJSON(jsonObject.getString("title"));

                if(!completeType.equals("N")) {
                    toastProvider.showToast(Ideas.this,"Uncomplete to edit the idea");
                }
            }
        } catch (Exception e) { }
    }

    // Returns ideaLocked of the first main row whose trimmed ideaId equals the trimmed id, or ""
    // when none matches. optionsOnclick passes a sub idea's topIdeaId.
    @SuppressWarnings("deprecation")
    String getParentLockStatus(String id){
        String parentLockStatus = "";
        try {
            for(int i = 0; i < aryJSONStrings.length(); i++){
                JSONObject jsonObject = aryJSONStrings.getJSONObject(i);
                if(jsonObject.getString("type").trim().equals("mainIdea")){
                    if(jsonObject.getString("ideaId").trim().equals(id.trim())) {
                        parentLockStatus = "" + jsonObject.getString("ideaLocked");
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parentLockStatus;
    }
    // Same lookup as getParentLockStatus, but returns completedStatus.
    String getParentCompletedStatus(String id){
        String parentCompletedStatus = "";
        try {
            for(int i = 0; i < aryJSONStrings.length();i++){
                JSONObject jsonObject = aryJSONStrings.getJSONObject(i);
                if (jsonObject.getString("type").trim().equals("mainIdea")) {
                    if (jsonObject.getString("ideaId").trim().equals(id.trim())) {
                        parentCompletedStatus = "" + jsonObject.getString("completedStatus");
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parentCompletedStatus;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:                
                dialog = new Dialog(Ideas.this);
                dialog.setContentView(R.layout.idea_add);
                dialog.setTitle(HTTPService.getLabel("Add_Idea", "Add Idea"));
                dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
                dialogTextBox.setText("");
                dialogButton = (Button) dialog.findViewById(R.id.dialogupdate);
                dialogButton.setText(HTTPService.getLabel("Add", "Add"));

                dialogButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A name that is not blank starts a type 1 add; an empty name only shows a
                        // toast.
                        if (dialogTextBox.getText().toString().trim().length() > 0) {

                            ideaNameToSend = dialogTextBox.getText().toString();
                            new addIdea(1,"","").execute();
                        } else {
                            toastProvider.showToast(getApplicationContext(),"Enter Idea");
                        }
                    }
                });
            break;
            case 1:
                dialog=new Dialog(Ideas.this);
                dialog.setContentView(R.layout.idea_topic_project_list);             
                dialog.setTitle(HTTPService.getLabel("Idea_Projects","Projects"));
                lv = (ListView) dialog.findViewById(R.id.participantsListView);               
                try{
                    // If loadTopicProject failed, TopicProjectJSON may be null or from an earlier
                    // load. A null throws here, the exception is printed, and the dialog shows
                    // with no list.
                    if(TopicProjectJSON.length()>0) { 
                        int items=TopicProjectJSON.length();
                        list = new ArrayList<Model>();            
                        list.clear();

                        for(int i = 0; i < items; i++){
                            JSONObject jsonObject = TopicProjectJSON.getJSONObject(i);
                            list.add(
                                    new Model(
                                            (jsonObject.getString("type")).replace("\n",""),
                                            (jsonObject.getString("currProjId")).replace("\n",""),
                                            (jsonObject.getString("ProjectName")).replace("\n",""),
                                            jsonObject.getString("imageUrl")
                                    )
                            );
                        }
                        adapter = new InteractiveArrayAdapter(this, list);
                        lv.setAdapter(adapter);
                    
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                           public void onItemClick(AdapterView<?> parent, View view,int position, long id)
                             {
                               // Removes dialog 1 so the next Projects choice rebuilds it, then
                               // asks whether to copy or move.
                               topicProjectSelPos=position;
                               removeDialog(1);
                               showDialog(2);              
                             }
                        });
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }

                dialog.setOnKeyListener(new Dialog.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent event) {
                        // Back on key release removes and closes the dialog. Every key event
                        // returns true, so other keys are consumed as well.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                            removeDialog(1);
                            arg0.cancel();
                            arg0.dismiss();
                            return true;
                        }
                        return true;
                    }
                });            
            break;
            case 2:                
                dialog=new Dialog(Ideas.this);
                dialog.setContentView(R.layout.idea_topic_project_confirmation);
                dialog.setTitle("Do you want to copy/move ?");                
                Button copyBtn = (Button) dialog.findViewById(R.id.copy);
                Button moveBtn = (Button) dialog.findViewById(R.id.move);

                copyBtn.setOnClickListener(new View.OnClickListener() {                   
                     public void onClick(View v) {
                          try{                            
                            JSONObject jsonObject = TopicProjectJSON.getJSONObject(topicProjectSelPos);
                            String selectType="";
                            // type "topic" becomes selectType "Topic"; any other value becomes
                            // "Project".
                            if(jsonObject.getString("type").trim().toString().equals("topic"))
                                selectType="Topic";
                            else
                                selectType="Project";
                            // Copy and move send the same fields and differ only in actType.
                            List<BasicNameValuePair> copyMoveData =new ArrayList<BasicNameValuePair>();
                            copyMoveData.add(new BasicNameValuePair("act","addToProject"));
                            copyMoveData.add(new BasicNameValuePair("userId",appBean.userId));
                            copyMoveData.add(new BasicNameValuePair("ideaId",selectedIdeaId));
                            copyMoveData.add(new BasicNameValuePair("selectId",jsonObject.getString("currProjId")));
                            copyMoveData.add(new BasicNameValuePair("actType","copy"));
                            copyMoveData.add(new BasicNameValuePair("selectType",selectType));
                            copyMoveData.add(new BasicNameValuePair("projId", appBean.selectedTopicId));
                            copyMoveData.add(new BasicNameValuePair("type", appBean.topicType));
                                                     
                            removeDialog(2);
                            new copyMoveIdea(copyMoveData).execute();
                            
                          } catch(JSONException ex){
                              ex.printStackTrace();
                          }
                      } 
                 });
                  
                moveBtn.setOnClickListener( new View.OnClickListener() {                        
                    public void onClick(View v) {
                       try{
                           JSONObject jsonObject = TopicProjectJSON.getJSONObject(topicProjectSelPos);                           
                           // Moving into the project that is already open is refused with a toast.
                           if(!appBean.selectedTopicId.equals(jsonObject.getString("currProjId"))) {
                               String selectType = "";
                               if (jsonObject.getString("type").trim().toString().equals("topic")) {
                                   selectType = "Topic";
                               } else {
                                   selectType = "Project";
                               }
                               List<BasicNameValuePair> moveMoveData = new ArrayList<BasicNameValuePair>();
                               moveMoveData.add(new BasicNameValuePair("act", "addToProject"));
                               moveMoveData.add(new BasicNameValuePair("userId", appBean.userId));
                               moveMoveData.add(new BasicNameValuePair("ideaId", selectedIdeaId));
                               moveMoveData.add(new BasicNameValuePair("selectId", jsonObject.getString("currProjId")));
                               moveMoveData.add(new BasicNameValuePair("actType", "move"));
                               moveMoveData.add(new BasicNameValuePair("selectType", selectType));
                               moveMoveData.add(new BasicNameValuePair("projId", appBean.selectedTopicId));
                               moveMoveData.add(new BasicNameValuePair("type", appBean.topicType));

                               removeDialog(2);
                               new copyMoveIdea(moveMoveData).execute();
                           }else{
                               toastProvider.showToast(getApplicationContext(),"Idea already Exist!Cannot move");
                           }
                       }catch (JSONException e) {
                        e.printStackTrace();
                       }                     
                    } 

                });
               
                dialog.setOnKeyListener(new Dialog.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                            removeDialog(2);
                            arg0.cancel();
                            arg0.dismiss();
                            return true;
                        }
                        return true;
                    }
                });            
            break;

            case 4:
                dialog=new Dialog(Ideas.this);
                dialog.setContentView(R.layout.commentreplyfeed);
                dialog.setTitle(HTTPService.getLabel("Idea_Comments","Comments"));
                dialogTextBox=(EditText)dialog.findViewById(R.id.dialogTextBox);
                dialogTextBox.setText("");
                dialogCommentReplyButton=(Button) dialog.findViewById(R.id.dialogupdate);
                dialogCommentReplyButton.setText(HTTPService.getLabel("Save","Save"));

                dialogCommentReplyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty text shows the alert at once. Text made only of spaces closes the
                        // dialog first and then shows the same alert.
                        if(!dialogTextBox.getText().toString().equals("") && dialogTextBox.getText().toString()!=null){
                            dismissDialog(4);
                            removeDialog(4);
                            msgToSend=dialogTextBox.getText().toString();
                            if (msgToSend.trim().equals("")){
                                toastProvider.showToast(Ideas.this,HTTPService.getCustomAlert("Alert_comment","Please enter the comments!"));
                            }else {
                                if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                    new addFeed().execute();
                                } else {
                                    toastProvider.showShortToast(Ideas.this, "No Internet Connection");
                                }
                            } 
                        }else{
                               toastProvider.showToast(Ideas.this,HTTPService.getCustomAlert("Alert_comment","Please enter the comments!"));
                        }
                    }
                });                
                cleardialogupdate=(Button) dialog.findViewById(R.id.cleardialogupdate);
                cleardialogupdate.setText(HTTPService.getLabel("Clear","Clear"));
                cleardialogupdate.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogTextBox.getText().clear();                      
                    }
                });           
            break;
            case 5:
                dialog=new Dialog(Ideas.this);
                dialog.setContentView(R.layout.attach_link);
                dialog.setTitle(HTTPService.getLabel("Attach_Link","Attach Link"));
                linkNameEdtxt = (EditText) dialog.findViewById(R.id.linkName);
                linkUrlEdtxt = (EditText) dialog.findViewById(R.id.linkUrl);
                DialogOkBtn=(Button) dialog.findViewById(R.id.saveLink);
                DialogOkBtn.setText(HTTPService.getLabel("Save","Save"));
                    

                DialogOkBtn.setOnClickListener(new View.OnClickListener() { 
                    @Override
                    public void onClick(View v) {
                        // Both fields must be non-blank. The URL is added to list1 before saveLink
                        // runs, so even a failed save refuses the same URL again on this screen.
                        if(!(linkNameEdtxt.getText().toString().trim().equals(""))&&!(linkUrlEdtxt.getText().toString().trim().equals(""))){
                            linkName=linkNameEdtxt.getText().toString();
                            linkUrl=linkUrlEdtxt.getText().toString();
                            if(list1.contains(linkUrl)){
                                toastProvider.showToast(getApplicationContext(),"link already present");
                            }else{
                                list1.add(linkUrl);
                                dismissDialog(5);
                                removeDialog(5);
                                new saveLink().execute();                              
                            }
                        }else{
                            toastProvider.showToast(getApplicationContext(),"Enter Title and URL");
                        }   
                    }
                });
            break;
        }
        return dialog;
    }


    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        Uri selectedImageUri;
        switch (reqCode) {
            case 1:
                // The document name is taken only when the
                // "result" extra is true, but the id is always read.
                if (reqCode == 1 && resultCode == Activity.RESULT_OK) {
                    appBean.dialogpopupfeed.dismiss();
                    Boolean result = data.getBooleanExtra("result",false);
                    if(result){
                        finalDocumentName = data.getStringExtra("name");
                    }
                    finalDocumentId = data.getStringExtra("id");

                    new saveDoc().execute();
                }
                break;
            case 2:
                // Story results carry the flag under result1. After recording name and id, the
                // list reloads.
                if (resultCode == Activity.RESULT_OK) {
                    appBean.dialogpopupfeed.dismiss();
                    Boolean searchresult = data.getBooleanExtra("result1", false);
                    if(searchresult){
                        finalDocumentName = data.getStringExtra("name");
                    }
                    finalDocumentId = data.getStringExtra("id");

                    new LoadViewTask().execute();
                }
                break;
            case 3:
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        appBean.dialogpopupfeed.dismiss();
                        selectedImageUri = data.getData();
                        File file1;
                        if (selectedImageUri.toString().toLowerCase().startsWith("file://")) {
                            String filePath = new File(URI.create(selectedImageUri.toString())).getAbsolutePath();
                            file1 = new File(filePath.toString());
                            file1.getName().replaceAll(" ", "--sP@cE--").trim();

                        } else {
                            finalLogoPath = ImageFilePath.getPath(getApplicationContext(), selectedImageUri);
                            file1 = new File(finalLogoPath);
                            file1.getName().replaceAll(" ","--sP@cE--").trim();
                        }
                        // The upload URL carries appBean.selectedIdeaId as epicId, plus user,
                        // company, view place and type. The file itself travels in the multipart
                        // body.
                        String uploadUrl = appBean.appURL + "?act=agileFileUploadFromSystem&epicId=" + appBean.selectedIdeaId+ "&userId=" + appBean.userId + "&companyId=" + appBean.userCompanyId + "&viewPlace=" + appBean.viewType + "&type_upload=" + appBean.topicType;

                        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                            new BackgroundUploader(uploadUrl, file1).execute();
                        } else {
                            toastProvider.showShortToast(Ideas.this, "No Internet Connection");
                        }
                    }
                }catch (Exception e){}
                break;
            case MUTIPLE_PHOTO:
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ClipData clipdata = data.getClipData();

                    // A multi-pick returns ClipData; a single pick in the same chooser returns
                    // only getData, which the else branch handles the same way.
                    if(clipdata != null){
                        // One uploader is started per file. execute() runs AsyncTasks one after
                        // another on the default serial executor, so uploads go out in order and
                        // each reloads the list when it finishes.
                        for (int i=0; i<clipdata.getItemCount(); i++){
                            Uri dataUri = clipdata.getItemAt(i).getUri();
                            try {
                                appBean.dialogpopupfeed.dismiss();
                                File file1;
                                if (dataUri.toString().toLowerCase().startsWith("file://")) {
                                    String filePath = new File(URI.create(dataUri.toString())).getAbsolutePath();
                                    file1 = new File(filePath.toString());
                                    file1.getName().replaceAll(" ", "--sP@cE--").trim();

                                } else {
                                    finalLogoPath = ImageFilePath.getPath(getApplicationContext(), dataUri);
                                    file1 = new File(finalLogoPath);
                                    file1.getName().replaceAll(" ", "--sP@cE--").trim();
                                }
                                String uploadUrl = appBean.appURL + "?act=agileFileUploadFromSystem&epicId=" + appBean.selectedIdeaId + "&userId=" + appBean.userId + "&companyId=" + appBean.userCompanyId + "&viewPlace=" + appBean.viewType + "&type_upload=" + appBean.topicType;

                                if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                    new BackgroundUploader(uploadUrl, file1).execute();
                                } else {
                                    toastProvider.showShortToast(Ideas.this, "No Internet Connection");
                                }
                            }catch (Exception e){}
                        }
                    }else{
                        try {
                            appBean.dialogpopupfeed.dismiss();
                            selectedImageUri = data.getData();
                            File file1;
                            if (selectedImageUri.toString().toLowerCase().startsWith("file://")) {
                                String filePath = new File(URI.create(selectedImageUri.toString())).getAbsolutePath();
                                file1 = new File(filePath.toString());
                                file1.getName().replaceAll(" ", "--sP@cE--").trim();

                            } else {
                                finalLogoPath = ImageFilePath.getPath(getApplicationContext(), selectedImageUri);
                                file1 = new File(finalLogoPath);
                                file1.getName().replaceAll(" ", "--sP@cE--").trim();
                            }
                            String uploadUrl = appBean.appURL + "?act=agileFileUploadFromSystem&epicId=" + appBean.selectedIdeaId + "&userId=" + appBean.userId + "&companyId=" + appBean.userCompanyId + "&viewPlace=" + appBean.viewType + "&type_upload=" + appBean.topicType;

                            if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                new BackgroundUploader(uploadUrl, file1).execute();
                            } else {
                                toastProvider.showShortToast(Ideas.this, "No Internet Connection");
                            }
                        }catch (Exception e){}
                    }
                }
                break;
            case CAMERA_CAPTURE:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        System.out.println("inside camera capture try " + imageUri);
                        System.out.println("inside camera capture try " + photoFile);
                        File finalFile = photoFile;
                        long fileSize = finalFile.length() / 1024 / 1024;
                        // The first decode reads only the bounds, filling outWidth and outHeight
                        // without building a bitmap.
                        BitmapFactory.Options o = new BitmapFactory.Options();
                        o.inJustDecodeBounds = true;
                        o.inSampleSize = 6;
                        FileInputStream fis = new FileInputStream(finalFile);
                        BitmapFactory.decodeStream(fis, null, o);
                        fis.close();

                        int scale = 1;
                        // Doubles scale while both halves stay at least 75 px. Bounds of 1200 by
                        // 900 go to 2, then 4, then 8, and stop there because 900 / 8 / 2 = 56, so
                        // inSampleSize is 8.
                        while (o.outWidth / scale / 2 >= 75 && o.outHeight / scale / 2 >= 75) {
                            scale *= 2;
                        }
                        System.out.println("inside camera capture after while");
                        BitmapFactory.Options o2 = new BitmapFactory.Options();
                        o2.inSampleSize = scale;
                        FileInputStream stream = new FileInputStream(finalFile);
                        Bitmap bitmap = BitmapFactory.decodeStream(stream, null, o2);
                        stream.close();
                        // The capture file is overwritten with the downsampled bitmap as JPEG at
                        // quality 50 before the upload. createNewFile does nothing when the file
                        // already exists.
                        finalFile.createNewFile();
                        FileOutputStream fOut = new FileOutputStream(finalFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
                        String finaldocUrl = appBean.appURL + "?act=agileFileUploadFromSystem&epicId=" + appBean.selectedIdeaId+ "&userId=" + appBean.userId + "&companyId=" + appBean.userCompanyId + "&viewPlace=" + appBean.viewType + "&type_upload=" + appBean.topicType;

                        System.out.println(" so what is url after " + finaldocUrl);
                        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                            new BackgroundUploader(finaldocUrl, finalFile).execute();
                        } else {
                            toastProvider.showShortToast(Ideas.this, "No Internet Connection");
                        }

                    } catch (Exception e) {

                    }
                }
                break;
        }
    }

    // Queries the MediaStore DATA column and returns it from the first row. A null or empty cursor
    // makes this throw.
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
    // Unmanaged add dialog. Type 1 posts a main idea; type 2 posts a sub idea with the given order
    // list and parent. The text is copied into ideaNameToSend just before the task starts.
    void addNewIdea(final int type, final String order, final String parentId)
    {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.idea_add);
        dialog.setTitle(HTTPService.getLabel("Add_Idea","Add Idea"));
        dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
        dialogTextBox.setText("");
        cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
        cleardialogupdate.setText(HTTPService.getLabel("Clear","Clear"));
        dialogButton = (Button) dialog.findViewById(R.id.dialogupdate);
        dialogButton.setText(HTTPService.getLabel("Add","Add"));


        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogTextBox.getText().toString().trim().length() <= 0) {
                    toastProvider.showToast(getApplicationContext(),HTTPService.getCustomAlert("Alert_ideaNameEmpty","Idea Name cannot be empty"));
                }
                else
                {
                    ideaNameToSend = dialogTextBox.getText().toString();
                    dialog.dismiss();
                    dialog.cancel();
                    new addIdea(type,order,parentId).execute();
                }
            }
        });
        cleardialogupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear copies the text into ideaNameToSend before emptying the box. Add reads the
                // box again, so what gets sent is the box's content at the moment Add is pressed.
                ideaNameToSend = dialogTextBox.getText().toString() ;
                dialogTextBox.getText().clear();
            }
        });
        dialog.show();
    }
    // Makes two posts in order: getIdeaOrderXml turns the "id:pos" list into an order document,
    // and that reply is sent as orderXml with updateRightLeftOrder, selectedIdeaId and the new
    // parent. The second post depends on the first post's reply.
    public class reorderLeftRight extends AsyncTask<Void, Integer, Void>{
        ProgressDialog progressDialog;
        public String updateresult;
        String order="";
        String parentId="";
        public reorderLeftRight(String order,String parentId){

            this.order=order;
            this.parentId=parentId;
        }
        @Override
        protected void onPreExecute() {
            // ProgressDialog.show builds and shows a new dialog with the given title and message,
            // and it replaces the object created on this line. The same pattern starts every task
            // in this class.
            progressDialog = new ProgressDialog(Ideas.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(Ideas.this, "Reordering idea ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                List<BasicNameValuePair>list1 = new ArrayList<BasicNameValuePair>(2);
                list1.add(new BasicNameValuePair("act","getIdeaOrderXml"));
                list1.add(new BasicNameValuePair("ideaList",order));

               updateresult =HTTPService.executeHttpPost(appBean.appURL, list1, getApplicationContext());

                List<BasicNameValuePair>list = new ArrayList<BasicNameValuePair>(2);
                list.add(new BasicNameValuePair("act","updateRightLeftOrder"));
                list.add(new BasicNameValuePair("ideaId",selectedIdeaId));
                list.add(new BasicNameValuePair("parentIdeaId",parentId));
                list.add(new BasicNameValuePair("userId",appBean.userId));
                list.add(new BasicNameValuePair("orderXml",updateresult));

                updateresult = HTTPService.executeHttpPost(appBean.appURL, list, getApplicationContext());

            }
            catch(Exception e)
            {
                e.printStackTrace();
                progressDialog.dismiss();
            }
            return null;

        }
        @Override
        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);

        }
        @Override
        protected void onPostExecute(Void unused) {
            // Closes the open reorder panel, found again by its id, before the reload redraws the
            // rows.
            progressDialog.dismiss();
            if (reorderCur!=null)
            {
                reorderCur=(RelativeLayout)ideasLayout.findViewById(reorderCurId);
                reorderCur.setVisibility(View.GONE);
                reorderCur=null;
            }
            new LoadViewTask().execute();
        }
    }
    // Makes a single post with the updateTopBottomOrder parameters built by the top and down
    // buttons, then does the same panel cleanup and reload as reorderLeftRight.
    public class reorderUpDown extends AsyncTask<Void, Integer, Void>{
        ProgressDialog progressDialog;
        public String updateresult;
        List<NameValuePair> reorderParams;
        public reorderUpDown(List<NameValuePair> reorderParams){
            this.reorderParams = reorderParams;

        }
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Ideas.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(Ideas.this, "Reordering idea ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                updateresult =HTTPService.executeHttpPost(appBean.appURL, this.reorderParams, getApplicationContext());
            }
            catch(Exception e)
            {
                e.printStackTrace();
                progressDialog.dismiss();
            }
            return null;

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);

        }
        @Override
        protected void onPostExecute(Void unused) {
            progressDialog.dismiss();
            if (reorderCur!=null)
            {
                reorderCur=(RelativeLayout)ideasLayout.findViewById(reorderCurId);
                reorderCur.setVisibility(View.GONE);
                reorderCur=null;
            }
            new LoadViewTask().execute();
        }
    }


    // Unmanaged edit dialog prefilled with ideaText, with the cursor at the end. Save with
    // non-blank text starts the editIdea task, a separate class that has the same name.
    void editIdea()
    {

        dialog = new Dialog(this);
        dialog.setContentView(R.layout.idea_add);

        dialog.setTitle(HTTPService.getLabel("Edit","Edit")+" "+HTTPService.getLabel("Idea","Idea"));
        dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
        dialogTextBox.setText(ideaText);
        dialogTextBox.setSelection(dialogTextBox.getText().length());
        dialogButton = (Button) dialog.findViewById(R.id.dialogupdate);
        dialogButton.setText(HTTPService.getLabel("Save","Save"));
        cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
        dialogButton.setText(HTTPService.getLabel("Save","Save"));


        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogTextBox.getText().toString().trim().length() <= 0) {
                    toastProvider.showToast(getApplicationContext(), "Enter Idea");
                }
                else
                {
                    ideaNameToSend = dialogTextBox.getText().toString() ;
                    dialog.dismiss();
                    new editIdea().execute();
                }
            }
        });
        cleardialogupdate.setText(HTTPService.getLabel("Clear","Clear"));
        cleardialogupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ideaNameToSend = dialogTextBox.getText().toString() ;
                dialogTextBox.getText().clear();
            }
        });

        dialog.show();
    }

    @Override
    public void onBackPressed() {

        finish();
        if(naviLayout==true)
        {
            naviLayout=false;
            mDrawerLayout1.closeDrawer(Gravity.RIGHT);

        }
        else if(reorderCur!=null){
            reorderCur=(RelativeLayout)ideasLayout.findViewById(reorderCurId);
            reorderCur.setVisibility(View.GONE);
            reorderCur = null;
        }
        startActivity(new Intent(getApplicationContext(), PlaceholderFragment.class));

    }


    static class ViewHolder {
        TextView date;
        TextView feedMsg;
        ImageView imgVw;
        ImageView priority;
    }
    // Single-row adapter for the left drawer that lists module shortcuts. Which shortcuts show
    // depends on appBean.userRegType and appBean.compPlan, and each shortcut calls selectItem on
    // the left drawer fragment with a position from 1 to 9.
    public class EfficentAdapterFrag extends BaseAdapter {

        LayoutInflater mInflater1;
        ViewHolder1 holder1;

        public EfficentAdapterFrag(Context context) {
            mInflater1 = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            // Always exactly one row.
            return 1;
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = convertView;
            // holder1 is a field, not stored in the view's tag, so a recycled view reuses the
            // holder filled when it was inflated; that works because the adapter has only one row.
            if (view == null) {
                holder1 = new ViewHolder1();
                view = mInflater1.inflate(R.layout.myzone_sub, null);

                holder1.linearconversation=(LinearLayout)view.findViewById(R.id.linearconversation);
                holder1.lineartasks=(LinearLayout)view.findViewById(R.id.lineartasks);
                holder1.lineardocuments=(LinearLayout)view.findViewById(R.id.lineardocuments);
                holder1.linearteam=(LinearLayout)view.findViewById(R.id.linearteam);
                holder1.linearemail=(LinearLayout)view.findViewById(R.id.linearemail);
                holder1.linearideas=(LinearLayout)view.findViewById(R.id.linearideas);
                holder1.lineardefinition=(LinearLayout)view.findViewById(R.id.lineardefinition);
                holder1.linearsprint=(LinearLayout)view.findViewById(R.id.linearsprint);
                holder1.linearworkspace=(LinearLayout)view.findViewById(R.id.linearworkspace);



                holder1.conversation=(TextView)view.findViewById(R.id.conversation);
                holder1.task =(TextView)view.findViewById(R.id.task);
                holder1.documents=(TextView)view.findViewById(R.id.documents);
                holder1.team=(TextView)view.findViewById(R.id.team);
                holder1.agile=(TextView)view.findViewById(R.id.agile);
                holder1.email=(TextView)view.findViewById(R.id.email);
                holder1.ideas=(TextView)view.findViewById(R.id.ideas);
                holder1.sprint =(TextView)view.findViewById(R.id.sprintforconv);
                holder1.definition =(TextView)view.findViewById(R.id.definitionforcnv);
                holder1.workspace =(TextView)view.findViewById(R.id.workspaceforconv);


                holder1.documentsline=(LinearLayout)view.findViewById(R.id.documentsline);
                holder1.emailline=(LinearLayout)view.findViewById(R.id.emailline);
                holder1.ideasline=(LinearLayout)view.findViewById(R.id.ideasline);
                holder1.agileline=(LinearLayout)view.findViewById(R.id.agileline);
                holder1.sprintline = (LinearLayout)view.findViewById(R.id.sprintline);
                holder1.workspaceline =(LinearLayout)view.findViewById(R.id.workspaceline);

                view.setTag("1");
            }
            else
            {
                String tag = (String)view.getTag();
            }
            // The checks run in order and the first match wins. contains is a substring test, so
            // "Enterprise_plus" also matches the plain "Enterprise" checks; its branch comes first
            // so that it keeps its own result.
            if(appBean.userRegType.contains("Social")&&(appBean.compPlan.contains("0")))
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
            else if(appBean.userRegType.contains("Social")&&(appBean.compPlan.contains("92")))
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
            else if(appBean.userRegType.contains("Business")&&(appBean.compPlan.contains("0")))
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
            else if(appBean.userRegType.contains("Business")&&(appBean.compPlan.contains("92")))
            {
                holder1.agile.setVisibility(View.GONE);
                holder1.lineardefinition.setVisibility(View.GONE);
                holder1.agileline.setVisibility(View.GONE);
                holder1.linearsprint.setVisibility(View.GONE);
                holder1.sprintline.setVisibility(View.GONE);
            }
            else if(appBean.userRegType.contains("Business")&&(appBean.compPlan.contains("93")))
            {
                // Business plan 93 keeps the layout's default visibility
            }
            else if(appBean.userRegType.contains("Enterprise_plus")&&(appBean.compPlan.contains("0")))
            {
                holder1.agile.setVisibility(View.VISIBLE);
                holder1.lineardefinition.setVisibility(View.VISIBLE);
                holder1.agileline.setVisibility(View.VISIBLE);
                holder1.linearsprint.setVisibility(View.VISIBLE);
                holder1.sprintline.setVisibility(View.VISIBLE);

            }
            else if(appBean.userRegType.contains("Enterprise")&&(appBean.compPlan.contains("0")))
            {
                holder1.agile.setVisibility(View.GONE);
                holder1.lineardefinition.setVisibility(View.GONE);
                holder1.agileline.setVisibility(View.GONE);
                holder1.linearsprint.setVisibility(View.GONE);
                holder1.sprintline.setVisibility(View.GONE);
            }
            else if(appBean.userRegType.contains("Enterprise")&&(appBean.compPlan.contains("96")))
            {
                holder1.agile.setVisibility(View.VISIBLE);
                holder1.lineardefinition.setVisibility(View.VISIBLE);
                holder1.agileline.setVisibility(View.VISIBLE);
                holder1.linearsprint.setVisibility(View.VISIBLE);
                holder1.sprintline.setVisibility(View.VISIBLE);
            }


            holder1.lineartasks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNavigationDrawerFragment1.selectItem(1);
                }
            });
            holder1.linearconversation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNavigationDrawerFragment1.selectItem(2);
                }
            });
            holder1.lineardocuments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNavigationDrawerFragment1.selectItem(3);
                }
            });
            holder1.linearteam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNavigationDrawerFragment1.selectItem(4);
                }
            });
            holder1.linearemail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNavigationDrawerFragment1.selectItem(5);
                }
            });
            holder1.linearideas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNavigationDrawerFragment1.selectItem(6);
                }
            });
            holder1.linearsprint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNavigationDrawerFragment1.selectItem(7);
                }
            });
            holder1.lineardefinition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNavigationDrawerFragment1.selectItem(8);
                }
            });
            holder1.linearworkspace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNavigationDrawerFragment1.selectItem(9);
                    // The workspace shortcut also opens projectSettings after selecting position
                    // 9.
                    Intent workspace = new Intent(Ideas.this, projectSettings.class);
                    startActivity(workspace);

                }
            });

            return view;
        }
    }
    private class ViewHolder1 {
        LinearLayout lineartasks,linearconversation,lineardocuments,linearteam,linearemail,linearideas,lineardefinition,linearworkspace,linearsprint;
        TextView task,conversation,documents,team,email,ideas,sprint,definition,agile,workspace;
        LinearLayout documentsline;
        LinearLayout emailline;
        LinearLayout ideasline;
        LinearLayout agileline;
        LinearLayout sprintline;
        LinearLayout workspaceline;
    }
    // Toggles the soft keyboard through InputMethodManager with HIDE_IMPLICIT_ONLY, without a
    // window token.
    private void hideKeyboard() {

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
    }

    // Rows of dialog 1. Each shows the Model's project name passed through
    // HTTPService.EscapeHtmlSpecialCharsJSON and loads its image through imageLoader. Views are
    // reused through a ViewHolder kept in the view's tag.
    public class InteractiveArrayAdapter extends ArrayAdapter<Model> {

        private final List<Model> list;
        private final Activity context;

        public InteractiveArrayAdapter(Activity context, List<Model> list) {
            super(context, R.layout.contacts_check, list);
            this.context = context;
            this.list = list;
        }

        public class ViewHolder {
            protected TextView text;
            protected ImageView imgVw;

        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            View rView = view;
            try{
                if (rView == null) {
                    ViewHolder viewHolder = new ViewHolder();
                    LayoutInflater inflator = context.getLayoutInflater();
                    rView = inflator.inflate(R.layout.topic_project_layout, null);
                    viewHolder.text = (TextView) rView.findViewById(R.id.topicProjName);
                    viewHolder.imgVw=(ImageView)rView.findViewById(R.id.topicProjImgVw);

                    rView.setTag(viewHolder);
                }

                ViewHolder holder = (ViewHolder) rView.getTag();
                holder.text.setText(HTTPService.EscapeHtmlSpecialCharsJSON(list.get(position).getProjectName()));
                String imageUrl = list.get(position).getImageUrl();
                imageLoader.DisplayImage(imageUrl,holder.imgVw);
            }
            catch(Exception E){
                E.printStackTrace();
            }
            return rView;
        }
    }




    // Posts updateIdea with ideaNameToSend for selectedIdeaId, then hides the keyboard and
    // reloads.
    public class editIdea extends AsyncTask<Void, Integer, Void> {
        public String updateresult;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(Ideas.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(Ideas.this, "Edit idea ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        protected Void doInBackground(Void... unused) {

            List<BasicNameValuePair> nameValuePairss = new ArrayList<BasicNameValuePair>();
            nameValuePairss.add(new BasicNameValuePair("act", "updateIdea"));
            nameValuePairss.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairss.add(new BasicNameValuePair("ideaName", ideaNameToSend));
            nameValuePairss.add(new BasicNameValuePair("ideaID", selectedIdeaId));


            try {
                updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairss, getApplicationContext());
            } catch (Exception e) {
                progressDialog.dismiss();

            }


            return null;
        }


        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }



        protected void onPostExecute(Void result) {

            hideKeyboard();
            progressDialog.dismiss();
            new LoadViewTask().execute();

        }

    }

    // Type 1 posts insertMainIdea with addIdeaId as parent and root. Any other type first converts
    // the order list with getIdeaOrderXml, then posts insertSubIdea with that reply as orderXml
    // and parentId as parent and root.
    public class addIdea extends AsyncTask<Void, Integer, Void> {
        public String updateresult;
        ProgressDialog progressDialog;
        int type = 1;
        String order = "";
        String parentId = "";

        public addIdea(int type, String order, String parentId) {
            this.type = type;
            this.order = order;
            this.parentId = parentId;
        }

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(Ideas.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(Ideas.this, "Adding idea ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        protected Void doInBackground(Void... unused) {

            if (type == 1) {
                List<BasicNameValuePair> nameValuePairss = new ArrayList<BasicNameValuePair>();
                nameValuePairss.add(new BasicNameValuePair("act", "insertMainIdea"));
                nameValuePairss.add(new BasicNameValuePair("userId", appBean.userId));
                nameValuePairss.add(new BasicNameValuePair("ideaName", ideaNameToSend));
                nameValuePairss.add(new BasicNameValuePair("parentIdeaId", addIdeaId));
                nameValuePairss.add(new BasicNameValuePair("type", "Project"));
                // projId is appBean.feedProjectId, the same id LoadViewTask loads, so the new idea
                // appears after the reload.
                nameValuePairss.add(new BasicNameValuePair("projId", appBean.feedProjectId));
                nameValuePairss.add(new BasicNameValuePair("createType", "MainIdea"));
                nameValuePairss.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
                nameValuePairss.add(new BasicNameValuePair("rootIdeaId", addIdeaId));
try{
                updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairss, getApplicationContext());
        }catch(Exception e){
            progressDialog.dismiss();
        }

            } else {

                try {

                    List<BasicNameValuePair> nameValuePairss = new ArrayList<BasicNameValuePair>();

                    nameValuePairss.add(new BasicNameValuePair("act", "getIdeaOrderXml"));
                    nameValuePairss.add(new BasicNameValuePair("ideaList", order));
                    updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairss, getApplicationContext());

                    List<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();
                    nameValuePair.add(new BasicNameValuePair("act", "insertSubIdea"));
                    nameValuePair.add(new BasicNameValuePair("userId", appBean.userId));
                    nameValuePair.add(new BasicNameValuePair("ideaName", ideaNameToSend));
                    nameValuePair.add(new BasicNameValuePair("parentIdeaId", parentId));
                    nameValuePair.add(new BasicNameValuePair("type", "Project"));
                    nameValuePair.add(new BasicNameValuePair("projId", appBean.feedProjectId));
                    nameValuePair.add(new BasicNameValuePair("orderXml", updateresult));
                    nameValuePair.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
                    nameValuePair.add(new BasicNameValuePair("createType", "SubIdea"));
                    nameValuePair.add(new BasicNameValuePair("rootIdeaId", parentId));

                    HTTPService.executeHttpPost(appBean.appURL, nameValuePair, getApplicationContext());
                }catch(Exception e){
                    progressDialog.dismiss();
                }

            }

            return null;
        }


        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);

        }



        protected void onPostExecute(Void result) {

            progressDialog.dismiss();

            // flag makes onPostResume reload once more when the screen next resumes.
            flag = true;
            hideKeyboard();
            new LoadViewTask().execute();


        }

    }


    // Sends "N" when completeType is "Y", and "Y" for any other value.
    public class completeUnComplete extends AsyncTask<Void, Integer, Void> {
        public String updateresult;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(Ideas.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(Ideas.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }


        protected Void doInBackground(Void... unused) {

            List<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();
            nameValuePair.add(new BasicNameValuePair("act", "updateCompletionIdea"));
            nameValuePair.add(new BasicNameValuePair("ideaId", selectedIdeaId));

            if (completeType.equals("Y"))
                nameValuePair.add(new BasicNameValuePair("ideaStatus", "N"));
            else
                nameValuePair.add(new BasicNameValuePair("ideaStatus", "Y"));


            // userId is trimmed before sending in this task only.
            nameValuePair.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));

            try{
            updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePair, getApplicationContext());
    }catch(Exception e){
        progressDialog.dismiss();
    }


            return null;

        }


        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            appBean.dialogpopup.dismiss();
            new LoadViewTask().execute();

        }

    }


    // Posts deleteIdea for selectedIdeaId, then closes the options popup and reloads.
    public class deleteIdea extends AsyncTask<Void, Integer, Void> {
        public String updateresult;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(Ideas.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(Ideas.this, "Deleting idea ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }


        protected Void doInBackground(Void... unused) {

            List<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();
            nameValuePair.add(new BasicNameValuePair("act", "deleteIdea"));
            nameValuePair.add(new BasicNameValuePair("ideaID", selectedIdeaId));
            nameValuePair.add(new BasicNameValuePair("userId", appBean.userId));

            try{
            updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePair, getApplicationContext());
    }catch(Exception e){
        progressDialog.dismiss();
    }

            return null;

        }


        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        protected void onPostExecute(Void result) {

            progressDialog.dismiss();
            appBean.dialogpopup.dismiss();
            new LoadViewTask().execute();

        }

    }

    // Posts updateIdeaLock with changeLockStatus for selectedIdeaId and reloads.
    public class changeLockStatus extends AsyncTask<Void, Integer, Void> {
        public String updateresult;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(Ideas.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(Ideas.this, "Changing Status ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }


        protected Void doInBackground(Void... unused) {

            List<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();
            nameValuePair.add(new BasicNameValuePair("act", "updateIdeaLock"));
            nameValuePair.add(new BasicNameValuePair("ideaId", selectedIdeaId));
            nameValuePair.add(new BasicNameValuePair("status", changeLockStatus));


            nameValuePair.add(new BasicNameValuePair("userId", appBean.userId));
try{
            updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePair, getApplicationContext());
    }catch(Exception e){
        progressDialog.dismiss();
    }


            return null;

        }


        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        protected void onPostExecute(Void result) {

            progressDialog.dismiss();
            new LoadViewTask().execute();

        }

    }

    // Posts insertIdeaVote with likeType for selectedIdeaId and reloads.
    public class voteIdea extends AsyncTask<Void, Integer, Void> {
        public String updateresult;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(Ideas.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(Ideas.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        protected Void doInBackground(Void... unused) {


            List<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();
            nameValuePair.add(new BasicNameValuePair("act", "insertIdeaVote"));
            nameValuePair.add(new BasicNameValuePair("ideaId", selectedIdeaId));
            nameValuePair.add(new BasicNameValuePair("voteAction", likeType));
            nameValuePair.add(new BasicNameValuePair("userId", appBean.userId));
try {
    updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePair, getApplicationContext());
}catch (Exception e){
    progressDialog.dismiss();
}

            return null;

        }


        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }


        protected void onPostExecute(Void result) {

            progressDialog.dismiss();
            new LoadViewTask().execute();

        }

    }

    // Posts insertIdeaPriority with priorityVal for selectedIdeaId, closes the options popup and
    // reloads.
    public class setPriority extends AsyncTask<Void, Integer, Void> {
        public String updateresult;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(Ideas.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(Ideas.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }


        protected Void doInBackground(Void... unused) {

            List<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();
            nameValuePair.add(new BasicNameValuePair("act", "insertIdeaPriority"));
            nameValuePair.add(new BasicNameValuePair("ideaID", selectedIdeaId));
            nameValuePair.add(new BasicNameValuePair("priority", priorityVal + ""));


            nameValuePair.add(new BasicNameValuePair("userId", appBean.userId));

            try {
                updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePair, getApplicationContext());
            }
            catch(Exception e){
                progressDialog.dismiss();
            }

            return null;

        }


        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        protected void onPostExecute(Void result) {

            progressDialog.dismiss();
            appBean.dialogpopup.dismiss();

            new LoadViewTask().execute();

        }

    }


    // Loads the user's projects into TopicProjectJSON and then shows dialog 1. If the post or the
    // parsing fails, TopicProjectJSON keeps its earlier value and the dialog still opens.
    public class loadTopicProject extends AsyncTask<Void, Integer, Void> {
        String result = "";
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(Ideas.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(Ideas.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        protected Void doInBackground(Void... unused) {

            List<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();
            nameValuePair.add(new BasicNameValuePair("act", "loadProjects"));
            nameValuePair.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePair.add(new BasicNameValuePair("userType", ""));
            nameValuePair.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            try {
                result = HTTPService.executeHttpPost(appBean.appURL, nameValuePair, getApplicationContext());
                TopicProjectJSON = new JSONArray(result);
            }catch (Exception e){
                    e.printStackTrace();
                    progressDialog.dismiss();
                }


            return null;

        }


        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        protected void onPostExecute(Void result) {

            progressDialog.dismiss();
            appBean.dialogpopup.dismiss();

            showDialog(1);
        }
    }


    // Posts insertIdeaComment with msgToSend for selectedIdeaId, stores the reply in the
    // activity's responseResult, then reloads and sets flag.
    class addFeed extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(Ideas.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(Ideas.this, "Loading...", "Loading ..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            List<BasicNameValuePair> nameValuePairss = new ArrayList<BasicNameValuePair>();
            nameValuePairss.add(new BasicNameValuePair("act", "insertIdeaComment"));

            nameValuePairss.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairss.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairss.add(new BasicNameValuePair("ideaID", selectedIdeaId));
            nameValuePairss.add(new BasicNameValuePair("ideaComment", msgToSend.toString()));
            nameValuePairss.add(new BasicNameValuePair("type", appBean.topicType));
            nameValuePairss.add(new BasicNameValuePair("projID", appBean.selectedTopicId));
            try {
                responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairss, getApplicationContext());

            } catch (Exception e) {

            }
            return null;
        }


        protected void onPostExecute(Void result) {

            progressDialog.dismiss();
            new LoadViewTask().execute();


            flag = true;


        }

    }


    // Posts the copy or move fields built in dialog 2 and reloads.
    public class copyMoveIdea extends AsyncTask<Void, Integer, Void> {
        String result = "";
        ProgressDialog progressDialog;
        List<BasicNameValuePair> projParams;

        public copyMoveIdea(List<BasicNameValuePair> projectParams) {
            this.projParams = projectParams;
        }

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(Ideas.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(Ideas.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        protected Void doInBackground(Void... unused) {

            try {
                result = HTTPService.executeHttpPost(appBean.appURL, projParams, getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }

            return null;

        }


        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        protected void onPostExecute(Void result) {

            progressDialog.dismiss();
            new LoadViewTask().execute();
        }
    }


    // Posts insertIdeaDoc with the picked document's name and id for appBean.selectedIdeaId, which
    // the Documents option set, then reloads and sets flag.
    public class saveDoc extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        String ResponseResult = "";

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(Ideas.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(Ideas.this, "Adding document...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        protected Void doInBackground(Void... unused) {

            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("act", "insertIdeaDoc"));

            params.add(new BasicNameValuePair("ideaId", appBean.selectedIdeaId));
            params.add(new BasicNameValuePair("title", finalDocumentName));
            params.add(new BasicNameValuePair("docSplitId", finalDocumentId));
            params.add(new BasicNameValuePair("projId", appBean.selectedTopicId));
            params.add(new BasicNameValuePair("type", appBean.topicType));
            params.add(new BasicNameValuePair("userId", appBean.userId));
            params.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            try {
                ResponseResult = HTTPService.executeHttpPost(appBean.appURL, params, getApplicationContext());

            } catch (Exception e) {
                progressDialog.dismiss();
            }

            return null;
        }


        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            new LoadViewTask().execute();
            flag = true;
        }
    }


    // Posts insertIdeaLink with the title and URL from dialog 5 for appBean.selectedIdeaId. projId
    // here is appBean.feedProjectId, while saveDoc sends appBean.selectedTopicId.
    public class saveLink extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        String ResponseResult = "";

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(Ideas.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(Ideas.this, "Adding link...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        protected Void doInBackground(Void... unused) {

            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("act", "insertIdeaLink"));

            params.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            params.add(new BasicNameValuePair("ideaId", appBean.selectedIdeaId));
            params.add(new BasicNameValuePair("userId", appBean.userId));
            params.add(new BasicNameValuePair("title", linkName));
            params.add(new BasicNameValuePair("link", linkUrl));
            params.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            params.add(new BasicNameValuePair("type", appBean.topicType));

            try {
                ResponseResult = HTTPService.executeHttpPost(appBean.appURL, params, getApplicationContext());
            }
            catch (Exception e) {
                progressDialog.dismiss();
            }

            return null;
        }


        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            new LoadViewTask().execute();
        }
    }

	// Sends one file as a hand-built multipart POST over HttpURLConnection and reports the bytes
	// sent as progress. When done it shows a success or failure toast and reloads either way.
	class BackgroundUploader extends AsyncTask<Void, Integer, Void> implements
			DialogInterface.OnCancelListener {

		private ProgressDialog progressDialog;
		private String url;
		private File file;
		boolean uploadStatus = false;

		public BackgroundUploader(String url, File file) {
			this.url = url;
			this.file = file;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(Ideas.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage("Uploading...");
			progressDialog.setCancelable(false);
			progressDialog.setMax((int) file.length() / 1024);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			String attachmentFileName = file.getName();
			// setFollowRedirects is a static switch, so redirects stop being followed for every
			// later HttpURLConnection in the process.
			HttpURLConnection.setFollowRedirects(false);
			HttpURLConnection con = null;

			try {
				con = (HttpURLConnection) new URL(url).openConnection();
				con.setRequestMethod("POST");
				String CRLF = "\r\n";
				// The file part's opening line below is a literal rather than being built from
				// boundary, so changing one means changing the other.
				String boundary = "---------------------------boundary";
				String tail = CRLF + "--" + boundary + "--" + CRLF;
				con.setRequestProperty("Content-Type",
						"multipart/form-data; boundary=" + boundary);
				con.setDoOutput(true);
				// A metadata part with an empty value is written before the file part.
				String metadataPart = "--"
						+ boundary
						+ CRLF
						+ "Content-Disposition: form-data; name=\"metadata\"" + CRLF + CRLF + CRLF;

				// the file part uses the file name both as field name and as file name
				String fileHeader1 = "-----------------------------boundary"+ CRLF
						+ "Content-Disposition: form-data; name=\""
						+ attachmentFileName + "\"; filename=\""
						+ attachmentFileName + "\"" + CRLF
						+ "Content-Type: audio/mpeg3/image/jpeg/docx/pdf/png/application/octet-stream" + CRLF
						+ "Content-Transfer-Encoding: binary" + CRLF;

				// Counts the file bytes plus the closing tail. The same value is written into a
				// Content-length line inside the part headers.
				long fileLength = file.length() + tail.length();
				String fileHeader2 = "Content-length: " + fileLength + CRLF;
				String fileHeader = fileHeader1 + fileHeader2 + CRLF;
				String stringData = metadataPart + fileHeader;

				// Total body length. Fixed-length streaming needs the bytes written to equal this
				// exactly, or the connection throws. String lengths equal byte counts here because
				// writeBytes writes one byte per char.
				long requestLength = stringData.length() + fileLength;
				con.setRequestProperty("Content-length", "" + requestLength);
				con.setFixedLengthStreamingMode((int) requestLength);
				con.connect();
				DataOutputStream out = new DataOutputStream(
						con.getOutputStream());
				out.writeBytes(stringData);
				out.flush();
				int progress = 0;
				int bytesRead = 0;
				byte buf[] = new byte[1024];
				BufferedInputStream bufInput = new BufferedInputStream(
						new FileInputStream(file));
				// Copies the file in 1 KB chunks and publishes the running byte total after each
				// chunk.
				while ((bytesRead = bufInput.read(buf)) != -1) {
					out.write(buf, 0, bytesRead);
					out.flush();
					progress += bytesRead;
					publishProgress(progress);
				}
				out.writeBytes(tail);
				out.flush();
				out.close();
				// Reading the reply waits for the server. getInputStream throws for HTTP error
				// statuses, so uploadStatus becomes true only after a success reply was read. The
				// reply text itself is not used.
				BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
				StringBuilder response = new StringBuilder();
				String line;
				while ((line = br.readLine()) != null) {
					response.append(line);

				}
				uploadStatus = true;
			} catch(Exception e){
				// On any failure the dialog closes here, and onPostExecute then shows the failure
				// toast.
				progressDialog.dismiss();
				uploadStatus = false;
			} finally {
				if (con != null) {
					con.disconnect();
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			progressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			progressDialog.dismiss();
			if(uploadStatus)
				toastProvider.showToast(Ideas.this, HTTPService.
						getCustomAlert("Alert_DocumentUploaded", "Document Uploaded"));
			else
				toastProvider.showToast(Ideas.this, "Failed to upload file");
			uploadStatus = false;
			// The list reloads whether or not the upload worked.
			new LoadViewTask().execute();

		}

		@Override
		public void onCancel(DialogInterface dialog) {
			cancel(true);
			dialog.dismiss();
		}
	}

	// Posts loadAllIdeas for appBean.feedProjectId, then on the main thread rebuilds the whole
	// screen state: both arrays, the expand map, the rows and the header buttons' listeners.
	private class LoadViewTask extends AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;

		String responseResult;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(Ideas.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(Ideas.this,
					"Loading...", "Loading ..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> postParameters = new ArrayList<BasicNameValuePair>();
			postParameters.add(new BasicNameValuePair("act", "loadAllIdeas"));
			postParameters.add(new BasicNameValuePair("userId",
					appBean.userId));
			postParameters.add(new BasicNameValuePair("projId",
					appBean.feedProjectId));
			postParameters.add(new BasicNameValuePair("type", "Project"));
			postParameters.add(new BasicNameValuePair("subAction", "IdeaLoad"));
			postParameters.add(new BasicNameValuePair("projectUsersStatus",
					appBean.proj_share_type));
			postParameters.add(new BasicNameValuePair("companyId",
					appBean.userCompanyId));

			try {
				// A failed post leaves responseResult null. Parsing below then fails and falls
				// back to an empty array.
				responseResult = HTTPService.executeHttpPost(appBean.appURL,
						postParameters, getApplicationContext());
			} catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			progressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			progressDialog.dismiss();
			try {
				ImageView imgview = (ImageView) findViewById(R.id.ideaImg);
				imageLoader.DisplayImage(appBean.topicUrl, imgview);
				TextView tvProjectName = ((TextView) findViewById(R.id.ideaName));

				String keyName = "IDEAS";
				String valueToDisplay = "IDEAS";

				tvProjectName.setText(HTTPService.getLabel(keyName,valueToDisplay));

				try {
					aryJSONStrings = new JSONArray(responseResult);
				} catch (Exception e) {
					e.printStackTrace();
					try {
						aryJSONStrings = new JSONArray("[]");
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
				// An empty result shows a toast but still redraws, which clears any old rows.
				if (aryJSONStrings.length() == 0) {
					toastProvider.showToast(Ideas.this,"No Ideas in this project");
				}
				// tempJSONStrings is the same JSONArray object, not a copy. When collapse is true,
				// aryJSONStrings then becomes a new array of main ideas only; when it is false,
				// both fields point at one array.
				tempJSONStrings = aryJSONStrings;
				if (collapse) {
					aryJSONStrings = new JSONArray();
					for (int k = 0; k < tempJSONStrings.length(); k++) {
						JSONObject jobj = tempJSONStrings.getJSONObject(k);
						String type = jobj.getString("type");
						if (type.equals("mainIdea"))
							aryJSONStrings.put(jobj);
					}

				}
				// Every visible row starts as collapse after a load, so per-idea expansion is
				// lost.
				expandCollapseStatus.clear();
				for (int m = 0; m < aryJSONStrings.length(); m++) {
					try {
						JSONObject jobj = aryJSONStrings.getJSONObject(m);
						expandCollapseStatus.put(jobj.getString("ideaId"),"collapse");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				fill_view();

				floatingidea = (FloatingActionButton) findViewById(R.id.floatingidea);
				floatingidea.setVisibility(View.VISIBLE);
				floatingidea.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The floating button adds a main idea at the top level and records the
						// first row's json_id for later sharing.
						addIdeaId="0";
						if (aryJSONStrings.length() > 0) {
							try {
								JSONObject jobj = aryJSONStrings.getJSONObject(0);
								jsonId = jobj.getString("json_id");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						addNewIdea(1, "", "");
					}
				});

				ImageView addIdea = (ImageView) findViewById(R.id.addIdea);
				addIdea.setVisibility(View.GONE);
				ImageView completeDash = (ImageView) findViewById(R.id.completeDash);
				completeDash.setVisibility(View.VISIBLE);
				completeDash.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						appBean.slectedProjectNameActFeed=appBean.projName;
						Intent intent=new Intent(Ideas.this,DashBoard.class);
						// The dashboard URL holds the literal text null for typeId and type.
						String dashboardUrl=appBean.appURL+"?act=fetchIdeaDashboardData&typeId=null&type=null&platform=mobile";
						intent.putExtra("chartUrl", dashboardUrl);
						startActivity(intent);
						
					}
				});

				// The reorder header button is hidden. Its listener copies the main ideas into
				// appBean.ideasReorderJason and puts aryJSONStrings into
				// appBean.ideasReorderJason_ori.
				ImageView reorder = (ImageView) findViewById(R.id.reOrder);
				reorder.setVisibility(View.GONE);
				reorder.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (aryJSONStrings.length() == 0) {
							toastProvider.showToast(Ideas.this, "Idea is empty");
						} else {
							appBean.ideasReorderJason = new JSONArray();
							appBean.ideasReorderJason_ori = new JSONArray();
							appBean.ideasReorderJason_ori = aryJSONStrings;
							for (int m = 0; m < aryJSONStrings.length(); m++) {
								try {
									JSONObject jobj = aryJSONStrings.getJSONObject(m);
									String type = jobj.getString("type");
									if (type.equals("mainIdea")) {
										appBean.ideasReorderJason.put(jobj);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				});

				expandCollapse.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Expand all shows the full list, the same object as tempJSONStrings,
						// marks every idea expand and sets collapse to false so later loads keep
						// all rows. Collapse all rebuilds a list of main ideas only and marks
						// every idea collapse.
						if (v.getTag().toString().equals("inCollapseMode")) {
							expandCollapse.setTag("inExpandMode");
							expandCollapse.setImageResource(R.drawable.agile_collapseall);
							aryJSONStrings = tempJSONStrings;
							try {
								for (int r = 0; r < aryJSONStrings.length(); r++) {
									JSONObject jobj = aryJSONStrings.getJSONObject(r);
									expandCollapseStatus.put(jobj.getString("ideaId"), "expand");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							collapse = false;
						} else {
							expandCollapse.setTag("inCollapseMode");
							collapse = true;
							expandCollapse.setImageResource(R.drawable.agile_expandall);
							aryJSONStrings = new JSONArray();
							try {
								for (int r = 0; r < tempJSONStrings.length(); r++) {
									JSONObject jobj = tempJSONStrings.getJSONObject(r);
									expandCollapseStatus.put(jobj.getString("ideaId"), "collapse");
									if (jobj.getString("type").equals("mainIdea")) {
										aryJSONStrings.put(jobj);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						fill_view();
					}
				});

			} catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();
			}
		}

	}

	// Posts updateIdeaCustomId with custId for the given idea.
	public class editId extends AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;
		String resultval = "";
		String id = "";
		public editId(String id) {
			this.id = id;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(Ideas.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(Ideas.this,
					"Editing...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> postParameters = new ArrayList<BasicNameValuePair>();

			postParameters.add(new BasicNameValuePair("act",
					"updateIdeaCustomId"));
			postParameters.add(new BasicNameValuePair("customId", custId));
			postParameters.add(new BasicNameValuePair("ideaId", id));
			postParameters
					.add(new BasicNameValuePair("userId", appBean.userId));

			try {
				updateresult = HTTPService.executeHttpPost(appBean.appURL,
						postParameters, getApplicationContext());
			} catch (Exception e) {
				progressDialog.dismiss();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			progressDialog.setProgress(values[0]);
		}

		public String updateresult;

		@Override
		protected void onPostExecute(Void aVoid) {
			progressDialog.dismiss();
			hideKeyboard();

			// Only a reply of exactly "success", after trimming, reloads the list. Any other
			// reply, or a failed post that leaves the reply null, shows the custom ID toast.
			if (updateresult != null && updateresult.toString().trim().equals("success")) {
				new LoadViewTask().execute();
			} else {
				toastProvider.showToast(Ideas.this,
						"Custom ID Exists.Failed to update custom ID.");
			}
		}

	}

}
