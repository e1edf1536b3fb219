package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.toastProvider;
import com.synonex.twitterconnect.TwitterActivity;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for writing a new task; it can show a panel of users and Twitter friends whose names
 * are appended to the task text when tapped.
 */
public class CreateNewTask extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener{

	/**
	 * These static fields outlive any one instance; they are filled only when "Twitter and
	 * Conversation" is chosen, from the row tapped last.
	 */
	public static String twitter_aliasname;
	public static String twitter_image;
	public static String twitter_username;
	public static String textpas;
	String match;
	int length;
	int i;
	String msgToSend;
	RelativeLayout userlayout,viewerUserLayout;
	TextView commentheader;
	ArrayList<String> comparatorList;
	ArrayList<String> comparatorListImage;
	boolean afterUrlCall;
	ImageView post;
	EditText taskName,taskDesc;
	CoordinatorLayout snackBarView;
	private boolean twitter;

	/**
	 * Builds the user panel for taskName from rows that each need "userName" and "imageUrl". A row
	 * missing either throws before addView, so it is skipped and the loop goes on.
	 */
	private void viewerJson(JSONArray viewerResponse) {

		userlayout=(RelativeLayout) findViewById(R.id.toadd);
		userlayout.setVisibility(View.VISIBLE);
		LinearLayout containerlayout=new LinearLayout(CreateNewTask.this);
		containerlayout.setOrientation(LinearLayout.VERTICAL);

		//Add the "Users" header
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View colabFriendHeading = li.inflate(R.layout.background_for_twitter, null);
		commentheader = (TextView) colabFriendHeading.findViewById(R.id.twitterhead);

		commentheader.setText("Users");

		containerlayout.addView(colabFriendHeading);
		for(int i=0;i<viewerResponse.length();i++) {
			try {
				JSONObject singleRow = viewerResponse.getJSONObject(i);
				LayoutInflater viewerListView = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View addViewerList = viewerListView.inflate(R.layout.task_user_item, null);

				TextView userNameTextView = (TextView) addViewerList.findViewById(R.id.userItemName);

				CustomImageView userImage = (CustomImageView) addViewerList.findViewById(R.id.userItemImg);

				// Loading with the application context ties the request to the app's lifecycle
				// rather than this activity's. thumbnail(0.5f) shows a half-resolution version
				// first.
				Glide.with(getApplicationContext()).load(singleRow.getString("imageUrl"))
						.thumbnail(0.5f)
						.crossFade()
						.placeholder(R.drawable.defaultuserimage)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into( userImage );

				ImageView accesSpinner = (ImageView) addViewerList.findViewById(R.id.userAccesSpinner);
				// INVISIBLE keeps the spinner's space in the row, while the views hidden below use
				// GONE and take none.
				accesSpinner.setVisibility(View.INVISIBLE);
				final LinearLayout linearLayout_MInus=(LinearLayout) addViewerList.findViewById(R.id.linearlayminus);
				final ImageView removeLink=(ImageView) addViewerList.findViewById(R.id.addUserremoveLink);
				LinearLayout linearLayout_hours=(LinearLayout) addViewerList.findViewById(R.id.userhours);
				linearLayout_hours.setVisibility(View.GONE);
				removeLink.setVisibility(View.GONE);
				linearLayout_MInus.setVisibility(View.GONE);


				userNameTextView.setText(singleRow.getString("userName"));
				// match keeps growing with every name in every call, with no separator between
				// names; nothing here resets it.
				match=match+singleRow.getString("userName");
				// The comparator lists are filled only on the first build, because afterUrlCall is
				// set at the end of this method. Later rebuilds do not add duplicates.
				if(!afterUrlCall){
					comparatorList.add(singleRow.getString("userName"));
					comparatorListImage.add(singleRow.getString("imageUrl"));
				}
				containerlayout.addView(addViewerList);
				// The container's tag is overwritten for each row, so it ends up holding the last
				// name added.
				containerlayout.setTag(singleRow.getString("userName"));
				addViewerList.setTag(singleRow.getString("userName"));
				// Ids restart at 0 in each loop, so a viewer row and a Twitter row can share an
				// id.
				addViewerList.setId(i);
				addViewerList.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {

						String tag=v.getTag().toString();
						int id=v.getId();
						onItemClick(tag,id);

					}
					void onItemClick(String tag, int id) {
						// The name is appended right after the current text with no space, and the
						// cursor is moved to the end.
						taskName.setText(taskName.getText().toString() + tag);
						taskName.setSelection(taskName.getText().length());
						userlayout.setVisibility(View.GONE);
						viewerUserLayout.removeAllViews();
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Twitter friends are listed only when the friend list exists and the switch preference is
		// on. Otherwise the else branch may add a single placeholder row.
		if(TwitterActivity.friendArrayList!=null) {
			SharedPreferences sharedPreferences = getSharedPreferences("your_prefs", Activity.MODE_PRIVATE);
			// A missing preference key reads as false, so the Twitter rows stay hidden until the
			// switch has been saved.
			Boolean needTwitter = Boolean.valueOf(sharedPreferences.getBoolean("needComments_SwitchCompat", false));
			if(needTwitter) {
				twitterHeader(containerlayout);
				for (int i = 0; i < TwitterActivity.friendArrayList.size(); i++) {
					userlayout.setVisibility(View.VISIBLE);
					LayoutInflater viewerListView = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View addViewerList = viewerListView.inflate(R.layout.task_user_item, null);

					TextView userNameTextView = (TextView) addViewerList.findViewById(R.id.userItemName);
					CustomImageView userImage = (CustomImageView) addViewerList.findViewById(R.id.userItemImg);

					if (TwitterActivity.friendArrayList1 != null && !TwitterActivity.friendArrayList1.equals(""))
					{

						Glide.with(getApplicationContext()).load(TwitterActivity.friendArrayList1.get(i))
								.thumbnail(0.5f)
								.crossFade()
								.placeholder(R.drawable.defaultuserimage)
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.into( userImage );
					}
					else
					{
						userImage.setBackgroundResource(R.drawable.defaultuserimage);
					}
					ImageView accesSpinner = (ImageView) addViewerList.findViewById(R.id.userAccesSpinner);
					accesSpinner.setVisibility(View.INVISIBLE);
					final LinearLayout linearLayout_MInus=(LinearLayout) addViewerList.findViewById(R.id.linearlayminus);
					final ImageView removeLink=(ImageView) addViewerList.findViewById(R.id.addUserremoveLink);
					LinearLayout linearLayout_hours=(LinearLayout) addViewerList.findViewById(R.id.userhours);
					linearLayout_hours.setVisibility(View.GONE);
					removeLink.setVisibility(View.GONE);
					linearLayout_MInus.setVisibility(View.GONE);


					userNameTextView.setText(TwitterActivity.friendArrayList.get(i));
					match = match + TwitterActivity.friendArrayList.get(i);
					if (!afterUrlCall) {
						comparatorList.add(TwitterActivity.friendArrayList.get(i));
						// Both comparator lists grow by one per entry, so their indices stay
						// paired. For Twitter entries the image list holds the friend name.
						comparatorListImage.add(TwitterActivity.friendArrayList.get(i));
					}
					containerlayout.addView(addViewerList);
					containerlayout.setTag(TwitterActivity.friendArrayList.get(i));
					addViewerList.setTag(TwitterActivity.friendArrayList.get(i));
					addViewerList.setId(i);
					// The dialog reads friendArrayList, friendArrayList1 and friendArrayList2 at
					// this index later. All three must still be at least this long when the choice
					// is made.
					final int finalI = i;
					addViewerList.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							String tag = v.getTag().toString();
							int id = v.getId();
							onItemClick(tag, id);

						}

						void onItemClick(String tag, int id) {
							taskName.setText(taskName.getText().toString() + tag);
							taskName.setSelection(taskName.getText().length());
							userlayout.setVisibility(View.GONE);
							viewerUserLayout.removeAllViews();

							// Tapping a Twitter row replaces post's click listener, so the row
							// tapped last decides which friend a later post uses.
							post.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Choices are matched by their label text below, so these
									// strings must stay identical to the ones checked in the item
									// listener.
									final  List your_array_list = new ArrayList();
									your_array_list.add("Discard");
									your_array_list.add("Conversation Only");
									your_array_list.add("Twitter and Conversation");
									your_array_list.add("Cancel");
									appBean.dialogpopupfeed = new Dialog(CreateNewTask.this);
									appBean.dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
									appBean.dialogpopupfeed.getWindow().setBackgroundDrawable(
											new ColorDrawable(android.graphics.Color.TRANSPARENT));
									appBean.dialogpopupfeed.setContentView(R.layout.repo_multi_option);
									appBean.dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
									ListView rdh = (ListView) appBean.dialogpopupfeed.getWindow().findViewById(R.id.listview);
									rdh.setBackgroundResource(R.drawable.rounded_edges_login);
									MyAdapterCustom adapter = new MyAdapterCustom(CreateNewTask.this, (ArrayList<String>) your_array_list);
									rdh.setAdapter(adapter);
									appBean.dialogpopupfeed.show();
									rdh.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> parent,View v, int position, long id) {
											// The checks are separate ifs, not else-ifs. Each
											// label matches exactly one of them.
											String curSelected = (String) your_array_list.get(position);
											if(curSelected.equals("Cancel"))
											{
												appBean.dialogpopupfeed.dismiss();
											}
											//////////////////////////////////////if discard
											if(curSelected.equals("Discard"))
											{
												appBean.dialogpopupfeed.dismiss();
												taskName.setText("");
											}
											/////////////////////// if conversation only
											if(curSelected.equals("Conversation Only"))
											{
												appBean.dialogpopupfeed.dismiss();
												// This choice only records the text and clears the
												// twitter flag here.
												twitter=false;
												msgToSend = taskName.getText().toString();
											}
											//////////////////////////if both twitter and conversation
											if(curSelected.equals("Twitter and Conversation"))
											{
												appBean.dialogpopupfeed.dismiss();
												// The static fields are assigned before the
												// connectivity check, so they keep these values even
												// when offline.
												textpas = taskName.getText().toString();
												twitter_aliasname = TwitterActivity.friendArrayList2.get(finalI);
												twitter_image = TwitterActivity.friendArrayList1.get(finalI);
												twitter_username = TwitterActivity.friendArrayList.get(finalI);

												if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
													twitter=true;
													if(twitter)
													{
														if(!taskName.getText().toString().equals("")&&taskName.getText().toString()!= null) {
															showdialogtwitter();
														}
														else
														{
															toastProvider.showToast(CreateNewTask.this, "Enter some text");

														}
													}
												}
												else
												{
													// When offline only the snackbar is shown; the
													// dialog is already dismissed.
													Snackbar snackbar = Snackbar
															.make(snackBarView, Html.fromHtml("<font color=\"#ffffff\">No Internet Connection</font>"), Snackbar.LENGTH_SHORT);
													snackbar.show();
												}
											}
										}
									});
									// This runs as soon as the dialog is shown, not after a choice
									// is made.
									userlayout.setVisibility(View.GONE);
									viewerUserLayout.removeAllViews();
								}
							});
						}
					});



				}
			}
		}
		else
		{
			SharedPreferences sharedPreferences = getSharedPreferences("your_prefs", Activity.MODE_PRIVATE);
			Boolean needTwitter=Boolean.valueOf(sharedPreferences.getBoolean("needComments_SwitchCompat", false));
			if(needTwitter) {
				// With no friend list loaded but an active session, a single row is added. Its
				// time and image are hidden, and it has no name or click listener.
				TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
				if (session != null) {
					twitterHeader(containerlayout);
					userlayout.setVisibility(View.VISIBLE);
					LayoutInflater viewerListView = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View addViewerList = viewerListView.inflate(R.layout.task_user_item, null);
					LinearLayout timelayout = (LinearLayout) addViewerList.findViewById(R.id.timelayout);
					timelayout.setVisibility(View.GONE);
					CustomImageView userImage = (CustomImageView) addViewerList.findViewById(R.id.userItemImg);
					userImage.setVisibility(View.GONE);
					containerlayout.addView(addViewerList);
				}
			}
		}
		// userlayout is not cleared here, so each call adds one more container below any earlier
		// ones.
		userlayout.addView(containerlayout);
		// From here on, rebuilds leave comparatorList and comparatorListImage unchanged.
		afterUrlCall=true;
	}
	/**
	 * Same panel as viewerJson, but taps append names to taskDesc, and the Twitter dialog uses
	 * taskDesc's text.
	 */
	private void viewerJson1(JSONArray viewerResponse) {

		userlayout=(RelativeLayout) findViewById(R.id.toadd);
		userlayout.setVisibility(View.VISIBLE);
		LinearLayout containerlayout=new LinearLayout(CreateNewTask.this);
		containerlayout.setOrientation(LinearLayout.VERTICAL);

		//Add the "Users" header
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View colabFriendHeading = li.inflate(R.layout.background_for_twitter, null);
		commentheader = (TextView) colabFriendHeading.findViewById(R.id.twitterhead);

		commentheader.setText("Users");

		containerlayout.addView(colabFriendHeading);
		// A row lacking "userName" or "imageUrl" throws before addView and is skipped.
		for(int i=0;i<viewerResponse.length();i++) {
			try {
				JSONObject singleRow = viewerResponse.getJSONObject(i);
				LayoutInflater viewerListView = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View addViewerList = viewerListView.inflate(R.layout.task_user_item, null);

				TextView userNameTextView = (TextView) addViewerList.findViewById(R.id.userItemName);

				CustomImageView userImage = (CustomImageView) addViewerList.findViewById(R.id.userItemImg);

				Glide.with(getApplicationContext()).load(singleRow.getString("imageUrl"))
						.thumbnail(0.5f)
						.crossFade()
						.placeholder(R.drawable.defaultuserimage)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into( userImage );

				ImageView accesSpinner = (ImageView) addViewerList.findViewById(R.id.userAccesSpinner);
				accesSpinner.setVisibility(View.INVISIBLE);
				final LinearLayout linearLayout_MInus=(LinearLayout) addViewerList.findViewById(R.id.linearlayminus);
				final ImageView removeLink=(ImageView) addViewerList.findViewById(R.id.addUserremoveLink);
				LinearLayout linearLayout_hours=(LinearLayout) addViewerList.findViewById(R.id.userhours);
				linearLayout_hours.setVisibility(View.GONE);
				removeLink.setVisibility(View.GONE);
				linearLayout_MInus.setVisibility(View.GONE);


				userNameTextView.setText(singleRow.getString("userName"));
				match=match+singleRow.getString("userName");
				// The comparator lists are shared with viewerJson, so whichever method runs first
				// fills them.
				if(!afterUrlCall){
					comparatorList.add(singleRow.getString("userName"));
					comparatorListImage.add(singleRow.getString("imageUrl"));
				}
				containerlayout.addView(addViewerList);
				containerlayout.setTag(singleRow.getString("userName"));
				addViewerList.setTag(singleRow.getString("userName"));
				// Ids restart at 0 in each loop, so ids can repeat within the container.
				addViewerList.setId(i);
				addViewerList.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {

						String tag=v.getTag().toString();
						int id=v.getId();
						onItemClick(tag,id);

					}
					void onItemClick(String tag, int id) {
						// The name is appended to taskDesc with no space, and the cursor is moved
						// to the end.
						taskDesc.setText(taskDesc.getText().toString() + tag);
						taskDesc.setSelection(taskDesc.getText().length());
						userlayout.setVisibility(View.GONE);
						viewerUserLayout.removeAllViews();
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(TwitterActivity.friendArrayList!=null) {
			SharedPreferences sharedPreferences = getSharedPreferences("your_prefs", Activity.MODE_PRIVATE);
			Boolean needTwitter = Boolean.valueOf(sharedPreferences.getBoolean("needComments_SwitchCompat", false));
			if(needTwitter) {
				twitterHeader(containerlayout);
				for (int i = 0; i < TwitterActivity.friendArrayList.size(); i++) {
					userlayout.setVisibility(View.VISIBLE);
					LayoutInflater viewerListView = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View addViewerList = viewerListView.inflate(R.layout.task_user_item, null);

					TextView userNameTextView = (TextView) addViewerList.findViewById(R.id.userItemName);
					CustomImageView userImage = (CustomImageView) addViewerList.findViewById(R.id.userItemImg);

					if (TwitterActivity.friendArrayList1 != null && !TwitterActivity.friendArrayList1.equals(""))
					{

						Glide.with(getApplicationContext()).load(TwitterActivity.friendArrayList1.get(i))
								.thumbnail(0.5f)
								.crossFade()
								.placeholder(R.drawable.defaultuserimage)
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.into( userImage );
					}
					else
					{
						userImage.setBackgroundResource(R.drawable.defaultuserimage);
					}
					ImageView accesSpinner = (ImageView) addViewerList.findViewById(R.id.userAccesSpinner);
					accesSpinner.setVisibility(View.INVISIBLE);
					final LinearLayout linearLayout_MInus=(LinearLayout) addViewerList.findViewById(R.id.linearlayminus);
					final ImageView removeLink=(ImageView) addViewerList.findViewById(R.id.addUserremoveLink);
					LinearLayout linearLayout_hours=(LinearLayout) addViewerList.findViewById(R.id.userhours);
					linearLayout_hours.setVisibility(View.GONE);
					removeLink.setVisibility(View.GONE);
					linearLayout_MInus.setVisibility(View.GONE);


					userNameTextView.setText(TwitterActivity.friendArrayList.get(i));
					match = match + TwitterActivity.friendArrayList.get(i);
					if (!afterUrlCall) {
						comparatorList.add(TwitterActivity.friendArrayList.get(i));
						// The friend name also goes into the image list, which keeps both lists
						// the same length.
						comparatorListImage.add(TwitterActivity.friendArrayList.get(i));
					}
					containerlayout.addView(addViewerList);
					containerlayout.setTag(TwitterActivity.friendArrayList.get(i));
					addViewerList.setTag(TwitterActivity.friendArrayList.get(i));
					addViewerList.setId(i);
					// Captured so the dialog reads the three friend lists at the tapped row's
					// index.
					final int finalI = i;
					addViewerList.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							String tag = v.getTag().toString();
							int id = v.getId();
							onItemClick(tag, id);

						}

						void onItemClick(String tag, int id) {
							taskDesc.setText(taskDesc.getText().toString() + tag);
							taskDesc.setSelection(taskDesc.getText().length());
							userlayout.setVisibility(View.GONE);
							viewerUserLayout.removeAllViews();

							// The last tapped Twitter row replaces post's listener and decides the
							// friend used.
							post.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									final  List your_array_list = new ArrayList();
									your_array_list.add("Discard");
									your_array_list.add("Conversation Only");
									your_array_list.add("Twitter and Conversation");
									your_array_list.add("Cancel");
									appBean.dialogpopupfeed = new Dialog(CreateNewTask.this);
									appBean.dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
									appBean.dialogpopupfeed.getWindow().setBackgroundDrawable(
											new ColorDrawable(android.graphics.Color.TRANSPARENT));
									appBean.dialogpopupfeed.setContentView(R.layout.repo_multi_option);
									appBean.dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
									ListView rdh = (ListView) appBean.dialogpopupfeed.getWindow().findViewById(R.id.listview);
									rdh.setBackgroundResource(R.drawable.rounded_edges_login);
									MyAdapterCustom adapter = new MyAdapterCustom(CreateNewTask.this, (ArrayList<String>) your_array_list);
									rdh.setAdapter(adapter);
									appBean.dialogpopupfeed.show();
									rdh.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> parent,View v, int position, long id) {
											String curSelected = (String) your_array_list.get(position);
											if(curSelected.equals("Cancel"))
											{
												appBean.dialogpopupfeed.dismiss();
											}
											//////////////////////////////////////if discard
											if(curSelected.equals("Discard"))
											{
												appBean.dialogpopupfeed.dismiss();
												taskDesc.setText("");
											}
											/////////////////////// if conversation only
											if(curSelected.equals("Conversation Only"))
											{
												appBean.dialogpopupfeed.dismiss();
												twitter=false;
												msgToSend = taskDesc.getText().toString();
											}
											//////////////////////////if both twitter and conversation
											if(curSelected.equals("Twitter and Conversation"))
											{
												appBean.dialogpopupfeed.dismiss();
												// The static fields are set before the connectivity
												// check, even if the device is offline.
												textpas = taskDesc.getText().toString();
												twitter_aliasname = TwitterActivity.friendArrayList2.get(finalI);
												twitter_image = TwitterActivity.friendArrayList1.get(finalI);
												twitter_username = TwitterActivity.friendArrayList.get(finalI);

												if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
													twitter=true;
													if(twitter)
													{
														if(!taskDesc.getText().toString().equals("")&&taskDesc.getText().toString()!= null) {
															showdialogtwitter();
														}
														else
														{
															toastProvider.showToast(CreateNewTask.this, "Enter some text");

														}
													}
												}
												else
												{
													Snackbar snackbar = Snackbar
															.make(snackBarView, Html.fromHtml("<font color=\"#ffffff\">No Internet Connection</font>"), Snackbar.LENGTH_SHORT);
													snackbar.show();
												}
											}
										}
									});
									// This runs right after the dialog is shown, before any
									// choice.
									userlayout.setVisibility(View.GONE);
									viewerUserLayout.removeAllViews();
								}
							});
						}
					});
				}
			}
		}
		else
		{
			SharedPreferences sharedPreferences = getSharedPreferences("your_prefs", Activity.MODE_PRIVATE);
			Boolean needTwitter=Boolean.valueOf(sharedPreferences.getBoolean("needComments_SwitchCompat", false));
			if(needTwitter) {
				// With no friend list but an active session, only a bare placeholder row is added.
				TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
				if (session != null) {
					twitterHeader(containerlayout);
					userlayout.setVisibility(View.VISIBLE);
					LayoutInflater viewerListView = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View addViewerList = viewerListView.inflate(R.layout.task_user_item, null);
					LinearLayout timelayout = (LinearLayout) addViewerList.findViewById(R.id.timelayout);
					timelayout.setVisibility(View.GONE);
					CustomImageView userImage = (CustomImageView) addViewerList.findViewById(R.id.userItemImg);
					userImage.setVisibility(View.GONE);
					containerlayout.addView(addViewerList);
				}
			}
		}
		// Each call appends another container to userlayout without removing earlier ones.
		userlayout.addView(containerlayout);
		afterUrlCall=true;
	}

}
