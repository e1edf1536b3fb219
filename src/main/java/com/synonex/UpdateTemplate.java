/*
 * Shows the levels of one workflow template as rows and lets the user add, rename, remove, reorder
 * and flag levels for mandatory documents, then posts the result back as an XML string.
 * loadDetails fetches the levels into workflowjJsonArray, the shared list that every action edits.
 * levelview draws one row per entry and rebuilds tData through generatexml. Each edit rewrites
 * workflowjJsonArray, and json then renumbers the orders and redraws, so the rows and tData follow
 * the array. TemplateCreate sends tData along with the comma-separated ids of removed stored
 * levels. The type extra must be read before the views are set up, and the value view hides every
 * editing control.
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
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

public class UpdateTemplate extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * tData holds the generated level XML. clickedId collects the ids of removed stored levels,
     * each followed by a comma, e.g. "42,57,". deletingid collects the remove icons' view ids the
     * same way.
     */
    String level, tData = "", name, deletingid = "", clickedId = "";
    Dialog dialog;
    /**
     * order is shared by three places: generatexml leaves it at the last level's order, the row
     * menu sets it to the clicked row's order, and the add dialog adds 2 to it. clickedlevel is
     * the row index after which a new level goes, with -1 meaning before the first. docclick is
     * the row index whose document flag is being changed.
     */
    int currentOrder = 0, pos = 0, id = 0, order = 0, temp = 0, index = 0, clickedlevel = 0, docclick;
    int value;
    ImageView homeBottomBtn, downlevel, uplevel, docimage, remove, start, createflow;
    ImageView DialogBtn;
    LinearLayout addworkflowlayout, middlelayout;
    TextView header, levelname, temlatename, createtv;
    EditText createtxt;
    Button templatesave;
    EditText DialogET;
    EditText dialogTextBox;
    /**
     * workflowjJsonArray is the working list of levels, each an object with id, name, order and
     * doc_attach; every action replaces or edits it and then redraws from it. newjsonarray is the
     * scratch array built while moving or adding a level.
     */
    JSONArray workflowjJsonArray, newjsonarray, Latestworkflowdata;
    View item;
    Button DialogOkBtn, cleardialogupdate;
    Button dialogCommentReplyButton;
    /**
     * type comes from the launching intent's extras; changedname carries the edit dialog's text to
     * json.
     */
    String type, changedname;

    /**
     * Toggles the soft keyboard with HIDE_IMPLICIT_ONLY; called when either level dialog's button
     * is pressed.
     */
    private void hideKeyboard() {
        // Hide soft keyboard
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // knowBundle has to run before intialiseUIComponents and listners, which both read type.
        // anApiCall starts the fetch in the background, so the rows appear only once loadDetails
        // finishes, after the listeners below are set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_workflow);
        knowBundle();
        intialiseUIComponents();
        checkConnection();
        knowBundle();
        anApiCall();
        listners();

    }

    private void listners() {
        createflow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The end button appends: with three levels clickedlevel is 2, so the add dialog
                // inserts at index 3. The order it starts from is whatever generatexml last left
                // in order, which is the last level's order.
                clickedlevel = workflowjJsonArray.length() - 1;
                showDialog(createtemplateDialog);
            }
        });

        templatesave.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The wrap is applied before the name check; TemplateCreate strips it again when
                // the post fails.
                tData = "<xml>" + tData + "</xml>";
                // Editable screens read the name from createtxt and view screens from the
                // read-only createtv, matching what intialiseUIComponents made visible.
                if (!type.equals("view")) {
                    if (createtxt.getText().toString().equals("")) {
                        toastProvider.showShortToast(getApplicationContext(), "Enter the TemplateName");
                    } else {
                        new TemplateCreate().execute();
                    }

                } else {
                    if (createtv.getText().toString().equals("")) {
                        toastProvider.showShortToast(getApplicationContext(), "Enter the TemplateName");
                    } else {
                        new TemplateCreate().execute();
                    }
                }
            }
        });

        // Only editable screens get the start button; clickedlevel -1 makes the add dialog insert
        // at index 0, ahead of every level.
        if (!type.equals("view")) {
            start.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    clickedlevel = -1;
                    showDialog(createtemplateDialog);
                }
            });
        }


    }

    //WorkFlow Start & Create Template
    private class TemplateCreate extends AsyncTask<Void, Integer, Void> {
        /**
         * Posts the name, the level XML and the removed ids, then leaves for the template list on
         * success.
         */
        ProgressDialog progressDialog;
        String responseResult = "";

        protected void onPreExecute() {

            progressDialog = new ProgressDialog(UpdateTemplate.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // ProgressDialog.show returns a dialog that is already shown; setCancelable(true)
            // afterwards lets the back key dismiss it.
            progressDialog = ProgressDialog.show(UpdateTemplate.this, "Loading ...", " Creating..please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        @Override
        protected Void doInBackground(Void... values) {
            List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
            // Drops the trailing comma of the id list, e.g. "42,57," becomes "42,57"; an empty
            // list has no comma and is sent as it is.
            if (clickedId.contains(",")) {
                clickedId = clickedId.substring(0, clickedId.length() - 1);
            }
            paramsList.add(new BasicNameValuePair("act", "saveWorkflowTemplate"));
            if (!type.equals("view")) {
                paramsList.add(new BasicNameValuePair("templateName", createtxt.getText().toString()));
            } else {
                paramsList.add(new BasicNameValuePair("templateName", createtv.getText().toString()));

            }
            // levelXml is tData as wrapped by the save button, e.g.
            // "<xml><wfLevel>...</wfLevel></xml>".
            paramsList.add(new BasicNameValuePair("levelXml", tData));
            paramsList.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            paramsList.add(new BasicNameValuePair("tempId", appBean.templateId));
            paramsList.add(new BasicNameValuePair("levelCkdId", clickedId));
            paramsList.add(new BasicNameValuePair("userId", appBean.userId));
            paramsList.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            try {
                // An exception leaves responseResult at its initial value, which onPostExecute
                // treats as failure.
                responseResult = HTTPService.executeHttpPost(appBean.appURL, paramsList, getApplicationContext());

            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }

            return null;
        }

        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            // A failed post leaves responseResult "", and the screen stays open so the save can be
            // retried; the wrapping and trimming done for this save are undone first.
            if (responseResult.equals("")) {
                // Strips the 5-character "<xml>" and the 6-character "</xml>", so
                // "<xml><wfLevel>..</wfLevel></xml>" goes back to "<wfLevel>..</wfLevel>" and a
                // retry wraps it only once.
                tData = tData.substring("<xml>".length(), tData.length() - "</xml>".length());
                if (!clickedId.equals("")) {
                    // Puts back the trailing comma removed in doInBackground, so later removals
                    // keep appending in the "id," form.
                    clickedId += ",";
                }
                toastProvider.showToast(UpdateTemplate.this, "Failed to save template");
                return;
            }
            // Closes this screen and opens the template list once the post went through.
            finish();
            Intent reposit = new Intent(getApplicationContext(), WorkflowTemplateList.class);
            startActivity(reposit);
        }
    }

    private void anApiCall() {
        // The fetched levels fill workflowjJsonArray and are drawn in loadDetails.onPostExecute.
        new loadDetails().execute();
    }

    private void intialiseUIComponents() {
        createtxt = (EditText) findViewById(R.id.createtxt);
        createtv = (TextView) findViewById(R.id.createtv);
        // Needs type already set by knowBundle. The template name comes from appBean.templatename
        // and is passed through HTTPService.EscapeHtmlSpecialCharsJSON before display.
        if (!type.equals("view")) {
            createtxt.setVisibility(View.VISIBLE);
            createtxt.setText(HTTPService.EscapeHtmlSpecialCharsJSON(appBean.templatename));
            createtxt.setSelection(appBean.templatename.length());
        } else {
            createtv.setVisibility(View.VISIBLE);
            createtv.setText(HTTPService.EscapeHtmlSpecialCharsJSON(appBean.templatename));

        }

        temlatename = (TextView) findViewById(R.id.temlatename);
        header = (TextView) findViewById(R.id.header);
        start = (ImageView) findViewById(R.id.start);
        createflow = (ImageView) findViewById(R.id.createflow);
        addworkflowlayout = (LinearLayout) findViewById(R.id.addworkflowlayout);
        templatesave = (Button) findViewById(R.id.templatesave);
        // Shared Projects hide the save and add buttons just as view mode does, leaving only the
        // rows.
        if (appBean.topicSubType.equals("Shared Projects")) {
            templatesave.setVisibility(View.GONE);
            createflow.setVisibility(View.GONE);
        }
        if (type.equals("view")) {
            templatesave.setVisibility(View.GONE);
            createflow.setVisibility(View.GONE);
        }
        // Starts from an empty list so loadDetails can draw in levelview's non-clearing json mode.
        addworkflowlayout.removeAllViews();
    }

    private void knowBundle() {
        // getExtras() returns null when the intent carries no extras, so callers must start this
        // screen with a type extra; the value view makes it read-only.
        type = getIntent().getExtras().getString("type");

    }

    @Override
    public void onResume() {
        super.onResume();

        // Registers this activity so that onNetworkConnectionChanged hears later connectivity
        // changes while it is in front.
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    private void checkConnection() {

        // The current state is handed to ConnectionDetector.server_showDialog once at start; later
        // changes arrive through onNetworkConnectionChanged.
        boolean isConnected = ConnectivityReceiver.isConnected();

        ConnectionDetector.server_showDialog(isConnected, this);

    }

    /**
     * The value remove clears the list before drawing, for redraws after edits. loadDetails passes
     * json, which appends to the list that intialiseUIComponents already emptied.
     */
    public void levelview(final JSONArray workflowstart, String value) {
        if (value.equals("remove")) {
            addworkflowlayout.removeAllViews();
        }

        for (int i = 0; i < workflowstart.length(); i++) {
            try {
                JSONObject Lists = workflowstart.getJSONObject(i);
                name = Lists.getString("name");
                // order and id are read with getString and parsed, which accepts both text and the
                // integers json writes back; both must hold integer text.
                order = Integer.parseInt(Lists.getString("order"));
                final int levrlid = Integer.parseInt(Lists.getString("id"));

                String docs = Lists.getString("doc_attach");
                // inflate the level row layout
                LayoutInflater inflator = (LayoutInflater) this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                item = inflator.inflate(R.layout.level_workflow, null);
                levelname = (TextView) item.findViewById(R.id.levelname);
                remove = (ImageView) item.findViewById(R.id.remove);
                downlevel = (ImageView) item.findViewById(R.id.forwardimage1);
                uplevel = (ImageView) item.findViewById(R.id.forwardimage2);
                docimage = (ImageView) item.findViewById(R.id.docimage);
                docimage.setImageResource(R.drawable.wf_doc1);
                middlelayout = (LinearLayout) item.findViewById(R.id.middlelayout);
                // View mode keeps only the document icon; editable rows also show remove and both
                // arrows.
                if (type.equals("view")) {
                    docimage.setVisibility(View.VISIBLE);
                    remove.setVisibility(View.INVISIBLE);
                    downlevel.setVisibility(View.INVISIBLE);
                    uplevel.setVisibility(View.INVISIBLE);
                } else {
                    docimage.setVisibility(View.VISIBLE);
                    remove.setVisibility(View.VISIBLE);
                    downlevel.setVisibility(View.VISIBLE);
                    uplevel.setVisibility(View.VISIBLE);
                }
                // The first row cannot move up and the last cannot move down, so the arrow
                // listeners below always have a neighbour to swap with.
                if (i == 0) {
                    uplevel.setVisibility(View.INVISIBLE);

                }
                if (i == workflowjJsonArray.length() - 1) {
                    downlevel.setVisibility(View.INVISIBLE);

                }
                // The icon's tag records the row index and current flag, e.g. "2#@#visible" for a
                // mandatory third level; the document listener reads both back.
                if (docs.equals("Y")) {
                    docimage.setImageResource(R.drawable.wf_doc_man);
                    docimage.setTag(i + "#@#" + "visible");

                } else {
                    docimage.setImageResource(R.drawable.wf_doc1);
                    docimage.setTag(i + "#@#" + "invisible");
                }

                LinearLayout tempLayout = new LinearLayout(getApplicationContext());
                tempLayout.setOrientation(LinearLayout.HORIZONTAL);
                levelname.setText(HTTPService.EscapeHtmlSpecialCharsJSON(name));
                // Each row is wrapped in a horizontal layout whose id is its row index.
                tempLayout.setId(i);

                tempLayout.addView(item);

                addworkflowlayout.addView(tempLayout);

                // tData is rebuilt from the whole array on every row, so after the loop it matches
                // workflowjJsonArray.
                tData = "";
                /**
                 * Generation of XML String *
                 */
                generatexml();

                // Ids and tags carry each row's values, because the fields remove, item,
                // downlevel, uplevel and docimage are overwritten by every later row. The remove
                // icon gets the stored level id, the row gets its order, and the arrows get the
                // row index.
                remove.setId(levrlid);
                item.setId(order);
                item.setTag(i + "#@#" + name);
                downlevel.setId(i);
                uplevel.setId(i);
                deletingid = "";
                // The document icon carries the row index, as new levels all share id 0.
                docimage.setId(i);
                // The tag format is "index@##@storedId", e.g. "1@##@42"; a level added on this
                // screen has id 0.
                remove.setTag(i + "@##@" + Lists.getString("id"));
                remove.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        // deletingid and clickedId keep growing across removals. Only clickedId is
                        // sent when the template is saved; a new level (id 0) is not stored yet, so it
                        // is left out.
                        deletingid += Integer.toString(view.getId()) + ",";
                        String activityName = view.getTag().toString();
                        String[] mStringArray = activityName.split("@##@");
                        if (!mStringArray[1].equals("0")) {
                            clickedId += mStringArray[1] + ",";
                        }
                        // Trace: rows A, B, C and tag "1@##@42" give clickedId += "42," and pos 1.
                        // RemoveJSONArray then leaves A, C, and json renumbers them to orders 2
                        // and 4 and redraws.
                        pos = Integer.parseInt(mStringArray[0]);
                        item.setVisibility(View.GONE);

                        Latestworkflowdata = new JSONArray();
                        Latestworkflowdata = RemoveJSONArray(workflowjJsonArray, pos);
                        workflowjJsonArray = null;
                        workflowjJsonArray = Latestworkflowdata;

                        json(workflowjJsonArray, "order");
                        // If no level is left, json draws nothing, and this regeneration is what
                        // empties tData.
                        tData = "";
                        generatexml();
                    }
                });

                if (!type.equals("view")) {

                    // Tapping a row on an editable screen opens a Create / Edit / Cancel menu for
                    // it. The tag "index#@#name" sets clickedlevel and appBean.clickedname, which
                    // the edit dialog and json use to find the level.
                    item.setOnClickListener(new OnClickListener() {
                        public void onClick(View view) {
                            String clickedvalue = Integer.toString(view.getId());
                            String activityName = view.getTag().toString();
                            String[] mStringArray = activityName.split("#@#");
                            clickedlevel = Integer.parseInt(mStringArray[0]);
                            appBean.clickedname = mStringArray[1];

                            final List<String> your_array_list = new ArrayList<String>();

                            your_array_list.add("Create");
                            your_array_list.add("Edit");
                            your_array_list.add("Cancel");
                            final Dialog dialogpopupfeed;
                            dialogpopupfeed = new Dialog(UpdateTemplate.this);
                            dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialogpopupfeed.getWindow().setBackgroundDrawable(
                                    new ColorDrawable(0));
                            dialogpopupfeed.setContentView(R.layout.repo_multi_option);
                            WindowManager.LayoutParams wmlp = dialogpopupfeed.getWindow().getAttributes();
                            wmlp.windowAnimations = R.style.DialogAnimation;
                            ListView listview = (ListView) dialogpopupfeed.getWindow().findViewById(
                                    R.id.listview);
                            listview.setBackgroundResource(R.drawable.rounded_edges_login);
                            MyAdapterCustom adapter = new MyAdapterCustom(UpdateTemplate.this, (ArrayList<String>) your_array_list);
                            listview.setAdapter(adapter);

                            dialogpopupfeed.show();

                            int DataCount = adapter.getCount();
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, final View view,
                                                        int position, long id) {
                                    String indexvalue = your_array_list.get(position);
                                    if (indexvalue.equals("Cancel")) {
                                        dialogpopupfeed.dismiss();
                                    }
                                    if (indexvalue.equals("Create")) {
                                        dialogpopupfeed.dismiss();
                                        // order becomes the clicked row's order, taken from the
                                        // row's view id. The add dialog then adds 2, e.g. row
                                        // order 4 gives the new level 6, placed at clickedlevel +
                                        // 1 before json renumbers.
                                        order = Integer.parseInt(clickedvalue);
                                        showDialog(createtemplateDialog);
                                    }

                                    if (indexvalue.equals("Edit")) {
                                        dialogpopupfeed.dismiss();
                                        // Dropped first so the edit dialog is built anew with this row's name.
                                        removeDialog(EdittemplateDialog);
                                        showDialog(EdittemplateDialog);
                                    }


                                }
                            });

                        }

                    });
                }
                if (!type.equals("view")) {
                    // Only editable screens can flip the mandatory-document flag. A level that is
                    // not mandatory ("invisible") is offered the change to mandatory, and a
                    // mandatory one the change back; docclick keeps the row index for json.
                    docimage.setOnClickListener(new OnClickListener() {
                        public void onClick(View view) {
                            docclick = view.getId();
                            String activityName = view.getTag().toString();
                            String[] mStringArray = activityName.split("#@#");
                            String attachid = mStringArray[0];
                            final String clickdocType;
                            clickdocType = mStringArray[1];

                            try {
                                if (clickdocType.equals("invisible")) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            UpdateTemplate.this);
                                    builder.setMessage("Document Attachment Mandatory?")
                                            .setCancelable(false).setPositiveButton("Yes",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog, int id) {
                                                    docimage.setImageResource(R.drawable.wf_doc_man);
                                                    // json sets doc_attach to Y on the row whose index
                                                    // equals docclick and redraws, which also rebuilds
                                                    // tData.
                                                    json(workflowjJsonArray, "doc");
                                                }
                                            }).setNegativeButton("No",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog,
                                                                    int id) {
                                                    dialog.cancel();
                                                }
                                            });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            UpdateTemplate.this);
                                    builder.setMessage("Document Attachment Not Mandatory?")
                                            .setCancelable(false).setPositiveButton("Yes",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog, int id) {
                                                    docimage.setImageResource(R.drawable.wf_doc1);
                                                    // nodoc writes N to the same row in the same way.
                                                    json(workflowjJsonArray, "nodoc");
                                                }
                                            }).setNegativeButton("No",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog,
                                                                    int id) {
                                                    dialog.cancel();
                                                }
                                            });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
                // Moves row getid down one place by skipping it and writing it again right after
                // row getid + 1.
                downlevel.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        newjsonarray = new JSONArray();
                        int getid = view.getId();
                        int n = 0;
                        // Trace with A, B, C and getid 0: i 0 is skipped, i 1 writes B then A, and
                        // i 2 writes C, giving B, A, C; json then renumbers the orders to 2, 4, 6
                        // and redraws.
                        for (int i = 0; i < workflowjJsonArray.length(); i++) {
                            if (i != getid) {
                                try {

                                    newjsonarray.put(n, workflowjJsonArray.getJSONObject(i));

                                    n++;
                                    if ((i - 1) == getid) {
                                        try {
                                            newjsonarray.put(n, workflowjJsonArray.getJSONObject((i - 1)));
                                            n++;

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        workflowjJsonArray = newjsonarray;

                        json(workflowjJsonArray, "remove");

                    }
                });
                // Moves row getid up one place by skipping row getid - 1 and writing it right
                // after row getid.
                uplevel.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        newjsonarray = new JSONArray();
                        int getid = view.getId();
                        int n = 0;
                        // Trace with A, B, C and getid 2: i 0 writes A, i 1 is skipped, and i 2
                        // writes C then B, giving A, C, B.
                        for (int i = 0; i < workflowjJsonArray.length(); i++) {
                            if (i != getid - 1) {
                                try {
                                    newjsonarray.put(n, workflowjJsonArray.getJSONObject(i));
                                    n++;
                                    if (i == getid) {
                                        try {
                                            newjsonarray.put(n, workflowjJsonArray.getJSONObject(i - 1));
                                            n++;
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                        workflowjJsonArray = newjsonarray;
                        json(workflowjJsonArray, "remove");
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Renumbers every level in steps of two (2, 4, 6 for three levels), applies the action named
     * by nevalue and redraws. edit renames levels whose name equals appBean.clickedname to
     * changedname; doc and nodoc set doc_attach to Y or N on row docclick; remove only renumbers.
     */
    public void json(JSONArray workflowstart1, String nevalue) {
        for (int M = 0; M < workflowstart1.length(); M++) {
            currentOrder = (M + 1) * 2;
            try {
                workflowstart1.getJSONObject(M).put("order", currentOrder);
                if (nevalue.equals("edit")) {

                    // Matching is by name, so two levels with the same name are both renamed.
                    if (appBean.clickedname.equals(workflowstart1.getJSONObject(M).getString("name"))) {

                        workflowstart1.getJSONObject(M).put("name", changedname);
                        workflowjJsonArray = workflowstart1;
                        item.setVisibility(View.GONE);
                        levelview(workflowjJsonArray, "remove");
                    }

                }
                if (nevalue.equals("doc")) {
                    // docclick holds the row index, because the document icon's view id is set to
                    // the row index in levelview.
                    if (docclick == M) {
                        workflowstart1.getJSONObject(M).put("doc_attach", "Y");
                    }


                } else if (nevalue.equals("nodoc")) {
                    if (docclick == M) {
                        workflowstart1.getJSONObject(M).put("doc_attach", "N");
                    }

                }
                // levelview runs after each element, clearing and redrawing all rows; the last
                // pass sees every new order, so the final rows and tData match the array. An empty
                // array skips the loop and leaves the rows as they were.
                workflowjJsonArray = workflowstart1;
                levelview(workflowjJsonArray, "remove");

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // currentOrder only serves within the loop and is reset afterwards.
        currentOrder = 0;
    }

    /**
     * Returns a new array holding every element except index pos, in their old order; a pos
     * outside the range yields all elements, and jarray itself is not changed.
     */
    public JSONArray RemoveJSONArray(final JSONArray jarray, int pos) {

        final JSONArray Njarray = new JSONArray();

        try {
            for (int i = 0; i < jarray.length(); i++) {
                if (i != pos)
                    Njarray.put(jarray.get(i));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return Njarray;
    }

    /**
     * Appends to tData rather than replacing it, so callers set tData to "" first. Each level adds
     * one element, e.g. id 42, name Review, order 2 and doc N give
     * "<wfLevel><id>42</id><name>Review</name><order>2</order><doc_attach>N</doc_attach></wfLevel>".
     * It also leaves the field order at the last level's order, which the add dialog builds on.
     */
    public void generatexml() {

        for (int k = 0; k < workflowjJsonArray.length(); k++) {
            try {
                JSONObject Lists = workflowjJsonArray.getJSONObject(k);
                String levelName = Lists.getString("name");
                order = Integer.parseInt(Lists.getString("order"));
                final int levrlid = Integer.parseInt(Lists.getString("id"));

                String docs = Lists.getString("doc_attach");

                tData = tData + "<wfLevel>";
                tData = tData + "<id>" + Integer.toString(levrlid) + "</id>";
                tData = tData + "<name>" + levelName + "</name>";
                tData = tData + "<order>" + Integer.toString(order) + "</order>";
                tData = tData + "<doc_attach>" + docs + "</doc_attach>";
                tData = tData + "</wfLevel>";


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dialog ids for creating and editing a workflow level *
     */
    final int createtemplateDialog = 0;
    /**
     * These are the ids for showDialog; EdittemplateDialog is also passed to removeDialog before
     * each show.
     */
    final int EdittemplateDialog = 1;
    /**
     * Shared by both dialogs; each case assigns a fresh filter.
     */
    InputFilter alphaNumericFilter;

    /**
     * The activity calls this only when a managed dialog with that id has no cached instance. So
     * the add dialog's views and listener are set up once, and the edit dialog each time after
     * removeDialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // showDialog ids, created through the activity's managed dialog mechanism. The fields
            // dialog and DialogET hold the add dialog's views.
            case createtemplateDialog:
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.new_folder_layout);
                dialog.setTitle(HTTPService.getLabel("Create_folder", "Create_folder"));

                DialogET = (EditText) dialog.findViewById(R.id.newFolderDialogEditText);
                DialogET.setText("");
                DialogET.setText("".toString());
                DialogOkBtn = (Button) dialog.findViewById(R.id.newFolderDialodCreateBtn);
                DialogOkBtn.setText(HTTPService.getLabel("Save", "Save"));
                // Rejects a whole insertion if any of its characters is in the listed set. Typing
                // "-" or pasting "a/b" inserts nothing, while "a b" passes because a space is not
                // listed. Returning "" drops the text; returning null keeps it as typed.
                alphaNumericFilter = new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        for (int i = start; i < end; i++) {
                            if (!Character.isLetterOrDigit(source.charAt(i)) && "!#@$`~:?<>\"/^&*(){}[]<>?|-".contains(""+source.charAt(i))) {
                                return "";
                            }
                        }
                        return null;
                    }
                };
                DialogET.setFilters(new InputFilter[]{alphaNumericFilter});
                DialogOkBtn.setOnClickListener(dialogOkButtonListener);
                break;

            case EdittemplateDialog:
                // Locals, so the add dialog's listener keeps the shared dialog and DialogET fields.
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.create_workflow_new);
                // Prefilled with the name of the row tapped in levelview, with the cursor placed
                // at its end.
                final EditText DialogET = (EditText) dialog.findViewById(R.id.newFolderDialogEditText);

                DialogET.setText(appBean.clickedname);
                DialogET.setSelection(DialogET.getText().length());
                DialogBtn = (ImageView) dialog.findViewById(R.id.newFolderDialodCreateBtn);
                ImageView cancle = (ImageView) dialog.findViewById(R.id.cancle);
                alphaNumericFilter = new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        for (int i = start; i < end; i++) {
                            if (!Character.isLetterOrDigit(source.charAt(i)) && "!#@$`~:?<>\"/^&*(){}[]<>?|-".contains(""+source.charAt(i))) {
                                return "";
                            }
                        }
                        return null;
                    }
                };

                DialogET.setFilters(new InputFilter[]{alphaNumericFilter});
                DialogBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        hideKeyboard();
                        // changedname feeds json's edit pass, which renames the level that matches
                        // appBean.clickedname.
                        changedname = DialogET.getText().toString();
                        dialog.dismiss();
                        json(workflowjJsonArray, "edit");

                    }
                });

                cancle.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                return dialog;
            default:
                break;

        }


        // The add case breaks out to here and returns the dialog field it just built.
        return dialog;
    }

    // Dialog button listener
    private OnClickListener dialogOkButtonListener = new OnClickListener() {
        // Inserts a new level at index clickedlevel + 1 when the entered name is not blank;
        // otherwise it shows an alert toast.
        @Override
        public void onClick(View view) {
            dialog.dismiss();
            hideKeyboard();
            if (!(DialogET.getText().toString().trim().equals("")) && (DialogET.getText().toString() != null)) {
                // The new level's provisional order is two past order, e.g. 6 after a row of order
                // 4; json renumbers it at the end.
                order = (order) + 2;
                level = "";
                level = DialogET.getText().toString();
                index = (clickedlevel + 1);

                newjsonarray = new JSONArray();
                int n = 0;
                // Copies the array with one extra slot, and n counts the source rows consumed.
                // Before index both agree, at index the new object is written without advancing n,
                // and after it n trails i by one. Trace with A, B and index 1: i 0 writes A, i 1
                // writes the new level and i 2 writes B, giving A, new, B.
                for (int i = 0; i <= workflowjJsonArray.length(); i++) {
                    try {

                        if (n == i && n == index) {
                            JSONObject Object = new JSONObject();
                            try {
                                // id is the activity field, which no shown code changes from 0. So
                                // the new level goes out as unsaved and is left out of clickedId
                                // if it is removed.
                                Object.put("id", Integer.toString(id));
                                Object.put("name", DialogET.getText().toString());
                                Object.put("order", Integer.toString(order));
                                Object.put("doc_attach", "N");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                newjsonarray.put(i, Object);
                            } catch (Exception ee) {
                                ee.printStackTrace();
                            }

                        } else if (n != i) {
                            try {
                                newjsonarray.put(i, workflowjJsonArray.getJSONObject(n));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            n++;
                        } else {
                            newjsonarray.put(i, workflowjJsonArray.getJSONObject(i));
                            n++;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                workflowjJsonArray = newjsonarray;

                // The list is cleared, and json redraws it and rebuilds tData from the new array.
                addworkflowlayout.removeAllViews();
                DialogET.setText("");
                json(workflowjJsonArray, "remove");

            } else {
                toastProvider.showToast(UpdateTemplate.this, HTTPService.getCustomAlert("Alert_folderName", "Please Enter level name"));
            }
        }
    };

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; the rest picks where the user goes next.
        // From the workflow view or a dependent task list it only finishes; otherwise it opens
        // WorkflowTemplateList.
        super.onBackPressed();
        if (appBean.view.equals("workflow")) {

            finish();
        } else {
            if (WorkFlowDependentTaskList.dependent) {
                // Clearing the static flag means a later load stops sending viewAction unless the
                // flag is set again.
                WorkFlowDependentTaskList.dependent = false;
                finish();
            } else {
                Intent reposit = new Intent(getApplicationContext(), WorkflowTemplateList.class);
                startActivity(reposit);
            }
        }
    }

    /**
     * Fetches the template's levels in the background and draws them on the UI thread.
     */
    public class loadDetails extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        String workflowdata = "";

        protected void onPreExecute() {

            progressDialog = new ProgressDialog(UpdateTemplate.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(UpdateTemplate.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        @Override
        protected Void doInBackground(Void... values) {
            List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
            paramsList.add(new BasicNameValuePair("act", "fetchTemplateSteps"));
            paramsList.add(new BasicNameValuePair("tempId", appBean.templateId));
            paramsList.add(new BasicNameValuePair("userId", appBean.userId));
            paramsList.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            // When WorkFlowDependentTaskList.dependent is set, the request also carries viewAction
            // calendarDepWF.
            if (WorkFlowDependentTaskList.dependent) {
                paramsList.add(new BasicNameValuePair("viewAction", "calendarDepWF"));
            }

            try {
                workflowdata = HTTPService.executeHttpPost(appBean.appURL, paramsList, getApplicationContext());
                // The response must be a JSON array of level objects. A failed post or parse
                // leaves workflowjJsonArray at its previous value, null on this first load, which
                // onPostExecute reports as no template.
                workflowjJsonArray = new JSONArray(workflowdata);
            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
            return null;
        }


        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            // Null and empty both mean nothing to draw; otherwise the rows are appended in json
            // mode and tData is built for the first time.
            if (workflowjJsonArray == null || workflowjJsonArray.length() == 0) {
                toastProvider.showToast(UpdateTemplate.this, "No Workflow Template");
            } else {
                levelview(workflowjJsonArray, "json");
            }

        }
    }

    /**
     * Hands each reported change to ConnectionDetector.server_showDialog, as checkConnection does
     * at start.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, this);
    }

}
