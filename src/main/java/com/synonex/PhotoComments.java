/*
 * Shows the comments on one photo in a list and lets the user reply to, add, edit and delete them
 * by posting form fields to appBean.appURL. onCreate reads the photo id and url from the launching
 * intent. LoadViewTask then fetches the comments, parses them into aryJSONStrings and binds
 * EfficientAdapter, which reads that array directly for every row. Tapping a row opens the reply
 * dialog, and a long press on the user's own row offers Delete or Edit. Each mutating AsyncTask
 * ends by starting a new LoadViewTask. The tasks share progressDialog, responseResult, commentId
 * and the message fields through the activity.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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

public class PhotoComments extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Rows of the list as parsed from the latest fetch. Each LoadViewTask completion replaces the
     * whole array, and the adapter and click handlers read it by position.
     */
    JSONArray aryJSONStrings;
    ImageView commentButton;
    /**
     * Adapter bound to the list. A new one is created whenever a fetch returns at least one row.
     */
    EfficientAdapter ea;
    SKLoader imageLoader;
    SKLoader imageLoaderPrj;
    /**
     * Shared by every task: each onPreExecute replaces it, and the matching onPostExecute
     * dismisses whichever dialog is current at that moment.
     */
    private ProgressDialog progressDialog;
    TextView projName;
    /**
     * Dialog ids given to showDialog, dismissDialog and removeDialog, and used as the case labels
     * in onCreateDialog.
     */
    final int replyFeedDialogID = 0;
    final int addFeedDialogID = 1;
    final int editCommentsId = 2;
    /**
     * Text from the reply or add dialog. It is captured before the task starts because replyFeed
     * and addFeed read it on a background thread.
     */
    String msgToSend = "";
    EditText dialogTextBox;
    Button dialogCommentReplyButton;
    /**
     * Raw body of the last server post. The mutating tasks also write here, but only the value
     * left by LoadViewTask is parsed, in its onPostExecute.
     */
    String responseResult = "";
    /**
     * Type of the comment chosen for editing, copied from the row's "type" field just before the
     * edit dialog opens.
     */
    String type = "";
    /**
     * Both stay empty unless the launching intent supplies a value that is neither null nor the
     * text "null". Every request sends photoId.
     */
    String photoId = "";
    String photoUrl = "";
    /**
     * Id of the comment last acted on. A tap sets it from photoMainCommentId. Delete and edit
     * choose photoMainCommentId or photosubCommentId by the row's type.
     */
    String commentId = "";
    /**
     * Comment text shown in the edit dialog, then overwritten with the edited text that
     * commentsEdit sends.
     */
    String Commentsedit = "";
    InputFilter alphaNumericFilter;
    Button cleardialogupdate;
    /**
     * Dialog built by the latest onCreateDialog call. dialogTextBox, dialogCommentReplyButton and
     * cleardialogupdate point at views inside it.
     */
    Dialog dialog = null;

    @Override
    public void onCreate(Bundle icicle) {
        // The steps run in order. knowBundle must fill photoId before anApiCall, because
        // LoadViewTask sends photoId in its first request.
        super.onCreate(icicle);
        setContentView(R.layout.activityfeed);
        checkConnection();
        intialiseUICOmponents();
        knowBundle();
        anApiCall();
        listeners();
    }

    private void listeners() {
        // A failed lookup or cast is printed and the listeners after it are not attached. Both
        // home icons call gl_home, and the logout icon calls gl_logout.
        try {
            ((ImageView) findViewById(R.id.colabuslogo_small_home)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlobalButtons.gl_home(PhotoComments.this);
                }
            });
            ((ImageView) findViewById(R.id.gHome)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlobalButtons.gl_home(PhotoComments.this);
                }
            });
            ((ImageView) findViewById(R.id.gLogout)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlobalButtons.gl_logout(PhotoComments.this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void intialiseUICOmponents() {
        ImageView gallery = (ImageView) findViewById(R.id.gallary_record);
        // The icon is hidden but still takes its layout space.
        gallery.setVisibility(View.INVISIBLE);
        this.imageLoader = new SKLoader(getApplicationContext(), R.drawable.defaultuserimage);
        this.imageLoaderPrj = new SKLoader(getApplicationContext(), R.drawable.dummylogo);
    }

    private void knowBundle() {
        // Without an extras bundle, photoId and photoUrl keep their empty defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String nullcheck = bundle.getString("photoId");
            // The literal text "null" counts as absent, so an extra of "null" leaves photoId as
            // "".
            if (nullcheck != null && !nullcheck.equals("null")) {
                this.photoId = bundle.getString("photoId");
            }
            String nullcheck2 = bundle.getString("photoUrl");
            if (nullcheck2 != null && !nullcheck2.equals("null")) {
                this.photoUrl = bundle.getString("photoUrl");
            }
        }
    }

    private void anApiCall() {
        // Without a connection only a toast appears, and no fetch starts, so the list stays empty.
        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
            new LoadViewTask().execute(new Void[0]);
        } else {
            toastProvider.showShortToast(this, "No Internet Connection");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this activity on each resume, so that onNetworkConnectionChanged receives the
        // changes reported through CustomApplication.
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    private void checkConnection() {
        // Runs once at creation with the current state. Later changes arrive through
        // onNetworkConnectionChanged, which passes them to the same helper.
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        this.dialog = null;
        switch (id) {
            case replyFeedDialogID:
                // Reply dialog: Save stores the text in msgToSend and runs replyFeed, which posts
                // it under commentId. Clear empties the box.
                this.dialog = new Dialog(this);
                this.dialog.setContentView(R.layout.commentreplyfeed);
                this.dialog.setTitle("Reply Feed");
                this.dialogTextBox = (EditText) this.dialog.findViewById(R.id.dialogTextBox);
                this.dialogTextBox.setText("");
                this.dialogCommentReplyButton = (Button) this.dialog.findViewById(R.id.dialogupdate);
                this.dialogCommentReplyButton.setText(HTTPService.getLabel("Save", "Save"));
                this.cleardialogupdate = (Button) this.dialog.findViewById(R.id.cleardialogupdate);
                this.dialogCommentReplyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Empty text keeps the dialog open and shows a toast. A single space
                        // passes this check.
                        if (PhotoComments.this.dialogTextBox.getText().toString().equals("") || PhotoComments.this.dialogTextBox.getText().toString() == null) {
                            toastProvider.showToast(PhotoComments.this, "Enter some text");
                            return;
                        }
                        // Dismissing and then removing drops the cached dialog, so the next
                        // showDialog(replyFeedDialogID) builds a new one with an empty box.
                        PhotoComments.this.dismissDialog(replyFeedDialogID);
                        PhotoComments.this.removeDialog(replyFeedDialogID);
                        PhotoComments.this.msgToSend = PhotoComments.this.dialogTextBox.getText().toString();
                        if (ConnectionDetector.isConnectingToInternet(PhotoComments.this.getApplicationContext())) {
                            new replyFeed().execute(new Void[0]);
                        } else {
                            toastProvider.showShortToast(PhotoComments.this, "No Internet Connection");
                        }
                    }
                });
                this.cleardialogupdate.setText(HTTPService.getLabel("Clear", "Clear"));
                this.cleardialogupdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoComments.this.dialogTextBox.getText().clear();
                    }
                });
                break;
            case addFeedDialogID:
                // Uses the same layout and handlers as the reply dialog, but Save runs addFeed,
                // which posts a new top-level comment on the photo.
                this.dialog = new Dialog(this);
                this.dialog.setContentView(R.layout.commentreplyfeed);
                this.dialog.setTitle("Comment");
                this.dialogTextBox = (EditText) this.dialog.findViewById(R.id.dialogTextBox);
                this.dialogTextBox.setText("");
                this.dialogCommentReplyButton = (Button) this.dialog.findViewById(R.id.dialogupdate);
                this.dialogCommentReplyButton.setText(HTTPService.getLabel("Save", "Save"));
                this.cleardialogupdate = (Button) this.dialog.findViewById(R.id.cleardialogupdate);
                this.dialogCommentReplyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (PhotoComments.this.dialogTextBox.getText().toString().equals("") || PhotoComments.this.dialogTextBox.getText().toString() == null) {
                            toastProvider.showToast(PhotoComments.this, "Enter some text");
                            return;
                        }
                        // Same dismiss-then-remove order as the reply dialog, so the next
                        // showDialog(addFeedDialogID) starts empty.
                        PhotoComments.this.dismissDialog(addFeedDialogID);
                        PhotoComments.this.removeDialog(addFeedDialogID);
                        PhotoComments.this.msgToSend = PhotoComments.this.dialogTextBox.getText().toString();
                        if (ConnectionDetector.isConnectingToInternet(PhotoComments.this.getApplicationContext())) {
                            new addFeed().execute(new Void[0]);
                        } else {
                            toastProvider.showShortToast(PhotoComments.this, "No Internet Connection");
                        }
                    }
                });
                this.cleardialogupdate.setText(HTTPService.getLabel("Clear", "Clear"));
                this.cleardialogupdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoComments.this.dialogTextBox.getText().clear();
                    }
                });
                break;
            case editCommentsId:
                this.dialog = new Dialog(this);
                // Edit dialog: uses its own layout, is pre-filled from Commentsedit and places the
                // cursor at the end of the text.
                this.dialog.setContentView(R.layout.renamecommentfeed);
                this.dialog.setTitle("Edit Comment");
                this.dialogTextBox = (EditText) this.dialog.findViewById(R.id.dialogTextBox);
                // The stored comment is passed through HTTPService.EscapeHtmlSpecialCharsJSON
                // before display. The length of that converted text sets the cursor, so a
                // 12-character result puts the cursor after character 12.
                this.dialogTextBox.setText(HTTPService.EscapeHtmlSpecialCharsJSON(this.Commentsedit));
                this.dialogTextBox.setSelection(HTTPService.EscapeHtmlSpecialCharsJSON(this.Commentsedit).length());
                // Checks each inserted chunk. If any character in it is in the listed symbol set,
                // returning "" rejects the whole chunk; returning null accepts it unchanged.
                // Pasting "ab#c" therefore inserts nothing.
                this.alphaNumericFilter = new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        for (int i = start; i < end; i++) {
                            if (!Character.isLetterOrDigit(source.charAt(i)) && "!#@$`~:?<>\"/^&*(){}[]<>?|-".contains("" + source.charAt(i))) {
                                return "";
                            }
                        }
                        return null;
                    }
                };
                this.cleardialogupdate = (Button) this.dialog.findViewById(R.id.cleardialogupdate);
                this.cleardialogupdate.setText(HTTPService.getLabel("Clear", "Clear"));
                this.cleardialogupdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoComments.this.dialogTextBox.getText().clear();
                    }
                });
                this.dialogCommentReplyButton = (Button) this.dialog.findViewById(R.id.dialogupdate);
                this.dialogCommentReplyButton.setText(HTTPService.getLabel("Save", "Save"));
                this.dialogCommentReplyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (PhotoComments.this.dialogTextBox.getText().toString().equals("") || PhotoComments.this.dialogTextBox.getText().toString() == null) {
                            toastProvider.showToast(PhotoComments.this, "Enter some text");
                            return;
                        }
                        // The edited text replaces Commentsedit before the dialog is removed,
                        // because commentsEdit reads that field in the background.
                        PhotoComments.this.Commentsedit = PhotoComments.this.dialogTextBox.getText().toString();
                        PhotoComments.this.dismissDialog(editCommentsId);
                        PhotoComments.this.removeDialog(editCommentsId);
                        new commentsEdit().execute(new Void[0]);
                    }
                });
                break;
        }
        return this.dialog;
    }

    /**
     * Reads aryJSONStrings on every call instead of copying it, so replacing the array and then
     * calling notifyDataSetChanged changes the rows shown.
     */
    private class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public EfficientAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // This adapter is only created after a fetch has parsed a non-empty array, so the
            // field is already set when this runs.
            return PhotoComments.this.aryJSONStrings.length();
        }

        @Override
        public Object getItem(int position) {
            // Items are identified by position only. Callers read the row object from
            // aryJSONStrings themselves.
            return Integer.valueOf(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // Main comments use view type 1, all other entries view type 0
        @Override
        public int getItemViewType(int position) {
            int type = 0;
            try {
                JSONObject jdata = PhotoComments.this.aryJSONStrings.getJSONObject(position);
                // A row without a "type" key throws here, and the catch keeps type 0.
                if (jdata.getString("type").equals("mainComment")) {
                    type = 1;
                }
            } catch (Exception e) {
            }
            return type;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types mean that the convertView passed to getView always comes from a row
            // of the same type, so a holder filled from one layout is not bound with the other
            // layout's ids.
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup context) {
            ViewHolder holder;
            // A new view inflates the layout for the row's type and stores its child views in a
            // ViewHolder tag. A recycled view reuses that tag without further lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                switch (getItemViewType(position)) {
                    case 0:
                        // Type 0 rows (not mainComment) use the feed_mainfeed_item ids, and type 1
                        // rows use the feed_subfeed_item ids.
                        convertView = this.mInflater.inflate(R.layout.feed_mainfeed_item, null);
                        holder.imgVw = (ImageView) convertView.findViewById(R.id.mainFeedItemImgView);
                        holder.feedMsg = (TextView) convertView.findViewById(R.id.mainFeedItemWebView);
                        holder.date = (TextView) convertView.findViewById(R.id.mainFeedDate);
                        holder.borderLayout = (LinearLayout) convertView.findViewById(R.id.borderLayout);
                        holder.subFeedborderLayoutmain = (LinearLayout) convertView.findViewById(R.id.borderLayoutmain);
                        break;
                    case 1:
                        convertView = this.mInflater.inflate(R.layout.feed_subfeed_item, null);
                        holder.imgVw = (ImageView) convertView.findViewById(R.id.subFeedItemImgView);
                        holder.feedMsg = (TextView) convertView.findViewById(R.id.subFeedItemWebView);
                        holder.date = (TextView) convertView.findViewById(R.id.subFeedDate);
                        holder.borderLayout = (LinearLayout) convertView.findViewById(R.id.subFeedborderLayout);
                        holder.subFeedborderLayoutmain = (LinearLayout) convertView.findViewById(R.id.subFeedborderLayoutmain);
                        break;
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                JSONObject jObject = PhotoComments.this.aryJSONStrings.getJSONObject(position);
                // Comments longer than 60 characters are cut to their first 50 plus "...", so a
                // 75-character comment shows 53 characters, while one of exactly 60 shows in full.
                // The cut happens before escaping.
                if (HTTPService.getString(jObject, "comment").length() > 60) {
                    holder.feedMsg.setText(HTTPService.EscapeHtmlSpecialCharsJSON(HTTPService.getString(jObject, "comment").substring(0, 50) + "..."));
                } else {
                    holder.feedMsg.setText(HTTPService.EscapeHtmlSpecialCharsJSON(HTTPService.getString(jObject, "comment")));
                }
                // The poster's name and the creation date share one line, separated by three
                // spaces.
                holder.date.setText(jObject.getString("postedBy") + "   " + jObject.getString("createdDate"));
                PhotoComments.this.imageLoader.DisplayImage(jObject.getString("imgUrl"), holder.imgVw);
                holder.borderLayout.setBackgroundResource(R.drawable.rounded_edges_login);
                // setMinimumHeight takes pixels, so each row's border is at least 50 pixels tall.
                holder.borderLayout.setMinimumHeight(50);
                holder.feedMsg.setPadding(38, 0, 0, 0);
                holder.feedMsg.setPadding(5, 0, 5, 0);
                holder.feedMsg.setTextColor(-16777216);
                // The nested layout is hidden in every row, whatever its type.
                holder.subFeedborderLayoutmain.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Caches a row's child views so that getView can bind without repeated findViewById. Both row
     * layouts fill the same fields.
     */
    static class ViewHolder {
        TextView date;
        TextView feedMsg;
        ImageView imgVw;
        LinearLayout borderLayout = null;
        LinearLayout subFeedborderLayoutmain = null;

        ViewHolder() {
        }
    }

    /**
     * Asks the server to delete the comment in commentId from photoId, sets two static flags and
     * reloads the list.
     */
    class deleteFeed extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            PhotoComments.this.progressDialog = new ProgressDialog(PhotoComments.this);
            PhotoComments.this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            PhotoComments.this.progressDialog = ProgressDialog.show(PhotoComments.this, "Deleting...", "Deleting..Please Wait", false, false);
            PhotoComments.this.progressDialog.setIndeterminate(false);
            PhotoComments.this.progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> data = new ArrayList<>();
            data.add(new BasicNameValuePair("act", "deletePhotoComment"));
            data.add(new BasicNameValuePair("phCmtId", PhotoComments.this.commentId));
            data.add(new BasicNameValuePair("confirmphotoId", PhotoComments.this.photoId));
            try {
                // Runs off the UI thread. A failed post is printed, and onPostExecute still
                // reloads the list.
                PhotoComments.this.responseResult = HTTPService.executeHttpPost(appBean.appURL, data, PhotoComments.this.getApplicationContext());
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(Void result) {
            PhotoComments.this.progressDialog.dismiss();
            // Sets the static flags PersonalBlogGallery.refresh and PBAlbumPinchingImage.flag to
            // true before starting the reload.
            PersonalBlogGallery.refresh = true;
            PBAlbumPinchingImage.flag = true;
            new LoadViewTask().execute(new Void[0]);
        }
    }

    /**
     * Posts msgToSend as a new top-level comment for photoId and the selected album, then sets the
     * same flags as deleteFeed and reloads.
     */
    class addFeed extends AsyncTask<Void, Integer, Void> {
        addFeed() {
        }

        @Override
        protected void onPreExecute() {
            PhotoComments.this.progressDialog = new ProgressDialog(PhotoComments.this);
            PhotoComments.this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            PhotoComments.this.progressDialog = ProgressDialog.show(PhotoComments.this, "Loading...", "Loading ..Please Wait", false, false);
            PhotoComments.this.progressDialog.setIndeterminate(false);
            PhotoComments.this.progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            List<BasicNameValuePair> data2 = new ArrayList<>();
            data2.add(new BasicNameValuePair("act", "insertPhotoComment"));
            data2.add(new BasicNameValuePair("userId", appBean.userId));
            data2.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            data2.add(new BasicNameValuePair("photoId", PhotoComments.this.photoId));
            data2.add(new BasicNameValuePair("albumId", appBean.selectedAlbumId));
            data2.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            data2.add(new BasicNameValuePair("gcomment", PhotoComments.this.msgToSend.toString()));
            try {
                PhotoComments.this.responseResult = HTTPService.executeHttpPost(appBean.appURL, data2, PhotoComments.this.getApplicationContext());
                return null;
            } catch (Exception e) {
                // Failures are swallowed; the following reload shows whether the comment was
                // stored.
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(Void result) {
            PhotoComments.this.progressDialog.dismiss();
            PersonalBlogGallery.refresh = true;
            PBAlbumPinchingImage.flag = true;
            new LoadViewTask().execute(new Void[0]);
        }
    }

    /**
     * Posts msgToSend as a reply whose parent_cmt_id is commentId, which the row tap set from
     * photoMainCommentId.
     */
    class replyFeed extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            PhotoComments.this.progressDialog = new ProgressDialog(PhotoComments.this);
            PhotoComments.this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            PhotoComments.this.progressDialog = ProgressDialog.show(PhotoComments.this, "Loading...", "Loading Comments..Please Wait", false, false);
            PhotoComments.this.progressDialog.setIndeterminate(false);
            PhotoComments.this.progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> data = new ArrayList<>();
            data.add(new BasicNameValuePair("act", "ginsertSubPhotoComment"));
            data.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            data.add(new BasicNameValuePair("photoComment", PhotoComments.this.msgToSend.toString()));
            data.add(new BasicNameValuePair("albumId", appBean.selectedAlbumId));
            data.add(new BasicNameValuePair("photoId", PhotoComments.this.photoId));
            data.add(new BasicNameValuePair("parent_cmt_id", PhotoComments.this.commentId));
            data.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            try {
                PhotoComments.this.responseResult = HTTPService.executeHttpPost(appBean.appURL, data, PhotoComments.this.getApplicationContext());
                return null;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(Void result) {
            PhotoComments.this.progressDialog.dismiss();
            PersonalBlogGallery.refresh = true;
            PBAlbumPinchingImage.flag = true;
            new LoadViewTask().execute(new Void[0]);
        }
    }

    /**
     * Sends the edited text in Commentsedit for the comment in commentId. Unlike the other
     * mutating tasks, it does not set the static flags before reloading.
     */
    class commentsEdit extends AsyncTask<Void, Integer, Void> {
        commentsEdit() {
        }

        @Override
        protected void onPreExecute() {
            PhotoComments.this.progressDialog = new ProgressDialog(PhotoComments.this);
            PhotoComments.this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            PhotoComments.this.progressDialog = ProgressDialog.show(PhotoComments.this, "Loading...", "Loading ..Please Wait", false, false);
            PhotoComments.this.progressDialog.setIndeterminate(false);
            PhotoComments.this.progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            List<BasicNameValuePair> data2 = new ArrayList<>();
            data2.add(new BasicNameValuePair("act", "updatePhotoComment"));
            data2.add(new BasicNameValuePair("userId", appBean.userId));
            data2.add(new BasicNameValuePair("albmId", appBean.selectedAlbumId));
            data2.add(new BasicNameValuePair("gcomment", PhotoComments.this.Commentsedit.toString()));
            data2.add(new BasicNameValuePair("photoId", PhotoComments.this.photoId));
            if (PhotoComments.this.type == "mainComment") {
                data2.add(new BasicNameValuePair("phCmtId", PhotoComments.this.commentId));
            } else {
                data2.add(new BasicNameValuePair("phCmtId", PhotoComments.this.commentId));
            }
            try {
                PhotoComments.this.responseResult = HTTPService.executeHttpPost(appBean.appURL, data2, PhotoComments.this.getApplicationContext());
                return null;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(Void result) {
            PhotoComments.this.progressDialog.dismiss();
            new LoadViewTask().execute(new Void[0]);
        }
    }

    /**
     * Fetches the photo's comments and then the album's slideshow photos. On the UI thread it
     * rebinds the list, its tap and long-press handlers, and the add button.
     */
    private class LoadViewTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            PhotoComments.this.progressDialog = new ProgressDialog(PhotoComments.this);
            PhotoComments.this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            PhotoComments.this.progressDialog = ProgressDialog.show(PhotoComments.this, "Loading...", "Loading Comments..Please Wait", false, false);
            PhotoComments.this.progressDialog.setIndeterminate(false);
            PhotoComments.this.progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            List<BasicNameValuePair> data2 = new ArrayList<>();
            data2.add(new BasicNameValuePair("act", "photofetchComments"));
            data2.add(new BasicNameValuePair("photoId", PhotoComments.this.photoId));
            data2.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            data2.add(new BasicNameValuePair("userId", appBean.userId));
            data2.add(new BasicNameValuePair("albumId", appBean.selectedAlbumId));
            try {
                // The comment reply stays a raw string here and is parsed only in onPostExecute,
                // on the UI thread.
                PhotoComments.this.responseResult = HTTPService.executeHttpPost(appBean.appURL, data2, PhotoComments.this.getApplicationContext());
            } catch (Exception e) {
                // If the comment fetch fails, the slideshow fetch is skipped and responseResult
                // keeps whatever the previous post left.
                PhotoComments.this.progressDialog.dismiss();
                e.printStackTrace();
                return null;
            }
            List<BasicNameValuePair> data3 = new ArrayList<>();
            data3.add(new BasicNameValuePair("act", "fetchslideShowPhotos"));
            // The second reply must parse as a JSON array before it is stored in
            // appBean.galleryArray. On failure, the earlier value stays there.
            data3.add(new BasicNameValuePair("albumId", appBean.selectedAlbumId.toString().trim()));
            try {
                appBean.galleryArray = new JSONArray(HTTPService.executeHttpPost(appBean.appURL, data3, PhotoComments.this.getApplicationContext()));
                return null;
            } catch (Exception e1) {
                PhotoComments.this.progressDialog.dismiss();
                e1.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            PhotoComments.this.progressDialog.setProgress(progress[0].intValue());
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                PhotoComments.this.progressDialog.dismiss();
                PhotoComments.this.aryJSONStrings = new JSONArray(PhotoComments.this.responseResult);
                ListView drillDownList = (ListView) PhotoComments.this.findViewById(R.id.activityFeedList);
                // With an empty array a toast is shown, and an adapter already attached is told
                // that its data changed, so the list shows no rows.
                if (PhotoComments.this.aryJSONStrings.length() == 0) {
                    toastProvider.showToast(PhotoComments.this, "No Comments");
                    if (PhotoComments.this.ea != null) {
                        PhotoComments.this.ea.notifyDataSetChanged();
                    }
                } else {
                    // A new adapter is set on each non-empty fetch, so the list picks up the new
                    // array.
                    PhotoComments.this.ea = new EfficientAdapter(PhotoComments.this);
                    drillDownList.setAdapter(PhotoComments.this.ea);
                }
                // The listeners are attached again on every reload, and each call replaces the
                // previous listener.
                drillDownList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            JSONObject json_data = PhotoComments.this.aryJSONStrings.getJSONObject(position);
                            // Every tapped row, main or sub, sets commentId from
                            // photoMainCommentId. If the key is missing, the exception is ignored,
                            // commentId keeps its last value and the reply dialog still opens.
                            PhotoComments.this.commentId = json_data.getString("photoMainCommentId");
                        } catch (Exception e) {
                        }
                        PhotoComments.this.showDialog(replyFeedDialogID);
                    }
                });
                drillDownList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            final JSONObject json_data = PhotoComments.this.aryJSONStrings.getJSONObject(position);
                            // Options appear only for rows whose currUserId equals appBean.userId.
                            // A long press on any other row does nothing.
                            if (appBean.userId.equals(json_data.getString("currUserId"))) {
                                // Item 0 is Delete and item 1 is Edit, matching the cases of the
                                // switch below.
                                CharSequence[] items = {"Delete", "Edit"};
                                AlertDialog.Builder builder = new AlertDialog.Builder(PhotoComments.this);
                                builder.setTitle("Options");
                                builder.setItems(items, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int item) {
                                        switch (item) {
                                            case 0:
                                                try {
                                                    AlertDialog.Builder builder2 = new AlertDialog.Builder(PhotoComments.this);
                                                    // Delete asks for confirmation first. The
                                                    // confirmation cannot be cancelled with back, only
                                                    // answered Yes or No.
                                                    builder2.setMessage("Are you sure you want to Delete?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog2, int id) {
                                                            try {
                                                                // Main comments are identified by photoMainCommentId
                                                                // and replies by photosubCommentId.
                                                                if (json_data.getString("type").equals("mainComment")) {
                                                                    PhotoComments.this.commentId = json_data.getString("photoMainCommentId");
                                                                } else {
                                                                    PhotoComments.this.commentId = json_data.getString("photosubCommentId");
                                                                }
                                                                if (ConnectionDetector.isConnectingToInternet(PhotoComments.this.getApplicationContext())) {
                                                                    new deleteFeed().execute(new Void[0]);
                                                                } else {
                                                                    toastProvider.showShortToast(PhotoComments.this, "No Internet Connection");
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog2, int id) {
                                                            dialog2.cancel();
                                                        }
                                                    });
                                                    AlertDialog alert = builder2.create();
                                                    alert.show();
                                                    return;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    return;
                                                }
                                            case 1:
                                                try {
                                                    // Edit copies the row's text, id and type into the
                                                    // fields that onCreateDialog and commentsEdit read,
                                                    // then opens the edit dialog.
                                                    PhotoComments.this.Commentsedit = json_data.getString("comment");
                                                    if (json_data.getString("type").equals("mainComment")) {
                                                        PhotoComments.this.commentId = json_data.getString("photoMainCommentId");
                                                    } else {
                                                        PhotoComments.this.commentId = json_data.getString("photosubCommentId");
                                                    }
                                                    PhotoComments.this.type = json_data.getString("type");
                                                    PhotoComments.this.showDialog(editCommentsId);
                                                    return;
                                                } catch (Exception e2) {
                                                    e2.printStackTrace();
                                                    return;
                                                }
                                            default:
                                                return;
                                        }
                                    }
                                });
                                AlertDialog alert2 = builder.create();
                                alert2.show();
                                return true;
                            }
                            return true;
                        } catch (Exception e3) {
                            return true;
                        }
                    }
                });
                PhotoComments.this.commentButton = (ImageView) PhotoComments.this.findViewById(R.id.actFeedAddComment);
                // The add-comment dialog (addFeedDialogID) opens only if this button is made
                // visible again.
                PhotoComments.this.commentButton.setVisibility(View.GONE);
                PhotoComments.this.commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        PhotoComments.this.showDialog(addFeedDialogID);
                    }
                });
            } catch (JSONException e) {
                // When the reply is not a JSON array, the dialog is dismissed and the activity
                // finishes. Nothing after the failing line runs, so the listeners and the button
                // setup are skipped.
                e.printStackTrace();
                PhotoComments.this.progressDialog.dismiss();
                PhotoComments.this.finish();
            }
        }
    }
}
