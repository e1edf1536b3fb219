/*
 * Runs the sign-in screen: it takes a user name and password, or an identity from Google, Facebook
 * or Microsoft Graph, and ends each path in checkUserNameAndPass, which posts the login call and
 * reads the JSON reply. The Google, Facebook and Microsoft paths first send the identity to the
 * server in the openid task, then log in with the provider id as user name; Twitter sign-in stops
 * at Firebase. The login reply leads to one of three outcomes: the user picks a company or e-mail,
 * an error is shown and the attempts are counted, or the user is valid. For a valid user the
 * details are copied into static appBean fields and saved to preferences and userCredentialsDB,
 * and then successConnectionMethod opens the main screen. State passes through instance fields and
 * appBean, so userName, password, appURL and any chosen company must be set before
 * checkUserNameAndPass or a task runs. A forgot-password dialog and several AsyncTasks post form
 * fields through HTTPService to appBean.appURL.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synonex.Delegate.Api;
import com.synonex.Delegate.App_url;
import com.synonex.Delegate.Foreground;
import com.synonex.Delegate.MessageDelegate;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.FacebookFirbase.User;
import com.synonex.Fcm.util.NotificationUtils;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.toastProvider;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.firebase.client.Firebase;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.TwitterAuthProvider;
import com.greenhalolabs.facebooklogin.FacebookLoginActivity;
import com.microsoft.graph.authentication.IAuthenticationAdapter;
import com.microsoft.graph.authentication.MSAAuthAndroidAdapter;
import com.microsoft.graph.concurrency.ICallback;
import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.core.DefaultClientConfig;
import com.microsoft.graph.core.GraphErrorCodes;
import com.microsoft.graph.core.IClientConfig;
import com.microsoft.graph.extensions.GraphServiceClient;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.apache.http.message.BasicNameValuePair;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity is its own listener three times over: Google API connection failures, clicks on the
 * google, outlook, clear and hide icons and the Facebook button, and connectivity changes that
 * CustomApplication reports once onResume registers it.
 */
public class Login extends FragmentActivity implements
        GoogleApiClient.OnConnectionFailedListener, View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * ipAddress is filled in intialiseUIComponents from the Wi-Fi connection and sent with the
     * device details after a successful login.
     */
    String str_date, ipAddress = "";
    ImageView colabuslogo, google, clear, hide, outlook;
    TextInputEditText LoginName;
    EditText un, pw, emailTextBox, useremail;
    Button btn;
    String LoginEmailAddress, useremail1;
    Button showActivateBox;
    public LinearLayout activationLayout;
    public EditText LoginNameForgot;
    public TextView dialogPass, dialogCPass, user_email1_in, companynameselect;
    public SharedPreferences appPrefs, mPreferences;
    public TextView email;
    Api api;
    CardView emailnamecard;
    Dialog dialog = null;
    public User user;
    private static final String TAG = "Login";
    public final Pattern EMAIL_ADDRESS_PATTERN = Pattern
            .compile("[a-zA-Z0-9+._%-+]{1,256}@[a-zA-Z0-9][a-zA-Z0-9-]{0,64}"
                    + "(.[a-zA-Z0-9][a-zA-Z0-9-]{0,25})+");
    RelativeLayout loginmain, multipleuserlogin;
    /**
     * Static, so the value outlives this activity instance. receiverAndLogin, openid and the key
     * listener write it, and checkUserNameAndPass sends it to the server.
     */
    public static String password = "";
    ListView ListView;
    /**
     * Parallel lists filled from the "Company" array of a login reply. Index j of user_id,
     * companyId, user_email1 and company all describe the same account. The lists ending in 1 are
     * filtered copies that keep the same alignment.
     */
    ArrayList<String> user_id = null;
    ArrayList<String> user_id1 = null;
    ArrayList<String> companyId = null;
    ArrayList<String> companyId1 = null;
    ArrayList<String> user_email1 = null;
    ArrayList<String> user_email11 = null;
    ArrayList<String> company = null;
    ArrayList<String> company1 = null;
    ArrayList<String> company_name = null;
    /**
     * forgot_company and forgot_companyId are filled together by confirmPin, so a list position
     * picks the matching id for the password-reset retry.
     */
    ArrayList<String> forgot_company = null;
    ArrayList<String> forgot_companyId = null;
    ArrayList<String> company_id = null;
    String userName;
    private ProgressDialog progressDialog;
    /**
     * Set to true as soon as a reply body is read and to false in onFailure. The validation branch
     * of checkUserNameAndPass shows "Invalid Server Name/IP" when it is false.
     */
    public boolean testConnection = false;
    String result = "";
    String trialUserStartDate = "", trialUserEndDate = "";
    String clikedtime1, currentDateTimeString, formattedDate;
    IAuthenticationAdapter authenticationAdapter;
    /**
     * login_username and login_password are copied from the fields when the company list replaces
     * the login panel. companyid is sent as userCompany in the reset-password request: it is empty
     * on the first try and set when the user picks a company.
     */
    String login_username, login_password = "", companyid = "", fgtPsFrom = "";
    TwitterSession session;
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    String ResponseResult = "", dialodMessage = "", openidresponseesult;
    String prefsString;
    ImageView back_btn;
    Firebase mRef = new Firebase("https://appdb.example/users/");
    /**
     * Counts error replies. Errors 1, 2 and 3 each raise it, and from the fourth error on it stays
     * at 3, so the reply is checked for the two AD messages that open the company list.
     */
    private int loginattempt = 0;

    // Dialog ids
    final int activationDialog = 1;
    JSONArray loginArry;
    ImageView userNameIcon, passwordIcon;
    /**
     * activationDialog (1) and forgot_password (2) are the ids passed to showDialog, removeDialog
     * and onCreateDialog, so each id maps to exactly one dialog layout.
     */
    final int forgot_password = 2;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code for the Google sign-in intent. onActivityResult matches it to route the
     * returned Intent to handleSignInResult.
     */
    private static final int RC_SIGN_IN = 9001;
    private TwitterLoginButton mLoginButton;
    private CallbackManager callbackManager;
    /**
     * Lazily built by showProgressDialog and shared by the Facebook path. It is separate from
     * progressDialog, which the login call and the AsyncTasks use.
     */
    private ProgressDialog mProgressDialog;
    private ImageView facebk1;
    /**
     * Anchor view for every Snackbar shown on validation and server errors.
     */
    CoordinatorLayout snackBar;
    String name = "";

    /**
     * The order matters: the Twitter kit is configured before setContentView inflates a layout
     * that holds a TwitterLoginButton, and intialiseUIComponents must run before listeners,
     * because listeners uses un, pw, back_btn and mAuth, which are only assigned there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Twitter.initialize(new TwitterConfig.Builder(this)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig(getResources().getString(R.string.twitter_consumer_key),
                        getResources().getString(R.string.twitter_consumer_secret)))
                .debug(true)
                .build());
        // An SKLoader is built with the default user image and its clearCache is called each time
        // this screen is created.
        SKLoader skLoader = new SKLoader(getApplicationContext(), R.drawable.defaultuserimage);
        skLoader.clearCache();
        setContentView(R.layout.login_new);
        intialiseUIComponents();
        listeners();
    }

    /**
     * hideKeyboard reads pw's window token, so this relies on pw having been set during onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("----> hideKeyboard");
        hideKeyboard();
    }

    /**
     * Wires every control and runs the start-up decisions: pre-filling the user name, the default
     * server host, auto-login and the post-registration login. It dereferences fields from
     * intialiseUIComponents, so it must run after that method.
     */
    private void listeners() {

        //loging props
        google = (ImageView) findViewById(R.id.google);
        google.setOnClickListener(this);
        outlook = (ImageView) findViewById(R.id.outlook);
        outlook.setOnClickListener(this);
        clear = (ImageView) findViewById(R.id.clear);
        clear.setOnClickListener(this);
        hide = (ImageView) findViewById(R.id.hide);
        hide.setOnClickListener(this);

        //setting currentdate
        str_date = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        System.out.println("str_date------->" + str_date);


        //toggling the clear and hide icons depending on the touched field
        pw.setOnTouchListener(new View.OnTouchListener() {

            // Touching the password field shows the hide icon and hides the clear icon. Returning
            // false leaves the touch to the EditText, so focus and the cursor still work.
            public boolean onTouch(View v, MotionEvent event) {
                hide.setVisibility(View.VISIBLE);
                clear.setVisibility(View.INVISIBLE);
                return false;
            }
        });
        // Touching the user-name field shows the clear icon instead. Returning false again lets
        // the field take focus normally.
        un.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                hide.setVisibility(View.INVISIBLE);
                clear.setVisibility(View.VISIBLE);
                un.setCursorVisible(true);
                return false;
            }
        });
        TextWatcher mTextEditorWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
            }
        };
        un.addTextChangedListener(mTextEditorWatcher);


// twitter login
        mLoginButton = (TwitterLoginButton) findViewById(R.id.twitter);
        // A successful Twitter login hands the session to handleTwitterSession. A failure is only
        // logged and the screen is left as it is.
        mLoginButton.setCallback(new com.twitter.sdk.android.core.Callback<TwitterSession>() {
            @Override
            public void success(com.twitter.sdk.android.core.Result<TwitterSession> result) {
                Log.e(TAG, "twitterLogin:success" + result);
                handleTwitterSession(result.data);
            }

            @Override
            public void failure(TwitterException exception) {
                Log.e(TAG, "twitterLogin:failure", exception);
            }
        });

//back button for disabling company list
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a fresh Login, whose onCreate runs intialiseUIComponents again and so
                // brings back the plain login panel in place of the company list.
                Intent intent = new Intent(Login.this, Login.class);
                startActivity(intent);
            }
        });
