/*
 * Lets the user browse their server-side albums, pick one photo, send it in a
 * setUserProfilePicture request and hand the choice back to the calling activity. onCreate reads
 * the intent extras and, if a network is up, LoadViewTask posts loadAlbums and fills the grid with
 * album tiles through MyAdapter. Tapping an album stores its id in appBean, and LoadPhotoView
 * posts loadAlbumsPhotos and swaps the same grid to ImageAdapter. Tapping a photo records its
 * fields, and ProfilePhoto posts them, returns the reply and photo details with RESULT_OK, and
 * closes. The three tasks share one progressDialog field and pass data to each other through the
 * activity's fields.
 */
package com.synonex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.EditText;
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

public class UploadGallery extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, ConnectivityReceiver.ConnectivityReceiverListener
{
	static int position;
	/**
	 * Album list parsed from the loadAlbums reply; MyAdapter reads cell data from it, and the
	 * album click listener reads albumId by grid position.
	 */
	JSONArray aryJSONStrings;
	EditText dialogTextBox;

	/**
	 * Shared by all three tasks: each onPreExecute replaces it and each onPostExecute dismisses
	 * it, so only the latest task's dialog is reachable.
	 */
	ProgressDialog progressDialog;

	/**
	 * One grid serves both stages, albums first and then the photos of the tapped album, each
	 * stage with its own adapter and click listener.
	 */
	GridView gv;

	/**
	 * Pairs a label with a drawable resource id; toString returns the label, so list widgets that
	 * print items show the text.
	 */
	public static class Item
	{
		public final String text;
		public final int icon;

		/**
		 * icon is unboxed from Integer, so passing null throws NullPointerException.
		 */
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
	SKLoaderType2 imageLoader;
	SKLoader imageLoader_usr;
	/**
	 * Photos of the selected album; it stays null until a loadAlbumsPhotos reply parses, and
	 * ImageAdapter then reports zero cells.
	 */
	JSONArray  photoAryJSONStrings;
	public String photoId, photoType;
	Bitmap tempUserImg;
	Item[] items = null;

	/**
	 * Dialog id passed to showDialog when the createAlbum menu item is chosen.
	 */
	final int createAlbumDialog = 0;
	/**
	 * Closes without calling setResult, so the caller receives the default cancelled result.
	 */
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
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
		return true;
	}
	public void onsectionAttached(int number)
	{
		Reusability re = new Reusability(getApplicationContext());
		if(MainActivity.clickFrom.equals("navi"))
		{
			re.onSectionAttached(number);
		}
		else
		{
			re.onSectionAttached(number);
		}
	}

	public void onNavigationDrawerItemSelected(int position)
	{
		onsectionAttached(position);
	}

	boolean refresh = false;
	/**
	 * Reloads the albums only when refresh has been set; the flag is cleared before the task
	 * starts, so a later resume does not reload again.
	 */
	protected void onPostResume()
	{
		super.onPostResume();
		if(refresh)
		{
			refresh = false;
			new LoadViewTask().execute();
		}
	}
	/**
	 * Order matters: intialiseUIComponents must set the layout and gv before anAPiCall starts a
	 * task whose onPostExecute uses gv.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        checkConnection();
		intialiseUIComponents();
		anAPiCall();
	}
	private void anAPiCall()
	{
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is checked for null first; with no active network the later calls
		// would throw, and the short-circuit && stops before them.
		if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected())
		{

			LoadViewTask aLoadViewTask = new LoadViewTask();
			aLoadViewTask.execute();

		}
		else
		{
			toastProvider.showShortToast(UploadGallery.this, "No Internet Connection");
		}
	}
	private void intialiseUIComponents()
	{
		imageLoader=new SKLoaderType2(getApplicationContext(), R.drawable.album);
		imageLoader_usr=new SKLoader(getApplicationContext(), R.drawable.defaultuserimage);
		// The launching intent must carry extras: userImageType becomes bundleParamValue, later
		// sent by ProfilePhoto, and lovType is overwritten once a photo is chosen.
		Bundle bundle = getIntent().getExtras();
		bundleParamValue = bundle.getString("userImageType");
		lovType = bundle.getString("lovType");

		setContentView(R.layout.myzone_upload);
		gv=(GridView)findViewById(R.id.perBlogGalleryGridView);

	}

	/**
	 * Photo-stage adapter: one cell per entry of photoAryJSONStrings, each showing its Imgurl
	 * through imageLoader.
	 */
	public class ImageAdapter extends BaseAdapter
	{
		private LayoutInflater layoutInflater;
		private Context context;
		ImageAdapter(Context context)
			{
				this.context = context;
				layoutInflater = LayoutInflater.from(this.context);
			}
		public int getCount() {return (photoAryJSONStrings == null ? 0 : photoAryJSONStrings.length());}

		public Object getItem(int position) {return position;}

