/*
 * Lets the user choose one workflow task as the dependency of another and returns the chosen id to
 * the caller. An AsyncTask posts the request, parses the JSON array into APIData, and splits it:
 * the entry whose workflow_id equals exisitingTaskId fills the top panel, every other entry
 * becomes a FeedItem row in deepList. Search text, the clear button and row check marks all
 * rebuild deepList from the cached APIData without calling the server again. Save returns the
 * current id as the "result" extra with RESULT_OK.
 */
package com.synonex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.services.HTTPService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkFlowDependentTaskList extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Ids passed in by the launching intent; exisitingTaskId also changes when the user picks or
	 * clears a selection, and it is the value Save returns.
	 */
	String workFlowTaskId = "";
	String exisitingTaskId = "";
	String projectId = "";
	String taskOwner = "";
	RecyclerView recyclerView;
	RecyclerView.LayoutManager layoutManager;
	DataAdapter mAdapter;
	EditText SearchText;
	TextView ExistingTask,ExistingTaskOwner;
	ImageView check,SelectedEye,statusval;
	Button Save;
	LinearLayout TopLayout;
	/**
	 * The adapter holds this same list object, so it is cleared and refilled in place and only
	 * needs notifyDataSetChanged afterwards.
	 */
	List<FeedItem> deepList;
	/**
	 * Static flag set to true before this screen opens UpdateTemplate.
	 */
	public static boolean dependent = false;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.recycler_view);
		// Views must be bound before knowBundle writes the owner name, and APIData and deepList
		// must exist before the request or any text change uses them.
		intialiseUIComponents();
		intialiseActivityComponents();
		knowBundle();
		anApiCall();

	}

	/**
	 * When there are no extras, the ids stay empty strings. The owner name shown here is replaced
	 * later if the response contains the matching entry.
	 */
	private void knowBundle() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			workFlowTaskId = extras.getString("workFlowTaskID");
			exisitingTaskId = extras.getString("existingDependentTaskId");
			projectId = extras.getString("projectId");
			taskOwner = extras.getString("existingDependentTaskOwner");
			// Only a non-empty owner replaces the text the layout already shows.
			if (!taskOwner.equals("")){
				ExistingTaskOwner.setText(taskOwner);
			}
		}
	}

	private void intialiseActivityComponents() {
		getSupportActionBar().hide();
		// An empty array lets search and reset loop over nothing before the response arrives.
		APIData=new JSONArray();
		deepList = new ArrayList<>();
	}

	////////////////////////////////// AN API CALL ///////////////////////////////////////////
	private void anApiCall() {
		// The request runs off the main thread; rows appear only in onPostExecute.
		new ListWorkFlowDependentTasks().execute();
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	private void intialiseUIComponents()
	{
		SearchText = (EditText) findViewById(R.id.searchtext);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		ExistingTask = (TextView) findViewById(R.id.selectedworkflowtaskname);
        ExistingTaskOwner = (TextView) findViewById(R.id.createdbynametop);
		TopLayout =(LinearLayout)findViewById(R.id.consistinglayout);
		// The top panel stays hidden until an entry matching the current dependency is found.
		TopLayout.setVisibility(View.GONE);
		check = (ImageView) findViewById(R.id.checkmain);
		check.setOnClickListener(this);
		statusval = (ImageView) findViewById(R.id.statusval);
		SelectedEye = (ImageView) findViewById(R.id.unhide);
		SelectedEye.setOnClickListener(this);
		SearchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each change clears the rows and rebuilds them from APIData: empty text restores
				// the full list and refreshes the top panel, any other text filters by name.
				deepList.clear();
				if(s.toString().equals("")){
					reprepareJson();
				}
				else{
					reprepareJsonSearch(s.toString());
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		Save=(Button)findViewById(R.id.save);
		Save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The clear button drops the current dependency, so every entry, including the one shown
		// at the top, returns to the list.
		if (v.getId() == R.id.checkmain){
			exisitingTaskId = "";
			TopLayout.setVisibility(View.GONE);
			SearchText.setText("");
			deepList.clear();
			reprepareJson();
		}
		else if(v.getId()==R.id.save){
			Intent i = new Intent();
			i.putExtra("result", exisitingTaskId);
			setResult(RESULT_OK, i);
			finish();
		}
		else if(v.getId() == R.id.unhide){
			// The selected task's id and name reach UpdateTemplate through appBean rather than
			// through intent extras.
			appBean.templateId= exisitingTaskId;
			appBean.templatename =ExistingTask.getText().toString();
			dependent=true;
			Intent itemview = new Intent(getApplicationContext(), UpdateTemplate.class);
			itemview.putExtra("type", "view");
			startActivity(itemview);
		}

	}

	/**
	 * Matching is a case-sensitive substring test on workflow_name; for example, "Rev" matches
	 * "Review docs" but not "review docs". The selected entry is always left out, and the top
	 * panel is not touched. Entries without workflow_id or workflow_name throw JSONException and
	 * are skipped.
	 */
	private void reprepareJsonSearch(String s) {
		System.out.println("characters "+s);
		JSONObject eventData;
		for (int i = 0; i < APIData.length(); i++) {
			try {
				eventData = APIData.getJSONObject(i);
				if(!exisitingTaskId.equals(eventData.getString("workflow_id")))
				{
						if(eventData.getString("workflow_name").contains(s)){
							FeedItem item = new FeedItem();
							item.setId(eventData.optString("workflow_name"));
							item.setTitle(eventData.optString("task_created_by"));
							item.setThumbnail(eventData.optString("workflow_id"));
							item.setUserimg(eventData.optString("taskStatusImage"));
							deepList.add(item);
						}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The adapter is null until the first non-empty response, so earlier typing only fills
		// deepList.
		if(mAdapter != null){
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds rows the same way as onPostExecute: name into id, creator into title, workflow id
	 * into thumbnail, status image path into userimg. The entry matching exisitingTaskId refreshes
	 * the top panel instead.
	 */
	private void reprepareJson() {
		JSONObject eventData;
		for (int i = 0; i < APIData.length(); i++) {
			try {
				eventData = APIData.getJSONObject(i);
				if(!exisitingTaskId.equals(eventData.getString("workflow_id")))
				{
					FeedItem item = new FeedItem();
					item.setId(eventData.optString("workflow_name"));
					item.setTitle(eventData.optString("task_created_by"));
					item.setThumbnail(eventData.optString("workflow_id"));
					item.setUserimg(eventData.optString("taskStatusImage"));
					deepList.add(item);
				}
				else{
					TopLayout.setVisibility(View.VISIBLE);
					ExistingTask.setText(eventData.getString("workflow_name"));
                    ExistingTaskOwner.setText(eventData.getString("task_created_by"));
					// The image URL is appURL cut after its last slash plus the relative path from
					// the server; for example, "a/b/service.php" and "img/s.png" give
					// "a/b/img/s.png".
					Glide.with(getApplicationContext()).load(appBean.appURL.substring(0,appBean.appURL.lastIndexOf("/")+1) + eventData.getString("taskStatusImage")).
							thumbnail(0.5f).
							crossFade().
							placeholder(R.drawable.task_normal).
							diskCacheStrategy(DiskCacheStrategy.ALL).
							into(statusval);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(mAdapter != null){
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The last parsed response; rows and the top panel are always rebuilt from it, and
	 * onPostExecute replaces it.
	 */
	JSONArray APIData;

	////////////////////////////////////ADAPTER FOR DEPENDENT TASKS ///////////////////////////////////
	private class DataAdapter extends RecyclerView.Adapter<DataAdapter.MyViewHolder> {

		/**
		 * The same object as deepList, because onPostExecute passes that list in.
		 */
		private List<FeedItem> feedItemList;
		/**
		 * Scratch values, overwritten on every bind.
		 */
		String workflowName,created,taskStatus;
		private Context mContext;

		public DataAdapter(Context context, List<FeedItem> feedItemList) {
			this.feedItemList = feedItemList;
			this.mContext = context;
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.workflow_dependent, parent, false);
			return new MyViewHolder(view);
		}

		@Override
		public void onBindViewHolder(final MyViewHolder holder, final int position) {
			workflowName = feedItemList.get(position).getId();
			created  = feedItemList.get(position).getTitle();
			holder.createdBy.setText(created);
			holder.taskName.setText(workflowName);
			// Each view's id is set to its adapter position so that the click listener can find
			// its row; the listeners are recreated on every bind.
			holder.check.setId(position);
			holder.check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final int id = v.getId();
					// Makes this row's workflow id the selected dependency. The rebuild then moves
					// that entry into the top panel and returns any previous selection to the
					// list.
					exisitingTaskId=deepList.get(id).getThumbnail();
					SearchText.setText("");
					deepList.clear();
					reprepareJson();
				}
			});
			holder.eye.setId(position);
			holder.eye.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final int id = v.getId();
					appBean.templateId = feedItemList.get(id).getThumbnail();
					appBean.templatename = feedItemList.get(id).getId();
					dependent=true;
					Intent itemview = new Intent(getApplicationContext(), UpdateTemplate.class);
					itemview.putExtra("type", "view");
					startActivity(itemview);
				}
			});
			// deepList and feedItemList are the same list, so both reads point to the same row.
			taskStatus = deepList.get(position).getUserimg();
			System.out.println("so this is the status -- "+taskStatus);
			Glide.with(getApplicationContext()).load(appBean.appURL.substring(0,appBean.appURL.lastIndexOf("/")+1) + taskStatus).
					thumbnail(0.5f).
					crossFade().
					placeholder(R.drawable.task_normal).
					diskCacheStrategy(DiskCacheStrategy.ALL).
					into(holder.status);
		}

		@Override
		public int getItemCount() {
			// A null list counts as zero rows.
			return (null != feedItemList ? feedItemList.size() : 0);
		}

		public class MyViewHolder extends RecyclerView.ViewHolder {
			public TextView taskName;
			public TextView createdBy;
			ImageView check,status,eye;

			public MyViewHolder(View view) {
				super(view);
				taskName = (TextView) view.findViewById(R.id.taskname);
				createdBy = (TextView) view.findViewById(R.id.createdbyname);
				check = (ImageView) view.findViewById(R.id.check);
				status = (ImageView) view.findViewById(R.id.statusval);
				eye = (ImageView) view.findViewById(R.id.unhide);
			}
		}

	}

	// async task to get the dependent workflow tasks list
	private class ListWorkFlowDependentTasks extends AsyncTask<Void, Integer, Void> {
		ProgressDialog prodialog;
		String responseResult = "";
		@Override
		protected void onPreExecute() {
			prodialog = new ProgressDialog(WorkFlowDependentTaskList.this);
			prodialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// The dialog that is shown comes from show() and cannot be cancelled at first;
			// setCancelable(true) then lets the back key dismiss it.
			prodialog = ProgressDialog.show(WorkFlowDependentTaskList.this, "Loading ...", "please wait",
					false, false);
			prodialog.setIndeterminate(false);
			prodialog.setCancelable(true);
		}

		/**
		 * Posts the action name with the company, user, project and workflow ids. Any exception
		 * leaves responseResult empty, which onPostExecute treats as no response.
		 */
		@Override
		protected Void doInBackground(Void... params) {

			// Add your data
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			// Add your data
			nameValuePairs.add(new BasicNameValuePair("act", "fetchWfDependecyTasks"));
			nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
			nameValuePairs.add(new BasicNameValuePair("projectId", projectId));
			nameValuePairs.add(new BasicNameValuePair("workflowId", workFlowTaskId));

			try {
				responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
			} catch (Exception e) {
				prodialog.dismiss();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread, so it can update views. A null or empty response changes
			// nothing, and a body that is not a JSON array is caught by the outer handler.
			prodialog.dismiss();
			if(responseResult != null && !responseResult.equals("")){
				try {
					APIData=new JSONArray(responseResult);
					// An empty array shows a "No data" toast, and no adapter is attached.
					if(APIData.length() > 0){
						layoutManager = new LinearLayoutManager(getApplicationContext());
						recyclerView.setLayoutManager(layoutManager);
						JSONObject eventData;
						for (int i = 0; i < APIData.length(); i++) {
							// A malformed entry is skipped without stopping the rest of the loop.
							try {
							eventData = APIData.getJSONObject(i);
							System.out.println("exisitingTaskId -- "+exisitingTaskId+" "+eventData.getString("workflow_id"));
							if(!exisitingTaskId.equals(eventData.getString("workflow_id")))
							{
								System.out.println(eventData.getString("workflow_id"));
								FeedItem item = new FeedItem();
								item.setId(eventData.optString("workflow_name"));
								item.setTitle(eventData.optString("task_created_by"));
								item.setThumbnail(eventData.optString("workflow_id"));
								item.setUserimg(eventData.optString("taskStatusImage"));
								deepList.add(item);
							}
							else{
								TopLayout.setVisibility(View.VISIBLE);
								ExistingTask.setText(eventData.getString("workflow_name"));
								ExistingTaskOwner.setText(eventData.getString("task_created_by"));
								Glide.with(getApplicationContext()).load(appBean.appURL.substring(0,appBean.appURL.lastIndexOf("/")+1) + eventData.getString("taskStatusImage")).
										thumbnail(0.5f).
										crossFade().
										placeholder(R.drawable.task_normal).
										diskCacheStrategy(DiskCacheStrategy.ALL).
										into(statusval);

								System.out.println("so this is the status -- "+eventData.getString("taskStatusImage"));
							}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// A new adapter is attached for each non-empty response, using deepList as
						// its list.
						mAdapter = new DataAdapter(getApplicationContext(), deepList);
						recyclerView.setAdapter(mAdapter);
					}
					else{
						Toast.makeText(WorkFlowDependentTaskList.this, "No data", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

}
