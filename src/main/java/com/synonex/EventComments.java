/*
 * Loads the comment list for the current task or event from the server and shows it in a ListView,
 * with a dialog to add a comment and a long-press dialog to edit one. Three AsyncTasks share this
 * activity's fields: the comments array, the progress dialog, the dialog text box, and the edit
 * text and id. Request values come from static fields on appBean. onCreate reads the intent flag
 * and then starts the first load. Both the add task and the edit task end by starting LoadViewTask
 * again, so the list always shows the server's current state.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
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
 * Registers as the connectivity listener on resume, so network changes are reported back here.
 */
public class EventComments extends Activity  implements ConnectivityReceiver.ConnectivityReceiverListener{

    /**
     * Raw text of the latest reply from the edit or load request. Both tasks write to it, so it
     * holds whichever finished last.
     */
    String responseResult = "";
    /**
     * Parsed reply from the load request, read directly by the adapter and the long-press handler.
     * It stays null until the first load parses.
     */
    JSONArray commentsarrayjJsonArray;
    TextView projName;
    ImageView projImg;
    ImageView addTaskCommentsImgVw;
    EfficientAdapter ea;
    SKLoader imageLoader,imageLoaderPrj;
    /**
     * Shared by all three tasks. Each onPreExecute replaces it, so each onPostExecute dismisses
     * the dialog that was created most recently.
     */
    private ProgressDialog progressDialog;
    /**
     * Filled in by the long-press menu and sent as commId by commentsEdit.
     */
    String commentId = "";
    EditText dialogTextBox;
    Button dialogCommentReplyButton, cleardialogupdate;
    /**
     * Holds the stored comment text while the edit dialog opens, then the edited text that
     * commentsEdit sends.
     */
    String Commentsedit = "";
    InputFilter alphaNumericFilter;
    /**
     * The add icon is only made visible when this value is non-empty and the viewer is the comment
     * owner.
     */
    String addCommentImgVwStatus = "";
    Dialog dialog = null;
    /**
     * When true, long-press editing is never attached to the list.
     */
    Boolean booleanstatus = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_comments);
        // Steps run in this order: loaders, connection check, intent flag, then the load. The flag
        // is set before the load's onPostExecute reads it, because that callback runs only after
        // the background request.
        intialise();
        checkConnection();
        previousData();
        apiData();
    }

    private void intialise()
    {
        // Each loader uses the application context and a different default drawable.
        imageLoader = new SKLoader(this.getApplicationContext(), R.drawable.defaultuserimage);
        imageLoaderPrj = new SKLoader(this.getApplicationContext(), R.drawable.dummylogo);
    }

    private void apiData() {
        new LoadViewTask().execute();
    }

    private void previousData() {
        Bundle extras = getIntent().getExtras();
        // getBoolean returns false when the key is absent, so editing stays enabled by default.
        booleanstatus = extras.getBoolean("booleanstatus");
    }

    public void onResume() {
        super.onResume();
        // Registered again on each resume, so change callbacks keep reaching this activity.
        CustomApplication.getInstance().setConnectivityListener(EventComments.this);
    }

    // Method to check the network connection
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        // Uses the same call as onNetworkConnectionChanged, so the start-up state and later
        // changes are shown the same way.
        ConnectionDetector.server_showDialog(isConnected, EventComments.this);
    }

    // Showing the connection status
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, EventComments.this);
    }

    /**
     * dialogTextBox is a field because saveComment reads it in the background after this dialog is
     * dismissed.
     */
    void addComment() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.idea_add);
        dialog.setTitle("Add Comment");
        dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
        dialogTextBox.setText("");
        final Button button = (Button) dialog.findViewById(R.id.dialogupdate);
        button.setText("Add");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of trim, input that is only spaces counts as empty. The dialog stays
                // open and only a toast is shown.
                if (dialogTextBox.getText().toString().trim().equals("")) {
                    toastProvider.showToast(EventComments.this.getApplicationContext(), HTTPService.getCustomAlert("Alert_comment", "Please enter the comments!"));
                } else {
                    dialog.dismiss();
                    new saveComment().execute();
                }
            }
        });
        dialog.show();
    }

    /**
     * Expects Commentsedit and commentId to be set already, as the long-press menu does before it
     * calls this method.
     */
    void editComments() {
        dialog = new Dialog(EventComments.this);
        dialog.setContentView(R.layout.renamecommentfeed);
        dialog.setTitle("Edit Comment");
        dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
        dialogTextBox.setText(HTTPService.EscapeHtmlSpecialCharsJSON(Commentsedit));
        // The escaped text's length is used for the cursor, so the cursor lands at the end of the
        // text that is shown.
        dialogTextBox.setSelection(HTTPService.EscapeHtmlSpecialCharsJSON(Commentsedit).length());
        // Rejects the whole inserted chunk, by returning an empty string, if any character in it
        // is in the quoted symbol set. Returning null keeps the input as typed. For example,
        // pasting "ab#" inserts nothing, while "ab," passes because a comma is not in the set.
        alphaNumericFilter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i))) {
                        if ("!#@$`~:?<>\"/^&*(){}[]<>?|-".contains("" + source.charAt(i))) {
                            return "";
                        }
                    }
                }
                return null;
            }
        };
        dialogCommentReplyButton = (Button) dialog.findViewById(R.id.dialogupdate);
        dialogCommentReplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is copied before the dismiss and sent without trimming. Empty text is not
                // checked here, unlike in addComment.
                Commentsedit = dialogTextBox.getText().toString();
                dialog.dismiss();
                new commentsEdit().execute();
            }
        });

        cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
        cleardialogupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the text only; the dialog stays open.
                dialogTextBox.getText().clear();
            }
        });
        dialog.show();
    }

    /*Add Comment API*/
    public class saveComment extends AsyncTask<Void, Integer, Void> {

        String ResponseResult = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(EventComments.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Saving...Please wait");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            List<BasicNameValuePair> urlParameter = new ArrayList<BasicNameValuePair>();

            urlParameter.add(new BasicNameValuePair("act", "saveComment"));
            urlParameter.add(new BasicNameValuePair("taskId", appBean.tasks_id));

            // Only the exact string "WorkspaceDocument" is renamed to "wsDocument". Every other
            // type is sent unchanged.
            if (appBean.tasks_type.equals("WorkspaceDocument")) {
                urlParameter.add(new BasicNameValuePair("taskType", "wsDocument"));
            } else {
                urlParameter.add(new BasicNameValuePair("taskType", appBean.tasks_type));
            }
            // The amount and working hours are read from static fields on MyTaskDetailsNormal at
            // send time.
            urlParameter.add(new BasicNameValuePair("taskCompComm", dialogTextBox.getText().toString().trim()));
            urlParameter.add(new BasicNameValuePair("taskCompAmount", MyTaskDetailsNormal.myTaskCompAmount));
            urlParameter.add(new BasicNameValuePair("workingHours", MyTaskDetailsNormal.myTaskWorkingHours));
            urlParameter.add(new BasicNameValuePair("user_id", appBean.userId));
            try {
                ResponseResult = HTTPService.executeHttpPost(appBean.appURL, urlParameter, getApplicationContext());
            } catch (Exception e) {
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
            // The toast shows the raw reply text, whatever the server returned.
            toastProvider.showToast(EventComments.this, "" + ResponseResult);
            // Reload so the new comment appears in the list.
            new LoadViewTask().execute();
        }
    }

    /*Edit Comment API*/
    class commentsEdit extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(EventComments.this);
            progressDialog.setProgressStyle(progressDialog.STYLE_HORIZONTAL);
            // This replaces the dialog built two lines earlier. show() passes non-cancelable, but
            // setCancelable(true) below overrides that.
            progressDialog = ProgressDialog.show(EventComments.this, "Loading...", "Loading ..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> urlParameter = new ArrayList<BasicNameValuePair>();
            urlParameter.add(new BasicNameValuePair("act", "editMyTaskCalendarComment"));
            urlParameter.add(new BasicNameValuePair("userId", appBean.userId));
            urlParameter.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            urlParameter.add(new BasicNameValuePair("value", Commentsedit.toString()));
            urlParameter.add(new BasicNameValuePair("taskType", "Event"));
            urlParameter.add(new BasicNameValuePair("taskId", appBean.tasks_id));
            urlParameter.add(new BasicNameValuePair("commId", commentId));
            try {
                responseResult = HTTPService.executeHttpPost(appBean.appURL, urlParameter, getApplicationContext());
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            new LoadViewTask().execute();
        }
    }

    /**
     * Fetches the comments as a JSON array, then builds the header, the add icon, the adapter and
     * the long-press menu from it.
     */
    private class LoadViewTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(EventComments.this);
            progressDialog.setProgressStyle(progressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(EventComments.this, "Loading...", "Loading Comments..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> urlParameter = new ArrayList<BasicNameValuePair>();
            urlParameter.add(new BasicNameValuePair("act", "getUserComments"));
            urlParameter.add(new BasicNameValuePair("taskId", appBean.tasks_id));
            urlParameter.add(new BasicNameValuePair("user_id",appBean.taskCommentUserId));
            // Six type names are sent as they are, and "Events" or "Event" is sent as "myEvents".
            // Any other type sends no taskType at all. The match is case-sensitive, so
            // "workspaceDocument" here differs from the "WorkspaceDocument" checked in
            // saveComment.
            if (appBean.tasks_type.equals("Tasks") || appBean.tasks_type.equals("Workflow") || appBean.tasks_type.equals("Idea")|| appBean.tasks_type.equals("Sprint")|| appBean.tasks_type.equals("Document")|| appBean.tasks_type.equals("workspaceDocument")) {
                urlParameter.add(new BasicNameValuePair("taskType", appBean.tasks_type));
            } else if (appBean.tasks_type.equals("Events") || appBean.tasks_type.equals("Event")) {
                urlParameter.add(new BasicNameValuePair("taskType", "myEvents"));
            }
            try {
                responseResult = HTTPService.executeHttpPost(appBean.appURL, urlParameter, getApplicationContext());
                // The reply must be a top-level JSON array. If the request or the parse fails, the
                // field keeps its previous value.
                commentsarrayjJsonArray = new JSONArray(responseResult);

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

        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            projName = (TextView) findViewById(R.id.docame);
            projImg = (ImageView) findViewById(R.id.taskTypeImg);
            // The icon is always the event drawable and the title always comes from
            // appBean.eventname, whatever the task type.
            projImg.setBackgroundResource(R.drawable.task_event);
            projName.setText(appBean.eventname);
            addTaskCommentsImgVw = (ImageView) findViewById(R.id.addTaskCommentsImgVw);
            if (appBean.taskCommentUserId.equals(appBean.userId) && !addCommentImgVwStatus.equals("")) {
                addTaskCommentsImgVw.setVisibility(View.VISIBLE);
            }
            // The click listener is attached even when the icon stays hidden.
            addTaskCommentsImgVw.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    addComment();
                }
            });

            try {
                ListView taskList = (ListView) findViewById(R.id.commentsList);
                // With an empty array only a toast appears, and no new adapter is attached.
                if (commentsarrayjJsonArray.length() == 0) {
                    toastProvider.showToast(EventComments.this, HTTPService.getCustomAlert("Alert_Task_NoComments", "No previous comments for this Task"));
                } else {
                    // A new adapter is made on each reload. It holds no copy of the data and reads
                    // the shared array directly.
                    ea = new EfficientAdapter(EventComments.this);
                    taskList.setAdapter(ea);
                }

                // Set again on each reload, replacing the previous listener.
                if (booleanstatus == false) {
                    taskList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                            try {
                                // The menu appears only when the viewer's id matches the id whose
                                // comments were loaded. Either way the long press is consumed.
                                if (appBean.userId.equals(appBean.taskCommentUserId)) {
                                    // List positions map one-to-one onto array indexes, because
                                    // the adapter renders the array in order.
                                    final JSONObject json_data = commentsarrayjJsonArray.getJSONObject(position);
                                    final CharSequence[] items = {"Edit"};
                                    AlertDialog.Builder builder = new AlertDialog.Builder(EventComments.this);
                                    builder.setTitle("Options");
                                    builder.setItems(items, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int item) {
                                            try {
                                                // If either key is missing, the stack trace is
                                                // printed and earlier values remain, but the edit
                                                // dialog still opens.
                                                Commentsedit = json_data.getString("comment");
                                                commentId = json_data.getString("commentId");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            editComments();
                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true;
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
                finish();
            }
        }

    }

    /**
     * Renders each array entry as one row, using a ViewHolder stored in the view's tag.
     */
    private class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public EfficientAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return commentsarrayjJsonArray.length();
        }

        @Override
        public int getItemViewType(int position) {
            int type = 0;
            try {
                // Returns 1 for entries whose "type" is "mainComment" and 0 otherwise, including
                // when the key is missing. This stays inside the two types declared by
                // getViewTypeCount.
                type = commentsarrayjJsonArray.getJSONObject(position).getString("type").equals("mainComment") ? 1 : 0;
            } catch (Exception e) {
            }
            return type;
        }

        public Object getItem(int position) {
            // Returns the position itself, not the JSON object.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public int getViewTypeCount() {
            return 2;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view = convertView;
            if (view == null) {
                holder = new ViewHolder();
                // Inflated with a null parent. The holder created here is reused every time this
                // view is recycled.
                view = mInflater.inflate(R.layout.task_comment_item, null);
                holder.feedMsg = (TextView) view.findViewById(R.id.comment);
                holder.date = (TextView) view.findViewById(R.id.title);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            JSONObject json_data;
            try {
                json_data = commentsarrayjJsonArray.getJSONObject(position);
                holder.feedMsg.setText(HTTPService.getString(json_data, "comment"));
                // If "commentedDate" is missing, the comment is already set, but a recycled row
                // keeps its old date text.
                holder.date.setText(json_data.getString("commentedDate"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Caches the row's child views so getView avoids repeated lookups.
     */
    static class ViewHolder {
        TextView feedMsg;
        TextView date;
        ImageView imgVw;
    }
}
