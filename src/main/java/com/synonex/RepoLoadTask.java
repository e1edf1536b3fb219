/*
 * Fetches the tasks tied to one selected document or link from the server and shows them as a
 * list, where each row lets the user start, resume, reopen or open a task. onCreate reads the
 * launching intent's extras. Every onResume checks connectivity and runs LoadViewTask, which posts
 * a "loadAllTasks" request in the background and stores the parsed JSON array in aryJSONStrings.
 * onPostExecute then binds EfficientAdapter, whose getView reads rows straight from that shared
 * array and fills a horizontal list of assigned users for each row. A status change goes through
 * statustaskview, which reads the shared task_statusval field and reloads the whole list when the
 * server answers. Selection and navigation pass data mostly through static fields on appBean,
 * CreateNewTask and TaskListOfUsers; the intents carry only convTask and status extras.
 */
package com.synonex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synonex.AI.Json;
import com.synonex.Delegate.Api;
import com.synonex.Delegate.App_url;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.CircleTransform;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity that hosts the task list and receives connectivity callbacks through
 * ConnectivityReceiverListener, so it can show the server dialog when the network state changes.
 */
public class RepoLoadTask extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
	private ProgressDialog progressDialog;
	/**
	 * Public static so other screens can read them without a reference to this activity; the
	 * Create handler compares tdocName against the selected file name or link URL and copies
	 * sharetype into type.
	 */
	public static String tdocId ="",tdocName="",type="";
	/**
	 * Parsed server response shared by the background task, the adapter and every click handler;
	 * it is replaced with an empty array when loading fails, so code reading it after LoadViewTask
	 * finishes sees an array.
	 */
	JSONArray aryJSONStrings;
    String result,task_Id_status;
    Api api;
    ListView taskList;
    ImageView Create;
    EfficientAdapter ea;
    public static String createType = "addtask";
    TextView title;
	String filetype="",fileaccess="",createdById="",sharetype="";
	/**
	 * Status value sent by statustaskview; it must be set before each call because the request
	 * reads it at the moment the call is built.
	 */
	String task_statusval = "";
	boolean refresh = false;

	/**
	 * Reloads the list after resume only when refresh is set, then clears the flag so one resume
	 * triggers at most one extra load.
	 */
	@Override protected void onPostResume() {
		super.onPostResume();
		if(refresh){
			new LoadViewTask().execute();
			refresh = false;
		}
	}

	/**
	 * Sets up the layout and API client before reading extras; the list itself is loaded in
	 * onResume, which follows onCreate.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_of_task);
		api = App_url.getAPIService();
		checkConnection();
		knowBundle();
   }

    /**
     * Starts a load only when ConnectionDetector reports internet access; otherwise the user sees
     * a short toast and the list keeps whatever it showed before.
     */
    private void anApiCall(){
        if (ConnectionDetector.isConnectingToInternet(this.getApplicationContext())) {
            new LoadViewTask().execute();
        } else {
            toastProvider.showShortToast(RepoLoadTask.this, "No Internet Connection");
        }
    }

	/**
	 * Copies three optional extras into fields; a missing extra leaves its field at the
	 * empty-string default. filetype later picks which id is sent as docId, and fileaccess equal
	 * to "R" hides the Create button.
	 */
	private void knowBundle(){
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null)	{
			if(bundle.getString("FFfolderRfileType") != null && bundle.getString("FFfolderRfileType") != "null")
				filetype = bundle.getString("FFfolderRfileType");
			if(bundle.getString("readOrWrite") != null && bundle.getString("readOrWrite") != "null")
				fileaccess = bundle.getString("readOrWrite");
			if(bundle.getString("createdById") != null && bundle.getString("createdById") != "null")
				createdById = bundle.getString("createdById");
		}
	}

	/**
	 * Runs on every return to this screen, so the list is fetched again after the user comes back
	 * from the details or create screens.
	 */
	@Override
	public void onResume() {
		super.onResume();
        anApiCall();
		CustomApplication.getInstance().setConnectivityListener(this);	// register connection status listener
	}

	/**
	 * Reads the current connectivity once at creation and hands it to
	 * ConnectionDetector.server_showDialog, the same call used when connectivity changes later.
	 */
	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, RepoLoadTask.this);
	}

	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, RepoLoadTask.this);
	}
	
	/**
	 * Inflates task_menu; returning true makes the menu visible.
	 */
	@Override public boolean onCreateOptionsMenu(Menu menu) {   // Create Task menu	
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.task_menu, menu);
        return true;
	}

	
    /**
     * The createTask item prepares a document-type task for the currently selected file by writing
     * CreateNewTask's static fields and the create flag on appBean before starting CreateNewTask.
     * Any other item only shows "Not available". Both paths report the item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {	// Create Task Button Action fires here
        switch (item.getItemId()) {
        case R.id.createTask:	
        	CreateNewTask.createType = "Document";
        	CreateNewTask.tdocId = appBean.selectedFileId;
        	CreateNewTask.tdocName = appBean.selectedFileName;
        	appBean.task_present_status = "create";
        	TaskListOfUsers.hideProject=false;
        	Intent intent=new Intent(RepoLoadTask.this,CreateNewTask.class);
            startActivity(intent);
            break;   
        default:toastProvider.showToast(RepoLoadTask.this, "Not available");
                
        }
        return true;
    }
	
	//Back button fires here
    public void onBackPressed() {
         super.onBackPressed();
         finish();
		}

    //statustaskview
    private void statustaskview(String task_Id_status){
        api.statustaskview("ChangeTaskStatus",appBean.userId,task_Id_status,task_statusval).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                try {
                    if (response.body() != null) {
                        // A response body can be read only once, so its text is stored; a null
                        // body skips this but the reload below still runs.
                        result = response.body().string();
                    }
                    new LoadViewTask().execute();
                } catch (IOException e) {
                    // If reading the body fails, the reload is skipped and the exception is only
                    // logged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

	/**
	 * Runs the load in three steps: a progress dialog on the UI thread, the HTTP post and JSON
	 * parse off it, then binding back on the UI thread.
	 */
	public class LoadViewTask extends AsyncTask<Void, Integer, Void> {	// Loads the tasks of the selected file or link
			@Override protected void onPreExecute() {	
				progressDialog = new ProgressDialog(RepoLoadTask.this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				// progressDialog ends up holding the dialog returned by show, which is then made
				// cancelable so the user can dismiss it during a slow load.
				progressDialog = ProgressDialog.show(RepoLoadTask.this, "Loading My tasks...", "please wait", false,false); //Loading
				progressDialog.setIndeterminate(false);
				progressDialog.setCancelable(true);
			}

			@Override protected Void doInBackground(Void... params) {

				try {
			        	// Builds the form for the loadAllTasks action. docId is the selected file
			        	// id only when filetype is exactly "document", and the selected link id
			        	// for any other value, including the empty default.
			        	List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
						nameValuePairs.add(new BasicNameValuePair("act", "loadAllTasks"));
						nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
						if(filetype.equals("document"))
							nameValuePairs.add(new BasicNameValuePair("docId", appBean.selectedFileId));
						else
							nameValuePairs.add(new BasicNameValuePair("docId", appBean.selectedLinkId));
						
						// The reply must be a JSON array of task objects; any failure in the post
						// or the parse lands in the catch below.
						result=HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, RepoLoadTask.this.getApplicationContext());
				         aryJSONStrings = new JSONArray(result);
					    } catch (Exception e) {
                        e.printStackTrace();
                        // Falls back to an empty array so onPostExecute shows "No tasks found"
                        // instead of reading a missing array.
                        try {
                            aryJSONStrings = new JSONArray("[]");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        progressDialog.dismiss();
					} 
			        return null;
			    }

	      @Override    
	      protected void onProgressUpdate(Integer... progress) {
			        // Moves the horizontal bar to the first reported value.
			        progressDialog.setProgress(progress[0]);
			    }

	      @Override 
	      protected void onPostExecute(Void empty) {
				// Binds the screen after the load: dismisses the dialog, looks up the views, hides
				// Create, and shows the selected file name as the title.
				progressDialog.dismiss();
    		    taskList= (ListView) findViewById(R.id.listView1);
			    Create= (ImageView) findViewById(R.id.Create);
			    Create.setVisibility(View.GONE);
			    title = (TextView) findViewById(R.id.title);
			    title.setVisibility(View.VISIBLE);
			    title.setText(appBean.selectedFileName);
			    
				// With an empty result only a toast is shown, and no adapter or item listener is
				// set.
				if(aryJSONStrings.length()==0)
					toastProvider.showToast(RepoLoadTask.this, "No tasks found");
				else{
				        ea = new EfficientAdapter(RepoLoadTask.this);
				        taskList.setAdapter(ea);
				        taskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				        // Uses the tapped position as the index into aryJSONStrings, stores the
				        // task's ids in appBean and createdById, then opens HistoryTaskDetails.
				        @Override public void onItemClick(AdapterView<?> parent,final View view, int position, long id) {
			                try {
						        Intent intent=new Intent(RepoLoadTask.this, HistoryTaskDetails.class);

			                	JSONObject json_data = aryJSONStrings.getJSONObject(Integer.parseInt(position+""));
								appBean.tasks_id = json_data.getString("taskId");
								appBean.selectedFileId = json_data.getString("docId");
								createdById = json_data.getString("createdById");
							    intent.putExtra("convTask","no");
				        		intent.putExtra("status", "");
				        		startActivity(intent);
							} catch (Exception e) {e.printStackTrace();}
				          }
				        });  
						
					}	        
				
				// The branch is chosen by identity: tdocName must be the same String object as the
				// selected file name for a document task, or as the selected link URL for a repo
				// task; if it is neither, a tap does nothing. In the document branch hideProject
				// is set false and then true, so it ends true in both branches.
				Create.setOnClickListener(new View.OnClickListener() {
				 @Override public void onClick(final View v) {
					 if(tdocName == appBean.selectedFileName){
							CreateNewTask.createType = "Document";
							TaskListOfUsers.hideProject=false;
							CreateNewTask.tdocId = appBean.selectedFileId;
							CreateNewTask.tdocName = appBean.selectedFileName;
							type = sharetype;
							TaskListOfUsers.hideProject=true;
							Intent intent=new Intent(RepoLoadTask.this,CreateNewTask.class);
					        startActivity(intent);
					 }
					 if(tdocName == appBean.selectedLinkUrl){
							CreateNewTask.createType="repo";
							CreateNewTask.tdocId = appBean.selectedLinkId;
							CreateNewTask.tdocName = appBean.selectedLinkUrl;
							type = sharetype;
							TaskListOfUsers.hideProject=true;
							Intent intent=new Intent(RepoLoadTask.this,CreateNewTask.class);
					        startActivity(intent);
					 }	
				 }
				});
				// Read-only access keeps the Create button hidden.
				if(fileaccess.equals("R")){Create.setVisibility(View.GONE);}			
		    }
		}

    /**
     * Shows the users assigned to one task as a horizontal row of round avatars, each showing
     * initials over a random color until the real image arrives. Tapping an avatar stores that
     * user's id in appBean.contactDetail and opens UserInfo.
     */
    private class RecyclerViewHorizontalListAdapter extends RecyclerView.Adapter<RecyclerViewHorizontalListAdapter.UserViewHolder> {
        Context context;
        String nameEmpty = "";
        private List<Json> horizontalUserList;

        public RecyclerViewHorizontalListAdapter(List<Json> activityname, Context context) {
            super();
            this.horizontalUserList  = activityname;
			this.context = context;
        }

       @Override
        public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each item is inflated from user_image without attaching it to the parent, as
            // RecyclerView requires.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_image, parent, false);
            return new UserViewHolder(view);
        }

        @SuppressLint("RecyclerView")
		@Override
        public void onBindViewHolder(final UserViewHolder holder, final int position) {
			// Initials come from the first two words only: "Mary Ann Lee" gives "MA" and "Jane"
			// gives "J". An empty name gives no initials.
			String[] name = horizontalUserList.get(position).getName().trim().split("\\s+");
			if (name[0].isEmpty()) {
				nameEmpty = "";
			} else if (name.length == 1) {
				nameEmpty = name[0].substring(0, 1);
			}else{
				nameEmpty = name[0].substring(0, 1) + name[1].substring(0, 1);
			}
			// Initials and a random tint are shown first so the item is filled even if the image
			// never loads.
			holder.iconText.setVisibility(View.VISIBLE);
			holder.txtview.setText(horizontalUserList.get(position).getName());

			holder.imageView.setVisibility(View.VISIBLE);
			holder.imageView.setBackground(getResources().getDrawable(R.drawable.bg_circle));
			holder.imageView.setColorFilter(getRandomMaterialColortab2("500"));
			holder.iconText.setText(nameEmpty.toUpperCase());
			// This load is used only for its callbacks: on success it clears the tint and hides
			// the initials, and on failure it tints the circle again with a fresh random color.
			Glide.with(context)
					.load(horizontalUserList.get(position).getImage())
					.asBitmap()
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
							holder.imageView.setColorFilter(null);
							holder.iconText.setVisibility(View.INVISIBLE);
							holder.imageView.setVisibility(View.INVISIBLE);
							holder.imageView.setVisibility(View.VISIBLE);
						}
						@Override
						public void onLoadFailed(Exception e, Drawable errorDrawable) {
							super.onLoadFailed(e, errorDrawable);
							holder.imageView.setColorFilter(getRandomMaterialColortab2("500"));
						}
					});

			// A separate load draws the same URL into the view, cropped to a circle by
			// CircleTransform.
			Glide.with(context).load(Uri.parse(horizontalUserList.get(position).getImage()))
					.transform(new CircleTransform(context))
					.into(holder.imageView);
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// position is the index at bind time, so the listener reads the user that was
					// bound to this holder.
					appBean.contactDetail = horizontalUserList.get(position).getID().toString();
					Intent intent = new Intent(getApplicationContext(), UserInfo.class);
					startActivity(intent);
				}
			});
        }

       @Override
        public int getItemCount() {
            // One item for each assigned user passed in.
            return horizontalUserList.size();
        }

		/**
		 * Picks a random color from the array resource named "mdcolor_" plus typeColor, looked up
		 * by name at run time. When no such array exists, getIdentifier returns 0 and gray is
		 * returned. Math.random() stays below 1, so the index stays inside the array: with 10
		 * colors, 0.73 gives index 7. Gray is also the fallback when the chosen entry is not a
		 * color. The TypedArray is recycled after use, as its contract requires.
		 */
		private int getRandomMaterialColortab2(String typeColor) {
			int returnColor = Color.GRAY;


			int arrayId = getResources().getIdentifier("mdcolor_" + typeColor, "array", getPackageName());

			if (arrayId != 0) {
				TypedArray colors = getResources().obtainTypedArray(arrayId);
				int index = (int) (Math.random() * colors.length());
				returnColor = colors.getColor(index, Color.GRAY);
				colors.recycle();
			}
			return returnColor;
		}

	/**
	 * Holds the views of one user image item.
	 */
	public class UserViewHolder extends RecyclerView.ViewHolder {
		TextView	txtview;
		ImageView imageView;
		TextView iconText;

		public UserViewHolder(View view) {
			super(view);
			imageView = (ImageView) view.findViewById(R.id.idUserImage);
			txtview   = (TextView) view.findViewById(R.id.idUserName);
			iconText   = (TextView) view.findViewById(R.id.icon_text);
		}
	}

    }

    /**
     * Caches the view lookups of one task row so findViewById runs only when a row is first
     * inflated.
     */
    static class ViewHolder {
        TextView id,tasksub,taskstartdate,taskenddate,taskstartDatelabel,
                taskassignTo,projectnametxt,actualhur,idUserName,actualhurlabel,taskcreatedBytxt,
                estimated,estimatedlabel,taskendDatelabel;
        ImageView image,status,userfullimage,taskstsbutton,trending,taskType, idUserImage,priority;
        RecyclerView userimagelist;
 		RelativeLayout taskitem;
    }

    //Task List Adapter
    public class EfficientAdapter extends BaseAdapter {
         /**
          * The adapter keeps no copy of the tasks; every method reads the outer aryJSONStrings, so
          * replacing that array changes what the list shows the next time it asks.
          */
         private LayoutInflater mInflater;
		RecyclerViewHorizontalListAdapter userimagelistAdapter;
		String nameEmpty = "";

		public EfficientAdapter(RepoLoadTask c) {
        	 mInflater = LayoutInflater.from(c);
        }

         /**
          * Row count equals the number of task objects in the loaded array.
          */
         @Override public int getCount() {
             return aryJSONStrings.length();
         	}

         /**
          * Returns the position itself rather than the task object; callers that need the task
          * read aryJSONStrings directly.
          */
         @Override public Object getItem(int position) {
             return position;
         	}

         /**
          * Uses the numeric taskId as the row id, so taskId must hold an integer string such as
          * "105"; a row without taskId gives 0.
          */
         @Override public long getItemId(int position) {
         	int selected=0;
			try {
				JSONObject json_data = aryJSONStrings.getJSONObject(position);
				selected = Integer.valueOf(json_data.getString("taskId"));
				return selected;
				} catch (JSONException e) {return 0;}
         	}

         @Override public View getView(int position, View convertView, ViewGroup parent) {
             ViewHolder holder;
             // A new row is inflated only when there is no view to recycle; the label texts are
             // set here because they are the same for every row.
             if (convertView == null) {
                 convertView = mInflater.inflate(R.layout.task_list_item, null);
                 holder = new ViewHolder();
                 holder.taskitem= (RelativeLayout) convertView.findViewById(R.id.taskitem);

                 holder.tasksub= (TextView) convertView.findViewById(R.id.tasksubTv);
                 holder.id= (TextView) convertView.findViewById(R.id.id);

                 holder.taskstsbutton= (ImageView) convertView.findViewById(R.id.taskstsbutton);
                 holder.taskstartdate= (TextView) convertView.findViewById(R.id.taskstartDate);
    			 holder.taskenddate= (TextView) convertView.findViewById(R.id.taskendDate);
                 holder.taskassignTo= (TextView) convertView.findViewById(R.id.taskassignTo);
                 holder.idUserName= (TextView) convertView.findViewById(R.id.idUserName);
                 holder.userimagelist = (RecyclerView) convertView.findViewById(R.id.userimagelist);
                 holder.userfullimage= (ImageView) convertView.findViewById(R.id.userfullimage);
                 holder.projectnametxt= (TextView) convertView.findViewById(R.id.projectnametxt);
                 holder.image = (ImageView) convertView.findViewById(R.id.taskStatus);
                 holder.estimated= (TextView) convertView.findViewById(R.id.estimated);
                 holder.actualhur= (TextView) convertView.findViewById(R.id.actualhur);
                 holder.trending = (ImageView) convertView.findViewById(R.id.trending);
                 holder.idUserImage = (ImageView) convertView.findViewById(R.id.idUserImage);
                 holder.status = (ImageView) convertView.findViewById(R.id.taskStatus);
                 holder.taskType = (ImageView) convertView.findViewById(R.id.tasktypeImg);
                 holder.priority = (ImageView) convertView.findViewById(R.id.priority);

                 holder.taskstartDatelabel= (TextView) convertView.findViewById(R.id.taskstartDatelabel);
                 holder.taskstartDatelabel.setText(HTTPService.getLabel("Start","Start"));
                 holder.taskendDatelabel= (TextView) convertView.findViewById(R.id.taskendDatelabel);
                 holder.taskendDatelabel.setText(HTTPService.getLabel("Due","Due"));
                 holder.estimatedlabel= (TextView) convertView.findViewById(R.id.estimatedlabel);
                 holder.estimatedlabel.setText(HTTPService.getLabel("Estimated","Estimated"));
                 holder.actualhurlabel= (TextView) convertView.findViewById(R.id.actualhurlabel);
                 holder.actualhurlabel.setText(HTTPService.getLabel("Actual","Actual"));
                 holder.taskcreatedBytxt= (TextView) convertView.findViewById(R.id.taskcreatedBytxt);
                 holder.taskcreatedBytxt.setText(HTTPService.getLabel("Task_Created_By","Created By"));

                 // The row view's id is set to the task id, for example 105 for taskId "105". The
                 // holder is stored as the view's tag so a recycled view skips these lookups.
                 convertView.setId(Integer.parseInt(""+getItemId(position)));
                 convertView.setTag(holder);
             } else {
                 holder = (ViewHolder) convertView.getTag();
             }

             // All binding sits in one try block: a row missing an expected field stops binding at
             // that field, and the view is returned as filled so far without an error reaching the
             // list.
             try {
            	 final JSONObject json_data = aryJSONStrings.getJSONObject(position);
            	 holder.id.setText(json_data.getString("taskId")+"  ");

            	 // Subjects shorter than 30 characters show in full; longer ones show their first
            	 // 26 characters plus "...", so a 40-character subject becomes 29 characters.
            	 String taskSubName=HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("taskSubject"));
            	 if(taskSubName.length() < 30){
            		 holder.tasksub.setText(taskSubName);
            	 }else{
            		 String subname = taskSubName.substring(0,26) + "...";
            		 holder.tasksub.setText(subname);
            	 }

					// Maps the user's task status to the button icon; a status other than these
					// five values leaves the icon the recycled view already had.
					if(json_data.getString("userTaskStatus").equals("Created")){
						holder.taskstsbutton.setImageResource(R.drawable.playfortask);
					}else if(json_data.getString("userTaskStatus").equals("Inprogress")){
						holder.taskstsbutton.setImageResource(R.drawable.inprogressfortask);
					}else if(json_data.getString("userTaskStatus").equals("Paused")){
						holder.taskstsbutton.setImageResource(R.drawable.pausefortask);
					}else if(json_data.getString("userTaskStatus").equals("Completed")){
						holder.taskstsbutton.setImageResource(R.drawable.completedfortask);
					}else if(json_data.getString("userTaskStatus").equals("")){
						holder.taskstsbutton.setImageResource(R.drawable.task_nostatus);
					}

				// The listener captures this row's json_data, so it acts on the task bound now.
				// Created and Paused tasks are moved to Inprogress on the server, and Inprogress
				// or empty-status tasks open the details screen. Completed tasks ask for
				// confirmation before a Reopen request. Any other status only sets task_statusval
				// to Created without sending anything.
				holder.taskstsbutton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {
							if(json_data.getString("userTaskStatus").equals("Created")){
								// task_statusval is set before statustaskview because the request
								// reads that field.
								task_Id_status = json_data.getString("taskId");
								task_statusval = "Inprogress";
								statustaskview(task_Id_status);
							}else if(json_data.getString("userTaskStatus").equals("Inprogress")){
                                try {
                                    JSONObject jobj = aryJSONStrings.getJSONObject(Integer.parseInt(position + ""));

                                    appBean.tasks_id = jobj.getString("taskId");
                                    appBean.selectedFileId = jobj.getString("docId");
                                    createdById = jobj.getString("createdById");
                                    Intent intent = new Intent(RepoLoadTask.this, HistoryTaskDetails.class);

                                    intent.putExtra("convTask", "no");
                                    intent.putExtra("status", "");
                                    startActivity(intent);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }else if(json_data.getString("userTaskStatus").equals("Paused")){
								task_Id_status = json_data.getString("taskId");
								task_statusval = "Inprogress";
								statustaskview(task_Id_status);
							}else if(json_data.getString("userTaskStatus").equals("")){
                                try {
                                    JSONObject jobj = aryJSONStrings.getJSONObject(Integer.parseInt(position + ""));

                                    appBean.tasks_id = jobj.getString("taskId");
                                    appBean.selectedFileId = jobj.getString("docId");
                                    createdById = jobj.getString("createdById");
                                    Intent intent = new Intent(RepoLoadTask.this, HistoryTaskDetails.class);

                                    intent.putExtra("convTask", "no");
                                    intent.putExtra("status", "");
                                    startActivity(intent);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
							}else if(json_data.getString("userTaskStatus").equals("Completed")){
								AlertDialog.Builder builder = new AlertDialog.Builder(RepoLoadTask.this);
								builder.setMessage("Do you want to re-open the task?").setCancelable(false).setPositiveButton("Yes",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										// The reopen request is sent only with internet access;
										// otherwise a toast is shown and the task stays completed.
										if (ConnectionDetector.isConnectingToInternet(RepoLoadTask.this.getApplicationContext())) {
                                            try {
                                                task_Id_status = json_data.getString("taskId");
                                                task_statusval = "Reopen";
                                                statustaskview(task_Id_status);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            toastProvider.showShortToast(RepoLoadTask.this, "No Internet Connection");
                                        }
									}
								});
									builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
								AlertDialog dialog = builder.create();
								dialog.show();
							}else {
								task_statusval = "Created";
							}
						} catch (JSONException e) {e.printStackTrace();}
					}
				});
                // Dates and names are shown as the server sends them. Times are joined as hours
                // and minutes, so tEstHrs "3" and tEstMins "15" show as 3h15m.
                holder.taskassignTo.setText(json_data.getString("AssignedUsersName"));
                holder.idUserName.setText(json_data.getString("createdBy"));
                holder.taskstartdate.setText(json_data.getString("startDate"));
               	holder.taskenddate.setText(json_data.getString("endDate"));
               	holder.estimated.setText(json_data.getString("tEstHrs")+"h"+json_data.getString("tEstMins")+"m");
               	holder.actualhur.setText(json_data.getString("act_hour")+"h"+json_data.getString("act_minute")+"m");

               	// The project image is loaded at 100 by 100 pixels, with a half-size thumbnail
               	// first and the launcher icon until it arrives. Both the source and the resized
               	// result are cached on disk.
               	String imageUrl = json_data.getString("projimagePathUrl");
               	holder.projectnametxt.setText(json_data.getString("projName"));
				Glide.with(RepoLoadTask.this.getApplicationContext())
						.load(imageUrl)
						.thumbnail(0.5f)
						.placeholder(R.drawable.launchicon) //Image shown when loading
						.crossFade()
						.override(100, 100)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(holder.userfullimage);

				final String createdBy = json_data.getString("createdBy");
				String[] name = createdBy.split("\\s+");
				if (name.length == 1) {
					nameEmpty = name[0].substring(0, 1);
				}else{
					nameEmpty = name[0].substring(0, 1) + name[1].substring(0, 1);
				}
				holder.idUserName.setText(createdBy+"");

				holder.idUserImage.setVisibility(View.VISIBLE);
				holder.idUserImage.setBackground(getResources().getDrawable(R.drawable.bg_circle));
				final ViewHolder finalHolder = holder;
				// The creator's avatar URL comes from getImageUrl; when the creator is not found
				// among the contacts, the name itself is passed to Glide as the address. The first
				// load only clears the tint on success, and the second draws the circle-cropped
				// image.
				Glide.with(RepoLoadTask.this)
						.load(getImageUrl(createdBy))
						.asBitmap()
						.into(new SimpleTarget<Bitmap>() {
								  @Override
								  public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
									  finalHolder.idUserImage.setColorFilter(null);
									  finalHolder.idUserImage.setVisibility(View.INVISIBLE);
									  finalHolder.idUserImage.setVisibility(View.VISIBLE);
								  }
								  @Override
								  public void onLoadFailed(Exception e, Drawable errorDrawable) {
									  super.onLoadFailed(e, errorDrawable);
								  }
							  });

				Glide.with(RepoLoadTask.this).load(Uri.parse(getImageUrl(createdBy))).
						transform(new CircleTransform(RepoLoadTask.this))
						.into(holder.idUserImage);


				// Builds one Json entry for each assigned user in assImg. The image path is
				// appBean.reallighttdpath followed by userimages/, the user id and the extension:
				// userId 42 with userImgExtn png gives .../userimages/42.png.
				JSONArray jsonArray = json_data.getJSONArray("assImg");
				ArrayList<Json> user = new ArrayList<>();

				for (int a = 0; a < jsonArray.length();a++) {

					JSONObject activity = jsonArray.getJSONObject(a);
					Json json = new Json();
					json.setID(activity.getString("userId").toString());
					json.setName(activity.getString("userName").toString());
					json.setImage(appBean.reallighttdpath+"userimages/"+activity.getString("userId")+"."+activity.getString("userImgExtn")+"");
					user.add(json);

					// The adapter is rebuilt on every pass, so only the one from the last pass
					// stays attached, and it holds every user in the list. When assImg is empty
					// the adapter is cleared below.
					userimagelistAdapter = new RecyclerViewHorizontalListAdapter(user,RepoLoadTask.this.getApplicationContext());
					LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(RepoLoadTask.this.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
					holder.userimagelist.setLayoutManager(horizontalLayoutManagaer);
					holder.userimagelist.setAdapter(userimagelistAdapter);
				}
				// With no assigned users, the recycled row's old avatar list is detached so it
				// does not show another task's users.
				if (jsonArray.length() == 0) {
					holder.userimagelist.setAdapter(null);
				}


					Bitmap bmpNew= BitmapFactory.decodeResource(getResources(),	R.drawable.in_progress);
					holder.status.setImageBitmap(bmpNew);

					Bitmap bmpDoc= BitmapFactory.decodeResource(getResources(),	R.drawable.task_document);
					holder.taskType.setImageBitmap(bmpDoc);

				// Tapping anywhere on the row opens HistoryTaskDetails for this position's task,
				// after storing the task id, doc id and creator id for that screen.
				holder.taskitem.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {
							JSONObject jobj = aryJSONStrings.getJSONObject(Integer.parseInt(position+""));
							appBean.tasks_id = jobj.getString("taskId");
							appBean.selectedFileId = jobj.getString("docId");
							createdById = jobj.getString("createdById");
							Intent intent=new Intent(RepoLoadTask.this, HistoryTaskDetails.class);

							intent.putExtra("convTask","no");
							intent.putExtra("status", "");
							startActivity(intent);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				// A priority such as "2" selects the drawable named idea_priority_2; an empty or
				// "0" priority clears the icon, so a recycled row drops the previous one.
				if(!json_data.getString("Priority").trim().equals("") &&
						!json_data.getString("Priority").trim().equals("0")){
					holder.priority.setImageDrawable(RepoLoadTask.this.getResources().getDrawable(getResources().getIdentifier("idea_priority_"+json_data.getString("Priority").trim(), "drawable", getPackageName())));
				}else{
					holder.priority.setImageDrawable(null);
				}
				
                // Trending is a score drawn as a meter, and "-" or empty gives the default meter.
                // Otherwise -0.6 is red, -0.3 yellow, 0 the centered yellow, 0.2 light green and
                // 0.7 full green, while values beyond -1 or 1 fall back to the default. The red
                // range is tested first, so -0.49 and -0.5 both count as red.
                if(json_data.getString("trending").trim().toString().equals("-") || 
            			json_data.getString("trending").trim().toString().equals("")){
                	
                	holder.trending.setImageResource(R.drawable.meterdefault);
                	
                }else {
					
					double val = Double.valueOf(json_data.getString("trending"));
	    			if(val >= -1 && val <= -0.49 ){	    				
	    				holder.trending.setImageResource(R.drawable.meterred);
	    			}
	    			else if(val >= -0.50 && val < 0){
	    				holder.trending.setImageResource(R.drawable.meteryellow);
	    			}
	    			else if(val == 0 || val == 0.0){
	    				holder.trending.setImageResource(R.drawable.meteryellow_center);
	    			}
	    			else if((val > 0 || val > 0.0) && (val <= 0.49)){
	    				holder.trending.setImageResource(R.drawable.meteryellow_lightgreen);
	    			 }
	    			else if(val >= 0.50 && val <= 1){
	    				holder.trending.setImageResource(R.drawable.meter_fullgreen);
	    			}
	    			else{
	    				holder.trending.setImageResource(R.drawable.meterdefault);
	    			}
                }
    			
                // holder.image and holder.status were both looked up from taskStatus, so this
                // choice sets the row's final status icon; any value other than the four named
                // ones shows the not-completed icon.
                if(json_data.getString("userCompletedStatus").equals("In Progress")){
                	Bitmap bmp= BitmapFactory.decodeResource(getResources(),	R.drawable.in_progress);
                	holder.image.setImageBitmap(bmp);
                }
                else if(json_data.getString("userCompletedStatus").equals("Completed")){
                	Bitmap bmp= BitmapFactory.decodeResource(getResources(),	R.drawable.task_completed);
                	holder.image.setImageBitmap(bmp);
                }
                else if(json_data.getString("userCompletedStatus").equals("Cancel")){
                	Bitmap bmp= BitmapFactory.decodeResource(getResources(),	R.drawable.task_cancel);
                	holder.image.setImageBitmap(bmp);
                }
                else if(json_data.getString("userCompletedStatus").equals("InComplete")){
                	Bitmap bmp= BitmapFactory.decodeResource(getResources(),	R.drawable.incomp);
                	holder.image.setImageBitmap(bmp);
                }
                else {
                	Bitmap bmp= BitmapFactory.decodeResource(getResources(),	R.drawable.not_completed);
                	holder.image.setImageBitmap(bmp);
                }
                    // Every row ends with the normal task-type icon, set last.
                    Bitmap bmp=BitmapFactory.decodeResource(getResources(),	R.drawable.task_normal);
                    holder.taskType.setImageBitmap(bmp);

                 } catch (Exception e) {}
             return convertView;
         }
    }

	/**
	 * Searches appBean.contactsinfo in order for the first contact whose firstName equals the
	 * given name exactly, and returns that contact's imageUrl. If none matches, the name is
	 * returned unchanged. An entry that fails to parse is logged and skipped, and the search goes
	 * on with the next one.
	 */
	private String getImageUrl(String name) {
		for (int i = 0; i < appBean.contactsinfo.length(); i++) {
			try {
				if (name.equals(appBean.contactsinfo.getJSONObject(i).getString("firstName"))) {
					name = appBean.contactsinfo.getJSONObject(i).getString("imageUrl");
					return name;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return name;
	}

}
