/*
 * Lets the user view and edit one project's settings: its name, code, access, status and logo,
 * plus links to related setup screens. On start, LoadViewTask posts showProjectDetails for
 * appBean.feedProjectId and fills the fields from the first JSON object returned. Typing a name
 * fills in a cleaned, lowercase project code. The save button posts projectUpdate through
 * updateProject1. Picking an image from the system starts BackgroundUploader, which sends the file
 * as a hand-built multipart POST. The listeners and background tasks share state through static
 * appBean fields and this activity's fields, such as status, ref, finalLogoPath and projHideType.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the connectivity listener so that CustomApplication can call
 * onNetworkConnectionChanged once onResume has registered this activity.
 */
public class projectSettings extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener{
	EditText projectcodetxt,projectname;
	ImageView hide, UploadImage,descedit,useredit,workflowedit,taskcodeedit,prjaccessedit;
	RelativeLayout projdesclayout,approvallayout,inviteuserslayout,workflowlayout,tasklayout,projectaccesslayout,integrationlayout;
	LinearLayout emaillayoutline, workflowlayoutline,tasklayoutline,inviteuserslayoutline;
	LinearLayout line;
	/**
	 * Stays null until LoadViewTask's background step parses a reply; onPostExecute returns early
	 * while it is still null.
	 */
	JSONArray aryJSONStrings;
	/**
	 * Scratch value shared by the text and key listeners; it holds the last cleaned code text
	 * before it is copied into projectcodetxt.
	 */
	CharSequence cs;

	/**
	 * Set only by the access icon's click listener, which also copies it into appBean.access for
	 * the save request.
	 */
	String access="";

	Spinner inactive;
	Button  projSetupDone;
	String projId;
	/**
	 * Request code for the system image picker; it must match case 1 in onActivityResult.
	 */
	int SELECT_PHOTO=1;
	/**
	 * BackgroundUploader sets result1, filename, fileext and filepath from the server reply.
	 * finalLogoPath is the picked image's file path. ref records which upload choice was taken.
	 * The photo fields come back from the ProjectUpload screen under request code 2.
	 */
	String result1,filename,fileext,filepath,finalLogoPath="",ref="", Format,photoId,
	photoName,photoType,photoUrl,lovType;
	SKLoader imageLoader;
	InputFilter alphaNumericFilter;
	TextView hideproj;
	String projectNameSav;
	ImageView projLogo;
	String project_status;

