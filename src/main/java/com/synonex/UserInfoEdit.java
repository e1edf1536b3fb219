/*
 * Lets a user edit a profile: the form is prefilled from the launching intent's extras, and a new
 * picture can come either from the device's images or from an in-app gallery activity. A device
 * picture is shrunk, recompressed to JPEG and uploaded as a multipart POST with a byte-count
 * progress bar. Save posts every field as form pairs and then returns to UserInfo. The string
 * field ref ties these steps together: the picker sets it to "System" or "Gallery", Save sets it
 * to "add" when nothing was picked, and saveUserProfile chooses which image fields to send by it.
 * A device upload has to finish before Save, because its reply fills filename and fileext, which
 * the "System" branch sends.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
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
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

/**
 * Implements ConnectivityReceiverListener so that CustomApplication can call
 * onNetworkConnectionChanged on this instance once onResume has registered it.
 */
public class UserInfoEdit extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
	public Bitmap tempUserImg;
	/**
	 * Uploads one image file in three steps. onPreExecute swaps it for a smaller JPEG copy in app
	 * storage and shows a horizontal progress dialog sized to that copy. doInBackground streams a
	 * hand-built multipart body and parses the reply into the activity's filename fields.
	 * onPostExecute reports the outcome. The copy is decoded from finalLogoPath, not from the file
	 * argument, so the caller must set both from the same pick.
	 */
	public class BackgroundUploader extends AsyncTask<Void, Integer, Void> implements
	DialogInterface.OnCancelListener {
		private String url;
		private File file;
		/**
		 * Set true only after the whole body was sent and the reply was read without an exception;
		 * onPostExecute reads it for the toast and the cache step, then resets it.
		 */
		boolean uploadStatus = false;
		private ProgressDialog progressDialog;
		public BackgroundUploader(String url, File file) {
			this.url = url;
			this.file = file;
		}

		@Override
		protected void onPreExecute() {

			// Decodes at half width and height (inSampleSize 2, so a 2000x1500 photo becomes
			// 1000x750) and writes it as JPEG quality 75 under the original file name in
			// app-private storage. file then points at that copy, so the length and the bytes sent
			// are the copy's. Any failure here, such as a null bitmap from an undecodable image,
			// is swallowed and the original file is uploaded as is.
			try {
				BitmapFactory.Options bfo = new BitmapFactory.Options();
				bfo.inSampleSize = 2;
				Bitmap bitmap = BitmapFactory.decodeFile(finalLogoPath, bfo);
				FileOutputStream fos = UserInfoEdit.this.openFileOutput(file
						.getName(), Context.MODE_PRIVATE);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
				fos.close();
				this.file = UserInfoEdit.this.getFileStreamPath(file.getName());
			} catch (Exception e) {
			}

			progressDialog = new ProgressDialog(UserInfoEdit.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage("Uploading...");
			progressDialog.setCancelable(false);
			// The bar's maximum is the byte count of the file to send. doInBackground publishes
			// the running byte total, so the bar fills exactly when the last chunk is written.
			progressDialog.setMax((int) file.length());
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			HttpURLConnection conn = null;
			DataOutputStream dos = null;
			// Fixed multipart boundary; the tail closes the body with the final delimiter, which
			// ends in two extra dashes.
			String boundary = "---------------------------boundary";
			String tail = "\r\n--" + boundary + "--\r\n";
			String metadataPart = null, fileHeader1 = null;
			int bytesRead;
			byte[] buffer;
			String fileName = file.getName();

			try {
				// setFollowRedirects is static, so this turns off redirects for every
				// HttpURLConnection created afterwards in the process, not only this one.
				HttpURLConnection.setFollowRedirects(false);
				conn = (HttpURLConnection) new URL(this.url).openConnection();
				conn.setRequestMethod("POST");

				metadataPart = "--"
						+ boundary
						+ "\r\n"
						+ "Content-Disposition: form-data; name=\"metadata\"\r\n\r\n"
						+ "\r\n";

				fileHeader1 = "--"
						+ boundary
						+ "\r\n"
						+ "Content-Disposition: form-data; name=\"uploadfile\"; filename=\""
						+ fileName + "\"\r\n"
						+ "Content-Type: application/octet-stream\r\n"
						+ "Content-Transfer-Encoding: binary\r\n";

				// The declared size is the header text plus the file bytes plus the tail; for a
				// 10,000-byte file, requestLength is the header length plus 10,000 plus the tail
				// length. Fixed-length streaming mode expects exactly that many bytes. writeBytes
				// writes one byte per char, so the header strings must stay ASCII for the count to
				// match.
				long fileLength = file.length() + tail.length();
				String fileHeader2 = "Content-length: " + fileLength + "\r\n";
				String fileHeader = fileHeader1 + fileHeader2 + "\r\n";
				String stringData = metadataPart + fileHeader;

				long requestLength = stringData.length() + fileLength;
				conn.setRequestProperty("Content-length", "" + requestLength);
				conn.setFixedLengthStreamingMode((int) requestLength);
				conn.setRequestProperty("Content-Type",
						"multipart/form-data; boundary=" + boundary);
				conn.setDoOutput(true);
				conn.connect();

				// The write order is header text, then file chunks, then the tail; it must match
				// the length computed above.
				dos = new DataOutputStream(conn.getOutputStream());
				dos.writeBytes(stringData);
				dos.flush();
				// Reads the file in 1024-byte chunks and publishes the running total after each
				// one; a 2,500-byte file reports 1024, 2048 and then 2500.
				buffer = new byte[ 1024 ];
				BufferedInputStream bis = new BufferedInputStream(
						new FileInputStream(file));
				int progress = 0;
				while ((bytesRead = bis.read(buffer)) != -1) {
					dos.write(buffer, 0,bytesRead);
					dos.flush();
					progress += bytesRead;
					publishProgress(progress);
				}
				dos.writeBytes(tail);
				dos.flush();
				dos.close();

				// Reading the reply waits for the server's response; with an HTTP error status,
				// getInputStream throws and control goes to the catch.
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));
				StringBuilder stringBuilder = new StringBuilder();
				String line = null;
				// After each line, the accumulated text is split on "#@#" into status text, file
				// name, extension, path and a further name, all stored in activity fields. For the
				// reply "OK#@#pic#@#jpg#@#/up/#@#u1", result1 becomes "OK", filename "pic" and
				// fileext "jpg". A reply with fewer than five pieces throws
				// ArrayIndexOutOfBoundsException, which the catch turns into a failed upload.
				while ((line = reader.readLine()) != null) {
					stringBuilder.append(line);
					result1 = stringBuilder.toString();
					String separator = "#@#";
					String[] result2 = result1.split(separator);
					result1 = result2[0];
					filename = result2[1];
					fileext = result2[2];
					filepath = result2[3];
					ufilename = result2[4];

				}
				this.uploadStatus = true;
			} catch (Exception e) {
				// Any failure in connecting, writing or parsing dismisses the dialog and marks the
				// upload failed; the finally block still disconnects.
				progressDialog.dismiss();
				this.uploadStatus = false;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			return null;
		}

		/**
		 * Runs on the UI thread with the byte total published by doInBackground.
		 */
		@Override
		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[ 0 ]);
		}

		/**
		 * Hides the progress dialog, reports the upload result and clears the
		 * image cache after a successful upload.
		 */
		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			if (uploadStatus)
				toastProvider.showToast(UserInfoEdit.this,
						"File uploaded Successfully");
			else
				toastProvider.showToast(UserInfoEdit.this,
						"Failed to upload file");

			// The cache step needs both an available, connected active network and a successful
			// upload. If either is missing, the No Internet Connection toast appears, including
			// after an upload that failed while online.
			ConnectivityManager connectivityManagerprojsetup = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManagerprojsetup.getActiveNetworkInfo() != null
					&& connectivityManagerprojsetup.getActiveNetworkInfo()
					.isAvailable()
					&& connectivityManagerprojsetup.getActiveNetworkInfo()
					.isConnected() && uploadStatus) {

				// Resets the flag, sets appBean.projImgFlag (which knowBundle clears on the next
				// creation), then calls clearCache on a new SKLoader built with the application
				// context.
				uploadStatus = false;
				appBean.projImgFlag = true;
				SKLoader imageLoader = new SKLoader(
				getApplicationContext(), 0);
				imageLoader.clearCache();
			}
			else
				toastProvider.showShortToast(UserInfoEdit.this,
						"No Internet Connection");

		}

		/**
		 * cancel(true) allows the worker thread to be interrupted; AsyncTask then skips
		 * onPostExecute, so the result toast and the cache step do not run.
		 */
		@Override
		public void onCancel(DialogInterface arg0) {
			this.cancel(true);
			arg0.dismiss();
		}
	}

	/**
	 * First piece of the upload reply; only BackgroundUploader sets it.
	 */
	String result1;
	/**
	 * The progressDialog here is the one saveUserProfile uses. photoType, lovType, photoUrl,
	 * format and photoName are filled from the gallery result under request code 2. lovType is
	 * also passed back to UploadGallery when it is opened.
	 */
	EditText userNameED, EditText,departmentEd,loginNameEd,firstName,lastName,company,jobtitle,department;private ProgressDialog progressDialog;String photoId,photoType;String lovType;String photoUrl; String format; String photoName;
	EditText userEmail2Ed,userEmail1Ed,mobilenoEd,wrkphnnoEd,wrkphnnoEd2,hmphnnoEd,hmphnnoEd2,homeAddress,officeAddress,biography,expertise;
	ImageView UserImage, imgvw;String value;String fileext;
	/**
	 * filename and fileext come from the upload reply, and saveUserProfile sends them when ref is
	 * System.
	 */
	String filename;ImageView uploadImage;String filepath; EditText dialogTextBox;

	/**
	 * SELECT_PHOTO is the request code for the device image picker, while the gallery activity
	 * uses 2. finalLogoPath holds the picked image's file path, which
	 * BackgroundUploader.onPreExecute reads.
	 */
	final int SELECT_PHOTO = 1;String finalLogoPath;
	SKLoader imageLoader;
	/**
	 * ImageId comes from the gallery result. userImageType is the extension of the current
	 * picture, taken from the userImage extra, and is sent in the add and Gallery modes.
	 */
	String ImageId;String userImageType;String ufilename;
	EditText userRoleEdtTxt;
	/**
	 * ref chooses the image mode for Save: it starts empty, becomes "System" or "Gallery" after a
	 * pick, and becomes "add" when Save runs with neither.
	 */
	JSONArray aryJSONStrings;String msgToSend,ref="";
	/**
	 * loadUsers is cleared by knowBundle and set once a save has finished.
	 */
	String responseResult;boolean loadUsers=false;

	/**
	 * The call order matters: views and imageLoader must exist before knowBundle fills them and
	 * before listners attaches the click handlers.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo_edit);
		intialiseUICompnents();
		checkConnection();
		knowBundle();
		listners();

	}
	/**
	 * Wires up the Save button and the picture picker; the button label comes from
	 * HTTPService.getLabel, with "Save" as the fallback.
	 */
	private void listners() {

		Button submit = (Button) findViewById(R.id.Save);
		submit.setText(HTTPService.getLabel("Save", "Save"));
		submit.setOnClickListener(new View.OnClickListener() {	
				public void onClick(View arg0) {
					// When a picture was picked, Save skips the field and network checks and
					// starts saving at once.
					if (ref == "Gallery" || ref == "System") {
						new saveUserProfile().execute();
					} else {
						// With no picture picked, ref becomes add, so saveUserProfile keeps the
						// existing image type. The user name and the first email must be
						// non-blank, and the active network must be available and connected,
						// before the save starts.
						ref = "add";
						if (userNameED.getText().toString().trim().equals("")
								|| userNameED.getText().toString().equals(null))
							toastProvider.showShortToast(UserInfoEdit.this,
									HTTPService.getCustomAlert("Alert_enterUsername", "Enter User Name"));
						else if (userEmail1Ed.getText().toString().trim()
								.equals("")
								|| userEmail1Ed.getText().toString()
								.equals(null))
							toastProvider.showShortToast(UserInfoEdit.this,
									HTTPService.getCustomAlert("Alert_EnterEmailAddress", "Enter Email Address"));
						else {
							ConnectivityManager connectivityManagerprojsetup = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
							if (connectivityManagerprojsetup
									.getActiveNetworkInfo() != null
									&& connectivityManagerprojsetup
									.getActiveNetworkInfo()
									.isAvailable()
									&& connectivityManagerprojsetup
									.getActiveNetworkInfo()
									.isConnected())
								new saveUserProfile().execute();
							else
								toastProvider.showShortToast(
										UserInfoEdit.this,
										"No Internet Connection");
						}
					}
				}
			});
uploadImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Two rows whose order must match the switch below: position 0 opens the
					// device picker and position 1 opens the in-app gallery.
					final Item[] items = {
							new Item("Upload from System", R.drawable.upload_black),
							new Item("Upload from Gallery", R.drawable.upload_black) };
					// Each row reuses the standard select_dialog_item TextView, whose text comes
					// from Item.toString, and puts the item's icon on its left.
					ListAdapter adapter = new ArrayAdapter<Item>(
							getApplicationContext(), android.R.layout.select_dialog_item,
							android.R.id.text1, items) {
						@Override
						public View getView(int position, View convertView,
								ViewGroup parent) {
							View v = super.getView(position, convertView, parent);
							TextView tv = (TextView) v.findViewById(android.R.id.text1);
							tv.setCompoundDrawablesWithIntrinsicBounds(
									items[ position ].icon, 0, 0, 0);
							// Add margin between image and text (support various
							// screen densities).
							int dp5 = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
							// 5 dp rounded to pixels: density 2.0 gives 5*2+0.5 = 10.5, truncated
							// to 10 px; density 1.5 gives 8 px.
							tv.setCompoundDrawablePadding(dp5);
							return v;
						}
					};

					final AlertDialog.Builder builder = new AlertDialog.Builder(
							UserInfoEdit.this);
					builder.setTitle("Options")
					.setAdapter(adapter, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							switch (item) {
							case 0:
								ref = "System";
								appBean.projSetupuploadType = "image";
								Intent intentPhoto = new Intent(
										Intent.ACTION_PICK);
								intentPhoto.setType("image/*");
								startActivityForResult(intentPhoto,
										SELECT_PHOTO);
								break;
							// Opens UploadGallery with the current image type and lovType; its
							// result comes back under request code 2.
							case 1:
								ref = "Gallery";
								Intent intentGallery = new Intent(
										UserInfoEdit.this,
										UploadGallery.class);
								intentGallery.putExtra("userImageType",
										userImageType);
								intentGallery.putExtra("lovType",
										lovType);
								startActivityForResult(intentGallery,
										2);
								break;
							default:
								break;
							}
						}
					}).show();
				}
			});
		}
		
	/**
	 * Copies the launching intent's extras into the form, shows the current picture through
	 * imageLoader, derives userImageType, then sets the localized labels. Every step sits in one
	 * try, so the first exception (for example when getExtras returns null) stops all later steps,
	 * labels included, and is only printed.
	 */
	private void knowBundle() {
		try {
			appBean.projImgFlag = false;
			loadUsers = false;
			Bundle extras = getIntent().getExtras();
			if (!(extras.getString("NAME") == null)
					|| !extras.getString("NAME").equals("null"))
				userNameED.setText(extras.getString("NAME"));
			if (!(extras.getString("department") == null)
					|| !extras.getString("department").equals("null"))
				departmentEd.setText(extras.getString("department"));
			if (!(extras.getString("work_number1") == null)
					|| !extras.getString("work_number1").equals("null"))
				wrkphnnoEd.setText(extras.getString("work_number1"));
			if (!(extras.getString("work_number2") == null)
					|| !extras.getString("work_number2").equals("null"))
				wrkphnnoEd2.setText(extras.getString("work_number2"));
			if (!(extras.getString("home_number1") == null)
					|| !extras.getString("home_number1").equals("null"))
				hmphnnoEd.setText(extras.getString("home_number1"));
			if (!(extras.getString("home_number2") == null)
					|| !extras.getString("home_number2").equals("null"))
				hmphnnoEd2.setText(extras.getString("home_number2"));
			if (!(extras.getString("email_address") == null)
					|| !extras.getString("email_address").equals("null"))
				userEmail1Ed.setText(extras.getString("email_address"));
			if (!(extras.getString("email_address1") == null)
					|| !extras.getString("email_address1").equals("null"))
				userEmail2Ed.setText(extras.getString("email_address1"));
			if (!(extras.getString("office_address") == null)
					|| !extras.getString("office_address").equals("null"))
				officeAddress.setText(extras.getString("office_address"));
			if (!(extras.getString("home_address") == null)
					|| !extras.getString("home_address").equals("null"))
				homeAddress.setText(extras.getString("home_address"));
			if (!(extras.getString("experitise") == null)
					|| !extras.getString("experitise").equals("null"))
				expertise.setText(extras.getString("experitise"));
			if (!(extras.getString("biography") == null)
					|| !extras.getString("biography").equals("null"))
				biography.setText(extras.getString("biography"));
			if (!(extras.getString("contact_number") == null)
					|| !extras.getString("contact_number").equals("null"))
				mobilenoEd.setText(extras.getString("contact_number"));
			if (!(extras.getString("loginName") == null)
					|| !extras.getString("loginName").equals("null"))
				loginNameEd.setText(extras.getString("loginName"));
			if (!(extras.getString("userImage") == null)
					|| !extras.getString("userImage").equals(
							"null"))
				imageLoader.DisplayImage(extras.getString("userImage"),
						UserImage);
			// Extension of the current user image (text after the last dot)
			String fullpath = extras.getString("userImage");
			// Splits on the last dot only, because the lookahead forbids any later dot:
			// "img/u.v2.png" gives ["img/u.v2", "png"], so index 1 is "png". A path without a dot
			// yields one piece, so index 1 throws and the rest of this method is skipped.
			userImageType = fullpath.split("\\.(?=[^\\.]+$)")[1];
			if (!(extras.getString("userRole") == null)
					|| !extras.getString("userRole").equals(
							"null"))
				userRoleEdtTxt.setText(extras.getString("userRole"));
			if (!(extras.getString("firstName") == null)
					|| !extras.getString("firstName").equals("null"))
				firstName.setText(extras.getString("firstName"));
			if (!(extras.getString("lastName") == null)
					|| !extras.getString("lastName").equals("null"))
				lastName.setText(extras.getString("lastName"));
			if (!(extras.getString("company_name") == null)
					|| !extras.getString("company_name").equals("null"))
				company.setText(extras.getString("company_name"));
			if (!(extras.getString("jobTitle") == null)
					|| !extras.getString("jobTitle").equals("null"))
				jobtitle.setText(extras.getString("jobTitle"));
			// The same department extra also fills the second department field, so both show one
			// value.
			if (!(extras.getString("department") == null)
					|| !extras.getString("department").equals("null"))
				department.setText(extras.getString("department"));
			((TextView) findViewById(R.id.nameTv))
					.setText(HTTPService.getLabel("User_name", "User name"));
			((TextView) findViewById(R.id.department))
					.setText(HTTPService.getLabel("Connect_Department", "Department"));
			((TextView) findViewById(R.id.usernameTV))
					.setText("Login Name");
			((TextView) findViewById(R.id.emailTv))
					.setText(HTTPService.getLabel("Connect_Email", "Email"));
			((TextView) findViewById(R.id.mobiletextview)).setText(HTTPService
					.getLabel("Connect_Mobile", "Mobile"));
			((TextView) findViewById(R.id.officetextview)).setText(HTTPService
					.getLabel("Work_Phone", "Work Phone"));
			((TextView) findViewById(R.id.hometextview)).setText(HTTPService
					.getLabel("Home_Phone", "Home Phone"));
			((TextView) findViewById(R.id.Address)).setText(HTTPService
					.getLabel("Company_address", "Address"));
			((TextView) findViewById(R.id.expertiseTv)).setText(HTTPService
					.getLabel("Expertise", "Expertise"));
			((TextView) findViewById(R.id.bioTv)).setText(HTTPService
					.getLabel("Biography", "Biography"));
			((TextView) findViewById(R.id.editUserRoleTV)).setText(HTTPService
					.getLabel("User_role", "User role"));
			((TextView) findViewById(R.id.userfirstname)).setText(HTTPService
					.getLabel("firstName", "firstName"));
			((TextView) findViewById(R.id.userlastname)).setText(HTTPService
					.getLabel("lastName", "lastName"));
			((TextView) findViewById(R.id.userCompany)).setText(HTTPService
					.getLabel("Company", "Company"));
			((TextView) findViewById(R.id.userjobtitle))
					.setText(HTTPService.getLabel("JobTitle", "JobTitle"));
			((TextView) findViewById(R.id.userdepartment))
					.setText(HTTPService.getLabel("Department", "Department"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds every form view and builds imageLoader with the default user image resource;
	 * knowBundle and the gallery result both display pictures through it.
	 */
	private void intialiseUICompnents() {
		userNameED = (EditText) findViewById(R.id.userNameED);
		departmentEd = (EditText) findViewById(R.id.departmentEd);
		loginNameEd = (EditText) findViewById(R.id.loginNameEd);
		userEmail2Ed = (EditText) findViewById(R.id.userEmail2Ed);
		userEmail1Ed = (EditText) findViewById(R.id.userEmail1Ed);
		mobilenoEd = (EditText) findViewById(R.id.mobilenoEd);
		wrkphnnoEd = (EditText) findViewById(R.id.wrkphnnoEd);
		wrkphnnoEd2 = (EditText) findViewById(R.id.wrkphnnoEd2);
		hmphnnoEd = (EditText) findViewById(R.id.hmphnnoEd);
		hmphnnoEd2 = (EditText) findViewById(R.id.hmphnnoEd2);
		homeAddress = (EditText) findViewById(R.id.homeAddress);
		officeAddress = (EditText) findViewById(R.id.officeAddress);
		biography = (EditText) findViewById(R.id.biography);
		expertise = (EditText) findViewById(R.id.expertise);
		UserImage = (ImageView) findViewById(R.id.UserImage);
		userRoleEdtTxt = (EditText) findViewById(R.id.editUserRoleEdtTXt);
		uploadImage = (ImageView) findViewById(R.id.UploadImage);
		firstName=(EditText)findViewById(R.id.loginfirstname);
		lastName=(EditText)findViewById(R.id.loginlastname);
		company=(EditText)findViewById(R.id.loginCompany);
		jobtitle=(EditText)findViewById(R.id.loginjobtitle);
		department=(EditText)findViewById(R.id.logindepartment);
		imageLoader = new SKLoader(getApplicationContext(),
								R.drawable.defaultuserimage);
	}

	/**
	 * Passes the current connectivity state to ConnectionDetector.server_showDialog once, at
	 * creation.
	 */
	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, UserInfoEdit.this);
	}

	/**
	 * Registers this instance on each resume, so later connectivity changes arrive at
	 * onNetworkConnectionChanged.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);
	}

		/**
		 * Turns a content Uri into a file path by reading MediaStore's DATA column from the
		 * query's first row; managedQuery ties the cursor to this activity's lifecycle.
		 */
		public String getRealPathFromURI(Uri contentUri) {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(contentUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		}

	
	/**
	 * Makes two passes over the same Uri: the first reads only the dimensions, because
	 * inJustDecodeBounds returns no pixels, and the second decodes with the power-of-two sample
	 * size found between them.
	 */
	private Bitmap decodeUri(Uri selectedImage) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		Bitmap bit = null;

		// Decode image size only
		try {
			bit = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(selectedImage), null, o);
		} catch (Exception e) {
		}
		// Find the correct scale value. It should be the power of 2.
		final int REQUIRED_SIZE = 140;
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;
		while (true) {
			if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}
		// Decode with inSampleSize
		BitmapFactory.Options o1 = new BitmapFactory.Options();
		o1.inSampleSize = scale;
		try {
			bit = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(selectedImage), null, o1);
		} catch (Exception e) {
			return null;
		}
		return bit;
	}

	/**
	 * Handles the two picker results: the device picker starts an upload, and the gallery only
	 * records the choice for Save.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		Bitmap yourSelectedImage;
		switch (requestCode) {
		case SELECT_PHOTO:
			if (resultCode == RESULT_OK) {
				try {
					Uri selectedImage = imageReturnedIntent.getData();
					// finalLogoPath must be set before uploader.execute, because onPreExecute
					// reads it to build the compressed copy; the preview uses the separately
					// down-sampled bitmap.
					finalLogoPath = getRealPathFromURI(selectedImage);
					yourSelectedImage = decodeUri(selectedImage);
					UserImage.setImageBitmap(yourSelectedImage);
					File photoFile = new File(
							finalLogoPath);
					String photoFileName = new File(
							finalLogoPath)
							.getName();

					// The upload URL is appURL with act=uploadUserImg, userId and companyId
					// appended as query parameters taken from appBean.
					String url = appBean.appURL;
					url += "?" + "act" + "=" + "uploadUserImg";
					url += "&" + "userId" + "=" + appBean.userId;
					url += "&" + "companyId" + "=" + appBean.userCompanyId;

					BackgroundUploader uploader = new BackgroundUploader(
							url, photoFile);
					uploader.execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		// Stores the gallery selection; saveUserProfile sends these fields when ref is Gallery.
		case 2:
			if (resultCode == RESULT_OK) {
				try {
					ImageId = imageReturnedIntent
							.getStringExtra("photoId");
					photoType = imageReturnedIntent
							.getStringExtra("photoType");
					lovType = imageReturnedIntent.getStringExtra("lovType");
					photoUrl = imageReturnedIntent
							.getStringExtra("photoUrl");
					format = imageReturnedIntent
							.getStringExtra("format");
					photoName = imageReturnedIntent
							.getStringExtra("photoName");
					imageLoader.DisplayImage(photoUrl, UserImage);

				} catch (Exception c) {
				}
			}
			break;
		default:
		}
	}

	/**
	 * Forwards each change to the same dialog helper that checkConnection uses.
	 */
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, UserInfoEdit.this);
	}

	/**
	 * Label and drawable id for one picker row; toString returns the label, which ArrayAdapter
	 * shows as the row text.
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
	/**
	 * Posts the whole profile form to appURL with act saveUserProfileData while a dialog is shown,
	 * then toasts the server's reply and returns to UserInfo.
	 */
	public class saveUserProfile extends AsyncTask<Void, Integer, Void> {
		public String saveresult;
		@Override
		protected void onPreExecute() {
			// ProgressDialog.show creates and displays a new dialog, and the activity field keeps
			// that one. The back key can cancel it, but no cancel listener is attached, so the
			// task keeps running.
			progressDialog = new ProgressDialog(UserInfoEdit.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(UserInfoEdit.this, "Saving...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Text fields are sent as entered; the first email box goes out as userUserEmailId and
			// the second as userUserEmailId1.
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

			nameValuePairs.add(new BasicNameValuePair("act",  "saveUserProfileData"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
			nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			nameValuePairs.add(new BasicNameValuePair("title", ""));
			nameValuePairs.add(new BasicNameValuePair("userFirstName", firstName.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("userLastName", lastName.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("userCompany", company.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("userJobTitle", jobtitle.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("userDepartment", department.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("userUserPhone", mobilenoEd.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("userWorkNumber1", wrkphnnoEd.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("userWorkNumber2", wrkphnnoEd2.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("userHomeNumber1", hmphnnoEd.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("userHomeNumber2", hmphnnoEd2.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("userOfficeAddress", officeAddress.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("userHomeAddress", homeAddress.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("userUserEmailId1", userEmail2Ed.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("userUserEmailId", userEmail1Ed.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("userExpertise", expertise.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("userBiography", biography.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("bbmPin", ""));
			// The image fields depend on ref. "add" sends the existing image type with empty photo
			// id and file name. "Gallery" sends the gallery's id, type, name and lovType. "System"
			// sends the uploaded file's name and extension from the upload reply. Any other ref
			// value adds none of these fields.
			if (ref == "add") {
				nameValuePairs.add(new BasicNameValuePair("uPhotoId", ""));
				nameValuePairs.add(new BasicNameValuePair("uDefaultType", ""));
				nameValuePairs.add(new BasicNameValuePair("tempUserImgType", userImageType));
				nameValuePairs.add(new BasicNameValuePair("fileExtension",
						userImageType));
				nameValuePairs.add(new BasicNameValuePair("splitPhotoName", ""));
				nameValuePairs.add(new BasicNameValuePair("fileName", ""));
			} else if (ref == "Gallery") {
				nameValuePairs.add(new BasicNameValuePair("tempUserImgType",
						userImageType));
				nameValuePairs.add(new BasicNameValuePair("fileExtension",
						photoType));
				nameValuePairs.add(new BasicNameValuePair("splitPhotoName",
						photoName));
				nameValuePairs.add(new BasicNameValuePair("uPhotoId", ImageId));
				nameValuePairs.add(new BasicNameValuePair("fileName", ""));
				nameValuePairs
						.add(new BasicNameValuePair("uDefaultType", lovType));
			} else if (ref == "System") {
				nameValuePairs.add(new BasicNameValuePair("tempUserImgType",
						fileext));
				nameValuePairs.add(new BasicNameValuePair("fileExtension",
						fileext));
				nameValuePairs.add(new BasicNameValuePair("splitPhotoName",
						filename));
				nameValuePairs.add(new BasicNameValuePair("uPhotoId", ""));
				nameValuePairs.add(new BasicNameValuePair("fileName", filename));
				nameValuePairs.add(new BasicNameValuePair("uDefaultType", ""));
			}
			 
			try {
				// The reply string becomes the toast text; if the post throws, the trace is
				// printed and saveresult is never assigned.
				saveresult = HTTPService.executeHttpPost(
						appBean.appURL, nameValuePairs,UserInfoEdit.this.getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		/**
		 * FLAG_ACTIVITY_CLEAR_TOP returns to an existing UserInfo in this task by closing the
		 * activities above it, this one included; otherwise a new UserInfo starts on top.
		 */
		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			toastProvider.showShortToast(UserInfoEdit.this,saveresult.toString());
			loadUsers=true;
			Intent intent=new Intent(UserInfoEdit.this, UserInfo.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}

	}
}
