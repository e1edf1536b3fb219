/*
 * Lets the user pick a photo from their server-side albums and returns that photo to the activity
 * that started this one. onCreate reads the target id from the launch intent, prepares the grid,
 * checks connectivity and starts LoadViewTask. That task posts a loadAlbums request, stores the
 * album array statically and fills the grid through MyAdapter. Tapping an album runs
 * LoadPhotoView, which swaps the same grid to ImageAdapter over that album's photos. Tapping a
 * photo copies its fields into activity fields and runs Myzoneuploadphoto, which posts the upload
 * and then finishes with a result intent. All three tasks share the progressDialog field and the
 * grid.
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

public class MyzoneUpload extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,ConnectivityReceiver.ConnectivityReceiverListener
{
    /**
     * Latest album and photo lists from the server, static so they are shared by every instance;
     * adapters and click listeners index them by grid position, so each must match the adapter
     * currently on the grid.
     */
    public static JSONArray aryJSONStrings,photoAryJSONStrings;
    /**
     * Dialog id passed to showDialog when the create-album menu item is chosen.
     */
    final int createAlbumDialog=0;
    /**
     * AlbUpId comes from the "noteId" launch extra. The photo fields are filled from the tapped
     * photo's JSON and sent in the upload request or returned in the result. format holds the raw
     * upload response.
     */
    String AlbUpId,ImageId,photoType,photoId,lovType,photoName,photoUrl,format;
    GridView gv;
    /**
     * When true at onPostResume, the album list is reloaded once; it is reset before the task
     * starts so a later resume does not reload again.
     */
    boolean refresh=false ;
    /**
     * Album count taken from the response length and reported by MyAdapter.getCount; it stays 0 if
     * the first load fails, leaving the grid empty.
     */
    int totalNoOfAlbums=0;
    /**
     * Mirrors appBean.selectedAlbumId, which is the value LoadPhotoView actually sends.
     */
    String selectedAlbumId="";
    /**
     * Created with the album drawable as its default image and used for both album covers and
     * photo thumbnails.
     */
    SKLoaderType2 imageLoader;
    SKLoader imageLoader_usr;
    /**
     * Single dialog reused by all three tasks; each onPreExecute replaces it and each
     * onPostExecute dismisses the current one.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onPostResume()
    {
        super.onPostResume();
        if (refresh)
        {
            refresh=false;
            new LoadViewTask().execute();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before any task uses AlbUpId; getExtras() returns null when the activity is
        // started without extras, so the call chain then throws.
        knowBundle();
        setContentView(R.layout.myzone_upload);
        intialiseUIComponents();
        // checkConnection only shows the ConnectionDetector dialog from the receiver's state;
        // anApiCall does its own ConnectivityManager check before loading.
        checkConnection();
        anApiCall();
    }
    private void intialiseUIComponents()
    {
        gv=(GridView)findViewById(R.id.perBlogGalleryGridView);
        imageLoader	=	new SKLoaderType2(getApplicationContext(),R.drawable.album);
        imageLoader_usr=	new SKLoader(getApplicationContext(),R.drawable.defaultuserimage);
    }
    private void knowBundle()
    {
        AlbUpId = getIntent().getExtras().getString("noteId");
    }
    private void anApiCall()
    {
        ConnectivityManager conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo() is null with no network, so it is tested first; without an
        // available, connected network only a toast is shown and nothing is loaded.
        if(conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected())
            new LoadViewTask().execute();
        else
            toastProvider.showShortToast(this, "No Internet Connection");
    }
    @Override
    public void onResume()
    {
        super.onResume();
        // Registered on every resume so connectivity changes reach onNetworkConnectionChanged
        // while this activity is in front.
        CustomApplication.getInstance().setConnectivityListener(this);
    }
    private void checkConnection()
    {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected,this);
    }
    @Override
    public void onNetworkConnectionChanged(boolean isConnected)
    {
        ConnectionDetector.server_showDialog(isConnected,this);
    }
    @Override
    public void onNavigationDrawerItemSelected(int position)
    {
        onsectionAttached(position);
    }
    public void onsectionAttached(int number)
    {
        // Drawer selections act only when MainActivity.clickFrom is "navi". Case 4 also finishes
        // this activity after starting CreateProjects, while the other cases leave it on the back
        // stack; numbers outside 1 to 6 do nothing.
        if (MainActivity.clickFrom.equals("navi"))
        {
            switch (number) {
                case 1:
                    Intent frontP = new Intent(getApplicationContext(), PlaceholderFragment.class);
                    startActivity(frontP);
                    break;
                case 2:
                    Intent existP = new Intent(getApplicationContext(), ExisitingProjects.class);
                    startActivity(existP);
                    break;
                case 3:
                    Intent myTask = new Intent(getApplicationContext(), MyTasks.class);
                    startActivity(myTask);
                    break;
                case 4:
                    Intent createP = new Intent(getApplicationContext(), CreateProjects.class);
                    startActivity(createP);
                    finish();
                    break;
                case 5:
                    Intent rep = new Intent(getApplicationContext(), Repository.class);
                    startActivity(rep);
                    break;
                case 6:
                    Intent contact = new Intent(getApplicationContext(), ContactDetails.class);
                    startActivity(contact);
                    break;
                default:

            }
        }
    }
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.gallery_menu, menu);
        return true;
    }
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.createAlbum)
        {
            showDialog(createAlbumDialog);
        }

        // Every item is reported as handled, not just createAlbum.
        return true;
    }
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }
    public class LoadViewTask extends AsyncTask<Void, Integer, Void>
    {
        String responseResult="";
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(MyzoneUpload.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The dialog kept and shown is the one returned by ProgressDialog.show; the following
            // calls make it determinate and let the back key cancel it.
            progressDialog	=	ProgressDialog.show(MyzoneUpload.this, "Loading...", "Loading..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }
        public Void doInBackground(Void... unsued)
        {
            // The request is act=loadAlbums with the trimmed user id and the company id, posted to
            // appBean.appURL.
            List<BasicNameValuePair> val=new ArrayList<BasicNameValuePair>();
            val.add(new BasicNameValuePair("act","loadAlbums"));
            val.add(new BasicNameValuePair("userId",appBean.userId.toString().trim()));
            val.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
            try
            {
                responseResult  =   HTTPService.executeHttpPost(appBean.appURL, val,getApplicationContext());
                // The response must be a JSON array of album objects; a network error or
                // unparsable body lands in the catch block.
                aryJSONStrings = new JSONArray(responseResult);
                totalNoOfAlbums=aryJSONStrings.length();
            }
            catch (Exception ex)
            {
                // On failure the dialog is dismissed, the activity is finished and the album count
                // keeps its earlier value, which is 0 on the first load.
                progressDialog.dismiss();
                finish();
                ex.printStackTrace();
            }
            return null;
        }
        protected void onProgressUpdate(Integer...progress)
        {
            progressDialog.setProgress(progress[0]);
        }
        protected void onPostExecute(Void unused)
        {
            progressDialog.dismiss();
            // Runs on the UI thread after the request. It rebuilds the album adapter from the
            // static array and installs a listener whose position maps directly to an index in
            // that array.
            gv.setAdapter(new MyAdapter(MyzoneUpload.this));
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view,int position, long id)
                {
                    JSONObject object;
                    try
                    {
                        object = aryJSONStrings.getJSONObject(position);
                        // The album id is stored locally and in appBean. albumReadWritePerm is
                        // cleared before the photo list is loaded.
                        selectedAlbumId=object.getString("albumId");
                        appBean.selectedAlbumId=object.getString("albumId");
                        appBean.albumReadWritePerm=false;
                        new LoadPhotoView().execute();
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    public class MyAdapter extends BaseAdapter
    {
        private Context context;
        private LayoutInflater layoutInflater;
        MyAdapter(Context context)
        {
            this.context = context;
            layoutInflater = LayoutInflater.from(this.context);
        }
        @Override
        public int getCount()
        {
            // The count comes from the cached totalNoOfAlbums rather than the array, so the two
            // must be updated together.
            return totalNoOfAlbums;
        }
        @Override
        public Object getItem(int position)
        {
            return position;
        }
        @Override
        public long getItemId(int position)
        {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View grid = null;
            try
            {
                // Recycled cells are reused and a layout is inflated only when none is supplied.
                if(convertView == null)
                {
                    grid = new View(context);
                    grid	=	layoutInflater.inflate(R.layout.upload_blog_gallery_item,null);
                }
                else
                {
                    grid = convertView;
                }
                ImageView ivImage= (ImageView) grid.findViewById(R.id.perBlogGalleryImgImgItem);
                TextView tvtitle= (TextView) grid.findViewById(R.id.perBlogGalleryTv);
                TextView tvcount= (TextView) grid.findViewById(R.id.no);
                JSONObject obj	=	aryJSONStrings.getJSONObject(position);
                imageLoader.DisplayImage(obj.getString("Imgurl"),ivImage);
                // long album names are shortened to fit the grid cell
                if(HTTPService.getString(obj,"albumName").length()>10)
                {
                    tvtitle.setText(HTTPService.EscapeHtmlSpecialCharsJSON(HTTPService.getString(obj,"albumName").substring(0, 8)+".."));
                }
                else
                    tvtitle.setText(HTTPService.EscapeHtmlSpecialCharsJSON(HTTPService.getString(obj, "albumName")));
                tvcount.setText(HTTPService.getString(obj,"photoCount"));
            }
            catch (Exception e)
            {
                // A missing key or bad index is only logged; the cell is returned with whatever
                // fields were set before the failure.
                e.printStackTrace();
            }
            return grid;
        }
    }
    class LoadPhotoView extends AsyncTask<Void, Integer, Void>
    {
        String result="";

        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(MyzoneUpload.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog	=	ProgressDialog.show(MyzoneUpload.this, "loading photo...", "loading photo..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }
        protected Void doInBackground(Void...arg0)
        {
            List<BasicNameValuePair> val = new ArrayList<BasicNameValuePair>();
            // The request is act=loadAlbumsPhotos for the album id stored in appBean by the album
            // click.
            val.add(new BasicNameValuePair("act", "loadAlbumsPhotos"));
            val.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            val.add(new BasicNameValuePair("albumId", appBean.selectedAlbumId));
            try
            {
                result  =   HTTPService.executeHttpPost(appBean.appURL, val, getApplicationContext());
                // Replaces the shared photo array; on failure it keeps its previous value, which
                // is null before any successful load.
                photoAryJSONStrings = new JSONArray(result);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                // The dialog is cancelled on failure, but onPostExecute still runs and installs
                // the photo adapter.
                progressDialog.cancel();
            }
            return null;
        }
        protected void onProgressUpdate(Integer...progress)
        {
            progressDialog.setProgress(progress[0]);
        }
        protected void onPostExecute(Void unused)
        {
            progressDialog.dismiss();
            // Swapping adapters turns the album grid into a photo grid for the chosen album, and
            // the new listener replaces the album listener, so later taps select photos.
            gv.setAdapter(new ImageAdapter(MyzoneUpload.this));
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view,int position, long id) {

                    JSONObject obj;
                    try
                    {
                        obj=photoAryJSONStrings.getJSONObject(position);

                        // These fields are copied before the upload starts because
                        // Myzoneuploadphoto reads them from the activity; photoUrl and photoName
                        // only go into the result intent.
                        ImageId=obj.getString("photoId");
                        photoType=obj.getString("photoType");
                        photoUrl=obj.getString("Imgurl");
                        lovType=obj.getString("lovType");
                        photoName=obj.getString("photoName");
                        new Myzoneuploadphoto().execute();

                    }

                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    public class ImageAdapter extends BaseAdapter
    {
        private Context context;
        private LayoutInflater layoutInflater;
        ImageAdapter(Context context)
        {
            this.context = context;
            layoutInflater = LayoutInflater.from(this.context);
        }
        @Override
        public int getCount()
        {
            // The photo array stays null when the first load fails; the grid is then empty.
            return photoAryJSONStrings == null ? 0 : photoAryJSONStrings.length();
        }
        @Override
        public Object getItem(int position)
        {
            return position;
        }
        @Override
        public long getItemId(int position)
        {
            return position;
        }
        @Override
        public View getView(int position, View v, ViewGroup parent)
        {
            View grid=null;
            try
            {
                if(v == null)
                {
                    grid = new View(context);
                    grid	=	layoutInflater.inflate(R.layout.personal_blog_gallery_item2,null);
                }
                else
                {
                    grid = v;
                }

                JSONObject obj 	=	photoAryJSONStrings.getJSONObject(position);
                ImageView iv = (ImageView) grid.findViewById(R.id.perBlogGalleryImgImgItem);

                imageLoader.DisplayImage(obj.getString("Imgurl"),iv);

                // Every cell drawn overwrites photoId and photoType, so they hold the values of
                // the last cell rendered, not of a selection.
                photoId	=	obj.getString("photoId");
                photoType = obj.getString("photoType");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return grid;
        }
    }
    /**
     * A text and icon pair whose toString returns the text. The Integer icon is unboxed into the
     * int field, so a null icon throws.
     */
    public static class Item
    {
        public final String text;
        public final int icon;
        public Item(String text, Integer icon)
        {
            this.text = text;
            this.icon = icon;
        }
        @Override
        public String toString()
        {
            return text;
        }
    }
    class Myzoneuploadphoto extends AsyncTask<Void, Integer, Void>
    {
        String result="";

        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(MyzoneUpload.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog	=	ProgressDialog.show(MyzoneUpload.this, "loading photo...", "loading photo..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }
        protected Void doInBackground(Void...arg0)
        {
            List<BasicNameValuePair> val = new ArrayList<BasicNameValuePair>();
            // The upload request sends the AlbUpId from the launch intent, the tapped photo's id
            // (ImageId), type and lovType, and a fixed menuType of "note".
            val.add(new BasicNameValuePair("act", "myZoneuploadFromGallery"));
            val.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            val.add(new BasicNameValuePair("AlbUpId", AlbUpId));
            val.add(new BasicNameValuePair("photoType", photoType));

            val.add(new BasicNameValuePair("photoId", ImageId));
            val.add(new BasicNameValuePair("menuType", "note"));
            val.add(new BasicNameValuePair("lovType", lovType));
            try
            {
                result  =   HTTPService.executeHttpPost(appBean.appURL, val, getApplicationContext());
                // The raw response is passed back unchanged under the "format" extra. If the
                // request fails, format keeps its earlier value, which is null the first time.
                format=result;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                progressDialog.cancel();
            }
            return null;
        }

        protected void onProgressUpdate(Integer...progress)
        {
            progressDialog.setProgress(progress[0]);
        }
        protected void onPostExecute(Void unused)
        {
            progressDialog.dismiss();
            try
            {
                // hand the chosen photo back to the calling activity
                Intent output = new Intent();
                // These extra keys are what the calling activity receives with the result.
                output.putExtra("format", format);
                output.putExtra("photoId", ImageId);
                output.putExtra("photoType", photoType);
                output.putExtra("lovType", lovType);
                output.putExtra("photoName", photoName);
                output.putExtra("photoUrl", photoUrl);
                // RESULT_OK is set whenever onPostExecute runs, including after a failed request,
                // and finish() then returns control to the caller.
                setResult(RESULT_OK, output);
                finish();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }
}
