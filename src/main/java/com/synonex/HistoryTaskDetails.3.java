package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synonex.checkinternet.CircleTransform;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.toastProvider;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity showing a task's assigned users with their progress and time, followed by one history
 * block per sprint entry when the task type is "Sprint". It also listens for connectivity changes.
 */
public class HistoryTaskDetails extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
/**
 * These are split history entries. The history loop reads them from index 2 onward.
 */
String[] resForView = null;
int resSplitCount;
TextView id;
String historyText = "" ;
String type = "";
RelativeLayout show;
String task_statusval = "";
/**
 * Element 0 of aryJSONStrings holds the task and its "taskfullname". usrJSONStrings holds one
 * object per assigned user, in display order.
 */
JSONArray aryJSONStrings, usrJSONStrings;;
JSONArray historyTask, historyTaskUsers;
LinearLayout assignTsktable;
Bundle extras;
String taskfromplace;
/**
 * This is a single status button for the logged-in user, outside the rows. populateUsers sets its
 * image, tag and listener.
 */
ImageView taskstsbutton;
String task_Id_status;

/* populate users */
void populateUsers() {
// Clearing first lets repeated calls rebuild the table instead of appending duplicate rows. The
// method expects extras, taskfromplace, taskstsbutton, assignTsktable and usrJSONStrings to be set
// beforehand.
assignTsktable.removeAllViews();

try {
        /* populate By UserName and Progress */
        LinearLayout plivelayout = new LinearLayout(this);
        plivelayout.setOrientation(LinearLayout.VERTICAL);

        // An empty user array adds nothing here, but the history section below still runs.
        if (usrJSONStrings.length() != 0) {
                for (int m = 0; m < usrJSONStrings.length(); m++) {
                final JSONObject json_data_users = usrJSONStrings.getJSONObject(m);
                final LayoutInflater inflaterusers = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Because there is no parent, the root's layout_* attributes in the XML are
                // ignored and the row takes the defaults of the container it joins.
                final View aTaskItemUsers = inflaterusers.inflate(R.layout.task_details_new, null);

                final TextView aTaskItemnameTV = (TextView) aTaskItemUsers.findViewById(R.id.aTaskItemnameTV);
                final TextView aTaskItemcommentsTV = (TextView) aTaskItemUsers.findViewById(R.id.aTaskItemcommentsTV);
                final TextView activehrs = (TextView) aTaskItemUsers.findViewById(R.id.est);
                final TextView aTaskItemnamePer = (TextView) aTaskItemUsers.findViewById(R.id.aTaskItemnamePer);
                final ProgressBar aTaskItemProgressBar = (ProgressBar) aTaskItemUsers.findViewById(R.id.aTaskItemProgressBar);
                final ImageView userComment = (ImageView) aTaskItemUsers.findViewById(R.id.userComment);
                ImageView stschangebuttn = (ImageView)aTaskItemUsers.findViewById(R.id.stschangebuttn);
                ImageView uploaddoc = (ImageView)aTaskItemUsers.findViewById(R.id.uploaddoc) ;

                final TextView statustxt = (TextView) aTaskItemUsers.findViewById(R.id.statustxt);
                final TextView act = (TextView) aTaskItemUsers.findViewById(R.id.act);
                final TextView actmin = (TextView) aTaskItemUsers.findViewById(R.id.actmin);
                final TextView est = (TextView) aTaskItemUsers.findViewById(R.id.esthr);
                final TextView estmin = (TextView) aTaskItemUsers.findViewById(R.id.estmin);
                final TextView h = (TextView) aTaskItemUsers.findViewById(R.id.h);
                final TextView m1 = (TextView) aTaskItemUsers.findViewById(R.id.m);
                final SeekBar loginuserprogress = (SeekBar) aTaskItemUsers.findViewById(R.id.loginuserprogress);

                userComment.setVisibility(View.VISIBLE);
                final ImageView userimagehistory  = (ImageView)aTaskItemUsers.findViewById(R.id.taskuserimage);

                Glide.with(HistoryTaskDetails.this)
                        .load(json_data_users.getString("imageUrl"))
                        .placeholder(R.drawable.user2)
                        .transform(new CircleTransform(HistoryTaskDetails.this)).
                        into(userimagehistory);

                // Returning true consumes every touch, so the user cannot drag this seek bar. Its
                // value changes only through setProgress calls.
                loginuserprogress.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                        return true;
                }
        });

                /* History name display with status */

                if (extras.getString("taskfrom") != null) {
                if ((!(taskfromplace.equals("mytask"))) && (!(taskfromplace.equals("afa")))) {
                        stschangebuttn.setVisibility(View.VISIBLE);
                        taskstsbutton.setVisibility(View.VISIBLE);
                } else {
                        taskstsbutton.setVisibility(View.VISIBLE);
                        stschangebuttn.setVisibility(View.VISIBLE);
                }
                }

                // taskstsbutton is a single activity-level view, not part of the row. Only the
                // logged-in user's row changes its image. With several matching rows, the last one
                // processed decides the image.
                if (json_data_users.getString("user_id").equals(appBean.userId)) {

                // Only these five exact status strings change the image. Any other value leaves
                // whatever image the button already had.
                if (json_data_users.getString("usertaskstatus") .equals("Created")) {
                taskstsbutton.setImageResource(R.drawable.playfortask);

        } else if (json_data_users.getString("usertaskstatus") .equals("Inprogress")) {
                taskstsbutton.setImageResource(R.drawable.inprogressfortask);

                } else if (json_data_users.getString("usertaskstatus") .equals("Paused")) {
                taskstsbutton.setImageResource(R.drawable.pausefortask);

                } else if (json_data_users.getString("usertaskstatus") .equals("Completed")) {
                taskstsbutton.setImageResource(R.drawable.completedfortask);

                } else if (json_data_users.getString("usertaskstatus") .equals("")) {
                taskstsbutton.setImageResource(R.drawable.task_nostatus);

                }
                }

                if (json_data_users.getString("usertaskstatus") .equals("Created")) {
                stschangebuttn.setImageResource(R.drawable.playfortask);

        } else if (json_data_users.getString("usertaskstatus") .equals("Inprogress")) {
                stschangebuttn.setImageResource(R.drawable.inprogressfortask);

                } else if (json_data_users.getString("usertaskstatus") .equals("Paused")) {
                stschangebuttn.setImageResource(R.drawable.pausefortask);

                } else if (json_data_users.getString("usertaskstatus") .equals("Completed")) {
                stschangebuttn.setImageResource(R.drawable.completedfortask);

                } else if (json_data_users.getString("usertaskstatus") .equals("")) {
                stschangebuttn.setImageResource(R.drawable.task_nostatus);

                }

                // The tag is "userId@@index", where the index is this row's position in
                // usrJSONStrings, so "u7@@3" means row 3. The click handlers split on "@@", so the
                // text before the first "@@" is taken as the user id and the piece after it as the
                // index.
                stschangebuttn.setTag(json_data_users.getString("user_id") + "@@" + m);
                stschangebuttn.setId(m);

                if(json_data_users.getString("user_id").equals(appBean.userId)) {
                stschangebuttn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                                try {
                                        // The transitions are: Created goes to Inprogress,
                                        // Inprogress goes to Paused and opens userTaskUpdate,
                                        // Paused goes to Inprogress, and Completed asks before
                                        // sending Reopen. Each branch stores the id and target
                                        // status in fields before calling statustaskview.
                                        if (json_data_users.getString("usertaskstatus") .equals("Created")) {

                                                task_Id_status = json_data_users.getString("taskId");
                                                task_statusval = "Inprogress";
                                                // json_data_users was captured when the row was
                                                // built, so a click acts on the status as it was
                                                // then until populateUsers runs again.
                                                statustaskview(task_Id_status);

                                        } else if (json_data_users.getString("usertaskstatus") .equals("Inprogress")) {
                                                task_Id_status = json_data_users.getString("taskId");
                                                task_statusval = "Paused";
                                                statustaskview(task_Id_status);

                                                try {

                                                        appBean.type = "History";
                                                        appBean.uploadedDocumentArry = new JSONArray();

                                                        appBean.taskCommentUserId = view.getTag().toString().split("@@")[0];
                                                        int arrayid = Integer.parseInt(view.getTag().toString().split("@@")[1]);
                                                        String jsonArray = "" + usrJSONStrings.getJSONObject(arrayid).toString();

                                                        Intent in = new Intent(getApplicationContext(), userTaskUpdate.class);
                                                        in.putExtra("userresult", jsonArray);
                                                        in.putExtra("taskresult", aryJSONStrings.toString());
                                                        in.putExtra("usrJSONStrings", usrJSONStrings.toString());
                                                        in.putExtra("stsupdateuser", "Paused");
                                                        // Element 0 of aryJSONStrings must carry
                                                        // "taskfullname". If it is missing, the
                                                        // JSONException skips startActivity, but the status
                                                        // call above has already been made.
                                                        in.putExtra("tasknameval", aryJSONStrings.getJSONObject(0).getString("taskfullname"));
                                                        in.putExtra("json_data_users", json_data_users.toString());
                                                        System.out.println("jsonArray >>>>> usrJSONStrings" + usrJSONStrings);
                                                        startActivity(in);

                                                } catch (JSONException e) {
                                                        e.printStackTrace();
                                                }

                                        } else if (json_data_users.getString("usertaskstatus") .equals("Paused")) {

                                                task_Id_status = json_data_users.getString("taskId");
                                                task_statusval = "Inprogress";
                                                statustaskview(task_Id_status);


                                        } else if (json_data_users.getString("usertaskstatus") .equals("Completed")) {

                                                                   /* Alert Dialog Prompt */

                                            AlertDialog.Builder builder = new AlertDialog.Builder(HistoryTaskDetails.this);
                                            // Because the dialog is not cancelable, it closes only
                                            // through Yes or Cancel.
                                            builder.setMessage("Do you want to re-open the task?")
                                                    .setCancelable(false)
                                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                    // Connectivity is checked only after the user
                                                                    // confirms. When offline, a toast is shown and no
                                                                    // status is sent.
                                                                    if (ConnectionDetector
                                                                            .isConnectingToInternet(getApplicationContext())) {
                                                                            try {

                                                                                    task_Id_status = json_data_users.getString("taskId");
                                                                                    task_statusval = "Reopen";
                                                                                    statustaskview(task_Id_status);

                                                                            } catch (JSONException e) {
                                                                                    e.printStackTrace();
                                                                            }

                                                                    } else {
                                                                            toastProvider.showShortToast(HistoryTaskDetails.this, "No Internet Connection");
                                                                    }
                                                            }
                                                    })
                                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                    dialog.cancel();
                                                            }
                                                    });
                                            AlertDialog alert = builder.create();
                                            alert.show();

                                        }
                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }

                        }
                });
                }

                // Because taskstsbutton is shared, its tag and id are overwritten on every pass
                // and end up holding the last row's values.
                taskstsbutton.setTag(json_data_users.getString("user_id") + "@@" + m);
                taskstsbutton.setId(m);

                if(json_data_users.getString("user_id").equals(appBean.userId)) {

                taskstsbutton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                                try {
                                        if (json_data_users.getString("usertaskstatus") .equals("Created")) {

                                                task_Id_status = json_data_users.getString("taskId");
                                                task_statusval = "Inprogress";
                                                statustaskview(task_Id_status);

                                        } else if (json_data_users.getString("usertaskstatus") .equals("Inprogress")) {
                                                task_Id_status = json_data_users.getString("taskId");
                                                task_statusval = "Paused";
                                                statustaskview(task_Id_status);

                                                try {

                                                        appBean.type = "History";
                                                        appBean.uploadedDocumentArry = new JSONArray();

                                                        appBean.taskCommentUserId = view.getTag().toString().split("@@")[0];
                                                        int arrayid = Integer.parseInt(view.getTag().toString().split("@@")[1]);
                                                        String jsonArray = "" + usrJSONStrings.getJSONObject(arrayid).toString();

                                                        Intent in = new Intent(getApplicationContext(), userTaskUpdate.class);
                                                        in.putExtra("userresult", jsonArray);
                                                        in.putExtra("taskresult", aryJSONStrings.toString());
                                                        in.putExtra("usrJSONStrings", usrJSONStrings.toString());
                                                        in.putExtra("json_data_users", json_data_users.toString());
                                                        in.putExtra("stsupdateuser", "Paused");
                                                        in.putExtra("tasknameval", aryJSONStrings.getJSONObject(0).getString("taskfullname"));
                                                        System.out.println("jsonArray >>>>> usrJSONStrings" + usrJSONStrings);
                                                        startActivity(in);

                                                } catch (JSONException e) {
                                                        e.printStackTrace();
                                                }

                                        } else if (json_data_users.getString("usertaskstatus") .equals("Paused")) {

                                                task_Id_status = json_data_users.getString("taskId");
                                                task_statusval = "Inprogress";
                                                statustaskview(task_Id_status);

                                        } else if (json_data_users.getString("usertaskstatus") .equals("Completed")) {


                                                AlertDialog.Builder builder = new AlertDialog.Builder(HistoryTaskDetails.this);
                                                builder.setMessage("Do you want to re-open the task?")
                                                        .setCancelable(false)
                                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                        if (ConnectionDetector
                                                                                .isConnectingToInternet(getApplicationContext())) {
                                                                                try {

                                                                                        task_Id_status = json_data_users.getString("taskId");
                                                                                        task_statusval = "Reopen";
                                                                                        statustaskview(task_Id_status);

                                                                                } catch (JSONException e) {
                                                                                        e.printStackTrace();
                                                                                }

                                                                        } else {
                                                                                toastProvider.showShortToast(HistoryTaskDetails.this, "No Internet Connection");
                                                                        }
                                                                }
                                                        })
                                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                        dialog.cancel();
                                                                }
                                                        });
                                                AlertDialog alert = builder.create();
                                                alert.show();

                                        }
                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }

                        }
                });
                }

                // The click listeners above are attached only for the logged-in user, and this
                // keeps the other users' buttons from reacting to taps.
                if(appBean.userId.equals(json_data_users.getString("user_id"))){

                        stschangebuttn.setClickable(true);
                }else {
                        stschangebuttn.setClickable(false);
                }

                aTaskItemnameTV.setText(json_data_users.getString("userName"));

                if(json_data_users.getString("user_id").equals(appBean.userId)) {
                loginuserprogress.setVisibility(View.VISIBLE);
                // complPerc must be a plain integer string. Anything else throws
                // NumberFormatException, which the outer catch swallows, leaving the whole user
                // list unshown.
                loginuserprogress.setProgress(Integer.parseInt(json_data_users.getString("complPerc")));
                // On the logged-in user's own row the seek bar replaces the read-only progress
                // bar. Other rows keep the plain bar.
                aTaskItemProgressBar.setVisibility(View.INVISIBLE);
                }
                else{
                 loginuserprogress.setVisibility(View.INVISIBLE);
                }

                aTaskItemProgressBar.setProgress(Integer.parseInt(json_data_users.getString("complPerc")));
                aTaskItemnamePer.setText(json_data_users.getString("complPerc") + "%");
                act.setText(json_data_users.getString("userTotalActualhour"));
                statustxt.setText(json_data_users.getString("status"));
                actmin.setText(json_data_users.getString("userTotalActualminute"));
                estmin.setText(json_data_users.getString("userEstminute"));
                est.setText(json_data_users.getString("userEsthour"));

                // Both times are turned into minutes. For example, 2 h 45 m actual gives 165 and 2
                // h 30 m estimated gives 150, so the row turns red. Equal totals are not flagged.
                // Only the actual hours are trimmed, so whitespace in the other fields throws and
                // stops population.
                int usedtask = Integer.parseInt(act.getText().toString().trim()) * 60 + Integer.parseInt(actmin.getText().toString());
                int estimated = Integer.parseInt(est.getText().toString()) * 60 + Integer.parseInt(estmin.getText().toString());

                if (usedtask > estimated) {
                act.setTextColor(Color.parseColor("#F13D3F"));
                actmin.setTextColor(Color.parseColor("#F13D3F"));
                aTaskItemcommentsTV.setTextColor(Color.parseColor("#F13D3F"));
                h.setTextColor(Color.parseColor("#F13D3F"));
                m1.setTextColor(Color.parseColor("#F13D3F"));

                }

                // This listener is attached after the initial setProgress above, so that first
                // value does not reach onProgressChanged and lastProgress starts at 0.
                loginuserprogress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                int lastProgress = 0;

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                        // progress never stays below 30
                        if(lastProgress<30)
                        {
                                lastProgress = 30;
                                loginuserprogress.setProgress(lastProgress);
                        }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // This also fires for setProgress calls made in code, where fromUser is
                        // false, so the percent label follows the clamp to 30 as well.
                        lastProgress = progress;
                        aTaskItemnamePer.setText(lastProgress + "%");
                }
        });


                if (json_data_users.getString("userLevelCommentIcon").equals("Y")) {
                userComment.setVisibility(View.VISIBLE);
                // The tag is "userId@@userName". Only the text before the first "@@" in the name
                // reaches commentuser.
                userComment.setTag(json_data_users.getString("user_id") + "@@" + json_data_users.getString("userName"));
                userComment.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View view) {

                                appBean.docType = "Comment";
                                appBean.taskCommentUserId = view.getTag().toString()
                                        .split("@@")[0];
                                appBean.commentuser = view.getTag().toString()
                                        .split("@@")[1];
                                appBean.typelevel = "userslevel";

                                Intent in = new Intent(
                                        getApplicationContext(),
                                        TaskComments.class);
                                in.putExtra("booleanstatus", false);
                                startActivity(in);
                        }
                });

                } else {
                // ImageView.setAlpha(int) takes 0–255, so 127 is roughly half opacity, showing the
                // icon as disabled.
                userComment.setAlpha(127);
                // This empty listener keeps taps on the dimmed icon from doing anything.
                userComment.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View view) {

                        }
                });
                }

                // Only the exact value "Y" enables document upload for this user. Any other value
                // dims the icon.
                if (json_data_users.getString("userLevelDocumentIcon").equals("Y")) {
                uploaddoc.setVisibility(View.VISIBLE);
                uploaddoc.setTag(json_data_users.getString("user_id") + "@@" + json_data_users.getString("userName"));
                uploaddoc.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View view) {

                                try {

                                        appBean.docType = "Documents";
                                        appBean.type ="userslevel";
                                        appBean.taskCommentUserId = view.getTag().toString()
                                                .split("@@")[0];
                                        appBean.documetby = view.getTag().toString()
                                                .split("@@")[1];
                                        appBean.commentuser = appBean.documetby;
                                        appBean.typelevel = "userslevel";
                                        Intent in = new Intent(
                                                getApplicationContext(),
                                                TaskUserDocument.class);
                                        in.putExtra("tasknameval", aryJSONStrings.getJSONObject(0).getString("taskfullname"));
                                        startActivity(in);

                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }

                        }
                });

                } else {
                uploaddoc.setAlpha(127);
                uploaddoc.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View view) {

                        }
                });
                }

                // The row tag uses the same "userId@@index" scheme, and the click handler reads it
                // back to fetch this user's object from usrJSONStrings.
                aTaskItemUsers.setTag(json_data_users.getString("user_id") + "@@" + m);
                aTaskItemUsers.setId(m);

                if(json_data_users.getString("user_id").equals(appBean.userId)) {
                aTaskItemUsers.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                try {
                                        appBean.type = "History";
                                        appBean.uploadedDocumentArry = new JSONArray();

                                        appBean.taskCommentUserId = view.getTag().toString().split("@@")[0];
                                        int arrayid = Integer.parseInt(view.getTag().toString().split("@@")[1]);
                                        String jsonArray = "" + usrJSONStrings.getJSONObject(arrayid).toString();
                                        appBean.selectedUserImage = usrJSONStrings.getJSONObject(arrayid).getString("imageUrl").toString();
                                        Intent in = new Intent(getApplicationContext(), userTaskUpdate.class);
                                        in.putExtra("userresult", jsonArray);
                                        in.putExtra("taskresult", aryJSONStrings.toString());
                                        in.putExtra("usrJSONStrings", usrJSONStrings.toString());

                                        in.putExtra("tasknameval", aryJSONStrings.getJSONObject(0).getString("taskfullname"));
                                        // Unlike the status-button paths, which always pass
                                        // "Paused", this path passes the user's current status. It
                                        // is also the only path that sets selectedUserImage.
                                        in.putExtra("stsupdateuser",json_data_users.getString("usertaskstatus"));
                                        in.putExtra("json_data_users", json_data_users.toString());
                                        System.out.println("jsonArray >>>>> usrJSONStrings"+usrJSONStrings);
                                        startActivity(in);

                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }
                        }
                });
                }
                // Rows go into plivelayout, which joins the table only after the loop. A failure
                // in any row therefore leaves none of the user rows visible.
                plivelayout.addView(aTaskItemUsers);

                }

                /* Add to layout here */

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                assignTsktable.addView(plivelayout, params);
        }

        if (appBean.tasks_type.equals("Sprint")) {
                /* Sprint History */
                /* Populate history tasks */
                if (resSplitCount != 0) {
                // Entries 0 and 1 of resForView are not read here. Each entry from index 2 up to
                // resSplitCount is a JSON array string whose first object describes one history
                // block, so resSplitCount must not exceed resForView.length.
                for (int m = 2; m < resSplitCount; m++) {
                final LinearLayout plivelayoutnew = new LinearLayout(this);
                plivelayoutnew.setOrientation(LinearLayout.VERTICAL);
                // historyTask and historyTaskUsers are fields that are reassigned per block, so
                // after the loop they hold only the last block.
                historyTask = new JSONArray(resForView[m]);
                final JSONObject singlehistoryTask = historyTask.getJSONObject(0);

                // For sprintTitle "S1" and estHr "8" this gives " History - S1    Est Hrs - 8h ".
                historyText = " History - " + singlehistoryTask.getString("sprintTitle") + "    Est Hrs - " + singlehistoryTask.getString("estHr") + "h ";
                // An empty userData string becomes an empty array, so the block gets a header and
                // no rows.
                if (singlehistoryTask.getString("userData").equals("")) {
                    historyTaskUsers = new JSONArray("[]");
                } else {
                    historyTaskUsers = new JSONArray("" + singlehistoryTask.getString("userData"));
                }

                TextView mDepartmentTitle = new TextView(getApplicationContext());
                mDepartmentTitle.setText(historyText);
                mDepartmentTitle.setTextSize(15);
                mDepartmentTitle.setTextColor(Color.WHITE);
                // The header height of 50 is in pixels, because LayoutParams takes raw pixel
                // sizes.
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        50);
                final LinearLayout taskstslayout = new LinearLayout(this);
                taskstslayout.setBackgroundColor(Color.GRAY);
                taskstslayout.setOrientation(LinearLayout.VERTICAL);
                taskstslayout.addView(mDepartmentTitle);
                taskstslayout.setLayoutParams(params2);
                plivelayoutnew.addView(taskstslayout);

                /* Add History users */
                for (int i = 0; i < historyTaskUsers.length() - 1; i++) {
                final JSONObject json_data_users = historyTaskUsers.getJSONObject(i);
                final LayoutInflater inflatermulty = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View aTaskItemmulty = inflatermulty.inflate(R.layout.task_details_new, null);

                final TextView aTaskItemnameTV = (TextView) aTaskItemmulty.findViewById(R.id.aTaskItemnameTV);
                final TextView aTaskItemcommentsTV = (TextView) aTaskItemmulty.findViewById(R.id.aTaskItemcommentsTV);
                final ProgressBar aTaskItemProgressBarmulty = (ProgressBar) aTaskItemmulty.findViewById(R.id.aTaskItemProgressBar);
                ImageView  stschangebuttn = (ImageView)aTaskItemmulty.findViewById(R.id.stschangebuttn);
                final TextView aTaskItemnamePermulty = (TextView) aTaskItemmulty.findViewById(R.id.aTaskItemnamePer);
                final ImageView userComment = (ImageView) aTaskItemmulty.findViewById(R.id.userComment);
                userComment.setVisibility(View.VISIBLE);

                if (extras.getString("taskfrom") != null) {
                if ((!(taskfromplace.equals("mytask"))) && (!(taskfromplace.equals("afa")))) {
                        stschangebuttn.setVisibility(View.VISIBLE);
                        taskstsbutton.setVisibility(View.VISIBLE);
                } else {
                    taskstsbutton.setVisibility(View.VISIBLE);
                    stschangebuttn.setVisibility(View.VISIBLE);
                }
                }

                if (json_data_users.getString("user_id").equals(appBean.userId)) {

                if (json_data_users.getString("usertaskstatus") .equals("Created")) {
                taskstsbutton.setImageResource(R.drawable.playfortask);

                } else if (json_data_users.getString("usertaskstatus") .equals("Inprogress")) {
                taskstsbutton.setImageResource(R.drawable.inprogressfortask);

                } else if (json_data_users.getString("usertaskstatus") .equals("Paused")) {
                taskstsbutton.setImageResource(R.drawable.pausefortask);

                } else if (json_data_users.getString("usertaskstatus") .equals("Completed")) {
                taskstsbutton.setImageResource(R.drawable.completedfortask);

                } else if (json_data_users.getString("usertaskstatus") .equals("")) {
                taskstsbutton.setImageResource(R.drawable.task_nostatus);

                }
                }

                if (json_data_users.getString("usertaskstatus") .equals("Created")) {
                stschangebuttn.setImageResource(R.drawable.playfortask);

                } else if (json_data_users.getString("usertaskstatus") .equals("Inprogress")) {
                stschangebuttn.setImageResource(R.drawable.inprogressfortask);

                } else if (json_data_users.getString("usertaskstatus") .equals("Paused")) {
                stschangebuttn.setImageResource(R.drawable.pausefortask);

                } else if (json_data_users.getString("usertaskstatus") .equals("Completed")) {
                stschangebuttn.setImageResource(R.drawable.completedfortask);

                } else if (json_data_users.getString("usertaskstatus") .equals("")) {
                stschangebuttn.setImageResource(R.drawable.task_nostatus);

                }

                // Here the index after "@@" is the position in this block's historyTaskUsers, not
                // in usrJSONStrings.
                stschangebuttn.setTag(json_data_users.getString("user_id") + "@@" + i);
                stschangebuttn.setId(i);

                if(json_data_users.getString("user_id") .equals(appBean.userId)) {
                stschangebuttn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                                try {
                                        if (json_data_users.getString("usertaskstatus") .equals("Created")) {

                                                task_Id_status = json_data_users.getString("taskId");
                                                task_statusval = "Inprogress";
                                                statustaskview(task_Id_status);
                                        } else if (json_data_users.getString("usertaskstatus") .equals("Inprogress")) {
                                                task_Id_status = json_data_users.getString("taskId");
                                                task_statusval = "Paused";
                                                statustaskview(task_Id_status);

                                                try {

                                                        appBean.type = "History";
                                                        appBean.uploadedDocumentArry = new JSONArray();

                                                        appBean.taskCommentUserId = view.getTag().toString().split("@@")[0];
                                                        int arrayid = Integer.parseInt(view.getTag().toString().split("@@")[1]);
                                                        String jsonArray = "" + usrJSONStrings.getJSONObject(arrayid).toString();

                                                        Intent in = new Intent(getApplicationContext(), userTaskUpdate.class);
                                                        in.putExtra("userresult", jsonArray);
                                                        in.putExtra("taskresult", aryJSONStrings.toString());
                                                        in.putExtra("usrJSONStrings", usrJSONStrings.toString());
                                                        in.putExtra("stsupdateuser", "Paused");
                                                        in.putExtra("tasknameval", aryJSONStrings.getJSONObject(0).getString("taskfullname"));
                                                        in.putExtra("json_data_users", json_data_users.toString());
                                                        System.out.println("jsonArray >>>>> usrJSONStrings" + usrJSONStrings);
                                                        startActivity(in);

                                                } catch (JSONException e) {
                                                        e.printStackTrace();
                                                }

                                        } else if (json_data_users.getString("usertaskstatus") .equals("Paused")) {

                                                task_Id_status = json_data_users.getString("taskId");
                                                task_statusval = "Inprogress";
                                                statustaskview(task_Id_status);

                                        } else if (json_data_users.getString("usertaskstatus") .equals("Completed")) {

                                                                   /* Alert Dialog Prompt */

                                            AlertDialog.Builder builder = new AlertDialog.Builder(HistoryTaskDetails.this);
                                            builder.setMessage("Do you want to re-open the task?")
                                                    .setCancelable(false)
                                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                    if (ConnectionDetector
                                                                            .isConnectingToInternet(getApplicationContext())) {
                                                                            try {

                                                                                    task_Id_status = json_data_users.getString("taskId");
                                                                                    task_statusval = "Reopen";
                                                                                    statustaskview(task_Id_status);

                                                                            } catch (JSONException e) {
                                                                                    e.printStackTrace();
                                                                            }

                                                                    } else {
                                                                            toastProvider.showShortToast(HistoryTaskDetails.this, "No Internet Connection");
                                                                    }


                                                            }
                                                    })
                                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                    dialog.cancel();
                                                            }
                                                    });
                                            AlertDialog alert = builder.create();
                                            alert.show();

                                        }
                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }
                        }
                });
                }

                taskstsbutton.setTag(json_data_users.getString("user_id") + "@@" + i);
                taskstsbutton.setId(i);

                if(json_data_users.getString("user_id").equals(appBean.userId)) {

                taskstsbutton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                                try {
                                        if (json_data_users.getString("usertaskstatus") .equals("Created")) {

                                                task_Id_status = json_data_users.getString("taskId");
                                                task_statusval = "Inprogress";
                                                statustaskview(task_Id_status);

                                        } else if (json_data_users.getString("usertaskstatus") .equals("Inprogress")) {
                                                task_Id_status = json_data_users.getString("taskId");
                                                task_statusval = "Paused";
                                                statustaskview(task_Id_status);

                                                try {

                                                        appBean.type = "History";
                                                        appBean.uploadedDocumentArry = new JSONArray();

                                                        appBean.taskCommentUserId = view.getTag().toString().split("@@")[0];
                                                        int arrayid = Integer.parseInt(view.getTag().toString().split("@@")[1]);
                                                        String jsonArray = "" + usrJSONStrings.getJSONObject(arrayid).toString();

                                                        Intent in = new Intent(getApplicationContext(), userTaskUpdate.class);
                                                        in.putExtra("userresult", jsonArray);
                                                        in.putExtra("taskresult", aryJSONStrings.toString());
                                                        in.putExtra("usrJSONStrings", usrJSONStrings.toString());
                                                        in.putExtra("stsupdateuser", "Paused");
                                                        in.putExtra("tasknameval", aryJSONStrings.getJSONObject(0).getString("taskfullname"));
                                                        in.putExtra("json_data_users", json_data_users.toString());
                                                        System.out.println("jsonArray >>>>> usrJSONStrings" + usrJSONStrings);
                                                        startActivity(in);

                                                } catch (JSONException e) {
                                                        e.printStackTrace();
                                                }

                                        } else if (json_data_users.getString("usertaskstatus") .equals("Paused")) {

                                                task_Id_status = json_data_users.getString("taskId");
                                                task_statusval = "Inprogress";
                                                statustaskview(task_Id_status);

                                        } else if (json_data_users.getString("usertaskstatus") .equals("Completed")) {

                                                                   /* Alert Dialog Prompt */

                                                AlertDialog.Builder builder = new AlertDialog.Builder(HistoryTaskDetails.this);
                                                builder.setMessage("Do you want to re-open the task?")
                                                        .setCancelable(false)
                                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                        if (ConnectionDetector
                                                                                .isConnectingToInternet(getApplicationContext())) {
                                                                                try {

                                                                                        task_Id_status = json_data_users.getString("taskId");
                                                                                        task_statusval = "Reopen";
                                                                                        statustaskview(task_Id_status);

                                                                                } catch (JSONException e) {
                                                                                        e.printStackTrace();
                                                                                }

                                                                        } else {
                                                                                toastProvider.showShortToast(HistoryTaskDetails.this, "No Internet Connection");
                                                                        }


                                                                }
                                                        })
                                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                        dialog.cancel();
                                                                }
                                                        });
                                                AlertDialog alert = builder.create();
                                                alert.show();

                                        }
                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }
                        }
                });
                }

                if(appBean.userId.equals(json_data_users.getString("user_id"))){

                        stschangebuttn.setClickable(true);
                }else {
                        stschangebuttn.setClickable(false);
                }

                // Each history user object must carry "user_id", "usertaskstatus", "Name",
                // "complPerc", "wHours" and "userId". Any missing key throws and stops the
                // remaining blocks.
                aTaskItemnameTV.setText(json_data_users.getString("Name"));
                aTaskItemProgressBarmulty.setProgress(Integer.parseInt(json_data_users.getString("complPerc")));
                aTaskItemnamePermulty.setText(json_data_users.getString("complPerc") + "%");
                // For wHours "5" the row reads "Act Hrs: 5".
                aTaskItemcommentsTV.setText("Act Hrs: " + json_data_users.getString("wHours"));

                // History rows are tagged with the bare userId, with no "@@index" part, and every
                // row gets a click listener whoever the user is.
                aTaskItemmulty.setTag(json_data_users.getString("userId"));
                aTaskItemmulty.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                                appBean.taskCommentUserId = view.getTag().toString();
                                try {
                                        // If this key is missing, the exception is only printed,
                                        // and TaskComments still opens with the previous tasks_id.
                                        appBean.tasks_id = singlehistoryTask.getString("history_sprint_task_id");
                                        appBean.type = "History";

                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }
                                Intent in = new Intent(
                                        getApplicationContext(),
                                        TaskComments.class);
                                in.putExtra("booleanstatus", false);
                                startActivity(in);
                        }
                });
                plivelayoutnew.addView(aTaskItemmulty);
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 0);
                plivelayoutnew.setBackgroundColor(Color.WHITE);
                // Each block is added as soon as it is built, so blocks completed before a failure
                // stay on screen.
                assignTsktable.addView(plivelayoutnew, params);
                }
                }
        }

} catch (Exception e) {
        // JSON, number-format and null errors all land here. They are only printed, and population
        // stops at the failing point.
        e.printStackTrace();
}
}
}
