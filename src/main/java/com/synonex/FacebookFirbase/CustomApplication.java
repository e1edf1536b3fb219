/*
 * Sets up the Firebase, Facebook, Twitter and multidex libraries once when the process starts,
 * then serves as a process-wide holder that other classes reach through getInstance. It builds
 * Google sign-in clients bound to a calling activity. It creates and clears a OneDrive client kept
 * in an AtomicReference, checks connectivity and opens the Wi-Fi settings, and lazily creates a
 * shared bitmap cache. createOneDriveClient must succeed before getOneDriveClient is called. A
 * static flag written by activityResumed and activityPaused is read through isActivityVisible by
 * other classes.
 */
package com.synonex.FacebookFirbase;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.LruCache;
import android.widget.Toast;

import com.synonex.Delegate.Foreground;
import com.synonex.One_drive_Explorer.ApiExplorer;
import com.synonex.One_drive_Explorer.DefaultCallback;
import com.synonex.R;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.firebase.client.Firebase;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.onedrive.sdk.authentication.MSAAuthenticator;
import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.core.DefaultClientConfig;
import com.onedrive.sdk.core.IClientConfig;
import com.onedrive.sdk.extensions.IOneDriveClient;
import com.onedrive.sdk.extensions.OneDriveClient;
import com.onedrive.sdk.logger.LoggerLevel;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import java.util.concurrent.atomic.AtomicReference;

public class CustomApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate, so getInstance returns null until the application object has been
     * created.
     */
    private static CustomApplication mInstance;
    public AppCompatActivity activity;
    /**
     * Holds null until createOneDriveClient succeeds, and again after a successful signOut.
     */
    public AtomicReference<IOneDriveClient> mClient = new AtomicReference<>();
    public static final long CHECK_DELAY = 500;
    /**
     * Static and shared by every caller: activityPaused sets it true, activityResumed sets it
     * false, and isActivityVisible returns it unchanged.
     */
    private static boolean activityVisible;
    private Runnable check;
    private Handler handler = new Handler();

    private GoogleApiClient mGoogleApiClient;
    private GoogleSignInOptions gso;

    private LruCache<String, Bitmap> mImageCache;
    private static final int MAX_IMAGE_CACHE_SIZE = 300;
    public static synchronized CustomApplication getInstance() {return mInstance;}
    private ConnectivityManager mConnectivityManager;

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = false;

    }

    public static void activityPaused() {
        activityVisible = true;

    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Initialize the SDK before executing any other operations
        Firebase.setAndroidContext(this);
        Foreground.init(this);

        // FacebookSdk has to be initialized before AppEventsLogger.activateApp logs the activation
        // event, so these two calls keep this order.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        MultiDex.install(this);
        mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        mInstance = this;
        //twitter SDK
        TwitterConfig config = new TwitterConfig.Builder(this)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig(getResources().getString(R.string.twitter_consumer_key),
                        getResources().getString(R.string.twitter_consumer_secret)))
                .debug(true)
                .build();
        Twitter.initialize(config);

    }


    // One drive
    private IClientConfig createConfig() {
        // Builds a new configuration on each createOneDriveClient call, with an MSA authenticator
        // that asks for read-write, app-folder and offline-access scopes and with SDK logging at
        // debug level.
        final IClientConfig mClientConfig = DefaultClientConfig.createWithAuthenticator(
                new MSAAuthenticator() {
                    @Override
                    public String[] getScopes() {
                        return new String[]{"onedrive.readwrite", "onedrive.appfolder", "wl.offline_access"};
                    }
                    @Override
                    public String getClientId() {
                        return "YOUR_ONEDRIVE_CLIENT_ID";
                    }
                });

        mClientConfig.getLogger().setLoggingLevel(LoggerLevel.Debug);
        return mClientConfig;
    }
    /**
     * Builds a new options object that requests the user's email on every call, and overwrites
     * gso.
     */
    public GoogleSignInOptions getGoogleSignInOptions(){
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().build();
        return gso;
    }
    /**
     * enableAutoManage ties connecting and disconnecting to the given activity's lifecycle and
     * sends unresolved connection failures to the listener. Each call builds a new client that
     * replaces mGoogleApiClient.
     */
    public GoogleApiClient getGoogleApiClient(AppCompatActivity activity, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener){
        this.activity = activity;
        mGoogleApiClient = new GoogleApiClient.Builder(CustomApplication.this )
                .enableAutoManage(this.activity, onConnectionFailedListener)
                .addApi(Auth.GOOGLE_SIGN_IN_API, getGoogleSignInOptions())
                .build();
        return mGoogleApiClient;
    }
    /**
     * Returns false when the active network is connected. Otherwise it shows a toast, opens the
     * system Wi-Fi settings and returns true, so true means no network was found.
     */
    public synchronized boolean goToWifiSettingsIfDisconnected() {
        NetworkInfo activeNetInfo = mConnectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            return false;
        }

        // No connection: tell the user and open the Wi-Fi settings
        Toast.makeText(CustomApplication.this, getString(R.string.wifi_unavailable_error_message), Toast.LENGTH_LONG).show();
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // The Application context is not an Activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        return true;
    }

    /**
     * Does nothing when there is no client. Logout runs asynchronously: on success the client is
     * cleared and ApiExplorer opens in a new task; on failure a toast shows the exception and the
     * client is kept.
     */
    public void signOut() {
        if (mClient.get() == null) {return;}
        mClient.get().getAuthenticator().logout(new ICallback<Void>() {
            @Override
            public void success(final Void result) {
                mClient.set(null);
                Intent intent = new Intent(getBaseContext(), ApiExplorer.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            @Override
            public void failure(final ClientException ex) {
                (Toast.makeText(getBaseContext(), "Logout error " + ex, Toast.LENGTH_LONG)).show();
            }
        });
    }


    /**
     * Throws instead of returning null when no client exists yet.
     */
    public synchronized IOneDriveClient getOneDriveClient() {
        if (mClient.get() == null) {throw new UnsupportedOperationException("Unable to generate a new service object");}
        return mClient.get();
    }

    /**
     * Runs the interactive login from the given activity. On success the client is stored before
     * serviceCreated.success runs, so getOneDriveClient already works inside that callback; the
     * client's string form is then saved under one_accountName. On failure the exception is passed
     * on and mClient keeps its old value.
     */
    public synchronized void createOneDriveClient(final android.app.Activity activity, final ICallback<Void> serviceCreated) {

        DefaultCallback<IOneDriveClient> callback = new DefaultCallback<IOneDriveClient>(activity) {
            @Override
            public void success(final IOneDriveClient result) {
                mClient.set(result);
                serviceCreated.success(null);
                SharedPreferences.Editor editor = getSharedPreferences("drive", MODE_PRIVATE).edit();
                editor.putString("one_accountName", result + "");
                editor.commit();
            }

            @Override
            public void failure(final ClientException ex) {
                serviceCreated.failure(ex);
            }
        };
        new OneDriveClient.Builder().fromConfig(createConfig()).loginAndBuildClient(activity, callback);

    }






    /**
     * Built on first call. LruCache's default sizeOf counts each entry as 1, so a limit of 300
     * allows up to 300 bitmaps, and adding a 301st evicts the least recently used one.
     */
    public synchronized LruCache<String, Bitmap> getImageCache() {
        if (mImageCache == null) {
            mImageCache = new LruCache<>(MAX_IMAGE_CACHE_SIZE);
        }
        return mImageCache;
    }

    /**
     * Writes a static field of ConnectivityReceiver, so the process keeps only the most recent
     * listener.
     */
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }


}
