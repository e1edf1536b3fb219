/*
 * Shows the user's photo albums in a list fetched from the server, and lets the user filter them
 * by name, create and rename albums, like them, see who shared or liked an album, and open an
 * album or its settings. Each server call runs in an AsyncTask that posts form fields through
 * HTTPService.executeHttpPost. After a change, most tasks start LoadViewTask again to refresh the
 * list. The full fetched array (temp), the array on screen (aryJSONStrings) and the row count
 * (totalNoOfAlbums) are shared fields that the fetch task, the search watcher and the adapters
 * must keep in step. Selected album details are copied into static appBean fields before other
 * screens are started.
 */
package com.synonex;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.Copy_Move.Recent_Projects;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalBlogGallery extends AppCompatActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks,ConnectivityReceiver.ConnectivityReceiverListener {

	Item[] items = null;
	/**
	 * Public static flag read in onPostResume: when it is true it is reset and the album list is
	 * fetched again, so each time it is set the screen reloads once on its next resume.
	 */
	public static boolean refresh = false;
	EditText dialogTextBox;
	/**
	 * Shared by createAlbum, likeAlbum, deleteAlbum, showSharedBy and setTitle; each replaces it
	 * in onPreExecute, so the task that started last owns the reference.
	 */
	ProgressDialog progressDialog;
	/** Fragment managing the behaviors, interactions and presentation of the
	 * navigation drawer. */
	private NavigationDrawerFragment mNavigationDrawerFragment;
	/**
	 * Left-hand drawer fragment; it is static, unlike the right-hand one above it.
	 */
	private static NavigationDrawerFragment mNavigationDrawerFragment1;
	private CharSequence mTitle;
	private GoogleApiClient client;
	Button dialogSetButton;
	Button dialogNewAlbumSet;
	ImageView search, add, gallerynavi, like;
	FloatingActionButton floatingGallery;
	RelativeLayout relaLayout, mainlayout;
	FrameLayout containerLay;
	ListView gv;
	/**
	 * Dialog ids passed to showDialog and dispatched on in onCreateDialog's switch.
	 */
	final public int createAlbumDialog = 0;
	final public int setTileDialog = 1;
	final public int sharedByUser = 2;
	EditText searchTextView;
	ImageView searchBtn;
	/**
	 * Returned by MyAdapter.getCount, so it must equal aryJSONStrings.length() whenever the list
	 * is drawn; LoadViewTask and the search watcher both set it together with the array.
	 */
	public int totalNoOfAlbums = 0;
	/**
	 * Full, unfiltered album array from the last fetch; the search watcher filters from it and
	 * restores it when the box is emptied.
	 */
	JSONArray temp;
	LinearLayout line12;
	/**
	 * Latest text in the search box, null until the first edit; MyAdapter uses it to decide
	 * whether to highlight matches in album names.
	 */
	String textToSearch;
	RelativeLayout projectdropdown;
	/**
	 * Array the list currently shows; list positions index straight into it for row drawing and
	 * clicks.
	 */
	JSONArray aryJSONStrings;
	Boolean naviLayout = false;
	/**
	 * Id of the album last picked from a row; passed to setTitle by the rename dialog and to
	 * likeAlbum by the like label.
	 */
	String selectedAlbumId = "";
	String sharedByUrl = "";
	String sharedNyName = "";
	DrawerLayout mDrawerLayout1;
	/**
	 * Written by the create dialog just before createAlbum sends it, and also overwritten by
	 * MyAdapter.getView with each drawn row's trimmed name.
	 */
	String albumName="";
	EfficentAdapter1 ea1;
	FragmentManager fragmentManager = getSupportFragmentManager();


	/**
	 * Registers this activity with the application object as the connectivity listener, so
	 * onNetworkConnectionChanged is called while the screen is in front.
	 */
	@Override
	public void onResume() {
		super.onResume();
		CustomApplication.getInstance().setConnectivityListener(this);
	}
	/**
	 * One-off check of the current connection at creation; ConnectionDetector decides what to show
	 * for the given state.
	 */
	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, this);

	}

	/**
	 * Called on connectivity changes after onResume has registered this activity; passes the new
	 * state to the same dialog helper that checkConnection uses.
	 */
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {

		ConnectionDetector.server_showDialog(isConnected, this);
	}
	@Override
	protected void onPostResume() {
		super.onPostResume();

		// Clearing the search box fires the TextWatcher, which sets aryJSONStrings back to temp
		// and redraws the old full list right away; LoadViewTask runs asynchronously and replaces
		// both when its fetch completes.
		if (refresh==true){
			refresh=false;
			new LoadViewTask().execute();
			   System.out.println(" so what is string length "+searchTextView.length());
			   if(searchTextView.length()>0){
				   System.out.println(" coming inside if ");
				   searchTextView.setText("");
			   }
		}


		}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Resets the shared chat value before anything else runs.
		appBean.chat="";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_blog_gallery);
		// Order matters: the layout must be set before views are looked up, listeners() needs the
		// views found by intialiseUIComponents, and anApiCall builds the GoogleApiClient that
		// onStart connects.
		checkConnection();
		intialiseUIComponents();
		listeners();
		anApiCall();

	}

	/*
	 * Initialize all UI components and variables
	 */
	private void intialiseUIComponents() {

		// -----------------------------------------Actionbar
		// items-----------

		findViewById(R.id.line12).setVisibility(View.VISIBLE);
		relaLayout = (RelativeLayout) findViewById(R.id.relaLayout);
		// The search panel starts hidden; the search icon's tag string records whether the panel
		// is shown, and the toggle listener reads it.
		relaLayout.setVisibility(View.GONE);

		search = (ImageView) findViewById(R.id.search);
		search.setTag("invisible");

		projectdropdown = (RelativeLayout) findViewById(R.id.projectdropdown);
		projectdropdown.setVisibility(View.VISIBLE);
		projectdropdown.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Recent_Projects reads appBean.classfrom to know which screen opened it.
				appBean.classfrom = "ActivityFeedActivity";
				Intent andonclick = new Intent(PersonalBlogGallery.this,
						Recent_Projects.class);
				startActivity(andonclick);

			}

		});

		add = (ImageView) findViewById(R.id.addProj);

		floatingGallery = (FloatingActionButton) findViewById(R.id.floatinggallery);

		gv = (ListView) findViewById(R.id.perBlogGalleryGridView);

		View includedLayout = findViewById(R.id.incl);
		ImageView custom_img = (ImageView) includedLayout
				.findViewById(R.id.colabuslogo_small_home);
		// Loads the company image into the small logo, with the default drawable shown until it
		// arrives and both original and resized images kept in Glide's disk cache.
		Glide.with(getApplicationContext()).load(appBean.compImage)
				.thumbnail(0.5f).crossFade()
				.placeholder(R.drawable.newcolabus)
				.diskCacheStrategy(DiskCacheStrategy.ALL).into(custom_img);

		// Starts empty, so text typed before the first fetch completes filters nothing and leaves
		// an empty list.
		temp = new JSONArray();

		searchTextView = (EditText) findViewById(R.id.searchTextView);
		searchBtn = (ImageView) findViewById(R.id.searchBtn);

		TextView navititle1 = (TextView) findViewById(R.id.projectLabel);
		navititle1.setText(HTTPService.getLabel("Hop_Gallery", "Gallery"));

		gallerynavi = (ImageView) findViewById(R.id.moreProject);
		mainlayout = (RelativeLayout) findViewById(R.id.relativeLayout21);

		containerLay = (FrameLayout) findViewById(R.id.container);

		ImageView menu = (ImageView) findViewById(R.id.menu);
		menu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MainActivity.clickFrom = "navi";
				// The "navi" marker is read by onNavigationDrawerItemSelected and
				// onSectionAttached when the right drawer reports a choice.
				mDrawerLayout1.openDrawer(Gravity.RIGHT);
			}
		});
		ImageView logo = (ImageView) findViewById(R.id.colabuslogo_small_home);
		logo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closes this screen before starting the home screen, so it is not left on the
				// back stack.
				finish();
				Intent i = new Intent(PersonalBlogGallery.this,
						PlaceholderFragment.class);
				startActivity(i);
			}
		});

		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		mNavigationDrawerFragment1 = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer_left);
		mDrawerLayout1 = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Swipe gestures cannot open either drawer; the menu, project and gallery buttons open
		// them with openDrawer, which still works in this lock mode.
		mDrawerLayout1.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		mTitle = getTitle();

		// Set up the drawer.
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
				((DrawerLayout) findViewById(R.id.drawer_layout)), containerLay);
		// Both drawer fragments are set up on the same DrawerLayout and content frame; the id
		// passed tells each which side's view it owns.
		mNavigationDrawerFragment1.setUp(R.id.navigation_drawer_left,
				((DrawerLayout) findViewById(R.id.drawer_layout)), containerLay);

	}

	private void listeners() {

		// Puts the one-row EfficentAdapter1 into the shared static drawer list before opening the
		// left drawer; a failure while setting it is printed and the drawer is still opened.
		mainlayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				MainActivity.clickFrom = "project";

				try {
					ea1 = new EfficentAdapter1(getApplicationContext());
					NavigationDrawerFragment.mDrawerListView.setAdapter(ea1);

				} catch (Exception e1) {
					e1.printStackTrace();
				}

				mDrawerLayout1.openDrawer(Gravity.LEFT);

			}

		});

		search.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Slide-in flips the tag and shows the panel at once, but slide-out only hides it
				// and resets the tag when its animation ends, so a tap during slide-out still sees
				// "visible" and starts another slide-out.
				if (search.getTag().equals("invisible")) {
					Animation aniSlide = AnimationUtils.loadAnimation(
							PersonalBlogGallery.this,
							R.anim.slide_in_from_right);
					relaLayout.startAnimation(aniSlide);

					search.setTag("visible");
					relaLayout.setVisibility(View.VISIBLE);
					aniSlide.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {

						}
					});

				} else {
					Animation aniSlide = AnimationUtils.loadAnimation(
							PersonalBlogGallery.this,
							R.anim.slide_out_from_right);
					relaLayout.startAnimation(aniSlide);

					aniSlide.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							search.setTag("invisible");
							relaLayout.setVisibility(View.GONE);

						}
					});

				}

			}
		});

		// Same behaviour as the main layout click: load the one-row adapter into the drawer list,
		// then open the left drawer.
		gallerynavi.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				MainActivity.clickFrom = "project";

				try {
					ea1 = new EfficentAdapter1(getApplicationContext());
					NavigationDrawerFragment.mDrawerListView.setAdapter(ea1);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				mDrawerLayout1.openDrawer(Gravity.LEFT);

			}

		});

		// showDialog builds the create dialog through onCreateDialog only the first time; later
		// calls show the cached instance, whose text box is cleared after a successful create.
		add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ea1 = new EfficentAdapter1(getApplicationContext());
				ea1.notifyDataSetChanged();

				showDialog(createAlbumDialog);
			}
		});

		floatingGallery.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ea1 = new EfficentAdapter1(getApplicationContext());
				ea1.notifyDataSetChanged();

				showDialog(createAlbumDialog);
			}
		});

		// Filters the full array by album name on every edit. Example: temp holds "Trip",
		// "Office", "trip 2" and the box holds "TRIP"; both sides are lowercased, so "Trip" and
		// "trip 2" are kept and totalNoOfAlbums becomes 2.
		searchTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				textToSearch = searchTextView.getText().toString();

				// The search button shows only while the box is empty.
				if (textToSearch.length() == 0) {
					searchBtn.setVisibility(View.VISIBLE);

				} else {
					searchBtn.setVisibility(View.GONE);

				}
				if (searchTextView.getText().toString().equals("")) {
					aryJSONStrings = temp;

				} else {
					aryJSONStrings = new JSONArray();
					// An entry without an albumName throws JSONException; it is printed and that
					// entry is left out of the filtered array.
					for (int i = 0; i < temp.length(); i++) {
						try {
							JSONObject obj = temp.getJSONObject(i);
							String name = obj.getString("albumName");
							if (name.toLowerCase().contains(
									searchTextView.getText().toString()
											.toLowerCase())) {
								aryJSONStrings.put(obj);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}
				// The "No Result found" toast appears only when there is text and nothing matched;
				// an empty box showing an empty list gives no toast.
				if (aryJSONStrings.length() == 0 && searchTextView.length()>0 ) {
					System.out.println("  coming inside changing value ");
					toastProvider.showShortToast(PersonalBlogGallery.this,
							"No Result found");
				}
				totalNoOfAlbums = aryJSONStrings.length();
				commonDisplay();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Fetches only when there is an active network that is both available and connected; otherwise
	 * it shows a toast and the list stays empty.
	 */
	private void anApiCall() {

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			new LoadViewTask().execute();

		} else {
			toastProvider.showShortToast(PersonalBlogGallery.this,
					"No Internet Connection");

		}
		// Built whether or not the fetch ran, because onStart calls connect on this client right
		// after onCreate.
		client = new GoogleApiClient.Builder(PersonalBlogGallery.this)
				.addApi(AppIndex.API).build();
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		// Whatever clickFrom holds, the chosen position is passed on to onSectionAttached.
		if (MainActivity.clickFrom.equals("navi")) {
			onSectionAttached(position);
		} else {
			onSectionAttached(position);
		}
	}

	public void onSectionAttached(int number) {
		// Handling is delegated to a new Reusability built on the application context, which
		// receives the drawer position.
		Reusability obj = new Reusability(getApplicationContext());

		if (MainActivity.clickFrom.equals("navi")) {
			obj.onSectionAttached(number);
		} else {
			obj.onSectionAttached(number);
		}

	}

	@Override
	public void onStart() {
		super.onStart();

		client.connect();
		// Starts an App Indexing view action for this page; onStop ends the same action before
		// disconnecting, so the two calls must stay paired.
		Action viewAction = Action.newAction(
				Action.TYPE_VIEW,
				"PersonalBlogGallery Page",
				Uri.parse("http://host/path"),
				Uri.parse("android-app://com.synonex/http/host/path"));
		AppIndex.AppIndexApi.start(client, viewAction);
	}

	@Override
	public void onStop() {
		super.onStop();

		Action viewAction = Action.newAction(
				Action.TYPE_VIEW,
				"PersonalBlogGallery Page",
				Uri.parse("http://host/path"),
				Uri.parse("android-app://com.synonex/http/host/path"));
		AppIndex.AppIndexApi.end(client, viewAction);
		client.disconnect();
	}

	/**
	 * Called by the activity's managed-dialog mechanism once per id; the returned dialog is cached
	 * and shown again until removeDialog drops it. The dialogTextBox field always points at the
	 * box of the dialog built most recently, and both dialog button listeners read it.
	 */
	protected Dialog onCreateDialog(int id) {

		Dialog setDialog = null;
		switch (id) {

		case createAlbumDialog:
			setDialog = new Dialog(this);
			setDialog.setContentView(R.layout.album_gallery_set_title);
			setDialog.setTitle(HTTPService.getLabel("Create_album",
					"Create album"));
			dialogTextBox = (EditText) setDialog
					.findViewById(R.id.album_gallery_dialogTextBox);
			dialogSetButton = (Button) setDialog
					.findViewById(R.id.album_gallery_set);
			dialogSetButton.setText(HTTPService.getLabel("Create",
					"Create"));
			dialogSetButton.setOnClickListener(dialogSetTitleBtnListener);
			break;

		case setTileDialog:
			setDialog = new Dialog(this);
			setDialog.setContentView(R.layout.album_gallery_set_title);
			setDialog.setTitle(HTTPService.getLabel("edit_album", "Set Title"));
			dialogTextBox = (EditText) setDialog
					.findViewById(R.id.album_gallery_dialogTextBox);
			// The box is filled from appBean.selectedAlbumName only when this dialog is first
			// built; since onPrepareDialog is not overridden, later shows keep the cached text.
			String name = appBean.selectedAlbumName;
			dialogTextBox.setText(name);
			dialogNewAlbumSet = (Button) setDialog
					.findViewById(R.id.album_gallery_set);
			dialogSetButton.setText(HTTPService.getLabel("Update", "Update"));

			// Saving the new title is handled by dialogNewAlbumSetListener, which sends the text
			// and selectedAlbumId to setTitle.
			dialogNewAlbumSet.setOnClickListener(dialogNewAlbumSetListener);

			setDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if ((keyCode == KeyEvent.KEYCODE_BACK)
							&& (event.getAction() == KeyEvent.ACTION_UP)
							&& !event.isCanceled()) {
						removeDialog(sharedByUser);
						dialog.cancel();
						dialog.dismiss();
						return true;
					}
					return false;
				}
			});

			break;

		case sharedByUser:
			setDialog = new Dialog(this);
			setDialog.setContentView(R.layout.idea_shared_by);

			setDialog.setTitle(HTTPService
					.getLabel("Shared_by", "Shared by"));

			TextView sharedName = (TextView) setDialog
					.findViewById(R.id.sharedByName);
			ImageView sharedImage = (ImageView) setDialog
					.findViewById(R.id.sharedByImage);

			sharedName.setText(sharedNyName);
			Glide.with(getApplicationContext())
					.load(sharedByUrl).thumbnail(0.5f).crossFade()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.defaultuserimage).into(sharedImage);

			setDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// On release of an uncancelled back press the cached dialog is removed, so the
					// next showDialog rebuilds it with the current name and image; returning true
					// stops default back handling.
					if ((keyCode == KeyEvent.KEYCODE_BACK)
							&& (event.getAction() == KeyEvent.ACTION_UP)
							&& !event.isCanceled()) {
						removeDialog(sharedByUser);
						dialog.cancel();
						dialog.dismiss();
						return true;
					}
					return false;
				}
			});

			break;
		}
		return setDialog;
	}

	/** Method to toggle the on-screen keyboard */
	private void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
	}

	/**
	 * Rejects names that are empty after trimming, for example "   ", with an alert. Otherwise the
	 * untrimmed text, such as " Trip ", is stored in albumName, the dialog is hidden but kept
	 * cached, and createAlbum runs if the network is up. The box is cleared only when the task
	 * starts.
	 */
	private View.OnClickListener dialogSetTitleBtnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!dialogTextBox.getText().toString().trim().equals("")
					&& dialogTextBox.getText().toString() != null) {

				albumName = dialogTextBox.getText().toString();
				dismissDialog(createAlbumDialog);

				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm.getActiveNetworkInfo() != null
						&& cm.getActiveNetworkInfo().isAvailable()
						&& cm.getActiveNetworkInfo().isConnected()) {
					new createAlbum().execute();
					dialogTextBox.getText().clear();

				} else {
					toastProvider.showShortToast(PersonalBlogGallery.this,
							"No Internet Connection");

				}
			} else {

				toastProvider.showToast(PersonalBlogGallery.this, HTTPService
						.getCustomAlert("Alert_albumUserNameMsg",
								"Please enter album name"));

			}

		}
	};

	/**
	 * Same validation as the create button; a valid name and the current selectedAlbumId go to
	 * setTitle, which refreshes the list when it finishes.
	 */
	private View.OnClickListener dialogNewAlbumSetListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!dialogTextBox.getText().toString().trim().equals("")
					&& dialogTextBox.getText().toString() != null) {

				dismissDialog(setTileDialog);

				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm.getActiveNetworkInfo() != null
						&& cm.getActiveNetworkInfo().isAvailable()
						&& cm.getActiveNetworkInfo().isConnected()) {
					new setTitle(dialogTextBox.getText().toString(),
							selectedAlbumId).execute();

				} else {
					toastProvider.showShortToast(PersonalBlogGallery.this,
							"No Internet Connection");

				}
			} else {

				toastProvider.showToast(PersonalBlogGallery.this, HTTPService
						.getCustomAlert("Alert_albumUserNameMsg",
								"Please enter album name"));

			}

		}
	};

	/**
	 * Posts an InsertAlbum request with the user, company and albumName field, leaving the other
	 * album fields empty, then reads the server's text reply.
	 */
	class createAlbum extends AsyncTask<Void, Integer, Void> {
		String resultRes;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(PersonalBlogGallery.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// ProgressDialog.show creates and displays the dialog the field ends up holding;
			// setCancelable(true) afterwards lets the back key dismiss it. The other tasks use the
			// same pattern.
			progressDialog = ProgressDialog.show(PersonalBlogGallery.this,
					"Creating Album...", "Creating Album..Please Wait", false,
					false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... arg) {
			List<BasicNameValuePair> mProjectListdata = new ArrayList<BasicNameValuePair>();
			mProjectListdata.add(new BasicNameValuePair("act", "InsertAlbum"));
			mProjectListdata.add(new BasicNameValuePair("userId",
					appBean.userId.toString().trim()));
			mProjectListdata
					.add(new BasicNameValuePair("companyId",
							appBean.userCompanyId));
			mProjectListdata.add(new BasicNameValuePair("albumName",
					albumName));
			mProjectListdata.add(new BasicNameValuePair("photoId", ""));
			mProjectListdata.add(new BasicNameValuePair("alDesc", ""));
			mProjectListdata.add(new BasicNameValuePair("albId", ""));
			mProjectListdata.add(new BasicNameValuePair("albSaveType", ""));
			mProjectListdata.add(new BasicNameValuePair("permission", ""));
			mProjectListdata.add(new BasicNameValuePair("albumId", ""));
			mProjectListdata.add(new BasicNameValuePair("type", ""));

			try {
				resultRes = HTTPService.executeHttpPost(appBean.appURL,
						mProjectListdata, getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
				// On a failed post, resultRes stays null, so onPostExecute reports that the album
				// was not created.
				progressDialog.cancel();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {

			progressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Void result1) {
			hideKeyboard();
			progressDialog.cancel();
			System.out.println(" album ---- " + resultRes);
			// A null or empty reply means failure; a reply containing "exists" means the name is
			// already taken; any other reply is treated as success and the list is reloaded.
			if (resultRes == null || resultRes.toString().equals("")) {
				Toast.makeText(PersonalBlogGallery.this,
						" Album not created ", Toast.LENGTH_SHORT)
						.show();
			} else if (resultRes.toString().contains("exists")) {
				Toast.makeText(
						PersonalBlogGallery.this,
						" Album Name already exists ",
						Toast.LENGTH_SHORT).show();

			} else {
				new LoadViewTask().execute();
			}

		}
	}

	/**
	 * Row views looked up once when a gallery_item row is inflated and kept as the row's tag, so
	 * recycled rows skip findViewById.
	 */
	public class ViewHolder {
		ImageView ivGalleryLogo, ivGalleryType, ivShareType,
				ivSettingsGalleryType;
		TextView tvGalleryName, tvNoOfItems, tvNoOfComments, tvNoOfLikes,
				tvItemsLabel, tvCommentLabel, tvLikeLabel;
		LinearLayout llStatusLayout;
	}

	/**
	 * Posts a like vote for the given album id as the current user, shows the server's reply as a
	 * toast, then reloads the list if the network is still up.
	 */
	class likeAlbum extends AsyncTask<Void, Integer, Void> {
		String result;
		String albumId = "";

		public likeAlbum(String albumId) {
			this.albumId = albumId;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(PersonalBlogGallery.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(PersonalBlogGallery.this,
					"Loading ...", "Loadin..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... arg) {
			List<BasicNameValuePair> mProjectListdata = new ArrayList<BasicNameValuePair>();
			mProjectListdata.add(new BasicNameValuePair("act",
					"insertalbumLike"));
			mProjectListdata.add(new BasicNameValuePair("albumId", albumId));
			mProjectListdata.add(new BasicNameValuePair("voteAction", "like"));
			mProjectListdata.add(new BasicNameValuePair("userId", appBean.userId));
			try {
				result = HTTPService.executeHttpPost(appBean.appURL,
						mProjectListdata, getApplicationContext());

			} catch (Exception e) {
				e.printStackTrace();
				progressDialog.cancel();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Void result1) {

			progressDialog.cancel();
			toastProvider.showShortToast(PersonalBlogGallery.this,
					result.toString());
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm.getActiveNetworkInfo() != null
					&& cm.getActiveNetworkInfo().isAvailable()
					&& cm.getActiveNetworkInfo().isConnected()) {
				new LoadViewTask().execute();

			} else {
				toastProvider.showShortToast(PersonalBlogGallery.this,
						"No Internet Connection");

			}
		}
	}

	/**
	 * Posts a deleteAlbum request with only the album id; like likeAlbum, it toasts the reply and
	 * reloads the list when online.
	 */
	class deleteAlbum extends AsyncTask<Void, Integer, Void> {

		String result;
		String albumId = "";

		public deleteAlbum(String albumId) {
			this.albumId = albumId;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(PersonalBlogGallery.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(PersonalBlogGallery.this,
					"Deleting album ...", "Deleting album..Please Wait", false,
					false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... arg) {
			List<BasicNameValuePair> mProjectListdata = new ArrayList<BasicNameValuePair>();
			mProjectListdata.add(new BasicNameValuePair("act", "deleteAlbum"));
			mProjectListdata.add(new BasicNameValuePair("albId", albumId));

			try {
				result = HTTPService.executeHttpPost(appBean.appURL,
						mProjectListdata, getApplicationContext());

			} catch (Exception e) {
				e.printStackTrace();
				progressDialog.cancel();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Void result1) {

			progressDialog.cancel();
			toastProvider.showShortToast(PersonalBlogGallery.this,
					result.toString());
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm.getActiveNetworkInfo() != null
					&& cm.getActiveNetworkInfo().isAvailable()
					&& cm.getActiveNetworkInfo().isConnected()) {
				new LoadViewTask().execute();

			} else {
				toastProvider.showShortToast(PersonalBlogGallery.this,
						"No Internet Connection");

			}
		}
	}

	/**
	 * Fetches who shared an album and shows the first entry in a popup with that user's image and
	 * sharedUserName. An empty array shows nothing, and a reply that is not a JSON array shows
	 * "Error Occured".
	 */
	public class showSharedBy extends AsyncTask<Void, Integer, Void> {

		String albumId;
		public String updateresult;

		public showSharedBy(String albumId) {
			this.albumId = albumId;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(PersonalBlogGallery.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(PersonalBlogGallery.this,
					"Loading ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		protected Void doInBackground(final Void... arg0) {
			List<BasicNameValuePair> homeparams = new ArrayList<BasicNameValuePair>();
			homeparams.add(new BasicNameValuePair("act",
					"getAlbSharedPopupData"));

			homeparams.add(new BasicNameValuePair("albumId", albumId));
			homeparams.add(new BasicNameValuePair("userId", appBean.userId));
			homeparams.add(new BasicNameValuePair("companyId",
					appBean.userCompanyId));
			try {
				updateresult = HTTPService.executeHttpPost(appBean.appURL,
						homeparams, getApplicationContext());
			} catch (Exception e7) {
				progressDialog.dismiss();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			try {
				JSONArray obj = new JSONArray(updateresult);
				if (obj.length() == 0) {
				} else {
					final Dialog dialogpopupfeed = new Dialog(
							PersonalBlogGallery.this);
					// No title bar, a transparent window background and the DialogAnimation style,
					// so only the share_owner layout is visible.
					dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialogpopupfeed.getWindow().setBackgroundDrawable(
							new ColorDrawable(android.graphics.Color.TRANSPARENT));

					dialogpopupfeed.setContentView(R.layout.share_owner);
					dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
					LinearLayout linear = (LinearLayout) dialogpopupfeed
							.findViewById(R.id.userlayout);
					TextView typeshare = (TextView) dialogpopupfeed
							.findViewById(R.id.typeshare);
					ImageView remove = (ImageView) dialogpopupfeed
							.findViewById(R.id.remove);
					// Removes any children the layout brings with it before the user row is added.
					linear.removeAllViews();
					typeshare.setText("Shared by");

					View addview = null;

					// Only the first entry is shown
					for (int j = 0; j < 1; j++)
					{

						try {
							JSONObject temp = obj.getJSONObject(j);
							LayoutInflater inflaterassignuser = (LayoutInflater) PersonalBlogGallery.this
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							addview = inflaterassignuser.inflate(
									R.layout.task_user_item, null);

							final ImageView deleteusr = (ImageView) addview
									.findViewById(R.id.addUserremoveLink);
							ImageView edit = (ImageView) addview
									.findViewById(R.id.userAccesSpinner);

							TextView userName = (TextView) addview
									.findViewById(R.id.userItemName);

							LinearLayout hours = (LinearLayout) addview
									.findViewById(R.id.userhours);
							// The task_user_item row also holds hours, delete and access controls;
							// they are hidden here so the row shows only the image and name.
							hours.setVisibility(View.GONE);
							CustomImageView img = (CustomImageView) addview
									.findViewById(R.id.userItemImg);
							Glide.with(getApplicationContext())
									.load(temp.getString("imageUrl"))
									.thumbnail(0.5f).crossFade()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.into(img);

							deleteusr.setVisibility(View.GONE);
							edit.setVisibility(View.GONE);

							userName.setText(temp.getString("sharedUserName"));

							userName.setTextColor(Color.BLACK);

						} catch (JSONException ex) {
							ex.printStackTrace();
						}
						linear.addView(addview);

					}
					remove.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {

							dialogpopupfeed.dismiss();
						}
					});

					dialogpopupfeed.show();
				}
			} catch (JSONException e) {
				toastProvider.showToast(getApplicationContext(),
						"Error Occured");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches every album for the current company and user and shows them. Any network or parse
	 * failure dismisses the progress dialog and finishes the activity.
	 */
	public class LoadViewTask extends AsyncTask<Void, Integer, Void> {

		ProgressDialog progressDialogLoad;
		String responseResult = "";

		@Override
		protected void onPreExecute() {
			progressDialogLoad = new ProgressDialog(PersonalBlogGallery.this);
			progressDialogLoad.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialogLoad = ProgressDialog.show(PersonalBlogGallery.this,
					"Loading...", "Loading..Please Wait", false, false);
			progressDialogLoad.setIndeterminate(false);
			progressDialogLoad.setCancelable(true);
		}

		@Override
		protected Void doInBackground(final Void... arg0) {
			List<BasicNameValuePair> loginparams = new ArrayList<BasicNameValuePair>();
			loginparams.add(new BasicNameValuePair("act", "fetchAlbums"));
			loginparams.add(new BasicNameValuePair("companyId",
					appBean.userCompanyId));
			loginparams
					.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));

			try {
				responseResult = HTTPService.executeHttpPost(appBean.appURL,
						loginparams, getApplicationContext());
				aryJSONStrings = new JSONArray(responseResult);
				// Both fields now point to the same array; the search watcher later builds a new
				// array for aryJSONStrings, so temp keeps the full list.
				temp = aryJSONStrings;
				totalNoOfAlbums = aryJSONStrings.length();

			} catch (Exception e7) {
				progressDialogLoad.dismiss();
				finish();
				e7.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			progressDialogLoad.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialogLoad.dismiss();
			// Redraws the list from the arrays set in doInBackground; AsyncTask runs this on the
			// UI thread after the background step.
			commonDisplay();
		}
	}

	private void commonDisplay() {
		// A new adapter is set on each redraw instead of notifying the old one, so the count comes
		// from totalNoOfAlbums at that moment.
		gv.setAdapter(new MyAdapter(this));
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				JSONObject obj;
				try {
					// Reads from aryJSONStrings, so when the list is filtered the position maps to
					// the filtered entry, not the full array.
					obj = aryJSONStrings.getJSONObject(position);
					Log.e("obj", "obj-->" + obj);

					selectedAlbumId = obj.getString("albumId");
					appBean.selectedAlbumId=obj.getString("albumId");
					appBean.albumReadWritePerm=false;
					appBean.albumName=HTTPService.EscapeHtmlSpecialCharsJSON(obj.getString("albumName"));
					// Write access is granted unless the trimmed sharedType is exactly "R"; for
					// example "R " gives false and "W" gives true.
					appBean.albumReadWritePerm=!obj.getString("sharedType").trim().equals("R");
					appBean.photoCount=obj.getString("photoCount");
					appBean.commentCount=obj.getString("commentCount");
					appBean.likeCount=obj.getString("likeCount");
					appBean.sharedType=obj.getString("sharedType").trim();


					Intent tab1Intent = new Intent(PersonalBlogGallery.this,
							PersoanlBlogAlbumView.class);

					startActivity(tab1Intent);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Draws album rows from aryJSONStrings, taking its count from totalNoOfAlbums; getItem returns
	 * only the position, not the album.
	 */
	public class MyAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater layoutInflater;

		MyAdapter(Context c) {

			context = c;
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return totalNoOfAlbums;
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
		public View getView(final int position, View rowView, ViewGroup parent) {

			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			ViewHolder holder = null;
			// New rows get a fresh holder stored as their tag; recycled rows reuse the holder
			// already attached.
			if (rowView == null) {
				// Initialize rowView and holder.
				rowView = layoutInflater.inflate(R.layout.gallery_item, null);
				holder = new ViewHolder();
				holder.ivGalleryLogo = (ImageView) rowView
						.findViewById(R.id.perBlogGalleryImgImgItem);
				holder.tvGalleryName = (TextView) rowView
						.findViewById(R.id.perBlogGalleryTv);
				holder.ivGalleryType = (ImageView) rowView
						.findViewById(R.id.galleryType);
				holder.tvItemsLabel = (TextView) rowView.findViewById(R.id.no);
				holder.tvCommentLabel = (TextView) rowView
						.findViewById(R.id.cmnt);
				holder.tvLikeLabel = (TextView) rowView.findViewById(R.id.lyk);
				holder.llStatusLayout = (LinearLayout) rowView
						.findViewById(R.id.textlayout);

				holder.ivSettingsGalleryType = (ImageView) rowView
						.findViewById(R.id.settinggalleryType);
				holder.ivShareType = (ImageView) rowView
						.findViewById(R.id.sharetype);

				holder.tvNoOfLikes = (TextView) rowView
						.findViewById(R.id.lykcount);
				holder.tvNoOfComments = (TextView) rowView
						.findViewById(R.id.cmntcount);
				holder.tvNoOfItems = (TextView) rowView
						.findViewById(R.id.imagecount);
				rowView.setTag(holder);

			} else {
				holder = (ViewHolder) rowView.getTag();
			}
			try {
				JSONObject obj = aryJSONStrings.getJSONObject(position);

				String imgUrl = obj.getString("imgUrl");

				holder.tvCommentLabel.setText(HTTPService.getLabel("Comments",
						"Comments"));

				holder.tvLikeLabel.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						new likeAlbum(selectedAlbumId).execute();
					}
				});

				// Albums whose albumType is "myalbum" get the owner icon and a visible settings
				// icon. All other albums get the share icon, no settings icon, and a click handler
				// that loads the sharer popup.
				if (obj.getString("albumType").equals("myalbum")) {
					holder.ivSettingsGalleryType.setVisibility(View.VISIBLE);
					holder.ivSettingsGalleryType
							.setImageResource(R.drawable.content_settings);
					holder.ivGalleryType
							.setImageResource(R.drawable.content_own);
				} else {
					holder.ivGalleryType
							.setImageResource(R.drawable.content_share);
					holder.ivSettingsGalleryType.setVisibility(View.GONE);

					holder.ivGalleryType.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {

							JSONObject obj;
							try {
								// Reads the album at this row's position when clicked, stores it
								// as the selection with an HTML-escaped name, then starts
								// showSharedBy for it.
								obj = aryJSONStrings.getJSONObject(position);

								selectedAlbumId = obj.getString("albumId");
								appBean.selectedAlbumId=selectedAlbumId;
								appBean.selectedAlbumName = HTTPService
										.EscapeHtmlSpecialCharsJSON(HTTPService
												.getString(obj, "albumName"));

								new showSharedBy(selectedAlbumId).execute();
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
				}

				// Compares the untrimmed sharedType with "R" to choose the rwhite or wwhite icon.
				if (obj.getString("sharedType").equals("R")) {
					holder.ivShareType.setImageResource(R.drawable.rwhite);
				} else {
					holder.ivShareType.setImageResource(R.drawable.wwhite);
				}

				// Names longer than 10 characters are cut to their first 8 plus "..": "Summer
				// Holiday" (14 characters) shows as "Summer H..". Once textToSearch is non-null,
				// the block below replaces this with the full name.
				if (HTTPService.getString(obj, "albumName").length() > 10) {
					holder.tvGalleryName
							.setText(HTTPService
									.EscapeHtmlSpecialCharsJSON(HTTPService
											.getString(obj,
													"albumName").substring(0,
													8)
											+ ".."));
				} else {
					holder.tvGalleryName.setText(HTTPService
							.EscapeHtmlSpecialCharsJSON(HTTPService.getString(
									obj, "albumName")));
				}

				holder.tvNoOfItems.setText(obj.getString("photoCount"));
				holder.tvNoOfComments.setText(obj.getString("commentCount"));
				holder.tvNoOfLikes.setText(obj.getString("likeCount"));
				// The row's album id rides on the like-count view, so its click handler reads the
				// id from the clicked view instead of from a shared field.
				holder.tvNoOfLikes.setTag(obj.getString("albumId"));

				holder.tvNoOfLikes.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// Clicking the like count lists, in a popup, the users who liked this
						// row's album.
						LikedUsers like = new LikedUsers(v.getTag().toString());
						like.execute();
					}
				});

				albumName = obj.getString("albumName").trim();
				if (null != textToSearch) {
					if (textToSearch.length() > 0) {

						// The search text is matched literally, not as a regular expression
						Pattern p = Pattern.compile(
								Pattern.quote(textToSearch.toLowerCase()), Pattern.CASE_INSENSITIVE);
						Matcher m = p.matcher(albumName.toLowerCase());

						SpannableStringBuilder s = new SpannableStringBuilder(albumName);
						while (m.find()) {
							s.setSpan(new ForegroundColorSpan(-65536),
									m.start(), m.end(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						holder.tvGalleryName.setText(s,
								TextView.BufferType.SPANNABLE);
					} else {
						// With an empty search string the full, untruncated name is shown without
						// highlighting.
						holder.tvGalleryName.setText(albumName);
					}
				}

				// Uses the obj read for this row, so the settings screen opens for this row's
				// album whichever album was selected before.
				holder.ivSettingsGalleryType
						.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								try {
									selectedAlbumId = obj.getString("albumId");
									appBean.selectedAlbumId=selectedAlbumId;
									appBean.selectedAlbumName = HTTPService
											.EscapeHtmlSpecialCharsJSON(HTTPService
													.getString(obj,
															"albumName"));

									Intent tab1Intent = new Intent(
											PersonalBlogGallery.this,
											PersoanlBlogAlbumSettings.class);

									startActivity(tab1Intent);

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

				holder.ivGalleryLogo.setTag(R.id.perBlogGalleryImgImgItem,
						Integer.valueOf(position));
				holder.ivGalleryLogo.setId(position);
				// Loads the album cover with the default album drawable as placeholder, cropped to
				// fill the view.
				Glide.with(context).load(imgUrl)
						.placeholder(R.drawable.album).centerCrop()
						.into(holder.ivGalleryLogo);
			} catch (JSONException e) {
				e.printStackTrace();

			}

			return rowView;
		}

	}

	private class ViewHolder1 {
		TextView album, edit, remove, help, select;

	}

	/**
	 * Drawer list adapter with exactly one row from gallery_sub, whose album entry opens the
	 * create dialog. holder1 is a field set only when a row is inflated, so a recycled row uses
	 * the holder from the last inflation.
	 */
	public class EfficentAdapter1 extends BaseAdapter {
		LayoutInflater mInflater1;
		ViewHolder1 holder1;

		public EfficentAdapter1(Context c) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater1 = LayoutInflater.from(c);
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {

				holder1 = new ViewHolder1();
				convertView = mInflater1.inflate(R.layout.gallery_sub, null);

				holder1.album = (TextView) convertView
						.findViewById(R.id.addalbum);

				holder1.remove = (TextView) convertView
						.findViewById(R.id.remove);

				convertView.setTag("1");

			} else {
				String type = (String) convertView.getTag();

			}

			holder1.album.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The text box only exists once the create dialog has been built
					if (dialogTextBox != null) {
						dialogTextBox.setText("");
					}
					showDialog(createAlbumDialog);
				}
			});

			return convertView;
		}

		public int getCount() {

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
	}

	/**
	 * Immutable label and icon pair whose toString returns the label; the icon is passed as
	 * Integer and unboxed, so a null icon throws NullPointerException.
	 */
	public static class Item {
		public final String text;
		public final int icon;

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
	 * Posts insertAlbumContent with the album id and the new name; the reply is not read. The list
	 * is reloaded if online, and any exception in onPostExecute finishes the activity.
	 */
	class setTitle extends AsyncTask<Void, Integer, Void> {
		String result;
		String albumName = "";
		String albumId = "";

		public setTitle(String albumName, String albumId) {
			this.albumName = albumName;
			this.albumId = albumId;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(
					PersonalBlogGallery.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(
					PersonalBlogGallery.this,
					"Setting title...", "Setting title..Please Wait", false,
					false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... arg) {
			List<BasicNameValuePair> setTitle = new ArrayList<BasicNameValuePair>();
			setTitle.add(new BasicNameValuePair("act",
					"insertAlbumContent"));
			setTitle.add(new BasicNameValuePair("userId", appBean.userId
					.toString().trim()));
			setTitle.add(new BasicNameValuePair("companyId",
					appBean.userCompanyId));
			setTitle.add(new BasicNameValuePair("albumId", albumId));
			setTitle.add(new BasicNameValuePair("albumName", albumName));

			try {
				result = HTTPService.executeHttpPost(appBean.appURL,
						setTitle, getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
				progressDialog.cancel();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {

			progressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Void result1) {

			try {
				progressDialog.cancel();
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm.getActiveNetworkInfo() != null
						&& cm.getActiveNetworkInfo().isAvailable()
						&& cm.getActiveNetworkInfo().isConnected()) {
					new LoadViewTask().execute();
				} else {
					toastProvider.showShortToast(PersonalBlogGallery.this,
							"No Internet Connection");

				}

			} catch (Exception e) {
				e.printStackTrace();
				PersonalBlogGallery.this.finish();
			}
		}
	}

	private class LikedUsers extends AsyncTask<Void, Integer, Void> {
		/**
		 * Own progress dialog that shadows the activity's shared field, so this task does not
		 * replace the reference the other tasks use.
		 */
		ProgressDialog progressDialog;
		String albId = "";
		public String updateresult;

		public LikedUsers(String albId) {
			this.albId = albId;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(PersonalBlogGallery.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(PersonalBlogGallery.this,
					"Loading ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		/**
		 * Posts fetchAlbumLikedNames for the album id taken from the clicked like count, with the
		 * current user and company.
		 */
		protected Void doInBackground(final Void... arg0) {
			List<BasicNameValuePair> homeparams = new ArrayList<BasicNameValuePair>();
			homeparams.add(new BasicNameValuePair("act",
					"fetchAlbumLikedNames"));

			homeparams.add(new BasicNameValuePair("albId", albId));
			homeparams.add(new BasicNameValuePair("userId", appBean.userId));
			homeparams.add(new BasicNameValuePair("companyId",
					appBean.userCompanyId));
			try {
				updateresult = HTTPService.executeHttpPost(appBean.appURL,
						homeparams, getApplicationContext());
			} catch (Exception e7) {
				progressDialog.dismiss();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			try {
				JSONArray obj = new JSONArray(updateresult);
				if (obj.length() == 0) {
				} else {
					final Dialog dialogpopupfeed = new Dialog(
							PersonalBlogGallery.this);
					dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialogpopupfeed.getWindow().setBackgroundDrawable(
							new ColorDrawable(android.graphics.Color.TRANSPARENT));
					dialogpopupfeed.setContentView(R.layout.share_owner);
					dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
					LinearLayout linear = (LinearLayout) dialogpopupfeed
							.findViewById(R.id.userlayout);
					TextView typeshare = (TextView) dialogpopupfeed
							.findViewById(R.id.typeshare);
					ImageView remove = (ImageView) dialogpopupfeed
							.findViewById(R.id.remove);
					linear.removeAllViews();
					typeshare.setText("Liked by");

					View addview = null;

					// Unlike showSharedBy, adds a row for every returned entry, using its imageUrl
					// and userName; an entry missing a field is printed and still adds its partly
					// filled row.
					for (int j = 0; j < obj.length(); j++)
					{

						try {
							JSONObject temp = obj.getJSONObject(j);
							LayoutInflater inflaterassignuser = (LayoutInflater) PersonalBlogGallery.this
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							addview = inflaterassignuser.inflate(
									R.layout.task_user_item, null);

							final ImageView deleteusr = (ImageView) addview
									.findViewById(R.id.addUserremoveLink);
							ImageView edit = (ImageView) addview
									.findViewById(R.id.userAccesSpinner);

							TextView userName = (TextView) addview
									.findViewById(R.id.userItemName);

							LinearLayout hours = (LinearLayout) addview
									.findViewById(R.id.userhours);
							hours.setVisibility(View.GONE);
							CustomImageView img = (CustomImageView) addview
									.findViewById(R.id.userItemImg);
							Glide.with(getApplicationContext())
									.load(temp.getString("imageUrl"))
									.thumbnail(0.5f).crossFade()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.into(img);

							deleteusr.setVisibility(View.GONE);
							edit.setVisibility(View.GONE);

							userName.setText(temp.getString("userName"));

							userName.setTextColor(Color.BLACK);

						} catch (JSONException ex) {
							ex.printStackTrace();
						}
						linear.addView(addview);

					}

					remove.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {

							dialogpopupfeed.dismiss();
						}
					});

					dialogpopupfeed.show();
				}
			} catch (JSONException e) {
				toastProvider.showToast(getApplicationContext(),
						"Error Occured");
				e.printStackTrace();
			}
		}

	}
}