	/**
	 * projHideType is read by hideProj in the background and must be set before that task runs.
	 * status is sent as the project status by updateProject1 and stays "" until the spinner
	 * reports Active or Archive.
	 */
	String projHideType ="", status="";
	/**
	 * Set to true after a successful save or upload.
	 */
	boolean reloadProjects = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project_settings);

		// Views are found before any listener or task touches them. LoadViewTask's onPostExecute
		// runs on the main thread only after onCreate returns, so the listeners attached last are
		// already in place when the loaded values are written.
		checkConnection();
		intialiseUIComponents();
		anApiCall();
		listeners();
	}


	private void anApiCall() {
		// When offline, only a toast is shown and the fields keep the values taken from appBean in
		// intialiseUIComponents.
		if(ConnectionDetector.isConnectingToInternet(getApplicationContext())){
			new LoadViewTask().execute();
		}else{
			toastProvider.showShortToast(projectSettings.this, "No Internet Connection");
		}
	}

	private void intialiseUIComponents() {
		projectcodetxt=(EditText)findViewById(R.id.projectcodetxt);
		projectname=(EditText)findViewById(R.id.projectname);
		UploadImage = (ImageView)findViewById(R.id.UploadImage);
		descedit =(ImageView)findViewById(R.id.edit);
		useredit =(ImageView)findViewById(R.id.edituser);
		workflowedit =(ImageView)findViewById(R.id.editworkflow);
		taskcodeedit =(ImageView)findViewById(R.id.editcode);
		prjaccessedit =(ImageView)findViewById(R.id.editaccess);
		projSetupDone =(Button)findViewById(R.id.projSetupDone);
		inactive =(Spinner)findViewById(R.id.inactive);
		hide=(ImageView)findViewById(R.id.hide);
		projdesclayout=(RelativeLayout)findViewById(R.id.projdesclayout);
		approvallayout=(RelativeLayout)findViewById(R.id.headerlayout);
		inviteuserslayout=(RelativeLayout)findViewById(R.id.inviteuserslayout);
		workflowlayout = (RelativeLayout)findViewById(R.id.workflowlayout);
		workflowlayoutline = (LinearLayout)findViewById(R.id.workflowlayoutline);
		tasklayout=(RelativeLayout)findViewById(R.id.tasklayout);
		integrationlayout=(RelativeLayout)findViewById(R.id.integrationlayout);
		projectaccesslayout=(RelativeLayout)findViewById(R.id.projectaccesslayout);
		projLogo=(ImageView)findViewById(R.id.projLogo);
		// The name is prefilled from appBean before listeners() adds the TextWatcher, so this
		// setText does not rewrite the project code.
		projectname.setText(appBean.slectedProjectNameActFeed);
		projectname.setSelection(projectname.getText().length());

		tasklayoutline = (LinearLayout)findViewById(R.id.tasklayoutline);
		line=(LinearLayout)findViewById(R.id.line);
		inviteuserslayoutline=(LinearLayout)findViewById(R.id.inviteuserslayoutline);
		hideproj =(TextView)findViewById(R.id.hideproj);
		imageLoader=new SKLoader(getApplicationContext(), R.drawable.dummylogo);

		// Only a loadType of exactly "hide" shows "Hidden"; any other value, including "unhide",
		// shows "UnHidden".
		if(appBean.loadType.equals("hide")){
			hideproj.setText("Hidden");
		}else{
			hideproj.setText("UnHidden");
		}


		// SKLoader uses dummylogo as its placeholder while appBean.projUrl loads.
		imageLoader.DisplayImage(appBean.projUrl, projLogo);

		// For shared projects the save button and logo upload are removed, so the name and code
		// cannot be saved from here. The status spinner is also disabled.
		if(appBean.topicSubType.equals("Shared Projects")){
			tasklayout.setVisibility(View.GONE);
			projectaccesslayout.setVisibility(View.VISIBLE);
			inviteuserslayout.setVisibility(View.VISIBLE);
			projSetupDone.setVisibility(View.GONE);
			UploadImage.setVisibility(View.GONE);
			tasklayoutline.setVisibility(View.GONE);
			line.setVisibility(View.VISIBLE);
			inviteuserslayoutline.setVisibility(View.VISIBLE);
			inactive.setEnabled(false);
		}else{
			inactive.setEnabled(true);
		}
	}

	private void listeners() {
		// Derives the project code from the name as it is typed, and also on key presses through a
		// key listener installed on each change.
		projectname.addTextChangedListener(new TextWatcher(){
			String check="false";
			@Override
			public void afterTextChanged(Editable s) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				try
				{
					// The listed punctuation is stripped and spaces are kept. For example, "My
					// Project.v2" becomes "my projectv2".
					cs = s.toString().replaceAll("[~@#$%^&*:;<>.,/()_!}{+]","");
					cs=cs.toString().toLowerCase();
					// If everything is stripped, for example a name of "...", the previous code is
					// left unchanged instead of being cleared.
					if(!cs.equals(""))
					{
						projectcodetxt.setText(cs);
					}
				}
				catch(Exception e)
				{
				}
				// setOnKeyListener replaces any earlier listener, so each text change leaves one
				// listener that cleans the text passed to that latest change on any key except
				// delete.
				projectname.setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						if(keyCode != KeyEvent.KEYCODE_DEL)
						{
							cs = s.toString().replaceAll("[~@#$%^&*:;<>.,/()_!}{+]","");
							cs=cs.toString().toLowerCase();
							if(!cs.equals(""))
							{
								projectcodetxt.setText(cs);
							}
						}
						return false;
					}
				});
			}
		});

		// Writing projectcodetxt only re-installs the key listener here, so setText from the name
		// watcher or the key listener does not recurse.
		projectcodetxt.addTextChangedListener(new TextWatcher() {
			String check="false";
			@Override
			public void afterTextChanged(Editable s) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {


			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				projectcodetxt.setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						if(keyCode != KeyEvent.KEYCODE_DEL)
						{
							// Delete is skipped so that erasing characters is not undone by
							// rewriting the field with the pre-delete text.
							cs = s.toString().replaceAll("[~@#$%^&*:;<>.,/()_!}{+]","");
							cs=cs.toString().toLowerCase();
							if(!cs.equals(""))
							{
								projectcodetxt.setText(cs);
							}
						}
						return false;
					}
				});
			}
		});

		workflowlayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent inviteusr=new Intent(projectSettings.this,WorkflowTemplateList.class);
				startActivity(inviteusr);
			}
		});



		approvallayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent inviteusr=new Intent(projectSettings.this,Approval.class);
				startActivity(inviteusr);
			}
		});

		// The prompt depends on appBean.loadType. "unhide" means the project is visible, so it
		// offers to hide it; any other value offers to bring it back.
		hide.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(appBean.loadType.equals("unhide")){
					AlertDialog.Builder builder = new AlertDialog.Builder(projectSettings.this);
					builder.setMessage(HTTPService.getCustomAlert("Alert_ActivateProj", "Do you want to Hide this project ?" ))
					.setCancelable(false)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							// projHideType must be set before execute because hideProj sends it as
							// the status parameter from its background thread.
							projHideType="hide";
							new hideProj().execute();
						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(projectSettings.this);
					builder.setMessage(HTTPService.getCustomAlert("Alert_ActivateProj", "Do you want to activitate this project ?" ))
					.setCancelable(false)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							projHideType="unhide";
							new hideProj().execute();
						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			}
		});


		inactive.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Only "Active" and "Archive" change status, to "Y" and "A". Any other entry
				// leaves the previous value.
				String type=inactive.getSelectedItem().toString();
				if(type.equals("Active"))
				{
					status = "Y";
				}
				else if(type.equals("Archive"))
				{
					status = "A";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});


		UploadImage.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				openDialog();
			}
		});

		projSetupDone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the ExisitingProjects first-load flag before any validation, so it is
				// reset even when the save is then refused.
				if(ExisitingProjects.atfirst== true){
					ExisitingProjects.atfirst= false;
				}
				// Both branches run the same validation and save steps. ref only records the
				// upload choice made in openDialog.
				if(ref == "System" || ref == "Gallery"){
					String projectName = projectname.getText().toString();
					// find() reports any character outside A-Z, a-z and 0-9, spaces included.
					// "Alpha2" gives "false" and is saved, while "Alpha 2" gives "true" and is
					// refused.
					Pattern pattern = Pattern.compile("[^A-Za-z0-9]+");
					String project_name_check = String.valueOf(pattern.matcher(projectName).find());
					alphaNumericFilter = new InputFilter() {
						@Override
						public CharSequence filter(CharSequence source, int start, int end,
								Spanned dest, int dstart, int dend) {
							for (int i = start; i < end; i++) {
								if (!Character.isLetterOrDigit(source.charAt(i)) && "!#@$`~:?<>\"/^&*(){}[]<>?|-".contains(""+source.charAt(i))) {
									return "";
								}
							}

							return null;
						}
					};

					ConnectivityManager conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
					// With no active connected network, the click does nothing and shows no
					// message.
					if (conMgr.getActiveNetworkInfo() != null	&& conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()){
						// An empty name passes the pattern check with "false", so this length test
						// is what catches it.
						if (projectname.getText().toString().length() > 0){
							if(!project_name_check.equals("true")){
								// The name is captured on the main thread because updateProject1
								// reads projectNameSav from its background thread.
								projectNameSav  = projectname.getText().toString();
								new updateProject1().execute();
							}else{

								toastProvider.showToast(projectSettings.this.getApplicationContext(), HTTPService.getCustomAlert("Alert_EnterProjName", "Project Name contains Special character"));
							}
						}else{
							toastProvider.showToast(projectSettings.this.getApplicationContext(), HTTPService.getCustomAlert("Alert_EnterProjName", "Please enter the project name"));
						}
					}
				}else{
					String projectName = projectname.getText().toString();
					Pattern pattern = Pattern.compile("[^A-Za-z0-9]+");
					String project_name_check = String.valueOf(pattern.matcher(projectName).find());
					alphaNumericFilter = new InputFilter() {
						@Override
						public CharSequence filter(CharSequence source, int start, int end,
								Spanned dest, int dstart, int dend) {
							for (int i = start; i < end; i++) {
								if (!Character.isLetterOrDigit(source.charAt(i)) && "!#@$`~:?<>\"/^&*(){}[]<>?|-".contains(""+source.charAt(i))) {
									return "";
								}
							}

							return null;
						}
					};

					ConnectivityManager conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
					if (conMgr.getActiveNetworkInfo() != null
							&& conMgr.getActiveNetworkInfo().isAvailable()
							&& conMgr.getActiveNetworkInfo().isConnected()
							){
						if (projectname.getText().toString().length() > 0){
							if(!project_name_check.equals("true")){
								projectNameSav  = projectname.getText().toString();
								new updateProject1().execute();
							}else{
								toastProvider.showToast(projectSettings.this.getApplicationContext(), HTTPService.getCustomAlert("Alert_EnterProjName", "Project Name contains Special character"));
							}
						}else{
							toastProvider.showToast(projectSettings.this.getApplicationContext(), HTTPService.getCustomAlert("Alert_EnterProjName", "Please enter the project name"));
						}
					}
				}

			}
		});

		projdesclayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent inviteusr=new Intent(projectSettings.this,ProjectDescription.class);
				startActivity(inviteusr);
			}
		});

		inviteuserslayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// InviteUser is told through appBean.shareclass that it was opened for a project.
				appBean.shareclass= "project";
				Intent inviteusr=new Intent(projectSettings.this,InviteUser.class);
				startActivity(inviteusr);
			}
		});

		tasklayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent task=new Intent(getApplicationContext(), TaskCompletionCode.class);
				startActivity(task);
			}
		});

		integrationlayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent task=new Intent(getApplicationContext(), Integration.class);
				startActivity(task);
			}
		});

		findViewById(R.id.emaillayout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), EmailConfig.class));
			}
		});

		// Workflow and task settings are hidden for these registration type and plan combinations
		if((appBean.userRegType.contains("Social")) && (appBean.compPlan.contains("0"))){
			// contains matches substrings, so a compPlan such as "10" counts as "0" here.
			// userRegType "Enterprise Plus" also matches the "Enterprise" tests first. Only the
			// Social+0, Social+92 and Business+0 cases hide the workflow and task rows; the other
			// listed cases change nothing.
			workflowlayout.setVisibility(View.GONE);
			workflowlayoutline.setVisibility(View.GONE);
			tasklayout.setVisibility(View.GONE);
			tasklayoutline.setVisibility(View.GONE);

		}
		else if((appBean.userRegType.contains("Social")) && (appBean.compPlan.contains("92"))){
			workflowlayout.setVisibility(View.GONE);
			workflowlayoutline.setVisibility(View.GONE);
			tasklayout.setVisibility(View.GONE);
			tasklayoutline.setVisibility(View.GONE);
		}
		else if((appBean.userRegType.contains("Business")) && (appBean.compPlan.contains("0"))){
			workflowlayout.setVisibility(View.GONE);
			workflowlayoutline.setVisibility(View.GONE);
			tasklayout.setVisibility(View.GONE);
			tasklayoutline.setVisibility(View.GONE);
		}
		else if(((appBean.userRegType.contains("Business")) && (appBean.compPlan.contains("92"))) || ((appBean.userRegType.contains("Business")) && (appBean.compPlan.contains("93")))){
		}
		else if((appBean.userRegType.contains("Enterprise")) && (appBean.compPlan.contains("0"))){
		}
		else if((appBean.userRegType.contains("Enterprise")) && (appBean.compPlan.contains("96"))){
		}
		else if((appBean.userRegType.contains("Enterprise Plus")) && (appBean.compPlan.contains("0"))){
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Registering here is what makes CustomApplication deliver onNetworkConnectionChanged to
		// this screen while it is resumed.
		CustomApplication.getInstance().setConnectivityListener(this);
	}

	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		// Passes the connectivity state read at startup to ConnectionDetector, the same way
		// onNetworkConnectionChanged does for later changes.
		ConnectionDetector.server_showDialog(isConnected,projectSettings.this);
	}
	
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected,projectSettings.this);
	}
	
	private void openDialog() {

		// The labels double as the actions: onItemClick compares the tapped string, so these texts
		// must match the checks below.
		final List your_array_list = new ArrayList();
		your_array_list.add("Upload From System");
		your_array_list.add("Cancel");
		final Dialog dialogpopupfeed = new Dialog(projectSettings.this);
		dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogpopupfeed.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialogpopupfeed.setContentView(R.layout.repo_multi_option);
		dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		ListView list = (ListView) dialogpopupfeed.getWindow().findViewById(R.id.listview);
		list.setBackgroundResource(R.drawable.rounded_edges_login);
		MyAdapterCustom m = new MyAdapterCustom(projectSettings.this, (ArrayList<String>) your_array_list);
		list.setAdapter(m);
		dialogpopupfeed.show();
		m.getCount();

		list.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> g, View view,int position, long id) {
				try {
					String actFeedType = (String) your_array_list.get(position);
					if (actFeedType.equals("Cancel")) {
						dialogpopupfeed.dismiss();
					}

					if (actFeedType.equals("Upload From System")) {
						dialogpopupfeed.dismiss();
						// ref is set to "System" before the picker starts, so a later save takes
						// the first branch in the save handler.
						ref = "System";

						appBean.projSetupuploadType = "image";
						Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
						photoPickerIntent.setType("image/*");
						// The result comes back through onActivityResult with request code
						// SELECT_PHOTO, which is 1.
						startActivityForResult(photoPickerIntent, SELECT_PHOTO);

					}
					if (actFeedType.equals("Upload From Gallery")) {			    	
						ref = "Gallery";
						Intent i=new Intent(projectSettings.this,ProjectUpload.class);
						i.putExtra("projId", appBean.feedProjectId);
						startActivityForResult(i, 2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) { 
		switch(requestCode) {
		// Only RESULT_OK is handled. A cancelled pick falls through to super after the break.
		case 1:{
			if(resultCode == RESULT_OK){  


				try {
					Uri selectedImage = imageReturnedIntent.getData();
					File file;
					if(selectedImage.toString().toLowerCase().startsWith("file://"))
					{
						appBean.fileType = "file";
						String uripath = new File(URI.create(selectedImage.toString())).getAbsolutePath();
						file = new File(uripath);
						String orgName = file.getName();
						String filename =orgName.toString();
						filename= filename.replaceAll(" ", "--sP@cE--").trim();                        
					}
					else
					{
						appBean.fileType = "Image";
						// A content URI is resolved to a file path through the MediaStore DATA
						// column. That path is also what BackgroundUploader re-encodes.
						finalLogoPath = getRealPathFromURI(selectedImage);
						file = new File(finalLogoPath);
						String orgName = file.getName();
						String filename =orgName.toString();
						filename= filename.replaceAll(" ", "--sP@cE--").trim(); 
						Bitmap bitmap = decodeUri(selectedImage);
						projLogo.setImageBitmap(bitmap);
					}

					// The upload endpoint is appBean.appURL with CommonUpload and the user,
					// project and company ids as query parameters, sourceId 0 and type project.
					String action = appBean.appURL + "?act=" + "CommonUpload"+ "&userId="+appBean.userId+"&projectId="+appBean.feedProjectId+"&companyId="+appBean.userCompanyId+"&sourceId="+"0"+"&type=project";

					// Offline, the preview may already show the new image, but nothing is uploaded
					// and no message appears. Any exception above also ends the handling silently.
					if(ConnectionDetector.isConnectingToInternet(getApplicationContext())){					               		

						new BackgroundUploader(action, file).execute();              		               			               		

					}			                		               	                
				} catch (Exception e) {
				}

			}
			break;
		}

		case 2:{
			if(resultCode==RESULT_OK){
				// Request code 2 returns a photo chosen on ProjectUpload as extras; only photoUrl
				// is used right away, to show the logo.
				photoId=imageReturnedIntent.getStringExtra("photoId");
				photoType=imageReturnedIntent.getStringExtra("photoType");
				lovType=imageReturnedIntent.getStringExtra("lovType");
				photoUrl=imageReturnedIntent.getStringExtra("photoUrl");
				Format=imageReturnedIntent.getStringExtra("Format");
				photoName = imageReturnedIntent.getStringExtra("photoName");
				imageLoader.DisplayImage(photoUrl, projLogo);
			}
			// Returning here skips the super call that the other request codes reach.
			return;
		}
		}
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
	}


	/**
	 * Decodes the image twice: first for its size only, then at a power-of-two sample size so the
	 * result stays near 140 pixels on the shorter side. Returns null if the second decode throws.
	 */
	private Bitmap decodeUri(Uri selectedImage) {
		// Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(selectedImage), null, o);
		} catch (Exception e) {
		}
		// The new size we want to scale to
		final int REQUIRED_SIZE = 140;

		// Find the correct scale value. It should be the power of 2.
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;
		while (true) {
			// For a 1000x800 image: 500x400 gives scale 2, 250x200 gives scale 4, then 125 is
			// below 140 and the loop stops, so the bitmap is about 250x200. If the size pass
			// failed, the sizes are not positive and scale stays 1.
			if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
				break;
			}
			width_tmp = width_tmp / 2;
			height_tmp = height_tmp / 2;
			scale *= 2;
		}

		// Decode with inSampleSize
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		try {
			return BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(selectedImage), null, o2);
		} catch (Exception e) {
			return null;
		}
	}



	/**
	 * Reads the first row's DATA column for the URI and returns it as a file path; it expects the
	 * query to return at least one row.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = this.managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Copies the picked image into app storage as a half-size JPEG, then streams it as multipart
	 * form data while updating a horizontal progress dialog. On success it toasts and clears the
	 * image cache.
	 */
	class BackgroundUploader extends AsyncTask<Void, Integer, Void> implements DialogInterface.OnCancelListener {
		private String url;
		private File file;
		private ProgressDialog progressDialog;		
		/**
		 * Becomes true only once the whole reply is read and split without error; onPostExecute
		 * reads it for the toast and cache clear.
		 */
		boolean uploadStatus = false;

		public BackgroundUploader(String url, File file) {				
			this.url = url;
			this.file = file;   
		}

		@Override
		protected void onPreExecute() {
			try {


				BitmapFactory.Options options = new BitmapFactory.Options();

				// inSampleSize 2 halves each dimension, and the JPEG is written at quality 75
				// under the picked file's name in app-private storage.
				options.inSampleSize = 2;

				Bitmap bitmap = BitmapFactory.decodeFile(finalLogoPath, options);

				FileOutputStream out = openFileOutput(file.getName(),
						Context.MODE_WORLD_READABLE);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
				out.close();

				// file now points to the re-encoded copy, so the length and bytes sent below are
				// those of the copy. If any step above throws, file remains the original picked
				// file.
				file = getFileStreamPath(file.getName()); // To retrieve the
				// complete
				// path of the file
				// location...

			} catch (Exception e) {
			}

			progressDialog = new ProgressDialog(projectSettings.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage("Uploading...");
			progressDialog.setCancelable(false);
			// The progress bar counts file bytes, so the max is the file length cast to int,
			// matching the byte totals sent by publishProgress.
			progressDialog.setMax((int)file.length());
			progressDialog.show();


		}

		@Override
		protected Void doInBackground(Void... params) {
			// setFollowRedirects is static in HttpURLConnection, so this affects every connection
			// in the process, not only this one.
			HttpURLConnection.setFollowRedirects(false);

			String lineEnd = "\r\n";
			String twoHyphens = "--";
			// tail closes the multipart body. Its length is counted into the declared sizes below,
			// so it must be written exactly as built here.
			String boundary = "---------------------------boundary";			            
			String tail = lineEnd + twoHyphens + boundary + twoHyphens + lineEnd;
			String filenewname = file.getName();
			HttpURLConnection con = null;
			try {

				URL aURL = new URL(url);
				con = (HttpURLConnection) aURL.openConnection();

				con.setRequestMethod("POST");

				String metadataPart = twoHyphens + boundary + lineEnd
						+ "Content-Disposition: form-data; name=\"metadata\""
						+ lineEnd + lineEnd + lineEnd;

				String fileHeader1 = twoHyphens + boundary + lineEnd
						+ "Content-Disposition: form-data; name=\"uploadfile\"; filename=\""
						+ filenewname + "\"" + lineEnd
						+ "Content-Type: audio/mpeg3/image/jpeg/docx/pdf/png/application/octet-stream"
						+ lineEnd + "Content-Transfer-Encoding: binary" + lineEnd;

				// The declared length is the metadata part and headers, plus the file, plus the
				// closing boundary. It must equal the bytes written, because fixed-length
				// streaming mode rejects a mismatch.
				long fileLength_d = file.length() + tail.length();

				String fileHeader2 = "Content-length: " + fileLength_d + lineEnd;
				String fileHeader = fileHeader1 + fileHeader2 + lineEnd;

				String stringData = metadataPart + fileHeader;

				long requestLength = stringData.length() + fileLength_d;

				con.setRequestProperty("Content-length", "" + requestLength);

				// Fixed-length streaming sends the body without buffering it all in memory; the
				// int cast limits the request to int range.
				con.setFixedLengthStreamingMode(((int) requestLength));
				con.setRequestProperty("Content-Type","multipart/form-data; boundary=" + boundary);

				con.setDoOutput(true);

				con.connect();

				DataOutputStream out = new DataOutputStream(
						con.getOutputStream());

				// writeBytes writes one byte per char, which is why the string lengths above can
				// stand for byte counts.
				out.writeBytes(stringData);
				out.flush();

				int progress = 0;
				int bytesRead = -1;
				byte[] buffer = new byte[1024];

				BufferedInputStream bufInput = new BufferedInputStream(
						new FileInputStream(file));

				// Each 1024-byte chunk is flushed, and the running total is published so
				// onProgressUpdate can move the bar.
				while ((bytesRead = bufInput.read(buffer)) != -1) {
					out.write(buffer, 0, bytesRead);
					out.flush();
					progress += bytesRead; // Here progress is total uploaded
					publishProgress(progress);
				}

				// Write closing boundary and close stream
				out.writeBytes(tail);
				out.flush();
				out.close();

				// Get server response

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(con.getInputStream()));
				StringBuilder builder = new StringBuilder();
				String line = "";
				while ((line = reader.readLine()) != null) {
					builder.append(line);							                	

					result1 = builder.toString();

					// The accumulated reply is split on "#@#" and needs at least four parts. For
					// example, "ok#@#logo#@#jpg#@#/p" gives result1 "ok", filename "logo", fileext
					// "jpg" and filepath "/p". Fewer parts throw and end in the catch with
					// uploadStatus false.
					String[] result222 = result1.split("#@#");
					result1 = result222[0];
					filename = result222[1];

					fileext = result222[2]; //value[2] is the extension of the file.
					filepath = result222[3]; //value[3] is the path of the file.		                	
				}					

				uploadStatus=true;
				return null;

			} catch (Exception e) {
				progressDialog.dismiss();

				uploadStatus = false;
				return null;

			} finally {
				if (con != null) {
					// The connection is released whether the upload succeeded or threw.
					con.disconnect();
					con = null;
				}
			}
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Void unused) {
			progressDialog.dismiss();
			if(uploadStatus){
				toastProvider.showToast(projectSettings.this, "File uploaded Successfully");
			}         	
			ConnectivityManager conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			// The reload flag and cache clear need both a successful upload and a connected
			// network. uploadStatus is reset so the same success is not handled twice.
			if (conMgr.getActiveNetworkInfo() != null	&& conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected() && uploadStatus){
				uploadStatus = false;
				reloadProjects = true;
				// A throwaway SKLoader with placeholder 0 is created only to call clearCache.
				SKLoader clear = new SKLoader(getApplicationContext(),0);
				clear.clearCache();
			}

		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Cancels the task with interruption and closes the dialog that reported the cancel.
			cancel(true);
			dialog.dismiss();
		}
	}

	/**
	 * Saves the project settings. onPostExecute sets reloadProjects and closes this screen when
	 * the request succeeded, and otherwise shows a message and keeps the screen open.
	 */
	public class updateProject1 extends AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;
		/**
		 * Starts empty, so a thrown exception in the post leaves it empty, and onPostExecute
		 * handles that the same way as an empty reply.
		 */
		String ResponseResult = "";
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(projectSettings.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// The dialog actually shown and used is the one returned by ProgressDialog.show, which
			// replaces the instance built on the line above.
			progressDialog=ProgressDialog.show(projectSettings.this, "Updating...", "please wait",false,false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);

		}


		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> listValuePairs = new ArrayList<BasicNameValuePair>();
			listValuePairs.add(new BasicNameValuePair("act", "projectUpdate"));	
			listValuePairs.add(new BasicNameValuePair("projectName", projectNameSav));	
			listValuePairs.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
			// privacy comes from appBean.access, which the access icon's click listener updates.
			// If the icon was never tapped, whatever appBean.access already held is sent.
			listValuePairs.add(new BasicNameValuePair("privacy", appBean.access));
			listValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
			listValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			// status is "Y" or "A" once the spinner has reported Active or Archive, and "" before
			// that.
			listValuePairs.add(new BasicNameValuePair("status", status));
			// The code text is read here in the background thread rather than captured on the main
			// thread as the name is.
			listValuePairs.add(new BasicNameValuePair("projectCode", projectcodetxt.getText().toString()));

			try 
			{
				ResponseResult = HTTPService.executeHttpPost(appBean.appURL, listValuePairs,getApplicationContext());	
			} 
			catch (Exception e) 
			{
				progressDialog.dismiss();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}	

		@Override        
		protected void onPostExecute(Void unused) {
			progressDialog.dismiss();
			// A failed request (executeHttpPost gives "") keeps the screen open so the edits are not lost.
			if (ResponseResult.isEmpty()) {
				toastProvider.showToast(projectSettings.this, "Project settings could not be saved. Please try again.");
				return;
			}
			reloadProjects = true;
			finish();
		}
	}


	/**
	 * Posts updateUnArchiveStatus for appBean.feedProjectId, then returns to ExisitingProjects
	 * whatever the reply.
	 */
	private class Active extends AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;
		String response;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(projectSettings.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog=ProgressDialog.show(projectSettings.this, "Loading...", "Loading..Please Wait",false,false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);

		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> listValuePairs = new ArrayList<BasicNameValuePair>();
			listValuePairs.add(new BasicNameValuePair("act", "updateUnArchiveStatus"));	
			listValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
			listValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));

			try {
				response = HTTPService.executeHttpPost(appBean.appURL, listValuePairs,getApplicationContext());	

			} catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}	

		@Override        
		protected void onPostExecute(Void unused) {
			progressDialog.dismiss();
			Intent dash=new Intent(getApplicationContext(),ExisitingProjects.class);
			// FLAG_ACTIVITY_CLEAR_TOP closes the screens above an existing ExisitingProjects
			// instance instead of stacking a new one.
			dash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(dash);	

		}
	}


	/**
	 * Same flow as Active, but with act updateArchiveStatus.
	 */
	private class archiveProj extends AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;
		String response;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(projectSettings.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog=ProgressDialog.show(projectSettings.this, "Loading...", "Loading..Please Wait",false,false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);

		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> listValuePairs = new ArrayList<BasicNameValuePair>();
			listValuePairs.add(new BasicNameValuePair("act", "updateArchiveStatus"));	
			listValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
			listValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));

			try {
				response = HTTPService.executeHttpPost(appBean.appURL, listValuePairs,getApplicationContext());	

			} catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}	

		@Override        
		protected void onPostExecute(Void unused) {
			progressDialog.dismiss();
			Intent dash=new Intent(getApplicationContext(),ExisitingProjects.class);
			dash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(dash);	

		}
	}


	/**
	 * Posts hideWorkSpaceProject with projType MyProjects and projHideType as the status. It then
	 * returns to ExisitingProjects with CLEAR_TOP, regardless of the reply.
	 */
	private class hideProj extends AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;
		String response;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(projectSettings.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog=ProgressDialog.show(projectSettings.this, "Loading...", "Loading..Please Wait",false,false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);

		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> listValuePairs = new ArrayList<BasicNameValuePair>();
			listValuePairs.add(new BasicNameValuePair("act", "hideWorkSpaceProject"));	
			listValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
			listValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
			listValuePairs.add(new BasicNameValuePair("projType", "MyProjects"));
			listValuePairs.add(new BasicNameValuePair("status", projHideType));

			try {
				response = HTTPService.executeHttpPost(appBean.appURL, listValuePairs,getApplicationContext());	

			} catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}	

		@Override        
		protected void onPostExecute(Void unused) {
			progressDialog.dismiss();
			Intent dash=new Intent(getApplicationContext(),ExisitingProjects.class);
			dash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(dash);	

		}
	}


	/**
	 * Fetches the project's details and, on the main thread, fills the name, code, access icon and
	 * status spinner. It also attaches the click listener that toggles access.
	 */
	public class LoadViewTask extends AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(projectSettings.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog=ProgressDialog.show(projectSettings.this, "Loading...", "Loading Settings",false,false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);

		}


		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> listValuePairs = new ArrayList<BasicNameValuePair>();
			listValuePairs.add(new BasicNameValuePair("act", "showProjectDetails"));	
			listValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
			listValuePairs.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
			try {
				// The connection is checked again in the background. When offline, aryJSONStrings
				// stays null and nothing is filled in.
				if(ConnectionDetector.isConnectingToInternet(getApplicationContext())){
					String result = HTTPService.executeHttpPost(appBean.appURL, listValuePairs, getApplicationContext());
					// A reply that is not a JSON array throws, and the catch leaves aryJSONStrings
					// null.
					aryJSONStrings= new JSONArray(result);
				}else{
					progressDialog.dismiss();
				}
			} 
			catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();
				toastProvider.showToast(projectSettings.this, "Exception occured while retriving Feeds");
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}	

		@Override        
		protected void onPostExecute(Void unused) {
			progressDialog.dismiss();
			// Nothing was loaded when the request could not be made
			if (aryJSONStrings == null) {
				return;
			}
			try {
				// Fields are read in order from the first object. A missing key throws
				// JSONException, which stops filling the remaining fields; for example, a missing
				// poStatus leaves the spinner and access click listener unset.
				JSONObject itemsObj = aryJSONStrings.getJSONObject(0);
				appBean.projecttitle = itemsObj.getString("projectName");
				// Setting the name fires the name watcher, which writes a derived code. The next
				// line then overwrites it, so the server's projectTagName is what stays.
				projectname.setText(itemsObj.getString("projectName"));
				projectname.setSelection(projectname.getText().length());
				projectcodetxt.setText(itemsObj.getString("projectTagName"));
				projectcodetxt.setSelection(projectcodetxt.getText().length());
				project_status =itemsObj.getString("project_status");
				// "public" or an empty status shows the public icon; any other value shows the
				// private icon.
				if(project_status.equals("public") || project_status.equals("") ){
					prjaccessedit.setImageResource(R.drawable.public_converted);
					prjaccessedit.setTag(project_status);
				}else{
					prjaccessedit.setImageResource(R.drawable.private_converted);
					prjaccessedit.setTag(project_status);
				}

				String poStatus =itemsObj.getString("poStatus");
				// "Y" selects position 0 and "A" selects position 1. Any other value leaves the
				// spinner where it was.
				if(poStatus.equals("Y")){
					inactive.setSelection(0);
				}else if(poStatus.equals("A")){
					inactive.setSelection(1);
				}

				// The tag holds the current access value and is what the click listener reads to
				// decide the toggle direction.
				prjaccessedit.setTag(project_status);
				prjaccessedit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						access = v.getTag().toString();
						// The comparison ignores case, so "public" or "Public" switches to
						// private. Any other tag, including "" (shown with the public icon),
						// switches to public and sets access to "public".
						if(access.equalsIgnoreCase("Public") == true){
							prjaccessedit.setImageResource(R.drawable.private_converted);
							access = "private";
							prjaccessedit.setTag("Private");
							// appBean.access is what updateProject1 sends as privacy, so the
							// toggle only takes effect on the server once the settings are saved.
							appBean.access = access;
						}else{
							prjaccessedit.setImageResource(R.drawable.public_converted);
							access = "public";
							prjaccessedit.setTag("Public");
							appBean.access = access;
						}
					}
				});


			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
