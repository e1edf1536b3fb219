/*
 * Shows the photos of one album in a staggered grid and lets the user upload more photos, like the
 * album and edit photo descriptions. Server calls go through HTTPService, and the shared appBean
 * fields carry the state. onCreate checks connectivity, sets up the image loader and starts
 * LoadViewTask. That task posts fetchslideShowPhotos for appBean.selectedAlbumId, keeps the JSON
 * array in aryJSONStrings, fills the header totals and binds ImageAdapter to the grid. Picker and
 * camera results reach onActivityResult, which hands each file to a BackgroundUploader that
 * shrinks the image and streams it as a multipart POST. A finished upload (when online), a saved
 * description or the static refresh flag each lead to LoadViewTask running again.
 */
package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.CircleTransform;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.checkinternet.androidRunTimePermissionCheck;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;
import com.etsy.android.grid.StaggeredGridView;
import com.etsy.android.grid.util.DynamicHeightImageView;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the connectivity listener so that CustomApplication can report network changes once
 * onResume has registered this instance.
 */
public class PersoanlBlogAlbumView extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
	
	/**
	 * Set from outside this activity. onPostResume reloads the album once when it is true and then
	 * clears it.
	 */
	public static boolean refresh;
	TextView photoDescTv;
	protected ImageLoader imageLoader1;
	EditText photoDesc;
	ImageView photoImg;
	Button saveBtn;
	
	/**
	 * These values double as dialog ids for onCreateDialog and as request codes for
	 * startActivityForResult, so onActivityResult can tell a single pick, a multiple pick and a
	 * camera capture apart.
	 */
	final int editPhotoDescription = 0;
	final int viewPhotoDescription = 1;
	final int SELECT_PHOTO = 2;
	final int MUTIPLE_PHOTO = 3;
	final int CAMERA_CAPTURE = 4;
	/**
	 * Base for checkAndCreateDirectory. It is read once, when the class is loaded.
	 */
	public static File rootDir = Environment.getExternalStorageDirectory();
	/**
	 * Local path of the picked image. onActivityResult sets it, and
	 * BackgroundUploader.onPreExecute decodes the file at this path to make the shrunken copy.
	 */
	String finalLogoPath = "";
	
	public String ImageId;
	String selectedPhotoId = "";
	String coverpath = "";
	
	String desc = "";
	String selectedPhotoImg ="";
	String descType = "read";
	
	
	
	Dialog dialog;
	ImageView addalbum;
	/**
	 * Photo list from the last successful load. The grid adapter, the grid click handler and the
	 * header totals all index into this one array.
	 */
	JSONArray aryJSONStrings;
	Item[] items = null;
	/**
	 * Only when this is 1 does BackgroundUploader create, update and dismiss its progress dialog.
	 */
	int filecount = 1;
	/**
	 * Load gate. It starts true so the first LoadViewTask fetches, LoadViewTask.onPostExecute sets
	 * it to false, and the grid scroll listener sets it back to true once the last item is on
	 * screen.
	 */
	private boolean mHasRequestedMore = true;
	
	/**
	 * RecyclerView adapter over a FeedItem list. Each row inflates personal_blog_gallery_item2 and
	 * shows the item's user image.
	 */
	public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
	
        JSONObject json_data;

        /**
         * Holds the row's image view so that binding does not look it up again for each row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView imgBtn;
            public ViewHolder(View itemView) {
                super(itemView);
                imgBtn=(ImageView)itemView.findViewById(R.id.perBlogGalleryImgImgItem);

            }
            @Override
            public void onClick(View v) {

            }
        }
        private Context mContext;
        private List<FeedItem> feedItemList;

        /**
         * Keeps the list reference as given. A null list is allowed and gives a count of zero.
         */
        public MyAdapter(Context context, List<FeedItem> feedItemList) {
            this.feedItemList = feedItemList;
            this.mContext = context;
        }
        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.personal_blog_gallery_item2, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder customViewHolder, int i) {

            FeedItem feedItem = feedItemList.get(i);
            final PersoanlBlogAlbumView.MyAdapter.ViewHolder viewholder = customViewHolder;
            // Glide first shows a half-size thumbnail and then the full image. Caching all sizes
            // on disk avoids downloading again when rows are recycled.
            Glide.with(getApplicationContext())
                    .load(feedItem.getUserimg())
                    .thumbnail(0.5f)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewholder.imgBtn);



        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty rather than throwing.
            return (null != feedItemList ? feedItemList.size() : 0);
        }



    }


	
	StaggeredGridView gridView;
	ListView lv;
	ProgressDialog progressDialog;
	
	private GoogleApiClient client;

	ImageView like;

	/**
	 * Runs after every resume, so a refresh that another screen requested is served exactly once:
	 * the flag is cleared before the reload starts.
	 */
	@Override
	protected void onPostResume() {
		super.onPostResume();
		if(refresh){
			refresh = false;
			new LoadViewTask().execute();
		}
	}

	/**
	 * The order matters: the layout must be set before any findViewById call, and
	 * intialiseUIComponents must set addalbum and the image loader before LoadViewTask's result
	 * handler and ImageAdapter use them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
				
		super.onCreate(savedInstanceState);
		setContentView(R.layout.staggeredgrid);
		checkConnection();
		intialiseUIComponents();
		anApiCall();
		displayMatrices();
		

	}
	
	/**
	 * Finds the add button, sets the localized title and prepares the image loader and the
	 * app-indexing client.
	 */
	private void intialiseUIComponents(){

		addalbum = (ImageView)findViewById(R.id.addalbum);
		TextView titie = (TextView)findViewById(R.id.projectLabel);
		titie.setText(HTTPService.getLabel("Hop_Gallery", "Gallery"));
		// ImageLoader is a process-wide singleton. It must be initialised before
		// ImageAdapter.getView calls displayImage.
		imageLoader1 = ImageLoader.getInstance();
		imageLoader1.init(ImageLoaderConfiguration.createDefault(PersoanlBlogAlbumView.this));
				
		// Built here but connected only in onStart and disconnected in onStop, matching the
		// visible lifetime of the activity.
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}
	
	/**
	 * Builds display options with disk and memory caching, exact scaling and a 300 ms fade-in,
	 * then a configuration with a weak memory cache and a 100 MB disk cache (100 * 1024 * 1024
	 * bytes).
	 */
	private void displayMatrices() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisc(true)
    			.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
    			.displayer(new FadeInBitmapDisplayer(300)).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache())
                .discCacheSize(100 * 1024 * 1024).build();
 
	}
	
	/**
	 * Starts the first album load only when a network is active, available and connected.
	 * Otherwise it shows a toast and leaves the grid empty.
	 */
	private void anApiCall(){
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network exists, so the null test must come
		// first or the later calls would throw.
		if((cm.getActiveNetworkInfo() != null) && (cm.getActiveNetworkInfo().isAvailable()) && (cm.getActiveNetworkInfo().isConnected())){
			new LoadViewTask().execute();
		}else{ 
			toastProvider.showShortToast(PersoanlBlogAlbumView.this, "No Internet Connection");
		}
	}
	
	/**
	 * Connects the indexing client and then starts a view action. onStop ends the same action.
	 */
	@Override
	public void onStart() {
		super.onStart();
		client.connect();
		Action viewAction = Action.newAction(Action.TYPE_VIEW, "PersoanlBlogAlbumView Page", Uri.parse("http://host/path"), Uri.parse("android-app://com.synonex/http/host/path"));
		AppIndex.AppIndexApi.start(client, viewAction);
	}

	/**
	 * Registers this activity for connectivity callbacks each time it comes to the foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		CustomApplication.getInstance().setConnectivityListener(this);
	}
	
	static Uri imageUri;
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);


	}

	/**
	 * Reads the current connectivity once at start-up and lets ConnectionDetector decide whether
	 * to show its dialog.
	 */
	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, this);
	}
		
	/**
	 * Called by the receiver on every network change, with the same dialog handling as
	 * checkConnection.
	 */
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, this);
	}

	/**
	 * The view action is ended before the client disconnects, because ending it needs the
	 * connected client.
	 */
	@Override
	public void onStop() {
		super.onStop();
		Action viewAction = Action.newAction(Action.TYPE_VIEW, "PersoanlBlogAlbumView Page", Uri.parse("http://host/path"), Uri.parse("android-app://com.synonex/http/host/path"));
		AppIndex.AppIndexApi.end(client, viewAction);
		client.disconnect();

	}

	/**
	 * Decodes Base64 text into a bitmap. It returns null when decoding throws, and BitmapFactory
	 * itself returns null for bytes that are not an image.
	 */
	public Bitmap StringToBitMap(String stringData){
	  	try {
	  	byte [] encodeByte=Base64.decode(stringData, Base64.DEFAULT);
	  	Bitmap bitmap=BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
	  	return bitmap;
	  	} catch(Exception e) {
	  	e.getMessage();
	  	return null;
	  	}
	}

	/**
	 * Posts the edited description of selectedPhotoId to the server and then reloads the album so
	 * the grid reflects the change.
	 */
	class saveDescription extends AsyncTask<Void, Integer, Void> {
		
		String result ;
		
		/**
		 * Replaces the shared progressDialog with a shown, non-indeterminate "Saving" dialog. The
		 * first instance built here is discarded when ProgressDialog.show returns a new one.
		 */
		protected void onPreExecute(){
			progressDialog = new ProgressDialog(PersoanlBlogAlbumView.this);
			progressDialog.setProgressStyle(progressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(PersoanlBlogAlbumView.this, "Saving ...",
							"Saving..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}
		
		protected void onProgressUpdate(Integer... values){
			progressDialog.setProgress(values[0]);
		}

		/**
		 * Sends the act, album id, photo id and the text in desc as form fields. The server reply
		 * is stored in result but not inspected.
		 */
		@Override
		protected Void doInBackground(Void... values) {
			 
			 List<BasicNameValuePair> entityParams = new ArrayList<BasicNameValuePair>();
			 entityParams.add(new BasicNameValuePair("act","InsertDescData"));
			 entityParams.add(new BasicNameValuePair("albId",appBean.selectedAlbumId));
			 entityParams.add(new BasicNameValuePair("photoId",selectedPhotoId));
			 entityParams.add(new BasicNameValuePair("photoDesc",desc));
			 
			 try {
				 
				 	result = HTTPService.executeHttpPost(appBean.appURL,entityParams,getApplicationContext());
				 
			 } catch (Exception e) {
				 
				 e.printStackTrace();
				 progressDialog.cancel();
			}
			return null;
		}
		
		/**
		 * Runs on the UI thread after the post, whether it succeeded or threw, so the dialog
		 * always closes and the album is always reloaded.
		 */
		protected void onPostExecute(Void param){
			progressDialog.cancel();

			new LoadViewTask().execute();
		}
	}
	
	/**
	 * Builds the dialog for the given id. Both branches assign the shared dialog field, and any id
	 * not handled returns whatever dialog was built last (null before any was built).
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		// Edit mode: the text field is prefilled with desc, the photo is shown, and Save sends the
		// new text.
		case editPhotoDescription:
			try {
				dialog = new Dialog(this);
				dialog.setContentView(R.layout.edit_photo_description);
				dialog.setTitle("Photo description");
				photoDesc=(EditText)dialog.findViewById(R.id.photoDesc);
				photoDesc.setText(desc.toString());
				// Places the cursor after the existing text. It is skipped for empty text, where
				// position 0 is already the only choice.
				if(desc.length() > 0){
					photoDesc.setSelection(desc.length());
				}
				photoImg=(ImageView)dialog.findViewById(R.id.photoImg);
				Glide.with(getApplicationContext())
				.load(selectedPhotoImg)
				.thumbnail(0.5f)
				.crossFade()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(photoImg);	
				saveBtn = (Button)dialog.findViewById(R.id.projDescSaveBtn);

				if(descType.equals("descType")){
					photoDesc.setKeyListener(null);
					photoDesc.setEnabled(false); 
					saveBtn.setVisibility(View.INVISIBLE);
				}
			
				// Reads the text before checking the network, so desc keeps the edit even when the
				// save is refused for being offline.
				saveBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						desc = photoDesc.getText().toString();
						ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
						if((cm.getActiveNetworkInfo() != null) && (cm.getActiveNetworkInfo().isAvailable()) && (cm.getActiveNetworkInfo().isConnected())){
							dialog.cancel();     
							// removeDialog drops the cached instance so that the next showDialog
							// call rebuilds it with the current desc instead of reusing stale
							// content.
							removeDialog(editPhotoDescription);
							new saveDescription().execute();
						}else{
							toastProvider.showShortToast(PersoanlBlogAlbumView.this, "No Internet Connection");
						}
					}
				});
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return dialog;
		// Read-only mode shows desc in a plain TextView with no save path.
		case viewPhotoDescription:
			try {
				dialog = new Dialog(this);
				dialog.setContentView(R.layout.view_photo_description);
				dialog.setTitle("Photo description");
				photoDescTv=(TextView)dialog.findViewById(R.id.photoDesc);
				photoDescTv.setText(desc.toString());
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return dialog;

		}
		return dialog;
	}
	
	/**
	 * The album menu is inflated only when appBean.albumReadWritePerm is true. Returning false
	 * keeps the options menu from being shown at all.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		if (appBean.albumReadWritePerm == true) {

			getMenuInflater().inflate(R.menu.album_menu, menu);
			return true;

		} else {return false;}

	}
	
	/**
	 * The only handled item, uploadImg, opens the image picker with request code SELECT_PHOTO.
	 * Every item, handled or not, is reported as consumed.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.uploadImg:
			Intent i = new Intent(Intent.ACTION_PICK);
			i.setType("image/*");
			startActivityForResult(i, SELECT_PHOTO); 
			break;
		}
		return true;
	}
	
	/**
	 * Creates a directory under the external storage root, including any missing parents. The name
	 * is joined by plain string concatenation, so it needs its own leading separator: a root of
	 * "/sdcard" and a name of "/Album" give "/sdcard/Album".
	 */
	public void checkAndCreateDirectory(String dirName) {
		File new_dir = new File(rootDir + dirName);
		if (!new_dir.exists()) {
			new_dir.mkdirs();
		}
	}
	
	/**
	 * Routes picker and camera results to uploads. SELECT_PHOTO and CAMERA_CAPTURE break out to
	 * the super call, while MUTIPLE_PHOTO returns before it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("requestCode -->" + requestCode);
		switch (requestCode) {
		// A single picked image: the content Uri is resolved to a file path through MediaStore,
		// and one upload is started. Any exception, such as a Uri with no data column, silently
		// drops the upload.
		case SELECT_PHOTO:
			if(resultCode == RESULT_OK){

				try {
					Uri photoPath = data.getData();  			
					finalLogoPath = getRealPathFromURI(photoPath);
					File sourceFile = new File(finalLogoPath);
					// The server reads the company, user and album ids from the query string. The
					// file itself goes in the multipart body.
					String url = appBean.appURL+"?act=photoUpload&companyId="+appBean.userCompanyId.toString().trim()+"&userId="+appBean.userId+"&albumId="+appBean.selectedAlbumId;
					new BackgroundUploader(url,sourceFile).execute();
				} catch (Exception e) {
				}
			}  
			break;
		 // photoFile was created by startCapture and filled by the camera, so it is uploaded
		 // as-is.
		 case CAMERA_CAPTURE:
			if (resultCode == RESULT_OK) {
				String filename = photoFile.getName();
				filename.replaceAll(" ", "--sP@cE--").trim();
				String url = appBean.appURL+"?act=photoUpload&companyId="+appBean.userCompanyId.toString().trim()+"&userId="+appBean.userId+"&albumId="+appBean.selectedAlbumId;
				new BackgroundUploader(url, photoFile).execute();
			}
			break;
		// Multiple picks arrive as ClipData. A single pick from the same chooser may arrive only
		// as getData, so both forms are handled.
		case MUTIPLE_PHOTO:
			if(resultCode == RESULT_OK){
				System.out.println("data -->" + data);


				if (data != null) {
					ClipData multiphotoPath = data.getClipData();

					System.out.println("clipData -->" + multiphotoPath);

					if (multiphotoPath != null) {
						// Starts one BackgroundUploader per selected item, all running at once.
						// Because i is always below the item count inside the loop, filecount is
						// set to 1 for each item, so each uploader shows its own progress dialog.
						for (int i = 0; i < multiphotoPath.getItemCount(); i++) {
							Uri photoPath = multiphotoPath.getItemAt(i).getUri(); 
							/**
							 * Counter for filecount for multiple photo upload
							 */
							if (i < multiphotoPath.getItemCount()) {
								filecount = 1;
							} else {
								filecount++;
							}
							System.out.println("Uri -->" + photoPath);
							try {


								// ImageFilePath resolves document and media Uris to a file path. A
								// failure for one item skips only that item.
								finalLogoPath = ImageFilePath.getPath(getApplicationContext(), photoPath);
								File sourceFile = new File(finalLogoPath);
								String url = appBean.appURL + "?act=photoUpload&companyId=" + appBean.userCompanyId.toString().trim() + "&userId=" + appBean.userId + "&albumId=" + appBean.selectedAlbumId;
								System.out.println("url -->" + url);


								new BackgroundUploader(url, sourceFile).execute();


							} catch (Exception e) {
							}
						}

					} else {

						// Used when the chooser returned one Uri without ClipData.
						try {

							Uri photoPath = data.getData(); 
							System.out.println("Uri -->" + photoPath);

							finalLogoPath = ImageFilePath.getPath(getApplicationContext(), photoPath);
							File sourceFile = new File(finalLogoPath);
							String url = appBean.appURL + "?act=photoUpload&companyId=" + appBean.userCompanyId.toString().trim() + "&userId=" + appBean.userId + "&albumId=" + appBean.selectedAlbumId;
							System.out.println("url -->" + url);


							new BackgroundUploader(url, sourceFile).execute();


						} catch (Exception e) {
						}


					}
				}
			} 
			// Returns directly, so the super call below is skipped for multiple-photo results.
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	



	/**
	 * Looks up the DATA column of the first row for the Uri. managedQuery ties the cursor to the
	 * activity's lifecycle, so it is not closed here.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		@SuppressWarnings("deprecation")
		Cursor cursor = managedQuery(contentUri, new String[] { MediaStore.Images.Media.DATA },null, null, null);
		// Throws IllegalArgumentException when the provider has no DATA column. The caller's catch
		// turns that into a skipped upload.
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}
	
	/**
	 * Asks the gallery screen to reload when it becomes visible again, the same flag pattern this
	 * class reads in onPostResume.
	 */
	@Override
	public void onBackPressed() {

		super.onBackPressed();
		PersonalBlogGallery.refresh =true;
	}


	
	/**
	 * Uploads one file as a multipart POST, reports byte progress, toasts the outcome and reloads
	 * the album. It also cancels itself when its dialog is cancelled.
	 */
	class BackgroundUploader extends AsyncTask<Void, Integer, Void>implements DialogInterface.OnCancelListener {

		/**
		 * Kept per uploader rather than shared, so concurrent uploads do not dismiss each other's
		 * dialogs.
		 */
		private ProgressDialog progressDialog;
		/**
		 * file starts as the chosen image and is swapped for the shrunken private copy in
		 * onPreExecute. uploadStatus becomes true only if the whole response is read.
		 */
		String url; File file; boolean uploadStatus = false;


		public BackgroundUploader(String url, File file) {
			this.url = url;
			this.file = file;
		}

		/**
		 * Runs on the UI thread before the upload, so the bitmap decode and recompression happen
		 * on the main thread.
		 */
		@Override
		protected void onPreExecute() {
			try{
				Bitmap bitmap = null;
				BitmapFactory.Options options = new BitmapFactory.Options();              
				
				// A sample size of 2 halves each dimension, so a 4000x3000 image decodes to
				// 2000x1500, a quarter of the pixels.
				options.inSampleSize = 2; 
				bitmap = BitmapFactory.decodeFile(finalLogoPath, options);
				FileOutputStream o;
				// Writes the image as a JPEG at quality 75 into app-private storage under the
				// original file name, overwriting any earlier copy with that name.
				o = openFileOutput(file.getName(), MODE_PRIVATE);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 75, o);
				o.close();
				// From here on the upload reads the private copy. If anything above threw, file
				// still points at the original image.
				file = getFileStreamPath(file.getName());



			}catch(Exception e){}

			// The dialog's maximum is the byte size of the file actually sent, which matches the
			// cumulative byte counts passed to publishProgress.
			if(filecount ==1){
			progressDialog = new ProgressDialog(PersoanlBlogAlbumView.this);

			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage("Uploading...");
			progressDialog.setCancelable(false);
			progressDialog.setMax((int) file.length());
			progressDialog.show();
			}
		}



		/**
		 * Streams the header, the file in 1 KB chunks and the closing boundary over one
		 * fixed-length connection, then reads the whole response to confirm success.
		 */
		@Override
		protected Void doInBackground(Void... params) {


			// This is a static setting, so it turns off redirect following for every
			// HttpURLConnection in the process, not only this one.
			HttpURLConnection
					.setFollowRedirects(false);
			HttpURLConnection httpUrlConnection = null;
			String filename = file.getName();

			try {

				httpUrlConnection = (HttpURLConnection) new URL(
						url)
						.openConnection();

				httpUrlConnection.setRequestMethod("POST");



				// Set some headers

				String boundary = "---------------------------boundary";
				// The part header built below starts with 29 hyphens before "boundary", which is
				// the same as oneHyphen plus boundary, so both parts use the same delimiter.
				String oneHyphen = "--";
				String lineEnd = "\r\n";

				// The closing delimiter is the boundary with two trailing hyphens, written after
				// the file bytes.
				String end1 = lineEnd + oneHyphen + boundary + oneHyphen
						+ lineEnd;

				httpUrlConnection.setRequestProperty("Content-Type",
						"multipart/form-data; boundary=" + boundary);

				// Output data

				httpUrlConnection.setDoOutput(true);



				// An empty metadata part comes first, before the file part.
				String metadata = oneHyphen + boundary + lineEnd +
						"Content-Disposition: form-data; name=\"metadata\"" + lineEnd + lineEnd + lineEnd;

				// The file part is sent as a raw octet stream under the field name uploadfile,
				// with the file's own name.
				String pkg_header = "-----------------------------boundary" + "\r\n"
						+ "Content-Disposition: form-data; name=\"uploadfile\"; "
						+ "filename=\""+filename+"\"" + "\r\n"
						+ "Content-Type: application/octet-stream" + "\r\n"
						+ "Content-Transfer-Encoding: binary" + "\r\n";

				// file bytes plus the closing boundary
				long content_length = file.length() + end1.length();

				// The part's own length line covers the file bytes plus the closing delimiter, and
				// the blank line after it ends the part headers.
				pkg_header = pkg_header + "Content-length: "
						+ content_length + "\r\n" + "\r\n";

				String all = metadata + pkg_header;

				// Total body size is the header text length plus the file length plus the closing
				// delimiter. writeBytes emits one byte per char, so these string lengths are byte
				// counts.
				httpUrlConnection.setRequestProperty("Content-length",
						content_length + (all).length() + "");

				// Fixed-length streaming sends the body without buffering it all in memory. The
				// bytes written must equal this figure exactly, or the write fails.
				httpUrlConnection.setFixedLengthStreamingMode((int) (all.length()
						+ content_length));

				// connect must come after every request property and the streaming mode are set,
				// because they cannot change once connected.
				httpUrlConnection.connect();

				DataOutputStream request = new DataOutputStream(
						httpUrlConnection.getOutputStream());

				// Header

				request.writeBytes(all);

				request.flush();

				// For a 3000-byte file the loop writes 1024, 1024 and 952 bytes and publishes
				// 1024, 2048 and 3000.
				byte[] buffer = new byte[1024];
				BufferedInputStream in = new BufferedInputStream(
						new FileInputStream(file));

				// uploaded is cumulative, so the progress bar shows absolute bytes against the
				// maximum set in onPreExecute.
				int len = 0, uploaded = 0;
				// Package bytes

				while ((len = in.read(buffer)) != -1) {

					request.write(buffer, 0, len);
					request.flush();
					uploaded += len;
					publishProgress(uploaded);
				}

				// Footer
				request.writeBytes(end1);

				// The footer must follow the last file chunk for the body to reach the declared
				// length.
				request.flush();

				String strRes;

				request.close();

				/* Get Response */
				BufferedReader rd = new BufferedReader(new InputStreamReader(
						httpUrlConnection.getInputStream()));
				StringBuilder response = new StringBuilder();
				// The response text is read to the end but only used to mark success. Reaching
				// this point means no exception was thrown.
				while ((strRes = rd.readLine()) != null) {
					response.append(strRes);
				}
				// Any exception along the way, including an error status when the input stream
				// opens, leaves this false.
				uploadStatus = true;

			} catch(Exception e){
				uploadStatus = false;
			
			}
			finally {

				// The connection is released on success and on failure alike.
				if (httpUrlConnection != null)
					httpUrlConnection.disconnect();
			}
			return null;

		}



		/**
		 * Only uploaders started while filecount is 1 created a dialog, so the same test guards
		 * every use of it.
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
			if(filecount ==1){
			progressDialog.setProgress(values[0]);
			}

		}

		/**
		 * Dismisses the dialog, toasts success or failure, resets the status and reloads the album
		 * when online, so the grid picks up the new photo.
		 */
		protected void onPostExecute(Void param) {
			if(filecount ==1){
				progressDialog.dismiss();

			}

			if (uploadStatus == true) {


				toastProvider.showToast(PersoanlBlogAlbumView.this, "File uploaded Successfully");

			} else {
				toastProvider.showToast(PersoanlBlogAlbumView.this, "Failed to upload file");
			}

			uploadStatus = false;
			ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			if((cm.getActiveNetworkInfo() != null) && (cm.getActiveNetworkInfo().isAvailable()) && (cm.getActiveNetworkInfo().isConnected())){
				new LoadViewTask().execute();
			}else{
				toastProvider.showShortToast(PersoanlBlogAlbumView.this, "No Internet Connection");
			}




		}

		/**
		 * Cancelling the dialog requests the task's cancellation, which may interrupt the running
		 * upload thread, and then closes the dialog.
		 */
		@Override
		public void onCancel(DialogInterface dialog) {
			cancel(true);
			dialog.dismiss();

		}

	}


	
	/**
	 * Fetches the album's photo list, stores it in aryJSONStrings and rebuilds the header, buttons
	 * and grid from it.
	 */
	class LoadViewTask extends AsyncTask<Void, Integer, Void> {
		/**
		 * Stays at this initial value when no request is made or the request throws, so
		 * onPostExecute parses this instead of a server reply.
		 */
		String responseResult = "[]~##@@##~0";

		
		
		/**
		 * Already on the UI thread, so runOnUiThread runs the block at once. An existing
		 * progressDialog is only cancelled, so a "Loading" dialog is shown only when none was ever
		 * created.
		 */
		protected void onPreExecute() {
			runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
			    	if(progressDialog != null){
			    		progressDialog.cancel();
			    	}else{
						progressDialog = new ProgressDialog(PersoanlBlogAlbumView.this);
						
						progressDialog.setProgressStyle(progressDialog.STYLE_HORIZONTAL);
						progressDialog = ProgressDialog.show(PersoanlBlogAlbumView.this,
										"Loading...", "Loading..Please Wait", false,
										false);
						progressDialog.setIndeterminate(false);
						progressDialog.setCancelable(true);
			    	}
			    }
			});
		}

		/**
		 * Fetches only while mHasRequestedMore is true. Otherwise responseResult keeps its initial
		 * value.
		 */
		@Override
		protected Void doInBackground(Void... values) {
			
			
			if(mHasRequestedMore){
				
					List<BasicNameValuePair> entityParams = new ArrayList<BasicNameValuePair>();
					entityParams.add(new BasicNameValuePair("act","fetchslideShowPhotos"));
					entityParams.add(new BasicNameValuePair("albumId", appBean.selectedAlbumId.toString().trim()));
					 
					 try {
						 
						 	// The reply is expected to be a JSON array of photo objects with
						 	// fields such as photoId, imageUrl, likeCount and commentCount.
						 	responseResult =  HTTPService.executeHttpPost(appBean.appURL,entityParams,getApplicationContext());
						 
					 } catch (Exception e) {
						 progressDialog.dismiss(); 
						 e.printStackTrace();
						 return null;
					}
			}
			return null;
		}

		protected void onProgressUpdate(Integer... values) {
			progressDialog.setProgress(values[0]);
		}

		/**
		 * Everything below runs inside one try block, so a missing field or a number that will not
		 * parse stops the rebuild partway and only dismisses the dialog.
		 */
		protected void onPostExecute(Void param) {
			runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
			    	if(progressDialog != null){
			    		progressDialog.dismiss();
			    	}
			    }
			});

			// A reply that is not a JSON array jumps to the catch, leaving the previous
			// aryJSONStrings and grid in place.
			try {
				aryJSONStrings = new JSONArray(responseResult);
				// Cleared after the first successful parse, so later LoadViewTask runs skip the
				// request until the scroll listener sets the flag again.
				mHasRequestedMore = false;
				if(aryJSONStrings.length() == 0){
					appBean.photoCount = "0";
					 
					 toastProvider.showShortToast(PersoanlBlogAlbumView.this, HTTPService.getCustomAlert("Alert_photos", "No photos found"));
					 
				}else{
					appBean.photoCount = String.valueOf(aryJSONStrings.length());
					
				}
				
				TextView albumnameTextView = (TextView)findViewById(R.id.albumname);
				TextView albumusernameTextView = (TextView)findViewById(R.id.albumusername);
				TextView docDateandByTextView = (TextView)findViewById(R.id.docDateandBy);

				
				String doctrailImg =""; 
				
				// albumCount is the number of photos. Likes and comments are summed over all
				// photos, while uploadedBy and the user image come from the last photo in the
				// array.
				int albumCount = aryJSONStrings.length();
				ImageView imageView = (ImageView)findViewById(R.id.docTrailImg);
				String uploadedBy ="";
				int likeCount =0;
				int mdlikeCount =0;
				int commentCount =0;
				int mdcommentCount =0;
				// For photos with likeCount 3 and 2 and commentCount 1 and 0, the header reads "2
				// Items |5 Likes  | 1 Comments ".
				for(int i=0; i<aryJSONStrings.length(); i++){
					final JSONObject json_data = aryJSONStrings.getJSONObject(i);
					uploadedBy = json_data.getString("uploadedBy");
					mdlikeCount = Integer.parseInt(json_data.getString("likeCount"));
					likeCount = likeCount+mdlikeCount;
					mdcommentCount= Integer.parseInt(json_data.getString("commentCount"));
					commentCount= commentCount+mdcommentCount;
					doctrailImg =json_data.getString("userImage");
				}
				
				// With an empty array, uploadedBy and the user image stay empty, so the name field
				// is blank and Glide shows the user2 placeholder.
				albumnameTextView.setText(appBean.albumName);
				albumusernameTextView.setText(uploadedBy);	
				docDateandByTextView.setText(albumCount +" Items |"+likeCount+" Likes  | "+commentCount+" Comments ");
				Glide.with(PersoanlBlogAlbumView.this)
				.load(doctrailImg)
				.placeholder(R.drawable.user2)
				.transform(new CircleTransform(PersoanlBlogAlbumView.this))
				.into(imageView);
				
				// The like button is hidden when the album has no photos. Its listener swaps in
				// the filled heart at once and then posts the like.
				like = (ImageView) findViewById(R.id.likebutton);
				
				if(appBean.photoCount.equals("0")){
					like.setVisibility(View.GONE);
				}else{
					like.setVisibility(View.VISIBLE);
				}
				
				like.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						like.setImageResource(R.drawable.heart);
			            new likebuttone().execute();
					}
				});
				
				// The add button is shown only for the shared types "W" and "not shared". For any
				// other type it stays invisible but still takes up layout space.
				if(appBean.sharedType.equals("W") || appBean.sharedType.equals("not shared")){

					addalbum.setVisibility(View.VISIBLE);
				}else{
					addalbum.setVisibility(View.INVISIBLE);
				}
				
				// The add button opens a two-entry options dialog: upload from the device or
				// cancel.
				addalbum.setOnClickListener(new View.OnClickListener() {
				@Override
					public void onClick(View v) {

							List<String> your_array_list = new ArrayList<String>();
							your_array_list.add(HTTPService.getLabel("Upload_From_system", "Upload From system"));
							your_array_list.add(HTTPService.getLabel("Cancel", "Cancel"));


							// requestWindowFeature is called before setContentView, as Android
							// requires, so the title set just above is not shown.
							final Dialog dialogpopup = new Dialog(PersoanlBlogAlbumView.this);
						dialogpopup.setTitle("Options");
						dialogpopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialogpopup.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
						dialogpopup.setContentView(R.layout.repo_multi_option);
						dialogpopup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
						
						// The list is looked up in the dialog window, where its layout was placed.
						lv = (ListView)dialogpopup.getWindow().findViewById(R.id.listview);
						lv.setBackgroundResource(R.drawable.rounded_edges_login);
							MyAdapterCustom adapter = new MyAdapterCustom(PersoanlBlogAlbumView.this, (ArrayList<String>)your_array_list);
							lv.setAdapter(adapter);
							dialogpopup.show();
						
							// Matching the chosen entry by its text means the comparison labels
							// must be built the same way as the list entries.
							lv.setOnItemClickListener( new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,int position, long id) {

									try {


										String operation =  your_array_list.get(position);

										// Matching is done on the displayed text, against the
										// labels the list entries were added with.
										if(operation.equals(HTTPService.getLabel("Upload_From_system", "Upload From system"))){
											performAction();
											dialogpopup.dismiss();

										}else if(operation.equals("Upload From Camera")){
											dialogpopup.dismiss();
											startCapture();

										}else if(operation.equals(HTTPService.getLabel("Cancel", "Cancel"))){
											dialogpopup.dismiss();
										}



									} catch (Exception e) {
										e.printStackTrace();
									}

								}

							});
					}
				});

				
				// A new ImageAdapter is bound on every load. It reads aryJSONStrings directly, so
				// the grid always shows the array just parsed.
				gridView = (StaggeredGridView) findViewById(R.id.grid_view);
				gridView.setAdapter(new ImageAdapter(PersoanlBlogAlbumView.this));
				// On a tap, the selected photo's details go into the intent and the whole album
				// goes into appBean, so the pinch viewer can page through every photo from the
				// tapped index.
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
		    		
		    		@Override public void onItemClick(AdapterView<?> a, View v, int currentIndex, long id) {
                        try {
							// currentIndex is the grid position, which equals the array index
							// because the adapter maps positions to array entries one to one.
							final JSONObject json_data = aryJSONStrings.getJSONObject(currentIndex);
							ImageId = json_data.getString("photoId");
							appBean.currentIndex =currentIndex;
							appBean.photoName=json_data.getString("photoName");

							appBean.selectedAlbumName =json_data.getString("albumName");
							appBean.selectedAlbumId =json_data.getString("albumId");

							Intent intent = new Intent(PersoanlBlogAlbumView.this, PBAlbumPinchingImage.class);
							intent.putExtra("photoId",json_data.getString("photoId"));
							intent.putExtra("photoType",json_data.getString("photoType"));
							intent.putExtra("photoUrl",json_data.getString("imageUrl"));
							intent.putExtra("albumId",json_data.getString("albumId"));
							intent.putExtra("albumDesc",json_data.getString("albumDesc"));
							intent.putExtra("coverpath",json_data.getString("coverpath"));
							intent.putExtra("createdBy", "Created by "+json_data.getString("uploadedBy")+" on "+ json_data.getString("createdDate"));
							intent.putExtra("likeCount",json_data.getString("likeCount"));
							intent.putExtra("commentCount",json_data.getString("commentCount"));
							// Rebuilt on each tap, with the image URLs in array order, so
							// ImageList_1.get(appBean.currentIndex) is the tapped photo.
							appBean.ImageList_1 = new ArrayList<String>() ;
							appBean.galleryArray = aryJSONStrings;
							for(int i=0; i<aryJSONStrings.length(); i++){
								final JSONObject json_data1 = aryJSONStrings.getJSONObject(i);
								appBean.ImageList_1.add(json_data1.getString("imageUrl"));

							}

							startActivity(intent);
						} catch (JSONException e) {
							e.printStackTrace();
						}

		    		
		    		}
		    	});
				                                                                    
				// Only signals the need for more data: reaching the bottom sets mHasRequestedMore,
				// and the next LoadViewTask then fetches again.
				gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

						// While a fetch is already pending, further scroll events are ignored.
						if (mHasRequestedMore) {
							return;
						}

						// For 10 items with the first visible at 6 and 4 visible, lastInScreen is
						// 10, which reaches totalItemCount, so the flag is set.
						int lastInScreen = firstVisibleItem + visibleItemCount;
						if (lastInScreen >= totalItemCount) {
							Log.d("", "onScroll lastInScreen - so load more");
							mHasRequestedMore = true;
						}
					}
				});
				
				progressDialog.dismiss();
			} catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Grid adapter that shows one imageUrl per entry of aryJSONStrings, using the universal image
	 * loader.
	 */
	public class ImageAdapter extends BaseAdapter {
  		
  		
  		private Context context;
  		private LayoutInflater layoutInflater;
  		
  	    ImageAdapter(Context c){
  	        this.context = c;
  	        layoutInflater =LayoutInflater.from(context);
  	    }

  	    /**
  	     * Reads the outer array at call time, so it must not be null when the grid asks for its
  	     * count.
  	     */
  	    public int getCount() {
  	        return aryJSONStrings.length();
  	    }

  	    public Object getItem(int position) {
  	        return position;
  	    }

  	    public long getItemId(int position) {
  	        return (long)position;
  	    }  
  	  
  	    
  	
  	    /**
  	     * Reuses a recycled view when given one, otherwise inflates staggered_sub, then starts
  	     * loading the entry's imageUrl into its image view.
  	     */
  	    public View getView(int position, View view, ViewGroup parent) {
  	    	
  	    View gridView = null;
        try
  	    {
	    	// Recycled views are rebound in place. displayImage replaces any pending load for the
	    	// same image view.
	    	if (view == null) {
	    		// if it's not recycled, initialize some attributes
	    		gridView = new View(context);
	    		gridView = layoutInflater.inflate(R.layout.staggered_sub, null);
	    	} else {
	    		gridView = view;
	    	}
  	    	// On a JSON error the view is still returned, just without a new image.
  	    	JSONObject json_data = aryJSONStrings.getJSONObject(position);
  	    	
  	    	DynamicHeightImageView imageView = (DynamicHeightImageView)gridView.findViewById(R.id.imgView);	            
  	 
  	           
		    imageView.setPadding(0, 0, 0, 0);
		    
  	 
  	    	imageLoader1.getInstance();
			// getInstance returns the singleton initialised in intialiseUIComponents, so both
			// calls refer to the same loader.
			imageLoader1.getInstance()
					.displayImage((json_data.getString("imageUrl")),
							imageView);

			return gridView;
  	    }
  	     catch(Exception je)
	    {
	         je.printStackTrace();
	    }
		return gridView;
  	}

  	   
  	}
	
	/**
	 * Opens a file chooser once the storage permission check passes. Otherwise it sends the user
	 * to the settings dialog.
	 */
	private void performAction() {
		if (androidRunTimePermissionCheck.checkAndroidVersionExternalStorage(this)) {


			Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
			// From API 18, EXTRA_ALLOW_MULTIPLE is supported, so the result is routed as
			// MUTIPLE_PHOTO. Older devices pick one file under SELECT_PHOTO.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

				photoPickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
				photoPickerIntent.setType("*/*");
				photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
				try {
					startActivityForResult(Intent.createChooser(photoPickerIntent, "Select a File to Upload"),
							MUTIPLE_PHOTO);
				} catch (ActivityNotFoundException ex) {
					// no file picker available
				}
			} else {

				photoPickerIntent.setType("*/*");
				photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
				try {
					startActivityForResult(Intent.createChooser(photoPickerIntent, "Select a File to Upload"),
							SELECT_PHOTO);
				} catch (ActivityNotFoundException ex) {
					// no file picker available
				}
			}

		} else {
			// Reached when the storage permission is not available.
			androidRunTimePermissionCheck.showSettingsDialog(this);
			}
	}



	/**
	 * Creates an output file, shares it with the camera app through a FileProvider Uri and starts
	 * the capture. The result is handled under CAMERA_CAPTURE.
	 */
	private void startCapture() {


		if (androidRunTimePermissionCheck.checkAndroidVersionCamera(this)) {

			Intent captureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// Skips the capture entirely when no app can handle ACTION_IMAGE_CAPTURE.
			if (captureIntent.resolveActivity(getPackageManager()) != null) {

				try {
					// If creating the file throws, photoFile keeps its previous value, and the
					// null check below decides whether to continue.
					photoFile = CreateImageFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Continue only if the File was successfully created
				if (photoFile != null) {
					// The authority is the package name with the provider suffix appended, and it
					// must match a provider authority declared in the manifest, or getUriForFile
					// throws IllegalArgumentException.
					imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + "com.synonex.Delegate.GenericFileProvider", photoFile);
					captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

					startActivityForResult(captureIntent, CAMERA_CAPTURE);

				}
			}



		}
		else{
			androidRunTimePermissionCheck.showSettingsDialog(this);
		}
	}

	static File file = null;

	// Image file the camera capture writes to
	static File photoFile = null;

	/**
	 * @return a new image file with a timestamped name
	 * @throws IOException
	 */

	private File CreateImageFile() throws IOException {

		// Uses the device's default locale and time zone, giving names like
		// Image_<yyyyMMdd_HHmmss>_.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "Image_" + timeStamp + "_";
		File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

		// createTempFile appends random digits between prefix and suffix, so two captures in the
		// same second still get distinct names. The file lives in app-specific external storage.
		File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
		System.out.println("inside not camera capture " +imageFile);
		return imageFile;
	}


	/**
	 * Posts a like for the current album by the current user and toasts the server's reply text.
	 */
	class likebuttone extends AsyncTask<String, Void, String> {
		
		String result ;
		protected void onPreExecute(){
			progressDialog = new ProgressDialog(PersoanlBlogAlbumView.this);
			progressDialog.setProgressStyle(progressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(PersoanlBlogAlbumView.this, "Loading...",
							"Loading..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		/**
		 * The request takes no arguments. Everything comes from appBean, and the raw reply is
		 * passed on to onPostExecute.
		 */
		@Override
		protected String doInBackground(String... values) {

			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "insertalbumLike"));
			nameValuePairs.add(new BasicNameValuePair("albumId", appBean.selectedAlbumId)); 
			nameValuePairs.add(new BasicNameValuePair("voteAction", "like"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));

			 
			 try {
				 
				 result = HTTPService.executeHttpPost(appBean.appURL,nameValuePairs,getApplicationContext());
				 Log.e("aryJSONStrings-->",""+result);
			 } catch (Exception e) {
				 progressDialog.dismiss();
				 finish();
				 e.printStackTrace();
			}
			return result;
		}
		
		/**
		 * Both branches show the same reply text, so the toast reads "success" or whatever message
		 * the server returned.
		 */
		protected void onPostExecute(String param){
			progressDialog.dismiss();
			if(param.equals("success"))
			{
				Toast.makeText(PersoanlBlogAlbumView.this, param, Toast.LENGTH_SHORT).show();
			}
			else{
				Toast.makeText(PersoanlBlogAlbumView.this, param, Toast.LENGTH_SHORT).show();
			}

		}
	}


	/**
	 * Immutable label-and-icon pair. The Integer icon is unboxed into the int field, so passing
	 * null throws NullPointerException.
	 */
	public static class Item{
		public final String text;
		public final int icon;
		public Item(String text, Integer icon) {
				this.text = text;
				this.icon = icon;
		    }
		    /**
		     * Returns only the text, so list adapters that call toString display the label.
		     */
		    @Override
		    public String toString() {
		    	return text;
		    }
		}
		
		}
