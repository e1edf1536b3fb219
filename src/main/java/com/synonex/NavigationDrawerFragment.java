/*
 * Builds a navigation drawer whose list has a single row holding the whole menu, and turns menu
 * taps into numbered selections for the host Activity. Each menu row calls selectItem with a fixed
 * position, which checks the list item, closes the drawer and forwards the position through
 * NavigationDrawerCallbacks to the attached Activity. The host must call setUp after the
 * fragment's view exists, so that the DrawerLayout, the toggle and the content shift on slide are
 * wired. The logout row runs an AsyncTask that posts a logout request, then clears stored login
 * data and shared appBean state and restarts at the Login screen. The selected position survives
 * recreation through the saved instance state, and a default preference records the first manual
 * opening of the drawer.
 */
package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.synonex.Delegate.App_url;
import com.synonex.Delegate.MessageDelegate;
import com.synonex.services.GlobalButtons;
import com.synonex.services.HTTPService;
import com.synonex.twitterconnect.TwitterActivity;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Fragment used for managing interactions for and presentation of a navigation
 * drawer.
 */
public class NavigationDrawerFragment extends Fragment {

	/**
	 * Remember the position of the selected item.
	 */
	private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

	/**
	 * Tracks whether the user has opened the drawer manually.
	 */
	private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

	/**
	 * A pointer to the current callbacks instance (the Activity).
	 */
	private NavigationDrawerCallbacks mCallbacks;

	/**
	 * Helper component that ties the action bar to the navigation drawer.
	 */
	private ActionBarDrawerToggle mDrawerToggle;

	/**
	 * Stays null until setUp runs, so isDrawerOpen and selectItem check it before use.
	 */
	private DrawerLayout mDrawerLayout;
	/**
	 * Static and public, so it holds the list most recently inflated by any instance and other
	 * classes can reach it.
	 */
	public static ListView mDrawerListView;
	/**
	 * The drawer view found by fragmentId in setUp; DrawerLayout needs it to open, close and query
	 * this particular drawer.
	 */
	private View mFragmentContainerView;

	/**
	 * Starts at 0 on a fresh start and is replaced by the saved value in onCreate after
	 * recreation.
	 */
	private int mCurrentSelectedPosition = 0;
	/**
	 * Set only in onCreate, when a saved state bundle is present.
	 */
	private boolean mFromSavedInstanceState;
	/**
	 * Loaded from default preferences in onCreate and set to true the first time the drawer is
	 * opened.
	 */
	private boolean mUserLearnedDrawer;