// firebase login initialise
        FirebaseUser currentUser = mAuth.getCurrentUser();
        // A Firebase user left from an earlier visit is signed out, so each social sign-in starts
        // without a Firebase session.
        if (currentUser != null) {
            mAuth.signOut();
            Log.d("facebooklogin", "onAuthStateChanged:signed_in:" + currentUser.getUid());
        }
        // Only logs sign-in and sign-out. onStart attaches it and onStop detaches it, so it
        // reports only while the screen is visible.
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user != null) {
                    // User is signed in
                    Log.e("facebooklogin", "onAuthStateChanged:signed_in:" + user.getUid());
                } else {
                    // User is signed out
                    Log.e("facebooklogin", "onAuthStateChanged:signed_out");
                }
            }
        };


// normal loging button
        btn = (Button) findViewById(R.id.loginGoButton);
        // On a new instance login_username is still unset and login_password is empty, so the
        // fields start blank until the stored user info below fills the name.
        un.setText(login_username);
        pw.setText(login_password);

// reading the stored open id server url
        mPreferences = getSharedPreferences(Constants.synonex_user_pref, MODE_PRIVATE);
        // Host for the social (open-id) logins. Both branches give the stored "appurl" value when
        // one is saved and "app.example" otherwise. signInWithFacebook, handleSignInResult and the
        // Microsoft callback build appURL from prefsString.
        SharedPreferences sharedPreferencesll = getSharedPreferences("colabusopenid", MODE_PRIVATE);
        String usrUrl = sharedPreferencesll.getString("appurl", null);
        if (usrUrl != null) {
            prefsString = sharedPreferencesll.getString("appurl", usrUrl);
            Log.e(TAG, "prefsString-->" + prefsString + usrUrl);
        } else {
            prefsString = sharedPreferencesll.getString("appurl", "app.example");
        }

