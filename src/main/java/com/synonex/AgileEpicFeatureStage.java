/*
 * Shows the stages of the selected agile project for one of two kinds, Epic ("E") or Feature
 * ("F"), as rows that can be created, renamed, deleted and moved up or down. The spinner sets
 * `type` and starts `fetchEpicFeatureStages`, which posts to the server, parses the reply into
 * `arJsonArray` and rebuilds the rows in `hiddenlayout`. Every change task (`addStage`,
 * `editStage`, `deleteStage`, `reorderUpDown`) posts one action and then starts a new fetch, so
 * the screen is always redrawn from the server's list. UI handlers write shared fields such as
 * `selectedStageId`, `stageText`, `msgToSend` and `ideaNameToSend` before starting a task, and the
 * task reads them on its background thread.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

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
 * Also listens for connectivity changes and passes every new state to ConnectionDetector, the same
 * call the startup check makes.
 */
public class AgileEpicFeatureStage extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
    Button dialogButton, cleardialogupdate;
    private ProgressDialog progressDialog;
    ImageView sprintStageGroup;
    TextView featureepictxt;
    Spinner epicfeaturespin;
    TextView typetxt;
    EditText dialogTextBox;
    /**
     * Id of the managed create dialog that showDialog and onCreateDialog use; the value only has
     * to match in those two places.
     */
    public final int createStageDialog = 1;
    LinearLayout hiddenlayout;
    /**
     * The last stage list parsed by a fetch, and null after a failed request or parse. Row tags
     * hold indexes into this array, so click handlers read whatever array the latest fetch left
     * here.
     */
    JSONArray arJsonArray;
    /**
     * Stage id chosen by the last row click or long press; editStage and deleteStage send it to
     * the server.
     */
    String selectedStageId;
    String ideaNameToSend = "";
    String stageText = "";
    String msgToSend = "";
    /**
     * Put in front of a stage id to build the view id of that row's reorder panel: reorderId 1 and
     * stageId "42" give "142", which parses to 142.
     */
    int reorderId = 1; /* to prefix any number to get unique reorder ID */
    /**
     * View id of the reorder panel that is open now. It is kept as an id and not only as a view,
     * because each fetch inflates new rows and an old view reference would point at a detached
     * row.
     */
    int reorderCurId = 0;
    /**
     * reorderCur is non-null once the user has picked "Reorder". The fetch uses it as a flag to
     * reopen the panel with id reorderCurId after rebuilding the rows.
     */
    RelativeLayout reorderCur = null, reorderPrev = null;
    /**
     * Either "E" or "F", set from the spinner; every request sends it so the server acts on the
     * matching kind of stage.
     */
    String type;
    float dpWidth;
    public static String stageId = "";
    /**
     * Options for the long-press menu; the menu adapter and its click handler both index into this
     * array.
     */
    AgileStages.Item[] items = null;
    List<String> list;
    String Text;
    ArrayAdapter<String> adapter;
    /**
     * Shared by editStage and onCreateDialog, and each of them replaces it with a new Dialog.
     */
    Dialog dialog=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The layout must be set before intialise, because intialise looks up its views.
        setContentView(R.layout.epic_feature_stage);


        // intialise can already start a fetch; checkConnection only reports the network state and
        // does not block that request.
        intialise();
        checkConnection();


    }


    /**
     * Wires up the spinner and the add button. It also starts the first fetch, because the
     * spinner's first entry is "Epic".
     */
    private void intialise() {

        featureepictxt = (TextView) findViewById(R.id.featureepictxt);
        typetxt = (TextView) findViewById(R.id.typetxt);
        epicfeaturespin = (Spinner) findViewById(R.id.epicfeaturespin);
        sprintStageGroup = (ImageView) findViewById(R.id.sprintStageGroup);
        hiddenlayout = (LinearLayout) findViewById(R.id.hiddenlayout);
        list = new ArrayList<String>();
        list.add("Epic");
        list.add("Feature");
        // The spinner offers exactly two entries, and the listener below maps them to the type
        // codes "E" and "F".
        adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        epicfeaturespin.setAdapter(adapter);
        // Reads the default selection right after the adapter is set, which is the first entry
        // "Epic", so the first load is always for Epic stages.
        Text = epicfeaturespin.getSelectedItem().toString();
        if (Text.equals("Epic")) {
            type = "E";
            fetchEpicFeatureStages epicFeatureStages = new fetchEpicFeatureStages();
            epicFeatureStages.execute();
        }

        epicfeaturespin.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> adapterView, View view, int i, long l) {
                // Each selection sets `type` before starting a new fetch, so that fetch asks for
                // the stages of the chosen kind.
                Text = "";
                Text = epicfeaturespin.getSelectedItem().toString();
                if (Text.equals("Epic")) {
                    type = "E";
                    fetchEpicFeatureStages epicFeatureStages = new fetchEpicFeatureStages();
                    epicFeatureStages.execute();
                } else if (Text.equals("Feature")) {
                    type = "F";
                    fetchEpicFeatureStages epicFeatureStages = new fetchEpicFeatureStages();
                    epicFeatureStages.execute();
                }
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> adapterView) {

            }
        });

        // The add icon opens the managed create dialog; onCreateDialog builds it.
        sprintStageGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(createStageDialog);
            }
        });

    }


    // our reorder Up down call
    public class reorderUpDown extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;

        public String updateresult;
        List<BasicNameValuePair> reorderParams;

        /**
         * Takes a ready list of request parameters. The up and down handlers fill it with the two
         * stage ids to swap, the user and the type.
         */
        public reorderUpDown(List<BasicNameValuePair> reorderParams) {
            this.reorderParams = reorderParams;
        }


        /**
         * Runs on the UI thread before the post; the dialog that ProgressDialog.show returns is
         * the one dismissed later.
         */
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileEpicFeatureStage.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpicFeatureStage.this, "Reordering Stage ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                // A failed post is only logged, and onPostExecute still runs, so the list is
                // fetched again either way.
                updateresult = HTTPService.executeHttpPost(appBean.appURL, reorderParams, getApplicationContext());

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

            // The reorder reply is not parsed; fetching again shows the order the server now
            // holds.
            fetchEpicFeatureStages stages = new fetchEpicFeatureStages();  /* instead of calling the update of stage we call the fetch Stages again */
            stages.execute();
        }


    }

 /*
 to add a new stage to project

  */

    class addStage extends AsyncTask<Void, Integer, Void> {
        /**
         * The server reply is stored here but not read. Unlike the other tasks, this one uses the
         * activity-level progressDialog field.
         */
        String responseResult;

        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileEpicFeatureStage.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpicFeatureStage.this, "Loading...", "Loading ..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        protected void onPostExecute(Void result) {

            progressDialog.dismiss();
            fetchEpicFeatureStages epicFeatureStages = new fetchEpicFeatureStages();
            epicFeatureStages.execute();
        }

        /**
         * Reads msgToSend, which the create dialog sets just before it starts this task, along
         * with the shared selections in appBean.
         */
        protected Void doInBackground(Void... params) {

            List<BasicNameValuePair> nameValuePairs = null;

            nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "insertStage"));

            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("groupId", appBean.selectedSprintGroupId));
            nameValuePairs.add(new BasicNameValuePair("stageName", msgToSend.toString()));
            nameValuePairs.add(new BasicNameValuePair("projId", appBean.selectedAgileProjId));
            // The stage is created for the kind chosen in the spinner at the moment the task runs.
            nameValuePairs.add(new BasicNameValuePair("type", type));

            try {

                responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());


            } catch (Exception e) {

            }
            return null;
        }


    }


    @Override
    public void onResume() {
        // Registers this activity again on every resume, so onNetworkConnectionChanged receives
        // later connectivity changes.
        super.onResume();
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    // Method to manually check connection status
    private void checkConnection() {
        // Reads the connectivity state once at startup and hands it to the same dialog helper that
        // the change callback uses.
        boolean isConnected = ConnectivityReceiver.isConnected();

        ConnectionDetector.server_showDialog(isConnected, AgileEpicFeatureStage.this);
    }

    /**
     * Callback will be called when there is change
     * in network connectivity
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, AgileEpicFeatureStage.this);
    }

    /**
     * Loads the stage list of the current project and type, then rebuilds every row together with
     * its click, long-press and up/down handlers. Each change task ends by starting one of these.
     */
    public class fetchEpicFeatureStages extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        String result = "";

        /**
         * The dialog is created on the UI thread, and onPostExecute dismisses it before drawing.
         */
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileEpicFeatureStage.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpicFeatureStage.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        protected void onPostExecute(Void result) {

            progressDialog.dismiss();

            // A null array means no fetch has parsed yet or the last request or parse failed. A
            // null or empty array shows a toast and clears the existing rows.
            if (arJsonArray == null || arJsonArray.length() == 0) {
                hiddenlayout.removeAllViews();
                toastProvider.showToast(getApplicationContext(), "No data");
            } else {
                // Designing each Stage

                Display display = getWindowManager().getDefaultDisplay();
                // Display metrics are read here, but the width used for the rows comes from
                // getWidth a few lines below.
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float density = getResources().getDisplayMetrics().density;
                dpWidth = outMetrics.widthPixels / density;
                // getWidth returns whole pixels, so the width used for each row is the device's
                // real pixel width, for example 1080.
                dpWidth = getWidth();
                String dpWidthInt = "";

                // Turns the float width into a string that Integer.parseInt accepts: 1080 becomes
                // "1080.0", which splits on the dot to "1080". The split pattern escapes the dot
                // because split takes a regex.
                try {
                    String dpW = "" + dpWidth;
                    if (("" + dpWidth).trim().contains(".")) {
                        dpW = ("" + dpWidth).trim().split("\\.")[0];
                    } else {
                        dpW = "" + dpWidth;
                    }
                    dpWidthInt = dpW;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Rows are cleared before rebuilding, so repeated fetches do not stack duplicate
                // stages.
                hiddenlayout.removeAllViews();

                // Each row is built inside its own try, so an exception while building one row (a
                // missing key or a bad id) skips that row and the loop goes on with the next.
                for (int i = 0; i < arJsonArray.length(); i++) {
                    try {
                        JSONObject jsonObj = arJsonArray.getJSONObject(i);
                        String stageName;

                        LayoutInflater layoutInflater = (LayoutInflater) AgileEpicFeatureStage.this
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View VListLayout = layoutInflater.inflate(R.layout.task_item_stage, null);

                        RelativeLayout mainRL = (RelativeLayout) VListLayout.findViewById(R.id.stagemain);

                        // Every row gets the full device width in pixels, computed above, with its
                        // height left to wrap its content.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Integer.parseInt(dpWidthInt), LinearLayout.LayoutParams.WRAP_CONTENT);
                        mainRL.setLayoutParams(layoutParams);

                        RelativeLayout reorderRL = ((RelativeLayout) VListLayout.findViewById(R.id.reorder));
                        TextView stageNameTV = ((TextView) VListLayout.findViewById(R.id.tasksubTv));
                        stageName = HTTPService.EscapeHtmlSpecialCharsJSON(jsonObj.getString("stageName"));
                        // Gives the row's hidden reorder panel a predictable id, so the Reorder
                        // menu option can find it later with findViewById. If stageId is not
                        // numeric, or the joined digits exceed int range, parseInt throws and the
                        // row is not added.
                        reorderRL.setId(Integer.parseInt(reorderId + jsonObj.getString("stageId")));
                        Button stageUpTV = ((Button) VListLayout.findViewById(R.id.u));
                        Button stageDownTV = ((Button) VListLayout.findViewById(R.id.d));
                        // Both arrow buttons carry the row index as a string; their handlers parse
                        // it back to find the stage and its neighbour in arJsonArray.
                        stageUpTV.setTag("" + i);
                        stageDownTV.setTag("" + i);


                        // Names under 50 characters are shown whole. Longer ones show only their
                        // first 26 characters plus "...", so a 60-character name shows 26
                        // characters.
                        if (stageName.length() < 50) {
                            stageNameTV.setText(stageName);
                        } else {
                            stageNameTV.setText(stageName.substring(0, 26) + "...");
                        }

                        hiddenlayout.addView(VListLayout);


                        //on pulling the screen on onclick of each stage we get the in funtion onitemclick
                        VListLayout.setTag("" + i);
                        // The row itself is tagged with its index too, so the handlers below can
                        // look up the stage without capturing the loop variable.
                        VListLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // A plain tap goes straight to the rename dialog for that stage.
                                onItemClick(Integer.parseInt(v.getTag().toString()));
                            }

                            void onItemClick(int pos) {
                                try {
                                    // Sets stageText and selectedStageId before editStage, which
                                    // pre-fills the text box with the name and later sends the id.
                                    JSONObject jsonObj = arJsonArray.getJSONObject(pos);
                                    stageText = "" + HTTPService.EscapeHtmlSpecialCharsJSON(jsonObj.getString("stageName"));
                                    selectedStageId = "" + jsonObj.getString("stageId");
                                    editStage();
                                } catch (Exception e) {

                                }

                            }
                        });

                        //on long pressing the screen on onclick of each stage we get the in funtion onitemlongclick
                        VListLayout.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                onItemLongClick(Integer.parseInt(v.getTag().toString()));
                                // Returning true consumes the long press, so the click listener
                                // set above does not run when the finger lifts.
                                return true;
                            }

                            void onItemLongClick(int pos) {


                                try {
                                    // Records the pressed stage first, so that whichever option is
                                    // picked next (Edit, Reorder, Delete) acts on this stage.
                                    JSONObject jsonObj = arJsonArray.getJSONObject(pos);
                                    selectedStageId = "" + jsonObj.getString("stageId");
                                    stageText = "" + HTTPService.EscapeHtmlSpecialCharsJSON(jsonObj.getString("stageName"));
                                    // Menu labels come from HTTPService.getLabel with an English
                                    // default. The option handler below compares each item's
                                    // toString with the English text.
                                    items = new AgileStages.Item[]{

                                            new AgileStages.Item(HTTPService.getLabel("Edit", "Edit"), R.drawable.edit),
                                            new AgileStages.Item(HTTPService.getLabel("Reorder", "Reorder"), R.drawable.reorder_black),
                                            new AgileStages.Item(HTTPService.getLabel("Idea_Delete", "Delete"), R.drawable.idea_menu_delete)
                                    };

                                    ArrayAdapter<AgileStages.Item> adapter = new ArrayAdapter<AgileStages.Item>(AgileEpicFeatureStage.this,
                                            android.R.layout.select_dialog_item, android.R.id.text1, items) {
                                        // Wraps the stock dialog row so each option shows its icon
                                        // to the left of its text.
                                        public View getView(int position, View convertView, ViewGroup parent) {
                                            //User super class to create the View
                                            View v = super.getView(position, convertView, parent);
                                            TextView tv = (TextView) v.findViewById(android.R.id.text1);

                                            //Put the image on the TextView
                                            tv.setCompoundDrawablesWithIntrinsicBounds(items[position].icon, 0, 0, 0);

                                            //Add margin between image and text (support various screen densities)
                                            int dp5 = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
                                            tv.setCompoundDrawablePadding(dp5);

                                            return v;
                                        }
                                    };

                                    // The chosen option is found by the index of the tapped row in
                                    // items, and its text is then compared with each option name
                                    // in turn.
                                    new AlertDialog.Builder(AgileEpicFeatureStage.this)
                                            .setTitle("Options")
                                            .setAdapter(adapter, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int item) {
                                                    String option = items[item].toString();

                                                    if (option.equals("Edit")) {
                                                        editStage();
                                                    }

                                                    if (option.equals("Reorder")) {
                                                        // Hides the panel that is open now, looking it up by
                                                        // its id because the rows may have been rebuilt
                                                        // since it was opened.
                                                        if (reorderCur != null) {
                                                            reorderCur = (RelativeLayout) hiddenlayout.findViewById(reorderCurId);
                                                            reorderCur.setVisibility(View.GONE);
                                                            reorderCur = null;
                                                        }

                                                        if (reorderPrev != null)
                                                            reorderPrev.setVisibility(View.GONE);

                                                        // Opens this stage's reorder panel and stores its
                                                        // id, so the next fetch can show it again after
                                                        // rebuilding the rows.
                                                        reorderCur = (RelativeLayout) hiddenlayout.findViewById(Integer.parseInt(reorderId + selectedStageId));
                                                        reorderCur.setVisibility(View.VISIBLE);
                                                        reorderCurId = Integer.parseInt(reorderId + selectedStageId);
                                                        reorderPrev = reorderCur;
                                                    }

                                                    if (option.equals("Delete")) {
                                                        // Delete asks for confirmation first. The dialog
                                                        // cannot be cancelled by back or an outside tap, so
                                                        // only Yes or No closes it.
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(AgileEpicFeatureStage.this);

                                                        builder.setMessage(HTTPService.getCustomAlert("Alert_delete", "Do you want to delete?"))
                                                                .setCancelable(false)
                                                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int id) {
                                                                        // Checks for an active, available and connected
                                                                        // network before deleting; without one it only shows
                                                                        // a toast and sends nothing.
                                                                        ConnectivityManager cm = (ConnectivityManager) getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);

                                                                        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
                                                                            deleteStage df = new deleteStage();
                                                                            df.execute();
                                                                        } else {
                                                                            toastProvider.showShortToast(AgileEpicFeatureStage.this, "No Internet Connection");
                                                                        }
                                                                    }
                                                                })
                                                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int id) {
                                                                        dialog.cancel();
                                                                    }
                                                                });

                                                        AlertDialog alert = builder.create();
                                                        alert.show();
                                                    }

                                                }
                                            }).show();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        stageUpTV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {
                                    // Finds the row by the index tag. Moving up swaps with the
                                    // stage just above it, so index 0 cannot move.
                                    int pos = Integer.parseInt(v.getTag().toString());
                                    String stageId = arJsonArray.getJSONObject(pos).getString("stageId");

                                    if (pos == 0) {
                                        toastProvider.showToast(AgileEpicFeatureStage.this, "Cant move");
                                    } else {
                                        // For index 3, the target is the stage at index 2. The
                                        // server gets both ids and decides the new order, and the
                                        // list is then fetched again.
                                        JSONObject jsonObj = arJsonArray.getJSONObject(pos - 1);
                                        List<BasicNameValuePair> reorderParams = new ArrayList<BasicNameValuePair>();
                                        reorderParams.add(new BasicNameValuePair("act", "stageReOrder"));
                                        reorderParams.add(new BasicNameValuePair("currentId", stageId));
                                        reorderParams.add(new BasicNameValuePair("targetId", jsonObj.getString("stageId")));
                                        reorderParams.add(new BasicNameValuePair("userId", appBean.userId));
                                        reorderParams.add(new BasicNameValuePair("type", type));

                                        reorderUpDown reorderUpDown = new reorderUpDown(reorderParams);
                                        reorderUpDown.execute();
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        stageDownTV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {

                                    // Moving down swaps with the next stage; the check below uses
                                    // the array's length, so for 5 stages index 4 cannot move.
                                    int pos = Integer.parseInt(v.getTag().toString());
                                    String stageId = arJsonArray.getJSONObject(pos).getString("stageId");

                                    // never drop the last position
                                    if (pos == arJsonArray.length() - 1) {
                                        toastProvider.showToast(AgileEpicFeatureStage.this, "Cant move");
                                    } else {
                                        // The stage just below becomes the target: for index 1 it
                                        // is the stage at index 2.
                                        JSONObject jsonObj = arJsonArray.getJSONObject(pos + 1);
                                        List<BasicNameValuePair> reorderParams = new ArrayList<BasicNameValuePair>();
                                        reorderParams.add(new BasicNameValuePair("act", "stageReOrder"));
                                        reorderParams.add(new BasicNameValuePair("currentId", stageId));
                                        reorderParams.add(new BasicNameValuePair("targetId", jsonObj.getString("stageId")));
                                        reorderParams.add(new BasicNameValuePair("userId", appBean.userId));
                                        reorderParams.add(new BasicNameValuePair("type", type));


                                        reorderUpDown reorderUpDown = new reorderUpDown(reorderParams);
                                        reorderUpDown.execute();
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // After the last row is added, reopens the reorder panel the user had
                        // open, found by its stored id. This keeps the arrows on screen across the
                        // refetch that each move causes.
                        if (reorderCur != null && i == arJsonArray.length() - 1) {
                            reorderCur = (RelativeLayout) hiddenlayout.findViewById(reorderCurId);
                            reorderCur.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Reads `type` and the project selected in appBean at the moment the task runs, so a
            // spinner change before this point changes what is fetched.
            List<BasicNameValuePair> nameValuePairs = null;

            nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "fetchEpicFeatureStages"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("projId", appBean.selectedAgileProjId));
            nameValuePairs.add(new BasicNameValuePair("type", type));

            try {
                result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
                // Expects the reply to be a JSON array of objects, each with "stageId" and
                // "stageName"; onPostExecute reads both keys.
                arJsonArray = new JSONArray(result);
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing the array makes onPostExecute clear the rows and show "No data" instead
                // of drawing an old list.
                arJsonArray = null;
                progressDialog.dismiss();
            }
            return null;
        }
    }

    /**
     * Opens a new rename dialog each time it is called, pre-filled with stageText. Both the row
     * tap and the Edit menu option call it after setting selectedStageId.
     */
    void editStage() {
        dialog = new Dialog(AgileEpicFeatureStage.this);
        dialog.setContentView(R.layout.sprint_new_group);
        dialog.setTitle(HTTPService.getLabel("Enter_a_stage", "Enter a stage"));

        dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
        dialogTextBox.setText(stageText);

        // Save rejects a blank or whitespace-only name, but sends the text untrimmed through
        // ideaNameToSend.
        dialogButton = (Button) dialog.findViewById(R.id.dialogupdate);
        dialogButton.setText(HTTPService.getLabel("Save", "Save"));
        dialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (dialogTextBox.getText().toString().trim().length() > 0) {
                    // Stores the name in a field before starting the task, because editStage's
                    // background step reads ideaNameToSend and not the text box.
                    ideaNameToSend = dialogTextBox.getText().toString();
                    dialog.dismiss();
                    editStage editStage = new editStage();
                    editStage.execute();
                } else {
                    toastProvider.showToast(getApplicationContext(), "Please Enter the Stage Name");
                }
            }
        });

        // Clear only empties the text box and leaves the dialog open.
        cleardialogupdate = (Button)dialog.findViewById(R.id.cleardialogupdate);
        cleardialogupdate.setText(HTTPService.getLabel("Clear", "Clear"));
        cleardialogupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTextBox.getText().clear();
            }
        });


        dialog.show();
    }

    /**
     * Renames the selected stage on the server, then fetches the list again to show the change.
     */
    public class editStage extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        public String updateresult;

        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileEpicFeatureStage.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpicFeatureStage.this, "Edit Stage ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "updateStage"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            // The name comes from the rename dialog and the id from the last row tap or long
            // press, so both must be set before this task runs.
            nameValuePairs.add(new BasicNameValuePair("stageName", ideaNameToSend));
            nameValuePairs.add(new BasicNameValuePair("stageId", selectedStageId));
            nameValuePairs.add(new BasicNameValuePair("type", type));

            try {
                updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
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

            // The reply is not examined; the refetch shows whatever name the server now holds.
            fetchEpicFeatureStages stages = new fetchEpicFeatureStages();  /* instead of calling the update of stage we call the fetch Stages again */
            stages.execute();
        }
    }

    /**
     * Builds the managed create dialog. Because the create button calls removeDialog, the next
     * showDialog builds a new one with an empty box.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        dialog = null;

        switch (id) {
            case createStageDialog:
                dialog = new Dialog(AgileEpicFeatureStage.this);
                dialog.setContentView(R.layout.sprint_new_group);
                dialog.setTitle("Stages");

                dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
                dialogTextBox.setText("");
                // A final local is kept, because the shared dialogTextBox field is replaced
                // whenever editStage opens; the listeners below must read this dialog's own box.
                final EditText createTextBox = dialogTextBox;

                dialogButton = (Button) dialog.findViewById(R.id.dialogupdate);
                dialogButton.setText(HTTPService.getLabel("Create", "Create"));

                cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
                cleardialogupdate.setText(HTTPService.getLabel("Clear", "Clear"));
                cleardialogupdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        createTextBox.getText().clear();
                    }
                });

                dialogButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The first test lets whitespace-only text through; the trim test further
                        // down catches it after the dialog has closed. "   " ends with the "Enter
                        // some Text" toast and no request.
                        if (!createTextBox.getText().toString().equals("") && createTextBox.getText().toString() != null) {

                            // dismissDialog and then removeDialog close the dialog and drop it, so
                            // the next showDialog builds it again from scratch.
                            dismissDialog(createStageDialog);
                            removeDialog(createStageDialog);

                            // addStage reads this field in the background, so it must be set
                            // before the task starts.
                            msgToSend = createTextBox.getText().toString();
                            // if msg blank

                            if (msgToSend.trim().equals("")) {
                                toastProvider.showToast(AgileEpicFeatureStage.this, "Enter some Text");
                            } else {
                                // A stage is added only when a connection is present; otherwise a
                                // short toast is shown and the typed text is lost with the dialog.
                                if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {

                                    addStage runner = new addStage();
                                    runner.execute();
                                } else {
                                    toastProvider.showShortToast(AgileEpicFeatureStage.this, "No Internet Connection");
                                }
                            }
                        } else {
                            toastProvider.showToast(AgileEpicFeatureStage.this, "Enter some text");
                        }
                    }
                });
                dialog.show();
                break;
        }
        return dialog;
    }

    /**
     * Deletes the stage chosen by the last long press and then fetches the list again; only the
     * confirmed Yes choice starts it.
     */
    public class deleteStage extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        public String updateresult;

        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileEpicFeatureStage.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpicFeatureStage.this, "Delete Stage ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "deleteStage"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));

            // updating the id to be deleted as selected ID
            nameValuePairs.add(new BasicNameValuePair("stageId", selectedStageId));
            nameValuePairs.add(new BasicNameValuePair("type", type));

            try {
                // The reply is not examined; the list is fetched again whether or not the post
                // succeeded.
                updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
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
            // The refetch removes the deleted row, or shows "No data" if that was the last stage.
            fetchEpicFeatureStages stages = new fetchEpicFeatureStages();  /* instead of calling the delete of stage we call the fetch Stages again */
            stages.execute();
        } // end post exec
    }

    // get the width of the device

    int getWidth() {
        // Returns the screen width in pixels. It starts from the metrics width, which can leave
        // out the system bars, and replaces it with the full width when the platform offers a way
        // to read it.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int realWidth = outMetrics.widthPixels;

        // includes window decorations (statusbar bar/menu bar)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            try {
                // From API 14 up to API 16, the hidden getRawWidth method is called by reflection;
                // any failure keeps the metrics width.
                realWidth = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
            } catch (Exception ignored) {
            }

        // includes window decorations (statusbar bar/menu bar)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            try {
                Point realSize = new Point();
                // From API 17 on, getRealSize fills the Point with the full display size, and its
                // x value is taken as the width.
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                realWidth = realSize.x;
            } catch (Exception ignored) {
            }

        // The result is in whole pixels and not in dp. The caller uses it directly as the width of
        // each stage row.
        return realWidth;
    }
}
