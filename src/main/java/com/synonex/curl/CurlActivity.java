/*
 * Shows the pages of the selected note in a page-curl view and lets the user edit, add and delete
 * pages on the server. LoadViewTask posts fetchPageData to appBean.appURL and parses the reply
 * into the shared arrayString. It then wires CurlView to PageProvider, which draws each page's
 * text into a bitmap. The edit dialog and the add and delete buttons each run an AsyncTask that
 * posts one action for the page at the current index. That task then starts LoadViewTaskForSave,
 * which fetches the list again and replaces arrayString. The connectivity check at start and each
 * later change are handed to ConnectionDetector.server_showDialog.
 */
package com.synonex.curl;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.R;
import com.synonex.appBean;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurlActivity extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Null until the first LoadViewTask parses its reply. Tasks and the dialog that read its
     * current index before then end up in their catch blocks.
     */
    private CurlView mCurlView;

    /**
     * Page to open at the first load: 0, or the index restored from
     * onRetainNonConfigurationInstance.
     */
    int index = 0;
    TextView pn,notesname;

    /**
     * Id of the single managed dialog that onCreateDialog builds.
     */
    final int saveNote = 1;
    /**
     * Page list from the server, one JSONObject per page, from which pageId, pageIndex, pageDesc
     * and noteName are read. Every successful reload replaces the whole array, and PageProvider
     * reads it again on each call.
     */
    JSONArray arrayString;
    EditText DialogET;
    Button DialogOkBtn;
    /**
     * Rebuilt by onCreateDialog for the edit id. For any other id that method returns whatever
     * this field already holds.
     */
    Dialog dialog = null;

    /**
     * Record the arguments of the latest updatePage call.
     */
    CurlPage curlState = null;
    int widthState = 0;
    int heightState = 0;

    /**
     * Static fields overwritten by every loadBitmap call, so they hold the ids of the page
     * rendered most recently.
     */
    public static String pageId = "";
    public static String pageIndex = "";
    public static boolean layoutChangeable = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.curl);
        // Runs before anything loads, so the server dialog reflects the connection state at start.
        checkConnection();
        try {
            // Starts empty so that a delete tap before the first load sees length 0 and only shows
            // a toast.
            arrayString = new JSONArray("[]");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Button edit = (Button) findViewById(R.id.edit);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeDialog(saveNote);
                showDialog(saveNote);
            }
        });


        notesname = (TextView)findViewById(R.id.notesname);
        LinearLayout nOption = (LinearLayout) findViewById(R.id.noteOptions);
        // The add and delete controls appear only when appBean.selectedNotePermision is set.
        if (appBean.selectedNotePermision){
            nOption.setVisibility(View.VISIBLE);
        }else {
            nOption.setVisibility(View.GONE);
        }
        ImageView deleteNoteBtn = (ImageView)findViewById(R.id.delete);
        deleteNoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete is refused when one page remains, so a note is never emptied from here.
                // Length 0 means the first fetch has not finished or failed.
                if (arrayString.length() ==1){
                    toastProvider.showToast(getApplicationContext(),"Last Page");
                }else if(arrayString.length() ==0){
                    toastProvider.showToast(getApplicationContext(),"No pages left to delete");
                } else {
                    new deleteNote().execute();
                }
            }
        });

        ImageView addNoteBtn = (ImageView)findViewById(R.id.add);
        addNoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new addNote().execute();
            }
        });
        // Started last, after the listeners exist; the curl view is only set up when this task's
        // reply arrives.
        new LoadViewTask().execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // The current page index (while the first load runs, the index it will open at) survives a
        // configuration change and is read back in LoadViewTask through getLastNonConfigurationInstance.
        return mCurlView == null ? index : mCurlView.getCurrentIndex();
    }

    /**
     * Activity-managed dialogs are created once per id, so the edit button removes this one before
     * each showDialog. The title and text set here come from the current page.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Any exception while filling in the dialog, such as a null view or an index beyond
        // arrayString, is logged, and the partly set-up dialog is still returned.
        try {
            switch (id) {

                case saveNote:
                    dialog = new Dialog(this);
                    dialog.setContentView(R.layout.note_edit_dialog);
                    dialog.setTitle("Save page "+arrayString.getJSONObject(mCurlView.getCurrentIndex()).getString("pageIndex"));

                    DialogET = (EditText) dialog.findViewById(R.id.notedetailsTV);
                    DialogOkBtn = (Button) dialog.findViewById(R.id.notesInfoSave);

                    JSONObject noteObj = arrayString.getJSONObject(mCurlView.getCurrentIndex());
                    DialogET.setText(noteObj.getString("pageDesc"));
                    // Places the cursor after the existing text, e.g. at 12 for a 12-character
                    // description.
                    DialogET.setSelection(noteObj.getString("pageDesc").length());

                    DialogOkBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // saveDetails reads the current index again when its background
                                // work runs, and saves the typed text for that page.
                                new saveDetails(DialogET.getText().toString()).execute();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 returns edited text in the noteText extra, which is saved for the current
        // page the same way as from the dialog.
        if (requestCode == 1) {
            if(resultCode == RESULT_OK){
                String result=data.getStringExtra("noteText");
                new saveDetails(result).execute();
            }
        }
    }

    /**
     * First load of the page list. Besides parsing the reply, it creates the PageProvider and
     * SizeChangedObserver and applies the starting index.
     */
    private class LoadViewTask extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        String responseesult="";

        protected void onPreExecute() {
            progressDialog = new ProgressDialog(CurlActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // ProgressDialog.show creates and shows a new dialog that replaces the one built
            // above. The calls that follow configure the dialog actually shown, making it
            // cancelable.
            progressDialog = ProgressDialog.show(CurlActivity.this, "Loading...", "Loading ..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        protected Void doInBackground(Void... unsued) {

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "fetchPageData"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("noteId", appBean.selectedNoteThumbId));
            nameValuePairs.add(new BasicNameValuePair("type", appBean.selectedNoteThumbType));
            nameValuePairs.add(new BasicNameValuePair("layoutType", appBean.selectedNoteLayout));
            nameValuePairs.add(new BasicNameValuePair("sharedType", ""));
            try{
                // If the post throws, responseesult stays empty, so the JSONArray parse in
                // onPostExecute fails. That shows the "Unable to load pages" toast and leaves the
                // curl view unset.
                responseesult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());
            } catch (Exception e){
                progressDialog.dismiss();
                e.printStackTrace();
            }
            return null;
        }

        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        protected void onPostExecute(Void unused) {
            progressDialog.dismiss();
            try {
                arrayString = new JSONArray(responseesult);
                // A retained index from before a configuration change wins over the field's value,
                // e.g. rotating while on the fourth page reopens at index 3.
                if (getLastNonConfigurationInstance() != null) {
                    index = (Integer)getLastNonConfigurationInstance();
                }

                mCurlView = (CurlView)findViewById(R.id.curl);
                // The provider reads arrayString, which was replaced just above, so it draws the
                // freshly parsed pages.
                mCurlView.setPageProvider(new PageProvider());
                mCurlView.setSizeChangedObserver(new SizeChangedObserver());
                mCurlView.setCurrentIndex(index);
                mCurlView.setBackgroundColor(0xFF202830);
                mCurlView.setAllowLastPageCurl(false);

            } catch (JSONException e) {
                e.printStackTrace();
                toastProvider.showToast(getApplicationContext(), "Unable to load pages");
            }
        }
    }

    /**
     * Bitmap provider.
     */
    private class PageProvider implements CurlView.PageProvider {
        @Override
        public int getPageCount() {
            // The page count follows arrayString, so it changes after each successful reload.
            return arrayString.length();
        }

        /**
         * Draws the text of page index into a new width by height ARGB bitmap. It also updates the
         * note name label, the static pageId and pageIndex, the on-screen page number and, for two
         * layouts, the curl view background. A missing key or an out-of-range index makes it
         * return null.
         */
        private Bitmap loadBitmap(int width, int height, int index) {
            try {
                Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                JSONObject noteObj = null;
                noteObj = arrayString.getJSONObject(index);
                notesname.setText(noteObj.getString("noteName"));
                String notesText = HTTPService.EscapeHtmlSpecialCharsJSON(noteObj.getString("pageDesc"));
                Canvas canvas = new Canvas(b);

                pageId= noteObj.getString("pageId");
                pageIndex = noteObj.getString("pageIndex");

                LinearLayout pageLayout = new LinearLayout(getApplicationContext());
                // layout_4 and layout_2 both get the lined drawable repeated vertically. Other
                // layouts keep the colour set in LoadViewTask.
                if(appBean.selectedNoteLayout.toString().trim().equals("layout_4")){

                    BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.lined_notes);
                    bd.setTileModeY(Shader.TileMode.REPEAT);
                    mCurlView.setBackground(bd);

                }
                else if(appBean.selectedNoteLayout.trim().equals("layout_2")){

                    BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.lined_notes);
                    bd.setTileModeY(Shader.TileMode.REPEAT);
                    mCurlView.setBackground(bd);

                }
                pageLayout.setOrientation(LinearLayout.VERTICAL);
                TextView temp = new TextView(getApplicationContext());
                temp.setText(notesText);
                temp.setTextColor(Color.BLACK);
                temp.setTextSize(15);
                temp.setLinksClickable(true);
                temp.setLineSpacing(3, (float) 1);
                temp.setPadding(10, 20, 10, 10);
                // The view is never attached to a window, so it is given screen-size bounds by
                // hand to draw into.
                temp.layout(0, 0, getResources().getDisplayMetrics().widthPixels , getResources().getDisplayMetrics().heightPixels);

                LinearLayout footer = new LinearLayout(CurlActivity.this);
                // A full-width black bar, 1 pixel high, added below the text.
                LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
                footer.setLayoutParams(layParams);
                footer.setBackgroundColor(Color.BLACK);

                pn = new TextView(getApplicationContext());
                // The new TextView is replaced at once by the activity's own R.id.pos view. The
                // 1-based number, e.g. "1" for index 0, therefore goes to the on-screen label and
                // not onto the bitmap.
                pn= (TextView)findViewById(R.id.pos);
                pn.setText(""+(index+1));
                pn.setGravity(Gravity.CENTER);
                pn.setTextColor(Color.BLACK);
                pn.setTextSize(14);
                pn.layout(0, 0, getResources().getDisplayMetrics().widthPixels , getResources().getDisplayMetrics().heightPixels);



                pageLayout.addView(temp);
                pageLayout.addView(footer);

                // Renders the text view and footer through the canvas that wraps b, so the
                // returned bitmap carries the page content.
                pageLayout.draw(canvas);

                canvas.drawBitmap(b, 0, 0, null);
                return b;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void updatePage(CurlPage page, int width, int height, int index) {
            curlState = page;
            widthState = width;
            heightState = height;

            // Whatever loadBitmap returns, including null after a JSON error, is handed to the
            // page as its texture.
            Bitmap front = loadBitmap(width, height, index);
            page.setTexture(front, 1);
            page.setColor(Color.rgb(180, 180, 180), 2);
        }
    }

    /**
     * Both orientations select view mode 1, so a size change never switches the mode.
     */
    private class SizeChangedObserver implements CurlView.SizeChangedObserver {
        @Override
        public void onSizeChanged(int w, int h) {
            if (w > h) {
                mCurlView.setViewMode(1);
            } else {
                mCurlView.setViewMode(1);
            }
        }
    }


    /**
     * Posts updatePageData with the given text for the page at the current index, then reloads the
     * list. The reply is kept in saveresult and not checked here, so the reload runs whether or
     * not the save worked.
     */
    public class saveDetails extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        String saveText = "";
        public String saveresult;

        public saveDetails(String str) {
            saveText = str;
        }

        protected void onPreExecute() {
            progressDialog = new ProgressDialog(CurlActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(CurlActivity.this, "Saving...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        protected Void doInBackground(Void... unsued) {
            JSONObject noteObj;
            try {
                noteObj = arrayString.getJSONObject(mCurlView.getCurrentIndex());
                List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("act", "updatePageData"));
                nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
                nameValuePairs.add(new BasicNameValuePair("pVal", saveText));
                // pnumb is 1-based, e.g. current index 2 is sent as "3". pSplitId carries that
                // page's pageId.
                nameValuePairs.add(new BasicNameValuePair("pnumb", "" + (mCurlView.getCurrentIndex() + 1)));
                nameValuePairs.add(new BasicNameValuePair("pSplitId", noteObj.getString("pageId")));
                saveresult = HTTPService
                        .executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return null;
        }

        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        protected void onPostExecute(Void unused) {

            progressDialog.dismiss();
            // Reloading is what brings the saved text into arrayString and onto the pages.
            new LoadViewTaskForSave().execute();
        }
    }


    /**
     * Refetch after a save, add or delete. It sends the same request as LoadViewTask, but it only
     * swaps arrayString and keeps the existing view, provider and position.
     */
    private class LoadViewTaskForSave extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        String responseesult="";
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(CurlActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(CurlActivity.this, "Loading...", "Loading ..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        protected Void doInBackground(Void... unsued) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "fetchPageData"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("noteId", appBean.selectedNoteThumbId));
            nameValuePairs.add(new BasicNameValuePair("type", appBean.selectedNoteThumbType));
            nameValuePairs.add(new BasicNameValuePair("layoutType", appBean.selectedNoteLayout));
            nameValuePairs.add(new BasicNameValuePair("sharedType", ""));

            try {
                responseesult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());
            } catch (Exception e) {
                progressDialog.dismiss();

                e.printStackTrace();
            }
            return null;
        }

        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        protected void onPostExecute(Void unused) {
            progressDialog.dismiss();
            try {
                // On a failed fetch the parse throws and the previous arrayString stays, so the
                // view keeps the old pages.
                arrayString = new JSONArray(responseesult);
                // Re-applies the current index once arrayString holds the new list. PageProvider
                // reads arrayString on every call, so pages drawn from now on use the reloaded
                // data.
                mCurlView.setCurrentIndex(mCurlView.getCurrentIndex());
            } catch (JSONException e) {
                e.printStackTrace();
                toastProvider.showToast(getApplicationContext(), "Unable to load pages");
            }
        }
    }

    /**
     * Posts deletePage with only the current page's pageId, then reloads. The button handler only
     * starts it when at least two pages are loaded.
     */
    public class deleteNote extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        String saveText = "";
        public String saveresult;
        String pageId = "";

        protected void onPreExecute() {
            progressDialog = new ProgressDialog(CurlActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(CurlActivity.this, "Deleting...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        protected Void doInBackground(Void... unsued) {
            JSONObject noteObj;
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            try {
                noteObj = arrayString.getJSONObject(mCurlView.getCurrentIndex());
                nameValuePairs.add(new BasicNameValuePair("act", "deletePage"));
                nameValuePairs.add(new BasicNameValuePair("pSplitId", noteObj.getString("pageId")));
                saveresult = HTTPService
                        .executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return null;
        }

        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        protected void onPostExecute(Void unused) {

            progressDialog.dismiss();
            new LoadViewTaskForSave().execute();
        }
    }

    /**
     * Posts addBookletPage with the user, company and note ids, the 1-based current page number
     * and that page's pageId, then reloads.
     */
    public class addNote extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        public String saveresult;

        protected void onPreExecute() {
            progressDialog = new ProgressDialog(CurlActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(CurlActivity.this, "Adding...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        protected Void doInBackground(Void... unsued) {

            try {
                JSONObject noteObj;
                // The current page is read first, so before the first load the null view sends the
                // whole request into the catch block; the reload still follows.
                noteObj = arrayString.getJSONObject(mCurlView.getCurrentIndex());
                List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("act", "addBookletPage"));
                nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
                nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId.toString().trim()));
                nameValuePairs.add(new BasicNameValuePair("noteId", appBean.selectedNoteThumbId.toString().trim()));
                nameValuePairs.add(new BasicNameValuePair("pagenum", "" + (mCurlView.getCurrentIndex() + 1)));
                nameValuePairs.add(new BasicNameValuePair("pageId", noteObj.getString("pageId")));
                saveresult = HTTPService
                        .executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            } catch (Exception e1) {

                e1.printStackTrace();
            }
            return null;
        }

        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        protected void onPostExecute(Void unused) {

            progressDialog.dismiss();
            new LoadViewTaskForSave().execute();

        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Connectivity changes and the check in onCreate both pass the current state to
        // ConnectionDetector.server_showDialog.
        ConnectionDetector.server_showDialog(isConnected, CurlActivity.this);
    }

    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, CurlActivity.this);
    }

}