		public long getItemId(int position){return position;}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = null;
			try
			{
				// A new cell is inflated only when the grid offers no recycled view; otherwise the
				// old cell is refilled for this position.
				if (convertView == null)
				{
					v = new View(context);
					v = layoutInflater.inflate(R.layout.personal_blog_gallery_item2, null);
				}
				else
				{
					v = convertView;
				}
				JSONObject jsonObject = photoAryJSONStrings.getJSONObject(position);
				ImageView i=(ImageView)v.findViewById(R.id.perBlogGalleryImgImgItem);
				imageLoader.DisplayImage(jsonObject.getString("Imgurl"), i);

				// Drawing a cell overwrites the selection fields with that cell's photo; the click
				// listener sets them again from the tapped position before ProfilePhoto reads
				// them.
				ImageId = jsonObject.getString("photoId");
				photoType = jsonObject.getString("photoType");
				lovType = jsonObject.getString("lovType");
				photoName = jsonObject.getString("photoName");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			return v;
		}
	}

	/**
	 * Registering on every resume makes this activity the listener that receives
	 * onNetworkConnectionChanged.
	 */
	public void onResume()
{
    super.onResume();

    // register connection status listener
    CustomApplication.getInstance().setConnectivityListener(this);
}

    /*
    Method to check Internet Connection and throw Alert Message
    */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected,this);
    }

    /*
    callback from Activity for changes in network connection
    */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected,this);
    }

	/**
	 * Album-stage adapter: its count comes from totalNoOfAlbums, set when LoadViewTask parses the
	 * album list, while cell data comes from aryJSONStrings.
	 */
	public class MyAdapter extends BaseAdapter
	{
			private LayoutInflater layoutInflater;
			private Context context;
			MyAdapter(Context context)
			{
				this.context = context;
				layoutInflater = LayoutInflater.from(this.context);
			}
		public int getCount() {return totalNoOfAlbums;}

		public Object getItem(int position) {return position;}

		public long getItemId(int position){return position;}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = null;
			try
			{
				if (convertView == null)
				{
					v = new View(context);
					v = layoutInflater.inflate(R.layout.upload_blog_gallery_item, null);
				}
				else
				{
					v = convertView;
				}
				ImageView i=(ImageView)v.findViewById(R.id.perBlogGalleryImgImgItem);
				TextView text = (TextView)v.findViewById(R.id.perBlogGalleryTv);
				TextView photoCount = (TextView)v.findViewById(R.id.no);
				JSONObject jsonObject = aryJSONStrings.getJSONObject(position);
				imageLoader.DisplayImage(jsonObject.getString("Imgurl"), i);
				// Names over 10 characters keep 8 and gain "..", so "Summer Holidays" shows as
				// "Summer H.."; a name of exactly 10 characters is shown whole.
				if (HTTPService.getString(jsonObject, "albumName").length() > 10) {
					text.setText(HTTPService.EscapeHtmlSpecialCharsJSON(HTTPService.getString(jsonObject, "albumName").substring(0, 8) + ".."));
				}
				else {
					text.setText(HTTPService.EscapeHtmlSpecialCharsJSON(HTTPService.getString(jsonObject, "albumName")));
				}
				photoCount.setText(HTTPService.getString(jsonObject, "photoCount"));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			return v;
		}

	}

    public class LoadViewTask extends AsyncTask<Void, Integer, Void>//class Start
	{
		String responseResult="";

		protected void onPreExecute()
		{
			// The dialog returned by ProgressDialog.show replaces the one built on the line above,
			// and it is then made cancelable.
			progressDialog = new ProgressDialog(UploadGallery.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			//Intializes the progress dialog box
			progressDialog = ProgressDialog.show(UploadGallery.this, "Loading...", "Loading..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);

		}

		@Override
		protected Void doInBackground(Void... arg0) //DoinBack Start
        {
			List<BasicNameValuePair> params;
            params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("act", "loadAlbums"));
            // appBean must already hold userId, userCompanyId and appURL; userId is trimmed before
            // sending.
            params.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            params.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            try {
                responseResult = HTTPService.executeHttpPost(appBean.appURL, params, getApplicationContext());
                aryJSONStrings = new JSONArray(responseResult);
                // totalNoOfAlbums changes only when the reply parses as a JSON array.
                totalNoOfAlbums = aryJSONStrings.length();

            }
			catch (Exception e) {
                // On any failure the dialog is closed and the activity finishes; onPostExecute
                // still runs and installs MyAdapter with the count left as it was.
                progressDialog.dismiss();
                finish();
                e.printStackTrace();
            }

            return null;
		} //DoinBack end

        @Override
		protected void onProgressUpdate(Integer... values)
		{
			progressDialog.setProgress(values[0]);
		}
		protected void onPostExecute(Void v)
		{
			progressDialog.dismiss();
			gv.setAdapter(new MyAdapter(UploadGallery.this));
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> parent, View v, int position, long id)
				{

						    try
							{
								JSONObject jsonObject = aryJSONStrings.getJSONObject(position);
								// appBean.selectedAlbumId must be set before execute, because
								// LoadPhotoView sends that value and not this activity's field.
								selectedAlbumId = jsonObject.getString("albumId");
								appBean.selectedAlbumId = jsonObject.getString("albumId");
								appBean.albumReadWritePerm = false;
								new LoadPhotoView().execute();
							}catch (JSONException e){e.printStackTrace();}
				}
			});
		}
	}

	class LoadPhotoView extends AsyncTask<Void, Integer, Void>//class Start
	{
		String result = "";

		protected void onPreExecute()
		{
			progressDialog = new ProgressDialog(UploadGallery.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			//Intializes the progress dialog box
			progressDialog = ProgressDialog.show(UploadGallery.this, "loading photo...", "loading photo..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... arg0) //DoinBack Start
        {
			List<BasicNameValuePair> params;
            params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("act", "loadAlbumsPhotos"));
            params.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            params.add(new BasicNameValuePair("albumId", appBean.selectedAlbumId));
            try {
                result = HTTPService.executeHttpPost(appBean.appURL, params, getApplicationContext());
                // If the post or parsing fails, photoAryJSONStrings keeps its previous value, null
                // on first use, and the grid shows that.
                photoAryJSONStrings = new JSONArray(result);
            }
			catch (Exception e) {
                e.printStackTrace();
                progressDialog.cancel();
            }

            return null;
		} //DoinBack end

        @Override
		protected void onProgressUpdate(Integer... values)
		{
			progressDialog.setProgress(values[0]);
		}
		protected void onPostExecute(Void v)
		{
			progressDialog.dismiss();
			// Switches the grid from albums to photos and replaces the album click listener; only
			// a new LoadViewTask brings the album tiles back.
			gv.setAdapter(new ImageAdapter(UploadGallery.this));
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
					public void onItemClick(AdapterView<?> parent, View v, int position, long id)
					{
						 try
						{
							JSONObject jsonObject = photoAryJSONStrings.getJSONObject(position);

							// These fields feed both the ProfilePhoto request and the result
							// intent; photoUrl is set only here.
							ImageId = jsonObject.getString("photoId");
							photoType = jsonObject.getString("photoType");
							photoUrl = jsonObject.getString("Imgurl");
							lovType = jsonObject.getString("lovType");
							photoName = jsonObject.getString("photoName");

							new ProfilePhoto().execute();
						}catch (JSONException e){e.printStackTrace();}

					}
             });
		}
	} // class End

	public class ProfilePhoto extends AsyncTask<Void, Integer, Void>//class Start
	{
		protected void onPreExecute()
		{
			progressDialog = new ProgressDialog(UploadGallery.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			//Intializes the progress dialog box
			progressDialog = ProgressDialog.show(UploadGallery.this, "Uploading ...", "Uploading..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		String responseResult1="";
		protected Void doInBackground(Void... arg0) //DoinBack Start
		{
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("act", "setUserProfilePicture"));
			params.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
			params.add(new BasicNameValuePair("photoType", photoType));
			params.add(new BasicNameValuePair("photoId", ImageId));
			// bundleParamValue is the userImageType extra the activity was started with.
			params.add(new BasicNameValuePair("bundleParamValue", bundleParamValue));
			params.add(new BasicNameValuePair("lovType", lovType));
			try
			{
				responseResult1 = HTTPService.executeHttpPost(appBean.appURL, params, getApplicationContext());
				// The raw reply text is kept in format and returned to the caller unparsed; if the
				// post throws, format keeps its earlier value, empty at first.
				format= responseResult1;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				progressDialog.cancel();
			}
			return null;
		} //DoinBack end

		protected void onProgressUpdate(Integer... values)
		{
			progressDialog.setProgress(values[0]);
		}
		/**
		 * Returns RESULT_OK with the reply and the chosen photo's fields whether or not the post
		 * succeeded, then closes the activity.
		 */
		protected void onPostExecute(Void v)
		{
			progressDialog.dismiss();
			try
			{
				Intent resultIntent = new Intent();
				resultIntent.putExtra("format", format);
				resultIntent.putExtra("photoId" , ImageId);
				resultIntent.putExtra("photoType" , photoType);
				resultIntent.putExtra("lovType" , lovType);
				resultIntent.putExtra("photoName" , photoName);
				resultIntent.putExtra("photoUrl", photoUrl);
				setResult(RESULT_OK, resultIntent);
				finish();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Selection state shared across adapters, tasks and the result intent; each field starts empty
	 * or zero.
	 */
	String selectedAlbumId ="";String photoUrl="";
	String bundleParamValue ="";String ImageId = "";
	String lovType ="";String format = "";
	int totalNoOfAlbums =0; String photoName ="";

}
