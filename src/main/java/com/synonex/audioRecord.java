/*
 * Records a voice clip from the microphone into one fixed file on external storage, lets the user
 * play it back, and uploads it to the server as a multipart POST. The record, play and post image
 * views keep their state in their view tags. flag is false only between starting and stopping a
 * recording, and that blocks playing and posting. The post handler builds the request URL from
 * static values in appBean and the comment screens, then hands it with the file to
 * BackgroundUploader. When the upload ends, onPostExecute closes this activity and opens a
 * destination chosen by appBean.classfrom.
 */
package com.synonex;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.synonex.Copy_Move.Comment_Zone;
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

/**
 * Implements the connectivity listener, so network changes reach onNetworkConnectionChanged once
 * onResume has registered this instance.
 */
public class audioRecord extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener  {
    /**
     * Path of the clip, shared by recording, playback and upload; it is static, so every instance
     * and the constructor write the same value.
     */
    private static String mFileName = null;
    /**
     * Static references assigned in intialise; they point at the views of the most recently
     * created instance.
     */
    public static ImageView recordImg, delete, post, playImage;
    private MediaRecorder mRecorder = null;
    private MediaPlayer mPlayer = null;
    /**
     * True when no recording is in progress: set false when recording starts and true again when
     * it stops, and both play and post check it before acting.
     */
    Boolean flag = true;
    /**
     * The file handed to BackgroundUploader; its path is also appended as the file query parameter
     * on the two voiceRecordSaving URLs.
     */
    public static File filetosend;
    TextView cancelaudio;

    /**
     * Builds the path before onCreate runs, so startRecording and startPlaying can use it even if
     * post has never been tapped.
     */
    public audioRecord() {
        mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
        mFileName += "/newaudioSample.mp3";
    }


