/*
 * Shows one blog article, taking its title, author, date and HTML body from appBean, where the
 * list screen stored them. On every resume, getComments re-requests the blog's article list. It
 * looks for the entry whose articleId equals the selected one and updates
 * appBean.selectedBlogArticlecommentCount, then shows the count underlined in cmt. Tapping that
 * count or the comment icon opens BlogComments. The addFeedDialogID dialog collects a comment and
 * hands it through msgToSend to addFeed, which posts "insertBlogMainComment" and shows a toast
 * only when the post fails.
 */
package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class BlogArticleDescription extends Activity implements
        ConnectivityReceiver.ConnectivityReceiverListener {

    TextView blogName, date,cmt,datedisp;
	ImageView commentButton,cmtIcon, homeBottomBtn;
    final int addFeedDialogID = 0;
    String msgToSend = "", feedIdToDelete = "";
    /**
     * Activity-level progress dialog used by addFeed; getComments declares its own field of the
     * same name, which shadows this one inside that task.
     */
    private ProgressDialog progressDialog;
    EditText dialogTextBox;
    Button dialogCommentReplyButton, cleardialogupdate;
    String feedType = "", feedIdToreply;
    Dialog dialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blog_description_new);
        intialise();
        checkConnection();
    }

    private void intialise() {
        // Clears the static refresh flag on PersonalBlogGallery as soon as this screen is set up.
        PersonalBlogGallery.refresh = false;
        blogName = (TextView) findViewById(R.id.projDescProjName);
        date = (TextView) findViewById(R.id.date);
        cmt = (TextView) findViewById(R.id.cmt);
        datedisp = (TextView) findViewById(R.id.datetxtvw);
        blogName.setText(appBean.selectedBlogArticleName);
        date.setText(	"Created by "+  appBean.selectedBlogArticleCreatedBy);
        datedisp.setText(appBean.selectedBlogArticleCreatedDate);
        // The count text and the icon below start the same BlogComments screen with the same "new"
        // extra.
        cmt.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent intent = new Intent(BlogArticleDescription.this, BlogComments.class);
                intent.putExtra("new","");
                startActivity(intent);
            }
        });
        WebView webview = (WebView)  findViewById(R.id.projDescTv);
        // getDimension returns pixels as a float; the cast truncates it, so 14.7 becomes a default
        // font size of 14.
        float webpadding = getResources().getDimension(R.dimen.tab_label);
        webview.getSettings().setDefaultFontSize((int) webpadding);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebChromeClient(new WebChromeClient());
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        // A scale of 1, together with overview mode and the wide viewport, makes the page open
        // zoomed out to its full width.
        webview.setInitialScale(1);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        // The null base URL means relative links in the stored HTML are not resolved against any
        // site.
        webview.loadDataWithBaseURL(null, appBean.selectedBlogArticleDescription, "text/html", "UTF-8", null);
        cmtIcon = (ImageView) findViewById(R.id.cmtIcon);
        cmtIcon.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent intent = new Intent(BlogArticleDescription.this, BlogComments.class);
                intent.putExtra("new","");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetched on each resume, so the count updates after returning from BlogComments.
        new getComments().execute();
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, BlogArticleDescription.this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, BlogArticleDescription.this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        // Reset first, so any id other than addFeedDialogID returns null.
        dialog = null;

        if (id == addFeedDialogID) {
            dialog = new Dialog(BlogArticleDescription.this);
            dialog.setContentView(R.layout.commentreplyfeed);
            dialog.setTitle("Comment");

            dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
            dialogTextBox.setText("");
            dialogCommentReplyButton = (Button) dialog
                    .findViewById(R.id.dialogupdate);
            dialogCommentReplyButton.setText(HTTPService.getLabel("Save","Save"));

            dialogCommentReplyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (dialogTextBox.getText().toString().equals("")
                            || dialogTextBox.getText().toString() == null) {
                        toastProvider.showToast(BlogArticleDescription.this,
                                "Enter some text");
                    } else {
                        // removeDialog discards the cached dialog, so the next showDialog rebuilds
                        // it empty. The text is still readable afterwards because dialogTextBox
                        // keeps its reference to the view.
                        BlogArticleDescription.this.dismissDialog(addFeedDialogID);
                        BlogArticleDescription.this.removeDialog(addFeedDialogID);
                        msgToSend = dialogTextBox.getText().toString();

                        if(ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                            new addFeed().execute();
                        }else{
                            toastProvider.showShortToast(
                                    BlogArticleDescription.this, "No Internet Connection");
                        }
                    }

                }
            });

            cleardialogupdate = (Button) dialog
                    .findViewById(R.id.cleardialogupdate);
            cleardialogupdate.setText(HTTPService.getLabel("Clear","Clear"));

            cleardialogupdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogTextBox.getText().clear();
                }
            });

            return dialog;
        }

        return dialog;
    }
    
    /**
     * Sends the same fetchArticles request as the list screen, and uses the response only to
     * refresh the selected article's comment count.
     */
    private class getComments extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        public String respResult;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(
                    BlogArticleDescription.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(
                    BlogArticleDescription.this,
                    "Loading....", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs
                    .add(new BasicNameValuePair("act", "fetchArticles"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("bId",
                    appBean.selectedBlogId));

            try {
                respResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            } catch (Exception e) {
                progressDialog.dismiss();
            }

            return null;

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            try {

            	// A null response is treated as an empty array, so the loop finds nothing and the
            	// previous count is kept.
            	JSONArray aryjson = new JSONArray(respResult == null ? "[]" : respResult);
            	for(int i = 0; i < aryjson.length();i++){
            		// Stops at the first article with a matching id; if none matches, appBean
            		// keeps the count it was given by the list screen.
            		if(appBean.selectedBlogArticleId.equals(aryjson.getJSONObject(i).getString("articleId"))){
            			appBean.selectedBlogArticlecommentCount = aryjson.getJSONObject(i).getString("commentCount");
            			System.out.println(" commentCount " + aryjson.getJSONObject(i).getString("commentCount") + " " + appBean.selectedBlogArticlecommentCount);
            			break;
            		}
            	}
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A count of "3" becomes "3 Comments", and the underline spans the whole string from 0
            // to its length.
            String cmntCount = appBean.selectedBlogArticlecommentCount + " Comments";
            SpannableString content = new SpannableString(cmntCount);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            
            cmt.setText(content);

        }
    } 

    /**
     * A null response or any exception marks the post as failed. Success shows nothing and does
     * not refresh the count, which updates only on the next onResume.
     */
    class addFeed extends AsyncTask<Void, Integer, Void> {
        String responseResult = "";
        boolean failed = false;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(BlogArticleDescription.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Assigns the activity-level progressDialog, which onPostExecute dismisses.
            progressDialog = ProgressDialog.show(BlogArticleDescription.this,
                    "Loading...", "Loading ..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        protected Void doInBackground(Void... unused) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs
                    .add(new BasicNameValuePair("act", "insertBlogMainComment"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("companyId",
                    appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("blgId",
                    appBean.selectedBlogId));
            nameValuePairs.add(new BasicNameValuePair("pgId",
                    appBean.selectedBlogArticleId));
            nameValuePairs
                    .add(new BasicNameValuePair("comment", msgToSend.toString()));

            try {

                responseResult = HTTPService.executeHttpPostNew(appBean.appURL, nameValuePairs, getApplicationContext());
                failed = responseResult == null;

            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        protected void onProgressUpdate(Integer... progress) {

        }

        protected void onPostExecute(Void unused) {

            progressDialog.dismiss();
            if (failed) {
                toastProvider.showToast(BlogArticleDescription.this,
                        "Unable to post comment");
            }

        }
    }
}
