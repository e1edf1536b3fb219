/*
 * Lets the user rename a blog, replace its logo, change who it is shared with and at what access,
 * or delete it, posting each change to appBean.appURL. onCreate reads the shareType extra, wires
 * the views and starts LoadView, whose rows are normalised into createAryJSONStrings and drawn by
 * prepareUsersUI. appBean.sharedToUserIdsTable, which maps a user id to "R" or "W", is the shared
 * state: the toggles and remove links edit it, and the Save click joins it into the lists that
 * Save posts. A picked logo is uploaded at once by BackgroundUploader and reaches the blog record
 * only when a later Save finds ref set to "System".
 */
package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.CircleTransform;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.toastProvider;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself through CustomApplication in onResume, so connectivity changes arrive in
 * onNetworkConnectionChanged, which shows the same server dialog as the check made at start.
 */
public class BlogSettings extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {


	public BlogSettings() {
	}

	/**
	 * Ids of the users drawn in the share list, rebuilt by prepareUsersUI. It is handed to the
	 * user picker as existingIds, and it is the keep-list that RemoveJSONArrayTwo filters against
	 * when a user is removed.
	 */
	List<String> userIdData;
	/**
	 * jsonArray holds the raw rows from fetchSharedBlogUsers. createAryJSONStrings holds the
	 * normalised user objects (userId, userName, userImg, Share_type and more) from which every
	 * share row is drawn.
	 */
	JSONArray jsonArray, createAryJSONStrings, presentJsonary;

	/**
	 * Access type per user id as last set by a row's toggle, written alongside the shared table.
	 */
	Hashtable<String, String> userStatusType;
	/**
	 * ref names where the pending logo came from: empty for none, "System" after a successful
	 * upload and "Gallery" after a gallery pick. access holds the last access type read or toggled
	 * in prepareUsersUI.
	 */
	String ref = "", participants = "", result1, access = "";
	EditText  blogname;
	LinearLayout userLayout;
	RelativeLayout invitelayout;
	ImageView uploadImage, editinviteuser, blogLogo;
	Dialog dialog;
	/**
	 * Only CHOOSE_FILE_REQUESTCODE is given a value, 1, which is the request code that case 1 of
	 * onActivityResult handles; SELECT_PHOTO stays at 0.
	 */
	int SELECT_PHOTO, CHOOSE_FILE_REQUESTCODE = 1;
	/**
	 * The new* strings are the comma-joined id and access lists built from the shared table on
	 * each Save click. removeUserIdValue gathers removed ids with a trailing comma, for example
	 * "12,15,", before the Save click trims it to "12,15".
	 */
	String finalLogoPath = "", newSelectedUserId = "", newSelectedAccessType = "", oldSelectedUserId = "";
	String oldSelectedAccessType = "", removeUserIdValue = "", blogName = "", FileName = "";
	/**
	 * Set to true after an upload succeeds while the network is up.
	 */
	boolean reloadProjects = false;
	File file = null;

