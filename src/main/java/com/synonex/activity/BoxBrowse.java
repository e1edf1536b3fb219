/*
 * Lets a signed-in user browse the folder tree of a Box account and create, rename, delete,
 * preview and upload items, with every network call running on an AsyncTask thread. onPostResume
 * trades the saved refresh token for an access token and then starts getBoxData, which loads the
 * current folder's entries into the static boxGetDataJSONStrings array that EfficientAdapter
 * draws. Navigation state lives in static fields shared by all listeners: the current folder id in
 * appBean, a stack of parent listings, a stack of folder ids, a depth counter, and the root
 * listing kept for jumping home. Each change made through a dialog, the long-click menu or an
 * upload ends by running getBoxData again, so the list is refreshed from the server rather than
 * edited locally.
 */
package com.synonex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.R;
import com.synonex.appBean;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.GlobalButtons;
import com.synonex.services.HTTPService;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoxBrowse extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener{

    /**
     * Holds the folder id the in-app back handler last restored. Every jump to the root sets it
     * back to 0.
     */
    private long clickedFolderId = 0;
    /**
     * Raw reply of the token request, wrapped in brackets so it can be parsed as a one-element
     * JSONArray.
     */
    public static String boxAccessTokenResult = "";
    /**
     * Bearer token sent by every request in this class. It stays empty until the token task
     * started in onPostResume has finished.
     */
    public static String boxNewAccessToken = "";
    /**
     * Both views are looked up in getBoxData.onPostExecute rather than in onCreate, so they stay
     * null until the first listing has loaded. Every handler that touches them is registered in
     * that same method.
     */
    public static ListView boxListVw;
    public static ProgressBar boxprogressBar;
    public static JSONArray boxAccessTokenJSONStrings;
    /**
     * The listing on screen. EfficientAdapter reads this field on every call, so assigning a new
     * array and calling ea.notifyDataSetChanged() is how the visible list is changed.
     */
    public static JSONArray boxGetDataJSONStrings;
    /**
     * Root listing, stored on each root load and restored by the home logo, the upper icon and the
     * back handler without asking the server again.
     */
    public static JSONArray HomearyJSONStrings;
    /**
     * Listings of the parent folders. One is pushed on entering a folder and popped when going
     * back, so its top is always the parent of the folder shown.
     */
    public static Stack<JSONArray> stackaryJSONStrings;
    /**
     * folderPointer is the depth below the root, and backpointer counts presses of the in-app back
     * control made at the root.
     */
    public static int backpointer, folderPointer;
    /**
     * Ids on the path from the root to the current folder, with the root id 0 at the bottom. The
     * back handler reads it to find the parent id.
     */
    public static Stack<Long> folderIdTrack;
    /**
     * The one adapter instance. It is attached to the list only on a non-empty root load and
     * afterwards only notified.
     */
    public static EfficientAdapter ea;
    /**
     * Ids passed to showDialog and matched in onCreateDialog. Each one selects one of the three
     * dialogs built on the box_rename layout.
     */
    private static final int newFolder_dialog = 1;
    private static final int folder_rename_dialog = 2;
    private static final int file_rename_dialog = 3;
    /**
     * Replaced by every onCreateDialog call. The button handlers read DialogET's text on a
     * background thread after the dialog has been removed, relying on this static reference to the
     * view.
     */
    private static Dialog dialog ;
    private static EditText DialogET;
    /**
     * Set by the long-click handler from the pressed entry and read later by the delete and rename
     * handlers, because those run in separate dialogs and tasks.
     */
    public static String onItemLongClickId = "";
    public static String onItemLongClickType = "";
    public static String onItemLongClickETag = "";
    public static String onItemLongClickName = "";
    /**
     * Runs after every resume, so each return to the foreground gets a new access token and
     * reloads the current folder. With no saved login it shows a toast, finishes and loads
     * nothing.
     */
    protected void onPostResume(){
        super.onPostResume();
        try {
            // Clears the listing so the adapter shows no entries until getBoxData replaces it.
            boxGetDataJSONStrings = new JSONArray();
            String value = boxUserPref.getAutoLogin(BoxBrowse.this);
            if (value == null) {
                Toast.makeText(getApplicationContext(), "You are not logged in.", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // The token is fetched on a background thread. execute() runs tasks one at a time in
            // order, so getBoxData below starts only after the token is stored.
            new AsyncTask<Void, Void, Void>() {
                protected Void doInBackground(Void... params) {
            boxNewAccessToken = getBoxNewAccessToken(value);
                    return null;
                }
            }.execute();
            new getBoxData().execute();

            // Rebuilds the array from its own text, which gives a fresh array holding the same
            // entries. getBoxData has only been queued at this point and its onPostExecute runs
            // later on this same UI thread, so the array is still the empty one set above.
            JSONArray dd = new JSONArray(boxGetDataJSONStrings.toString());
            boxGetDataJSONStrings = new JSONArray(dd.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tree);

        // The adapter is created once here. Later loads only swap boxGetDataJSONStrings and notify
        // it.
        ea = new EfficientAdapter(BoxBrowse.this);
        // Starting at 1 means that, at the root after launch, the first in-app back press raises
        // the count to 2 and shows "Press again to exit", and the second raises it to 3 and
        // finishes.
        backpointer = 1;
        folderPointer = 0;
        // Created here so the home logo can call clear() before any listing has loaded. A root
        // load replaces it with a new stack.
        stackaryJSONStrings = new Stack<JSONArray>();
        // Shows the connection dialog for the connectivity state at start-up. Later changes arrive
        // through onNetworkConnectionChanged.
        checkConnection();
        try {

            ImageView logo = (ImageView) BoxBrowse.this.findViewById(R.id.colabuslogo_small_home);
            // Puts the browser back at the root using the stored root listing, then hands off to
            // GlobalButtons.gl_home. Unlike the upper icon, this handler neither pushes the root
            // listing nor notifies the adapter.
            logo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    folderPointer = 0;
                    backpointer = 0;
                    clickedFolderId=0;
                    appBean.boxCurrentFolderId = 0;
                    boxGetDataJSONStrings = HomearyJSONStrings;
                    stackaryJSONStrings.clear();

                    GlobalButtons.gl_home(BoxBrowse.this);

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    private void checkConnection() {
        ConnectionDetector.server_showDialog(ConnectivityReceiver.isConnected(), BoxBrowse.this);
    }

    /**
     * showDialog calls this only when it holds no cached dialog for the id. Each button handler
     * calls removeDialog, so the next showDialog builds the dialog again and picks up the current
     * onItemLongClickName. The folder and file rename dialogs differ from the new-folder dialog in
     * their texts, HTTP method and endpoint.
     */
    protected Dialog onCreateDialog(int id) {

        switch (id) {
            case newFolder_dialog:
                dialog = new Dialog(BoxBrowse.this);
                dialog.setContentView(R.layout.box_rename);
                dialog.setTitle("New Folder");

                DialogET = (EditText) dialog.findViewById(R.id.renameInput);

                TextView renameDialogMsg = (TextView) dialog.findViewById(R.id.renameDialogMsg);
                renameDialogMsg.setText("Enter new folder name to create");

                // A new folder always starts from an empty input, unlike the rename dialogs, which
                // are prefilled with the current name.
                DialogET.setText("");

                Button renameButtonBtn = (Button) dialog.findViewById(R.id.renameButton);
                renameButtonBtn.setText("Create");
                renameButtonBtn.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // Dismissing and then removing drops the cached dialog, so the next New
                        // Folder request runs onCreateDialog again.
                        BoxBrowse.this.dismissDialog(newFolder_dialog);
                        BoxBrowse.this.removeDialog(newFolder_dialog);
                        boxprogressBar.setVisibility(View.VISIBLE);
                        // The request runs on a background thread; the UI is updated after it, on the UI thread.
                        new AsyncTask<Void, Void, Void>() {
                            protected Void doInBackground(Void... params) {
                        try {
                            BasicHttpParams httpParameters = new BasicHttpParams();
                            // The connect and read timeouts are both 20000 ms, that is 20 seconds.
                            // A timeout throws, the catch below logs it, and onPostExecute still
                            // reloads the folder.
                            int timeoutConnection = 20000;
                            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                            int timeoutSocket = 20000;
                            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                            HttpClient httpClient = new DefaultHttpClient(httpParameters);

                            // A POST to the folders collection creates a folder under the parent
                            // id given in the body.
                            HttpPost post = new HttpPost("https://api.box.com/2.0/folders/");
                            post.setHeader("Authorization", "Bearer " + boxNewAccessToken);

                            // JSONObject.quote adds the surrounding quotes and escapes quotes and
                            // backslashes. A name of My "docs" in the root gives {"name":"My
                            // \"docs\"","parent":{"id":"0"}}.
                            String parameter = "{\"name\":" + JSONObject.quote(DialogET.getText().toString()) + ",\"parent\":{\"id\":\"" + appBean.boxCurrentFolderId + "\"}}";

                            StringEntity str = new StringEntity(parameter);
                            post.setEntity(str);

                            HttpResponse response = httpClient.execute(post);
                            HttpEntity resEntity = response.getEntity();
                            // The reply is read, but neither branch acts on it. The reload in
                            // onPostExecute is what shows the result.
                            if (resEntity != null) {
                                String responseString = HTTPService.convertStreamToString(resEntity.getContent());
                                if (responseString == null || responseString.equals("")) {

                                } else {

                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                                return null;
                            }

                            // Runs on the UI thread after the request, whether it succeeded or
                            // failed. It hides the bar and reloads the current folder.
                            protected void onPostExecute(Void result) {
                        boxprogressBar.setVisibility(View.GONE);
                        new getBoxData().execute();
                            }
                        }.execute();
                    }
                });

                // Cancel also removes the dialog, so the next New Folder starts with an empty
                // field.
                Button cancelButtonBtn = (Button) dialog.findViewById(R.id.cancelButton);
                cancelButtonBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        dialog.cancel();
                        BoxBrowse.this.removeDialog(newFolder_dialog);
                    }
                });

                break;

            case folder_rename_dialog:
                dialog = new Dialog(BoxBrowse.this);
                dialog.setContentView(R.layout.box_rename);
                // Title and message are set only for the type "folder". The rename menu opens this
                // dialog only when the long-clicked item is a folder.
                if (onItemLongClickType.equals("folder")) {
                    dialog.setTitle("Rename Folder");
                }
                DialogET = (EditText) dialog.findViewById(R.id.renameInput);

                TextView renameDialogMsgForFolder = (TextView) dialog.findViewById(R.id.renameDialogMsg);
                if (onItemLongClickType.equals("folder")) {
                    renameDialogMsgForFolder.setText("Enter a name to rename folder");
                }
                // Prefilled with the item's current name, taken from the long-clicked entry.
                DialogET.setText(onItemLongClickName);

                Button renameButtonBtnOne = (Button) dialog.findViewById(R.id.renameButton);
                renameButtonBtnOne.setText("Rename");
                renameButtonBtnOne.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        BoxBrowse.this.dismissDialog(folder_rename_dialog);
                        BoxBrowse.this.removeDialog(folder_rename_dialog);
                        boxprogressBar.setVisibility(View.VISIBLE);
                        new AsyncTask<Void, Void, Void>() {
                            protected Void doInBackground(Void... params) {
                        try {
                            BasicHttpParams httpParameters = new BasicHttpParams();
                            int timeoutConnection = 20000;
                            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                            int timeoutSocket = 20000;
                            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                            HttpClient httpClient = new DefaultHttpClient(httpParameters);

                            String url = "";
                            // The URL is built only for folders, from the id saved by the
                            // long-click handler.
                            if (onItemLongClickType.equals("folder")) {
                                url = "https://api.box.com/2.0/folders/" + onItemLongClickId;
                            }

                            // A PUT with a new name renames the folder in place, keeping its id.
                            HttpPut put = new HttpPut(url);
                            put.setHeader("Authorization", "Bearer " + boxNewAccessToken);

                            // The body carries only the name. For example, renaming to Reports
                            // sends {"name":"Reports"}.
                            String parameter = "{\"name\":" + JSONObject.quote(DialogET.getText().toString()) + "}";

                            StringEntity str = new StringEntity(parameter);
                            put.setEntity(str);

                            HttpResponse response = httpClient.execute(put);
                            HttpEntity resEntity = response.getEntity();
                            if (resEntity != null) {
                                String responseString = HTTPService.convertStreamToString(resEntity.getContent());
                                if (responseString == null || responseString.equals("")) {

                                } else {

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                                return null;
                            }

                            // Hides the bar and reloads the folder, so the new name appears in the
                            // list once the server returns it.
                            protected void onPostExecute(Void result) {
                        boxprogressBar.setVisibility(View.GONE);
                        new getBoxData().execute();
                            }
                        }.execute();
                    }
                });

                Button cancelButtonBtnOne = (Button) dialog.findViewById(R.id.cancelButton);
                cancelButtonBtnOne.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        dialog.cancel();
                        BoxBrowse.this.removeDialog(folder_rename_dialog);
                    }
                });

                break;

            case file_rename_dialog:
                dialog = new Dialog(BoxBrowse.this);
                dialog.setContentView(R.layout.box_rename);
                // Same flow as the folder rename, but the title and message are always set and the
                // request goes to the files endpoint.
                dialog.setTitle("Rename File");

                DialogET = (EditText) dialog.findViewById(R.id.renameInput);

                TextView renameDialogMsgOne = (TextView) dialog.findViewById(R.id.renameDialogMsg);
                renameDialogMsgOne.setText("Enter a name to rename file");
                DialogET.setText(onItemLongClickName);

                Button renameButtonBtnTwo = (Button) dialog.findViewById(R.id.renameButton);
                renameButtonBtnTwo.setText("Rename");
                renameButtonBtnTwo.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        BoxBrowse.this.dismissDialog(file_rename_dialog);
                        BoxBrowse.this.removeDialog(file_rename_dialog);
                        boxprogressBar.setVisibility(View.VISIBLE);
                        new AsyncTask<Void, Void, Void>() {
                            protected Void doInBackground(Void... params) {
                        try {
                            BasicHttpParams httpParameters = new BasicHttpParams();
                            int timeoutConnection = 20000;
                            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                            int timeoutSocket = 20000;
                            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                            HttpClient httpClient = new DefaultHttpClient(httpParameters);

                            // The file id saved by the long-click handler picks the file to
                            // rename.
                            String url = "https://api.box.com/2.0/files/" + onItemLongClickId;
                            HttpPut put = new HttpPut(url);
                            put.setHeader("Authorization", "Bearer " + boxNewAccessToken);

                            // Quoted the same way as the folder name, so quotes in a file name
                            // cannot break the JSON body.
                            String parameter = "{\"name\":" + JSONObject.quote(DialogET.getText().toString()) + "}";

                            StringEntity str = new StringEntity(parameter);
                            put.setEntity(str);

                            HttpResponse response = httpClient.execute(put);
                            HttpEntity resEntity = response.getEntity();
                            if (resEntity != null) {
                                String responseString = HTTPService.convertStreamToString(resEntity.getContent());
                                if (responseString == null || responseString.equals("")) {

                                } else {

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                                return null;
                            }

                            // Reloads the current folder after the request, whether it succeeded
                            // or not.
                            protected void onPostExecute(Void result) {
                        boxprogressBar.setVisibility(View.GONE);
                        new getBoxData().execute();
                            }
                        }.execute();
                    }
                });

                Button cancelButtonBtnTwo = (Button) dialog.findViewById(R.id.cancelButton);
                cancelButtonBtnTwo.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        dialog.cancel();
                        BoxBrowse.this.removeDialog(file_rename_dialog);
                    }
                });

                break;
        }
        return dialog;
    }

    /**
     * Makes a blocking network call, so it is called only from a background task. It posts a
     * refresh_token grant, takes access_token from the reply and stores the reply's refresh_token
     * through boxUserPref.setAutoLogin, the value onPostResume reads back next time. If the reply
     * is not JSON or lacks access_token, it returns an empty string and the stored refresh token
     * is left as it was.
     */
    public String getBoxNewAccessToken(String refreshToken) {

        List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("grant_type", "refresh_token"));
        nvps.add(new BasicNameValuePair("refresh_token", refreshToken));
        nvps.add(new BasicNameValuePair("client_id", "YOUR_BOX_CLIENT_ID"));
        nvps.add(new BasicNameValuePair("client_secret", "YOUR_BOX_CLIENT_SECRET"));

        boxAccessTokenResult = "";
        boxAccessTokenResult = HTTPService.executeHttpPostForBox("https://api.box.com/oauth2/token", nvps, BoxBrowse.this);
        // Wrapping in brackets lets the reply object be read with getJSONObject(0). An empty reply
        // becomes "[]", and getJSONObject(0) then throws the JSONException caught below.
        boxAccessTokenResult = "[" + boxAccessTokenResult + "]";

        String nAccessToken = "";

        try {
            boxAccessTokenJSONStrings = new JSONArray();
            boxAccessTokenJSONStrings = new JSONArray(boxAccessTokenResult);
            JSONObject value = boxAccessTokenJSONStrings.getJSONObject(0);
            nAccessToken = value.getString("access_token");
            // Saved only after access_token has been read, so a reply without an access token
            // never replaces the stored refresh token.
            boxUserPref.setAutoLogin(BoxBrowse.this, value.getString("refresh_token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return nAccessToken;
    }

    /**
     * Loads the folder named by appBean.boxCurrentFolderId on a background thread into
     * boxGetDataResult, then parses it into the shared listing and wires the screen's controls in
     * onPostExecute. An AsyncTask runs only once, so every caller makes a new instance and
     * executes it from the UI thread.
     */
    private class getBoxData extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        /**
         * Text of the entries array. It stays empty when the fetch or parse fails, and
         * onPostExecute then fails to parse it.
         */
        String boxGetDataResult = "";
        String responseResult = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner can be cancelled with the back key, which only hides it. The fetch keeps
            // running and onPostExecute still fills the list.
            progressDialog = new ProgressDialog(BoxBrowse.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Loading.... Please wait");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... urls) {
            // The root, id 0, is read as a folder object whose entries sit under item_collection.
            // Other folders are read through their items listing, where entries is at the top
            // level.
            if (appBean.boxCurrentFolderId == 0) {
                responseResult = HTTPService.executeHttpGetForBox("https://api.box.com/2.0/folders/" + appBean.boxCurrentFolderId, BoxBrowse.this, boxNewAccessToken);
                responseResult = "[" + responseResult + "]";
                try {
                    JSONArray responseResultJSONStrings = new JSONArray(responseResult);
                    JSONObject temp3_itemcollection_array = responseResultJSONStrings.getJSONObject(0);

                    // Turns item_collection back into text and wraps it in brackets so the same
                    // one-element-array parsing reaches entries. A reply such as
                    // {"item_collection":{"entries":[{...},{...}]}} leaves boxGetDataResult
                    // holding the text [{...},{...}].
                    String entriesTemp = temp3_itemcollection_array.getJSONObject("item_collection").toString();
                    entriesTemp = "[" + entriesTemp + "]";
                    JSONArray entries_array = new JSONArray(entriesTemp);
                    JSONObject entries_array_1 = entries_array.getJSONObject(0);
                    boxGetDataResult = entries_array_1.getString("entries");

                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }

            } else {
                // The items listing is requested from offset 0, and only the entries array of that
                // reply is kept.
                responseResult = HTTPService.executeHttpGetForBox("https://api.box.com/2.0/folders/" + appBean.boxCurrentFolderId + "/items?offset=0", BoxBrowse.this, boxNewAccessToken);
                responseResult = "[" + responseResult + "]";
                try {
                    JSONArray responseResultJSONStrings = new JSONArray(responseResult);
                    JSONObject temp3_itemcollection_array = responseResultJSONStrings.getJSONObject(0);
                    // getString returns the entries array as JSON text, which onPostExecute parses
                    // again.
                    boxGetDataResult = temp3_itemcollection_array.getString("entries");

                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }

            }
            return null;
        }

        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread. It dismisses the spinner, then looks up the views and
            // re-registers the toolbar handlers each time a listing arrives.
            progressDialog.dismiss();
            try {

                boxListVw = (ListView) BoxBrowse.this.findViewById(R.id.boxListVw);
                boxprogressBar = (ProgressBar) BoxBrowse.this.findViewById(R.id.boxprogressBar);

                ImageView boxupper_icon = (ImageView) BoxBrowse.this.findViewById(R.id.box_upper_icon);
                // Jumps home from the stored root listing without a request. It pushes the root
                // listing onto the emptied stack and redraws the list.
                boxupper_icon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        folderPointer = 0;
                        backpointer = 0;
                        clickedFolderId=0;
                        appBean.boxCurrentFolderId = 0;
                        boxGetDataJSONStrings = HomearyJSONStrings;
                        stackaryJSONStrings.clear();
                        stackaryJSONStrings.push(HomearyJSONStrings);


                        ea.notifyDataSetChanged();
                    }

                });

                RelativeLayout add_file = (RelativeLayout) BoxBrowse.this.findViewById(R.id.repocrtfldrlinearLayout);
                // Opens the new-folder dialog. The folder is created under the current folder id.
                add_file.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        BoxBrowse.this.showDialog(newFolder_dialog);
                    }

                });

                RelativeLayout goBack = (RelativeLayout) BoxBrowse.this.findViewById(R.id.repobackrelativelayout);
                // Example: root, then folder A, then folder B leaves folderIdTrack [0,A,B], the
                // listing stack [root,A-list] and folderPointer 2. One press makes the pointer 1,
                // restores A with [0,A] and shows A-list. The next press makes it 0 and takes the
                // else branch, which returns to the root listing and counts toward exiting.
                goBack.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // Decrementing first means the if branch runs only when a parent folder
                        // below the root remains to be shown.
                        folderPointer--;
                        if (folderPointer > 0) {
                            // Pops the current folder, pops its parent to read the parent's id,
                            // then pushes the parent back, because it is now the current folder.
                            folderIdTrack.pop();
                            clickedFolderId = folderIdTrack.pop();
                            appBean.boxCurrentFolderId = clickedFolderId;
                            folderIdTrack.push(clickedFolderId);
                            try {
                                // Restores the parent's listing from the stack through a text
                                // copy, without a new request.
                                boxGetDataJSONStrings = new JSONArray(stackaryJSONStrings.pop().toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ea.notifyDataSetChanged();
                        } else {
                            // Item clicks set backpointer to 0. From there, returning to the root
                            // counts 1, the next press 2 shows the toast, and the press after that
                            // reaches 3 and finishes.
                            backpointer++;
                            if(backpointer==2){
                                Toast.makeText(BoxBrowse.this.getApplicationContext(), "Press again to exit", Toast.LENGTH_SHORT).show();
                            }
                            if (backpointer >= 3) {
                                BoxBrowse.this.finish();
                            }
                            // Restores the root state from the stored root listing and leaves the
                            // stack holding only that listing.
                            appBean.boxCurrentFolderId = 0;
                            folderPointer = 0;
                            clickedFolderId=0;
                            boxGetDataJSONStrings = HomearyJSONStrings;
                            stackaryJSONStrings.clear();
                            stackaryJSONStrings.push(HomearyJSONStrings);
                            ea.notifyDataSetChanged();
                        }
                    }
                });

                RelativeLayout upload_file = (RelativeLayout) BoxBrowse.this.findViewById(R.id.repouploadlinearLayout);
                upload_file.setOnClickListener(new View.OnClickListener() {
                    // The chosen file comes back to onActivityResult under
                    // REQUEST_CODE_FILE_PICKER.
                    public void onClick(View v) {
                        // Let the user pick any openable file to upload
                        Intent intent = new Intent();
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("*/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select file picker"), REQUEST_CODE_FILE_PICKER);
                        Toast.makeText(BoxBrowse.this.getApplicationContext(), "Install ASTRO FILE MANAGER if you don't already have an app that can handle file choosing", Toast.LENGTH_LONG).show();
                    }
                });

                // If the fetch failed, boxGetDataResult is empty and new JSONArray("") throws. The
                // listing is then left as the empty array from this line, the adapter is not
                // notified, and the exception is caught at the end.
                boxGetDataJSONStrings = new JSONArray();
                boxGetDataJSONStrings = new JSONArray(boxGetDataResult);
                // Every root load starts navigation afresh. It stores the root listing, makes new
                // stacks and seeds folderIdTrack with the root id 0.
                if (appBean.boxCurrentFolderId == 0) {
                    folderPointer = 0;
                    HomearyJSONStrings = new JSONArray(boxGetDataResult);
                    stackaryJSONStrings = new Stack<JSONArray>();
                    folderIdTrack = new Stack<Long>();
                    folderIdTrack.push((long) 0);
                    // An empty root only shows a toast. The adapter and the click handlers are not
                    // attached in that case.
                    if (boxGetDataJSONStrings.length() == 0) {
                        Toast.makeText(BoxBrowse.this, "No files", Toast.LENGTH_SHORT).show();
                    } else {
                        // The adapter and the two click handlers are attached only on root loads.
                        // They read the static listing at click time, so they keep working after
                        // deeper folders are loaded.
                        boxListVw.setAdapter(ea);
                        boxListVw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                String id2 = "";
                                String type = "";
                                try {
                                    // The row position is used directly as the index into the
                                    // listing on screen.
                                    JSONObject jsonText = boxGetDataJSONStrings.getJSONObject(position);
                                    id2 = jsonText.getString("id");
                                    type = jsonText.getString("type");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Any click resets the root back-press count, so exiting needs the
                                // full count again.
                                backpointer = 0;
                                // Only a folder's id goes into boxCurrentFolderId. A file's id is
                                // kept in fileId for the preview request below, so the current
                                // folder stays the one being shown.
                                final String fileId = id2;

                                if (type.equals("folder")) {
                                    // Pushes the folder's id and the current listing before
                                    // clearing it, so the back handler can restore both. The list
                                    // is then emptied and redrawn while the new folder loads, and
                                    // folderPointer records the extra depth.
                                    appBean.boxCurrentFolderId = Long.valueOf(id2.toString());

                                    folderIdTrack.push(appBean.boxCurrentFolderId);
                                    stackaryJSONStrings.push(boxGetDataJSONStrings);
                                    boxGetDataJSONStrings = new JSONArray();
                                    ea.notifyDataSetChanged();
                                    folderPointer++;
                                    new getBoxData().execute();

                                } else {
                                    // For files, a confirmation dialog is shown before any request
                                    // is made.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(BoxBrowse.this);
                                    builder.setMessage("Do you want to preview?")
                                            .setCancelable(false)
                                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();

                                                    boxprogressBar.setVisibility(View.VISIBLE);
                                                    new AsyncTask<Void, Void, String>() {
                                                        protected String doInBackground(Void... params) {
                                                    try {
                                                        BasicHttpParams httpParameters = new BasicHttpParams();
                                                        int timeoutConnection = 20000;
                                                        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                                                        int timeoutSocket = 20000;
                                                        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                                                        HttpClient httpClient = new DefaultHttpClient(httpParameters);

                                                        // fileId is the clicked file's id, read from the
                                                        // listing just before the dialog was shown.
                                                        String strURL = "https://api.box.com/2.0/files/" + fileId;
                                                        // The PUT asks the server to give the file a shared
                                                        // link with open access and to return the file
                                                        // object. The url inside that object's shared_link
                                                        // is opened in BoxFilePreview.
                                                        HttpPut put = new HttpPut(strURL);
                                                        put.setHeader("Authorization", "Bearer " + boxNewAccessToken);

                                                        String parameter = "{\"shared_link\": {\"access\":\"open\"}}";

                                                        StringEntity str = new StringEntity(parameter);
                                                        put.setEntity(str);

                                                        HttpResponse response = httpClient.execute(put);
                                                        HttpEntity resEntity = response.getEntity();
                                                        if (resEntity != null) {
                                                            String responseString = HTTPService.convertStreamToString(resEntity.getContent());
                                                            // An empty body becomes "[null]". getJSONObject(0)
                                                            // then throws, the catch below takes it, no link is
                                                            // returned and the progress bar stays visible.
                                                            responseString = "[" + (responseString == null || responseString.equals("") ? null : responseString) + "]";

                                                            JSONArray finalArray = new JSONArray(responseString);
                                                            JSONObject finalObj = finalArray.getJSONObject(0);
                                                            // shared_link is read as text and wrapped again to
                                                            // reach its url field through a one-element array.
                                                            String finalString = finalObj.getString("shared_link");
                                                            finalString = "[" + finalString + "]";

                                                            JSONArray finalArray1 = new JSONArray(finalString);
                                                            JSONObject finalObj1 = finalArray1.getJSONObject(0);
                                                            String finalString1 = finalObj1.getString("url");
                                                            return finalString1;
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                            return null;
                                                        }

                                                        // Runs on the UI thread. A URL opens BoxFilePreview
                                                        // with it as the downloadUrl extra and hides the
                                                        // bar. A null result does nothing.
                                                        protected void onPostExecute(String finalString1) {
                                                            if (finalString1 != null) {
                                                            Intent filePreview = new Intent(BoxBrowse.this, BoxFilePreview.class);
                                                            filePreview.putExtra("downloadUrl", finalString1);
                                                            startActivity(filePreview);

                                                            boxprogressBar.setVisibility(View.GONE);
                                                            }
                                                        }
                                                    }.execute();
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
                                // Redraws the list after any click. For a folder, this runs after
                                // the list has been emptied for loading.
                                ea.notifyDataSetChanged();
                            }
                        });
                        boxListVw.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
                                // The fields are cleared, then all four are read. If a key is
                                // missing, getString throws, the empty catch below takes it, and
                                // no menu appears.
                                onItemLongClickId = "";
                                onItemLongClickType = "";
                                onItemLongClickETag = "";
                                try {
                                    JSONObject jsonText = boxGetDataJSONStrings.getJSONObject(position);
                                    onItemLongClickId = jsonText.getString("id");
                                    onItemLongClickType = jsonText.getString("type");
                                    onItemLongClickETag = jsonText.getString("etag");
                                    onItemLongClickName = jsonText.getString("name");

                                    // The item index passed to the click handler follows this
                                    // order: 0 is Delete and 1 is Rename, which is what the switch
                                    // below uses.
                                    CharSequence[] items = {"Delete", "Rename"};
                                    AlertDialog.Builder builder = new AlertDialog.Builder(BoxBrowse.this);
                                    builder.setTitle("Options");
                                    builder.setItems(items, new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int id) {

                                            switch (id) {
                                                case 0:
                                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(BoxBrowse.this);
                                                    builder1.setMessage("Are you sure you want to Delete?")
                                                            .setCancelable(false)
                                                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {

                                                                    // Folders and files are deleted through different
                                                                    // endpoints. Only the file request carries the ETag.
                                                                    if (onItemLongClickType.equals("folder")) {
                                                                        new AsyncTask<Void, Void, Void>() {
                                                                            protected Void doInBackground(Void... params) {
                                                                        try {
                                                                            String url = "";

                                                                            BasicHttpParams httpParameters = new BasicHttpParams();
                                                                            int timeoutConnection = 20000;
                                                                            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                                                                            int timeoutSocket = 20000;
                                                                            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                                                                            // recursive=true asks for the folder to be deleted
                                                                            // together with its contents.
                                                                            url = "https://api.box.com/2.0/folders/" + onItemLongClickId + "?recursive=true";
                                                                            HttpClient httpClient = new DefaultHttpClient(httpParameters);
                                                                            HttpDelete delete = new HttpDelete(url);
                                                                            delete.setHeader("Authorization", "Bearer " + boxNewAccessToken);
                                                                            HttpResponse response = httpClient.execute(delete);
                                                                            HttpEntity resEntity = response.getEntity();
                                                                            if (resEntity != null) {
                                                                                String responseString = HTTPService.convertStreamToString(resEntity.getContent());
                                                                                if (responseString == null || responseString.equals("")) {
                                                                                } else {

                                                                                }

                                                                            }
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                                return null;
                                                                            }

                                                                            // Starts a reload. The copy and the notify run
                                                                            // before that reload finishes, so the old entries
                                                                            // stay on screen until getBoxData replaces them.
                                                                            protected void onPostExecute(Void result) {
                                                                        try {
                                                                            new getBoxData().execute();
                                                                            JSONArray dd = new JSONArray(boxGetDataJSONStrings.toString());
                                                                            boxGetDataJSONStrings = new JSONArray(dd.toString());
                                                                            ea.notifyDataSetChanged();
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                            }
                                                                        }.execute();
                                                                    } else {
                                                                        new AsyncTask<Void, Void, Void>() {
                                                                            protected Void doInBackground(Void... params) {
                                                                        try {
                                                                            String url = "https://api.box.com/2.0/files/" + onItemLongClickId;
                                                                            BasicHttpParams httpParameters = new BasicHttpParams();
                                                                            int timeoutConnection = 20000;
                                                                            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                                                                            int timeoutSocket = 20000;
                                                                            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                                                                            HttpClient httpClient = new DefaultHttpClient(httpParameters);
                                                                            HttpDelete delete = new HttpDelete(url);
                                                                            delete.setHeader("Authorization", "Bearer " + boxNewAccessToken);
                                                                            // If-Match makes the delete conditional. The server
                                                                            // applies it only while the file's current ETag
                                                                            // equals the one read from the listing, so a file
                                                                            // changed since the listing loaded is not deleted.
                                                                            delete.setHeader("If-Match", onItemLongClickETag);
                                                                            HttpResponse response = httpClient.execute(delete);
                                                                            HttpEntity resEntity = response.getEntity();
                                                                            if (resEntity != null) {
                                                                                String responseString = HTTPService.convertStreamToString(resEntity.getContent());
                                                                                if (responseString == null || responseString.equals("")) {
                                                                                } else {
                                                                                }
                                                                            }
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                                return null;
                                                                            }

                                                                            protected void onPostExecute(Void result) {
                                                                        try {
                                                                            // The reload after a file delete shows whether the
                                                                            // conditional delete took effect.
                                                                            new getBoxData().execute();
                                                                            JSONArray dd = new JSONArray(boxGetDataJSONStrings.toString());
                                                                            boxGetDataJSONStrings = new JSONArray(dd.toString());
                                                                            ea.notifyDataSetChanged();
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                            }
                                                                        }.execute();
                                                                    }

                                                                }
                                                            })
                                                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                    dialog.cancel();
                                                                }
                                                            });
                                                    AlertDialog alert1 = builder1.create();
                                                    alert1.show();

                                                    break;

                                                case 1:
                                                    // Picks the rename dialog by item type. Each dialog
                                                    // reads the saved id and name when onCreateDialog
                                                    // builds it.
                                                    if (onItemLongClickType.equals("folder")) {
                                                        BoxBrowse.this.showDialog(folder_rename_dialog);
                                                    } else {
                                                        BoxBrowse.this.showDialog(file_rename_dialog);
                                                    }
                                                    break;
                                            }

                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                } catch (Exception e) {
                                }

                                // Returning true consumes the long click, so no item click follows it.
                                return true;
                            }
                        });
                    }
                } else {
                    if (boxGetDataJSONStrings.length() == 0) {
                        Toast.makeText(BoxBrowse.this, "No files", Toast.LENGTH_SHORT).show();
                    }
                    ea.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The request code passed with the file-picker intent and checked in onActivityResult.
     */
    private static final int REQUEST_CODE_FILE_PICKER = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only picker results that carry data go on. resultCode is not checked.
        if (requestCode == REQUEST_CODE_FILE_PICKER &&
                data != null) {
            ProgressDialog uploadProgressDialog = new ProgressDialog(this);
            Uri fileUri = data.getData();
            // Resolves the URI to a filesystem path, because the upload call below takes a path. A
            // null result stops here with a toast.
            String file = getRealPathFromURI(fileUri);
            if (file == null) {
                Toast.makeText(BoxBrowse.this.getApplicationContext(), "Unable to read file for upload - " + fileUri, Toast.LENGTH_SHORT).show();
                return;
            }
            String fileExtSuffix = "";
            // Takes the extension from the resolved path for later use in the upload file name.
            fileExtSuffix = fileExt(file);

            try {
                // Opening a stream checks that the URI can be read at all. FileNotFoundException
                // stops the upload with its message.
                getContentResolver().openInputStream(fileUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();

                Toast.makeText(BoxBrowse.this.getApplicationContext(), "Unable to read file for upload - " + e.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }

            if (fileUri.getScheme() == null) {
                Toast.makeText(BoxBrowse.this.getApplicationContext(), "Unable to read file for upload - " + fileUri, Toast.LENGTH_SHORT).show();
                return;
            }

            String name;
            int length;
            // File URIs take their name, extension included, and size from the file itself. Content
            // URIs take them from the provider's TITLE and SIZE columns and fall back to the last
            // path segment with length -1.
            if (fileUri.getScheme().equals("file")) {
                // A file name already includes its extension, so the suffix is cleared to avoid
                // adding it twice.
                File uploadFile = new File(fileUri.getPath());
                name = uploadFile.getName();
                fileExtSuffix = "";
                length = (int) uploadFile.length();
            } else if (fileUri.getScheme().equals("content")) {
                // The provider is asked for TITLE and SIZE. When it gives no row, the else branch
                // uses the URI's last path segment with length -1.
                String[] uploadFileQueryProjection = {MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.SIZE};
                Cursor uploadFileMetaDataCursor = getContentResolver().query(fileUri, uploadFileQueryProjection, null, null, null);
                if (uploadFileMetaDataCursor != null && uploadFileMetaDataCursor.getCount() != 0) {
                    int displayNameIndex = uploadFileMetaDataCursor.getColumnIndex(MediaStore.MediaColumns.TITLE);
                    int sizeIndex = uploadFileMetaDataCursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
                    uploadFileMetaDataCursor.moveToFirst();
                    if (displayNameIndex > -1 && uploadFileMetaDataCursor.getString(displayNameIndex) != null && uploadFileMetaDataCursor.getString(displayNameIndex).length() > 0) {
                        name = uploadFileMetaDataCursor.getString(displayNameIndex);

                    } else {
                        name = fileUri.getLastPathSegment();
                    }
                    // A SIZE of 0 or below, or a missing column, counts as unknown size, marked
                    // with -1.
                    if (sizeIndex > -1 && uploadFileMetaDataCursor.getInt(sizeIndex) > 0) {
                        length = uploadFileMetaDataCursor.getInt(sizeIndex);
                    } else {
                        length = -1;
                    }
                } else {
                    name = fileUri.getLastPathSegment();
                    length = -1;
                }
            } else {
                Toast.makeText(BoxBrowse.this.getApplicationContext(), "Unable to read file for upload", Toast.LENGTH_SHORT).show();
                return;
            }
            uploadProgressDialog.setMessage("Uploading " + name);
            // With a known size, the dialog shows a bar whose max is that size in bytes. With -1,
            // it shows a spinner.
            if (length > 0) {
                uploadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                uploadProgressDialog.setMax(length);
            } else {
                uploadProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            }
            uploadProgressDialog.show();
            List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
            // For content URIs the extension comes from the resolved path, because a provider TITLE
            // can come without one.
            nvps.add(new BasicNameValuePair("filename", name + fileExtSuffix));
            // The file goes into the folder on screen. For example, it is "0" at the root.
            nvps.add(new BasicNameValuePair("parent_id", appBean.boxCurrentFolderId + ""));
            new AsyncTask<Void, Void, Void>() {
                protected Void doInBackground(Void... params) {
            // Runs the blocking upload off the UI thread, sending the resolved path together with
            // the filename and parent_id pairs.
            HTTPService.executeHttpPostForBoxUpload("https://upload.box.com/api/2.0/files/content", nvps, file, BoxBrowse.this, boxNewAccessToken);
                    return null;
                }

                // Closes the dialog and reloads the folder so the uploaded file appears in the
                // list.
                protected void onPostExecute(Void result) {
            uploadProgressDialog.dismiss();
            new getBoxData().execute();
                }
            }.execute();
            // Cancelling only closes the dialog. The upload task keeps running and still reloads
            // the listing when it ends.
            uploadProgressDialog.setCancelable(true);
            uploadProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.cancel();
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * A file URI gives its own path. Otherwise reads the DATA column of the first row for the URI,
     * or returns null when there is no row or the provider has no such column. managedQuery ties
     * the cursor to this activity's lifecycle.
     */
    public  String getRealPathFromURI(Uri contentUri) {
        if ("file".equals(contentUri.getScheme())) {
            return contentUri.getPath();
        }
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = this.managedQuery(contentUri, proj, null, null,null);
        int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        if (column_index < 0 || !cursor.moveToFirst()) {
            return null;
        }
        return cursor.getString(column_index);
    }

    /**
     * Returns the text from the last dot, cut at the first ? and then at the first %, or an empty
     * string when there is no dot. For example, /x/report.v2.pdf?dl=1 gives .pdf, and a.doc%20copy
     * gives .doc.
     */
    public String fileExt(String url) {
        String string = "";

        int dotIndex = url.lastIndexOf(".");
        if (dotIndex < 0) {
            return string;
        }
        string = url.substring(dotIndex);

        if (string.indexOf("?") > -1) {
            string = string.substring(0, string.indexOf("?"));
        }

        if (string.indexOf("%") > -1) {
            string = string.substring(0, string.indexOf("%"));
        }

        return string;
    }

    /**
     * Uploads one file as a multipart POST through HttpURLConnection, reporting progress in
     * kilobytes to a horizontal dialog. It then shows a success or failure toast and finishes the
     * activity either way. It takes the endpoint and the file in its constructor.
     */
    class BackgroundUploader extends AsyncTask<Void, Integer, Void> implements DialogInterface.OnCancelListener {

        private String url;
        private File file;
        private ProgressDialog progressDialog;
        boolean uploadStatus = false;

        public BackgroundUploader(String url, File file) {
            this.url = url;
            this.file = file;
        }

        protected void onPreExecute() {
            progressDialog = new ProgressDialog(BoxBrowse.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("Uploading...");
            progressDialog.setCancelable(false);
            // The cast is applied before the division, so the max is whole kilobytes. For example,
            // a 5000000-byte file gives 4882.
            progressDialog.setMax((int) file.length() / 1024);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            int bytesRead;
            byte[] buffer;
            int maxBufferSize = 1024;
            // setFollowRedirects is static, so it sets the redirect default for every
            // HttpURLConnection in the process, not only this one.
            HttpURLConnection.setFollowRedirects(false);
            String fileNamefile = file.getName();
            HttpURLConnection conn = null;
            DataOutputStream dos = null;

            String lineEnd = "\r\n";
            String twoHyphens = "--";
            String boundary = "---------------------------boundary";


            try {
                URL endPoint = new URL(url);

                conn = (HttpURLConnection) endPoint.openConnection();
                conn.setRequestMethod("POST");

                // The closing delimiter is the boundary with two extra hyphens at the end,
                // followed by a line break.
                String footer = lineEnd + twoHyphens + boundary + twoHyphens + lineEnd;

                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

                conn.setDoOutput(true);

                // The metadata part has only a header and an empty body.
                String metadataParam2 = "Content-Disposition: form-data; name=\"metadata\"\r\n" +
                        "\r\n" +
                        "\r\n";


                String metadata = twoHyphens + boundary + lineEnd + metadataParam2;

                String fileMetadata = "-----------------------------boundary" + lineEnd +
                        "Content-Disposition: form-data; name=\"uploadfile\"; filename=\"" + fileNamefile + "\"" + lineEnd +
                        "Content-Type: application/octet-stream" + lineEnd +
                        "Content-Transfer-Encoding: binary" + lineEnd;

                // This header sits inside the file part and counts the footer plus the file bytes.
                String totalContentLength = "Content-length: " + (footer.length() + file.length()) + lineEnd;
                fileMetadata += totalContentLength + lineEnd;


                metadata += fileMetadata;


                // writeBytes writes one byte per char, so the string lengths equal the bytes sent.
                // In fixed-length streaming mode, the bytes written must match this total exactly.
                long requestLength = metadata.length() + footer.length() + file.length();

                conn.setRequestProperty("Content-length", requestLength + "");
                conn.setFixedLengthStreamingMode((int) requestLength);


                conn.connect();

                dos = new DataOutputStream(conn.getOutputStream());

                dos.writeBytes(metadata);
                dos.flush();

                int progress = 0;
                buffer = new byte[maxBufferSize];
                BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
                // The file is sent in 1024-byte chunks. For a 2500-byte file, the reads are 1024,
                // 1024 and 452, so the progress values published are 1, 2 and 2.
                while ((bytesRead = bis.read(buffer)) != -1) {
                    dos.write(buffer, 0, bytesRead);
                    dos.flush();
                    progress = progress + bytesRead;
                    // progress is reported in kilobytes, matching the dialog's max
                    publishProgress(progress / 1024);
                }

                dos.writeBytes(footer);
                dos.flush();
                dos.close();

                // Reading the reply completes the request. getInputStream throws for an error
                // status, and that lands in the catch, which sets uploadStatus to false.
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(
                                conn.getInputStream()));

                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                uploadStatus = true;
            } catch (Exception ex) {
                progressDialog.dismiss();
                uploadStatus = false;
            } finally {
                // The connection is released in finally, whether the upload succeeded or failed.
                if (conn != null)
                    conn.disconnect();
            }
            return null;
        }

        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread. It reports the result held in uploadStatus, resets it and
            // closes the activity.
            progressDialog.dismiss();
            if (uploadStatus)
                Toast.makeText(BoxBrowse.this, "File uploaded Successfully", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(BoxBrowse.this, "Failed to upload file", Toast.LENGTH_SHORT).show();
            uploadStatus = false;
            finish();
        }

        public void onCancel(DialogInterface dialog) {
            // cancel(true) also interrupts the background thread, and the dialog is then closed.
            this.cancel(true);
            dialog.dismiss();
        }
    }

    /**
     * Draws one row per entry in the static listing. It reads boxGetDataJSONStrings on every call,
     * so swapping the array and notifying changes what is shown.
     */
    private class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public EfficientAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // The count follows the current listing, so an emptied listing shows no rows.
            return boxGetDataJSONStrings.length();
        }

        public Object getItem(int position) {
            // Returns the position itself. The click handlers index the listing directly and do
            // not use this value.
            return position;
        }

        public int getViewTypeCount() {
            return 2;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a row only when no recycled view is passed in, and keeps its child views in a
         * ViewHolder tag so reused rows skip findViewById.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.repo_file, null);

                holder = new ViewHolder();
                holder.imgVw = (ImageView) convertView.findViewById(R.id.repoImage);
                holder.fileName = (TextView) convertView.findViewById(R.id.repoFileName);
                holder.fileSize = (TextView) convertView.findViewById(R.id.repoFileSize);
                convertView.setTag(holder);
                // getItemId always returns 0, so every new row gets the view id 0.
                convertView.setId(Integer.parseInt("" + this.getItemId(position)));
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                JSONObject jsonText = boxGetDataJSONStrings.getJSONObject(position);
                String name = jsonText.getString("name");

                // Folders get a fixed icon. Files get an icon chosen by extension.
                if (jsonText.getString("type").equals("folder")) {

                    holder.fileName.setText(name);
                    holder.imgVw.setImageResource(R.drawable.repo_file);
                } else {
                    holder.fileName.setText(name);

                    String extension = "";
                    // The extension is the text after the last dot. A name without a dot gives an
                    // empty extension and the lookup name repo_.
                    int i = name.lastIndexOf('.');
                    if (i > -1) {
                        extension = (name.substring(i + 1, name.length()));
                    }

                    String fieName = "repo_" + extension;

                    // The default icon is set first. For Notes.TXT, the lookup is repo_txt. When
                    // no such drawable exists, getIdentifier returns 0, getDrawable(0) throws, and
                    // the empty catch keeps repo_default.
                    holder.imgVw.setImageResource(R.drawable.repo_default);
                    holder.imgVw.setImageDrawable(BoxBrowse.this.getResources().getDrawable(BoxBrowse.this.getResources().getIdentifier(fieName.toLowerCase(), "drawable", BoxBrowse.this.getPackageName())));
                }
            } catch (Exception e) {
            }
            return convertView;
        }
    }

    /**
     * Caches a row's child views so getView can refill a recycled row without looking them up
     * again.
     */
    private class ViewHolder {
        ImageView imgVw;
        TextView fileName;
        TextView fileSize;
    }

    @Override
    public void onBackPressed() {
        // The system back key closes the activity at once, unlike the in-app back control. It
        // resets the shared folder id so the next getBoxData run takes the root branch.
        appBean.boxCurrentFolderId=0;
        finish();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Called through the listener registered in onResume. It passes the new connectivity state
        // to the same dialog helper that checkConnection uses.
        ConnectionDetector.server_showDialog(isConnected, BoxBrowse.this);
    }

}
