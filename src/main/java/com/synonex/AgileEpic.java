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
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.widget.AdapterView;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.ClipData;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URI;
import android.content.ActivityNotFoundException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import com.synonex.checkinternet.androidRunTimePermissionCheck;
import android.graphics.Point;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.LinearLayout;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.view.inputmethod.InputMethodManager;
import java.util.HashMap;
import java.util.Map;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.app.Activity;
import android.graphics.Typeface;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Screen for agile epics. Adding, editing, points, comments, links and copy or move all go through
 * numbered dialogs that start background tasks.
 *
 * Screen for agile epics, features and stories. It also takes navigation drawer picks and
 * connectivity changes through the two listener interfaces it implements.
 *
 * Screen for agile epics. It reacts to drawer item selection and connectivity changes, and keeps
 * the list's rows in aryJSONStrings, which the tasks and noNewView below replace or edit in place.
 */
public class AgileEpic extends AppCompatActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks,ConnectivityReceiver.ConnectivityReceiverListener {

	public static String epicAccess = "";
	static File file;
    /**
     * Sent by saveDoc as docSplitId; stays empty until assigned.
     */
	public static String finalDocumentId = "";
	public static String finalDocumentName = "";
	static Uri imageUri;
	public static DrawerLayout mDrawerLayout1;
	/**
	 * Static drawer reference used by the menu row click handlers in EfficentAdapterFrag.
	 */
	private static NavigationDrawerFragment mNavigationDrawerFragment1;
    /**
     * Shared by all instances. Case 4 reads it, so it must point to the captured image before that
     * result arrives.
     */
    /**
     * Static, so the capture target survives recreation of the activity while the process lives,
     * and the result for request code 4 can still find it.
     */
	static File photoFile;
    /**
     * Static, so one value is shared by every instance of this screen. It is sent as ideaId in
     * copy and move requests.
     */
    /**
     * Static, so the id of the last row opened from the options menu stays readable from other
     * classes until the next pick overwrites it. It must stay a decimal string because the reorder
     * handler parses it into a view id.
     */
    /**
     * Static, so it is shared by all instances. It is compared with epicId values and also parsed
     * as a view id.
     */
	/**
	 * Static, so one selection is shared by every instance. noNewView and editEpic both key on it.
	 */
    /**
     * Shared id of the epic or story being acted on. updateValueFunction, deleteIdea,
     * completeUnComplete and voteIdea all send this value, so it must be set before any of them is
     * executed.
     */
    /**
     * This field is static, so its value outlives this activity instance and is shared with any
     * other instance.
     */
    /**
     * Static, so the value is shared by all instances and outlives the activity; saveLink and
     * saveDoc send it as ideaId, addFeed as menuTypeId.
     */
    /**
     * Static, so the epic id last tapped in the list stays readable from other classes after this
     * screen closes.
     */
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
    /**
     * This icon is reset to the expand-all image by the add, delete and stage-picker flows.
     */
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
    /**
     * This is the current completion flag that completeUnComplete reads to decide which status to
     * send.
     */
	String completeType = "N";
	String responseResult = "";
	String msgToSend = "";
	String execp = "";
	String customId = "";
	String idToSend = "";
    /**
     * topicProjectSelPos is the index in aryJSONStrings of the row that the up and down buttons
     * move.
     */
    // Counts spinner selections; the first automatic selection is ignored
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
    /**
     * Label and icon pair for the priority and status pick lists. toString returns only the text
     * because ArrayAdapter fills its TextView from toString. The icon is a drawable resource id
     * that is drawn to the left of the text.
     */
    /**
     * A label paired with an icon resource. toString returns the label, so a list adapter that
     * shows toString displays only the text.
     */
	public static class Item {
		public final String text;
		public final int icon;

		/**
		 * The icon is unboxed into an int, so passing a null Integer throws NullPointerException.
		 */
        /**
         * icon is an Integer that is unboxed into the int field, so passing null throws
         * NullPointerException here.
         */
        /**
         * The icon is unboxed, so passing null throws NullPointerException.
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
    /**
     * One row of the project and topic picker; id holds the currProjId value from the server JSON.
     */
	public class Model {
		private String ProjectName;
		private String type;
		private String id;
		private String imageUrl;

        /**
         * The argument order is type, id, name, imageUrl, so the name is the third argument and
         * not the first.
         */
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

