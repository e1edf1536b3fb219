/*
 * Lets the user edit one note's settings: its name, page layout, cover image and participants with
 * their read or write access, and delete the notebook. onCreate reads the intent extras, prepares
 * the collections and views, then runs LoadViewTask, which fetches participants and page data and
 * builds one row per participant through prepareUsersUI. Participant edits go into
 * assignedNewUserIds, the chosen layout into tempSelectedLayout, and the chosen cover source into
 * ref. The save button flattens these into comma lists and runs saveDetails, which posts to
 * appBean.appURL and returns to NotesList. Much of the state is shared through static fields of
 * appBean, such as the selected note's id, layout and share type.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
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
import com.synonex.checkinternet.androidRunTimePermissionCheck;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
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
 * Registers as a connectivity listener so network loss and recovery during editing can be reported
 * with a dialog.
 */
public class Notes_settings extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener  {		
	
	/**
	 * When set to true, the next onPostResume clears it and runs LoadViewTask again, so one reload
	 * happens per set.
	 */
	public static boolean refresh=false;
	/**
	 * Filled from the request code 3 result and sent by saveDetails only when ref is "Gallery".
	 */
	String lovType,photoId,photoType,photoUrl,photoName,Format;
	/**
	 * Left and top of coverImg, captured when a bundled cover is picked in openDialog.
	 */
	float xMovePos,yMovPos;
	
	/**
	 * aryJSONStrings holds the raw participant list from fetchSharedNoteUsersList;
	 * notesJSONStrings is scanned after loading, and any page with text in it locks the layout.
	 */
	JSONArray aryJSONStrings,notesJSONStrings;
	/**
	 * Normalised participant objects with keys userId, userName, userImg, userEmail, userStatus,
	 * userAction and Share_type; prepareUsersUI draws one row per object.
	 */
	JSONArray createAryJSONStrings;
	Button delete;
	/**
	 * Ids of the participants currently drawn. It is rebuilt by prepareUsersUI, sent to
	 * TaskListOfUsers as existingIds and used to filter createAryJSONStrings when a user is
	 * removed.
	 */
	List<String> userIdData;
	LinearLayout assigedUsrstable;
	ImageView layoutImg1,layoutImg2,layoutImg3,layoutImg4;

	/**
	 * Maps userId to share type "R" or "W". The save button walks it once to build selectedUserId
	 * and selctedUserAccess, so both lists come out in the same order.
	 */
	Hashtable<String, String> assignedNewUserIds;
	/**
	 * layoutChangeable decides whether a move to or from layout 3 is allowed. changeLayout turns
	 * true once ChangeLayoutPossible has fetched the note data, so later taps reuse result instead
	 * of asking the server again.
	 */
	boolean layoutChangeable,changeLayout;

	EditText noteName;
	TextView userstxt;
	/**
	 * Path of the chosen image: the resolved path of a picked content file, or a bundled cover
	 * name such as "cover3.png".
	 */
	String finalLogoPath ="";
	/**
	 * Last cover source chosen: "CoverPhoto", "System", "Gallery" or empty. saveDetails uses it to
	 * pick which image parameters to post.
	 */
	String ref = "";
	String access = "";
	String selectedUserId = "";
	String selctedUserAccess = "";
	String noteCover = "";
	String imgext;
	String tempSelectedLayout = "";
	/**
	 * deletedUser is the id posted by deleteUser. removeUserIdValue gathers removed ids as
	 * "12,15,", and the save button trims the trailing comma.
	 */
	String deletedUser="";
	String removeUserIdValue = "";
	String FileName = "";
	 /**
	  * Raw response of ChangeLayoutPossible, parsed by checkLayout.
	  */
	 String result="";
	 /**
	  * These four fields are filled by ImageFromSystem from the upload response and posted by
	  * saveDetails when ref is "System".
	  */
	 String result1;
	 String filename;
	 String fileext;
	 String filepath;
	 JSONArray presentJsonary;
	 
	 /**
	  * Records a layout move as "<from>to<to>". It starts as the last character of the current
	  * layout plus "to", so "layout_3" gives "3to", and a tap on layout 1 makes it "3to1". This
	  * initialiser runs when the activity object is built, so appBean.selectedNoteLayout must
	  * already be set then.
	  */
	 String track=appBean.selectedNoteLayout.substring(appBean.selectedNoteLayout.length()-1)+"to";//substring method is used to know the layout type
	/**
	 * The file chooser result comes back under this code and is handled by case 4 of
	 * onActivityResult.
	 */
	int CHOOSE_FILE_REQUESTCODE = 4;
	ImageView coverImg;
	Uri selectedImage;
	private ProgressDialog progressDialog;
	File file = null;
	
	// Removing JSONArray values at a given index.
	
	public static JSONArray RemoveJSONArray(JSONArray jarray,int pos)
	{
		// Copies every element except the one at pos, keeping order. For example, length 3 with
		// pos 1 keeps elements 0 and 2. A pos outside the range returns a full copy, and the input
		// array is not changed.
		JSONArray Njarray=new JSONArray(); 
		try
		{
			for(int i=0;i<jarray.length();i++){ 
				if(i!=pos)
					Njarray.put(jarray.get(i)); 
			}
		}catch (Exception e) {e.printStackTrace();}
		return Njarray; 
	}
	
	// registering the connectivity listener at on resume

	@Override
	public void onResume() {
		super.onResume();
		// Registered on every resume, so onNetworkConnectionChanged keeps reporting to this screen
		// after it returns to the foreground.
		CustomApplication.getInstance().setConnectivityListener(this);
	}

