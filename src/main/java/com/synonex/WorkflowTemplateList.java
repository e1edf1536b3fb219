/*
 * Lists the workflow templates of the current project and lets the user update, view, copy or
 * delete one. On creation a loadDetails task posts to appBean.appURL and parses the reply into
 * workflowjJsonArray, the one array that EfficientAdapter, the row menus and deleteTemplate all
 * read or replace. Tapping a row, or its status icon through openDialog, opens an option menu and
 * stores the chosen template's id and name in appBean before any option runs. Copy runs
 * loadTopicProject, which fills copytemplateJSON and shows managed dialog 0, the project list;
 * picking a project shows dialog 1, whose copy button runs copyMovetemplate. Delete and copy both
 * end by starting a fresh loadDetails, so the list is always refetched from the server.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.GlobalButtons;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also registers itself with CustomApplication in onResume, so connectivity changes reach
 * onNetworkConnectionChanged while the screen is in front.
 */
public class WorkflowTemplateList extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener{
    ListView workflowlist;
    TextView workflow;
    /**
     * Parsed server reply of templates, one JSONObject per row with at least "templateId" and
     * "templateName"; written by loadDetails and deleteTemplate on a background thread, and read
     * by EfficientAdapter and the row click handler on the UI thread.
     */
    org.json.JSONArray workflowjJsonArray;
    EfficientAdapter ea;
    /**
     * Only deleteTemplate uses this field; the other AsyncTasks declare their own progressDialog,
     * which hides it.
     */
    ProgressDialog progressDialog;
    SKLoader imageLoader;
    FloatingActionButton floatingworkflow;
    ImageView actFeedAddComment;
    ListView lv;
    List<Model> list;
    InteractiveArrayAdapter adapter;
    /**
     * Projects the template can be copied into, filled by loadTopicProject; each entry is read for
     * "type", "currProjId", "ProjectName" and "imageUrl". It stays null until that task parses a
     * reply.
     */
    org.json.JSONArray copytemplateJSON;
    /**
     * Ids passed to showDialog/removeDialog; onCreateDialog switches on them. In that switch the
     * name loadTopicProject means this int, while new loadTopicProject() elsewhere means the
     * nested AsyncTask class of the same name.
     */
    final int loadTopicProject = 0;
    final int TopicProjectConfirmation = 1;
    /**
     * Id of the template picked for deletion, set in the confirmation "Yes" handler just before
     * deleteTemplate reads it in doInBackground.
     */
    String templateId = "";
    /**
     * Shared by both cases of onCreateDialog; each case overwrites it and the method returns
     * whatever it holds last.
     */
    Dialog dialog = null;
    /**
     * Index into copytemplateJSON of the project tapped in the project list, kept so the
     * confirmation dialog created afterwards can look up its "currProjId".
     */
    int topicProjectSelPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The UI setup must run before intialiseActivityComponents, because that method hides
        // floatingworkflow, which is only looked up here; reversing the order would dereference a
        // null field.
        setContentView(R.layout.workflowlist);
        intialiseUIComponents();
        intialiseActivityComponents();
        checkConnection();

