/*
 * Lists the articles of the currently selected blog, and lets users add an article through a
 * dialog and delete one after a confirmation. When the screen is set up, loadTaskView posts a
 * "fetchArticles" request. The response is parsed into the shared aryjson field, and a new
 * articleAdapter is installed that reads that field on every call. CreateArticle and DeleteArticle
 * each post one change and then start loadTaskView again, so the list is always rebuilt from the
 * server rather than edited in place. Tapping a row copies that article's fields into appBean and
 * opens BlogArticleDescription, which reads them back.
 */
package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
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

public class BlogArticle extends Activity implements
        ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Pairs a label with a drawable resource id; the Integer argument is unboxed into the int
     * field, so passing null throws NullPointerException.
     */
    public static class Item {
        public final String text;
        public final int icon;

        public Item(String text, Integer icon) {
            this.text = text;
            this.icon = icon;
        }

    }

    /**
     * Caches a row's child views so that a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        TextView articleText;
        TextView date;
        TextView datetxtvw;
        ImageView delete;
    }

    ListView lv;
    /**
     * Last article list parsed from the server; getCount, getView and the row click listener all
     * index this same array by list position, so it must match the adapter currently on lv.
     */
    JSONArray aryjson;
    SKLoader skloader;
    Dialog dialog = null;
    TextView blogName;
    ImageView article;
    FloatingActionButton floatingartical;
    EditText dialogTextBox, dialogDescriptionBox;
    /**
     * Dialog id passed to showDialog and matched in onCreateDialog.
     */
    final int addDialog = 0;
    Button dialogCommentReplyButton, cleardialogupdate;
    /**
     * Title and description are copied out of the dialog here before CreateArticle starts, because
     * its onPreExecute clears the text boxes and doInBackground reads only these fields.
     */
    String msgToSend = "";
    String descriptionToSend = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blog_article);
        intialise();
        checkConnection();
    }

    private void intialise() {
        skloader = new SKLoader(getApplicationContext(),
                R.drawable.blog);
        blogName = (TextView) findViewById(R.id.blogName);
        blogName.setText(appBean.selectedBlogName);
        article = (ImageView) findViewById(R.id.article);
        article.setVisibility(View.GONE);
        floatingartical = (FloatingActionButton) findViewById(R.id.floatingartical);
        // The add button shows only when sharedType is "W" or empty; any other value hides it, and
        // INVISIBLE keeps its layout space.
        if(appBean.sharedType.equals("W")|| appBean.sharedType.equals("")) {
            floatingartical.setVisibility(View.VISIBLE);
        }else{
            floatingartical.setVisibility(View.INVISIBLE);
        }
        floatingartical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("inside click method");
                // The first call builds the dialog through onCreateDialog; later calls reuse that
                // same Dialog instance, so its views and listeners persist.
                showDialog(addDialog);
            }
        });
        lv = (ListView) findViewById(R.id.lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // Position maps straight into aryjson because getCount returns
                    // aryjson.length().
                    JSONObject obj = aryjson.getJSONObject(position);
                    // The description is escaped before it is stored, since the next screen loads
                    // it into a WebView as HTML; if any of these keys is missing, JSONException is
                    // caught and no screen opens.
                    appBean.selectedBlogArticleDescription = HTTPService.EscapeHtmlSpecialCharsJSON(obj.getString("articleDesc"));
                    appBean.selectedBlogArticleName = obj.getString("articleTitle");
                    appBean.selectedBlogArticleId = obj.getString("articleId");
                    appBean.selectedBlogArticleCreatedDate = obj.getString("createdDate");
                    appBean.selectedBlogArticleCreatedBy = obj.getString("createdBy");
					appBean.selectedBlogArticlecommentCount = obj.getString("commentCount");

                    Intent intent = new Intent(BlogArticle.this, BlogArticleDescription.class);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // aryjson starts as an empty array, so it is non-null before the first response arrives;
        // the catch only satisfies the checked exception.
        try {
            aryjson = new JSONArray(
                    "[]");
            new loadTaskView().execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this activity on every resume, so connectivity changes reach
        // onNetworkConnectionChanged while it is in the foreground.
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();

        ConnectionDetector.server_showDialog(isConnected, BlogArticle.this);
    }

    /**
     * Holds no copy of the data and reads the outer aryjson live; loadTaskView creates a fresh
     * instance after each load.
     */
    public class articleAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public articleAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return aryjson.length();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position, not the JSON object for that row.
            return position;
        }

        /**
         * Parses the row's articleId string as an int, so "42" gives 42; if the key cannot be
         * read, the id stays 0.
         */
        @Override
        public long getItemId(int position) {
            int id = 0;
            try {
                JSONObject obj = aryjson.getJSONObject(position);
                id = Integer.valueOf(obj.getString("articleId"));
            } catch (JSONException jE) {
                // falls back to 0 when the article id cannot be read
            }
            return id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.blog_article_item, null);
                holder.articleText = (TextView) convertView.findViewById(R.id.article);
                holder.date = (TextView) convertView.findViewById(R.id.date);
                holder.datetxtvw = (TextView) convertView.findViewById(R.id.datetxtvw);
                holder.delete = (ImageView) convertView.findViewById(R.id.delete);
                try {
                    // The delete icon is visible for "W" or empty sharedType, or when the current
                    // userId matches the row's createdBy.
                    if(appBean.sharedType.equals("W")|| appBean.sharedType.equals("") || appBean.userId.equals(aryjson.getJSONObject(position).getString("createdBy"))) {
                        holder.delete.setVisibility(View.VISIBLE);
                    }else{
                        holder.delete.setVisibility(View.GONE);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                // The id is assigned only at inflation, so a reused row view keeps the id of the
                // row it was first built for.
                convertView.setId(Integer.parseInt(getItemId(position) + ""));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // Re-evaluated on every bind, because a recycled row keeps whatever visibility was
                // set for the row it last displayed.
                if(appBean.sharedType.equals("W")|| appBean.sharedType.equals("") || appBean.userId.equals(aryjson.getJSONObject(position).getString("createdBy"))) {
                    holder.delete.setVisibility(View.VISIBLE);
                }else{
                    holder.delete.setVisibility(View.GONE);
                }
                // The tag carries this row's article id, so the listener reads the id of the row
                // currently shown, not of the row the view was built for.
                holder.delete.setTag(aryjson.getJSONObject(position).getString("articleId"));
                holder.delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Read at click time from the tag, so the id belongs to the row as it was
                        // last bound.
                        final String sendParam = view.getTag().toString();

                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                BlogArticle.this);
                        builder.setMessage("Are you sure you want to delete?")
                                .setCancelable(false)
                                .setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialog,
                                                                final int id) {
                                                // Deletion runs only after Ok; the task then reloads
                                                // the whole list.
                                                new DeleteArticle(sendParam).execute();
                                            }
                                        })
                                .setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    final DialogInterface dialog,
                                                    final int id) {
                                                dialog.cancel();
                                            }
                                        });
                        final AlertDialog alert = builder.create();
                        alert.show();
                    }
                });
                JSONObject obj = aryjson.getJSONObject(position);
                holder.articleText.setText(obj.getString("articleTitle"));
                // A createdBy of "user1" shows as " user1 on " followed by the createdDate text.
                holder.date.setText(" " + obj.getString("createdBy") + " on " + obj.getString("createdDate"));
                holder.datetxtvw.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

        ConnectionDetector.server_showDialog(isConnected, BlogArticle.this);
    }

    /**
     * Builds the add-article dialog only for addDialog; for any other id it returns whatever the
     * dialog field already holds, which may be null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == addDialog) {
            dialog = new Dialog(this);
            dialog.setContentView(R.layout.article_description);
            dialog.setTitle("Article");

            dialogTextBox = (EditText) dialog.findViewById(R.id.title);
            dialogDescriptionBox = (EditText) dialog.findViewById(R.id.description);
            dialogCommentReplyButton = (Button) dialog
                    .findViewById(R.id.save);

            dialogCommentReplyButton.setText(HTTPService.getLabel("Save","Save"));

            dialogCommentReplyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View arg0) {
                    // Only the title is required; an empty description is sent as an empty string.
                    if (dialogTextBox.getText().toString().equals("")
                            || dialogTextBox.getText().toString() == null) {
                        toastProvider.showToast(BlogArticle.this,
                                "Enter some text");
                    } else {
                        msgToSend = dialogTextBox.getText().toString();
                        descriptionToSend = dialogDescriptionBox.getText().toString();
                        // Internet is checked before the task starts, so an offline tap leaves the
                        // dialog open with its text intact.
                        if(ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                            new CreateArticle().execute();
                        }else{
                            toastProvider.showShortToast(
                                    BlogArticle.this, "No Internet Connection");
                        }
                    }

                }
            });

            cleardialogupdate = (Button) dialog
                    .findViewById(R.id.cancel);

            cleardialogupdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View arg0) {
                    dialog.dismiss();
                }
            });

            return dialog;
        }

        return dialog;
    }

    /**
     * Posts "insertblogArticleData" with the selected blog id sent as both blgId and bId and an
     * empty pageId; onPostExecute reloads the list whatever the response.
     */
    private class CreateArticle extends AsyncTask<Void, Integer, Void> {
        String result = "";
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // Dismissing and clearing here is safe for the request because msgToSend and
            // descriptionToSend were copied before execute.
            dialog.dismiss();
            dialogTextBox.getText().clear();
            dialogDescriptionBox.getText().clear();
            progressDialog = new ProgressDialog(BlogArticle.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(
                    BlogArticle.this,
                    "Creating ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            // Back can close the progress dialog, but the task keeps running and still reloads the
            // list.
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act",
                    "insertblogArticleData"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("companyId",
                    appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("bTitle", msgToSend));
            nameValuePairs.add(new BasicNameValuePair("bDescData", descriptionToSend));

            nameValuePairs.add(new BasicNameValuePair("blgId",
                    appBean.selectedBlogId));
            nameValuePairs.add(new BasicNameValuePair("pageId",
                    ""));
            nameValuePairs.add(new BasicNameValuePair("bId", appBean.selectedBlogId));
            result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());

            return null;

        }

        @Override
        protected void onPostExecute(Void v) {
            progressDialog.dismiss();
            new loadTaskView().execute();
        }
    }

    /**
     * Fetches all articles of appBean.selectedBlogId for the current user; it runs at startup and
     * after each create or delete.
     */
    public class loadTaskView extends AsyncTask<Void, Integer, Void> {
        public String respResult;

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(BlogArticle.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(
                    BlogArticle.this,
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
                // On an exception, respResult remains null, which onPostExecute then hands to the
                // JSONArray parser.
                respResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            } catch (Exception e) {
                progressDialog.dismiss();
            }

            return null;

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Runs only if publishProgress is called during doInBackground.
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            try {

                // Installing a new adapter is what refreshes lv; if parsing throws JSONException,
                // the previous array and adapter stay in place.
                aryjson = new JSONArray(respResult);
                lv.setAdapter(new articleAdapter(
                        getApplicationContext()));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends only the article id, under the key pagId, and then reloads the list whatever the
     * response.
     */
    private class DeleteArticle extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        String result = "", pageId = "";

        public DeleteArticle(String id) {
            pageId = id;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(BlogArticle.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(
                    BlogArticle.this,
                    "Creating ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act",
                    "deleteArticlePage"));
            nameValuePairs.add(new BasicNameValuePair("pagId", pageId));


            result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplication());

            return null;

        }

        @Override
        protected void onPostExecute(Void v) {
            progressDialog.dismiss();
            new loadTaskView().execute();
        }
    }

}
