/*
 * Lets the user browse a server-hosted document repository folder by folder and pick a document or
 * link, handing its title and id back to the calling activity through setResult before finishing.
 * LoadViewTask fetches the root listing, and commonLoader runs whichever request the
 * commonLoaderType field names; after any action other than a folder load it reloads either the
 * open folder or the root, chosen by folderPointer. Both tasks and the adapter share
 * aryJSONStrings, the listing on screen, which EfficientAdapter reads directly, so each change to
 * it is followed by notifyDataSetChanged. When the starting intent asks for copy or move, a button
 * sends the chosen document to the open folder instead. DownloadFileAsync saves a file under
 * external storage and then opens it in a viewer.
 */
package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the connectivity listener in onResume, so onNetworkConnectionChanged runs on
 * this activity while it is in front.
 */
public class activityFeedDocFilePickRepository extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
    Button DialogOkBtn;
    /**
     * Folder depth: 0 at the root and incremented each time a folder row is tapped. onPostResume
     * and every post-action reload test it for greater than zero to pick a commonLoader folder
     * reload over a full LoadViewTask root reload. Being static, it outlives one instance, which
     * is why intialise and home reset it.
     */
    public static int folderPointer;
    ProgressDialog progressDialog, downloadProgressDialog;
    /**
     * Listings saved before a folder is entered. It is only created inside
     * LoadViewTask.doInBackground, so folder clicks and home() rely on a root load having finished
     * first.
     */
    public static Stack<JSONArray> stackaryJSONStrings;
    /**
     * aryJSONStrings is the listing the adapter draws; HomearyJSONStrings is a separate parse of
     * the root listing kept so home() can restore it without a network call.
     */
    JSONArray aryJSONStrings, temp, HomearyJSONStrings;
    ListView repoList;
    EfficientAdapter ea = null;
    ProgressBar repoProgressBar;
    RelativeLayout repoupload;
    /**
     * Id of the document the user picked; it is returned to the caller as the "id" extra.
     */
    public static String clickedFileId = "";
    ImageView uploadButton;
    FloatingActionButton floatingdocument;
    SharedPreferences mPreferences;
    String fileName;
    public static int backpointer;
    /**
     * Codes stored in commonLoaderType and switched on in commonLoader. createfileDialog is a
     * dialog id passed to onCreateDialog, not a loader code, so sharing the value 5 with
     * renameFolder causes no clash in either switch.
     */
    final int createfileDialog = 5;
    final int copy = 10;
    final int attachLink = 9;
    final int renameLink = 8;
    final int searchFile = 7;
    final int renameFile = 6;
    final int renameFolder = 5;
    final int newFolderTask = 4;
    final int deleteFile = 3;
    final int deleteFolder = 2;
    final int loadFolderFiles = 1;
    /**
     * clickedFolderId is null while the root is shown; commonLoader sends it as the folder id for
     * the open folder. clickedFolderPerm holds the folder's readOrWrite value, and "R" blocks copy
     * and move.
     */
    public static String clickedFolderId, clickedFolderPerm = "";
    public DownloadFileAsync dwnldFile = null;
    /**
     * responseResult holds the raw text of the most recent server reply; the other strings are
     * inputs the commonLoader requests read when they build their parameters.
     */
    String responseResult = "", FFName = "", renameFolderName = "", renameFileName = "", selctedFFName = "", searchAction = "", searchText = "";
    String fileExt = "";
    EditText createfileEdtTxt;
    String selectedLinkId = "", selectedLinkUrl = "", linkName = "", linkUrl = "";
    ImageView copymove;
    String copyMoveFileId1 = "", copyMoveFilename = "";
    public static String copyMoveFolderClickId = "";
    String copyMoveType = "";
    /**
     * Titles of documents in the open folder, rebuilt on each folder load and checked by the
     * copy/move button so a document is not sent to a folder that already holds one with the same
     * title.
     */
    public static List<String> list = new ArrayList<String>();
    boolean downloadStatus = false;
    int downloadStatusCode = 0;
    /**
     * Base directory for downloads; files are written to rootDir plus "/Synonex".
     */
    File rootDir = Environment.getExternalStorageDirectory();
    /**
     * Must be set before each commonLoader.execute(), because that task reads it both in
     * doInBackground and again in onPostExecute to choose the matching result handling.
     */
    int commonLoaderType = 0;
    Dialog dialog = null;
    public static String selecteddocname = "";
    public static String folderClickPath = "";
    public static String folderClickType = "";
    boolean checkboxstatus = false;
    boolean copyMoveFlag = false;
    /**
     * Ids of folders entered, seeded with null for the root when the root listing loads.
     */
    public static Stack<String> folderIdTrack;
    public static String copyMoveFolderExistsId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.projectdocumentfilepic);
        // Must run before onPostResume, because the adapter built here is notified there.
        intialise();
        checkConnection();
    }

    /**
     * Static fields survive between openings of this activity in the same process, so they are
     * reset here. With clickedFolderId null and folderPointer 0, the first onPostResume loads the
     * root listing.
     */
    private void intialise() {

        ea = new EfficientAdapter(this);
        appBean.selectedFolderId = "";
        appBean.selectedFolderName = "";
        appBean.selectedFileName = "";
        appBean.selectedFileId = "";
        appBean.clickedFolderId = "";
        backpointer = 1;
        clickedFolderId = null;
        clickedFileId = "";
        folderPointer = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets CustomApplication deliver network changes to onNetworkConnectionChanged while this
        // screen is showing.
        CustomApplication.getInstance().setConnectivityListener(activityFeedDocFilePickRepository.this);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the picker rather than going up one folder, so unless an item was picked the
        // caller receives the default RESULT_CANCELED.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        try {
            // Clears the listing first, so the screen is empty until the asynchronous load
            // delivers new data.
            aryJSONStrings = new JSONArray();
            if (folderPointer > 0) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager.getActiveNetworkInfo() != null
                        && connectivityManager.getActiveNetworkInfo().isAvailable()
                        && connectivityManager.getActiveNetworkInfo()
                        .isConnected()) {
                    commonLoaderType = loadFolderFiles;
                    new commonLoader().execute();
                } else {
                    progressDialog.dismiss();
                    toastProvider.showShortToast(activityFeedDocFilePickRepository.this,
                            "No Internet Connection");
                }
            } else {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager.getActiveNetworkInfo() != null
                        && connectivityManager.getActiveNetworkInfo().isAvailable()
                        && connectivityManager.getActiveNetworkInfo()
                        .isConnected()) {
                    LoadViewTask taskLoad = new LoadViewTask();
                    taskLoad.execute();
                } else {
                    toastProvider.showShortToast(this,
                            "No Internet Connection");
                }
            }
            // The string round trip gives the adapter a fresh copy of the still-empty array; the
            // loaded data arrives later in the tasks' onPostExecute.
            temp = new JSONArray(aryJSONStrings.toString());
            aryJSONStrings = new JSONArray(temp.toString());
            ea.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns to the root without a network call, using the cached root listing, and resets the
     * saved-listing stack so it holds only that root. The upload and copy/move controls are hidden
     * because they belong to a folder view.
     */
    public void home() {
        try {
            folderPointer = 0;
            backpointer = 0;
            clickedFolderId = null;
            uploadButton.setVisibility(ImageView.GONE);
            repoupload.setVisibility(RelativeLayout.GONE);
            copymove.setVisibility(View.GONE);
            aryJSONStrings = HomearyJSONStrings;
            stackaryJSONStrings.clear();
            stackaryJSONStrings.push(HomearyJSONStrings);
            ea.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == createfileDialog) {
            dialog = new Dialog(activityFeedDocFilePickRepository.this);
            dialog.setContentView(R.layout.new_folder_layout);
            dialog.setTitle("Set Title");
            createfileEdtTxt = (EditText) dialog.findViewById(R.id.newFolderDialogEditText);
            createfileEdtTxt.setText("");
            // Pre-fills the title box with the currently selected file name so the user can edit
            // it before attaching.
            createfileEdtTxt.setText(appBean.selectedFileName);
            DialogOkBtn = (Button) dialog.findViewById(R.id.newFolderDialodCreateBtn);
            DialogOkBtn.setText("Attach");
            // Attach returns the text the user typed, not the server title, as "name", together
            // with clickedFileId, then closes the picker.
            DialogOkBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putExtra("name", createfileEdtTxt.getText().toString());
                    data.putExtra("id", clickedFileId);
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
            // removeDialog drops the cached instance, so the next showDialog with this id goes
            // through onCreateDialog again and the text box is refilled.
            dialog.setOnKeyListener(new Dialog.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface arg0, int keyCode,
                                     KeyEvent event) {
                    // Reacting only to an uncancelled key-up means one back press is handled once,
                    // not on both down and up events.
                    if ((keyCode == KeyEvent.KEYCODE_BACK)
                            && (event.getAction() == KeyEvent.ACTION_UP)
                            && !event.isCanceled()) {
                        removeDialog(createfileDialog);
                        arg0.cancel();
                        arg0.dismiss();
                        return true;
                    }

                    return false; // pass on to be processed as normal
                }
            });
        }

        return dialog;
    }

    public String fileExt(String url) {
        String res = url.substring(url.lastIndexOf("."));
        if (res.indexOf("?") > -1) {
            res = res.substring(0, res.indexOf("?"));
        }
        if (res.indexOf("%") > -1) {
            res = res.substring(0, res.indexOf("%"));

        }
        return res;
    }

    /**
     * Pairs a label with an icon resource id; toString returns the label so any view that displays
     * items by their string shows the text.
     */
    public static class Item {
        public final String text;
        public final int icon;

        /**
         * The icon is unboxed from Integer, so passing null throws NullPointerException.
         */
        public Item(String text, Integer icon) {
            this.text = text;
            this.icon = icon;
        }

        @Override
        public String toString() {
            return text;
        }
    }


    /**
     * Fetches the root listing, keeps a second copy for home(), creates fresh navigation stacks,
     * then wires up the list and the copy/move button on the UI thread.
     */
    private class LoadViewTask extends AsyncTask<Void, Integer, Void> {
        JSONArray loadedFolders = null;

        // Before running code in separate thread
        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(
                    activityFeedDocFilePickRepository.this);
            progressDialog.setProgressStyle(progressDialog.STYLE_HORIZONTAL);
            // ProgressDialog.show creates and displays a new dialog; that returned instance is the
            // one kept in progressDialog and dismissed in onPostExecute.
            progressDialog = ProgressDialog
                    .show(activityFeedDocFilePickRepository.this,
                            "Loading...",
                            "Loading Files..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        // The code to be executed in a background thread.
        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "repoLoadFoalders"));
            SharedPreferences mPreferences = getSharedPreferences("synonex_enterprise_user_pref", MODE_PRIVATE);
            // The request uses the stored user id, falling back to appBean.userId when nothing is
            // stored; the next line then overwrites appBean.userId with the stored value or an
            // empty string, which the later commonLoader requests send.
            String userId = mPreferences.getString("userId", appBean.userId).toString().trim();
            nameValuePairs.add(new BasicNameValuePair("userId", userId));
            appBean.userId = mPreferences.getString("userId", "").toString().trim();
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            try {
                responseResult = HTTPService.executeHttpPost(appBean.appURL,
                        nameValuePairs, getApplicationContext());
                // The reply holds several sections split by a separator; only the first is parsed
                // as the JSON listing.
                String[] tempArray = responseResult.split("~##@@##~");
                loadedFolders = new JSONArray(tempArray[0].toString());
                // Parsed a second time so the root cache is a separate object from the list shown,
                // and changes to the shown list cannot alter it.
                HomearyJSONStrings = new JSONArray(tempArray[0].toString());
                // The stacks are recreated only after a successful parse, with null pushed for the
                // root, so an earlier failure leaves them as they were.
                stackaryJSONStrings = new Stack<JSONArray>();
                folderIdTrack = new Stack<String>();
                folderIdTrack.push(null);
            } catch (Exception ex) {
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        // after executing the code in the thread
        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            repoProgressBar = (ProgressBar) findViewById(R.id.repoProgressBar);
            ImageView imageView1 = (ImageView) findViewById(R.id.plusbtn);
            ImageView imageView2 = (ImageView) findViewById(R.id.morebtn);
            // The add and more buttons are hidden because this screen only picks an item.
            imageView1.setVisibility(View.INVISIBLE);
            imageView2.setVisibility(View.INVISIBLE);
            folderPointer = 0;
            copymove = (ImageView) findViewById(R.id.copymove);
            // The starting intent must carry a copyMoveType extra; "copy" or "move" makes the
            // copy/move button visible, and any other value leaves it at its layout default.
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            String fnTest = extras.getString("copyMoveType");
            if (fnTest.equals("copy") || fnTest.equals("move")) {
                copymove.setVisibility(View.VISIBLE);
            }
            // Sends the document named in the intent extras to the open folder. It refuses when
            // the folder already holds it or is read-only, and otherwise runs commonLoader with
            // the copy code.
            copymove.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    copymove.setVisibility(View.GONE);
                    Intent intent = getIntent();
                    Bundle extras = intent.getExtras();
                    copyMoveFileId1 = extras.getString("copyMoveFileId");
                    copyMoveType = extras.getString("copyMoveType");
                    checkboxstatus = extras.getBoolean("checkboxstatus");
                    copyMoveFilename = extras.getString("copyMoveFilename");
                    // Example: copyMoveFilename "plan.docx" while list contains "plan.docx" shows
                    // the exists message and puts the button back; clicking while the open
                    // folder's id equals copyMoveFolderExistsId does the same.
                    if (copyMoveFolderExistsId.equals(clickedFolderId) || list.contains(copyMoveFilename)) {
                        toastProvider
                                .showToast(
                                        activityFeedDocFilePickRepository.this,
                                        "Document exists in selected folder.");
                        copymove.setVisibility(View.VISIBLE);
                    } else if (clickedFolderPerm.equals("R")) {
                        toastProvider.showShortToast(
                                getApplicationContext(), "Access Denied");
                    } else {
                        // The button is shown again right after the request starts, so a further
                        // document can be sent without reopening the picker.
                        copyMoveFlag = false;
                        commonLoaderType = copy;
                        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (connectivityManager.getActiveNetworkInfo() != null
                                && connectivityManager.getActiveNetworkInfo()
                                .isAvailable()
                                && connectivityManager.getActiveNetworkInfo()
                                .isConnected()) {
                            new commonLoader().execute();
                            copymove.setVisibility(View.VISIBLE);
                        } else {
                            progressDialog.dismiss();
                            toastProvider.showShortToast(
                                    activityFeedDocFilePickRepository.this,
                                    "No Internet Connection");
                        }

                    }
                }

            });

            //Populating data

            repoList = (ListView) findViewById(R.id.repoFilesList);
            // A failed load leaves loadedFolders null, so the previous listing stays on screen.
            if (loadedFolders != null)
                aryJSONStrings = loadedFolders;

            // With an empty root only a toast is shown, and neither adapter nor click listener is
            // attached.
            if (aryJSONStrings.length() == 0) {
                toastProvider.showToast(activityFeedDocFilePickRepository.this, "No Files Found");
            } else {
                repoList.setAdapter(ea);
                // Branches on each row's FFfolderRfileType: folders open in place, while documents
                // and links end the picker with a result.
                repoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(
                            AdapterView<?> parent,
                            View view,
                            int position, long id) {
                        // A row missing any key read here throws JSONException, which the empty
                        // catch swallows, so tapping such a row does nothing.
                        try {
                            JSONObject jsonObject = aryJSONStrings
                                    .getJSONObject(position);
                            //A folder loads its contents into the list
                            if (jsonObject.getString("FFfolderRfileType").equals("folder")) {
                                // copyMoveFlag hides the copy/move button while the new folder
                                // loads when it is set.
                                if (copyMoveFlag) {
                                    copymove.setVisibility(View.GONE);
                                }
                                // These fields become the loadFolderFiles request: FFdocument_id
                                // as fId, FFtype_of_file as foldertype, FFPath as pfldrpath and
                                // readOrWrite as sharetype; appBean.clickedFolderId is the target
                                // that a copy or move request sends.
                                copyMoveFolderClickId = "";
                                backpointer = 0;
                                appBean.selectedFolderId = jsonObject
                                        .getString("FFdocument_id");
                                appBean.selectedFolderName = jsonObject
                                        .getString("FFdocument_title");
                                folderClickPath = jsonObject.getString("FFPath");
                                folderClickType = jsonObject.getString("FFtype_of_file");
                                clickedFolderPerm = jsonObject.getString("readOrWrite");
                                clickedFolderId = jsonObject.getString("FFdocument_id");
                                copyMoveFolderClickId = clickedFolderId;
                                appBean.clickedFolderId = jsonObject.getString("FFdocument_id");

                                // The current id and listing are pushed before the listing is
                                // replaced, and the adapter is told straight away so the old rows
                                // disappear while the folder loads. Raising folderPointer makes
                                // later resumes and reloads refresh this folder instead of the
                                // root.
                                folderIdTrack.push(clickedFolderId);
                                stackaryJSONStrings.push(aryJSONStrings);
                                aryJSONStrings = new JSONArray();
                                ea.notifyDataSetChanged();
                                folderPointer++;
                                commonLoaderType = loadFolderFiles;
                                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
                                    // The folder contents arrive in commonLoader.onPostExecute
                                    // under the loadFolderFiles branch.
                                    new commonLoader().execute();
                                } else {
                                    toastProvider.showShortToast(activityFeedDocFilePickRepository.this, "No Internet Connection");
                                }
                            } else if (jsonObject.getString("FFfolderRfileType").equals("document")) {
                                // Returns the title as "name", the document id as "id" and the
                                // containing folder as "clickeId", which is null when the document
                                // was picked at the root.
                                clickedFileId = jsonObject.getString("FFdocument_id") + "";
                                Intent data = new Intent();
                                data.putExtra("name", jsonObject.getString("FFdocument_title"));
                                data.putExtra("id", clickedFileId);
                                data.putExtra("clickeId", clickedFolderId);
                                setResult(RESULT_OK, data);
                                finish();
                            } else if (jsonObject.getString("FFfolderRfileType")
                                    .equals("link")) {
                                // Folder listings drop link rows in commonLoader, so link rows
                                // come from the root listing. The result carries name and id but
                                // no folder id.
                                jsonObject.getString("FFdocument_id");
                                linkUrl = jsonObject.getString("link");
                                Intent data = new Intent();
                                data.putExtra("name", jsonObject.getString("FFdocument_title"));
                                data.putExtra("id", jsonObject.getString("FFdocument_id"));
                                setResult(RESULT_OK, data);
                                finish();
                            }
                        } catch (JSONException e) {
                        }
                    }
                });

            }
        }
    }

    /**
     * One task class for every server action, picked by commonLoaderType. Because onPostExecute
     * reads that field again, it must not change while the task runs; the post-action branches
     * themselves set it to loadFolderFiles before they start the reload task.
     */
    class commonLoader extends AsyncTask<Void, Integer, Void> {

        /**
         * Set only by the newFolderTask, renameFolder and renameFile requests: true when the post
         * returned without an exception, whatever the server's text says.
         */
        public boolean status = false;
        /**
         * Stays null unless a loadFolderFiles request parsed successfully; onPostExecute then
         * keeps the current listing.
         */
        JSONArray loadedFiles = null;

        // Before running code in separate thread
        @Override
        protected void onPreExecute() {
            // repoProgressBar is assigned in LoadViewTask.onPostExecute, so a commonLoader can
            // only be started after the root load has finished.
            repoProgressBar.setVisibility(ProgressBar.VISIBLE);
            repoProgressBar.setIndeterminate(false);
        }

        @Override
        protected Void doInBackground(Void... params) {

            switch (commonLoaderType) {
                case loadFolderFiles:
                    // Unlike the root load, this reply is a plain JSON array with no separator
                    // sections.
                    List<BasicNameValuePair> folderFiles = new ArrayList<BasicNameValuePair>();
                    folderFiles.add(new BasicNameValuePair("act", "repoFiles"));
                    folderFiles.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
                    folderFiles.add(new BasicNameValuePair("fId", clickedFolderId));
                    folderFiles.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

                    folderFiles.add(new BasicNameValuePair("foldertype", folderClickType));
                    folderFiles.add(new BasicNameValuePair("pfldrpath", folderClickPath));
                    folderFiles.add(new BasicNameValuePair("sharetype", clickedFolderPerm));


                    try {
                        responseResult = HTTPService.executeHttpPost(
                                appBean.appURL, folderFiles, getApplicationContext());
                        JSONArray loaded = new JSONArray(
                                responseResult.toString());
                        JSONArray files = new JSONArray();
                        // Link rows are dropped, comparing the type in lowercase, so "Link" and
                        // "link" are both skipped; all other rows are kept in server order.
                        for (int i = 0; i < loaded.length(); i++) {
                            JSONObject jsonObject = loaded.getJSONObject(i);
                            if (jsonObject.getString("FFfolderRfileType").toLowerCase().equals("link"))
                                continue;
                            else
                                files.put(jsonObject);
                        }
                        loadedFiles = files;
                        // Rebuilt from document titles only, for the duplicate check behind the
                        // copy/move button.
                        list.clear();
                        for (int i = 0; i < files.length(); i++) {
                            JSONObject jsonObject = files.getJSONObject(i);
                            if (jsonObject.getString("FFfolderRfileType").equals("document")) {
                                selecteddocname = jsonObject.getString("FFdocument_title");
                                list.add(selecteddocname);
                            }
                        }


                    } catch (Exception ex) {
                        progressDialog.dismiss();
                        ex.printStackTrace();
                    }
                    break;

                case deleteFolder:
                    // Deletes appBean.selectedFolderId; the reply is ignored and the folder
                    // listing is reloaded afterwards in onPostExecute.
                    List<BasicNameValuePair> deleteFolder = new ArrayList<BasicNameValuePair>();
                    deleteFolder.add(new BasicNameValuePair("act",
                            "deleteFolder"));
                    deleteFolder.add(new BasicNameValuePair("folderId",
                            appBean.selectedFolderId));
                    try {
                        HTTPService.executeHttpPost(
                                appBean.appURL, deleteFolder, getApplicationContext());

                    } catch (Exception ex) {
                        progressDialog.dismiss();
                    }
                    break;
                case deleteFile:
                    List<BasicNameValuePair> deleteFile = new ArrayList<BasicNameValuePair>();
                    deleteFile.add(new BasicNameValuePair("act", "deleteFile"));
                    deleteFile.add(new BasicNameValuePair("docId",
                            appBean.selectedFileId));
                    try {
                        HTTPService.executeHttpPost(
                                appBean.appURL, deleteFile, getApplicationContext());

                    } catch (Exception ex) {
                        progressDialog.dismiss();
                    }
                    break;
                case newFolderTask:
                    List<BasicNameValuePair> newfolder = new ArrayList<BasicNameValuePair>();
                    newfolder.add(new BasicNameValuePair("act", "saveFolder"));
                    newfolder.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
                    // At the root clickedFolderId is null, and the parent id is sent as "0".
                    if (clickedFolderId != null)
                        newfolder.add(new BasicNameValuePair("fId", clickedFolderId));
                    else
                        newfolder.add(new BasicNameValuePair("fId", "0"));
                    newfolder.add(new BasicNameValuePair("jsonAct", "insert"));
                    newfolder.add(new BasicNameValuePair("newFolderName", FFName));
                    newfolder.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
                    try {
                        responseResult = HTTPService.executeHttpPost(
                                appBean.appURL, newfolder, getApplicationContext());
                        status = true;
                    } catch (Exception ex) {
                        progressDialog.dismiss();
                        status = false;
                    }
                    break;


                case renameFolder:
                    // Renames the folder whose id is in selctedFFName, sent as rfId, to
                    // renameFolderName inside the open folder, with "0" for the root.
                    List<BasicNameValuePair> renameFolder = new ArrayList<BasicNameValuePair>();
                    renameFolder.add(new BasicNameValuePair("act", "saveFolder"));
                    renameFolder.add(new BasicNameValuePair("jsonAct", "update"));
                    renameFolder.add(new BasicNameValuePair("userId",
                            appBean.userId.toString().trim()));
                    if (clickedFolderId != null)
                        renameFolder.add(new BasicNameValuePair("fId",
                                clickedFolderId));
                    else
                        renameFolder.add(new BasicNameValuePair("fId", "0"));
                    renameFolder.add(new BasicNameValuePair("newFolderName",
                            renameFolderName));
                    renameFolder.add(new BasicNameValuePair("rfId",
                            selctedFFName));
                    renameFolder.add(new BasicNameValuePair("companyId",
                            appBean.userCompanyId));
                    try {
                        responseResult = HTTPService.executeHttpPost(
                                appBean.appURL, renameFolder, getApplicationContext());
                        status = true;
                    } catch (Exception ex) {
                        progressDialog.dismiss();
                        status = false;
                    }
                    break;


                case renameFile:
                    List<BasicNameValuePair> renameFile = new ArrayList<BasicNameValuePair>();
                    renameFile.add(new BasicNameValuePair("act", "renameFile"));
                    renameFile.add(new BasicNameValuePair("userId",
                            appBean.userId.toString().trim()));
                    renameFile.add(new BasicNameValuePair("folderId",
                            clickedFolderId));
                    // fnewName is the new name with the stored extension, for example "budget"
                    // plus ".xlsx" gives "budget.xlsx"; newname carries the bare name.
                    renameFile.add(new BasicNameValuePair("fnewName",
                            renameFileName + fileExt));
                    renameFile.add(new BasicNameValuePair("docId", selctedFFName));
                    renameFile.add(new BasicNameValuePair("newname",
                            renameFileName));
                    renameFile.add(new BasicNameValuePair("companyId",
                            appBean.userCompanyId));
                    try {
                        responseResult = HTTPService.executeHttpPost(
                                appBean.appURL, renameFile, getApplicationContext());
                        status = true;
                    } catch (Exception ex) {
                        progressDialog.dismiss();
                        status = false;
                    }
                    break;
                case searchFile:
                    List<BasicNameValuePair> folderFiles1 = new ArrayList<BasicNameValuePair>();
                    // Search uses the keys "action" and "userid", unlike the "act" and "userId"
                    // the other requests send.
                    folderFiles1.add(new BasicNameValuePair("action", searchAction));
                    folderFiles1.add(new BasicNameValuePair("userid", appBean.userId.toString().trim()));
                    folderFiles1.add(new BasicNameValuePair("folderId", clickedFolderId));
                    folderFiles1.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
                    folderFiles1.add(new BasicNameValuePair("searchedittextvalue", searchText));
                    try {
                        responseResult = HTTPService.executeHttpPost(
                                appBean.appURL, folderFiles1, getApplicationContext());
                        String[] responseVal = responseResult.split("~##@@##~");
                        // The search reply replaces aryJSONStrings directly rather than going
                        // through loadedFiles; a failed search breaks out here.
                        aryJSONStrings = new JSONArray(
                                responseVal[0].toString());
                    } catch (Exception ex) {
                        progressDialog.dismiss();
                        ex.printStackTrace();
                        break;
                    }
                    // a successful search continues with the rename link request
                case renameLink:
                    // Sends the link id and its new URL from selectedLinkId and selectedLinkUrl
                    // for the open folder.
                    List<BasicNameValuePair> renameLink = new ArrayList<BasicNameValuePair>();
                    renameLink.add(new BasicNameValuePair("act", "renameLink"));
                    renameLink.add(new BasicNameValuePair("docId",
                            selectedLinkId));
                    renameLink.add(new BasicNameValuePair("folderId",
                            clickedFolderId));
                    renameLink.add(new BasicNameValuePair("newLink",
                            selectedLinkUrl));
                    renameLink.add(new BasicNameValuePair("userId", appBean.userId));
                    try {
                        responseResult = HTTPService.executeHttpPost(
                                appBean.appURL, renameLink, getApplicationContext());
                    } catch (Exception ex) {
                        progressDialog.dismiss();
                        ex.printStackTrace();
                    }
                    break;
                case attachLink:
                    // Saves linkName and linkUrl in the open folder, also sending
                    // appBean.selectedFileId as docId and the fixed type "rename".
                    List<BasicNameValuePair> createLink = new ArrayList<BasicNameValuePair>();
                    createLink.add(new BasicNameValuePair("act", "saveLink"));

                    createLink.add(new BasicNameValuePair("folderId",
                            clickedFolderId));
                    createLink.add(new BasicNameValuePair("linkName", linkName));
                    createLink.add(new BasicNameValuePair("link", linkUrl));
                    createLink.add(new BasicNameValuePair("userId", appBean.userId));
                    createLink.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
                    createLink.add(new BasicNameValuePair("docId", appBean.selectedFileId));
                    createLink.add(new BasicNameValuePair("type", "rename"));

                    try {
                        responseResult = HTTPService.executeHttpPost(
                                appBean.appURL, createLink, getApplicationContext());
                    } catch (Exception ex) {
                        progressDialog.dismiss();
                        ex.printStackTrace();
                    }
                    break;
                case copy:
                    List<BasicNameValuePair> copy = new ArrayList<BasicNameValuePair>();
                    // Copy and move send the same fields and differ only in the act value; the
                    // target is the folder last tapped, held in appBean.clickedFolderId.
                    if (copyMoveType.equals("copy")) {
                        copy.add(new BasicNameValuePair("act", "WsCopyTofolder"));
                        copy.add(new BasicNameValuePair("folderId",
                                appBean.clickedFolderId));
                        copy.add(new BasicNameValuePair("docId", copyMoveFileId1));
                        copy.add(new BasicNameValuePair("userId", appBean.userId));
                        copy.add(new BasicNameValuePair("companyId",
                                appBean.userCompanyId));
                    } else {
                        copy.add(new BasicNameValuePair("act", "WsMoveTofolder"));
                        copy.add(new BasicNameValuePair("folderId",
                                appBean.clickedFolderId));
                        copy.add(new BasicNameValuePair("docId", copyMoveFileId1));
                        copy.add(new BasicNameValuePair("userId", appBean.userId));
                        copy.add(new BasicNameValuePair("companyId",
                                appBean.userCompanyId));
                    }
                    try {
                        responseResult = HTTPService.executeHttpPost(
                                appBean.appURL, copy, getApplicationContext());
                    } catch (Exception ex) {
                        progressDialog.dismiss();
                        ex.printStackTrace();
                    }
                    break;
            }

            return null;
        }

        // when executing from UIThread
        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        // after executing the code in the thread
        @Override
        protected void onPostExecute(Void result) {
            repoProgressBar.setVisibility(ProgressBar.INVISIBLE);
            repoProgressBar.setVisibility(ProgressBar.GONE);
            switch (commonLoaderType) {
                // Shows a folder's contents once loaded; the other branches refresh the view after
                // their action.
                case loadFolderFiles:
                    try {
                        // A failed load leaves loadedFiles null, and the listing stays the empty
                        // array set when the folder was tapped.
                        if (loadedFiles != null)
                            aryJSONStrings = loadedFiles;
                        if (aryJSONStrings.length() > 0) {
                            // Appends every title, folder titles included, to the list already
                            // filled in doInBackground, so the copy/move check also refuses a
                            // document whose title matches a folder here.
                            for (int i = 0; i < aryJSONStrings.length(); i++) {
                                JSONObject jsonObject = aryJSONStrings.getJSONObject(i);
                                selecteddocname = jsonObject.getString("FFdocument_title");
                                list.add(selecteddocname);
                            }
                        }
                        // The string round trip hands the adapter a fresh copy before it is
                        // notified.
                        JSONArray jsArray = new JSONArray(aryJSONStrings.toString());
                        aryJSONStrings = new JSONArray(jsArray.toString());
                        ea.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case deleteFolder:
                    try {
                        // Every post-action branch clears the listing and switches
                        // commonLoaderType back to loadFolderFiles before starting a new task,
                        // because that new task reads the field in both its halves. At depth zero
                        // the full root is reloaded instead.
                        aryJSONStrings = new JSONArray();
                        if (folderPointer > 0) {
                            commonLoaderType = loadFolderFiles;
                            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
                                new commonLoader().execute();
                            } else {
                                toastProvider.showShortToast(activityFeedDocFilePickRepository.this, "No Internet Connection");
                            }
                        } else {
                            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
                                LoadViewTask taskLoad = new LoadViewTask();
                                taskLoad.execute();
                            } else {
                                toastProvider.showShortToast(activityFeedDocFilePickRepository.this, "No Internet Connection");
                            }
                        }
                        JSONArray jsArray = new JSONArray(aryJSONStrings.toString());
                        aryJSONStrings = new JSONArray(jsArray.toString());
                        ea.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case deleteFile:
                    try {
                        aryJSONStrings = new JSONArray();
                        if (folderPointer > 0) {
                            commonLoaderType = loadFolderFiles;
                            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
                                new commonLoader().execute();
                            } else {
                                toastProvider.showShortToast(activityFeedDocFilePickRepository.this, "No Internet Connection");
                            }
                        } else {
                            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
                                LoadViewTask taskLoad = new LoadViewTask();
                                taskLoad.execute();
                            } else {
                                toastProvider.showShortToast(activityFeedDocFilePickRepository.this, "No Internet Connection");
                            }
                        }
                        JSONArray jsArray = new JSONArray(aryJSONStrings.toString());
                        aryJSONStrings = new JSONArray(jsArray.toString());
                        ea.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case newFolderTask:
                    // A failed create shows a toast and leaves the listing unchanged without
                    // reloading.
                    if (status) {
                        try {
                            aryJSONStrings = new JSONArray();
                            if (folderPointer > 0) {
                                commonLoaderType = loadFolderFiles;
                                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
                                    new commonLoader().execute();
                                } else {
                                    toastProvider.showShortToast(activityFeedDocFilePickRepository.this, "No Internet Connection");
                                }
                            } else {
                                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
                                    LoadViewTask taskLoad = new LoadViewTask();
                                    taskLoad.execute();
                                } else {
                                    toastProvider.showShortToast(activityFeedDocFilePickRepository.this, "No Internet Connection");
                                }
                            }

                            JSONArray jsArray = new JSONArray(aryJSONStrings.toString());
                            aryJSONStrings = new JSONArray(jsArray.toString());
                            ea.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        toastProvider.showToast(activityFeedDocFilePickRepository.this, "Failed to create Folder");
                    }
                    break;

                case renameFolder:
                    try {
                        aryJSONStrings = new JSONArray();
                        if (folderPointer > 0) {
                            commonLoaderType = loadFolderFiles;
                            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
                                new commonLoader().execute();
                            } else {
                                toastProvider.showShortToast(activityFeedDocFilePickRepository.this, "No Internet Connection");
                            }
                        } else {
                            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
                                LoadViewTask taskLoad = new LoadViewTask();
                                taskLoad.execute();
                            } else {
                                toastProvider.showShortToast(activityFeedDocFilePickRepository.this, "No Internet Connection");
                            }
                        }
                        JSONArray jsArray = new JSONArray(aryJSONStrings.toString());
                        aryJSONStrings = new JSONArray(jsArray.toString());
                        ea.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case renameFile:
                    if (status) {
                        // The server's reply text is shown as-is before the reload.
                        toastProvider.showToast(activityFeedDocFilePickRepository.this, responseResult);
                        try {
                            aryJSONStrings = new JSONArray();
                            if (folderPointer > 0) {
                                commonLoaderType = loadFolderFiles;
                                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
                                    new commonLoader().execute();
                                } else {
                                    toastProvider.showShortToast(activityFeedDocFilePickRepository.this, "No Internet Connection");
                                }
                            } else {
                                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
                                    LoadViewTask taskLoad = new LoadViewTask();
                                    taskLoad.execute();
                                } else {
                                    toastProvider.showShortToast(activityFeedDocFilePickRepository.this, "No Internet Connection");
                                }
                            }
                            JSONArray jsArray = new JSONArray(aryJSONStrings.toString());
                            aryJSONStrings = new JSONArray(jsArray.toString());
                            ea.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        toastProvider.showToast(activityFeedDocFilePickRepository.this, "Failed to rename File");
                    }

                    break;

                // No JSON is parsed in this branch, so it needs no try block; the adapter is
                // notified when the reload finishes.
                case renameLink:
                    aryJSONStrings = new JSONArray();
                    if (folderPointer > 0) {
                        commonLoaderType = loadFolderFiles;
                        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
                            new commonLoader().execute();
                        } else {
                            toastProvider.showShortToast(activityFeedDocFilePickRepository.this, "No Internet Connection");
                        }
                    } else {
                        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
                            LoadViewTask taskLoad = new LoadViewTask();
                            taskLoad.execute();
                        } else {
                            toastProvider.showShortToast(activityFeedDocFilePickRepository.this, "No Internet Connection");
                        }
                    }
                    break;

                case attachLink:
                    try {
                        aryJSONStrings = new JSONArray();
                        if (folderPointer > 0) {
                            commonLoaderType = loadFolderFiles;
                            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
                                new commonLoader().execute();
                            } else {
                                toastProvider.showShortToast(activityFeedDocFilePickRepository.this, "No Internet Connection");
                            }
                        } else {
                            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
                                LoadViewTask taskLoad = new LoadViewTask();
                                taskLoad.execute();
                            } else {
                                toastProvider.showShortToast(activityFeedDocFilePickRepository.this, "No Internet Connection");
                            }
                        }
                        JSONArray jsArray = new JSONArray(aryJSONStrings.toString());
                        aryJSONStrings = new JSONArray(jsArray.toString());
                        ea.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                // After a copy or move the open folder is reloaded, so the new document appears in
                // the list.
                case copy:
                    try {
                        aryJSONStrings = new JSONArray();
                        if (folderPointer > 0) {
                            commonLoaderType = loadFolderFiles;
                            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
                                new commonLoader().execute();
                            } else {
                                toastProvider.showShortToast(activityFeedDocFilePickRepository.this, "No Internet Connection");
                            }
                        } else {
                            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
                                LoadViewTask taskLoad = new LoadViewTask();
                                taskLoad.execute();
                            } else {
                                toastProvider.showShortToast(activityFeedDocFilePickRepository.this, "No Internet Connection");
                            }
                        }
                        JSONArray jsArray = new JSONArray(aryJSONStrings.toString());
                        aryJSONStrings = new JSONArray(jsArray.toString());
                        ea.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }
    }

    /**
     * Reads the outer aryJSONStrings on every call, so assigning a new array to that field and
     * calling notifyDataSetChanged is enough to change what the list shows.
     */
    private class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public EfficientAdapter(Context context) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return (aryJSONStrings.length());
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the row's JSON object.
            return position;
        }

        @Override
        public long getItemId(int position) {

            // The server id is parsed as an int, so "42" gives 42; a row without FFdocument_id
            // gives 0.
            int id = 0;
            try {
                id = Integer.valueOf(aryJSONStrings.getJSONObject(position)
                        .getString("FFdocument_id"));
            } catch (JSONException e) {
                return 0;
            }
            return id;
        }

        // Populating the data
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A recycled row keeps its ViewHolder in the tag, so the child views are looked up
            // only once for each inflated row.
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.repo_file, null);
                holder.imgVw = (ImageView) convertView
                        .findViewById(R.id.repoImage);
                holder.fileName = (TextView) convertView
                        .findViewById(R.id.repoFileName);
                holder.fileSize = (TextView) convertView
                        .findViewById(R.id.repoFileSize);
                holder.shareType = (ImageView) convertView.findViewById(R.id.shareType);
                holder.taskView = (ImageView) convertView.findViewById(R.id.taskView);
                holder.CommentView = (ImageView) convertView.findViewById(R.id.CommentView);
                holder.Moreoption = (ImageView) convertView.findViewById(R.id.Moreoption);
                convertView.setTag(holder);
            } else {
                // Set up the ViewHolder
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                // The more-options icon is hidden on every row, since this screen offers no
                // per-row actions.
                holder.Moreoption.setVisibility(View.INVISIBLE);
                JSONObject jsonObject = aryJSONStrings.getJSONObject(position);

                // Normal mode and copy/move mode render folders and documents the same way; they
                // differ only for links, where normal mode puts the URL under the owner/date line
                // and copy/move mode adds it under the title.
                if (!copyMoveType.equals("copy") && !copyMoveType.equals("move")) {
                    if (jsonObject.getString("FFfolderRfileType").equals("folder")) {
                        String fldrName = jsonObject.getString("FFdocument_title");
                        holder.fileName.setText(fldrName);
                        holder.imgVw.setImageResource(R.drawable.repo_file);
                        // Folder icon by share type: "shared_by" gets one shared icon;
                        // "parshared_to", "docshared" and "Task" get another; anything else gets
                        // the plain icon.
                        if (jsonObject.getString("FFtype_of_file").equals("shared_by")) {

                            holder.imgVw.setImageResource(R.drawable.repo_folder_shared);
                        } else if (jsonObject.getString("FFtype_of_file").equals("parshared_to") ||
                                jsonObject.getString("FFtype_of_file").equals("docshared") || jsonObject.getString("FFtype_of_file").equals("Task")) {
                            holder.imgVw.setImageResource(R.drawable.repo_foldershare);
                        } else {
                            holder.imgVw.setImageResource(R.drawable.repo_file);
                        }

                        // Folder subtitle reads "Owner: <FFOwner> | <FFcreated_date>
                        // <created_timestmp>".
                        String fileSize = "Owner: " + jsonObject.getString("FFOwner");
                        String date = jsonObject.getString("FFcreated_date")
                                + " " + jsonObject.getString("created_timestmp");
                        String temp = fileSize + " | " + date;
                        holder.fileSize.setText(temp);

                    } else if (jsonObject.getString("FFfolderRfileType").equals("document")) {
                        // Document subtitle reads "Owner:<FFOwner> | <FFcreated_date> |
                        // Size:<FFdocument_size>", without spaces after the colons.
                        String fileSize = "Owner:"
                                + jsonObject.getString("FFOwner");
                        String date = jsonObject.getString("FFcreated_date");
                        String temp = fileSize + " | " + date;
                        temp = temp + " | Size:" + jsonObject.getString("FFdocument_size");
                        String fileName = jsonObject
                                .getString("FFdocument_title");
                        holder.fileSize.setText(temp);
                        holder.fileName.setText(fileName);

                        // The icon name comes from the text after the last dot: "notes.PDF" gives
                        // "PDF" and then "repo_pdf" after lowercasing. A title without a dot gives
                        // a lastIndexOf of -1, so the whole title is used, for example "README"
                        // becomes "repo_readme".
                        String fileExt = "default";
                        try {
                            String title = jsonObject.getString("FFdocument_title");
                            fileExt = title.substring(fileName.lastIndexOf(".") + 1, fileName.length());
                        } catch (Exception e) {

                        }
                        String drawableName = "repo_" + fileExt;
                        // The default icon is set first because, when no drawable has the built
                        // name, getIdentifier returns 0, getDrawable throws, and the outer catch
                        // leaves that default in place.
                        holder.imgVw.setImageResource(R.drawable.repo_default);
                        holder.imgVw.setImageDrawable(getResources()
                                .getDrawable(
                                        getResources().getIdentifier(
                                                drawableName.toLowerCase(),
                                                "drawable", getPackageName())));
                    } else if (jsonObject.getString("FFfolderRfileType").equals("link")) {
                        holder.imgVw.setImageResource(R.drawable.hyper_link);
                        String fileSize = "Owner:"
                                + jsonObject.getString("FFOwner");
                        String date = jsonObject.getString("FFcreated_date");
                        String temp = fileSize + " | " + date + "\n"
                                + jsonObject.getString("link");
                        holder.fileSize.setText(temp);
                        String fileName = jsonObject
                                .getString("FFdocument_title");
                        holder.fileName.setText(fileName);

                    }
                } else {
                    if (jsonObject.getString("FFfolderRfileType").equals("folder")) {

                        String fldrName = jsonObject.getString("FFdocument_title");
                        holder.fileName.setText(fldrName);
                        holder.imgVw.setImageResource(R.drawable.repo_file);
                        if (jsonObject.getString("FFtype_of_file").equals("shared_by")) {

                            holder.imgVw.setImageResource(R.drawable.repo_folder_shared);
                        } else if (jsonObject.getString("FFtype_of_file").equals("parshared_to") ||
                                jsonObject.getString("FFtype_of_file").equals("docshared") || jsonObject.getString("FFtype_of_file").equals("Task")) {
                            holder.imgVw.setImageResource(R.drawable.repo_foldershare);
                        } else {
                            holder.imgVw.setImageResource(R.drawable.repo_file);
                        }
                        String fileSize = "Owner: " + jsonObject.getString("FFOwner");
                        String date = jsonObject.getString("FFcreated_date")
                                + " " + jsonObject.getString("created_timestmp");
                        String temp = fileSize + " | " + date;
                        holder.fileSize.setText(temp);

                    } else if (jsonObject.getString("FFfolderRfileType").equals("document")) {
                        String fileSize = "Owner:"
                                + jsonObject.getString("FFOwner");
                        String date = jsonObject.getString("FFcreated_date");
                        String temp = fileSize + " | " + date;
                        temp = temp + " | Size:" + jsonObject.getString("FFdocument_size");
                        String fileName = jsonObject
                                .getString("FFdocument_title");
                        holder.fileSize.setText(temp);
                        holder.fileName.setText(fileName);

                        String fileExt = "default";
                        try {
                            String title = jsonObject.getString("FFdocument_title");
                            fileExt = title.substring(fileName.lastIndexOf(".") + 1, fileName.length());
                        } catch (Exception e) {

                        }
                        String drawableName = "repo_" + fileExt;
                        holder.imgVw.setImageResource(R.drawable.repo_default);
                        holder.imgVw.setImageDrawable(getResources()
                                .getDrawable(
                                        getResources().getIdentifier(
                                                drawableName.toLowerCase(),
                                                "drawable", getPackageName())));

                    } else if (jsonObject.getString("FFfolderRfileType").equals("link")) {
                        holder.imgVw.setImageResource(R.drawable.hyper_link);
                        String fileSize = "Owner:"
                                + jsonObject.getString("FFOwner");
                        String date = jsonObject.getString("FFcreated_date");
                        String temp = fileSize + " | " + date;
                        holder.fileSize.setText(temp);
                        String fileName = jsonObject
                                .getString("FFdocument_title");
                        temp = fileName + "\n" + jsonObject.getString("link");
                        holder.fileName.setText(temp);

                    }
                }
            } catch (Exception ex) {
                // A missing key stops filling this row, so a recycled row can keep text from the
                // item it last showed.
                ex.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Holds the views of one row layout, found once when the row is inflated and reused when the
     * list recycles the row.
     */
    static class ViewHolder {
        ImageView imgVw;
        TextView fileName;
        TextView fileSize;
        ImageView shareType;
        ImageView taskView;
        ImageView CommentView;
        ImageView Moreoption;
    }

    /**
     * Notifies the server of the download, fetches the URL passed to execute with GET, writes it
     * under rootDir/Synonex using the fileName field, which must be set beforehand, and then opens
     * the saved file.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {
        int bytesRead = 0;
        long total = 0;
        FileOutputStream fileOut;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            total = 0;
            bytesRead = 0;
            // Stored so the dialog's dismiss listener can cancel this task.
            dwnldFile = this;
            downloadProgressDialog = new ProgressDialog(
                    activityFeedDocFilePickRepository.this);
            downloadProgressDialog.setMessage("Downloading file...");
            downloadProgressDialog.setIndeterminate(false);
            downloadProgressDialog.setMax(100);
            downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            downloadProgressDialog.setCancelable(true);
            // Dismissing the dialog cancels the task and closes the output stream, ignoring
            // errors. Because onPostExecute also dismisses it on success, this runs then as well;
            // closing an already closed FileOutputStream has no effect.
            downloadProgressDialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {

                            try {
                                // Cancel the task
                                // Close the FileOutputStream
                                dwnldFile.cancel(true);
                                dwnldFile = null;
                                fileOut.close();
                            } catch (Exception e) {
                            }

                        }
                    });
            downloadProgressDialog.show();
        }


        @Override
        protected String doInBackground(String... url) {

            try {
                List<BasicNameValuePair> downloadParam = new ArrayList<BasicNameValuePair>();
                downloadParam.add(new BasicNameValuePair("act", "fileDownload"));
                downloadParam.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
                downloadParam.add(new BasicNameValuePair("docId",
                        appBean.selectedFileId));
                downloadParam.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
                // The result of the server notice is ignored and any failure is swallowed, so the
                // download goes ahead either way.
                try {
                    HTTPService.executeHttpPost(
                            appBean.appURL, downloadParam, getApplicationContext());
                } catch (Exception ex) {
                }
                URL downloadUrl;
                downloadUrl = new URL(url[0]);
                URLConnection conexion = downloadUrl.openConnection();
                HttpURLConnection httpConnection = (HttpURLConnection) conexion;
                httpConnection.setRequestMethod("GET");
                httpConnection.setDoOutput(false);
                httpConnection.connect();
                // The length comes from the response header; HttpURLConnection reports -1 when the
                // header is absent.
                int contentLength = httpConnection.getContentLength();
                checkAndCreateDirectory("/Synonex");
                fileOut = new FileOutputStream(new File(
                        rootDir + "/Synonex", fileName));
                InputStream inputStream = httpConnection.getInputStream();
                byte[] buffer = new byte[1024];
                int totlaBytes = contentLength;
                while ((bytesRead = inputStream.read(buffer)) > 0) {
                    total += bytesRead;
                    // Percent of bytes received: with a 2048-byte body, the first 1024-byte read
                    // gives 50 and the second gives 100.
                    int progress = (int) (total * 100 / totlaBytes);
                    publishProgress("" + progress);
                    fileOut.write(buffer, 0, bytesRead);
                }
                fileOut.close();
                downloadStatus = true;
            } catch (FileNotFoundException fileException) {
                // getInputStream throws FileNotFoundException for a missing remote file, and the
                // FileOutputStream constructor throws it when the local file cannot be created;
                // either leads to "File Not Found", while other errors lead to "Download Failed".
                downloadStatusCode = 1;
                downloadProgressDialog.dismiss();
                downloadStatus = false;
            } catch (Exception ex) {
                downloadStatusCode = 0;
                downloadProgressDialog.dismiss();
                downloadStatus = false;
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            downloadProgressDialog.setProgress(Integer.parseInt(progress[0]));

        }

        @Override
        protected void onPostExecute(String unused) {
            String msg = "";
            // On success the saved file is opened with whichever installed app handles its MIME
            // type.
            if (downloadStatus == true) {
                downloadProgressDialog.dismiss();
                toastProvider.showToast(activityFeedDocFilePickRepository.this, "File download in \"sdcard/Synonex\" ");
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                Intent newIntent = new Intent(Intent.ACTION_VIEW);
                String selectedFilePath = rootDir + "/Synonex/"
                        + fileName;
                // The extension is passed without its dot, so ".pdf" becomes "pdf"; a path without
                // a dot gets a null type.
                String type = selectedFilePath.lastIndexOf(".") > -1 ? mime.getMimeTypeFromExtension(fileExt(
                        selectedFilePath).substring(1)) : null;
                File selectedFile = new File(selectedFilePath);
                // The authority is the package name joined directly to the fixed provider suffix,
                // and it must match the authority the FileProvider declares or getUriForFile
                // throws.
                Uri uri = FileProvider.getUriForFile(activityFeedDocFilePickRepository.this, getApplicationContext().getPackageName() + "com.synonex.Delegate.GenericFileProvider", selectedFile);
                newIntent.setDataAndType(uri, type);
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The read grant lets the viewer app open the content URI that the FileProvider
                // produced.
                newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(newIntent);
                } catch (ActivityNotFoundException noAppinstalled) {
                    msg = "No handler for this type of file.";
                    toastProvider.showToast(activityFeedDocFilePickRepository.this, msg);
                }
            } else if (downloadStatusCode == 1) {
                msg = "File Not Found";
                toastProvider.showToast(activityFeedDocFilePickRepository.this, msg);
            } else {
                msg = "Download Failed";
                toastProvider.showToast(activityFeedDocFilePickRepository.this, msg);
            }
        }
    }

    /**
     * mkdirs also creates missing parent directories; its boolean result is not checked.
     */
    public void checkAndCreateDirectory(String dirName) {
        File new_dir = new File(rootDir + dirName);
        if (!new_dir.exists()) {
            new_dir.mkdirs();
        }
    }


    /**
     * Shows the connection helper's dialog for the state known when the screen is created.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, activityFeedDocFilePickRepository.this);
    }

    /**
     * Callback will be called when there is change
     * in network connectivity
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Passes each change to the same helper, so the state shown follows the network.
        ConnectionDetector.server_showDialog(isConnected, activityFeedDocFilePickRepository.this);
    }
}
