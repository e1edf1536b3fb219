/*
 * Shows, creates, edits, reorders and deletes the stages of the selected sprint group, which are
 * held on a remote server. onCreate wires the add button, then LoadViewTask posts a fetch and
 * rebuilds one row per stage from the returned JSON array. Each row offers three ways in: a tap
 * opens the editor, the more icon opens openDialog, and a long press opens an options list. Every
 * change runs an AsyncTask that posts to the server and then starts LoadViewTask again to rebuild
 * the list. The handlers pass selectedStageId, stageText, msgToSend and ideaNameToSend to the
 * tasks through shared fields, so each must be set before its task starts. reorderCur and
 * reorderCurId record which row's up and down bar is open, so it can be reopened after a reload.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as the connectivity listener in onResume, so changes in the
 * network state reach onNetworkConnectionChanged while it is in the foreground.
 */
public class AgileStages extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener
{
    /**
     * The editor widgets are shared by the create dialog and the edit dialog; whichever dialog was
     * built last owns them.
     */
    EditText dialogTextBox;
    /**
     * Holds the stage chosen by the last tap, menu or long press. editStage and deleteStage read
     * it on their background thread, so it must be set before either task is started.
     */
    String selectedStageId;
    Button cleardialogupdate;
    Button dialogButton;
    private ProgressDialog progressDialog;
    /**
     * Dialog id passed to showDialog; onCreateDialog builds the create-stage dialog only for this
     * value.
     */
    public final int createStageDialog = 1;
    /**
     * The last stage array fetched from the server. Every row handler turns its view's tag back
     * into an index into this array, so the tags stay valid only until the next reload replaces
     * it.
     */
    JSONArray aryJSONStrings;
    LinearLayout ideasLayout;
    /**
     * Stage name typed in the edit dialog, read by the editStage task.
     */
    String ideaNameToSend = "";
    String stageText="";
    /**
     * Stage name typed in the create dialog, read by the addStage task.
     */
    String msgToSend="";
    /**
     * Raw response body, written by both LoadViewTask and addStage. LoadViewTask parses whatever
     * it holds when its post finishes.
     */
    String responseResult="";
    ImageView more;
    Dialog dialog = null;
    /**
     * Entries of the long-press options list. The adapter's getView and the click handler both
     * index into this array by position.
     */
    Item[] items=null;
    /**
     * Prefix joined in front of a stage id as text to form the id of that row's reorder bar. With
     * stageId "42" the bar's view id is 142.
     */
    int reorderId=1;
    /**
     * View id of the reorder bar that is currently open. It is looked up again after a reload
     * because the view objects are replaced.
     */
    int reorderCurId=0;
    /**
     * Non-null while a reorder bar is open. onBackPressed and LoadViewTask both test it.
     */
    RelativeLayout reorderCur=null;
    RelativeLayout reorderPrev=null;
    float dpWidth;
    /**
     * Wires the add button before the first load starts, then shows the offline dialog at once if
     * there is no connection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.agile_stages);
        intialise();
        apiData();
        this.checkConnection();

    }
    /**
     * The group icon opens the managed create dialog through showDialog, which in turn calls
     * onCreateDialog with createStageDialog.
     */
    private void intialise()
    {
        ImageView sprintStageGroup = (ImageView) findViewById(R.id.sprintStageGroup);
        sprintStageGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(createStageDialog);
            }
        });
    }
    /**
     * Starts the first fetch of the stage list. The result is drawn later on the UI thread in
     * onPostExecute.
     */
    private void apiData()
    {
        new LoadViewTask().execute();
    }
    @Override
    public void onResume() {
        super.onResume();
        CustomApplication.getInstance().setConnectivityListener(this);
    }
    /**
     * Checks the network once at start-up. Later changes arrive through
     * onNetworkConnectionChanged.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, this);
    }
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, this);
    }
    /**
     * Builds the create-stage dialog for createStageDialog and returns null for any other id. The
     * returned dialog is also kept in the shared dialog field.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        dialog = null;
        if(id==createStageDialog)
        {
            dialog = new Dialog(AgileStages.this);
            dialog.setContentView(R.layout.sprint_new_group);
            dialog.setTitle("Stages");
            dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
            dialogTextBox.setText("");
            dialogButton = (Button) dialog.findViewById(R.id.dialogupdate);
            dialogButton.setText(HTTPService.getLabel("Create", "Create"));

            cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
            cleardialogupdate.setText(HTTPService.getLabel("Clear", "Clear"));
            cleardialogupdate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogTextBox.getText().clear();
                }
            });
            dialogButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Text made only of spaces passes this check and is caught by the trim test
                    // below. Empty text falls to the else branch and shows a toast.
                    if(!dialogTextBox.getText().toString().equals("") && dialogTextBox.getText().toString()!=null)
                    {
                        // Removing the dialog, not just dismissing it, makes the next showDialog
                        // call onCreateDialog again, so the new dialog starts with an empty box.
                        dismissDialog(createStageDialog);
                        removeDialog(createStageDialog);
                        // The untrimmed text is stored. The addStage task reads this field when it
                        // runs in the background.
                        msgToSend = dialogTextBox.getText().toString();
                        if (msgToSend.trim().equals("")) {
                            toastProvider.showToast(AgileStages.this, "Enter some Text");
                        } else if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                            new addStage().execute();
                        } else {
                            toastProvider.showShortToast(AgileStages.this, "No Internet Connection");
                        }
                    }
                    else
                    {
                        toastProvider.showToast(AgileStages.this,"Enter some text");
                    }
                }
            });
            dialog.show();
        }
        return dialog;
    }
    /**
     * Fetches the stage list and rebuilds the row layout. Every task that changes a stage starts
     * this task again when it finishes.
     */
    private class LoadViewTask extends AsyncTask<Void, Integer, Void>
    {
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileStages.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // ProgressDialog.show creates a new dialog and displays it; that shown instance is
            // stored in the shared field that onPostExecute dismisses.
            progressDialog = ProgressDialog.show(AgileStages.this, "Loading...",
                    "Loading Stages..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }
        @Override
        protected Void doInBackground(Void... params) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // Sends act=fetchGroupStages for the group and user held in appBean. The reply is
            // expected to be a JSON array of objects that have stageId and stageName.
            nameValuePairs.add(new BasicNameValuePair("act", "fetchGroupStages"));
            nameValuePairs.add(new BasicNameValuePair("groupId",appBean.selectedSprintGroupId));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            try {
                // If the post throws, responseResult keeps its earlier value. On the first load
                // that is "", which onPostExecute cannot parse, so it closes the activity.
                responseResult =  HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        /**
         * Runs on the UI thread. It parses the response, works out the row width, then inflates a
         * row for each array entry and attaches its listeners.
         */
        protected void onPostExecute(Void result)
        {
            try
            {
                progressDialog.dismiss();
                // A body that is not a JSON array throws here and jumps to the outer catch, which
                // closes the activity.
                aryJSONStrings = new JSONArray(responseResult);
                // An empty array only shows a toast. The loop below then makes no rows, leaving
                // the cleared layout empty.
                if(aryJSONStrings.length()==0)
                {
                    toastProvider.showToast(AgileStages.this, "No Stages");
                }
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);

                float density  = getResources().getDisplayMetrics().density;
                dpWidth  = metrics.widthPixels / density;
                // The density-based figure is replaced by getWidth, so dpWidth ends up holding the
                // screen's full width in pixels.
                dpWidth = getWidth();
                String dpWidt="";
                try
                {
                    dpWidt=dpWidth+"";
                    // Drops the fractional part of the float's text. A width of 1080.0 becomes
                    // "1080", which parseInt then accepts as the row width.
                    if((dpWidth+"").trim().contains("."))
                    {
                        dpWidt =(dpWidth+"").trim().split("\\.")[0];
                    }
                    else {
                        dpWidt =dpWidth+"";
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                ideasLayout = (LinearLayout) findViewById(R.id.ideasLayout);
                // Clears the rows from the previous load so a reload does not add a second copy of
                // each stage.
                ideasLayout.removeAllViews();
                for(int i=0; i<aryJSONStrings.length(); i++)
                {
                    // Each entry has its own try, so a malformed entry is logged and the loop
                    // moves on to the next one.
                    try {
                        final JSONObject json_data = aryJSONStrings.getJSONObject(i);
                        LayoutInflater mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // Inflated with no parent, so the stage row's size is set just below with
                        // LinearLayout params of the computed width.
                        View myView = mInflater.inflate(R.layout.task_item_stage, null);
                        RelativeLayout r1=(RelativeLayout)myView.findViewById(R.id.stagemain);
                        r1.setLayoutParams(new LinearLayout.LayoutParams( Integer.parseInt(dpWidt), LinearLayout.LayoutParams.WRAP_CONTENT));
                        TextView stageNameTV = (TextView) myView.findViewById(R.id.tasksubTv);
                        // The field is overwritten on every pass. The click listener reads the
                        // clicked view's own tag, so each icon still reports its own row index.
                        more = (ImageView) myView.findViewById(R.id.taskStatus);
                        String stageName = HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("stageName"));

                        // Declared final so the more-icon listener can pass this row's reorder bar
                        // to openDialog.
                        final RelativeLayout reorder=myView.findViewById(R.id.reorder);
                        // The id is built by text concatenation: reorderId 1 and stageId "42" give
                        // "142", so the id is 142. The reorder menu code looks up the bar with the
                        // same form.
                        reorder.setId(Integer.parseInt(reorderId+json_data.getString("stageId")));
                        // Unlike the id, this tag is a numeric sum: 1 + 42 = 43.
                        reorder.setTag(reorderId+Integer.parseInt(json_data.getString("stageId")));
                        Button reorderUExe=myView.findViewById(R.id.u);
                        Button reorderDExe=myView.findViewById(R.id.d);
                        // Reorder bars start hidden. A menu's Reorder option shows one at a time.
                        reorder.setVisibility(View.GONE);
                        // The up and down buttons carry the row index, which their handlers use to
                        // find this stage and its neighbour in aryJSONStrings.
                        reorderUExe.setTag(i+"");
                        reorderDExe.setTag(i+"");

                        // Names shorter than 50 characters are shown whole. Longer ones are cut to
                        // their first 26 characters plus "...", so a 60-character name shows 29
                        // characters.
                        if(stageName.length()<50) {
                            stageNameTV.setText(stageName);
                        }
                        else
                        {
                            String dots = "...";
                            stageNameTV.setText(stageName.substring(0, 26) + dots);
                        }


                        ideasLayout.addView(myView);
                        // The tag is the row index as text; the tap and long-press handlers parse
                        // it back to an int.
                        myView.setTag(i+"");
                        myView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int postion = Integer.parseInt(v.getTag().toString());
                                onItemClick(postion);
                            }
                            // Copies the stage's name and id into the shared fields before opening
                            // the editor, which reads stageText. Any failure is ignored and no
                            // editor opens.
                            void onItemClick(int mPosition) {
                                try
                                {
                                    JSONObject json_data = aryJSONStrings.getJSONObject(mPosition);
                                    stageText = ""+HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("stageName"));
                                    selectedStageId = "" + json_data.getString("stageId");
                                    editStage();
                                }
                                catch (Exception e)
                                {

                                }

                            }

                        });
                        more.setTag(i+"");
                        more.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(final View v) {
                                final int pos = Integer.parseInt(v.getTag().toString());
                                openDialog(pos,reorder);
                            }

                        });
                        // Long press records the stage and opens a three-option list built from
                        // Item entries.
                        myView.setOnLongClickListener(new OnLongClickListener() {

                            @Override
                            public boolean onLongClick(View v) {
                                int position = Integer.parseInt(v.getTag().toString());
                                onItemLongClick(position);
                                // Returning true consumes the long press, so the row's click
                                // listener does not also run when the finger lifts.
                                return true;
                            }

                            void onItemLongClick(int mPosition) {
                                try
                                {
                                    JSONObject json_data = aryJSONStrings.getJSONObject(mPosition);
                                    selectedStageId = "" + json_data.getString("stageId");
                                    stageText = ""+HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("stageName"));
                                    // The labels come from getLabel, but the click handler below
                                    // compares them with the plain words "Edit", "Reorder" and
                                    // "Delete", so a branch runs only when getLabel returns
                                    // exactly that word.
                                    items = new Item[] {
                                            new Item(HTTPService.getLabel("Edit", "Edit"), R.drawable.edit),
                                            new Item(HTTPService.getLabel("Reorder", "Reorder"),R.drawable.reorder_black),
                                            new Item(HTTPService.getLabel("Idea_Delete", "Delete"), R.drawable.idea_menu_delete),
                                    };

                                    ListAdapter adapter = new ArrayAdapter<Item>(
                                            AgileStages.this,
                                            android.R.layout.select_dialog_item,
                                            android.R.id.text1,
                                            items){
                                        // Places each item's icon left of its text. The 5dp gap
                                        // becomes pixels with rounding: at density 2.0 it is
                                        // (int)(10 + 0.5) = 10.
                                        public View getView(int position, View convertView, ViewGroup parent) {
                                            View v = super.getView(position, convertView, parent);
                                            TextView tv = (TextView)v.findViewById(android.R.id.text1);
                                            tv.setCompoundDrawablesWithIntrinsicBounds(items[position].icon, 0, 0, 0);
                                            float scale =getResources().getDisplayMetrics().density;
                                            int drawablePadding = (int) (5 * scale + 0.5f);
                                            tv.setCompoundDrawablePadding(drawablePadding);
                                            return v;
                                        }
                                    };
                                    new AlertDialog.Builder(AgileStages.this)
                                            .setTitle("Options")
                                            .setAdapter(adapter, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int item) {

                                                    String itemName=items[item].toString();
                                                    if(itemName.equals("Edit"))
                                                    {
                                                        editStage();
                                                    }
                                                    if(itemName.equals("Reorder"))
                                                    {
                                                        // Closes any open reorder bar first, finding it
                                                        // again by its stored id because a reload may have
                                                        // replaced the view.
                                                        if(reorderCur!=null)
                                                        {
                                                            reorderCur=ideasLayout.findViewById(reorderCurId);
                                                            reorderCur.setVisibility(View.GONE);
                                                            reorderCur=null;
                                                        }
                                                        if(reorderPrev!=null)
                                                        {
                                                            reorderPrev.setVisibility(View.GONE);
                                                        }
                                                        // Finds the chosen stage's bar by the same
                                                        // concatenated id used when the row was built, shows
                                                        // it, and stores that id so a reload or the back key
                                                        // can find it.
                                                        reorderCur=ideasLayout.findViewById(Integer.parseInt(reorderId+""+selectedStageId));
                                                        reorderCur.setVisibility(View.VISIBLE);
                                                        reorderCurId=Integer.parseInt(reorderId+""+selectedStageId);
                                                        reorderPrev =reorderCur;
                                                    }
                                                    if(itemName.equals("Delete"))
                                                    {
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(AgileStages.this);
                                                        builder.setMessage(HTTPService.getCustomAlert("Alert_delete","Do you want to delete?"))
                                                                .setCancelable(false)
                                                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                                                    @Override
                                                                    public void onClick(DialogInterface dialog,
                                                                                        int which) {
                                                                        // The delete is posted only when there is an active
                                                                        // network that reports itself both available and
                                                                        // connected; otherwise a toast is shown.
                                                                        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                                                        if (conMgr.getActiveNetworkInfo() != null
                                                                                && conMgr.getActiveNetworkInfo().isAvailable()
                                                                                && conMgr.getActiveNetworkInfo().isConnected()) {
                                                                            // deleteStage reads selectedStageId, which was set
                                                                            // when the long press began.
                                                                            new deleteStage().execute();
                                                                        } else
                                                                        {
                                                                            toastProvider.showShortToast(AgileStages.this, "No Internet Connection");
                                                                        }

                                                                    }
                                                                })
                                                                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                                                                    @Override
                                                                    public void onClick(DialogInterface dialog,
                                                                                        int which) {
                                                                        dialog.cancel();
                                                                    }
                                                                });
                                                        AlertDialog alert = builder.create();
                                                        alert.show();
                                                    }
                                                }
                                            }).show();
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }

                        });

                        // Moves a stage up by sending its id as currentId and the id of the entry
                        // just above it as targetId. From index 2 the target is the stage at index
                        // 1.
                        reorderUExe.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try
                                {
                                    final int pos = Integer.parseInt(v.getTag().toString());
                                    JSONObject json_data = aryJSONStrings.getJSONObject(pos);
                                    final String reoder1 = json_data.getString("stageId");
                                    // The first row has nothing above it, so a toast is shown and
                                    // no request is sent.
                                    if(pos==0)
                                    {
                                        toastProvider.showToast(AgileStages.this,"Cant move");
                                    }
                                    else {
                                        final JSONObject json_data1 = aryJSONStrings.getJSONObject(pos-1);
                                        List<NameValuePair> reorderParams = new ArrayList<NameValuePair>();
                                        reorderParams.add(new BasicNameValuePair("act", "stageReOrder"));
                                        reorderParams.add(new BasicNameValuePair("currentId",reoder1+""));
                                        reorderParams.add(new BasicNameValuePair("targetId",json_data1.getString("stageId")));
                                        reorderParams.add(new BasicNameValuePair("userId", appBean.userId));
                                        // Type SG is sent with every stage request in this class,
                                        // here together with the reorder action.
                                        reorderParams.add(new BasicNameValuePair("type", "SG"));


                                        // The parameters are built here on the UI thread, so
                                        // reorderUpDown only has to post them.
                                        new reorderUpDown(reorderParams).execute();
                                    }
                                }
                                catch (NumberFormatException e)
                                {
                                    e.printStackTrace();
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }

                        });
                        // Mirror of the up handler: the target is the entry just below, at pos+1.
                        reorderDExe.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try
                                {
                                    final int pos = Integer.parseInt(v.getTag().toString());
                                    JSONObject json_data = aryJSONStrings.getJSONObject(pos);
                                    final String reoder1 = json_data.getString("stageId");
                                    // The last row has nothing below it, so a toast is shown and
                                    // no request is sent.
                                    if(pos==aryJSONStrings.length()-1)
                                    {
                                        toastProvider.showToast(AgileStages.this,"Cant move");
                                    }
                                    else {
                                        final JSONObject json_data1 = aryJSONStrings.getJSONObject(pos+1);
                                        List<NameValuePair> reorderParams = new ArrayList<NameValuePair>();
                                        reorderParams.add(new BasicNameValuePair("act", "stageReOrder"));
                                        reorderParams.add(new BasicNameValuePair("currentId",reoder1+""));
                                        reorderParams.add(new BasicNameValuePair("targetId",json_data1.getString("stageId")));
                                        reorderParams.add(new BasicNameValuePair("userId", appBean.userId));
                                        reorderParams.add(new BasicNameValuePair("type", "SG"));


                                        new reorderUpDown(reorderParams).execute();
                                    }
                                }
                                catch (NumberFormatException e)
                                {
                                    e.printStackTrace();
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }

                        });
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    try
                    {
                        // Keeps an open reorder bar open across a reload. This runs after every
                        // row, and findViewById returns null until the row with the saved id has
                        // been added. Calling setVisibility on that null throws an exception,
                        // which is caught and logged. If the saved stage is at index 3, passes 0
                        // to 2 log and the bar is shown from pass 3 on.
                        if(reorderCur!=null)
                        {
                            RelativeLayout found=(RelativeLayout)ideasLayout.findViewById(reorderCurId);
                            found.setVisibility(View.VISIBLE);
                            reorderCur=found;
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                progressDialog.dismiss();
                finish();
            }
        }
    }
    /**
     * Shows a borderless popup with Edit, Reorder, Delete and Cancel, and acts on the stage at
     * pos. reorder is that row's up and down bar.
     */
    private void openDialog(final int pos, final RelativeLayout reorder)
    {
        final List<String> your_array_list = new ArrayList<String>();
        your_array_list.add("Edit");
        your_array_list.add("Reorder");
        your_array_list.add("Delete");
        your_array_list.add("Cancel");

        final Dialog dialogpopup = new Dialog(AgileStages.this);
        dialogpopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogpopup.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogpopup.setContentView(R.layout.repo_multi_option);
        // The window animation is set on the dialog's window attributes before the popup is shown.
        dialogpopup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        ListView lisviewchk = (ListView) dialogpopup.getWindow().findViewById(R.id.listview);
        lisviewchk.setBackgroundResource(R.drawable.rounded_edges_login);

        // The cast always succeeds because the list was created as an ArrayList.
        MyAdapterCustom aadp = new MyAdapterCustom(this, (ArrayList<String>) your_array_list) ;

        lisviewchk.setAdapter(aadp);

        dialogpopup.show();
        int count = aadp.getCount() ;
        try {
            // The selection is stored right after the popup appears, before any option can be
            // tapped, so Edit and Delete act on this row. It is also kept in the static json_data
            // field of ChatUserList.
            ChatUserList.json_data = aryJSONStrings.getJSONObject(pos);
            selectedStageId = "" + ChatUserList.json_data.getString("stageId");
            stageText = ""+HTTPService.EscapeHtmlSpecialCharsJSON(ChatUserList.json_data.getString("stageName"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        lisviewchk.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The options are matched by their literal text from the list above, so the order
                // of the list does not matter.
                String s = your_array_list.get(position);
                if(s.equals("Edit"))
                {
                    dialogpopup.dismiss();
                    editStage();
                }
                if(s.equals("Reorder"))
                {
                    dialogpopup.dismiss();
                    // Shows this row's bar at once. The code below closes the previously open bar
                    // and then finds this same bar again by id to record it as the open one.
                    reorder.setVisibility(View.VISIBLE);
                    if(reorderCur!=null)
                    {
                        reorderCur=(RelativeLayout)ideasLayout.findViewById(reorderCurId);
                        reorderCur.setVisibility(View.GONE);
                        reorderCur=null;
                    }
                    if(reorderPrev!=null)
                    {
                        reorderPrev.setVisibility(View.GONE);
                    }
                    reorderCur=(RelativeLayout)ideasLayout.findViewById(Integer.parseInt(reorderId+""+selectedStageId));
                    reorderCur.setVisibility(View.VISIBLE);
                    reorderCurId=Integer.parseInt(reorderId+""+selectedStageId);
                    reorderPrev =reorderCur;
                }
                else if(s.equals("Delete"))
                {
                    dialogpopup.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(AgileStages.this);
                    // Same delete confirmation as the long-press menu. Tapping outside is
                    // disabled, so the user must choose Yes or No.
                    builder.setMessage(HTTPService.getCustomAlert("Alert_delete","Do you want to delete?"))
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                    if (conMgr.getActiveNetworkInfo() != null
                                            && conMgr.getActiveNetworkInfo().isAvailable()
                                            && conMgr.getActiveNetworkInfo().isConnected()) {
                                        new deleteStage().execute();
                                    } else
                                    {
                                        toastProvider.showShortToast(AgileStages.this, "No Internet Connection");
                                    }

                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                else if(s.equals("Cancel"))
                {
                    dialogpopup.dismiss();
                }

            }
        });

    }

    /**
     * Builds a new edit dialog each time, filled with stageText. It reuses the shared dialog and
     * editor fields, replacing whatever they held before.
     */
    void editStage()
    {
        dialog = new Dialog(AgileStages.this);
        dialog.setContentView(R.layout.sprint_new_group);
        dialog.setTitle(HTTPService.getLabel("Enter_a_stage","Enter a stage"));
        dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
        dialogTextBox.setText(stageText);
        dialogButton = (Button) dialog.findViewById(R.id.dialogupdate);
        dialogButton.setText(HTTPService.getLabel("Save","Save"));
        dialogButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rejects names that are empty or only spaces. An accepted name is sent untrimmed.
                if (dialogTextBox.getText().toString().trim().length() > 0) {
                    // ideaNameToSend must be set before the task starts, because doInBackground
                    // reads it.
                    ideaNameToSend = dialogTextBox.getText().toString();
                    dialog.dismiss();
                    new editStage().execute();
                    hideKeyboard();
                } else {
                    toastProvider.showToast(getApplicationContext(), "Please Enter the Stage Name");
                }
            }
        });

        cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
        cleardialogupdate.setText(HTTPService.getLabel("Clear", "Clear"));
        cleardialogupdate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTextBox.getText().clear();
            }
        });
        dialog.show();
    }
    /**
     * Posts the changed name of selectedStageId and reloads the list when done. onPostExecute
     * reloads whether or not the post succeeded.
     */
    public class editStage extends AsyncTask<Void, Integer, Void> {
        /**
         * This progress dialog belongs to the task and is separate from the activity's shared
         * progressDialog.
         */
        ProgressDialog progressDialog;
        public String updateresult;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileStages.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileStages.this, "Edit Stage ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // Sends act=updateStage together with the company id, the new name and the stage id.
            nameValuePairs.add(new BasicNameValuePair("act", "updateStage"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("stageName", ideaNameToSend));
            nameValuePairs.add(new BasicNameValuePair("stageId", selectedStageId));
            nameValuePairs.add(new BasicNameValuePair("type", "SG"));

            try {
                updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            } catch (Exception e) {
                // On failure the dialog is dismissed here, and onPostExecute dismisses it again
                // and still reloads.
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            new LoadViewTask().execute();
        }

    }
    /**
     * Posts a new stage named msgToSend into the selected group and project, then reloads.
     */
    class addStage extends AsyncTask<Void, Integer, Void>
    {
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileStages.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileStages.this, "Loading...",
                    "Loading ..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }
        @Override
        protected Void doInBackground(Void... params) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "insertStage"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("groupId", appBean.selectedSprintGroupId));
            // msgToSend is read here on the background thread. The create dialog sets it before
            // starting this task.
            nameValuePairs.add(new BasicNameValuePair("stageName", msgToSend.toString()));
            nameValuePairs.add(new BasicNameValuePair("projId", appBean.selectedAgileProjId));
            nameValuePairs.add(new BasicNameValuePair("type", "SG"));

            try {
                // Writes the shared responseResult. The LoadViewTask started in onPostExecute
                // overwrites it, unless its own post fails.
                responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            } catch (Exception e) {
            }
            return null;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            // Called after the dialog closes. toggleSoftInput flips the keyboard's visibility
            // rather than only hiding it.
            hideKeyboard();
            new LoadViewTask().execute();
        }
    }
    /**
     * Posts a reorder request whose parameters the up or down handler has already built, then
     * reloads to show the new order.
     */
    public class reorderUpDown extends AsyncTask<Void, Integer, Void>
    {
        ProgressDialog progressDialog;
        public String updateresult;
        List<NameValuePair> reorderParams;
        /**
         * Keeps the given list as is; the parameters are not read until doInBackground runs.
         */
        public reorderUpDown(List<NameValuePair> reorderParams)
        {
            this.reorderParams=reorderParams;
        }
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileStages.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileStages.this, "Reordering Stage ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {


            try {
                // On failure the stack trace is logged and the dialog dismissed; onPostExecute
                // still runs and reloads.
                updateresult = HTTPService.executeHttpPost(appBean.appURL, reorderParams, getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            new LoadViewTask().execute();
        }

    }
    /**
     * Deletes selectedStageId on the server and reloads the list when done.
     */
    public class deleteStage extends AsyncTask<Void, Integer, Void>
    {
        ProgressDialog progressDialog;
        public String updateresult;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileStages.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileStages.this, "Delete Stage ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // Sends act=deleteStage with the user id, the stage id and type SG.
            nameValuePairs.add(new BasicNameValuePair("act", "deleteStage"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("stageId", selectedStageId));
            nameValuePairs.add(new BasicNameValuePair("type", "SG"));

            try {
                updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            } catch (Exception e) {
                // On failure the dialog is dismissed here; onPostExecute dismisses it again and
                // reloads.
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            new LoadViewTask().execute();
        }

    }
    /**
     * Returns the full physical screen width in pixels, including system decorations where the
     * platform allows it.
     */
    int getWidth(){
        Display display = getWindowManager().getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // Fallback value: the width of the usable area. It is returned below API 14, or when the
        // reflective call throws.
        int realWidth = metrics.widthPixels;
        // From API 14 up to but not including 17, the full width comes from the method
        // getRawWidth, called by reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Method mGetRawH = Display.class.getMethod("getRawWidth");
                realWidth = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Point size = new Point();
                Method mGetRawH = Display.class.getMethod("getRealSize", Point.class);
                mGetRawH.invoke(display, size);
                realWidth = size.x;
            } catch (Exception ignored) {
            }
        }
        return realWidth;
    }
    /**
     * A menu entry with its label and icon resource. The long-press adapter shows it and the click
     * handler matches it by text.
     */
    public static class Item{
        public final String text;
        public final int icon;
        /**
         * The Integer icon is unboxed into the int field, so passing null throws a
         * NullPointerException.
         */
        public Item(String text, Integer icon) {
            this.text = text;
            this.icon = icon;
        }
        /**
         * ArrayAdapter shows this text in each row, and the click handler compares it against the
         * option names.
         */
        @Override
        public String toString() {
            return text;
        }
    }
    /**
     * While a reorder bar is open, Back closes it, found again by its saved id, and stays on the
     * screen. A second Back then leaves the activity.
     */
    public void onBackPressed() {
        if(reorderCur!=null)
        {
            reorderCur=(RelativeLayout)ideasLayout.findViewById(reorderCurId);
            reorderCur.setVisibility(View.GONE);
            reorderCur=null;
        }
        else
        {
            super.onBackPressed();
        }

    }
    /**
     * toggleSoftInput switches the keyboard's current state: it hides the keyboard if shown, and
     * can show it if hidden.
     */
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }
}