	/**
	 * Returns a new array holding only the objects whose userId appears in remitem, in their
	 * original order, so remitem acts as a keep-list. For ids 5, 7 and 9 with remitem ["5","9"],
	 * the result holds the objects for 5 and 9. An entry whose userId cannot be read is logged and
	 * left out, and the loop goes on.
	 */
	public JSONArray RemoveJSONArrayTwo(JSONArray jsonArray, List<String> remitem) {
		JSONArray finalJAry = new JSONArray();
		try {
			for (int a = 0; a < jsonArray.length(); a++) {
				try {
					if (remitem.contains(jsonArray.getJSONObject(a).getString("userId"))) {
						finalJAry.put(jsonArray.getJSONObject(a));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return finalJAry;
	}

	/**
	 * Filled from parts 1 to 3 of the upload response; fileext is what Save sends as the new logo
	 * extension.
	 */
	String filename, fileext, filepath;
	SKLoader imageLoader;
	ImageView projimg;
	/**
	 * Extras returned by ProjectUpload for request code 2.
	 */
	String photoId, photoType, lovType, photoUrl, Format, photoName;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.blog_settinng);
		// previousAcivityData must run before intialise, which reads shareType. activityComponents
		// must create the containers before intialise starts LoadView, whose results are appended
		// to createAryJSONStrings.
		previousAcivityData();
		activityComponents();
		intialise();
		checkConnection();


	}

	String shareType;

	private void previousAcivityData() {
		// The launching intent must carry extras with a shareType. getExtras returns null when the
		// intent has none, and a null shareType would fail at the equals checks in intialise.
		shareType = getIntent().getExtras().getString("shareType");
		
	}

	private void activityComponents() {
		// Creates the containers that LoadView, prepareUsersUI and the request-code-3 result fill;
		// they start empty.
		userIdData = new ArrayList<String>();
		createAryJSONStrings = new JSONArray();
		userStatusType = new Hashtable<String, String>();
		presentJsonary = new JSONArray();
		jsonArray = new JSONArray();

	}

	private void intialise() {
		// appBean.sharedToUserIdsTable lives outside this activity, so it is emptied first;
		// otherwise ids left from another blog would be joined into the next Save.
		appBean.sharedToUserIdsTable.clear();
		ConnectivityManager activeNetwork = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

		blogname = (EditText) findViewById(R.id.blogname);
		blogname.setText(appBean.selectedBlogName);
		blogLogo = (ImageView) findViewById(R.id.blogLogo);
		uploadImage = (ImageView) findViewById(R.id.uploadImage);
		invitelayout = (RelativeLayout) findViewById(R.id.invitelayout);
		editinviteuser = (ImageView) findViewById(R.id.editinviteuser);
		userLayout = (LinearLayout) findViewById(R.id.usersLayout);
		blogLogo = (ImageView) findViewById(R.id.blogLogo);

		// The edit-users icon is shown when shareType is a single space, and the later check on
		// "W" shows it as well. It is therefore visible for " " or "W" and hidden otherwise.
		if (shareType.equals(" ")) {
			editinviteuser.setVisibility(View.VISIBLE);
		} else {

			editinviteuser.setVisibility(View.GONE);
		}



		// Disk and memory caching are turned off so each opening fetches the logo anew, which
		// shows a replaced image even when the URL is unchanged.
		Glide.with(getApplicationContext()).load(appBean.selectedBlogUrl).thumbnail(0.5f)
				.placeholder(R.drawable.blog).crossFade().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(blogLogo);

		Button Save = (Button) findViewById(R.id.save);
		Button delete = (Button) findViewById(R.id.delete);

		// save detail to server
		Save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Joins the shared table into two parallel comma lists in one pass, so the nth id
				// and the nth access type belong to the same user. With {12:"W", 15:"R"} this
				// gives "12,15" and "W,R", in the table's iteration order. The trailing comma is
				// cut only when at least one entry was added.
				blogName = blogname.getText().toString();

				newSelectedUserId = "";
				newSelectedAccessType = "";
				oldSelectedUserId = "";
				oldSelectedAccessType = "";
				for (Map.Entry<String, String> entry : appBean.sharedToUserIdsTable.entrySet()) {
					newSelectedAccessType = newSelectedAccessType + entry.getValue().toString() + ",";
					newSelectedUserId = newSelectedUserId + entry.getKey().toString() + ",";
				}
				if (newSelectedUserId.contains(",")) {
					newSelectedUserId = newSelectedUserId.substring(0, newSelectedUserId.length() - 1);
					newSelectedAccessType = newSelectedAccessType.substring(0, newSelectedAccessType.length() - 1);
				}
				// removeUserIdValue is trimmed in place, so the field itself loses its trailing
				// comma before Save reads it.
				if (removeUserIdValue.endsWith(",")) {
					removeUserIdValue = removeUserIdValue.substring(0, removeUserIdValue.length() - 1);
				}
				new Save().execute();

			}
		});

