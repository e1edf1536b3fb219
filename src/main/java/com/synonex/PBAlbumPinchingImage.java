/*
 * Shows one photo of an album at a time, taken from the shared appBean.galleryArray at index
 * imgPos, and lets the user step through the photos with arrows or swipes, like, comment, edit the
 * description, delete or download the current one. onCreate seeds imgPos from
 * appBean.currentIndex, reads the launching extras, wires the views and starts LoadViewTask, which
 * fetches the bitmap into the appBean.galleryImgs cache keyed by photo id and centres it. Every
 * navigation step first rewrites the shared fields ImageId, photoUrl, photoType, photoname and
 * albumDesc, then starts LoadViewTask, which reads them. Each request task swaps the single
 * progressDialog field for its own dialog. Each resume fetches the album's photo list again so the
 * like and comment counts stay current.
 */
package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.BitmapProvider;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.toastProvider;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives swipe callbacks from the SimpleGestureFilter fed in dispatchTouchEvent, and
 * connectivity changes once onResume registers this activity with the application.
 */
public class PBAlbumPinchingImage extends Activity
		implements SimpleGestureFilter.SimpleGestureListener,
		ConnectivityReceiver.ConnectivityReceiverListener  {
	/**
	 * Gets appBean.photoName appended on each forward step (next arrow or swipe case 3) and is
	 * never cleared in this class; the step handlers join it with ">" into newString.
	 */
	List<String> parentflodername = new ArrayList<String>();

	/*
	 * ---Related to the circular progress bar---
	 */
	ProgressDialog progressDialog;
	ProgressBar progressBar;
	/*
	 * ---Related to Dialog Popups---
	 */
	final int setTileDialog = 0;
	final int addFeedDialogID = 1;
	final int NONE = 0;
	final int editPhotoDescription = 2;
	EditText photoDesc;
	Button saveBtn;
	final String TAG = "Touch";
	Dialog dialog = null;
	EditText dialogTextBox;
	Button dialogSetButton;
	Button dialogCommentReplyButton, cleardialogupdate;
	/*
	 * ---Related to the Selected Image from the Gallery---
	 */
	int imgPos = 0;
	/**
	 * Computed once when the activity object is built; ChangeAppBeanGallery later replaces
	 * appBean.galleryArray without changing this count, and checkAndShow compares imgPos against
	 * it.
	 */
	int imgsSize = appBean.galleryArray.length();
	String desc = "";
	ImageView imageView;
	ListView lv;
	String photoname;
	TextView createdBy, likeTv, cmtTv, imagedetail;
	/**
	 * Static, so they outlive this instance; set from the extras and again on each step, then read
	 * by LoadViewTask, the request tasks and the comments screen intent.
	 */
	public static String ImageId, photoUrl, albumDesc, albId;
	int lykCnt = 0, imgx, imgy;
	String msgToSend = "";
	String photoType, newString = "";
	String direction = "left";
	/**
	 * Picks the caption form in checkAndShow: "default" until the first step, then "increase" or
	 * "decrease".
	 */
	String value = "default";
	String descType = "read";
	String photoIds, coverpath, titleToSet;
	/**
	 * Base directory for checkAndCreateDirectory and the folder downloadImage writes into.
	 */
	public static File rootDir = Environment.getExternalStorageDirectory();
	/**
	 * Set by addFeed after a comment is posted; onPostResume clears it and reloads the image once.
	 */
	public static boolean flag = false;
	LinearLayout photolayout, textdesc;
	ImageView photooptions, nextImg;
	ImageView prevImg, covImg;
	RelativeLayout bottomlayout, topLayout;
	/**
	 * LoadViewTask copies the fresh identity in savedMatrix into matrix before translating, so
	 * centring offsets do not pile up across loads.
	 */
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	SKLoader imgLoader;
	/**
	 * Holds the bitmap LoadViewTask fetched, and the cached bitmap the download menu item copies
	 * in for downloadImage to write.
	 */
	Bitmap tempUserImg;

	@Override
	protected void onPostResume() {
		super.onPostResume();
		new ChangeAppBeanGallery().execute();
		if (flag == true) {
			flag = false;
			new LoadViewTask().execute();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// execute runs onPreExecute on this thread before returning, so progressDialog is assigned
		// here and the dismiss below closes the dialog that task just showed.
		new ChangeAppBeanGallery().execute();
		progressDialog.dismiss();

		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);
	}

	/**
	 * Method to check the Internet Connection
	 */
	private void checkConnection() {
		// Reads the current state once at creation; later changes arrive through
		// onNetworkConnectionChanged after onResume registers the listener.
		boolean isConnected = ConnectivityReceiver.isConnected();

		ConnectionDetector.server_showDialog(isConnected, PBAlbumPinchingImage.this);
	}

	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, PBAlbumPinchingImage.this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: intialiseUIComponents sets progressBar and imgPos, knowBundle binds the
		// arrow views, and only then may anApiCall start LoadViewTask, whose onPreExecute touches
		// all of them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.per_album_image_view);
		checkConnection();
		intialiseUIComponents();
		knowBundle();
		anApiCall();
		client2 = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	/**
	 * Reads the extras, binds the views and attaches every click listener inside one try, so an
	 * exception at any step skips the rest of the binding and listener setup.
	 */
	private void knowBundle() {
		/*
		 * ---Knowledge of the Bundle---
		 */
		try {
			Bundle extras = getIntent().getExtras();
			imgLoader = new SKLoader(getApplicationContext(), R.drawable.defaultuserimage);
			imageView = (ImageView) findViewById(R.id.perBlogImage);
			ImageId = extras.getString("photoId");
			photoType = extras.getString("photoType");
			photoUrl = extras.getString("photoUrl");
			albumDesc = extras.getString("albumDesc");
			coverpath = extras.getString("coverpath");
			albId = extras.getString("albumId");

			createdBy = (TextView) findViewById(R.id.createdBy);
			likeTv = (TextView) findViewById(R.id.likeTv);
			cmtTv = (TextView) findViewById(R.id.cmtTv);
			imagedetail = (TextView) findViewById(R.id.imagedetail);
			ImageView likeImg = (ImageView) findViewById(R.id.likeImg);
			ImageView cmtImg = (ImageView) findViewById(R.id.cmtImg);
			covImg = (ImageView) findViewById(R.id.covImg);
			textdesc = (LinearLayout) findViewById(R.id.textdesc);

			photooptions = (ImageView) findViewById(R.id.photooptions);

			bottomlayout = (RelativeLayout) findViewById(R.id.bottomlayout);
			topLayout = (RelativeLayout) findViewById(R.id.topLayout);
			photolayout = (LinearLayout) findViewById(R.id.photolayout);

			createdBy.setText(appBean.albumName + " > " + appBean.photoName);
			// A missing or empty likeCount keeps lykCnt at 0; a non-numeric value throws and lands
			// in the outer catch.
			if (extras.getString("likeCount") != null && !extras.getString("likeCount").equals("")) {
				lykCnt = Integer.parseInt(extras.getString("likeCount"));
			}
			cmtTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});

			// Opens the comments screen for the photo shown now, since the fields passed are the
			// ones the last step updated.
			cmtImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(PBAlbumPinchingImage.this, GalleryComments.class);
					intent.putExtra("photoId", ImageId);
					intent.putExtra("photoUrl", photoUrl);
					intent.putExtra("albumId", albId);
					intent.putExtra("albumDesc", albumDesc);
					PBAlbumPinchingImage.this.startActivity(intent);

				}
			});
			if (albumDesc.equals(null) || albumDesc.equals("")) {
				imagedetail.setText("No info..");
			} else {
				imagedetail.setText(albumDesc);
			}

			likeImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The heart icon changes before the request runs, whatever the server answers.
					likeImg.setImageResource(R.drawable.heart);
					new likePhoto().execute();

				}
			});
			// The tag records whether the description panel is open; each click flips the tag and
			// the panel's visibility together.
			covImg.setTag("invisible");
			covImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (v.getTag().toString().equals("visible")) {
						textdesc.setVisibility(View.GONE);
						covImg.setTag("invisible");

					} else {
						textdesc.setVisibility(View.VISIBLE);
						covImg.setTag("visible");
						if (albumDesc.equals(null) || albumDesc.equals("")) {
							imagedetail.setText("No info..");
						} else {
							imagedetail.setText(albumDesc);
						}
					}
				}
			});

			prevImg = (ImageView) findViewById(R.id.left);
			nextImg = (ImageView) findViewById(R.id.right);
			prevImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Steps back one photo: imgPos changes first, then the entry at the new index
					// supplies the fields LoadViewTask reads; checkAndShow hides this arrow at
					// index 0, and invisible views get no clicks.
					newString = "";
					imgPos -= 1;
					direction = "right";
					value = "decrease";
					JSONObject objJSON;
					try {
						objJSON = appBean.galleryArray.getJSONObject(imgPos);
						ImageId = objJSON.getString("photoId");
						photoType = objJSON.getString("photoType");
						photoname = objJSON.getString("photoName");
						photoUrl = objJSON.getString("imageUrl");
						albumDesc = objJSON.getString("albumDesc");
						// Started only after the fields above are set, because its background step
						// looks up and downloads by ImageId and photoUrl.
						new LoadViewTask().execute();

						// Joins the names with ">", for example a list of "A" and "B" yields
						// "A>B"; stepping back keeps the list as it is.
						for (int i = 0; i < parentflodername.size(); i++) {
							if (newString != "") {
								newString = newString + ">" + parentflodername.get(i);
							} else {
								newString = parentflodername.get(i);
							}
						}
					} catch (JSONException e) {

						e.printStackTrace();
					}
					if (albumDesc.equals(null) || albumDesc.equals("")) {
						imagedetail.setText("No info..");
					} else {
						imagedetail.setText(albumDesc);
					}
				}
			});
			nextImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					newString = "";
					value = "increase";
					direction = "left";
					imgPos += 1;
					// The new index is at least 1, so a previous photo exists; LoadViewTask's
					// onPreExecute hides the arrows again until checkAndShow runs.
					prevImg.setVisibility(View.VISIBLE);
					JSONObject objJSON;
					try {
						objJSON = appBean.galleryArray.getJSONObject(imgPos);
						ImageId = objJSON.getString("photoId");
						photoType = objJSON.getString("photoType");
						photoname = objJSON.getString("photoName");
						photoUrl = objJSON.getString("imageUrl");
						albumDesc = objJSON.getString("albumDesc");
						new LoadViewTask().execute();
						// Records the name held in appBean.photoName for this forward step before
						// the list is joined.
						parentflodername.add(appBean.photoName);
						for (int i = 0; i < parentflodername.size(); i++) {
							if (newString != "") {
								newString = newString + ">" + parentflodername.get(i);
							} else {
								newString = parentflodername.get(i);
							}
						}
					} catch (JSONException e) {

						e.printStackTrace();
					}

					if (albumDesc.equals(null) || albumDesc.equals("")) {
						imagedetail.setText("No info..");
					} else {
						imagedetail.setText(albumDesc);
					}
				}
			});

			// Shared type "R" hides the options button, and the click handler below builds its
			// option list only for other types.
			if (appBean.sharedType.equals("R")) {
				photooptions.setVisibility(View.GONE);
			}
			// The tag keeps the array object current at setup; later replacements of
			// appBean.galleryArray do not change what the popup parses.
			photooptions.setTag(appBean.galleryArray);
			photooptions.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String arrayStr = v.getTag().toString();
					JSONArray jsArray;

					try {
						jsArray = new JSONArray(arrayStr);

					} catch (JSONException e1) {
						// A parse failure leaves the array null, and the Edit Info branch then
						// throws into the catch inside onItemClick.
						jsArray = null;
						e1.printStackTrace();
					}
					final List<String> your_array_list = new ArrayList<String>();

					if (!appBean.sharedType.equals("R")) {
						your_array_list.add("Edit Info");
						your_array_list.add(HTTPService.getLabel("Idea_Share", "Share"));
						your_array_list.add(HTTPService.getLabel("Remove", "Remove"));
						your_array_list.add(HTTPService.getLabel("Cancel", "Cancel"));
					}

					// A borderless, transparent popup listing the options through MyAdapterCustom;
					// the item listener is attached after show because it needs the final array
					// copy.
					final Dialog dialogpopup = new Dialog(PBAlbumPinchingImage.this);
					dialogpopup.setTitle("Options");

					dialogpopup.requestWindowFeature(Window.FEATURE_NO_TITLE);

					dialogpopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialogpopup.setContentView(R.layout.repo_multi_option);
					dialogpopup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
					lv = (ListView) dialogpopup.getWindow().findViewById(R.id.listview);
					lv.setBackgroundResource(R.drawable.rounded_edges_login);
					MyAdapterCustom adapter = new MyAdapterCustom(PBAlbumPinchingImage.this, (ArrayList<String>) your_array_list);
					lv.setAdapter(adapter);
					dialogpopup.show();

					final JSONArray finalJsonArray = jsArray;
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							try {
								// Options are matched by their shown text, the labels they were
								// added with; Remove is matched ignoring case.
								String selectedFromList = (your_array_list.get(position));

								if (selectedFromList.equals("Edit Info")) {
									dialogpopup.dismiss();
									descType = "edit";
									desc = "";
									// The description comes from the tagged array at the current
									// index, so the edit dialog starts from that text.
									JSONObject jsonobject = finalJsonArray.getJSONObject(imgPos);
									desc = jsonobject.getString("albumDesc");
									// Managed dialogs call
									// onCreateDialog only the first time for an id, so later calls
									// reuse the text set when it was built.
									showDialog(editPhotoDescription);
								}
								if (selectedFromList.equals(HTTPService.getLabel("Idea_Share", "Share"))) {
									dialogpopup.dismiss();
									Intent sharePhoto = new Intent(PBAlbumPinchingImage.this, PersoanlBlogAlbumSettings.class);
									PBAlbumPinchingImage.this.startActivity(sharePhoto);
								}
								if (selectedFromList.equalsIgnoreCase(HTTPService.getLabel("Remove", "Remove"))) {
									dialogpopup.dismiss();
									// Connectivity is checked before the confirmation is shown, so
									// offline users get a toast instead of the question.
									ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
									if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
											&& cm.getActiveNetworkInfo().isConnected()) {
										AlertDialog.Builder builder1 = new AlertDialog.Builder(PBAlbumPinchingImage.this);
										builder1.setMessage("Are you sure you want to remove?");
										builder1.setCancelable(false);

										builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												dialog.cancel();
												// The delete request starts only after OK, and the
												// confirmation cannot be dismissed without choosing
												// a button.
												new deletePhoto().execute();
											}
										});

										builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												dialog.cancel();
											}
										});

										AlertDialog alert11 = builder1.create();
										alert11.show();
									} else {
										toastProvider.showShortToast(PBAlbumPinchingImage.this, "No Internet Connection");
									}
								}
								if (selectedFromList.equals(HTTPService.getLabel("Cancel", "Cancel"))) {

									dialogpopup.dismiss();

								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * ---Intializing the UI---
	 */
	private void intialiseUIComponents() {
		// Must exist before the first touch, since dispatchTouchEvent hands every event to it.
		detector = new SimpleGestureFilter(this, this);
		imgPos = appBean.currentIndex;
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
	}

	private void anApiCall() {
		// First image load, started once the extras and views are in place.
		new LoadViewTask().execute();
	}

	/**
	 * Shows both arrows, then hides the previous one at index 0 and the next one at the last
	 * index; for example with imgsSize 5, imgPos 4 hides only next, and with imgsSize 1 both are
	 * hidden. The caption and counts are then taken from the entry at imgPos.
	 */
	public void checkAndShow() {
		prevImg.setVisibility(View.VISIBLE);
		nextImg.setVisibility(View.VISIBLE);
		if (imgPos == 0)
			prevImg.setVisibility(View.INVISIBLE);
		if (imgPos == imgsSize - 1)
			nextImg.setVisibility(View.INVISIBLE);
		try {
			JSONObject objJSON = appBean.galleryArray.getJSONObject(imgPos);
			// Once the user has stepped, photoname holds the name from the array; before that only
			// appBean.photoName is known.
			if (value.equals("increase"))
				createdBy.setText(appBean.albumName + " > " + photoname);
			else if (value.equals("decrease"))
				createdBy.setText(appBean.albumName + " > " + photoname);
			else if (value.equals("default"))
				createdBy.setText(appBean.albumName + " > " + appBean.photoName);
			likeTv.setText(objJSON.getString("likeCount"));
			cmtTv.setText(objJSON.getString("commentCount"));
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Created in intialiseUIComponents and fed from dispatchTouchEvent.
	 */
	private SimpleGestureFilter detector;

	@Override
	public void onSwipe(int direction) {
		switch (direction) {

			case 3:
				newString = "";
				value = "increase";
				imgPos += 1;
				try {
					JSONObject objJSON = appBean.galleryArray.getJSONObject(imgPos);
					ImageId = objJSON.getString("photoId");
					photoType = objJSON.getString("photoType");
					photoname = objJSON.getString("photoName");
					photoUrl = objJSON.getString("imageUrl");
					new LoadViewTask().execute();
					parentflodername.add(appBean.photoName);
					for (int i = 0; i < parentflodername.size(); i++) {
						if (newString != "") {
							newString = newString + ">" + parentflodername.get(i);
						} else {
							newString = parentflodername.get(i);
						}
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
				break;
			case 4:
				imgPos -= 1;
				value = "decrease";

				try {
					JSONObject objJSON = appBean.galleryArray.getJSONObject(imgPos);
					ImageId = objJSON.getString("photoId");
					photoType = objJSON.getString("photoType");
					photoname = objJSON.getString("photoName");
					photoUrl = objJSON.getString("imageUrl");
					new LoadViewTask().execute();

					for (int i = 0; i < parentflodername.size(); i++) {
						if (newString != "") {
							newString = newString + ">" + parentflodername.get(i);
						} else {
							newString = parentflodername.get(i);
						}

					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
				break;
		}
		if (albumDesc.equals(null) || albumDesc.equals("")) {
			imagedetail.setText("No info..");
		} else {
			imagedetail.setText(albumDesc);
		}
	}

	@Override
	public void onDoubleTap() {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch reaches the gesture filter first and is then passed on as usual, so buttons
		// and the image still get their events.
		this.detector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	public boolean onDown(MotionEvent e) {
		return true;
	}

	/*
	 * Method to change the appBean
	 */
	private class ChangeAppBeanGallery extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			// ProgressDialog.show on the following line creates and shows its own dialog, so the
			// field ends up holding that one.
			progressDialog = new ProgressDialog(PBAlbumPinchingImage.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(PBAlbumPinchingImage.this, "Loading...", "Loading..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
			nameValuePairs1.add(new BasicNameValuePair("act", "fetchslideShowPhotos"));
			nameValuePairs1.add(new BasicNameValuePair("albumId", appBean.selectedAlbumId.toString().trim()));
			try {
				String responseText = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs1, getApplicationContext());
				appBean.galleryArray = new JSONArray(responseText);

			} catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			try {
				likeTv.setText(appBean.galleryArray.getJSONObject(imgPos).getString("likeCount"));
				cmtTv.setText(appBean.galleryArray.getJSONObject(imgPos).getString("commentCount"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts the comment text in msgToSend for the current photo. If that worked it marks the gallery
	 * screens for refresh and reloads the image.
	 */
	class addFeed extends AsyncTask<Void, Integer, Void> {
		String responseResult = "";

		protected void onPreExecute() {
			progressDialog = new ProgressDialog(PBAlbumPinchingImage.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(PBAlbumPinchingImage.this, "Loading...", "Loading ..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "insertPhotoComment"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
			nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			nameValuePairs.add(new BasicNameValuePair("photoId", ImageId));
			nameValuePairs.add(new BasicNameValuePair("albumId", appBean.selectedAlbumId));
			nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			nameValuePairs.add(new BasicNameValuePair("gcomment", msgToSend.toString()));

			try {
				responseResult = HTTPService.executeHttpPostNew(appBean.appURL, nameValuePairs, getApplicationContext());

			} catch (Exception e) {
				responseResult = null;
			}
			return null;
		}

		protected void onProgressUpdate(Integer... progress) {

		}

		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			// Null only when the post threw; any returned text counts as success.
			if (responseResult == null) {
				toastProvider.showToast(PBAlbumPinchingImage.this, "Comment could not be posted");
				return;
			}
			// Marks both gallery screens to refresh and sets flag so the next onPostResume reloads
			// this image too.
			PersonalBlogGallery.refresh = true;
			PersoanlBlogAlbumView.refresh = true;
			flag = true;
			new LoadViewTask().execute();
		}
	}

	/*
	 * ---Saving the description---
	 */
	class saveDescription extends AsyncTask<String, Integer, String> {
		String result;

		protected void onPreExecute() {
			progressDialog = new ProgressDialog(PBAlbumPinchingImage.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(PBAlbumPinchingImage.this, "Saving ...", "Saving..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "InsertDescData"));
			nameValuePairs.add(new BasicNameValuePair("albId", appBean.selectedAlbumId));
			nameValuePairs.add(new BasicNameValuePair("photoId", ImageId));
			nameValuePairs.add(new BasicNameValuePair("photoDesc", desc));
			try {
				result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
				Log.e("result", "-->" + result);
			} catch (Exception e) {
				e.printStackTrace();
				progressDialog.cancel();
			}
			return result;
		}

		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		protected void onPostExecute(String result) {
			// The dialog field holds the dialog most recently built in onCreateDialog, which here
			// is the description editor.
			dialog.dismiss();
			progressDialog.dismiss();
			new LoadViewTask().execute();
		}
	}


	/*
	 * ---Downloading the image in the sdcard---
	 */
	class downloadImage extends AsyncTask<Void, Integer, Void> {
		boolean statusCode = false;

		protected void onPreExecute() {
			progressDialog = new ProgressDialog(PBAlbumPinchingImage.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(PBAlbumPinchingImage.this, "Downloading...", "Downloading......Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The name reuses the photo type, so ImageId "12" with photoType "jpg" gives "12.jpg"
			// even though the bytes written are PNG.
			String imgname = ImageId + "." + photoType;
			File SDCardRoot = Environment.getExternalStorageDirectory();
			File file = new File(SDCardRoot + "/Picvault", imgname);
			try {
				FileOutputStream fos = new FileOutputStream(file);
				// PNG is lossless, so the quality value 90 has no effect on the output.
				tempUserImg.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
				fos.close();
				statusCode = true;
			} catch (Exception e) {
				e.printStackTrace();
				statusCode = false;
				progressDialog.cancel();
			}
			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		protected void onPostExecute(Void result) {
			progressDialog.cancel();
			if (statusCode) {
				toastProvider.showToast(PBAlbumPinchingImage.this, "Image Downloaded Successfully in sdcard/Picvault");
			} else {
				toastProvider.showToast(PBAlbumPinchingImage.this, "Image Download Failed");
			}
		}
	}

	/**
	 * Posts titleToSet for the photo in photoIds, both filled by dialogSetTitleBtn's caller side,
	 * and shows the server's raw reply as a toast.
	 */
	class setTitle extends AsyncTask<Void, Integer, Void> {
		String result;

		protected void onPreExecute() {
			progressDialog = new ProgressDialog(PBAlbumPinchingImage.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(PBAlbumPinchingImage.this, "Setting title...", "Setting title......Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		protected Void doInBackground(Void... param) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("action", "updatePhototitle"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
			nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			nameValuePairs.add(new BasicNameValuePair("photoId", photoIds));
			nameValuePairs.add(new BasicNameValuePair("photoTitle", titleToSet));

			try {
				result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());

			} catch (Exception e) {
				e.printStackTrace();
				progressDialog.cancel();
			}
			return null;

		}

		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		protected void onPostExecute(Void result) {
			progressDialog.cancel();
			toastProvider.showShortToast(PBAlbumPinchingImage.this, this.result.toString());
		}
	}

	/**
	 * Posts the current photo id with coverpath and albId; on return, if the device is online, it
	 * marks appBean.photoDeleted and goes back to the album view.
	 */
	public class deletePhoto extends AsyncTask<Void, Integer, Void> {
		String result;

		protected void onPreExecute() {
			progressDialog = new ProgressDialog(PBAlbumPinchingImage.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(PBAlbumPinchingImage.this, "Deleting Photo...", "Deleting......Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground(Void... param) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "deletePhoto"));
			nameValuePairs.add(new BasicNameValuePair("phId", ImageId));
			nameValuePairs.add(new BasicNameValuePair("coverpath", coverpath));
			nameValuePairs.add(new BasicNameValuePair("albId", albId));

			try {
				result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());

			} catch (Exception e) {
				e.printStackTrace();
				progressDialog.cancel();
			}
			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		protected void onPostExecute(Void result) {
			progressDialog.cancel();
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// Decides by connectivity at this moment, not by the reply stored in result.
			if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
				appBean.photoDeleted = true;
				Intent i = new Intent(PBAlbumPinchingImage.this, PersoanlBlogAlbumView.class);
				// CLEAR_TOP finishes the activities above an existing album view in the task, this
				// one included, instead of stacking a new screen on top.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				PBAlbumPinchingImage.this.startActivity(i);
			} else {
				toastProvider.showShortToast(PBAlbumPinchingImage.this, "No Internet Connection");
			}
		}
	}

	/**
	 * Posts a like for the current photo, then fetches the album list again so the new counts are
	 * in appBean.galleryArray before LoadViewTask runs checkAndShow.
	 */
	class likePhoto extends AsyncTask<Void, Integer, Void> {
		String result;

		protected void onPreExecute() {
			progressDialog = new ProgressDialog(PBAlbumPinchingImage.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(PBAlbumPinchingImage.this, "Loading ...", "Loadin......Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... param) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "insertphotoVote"));
			nameValuePairs.add(new BasicNameValuePair("albumId", appBean.selectedAlbumId));
			nameValuePairs.add(new BasicNameValuePair("voteAction", "like"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
			nameValuePairs.add(new BasicNameValuePair("photoId", ImageId));
			try {
				result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());

			} catch (Exception e) {
				e.printStackTrace();
				progressDialog.cancel();
				return null;
			}
			List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
			nameValuePairs1.add(new BasicNameValuePair("act", "fetchslideShowPhotos"));
			nameValuePairs1.add(new BasicNameValuePair("albumId", appBean.selectedAlbumId.toString().trim()));
			try {
				String responseText = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs1, getApplicationContext());
				appBean.galleryArray = new JSONArray(responseText);

			} catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();

			}

			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		protected void onPostExecute(Void result) {
			progressDialog.cancel();
			// A reply of "voted" means the vote was already recorded and shows the configured
			// alert; any other reply is shown as received.
			if (this.result.equals("voted")) {
				toastProvider.showShortToast(PBAlbumPinchingImage.this, HTTPService.getCustomAlert("Alert_album_voted", "You already voted"));
			} else {
				toastProvider.showShortToast(PBAlbumPinchingImage.this, this.result.toString());
			}
			new LoadViewTask().execute();
		}
	}

	/*
	 * ---BACKGROUND THREAD---
	 */
	class LoadViewTask extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setIndeterminate(false);
			prevImg.setVisibility(View.INVISIBLE);
			nextImg.setVisibility(View.INVISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			newString = "";
			// A cached photo skips the download entirely, so stepping back and forth reuses
			// bitmaps.
			if(!appBean.galleryImgs.containsKey(ImageId)) {
				tempUserImg = BitmapProvider.getBitmapFromURLUncompressed(photoUrl, getApplicationContext());
				// appBean.imageFound is read right after the fetch; only fetched images go into
				// the cache, otherwise the bundled default picture is used.
				if (!appBean.imageFound)
					tempUserImg = BitmapFactory.decodeResource(PBAlbumPinchingImage.this.getResources(), R.drawable.defaultuserimage);
				else{
					appBean.galleryImgs.put(ImageId, tempUserImg);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Shows a freshly saved description; desc stays empty until the edit flow fills it.
			if (!desc.equals("")) {
				imagedetail.setText(desc);
			}
			progressBar.setVisibility(View.GONE);
			checkAndShow();
			savedMatrix = new Matrix();
			Bitmap image = appBean.galleryImgs.get(ImageId);
			imageView.setImageBitmap(image);

			try {
				DisplayMetrics displaymetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
				int height = displaymetrics.heightPixels;
				int width = displaymetrics.widthPixels;
				imgx = image.getWidth();
				imgy = image.getHeight();
				matrix.set(savedMatrix);
				//Imageview view center position
				matrix.postTranslate(width / 2 - imgx / 2, height / 2 - imgy / 2);
				imageView.setImageMatrix(matrix);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}
	}
	/*
	 * ---Dialog PopUp---
	 */

	protected Dialog onCreateDialog(int id) {
		// Managed dialogs: each case builds a new Dialog into the dialog field, and an unknown id
		// returns whatever that field already holds.
		switch (id) {
			case setTileDialog:
				dialog = new Dialog(this);
				dialog.setContentView(R.layout.album_gallery_set_title);
				dialog.setTitle("Set Title");

				dialogTextBox = (EditText) dialog.findViewById(R.id.album_gallery_dialogTextBox);
				dialogTextBox.setText("");
				dialogSetButton = (Button) dialog.findViewById(R.id.album_gallery_set);
				dialogSetButton.setText(HTTPService.getLabel("Save", "Save"));
				dialogSetButton.setOnClickListener(dialogSetTitleBtn);
				break;

			case addFeedDialogID:
				dialog = new Dialog(PBAlbumPinchingImage.this);
				dialog.setContentView(R.layout.commentreplyfeed);
				dialog.setTitle(HTTPService.getLabel("Comment", "Comment"));
				dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
				dialogTextBox.setText("");
				dialogCommentReplyButton = (Button) dialog.findViewById(R.id.dialogupdate);
				dialogCommentReplyButton.setText(HTTPService.getLabel("Save", "Save"));
				dialogCommentReplyButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dialogTextBox.getText().toString().equals("") || dialogTextBox.getText().toString() == null) {
							toastProvider.showToast(PBAlbumPinchingImage.this, "Enter some text");
						} else {
							dismissDialog(addFeedDialogID);
							// removeDialog drops the cached instance so the next showDialog builds
							// a fresh box with empty text.
							removeDialog(addFeedDialogID);
							msgToSend = dialogTextBox.getText().toString();
							if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
								new addFeed().execute();
							} else {
								toastProvider.showShortToast(PBAlbumPinchingImage.this, "No Internet Connection");
							}
						}
					}
				});
				cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
				cleardialogupdate.setText(HTTPService.getLabel("Clear", "Clear"));
				cleardialogupdate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogTextBox.getText().clear();
					}
				});
				break;

			case editPhotoDescription:
				try {
					dialog = new Dialog(this);
					dialog.setContentView(R.layout.edit_photo_description);
					dialog.setTitle("Photo Description");

					photoDesc = (EditText) dialog.findViewById(R.id.photoDesc);
					// The editor starts from desc and places the cursor after the last character
					// when there is text.
					photoDesc.setText(desc.toString());
					if (desc.length() > 0) {
						photoDesc.setSelection(desc.length());
					}
					saveBtn = (Button) dialog.findViewById(R.id.projDescSaveBtn);
					saveBtn.setText(HTTPService.getLabel("Save", "Save"));

					if (descType.equals("descType")) {
						photoDesc.setKeyListener(null);
						photoDesc.setEnabled(false);
						saveBtn.setVisibility(View.INVISIBLE);
					}

					saveBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// desc is updated before the task starts, because saveDescription
							// sends this field.
							desc = photoDesc.getText().toString();
							ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
							if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
								new saveDescription().execute();
								// The keyboard is hidden only when the save request actually
								// starts.
								hideKeyboard(v);
							} else {
								toastProvider.showShortToast(PBAlbumPinchingImage.this, "No Internet Connection");
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
		return dialog;
	}

	/**
	 * Hiding the keyboard
	 */
	protected void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Method to Dialog Box - Set Title
	 */
	private View.OnClickListener dialogSetTitleBtn = new View.OnClickListener() {
		public void onClick(View v) {
			if (dialogTextBox.getText().toString().equals("") || dialogTextBox.getText().toString() == null) {
				toastProvider.showToast(PBAlbumPinchingImage.this, "Enter some text");
			} else {
				titleToSet = dialogTextBox.getText().toString();
				dismissDialog(setTileDialog);
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
					new setTitle().execute();
				} else {
					toastProvider.showShortToast(PBAlbumPinchingImage.this, "No Internet Connection");
				}
			}
		}
	};

	/*
	 * ---FOLDER ENABLER---
	 */
	public void checkAndCreateDirectory(String dirName) {
		// Plain string joining, so dirName must begin with a separator; "/Picvault" yields the
		// Picvault folder under rootDir.
		File new_dir = new File(rootDir + dirName);
		if (!new_dir.exists()) {
			new_dir.mkdirs();
		}
	}

	/*
	 * ---MENU INITIALIZATION---
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.album_image_menu, menu);
		return true;
	}


	/*
	 * ---MENU OPTIONS---
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

			// Deletes straight away, without the confirmation the options popup asks for.
			case R.id.deleteImg:
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
					new deletePhoto().execute();
				} else {
					toastProvider.showShortToast(PBAlbumPinchingImage.this, "No Internet Connection");
				}
				return true;

			case R.id.downloadImg:
				// Copies the cached bitmap for the shown photo and creates the folder before
				// downloadImage writes into it.
				tempUserImg = appBean.galleryImgs.get(ImageId);
				checkAndCreateDirectory("/Picvault");
				ConnectivityManager cm1 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm1.getActiveNetworkInfo() != null && cm1.getActiveNetworkInfo().isAvailable() && cm1.getActiveNetworkInfo().isConnected()) {
					new downloadImage().execute();
				} else {
					toastProvider.showShortToast(PBAlbumPinchingImage.this, "No Internet Connection");
				}
				return true;
		}
		// Every menu item, handled or not, is reported as consumed.
		return true;
	}

	/*
	 * ---CLOSING ACTIVITY IF BACK KEY IS PRESSED
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Flags both gallery screens to reload when they next show, after this screen is
		// finishing.
		PersonalBlogGallery.refresh = true;
		PersoanlBlogAlbumView.refresh = true;
	}

	/**
	 * App indexing client: onStart connects it before starting the view action, and onStop ends
	 * the action before disconnecting, in mirror order.
	 */
	private GoogleApiClient client2;

	@Override
	public void onStart() {
		super.onStart();

		client2.connect();
		Action viewAction = Action.newAction(
				Action.TYPE_VIEW,
				"PBAlbumPinchingImage Page",
				Uri.parse("http://host/path"),
				Uri.parse("android-app://com.synonex/http/host/path")
		);
		AppIndex.AppIndexApi.start(client2, viewAction);
	}

	@Override
	public void onStop() {
		super.onStop();

		Action viewAction = Action.newAction(
				Action.TYPE_VIEW,
				"PBAlbumPinchingImage Page",
				Uri.parse("http://host/path"),
				Uri.parse("android-app://com.synonex/http/host/path")
		);
		AppIndex.AppIndexApi.end(client2, viewAction);
		client2.disconnect();
	}
}
