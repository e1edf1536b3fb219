/*
 * Shows the signed-in user's projects as a grid of cards, each with a sentiment-score badge and an
 * overall-status colour strip, and lets the user narrow the grid by typing a name. onCreate sets
 * up the views and then starts LoadViewTask, which posts to the server on a background thread,
 * parses the JSON array into Json rows and attaches an Array_Adapter over them. Typing in the
 * search box sends the text to the adapter's filter, and getView reads the shared textToSearch
 * field to mark matches in red. Tapping a card opens AI_ProjectUserList with that project's
 * fields, and drawer selections open other screens only when MainActivity.clickFrom is "navi".
 */
package com.synonex.AI;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.Analytics;
import com.synonex.Blog;
import com.synonex.ContactDetails;
import com.synonex.CreateProjects;
import com.synonex.ExisitingProjects;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.MainActivity;
import com.synonex.MyTasks;
import com.synonex.Myprofile;
import com.synonex.NavigationDrawerFragment;
import com.synonex.NotesList;
import com.synonex.PersonalBlogGallery;
import com.synonex.PersonalBlogMessage;
import com.synonex.PlaceholderFragment;
import com.synonex.R;
import com.synonex.Repository;
import com.synonex.appBean;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AI_ProjectList extends AppCompatActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks, ConnectivityReceiver.ConnectivityReceiverListener, View.OnClickListener

