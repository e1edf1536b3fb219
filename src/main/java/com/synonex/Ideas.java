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

public class Ideas extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,
											ConnectivityReceiver.ConnectivityReceiverListener {
	ImageView expandCollapse;
	JSONArray tempJSONStrings;
	JSONArray TopicProjectJSON;
	InteractiveArrayAdapter adapter;
	LinearLayout calendartab ;
	LinearLayout ideasLayout ;
	LinearLayout textlayout ;
	ImageView menu ;
	FrameLayout containerLay;
	RelativeLayout morebtn;
	SKLoader imageLoader;

    FloatingActionButton floatingidea;
    static File photoFile;
    Uri imageUri;
    final int CAMERA_CAPTURE = 4;
    final int MUTIPLE_PHOTO = 100;
    List<Model> list;
    String responseResult = "";
    /**
     * Inner, non-static class, so every Model needs an enclosing Ideas instance.
     */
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

	public static class Item {
		public final String text;
		public final int icon;

		/**
		 * A null icon throws NullPointerException when unboxed into the int field.
		 */
		public Item(String text, Integer icon) {
			this.text = text;
			this.icon = icon;
		}

		/**
		 * Adapters that show objects through toString display the item's text.
		 */
		@Override
		public String toString() {
			return text;
		}
	}

	/**
	 * Static drawer references are overwritten by each new instance's onCreate.
	 */
	private static NavigationDrawerFragment mNavigationDrawerFragment;
	public static DrawerLayout mDrawerLayout1;
	private static NavigationDrawerFragment mNavigationDrawerFragment1;
	private CharSequence mTitle;

	ListView lv;
	String msgToSend = "";

	String finalDocumentName = "";

	String finalDocumentId = "";
	String selectedIdeaId = "";
    String completeType = "N";

	/**
	 * flag is static, so any screen can set it to ask for one reload. It is cleared before loading
	 * so later resumes don't load again.
	 */
	protected void onPostResume() {
		super.onPostResume();
		if (flag) {
			flag = false;
			new LoadViewTask().execute();
		}
	}
	@Override
	public void onResume() {
		// Re-registered on every resume so connectivity callbacks reach the activity in front.
		super.onResume();

		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);

	}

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
		ConnectionDetector.server_showDialog(isConnected, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.idea_new);
		// Must run before listeners(), which uses menu and calendartab found here.
		intialiseUIComponents();
		anApiCall();
		listeners();

	}



	/**
	 * Without a connection nothing loads here; only a later resume with flag set loads again.
	 */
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
		projectspinner_image =(ImageView)findViewById(R.id.projectspinner_image);
		projectspinner_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				appBean.classfrom="Ideas";
				Intent projectspinnerImage =new Intent(Ideas.this,Recent_Projects.class);
				startActivity(projectspinnerImage);
			}
		});
		checkConnection();

		RelativeLayout anHsl = (RelativeLayout) findViewById(R.id.idearelative);
		anHsl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes this screen first so it is not left on the back stack under
				// ExisitingProjects.
				Ideas.this.finish();
				Intent mainAct = new Intent(Ideas.this, ExisitingProjects.class);
				startActivity(mainAct);
			}
		});


		TextView aProjName = (TextView) findViewById(R.id.aglprojectnameconversationepic);
		aProjName.setText(appBean.slectedProjectNameActFeed);

		imageLoader = new SKLoader(getApplicationContext(),R.drawable.launchicon);
		containerLay = (FrameLayout) findViewById(R.id.container);
		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		mNavigationDrawerFragment1 = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_left);		
		mDrawerLayout1 = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Swipe opening is disabled; drawers open only through the buttons below, since openDrawer
		// still works while locked.
		mDrawerLayout1.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		mTitle = getTitle();	
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,(DrawerLayout) findViewById(R.id.drawer_layout),containerLay);
		mNavigationDrawerFragment1.setUp(R.id.navigation_drawer_left,(DrawerLayout) findViewById(R.id.drawer_layout),containerLay);
		expandCollapse = (ImageView) findViewById(R.id.expandCollapse);
		expandCollapse.setTag("inCollapseMode");
		calendartab =(LinearLayout) findViewById(R.id.relativeemail);
		menu =(ImageView) findViewById(R.id.menu);

		// Must exist before any row calls setExpandCollapseForView.
		expandCollapseStatus = new Hashtable<String,String>(); 
	}

	private void listeners() {
		menu.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The "navi" and "project" values in the shared MainActivity.clickFrom tell
				// onSectionAttached which drawer made the choice.
				naviLayout = true;
				MainActivity.clickFrom="navi";
				mDrawerLayout1.openDrawer(Gravity.RIGHT);
			}
		});

		morebtn = (RelativeLayout) findViewById(R.id.imageLayout);
		morebtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				try {
					MainActivity.clickFrom="project";
					// Both left-drawer buttons swap the adapter on the same static list. The
					// drawer opens even if the swap throws.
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

		public void onNavigationDrawerItemSelected(int position) {
		onSectionAttached(position);
	}
	public void onSectionAttached(int number) {		
		Reusability argumentSet = new Reusability(getApplicationContext());
		if(MainActivity.clickFrom.equals("navi"))
		{
			argumentSet.onSectionAttached(number);}
		else{
		argumentSet.onSectionAttached(number);}

	}
	JSONArray aryJSONStrings;
	boolean collapse = true;
	Hashtable<String,String> expandCollapseStatus;

	/**
	 * Sets the arrow icon and tag on v from the stored state for the idea at this position in
	 * aryJSONStrings. An idea with no stored state counts as collapsed, and that default is
	 * written back, so every shown idea ends up in expandCollapseStatus. v must be an ImageView.
	 */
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
					// Tag format is "<state>@@<ideaId>", so click handlers can recover both the
					// state and the idea from the view.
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

	/**
	 * Scans the whole array without stopping early, so when ideaIds repeat, the last match's level
	 * wins. Returns "" when nothing matches.
	 */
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

	/**
	 * Looks up the id in aryJSONStrings but searches for children in tempJSONStrings, so the two
	 * arrays must describe the same ideas. A JSON error returns whatever was found before it.
	 */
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
	

	/**
	 * Returns the full physical display width in pixels, including system bars where the platform
	 * exposes it. API 14–16 use the hidden getRawWidth and API 17+ use getRealSize, both by
	 * reflection. If reflection fails, the width from getMetrics stands, which can leave out decor
	 * such as a navigation bar.
	 */
	int getWidth() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics ();
		display.getMetrics(outMetrics);
		int realWidth = outMetrics.widthPixels;     
		if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
			try {
				realWidth = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
			} catch (Exception e) {
			}
		}
		if (Build.VERSION.SDK_INT >= 17) {
			try {
				Point outPoint = new Point();
				Display.class.getMethod("getRealSize", Point.class).invoke(display, outPoint);
				realWidth = outPoint.x;
			} catch (Exception e) {
			}
		}
		return realWidth;
	}

	
	public static boolean flag;

	final int addIdeaDialog = 0;
	final int loadTopicProject = 1;
	final int TopicProjectConfirmation = 2;
	final int addFeedDialogID = 4;
	

	final int attachLinkDialog = 5;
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
	String addIdeaId = "0" ;
	String ideaText = "";
	String lockStatus = "";
	String changeLockStatus = "";
	String shareAccess = "";
	String projUserStatus = "";
	Button DialogOkBtn;
	ImageView optionsmore;
	String linkName = "";
	String linkUrl = "";
	String finalLogoPath = "";
	String likeType;
	String likeStatus = "";
	String custId = "";
	String jsonId = "";
	String ideaNameToSend = "";
	float dpWidth;
	Boolean naviLayout = false;
	int SELECT_PHOTO = 3;
	int priorityVal = 0;
	int topicProjectSelPos = 0;
	int reorderId = 1;
	int reorderCurId = 0;
	List<String> list1 = new ArrayList<String>();
	Item[] priorityItem = null;
	RelativeLayout reorderPrev = null;
	RelativeLayout reorderCur = null;

}