// filling the user name field with the stored user info
        String[] userInfo = userCredentialsDB.getUserInfo(this);
        // Element 0 of the stored user info is the user name. The password field is cleared so the
        // user must type it again.
        if (userInfo != null) {
            un.setText(userInfo[0].toString());
            pw.setText("");
        }
        // Makes sure the default preferences hold a server host, so receiverAndLogin, which only
        // proceeds when "appURL" is not empty, can build the login endpoint.
        appPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (appPrefs.getString("appURL", "").toString().equals("") || appPrefs.getString("appURL", "").toString() == null) {
            SharedPreferences.Editor editor = appPrefs.edit();
            editor.putString("appURL", "app.example");
            editor.commit();

        }
        // Enter on key-down with a non-empty password starts a normal login. receiverAndLogin
        // reads the fields again unless Registerconfirmation.from is set, so the trimmed values
        // here are then replaced by the lower-cased user name and the raw password. Returning
        // false lets the key event carry on.
        pw.setOnKeyListener(new EditText.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (pw.getText().toString().length() == 0) {
                    return false;
                } else if (event.getAction() == KeyEvent.ACTION_DOWN
                        && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    userName = un.getText().toString().trim();
                    password = pw.getText().toString().trim();
                    appBean.types = "normal";
                    appBean.sociallogin = false;
                    receiverAndLogin();
                    return false;
                } else {
                    return false;
                }
            }
        });

        // Marks the login as a plain one and clears firebaseNotificationIntent before validating
        // and sending, then hides the keyboard.
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                appBean.types = "normal";
                appBean.sociallogin = false;
                appBean.firebaseNotificationIntent = "";
                receiverAndLogin();
                hideKeyboard();

            }
        });
        // Opens the registration screen. This screen stays underneath it.
        final Button Register = (Button) findViewById(R.id.signupbtn);
        Register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login.this, RegisterTab.class);
                startActivity(intent);
            }

        });
        mPreferences = getSharedPreferences(Constants.synonex_user_pref, MODE_PRIVATE);
        // autoLoginSynonexEnterprise is written as true after a successful login, so a later
        // launch logs in again at once. This branch reads appURL from the user preference file,
        // not from the default preferences, and builds an ".../Android" endpoint instead of
        // ".../AppAuth".
        if (mPreferences.getBoolean("autoLoginSynonexEnterprise", false) == true) {
            appPrefs = getSharedPreferences(Constants.synonex_user_pref,
                    MODE_PRIVATE);

            if (appPrefs.getString("appURL", "").toString().equals("") || appPrefs.getString("appURL", "").toString() == null) {
                appBean.fromPlace.equals("back");
            } else {
                appBean.appURL = "https://" + appPrefs.getString("appURL", "").toString()+"/"+"Android";
                if (ConnectionDetector.isConnectingToInternet(Login.this)) {
                    checkUserNameAndPass();
                } else
                    toastProvider.showShortToast(Login.this, "No Internet Connection");
            }
        }
        userCredentialsDB.getAutoLogin(this);
        // Tapping the logo opens the settings screen, where the server host is edited.
        colabuslogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent getappUrl = new Intent(Login.this, PreferencesFromXml.class);
                startActivity(getappUrl);
            }
        });

        TextView forgotPassword = (TextView) findViewById(R.id.forgotPassword);
        forgotPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If no host is saved, only the default is written and appBean.appURL keeps its
                // old value for this tap. Otherwise appURL and ipurl are set so that confirmPin
                // posts to the chosen server.
                appPrefs = PreferenceManager.getDefaultSharedPreferences(Login.this);
                if (appPrefs.getString("appURL", "").toString().equals("") || appPrefs.getString("appURL", "").toString() == null) {
                    SharedPreferences.Editor editor = appPrefs.edit();
                    editor.putString("appURL", "app.example");
                    editor.commit();
                } else {
                    appBean.appURL = "https://" + appPrefs.getString("appURL", "").toString()+"/"+"AppAuth";
                    appBean.ipurl = appPrefs.getString("appURL", "");
                }
                // onCreateDialog builds the forgot-password dialog the first time this id is shown
                // after a removeDialog. The user name typed so far is copied into it then.
                showDialog(forgot_password);
            }
        });

        // Set when the user arrives from registration confirmation. userName comes from
        // appBean.registerUserid, and receiverAndLogin resets the flag and keeps that value
        // instead of reading the fields.
        if (Registerconfirmation.from) {
            appBean.types = "normal";
            appBean.sociallogin = false;
            userName = appBean.registerUserid;
            receiverAndLogin();
        }
    }


    private void intialiseUIComponents() {
        // mAuth has to exist before listeners calls getCurrentUser on it.
        mAuth = FirebaseAuth.getInstance();
        // The Facebook SDK and its CallbackManager are set up before the callback is registered
        // below, and onActivityResult forwards results to this CallbackManager.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        LoginButton loginButton = (LoginButton) findViewById(R.id.facebk);
        loginButton.setBackgroundResource(R.drawable.facebook_new);
        loginButton.setOnClickListener(this);
        // Shows or hides the server dialog from the current connectivity before any field is
        // wired.
        checkConnection();
// finding ip address
        WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
        ipAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        System.out.println("ipAddress------" + ipAddress);


        //intialising required variables
        un = (EditText) findViewById(R.id.loginUserNameTextBox);
        pw = (EditText) findViewById(R.id.loginPasswordTestBox);
        snackBar = (CoordinatorLayout) findViewById(R.id.snackbar);
        userNameIcon = (ImageView) findViewById(R.id.usernameicon);
        passwordIcon = (ImageView) findViewById(R.id.passwordicon);
        colabuslogo = (ImageView) findViewById(R.id.newcolabuslogo);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        loginmain = (RelativeLayout) findViewById(R.id.loginmain);
        multipleuserlogin = (RelativeLayout) findViewById(R.id.multipleuserlogin);
        user_email1_in = (TextView) findViewById(R.id.user_email1_in);
        email = (TextView) findViewById(R.id.email);

        // Initial view state: only the login panel is visible. The e-mail prompt, company list,
        // heading and back button appear later in the multiple-company flows.
        user_email1_in.setVisibility(View.GONE);
        email.setVisibility(View.GONE);
        back_btn.setVisibility(View.GONE);
        ListView = (ListView) findViewById(R.id.companyname);
        companynameselect = (TextView) findViewById(R.id.companynameselect);
        companynameselect.setVisibility(View.GONE);
        ListView.setVisibility(View.GONE);
        multipleuserlogin.setVisibility(View.GONE);
        loginmain.setVisibility(View.VISIBLE);
        emailnamecard = (CardView) findViewById(R.id.emailnamecard);

//        setting permissions for faceebook login
        loginButton.setReadPermissions("email", "public_profile");
        // Callback registration
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            // The Facebook button asks for email and public_profile. A successful result passes
            // its access token to signInWithFacebook, while cancel and error are only logged.
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.e("facebook login", "facebook: :" + loginResult);
                signInWithFacebook(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                Log.d("facebook login", "facebook:onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.e("facebook login", "facebook:onError", error);
            }
        });

    }


    /**
     * ConnectivityReceiver supplies the current state and ConnectionDetector.server_showDialog
     * reacts to it. onNetworkConnectionChanged makes the same call on later changes.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, Login.this);

    }

    /**
     * Exchanges the Twitter token and secret for a Firebase credential. The completion handler
     * only logs the Firebase user's uid, name and e-mail and shows a toast when sign-in fails.
     * Unlike the other providers it sets no appBean fields and starts no openid request.
     */
    private void handleTwitterSession(TwitterSession session) {
        Log.e(TAG, "handleTwitterSession:" + session.toString());

        AuthCredential credential = TwitterAuthProvider.getCredential(
                session.getAuthToken().token,
                session.getAuthToken().secret);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {

                        Log.e(TAG, "signInWithCredential:onComplete:" + task.isSuccessful());
                        Log.e(TAG, "user:" + task.getResult().getUser().getUid() + "  :  " + task.getResult().getUser().getDisplayName() + " : " + task.getResult().getUser().getEmail() + " :  " + task.getResult().getUser().getPhotoUrl() + ":" + task.getResult().getUser().getProviderData().toArray());
                        String id = task.getResult().getUser().getUid();
                        String firstName = task.getResult().getUser().getDisplayName();
                        String email = task.getResult().getUser().getEmail();
                        Log.e(TAG, "--->" + id);
                        Log.e(TAG, "--->" + email);
                        Log.e("Loginfirstname", "--->" + firstName + "\n" + email + "\n" + id);

                        if (!task.isSuccessful()) {
                            Log.e(TAG, "signInWithCredential", task.getException());
                            Toast.makeText(Login.this, "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Signs in to Firebase with the Facebook token, then fills appBean with the Firebase user's
     * details and runs openid against prefsString's AppAuth endpoint.
     */
    private void signInWithFacebook(AccessToken token) {
        Log.e("facebooklogin", "signInWithFacebook:" + token);

        // The shared progress dialog is shown here and hidden at the end of the completion
        // handler, on success and on failure alike.
        showProgressDialog();

        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Log.e("facebooklogin", "signInWithCredential:onComplete:" + task.isSuccessful());


                        if (!task.isSuccessful()) {
                            Log.e("facebooklogin", "signInWithCredential", task.getException());
                            Toast.makeText(Login.this, "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();
                        } else {

                            String id = task.getResult().getUser().getUid();
                            // The display name is split on spaces: "Ann Marie Lee" gives firstName
                            // "Ann" and lastName "Marie", and a one-word name gives lastName "".
                            String[] splitName = task.getResult().getUser().getDisplayName().split(" ");
                            String firstName = splitName[0];
                            String lastName = splitName.length > 1 ? splitName[1] : "";
                            String email = task.getResult().getUser().getEmail();
                            task.getResult().getUser().getPhotoUrl().toString();
                            appBean.types = "Facebook";
                            appBean.id = id;
                            appBean.email = email;
                            appBean.firstname = firstName;
                            appBean.lastname = lastName;
                            // appURL must be set before openid runs, because its onPreExecute
                            // passes appBean.appURL to App_url and its post goes to it.
                            appBean.appURL = "https://" + prefsString+"/"+"AppAuth";
                            new openid().execute();
                        }
                        hideProgressDialog();
                    }
                });

    }

    /**
     * Creates the dialog once and reuses it, so repeated calls show the same instance instead of
     * stacking new ones.
     */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.setIndeterminate(true);
        }

        mProgressDialog.show();
    }

    /**
     * Safe to call whether or not the dialog was ever created or is showing.
     */
    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


    /**
     * Validates the credentials, picks a Snackbar message for each empty case, and calls the
     * server only when both values are present and a server host is saved.
     */
    private void receiverAndLogin() {
        // Clearing the flag here makes later taps read the fields again, so the registration user
        // id is used only once.
        if (Registerconfirmation.from) {
            Registerconfirmation.from = false;
        } else {
            userName = un.getText().toString().toLowerCase();
            password = pw.getText().toString();
        }
        // Both empty gives one message. With exactly one empty, the nested test names the missing
        // one: user "a" and an empty password shows "Please Enter Your Password".
        if ((userName.equals(null) || userName.equals("")) && (password.equals(null) || password.equals(""))) {
            final Snackbar snackUserNameOrPassword = Snackbar.make(snackBar, Html.fromHtml("<font color=\"#ffffff\">Enter your UserName and Password</font>"), Snackbar.LENGTH_INDEFINITE);
            snackUserNameOrPassword.setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackUserNameOrPassword.dismiss();
                }
            });
            snackUserNameOrPassword.setActionTextColor(Color.parseColor("#FFFF00"));
            snackUserNameOrPassword.show();
        } else if (userName.equals(null) || userName.equals("") || password.equals(null) || password.equals("")) {
            if (!userName.equals(null) && !userName.equals("")) {
                final Snackbar snackUserNameOrPassword = Snackbar.make(snackBar, Html.fromHtml("<font color=\"#ffffff\">Please Enter Your Password</font>"), Snackbar.LENGTH_INDEFINITE);
                snackUserNameOrPassword.setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        snackUserNameOrPassword.dismiss();
                    }
                });
                snackUserNameOrPassword.setActionTextColor(Color.parseColor("#FFFF00"));
                snackUserNameOrPassword.show();
            } else {
                final Snackbar snackUserNameOrPassword = Snackbar.make(snackBar, Html.fromHtml("<font color=\"#ffffff\">Please Enter Your User Name</font>"), Snackbar.LENGTH_INDEFINITE);
                snackUserNameOrPassword.setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        snackUserNameOrPassword.dismiss();
                    }
                });
                snackUserNameOrPassword.setActionTextColor(Color.parseColor("#FFFF00"));
                snackUserNameOrPassword.show();
            }


        }

        // Runs on its own test, not as an else, so the call is made only when both values are
        // non-empty. If the saved "appURL" is empty, nothing further happens.
        if (!userName.equals(null) && !userName.equals("") && !password.equals(null) && !password.equals("")) {
            appPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            // The login endpoint is the saved host plus "/AppAuth", and ipurl keeps the bare host
            // for other screens.
            if (!appPrefs.getString("appURL", "").toString().equals("") && appPrefs.getString("appURL", "").toString() != null) {
                appBean.appURL = "https://" + appPrefs.getString("appURL", "").toString()+"/"+"AppAuth";
                appBean.ipurl = appPrefs.getString("appURL", "");
                api = App_url.getAPIService();
                // Without a connection, any progressDialog left from an earlier attempt is
                // dismissed before the toast.
                if (ConnectionDetector.isConnectingToInternet(this)) {
                    checkUserNameAndPass();
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    toastProvider.showShortToast(this, "No Internet Connection");
                }
            }
        }
    }

    // Reads the stored Firebase registration id and logs it
    private void displayFirebaseRegId() {
        // Reads the id from the "ah_firebase" preferences. appBean.GcmId becomes null when none
        // has been saved.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        String regId = pref.getString("regId", null);
        appBean.GcmId = regId;
        Log.e(TAG, "Firebase reg id: " + regId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same receiver is registered for two actions. onPause unregisters it, so it only
        // receives while the screen is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("pushNotification"));
        NotificationUtils.clearNotifications(getApplicationContext());
        // Makes this activity the application's connectivity listener, so
        // onNetworkConnectionChanged fires while the screen is resumed.
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    private void initializeGPlusLogin() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Drive.API)
                .addScope(Drive.SCOPE_FILE)
                .build();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, so the Firebase listener is attached only between start and stop.
        mAuth.addAuthStateListener(mAuthListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAuthListener != null) {
            mAuth.removeAuthStateListener(mAuthListener);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d("Connect failure", "onConnectionFailed:" + connectionResult);

    }


    /**
     * Every result is handed first to the Facebook CallbackManager and the Twitter button, each of
     * which handles only its own request code. The Google code and 1001 are then checked here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        mLoginButton.onActivityResult(requestCode, resultCode, data);
        // The Google result is read from the returned Intent and processed in handleSignInResult.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            result.getStatus().getStatusCode();
            handleSignInResult(result);
        }
        // Code 1001 carries extras named extra_facebook_access_token or extra_error_message. On
        // success the token is used to fetch the Graph profile in getFBProfile.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                final String accessToken = data.getStringExtra("extra_facebook_access_token");
                Toast.makeText(this, "Access Token: " + accessToken, Toast.LENGTH_LONG).show();
                new getFBProfile(accessToken).execute();
            } else {
                Toast.makeText(this, "Error: " + data.getStringExtra("extra_error_message"), Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * A failed Google sign-in does nothing further. On success the account details go to appBean
     * and openid registers them on the open-id host.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d("Sign in result", "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            String id = acct.getId();
            // The family name goes into appBean.firstname and the given name into lastname. openid
            // later sends lastname as first_name, so the server receives the given name as
            // first_name for this provider.
            String firstname = acct.getFamilyName();
            String lastname = acct.getGivenName();
            String email = acct.getEmail();
            appBean.types = "Google";
            appBean.id = id;
            appBean.email = email;
            appBean.firstname = firstname;
            appBean.lastname = lastname;
            appBean.appURL = "https://" + prefsString+"/"+"AppAuth";
            new openid().execute();
        }
    }


    /**
     * Logs the Base64 SHA digest of each signing certificate of the com.synonex package, then
     * launches FacebookLoginActivity with public_profile. Both exceptions are ignored, so a lookup
     * failure only skips the hash log.
     */
    public void fbLogin() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.synonex",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", android.util.Base64.encodeToString(md.digest(), android.util.Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
        // prepare the permissions needed by app for various social networks
        // (for now we will just add facebook permissions for this demo)

        String appId = getResources().getString(R.string.app_id);

        // Only public_profile is requested on this path, unlike the Facebook button, which also
        // asks for email.
        ArrayList<String> permissions = new ArrayList<String>();
        permissions.add("public_profile");

        FacebookLoginActivity.launch(this, appId, permissions);
    }


    /**
     * Routes the icon taps: Google and Outlook start social logins and flag appBean.sociallogin,
     * clear empties both fields, and hide empties only the password. The Facebook button reaches
     * here too but matches no branch.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.google) {
            appBean.sociallogin = true;
            // The ID token is requested for default_web_client_id, and the email, profile and id
            // are included so handleSignInResult can fill appBean.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestProfile()
                    .requestId()
                    .requestIdToken(getString(R.string.default_web_client_id))

                    .build();

            // A new client is built on every tap and used only to create the sign-in intent, whose
            // result comes back with RC_SIGN_IN.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            startActivityForResult(signInIntent, RC_SIGN_IN);

        }
        if (v.getId() == R.id.clear) {
            pw.setText("");
            un.setText("");
        }
        if (v.getId() == R.id.hide) {
            pw.setText("");
        }
        // outlook is compared by reference, not by id. It is the ImageView found in listeners.
        if (v == outlook) {
            appBean.sociallogin = true;
            createConfig();
        }
    }

    /**
     * Builds a Microsoft account adapter limited to the Graph User.Read scope and starts its
     * interactive login. On success getUser_2 reads the profile; a failure does nothing.
     */
    private void createConfig() {
        this.authenticationAdapter = new MSAAuthAndroidAdapter(getApplication()) {
            @Override
            public String[] getScopes() {
                return new String[]{
                        "https://graph.microsoft.com/User.Read"
                };
            }

            @Override
            public String getClientId() {
                // You should use your own client id here
                return "YOUR_MSA_CLIENT_ID";
            }
        };
        // Login must succeed before getUser_2, because the Graph client below takes its tokens
        // from this adapter.
        authenticationAdapter.login(this, new ICallback<Void>() {
            @Override
            public void success(final Void result) {
                Toast.makeText(Login.this, "Logged In Successfully",
                        Toast.LENGTH_SHORT).show();
                getUser_2();
            }

            @Override
            public void failure(final ClientException error) {

            }

        });
    }

    /**
     * Builds a Graph client from the logged-in adapter and requests the signed-in user's profile.
     * The reply goes to the callback field.
     */
    public void getUser_2() {
        final IClientConfig config = DefaultClientConfig.createWithAuthenticationProvider(authenticationAdapter);
        final GraphServiceClient graphService = new GraphServiceClient.Builder().fromConfig(config).buildClient();
        graphService.getMe().buildRequest().get(callback);
    }

    /**
     * Maps the Graph profile (id, mail, given name, surname) into appBean as a "Microsoft" login
     * and runs openid against prefsString's AppAuth endpoint. A failure result is checked and not
     * acted on.
     */
    final ICallback<com.microsoft.graph.extensions.User> callback = new ICallback<com.microsoft.graph.extensions.User>() {
        @Override
        public void success(final com.microsoft.graph.extensions.User result) {
            String id = result.id;
            String email = result.mail;
            String first_name = result.givenName;
            String last_name = result.surname;
            appBean.types = "Microsoft";
            appBean.id = id;
            appBean.email = email;
            appBean.firstname = first_name;
            appBean.lastname = last_name;
            appBean.appURL = "https://" + prefsString+"/"+"AppAuth";
            new openid().execute();
        }

        @Override
        public void failure(final ClientException error) {
            error.isError(GraphErrorCodes.AuthenticationFailure);
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //this adds menu items to action bar if present
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    /**
     * Only menuSettings opens a screen. Every item returns true, so all selections count as
     * handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menuSettings) {
            Intent settingsActivity = new Intent(Login.this,
                    PreferencesFromXml.class);
            startActivity(settingsActivity);
        }
        return true;
    }

    /**
     * Called by showDialog the first time an id is shown, after which the dialog is cached until
     * removeDialog. The shared dialog field holds the one built last, and sendInvitation and
     * LoadViewTask close it through that field.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {

            case activationDialog:

                // Activation dialog for a user whose login reply has status "I": it lets the user
                // set a password and ask for an activation link.
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.activation_dialog);
                dialog.setTitle("Inactive user");

                activationLayout = (LinearLayout) dialog
                        .findViewById(R.id.activationLayout);
                activationLayout.setVisibility(View.GONE);
                showActivateBox = (Button) dialog
                        .findViewById(R.id.showActivateBox);
                dialogPass = (TextView) dialog.findViewById(R.id.regPassword);
                dialogCPass = (TextView) dialog.findViewById(R.id.regCPassword);
                // The button hides itself on the first tap, so in practice it only opens the
                // password fields once.
                showActivateBox.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showActivateBox.setVisibility(View.GONE);
                        if (activationLayout.getVisibility() == View.GONE) {
                            activationLayout.setVisibility(View.VISIBLE);
                        } else {
                            activationLayout.setVisibility(View.GONE);
                        }
                    }
                });
                Button sendAct = (Button) dialog.findViewById(R.id.sendAct);
                // Both passwords must be non-empty and equal before sendInvitation runs. "abc"
                // against "abd" gives "Password not matching", and an empty field gives "Enter
                // Password".
                sendAct.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!dialogCPass.getText().toString().equals("") && !dialogPass.getText().toString().equals("")) {
                            if (!dialogCPass.getText()
                                    .toString()
                                    .equals(dialogPass.getText().toString())) {
                                toastProvider.showShortToast(Login.this,
                                        "Password not matching");

                            } else {

                                // The login name comes from the main user-name field, not from
                                // this dialog.
                                new sendInvitation(un.getText().toString(),
                                        dialogCPass.getText().toString()).execute();
                            }
                        } else {
                            toastProvider.showShortToast(Login.this,
                                    "Enter Password");
                        }
                    }
                });
                break;
            case forgot_password:
                // Forgot-password dialog without a title bar. It asks for the login name and the
                // registered e-mail.
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.forget);
                LoginNameForgot = (EditText) dialog
                        .findViewById(R.id.usernamedit);
                useremail = (EditText) dialog.findViewById(R.id.useremail);
                // Pre-fills the login name from the main screen and puts the cursor at its end.
                LoginNameForgot.setText(un.getText().toString());
                LoginNameForgot.setSelection(un.getText().toString().length());

                TextView cancel = (TextView) dialog.findViewById(R.id.cancel);

                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Dismissing and then removing means the next showDialog builds a new
                        // dialog with the current user name. Clearing the field avoids holding the
                        // old instance.
                        dismissDialog(forgot_password);
                        removeDialog(forgot_password);
                        dialog = null;
                    }
                });
                TextView sumbit = (TextView) dialog.findViewById(R.id.sumbit);

                // A login name is required, and the dialog is removed before the e-mail is
                // checked, so an invalid e-mail ends with only a toast and the user has to reopen
                // the dialog. confirmPin reads LoginEmailAddress and useremail1 from the fields,
                // not from its argument.
                sumbit.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        fgtPsFrom = "one";

                        LoginEmailAddress = LoginNameForgot.getText().toString().trim();
                        useremail1 = useremail.getText().toString().trim();
                        if (LoginEmailAddress.equals("")) {
                            toastProvider.showToast(Login.this,
                                    "Enter your login name");

                        } else {

                            if (ConnectionDetector
                                    .isConnectingToInternet(getApplicationContext())) {
                                dismissDialog(forgot_password);
                                removeDialog(forgot_password);
                                dialog = null;
                                if (checkEmail(useremail1) == true) {
                                    new confirmPin(LoginEmailAddress).execute();
                                } else {
                                    toastProvider.showShortToast(Login.this,
                                            "Please Enter valid EmailId");
                                }
                            } else {
                                toastProvider.showShortToast(Login.this,
                                        "No Internet Connection");

                            }

                        }
                    }
                });
                // The same submit flow runs on Enter in the e-mail field whenever that field is
                // non-empty. It checks only the key code, not the action.
                useremail.setOnKeyListener(new EditText.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        useremail1 = useremail.getText().toString().trim();
                        if (useremail1.toString().length() == 0) {
                            return false;
                        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                            fgtPsFrom = "one";
                            LoginEmailAddress = LoginNameForgot.getText().toString().trim();


                            if (LoginEmailAddress.equals("")) {
                                toastProvider.showToast(Login.this,
                                        "Enter your login name");

                            } else {

                                if (ConnectionDetector
                                        .isConnectingToInternet(getApplicationContext())) {
                                    dismissDialog(forgot_password);
                                    removeDialog(forgot_password);
                                    dialog = null;
                                    if (checkEmail(useremail1) == true) {
                                        new confirmPin(LoginEmailAddress).execute();
                                    } else {
                                        toastProvider.showShortToast(Login.this,
                                                "Please Enter valid EmailId");

                                    }
                                } else {
                                    toastProvider.showShortToast(Login.this,
                                            "No Internet Connection");

                                }

                            }
                            return false;
                        } else {

                            return false;
                        }
                    }
                });
                break;
        }


        return dialog;
    }

    /**
     * Finishes this screen and sends the user to the home screen instead of going back to an
     * earlier activity.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Returns "" when the telephony lookup throws, for example without the phone permission.
     * Otherwise it returns whatever getDeviceId gives.
     */
    public String deviceId() {
        String deviceId = "";
        try {
            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = manager.getDeviceId();
        } catch (Exception e) {

            e.printStackTrace();
        }
        return deviceId;
    }


    // this function used to check email is valid or not
    private boolean checkEmail(String email) {
        // matches() tests the whole string against EMAIL_ADDRESS_PATTERN. The callers pass trimmed
        // field text, so surrounding spaces do not cause a failure.
        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }

    /**
     * Uses pw's window token, so the keyboard is hidden whichever field currently has focus in the
     * same window.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(pw.getWindowToken(), 0);
    }

    /**
     * With HIDE_NOT_ALWAYS, a keyboard the user opened explicitly stays up.
     */
    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Same reaction as checkConnection, now for every later change that CustomApplication reports.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, Login.this);
    }

    /**
     * Turns the login panel into a company picker for the AD-user errors. The companies come from
     * appBean.company_name when it is cached, or from getCompanyNames otherwise. Picking one sets
     * appBean.comapanyName and retries the login.
     */
    private void show_dialog(String dialodMessage) {
        // Stored in the field because getCompanyNames shows the same message after its fetch, when
        // this parameter is out of scope.
        this.dialodMessage = dialodMessage;
        multipleuserlogin.setVisibility(View.VISIBLE);
        loginmain.setVisibility(View.GONE);
        user_email1_in.setVisibility(View.VISIBLE);
        user_email1_in.setText("");
        email.setVisibility(View.VISIBLE);
        ListView.setVisibility(View.VISIBLE);
        companynameselect.setVisibility(View.GONE);
        emailnamecard.setVisibility(View.GONE);
        back_btn.setVisibility(View.VISIBLE);
        email.setText("choose the company to start collaborate");
        // Both lists are recreated here before getCompanyNames may run, since that task adds to
        // these same lists.
        company_name = new ArrayList<String>();
        company_id = new ArrayList<String>();
        if (appBean.company_name != null) {

            try {
                // Each entry needs "company" and "companyId". A JSONException stops the loop and
                // keeps the entries added so far.
                for (int i = 0; i < appBean.company_name.length(); i++) {
                    company_name.add(appBean.company_name.getJSONObject(i).getString("company"));
                    company_id.add(appBean.company_name.getJSONObject(i).getString("companyId"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The prompt appears only when at least one company was read. The list is filled only
            // after the user presses Ok.
            if (company_name.size() != 0) {
                new AlertDialog.Builder(Login.this)
                        .setMessage(this.dialodMessage)
                        .setCancelable(true)
                        .setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        ArrayAdapter<String> l_adapter = new ArrayAdapter<String>(
                                                Login.this, android.R.layout.simple_list_item_1,
                                                android.R.id.text1, company_name);
                                        ListView.setAdapter(l_adapter);
                                        // Only the company name is stored. checkUserNameAndPass
                                        // then resends the saved userName and password together
                                        // with it.
                                        ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                appBean.comapanyName = company_name.get(i);
                                                if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                                    checkUserNameAndPass();
                                                } else {
                                                    toastProvider.showShortToast(Login.this,
                                                            "No Internet Connection");
                                                }
                                            }
                                        });
                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                    }
                                }).show();
            }

        } else {
            // Fetches the company list, caches it in appBean.company_name and shows the same
            // prompt when done.
            new getCompanyNames().execute();
        }
    }

    private void show_dialog_error(String dialodMessage) {
        new AlertDialog.Builder(Login.this)
                .setMessage(dialodMessage)
                .setCancelable(true)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int id) {
                            }
                        })
                .show();

    }

    /**
     * Both variables hold the same active network. A Wi-Fi type gives "wifi", mobile gives
     * "mobileData", and any other type gives "noNetwork". The text is sent with the device
     * details.
     */
    private String checkNetworkStatus(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getActiveNetworkInfo();
        NetworkInfo mMobile = connManager.getActiveNetworkInfo();

        if (mWifi.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";

        } else if (mMobile.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobileData";

        } else {
            return "noNetwork";
        }

    }

    /**
     * Sends the login request and branches on the reply. Callers must set userName, password,
     * appBean.types and any chosen company first. The company picks in this file call it again
     * with those extra values set.
     */
    private void checkUserNameAndPass() {
        progressDialog = new ProgressDialog(Login.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // ProgressDialog.show returns a new dialog that replaces the one built just above. It is
        // cancellable after the next two lines, and every exit path of the callback dismisses it.
        progressDialog = ProgressDialog.show(Login.this, "Connecting...",
                "Connecting to Server...Please Wait", false, false);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        // api is refreshed here. successConnectionMethod later uses the same field for the
        // device-details call.
        api = App_url.getAPIService();
        // Apart from userName and password, the call carries the login type, the chosen e-mail,
        // company id and company name from appBean, and the local time offset.
        Call<ResponseBody> responseBodyCall = api.callLoginApi("loginVal",
                userName, password, "Android",appBean.types,appBean.multiple_emailid,appBean.hiddenCompanyName,appBean.comapanyName,ConnectionDetector.localOffsetTime());

        // enqueue runs the request off the main thread. On Android, Retrofit delivers onResponse
        // and onFailure on the main thread, which is why the callbacks can touch the views
        // directly.
        responseBodyCall.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,
                                   final Response<ResponseBody> response) {
                try {
                    // string() reads the whole body once. The branch is chosen by searching this
                    // raw text, not the parsed JSON.
                    result = response.body().string();
                    if (result != null) {
                        testConnection = true;
                        // The reply must be a JSON array. Any other shape throws JSONException,
                        // which only dismisses the progress dialog.
                        JSONArray array = new JSONArray(result);
                        // "loginStatus" means the credentials match several accounts. The screen
                        // switches to the e-mail prompt, and the accounts are loaded into the
                        // parallel lists.
                        if (result.contains("loginStatus")) {
                            progressDialog.dismiss();
                            multipleuserlogin.setVisibility(View.VISIBLE);
                            loginmain.setVisibility(View.GONE);
                            user_email1_in.setVisibility(View.VISIBLE);
                            multipleuserlogin.setVisibility(View.VISIBLE);
                            companynameselect.setVisibility(View.GONE);
                            user_email1_in.setVisibility(View.VISIBLE);
                            email.setVisibility(View.VISIBLE);
                            back_btn.setVisibility(View.VISIBLE);
                            // The typed credentials are kept so that a restarted screen can fill
                            // the fields again.
                            login_username = un.getText().toString();
                            login_password = pw.getText().toString();

                            user_email1_in.setText("' " + un.getText().toString()
                                    + " '");

                            JSONObject jsonobject = new JSONArray(result)
                                    .getJSONObject(0);
                            jsonobject.getString("loginStatus");
                            JSONArray array1 = jsonobject.getJSONArray("Company");

                            // The four lists are rebuilt on every such reply, so entries from an
                            // earlier reply do not remain.
                            user_id = new ArrayList<String>();
                            companyId = new ArrayList<String>();
                            user_email1 = new ArrayList<String>();
                            company = new ArrayList<String>();
                            for (int i = 0; i < array1.length(); i++) {

                                JSONObject jso_array = array1.getJSONObject(i);

                                user_id.add(jso_array.getString("user_id"));
                                user_email1.add(jso_array
                                        .getString("user_email1"));
                                company.add(jso_array.getString("company"));
                                companyId.add(jso_array.getString("companyId"));
                            }

                            emailTextBox = (EditText) findViewById(R.id.emailTextBox);
                            emailTextBox.requestFocus();
                            // On Enter, the e-mail is validated and then used to filter the
                            // accounts. Exact matches are copied into the lists ending in 1,
                            // keeping their positions aligned.
                            emailTextBox.setOnKeyListener(new EditText.OnKeyListener() {
                                @Override
                                public boolean onKey(View v, int keyCode, KeyEvent event) {
                                    // An empty field ignores every key. Only Enter is acted on,
                                    // and other keys return false so typing continues.
                                    if (emailTextBox.getText().toString().length() == 0) {
                                        return false;
                                    } else if (keyCode == KeyEvent.KEYCODE_ENTER) {

                                        if (checkEmail(emailTextBox.getText()
                                                .toString())) {

                                            user_id1 = new ArrayList<String>();
                                            companyId1 = new ArrayList<String>();
                                            user_email11 = new ArrayList<String>();
                                            company1 = new ArrayList<String>();
                                            String Emailid = emailTextBox
                                                    .getText()
                                                    .toString();
                                            companynameselect.setVisibility(View.VISIBLE);
                                            ListView.setVisibility(View.VISIBLE);

                                            // Filter example: user_email1 [a@x, b@x, a@x] with a@x
                                            // entered keeps indices 0 and 2, so two companies are
                                            // listed for the user to choose from.
                                            for (int j = 0; j < user_email1.size(); j++) {
                                                if (user_email1.get(j).equals(Emailid)) {
                                                    user_id1.add(user_id.get(j));
                                                    user_email11.add(user_email1.get(j));
                                                    company1.add(company.get(j));
                                                    companyId1.add(companyId.get(j));
                                                }

                                            }

                                            // No match hides the heading and shows "Emailid is not
                                            // Valid", leaving the prompt open for another try.
                                            if (user_email11.size() == 0) {

                                                Toast toast = Toast
                                                        .makeText(
                                                                Login.this,
                                                                "Emailid is not Valid",
                                                                Toast.LENGTH_SHORT);

                                                toast.show();
                                                companynameselect.setVisibility(View.GONE);

                                            } else if (user_email11.size() == 1) {

                                                // A single match is chosen automatically: its
                                                // company id and e-mail go to appBean and the login
                                                // is resent at once.
                                                companynameselect.setVisibility(View.GONE);
                                                ListView.setVisibility(View.GONE);
                                                appBean.hiddenCompanyName = companyId1.get(0);
                                                appBean.multiple_emailid = user_email11.get(0);
                                                if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                                    checkUserNameAndPass();
                                                } else
                                                    toastProvider.showShortToast(Login.this, "No Internet Connection");

                                            } else {
                                                // Several matches fill the list with their company
                                                // names. Tapping one sets the matching e-mail and
                                                // company id and resends the login.
                                                ArrayAdapter<String> l_adapter = new ArrayAdapter<String>(
                                                        Login.this,
                                                        android.R.layout.simple_list_item_1,
                                                        android.R.id.text1,
                                                        company1);
                                                ListView.setAdapter(l_adapter);
                                                ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                                        String comapany_namev = company1
                                                                .get(i);
                                                        String compId = companyId1
                                                                .get(i);
                                                        String UserEmailId = user_id1.get(i);
                                                        appBean.multiple_emailid = user_email11.get(i);
                                                        appBean.hiddenCompanyName = compId;
                                                        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                                            checkUserNameAndPass();
                                                        } else
                                                            toastProvider.showShortToast(Login.this, "No Internet Connection");

                                                    }
                                                });
                                                // Only this branch consumes the Enter event. Every
                                                // other path returns false.
                                                return true;
                                            }

                                        } else {
                                            Toast toast = Toast.makeText(
                                                    Login.this,
                                                    "Please Enter Valid Email Address",
                                                    Toast.LENGTH_SHORT);

                                            toast.show();
                                            companynameselect.setVisibility(View.GONE);

                                        }
                                        return false;
                                    } else {

                                        return false;
                                    }
                                }
                            });
                        } else if (result.contains("errorMsg")) {
                            // An "errorMsg" reply shows the server's message in a Snackbar.
                            // loginattempt decides whether the AD company flow can take over.
                            progressDialog.dismiss();
                            JSONArray loginData = new JSONArray(result);
                            // The counter reaches 3 only after three earlier errors. From then on
                            // the two AD messages open the company picker, and any other message
                            // is shown in a Snackbar.
                            if (loginattempt == 3) {
                                // The comparison is exact after trimming, so any change in the
                                // server's wording sends the message to the Snackbar branch.
                                if (loginData.getJSONObject(0).getString("errorMsg").trim().equals("User Doesn't Exist! Do You want to continue with AD user?")
                                        || loginData.getJSONObject(0).getString("errorMsg").trim().equals("Invalid Password! Do You want to continue with AD user?")) {
                                    show_dialog(
                                            loginData.getJSONObject(0).getString("errorMsg"));
                                } else {
                                    final Snackbar snackUserNameOrPassword = Snackbar.make(snackBar, Html.fromHtml("<font color=\"#ffffff\">" + loginData.getJSONObject(0).getString("errorMsg") + "</font>"), Snackbar.LENGTH_INDEFINITE);
                                    snackUserNameOrPassword.setAction("NO", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            snackUserNameOrPassword.dismiss();
                                        }
                                    });
                                    snackUserNameOrPassword.setActionTextColor(Color.parseColor("#FFFF00"));
                                    snackUserNameOrPassword.show();
                                }
                            } else {
                                // The first three errors only raise the counter and show the
                                // message, whatever its text.
                                loginattempt++;
                                final Snackbar snackUserNameOrPassword = Snackbar.make(snackBar, Html.fromHtml("<font color=\"#ffffff\">" + loginData.getJSONObject(0).getString("errorMsg") + "</font>"), Snackbar.LENGTH_INDEFINITE);
                                snackUserNameOrPassword.setAction("NO", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        snackUserNameOrPassword.dismiss();
                                    }
                                });
                                snackUserNameOrPassword.setActionTextColor(Color.parseColor("#FFFF00"));
                                snackUserNameOrPassword.show();
                            }
                        }  else {
                            // Otherwise the first element is the validation result. "uservalid"
                            // must be "valid" and "status" then selects active (Y), inactive (I)
                            // or any other value.
                            JSONObject uservalidateobj = array.getJSONObject(0);

                            if (testConnection) {

                                if ((uservalidateobj.getString("uservalid").equals("valid")) == true) {
                                    // Status "Y" is an active user: session data is copied into
                                    // appBean, credentials are saved, chat is started and the main
                                    // screen is opened.
                                    if (uservalidateobj.getString("status").trim().equals("Y") == true) {

                                        Bundle data = new Bundle();
                                        // Every getString here throws JSONException if its key is
                                        // missing. The catch below then only dismisses the
                                        // progress dialog, so a partly filled appBean remains.
                                        appBean.userId = uservalidateobj.getString("userId");
                                        appBean.lighttpdPath = uservalidateobj.getString("imgUrl");
                                        appBean.userCompanyId = uservalidateobj.getString("companyId");
                                        appBean.contactPermission = uservalidateobj.getString("contactPermission");
                                        appBean.logoutId = uservalidateobj.getString("usage_id");
                                        appBean.newRegisteredUserStatus = uservalidateobj.getString("trailLogin");
                                        trialUserStartDate = uservalidateobj.getString("createdDate");
                                        appBean.loggedInUserType = uservalidateobj.getString("userRoleVal");
                                        appBean.loggedInName = uservalidateobj.getString("firstName");
                                        appBean.loggedInUserEmail = uservalidateobj.getString("email");
                                        appBean.compImage = uservalidateobj.getString("companyImagePath");
                                        appBean.reallighttdpath = uservalidateobj.getString("lighttpdPath");
                                        appBean.userName = uservalidateobj.getString("firstName") + " " + uservalidateobj.getString("lastName");
                                        appBean.email = uservalidateobj.getString("email");
                                        appBean.types_ad=uservalidateobj.getString("jsonlogintype");
                                        appBean.usageid=uservalidateobj.getString("usage_id");
                                        // "version" is "code,name": for example "12,1.2.0" gives
                                        // code "12" and name "1.2.0", which are also saved in
                                        // "your_prefs". With no comma the defaults "0" and "0.0"
                                        // are used and nothing is saved.
                                        if (uservalidateobj.getString("version").contains(",")) {
                                            String[] separated = uservalidateobj.getString("version").split(",");
                                            appBean.appVersionCode = separated[0];
                                            appBean.appVersionName = separated[1];
                                            SharedPreferences preferences = Login.this.getSharedPreferences("your_prefs", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor prefEditor = preferences.edit();
                                            prefEditor.putString("VersionCode", separated[0]);
                                            prefEditor.putString("VersionName", separated[1]);
                                            prefEditor.commit();
                                        } else {
                                            appBean.appVersionCode = "0";
                                            appBean.appVersionName = "0.0";
                                        }

                                        // Sets label loading, registration type and company plan
                                        // in appBean before the main screen starts.
                                        appBean.loadLabel = true;
                                        appBean.userRegType = uservalidateobj.getString("regType");
                                        appBean.compPlan = uservalidateobj.getString("companyPlan");
                                        // The editor belongs to the user preference file that
                                        // mPreferences already points at, so the reassignment
                                        // below does not change where these values go. Setting
                                        // autoLoginSynonexEnterprise here makes the next onCreate
                                        // log in without user input.
                                        SharedPreferences.Editor editor = mPreferences.edit();
                                        mPreferences = getSharedPreferences(Constants.synonex_user_pref, Context.MODE_PRIVATE);
                                        editor.putString("UserName", un.getText().toString());
                                        editor.putString("PassWord", pw.getText().toString());
                                        editor.putString("multiple_emailid", appBean.multiple_emailid);
                                        editor.putString("hiddenCompanyName", appBean.hiddenCompanyName);
                                        editor.putBoolean("autoLoginSynonexEnterprise", true);
                                        editor.putString("userId", uservalidateobj.getString("userId"));
                                        editor.commit();
                                        // Clears all notifications shown by the app before the
                                        // main screen opens.
                                        NotificationManager notificationManager = (NotificationManager) Login.this.getSystemService(Context.NOTIFICATION_SERVICE);
                                        notificationManager.cancelAll();
                                        appBean.phoneNotificationFlag = true;
                                        // The default of 1 keeps non-trial users past the expiry
                                        // check in successConnectionMethod, which only blocks a
                                        // count of 0.
                                        appBean.trialUserDays = 1;
                                        // Saves the user name, password and user id through
                                        // userCredentialsDB. The next onCreate reads the user name
                                        // back via getUserInfo.
                                        userCredentialsDB.inserUserInfo(un.getText().toString(), pw.getText().toString(), uservalidateobj.getString("userId"), Login.this);
                                        appBean.userImages.clear();
                                        appBean.projImg.clear();



                                        // The chat connection runs on its own thread so that the
                                        // network work does not block the main thread that
                                        // delivers this callback. If it fails, the MessageDelegate
                                        // service is stopped.
                                        new Thread(new Runnable() {
                                            public void run() {
                                                System.out.println(" so this thread is for ANR ");
                                                // Foreground.appCtx is set before connecting because
                                                // the failure path uses it for the toast and to stop
                                                // the service.
                                                Foreground.appCtx = getApplicationContext();
                                                try {
                                                    HTTPService.connectToChatServer();
                                                } catch (IOException | SmackException | XMPPException e) {
                                                    Log.d(TAG, "Something went wrong while connecting ,make sure the credentials are right and try again");
                                                    toastProvider.showShortToast(Foreground.appCtx, "Could not Reach Chat Server! ");
                                                    e.printStackTrace();
                                                    //Stop the service if no connection was established
                                                    Foreground.appCtx.stopService(new Intent(Foreground.appCtx, MessageDelegate.class));
                                                }

                                                System.out.println(" so this thread is for ANR service started ");
                                            }
                                        }).start();

                                        appBean.joined = false;
                                        // AlarmManager is looked up here.
                                        AlarmManager alarmManager = (AlarmManager) Login.this.getSystemService(Context.ALARM_SERVICE);

                                        // An empty or "null" end date marks a normal user. A
                                        // "year-month-day" value marks a trial user and the
                                        // remaining days are calculated.
                                        if (trialUserEndDate == null || trialUserEndDate.equals("null") || trialUserEndDate.equals("")) {
                                            appBean.loggedInUserRegType = "normalUser";
                                        } else if (trialUserEndDate.contains("-")) {
                                            // The value is split on "-" into year, month and day
                                            // parts, each parsed with Integer.parseInt.
                                            appBean.loggedInUserRegType = "trialUser";
                                            String[] endDateArray = trialUserEndDate.split("-");
                                            Time now = new Time();
                                            now.setToNow();
                                            int year = now.year;
                                            int month = now.month + 1;
                                            int date = now.monthDay;

                                            int endYear = Integer.parseInt(endDateArray[0]);
                                            int endMonth = Integer.parseInt(endDateArray[1]);
                                            int endDate = Integer.parseInt(endDateArray[2]);
                                            // The test compares year, then month, then day. For
                                            // example, an end day of 20 against today's 17 in the
                                            // same month and year passes, and the difference below
                                            // gives 3 days.
                                            if (endYear >= year && (endMonth >= month || endYear > year) && (endDate >= date || endMonth > month || endYear > year)) {
                                                Date today_Date = new Date(year, month, date);
                                                Date enddate = new Date(endYear, endMonth, endDate);

                                                // Both dates are built the same way, so their
                                                // millisecond difference divided by one day's
                                                // milliseconds gives whole days. Partial days are
                                                // dropped by the integer division.
                                                long diff = enddate.getTime() - today_Date.getTime();
                                                appBean.trialUserDays = diff / (24 * 60 * 60 * 1000);
                                            }
                                        }
                                        // Runs once appBean is complete. It checks trialUserDays
                                        // and opens the main screen.
                                        Login.this.successConnectionMethod();


                                    } else if (uservalidateobj.getString("status").trim().equals("I") == true) {
                                        // An inactive user gets the activation dialog, which can
                                        // request a link through sendInvitation.
                                        showDialog(activationDialog);
                                    } else {
                                        // Any other status counts as an invalid user.
                                        toastProvider.showToast(Login.this,
                                                "Invalid user");
                                    }
                                } else if ((uservalidateobj.getString("uservalid").equals("invalid")) == true) {
                                    // "invalid" shows a toast. Any other uservalid value shows
                                    // nothing.
                                    toastProvider.showToast(Login.this, "Invalid Credentials");

                                }

                            } else {
                                // Shown when testConnection is false at this point.
                                toastProvider.showShortToast(Login.this,
                                        "Invalid Server Name/IP");
                            }

                        }

                    } else {
                        // Shown when the body text is null. The user is asked to check the server
                        // name.
                        progressDialog.dismiss();
                        final Snackbar snackUserNameOrPassword = Snackbar.make(snackBar, Html.fromHtml("<font color=\"#ffffff\">Error occured check Server Name/IP!</font>"), Snackbar.LENGTH_INDEFINITE);
                        snackUserNameOrPassword.setAction("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                snackUserNameOrPassword.dismiss();
                            }
                        });
                        snackUserNameOrPassword.setActionTextColor(Color.parseColor("#FFFF00"));
                        snackUserNameOrPassword.show();
                    }
                } catch (JSONException e) {
                    // Parse and read failures only dismiss the progress dialog and print the stack
                    // trace. No message is shown to the user.
                    progressDialog.dismiss();

                    e.printStackTrace();
                } catch (IOException e) {
                    progressDialog.dismiss();

                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure clears testConnection and dismisses the dialog, without any
                // message.
                testConnection = false;
                progressDialog.dismiss();
            }
        });

    }

    /**
     * "Tablet" needs a large or larger screen and a density from the listed set. A large screen at
     * DENSITY_XHIGH gives "Tablet", a normal-size screen gives "Mobile" at any density, and a
     * large screen at an unlisted density also gives "Mobile".
     */
    private String isTabletDevice(Context activityContext) {
        // Masks the size bits out of screenLayout and compares them against LARGE, so XLARGE
        // counts too.
        boolean device_large = ((activityContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) activityContext).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);

        if (device_large) {
            if (metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT) {
                return "Tablet";
            } else if (metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT) {

                return "Tablet";

            } else if (metrics.densityDpi == DisplayMetrics.DENSITY_TV) {

                return "Tablet";

            } else if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH) {

                return "Tablet";

            } else if (metrics.densityDpi == DisplayMetrics.DENSITY_280) {

                return "Tablet";
            } else if (metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {

                return "Tablet";

            } else if (metrics.densityDpi == DisplayMetrics.DENSITY_400) {

                return "Tablet";
            } else if (metrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH) {

                return "Tablet";
            } else if (metrics.densityDpi == DisplayMetrics.DENSITY_560) {
                return "Tablet";

            } else if (metrics.densityDpi == DisplayMetrics.DENSITY_XXXHIGH) {
                return "Tablet";

            }
        }
        // The value is sent to the server with the device details after login.
        return "Mobile";
    }

    /*
     * Sendinginvitation to the in active user
     */
    public class sendInvitation extends AsyncTask<Void, Integer, Void> {
        /**
         * Requests an activation link for an inactive user with a newly chosen password, then
         * closes the activation dialog and shows the server's reply.
         */
        String ResponseResult;
        String password = "", loginName = "";
        ProgressDialog progressDialog;

        /**
         * loginName and password are kept in fields because doInBackground posts them later on a
         * worker thread.
         */
        public sendInvitation(String loginName, String password) {
            ResponseResult = "";
            this.loginName = loginName;
            this.password = password;

        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Login.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(Login.this,
                    "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            // appBean.appURL is passed to App_url before the request, and the post below goes to
            // the same URL.
            App_url.App_url(appBean.appURL);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Form fields: action sendlinkToInactiveUser, the user's email (the login name) and
            // the new password.
            List<BasicNameValuePair> urlParameters = new ArrayList<BasicNameValuePair>();
            urlParameters.add(new BasicNameValuePair("action",
                    "sendlinkToInactiveUser"));
            urlParameters.add(new BasicNameValuePair("email", loginName));
            urlParameters.add(new BasicNameValuePair("password", password));
            try {
                ResponseResult = HTTPService.executeHttpPost(
                        appBean.appURL, urlParameters,
                        getApplicationContext());
            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // removeDialog drops the cached activation dialog so the next "I" status builds a new
            // one. The shared dialog field must still point to it, since it is cancelled and
            // cleared here.
            progressDialog.dismiss();
            removeDialog(activationDialog);
            dialog.cancel();
            dialog.dismiss();
            dialog = null;
            // When the post threw, ResponseResult is still the empty string, so an empty toast is
            // shown.
            toastProvider.showToast(Login.this, ResponseResult + "");

        }
    }

    // opens the main screen and reports the device details after a successful login
    public void successConnectionMethod() {
        // A count of 0 shows the expiry toast and leaves the login screen in place.
        if (appBean.trialUserDays == 0) {
            toastProvider.showToast(Login.this,
                    "Your trial account has expired");
        } else {
            // Dismisses the progress dialog from checkUserNameAndPass before leaving.
            progressDialog.dismiss();
            Intent intent = new Intent(Login.this, PlaceholderFragment.class);
            // The new task with CLEAR_TASK removes this login screen, so Back from the main screen
            // does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            appBean.notificationAlert = true;
            startActivity(intent);



            // Reports device details for this session's usage id without waiting for a reply. api
            // must be non-null, and checkUserNameAndPass sets it before reaching this point.
            api.callLoginDetailsApi("LoginDeviceDetails", appBean.usageid, isTabletDevice(Login.this), Build.MODEL, Build.VERSION.RELEASE, Build.SERIAL, ConnectionDetector.localOffsetTime(), ConnectionDetector.getVersionInfo(Login.this), checkNetworkStatus(Login.this), String.valueOf(Build.VERSION.SDK_INT), ipAddress, Build.MANUFACTURER).enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) { }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });


        }
    }

    // loads the contact list of the user's company
    class getCompanyContacts extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            // Uses whatever appURL is set when the task starts, normally the login endpoint.
            App_url.App_url(appBean.appURL);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Asks for all contacts of the user's company, sending the user's id, contact
            // permission and the enterprise registration type.
            List<BasicNameValuePair> urlParameters = new ArrayList<BasicNameValuePair>();
            urlParameters.add(new BasicNameValuePair("act", "userContacts"));
            urlParameters
                    .add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            urlParameters.add(new BasicNameValuePair("type", "loadAll"));
            urlParameters.add(new BasicNameValuePair("userId", appBean.userId));
            urlParameters.add(new BasicNameValuePair("contactPermission", appBean.contactPermission));
            urlParameters.add(new BasicNameValuePair("userRegType", "enterprise"));

            try {
                ResponseResult = HTTPService.executeHttpPost(
                        appBean.appURL, urlParameters,
                        getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            JSONArray contactsArray;
            try {
                // A null or blank reply leaves appBean.contactsinfo as it was.
                if (ResponseResult != null) {
                    if (!ResponseResult.trim().isEmpty()) {
                        // The reply holds several sections joined by a separator, and only the
                        // first is parsed as the contacts array.
                        String[] requestDataValues = ResponseResult
                                .split("~##@@##~");
                        contactsArray = new JSONArray(requestDataValues[0]);
                        appBean.contactsinfo = contactsArray;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    //Forget Password
    public class confirmPin extends AsyncTask<Void, Integer, String> {

        /**
         * The constructor stores its argument in pin, while the request reads LoginEmailAddress,
         * useremail1 and companyid from the outer fields.
         */
        String pin = "";
        String ResponseResult = "";

        public confirmPin(String pin) {
            this.pin = pin;
        }

        /**
         * Shows a progress dialog and passes appBean.appURL to App_url. The forgot-password click
         * handler sets that URL to the AppAuth endpoint.
         */
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Login.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(Login.this, "Sending request ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            App_url.App_url(appBean.appURL);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Form fields: act resetPassword, the login name, the registered e-mail and the chosen
            // company, which is empty on the first request.
            List<BasicNameValuePair> urlParameters = new ArrayList<BasicNameValuePair>();
            urlParameters.add(new BasicNameValuePair("act", "resetPassword"));
            urlParameters.add(new BasicNameValuePair("emailId", LoginEmailAddress));
            urlParameters.add(new BasicNameValuePair("userEmail", useremail1));
            urlParameters.add(new BasicNameValuePair("userCompany", companyid));

            try {
                ResponseResult = HTTPService.executeHttpPost(
                        appBean.appURL, urlParameters,
                        getApplicationContext());
                return ResponseResult;
            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
            // null signals a failed post. onPostExecute then returns quietly after dismissing the
            // dialog.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (result == null) {
                return;
            }

            // The reply is matched in order: "Accepted" ignoring case shows the e-mail notice,
            // then any reply containing "Company" is parsed as JSON, then "Rejected", "adRejected"
            // and a fallback toast.
            if (result.trim().equalsIgnoreCase("Accepted") == true) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Login.this);
                alertDialogBuilder.setMessage(" Check Your Registered Email to reset your password").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            } else if (result.contains("Company")) {
                // Both lists are new for each reply, so positions line up with the current company
                // array.
                forgot_companyId = new ArrayList<String>();
                forgot_company = new ArrayList<String>();
                try {
                    // This reply is a JSON object with a "Company" array, unlike the login reply,
                    // which is an array. A parse failure only prints the stack trace.
                    JSONObject jsonobject = new JSONObject(result);
                    JSONArray array1 = jsonobject.getJSONArray("Company");
                    for (int i = 0; i < array1.length(); i++) {
                        JSONObject jso_array = array1.getJSONObject(i);
                        forgot_companyId.add(jso_array
                                .getString("companyId"));
                        forgot_company.add(jso_array.getString("company"));
                    }
                    // The company picker is reused with a reset-password heading, and the typed
                    // credentials are kept as in the login flow.
                    multipleuserlogin.setVisibility(View.VISIBLE);
                    loginmain.setVisibility(View.GONE);
                    user_email1_in.setVisibility(View.VISIBLE);
                    user_email1_in.setText("");
                    email.setVisibility(View.VISIBLE);
                    ListView.setVisibility(View.VISIBLE);
                    companynameselect.setVisibility(View.GONE);
                    emailnamecard.setVisibility(View.GONE);
                    back_btn.setVisibility(View.VISIBLE);
                    email.setText("Choose the company to reset password ");
                    login_username = un.getText().toString();
                    login_password = pw.getText().toString();
                    hideKeyboard();
                    ArrayAdapter<String> l_adapter = new ArrayAdapter<String>(Login.this, android.R.layout.simple_list_item_1, android.R.id.text1, forgot_company);
                    ListView.setAdapter(l_adapter);
                    ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            String comapany_namev = forgot_company .get(i);
                            // The chosen company id fills companyid, and the request is sent
                            // again, now with userCompany set.
                            companyid = forgot_companyId.get(i);
                            if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                new confirmPin(LoginEmailAddress).execute();
                            } else
                                toastProvider.showShortToast(Login.this, "No Internet Connection");
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (result.trim().equals("Rejected") == true) {
                // "Rejected" is compared exactly after trimming, with case, unlike "Accepted".
                toastProvider.showShortToast(Login.this, "Please enter valid User Id");
            } else if (result.trim().equals("adRejected")) {
                toastProvider.showShortToast(Login.this, "Reset password is rejected!");
            } else {
                toastProvider.showShortToast(Login.this, "Please enter Valid Email Id");
            }
        }
    }

    /**
     * Reads the first name, last name and e-mail from the Facebook Graph "me" endpoint with the
     * token from FacebookLoginActivity, then shows them in toasts.
     */
    public class getFBProfile extends AsyncTask<Void, Integer, Void> {
        String accessToken = null;

        public getFBProfile(String accessToken) {
            this.accessToken = accessToken;

        }

        @Override
        protected Void doInBackground(final Void... params) {

            List<BasicNameValuePair> urlParameters = new ArrayList<BasicNameValuePair>();
            urlParameters.add(new BasicNameValuePair("fields", "fields=first_name%2Clast_name%2Cemail"));
            urlParameters.add(new BasicNameValuePair("format", "json"));
            urlParameters.add(new BasicNameValuePair("suppress_http_code", "1"));
            // The query asks for first_name, last_name and email, with suppress_http_code=1 so the
            // endpoint reports errors in the body instead of the HTTP status.
            String getUrl = "https://graph.facebook.com/me?fields=first_name%2Clast_name%2Cemail&format=json&pretty=0&suppress_http_code=1&method=get&access_token="
                    + accessToken;
            // the access token is left out of the log
            Log.i("Graph Url ", getUrl.substring(0, getUrl.indexOf("access_token=")));
            try {

                // The reply is stored in the outer ResponseResult field, which other tasks also
                // write.
                ResponseResult = HTTPService.executeHttpGet(getUrl
                        + "", getApplicationContext());
                Log.i("ResponseResult",
                        ResponseResult);
                // Any missing key or a non-JSON reply throws, and the catch prints the stack
                // trace.
                JSONObject json = new JSONObject(ResponseResult);
                Toast.makeText(Login.this,
                        "First Name " + json.getString("first_name"),
                        Toast.LENGTH_SHORT).show();
                Toast.makeText(Login.this,
                        "Last Name " + json.getString("last_name"),
                        Toast.LENGTH_SHORT).show();

                Toast.makeText(Login.this,
                        "Email " + json.getString("email"),
                        Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Registers a social identity with the server. A "created" or "present" reply then starts a
     * normal login with the provider id as user name.
     */
    class openid extends AsyncTask<String, Void, String> {
        String url = "";
        ProgressDialog progressDialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(Login.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setTitle("App Login");
            progressDialog.setIndeterminate(false);
            progressDialog.show();

            // Callers set appBean.appURL to prefsString's AppAuth endpoint before execute, since
            // this line and the post below both read it.
            App_url.App_url(appBean.appURL);


        }

        @Override
        protected String doInBackground(String... args) {
            // Sends act checkForOpenId with the login type, provider id, e-mail and names from
            // appBean, and registerDevice android.
            List<BasicNameValuePair> urlParameters = new ArrayList<>();
            urlParameters.add(new BasicNameValuePair("act", "checkForOpenId"));
            urlParameters.add(new BasicNameValuePair("type", appBean.types));
            urlParameters.add(new BasicNameValuePair("id", appBean.id));
            urlParameters.add(new BasicNameValuePair("email", appBean.email));
            // first_name is taken from appBean.lastname and last_name from appBean.firstname.
            urlParameters.add(new BasicNameValuePair("first_name", appBean.lastname));
            urlParameters.add(new BasicNameValuePair("last_name", appBean.firstname));
            urlParameters.add(new BasicNameValuePair("registerDevice", "android"));

            try {
                // The reply goes to the outer openidresponseesult field. doInBackground returns
                // null, so onPostExecute reads the field and ignores its parameter.
                openidresponseesult = HTTPService.executeHttpPost(appBean.appURL, urlParameters, getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            super.onPostExecute(result);
            // Only "created" or "present", after trimming, lead to a login. A null reply or any
            // other text shows the retry toast.
            if (openidresponseesult != null && (openidresponseesult.trim().equals("created") == true || openidresponseesult.trim().equals("present") == true)) {
                // The provider id becomes the user name and a fixed password is used.
                // checkUserNameAndPass sends both with appBean.types set by the social handler.
                userName = appBean.id;
                password = "welcome";
                checkUserNameAndPass();
            } else {
                Toast.makeText(Login.this, "Problem with sigging in! " + "Try Later", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Posts a forgotPwd request for the company in appBean.userCompanyId and shows the server's
     * reply as a toast.
     */
    public class LoadViewTask extends AsyncTask<Void, Integer, Void> {
        String ResponseResult = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Login.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(Login.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            App_url.App_url(appBean.appURL);

        }

        @Override
        protected Void doInBackground(Void... params) {

            List<BasicNameValuePair> urlParameters = new ArrayList<BasicNameValuePair>();
            // LoginEmailAddress must already be set by the forgot-password dialog; toString is
            // called on it directly.
            urlParameters.add(new BasicNameValuePair("action", "forgotPwd"));
            urlParameters.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            urlParameters.add(new BasicNameValuePair("loginname", LoginEmailAddress.toString()));
            try {
                ResponseResult = HTTPService.executeHttpPost(appBean.appURL, urlParameters, getApplicationContext());
            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            toastProvider.showToast(Login.this, ResponseResult + "");
            // Only the exact reply "Invalid LoginName" closes the dialog held in the shared dialog
            // field.
            if (ResponseResult.toString().equals("Invalid LoginName")) {
                dialog.cancel();
                dialog.dismiss();
            }


        }
    }

    /**
     * Posts a generatePin request for the given login name to appBean.appURL behind a progress
     * dialog.
     */
    public class sendPin extends AsyncTask<Void, Integer, Void> {

        String password = "", loginName = "";
        String ResponseResult = "";

        public sendPin(String loginName) {
            this.loginName = loginName;

        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Login.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(Login.this, "Sending request ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> urlParameters = new ArrayList<BasicNameValuePair>();
            // Form fields: act generatePin and emailId. The password field is not sent.
            urlParameters.add(new BasicNameValuePair("act", "generatePin"));
            urlParameters.add(new BasicNameValuePair("emailId", loginName));

            try {
                ResponseResult = HTTPService.executeHttpPost(appBean.appURL, urlParameters,
                        getApplicationContext());
            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();

            if (ResponseResult.trim().equalsIgnoreCase("Accepted") == true) {
                toastProvider.showToast(Login.this, "Failed to reset password, try again");
            }

        }
    }

    /**
     * Fetches the company list used by show_dialog when appBean.company_name is not yet cached.
     * The result is cached and shown as the same picker prompt.
     */
    class getCompanyNames extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            // Reads the open-id host the same way listeners does, so this request goes to the
            // saved "appurl" or to "app.example".
            SharedPreferences sharedPreferencesll = getSharedPreferences("colabusopenid", MODE_PRIVATE);
            String usrUrl = sharedPreferencesll.getString("appurl", null);
            if (usrUrl != null) {
                prefsString = sharedPreferencesll.getString("appurl", usrUrl);
                Log.e(TAG, "prefsString-->" + prefsString + usrUrl);
            } else {
                prefsString = sharedPreferencesll.getString("appurl", "app.example");
            }
            // appURL and ipurl are reset to the AppAuth endpoint on the open-id host, and later
            // tasks that read appBean.appURL use this value.
            appBean.appURL = "https://" + prefsString+"/"+"AppAuth";
            appBean.ipurl=prefsString;
            App_url.App_url(appBean.appURL);
        }

        @Override
        protected String doInBackground(String... params) {
            List<BasicNameValuePair> urlParameters = new ArrayList<BasicNameValuePair>();
            // Only act getCompanyDetails is sent. The reply is expected to be a JSON array of
            // company objects.
            urlParameters.add(new BasicNameValuePair("act", "getCompanyDetails"));
            try {
                // The reply also goes to the outer ResponseResult field, which other tasks write
                // too.
                ResponseResult = HTTPService.executeHttpPost(appBean.appURL, urlParameters, getApplicationContext());
                return ResponseResult;
            } catch (Exception e) {
                e.printStackTrace();
                return ResponseResult;
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("")) {
                try {
                    // Caching here lets the next show_dialog build its lists without a request. A
                    // non-array reply throws and skips the prompt.
                    appBean.company_name = new JSONArray(result);
                    try {
                        // company_name and company_id are the lists that show_dialog created
                        // before starting this task. Entries missing a key stop the loop early.
                        for (int i = 0; i < appBean.company_name.length(); i++) {
                            company_name.add(appBean.company_name.getJSONObject(i).getString("company"));
                            company_id.add(appBean.company_name.getJSONObject(i).getString("companyId"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The prompt repeats show_dialog's: Ok fills the list, and tapping an entry
                    // stores appBean.comapanyName and resends the login.
                    if (company_name.size() != 0) {
                        new AlertDialog.Builder(Login.this)
                                .setMessage(dialodMessage)
                                .setCancelable(true)
                                .setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int id) {
                                                ArrayAdapter<String> l_adapter = new ArrayAdapter<String>(
                                                        Login.this, android.R.layout.simple_list_item_1,
                                                        android.R.id.text1, company_name);
                                                ListView.setAdapter(l_adapter);
                                                ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                        appBean.comapanyName = company_name.get(i);
                                                        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                                            checkUserNameAndPass();
                                                        } else
                                                            toastProvider.showShortToast(Login.this, "No Internet Connection");
                                                    }
                                                });
                                            }
                                        })
                                .setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int id) {
                                            }
                                        }).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }
    }


}