	/**
	 * The content view that onDrawerSlide translates sideways; it is assigned only in setUp.
	 */
	public FrameLayout containerShift;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Kept so the logout task can sign out through this same reference.
		mAuth = FirebaseAuth.getInstance();
		// Read in the flag indicating whether or not the user has demonstrated
		// awareness of the
		// drawer. See PREF_USER_LEARNED_DRAWER for details.
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		mUserLearnedDrawer = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);

		// A non-null bundle means the fragment is being recreated, so the last selection is
		// restored in place of position 0.
		if (savedInstanceState != null) {
			mCurrentSelectedPosition = savedInstanceState
					.getInt(STATE_SELECTED_POSITION);
			mFromSavedInstanceState = true;
		}
		// Runs before onCreateView and setUp, so the list check and drawer close are skipped while
		// those fields are null, but the host still hears the position because onAttach has
		// already set mCallbacks.
		selectItem(mCurrentSelectedPosition);

		// Hide the action bar.
		ActionBar actionBar = getActionBar();
		// getActionBar casts the host to AppCompatActivity, so the host must be one.
		actionBar.hide();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Indicate that this fragment would like to influence the set of
		// actions in the action bar.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Builds a Toast object without calling show on it.
		Toast.makeText(getActivity(), "NavigationDrawerLayout", Toast.LENGTH_SHORT);
		mDrawerListView = (ListView) inflater.inflate(
				R.layout.fragment_navigation_drawer, container, false);

		// Plain list item clicks go to selectItem; the menu rows built by the adapter attach their
		// own listeners and call selectItem with fixed numbers.
		mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectItem(position);
			}
		});


		// Passes appBean.appURL to App_url.App_url; the same call is made again before the profile
		// selection and before the logout post.
		App_url.App_url(appBean.appURL);


		efficentAdapter = new EfficentAdapter(getActivity());
		mDrawerListView.setAdapter(efficentAdapter);
		// Marks the current position, either 0 or the restored value, as checked in the new list.
		mDrawerListView.setItemChecked(mCurrentSelectedPosition, true);
		return mDrawerListView;
	}

	public boolean isDrawerOpen() {
		// Returns false until setUp has assigned the DrawerLayout, so callers never reach
		// isDrawerOpen on a null layout.
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	/**
	 * Users of this fragment must call this method to set up the navigation
	 * drawer interactions.
	 *
	 * @param fragmentId
	 *            The android:id of this fragment in its activity's layout.
	 * @param drawerLayout
	 *            The DrawerLayout containing this fragment's UI.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout, FrameLayout settopadding) {
		// Saved so onDrawerSlide can move this content view as the drawer moves.
		containerShift=settopadding;
		// Looks the drawer up in the Activity's layout, so the fragment's view must already be
		// attached when setUp runs.
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;


		// ActionBarDrawerToggle ties together the the proper interactions
		// between the navigation drawer and the action bar app icon.
		mDrawerToggle = new ActionBarDrawerToggle(
				getActivity(), /* host Activity */
				mDrawerLayout, /* DrawerLayout object */
				R.drawable.ic_drawer, /* nav drawer image to replace 'Up' caret */
				R.string.navigation_drawer_open, /*
												 * "open drawer" description for
												 * accessibility
												 */
				R.string.navigation_drawer_close /*
												 * "close drawer" description for
												 * accessibility
												 */
		) {
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				// The drawer can close after the fragment has left its Activity; getActivity would
				// then be null.
				if (!isAdded()) {
					return;
				}

				// Rebuilding the options menu lets onCreateOptionsMenu drop the drawer-only
				// actions now that the drawer is closed.
				getActivity().supportInvalidateOptionsMenu(); // calls
																// onPrepareOptionsMenu()
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				super.onDrawerSlide(drawerView, slideOffset);
				// The shift equals drawer width times slide offset: a 600 px drawer at offset 0.5
				// moves the content 300 px right for "main" or "project" and 300 px left for every
				// other value.
				if (MainActivity.clickFrom.equals("main")) {
					containerShift.setTranslationX(drawerView.getWidth()
							* slideOffset);
				} else if (MainActivity.clickFrom.equals("project")) {
					containerShift.setTranslationX(drawerView.getWidth()
							* slideOffset);

				} else {



					containerShift.setTranslationX(-drawerView.getWidth()
							* slideOffset);
				}
				// Raising the drawer and relaying out keeps the drawer drawn above the content
				// that was just translated.
				mDrawerLayout.bringChildToFront(drawerView);
				mDrawerLayout.requestLayout();
			}

			@Override
			public void onDrawerOpened(View drawerView) {

				super.onDrawerOpened(drawerView);
				if (!isAdded()) {
					return;
				}

				// Only the first opening writes the preference; later openings skip the disk
				// write.
				if (!mUserLearnedDrawer) {
					// The user manually opened the drawer; store this flag.
					mUserLearnedDrawer = true;
					SharedPreferences sp = PreferenceManager
							.getDefaultSharedPreferences(getActivity());
					// commit writes synchronously, so the flag is stored before the menu is
					// rebuilt.
					sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true)
							.commit();
				}

				// Rebuilding the options menu lets onCreateOptionsMenu add R.menu.main while the
				// drawer is open.
				getActivity().supportInvalidateOptionsMenu();
			}
		};

		// The drawer is not opened automatically here.
		if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
		}

		// Defer code dependent on restoration of previous instance state.
		mDrawerLayout.post(new Runnable() {
			// Posted to run after the pending layout pass, so syncState sees the drawer's restored
			// open or closed state.
			@Override
			public void run() {

				mDrawerToggle.syncState();
			}
		});

		// Without registering the toggle as the listener, none of the overridden slide, open and
		// close callbacks would fire.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	/**
	 * Created in onCreateView and set as the list's only adapter.
	 */
	EfficentAdapter efficentAdapter;
	FirebaseAuth mAuth;
	String ResponseResult = "";

	/**
	 * Central selection path: list clicks, every menu row except logout and app settings, and
	 * onCreate all end here.
	 */
	public void selectItem(int position) {
		mCurrentSelectedPosition = position;
		if (mDrawerListView != null) {
			// Guarded because onCreate calls this before the list is inflated.
			mDrawerListView.setItemChecked(position, true);
		}
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}

		// Null before onAttach and after onDetach, so selections made while detached reach no
		// Activity.
		if (mCallbacks != null) {
			mCallbacks.onNavigationDrawerItemSelected(position);
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Any host that does not implement NavigationDrawerCallbacks fails here with an
			// explicit message.
			mCallbacks = (NavigationDrawerCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					"Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing the reference keeps selectItem from calling into an Activity that is gone.
		mCallbacks = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate so the same item is reselected after recreation.
		outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forward the new configuration the drawer toggle component.
		mDrawerToggle.onConfigurationChanged(newConfig);
		// Turns the drawer indicator off after each configuration change, then syncState redraws
		// the toggle in that state.
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		mDrawerToggle.syncState();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// If the drawer is open, show the global app actions in the action bar.
		// See also
		// showGlobalContextActionBar, which controls the top-left area of the
		// action bar.
		if (mDrawerLayout != null && isDrawerOpen()) {

			// Global actions appear only while the drawer is open; the open and closed callbacks
			// invalidate the menu so this check runs again.
			inflater.inflate(R.menu.main, menu);

			showGlobalContextActionBar();
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// When the toggle handles the tap, the method returns false without passing the item on.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return false;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Updates the action bar to show the global app 'context', rather than
	 * just what's in the current screen.
	 */
	private void showGlobalContextActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	}

	private ActionBar getActionBar() {
		return ((AppCompatActivity) getActivity()).getSupportActionBar();
	}

	/**
	 * Feeds the list one row that contains every menu entry, built in getView.
	 */
	public class EfficentAdapter extends BaseAdapter {
		LayoutInflater mInflater;

		public EfficentAdapter(Context c) {
			mInflater = LayoutInflater.from(c);
		}

		private class Viewholder {
			TextView teamzone, home, startnewproject, logout,
					contacts, tasks, documents, projectsub,
					messages, notes, blogs, gallery, analytics,
					myprofile, appsetting, subscribesub, myzone;

			LinearLayout existingprojectlayout,homelayout,taskslayout,documentslayout,messageslayout,noteslayout,blogslayout,gallerylayout,analyticslayout,myprofilelayout,appsettinglayout,logoutlayout,startnewprojectlayout,contactslayout;
		}

		/**
		 * Returns the position itself; nothing is stored per item.
		 */
		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			// Every row reports id 0, since the list only ever has one row.
			return 0;
		}

		@Override
		public int getCount() {

			// Exactly one row, so getView is asked only for position 0 and builds the whole menu
			// there.
			return 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final Viewholder holder;
			// Labels, visibility and listeners are set only when the row is first inflated; a
			// recycled row comes back from its tag unchanged.
			if (convertView == null) {

				holder = new Viewholder();

				convertView = mInflater.inflate(R.layout.project_sub, null);

				holder.projectsub = (TextView) convertView
						.findViewById(R.id.projectsub);

				// Each label's text comes from HTTPService.getLabel, called with a key and a
				// second string.
				holder.projectsub.setText(HTTPService.getLabel("MY_INZONE","MY WORKSPACE"));

				holder.subscribesub = (TextView) convertView
						.findViewById(R.id.subscribesub);

				holder.subscribesub.setText(HTTPService.getLabel("Subscribe","Subscribe"));

				// convertView is reassigned here, so only views found after this line belong to
				// the returned row.
				convertView = mInflater.inflate(R.layout.navigation_menu, null);

				holder.home = (TextView) convertView.findViewById(R.id.home);

				holder.home.setText(HTTPService.getLabel("Home","Home"));

				holder.teamzone= (TextView) convertView
						.findViewById(R.id.existingproject);

				holder.teamzone.setText(HTTPService.getLabel("Existing_inZone","Existing Workspace"));

				holder.tasks = (TextView) convertView.findViewById(R.id.tasks);

				holder.tasks.setText(HTTPService.getLabel("TASKS","Tasks"));

				holder.logout = (TextView) convertView.findViewById(R.id.logout);

				holder.logout.setText(HTTPService.getLabel("Logout","Logout"));

				holder.contacts = (TextView) convertView.findViewById(R.id.contacts);

				holder.contacts.setText(HTTPService.getLabel("Contacts","Contacts"));

				holder.documents = (TextView) convertView
						.findViewById(R.id.documents);

				holder.documents.setText(HTTPService.getLabel("Document","Document"));

				holder.startnewproject = (TextView) convertView
						.findViewById(R.id.startnewproject);

				holder.startnewproject.setText(HTTPService.getLabel("Start_New_Project","Start New Workspace"));

				holder.gallery = (TextView) convertView.findViewById(R.id.gallery);

				holder.gallery.setText(HTTPService.getLabel("GALLERY","Gallery"));


				holder.analytics = (TextView) convertView
						.findViewById(R.id.analytics);

				holder.analytics.setText(HTTPService.getLabel("Analytics", "Analytics"));

				holder.myprofile = (TextView) convertView.findViewById(R.id.myprofile);
				holder.appsetting = (TextView) convertView.findViewById(R.id.appsetting);


				holder.notes = (TextView) convertView.findViewById(R.id.notes);

				holder.notes.setText(HTTPService.getLabel("Notes","Notes"));
				holder.blogs = (TextView) convertView.findViewById(R.id.blogs);

				holder.blogs.setText(HTTPService.getLabel("Blogs","Journals"));
				holder.messages = (TextView) convertView.findViewById(R.id.messages);

				holder.messages.setText(HTTPService.getLabel("MESSAGES","Messages"));
				holder.myzone = (TextView) convertView.findViewById(R.id.myzone);



				holder.homelayout = (LinearLayout) convertView
						.findViewById(R.id.homelayout);
				holder.startnewprojectlayout = (LinearLayout) convertView
						.findViewById(R.id.startnewprojectlayout);
				holder.existingprojectlayout = (LinearLayout) convertView
						.findViewById(R.id.existingprojectlayout);
				holder.contactslayout = (LinearLayout) convertView
						.findViewById(R.id.contactslayout);
				holder.taskslayout = (LinearLayout) convertView
						.findViewById(R.id.taskslayout);
				holder.documentslayout = (LinearLayout) convertView
						.findViewById(R.id.documentslayout);
				holder.messageslayout = (LinearLayout) convertView
						.findViewById(R.id.messageslayout);
				holder.noteslayout = (LinearLayout) convertView
						.findViewById(R.id.noteslayout);
				holder.blogslayout = (LinearLayout) convertView
						.findViewById(R.id.blogslayout);
				holder.gallerylayout = (LinearLayout) convertView
						.findViewById(R.id.gallerylayout);
				holder.analyticslayout = (LinearLayout) convertView
						.findViewById(R.id.analyticslayout);
				holder.myprofilelayout= (LinearLayout) convertView
						.findViewById(R.id.myprofilelayout);
				holder.appsettinglayout= (LinearLayout) convertView
						.findViewById(R.id.appsettinglayout);

				holder.logoutlayout= (LinearLayout) convertView
						.findViewById(R.id.logoutlayout);

				LinearLayout startnewprojectline= (LinearLayout) convertView.findViewById(R.id.startnewprojectline);

				LinearLayout 	tasksline= (LinearLayout) convertView.findViewById(R.id.tasksline);
				LinearLayout documentsline= (LinearLayout) convertView.findViewById(R.id.documentsline);
				LinearLayout messagesline= (LinearLayout) convertView.findViewById(R.id.messagesline);
				LinearLayout noteslin= (LinearLayout) convertView.findViewById(R.id.notesline);
				LinearLayout blogslin= (LinearLayout) convertView.findViewById(R.id.blogsline);
				LinearLayout galleryline= (LinearLayout) convertView.findViewById(R.id.galleryline);
				LinearLayout analyticsline= (LinearLayout) convertView.findViewById(R.id.analyticsline);



				// String contains, not equality: a compPlan of "10" or "920" contains "0" and
				// takes this branch, which hides most feature rows and their divider lines.
				if ((appBean.userRegType.contains("Social")
						&& appBean.compPlan.contains("0"))) {
					holder.taskslayout.setVisibility(View.GONE);
					tasksline.setVisibility(View.GONE);
					holder.documentslayout.setVisibility(View.GONE);
					documentsline.setVisibility(View.GONE);
					holder.messageslayout.setVisibility(View.GONE);
					messagesline.setVisibility(View.GONE);
					holder.notes.setVisibility(View.GONE);
					noteslin.setVisibility(View.GONE);
					holder.noteslayout.setVisibility(View.GONE);
					blogslin.setVisibility(View.GONE);
					holder.gallerylayout.setVisibility(View.GONE);
					galleryline.setVisibility(View.GONE);
					holder.myzone.setVisibility(View.GONE);
					holder.analyticslayout.setVisibility(View.GONE);
					analyticsline.setVisibility(View.GONE);
					holder.blogslayout.setVisibility(View.GONE);

				}

				else if ((appBean.userRegType.contains("Social")
						&& appBean.compPlan.contains("92"))) {

					holder.analyticslayout.setVisibility(View.GONE);
					analyticsline.setVisibility(View.GONE);


				}


				// Fixed positions passed to selectItem: home 1, existing 2, tasks 3, start new 4,
				// documents 5, contacts 6, notes 7, blogs 8, gallery 9, analytics 10, profile 11,
				// messages 12; the host decides what each one shows.
				holder.homelayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						selectItem(1);

					}
				});

				holder.existingprojectlayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						selectItem(2);

					}
				});

				holder.taskslayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						selectItem(3);

					}
				});
				holder.logoutlayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Logout is refused while appBean.isOnCall is true; the user only gets a
						// long toast.
						if(appBean.isOnCall){
							Toast.makeText(NavigationDrawerFragment.this.getContext()," You're on call, you cannot logout",Toast.LENGTH_LONG).show();
						}
						else {
							// A new task object is needed for each tap, since an AsyncTask can run
							// only once.
							new logout().execute();
						}
					}


				});

				holder.startnewprojectlayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						selectItem(4);

					}
				});
				holder.documentslayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						selectItem(5);

					}
				});

				holder.contactslayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						selectItem(6);

					}
				});
				holder.gallerylayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						selectItem(9);

					}
				});
				holder.analyticslayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						selectItem(10);

					}
				});

				holder.myprofilelayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Refreshes App_url from appBean.appURL before the profile position is
						// selected.
						App_url.App_url(appBean.appURL);
						selectItem(11);

					}
				});
				holder.blogslayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						selectItem(8);

					}
				});
				holder.noteslayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						selectItem(7);

					}
				});

				holder.messageslayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						selectItem(12);

					}
				});
				holder.appsettinglayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {


						// The app settings row skips selectItem and opens TwitterActivity
						// directly.
						Intent mainIntent = new Intent(getActivity(), TwitterActivity.class);
						startActivity(mainIntent);

					}
				});



				// Storing the holder lets a recycled row return it in the else branch.
				convertView.setTag(holder);

			} else {
				holder = (Viewholder) convertView.getTag();
			}


			return convertView;

		}
			/**
			 * Server logout followed by local cleanup: the dialog is shown on the UI thread, the
			 * post runs in the background, and every cleanup step runs in onPostExecute.
			 */
			public class logout extends AsyncTask<Void, Integer, Void> {
				String ResponseResult = "";
				ProgressDialog progressDialog;

				@Override
				protected void onPreExecute() {

					App_url.App_url(appBean.appURL);

					progressDialog = new ProgressDialog(getActivity());
					progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					// ProgressDialog.show returns a new, already showing dialog, which replaces
					// the one built two lines above.
					progressDialog = ProgressDialog.show(
							getActivity(),
							"Logging out...",
							"please wait", false, false);
					progressDialog.setIndeterminate(false);
					progressDialog.setCancelable(true);
				}

				@Override
				protected Void doInBackground(Void... params) {
					// The request carries act=logout plus the usage id and user id taken from
					// appBean.
					final List<BasicNameValuePair> nameValuePairs;
					nameValuePairs = new ArrayList<BasicNameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("act", "logout"));
					nameValuePairs.add(new BasicNameValuePair("usageId",
							appBean.logoutId));
					nameValuePairs.add(new BasicNameValuePair("userId",
							appBean.userId));

					// Errors are printed and swallowed, and the method always returns null, so
					// onPostExecute still clears local state even when the post fails.
					try {
						ResponseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getActivity());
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

					// Empties the three stored login values in the user preference file; commit
					// writes them before sign-out goes on.
					SharedPreferences sharedpreferences = getActivity()
							.getSharedPreferences(
									Constants.synonex_user_pref,
									Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedpreferences.edit();
					editor.putString("multiple_emailid", "");
					editor.putString("hiddenCompanyName", "");
					editor.putString("userId", "");

					editor.commit();
					appBean.multiple_emailid="";
					appBean.hiddenCompanyName="";
					appBean.contactsinfo=null;

					// Signs out of Firebase and the Facebook login manager, then through mAuth,
					// which was taken from the same getInstance call in onCreate.
					FirebaseAuth.getInstance().signOut();
					LoginManager.getInstance().logOut();
					mAuth.signOut();

					progressDialog.dismiss();
					GlobalButtons.gl_logout(getActivity());

					// Stops the MessageDelegate service so it does not keep running for a user who
					// has logged out.
					getActivity().stopService(new Intent(getActivity().getBaseContext(),
							MessageDelegate.class));

					// Only social logins also wipe the enterprise preference file and reset the
					// stored credentials.
					if (appBean.sociallogin) {
						Log.e("Login","appBean.sociallogin"+appBean.sociallogin);

						SharedPreferences prefs = getActivity().getSharedPreferences("synonex_enterprise_user_pref", Context.MODE_PRIVATE);
						SharedPreferences.Editor   mEditor2 = prefs.edit();
						mEditor2.putBoolean("autoLoginSynonexEnterprise", false);
						// An Editor applies clear before its puts at commit, so the false flag is
						// written, but the second editor's clear on the next lines empties the
						// whole file, that key included.
						mEditor2.clear();
						mEditor2.commit();

						SharedPreferences.Editor preferencesEditor = prefs.edit();
						preferencesEditor.clear().commit();

						// Runs before appBean.userId is emptied at the end of this method, so it
						// still receives the current user id.
						userCredentialsDB
								.inserUserInfo("", "", appBean.userId,
										getActivity());
						Log.e("Login","appBean.sociallogin"+appBean.sociallogin);

					} else {
						Log.e("Login","appBean.sociallogin"+appBean.sociallogin);
					}

					Intent mainIntent = new Intent(getActivity(),
							Login.class);
					// Clearing the task removes every screen of the old session from the back
					// stack, so Back cannot return to them.
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
							| Intent.FLAG_ACTIVITY_NEW_TASK);

					startActivity(mainIntent);
					// The shared group and chat state in appBean is reset only after the Login
					// screen has been started.
					appBean.groupIds.clear();
					appBean.groupIdsName.clear();
					appBean.groupIdsImage.clear();
					appBean.storeMUCs.clear();
					appBean.joined = false;
					appBean.userId="";
					appBean.userCompanyId="";

				}
			}

	}

	/**
	 * Callbacks interface that all activities using this fragment must
	 * implement.
	 */
	public static interface NavigationDrawerCallbacks {
		/**
		 * Called when an item in the navigation drawer is selected.
		 */
		void onNavigationDrawerItemSelected(int position);
	}
}
