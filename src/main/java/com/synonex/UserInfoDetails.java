/*
 * Shows one contact's profile fetched from the server and lets the viewer call that contact, send
 * them a message, or open the edit screen. onCreate checks connectivity, sets the caption labels
 * and starts LoadViewTask. LoadViewTask posts a userDetails request for appBean.contactDetail,
 * then on the UI thread parses the first JSON object into the detail views and wires up the
 * buttons. aryJSONStrings and logggedInUserId are filled by that load and later read by the
 * options menu, the Edit button and the Send button's visibility. The Send button opens a cached
 * dialog; sendmessagetouser reads that dialog's text box, posts it and shows the server's reply in
 * a toast, sharing the responseResult and progressDialog fields with LoadViewTask.
 */
package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoDetails extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener
{
    /**
     * Created and shown by LoadViewTask; sendmessagetouser restyles and dismisses whatever
     * instance this field holds at the time.
     */
    private ProgressDialog progressDialog;
    /**
     * Value views filled from the response. The three phone views are looked up after every
     * successful parse, and the rest only when the array has at least one entry.
     */
    TextView usernameTV, dptnameTV,emailnameTV,mobilenoTV,wrkphnnoTV,hmphnnoTV,officeTV,homeAddrsTV,expTV,biographyTV;
    Button sendButton,sendMessageButton,cleardialogupdate;
    /**
     * responseResult holds the raw reply of the latest task, msgToSend keeps the untrimmed text
     * accepted by the Send dialog, and calltomobile gets the profile's contact_number after a
     * load.
     */
    String responseResult,msgToSend,calltomobile;
    /**
     * Assigned only in onCreateDialog, so it is null until the message dialog has been shown once.
     */
    EditText dialogTextBox;
    /**
     * Dialog id shared by showDialog, dismissDialog and the switch in onCreateDialog.
     */
    final int sendBtnDialogId = 1;
    /**
     * Parsed user array from the last load; the options menu and the Edit button both read element
     * 0 of it.
     */
    JSONArray aryJSONStrings;
    public Bitmap tempUserImg;
    CustomImageView imgvw ;
    /**
     * LoadViewTask sets this to the userId of the displayed profile, not the viewer's. It stays
     * empty until a load parses that field. Comparing it with appBean.userId decides whether the
     * profile on screen is the viewer's own.
     */
    String logggedInUserId = "";
    @Override
    protected void onPostResume()
    {
        super.onPostResume();
        // Reloads the details whenever appBean.clearCacheReloadFlag is true. The flag is only read
        // here, so each resume while it stays set starts another LoadViewTask. onPostResume also
        // follows the first onCreate, so a flag already set at launch means two loads.
        if (appBean.clearCacheReloadFlag)
        {
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // A network must be both available and connected; otherwise only a toast is shown and
            // no request is made.
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected())
            {
                LoadViewTask loadViewTask = new LoadViewTask();
                loadViewTask.execute();
            }
            else
            {
                toastProvider.showShortToast(UserInfoDetails.this, "No Internet Connection");
            }
        }
    }
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_details);
        // checkConnection runs before the views are touched. intialiseUIComponents sets the static
        // captions, and anApiCall then starts the asynchronous load, so the value views keep their
        // layout text until LoadViewTask finishes.
        checkConnection();
        intialiseUIComponents();
        anApiCall();

    }



    /**
     * Uses the same connectivity gate as onPostResume: it starts one LoadViewTask or shows a
     * toast.
     */
    private void anApiCall ()
    {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected())
        {
            LoadViewTask loadViewTask = new LoadViewTask();
            loadViewTask.execute();
        }
        else
        {
            toastProvider.showShortToast(UserInfoDetails.this, "No Internet Connection");
        }
    }

    /**
     * Sets only the caption views; the value views beside them are filled later by LoadViewTask.
     * Each caption comes from HTTPService.getLabel, called with a key and an English text.
     */
    private void intialiseUIComponents() {
        TextView username_txtview = (TextView)findViewById(R.id.usernameTV);
        username_txtview.setText(HTTPService.getLabel("User_name","User name"));

        TextView department_txtview = (TextView)findViewById(R.id.dptnameTV);
        department_txtview.setText(HTTPService.getLabel("Connect_Department","Department"));

        TextView email_txtview = (TextView)findViewById(R.id.emailTv);
        email_txtview.setText(HTTPService.getLabel("email","Email"));

        TextView mobile_txtview = (TextView)findViewById(R.id.mobiletextview);
        mobile_txtview.setText(HTTPService.getLabel("User_Mobile","Mobile"));

        TextView officen_txtview = (TextView)findViewById(R.id.officetextview);
        officen_txtview.setText(HTTPService.getLabel("Work_Phone","Work Phone"));

        TextView home_txtview = (TextView)findViewById(R.id.hometextview);
        home_txtview.setText(HTTPService.getLabel("Home_Phone","Home Phone"));

        TextView officeaddrs_txtview = (TextView)findViewById(R.id.offcAdd);
        officeaddrs_txtview.setText(HTTPService.getLabel("Office_Address","Office Address"));

        TextView homeaddrs_txtview = (TextView)findViewById(R.id.homeAdd);
        homeaddrs_txtview.setText(HTTPService.getLabel("Home_Address","Home Address"));

        TextView experi_txtview = (TextView)findViewById(R.id.expertiseTv);
        experi_txtview.setText(HTTPService.getLabel("Expertise","Expertise"));

        TextView bio_txtview = (TextView)findViewById(R.id.bioTv);
        bio_txtview.setText(HTTPService.getLabel("Biography","Biography"));

    }


    //To check internet connection is there or not
    private void checkConnection()
    {
        boolean isConnected = ConnectivityReceiver.isConnected();
        // The same helper later receives connectivity changes through onNetworkConnectionChanged.
        ConnectionDetector.server_showDialog(isConnected, this);
    }
    @Override
    public void onResume()
    {
        super.onResume();

        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * The Activity calls this only once per id and caches the result. Later showDialog calls
     * reuse the same dialog, so the text box is emptied here only on first creation.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        switch (id)
        {
            case sendBtnDialogId:

                Dialog dialog = new Dialog(this);

                dialog.setContentView(R.layout.commentreplyfeed);
                dialog.setTitle("Send Message");
                // The send listener and sendmessagetouser read this field, so they rely on this
                // dialog having been created.
                dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
                dialogTextBox.setText("");
                sendMessageButton = (Button) dialog.findViewById(R.id.dialogupdate);
                sendMessageButton.setText("Send");
                sendMessageButton.setOnClickListener(dialogSendMessageButtonListener);
                cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
                // Clears the typed text but leaves the dialog open.
                cleardialogupdate.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialogTextBox.getText().clear();
                    }
                });
                return dialog;

            default:
                return null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The account settings menu is shown only on the logged-in user's own profile
        if(logggedInUserId.equals(appBean.userId))
        {
            // The menu is built when the Activity asks for it, and the comparison above uses
            // whatever logggedInUserId holds at that moment.
            getMenuInflater().inflate(R.menu.user_account_settings_menu, menu);
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every item returns true, whether or not its id matches a case below.
        switch (item.getItemId())
        {
            case R.id.notificationMenu:
            {
                Intent activityChangeIntent = new Intent(this, UserNotifications.class);
                startActivity(activityChangeIntent);
                break;
            }
            case R.id.userDetailsMenu:
            {
                try
                {
                    Intent activityChangeIntent = new Intent(this, UserInfoEdit.class);
                    // getJSONObject and getString throw when the element or a key is missing, and
                    // the catch below then skips startActivity. The edit screen therefore opens
                    // only when every listed key is present. appBean.RegType is written first, so
                    // it can change even when a later key fails. If no load has finished,
                    // aryJSONStrings is null and the same catch applies.
                    JSONObject emp_detail = aryJSONStrings.getJSONObject(0);
                    appBean.RegType = emp_detail.getString("reg_type");
                    activityChangeIntent.putExtra("NAME", emp_detail.getString("NAME"));
                    activityChangeIntent.putExtra("department", emp_detail.getString("department"));
                    activityChangeIntent.putExtra("home_number1", emp_detail.getString("home_number1"));
                    activityChangeIntent.putExtra("home_number2", emp_detail.getString("home_number2"));
                    activityChangeIntent.putExtra("work_number1", emp_detail.getString("work_number1"));
                    activityChangeIntent.putExtra("work_number2", emp_detail.getString("work_number2"));
                    activityChangeIntent.putExtra("email_address", emp_detail.getString("email_address"));
                    activityChangeIntent.putExtra("email_address1", emp_detail.getString("email_address1"));
                    activityChangeIntent.putExtra("office_address", emp_detail.getString("office_address"));
                    activityChangeIntent.putExtra("home_address", emp_detail.getString("home_address"));
                    activityChangeIntent.putExtra("experitise", emp_detail.getString("experitise"));
                    activityChangeIntent.putExtra("biography", emp_detail.getString("biography"));
                    activityChangeIntent.putExtra("contact_number", emp_detail.getString("contact_number"));
                    activityChangeIntent.putExtra("loginName", emp_detail.getString("loginName"));
                    activityChangeIntent.putExtra("userImage", emp_detail.getString("userImg"));
                    activityChangeIntent.putExtra("userRole", emp_detail.getString("userRole"));
                    activityChangeIntent.putExtra("firstName", emp_detail.getString("firstName"));
                    activityChangeIntent.putExtra("lastName", emp_detail.getString("lastName"));
                    activityChangeIntent.putExtra("company_name", emp_detail.getString("company_name"));
                    activityChangeIntent.putExtra("jobTitle", emp_detail.getString("jobTitle"));
                    // department is put a second time with the same value, which replaces the
                    // first entry.
                    activityChangeIntent.putExtra("department", emp_detail.getString("department"));
                    startActivity(activityChangeIntent);
                }
                catch (Exception e){e.printStackTrace();}

                break;
            }
            case R.id.driveMenu:
            {
                Intent activityChangeIntent = new Intent(this, UserDrives.class);
                startActivity(activityChangeIntent);
                break;
            }
        }
        return true;
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected)
    {
        // Same dialog helper as checkConnection, now driven by the receiver's change events.
        ConnectionDetector.server_showDialog(isConnected, this);

    }


    private View.OnClickListener dialogSendMessageButtonListener = new View.OnClickListener()
    {
        public void onClick(View arg0)
        {
            // Whitespace-only text counts as empty, because the check trims first.
            if (dialogTextBox.getText().toString().trim().equals("") || dialogTextBox.getText().toString() == null)
            {
                toastProvider.showToast((UserInfoDetails.this), HTTPService.getCustomAlert("Alert_Msg", "Please enter the message"));
            }
            else
            {
                // The untrimmed text is kept. sendmessagetouser reads the text box again, and the
                // box still holds this text after the dialog is dismissed.
                msgToSend = dialogTextBox.getText().toString();
                // dismissDialog hides the managed dialog without discarding it, so the previous
                // message is still in the box the next time Send is pressed.
                dismissDialog(sendBtnDialogId);
                toastProvider.showToast((UserInfoDetails.this), "Message sending......");
                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected())
                {
                    sendmessagetouser sendmessageTouser = new sendmessagetouser();
                    sendmessageTouser.execute();

                }
                else
                {
                    toastProvider.showShortToast(UserInfoDetails.this, "No Internet Connection");
                }
            }
        }
    };



    /**
     * Posts the typed message to the server and reports the reply. It is started only from the
     * send listener, after a connectivity check.
     */
    public class sendmessagetouser extends AsyncTask<Void, Integer, Void>
    {

        protected void onPreExecute()
        {
            // These settings apply to the dialog object left by the last LoadViewTask; nothing in
            // this task calls show on it.
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }
        @Override
        protected void onProgressUpdate(Integer... progress)
        {

        }
        @Override
        protected Void doInBackground(Void... params)
        {
            String message = dialogTextBox.getText().toString();
            final List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            // The request carries the sender (appBean.userId), the profile being viewed
            // (appBean.contactDetail) as divMsgId, and the company id.
            nameValuePairs.add(new BasicNameValuePair("act", "sendmsg"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("message", message.toString()));
            nameValuePairs.add(new BasicNameValuePair("divMsgId", appBean.contactDetail.toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            try
            {
                // responseResult is shared with LoadViewTask. A failed post leaves it null, which
                // is reported as not sent.
                responseResult = HTTPService.executeHttpPostNew(appBean.appURL, nameValuePairs, getApplicationContext());
            }
            catch (final Exception e)
            {
                responseResult = null;
                progressDialog.dismiss();
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void result)
        {
            progressDialog.dismiss();
            hideKeyboard();
            // Shows the server's reply text as it is whenever one came back.
            toastProvider.showToast(UserInfoDetails.this, responseResult != null ? responseResult.toString() : "Message not sent");
        }
        private void hideKeyboard() {
            InputMethodManager inputMethodManager = (InputMethodManager) UserInfoDetails.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }




    /**
     * Fetches the profile for appBean.contactDetail, then on the UI thread fills the views and
     * wires every button. It is started from anApiCall and onPostResume.
     */
    public class LoadViewTask extends AsyncTask<Void, Integer, Void>
    {
        //Before running code in separate thread
        @Override
        protected void onPreExecute()
        {
            // Create a new progress dialog
            progressDialog = new ProgressDialog(UserInfoDetails.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // ProgressDialog.show builds and displays a new dialog, which replaces the instance
            // created just above in the field. It is shown as non-cancelable and is then made
            // cancelable.
            progressDialog = ProgressDialog.show(UserInfoDetails.this, "Loading contact details...", "please wait",false,false);
            // This dialog isn't indeterminate
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }
        //The code to be executed in a background thread.
        @Override
        protected Void doInBackground(Void... params)
        {
            final List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            // act=userDetails asks for the contact in appBean.contactDetail, and userId identifies
            // the viewer.
            nameValuePairs.add(new BasicNameValuePair("act", "userDetails"));
            nameValuePairs.add(new BasicNameValuePair("contUserId", appBean.contactDetail.toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));

            try
            {
                responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());
            }
            catch (final Exception e)
            {
                // On failure responseResult keeps whatever value it held before, and onPostExecute
                // then parses that value.
                progressDialog.dismiss();
            }

            return null;
        }
        //Update the progress

        protected void onProgressUpdate(Integer... values)
        {
            //set the current progress of the progress dialog
            progressDialog.setProgress(values[0]);
        }
        //after executing the code in the thread
        @Override
        protected void onPostExecute(Void result)
        {
            try
            {

                // The dialog is dismissed before parsing, so it closes even when parsing fails.
                progressDialog.dismiss();

                //It is time to parse the JSON
                String[] jsonArySource = responseResult.split("~##@@##~");

                // Only the text before the first delimiter is parsed: a reply
                // "[{...}]~##@@##~rest" yields the array "[{...}]". A reply that isn't a JSON
                // array throws JSONException, caught at the end, which skips all listener and
                // button setup below.
                aryJSONStrings = new JSONArray(jsonArySource[0].toString());

                // The phone views are looked up before the check, as the listener setup below
                // runs even for an empty array, which leaves the other detail views unassigned.
                mobilenoTV      = (TextView)findViewById(R.id.mobilenoTV);
                wrkphnnoTV      = (TextView)findViewById(R.id.wrkphnnoTV);
                hmphnnoTV       = (TextView)findViewById(R.id.hmphnnoTV);
                // An empty array leaves every value view with its layout text, but the phone
                // listeners are still attached below.
                if (aryJSONStrings.length() == 0)
                {
                    toastProvider.showToast(UserInfoDetails.this, "No Details Found");
                }
                else
                {

                    usernameTV      = (TextView)findViewById(R.id.usernametxtTV);
                    dptnameTV       = (TextView)findViewById(R.id.dptnametxtTV);
                    emailnameTV     = (TextView)findViewById(R.id.emailnameTV);
                    officeTV        = (TextView)findViewById(R.id.officeTV);
                    homeAddrsTV     = (TextView)findViewById(R.id.homeAddrsTV);
                    expTV           = (TextView)findViewById(R.id.expTV);
                    biographyTV     = (TextView)findViewById(R.id.biographyTV);

                    imgvw = (CustomImageView)findViewById(R.id.UserImage);
                    try
                    {

                        // Only the first user in the array is displayed.
                        JSONObject emp_detail = aryJSONStrings.getJSONObject(0);
                        calltomobile = emp_detail.getString("contact_number");

                        // Glide shows the default user image until the userImg URI has loaded.
                        Glide.with(UserInfoDetails.this).load(Uri.parse(emp_detail.getString("userImg"))) .placeholder(R.drawable.defaultuserimage).into(imgvw);


                        // Each field is shown only when it isn't the text "null" or empty.
                        // org.json's getString returns "null" for a JSON null, so {"department":
                        // null} clears that view. emp_detail.getString throws on a missing key,
                        // and the catch below then stops the remaining assignments: a missing
                        // work_number1 leaves the home phone, address, expertise and biography
                        // views and logggedInUserId as they were.
                        if(!HTTPService.getString(emp_detail,"NAME").equals("null") && !HTTPService.getString(emp_detail,"NAME").equals(""))
                        usernameTV.setText(HTTPService.EscapeHtmlSpecialCharsJSON(HTTPService.getString(emp_detail,"NAME")));
                        else
                        usernameTV.setText("");
                        if(!emp_detail.getString("department").equals("null") && !emp_detail.getString("department").equals("") )
                        dptnameTV.setText(HTTPService.EscapeHtmlSpecialCharsJSON(emp_detail.getString("department")));
                        else
                        dptnameTV.setText("");
                        if(!emp_detail.getString("email_address").equals("null") && !emp_detail.getString("email_address").equals("" ))
                        emailnameTV.setText(HTTPService.EscapeHtmlSpecialCharsJSON(emp_detail.getString("email_address")));
                        else
                        emailnameTV.setText("");
                        if(!emp_detail.getString("contact_number").equals("null") && !emp_detail.getString("contact_number").equals("") )
                        mobilenoTV.setText(HTTPService.EscapeHtmlSpecialCharsJSON(emp_detail.getString("contact_number")));
                        else
                        mobilenoTV.setText("");
                        if(!emp_detail.getString("work_number1").equals("null") && !emp_detail.getString("work_number1").equals("") )
                        wrkphnnoTV.setText(HTTPService.EscapeHtmlSpecialCharsJSON(emp_detail.getString("work_number1")));
                        else
                        wrkphnnoTV.setText("");
                        if(!emp_detail.getString("home_number1").equals("null") && !emp_detail.getString("home_number1").equals("") )
                        hmphnnoTV.setText(HTTPService.EscapeHtmlSpecialCharsJSON(emp_detail.getString("home_number1")));
                        else
                         hmphnnoTV.setText("");

                        if(!HTTPService.getString(emp_detail,"office_address").equals("null") && !HTTPService.getString(emp_detail,"office_address").equals(""))
                        officeTV.setText(HTTPService.EscapeHtmlSpecialCharsJSON(HTTPService.getString(emp_detail,"office_address")));
                        else
                        officeTV.setText("");

                        // Home address, expertise and biography are set without
                        // EscapeHtmlSpecialCharsJSON, unlike the fields above.
                        if(!HTTPService.getString(emp_detail,"home_address").equals("null") && !HTTPService.getString(emp_detail,"home_address").equals("") )
                        homeAddrsTV.setText(HTTPService.getString(emp_detail,"home_address"));
                        else
                        homeAddrsTV.setText("");
                        if(!HTTPService.getString(emp_detail,"experitise").equals("null") && !HTTPService.getString(emp_detail,"experitise").equals("") )
                        expTV.setText(HTTPService.getString(emp_detail,"experitise"));
                        else
                        expTV.setText("");
                        if(!HTTPService.getString(emp_detail,"biography").equals("null") && !HTTPService.getString(emp_detail,"biography").equals(""))
                        biographyTV.setText(HTTPService.getString(emp_detail,"biography"));
                         else
                        biographyTV.setText("");
                        // This is the displayed profile's userId; it feeds the Send button
                        // visibility below and the options menu.
                        logggedInUserId = emp_detail.getString("userId").toString().trim();

                        if(emp_detail.getString("userId").toString().trim().equals(appBean.userId)) {
                            Button updateButton = (Button) findViewById(R.id.editProfile);
                        }

                    }
                    catch (Exception e)
                    {

                        e.printStackTrace();
                    }
                }


                // The listeners are attached outside the inner try, so they exist even when field
                // assignment stopped part way.
                mobilenoTV.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        call();
                    }
                    private void call()
                    {
                        try
                        {
                            // The number is read from the view at click time, so it follows
                            // whatever the view shows. Empty text or "-" gives a toast; otherwise,
                            // for example, " 555 " becomes "tel:555".
                            String number = mobilenoTV.getText().toString().trim();
                            String strnumber = "tel:" + number;
                            if (number.equals("") || number.equals(null) || number.equals("-"))
                            {
                                toastProvider.showShortToast(getApplicationContext(), "No Number to call");
                            }
                            else
                            {
                                // ACTION_CALL places the call directly rather than opening the
                                // dialer. A missing handler raises ActivityNotFoundException,
                                // which is only logged.
                                Intent i = new Intent(Intent.ACTION_CALL, Uri.parse(strnumber));
                                startActivity(i);

                            }
                        }
                        catch (android.content.ActivityNotFoundException ex)
                        {
                            Log.e("helloandroid dialing example", "Call failed", ex);
                        }
                    }
                });

                // Same call flow as the mobile listener, but reading the home phone view.
                hmphnnoTV.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        call();
                    }
                    private void call()
                    {
                        try
                        {
                            String number = hmphnnoTV.getText().toString().trim();
                            String strnumber = "tel:" + number;
                            if (number.equals("") || number.equals(null) || number.equals("-"))
                            {
                                toastProvider.showShortToast(getApplicationContext(), "No Number to call");
                            }
                            else
                            {
                                Intent i = new Intent(Intent.ACTION_CALL, Uri.parse(strnumber));
                                startActivity(i);

                            }
                        }
                        catch (android.content.ActivityNotFoundException ex)
                        {
                            Log.e("helloandroid dialing example", "Call failed", ex);
                        }
                    }
                });

                // Same call flow as the mobile listener, but reading the work phone view.
                wrkphnnoTV.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        call();
                    }
                    private void call()
                    {
                        try
                        {
                            String number = wrkphnnoTV.getText().toString().trim();
                            String strnumber = "tel:" + number;
                            if (number.equals("") || number.equals(null) || number.equals("-"))
                            {
                                toastProvider.showShortToast(getApplicationContext(), "No Number to call");
                            }
                            else
                            {
                                Intent i = new Intent(Intent.ACTION_CALL, Uri.parse(strnumber));
                                startActivity(i);

                            }
                        }
                        catch (android.content.ActivityNotFoundException ex)
                        {
                            Log.e("helloandroid dialing example", "Call failed", ex);
                        }
                    }
                });


                sendButton = (Button) findViewById(R.id.SendBtn);
                sendButton.setText(HTTPService.getLabel("Message","Message"));
                // The button is hidden when the displayed userId matches appBean.userId, so
                // messaging is offered only on other users' profiles.
                if(logggedInUserId.equals(appBean.userId)) {
                    sendButton.setVisibility(View.GONE);
                }
                sendButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Opens the message dialog; the message is sent from that dialog's Send
                        // button.
                        showDialog(sendBtnDialogId);
                    }
                });

                // The Edit button is wired on every profile, with no visibility check, and passes
                // the same extras as the userDetails menu item.
                Button editProfileButton = (Button) findViewById(R.id.editProfile);
                editProfileButton.setText(HTTPService.getLabel("Edit","Edit"));
                editProfileButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        {
                            try
                            {
                                Intent activityChangeIntent = new Intent(UserInfoDetails.this, UserInfoEdit.class);
                                // Element 0 is read again at click time, so the extras come from
                                // the array of the latest load.
                                JSONObject emp_detail = aryJSONStrings.getJSONObject(0);
                                appBean.RegType = emp_detail.getString("reg_type");
                                activityChangeIntent.putExtra("NAME", emp_detail.getString("NAME"));
                                activityChangeIntent.putExtra("department", emp_detail.getString("department"));
                                activityChangeIntent.putExtra("home_number1", emp_detail.getString("home_number1"));
                                activityChangeIntent.putExtra("home_number2", emp_detail.getString("home_number2"));
                                activityChangeIntent.putExtra("work_number1", emp_detail.getString("work_number1"));
                                activityChangeIntent.putExtra("work_number2", emp_detail.getString("work_number2"));
                                activityChangeIntent.putExtra("email_address", emp_detail.getString("email_address"));
                                activityChangeIntent.putExtra("email_address1", emp_detail.getString("email_address1"));
                                activityChangeIntent.putExtra("office_address", emp_detail.getString("office_address"));
                                activityChangeIntent.putExtra("home_address", emp_detail.getString("home_address"));
                                activityChangeIntent.putExtra("experitise", emp_detail.getString("experitise"));
                                activityChangeIntent.putExtra("biography", emp_detail.getString("biography"));
                                activityChangeIntent.putExtra("contact_number", emp_detail.getString("contact_number"));
                                activityChangeIntent.putExtra("loginName", emp_detail.getString("loginName"));
                                activityChangeIntent.putExtra("userImage", emp_detail.getString("userImg"));
                                activityChangeIntent.putExtra("userRole", emp_detail.getString("userRole"));
                                activityChangeIntent.putExtra("firstName", emp_detail.getString("firstName"));
                                activityChangeIntent.putExtra("lastName", emp_detail.getString("lastName"));
                                activityChangeIntent.putExtra("company_name", emp_detail.getString("company_name"));
                                activityChangeIntent.putExtra("jobTitle", emp_detail.getString("jobTitle"));
                                activityChangeIntent.putExtra("department", emp_detail.getString("department"));
                                startActivity(activityChangeIntent);
                            }catch (Exception e){e.printStackTrace();}
                        }
                    }
                });
            }
            catch (JSONException e)
            {
                // Only JSONException is caught here; it comes from parsing the part before the
                // delimiter.
                e.printStackTrace();
                e.printStackTrace();
            }
        }
    }
}
