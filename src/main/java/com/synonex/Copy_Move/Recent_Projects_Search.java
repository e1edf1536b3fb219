/*
 * Shows the user's projects fetched from the server in a list, lets them narrow it by typed title
 * text or by their role, reorder it, and pick one. On create, an AsyncTask posts a
 * getUsersProjectList request, splits the reply on "#@#" into the user array, and loadData merges
 * its two JSON arrays into proj_jsonArray, which backs proj_Adapter_all. The search and role
 * filters build a new JSONArray from proj_jsonArray and swap in a fresh adapter, while the sort
 * and "All" options rebuild proj_jsonArray from user. Tapping a row stores its ID and title in two
 * static fields and finishes the activity.
 */
package com.synonex.Copy_Move;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.ActivityFeedActivity;
import com.synonex.Delegate.App_url;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.MyAdapterCustom;
import com.synonex.R;
import com.synonex.appBean;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Recent_Projects_Search extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener,View.OnClickListener{
	/**
	 * Static, so the values outlive this activity; written only by a row click, just before
	 * finish().
	 */
	public static String selectedProjTitle = "";
	public static String selectedProjectID = "";
	ProgressBar rec_ProgressBar;
	ListView projectspinner;
	EditText searchTextView;
	int length_recent=0;
	RelativeLayout relativeinclude,relaLayout;
	Button filterby,sortby;
	TextView srch;
	ImageView searchBtn,search;
	/**
	 * Current search text, read by the adapter to highlight matches; the constructor sets it to
	 * empty so getView can call length() on it before anything is typed.
	 */
	String name;
	/**
	 * proj_jsonArray is the base list that the filters read from, while Ownerarray holds the
	 * latest filtered subset handed to the adapter.
	 */
	JSONArray length_array,Ownerarray,proj_jsonArray,recent_proj_jsonArray;
	proj_Adapter_all proj_Adapter_all;
	/**
	 * Server reply split on "#@#"; entries 0 and 1 are parsed as JSON arrays. It stays null until
	 * the load task finishes.
	 */
	String[] user;
	List<String> your_array_list_filter = new ArrayList<String>();
	List<String> your_array_list_sort = new ArrayList<String>();
	public Recent_Projects_Search() {
		super();
		name="";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_new);

		// Views must be bound before the text watcher and the load task run, since both touch
		// them.
		initialise();
		searchmethod();

		// Loading runs off the UI thread, so the list stays empty until onPostExecute calls
		// loadData.
		new Load_projectlist().execute();

		checkConnection();
	}
	private void searchmethod() {
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Stored so that getView highlights the typed text while rows are drawn.
				name=s.toString();
				// Clearing the text brings the search hint back but does not call filter, so the
				// last filtered list stays on screen.
				if(name.length()==0)
				{
					searchBtn.setVisibility(View.VISIBLE);
					srch.setVisibility(View.VISIBLE);
				}
				else{
					searchBtn.setVisibility(View.GONE);
					srch.setVisibility(View.GONE);
					filter(s.toString());
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after)
			{
			}
			public void afterTextChanged(Editable s)
			{
			}
		};
		searchTextView.addTextChangedListener(textWatcher);
	}	
	private void  filter (String text)
	{
		try {
			Ownerarray=new JSONArray();
			for(int i=0;i<proj_jsonArray.length();i++)
			{
				// String.contains is case-sensitive here, so "site" keeps "Main site" but not
				// "Main Site", while the adapter's highlighting ignores case.
				if(proj_jsonArray.getJSONObject(i).getString("ProjTitle").contains(text))
				{
					Ownerarray.put(proj_jsonArray.getJSONObject(i));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// With no match, the previous adapter is kept and only a toast is shown, so the list still
		// shows the earlier rows.
		if(Ownerarray.length()>0)
		{
			proj_Adapter_all=new proj_Adapter_all(Recent_Projects_Search.this,Ownerarray);
			projectspinner.setAdapter(proj_Adapter_all);
			proj_Adapter_all.notifyDataSetChanged();
		}else
		{
			toastProvider.showShortToast(getApplicationContext(),"No Projects found");
		}
	}

	private void initialise() {
		rec_ProgressBar = (ProgressBar)findViewById(R.id.rec_ProgressBar);
		projectspinner = (ListView)findViewById(R.id.projectspinner);
		relativeinclude=(RelativeLayout)findViewById(R.id.relativeinclude);
		relaLayout=(RelativeLayout)findViewById(R.id.relaLayout);
		filterby=(Button)findViewById(R.id.filterby);
		sortby=(Button)findViewById(R.id.sortby);
		search=(ImageView)findViewById(R.id.search);
		searchTextView=(EditText)findViewById(R.id.searchTextView);
		srch=(TextView)findViewById(R.id.srch);	
		searchBtn=(ImageView)findViewById(R.id.searchBtn);
		// The search panels start hidden; the tag on the search icon records whether they are
		// shown, and onClick flips it.
		relativeinclude.setVisibility(View.GONE);
		relaLayout.setVisibility(View.GONE);
		search.setTag("invisible");
		filterby.setOnClickListener(this);
		sortby.setOnClickListener(this);
		search.setOnClickListener(this);	
	}

	@Override
	public void onResume() {
		super.onResume();
		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);
	}
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		// Hands the new connectivity state to ConnectionDetector, the same call checkConnection
		// makes at start.
		ConnectionDetector.server_showDialog(isConnected,Recent_Projects_Search.this);
	}
	private void checkConnection() {
		// Checks the current state once at start, alongside the listener registered in onResume.
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected,Recent_Projects_Search.this);
	}


	public void onClick(View view) {

		switch (view.getId()) {

		// These labels are the keys that the switch in openDialog matches, so renaming one here
		// needs the same change there.
		case R.id.filterby:			
			your_array_list_filter.clear();
			your_array_list_filter.add("As Owner");
			your_array_list_filter.add("As Observer");
			your_array_list_filter.add("As Team Member");
			your_array_list_filter.add("All");
			your_array_list_filter.add("Cancel");
			openDialog(your_array_list_filter);
			break;
		case R.id.sortby:
			your_array_list_sort.clear();
			your_array_list_sort.add("Recent Workspaces");
			your_array_list_sort.add("Workspace Name");
			your_array_list_sort.add("Cancel");
			openDialog(your_array_list_sort);
			break;
		case R.id.search:

			// Tag "invisible" means hidden. Showing sets VISIBLE and the tag at once, while hiding
			// waits for onAnimationEnd so the slide-out plays before the panels become GONE.
			if(search.getTag().equals("invisible"))
			{
				Animation clsAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_right);
				relaLayout.startAnimation(clsAnimation);
				relativeinclude.startAnimation(clsAnimation);
				search.setTag("visible");
				relativeinclude.setVisibility(View.VISIBLE);
				relaLayout.setVisibility(View.VISIBLE);
				clsAnimation.setAnimationListener(new Animation.AnimationListener()
				{
					@Override
					public void onAnimationStart(Animation animation)
					{ }
					@Override public void onAnimationRepeat(Animation animation)
					{ }
					@Override
					public void onAnimationEnd(Animation animation)
					{
					}
				});
			}
			else {

				Animation clsAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_from_right);
				relaLayout.startAnimation(clsAnimation);
				relativeinclude.startAnimation(clsAnimation);
				clsAnimation.setAnimationListener(new Animation.AnimationListener()
				{
					@Override
					public void onAnimationStart(Animation animation)
					{  }
					@Override
					public void onAnimationRepeat(Animation animation) 
					{ }
					@Override
					public void onAnimationEnd(Animation animation)
					{
						search.setTag("invisible");
						relativeinclude.setVisibility(View.GONE);
						relaLayout.setVisibility(View.GONE);	
					}
				});
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a title-less dialog that lists the options; the click listener captures the list and
	 * switches on the picked label string.
	 */
	private void openDialog(List<String> your_array_list) {
		final Dialog dialogpopupfeed = new Dialog(Recent_Projects_Search.this);
		dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogpopupfeed.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogpopupfeed.setContentView(R.layout.repo_multi_option);
		WindowManager.LayoutParams wmlp = dialogpopupfeed.getWindow().getAttributes();
		wmlp.windowAnimations = R.style.DialogAnimation;
		ListView listView = (ListView) dialogpopupfeed.getWindow().findViewById(R.id.listview);
		listView.setBackgroundResource(R.drawable.rounded_edges_login);
		// The cast needs an ArrayList, which both callers pass since their fields are created as
		// ArrayList.
		MyAdapterCustom mAdapter = new MyAdapterCustom(Recent_Projects_Search.this, (ArrayList<String>) your_array_list);
		listView.setAdapter(mAdapter); 
		dialogpopupfeed.show();
		mAdapter.getCount();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,int position, long id) {
				String s = your_array_list.get(position);
				switch (s) {
				case "All":
					dialogpopupfeed.dismiss();
					filterby.setText("All");
					// Rebuilds proj_jsonArray from the server reply, which undoes any earlier role
					// filter or sort.
					loadData(user);
					break;
				case "As Owner":
					dialogpopupfeed.dismiss();
					filterby.setText("As Owner");

					try{
						// Keeps rows whose projectUsersStatus is "PO". If a row lacks the key,
						// getString throws, the loop stops, and the matches found so far are still
						// shown.
						Ownerarray=new JSONArray();
						for(int j=0;j<proj_jsonArray.length();j++){
							if(proj_jsonArray.getJSONObject(j).getString("projectUsersStatus").equals("PO")){
								Ownerarray.put(proj_jsonArray.getJSONObject(j));
							}
						}		
					}catch (JSONException e) {
						e.printStackTrace();
					}
					// The filtered array replaces the adapter but not proj_jsonArray, so a second
					// role filter still sees every project, in its latest sorted order.
					proj_Adapter_all = new proj_Adapter_all(Recent_Projects_Search.this,Ownerarray);
					projectspinner.setAdapter(proj_Adapter_all);
					proj_Adapter_all.notifyDataSetChanged();
					break;
				case "As Observer":
					dialogpopupfeed.dismiss();
					filterby.setText("As Observer");

					try{
						Ownerarray=new JSONArray();
						for(int j=0;j<proj_jsonArray.length();j++){

							// Observer rows carry the status "SU".
							if(proj_jsonArray.getJSONObject(j).getString("projectUsersStatus").equals("SU")){

								Ownerarray.put(proj_jsonArray.getJSONObject(j));

							}
						}		
					}catch (JSONException e) {
						e.printStackTrace();
					}
					proj_Adapter_all = new proj_Adapter_all(Recent_Projects_Search.this,Ownerarray);
					projectspinner.setAdapter(proj_Adapter_all);
					proj_Adapter_all.notifyDataSetChanged();
					break;
				case "As Team Member":
					dialogpopupfeed.dismiss();
					filterby.setText("As Team Member");

					try{
						Ownerarray=new JSONArray();
						for(int j=0;j<proj_jsonArray.length();j++){
							// Team member rows carry the status "TM".
							if(proj_jsonArray.getJSONObject(j).getString("projectUsersStatus").equals("TM")){

								Ownerarray.put(proj_jsonArray.getJSONObject(j));

							}
						}		
					}catch (JSONException e) {
						e.printStackTrace();
					}
					proj_Adapter_all = new proj_Adapter_all(Recent_Projects_Search.this,Ownerarray);
					projectspinner.setAdapter(proj_Adapter_all);
					proj_Adapter_all.notifyDataSetChanged();
					break;
				case "Recent Workspaces":
					dialogpopupfeed.dismiss();
					// The label resets to All because the list is rebuilt without a role filter.
					filterby.setText("All");
					sortby.setText("Recent Projects");

					// Nothing is rebuilt when the current list is empty.
					if(proj_jsonArray.length()>0)
					{
						try{

							// Here user[0] comes first and user[1] is appended, the reverse of
							// loadData's order, so the user[0] rows lead the list.
							proj_jsonArray=new JSONArray(user[0]);					
							length_array =new JSONArray(user[0]);
							length_recent=length_array.length()-2;

							recent_proj_jsonArray=new JSONArray(user[1]);

							for(int k=0;k<recent_proj_jsonArray.length();k++){

								proj_jsonArray.put(recent_proj_jsonArray.getJSONObject(k));
							}

							// When a feed project ID is set, entries whose projectID equals it are
							// taken out of the list.
							if(null!=appBean.feedProjectId ) {
								for (int i = 0; i < proj_jsonArray.length(); i++) {
									if (appBean.feedProjectId.equals(proj_jsonArray.getJSONObject(i).getString("projectID"))) {
										proj_jsonArray.remove(i);
									}
								}
							}
						}catch (JSONException e) {
							e.printStackTrace();
						}
						proj_Adapter_all = new proj_Adapter_all(Recent_Projects_Search.this,proj_jsonArray);
						projectspinner.setAdapter(proj_Adapter_all);
						proj_Adapter_all.notifyDataSetChanged();
					}
					break;

				case "Workspace Name":
					filterby.setText("All");
					sortby.setText("Project Name");
					dialogpopupfeed.dismiss();
					// The unfiltered list is rebuilt first so that the sort covers all projects,
					// not a filtered subset.
					loadData(user);
					sortByTitle();
					break;

				case "Cancel":
					dialogpopupfeed.dismiss();
					break;

				default:

					break;
				}
			}
		});
	}

	private void sortByTitle() {
		// A null from the helper leaves both the list and the adapter as they were.
		JSONArray sorted = Recent_Projects.sortedByTitle(proj_jsonArray);
		if (sorted == null)
			return;
		proj_jsonArray = sorted;
		proj_Adapter_all = new proj_Adapter_all(Recent_Projects_Search.this, proj_jsonArray);
		projectspinner.setAdapter(proj_Adapter_all);
	}

	// user[1] holds the full project list, user[0] the recent projects appended after it
	private void loadData(String[] user){

		try{
			// Both arrays start empty, so if parsing user[1] fails, proj_jsonArray is left empty
			// while the old adapter stays on screen.
			recent_proj_jsonArray=new JSONArray("[]");
			proj_jsonArray=new JSONArray("[]");

			proj_jsonArray=new JSONArray(user[1]);

			recent_proj_jsonArray=new JSONArray(user[0]);
			for(int i=0;i<recent_proj_jsonArray.length();i++){

				proj_jsonArray.put(recent_proj_jsonArray.getJSONObject(i));
			}
			proj_Adapter_all  = new proj_Adapter_all(Recent_Projects_Search.this,proj_jsonArray);
			projectspinner.setAdapter(proj_Adapter_all);

		}catch (JSONException | ArrayIndexOutOfBoundsException e) {
			// A reply without "#@#" splits into one element, so reading user[1] throws
			// ArrayIndexOutOfBoundsException, which is caught here and leaves the previous adapter
			// in place.
			e.printStackTrace();
		}
	}
	private class Load_projectlist extends AsyncTask<String, Integer, String> {
		String result="";
		@Override
		protected void onPreExecute() {

			App_url.App_url(appBean.appURL);
			
			rec_ProgressBar.setVisibility(View.VISIBLE);
			// Blocks touches while loading, so no filter or sort runs before user is set;
			// onPostExecute clears the flag.
			Recent_Projects_Search.this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		}

		@Override
		protected String doInBackground(String... param) {
			List<BasicNameValuePair> httparams = new ArrayList<BasicNameValuePair>();
			httparams.add(new BasicNameValuePair("act", "getUsersProjectList"));
			httparams.add(new BasicNameValuePair("userId", appBean.userId));
			httparams.add(new BasicNameValuePair("sortHideProjValue", ""));
			httparams.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			try {
				// On an exception, result stays "", which splits into one empty element, and
				// loadData then catches the failure.
				result = HTTPService.executeHttpPost(appBean.appURL,httparams,getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		protected void onPostExecute(String result) {
			Recent_Projects_Search.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			rec_ProgressBar.setVisibility(View.GONE);
			// Entries 0 and 1 are read by loadData and by the Recent Workspaces option.
			user=result.split("#@#");

			loadData(user);

		}
	}
	/**
	 * Binds each JSONObject of the given array to one row, showing its title, its image, and an
	 * Owner label. A tap on a row publishes that project and finishes the activity.
	 */
	class proj_Adapter_all extends BaseAdapter {
		private LayoutInflater mInflater;
		JSONArray jsonArray;
		private final Context context;
		public proj_Adapter_all(Context c,JSONArray jsonArray)
		{
			mInflater = LayoutInflater.from(c);
			context=c;
			this.jsonArray=jsonArray;
		}
		public int getViewTypeCount(){
			// One view type, so the default getItemViewType of 0 selects the only layout that
			// getView inflates.
			return 1;
		}
		public int getCount()
		{
			return jsonArray.length();
		}
		public Object getItem(int position)
		{
			// Returns the position rather than the JSON object; rows are looked up in jsonArray
			// directly.
			return position;
		}
		public long getItemId(int position)
		{
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			ViewHolder holder;
			// A new row inflates its layout once and caches its child views in a ViewHolder tag;
			// recycled rows reuse that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				switch (getItemViewType(position)) {
				case 0:
					convertView = mInflater.inflate(R.layout.project_item_filter, null);
					holder.userName = (TextView) convertView.findViewById(R.id.teamcontactItemTv);
					holder.userImage =(CustomImageView) convertView.findViewById(R.id.teamcontactItemImgV);	
					holder.relativeLayout1 =(RelativeLayout)convertView.findViewById(R.id.RelativeLayout1);
					holder.owner=(TextView)convertView.findViewById(R.id.owner);
					break;
				}
				convertView.setTag(holder);	
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try 
			{
				final JSONObject json_data = jsonArray.getJSONObject(position);
				
				// Uses the activity's current search text, so titles are highlighted even in lists
				// built by a role filter.
				if(name.length()>0){

					// The typed text is quoted, so characters like "(" or "*" match as plain
					// text.
					Pattern pattern = Pattern.compile(Pattern.quote(name.toLowerCase()), Pattern.CASE_INSENSITIVE);
					// Lowercasing both sides keeps the match offsets aligned with the original
					// title for the spans; for example, typing "site" in "Main Site" colours
					// characters 5 to 9 red.
					Matcher matcher = pattern.matcher(json_data.getString("ProjTitle").toLowerCase());

					SpannableStringBuilder text = new SpannableStringBuilder(json_data.getString("ProjTitle"));	

					// Each occurrence gets its own red span.
					while (matcher.find()) {
						ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
						text.setSpan(span, matcher.start(), matcher.end(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					holder.userName.setText(text, BufferType.SPANNABLE);

				}else{

					holder.userName.setText(json_data.getString("ProjTitle"));

				}

				// The placeholder shows until the image URL loads, and fetched images are kept in
				// Glide's disk cache.
				Glide.with(context)
				.load(json_data.getString("imageUrl"))
				.thumbnail(0.5f)
				.crossFade()
				.placeholder(R.mipmap.ic_launcher_menu)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(holder.userImage);

				// Only "PO" rows show the Owner label. The GONE branch matters because a recycled
				// view may still show the label from an earlier row.
				if(json_data.getString("projectUsersStatus").equals("PO")){

					holder.owner.setVisibility(View.VISIBLE);
					holder.owner.setText("Owner");

				}else{

					holder.owner.setVisibility(View.GONE);
				}
				// The listener is set on every bind so that it captures this row's json_data
				// rather than a recycled row's data.
				holder.relativeLayout1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						try {

							selectedProjectID = json_data.getString("projectID");
							selectedProjTitle=json_data.getString("ProjTitle");

							// Closes the screen right after the choice is written to the static
							// fields.
							finish();

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

			} catch (Exception e) {
				// Any failure, such as a missing key, leaves the row bound only as far as it got.
				e.printStackTrace();
			}	
			return convertView;
		}
		class ViewHolder {

			public TextView userName,owner;
			public CustomImageView userImage;
			public RelativeLayout relativeLayout1;

		}
	}
	/**
	 * Posts an associateToProject request that links messageId to appBean.feedProjectId, behind a
	 * blocking progress dialog, then resets appURL and opens ActivityFeedActivity.
	 */
	public class InsertMessageHighlight extends AsyncTask<Void,Integer,Void>{
		ProgressDialog progressDialog;
		String messageId="";
		String response="";

		public InsertMessageHighlight(String messageId1){
			messageId=messageId1;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog=new ProgressDialog(Recent_Projects_Search.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// ProgressDialog.show creates and shows a new dialog that replaces the one built just
			// above, so the calls after it configure the dialog that is shown.
			progressDialog=ProgressDialog.show(Recent_Projects_Search.this, "Updating...",
					"Please Wait...",
					false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {

			List<BasicNameValuePair> httppram=new ArrayList<BasicNameValuePair>();
			httppram.add(new BasicNameValuePair("act", "associateToProject"));
			httppram.add(new BasicNameValuePair("userId",appBean.userId));
			httppram.add(new BasicNameValuePair("msgId",messageId));
			httppram.add(new BasicNameValuePair("projId",appBean.feedProjectId));
			httppram.add(new BasicNameValuePair("deviceType","json"));
			httppram.add(new BasicNameValuePair("companyId",appBean.userCompanyId));

			response = HTTPService.executeHttpPost(appBean.appURL,httppram,getApplicationContext());

			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// Picks one of two fixed AppAuth endpoints, depending on whether the current URL
			// contains "newtest" or "beta".
			if(appBean.appURL.contains("newtest") || appBean.appURL.contains("beta")){
        appBean.appURL = "https://newtest.workspace-host.example/AppAuth";
      } else{
        appBean.appURL = "https://www.workspace-host.example/AppAuth";
      }
			Intent i=new Intent(Recent_Projects_Search.this,ActivityFeedActivity.class);
			startActivity(i);
		}
	}
}
