/*
 * Shows one contact's profile and lets the user call or message them. onCreate sets the localized
 * labels, checks connectivity and calls LoadViewTask. LoadViewTask posts a "userDetails" request
 * through Retrofit. Its async callback fills the text views from the first JSON object, builds an
 * initials avatar, loads the photo with Glide and attaches tap-to-call listeners to three phone
 * views. Those listeners share request codes 100 to 102 with onRequestPermissionsResult, so a
 * granted CALL_PHONE permission dials the matching view's number. The parsed array stays in
 * aryJSONStrings for the edit menu, and dialog id 1 sends a typed message through
 * sendmessagetouser, which reuses LoadViewTask's progress dialog.
 */
package com.synonex;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synonex.Delegate.Api;
import com.synonex.Delegate.App_url;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.CircleTransform;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the application's connectivity listener in onResume, so
 * onNetworkConnectionChanged receives status changes while the screen is in use.
 */
public class UserInfo extends Activity  implements ConnectivityReceiver.ConnectivityReceiverListener{
    /**
     * These views stay null until the details response arrives. On an empty result only the three
     * phone views are looked up, so code outside the callback cannot assume the others are set.
     */
    TextView usernameTV;
    TextView emailnameTV;
    TextView mobilenoTV;
    TextView wrkphnnoTV;
    TextView hmphnnoTV;
    TextView officeTV;
    TextView homeAddrsTV;
    TextView expTV;
    TextView biographyTV;
    TextView iconText;
    TextView Firstname;
    TextView Department;
    public Bitmap tempUserImg;
    /**
     * Holds the raw body of the most recent response. The details callback and the send-message
     * callback both overwrite it.
     */
    String responseResult;
    /**
     * Created and shown in LoadViewTask and dismissed by both callbacks. sendmessagetouser only
     * restyles this instance and never creates one, so it needs LoadViewTask to have run at least
     * once.
     */
    private ProgressDialog progressDialog;
    /**
     * Built in onCreate, connected in onStart and disconnected in onStop. onStart always follows
     * onCreate, so the field is set before it is used.
     */
    private GoogleApiClient client;
    /**
     * The parsed details array. The edit-menu handler reads its index 0, and the field is null
     * until the first successful response.
     */
    JSONArray aryJSONStrings;
    ImageView imgvw;
    Api api;
    /**
     * Set from contact_number. The dial code reads the number from the views' text rather than
     * from this field.
     */
    String calltomobile;
    Button sendMessageButton;
    /**
     * Dialog id that onCreateDialog builds for and that the send listener dismisses. Both places
     * must use the same value so the managed dialog is found.
     */
    final int sendBtnDialogId=1;
    /**
     * Each request code ties a CALL_PHONE request to one phone view, so the result handler knows
     * which number to dial: 100 is mobile, 101 is home and 102 is work.
     */
    final int  CALL_PHONE_REQUEST=100;
    final int  CALL_PHONE_REQUEST_1=101;
    final int  CALL_PHONE_REQUEST_2=102;
    /**
     * Validates the typed text and stores it in msgToSend before sending. sendmessagetouser reads
     * that field rather than taking a parameter, so the assignment must come first.
     */
    private View.OnClickListener dialogSendMessageButtonListener =new View.OnClickListener() {
        public void onClick(View v) {
            // trim() turns whitespace-only input such as "   " into "", which shows the alert and
            // leaves the dialog open.
            if(dialogTextBox.getText().toString().trim().equals("") || dialogTextBox.getText().toString()==null){
                toastProvider.showToast(UserInfo.this, HTTPService.getCustomAlert("Alert_Msg", "Please enter the message"));
            }else {
                msgToSend = dialogTextBox.getText().toString();
                // The dialog closes before the connectivity check, so it is already gone when the
                // no-internet toast appears.
                dismissDialog(sendBtnDialogId);
                toastProvider.showToast(UserInfo.this,"Message sending......");

                ConnectivityManager cm =
                        (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                // The same three-part test used elsewhere. An active network must exist, report
                // available and report connected before any request is made.
                if(cm.getActiveNetworkInfo()!=null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()){
                    sendmessagetouser();

                }else{
                    toastProvider.showShortToast(UserInfo.this,"No Internet Connection");
                }

            }
        }

    };
    /**
     * Assigned only in onCreateDialog, so the send listener can read it only after the dialog has
     * been built.
     */
    EditText dialogTextBox;
    /**
     * Passes the message text from the dialog listener to sendmessagetouser.
     */
    String msgToSend = "";
    /**
     * Holds the avatar initials computed from the NAME field: zero, one or two letters before
     * uppercasing.
     */
    String nameEmpty="";
    /**
     * The userId of the loaded profile, set in the details callback. onCreateOptionsMenu compares
     * it with appBean.userId.
     */
    String logggedInUserId;

    /**
     * Runs after every resume, including the first one after onCreate. When
     * appBean.clearCacheReloadFlag is true on first launch, the details are therefore requested
     * twice, each time with its own progress dialog.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if(appBean.clearCacheReloadFlag == true){
            ConnectivityManager cm1 =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            if(cm1.getActiveNetworkInfo()!=null && cm1.getActiveNetworkInfo().isAvailable() && cm1.getActiveNetworkInfo().isConnected()){
                LoadViewTask();

            }
            else{
                toastProvider.showShortToast(UserInfo.this, "No Internet Connection");
            }
        }

    }

    /**
     * setContentView must come before intialiseUIComponents, because that method looks its views
     * up by id. The GoogleApiClient is built here so that it exists when onStart connects it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.userinfo);

        // Passes the current connection state to ConnectionDetector.server_showDialog, which
        // decides what, if anything, to show.
        checkConnection();
        intialiseUIComponents();
        anApiCall();

        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();


    }

    /**
     * Loads the details only when the network test passes and otherwise shows a short toast. It is
     * the same branch onPostResume uses.
     */
    private void anApiCall() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm.getActiveNetworkInfo()!=null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()){
            LoadViewTask();
        }
        else{
            toastProvider.showShortToast(UserInfo.this, "No Internet Connection");
        }
    }

    /**
     * Each label comes from HTTPService.getLabel with a key and the English text as its second
     * argument. The views must already be inflated.
     */
    private void intialiseUIComponents() {
        ((TextView) findViewById(R.id.emailTv)).setText(HTTPService.getLabel("Connect_Email", "Email"));
        ((TextView) findViewById(R.id.mobiletextview)).setText(HTTPService.getLabel("Connect_Mobile", "Mobile"));
        ((TextView) findViewById(R.id.officetextview)).setText(HTTPService.getLabel("Work_Phone", "Work Phone"));
        ((TextView) findViewById(R.id.offcAdd)).setText(HTTPService.getLabel("Office_Address", "Office Address"));
        ((TextView) findViewById(R.id.homeAdd)).setText(HTTPService.getLabel("Home_Address", "Home Address"));
        ((TextView) findViewById(R.id.expertiseTv)).setText(HTTPService.getLabel("Expertise", "Expertise"));
        ((TextView) findViewById(R.id.bioTv)).setText(HTTPService.getLabel("Biography", "Biography"));
        ((TextView) findViewById(R.id.Department)).setText(HTTPService.getLabel("Connect_Department", "Department"));
    }

    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, UserInfo.this);
    }

    /**
     * The listener is set on the application instance, so connectivity changes reach this activity
     * after each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);

    }

    /**
     * Connects the client first and then starts the App Indexing view action with fixed web and
     * app URIs.
     */
    @Override
    public void onStart() {
        super.onStart();

        client.connect();
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "UserInfo Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.synonex/http/host/path")
        );
        AppIndex.AppIndexApi.start(client, viewAction);
    }

    /**
     * Mirrors onStart in reverse: it ends the view action through the client and only then
     * disconnects that client.
     */
    @Override
    public void onStop() {
        super.onStop();

        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "UserInfo Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.synonex/http/host/path")
        );
        AppIndex.AppIndexApi.end(client, viewAction);
        client.disconnect();
    }
    /**
     * Only id 1 builds a dialog, and any other id returns null. The dialog's edit box is cleared,
     * its button is relabelled "Send" and the button is wired to the send listener.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch(id) {
            case sendBtnDialogId:
                dialog = new Dialog(UserInfo.this);
                dialog.setContentView(R.layout.commentreplyfeed);
                dialog.setTitle("Send Message");
                dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
                dialogTextBox.setText("");
                sendMessageButton = (Button) dialog.findViewById(R.id.dialogupdate);
                sendMessageButton.setText("Send");
                sendMessageButton.setOnClickListener(dialogSendMessageButtonListener);

                break;

        }
        return dialog;
    }
    /**
     * The menu appears only when the loaded profile's userId equals appBean.userId. While
     * logggedInUserId is still null, before the details arrive, this returns false and no menu is
     * shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        System.out.println("logggedInUserId------>"+logggedInUserId);
        if(logggedInUserId != null && logggedInUserId.equals(appBean.userId)){
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.user_account_settings_menu, menu);
            return true;
        }else{
            return false;
        }


    }
    /**
     * The drive and notification items open their activities. The user-details item copies fields
     * from the first loaded JSON object into extras for UserInfoEdit.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.driveMenu:
                Intent driveIntent = new Intent(
                        UserInfo.this,
                        UserDrives.class);
                startActivity(driveIntent);
                return true;
            case R.id.notificationMenu:
                Intent i;
                i = new Intent(UserInfo.this, UserNotifications.class);
                startActivity(i);
                return true;

            case R.id.userDetailsMenu:
                // JSONObject.getString throws when a key is absent. If any one key is missing, the
                // catch runs before startActivity and the edit screen does not open. Execution
                // then continues into the changePwdMenu case, which returns true.
                try {
                    Intent in = new Intent(UserInfo.this,UserInfoEdit.class);
                    // aryJSONStrings is null until the details response has been parsed. That
                    // exception is also caught below, and no activity starts.
                    JSONObject json = aryJSONStrings.getJSONObject(0);
                    //---use putExtra() to add new name/value pairs---
                    appBean.RegType = json.getString("reg_type");
                    System.out.println("office_address----------->"+json.getString("office_address"));
                    in.putExtra("NAME",json.getString("NAME"));
                    in.putExtra("department",json.getString("department"));
                    in.putExtra("home_number1",json.getString("home_number1"));
                    in.putExtra("home_number2",json.getString("home_number2"));
                    in.putExtra("work_number1",json.getString("work_number1"));
                    in.putExtra("work_number2",json.getString("work_number2"));
                    in.putExtra("email_address",json.getString("email_address"));
                    in.putExtra("email_address1",json.getString("email_address1"));
                    in.putExtra("office_address",json.getString("office_address"));
                    in.putExtra("home_address",json.getString("home_address"));
                    in.putExtra("experitise",json.getString("experitise"));
                    in.putExtra("biography",json.getString("biography"));
                    in.putExtra("contact_number",json.getString("contact_number"));
                    in.putExtra("loginName",json.getString("loginName"));
                    in.putExtra("userImage",json.getString("userImg"));
                    in.putExtra("userRole",json.getString("userRole"));
                    in.putExtra("firstName",json.getString("firstName"));
                    in.putExtra("lastName",json.getString("lastName"));
                    in.putExtra("company_name",json.getString("company_name"));
                    in.putExtra("jobTitle",json.getString("jobTitle"));
                    in.putExtra("department",json.getString("department"));
                    //---start the activity---
                    startActivity(in);
                } catch (Exception e){e.printStackTrace();}

            case R.id.changePwdMenu:
                return true;
            default:
                return true;
        }
    }
    /**
     * Forwards each connectivity change to the same dialog helper that checkConnection uses at
     * creation.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, UserInfo.this);
    }
    /**
     * Finishes a call that was held up for the CALL_PHONE permission. The request code picks the
     * view, and its text is trimmed, which removes the two leading spaces added for display. For
     * example "  555 1234" becomes "tel:555 1234".
     */
    @SuppressLint({"MissingPermission", "LongLogTag"})
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case CALL_PHONE_REQUEST: {
                // An empty grantResults array, as when the request is interrupted, takes the
                // denial branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try{
                    System.out.println("inside call--->");
                    String number = mobilenoTV.getText().toString().trim();
                    String tonumber = "tel:"+number;
                    // An empty number or "-" counts as no number and shows a toast instead of
                    // dialing.
                    if(!number.equals("") && !number.equals("-")){
                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(tonumber));
                        startActivity(callIntent);
                    }else{
                        toastProvider.showShortToast(getApplicationContext(),"No Number to call");
                    }
                } catch (android.content.ActivityNotFoundException ex) {
                    Log.e("helloandroid dialing example", "Call failed", ex);
                }
                } else {
                    Toast.makeText(UserInfo.this, "No permission granted", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Same flow as code 100, but reads the home phone view.
            case CALL_PHONE_REQUEST_1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try{
                        System.out.println("inside call--->");
                        String number = hmphnnoTV.getText().toString().trim();
                        String tonumber = "tel:"+number;
                        if(!number.equals("") && !number.equals("-")){
                            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(tonumber));
                            startActivity(callIntent);
                        }else{
                            toastProvider.showShortToast(getApplicationContext(),"No Number to call");
                        }
                    } catch (android.content.ActivityNotFoundException ex) {
                        Log.e("helloandroid dialing example", "Call failed", ex);
                    }
                } else {
                    Toast.makeText(UserInfo.this, "No permission granted", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Same flow as code 100, but reads the work phone view.
            case CALL_PHONE_REQUEST_2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try{
                        System.out.println("inside call--->");
                        String number = wrkphnnoTV.getText().toString().trim();
                        String tonumber = "tel:"+number;
                        if(!number.equals("") && !number.equals("-")){
                            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(tonumber));
                            startActivity(callIntent);
                        }else{
                            toastProvider.showShortToast(getApplicationContext(),"No Number to call");
                        }
                    } catch (android.content.ActivityNotFoundException ex) {
                        Log.e("helloandroid dialing example", "Call failed", ex);
                    }
                } else {
                    Toast.makeText(UserInfo.this, "No permission granted", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                break;
            }



    }

    /**
     * Sets the base URL, shows a progress dialog and enqueues the details request. The response is
     * handled off the calling flow in the callback below, so every view update there happens after
     * this method returns.
     */
    private void LoadViewTask() {
        // Called before getAPIService, so the service that builds the call uses appBean.appURL.
        App_url.App_url(appBean.appURL);
        progressDialog =  new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog that show() returns replaces the one built just above. This instance is the
        // one the callbacks later dismiss.
        progressDialog = ProgressDialog.show(this,"Loading contact details....", "please wait",false,false);
        progressDialog.setIndeterminate(false);

        progressDialog.setCancelable(true);
        api = App_url.getAPIService();



        // Sends the action name "userDetails", the trimmed appBean.contactDetail and
        // appBean.userId.
        Call<ResponseBody> call1 = api.callUserDetails("userDetails",appBean.contactDetail.toString().trim(),appBean.userId);
        call1.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit returns a null body for unsuccessful responses, so string() throws
                // here. The outer catch then dismisses the dialog, leaves the views unchanged and
                // attaches no phone listeners.
                try {
                    responseResult = response.body().string();
                    progressDialog.dismiss();
                    // the first part of the response holds the user details array
                    String[] responseArray=responseResult.split("~##@@##~");
                    aryJSONStrings= new JSONArray(responseArray[0].toString());
                    // An empty array only shows a toast. The views keep whatever they showed
                    // before. The phone views are looked up first, as their listeners are set
                    // either way.
                    mobilenoTV = (TextView) findViewById(R.id.mobilenoTV);
                    wrkphnnoTV = (TextView) findViewById(R.id.wrkphnnoTV);
                    hmphnnoTV = (TextView) findViewById(R.id.hmphnnoTV);
                    if(aryJSONStrings.length()==0) {

                        toastProvider.showToast(UserInfo.this,"No Details Found");


                    } else {
                        usernameTV = (TextView) findViewById(R.id.usernameTV);
                        emailnameTV = (TextView) findViewById(R.id.emailnameTV);
                        officeTV = (TextView) findViewById(R.id.officeTV);
                        homeAddrsTV = (TextView) findViewById(R.id.homeAddrsTV);
                        expTV = (TextView) findViewById(R.id.expTV);
                        biographyTV = (TextView) findViewById(R.id.biographyTV);
                        iconText = (TextView) findViewById(R.id.icon_text);
                        Firstname=(TextView) findViewById(R.id.loginFirstname);
                        Department=(TextView) findViewById(R.id.loginDepartment);
                        imgvw = (ImageView) findViewById(R.id.UserImage);
                        try {
                            // Only the first object in the array is shown, whatever the array
                            // length.
                            JSONObject json = aryJSONStrings.getJSONObject(0);
                            calltomobile = json.getString("contact_number");
                            String empName = HTTPService.EscapeHtmlSpecialCharsJSON(HTTPService.getString(json, "NAME"));
                            // Initials come from the trimmed, whitespace-split name: one word gives
                            // its first letter, and two or more give the first letters of the first
                            // two words, e.g. "jane doe" gives "jd", which is uppercased to "JD"
                            // below. An empty name splits to a single empty part and gives no
                            // initials.
                            String[] nameParts = empName.trim().split("\\s+");
                            if (nameParts.length == 1)
                                nameEmpty=nameParts[0].substring(0,Math.min(1,nameParts[0].length()));
                            else {
                                // After trim, splitting on \\s+ yields no empty parts when there
                                // are two or more, so substring(0,1) always finds a character.
                                // Words after the second are ignored, so "mary ann lee" gives
                                // "ma".
                                nameEmpty=nameParts[0].substring(0,1)+nameParts[1].substring(0,1);
                            }


                            // Builds the placeholder avatar: a circle background tinted with a
                            // random color, with the initials on top.
                            iconText.setVisibility(View.VISIBLE);
                            iconText.setText(empName);
                            imgvw.setVisibility(View.VISIBLE);
                            imgvw.setBackground(getResources().getDrawable(R.drawable.bg_circle));
                            imgvw.setColorFilter(getRandomMaterialColortab2("500"));
                            // The initials replace the full name set a few lines above, so only
                            // the uppercased letters are displayed.
                            iconText.setText(nameEmpty.toUpperCase());


                            // This request loads the image as a bitmap only to detect success. On
                            // success it clears the tint and hides the initials, without drawing
                            // the bitmap itself. The second request below puts the circle-cropped
                            // image into imgvw.
                            Glide.with(UserInfo.this)
                                    .load( json.getString("userImg"))
                                    .asBitmap()
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                            imgvw.setColorFilter(null);
                                            iconText.setVisibility(View.INVISIBLE);
                                            imgvw.setVisibility(View.INVISIBLE);
                                            imgvw.setVisibility(View.VISIBLE);

                                        }

                                        @Override
                                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                            super.onLoadFailed(e, errorDrawable);
                                            // On failure the avatar is re-tinted with a newly
                                            // chosen random color, so it can differ from the first
                                            // tint.
                                            imgvw.setColorFilter(getRandomMaterialColortab2("500"));
                                        }
                                    });

                            Glide.with(UserInfo.this)
                                    .load(json.getString("userImg"))
                                    .transform(new CircleTransform(UserInfo.this))
                                    .into(imgvw);
                            // Each field follows the same rule: an empty value or the literal text
                            // "null" blanks the view, and anything else is shown. Name, email,
                            // phone, biography and department values get two leading spaces, which
                            // the dial code trims off again.
                            if(HTTPService.getString(json, "NAME").equals("null") || HTTPService.getString(json, "NAME").equals(""))
                            {
                                usernameTV.setText("");
                            }else{
                                usernameTV.setText("  "+HTTPService
                                        .EscapeHtmlSpecialCharsJSON(HTTPService
                                                .getString(json, "NAME")));}

                            if(json.getString("email_address").equals("null") || json.getString("email_address").equals("")){
                                emailnameTV.setText("");
                            }else{
                                emailnameTV.setText("  "+HTTPService.EscapeHtmlSpecialCharsJSON(json.getString("email_address")));
                            }
                            if(json.getString("contact_number").equals("null") || json.getString("contact_number").equals("")){
                                mobilenoTV.setText("");
                            }else{
                                mobilenoTV.setText("  "+HTTPService.EscapeHtmlSpecialCharsJSON(json.getString("contact_number")));
                            }
                            if(json.getString("work_number1").equals("null") || json.getString("work_number1").equals("")){
                                wrkphnnoTV.setText("");
                            }else{
                                wrkphnnoTV.setText("  "+HTTPService.EscapeHtmlSpecialCharsJSON(json.getString("work_number1")));
                            }
                            if(json.getString("home_number1").equals("null") || json.getString("home_number1").equals("")){
                                hmphnnoTV.setText("");
                            }else{
                                hmphnnoTV.setText("  "+HTTPService.EscapeHtmlSpecialCharsJSON(json.getString("home_number1")));
                            }
                            // The office address is escaped. Home address, expertise and biography
                            // below are shown exactly as the server sent them.
                            if(HTTPService.getString(json, "office_address").equals("null") || HTTPService.getString(json, "office_address").equals("")){
                                officeTV.setText("");
                            }else{
                                officeTV.setText(HTTPService.EscapeHtmlSpecialCharsJSON(HTTPService
                                        .getString(json, "office_address")));
                            }
                            if(HTTPService.getString(json, "home_address").equals("null") || HTTPService.getString(json, "home_address").equals("")){
                                homeAddrsTV.setText("");
                            }else{
                                homeAddrsTV.setText(HTTPService.getString(json, "home_address"));
                            }
                            if(HTTPService.getString(json, "experitise").equals("null") || HTTPService.getString(json, "experitise").equals("")){
                                expTV.setText("");
                            }else{
                                expTV.setText(HTTPService.getString(json, "experitise"));
                            }
                            if(HTTPService.getString(json, "biography").equals("null") || HTTPService.getString(json, "biography").equals("")){
                                biographyTV.setText("");
                            }else{
                                biographyTV.setText("  "+HTTPService.getString(json, "biography"));
                            }
                            if(HTTPService.getString(json, "NAME").equals("null") || HTTPService.getString(json, "NAME").equals(""))
                            {
                                Firstname.setText("");
                            }else{
                                Firstname.setText("  "+HTTPService.getString(json, "NAME"));}

                            if(json.getString("department").equals("null") || json.getString("department").equals("")){
                                Department.setText("");
                            }else{
                                Department.setText("  "+HTTPService.EscapeHtmlSpecialCharsJSON(json.getString("department")));
                            }

                            // Set only if every earlier step in this try succeeded. An exception
                            // above leaves it unchanged, and onCreateOptionsMenu keeps hiding the
                            // menu.
                            logggedInUserId = json.getString("userId").toString().trim();
                            if(json.getString("userId").toString().trim().equals(appBean.userId)){
                                Button editProfileButton=(Button)findViewById(R.id.editProfile);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }//end of else

                    // These listeners are attached outside the else, so they are set after an
                    // empty result too.
                    mobilenoTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            System.out.println("inside the onclick--->");
                            call();

                        }
                        @SuppressLint({"MissingPermission", "LongLogTag"})
                        private void call() {
                            if (ActivityCompat.checkSelfPermission(UserInfo.this, Manifest.permission.CALL_PHONE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                if (ActivityCompat.shouldShowRequestPermissionRationale(
                                        UserInfo.this, Manifest.permission.CALL_PHONE)) {
                                    ActivityCompat.requestPermissions(UserInfo.this, new String[]{Manifest
                                            .permission.CALL_PHONE},CALL_PHONE_REQUEST);
                                } else {
                                    ActivityCompat.requestPermissions(UserInfo.this, new String[]{Manifest
                                            .permission.CALL_PHONE},CALL_PHONE_REQUEST);
                                }
                            }
                            else {
                                try{
                                    System.out.println("inside call--->");
                                    String number = mobilenoTV.getText().toString().trim();
                                    String tonumber = "tel:"+number;
                                    if(!number.equals("") && !number.equals("-")){
                                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(tonumber));
                                        startActivity(callIntent);
                                    }else{
                                        toastProvider.showShortToast(getApplicationContext(),"No Number to call");
                                    }
                                } catch (android.content.ActivityNotFoundException ex) {
                                    Log.e("helloandroid dialing example", "Call failed", ex);
                                }
                            }

                        }
                    });
                    // Same flow as the mobile listener, but for the home number with request code
                    // 101.
                    hmphnnoTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            System.out.println("inside the onclick--->");
                            call();

                        }
                        @SuppressLint({"MissingPermission", "LongLogTag"})
                        private void call() {
                            if (ActivityCompat.checkSelfPermission(UserInfo.this, Manifest.permission.CALL_PHONE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                if (ActivityCompat.shouldShowRequestPermissionRationale(
                                        UserInfo.this, Manifest.permission.CALL_PHONE)) {
                                    ActivityCompat.requestPermissions(UserInfo.this, new String[]{Manifest
                                            .permission.CALL_PHONE},CALL_PHONE_REQUEST_1);
                                } else {
                                    ActivityCompat.requestPermissions(UserInfo.this, new String[]{Manifest
                                            .permission.CALL_PHONE},CALL_PHONE_REQUEST_1);
                                }
                            }
                            else {
                                try{
                                    System.out.println("inside call--->");
                                    String number = hmphnnoTV.getText().toString().trim();
                                    String tonumber = "tel:"+number;
                                    if(!number.equals("") && !number.equals("-")){
                                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(tonumber));
                                        startActivity(callIntent);
                                    }else{
                                        toastProvider.showShortToast(getApplicationContext(),"No Number to call");
                                    }
                                } catch (android.content.ActivityNotFoundException ex) {
                                    Log.e("helloandroid dialing example", "Call failed", ex);
                                }
                            }

                        }
                    });
                    // Same flow as the mobile listener, but for the work number with request code
                    // 102.
                    wrkphnnoTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            call();

                        }
                        @SuppressLint({"MissingPermission", "LongLogTag"})
                        private void call() {
                            if (ActivityCompat.checkSelfPermission(UserInfo.this, Manifest.permission.CALL_PHONE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                if (ActivityCompat.shouldShowRequestPermissionRationale(
                                        UserInfo.this, Manifest.permission.CALL_PHONE)) {
                                    ActivityCompat.requestPermissions(UserInfo.this, new String[]{Manifest
                                            .permission.CALL_PHONE},CALL_PHONE_REQUEST_2);
                                } else {
                                    ActivityCompat.requestPermissions(UserInfo.this, new String[]{Manifest
                                            .permission.CALL_PHONE},CALL_PHONE_REQUEST_2);
                                }
                            }
                            else {
                                try{
                                    System.out.println("inside call--->");
                                    String number = wrkphnnoTV.getText().toString().trim();
                                    String tonumber = "tel:"+number;
                                    if(!number.equals("") && !number.equals("-")){
                                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(tonumber));
                                        startActivity(callIntent);
                                    }else{
                                        toastProvider.showShortToast(getApplicationContext(),"No Number to call");
                                    }
                                } catch (android.content.ActivityNotFoundException ex) {
                                    Log.e("helloandroid dialing example", "Call failed", ex);
                                }
                            }

                        }
                    });
                } catch (Exception e) {
                    progressDialog.dismiss();
                }

            }




            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });}


    /**
     * Looks up an array resource named "mdcolor_" plus the argument, so "500" gives mdcolor_500.
     * When no such array exists the id is 0 and gray is returned.
     */
    private int getRandomMaterialColortab2(String typeColor) {
        int returnColor = Color.GRAY;
        int arrayId = getResources().getIdentifier("mdcolor_" + typeColor, "array", getPackageName());

        if (arrayId != 0) {
            TypedArray colors = getResources().obtainTypedArray(arrayId);
            // Math.random() is in [0,1), so the index is in 0 to length-1. With 10 colors and a
            // random value of 0.73, the index is 7.
            int index = (int ) (Math.random() * colors.length());
            returnColor = colors.getColor(index, Color.GRAY);
            // Recycling releases the TypedArray after the single color has been read.
            colors.recycle();
        }
        return returnColor;
    }

    /**
     * Posts "sendmsg" with the sender's id, the contact id, appBean.userCompanyId and msgToSend.
     * It restyles the existing progressDialog but does not show it again.
     */
    private void sendmessagetouser() {
        App_url.App_url(appBean.appURL);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);

        progressDialog.setCancelable(true);
        api = App_url.getAPIService();
        Call<ResponseBody> call1 = api.callSendMsg("sendmsg",appBean.userId.toString().trim(),appBean.contactDetail.toString().trim(),appBean.userCompanyId,msgToSend);
        call1.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    responseResult = response.body().string();
                    progressDialog.dismiss();
                    // The server's response text is shown verbatim as the toast, so whatever
                    // status it reports reaches the user unchanged.
                    toastProvider.showToast(UserInfo.this, responseResult.toString());
                } catch (Exception e) {
                    progressDialog.dismiss();
                }
            }



            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport-level failure, such as no connection or a timeout, shows a fixed
                // "Message not sent" toast.
                toastProvider.showToast(UserInfo.this, "Message not sent");
            }

        });
    }


}
