/*
 * Lets the user walk the external storage tree as a list and upload one chosen file into the
 * server folder appBean.selectedFolderId. getDir rebuilds two parallel lists each time: the labels
 * shown and path, which holds the absolute path for the same position. onListItemClick reads path
 * at the clicked position to either descend or confirm an upload. FileUploadTask posts the file as
 * multipart with user, folder, company and size in the query string, and closes the screen on a
 * non-null reply.
 */
package com.synonex;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.toastProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Browses the device storage from root and uploads the picked file (FileUpload) into the user's
 * repository folder appBean.selectedFolderId.
 */
public class FileExplorer extends ListActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    private TextView myPath;
    /**
     * Absolute paths parallel to the adapter rows; replaced on every getDir call, so it matches
     * the list currently shown.
     */
    private List<String> path;
    /**
     * Starting directory and top of navigation: at root no root or parent rows are added.
     */
    String root = android.os.Environment.getExternalStorageDirectory().getPath();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_upload_main);
        myPath = (TextView) findViewById(R.id.path);
        checkConnection();
        getDir(root);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume so network changes reach this screen while it is in front.
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    private void checkConnection() {
        ConnectionDetector.server_showDialog(ConnectivityReceiver.isConnected(), this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    /** Lists dirPath, with the root and parent rows first below the root; hidden files are left out. */
    private void getDir(String dirPath) {
        myPath.setText("Location: " + dirPath);
        List<String> item = new ArrayList<String>();
        path = new ArrayList<String>();
        File f = new File(dirPath);
        // Below root, row 0 jumps to root and row 1 ("../") to the parent, so file rows start at
        // index 2; at root they start at index 0.
        if (!dirPath.equals(root)) {
            item.add(root);
            path.add(root);
            item.add("../");
            path.add(f.getParent());
        }
        // listFiles gives null when the directory can't be listed; the screen then shows only the
        // navigation rows, or nothing at root.
        File[] files = f.listFiles();
        if (files != null) {
            for (File file : files) {
                // Dot-prefixed names are skipped in both lists together, keeping labels and paths
                // aligned by position.
                if (!file.getName().startsWith(".")) {
                    path.add(file.getPath());
                    // Only the label gets a trailing slash for directories; path keeps the plain
                    // path.
                    item.add(file.isDirectory() ? file.getName() + "/" : file.getName());
                }
            }
        }
        setListAdapter(new ArrayAdapter<String>(this, R.layout.file_upload_row, item));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        final File file = new File(path.get(position));
        // The "../" and root rows resolve to directories, so they navigate through this branch
        // too.
        if (file.isDirectory()) {
            if (file.canRead()) {
                getDir(file.getPath());
            } else {
                new AlertDialog.Builder(this).setTitle("\" " + file.getName() + " \" folder can't be read!")
                        .setPositiveButton("OK", null).show();
            }
            return;
        }
        new AlertDialog.Builder(this).setTitle("Upload \"" + file.getName() + "\" ?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                            // Connectivity is checked again at confirm time, since the network may
                            // drop while the dialog is open.
                            new FileUploadTask(file).execute();
                        } else {
                            toastProvider.showShortToast(FileExplorer.this, "No Internet Connection");
                        }
                    }
                }).setNegativeButton("Cancel", null).show();
    }

    class FileUploadTask extends AsyncTask<Void, Integer, String> {
        private ProgressDialog dialog;
        File file;

        FileUploadTask(File file) {
            this.file = file;
        }

        @Override
        protected void onPreExecute() {
            // Indeterminate and cancelable; cancelling only closes the dialog and the upload keeps
            // running.
            dialog = ProgressDialog.show(FileExplorer.this, "", "Uploading...", true, true);
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Everything but the file goes in the query string; size is file.length() in
                // bytes, e.g. 2048 for a 2 KB file.
                HttpPost httpPost = new HttpPost(appBean.appURL + "?act=FileUpload&userId=" + appBean.userId
                        + "&folderId=" + appBean.selectedFolderId + "&companyId=" + appBean.userCompanyId + "&size=" + file.length());
                MultipartEntity mpEntity = new MultipartEntity();
                mpEntity.addPart("file", new FileBody(file));
                httpPost.setEntity(mpEntity);
                // Any reply body, including a server error text, counts as success; only an
                // exception gives null.
                return EntityUtils.toString(new DefaultHttpClient().execute(httpPost).getEntity());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            // Success closes the explorer; failure keeps it open for another pick.
            toastProvider.showToast(FileExplorer.this, result != null ? "File uploaded Successfully" : "Failed to upload file here");
            if (result != null) {
                finish();
            }
        }
    }
}
