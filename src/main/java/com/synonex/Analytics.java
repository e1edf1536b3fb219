/*
 * Shows the analytics screen as a grid of colored report tiles and opens the chosen report's list.
 * onCreate loads the layout, then intialise picks the tile labels from the logged-in user type,
 * loads the company logo, wires the drawer and buttons, and calls create_menu to build the tile
 * rows. The labels in menuName_code are shared between building and clicking: each tile carries
 * its label as a tag, and onClick matches that tag to start ReportListview. A connectivity check
 * runs once at creation, and onResume registers this activity for later network changes.
 */
package com.synonex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity itself is the drawer callback, the click and long-click listener for every tile,
 * and the network listener, so all of these call back into this class.
 */
public class Analytics extends AppCompatActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks,
		View.OnClickListener, View.OnLongClickListener ,ConnectivityReceiver.ConnectivityReceiverListener{

	private NavigationDrawerFragment mNavigationDrawerFragment;
	private CharSequence mTitle;
	DrawerLayout mDrawerLayout1;
	private static NavigationDrawerFragment mNavigationDrawerFragment1;
	FrameLayout containerLay;
	/**
	 * Tiles per row. intialise sets it from the user's role, but create_menu then recomputes it
	 * from the screen width, and that value drives the row wrapping.
	 */
	int noOfItem = 2;
	TableLayout analytics_table_Layout;
	TextView analyticsloadingText;
	ExisitingProjects.Item[] items = null;
	/**
	 * Tile labels in display order. intialise fills them, create_menu turns each one into a tile,
	 * and the same string becomes the tile tag that onClick matches exactly.
	 */
	ArrayList<String> menuName_code = new ArrayList<String>();
	JSONArray sharedprjaryJSONStrings;
	ProgressDialog progressDialog;
	String[] menuName;
	JSONObject obj;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.analytics);
		// intialise builds the whole screen, tiles included, before the connection check can show
		// its dialog.
		intialise();
		checkConnection();
	}

	private void intialise() {

        appBean.chat = "";

		ImageView logo_small = (ImageView) findViewById(R.id.inc).findViewById(
				R.id.colabuslogo_small_home);

		Glide.with(getApplicationContext()).load(appBean.compImage)
                .thumbnail(0.5f)
				.crossFade()
				.placeholder(R.drawable.newcolabus)
				.diskCacheStrategy(DiskCacheStrategy.ALL)

				.into(logo_small);



		TextView analyticsAppBar = (TextView) findViewById(R.id.analyticsLabel);

		analyticsAppBar.setText(HTTPService.getLabel("ENTERPRISE ZONE | ANALYTICS", "ENTERPRISE ZONE" +
				" | ANALYTICS"));

		ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);



			// Only the two administrator types get both reports; any other value gets Standard
			// Report alone. A null loggedInUserType would throw a NullPointerException here.
			if (appBean.loggedInUserType.equals("Project Administrator")
					|| appBean.loggedInUserType.equals("System Administrator")) {

				menuName_code.add("Standard Report");
				menuName_code.add("Management Report");
				noOfItem = 2;

			}

		else {

			menuName_code.add("Standard Report");
			noOfItem = 1;

		}
		containerLay = (FrameLayout) findViewById(R.id.container);
		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);


		mNavigationDrawerFragment1 = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer_left);

		mDrawerLayout1 = (DrawerLayout) findViewById(R.id.drawer_layout);
		// With the drawer locked closed, a swipe cannot open it; it opens only through the
		// openDrawer call in the menu button's listener.
		mDrawerLayout1
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		mTitle = getTitle();

		// Set up the drawer.
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout), containerLay);

		ImageView menu = (ImageView) findViewById(R.id.menu);


		((ImageView) findViewById(R.id.colabuslogo_small_home)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Finishing before starting the home screen takes this activity off the back
				// stack, so Back does not return here.
				finish();
				Intent intent = new Intent(Analytics.this,
						PlaceholderFragment.class);
				startActivity(intent);

			}
		});
		menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Records that navigation came from the menu button; onSectionAttached reads this
				// value.
				MainActivity.clickFrom = "navi";

				mDrawerLayout1.openDrawer(Gravity.RIGHT);
			}
		});

		create_menu();


	}



	private void create_menu() {

		analytics_table_Layout = (TableLayout) findViewById(R.id.analyticstableLayout);
		analyticsloadingText = (TextView) findViewById(R.id.analyticsloadingText);
		// Clearing first keeps a rebuild from adding a second copy of the tiles.
		analytics_table_Layout.removeAllViews();

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);

		float density = getResources().getDisplayMetrics().density;
		float dpHeight = displayMetrics.heightPixels;
		// Width in dp: 1080 px at density 3.0 gives 360 dp, so the next line yields 3 tiles per
		// row. Under 100 dp gives 0, and because count starts at 1, each tile then closes its own
		// row.
		float dpWidth = displayMetrics.widthPixels / density;

		// one tile per 100dp of screen width
		noOfItem = (int) (dpWidth / 100);

		analytics_table_Layout.removeAllViews();

		analyticsloadingText.setVisibility(View.VISIBLE);

		try {
			TableRow tr = new TableRow(this);
			LinearLayout ll = new LinearLayout(this);

			LinearLayout normalLayout = new LinearLayout(this);

			normalLayout.setOrientation(LinearLayout.VERTICAL);



			// With no labels, only a toast is shown and no row is added.
			if (menuName_code.size() > 0) {

				boolean tableView = true;
				// count is the number of tiles in the current row ll, including the one just
				// added; tableView records whether ll still holds tiles that are not yet attached.
				int count = 1;

				for (int x = 0; x < menuName_code.size(); x++) {
					try {

						LayoutInflater li = (LayoutInflater) this
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


							View shareAppView = li.inflate(
									R.layout.analytic_grid_items, null);


						TextView proj_text = (TextView) shareAppView
								.findViewById(R.id.proj_grid_item_text);



						LinearLayout background_one = (LinearLayout) shareAppView
								.findViewById(R.id.background_one);

						LinearLayout background_two = (LinearLayout) shareAppView
								.findViewById(R.id.background_two);




							// Labels over 30 characters are cut to 30 plus ".." and keep their
							// case; shorter labels are shown upper-cased.
							if (menuName_code.get(x).length() > 30) {

								proj_text.setText(menuName_code.get(x)
										.substring(0, 30) + "..");
							} else {

								proj_text.setText(menuName_code.get(x).toUpperCase());
							}




							// Only these two labels get colors; any other label keeps the layout's
							// default backgrounds.
							if (menuName_code.get(x).equalsIgnoreCase("Standard Report")) {

								background_one.setBackgroundColor(Color.parseColor("#5f5ca8"));
								background_two.setBackgroundColor(Color.parseColor("#5d5aa1"));

							} else if (menuName_code.get(x).equalsIgnoreCase(
									"Management Report")) {

								background_one.setBackgroundColor(Color.parseColor("#D33726"));
								background_two.setBackgroundColor(Color.parseColor("#DA4534"));

							}

                        shareAppView.setOnClickListener(this);
                        shareAppView.setOnLongClickListener(this);
                        // The id is the index, but onClick reads only the tag.
                        shareAppView.setId(x);

                        shareAppView.setTag(menuName_code.get(x));


						ll.addView(shareAppView);


						// With 3 per row and 4 tiles, the third tile fills the row and count
						// resets to 0, then the increment below makes it 1; the fourth tile starts
						// a new row that the check after the loop attaches.
						if (count >= noOfItem) {

							normalLayout.addView(ll);
							ll = new LinearLayout(this);
							count = 0;
							tableView = false;
						} else {
							tableView = true;

						}

					}

					catch (Exception e) {
						e.printStackTrace();
						// A tile that throws is skipped, but count still increases below, so the
						// row it would have joined closes one tile short.
						tableView = true;

					}

					count++;
				}

				// Attaches a last row that is only partly filled. If the final tile exactly filled
				// a row, tableView is false and no empty row is added.
				if (tableView) {

					normalLayout.addView(ll);
					ll = new LinearLayout(this);

				}


				// All rows stack inside one vertical layout held by a single TableRow.
				tr.addView(normalLayout);
				analytics_table_Layout.addView(tr);
			} else {

				toastProvider.showToast(this, "No Reports available");
			}

			// The loading text is hidden on success, and the outer catch hides it on failure.
			analyticsloadingText.setVisibility(View.GONE);



		} catch (Exception e) {
			analyticsloadingText.setVisibility(View.GONE);
			e.printStackTrace();
		}

	}



	@Override
	public void onResume() {
		// The next call registers this activity with the application on every resume, so
		// connectivity changes reach onNetworkConnectionChanged while the activity is in front.
		super.onResume();

		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);

	}



	private void checkConnection() {
		// A one-time check at creation; later changes arrive through onNetworkConnectionChanged.
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, this);
	}

	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, this);
	}



	@Override
	public void onNavigationDrawerItemSelected(int position) {

		onSectionAttached(position);

	}

	public void onSectionAttached(int number) {

		// A new Reusability is created for each drawer selection, using the application context,
		// and it handles the selected position.
		Reusability reusable = new Reusability(getApplicationContext());

		if (MainActivity.clickFrom.equals("navi")) {

			reusable.onSectionAttached(number);

		} else {

			reusable.onSectionAttached(number);
		}
	}

	@Override
	public void onClick(View v) {

		// The tag is compared case-sensitively against the exact labels. A tag that matches
		// neither label does nothing.
		if (v.getTag().toString().equals("Standard Report")) {

			Intent i = new Intent(Analytics.this, ReportListview.class);
			// ReportListview receives the chosen label under the "report" key.
			i.putExtra("report", "Standard Report");
			startActivity(i);

		}

		else if (v.getTag().toString().equals("Management Report")) {

			Intent i = new Intent(Analytics.this, ReportListview.class);
			i.putExtra("report", "Management Report");
			startActivity(i);

		}

	}



	private class LoadViewTask extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(Analytics.this);
			progressDialog
					.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(Analytics.this,
					"Loading...", "Loading Reports..Please Wait", false,
					false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);

		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
			list.add(new BasicNameValuePair("act", "analyticsTiles"));

			try {


					String resp = HTTPService.executeHttpPost(appBean.appURL,
							list, getApplicationContext());

				    sharedprjaryJSONStrings = new JSONArray(resp.toString());
					menuName = new String[noOfItem];

					for (int i = 0; i < sharedprjaryJSONStrings.length(); i++) {

						JSONObject json = sharedprjaryJSONStrings
								.getJSONObject(i);

						menuName[i] = HTTPService.getString(json,
								"menuName");

					}

			} catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();
			}

			return null;

		}

		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		protected void onPostExecute(Void v) {
			progressDialog.dismiss();

		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning false leaves the long press unconsumed, so releasing the finger can still
		// trigger onClick and open the report.
		return false;
	}




}