		// Delete is offered only when the selected blog type is "myblog"; INVISIBLE keeps the
		// button's space in the layout.
		if (appBean.selectedBlogType.equals("myblog")) {
			delete.setVisibility(View.VISIBLE);
		} else {
			delete.setVisibility(View.INVISIBLE);
		}

		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete runs only after the user confirms; Cancel closes the dialog and leaves
				// the blog as it is.
				final AlertDialog.Builder builder = new AlertDialog.Builder(BlogSettings.this);
				builder.setMessage("Are you sure you want to delete?").setCancelable(false)
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, final int id) {
								new Delete().execute();

							}
						}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, final int id) {
						dialog.cancel();
					}
				});
				final AlertDialog alert = builder.create();
				alert.show();

			}
		});


		//Used to load the image

		uploadImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDialog();

			}
		});

		// Same view as editinviteuser, looked up again by the same id.
		ImageView editUsers = (ImageView) findViewById(R.id.editinviteuser);

		if (shareType.equals("W")) {
			editUsers.setVisibility(View.VISIBLE);
		}

		// Opens the user list to choose who the blog is shared with
		editUsers.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The current ids go to TaskListOfUsers as existingIds. The result comes back with
				// request code 3, and case 3 reads the picked users from
				// appBean.selectedUserJsonStrng and the shared table.
				Intent in = new Intent(getApplicationContext(), TaskListOfUsers.class);
				in.putStringArrayListExtra("existingIds", (ArrayList<String>) userIdData);
				startActivityForResult(in, 3);
			}

		});

		new LoadView().execute();

	}


    @Override
    public void onResume() {
        super.onResume();

        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

	private void checkConnection() {
		// Checked once at creation; later changes arrive through onNetworkConnectionChanged.
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, this);
	}


	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, this);
	}


	private void openDialog() {
		// The adapter is built over the same list that is filled below, so the two items added
		// before setAdapter are what the dialog shows.
		final List<String> items = new ArrayList<String>();
		final MyAdapterCustom adap = new MyAdapterCustom(BlogSettings.this, (ArrayList<String>) items);
		final Dialog optionsDialog;
		optionsDialog = new Dialog(BlogSettings.this);
		optionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		optionsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		optionsDialog.setContentView(R.layout.repo_multi_option);
		optionsDialog.getWindow().getAttributes().windowAnimations = R.anim.bounce_interpolator;
		ListView listview = (ListView) optionsDialog.getWindow().findViewById(R.id.listview);
		listview.setBackgroundResource(R.drawable.rounded_edges_login);

		items.add("Upload from System");
		items.add(HTTPService.getLabel("Cancel", "Cancel"));

		listview.setAdapter(adap);
		optionsDialog.show();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The choice is matched by its text. "Upload from System" opens a chooser for any
				// openable file, and its result returns with request code 1.
				final String value = items.get(position);
				if (value.equalsIgnoreCase("Upload from System")) {
					optionsDialog.dismiss();
					Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
					getContentIntent.setType("*/*");
					getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
					try {
						Intent intent1 = Intent.createChooser(getContentIntent, "File");
						// If no app can handle the chooser, the exception is swallowed and nothing
						// else happens.
						startActivityForResult(intent1, CHOOSE_FILE_REQUESTCODE);
					} catch (ActivityNotFoundException e) {
					}
				}
				if (value.equalsIgnoreCase("Upload from Gallery")) {
					optionsDialog.dismiss();
					Intent intent = new Intent(BlogSettings.this,
							ProjectUpload.class);
					intent.putExtra("projId", appBean.feedProjectId);
					startActivityForResult(intent, 2);
				}
				// Cancel is matched with the same getLabel call that built the item, so it matches
				// whatever label was shown.
				if (value.equalsIgnoreCase(HTTPService.getLabel("Cancel", "Cancel"))) {
					optionsDialog.dismiss();
				}


			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is a picked file, 2 a ProjectUpload pick and 3 the user picker. Case 3
		// returns without calling super, while 1 and 2 break out and reach it.
		switch (requestCode) {
			case 1:
				if (resultCode == Activity.RESULT_OK) {

					// ref is cleared so that, until the new upload succeeds, Save sends the
					// extension of the current logo URL.
					ref = "";
					// Any failure in this block, such as a path that cannot be resolved, is
					// swallowed: no upload starts and ref stays empty.
					try {
						Uri mImageCaptureUri = data.getData();
						String selectedFilePath = null;
						if (mImageCaptureUri.toString().toLowerCase().startsWith("file://")) {
							File myFile = new File(URI.create(mImageCaptureUri.toString()));
							selectedFilePath = myFile.getAbsolutePath();
							System.out.println("path--" + selectedFilePath);
							file = new File(selectedFilePath.toString());
							FileName = file.getName().replaceAll(" ", "--sP@cE--").trim();
						} else {
							finalLogoPath = ImageFilePath.getPath(getApplicationContext(), mImageCaptureUri);
							file = new File(finalLogoPath);
							FileName = file.getName().replaceAll(" ", "--sP@cE--").trim();
							String len = String.valueOf(finalLogoPath.length());

						}

						// The preview is set from a downsampled decode before the upload starts,
						// so it shows even if the upload fails.
						blogLogo.setImageBitmap(null);
						Bitmap bitmap = decodeUri(mImageCaptureUri);
						blogLogo.setImageBitmap(bitmap);

						// CommonUpload is addressed by query parameters: projectId, sourceId and
						// taskType are left empty, and the blog is named by type=blog and blogId.
						String webUrl = appBean.appURL+ "?act=CommonUpload&userId=" + appBean.userId + "&projectId=" + "" + "&companyId=" + appBean.userCompanyId + "&sourceId=" + "" + "&type=blog&taskType=" + "" + "&blogId="+appBean.selectedBlogId;
						// The upload starts as soon as a file is picked. Once it succeeds, ref
						// becomes "System" and the next Save sends the fileext parsed from this
						// upload's response.
						new BackgroundUploader(webUrl, file).execute();
					} catch (Exception e) {

					}
				}
				break;
			case 2:
				if (resultCode == Activity.RESULT_OK) {
					// Save handles every ref other than "System" alike, so after a gallery pick it
					// still sends the extension taken from the current logo URL.
					ref = "Gallery";
					photoId = data.getStringExtra("photoId");
					photoType = data.getStringExtra("photoType");
					lovType = data.getStringExtra("lovType");
					photoUrl = data.getStringExtra("photoUrl");
					Format = data.getStringExtra("Format");
					photoName = data.getStringExtra("photoName");
					// The image is handed both to SKLoader and to Glide, with the same target
					// view.
					imageLoader.DisplayImage(photoUrl, blogLogo);
					Glide.with(getApplicationContext()).load(photoUrl)
							.thumbnail(0.5f)
							.crossFade()
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.into(blogLogo);

				}
				break;
			case (3):
				if (resultCode == Activity.RESULT_OK) {

					try {
						// Rebuilds the list from the shared table as the picker left it. Existing
						// entries whose id is still in the table are kept, with their Share_type
						// updated, and then every object in appBean.selectedUserJsonStrng is
						// appended. With old entries 5 (W) and 7 (R), a table of {5:"R"} and one
						// picked user 9, the result is 5 with R followed by 9. The kept objects
						// are the same instances, changed in place.
						JSONArray localSaved = createAryJSONStrings;
						createAryJSONStrings = new JSONArray();
						for (Map.Entry<String, String> entry : appBean.sharedToUserIdsTable.entrySet()) {
							for (int j = 0; j < localSaved.length(); j++) {
								JSONObject jsonDirect = localSaved.getJSONObject(j);
								if (jsonDirect.getString("userId").equals(entry.getKey().toString())) {
									jsonDirect.put("userId", entry.getKey());
									jsonDirect.put("Share_type", entry.getValue());
									createAryJSONStrings.put(jsonDirect);
									break;
								}

							}
						}
						for (int j = 0; j < appBean.selectedUserJsonStrng.length(); j++) {
							createAryJSONStrings.put(appBean.selectedUserJsonStrng.getJSONObject(j));
						}
						// prepareUsersUI then redraws the rows and refills the shared table from
						// the new list.
						prepareUsersUI();
						hideKeyboard();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				return;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}


	private void prepareUsersUI() {
		// Clears the rows, puts all new rows into one vertical holder, and resets userIdData and
		// the shared table, so that once the loop ends both mirror createAryJSONStrings.
		userLayout.removeAllViews();
		LinearLayout holder = new LinearLayout(BlogSettings.this);
		holder.removeAllViews();
		holder.setOrientation(LinearLayout.VERTICAL);
		userIdData = new ArrayList<String>();
		presentJsonary = new JSONArray();
		try {
			appBean.sharedToUserIdsTable.clear();
			for (int j = 0; j < createAryJSONStrings.length(); j++) {
				holder.setId(j + 1);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View task = inflater.inflate(R.layout.task_user_item, null);
				TextView name = (TextView) task.findViewById(R.id.userItemName);
				CustomImageView img = (CustomImageView) task.findViewById(R.id.userItemImg);
				// Each avatar is loaded round with CircleTransform, showing the default image
				// until it arrives.
				Glide.with(getApplicationContext()).load(createAryJSONStrings.getJSONObject(j).getString("userImg"))
						.thumbnail(0.5f)
						.crossFade()
						.placeholder(R.drawable.defaultuserimage)
						.transform(new CircleTransform(this))
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(img);

				LinearLayout userhours = (LinearLayout) task.findViewById(R.id.userhours);

				userhours.setVisibility(View.GONE);

				final ImageView ReadBtn = (ImageView) task.findViewById(R.id.userAccesSpinner);
				ReadBtn.setVisibility(View.VISIBLE);

				// "R" shows the read icon and any other value shows the write icon. The tag keeps
				// the row's current access and the view id is the user id, so the click handler
				// needs no lookup.
				access = createAryJSONStrings.getJSONObject(j).getString("Share_type");
				if (access.equals("R")) {
					ReadBtn.setImageResource(R.drawable.read_new);
				} else {
					ReadBtn.setImageResource(R.drawable.write_new);
				}
				ReadBtn.setTag(createAryJSONStrings.getJSONObject(j).getString("Share_type"));
				// userId must be a numeric string. Otherwise parseInt throws, the outer catch ends
				// the loop and the holder is never added, so no rows show.
				ReadBtn.setId(Integer.parseInt(createAryJSONStrings.getJSONObject(j).getString("userId")));

				// Both branches flip W to R or R to W, swap the icon, store the new value in the
				// tag, and put it into userStatusType and the shared table. Only the branch for
				// users who did not start with W also writes
				// appBean.sharedToExisitingUserIdsTable.
				if (createAryJSONStrings.getJSONObject(j).getString("Share_type").equals("W")) {

					ReadBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// A tap on a row tagged "W" shows the read icon, tags the row "R" and
							// sets the table entry for that id to "R"; a second tap turns it back
							// to "W".
							access = v.getTag().toString();
							int id = v.getId();
							if (access.equals("W")) {
								ReadBtn.setImageResource(R.drawable.read_new);
								access = "R";
								ReadBtn.setTag(access);

							} else {
								ReadBtn.setImageResource(R.drawable.write_new);
								access = "W";
								ReadBtn.setTag(access);
							}
							userStatusType.put(String.valueOf(id), access);
							appBean.sharedToUserIdsTable.put(Integer.toString(id), access);
						}

					});
				} else {
					ReadBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							access = v.getTag().toString();
							int id = v.getId();
							if (access.equals("W")) {
								ReadBtn.setImageResource(R.drawable.read_new);
								access = "R";
								ReadBtn.setTag(access);

							} else {
								ReadBtn.setImageResource(R.drawable.write_new);
								access = "W";
								ReadBtn.setTag(access);

							}
							userStatusType.put(String.valueOf(id), access);
							appBean.sharedToUserIdsTable.put(Integer.toString(id), access);
							appBean.sharedToExisitingUserIdsTable.put(Integer.toString(id), access);
						}

					});

				}

				ImageView addRemoveLink = (ImageView) task.findViewById(R.id.addUserremoveLink);


				name.setText(createAryJSONStrings.getJSONObject(j).getString("userName"));

				userIdData.add(createAryJSONStrings.getJSONObject(j).getString("userId"));
				task.setId(j);
				holder.addView(task);
				// The remove link's id is the user id and its tag is the row index; the confirm
				// handler reads the id back from the view.
				addRemoveLink.setId(Integer.parseInt(createAryJSONStrings.getJSONObject(j).getString("userId")));
				addRemoveLink.setTag(Integer.toString(j));
				addRemoveLink.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View v) {

						new android.app.AlertDialog.Builder(BlogSettings.this)
								.setMessage("Are you sure you want to remove the user ?")
								.setCancelable(false)
								.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										// On confirm, the id is added to removeUserIdValue for
										// Save's delBlogUserId, dropped from the shared table and
										// userIdData, and createAryJSONStrings is filtered to the
										// ids left. The row is only hidden, not removed, until the
										// next prepareUsersUI.
										Integer removeUserID = v.getId();
										removeUserIdValue = removeUserIdValue + removeUserID + ",";
										
										appBean.sharedToUserIdsTable.remove(removeUserID.toString()); 
										// remove is given the id as a String, so it removes the
										// matching value rather than an index.
										userIdData.remove(String.valueOf(removeUserID));
										createAryJSONStrings = RemoveJSONArrayTwo(createAryJSONStrings, userIdData);
										task.setVisibility(View.GONE);

									}
								})
								.setNegativeButton("No", null)
								.show();

					}
				});
				// Re-adds this row's id and access after the earlier clear, so Save sees every
				// drawn user unless it is toggled or removed later.
				appBean.sharedToUserIdsTable.put(createAryJSONStrings.getJSONObject(j).getString("userId"), createAryJSONStrings.getJSONObject(j).getString("Share_type"));
			}
			userLayout.addView(holder);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Decodes the image twice: first only its bounds, then with the largest power-of-two sample
	 * size that keeps both sides at least 140. For 1200x900, the loop halves to 600x450 (scale 2)
	 * and 300x225 (scale 4), then stops because 112 is under 140, so it decodes at scale 4.
	 * Returns null if the second decode throws.
	 */
	private Bitmap decodeUri(Uri selectedImage) {

		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o);
		} catch (Exception e) {
		}


		// The new size we want to scale to
		final int REQUIRED_SIZE = 140;

		// Find the correct scale value. It should be the power of 2.
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		// An image with a side under 280 keeps scale 1 and is decoded at full size.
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
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		try {
			return BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o2);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Reads the MediaStore DATA column through managedQuery and returns it from the first row; the
	 * query must return a cursor with at least one row.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = {MediaStore.Images.Media.DATA};
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	@Override
	public void onBackPressed() {
		// Back finishes this screen and opens Blog as a new activity instead of using the default
		// back behavior.
		finish();
		Intent dashb = new Intent(this, Blog.class);
		startActivity(dashb);
	}

	/**
	 * Posts updateBlogData with the name, the joined share lists, the removed ids and a logo file
	 * name built from the blog id and an extension. The extension comes from fileext after an
	 * upload, and from the current logo URL's suffix otherwise.
	 */
	public class Save extends AsyncTask<Void, Integer, Void> {
		ProgressDialog pd;
		boolean saved = false;


		public Save() {
		}
		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(BlogSettings.this);
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pd = ProgressDialog.show(BlogSettings.this, "Saving...", "please wait", false, false);
			pd.setIndeterminate(false);
			pd.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... unused) {
			List<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();
			nameValuePair.add(new BasicNameValuePair("act", "updateBlogData"));
			nameValuePair.add(new BasicNameValuePair("userId", appBean.userId));
			nameValuePair.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			nameValuePair.add(new BasicNameValuePair("blogId", appBean.selectedBlogId));
			nameValuePair.add(new BasicNameValuePair("selBlogMailId", newSelectedUserId));
			nameValuePair.add(new BasicNameValuePair("selBlogshareId", newSelectedAccessType));
			nameValuePair.add(new BasicNameValuePair("delBlogUserId", removeUserIdValue));
			nameValuePair.add(new BasicNameValuePair("bname", blogName));
			nameValuePair.add(new BasicNameValuePair("kWords", ""));

			String uriImg = appBean.selectedBlogUrl;
			String ext = "";
			// Only the jpeg, jpg and png suffixes are recognised. Any other URL leaves ext empty,
			// so bfileName becomes the blog id followed by a bare dot, for example "42.".
			if (uriImg.endsWith("jpeg"))
				ext = "jpeg";
			else if (uriImg.endsWith("jpg"))
				ext = "jpg";
			else if (uriImg.endsWith("png"))
				ext = "png";

			// "System" means a file was uploaded since the last save. ref is cleared once the post
			// succeeds so that later saves fall back to the URL's extension.
			if (ref.equals("System")) {
				nameValuePair.add(new BasicNameValuePair("blogImgExtesion", fileext));
				nameValuePair.add(new BasicNameValuePair("bfileName", appBean.selectedBlogId + "." + fileext));
				nameValuePair.add(new BasicNameValuePair("defaultphotoId", ""));
				nameValuePair.add(new BasicNameValuePair("defaultlovType", ""));

			} else {

				nameValuePair.add(new BasicNameValuePair("blogImgExtesion", ext));
				nameValuePair.add(new BasicNameValuePair("bfileName", appBean.selectedBlogId + "." + ext));
				nameValuePair.add(new BasicNameValuePair("defaultphotoId", ""));
				nameValuePair.add(new BasicNameValuePair("defaultlovType", ""));
			}
			try {
				// A non-null response counts as success. An exception or a null response leaves
				// saved false and ref unchanged, so a retry sends the same extension.
				if (HTTPService.executeHttpPostNew(appBean.appURL, nameValuePair, getApplicationContext()) != null) {
					saved = true;
					ref = "";
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {

			pd.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Void feed) {

			pd.dismiss();

			// The screen closes and opens Blog only when the post went through.
			if (!saved) {
				toastProvider.showToast(BlogSettings.this, "Failed to save changes");
				return;
			}
			finish();
			Intent dashb = new Intent(BlogSettings.this, Blog.class);
			startActivity(dashb);

		}
	}

	/**
	 * Uploads the picked logo as a multipart POST to CommonUpload while showing byte progress. It
	 * then stores the server's reply in filename, fileext and filepath and sets ref to "System"
	 * for Save.
	 */
	class BackgroundUploader extends AsyncTask<Void, Integer, Void> implements DialogInterface.OnCancelListener {
		private ProgressDialog pd;
		private String url;
		private File file;
		boolean uploadStatus = false;

		public BackgroundUploader(String url, File file) {
			this.url = url;
			this.file = file;
		}

		@Override
		protected void onPreExecute() {
			try {
				// Runs on the main thread before the upload. The image is decoded at half
				// resolution, saved as JPEG at quality 75 in app-private storage under the same
				// name, and file is pointed at that copy. If decoding or writing fails, the
				// exception is swallowed and the original file is sent.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
				FileOutputStream out = openFileOutput(file.getName(), MODE_PRIVATE);
				bmp.compress(Bitmap.CompressFormat.JPEG, 75, out);
				out.close();
				file = getFileStreamPath(file.getName());
			} catch (Exception exp) {

			}

			pd = new ProgressDialog(BlogSettings.this);
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pd.setMessage("Uploading...");
			pd.setCancelable(false);
			// The bar's maximum is the file size in bytes, matching the running byte count that
			// doInBackground publishes.
			pd.setMax((int) file.length());
			pd.show();
		}

		@Override
		protected Void doInBackground(Void... unused) {
			// setFollowRedirects is static, so this turns off redirect following for every
			// HttpURLConnection in the process, not just this one.
			HttpURLConnection.setFollowRedirects(false);

			String fileName = file.getName();
			HttpURLConnection con = null;
			String boundary = "---------------------------boundary";
			String tail = "\r\n--" + boundary + "--\r\n";
			try {
				URL uri = new URL(url);
				con = (HttpURLConnection) uri.openConnection();
				con.setRequestMethod("POST");
				con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				con.setDoOutput(true);

				// The body is an empty metadata part, the file part's header, the file bytes and
				// the closing tail. writeBytes writes one byte per character, so the string
				// lengths used here equal the bytes sent.
				String metadataPart = "--" + boundary + "\r\n"
						+ "Content-Disposition: form-data; name=\"metadata\"\r\n\r\n"
						+ "" + "\r\n";

				String fileHeader1 = "--" + boundary + "\r\n"
						+ "Content-Disposition: form-data; name=\"uploadfile\"; filename=\""
						+ fileName + "\"\r\n"
						+ "Content-Type: application/octet-stream\r\n"
						+ "Content-Transfer-Encoding: binary\r\n";

				// fileLength counts the file plus the tail and is stated inside the part header;
				// requestLength adds the header strings to it. setFixedLengthStreamingMode expects
				// exactly that many bytes, and writing a different count makes the connection
				// throw; the int cast also bounds the size.
				long fileLength = file.length() + tail.length();
				String fileHeader2 = "Content-length: " + fileLength + "\r\n";
				String fileHeader = fileHeader1 + fileHeader2 + "\r\n";
				String stringData = metadataPart + fileHeader;

				long requestLength = stringData.length() + fileLength;
				con.setRequestProperty("Content-length", "" + requestLength);
				con.setFixedLengthStreamingMode((int) requestLength);
				con.connect();

				DataOutputStream out = new DataOutputStream(con.getOutputStream());
				out.writeBytes(stringData);
				out.flush();

				int progress = 0;
				int bytesRead = 0;
				byte buf[] = new byte[1024];
				BufferedInputStream bufInput = new BufferedInputStream(new FileInputStream(file));
				// Streams the file in 1024-byte chunks; publishProgress reports the running total,
				// which reaches file.length() at the end.
				while ((bytesRead = bufInput.read(buf)) != -1) {
					// write output
					out.write(buf, 0, bytesRead);
					out.flush();
					progress += bytesRead; // Here progress is total uploaded bytes

					publishProgress(progress); // sending uploaded byte count to publishProgress
				}



				// Write closing boundary and close stream
				out.writeBytes(tail);
				out.flush();
				out.close();


				// Get server response
				BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
				StringBuilder builder = new StringBuilder();
				String line = "";
				// Each line is appended to builder, and the whole text so far is split on "#@#",
				// so after the last line the fields come from the full reply. A reply
				// "OK#@#7.jpg#@#jpg#@#/up/7.jpg" sets result1 to "OK" and fileext to "jpg". A
				// reply with fewer than four parts throws, and the catch turns that into a failed
				// upload.
				while ((line = reader.readLine()) != null) {
					builder.append(line);
					result1 = builder.toString();
					String[] parts = result1.split("#@#");
					result1 = parts[0];
					filename = parts[1];

					fileext = parts[2];

					filepath = parts[3];
				}
				// uploadStatus is set only after the body and the reply were handled without an
				// exception.
				uploadStatus = true;
			} catch (Exception e) {
				pd.dismiss();
				uploadStatus = false;
			} finally {
				if (con != null) {
					con.disconnect();
				}
			}

			return null;
		}


		@Override
		protected void onProgressUpdate(Integer... progress) {

			pd.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Void unused) {

			pd.dismiss();
			if (uploadStatus == true) {
				// On success ref becomes "System", so the next Save sends fileext, and the user is
				// told to press Save.
				ref = "System";

				final AlertDialog.Builder builder = new AlertDialog.Builder(BlogSettings.this);
				builder.setMessage("Picture Uploaded, Continue with Save to save changes!").setCancelable(false)
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, final int id) {
								dialog.cancel();
							}
						});

				final AlertDialog alert = builder.create();
				alert.show();
			} else {
				toastProvider.showToast(BlogSettings.this, "Failed to upload file");
			}
			// The cache is cleared and reloadProjects is set only when the network is up and the
			// upload succeeded. The else branch also runs when the upload failed with the network
			// up, so that case shows both toasts.
			ConnectivityManager activeNetwork = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = activeNetwork.getActiveNetworkInfo();
			if (activeNetInfo != null && activeNetInfo.isAvailable()
					&& activeNetwork.getActiveNetworkInfo().isConnected() && uploadStatus == true) {
				uploadStatus = false;
				reloadProjects = true;
				final SKLoader imageLoader = new SKLoader(getApplicationContext(), 0);
				imageLoader.clearCache();
			} else {

				toastProvider.showShortToast(BlogSettings.this, "No Internet Connection");
			}
		}

		@Override
		public void onCancel(DialogInterface arg0) {
			// Cancels the task and closes the dialog that reported the cancel.
			cancel(true);
			arg0.dismiss();
		}
	}

	/**
	 * Shows NotesListOfUsers.Model rows as a name, an email and a checkbox, writing each checkbox
	 * change back to its model.
	 */
	public class InteractiveArrayAdapter extends ArrayAdapter<NotesListOfUsers.Model> {

		private final List<NotesListOfUsers.Model> list;
		private final Activity context;

		public InteractiveArrayAdapter(Activity context, List<NotesListOfUsers.Model> list) {
			super(context, R.layout.contacts_check, list);
			this.context = context;
			this.list = list;
		}

		/**
		 * Holds one row's views and is kept in the row's tag, so recycled rows skip findViewById.
		 */
		public class ViewHolder {
			protected TextView text, email;

			protected CheckBox checkbox;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			try {
				if (convertView == null) {
					LayoutInflater inflator = context.getLayoutInflater();
					view = inflator.inflate(R.layout.contacts_check, null);
					final ViewHolder viewHolder = new ViewHolder();
					viewHolder.text = (TextView) view.findViewById(R.id.contactsCheckName);
					viewHolder.checkbox = (CheckBox) view.findViewById(R.id.check);
					viewHolder.email = (TextView) view.findViewById(R.id.contactsCheckEmail);
					// The listener reads the model from the checkbox tag rather than capturing
					// position, so it still updates the right model after the row is recycled.
					viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							NotesListOfUsers.Model element = (NotesListOfUsers.Model) viewHolder.checkbox.getTag();
							element.setSelected(buttonView.isChecked());

						}
					});
					view.setTag(viewHolder);
					viewHolder.checkbox.setTag(list.get(position));
				} else {
					// A recycled row has its checkbox tag moved to the new position's model before
					// setChecked runs below. Any listener call that setChecked causes therefore
					// writes to the new model, not the old one.
					view = convertView;
					((ViewHolder) view.getTag()).checkbox.setTag(list.get(position));
				}
				ViewHolder holder = (ViewHolder) view.getTag();
				holder.text.setText(list.get(position).getName());
				holder.text.setText(list.get(position).getName().toString());
				holder.checkbox.setChecked(list.get(position).isSelected());
				holder.email.setText(list.get(position).getEmail());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}
	}

	/**
	 * Posts fetchSharedBlogUsers for the selected blog, then turns each row into the local user
	 * shape and draws the list.
	 */
	public class LoadView extends AsyncTask<Void, Integer, Void> {
		ProgressDialog pd;
		String responseResult = "";

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(BlogSettings.this);
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pd = ProgressDialog.show(BlogSettings.this, "Loading...", "please wait", false, false);
			pd.setIndeterminate(false);
			pd.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... unused) {
			try {
				List<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();
				nameValuePair.add(new BasicNameValuePair("act", "fetchSharedBlogUsers"));
				nameValuePair.add(new BasicNameValuePair("userId", appBean.userId));
				nameValuePair.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
				nameValuePair.add(new BasicNameValuePair("blgId", appBean.selectedBlogId));
				responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePair, getApplicationContext());
				// If the reply is not a JSON array, the exception is logged and jsonArray keeps
				// the empty array from activityComponents, so onPostExecute reports no
				// participants.
				JSONArray jsonArray1 = new JSONArray(responseResult);
				jsonArray = jsonArray1;
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void feed) {
			pd.dismiss();
			// An empty reply only shows a toast; prepareUsersUI is not called and the list stays
			// empty.
			if (jsonArray.length() == 0) {
				toastProvider.showShortToast(getApplicationContext(), "No Participants");
			} else {
				for (int j = 0; j < jsonArray.length(); j++) {
					// Maps sharedUserEmail, sharedWith, sharedUserName, sharedUserimageUrl and
					// sharedType to userEmail, userId, userName, userImg and Share_type. It also
					// marks the user as existing with userAction "Exisiting" and userStatus "E". A
					// row missing a field is logged and appended with the fields read so far.
					JSONObject jsonDirect = new JSONObject();
					JSONObject jsonDirect2 = null;
					try {
						jsonDirect2 = jsonArray.getJSONObject(j);
						jsonDirect.put("userEmail", jsonDirect2.getString("sharedUserEmail"));
						jsonDirect.put("userId", jsonDirect2.getString("sharedWith"));
						jsonDirect.put("userName", jsonDirect2.getString("sharedUserName"));
						jsonDirect.put("userImg", jsonDirect2.getString("sharedUserimageUrl"));
						jsonDirect.put("userAction", "Exisiting");
						jsonDirect.put("userStatus", "E");
						jsonDirect.put("Share_type", jsonDirect2.getString("sharedType"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						// This entry is keyed by the row's own userId field. prepareUsersUI then
						// clears the table and refills it from the mapped userId, which came from
						// sharedWith, so those are the keys Save sees.
						appBean.sharedToUserIdsTable.put(jsonDirect2.getString("userId"), jsonDirect2.getString("sharedType"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					createAryJSONStrings.put(jsonDirect);
				}
				prepareUsersUI();

			}
		}
	}

	/**
	 * Posts deleteBlog with the blog id alone, then closes this screen and opens Blog whatever the
	 * reply was.
	 */
	public class Delete extends AsyncTask<Void, Integer, Void> {
		ProgressDialog pd;
		String result = "";

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(BlogSettings.this);
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pd = ProgressDialog.show(BlogSettings.this, "Deleting...", "please wait", false, false);
			pd.setIndeterminate(false);
			pd.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... unused) {
			List<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();
			nameValuePair.add(new BasicNameValuePair("act", "deleteBlog"));
			nameValuePair.add(new BasicNameValuePair("blogId", appBean.selectedBlogId));
			result = HTTPService.executeHttpPost(appBean.appURL, nameValuePair, getApplicationContext());
			return null;
		}

		@Override
		protected void onPostExecute(Void feed) {
			pd.dismiss();
			finish();
			Intent dashb = new Intent(BlogSettings.this, Blog.class);
			startActivity(dashb);
		}
	}

	/**
	 * Toggles the soft keyboard.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's state, so if the keyboard is hidden at this point,
		// this call shows it.
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
	}
}
