/*
 * Shows one sprint's header and its stories, and lets the user change a story's status, move
 * stories to another sprint, remove them, or open their stages or tasks. LoadViewTask posts a
 * fetchSprintDetails request and splits the reply into a header array and a story array. It then
 * builds one header view and one row per story inside the assignTsktable layout. Every action
 * dialog hands its choice to an AsyncTask through shared fields (statusVal, StatusMsg,
 * selectedEpicStoryId, newSprintId) or appBean statics. Each of those tasks posts to
 * appBean.appURL and ends by running LoadViewTask again, so the whole table is rebuilt from fresh
 * server data after each change.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the connectivity listener so that, once onResume registers it with CustomApplication,
 * network changes reach onNetworkConnectionChanged and show the server dialog.
 */
public class AgilesprintGroupClickSprintDetails extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener
{
	/**
	 * Shared by LoadViewTask, reassign and loadSprints; each onPreExecute replaces it, so it
	 * always points at the most recently shown loader. assignStoryToSprint, setStatus and
	 * RemoveStory declare their own field of the same name, which hides this one inside those
	 * tasks.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Created fresh by showSprintList each time the sprint picker opens; it reads rows straight
	 * from assignSprintsJSON.
	 */
	EfficientAdapter adapter;

	/**
	 * Holds whichever of the comment dialog (StatusMsg) or the sprint picker (showSprintList) was
	 * opened last; the options menu in dialog(int) uses its own local Dialog instead.
	 */
	Dialog dialog;

	/**
	 * First part of the fetchSprintDetails reply; only element 0 is read, for the header texts and
	 * for the sprintId, sprintGroupId and sprintName copied into appBean when a row is tapped.
	 */
	JSONArray aryJSONStringsHeader;

	/**
	 * Second part of the reply, one object per story; a row's position in this array is stored in
	 * its view tags and captured by its listeners, so it stays valid only because LoadViewTask
	 * replaces this array and rebuilds every row together.
	 */
	JSONArray aryJSONStrings;

	/**
	 * Filled by either the reassign task or loadSprints; EfficientAdapter and the picker's click
	 * handler both index it by list position, so position n is always element n.
	 */
	JSONArray assignSprintsJSON;

	/**
	 * Text box, submit button and clear button of the comment dialog; reassigned each time
	 * StatusMsg() builds a new dialog.
	 */
	EditText dialogTextBox;

	Button okBtn;

	Button cleardialogupdate;

	ListView lv;

	TableLayout assignTsktable;

	/**
	 * Sprint picked in showSprintList; read by assignStoryToSprint as newSprintId.
	 */
	String newSprintId = "";
	/**
	 * Text of the chosen AgileEpic.Item; setStatus sends an undo request when it is "Undo" and a
	 * status update carrying this text for any other value.
	 */
	String statusVal = "";

	/**
	 * epicId of the story last chosen in a status or assign menu; sent by setStatus (as storyId or
	 * epicID) and by loadSprints (as storyCkdId).
	 */
	String selectedEpicStoryId = "";
	String storyIdToAssign = "";
	/**
	 * Accumulator for reassign(); it is reset to empty right after use so the next call does not
	 * append to the previous list.
	 */
	String idToSend = "";

	/**
	 * Comment typed in the StatusMsg dialog and sent as epicComment; a field and a method may
	 * share a name in Java, so this does not clash with StatusMsg().
	 */
	String StatusMsg = "";

	/**
	 * Static marker checked in onPostResume: when it matches "FromAssignStage" the sprint is
	 * reloaded once and the marker is cleared so later resumes do not reload again.
	 */
	public static String urlCall = "";
	/**
	 * Rebuilt each time a status menu opens: six items with Undo first when the story's undoStatus
	 * is "Y", otherwise five. The adapter's getView and the click handler index this same array,
	 * so the tapped position maps directly to statusItem[which].
	 */
	AgileEpic.Item[] statusItem = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the load starts, because LoadViewTask's onPostExecute
		// looks up btmnavigtnlayout and assignTsktable in it.
		setContentView(R.layout.assigned_task_details);

		apiData();

