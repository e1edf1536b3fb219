/*
 * Runs a screen for creating an agile sprint. On start, if a connection exists, LoadViewTask posts
 * a "SprintGroupList" request and parses the JSON reply into parallel group id and name arrays,
 * with a placeholder at index 0. Its onPostExecute then looks up most views, fills the group
 * spinner and attaches every click handler, so the screen accepts input only after that load
 * finishes. Date dialogs write the shared static date and time strings. The plus button opens
 * ListOfStories, and onActivityResult turns the appBean story maps into rows, a comma-separated id
 * list, a story count and a points total. Save checks the name, dates and group, then createSprint
 * posts everything and leaves the screen when a reply arrives.
 */
package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.synonex.AgileExpand.Agile_ExpActivity;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AgileSprintCreateSprint extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener{

    /**
     * Point at the pickers of whichever date dialog was built or dismissed last; setStartDate and
     * setEndDate read them.
     */
    public static TimePicker dialogTimePicker;
    public static DatePicker dialogDatePicker;
    LinearLayout addStoryLayout;
    JSONArray aryJSONStrings;
    EditText sprintextview;
    EditText desctextview;
    public static DatePicker tempDate;
    public static TimePicker tempTime;
    Button save;
    TextView startdateTv, enddateTv,totval;
    ImageView StartDateButn, endDateButn, plusimage;
    SKLoader imageLoader;
    private ProgressDialog progressDialog;
    /**
     * Id of the chosen sprint group, taken from groupIds by spinner position and posted as
     * taskSprintGroupId.
     */
    public static String selectedProjId = "";
    /**
     * Parallel to groupNames; index 0 is the placeholder with an empty id, so a spinner position
     * can index this array directly.
     */
    String[] groupIds;
    String[] groupNames;
    Spinner groupSpinner;
    /**
     * Dialog ids passed to showDialog and matched in onCreateDialog.
     */
    final int startDialog = 0;
    final int endDialog = 1;
    /**
     * Holds the story count text read back from stryvalue before new stories are added to it.
     */
    String forString = "0";
    String name = "";
    ImageView clear;
    String desc = "";
    /**
     * Static, so the values outlive an instance; an empty string means the date has not been
     * picked, and the save check relies on that.
     */
    public static String sdate = "", etime = "", stime = "", edate = "";
    /**
     * Comma-separated story ids; it may end with a comma until save strips it.
     */
    String selectedStories = "";
    TextView stryvalue;
    /**
     * Spinner entries, kept in the same order as groupNames so positions line up with groupIds.
     */
    List selectedProjName = new ArrayList();
    /**
     * Running story count shown in stryvalue; each add raises it by the number of returned entries
     * and each clear lowers it by one.
     */
    int tempSize = 0;
    /**
     * Running total of story points shown in totval; added to per row and reduced when a row is
     * cleared.
     */
    int pointsToAdd = 0;

    // Formats the picker's time in 12-hour form, e.g. "3:05 PM"
    public static String getTime(TimePicker dialogTimePicker2) {
        String time = "";
        int hour = dialogTimePicker2.getCurrentHour();
        int min = dialogTimePicker2.getCurrentMinute();
        // Pads single-digit minutes, so minute 5 becomes "05".
        String minutes = (min < 10) ? "0" + min : "" + min;
        // The three hour tests do not overlap, so exactly one sets the text: hour 12 gives "12:mm
        // PM", hour 0 becomes 12 with AM (0:07 gives "12:07 AM"), and hours above 12 lose 12
        // before PM is added.
        if (hour == 12) {
            time = hour + ":" + minutes + " PM";
        }
        if (hour < 12) {
            if (hour == 0) {
                hour = 12;
            }
            time = hour + ":" + minutes + " AM";
        }
        if (hour > 12) {
            hour = hour - 12;
            if (hour == 0) {
                time = "12:" + minutes + " AM";
            } else {
                time = hour + ":" + minutes + " PM";
            }
        }
        return time;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_sprint_new);
        // The static date strings are reset here so values left by an earlier instance of this
        // screen cannot satisfy the save check.
        sdate = "";
        etime = "";
        stime = "";
        edate = "";
        // previousAcivityData starts the group load; checkConnection then shows the connectivity
        // dialog for the current state.
        previousAcivityData();
        intialise();
        checkConnection();

    }

    private void intialise() {
        imageLoader = new SKLoader(this.getApplicationContext(), R.drawable.defaultuserimage);
    }

    private void previousAcivityData() {
        getIntent().getExtras();
        // Only totval and stryvalue are looked up here; the other views are found after the group
        // load completes.
        totval = (TextView) findViewById(R.id.totval);
        totval.setText("0");
        // Without a connection only a toast appears, and the handlers attached in
        // LoadViewTask.onPostExecute are not set up.
        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
            new LoadViewTask().execute();
        } else {
            toastProvider.showShortToast(AgileSprintCreateSprint.this, "No Internet Connection");
        }
        stryvalue = (TextView) findViewById(R.id.stryvalue);
        stryvalue.setText("0");



    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this screen so connectivity changes reach onNetworkConnectionChanged while it
        // is in front.
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, AgileSprintCreateSprint.this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, AgileSprintCreateSprint.this);
    }

    /**
     * Activity.showDialog builds each id's dialog once and reuses it. The static pickers may
     * therefore point at the other dialog, which is why each dismiss listener looks them up again
     * from its own dialog before saving.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case startDialog:
                dialog = new Dialog(AgileSprintCreateSprint.this);
                dialog.setContentView(R.layout.date_time_picker);
                dialog.setTitle("Set Start Date");
                dialogDatePicker = (DatePicker) dialog.findViewById(R.id.dialogDatePicker);
                dialogTimePicker = (TimePicker) dialog.findViewById(R.id.dialogTimePicker);
                // Any dismissal stores the picked value, since no separate confirm step exists.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialogDatePicker = (DatePicker) ((Dialog) dialog).findViewById(R.id.dialogDatePicker);
                        dialogTimePicker = (TimePicker) ((Dialog) dialog).findViewById(R.id.dialogTimePicker);
                        setStartDate();
                    }
                });
                break;
            case endDialog:
                dialog = new Dialog(AgileSprintCreateSprint.this);
                dialog.setContentView(R.layout.date_time_picker);
                dialog.setTitle("Set End Date");
                dialogDatePicker = (DatePicker) dialog.findViewById(R.id.dialogDatePicker);
                dialogTimePicker = (TimePicker) dialog.findViewById(R.id.dialogTimePicker);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialogDatePicker = (DatePicker) ((Dialog) dialog).findViewById(R.id.dialogDatePicker);
                        dialogTimePicker = (TimePicker) ((Dialog) dialog).findViewById(R.id.dialogTimePicker);
                        setEndDate();
                    }
                });
                break;
        }
        return dialog;
    }

    public void setStartDate() {
        // DatePicker months are zero-based, so index 2 becomes "03"; with day 7 the string starts
        // "03-07-" and then gets the year, giving MM-dd-yyyy.
        int month = dialogDatePicker.getMonth() + 1;
        sdate = (month < 10) ? "0" + month : "" + month;
        sdate += "-";
        sdate += (dialogDatePicker.getDayOfMonth() < 10) ? "0" + dialogDatePicker.getDayOfMonth() : dialogDatePicker.getDayOfMonth();
        sdate += "-";
        sdate += dialogDatePicker.getYear();
        stime = getTime(dialogTimePicker);
        startdateTv.setText(sdate + " " + stime);
    }

    public void setEndDate() {
        // Same MM-dd-yyyy construction as setStartDate, written to edate and etime for the end
        // date.
        int month = dialogDatePicker.getMonth() + 1;
        edate = (month < 10) ? "0" + month : "" + month;
        edate += "-";
        edate += (dialogDatePicker.getDayOfMonth() < 10) ? "0" + dialogDatePicker.getDayOfMonth() : dialogDatePicker.getDayOfMonth();
        edate += "-";
        edate += dialogDatePicker.getYear();
        etime = getTime(dialogTimePicker);
        enddateTv.setText(edate + " " + etime);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the launch from the plus button.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // The returned map holds only the newly picked stories; their ids are appended.
                if (!selectedStories.equals("") && !selectedStories.endsWith(",")) {
                    selectedStories = selectedStories + ",";
                }
                // The new count adds the returned map's size to the shown count; for example a
                // shown "2" with 3 returned entries gives 5.
                forString = stryvalue.getText().toString();
                tempSize = Integer.parseInt(forString) + appBean.storyAddId.size();
                stryvalue.setText(String.valueOf(tempSize));
                Set<Map.Entry<String, String>> set = appBean.storyAddId.entrySet();
                for (Map.Entry<String, String> me : set) {
                    final String key = me.getKey().toString();
                    selectedStories = selectedStories + key + ",";
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                    final View view = inflater.inflate(R.layout.agile_story, null);
                    addStoryLayout.setId(Integer.parseInt(key));
                    TextView name = (TextView) view.findViewById(R.id.name);
                    clear = (ImageView) view.findViewById(R.id.clear);
                    TextView points = (TextView) view.findViewById(R.id.points);
                    ImageView typeImage = (ImageView) view.findViewById(R.id.imgType);
                    // The tag carries the story id and its points joined by "@##@", so the clear
                    // handler can recover both with split.
                    clear.setTag(key + "@##@" + appBean.storyAddPoints.get(me.getKey()));
                    if (appBean.storyAddTitle.get(me.getKey()).length() > 30) {
                        name.setText(HTTPService.EscapeHtmlSpecialCharsJSON(appBean.storyAddTitle.get(me.getKey()).substring(0, 20) + ".."));
                    } else {
                        name.setText(HTTPService.EscapeHtmlSpecialCharsJSON(appBean.storyAddTitle.get(me.getKey())));
                    }
                    name.setText(appBean.storyAddTitle.get(me.getKey()));
                    name.setTextColor(Color.BLACK);
                    // Points are parsed as integers; a non-numeric value throws
                    // NumberFormatException and stops the loop.
                    pointsToAdd = pointsToAdd + Integer.parseInt(appBean.storyAddPoints.get(me.getKey()));
                    points.setText("Id: \t\t\t\t\t\t\t |          pts: \t\t\t\t" + appBean.storyAddPoints.get(me.getKey()) + "  |          prty: \t\t\t   |          ");
                    points.setTextColor(Color.BLACK);
                    // The icon is looked up by name as "agile_" plus the trimmed, lower-cased
                    // status; if no drawable has that name, getIdentifier returns 0 and
                    // getDrawable throws.
                    typeImage.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("agile_" + appBean.storyAddStatus.get(me.getKey()).trim().toLowerCase(), "drawable", getPackageName())));
                    // A one-pixel black bar is added under each story row as a separator.
                    final LinearLayout line = new LinearLayout(this);
                    line.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    line.setBackgroundColor(Color.BLACK);
                    clear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String[] temp = v.getTag().toString().split("@##@");
                            appBean.storyAddId.remove(temp[0]);
                            // Wrapping the list in commas lets ",id," match whole ids only: for
                            // "4,12," removing 4 gives ",4,12," then ",12," and substring(1)
                            // leaves "12,".
                            String ids = "," + selectedStories + (selectedStories.endsWith(",") ? "" : ",");
                            selectedStories = ids.replace("," + temp[0] + ",", ",").substring(1);
                            appBean.storyAddId.size();
                            appBean.storyAddId.size();
                            // Each clear lowers the count by exactly one and the total by the
                            // points stored in the tag.
                            tempSize = tempSize - 1;
                            stryvalue.setText(String.valueOf(tempSize));
                            pointsToAdd=pointsToAdd - Integer.parseInt(temp[1]);
                            totval.setText(String.valueOf(pointsToAdd));
                            // The row and its separator are hidden, not removed from
                            // addStoryLayout.
                            view.setVisibility(View.GONE);
                            line.setVisibility(View.INVISIBLE);
                            if (appBean.listToManipulate.contains(temp[0])) {
                                appBean.listToManipulate.remove(temp[0]);
                            }
                        }
                    });
                    addStoryLayout.addView(view);
                    addStoryLayout.addView(line);
                    addStoryLayout.setBackgroundColor(Color.WHITE);
                    totval.setText(String.valueOf(pointsToAdd));
                }
            }
        }
    }



    /**
     * Loads the sprint groups in the background, then builds the rest of the screen on the UI
     * thread.
     */
    private class LoadViewTask extends AsyncTask<Void, Integer, Void> {
        String responseResult = "";

        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileSprintCreateSprint.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // ProgressDialog.show creates and shows a new dialog, replacing the one built two
            // lines above.
            progressDialog = ProgressDialog.show(AgileSprintCreateSprint.this, "Loading...", "Loading ..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        protected Void doInBackground(Void... params) {
            List<NameValuePair> nameValuePairs11 = new ArrayList<NameValuePair>();
            nameValuePairs11.add(new BasicNameValuePair("act", "SprintGroupList"));
            nameValuePairs11.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs11.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            nameValuePairs11.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs11.add(new BasicNameValuePair("groupLoadType", appBean.sprintLoadType));
            try {
                responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs11, getApplicationContext());
                aryJSONStrings = new JSONArray(responseResult);
                // The arrays get one extra slot for the placeholder; 3 groups in the reply give 4
                // entries.
                groupIds = new String[aryJSONStrings.length() + 1];
                groupNames = new String[aryJSONStrings.length() + 1];
                int k = 1;
                groupIds[0] = "";
                groupNames[0] = "-Select Group-";
                // selectedProjName is filled in step with groupNames so spinner positions match
                // array indexes.
                selectedProjName.add(groupNames[0]);
                for (int n = 0; n < aryJSONStrings.length(); n++) {
                    JSONObject jsonObject = aryJSONStrings.getJSONObject(n);
                    groupIds[k] = jsonObject.getString("sprint_group_id");
                    groupNames[k] = HTTPService.EscapeHtmlSpecialCharsJSON(jsonObject.getString("Sprint_group_name"));
                    selectedProjName.add(groupNames[k]);
                    k++;
                }
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
            return null;
        }

        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            // Clears the shared user selection tables and strings in appBean before the screen is
            // set up.
            appBean.selectedToUserIdsTable.clear();
            appBean.selectedToEmailIdsTable.clear();
            appBean.selectedToUserNameTable.clear();
            appBean.selectedToUserImageTable.clear();
            appBean.selectedToEmailIds = "";
            appBean.selectedToUserIds = "";
            appBean.selectedUserName = "";
            appBean.selectedUserImage = "";
            // All remaining view lookups and handlers live here, so they exist only after the
            // group load has run.
            addStoryLayout = (LinearLayout) findViewById(R.id.addStoryLayout);
            try {
                plusimage = (ImageView) findViewById(R.id.plusimage);
                appBean.selectedToEmailIds = "";
                appBean.selectedToUserIds = "";
                sprintextview = (EditText) findViewById(R.id.sprintextview);
                desctextview = (EditText) findViewById(R.id.desctextview);
                tempDate = (DatePicker) findViewById(R.id.tempDatePicker);
                tempTime = (TimePicker) findViewById(R.id.tempTimePicker);
                startdateTv = (TextView) findViewById(R.id.startdateTv);
                enddateTv = (TextView) findViewById(R.id.enddateTv);
                StartDateButn = (ImageView) findViewById(R.id.StartDateButn);
                endDateButn = (ImageView) findViewById(R.id.endDateButn);
                groupSpinner = (Spinner) findViewById(R.id.type);
                ArrayAdapter<String> spinnerArrayGroupName = new ArrayAdapter<String>(AgileSprintCreateSprint.this, android.R.layout.simple_spinner_item, selectedProjName);
                spinnerArrayGroupName.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                groupSpinner.setAdapter(spinnerArrayGroupName);
                StartDateButn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // onCreateDialog builds the start dialog the first time; later calls reuse
                        // it.
                        showDialog(startDialog);
                    }
                });
                endDateButn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(endDialog);
                    }
                });
                plusimage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // onActivityResult appends the returned map's ids to the id list.
                        Intent intent = new Intent(AgileSprintCreateSprint.this, ListOfStories.class);
                        startActivityForResult(intent, 1);
                    }

                });
                save = (Button) findViewById(R.id.save);
                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // name and desc are copied into fields because createSprint reads them on
                        // its background thread.
                        name = sprintextview.getText().toString();
                        desc = desctextview.getText().toString();
                        if (sprintextview.getText().toString().equals("") || sprintextview.getText().toString() == null) {
                            toastProvider.showShortToast(AgileSprintCreateSprint.this, "Please enter sprint name!");
                        } else if (sdate.equals("") || sdate.equals(null) || edate.equals("") || edate.equals(null)) {
                            toastProvider.showShortToast(AgileSprintCreateSprint.this, "Select Start and Date!");
                        } else {
                            // Position 0 is the "-Select Group-" placeholder, so a real group must
                            // be chosen.
                            if (groupSpinner.getSelectedItemPosition() == 0) {
                                toastProvider.showShortToast(AgileSprintCreateSprint.this, HTTPService.getCustomAlert("Alert_selectsprintgroup", "Please select sprint group"));
                            } else {
                                // Valid because groupIds and the spinner list share indexes.
                                selectedProjId = groupIds[groupSpinner.getSelectedItemPosition()];
                                // Drop the trailing separator once, so a repeated save keeps the ids intact
                                if (selectedStories.endsWith(",")) {
                                    selectedStories = selectedStories.substring(0, selectedStories.length() - 1);
                                }
                                if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                    new createSprint().execute();
                                } else {
                                    toastProvider.showShortToast(AgileSprintCreateSprint.this, "No Internet Connection");
                                }
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Clears AgileDefinition.flag and opens Agile_ExpActivity in place of the default back
        // behaviour.
        AgileDefinition.flag = false;
        Intent intent = new Intent(AgileSprintCreateSprint.this, Agile_ExpActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared selection tables and strings in appBean when the screen is destroyed.
        appBean.selectedToUserIdsTable.clear();
        appBean.selectedToEmailIdsTable.clear();
        appBean.selectedToEmailIds = "";
        appBean.selectedToUserIds = "";
    }

    /**
     * Posts the new sprint and, on a non-empty reply, leaves this screen.
     */
    public class createSprint extends AsyncTask<Void, Integer, Void> {
        public String respResult;

        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileSprintCreateSprint.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileSprintCreateSprint.this, "Saving ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        protected Void doInBackground(Void... params) {
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("act", "createSprintTask"));
                nameValuePairs.add(new BasicNameValuePair("taskName", name));
                // Only the MM-dd-yyyy date strings are posted; stime and etime are shown on screen
                // but not sent.
                nameValuePairs.add(new BasicNameValuePair("startDate", sdate));
                nameValuePairs.add(new BasicNameValuePair("endDate", edate));
                nameValuePairs.add(new BasicNameValuePair("sprintId", ""));
                nameValuePairs.add(new BasicNameValuePair("xmldata", ""));
                nameValuePairs.add(new BasicNameValuePair("taskSprintGroupId", selectedProjId));
                nameValuePairs.add(new BasicNameValuePair("comments", desc));
                nameValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
                nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
                nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
                // By this point save has removed any trailing comma from the id list.
                nameValuePairs.add(new BasicNameValuePair("selectedStories", selectedStories));
                nameValuePairs.add(new BasicNameValuePair("deletedStoryId", ""));
                nameValuePairs.add(new BasicNameValuePair("prevStartDate", ""));
                nameValuePairs.add(new BasicNameValuePair("prevEndDate", ""));
                nameValuePairs.add(new BasicNameValuePair("groupLoadType", appBean.sprintLoadType));
                nameValuePairs.add(new BasicNameValuePair("sortVal", ""));
                respResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            } catch (Exception e) {
                progressDialog.dismiss();
            }
            return null;
        }

        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        /**
         * Stays on this screen when the post failed and left respResult null or empty. Otherwise
         * finish() is called before Agile_ExpActivity is started.
         */
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            if (respResult == null || respResult.equals("")) {
                toastProvider.showShortToast(AgileSprintCreateSprint.this, "Unable to save sprint");
                return;
            }
            // Clears AgileDefinition.flag, as onBackPressed does, before returning to
            // Agile_ExpActivity.
            AgileDefinition.flag = false;
            finish();
            Intent intent = new Intent(AgileSprintCreateSprint.this, Agile_ExpActivity.class);
            startActivity(intent);
        }
    }
}