    /**
     * The play button starts invisible and is shown by the record handler once a recording starts.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.audio_new_ui);
        intialise();
        checkConnection();

        playImage.setVisibility(View.INVISIBLE);
    }


    /**
     * Binds views and installs click handlers; each image view gets a starting tag that its
     * handler reads and flips, so these strings must match the ones tested in the handlers.
     */
    private void intialise() {
        cancelaudio=(TextView)findViewById(R.id.cancelaudio);
        recordImg = (ImageView) findViewById(R.id.record);
        delete = (ImageView) findViewById(R.id.delete);
        post = (ImageView) findViewById(R.id.post);
        playImage = (ImageView) findViewById(R.id.play);
        playImage.setTag("play");
        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback needs the recording permission check to pass; otherwise the settings
                // dialog is offered and no tag or state changes.
                if (androidRunTimePermissionCheck.checkAndroidVersionRecPermision(audioRecord.this)) {
                    // Plays only when the button shows play and no recording is in progress;
                    // resetting the post tag lets a clip that was already posted be posted again
                    // after playback.
                    if (v.getTag().toString().equals("play") && flag) {
                        v.setTag("pause");
                        playImage.setImageResource(R.drawable.pause_button);
                        post.setTag("post");
                        startPlaying();
                    } else {
                        v.setTag("play");
                        if (!flag) {
                            toastProvider.showShortToast(getApplicationContext(), "Start/Stop Recording");
                        }
                        playImage.setImageResource(R.drawable.play_new);
                        stopPlaying();
                    }
                } else {
                    androidRunTimePermissionCheck.showSettingsDialog(audioRecord.this);
                }

            }
        });
        post.setTag("post");
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Posting requires the tag to read post and no recording in progress. Example:
                // offline, the first tap sets posted but uploads nothing; a second tap lands in
                // the else branch, resets the tag to post and shows Already posted; a third tap
                // builds the URL again.
                if (v.getTag().toString().equals("post") && flag) {
                    v.setTag("posted");

                    // Recomputes the same path the constructor stores.
                    mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();          // save file path to folder
                    mFileName += "/newaudioSample.mp3";

                    filetosend = new File(mFileName);                                         // file to send in background
                    App_url.App_url(appBean.appURL);                                            // app url for server
                    // The first matching classfrom picks the comment type: each of those branches
                    // sends CommonVoiceRecording with feed, project and menu ids read from that
                    // screen's static fields, and Comment_Zone also sends the local time offset.
                    // If none matches, appBean.type chooses between the reply URL, which adds
                    // feedId, and the plain feed post URL. Both of those use voiceRecordSaving and
                    // carry the file path.
                    String url = (appBean.classfrom.equals("GalleryComments")) ?
                            appBean.appURL + "?act=CommonVoiceRecording&userId=" + appBean.userId + "&companyId=" + appBean.userCompanyId
                                    + "&feedId=" + GalleryComments.commentId + "&projectId=" + appBean.selectedAlbumId + "&postMenuType=gallery&menutypeId=" + PBAlbumPinchingImage.ImageId
                            : (appBean.classfrom.equals("DocumentComments")) ?
                            appBean.appURL + "?act=CommonVoiceRecording&userId=" + appBean.userId + "&companyId=" + appBean.userCompanyId
                                    + "&feedId=" + DocumentComments.dcommentId + "&projectId=&postMenuType=document&menutypeId=" + appBean.selectedFileId
                            : (appBean.classfrom.equals("BlogComments")) ?
                            appBean.appURL + "?act=CommonVoiceRecording&userId=" + appBean.userId + "&companyId=" + appBean.userCompanyId
                                    + "&feedId=" + BlogComments.bcommentId + "&projectId=" + appBean.selectedBlogId + "&postMenuType=blog&menutypeId=" + appBean.selectedBlogArticleId
                            : (appBean.classfrom.equals("activityFeedDocComments")) ?
                            appBean.appURL + "?act=CommonVoiceRecording&userId=" + appBean.userId + "&companyId=" + appBean.userCompanyId
                                    + "&feedId=" + activityFeedDocComments.afdcommentId + "&projectId=" + appBean.feedProjectId + "&postMenuType=wsDocument&menutypeId=" + appBean.selectedFileId
                            : (appBean.classfrom.equals("AgileComments")) ?
                            appBean.appURL + "?act=CommonVoiceRecording&userId=" + appBean.userId + "&companyId=" + appBean.userCompanyId
                                    + "&feedId=" + AgileComments.acommentId + "&projectId=" + appBean.feedProjectId + "&postMenuType=agile&menutypeId=" + AgileComments.epicId
                            : (appBean.classfrom.equals("IdeaComments")) ?
                            appBean.appURL + "?act=CommonVoiceRecording&userId=" + appBean.userId + "&companyId=" + appBean.userCompanyId
                                    + "&feedId=" + IdeaComments.iCommentId + "&projectId=" + appBean.feedProjectId + "&postMenuType=idea&menutypeId=" + IdeaComments.ideaId
                            : (appBean.classfrom.equals("Comment_Zone")) ?
                            appBean.appURL + "?act=CommonVoiceRecording&userId=" + appBean.userId + "&companyId=" + appBean.userCompanyId
                                    + "&feedId=" + appBean.feedId + "&projectId=" + appBean.feedProjectId + "&postMenuType=Tasks&subMenuType=&menutypeId=" + appBean.menuTypeId + "&localOffsetTime=" + ConnectionDetector.localOffsetTime()
                            : (appBean.type.equals("ReplyFeed")) ?
                            appBean.appURL + "?act=voiceRecordSaving&userId=" + appBean.userId + "&feedId=" + appBean.feedId + "&projId=" + appBean.feedProjectId
                                    + "&companyId=" + appBean.userCompanyId + "&file=" + filetosend                           // url for reply feeds
                            :
                            appBean.appURL + "?act=voiceRecordSaving&userId=" + appBean.userId + "&projId=" + appBean.feedProjectId
                                    + "&companyId=" + appBean.userCompanyId + "&file=" + filetosend;                          //url for upateing post on activitty feeds

                    // With no connection no upload starts and the post tag stays posted, so the
                    // next tap shows Already posted as traced above.
                    if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {                   //check network connection
                        new BackgroundUploader(url, filetosend).execute();                                        // upload in background
                    }
                } else {
                    // Reached when the tag already reads posted or a recording is running; the tag
                    // goes back to post so a later tap can try again.
                    v.setTag("post");
                    if (!flag) {
                        toastProvider.showShortToast(getApplicationContext(), "Stop Recording");
                    } else {
                        toastProvider.showShortToast(getApplicationContext(), "Already posted");
                    }

                }

            }
        });

        delete.setTag("delete");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops an active recording first so the recorder is released. The activity is
                // then restarted with its own intent, which restores the initial views and tags.
                // The file on disk is not removed here; the next recording writes to the same
                // path.
                if (mRecorder != null) {
                    stopRecording();
                }
                finish();
                startActivity(getIntent());
                Toast.makeText(getApplicationContext(), "Recording Deleted", Toast.LENGTH_SHORT).show();
            }
        });

      cancelaudio.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

              // Same release as delete, then closes without restarting or uploading.
              if (mRecorder != null) {
                  stopRecording();
              }
              finish();

          }
      });

        recordImg.setTag("record");
        recordImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches reset post to post, so a new or just finished recording can be
                // posted.
                if (androidRunTimePermissionCheck.checkAndroidVersionRecPermision(audioRecord.this)) {
                    post.setTag("post");
                    // animimg is a separate indicator that blinks with the blink2 animation while
                    // recording.
                    final ImageView iv = (ImageView) findViewById(R.id.animimg);
                    Animation an = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink2);

                    // A tag of record starts recording and switches the tag to abort; any other
                    // tag stops it. flag changes together with the tag so that play and post see
                    // the recording state.
                    if (v.getTag().toString().equals("record")) {
                        iv.setImageResource(R.drawable.record_red);
                        iv.startAnimation(an);
                        v.setTag("abort");
                        flag = false;
                        recordImg.setImageResource(R.drawable.record_red);
                        startRecording();
                        playImage.setVisibility(View.VISIBLE);
                    } else {
                        v.setTag("record");
                        flag = true;
                        iv.clearAnimation();
                        iv.setImageResource(R.drawable.record);
                        recordImg.setImageResource(R.drawable.record);
                        // Called without a null check; the tag only reaches abort after
                        // startRecording has assigned mRecorder, which keeps it non-null here.
                        stopRecording();
                    }
                } else {
                    androidRunTimePermissionCheck.showSettingsDialog(audioRecord.this);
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

    // method to check internet connection
    private void checkConnection() {
        // Shows the connection state once at creation; later changes arrive through
        // onNetworkConnectionChanged.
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


    /**
     * Creates a new player for each play tap, reading the file at mFileName. An IOException from
     * setDataSource or prepare is swallowed, leaving mPlayer set but not started.
     */
    private void startPlaying() {
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mFileName);
            mPlayer.prepare();
            mPlayer.start();

            // The runnable posted through runOnUiThread re-posts itself through mHandler every
            // 1000 ms. It reads the playback position in whole seconds, so 3500 ms gives 3. It
            // keeps rescheduling even after mPlayer is released and set to null.
            final Handler mHandler = new Handler();
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (mPlayer != null) {
                        int mCurrentPosition = mPlayer.getCurrentPosition() / 1000;
                    }
                    mHandler.postDelayed(this, 1000);
                }
            });

        } catch (IOException e) {
        }
    }

    /**
     * Releases the player and clears the reference so the next play tap creates a fresh one. Any
     * exception, including a NullPointerException when nothing was playing, is printed and
     * ignored.
     */
    private void stopPlaying() {
        try {
            mPlayer.release();
            mPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uploads one file on a background thread behind a horizontal progress dialog. It records
     * success in uploadStatus, which onPostExecute reads on the UI thread to pick the toast and
     * the next screen.
     */
    class BackgroundUploader extends AsyncTask<Void, Integer, Void> implements DialogInterface.OnCancelListener {
        private ProgressDialog progressDialog;
        private String url;
        private File file;
        boolean uploadStatus = false;


        public BackgroundUploader(String url, File file) {
            this.url = url;
            this.file = file;

            System.out.println("file ===> " + file + "url-->" + url);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(audioRecord.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("Uploading...");
            progressDialog.setCancelable(false);
            // The cast applies before the division, so the maximum is the file size in kibibytes:
            // a 204800 byte file gives 200. onProgressUpdate receives cumulative byte counts.
            progressDialog.setMax((int) file.length() / 1024);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... v) {
            // This is a static setting, so redirects are not followed for any HttpURLConnection
            // created afterwards in the process.
            HttpURLConnection.setFollowRedirects(false);
            HttpURLConnection conn = null;
            DataOutputStream dos = null;
            BufferedReader reader = null;

            String name = file.getName();
            // The boundary named in the Content-Type header; the first part delimiter and the end
            // marker are built from it with leading and trailing hyphens.
            String boundary = "---------------------------" + "boundary";
            String newLine = "\r\n";
            String hyphens = "--";
            String endBoundary = newLine + hyphens + boundary + hyphens + newLine;
            String multipartHeaders = hyphens + boundary + newLine + "Content-Disposition: form-data; name=\"metadata\"" + newLine + newLine + newLine;
            // The file part header opens with its delimiter written as a literal, so it does not
            // follow changes to boundary; it names the field uploadfile and carries the file name.
            String fileHeaders =
                    "-----------------------------" + "boundary" + "\r\nContent-Disposition: form-data; name=\"uploadfile\"; filename=\""
                            + name + "\"\r\nContent-Type: audio/mpeg3\r\nContent-Transfer-Encoding: binary\r\n";
            // The body length is built up from the file size, the end boundary and, after the file
            // headers are appended, the whole header block. writeBytes writes one byte per char,
            // so String.length equals the bytes sent for these ASCII headers.
            long contentLength = file.length() + endBoundary.length();

            // This in-part Content-length holds only the file size plus the end boundary length,
            // taken before the header block is added to the total.
            String tmpheader = "Content-length: " + contentLength + "\r\n";
            fileHeaders += tmpheader + "\r\n";

            multipartHeaders += fileHeaders;
            contentLength += multipartHeaders.length();

            try {
                conn = (HttpURLConnection) new URL(url).openConnection();

                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-length", contentLength + "");
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                // Fixed-length streaming sends the body without buffering it, and the connection
                // rejects a body whose byte count differs from contentLength. Any change to the
                // headers must therefore keep this count in step.
                conn.setFixedLengthStreamingMode((int) contentLength);

                conn.setDoOutput(true);
                conn.connect();

                // Writes the headers, then the file in 1024 byte chunks, then the end boundary, in
                // the same order the length was computed for.
                dos = new DataOutputStream(conn.getOutputStream());
                dos.writeBytes(multipartHeaders);
                dos.flush();

                int i;
                int totalBytes = 0;
                byte[] data = new byte[1024];

                BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
                while ((i = bis.read(data)) != -1) {
                    dos.write(data, 0, i);
                    dos.flush();
                    totalBytes += i;
                    // Reports cumulative bytes sent; onProgressUpdate applies the value on the UI
                    // thread.
                    publishProgress(totalBytes);
                }

                dos.writeBytes(endBoundary);
                dos.flush();
                dos.close();

                // Reading the response completes the request, and an error status makes
                // getInputStream throw into the catch. uploadStatus becomes true only when every
                // step ran without an exception.
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder builder = new StringBuilder();

                for (String line = null; (line = reader.readLine()) != null; ) {
                    builder.append(line);              // response from server
                }

                uploadStatus = true;
            } catch (Exception e) {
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
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);               //status of audio upload
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Closes this activity, then opens the screen named by appBean.classfrom with the ids
            // it needs, read from the same static fields the URL used. CLEAR_TOP closes any
            // activities above an existing instance of that screen in the task.
            progressDialog.dismiss();

            if (uploadStatus) {
                toastProvider.showToast(audioRecord.this, "File uploaded Successfully");   // finish status on posting
                finish();
                if (appBean.classfrom.equals("GalleryComments")) {
                    Intent intent = new Intent(getApplicationContext(), GalleryComments.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("photoId", PBAlbumPinchingImage.ImageId);
                    intent.putExtra("photoUrl", PBAlbumPinchingImage.photoUrl);
                    intent.putExtra("albumId", PBAlbumPinchingImage.albId);
                    intent.putExtra("albumDesc", PBAlbumPinchingImage.albumDesc);
                    startActivity(intent);
                } else if (appBean.classfrom.equals("DocumentComments")) {
                    Intent intent = new Intent(getApplicationContext(), DocumentComments.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("fileId", appBean.selectedFileId);
                    intent.putExtra("fileName", appBean.selectedFileName);
                    intent.putExtra("fileType", "document");
                    startActivity(intent);
                } else if (appBean.classfrom.equals("BlogComments")) {
                    Intent intent = new Intent(getApplicationContext(), BlogComments.class);
                    intent.putExtra("new", "");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (appBean.classfrom.equals("activityFeedDocComments")) {
                    Intent intent = new Intent(getApplicationContext(), activityFeedDocComments.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("fileId", appBean.selectedFileId);
                    intent.putExtra("fileName", appBean.selectedFileName);
                    intent.putExtra("fileType", "document");
                    startActivity(intent);

                } else if (appBean.classfrom.equals("AgileComments")) {
                    Intent intent = new Intent(getApplicationContext(), AgileComments.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("epicStoryId", AgileComments.epicId);
                    intent.putExtra("title", AgileComments.epicfrom);
                    intent.putExtra("id", AgileComments.epicmid);
                    startActivity(intent);
                } else if (appBean.classfrom.equals("IdeaComments")) {
                    Intent intent = new Intent(getApplicationContext(), IdeaComments.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("selectedIdeaId", IdeaComments.ideaId);
                    intent.putExtra("ideaTitle", IdeaComments.ideaTitle);
                    startActivity(intent);
                } else if (appBean.classfrom.equals("Comment_Zone")) {
                    Intent intent = new Intent(getApplicationContext(), Comment_Zone.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("taskId", appBean.menuTypeId);
                    intent.putExtra("projId", appBean.feedProjectId);
                    startActivity(intent);
                } else {
                    // The default route clears the whole task and starts the activity feed as its
                    // new root.
                    Intent i = new Intent(getApplicationContext(), ActivityFeedActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                }
            } else {
                // On failure only the gallery and task comment screens are reopened; every other
                // source, including the remaining comment screens, falls back to the activity
                // feed.
                toastProvider.showToast(audioRecord.this, "Failed to upload file here");   //finish status on posting

                finish();
                if (appBean.classfrom.equals("GalleryComments")) {
                    Intent intent = new Intent(getApplicationContext(), GalleryComments.class);
                    // Unlike the success path, no photo or album extras are attached to this
                    // intent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                } else if (appBean.classfrom.equals("Comment_Zone")) {
                    Intent intent = new Intent(getApplicationContext(), Comment_Zone.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("taskId", appBean.menuTypeId);
                    intent.putExtra("projId", appBean.feedProjectId);
                    startActivity(intent);
                } else {
                    Intent i = new Intent(getApplicationContext(), ActivityFeedActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                }
            }
            uploadStatus = false;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Requests cancellation with interruption of the background thread, then closes the
            // dialog.
            cancel(true);
            dialog.dismiss();
        }
    }

    /**
     * Configures the recorder in the order MediaRecorder requires: source, output format, output
     * file and encoder, then prepare and start. The clip is MPEG-4 with AAC audio, written to
     * mFileName. An IOException from prepare is swallowed, so start is skipped and mRecorder stays
     * non-null.
     */
    private void startRecording() {

        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setOutputFile(mFileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException e) {
        }
    }

    /**
     * Requires mRecorder to be non-null; each caller either checks it or runs only after
     * startRecording assigned it. Afterwards mRecorder is null, which the delete and cancel
     * handlers use to tell whether a recording is active.
     */
    private void stopRecording() {
        try {
            // stop throws a RuntimeException when no audio data was captured, for example when
            // stopped right after start. Release and the reset to null still run in finally.
            mRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            mRecorder.release();
            mRecorder = null;
        }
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
            // The settings item is consumed with no further action; all other items go to the
            // superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    private void hideKeyboard() {
        // toggleSoftInput flips the keyboard's visibility rather than only hiding it, so when the
        // keyboard is hidden this call can show it.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }
}