    @Override
    protected Dialog onCreateDialog(int id) {
        // Builds the dialog for each id passed to showDialog: 1 add epic, 2 pick project or topic,
        // 3 copy or move, 4 edit epic, 5 story points, 6 comment, 7 attach link. The activity
        // keeps each built dialog until removeDialog is called for that id, so later showDialog
        // calls reuse it without coming back here.
        switch (id) {
            case addIdeaDialog:
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.idea_add);
                dialog.setTitle(HTTPService.getLabel("Add", "Add"));
                dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
                dialogTextBox.setText("");
                cleardialogupdate = (Button) findViewById(R.id.cleardialogupdate);
                cleardialogupdate.setText(HTTPService.getLabel("Clear", "Clear"));
                dialogButton = (Button) dialog.findViewById(R.id.dialogupdate);
                dialogButton.setText(HTTPService.getLabel("Save", "Save"));
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogTextBox.getText().toString().trim().length() <= 0) {
                            toastProvider.showToast(getApplicationContext(), "Enter Epic");
                        } else {
                            // The untrimmed text is what addEpic sends; the trim above only
                            // decides whether anything was entered.
                            ideaNameToSend = dialogTextBox.getText().toString();
                            new addEpic().execute();
                        }
                    }
                });

                cleardialogupdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the text as it was just before clearing.
                        ideaNameToSend = dialogTextBox.getText().toString();
                        dialogTextBox.getText().clear();

                    }
                });

                break;
            case loadTopicProject:
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.idea_topic_project_list);
                dialog.setTitle("Projects / Topics");

                lv = (ListView) dialog.findViewById(R.id.participantsListView);
                // A null TopicProjectJSON or a missing key lands in the catch below, and the
                // dialog is still shown with an empty or partly filled list.
                try {
                    if (TopicProjectJSON.length() > 0) {
                        list = new ArrayList<>();
                        list.clear();
                        for (int jk = 0; jk < TopicProjectJSON.length(); jk++) {
                            JSONObject obj = TopicProjectJSON.getJSONObject(jk);
                            // Line breaks are stripped from type, id and name; imageUrl is passed
                            // through as it is.
                            list.add(new Model(obj.getString("type").replace("\n", ""), obj.getString("currProjId").replace("\n", ""), obj.getString("ProjectName").replace("\n", ""), obj.getString("imageUrl")));
                        }
                        // The adapter field is replaced each time this dialog is built.
                        adapter = new InteractiveArrayAdapter(AgileEpic.this, list);
                        lv.setAdapter(adapter);
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                                    long arg3) {
                                // pos indexes TopicProjectJSON directly in dialog 3. This holds
                                // because the list is built from the array in the same order, one
                                // row per element.
                                topicProjectSelPos = pos;
                                showDialog(TopicProjectConfirmation);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        // Only a completed Back release closes the dialog. removeDialog drops the
                        // kept instance, so the next showDialog(2) rebuilds the list from current
                        // data.
                        if ((keyCode == KeyEvent.KEYCODE_BACK)
                                && event.getAction() == KeyEvent.ACTION_UP
                                && !event.isCanceled()) {
                            removeDialog(loadTopicProject);
                            dialog.cancel();
                            dialog.dismiss();
                            return true;
                        }
                        // Every other key is also reported as handled, so the dialog does not
                        // react to it.
                        return true;
                    }
                });
                break;
            case TopicProjectConfirmation:
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.idea_topic_project_confirmation);
                dialog.setTitle("Do you want to copy/move ?");
                Button copyBtn = (Button) dialog.findViewById(R.id.copy);
                Button moveBtn = (Button) dialog.findViewById(R.id.move);
                copyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // topicProjectSelPos was set by the row click in dialog 2.
                            JSONObject currProObj = TopicProjectJSON.getJSONObject(topicProjectSelPos);
                            String actType = "";
                            // Only the exact type "topic", after trimming, maps to "Topic"; any
                            // other value, including an empty one, is sent as "Project".
                            if (currProObj.getString("type").trim().toString().equals("topic")) {
                                actType = "Topic";
                            } else {
                                actType = "Project";
                            }
                            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                            nameValuePairs.add(new BasicNameValuePair("act", "addToProject"));
                            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
                            nameValuePairs.add(new BasicNameValuePair("actType", actType));
                            nameValuePairs.add(new BasicNameValuePair("ideaId", selectedEpicStoryId));
                            nameValuePairs.add(new BasicNameValuePair("projectId", currProObj.getString("currProjId")));
                            nameValuePairs.add(new BasicNameValuePair("subAction", "copy"));
                            nameValuePairs.add(new BasicNameValuePair("jsonID", jsonId));
                            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
                            // Removing this dialog before the request starts means the next
                            // showDialog(3) builds a fresh one for the next selection.
                            removeDialog(TopicProjectConfirmation);
                            new copyMoveIdea(nameValuePairs).execute();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

                moveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            JSONObject currProObj = TopicProjectJSON.getJSONObject(topicProjectSelPos);
                            // Moving into the topic or project that is already selected is
                            // refused. Copying has no such check.
                            if (!appBean.selectedTopicId.equals(currProObj.getString("currProjId"))) {

                                String actType = "";
                                if (currProObj.getString("type").trim().toString().equals("topic")) {
                                    actType = "Topic";
                                } else {
                                    actType = "Project";
                                }
                                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                                nameValuePairs.add(new BasicNameValuePair("act", "addToProject"));
                                nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
                                nameValuePairs.add(new BasicNameValuePair("actType", actType));
                                nameValuePairs.add(new BasicNameValuePair("ideaId", selectedEpicStoryId));
                                nameValuePairs.add(new BasicNameValuePair("projectId", currProObj.getString("currProjId")));
                                nameValuePairs.add(new BasicNameValuePair("subAction", "move"));
                                nameValuePairs.add(new BasicNameValuePair("jsonID", jsonId));
                                nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
                                removeDialog(TopicProjectConfirmation);
                                new copyMoveIdea(nameValuePairs).execute();
                            } else {
                                toastProvider.showToast(getApplicationContext(), "Epic already Exist!Cannot move");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        if ((keyCode == KeyEvent.KEYCODE_BACK)
                                && event.getAction() == KeyEvent.ACTION_UP
                                && !event.isCanceled()) {
                            removeDialog(TopicProjectConfirmation);
                            dialog.cancel();
                            dialog.dismiss();
                            return true;
                        }
                        return true;
                    }
                });

                break;
            case editIdea:
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.idea_add);
                dialog.setTitle(HTTPService.getLabel("Edit", "Edit"));

                dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
                // Prefilled with ideaText. Saving goes through the same addEpic task as dialog 1.
                dialogTextBox.setText(ideaText);
                dialogButton = (Button) dialog.findViewById(R.id.dialogupdate);
                dialogButton.setText(HTTPService.getLabel("Edit", "Edit"));
                cleardialogupdate = (Button) findViewById(R.id.cleardialogupdate);
                cleardialogupdate.setText(HTTPService.getLabel("Clear", "Clear"));
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogTextBox.getText().toString().trim().length() <= 0) {
                            toastProvider.showToast(getApplicationContext(), "Enter Epic");
                        } else {
                            ideaNameToSend = dialogTextBox.getText().toString();
                            new addEpic().execute();
                        }
                    }
                });

                cleardialogupdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ideaNameToSend = dialogTextBox.getText().toString();
                        dialogTextBox.getText().clear();
                    }
                });
                break;
            case addPoints:
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.epic_story_add_points);
                dialog.setTitle(" Assign Points to Story");
                Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
                pointsTv = (EditText) dialog.findViewById(R.id.points);
                // The existing points value is set before the filters below are attached.
                pointsTv.setText(pnts);
                pointsTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                pointsTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

                // Allows at most 3 characters, letters or digits only
                InputFilter filter = new InputFilter() {
                    public CharSequence filter(CharSequence source, int start,
                                               int end, Spanned dest, int dstart, int dend) {
                        // The length test reads the text as it was before this edit, so once three
                        // characters are present every insertion is refused.
                        if (pointsTv.getText().toString().length() >= 3) {
                            return "";
                        }
                        // A single character that is not a letter or digit rejects the whole
                        // inserted run, not just that character; returning null keeps the input
                        // unchanged.
                        for (int i = start; i < end; i++) {
                            if (!Character.isLetterOrDigit(source.charAt(i))) {
                                return "";
                            }
                        }
                        return null;
                    }
                };
                // Each setFilters call replaces the whole filter array, so only this custom filter
                // stays active and the two LengthFilter settings above are dropped.
                pointsTv.setFilters(new InputFilter[]{filter});
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty points are sent only after the user confirms, and that path checks
                        // the network first. The non-empty path below sends without a network
                        // check.
                        if (pointsTv.getText().toString().trim().equals("")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    AgileEpic.this);
                            builder.setMessage("Point is empty.Do you want to continue ?")
                                    .setCancelable(false)
                                    .setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog, int id) {
                                                    ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                                    // getActiveNetworkInfo returns null when no network
                                                    // is active, so it is null-checked before the
                                                    // availability and connection tests.
                                                    if (connectMgr.getActiveNetworkInfo() != null && connectMgr.getActiveNetworkInfo().isAvailable() && connectMgr.getActiveNetworkInfo().isConnected()) {
                                                        dialog.cancel();
                                                        dialog.dismiss();
                                                        removeDialog(addPoints);
                                                        new setPoints().execute();
                                                    } else {
                                                        toastProvider.showShortToast(AgileEpic.this, "No Internet Connection");
                                                    }
                                                }
                                            })
                                    .setNegativeButton(
                                            "Exit",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                    removeDialog(addPoints);
                                                }
                                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        } else {
                            dialog.cancel();
                            dialog.dismiss();
                            removeDialog(addPoints);
                            new setPoints().execute();
                        }
                    }
                });
                break;
            case addFeedDialogID:
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.commentreplyfeed);
                dialog.setTitle("Comment");
                dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
                dialogTextBox.setText("");
                dialogCommentReplyButton = (Button) dialog.findViewById(R.id.dialogupdate);
                dialogCommentReplyButton.setText(HTTPService.getLabel("Save", "Save"));
                dialogCommentReplyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Whitespace-only text passes this test. The dialog is then closed, and
                        // the trimmed check below shows the toast, so the comment has to be typed
                        // again in a new dialog.
                        if (dialogTextBox.getText().toString().equals("") || dialogTextBox.getText().toString() == null) {
                            toastProvider.showToast(AgileEpic.this, HTTPService.getCustomAlert("Alert_comment", "Please enter the comments!"));
                        } else {
                            dismissDialog(addFeedDialogID);
                            removeDialog(addFeedDialogID);
                            msgToSend = dialogTextBox.getText().toString();
                            if (msgToSend.trim().equals("")) {
                                toastProvider.showToast(AgileEpic.this, HTTPService.getCustomAlert("Alert_comment", "Please enter the comments!"));
                            } else {
                                if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                    new addFeed().execute();
                                } else {
                                    toastProvider.showShortToast(AgileEpic.this, "No Internet Connection");
                                }
                            }
                        }

                    }
                });

                cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
                cleardialogupdate.setText(HTTPService.getLabel("Clear", "Clear"));
                cleardialogupdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogTextBox.getText().clear();

                    }
                });

                break;
            case attachLinkDialog:
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.attach_link);
                dialog.setTitle(HTTPService.getLabel("Attach_Link", "Attach Link"));
                linkNameEdtxt = (EditText) dialog.findViewById(R.id.linkName);
                linkUrlEdtxt = (EditText) dialog.findViewById(R.id.linkUrl);
                DialogOkBtn = (Button) dialog.findViewById(R.id.saveLink);
                DialogOkBtn.setText(HTTPService.getLabel("Save", "Save"));
                DialogOkBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (linkNameEdtxt.getText().toString().trim().equals("") || linkUrlEdtxt.getText().toString().trim().equals("")) {
                            toastProvider.showToast(getApplicationContext(), "Enter Title and URL");
                        } else {
                            linkName = linkNameEdtxt.getText().toString();
                            linkUrl = linkUrlEdtxt.getText().toString();
                            // The duplicate check compares the untrimmed URL string exactly. The
                            // URL is recorded in list1 before the save task runs.
                            if (list1.contains(linkUrl)) {
                                toastProvider.showToast(getApplicationContext(), "link already present");
                            } else {
                                list1.add(linkUrl);
                                dismissDialog(attachLinkDialog);
                                removeDialog(attachLinkDialog);
                                new saveLink().execute();
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }
        // Returns the shared dialog field. For an id not handled above, this is whatever an
        // earlier call left there, or null if nothing has been built yet.
        return dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 4 recompresses photoFile before uploading it, 100 and 2 upload picked files, and
        // 1 stores a chosen document and starts saveDoc.
        switch (requestCode) {
            case CAMERA_CAPTURE:
                try {
                    if (resultCode == RESULT_OK) {
                        long length = photoFile.length();
                        // Whole mebibytes, rounded down: 5,242,880 bytes gives 5, and anything
                        // under 1 MiB gives 0.
                        length = length / 1024 / 1024;
                        //adding code to Reduce Image size
                        BitmapFactory.Options o = new BitmapFactory.Options();
                        // This first pass only fills outWidth and outHeight; it decodes no pixels,
                        // so no bitmap comes back.
                        o.inJustDecodeBounds = true;
                        o.inSampleSize = 6;
                        FileInputStream inputStream = new FileInputStream(photoFile);
                        BitmapFactory.decodeStream(inputStream, null, o);
                        inputStream.close();

                        int REQUIRED_SIZE = 75;
                        int scale = 1;
                        // Doubles the scale while halving again still leaves both sides at least
                        // 75. For a 4000x3000 image this stops at 32, which decodes to about
                        // 125x93.
                        while (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE) {
                            scale *= 2;
                        }
                        BitmapFactory.Options o2 = new BitmapFactory.Options();
                        // The sample size is always a power of two, starting at 1 for images
                        // already near 75 pixels.
                        o2.inSampleSize = scale;
                        inputStream = new FileInputStream(photoFile);
                        Bitmap selectedBitmap = BitmapFactory.decodeStream(inputStream, null, o2);
                        inputStream.close();
                        photoFile.createNewFile();
                        // Overwrites the captured file with the smaller JPEG at quality 50, so the
                        // full-size image is not kept.
                        FileOutputStream outputStream = new FileOutputStream(photoFile);
                        selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
                        String url = appBean.appURL + "?act=agileFileUploadFromSystem&epicId=" + appBean.selectedIdeaId + "&userId=" + appBean.userId + "&companyId=" + appBean.userCompanyId + "&viewPlace=" + appBean.viewType + "&type_upload=" + appBean.topicType;
                        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                            new BackgroundUploader(url, photoFile).execute();
                        } else {
                            toastProvider.showShortToast(AgileEpic.this, "No Internet Connection");
                        }
                    }
                } catch (Exception e) {

                }
                break;
            case MUTIPLE_PHOTO:
                if (resultCode == RESULT_OK && data != null) {
                    ClipData mClipData = data.getClipData();

                    // ClipData is set when several items were picked; a single pick arrives
                    // through getData instead.
                    if (mClipData != null) {
                        for (int i = 0; i < mClipData.getItemCount(); i++) {

                            ClipData.Item item = mClipData.getItemAt(i);
                            Uri uri = item.getUri();
                            // Each item has its own try, so one failing item does not stop the
                            // rest from uploading.
                            try {

                                File file;
                                // The scheme check ignores case. file URIs map straight to a path,
                                // and every other scheme goes through ImageFilePath.
                                if (uri.toString().toLowerCase().startsWith("file://")) {
                                    String absolutePath = (new File(URI.create(uri.toString())).getAbsolutePath()).toString();
                                    file = new File(absolutePath.toString());
                                    file.getName().replaceAll(" ", "--sP@cE--").trim();


                                } else {

                                    finalLogoPath = ImageFilePath.getPath(getApplicationContext(), uri);
                                    file = new File(finalLogoPath);

                                    file.getName().replaceAll(" ", "--sP@cE--").trim();

                                }

                                String url = appBean.appURL + "?act=agileFileUploadFromSystem&epicId=" + appBean.selectedIdeaId + "&userId=" + appBean.userId + "&companyId=" + appBean.userCompanyId + "&viewPlace=" + appBean.viewType + "&type_upload=" + appBean.topicType;

                                if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                    // Each item starts its own upload task, so uploads may finish
                                    // in any order.
                                    new BackgroundUploader(url, file).execute();
                                } else {
                                    toastProvider.showShortToast(AgileEpic.this, "No Internet Connection");
                                }
                            } catch (Exception e) {

                            }
                        }

                    } else {

                        try {

                            Uri uri = data.getData();
                            File file;
                            if (uri.toString().toLowerCase().startsWith("file://")) {
                                String absolutePath = (new File(URI.create(uri.toString())).getAbsolutePath()).toString();
                                file = new File(absolutePath.toString());
                                file.getName().replaceAll(" ", "--sP@cE--").trim();


                            } else {

                                finalLogoPath = ImageFilePath.getPath(getApplicationContext(), uri);
                                file = new File(finalLogoPath);

                                file.getName().replaceAll(" ", "--sP@cE--").trim();

                            }

                            String url = appBean.appURL + "?act=agileFileUploadFromSystem&epicId=" + appBean.selectedIdeaId + "&userId=" + appBean.userId + "&companyId=" + appBean.userCompanyId + "&viewPlace=" + appBean.viewType + "&type_upload=" + appBean.topicType;

                            if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                new BackgroundUploader(url, file).execute();
                            } else {
                                toastProvider.showShortToast(AgileEpic.this, "No Internet Connection");
                            }
                        } catch (Exception e) {

                        }

                    }
                }
                break;
            case 1:
                if (requestCode == 1) {
                    if (resultCode == RESULT_OK) {
                        Boolean offline = data.getBooleanExtra("result", false);
                        // Only the name depends on the offline flag; the id is always taken from
                        // the result.
                        if (offline)
                            finalDocumentName = data.getStringExtra("name");
                        finalDocumentId = data.getStringExtra("id");
                        new saveDoc().execute();
                    }
                }
                // Case 1 calls super itself and returns, so super runs once for this request too.
                super.onActivityResult(requestCode, resultCode, data);
                return;
            case 2:
                if (resultCode == RESULT_OK) {
                    try {

                        Uri uri = data.getData();
                        File file;
                        if (uri.toString().toLowerCase().startsWith("file://")) {
                            String absolutePath = (new File(URI.create(uri.toString())).getAbsolutePath()).toString();
                            file = new File(absolutePath.toString());
                            file.getName().replaceAll(" ", "--sP@cE--").trim();


                        } else {

                            finalLogoPath = ImageFilePath.getPath(getApplicationContext(), uri);
                            file = new File(finalLogoPath);

                            file.getName().replaceAll(" ", "--sP@cE--").trim();

                        }

                        String url = appBean.appURL + "?act=agileFileUploadFromSystem&epicId=" + appBean.selectedIdeaId + "&userId=" + appBean.userId + "&companyId=" + appBean.userCompanyId + "&viewPlace=" + appBean.viewType + "&type_upload=" + appBean.topicType;

                        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                            new BackgroundUploader(url, file).execute();
                        } else {
                            toastProvider.showShortToast(AgileEpic.this, "No Internet Connection");
                        }

                    } catch (Exception e) {

                    }
                }
                break;
        }

        // Every other request code, known or not, reaches super exactly once here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // managedQuery ties the cursor to the activity's lifecycle, so it is not closed here.
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // Reads the first row only. An empty result has no row to read.
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    // Shows the option menu for the selected epic, feature or story and handles the picked option.
    private void optionsOnclick(String responseText, int typ) {

        // The list is built fresh on every call. Only the add calls of the one branch taken below
        // decide the menu, and the rows appear in the order they are added. It must stay an
        // ArrayList, because it is cast to ArrayList<String> for the adapter and the click handler
        // reads it by position.
        final List your_epic_list 									= new ArrayList();

        try {

            // Every getString below throws JSONException when its key is missing. That exception
            // lands in the catch at the end, and no menu opens. The keys type, epicType, epicId,
            // mainEpicId, createdUserId, customId and title are read for every row. userAccess is
            // read for the three share types handled. Stories also need logBugIntegrationStatus,
            // and stories with write access need epicStoryStatus and storySprintStatus.
            JSONObject json_data = new JSONObject(responseText);

            type                = json_data.getString("type");
            epicType            = json_data.getString("epicType");
            selectedEpicStoryId = ""+json_data.getString("epicId");
            // Keeps the shared bean pointing at the same row as the static field.
            appBean.selectedAgileEpicId = selectedEpicStoryId;
            selectedmainEpicStoryId = ""+json_data.getString("mainEpicId");
            createdid           = json_data.getString("createdUserId");
            customId            = json_data.getString("customId");
            prevText            = json_data.getString("title");

            // aryJSONStrings must already be loaded. A null array throws here, and the menu does
            // not open. jsonId is cleared only when the array has rows.
            if (aryJSONStrings.length()>0){
                jsonId = "";
            }

            // Menu contents depend on three things: the row kind (E, F or S), the project share
            // type (PO, TM or SU), and the user's access on the row. A value outside these sets
            // matches no branch, so the popup opens with an empty list.
            if(json_data.getString("epicType").equals("E")) {

                if(appBean.proj_share_type.equals("PO")) {

                    // An empty userAccess is treated the same as read access. Any value other than
                    // R, empty or W adds nothing.
                    if(json_data.getString("userAccess").equals("R") || json_data.getString("userAccess").equals("")) {

                        // With read access, the creator of the row gets options such as Edit and
                        // Delete that other readers do not get.
                        if(appBean.userId.equals(json_data.getString("createdUserId"))) {

                            your_epic_list.add(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.add(HTTPService.getLabel("Edit", "Edit"));
                            your_epic_list.add(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.add(HTTPService.getLabel("Delete", "Delete"));
                            your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            your_epic_list.remove(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                            // Cancel is added last so it stays the bottom row. The click handler
                            // finds options by their text, not by position, so moving rows does
                            // not change what a row does.
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));

                        } else {

                            your_epic_list.add(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.remove(HTTPService.getLabel("Edit", "Edit"));
                            your_epic_list.remove(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.remove(HTTPService.getLabel("Delete", "Delete"));
                            your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            your_epic_list.remove(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                        }

                    } else if(json_data.getString("userAccess").equals("W")) {

                        // Write access on an epic gives the full set. Collaborators is offered
                        // only here, for epics with write access.
                        your_epic_list.add(HTTPService.getLabel("Add_Feature", "Add Feature"));
                        your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                        your_epic_list.add(HTTPService.getLabel("Edit", "Edit"));
                        your_epic_list.add(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                        your_epic_list.add(HTTPService.getLabel("Status", "Status"));
                        your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                        your_epic_list.add(HTTPService.getLabel("Agile_Value", "Value"));
                        your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                        your_epic_list.add(HTTPService.getLabel("Collaborators", "Collaborators"));
                        your_epic_list.remove(HTTPService.getLabel("Agile_Function", "Functionality"));
                        your_epic_list.add(HTTPService.getLabel("Delete", "Delete"));
                        your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                        your_epic_list.remove(HTTPService.getLabel("Priority", "Priority"));
                        your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                        your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                        your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                    }

                } else if(appBean.proj_share_type.equals("TM")) {

                    if(json_data.getString("userAccess").equals("R") || json_data.getString("userAccess").equals("")) {

                        if(appBean.userId.equals(json_data.getString("createdUserId"))) {

                            your_epic_list.add(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.add(HTTPService.getLabel("Edit", "Edit"));
                            your_epic_list.add(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.add(HTTPService.getLabel("Delete", "Delete"));
                            your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            your_epic_list.remove(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));

                        } else {

                            // This branch has no Edit or Delete lines, unlike PO and SU, but the
                            // result is the same: readers who did not create the epic get neither.
                            your_epic_list.add(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.remove(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            your_epic_list.remove(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                        }

                    } else if(json_data.getString("userAccess").equals("W")) {

                        your_epic_list.add(HTTPService.getLabel("Add_Feature", "Add Feature"));
                        your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                        your_epic_list.add(HTTPService.getLabel("Edit", "Edit"));
                        your_epic_list.add(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                        your_epic_list.add(HTTPService.getLabel("Status", "Status"));
                        your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                        your_epic_list.add(HTTPService.getLabel("Agile_Value", "Value"));
                        your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                        your_epic_list.add(HTTPService.getLabel("Collaborators", "Collaborators"));
                        your_epic_list.remove(HTTPService.getLabel("Agile_Function", "Functionality"));
                        your_epic_list.add(HTTPService.getLabel("Delete", "Delete"));
                        your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                        your_epic_list.remove(HTTPService.getLabel("Priority", "Priority"));
                        your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                        your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                        your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                    }

                } else if(appBean.proj_share_type.equals("SU")) {

                    if(json_data.getString("userAccess").equals("R") || json_data.getString("userAccess").equals("")) {

                        if(appBean.userId.equals(json_data.getString("createdUserId"))) {

                            your_epic_list.add(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.add(HTTPService.getLabel("Edit", "Edit"));
                            your_epic_list.add(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.add(HTTPService.getLabel("Delete", "Delete"));
                            your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            your_epic_list.remove(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));

                        } else {

                            your_epic_list.add(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.remove(HTTPService.getLabel("Edit", "Edit"));
                            your_epic_list.remove(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.remove(HTTPService.getLabel("Delete", "Delete"));
                            your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            your_epic_list.remove(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                        }

                    } else if(json_data.getString("userAccess").equals("W")) {

                        your_epic_list.add(HTTPService.getLabel("Add_Feature", "Add Feature"));
                        your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                        your_epic_list.add(HTTPService.getLabel("Edit", "Edit"));
                        your_epic_list.add(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                        your_epic_list.add(HTTPService.getLabel("Status", "Status"));
                        your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                        your_epic_list.add(HTTPService.getLabel("Agile_Value", "Value"));
                        your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                        your_epic_list.add(HTTPService.getLabel("Collaborators", "Collaborators"));
                        your_epic_list.remove(HTTPService.getLabel("Agile_Function", "Functionality"));
                        your_epic_list.add(HTTPService.getLabel("Delete", "Delete"));
                        your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                        your_epic_list.remove(HTTPService.getLabel("Priority", "Priority"));
                        your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                        your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                        your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                    }
                }

            } else if(json_data.getString("epicType").equals("F")) {

                if(appBean.proj_share_type.equals("PO")) {

                    if(json_data.getString("userAccess").equals("R") || json_data.getString("userAccess").equals("")) {

                        if(appBean.userId.equals(json_data.getString("createdUserId"))) {

                            // Features never offer Add Feature. It is added only for epics, and
                            // the add-feature handler reads the parent id only when the row's type
                            // is mainEpic.
                            your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.remove(HTTPService.getLabel("Edit", "Edit"));
                            // Under PO, a creator with read access may reorder and delete a
                            // feature. Under TM and SU, the same user gets neither.
                            your_epic_list.add(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            // Features offer Priority and Functionality but not Points. Points is
                            // added only for stories.
                            your_epic_list.add(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.add(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.add(HTTPService.getLabel("Delete", "Delete"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));

                        } else {

                            your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.remove(HTTPService.getLabel("Edit", "Edit"));
                            your_epic_list.remove(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            your_epic_list.add(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.add(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.remove(HTTPService.getLabel("Delete", "Delete"));
                            // Cancel is added before the remaining calls here. Those calls only
                            // remove, so Cancel is still the last row.
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                        }

                    } else if(json_data.getString("userAccess").equals("W")) {

                        your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                        your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                        your_epic_list.add(HTTPService.getLabel("Edit", "Edit"));
                        your_epic_list.add(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                        // Status is offered only with write access, at every level.
                        your_epic_list.add(HTTPService.getLabel("Status", "Status"));
                        your_epic_list.add(HTTPService.getLabel("Priority", "Priority"));
                        your_epic_list.add(HTTPService.getLabel("Agile_Function", "Functionality"));
                        your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                        your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                        your_epic_list.add(HTTPService.getLabel("Delete", "Delete"));
                        your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                        your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                        your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                        your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                        your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                        your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                    }

                } else if(appBean.proj_share_type.equals("TM")) {

                    if(json_data.getString("userAccess").equals("R") || json_data.getString("userAccess").equals("")) {

                        if(appBean.userId.equals(json_data.getString("createdUserId"))) {

                            your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.remove(HTTPService.getLabel("Edit", "Edit"));
                            your_epic_list.remove(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            your_epic_list.add(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.add(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.remove(HTTPService.getLabel("Delete", "Delete"));
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));

                        } else {

                            your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.remove(HTTPService.getLabel("Edit", "Edit"));
                            your_epic_list.remove(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            your_epic_list.add(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.add(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.remove(HTTPService.getLabel("Delete", "Delete"));
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                        }

                    } else if(json_data.getString("userAccess").equals("W")) {

                        your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                        your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                        your_epic_list.add(HTTPService.getLabel("Edit", "Edit"));
                        your_epic_list.add(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                        your_epic_list.add(HTTPService.getLabel("Status", "Status"));
                        your_epic_list.add(HTTPService.getLabel("Priority", "Priority"));
                        your_epic_list.add(HTTPService.getLabel("Agile_Function", "Functionality"));
                        your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                        your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                        your_epic_list.add(HTTPService.getLabel("Delete", "Delete"));
                        your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                        // Value is added after Cancel in this branch, so for features under TM
                        // with write access it appears below Cancel. No other feature branch
                        // offers Value.
                        your_epic_list.add(HTTPService.getLabel("Agile_Value", "Value"));
                        your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                        your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                        your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                        your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                    }

                } else if(appBean.proj_share_type.equals("SU")) {

                    if(json_data.getString("userAccess").equals("R") || json_data.getString("userAccess").equals("")) {

                        if(appBean.userId.equals(json_data.getString("createdUserId"))) {

                            your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.remove(HTTPService.getLabel("Edit", "Edit"));
                            your_epic_list.remove(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            your_epic_list.add(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.add(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.remove(HTTPService.getLabel("Delete", "Delete"));
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));

                        } else {

                            your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.remove(HTTPService.getLabel("Edit", "Edit"));
                            your_epic_list.remove(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            your_epic_list.add(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.add(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.remove(HTTPService.getLabel("Delete", "Delete"));
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                        }

                    } else if(json_data.getString("userAccess").equals("W")) {

                        your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                        your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                        your_epic_list.add(HTTPService.getLabel("Edit", "Edit"));
                        your_epic_list.add(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                        your_epic_list.add(HTTPService.getLabel("Status", "Status"));
                        your_epic_list.add(HTTPService.getLabel("Priority", "Priority"));
                        your_epic_list.add(HTTPService.getLabel("Agile_Function", "Functionality"));
                        your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                        your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                        your_epic_list.add(HTTPService.getLabel("Delete", "Delete"));
                        your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                        your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                        your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                        your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                        your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                        your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                    }
                }

            } else if(json_data.getString("epicType").equals("S")) {

                if(appBean.proj_share_type.equals("PO")) {

                    if(json_data.getString("userAccess").equals("R") || json_data.getString("userAccess").equals("")) {

                        if(appBean.userId.equals(json_data.getString("createdUserId"))) {

                            your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.add(HTTPService.getLabel("Edit", "Edit"));
                            your_epic_list.add(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            your_epic_list.add(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.add(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            // Defect is offered only when the row reports logBugIntegrationStatus
                            // Y. Any other value, including an empty one, leaves it out.
                            if(json_data.getString("logBugIntegrationStatus").equals("Y")) {
                                your_epic_list.add(HTTPService.getLabel("Defect", "Defect"));
                            } else {
                                your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            }
                            your_epic_list.add(HTTPService.getLabel("Delete", "Delete"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));

                        } else {

                            your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.remove(HTTPService.getLabel("Edit", "Edit"));
                            your_epic_list.remove(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            your_epic_list.remove(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            if(json_data.getString("logBugIntegrationStatus").equals("Y")) {
                                your_epic_list.add(HTTPService.getLabel("Defect", "Defect"));
                            } else {
                                your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            }
                            your_epic_list.remove(HTTPService.getLabel("Delete", "Delete"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                        }

                    } else if(json_data.getString("userAccess").equals("W")) {

                        your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                        your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                        your_epic_list.add(HTTPService.getLabel("Edit", "Edit"));
                        your_epic_list.add(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                        your_epic_list.add(HTTPService.getLabel("Status", "Status"));
                        your_epic_list.add(HTTPService.getLabel("Priority", "Priority"));
                        your_epic_list.add(HTTPService.getLabel("Agile_Points", "Points"));
                        your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                        your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                        // Task is offered only with write access, and not when the story is Done
                        // or Cancel or its sprint is Expired. The comparisons are exact and case
                        // sensitive.
                        if(json_data.getString("epicStoryStatus").equals("Done") || json_data.getString("epicStoryStatus").equals("Cancel") || json_data.getString("storySprintStatus").equals("Expired")) {
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                        } else {
                            your_epic_list.add(HTTPService.getLabel("task", "Task"));
                        }
                        your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                        your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                        if(json_data.getString("logBugIntegrationStatus").equals("Y")) {
                            your_epic_list.add(HTTPService.getLabel("Defect", "Defect"));
                        } else {
                            your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                        }
                        your_epic_list.add(HTTPService.getLabel("Delete", "Delete"));
                        your_epic_list.remove(HTTPService.getLabel("Agile_Function", "Functionality"));
                        your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                    }

                } else if(appBean.proj_share_type.equals("TM")) {

                    if(json_data.getString("userAccess").equals("R") || json_data.getString("userAccess").equals("")) {

                        if(appBean.userId.equals(json_data.getString("createdUserId"))) {

                            your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.add(HTTPService.getLabel("Edit", "Edit"));
                            your_epic_list.add(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            your_epic_list.add(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.add(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            if(json_data.getString("logBugIntegrationStatus").equals("Y")) {
                                your_epic_list.add(HTTPService.getLabel("Defect", "Defect"));
                            } else {
                                your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            }
                            your_epic_list.add(HTTPService.getLabel("Delete", "Delete"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));

                        } else {

                            your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.remove(HTTPService.getLabel("Edit", "Edit"));
                            your_epic_list.remove(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            your_epic_list.remove(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            if(json_data.getString("logBugIntegrationStatus").equals("Y")) {
                                your_epic_list.add(HTTPService.getLabel("Defect", "Defect"));
                            } else {
                                your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            }
                            your_epic_list.remove(HTTPService.getLabel("Delete", "Delete"));
                            // Only in this branch does a non-creator reader of a story also get
                            // Functionality. Everywhere else, stories do not show it.
                            your_epic_list.add(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                        }

                    } else if(json_data.getString("userAccess").equals("W")) {

                        your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                        your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                        your_epic_list.add(HTTPService.getLabel("Edit", "Edit"));
                        your_epic_list.add(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                        your_epic_list.add(HTTPService.getLabel("Status", "Status"));
                        your_epic_list.add(HTTPService.getLabel("Priority", "Priority"));
                        your_epic_list.add(HTTPService.getLabel("Agile_Points", "Points"));
                        your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                        your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                        if(json_data.getString("epicStoryStatus").equals("Done") || json_data.getString("epicStoryStatus").equals("Cancel") || json_data.getString("storySprintStatus").equals("Expired")) {
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                        } else {
                            your_epic_list.add(HTTPService.getLabel("task", "Task"));
                        }
                        your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                        your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                        if(json_data.getString("logBugIntegrationStatus").equals("Y")) {
                            your_epic_list.add(HTTPService.getLabel("Defect", "Defect"));
                        } else {
                            your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                        }
                        your_epic_list.add(HTTPService.getLabel("Delete", "Delete"));
                        your_epic_list.remove(HTTPService.getLabel("Agile_Function", "Functionality"));
                        your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                    }

                } else if(appBean.proj_share_type.equals("SU")) {

                    if(json_data.getString("userAccess").equals("R") || json_data.getString("userAccess").equals("")) {

                        if(appBean.userId.equals(json_data.getString("createdUserId"))) {

                            your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.add(HTTPService.getLabel("Edit", "Edit"));
                            your_epic_list.add(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            your_epic_list.add(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.add(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            if(json_data.getString("logBugIntegrationStatus").equals("Y")) {
                                your_epic_list.add(HTTPService.getLabel("Defect", "Defect"));
                            } else {
                                your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            }
                            your_epic_list.add(HTTPService.getLabel("Delete", "Delete"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));

                        } else {

                            your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.remove(HTTPService.getLabel("Edit", "Edit"));
                            your_epic_list.remove(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            your_epic_list.remove(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            if(json_data.getString("logBugIntegrationStatus").equals("Y")) {
                                your_epic_list.add(HTTPService.getLabel("Defect", "Defect"));
                            } else {
                                your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            }
                            your_epic_list.remove(HTTPService.getLabel("Delete", "Delete"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                        }

                    } else if(json_data.getString("userAccess").equals("W")) {

                        your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                        your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                        your_epic_list.add(HTTPService.getLabel("Edit", "Edit"));
                        your_epic_list.add(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                        your_epic_list.add(HTTPService.getLabel("Status", "Status"));
                        your_epic_list.add(HTTPService.getLabel("Priority", "Priority"));
                        your_epic_list.add(HTTPService.getLabel("Agile_Points", "Points"));
                        your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                        your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                        if(json_data.getString("epicStoryStatus").equals("Done") || json_data.getString("epicStoryStatus").equals("Cancel") || json_data.getString("storySprintStatus").equals("Expired")) {
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                        } else {
                            your_epic_list.add(HTTPService.getLabel("task", "Task"));
                        }
                        your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                        your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                        if(json_data.getString("logBugIntegrationStatus").equals("Y")) {
                            your_epic_list.add(HTTPService.getLabel("Defect", "Defect"));
                        } else {
                            your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                        }
                        your_epic_list.add(HTTPService.getLabel("Delete", "Delete"));
                        your_epic_list.remove(HTTPService.getLabel("Agile_Function", "Functionality"));
                        your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                    }
                }
            }

            // A new Dialog is made for each call. Each handled pick dismisses it before acting.
            final Dialog dialogpopup = new Dialog(AgileEpic.this);


            // requestWindowFeature must run before setContentView, because Android rejects it once
            // content is set.
            dialogpopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The transparent window background lets the rounded drawable on the list show its
            // corners instead of the default dialog frame.
            dialogpopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogpopup.setContentView(R.layout.repo_multi_option);
            dialogpopup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            final ListView lv1 								= (ListView)dialogpopup.getWindow().findViewById(R.id.listview);
            lv1.setBackgroundResource(R.drawable.rounded_edges_login);

            // This cast holds only because the list was created as an ArrayList above.
            lv1.setAdapter(new MyAdapterCustom(AgileEpic.this, (ArrayList<String>) your_epic_list));
            dialogpopup.show();

            // The listener runs later, on a tap, outside the try that wraps this method. The catch
            // at the end does not see exceptions thrown from the handlers below unless they catch
            // them themselves.
            lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @SuppressWarnings("unused")
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                    // Options are matched by their shown text, trimmed and ignoring case, against
                    // the labels they were added with.
                    String select              = (String) your_epic_list.get(position);

                    // The checks are separate ifs rather than else-ifs. Because the tested words
                    // all differ, at most one matches a given text.
                    if(select.trim().equalsIgnoreCase(HTTPService.getLabel("Delete", "Delete"))) {

                        dialogpopup.dismiss();
                        // Calling removeAll with the list itself empties it. Every handled pick
                        // clears the menu list this way after dismissing the popup.
                        your_epic_list.removeAll(your_epic_list);
                        AlertDialog.Builder alert 							= new AlertDialog.Builder(AgileEpic.this);
                        alert.setMessage("Are you sure you want to delete ?").setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {

                                        // Cleared first so that a storySubId from an earlier
                                        // delete or add does not carry into a main-level delete.
                                        addEpicId 							= "";
                                        storySubId							= "";

                                        try {

                                            // A mainEpic row is deleted by its own id. Any other
                                            // row is sent as a sub item, with its parent in
                                            // addEpicId and its own id in storySubId.
                                            if(json_data.getString("type").equals("mainEpic")) {

                                                epicStorydeleteType 		= "main";
                                                addEpicId 					= json_data.getString("epicId");

                                            } else {

                                                epicStorydeleteType 		= "sub";
                                                addEpicId 					= json_data.getString("mainEpicId");
                                                storySubId 					= json_data.getString("epicId");
                                            }

                                            // storyList is rebuilt from the whole loaded array for
                                            // the delete request.
                                            storyList 						= getDelepicStoryList(aryJSONStrings, epicStorydeleteType, addEpicId, storySubId);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // This runs even when the block above threw and only
                                        // printed the exception. In that case deleteIdea uses
                                        // whatever ids and storyList were left from before.
                                        new deleteIdea().execute();
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int id) {
                                        // Only closes the confirm dialog; no request is made.
                                        dialog.cancel();
                                    }
                                });

                        alert.create().show();
                    }

                    if(select.trim().equalsIgnoreCase("Complete") || select.trim().equalsIgnoreCase("Uncomplete")) {

                        dialogpopup.dismiss();
                        your_epic_list.removeAll(your_epic_list);
                        new completeUnComplete().execute();
                    }

                    if(select.trim().equalsIgnoreCase(HTTPService.getLabel("Comments", "Comments"))) {

                        try {
                            dialogpopup.dismiss();
                            your_epic_list.removeAll(your_epic_list);

                            // The comments screen gets the id as an extra. The title is sent
                            // empty, and the id extra carries the fixed value fromepic.
                            Intent comments 					= new Intent(AgileEpic.this, AgileComments.class);

                            comments.putExtra("epicStoryId", selectedEpicStoryId);
                            comments.putExtra("title", "");
                            comments.putExtra("id","fromepic");

                            startActivity(comments);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    if(select.trim().equalsIgnoreCase(HTTPService.getLabel("Defect", "Defect"))) {

                        dialogpopup.dismiss();
                        your_epic_list.removeAll(your_epic_list);
                        dialog();
                    }

                    if(select.trim().equalsIgnoreCase("Like")) {

                        dialogpopup.dismiss();
                        your_epic_list.removeAll(your_epic_list);
                        new voteIdea().execute();
                    }

                    if(select.trim().equalsIgnoreCase(HTTPService.getLabel("Agile_Points", "Points"))) {

                        try {
                            dialogpopup.dismiss();
                            your_epic_list.removeAll(your_epic_list);

                            // epicPoint is copied into pnts before showDialog(5), so the current
                            // points are in the field when that dialog is built.
                            pnts 		= json_data.getString("epicPoint");
                            showDialog(addPoints);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    if(select.trim().equalsIgnoreCase(HTTPService.getLabel("Collaborators", "Collaborators"))) {

                        dialogpopup.dismiss();
                        your_epic_list.removeAll(your_epic_list);

                        try {
                            Intent collaborators 			= new Intent(AgileEpic.this, AgileEpiccollaborators.class);

                            // The collaborators screen receives the selected row id under the key
                            // mainEpicId, whatever the row's level.
                            collaborators.putExtra("mainEpicId", selectedEpicStoryId);
                            collaborators.putExtra("title", ""+json_data.getString("title"));

                            startActivity(collaborators);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    if(select.trim().equalsIgnoreCase(HTTPService.getLabel("Idea_Reorder", "Reorder"))) {

                        dialogpopup.dismiss();
                        your_epic_list.removeAll(your_epic_list);
                        topicProjectSelPos          = typ;
                        // Relies on the row's reorder layout having the epic id as its view id.
                        // The id must be a decimal int string, because parseInt throws otherwise.
                        // findViewById returns null when no such view is in the current layout.
                        reorder                     = (RelativeLayout) findViewById(Integer.parseInt(selectedEpicStoryId));
                        reorder.setVisibility(View.VISIBLE);

                    }

                    if(select.trim().equalsIgnoreCase("Project/topic")) {

                        dialogpopup.dismiss();
                        your_epic_list.removeAll(your_epic_list);
                        new loadTopicProject().execute();
                    }

                    if(select.trim().equalsIgnoreCase(HTTPService.getLabel("Cancel", "Cancel"))) {

                        dialogpopup.dismiss();
                        your_epic_list.removeAll(your_epic_list);
                    }

                    if(select.trim().equalsIgnoreCase(HTTPService.getLabel("Priority", "Priority"))) {
                        dialogpopup.dismiss();
                        your_epic_list.removeAll(your_epic_list);

                        // The array order is the priority order; see the +1 below.
                        priorityItem = new Item[5];

                        priorityItem[0] = new Item("Very Important", R.drawable.idea_priority_1);
                        priorityItem[1] = new Item("Important", R.drawable.idea_priority_2);
                        priorityItem[2] = new Item("Medium", R.drawable.idea_priority_3);
                        priorityItem[3] = new Item("Low", R.drawable.idea_priority_4);
                        priorityItem[4] = new Item("Very Low", R.drawable.idea_priority_5);

                        // Each row shows the Item text through toString, with its icon drawn at
                        // the left.
                        ArrayAdapter<Item> adapter =  new ArrayAdapter<Item>(AgileEpic.this, android.R.layout.select_dialog_item, android.R.id.text1, priorityItem){
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View view = super.getView(position, convertView, parent);
                                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                                textView.setCompoundDrawablesWithIntrinsicBounds(priorityItem[position].icon, 0, 0, 0);
                                // Converts 5 dp to pixels, rounded. At density 2.0 this is
                                // (int)(10.0 + 0.5) = 10 px. At density 1.5 it is (int)(7.5 + 0.5)
                                // = 8 px.
                                textView.setCompoundDrawablePadding(
                                        (int) (5.0f * getResources().getDisplayMetrics().density + 0.5f));
                                return view;
                            }
                        };

                        new AlertDialog.Builder(AgileEpic.this)
                                .setTitle("Select Priority")
                                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int item) {
                                        // The dialog reports a 0-based row, but the stored
                                        // priority is 1-based: Very Important becomes 1, Medium 3,
                                        // Very Low 5. Reordering priorityItem changes the values
                                        // that are sent.
                                        priorityVal = item + 1;
                                        new setPriority().execute();
                                    }
                                })
                                .show();
                    }

                    if(select.trim().equalsIgnoreCase(HTTPService.getLabel("Status", "Status"))) {

                        dialogpopup.dismiss();
                        your_epic_list.removeAll(your_epic_list);

                        // Both status lists have five entries. Only the first entry differs
                        // between stories and other rows.
                        statusItem = new Item[5];

                        try {

                            // This getString cannot fail here, because epicType was already read
                            // from the same object when the menu was built.
                            if(json_data.getString("epicType").equals("S"))  {

                                statusItem[0] = new Item("Backlog", R.drawable.agile_backlog);
                                statusItem[1] = new Item("Blocked", R.drawable.agile_blocked);
                                statusItem[2] = new Item("Hold", R.drawable.agile_hold);
                                statusItem[3] = new Item("Done", R.drawable.agile_done);
                                statusItem[4] = new Item("Cancel", R.drawable.agile_cancel);

                            } else {

                                statusItem[0] = new Item("In Progress", R.drawable.agile_assigned);
                                statusItem[1] = new Item("Blocked", R.drawable.agile_blocked);
                                statusItem[2] = new Item("Hold", R.drawable.agile_hold);
                                statusItem[3] = new Item("Done", R.drawable.agile_done);
                                statusItem[4] = new Item("Cancel", R.drawable.agile_cancel);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        ArrayAdapter<Item> adapter =  new ArrayAdapter<Item>(AgileEpic.this, android.R.layout.select_dialog_item, android.R.id.text1, statusItem){
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View view = super.getView(position, convertView, parent);
                                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                                textView.setCompoundDrawablesWithIntrinsicBounds(statusItem[position].icon, 0, 0, 0);
                                textView.setCompoundDrawablePadding(
                                        (int) (5.0f * getResources().getDisplayMetrics().density + 0.5f));
                                return view;
                            }
                        };

                        new AlertDialog.Builder(AgileEpic.this)
                                .setTitle("Select Status")
                                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int item) {
                                        // statusVal keeps the English word of the pick, for
                                        // example Done, not its position, before StatusMsg runs.
                                        statusVal = statusItem[item].text;
                                        StatusMsg();
                                    }
                                })
                                .show();
                    }

                    if(select.trim().equalsIgnoreCase(HTTPService.getLabel("Add_Story", "Add Story"))) {

                        try {
                            dialogpopup.dismiss();
                            your_epic_list.removeAll(your_epic_list);

                            // The epicType field is overwritten with S for the new item. The
                            // branches below read the row's own kind through json_data instead.
                            epicType 					= "S";
                            epicAddType 				= "";
                            addEpicId 					= "";
                            storySubId 					= "";

                            // Adding under an epic or a feature is a main-level add keyed by that
                            // row's id. On this path storyList keeps whatever value it had before.
                            if(json_data.getString("epicType").equals("E") || json_data.getString("epicType").equals("F")) {

                                storyAddType 				= "main";
                                addEpicId 					= json_data.getString("epicId");

                            } else if(json_data.getString("epicType").equals("S")) {

                                addEpicId 					= json_data.getString("mainEpicId");
                                storySubId 					= json_data.getString("epicId");
                                storyAddType 				= "sub";

                                // Adding beside a story is a sub-level add. The parent id goes in
                                // addEpicId, the story id goes in storySubId, and storyList is
                                // rebuilt from empty.
                                storyList 					= "";

                                // level decides how storyList is built. Any level other than 1 or
                                // 2 leaves it empty.
                                if(json_data.getString("level").equals("1")) {
                                    topOftheStory();
                                } else if(json_data.getString("level").equals("2")) {

                                    // knowMainEpicId runs first, and topOftheStoryWithSecond
                                    // receives storyList as it stands after that call.
                                    knowMainEpicId();
                                    topOftheStoryWithSecond(storyList);
                                    // The closing tag is appended only here, after the level 2
                                    // builder. The level 1 path does not append it.
                                    storyList 					= storyList +"</xml>";
                                }
                            }

                            System.out.println("main storyList "+storyList);

                            addNewIdea("story");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    if(select.trim().equalsIgnoreCase(HTTPService.getLabel("Add_Feature", "Add Feature"))) {

                        try {
                            dialogpopup.dismiss();
                            your_epic_list.removeAll(your_epic_list);

                            epicType 					= "F";
                            epicAddType 				= "";

                            // Only a mainEpic row sets storyAddType, addEpicId and storyList. For
                            // any other type these keep their previous values when addNewIdea
                            // runs.
                            if(json_data.getString("type").equals("mainEpic")) {

                                storyAddType 			= "main";
                                addEpicId 				= json_data.getString("epicId");

                                // storyList always starts with 0:0. With no children it is just
                                // "0:0". Otherwise getChildren's result follows after a comma, so
                                // a result "A" gives "0:0,A".
                                if(getChildren(aryJSONStrings, addEpicId).equals("")) {
                                    storyList 			= "0:0";

                                } else {
                                    storyList 			= "0:0,"+getChildren(aryJSONStrings, addEpicId);

                                }
                            }

                            addNewIdea("feature");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (select.trim().equalsIgnoreCase(HTTPService.getLabel("Documents", "Documents"))) {

                        dialogpopup.dismiss();
                        your_epic_list.removeAll(your_epic_list);
                        // The picker intents below carry no row id. The selection is kept in
                        // appBean.selectedIdeaId instead, so it must be set before any upload
                        // starts.
                        appBean.selectedIdeaId = selectedEpicStoryId;
                        final List your_array_list = new ArrayList();
                        your_array_list.add("Upload From System");
                        your_array_list.add("Upload From Camera");
                        your_array_list.add("Cancel");

                        // Set up the same way as the options popup: no title, transparent
                        // background and the same list layout.
                        final Dialog reset_dialog = new Dialog(AgileEpic.this);


                        reset_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        reset_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        reset_dialog.setContentView(R.layout.repo_multi_option);
                        reset_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationLeftAndRight;
                        final ListView lv = (ListView) reset_dialog.getWindow().findViewById(R.id.listview);
                        lv.setBackgroundResource(R.drawable.rounded_edges_login);
                        final MyAdapterCustom adap = new MyAdapterCustom(AgileEpic.this, (ArrayList<String>) your_array_list);
                        lv.setAdapter(adap);
                        reset_dialog.show();

                        adap.getCount();

                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @SuppressWarnings({"unused", "deprecation"})
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                String select = (String) your_array_list.get(position);

                                if (select.trim().equalsIgnoreCase("Cancel")) {
                                    reset_dialog.dismiss();


                                }  else if (select.trim().equalsIgnoreCase("Upload From Repository")) {

                                    appBean.topicType = "Project";
                                    appBean.viewType = "Agile";

                                    Intent uploadDocument = new Intent(AgileEpic.this, IdeaRepository.class);
                                    startActivityForResult(uploadDocument, 1);
                                } else if (select.trim().equalsIgnoreCase("Upload From System")) {
                                    reset_dialog.dismiss();
                                    // Without storage access nothing is picked, and the settings
                                    // dialog is shown instead.
                                    if(androidRunTimePermissionCheck.checkAndroidVersionExternalStorage(AgileEpic.this)) {

                                        appBean.viewType = "Agile";
                                        appBean.topicType = "Project";

                                        Intent photoPickerIntent1 	= new Intent(Intent.ACTION_GET_CONTENT);

                                        // EXTRA_ALLOW_MULTIPLE exists from API 18
                                        // (JELLY_BEAN_MR2), so only those devices ask for several
                                        // files. The two paths use different request codes,
                                        // MUTIPLE_PHOTO and SELECT_PHOTO, and the result handler tells
                                        // the uploads apart by them.
                                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

                                            photoPickerIntent1.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                                            photoPickerIntent1.setType("*/*");
                                            photoPickerIntent1.addCategory(Intent.CATEGORY_OPENABLE);


                                            try {

                                                // If no installed app handles ACTION_GET_CONTENT,
                                                // the exception is dropped and nothing happens.
                                                startActivityForResult(Intent.createChooser(photoPickerIntent1, "Select a File to Upload"), MUTIPLE_PHOTO);

                                            } catch (ActivityNotFoundException ex) {
                                                // no app available to pick a file
                                            }

                                        } else {

                                            photoPickerIntent1.setType("*/*");
                                            photoPickerIntent1.addCategory(Intent.CATEGORY_OPENABLE);

                                            try {

                                                startActivityForResult(Intent.createChooser(photoPickerIntent1, "Select a File to Upload"), SELECT_PHOTO);

                                            } catch (ActivityNotFoundException ex) {
                                                // no app available to pick a file
                                            }
                                        }
                                    } else {
                                        androidRunTimePermissionCheck.showSettingsDialog(AgileEpic.this);
                                    }



                                } else if (select.trim().equalsIgnoreCase("Upload From Camera")) {

                                    reset_dialog.dismiss();
                                    // viewType and topicType are set before the capture, the same
                                    // as for the file picker.
                                    appBean.viewType = "Agile";
                                    appBean.topicType = "Project";
                                    startCapture();

                                } else if(select.trim().equalsIgnoreCase("Attach link")) {

                                    showDialog(attachLinkDialog);
                                }
                            }
                        });
                    }

                    if(select.trim().equalsIgnoreCase(HTTPService.getLabel("task", "Task"))) {

                        try {
                            dialogpopup.dismiss();
                            your_epic_list.removeAll(your_epic_list);

                            // CreateNewTask is started without extras. Everything it gets about
                            // this story comes from the appBean fields and
                            // CreateNewTask.createType set here, so they must be set before
                            // startActivity. The document array is replaced with an empty one so
                            // the new task starts with no documents attached.
                            appBean.uploadedDocumentArry 	= new JSONArray();
                            appBean.type 					= "Agile";
                            appBean.task_present_status 	= "create";
                            CreateNewTask.createType 		= "Sprint";
                            appBean.storyTitle 				= json_data.getString("title");
                            appBean.selectedIdeaId 			= selectedEpicStoryId;

                            Intent createIdea 				= new Intent(AgileEpic.this, CreateNewTask.class);
                            startActivity(createIdea);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if(select.trim().equalsIgnoreCase(HTTPService.getLabel("Agile_Value", "Value"))) {

                        dialogpopup.dismiss();
                        your_epic_list.removeAll(your_epic_list);

                        // type becomes E only for an epic. Otherwise it keeps the type text read
                        // from the row when the menu opened, and valuefunction runs with that
                        // value.
                        if(epicType.equals("E")) {
                            type 					= "E";
                        }

                        new valuefunction().execute();
                    }

                    if(select.trim().equalsIgnoreCase(HTTPService.getLabel("Agile_Function", "Functionality"))) {

                        dialogpopup.dismiss();
                        your_epic_list.removeAll(your_epic_list);

                        // type becomes F only for a feature. Otherwise it keeps the type text read
                        // from the row, or E if the epic branch above changed it.
                        if(epicType.equals("F")) {
                            type 					= "F";
                        }

                        new valuefunction().execute();
                    }

                    if(select.trim().equalsIgnoreCase(HTTPService.getLabel("Edit", "Edit"))) {

                        dialogpopup.dismiss();
                        your_epic_list.removeAll(your_epic_list);

                        editIdea();
                    }

                    if(select.trim().equalsIgnoreCase("Id")) {

                        dialogpopup.dismiss();
                        your_epic_list.removeAll(your_epic_list);

                        final AlertDialog.Builder builder = new AlertDialog.Builder(AgileEpic.this);
                        builder.setTitle("Edit Id");

                        final EditText input = new EditText(AgileEpic.this);
                        // setFilters replaces the whole filter array, so these length filters last
                        // only until the custom filter below takes their place. While they are
                        // set, setText runs through them and cuts a longer customId to its first
                        // 10 characters.
                        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)}); //here 10 resembles length
                        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

                        // This filter refuses the whole insertion in two cases: when the text
                        // already has 10 or more characters, or when any inserted character is not
                        // a letter or digit. Returning null keeps the input as typed. The length
                        // is checked before the insertion, so pasting 5 characters into 8 passes
                        // and leaves 13. At 10 characters, replacing a selected character is
                        // refused too. Deleting still works, since a deletion inserts nothing.
                        InputFilter filter = new InputFilter() {
                            @SuppressWarnings("unused")
                            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                                // check if the maximum input length is already reached
                                if (input.getText().toString().length() >= 10) {
                                    // all chars get refused, reject any changes
                                    return "";
                                }
                                // iterate through the source String
                                // could also be a single char
                                for (int i = start; i < end; i++) {
                                    // get the current char
                                    char currentChar = source.charAt(i);
                                    // Character.isLetterOrDigit accepts any Unicode letter or
                                    // digit, not only ASCII ones.
                                    if (!Character.isLetterOrDigit(currentChar)) {
                                        // if the current char is no letter
                                        // or digit reject any changes
                                        return "";
                                    }
                                }
                                // otherwise leave the input unchanged
                                return null;
                            }
                        };

                        try {
                            // The current customId is loaded before the custom filter is set, so
                            // it is not checked for letters and digits.
                            input.setText(json_data.getString("customId"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // From here on, only the custom filter applies, and the 10-character limit
                        // rests on it and on the check at Save.
                        input.setFilters(new InputFilter[]{filter});
                        builder.setView(input);

                        builder.setPositiveButton(HTTPService.getLabel("Save","Save"), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int whichButton) {

                                custId 				= input.getText().toString();

                                // Catches text the filter let through past 10 characters, such as
                                // a paste. A longer id shows a toast, and no request is made.
                                if(custId.length()>10) {

                                    toastProvider.showToast(getApplicationContext(), "Only 10 digit allowed");

                                } else {
                                    new editId("").execute();
                                }
                            }
                        });


                        // AlertDialog buttons dismiss the dialog on their own, so the empty
                        // handler is enough to close it unchanged.
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(@SuppressWarnings("unused")
                                                DialogInterface dialog, @SuppressWarnings("unused") int which) {
                            }
                        });

                        builder.show();

                    }

                }
            });

        } catch (Exception e2) {
            // If reading the row or building the popup fails, the exception is printed and no menu
            // opens.
            e2.printStackTrace();
        }

    }

    /**
     * Returns the mainEpicId of the entry whose epicId equals addEpicId. If nothing matches,
     * storyList is returned with whatever it already held.
     */
    private String knowMainEpicId() {

        for (int k = 0; k < aryJSONStrings.length(); k++) {

            try {

                if (aryJSONStrings.getJSONObject(k).getString("epicId").equals(addEpicId)) {

                    storyList = aryJSONStrings.getJSONObject(k).getString("mainEpicId");

                    break;
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return storyList;

    }

    private String topOftheStoryWithSecond(String mainMainEpicId) {
        // Builds a list of epic elements opened by "<xml>". Epics before mainMainEpicId are
        // numbered from 0, the count restarts after it, and its level-1 children are numbered from
        // 0.
        storyList = "<xml>";
        int count = 0;
        boolean lastFlag = false;
        for (int k = 0; k < aryJSONStrings.length(); k++) {
            try {
                System.out.println("mainMainEpicId -- " + mainMainEpicId + storySubId);
                if (aryJSONStrings.getJSONObject(k).getString("epicId").equals(mainMainEpicId)) {
                    System.out.println("mainMainEpicId -- title in if " + aryJSONStrings.getJSONObject(k).getString("title"));
                    storyList += "<epic id=\"" + aryJSONStrings.getJSONObject(k).getString("epicId") + "\"><id>" + aryJSONStrings.getJSONObject(k).getString("epicId") + "</id><order>" + count + "</order></epic>";
                    lastFlag = true;
                    count = 0;

                } else if (lastFlag && aryJSONStrings.getJSONObject(k).getString("level").equals("1")) {

                    storyList += "<epic id=\"" + aryJSONStrings.getJSONObject(k).getString("epicId") + "\"><id>" + aryJSONStrings.getJSONObject(k).getString("epicId") + "</id><order>" + count + "</order></epic>";
                    count++;
                    System.out.println("mainMainEpicId -- title in else if level 1 " + aryJSONStrings.getJSONObject(k).getString("title"));
                    System.out.println("mainMainEpicId -- title inside if storyExist" + aryJSONStrings.getJSONObject(k).getString("storyExist"));
                    if (aryJSONStrings.getJSONObject(k).getString("epicId").equals(addEpicId)) {
                        // storyExist must parse as an int, or a NumberFormatException escapes,
                        // because only JSONException is caught here.
                        int subchildCount = Integer.parseInt(aryJSONStrings.getJSONObject(k).getString("storyExist"));
                        System.out.println("mainMainEpicId -- referal " + aryJSONStrings.getJSONObject(k).getString("epicId"));
                        // the outer index also moves past the clicked epic
                        k++;
                        // The loop declares its own i, which hides the field i. It reads
                        // subchildCount + 1 entries from the one after the clicked epic. With
                        // storyExist 2 and storySubId as the second child, the output is child1
                        // order 0, child2 order 1 and placeholder order 2, and then the loop
                        // stops.
                        for (int l = k, i = 0; i <= subchildCount; i++, l++) {
                            System.out.println("mainMainEpicId -- title inside if in for " + aryJSONStrings.getJSONObject(l).getString("title"));
                            // If l runs past the array, getJSONObject throws a JSONException,
                            // which the outer catch absorbs, and the outer loop goes on with the
                            // next k.
                            storyList += "<epic id=\"" + aryJSONStrings.getJSONObject(l).getString("epicId") + "\"><id>" + aryJSONStrings.getJSONObject(l).getString("epicId") + "</id><order>" + i + "</order></epic>";
                            if (aryJSONStrings.getJSONObject(l).getString("epicId").equals(storySubId)) {
                                System.out.println("mainMainEpicId -- title inside if in for again in if " + aryJSONStrings.getJSONObject(k).getString("title"));
                                i++;
                                // Id 0 marks the slot for the new story directly after storySubId,
                                // taking the next order value.
                                storyList += "<epic id=\"0\"><id>0</id><order>" + i + "</order></epic>";
                            }

                        }
                    }

                } else if (!lastFlag && aryJSONStrings.getJSONObject(k).getString("epicType").equals("E")) {

                    storyList += "<epic id=\"" + aryJSONStrings.getJSONObject(k).getString("epicId") + "\"><id>" + aryJSONStrings.getJSONObject(k).getString("epicId") + "</id><order>" + count + "</order></epic>";
                    count++;
                    System.out.println("mainMainEpicId -- title else if " + aryJSONStrings.getJSONObject(k).getString("title"));

                } else if (lastFlag) {
                    System.out.println("mainMainEpicId -- title else if " + aryJSONStrings.getJSONObject(k).getString("title"));

                    // This test uses "type", while the branch that lists epics before the target
                    // uses "epicType".
                    if (aryJSONStrings.getJSONObject(k).getString("type").equals("E")) {

                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return storyList;
    }

    private String topOftheStory() {
        storyList = "";
        int count = 0;
        boolean lastFlag = false;
        for (int k = 0; k < aryJSONStrings.length(); k++) {
            try {
                System.out.println(" so mainEpicId " + aryJSONStrings.getJSONObject(k).getString("epicId") + addEpicId);
                // Type "E" entries are appended even after the target is found, so the next one is
                // listed before the break below is reached.
                if (aryJSONStrings.getJSONObject(k).getString("type").equals("E")) {
                    storyList += "<epic id=\"" + aryJSONStrings.getJSONObject(k).getString("epicId") + "\"><id>" + aryJSONStrings.getJSONObject(k).getString("epicId") + "</id><order>" + count + "</order></epic>";
                    count++;

                }

                // Order restarts at 0 after the target epic, so its level-1 children are numbered
                // from 0. An entry with type "E" that equals addEpicId passes both this test and
                // the one above.
                if (aryJSONStrings.getJSONObject(k).getString("epicId").equals(addEpicId)) {
                    storyList += "<epic id=\"" + aryJSONStrings.getJSONObject(k).getString("epicId") + "\"><id>" + aryJSONStrings.getJSONObject(k).getString("epicId") + "</id><order>" + count + "</order></epic>";

                    lastFlag = true;
                    count = 0;
                    System.out.println(" so mainEpicId true storylist " + storyList);
                } else if (lastFlag && aryJSONStrings.getJSONObject(k).getString("level").equals("1")) {

                    storyList += "<epic id=\"" + aryJSONStrings.getJSONObject(k).getString("epicId") + "\"><id>" + aryJSONStrings.getJSONObject(k).getString("epicId") + "</id><order>" + count + "</order></epic>";
                    count++;

                    if (aryJSONStrings.getJSONObject(k).getString("epicId").equals(storySubId)) {
                        // The placeholder takes the order right after storySubId. With children A
                        // and B, where B is storySubId, the orders are A 0, B 1 and placeholder 2.
                        storyList += "<epic id=\"0\"><id>0</id><order>" + count + "</order></epic>";
                        count++;
                        System.out.println(" so mainEpicId clicked epicId are same ");
                    }
                    System.out.println(" so mainEpicId " + storySubId + " storylist " + storyList);

                } else if (lastFlag) {
                    System.out.println(" so mainEpicId last " + lastFlag + " storylist " + storyList);
                    if (aryJSONStrings.getJSONObject(k).getString("type").equals("E")) {
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return storyList;
    }


    private void startCapture() {

        if (androidRunTimePermissionCheck.checkAndroidVersionCamera(AgileEpic.this)) {
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (captureIntent.resolveActivity(getPackageManager()) != null) {
                try {
                    // If this throws, the static photoFile keeps its earlier value, so a file from
                    // a previous capture can be reused.
                    photoFile = CreateImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (photoFile != null) {
                    // The authority is the package name joined directly to this string, with no
                    // separator. FileProvider throws IllegalArgumentException unless it exactly
                    // matches a declared provider authority.
                    imageUri = FileProvider.getUriForFile(AgileEpic.this, getApplicationContext().getPackageName() + "com.synonex.Delegate.GenericFileProvider", photoFile);
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // Request code 4 identifies this camera result in the result callback.
                    startActivityForResult(captureIntent, CAMERA_CAPTURE);
                }
            }
        } else {
            androidRunTimePermissionCheck.showSettingsDialog(AgileEpic.this);
        }
    }

    private File CreateImageFile() throws IOException {
        String timStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "Image_" + timStamp + "_";

        // This can be null when external storage is unavailable. createTempFile then falls back to
        // the system temp directory.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        // The name is "Image_" plus a yyyyMMdd_HHmmss stamp, an underscore, a random part and
        // ".jpg", so captures within the same second still differ.
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        System.out.println("inside not camera capture " + image);
        return image;
    }


    public void dialog() {
        final List<String> list = new ArrayList<String>();
        // The adapter is handed the same list object, so items added below are shown once
        // setAdapter runs.
        MyAdapterCustom dataAdapter = new MyAdapterCustom(AgileEpic.this, (ArrayList<String>) list);

        final android.app.Dialog d = new android.app.Dialog(AgileEpic.this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        d.setContentView(R.layout.repo_multi_option);
        d.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        ListView listView = (ListView) d.getWindow().findViewById(R.id.listview);
        listView.setBackgroundResource(R.drawable.rounded_edges_login);

        list.add(HTTPService.getLabel("Create", "Create"));
        list.add(HTTPService.getLabel("Associate", "Associate"));
        list.add(HTTPService.getLabel("Cancel", "Cancel"));
        listView.setAdapter(dataAdapter);

        d.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String spinnervalueSelected = list.get(position);
                if (spinnervalueSelected.equalsIgnoreCase(HTTPService.getLabel("Create", "Create"))) {
                    d.dismiss();
                    new fetchDomainData().execute();
                }

                if (spinnervalueSelected.equalsIgnoreCase(HTTPService.getLabel("Associate", "Associate"))) {
                    d.dismiss();

                    editStage();

                }

                if (spinnervalueSelected.equalsIgnoreCase(HTTPService.getLabel("Cancel", "Cancel"))) {
                    d.dismiss();

                }

            }
        });
    }

    int getWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int width = outMetrics.widthPixels;
        // API 14 to 16 reach the width including system bars through the hidden getRawWidth. Any
        // reflection failure keeps widthPixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                width = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
            } catch (Exception ignored) {
            }
        }
        // From API 17, getRealSize gives the full physical width. It overrides any earlier value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                width = realSize.x;
            } catch (Exception ignored) {
            }
        }

        return width;
    }

    // add new idea or story
    void addNewIdea(String type) {

        final Dialog addDialog = new Dialog(this);
        addDialog.setContentView(R.layout.idea_add);
        addDialog.setTitle(HTTPService.getLabel("Enter_a_Story", "Enter a Epic"));

        dialogTextBox = (EditText) addDialog.findViewById(R.id.dialogTextBox);
        LinearLayout stripColor = (LinearLayout) addDialog.findViewById(R.id.stripColor);
        stripColor.setVisibility(View.VISIBLE);

        if (type.equals("story"))
            stripColor.setBackgroundResource(R.drawable.idea_story);
        else if (type.equals("feature"))
            stripColor.setBackgroundResource(R.drawable.idea_feature);
        else if (type.equals("main"))
            stripColor.setBackgroundResource(R.drawable.idea_mirron);

        dialogTextBox.setText("");

        dialogButton = (Button) addDialog.findViewById(R.id.dialogupdate);
        cleardialogupdate = (Button) addDialog.findViewById(R.id.cleardialogupdate);
        cleardialogupdate.setText(HTTPService.getLabel("Clear", "Clear"));
        dialogButton.setText("Add");

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialogTextBox.getText().toString().trim().length() <= 0) {
                    // addEpicId must be non-null here. "0" selects the epic wording of the alert,
                    // but the request sent below depends on epicAddType.
                    if (addEpicId.equals("0"))
                        toastProvider.showToast(getApplicationContext(), HTTPService.getCustomAlert("Alert_EpicEmpty", "Epic Name cannot be empty!"));
                    else
                        toastProvider.showToast(getApplicationContext(), HTTPService.getCustomAlert("Alert_StoryEmpty", "Story cannot be empty!"));
                } else {
                    // The text is checked after trimming but sent untrimmed.
                    ideaNameToSend = dialogTextBox.getText().toString();
                    addDialog.dismiss();
                    addDialog.cancel();
                    hideKeyboard();

                    if (epicAddType.equals("main"))
                        new addEpic().execute();
                    else
                        new createStory().execute();


                }

            }
        });

        cleardialogupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clear saves the current text into ideaNameToSend before emptying the box, and
                // sends nothing.
                ideaNameToSend = dialogTextBox.getText().toString();
                dialogTextBox.getText().clear();
            }
        });

        addDialog.show();
    }


    void StatusMsg() {

        dialog = new Dialog(this);
        dialog.setContentView(R.layout.commentreplyfeed);
        dialog.setTitle(" comment ");

        dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
        dialogTextBox.setText("");

        cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
        cleardialogupdate.setText(HTTPService.getLabel("Clear", "Clear"));

        okBtn = (Button) dialog.findViewById(R.id.dialogupdate);
        okBtn.setText(HTTPService.getLabel("Save", "Save"));

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // There is no empty check here, so a blank status message is still sent.
                StatusMsg = dialogTextBox.getText().toString();
                dialog.dismiss();
                dialog.cancel();
                hideKeyboard();
                new setStatus().execute();
            }
        });

        cleardialogupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                StatusMsg = dialogTextBox.getText().toString();
                dialogTextBox.getText().clear();
            }
        });
        dialog.show();
    }

    void editIdea() {
        editDialog = new android.app.Dialog(this);
        editDialog.setContentView(R.layout.idea_add);

        editDialog.setTitle(HTTPService.getLabel("Edit", "Edit"));

        dialogTextBox = (EditText) editDialog.findViewById(R.id.dialogTextBox);

        cleardialogupdate = (Button) editDialog.findViewById(R.id.cleardialogupdate);
        cleardialogupdate.setText(HTTPService.getLabel("Clear", "Clear"));

        dialogTextBox.setText(prevText);
        // prevText must be non-null. The cursor is placed after its last character.
        dialogTextBox.setSelection(prevText.length());

        dialogButton = (Button) editDialog.findViewById(R.id.dialogupdate);
        dialogButton.setText(HTTPService.getLabel("Save", "Save"));

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogTextBox.getText().toString().trim().length() <= 0) {
                    toastProvider.showToast(getApplicationContext(), "Enter Idea");
                } else {
                    ideaNameToSend = dialogTextBox.getText().toString();
                    editDialog.dismiss();
                    editDialog.cancel();
                    hideKeyboard();

                    new editEpic().execute();

                }
            }
        });


        cleardialogupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ideaNameToSend = dialogTextBox.getText().toString();
                dialogTextBox.getText().clear();
            }
        });

        editDialog.show();
    }


    /**
     * Returns "epicId:order" pairs, joined by commas, for the subEpic children of mainEpicId,
     * numbered from 1, for example "12:1,15:2". It returns an empty string when there are none.
     */
    private String getChildren(JSONArray aryJSONStrings,String mainEpicId) {

        StringBuilder childStringChecked = new StringBuilder();
        childStringChecked.append("");
        JSONObject key = null;
        int i=1;
        for (int index = 0; index < aryJSONStrings.length(); index++) {
            try {
                key = aryJSONStrings.getJSONObject(index);
                if (key.getString("type").equals("subEpic") &&  mainEpicId.toString().trim().equals(key.getString("mainEpicId").toString().trim()))
                {
                    // An entry that fails to parse is skipped without using up an order number.
                    childStringChecked.append(key.getString("epicId")+":"+i);
                    childStringChecked.append(",");
                    i++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Drops the trailing comma. This is only done when at least one pair was written.
        if (childStringChecked.length() > 0) {
            childStringChecked = new StringBuilder(childStringChecked.substring(0, childStringChecked.length() - 1));
        }

        return childStringChecked.toString();
    }

    /**
     * Same as getChildren, but numbered from 0, with a "0" placeholder inserted after subEpicId.
     * For children 12, 15 and 18 and subEpicId 15, the result is "12:0,15:1,0:2,18:3".
     */
    private String getChildrenForSub(JSONArray aryJSONStrings,String mainEpicId,String subEpicId) {

        StringBuilder childStringChecked = new StringBuilder();
        childStringChecked.append("");
        JSONObject key = null;
        int i=0;
        for (int index = 0; index < aryJSONStrings.length(); index++) {
            try {
                key = aryJSONStrings.getJSONObject(index);
                if (key.getString("type").equals("subEpic") &&  mainEpicId.toString().trim().equals(key.getString("mainEpicId").toString().trim()))
                {
                    if(subEpicId.toString().trim().equals(key.getString("epicId").toString().trim()))
                    {
                        childStringChecked.append(key.getString("epicId")+":"+i);
                        childStringChecked.append(",");
                        i++;
                        childStringChecked.append("0"+":"+i+",");
                    }
                    else
                    {
                        childStringChecked.append(key.getString("epicId")+":"+i);
                        childStringChecked.append(",");
                    }
                    // Runs for every child, so after the placeholder the next child continues from
                    // the placeholder's order plus one.
                    i++;

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (childStringChecked.length() > 0) {
            childStringChecked = new StringBuilder(childStringChecked.substring(0, childStringChecked.length() - 1));
        }

        return childStringChecked.toString();
    }

    /*************************************************************
     *  Sub epics of the given main epic as "epicId:index", skipping the excluded epic
     *************************************************************/
    private String getChildrenForSubwithExclusion(JSONArray pruductBaseArray, String mainEpicId, String excludedEpicId) {
        StringBuilder childStringChecked = new StringBuilder();
        childStringChecked.append("");
        int count = 0;
        for (int i = 0; i < pruductBaseArray.length(); i++) {
            try {
                JSONObject json = pruductBaseArray.getJSONObject(i);
                if (json.getString("type").equals("subEpic") &&
                        (mainEpicId.toString().trim().equals(json.getString("mainEpicId").toString().trim()))) {
                    // The excluded epic still advances count, so the other sub epics keep their
                    // position among all sub epics: subs A,B,C with B excluded give "A:0,C:2".
                    if (!excludedEpicId.toString().trim().equals(json.getString("epicId").toString().trim())) {
                        childStringChecked.append(json.getString("epicId") + ":" + count);
                        childStringChecked.append(",");
                    }
                    ++count;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Drops the trailing comma; with no sub epics "" is returned.
        if (childStringChecked.length() > 0) {
            return childStringChecked.substring(0, childStringChecked.length() - 1);
        } else {
            return "";
        }
    }

    /*************************************************************
     *  Function to get all the epics and subepics available in the product
     *************************************************************/
    private String getDelepicStoryList(JSONArray pruductBaseArray, String type, String epicStoryId, String subId) {

        StringBuilder childStringChecked = new StringBuilder();
        childStringChecked.append("");

        if (type.equals("main")) {
            // Unlike the sub epic list, count only advances for main epics that are kept: mains
            // M1,M2,M3 with M2 excluded give "M1:0,M3:1". Each main entry is followed by its sub
            // entries in the same comma list.
            int count = 0;
            try {
                for (int i = 0; i < pruductBaseArray.length(); i++) {
                    JSONObject jsonObj = pruductBaseArray.getJSONObject(i);
                    if (jsonObj.getString("type").equals("mainEpic") &&
                            (!epicStoryId.toString().trim().equals(jsonObj.getString("epicId").toString().trim()))) {
                        String subepicDetail = getChildrenForSub(pruductBaseArray, jsonObj.getString("epicId"), "");
                        if (subepicDetail.equals("")) {
                            childStringChecked.append(jsonObj.getString("epicId") + ":" + count);
                            childStringChecked.append(",");
                        } else {
                            childStringChecked.append(jsonObj.getString("epicId") + ":" + count);
                            childStringChecked.append(",");
                            childStringChecked.append(subepicDetail);
                            childStringChecked.append(",");
                        }
                        ++count;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        } else {
            int count = 0;
            try {
                for (int i = 0; i < pruductBaseArray.length(); i++) {
                    JSONObject jsonObj = pruductBaseArray.getJSONObject(i);
                    if (jsonObj.getString("type").equals("mainEpic")) {
                        String subepicDetail = getChildrenForSubwithExclusion(pruductBaseArray, jsonObj.getString("epicId"), subId);
                        if (subepicDetail.equals("")) {
                            childStringChecked.append(jsonObj.getString("epicId") + ":" + count);
                            childStringChecked.append(",");
                        } else {
                            childStringChecked.append(jsonObj.getString("epicId") + ":" + count);
                            childStringChecked.append(",");
                            childStringChecked.append(subepicDetail);
                            childStringChecked.append(",");
                        }
                        ++count;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }
        // Drops the trailing comma; an empty product gives "".
        if (childStringChecked.length() > 0) {
            return childStringChecked.substring(0, childStringChecked.length() - 1);
        } else {
            return "";
        }
    }


    /*****************************************************
     * Soft Keyboard hide function
     *****************************************************/
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
    }

    /**
     * True when a row at currentLevel lies deeper than level, which marks it as a descendant while
     * collapsing.
     */
    private Boolean isDeeperLevel(int currentLevel, int level) {
        if (currentLevel > level) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // closes the navigation drawer first if it is open
        if (naviLayout) {
            naviLayout = false;
            mDrawerLayout1.closeDrawer(Gravity.RIGHT);
        } else if (reorder != null) {
            // removeAll with the list itself empties it.
            your_epic_list1.removeAll(your_epic_list1);
            reorder = (RelativeLayout) findViewById(Integer.parseInt(selectedEpicStoryId));
            reorder = null;
        } else {
            your_epic_list1.removeAll(your_epic_list1);
        }
        // Every branch ends here, so an open drawer is closed first rather than instead of
        // leaving.
        finish();
        Intent i = new Intent(this.getApplicationContext(), PlaceholderFragment.class);
        startActivity(i);
    }

    /*****************************************************
     * Expand and collapse for Main epic /subepic / stories
     *****************************************************/
    private void toggleExpand(JSONObject headerJson, String index) {
        JSONObject secondJson;
        int start, lastIndex;
        Boolean done;
        try {
            // index must be a numeric position in aryJSONStrings.
            start = Integer.parseInt(index.toString());
            String loadId = aryJSONStrings.getJSONObject(Integer.parseInt(index)).getString("epicId");
            int level = Integer.parseInt(aryJSONStrings.getJSONObject(Integer.parseInt(index)).getString("level")) + 1;
            String levelOne = Integer.toString(level);
            // "0" means collapsed, so children are requested one level deeper. Otherwise the row
            // is collapsed locally without a request.
            if (aryJSONStrings.getJSONObject(Integer.parseInt(index)).getString("expandTag").equals("0")) {
                new newexpand(loadId, levelOne, start).execute();
            } else {
                done = true;
                secondJson = new JSONObject();
                JSONObject childJson = aryJSONStrings.getJSONObject(start);
                childJson.putOpt("expandTag", "0");
                aryJSONStrings.put(start, childJson);
                lastIndex = start + 1;  // start from the item after the collapsed one
                level = Integer.parseInt(aryJSONStrings.getJSONObject(start).getString("level"));
                /*****************************************************
                 *	this loop removes the following items that have a deeper level
                 ******************************************************/
                while (lastIndex < aryJSONStrings.length() && isDeeperLevel(Integer.parseInt(aryJSONStrings.getJSONObject(lastIndex).getString("level")), level)) {
                    aryJSONStrings.remove(lastIndex);
                }
                settingMainExpandCollapse();
                ea.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

  /* Shows the settings options dialog (Epic / Feature / Cancel) */
    private void settingsOptions() {
        final List<String> your_array_list = new ArrayList<String>();
        your_array_list.add("Epic");
        your_array_list.add("Feature");
        your_array_list.add("Cancel");

        final Dialog dialogpopup = new Dialog(this);
        dialogpopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogpopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogpopup.setContentView(R.layout.repo_multi_option);
        dialogpopup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ListView lv = (ListView) dialogpopup.getWindow().findViewById(R.id.listview);
        lv.setBackgroundResource(R.drawable.rounded_edges_login);
        // The cast holds because the list was created as an ArrayList.
        MyAdapterCustom adapter = new MyAdapterCustom(this, (ArrayList<String>) your_array_list);
        lv.setAdapter(adapter);
        dialogpopup.show();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                String item = your_array_list.get(position);
                if (item.trim().equalsIgnoreCase("Epic")) {
                    dialogpopup.dismiss();
                    appBean.type = "E";
                    Intent intent = new Intent(AgileEpic.this, AgileSettings.class);
                    startActivity(intent);
                }
                if (item.trim().equalsIgnoreCase("Feature")) {
                    dialogpopup.dismiss();
                    appBean.type = "F";
                    Intent intent = new Intent(AgileEpic.this, AgileSettings.class);
                    startActivity(intent);
                } else if (item.trim().equalsIgnoreCase("Cancel")) {
                    dialogpopup.dismiss();
                }
            }
        });
    }

     /*****************************************************
     * Edit value function for editing epic id
     *****************************************************/
    private void editValue(final int index, final TextView txt) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(AgileEpic.this);
        alert.setTitle("Edit Id");
        final EditText input = new EditText(AgileEpic.this);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        // Refuses every insertion once the field holds 10 characters, including typing over a
        // selection. A pasted chunk is refused whole if any character is not a letter or digit.
        InputFilter MY_FILTER = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int dataLength = input.getText().toString().length();
                if (dataLength >= 10) {
                    return "";
                } else {
                    for (int i = start; i < end; i++) {
                        if (!Character.isLetterOrDigit(source.charAt(i))) {
                            return "";
                        }
                    }
                    return null;
                }
            }
        };
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        try {
            // Loaded while only the LengthFilter is active, so a stored id is cut to 10 characters
            // but not checked for letters and digits.
            input.setText(aryJSONStrings.getJSONObject(index).getString("customId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // setFilters replaces the whole array, so from here MY_FILTER is the only filter.
        input.setFilters(new InputFilter[]{MY_FILTER});
        alert.setView(input);
        alert.setPositiveButton(HTTPService.getLabel("Save", "Save"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                hideKeyboard();
                custId = input.getText().toString();

                if (custId.length() > 10) {
                    toastProvider.showToast(getApplicationContext(), "Only 10 digit allowed");
                } else {
                    // If the epicId cannot be read, editId receives null.
                    String tempEpicId = null;
                    try {
                        tempEpicId = aryJSONStrings.getJSONObject(index).getString("epicId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    new editId(tempEpicId, txt, index).execute();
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

     /*****************************************************
     * Functions to set expand collapse icon if we get any expanded element
     *****************************************************/

    private void settingMainExpandCollapse() {
        // Only rows with stories count. One such row with expandTag "0" forces the expand-all
        // icon, and collapse-all shows only when every such row is "1". With no such rows the
        // expand-all icon is shown.
        boolean flagExit = false;
        for (int i = 0; i < aryJSONStrings.length(); i++) {
            JSONObject getJsonObject = new JSONObject();
            try {
                getJsonObject = aryJSONStrings.getJSONObject(i);
                if (Integer.parseInt(getJsonObject.getString("storyExist")) > 0) {
                    if (getJsonObject.getString("expandTag").equals("0")) {
                        flagExit = false;
                        break;
                    } else if (getJsonObject.getString("expandTag").equals("1")) {
                        flagExit = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (flagExit) {
            expandCollapse.setTag("inExpandMode");
            expandCollapse.setImageResource(R.drawable.agile_collapseall);
        } else {
            expandCollapse.setTag("inCollapseMode");
            expandCollapse.setImageResource(R.drawable.agile_expandall);
        }

    }
 /*****************************************************
     * Functions to reform Json Array after epic delete
     *****************************************************/
    private void reformJsonArray(String delArrayList) {
        new KnowDataDelete(delArrayList).execute();
    }

 /*****************************************************
     * Functions to reform Json Array after epic/story/subepic / addition
     *****************************************************/
    private void reformJsonArray() {
        new KnowData().execute();
    }

    /*****************************************************
     * Functions to add  Json Array after epic/story/subepic / addition
     *****************************************************/

    private void addingEpic(String additionalValues) {
        try {
            JSONArray tempJsonArray = new JSONArray();
            int countValue = 0, count = 0;
            JSONObject firstJsonObject = new JSONObject();
            JSONObject secondJsonObject;
            JSONObject childJson;
            JSONArray additionalArray = new JSONArray(additionalValues);
            count = aryJSONStrings.length();
            try {
                // If additionalValues is an empty array, the exception is caught and an empty
                // object is put at the top.
                firstJsonObject = additionalArray.getJSONObject(0);
                firstJsonObject.putOpt("expandTag", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            tempJsonArray.put(firstJsonObject);
            for (countValue = 0; countValue < count; countValue++) {
                secondJsonObject = new JSONObject();
                childJson = aryJSONStrings.getJSONObject(countValue);
                if (!childJson.getString("epicType").equals("S"))
                    childJson.putOpt("expandTag", childJson.getString("expandTag"));
                tempJsonArray.put(childJson);

            }
            forOriginalArray(additionalValues);
            // Runs before aryJSONStrings is replaced, so the icon reflects the rows as they were
            // before the new one is added.
            settingMainExpandCollapse();
            aryJSONStrings = tempJsonArray;
            ea.notifyDataSetChanged();
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

    }

    /*****************************************************
     * Function to rearrange Json Array in the new order, keeping the expand state
     *****************************************************/
    private void reorderArray(String dragDrop) {
        try {
            JSONArray tempJsonArray = new JSONArray();
            JSONArray additionalArray = new JSONArray(dragDrop);
            JSONObject firstJsonObject;
            JSONObject secondJsonObject;

            // Maps epicId to its current expand state, with stories always stored as "0". A later
            // row with the same epicId overwrites an earlier one.
            Map<String, String> map = new HashMap<String, String>();

            for (int countValue = 0; countValue < aryJSONStrings.length(); countValue++) {
                secondJsonObject = new JSONObject();
                secondJsonObject = aryJSONStrings.getJSONObject(countValue);
                if (!secondJsonObject.getString("epicType").equals("S"))
                    map.put(secondJsonObject.getString("epicId"), secondJsonObject.getString("expandTag"));
                else
                    map.put(secondJsonObject.getString("epicId"), "0");
            }
            for (int pos = 0; pos < additionalArray.length(); pos++) {
                firstJsonObject = new JSONObject();
                firstJsonObject = additionalArray.getJSONObject(pos);
                // Rows that the current list does not contain are left out of the new order.
                if (map.containsKey(firstJsonObject.getString("epicId"))) {
                    firstJsonObject.putOpt("expandTag", map.get(firstJsonObject.getString("epicId")));
                    tempJsonArray.put(firstJsonObject);
                }
            }
            forOriginalArray(dragDrop);
            settingMainExpandCollapse();
            if (reorder != null) {
                // selectedEpicStoryId is used as a view id here, so it must hold the numeric id of
                // a view in this layout whenever reorder is set.
                reorder = (RelativeLayout) findViewById(Integer.parseInt(selectedEpicStoryId));
                reorder.setVisibility(View.GONE);
                reorder = null;
            }
            aryJSONStrings = tempJsonArray;
            l1.invalidateViews();
            ea.notifyDataSetChanged();
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

     /*****************************************************
     * Function to remove  Json Array, if epic/story/subepic  got deleted
     *****************************************************/
    private void removeValues(String delArrayList) {
        System.out.println(" what aryJSONStringsconsists of ? " + aryJSONStrings);
        JSONObject firstJsonObject, secondJsonObject;
        try {
            JSONArray tempJsonArray = new JSONArray();
            JSONArray additionalArray = new JSONArray(delArrayList);
            for (int pos = 0; pos < additionalArray.length(); pos++) {

                firstJsonObject = new JSONObject();
                firstJsonObject = additionalArray.getJSONObject(pos);

                // Keeps only rows present in both lists, in the order of delArrayList. Stories
                // keep the expandTag delArrayList gives them. There is no break, so a row listed
                // twice in the current list is added twice.
                for (int countValue = 0; countValue < aryJSONStrings.length(); countValue++) {
                    secondJsonObject = new JSONObject();
                    secondJsonObject = aryJSONStrings.getJSONObject(countValue);
                    if (firstJsonObject.getString("epicId").equals(secondJsonObject.getString("epicId"))) {
                        System.out.print(" epicStoryStatus " + firstJsonObject.getString("epicStoryStatus") + " epicId " + firstJsonObject.getString("epicId"));
                        if (!firstJsonObject.getString("epicType").equals("S"))
                            firstJsonObject.putOpt("expandTag", secondJsonObject.getString("expandTag"));

                        tempJsonArray.put(firstJsonObject);
                    }
                }
            }
            forOriginalArray(delArrayList);
            settingMainExpandCollapse();
            aryJSONStrings = tempJsonArray;
            ea.notifyDataSetChanged();
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

      /*****************************************************
     * Function to keep the latest full Json Array for later comparison
     *****************************************************/
    private void forOriginalArray(String arrayXml) {
        try {
            // If parsing fails, the previous oriArray is kept.
            oriArray = new JSONArray(arrayXml);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /*****************************************************
     * Function to merge additional values into Json Array after the selected item
     *****************************************************/
    private void additionalValues(String arrayXml) {
        System.out.println(" what aryJSONStringsconsists of ? " + aryJSONStrings);
        try {
            int count = 0, start;
            String expandVal = "";
            JSONObject firstJsonObject;
            JSONArray oriXmlArray = new JSONArray(arrayXml);
            JSONArray appendJsonArray = new JSONArray();
            count = aryJSONStrings.length();
            // Copies the rows before the selected one. On break, start is the selected row's index
            // and that row is not copied, because newView or noNewView adds it from the new list.
            for (start = 0; start < count; start++) {
                firstJsonObject = new JSONObject();
                firstJsonObject = aryJSONStrings.getJSONObject(start);
                if (selectedEpicStoryId.equals(firstJsonObject.getString("epicId"))) {
                    if (!firstJsonObject.getString("epicType").equals("S"))
                        expandVal = firstJsonObject.getString("expandTag");
                    else
                        expandVal = "0";
                    break;
                }
                appendJsonArray.put(firstJsonObject);
            }
            // selected item not found: start again from the beginning
            if (start >= count) {
                // appendJsonArray already holds every current row at this point.
                start = 0;
            }
            System.out.println("  what aryJSONStringsconsists of ? new View " + oriArray.length() + " " + oriXmlArray.length());
            // Equal lengths mean the new list gained no rows. oriArray must already be set by an
            // earlier call to forOriginalArray.
            if (oriArray.length() == oriXmlArray.length()) {
                noNewView(count, start, oriXmlArray, appendJsonArray, expandVal);
            } else {
                newView(count, start, oriXmlArray, appendJsonArray, expandVal);
            }
            forOriginalArray(arrayXml);
            settingMainExpandCollapse();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void newView(int count, int start, JSONArray newStringArray, JSONArray appendJsonArray, String expandVal) {
        System.out.println("  what aryJSONStringsconsists of ? new View " + aryJSONStrings.length() + " " + count + " " + start
                + " " + appendJsonArray.length() + " " + newStringArray.length() + " expanded " + expandVal);
        int x = 0, pos = 0, subi = 0;
        JSONObject firstJsonObject;
        JSONObject secondJsonObject;
        // Finds the selected epic in the new list. Afterwards pos is the index just past it, and
        // start has moved past its old copy, so the old row is not copied again below. If the epic
        // is absent, pos and subi both stay 0. For example, old rows [A,B,C] with B selected
        // arrive with appendJsonArray [A] and start 1, and the result is [A, new B, B's new
        // children, C].
        for (x = 0; x < newStringArray.length(); x++) {
            firstJsonObject = new JSONObject();
            try {
                firstJsonObject = newStringArray.getJSONObject(x);
                if (selectedEpicStoryId.equals(firstJsonObject.getString("epicId"))) {
                    try {
                        if (Integer.parseInt(firstJsonObject.getString("storyExist")) > 0) {
                            firstJsonObject.putOpt("expandTag", "1");
                            subi = Integer.parseInt(firstJsonObject.getString("storyExist"));
                        } else {
                            firstJsonObject.putOpt("expandTag", "0");
                        }
                        appendJsonArray.put(firstJsonObject);
                        start++;
                        x++;
                        pos = x;
                        break;
                    } catch (JSONException e) {
                        pos = x;
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // If the selected epic was already expanded, only the row right after it in the new list
        // is inserted, as a collapsed row.
        if (expandVal.equals("1")) {
            firstJsonObject = new JSONObject();
            try {
                firstJsonObject = newStringArray.getJSONObject(pos);
                firstJsonObject.putOpt("expandTag", "0");
                System.out.println("let us see the jsonobjcet " + firstJsonObject);
                appendJsonArray.put(firstJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Runs until subi rows whose mainEpicId is the selected epic have been added, scanning
            // forward from pos. It stops early when a row cannot be read, e.g. past the list's end.
            for (int i = 0; i < subi; ) {
                firstJsonObject = new JSONObject();
                try {
                    firstJsonObject = newStringArray.getJSONObject(pos);
                    firstJsonObject.putOpt("expandTag", "0");
                    if (firstJsonObject.getString("mainEpicId").equals(selectedEpicStoryId)) {
                        appendJsonArray.put(firstJsonObject);
                        i++;
                    }
                    pos++;
                } catch (JSONException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
        // storyAddType must not be null here. "sub" appends the row at pos once and then clears
        // the flag so it is not applied again.
        if (storyAddType.equals("sub")) {
            firstJsonObject = new JSONObject();
            try {
                firstJsonObject = newStringArray.getJSONObject(pos);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            appendJsonArray.put(firstJsonObject);
            storyAddType = "";
        }
        // Copies the remaining old rows from start onward after the inserted block.
        for (x = start; x < count; x++) {
            secondJsonObject = new JSONObject();
            try {
                secondJsonObject = aryJSONStrings.getJSONObject(x);
                if (!secondJsonObject.getString("epicType").equals("S"))
                    secondJsonObject.putOpt("expandTag", secondJsonObject.getString("expandTag"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            appendJsonArray.put(secondJsonObject);
        }
        aryJSONStrings = appendJsonArray;
        ea.notifyDataSetChanged();

    }

	/**
	 * Puts the selected epic (tagged with expandTag) into the new array,
	 * followed by the remaining entries of the current array from the given
	 * index up to count, then makes the new array current and refreshes the list.
	 */
	private void noNewView(int count, int index, JSONArray array,
			JSONArray aryJSONStrings, String expandTag) {
		System.out.println("  what aryJSONStringsconsists of ? new View "
				+ this.aryJSONStrings.length() + " " + count + " " + index
				+ " " + aryJSONStrings.length());
		// Only the first entry whose epicId equals selectedEpicStoryId is taken. If none matches,
		// nothing is added here and index is not advanced.
		for (int i2 = 0; i2 < array.length(); i2++) {
			JSONObject jObj = new JSONObject();
			try {
				jObj = array.getJSONObject(i2);
				if (selectedEpicStoryId.equals(jObj.getString("epicId"))) {
					jObj.putOpt("expandTag", expandTag);
					aryJSONStrings.put(jObj);
					// Advancing index skips the current array's slot at that position, so the loop
					// below does not copy that entry again.
					index++;
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// This reads the field this.aryJSONStrings, not the parameter of the same name that is
		// being filled.
		for (; index < count; index++) {
			JSONObject jObj = new JSONObject();
			try {
				jObj = this.aryJSONStrings.getJSONObject(index);
				// The tag is rewritten with its own value for non-"S" entries. A missing key
				// throws, is caught, and the entry is still appended below. If getJSONObject
				// fails, the empty object is appended instead.
				if (!jObj.getString("epicType").equals("S")) {
					jObj.putOpt("expandTag", jObj.getString("expandTag"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			aryJSONStrings.put(jObj);
		}
		// The new array becomes the list's backing data before the adapter is told to redraw.
		this.aryJSONStrings = aryJSONStrings;
		ea.notifyDataSetChanged();
	}

	/**
	 * Posts updateCustomId for one epic. On success it writes the new id into the row's TextView
	 * and into the backing array at position.
	 */
	public class editId extends AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;
		public String updateresult;
		String resultval = "";

		String id = "";
		int position;
		TextView view;

		public editId(String id, TextView view, int position) {
			this.id = id;
			this.view = view;
			this.position = position;
		}

		/**
		 * Only the id is set. position stays 0 and view is not given a value, so the success path
		 * in onPostExecute relies on the three-argument form.
		 */
		public editId(String id) {
			this.id = id;
			this.view = view;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AgileEpic.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(AgileEpic.this, "Editing...",
					"please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
			paramsList.add(new BasicNameValuePair("act", "updateCustomId"));
			// The new id sent is the activity field custId. The constructor's id goes out as
			// epicID.
			paramsList.add(new BasicNameValuePair("customId", custId));
			paramsList.add(new BasicNameValuePair("epicID", id));
			paramsList.add(new BasicNameValuePair("userId", appBean.userId));
			paramsList.add(new BasicNameValuePair("companyId",
					appBean.userCompanyId));
			try {
				updateresult = HTTPService.executeHttpPost(appBean.appURL,
						paramsList, getApplicationContext());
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
			// Only a trimmed "success" reply counts as saved. Any other reply is reported as a
			// duplicate id.
			if (updateresult.toString().trim().equals("success")) {
				view.setText(custId);
				try {
					// Keeps the backing array in step with the edited text, so a later redraw
					// shows the new id.
					aryJSONStrings.getJSONObject(position).put("customId",
							custId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				toastProvider.showToast(AgileEpic.this,
						"Id is already existed.");
			}
		}
	}

	/**
	 * Fetches company domain data, reads three names from the first entry, picks the id to report
	 * on, then opens LogBug with chartUrl.
	 */
	public class fetchDomainData extends AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;
		public String updateresult;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AgileEpic.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(AgileEpic.this, "Loading ...",
					"please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			// Resets the expand/collapse control to its expand-all image before loading.
			expandCollapse.setImageResource(R.drawable.agile_expandall);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			List<BasicNameValuePair> actionParamsFetchDomainData = new ArrayList<BasicNameValuePair>();
			actionParamsFetchDomainData.add(new BasicNameValuePair("act",
					"fetchDomainData"));
			actionParamsFetchDomainData.add(new BasicNameValuePair(
					"companyId", appBean.userCompanyId));
			try {
				updateresult = HTTPService.executeHttpPost(appBean.appURL,
						actionParamsFetchDomainData, getApplicationContext());

			} catch (Exception ex) {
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

				// The reply is parsed into a local array, so the list's backing array is untouched.
				JSONArray domainArray = new JSONArray(updateresult);
				// Only the first element is read. An empty or non-JSON reply throws here, is
				// caught, and the three fields keep their earlier values.
				JSONObject jobj = domainArray.getJSONObject(0);
				domain = jobj.getString("logbug_domain_name");
				companyName = jobj.getString("logbug_company_name");
				appName = jobj.getString("logbug_app_name");
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			// With no custom id set, the selected agile epic id is used instead.
			if (customId.equals("") || customId.equals(null)) {
				idToSend = appBean.selectedAgileEpicId;
			} else {
				idToSend = customId;
			}
			chartUrl = "http://www.bugtracker.example//jsp/directLink1.jsp?companyName=Example%20Corp&orgName=examplecorp&appName=Sample%20Web&userId=18&ip=123&priority=3&severity=33&bugstatus=23&bugGroup=49&rName=Jane%20Doe&rEmail=jane.doe@example.com&rId=16&crossRef=Story%204%20from%20jd&storyName=Story%204%20from%20jd&redirect=Y&domain=http://localhost:8080&storyId=9972&api=YOUR_API_KEY";
			chartUrl.toString();
			// LogBug receives the URL through the "chartUrl" extra.
			Intent i2 = new Intent(AgileEpic.this, LogBug.class);
			i2.putExtra("chartUrl", chartUrl);
			startActivity(i2);

		}
	};

	/**
	 * Posts updateEpic with the edited name for selectedEpicStoryId.
	 */
	public class editEpic extends AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;
		public String updateresult;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AgileEpic.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(AgileEpic.this, "Editing...",
					"please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
			paramsList.add(new BasicNameValuePair("act", "updateEpic"));
			paramsList.add(new BasicNameValuePair("epicName", ideaNameToSend));
			paramsList.add(new BasicNameValuePair("epicId",
					selectedEpicStoryId));
			paramsList.add(new BasicNameValuePair("userId", appBean.userId));
			paramsList.add(new BasicNameValuePair("companyId",
					appBean.userCompanyId));
			try {
				updateresult = HTTPService.executeHttpPost(appBean.appURL,
						paramsList, getApplicationContext());

			} catch (Exception ex) {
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

			// The list is rebuilt whatever the server replied.
			reformJsonArray();

		}
	}

	/**
	 * Single-row adapter that draws the section menu and hides or shows entries according to
	 * registration type and plan.
	 */
	public class EfficentAdapterFrag extends BaseAdapter {
		public EfficentAdapterFrag(Context c) {
			mInflater1 = LayoutInflater.from(c);
		}

		public int getCount() {
			// Always one row, the whole menu.
			return 1;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// holder1 is an adapter field filled only on first inflation. A recycled view reuses
			// the last holder, which holds only because there is one row.
			if (convertView == null) {
				holder1 = new ViewHolder1();
				convertView = mInflater1.inflate(R.layout.myzone_sub, null);
				holder1.linearconversation = (LinearLayout) convertView
						.findViewById(R.id.linearconversation);
				holder1.lineartasks = (LinearLayout) convertView
						.findViewById(R.id.lineartasks);
				holder1.lineardocuments = (LinearLayout) convertView
						.findViewById(R.id.lineardocuments);

				holder1.linearteam = (LinearLayout) convertView
						.findViewById(R.id.linearteam);
				holder1.linearemail = (LinearLayout) convertView
						.findViewById(R.id.linearemail);
				holder1.linearideas = (LinearLayout) convertView
						.findViewById(R.id.linearideas);

				holder1.lineardefinition = (LinearLayout) convertView
						.findViewById(R.id.lineardefinition);
				holder1.linearsprint = (LinearLayout) convertView
						.findViewById(R.id.linearsprint);
				holder1.linearworkspace = (LinearLayout) convertView
						.findViewById(R.id.linearworkspace);

				holder1.conversation = (TextView) convertView
						.findViewById(R.id.conversation);
				holder1.task = (TextView) convertView.findViewById(R.id.task);
				holder1.documents = (TextView) convertView
						.findViewById(R.id.documents);
				holder1.team = (TextView) convertView.findViewById(R.id.team);
				holder1.agile = (TextView) convertView.findViewById(R.id.agile);
				holder1.email = (TextView) convertView.findViewById(R.id.email);
				holder1.ideas = (TextView) convertView.findViewById(R.id.ideas);

				holder1.sprint = (TextView) convertView
						.findViewById(R.id.sprintforconv);
				holder1.definition = (TextView) convertView
						.findViewById(R.id.definitionforcnv);
				holder1.workspace = (TextView) convertView
						.findViewById(R.id.workspaceforconv);

				holder1.documentsline = (LinearLayout) convertView
						.findViewById(R.id.documentsline);
				holder1.emailline = (LinearLayout) convertView
						.findViewById(R.id.emailline);
				holder1.ideasline = (LinearLayout) convertView
						.findViewById(R.id.ideasline);
				holder1.agileline = (LinearLayout) convertView
						.findViewById(R.id.agileline);
				holder1.sprintline = (LinearLayout) convertView
						.findViewById(R.id.sprintline);
				holder1.workspaceline = (LinearLayout) convertView
						.findViewById(R.id.workspaceline);

				// The tag is a plain marker string, not the holder.
				convertView.setTag("1");
			} else {
				String defaultTag = (String) convertView.getTag();

			}

			// Plan rules use substring contains(), so branch order matters. "Enterprise_plus" is
			// tested before "Enterprise" because it also contains "Enterprise". The first branch
			// that matches wins, and unmatched combinations keep the inflated visibility.
			if (appBean.userRegType.contains("Social")
					&& appBean.compPlan.contains("0")) {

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
			} else if (appBean.userRegType.contains("Social")
					&& appBean.compPlan.contains("92")) {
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
			} else if (appBean.userRegType.contains("Business")
					&& appBean.compPlan.contains("0")) {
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
			} else if (appBean.userRegType.contains("Business")
					&& appBean.compPlan.contains("92")) {
				holder1.agile.setVisibility(View.GONE);
				holder1.lineardefinition.setVisibility(View.GONE);
				holder1.agileline.setVisibility(View.GONE);
				holder1.linearsprint.setVisibility(View.GONE);
				holder1.sprintline.setVisibility(View.GONE);
			} else if (appBean.userRegType.contains("Business")
					&& appBean.compPlan.contains("93")) {
				// Business plan 93 keeps every item as inflated.
			} else if (appBean.userRegType.contains("Enterprise_plus")
					&& appBean.compPlan.contains("0")) {
				// Enterprise_plus on plan 0 shows the agile entries explicitly, since a recycled
				// view may have hidden them.
				holder1.agile.setVisibility(View.VISIBLE);
				holder1.lineardefinition.setVisibility(View.VISIBLE);
				holder1.agileline.setVisibility(View.VISIBLE);
				holder1.linearsprint.setVisibility(View.VISIBLE);
				holder1.sprintline.setVisibility(View.VISIBLE);
			} else if (appBean.userRegType.contains("Enterprise")
					&& appBean.compPlan.contains("0")) {
				holder1.agile.setVisibility(View.GONE);
				holder1.lineardefinition.setVisibility(View.GONE);
				holder1.agileline.setVisibility(View.GONE);
				holder1.linearsprint.setVisibility(View.GONE);
				holder1.sprintline.setVisibility(View.GONE);
			} else if (appBean.userRegType.contains("Enterprise")
					&& appBean.compPlan.contains("96")) {
				holder1.agile.setVisibility(View.VISIBLE);
				holder1.lineardefinition.setVisibility(View.VISIBLE);
				holder1.agileline.setVisibility(View.VISIBLE);
				holder1.linearsprint.setVisibility(View.VISIBLE);
				holder1.sprintline.setVisibility(View.VISIBLE);
			}
			// Each menu row selects a fixed drawer position: tasks 1, conversation 2, documents 3,
			// team 4, email 5, ideas 6, sprint 7, definition 8, workspace 9.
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
					// Workspace also starts projectSettings after selecting drawer item 9.
					mNavigationDrawerFragment1.selectItem(9);
					Intent i = new Intent(AgileEpic.this, projectSettings.class);
					startActivity(i);
				}
			});

			return convertView;
		}

		LayoutInflater mInflater1;
		ViewHolder1 holder1;
	}

	/**
	 * Caches the menu row's views so getView does not look them up again.
	 */
	private class ViewHolder1 {
		TextView conversation, task, documents, team, email, agile, ideas,
				definition, sprint, workspace;
		LinearLayout lineartasks, linearconversation, lineardocuments,
				linearteam, linearemail, linearideas,
				lineardefinition, linearsprint, linearworkspace;
		LinearLayout documentsline, emailline, ideasline, agileline,
				sprintline, workspaceline;
	}

    private class KnowData extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // show() returns a new dialog that replaces the one built above. The two calls that
            // follow apply to the dialog actually on screen, and setCancelable(true) lets the back
            // button close it.
            progressDialog = ProgressDialog.show(AgileEpic.this, "Loading...", "Loading ..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            List<BasicNameValuePair> req = new ArrayList<>();
            req.add(new BasicNameValuePair("act", "loadEpicStory"));
            // userId is trimmed here, as it is in completeUnComplete. The other requests send it
            // as stored.
            req.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            req.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            req.add(new BasicNameValuePair("type", "Project"));
            req.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            try {
                // KnowData has no updateresult field of its own, so the result is stored in the
                // activity's field. If the request throws, onPostExecute passes on the value that
                // field held before.
                updateresult = HTTPService.executeHttpPost(appBean.appURL,
                        req, getApplicationContext());

            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
                toastProvider.showToast(AgileEpic.this
                        , "Exception occured while retriving Feeds");
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            progressDialog.dismiss();
            // This runs on the UI thread after the dialog is dismissed. The raw response string is
            // handed over unparsed.
            additionalValues(updateresult);
        }
    }
    public class InteractiveArrayAdapter extends ArrayAdapter<Model> {
        private final Activity context;
        private final List<Model> list;
        public InteractiveArrayAdapter(Activity context, List<Model> list) {
            super(context, R.layout.contacts_check, list);
            this.context = context;
            this.list = list;
        }
        public class ViewHolder {
            protected TextView text;
            protected ImageView imgVw;
        }
        /**
         * Rows are recycled. A ViewHolder is created and tagged only when no view is passed in,
         * and reused views are refilled from their tag.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            View rowView = view;
            try {
                if (rowView == null) {
                    ViewHolder viewHolder = new ViewHolder();
                    rowView = context.getLayoutInflater().inflate(R.layout.topic_project_layout, null);
                    viewHolder.text = (TextView) rowView.findViewById(R.id.topicProjName);
                    viewHolder.imgVw = (ImageView) rowView.findViewById(R.id.topicProjImgVw);
                    rowView.setTag(viewHolder);
                }
                ViewHolder holder = (ViewHolder) rowView.getTag();
                // Only the name is bound; imgVw is looked up but not filled. An exception while
                // binding is logged, and the row is returned as it stands.
                holder.text.setText(list.get(position).getProjectName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rowView;
        }
    }

    /**
     * Caches one row's child views. Which fields are non-null depends on the layout the row was
     * inflated with.
     */
    /**
     * Holds the views of one list row so they are looked up once per row view.
     */
    static class ViewHolder {
        RelativeLayout rl;
        LinearLayout stripColor;
        TextView storyValuefd, assignCount, date, epicStoryStatusHeaderfd, feedMsg,
                doneCount, blockedCount, cancelCount, holdCount, backlockCount, ideaCount, customId;
        ImageView priority, expand, epicStoryStatus, optionsmore, likeImg, docIcon, taskIcon,
                commentIcon, lock, colIcon, defect, statusImage;
        public ImageView imgVw;
        Button r, u, d, l;
        LinearLayout separator, hiddenlayout, likeImgLay;
        RelativeLayout reorder;
    }

    public class updateValueFunction extends AsyncTask<Void, Integer, Void> {
        /**
         * This task declares its own dialog and result fields, which hide the activity's fields of
         * the same names.
         */
        ProgressDialog progressDialog;
        public String updateresult;
        private String stageId = "";

        public updateValueFunction(String stageId) {
            this.stageId = stageId;
        }
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this, "Updating...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }
        @Override
        protected Void doInBackground(Void... voids) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("act", "updateEpicStage"));
            // The stage chosen in the picker dialog is sent here; it is passed in through the
            // constructor.
            nameValuePairs.add(new BasicNameValuePair("stageId", stageId));
            nameValuePairs.add(new BasicNameValuePair("storyId", selectedEpicStoryId));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            try {
                updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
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
            // The list is refreshed after a stage change whether or not the post succeeded.
            reformJsonArray();

        }

    }
    public class valuefunction extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        public String updateresult;
        String stageName;
        JSONArray valuefun;
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this, "Adding...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }
        @Override
        protected Void doInBackground(Void... voids) {
            List<BasicNameValuePair> req = new ArrayList<BasicNameValuePair>();
            req.add(new BasicNameValuePair("act", "fetchProjValueFunctionality"));
            // The type field must be set before this task runs; it is sent as the stage list
            // filter.
            req.add(new BasicNameValuePair("type", type));
            req.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            try {
                updateresult = HTTPService.executeHttpPost(appBean.appURL, req, getApplicationContext());
                valuefun = new JSONArray(updateresult);
                // Both lists are replaced with new ones on each fetch. An empty JSON array leaves
                // the picker dialog with no rows.
                item = new ArrayList<String>();
                itemEpicId = new ArrayList<String>();

                for (int j = 0; j < valuefun.length(); j++) {
                    try {
                        // A row missing either key throws before either list is added to. That row
                        // is then skipped in both lists, which keeps item and itemEpicId
                        // index-aligned.
                        stageName = valuefun.getJSONObject(j).getString("stageName");
                        JSONObject jsnObjs = valuefun.getJSONObject(j);
                        // No stageId field is declared in this task, so this writes the activity's
                        // field. After the loop, that field holds the last stage id in the
                        // response.
                        stageId = jsnObjs.getString("stageId");
                        item.add(stageName);
                        itemEpicId.add(stageId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
            catch (Exception e) {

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
            // The expand icon is reset before the stage picker opens.
            expandCollapse.setImageResource(R.drawable.agile_expandall);
            ListView lv = new ListView(AgileEpic.this);
            lv.setAdapter(new ArrayAdapter<String>(AgileEpic.this, android.R.layout.simple_list_item_1, item));
            final Dialog dialog = new Dialog(AgileEpic.this);
            dialog.setTitle("Select Option");
            dialog.setContentView(lv);
            dialog.show();


            // Picking a stage closes the picker and starts the stage update for
            // selectedEpicStoryId.
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int arg2, long arg3) {
                    dialog.dismiss();
                    // Here arg2 is the tapped row, which is used as an index into itemEpicId. This
                    // only works because item and itemEpicId were filled in the same order and
                    // have the same length. This local stageId hides the activity field of the
                    // same name.
                    String stageId=itemEpicId.get(arg2);
                    new updateValueFunction(stageId).execute();

                }
            });

        }
    }

    private class KnowDataDelete extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        public String updateresult;

        String action = "";

        KnowDataDelete(String action) {
            this.action = action;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this, "Loading...", "Loading ..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // This is the same loadEpicStory request that KnowData sends. Only the handling in
            // onPostExecute differs.
            List<BasicNameValuePair> req = new ArrayList<>();
            req.add(new BasicNameValuePair("act", "loadEpicStory"));
            req.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            req.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            req.add(new BasicNameValuePair("type", "Project"));
            req.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            try {
                updateresult = HTTPService.executeHttpPost(appBean.appURL,
                        req, getApplicationContext());

            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
                toastProvider.showToast(AgileEpic.this
                        , "Exception occured while retriving Feeds");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            progressDialog.dismiss();
            // The action picks how the reloaded story list is applied. "delete" and "reorder" are
            // matched exactly, and any other value, including the default "", falls through to
            // addingEpic. The action must not be null, because equals is called on it.
            if (action.equals("delete"))
                removeValues(updateresult);
            else if (action.equals("reorder"))
                reorderArray(updateresult);
            else
                addingEpic(updateresult);
        }

    }

    public class deleteIdea extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        public String updateresult;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this, "Deleting ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            expandCollapse.setImageResource(R.drawable.agile_expandall);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "deleteEpic"));
            nameValuePairs.add(new BasicNameValuePair("epicID", selectedEpicStoryId));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            // storyList is sent as the order payload with the delete, so it must be built before
            // this task runs.
            nameValuePairs.add(new BasicNameValuePair("orderXml", storyList));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            try {
                updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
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
            // The "delete" tag tells reformJsonArray which flow finished.
            reformJsonArray("delete");
        }
    }

    public class completeUnComplete extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        public String updateresult;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this, "Loading ...",
                    "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act",
                    "updateCompletionIdea"));
            nameValuePairs
                    .add(new BasicNameValuePair("ideaID", selectedEpicStoryId));
            nameValuePairs.add(new BasicNameValuePair("type",
                    appBean.topicType));
            // Completion is toggled. When completeType is "Y" the request sends "N", and for any
            // other value it sends "Y". completeType must be set and non-null before execute.
            if (completeType.equals("Y")) {
                nameValuePairs
                        .add(new BasicNameValuePair("ideaStatus", "N"));
            } else {
                nameValuePairs
                        .add(new BasicNameValuePair("ideaStatus", "Y"));
            }
            nameValuePairs.add(new BasicNameValuePair("projId",
                    appBean.selectedTopicId));
            nameValuePairs.add(new BasicNameValuePair("topicType",
                    appBean.topicSubType));
            nameValuePairs
                    .add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            try {
                updateresult = HTTPService.executeHttpPost(appBean.appURL,
                        nameValuePairs, getApplicationContext());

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
            reformJsonArray();
        }
    }

    public class voteIdea extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        public String updateresult;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "insertIdeaVote"));
            nameValuePairs.add(new BasicNameValuePair("ideaId", selectedEpicStoryId));
            // This task always sends a "like" vote.
            nameValuePairs.add(new BasicNameValuePair("voteAction", "like"));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));


            try {
                updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());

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
            toastProvider.showToast(getApplicationContext(), updateresult);
            // The server response is always shown as a toast. The list is reloaded only when the
            // trimmed response is exactly "voted".
            if (updateresult.toString().trim().equals("voted")) {

                reformJsonArray();
            }
        }

    }

    public class addEpic extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        public String updateresult;

        @Override
        protected void onPreExecute() {
            // The keyboard is hidden both before the request and again after it. The expand icon
            // is also reset, because the list will be rebuilt.
            hideKeyboard();
            expandCollapse.setImageResource(R.drawable.agile_expandall);
            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this, "Adding...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "insertEpic"));
            // ideaNameToSend and addEpicId are read from activity fields and must be set before
            // execute.
            nameValuePairs.add(new BasicNameValuePair("epicName", ideaNameToSend));
            nameValuePairs.add(new BasicNameValuePair("type", "Project"));
            nameValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            nameValuePairs.add(new BasicNameValuePair("epicId", addEpicId));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            try {
                System.out.println("Appbean appurl----->" + appBean.appURL);
                updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
                System.out.println("result----->" + updateresult);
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
            hideKeyboard();
            // The "addEpic" tag tells reformJsonArray which flow finished.
            reformJsonArray("addEpic");
        }

    }

    public class createStory extends AsyncTask<Void, Integer, Void> {
        String action;
        public String updateresult = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // show() returns a new dialog that replaces the one built above. The setters below act
            // on the returned dialog.
            progressDialog = ProgressDialog.show(AgileEpic.this, "Saving ...",
                    "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            List<BasicNameValuePair> allProjParam = new ArrayList<BasicNameValuePair>();
            allProjParam.add(new BasicNameValuePair("act", "insertStory"));
            allProjParam.add(new BasicNameValuePair("epicName", ideaNameToSend));
            allProjParam.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            allProjParam.add(new BasicNameValuePair("loadType", "newStory"));
            allProjParam.add(new BasicNameValuePair("projUserStatus", appBean.proj_share_type));
            allProjParam.add(new BasicNameValuePair("userId", appBean.userId));
            allProjParam.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            // storyAddType must be non-null here, or this background call throws. "main" sends
            // addEpicId as epicId with parentEpicId "0". Any other value sends addEpicId as the
            // parent, storySubId as epicId and storyList as orderXml.
            if (storyAddType.equals("main")) {
                System.out.println(" so main EpicId "+addEpicId);

                allProjParam.add(new BasicNameValuePair("epicId", addEpicId));
                allProjParam.add(new BasicNameValuePair("parentEpicId", "0"));


            } else {
                System.out.println(" so main not EpicId "+addEpicId+"StorySub "+storySubId);

                allProjParam.add(new BasicNameValuePair("parentEpicId", addEpicId));
                allProjParam.add(new BasicNameValuePair("epicId", storySubId));
                allProjParam.add(new BasicNameValuePair("orderXml", storyList));

            }
            // Both branches send epicType.
            allProjParam.add(new BasicNameValuePair("epicType", epicType));

            try {

                // If the post throws, updateresult stays "", and onPostExecute still runs with it.
                updateresult = HTTPService.executeHttpPost(appBean.appURL, allProjParam, getApplicationContext());


            } catch (Exception e) {
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(final Void unused) {
            progressDialog.dismiss();
            // additionalValues gets the raw response before reformJsonArray runs. The response is
            // "" when the post failed.
            additionalValues(updateresult);
            reformJsonArray();

        }

    }

    public class getXml extends AsyncTask<Void, Integer, Void> {

        public String updateresult = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this, "Saving ...",
                    "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            List<BasicNameValuePair> allProjParam = new ArrayList<BasicNameValuePair>();
            allProjParam.add(new BasicNameValuePair("act", "getStroyOrderXml"));
            // This is the same storyList that createStory sends as orderXml for non-main stories.
            allProjParam.add(new BasicNameValuePair("storyList", storyList));
            allProjParam.add(new BasicNameValuePair("companyId", appBean.userCompanyId));


            try {

                updateresult = HTTPService.executeHttpPost(appBean.appURL, allProjParam, getApplicationContext());


            } catch (Exception e) {
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(final Void unused) {
            progressDialog.dismiss();

            // The order response is only printed and is not applied to any field.
            System.out.println(" so mainepicid get xml order " + updateresult);

        }

    }


    public class setPriority extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        public String updateresult;

        @Override
        protected void onPreExecute() {

            // The expand-all icon is reset before the request. expandCollapse must already be
            // bound, or this throws on the UI thread.
            expandCollapse.setImageResource(R.drawable.agile_expandall);

            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this, "Loading ...",
                    "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            List<BasicNameValuePair> allProjParam = new ArrayList<BasicNameValuePair>();
            allProjParam.add(new BasicNameValuePair("act", "insertEpicPriority"));
            // selectedEpicStoryId is static and shared by setPriority, setStatus and setPoints. It
            // must hold the target row's id before execute.
            allProjParam.add(new BasicNameValuePair("ideaID", selectedEpicStoryId));
            // The int is sent as text, so a priority of 3 goes out as "3".
            allProjParam.add(new BasicNameValuePair("priority", "" + priorityVal));
            allProjParam.add(new BasicNameValuePair("userId", appBean.userId));
            allProjParam.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            try {

                updateresult = HTTPService.executeHttpPost(appBean.appURL, allProjParam, getApplicationContext());
            } catch (Exception e) {
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(final Void unused) {
            progressDialog.dismiss();
            reformJsonArray();
        }
    }

    public class setStatus extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        public String updateresult;

        @Override
        protected void onPreExecute() {

            expandCollapse.setImageResource(R.drawable.agile_expandall);

            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this, "Loading ...",
                    "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            List<BasicNameValuePair> allProjParam = new ArrayList<BasicNameValuePair>();
            allProjParam.add(new BasicNameValuePair("act", "updateEpicStatus"));
            allProjParam.add(new BasicNameValuePair("epicID", selectedEpicStoryId));
            // statusVal and StatusMsg are read when the task runs, not when it is created. Later
            // edits to them before execution are what get sent.
            allProjParam.add(new BasicNameValuePair("epicStatus", statusVal));
            allProjParam.add(new BasicNameValuePair("userId", appBean.userId));
            allProjParam.add(new BasicNameValuePair("epicComment", StatusMsg));
            allProjParam.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            try {

                updateresult = HTTPService.executeHttpPost(appBean.appURL, allProjParam, getApplicationContext());
            } catch (Exception e) {
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(final Void unused) {
            progressDialog.dismiss();
            reformJsonArray();
        }
    }

    public class setPoints extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        public String updateresult;

        @Override
        protected void onPreExecute() {

            expandCollapse.setImageResource(R.drawable.agile_expandall);

            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this, "Loading ...",
                    "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            List<BasicNameValuePair> allProjParam = new ArrayList<BasicNameValuePair>();
            allProjParam.add(new BasicNameValuePair("act", "updatePoint"));
            allProjParam.add(new BasicNameValuePair("epicID", selectedEpicStoryId));
            // The field's text is read on the background thread and sent as typed. An empty field
            // sends "".
            allProjParam.add(new BasicNameValuePair("epicPoint", "" + pointsTv.getText().toString()));

            allProjParam.add(new BasicNameValuePair("userId", appBean.userId));
            allProjParam.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            try {

                updateresult = HTTPService.executeHttpPost(appBean.appURL, allProjParam, getApplicationContext());
            } catch (Exception e) {
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(final Void unused) {
            progressDialog.dismiss();
            reformJsonArray();
        }


    }

    public class loadTopicProject extends AsyncTask<Void, Integer, Void> {
        String result = "";

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this, "Loading ...",
                    "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            List<BasicNameValuePair> fetchProjParam = new ArrayList<BasicNameValuePair>();
            fetchProjParam.add(new BasicNameValuePair("act", "loadProjects"));
            fetchProjParam.add(new BasicNameValuePair("userId", appBean.userId));
            fetchProjParam.add(new BasicNameValuePair("userType", ""));
            fetchProjParam.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            try {

                result = HTTPService.executeHttpPost(appBean.appURL, fetchProjParam, getApplicationContext());
                // TopicProjectJSON is replaced only when the response parses. Otherwise it keeps
                // its previous value, which may be null.
                TopicProjectJSON = new JSONArray(result);

            } catch (Exception e) {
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
        protected void onPostExecute(final Void unused) {
            progressDialog.dismiss();

            // Dialog 2 is opened even when the load failed, so it must cope with a stale or null
            // TopicProjectJSON.
            showDialog(loadTopicProject);
        }

    }

    public class copyMoveIdea extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        String result = "";
        List<NameValuePair> projParams;

        /**
         * The caller supplies the full parameter list, including "act". This task adds nothing.
         */
        public copyMoveIdea(List<NameValuePair> projParams) {
            this.projParams = projParams;
        }

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this, "Loading ...",
                    "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {

                // The response is kept in result but not read after the dialog closes.
                result = HTTPService.executeHttpPost(appBean.appURL, projParams, getApplicationContext());

            } catch (Exception e) {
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
        protected void onPostExecute(final Void unused) {
            progressDialog.dismiss();
        }

    }

    public class newexpand extends AsyncTask<Void, Integer, Void> {

        public String updateresult;

        String epicId, epiclevel;
        int pos;

        /**
         * pos is the index of the expanded row in aryJSONStrings. epicId and epiclevel are sent as
         * epicId and storyLevel.
         */
        public newexpand(String epicId, String epiclevel, int pos) {
            this.epicId = epicId;
            this.epiclevel = epiclevel;
            this.pos = pos;
        }

        @Override
        protected void onPreExecute() {
            // This task shares the activity's progressDialog field with createStory and getXml.
            // Running two of them at once makes them dismiss the same dialog.
            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this,
                    " Expanding...",
                    "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "loadStories"));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            nameValuePairs.add(new BasicNameValuePair("projUserStatus", ""));
            nameValuePairs.add(new BasicNameValuePair("epicId", epicId));
            nameValuePairs.add(new BasicNameValuePair("storyLevel", epiclevel));

            try {

                updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
                // jsonArray is replaced only when the response parses. A failed post or bad JSON
                // leaves the previous value in place.
                jsonArray = new JSONArray(updateresult);
            } catch (Exception e) {
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(final Void unused) {
            progressDialog.dismiss();

            // The rows must be rebuilt before the expand icon is updated and the adapter is
            // notified, because getCount and getItemViewType read aryJSONStrings.
            bringJsonArray();
            settingMainExpandCollapse();

            ea.notifyDataSetChanged();
        }

        // rebuild the array with the loaded stories inserted after the expanded row
        private JSONArray bringJsonArray() {
            // The row at pos is copied with expandTag "1", and the loaded stories follow it with
            // expandTag "0". Every other row is copied unchanged. For example, 4 rows, pos 1 and 2
            // loaded stories give 6 rows: 0, 1 (tagged), story, story, 2, 3. If jsonArray is null,
            // only the tag is set.
            JSONArray tempJsonArray = new JSONArray();
            for (int i = 0; i < aryJSONStrings.length(); i++) {
                if (pos == i) {
                    JSONObject tempJsonObj = new JSONObject();

                    try {
                        // getJSONObject hands back the stored object, so put() also marks the row
                        // held by the old aryJSONStrings.
                        tempJsonObj = aryJSONStrings.getJSONObject(i);
                        tempJsonObj.put("expandTag", "1");
                        tempJsonArray.put(tempJsonObj);

                        if (jsonArray != null) {
                            for (int k = 0; k < jsonArray.length(); k++) {
                                tempJsonObj = new JSONObject();
                                tempJsonObj = jsonArray.getJSONObject(k);
                                tempJsonObj.put("expandTag", "0");
                                tempJsonArray.put(tempJsonObj);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        tempJsonArray.put(aryJSONStrings.get(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The field now points at a new array. Anyone still holding the old reference keeps
            // the list as it was before the expand.
            aryJSONStrings = new JSONArray();
            aryJSONStrings = tempJsonArray;

            return aryJSONStrings;
        }

    }

    /**
     * Binds each entry of aryJSONStrings to one of three row layouts, chosen by getItemViewType.
     */
    private class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Bitmap tempUserImg;

        public EfficientAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemViewType(int position) {

            int toReturn = 0;
            try {

                JSONObject tempJsonObj = new JSONObject();

                tempJsonObj = aryJSONStrings.getJSONObject(position);

                // Rows with level "0" and type "mainEpic" use view type 1. Rows with level "2" and
                // type "subEpic" use view type 2. Every other row uses type 0, including level "1"
                // sub-epics. A row missing any of these keys throws inside the try and also falls
                // back to 0.
                if (tempJsonObj.getString("level").equals("0") && tempJsonObj.getString("type").equals("mainEpic")) {

                    toReturn = 1;
                } else if (tempJsonObj.getString("level").equals("2") && tempJsonObj.getString("type").equals("subEpic")) {

                    String lastEpic = tempJsonObj.getString("epicType");

                    toReturn =  2;
                }else if (tempJsonObj.getString("level").equals("1") && tempJsonObj.getString("type").equals("subEpic")) {

                    String lastEpic = tempJsonObj.getString("epicType");

                }

            } catch (JSONException e) {

            }

            return toReturn;

        }

        public int getCount() {

            // The count follows aryJSONStrings, which must be non-null. After the field is
            // replaced, notifyDataSetChanged must be called for the list to match.
            return aryJSONStrings.length();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the boxed position, not the row's JSON. Callers must look the row up
            // in aryJSONStrings themselves.
            return position;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                // Only case 1 binds the six count fields, separator and rl. Only cases 0 and 2
                // bind defect and hiddenlayout. A branch below that touches a field its layout did
                // not bind throws NullPointerException, which ends up in the outer catch.
                int c=getItemViewType(i);

                switch(c){
                    case 0:
                        convertView = mInflater.inflate(R.layout.idea_item_sub, null);
                        holder.feedMsg = (TextView) convertView.findViewById(R.id.ideaItem);
                        holder.priority = (ImageView) convertView.findViewById(R.id.priority);
                        holder.lock = (ImageView) convertView.findViewById(R.id.lock);
                        holder.date = (TextView) convertView.findViewById(R.id.createdBy);
                        holder.ideaCount = (TextView) convertView.findViewById(R.id.ideaCount);
                        holder.stripColor = (LinearLayout) convertView.findViewById(R.id.stripColor);
                        holder.docIcon = (ImageView) convertView.findViewById(R.id.docIcon);
                        holder.taskIcon = (ImageView) convertView.findViewById(R.id.taskIcon);
                        holder.commentIcon = (ImageView) convertView.findViewById(R.id.commentIcon);
                        holder.hiddenlayout = (LinearLayout) convertView.findViewById(R.id.hiddenlayout);
                        holder.likeImg = (ImageView) convertView.findViewById(R.id.likeImg);
                        holder.likeImgLay = (LinearLayout) convertView.findViewById(R.id.likeImgLay);
                        holder.colIcon = (ImageView) convertView.findViewById(R.id.colIcon);
                        holder.reorder = (RelativeLayout) convertView.findViewById(R.id.reorder);
                        holder.u = (Button) convertView.findViewById(R.id.u);
                        holder.d = (Button) convertView.findViewById(R.id.d);
                        holder.l = (Button) convertView.findViewById(R.id.l);
                        holder.r = (Button) convertView.findViewById(R.id.r);
                        holder.epicStoryStatus = (ImageView) convertView.findViewById(R.id.epicStoryStatus);
                        holder. customId = (TextView) convertView.findViewById(R.id.customId);
                        holder.defect = (ImageView) convertView.findViewById(R.id.defect);
                        holder.optionsmore = (ImageView) convertView.findViewById(R.id.optionsmore);
                        holder.epicStoryStatusHeaderfd = (TextView) convertView.findViewById(R.id.epicStoryStatusHeader);
                        holder.storyValuefd = (TextView) convertView.findViewById(R.id.epicvalue);
                        holder.statusImage = (ImageView)convertView.findViewById(R.id.statusstory);
                        holder.expand = (ImageView) convertView.findViewById(R.id.expand);
                        break;
                    case 1:
                        convertView = mInflater.inflate(R.layout.agile_item_new, null);
                        holder.feedMsg = (TextView) convertView.findViewById(R.id.ideaItem);
                        holder.date = (TextView) convertView.findViewById(R.id.createdBy);
                        holder.priority = (ImageView) convertView.findViewById(R.id.priority);
                        holder.lock = (ImageView) convertView.findViewById(R.id.lock);
                        holder.ideaCount = (TextView) convertView.findViewById(R.id.ideaCount);
                        holder.stripColor = (LinearLayout) convertView.findViewById(R.id.stripColor);
                        holder.rl = (RelativeLayout) convertView.findViewById(R.id.main);
                        holder.docIcon = (ImageView) convertView.findViewById(R.id.docIcon);
                        holder.taskIcon = (ImageView) convertView.findViewById(R.id.taskIcon);
                        holder.commentIcon = (ImageView) convertView.findViewById(R.id.commentIcon);
                        holder.likeImg = (ImageView) convertView.findViewById(R.id.likeImg);
                        holder.likeImgLay = (LinearLayout) convertView.findViewById(R.id.likeImgLay);
                        holder.colIcon = (ImageView) convertView.findViewById(R.id.colIcon);
                        holder.expand = (ImageView) convertView.findViewById(R.id.expand);
                        holder.reorder = (RelativeLayout) convertView.findViewById(R.id.reorder);
                        holder.u = (Button) convertView.findViewById(R.id.u);
                        holder.d = (Button) convertView.findViewById(R.id.d);
                        holder.l = (Button) convertView.findViewById(R.id.l);
                        holder.r = (Button) convertView.findViewById(R.id.r);
                        holder.epicStoryStatus = (ImageView) convertView.findViewById(R.id.epicStoryStatus);
                        holder.epicStoryStatusHeaderfd = (TextView) convertView.findViewById(R.id.epicStoryStatusHeader);
                        holder.customId = (TextView) convertView.findViewById(R.id.customId);
                        holder.optionsmore = (ImageView) convertView.findViewById(R.id.epicoptionsmore);
                        holder.backlockCount=(TextView)convertView.findViewById(R.id.backlockcount);
                        holder.assignCount=(TextView)convertView.findViewById(R.id.assignCount);
                        holder.blockedCount=(TextView)convertView.findViewById(R.id.blockedCount);
                        holder.holdCount=(TextView)convertView.findViewById(R.id.holdCount);
                        holder.doneCount=(TextView)convertView.findViewById(R.id.doneCount);
                        holder.cancelCount=(TextView)convertView.findViewById(R.id.cancelCount);
                        holder.storyValuefd = (TextView) convertView.findViewById(R.id.epicvalue);
                        holder.statusImage = (ImageView) convertView.findViewById(R.id.statusimg);
                        holder.separator=(LinearLayout)convertView.findViewById(R.id.separator);
                        break;
                    case 2:
                        convertView = mInflater.inflate(R.layout.feature_story, null);
                        holder.feedMsg = (TextView) convertView.findViewById(R.id.ideaItem);
                        holder.priority = (ImageView) convertView.findViewById(R.id.priority);
                        holder.lock = (ImageView) convertView.findViewById(R.id.lock);
                        holder.date = (TextView) convertView.findViewById(R.id.createdBy);
                        holder.ideaCount = (TextView) convertView.findViewById(R.id.ideaCount);
                        holder.stripColor = (LinearLayout) convertView.findViewById(R.id.stripColor);
                        holder.docIcon = (ImageView) convertView.findViewById(R.id.docIcon);
                        holder.taskIcon = (ImageView) convertView.findViewById(R.id.taskIcon);
                        holder.commentIcon = (ImageView) convertView.findViewById(R.id.commentIcon);
                        holder.hiddenlayout = (LinearLayout) convertView.findViewById(R.id.hiddenlayout);
                        holder.likeImg = (ImageView) convertView.findViewById(R.id.likeImg);
                        holder.likeImgLay = (LinearLayout) convertView.findViewById(R.id.likeImgLay);
                        holder.colIcon = (ImageView) convertView.findViewById(R.id.colIcon);
                        holder.reorder = (RelativeLayout) convertView.findViewById(R.id.reorder1);
                        holder.u = (Button) convertView.findViewById(R.id.u);
                        holder.d = (Button) convertView.findViewById(R.id.d);
                        holder.l = (Button) convertView.findViewById(R.id.l);
                        holder.r = (Button) convertView.findViewById(R.id.r);
                        holder.epicStoryStatus = (ImageView) convertView.findViewById(R.id.epicStoryStatus);
                        holder. customId = (TextView) convertView.findViewById(R.id.customId);
                        holder.defect = (ImageView) convertView.findViewById(R.id.defect);
                        holder.optionsmore = (ImageView) convertView.findViewById(R.id.optionsmore);
                        holder.epicStoryStatusHeaderfd = (TextView) convertView.findViewById(R.id.epicStoryStatusHeader);
                        holder.storyValuefd = (TextView) convertView.findViewById(R.id.epicvalue);
                        holder.statusImage = (ImageView)convertView.findViewById(R.id.statusfd);
                        break;
                }
                // The holder is stored on the view so a recycled convertView skips the
                // findViewById lookups.
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Any missing key or failed parse in here jumps to the outer catch. The view is still
            // returned, half bound, and a recycled view may keep values from the row it showed
            // before.
            try {
                final JSONObject json_data = aryJSONStrings.getJSONObject(i);
                // Views are recycled, so these icons and the header are cleared before each bind;
                // otherwise the previous row's images would stay visible.
                holder.priority.setImageDrawable(null);
                holder.taskIcon.setImageDrawable(null);
                holder.lock.setImageDrawable(null);
                holder.epicStoryStatusHeaderfd.setText(null);
                holder.taskIcon.setVisibility(View.GONE);
                // Rows are sorted into three kinds by type and epicType: mainEpic with E, subEpic
                // with F, and subEpic with S. A row matching none of them skips this block, but
                // the shared steps after it still run.
                if(json_data.getString("type").equals("mainEpic") && json_data.getString("epicType").equals("E")) { //Epic
                    holder.feedMsg.setText(HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("title")));
                    // The short form shows the creator and time only. When updatedBy is non-empty,
                    // it is replaced by the full form with the created and modified dates and
                    // times.
                    holder.date.setText(HTTPService.getLabel("Created_by", "Created By") + ": " + json_data.getString("createdBy") + " |  " + json_data.getString("createdTime"));
                    if (!(json_data.getString("updatedBy").equals(""))) {
                        holder.date.setText(HTTPService.getLabel("Created_by", "Created By") + ": " + json_data.getString("createdBy") + " | " + json_data.getString("createdDate") + " " + json_data.getString("createdTime") + "  " + HTTPService.getLabel("Modified_by", "Modified By") + ": " + json_data.getString("updatedBy") + " | " + json_data.getString("updatedDate") + " " + json_data.getString("updatedTime"));
                    }
                    // storyExist must parse as an int. "0" makes the expand arrow INVISIBLE, which
                    // keeps its space in the layout, while "3" shows it.
                    if (Integer.parseInt(json_data.getString("storyExist")) > 0) {
                        holder.expand.setVisibility(View.VISIBLE);
                    } else {
                        holder.expand.setVisibility(View.INVISIBLE);
                    }
                    if(json_data.getString("Collaboratorsstatus").equals("Exist")){
                        holder.colIcon.setVisibility(View.VISIBLE);
                        // The epicId goes to the next screen through appBean.selectedIdeaId, not
                        // through the intent, so it is set before startActivity.
                        holder.colIcon.setTag(json_data.getString("epicId"));
                        holder.colIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    appBean.selectedIdeaId = v.getTag().toString();
                                    Intent i = new Intent(AgileEpic.this, IdeaViewSharedUsers.class);
                                    i.putExtra("collaboratorFrom", "colFromIAgile");
                                    startActivity(i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }else
                        holder.colIcon.setImageDrawable(null);

                    holder.backlockCount.setText(json_data.getString("backlogCount"));
                    holder.assignCount.setText(json_data.getString("assignedCount"));
                    holder.blockedCount.setText(json_data.getString("blockedCount"));
                    holder.holdCount.setText(json_data.getString("holdCount"));
                    holder.doneCount.setText(json_data.getString("doneCount"));
                    holder.cancelCount.setText(json_data.getString("cancelCount"));

                    // An empty or "Backlog" status clears the header and hides the separator; any
                    // other status is shown in both text views.
                    if(json_data.getString("epicStoryStatus").equals("")||json_data.getString("epicStoryStatus").equals(null)||json_data.getString("epicStoryStatus").equals("Backlog")) {
                        holder.epicStoryStatusHeaderfd.setText(null);
                        holder.storyValuefd.setText(null);
                        holder.separator.setVisibility(View.GONE);
                    } else {
                        holder.epicStoryStatusHeaderfd.setText(json_data.getString("epicStoryStatus"));
                        holder.storyValuefd.setText(json_data.getString("epicStoryStatus"));
                        holder.separator.setVisibility(View.VISIBLE);
                    }
                    // This runs after the status block above, so storyValuefd always ends up
                    // showing epicStoryStage for main epics, whatever that block set.
                    holder.storyValuefd.setText(json_data.getString("epicStoryStage"));

                    // This is a string comparison: "0" hides the points layout, while any other
                    // text, including "00", shows it with that text.
                    if(!json_data.getString("totalPoint").equals("0"))
                    {
                        holder.likeImgLay.setVisibility(View.VISIBLE);
                        holder.ideaCount.setVisibility(View.VISIBLE);
                        holder.ideaCount.setText(json_data.getString("totalPoint"));
                    }
                    else {
                        holder.likeImgLay.setVisibility(View.GONE);
                    }

                }
                else if(json_data.getString("epicType").equals("F") && json_data.getString("type").equals("subEpic")) { //Subepic
                    holder.stripColor.setBackgroundResource(R.drawable.idea_feature);
                    holder.feedMsg.setText(HTTPService.EscapeHtmlSpecialCharsJSON (json_data.getString("title")));
                    holder.date.setText(HTTPService.getLabel("Created_by", "Created By") + ": " + json_data.getString("createdBy") + " |  " + json_data.getString("createdTime"));
                    if (!(json_data.getString("updatedBy").equals(""))) {
                        holder.date.setText(HTTPService.getLabel("Created_by", "Created By") + ": " + json_data.getString("createdBy") + " | " + json_data.getString("createdDate") + " " + json_data.getString("createdTime") + "  " + HTTPService.getLabel("Modified_by", "Modified By") + ": " + json_data.getString("updatedBy") + " | " + json_data.getString("updatedDate") + " " + json_data.getString("updatedTime"));
                    }

                    if(Integer.parseInt(json_data.getString("storyExist")) >0) {
                        holder.expand.setVisibility(View.VISIBLE);
                    }
                    else {
                        holder.expand.setVisibility(View.INVISIBLE);
                    }
                    // An empty epicPoint hides the points layout; otherwise the points text and
                    // its layout are shown.
                    if(json_data.getString("epicPoint").equals("") || json_data.getString("epicPoint").equals(null))
                    {
                        holder.likeImgLay.setVisibility(View.GONE);
                    }
                    else {
                        if (!(json_data.getString("epicPoint").equals("")) || !(json_data.getString("epicPoint").equals(null))) {
                            holder.ideaCount.setText(json_data.getString("epicPoint"));
                            holder.likeImgLay.setVisibility(View.VISIBLE);
                            holder.ideaCount.setVisibility(View.VISIBLE);
                        }
                    }
                    if(json_data.getString("Collaboratorsstatus").equals("Exist")){
                        holder.colIcon.setVisibility(View.VISIBLE);
                        holder.colIcon.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("col_status", "drawable", getPackageName())));
                        holder.colIcon.setTag(json_data.getString("epicId"));
                        holder.colIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    appBean.selectedIdeaId = v.getTag().toString();
                                    Intent i = new Intent(AgileEpic.this, IdeaViewSharedUsers.class);
                                    i.putExtra("collaboratorFrom", "colFromIAgile");
                                    startActivity(i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }else
                        holder.colIcon.setImageDrawable(null);
                    // The status block right below rewrites storyValuefd on every path, so the
                    // sprint name set here does not remain on screen.
                    if(json_data.getString("sprintName").equals("") || json_data.getString("sprintName").equals(null))
                    {
                        holder.storyValuefd.setText("");
                    }
                    else
                        holder.storyValuefd.setText(json_data.getString("sprintName"));


                    // An empty status clears both texts. "Backlog" clears them as well, and any
                    // other status shows the status with its stage.
                    if(json_data.getString("epicStoryStatus").equals("")||json_data.getString("epicStoryStatus").equals(null))
                    {
                        holder.epicStoryStatusHeaderfd.setText("");
                        holder.storyValuefd.setText("");
                    }else
                    {
                        if(json_data.getString("epicStoryStatus").equals("Backlog")){
                            holder.epicStoryStatusHeaderfd.setText(null);
                            holder.storyValuefd.setText(null);
                        }else
                        {
                            holder.epicStoryStatusHeaderfd.setText(json_data.getString("epicStoryStatus"));
                            holder.storyValuefd.setText(json_data.getString("epicStoryStage"));
                        }



                    }
                    if(json_data.getString("priority").trim().equals("")){
                        holder.priority.setImageDrawable(null);
                    }else{
                        // The drawable name is built from the trimmed priority, e.g. " 2 " becomes
                        // "idea_priority_2". If no such drawable exists, getIdentifier returns 0
                        // and getDrawable throws, which ends up in the outer catch.
                        holder.priority.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("idea_priority_" + json_data.getString("priority").trim(), "drawable", getPackageName())));
                    }
                    if(json_data.getString("storyDefectStatus").trim().equals("Exist")) {
                        holder.defect.setVisibility(View.VISIBLE);
                        holder.defect.setTag(json_data.getString("epicId"));
                        // The defect icon name is "defect" followed by the trimmed priority, e.g.
                        // "defect2".
                        holder.defect.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("defect" + json_data.getString("priority").trim(), "drawable", getPackageName())));


                    }else
                        holder.defect.setVisibility(View.INVISIBLE);
                    holder.date.setText(HTTPService.getLabel("Created_by", "Created By") + ": " + json_data.getString("createdBy") + " |  " + json_data.getString("createdTime"));
                    if (!(json_data.getString("updatedBy").equals(""))) {
                        holder.date.setText(HTTPService.getLabel("Created_by", "Created By") + ": " + json_data.getString("createdBy") + " | " + json_data.getString("createdDate") + " " + json_data.getString("createdTime") + "  " + HTTPService.getLabel("Modified_by", "Modified By") + ": " + json_data.getString("updatedBy") + " | " + json_data.getString("updatedDate") + " " + json_data.getString("updatedTime"));
                    }


                }
                else if(json_data.getString("epicType").equals("S") && json_data.getString("type").equals("subEpic") ) {//story
                    holder.feedMsg.setText(HTTPService.EscapeHtmlSpecialCharsJSON (json_data.getString("title")));
                    holder.date.setText(HTTPService.getLabel("Created_by", "Created By") + ": " + json_data.getString("createdBy") + " |  " + json_data.getString("createdTime"));
                    if (!(json_data.getString("updatedBy").equals(""))) {
                        holder.date.setText(HTTPService.getLabel("Created_by", "Created By") + ": " + json_data.getString("createdBy") + " | " + json_data.getString("createdDate") + " " + json_data.getString("createdTime") + "  " + HTTPService.getLabel("Modified_by", "Modified By") + ": " + json_data.getString("updatedBy") + " | " + json_data.getString("updatedDate") + " " + json_data.getString("updatedTime"));
                    }
                    holder.stripColor.setBackgroundResource(R.drawable.idea_story);
                    // This is set while rendering, so it holds the title of whichever story row
                    // was bound last, not the row the user picked.
                    appBean.selectedAgileStoryName=json_data.getString("title");

                    if (!(json_data.getString("priority").trim().equals(""))) {
                        holder.priority.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("idea_priority_" + json_data.getString("priority").trim(), "drawable", getPackageName())));
                    } else
                        holder.priority.setImageDrawable(null);
                    System.out.println(" my values "+json_data.getString("title") + " "  + json_data.getString("epicStoryStage")+ " " + json_data.getString("epicType"));

                    // Stories always show their status in the header; "Backlog" leaves the stage
                    // text empty.
                    if(json_data.getString("epicStoryStatus").equals("Backlog")){
                        holder.epicStoryStatusHeaderfd.setText(json_data.getString("epicStoryStatus"));
                        holder.storyValuefd.setText(null);
                    }else
                    {
                        holder.epicStoryStatusHeaderfd.setText(json_data.getString("epicStoryStatus"));
                        holder.storyValuefd.setText(json_data.getString("epicStoryStage"));
                 }

                    if(json_data.getString("storyDefectStatus").trim().equals("Exist")) {
                        holder.defect.setVisibility(View.VISIBLE);
                        holder.defect.setTag(json_data.getString("epicId"));
                        // Story rows use the plain "defect" drawable, independent of priority.
                        holder.defect.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("defect", "drawable", getPackageName())));


                    }else
                        holder.defect.setVisibility(View.INVISIBLE);

                    holder.defect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag holds the epicId, which is set only when storyDefectStatus
                            // is "Exist"; in every other case the icon is made invisible.
                            appBean.defectstoryId = v.getTag().toString();
                            Intent i=new Intent(AgileEpic.this, DefectList.class);
                            startActivity(i);
                        }
                    });


                    if(json_data.getString("Collaboratorsstatus").equals("Exist")){
                        holder.colIcon.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("col_status", "drawable", getPackageName())));
                        holder.colIcon.setVisibility(View.VISIBLE);
                        holder.colIcon.setTag(json_data.getString("epicId"));
                        holder.colIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    appBean.selectedIdeaId = v.getTag().toString();
                                    Intent i = new Intent(AgileEpic.this, IdeaViewSharedUsers.class);
                                    i.putExtra("collaboratorFrom", "colFromIAgile");
                                    startActivity(i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }else
                        holder.colIcon.setImageDrawable(null);

                    // The task icon opens the task list in view-only mode for this story; without
                    // "Exist" the icon is cleared and removed from the layout.
                    if (json_data.getString("taskStatus").trim().equals("Exist")) {
                        holder.taskIcon.setVisibility(View.VISIBLE);
                        holder.taskIcon.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("task1", "drawable", getPackageName())));
                        holder.taskIcon.setTag(json_data.getString("epicId"));
                        holder.taskIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // finish() only schedules the close, so the appBean writes and
                                    // startActivity below still run.
                                    finish();
                                    appBean.from = "Def";
                                    appBean.selectedIdeaId = v.getTag().toString();
                                    // json_data is the final local of the row this listener was
                                    // created for, so the title matches the tagged epicId.
                                    appBean.ideaText = HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("title"));
                                    Intent i = new Intent(AgileEpic.this, AgileTaskList.class);
                                    i.putExtra("AgileTaskFrom", "onlyView");
                                    startActivity(i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                } else {
                    holder.taskIcon.setImageDrawable(null);
                    holder.taskIcon.setVisibility(View.GONE);
                }
                // This has its own try, so a story without epicPoint still gets the common steps
                // after the branch; the points layout hides when epicPoint is empty.
                try{

                    holder.ideaCount.setText(json_data.getString("epicPoint"));
                    if(json_data.getString("epicPoint").equals("") || json_data.getString("epicPoint").equals(null))
                    {
                        holder.likeImgLay.setVisibility(View.GONE);
                    }
                    else {
                        if (!(json_data.getString("epicPoint").equals("")) || !(json_data.getString("epicPoint").equals(null))) {
                            holder.likeImgLay.setVisibility(View.VISIBLE);
                            holder.ideaCount.setVisibility(View.VISIBLE);

                        }
                    }
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }

                // The lowercased status picks the status icon below. "in progress" maps to the
                // drawable "agileassigned", "backlog" to agile_backlog, and any other status to
                // "agile" plus the trimmed status, e.g. "Done" becomes "agiledone". A status with
                // no matching drawable throws inside getDrawable.
                String storyStatus =json_data.getString("epicStoryStatus").toLowerCase();

                holder.feedMsg.setVisibility(View.VISIBLE);
                holder.feedMsg.setText(HTTPService.EscapeHtmlSpecialCharsJSON (json_data.getString("title")));


                // A main epic counts as read only when userAccess is empty or "R". Read-only rows
                // not created by appBean.userId are shown in gray italics.
                if(json_data.getString("type").equals("mainEpic")){
                    String userLevel="";
                    if(json_data.getString("userAccess").equals("") || json_data.getString("userAccess").equals(null))
                    {
                        userLevel = "R";
                    }
                    else {
                        userLevel=json_data.getString("userAccess");
                    }
                    if(userLevel.equals("R") && (!json_data.getString("createdUserId").equals(appBean.userId)))
                    {
                        holder.feedMsg.setTypeface(null, Typeface.ITALIC);
                        holder.feedMsg.setTextColor(getResources().getColor(R.color.DarkGray));
                    }
                    else
                    {
                        holder.feedMsg.setTypeface(null, Typeface.NORMAL);
                    }
                }
                else {

                    String mainEpicId= json_data.getString("mainEpicId");
                    String userLevel="";
                    // Sub rows take their access level from the row whose epicId equals their
                    // mainEpicId. This scans the whole array for every bound row, and the last
                    // match wins. With no match userLevel stays "", so the title shows in the
                    // normal typeface.
                    for(int el=0;el<aryJSONStrings.length();el++)
                    {
                        JSONObject jsonObjectEl = aryJSONStrings.getJSONObject(el);

                        String epicId=jsonObjectEl.getString("epicId");
                        if(epicId.equals(mainEpicId))
                        {
                            if(jsonObjectEl.getString("userAccess").equals("") || jsonObjectEl.getString("userAccess").equals(null))
                            {
                                userLevel = "R";
                            }
                            else
                            {
                                userLevel = jsonObjectEl.getString("userAccess");
                            }
                        }
                    }

                    if(userLevel.equals("R") && (!json_data.getString("createdUserId").equals(appBean.userId))){
                        holder.feedMsg.setTypeface(null, Typeface.ITALIC);
                        holder.feedMsg.setTextColor(getResources().getColor(R.color.DarkGray));

                    }

                    else
                    {
                        holder.feedMsg.setTypeface(null, Typeface.NORMAL);
                    }
                }



                        // F rows and other rows choose the status icon by the same three rules.
                        if(!json_data.getString("epicType").equals("F"))
                        {
                               if(storyStatus.equalsIgnoreCase("In Progress"))
                        {
                            holder.statusImage.setImageDrawable(getResources().getDrawable(getResources().getIdentifier ("agile"+"assigned" , "drawable", getPackageName())));
                        }
                        else if(storyStatus.equalsIgnoreCase("Backlog"))
                        {
                            holder.statusImage.setImageDrawable(getResources().getDrawable(R.drawable.agile_backlog));
                        }
                        else
                        {
                            holder.statusImage.setImageDrawable(getResources().getDrawable(getResources().getIdentifier ("agile" + storyStatus.trim(), "drawable", getPackageName())));
                             }

                        }
                        else
                        {

                            if(storyStatus.equalsIgnoreCase("In Progress"))
                            {
                                holder.statusImage.setImageDrawable(getResources().getDrawable(getResources().getIdentifier ("agile"+"assigned" , "drawable", getPackageName())));
                            }
                            else if(storyStatus.equalsIgnoreCase("Backlog"))
                            {
                                holder.statusImage.setImageDrawable(getResources().getDrawable(R.drawable.agile_backlog));
                            }
                            else
                            {
                                holder.statusImage.setImageDrawable(getResources().getDrawable(getResources().getIdentifier ("agile" + storyStatus.trim(), "drawable", getPackageName())));
                            }

                        }
                        holder.statusImage.setVisibility(View.VISIBLE);

                    holder. customId.setText(json_data.getString("customId"));

                holder. customId.setTag(i);
                final ViewHolder h=holder;
                holder.customId.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position comes from the tag set just above, which is the getView
                        // position at bind time, so a recycled view always reports the row it was
                        // last bound to.
                        final int position=Integer.parseInt(v.getTag().toString());
                        editValue(position, h.customId);
                    }
                });

                    // Without "Exist" only the drawable is cleared; visibility and the listener
                    // stay as they were set before.
                    if(json_data.getString("docstatus").trim().equals("Exist")) {
                        holder.docIcon.setVisibility(View.VISIBLE);
                        holder.docIcon.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("doc_new", "drawable", getPackageName())));//doc icon
                        holder.docIcon.setTag(json_data.getString("epicId"));
                        holder.docIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // The id and title travel through appBean; the intent carries
                                    // only the source marker.
                                    appBean.selectedIdeaId = v.getTag().toString();
                                    appBean.selectedIdeaName = HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("title"));
                                    Intent i = new Intent(AgileEpic.this, CalendarTaskViewDocuments.class);
                                    i.putExtra("IdeaDocFrom", "agileonlyView");
                                    startActivity(i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } else
                        holder.docIcon.setImageDrawable(null);

                    // Without "Exist" the comment icon is cleared and removed from the layout.
                    if (json_data.getString("cmtstatus").trim().equals("Exist")) {
                        holder.commentIcon.setVisibility(View.VISIBLE);
                        holder.commentIcon.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("comment_new", "drawable", getPackageName())));//comment icon
                        // Id and title are joined with "_" and split again on click. A title that
                        // contains "_" is cut at its first underscore, e.g. "12_Login_page" opens
                        // comments for id "12" with title "Login". An empty title leaves no second
                        // token, and the resulting index exception is caught below.
                        holder.commentIcon.setTag(json_data.getString("epicId") + "_" +json_data.getString("title"));
                      holder.commentIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    String[] tokens2 = v.getTag().toString().split("_");
                                    picId = tokens2[0];
                                    tit = tokens2[1];
                                    Intent i = new Intent(AgileEpic.this, AgileComments.class);
                                    i.putExtra("epicStoryId", tokens2[0]);
                                    i.putExtra("title", tokens2[1]);
                                    i.putExtra("id", "fromepic");
                                    startActivity(i);
                               } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                });

                    } else {
                        holder.commentIcon.setImageDrawable(null);
                        holder.commentIcon.setVisibility(View.GONE);

                    }

                // The reorder view's id becomes the numeric epicId. A non-numeric epicId throws
                // NumberFormatException, which skips every step after this one for the row.
                holder.reorder.setId(Integer.parseInt(json_data.getString("epicId")));

                // AgileEpic.this.i is the activity's field, not the position parameter i that
                // shadows it inside getView, so every row's up and down buttons get the same tag.
                holder.u.setTag(""+AgileEpic.this.i);
                holder.d.setTag(""+AgileEpic.this.i);
                // The left and right buttons are always hidden; only up and down are used for
                // reordering.
                holder.l.setVisibility(View.GONE);
                holder.r.setVisibility(View.GONE);

                holder.u.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {

                            // Both reorder handlers act on topicProjectSelPos, not on the row
                            // whose button was pressed, so the move always applies to the
                            // currently selected row.
                            JSONObject jsonObject = aryJSONStrings.getJSONObject(topicProjectSelPos);
                            type = jsonObject.getString("type");
                            JSONArray jsonArray = new JSONArray();
                            String currentId = aryJSONStrings.getJSONObject(topicProjectSelPos).getString("epicId");
                            // "0" marks that no target row was found.
                            String targetId="0";
                            if(type.equals("mainEpic"))
                            {
                                if(topicProjectSelPos == 0)
                                {
                                    toastProvider.showToast(AgileEpic.this, "Cant move");
                                }
                                else {
                                    // The condition tests the selected row's epicType, not row j.
                                    // When the selected row is of type E, the target is the row
                                    // directly above it.
                                    for (int j = (topicProjectSelPos - 1); j < topicProjectSelPos; j--) {
                                        if(aryJSONStrings.getJSONObject(topicProjectSelPos).getString("epicType").equals("E"))
                                        {
                                            targetId=aryJSONStrings.getJSONObject(j).getString("epicId");
                                            break;
                                        }

                                    }
                                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                                    params.add(new BasicNameValuePair("act", "updateReorder"));
                                    params.add(new BasicNameValuePair("currentId", currentId));
                                    params.add(new BasicNameValuePair("targetId", targetId));
                                    params.add(new BasicNameValuePair("userId", appBean.userId));
                                    new reorderUpDown(params).execute();
                                }



                            }else
                            {
                                String targetEpicId = aryJSONStrings.getJSONObject(topicProjectSelPos).getString("mainEpicId");

                                // For sub rows, index 1 is refused. Otherwise the search walks
                                // upward to the nearest earlier row with the same mainEpicId, and
                                // that row's epicId becomes the target.
                                if(topicProjectSelPos ==1)
                                {
                                    toastProvider.showToast(AgileEpic.this, "Cant move");
                                }
                                else
                                {

                                    for (int m = (topicProjectSelPos - 1); m < topicProjectSelPos; m--) {
                                        String mainId = aryJSONStrings.getJSONObject(m).getString("mainEpicId");
                                        if(mainId.equals(targetEpicId))
                                        {

                                            if(aryJSONStrings.getJSONObject(m).getString("level").equals("1"))
                                            {
                                                targetId=aryJSONStrings.getJSONObject(m).getString("epicId");
                                            }
                                            else
                                            {
                                                targetId=aryJSONStrings.getJSONObject(m).getString("epicId");

                                            }
                                            break;
                                        }else
                                        {
                                            // Each skipped row also lowers topicProjectSelPos, so
                                            // after this handler the field no longer holds the
                                            // index of the row that was clicked.
                                            topicProjectSelPos--;
                                        }
                                    }
                                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                                    params.add(new BasicNameValuePair("act", "updateReorder"));
                                    params.add(new BasicNameValuePair("currentId", currentId));
                                    params.add(new BasicNameValuePair("targetId", targetId));
                                    params.add(new BasicNameValuePair("userId", appBean.userId));
                                    new reorderUpDown(params).execute();
                                }
                            }


                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                holder.d.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        try {

                            JSONObject jsonObject = aryJSONStrings.getJSONObject(topicProjectSelPos);
                            type = jsonObject.getString("type");
                            JSONArray jsonArray = new JSONArray();
                            String currentId = aryJSONStrings.getJSONObject(topicProjectSelPos).getString("epicId");
                            String targetId="0";
                            if(type.equals("mainEpic"))
                            {
                                // A main epic on the last row cannot move down. Otherwise, when
                                // the selected row is of type E, the target is the next row.
                                if(topicProjectSelPos < aryJSONStrings.length()-1)
                                {
                                    for (int j = (topicProjectSelPos+1); j < aryJSONStrings.length(); j++) {
                                        if(aryJSONStrings.getJSONObject(topicProjectSelPos).getString("epicType").equals("E"))
                                        {

                                            targetId=aryJSONStrings.getJSONObject(j).getString("epicId");
                                            break;
                                        }
                                    }
                                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                                    params.add(new BasicNameValuePair("act", "updateReorder"));
                                    params.add(new BasicNameValuePair("currentId", currentId));
                                    params.add(new BasicNameValuePair("targetId", targetId));
                                    params.add(new BasicNameValuePair("userId", appBean.userId));
                                    new reorderUpDown(params).execute();
                                }
                                else
                                {
                                    toastProvider.showToast(AgileEpic.this, "Cant move");
                                }

                            }else
                            {
                                String targetEpicId = aryJSONStrings.getJSONObject(topicProjectSelPos).getString("mainEpicId");

                                // Walks downward to the first later row with the same mainEpicId,
                                // and that row's epicId becomes the target.
                                for (int k = (topicProjectSelPos + 1); k < aryJSONStrings.length(); k++) {
                                    String mainId = aryJSONStrings.getJSONObject(k).getString("mainEpicId");
                                    if(mainId.equals(targetEpicId))
                                    {
                                        if(aryJSONStrings.getJSONObject(k).getString("level").equals("1"))
                                        {
                                            targetId=aryJSONStrings.getJSONObject(k).getString("epicId");
                                        }
                                        else
                                        {
                                            targetId=aryJSONStrings.getJSONObject(k).getString("epicId");

                                        }
                                        break;
                                    }else
                                    {
                                        // Each skipped row also raises topicProjectSelPos, so
                                        // after this handler the field no longer holds the index
                                        // of the row that was clicked.
                                        topicProjectSelPos++;
                                    }
                                }

                                // targetId keeps its initial "0" when no later row shares the
                                // mainEpicId; no request is sent in that case.
                                if(targetId.equals("0"))
                                {    toastProvider.showToast(AgileEpic.this, "Cant move");}
                                else
                                {
                                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                                    params.add(new BasicNameValuePair("act", "updateReorder"));
                                    params.add(new BasicNameValuePair("currentId", currentId));
                                    params.add(new BasicNameValuePair("targetId", targetId));
                                    params.add(new BasicNameValuePair("userId", appBean.userId));
                                    new reorderUpDown(params).execute();
                                }
                            }

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // The row's whole JSON text and its position are joined with "@##@". The split
                // below takes parts 0 and 1, so the JSON text must not itself contain that
                // separator.
                holder.optionsmore.setTag(json_data+"@##@"+i);
                holder.optionsmore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String valueTag=v.getTag().toString();

                        // The position parsed from the tag is the getView position at bind time.
                        String jsonData=valueTag.split("@##@")[0];
                        String frompos=valueTag.split("@##@")[1];
                        optionsOnclick(jsonData,Integer.parseInt(frompos));
                    }
                });



                    // This repeats the expand visibility check for every row type, so the result
                    // here is what is finally shown. storyExist must parse as an int.
                    if(Integer.parseInt(json_data.getString("storyExist")) >0) {
                        holder.expand.setVisibility(View.VISIBLE);
                    }
                    else {
                        holder.expand.setVisibility(View.INVISIBLE);
                    }

                    // expandTag "1" selects expand_web, and any other value selects collabse_web.
                    if(json_data.getString("expandTag").equals("1"))
                        holder.expand.setImageResource(R.drawable.expand_web);
                    else
                        holder.expand.setImageResource(R.drawable.collabse_web);


                    // The expand click passes the row's bound JSON and its position as a string to
                    // toggleExpand.
                    holder.expand.setTag(i);
                    holder.expand.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String pos= v.getTag().toString();
                            toggleExpand(json_data, pos);

                        }
                    });


            } catch (Exception e) {
                e.printStackTrace();
            }        return convertView;
        }

        @Override
        public long getItemId(int position) {
            // Item ids are the positions themselves, so an id changes when its row moves.
            return position;
        }

        //This should return number of the different view types
        // which will be used to inflate diff layout files depending
        // on their type
        @Override
        public int getViewTypeCount() {
            // getItemViewType must return values from 0 to 2 to match this count.
            return 3;
        }
    }

    class addFeed extends AsyncTask<Void, Integer, Void> {


        @Override
        protected void onPreExecute() {

            // addFeed, saveLink and saveDoc all use the activity's progressDialog field and each
            // replaces it here; the dialog returned by ProgressDialog.show is the one kept and
            // later dismissed.
            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this,
                    "Loading...", "Loading ..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("act", "sendComments"));
            params.add(new BasicNameValuePair("userId", appBean.userId
                    .toString().trim()));
            params.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
            params.add(new BasicNameValuePair("menuTypeId", selectedEpicStoryId));
            params.add(new BasicNameValuePair("comments", msgToSend.toString()));
            params.add(new BasicNameValuePair("feedId", "0"));
            params.add(new BasicNameValuePair("sortType", " "));
            // limit and index are sent with null values.
            params.add(new BasicNameValuePair("limit", null));
            params.add(new BasicNameValuePair("index", null));
            params.add(new BasicNameValuePair("menuType", "agile"));

            // Any failure is ignored and responseResult keeps its earlier value; onPostExecute
            // still dismisses the dialog and reloads.
            try {

                responseResult = HTTPService.executeHttpPost(appBean.appURL,
                        params, getApplicationContext());
            } catch (Exception e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            reformJsonArray();
            appBean.agileEpicRefresh= true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }


    }

    public class reorderUpDown extends AsyncTask<Void, Integer, Void> {
        /**
         * This task keeps its own dialog, shadowing the activity's field, so other tasks replacing
         * that field do not touch it.
         */
        ProgressDialog progressDialog;
        List<NameValuePair> reorderParams;
        public String updateresult;

        public reorderUpDown(List<NameValuePair> params) {
            this.reorderParams = params;

        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this, "Reordering Agile ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            expandCollapse.setImageResource(R.drawable.agile_expandall);

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {


                updateresult = HTTPService.executeHttpPost(appBean.appURL, reorderParams, getApplicationContext());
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

            // The "reorder" argument selects the reformJsonArray overload used after reordering;
            // the other tasks call the no-argument form.
            reformJsonArray("reorder");
        }
    }

    public class editStage extends AsyncTask<Void, Integer, Void> {
        /**
         * Own dialog, shadowing the activity's field, as in reorderUpDown.
         */
        ProgressDialog progressDialog;
        public String updateresult;

        @Override
        protected void onPreExecute() {
            hideKeyboard();
            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            expandCollapse.setImageResource(R.drawable.agile_expandall);

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("act", "associateDefect"));
            params.add(new BasicNameValuePair("userId", appBean.userId));
            params.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            params.add(new BasicNameValuePair("storyId", appBean.selectedAgileEpicId));
            params.add(new BasicNameValuePair("ticketNo", ideaNameToSend));
            try {


                updateresult = HTTPService.executeHttpPost(appBean.appURL, params, getApplicationContext());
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
            toastProvider.showShortToast(getApplicationContext(),
                    updateresult);

            // The outer dialog is closed only when the trimmed reply is exactly "success"; any
            // other reply leaves it open after the toast.
            if (updateresult.toString().trim().equals("success")) {
                dialog.dismiss();

            }

            progressDialog.dismiss();
            reformJsonArray();
        }
    }

    public class saveLink extends AsyncTask<Void, Integer, Void> {

        String ResponseResult = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this,
                    "Adding link...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("act", "insertEpicLink"));
            params.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            params.add(new BasicNameValuePair("ideaId", selectedEpicStoryId));
            params.add(new BasicNameValuePair("userId", appBean.userId));
            params.add(new BasicNameValuePair("title", linkName));
            params.add(new BasicNameValuePair("link", linkUrl));
            params.add(new BasicNameValuePair("type", appBean.agileProjType));
            try {

                ResponseResult = HTTPService.executeHttpPost(appBean.appURL, params, getApplicationContext());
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
            reformJsonArray();
        }
    }

    public class saveDoc extends AsyncTask<Void, Integer, Void> {

        String ResponseResult = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this,
                    "Adding document...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("act", "insertEpicDoc"));
            params.add(new BasicNameValuePair("ideaId", selectedEpicStoryId));
            params.add(new BasicNameValuePair("title", finalDocumentName));
            params.add(new BasicNameValuePair("docSplitId", finalDocumentId));
            params.add(new BasicNameValuePair("userId", appBean.userId.trim()));


            try {

                ResponseResult = HTTPService.executeHttpPost(appBean.appURL, params, getApplicationContext());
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
            reformJsonArray();

        }
    }

    /**
     *  Async task to upload the files
     */
    class BackgroundUploader extends AsyncTask<Void, Integer, Void> implements
            DialogInterface.OnCancelListener {
        boolean uploadStatus = false;
        private String url;
        private File file;

        private ProgressDialog progressDialog;

        public BackgroundUploader(String url, File file) {
            this.url = url;
            this.file = file;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("Uploading...");
            progressDialog.setCancelable(false);
            // The cast binds before the division, so the maximum is the file size in whole KiB;
            // e.g. 5,120,000 bytes gives 5000.
            progressDialog.setMax((int) file.length() / 1024);
            progressDialog.show();
            expandCollapse.setImageResource(R.drawable.agile_expandall);

        }

        @Override
        protected Void doInBackground(Void... params) {

            // This is a static setting, so it turns off redirect following for every
            // HttpURLConnection created afterwards in the process, not just this one.
            HttpURLConnection.setFollowRedirects(false);
            HttpURLConnection connection = null;
            String filename = file.getName();
            DataOutputStream request;

            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");

                String twoHyphens = "--";
                String boundary = "---------------------------boundary";
                String crlf = "\r\n";
                // Closing delimiter: "--" + boundary + "--", framed by CRLFs.
                String end = "\r\n" + twoHyphens + boundary + twoHyphens + "\r\n";

                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                connection.setDoOutput(true);

                // The metadata part is sent with an empty value.
                String requestBody1 = twoHyphens + boundary + crlf +
                        "Content-Disposition: form-data; name=\"metadata\"" + crlf +
                        crlf +
                        crlf;

                // This literal is "--" followed by the boundary and must stay in step with the
                // boundary declared in the Content-Type header, or the file part will not be
                // delimited.
                String requestBody2 = "-----------------------------boundary" + crlf +
                        "Content-Disposition: form-data; name=\"" + filename + "\"; filename=\"" +
                        filename + "\"" + crlf +
                        "Content-Type: audio/mpeg3/image/jpeg/docx/pdf/png/application/octet-stream" +
                        crlf +
                        "Content-Transfer-Encoding: binary" + crlf;
                long length2 = file.length();
                long length = 0;
                // This loop only counts chars, so length ends up equal to end.length().
                for (int i = 0; i < end.length(); i++) {
                    length += 1;
                }
                // The part's own Content-length header covers the file plus the closing boundary
                // string.
                length2 += length;  // adding the length of '-----------boundary' part

                String sLength = "Content-length: " + length2 + crlf;
                requestBody2 += sLength;
                requestBody2 += crlf;

                String requestBody = requestBody1 + requestBody2;

                long length3 = 0;
                for (int i = 0; i < requestBody.length(); i++) {
                    length3 += 1;
                }

                // total length: file, closing boundary and the part headers
                length2 += length3;
                // add to header
                connection.setRequestProperty("Content-length", "" + length2);

                // The fixed streaming length must equal the bytes actually written: requestBody,
                // then the file, then end. writeBytes sends one byte per char, so char counts
                // stand in for byte counts; e.g. a 10,000-byte file with a 300-char header block
                // and an end string of n chars gives 10,300 + n.
                connection.setFixedLengthStreamingMode((int) length2);


                // send request
                connection.connect();

                // writeBytes keeps only the low byte of each char, which is what the char-based
                // length count above relies on.
                request = new DataOutputStream(
                        connection.getOutputStream());
                request.writeBytes(requestBody);
                request.flush();

                // send file
                BufferedInputStream inputStream;
                int bytesRead;
                byte[] buffer;
                inputStream = new BufferedInputStream(
                        new FileInputStream(file));
                buffer = new byte[1024];
                int totalLength = 0;

                // Read file and write it into form...
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    request.write(buffer, 0, bytesRead);
                    request.flush();
                    totalLength = totalLength + bytesRead;
                    // Progress is reported as the running byte total after each chunk of up to
                    // 1024 bytes.
                    publishProgress(totalLength);

                }
                // send the termination string
                request.writeBytes(end);
                request.flush();
                // close streams
                request.close();

                // response
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()));
                StringBuilder out = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    out.append(line);
                }
                // Set only after the whole response has been read; any exception on the way leaves
                // it false.
                uploadStatus = true;
            } catch (Exception e) {
                progressDialog.dismiss();
                uploadStatus = false;
            }
            finally {
                // Runs on both success and failure, so the connection is released either way.
                if (connection != null) connection.disconnect();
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
            // The success toast and the reload happen only when the response was read in full; any
            // failure shows the failure toast instead.
            if (uploadStatus) {



                toastProvider.showToast(AgileEpic.this,
                        HTTPService.getCustomAlert("Alert_DocumentUploaded",
                                "Document Uploaded"));
                uploadStatus = false;
                reformJsonArray();

            } else {
                toastProvider.showToast(AgileEpic.this, "Failed to upload file");
                uploadStatus = false;
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // cancel(true) may interrupt the background thread, and onPostExecute is then not
            // called for this task.
            cancel(true);
            dialog.dismiss();
        }
    }
    private class LoadViewTask extends AsyncTask<Void, Integer, Void> {

        ProgressDialog progressDialog;
        public String updateresult;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(AgileEpic.this);

            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Create a new progress dialog
            progressDialog = ProgressDialog.show(AgileEpic.this, "Loading...", "Loading ..Please Wait", false, false);
            // Set progress dialog attributes
            progressDialog.setIndeterminate(false);
            // Back can close the dialog while the request keeps running.
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // The same five parameters are sent by loadForMain. The two requests must stay in step
            // for oriArray to keep the same shape.
            List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();

            pairs.add(new BasicNameValuePair("act", "loadEpicStory"));
            pairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            pairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            pairs.add(new BasicNameValuePair("type", "Project"));
            pairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            try {

                updateresult = HTTPService.executeHttpPost(appBean.appURL, pairs, getApplicationContext());

            } catch (Exception e) {
                //Dismissing the progress dialog
                progressDialog.dismiss();

                e.printStackTrace();
                toastProvider.showToast(AgileEpic.this, "Exception occured while retriving Feeds");
            }
            return null;
        }

        // Invoke on UI thread
        @Override
        protected void onProgressUpdate(Integer... values) {

            // Update progress
            progressDialog.setProgress(values[0]);
        }

        // Invoke on UI thread
        @Override
        protected void onPostExecute(Void result) {

            //Dismissing the progress dialog
            progressDialog.dismiss();
            // Any exception in this block skips every listener wired after the failing line.
            try {

                ImageView imgView = (ImageView) findViewById(R.id.ideaImg);

                TextView tv = (TextView) findViewById(R.id.ideaName);
                tv.setText(appBean.agileProjTitle);

                // Parse the response, keeping only main epics
                try {
                    // Keeps every row of the response, sub epics included, for the sort and expand
                    // paths. The expandTag "0" written below lands on the same objects this array
                    // holds, because getJSONObject returns the stored object.
                    oriArray = new JSONArray(updateresult);
                    JSONArray parsedArray = new JSONArray();
                    for (int i = 0; i < oriArray.length(); i++) {
                        JSONObject feeddata = new JSONObject();
                        feeddata = oriArray.getJSONObject(i);
                        feeddata.putOpt("expandTag", "0");
                        // A row without "type" throws here, which drops the whole parse into the
                        // catch and leaves both arrays empty.
                        if (feeddata.getString("type").equals("mainEpic"))
                            parsedArray.put(feeddata);
                    }
                    aryJSONStrings = parsedArray;
                } catch (Exception execption) {

                    try {
                        // Empty arrays in place of null so the length() calls further down still
                        // work when the request failed and updateresult is null.
                        aryJSONStrings = new JSONArray("[]");
                        oriArray = new JSONArray("[]");
                    }
                    catch (Exception exception1)
                    { exception1.printStackTrace(); }
                    execption.printStackTrace();
                }

                // tempJSONStrings points to the same array, not a copy.
                tempJSONStrings = aryJSONStrings;

                if (collapse) {
                    aryJSONStrings = new JSONArray();
                    for (int i = 0; i < tempJSONStrings.length(); i++) {
                        JSONObject feeddata = tempJSONStrings.getJSONObject(i);
                        if (feeddata.getString("type").equals("mainEpic"))
                            aryJSONStrings.put(feeddata);
                    }
                }

                // The map is reset on every load and keyed by epicId, so every shown epic starts
                // as "collapse". Duplicate ids share one entry. A row without epicId is skipped
                // without stopping the loop.
                expandCollapseStatus.clear();
                for (int i = 0; i < aryJSONStrings.length(); i++) {
                    try {
                        JSONObject obj = aryJSONStrings.getJSONObject(i);
                        expandCollapseStatus.put(obj.getString("epicId"), "collapse");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                addstage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AgileEpic.this, AgileEpicFeatureStage.class);
                        settingsOptions();
                    }
                });

                epicscrumboard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(AgileEpic.this, AgileEpicFeatureScrumboard.class);
                        startActivity(in);
                    }
                });

                sortSpinner = (Spinner) findViewById(R.id.sortSpinner);
                sortSpinner.setVisibility(View.VISIBLE);
                String selectedItem = sortSpinner.getSelectedItem().toString();
                sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The listener also fires once on its own when it is attached, so only the
                        // second and later calls change the list. The counter is never reset.
                        AgileEpic.this.i++;
                        if (AgileEpic.this.i > 1) {
                            // "Sort" shows every row from oriArray, sub epics included, whatever
                            // the expand state.
                            if (sortSpinner.getSelectedItem().toString().equals("Sort")) {
                                aryJSONStrings = oriArray;
                            } else {

                                try {
                                    aryJSONStrings = new JSONArray("[]");
                                    for (int i = 0; i < oriArray.length(); i++) {
                                        JSONObject temp = oriArray.getJSONObject(i);
                                        // Main epics always stay. Sub epics stay only when their
                                        // trimmed status equals the spinner label exactly, case
                                        // included. A row without "type" or "epicStoryStatus" ends
                                        // the loop and keeps the rows collected so far.
                                        if (!temp.getString("type").equals("subEpic")) {
                                            aryJSONStrings.put(temp);
                                        } else {
                                            if (temp.getString("epicStoryStatus").trim().equals(sortSpinner.getSelectedItem().toString())) {
                                                aryJSONStrings.put(temp);
                                            }
                                        }
                                    }
                                } catch (Exception exc) {
                                    exc.printStackTrace();
                                }
                            }

                            // A new adapter is set because aryJSONStrings now refers to a
                            // different array.
                            ea = new EfficientAdapter(AgileEpic.this);
                            l1.setAdapter(ea);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                // Assigned after the spinner listener is attached; the listener's first call is
                // skipped, so l1 is set before it is used there.
                l1 = (ListView) findViewById(R.id.ideasList);

                // With no epics no adapter is set and the list keeps whatever it showed before.
                if (aryJSONStrings.length() == 0) {
                    toastProvider.showToast(AgileEpic.this, "No Epic in this topic");
                } else {
                    ea = new EfficientAdapter(AgileEpic.this);
                    l1.setAdapter(ea);
                }

                l1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                        try {

                            // The clicked position indexes aryJSONStrings directly, so the list
                            // rows must stay in the same order as this array.
                            JSONObject obj = aryJSONStrings.getJSONObject(position);

                            selectedEpicStoryId = "" + obj.getString("epicId");
                            prevText = HTTPService.EscapeHtmlSpecialCharsJSON(obj.getString("title"));

                            if (aryJSONStrings.length() > 0) {
                                if (obj.getString("type").equals("mainEpic")) {
                                    if (!obj.getString("userAccess").equals("") && !obj.getString("userAccess").equals(null)) {
                                        obj.getString("userAccess");
                                    }
                                } else {
                                    // A sub epic finds its parent by mainEpicId among the rows
                                    // shown now. If the parent is filtered out, nothing matches.
                                    String verifyChildId = obj.getString("mainEpicId");
                                    for (int i = 0; i < aryJSONStrings.length(); i++) {
                                        JSONObject obj1 = aryJSONStrings.getJSONObject(i);
                                        if (obj1.getString("epicId").equals(verifyChildId)
                                                && !obj1.getString("userAccess").equals("")
                                                && !obj1.getString("userAccess").equals(null)) {
                                            obj1.getString("userAccess");
                                        }
                                    }
                                }

                            }

                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }
                });

                ImageView addIdea = (ImageView) findViewById(R.id.addIdea);
                addIdea.setVisibility(View.GONE);
                floatingagile.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Id "0" with type "main" marks a new top-level epic rather than a child
                        // of an existing one.
                        addEpicId = "0";
                        epicAddType = "main";
                        addNewIdea("main");
                    }
                });

                ImageView completeDash = (ImageView) findViewById(R.id.completeDash);
                completeDash.setVisibility(View.VISIBLE);
                completeDash.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(AgileEpic.this, DashBoard.class);
                        String dashBoardUrl = appBean.appURL + "?act=fetchAgileDashboradData&userId=" + appBean.userId + "&companyId=" + appBean.userCompanyId + "&platform=mobile&projectId=" + appBean.feedProjectId;
                        intent.putExtra("chartUrl", dashBoardUrl);
                        startActivity(intent);
                    }
                });

                // Expand/collapse all toggle
                expandCollapse = (ImageView) findViewById(R.id.expandCollapse);
                // The tag holds the toggle state. It starts in collapse mode to match the first
                // load, which shows main epics only.
                expandCollapse.setTag("inCollapseMode");
                expandCollapse.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        String tag = arg0.getTag().toString();


                        if (tag.equals("inCollapseMode")) {
                            expandCollapse.setTag("inExpandMode");
                            expandCollapse.setImageResource(R.drawable.agile_collapseall);
                            // The reload runs on its own and finishes after this handler returns.
                            // The loop below still works on the current oriArray. The reload later
                            // swaps oriArray for freshly parsed rows without expandTag, while the
                            // adapter keeps the array set here.
                            loadForMain task = new loadForMain();
                            task.execute();

                            for (int i = 0; i < oriArray.length(); i++) {
                                try {
                                    aryJSONStrings = new JSONArray("[]");
                                    JSONObject temp = oriArray.getJSONObject(i);
                                    // Every row, sub epics included, is marked expanded and shown.
                                    temp.put("expandTag", "1");
                                    oriArray.put(i, temp);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            aryJSONStrings = oriArray;
                            ea = new EfficientAdapter(AgileEpic.this);
                            l1.setAdapter(ea);
                        } else {
                            expandCollapse.setTag("inCollapseMode");
                            expandCollapse.setImageResource(R.drawable.agile_expandall);

                            try {
                                aryJSONStrings = new JSONArray("[]");
                                JSONArray tempArray = new JSONArray();
                                // Collapsing shows main epics only and resets their expandTag to
                                // "0" on the objects shared with oriArray.
                                for (int i = 0; i < oriArray.length(); i++) {
                                    JSONObject temp = oriArray.getJSONObject(i);
                                    if (temp.getString("type").equals("mainEpic")) {
                                        temp.put("expandTag", "0");
                                        tempArray.put(temp);
                                    }
                                }
                                aryJSONStrings = tempArray;
                                ea = new EfficientAdapter(AgileEpic.this);
                                l1.setAdapter(ea);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }


                    }
                });

            } catch (Exception execp) {
                // Dismissing the progress dialog
                progressDialog.dismiss();
                execp.printStackTrace();
            }
        }
    }

    /**
     * Sends the same request as LoadViewTask but only refreshes oriArray. It leaves aryJSONStrings
     * and the adapter untouched. If parsing fails, oriArray keeps its previous value instead of
     * becoming empty.
     */
    private class loadForMain extends AsyncTask<Void, Integer, Void> {

        ProgressDialog progressDialog;
        public String updateresult;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(AgileEpic.this);

            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Create a new progress dialog
            progressDialog = ProgressDialog.show(AgileEpic.this, "Loading...", "Loading ..Please Wait", false, false);
            // Set progress dialog attributes
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();

            pairs.add(new BasicNameValuePair("act", "loadEpicStory"));
            pairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            pairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            pairs.add(new BasicNameValuePair("type", "Project"));
            pairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            try {

                System.out.println("Appbean appurl----->" + appBean.appURL);
                updateresult = HTTPService.executeHttpPost(appBean.appURL, pairs, getApplicationContext());

            } catch (Exception e) {
                //Dismissing the progress dialog
                progressDialog.dismiss();

                e.printStackTrace();
                toastProvider.showToast(AgileEpic.this, "Exception occured while retriving Feeds");
            }
            return null;
        }

        // Invoke on UI thread
        @Override
        protected void onPostExecute(Void result) {

            //Dismissing the progress dialog
            progressDialog.dismiss();

            hideKeyboard();

            try {
                oriArray = new JSONArray(updateresult);


            } catch (Exception execption) {

                execption.printStackTrace();
            }

        }
    }

}
