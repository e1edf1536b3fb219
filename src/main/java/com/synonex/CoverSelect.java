/*
 * Lets the user choose a note cover. A grid of twelve built-in drawables returns "cover" plus the
 * cell number to the caller and closes. The upload button instead opens the image picker; the
 * picked image's file path is resolved through MediaStore and stored in finalLogoPath.
 * BackgroundUploader then re-encodes that image into private storage and posts it as multipart
 * form data with the note id while a byte-based progress dialog runs. Whatever the outcome, it
 * clears the cached note image and brings Notes_settings forward with its refresh flag set.
 * Connectivity checks follow the same pattern as the other screens.
 */
package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.FileCache;
import com.synonex.services.toastProvider;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class CoverSelect extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Written by onActivityResult and read by BackgroundUploader.onPreExecute, so it must be set
     * before the uploader is executed.
     */
    String finalLogoPath="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cover_select);
        intialise();
        checkConnection();

    }

    private void intialise(){
        GridView gridView = (GridView) findViewById(R.id.grid_view);
        gridView.setAdapter(new ImageAdapter(getApplicationContext()));
        Button upload = (Button)findViewById(R.id.upload);

        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                // Request code 1 is the only case onActivityResult handles.
                startActivityForResult(intent, 1);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent data = new Intent();
                // Positions are zero-based, so the first cell gives "cover1" and the last gives
                // "cover12", matching the order of mThumbIds.
                String value = "cover"+(position+1);
                data.putExtra("coverType", value);
                setResult(RESULT_OK , data);
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, CoverSelect.this);
    }

    /**
     * Callback will be triggered when there is change in
     * network connection
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, CoverSelect.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Any failure, including a missing path for the picked image, is caught
                    // here. In that case nothing is uploaded and a failure message is shown.
                    try {
                        // r = Uri of the picture
                        Uri r = data.getData();
                        finalLogoPath = getRealPathFromURI(r);
                        File finalFile = new File(finalLogoPath);
                        String fileName = finalFile.getName();

                        fileName = fileName.replaceAll(" ", "--sP@cE--");

                        decodeUri(r);
                        // The action, user id and note id go in the query string, and the image
                        // goes in the multipart body.
                        String urlString = appBean.appURL + "?act=notesImgUpload&userId="
                                + appBean.userId +"&noteId="+appBean.selectedNoteThumbId;
                        new BackgroundUploader(urlString, finalFile).execute();
                    } catch (Exception e) {
                        toastProvider.showToast(CoverSelect.this, "Failed to upload file");
                    }
                }
                break;

        }
    }
    /**
     * Reads only the image bounds first, then halves the size while both halves stay at least 140.
     * For example, 1000x800 halves to 500x400 and then 250x200; the next halving gives 125, which
     * is under 140, so scale is 4. With zero or negative bounds the loop stops at once and scale
     * stays 1.
     */
    private Bitmap decodeUri(Uri selectedImage) {

        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o);
        } catch(Exception ignored) {
        }

        // The new size we want to scale to
        final int REQUIRED_SIZE = 140;

        // Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        while (true) {
            if (width_tmp / 2 < REQUIRED_SIZE
                    || height_tmp / 2 < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        // Decode with inSampleSize
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inSampleSize = scale;
        try {
            return BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, options2);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Looks up the file-system path of the picked content through the MediaStore DATA column of
     * the cursor's first row; the cursor is managed by the activity.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    public class ImageAdapter extends BaseAdapter{
        private Context mContext;

        public ImageAdapter(Context c){
            mContext = c;
        }

        public int getCount() {
            return mThumbIds.length;
        }
        public Object getItem(int position) {
            return mThumbIds[position];
        }
        public long getItemId(int position) {
            // Every id is 0; the click handler works from the position instead.
            return 0;
        }
        public View getView(int position, View convertView, ViewGroup parent)
        {
            LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new cell is inflated on every call because convertView is not reused; each cell is
            // fixed at 85 by 85 pixels.
            final View itemView = li.inflate(R.layout.cover_item, null);
            itemView.setLayoutParams(new AbsListView.LayoutParams(85,85));
            ImageView img = (ImageView)itemView.findViewById(R.id.img);
            img.setBackgroundResource(mThumbIds[position]);
            return itemView;
        }
        public Integer[] mThumbIds = {
                R.drawable.cover1, R.drawable.cover2,
                R.drawable.cover3, R.drawable.cover4,
                R.drawable.cover5,R.drawable.cover6
                ,R.drawable.cover7,R.drawable.cover8,
                R.drawable.cover9, R.drawable.cover10,
                R.drawable.cover11,R.drawable.cover12

                
        };
    }

    /**
     * Runs in three steps. onPreExecute re-encodes the image on the UI thread, doInBackground
     * streams the multipart POST, and onPostExecute reports the result and returns to the settings
     * screen.
     */
    class BackgroundUploader extends AsyncTask<Void, Integer, Void> implements
            DialogInterface.OnCancelListener {

        private File file;
        private String url;
        private ProgressDialog progressDialog;
        /**
         * Set to true only after the whole response has been read without an exception.
         */
        boolean uploadStatus = false;

        public BackgroundUploader(String url, File file) {
            this.url = url;
            this.file = file;
        }

        @Override
        protected void onPreExecute() {
            // Decodes the picked file at half resolution, writes it as a JPEG at quality 75 into
            // app-private storage under the same name, and points file at that copy so the smaller
            // version is uploaded. Any error is swallowed and the original file is sent instead.
            try {
                BitmapFactory.Options options=new BitmapFactory.Options();
                options.inSampleSize = 2;
                Bitmap bitmap= BitmapFactory.decodeFile(finalLogoPath,options);
                FileOutputStream fos1 = openFileOutput(file.getName(),
                        Context.MODE_PRIVATE);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos1);

                fos1.close();
                file = CoverSelect.this.getFileStreamPath(file.getName());

            }catch(Exception e){
            }
            progressDialog = new ProgressDialog(CoverSelect.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("Uploading...");
            progressDialog.setCancelable(false);
            // The maximum is the file size in bytes, so the cumulative byte counts from
            // publishProgress fill the bar exactly.
            progressDialog.setMax((int) file.length());
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg) {
            HttpURLConnection httpUrlConnection = null;
            // This is a static setting, so it affects every HttpURLConnection created later in the
            // process.
            HttpURLConnection.setFollowRedirects(false);
            String fileName = file.getName();
            try {
                URL url2 = new URL(url);
                try {
                    httpUrlConnection = (HttpURLConnection) url2
                            .openConnection();
                    httpUrlConnection.setRequestMethod("POST");

                    // Closing delimiter written after the file bytes to end the multipart body.
                    String end = "\r\n--" + "---------------------------boundary"
                            + "--\r\n";

                    // set headers
                    httpUrlConnection.setRequestProperty("Content-Type",
                            "multipart/form-data; boundary="
                                    + "---------------------------boundary");
                    httpUrlConnection.setDoOutput(true);

                    String metaData = "--" + "---------------------------boundary"
                            + "\r\n"
                            + "Content-Disposition: form-data; name=\"metadata\""
                            + "\r\n\r\n\r\n";

                    String fileBeginBoundaryStr = "-----------------------------boundary\r\n"

                            + "Content-Disposition: form-data; name=\"uploadfile\"; filename=\""
                            + fileName
                            + "\"\r\n"
                            + "Content-Type: application/octet-stream"
                            + "\r\n"
                            + "Content-Transfer-Encoding: binary"
                            + "\r\n";

                    // The total is the file size plus the text of the closing delimiter, the
                    // metadata part and the file part headers. Each string is counted in chars,
                    // which matches the bytes sent because writeBytes writes one low byte per
                    // char.
                    long contentLength = file.length() + end.length();
                    String fileLength = "Content-length: " + contentLength + "\r\n";

                    String fileHeaders = fileBeginBoundaryStr + fileLength + "\r\n";

                    String requestBody = metaData + fileHeaders;

                    contentLength += requestBody.length();
                    httpUrlConnection.setRequestProperty("Content-length",
                            contentLength + "");
                    // Fixed-length streaming requires the body to match this total exactly; a
                    // mismatch raises an error that the catch below turns into a failed upload.
                    httpUrlConnection.setFixedLengthStreamingMode((int) contentLength);
                    httpUrlConnection.connect();

                    DataOutputStream request = new DataOutputStream(
                            httpUrlConnection.getOutputStream());

                    request.writeBytes(requestBody);
                    request.flush();

                    // Write the file
                    int bytesRead;
                    byte[] buffer = new byte[1024];
                    int totalBytes = 0;
                    BufferedInputStream bufferInput = new BufferedInputStream(new FileInputStream(
                            file));

                    // Sends the file in 1024-byte chunks and reports the running total after each
                    // one.
                    while ((bytesRead = bufferInput.read(buffer)) != -1) {
                        request.write(buffer, 0, bytesRead);
                        request.flush();
                        totalBytes += bytesRead;
                        publishProgress(totalBytes);
                    }
                    // End of multipart/form-data.
                    request.writeBytes(end);
                    request.flush();
                    request.close(); // close streams

                    // Read the response

                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(
                                    httpUrlConnection.getInputStream()));

                    StringBuilder responseBuilder = new StringBuilder();
                    String temp;
                    // Reading the body to the end completes the exchange; the status is set only
                    // if this finishes without an exception.
                    while ((temp = in.readLine()) != null) {
                        responseBuilder.append(temp);
                    }
                    uploadStatus = true;
                } catch (Exception e) {
                    // On any failure the dialog is closed and the status is marked as failed.
                    progressDialog.dismiss();
                    uploadStatus = false;
                }
            } catch (Exception e) {
                progressDialog.dismiss();
                uploadStatus = false;
            } finally {
                // Runs on every path, including failures, to release the connection.
                if (httpUrlConnection != null)
                    httpUrlConnection.disconnect();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            int pVal = values[0];
            progressDialog.setProgress(pVal);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            // The toast differs by outcome, but the steps after it run either way.
            if (uploadStatus)
                toastProvider.showToast(CoverSelect.this, "File uploaded Successfully");
            else
                toastProvider.showToast(CoverSelect.this, "Failed to upload file");
            FileCache ch = new FileCache(CoverSelect.this);
            // Drops the cached image of the selected note so that the settings screen loads it
            // again.
            ch.clearFile(appBean.selectedNoteUrl);
            Notes_settings.refresh = true;
            Intent notesSettings = new Intent(CoverSelect.this, Notes_settings.class);
            // If a Notes_settings activity is already in the task, the activities above it are
            // finished and it receives this intent.
            notesSettings.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(notesSettings);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // cancel(true) interrupts the background thread, and AsyncTask then calls onCancelled
            // instead of onPostExecute.
            cancel(true);
            dialog.dismiss();
        }

    }
}
