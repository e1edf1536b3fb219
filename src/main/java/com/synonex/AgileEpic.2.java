package com.synonex;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for agile epics. Adding, editing, points, comments, links and copy or move all go through
 * numbered dialogs that start background tasks.
 */
public class AgileEpic extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Static, so one value is shared by every instance of this screen. It is sent as ideaId in
     * copy and move requests.
     */
    public static String selectedEpicStoryId = "";
    ListView lv;
    EditText dialogTextBox;
    Button DialogOkBtn;
    String msgToSend;
    Button dialogButton;
    Button cleardialogupdate;
    JSONArray TopicProjectJSON;
    int topicProjectSelPos;
    private String ideaNameToSend;
    private String jsonId;

    List<Model> list;

    @Override
    protected Dialog onCreateDialog(int id) {
        // Builds the dialog for each id passed to showDialog: 1 add epic, 2 pick project or topic,
        // 3 copy or move, 4 edit epic, 5 story points, 6 comment, 7 attach link. The activity
        // keeps each built dialog until removeDialog is called for that id, so later showDialog
        // calls reuse it without coming back here.
        switch (id) {
            case 1:
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.idea_add);
                dialog.setTitle(HTTPService.getLabel("Add", "Add"));
                dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
                dialogTextBox.setText("");
                cleardialogupdate = (Button) findViewById(R.id.cleardialogupdate);
                cleardialogupdate.setText(HTTPService.getLabel("Clear", "Clear"));
                dialogButton = (Button) dialog.findViewById(R.id.dialogupdate);
                dialogButton.setText(HTTPService.getLabel("Save", "Save"));
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogTextBox.getText().toString().trim().length() <= 0) {
                            toastProvider.showToast(getApplicationContext(), "Enter Epic");
                        } else {
                            // The untrimmed text is what addEpic sends; the trim above only
                            // decides whether anything was entered.
                            ideaNameToSend = dialogTextBox.getText().toString();
                            new addEpic().execute();
                        }
                    }
                });

                cleardialogupdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the text as it was just before clearing.
                        ideaNameToSend = dialogTextBox.getText().toString();
                        dialogTextBox.getText().clear();

                    }
                });

                break;
            case 2:
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.idea_topic_project_list);
                dialog.setTitle("Projects / Topics");

                lv = (ListView) dialog.findViewById(R.id.participantsListView);
                // A null TopicProjectJSON or a missing key lands in the catch below, and the
                // dialog is still shown with an empty or partly filled list.
                try {
                    if (TopicProjectJSON.length() > 0) {
                        list = new ArrayList<>();
                        list.clear();
                        for (int jk = 0; jk < TopicProjectJSON.length(); jk++) {
                            JSONObject obj = TopicProjectJSON.getJSONObject(jk);
                            // Line breaks are stripped from type, id and name; imageUrl is passed
                            // through as it is.
                            list.add(new Model(obj.getString("type").replace("\n", ""), obj.getString("currProjId").replace("\n", ""), obj.getString("ProjectName").replace("\n", ""), obj.getString("imageUrl")));
                        }
                        // The adapter field is replaced each time this dialog is built.
                        adapter = new InteractiveArrayAdapter(AgileEpic.this, list);
                        lv.setAdapter(adapter);
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                                    long arg3) {
                                // pos indexes TopicProjectJSON directly in dialog 3. This holds
                                // because the list is built from the array in the same order, one
                                // row per element.
                                topicProjectSelPos = pos;
                                showDialog(3);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        // Only a completed Back release closes the dialog. removeDialog drops the
                        // kept instance, so the next showDialog(2) rebuilds the list from current
                        // data.
                        if ((keyCode == KeyEvent.KEYCODE_BACK)
                                && event.getAction() == KeyEvent.ACTION_UP
                                && !event.isCanceled()) {
                            removeDialog(2);
                            dialog.cancel();
                            dialog.dismiss();
                            return true;
                        }
                        // Every other key is also reported as handled, so the dialog does not
                        // react to it.
                        return true;
                    }
                });
                break;
            case 3:
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.idea_topic_project_confirmation);
                dialog.setTitle("Do you want to copy/move ?");
                Button copyBtn = (Button) dialog.findViewById(R.id.copy);
                Button moveBtn = (Button) dialog.findViewById(R.id.move);
                copyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // topicProjectSelPos was set by the row click in dialog 2.
                            JSONObject currProObj = TopicProjectJSON.getJSONObject(topicProjectSelPos);
                            String actType = "";
                            // Only the exact type "topic", after trimming, maps to "Topic"; any
                            // other value, including an empty one, is sent as "Project".
                            if (currProObj.getString("type").trim().toString().equals("topic")) {
                                actType = "Topic";
                            } else {
                                actType = "Project";
                            }
                            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                            nameValuePairs.add(new BasicNameValuePair("act", "addToProject"));
                            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
                            nameValuePairs.add(new BasicNameValuePair("actType", actType));
                            nameValuePairs.add(new BasicNameValuePair("ideaId", selectedEpicStoryId));
                            nameValuePairs.add(new BasicNameValuePair("projectId", currProObj.getString("currProjId")));
                            nameValuePairs.add(new BasicNameValuePair("subAction", "copy"));
                            nameValuePairs.add(new BasicNameValuePair("jsonID", jsonId));
                            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
                            // Removing this dialog before the request starts means the next
                            // showDialog(3) builds a fresh one for the next selection.
                            removeDialog(3);
                            new copyMoveIdea(nameValuePairs).execute();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

                moveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            JSONObject currProObj = TopicProjectJSON.getJSONObject(topicProjectSelPos);
                            // Moving into the topic or project that is already selected is
                            // refused. Copying has no such check.
                            if (!appBean.selectedTopicId.equals(currProObj.getString("currProjId"))) {

                                String actType = "";
                                if (currProObj.getString("type").trim().toString().equals("topic")) {
                                    actType = "Topic";
                                } else {
                                    actType = "Project";
                                }
                                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                                nameValuePairs.add(new BasicNameValuePair("act", "addToProject"));
                                nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
                                nameValuePairs.add(new BasicNameValuePair("actType", actType));
                                nameValuePairs.add(new BasicNameValuePair("ideaId", selectedEpicStoryId));
                                nameValuePairs.add(new BasicNameValuePair("projectId", currProObj.getString("currProjId")));
                                nameValuePairs.add(new BasicNameValuePair("subAction", "move"));
                                nameValuePairs.add(new BasicNameValuePair("jsonID", jsonId));
                                nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
                                removeDialog(3);
                                new copyMoveIdea(nameValuePairs).execute();
                            } else {
                                toastProvider.showToast(getApplicationContext(), "Epic already Exist!Cannot move");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        if ((keyCode == KeyEvent.KEYCODE_BACK)
                                && event.getAction() == KeyEvent.ACTION_UP
                                && !event.isCanceled()) {
                            removeDialog(3);
                            dialog.cancel();
                            dialog.dismiss();
                            return true;
                        }
                        return true;
                    }
                });

                break;
            case 4:
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.idea_add);
                dialog.setTitle(HTTPService.getLabel("Edit", "Edit"));

                dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
                // Prefilled with ideaText. Saving goes through the same addEpic task as dialog 1.
                dialogTextBox.setText(ideaText);
                dialogButton = (Button) dialog.findViewById(R.id.dialogupdate);
                dialogButton.setText(HTTPService.getLabel("Edit", "Edit"));
                cleardialogupdate = (Button) findViewById(R.id.cleardialogupdate);
                cleardialogupdate.setText(HTTPService.getLabel("Clear", "Clear"));
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogTextBox.getText().toString().trim().length() <= 0) {
                            toastProvider.showToast(getApplicationContext(), "Enter Epic");
                        } else {
                            ideaNameToSend = dialogTextBox.getText().toString();
                            new addEpic().execute();
                        }
                    }
                });

                cleardialogupdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ideaNameToSend = dialogTextBox.getText().toString();
                        dialogTextBox.getText().clear();
                    }
                });
                break;
            case 5:
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.epic_story_add_points);
                dialog.setTitle(" Assign Points to Story");
                Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
                pointsTv = (EditText) dialog.findViewById(R.id.points);
                // The existing points value is set before the filters below are attached.
                pointsTv.setText(pnts);
                pointsTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                pointsTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

                // Allows at most 3 characters, letters or digits only
                InputFilter filter = new InputFilter() {
                    public CharSequence filter(CharSequence source, int start,
                                               int end, Spanned dest, int dstart, int dend) {
                        // The length test reads the text as it was before this edit, so once three
                        // characters are present every insertion is refused.
                        if (pointsTv.getText().toString().length() >= 3) {
                            return "";
                        }
                        // A single character that is not a letter or digit rejects the whole
                        // inserted run, not just that character; returning null keeps the input
                        // unchanged.
                        for (int i = start; i < end; i++) {
                            if (!Character.isLetterOrDigit(source.charAt(i))) {
                                return "";
                            }
                        }
                        return null;
                    }
                };
                // Each setFilters call replaces the whole filter array, so only this custom filter
                // stays active and the two LengthFilter settings above are dropped.
                pointsTv.setFilters(new InputFilter[]{filter});
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty points are sent only after the user confirms, and that path checks
                        // the network first. The non-empty path below sends without a network
                        // check.
                        if (pointsTv.getText().toString().trim().equals("")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    AgileEpic.this);
                            builder.setMessage("Point is empty.Do you want to continue ?")
                                    .setCancelable(false)
                                    .setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog, int id) {
                                                    ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                                    // getActiveNetworkInfo returns null when no network
                                                    // is active, so it is null-checked before the
                                                    // availability and connection tests.
                                                    if (connectMgr.getActiveNetworkInfo() != null && connectMgr.getActiveNetworkInfo().isAvailable() && connectMgr.getActiveNetworkInfo().isConnected()) {
                                                        dialog.cancel();
                                                        dialog.dismiss();
                                                        removeDialog(5);
                                                        new setPoints().execute();
                                                    } else {
                                                        toastProvider.showShortToast(AgileEpic.this, "No Internet Connection");
                                                    }
                                                }
                                            })
                                    .setNegativeButton(
                                            "Exit",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                    removeDialog(5);
                                                }
                                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        } else {
                            dialog.cancel();
                            dialog.dismiss();
                            removeDialog(5);
                            new setPoints().execute();
                        }
                    }
                });
                break;
            case 6:
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.commentreplyfeed);
                dialog.setTitle("Comment");
                dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
                dialogTextBox.setText("");
                dialogCommentReplyButton = (Button) dialog.findViewById(R.id.dialogupdate);
                dialogCommentReplyButton.setText(HTTPService.getLabel("Save", "Save"));
                dialogCommentReplyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Whitespace-only text passes this test. The dialog is then closed, and
                        // the trimmed check below shows the toast, so the comment has to be typed
                        // again in a new dialog.
                        if (dialogTextBox.getText().toString().equals("") || dialogTextBox.getText().toString() == null) {
                            toastProvider.showToast(AgileEpic.this, HTTPService.getCustomAlert("Alert_comment", "Please enter the comments!"));
                        } else {
                            dismissDialog(6);
                            removeDialog(6);
                            msgToSend = dialogTextBox.getText().toString();
                            if (msgToSend.trim().equals("")) {
                                toastProvider.showToast(AgileEpic.this, HTTPService.getCustomAlert("Alert_comment", "Please enter the comments!"));
                            } else {
                                if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                    new addFeed().execute();
                                } else {
                                    toastProvider.showShortToast(AgileEpic.this, "No Internet Connection");
                                }
                            }
                        }

                    }
                });

                cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
                cleardialogupdate.setText(HTTPService.getLabel("Clear", "Clear"));
                cleardialogupdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogTextBox.getText().clear();

                    }
                });

                break;
            case 7:
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.attach_link);
                dialog.setTitle(HTTPService.getLabel("Attach_Link", "Attach Link"));
                linkNameEdtxt = (EditText) dialog.findViewById(R.id.linkName);
                linkUrlEdtxt = (EditText) dialog.findViewById(R.id.linkUrl);
                DialogOkBtn = (Button) dialog.findViewById(R.id.saveLink);
                DialogOkBtn.setText(HTTPService.getLabel("Save", "Save"));
                DialogOkBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (linkNameEdtxt.getText().toString().trim().equals("") || linkUrlEdtxt.getText().toString().trim().equals("")) {
                            toastProvider.showToast(getApplicationContext(), "Enter Title and URL");
                        } else {
                            linkName = linkNameEdtxt.getText().toString();
                            linkUrl = linkUrlEdtxt.getText().toString();
                            // The duplicate check compares the untrimmed URL string exactly. The
                            // URL is recorded in list1 before the save task runs.
                            if (list1.contains(linkUrl)) {
                                toastProvider.showToast(getApplicationContext(), "link already present");
                            } else {
                                list1.add(linkUrl);
                                dismissDialog(7);
                                removeDialog(7);
                                new saveLink().execute();
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }
        // Returns the shared dialog field. For an id not handled above, this is whatever an
        // earlier call left there, or null if nothing has been built yet.
        return dialog;
    }

    Dialog dialog;
    String ideaText;
    EditText linkNameEdtxt;
    EditText linkUrlEdtxt;
    EditText pointsTv;
    String pnts;
    InteractiveArrayAdapter adapter;
    String linkUrl;
    String linkName;
    Button dialogCommentReplyButton;
    Button okBtn;
    List<String> list1;

    /**
     * One row of the project and topic picker; id holds the currProjId value from the server JSON.
     */
    public class Model {
        private String type;
        private String id;
        private String ProjectName;
        private String imageUrl;

        public Model(String type, String currProjId, String projectName,String imgUrl) {
            this.type = type;
            this.id = currProjId;
            this.ProjectName = projectName;
            this.imageUrl=imgUrl;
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

        public void setProjectName(String projectName) {
            ProjectName = projectName;
        }
    }
}
