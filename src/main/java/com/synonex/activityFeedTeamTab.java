/*
 * Shows the team members of the project currently selected in the shared appBean state, with a
 * search box, an invite button and two navigation drawers. onCreate starts LoadViewTask, which
 * posts a projectTeamList request in the background, parses the reply into a JSON array and fills
 * the static projOwners map. onPostExecute then finds and wires every header view, drawer and
 * click handler, and binds the array to the ListView through EfficientAdapter. Typing in the
 * search box rebuilds the shown array from the full copy kept in temp, and the adapter reads
 * textToSearch to colour matches. Because the wiring happens only after the load completes, the
 * header controls, drawers and list stay inert until then, and stay inert if the load never
 * starts.
 */
package com.synonex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synonex.Copy_Move.Recent_Projects;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.CircleTransform;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity takes drawer selections from NavigationDrawerFragment and connectivity changes from
 * ConnectivityReceiver; each callback hands its work to a helper instead of changing this screen's
 * views.
 */
public class activityFeedTeamTab extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks , ConnectivityReceiver.ConnectivityReceiverListener {
	private NavigationDrawerFragment mNavigationDrawerFragment;
	/**
	 * Full, unfiltered team list
	 */
	JSONArray temp;
	/**
	 * Holds project owner ids as both key and value, so it works as a set. It is static, so other
	 * classes can read it. Each load clears it and refills it only when the team list comes back
	 * non-empty.
	 */
	public static HashMap<String,String> projOwners = new HashMap<>();
	/**
	 * Team list currently shown (filtered by the search text)
	 */
	JSONArray aryJSONStrings;
	/**
	 * Dialog shown while the team list is loading.
	 */
	private ProgressDialog progressDialog;
	FragmentManager fragmentManager = getSupportFragmentManager();
	private  CharSequence mTitle;
	ListView contactList;
	EfficientAdapter ea;
	FrameLayout containerLay;
	DrawerLayout mDrawerLayout1;
	RelativeLayout calendartab;
	LinearLayout morebtn;
	/**
	 * Left drawer fragment. It is static so the menu adapter's click handlers can reach it, and it
	 * stays null until onPostExecute assigns it, so menu clicks before the load completes have no
	 * drawer to select in.
	 */
	private static NavigationDrawerFragment mNavigationDrawerFragment1;
	String name;
	EditText searchTextView;
	/**
	 * Current search text; EfficientAdapter.getView reads it to decide whether to colour matches
	 * in each row.
	 */
	String textToSearch = "";
	ImageView search,actFeedAddComment,searchnewimg,projectspinner_image;
	RelativeLayout relaLayoutsearch;
	FloatingActionButton floatingteam;
	TextView projName,teamheader;
	CustomImageView projImg;
	/**
	 * True only while the right drawer is open through the moreProject button; onBackPressed uses
	 * it to close that drawer instead of leaving the screen.
	 */
	Boolean naviLayout = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_contact_details);
		

		searchnewimg = (ImageView)findViewById(R.id.searchnewimg);

		// The connection dialog is shown first, then the load is attempted; apiData checks the
		// connection again on its own and skips the task when offline.
		checkConnection();
		apiData();

	}
	private void apiData() {
		// Starts the background load only when a connection is reported; otherwise a toast is
		// shown and onPostExecute never runs, so none of the screen's views get wired.
		if(ConnectionDetector.isConnectingToInternet(getApplicationContext()))
		{
			new LoadViewTask().execute();
		}
		else
		{
			toastProvider.showShortToast(this,"No Internet Connection");
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);
	}
	// Method to manually check connection status
	private void checkConnection() {
		// Reads the current connectivity state once and lets ConnectionDetector decide whether to
		// show its dialog; onNetworkConnectionChanged does the same for later changes.
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, this);
	}
	/**
	 * Callback method from {@link ConnectivityReceiver.ConnectivityReceiverListener}
	 * indicating network connectivity change
	 *
	 * @param isConnected
	 */
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, this);
	}
	@Override
	public void onNavigationDrawerItemSelected(int position) {
		onSectionAttached(position);
	}
	public void onSectionAttached(int number) {
		// Passes the drawer position to a Reusability helper built on the application context; the
		// clickFrom check leads to the same call either way.
		Reusability reuse = new Reusability(getApplicationContext());
		if(MainActivity.clickFrom.equals("navi"))
		{
			reuse.onSectionAttached(number);
		}
		else
		{
			reuse.onSectionAttached(number);
		}
	}
	@Override
	public void onBackPressed()
	{
		// Back first closes the right drawer if it was opened with moreProject; otherwise it
		// finishes this activity and starts PlaceholderFragment in its place.
		if (naviLayout)
		{
			naviLayout=false;
			mDrawerLayout1.closeDrawer(Gravity.RIGHT);
		}
		else {
			finish();
			Intent i = new Intent(getApplicationContext(), PlaceholderFragment.class);
			startActivity(i);
		}
	}
	/**
	 * Adapter for the left drawer's single-row menu, installed by the morebtn click handler. Each
	 * entry of the menu, when tapped, selects a position in the left drawer fragment, and entries
	 * are hidden or shown from the user's registration type and company plan.
	 */
	public class EfficentAdapterFrag extends BaseAdapter {

		LayoutInflater mInflater1;
		private class ViewHolder1 {

			TextView conversation,task,documents,team,agile,email,ideas,sprint,definition,workspace;
			LinearLayout lineartasks,linearconversation,linearteam,lineardocuments,linearemail,linearideas,linearsprint,lineardefinition,linearworkspace,
					documentsline,emailline,ideasline,agileline,sprintline,workspaceline;
		}
		public EfficentAdapterFrag(Context context) {
			mInflater1 = LayoutInflater.from(context);

		}
		@Override
		public int getCount() {
			// The whole menu is one inflated layout, so the list always has exactly one row.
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
		/**
		 * The holder is kept in this field rather than in the view tag, so a recycled view reuses
		 * the holder from the last inflation; with a single row these belong to the same view.
		 */
		ViewHolder1 holder1;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder1 = new ViewHolder1();
				convertView = mInflater1.inflate(R.layout.myzone_sub,null);
				holder1.linearconversation = (LinearLayout)convertView.findViewById(R.id.linearconversation);
				holder1.lineartasks = (LinearLayout)convertView.findViewById(R.id.lineartasks);
				holder1.lineardocuments = (LinearLayout)convertView.findViewById(R.id.lineardocuments);
				holder1.linearteam = (LinearLayout)convertView.findViewById(R.id.linearteam);
				holder1.linearemail = (LinearLayout)convertView.findViewById(R.id.linearemail);
				holder1.linearideas = (LinearLayout)convertView.findViewById(R.id.linearideas);
				holder1.lineardefinition = (LinearLayout)convertView.findViewById(R.id.lineardefinition);
				holder1.linearsprint = (LinearLayout)convertView.findViewById(R.id.linearsprint);
				holder1.linearworkspace = (LinearLayout)convertView.findViewById(R.id.linearworkspace);
				holder1.conversation = (TextView)convertView.findViewById(R.id.conversation);
				holder1.task = (TextView)convertView.findViewById(R.id.task);
				holder1.documents = (TextView)convertView.findViewById(R.id.documents);
				holder1.team = (TextView)convertView.findViewById(R.id.team);
				holder1.agile = (TextView)convertView.findViewById(R.id.agile);
				holder1.email = (TextView)convertView.findViewById(R.id.email);
				holder1.ideas = (TextView)convertView.findViewById(R.id.ideas);
				holder1.sprint = (TextView)convertView.findViewById(R.id.sprintforconv);
				holder1.definition = (TextView)convertView.findViewById(R.id.definitionforcnv);
				holder1.workspace = (TextView)convertView.findViewById(R.id.workspaceforconv);
				holder1.documentsline = (LinearLayout)convertView.findViewById(R.id.documentsline);
				holder1.emailline = (LinearLayout)convertView.findViewById(R.id.emailline);
				holder1.ideasline = (LinearLayout)convertView.findViewById(R.id.ideasline);
				holder1.agileline = (LinearLayout)convertView.findViewById(R.id.agileline);
				holder1.sprintline = (LinearLayout)convertView.findViewById(R.id.sprintline);
				holder1.workspaceline = (LinearLayout)convertView.findViewById(R.id.workspaceline);

				// The tag is a plain marker string, not the holder; the else branch below only
				// reads it back.
				convertView.setTag("1");
			}
			else{
				String iden = (String) convertView.getTag();
			}
			// show or hide menu entries depending on registration type and company plan
			if(appBean.userRegType.contains("Social") && appBean.compPlan.contains("0"))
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
			else if(appBean.userRegType.contains("Social") && appBean.compPlan.contains("92"))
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
			else if(appBean.userRegType.contains("Business") && appBean.compPlan.contains("0"))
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

			else if(appBean.userRegType.contains("Business") && appBean.compPlan.contains("92"))
			{
				// This plan keeps documents, email, ideas and workspace and hides only the agile,
				// definition and sprint entries with their separators.
				holder1.agile.setVisibility(View.GONE);
				holder1.lineardefinition.setVisibility(View.GONE);
				holder1.agileline.setVisibility(View.GONE);
				holder1.linearsprint.setVisibility(View.GONE);
				holder1.sprintline.setVisibility(View.GONE);
			}
			// nothing to change for this combination
			else if(appBean.userRegType.contains("Business") && appBean.compPlan.contains("93")) {
			}
			else if(appBean.userRegType.contains("Enterprise_plus") && appBean.compPlan.contains("0"))
			{
				holder1.agile.setVisibility(View.VISIBLE);
				holder1.lineardefinition.setVisibility(View.VISIBLE);
				holder1.agileline.setVisibility(View.VISIBLE);
				holder1.linearsprint.setVisibility(View.VISIBLE);
				holder1.sprintline.setVisibility(View.VISIBLE);
			}
			else if(appBean.userRegType.contains("Enterprise") && appBean.compPlan.contains("0"))
			{
				// Reached for an Enterprise user only when the Enterprise_plus test above has
				// failed; because "Enterprise_plus" contains "Enterprise", swapping these two
				// tests would send Enterprise_plus users with plan 0 into this hiding branch.
				holder1.agile.setVisibility(View.GONE);
				holder1.lineardefinition.setVisibility(View.GONE);
				holder1.agileline.setVisibility(View.GONE);
				holder1.linearsprint.setVisibility(View.GONE);
				holder1.sprintline.setVisibility(View.GONE);
			}
			else if(appBean.userRegType.contains("Enterprise") && appBean.compPlan.contains("96"))
			{
				holder1.agile.setVisibility(View.VISIBLE);
				holder1.lineardefinition.setVisibility(View.VISIBLE);
				holder1.agileline.setVisibility(View.VISIBLE);
				holder1.linearsprint.setVisibility(View.VISIBLE);
				holder1.sprintline.setVisibility(View.VISIBLE);
			}

			// Entries map to left-drawer positions 1 to 9 in this order: tasks, conversation,
			// documents, team, email, ideas, sprint, definition, workspace.
			holder1.lineartasks.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mNavigationDrawerFragment1.selectItem(1);
				}
			});

			holder1.linearconversation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mNavigationDrawerFragment1.selectItem(2);
				}
			});

			holder1.lineardocuments.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mNavigationDrawerFragment1.selectItem(3);
				}
			});

			holder1.linearteam.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mNavigationDrawerFragment1.selectItem(4);
				}
			});

			holder1.linearemail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mNavigationDrawerFragment1.selectItem(5);
				}
			});

			holder1.linearideas.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mNavigationDrawerFragment1.selectItem(6);
				}
			});

			holder1.linearsprint.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mNavigationDrawerFragment1.selectItem(7);
				}
			});

			holder1.lineardefinition.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mNavigationDrawerFragment1.selectItem(8);
				}
			});

			holder1.linearworkspace.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Workspace is the only entry that also opens another screen, projectSettings,
					// after selecting its drawer position.
					mNavigationDrawerFragment1.selectItem(9);
					Intent i = new Intent(activityFeedTeamTab.this, projectSettings.class);
					startActivity(i);
				}
			});


			return convertView;
		}
	}
	/**
	 * Binds the team list to the ListView. It reads aryJSONStrings on every call, so after the
	 * search handler swaps that array, notifyDataSetChanged is enough to show the filtered rows.
	 */
	public class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		String nameEmpty = "";
		private Bitmap tempUserImg;
		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			// Counts the currently shown, possibly filtered, array rather than the full list in
			// temp.
			return aryJSONStrings.length();
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			int ID;
			try {
				// The row id is the member's userId parsed as an integer, for example "57" gives
				// 57; a missing userId key makes the id 0. The item click handler later receives
				// this id and passes it on as the contact detail.
				ID = Integer.valueOf(aryJSONStrings.getJSONObject(position).getString("userId"));
			} catch (JSONException e) {
				return 0;
			}
			return ID;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.team_contact_item, null);
				holder.imgVw = (ImageView) convertView.findViewById(R.id.teamcontactItemImgV);
				holder.imgVw1 = (ImageView) convertView.findViewById(R.id.teamcontactItemImgV1);
				holder.firstname = (TextView) convertView.findViewById(R.id.teamcontactItemTv);
				holder.iconText = (TextView) convertView.findViewById(R.id.icon_text);
				holder.userType = (ImageView) convertView.findViewById(R.id.userType);
				holder.activeUser = (TextView) convertView.findViewById(R.id.activeUser);
				holder.reInviteUser = (TextView) convertView.findViewById(R.id.reinviteuser);
				convertView.setTag(holder);
				// The view's id is set from the item id only when the row is first inflated, so a
				// recycled view keeps the id of the row it was created for.
				convertView.setId(Integer.parseInt(getItemId(position) + ""));
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				JSONObject object1 = aryJSONStrings.getJSONObject(position);
				String userStatus = object1.getString("status");
				// The server sends the text "null" for missing name parts; each one becomes an
				// empty string, and embedded line breaks are removed so the row stays on one line.
				String firstName = (object1.getString("firstName").equals("null") ? "" : object1.getString("firstName").replace("\n","")) ;
				String middle_name = object1.getString("middle_name").equals("null")?"":object1.getString("middle_name").replace("\n","");
				String last_name = object1.getString("last_name").equals("null")?"":object1.getString("last_name").replace("\n","");
				String fullname = firstName + " "+middle_name +" "+last_name;
				// Initials come from the first letters of the first two whitespace-separated words
				// of the trimmed full name, for example "Ann Marie Lee" gives "AM" and a lone
				// "Ann" gives "A"; they are upper-cased when set on the icon.
				String[] tempName = fullname.trim().split("\\s+");
				if (tempName.length > 0)
				{

					if (tempName.length == 1)
						nameEmpty = tempName[0].substring(0, 1);
					else
						nameEmpty = tempName[0].substring(0, 1)
								+ tempName[1].substring(0, 1);
				}

				// A recycled row may have had these hidden by an earlier successful image load, so
				// the initials circle is made visible again before the new image is requested.
				holder.iconText.setVisibility(View.VISIBLE);
				holder.imgVw.setVisibility(View.VISIBLE);
				holder.imgVw.setBackground(getResources().getDrawable(R.drawable.bg_circle));
				// A new random tint is picked on every bind, so a row's circle colour can change
				// as it scrolls out and back in.
				holder.imgVw.setColorFilter(getRandomMaterialColortab2("500"));
				holder.iconText.setText(nameEmpty.toUpperCase());
				holder.firstname.setText(fullname);

				// The search text is matched as literal text, and only matches inside the
				// first name are coloured. This replaces the full name set above, so the row shows
				// the first name alone.
				if(textToSearch.length()>0) {
					Pattern pattern = Pattern.compile(Pattern.quote(textToSearch.toLowerCase()), Pattern.CASE_INSENSITIVE);
					Matcher matcher = pattern.matcher(firstName.toLowerCase());
					SpannableStringBuilder spanText = new SpannableStringBuilder(firstName);
					while (matcher.find())
					{
						spanText.setSpan(new ForegroundColorSpan(Color.RED), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					holder.firstname.setText(spanText,
							TextView.BufferType.SPANNABLE);
				}
				else
				{
					holder.firstname.setText(firstName);
				}

				// A department of "null" or empty text is shown as "-".
				String deptment =object1.getString("department").equals("null")||object1.getString("department").equals("")?
						"-":object1.getString("department");
				String proid = appBean.slectedProjectNameActFeed;
				String deptandproid = deptment+" ,"+ proid;

				// Only a status of exactly "PO" shows the "Owner" label; every other status clears
				// it, which also clears text left over from a recycled row.
				if (userStatus.equals("PO")) {
					holder.activeUser.setText("Owner");
				} else {
					holder.activeUser.setText("");
				}

				final ViewHolder finalHolder = holder;
				// This first request decodes the image only to learn whether it loads: on success
				// it hides the initials circle and shows the second image view; on failure it
				// re-tints the circle with a new random colour.
				Glide.with(activityFeedTeamTab.this)
						.load(Uri.parse(object1.getString("userImg")))
						.asBitmap()
						.into(new SimpleTarget<Bitmap>(){
							@Override
							public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation)
							{
								finalHolder.imgVw.setColorFilter(null);
								finalHolder.iconText.setVisibility(View.INVISIBLE);
								finalHolder.imgVw.setVisibility(View.INVISIBLE);
								finalHolder.imgVw1.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadFailed(Exception e, Drawable errorDrawable)
							{
								super.onLoadFailed(e,errorDrawable);
								finalHolder.imgVw.setColorFilter(getRandomMaterialColortab2("500"));
							}
						});
				// The second request for the same URL draws the image, cropped by CircleTransform,
				// into the view that the first request makes visible.
				Glide.with(activityFeedTeamTab.this)
						.load(Uri.parse(object1.getString("userImg")))
						.transform((new CircleTransform(activityFeedTeamTab.this)))
						.into(holder.imgVw1);
			} catch (Exception e) {
			}

			return convertView;

		}

		/**
		 * Looks up the array resource named "mdcolor_" plus the given suffix by name;
		 * getIdentifier returns 0 when no such resource exists, and gray is then returned.
		 * Otherwise a random index into the array picks the colour, gray again covering an entry
		 * that can't be read, and the TypedArray is recycled as the framework requires.
		 */
		private int getRandomMaterialColortab2(String typeColor)
		{
			int returnColor = Color.GRAY;
			int arrayId = getResources().getIdentifier("mdcolor_" + typeColor,
					"array", getPackageName());

			if (arrayId != 0)
			{
				TypedArray colors = getResources().obtainTypedArray(arrayId);
				int index = (int) (Math.random() * colors.length());
				returnColor = colors.getColor(index, Color.GRAY);
				colors.recycle();
			}

			return returnColor;
		}
	}
	/**
	 * Row view references, stored in each inflated row's tag so a recycled row skips the
	 * findViewById calls.
	 */
	static class ViewHolder {
		TextView firstname,iconText,activeUser,reInviteUser;
		ImageView imgVw,imgVw1,userType;
	}
	/**
	 * Loads the team list off the main thread. onPreExecute shows the progress dialog,
	 * doInBackground fills aryJSONStrings and projOwners, and onPostExecute dismisses the dialog
	 * and builds the screen from that data.
	 */
	public class LoadViewTask extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			// The dialog returned by ProgressDialog.show is the one shown and later dismissed, and
			// it is made cancelable only after it is shown.
			progressDialog =new ProgressDialog(activityFeedTeamTab.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(activityFeedTeamTab.this, "Loading contacts...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}
		@Override 

		protected Void doInBackground(Void... params)  {  

			 // Form fields of the POST: the action name, the feed project and company ids from
			 // appBean, and empty limit and index values.
			 List<BasicNameValuePair> data = new ArrayList<BasicNameValuePair>();
			  data.add(new BasicNameValuePair("act", "projectTeamList"));
					data.add(new BasicNameValuePair("projId", appBean.feedProjectId));
					data.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
					data.add(new BasicNameValuePair("limit", ""));
					data.add(new BasicNameValuePair("index", ""));

				String serviceResponse ;
				try {
					serviceResponse = HTTPService.executeHttpPost(appBean.appURL,data,getApplicationContext());
					// The reply must be a JSON array; any other reply throws, is caught below, and
					// leaves aryJSONStrings as it was before this load.
					aryJSONStrings = new JSONArray(serviceResponse);
					projOwners.clear();
					if(aryJSONStrings.length()>0)
					{
						// A comma-separated owner string such as "12,34" yields the entries 12 and
						// 34; a string without a comma is stored as one entry.
						if (appBean.projOwner.contains(","))
						{
							String tmp[] = appBean.projOwner.split(",");
							for (int i=0;i<tmp.length;i++)
							{
								projOwners.put(tmp[i],tmp[i]);
							}
						}
						else
						{
							projOwners.put(appBean.projOwner,appBean.projOwner);
						}
					}
					else
					{
						toastProvider.showToast(getApplicationContext(),"No contacts");
					}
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
		protected void onPostExecute(Void unused) {  
			// Runs on the main thread after the load, so all view lookups and listener wiring for
			// the screen happen here rather than in onCreate.
			progressDialog.dismiss();


			projectspinner_image = (ImageView) findViewById(R.id.projectspinner_image);
			projectspinner_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					appBean.classfrom = "activityFeedTeamTab";
					Intent i = new Intent(activityFeedTeamTab.this,Recent_Projects.class);
					startActivity(i);
				}
	         });

			teamheader = (TextView)findViewById(R.id.teamheader);
			teamheader.setText(HTTPService.getLabel("Team","Team"));
			RelativeLayout teaamproject = (RelativeLayout)findViewById(R.id.teamproject);
			teaamproject.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0) {
					finish();
					Intent i = new Intent(activityFeedTeamTab.this,ExisitingProjects.class);
					startActivity(i);
				}
			});
			projName = (TextView)findViewById(R.id.docame);
			projImg = (CustomImageView)findViewById(R.id.docTrailImg);
			actFeedAddComment = (ImageView)findViewById(R.id.actFeedAddComment);
			actFeedAddComment.setVisibility(View.GONE);

			floatingteam = (FloatingActionButton)findViewById(R.id.floatingteam);
			floatingteam.setVisibility(View.VISIBLE);
			searchTextView = (EditText)findViewById(R.id.searchTextView);
			floatingteam.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					appBean.shareclass = ("project");
					Intent invite = new Intent(getApplicationContext(),InviteUser.class);
					invite.putExtra("projImg1","team");
					startActivity(invite);

				}
			});

			search= (ImageView)findViewById(R.id.search);
			// The tag records whether the search panel is open; it is switched to "visible" as
			// soon as the panel slides in.
			search.setTag("invisible");
			search.setVisibility(View.VISIBLE);

			relaLayoutsearch = (RelativeLayout)findViewById(R.id.relaLayoutsearch);
			relaLayoutsearch.setVisibility(View.GONE);


			search.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {


					if(search.getTag().equals("invisible"))
					{
						/*show and hide animation change for search*/

						Animation popin = AnimationUtils.loadAnimation(activityFeedTeamTab.this, R.anim.slide_in_from_right);
						relaLayoutsearch.startAnimation(popin);

						search.setTag("visible");
						relaLayoutsearch.setVisibility(View.VISIBLE);

						popin.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}
						});
					}
					else
					{
						/*show and hide animation change for search*/
						Animation popout = AnimationUtils.loadAnimation(activityFeedTeamTab.this, R.anim.slide_out_from_right);
						relaLayoutsearch.startAnimation(popout);
						// On hide, the tag and the GONE visibility are set only when the slide-out
						// ends, so the panel stays on screen during the animation and a tap in
						// that time starts another slide-out.
						popout.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {

							}
							@Override
							public void onAnimationEnd(Animation animation) {
								search.setTag("invisible");
								relaLayoutsearch.setVisibility(View.GONE);
							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}
						});
					}
				}
			});

			
			containerLay = (FrameLayout)findViewById(R.id.container);

			mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
			mNavigationDrawerFragment1 = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_left);
			mDrawerLayout1=(DrawerLayout)findViewById(R.id.drawer_layout);
	        // Locked closed means the drawers can't be swiped open; only the openDrawer calls in
	        // the click handlers below open them.
	        mDrawerLayout1.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			mTitle = getTitle();
			mNavigationDrawerFragment.setUp(R.id.navigation_drawer,(DrawerLayout) findViewById(R.id.drawer_layout),containerLay);
			mNavigationDrawerFragment1.setUp(R.id.navigation_drawer_left,(DrawerLayout) findViewById(R.id.drawer_layout),containerLay);

			ImageView moreProject = (ImageView)findViewById(R.id.moreProject);
			moreProject.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Marks the right drawer as open for onBackPressed and sets clickFrom to
					// "navi" before opening it.
					naviLayout = true;
					MainActivity.clickFrom = "navi";
					mDrawerLayout1.openDrawer(Gravity.RIGHT);
				}
			});

			calendartab = (RelativeLayout) findViewById(R.id.relativeteam);
			morebtn = (LinearLayout)findViewById(R.id.imageLayout);

			morebtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					try {
						MainActivity.clickFrom = "project";
						// Sets clickFrom to "project" and puts this screen's single-row menu into
						// the shared static drawer list before the left drawer opens; a failure
						// while setting the adapter is printed, and the drawer opens anyway.
						EfficentAdapterFrag ea1 = new EfficentAdapterFrag(activityFeedTeamTab.this);
						NavigationDrawerFragment.mDrawerListView.setAdapter(ea1);
					} catch (Exception e) {
						e.printStackTrace();
					}
					mDrawerLayout1.openDrawer(Gravity.LEFT);

				}
			});
			calendartab.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						MainActivity.clickFrom = "project";
						// EfficentAdapter1 is an inner class of ActivityFeedActivity, so an
						// instance of that activity is created with new only to own the adapter
						// placed in the drawer list.
						ActivityFeedActivity ob = new ActivityFeedActivity();
						ActivityFeedActivity.EfficentAdapter1 ea1 = ob.new EfficentAdapter1(getApplicationContext());
						NavigationDrawerFragment.mDrawerListView.setAdapter(ea1);
					} catch (Exception e) {
						e.printStackTrace();
					}
					mDrawerLayout1.openDrawer(Gravity.LEFT);

				}

			});


			TextView projectname = (TextView)findViewById(R.id.projectname);
			projectname.setText(appBean.slectedProjectNameActFeed);

			ImageView IMG = (ImageView)findViewById(R.id.projectimagelayout);
			Glide.with(activityFeedTeamTab.this)
					.load(Uri.parse(appBean.projUrl))
					.into(IMG);

			contactList = (ListView)findViewById(R.id.listView1);
			// Keeps the full list in temp before any filtering; the search handler always filters
			// from temp and writes the result into aryJSONStrings.
			temp = aryJSONStrings;

			// the list stays null when the request failed
			if(aryJSONStrings == null || aryJSONStrings.length() == 0)
			{
				toastProvider.showToast(activityFeedTeamTab.this, "No contacts found");
			}
			else
			{
				ea = new EfficientAdapter(activityFeedTeamTab.this);
				contactList.setAdapter(ea);
				ea.notifyDataSetChanged();

				// The id passed here is the row's parsed userId from getItemId, stored as text in
				// appBean.contactDetail for UserInfoDetails to read.
				contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						appBean.contactDetail = id + "";
						Intent settingsActivity = new Intent(activityFeedTeamTab.this,
								UserInfoDetails.class);
						startActivity(settingsActivity);
					}
				});
				/**
				 * Search box...
				 */
				searchTextView.addTextChangedListener(new TextWatcher() {
					@Override
					public void afterTextChanged(Editable s) {

					}
					@Override
					public void beforeTextChanged(CharSequence s, int start,
												  int count, int after) {
					}
					@Override
					public void onTextChanged(CharSequence s, int start, int before,
											  int count) {
						name = "";
						// textToSearch must be updated before the adapter refreshes, because
						// getView reads it to colour the matches.
						textToSearch = searchTextView.getText().toString();
						if (searchTextView.getText().toString().equals("")) {
							searchnewimg.setVisibility(View.VISIBLE);
							// An empty box restores the full list and shows the search icon again.
							aryJSONStrings = temp;
						} else {
							searchnewimg.setVisibility(View.GONE);
							aryJSONStrings = new JSONArray();
							for (int i = 0; i < temp.length(); i++) {
								try {
									JSONObject tempOb;
									tempOb = temp.getJSONObject(i);
									// The name parts are joined with no separators and matched
									// case-insensitively, so a search can span the join, for
									// example "Ann" and "Lee" give "AnnLee", which "nl" matches.
									name = tempOb.getString("firstName")
											+ tempOb.getString("middle_name")
											+ tempOb.getString("last_name");
									if (name.toLowerCase().contains(
											searchTextView.getText().toString()
													.toLowerCase())) {

										aryJSONStrings.put(tempOb);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						if (aryJSONStrings != null) {
							if (aryJSONStrings.length() >= 0) {
								// Setting the same adapter again and notifying it redraws the list
								// from the new aryJSONStrings.
								contactList.setAdapter(ea);
								ea.notifyDataSetChanged();
							}
						}
						else
						{
							toastProvider.showShortToast(activityFeedTeamTab.this,"No Contact found");
						}
					}
				});

			}
		}
	}
}
