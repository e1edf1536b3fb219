/*
 * Plays back an audio file whose path arrives in the launching Intent, showing a user image, a
 * seek bar and an elapsed-time label refreshed once a second. previousAcivityData must run before
 * intialise, because intialise loads imageToLoad and playback reads mFileName. The play image
 * toggles between play and pause through its tag: each start creates a fresh MediaPlayer, and stop
 * or destroy releases it. Moving the seek bar seeks in whole seconds. BackgroundUploader streams a
 * file to a URL as a fixed-length multipart/form-data POST, reports progress in kilobytes in a
 * dialog and toasts the outcome.
 */
package com.synonex;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.SKLoader;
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

    public class AudioRecordTestActivity extends AppCompatActivity  implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Static, so it outlives the activity instance; a launch whose extras lack "location" keeps
     * the path from the previous launch.
     */
    private static String mFileName = null;
    SKLoader imageLoader;
    private MediaRecorder mRecorder = null;
    private MediaPlayer mPlayer = null;
    public static ImageView post,playImage,userImage,recordImg;
    public SeekBar skbar;
    public static TextView playTime;
    public  static String imageToLoad;
    public static File filetosend;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio);
        previousAcivityData();
        intialise();
        checkConnection();

    }

    private void previousAcivityData() {
        // Requires the launching Intent to carry extras, since the bundle is dereferenced without
        // a check.
        Bundle bundle=getIntent().getExtras();
        if(bundle.getString("location")!=null){
            mFileName=bundle.getString("location");
        }
        imageToLoad=bundle.getString("imageUrl");
    }

    private void intialise() {

        skbar=(SeekBar)findViewById(R.id.seek_bar);

        playTime=(TextView) findViewById(R.id.audiotime);

        userImage=(ImageView)findViewById(R.id.usrimg);

        recordImg=(ImageView)findViewById(R.id.record);
        playImage=(ImageView) findViewById(R.id.play);
        // The tag starts as "play", which the click handler reads to choose between starting and
        // stopping playback.
        playImage.setTag("play");
        imageLoader = new SKLoader(getApplicationContext(), R.drawable.defaultuserimage);
        imageLoader.DisplayImage(imageToLoad, userImage);
        skbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    if(mPlayer!=null){
                        if(fromUser){
                            // The seek bar counts seconds and seekTo takes milliseconds, so
                            // progress 12 seeks to 12000 ms. The fromUser check keeps the
                            // once-a-second setProgress calls from seeking.
                            mPlayer.seekTo(progress * 1000);
                        }

                    }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tag and background are switched before the player call, so a failed start still
                // leaves the button showing pause.
                if(v.getTag().toString().equals("play")){
                    v.setTag("pause");
                    playImage.setBackgroundResource(R.drawable.pause_button);
                    startPlaying();
                }else{
                    v.setTag("play");
                    playImage.setBackgroundResource(R.drawable.play_new);
                    stopPlaying();
                }


            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    private void checkConnection() {
        ConnectionDetector.server_showDialog(ConnectivityReceiver.isConnected(),AudioRecordTestActivity.this);
    }

    /**
     * Callback will be triggered when there is change in
     * network connection
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected,AudioRecordTestActivity.this);
    }

    private void startPlaying() {
        // Each start builds a new player; stopPlaying releases the previous one when pause is
        // pressed.
        mPlayer = new MediaPlayer();
        // The runnable compares against this captured reference, so an update loop left over from
        // an older player stops once mPlayer changes.
        final MediaPlayer player = mPlayer;
        try {
            mPlayer.setDataSource(mFileName);
            // prepare is synchronous; an IOException from a bad path is caught below and nothing
            // further happens.
            mPlayer.prepare();
            mPlayer.start();

            final Handler mHandler = new Handler();
            // This is already the UI thread, so the runnable runs at once and then reposts itself
            // every second. Once stopPlaying runs or a new player replaces this one, it stops
            // reposting.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mPlayer != null && mPlayer == player) {
                        // For example, a position of 75300 ms gives 75, shown as "00:75s": the
                        // label puts total seconds after "00:", not minutes.
                        int mCurrentPosition = mPlayer.getCurrentPosition() / 1000;
                        playTime.setText("00:"+mCurrentPosition + "s");
                        int duration=mPlayer.getDuration();
                        // seek bar works in seconds
                        skbar.setMax(duration / 1000);
                        skbar.setProgress(mCurrentPosition);
                        mHandler.postDelayed(this, 1000);
                    }
                }
            });
        } catch (IOException e) {
        }
    }

    private void stopPlaying() {
        try {
            // If mPlayer is already null, the resulting exception is caught and printed, and
            // mPlayer stays null.
            mPlayer.release();
        mPlayer = null;
        }catch (Exception exxx){
            exxx.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player only if playback is active, so leaving the screen frees it and ends
        // the update loop.
        if (mPlayer != null) {
            stopPlaying();
        }
        super.onDestroy();
    }
        @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_audio_record, menu);
        return true;
    }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // Handle action bar item clicks here. The action bar will
            // automatically handle clicks on the Home/Up button, so long
            // as you specify a parent activity in AndroidManifest.xml.
            int id = item.getItemId();

            //noinspection SimplifiableIfStatement
            if (id == R.id.action_settings) {
                return true;
            }

            return super.onOptionsItemSelected(item);
        }

        /**
         * Uploads one file to a URL as a multipart POST, showing progress in kilobytes in a
         * non-cancelable dialog.
         */
        class  BackgroundUploader extends AsyncTask<Void, Integer, Void> implements DialogInterface.OnCancelListener {

            boolean uploadStatus=false;
            private ProgressDialog progressDialog;
            private String url;
            private File file;
                public BackgroundUploader(String url, File file) {
                    this.url = url;
                    this.file = file;
                 }

            @Override
            protected void onPreExecute() {
                progressDialog=new ProgressDialog(AudioRecordTestActivity.this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMessage("Uploading...");
                progressDialog.setCancelable(false);
                int file_size = (int) file.length();
                // The dialog max is in kilobytes: a 2560000-byte file gives 2500, the same unit
                // publishProgress uses.
                progressDialog.setMax(file_size/1024);
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                String lineEnd = "\r\n";
                String twoHyphens = "--";
                String boundary = "---------------------------boundary";
                StringBuilder sb = new StringBuilder();
                HttpURLConnection conn = null;
                // setFollowRedirects is static and applies to every HttpURLConnection in the
                // process, not just this one.
                HttpURLConnection.setFollowRedirects(false);
                String fileName=file.getName();
                try {

                    URL url1 = new URL(url);
                    conn = (HttpURLConnection) url1.openConnection();

                    conn.setRequestMethod("POST");
                    // The closing boundary, with a trailing "--", ends the multipart body after
                    // the file bytes.
                    String endString = lineEnd + twoHyphens + boundary + twoHyphens + lineEnd;
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

                    conn.setDoOutput(true);
                    String params1 = "--" + boundary + "\r\n";

                    // The first part is a "metadata" field whose value is an empty line.
                    params1 += "Content-Disposition: form-data; name=\"metadata\"\r\n\r\n";
                    params1 += "\r\n";

                    String tempAs = twoHyphens + boundary + lineEnd;

                    tempAs += "Content-Disposition: form-data; name=\"uploadfile\"; filename=\""+ fileName+"\"" + lineEnd;
                    tempAs += "Content-Type: audio/mpeg3" + lineEnd;
                    tempAs += "Content-Transfer-Encoding: binary" + lineEnd;

                    // This Content-length line is written as a header inside the file part; its
                    // value counts the file and the closing boundary.
                    String contentLength = "Content-length: " + (endString.length() + file.length()) + lineEnd;
                    tempAs += contentLength + lineEnd;

                    // Total body size: both part headers, the closing boundary and the file. Each
                    // string's length equals its byte count only because writeBytes emits one byte
                    // per char.
                    long paramlen = params1.length() + tempAs.length() + endString.length() + file.length();

                    conn.setRequestProperty("Content-length", paramlen + "");

                    int ln = (int) paramlen;
                    // With fixed-length streaming, the bytes written must match paramlen exactly;
                    // the long is cast to int here.
                    conn.setFixedLengthStreamingMode(ln);
                    conn.connect();
                    sb.append(params1);
                    sb.append(tempAs);

                    DataOutputStream printout = new DataOutputStream(conn.getOutputStream());
                    // writeBytes writes the low byte of each char, which is the count paramlen
                    // assumed.
                    printout.writeBytes(sb.toString());
                    printout.flush();
                    byte[] buffer = new byte[1024];
                    BufferedInputStream bis = null;
                    bis = new BufferedInputStream(new FileInputStream(file));
                    int count;
                    int i =0;
                    while ((count = bis.read(buffer)) != -1) {
                        printout.write(buffer, 0, count);
                        printout.flush();
                        i=i+count;
                        // progress dialog max is in kilobytes
                        publishProgress(i / 1024);
                    }

                    printout.writeBytes(endString);
                    printout.flush();
                    printout.close();

                    // The response is read to the end but not inspected; getting through it is
                    // what marks the upload successful.
                    StringBuilder finalResponse = new StringBuilder();
                    BufferedReader bufferedReader1 = new BufferedReader(
                            new InputStreamReader(conn.getInputStream()));
                    String strLine = "";
                    while ((strLine = bufferedReader1.readLine()) != null) {
                        finalResponse.append(strLine);
                    }

                    uploadStatus=true;
                } catch (Exception exx) {
                    // Any exception in the request or the streaming counts as a failure.
                    progressDialog.dismiss();
                    uploadStatus=false;
                } finally {
                    // The connection is closed whether the upload succeeded or not.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                progressDialog.setProgress(values[0]);

            }

            @Override
            protected void onPostExecute(Void aVoid) {
                progressDialog.dismiss();
                if(uploadStatus){
                    toastProvider.showToast(AudioRecordTestActivity.this,"File uploaded Successfully");
                }else {
                    toastProvider.showToast(AudioRecordTestActivity.this,"Failed to upload file here");
                }
                // Reset after reporting, so the flag starts false for the next run.
                uploadStatus=false;
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                // cancel(true) asks for the background thread to be interrupted; the dialog is
                // then closed.
                cancel(true);

                dialog.dismiss();
            }
        }



    }
