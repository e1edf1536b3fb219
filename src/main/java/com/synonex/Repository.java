/*
 * Browses a document tree on the server, with the opened folders kept as a stack. load() builds
 * the breadcrumb path from the stack, records the innermost folder in appBean.selectedFolderId and
 * starts LoadViewTask. That task posts the root or folder request and replaces aryJSONStrings with
 * the answer. A tap pushes a folder or opens the document dialog, back pops, and onRestart
 * reloads. The team() hook, false here, switches request names, extra parameters and target
 * screens between the personal tree and a project's documents; appBean carries the chosen file or
 * folder to the screens opened.
 */
package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synonex.Copy_Move.Copy_Move;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's own documents (MyZone): folders open on a tap and back goes up; a long press on a
 * folder opens its participants; a document offers comments, copy/move, participants, trail and
 * tasks; the upload button sends a device file into the open folder. activityFeedDocRepo is the
 * same screen over the current project's documents (team() true).
 */
public class Repository extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /** The document last chosen, read by Copy_Move. */
    public static String clickedFileId = "";

    /**
     * The rows currently listed, replaced by each answer. The adapter and both click listeners
     * read positions from it.
     */
    JSONArray aryJSONStrings = new JSONArray();
    /** The folders opened from the root, innermost last. */
    Stack<JSONObject> folders = new Stack<JSONObject>();
    ListView repoList;
    TextView repoPath;
    ProgressBar repoProgressBar;
    EfficientAdapter ea;

    /**
     * Decides every personal/project difference in this class. When overridden to return true, it
     * switches the request acts to the Ws ones, adds projId and paging, and targets the project
     * screens.
     */
    boolean team() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repository_screen);
        checkConnection();
        repoPath = (TextView) findViewById(R.id.repoPath);
        repoProgressBar = (ProgressBar) findViewById(R.id.repoProgressBar);
        repoList = (ListView) findViewById(R.id.repoFilesList);
        ea = new EfficientAdapter(this);
        repoList.setAdapter(ea);
        repoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A folder is entered by pushing its row, whose id, type, path and share fields
                // drive the next request. Files and links open the options dialog instead.
                JSONObject row = aryJSONStrings.optJSONObject(position);
                if (row.optString("FFfolderRfileType").equals("folder")) {
                    folders.push(row);
                    load();
                } else {
                    openDialog(row);
                }
            }
        });
        repoList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject row = aryJSONStrings.optJSONObject(position);
                // Only folders react to a long press; false marks it as not handled.
                if (!row.optString("FFfolderRfileType").equals("folder")) {
                    return false;
                }
                // The folder is also recorded in appBean with levelType "folder", alongside the
                // row's fields that rowIntent sends as extras.
                appBean.selectedFolderId = row.optString("FFdocument_id");
                appBean.selectedFolderName = row.optString("FFdocument_title");
                appBean.levelType = "folder";
                startActivity(rowIntent(team() ? Share.class : RepositoryParticipants.class, row));
                return true;
            }
        });
        findViewById(R.id.repoUpload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before the explorer opens. The upload target is the folder that load()
                // put in appBean.selectedFolderId.
                appBean.clickedFrom = "";
                startActivity(new Intent(Repository.this, team() ? activityFeedDocRepoFileExplorer.class : FileExplorer.class));
            }
        });
        load();
    }

    /** Screens opened from here may have changed the folder, so it is read again. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads in onRestart rather than onResume, so the first start, where onCreate already
        // calls load, does not fetch twice.
        load();
    }

    @Override
    public void onResume() {
        super.onResume();
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    /** The other drives the user may switch to, each shown while its appBean flag is set; Box signs in first. */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.drives_menu, menu);
        // Each drive entry is shown only while its appBean flag is true.
        menu.findItem(R.id.dropbox).setVisible(appBean.drpBox_menu_icon);
        menu.findItem(R.id.box).setVisible(appBean.box_menu_icon);
        menu.findItem(R.id.googleDrive).setVisible(appBean.gDrive_menu_icon);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        int id = item.getItemId();
        // Any item other than Dropbox or Google Drive opens Box: the Box browser when boxUserPref
        // has a saved auto-login, otherwise the Box login web view.
        startActivity(new Intent(this, id == R.id.dropbox ? com.synonex.DropBox.drpBxBrowse.class : id == R.id.googleDrive
                ? com.synonex.Google_Drive_custom.Google_Drive_Activity1.class : com.synonex.activity.boxUserPref.getAutoLogin(this) == null
                ? com.synonex.activity.BoxLoginWebViewActivity.class : com.synonex.activity.Browse.class));
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back goes up one folder per press and leaves the screen only at the root.
        if (folders.isEmpty()) {
            super.onBackPressed();
        } else {
            folders.pop();
            load();
        }
    }

    private void checkConnection() {
        ConnectionDetector.server_showDialog(ConnectivityReceiver.isConnected(), this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    /** Reads the open folder, or the root; uploads go to the open folder. */
    void load() {
        // With folders "A" then "B" open, the path reads "Documents > A > B", or "<project> >
        // Documents > A > B" in the project view.
        String path = team() ? appBean.slectedProjectNameActFeed + " > Documents" : "Documents";
        for (JSONObject folder : folders) {
            path += " > " + folder.optString("FFdocument_title");
        }
        repoPath.setText(HTTPService.EscapeHtmlSpecialCharsJSON(path));
        // At the root the folder id is recorded as empty.
        appBean.selectedFolderId = folders.isEmpty() ? "" : folders.peek().optString("FFdocument_id");
        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
            // The task gets the innermost folder, or null for the root, so a later push or pop
            // does not change the request already started.
            new LoadViewTask(folders.isEmpty() ? null : folders.peek()).execute();
        } else {
            toastProvider.showShortToast(this, "No Internet Connection");
        }
    }

    /** An intent carrying every field of the row as a string extra, as the document screens read them. */
    Intent rowIntent(Class<?> screen, JSONObject row) {
        Intent intent = new Intent(this, screen);
        // Each value goes through optString, so numbers and booleans arrive as their text form.
        for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
            String key = keys.next();
            intent.putExtra(key, row.optString(key));
        }
        return intent;
    }

    /**
     * Records the document in appBean before the menu shows, and for links also their id and URL.
     * The chosen menu position then picks the screen, which reads the selection from appBean or
     * from the row extras.
     */
    private void openDialog(final JSONObject row) {
        final String id = row.optString("FFdocument_id");
        appBean.selectedFileId = id;
        appBean.selectedFileName = HTTPService.EscapeHtmlSpecialCharsJSON(row.optString("FFdocument_title"));
        appBean.levelType = "file";
        if (row.optString("FFfolderRfileType").equals("link")) {
            appBean.selectedLinkId = id;
            appBean.selectedLinkUrl = row.optString("link");
        }
        if (team()) {
            // In the project view, activityFeedDocRepo's own static field holds the id instead of
            // this class's field.
            activityFeedDocRepo.clickedFileId = id;
        } else {
            clickedFileId = id;
        }
        // The order is fixed, and the switch below depends on these indices, e.g. position 3 is
        // "Document Trail". "Cancel" at position 5 has no case, so it only closes the dialog.
        final List<String> options = Arrays.asList("Comments", "Copy/Move", "Participants", "Document Trail", "Tasks", "Cancel");
        appBean.dialogpopupfeed = new Dialog(this);
        appBean.dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
        appBean.dialogpopupfeed.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        appBean.dialogpopupfeed.setContentView(R.layout.repo_multi_option);
        ListView listview = (ListView) appBean.dialogpopupfeed.getWindow().findViewById(R.id.listview);
        listview.setAdapter(new MyAdapterCustom(this, new ArrayList<String>(options)));
        appBean.dialogpopupfeed.show();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                appBean.dialogpopupfeed.dismiss();
                switch (position) {
                    case 0:
                        startActivity(new Intent(Repository.this, team() ? activityFeedDocComments.class : DocumentComments.class)
                                .putExtra("fileId", id).putExtra("fileName", appBean.selectedFileName)
                                .putExtra("fileType", row.optString("FFfolderRfileType")));
                        break;
                    case 1:
                        // Copy_Move picks the project or MyZone requests from this value.
                        appBean.selectedclassfrom = team() ? "project_cm" : "";
                        startActivity(new Intent(Repository.this, Copy_Move.class));
                        break;
                    case 2:
                        startActivity(rowIntent(team() ? activityFeedDocRepoParticipantsFile.class : RepositoryParticipantsFile.class, row));
                        break;
                    case 3:
                        // Static, not an extra, so it is set before the trail screen starts; it
                        // tells that screen which tree the document came from.
                        docTrailTab.from = team() ? "project" : "repo";
                        startActivity(rowIntent(docTrailTab.class, row));
                        break;
                    case 4:
                        startActivity(rowIntent(team() ? LoadTask.class : RepoLoadTask.class, row));
                        break;
                }
            }
        });
    }

    private class LoadViewTask extends AsyncTask<Void, Integer, String> {
        JSONObject folder;

        LoadViewTask(JSONObject folder) {
            this.folder = folder;
        }

        @Override
        protected void onPreExecute() {
            // Shown for each load and hidden again in onPostExecute, whatever the answer.
            repoProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            // The root request needs only the user and company. A folder request also sends the
            // pushed row's id, type, path and share settings.
            if (folder == null) {
                nameValuePairs.add(new BasicNameValuePair("act", team() ? "WsLoadFoalders" : "repoLoadFoalders"));
            } else {
                nameValuePairs.add(new BasicNameValuePair("act", team() ? "WsFetchFolderDocs" : "repoFiles"));
                nameValuePairs.add(new BasicNameValuePair("fId", folder.optString("FFdocument_id")));
                nameValuePairs.add(new BasicNameValuePair("foldertype", folder.optString("FFtype_of_file")));
                nameValuePairs.add(new BasicNameValuePair("pfldrpath", folder.optString("FFPath")));
                nameValuePairs.add(new BasicNameValuePair("sharetype", folder.optString("readOrWrite")));
                nameValuePairs.add(new BasicNameValuePair("userShareType", folder.optString("UserShareType")));
            }
            if (team()) {
                nameValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
                // The project view asks for the first 100 entries only: index 0, length 100.
                nameValuePairs.add(new BasicNameValuePair("limitIndex", "0"));
                nameValuePairs.add(new BasicNameValuePair("limitLength", "100"));
            }
            return HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
        }

        @Override
        protected void onPostExecute(String result) {
            repoProgressBar.setVisibility(View.GONE);
            try {
                // The root answer may carry more after "~##@@##~"; only the first part is the list.
                aryJSONStrings = new JSONArray(result.split("~##@@##~")[0]);
            } catch (JSONException e) {
                // Any unparsable answer is treated as an empty folder.
                aryJSONStrings = new JSONArray();
            }
            if (aryJSONStrings.length() == 0) {
                toastProvider.showToast(Repository.this, "No Files Found");
            }
            // Notifies even when the list is empty, so the previous folder's rows are cleared.
            ea.notifyDataSetChanged();
        }
    }

    /**
     * Reads rows straight from the activity's aryJSONStrings, so the list changes when that array
     * is replaced and notifyDataSetChanged is called.
     */
    private class EfficientAdapter extends BaseAdapter {
        LayoutInflater mInflater;

        EfficientAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return aryJSONStrings.length();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Every row uses this one layout, so recycled views need no type check.
                convertView = mInflater.inflate(R.layout.repo_file, null);
            }
            // Folders get the closed-folder icon; files and links share the default icon.
            JSONObject row = aryJSONStrings.optJSONObject(position);
            ((ImageView) convertView.findViewById(R.id.repoImage)).setImageResource(
                    row.optString("FFfolderRfileType").equals("folder") ? R.drawable.repo_folder_close : R.drawable.repo_default);
            ((TextView) convertView.findViewById(R.id.repoFileName)).setText(HTTPService.EscapeHtmlSpecialCharsJSON(row.optString("FFdocument_title")));
            ((TextView) convertView.findViewById(R.id.repoFileSize)).setText("Owner:" + row.optString("FFOwner") + " | " + row.optString("FFcreated_date"));
            return convertView;
        }
    }
}