		// Runs after the load has been started, so the connection dialog from ConnectionDetector
		// can appear while the loader is showing.
		checkConnection();
	}

	/**
	 * Starts the first load only when ConnectionDetector reports internet; otherwise it shows a
	 * toast and the table stays empty until a later reload.
	 */
	private void apiData() {

		if (ConnectionDetector.isConnectingToInternet(getApplicationContext()))
		{
			new LoadViewTask().execute();

		} else {
			toastProvider.showShortToast(AgilesprintGroupClickSprintDetails.this,"No Internet Connection");
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Registered on every resume so connectivity callbacks reach this activity whenever it
		// returns to the foreground.
		CustomApplication.getInstance().setConnectivityListener(this);
	}

	private void checkConnection()
	{
		// Takes the current state once from ConnectivityReceiver; later changes arrive through
		// onNetworkConnectionChanged.
		boolean isConnected =  ConnectivityReceiver.isConnected();

		ConnectionDetector.server_showDialog(isConnected, AgilesprintGroupClickSprintDetails.this);
	}

	@Override
	public void onNetworkConnectionChanged(boolean isConnected)
	{
		// Same dialog call as checkConnection, driven by the receiver's callback instead of a
		// one-off check.
		ConnectionDetector.server_showDialog(isConnected, AgilesprintGroupClickSprintDetails.this);
	}

	@Override
	protected void onPostResume() {

		// Runs after each resume, including the first. Without internet it toasts, and with
		// internet it reloads only when the marker check below matches.
		super.onPostResume();
		if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {


			if (urlCall == "FromAssignStage") {
				// Cleared before the reload starts, so a second resume before the task ends does
				// not launch another load.
				urlCall = "";
				new LoadViewTask().execute();

			}
		} else {
			toastProvider.showShortToast(AgilesprintGroupClickSprintDetails.this, "No Internet Connection");
		}
	}

	/**
	 * Holds one "uncheck" entry for each story currently ticked. It is cleared on every rebuild;
	 * only its size matters, because all entries are equal.
	 */
	List<String> listtrail=new ArrayList<String>();

	/**
	 * One slot per story row, in row order: "0" while the row is unticked and the row's
	 * sprintStoryId while ticked; reassign() joins the non-"0" slots.
	 */
	List<String> userIdData=new ArrayList<String>();

	/**
	 * Fetches the sprint header and stories, then rebuilds the whole table on the UI thread; every
	 * other task ends by starting a new instance of it.
	 */
	public class LoadViewTask extends AsyncTask<Void, Integer, Void>
	{

		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AgilesprintGroupClickSprintDetails.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// ProgressDialog.show creates and displays a new dialog, so the instance built two
			// lines up is replaced; the settings on the following lines apply to the shown one.
			progressDialog = ProgressDialog.show(AgilesprintGroupClickSprintDetails.this, "Loading ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		protected Void doInBackground(Void... values) {

			// Request fields: act selects the server action, and userId and sprintId come from
			// appBean, so appBean.selectedSprintId must be set before this screen starts.
			List<org.apache.http.message.BasicNameValuePair> nvP = new ArrayList<org.apache.http.message.BasicNameValuePair>();
			nvP.add(new org.apache.http.message.BasicNameValuePair("act","fetchSprintDetails"));
			nvP.add(new org.apache.http.message.BasicNameValuePair("userId",appBean.userId.toString().trim()));
			nvP.add(new org.apache.http.message.BasicNameValuePair("sprintId",appBean.selectedSprintId));

			try {
				String result = HTTPService.executeHttpPost(appBean.appURL, nvP,getApplicationContext());
				// The reply holds two JSON arrays joined by the separator, e.g.
				// "[{header}]~##@@##~[{story},{story}]" gives results[0] as the header and
				// results[1] as the stories. Without a separator, results[1] throws and the catch
				// dismisses the loader; if the header had already parsed, it is kept while the
				// story array keeps its previous value.
				String results[]=result.split("~##@@##~");
				aryJSONStringsHeader = new JSONArray(results[0].toString());

				aryJSONStrings = new JSONArray(results[1].toString());

			} catch (Exception e) {
				progressDialog.dismiss();
			}

			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		protected void onPostExecute(Void result) {
			// Runs whether or not the fetch succeeded, so the rebuild below always works from
			// whatever the two arrays currently hold.
			progressDialog.dismiss();

			RelativeLayout btmnavigtnlayout=(RelativeLayout)findViewById(R.id.btmnavigtnlayout);
			btmnavigtnlayout.setVisibility(View.GONE);

			assignTsktable = (TableLayout) findViewById(R.id.assignTsktable);
			// Clears old rows and both selection lists together, so the rebuilt rows all start
			// unticked and userIdData gets exactly one fresh slot per row.
			assignTsktable.removeAllViews();
			userIdData.clear();
			listtrail.clear();

			// A null header (failed first load) or an empty one leaves only the toast and an empty
			// table.
			if (aryJSONStringsHeader == null || aryJSONStringsHeader.length() == 0) {

				toastProvider.showToast(AgilesprintGroupClickSprintDetails.this,"No tasks found");

			} else {
				try {

					// Only the first header object is used; any further ones are ignored.
					JSONObject json_data = aryJSONStringsHeader.getJSONObject(0);

					TableRow tr1=new TableRow(AgilesprintGroupClickSprintDetails.this);
					LayoutInflater inflater = (LayoutInflater) AgilesprintGroupClickSprintDetails.this.getSystemService(AgilesprintGroupClickSprintDetails.this.LAYOUT_INFLATER_SERVICE);
					View assignindTask_header = inflater.inflate(R.layout.agile_sprint_group_sprint_details, null);

					TextView tvins = (TextView) assignindTask_header.findViewById(R.id.ins);
					TextView tvgroup = (TextView) assignindTask_header.findViewById(R.id.group);
					TextView tvsprint = (TextView) assignindTask_header.findViewById(R.id.sprint);
					TextView tvfrom = (TextView) assignindTask_header.findViewById(R.id.from);
					TextView tvto = (TextView) assignindTask_header.findViewById(R.id.to);
					TextView tvname = (TextView) assignindTask_header.findViewById(R.id.name);
					final Button reassign = (Button) assignindTask_header.findViewById(R.id.reassign);

					final RelativeLayout descLay = (RelativeLayout) assignindTask_header.findViewById(R.id.descLay);
					// The tag names the state the next tap switches to: "visible" means the
					// description is hidden now and the next tap shows it.
					descLay.setTag("visible");

					final LinearLayout descriptionLay=(LinearLayout)assignindTask_header.findViewById(R.id.linearLayout4);
					final TextView showDesc=(TextView)assignindTask_header.findViewById(R.id.showDescriptionId);

					// Free-text fields pass through EscapeHtmlSpecialCharsJSON; dates and the name
					// in tvname are set as received.
					tvins.setText(HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("sprintDesc")));
					tvgroup.setText(HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("sprintGroupName")));
					tvsprint.setText(HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("sprintName")));
					tvfrom.setText(json_data.getString("startDate"));
					tvto.setText(json_data.getString("endDate"));
					tvname.setText(json_data.getString("sprintName"));
					// Added before the story block, so the header is always the table's first
					// child.
					assignTsktable.addView(assignindTask_header);

					// Collects the story header strip, rows and dividers; it is attached to the
					// table only after the loop, so an exception partway through shows no stories
					// at all.
					LinearLayout storiesLayout = new LinearLayout(AgilesprintGroupClickSprintDetails.this);
					storiesLayout.setOrientation(LinearLayout.VERTICAL);

					descLay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {

							if(descLay.getTag().equals("visible"))

							{
								descLay.setTag("invisible");
								descriptionLay.setVisibility(view.VISIBLE);
								showDesc.setText("Hide Description");
							}
							else
							{

								descLay.setTag("visible");
								descriptionLay.setVisibility(view.GONE);
								showDesc.setText("Show Description");

							}

						}
					});


					//label
					TextView sprintName=(TextView)assignindTask_header.findViewById(R.id.sprintName);
					// Each caption is fetched by key through HTTPService.getLabel, with the
					// English text passed alongside it.
					sprintName.setText(HTTPService.getLabel("Sprint_name","Sprint Name : "));

					TextView sprintgroup=(TextView)assignindTask_header.findViewById(R.id.sprintGroup);
					sprintgroup.setText(HTTPService.getLabel("Sprint_group","Sprint group : "));

					TextView sprintDesc=(TextView)assignindTask_header.findViewById(R.id.sprintDescription);
					sprintDesc.setText(HTTPService.getLabel("Description","Description"));

					TextView sprintStart=(TextView)assignindTask_header.findViewById(R.id.startdate);
					sprintStart.setText(HTTPService.getLabel("Start_date","Start Date     : "));

					TextView sprintEnd=(TextView)assignindTask_header.findViewById(R.id.enddate);
					sprintEnd.setText(HTTPService.getLabel("End_date","End Date       : "));

					//end label


					// STORIES SECTION

					// IF STORIES AVAILABLE

					if (aryJSONStrings.length() != 0) {

						// Reached only when the story array is non-empty; a null story array
						// throws on length() and lands in the outer catch, leaving just the
						// header.
						TextView storyHeaderTV = new TextView(getApplicationContext()); // using a textView
						storyHeaderTV.setText(HTTPService.getLabel("STORY","Story"));
						storyHeaderTV.setTextSize(15);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(10, 0, 0, 0);
						storyHeaderTV.setLayoutParams(lp);
						storyHeaderTV.setGravity(Gravity.CENTER_VERTICAL);
						storyHeaderTV.setTextColor(Color.GRAY);
						storyHeaderTV.setHeight(60);

						LinearLayout storyHeaderLayout = new LinearLayout(AgilesprintGroupClickSprintDetails.this);
						storyHeaderLayout.setBackgroundColor(Color.LTGRAY);
						storyHeaderLayout.setOrientation(LinearLayout.VERTICAL);
						storyHeaderLayout.addView(storyHeaderTV);

						LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						storyHeaderLayout.setLayoutParams(layoutParams1);
						storyHeaderLayout.setMinimumHeight(30);

						storiesLayout.setLayoutParams(layoutParams1);
						storiesLayout.addView(storyHeaderLayout);



						// Builds one inflated row and one divider per story; i is stored in tags
						// and captured in finals so listeners can find the story's JSON object
						// again later.
						for (int i = 0; i < aryJSONStrings.length(); i++) {

							final JSONObject json_data_story = aryJSONStrings.getJSONObject(i);
							// Overwritten on each pass, so after the loop it holds the last
							// story's epicId; tapping a row sets it again for that row.
							appBean.selectedSprintStoryEpicId = json_data_story.getString("epicId");

							LayoutInflater inflater_story = (LayoutInflater) AgilesprintGroupClickSprintDetails.this.getSystemService(AgilesprintGroupClickSprintDetails.this.LAYOUT_INFLATER_SERVICE);
							View assignindTask_story = inflater_story.inflate(R.layout.sprint_story, null);

							//SET ID TO UI ELEMENTS

							final TextView tvtsk = (TextView)assignindTask_story.findViewById(R.id.tv);
							TextView tvsubtsk= (TextView)assignindTask_story.findViewById(R.id.subTv);

							final ImageView check = (ImageView)assignindTask_story.findViewById(R.id.priorityimage);

							//sub status images
							ImageView status = (ImageView)assignindTask_story.findViewById(R.id.status);
							ImageView more = (ImageView)assignindTask_story.findViewById(R.id.more);
							ImageView removeStory = (ImageView)assignindTask_story.findViewById(R.id.remove);

							final ImageView statusimage = (ImageView)assignindTask_story.findViewById(R.id.statusimage);

							ImageView priority = (ImageView)assignindTask_story.findViewById(R.id.priority);



							LinearLayout ll = new LinearLayout(AgilesprintGroupClickSprintDetails.this);
							// A full-width line one pixel high in opaque black, used as the
							// divider after each row.
							ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1);
							ll.setLayoutParams(params1);
							ll.setBackgroundColor(0xFF000000);

							/*----------------- Remove Story enable / disable --------------------*/

							if(!json_data_story.getString("assigned_from_sprint_title").equals(null) && !json_data_story.getString("assigned_from_sprint_title").equals("")) {

								// Shown only for stories carrying a non-empty
								// assigned_from_sprint_title; other rows keep the layout's own
								// visibility for the remove icon.
								removeStory.setVisibility(View.VISIBLE);

							}

							// The story's own sprintId is captured for RemoveStory, while the
							// epicId travels in the icon's tag and is read back on click.
							final String sprintId=json_data_story.getString("sprintId");
							removeStory.setTag(json_data_story.getString("epicId"));

							// Asks for confirmation, checks the active network, then runs
							// RemoveStory; that task reloads the sprint when it finishes.
							removeStory.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {

									String val = view.getTag().toString();

									AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(AgilesprintGroupClickSprintDetails.this);
									alertDialogBuilder2.setMessage(HTTPService.getCustomAlert("Alert_disableGroup","Are you sure want to Remove the Story?")).setCancelable(false).setPositiveButton("Yes",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {

											ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
											if (connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().isAvailable() && connMgr.getActiveNetworkInfo().isConnected()) {

												new RemoveStory(val,sprintId).execute();

											} else {

												toastProvider.showShortToast(AgilesprintGroupClickSprintDetails.this,"No Internet Connection");
											}
										}
									}).setNegativeButton("No", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {

											dialog.cancel();
										}
									});

									AlertDialog alertDialog = alertDialogBuilder2.create();
									alertDialog.show();

								}
							});




							// Reserves this row's slot at index i, so the tick handler can replace
							// exactly userIdData[i] later.
							userIdData.add("0");



							// The tag has the form "index@state", e.g. "3@uncheck"; the handler
							// reads only the state part and uses the captured temp for the index.
							check.setTag(i + "@" + "uncheck");

							final int temp=i;

							check.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {

									String val = view.getTag().toString();
									String str[] = val.split("@");
									String index = str[0];
									String cmd = str[1];

									// Ticking row 3 whose sprintStoryId is "57" sets the tick
									// image, sets the tag to "3@check", adds one entry to
									// listtrail and sets userIdData[3] to "57".
									if (cmd.equals("uncheck")) {

										try {

											check.setImageResource(R.drawable.check);
											check.setTag(temp + "@" + "check");

											//for reassign
											listtrail.add(cmd);
											// Removing and then inserting at the same index
											// replaces the slot while keeping the list length
											// equal to the row count.
											userIdData.remove(temp);
											userIdData.add(temp, aryJSONStrings.getJSONObject(temp).getString("sprintStoryId"));



										} catch (JSONException e) {
											e.printStackTrace();
										}

									} else {

										check.setImageResource(R.drawable.uncheckemail);
										check.setTag(temp + "@" + "uncheck");

										// Drops one entry; since every entry is the same string,
										// only the count of ticked rows changes.
										listtrail.remove(listtrail.size()-1);
										userIdData.remove(temp);
										userIdData.add(temp, "0");

									}

									// The reassign button stays visible while at least one row is
									// ticked; its click listener is set again each time, which
									// replaces the previous one.
									if (listtrail.contains("uncheck")) {
										reassign.setVisibility(View.VISIBLE);
										reassign.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {

												reassign();

											}
										});

									} else {
										reassign.setVisibility(View.INVISIBLE);
									}

								}
							});

							// Names longer than 70 characters are cut to their first 70 followed
							// by "...", e.g. a 100-character name is shown as 73 characters.
							if (json_data_story.getString("epicName").length() > 70) {

								tvtsk.setText(HTTPService.EscapeHtmlSpecialCharsJSON(json_data_story.getString("epicName").substring(0, 70) + "..."));

							} else {

								tvtsk.setText(HTTPService.EscapeHtmlSpecialCharsJSON(json_data_story.getString("epicName")));
							}

							// "Present" stories get a detail subtitle and a status icon; all
							// others take the else branch, where the name is struck through and
							// the sprint they moved to or came from is shown.
							if (json_data_story.getString("checkStatus").equals("Present")) {

								tvsubtsk.setText(
										HTTPService.getLabel("Stage_Name","Stage Name") + " : " + json_data_story.getString("stageName") + "\n" +
												HTTPService.getLabel("Story_Id","Id") + " : " + json_data_story.getString("customIdValue") + "\n" +
												HTTPService.getLabel("Agile_Points","Points") + " : " + json_data_story.getString("point") + "  " +
												HTTPService.getLabel("Est_hrs","Est") + " : " + json_data_story.getString("estimated_hour") + " h " + json_data_story.getString("estimated_minute") + " m  / " +
												HTTPService.getLabel("Act_hrs","Act") + " : " + json_data_story.getString("actual_hour") + " h " + json_data_story.getString("actual_minute") + " m \n"
								);

								tvsubtsk.setTextColor(Color.GRAY);

								//view story status color
								String status_cls=json_data_story.getString("epicStatus");

								// The icon name is "agile_" plus the lowercased status, with "In
								// Progress" shown as "agile_assigned"; e.g. "Done" gives
								// agile_done. An unknown name yields identifier 0, which
								// getDrawable rejects with an exception that the outer catch
								// handles, ending the row loop.
								if(status_cls.equals("In Progress"))
								{
									status_cls="Assigned";
								}

								statusimage.setImageDrawable(getResources().getDrawable(
										getResources().getIdentifier("agile_" +status_cls.toLowerCase(), "drawable", AgilesprintGroupClickSprintDetails.this.getPackageName())));
								//view story status color


								if(!json_data_story.getString("assigned_from_sprint_title").equals(""))
								{

									// Replaces the subtitle set above with an "Assigned from"
									// version that puts points and times on separate lines; the
									// status icon is computed the same way.
									tvsubtsk.setText(
											"Assigned from "+ json_data_story.getString("assigned_from_sprint_title") + "\n" +
													HTTPService.getLabel("Stage_Name","Stage Name") + " : " + json_data_story.getString("stageName") + "\n" +
													HTTPService.getLabel("Story_Id","Id") + ": " + json_data_story.getString("customIdValue") + "\n" +
													HTTPService.getLabel("Agile_Points","Points") + " : " + json_data_story.getString("point") + "\n" +
													HTTPService.getLabel("Est_hrs","Est hrs") + " : " + json_data_story.getString("estimated_hour") + " h " + json_data_story.getString("estimated_minute") + " m  / "  +
													HTTPService.getLabel("Act_hrs","Act hrs") + ": " + json_data_story.getString("actual_hour") + " h " + json_data_story.getString("actual_minute") + " m \n"
									);

									tvsubtsk.setTextColor(Color.GRAY);

									//view story status color
									status_cls=json_data_story.getString("epicStatus");

									if(status_cls.equals("In Progress"))
									{
										status_cls="Assigned";
									}

									statusimage.setImageDrawable(getResources().getDrawable(
											getResources().getIdentifier("agile_" +status_cls.toLowerCase(), "drawable", AgilesprintGroupClickSprintDetails.this.getPackageName())));
									//view story status color

								}

							}
							else {

								// A strike-through on the name marks a story whose checkStatus is
								// not "Present".
								tvtsk.setPaintFlags(tvtsk.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);

								// assigned_sprint_title is tested first, so "Assigned To" wins
								// when both titles are filled.
								if(!json_data_story.getString("assigned_sprint_title").equals(""))
								{


									tvsubtsk.setText(
											"Assigned To :" +json_data_story.getString("assigned_sprint_title") + "\n" +
													HTTPService.getLabel("Stage_Name","Stage Name") + " : " +json_data_story.getString("stageName") + "\n" +
													HTTPService.getLabel("Story_Id","Id") + " : " +json_data_story.getString("customIdValue") + "\n" +
													HTTPService.getLabel("Agile_Points","Points") + " : " +json_data_story.getString("point") +
													HTTPService.getLabel("Est_hrs","Est hrs") + " : " +json_data_story.getString("estimated_hour") + " h " + json_data_story.getString("estimated_minute") + " m  / " +
													HTTPService.getLabel("Act_hrs","Act hrs") + " : " +json_data_story.getString("actual_hour") + " h " + json_data_story.getString("actual_minute") + " m \n"
									);

									tvsubtsk.setTextColor(Color.GRAY);


									//view story status color
									String status_cls=json_data_story.getString("epicStatus");

									if(status_cls.equals("In Progress"))
									{
										status_cls="Assigned";
									}

									statusimage.setImageDrawable(getResources().getDrawable(
											getResources().getIdentifier("agile_" +status_cls.toLowerCase(), "drawable", AgilesprintGroupClickSprintDetails.this.getPackageName())));
									//view story status color

								}
								else if(!json_data_story.getString("assigned_from_sprint_title").equals("")) {

									tvsubtsk.setText(
											"Assigned from " + json_data_story.getString("assigned_from_sprint_title") + "\n" +
													HTTPService.getLabel("Stage_Name","Stage Name") + " : " + json_data_story.getString("stageName") + "\n" +
													HTTPService.getLabel("Story_Id","Id") + " : " + json_data_story.getString("customIdValue") + "\n" +
													HTTPService.getLabel("Agile_Points","Points") + " : " + json_data_story.getString("point") + "\n" +
													HTTPService.getLabel("Est_hrs","Est hrs") + " : " + json_data_story.getString("estimated_hour") + " h " + json_data_story.getString("estimated_minute") + " m  / " +
													HTTPService.getLabel("Act_hrs","Act hrs") + " : " + json_data_story.getString("actual_hour") + " h " + json_data_story.getString("actual_minute") + " m \n"
									);

									tvsubtsk.setTextColor(Color.GRAY);


									//view story status color
									String status_cls=json_data_story.getString("epicStatus");

									if(status_cls.equals("In Progress"))
									{
										status_cls="Assigned";
									}

									statusimage.setImageDrawable(getResources().getDrawable(
											getResources().getIdentifier("agile_" +status_cls.toLowerCase(), "drawable", AgilesprintGroupClickSprintDetails.this.getPackageName())));
									//view story status color

								}
								else {

									// With neither title set, only "(Assigned)" is shown and the
									// status icon keeps the layout's default.
									tvsubtsk.setText("(Assigned)");
								}

							}
							// The priority icon name is "idea_priority_" plus the trimmed value,
							// e.g. "2" gives idea_priority_2; blank priorities keep the layout's
							// default icon.
							if (!json_data_story.getString("Priority").trim().equals("")) {
								priority.setImageDrawable(getResources().getDrawable(
										getResources().getIdentifier("idea_priority_" +json_data_story.getString("Priority").trim(), "drawable", AgilesprintGroupClickSprintDetails.this.getPackageName())));
							}
							if(json_data_story.getString("epicStatus").trim().equals("")) {
								// A blank epicStatus removes the status image entirely.
								status.setImageDrawable(null);
							}

							// The row index is stored in the tag so the click can parse it back
							// and pass it to dialog(int).
							more.setTag(i);
							more.setOnClickListener(new View.OnClickListener()
							{

								@Override
								public void onClick(View view) {

									int temp1=Integer.parseInt((view.getTag().toString()));
									dialog(temp1);

								}
							});

							// A plain tap copies the story's and the sprint's identifiers and
							// titles into appBean and then opens AgileSprintGroupDetailsStoryTask,
							// which runs after all these fields have been set.
							assignindTask_story.setTag(i);

							assignindTask_story.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {

									try
									{

										JSONObject json_data_story = aryJSONStrings.getJSONObject(
												Integer.parseInt(view.getTag().toString()));
										appBean.selectedSprintStoryEpicId = json_data_story.getString("epicId");
										appBean.selectedSprintStoryId = json_data_story.getString("sprintStoryId");
										appBean.selectedCheckStatus = json_data_story.getString("checkStatus");

										appBean.storyTitle = HTTPService.EscapeHtmlSpecialCharsJSON(json_data_story.getString("epicName"));

										JSONObject json = aryJSONStringsHeader.getJSONObject(0);
										// appBean.selectedSprintId is refreshed from the header,
										// which is also the value the next LoadViewTask sends.
										appBean.selectedSprintId=json.getString("sprintId");
										appBean.selectedSprintGroupId=json.getString("sprintGroupId");

										appBean.sprintTitle = HTTPService.EscapeHtmlSpecialCharsJSON(json.getString("sprintName"));

										Intent i = new Intent(AgilesprintGroupClickSprintDetails.this, AgileSprintGroupDetailsStoryTask.class);
										startActivity(i);

									}
									catch(Exception exx)
									{
										exx.printStackTrace();
									}

								}
							});

							assignindTask_story.setOnLongClickListener(new View.OnLongClickListener() {
								@Override
								public boolean onLongClick(View v) {

									try {

										final JSONObject json_data_story = aryJSONStrings.getJSONObject(
												Integer.parseInt(v.getTag().toString()));
										appBean.selectedSprintStoryId = json_data_story.getString("sprintStoryId");

										// Only "Present" stories get the menu. Its entries are
										// matched by position (0 status, 1 assign, 2 stages), so
										// reordering items requires changing the switch too.
										if (json_data_story.getString("checkStatus").equals("Present")) {

											final CharSequence[] items = {  HTTPService.getLabel("Agile_Status","Change Status"), HTTPService.getLabel("Story_Assign","Assign"), HTTPService.getLabel("sprintgroup_stages","Stages") };

											AlertDialog.Builder builder = new AlertDialog.Builder(AgilesprintGroupClickSprintDetails.this);
											builder.setTitle("Change Status");

											builder.setItems(items, new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int item) {
													switch (item) {
														case 0:
															try {

																// UNDO STATUS
																if (json_data_story.getString("undoStatus").equals("Y")) {

																	// With undo available, Undo takes index 0 and every
																	// other status moves down by one; the click handler
																	// reads statusItem[which], so the same array must be
																	// used throughout.
																	statusItem = new AgileEpic.Item[6];

																	statusItem[0] = new AgileEpic.Item("Undo",R.drawable.undo);
																	statusItem[1] = new AgileEpic.Item("Backlog",R.drawable.agile_backlog);
																	statusItem[2] = new AgileEpic.Item("Blocked", R.drawable.agile_blocked);
																	statusItem[3] = new AgileEpic.Item("Hold", R.drawable.agile_hold);
																	statusItem[4] = new AgileEpic.Item("Done", R.drawable.agile_done);
																	statusItem[5] = new AgileEpic.Item("Cancel", R.drawable.agile_cancel);

																} else {

																	statusItem = new AgileEpic.Item[5];

																	statusItem[0] = new AgileEpic.Item("Backlog", R.drawable.agile_backlog);
																	statusItem[1] = new AgileEpic.Item("Blocked", R.drawable.agile_blocked);
																	statusItem[2] = new AgileEpic.Item("Hold", R.drawable.agile_hold);
																	statusItem[3] = new AgileEpic.Item("Done", R.drawable.agile_done);
																	statusItem[4] = new AgileEpic.Item("Cancel", R.drawable.agile_cancel);

																}

															} catch (JSONException e) {
																e.printStackTrace();
															}

															// Uses the platform select_dialog_item row and puts
															// each item's icon to the left of its text.
															ArrayAdapter<AgileEpic.Item> adapter2 = new ArrayAdapter<AgileEpic.Item>(AgilesprintGroupClickSprintDetails.this,
																	android.R.layout.select_dialog_item, android.R.id.text1, statusItem) {
																public View getView(int position, View convertView, ViewGroup parent) {
																	//User super class to create the View
																	View v = super.getView(position, convertView, parent);
																	TextView tv = (TextView) v.findViewById(android.R.id.text1);

																	//Put the image on the TextView
																	tv.setCompoundDrawablesWithIntrinsicBounds(statusItem[position].icon, 0, 0, 0);

																	//Add margin between image and text (support various screen densities)
																	int dp5 = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
																	tv.setCompoundDrawablePadding(dp5);

																	return v;
																}
															};

															new AlertDialog.Builder(AgilesprintGroupClickSprintDetails.this).setTitle("Select Status").setAdapter(adapter2,
																	new DialogInterface.OnClickListener() {
																		public void onClick(
																				DialogInterface dialog,
																				int which) {
																			try {

																				selectedEpicStoryId = json_data_story.getString("epicId");
																				appBean.selectedEpicStoryId = json_data_story.getString("epicId");

																				// Undo runs setStatus at once without asking for a
																				// comment; Backlog first asks for confirmation;
																				// every other status opens the comment dialog, whose
																				// submit button runs setStatus.
																				statusVal = statusItem[which].text;

																				if (statusVal.equals("Undo")) {

																					new setStatus().execute();

																				} else if (statusVal.equals("Backlog")) {

																					AlertDialog.Builder builder = new AlertDialog.Builder(AgilesprintGroupClickSprintDetails.this);
																					// Confirmation for Backlog; Yes checks the active
																					// network before opening the comment dialog, and No
																					// only closes this prompt.
																					builder.setMessage("This action will de-associate story from sprint.").setCancelable(false).setPositiveButton("Yes",
																							new DialogInterface.OnClickListener() {
																								public void onClick(DialogInterface dialog, int id) {

																									ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

																									if (connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().isAvailable() && connMgr.getActiveNetworkInfo().isConnected()) {

																										StatusMsg();

																									} else {

																										toastProvider.showShortToast(AgilesprintGroupClickSprintDetails.this,"No Internet Connection");

																									}

																								}
																							}).setNegativeButton("No", new DialogInterface.OnClickListener() {
																								public void onClick(DialogInterface dialog, int id) {

																									dialog.cancel();
																								}
																							});

																					AlertDialog alert = builder.create();
																					alert.show();


																				} else {

																					StatusMsg();
																				}

																			} catch (JSONException e) {
																				e.printStackTrace();
																			}

																		}

																	}
															).show();


															break;

														case 1:

															try {

																// appBean.selectedEpicStoryId is set here because
																// assignStoryToSprint sends it as storyCkdId after
																// the user picks a sprint from the list loadSprints
																// fetches.
																selectedEpicStoryId = json_data_story.getString("epicId");
																storyIdToAssign = json_data_story.getString("sprintStoryId");
																appBean.selectedEpicStoryId = json_data_story.getString("epicId");

																new loadSprints().execute();

															} catch (JSONException e) {
																e.printStackTrace();
															}

															break;
														case 2:
															try {

																// AgileAssignStage is started after the stage and
																// epic ids are stored in appBean; any exception
																// while reading them skips the launch silently.
																appBean.selectedAgileStageId = json_data_story.getString("stageId");
																appBean.selectedAgileEpicId = json_data_story.getString("epicId");

																Intent in2 = new Intent(AgilesprintGroupClickSprintDetails.this, AgileAssignStage.class);
																startActivity(in2);

															} catch (Exception ec) {
															}

															break;
													}
												}
											});

											AlertDialog alert1 = builder.create();
											alert1.show();

										} else {

											// Stories that are not "Present" show only this toast
											// on a long press.
											toastProvider.showToast(AgilesprintGroupClickSprintDetails.this, "Already assigned to some other sprint");

										}

									} catch (NumberFormatException N) {
										N.printStackTrace();
									} catch (JSONException e) {
										e.printStackTrace();
									}

									// Returning true consumes the long press, so the row's plain
									// click does not also fire.
									return true;
								}
							});

							// Each row is followed by its divider, so the last story also ends
							// with a line.
							storiesLayout.addView(assignindTask_story);
							storiesLayout.addView(ll);

						}

						// Attached only after every row was built without an exception.
						assignTsktable.addView(storiesLayout);
					}
					//END

				} catch (Exception e) {
					// Any exception during the build is logged here and the table keeps whatever
					// was added before it.
					e.printStackTrace();
				}

			}

		}
	}


	/**
	 * Options menu opened from a row's "more" icon; temp is that row's index into aryJSONStrings.
	 */
	private void dialog(final int temp) {

		final List your_array_list = new ArrayList<String>();

		MyAdapterCustom customAdapter = new MyAdapterCustom(this, (ArrayList) your_array_list);

		// Entries are added after the adapter is created; the click handler below reads the same
		// list object by position.
		your_array_list.add("Status");
		your_array_list.add("Stages");
		your_array_list.add("Cancel");

		final Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		dialog.setContentView(R.layout.repo_multi_option);

		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

		ListView listview = (ListView) dialog.getWindow().findViewById(R.id.listview);

		listview.setBackgroundResource(R.drawable.rounded_edges_login);

		listview.setAdapter(customAdapter);

		dialog.show();

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long l) {

				// The branch is chosen by the text of the tapped entry, so the strings here must
				// match those added above.
				String item_value = (String) your_array_list.get(position);

				// Repeats the long-press status flow: only "Present" stories get the status list,
				// with Undo offered when undoStatus is "Y".
				if(item_value.equals("Status")) {

					dialog.dismiss();

					try {

						final JSONObject json_data_story = aryJSONStrings.getJSONObject(temp);
						// Stored before the status check, so it is updated even when the story
						// turns out not to be "Present".
						appBean.selectedSprintStoryId = json_data_story.getString("sprintStoryId");

						if (json_data_story.getString("checkStatus").equals("Present")) {

							try {

								if (json_data_story.getString("undoStatus").equals("Y")) {

									statusItem = new AgileEpic.Item[6];

									statusItem[0] = new AgileEpic.Item("Undo", R.drawable.undo);
									statusItem[1] = new AgileEpic.Item("Backlog", R.drawable.agile_backlog);
									statusItem[2] = new AgileEpic.Item("Blocked", R.drawable.agile_blocked);
									statusItem[3] = new AgileEpic.Item("Hold", R.drawable.agile_hold);
									statusItem[4] = new AgileEpic.Item("Done", R.drawable.agile_done);
									statusItem[5] = new AgileEpic.Item("Cancel", R.drawable.agile_cancel);

								} else {

									statusItem = new AgileEpic.Item[5];

									statusItem[0] = new AgileEpic.Item("Backlog", R.drawable.agile_backlog);
									statusItem[1] = new AgileEpic.Item("Blocked", R.drawable.agile_blocked);
									statusItem[2] = new AgileEpic.Item("Hold", R.drawable.agile_hold);
									statusItem[3] = new AgileEpic.Item("Done", R.drawable.agile_done);
									statusItem[4] = new AgileEpic.Item("Cancel", R.drawable.agile_cancel);

								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

							ArrayAdapter<AgileEpic.Item> adapter2 = new ArrayAdapter<AgileEpic.Item>(AgilesprintGroupClickSprintDetails.this,
									android.R.layout.select_dialog_item, android.R.id.text1, statusItem) {
								public View getView(int position, View convertView, ViewGroup parent) {
									//User super class to create the View
									View v = super.getView(position, convertView, parent);
									TextView tv = (TextView) v.findViewById(android.R.id.text1);

									//Put the image on the TextView
									tv.setCompoundDrawablesWithIntrinsicBounds(statusItem[position].icon, 0, 0, 0);

									//Add margin between image and text (support various screen densities)
									int dp5 = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
									tv.setCompoundDrawablePadding(dp5);

									return v;
								}
							};

							new AlertDialog.Builder(AgilesprintGroupClickSprintDetails.this).setTitle("Select Status").setAdapter(adapter2,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											try {

												selectedEpicStoryId = json_data_story.getString("epicId");
												appBean.selectedEpicStoryId = json_data_story.getString("epicId");

												statusVal = statusItem[which].text;

												if (statusVal.equals("Undo")) {

													new setStatus().execute();

												} else if (statusVal.equals("Backlog")) {

													AlertDialog.Builder builder = new AlertDialog.Builder(AgilesprintGroupClickSprintDetails.this);
													builder.setMessage("This action will de-associate story from sprint.").setCancelable(false).setPositiveButton("Yes",
															new DialogInterface.OnClickListener() {
																public void onClick(DialogInterface dialog, int id) {

																	ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

																	if (connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().isAvailable() && connMgr.getActiveNetworkInfo().isConnected()) {

																		StatusMsg();

																	} else {

																		toastProvider.showShortToast(AgilesprintGroupClickSprintDetails.this,"No Internet Connection");

																	}

																}
															}).setNegativeButton("No", new DialogInterface.OnClickListener() {
																public void onClick(DialogInterface dialog, int id) {

																	dialog.cancel();
																}
															});

													AlertDialog alert = builder.create();
													alert.show();


												} else {

													StatusMsg();
												}

											} catch (JSONException e) {
												e.printStackTrace();
											}

										}

									}
							).show();


						} else {

							toastProvider.showToast(AgilesprintGroupClickSprintDetails.this, "Already assigned to some other sprint");

						}


					} catch (NumberFormatException N) {
						N.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				else if(item_value.equals("Stages")) {

					// Stores the row's stage and epic ids in appBean before opening
					// AgileAssignStage, which is launched even if reading them failed.
					dialog.dismiss();
					try {
						appBean.selectedAgileStageId = aryJSONStrings.getJSONObject(temp).getString("stageId");
						appBean.selectedAgileEpicId = aryJSONStrings.getJSONObject(temp).getString("epicId");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					Intent in2 = new Intent(AgilesprintGroupClickSprintDetails.this, AgileAssignStage.class);
					startActivity(in2);

				}
				else if(item_value.equalsIgnoreCase("Assign")){

					try
					{
						JSONObject json_data = aryJSONStrings.getJSONObject(
								Integer.parseInt(view.getTag().toString()));
						appBean.selectedAgileStageId = json_data.getString("stageId");
						appBean.selectedAgileEpicId = json_data.getString("epicId");
						Intent in2 = new Intent(AgilesprintGroupClickSprintDetails.this, AgileAssignStage.class);
						startActivity(in2);
					}
					catch(JSONException ex)
					{
						ex.printStackTrace();
					}

				}
				else if(item_value.equals("Cancel")) {

					// Cancel only closes the menu.
					dialog.dismiss();

				}

			}
		});

	}


	/**
	 * Builds the comment dialog used before a status change; its submit button stores the text in
	 * the StatusMsg field and starts setStatus, which reads that field.
	 */
	void StatusMsg() {

		/** Dialog custom */
		dialog = new Dialog(AgilesprintGroupClickSprintDetails.this);
		dialog.setContentView(R.layout.commentreplyfeed);
		dialog.setTitle(" comment ");

		dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
		// Starts empty each time, so an earlier comment is not shown again, although the StatusMsg
		// field keeps it until the next submit.
		dialogTextBox.setText("");
		okBtn = (Button) dialog.findViewById(R.id.dialogupdate);
		okBtn.setText("Comment");


		cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);

		cleardialogupdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Empties only the text box; nothing is sent.
				dialogTextBox.getText().clear();

			}
		});

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Set before setStatus is started, so doInBackground sends this text as
				// epicComment.
				StatusMsg = dialogTextBox.getText().toString();
				dialog.dismiss();
				dialog.cancel();
				new setStatus().execute();

			}
		});

		dialog.show();

	}


	/**
	 * Sprint picker shared by the single-story Assign flow (loadSprints) and the ticked-rows flow
	 * (reassign); both reach it only with a non-empty assignSprintsJSON.
	 */
	public void showSprintList() {

		dialog = new Dialog(AgilesprintGroupClickSprintDetails.this);

		dialog.setContentView(R.layout.idea_add_participants_dialog);
		dialog.setTitle("Assign To Sprint");

		Button doneBtn = (Button) dialog.findViewById(R.id.getList);
		// Hidden because tapping a sprint already closes the dialog and starts the update.
		doneBtn.setVisibility(View.GONE);

		lv = (ListView) dialog.findViewById(R.id.participantsListView);

		try {

			adapter = new EfficientAdapter(AgilesprintGroupClickSprintDetails.this);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {

					try {

						JSONObject json_data = assignSprintsJSON.getJSONObject(position);
						// The chosen sprint's id is stored for assignStoryToSprint, which moves
						// whatever appBean.selectedEpicStoryId names at that time.
						newSprintId = json_data.getString("sprintId");

						dialog.cancel();
						dialog.dismiss();

						new assignStoryToSprint().execute();

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		dialog.show();

	}


	/**
	 * Joins the ticked sprintStoryIds into a comma list, e.g. ["0","57","0","61"] gives "57,61".
	 * If nothing is ticked the list is empty; the button is shown only when at least one row is
	 * ticked.
	 */
	private void reassign() {

		int i=0;
		// A short "reassign" toast appears before the request starts.
		Toast.makeText(AgilesprintGroupClickSprintDetails.this, "reassign", Toast.LENGTH_SHORT).show();
		for(i=0; i<userIdData.size(); i++)
		{
			if(!userIdData.get(i).toString().equals("0"))
			{
				idToSend=idToSend+userIdData.get(i).toString()+",";
			}
		}
		// Strips the single trailing comma left by the loop.
		if(idToSend.contains(",")) {

			idToSend = idToSend.substring(0, idToSend.length() - 1);
		}

		// The list travels in appBean.selectedEpicStoryId, which both the reassign task and
		// assignStoryToSprint send as storyCkdId.
		appBean.selectedEpicStoryId=idToSend;
		idToSend = "";
		new reassign().execute();

	}

	/**
	 * Asks the server for sprints the ticked stories can move to, using appBean.feedProjectId as
	 * the project, then opens the picker or shows a toast.
	 */
	private class reassign extends AsyncTask<Void, Integer, Void>
	{

		String result = "";

		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AgilesprintGroupClickSprintDetails.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(AgilesprintGroupClickSprintDetails.this,
					"Loading sprints...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		protected Void doInBackground(Void... values) {

			List<org.apache.http.message.BasicNameValuePair> nvP = new ArrayList<org.apache.http.message.BasicNameValuePair>();
			nvP.add(new org.apache.http.message.BasicNameValuePair("act", "fetchAssignSprints"));
			nvP.add(new org.apache.http.message.BasicNameValuePair("sprintId",appBean.selectedSprintId));
			nvP.add(new org.apache.http.message.BasicNameValuePair("projId",appBean.feedProjectId));
			nvP.add(new org.apache.http.message.BasicNameValuePair("storyCkdId",appBean.selectedEpicStoryId));

			try {

				result = HTTPService.executeHttpPost(appBean.appURL, nvP,getApplicationContext());
				// The reply must be a single JSON array. On failure the field keeps its previous
				// value, or stays null if nothing was loaded before.
				assignSprintsJSON = new JSONArray(result);

			} catch (Exception e) {
				e.printStackTrace();
				progressDialog.dismiss();
			}

			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		protected void onPostExecute(Void result) {
			progressDialog.dismiss();

			try {

				// A null array throws on length(), and the catch below only logs it, so neither
				// toast nor picker appears.
				if (assignSprintsJSON.length() == 0) {

					toastProvider.showToast(AgilesprintGroupClickSprintDetails.this, "No sprints to assign");

				} else {

					showSprintList();

				}


			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}


	/**
	 * Single-story version of the reassign task: it sends the selectedEpicStoryId field and
	 * appBean.selectedAgileProjId instead of the ticked list and feedProjectId.
	 */
	public class loadSprints extends AsyncTask<Void, Integer, Void> {

		String result = "";

		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AgilesprintGroupClickSprintDetails.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(AgilesprintGroupClickSprintDetails.this,
					"Loading sprints...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		protected Void doInBackground(Void... values) {

			List<org.apache.http.message.BasicNameValuePair> nvP = new ArrayList<org.apache.http.message.BasicNameValuePair>();
			nvP.add(new org.apache.http.message.BasicNameValuePair("act", "fetchAssignSprints"));
			nvP.add(new org.apache.http.message.BasicNameValuePair("sprintId",appBean.selectedSprintId));
			nvP.add(new org.apache.http.message.BasicNameValuePair("projId",appBean.selectedAgileProjId));
			nvP.add(new org.apache.http.message.BasicNameValuePair("storyCkdId",selectedEpicStoryId));

			try {

				result = HTTPService.executeHttpPost(appBean.appURL, nvP,getApplicationContext());
				assignSprintsJSON = new JSONArray(result);

			} catch (Exception e) {
				e.printStackTrace();
				progressDialog.dismiss();
			}

			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		protected void onPostExecute(Void result) {
			progressDialog.dismiss();

			// A null check comes first here, so a failed request shows the same toast as an empty
			// list.
			if (assignSprintsJSON == null || assignSprintsJSON.length() == 0) {

				toastProvider.showToast(AgilesprintGroupClickSprintDetails.this, "No sprints to assign");

			} else {

				showSprintList();

			}

		}

	}


	/**
	 * List adapter over assignSprintsJSON; items are identified by their index and views are
	 * recycled through the ViewHolder stored in each row's tag.
	 */
	private class EfficientAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * The number of items in the list
		 *
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {
			// Reads the array at call time, so the count follows whichever task last filled
			// assignSprintsJSON.
			return assignSprintsJSON.length();
		}

		/**
		 * Since the data comes from an array, just returning the index is
		 * sufficent to get at the data. If we were using a more complex data
		 * structure, we would return whatever object represents one row in the
		 * list.
		 *
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		public Object getItem(int i) {
			return i;
		}

		/**
		 * Use the array index as a unique id.
		 *
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		public long getItemId(int i) {
			return i;
		}

		public int getViewTypeCount() {
			return 2;
		}

		/**
		 * Make a view to hold each row.
		 *
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to re-inflate it. We only inflate a new View when the convertView
			// supplied
			// by ListView is null.
			if (convertView == null) {
				// Inflated only when the ListView has no recycled row to offer; a recycled row
				// keeps the visibility and text it was last given.
				convertView = mInflater.inflate(R.layout.assign_story_to_sprint, null);

				// Creates a ViewHolder and store references to the two children
				// views
				// we want to bind data to.
				holder = new ViewHolder();
				holder.txt = (TextView) convertView.findViewById(R.id.sprintname);
				holder.txt1 = (TextView) convertView.findViewById(R.id.sprintsedate);
				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder.


			try {
				// Looks up the sprint at this position; any missing key throws JSONException,
				// which the catch logs, leaving the row with its current text.
				JSONObject json_data = assignSprintsJSON.getJSONObject(position);
				if(!json_data.getString("sprintName").equals(null))
				{


					holder.txt.setText(HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("sprintName")));
					holder.txt1.setText(json_data.getString("startDate") + " - " + json_data.getString("endDate "));

				}
				// This test matches the one above, so when sprintName is readable the name line
				// ends up showing stageName and the date line is hidden.
				if(!json_data.getString("sprintName").equals(null)) {
					holder.txt.setText(HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("stageName")));
					holder.txt1.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}




		/**
		 * Holds the row's two TextViews so getView can rebind them without searching the view tree
		 * again.
		 */
		private class ViewHolder {
			TextView txt;
			TextView txt1;
		}
	}


	/**
	 * Moves the stories in appBean.selectedEpicStoryId from appBean.selectedSprintId to
	 * newSprintId, then reloads the sprint.
	 */
	public class assignStoryToSprint extends AsyncTask<Void, Integer, Void> {
		public String updateresult;
		/**
		 * Hides the activity's progressDialog field, so this task's loader is independent of the
		 * one other tasks share.
		 */
		ProgressDialog progressDialog;

		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AgilesprintGroupClickSprintDetails.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(AgilesprintGroupClickSprintDetails.this, "Saving ...", "please wait", false,	false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		protected Void doInBackground(Void... params) {
			List<org.apache.http.message.BasicNameValuePair> nvP = new ArrayList<org.apache.http.message.BasicNameValuePair>();
			nvP.add(new org.apache.http.message.BasicNameValuePair("act", "updateAssignSprints"));
			nvP.add(new org.apache.http.message.BasicNameValuePair("newSprintId",newSprintId));
			nvP.add(new org.apache.http.message.BasicNameValuePair("oldSprintId",appBean.selectedSprintId));
			nvP.add(new org.apache.http.message.BasicNameValuePair("storyCkdId", appBean.selectedEpicStoryId));
			nvP.add(new org.apache.http.message.BasicNameValuePair("userId", appBean.userId));

			try {

				updateresult = HTTPService.executeHttpPost(appBean.appURL, nvP,getApplicationContext());

			} catch (Exception e) {
				progressDialog.dismiss();
			}
			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			// Reloads whether or not the update succeeded, so the table shows the server's current
			// state either way.
			new LoadViewTask().execute();
		}

	}


	/**
	 * Sends either an undo or a status change for the story in selectedEpicStoryId, chosen by
	 * statusVal, then reloads the sprint.
	 */
	public class setStatus extends AsyncTask<Void, Integer, Void> {

		public String updateresult;
		ProgressDialog progressDialog;

		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AgilesprintGroupClickSprintDetails.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(AgilesprintGroupClickSprintDetails.this, "Loading ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		protected Void doInBackground(Void... params) {

			List<org.apache.http.message.BasicNameValuePair> nvP = new ArrayList<org.apache.http.message.BasicNameValuePair>();

			// "Undo" sends only storyId. Any other value sends the status text, the user and the
			// comment; e.g. choosing Done with the comment "ok" posts epicStatus=Done and
			// epicComment=ok.
			if(statusVal.equals("Undo")){

				nvP.add(new org.apache.http.message.BasicNameValuePair("act", "undoStoryStatus"));
				nvP.add(new org.apache.http.message.BasicNameValuePair("storyId", selectedEpicStoryId));

			}
			else {


				nvP.add(new org.apache.http.message.BasicNameValuePair("act", "updateEpicStatus"));
				nvP.add(new org.apache.http.message.BasicNameValuePair("epicID", selectedEpicStoryId));
				nvP.add(new org.apache.http.message.BasicNameValuePair("epicStatus", statusVal));
				nvP.add(new org.apache.http.message.BasicNameValuePair("userId",appBean.userId));
				nvP.add(new org.apache.http.message.BasicNameValuePair("epicComment",StatusMsg));

			}

			try {

				updateresult = HTTPService.executeHttpPost(appBean.appURL, nvP,getApplicationContext());

			} catch (Exception e) {
				progressDialog.dismiss();
			}
			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		protected void onPostExecute(Void result) {
			progressDialog.dismiss();

			// The rebuild picks up the new status icon and resets every tick.
			new LoadViewTask().execute();


		}

	}


	/**
	 * Removes a story from the sprint it was assigned from; val is the epicId taken from the
	 * remove icon's tag, and sprintId is that story's own sprintId.
	 */
	private class RemoveStory extends AsyncTask<Void, Integer, Void>
	{

		String result = "";
		private ProgressDialog progressDialog;
		String val="";
		String sprintId="";

		private RemoveStory(String val, String sprintId) {

			this.val=val;
			this.sprintId=sprintId;

		}

		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AgilesprintGroupClickSprintDetails.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(AgilesprintGroupClickSprintDetails.this, "Removing ...", "please wait",
					false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		protected Void doInBackground(Void... values) {

			List<org.apache.http.message.BasicNameValuePair> nvP = new ArrayList<org.apache.http.message.BasicNameValuePair>();
			// Unlike the other requests, this one sends the ids under AssignedSprintId and
			// storyId.
			nvP.add(new org.apache.http.message.BasicNameValuePair("act", "removeAssignedSprint"));
			nvP.add(new org.apache.http.message.BasicNameValuePair("AssignedSprintId",sprintId));
			nvP.add(new org.apache.http.message.BasicNameValuePair("storyId",val));
			nvP.add(new org.apache.http.message.BasicNameValuePair("userId",appBean.userId));

			result = HTTPService.executeHttpPost(appBean.appURL, nvP,getApplicationContext());

			return null;
		}


		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			// Reloads so the removed story disappears from the rebuilt table.
			new LoadViewTask().execute();
		}

	}



	/** The sprint row holder (name and dates) that ScrumBoardNew and SprintScrumBoard use. */
	static class ViewHolder {
		TextView txt;
		TextView txt1;
	}
}