    // The list is filled only after the server replies; until then the ListView stays empty behind
    // the progress dialog.
    anApiCall() ;
    }

    private void anApiCall() {
        loadDetails loadD = new loadDetails();
        loadD.execute();
    }

    private void intialiseActivityComponents() {
        // Shared projects get no add button, so no new template can be created from this screen
        // for them.
        if (appBean.topicSubType.equals("Shared Projects")) {
            floatingworkflow.setVisibility(View.GONE);
        }
    }

    private void intialiseUIComponents() {
        // Loader image - will be shown before loading image
        int loader = R.drawable.idea_default;

        // The drawable id is the placeholder SKLoader is given for images that are still loading.
        imageLoader = new SKLoader(getApplicationContext(), loader);

        workflowlist = (ListView) findViewById(R.id.workflowlist);
        workflowlist.setDividerHeight(0);

        floatingworkflow = (FloatingActionButton) findViewById(R.id.floatingworkflow);
        // Made visible here and possibly hidden again in intialiseActivityComponents.
        floatingworkflow.setVisibility(View.VISIBLE);

        actFeedAddComment = (ImageView) findViewById(R.id.actFeedAddComment);
        actFeedAddComment.setVisibility(View.GONE);

        workflow = (TextView) findViewById(R.id.workflow);
        // getLabel is given the key and an English fallback, so the header reads "Workflow
        // Template" when no label is found for the key.
        workflow.setText(HTTPService.getLabel("WORKFLOW_TEMPLATE", "Workflow Template"));
        floatingworkflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing first removes this screen from the back stack, so leaving
                // CreateTemplate does not return to this list; the same pattern is used for Update
                // and View.
                finish();
                Intent intentToGL = new Intent(getApplicationContext(), CreateTemplate.class);
                startActivity(intentToGL);

            }
        });

        // A missing home logo in the layout would make setOnClickListener throw; the catch only
        // logs it, so the rest of the screen still works.
        try {
            final ImageView btnReheaderHome = (ImageView) findViewById(R.id.colabuslogo_small_home);
            btnReheaderHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlobalButtons.gl_home(WorkflowTemplateList.this);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        // Called once at startup with the current state; later changes arrive through
        // onNetworkConnectionChanged after onResume registers the listener.
        ConnectionDetector.server_showDialog(isConnected, this);

    }

    @Override
    public void onResume(){
        super.onResume();
        // Re-registered on each resume so the application object always calls back this visible
        // instance.
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Build.VERSION.SDK is the API level as a string, hence parseInt. Only the first back-key
        // event (repeat count 0) is taken over; held-down repeats fall through to the default
        // handling.
        if (Integer.parseInt(Build.VERSION.SDK) > 5
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // onBackPressed here just finishes the activity.
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Builds the two managed dialogs. showDialog caches the Dialog per id, so every path that
     * closes one of them calls removeDialog to make the next showDialog rebuild it from the
     * current copytemplateJSON and topicProjectSelPos.
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        switch (id) {

            case loadTopicProject:


                // Built anew each time, since removeDialog drops the cached one.
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.idea_topic_project_list);
                dialog.setTitle("Projects");
                lv = (ListView) dialog.findViewById(R.id.participantsListView);

                try {

                    // If loadTopicProject failed before any reply was parsed, copytemplateJSON is
                    // null and this throws; the catch logs it and the dialog still opens, with an
                    // empty list.
                    if (copytemplateJSON.length() > 0) {
                        // A new list on every build, so a refetched copytemplateJSON never mixes
                        // with old rows.
                        list = new ArrayList<Model>();
                        list.clear();
                        for (int i = 0; i < copytemplateJSON.length(); i++) {
                            JSONObject c = copytemplateJSON.getJSONObject(i);

                            // Newlines are stripped from type, id and project name before display;
                            // the image URL is kept as received.
                            Model bean = new Model(
                                    c.getString("type").replace("\n", ""),
                                    c.getString("currProjId").replace("\n", ""),
                                    c.getString("ProjectName").replace("\n", ""),
                                    c.getString("imageUrl")

                            );
                            list.add(bean);
                        }

                        adapter = new InteractiveArrayAdapter(this, list);
                        lv.setAdapter(adapter);
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                // The position is saved before switching dialogs because the
                                // confirmation dialog reads the project from copytemplateJSON by
                                // this index.
                                topicProjectSelPos = position;
                                showDialog(TopicProjectConfirmation);
                                // Removing the list dialog after showing the confirmation means
                                // only the confirmation stays on screen, and the list is rebuilt
                                // if Copy is chosen again.
                                removeDialog(loadTopicProject);

                            }
                        });


                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Every key is reported as handled, so only the back key does anything: on its
                // completed release (ACTION_UP, not canceled) the cached dialog is removed and
                // closed; the press itself is swallowed.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {

                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (event.getAction() == KeyEvent.ACTION_UP
                                    && !event.isCanceled()) {
                                removeDialog(loadTopicProject);
                                dialog.cancel();
                                dialog.dismiss();


                                return true;


                            }
                        }
                        return true;
                    }
                });


                break;
            case TopicProjectConfirmation:
                // Confirmation for the project picked in the list dialog; topicProjectSelPos must
                // already be set.
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.idea_topic_project_confirmation);
                dialog.setTitle("Do you want to copy?");

                Button copy = (Button) dialog.findViewById(R.id.copy);
                Button move = (Button) dialog.findViewById(R.id.move);


                // Only the copy action is offered from this screen.
                move.setVisibility(View.GONE);

                copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {
                            // Reads the tapped project from the same array the list was built
                            // from, so the index lines up as long as copytemplateJSON was not
                            // replaced in between.
                            JSONObject c = copytemplateJSON.getJSONObject(topicProjectSelPos);
                            // Represents a namevalue pair,
                            // used to represent parameters and headers.
                            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

                            // add details
                            params.add(new
                                    BasicNameValuePair("act", "copyTemplateToProject"));
                            params.add(new
                                    BasicNameValuePair("userId", appBean.userId));
                            params.add(new
                                    BasicNameValuePair("companyId", appBean.userCompanyId));

                            // The template id comes from appBean, which the row or icon menu set
                            // when the template was chosen, not from the templateId field used for
                            // deletion.
                            params.add(new BasicNameValuePair(
                                    "tempId", appBean.templateId));
                            // Target project for the copy; projId below is the project the
                            // template currently belongs to.
                            params.add(new BasicNameValuePair(
                                    "selProjId", c.getString("currProjId")));
                            params.add(new BasicNameValuePair(
                                    "projId", appBean.feedProjectId));
                            // Dropped before the task starts so a later copy builds a fresh
                            // confirmation dialog.
                            removeDialog(TopicProjectConfirmation);
                            // After the server call copyMovetemplate starts loadDetails, which
                            // refetches and redraws the template list.
                            copyMovetemplate cmw = new copyMovetemplate(params);
                            cmw.execute();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {

                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (event.getAction() == KeyEvent.ACTION_UP
                                    && !event.isCanceled()) {
                                removeDialog(TopicProjectConfirmation);
                                dialog.cancel();
                                dialog.dismiss();


                                return true;


                            }
                        }
                        return true;
                    }
                });
                break;
        }
        // For ids other than the two handled, the dialog last built is returned.
        return dialog;

    }

    // for Popup Dialog
    private void openDialog(final org.json.JSONArray json) {
        try {
            // The array always holds the single template built from the row's status icon tag, so
            // index 0 is the chosen template; its id and name go to appBean for UpdateTemplate and
            // the copy request.
            JSONObject json_data = json.getJSONObject(0);
            appBean.templateId = json_data.getString("templateId");
            appBean.templatename = json_data.getString("templateName");
            final List<String> your_array_list = new ArrayList<String>();
            // The click handler maps the tapped position to the English word, so this order must
            // stay "Update", "Copy", "View", "Delete", "Cancel".
            your_array_list.add(HTTPService.getLabel("Update", "Update"));
            your_array_list.add(HTTPService.getLabel("Copy", "Copy"));
            your_array_list.add(HTTPService.getLabel("View", "View"));
            your_array_list.add(HTTPService.getLabel("Delete", "Delete"));
            your_array_list.add(HTTPService.getLabel("Cancel", "Cancel"));

            // Untitled dialog with a transparent window background, so only the rounded list drawn
            // by repo_multi_option is visible.
            final Dialog dialogpopupfeed = new Dialog(WorkflowTemplateList.this);
            dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialogpopupfeed.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));

            dialogpopupfeed.setContentView(R.layout.repo_multi_option);
            dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            ListView listview = (ListView) dialogpopupfeed.getWindow().findViewById(R.id.listview);
            listview.setBackgroundResource(R.drawable.rounded_edges_login);
            MyAdapterCustom MyAdapterCustomObj = new MyAdapterCustom(this, (ArrayList<String>) your_array_list);
            listview.setAdapter(MyAdapterCustomObj);
            dialogpopupfeed.show();
            MyAdapterCustomObj.getCount();
            listview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // For example, tapping the second row yields "Copy" whatever text getLabel
                    // returned for it, so the action checks below always compare English words.
                    String selectedFromList = new String[]{"Update", "Copy", "View", "Delete", "Cancel"}[arg2];


                    if (selectedFromList.equals("Cancel")) {
                        dialogpopupfeed.dismiss();
                    }

                    if (selectedFromList.equals("Update")) {
                        dialogpopupfeed.dismiss();
                        // Update and View both open UpdateTemplate and differ only in the "type"
                        // extra; the template to open is read from appBean, set at the start of
                        // this method.
                        finish();
                        Intent intentToGL = new Intent(getApplicationContext(), UpdateTemplate.class);
                        intentToGL.putExtra("type", "update");
                        startActivity(intentToGL);
                    }
                    if (selectedFromList.equals("Copy")) {
                        dialogpopupfeed.dismiss();
                        // A new task each time, since an AsyncTask instance can run only once; it
                        // ends by showing the project list dialog.
                        loadTopicProject lTP = new loadTopicProject();
                        lTP.execute();
                    }
                    if (selectedFromList.equals("View")) {
                        dialogpopupfeed.dismiss();
                        finish();
                        Intent intentToGL = new Intent(getApplicationContext(), UpdateTemplate.class);
                        intentToGL.putExtra("type", "view");
                        startActivity(intentToGL);
                    }
                    if (selectedFromList.equals("Delete")) {
                        dialogpopupfeed.dismiss();

                        try {

                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(WorkflowTemplateList.this);

                            // Setting Dialog Message
                            alertDialog.setMessage("Are you sure you want to Delete?")
                                    .setCancelable(false)
                                    .setPositiveButton("Yes",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    try {
                                                        // Re-reads the id from the captured single-element
                                                        // array and stores it in the field that
                                                        // deleteTemplate sends as "templateId".
                                                        JSONObject json_data = json.getJSONObject(0);
                                                        templateId = json_data.getString("templateId");
                                                        // Without a connection nothing is sent and only a
                                                        // toast is shown; the list stays as it is.
                                                        if (ConnectionDetector
                                                                .isConnectingToInternet(getApplicationContext())) {
                                                            deleteTemplate remove = new deleteTemplate();
                                                            remove.execute();
                                                        } else {
                                                            toastProvider.showShortToast(WorkflowTemplateList.this, "No Internet Connection");
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            })

                                    .setNegativeButton("No",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {

                                                    // Cancelling only closes the confirmation; the
                                                    // option menu was already dismissed before it
                                                    // opened.
                                                    dialog.cancel();
                                                }
                                            });
                            // Showing Alert Message
                            alertDialog.create().show();
                        } catch (Exception ex) {
                        }
                    }

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    //load Workflow
    private void loadWorkflow() {

        // Clearing the adapter first means an empty or failed reload leaves no stale rows from the
        // previous array.
        workflowlist = (ListView) findViewById(R.id.workflowlist);
        workflowlist.setAdapter(null);


        // Covers a failed or empty reply: loadDetails leaves the array null when the request or
        // parsing throws, and an empty JSON array gives length 0.
        if (workflowjJsonArray == null || workflowjJsonArray.length() == 0 || workflowjJsonArray.equals("[]") || workflowjJsonArray.equals("[[]]")) {
            toastProvider.showToast(WorkflowTemplateList.this, "No Workflow Template");
        } else {
            ea = new EfficientAdapter(this);
            workflowlist.setAdapter(ea);
        }
        // The list is tagged with the array current at this moment; later replacements of the
        // field do not update the tag.
        workflowlist.setTag(workflowjJsonArray);
        workflowlist
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> listParent,
                                            final View listView, int position, long id) {


                        try {
                            // The row position indexes the array directly, because
                            // EfficientAdapter shows one row per array entry in order.
                            final JSONObject json_data = workflowjJsonArray.getJSONObject(position);
                            appBean.templateId = json_data.getString("templateId");
                            appBean.templatename = json_data.getString("templateName");
                            // Unlike openDialog these labels are not passed through getLabel, so
                            // the click handler can read the tapped word straight from this list.
                            final List<String> your_array_list = new ArrayList<String>();
                            your_array_list.add("Update");
                            your_array_list.add("Copy");
                            your_array_list.add("View");
                            your_array_list.add("Delete");
                            your_array_list.add("Cancel");

                            final Dialog dialogpopupfeed = new Dialog(WorkflowTemplateList.this);
                            dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);

                            dialogpopupfeed.getWindow().setBackgroundDrawable(new ColorDrawable(
                                    android.graphics.Color.TRANSPARENT));

                            dialogpopupfeed.setContentView(R.layout.repo_multi_option);
                            dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                            ListView listview = (ListView) dialogpopupfeed.getWindow().findViewById(R.id.listview);
                            listview.setBackgroundResource(R.drawable.rounded_edges_login);
                            MyAdapterCustom MyAdapterCustomObj = new MyAdapterCustom(WorkflowTemplateList.this, (ArrayList<String>) your_array_list);
                            listview.setAdapter(MyAdapterCustomObj);
                            dialogpopupfeed.show();
                            MyAdapterCustomObj.getCount();
                            listview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                                public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
                                    // Maps the tapped menu row to its English label, e.g. position
                                    // 3 gives "Delete".
                                    String selectedFromList = (your_array_list.get(position));


                                    if (selectedFromList.equals("Cancel")) {
                                        dialogpopupfeed.dismiss();
                                    }

                                    if (selectedFromList.equals("Update")) {
                                        dialogpopupfeed.dismiss();
                                        finish();
                                        Intent intentToGL = new Intent(getApplicationContext(), UpdateTemplate.class);
                                        intentToGL.putExtra("type", "update");
                                        startActivity(intentToGL);
                                    }
                                    if (selectedFromList.equals("Copy")) {
                                        dialogpopupfeed.dismiss();
                                        loadTopicProject lTP = new loadTopicProject();
                                        lTP.execute();
                                    }
                                    if (selectedFromList.equals("View")) {
                                        dialogpopupfeed.dismiss();
                                        finish();
                                        Intent intentToGL = new Intent(getApplicationContext(), UpdateTemplate.class);
                                        intentToGL.putExtra("type", "view");
                                        startActivity(intentToGL);
                                    }
                                    if (selectedFromList.equals("Delete")) {
                                        dialogpopupfeed.dismiss();

                                        try {

                                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(WorkflowTemplateList.this);

                                            // Setting Dialog Message
                                            alertDialog.setMessage("Are you sure you want to Delete?")
                                                    .setCancelable(false)
                                                    .setPositiveButton("Yes",
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                    try {
                                                                        // json_data is the row's template captured when the
                                                                        // menu opened, so the id matches the tapped row even
                                                                        // if the array is replaced meanwhile.
                                                                        templateId = json_data.getString("templateId");
                                                                        if (ConnectionDetector
                                                                                .isConnectingToInternet(getApplicationContext())) {
                                                                            // Removes the tapped row's view from the list layout
                                                                            // at once, before the server confirms; the reload
                                                                            // after deleteTemplate rebuilds the list anyway.
                                                                            parent.removeViewInLayout(view);
                                                                            deleteTemplate remove = new deleteTemplate();
                                                                            remove.execute();
                                                                        } else {
                                                                            toastProvider.showShortToast(WorkflowTemplateList.this, "No Internet Connection");
                                                                        }
                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                    }

                                                                }
                                                            })

                                                    .setNegativeButton("No",
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {

                                                                    dialog.cancel();
                                                                }
                                                            });
                                            // Showing Alert Message
                                            alertDialog.create().show();
                                        } catch (Exception ex) {
                                        }
                                    }

                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Passes every change on, whether the connection was lost or regained.
        ConnectionDetector.server_showDialog(isConnected,this) ;
    }


    /**
     * Row view references for EfficientAdapter, stored in the row's tag so recycled rows skip
     * findViewById.
     */
    static class ViewHolder {
        TextView feedMsg;
        ImageView taskStatus;
    }

    /**
     * One row per entry of workflowjJsonArray, read live from the field; it is only attached when
     * the array is non-null and non-empty, since getCount dereferences it.
     */
    private class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;


        public EfficientAdapter(Context context) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);
        }

        /**
         * The number of items in the list is the number of templates
         * in the array.
         *
         * @see android.widget.ListAdapter#getCount()
         */
        public int getCount() {

            // Read on each call, so replacing the array changes the count the ListView sees on its
            // next layout.
            return workflowjJsonArray.length();
        }

        /**
         * Since the data comes from an array, just returning the index is
         * sufficient to get at the data.
         *
         * @see android.widget.ListAdapter#getItem(int)
         */
        public Object getItem(int position) {
            // Positions stand in for items; callers read the data from workflowjJsonArray by
            // index.
            return position;
        }

        /**
         * Use the array index as a unique id.
         *
         * @see android.widget.ListAdapter#getItemId(int)
         */
        public long getItemId(int position) {
            return position;
        }


        /**
         * Every row uses the same layout, so only type 0 is ever requested even though two types
         * are declared.
         */
        public int getItemViewType(int row) {
            return 0;
        }

        public int getViewTypeCount() {
            return 2;
        }


        public View getView(final int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid unnecessary calls
            // to findViewById() on each row.
            final ViewHolder holder;
            // When convertView is not null, we can reuse it directly, there is no need
            // to re-inflate it. We only inflate a new View when the convertView supplied
            // by ListView is null.
            if (convertView == null) {
                // Inflated with no parent, so recycled rows are reused through the holder in the
                // tag.
                convertView = mInflater.inflate(R.layout.settings, null);
                // Creates a ViewHolder and store references to the two children views
                // we want to bind data to.
                holder = new ViewHolder();
                holder.feedMsg = (TextView) convertView.findViewById(R.id.codeItemTv);
                holder.taskStatus = (ImageView) convertView.findViewById(R.id.taskStatus);
                convertView.setTag(holder);
            } else {

                // Get the ViewHolder back to get fast access to the TextViews.
                holder = (ViewHolder) convertView.getTag();
            }

            // Bind the data efficiently with the holder.
            try {

                final JSONObject json_data = workflowjJsonArray.getJSONObject(position);


                holder.feedMsg.setText(json_data.getString("templateName"));
                // The icon carries its row's JSONObject, so its click handler needs no position
                // and still works after the view is recycled for another row.
                holder.taskStatus.setTag(json_data);

                holder.taskStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The tag holds a JSONObject; its string form is parsed back into a new
                        // object here.
                        String b = view.getTag().toString();

                        try {
                            JSONObject json_data = new JSONObject(b);
                            JSONArray jjson = new JSONArray();

                            jjson.put(json_data);

                            // Wrapped into a one-element array because openDialog reads its
                            // template from index 0.
                            openDialog(jjson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });


            } catch (Exception ex) {
                ex.printStackTrace();
            }


            return convertView;
        }

    }

    /**
     * Fetches all workflow templates of appBean.feedProjectId for the company and redraws the
     * list. Runs at startup and again after each copy or delete, always as a new instance.
     */
    public class loadDetails extends AsyncTask<Void, Integer, Void> {
        String workflowdata = "";
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(WorkflowTemplateList.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The dialog actually shown is the one returned by ProgressDialog.show, which replaces
            // the instance created two lines above; the settings after it apply to the shown
            // dialog.
            progressDialog = ProgressDialog.show(WorkflowTemplateList.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            List<BasicNameValuePair> wf = new ArrayList<BasicNameValuePair>();
            wf.add(new BasicNameValuePair("act", "loadAllWorkflowTemplate"));
            wf.add(new BasicNameValuePair("localprojectType", "myProject"));
            wf.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            wf.add(new BasicNameValuePair("companyId", appBean.userCompanyId));


            try {

                // Blocking POST on the worker thread; the reply text must be a JSON array,
                // otherwise the constructor below throws and workflowjJsonArray keeps its previous
                // value.
                workflowdata = HTTPService.executeHttpPost(appBean.appURL, wf, WorkflowTemplateList.this.getApplicationContext());

                workflowjJsonArray = new org.json.JSONArray(workflowdata);

            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
            return null;


        }

        protected void onProgressUpdate(Integer... values) {

            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {

            // Runs on the UI thread after the request, whether it succeeded or not.
            progressDialog.dismiss();

            // Rebuilds the adapter from whatever workflowjJsonArray now holds.
            loadWorkflow();

        }


    }

    /**
     * One project the template can be copied into; id holds the entry's "currProjId" and type its
     * "type" value.
     */
    public class Model {
        private String type;
        private String id;
        private String ProjectName;
        private String imageUrl;

        public Model(String type, String id, String ProjectName, String imageUrl) {
            super();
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
     * Draws the project list of the copy dialog: project name plus its image per row, using the
     * list passed in rather than copytemplateJSON.
     */
    public class InteractiveArrayAdapter extends ArrayAdapter<Model> {

        private final List<Model> list;
        private final Activity context;

        public InteractiveArrayAdapter(Activity context, List<Model> list) {
            // The layout id given to ArrayAdapter is not the one drawn, because getView is
            // overridden and inflates topic_project_layout itself.
            super(context, R.layout.contacts_check, list);
            this.context = context;
            this.list = list;
        }

        public class ViewHolder {
            protected TextView text;
            protected ImageView imgVw;
        }


        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            try {

                // New rows get a holder stored in the tag; recycled rows already carry one, so the
                // tag is read back below in both cases.
                if (convertView == null) {

                    ViewHolder viewHolder = new ViewHolder();
                    LayoutInflater inflator = context.getLayoutInflater();
                    view = inflator.inflate(R.layout.topic_project_layout, null);


                    viewHolder.text = (TextView) view.findViewById(R.id.topicProjName);

                    viewHolder.imgVw = (ImageView) view.findViewById(R.id.topicProjImgVw);

                    view.setTag(viewHolder);

                } else {
                    view = convertView;

                }


                ViewHolder holder = (ViewHolder) view.getTag();
                // The project name is passed through EscapeHtmlSpecialCharsJSON before display.
                holder.text.setText(HTTPService.EscapeHtmlSpecialCharsJSON(list.get(position).getProjectName()));

                // Glide loads the project image with the app context, shows a half-size thumbnail
                // first and the launch icon while loading, and caches both the source and the
                // resized result on disk.
                Glide.with(getApplicationContext()).load(list.get(position).getImageUrl())
                        .thumbnail(0.5f)
                        .crossFade()
                        .placeholder(R.drawable.launchicon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgVw);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return view;

        }
    }

    /**
     * Sends the copy-template request built by the confirmation dialog, then reloads the template
     * list; the reply text is stored in result but not read.
     */
    public class copyMovetemplate extends AsyncTask<Void, Integer, Void> {
        List<BasicNameValuePair> projParams;
        ProgressDialog progressDialog;
        String result = "";

        public copyMovetemplate(List<BasicNameValuePair> projParams) {
            this.projParams = projParams;
        }

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(WorkflowTemplateList.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(WorkflowTemplateList.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        @Override
        protected Void doInBackground(Void... arg0) {


            try {
                // Blocking POST off the UI thread with the parameters given to the constructor.
                result = HTTPService.executeHttpPost(appBean.appURL, this.projParams, WorkflowTemplateList.this.getApplicationContext());

            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();

            }
            return null;
        }

        protected void onProgressUpdate(Integer... values) {

            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {

            progressDialog.dismiss();

            // The list is refetched after every copy attempt, successful or not.
            new loadDetails().execute();
        }
    }

    /**
     * Fetches the projects the current user may copy a template into, then opens the project list
     * dialog built from them.
     */
    public class loadTopicProject extends AsyncTask<Void, Integer, Void> {
        String result = "";
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(WorkflowTemplateList.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(WorkflowTemplateList.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

            // add details
            params.add(new BasicNameValuePair("act", "loadProjectsToCopyTemplate"));
            params.add(new BasicNameValuePair("userId",appBean.userId));
            // The user type is always sent as "normal".
            params.add(new BasicNameValuePair("userType", "normal"));
            params.add(new
                    BasicNameValuePair("companyId", appBean.userCompanyId));


            try {
                result = HTTPService.executeHttpPost(appBean.appURL, params, WorkflowTemplateList.this.getApplicationContext());
                // Parsing replaces copytemplateJSON only on success; on failure it keeps its
                // previous value, which may still be null.
                copytemplateJSON = new JSONArray(result);

            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();

            }
            return null;
        }

        protected void onProgressUpdate(Integer... values) {

            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {

            progressDialog.dismiss();

            // Shows dialog 0, which onCreateDialog builds from the array just parsed, because the
            // previous instance was removed when that dialog closed.
            showDialog(loadTopicProject);


        }
    }

    /**
     * Deletes the template whose id is in the templateId field, shows a confirmation toast and
     * reloads the list.
     */
    class deleteTemplate extends AsyncTask<Void, Integer, Void> {

        String responseResult;


        @Override
        protected void onPreExecute() {


            // Uses the activity-level progressDialog field, since this task declares none of its
            // own.
            progressDialog = new ProgressDialog(WorkflowTemplateList.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(
                    WorkflowTemplateList.this, "Loading...", "Loading ..Please Wait", false,
                    false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

            // add details
            params.add(new BasicNameValuePair("act", "deleteTemplateFromlist"));
            params.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            // Read from the field at request time, so it must be set before execute, as the delete
            // confirmation handlers do.
            params.add(new BasicNameValuePair("templateId",templateId));
            try {


                responseResult = HTTPService.executeHttpPost(appBean.appURL, params,
                        WorkflowTemplateList.this.getApplicationContext());

                    // The reply, when it parses as a JSON array, replaces the template array at
                    // once, though loadDetails then refetches it.
                    workflowjJsonArray = new JSONArray(responseResult);

            } catch (Exception e) {
                e.printStackTrace();
            }



            return null;

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(Void result) {

            progressDialog.dismiss();

            // The toast is shown and the reload started whatever the server replied or whether the
            // request threw.
            toastProvider.showToast(WorkflowTemplateList.this, "WorkFlow Deleted!");
            new loadDetails().execute();
        }
    }

    }
