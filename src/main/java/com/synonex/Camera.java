/*
 * Takes a photo with the system camera into a new JPEG under the app's Pictures directory and
 * uploads it to the activity feed as a multipart POST. startCapture creates the target file,
 * stores its Uri in the static imageUri and launches the capture intent. onActivityResult turns
 * that Uri back into a File, builds the upload URL from appBean's static fields and runs
 * BackgroundUploader. imageUri is also written to the saved instance state and restored in
 * onCreate, so the result can be matched to its file even if the static value was lost. After any
 * upload attempt the task finishes this activity and opens ActivityFeedActivity as a fresh task; a
 * second path uploads a file tapped in a list built from the app's external files directory.
 */
package com.synonex;

import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.synonex.Delegate.App_url;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.checkinternet.androidRunTimePermissionCheck;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.toastProvider;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Camera extends ListActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    public static String filename = "";
    /**
     * Target file of the current capture; it is static, so every instance of this activity shares
     * it.
     */
    public static File photoFile;
    public static Uri imageUri;
    /**
     * Request code that ties the camera's result back to this activity in onActivityResult.
     */
    private static final int CAMERA_CAPTURE = 20;
    /**
     * Filled by DisplayImages; onListItemClick indexes it by row position, so it must be filled
     * before any row can be tapped.
     */
    ArrayList<String> listOfImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        System.out.println("appBean.appURL---------------->" + appBean.appURL);
        super.onCreate(savedInstanceState);
        // Restores the Uri only when the static value is empty, for example after the process was
        // recreated while the camera app was in front.
        if (imageUri == null && savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        setContentView(R.layout.activity_maincamera);

        intialise();

    }

    private void intialise(){
        android.os.StrictMode.VmPolicy.Builder builder = null;
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.GINGERBREAD)
        {builder = new android.os.StrictMode.VmPolicy.Builder();}
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.GINGERBREAD)
        {android.os.StrictMode.setVmPolicy(builder.build());}


        checkConnection();

        // Tapping the camera image starts a capture.
        ImageView cambutton = (ImageView) findViewById(R.id.cameraimgvw);
        cambutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startCapture();
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();

        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the Uri so that the restore in onCreate has it after recreation.
        outState.putParcelable("imageUri", imageUri);
    }

    // Method to manually check connection status
    private void checkConnection() {
        // One-off check at creation; later changes arrive through onNetworkConnectionChanged.
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    /**
     * Callback will be triggered when there is change in
     * network connection
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    private void startCapture() {

        // Without the required permission, a dialog pointing to the app settings is shown instead
        // of the camera.
        if (androidRunTimePermissionCheck.checkAndroidVersionCamera(this)) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // resolveActivity returns null when no installed app handles image capture, and then
            // the tap does nothing.
            if (intent.resolveActivity(getPackageManager()) !=null){

                try {
                    // On IOException photoFile is not reassigned, so the check below sees whatever
                    // value it held before.
                    photoFile=CreateImageFile();

                }catch (IOException e){
                    e.printStackTrace();
                }

                if (photoFile != null){
                    imageUri = Uri.fromFile(photoFile);
                    // EXTRA_OUTPUT makes the camera write the full image to this Uri, which is why
                    // onActivityResult ignores its data intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, CAMERA_CAPTURE);
                }
            }
        } else {

            androidRunTimePermissionCheck.showSettingsDialog(this);
        }

    }

    private File CreateImageFile() throws IOException{
        // The prefix carries a timestamp to the second; createTempFile adds its own unique part
        // before ".jpg", so two captures in the same second still get distinct names.
        String time=new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName="Image_"+time+"_";
        File storageDir=null;
        // getExternalFilesDir can return null, and with a null directory createTempFile falls back
        // to the java.io.tmpdir directory.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO) {
            storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        File image =File.createTempFile(imageFileName,".jpg",storageDir);
        System.out.println("inside not camera capture " + image);
        return image;
    }



    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        System.out.println("is it vpming here  ..." + requestCode + "result code----->" + resultCode);

        // Only CAMERA_CAPTURE results with RESULT_OK lead to an upload; a cancelled capture does
        // nothing further, and the empty file created for it stays on disk.
        if (requestCode == CAMERA_CAPTURE) {

            if (resultCode == RESULT_OK) {
                try {


                    // The file comes from imageUri rather than from data; if imageUri is null, the
                    // NullPointerException lands in the catch below and a failure toast is shown.
                    File selectedImagePath = new File(imageUri.getPath());
                    System.out.println("selectedImagePath--" + "");

                    App_url.App_url(appBean.appURL);


                    String url;
                    // For type "activityFeed" the feed id is sent as 0, otherwise as
                    // appBean.feedId; the file name goes in the query string as well as in the
                    // body.
                    if (appBean.type.equals("activityFeed")) {
                        url = appBean.appURL + "?act=uploadFromSystem&userId="+appBean.userId+"&projId="+appBean.feedProjectId+"&feedId=0&companyId="+appBean.userCompanyId+"&fileName="+selectedImagePath.getName();
                    }else {
                        url = appBean.appURL + "?act=uploadFromSystem&userId="+appBean.userId+"&projId="+appBean.feedProjectId+"&feedId="+appBean.feedId+"&companyId="+appBean.userCompanyId+"&fileName="+selectedImagePath.getName();
                    }
                    // When offline, the photo stays on disk but nothing is uploaded and no message
                    // appears.
                    if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {

                            BackgroundUploader uploder = new BackgroundUploader(url, selectedImagePath);
                            uploder.execute();
                        }
                    }

                } catch (Exception e) {


                    e.printStackTrace();
                    toastProvider.showToast(this, "Failed to upload file");
                }
            }

        }
    }

    /**
     * Lists every entry of the app's external files directory into listOfImages without filtering
     * by type, then shows them through MyCustomAdapter. A null directory or a null listing makes
     * the loop throw; the error is logged, listOfImages stays empty and no adapter is set.
     */
    private void DisplayImages() {
        File spath = null;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO)
        {
            spath = getExternalFilesDir(null);
        }
        listOfImages = new ArrayList<String>();
        try {
            for (File f : spath.listFiles()) {
                // Let's assume there are only image files..
                listOfImages.add(f.getAbsolutePath());
            }
            // Passing the data to our custom adapter, so that image files will
            // be loaded in a listview.
            MyCustomAdapter adapter = new MyCustomAdapter(this, listOfImages);
            setListAdapter(adapter);
        } catch (Exception e) {
            Log.w("Error", e.getMessage());
        }
    }

    /**
     * Resolves a content Uri to a file path through the MediaStore DATA column. If the query
     * returns no cursor, lacks the column or has no rows, the exception is caught and the Uri's
     * own path is returned instead.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor;
        try {

            cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            res = cursor.getString(column_index);
        } catch (Exception e) {
            res = contentUri.getPath();
        }
        return res;
    }


    /**
     * Same flow as the uploader in the task file explorer, but the part is a JPEG under the field
     * "uploadfile", and afterwards the user is sent back to the activity feed.
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    class BackgroundUploader extends AsyncTask<Void, Integer, Void> implements DialogInterface.OnCancelListener {

        private ProgressDialog progressDialog;
        private String url;
        private File file;
        boolean uploadStatus = false;

        public BackgroundUploader(String url, File file) {
            this.url = url;
            this.file = file;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Camera.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("Uploading...");
            progressDialog.setCancelable(false);
            // The cast applies to the length before dividing, so a 3,000,000-byte photo gives a
            // max of 2929 KB.
            progressDialog.setMax((int) file.length() / 1024);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... unsued) {
            HttpURLConnection conn = null;
            // Static setter: it turns off redirects for every HttpURLConnection in the process.
            HttpURLConnection.setFollowRedirects(false);
            String attachmentName = file.getName();
            String crlf = "\r\n";
            String twoHyphens = "--";
            String boundary = "---------------------------boundary";
            String contentDispositionName = "uploadfile";


            try {

                URL urlObj = new URL(url);
                conn = (HttpURLConnection) urlObj.openConnection();
                conn.setRequestMethod("POST");

                String endString = crlf + twoHyphens + boundary + twoHyphens + crlf;


                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                conn.setDoOutput(true);

                String postBody = twoHyphens + boundary + crlf;

                postBody += "Content-Disposition: form-data; name=\"metadata\"" + crlf + crlf;
                postBody += crlf;

                postBody += twoHyphens + boundary + crlf;
                // The part header uses the fixed field name "uploadfile", the photo's name as
                // filename and image/jpeg as content type.
                postBody += "Content-Disposition: form-data; name=\"" + contentDispositionName + "\";"
                        + " filename=\""
                        + attachmentName + "\"" + crlf + "Content-Type: image/jpeg" + crlf + "Content-Transfer-Encoding: binary"
                        + crlf;

                long fileLength = file.length() + endString.length();


                String contentLength = "Content-length: " + fileLength + crlf;
                String fileHeader = postBody + contentLength + crlf;

                // Must equal exactly the bytes written below: header characters, file bytes and
                // closing delimiter, one byte per char via writeBytes.
                long requestLength = fileHeader.length() + fileLength;
                conn.setRequestProperty("Content-length", "" + requestLength);
                conn.setFixedLengthStreamingMode((int) requestLength);
                conn.connect();

                DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                out.writeBytes(fileHeader);
                out.flush();
                int progress = 0;
                int bytesRead = 0;
                byte buf[] = new byte[1024];
                BufferedInputStream bufInput = new BufferedInputStream(new FileInputStream(file));

                while ((bytesRead = bufInput.read(buf)) != -1) {
                    // write output
                    out.write(buf, 0, bytesRead);
                    out.flush();
                    progress += bytesRead; // Here progress is total uploaded bytes

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                        // With full 1 KB reads, a 2500-byte photo publishes 1, 2 and then 2 again.
                        publishProgress(progress / 1024); // progress in KB, matching the dialog's max
                    }
                }

                // Write the end
                out.writeBytes(endString);
                out.flush();
                out.close();

                // Read Server Response
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String strLine;
                StringBuilder finalResponse = new StringBuilder();
                while ((strLine = in.readLine()) != null) {
                    finalResponse.append(strLine);
                }

                // Set only after the whole response was read without an exception; the response
                // text itself is not inspected.
                uploadStatus = true;

            } catch (Exception e) {
                // Any exception leaves the flag false, so onPostExecute shows the failure toast.
                progressDialog.dismiss();

                uploadStatus = false;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // update progress bar here
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            // now you know your upload was succeess or failed
            progressDialog.dismiss();

            if (uploadStatus) {
                // Both branches finish this activity and start ActivityFeedActivity with NEW_TASK
                // and CLEAR_TASK, which clears the existing task so the feed becomes its only
                // activity.
                toastProvider.showToast(Camera.this, "File uploaded Successfully");

                Camera.this.finish();


                Intent intent = new Intent(getApplicationContext(), ActivityFeedActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                toastProvider.showToast(Camera.this, "Failed to upload file here");
                Camera.this.finish();
                Intent intent = new Intent(getApplicationContext(), ActivityFeedActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            uploadStatus = false;
            Camera.this.finish();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // cancel AsyncTask
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                // cancel(true) requests interruption of the background thread before the dialog is
                // dismissed.
                cancel(true);
            }

            dialog.dismiss();
        }
    }

    /**
     * Uploads the tapped entry of listOfImages right away, with no confirmation step.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        Dialog settingsDialog = new Dialog(this);
        settingsDialog.setContentView(R.layout.cust_dialog);
        settingsDialog.setTitle("Image ");
        BitmapFactory.decodeFile(listOfImages.get(position));


        File file3 = new File(listOfImages.get(position));
        String url;
        // Feed id 0 is sent only when type is "activityFeed" and appURL contains "newtest"; other
        // activityFeed URLs send appBean.feedId, unlike the rule in onActivityResult.
        if (appBean.type.equals("activityFeed") && appBean.appURL.contains("newtest")) {
            url = appBean.appURL + "?act=uploadFromSystem&userId="+appBean.userId+"&projId="+appBean.feedProjectId+"&feedId=0&companyId="+appBean.userCompanyId+"&fileName="+file3.getName();
        }else {
            url = appBean.appURL + "?act=uploadFromSystem&userId="+appBean.userId+"&projId="+appBean.feedProjectId+"&feedId="+appBean.feedId+"&companyId="+appBean.userCompanyId+"&fileName="+file3.getName();
        }
        // When offline, the tap is ignored without any message.
        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {

                BackgroundUploader uploder = new BackgroundUploader(url, file3);
                uploder.execute();
            }
        }

    }
}
