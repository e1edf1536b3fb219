/*
 * Fetches the user's chat groups from the server and shows them in a searchable list, highlighting
 * each match of the search text in red and opening a group chat when a row is tapped. onCreate
 * wires the views in intialise, checks connectivity, then runs LoadGroups, which posts to the chat
 * URL in the background and hands the parsed JSON array to addToGroupList to build the adapter.
 * Typing in the search box stores the text in name and calls filter, which swaps a subset of
 * DataList into the adapter; onBindViewHolder reads name to draw the highlights. Background tasks
 * share ResponseResult, which each one writes and then reads back in its onPostExecute. onRestart
 * reloads only when CreateGroupClass.refreshCreateOrDelete is set.
 */
package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.synonex.AI.Json;
import com.synonex.Delegate.Image_Preview;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.CircleTransform;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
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

public class ChatGroupsList extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
	/**
	 * Identifier passed to showDialog and dismissDialog; onCreateDialog builds the create-group
	 * dialog only for this id.
	 */
	final int createGroupDialogID=1;
	/**
	 * Raw body of the latest HTTP POST, written on background threads by getGrpChatId, LoadGroups
	 * and getCompanyContacts and read back in their onPostExecute.
	 */
	String ResponseResult="";
	String genereatedId="";
	/**
	 * Reassigned to the default shared preferences each time LoadGroups or getCompanyContacts
	 * runs.
	 */
	public static SharedPreferences appPrefs;
	String iimage="";
	HTTPService hs=new HTTPService();
	Dialog dialog=null;
	EditText dialogTextBox=null;
	LinearLayout holdingLayout;
	Button dialogCreateGroupButton=null;
	private ProgressDialog progressDialog;
	JSONObject json_data;
	/**
	 * Last group array parsed from the server; addToGroupList reads group ids and image types from
	 * this field as well as from its parameter.
	 */
	JSONArray aryJSONStrings;
	/**
	 * Current search text, updated on every keystroke and read by onBindViewHolder to decide what
	 * to highlight.
	 */
	String name = "";
	/**
	 * Full, unfiltered group list; filter always builds its subsets from this list, never from the
	 * adapter's current list.
	 */
	private List<Json> DataList;
	private DataAdapter mAdapter;
	RecyclerView recyclergrouplist;
	ImageView create_group;
	JSONArray tempJson;
	EditText groupsearchTextView;
	ImageView groupuserback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_groups);
		// Must run before LoadGroups, because addToGroupList needs recyclergrouplist and a
		// non-null DataList.
		intialise();
		checkConnection();
		new LoadGroups().execute();
	}

	/**
	 * Looks up views, sends the create button to CreateGroupClass with type "create", attaches the
	 * search watcher, and resets DataList to a new empty list so that a reload starts with no old
	 * rows.
	 */
	private void intialise() {
		groupsearchTextView = findViewById(R.id.groupsearchTextView);
		recyclergrouplist = findViewById(R.id.recyclergrouplist);
		create_group = findViewById(R.id.create_group);

		create_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Toast.makeText(getApplicationContext()," creating group",Toast.LENGTH_SHORT).show();
				Intent ins=new Intent(ChatGroupsList.this, CreateGroupClass.class);
				ins.putExtra("type","create");
				startActivity(ins);
			}
		});

		TextWatcher contact_text_watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// name is stored before filtering, so rows rebound by filterList already see the
				// new text when they highlight.
				name = s.toString();
				filter(s.toString());
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		groupsearchTextView.addTextChangedListener(contact_text_watcher);

		DataList = new ArrayList<>();

	}

	/**
	 * Keeps groups whose name contains the text, ignoring case; for example "ab" keeps "Lab Team".
	 * Empty text matches every name, because contains("") is true, which restores the full list.
	 * Nothing happens until LoadGroups has created the adapter.
	 */
	private void filter(String text) {
		List<Json> filterdNames = new ArrayList<>();
		// looping through existing elements

		for (Json s : DataList) {
			// if the existing elements contains the search input
			if (s.getName().toLowerCase().contains(text.toLowerCase())) {
				// adding the element to filtered list
				filterdNames.add(s);
			}
		}
		// calling a method of the adapter class and passing the filtered list
		if (mAdapter != null) {
			mAdapter.filterList(filterdNames);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers this activity for connectivity callbacks whenever it comes to the foreground.
		CustomApplication.getInstance().setConnectivityListener(this);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Reloads only after CreateGroupClass has flagged a create or delete; the flag is cleared
		// afterwards, so a later restart reloads only if it is set again.
		if(CreateGroupClass.refreshCreateOrDelete)
		{
			//load list
			intialise();
			checkConnection();
			new LoadGroups().execute();

		}
		CreateGroupClass.refreshCreateOrDelete = false;
	}

	/**
	 * Reads the current connectivity state and lets ConnectionDetector.server_showDialog react to
	 * it.
	 */
	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected,ChatGroupsList.this);
	}

	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected,ChatGroupsList.this);
	}

	/**
	 * Fills tempJson with the groups whose lowercased or uppercased name contains the input as
	 * given. So "dev" and "DEV" both match "Dev Team", while "Dev" matches neither converted form.
	 * Elements missing a key are skipped.
	 */
	private void view(String input) {
		tempJson=new JSONArray();
		for (int j = 0; j < aryJSONStrings.length(); j++) {

			JSONObject jJsonObject = new JSONObject();
			try {
				JSONObject json_data = aryJSONStrings.getJSONObject(j);
				String value = json_data.getString("groupName");
				if(value.toLowerCase().contains(input) || value.toUpperCase().contains(input))
				{
					jJsonObject.put("groupName", json_data.getString("groupName"));
					jJsonObject.put("groupImageType", json_data.getString("groupImageType"));
					jJsonObject.put("groupId", json_data.getString("groupId"));
					tempJson.put(jJsonObject);
				}
			}catch (JSONException e) {
				e.printStackTrace();}
		}

	}

	/**
	 * The Activity keeps the dialog it returns for each id, so this runs on the first
	 * showDialog(createGroupDialogID), and later calls reuse the same dialog. For any other id it
	 * returns whatever the dialog field currently holds.
	 */
	@Override
	protected Dialog onCreateDialog(int id){
		if(id==createGroupDialogID){
			dialog=new Dialog(this);
			dialog.setContentView(R.layout.create_group);
			dialog.setTitle("Group");
			dialogTextBox=(EditText) dialog.findViewById(R.id.dialogTextBox);
			dialogTextBox.setText("");
			dialogCreateGroupButton=(Button) dialog.findViewById(R.id.dialogupdate);
			dialogCreateGroupButton.setOnClickListener(dialogAddGroupButtonListener);
			dialogCreateGroupButton.setText("Create");
		}
		return dialog;
	}
	// Click listener for the create group dialog
	private View.OnClickListener dialogAddGroupButtonListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String serverDomainGc;
			// With a non-empty name, the dialog is dismissed and a room domain suffix is chosen;
			// with an empty name, a prompt toast is shown instead.
			if(!dialogTextBox.getText().toString().equals("") && dialogTextBox.getText().toString()!=null){
				String groupName=dialogTextBox.getText().toString();
				dismissDialog(createGroupDialogID);
				// The dev rooms domain is used when appURL contains "newtest" or "beta"; any other
				// URL gets the regular rooms domain.
				if ((appBean.appURL.contains("newtest")) || (appBean.appURL.contains("beta"))) {
					serverDomainGc = "@rooms-dev.example";
				} else {
					serverDomainGc = "@rooms.example";
				}
				System.out.println("serverDomainGc---------------"+serverDomainGc);
				if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
					toastProvider.showShortToast(ChatGroupsList.this,"No Internet Connection");
				}
			}else{
				toastProvider.showToast(ChatGroupsList.this,"Enter Group Name");
			}
		}
	};

	@Override
	public void onBackPressed() {
		// After the default back handling, clears appBean.chat and resets
		// PersonalBlogMessage.referesh before starting PersonalBlogMessage.
		super.onBackPressed();
		appBean.chat="";
		PersonalBlogMessage.referesh=false;
		Intent i=new Intent(getApplicationContext(),PersonalBlogMessage.class);
		startActivity(i);
	}

	/**
	 * Turns each element into a Json of id, name and image URL, where the URL is reallighttdpath +
	 * "GroupChatImages/" + groupId + "." + groupImageType. For example, groupId "17" with type
	 * "png" gives ".../GroupChatImages/17.png". An element missing a key is logged and skipped
	 * while the rest are still added.
	 */
	private void addToGroupList(JSONArray aryJSONStrings ) {
		for (int i = 0; i < aryJSONStrings.length(); i++) {
			try {
				JSONObject json_data = aryJSONStrings.getJSONObject(i);
				String Img_url = appBean.reallighttdpath + "GroupChatImages/"
						+ this.aryJSONStrings.getJSONObject(i).getString("groupId")
						+ "." + this.aryJSONStrings.getJSONObject(i).getString("groupImageType");
				Json json = new Json(json_data.getString("groupId"),
						json_data.getString("groupName"),Img_url
						);
				DataList.add(json);
			} catch (JSONException e) {
				e.printStackTrace();

			}
		}

		// The layout manager and animator are set, and then a new adapter is built over DataList,
		// replacing any earlier one.
		recyclergrouplist.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
		recyclergrouplist.setLayoutManager(layoutManager);
		recyclergrouplist.setItemAnimator(new DefaultItemAnimator());
		setListAdapter();
		tempJson=aryJSONStrings;

	}

	private void setListAdapter() {
		mAdapter = new DataAdapter(DataList);
		recyclergrouplist.setAdapter(mAdapter);
	}

	/**
	 * Starts with DataList itself as its backing list; filterList later swaps in filtered lists,
	 * and click positions index whichever list is current.
	 */
	public class DataAdapter extends RecyclerView.Adapter<DataAdapter.MyViewHolder> {
		private List<Json> datassList;
		public class MyViewHolder extends RecyclerView.ViewHolder  {
			public TextView userName;
			public ImageView userImage;
			public ImageView status;

			public MyViewHolder(View view) {
				super(view);
				userName = view.findViewById(R.id.contactItemTv);
				userImage = view.findViewById(R.id.contactItemImgV);
				status = view.findViewById(R.id.userSettings);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// getAdapterPosition indexes the current, possibly filtered, list, so the
						// tapped row opens the group it shows.
						int pos = getAdapterPosition();
						onContactSelected(datassList.get(pos));
					}
				});
			}
		}
		public DataAdapter(List<Json> datassList) {
			this.datassList = datassList;
		}
		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.chat_user_item, parent, false);

			return new MyViewHolder(itemView);
		}
		@Override
		public void onBindViewHolder(MyViewHolder holder, int position) {
			final Json json = datassList.get(position);
			// The settings icon in the shared row layout is hidden for group rows.
			holder.status.setVisibility(View.GONE);
			holder.userImage.setBackground(getResources().getDrawable(R.drawable.chat_round));
			// Shows the placeholder until Glide loads the group image from the built URL and crops
			// it to a circle.
			Glide.with(ChatGroupsList.this).load(Uri.parse(json.getImage())).placeholder(R.drawable.user1).transform(new CircleTransform(ChatGroupsList.this)).into(holder.userImage);
			holder.userImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new Image_Preview(ChatGroupsList.this).showDialog(ChatGroupsList.this,json.getImage());
					Image_Preview.Image_Type = "g";
				}
			});
			String nameStr =  json.getName();
			// The search text is quoted so that characters such as "." match literally. With name
			// "ab" and group "Abc Lab", the lowercased text "abc lab" matches at 0–2 and 5–7, so
			// "Ab" and "ab" in the original name turn red.
			if(name.length()>0) {
				// highlight every occurrence of the search text, matched literally
				Pattern pattern = Pattern.compile(Pattern.quote(name.toLowerCase()), Pattern.CASE_INSENSITIVE);
				Matcher matcher = pattern.matcher(nameStr.toLowerCase());
				SpannableStringBuilder builder = new SpannableStringBuilder(nameStr);
				while (matcher.find()) {
					System.out.println("Pattern found from " + matcher.start() + " to " + (matcher.end() - 1));
					builder.setSpan(new ForegroundColorSpan(Color.RED), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				holder.userName.setText(builder, TextView.BufferType.SPANNABLE);
			}
			else {
				holder.userName.setText(nameStr);
			}

		}
		@Override
		public int getItemCount() {
			return datassList.size();
		}

		/**
		 * Replaces the backing list and refreshes through the activity's mAdapter, which
		 * setListAdapter set to this adapter instance.
		 */
		public void filterList(List<Json> filterdNames) {
			this.datassList = filterdNames;
			mAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Stores the group id and name in appBean globals, then passes them, the icon URL and naviFrom
	 * "chatGrp" to GroupChat.
	 */
	private void onContactSelected(Json json) {
		appBean.groupId = json.getID();
		appBean.groupName = json.getName();
		Intent intent = new Intent(ChatGroupsList.this, GroupChat.class);
		intent.putExtra("groupId", appBean.groupId);
		intent.putExtra("naviFrom", "chatGrp");
		intent.putExtra("groupName", appBean.groupName);
		intent.putExtra("groupIcon", json.getImage());
		startActivity(intent);
	}

	/**
	 * Shows a progress dialog and posts act=createMUCRoom with the owner id; onPostExecute copies
	 * ResponseResult into genereatedId on the UI thread. If the request throws, genereatedId takes
	 * whatever ResponseResult held before.
	 */
	public class getGrpChatId extends AsyncTask<Void, Integer, Void>{

		@Override
		protected void onPreExecute() {
			try {
				progressDialog = new ProgressDialog(ChatGroupsList.this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog = ProgressDialog.show(ChatGroupsList.this , "Connecting..." ,"Connecting to Server  ......Please Wait",false, false);
				progressDialog.setIndeterminate(false);
				progressDialog.setCancelable(true);
				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> httpparameters = new ArrayList<BasicNameValuePair>();
			httpparameters.add(new BasicNameValuePair("act", "createMUCRoom"));
			httpparameters.add(new BasicNameValuePair("ownerId", appBean.userId));

			try {
				ResponseResult = HTTPService.executeHttpPost(appBean.appURL,httpparameters,getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			genereatedId = ResponseResult;
		}
	}

	/**
	 * Shows a loading dialog, fetches the group list in the background, then parses it and fills
	 * the list on the UI thread.
	 */
	public class LoadGroups extends AsyncTask<Void, Integer, Void>{
		@Override
		protected void onPreExecute() {
				progressDialog = new ProgressDialog(ChatGroupsList.this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog = ProgressDialog.show(ChatGroupsList.this , "Loading...","Please Wait",false, false);
				progressDialog.setIndeterminate(false);
				progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {

			List<BasicNameValuePair> httpparameters = new ArrayList<BasicNameValuePair>();
			httpparameters.add(new BasicNameValuePair("act", "getMUCRoomList"));
			httpparameters.add(new BasicNameValuePair("userId", appBean.userId));

			appPrefs = PreferenceManager.getDefaultSharedPreferences(ChatGroupsList.this);
			try {
				// When offline, no request is sent and ResponseResult keeps its earlier value,
				// which is empty on a first load, so onPostExecute shows "No Groups found".
				if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
					appBean.chatUrl="https://"+appPrefs.getString("appURL","").toString()+"/ChatAuth";
					ResponseResult = HTTPService.executeHttpPost(appBean.chatUrl, httpparameters, getApplicationContext());
				}
				// The progress dialog is dismissed both when the request completes and when it
				// throws.
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
				progressDialog.dismiss();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			String values = ResponseResult;
			try {
				if(values!=null && !values.equals("")) {
					// A body that is not a JSON array throws JSONException, which skips both
					// filling the list and the add-group setup below.
					aryJSONStrings = new JSONArray(values);
					addToGroupList(aryJSONStrings);
				} else {
					Toast.makeText(ChatGroupsList.this, "No Groups found", Toast.LENGTH_SHORT).show();
				}
				ImageView addGroupImageView = findViewById(R.id.addGroupImageView);
				// The add-group icon is hidden here; its listener starts getGrpChatId and opens
				// the create-group dialog.
				addGroupImageView.setVisibility(View.GONE);
				addGroupImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// request a room id, then show the create group dialog
						new getGrpChatId().execute();
						// getGrpChatId runs in the background, so the dialog can appear before
						// genereatedId is set.
						showDialog(createGroupDialogID);
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts a userContacts request with company, user, permission and enterprise registration
	 * type, and returns the response body. onPostExecute only checks that the body parses as a
	 * JSON array and logs a failure.
	 */
	public class getCompanyContacts extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(ChatGroupsList.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(ChatGroupsList.this, "Connecting...","Connecting to Server  ......Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			List<BasicNameValuePair> httpparameters = new ArrayList<BasicNameValuePair>();
			httpparameters.add(new BasicNameValuePair("act", "userContacts"));
			httpparameters.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			httpparameters.add(new BasicNameValuePair("type", "loadAll"));
			httpparameters.add(new BasicNameValuePair("userId", appBean.userId));
			httpparameters.add(new BasicNameValuePair("contactPermission", appBean.contactPermission));
			httpparameters.add(new BasicNameValuePair("userRegType", "enterprise"));
			appPrefs = PreferenceManager.getDefaultSharedPreferences(ChatGroupsList.this);
			try {
				// This overwrites the appBean.chatUrl value set by LoadGroups with the fixed
				// AppAuth endpoint.
				appBean.chatUrl="https://dev.example/AppAuth";
				ResponseResult = HTTPService.executeHttpPost(appBean.chatUrl,httpparameters,getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ResponseResult;
		}

		@Override
		protected void onPostExecute(String result) {
			String values = result;
			try {
				new JSONArray(values);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
