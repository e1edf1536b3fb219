/*
 * Loads the agile task list for the idea held in appBean.selectedIdeaId, shows each task as a row
 * with dates, hours, project, creator, assignees, priority, trend and status icons, and lets the
 * user open a task or change its status. onResume starts LoadViewTask, which posts the list
 * request off the main thread, keeps the parsed array in aryJSONStrings and then attaches an
 * EfficientAdapter that reads rows straight from that array. A status tap sets task_statusval and
 * calls statustaskview, whose Retrofit response starts a fresh LoadViewTask so the list shows the
 * new state. Navigation to task details or user info passes data through static appBean fields
 * rather than Intent extras.
 */
package com.synonex;

import android.annotation.SuppressLint;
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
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
import retrofit2.Response;

/**
 * Acts as the drawer callback and the connectivity listener; the listener is registered again in
 * each onResume.
 */
public class AgileTaskList extends AppCompatActivity implements
        NavigationDrawerFragment.NavigationDrawerCallbacks, ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * The ListView is looked up only in onPostExecute, so it stays null until the first load
     * finishes.
     */
    ListView taskList;
    /**
     * Rebuilt on every successful load, so a reference kept from an earlier load may no longer be
     * attached to taskList.
     */
    EfficientAdapter taskListAdapter;
    /**
     * Shared between LoadViewTask, which replaces it, and EfficientAdapter, which reads it on
     * every getCount and getView; it stays null until a load parses successfully.
     */
    JSONArray aryJSONStrings;
    /**
     * Holds the most recent raw response body, written both by the list loader and by the
     * status-change callback.
     */
    String result;
    /**
     * Compared with "onlyView" in each click path; that value sends the user to task details as
     * "mySprintTask" without the booleanstatus extra, while any other value uses "Sprint" and
     * passes booleanstatus true.
     */
    String AgileTaskFrom = "";
    ImageView addtask, search;
    RelativeLayout relativeinclude;
    View floatingView;
    ImageView calendarimageview;
    ImageView moreProject;
    RelativeLayout relativeLayout1;
    /**
     * Read by statustaskview when it builds the request, so every caller sets it before the call;
     * the values used here are "Inprogress", "Reopen" and "Created".
     */
    String task_statusval = "";
    /**
     * Task id of the most recent status change, set together with task_statusval just before
     * statustaskview.
     */
    String task_Id_status;
    /**
     * Shared by LoadViewTask and statustaskview; it refers to whichever dialog the latest load
     * showed.
     */
    private ProgressDialog progressDialog;
    /**
     * Retrofit service obtained in intialise; statustaskview needs it, so intialise must run
     * before any status button can be tapped.
     */
    Api api;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before intialise, because every findViewById there reads from it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_task_list);
        // Reads the launching extras and shows a short toast when offline; the list itself is not
        // loaded here but in onResume.
        previousAcivityData();
        intialise();
        // Shows the server connection dialog once on creation; later changes arrive through
        // onNetworkConnectionChanged.
        checkConnection();
    }


    /**
     * Hides the toolbar controls, header layouts and the floating add button that the shared
     * layout contains, so this screen shows only the task list and its title.
     */
    private void intialise() {

        api = App_url.getAPIService();

        RelativeLayout relaLayout = (RelativeLayout) findViewById(R.id.relaLayout);
        relaLayout.setVisibility(View.GONE);

        addtask = (ImageView) findViewById(R.id.addtask);
        addtask.setVisibility(View.GONE);

        search = (ImageView) findViewById(R.id.search);
        search.setVisibility(View.GONE);

        floatingView = findViewById(R.id.floatingtask);
        floatingView.setVisibility(View.GONE);

        calendarimageview = (ImageView) findViewById(R.id.calendarimageview);
        calendarimageview.setVisibility(View.GONE);
        moreProject = (ImageView) findViewById(R.id.moreProject);
        moreProject.setVisibility(View.GONE);

        relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
        relativeLayout1.setVisibility(View.GONE);

        relativeinclude = (RelativeLayout) findViewById(R.id.relativeinclude);
        relativeinclude.setVisibility(View.GONE);


        // The menu icon sits inside the included header view, so it is found through that view
        // rather than the activity root.
        View v = findViewById(R.id.inc);
        ImageView menuImg = (ImageView) v.findViewById(R.id.menu);
        menuImg.setVisibility(View.GONE);

        AgileTaskFrom = "";


    }


    /**
     * Copies the AgileTaskFrom extra only when the key is present, leaving the field at its
     * default otherwise.
     */
    private void previousAcivityData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("AgileTaskFrom"))
                AgileTaskFrom = bundle.getString("AgileTaskFrom");
        }
        if (!ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
            toastProvider.showShortToast(AgileTaskList.this, "No Internet Connection");
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // A new AsyncTask is needed on every resume because an AsyncTask instance can run only
        // once; returning from task details therefore refetches the list.
        new LoadViewTask().execute();

        // Registers this activity with the application so connectivity broadcasts reach
        // onNetworkConnectionChanged while it is in the foreground.
        CustomApplication.getInstance().setConnectivityListener(this);

    }


    /*
    Checking Internet Connection
     */
    private void checkConnection() {

        // Reads the current state from ConnectivityReceiver and hands it to the same dialog helper
        // the change callback uses.
        boolean isConnected = ConnectivityReceiver.isConnected();

        ConnectionDetector.server_showDialog(isConnected, this);

    }

    /*
    Showing the status from callbacks implemented
     */

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Called on each connectivity change after registration in onResume; it reuses the dialog
        // helper from checkConnection.
        ConnectionDetector.server_showDialog(isConnected, this);
    }


    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // Drawer selections are routed through onsectionAttached, which delegates the navigation
        // to Reusability.
        onsectionAttached(position);
    }


    public void onsectionAttached(int number) {
        // Reusability is built with the application context, and in both branches the section
        // number is passed unchanged.
        Reusability reusability = new Reusability(getApplicationContext());
        if (MainActivity.clickFrom.equals("navi")) {
            reusability.onSectionAttached(number);
        } else {
            reusability.onSectionAttached(number);
        }
    }

    /**
     * Caches a row's child views so a recycled row can be refilled without repeated findViewById
     * calls; one instance is stored as the view tag.
     */
    static class ViewHolder {
        TextView tasksub, id, idUserName, taskstartDate, taskstartDatelabel, taskendDate, taskendDatelabel, estimatedlabel, estimated, actualhurlabel, actualhur, projectnametxt, taskcreatedBytxt;// labels
        RecyclerView userimagelist;
        ImageView image, idUserImage, trending, priority, taskstsbutton, userfullimage, taskType;
        RelativeLayout relativeLayout1;
    }

    /**
     * Adapts aryJSONStrings to task rows: the row count is the array length, and each row is bound
     * from the JSON object at the same position.
     */
    public class EfficientAdapter extends BaseAdapter {
        String nameEmpty = "";
        private LayoutInflater mInflater;
        /**
         * Overwritten while each row is bound, so it refers to the assignee adapter of the row
         * bound last.
         */
        RecyclerViewHorizontalListAdapter userimagelistAdapter;

        public EfficientAdapter(AgileTaskList activivty) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(activivty);

        }

        @Override
        public int getCount() {
            // Reads the shared array directly, so it assumes aryJSONStrings is non-null;
            // onPostExecute creates the adapter only when the array has entries.
            return aryJSONStrings.length();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the JSON object; click handlers read task
            // data through getItemId or the array instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            // Parses the "taskId" string as an int, for example "512" gives 512; when the key is
            // missing the JSONException path returns 0. The ListView passes this value as the id
            // argument of onItemClick.
            int taskId = 0;
            try {
                taskId = Integer.valueOf(aryJSONStrings.getJSONObject(position).getString("taskId"));

            } catch (JSONException e) {
                return 0;
            }
            return taskId;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A ViewHolder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.
            final ViewHolder holder;
            View v;

            // When convertView is not null, we can reuse it directly, there is no need
            // to reinflate it. We only inflate a new View when the convertView supplied
            // by ListView is null.
            if (convertView == null) {

                holder = new ViewHolder();


                // Inflated without a parent, so the row's layout parameters are supplied by the
                // ListView when it adds the view.
                v = mInflater.inflate(R.layout.task_item_agile, null);
                holder.tasksub = (TextView) v.findViewById(R.id.tasksubTv);
                holder.id = (TextView) v.findViewById(R.id.id);
                holder.idUserName = (TextView) v.findViewById(R.id.idUserName);
                holder.taskstartDate = (TextView) v.findViewById(R.id.taskstartDate);
                holder.taskendDate = (TextView) v.findViewById(R.id.taskendDate);
                holder.estimated = (TextView) v.findViewById(R.id.estimated);
                holder.actualhur = (TextView) v.findViewById(R.id.actualhur);
                holder.projectnametxt = (TextView) v.findViewById(R.id.projectnametxt);
                holder.userimagelist = (RecyclerView) v.findViewById(R.id.userimagelist);
                holder.trending = (ImageView) v.findViewById(R.id.trending);
                // Made visible once at inflation; the trend icon is set for every row further
                // below.
                holder.trending.setVisibility(View.VISIBLE);
                holder.image = (ImageView) v.findViewById(R.id.taskStatus);
                holder.idUserImage = (ImageView) v.findViewById(R.id.idUserImage);
                holder.priority = (ImageView) v.findViewById(R.id.priority);
                holder.taskstsbutton = (ImageView) v.findViewById(R.id.taskstsbutton);
                holder.relativeLayout1 = (RelativeLayout) v.findViewById(R.id.relativeLayout1);
                holder.userfullimage = (ImageView) v.findViewById(R.id.userfullimage);
                holder.taskType = (ImageView) v.findViewById(R.id.tasktypeImg);
                //  labels
                holder.taskstartDatelabel = (TextView) v.findViewById(R.id.taskstartDatelabel);
                // Labels are localised through HTTPService.getLabel with an English fallback and
                // set only on inflation, because they are the same for every row.
                holder.taskstartDatelabel.setText(HTTPService.getLabel("Start", "Start"));

                holder.taskendDatelabel = (TextView) v.findViewById(R.id.taskendDatelabel);
                holder.taskendDatelabel.setText(HTTPService.getLabel("Due", "Due"));
                holder.estimatedlabel = (TextView) v.findViewById(R.id.estimatedlabel);
                holder.estimatedlabel.setText(HTTPService.getLabel("Estimated", "Estimated"));
                holder.actualhurlabel = (TextView) v.findViewById(R.id.actualhurlabel);
                holder.actualhurlabel.setText(HTTPService.getLabel("Actual", "Actual"));
                holder.taskcreatedBytxt = (TextView) v.findViewById(R.id.taskcreatedBytxt);
                holder.taskcreatedBytxt.setText(HTTPService.getLabel("Task_Created_By", "Created By"));


                // The view id is set only when a row is inflated, so a recycled row keeps the task
                // id of the row it was first created for.
                v.setId(Integer.parseInt("" + getItemId(position)));


                v.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
                v = convertView;
            }

            JSONObject obj;
            try {
                // Every field below is read from this object; any missing key throws and skips the
                // rest of the binding for this row through the catch at the end.
                obj = aryJSONStrings.getJSONObject(position);
                holder.tasksub.setText(obj.getString("taskSubject"));

                // Tapping the row body stores the task id and opens HistoryTaskDetails, using the
                // same branch on AgileTaskFrom as the list's item click.
                holder.relativeLayout1.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        try {
                            // The anonymous listener captures obj, so it uses the task the row was
                            // bound to most recently, even after the view is recycled.
                            appBean.tasks_id = obj.getString("taskId");
                            appBean.agileStoryTaskAddUserFlag = true;
                            if (AgileTaskFrom.equals("onlyView")) {
                                appBean.statuscheck = "";
                                appBean.tasks_type = "mySprintTask";
                                Intent startAct = new Intent(AgileTaskList.this, HistoryTaskDetails.class);
                                startAct.putExtra("convTask", "");
                                startActivity(startAct);
                            } else {
                                appBean.tasks_type = "Sprint";
                                appBean.statuscheck = "";
                                Intent startAct = new Intent(AgileTaskList.this, HistoryTaskDetails.class);
                                startAct.putExtra("booleanstatus", true);
                                startAct.putExtra("convTask", "");
                                startActivity(startAct);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                holder.id.setText(obj.getString("taskId"));

                holder.idUserName.setText(obj.getString("createdBy"));

                // Dates and times are joined with two spaces, for example "2/3  10:00".
                holder.taskstartDate.setText(obj.getString("startDate") + "  " + obj.getString("startTime"));

                holder.taskendDate.setText(obj.getString("endDate") + "  " + obj.getString("endTime"));

                // Hours and minutes are shown as "<h> h <m> m ", for example "3 h 15 m ".
                holder.estimated.setText(obj.getString("estimatedHour") + " h " + obj.getString("estimatedMinute") + " m ");

                holder.actualhur.setText(obj.getString("actualHour") + " h " + obj.getString("actualMinute") + " m ");

                String url = obj.getString("projimagePathUrl");

                holder.projectnametxt.setText(obj.getString("projName"));


                // Loads the project image at half-size thumbnail first, then at 100 by 100,
                // caching both the source and the resized result on disk.
                Glide.with(getApplicationContext())
                        .load(url)
                        .thumbnail(0.5f)
                        .placeholder(R.drawable.launchicon)
                        .crossFade()
                        .override(100, 100)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.userfullimage);

                String creatorName = obj.getString("createdBy");
                // Initials come from the first letter of the first one or two words; "Ann Lee"
                // gives "AL" and "Ann" gives "A".
                final String[] nameParts = creatorName.split("\\s+");
                if (nameParts.length == 1) {
                    nameEmpty = nameParts[0].substring(0, 1);
                } else {
                    nameEmpty = nameParts[0].substring(0, 1) + nameParts[1].substring(0, 1);

                }

                holder.idUserName.setText(creatorName);
                holder.idUserImage.setVisibility(View.VISIBLE);
                // The circle background stays visible behind the avatar until the image loads.
                holder.idUserImage.setBackground(getResources().getDrawable(R.drawable.bg_circle));

                final ViewHolder finalHolder1 = holder;
                //glide loading image
                Glide.with(AgileTaskList.this).load(getImageUrl(creatorName)).asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                //if request complete clear the color filter
                                finalHolder1.idUserImage.setColorFilter(null);
                                finalHolder1.idUserImage.setVisibility(View.INVISIBLE);
                                finalHolder1.idUserImage.setVisibility(View.VISIBLE);

                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);

                            }
                        });

                // getImageUrl maps the creator name to a contact's image URL, or returns the name
                // unchanged when no contact matches.
                Glide.with(AgileTaskList.this).load(Uri.parse(getImageUrl(creatorName))).transform(new BitmapTransformation[]{new CircleTransform(AgileTaskList.this)}).into(holder.idUserImage);

                // Each entry needs userId, userName and userImgExtn; the image URL is built as the
                // base path plus "userimages/" plus "<userId>.<userImgExtn>".
                JSONArray mainObject1 = obj.getJSONArray("AssignedUsersName");

                ArrayList<Json> horizontal_list = new ArrayList<Json>();
                // Each pass builds a new adapter over the same growing list. The one left after
                // the last pass shows every assigned user. An empty array clears the adapter below.
                for (int i = 0; i < mainObject1.length(); i++) {
                    JSONObject jsonObject = mainObject1.getJSONObject(i);

                    Json json_obj = new Json();

                    json_obj.setID(jsonObject.getString("userId"));
                    json_obj.setName(jsonObject.getString("userName"));

                    json_obj.setImage(appBean.reallighttdpath + "userimages/" + jsonObject.getString("userId") + "." + jsonObject.getString("userImgExtn"));



                    horizontal_list.add(json_obj);
                    userimagelistAdapter = new RecyclerViewHorizontalListAdapter(horizontal_list, getApplicationContext());
                    LinearLayoutManager horizontalLayoutManagaer
                            = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                    // A horizontal LinearLayoutManager lays the assignee avatars out in a single
                    // row inside the list item.
                    holder.userimagelist.setLayoutManager(horizontalLayoutManagaer);
                    holder.userimagelist.setAdapter(userimagelistAdapter);

                }
                // A recycled row would otherwise keep the assignee adapter of the task it showed
                // before.
                if (mainObject1.length() == 0) {
                    holder.userimagelist.setAdapter(null);
                }
                // Maps userTaskStatus to the status button icon; an unlisted value leaves the icon
                // of whatever row this view showed before.
                if (obj.getString("userTaskStatus").equals("Created")) {
                    holder.taskstsbutton.setImageResource(R.drawable.playfortask);
                } else if (obj.getString("userTaskStatus").equals("Inprogress")) {
                    holder.taskstsbutton.setImageResource(R.drawable.inprogressfortask);
                } else if (obj.getString("userTaskStatus").equals("Paused")) {
                    holder.taskstsbutton.setImageResource(R.drawable.pausefortask);
                } else if (obj.getString("userTaskStatus").equals("Completed")) {
                    holder.taskstsbutton.setImageResource(R.drawable.completedfortask);
                } else if (obj.getString("userTaskStatus").equals("")) {
                    holder.taskstsbutton.setImageResource(R.drawable.task_nostatus);
                }
                // The button advances the task: Created or Paused request "Inprogress", Completed
                // asks for confirmation and requests "Reopen", and Inprogress or an empty status
                // opens the task details instead.
                holder.taskstsbutton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        try {
                            if (obj.getString("userTaskStatus").equals("Created")) {
                                task_Id_status = obj.getString("taskId");
                                // task_statusval must be set before statustaskview, which reads
                                // the field rather than taking the status as a parameter.
                                task_statusval = "Inprogress";
                                statustaskview(task_Id_status);
                            } else if (obj.getString("userTaskStatus").equals("Inprogress")) {
                                appBean.tasks_id = obj.getString("taskId");
                                appBean.agileStoryTaskAddUserFlag = true;
                                if (AgileTaskFrom.equals("onlyView")) {
                                    appBean.statuscheck = "";
                                    appBean.tasks_type = "mySprintTask";
                                    Intent startAct = new Intent(AgileTaskList.this, HistoryTaskDetails.class);
                                    startAct.putExtra("convTask", "");
                                    startActivity(startAct);
                                } else {
                                    appBean.tasks_type = "Sprint";
                                    appBean.statuscheck = "";
                                    Intent startAct = new Intent(AgileTaskList.this, HistoryTaskDetails.class);
                                    startAct.putExtra("booleanstatus", true);
                                    startAct.putExtra("convTask", "");
                                    startActivity(startAct);
                                }
                            } else if (obj.getString("userTaskStatus").equals("Paused")) {
                                task_Id_status = obj.getString("taskId");
                                task_statusval = "Inprogress";
                                statustaskview(task_Id_status);
                            } else if (obj.getString("userTaskStatus").equals("")) {
                                appBean.tasks_id = obj.getString("taskId");
                                appBean.agileStoryTaskAddUserFlag = true;
                                if (AgileTaskFrom.equals("onlyView")) {
                                    appBean.statuscheck = "";
                                    appBean.tasks_type = "mySprintTask";
                                    Intent startAct = new Intent(AgileTaskList.this, HistoryTaskDetails.class);
                                    startAct.putExtra("convTask", "");
                                    startActivity(startAct);
                                } else {
                                    appBean.tasks_type = "Sprint";
                                    appBean.statuscheck = "";
                                    Intent startAct = new Intent(AgileTaskList.this, HistoryTaskDetails.class);
                                    startAct.putExtra("booleanstatus", true);
                                    startAct.putExtra("convTask", "");
                                    startActivity(startAct);
                                }
                            } else if (obj.getString("userTaskStatus").equals("Completed")) {
                                // Not cancelable, so the dialog closes only through Yes or Cancel.
                                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AgileTaskList.this);

                                String Message = "Do you want to re-open the task?";

                                alertDialogBuilder
                                        .setMessage(Message)
                                        .setCancelable(false)
                                        .setPositiveButton(
                                                "Yes",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int id) {
                                                        // Connectivity is checked again at confirmation
                                                        // time, since the dialog may have stayed open while
                                                        // the connection changed.
                                                        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                                            try {

                                                                task_Id_status = obj.getString("taskId");
                                                                task_statusval = "Reopen";

                                                                statustaskview(task_Id_status);
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        } else {
                                                            toastProvider.showShortToast(AgileTaskList.this, "No Internet Connection");
                                                        }

                                                    }
                                                });

                                alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });

                                AlertDialog alertDialog = alertDialogBuilder.create();

                                alertDialog.show();
                            } else {
                                // For any other status only the field is changed; no request is
                                // sent and the list is not reloaded.
                                task_statusval = "Created";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


                // An empty or "0" priority uses idea_priority_6; otherwise the drawable is found
                // by name, so "3" resolves to idea_priority_3 through getIdentifier.
                if (obj.getString("Priority").trim().equals("") || obj.getString("Priority").trim().equals("0")) {

                    holder.priority.setImageDrawable(getResources().getDrawable(R.drawable.idea_priority_6));
                } else {
                    holder.priority
                            .setImageDrawable(getResources().getDrawable(
                                    getResources().getIdentifier("idea_priority_"
                                                    + obj.getString("Priority").trim(),
                                            "drawable", getPackageName())));
                }

                // Maps a trend between -1 and 1 to a meter icon: -0.7 gives red, -0.3 yellow, 0
                // the centred yellow, 0.3 yellow to light green, 0.8 full green, and 1.5 falls
                // through to the default meter.
                Double trendValue = 0.00;
                // "-" and an empty string mean no trend and skip the numeric parse; any other
                // non-numeric text throws and ends the row binding in the catch below.
                if (obj.getString("trending").trim().toString().equals("-") || obj.getString("trending").trim().toString().equals("")) {
                    holder.trending.setImageResource(R.drawable.meterdefault);
                } else {
                    trendValue = Double.valueOf(obj.getString("trending"));

                    if (trendValue >= -1 && trendValue <= -0.49) {
                        holder.trending.setImageResource(R.drawable.meterred);
                    } else if (trendValue >= -0.5 && trendValue < 0) {
                        holder.trending.setImageResource(R.drawable.meteryellow);
                    } else if (trendValue == 0 || trendValue == 0) {
                        holder.trending.setImageResource(R.drawable.meteryellow_center);
                    } else if ((trendValue > 0 || trendValue > 0) && trendValue <= 0.49) {
                        holder.trending.setImageResource(R.drawable.meteryellow_lightgreen);
                    } else if (trendValue >= 0.5 && trendValue <= 1) {
                        holder.trending.setImageResource(R.drawable.meter_fullgreen);
                    } else {
                        holder.trending.setImageResource(R.drawable.meterdefault);
                    }
                }

                // Completion status text picks the status image; anything unmatched, including an
                // empty value, shows not_completed.
                if (obj.getString("userCompletedStatus").equals("In Progress")) {
                    Bitmap myBitmap = BitmapFactory.decodeResource(
                            getResources(), R.drawable.in_progress);
                    holder.image.setImageBitmap(myBitmap);
                } else if (obj.getString("userCompletedStatus").equals("Completed")) {
                    Bitmap myBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.task_completed);
                    holder.image.setImageBitmap(myBitmap);
                } else if (obj.getString("userCompletedStatus").equals("Cancel")) {
                    Bitmap myBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.task_cancel);
                    holder.image.setImageBitmap(myBitmap);
                } else if (obj.getString("userCompletedStatus").equals("InComplete")) {
                    Bitmap myBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.incomp);
                    holder.image.setImageBitmap(myBitmap);
                } else {
                    Bitmap myBitmap = BitmapFactory.decodeResource(
                            getResources(), R.drawable.not_completed);
                    holder.image.setImageBitmap(myBitmap);
                }

                // Every row uses the normal task type icon regardless of its data.
                Bitmap myBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.task_normal);
                holder.taskType.setImageBitmap(myBitmap);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The row is returned even when binding failed part way, so it may show some fields
            // from its previous task.
            return v;
        }

    }

    @Override
    public void onBackPressed() {
        // When appBean.from is "Def" the user is sent to AgileEpic instead of simply returning to
        // the previous screen.
        if (appBean.from.equals("Def")) {
            finish();
            startActivity(new Intent(AgileTaskList.this, AgileEpic.class));
        } else {
            finish();
        }
    }


    /**
     * Fetches the task list on a background thread and swaps it into the screen on the main
     * thread; onResume and statustaskview each start a fresh instance.
     */
    public class LoadViewTask extends AsyncTask<Void, Integer, Void> {
        /**
         * Written on the background thread and read in onPostExecute; it stays null when the
         * request or the parse fails.
         */
        private JSONArray loadedArray;
        // Before running code in separate thread
        @Override
        protected void onPreExecute() {

            // Create a new progress dialog
            progressDialog = new ProgressDialog(AgileTaskList.this);
            // Set the progress dialog to display a horizontal progress bar
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Show a dialog with the loading title and message
            progressDialog = ProgressDialog.show(AgileTaskList.this,
                    "Loading agiletasks...", "please wait", false, false);
            // Set the progress dialog to not be indeterminate
            progressDialog.setIndeterminate(false);
            // Set whether the dialog is cancelable or not
            progressDialog.setCancelable(true);
        }

        // The code to be executed in a background thread.
        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Form fields for the "listEpicTask" action; only userId and ideaID carry values,
                // and the sprint, project and type filters are sent empty.
                List<BasicNameValuePair> params1 = new ArrayList<BasicNameValuePair>();
                params1.add(new BasicNameValuePair("act", "listEpicTask"));
                params1.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
                params1.add(new BasicNameValuePair("ideaID", appBean.selectedIdeaId));
                params1.add(new BasicNameValuePair("pId", ""));
                params1.add(new BasicNameValuePair("viewPlace", "Epic"));
                params1.add(new BasicNameValuePair("type", ""));
                params1.add(new BasicNameValuePair("sprintId", ""));
                params1.add(new BasicNameValuePair("sprintGrpId", ""));

                result = HTTPService.executeHttpPost(
                        appBean.appURL, params1, getApplicationContext());
                // The body must be a JSON array; an object or error text throws here and leaves
                // loadedArray null.
                loadedArray = new JSONArray(result);

            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
            return null;
        }

        // Update the progress
        @Override
        protected void onProgressUpdate(Integer... values) {

            // Sets the bar to the first value passed to publishProgress.
            progressDialog.setProgress(values[0]);

        }

        // after executing the code in the thread
        @Override
        protected void onPostExecute(Void result) {

            // A failed load leaves aryJSONStrings at its previous value, so the last good list
            // stays on screen.
            progressDialog.dismiss();
            if (loadedArray != null) {
                aryJSONStrings = loadedArray;
                // The old adapter is notified first, then replaced by a new one below whenever the
                // array has entries.
                if (taskListAdapter != null) {
                    taskListAdapter.notifyDataSetChanged();
                }
            }
            TextView ActualTaskLabel = (TextView) findViewById(R.id.title);
            ActualTaskLabel.setVisibility(View.VISIBLE);

            taskList = (ListView) findViewById(R.id.listView1);

            // Both "never loaded" and "loaded but empty" lead to the same toast, and no adapter is
            // attached in either case.
            if (aryJSONStrings == null || aryJSONStrings.length() == 0) {
                toastProvider.showToast(AgileTaskList.this, "No tasks found");

            } else {
                taskListAdapter = new EfficientAdapter(AgileTaskList.this);
                taskList.setAdapter(taskListAdapter);
                taskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int arg2, long arg3) {
                        // arg3 is the row id from getItemId, the numeric task id, or 0 when it
                        // could not be read.
                        appBean.selectedIdeaTaskID = arg3 + "";

                        try {
                            appBean.tasks_id = appBean.selectedIdeaTaskID;
                            appBean.agileStoryTaskAddUserFlag = true;
                            if (AgileTaskFrom.equals("onlyView")) {
                                appBean.statuscheck = "";
                                appBean.tasks_type = "mySprintTask";
                                Intent startAct = new Intent(AgileTaskList.this, HistoryTaskDetails.class);
                                startAct.putExtra("convTask", "");
                                startActivity(startAct);
                            } else {
                                appBean.tasks_type = "Sprint";
                                appBean.statuscheck = "";
                                Intent startAct = new Intent(AgileTaskList.this, HistoryTaskDetails.class);
                                startAct.putExtra("booleanstatus", true);
                                startAct.putExtra("convTask", "");
                                startActivity(startAct);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }
                });

            }

        }
    }


    /*
    Status change service call
     */

    private void statustaskview(String taskid) {


        // Sends action "ChangeTaskStatus" with the current user, the given task id and
        // task_statusval; on a response it dismisses the dialog and reloads the list, and a
        // failure does nothing.
        api.statustaskview("ChangeTaskStatus", appBean.userId, taskid, task_statusval).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                progressDialog.dismiss();
                try {
                    // The body is consumed and stored in result only when present; the reload
                    // below runs whether or not there was a body.
                    if (response.body() != null) {
                        result = response.body().string();
                    }
                    new LoadViewTask().execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });

    }

    /**
     * Shows a task's assignees as a horizontal strip of circular avatars with their initials as a
     * fallback; tapping an avatar opens that user's profile.
     */
    private class RecyclerViewHorizontalListAdapter extends RecyclerView.Adapter<RecyclerViewHorizontalListAdapter.UserViewHolder> {
        /**
         * Rewritten in each onBindViewHolder call before being used for that row's initials.
         */
        String nameEmpty = "";
        private List<Json> horizontalUserList;
        Context context;

        /**
         * Holds the avatar image, the name label and the initials label of one user_image item.
         */
        public class UserViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;
            public TextView txtview;
            public TextView iconText;

            /*
            initialisation at view
             */
            public UserViewHolder(final View view) {
                super(view);

                imageView = (ImageView) view.findViewById(R.id.idUserImage);
                txtview = (TextView) view.findViewById(R.id.idUserName);
                iconText = (TextView) view.findViewById(R.id.icon_text);

            }
        }
        /**
         * Constructor
         * @param horizontalUserList -> the users to show
         * @param context
         */
        public RecyclerViewHorizontalListAdapter(List<Json> horizontalUserList, Context context) {
            // The list is kept by reference, so items appended to it after construction are shown
            // once the adapter is notified or rebound.
            this.horizontalUserList = horizontalUserList;
            this.context = context;
        }
        @Override
        public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent with attachToRoot false, as RecyclerView adds the view
            // itself.
            View itemView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.user_image, parent, false);
            return new UserViewHolder(itemView);
        }

        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(final UserViewHolder holder, final int position) {
            //splitting text in 2 letters
            String[] parts = horizontalUserList.get(position).getName().trim().split("\\s+");
            // Trimming first means a blank name splits into a single empty part, which gives no
            // initials; "Mary Ann Smith" gives "MA".
            if (parts[0].isEmpty()) {
                nameEmpty = "";
            } else if (parts.length == 1) {
                nameEmpty = parts[0].substring(0, 1);
            } else {
                nameEmpty = parts[0].substring(0, 1) + parts[1].substring(0, 1);
            }
            //setting text and visibility
            holder.iconText.setVisibility(View.VISIBLE);
            holder.txtview.setText(horizontalUserList.get(position).getName());
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setBackground(getResources().getDrawable(R.drawable.bg_circle));
            // A random colour from the mdcolor_500 array tints the circle until the photo loads,
            // so one user may get a different colour on each bind.
            holder.imageView.setColorFilter(getRandomMaterialColortab2("500"));
            holder.iconText.setText(nameEmpty.toUpperCase());


            //glide loading image
            Glide.with(context).load(horizontalUserList.get(position).getImage()).asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            //if request complete clear the color and hide the initials
                            holder.imageView.setColorFilter(null);
                            holder.iconText.setVisibility(View.INVISIBLE);
                            holder.imageView.setVisibility(View.INVISIBLE);
                            holder.imageView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            //else color
                            holder.imageView.setColorFilter(getRandomMaterialColortab2("500"));
                        }
                    });

            // Loads the same URL again with CircleTransform, placing a round-cropped image into
            // the avatar view.
            Glide.with(context).load(Uri.parse(horizontalUserList.get(position).getImage()))
                    .transform(new BitmapTransformation[]{new CircleTransform(context)}) // applying the image transformer
                    .into(holder.imageView);


            //on click view user info
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user id goes through appBean.contactDetail, which UserInfo is expected
                    // to read, rather than an Intent extra.
                    appBean.contactDetail = horizontalUserList.get(position).getID().toString();

                    Intent intent = new Intent(getApplicationContext(), UserInfo.class);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Matches the list passed to the constructor, so an empty assignee list produces no
            // items.
            return horizontalUserList.size();
        }
        //color random generating
        private int getRandomMaterialColortab2(String typeColor) {
            // Gray is returned when the mdcolor_<typeColor> array does not exist, and is also the
            // fallback for a non-colour entry.
            int returnColor = Color.GRAY;
            int arrayId = getResources().getIdentifier("mdcolor_" + typeColor, "array", getPackageName());

            if (arrayId != 0) {
                TypedArray colors = getResources().obtainTypedArray(arrayId);
                // Math.random() is in [0, 1), so the index is always within 0 to length minus 1;
                // for a 10-colour array it ranges over 0 to 9.
                int index = (int) (Math.random() * colors.length());
                returnColor = colors.getColor(index, Color.GRAY);
                // The TypedArray is recycled after the colour is read so its resources are
                // released.
                colors.recycle();
            }
            return returnColor;
        }
    }

    /*
    setting path for url image
     */
    private String getImageUrl(String name) {
        // Starting from the name means an unmatched name is returned as is and used as the image
        // location.
        String returnImg = name;
        for (int index = 0; index < appBean.contactsinfo.length(); index++) {
            try {
                // Compares the whole name with each contact's firstName; the first match wins, and
                // an entry that fails to parse is skipped.
                if (name.equals(appBean.contactsinfo.getJSONObject(index)
                        .getString("firstName"))) {
                    returnImg = appBean.contactsinfo.getJSONObject(index)
                            .getString("imageUrl");
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return returnImg;
    }

    /*
    creating string username
     */

    public String populateUser(String user_ids) {

        // Builds a comma-separated list of userName values from a JSON array string, for example
        // two users "Ann" and "Bo" give "Ann,Bo".
        StringBuilder joined = new StringBuilder();

        try {
            // If the string is not a JSON array, or an entry lacks userName, the names appended
            // before the failure are still returned.
            JSONArray jsonArray = new JSONArray(user_ids);
            for (int i = 0; i < jsonArray.length(); i++) {
                joined.append(jsonArray.getJSONObject(i).getString("userName"));
                joined.append(",");

            }
        } catch (JSONException e) {
            e.printStackTrace();

        }

        // nothing appended, so there is no trailing comma to strip
        if (joined.length() == 0) {
            return "";
        }

        // Drops the trailing comma that the loop adds after every name.
        return joined.substring(0, joined.length() - 1).toString();
    }

}
