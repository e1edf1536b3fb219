/*
 * Lets the user pick a photo from one of their albums and link it to the project whose id arrives
 * as the "projId" extra, then returns the server's reply to the activity that started this one.
 * One GridView serves both stages. LoadViewTask fetches the album list into aryJSONStrings and
 * shows it through MyAdapter. Tapping an album runs LoadPhotoView, which fetches that album's
 * photos into photoAryJSONStrings and swaps in ImageAdapter. Tapping a photo runs
 * Myzoneuploadphoto, whose onPostExecute sets the result and finishes. Each click listener reads
 * the array the previous task filled, and all three tasks share the one progressDialog field.
 */
package com.synonex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.SKLoaderType2;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectUpload extends AppCompatActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks,ConnectivityReceiver.ConnectivityReceiverListener {
    int position = 0;
    /**
     * Per-photo values are copied from the tapped photo's JSON in LoadPhotoView and read by
     * Myzoneuploadphoto. AlbUpId holds the "projId" extra, and Format holds the raw reply of the
     * upload request.
     */
    String photoId, photoType, photoUrl, photoName, Format,lovType,ImageId,AlbUpId;
    /**
     * Albums and photos as parsed from the server replies. Each adapter reads its array by grid
     * position, so cell i on screen is element i of the array.
     */
    JSONArray aryJSONStrings, photoAryJSONStrings;
    GridView gridView;
    SKLoaderType2 imageLoader;
    SKLoader imageLoader_usr;
    /**
     * Shared by all three tasks; each onPreExecute replaces it, so it refers to the dialog of the
     * task started last.
     */
    ProgressDialog progressDialog;
    final int createAlbumDialog = 0;
    /**
     * When true, onPostResume reloads the album list once and clears the flag.
     */
    boolean refresh = false;
    /**
     * Row count for MyAdapter, set only after the album reply parses; if a request fails it keeps
     * its earlier value, which is 0 on the first load.
     */
    int totalNoOfAlbums = 0;
    String selectedAlbumId = "";
    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The flag is cleared before the task starts, so one set causes exactly one reload even if
        // the activity resumes again while the task runs.
        if (refresh) {
            refresh = false;
            new LoadViewTask().execute();
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: knowBundle reads the intent, intialiseUIComponents must follow
        // setContentView so findViewById can find the grid, and only then can anApicall start the
        // task that fills it.
        imageLoader=new SKLoaderType2(getApplicationContext(),R.drawable.album);
        imageLoader_usr=new SKLoader(getApplicationContext(),R.drawable.defaultuserimage);
        knowBundle();
        setContentView(R.layout.gallerypick);
        checkConnection();
        intialiseUIComponents();
        anApicall();
    }

    private void anApicall() {
        ConnectivityManager connec =  (ConnectivityManager) getSystemService(getBaseContext().CONNECTIVITY_SERVICE);
        // Loads only when there is an active network that is both available and connected. A null
        // active network means there is none, and the request is skipped with a toast.
        if ( connec.getActiveNetworkInfo() != null && connec.getActiveNetworkInfo().isAvailable() && connec.getActiveNetworkInfo().isConnected() ) {
            new LoadViewTask().execute();
        } else {
            toastProvider.showShortToast(ProjectUpload.this, "No Internet Connection");
        }
    }

    private void intialiseUIComponents() {
        gridView=(GridView)findViewById(R.id.perBlogGalleryGridView);
    }

    private void knowBundle() {
        // Expects the starting intent to carry extras; getExtras returns null when it has none,
        // and this line then throws. A missing "projId" leaves AlbUpId null.
        Bundle bundle=getIntent().getExtras();
        AlbUpId=bundle.getString("projId");
}
    @Override
    public void onResume() {
        super.onResume();
        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }


    private void checkConnection() {
        // Passes the current state to ConnectionDetector once at start-up; later changes reach
        // onNetworkConnectionChanged once this activity is registered in onResume.
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected,this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected,this);
    }



    @Override
    public void onNavigationDrawerItemSelected(int position) {
        onsectionAttached(position);
    }

    public void onsectionAttached(int number) {
        // Navigation only acts when MainActivity.clickFrom is "navi"; otherwise, and for numbers
        // outside 1 to 6, nothing happens.
        if (MainActivity.clickFrom.equals("navi")) {
            switch (number) {
                case 1:
                    startActivity(new Intent(getApplicationContext(), com.synonex.PlaceholderFragment.class));
                    break;
                case 2:
                    startActivity(new Intent(getApplicationContext(), com.synonex.ExisitingProjects.class));
                    break;
                case 3:
                    startActivity(new Intent(getApplicationContext(), MyTasks.class));
                    break;
                case 4:
                    startActivity(new Intent(getApplicationContext(), com.synonex.CreateProjects.class));
                    // Unlike the other items, opening CreateProjects also closes this picker, so
                    // back does not return here.
                    finish();
                    break;
                case 5: startActivity(new Intent(getApplicationContext(), com.synonex.Repository.class));
                    break;
                case 6: startActivity(new Intent(getApplicationContext(), com.synonex.ContactDetails .class));
                    break;
            }
        }
    }

    public class LoadViewTask extends AsyncTask<Void, Integer, Void> {
        String responseResult = "";
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ProjectUpload.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // ProgressDialog.show builds and shows a new dialog, replacing the one created two
            // lines above. Its last argument makes it non-cancelable, which setCancelable(true)
            // then overrides so back can dismiss it.
            progressDialog = ProgressDialog.show(ProjectUpload.this,
                    "Loading...", "Loading..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Form POST to appBean.appURL with act=loadAlbums, the trimmed user id and the company
            // id; the reply must be a JSON array with one object per album.
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("act",
                    "loadAlbums"));
            params.add(new BasicNameValuePair("userId",
                    appBean.userId.toString().trim()));

            params.add(new BasicNameValuePair("companyId",
                    appBean.userCompanyId));

            try {
                responseResult = HTTPService.executeHttpPost(appBean.appURL,
                        params, getApplicationContext());

                aryJSONStrings = new JSONArray(responseResult);
                // Set only when the parse succeeds, so MyAdapter never counts more rows than
                // aryJSONStrings holds.
                totalNoOfAlbums = aryJSONStrings.length();

            } catch (Exception e) {
                // On any failure, network or parse, the dialog is dismissed and the activity is
                // closed; onPostExecute still runs afterwards.
                progressDialog.dismiss();
                finish();
                e.printStackTrace();
            }
            return null;
        }

        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);

        }

        @Override
        protected void onPostExecute(Void unused) {
            progressDialog.dismiss();
            // A fresh adapter is made on each load, so a refresh rebuilds every album cell from
            // the new array.
            gridView.setAdapter(new MyAdapter(ProjectUpload.this));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick
                        (AdapterView<?> parent, View v, int position, long id) {
                    try {
                        // position is the grid position, which MyAdapter maps one-to-one to the
                        // array index.
                        JSONObject jObjctLogStrings = aryJSONStrings.getJSONObject(position);
                        selectedAlbumId = jObjctLogStrings.getString("albumId");
                        // Stored both locally and in appBean, because LoadPhotoView reads the
                        // album id from appBean.selectedAlbumId. albumReadWritePerm is cleared for
                        // the chosen album.
                        appBean.selectedAlbumId = jObjctLogStrings.getString("albumId");
                        appBean.albumReadWritePerm=false;
                        new LoadPhotoView().execute();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    class LoadPhotoView extends AsyncTask<Void, Integer, Void> {

        String result = "";

        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ProjectUpload.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(ProjectUpload.this,
                    "loading photo...", "loading photo..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // Requests the tapped album's photos with act=loadAlbumsPhotos; unlike the album
            // request, no company id is sent.
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("act",
                    "loadAlbumsPhotos"));
            params.add(new BasicNameValuePair("userId",
                    appBean.userId.toString().trim()));
            params.add(new BasicNameValuePair("albumId",
                    appBean.selectedAlbumId));

            try {
                result = HTTPService.executeHttpPost(appBean.appURL,
                        params, getApplicationContext());

                photoAryJSONStrings = new JSONArray(result);


            } catch (Exception e) {
                e.printStackTrace();
                // On failure only the dialog is cancelled. The activity stays open, and
                // onPostExecute still swaps in ImageAdapter over whatever photoAryJSONStrings held
                // before.
                progressDialog.cancel();
            }

            return null;
        }

        protected void onProgressUpdate(Integer... progress) {

            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Void unused) {
            progressDialog.dismiss();
            // Replaces the album grid and its listener with the photo grid, so later taps pick
            // photos, not albums.
            gridView.setAdapter(new ImageAdapter(ProjectUpload.this));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick
                        (AdapterView<?> parent, View v, int position, long id) {
                    try {
                        JSONObject jObjctLogStrings = photoAryJSONStrings.getJSONObject(position);
                        // Every field is read before the task starts; if any of the five keys is
                        // missing, getString throws, the catch logs it, and no upload is sent.
                        ImageId = jObjctLogStrings.getString("photoId");
                        photoType = jObjctLogStrings.getString("photoType");
                        photoUrl = jObjctLogStrings.getString("Imgurl");
                        lovType=jObjctLogStrings.getString("lovType");
                        photoName=jObjctLogStrings.getString("photoName");
                        new Myzoneuploadphoto().execute();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    class Myzoneuploadphoto extends AsyncTask<Void, Integer, Void> {

        String result = "";
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ProjectUpload.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(ProjectUpload.this,
                    "loading photo...", "loading photo..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

            // Links the chosen photo to the project: act=projectuploadFromGallery with the project
            // id from the "projId" extra and the photo's id, type and lovType.
            params.add(new BasicNameValuePair("act",
                    "projectuploadFromGallery"));
            params.add(new BasicNameValuePair("userId",
                    appBean.userId.toString().trim()));
            params.add(new BasicNameValuePair("AlbUpId",
                    AlbUpId));
            params.add(new BasicNameValuePair("photoType",
                    photoType));
            params.add(new BasicNameValuePair("photoId",
                    ImageId));
            params.add(new BasicNameValuePair("lovType",
                    lovType));
            try {
                result = HTTPService.executeHttpPost(appBean.appURL,
                        params, getApplicationContext());
                // The reply is passed back unparsed as the "Format" extra; if the request fails,
                // Format keeps its earlier value, which is null the first time.
                Format=result;
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.cancel();
            }

            return null;
        }

        protected void onProgressUpdate(Integer... progress) {

            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Void unused) {
            progressDialog.dismiss();
            // The result intent carries the server reply plus the tapped photo's details;
            // setResult comes before finish so the result is in place when the activity closes.
            Intent intent = new Intent(getApplicationContext(), projectSettings.class);
            intent.putExtra("Format", Format);
            intent.putExtra("photoId", ImageId);
            intent.putExtra("photoType", photoType);
            intent.putExtra("lovType",lovType);
            intent.putExtra("photoUrl", photoUrl);
            intent.putExtra("photoName", photoName);
            setResult(RESULT_OK, intent);
            finish();

        }
    }

    /**
     * Photo cells for stage two, one per element of photoAryJSONStrings, each showing the image at
     * its "Imgurl".
     */
    public class ImageAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater layoutInflater;


        ImageAdapter(Context con) {
            context = con;
            layoutInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return photoAryJSONStrings.length();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            try {

                // Reuses a recycled cell when the grid offers one and inflates a new one only
                // otherwise; the plain View created first is replaced by the inflated layout.
                if (view == null) {
                    view = new View(context);
                    view = layoutInflater.inflate(R.layout.personal_blog_gallery_item2, null);
                }
                JSONObject jObjctLogStrings = photoAryJSONStrings
                        .getJSONObject(position);
                ImageView perBlogGalleryImgImage = (ImageView) view
                        .findViewById(R.id.perBlogGalleryImgImgItem);
                 imageLoader.DisplayImage(jObjctLogStrings.getString("Imgurl"), perBlogGalleryImgImage);
                // Binding a cell overwrites photoId and photoType with that cell's values, so they
                // track the last cell drawn, not the tapped one. The click handler sets photoType
                // again before the upload reads it.
                photoId = jObjctLogStrings.getString("photoId");
                photoType = jObjctLogStrings.getString("photoType");
            } catch (Exception e) {
                // An error in one cell is logged and the cell is returned as it is, so one bad
                // entry does not stop the rest of the grid.
                e.printStackTrace();
            }
            return view;
        }
    }



    /**
     * Album cells for stage one: cover image, shortened name and photo count, one per album
     * counted in totalNoOfAlbums.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater layoutInflater;

        MyAdapter(Context con) {
            context = con;
            layoutInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return totalNoOfAlbums;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            try {

                if (view == null) {
                    view = new View(context);
                    view = layoutInflater.inflate(R.layout.upload_blog_gallery_item, null);
                }
                ImageView perBlogGalleryImgImage = (ImageView) view
                        .findViewById(R.id.perBlogGalleryImgImgItem);
                TextView perBlogGalleryTv = (TextView) view
                        .findViewById(R.id.perBlogGalleryTv);

                TextView no = (TextView) view
                        .findViewById(R.id.no);
                JSONObject jObjctLogStrings = aryJSONStrings
                        .getJSONObject(position);
                imageLoader.DisplayImage(jObjctLogStrings.getString("Imgurl"), perBlogGalleryImgImage);
                // Names longer than 10 characters show their first 8 plus "..": "SummerHoliday"
                // (13) becomes "SummerHo..", while a 10-character name is shown whole. Either form
                // passes through EscapeHtmlSpecialCharsJSON before display.
                if(HTTPService.getString(jObjctLogStrings, "albumName").length()>10){
                    perBlogGalleryTv.setText(HTTPService.EscapeHtmlSpecialCharsJSON(HTTPService.getString(jObjctLogStrings, "albumName").substring(0, 8)+".."));
                }else {
                    perBlogGalleryTv.setText(HTTPService.EscapeHtmlSpecialCharsJSON(HTTPService.getString(jObjctLogStrings, "albumName")));
                }
                no.setText(HTTPService.getString(jObjctLogStrings, "photoCount"));

            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.gallery_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the createAlbum item acts, showing dialog id createAlbumDialog (0). True is
        // returned for every item, so none falls through to default handling.
        if (item.getItemId() == R.id.createAlbum) {
            showDialog(createAlbumDialog);
        }
        return true;
    }


    /**
     * Text and icon pair whose toString gives the text, so an adapter that displays toString shows
     * the label. Passing a null icon throws when it is unboxed into the int field.
     */
    public static class Item {
        public final String text;
        public final int icon;

        public Item(String text, Integer icon) {
            this.text = text;
            this.icon = icon;
        }

        @Override
        public String toString() {
            return text;
        }
    }
    public void onBackPressed(){
        super.onBackPressed();
        ProjectUpload.this.finish();
    }
}
