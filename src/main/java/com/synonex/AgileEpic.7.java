package com.synonex;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for agile epics. It reacts to drawer item selection and connectivity changes, and keeps
 * the list's rows in aryJSONStrings, which the tasks and noNewView below replace or edit in place.
 */
public class AgileEpic extends AppCompatActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks,
		ConnectivityReceiver.ConnectivityReceiverListener {

	/**
	 * Static, so one selection is shared by every instance. noNewView and editEpic both key on it.
	 */
	public static String selectedEpicStoryId = "";
	ImageView expandCollapse;
	JSONArray aryJSONStrings;
	EfficientAdapter ea;
	private String ideaNameToSend;
	String customId;
	/**
	 * Static drawer reference used by the menu row click handlers in EfficentAdapterFrag.
	 */
	private static NavigationDrawerFragment mNavigationDrawerFragment1;
	
	String domain;
	String appName;
	String companyName;
	String custId;
	String idToSend;
	int i;
	String chartUrl;
	String type;

	List<Model> list;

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

	public class Model {
		private String type;
		private String id;
		private String ProjectName;
		private String imageUrl;

		public Model(String type, String id, String ProjectName,
				String imageUrl) {
			this.type = type;
			this.id = id;
			this.ProjectName = ProjectName;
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

		public void setProjectName(String ProjectName) {
			this.ProjectName = ProjectName;
		}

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

				// The reply replaces the list's backing array itself, not a separate copy.
				aryJSONStrings = new JSONArray(updateresult);
				// Only the first element is read. An empty or non-JSON reply throws here, is
				// caught, and the three fields keep their earlier values.
				JSONObject jobj = aryJSONStrings.getJSONObject(0);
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
}