{
	private static NavigationDrawerFragment mNavigationDrawerFragment1;
	RelativeLayout relaLayout;
	TextView srchaiProject;
	EditText searchTextViewaiProject;
	ImageView searchBtnaiProject;
	String textToSearch = "";
	private NavigationDrawerFragment mNavigationDrawerFragment;
	DrawerLayout mDrawerLayout1;
    TextView projectLabel_projlist;
	private CharSequence mTitle;
	String loadType = "unhide";
	String report = "", loadMenuType = "";
	FrameLayout containerLay;
	ArrayList<Json> AiprojectArrayList;
	JSONArray jsonArray;
	GridView List;
	Array_Adapter arrayAdapter;
	ImageView search_icon;
	RelativeLayout heading;
	/**
	 * Runs on each edit of the search box. The hint icon and label are shown only while the box is
	 * empty. Filtering is skipped until LoadViewTask has created the adapter, which happens only
	 * after at least one project row is parsed.
	 */
	private TextWatcher filterTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// getView reads this shared field too, so the highlight and the filter use the same
			// text.
			textToSearch = searchTextViewaiProject.getText().toString();
			if (textToSearch.length() == 0) {
				searchBtnaiProject.setVisibility(View.VISIBLE);
				srchaiProject.setVisibility(View.VISIBLE);
			} else {
				searchBtnaiProject.setVisibility(View.GONE);
				srchaiProject.setVisibility(View.GONE);
			}
			// Filtering runs asynchronously, so the grid changes after this method has returned.
			if (arrayAdapter != null) {
				arrayAdapter.getFilter().filter(s.toString());
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {

		}

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gridmain);
		// initialise must run before the task starts, because onPreExecute reads report, which
		// initialise sets from the intent extras.
		initialise();
		checkConnection();
		LoadViewTask LoadView = new LoadViewTask();
		LoadView.execute();
	}

	private void initialise() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ContextCompat.getColor(this,R.color.sentiment_report_status));
		}
		heading = (RelativeLayout) findViewById(R.id.heading);
		relaLayout = (RelativeLayout) findViewById(R.id.relaLayout);
		relaLayout.setOnClickListener(this);
		// The search bar starts hidden. onClick shows it or hides it, using the search icon's tag
		// as the toggle state.
		relaLayout.setVisibility(View.GONE);
		heading.setBackgroundResource(R.color.sentiment_report);

		search_icon = (ImageView) findViewById(R.id.search_icon);
		search_icon.setOnClickListener(this);

		// The tag holds the search bar state, "gone" or "visible", and onClick compares it as a
		// string.
		search_icon.setTag("gone");

		List = (GridView) findViewById(R.id.grid);
        projectLabel_projlist = (TextView) findViewById(R.id.projectLabel_projlist);
		searchTextViewaiProject = (EditText) findViewById(R.id.searchTextViewaiProject);
		srchaiProject = (TextView) findViewById(R.id.srchaiProject);
		searchBtnaiProject = (ImageView) findViewById(R.id.searchBtnaiProject);
		AiprojectArrayList = new ArrayList<>();

		Bundle bundle = getIntent().getExtras();
		// report is shown as the screen title. LoadViewTask later checks it for "Standard Report"
		// to choose the senderType it sends.
		if (!bundle.getString("report").equals(null)) {
			report = bundle.getString("report");
            projectLabel_projlist.setText(report);

		}
		ImageView colabuslogo_small_home = (ImageView) findViewById(R.id.inc)
				.findViewById(R.id.colabuslogo_small_home);
		Glide.with(getApplicationContext()).load(appBean.compImage).thumbnail(0.5f).crossFade().placeholder(R.drawable.newcolabus)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(colabuslogo_small_home);

		containerLay = ((FrameLayout) findViewById(R.id.container));

		mNavigationDrawerFragment = (NavigationDrawerFragment)

		getSupportFragmentManager().findFragmentById(
				R.id.navigation_drawer);
		mNavigationDrawerFragment1 = (NavigationDrawerFragment)

		getSupportFragmentManager().findFragmentById(
				R.id.navigation_drawer_left);
		mDrawerLayout1 = (DrawerLayout) findViewById(
				R.id.drawer_layout);
		// The drawer is locked closed, so swipe gestures cannot open it.
		mDrawerLayout1.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		mTitle = getTitle();
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,(DrawerLayout) findViewById(R.id.drawer_layout), containerLay);
		ImageView im = (ImageView) findViewById(R.id.menu);
		// The menu button is hidden, but its listener still sets clickFrom to "navi" and opens the
		// right-hand drawer. onSectionAttached reacts to drawer picks only after that flag is set.
		im.setVisibility(View.GONE);
		im.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainActivity.clickFrom = "navi";
				mDrawerLayout1.openDrawer(Gravity.RIGHT);
			}
		});
		searchTextViewaiProject.addTextChangedListener(filterTextWatcher);
	}
	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		// Passes the current connectivity to the shared dialog helper once, at startup.
		ConnectionDetector.server_showDialog(isConnected, this);
	}

	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers on every resume so onNetworkConnectionChanged receives later connectivity
		// changes for this screen.
		CustomApplication.getInstance().setConnectivityListener(this);
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		onSectionAttached(position);
	}

	@SuppressWarnings("deprecation")
	public void onSectionAttached(int number) {
		// Positions 1 to 12 each start one screen, and any other number does nothing. Only case 4
		// also finishes this activity, so Back from CreateProjects does not return here.
		if (MainActivity.clickFrom.equals("navi")) {
			switch (number) {
			case 1:
				Intent p = new Intent(getApplicationContext(),
						PlaceholderFragment.class);
				startActivity(p);
				break;

			case 2:
				Intent i = new Intent(this,
						ExisitingProjects.class);
				startActivity(i);
				break;

			case 3:
				Intent i1 = new Intent(this, MyTasks.class);
				startActivity(i1);
				break;
			case 4:
				Intent i2 = new Intent(this,
						CreateProjects.class);
				startActivity(i2);
				finish();
				break;
			case 5:
				Intent i3 = new Intent(this, Repository.class);
				startActivity(i3);
				break;
			case 6:
				Intent i4 = new Intent(this,
						ContactDetails.class);
				startActivity(i4);
				break;
			case 7:
				Intent note = new Intent(this, NotesList.class);
				startActivity(note);
				break;
			case 8:
				Intent blog = new Intent(this, Blog.class);
				startActivity(blog);
				break;
			case 9:
				Intent inte = new Intent(this,
						PersonalBlogGallery.class);
				startActivity(inte);
				break;
			case 10:
				Intent analytics = new Intent(this, Analytics.class);
				startActivity(analytics);
				break;
			case 11:
				Intent pro = new Intent(this, Myprofile.class);
				startActivity(pro);
				break;
			case 12:
				Intent personalblog = new Intent(this,
						PersonalBlogMessage.class);
				startActivity(personalblog);
				break;
			}

		}
	}

	/**
	 * objectlist is the list that getView, getCount and getItem read, and originalData is the full
	 * list that the filter searches. Both start as the same list that the activity passes in. A
	 * filter pass replaces objectlist with a new list of copies and leaves originalData as it was.
	 */
	class Array_Adapter extends ArrayAdapter<Json> implements Filterable {

		LayoutInflater li;
		int Resource;
		ViewHolder vh;
		ArrayList<Json> objectlist;
		private ItemFilter mFilter = new ItemFilter();
		private ArrayList<Json> originalData=null;
		private ArrayList<Json> filteredData=null;

		public Array_Adapter(Context context, int resource, ArrayList<Json> objects) {
			super(context, resource, objects);
			this.filteredData = objects ;
			this.originalData = objects ;
			li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			Resource = resource;
			objectlist = objects;
		}

		class ViewHolder {
			public TextView name;
			public RelativeLayout mainlayout;
			public ImageView image;
			public ImageView sharetype;
			public ImageView projectstatus;
			public LinearLayout addline_status;

		}

		@Override
		@SuppressLint("ResourceAsColor")
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Inflates and looks up the child views only for a new cell. Recycled cells take their
			// views from the holder stored in the tag.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = li.inflate(Resource, null);
				vh.name = (TextView) convertView
						.findViewById(R.id.gridview_text);
				vh.image = (ImageView) convertView
						.findViewById(R.id.gridview_image);
				vh.sharetype = (ImageView) convertView
						.findViewById(R.id.shareType);
				vh.projectstatus = (ImageView) convertView
						.findViewById(R.id.status_color);
				vh.addline_status = (LinearLayout) convertView
						.findViewById(R.id.addline_status);
				vh.mainlayout=(RelativeLayout)convertView.findViewById(R.id.mainlayout);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// Names over 10 characters are cut to 10 characters plus "..". For example, "Marketing
			// Plan" becomes "Marketing ..".
			if (objectlist.get(position).getName().length() > 10) {
				vh.name.setText(objectlist.get(position).getName()
						.substring(0, 10) + "..");
			} else {
				vh.name.setText(objectlist.get(position).getName());
			}
			Glide.with(getContext()).load(objectlist.get(position).getImage())
					.placeholder(R.drawable.launchicon).override(300, 200)
					.into(vh.image);

			if (objectlist.get(position).getprojStatus().equals("PO")) {
				vh.sharetype.setImageResource(R.drawable.myprojects);
			} else {
				vh.sharetype.setImageResource(R.drawable.shared_icon);
			}
			// The score arrives as a string. A value that is not numeric makes Double.valueOf
			// throw NumberFormatException.
			Double sentiScore = Double.valueOf(objectlist.get(position)
					.getsentimentScore());
			// Badge bands: 0.25 to 1 inclusive is green, and -0.25 up to but not including 0.25 is
			// the middle icon. Anything else gets the third icon, which includes scores below
			// -0.25, scores above 1 and NaN. For example, 0.25 gives green, 0.1 gives the middle
			// icon and -0.3 gives the third.
			if (sentiScore >= 0.25 && sentiScore <= 1) {
				vh.projectstatus.setImageResource(R.drawable.project_ai_green);
			} else if (sentiScore >= -0.25 && sentiScore < 0.25) {
				vh.projectstatus
						.setImageResource(R.drawable.project_ai_hamburger);
			} else {
				vh.projectstatus
						.setImageResource(R.drawable.chatbackground);
			}
			// Codes 99 to 104 each set one strip colour. Any other value leaves the strip's
			// background as it was. A non-numeric value throws NumberFormatException.
			final int status = Integer.valueOf(objectlist.get(position)
					.getprojOverallStatus());
			if (status == 99) {
				vh.addline_status
						.setBackgroundColor(getResources().getColor(R.color.project_dark_green));
			} else if (status == 100) {
				vh.addline_status
						.setBackgroundColor(getResources().getColor(R.color.project_green));
			} else if (status == 101) {
				vh.addline_status
						.setBackgroundColor(getResources().getColor(R.color.project_light_green));
			} else if (status == 102) {
				vh.addline_status
						.setBackgroundColor(getResources().getColor(R.color.project_amber));
			} else if (status == 103) {
				vh.addline_status
						.setBackgroundColor(getResources().getColor(R.color.project_hold));
			} else if (status == 104) {
				vh.addline_status
						.setBackgroundColor(getResources().getColor(R.color.project_completed));
			}
			if (textToSearch.length() > 0) {
				// The name is lowercased before matching so that match offsets index the
				// original-case text in the SpannableStringBuilder.
				String text = textToSearch.toLowerCase();
				// Highlight every literal occurrence of the search text in red
				Pattern p = Pattern.compile(Pattern.quote(text),Pattern.CASE_INSENSITIVE);
				Matcher m = p.matcher(objectlist.get(position).getName().toLowerCase());
				SpannableStringBuilder str = new SpannableStringBuilder(objectlist.get(position).getName());
				// Each match colours its own range. For example, search "an" on "Banana" colours
				// offsets 1 to 3 and 3 to 5.
				while (m.find()) {
					str.setSpan(new ForegroundColorSpan(Color.RED), m.start(), m.end(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				vh.name.setText(str, TextView.BufferType.SPANNABLE);
			}else{
				vh.name.setText(objectlist.get(position).getName());
			}

			// position is final and captured, so each listener sends the row it was bound for. A
			// fresh listener is set on every bind, replacing the one from the recycled cell.
			vh.mainlayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					Intent i = new Intent(AI_ProjectList.this, AI_ProjectUserList.class);
					// The extra keys are the same as the JSON keys LoadViewTask reads, and all six
					// values are passed as strings.
					i.putExtra("projectID", objectlist.get(position).getID());
					i.putExtra("ProjTitle", objectlist.get(position).getName());
					i.putExtra("imageUrl",objectlist.get(position).getImage());
					i.putExtra("projOverallStatus",objectlist.get(position).getprojOverallStatus());
					i.putExtra("projStatus",objectlist.get(position).getprojStatus());
					i.putExtra("sentimentScore",objectlist.get(position).getsentimentScore());

					startActivity(i);

				}
			});
			return convertView;
		}
		@Override
		public Filter getFilter() {
			return mFilter;
		}
		/**
		 * The match is a case-insensitive substring test against originalData. An empty constraint
		 * matches every row, which restores the full list when the box is cleared. Matching rows
		 * are copied into new Json objects, not shared.
		 */
		private class ItemFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Filter runs performFiltering on a worker thread, so only the unchanging
				// originalData and fresh objects are used here.
				String filterString = constraint.toString().toLowerCase();
				FilterResults results = new FilterResults();
				final List<Json> list = originalData;
				int count = list.size();
				final ArrayList<Json> nlist = new ArrayList<Json>(count);
				for (int i = 0; i < count; i++) {
					if (list.get(i).getName().toLowerCase().contains(filterString)) {
						Json json= new Json();
						json.setID(list.get(i).getID());
						json.setName(list.get(i).getName());
						json.setprojStatus(list.get(i).getprojStatus());
						json.setsentimentScore(list.get(i).getsentimentScore());
						json.setImage(list.get(i).getImage());
						json.setprojOverallStatus(list.get(i).getprojOverallStatus());

						nlist.add(json);
					}
				}

				results.values = nlist;
				results.count = nlist.size();
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Filter runs publishResults on the UI thread. Swapping objectlist changes what
				// getCount and getItem return. The notification goes through the activity's
				// arrayAdapter field, which is the adapter that owns this filter.
				objectlist = (ArrayList<Json>) results.values;
				arrayAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			// Counts the filtered list, not the list passed to the super constructor, so the grid
			// size follows the search.
			return objectlist.size();
		}
		@Override
		public Json getItem(int index) {
			return objectlist.get(index);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_icon:

			// Showing makes the bar visible at once so the slide-in can be seen. Hiding waits for
			// onAnimationEnd to set GONE and reset the tag, so the slide-out plays before the bar
			// disappears.
			if (search_icon.getTag().equals("gone")) {

				Animation animation = AnimationUtils.loadAnimation(this,
						R.anim.slide_in_from_right);
				relaLayout.startAnimation(animation);
				search_icon.setTag("visible");
				relaLayout.setVisibility(View.VISIBLE);

				animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation anim) {

					}

					@Override
					public void onAnimationRepeat(Animation anim) {
					}

					@Override
					public void onAnimationEnd(Animation anim) {

					}
				});
			} else if (search_icon.getTag().equals("visible")) {

				Animation animation1 = AnimationUtils.loadAnimation(this,
						R.anim.slide_out_from_right);
				relaLayout.startAnimation(animation1);

				animation1.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation anim) {

					}

					@Override
					public void onAnimationRepeat(Animation anim) {
					}

					@Override
					public void onAnimationEnd(Animation anim) {
						search_icon.setTag("gone");
						relaLayout.setVisibility(View.GONE);

					}
				});

			}

			break;
		}
	}

	/**
	 * Fetches the project list for the current user and company on a background thread, then
	 * builds the grid on the UI thread.
	 */
	private class LoadViewTask extends AsyncTask<String, Void, String> {

		ProgressDialog progressDialog;
		String result = "";

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AI_ProjectList.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// The dialog built two lines above is replaced by the one ProgressDialog.show returns.
			// Only that second dialog is shown and later dismissed.
			progressDialog = ProgressDialog.show(AI_ProjectList.this, "Loading...",
					"Loading ......Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			// Any report title containing "Standard Report" sends "std", and every other title,
			// including an empty one, sends "mgm".
			if (report.contains("Standard Report")) {
				loadMenuType = "std";
			} else {
				loadMenuType = "mgm";
			}

		}

		@Override
		protected String doInBackground(String... params) {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
			nameValuePairs.add(new BasicNameValuePair("act",
					"loadMyProjDetailsUsingJson"));
			nameValuePairs.add(new BasicNameValuePair("companyId",
					appBean.userCompanyId));
			SharedPreferences sharedpreferences = getSharedPreferences(
					"synonex_enterprise_user_pref", Context.MODE_PRIVATE);

			// The stored user id is copied into appBean and then sent as the userId parameter. A
			// missing preference yields an empty string.
			appBean.userId = sharedpreferences.getString("userId","").toString().trim();
			String uid = sharedpreferences.getString("userId", appBean.userId).toString().trim();
			nameValuePairs.add(new BasicNameValuePair("userId", uid));
			nameValuePairs.add(new BasicNameValuePair("sortType",
					"sentimentscore"));
			nameValuePairs.add(new BasicNameValuePair("senderType", loadMenuType));
			// The server selects the action through "act". The other fields set the company, user,
			// sort order and filter for the project query.
			nameValuePairs.add(new BasicNameValuePair("Type",""));
			nameValuePairs.add(new BasicNameValuePair("filterType", "allMyWrk"));
			nameValuePairs.add(new BasicNameValuePair("sType", "rtog"));

			try {
				String url = appBean.appURL;

				// If the POST throws, the exception is printed and result keeps its empty default.
				// onPostExecute then fails to parse it and the grid stays empty.
				result = HTTPService.executeHttpPost(url, nameValuePairs,getApplicationContext());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;

		}

		@Override
		protected void onPostExecute(final String resultflag) {
			// The dialog is dismissed before parsing, so a parse failure does not leave it on
			// screen.
			progressDialog.dismiss();

			try {
				// A JSONException, from a malformed body or from a row missing one of the six
				// keys, stops parsing at that point. Rows added before the failure stay in
				// AiprojectArrayList.
				jsonArray = new JSONArray(resultflag);
				if (jsonArray.length() != 0) {
					for (int i = 0; i < (jsonArray.length()); i++) {
						JSONObject obj = jsonArray.getJSONObject(i);

						Json json = new Json();

						json.setID(obj.getString("projectID"));
						json.setName(obj.getString("ProjTitle"));
						json.setprojStatus(obj.getString("projStatus"));
						json.setsentimentScore(obj.getString("sentimentScore"));
						json.setImage(obj.getString("imageUrl"));
						json.setprojOverallStatus(obj.getString("projOverallStatus"));

						AiprojectArrayList.add(json);
						// Every row adds to the same AiprojectArrayList, so the adapter set after
						// the last row covers all parsed projects. arrayAdapter becomes non-null
						// here, which lets the search watcher start filtering.
						arrayAdapter = new Array_Adapter(AI_ProjectList.this, R.layout.gridview_custom_layout,AiprojectArrayList);
						List.setAdapter(arrayAdapter);

					}
				}} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
}