	// method for calling the method show dialog to show Internet connection

	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected,this);
	}


    //This method will give us idea about connectivity changed or not


	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected,Notes_settings.this);

	}

	@Override
	protected void onPostResume(){
		super.onPostResume();
		// The flag is cleared before the reload starts, so each time it is set only one
		// LoadViewTask runs.
		if(refresh == true)
		{
			refresh = false;
			new LoadViewTask().execute();
		}
	}
	// ***************on Create Function starts****************

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_settings);

		// Extras are read before the fields are initialised, and the views are bound before
		// anApiCall, because LoadViewTask's completion step writes into coverImg and the users
		// layout.
		checkConnection();
		knowBundle();
		intialiseActicityComponents();
		intialiseUIComponents();

		anApiCall();
		listeners();
	}
	/**
	 * Binds the name box, the cover image, the users container and the four layout thumbnails,
	 * gives each thumbnail a tag "1" to "4", and highlights the note's current layout.
	 */
	private void intialiseUIComponents() {
		
		assigedUsrstable = (LinearLayout) findViewById(R.id.usersLayout);
		userstxt = (TextView) findViewById(R.id.userstxt);
		userstxt.setText(HTTPService.getLabel("Add Participants","Add Participants"));
		coverImg = (ImageView) findViewById(R.id.coverImg);
		
		noteName = (EditText) findViewById(R.id.noteName);
		noteName.setText(appBean.selectedNoteName);
		// Puts the cursor at the end of the prefilled note name.
		noteName.setSelection(noteName.getText().length());
		
		View.OnClickListener layChangeLis=new View.OnClickListener() {

            @Override
            public void onClick(View v) {

				// Adds the tapped tag to the move record. For example, "1to" plus a tap on "2"
				// gives "1to2".
				track=track+v.getTag().toString();
                // Any move that involves layout 3, whether from it or to it, needs the server's
                // page data before it is allowed. For example, "3to1" and "1to3" both contain "3",
                // but "1to2" does not.
                if(track.contains("3"))
                {
                    // On the first such tap the data is fetched in the background, and
                    // ChangeLayoutPossible repeats this decision once the data arrives. Later taps
                    // decide at once from the stored result.
                    if(changeLayout!=true)
                         new ChangeLayoutPossible(v).execute();
                    else
                    {
                        // checkLayout returns "1" when the first page already holds content. In
                        // that case the move is refused and the record goes back to its origin, so
                        // "3to1" becomes "3to".
                        if(checkLayout(result.toString(),v.getTag().toString()).equals("1"))
                        {
                            toastProvider.showToast(Notes_settings.this,"Layout cannot be changed!");
                            track=track.substring(0,1)+"to";
                        }
                        else
                        {
                            // When the move is accepted, the tapped layout becomes the new origin
                            // for the next tap, for example "2to".
                            track=v.getTag().toString()+"to";
                            switchable(v);
                        }
                    }
                }
                else
                {
                    track=v.getTag().toString()+"to";
                    switchable(v);
                }
            }
        };

		// The tags set here are used three ways: they are added to track, they build drawable
		// names such as "layout_1_on", and they build layout values such as "layout_1".
		layoutImg1 = (ImageView) findViewById(R.id.layoutImg1);
		layoutImg1.setTag("1");
		layoutImg1.setOnClickListener(layChangeLis);

		layoutImg2 = (ImageView) findViewById(R.id.layoutImg2);
		layoutImg2.setTag("2");
		layoutImg2.setOnClickListener(layChangeLis);

		layoutImg3 = (ImageView) findViewById(R.id.layoutImg3);
		layoutImg3.setTag("3");
		layoutImg3.setOnClickListener(layChangeLis);

		layoutImg4 = (ImageView) findViewById(R.id.layoutImg4);
		layoutImg4.setTag("4");
		layoutImg4.setOnClickListener(layChangeLis);

		// Only the current layout's thumbnail gets its "on" image here; the other three keep the
		// background from the XML.
		if(appBean.selectedNoteLayout.equals("layout_1"))
			layoutImg1.setBackgroundResource(R.drawable.layout_1_on);
		else if(appBean.selectedNoteLayout.equals("layout_2"))
			layoutImg2.setBackgroundResource(R.drawable.layout_2_on);
		else if(appBean.selectedNoteLayout.equals("layout_3"))
			layoutImg3.setBackgroundResource(R.drawable.layout_3_on);
		else if(appBean.selectedNoteLayout.equals("layout_4"))
			layoutImg4.setBackgroundResource(R.drawable.layout_4_on);
		
	}

	/**
	 * Starts the first load of participants and page data; the same task is reused for reloads in
	 * onPostResume.
	 */
	private void anApiCall() {
		new LoadViewTask().execute();
	}

	// ***************** Intilalising Acticity level components
	// Start *****************

	private void intialiseActicityComponents() {
		
		try 
		{
			aryJSONStrings = new JSONArray("[]");
			notesJSONStrings = new JSONArray("[]");
			
			createAryJSONStrings = new JSONArray();
			presentJsonary = new JSONArray();
			userIdData = new ArrayList<String>();
			assignedNewUserIds = new Hashtable<String, String>();
			layoutChangeable =true;
			changeLayout = false;
		}
		catch(Exception r){
			r.printStackTrace();
		}
		
		
	}

	// ****************Intilalising Acticity level components
	// End *****************

	// ***************** Know Bundle Start *****************
	private void knowBundle() {
		// The launching intent must carry extras; getExtras returns null otherwise, and the next
		// line would throw.
		Bundle b =getIntent().getExtras();
		imgext = b.getString("imgext");
		layoutChangeable = b.getBoolean("layoutChangeable");
	}
	// ***************** Know Bundle End *****************

	// ****************** Event handlers begins ******************
	// This method is for saving the edits.
	private void listeners() {


		delete = (Button) findViewById(R.id.delete);

		// The delete button shows for "mynote" and hides for "sharednote"; any other type keeps
		// the XML visibility.
		if(appBean.selectedNoteThumbType.equals("mynote"))
		{
			delete.setVisibility(View.VISIBLE);
		}
		else if(appBean.selectedNoteThumbType.equals("sharednote"))
		{
			delete.setVisibility(View.INVISIBLE);
		}
		//Delete option of the notebook
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(Notes_settings.this);
				builder.setMessage(HTTPService.getCustomAlert("Alert_deleteNotebook","Do you want to delete the notebook?"))
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						ConnectivityManager cn=
						(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo nf=cn.getActiveNetworkInfo();
						// Connectivity is checked again when the user confirms, so deleteNote runs
						// only when a network is active and connected; otherwise a toast is shown.
						if(nf != null && nf.isAvailable() && nf.isConnected()){
							new deleteNote(appBean.selectedNoteThumbId).execute();
						}else{
							toastProvider.showShortToast(Notes_settings.this, "No Internet Connection");
						}
						
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
				
			}
		});

	Button edit = (Button) findViewById(R.id.edittask);
	edit.setOnClickListener(new View.OnClickListener() {

	public void onClick(View v) {

		// Both branches do the same work: they reject a blank or whitespace-only name, build the
		// user lists, commit the pending layout, trim trailing commas and run saveDetails.
		if(ref == "CoverPhoto" || ref == "Gallery" || ref == "System")
		{
			if(noteName.getText().toString().trim().equals(""))
			{
				toastProvider.showToast(getApplicationContext(),HTTPService.getCustomAlert("Alert_noteuserNameMsg","Please enter note name"));
				return;
			}else{
				
				selectedUserId = "";
				selctedUserAccess = "";
				
				// For example, a map holding {"12":"W","15":"R"} gives "12,15," and "W,R,", or the
				// same pair in the other order; ids and access letters stay in matching positions.
				for(Map.Entry<?, ?> entry : assignedNewUserIds.entrySet())
				{
					selectedUserId = selectedUserId+entry.getKey().toString()+",";
					selctedUserAccess = selctedUserAccess+entry.getValue().toString()+",";
				}
				// A layout picked with switchable is written to appBean only here, so leaving
				// without saving keeps the old layout.
				if(!tempSelectedLayout.equals(""))
				{
					appBean.selectedNoteLayout = tempSelectedLayout;
				}
			}
			
			// Drops the trailing comma, so "12,15," becomes "12,".. only the last character is
			// removed, giving "12,15".
			if(removeUserIdValue.contains(","))
			{
				removeUserIdValue = removeUserIdValue.substring(0, removeUserIdValue.length() - 1);
			}
			// Both lists gain exactly one trailing comma per map entry, so they are trimmed
			// together when there is at least one participant.
			if(selectedUserId.contains(","))
			{
				selectedUserId = selectedUserId.substring(0, selectedUserId.length()-1);
				selctedUserAccess = selctedUserAccess.substring(0, selctedUserAccess.length()-1);
			}
			// Posts the edits in the background; its completion step closes this screen and opens
			// NotesList.
			new saveDetails().execute();
		}else{
			
			if(noteName.getText().toString().trim().equals(""))
			{
				toastProvider.showToast(getApplicationContext(),HTTPService.getCustomAlert("Alert_noteuserNameMsg","Please enter note name"));
				return;
			}else{
				
				selectedUserId = "";
				selctedUserAccess = "";
				
				for(Map.Entry<?, ?> entry : assignedNewUserIds.entrySet())
				{
					selectedUserId = selectedUserId+entry.getKey().toString()+",";
					selctedUserAccess = selctedUserAccess+entry.getValue().toString()+",";
				}
				if(!tempSelectedLayout.equals(""))
				{
					appBean.selectedNoteLayout = tempSelectedLayout;
				}
			}
			if(removeUserIdValue.contains(","))
			{
				removeUserIdValue = removeUserIdValue.substring(0, removeUserIdValue.length() - 1);
			}
			if(selectedUserId.contains(","))
			{
				selectedUserId = selectedUserId.substring(0, selectedUserId.length()-1);
				selctedUserAccess = selctedUserAccess.substring(0, selctedUserAccess.length()-1);
			}
			new saveDetails().execute();
		}
	}
	});

	
	// This method is for adding the user
	
	ImageView addUser = (ImageView) findViewById(R.id.add_user);
	// Only a note shared with write access "W" shows the add-user button; otherwise the XML
	// visibility stays.
	if(appBean.selectedNoteShareType.equals("W"))
	{
		addUser.setVisibility(View.VISIBLE);
	}
	addUser.setOnClickListener(new View.OnClickListener() { 

	@Override
	public void onClick(View arg0) {

	Intent usersList = new Intent(getApplicationContext(),TaskListOfUsers.class);
	// Current participant ids are passed so the picker knows who is already added; the result
	// returns under request code 1. The cast holds because userIdData is always created as an
	// ArrayList in this class.
	usersList.putStringArrayListExtra("existingIds", (ArrayList<String>) userIdData);
	startActivityForResult(usersList, 1);

	}
	});

	ImageView uploadImage = (ImageView) findViewById(R.id.uploadImage);
	
	uploadImage.setOnClickListener(new View.OnClickListener() {

	@Override
	public void onClick(View arg0) {

	openDialog();
	}
	});


	Button chooseCoverNote = (Button) findViewById(R.id.moreProject);
	// The cover button is hidden, so its handler for request code 2 can run only if the button is
	// made visible.
	chooseCoverNote.setVisibility(View.GONE);

	chooseCoverNote.setOnClickListener(new View.OnClickListener() {

	@Override
	public void onClick(View arg0) {

	Intent usersList = new Intent(Notes_settings.this,CoverSelect.class);
	startActivityForResult(usersList, 2);
	}
	});
	}

	// *****************EVENT HANDLES END*****************


	// *****************ON ACTIVITY RESULT METHOD START*****************

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	switch(requestCode){

	case 1 :
	//updating the note User details
	if(resultCode == RESULT_OK)
	{
	try {

		// Rebuilds the participant list. Existing objects whose id is still in assignedNewUserIds
		// are kept with their updated Share_type, and then every object in
		// appBean.selectedUserJsonStrng is appended. The kept users follow the map's iteration
		// order.
		JSONArray existingUsesIds = createAryJSONStrings;
		createAryJSONStrings =  new JSONArray();
		for(@SuppressWarnings("rawtypes") Map.Entry entry : assignedNewUserIds.entrySet())
		{
			// The inner loop stops at the first matching object, so each kept id is added once.
			for(int a=0 ; a<existingUsesIds.length(); a++) {
				JSONObject userObj = existingUsesIds.getJSONObject(a);
				if(userObj.getString("userId").equals(entry.getKey().toString()))
				{
					userObj.put("userId", entry.getKey());
					userObj.put("Share_type", entry.getValue());
					createAryJSONStrings.put(userObj);
					break;
				}

			}
		}   
		for(int i=0 ; i<appBean.selectedUserJsonStrng.length(); i++)
		{
			createAryJSONStrings.put(appBean.selectedUserJsonStrng.getJSONObject(i));
		}
		// Redraws the rows from the new list; this also rebuilds assignedNewUserIds and userIdData
		// to match it.
		prepareUsersUI();
		hideKeyboard();
	} catch (Exception e) {
		e.printStackTrace();
	}

	}
	break;

	// Notes cover img changing

	case 2 :

	if(resultCode == RESULT_OK)
	{
		// A picked cover name such as "cover5" becomes noteCover "cover5.png", and the drawable of
		// the same name is shown at once.
		ref = "CoverPhoto";
	noteCover = data.getStringExtra("coverType")+".png";
	appBean.checkNoteCover = noteCover;
	coverImg.setImageDrawable(null);
	coverImg.setBackgroundDrawable( getResources().getDrawable(getResources().getIdentifier(data.getStringExtra("coverType"),"drawable",getPackageName() )));
	}
	break;

	case 3:

	if(resultCode == RESULT_OK)
	{
		// Gallery picks only update the photo fields and the preview here; the fields are posted
		// by saveDetails when ref is "Gallery".
		photoId = data.getStringExtra("photoId");
		photoType = data.getStringExtra("photoType");
		lovType  = data.getStringExtra("lovType");
		photoUrl  = data.getStringExtra("photoUrl");
		photoName = data.getStringExtra("photoName");
		Format = data.getStringExtra("Format");
	
		Glide.with(getApplicationContext()).load(photoUrl).thumbnail(0.5f)
		.crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(coverImg);
	
	}
	break;


	case 4:

	if(resultCode == RESULT_OK ){
		ref = "System";
		try {
			
				Uri fileUri = data.getData();//urlPath
				if(fileUri.toString().toLowerCase().startsWith("file://"))
				{
					File myFile = new File(URI.create(fileUri.toString()));
					String fullpath = myFile.getAbsolutePath();
					
					file = new File(fullpath.toString());
					// Spaces in the name are replaced with the marker "--sP@cE--", so "my
					// photo.jpg" becomes "my--sP@cE--photo.jpg".
					FileName=file.getName().replaceAll(" ", "--sP@cE--").trim();
					
				}
				else
				{	
				finalLogoPath = ImageFilePath.getPath(getApplicationContext(), fileUri);
				file = new File(finalLogoPath);
				FileName=file.getName().replaceAll(" ", "--sP@cE--").trim();
				String fileLength =""+ finalLogoPath.length();
				}

				// decoding uri bitmap to display in preview
            	
				Bitmap bitmap  = decodeUri(fileUri);
				// The preview is decoded from the URI at reduced size by decodeUri and may be null
				// if decoding fails.
				coverImg.setImageDrawable(null);
				coverImg.setImageBitmap(bitmap);

				// The upload target carries the user, company and note ids as query parameters,
				// with act=CommonUpload and type=note.
				final String URL = appBean.appURL+"?act=CommonUpload&userId="+appBean.userId+"&projectId=&companyId="+appBean.userCompanyId+"&sourceId=&type=note&taskType=&noteId="+appBean.selectedNoteThumbId;

				// The upload fills filename, fileext and filepath from the server reply, and
				// saveDetails posts these when ref is "System". Any exception in this case is
				// swallowed, so the preview and the upload are skipped.
				new ImageFromSystem(URL,file).execute();

		} catch (Exception e) {}
	}
	break;
	}
	}

	/**
	 * Builds one row per object in createAryJSONStrings inside a fresh vertical container. It also
	 * resets userIdData and presentJsonary and refills assignedNewUserIds so they all match the
	 * list after the loop.
	 */
	private void prepareUsersUI() 
	{
		// Old rows are removed first, so calling this again replaces the list rather than adding
		// to it.
		assigedUsrstable.removeAllViews();
		LinearLayout taskUsers = new LinearLayout(Notes_settings.this);
		taskUsers.removeAllViews();
		taskUsers.setOrientation(LinearLayout.VERTICAL);
		userIdData =  new ArrayList<String>();
		presentJsonary = new JSONArray();
		try
		{	
			
			// The map is cleared and refilled row by row at the end of each loop pass. If a row
			// throws part way through, the container is never added, because addView runs only
			// after the loop.
			assignedNewUserIds.clear();
		for(int i=0 ;i<createAryJSONStrings.length(); i++)
		{
			taskUsers.setId(i+1);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Each row is inflated from task_user_item; its hours section is hidden and its access
			// button is shown.
			final View addtaskuseritem = inflater.inflate(R.layout.task_user_item, null);

			TextView usreName = (TextView) addtaskuseritem.findViewById(R.id.userItemName);
			CustomImageView userImage = (CustomImageView) addtaskuseritem.findViewById(R.id.userItemImg);
			Glide.with(getApplicationContext()).load(createAryJSONStrings.getJSONObject(i).getString("userImg"))
        	.thumbnail(0.5f).crossFade().placeholder(R.drawable.defaultuserimage)
        	.transform(new CircleTransform(this)).diskCacheStrategy(DiskCacheStrategy.ALL).into(userImage);

			LinearLayout userHours = (LinearLayout) addtaskuseritem.findViewById(R.id.userhours);
			userHours.setVisibility(View.GONE);

			final ImageView ReadBtn = (ImageView) addtaskuseritem.findViewById(R.id.userAccesSpinner);
			ReadBtn.setVisibility(View.VISIBLE);
			
			// access is a shared field that is overwritten for each row here and again by the
			// toggle handlers.
			access = createAryJSONStrings.getJSONObject(i).getString("Share_type");
			
			if(access.equals("R")){
				ReadBtn.setImageResource(R.drawable.read_new);
			}else{
				ReadBtn.setImageResource(R.drawable.write_new);
			}
			
			ReadBtn.setTag(createAryJSONStrings.getJSONObject(i).getString("Share_type"));
			// The access button's id is the numeric userId, so a click can recover the user with
			// getId. A userId that is not an integer throws NumberFormatException and stops the
			// loop.
			ReadBtn.setId(Integer.parseInt(createAryJSONStrings.getJSONObject(i).getString("userId")));

			// Both branches attach the same toggle. A click flips the tag from "W" to "R" or back,
			// swaps the icon, and writes the new letter into assignedNewUserIds under the user's
			// id.
			if(createAryJSONStrings.getJSONObject(i).getString("Share_type").equals("W"))
			{
				ReadBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						access = v.getTag().toString();
						int vId = v.getId();
						
						if(access.equals("W")){
							ReadBtn.setImageResource(R.drawable.read_new);
							access = "R";
							ReadBtn.setTag(access);
						}else{
							ReadBtn.setImageResource(R.drawable.write_new);
							access = "W";
							ReadBtn.setTag(access);
						}
						assignedNewUserIds.put(Integer.toString(vId), access);
					}
				});
			}
			else
			{
			ReadBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				access = v.getTag().toString();
				int vId = v.getId();
				
				if(access.equals("W")){
					ReadBtn.setImageResource(R.drawable.read_new);
					access = "R";
					ReadBtn.setTag(access);
					}else{
					ReadBtn.setImageResource(R.drawable.write_new);
					access = "W";
					ReadBtn.setTag(access);
					}
				assignedNewUserIds.put(Integer.toString(vId), access);
				}
			});
		}
			final ImageView removeLink = (ImageView) addtaskuseritem.findViewById(R.id.addUserremoveLink);

			usreName.setText(createAryJSONStrings.getJSONObject(i).getString("userName"));

			userIdData.add(createAryJSONStrings.getJSONObject(i).getString("userId"));

			addtaskuseritem.setId(i);

			taskUsers.addView(addtaskuseritem);

			// The remove button also uses the numeric userId as its id; the confirmation handler
			// reads it back from there.
			removeLink.setId(Integer.parseInt(createAryJSONStrings.getJSONObject(i).getString("userId")));

			removeLink.setTag(createAryJSONStrings.getJSONObject(i).getString("userId")+"@"+createAryJSONStrings.getJSONObject(i).getString("userStatus"));
			// This second setTag replaces the first, so the button's tag ends up as the row index,
			// for example "0" for the first row.
			removeLink.setTag(Integer.toString(i));

			removeLink.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(Notes_settings.this);
				builder.setMessage("Are you sure you want to remove the user ?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						// On confirmation the id is recorded for deleteUser and added to
						// removeUserIdValue. It is then dropped from the map and from userIdData,
						// the JSON list is filtered to the remaining ids, and the row is hidden
						// before the server call.
						Integer vId = ((Integer) v.getId());
						deletedUser=vId+"";
						removeUserIdValue = removeUserIdValue+vId+",";
						assignedNewUserIds.remove(vId.toString());
						userIdData.remove(String.valueOf(vId));
						// Filtering depends on userIdData already lacking the id.
						// userIdData.remove with a String argument removes the first equal
						// element, not an element by index.
						createAryJSONStrings = RemoveJSONArrayTwo(createAryJSONStrings,userIdData);
						addtaskuseritem.setVisibility(View.GONE);
						new deleteUser().execute();

					}
				})
				.setNegativeButton("No", null)
				.show();

				}		
			});
			// Each row ends by recording its user's current share type, so the map matches the
			// list before any toggles happen.
			assignedNewUserIds.put(createAryJSONStrings.getJSONObject(i).getString("userId"), createAryJSONStrings.getJSONObject(i)
					.getString("Share_type"));
		}
		assigedUsrstable.addView(taskUsers);
		}catch (Exception e) {e.printStackTrace();}

	}
	
	 // Keeps only the users whose id is still in the given list
	 public JSONArray RemoveJSONArrayTwo(JSONArray jarray,List<String> Id)
	  {
	   // Returns the objects whose "userId" is in Id, in their original order. For example, ids
	   // ["12","15"] applied to users 12, 13 and 15 keep 12 and 15. An element with no userId is
	   // skipped after its stack trace is printed.
	   JSONArray Njarray=new JSONArray(); 
	   try
	   {
	    for(int i=0;i<jarray.length();i++){ 
	     try {
	    	if(Id.contains(jarray.getJSONObject(i).getString("userId")))
	    		Njarray.put(jarray.getJSONObject(i)); 
	    } catch (JSONException e) {
	     e.printStackTrace();
	    } 
	   }
	   }catch (Exception e) {e.printStackTrace();}
	   return Njarray; 
	  }
	
	
	/**
	 * Queries the content URI for the MediaStore DATA column and returns that value from the first
	 * row.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Decodes the image at a reduced size in two passes. The first pass reads only the dimensions,
	 * and the second decodes with a power-of-two sample size.
	 */
	private Bitmap decodeUri(Uri selectedImage) {

		// Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without
		// allocating pixels. If this pass fails, both stay at -1 and the scale stays 1.
		o.inJustDecodeBounds = true;
		try{ BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o); } catch (Exception e) {}

		// The new size we want to scale to
		final int REQUIRED_SIZE = 140;

		// Find the correct scale value. It should be the power of 2.
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		// The size is halved while both halves stay at least 140. For example, 1000×800 halves to
		// 500×400 and then to 250×200, and stops because 125 is below 140, so the scale is 4.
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
		// inSampleSize 4 decodes about one pixel in four along each side, so the 1000×800 image
		// comes out near 250×200.
		o2.inSampleSize = scale;
		try {
			return BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(selectedImage), null, o2);
		} catch (Exception e) {
			// Any failure to open or decode the stream returns null instead of a bitmap.
			return null;
		}
		

	}

	@Override
	public void onBackPressed() {

		// Back always closes this screen and opens NotesList without saving.
		this.finish();
		Intent list = new Intent(Notes_settings.this,NotesList.class);
		startActivity(list);	
		
	}
	// Image Uploading From System method.
	private class ImageFromSystem extends AsyncTask<Void, Integer, Void> 
	{
		String url = null;
		File file = null;
		ProgressDialog progressDialog;
		public ImageFromSystem(String URl, File Filename) {
			this.url = URl;
			this.file = Filename;
		}

		@Override
		protected void onPreExecute() 
		{
			// setup request

			try{
				// Tries to write a half-size JPEG copy at quality 75 into app-private storage
				// under the same file name, then points file at that copy. If any step throws,
				// file keeps pointing at the originally picked file.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;

				// decoding uri bitmap to display in preview
            	
				Bitmap bitmap  = BitmapFactory.decodeFile(selectedImage.toString(), options);

				//*************************************
				FileOutputStream fOut = openFileOutput(file.getName(), MODE_WORLD_READABLE);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fOut);

				fOut.close();
				file = getFileStreamPath(file.getName());

				//*************************************
			}catch(Exception e) {}

			progressDialog = new ProgressDialog(Notes_settings.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

			// ProgressDialog.show creates and displays a new dialog, and that one replaces the
			// object created just above in the field.
			progressDialog = ProgressDialog.show(Notes_settings.this, "Saving...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... arg) 
		{
			// setFollowRedirects is static, so turning redirects off affects every
			// HttpURLConnection created afterwards in the process.
			HttpURLConnection.setFollowRedirects(false);

			String fileName = file.getName();
			String lineEnd = "\r\n";
			String twoHyphens = "--";
			String boundary = "---------------------------boundary";
			
			HttpURLConnection conn = null;
			DataOutputStream request = null;
			// endPart is the closing multipart boundary that is written after the file bytes.
			String endPart = lineEnd + twoHyphens + boundary + twoHyphens + lineEnd;

			try {
			     conn = (HttpURLConnection) new URL(url).openConnection();
			     conn.setRequestMethod("POST");
			     conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="+boundary);
			     conn.setDoOutput(true);
				    
			     // Build request paramaters
			     StringBuffer requestParams = new StringBuffer();
			     // The body starts with an empty "metadata" part, followed by the "uploadfile"
			     // part headers, a Content-length line, a blank line, the raw file bytes and
			     // endPart.
			     requestParams.append(twoHyphens + boundary + lineEnd);
			     requestParams.append("Content-Disposition: form-data; name=\"metadata\"" + lineEnd + lineEnd);
			     requestParams.append(lineEnd);
				    
				 // append all here
				 String paramsHeader = requestParams.toString();
				 
				 // Build multipart header 
			     StringBuffer multiPartHeader = new StringBuffer();
				 multiPartHeader.append(twoHyphens + boundary + lineEnd);
				 multiPartHeader.append("Content-Disposition: form-data; name=\"uploadfile\"; filename=\"" + fileName + "\"" + lineEnd);
				 multiPartHeader.append("Content-Type: audio/mpeg3/image/jpeg/docx/pdf/png/application/octet-stream" + lineEnd);
				 multiPartHeader.append("Content-Transfer-Encoding: binary" + lineEnd);
				   
				 
				 // append header here
				 String multiPartHeaderString = multiPartHeader.toString();
				    
				// Set current length related header
				 long totalUploadLength = file.length() + endPart.length();
				 // The length written inside the body counts only the file bytes plus the closing
				 // boundary, not the part headers.
				 StringBuffer lengthHeader = new StringBuffer();
				 lengthHeader.append("Content-length: " + totalUploadLength + lineEnd);
				 lengthHeader.append(lineEnd);
				    
				 // append lengthHeader here
				 String lengthHeaderString = lengthHeader.toString();
				 String finalRequestHeader = paramsHeader + multiPartHeaderString + lengthHeaderString;
				 // The fixed streaming length must equal every byte written. Here that is the
				 // header string, which writeBytes sends as one byte per character, plus the file
				 // length, plus endPart. The int cast holds only for bodies under 2 GB.
				 long totalPostLength = finalRequestHeader.length() + totalUploadLength;
				    
				 // set another header
				 conn.setRequestProperty("Content-length", totalPostLength + "");
				    
				 // set total data length and trigger connect
				 conn.setFixedLengthStreamingMode((int) totalPostLength);
				 // setFixedLengthStreamingMode sends the body without buffering it all in memory;
				 // the server sees an error if fewer or more bytes arrive than declared.
				 conn.connect();
				    
				// send data
				 request = new DataOutputStream(conn.getOutputStream());
				 // Headers are written and flushed first; then the file is streamed in 1024-byte
				 // chunks, each followed by the running byte count.
				 request.writeBytes(finalRequestHeader);
				    
				 request.flush();
				 // create a buffer of maximum size
				 int bytesRead;
				 byte[] buffer = new byte[1024];
				   
				 BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file.getPath()));
				 int bytesUploaded = 0;
				 while ((bytesRead = bis.read(buffer)) != -1) {
				     request.write(buffer, 0, bytesRead);
				     request.flush();
				     bytesUploaded += bytesRead;
				     publishProgress(bytesUploaded);
				    }
				 request.writeBytes(endPart);
				 request.flush();
				 request.close();
				 
				// the response is "result#@#filename#@#extension#@#path"
				    
				 BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				 StringBuilder sb = new StringBuilder();
				 String line = null;
		            while ((line = reader.readLine()) != null) {
		               sb.append(line);
		               result1=sb.toString();
		               // Each line is appended before splitting, so a reply over several lines is
		               // joined without separators. Fewer than four fields throws, and control
		               // goes to the catch block.
		               String[] arr=result1.split("#@#");
		               result1 = arr[0];
		               filename = arr[1];
		               fileext = arr[2];
		               filepath = arr[3];
		             }
		        }catch(Exception e){
		        	// On any failure the dialog is dismissed early and the parsed fields keep
		        	// their previous values.
		        	progressDialog.dismiss();
		        }
		    finally{
				 if (conn != null) {
					 conn.disconnect();
				 }
	        }
			return null;
		}						
		@Override
		protected void onPostExecute(Void result) {
			// The dialog is dismissed whether or not the upload succeeded.
			progressDialog.dismiss();
		}
	}

	/**
	 * Background Async task to upload local file to url
	 * */
	class BackgroundUploader extends AsyncTask<Void, Integer, Void> implements DialogInterface.OnCancelListener{
		boolean uploadStatus = false;
		private String url;
		private File file;
		private ProgressDialog progressDialog;

		public BackgroundUploader(String URl, File Filename){
			this.url = URl;
			this.file = Filename;
		}
		@Override
		protected void onPreExecute() {
			// Opening and closing the output creates or empties a private file with the cover's
			// name, for example "cover3.png", and file is then pointed at it. The length and bytes
			// sent below come from that private file.
			try{
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				//*************************************
				
				openFileOutput(file.getName(), MODE_WORLD_READABLE).close();
				file = getFileStreamPath(file.getName());
				
				//*************************************
			} catch(Exception e){}

			progressDialog = new ProgressDialog(Notes_settings.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage("Uploading...");
			progressDialog.setCancelable(false);
			// The bar's maximum is the file size in bytes, which matches the running byte counts
			// published during the upload.
			progressDialog.setMax((int)file.length());
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg) {
			HttpURLConnection.setFollowRedirects(false);

			String fileName = file.getName();
			String lineEnd = "\r\n";
			String twoHyphens = "--";
			String boundary = "---------------------------boundary";
			
			HttpURLConnection conn = null;
			DataOutputStream request = null;
			String endPart = lineEnd + twoHyphens + boundary + twoHyphens + lineEnd;

			try {
			     conn = (HttpURLConnection) new URL(url).openConnection();
			     conn.setRequestMethod("POST");
			     conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="+boundary);
			     conn.setDoOutput(true);
				    
			     // Build request paramaters
			     StringBuffer requestParams = new StringBuffer();
			     requestParams.append(twoHyphens + boundary + lineEnd);
			     requestParams.append("Content-Disposition: form-data; name=\"metadata\"" + lineEnd + lineEnd);
			     requestParams.append(lineEnd);
				    
				 // append all here
				 String paramsHeader = requestParams.toString();
				 
				 // Build multipart header 
			     StringBuffer multiPartHeader = new StringBuffer();
				 multiPartHeader.append(twoHyphens + boundary + lineEnd);
				 multiPartHeader.append("Content-Disposition: form-data; name=\"uploadfile\"; filename=\"" + fileName + "\"" + lineEnd);
				 multiPartHeader.append("Content-Type: audio/mpeg3/image/jpeg/docx/pdf/png/application/octet-stream" + "\n");
				 multiPartHeader.append("Content-Transfer-Encoding: binary" + lineEnd);
				   
				 
				 // append header here
				 String multiPartHeaderString = multiPartHeader.toString();
				    
				// Set current length related header
				 long totalUploadLength = file.length() + endPart.length();
				 StringBuffer lengthHeader = new StringBuffer();
				 lengthHeader.append("Content-length: " + totalUploadLength + lineEnd);
				 lengthHeader.append(lineEnd);
				    
				 // append lengthHeader here
				 String lengthHeaderString = lengthHeader.toString();
				 String finalRequestHeader = paramsHeader + multiPartHeaderString + lengthHeaderString;
				 long totalPostLength = finalRequestHeader.length() + totalUploadLength;
				    
				 // set another header
				 conn.setRequestProperty("Content-length", totalPostLength + "");
				    
				 // set total data length and trigger connect
				 conn.setFixedLengthStreamingMode((int) totalPostLength);
				 conn.connect();
				    
				// send data
				 request = new DataOutputStream(conn.getOutputStream());
				 request.writeBytes(finalRequestHeader);
				    
				 request.flush();
				 // create a buffer of maximum size
				 int bytesRead;
				 byte[] buffer = new byte[1024];
				   
				 // The file is streamed in 1024-byte chunks, and each running total is passed to
				 // onProgressUpdate to move the bar.
				 BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
				 int bytesUploaded = 0;
				 while ((bytesRead = bis.read(buffer)) != -1) {
				     request.write(buffer, 0, bytesRead);
				     request.flush();
				     bytesUploaded += bytesRead;
				     publishProgress(bytesUploaded);
				    }
				 request.writeBytes(endPart);
				 request.flush();
				 request.close();
				// read the server response
				 BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
	             StringBuilder sb = new StringBuilder();
	             String line = null;
	             while ((line = reader.readLine()) != null) {
	                sb.append(line);
	            }
	            // uploadStatus becomes true only after the whole reply has been read; any
	            // exception sets it to false.
	            uploadStatus = true;
			}catch(Exception e){
				progressDialog.dismiss();
				uploadStatus = false;
			}
			finally{
				 if (conn != null){
					 conn.disconnect();}
	        }
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... value) {
			// Runs on the UI thread with the cumulative number of bytes sent.
			progressDialog.setProgress(value[0]);
		}		
		
		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
		}

		/* (non-Javadoc)
		 * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
		 */
		@Override
		public void onCancel(DialogInterface dialog) {
			// Cancelling asks the task to stop with interruption and closes the dialog.
			this.cancel(true);
			dialog.dismiss();
		}
	}


	// Saving details
	/**
	 * Updating the notes details
	 *
	 */

	public class saveDetails extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {

			// setup request
			progressDialog = new ProgressDialog(Notes_settings.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

			progressDialog = ProgressDialog.show(Notes_settings.this, "Saving...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);

		}

		/**
		 * Each task declares its own progressDialog field. In onPreExecute the name refers to this
		 * field, so the activity's field of the same name is not touched.
		 */
		ProgressDialog progressDialog;

		@Override
		protected Void doInBackground(Void... arg) {
			// request to get parsed @HTTP Service
			
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			// Common update fields: the action, user, company, note id, the name as typed (not
			// trimmed), the layout and the two comma lists of participant ids and access letters.
			params.add(new BasicNameValuePair("act","updateNotesData"));
			params.add(new BasicNameValuePair("userId",appBean.userId.toString().trim()));
			params.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			params.add(new BasicNameValuePair("nId",appBean.selectedNoteThumbId));
			params.add(new BasicNameValuePair("noteName", noteName.getText().toString()));
			params.add(new BasicNameValuePair("ltType", appBean.selectedNoteLayout));
			params.add(new BasicNameValuePair("selNotesMailId", selectedUserId));
			params.add(new BasicNameValuePair("selNotesshareId", selctedUserAccess));

			// ref decides the image fields. "Gallery" sends the chosen photo's id, type and name;
			// the other cases send empty photo ids.
			if(ref.equalsIgnoreCase("Gallery"))
			{
				params.add(new BasicNameValuePair("defaultphotoId",photoId));
				params.add(new BasicNameValuePair("defaultlovType",lovType));
				params.add(new BasicNameValuePair("noteImgExtesion", photoType));
				params.add(new BasicNameValuePair("nUploadPhotoName", photoName));
				params.add(new BasicNameValuePair("nfileName", ""));
			}
			else if(ref.equalsIgnoreCase("System"))
			{
				// "System" sends the values parsed from the upload reply; nfileName becomes the
				// note id, a dot and the extension, for example "57.jpg".
				params.add(new BasicNameValuePair("noteImgExtesion", fileext));
				params.add(new BasicNameValuePair("nUploadPhotoName",filename));
				params.add(new BasicNameValuePair("defaultphotoId", ""));
				params.add(new BasicNameValuePair("defaultlovType", ""));
				params.add(new BasicNameValuePair("nfileName", appBean.selectedNoteThumbId+"."+fileext));
				params.add(new BasicNameValuePair("nImg", filepath));
			}
			else if(ref.equalsIgnoreCase("CoverPhoto"))
			{
				// "CoverPhoto" sends noteCover with ".png" added; a grid pick of "cover3" gives
				// "cover3.png".
				params.add(new BasicNameValuePair("defaultphotoId", ""));
				params.add(new BasicNameValuePair("defaultlovType", ""));
				params.add(new BasicNameValuePair("noteImgExtesion", noteCover+".png"));
				params.add(new BasicNameValuePair("nUploadPhotoName", ""));
				params.add(new BasicNameValuePair("nfileName",""));
			}
			else{
				params.add(new BasicNameValuePair("defaultphotoId", ""));
				params.add(new BasicNameValuePair("defaultlovType", ""));
				// With no new image chosen, the extension passed in the intent extra imgext is
				// sent again.
				params.add(new BasicNameValuePair("noteImgExtesion", imgext));
				params.add(new BasicNameValuePair("nUploadPhotoName", ""));
				params.add(new BasicNameValuePair("nfileName",""));
			}
			try {
				// The reply is stored but not checked; the screen closes in onPostExecute either
				// way.
				saveresult = HTTPService.executeHttpPost(appBean.appURL,params,getApplicationContext());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		public String saveresult ;

		@Override
		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Void result) {


			progressDialog.dismiss();
			
			// The screen is finished and NotesList is opened whether or not the update succeeded.
			finish();

			Intent i = new Intent(Notes_settings.this,NotesList.class);
			startActivity(i);
			

		}
	}



	/**
	 * Posts the removal of one participant, whose id is taken from deletedUser at run time.
	 */
	public class deleteUser extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {

			// setup request
			progressDialog = new ProgressDialog(Notes_settings.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

			progressDialog = ProgressDialog.show(Notes_settings.this, "Deleting...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);

		}

		ProgressDialog progressDialog;
		public String saveresult;

		@Override
		protected Void doInBackground(Void... arg) {
			// request to get parsed @HTTP Service

			
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("act","DeleteSharedNotesUser"));
			params.add(new BasicNameValuePair("userId",appBean.userId.toString().trim()));
			params.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			params.add(new BasicNameValuePair("nId",appBean.selectedNoteThumbId));
			// deletedUser is set just before this task is started, in the removal confirmation.
			params.add(new BasicNameValuePair("delNotesUserId", deletedUser));
			
			try {
				saveresult = HTTPService.executeHttpPost(appBean.appURL,params,getApplicationContext());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		

		@Override
		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

	
		@Override
		protected void onPostExecute(Void result) {


			progressDialog.dismiss();
			
			// On "success", the participant list is rebuilt from the ids still in
			// assignedNewUserIds with their current share types, as in request code 1 but without
			// appending new users or redrawing. Any other reply leaves the list unchanged.
			if(saveresult.trim().equals("success"))
			{
				JSONArray existingUsesIds = createAryJSONStrings;
				createAryJSONStrings =  new JSONArray();
				for(@SuppressWarnings("rawtypes") Map.Entry entry : assignedNewUserIds.entrySet())
				{
					for(int a=0 ; a<existingUsesIds.length(); a++) 
					{
						JSONObject userObj;
						try {
							userObj = existingUsesIds.getJSONObject(a);
							if(userObj.getString("userId").equals(entry.getKey().toString()))
							{
								userObj.put("userId", entry.getKey());
								userObj.put("Share_type", entry.getValue());
								createAryJSONStrings.put(userObj);
								break;
							}
						}catch (JSONException e) {
							e.printStackTrace();
						}
					}   
				}
			}
			else
			{
				return;
			}

			
			

		}
	}

	
	

	//Activating allertDialog 

	private void openDialog() {
		// Shows a small list dialog with three choices: pick a file from the device, pick a
		// bundled cover, or cancel.
		final List<String> arrayList = new ArrayList<String>();
		
		final MyAdapterCustom adpcustom = new MyAdapterCustom(this,(ArrayList<String>) arrayList);
		
		final Dialog d = new Dialog(this);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		d.setContentView(R.layout.repo_multi_option);
		// Window animations take a style resource id; R.anim.blink2 is passed here as given.
		d.getWindow().getAttributes().windowAnimations = R.anim.blink2;
		
		final ListView list =(ListView) d.getWindow().findViewById(R.id.listview);
		
		list.setBackgroundResource(R.drawable.rounded_edges_login);
		// The adapter was built with this same list object, so these items fill it before
		// setAdapter.
		arrayList.add("Upload from System");
		arrayList.add("Upload from Coverphoto");
		arrayList.add(HTTPService.getLabel("Cancel","Cancel"));
		
		list.setAdapter(adpcustom);
		d.show();

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@SuppressWarnings("deprecation")
								@Override
								public void onItemClick(
									AdapterView<?> parent,
									View 	view,
									int position,
									long rowid ) {
									// Choices are matched by their text, so the strings tested
									// below must match the ones added above exactly, ignoring
									// case.
									String ntype =arrayList.get(position);
						
	// upload from the device
			if(ntype.equalsIgnoreCase("Upload from System"))
			{
				d.dismiss();

			// The picker opens only when the storage permission check passes; otherwise a dialog
			// points the user to the settings.
			if(androidRunTimePermissionCheck.checkAndroidVersionExternalStorage(Notes_settings.this))
			{
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("*/*");
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				
				try {
					Intent in = Intent.createChooser(intent,"File");
					startActivityForResult(in, CHOOSE_FILE_REQUESTCODE);
				} catch (ActivityNotFoundException ex) {}
				}
				else
				{
					androidRunTimePermissionCheck.showSettingsDialog(Notes_settings.this);
				}
				
			}
			
	// choose one of the bundled covers
			if(ntype.equalsIgnoreCase("Upload from Coverphoto"))
			{
				d.dismiss();
				final android.app.Dialog dialogpopupfeed = new android.app.Dialog(Notes_settings.this);
				dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogpopupfeed.getWindow().setBackgroundDrawableResource(R.color.WhiteSmoke);
				dialogpopupfeed.setContentView(R.layout.covernote);
				dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

				// for displaying covernote main 
				GridView gridView = (GridView)dialogpopupfeed.findViewById(R.id.grid_view);
				gridView.setAdapter(new ImageAdapter(getApplicationContext()));
				dialogpopupfeed.show();
				
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,  int position, long id) {
						ref = "CoverPhoto";
						// A grid position maps to a drawable name: position 2 gives "cover3" and
						// appBean.checkNoteCover "cover3.png". This matches the order of
						// ImageAdapter.mThumbIds.
						noteCover = "cover"+(position+1);
						appBean.checkNoteCover = noteCover+".png";
						coverImg.setImageDrawable(null);
						
						// The cover's position is read before the animation moves its parent
						// layout.
						xMovePos = coverImg.getLeft();
						yMovPos = coverImg.getTop();
						
						// The cover is shown as a background, and the image drawable was cleared
						// above, so nothing is drawn over it.
						coverImg.setBackgroundDrawable( getResources().getDrawable(getResources().getIdentifier(noteCover,"drawable",getPackageName() )));
						
						RelativeLayout lay = (RelativeLayout) findViewById(R.id.linearLayout2);
						Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_anim);//Movement animation
						animation.setDuration(800);
						animation.setFillAfter(true);//to animation representation
						animation.setFillEnabled(true);//to set animation fill
						
						animation.setAnimationListener(new Animation.AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation animation) {
							}
							
							@Override
							public void onAnimationRepeat(Animation animation) {
								
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
								
							}
						});
						
						// This is for animation
						if(lay != null)
							lay.startAnimation(animation);
						
						
						// The File is built from a bare name, so it is relative;
						// BackgroundUploader replaces it with a private file of the same name
						// before uploading.
						File file = new File(noteCover+".png");
						finalLogoPath = noteCover+".png";
						
						// Uploads to the notesImgUpload action with the user and note ids in the
						// query string; ref "CoverPhoto" also makes saveDetails send the cover
						// name.
						final String URL = appBean.appURL+"?act=notesImgUpload&userId="+appBean.userId+"&noteId="+appBean.selectedNoteThumbId;
						
						new BackgroundUploader(URL,file).execute();	
						
						dialogpopupfeed.dismiss();
					
					}
				});
			}
							
	// cancel case	
			if(ntype.equalsIgnoreCase(HTTPService.getLabel("Cancel","Cancel")))
			{
				// Cancel is matched against the same label text that was added to the list.
				d.dismiss();
			}
			
		}
		});
		
		
	}

	/**
	 * Highlights the tapped layout and stores it as pending in tempSelectedLayout. A move from
	 * layout_3, or to tag "3", is allowed only while layoutChangeable is true. Other moves are
	 * always allowed.
	 */
	private void switchable(View view) {
		if(appBean.selectedNoteLayout.equals("layout_3") || view.getTag().toString().equals("3")){
			if(layoutChangeable)
			{
				// All four thumbnails are reset to their "off" images before the tapped one gets
				// its "on" image, so only one shows as selected.
				layoutImg1.setBackgroundResource(R.drawable.layout_1_off);
				layoutImg2.setBackgroundResource(R.drawable.layout_2_off);
				layoutImg3.setBackgroundResource(R.drawable.layout_3_off);
				layoutImg4.setBackgroundResource(R.drawable.layout_4_off);

				 ((ImageView)view).setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("layout_"+view.getTag().toString()+"_on", "drawable", getPackageName())));

				 // For example, tag "2" shows "layout_2_on" and stores "layout_2"; this is written
				 // to appBean only when the user saves.
				 tempSelectedLayout = "layout_"+view.getTag().toString();
			}
			else
				toastProvider.showToast(Notes_settings.this,"Layout cannot be changed!");

		}
		else
		{
			layoutImg1.setBackgroundResource(R.drawable.layout_1_off);
			layoutImg2.setBackgroundResource(R.drawable.layout_2_off);
			layoutImg3.setBackgroundResource(R.drawable.layout_3_off);
			layoutImg4.setBackgroundResource(R.drawable.layout_4_off);

			 ((ImageView)view).setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("layout_"+view.getTag().toString()+"_on", "drawable", getPackageName())));

			 tempSelectedLayout = "layout_"+view.getTag().toString();
		}
		
	}
	/**
	 * Returns "1" when the first entry in jsonString has a non-empty content field, and "0"
	 * otherwise. The result depends only on jsonString and the current layout.
	 */
	private String checkLayout(String jsonString, String selectedLayout) {
		try {
			if(appBean.selectedNoteLayout.substring(appBean.selectedNoteLayout.length()-1).equals("3"))
			{
				JSONArray ary = new JSONArray(jsonString);
				JSONObject json = new JSONObject();
				// An empty array skips both checks and falls through to "0".
				if(ary.length()>0){
					json= ary.getJSONObject(0);
					
					if(!json.getString("todoListName").equals("") && !json.getString("todoListName").equals(null) ){
						return "1";
					}else{
						return "0";
					}
				}
			}
			else
			{
				JSONArray ary = new JSONArray(jsonString);
				JSONObject json = new JSONObject();
				if(ary.length()>0){
					json= ary.getJSONObject(0);

					if(!json.getString("pageDesc").equals("") && !json.getString("pageDesc").equals(null) ){
						return "1";
					}else{
						return "0";
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached for an empty array or on any JSONException, such as bad JSON or a missing field,
		// so parse failures count as no content.
		return "0";
	}
	
	/**
	 * toggleSoftInput flips the keyboard's current state instead of always hiding it.
	 */
	private void hideKeyboard() {
		InputMethodManager inputMgr = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Called after the user picker returns.
		inputMgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
	}
	
	/**
	 * Load the note data ARY 
	 *
	 */

	public class LoadViewTask extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {

			// setup request
			 progressDialog = new ProgressDialog(Notes_settings.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

			progressDialog = ProgressDialog.show(Notes_settings.this, "Loading ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);

		}

		ProgressDialog progressDialog;
		String responseresult="";
		String notesResult = "";
		@Override
		protected Void doInBackground(Void... arg) {
			
			// The first request fetches the note's participant list.
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("act","fetchSharedNoteUsersList"));
			params.add(new BasicNameValuePair("userId",appBean.userId.toString().trim()));
			params.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			params.add(new BasicNameValuePair("noteId",appBean.selectedNoteThumbId));
			
			// The second request fetches the note's page data for its type and layout.
			List<BasicNameValuePair> notesparams = new ArrayList<BasicNameValuePair>();
			notesparams.add(new BasicNameValuePair("act","fetchPageData"));
			notesparams.add(new BasicNameValuePair("userId",appBean.userId));
			notesparams.add(new BasicNameValuePair("noteId",appBean.selectedNoteThumbId));
			notesparams.add(new BasicNameValuePair("type",appBean.selectedNoteThumbType));
			notesparams.add(new BasicNameValuePair("layoutType", appBean.selectedNoteLayout));
			notesparams.add(new BasicNameValuePair("sharedType", ""));
			
			
			try {
				// The two posts run one after the other; if the first throws, the second is
				// skipped and the dialog is dismissed.
				responseresult = HTTPService.executeHttpPost(appBean.appURL,params,getApplicationContext());
				notesResult =  HTTPService.executeHttpPost(appBean.appURL,notesparams,getApplicationContext());
			} catch (Exception e) {

				e.printStackTrace();
				progressDialog.dismiss();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Void result) {

			progressDialog.dismiss();
			
			try {
				// If the reply is not a JSON array, parsing throws first, so the cover is not
				// loaded and no rows are built.
				aryJSONStrings = new JSONArray(responseresult);
				
				// The note's cover URL is loaded from appBean, with the bundled cover10 shown
				// until it arrives.
				Glide.with(getApplicationContext()).load(appBean.selectedNoteUrl).thumbnail(0.5f).placeholder(R.drawable.cover10)
				.crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(coverImg);
				
				if(aryJSONStrings.length()==0)
					toastProvider.showShortToast(getApplicationContext(),"No Participants");
				else
				{
					// Server field names are mapped to the keys prepareUsersUI reads:
					// sharedUserEmail, shareduserId, shareduserName, imageUrl and sharedType.
					for(int a=0 ; a <aryJSONStrings.length(); a++){
						JSONObject create = new JSONObject();
						JSONObject creating = null;
						try {
							creating = aryJSONStrings.getJSONObject(a);
							create.put("userEmail", creating.getString("sharedUserEmail"));
							create.put("userId", creating.getString("shareduserId"));
							create.put("userName", creating.getString("shareduserName"));
							create.put("userImg", creating.getString("imageUrl"));
							create.put("userAction", "Exisiting");
							// Users loaded from the server are marked with status "E" and action
							// "Exisiting".
							create.put("userStatus", "E");
							create.put("Share_type", creating.getString("sharedType"));
						} catch (JSONException e) {e.printStackTrace();}
							
						// A JSONException here is caught for that row only, and the row's object
						// is still appended below.
						try {
							assignedNewUserIds.put(creating.getString("userId"), creating.getString("sharedType"));
						} catch (JSONException e) {e.printStackTrace();}
						// Objects are appended to the existing list, which is not cleared here,
						// and the rows are drawn from it afterwards.
						createAryJSONStrings.put(create);
					}
					prepareUsersUI();
				}
			}
			catch(JSONException js)
			{
				js.printStackTrace();
			}
			

			// Any page with non-blank text stops the scan and clears layoutChangeable, which
			// blocks moves to or from layout 3.
			if(notesJSONStrings.length()>0)
			{
				for(int b=0 ; b <notesJSONStrings.length(); b++){
					try {
						JSONObject notesFieldData = notesJSONStrings.getJSONObject(b);
						String notesFields;
						
						if(appBean.selectedNoteLayout.equals("layout_3"))
						{
							 notesFields = notesFieldData.getString("todoListName");
						}
						else
						{
							 notesFields = notesFieldData.getString("pageDesc");
						}
						if(notesFields.trim().length()>0)
						{
							layoutChangeable = false;
							break;
						}

					} catch (JSONException e) {e.printStackTrace();}
				}
			}
		}
	}

	
	// Deletes the notebook
	
	public class deleteNote extends AsyncTask<Void, Integer, Void>
	{	
		/**
		 * Id of the notebook to delete, fixed when the task is created.
		 */
		String noteId = null;

		public deleteNote(String N_ID)
		{	
			noteId = N_ID;
		}
		
		@Override
		protected void onPreExecute() {

			// setup request
			progressDialog = new ProgressDialog(Notes_settings.this);
			// This task has no progressDialog field of its own, so it uses the activity's field.
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

			progressDialog = ProgressDialog.show(Notes_settings.this, "Deleting ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}
		public String updateresult;
		
		@Override
		protected Void doInBackground(Void... arg) {
			// request to get parsed @HTTP Service
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			// Posts deleteNotebook with the ids given here.
			params.add(new BasicNameValuePair("act","deleteNotebook"));
			params.add(new BasicNameValuePair("userId",appBean.userId));
			params.add(new BasicNameValuePair("userId",appBean.userCompanyId));
			params.add(new BasicNameValuePair("noteId",noteId));
			
			try {
				 updateresult= HTTPService.executeHttpPost(appBean.appURL,params,getApplicationContext());

			} catch (Exception e) {
				progressDialog.dismiss();
			}

			return null;
		}
		

		@Override
		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}
		
		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			
			// The screen closes and NotesList opens whatever the server replied.
			finish();
			Intent intent = new Intent(Notes_settings.this,NotesList.class);
			startActivity(intent);
			finish();
			}
	}
	
//****************Indivdual item Customization
	
	public class ImageAdapter extends BaseAdapter{
		/**
		 * Backs the cover grid with twelve fixed drawables from cover1 to cover12.
		 */
		private Context mContext;

        @SuppressWarnings("unused")
		public ImageAdapter(Context c)
        {
        	mContext = c;
        }

    	//  for adding images to the imageadapter.
    	public Integer[] mThumbIds = {
       
    			R.drawable.cover1,  R.drawable.cover2,    R.drawable.cover3,  
    			R.drawable.cover4,  R.drawable.cover5,    R.drawable.cover6,  
    			R.drawable.cover7,  R.drawable.cover8,    R.drawable.cover9, 
    			R.drawable.cover10,  R.drawable.cover11,    R.drawable.cover12, 
        };

        /**
         * The grid shows one cell per entry in mThumbIds.
         */
        @Override
        public int getCount() {
               return mThumbIds.length;
        }

        @Override
        public Object getItem(int arg0) {
               // Returns the drawable resource id, not a view.
               return mThumbIds[arg0];
        }

        @Override
        public long getItemId(int position) {
        	// Every item reports id 0, so the grid click handler works from position, not id.
        	return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) { 
        	
        	// A new cover_item view is inflated on every call; convertView is not reused.
        	LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	final View noteimageitem = inflater.inflate(R.layout.cover_item, null);
        	final ImageView noteimage = (ImageView) noteimageitem.findViewById(R.id.img);
        	
        	
        	// The cover is set as the cell's background, in the same position order as the "cover"
        	// + (position + 1) names.
        	noteimage.setBackgroundResource(mThumbIds[position]);
            
        	
           return noteimageitem;
        }
}
	
	
	 //Background Asyntask to change layout if notes have de data
	
	private class ChangeLayoutPossible extends AsyncTask<Void, Integer, Void> {
        /**
         * The thumbnail that was tapped; its tag decides the move once the note data arrives.
         */
        View view;
        public ChangeLayoutPossible(View v) {
            view=v;
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> pair = new ArrayList<BasicNameValuePair>();
            pair.add(new BasicNameValuePair("act","getNoteBookData"));
            pair.add(new BasicNameValuePair("noteId",appBean.selectedNoteThumbId));
            pair.add(new BasicNameValuePair("type",appBean.selectedNoteThumbType));
            pair.add(new BasicNameValuePair("layoutType",appBean.selectedNoteLayout));
            pair.add(new BasicNameValuePair("userId",appBean.userId));

            // Stores the note's page data in the activity's result field for checkLayout.
            result=HTTPService.executeHttpPost(appBean.appURL, pair, getApplicationContext());
            // Once this is set, later taps decide from the stored result without another request.
            changeLayout=true;
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The parameter named result hides the activity field, so the field is reached through
            // Notes_settings.this. The outcome mirrors the tap handler: refuse and reset track, or
            // accept and highlight.
            if(checkLayout(Notes_settings.this.result.toString(),view.getTag().toString()).equals("1"))
            {
                toastProvider.showToast(Notes_settings.this,"Layout cannot be changed!");
                track=track.substring(0,1)+"to";
            }
            else
            {
                track=view.getTag().toString()+"to";
                switchable(view);
            }
        }
    }


}
